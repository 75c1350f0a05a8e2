/*
 * A fragment page that inflates fragment_empty and sets its text to the no-trips-found string;
 * newInstance stores two strings in its arguments, and the view does not depend on them.
 */
package com.evlato.gt.Fragments.Common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlato.gt.R;

/**
 * Put in place of a list that came back empty (trip analysis with no trips): a plain
 * "no trips found" page.
 */
public class EmptyFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static EmptyFragment newInstance(String param1, String param2) {
        EmptyFragment fragment = new EmptyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        ((TextView) view.findViewById(R.id.empty_text)).setText(R.string.text_no_trips_found);
        return view;
    }
}
