/*
 * Home menu of the geofence section: a heading with the logged-in user name and three tiles that
 * open the create, list and event report screens. One click handler serves the tiles and the back
 * button by switching on the view id. Each tile swaps the fragment in ninja_main_geocontainer
 * through Utility.replaceFragment on NinjaGeoFenceActivity.FM.
 */
package com.evlato.gt.Fragments.Ninja;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlato.gt.Activities.NinjaGeoFenceActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NinjaGeoFenceHomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NinjaGeoFenceHomeFragment extends Fragment implements View.OnClickListener{

   LinearLayout viewgeofences;
   LinearLayout creategeofences;
   LinearLayout georeport;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private TextView heading;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NinjaGeoFenceHomeFragment.
     */
    public static NinjaGeoFenceHomeFragment newInstance(String param1, String param2) {
        NinjaGeoFenceHomeFragment fragment = new NinjaGeoFenceHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only if they are set; newInstance always sets them, so both are empty
        // strings when the fragment is made through it.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_ninja_geo_get, container, false);
        heading=v.findViewById(R.id.heading);
        // The heading shows the user name stored in the session, read through the host activity.
        heading.setText(GtropyLocationApplication.getUserName(getActivity()));

        creategeofences=v.findViewById(R.id.creategeofences);
        viewgeofences=v.findViewById(R.id.viewgeofences);
        georeport=v.findViewById(R.id.reportgeo);

        creategeofences.setOnClickListener(this);
        viewgeofences.setOnClickListener(this);
        georeport.setOnClickListener(this);

        // The back view has no field; it uses this fragment as its listener and is told apart by
        // its id in onClick.
        v.findViewById(R.id.back).setOnClickListener(this);


        return  v;
    }

    @Override
    public void onClick(View view) {

        // Each case passes the new fragment's class name as its tag, with true as the last
        // argument; an id not listed here does nothing.
        switch (view.getId())
        {

            case R.id.back:

                getActivity().onBackPressed();

                break;

            case R.id.creategeofences:

                Utility.replaceFragment(NinjaGeoFenceActivity.FM,R.id.ninja_main_geocontainer,NinjaCreateGeoFenceFragment.newInstance("",""), NinjaCreateGeoFenceFragment.class.getName(),true);
                break;


            case R.id.reportgeo:

                // The report tile opens NinjaGeoEvents, which lists the last seven days of events.
                Utility.replaceFragment(NinjaGeoFenceActivity.FM,R.id.ninja_main_geocontainer, NinjaGeoEvents.newInstance("",""), NinjaGeoEvents.class.getName(),true);

                break;

            case R.id.viewgeofences:

                Utility.replaceFragment(NinjaGeoFenceActivity.FM,R.id.ninja_main_geocontainer, NinjaGetGeoFences.newInstance("",""), NinjaGetGeoFences.class.getName(),true);

                break;

        }

    }



}
