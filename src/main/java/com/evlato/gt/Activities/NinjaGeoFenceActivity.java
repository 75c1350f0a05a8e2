/*
 * Hosts the geofence screens, showing the report list when started with "Type" 2 and the geofence
 * home screen for any other value.
 */
package com.evlato.gt.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.evlato.gt.Fragments.Ninja.NinjaGeoFenceHomeFragment;
import com.evlato.gt.Fragments.Ninja.NinjaGeoFenceReportList;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;

public class NinjaGeoFenceActivity extends AppCompatActivity implements
        FragmentManager.OnBackStackChangedListener {

    /**
     * This static field is shared so that other classes can swap fragments in this container; it
     * holds the most recently created instance's manager.
     */
    public static FragmentManager FM;
    private int frag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ninja_geo_fence);
        initFragmentManager();

        // A missing extra defaults to 1, which selects the home fragment.
        frag = getIntent().getIntExtra("Type", 1);

        LogUtils.debug("geo ","frag value is >> "+frag );

        if(frag==2){
            Utility.replaceFragment(FM, R.id.ninja_main_geocontainer,
                    NinjaGeoFenceReportList.newInstance("", ""),
                    NinjaGeoFenceReportList.class.getName(), false);
        }else {
            Utility.replaceFragment(FM, R.id.ninja_main_geocontainer,
                    NinjaGeoFenceHomeFragment.newInstance("",""),
                    NinjaGeoFenceHomeFragment.class.getName(), false);
        }

    }

    private void initFragmentManager() {
        FM = getSupportFragmentManager();
        FM.addOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {

    }
}
