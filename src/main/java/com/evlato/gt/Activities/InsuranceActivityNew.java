/*
 * Hosts the insurance screen: it sets up the toolbar as the action bar and places the main
 * insurance fragment into the container view. The activity registers itself as a back-stack
 * listener on the same fragment manager that adds the fragment.
 */
package com.evlato.gt.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.evlato.gt.Fragments.Insurance.MainInsuranceFragment;
import com.evlato.gt.R;

public class InsuranceActivityNew extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    public static final int STATUS_INSTANT_THIRDPARTY = 1;
    public static final int STATUS_APPLY_THIRDPARTY = 2;
    public static final int STATUS_INSTANT_COMPREHENSIVE = 3;
    public static final int STATUS_APPLY_COMPREHENSIVE = 4;
    public final FragmentManager fragmentManager = getSupportFragmentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_new);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A restored instance already has its fragments brought back by the fragment manager, so
        // adding only on a fresh start keeps a second copy from stacking on top after rotation.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.container_insurance, MainInsuranceFragment.newInstance("", "")).commit();
        }

        fragmentManager.addOnBackStackChangedListener(this);
    }


    @Override
    public void onBackStackChanged() {

    }
}
