/*
 * Dealer home screen: a drawer activity that loads one fragment at a time into container_body and
 * also opens the POD, language and logout dialogs. Drawer taps pass through DoOption or
 * DoOptionForNONGPS, which shift the raw position when POD is off and then call hideAndShowFilters
 * to show or hide the static search bar and donut views. onResume and onPause pair the LogOut
 * broadcast receiver with the in-app update listener. Logout runs RemoveTokenFromServer, which
 * posts a device-removal request in the background and then clears cached session data before
 * returning to MainActivity.
 */
package com.evlato.gt.Activities;

import android.Manifest;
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
import android.widget.ArrayAdapter;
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
import com.evlato.gt.Adapter.VehicleListCardAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.Messages;
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.Fragments.DialogFragments.ConsineeDialogFragment;
import com.evlato.gt.Fragments.Drawer.DrawerFragment_Dealer;
import com.evlato.gt.Fragments.Tcommerse.TEcommerceFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DonutProgress;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.SpotlightSequence;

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

/**
 * Implements View.OnClickListener only for the collapsed search row. The static fields below
 * always point at the views of the instance whose onCreate ran last.
 */
public class Home_Dealer extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and shared through the class name, so other classes can use it without
     * holding this activity.
     */
    public static FragmentManager Fm;
    public static Toolbar mToolbar;
    public static LinearLayout llSearch;
    /**
     * These views are static so that the static hideAndShowFilters can reach them, which means
     * that method works only after onCreate has assigned them.
     */
    private static EditText search;
    private static TextView vehicleno;
    static DonutProgress donutProgress_running,donutProgress_idle,donutProgress_unreachable,donutProgress_all;
    AppUpdateManager appUpdateManager;
    /**
     * Closes the app through Utility.CloseTHisApp when a "LogOut" broadcast arrives. It is only
     * registered between onResume and onPause.
     */
    private final BroadcastReceiver LogOut = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Utility.CloseTHisApp(Home_Dealer.this);
        }

    };
    /**
     * One progress HUD serves both the logout task and the language switch. Its label is always
     * the logging-out text, even during a language change.
     */
    KProgressHUD dialog;
    private String title;
    private DrawerFragment_Dealer drawerFragment;
    private RelativeLayout realtive_layout_donuts;
    /**
     * Counts back presses toward the double-press exit. The second press sets it back to 0, and
     * DoBackDisable also resets it to 0 about two seconds after a first press.
     */
    int backcount = 0;
    /**
     * Starts true and is only ever set to false, so one denied permission keeps it false for the
     * life of this instance.
     */
    private boolean permissionsCheck = true;
    /**
     * Request code that onRequestPermissionsResult matches against to pick out the batch sent by
     * checkAndRequestPermissions.
     */
    private int REQUEST_MULTIPLE_PERMISSIONS = 12;
    /**
     * Request code handed to startUpdateFlowForResult for the immediate update flow.
     */
    private static final int APP_UPDATE = 11;
    /**
     * When the update download finishes, a snackbar asks the user to restart. Once the install is
     * reported, the listener unregisters itself, so it fires no more.
     */
    InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index from getThemenew picks 0 for dark and 1 for light, and any other value throws
        // ArrayIndexOutOfBoundsException. This must run before setContentView so the layout
        // inflates with the chosen theme.
        setTheme(new int[]{R.style.AppTheme_Dark, R.style.AppTheme_Light}[GtropyLocationApplication.getThemenew(this)]);
        final boolean isLoggedIn = GtropyLocationApplication.isLoggedIn(Home_Dealer.this);
        // A logged-out user is sent to MainActivity, and the return skips all layout and drawer
        // setup. Everything below can therefore assume a session exists.
        if (!isLoggedIn) {
            Intent i = new Intent(Home_Dealer.this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return;
        }

        // Devices below API 21 get a separate layout. Both layouts must define every view id
        // looked up below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.activity_home_dealer_4);
        } else {
            setContentView(R.layout.activity_home_dealer);
        }
        // Built once and set not cancellable, so the user cannot dismiss it while logout or the
        // language restart is in progress.
        dialog = KProgressHUD.create(Home_Dealer.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.text_please_wait_while_we_are_logging_out_you_from_server))
                .setCancellable(false);
        donutProgress_running = (DonutProgress) findViewById(R.id.donut_progress_running);
        donutProgress_idle = (DonutProgress) findViewById(R.id.donut_progress_idle);
        donutProgress_unreachable = (DonutProgress) findViewById(R.id.donut_progress_unreachable);
        donutProgress_all = (DonutProgress) findViewById(R.id.donut_progress_all);
        search = (EditText) findViewById(R.id.vehicleListSearch);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);
        realtive_layout_donuts=(RelativeLayout)findViewById(R.id.relative_layout_donuts);

        // Only at densityDpi 240 is the donut group moved, by 100 px left and 50 px top margins.
        // The cast assumes the group's parent is a FrameLayout.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if(metrics.densityDpi == 240) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) realtive_layout_donuts.getLayoutParams();
            params.setMargins(100, 50, 0, 0);
            realtive_layout_donuts.setLayoutParams(params);
        }

        vehicleno = (TextView) findViewById(R.id.numberofVeh);

        vehicleno.setVisibility(View.GONE);

        // The screen size is stored globally, and Rectangle is a zero-size rect at the screen
        // centre. For example, 1080x1920 gives Rect(540, 960, 540, 960).
        utils.StaticDisplay = utils.getScreenSize(Home_Dealer.this);

        utils.Rectangle = new Rect(utils.StaticDisplay.x / 2,
                utils.StaticDisplay.y / 2, utils.StaticDisplay.x / 2,
                utils.StaticDisplay.y / 2);

        Fm = getSupportFragmentManager();

        // The listener does nothing, so back-stack changes cause no UI updates here.
        Fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

            }
        });


        // The toolbar must be set as the support action bar before getSupportActionBar is called,
        // or that call returns null and the next line throws.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_menu_dr);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The drawer fragment comes from the layout, so the layout must contain
        // fragment_navigation_drawer. setUp ties it to drawer_layout and the toolbar's navigation
        // icon.
        drawerFragment = (DrawerFragment_Dealer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(new DrawerFragment_Dealer.FragmentDrawerListener() {
            @Override
            public void onDrawerItemSelected(View view, int position) {
                // The ShowNonGpsPod preference is read on every tap, so changing it switches the
                // menu mapping at once. Both handlers take the raw drawer position and apply their
                // own ShowPod shift.
                SharedPreferences prefs = Utility.GetSharedPreferences(Home_Dealer.this);
                if (prefs.getBoolean("ShowNonGpsPod", false)) {
                    DoOptionForNONGPS(position);
                } else {
                    DoOption(position);
                }
            }
        });
        // Launch extras choose the first screen. The MainLandingActivity.Tag extra opens the
        // commerce fragment under the tag "TEcommerceFragment", which onBackPressed looks up by
        // that name. The Messages extra opens notifications, and anything else opens the vehicle
        // list.
        if (getIntent().getBooleanExtra(MainLandingActivity.Tag, false)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_body, TEcommerceFragment.newInstance("", ""), "TEcommerceFragment").commit();
        } else if (getIntent().getBooleanExtra(Messages.class.getName(), false)) {

            DoOption(1);
        } else {
            DoOption(0);
        }
    }

    /**
     * Passing true hides the vehicle count, the search field, the search row and all four donuts.
     * Passing false shows the collapsed search row and the donuts but keeps the EditText hidden
     * until ll_search is tapped, and leaves vehicleno as it is.
     */
    public static void hideAndShowFilters(boolean b) {
        if (b) {
            vehicleno.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            llSearch.setVisibility(View.GONE);
            donutProgress_unreachable.setVisibility(View.GONE);
            donutProgress_running.setVisibility(View.GONE);
            donutProgress_idle.setVisibility(View.GONE);
            donutProgress_all.setVisibility(View.GONE);
        } else {
            search.setVisibility(View.GONE);
            llSearch.setVisibility(View.VISIBLE);
            donutProgress_unreachable.setVisibility(View.VISIBLE);
            donutProgress_running.setVisibility(View.VISIBLE);
            donutProgress_idle.setVisibility(View.VISIBLE);
            donutProgress_all.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects every permission of the seven checked here that is not yet granted and requests
     * them in one system dialog on API 23 and above. It returns false whenever any permission is
     * missing, including on older APIs where no request is sent. The answer arrives in
     * onRequestPermissionsResult under REQUEST_MULTIPLE_PERMISSIONS.
     */
    private boolean checkAndRequestPermissions() {
        int readSmsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        int getAccounts = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
        int writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int callPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        int receiveSms = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
        int permissionLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (getAccounts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readSmsPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        if (receiveSms!=PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
        }
        if (callPhone != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                        REQUEST_MULTIPLE_PERMISSIONS);
            }
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_MULTIPLE_PERMISSIONS) {
            // An empty grantResults array, as when the request is interrupted, skips all checks
            // and leaves the activity open.
            if (grantResults.length > 0) {
                // permissions and grantResults are parallel arrays. Index i pairs a name with its
                // result, so both must be read at the same i.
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
                    }else if (permissions[i].equals(Manifest.permission.RECEIVE_SMS)) {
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
                // Any single denial among GET_ACCOUNTS, storage, camera, CALL_PHONE, RECEIVE_SMS
                // or fine location leads here. The user sees a toast and the activity finishes.
                if (!permissionsCheck) {
                    Toast.makeText(Home_Dealer.this, "Give All Permissions", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling runs in a fixed order. An open drawer is closed first. A visible
        // "TECommerce" fragment gets default back handling. The "TEcommerceFragment" fragment and
        // every other screen then depend on the commerce provider setting.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TECommerce");
        Fragment t_fragment = getSupportFragmentManager().findFragmentByTag("TEcommerceFragment");
        if (drawerFragment.chkdraweropen()) {
            drawerFragment.HideDrawer();
        } else if (fragment != null && fragment.isVisible()) {
            super.onBackPressed();
        } else if (t_fragment != null && t_fragment.isVisible()) {
            // With provider 0, default back handling runs. Any other provider value replaces this
            // screen with MainLandingActivity.
            if (GtropyLocationApplication.getTCOmmerceProvider(this) == 0) {
                super.onBackPressed();
            } else {
                startActivity(new Intent(Home_Dealer.this, MainLandingActivity.class));
                finish();
            }
        } else {
            if (GtropyLocationApplication.getTCOmmerceProvider(this) == 0) {
                // For example, the first press sets backcount to 1, shows the toast and starts
                // DoBackDisable. A second press within about two seconds reaches 2, resets the
                // count and exits through default back handling. A press after the reset counts as
                // a first press again.
                this.backcount = this.backcount + 1;
                if (this.backcount == 2) {
                    this.backcount = 0;
                    super.onBackPressed();
                } else {
                    final Toast toast = Toast.makeText(this, R.string.text_press_again_to_exit, Toast.LENGTH_SHORT);
                    toast.show();
                    // Cancels the toast after 1000 ms, which is sooner than LENGTH_SHORT would.
                    // The 500 ms ticks do nothing.
                    new CountDownTimer(1000, 500) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            toast.cancel();
                        }
                    }.start();
                    DoBackDisable();
                }
            } else {
                startActivity(new Intent(Home_Dealer.this, MainLandingActivity.class));
                finish();
            }
        }
    }

    /**
     * A new thread sleeps two seconds, then backcount is set to 0 on the main thread. The exit press
     * must therefore follow within about two seconds. Each first press starts another thread.
     */
    public void DoBackDisable() {


        final Handler handler = new Handler();

        final Runnable runnable = new Runnable() {

            @Override
            public void run() {

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                    }

                });

                try {

                    // The sleep runs on the new background thread, so the UI stays responsive
                    // while the exit window is open.
                    Thread.sleep(2000);

                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
                // The handler was created on the main thread, because DoBackDisable is called from
                // onBackPressed. The reset therefore runs on the same thread that reads backcount.
                handler.post(() -> backcount = 0);


            }

        };
        new Thread(runnable).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The Messages extra is checked again on every resume. While the intent carries it,
            // each return to this screen reopens notifications, and on first launch this adds to
            // the DoOption(1) already made in onCreate.
            if (getIntent().getBooleanExtra(Messages.class.getName(), false)) {
                DoOption(1);
            }
        } catch (Exception e) {
            LogUtils.debug("hello", "" + e.getMessage());
        }


        // Registered here and unregistered in onPause, so a "LogOut" broadcast closes the app only
        // while this screen is in the foreground. The two calls must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        // API 33+ asks whether others may send to it: exported, as before
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(LogOut, new IntentFilter("LogOut"), Context.RECEIVER_EXPORTED); else registerReceiver(LogOut, new IntentFilter("LogOut"));

        try {
            // A fresh manager is created on each resume. The listener is registered before the
            // info query, so a download that finishes during the check still reaches the snackbar.
            // onPause removes the listener.
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.registerListener(installStateUpdatedListener);
            com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            // Checks that the platform will allow the specified type of update.
            appUpdateInfoTask.addOnSuccessListener((AppUpdateInfo appUpdateInfo) -> {
                // There are three outcomes. An available update starts the immediate full-screen
                // flow, an update already downloaded shows the restart snackbar, and a finished
                // install drops the listener. Setup errors are caught by the outer catch and only
                // logged.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, APP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackbarForCompleteUpdate();
                } else if (appUpdateInfo.installStatus() == InstallStatus.INSTALLED) {
                    appUpdateManager.unregisterListener(installStateUpdatedListener);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Skipping either call would break the other,
        // because unregistering a receiver that is not registered throws.
        this.unregisterReceiver(this.LogOut);
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
        // Pending network requests held by the application object are cancelled whenever this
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
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Same menu as DoOption plus an extra non-GPS POD entry at position 4, so valid positions run
     * from 0 to 9. When ShowPod is false, positions of 3 and above move up by one to skip the POD
     * dialog. For example, drawer position 3 becomes 4 and opens the non-GPS POD dialog, while
     * position 2 stays Settings.
     */
    public void DoOptionForNONGPS(int position) {
        SharedPreferences prefs = Utility.GetSharedPreferences(Home_Dealer.this);
        prefs.getString("userType", "");
        LogUtils.debug("Home_Dealer", "show pod ?" + prefs.getBoolean("ShowPod", false));
        // When ShowPod is true the outer test passes but the inner one fails, so the position is
        // left unchanged.
        if ((prefs.getBoolean("ShowPod", false)) || (position >= 3)) {
            if (!prefs.getBoolean("ShowPod", false)) {
                position = position + 1;
            }
        }
        // A position outside 0 to 9 after the shift matches no case and does nothing.
        switch (position) {
            case 0: // Show Vehicle fragment
                VehicleListActivity vehicle = new VehicleListActivity();
                FragmentTransaction vehiclefrag = getSupportFragmentManager().beginTransaction();
                this.title = "";
                hideAndShowFilters(false);
                // replace swaps the container's current fragment without adding to the back stack,
                // so back presses fall through to onBackPressed's own rules instead of restoring
                // the previous screen.
                vehiclefrag.replace(R.id.container_body, vehicle);
                vehiclefrag.commit();
                getSupportActionBar().setTitle(this.title);
                break;
            case 1: // Show Notifications fragment
                Messages m = new Messages();
                FragmentTransaction messagesfrag = getSupportFragmentManager().beginTransaction();
                this.title = "Notifications";
                hideAndShowFilters(true);
                messagesfrag.replace(R.id.container_body, m);
                messagesfrag.commit();
                getSupportActionBar().setTitle(this.title);
                break;
            case 2: // Show Setting fragment
                SettingFragment set = new SettingFragment();
                FragmentTransaction setfrag = getSupportFragmentManager().beginTransaction();
                this.title = "Settings";
                hideAndShowFilters(true);
                setfrag.replace(R.id.container_body, set);
                setfrag.commit();
                getSupportActionBar().setTitle(this.title);
                break;
            case 3: // Open POD dialog
                SetupPodDialog();
                break;
            case 4: // Open POD Activity For Non GPS
                SetupPodForNonGPSDialog();
                break;
            case 5: // Actions for Change Password
                Intent i = new Intent(Home_Dealer.this, ChangePasswordActivity.class);
                startActivity(i);
                break;
            case 6: // Actions for Version details
                try {
                    // A failed package lookup is only logged, and no toast appears. The break in
                    // both the try and the catch stops the case from falling into the next one.
                    PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                    Toast toast = Toast.makeText(Home_Dealer.this, getString(R.string.text_you_are_using_version) + info.versionName + getString(R.string.text_of_locate_application), Toast.LENGTH_LONG);
                    toast.show();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 7: //Reach Us Option and About Us
                GtropyLocationApplication.ReachUsDealers(Home_Dealer.this);
                break;
            case 8:
                OpenLanguageDialog();
                break;
            case 9: // Logout
                // At API 11 and below, logout starts without confirmation. Newer devices ask first
                // through openQuitDialog.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                    Logout();
                    break;
                } else {
                    openQuitDialog();
                    break;
                }
        }
    }

    /**
     * Same mapping as DoOptionForNONGPS but without the non-GPS POD entry, so valid positions run
     * from 0 to 8. When ShowPod is false, positions of 3 and above move up by one. For example,
     * drawer position 3 becomes 4 (Change Password) and drawer position 7 becomes 8 (Logout).
     */
    public void DoOption(int position) {
        SharedPreferences prefs = Utility.GetSharedPreferences(Home_Dealer.this);
        prefs.getString("userType", "");
        LogUtils.debug("Home_Dealer", "show pod ?" + prefs.getBoolean("ShowPod", false));
        if ((prefs.getBoolean("ShowPod", false)) || (position >= 3)) {
            if (!prefs.getBoolean("ShowPod", false)) {
                position = position + 1;
            }
        }
        // A position above 8 after the shift matches no case and does nothing.
        switch (position) {
            case 0: // Show Vehicle fragment
                VehicleListActivity vehicle = new VehicleListActivity();
                FragmentTransaction vehiclefrag = getSupportFragmentManager().beginTransaction();
                this.title = "";
                hideAndShowFilters(false);
                vehiclefrag.replace(R.id.container_body, vehicle);
                vehiclefrag.commit();
                getSupportActionBar().setTitle(this.title);
                break;
            case 1: // Show Notifications fragment
                Messages m = new Messages();
                FragmentTransaction messagesfrag = getSupportFragmentManager().beginTransaction();
                this.title = "Notifications";
                hideAndShowFilters(true);
                messagesfrag.replace(R.id.container_body, m);
                messagesfrag.commit();
                getSupportActionBar().setTitle(this.title);
                break;
            case 2: // Show Setting fragment
                SettingFragment set = new SettingFragment();
                FragmentTransaction setfrag = getSupportFragmentManager().beginTransaction();
                this.title = "Settings";
                hideAndShowFilters(true);
                setfrag.replace(R.id.container_body, set);
                setfrag.commit();
                getSupportActionBar().setTitle(this.title);
                break;
            case 3: // Open POD dialog
                SetupPodDialog();
                break;
            case 4: // Actions for Change Password
                Intent i = new Intent(Home_Dealer.this, ChangePasswordActivity.class);
                startActivity(i);
                break;
            case 5: // Actions for Version details
                try {
                    PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                    Toast toast = Toast.makeText(Home_Dealer.this, getString(R.string.text_you_are_using_version) + info.versionName + getString(R.string.text_of_locate_application), Toast.LENGTH_LONG);
                    toast.show();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 6: //Reach Us Option and About Us
                GtropyLocationApplication.ReachUsDealers(Home_Dealer.this);
                break;
            case 7:
                OpenLanguageDialog();
                break;
            case 8: // Logout
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                    Logout();
                    break;
                } else {
                    openQuitDialog();
                    break;
                }
        }
    }

    /**
     * The radio button is preselected from the saved language: "hi" checks Hindi and any other
     * value checks English. Clicks go to the row layouts, not to the radio buttons.
     */
    private void OpenLanguageDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.language_layout, null);
        builder.setView(dialogView);
        final LinearLayout hindi = (LinearLayout)dialogView.findViewById(R.id.hindi);
        final LinearLayout english = (LinearLayout)dialogView.findViewById(R.id.english);
        final RadioButton hindi_r = (RadioButton)dialogView.findViewById(R.id.radio_hindi);
        final RadioButton english_r = (RadioButton)dialogView.findViewById(R.id.radio_english);
        final AlertDialog alert = builder.create();
        alert.show();
        if (LocaleHelper.getLanguage(Home_Dealer.this).equalsIgnoreCase("hi")){
            hindi_r.setChecked(true);
        }else {
            english_r.setChecked(true);
        }
        hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                // The locale is saved first. The picker closes at once, and 500 ms later the HUD
                // is dismissed, finishAffinity clears this task and SplashActivity starts, so
                // every screen inflates again under the new language.
                LocaleHelper.setLocale(Home_Dealer.this,"hi");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        finishAffinity();
                        Intent intent=new Intent(Home_Dealer.this, SplashActivity.class);
                        startActivity(intent);
                    }
                },500);
             alert.dismiss();
            }
        });
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                LocaleHelper.setLocale(Home_Dealer.this,"en");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        finishAffinity();
                        Intent intent=new Intent(Home_Dealer.this, SplashActivity.class);
                        startActivity(intent);
                    }
                },500);
                alert.dismiss();
            }
        });
    }

    /**
     * Item 0 is "file POD" and item 1 is "view filed POD". The chosen index travels as the
     * "ListFiledPod" extra, but PodActivity starts only when ConsineeDialogFragment calls back.
     * The callback's uri argument is ignored.
     */
    private void SetupPodDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                android.R.id.text1);
        arrayAdapter.add(getString(R.string.text_file_pod));
        arrayAdapter.add(getString(R.string.text_view_filed_pod));
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.pod_dialog, null);
        builder.setView(dialogView);

        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setCustomTitle(dialogView).setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                final Intent in = new Intent(Home_Dealer.this, PodActivity.class);
                ConsineeDialogFragment fragment = new ConsineeDialogFragment(Home_Dealer.this, new ConsineeDialogFragment.OnFragmentInteractionListener() {
                    @Override
                    public void onFragmentInteraction(String uri) {
                        in.putExtra("ListFiledPod", which);
                        startActivity(in);
                    }

                });
                fragment.show(getSupportFragmentManager(),
                        "hello1");

            }
        }).show();
    }

    /**
     * Same flow as SetupPodDialog, but the intent also carries "NonGPS" as the string "true", not
     * a boolean, so PodActivity must read it with getStringExtra.
     */
    private void SetupPodForNonGPSDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                android.R.id.text1);
        arrayAdapter.add(getString(R.string.text_file_pod));
        arrayAdapter.add(getString(R.string.text_view_filed_pod));
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.pod_dialog, null);
        builder.setView(dialogView);

        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setCustomTitle(dialogView).setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                final Intent in = new Intent(Home_Dealer.this, PodActivity.class);
                ConsineeDialogFragment fragment = new ConsineeDialogFragment(Home_Dealer.this, new ConsineeDialogFragment.OnFragmentInteractionListener() {
                    @Override
                    public void onFragmentInteraction(String uri) {
                        in.putExtra("ListFiledPod", which);
                        in.putExtra("NonGPS", "true");
                        startActivity(in);
                    }

                });
                fragment.show(getSupportFragmentManager(),
                        "hello1");

            }
        }).show();
    }

    /**
     * Yes runs Logout, which still checks connectivity, and No only closes the dialog.
     */
    @SuppressWarnings("deprecation")
    private void openQuitDialog() {
        android.app.AlertDialog quitDialog = new android.app.AlertDialog.Builder(
                Home_Dealer.this).setMessage(R.string.text_do_you_want_logout)
                .setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logout();
                    }
                }).setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so that every view inflated in this activity goes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void Logout() {
        // Without a connection nothing is sent and no local data is cleared, so the user stays
        // logged in. THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
        // queueing behind them on the serial executor.
        if (Utility.isConnectedToInternet(Home_Dealer.this)) {
            //start unregister service
            RemoveTokenFromServer task = new RemoveTokenFromServer(Home_Dealer.this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            Toast toast = Toast
                    .makeText(
                            Home_Dealer.this,
                            R.string.text_please_check_your_internet,Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the collapsed search row swaps it for the EditText. hideAndShowFilters(false)
        // sets the row visible again and the EditText hidden.
        switch (v.getId()) {
            case R.id.ll_search:
                search.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An inner, non-static class, so it can reach the activity's dialog and startActivity.
     * isSucess means "send another request" and starts true.
     */
    public class RemoveTokenFromServer extends AsyncTask<Context, String, String> {
        Context myContext;
        boolean isSucess = true;


        public RemoveTokenFromServer(Home_Dealer mContext) {
            myContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the HUD is visible for the whole
            // request loop.
            dialog.show();
        }

        @Override
        protected String doInBackground(Context... arg0) {
            StringBuilder builder = new StringBuilder();
            try {
                int num = 0;
                // Each pass sends the whole request again. The loop stops when the reply is "true"
                // or "false", when the num check clears the flag, or at the first exception, which
                // leaves through the catch. num goes up once per pass, so the tenth pass is the
                // last one. That makes at most ten requests.
                while (isSucess) {
                    num++;
                    builder.setLength(0);
                    // The form body carries user name, company id, user id, device id, push
                    // registration id, the user id again as uidm, and a fixed utype. Every value
                    // is URL-encoded as UTF-8.
                    final URL url = new URL(Gtropy.Url_Path + "removedeviceuser_v1/");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try {
                    connection.setRequestMethod("POST");
                    connection.connect();
                    String data = "uname="
                            + URLEncoder.encode(GtropyLocationApplication.getUserName(myContext), "UTF-8");
                    data += "&cid="
                            + URLEncoder.encode(
                            String.valueOf(GtropyLocationApplication
                                    .getWebCompanyId(myContext)), "UTF-8");
                    data += "&rid="
                            + URLEncoder.encode(
                            String.valueOf(GtropyLocationApplication
                                    .getWebUserId(myContext)), "UTF-8");
                    data += "&uimei="
                            + URLEncoder.encode(GtropyLocationApplication
                            .GetDeviceId(myContext), "UTF-8");
                    data += "&ridgcm="
                            + URLEncoder.encode(GtropyLocationApplication
                            .getRegistrationId(myContext), "UTF-8");
                    data += "&uidm="
                            + URLEncoder.encode(String.valueOf(GtropyLocationApplication
                            .getWebUserId(myContext)), "UTF-8");
                    data += "&utype="
                            + URLEncoder.encode("trackAndroidGt", "UTF-8");

                    LogUtils.debug("Url ", "removedeviceuser_v1/");
                    // On pass 10 the flag is cleared before sending, so that request still goes
                    // out but the loop ends after it.
                    if (num >= 10) {
                        isSucess = false;
                        LogUtils.debug(" num ", "" + num);
                    } else {
                        LogUtils.debug(" num ", "" + num);
                    }
                    final DataOutputStream dataOutPutStrem = new DataOutputStream(
                            connection.getOutputStream());
                    // writeBytes keeps only the low byte of each char. The URL-encoded body is
                    // plain ASCII, so it passes unchanged.
                    dataOutPutStrem.writeBytes(data);
                    dataOutPutStrem.flush();
                    dataOutPutStrem.close();
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    try {
                        reader.close();

                    } catch (IOException e) {
                        LogUtils.debug("DeSysnWithServer:", "Execption");
                        isSucess = false;
                        e.printStackTrace();
                    }
                    final String st = builder.toString();
                    LogUtils.debug("DeSysnWithServer:", st);
                    // The comparison ignores case. Both "true" and "false" end the loop with a
                    // null result, so a "false" reply still goes on to local logout. Any other
                    // text, such as an empty reply, causes another pass.
                    if (st.equalsIgnoreCase("true")) {
                        isSucess = false;
                    } else if (st.equalsIgnoreCase("false")) {
                        isSucess = false;
                    }
                    } finally {
                        connection.disconnect();
                    }

                }

                // A null result means the loop ended normally, whether the server answered or ten
                // tries ran out. onPostExecute treats that as success.
                return null;

            } catch (Exception e) {
                LogUtils.debug("DeSysnWithServer:", "Exception Socket " + e.getMessage());
                // Both branches return "NoInternet", so any exception, such as a timeout or an
                // HTTP error on getInputStream, shows the failure toast and keeps the session.
                if (Utility.isConnectedToInternet(Home_Dealer.this)) {
                    isSucess = true;
                    return "NoInternet";
                } else {
                    isSucess = false;
                    return "NoInternet";
                }

            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Dismissing only when showing avoids acting on a HUD that is already gone. A
            // "NoInternet" result leaves every cached value in place.
            if (result != null && result.equals("NoInternet")) {
                Toast.makeText(getApplicationContext(), R.string.text_track_app_unable_to_logout_please_check_your_internet_or_try_again_later, Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Clears the stored session first, then resets the spotlights and sets the
                    // tutorial and first-nav flags to true, so those guides show again after the
                    // next login.
                    Utility.Logout_Task(getApplicationContext());
                    SpotlightSequence.resetSpotlights(myContext);
                    try {
                        if (!Utility.IsReRunEnable(myContext)) {
                            Utility.setReRunTut(myContext, true);
                        }
                        if (!Utility.IsFirstOpenNav(myContext)) {
                            Utility.setFirstOpenNav(myContext, true);
                        }
                    } catch (Exception e) {
                        LogUtils.debug("Exception", "" + e.getMessage());
                    }
                    // The static counters and the cached vehicle, driver, kms, site and
                    // vehicle-lite lists are reset to empty. A later login in the same process
                    // then starts without the previous user's data.
                    VehicleListCardAdapter.countAdapterCall = 1;
                    GtropyLocationApplication.SetVehicleList(new ArrayList<>());
                    GtropyLocationApplication.setDriverList(new ArrayList<>());
                    GtropyLocationApplication.setKmsSummaryList(new ArrayList<>());
                    ArrayList<SiteInfo> sitelist = new ArrayList<SiteInfo>();
                    MainActivity.fromnotification = false;
                    GtropyLocationApplication.SetSiteList(sitelist);
                    GtropyLocationApplication.SetVehicleLite(new ArrayList<>());
                    // The hidden app folder on external storage is deleted recursively. The exists
                    // check then removes the folder itself if it survived.
                    File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy");
                    utils.deleteRecursive(dir);
                    if (dir.exists()) {
                        dir.delete();
                        LogUtils.debug("Deleting The Dir", "Deleting The Dir");
                    }
                    // CLEAR_TOP with NEW_TASK brings MainActivity to the front and removes the
                    // activities above it. finish then ends this screen. Any failure in this block
                    // is only logged, and the user stays on this screen.
                    Intent homeIntent = new Intent(Home_Dealer.this, MainActivity.class);
                    homeIntent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    homeIntent
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeIntent);
                    finish();
                } catch (Exception e) {
                    LogUtils.debug("Clear Exception", e.getMessage());
                }
            }
        }
    }
    /**On Complete Update*/
    private void popupSnackbarForCompleteUpdate() {
        // The snackbar is anchored to drawer_layout and stays until its action is pressed. RESTART
        // calls completeUpdate, which installs the downloaded update and restarts the app.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.drawer_layout),
                "An update has just been downloaded. Click Restart to install", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }
}
