/*
 * Runs the launch screen and then chooses which screen opens next. onCreate starts Firebase,
 * resets two stored flags, reads this package's version into static fields and, for a logged-in
 * user, shows a logo image stored on external storage along with the stored user name. onResume
 * then takes one of two paths. If the stored force-logout status is "0", it sets that status to
 * "1" and runs forceLogout, which clears cached data and the ".gtropy" folder and opens
 * MainActivity. Otherwise a background thread waits briefly, routes by login type, commerce
 * provider, authentication and theme, finishes the splash and may open PopupActivity.
 */
package com.evlato.gt.Activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evlato.gt.Adapter.VehicleListCardAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Services.OnClearFromRecentService;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.SpotlightSequence;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class SplashActivity extends AppCompatActivity {

    ImageView centerLogo;
    RelativeLayout splash_bg;
    private String TAG = "Splash";
    /**
     * Filled from PackageInfo.versionName in onCreate and stays null until the splash has run
     * once.
     */
    public static String APP_VERSION;
    /**
     * The integer versionCode turned into text, so a versionCode of 42 becomes "42".
     */
    public static String APP_VERSION_NUMBER;
    SharedPreferences settings;
    /**
     * Set by isLogoExists to the logo file path; onCreate reads it only after isLogoExists has
     * returned true.
     */
    File dir;
    TextView userName_tv;
    /**
     * The four slide-in animation resources that getStyle picks from.
     */
    private static int[] styles = {R.anim.slide_in_bottom, R.anim.slide_in_top, R.anim.slide_in_left,
            R.anim.slide_in_right};

    /**
     * Returns a random slide-in animation resource from styles; nextInt(styles.length) gives any
     * index in the array. A new Random is created on every call.
     */
    public static int getStyle()
    {
        Random random = new Random();
        int i = random.nextInt(styles.length);
        return styles[i];
    }

    @Override
    protected void attachBaseContext (Context base){
        // Passes the base context through LocaleHelper.onAttach before the activity is built, so
        // the activity runs on the context that helper returns.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches the Crashlytics instance and initializes Firebase on this context before the
        // layout is set.
        FirebaseCrashlytics.getInstance();
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        settings = Utility.GetSharedPreferences(this);
        // Both stored flags go back to "0" every time the splash is created.
        Utility.setHitDuePaymentStatus("0",SplashActivity.this);
        Utility.setBusinessCardRepositioning("0",SplashActivity.this);

        PackageInfo pInfo = null;
        try {
            // Looks up this app's own package info with no extra flags (0).
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //check is service already running
        isMyServiceRunning(OnClearFromRecentService.class);
        APP_VERSION =  pInfo.versionName;
        APP_VERSION_NUMBER = ""+ pInfo.versionCode;
        LogUtils.debug("APP_VERSION",APP_VERSION);
        LogUtils.debug("APP_VERSION_NUMBER",APP_VERSION_NUMBER);

        centerLogo = (ImageView) findViewById(R.id.centerLogo);
        splash_bg = (RelativeLayout) findViewById(R.id.splash_bg);
        userName_tv = (TextView) findViewById(R.id.userName);

        // Because && stops early, isLogoExists is not called and dir is not set when the user is
        // not logged in; the layout's default logo then stays.
        if (GtropyLocationApplication.isLoggedIn(getApplicationContext()) && isLogoExists())
        {
            LogUtils.debug("ImageLogo", "Exists");
            centerLogo.setImageDrawable(Drawable.createFromPath(dir.getAbsolutePath()));
        }
        else {
            LogUtils.debug("ImageLogo dosen't ","Exists");
        }

        String customer_name = GtropyLocationApplication.getUserName(this);
        // The name view keeps its layout text when no user name is stored.
        if (customer_name != null)
            userName_tv.setText(customer_name);

    }

    /**
     * Builds the path "/.axestrack/logo.png" under the external storage root, stores it in dir and
     * returns whether that file exists; each call replaces dir, and both onCreate and the onResume
     * thread call it.
     */
    public boolean isLogoExists(){
        dir = new File((Environment.getExternalStorageDirectory()).getPath()  + "/.axestrack/logo.png");
        LogUtils.debug("", dir.getAbsolutePath() + "");
        LogUtils.debug("", dir.getName() + "");
        return dir.exists();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Gtropy.mFirebaseAnalytics.setCurrentScreen(this, "Splash", "Splash");
        // The thread is only built here; it starts just in the else branch below, so a forced
        // logout never runs the routing.
        Thread t = new Thread() {
            public void run() {
                try {
                    // The 2000 ms pause happens only when the logged-in logo is present, so users
                    // without it move on at once.
                    if (GtropyLocationApplication.isLoggedIn(getApplicationContext()) && isLogoExists())
                        sleep(2000);

                    // Login type 4 routes to SocketVerify when not authenticated, to
                    // ChooseThemeActivity when no theme is stored and the login type is non-zero,
                    // and to Main2Activity otherwise.
                    if ( GtropyLocationApplication.getLoginType(SplashActivity.this) == 4) {
                        LogUtils.debug(TAG, "in here");
                        if (!GtropyLocationApplication.isAuthenticated(SplashActivity.this)) {
                            LogUtils.debug("Splash", "Authenticated");
                            startActivity(new Intent(SplashActivity.this, SocketVerify.class));
                        } else if (!GtropyLocationApplication.checktheme(SplashActivity.this) && GtropyLocationApplication.getLoginType(SplashActivity.this) != 0)
                            startActivity(new Intent(SplashActivity.this, ChooseThemeActivity.class));
                        else
                            startActivity(new Intent(SplashActivity.this, Main2Activity.class));
                    } else {
                        // With provider 0 a logged-in user goes to the authentication and theme
                        // checks, and a logged-out user goes straight to the class given by
                        // MainActivity.getStartclass.
                        if (GtropyLocationApplication.getTCOmmerceProvider(SplashActivity.this) == 0) { // for service show all
                            if (GtropyLocationApplication.isLoggedIn(SplashActivity.this)) {
                                if (GtropyLocationApplication.isAuthenticated(SplashActivity.this)) {
                                    LogUtils.debug("Splash", "Authenticated");
                                    if (!GtropyLocationApplication.checktheme(SplashActivity.this) && GtropyLocationApplication.getLoginType(SplashActivity.this) != 0) {
                                        startActivity(new Intent(SplashActivity.this, ChooseThemeActivity.class));
                                    } else {
                                        startActivity(new Intent(SplashActivity.this, MainActivity.getStartclass(SplashActivity.this)));
                                    }
                                }
                                else {
                                    startActivity(new Intent(SplashActivity.this, SocketVerify.class));
                                }
                            } else {
                                startActivity(new Intent(SplashActivity.this, MainActivity.getStartclass(SplashActivity.this)));
                            }
                        } else {// for Tcommerce show main landing activity

                            // For any other provider the login status is not checked;
                            // authentication alone decides between the theme or landing screens
                            // and SocketVerify.
                            if (GtropyLocationApplication.isAuthenticated(SplashActivity.this)) {
                                LogUtils.debug("Splash", "Authenticated");
                                if (!GtropyLocationApplication.checktheme(SplashActivity.this) && GtropyLocationApplication.getLoginType(SplashActivity.this) != 0) {
                                    startActivity(new Intent(SplashActivity.this, ChooseThemeActivity.class));
                                } else {
                                    startActivity(new Intent(SplashActivity.this, MainLandingActivity.class));
                                }
                            }
                            else {
                                startActivity(new Intent(SplashActivity.this, SocketVerify.class));
                            }
                        }

                    }
                    // Finishing after the next screen starts keeps the splash out of the back
                    // history.
                    finish();

                    // The popup check runs after finish, still on this background thread, so
                    // PopupActivity opens on top of the screen just started.
                    showPopup();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        // Runs at most once per stored "0". Writing "1" first means the next resume takes the
        // normal path: "0" leads to logout now, and "1" starts the thread.
        if(Utility.getForceLogoutStatus(this).equalsIgnoreCase("0")){
            Utility.setForceLogoutStatus("1",SplashActivity.this);
            Utility.setRatingStatus("0",SplashActivity.this);
            forceLogout();
        }
        else{
            t.start();
        }
        }

    /**
     * Resets the tutorial flags and adapter counter, clears in-memory lists through
     * GtropyLocationApplication, runs Utility.Logout_Task, marks livemap as 1, deletes the
     * ".gtropy" folder, then opens MainActivity and closes the splash.
     */
    public void forceLogout() {
        try {
            SpotlightSequence.resetSpotlights(SplashActivity.this);
            VehicleListCardAdapter.countAdapterCall = 1;
            // Each flag is written as true only when it currently reads false.
            if (!Utility.IsReRunEnable(SplashActivity.this))
                Utility.setReRunTut(SplashActivity.this, true);

            if (!Utility.IsFirstOpenNav(SplashActivity.this))
                Utility.setFirstOpenNav(SplashActivity.this, true);

            LogUtils.debug("Logout", "Cleaning");

            Utility.Logout_Task(getApplicationContext());
            GtropyLocationApplication.SetVehicleList(new ArrayList<>());
            GtropyLocationApplication.setDriverList(new ArrayList<>());
            GtropyLocationApplication.setKmsSummaryList(new ArrayList<>());
            ArrayList<SiteInfo> SitesList = new ArrayList<SiteInfo>();
            MainActivity.fromnotification = false;
            GtropyLocationApplication.SetSiteList(SitesList);
            GtropyLocationApplication.SetVehicleLite(new ArrayList<>());

            // This local dir hides the field and points to a different folder, ".gtropy", not the
            // logo path.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy" );
            // settings is null only if onCreate has not set it; in that case the livemap value is
            // not written.
            if(settings!=null){
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("livemap",1);
                editor.apply();
            }
            // Deletes the folder contents recursively, then removes the folder itself if it still
            // exists.
            utils.deleteRecursive(dir);
            if (dir.exists()) {
                dir.delete();
                LogUtils.debug("Deleting The Dir", "Deleting The Dir");
            }
            LogUtils.debug("logout", "Deleting The Dir");
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            // setFlags replaces any earlier flags with CLEAR_TOP, and addFlags then adds NEW_TASK,
            // so the intent carries both.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SplashActivity.this.startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showPopup(){
        // The stored popup URL is read twice, and it passes when it contains either scheme prefix
        // anywhere in the text.
        if(Utility.GetPopUpURL(getApplicationContext()).contains("http://") || Utility.GetPopUpURL(getApplicationContext()).contains("https://")){
            Intent serviceIntent = new Intent(this, PopupActivity.class);
            startActivity(serviceIntent);
        }
    }

    /**
     * Scans every running service the system reports (limit Integer.MAX_VALUE) and returns true on
     * the first whose class name equals the fully qualified name of serviceClass, else false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
