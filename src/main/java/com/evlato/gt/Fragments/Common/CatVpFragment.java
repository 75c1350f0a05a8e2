/*
 * A fragment page that shows one label centred in a TextView built in code, with no layout file.
 * newInstance puts the label into the arguments bundle, which the system keeps when it recreates
 * the fragment.
 */
package com.evlato.gt.Fragments.Common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One page of the search-category selector (Vehicle, Origin, Destination, Consignor, Consignee):
 * shows its label.
 */
public class CatVpFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the label and onCreateView reads it back.
     */
    private static final String LABEL = "label";

    public static CatVpFragment newInstance(String label) {
        CatVpFragment fragment = new CatVpFragment();
        Bundle args = new Bundle();
        args.putString(LABEL, label);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView label = new TextView(getActivity());
        label.setGravity(Gravity.CENTER);
        // A fragment built without newInstance has no arguments and shows empty text.
        label.setText(getArguments() != null ? getArguments().getString(LABEL) : "");
        return label;
    }
}
