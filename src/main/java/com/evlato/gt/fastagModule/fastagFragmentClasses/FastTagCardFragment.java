/*
 * Shows a single card image in the KYC card layout and opens the FASTag dashboard when the image
 * is tapped. onResume reports the screen to Firebase Analytics. The static context is written only
 * by newInstance and cleared on destroy. The view code does not read it: onCreateView uses
 * getActivity, and the click handler uses the tapped view's context.
 */
package com.evlato.gt.fastagModule.fastagFragmentClasses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.fastagModule.fastagDashdoardClasses.FASTagDashboardActivity;

import java.security.SecureRandom;

public class FastTagCardFragment extends Fragment {

    public static Context context;
    public static String title;
    View rootView;
    SecureRandom r = new SecureRandom();
    /**
     * nextInt(1) always returns 0, the only index of the one-element array below.
     */
    int ranBusinessCard = r.nextInt(1);
    int[] businessCardsImages = {R.drawable.ic_fastag_card};

    public FastTagCardFragment() {
    }

    /**
     * Title and context are stored in static fields shared by all instances. The context is
     * released when the fragment is destroyed.
     */
    public static FastTagCardFragment newInstance(String title, Context co) {
        FastTagCardFragment fragmentFirst = new FastTagCardFragment();
        Bundle args = new Bundle();
        FastTagCardFragment.title = title;
        context=co;
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Gtropy.mFirebaseAnalytics.setCurrentScreen(getActivity(), "BUsiness", "Business");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only newInstance sets this field. It is cleared here only if the caller passed this
        // fragment's host activity; any other context stays.
        if (context == getActivity()) {
            context = null;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both branches inflate the same layout, so the theme value has no effect.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            rootView = inflater.inflate(R.layout.dashboard_kyc_card, container, false);
        } else {
            rootView = inflater.inflate(R.layout.dashboard_kyc_card, container, false);
        }

        TextView tv_url_mode = (TextView) rootView.findViewById(R.id.tv_url_mode);
        TextView tv_fastag_card_name = (TextView) rootView.findViewById(R.id.profileStatus);
        // Marks the text view selected, which a TextView needs for marquee scrolling when its
        // layout uses that ellipsize mode.
        tv_fastag_card_name.setSelected(true);
        ImageView iv_fastag_card = (ImageView)rootView.findViewById(R.id.iv_kycCard);

        try {
            Glide.with(getActivity()).load(getResources().getDrawable(businessCardsImages[ranBusinessCard])).into(iv_fastag_card);

        } catch (Exception e) {
            e.printStackTrace();
        }

        iv_fastag_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                        // Starting from the tapped view's context keeps this independent of the
                        // static context field.
                        view.getContext().startActivity(new Intent(view.getContext(), FASTagDashboardActivity.class));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;

    }
}
