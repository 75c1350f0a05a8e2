/*
 * Home screen for a signed-in user; it shows one fragment at a time in container_body, beneath a
 * toolbar, a navigation drawer and a strip of search and donut filter views. onCreate picks the
 * theme and sends a signed-out user to MainActivity; otherwise it wires the views and picks the
 * first fragment from the launching intent's extras. Drawer taps go through DoOption, which swaps
 * the fragment, shows or hides the shared filter views through static fields, and sets the title.
 * onResume and onPause register and release the "LogOut" receiver and the in-app update listener
 * in matching pairs. Logging out runs a background POST, then clears cached data and returns to
 * MainActivity.
 */
package com.evlato.gt.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Adapter.VehicleListCardAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.KmsSummaryActivity;
import com.evlato.gt.Fragments.Common.Messages;
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.Fragments.Common.VehicleLite;
import com.evlato.gt.Fragments.Drawer.DrawerFragment_basic;
import com.evlato.gt.Fragments.Tcommerse.TEcommerceFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DonutProgress;
import com.evlato.gt.Utilities.FetchMyLoc;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.KmsSummary;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.SpotlightSequence;
import com.evlato.gt.Vo.VehicleInfo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the collapsed search row; onClick compares the view id
 * before acting.
 */
public class Home_Basic extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code sent with requestPermissions and matched in onRequestPermissionsResult; it must
     * differ from APP_UPDATE (11) so the two results cannot be confused.
     */
    private static final int REQUEST_MULTIPLE_PERMISSIONS = 12;

    /**
     * Found by id only in the signed-in branch of onCreate. onBackPressed dereferences it before
     * anything else, so that branch must have run first.
     */
    private DrawerFragment_basic drawerFragment;

    /**
     * Static, so each new onCreate overwrites it with the latest instance's toolbar, and other
     * classes can reach it without a reference to this activity.
     */
    public static Toolbar mToolbar;

    /**
     * Holds the support fragment manager from the latest onCreate. The back-stack listener added
     * to it has an empty body.
     */
    public static FragmentManager Fm;

    /**
     * Only adjusted in onCreate, where the screen density is exactly DENSITY_HIGH.
     */
    private RelativeLayout realtive_layout_donuts;

    /**
     * The full search field. It stays hidden until the collapsed row is tapped, and
     * hideAndShowFilters never makes it visible.
     */
    public static EditText search;

    /**
     * Collapsed search row. Tapping it swaps it for the search field in onClick.
     */
    public static LinearLayout llSearch;

    /**
     * The four donut views are static and assigned only in the signed-in branch of onCreate, so
     * hideAndShowFilters must not run before that assignment or it will dereference null.
     */
    static DonutProgress donutProgress_running;
    static DonutProgress donutProgress_idle;
    static DonutProgress donutProgress_unreachable;
    static DonutProgress donutProgress_all;

    /**
     * Disabled in onCreate so the user cannot edit it; it is shown and hidden together with the
     * donuts.
     */
    private static EditText vehicleno;

    /**
     * While registered, any broadcast with the "LogOut" action closes the app through
     * Utility.CloseTHisApp, whatever extras the intent carries.
     */
    private final BroadcastReceiver LogOut = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent data) {
            Utility.CloseTHisApp(Home_Basic.this);
        }
    };

    /**
     * Back presses counted toward the double-press exit. It returns to 0 on the exiting press, or
     * about 2000 ms after a first press through DoBackDisable.
     */
    int backcount = 0;
    /**
     * Starts true and is only ever set to false, when a permission with its own branch in
     * onRequestPermissionsResult is denied.
     */
    private boolean permissionsCheck = true;
    /**
     * Built at the end of onCreate and not cancellable by the user; the language dialog shows it
     * while the new locale is saved.
     */
    KProgressHUD progressBar;
    /**
     * Request code for the immediate update flow started in onResume.
     */
    private static final int APP_UPDATE = 11;
    /**
     * Created anew in every onResume; onPause null-checks it because it stays null if onResume has
     * never run or creating it threw.
     */
    AppUpdateManager appUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 selects the dark theme and 1 the light one. Any other value from getThemenew
        // throws ArrayIndexOutOfBoundsException before the theme is set.
        final int[] style = {R.style.AppTheme_Dark, R.style.AppTheme_Light};
        int themeindex = GtropyLocationApplication.getThemenew(this);
        setTheme(style[themeindex]);
        // Signed-out path: start MainActivity with CLEAR_TOP and finish. Calling finish inside
        // onCreate makes the platform skip onStart, onResume and onPause, so the receiver is never
        // registered for this instance.
        if (!GtropyLocationApplication.isLoggedIn(this)) {
            Intent mainIntent = new Intent(Home_Basic.this, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            finish();
        } else {
            // Before Lollipop a separate layout is inflated; both layouts must contain every id
            // looked up below, or findViewById returns null and a later call throws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                setContentView(R.layout.activity_home_basic_4);
            } else {
                setContentView(R.layout.activity_home_basic);
            }

            donutProgress_running = findViewById(R.id.donut_progress_running);
            donutProgress_idle = findViewById(R.id.donut_progress_idle);
            donutProgress_unreachable = findViewById(R.id.donut_progress_unreachable);
            donutProgress_all = findViewById(R.id.donut_progress_all);

            llSearch = (LinearLayout) findViewById(R.id.ll_search);
            llSearch.setOnClickListener(this);

            realtive_layout_donuts = (RelativeLayout) findViewById(R.id.relative_layout_donuts);

            // Only a density of exactly DENSITY_HIGH gets the 100 px left and 50 px top margins.
            // The cast requires the donut layout's parent to be a FrameLayout, or it throws
            // ClassCastException.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int density = displayMetrics.densityDpi;

            if (density == DisplayMetrics.DENSITY_HIGH) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) realtive_layout_donuts.getLayoutParams();
                layoutParams.setMargins(100, 50, 0, 0);
                realtive_layout_donuts.setLayoutParams(layoutParams);
            }

            search = (EditText) findViewById(R.id.vehicleListSearch);
            vehicleno = (EditText) findViewById(R.id.numberofVeh);

            vehicleno.setEnabled(false);

            search.setSelected(false);

            // Stores the screen size and a zero-size Rect at the screen centre. For example,
            // 1080x1920 gives Rect(540, 960, 540, 960).
            utils.StaticDisplay = utils.getScreenSize(this);
            utils.Rectangle = new Rect(utils.StaticDisplay.x / 2, utils.StaticDisplay.y / 2, utils.StaticDisplay.x / 2, utils.StaticDisplay.y / 2);

            Fm = getSupportFragmentManager();
            Fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                public void onBackStackChanged() {

                }
            });

            // The toolbar must become the support action bar first, because getSupportActionBar
            // returns null until then and the next line calls it.
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);


            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The drawer fragment is declared in the layout, so it is looked up by id rather than
            // added by a transaction; setUp links it to drawer_layout and the toolbar.
            drawerFragment = (DrawerFragment_basic) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
            drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), mToolbar);
            // The tapped position goes straight to DoOption as its case number, so position 2
            // opens Settings and 8 starts logout.
            drawerFragment.setDrawerListener(new DrawerFragment_basic.FragmentDrawerListener() {
                @Override
                public void onDrawerItemSelected(View view, int position) {
                    DoOption(position);
                }
            });

            // Choice of the first screen, in this order: the "Settings" extra opens case 2; else
            // the landing-page flag shows the commerce fragment; else the Messages flag opens case
            // 1; otherwise the vehicle list (case 0).
            if (getIntent().getStringExtra("Settings") != null && getIntent().getStringExtra("Settings").equals("Settings")) {
                DoOption(2);
            } else {
                if (getIntent().getBooleanExtra(MainLandingActivity.Tag, false)) {
                    // The tag "TEcommerceFragment" is what onBackPressed looks up to decide
                    // whether back leaves for MainLandingActivity.
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_body, TEcommerceFragment.newInstance("", ""), "TEcommerceFragment").commit();
                } else {
                    if (getIntent().getBooleanExtra(Messages.class.getName(), false)) {
                        DoOption(1);
                    } else {
                        DoOption(0);
                    }
                }
            }

            // Built after the first fragment is chosen, so it is ready for the language dialog,
            // which is the only place in this class that shows it.
            progressBar = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.please_wait))
                    .setCancellable(false);


        }
    }

    /**
     * true hides the count, the search field and row, and all four donuts. false shows the count,
     * the row and the donuts but keeps the search field hidden; only tapping the row reveals it.
     */
    public static void hideAndShowFilters(boolean flag) {

        if (flag) {

            vehicleno.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            llSearch.setVisibility(View.GONE);
            donutProgress_unreachable.setVisibility(View.GONE);
            donutProgress_running.setVisibility(View.GONE);
            donutProgress_idle.setVisibility(View.GONE);
            donutProgress_all.setVisibility(View.GONE);

        } else {

            vehicleno.setVisibility(View.VISIBLE);
            search.setVisibility(View.GONE);
            llSearch.setVisibility(View.VISIBLE);
            donutProgress_unreachable.setVisibility(View.VISIBLE);
            donutProgress_running.setVisibility(View.VISIBLE);
            donutProgress_idle.setVisibility(View.VISIBLE);
            donutProgress_all.setVisibility(View.VISIBLE);

        }


    }

    @Override
    public void onClick(View view) {
        // Only the collapsed row is handled. Its click shows the full field and hides the row
        // itself.
        if (view.getId() == R.id.ll_search) {
            search.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);

        }
    }

    /**
     * Collects each of seven permissions not yet granted. It returns true only when the list is
     * empty. Otherwise it asks for the whole list at once on API 23 and up, and returns false even
     * below API 23, where nothing is requested.
     */
    private boolean checkAndRequestPermissions() {
        int per1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_SMS);
        int per2 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS);
        int per3 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int per4 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
        int per5 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECEIVE_SMS);
        int per6 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<String>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (per6 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (per2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
        }

        if (per3 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (per1 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        if (per5 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
        }
        if (per4 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }


        // Example: if only CAMERA and CALL_PHONE are missing, one dialog asks for both under
        // request code 12.
        if (!listPermissionsNeeded.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Matches results by name, not by position in the request. Six permissions have branches here;
     * a denial of any other, such as READ_SMS, leaves permissionsCheck unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_MULTIPLE_PERMISSIONS:
                // An empty grantResults means the request was interrupted; nothing is checked and
                // the activity stays open.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(Manifest.permission.GET_ACCOUNTS)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                LogUtils.debug("msg", "accounts granted");
                                permissionsCheck = false;
                            }
                        } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                LogUtils.debug("msg", "storage granted");
                                permissionsCheck = false;
                            }
                        } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                LogUtils.debug("msg", "CAMERA granted");
                                permissionsCheck = false;
                            }
                        } else if (permissions[i].equals(Manifest.permission.CALL_PHONE)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                LogUtils.debug("msg", "call granted");
                                permissionsCheck = false;
                            }
                        } else if (permissions[i].equals(Manifest.permission.RECEIVE_SMS)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                LogUtils.debug("msg", "sms granted");
                                permissionsCheck = false;
                            }
                        } else if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                LogUtils.debug("msg", "location granted");
                                permissionsCheck = false;
                            }
                        }
                    }
                    // One denial of a checked permission is enough: a toast is shown and the
                    // activity finishes. The flag is never reset, so the result does not depend on
                    // the other answers.
                    if (!permissionsCheck) {

                        Toast.makeText(Home_Basic.this, "Give All Permissions", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * The Messages check runs on every resume, so the notifications screen is replaced afresh each
     * time the activity returns while its launching intent still carries that flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (getIntent().getBooleanExtra(Messages.class.getName(), false)) {
                DoOption(1);
            }
        } catch (Exception e) {
            // A failure here is only logged, so the receiver registration below still runs and
            // stays balanced with onPause.
            LogUtils.debug("hello", e.getMessage() + "");
        }
        // This receiver is registered here and unregistered in onPause. The pair must stay
        // balanced, so the "LogOut" broadcast is handled only while this screen is in the
        // foreground.
        // API 33+ asks whether others may send to it: exported, as before
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(LogOut, new IntentFilter("LogOut"), Context.RECEIVER_EXPORTED); else registerReceiver(LogOut, new IntentFilter("LogOut"));
        // Update check. When an update is available, the immediate flow starts with request code
        // 11. When one is already downloaded, a restart snackbar appears. When installed, the
        // listener is removed. Any exception is printed so resume carries on.
        try {
            appUpdateManager = AppUpdateManagerFactory.create(this);
            // Registered on every resume and removed in onPause, keeping one registration while
            // the screen is in front.
            appUpdateManager.registerListener(installStateUpdatedListener);
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    try {
                        // The activity itself is passed to the flow, so its result comes back to
                        // this activity with request code APP_UPDATE.
                        appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, APP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackbarForCompleteUpdate();
                }
                //When status updates are no longer needed, unregister the listener.
                else if (info.installStatus() == InstallStatus.INSTALLED) {
                    appUpdateManager.unregisterListener(installStateUpdatedListener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Checks run in this order: an open drawer is closed and nothing else happens; a visible
     * "TECommerce" fragment gets normal back handling; a visible "TEcommerceFragment" goes back or
     * to MainLandingActivity, depending on the provider setting; any other screen uses the
     * double-press rule.
     */
    @Override
    public void onBackPressed() {
        Fragment ecommercefragment = getSupportFragmentManager().findFragmentByTag("TECommerce");
        Fragment ecommercemainfragment = getSupportFragmentManager().findFragmentByTag("TEcommerceFragment");
        if (drawerFragment.chkdraweropen()) {
            drawerFragment.HideDrawer();
            return;
        } else if (ecommercefragment != null && ecommercefragment.isVisible()) {
            super.onBackPressed();
        } else if (ecommercemainfragment != null && ecommercemainfragment.isVisible()) {
            // A provider value of 0 keeps normal back handling; any other value opens
            // MainLandingActivity and finishes this screen.
            if (GtropyLocationApplication.getTCOmmerceProvider(this) == 0) {
                super.onBackPressed();
            } else {
                startActivity(new Intent(this, MainLandingActivity.class));
                finish();
            }
        } else {
            if (GtropyLocationApplication.getTCOmmerceProvider(this) == 0) {
                // Example: the first press moves backcount from 0 to 1 and shows the toast. A
                // second press within about 2 s sees 1 and exits. After 2 s DoBackDisable resets
                // the count, so the next press starts over.
                if ((backcount + 1) == 2) {
                    backcount = 0;
                    super.onBackPressed();

                } else {
                    backcount++;

                    final Toast toast = Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT);
                    toast.show();
                    // Cancels the toast after 1000 ms, before its usual short duration ends; the
                    // 500 ms ticks do nothing.
                    new CountDownTimer(1000, 500)
                    {

                        public void onTick(long millisUntilFinished) {}
                        public void onFinish() {toast.cancel();}
                    }.start();

                    // Starts the reset timer only on the first press; the exiting press resets
                    // backcount itself.
                    DoBackDisable();

                }
            } else {
                startActivity(new Intent(this, MainLandingActivity.class));
                finish();
            }

        }

    }

    /**
     * Resets backcount to 0, on the main thread, after a worker sleeps 2000 ms. This is what limits the
     * double-press-to-exit window.
     */
    public void DoBackDisable() {
        // Created on the main thread, since onBackPressed calls this method, so every runnable
        // posted to it runs there and backcount changes only on the main thread.
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                try {
                    // The 2000 ms wait runs on the worker thread so the UI does not freeze. An
                    // interrupt only prints its trace and the reset still happens.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(() -> backcount = 0);
            }
        };

        // Each call starts its own short-lived thread; nothing keeps a reference to it.
        new Thread(r).start();
    }

    /**
     * Pairs with onResume. Unregistering a receiver that is not registered throws
     * IllegalArgumentException, so registration there must never be skipped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(LogOut);
        // Pending network requests are cancelled through the application helper when the screen
        // leaves the foreground.
        GtropyLocationApplication.getInstance(this).cancelAllPandingRequests();
        if (appUpdateManager != null) appUpdateManager.unregisterListener(installStateUpdatedListener);

    }

    /**
     * Returns true without inflating a menu, so the toolbar shows no overflow items from this
     * activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Consumes action_settings without doing anything; other items fall through to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * userType is read from shared preferences and defaults to "" when absent. The value "2" gets
     * VehicleLite in case 0 and VehicleListActivity in case 4; every other value gets the reverse.
     * Positions outside 0 to 8 do nothing.
     */
    public void DoOption(int position) {
        String TitleExt = "";
        SharedPreferences sharedPref = Utility.GetSharedPreferences(this);
        String UserType = sharedPref.getString("userType", "");
        switch (position) {

            case 0:
                // Case 0 tags its fragment "VehicleListActivity", while case 4 adds the same kinds
                // of fragment untagged.
                Fragment fragment = null;
                if (UserType.equals("2")) {
                    fragment = new VehicleLite();
                    hideAndShowFilters(true);
                    TitleExt = "Searched Vehicle List";

                } else {
                    fragment = new VehicleListActivity();
                    hideAndShowFilters(false);

                }
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, fragment, "VehicleListActivity");
                    fragmentTransaction.commit();
                    // TitleExt stays "" unless the lite list was chosen, so the full list clears
                    // the title while the lite one reads "Searched Vehicle List".
                    getSupportActionBar().setTitle(TitleExt);
                }
                break;

            case 1:
                Messages UserFragment = new Messages();
                hideAndShowFilters(true);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container_body, UserFragment);
                fragmentTransaction.commit();
                getSupportActionBar().setTitle("Notifications");


                break;

            case 2:
                SettingFragment devicefrag = new SettingFragment();
                hideAndShowFilters(true);
                FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
                fragmentTransaction1.replace(R.id.container_body, devicefrag);
                fragmentTransaction1.commit();
                getSupportActionBar().setTitle("Settings");

                break;

            case 3:

                // When online it shows KmsSummaryActivity with the same title whether or not the
                // cached summary list is empty. When offline, TapToRetry is added with
                // addToBackStack, so back returns to the previous fragment, and the title is left
                // as it was.
                if (Utility.isConnectedToInternet(this)) {
                    if (GtropyLocationApplication.getKmsSummaryList() != null && GtropyLocationApplication.getKmsSummaryList().size() != 0) {
                        KmsSummaryActivity kmsfrag = new KmsSummaryActivity();
                        hideAndShowFilters(true);
                        FragmentTransaction fragmenttransaction1 = getSupportFragmentManager().beginTransaction();
                        fragmenttransaction1.replace(R.id.container_body, kmsfrag);
                        fragmenttransaction1.commit();
                        getSupportActionBar().setTitle("Kms Summary");
                    } else {
                        KmsSummaryActivity kmsfrag = new KmsSummaryActivity();
                        hideAndShowFilters(true);
                        FragmentTransaction fragmenttransaction1 = getSupportFragmentManager().beginTransaction();
                        fragmenttransaction1.replace(R.id.container_body, kmsfrag);
                        fragmenttransaction1.commit();
                        getSupportActionBar().setTitle("Kms Summary");
                    }
                } else {
                    TapToRetry retry = new TapToRetry();
                    hideAndShowFilters(true);
                    FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
                    fragmenttransaction.addToBackStack(null);
                    fragmenttransaction.replace(R.id.container_body, retry);
                    fragmenttransaction.commit();
                }
                break;

            case 4:
                Fragment tempfrag = null;
                if (UserType.equals("2")) {
                    tempfrag = new VehicleListActivity();
                    hideAndShowFilters(false);

                } else {
                    tempfrag = new VehicleLite();
                    hideAndShowFilters(true);
                    TitleExt = "Searched Vehicle List";

                }
                if (tempfrag != null) {
                    FragmentTransaction fragmentTransaction3 = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction3.replace(R.id.container_body, tempfrag);
                    fragmentTransaction3.commit();
                    getSupportActionBar().setTitle(TitleExt);
                }

                break;

            // getPackageInfo for this app's own package name; any exception only prints its trace
            // and no toast appears.
            case 5:
                try {
                    PackageInfo pInfo;
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    String appVersionName = pInfo.versionName;

                    Toast.makeText(this, "You are using Version: " + pInfo.versionName + " of Locate Application ", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 6:
                GtropyLocationApplication.ReachUs(this);

                break;
            case 7:

                OpenLanguageDialog();

                break;
            case 8:

                // At HONEYCOMB (API 11) or below, logout starts at once; newer versions ask for
                // confirmation first.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {

                    Logout();
                } else {
                    openQuitDialog();
                }


                break;

        }


    }

    /**
     * Inflates language_layout and checks the radio button for the stored language: "hi" (any
     * letter case) selects Hindi, anything else English. The clicks are handled on the
     * LinearLayout rows, not on the radio buttons.
     */
    private void OpenLanguageDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Home_Basic.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.language_layout, null);
        dialogBuilder.setView(dialogView);

        LinearLayout hindi = (LinearLayout) dialogView.findViewById(R.id.hindi);
        LinearLayout english = (LinearLayout) dialogView.findViewById(R.id.english);
        RadioButton radio_hindi = (RadioButton) dialogView.findViewById(R.id.radio_hindi);
        RadioButton radio_eng = (RadioButton) dialogView.findViewById(R.id.radio_english);

        final AlertDialog alert = dialogBuilder.create();
        alert.show();

        if (LocaleHelper.getLanguage(Home_Basic.this).equalsIgnoreCase("hi")) {
            radio_hindi.setChecked(true);
        } else {
            radio_eng.setChecked(true);
        }

        hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the HUD and saves the locale, then dismisses the dialog at once. After 500
                // ms it closes every activity in the task with finishAffinity and restarts from
                // SplashActivity.
                progressBar.show();
                LocaleHelper.setLocale(Home_Basic.this, "hi");
                // A new Handler made on the main thread, so the delayed restart runs there after
                // the dialog has already been dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.dismiss();
                        finishAffinity();
                        Intent i = new Intent(Home_Basic.this, SplashActivity.class);
                        startActivity(i);
                    }
                }, 500);
                alert.dismiss();
            }
        });
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence as the Hindi row, but it saves "en".
                progressBar.show();
                LocaleHelper.setLocale(Home_Basic.this, "en");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.dismiss();
                        finishAffinity();
                        Intent i = new Intent(Home_Basic.this, SplashActivity.class);
                        startActivity(i);
                    }
                }, 500);
                alert.dismiss();
            }
        });
    }

    /**
     * Same screens as DoOption, numbered for a shorter menu without notifications or kms summary:
     * 0 list, 1 settings, 2 alternate list, 3 version, 4 contact, 5 language, 6 logout. For
     * example, 1 here opens Settings while DoOption(1) opens notifications, so callers must use
     * the matching numbering.
     */
    public void DoOptionUnion(int position) {
        String TitleExt = "";
        SharedPreferences sharedPref = Utility.GetSharedPreferences(this);
        String UserType = sharedPref.getString("userType", "");
        switch (position) {

            case 0:
                Fragment fragment = null;
                // userType "2" selects VehicleLite here and VehicleListActivity in case 2,
                // mirroring DoOption.
                if (UserType.equals("2")) {
                    fragment = new VehicleLite();
                    hideAndShowFilters(true);
                    TitleExt = "Searched Vehicle List";

                } else {
                    fragment = new VehicleListActivity();
                    hideAndShowFilters(false);

                }
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, fragment, "VehicleListActivity");
                    fragmentTransaction.commit();
                    getSupportActionBar().setTitle(TitleExt);
                }
                break;


            case 1:
                SettingFragment devicefrag = new SettingFragment();
                hideAndShowFilters(true);
                FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
                fragmentTransaction1.replace(R.id.container_body, devicefrag);
                fragmentTransaction1.commit();
                getSupportActionBar().setTitle("Settings");

                break;


            case 2:
                Fragment tempfrag = null;
                if (UserType.equals("2")) {
                    tempfrag = new VehicleListActivity();
                    hideAndShowFilters(false);

                } else {
                    tempfrag = new VehicleLite();
                    hideAndShowFilters(true);
                    TitleExt = "Searched Vehicle List";

                }
                if (tempfrag != null) {
                    FragmentTransaction fragmentTransaction3 = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction3.replace(R.id.container_body, tempfrag);
                    fragmentTransaction3.commit();
                    getSupportActionBar().setTitle(TitleExt);
                }

                break;

            case 3:
                try {
                    PackageInfo pInfo;
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    String appVersionName = pInfo.versionName;

                    Toast.makeText(this, "You are using Version: " + pInfo.versionName + " of Locate Application ", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 4:
                GtropyLocationApplication.ReachUs(this);

                break;
            case 5:

                OpenLanguageDialog();

                break;
            case 6:

                // The same version split as DoOption case 8: direct logout at API 11 or below,
                // confirmation dialog above it.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {

                    Logout();
                } else {
                    openQuitDialog();
                }


                break;

        }


    }

    /**
     * Requires Play Services. A recoverable error shows the platform dialog with request code 0;
     * any other error shows a toast. With services present, the cached vehicle list must be
     * non-null and non-empty before any map opens.
     */
    public void mapView() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                int requestCode = 0;
                GooglePlayServicesUtil.getErrorDialog(status, this, requestCode).show();
            } else {

                Toast.makeText(getApplicationContext(), "Please check your Google Play Services in order to run this app", Toast.LENGTH_LONG).show();
            }
        } else {
            List<VehicleInfo> vehicleList = GtropyLocationApplication.GetVehicleList();
            if (vehicleList != null && vehicleList.size() != 0) {
                FetchMyLoc fetchLoc = new FetchMyLoc(getApplicationContext());
                // A null location or a latitude of 0.0 skips the choice dialog. For example, (0.0,
                // 77.5) opens AxesWholeVehicleMapActivity directly.
                LatLng CurrentLocation = fetchLoc.getMyCoordinates();

                if (CurrentLocation != null && (CurrentLocation.latitude != 0.0 && CurrentLocation.latitude != 0.0)) {
                    ShowTheDefaultMapViewDialog(CurrentLocation);
                } else {
                    Intent i = new Intent(getApplicationContext(), AxesWholeVehicleMapActivity.class);
                    startActivity(i);
                }

            } else {
                Toast.makeText(getApplicationContext(), "Vehicle List Empty, please refresh the list.", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Uses the focused view's window token; with no focused view there is nothing to hide and the
     * call is skipped.
     */
    private void HideTheKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Uses the platform AlertDialog builder, not the AppCompat one imported above. Only "Yes"
     * starts Logout, and "No" just closes the dialog.
     */
    private void openQuitDialog() {
        new android.app.AlertDialog.Builder(this)

                .setMessage("Do you want Logout?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Logout();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Offline, only a toast is shown and no local data is cleared. Online, the task runs on
     * THREAD_POOL_EXECUTOR, so it does not wait behind other AsyncTasks on the default serial
     * executor.
     */
    public void Logout() {
        if (Utility.isConnectedToInternet(this)) {
            RemoveTokenFromServer logoutasynctask = new RemoveTokenFromServer(
                    this);
            logoutasynctask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(this,
                    "Please check your internet",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inner non-static task that holds this activity. onPreExecute shows a blocking dialog,
     * doInBackground posts the logout form, and onPostExecute clears local session data unless the
     * result is "NoInternet".
     */
    public class RemoveTokenFromServer extends AsyncTask<Context, String, String> {

        /**
         * Built when the task is constructed, so the task must be created on the main thread, as
         * Logout does.
         */
        ProgressDialog dialog = new ProgressDialog(Home_Basic.this);
        /**
         * Controls the request loop: it stays true until the reply is "true" or "false" (any
         * letter case) or closing the reader throws.
         */
        boolean isSucess = true;

        Context myContext;

        /**
         * The activity is kept as myContext for the credential getters; execution passes no
         * parameters, so doInBackground's params are empty.
         */
        public RemoveTokenFromServer(Home_Basic context) {
            this.myContext = context;
        }

        @Override
        protected void onPreExecute() {
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setMessage("Please wait while we are logging out you from server...");
            dialog.show();
        }

        @Override
        protected String doInBackground(Context... params) {

            StringBuilder sb = new StringBuilder();
            try {
                // Each pass clears the buffer and opens a new connection. A reply that is neither
                // "true" nor "false" starts another POST at once, with no delay.
                while (isSucess) {
                    sb.setLength(0);
                    URL url = new URL(
                            Gtropy.Url_Path + "removedeviceuser_v1/");
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    connection.setRequestMethod("POST");
                    connection.connect();
                    // Form body of seven fields, each value URL-encoded as UTF-8; for example, a
                    // user name "a b" is sent as "a+b". A null from any getter makes
                    // URLEncoder.encode throw NullPointerException, which the outer catch turns
                    // into "NoInternet".
                    String urlParameters = "uname="
                            + URLEncoder.encode(
                            GtropyLocationApplication
                                    .getUserName(myContext),
                            "UTF-8")
                            + "&cid="
                            + URLEncoder.encode(
                            String.valueOf(GtropyLocationApplication
                                    .getWebCompanyId(myContext)),
                            "UTF-8")
                            + "&rid="
                            + URLEncoder.encode(
                            String.valueOf(GtropyLocationApplication
                                    .getWebUserId(myContext)),
                            "UTF-8")
                            + "&uimei="
                            + URLEncoder.encode(
                            GtropyLocationApplication.GetDeviceId(myContext),
                            "UTF-8")
                            + "&ridgcm="
                            + URLEncoder.encode(
                            GtropyLocationApplication
                                    .getRegistrationId(myContext),
                            "UTF-8")
                            + "&uidm="
                            + URLEncoder.encode(
                            String.valueOf(GtropyLocationApplication
                                    .getWebUserId(myContext)),
                            "UTF-8")
                            + "&utype=trackAndroidGt";

                    DataOutputStream wr = new DataOutputStream(
                            connection.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();

                    // Reply lines are joined without separators, so a reply of "true" followed by
                    // a newline still compares equal to "true".
                    InputStream is = connection.getInputStream();
                    BufferedReader rd = new BufferedReader(
                            new InputStreamReader(is));
                    String line;
                    try {
                        while ((line = rd.readLine()) != null) {
                            sb.append(line);
                        }
                    } finally {
                        try {
                            rd.close();
                        } catch (IOException e) {
                            LogUtils.debug("DeSysnWithServer:", "Execption");
                            isSucess = false;
                            e.printStackTrace();
                        }
                        connection.disconnect();
                    }

                    String responce = sb.toString();
                    LogUtils.debug("DeSysnWithServer:", responce);

                    // Both "true" and "false" end the loop and the method returns null, so
                    // onPostExecute treats either reply the same way.
                    if (responce.equalsIgnoreCase("true")) {
                        isSucess = false;
                    } else if (responce.equalsIgnoreCase("false")) {
                        isSucess = false;
                    }
                }
            } catch (Exception e) {
                LogUtils.debug("DeSysnWithServer:", "Exception Socket");

                if (Utility.isConnectedToInternet(Home_Basic.this)) {
                    isSucess = true;
                    return "NoInternet";
                } else {
                    isSucess = false;
                    return "NoInternet";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            if (result != null && result.equals("NoInternet")) {

                Toast.makeText(Home_Basic.this.getApplicationContext(),
                        "Track App: Unable to logout, please check your internet,or try again later.",
                        Toast.LENGTH_LONG).show();

            } else {

                // Clears local state in order: the logout task, spotlights, tutorial flags, the
                // adapter counter (back to 1), then empty lists for vehicles, drivers, kms
                // summary, sites and lite vehicles. Next come the notification flag and a hidden
                // folder under external storage, and then MainActivity opens. Any exception stops
                // this silently and leaves the current screen open.
                try {
                    Utility.Logout_Task(Home_Basic.this
                            .getApplicationContext());
                    SpotlightSequence.resetSpotlights(myContext);
                    // Tutorial flags are switched back on only if they are off; a failure here is
                    // just logged so the rest of the clearing continues.
                    try {
                        if (!Utility.IsReRunEnable(myContext)) {
                            Utility.setReRunTut(myContext, true);
                        }

                        if (!Utility.IsFirstOpenNav(myContext)) {
                            Utility.setFirstOpenNav(myContext, true);
                        }
                    } catch (Exception e) {
                        LogUtils.debug("Exception", e.getMessage() + "");
                    }
                    VehicleListCardAdapter.countAdapterCall = 1;
                    GtropyLocationApplication
                            .SetVehicleList(new ArrayList<VehicleInfo>());
                    GtropyLocationApplication
                            .setDriverList(new ArrayList<>());
                    GtropyLocationApplication
                            .setKmsSummaryList(new ArrayList<KmsSummary>());

                    ArrayList<SiteInfo> siteLists = new ArrayList<SiteInfo>();

                    MainActivity.fromnotification = false;
                    GtropyLocationApplication.SetSiteList(siteLists);
                    GtropyLocationApplication.SetVehicleLite(new ArrayList<>());

                    // After the recursive delete, a second delete runs only if the folder still
                    // exists.
                    File dir = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/.gtropy");
                    utils.deleteRecursive(dir);
                    if (dir.exists()) {

                        dir.delete();
                        LogUtils.debug("Deleting The Dir", "Deleting The Dir");
                    }


                    Intent mainIntent = new Intent(Home_Basic.this,
                            MainActivity.class);
                    // CLEAR_TOP with NEW_TASK brings MainActivity forward and removes activities
                    // above it; finish then closes this screen as well.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainIntent);
                    Home_Basic.this.finish();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Two choices: the default map opens AxesWholeVehicleMapActivity, while the custom map opens
     * the radius dialog with no vehicle, Nearby false and type 0. Each choice closes this dialog
     * after starting its step.
     */
    public void ShowTheDefaultMapViewDialog(final LatLng myLoc) {

        final Dialog dialogForMapView = new Dialog(this);
        dialogForMapView.setContentView(R.layout.custom_defualtmap);
        dialogForMapView.setTitle("Select Map Type");
        dialogForMapView.show();

        View defMap = dialogForMapView.findViewById(R.id.defMap);
        View cusMap = dialogForMapView.findViewById(R.id.cusMap);
        defMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),
                        AxesWholeVehicleMapActivity.class);
                startActivity(i);
                dialogForMapView.dismiss();
            }
        });
        cusMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ShowTheKMRadiusDialog(myLoc, null, false, 0);
                dialogForMapView.dismiss();
            }
        });
    }

    /**
     * Submit reads the radius text as typed, unvalidated, and hides the keyboard. Type 0 with a
     * non-empty radius opens AxesWholeVehicleMapActivity; every other case opens
     * NearByVehicleMapActivity. For example, type 0 with "" opens NearBy, and type 0 with "5"
     * opens Axes.
     */
    public void ShowTheKMRadiusDialog(final LatLng myLoc, VehicleInfo vehicleInfo, final boolean Nearby, final int myType) {
        final Dialog dialogForEnteringRadius = new Dialog(this);
        dialogForEnteringRadius.setContentView(R.layout.cutom_vicinity);
        dialogForEnteringRadius.setTitle("Nearby KM Range");
        dialogForEnteringRadius.show();

        Button CancelKM = (Button) dialogForEnteringRadius
                .findViewById(R.id.CancelKM);
        Button SubmitOk = (Button) dialogForEnteringRadius
                .findViewById(R.id.SubmitOk);
        CancelKM.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogForEnteringRadius.dismiss();
            }
        });
        SubmitOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The edit field is looked up at click time from the dialog's own view tree.
                EditText dialogBoxRadiusEditText = (EditText) dialogForEnteringRadius
                        .findViewById(R.id.DialogBoxRadiusEditText);
                HideTheKeyboard();
                String radius = dialogBoxRadiusEditText.getText().toString();

                Class<?> myClass = NearByVehicleMapActivity.class;
                if (myType == 0 && radius.length() > 0) {
                    myClass = AxesWholeVehicleMapActivity.class;
                }
                Intent i = new Intent(Home_Basic.this, myClass);
                // The coordinates go as double extras, while MyRadius stays a String, so the
                // receiving screen must read it with getStringExtra.
                i.putExtra("MyLocLat", myLoc.latitude);
                i.putExtra("MyLocLng", myLoc.longitude);
                i.putExtra("MyRadius", radius);

                i.putExtra("NearBy", Nearby);

                startActivity(i);
                dialogForEnteringRadius.dismiss();
            }
        });
    }

    /**
     * Shows a blocking progress dialog and warns about a slow connection. When online, it queues a
     * GET tagged "Home_Kms" whose URL holds company id, timezone offset and user id separated by
     * "/". When offline, it closes the dialog and adds TapToRetry to the back stack.
     */
    public void GetKmsSummaryVolley() {

        final ProgressDialog progress = new ProgressDialog(Home_Basic.this);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setMessage("Please Wait Getting The Complete Details From Server....");
        progress.show();

        if (!Utility.isConnectedFast(this)) {
            int duration = Toast.LENGTH_LONG;
            Toast
                    .makeText(
                            this,
                            "You are using slow internet,it might take more time to load...",
                            duration).show();
        }
        if (Utility.isConnectedToInternet(Home_Basic.this)) {
            // Shared by the response listener: each parsed row is appended to it and the list is
            // stored again.
            ArrayList<KmsSummary> summaryLists = new ArrayList<KmsSummary>();
            try {
                // 90000 ms socket timeout, used with Volley's default retry count and backoff
                // multiplier.
                final int MY_SOCKET_TIMEOUT_MS = 90000;
                String url = new String();
                url = Gtropy.Url_Path + "mobiledata/getkmsdata/"
                        + GtropyLocationApplication.getWebCompanyId(Home_Basic.this) + "/"
                        + Utility.getCurrentTimezoneOffset() + "/"
                        + GtropyLocationApplication.getWebUserId(Home_Basic.this);


                StringRequest myReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog closes before parsing, so malformed JSON cannot leave it
                            // open; a parse failure is only logged.
                            progress.cancel();
                            JSONArray jsondata = new JSONArray(response
                                    .toString());
                            LogUtils.debug("data", String.valueOf(jsondata));
                            // Row numbers start at 1. getString throws on a missing field, which
                            // stops the loop, but rows already stored remain. The fragment is
                            // replaced once per row, so three rows commit three times and the last
                            // stays; an empty array shows no fragment.
                            for (int index = 0; index < jsondata.length(); index++) {
                                JSONObject data = jsondata.getJSONObject(index);
                                String Vehicle = data.getString("Vehicle");
                                String Driver = data.getString("Driver");
                                String Mobile = data.getString("Mobile");
                                String Odometer = data.getString("Odometer");
                                String Today = data.getString("Today");
                                String Yesterday = data.getString("Yesterday");
                                String Month = data.getString("Month");

                                KmsSummary summary = new KmsSummary((index + 1), Vehicle, Driver,
                                        Mobile, Odometer, Today, Yesterday, Month);
                                summaryLists.add(summary);
                                GtropyLocationApplication.setKmsSummaryList(summaryLists);

                                KmsSummaryActivity kmsfrag = new KmsSummaryActivity();
                                FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
                                fragmenttransaction.replace(R.id.container_body, kmsfrag);
                                fragmenttransaction.commit();
                                getSupportActionBar().setTitle("Kms Summary");
                            }
                        } catch (JSONException e) {
                            LogUtils.debug("Error", String.valueOf(e));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, timeouts included, closes the dialog and shows a short
                        // toast; the current fragment stays.
                        progress.cancel();
                        Toast.makeText(Home_Basic.this, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();

                    }
                }) {
                    @Override
                    public void cancel() {
                        // Cancelled by onPause: neither listener runs, so the dialog is closed here.
                        super.cancel();
                        progress.cancel();
                    }
                };
                myReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                GtropyLocationApplication.getInstance(Home_Basic.this).addToRequestQueue(myReq, "Home_Kms");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  else {
            // The dialog opened above is closed here too, so both branches end with it dismissed
            // or handed to a request callback.
            progress.cancel();
            TapToRetry retry = new TapToRetry();

            FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
            fragmenttransaction.addToBackStack(null);
            fragmenttransaction.replace(R.id.container_body, retry);
            fragmenttransaction.commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump, so layouts inflated for this activity go through
        // ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void popupSnackbarForCompleteUpdate() {
        // Indefinite snackbar on drawer_layout. It stays until RESTART is pressed, which calls
        // completeUpdate to install the downloaded update.
        Snackbar snackbar =
                Snackbar.make(findViewById(R.id.drawer_layout), "An update has just been downloaded. Click Restart to install", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    /**
     * Created once per instance, so onResume, onPause and the INSTALLED branch all pass the same
     * object; unregistering works only with the instance that was registered.
     */
    InstallStateUpdatedListener installStateUpdatedListener = new
            InstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(InstallState state) {
                    // A download finished in the background brings up the restart snackbar; a
                    // completed install removes this listener.
                    if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackbarForCompleteUpdate();
                    } else if (state.installStatus() == InstallStatus.INSTALLED) {
                        appUpdateManager.unregisterListener(installStateUpdatedListener);
                    }
                }
            };
}
