package com.evlato.gt.Activities.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Advance user's landing page: the dashboard (DashboardActivity) under a toolbar, with the
 * DrawerFragmentPrimaryDashboard drawer.
 */
public class NewPrimaryDashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
