/*
 * Shows a ninja profile screen by loading its layout and placing a NinjaHomeFragment in the
 * ninja_main_container view. The activity's support fragment manager is published in the static FM
 * and registered for back-stack change callbacks before the first fragment is placed.
 */
package com.evlato.gt.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.evlato.gt.Fragments.Ninja.NinjaHomeFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;

public class NinjaProfileActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Static, so it holds the manager of whichever instance ran onCreate last.
     */
    public static FragmentManager FM;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ninja_profile);
        // Runs before the replace so FM refers to this activity's manager rather than a stale one
        // from an earlier instance.
        initFragmentManager();
        Utility.replaceFragment(FM, R.id.ninja_main_container, NinjaHomeFragment.newInstance("", ""), NinjaHomeFragment.class.getName(), false);
    }



    private void initFragmentManager() {
        FM = getSupportFragmentManager();
        FM.addOnBackStackChangedListener(this);
    }

    /**
     * Callbacks arrive here on every back-stack change but are ignored.
     */
    @Override
    public void onBackStackChanged() {

    }
}
