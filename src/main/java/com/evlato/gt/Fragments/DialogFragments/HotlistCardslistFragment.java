/*
 * Shows a full-screen dialog that embeds HomeTcomChildFragment to display a list of Cards given to
 * newInstance. The list travels through the fragment arguments and is read back in onCreate.
 * onCreateView then places the child fragment into the hotlist container. Tapping the toolbar or
 * its back icon dismisses the dialog.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evlato.gt.Fragments.tcom.home.HomeTcomChildFragment;
import com.evlato.gt.R;
import com.evlato.gt.Vo.tcom.Cards;

import java.util.ArrayList;
import java.util.Set;

public class HotlistCardslistFragment extends DialogFragment {
    FragmentManager fragmentManager;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ArrayList<Cards> mParam1;
    private String mParam2;
    private Point size;
    Set<String> s;


    /**
     * The list is stored as a Serializable argument, so its Cards must be serializable for the
     * arguments to be saved and restored.
     */
    public static HotlistCardslistFragment newInstance(ArrayList<Cards> param1, String param2) {
        HotlistCardslistFragment fragment = new HotlistCardslistFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;

    }

    public HotlistCardslistFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = (ArrayList<Cards>) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
        // The child manager ties the embedded fragment to this dialog's lifecycle, so it goes away
        // when the dialog is dismissed.
        fragmentManager = getChildFragmentManager();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the window is widened to full screen later in onResume.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hotlist_cards_fragment, null, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // commitAllowingStateLoss does not throw if the host has already saved its state, but this
        // transaction may then be lost on restore.
        fragmentManager.beginTransaction()
                .replace(R.id.hotlist_container, HomeTcomChildFragment.newInstance("", mParam1))
                .commitAllowingStateLoss();
        return view;
    }
    @Override
    public void onResume() {
        // Re-applied on each resume so the dialog window covers the whole screen with no margins;
        // the display size is measured and stored only.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        params.verticalMargin = 0;
        getDialog().getWindow().setAttributes(params);

        super.onResume();
    }
}
