/*
 * Wires a ViewPager to an InsurancePagerAdapter built on the child fragment manager, and binds a
 * TabLayout to that pager. isInstant is read from the arguments, defaulting to false without them,
 * and is passed to the adapter.
 */
package com.evlato.gt.Fragments.Insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evlato.gt.Adapter.InsurancePagerAdapter;
import com.evlato.gt.R;

/**
 * The quote forms side by side: third party on the first tab, comprehensive on the second, both
 * instant quotes or both applications.
 */
public class ApplyForInsuranceFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private boolean isInstant;

    public ApplyForInsuranceFragment() {
        // Required empty public constructor
    }

    /**
     * isInstant is stored as a boolean argument, and param2 is stored next to it.
     */
    public static ApplyForInsuranceFragment newInstance(boolean isInstant, String param2) {
        ApplyForInsuranceFragment fragment = new ApplyForInsuranceFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, isInstant);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isInstant = getArguments().getBoolean(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_for_insurance, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        TabLayout tabs = (TabLayout) view.findViewById(R.id.tabs);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        pager.setAdapter(new InsurancePagerAdapter(getChildFragmentManager(), isInstant));
        tabs.setupWithViewPager(pager);
        // Tab texts are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter and would replace earlier text. The adapter needs at least two pages for both
        // tabs to exist.
        tabs.getTabAt(0).setText(R.string.third_party);
        tabs.getTabAt(1).setText(R.string.comprehensive);
        return view;
    }
}
