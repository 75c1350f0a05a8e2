package com.evlato.gt.Activities.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.MainActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Drawer.DrawerFragmentPrimaryDashboard;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Advance user's landing page: the dashboard (DashboardActivity) under a toolbar, in the
 * theme the user chose; a logged-out user is sent back to the login.
 */
public class NewPrimaryDashboard extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int[] style = {R.style.AppTheme_Dark, R.style.AppTheme_Light};
        setTheme(style[GtropyLocationApplication.getThemenew(this)]);
        if (!GtropyLocationApplication.isLoggedIn(this)) {
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return;
        }
        setContentView(R.layout.activity_new_primary_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.dashboard);
        setSupportActionBar(toolbar);
        // The dashboard's drawer: its cards open the modules the login's roles allow.
        DrawerFragmentPrimaryDashboard drawer = (DrawerFragmentPrimaryDashboard) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawer.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // A drawer row opens Home at the option that Home's own drawer gives the row of that title
        // ("From DashBoard", "PositionDashboard").
        drawer.setDrawerListener((row, position) -> startActivity(new Intent(this, Home.class)
                .putExtra("From DashBoard", true).putExtra("PositionDashboard", homePosition(position))));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_dashboard, new DashboardActivity(), "DashboardActivity").commit();
        }
    }

    /**
     * The position of this drawer's row in Home's drawer (DrawerFragment): its titles with or without
     * Kms Summary, Vehicle List and Search Vehicle swapped on landing page 0, the roles' row at 7.
     */
    private int homePosition(int position) {
        SharedPreferences settings = Utility.GetSharedPreferences(this);
        boolean kms = settings.getBoolean("UserRole_KmsSummary", false);
        List<String> rows = new ArrayList<>(Arrays.asList(getResources().getStringArray(kms
                ? R.array.nav_drawer_labels : R.array.nav_drawer_labels_without_kms)));
        if (Utility.getDefaultpage(this) == 0) {
            Collections.swap(rows, 0, kms ? 6 : 5);
        }
        if (settings.getBoolean("UserRole_MobAdvRoles", false)) {
            rows.add(7, null);
        }
        return rows.indexOf(getResources().getStringArray(R.array.nav_drawer_labels_primary_dashboard)[position]);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DashboardActivity.created = false;
    }
}
