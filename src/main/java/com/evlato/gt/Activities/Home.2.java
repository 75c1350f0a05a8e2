package com.evlato.gt.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.Messages;
import com.evlato.gt.Fragments.Drawer.DrawerFragment;
import com.evlato.gt.Fragments.Tcommerse.TEcommerceFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DonutProgress;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleClusterInfo;

// Main activity: sets up the theme, dashboard views, location client, drawer navigation
// and the initial fragment or notification display.
public class Home extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, ClusterManager.OnClusterClickListener<VehicleClusterInfo>, ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo> {
    KProgressHUD dialog;
    public static ImageView home_icon;
    public myCurrentLocation glocation;
    public static Toolbar mToolbar = null;
    private Boolean fromDashboard;
    private int dashboardposition;
    private GoogleApiClient client;
    private DrawerFragment drawerFragment;
    private DrawerLayout drawerLayout;
    private KProgressHUD dialog_link,progressBar,progressDialog,pdialog;
    private RelativeLayout realtive_layout_donuts;
    private LinearLayout dropdown_down;
    private LinearLayout dropdown_up;
    private Boolean default_search;

    static DonutProgress donutProgress_running, donutProgress_idle, donutProgress_unreachable, donutProgress_all;
    public static EditText search;
    public static FragmentManager Fm;
    public static LinearLayout llSearch;
    private RelativeLayout mapContainer;
    private static TextView vehicleno;

    private LinearLayout routeMapperContainer;
    private LatLng position;
     SharedPreferences settings;
     String  frommap;
     String RegIDGCM;
    private Boolean vehicleList;
     boolean onCreate ;
    private static Home homeInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(GtropyLocationApplication.getThemenew(getApplicationContext())==0){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                View decor = getWindow().getDecorView();
                int flags = decor.getSystemUiVisibility();
                // Overwriting the read value with 0 clears every system UI flag, including a
                // light-status-bar flag set under the light theme.
                flags = 0;
                decor.setSystemUiVisibility(flags);
            }
            getWindow().setNavigationBarColor(ContextCompat
                   .getColor(this,  R.color.black2));


