/*
 * Shows a home menu with the signed-in user's name as the heading and three tappable panels. Each
 * panel swaps a different fragment into whichever activity is hosting this screen. The host is
 * picked by checking the static NinjaProfileActivity.FM: when it is null,
 * Tracking_ninja_activity.Fm and its container_body are used, otherwise that manager and
 * ninja_main_container. The back control hands over to the activity's own back handling.
 */
package com.evlato.gt.Fragments.Ninja;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlato.gt.Activities.NinjaProfileActivity;
import com.evlato.gt.Activities.Tracking_ninja_activity;
import com.evlato.gt.Activities.Vehicle_Profile_Ninja;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;

public class NinjaHomeFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    public static final String Partnership="Partnership";
    public static final String Private_Limited="Private Limited";
    public static final String Proprietor="Proprietor";

    TextView heading;
    LinearLayout one,two,three;

    private String mParam1;
    private String mParam2;


    public NinjaHomeFragment() {
        // Required empty public constructor
    }


    /**
     * Puts both strings into an arguments Bundle rather than fields, because the framework
     * restores arguments when it recreates the fragment, and onCreate reads them back from there.
     */
    public static NinjaHomeFragment newInstance(String param1, String param2) {
        NinjaHomeFragment fragment = new NinjaHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance, so the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_ninja_home, container, false);

        heading=(TextView)v.findViewById(R.id.heading);
        // The heading is filled from the user name stored by the application helper, not from the
        // fragment arguments.
        heading.setText(GtropyLocationApplication.getUserName(getActivity()));


        one=(LinearLayout)v.findViewById(R.id.one);
        two=(LinearLayout)v.findViewById(R.id.two);
        three=(LinearLayout)v.findViewById(R.id.three);

        // The three panels and the back view all share this fragment's onClick, which tells them
        // apart by view id.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);

        v.findViewById(R.id.back).setOnClickListener(this);

        return v;
    }


    @Override
    public void onClick(View v) {
      switch (v.getId()){

          case R.id.one:
              // The null test on the static manager decides where the fragment goes. Each
              // container id is paired with the manager of the activity that owns it, so swapping
              // only one of the two would target a container that activity lacks. The class name
              // is used as the transaction tag.
              if (NinjaProfileActivity.FM==null) {
                  Utility.replaceFragment(Tracking_ninja_activity.Fm, R.id.container_body,
                          Vehicle_Profile_Ninja.newInstance("", ""), Vehicle_Profile_Ninja.class.getName(),
                          true);
              }else {
                  Utility.replaceFragment(NinjaProfileActivity.FM, R.id.ninja_main_container,
                          Vehicle_Profile_Ninja.newInstance("", ""), Vehicle_Profile_Ninja.class.getName(),
                          true);

              }
              break;


          case R.id.two:

              // Same host choice as the first panel, here opening the profile fragment.
              if (NinjaProfileActivity.FM==null) {

                  Utility.replaceFragment(Tracking_ninja_activity.Fm, R.id.container_body,
                          NinjaProfileFragment.newInstance("", ""),
                          NinjaProfileFragment.class.getName(), true);
              }else {

                  Utility.replaceFragment(NinjaProfileActivity.FM, R.id.ninja_main_container,
                          NinjaProfileFragment.newInstance("", ""), NinjaProfileFragment.class.getName(),
                          true);

              }

              break;


          case R.id.three:

              // Same host choice again, opening the card view fragment.
              if (NinjaProfileActivity.FM==null) {

                  Utility.replaceFragment(Tracking_ninja_activity.Fm, R.id.container_body,
                          CardViewFragment.newInstance("", ""),
                          CardViewFragment.class.getName(), true);
              }else {

                  Utility.replaceFragment(NinjaProfileActivity.FM, R.id.ninja_main_container,
                          CardViewFragment.newInstance("", ""),
                          CardViewFragment.class.getName(), true);

              }
              break;



          case R.id.back:
              // Delegating to the activity lets it decide whether to pop a fragment or finish.
              getActivity().onBackPressed();

              break;


      }
    }
}
