/*
 * Shows a small dialog with a fixed image, one styled text message and a close button that
 * dismisses it. The message string and an int travel through the arguments Bundle from
 * newInstance, are read back in onCreate, and the string is styled and set on the TextView in
 * initialise. The window has no title bar and a transparent background, so only the layout's own
 * shape is visible.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evlato.gt.R;

public class TcomFuelDialogFragment extends DialogFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Starts as an empty string so initialise still has text to wrap when the fragment was given
     * no arguments.
     */
    private String mParam1 = "";
    private int mParam2;


    public TcomFuelDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TcomFuelDialogFragment.
     */
    public static TcomFuelDialogFragment newInstance(String param1, int param2) {
        TcomFuelDialogFragment fragment = new TcomFuelDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance. In that case both fields keep their defaults.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tcom_sample, container, false);
        // The title feature has to be removed before the dialog's content is set, so this runs
        // while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initialise(view);


        return view;
    }

    private void initialise(View v) {
        TextView tv = v.findViewById(R.id.tv);
        // The single-argument setTextSize takes scaled pixels, so the base size is 16 sp before
        // the span enlarges the start of the text.
        tv.setTextSize(16);
        ImageView iv = v.findViewById(R.id.iv);

        iv.setImageResource(R.drawable.ic_tut_4);
        Spannable span = new SpannableString(mParam1);

        // Up to the first 20 characters are coloured and then enlarged by SIZE_FACTOR. At 16 sp
        // they render at about 16 × 1.3 = 20.8 sp.
        final int end = Math.min(20, span.length());
        // With a 12-character message, end is 12 and the whole text turns orange. With 50
        // characters, only indexes 0 to 19 change, because the end index is exclusive.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#e67e22")), 0, end, 0);
        final float SIZE_FACTOR = 1.3f;
        span.setSpan(new RelativeSizeSpan(SIZE_FACTOR), 0, end, 0);
        tv.setText(span);

        // The close image is made visible here, and tapping it dismisses the dialog.
        final ImageView ivClose = (ImageView) v.findViewById(R.id.close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TcomFuelDialogFragment.this.dismiss();
            }
        });

    }
}
