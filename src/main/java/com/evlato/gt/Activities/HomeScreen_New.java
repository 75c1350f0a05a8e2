/*
 * Hosts the signed-in home screen. Users who are not logged in are sent to MainActivity; everyone
 * else gets the toolbar, the navigation drawer, and a vehicle list or commerce fragment in
 * container_body. Drawer taps go through DoOption, which either swaps the fragment or opens the
 * version toast, the language dialog or the logout confirmation. Each resume creates an
 * AppUpdateManager and registers installStateUpdatedListener, and each pause unregisters it and
 * cancels queued Volley requests. Logout runs RemoveTokenFromServer off the main thread; only if
 * that task ends without an exception does onPostExecute clear the stored session, cached lists
 * and local files and return to MainActivity.
 */
package com.evlato.gt.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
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
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.KmsSummaryActivity;
import com.evlato.gt.Fragments.Common.Messages;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.Fragments.Common.VehicleLite;
import com.evlato.gt.Fragments.Drawer.DrawerFragment_very_basic;
import com.evlato.gt.Fragments.Tcommerse.TEcommerceFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.FetchMyLoc;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.KmsSummary;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.alert.CustomAlertDialogWithYesNo;
import com.evlato.gt.alert.OnNegativeClickListener;
import com.evlato.gt.alert.OnPositiveClickListener;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen_New extends AppCompatActivity {
    private DrawerFragment_very_basic drawerFragment;
    /**
     * Static, so it holds the toolbar of the most recently created logged-in instance. It stays
     * null until onCreate has passed the login check.
     */
    public static Toolbar mToolbar;
    /**
     * Static like mToolbar. It is set to this activity's support fragment manager only in the
     * logged-in branch of onCreate.
     */
    public static FragmentManager Fm;
    /**
     * Counts back presses at the root screen when the commerce provider is 0. Reaching 2 exits,
     * and DoBackDisable sets it back to 0 two seconds after a first press.
     */
    int backcount = 0;
    /**
     * Spinner shown while a language change is applied. It is built only in the logged-in branch
     * of onCreate, so it stays null if the activity was redirected to MainActivity.
     */
    KProgressHUD progressBar;

    /**
     * Request code passed with the immediate update flow started in onResume.
     */
    private static final int APP_UPDATE = 11;
    /**
     * Null until the first onResume creates it, which is why onPause checks it before
     * unregistering.
     */
    AppUpdateManager appUpdateManager;
    //Update State Listener
    InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            // A finished download is not installed until the user taps RESTART in the snackbar,
            // which calls completeUpdate.
            if (state.installStatus()== InstallStatus.DOWNLOADED){
                popupSnackbarForCompleteUpdate();
            } else if (state.installStatus()==InstallStatus.INSTALLED){
                //When status updates are no longer needed, unregister the listener.
                appUpdateManager.unregisterListener(installStateUpdatedListener);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Code to check Logged in or not
        super.onCreate(savedInstanceState);
        // Without a stored login, the activity starts MainActivity with CLEAR_TOP and finishes at
        // once. Everything set up below (toolbar, drawer, progressBar) is then left unassigned.
        if (!GtropyLocationApplication.isLoggedIn(this)) {
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            setContentView(R.layout.activity_home_very_basic);

            //Initial Data
            utils.StaticDisplay = utils.getScreenSize(this);
            // A zero-size rectangle at the screen centre. For a 1080x1920 display it is (540, 960,
            // 540, 960).
            utils.Rectangle = new Rect(utils.StaticDisplay.x / 2, utils.StaticDisplay.y / 2, utils.StaticDisplay.x / 2, utils.StaticDisplay.y / 2);
            Fm = getSupportFragmentManager();
            Fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                }
            });

            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The drawer fragment is declared in the layout, so it is looked up by id rather than
            // created. setUp ties it to the drawer layout and toolbar before item taps are routed
            // to DoOption.
            drawerFragment = (DrawerFragment_very_basic) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
            drawerFragment.setUp(R.id.fragment_navigation_drawer, ((DrawerLayout) findViewById(R.id.drawer_layout)), mToolbar);
            drawerFragment.setDrawerListener(new DrawerFragment_very_basic.FragmentDrawerListener() {
                @Override
                public void onDrawerItemSelected(View view, int position) {
                    DoOption(position);
                }
            });
            // Launch extras choose the first screen. The MainLandingActivity flag opens the
            // commerce fragment under the tag TEcommerceFragment, which onBackPressed looks for.
            // The Messages flag opens position 1, and anything else opens position 0.
            if (getIntent().getBooleanExtra(MainLandingActivity.Tag, false)) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container_body, TEcommerceFragment.newInstance("", ""), "TEcommerceFragment")
                        .commit();
            } else if (getIntent().getBooleanExtra(Messages.class.getName(), false)) {
                DoOption(1);
            } else {
                DoOption(0);
            }
            progressBar = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.please_wait))
                    .setCancellable(false);
        }
    }

    @Override
    public void onBackPressed() {

        // Back is handled in priority order. An open drawer is closed first. A visible TECommerce
        // fragment pops normally. A visible TEcommerceFragment is left according to the commerce
        // provider. At the root, back either needs a double press (provider 0) or returns to
        // MainLandingActivity.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TECommerce");
        Fragment fragment1 = getSupportFragmentManager().findFragmentByTag("TEcommerceFragment");

        if (drawerFragment.chkdraweropen()) {
            drawerFragment.HideDrawer();

        } else if (fragment != null && fragment.isVisible()) {
            super.onBackPressed();
        } else if (fragment1 != null && fragment1.isVisible()) {
            // Provider 0 keeps the default back behaviour. Any other value sends the user to
            // MainLandingActivity and closes this screen instead.
            if (GtropyLocationApplication.getTCOmmerceProvider(HomeScreen_New.this) == 0) {
                super.onBackPressed();
            } else {
                Intent i = new Intent(this, MainLandingActivity.class);
                startActivity(i);
                finish();
            }
        } else {
            if (GtropyLocationApplication.getTCOmmerceProvider(HomeScreen_New.this) == 0) {
                // Trace: the first press makes backcount 1, shows the toast and starts the
                // two-second reset. A second press inside that window makes it 2, resets it to 0
                // and exits. After the window it is 0 again, and the cycle starts over.
                backcount++;
                if (backcount == 2) {
                    backcount = 0;
                    super.onBackPressed();
                } else {
                    final Toast toast = Toast.makeText(this, getString(R.string.text_press_again_to_exit), Toast.LENGTH_SHORT);
                    toast.show();
                    //Cancel the toast after a second
                    new CountDownTimer(1000, 500) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            toast.cancel();
                        }
                    }.start();
                    DoBackDisable();
                }
            } else {
                Intent i = new Intent(this, MainLandingActivity.class);
                startActivity(i);
                finish();
            }
        }
    }

    // Resets the back press counter after two seconds
    public void DoBackDisable() {
        // The Handler is created on the calling main thread. Its final post therefore runs
        // backcount = 0 on the same thread where onBackPressed changes the counter.
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                try {
                    // The wait happens on a new background thread so the main thread is not
                    // blocked. The counter is reset only after the sleep ends.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        backcount = 0;
                    }
                });
            }
        };
        new Thread(r).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
        // Checked on every resume. As long as the launching intent carries the Messages flag,
        // returning to this activity reopens position 1; onCreate handles the first launch the
        // same way.
        if (this.getIntent().getBooleanExtra(Messages.class.getName(), false)){
            DoOption(1);
        }
        } catch (Exception e){
            LogUtils.debug("hello",""+e.getMessage());
        }
        // App Update
        try {
            // A new manager is created and the listener registered on every resume. This pairs
            // with the unregister call in onPause.
            appUpdateManager = AppUpdateManagerFactory.create(this);
            //Listener For Update State
            appUpdateManager.registerListener(installStateUpdatedListener);
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            //Checking update available or not
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                // An available update starts the IMMEDIATE flow, which blocks use of the app until
                // it finishes. The flow is started with request code APP_UPDATE.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE){
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, APP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else if (appUpdateInfo.installStatus()==InstallStatus.DOWNLOADED){
                    //An update was already downloaded; offer to install it.
                    popupSnackbarForCompleteUpdate();
                } else if (appUpdateInfo.installStatus()==InstallStatus.INSTALLED){
                    //When status updates are no longer needed, unregister the listener.
                    appUpdateManager.unregisterListener(installStateUpdatedListener);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume. The null check covers a pause that comes
        // before any manager was created.
        if (appUpdateManager != null) appUpdateManager.unregisterListener(installStateUpdatedListener);
        // This drops every pending Volley request, including the "Home_Kms" summary request. A
        // summary still loading when the activity pauses never arrives, and its dialog closes.
        GtropyLocationApplication.getInstance(this).cancelAllPandingRequests();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the options menu has no items even though true is returned.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Routes a drawer position to its action. Positions 0 and 1 swap fragments, and which list
     * each one gets depends on the stored userType. Positions 2 to 4 leave fragment null, so
     * neither the container nor the toolbar title changes. Unknown positions do nothing.
     */
    public void DoOption(int position) {
        Fragment fragment = null;

        // Default title, kept only when VehicleLite is chosen.
        String title = "Searched Vehicle List";

        switch (position) {
            case 0:

                String utype = Utility.GetSharedPreferences(this).getString("userType", "");
                // Example: userType "2" gets VehicleLite titled "Searched Vehicle List" at
                // position 0, and VehicleListActivity titled "Vehicle List" at position 1. Any
                // other userType, including a missing one read as "", gets the reverse.
                if (utype.equals("2")) {
                    fragment = new VehicleLite();
                } else {
                    fragment = new VehicleListActivity();
                    title = "Vehicle List";
                }

                break;
            case 1:

                String utyp = Utility.GetSharedPreferences(this).getString("userType", "");
                if (utyp.equals("2")) {
                    fragment = new VehicleListActivity();
                    title = "Vehicle List";
                } else {
                    fragment = new VehicleLite();
                }
                break;
            case 2:
                try {
                    PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    String versionName = pinfo.versionName;
                    // The version comes from the installed package info. If the lookup fails, the
                    // error is only printed and no toast appears.
                    Toast.makeText(this, getString(R.string.text_you_are_using_version) + pinfo.versionName + getString(R.string.text_of_locate_application), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                OpenLanguageDialog();
                break;
            case 4:
                // HONEYCOMB is API 11. On that level or older, logout starts at once; on newer
                // versions it starts only after the positive button of the confirmation dialog.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                    Logout();
                } else {
                    //Open Alert Dialog for Logout And Do Logout in onPostExecute Method.
                    openQuitDialog();
                }
                break;
            default:
                break;
        }
        // Only a chosen fragment replaces container_body. The transaction is not added to the back
        // stack, so back does not return to the previous list.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_body, fragment);
            transaction.commit();
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Shows the language picker with the current choice checked. A stored language of "hi" checks
     * Hindi; anything else checks English.
     */
    private void OpenLanguageDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = (LayoutInflater) HomeScreen_New.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.language_layout, null);
        alertDialog.setView(view);

        LinearLayout hindi = view.findViewById(R.id.hindi);
        LinearLayout english = view.findViewById(R.id.english);

        RadioButton hindi_btn = view.findViewById(R.id.radio_hindi);
        RadioButton english_btn = view.findViewById(R.id.radio_english);

        final AlertDialog alert = alertDialog.create();
        alert.show();

        if (LocaleHelper.getLanguage(this).equalsIgnoreCase("hi")) {
            hindi_btn.setChecked(true);
        } else {
            english_btn.setChecked(true);
        }

        hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping a row stores the new locale and closes the dialog. After 500 ms it hides
                // the spinner, finishes every activity in the task and starts SplashActivity, so
                // the app is rebuilt under the chosen language.
                progressBar.show();

                LocaleHelper.setLocale(HomeScreen_New.this, "hi");

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.dismiss();
                        finishAffinity();
                        Intent intent = new Intent(HomeScreen_New.this, SplashActivity.class);
                        startActivity(intent);
                    }
                }, 500);

                alert.dismiss();
            }
        });

        // Same sequence as the Hindi row, with "en" as the locale.
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressBar.show();

                LocaleHelper.setLocale(HomeScreen_New.this, "en");

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.dismiss();
                        finishAffinity();
                        Intent intent = new Intent(HomeScreen_New.this, SplashActivity.class);
                        startActivity(intent);
                    }
                }, 500);

                alert.dismiss();
            }
        });

    }

    /**
     * Opens a map of all vehicles after three checks. Google Play services must be available: a
     * fixable error shows the platform's error dialog, and any other error shows a toast. The
     * cached vehicle list must not be empty. The device location then decides between opening
     * AxesWholeVehicleMapActivity directly and offering a choice.
     */
    public void mapView() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, 0);
                dialog.show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.text_please_check_your_google_play_services_in_order_to_run_this_app, Toast.LENGTH_LONG).show();
            }
        } else {
            ArrayList<VehicleInfo> _list = GtropyLocationApplication.GetVehicleList();
            if (_list == null || _list.size() == 0) {
                Toast.makeText(getApplicationContext(), "Vehicle List Empty, please refresh the list.", Toast.LENGTH_LONG).show();
            } else {
                FetchMyLoc _myloc = new FetchMyLoc(getApplicationContext());
                LatLng myLoc = _myloc.getMyCoordinates();
                // A missing location, or one whose latitude is exactly 0.0, skips the choice
                // dialog. That dialog's radius option reads myLoc's coordinates.
                if (myLoc == null || myLoc.latitude == 0.0 || myLoc.latitude == 0.0) {
                    Intent ii = new Intent(getApplicationContext(), AxesWholeVehicleMapActivity.class);

                    startActivity(ii);
                } else {
                    ShowTheDefaultMapViewDialog(myLoc);
                }
            }
        }
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private void HideTheKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Lets the user pick the plain whole-fleet map (defMap) or a radius search around myLoc
     * (cusMap). myLoc must be non-null, because the radius path reads its coordinates.
     */
    public void ShowTheDefaultMapViewDialog(final LatLng myLoc) {
        final Dialog dialogForMapView = new Dialog(this);
        dialogForMapView.setContentView(R.layout.custom_defualtmap);
        dialogForMapView.setTitle("Select Map Type");
        dialogForMapView.show();

        (dialogForMapView.findViewById(R.id.defMap)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(getApplicationContext(), AxesWholeVehicleMapActivity.class);
                startActivity(ii);

                dialogForMapView.dismiss();
            }
        });
        (dialogForMapView.findViewById(R.id.cusMap)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passed as a plain map request: no vehicle, near set to false and _activity set
                // to 0.
                ShowTheKMRadiusDialog(myLoc, null, false, 0);
                dialogForMapView.dismiss();
            }
        });
    }

    /**
     * Asks for a radius, then opens a map activity with myLoc, the radius text and the near flag
     * as extras. MyRadius is sent exactly as typed, so it can be an empty string.
     */
    public void ShowTheKMRadiusDialog(final LatLng myLoc, final VehicleInfo v, final boolean near, final int _activity) {
        final Dialog dialogForEnteringRadius = new Dialog(this);
        dialogForEnteringRadius.setContentView(R.layout.cutom_vicinity);
        dialogForEnteringRadius.setTitle("Nearby KM Range");
        dialogForEnteringRadius.show();

        Button cancelKM = ((Button) dialogForEnteringRadius.findViewById(R.id.CancelKM));
        Button submitOK = ((Button) dialogForEnteringRadius.findViewById(R.id.SubmitOk));
        cancelKM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForEnteringRadius.dismiss();
            }
        });
        submitOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText entered_radiusEditText = ((EditText) dialogForEnteringRadius.findViewById(R.id.DialogBoxRadiusEditText));
                // The keyboard is hidden before the next activity starts.
                HideTheKeyboard();
                String entered_radius = entered_radiusEditText.getText().toString();
                Class<?> cc = AxesWholeVehicleMapActivity.class;
                // Target choice: _activity 0 with a non-empty radius opens
                // AxesWholeVehicleMapActivity. An empty radius, or any other _activity, opens
                // NearByVehicleMapActivity. Example: from the map-type dialog (_activity 0),
                // typing 5 gives the whole-vehicle map, while leaving the box empty gives the
                // nearby map.
                if (_activity == 0 && entered_radius.length() > 0) {
                    cc = AxesWholeVehicleMapActivity.class;
                } else {
                    cc = NearByVehicleMapActivity.class;
                }
                Intent ii = new Intent(HomeScreen_New.this, cc);

                ii.putExtra("MyLocLat", myLoc.latitude);
                ii.putExtra("MyLocLng", myLoc.longitude);
                ii.putExtra("MyRadius", entered_radius);
                ii.putExtra("NearBy", near);

                startActivity(ii);
                dialogForEnteringRadius.dismiss();
            }
        });

    }

    /**
     * Loads per-vehicle distance totals and shows them in KmsSummaryActivity. The blocking dialog
     * is shown first and closed on every outcome: success, error, cancellation, or no connection,
     * which shows TapToRetry instead.
     */
    public void GetKmsSummaryVolley() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.text_please_wait_getting_the_complete_details_from_server));
        progressDialog.show();

        // A slow link only triggers a warning; the request is still sent.
        if (!Utility.isConnectedFast(this)) {
            Toast.makeText(this, R.string.text_you_are_using_slow_interne_it_might_take_more_time_to_load, Toast.LENGTH_LONG).show();
        }

        if (Utility.isConnectedToInternet(this)) {

            final ArrayList<KmsSummary> kmsSummaryList = new ArrayList<KmsSummary>();

            try {

                // The path segments are, in order: company id, the current timezone offset, user
                // id.
                final String url = new String(Gtropy.Url_Path + "mobiledata/getkmsdata/" + GtropyLocationApplication.getWebCompanyId(this) + "/" + Utility.getCurrentTimezoneOffset() + "/" + GtropyLocationApplication.getWebUserId(this));
                StringRequest jsObjRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is cancelled before parsing, so a malformed body still
                            // closes it. A parse failure is then only logged.
                            progressDialog.cancel();
                            JSONArray array = new JSONArray(response.toString());
                            LogUtils.debug("data", String.valueOf(array));
                            // Each object must hold all seven keys. A missing key throws
                            // JSONException, which stops the loop but keeps the rows already
                            // added. An empty array adds nothing and leaves the current screen in
                            // place, because the fragment swap happens inside the loop.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject mainobj = array.getJSONObject(i);

                                String Vehicle = mainobj.getString("Vehicle");
                                String Driver = mainobj.getString("Driver");
                                String Mobile = mainobj.getString("Mobile");
                                String Odometer = mainobj.getString("Odometer");
                                String Today = mainobj.getString("Today");
                                String Yesterday = mainobj.getString("Yesterday");
                                String Month = mainobj.getString("Month");
                                // The row number is the 1-based array index, so the third object
                                // gets 3.
                                KmsSummary summary = new KmsSummary(i + 1, Vehicle, Driver, Mobile, Odometer, Today, Yesterday, Month);
                                kmsSummaryList.add(summary);
                                // These steps run once per row. With three rows, the list is
                                // stored three times and KmsSummaryActivity replaces the container
                                // three times.
                                GtropyLocationApplication.setKmsSummaryList(kmsSummaryList);
                                KmsSummaryActivity kmssummary = new KmsSummaryActivity();
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.container_body, kmssummary);
                                transaction.commit();
                                getSupportActionBar().setTitle("Kms Summary");

                            }

                        } catch (JSONException e) {
                            LogUtils.debug("Error", String.valueOf(e));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        Toast.makeText(HomeScreen_New.this, R.string.text_error_in_retrieving_data, Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    public void cancel() {
                        // Cancelled by onPause: neither listener runs, so the dialog is closed here.
                        super.cancel();
                        progressDialog.cancel();
                    }
                };

                // Each try has a 90,000 ms timeout and uses Volley's default retry count and
                // backoff multiplier.
                jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                        90000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                GtropyLocationApplication.getInstance(this).addToRequestQueue(jsObjRequest, "Home_Kms");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressDialog.cancel();
            // Offline, the retry screen is added to the back stack, so back returns to the
            // previous content.
            TapToRetry tapToRetry = new TapToRetry();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.container_body, tapToRetry);
            transaction.commit();
        }
    }

    private void openQuitDialog() {
        // Yes runs Logout; No takes no further action.
        CustomAlertDialogWithYesNo alertDialogWithYesNo = new CustomAlertDialogWithYesNo(HomeScreen_New.this, getString(R.string.log), getResources().getString(R.string.yes), getResources().getString(R.string.no), new OnPositiveClickListener() {
            @Override
            public void onDialogPositiveClick() {
                //Do Logout.
                Logout();
            }
        }, new OnNegativeClickListener() {
            @Override
            public void onDialogNegativeClick() {

            }
        });
        alertDialogWithYesNo.show();
        alertDialogWithYesNo.setText();
    }

    /**
     * Offline, the user stays signed in and only sees a toast. Online, the server-side removal
     * runs on the thread pool, and its result decides in onPostExecute whether local data is
     * cleared. The empty Context array is passed because the task reads the context stored by its
     * constructor.
     */
    public void Logout() {
        if (Utility.isConnectedToInternet(this)) {
            RemoveTokenFromServer removetoken = new RemoveTokenFromServer(this);
            removetoken.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[0]);

        } else {
            Toast.makeText(this, this.getString(R.string.please_check_internet), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Asks the server to drop this device's registration for the user, posting up to ten times.
     * Afterwards it clears local session data unless the attempt ended in an exception.
     */
    public class RemoveTokenFromServer extends AsyncTask<Context, String, String> {

        /**
         * Created with the activity as its owner when the task object is built, and closed in
         * onPostExecute.
         */
        ProgressDialog dialog = new ProgressDialog(HomeScreen_New.this);
        Context myContext;
        /**
         * Loop flag for doInBackground: true keeps posting, false ends the loop.
         */
        boolean isSucess = true;

        public RemoveTokenFromServer(HomeScreen_New homeScreen) {
            myContext = homeScreen;
        }

        @Override
        protected void onPreExecute() {
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.text_please_wait_while_we_are_logging_out_you_from_server));
            dialog.show();
        }

        @Override
        protected String doInBackground(Context... params) {

            StringBuilder sb = new StringBuilder();

            try {
                int num = 0;
                // Each pass posts the logout form once. The loop stops when the pass's body equals
                // "true" or "false" (case ignored), when reading fails on close, or when num
                // reaches 10: the tenth pass is the last request.
                while (isSucess) {
                    num++;
                    // Cleared at the start of each pass, so only the latest response's body is
                    // compared.
                    sb.setLength(0);
                    URL url = new URL(Gtropy.Url_Path + "removedeviceuser_v1/");

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.connect();

                    // Form body: user name, company id, web user id (sent as both rid and uidm),
                    // device id, push registration id, and a fixed client type. Each value is
                    // URL-encoded. A null from any of the string getters would throw and end the
                    // task as "NoInternet".
                    String data = "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(myContext), "UTF-8");
                    data += "&cid=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebCompanyId(myContext)), "UTF-8");
                    data += "&rid=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)), "UTF-8");
                    data += "&uimei=" + URLEncoder.encode(GtropyLocationApplication.GetDeviceId(myContext), "UTF-8");
                    data += "&ridgcm=" + URLEncoder.encode(GtropyLocationApplication.getRegistrationId(myContext), "UTF-8");
                    data += "&uidm=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)), "UTF-8");
                    data += "&utype=" + "trackAndroidGt";

                    LogUtils.debug("Url ", data + "");
                    if (num >= 10) {
                        isSucess = false;
                        LogUtils.debug(" num ", "" + num);
                    } else {
                        LogUtils.debug(" num ", "" + num);
                    }

                    try {
                    // The body is written, then the whole response is read into one string with
                    // its line breaks dropped. The connection is closed in finally whether or not
                    // this succeeds.
                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    wr.writeBytes(data);
                    wr.flush();
                    wr.close();
                    InputStream is = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    try {
                        reader.close();

                    } catch (IOException e) {
                        LogUtils.debug("DeSysnWithServer:", "Execption");
                        isSucess = false;
                        e.printStackTrace();
                    }
                    } finally {
                        conn.disconnect();
                    }
                    String finalResult = sb.toString();
                    LogUtils.debug("DeSysnWithServer:", finalResult);

                    // Both "true" and "false" end the loop, and both lead to the same local
                    // logout. Any other body sends the form again on the next pass.
                    if (finalResult.equalsIgnoreCase("true")) {

                        isSucess = false;

                    } else if (finalResult.equalsIgnoreCase("false")) {
                        isSucess = false;
                    }
                }

            } catch (Exception e) {
                // Any exception (network, I/O or encoding) returns "NoInternet" in both branches,
                // so onPostExecute keeps the session.
                LogUtils.debug("DeSysnWithServer:", "Exception Socket " + e.getMessage());
                if (Utility.isConnectedToInternet(HomeScreen_New.this)) {
                    isSucess = true;
                    return "NoInternet";
                } else {
                    isSucess = false;
                    return "NoInternet";
                }

            }

            // null means the loop ended without an exception, whatever the last body was. This
            // includes ten passes with neither "true" nor "false", and onPostExecute treats every
            // such case as a completed logout.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed first, so neither outcome leaves it on screen.
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            if (result != null && result.equals("NoInternet")) {
                Toast.makeText(getApplicationContext(), getString(R.string.text_track_app_unable_to_logout_please_check_your_internet_or_try_again_later), Toast.LENGTH_LONG).show();
            } else {
                // Clears the stored session and replaces every cached list with an empty one, so
                // the next login starts without old vehicles, drivers, sites or summaries.
                try {
                    Utility.Logout_Task(getApplicationContext());
                    ArrayList<VehicleInfo> list = new ArrayList<VehicleInfo>();
                    GtropyLocationApplication.SetVehicleList(list);
                    GtropyLocationApplication.setDriverList(new ArrayList<>());
                    ArrayList<KmsSummary> kmsSummaryList = new ArrayList<>();
                    GtropyLocationApplication.setKmsSummaryList(kmsSummaryList);
                    ArrayList<SiteInfo> siteList = new ArrayList<SiteInfo>();
                    MainActivity.fromnotification = false;
                    GtropyLocationApplication.SetSiteList(siteList);
                    GtropyLocationApplication.SetVehicleLite(new ArrayList<>());

                    // Removes the hidden .gtropy folder in external storage. deleteRecursive runs
                    // first, and the extra delete removes the folder itself if it still exists.
                    File gtropyDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy");
                    utils.deleteRecursive(gtropyDir);
                    if (gtropyDir.exists()) {
                        gtropyDir.delete();
                        LogUtils.debug("Deleting The Dir", "Deleting The Dir");
                    }
                    // The login screen starts with CLEAR_TOP and NEW_TASK, and this activity
                    // finishes, so back does not lead to the signed-in home.
                    Intent ii = new Intent(HomeScreen_New.this, MainActivity.class);
                    ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(ii);
                    HomeScreen_New.this.finish();

                } catch (Exception e) {
                    // A failure partway through is only logged. The user stays on this screen with
                    // whatever had been cleared before the failure.
                    LogUtils.debug("Clear Exception", e.getMessage());
                }
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }



    /**
     * Shows a snackbar offering to install a downloaded update.
     */
    private void popupSnackbarForCompleteUpdate() {
        // Anchored on the drawer layout and shown until dismissed. RESTART calls completeUpdate,
        // which installs the downloaded update and restarts the app.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.drawer_layout),"An update has just been downloaded. Click Restart to install", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> {
            appUpdateManager.completeUpdate();
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }
}
