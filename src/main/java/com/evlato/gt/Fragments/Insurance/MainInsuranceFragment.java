/*
 * Sends the user from the insurance home into one of three screens: an instant quote, an
 * application for cover, or the list of filed insurances. Each choice replaces the fragment in
 * container_insurance.
 */
package com.evlato.gt.Fragments.Insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;

/**
 * The insurance home in InsuranceActivityNew: an instant quote, an application for cover, or the
 * insurances already filed.
 */
public class MainInsuranceFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys for the two factory strings. Nothing in this class reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public MainInsuranceFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with both strings stored in its arguments under ARG_PARAM1 and
     * ARG_PARAM2.
     */
    public static MainInsuranceFragment newInstance(String param1, String param2) {
        MainInsuranceFragment fragment = new MainInsuranceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Routes taps on the three menu entries to onClick in this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_insurance, container, false);
        ((TextView) view.findViewById(R.id.tv_instant_quote)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_apply_insurance)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_my_insurance)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Fragment next;
        // Only the three views wired in onCreateView reach this method. Any id other than the
        // quote and apply ids therefore means the filed-insurances entry.
        switch (v.getId()) {
            case R.id.tv_instant_quote:
                // The boolean picks the mode of the shared form: true for an instant quote, false
                // for a full application.
                next = ApplyForInsuranceFragment.newInstance(true, "");
                break;
            case R.id.tv_apply_insurance:
                next = ApplyForInsuranceFragment.newInstance(false, "");
                break;
            default:
                next = CheckFileSinsFragment.newInstance("", "");
                break;
        }
        // Uses the fragment's class name as its tag, so the quote and the apply screens share one
        // tag.
        Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.container_insurance, next, next.getClass().getName(), true);
    }
}