            getWindow().setStatusBarColor(ContextCompat
                    .getColor(this, R.color.black2));
        }

        else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                // OR-ing keeps the existing flags and adds dark status-bar icons plus a hidden
                // navigation bar; both flags need API 23, hence the version check.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            }
            getWindow().setNavigationBarColor(ContextCompat
                    .getColor(this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat
                    .getColor(this, R.color.dashboard_bg));
        }


                Log.d("STREET","this is executed");

        LogUtils.debug("Home", "Theme ?" + GtropyLocationApplication.getThemenew(this));

        int theme = GtropyLocationApplication.getThemenew(this);
        int[] themeres = {R.style.AppTheme_Dark, R.style.AppTheme_Light};
        // The theme value indexes a two-entry array, so 0 selects the dark style and 1 the light
        // style; any other value throws ArrayIndexOutOfBoundsException.
        int currenttheme = themeres[theme];
        // The theme is applied before setContentView so that every view inflated below picks up
        // the chosen style.
        setTheme(currenttheme);
        // Without a login the activity redirects and finishes before any layout is set, so none of
        // the view lookups below run.
        if (!GtropyLocationApplication.isLoggedIn(this)) {
            Intent notLoggedInIntent = new Intent(this, MainActivity.class);
            notLoggedInIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(notLoggedInIntent);
            finish();
        } else {
            // The static instance is only set on the logged-in path.
            homeInstance = this;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                setContentView(R.layout.activity_home_main_4);

            else
                setContentView(R.layout.activity_home_main);

            // Hiding Soft Keyboard Initially..
            hideSoftKeyboard();

            // An empty or "0" idle time counts as unset and triggers
            // setDashboardPositionsPreference.
            if(Utility.getVehicleIdleTime(this).equals("") || Utility.getVehicleIdleTime(this).equalsIgnoreCase("0")){
                setDashboardPositionsPreference();
            }
            // These HUDs are only built here, not shown; setCancellable(false) means the user
            // cannot dismiss them while they are visible.
            progressBar = KProgressHUD.create(Home.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.please_wait))
                    .setCancellable(false);
            dialog_link = KProgressHUD.create(Home.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.text_please_wait_getting_data))
                    .setCancellable(false);
            progressDialog = KProgressHUD.create(Home.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.text_please_wait_getting_the_coordinates_from_the_server))
                    .setCancellable(false);
            pdialog = KProgressHUD.create(Home.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.please_wait))
                    .setCancellable(false);
            dialog = KProgressHUD.create(Home.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.text_refreshing_the_map_getting_the_latest_data))
                    .setCancellable(false);
            realtive_layout_donuts = (RelativeLayout) findViewById(R.id.relative_layout_donuts);
            dropdown_down = (LinearLayout) findViewById(R.id.dropdown_down);
            dropdown_up = (LinearLayout) findViewById(R.id.dropdown_up);
            DisplayMetrics metrics = new DisplayMetrics();
            //getting the metrics of the device
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Only exactly high-density screens get these margins, which are raw pixels rather
            // than dp; the cast requires the donut layout's parent to be a FrameLayout.
            if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) realtive_layout_donuts.getLayoutParams();  // store the original parameters here
                params.setMargins(100, 55, 0, 0);
                realtive_layout_donuts.setLayoutParams(params); // then set it again

            }

            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            donutProgress_running = (DonutProgress) findViewById(R.id.donut_progress_running);
            donutProgress_idle = (DonutProgress) findViewById(R.id.donut_progress_idle);
            donutProgress_unreachable = (DonutProgress) findViewById(R.id.donut_progress_unreachable);
            donutProgress_all = (DonutProgress) findViewById(R.id.donut_progress_all);
            llSearch = (LinearLayout) findViewById(R.id.ll_search);
            llSearch.setOnClickListener(this);

            // Extra keys must match the sender character for character, including the space and
            // capitals; missing extras fall back to false and position 0.
            fromDashboard = getIntent().getBooleanExtra("From DashBoard", false);
            dashboardposition = getIntent().getIntExtra("PositionDashboard", 0);


            search = (EditText) findViewById(R.id.vehicleListSearch);

            vehicleno=(TextView)findViewById(R.id.numberofVeh) ;
            vehicleno.setVisibility(View.GONE);
            vehicleno.setEnabled(false);
            search.setSelected(false);


            SharedPreferences pref = Utility.GetSharedPreferencesLogin(Home.this);
            // -1 means "remember" was never stored, so the current credentials are saved once with
            // flag 1 and later launches skip this.
            int pos = pref.getInt("remember", -1);
            if (pos == -1) {
                saveUsernamePassword(GtropyLocationApplication.getUserName(Home.this), GtropyLocationApplication.getPassword(Home.this), 1);
            }

            // Resolution Specific function
            utils.StaticDisplay = utils.getScreenSize(this);

            // Setting the static Rectangle to the centre of the screen..
            utils.Rectangle = new Rect(utils.StaticDisplay.x / 2, utils.StaticDisplay.y / 2, utils.StaticDisplay.x / 2, utils.StaticDisplay.y / 2);
            // Getting the Support Fragment Manager
            Fm = getSupportFragmentManager();
            Fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {

                }
            });
            // The client is built only once per instance.
            if (client == null) {
                client = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(Bundle bundle) {
                                // The early return happens only when both fine and coarse
                                // permission are denied; either one is enough to continue.
                                if (ActivityCompat.checkSelfPermission(Home.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Home.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                // The last known location can be null, for example when no fix has
                                // been recorded yet, so it is only logged when present.
                                Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(client);
                                if (mLastLocation != null) {
                                    LogUtils.debug("getLatitude", "---------------" + mLastLocation.getLatitude());
                                    LogUtils.debug("getLongitude", "------------" + mLastLocation.getLongitude());
                                }
                            }

                            @Override
                            public void onConnectionSuspended(int i) {

                            }
                        })
                        .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(ConnectionResult connectionResult) {
                                LogUtils.debug("connectionResult", "" + connectionResult.toString());
                            }
                        })
                        // Api to be used here is Location Services.
                        .addApi(LocationServices.API)
                        .build();
            }

            // Creating instances..
            glocation = new myCurrentLocation();
            // Getting the current location..
            glocation.getLocation();
            settings = Utility.GetSharedPreferences(this);
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mToolbar.setNavigationIcon(R.drawable.ic_menu_dr);

            home_icon = (ImageView) findViewById(R.id.toolbar_home);
            setSupportActionBar(mToolbar);
            home_icon.setVisibility(View.VISIBLE);
            home_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            default_search = getIntent().getBooleanExtra("Dashboard", false);
            // The drawer fragment is declared in the layout, so this lookup depends on
            // setContentView having run above.
            drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
            drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
            drawerFragment.setDrawerListener(new DrawerFragment.FragmentDrawerListener() {

                @Override
                public void onDrawerItemSelected(View view, int position) {
                    // A union login takes precedence over the KmsSummary role; otherwise the role
                    // decides which option set receives the position, so the index must suit that
                    // set.
                    if (GtropyLocationApplication.getLoginType
                            (Home.this) == utils.UNIONVEHICLE) {
                        DoOptionUnion(position);
                    } else if (settings.getBoolean("UserRole_KmsSummary", false)) {
                        vehicleList = true;
                        DoOption(position);
                    } else {
                        vehicleList = true;
                        DoOption1(position);
                    }

                }
            });



            // INVISIBLE hides the search controls but keeps their space in the toolbar layout.
            if (GtropyLocationApplication.getLoginType(Home.this) == utils.UNIONVEHICLE) {
                home_icon.setVisibility(View.GONE);
                llSearch.setVisibility(View.INVISIBLE);
                search.setVisibility(View.INVISIBLE);

                DoOptionUnion(0);
            } else {
                // Only the first matching branch runs, in this order: default search, dashboard
                // position, settings, landing-page flag, messages, default page 2, then the
                // default.
                if (default_search) {
                    if (settings.getBoolean("UserRole_KmsSummary", false)) {
                        DoOption(6);
                    } else {
                        DoOption1(5);
                    }
                } else if (fromDashboard)
                    if (settings.getBoolean("UserRole_KmsSummary", false)) {
                        DoOption(dashboardposition);
                    } else {
                        DoOption1(dashboardposition);
                    }
                else if (getIntent().getStringExtra("Settings") != null && getIntent().getStringExtra("Settings").equals("Settings")) {
                    DoOption(2);
                } else if (getIntent().getBooleanExtra(MainLandingActivity.Tag, false)) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_body, TEcommerceFragment.newInstance("", ""), "TEcommerceFragment").commit();
                } else if (getIntent().getBooleanExtra(Messages.class.getName(), false))
                    DoOption(1);
                else if(Utility.getDefaultpage(this)==2){
                    DoOption(12);
                } else {
                    // Handling the Defalt Operation..
                    DoOption(0);
                }
            }
            // RegIDGCM is assigned inside the log argument, and Java evaluates arguments before
            // the call, so the field is set whether or not the message is printed.
            LogUtils.debug("id", RegIDGCM = GtropyLocationApplication.getRegistrationId(getApplicationContext()));

            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {

                }
            });


            mapContainer = (RelativeLayout) findViewById(R.id.mapContainer);
            // The map container starts hidden.
            mapContainer.setVisibility(View.GONE);


            routeMapperContainer = (LinearLayout) findViewById(R.id.routeMapperContainer);
            frommap = "Yes";

            getIdsOfMapViewWidgets();

            // This check runs after the initial fragment was chosen, so a notification replaces
            // R.id.container on top of it and Back returns to that fragment; the extra key must
            // match the sender's spelling exactly.
            if(getIntent()!=null && getIntent().getStringExtra("isNotificaiton")!=null){
                String str=getIntent().getStringExtra("isNotificaiton");
                Log.e("NOTIFYTAG", str);
                hideAndShowFilters(false);
                FragmentTransaction objTransaction = getSupportFragmentManager().beginTransaction();
                objTransaction.replace(R.id.container, new Messages(str,true,true));
                objTransaction.addToBackStack(null);
                objTransaction.commit();
                // getSupportActionBar is non-null here because the toolbar was installed with
                // setSupportActionBar above.
                getSupportActionBar().setTitle("Notification");
            }
        }
    }
}
