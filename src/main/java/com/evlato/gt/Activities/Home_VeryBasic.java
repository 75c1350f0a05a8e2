/*
 * Home screen activity. It redirects to the login screen when no user is logged in, applies the
 * saved theme, and routes navigation drawer selections through DoOption into fragment swaps or
 * dialogs. The filter widgets (donut counters, vehicle count and search) sit in static fields so
 * that the static hideAndShowFilters can switch them from the fragments it loads. While resumed,
 * it listens for a "LogOut" broadcast and asks the Play in-app update service for updates, and it
 * undoes both in onPause. Logout asks the server to drop this device on a background task, then
 * clears the cached lists and local files and returns to MainActivity.
 */
package com.evlato.gt.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.Messages;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.Fragments.Common.VehicleLite;
import com.evlato.gt.Fragments.Drawer.DrawerFragment_very_basic;
import com.evlato.gt.Fragments.Tcommerse.TEcommerceFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DonutProgress;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.SiteInfo;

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

public class Home_VeryBasic  extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so other classes can reach the toolbar; it holds the one set by the most recently
     * created instance of this activity.
     */
    public static Toolbar mToolbar;
    private DrawerFragment_very_basic drawerFragment;
    /**
     * Assigned in onCreate from getSupportFragmentManager(), so it is null until the first
     * instance has been created.
     */
    public static FragmentManager Fm;

    private RelativeLayout realtive_layout_donuts;

    /**
     * These views are static because hideAndShowFilters is static. They point at the views of the
     * last created instance, so calling hideAndShowFilters before onCreate has run throws
     * NullPointerException.
     */
    private static TextView vehicleno;
    private static EditText search;

    public static LinearLayout llSearch;
    /**
     * Closes the app when a "LogOut" broadcast arrives. It is only registered between onResume and
     * onPause, so a broadcast sent while this screen is in the background is not seen.
     */
    private final BroadcastReceiver LogOut = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Utility.CloseTHisApp(Home_VeryBasic.this);
        }

    };
    /**
     * Counts back presses at the root screen. It is reset to 0 by the second press, or by
     * DoBackDisable about two seconds after a first press.
     */
    int backcount = 0;
    static DonutProgress donutProgress_running;
    static DonutProgress donutProgress_unreachable;
    static DonutProgress donutProgress_idle;
    static DonutProgress donutProgress_all;

        /**
         * Starts true and is only ever set to false, so after one denied permission it stays false
         * for the life of this instance.
         */
        private boolean permissionsCheck = true;
        /**
         * Request code for the runtime permission request; onRequestPermissionsResult matches it
         * with the literal case 12, so the two values must change together.
         */
        private int REQUEST_MULTIPLE_PERMISSIONS = 12;
    /**
     * Built at the end of onCreate and shown while the language change is pending;
     * setCancellable(false) stops the user from dismissing it.
     */
    KProgressHUD progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The stored value is used directly as an index into styles: 0 picks the dark theme and 1
        // the light one, and any other value throws ArrayIndexOutOfBoundsException. setTheme has
        // to run before setContentView so that the layout inflates with the chosen theme.
        int theme = GtropyLocationApplication.getThemenew(this);
        int[] styles = {R.style.AppTheme_Dark,
                R.style.AppTheme_Light};

        setTheme(styles[theme]);
        // Without a logged-in user the activity hands over to the login screen and returns before
        // any view or static field is set up.
        if (!GtropyLocationApplication.isLoggedIn(this)) {
            Intent intent = new Intent(Home_VeryBasic.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        // Devices below Lollipop get a separate layout variant; both must define the same view ids
        // used below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.activity_home_very_basic_4);
        } else {
            setContentView(R.layout.activity_home_very_basic);
        }



            /*Screen size*/
        utils.StaticDisplay = utils.getScreenSize(this);
        // Builds a zero-size rectangle at the screen centre: left and right are both x/2, and top
        // and bottom are both y/2. For example, a 1080x1920 screen gives (540, 960, 540, 960).
        utils.Rectangle = new Rect(utils.StaticDisplay.x / 2, utils.StaticDisplay.y / 2, utils.StaticDisplay.x / 2, utils.StaticDisplay.y / 2);
        Fm = getSupportFragmentManager();
        Fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
            }
        });
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerFragment = (DrawerFragment_very_basic) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setUp must run before the listener is attached. The listener forwards the clicked drawer
        // position straight to DoOption, so the drawer's item order must match DoOption's switch
        // cases.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(new DrawerFragment_very_basic.FragmentDrawerListener() {
            @Override
            public void onDrawerItemSelected(View view, int position) {
                DoOption(position);
            }
        });
        donutProgress_running = (DonutProgress) findViewById(R.id.donut_progress_running);
        donutProgress_idle = (DonutProgress) findViewById(R.id.donut_progress_idle);
        donutProgress_unreachable = (DonutProgress) findViewById(R.id.donut_progress_unreachable);
        donutProgress_all = (DonutProgress) findViewById(R.id.donut_progress_all);

        search= (EditText) findViewById(R.id.vehicleListSearch);
        llSearch=(LinearLayout)findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);
        realtive_layout_donuts = (RelativeLayout) findViewById(R.id.relative_layout_donuts);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Only an exact hdpi density (240) gets these pixel margins of 100 left and 50 top; every
        // other density keeps the layout's margins. The cast assumes the donut container's parent
        // is a FrameLayout, and any other parent throws ClassCastException.
        if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) realtive_layout_donuts.getLayoutParams();
            params.setMargins(100, 50, 0, 0);
            realtive_layout_donuts.setLayoutParams(params);

        }
        vehicleno = (TextView) findViewById(R.id.numberofVeh);
        vehicleno.setEnabled(false);

        search.setSelected(false);

        // Coming from the landing screen, the commerce fragment is shown under the tag
        // "TEcommerceFragment"; onBackPressed looks it up by that tag. Otherwise the Messages
        // extra chooses drawer position 1 instead of 0.
        if(getIntent().getBooleanExtra(MainLandingActivity.Tag,false))
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_body, TEcommerceFragment.newInstance("",""),"TEcommerceFragment")
                    .commit();
        }else {
            if (getIntent().getBooleanExtra(Messages.class.getName(), false)) {
                DoOption(1);
            } else {
                DoOption(0);
            }
        }
        progressBar = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setCancellable(false);

    }

    /**
     * Collects only the permissions that are not yet granted, out of seven. It returns true only
     * when none is missing. The runtime request is made only on API 23 and above; below that,
     * false is still returned whenever something is missing.
     */
    private boolean checkAndRequestPermissions() {

        int AccountPermission = ContextCompat.checkSelfPermission(Home_VeryBasic.this, Manifest.permission.READ_SMS);
        int ReceivePermission = ContextCompat.checkSelfPermission(Home_VeryBasic.this, Manifest.permission.GET_ACCOUNTS);
        int SendPermission = ContextCompat.checkSelfPermission(Home_VeryBasic.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int Receive = ContextCompat.checkSelfPermission(Home_VeryBasic.this, Manifest.permission.CALL_PHONE);
        int permissiontoRecieveSMS = ContextCompat.checkSelfPermission(Home_VeryBasic.this, Manifest.permission.RECEIVE_SMS);
        int Location = ContextCompat.checkSelfPermission(Home_VeryBasic.this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(Home_VeryBasic.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (Location != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (ReceivePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (SendPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (AccountPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        if (permissiontoRecieveSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
        }
        if (Receive != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_MULTIPLE_PERMISSIONS);
            }
            return false;
        }
        return true;
    }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 12:
                if (grantResults.length > 0) {
                    for (int i = 0, len = permissions.length; i < len; i++) {
                        String permission = permissions[i];

                        if (permission.equals(Manifest.permission.GET_ACCOUNTS)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                LogUtils.debug("msg", "accounts granted");
                                permissionsCheck = false;
                            }
                        } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                LogUtils.debug("msg", "storage granted");
                                permissionsCheck = false;
                            }
                        } else if(permission.equals(Manifest.permission.CAMERA)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                LogUtils.debug("msg", "CAMERA granted");
                                permissionsCheck = false;
                            }
                        }else if (permission.equals(Manifest.permission.CALL_PHONE)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                LogUtils.debug("msg", "call granted");
                                permissionsCheck = false;
                            }
                        } else if (permission.equals(Manifest.permission.RECEIVE_SMS)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                LogUtils.debug("msg", "sms granted");
                                permissionsCheck = false;
                            }
                        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                LogUtils.debug("msg", "location granted");
                                permissionsCheck = false;
                            }
                        }
                    }
                    if(!permissionsCheck){
                        Toast.makeText(this, "Give All Permissions", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Two tags are looked up: "TECommerce" is added elsewhere, and "TEcommerceFragment" is
        // added in onCreate. The branches are checked in order: an open drawer is closed first,
        // then the visible commerce fragments are handled, and only then does the root screen
        // double-press logic run.
        Fragment tcommfrag=getSupportFragmentManager().findFragmentByTag("TECommerce");
        Fragment prevfrag=getSupportFragmentManager().findFragmentByTag("TEcommerceFragment");
        if (drawerFragment.chkdraweropen()) {

            drawerFragment.HideDrawer();
        } else if(tcommfrag!=null&&tcommfrag.isVisible())
        {
            super.onBackPressed();

        }else if(prevfrag!=null&&prevfrag.isVisible())
        {
            // For the commerce entry fragment, provider 0 uses the default back behaviour. Any
            // other provider goes back to the landing activity and finishes this one.
            int provider= GtropyLocationApplication.getTCOmmerceProvider(this);
            if(provider==0)
                super.onBackPressed();
            else {
                Intent intent=new Intent(this, MainLandingActivity.class);
                startActivity(intent);
                finish();
            }

        }
        else
        {
           int provider= GtropyLocationApplication.getTCOmmerceProvider(this);
            if(provider==0)
            {
                // The first press raises backcount to 1, shows the exit hint and starts the reset
                // timer. A second press before the reset raises it to 2, sets it back to 0 and
                // performs the default back.
                backcount++;
                if (backcount == 2) {
                    backcount = 0;
                    super.onBackPressed();
                } else {
                    final Toast toast = Toast.makeText(this, R.string.text_press_again_to_exit, Toast.LENGTH_SHORT);
                    toast.show();
                    // The timer cancels the toast after 1000 ms; the 500 ms ticks do nothing.
                    CountDownTimer a = new CountDownTimer(1000, 500) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            toast.cancel();
                        }
                    };
                    a.start();

                    DoBackDisable();

                }
            }else
            {
                // With a non-zero provider, the root back press goes to the landing activity
                // instead of asking for a second press.
                Intent intent=new Intent(this, MainLandingActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * A second back press counts as "exit" only if it comes within about 2 seconds. After that,
     * this background thread has the main thread reset backcount to 0.
     */
    public void DoBackDisable() {
        // The Handler binds to the looper of the calling thread. onBackPressed runs on the main
        // thread, so the reset posted below changes backcount on the same thread that reads it.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                try {
                    // The two-second wait happens on the worker thread, so the UI keeps responding
                    // during the exit window.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(() -> backcount = 0);
            }

        };
        Thread t = new Thread(runnable);
        t.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
            try
            {if (getIntent().getBooleanExtra(Messages.class.getName(), false)) {
                DoOption(1);
            }}  catch (Exception e) {
                LogUtils.debug("hello", "" + e.getMessage());
            }
        // Registered here and unregistered in onPause, so the two calls stay paired. Unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        // API 33+ asks whether others may send to it: exported, as before
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(LogOut, new IntentFilter("LogOut"), Context.RECEIVER_EXPORTED); else registerReceiver(LogOut, new IntentFilter("LogOut"));

        try{
            // A new manager is created on every resume. The install listener is registered before
            // the update query so that a DOWNLOADED state reported during the flow reaches the
            // snackbar.
            appUpdateManager = AppUpdateManagerFactory.create(Home_VeryBasic.this);
            appUpdateManager.registerListener(installStateUpdatedListener);

        // Requests information about an available update.
           com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // An available update starts the immediate, full-screen flow under request code
        // APP_UPDATE. An update that is already downloaded gets the restart snackbar. An installed
        // update removes the listener.
        appUpdateInfoTask.addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            // The info returned by 'getAppUpdateInfo()'.
                            info,
                            // Or 'AppUpdateType.FLEXIBLE' for flexible updates.
                            AppUpdateType.IMMEDIATE,
                            // The current activity making the update request.
                            Home_VeryBasic.this,
                            // Include a request code to later monitor this update request.
                            APP_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            } else {
                if(info.installStatus() == InstallStatus.INSTALLED){
                    appUpdateManager.unregisterListener(installStateUpdatedListener);
                }
            }
        });

    }catch (Exception e){
        e.printStackTrace();
    }
    }

    /**
     * Reads the appUpdateManager field when a state change arrives. That field is assigned in
     * onResume before this listener is registered, so the field is set by the time a callback
     * runs.
     */
    InstallStateUpdatedListener installStateUpdatedListener = new
            InstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(InstallState state) {
                    if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackbarForCompleteUpdate();
                    } else if (state.installStatus() == InstallStatus.INSTALLED) {
                        appUpdateManager.unregisterListener(installStateUpdatedListener);

                    }
                }
            };
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(LogOut);
        // The manager is only assigned inside onResume's try block, so it can still be null here.
        if (appUpdateManager != null) appUpdateManager.unregisterListener(installStateUpdatedListener);
        // Cancels the outstanding requests queued through the application instance whenever the
        // screen leaves the foreground.
        GtropyLocationApplication.getInstance(this).cancelAllPandingRequests();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Maps drawer positions to actions. Positions 0 and 1 swap depending on the stored "userType":
     * for "2", position 0 shows VehicleLite with the filters hidden; for any other value,
     * including a missing one (""), position 0 shows VehicleListActivity with the filters visible.
     * Positions 2 to 5 show the version, contact options, the language dialog and logout.
     * Positions outside 0 to 5 do nothing.
     */
    public void DoOption(int position) {
        String UserType = Utility.GetSharedPreferences(Home_VeryBasic.this).getString("userType", "");
        Fragment fragment = null;
        String title = "";
        switch (position) {
            case 0:
                if (UserType.equals("2")) {
                    fragment = new VehicleLite();
                    title = "Searched Vehicle List";
                    hideAndShowFilters(true);

                } else {
                    fragment = new VehicleListActivity();
                    title = "";
                    hideAndShowFilters(false);

                }
                break;
            case 1:
                if (UserType.equals("2")) {
                    fragment = new VehicleListActivity();
                    title = "";
                    hideAndShowFilters(false);

                } else {
                    fragment = new VehicleLite();
                    title = "Searched Vehicle List";
                    hideAndShowFilters(true);
                }
                break;
            case 2:
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    // The toast text is the app name, the version name and the message joined with
                    // no separators; no fragment is loaded for this position.
                    Toast.makeText(this, getString(R.string.app_name) + pInfo.versionName
                            + getString(R.string.text_thank_you_for_updating_track_app_you_are_using_version), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case 3:
                fragment = null;
                title = "";
                GtropyLocationApplication.ReachUs(this);
                break;
            case 4:
                OpenLanguageDialog();

                fragment = null;
                title = "";
                break;
            case 5:
                //Logout
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                    Logout();
                } else {
                    fragment = null;
                    title = "";
                    openQuitDialog();
                }


                break;

        }

        // Only positions 0 and 1 produce a fragment. It replaces the container without being added
        // to the back stack, so back never returns to the previous list.
        if (fragment != null) {
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.replace(R.id.container_body, fragment);
            fragmentManager.commit();

            // set the toolbar title
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * The radio buttons show the current language: "hi" checks the Hindi button and any other
     * value checks radiokannada. Tapping either row saves the locale, dismisses the dialog at once
     * and, after 500 ms, finishes every activity in the task and restarts at SplashActivity.
     */
    private void OpenLanguageDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.language_layout,null);
        builder.setView(layout);
        LinearLayout hindi= (LinearLayout) layout.findViewById(R.id.hindi);
        LinearLayout english= (LinearLayout) layout.findViewById(R.id.english);
        RadioButton radiohindi=(RadioButton)layout.findViewById(R.id.radio_hindi);
        RadioButton radiokannada=(RadioButton)layout.findViewById(R.id.radio_english);
        AlertDialog alert=builder.create();
        alert.show();
        if(LocaleHelper.getLanguage(Home_VeryBasic.this).equalsIgnoreCase("hi"))
            radiohindi.setChecked(true);
        else
            radiokannada.setChecked(true);

        hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The HUD covers the 500 ms delay before the restart.
                progressBar.show();
                LocaleHelper.setLocale(Home_VeryBasic.this,"hi");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restart the app so the new language takes effect
                        progressBar.dismiss();
                        finishAffinity();
                        Intent intent=new Intent(Home_VeryBasic.this,SplashActivity.class);
                        startActivity(intent);
                    }
                }, 500);
                alert.dismiss();
            }
        });
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.show();
                LocaleHelper.setLocale(Home_VeryBasic.this,"en");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restart the app so the new language takes effect
                        progressBar.dismiss();
                        finishAffinity();
                        Intent intent=new Intent(Home_VeryBasic.this,SplashActivity.class);
                        startActivity(intent);
                    }
                }, 500);
                alert.dismiss();
            }
        });
    }

    /**
     * true hides the vehicle count, search and all four donuts. false shows the count, the search
     * tap area and the donuts, but keeps the search EditText hidden until onClick reveals it.
     */
    public static void hideAndShowFilters(boolean isShow)
    {
        if(isShow) {
            vehicleno.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            llSearch.setVisibility(View.GONE);

            donutProgress_unreachable.setVisibility(View.GONE);
            donutProgress_running.setVisibility(View.GONE);
            donutProgress_idle.setVisibility(View.GONE);
            donutProgress_all.setVisibility(View.GONE);

        }else
        {
            vehicleno.setVisibility(View.VISIBLE);
            search.setVisibility(View.GONE);
            llSearch.setVisibility(View.VISIBLE);

            donutProgress_unreachable.setVisibility(View.VISIBLE);
            donutProgress_running.setVisibility(View.VISIBLE);
            donutProgress_idle.setVisibility(View.VISIBLE);
            donutProgress_all.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Uses the framework AlertDialog. "Yes" calls Logout and "No" only dismisses the dialog.
     */
    private void openQuitDialog() {
        android.app.AlertDialog.Builder quitDialog = new android.app.AlertDialog.Builder(
                this);
        quitDialog.setMessage(R.string.text_do_you_want_logout);
        quitDialog.setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logout();
            }
        });

        quitDialog.setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        quitDialog.show();
    }
    /**
     * Without a connection only a toast is shown, and nothing local is cleared. With a connection,
     * the server call runs on the thread pool executor so it can run alongside other AsyncTasks.
     */
    public void Logout() {

        if (Utility.isConnectedToInternet(Home_VeryBasic.this)) {
            RemoveTokenFromServer mAsynkClearTripHistory = new RemoveTokenFromServer(
                    Home_VeryBasic.this);
            mAsynkClearTripHistory.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(this, R.string.please_check_internet, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * A non-static inner task, so it keeps a reference to this activity until it finishes.
     * isSucess is the retry flag: true means another attempt follows.
     */
    public class RemoveTokenFromServer extends AsyncTask<Context, String, String> {
        Context myContext;

        public RemoveTokenFromServer(Home_VeryBasic cont) {
            myContext = cont;

        }

        boolean isSucess=true;

        /**
         * The dialog is built when the task is constructed, on the thread that creates it, which
         * is the main thread when called from Logout.
         */
        ProgressDialog dialog = new ProgressDialog(Home_VeryBasic.this);

        protected void onPreExecute() {
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);

            dialog.setMessage(getString(R.string.text_please_wait_while_we_are_logging_out_you_from_server));
            dialog.show();
        }

        protected String doInBackground(Context... contexts) {
            StringBuilder sb = new StringBuilder();
            InputStream inputreader = null;
            int TimeReqInt = 0;
            // Each pass opens a new connection. The loop ends when the server answers "true" or
            // "false" (in any case), when the 10th attempt completes, or at the first exception.
            // For example, a server that always answers "error" gets attempts 1 to 10, and the
            // task then returns null.
            while (isSucess) {
                TimeReqInt++;
                // Clears the previous attempt's body so that responses from different attempts are
                // not joined.
                sb.setLength(0);

                try {
                    URL url = new URL(Gtropy.Url_Path + "removedeviceuser_v1/");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.connect();

                    // A URL-encoded form body. rid and uidm both carry the web user id, and utype
                    // is a fixed value.
                    String encodedData="uname="+ URLEncoder.encode(GtropyLocationApplication.getUserName(myContext),"UTF-8")+
                            "&cid="+URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebCompanyId(myContext)),"UTF-8")+
                            "&rid="+URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)),"UTF-8")+
                            "&uimei="+URLEncoder.encode(GtropyLocationApplication.GetDeviceId(myContext),"UTF-8")+
                            "&ridgcm="+URLEncoder.encode(GtropyLocationApplication.getRegistrationId(myContext),"UTF-8")+
                            "&uidm="+URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)),"UTF-8")+
                            "&utype="+ "trackAndroidGt";

                    com.evlato.gt.Utilities.LogUtils.debug("Url ", "" + url);
                    // Give up retrying after a limited number of attempts
                    if (TimeReqInt >= 10) {
                        isSucess=false;
                        LogUtils.debug(" num ", "" + TimeReqInt);
                    } else {
                        LogUtils.debug(" num ", "" + TimeReqInt);
                    }
                    DataOutputStream data_out = new DataOutputStream(httpURLConnection.getOutputStream());
                    // writeBytes writes only the low byte of each char; this is enough here
                    // because URL-encoded text is ASCII.
                    data_out.writeBytes(encodedData);
                    data_out.flush();
                    data_out.close();

                    inputreader = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputreader));
                    String Str = null;
                    // Lines are appended without separators, so a body of "true" followed by a
                    // newline compares as "true".
                    while ((Str = bufferedReader.readLine()) != null) {
                        sb.append(Str);

                    }
                    try {
                        bufferedReader.close();

                    } catch (IOException e) {
                        com.evlato.gt.Utilities.LogUtils.debug("DeSysnWithServer:", "Execption");
                        isSucess=false;
                        e.printStackTrace();
                    }
                    final String ResponseFromServer = sb.toString();
                        com.evlato.gt.Utilities.LogUtils.debug("DeSysnWithServer:", ResponseFromServer);
                        // "true" and "false" both end the retries, and both lead to the local
                        // logout in onPostExecute.
                        if (ResponseFromServer.equalsIgnoreCase("true")) {
                            isSucess=false;
                        } else if (ResponseFromServer.equalsIgnoreCase("false")) {
                            isSucess=false;
                        }
                } catch (Exception e) {
                    com.evlato.gt.Utilities.LogUtils.debug("DeSysnWithServer:", "Exception Socket " + e.getMessage());
                    if (Utility.isConnectedToInternet(Home_VeryBasic.this)) {
                        isSucess = true;
                        return "NoInternet";
                    } else {
                        isSucess = false;
                        return "NoInternet";
                    }
                }
            }
            // Reached when the loop ends without an exception; onPostExecute treats null as
            // permission to clear local state.
            return null;
        }


        @Override
        protected void onPostExecute(String result_back) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            if (result_back != null && result_back.equals("NoInternet")) {
                Toast.makeText(getApplicationContext(),getString(R.string.text_track_app_unable_to_logout_please_check_your_internet_or_try_again_later),Toast.LENGTH_LONG).show();
            } else {

                try {
                    // Clears the login state first, then empties each cached list in the
                    // application, deletes the hidden directory on external storage, and only then
                    // opens MainActivity in a cleared task and finishes this screen. An exception
                    // at any step is logged, the remaining steps are skipped, and the user stays
                    // on this screen.
                    Utility.Logout_Task(getApplicationContext());
                    GtropyLocationApplication.SetVehicleList(new ArrayList<>());
                    GtropyLocationApplication.setDriverList(new ArrayList<>());
                    GtropyLocationApplication.setKmsSummaryList(new ArrayList<>());
                    ArrayList<SiteInfo> siteInfoArrayList = new ArrayList<>();
                    MainActivity.fromnotification = false;
                    GtropyLocationApplication.SetSiteList(siteInfoArrayList);
                    GtropyLocationApplication.SetVehicleLite(new ArrayList<>());

                    final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy");
                    // deleteRecursive removes the directory's contents; the extra delete covers
                    // the directory itself if it still exists afterwards.
                    utils.deleteRecursive(dir);
                    if (dir.exists()) {
                        dir.delete();
                        LogUtils.debug("Deleting The Dir","Deleting The Dir");
                    }
                    Intent in = new Intent(Home_VeryBasic.this,
                            MainActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                    Home_VeryBasic.this.finish();


                } catch (Exception e) {
                    LogUtils.debug("Clear Exception", e.getMessage());
                }


            }

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so that its interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.ll_search)
        {
            search.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);

        }
    }

    /**
     * Request code passed with the immediate update flow started in onResume.
     */
    private static final int APP_UPDATE = 11;
    AppUpdateManager appUpdateManager;

    /**
     * The snackbar stays until the user acts. RESTART calls completeUpdate, which installs the
     * downloaded update and restarts the app. It is attached to the drawer layout, so that view
     * must exist in both layout variants.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.drawer_layout),
                        "An update has just been downloaded. Click Restart to install",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }
}
