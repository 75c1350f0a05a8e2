/*
 * Picks which KYC profile fragment fills tcom_main_container, based on the "TcomActivity_intent"
 * string extra. That extra is read from the launching intent in onCreate and again from each new
 * intent in onNewIntent, so a running instance switches screens without being recreated.
 */
package com.evlato.gt.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.evlato.gt.Fragments.tcom.ProfileKyc.FilledKycListFragment;
import com.evlato.gt.Fragments.tcom.ProfileKyc.KycHomeFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;

public class TcomProfileActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {
    /**
     * Static, so it holds the manager of the most recently created instance; setup depends on it
     * being assigned first.
     */
    public static FragmentManager FM;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcom_profile);
        // Must run before setup, because setup passes FM to Utility.replaceFragment.
        initFragmentManager();

        String call_tcommerse_frag = getIntent().getStringExtra("TcomActivity_intent");
        LogUtils.debug("--------- 3","-------   "+call_tcommerse_frag+" --------------------------- ");

        setup(call_tcommerse_frag);


    }

    private void setup(String from) {

        // A missing extra shows the KYC home screen; both known codes show the filled KYC list,
        // and any other non-null value leaves the container unchanged.
        if (from == null) {
            Utility.replaceFragment(FM, R.id.tcom_main_container, KycHomeFragment.newInstance("", ""), KycHomeFragment.class.getName(), false);

        } else if (from.equalsIgnoreCase("5011")) {
            Utility.replaceFragment(FM, R.id.tcom_main_container, FilledKycListFragment.newInstance("", ""), FilledKycListFragment.class.getName(), false);
        } else if (from.equalsIgnoreCase("5012")) {
            Utility.replaceFragment(FM, R.id.tcom_main_container, FilledKycListFragment.newInstance("", ""), FilledKycListFragment.class.getName(), false);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String from = intent.getStringExtra("TcomActivity_intent");
        setup(from);
    }

    private void initFragmentManager() {
        FM = getSupportFragmentManager();
        FM.addOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {

    }
}
