/*
 * Shows a banner card whose caption reflects the business KYC status, and whose tap opens one of
 * two screens. onCreate stores the host activity in the static context field. onCreateView,
 * onResume and the click handler all read that field, so onCreate must run before them.
 * newInstance also writes that field and the title, and every instance shares both. onCreateView
 * inflates the card, styles the caption and shows it for known status codes, loads the banner with
 * Glide and wires the click. onResume reports the screen to Firebase Analytics and re-sets only
 * the caption text from a fresh status lookup.
 */
package com.evlato.gt.fastagModule.fastagFragmentClasses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.fastagModule.fastagDashdoardClasses.FASTagDashboardActivity;
import com.evlato.gt.fastagModule.fastagUserProfile.FASTagUserProfileActivity;

import java.security.SecureRandom;

public class BusinessCardFragment extends Fragment{

    /**
     * Static, so one value serves every instance. It is written by newInstance and onCreate, and
     * cleared in onDestroy only while it still points at this fragment's activity.
     */
    private static Context context;
    public static String title;
    TextView profileStatus;
    View rootView;
    SecureRandom r = new SecureRandom();
    /**
     * nextInt(5) yields 0 to 4, one index per entry of the five-element array below. It is drawn
     * once per instance when the fragment object is constructed.
     */
    int ranBusinessCard = r.nextInt(5);
    /**
     * Every entry is the same drawable, so any random index shows the same banner.
     */
    int[] businessCardsImages = {R.drawable.ic_fastag_banner, R.drawable.ic_fastag_banner,R.drawable.ic_fastag_banner,R.drawable.ic_fastag_banner,R.drawable.ic_fastag_banner};

    public BusinessCardFragment() {
    }

    /**
     * Title and context go into static fields shared by every instance, so the latest call applies
     * to all of them; the context is set again when the fragment is created and released when it
     * is destroyed. The args bundle stays empty.
     */
    public static BusinessCardFragment newInstance(String title, Context co) {

        BusinessCardFragment fragmentFirst = new BusinessCardFragment();
        Bundle args = new Bundle();
        BusinessCardFragment.title = title;
        context=co;
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces whatever newInstance stored with the host activity, so that the later casts to
        // Activity and the resource lookups in onCreateView use this fragment's own host.
        context = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared only while it still equals this fragment's activity. A context
        // stored since by another instance's newInstance or onCreate is left in place.
        if (context == getActivity()) {
            context = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast relies on context holding the activity set in onCreate.
        Gtropy.mFirebaseAnalytics.setCurrentScreen((Activity) context, "BUsiness", "Business");

        // Any exception from the status lookup or the text update is printed, and the caption
        // keeps its earlier text.
        try{
            // Status "1" is tested by its own if, outside the chain below. Because the codes are
            // distinct strings, at most one branch still sets the text.
            if(Utility.getBusinessStatus(context).equalsIgnoreCase("1")){
                // Only the text changes here. Colour, background and visibility keep what
                // onCreateView set, so a caption hidden there stays hidden.
                profileStatus.setText("Registration completed! KYC Verification is Pending ");
            }

            if(Utility.getBusinessStatus(context).equalsIgnoreCase("2")){
                profileStatus.setText("Your KYC is Verified");
            }else if(Utility.getBusinessStatus(context).equalsIgnoreCase("3")){
                profileStatus.setText("Your KYC is Verified");
            }else if(Utility.getBusinessStatus(context).equalsIgnoreCase("4")){
                profileStatus.setText("Your KYC verification is complete! ");
            }else if(Utility.getBusinessStatus(context).equalsIgnoreCase("5")){
                profileStatus.setText("Your KYC verification is Rejected. Contact Support");
            }else if(Utility.getBusinessStatus(context).equalsIgnoreCase("14")){
                profileStatus.setText("Your KYC verification is Rejected. Contact Support");
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both branches inflate the same layout, so the theme value does not change the view.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            rootView = inflater.inflate(R.layout.dashboard_busines_card, container, false);
        } else {
            rootView = inflater.inflate(R.layout.dashboard_busines_card, container, false);
        }

        TextView tv_url_mode = (TextView) rootView.findViewById(R.id.tv_url_mode);
        profileStatus = (TextView) rootView.findViewById(R.id.profileStatus);
        // The caption starts hidden and is shown only for status 1, 2, 3, 4, 5 or 14. Any other
        // value leaves it gone.
        profileStatus.setVisibility(View.GONE);
        ImageView iv_createBusinessProfile = (ImageView)rootView.findViewById(R.id.iv_createBusinessProfile);
        try {
            // A failure to load the font is printed, and the caption keeps its default typeface.
            Typeface plain = Typeface.createFromAsset(context.getAssets(), "JosefinSans-Regular.ttf");
            profileStatus.setTypeface(plain);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{

            // Status 1 shows pending text in white with no background change. Statuses 2 and 3
            // show verified and 4 shows complete, each on the white shape. Statuses 5 and 14 show
            // rejected on the red shape.
            if(Utility.getBusinessStatus(context).equalsIgnoreCase("1")){
                profileStatus.setText("Registration completed! KYC Verification is Pending ");
                profileStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                profileStatus.setVisibility(View.VISIBLE);
            }
            if(Utility.getBusinessStatus(context).equalsIgnoreCase("2")){
                profileStatus.setText("Your KYC is Verified");
                profileStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                // The inner try lets setVisibility below still run if the background cannot be
                // set.
                try {
                    profileStatus.setBackgroundResource(R.drawable.btn_shape_white);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                profileStatus.setVisibility(View.VISIBLE);
            }else if(Utility.getBusinessStatus(context).equalsIgnoreCase("3")){
                profileStatus.setText("Your KYC is Verified");
                profileStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                try {
                    profileStatus.setBackgroundResource(R.drawable.btn_shape_white);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                profileStatus.setVisibility(View.VISIBLE);
            }
            else if (Utility.getBusinessStatus(context).equalsIgnoreCase("4")) {
                profileStatus.setText("Your KYC verification is complete! ");
                profileStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                try {
                    profileStatus.setBackgroundResource(R.drawable.btn_shape_white);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                profileStatus.setVisibility(View.VISIBLE);
            }
            else if (Utility.getBusinessStatus(context).equalsIgnoreCase("5")) {
                profileStatus.setText("Your KYC verification is Rejected. Contact Support");
                profileStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                try {
                    profileStatus.setBackgroundResource(R.drawable.shape_red);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                profileStatus.setVisibility(View.VISIBLE);
            } else if (Utility.getBusinessStatus(context).equalsIgnoreCase("14")) {
                profileStatus.setText("Your KYC verification is Rejected. Contact Support");
                profileStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                try {
                    profileStatus.setBackgroundResource(R.drawable.shape_red);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                profileStatus.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }





        try {
            // The drawable is picked by the index drawn at construction. Any failure, such as the
            // context cast, is printed, and the image view keeps its layout content.
            Glide.with((Activity) context).load(getResources().getDrawable(businessCardsImages[ranBusinessCard])).into(iv_createBusinessProfile);

        } catch (Exception e) {
            e.printStackTrace();
        }

        iv_createBusinessProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A flag of 1 opens the dashboard; any other value opens the user profile. The
                    // activity is started from the shared static context.
                    if (GtropyLocationApplication.getIsFastagProfileVisitedFirstTime(context) == 1) {
                        context.startActivity(new Intent(context, FASTagDashboardActivity.class));
                    } else {
                        context.startActivity(new Intent(context, FASTagUserProfileActivity.class));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;

    }
}
