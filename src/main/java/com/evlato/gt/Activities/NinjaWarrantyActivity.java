/*
 * Hosts a NinjaWarrantyFragment in the ninja_main_container view and routes the activity's base
 * context through ViewPump. onCreate first stores this activity's support fragment manager in the
 * static FM, registers itself as back-stack listener, then places the fragment through Utility.
 */
package com.evlato.gt.Activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.evlato.gt.Fragments.Ninja.NinjaWarrantyFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class NinjaWarrantyActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * A separate static from NinjaProfileActivity.FM, overwritten on each onCreate.
     */
    public static FragmentManager FM;

    private ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ninja_warranty);
        initFragmentManager();
        Utility.replaceFragment(FM, R.id.ninja_main_container, NinjaWarrantyFragment.
                newInstance("", ""), NinjaWarrantyFragment.class.getName(), false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here lets ViewPump intercept view inflation for this screen before any layout
        // is set.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    private void initFragmentManager() {
        FM = getSupportFragmentManager();
        FM.addOnBackStackChangedListener(this);
    }

    /**
     * Registered in initFragmentManager, yet no action is taken.
     */
    @Override
    public void onBackStackChanged() {

    }
}
