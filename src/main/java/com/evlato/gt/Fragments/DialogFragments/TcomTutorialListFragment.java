/*
 * Shows a dialog that pages through tutorial cards in a ViewPager with a dot indicator. The card
 * list arrives serialized in the arguments Bundle from newInstance and is read back in onCreate.
 * initialise then passes it to a TcomPagerAdapter built on the child fragment manager. If the list
 * read from the arguments is null, no pager is built and a back press is sent to the host activity
 * instead.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.evlato.gt.Adapter.TcomPagerAdapter;
import com.evlato.gt.R;
import com.evlato.gt.Vo.tcom.DataTutorialCards;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class TcomTutorialListFragment extends DialogFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Starts as an empty list, so without arguments initialise still takes the pager branch with
     * zero cards. onCreate may replace it with whatever the Bundle holds, including null.
     */
    private ArrayList<DataTutorialCards.TutorialCards> list = new ArrayList<>();
    private int mParam2;


    public static TcomTutorialListFragment newInstance(ArrayList<DataTutorialCards.TutorialCards> param1, int param2) {
        TcomTutorialListFragment fragment = new TcomTutorialListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getSerializable returns the stored object, which is cast back to the list type that
            // newInstance put in.
            list = (ArrayList<DataTutorialCards.TutorialCards>) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tcom_popup_viewpager, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        initialise(view);
        return view;
    }

    private void initialise(View v) {
        if (list != null) {
            ViewPager mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
            // Passing the child fragment manager ties the adapter's pages to this dialog fragment
            // rather than to the host activity.
            TcomPagerAdapter adapter = new TcomPagerAdapter(getChildFragmentManager(), list);
            mViewPager.setAdapter(adapter);

            CircleIndicator defaultIndicator = (CircleIndicator)
                    v.findViewById(R.id.indicator);
            defaultIndicator.setViewPager(mViewPager);
            // Setting the offscreen limit to the page count keeps every page alive once created,
            // so swiping back does not rebuild it. For example, with 5 cards the limit is 5.
            mViewPager.setOffscreenPageLimit(mViewPager.getAdapter().getCount());
            v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener()
            {


                @Override
                public void onClick(View v) {
                    TcomTutorialListFragment.this.dismiss();

                }
            });
        } else {
            // With no list there is nothing to page, so the activity receives a back press in
            // place of the pager.
            getActivity().onBackPressed();
        }
    }
}
