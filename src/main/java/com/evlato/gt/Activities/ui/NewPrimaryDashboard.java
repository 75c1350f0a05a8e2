package com.evlato.gt.Activities.ui;

import android.content.Context;
import android.content.Intent;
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
        // A drawer row opens Home at that option, as Home reads it ("From DashBoard", "PositionDashboard").
        drawer.setDrawerListener((row, position) -> startActivity(new Intent(this, Home.class)
                .putExtra("From DashBoard", true).putExtra("PositionDashboard", position)));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_dashboard, new DashboardActivity(), "DashboardActivity").commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DashboardActivity.created = false;
    }
}
