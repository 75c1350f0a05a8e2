/*
 * Hosts the dashboard screen: it applies the saved locale, builds a toolbar and navigation drawer
 * coloured by the theme setting, and loads a DashboardActivity fragment into its container. Drawer
 * picks show the app version, call GtropyLocationApplication.ReachUs, start logout, or open Home
 * with the picked position. mapView checks location permission and Play Services, then offers a
 * map-choice dialog that can lead to a radius dialog, and each path ends by starting a map
 * activity. Logout is confirmed, then RemoveTokenFromServer posts the device details to the server
 * on a pool thread and, when it finishes, clears cached lists and the external ".gtropy" directory
 * and restarts MainActivity. Static fields expose the latest instance, the toolbar and a
 * visibility flag to other classes.
 */
package com.evlato.gt.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Adapter.VehicleListCardAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Drawer.DrawerFragmentDashboard;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.FetchMyLoc;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.SpotlightSequence;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.alert.CustomAlertDialogWithYesNo;
import com.evlato.gt.alert.OnNegativeClickListener;
import com.evlato.gt.alert.OnPositiveClickListener;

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

public class DashBoardHomeActivity extends AppCompatActivity {

    /**
     * True only between onStart and onStop, so other classes can check whether this screen is
     * currently visible.
     */
    public static boolean active = false;
    /**
     * Assigned in onCreate and held statically so other classes can reach the toolbar;
     * onBackPressed clears its title.
     */
    public static Toolbar toolbar;
    public static TextView toolbar_title;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 10;
    private Fragment fragment;
    /**
     * Set to the latest instance in onCreate and returned by getActivityInstance; nothing in this
     * class clears it again.
     */
    private static DashBoardHomeActivity dashboardhomeactivity;
    private DrawerFragmentDashboard drawerFragment;
    /**
     * Loaded in onCreate; its role flag picks the drawer listener, and the logout cleanup writes
     * "livemap" through it.
     */
    SharedPreferences settings;
    /**
     * Last coordinates from FetchMyLoc, refreshed on each mapView call that reaches the location
     * lookup.
     */
    LatLng l;
    /**
     * Progress HUD shown in RemoveTokenFromServer.onPreExecute and dismissed in onPostExecute; it
     * is not cancellable, so it stays up until the request loop ends.
     */
    KProgressHUD dialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper before the activity uses it, so every
        // resource lookup resolves in the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_home);
        dialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(this.getString(R.string.ser_out))
                .setCancellable(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is emptied; a separate toolbar_title TextView inside the toolbar
        // carries visible text.
        toolbar.setTitle("");

        dashboardhomeactivity = DashBoardHomeActivity.this;

        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Theme value 0 gives the black1 background; any other value gives bluelight.
        if (GtropyLocationApplication.getThemenew(DashBoardHomeActivity.this)==0)
        toolbar.setBackgroundColor(getResources().getColor(R.color.black1));
        else
            toolbar.setBackgroundColor(getResources().getColor(R.color.bluelight));
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);
        settings = Utility.GetSharedPreferences(DashBoardHomeActivity.this);

        // The drawer fragment is declared in the layout, so it is looked up by id rather than
        // created; setUp needs it present.
        drawerFragment = (DrawerFragmentDashboard)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        if (GtropyLocationApplication.getThemenew(DashBoardHomeActivity.this)==0)
          drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        else
            drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        // With the KmsSummary role the fixed actions (version, contact, logout) sit at positions
        // 7, 8 and 9; without it they sit at 6, 7 and 8. Every other position goes to Home.
        if (settings.getBoolean("UserRole_KmsSummary", false)) {
            drawerFragment.setDrawerListener(new DrawerFragmentDashboard.FragmentDrawerListener() {

                @Override
                public void onDrawerItemSelected(View view, int position) {
                    if (position ==7) {
                        showtoast();
                    }
                    else if (position == 8) {
                        reachus();
                    }
                    else if (position == 9) {
                        Logout();
                    }
                    else {
                        // Home receives the raw drawer position under "PositionDashboard" together
                        // with the "From DashBoard" flag set to true.
                        Intent i = new Intent(DashBoardHomeActivity.this, Home.class);
                        i.putExtra("From DashBoard", true);
                        i.putExtra("PositionDashboard", position);
                        startActivity(i);
                    }
                }
            });
        }
             else
            {
                drawerFragment.setDrawerListener(new DrawerFragmentDashboard.FragmentDrawerListener() {

                    @Override
                    public void onDrawerItemSelected(View view, int position) {
                        if (position == 6) {
                            showtoast();
                        }
                        else if (position == 7) {
                            reachus();
                        }
                        else if (position == 8) {
                            Logout();
                        }
                        else {
                            Intent i = new Intent(DashBoardHomeActivity.this, Home.class);
                            i.putExtra("From DashBoard", true);
                            i.putExtra("PositionDashboard", position);
                            startActivity(i);
                        }
                    }
                });
            }

        // replace leaves this fragment alone in the container under the tag "DashBoardActivity"; a
        // failure is only printed, leaving the container empty.
        try {
            fragment = new DashboardActivity();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container_dashboard, fragment, "DashBoardActivity");
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        active=true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active=false;
    }

    /**
     * At API level HONEYCOMB or below, logout starts at once without a confirmation dialog; later
     * versions ask first.
     */
    private void Logout() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            logout();
        } else {
            openQuitDialog();
        }
    }

    private void openQuitDialog() {

        // Only the positive button does anything: it runs logout. The negative handler is empty.
        CustomAlertDialogWithYesNo builder = new CustomAlertDialogWithYesNo(DashBoardHomeActivity.this, getString(R.string.log), getResources().getString(R.string.yes), getResources().getString(R.string.no), new OnPositiveClickListener() {

            @Override
            public void onDialogPositiveClick() {
                LogUtils.debug("logout ", "Method called yes");
                logout();

            }
        }, new OnNegativeClickListener() {
            @Override
            public void onDialogNegativeClick() {
            }
        });
        builder.show();
        builder.setText();
    }

    /**
     * Only connectivity is checked before the request starts. When offline, a toast is shown and
     * no local data is cleared. THREAD_POOL_EXECUTOR keeps the task from queueing behind other
     * AsyncTasks on the default serial executor.
     */
    public void logout() {
        LogUtils.debug("logout ", "Method called");
        if (Utility.isConnectedToInternet(this)) {
            new DashBoardHomeActivity.RemoveTokenFromServer(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(this, R.string.intern, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns null before the first onCreate and may return an instance that has already finished.
     */
    public static DashBoardHomeActivity getActivityInstance() {
        return dashboardhomeactivity;
    }

    private void reachus() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            GtropyLocationApplication.ReachUs(DashBoardHomeActivity.this);
        } else {
            GtropyLocationApplication.ReachUs(DashBoardHomeActivity.this);
        }
    }

    /**
     * Returns true when CALL_PHONE is already granted. Otherwise, on API 23 and later it requests
     * the permission with code 10 and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean requestPhonePermission() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        final String CallPhone = Manifest.permission.CALL_PHONE;


        if (ContextCompat.checkSelfPermission(DashBoardHomeActivity.this, CallPhone) != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(CallPhone);


        if (!listPermissionsNeeded.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
            return false;
        }
        return true;
    }

    /**
     * The message is the version name placed between two string resources; if the package lookup
     * fails, the stack trace is printed and no toast appears.
     */
    private void showtoast() {

        try
        {

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;

            Toast.makeText(this, getString(R.string.vers)+pInfo.versionName+getString(R.string.apl), Toast.LENGTH_LONG).show();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Without fine-location permission this only asks for it and returns; a grant makes
     * onRequestPermissionsResult call mapView again, so the flow resumes from the top.
     */
    public void mapView() {

        if (ActivityCompat.checkSelfPermission(DashBoardHomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            // A recoverable Play Services problem shows the system error dialog with request code
            // 0; any other failure shows a toast, and no map opens in either case.
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
            if (resultCode != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0).show();
                } else {
                    Toast.makeText(getApplicationContext(), this.getString(R.string.g_play), Toast.LENGTH_LONG).show();
                }
            } else {

                ArrayList<VehicleInfo> vehicleList = GtropyLocationApplication.GetVehicleList();

                // A null or empty cached vehicle list stops here with a toast, so neither map
                // dialog opens.
                if (vehicleList != null && vehicleList.size() != 0) {
                    FetchMyLoc myLoc = new FetchMyLoc(this.getApplicationContext());
                    l = myLoc.getMyCoordinates();
                    // A location with a non-zero latitude leads to the map-choice dialog; a null
                    // location, or one with latitude 0, opens the whole-vehicle map directly.
                    if (l != null && l.latitude != 0 && l.latitude != 0) {
                        ShowTheDefaultMapViewDialog(l);
                    } else {
                        Intent intent = new Intent(this.getApplicationContext(), AxesWholeVehicleMapActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this.getApplicationContext(), this.getString(R.string.v_ref), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Uses the same request code 10 as the phone request, so onRequestPermissionsResult tells them
     * apart by permission name, not by code.
     */
    private boolean requestLocationPermission() {
        List<String> locPermissionsNeeded = new ArrayList<>();
        final String LocAccept = Manifest.permission.ACCESS_FINE_LOCATION;

        if (ContextCompat.checkSelfPermission(DashBoardHomeActivity.this, LocAccept) != PackageManager.PERMISSION_GRANTED)
            locPermissionsNeeded.add(LocAccept);

        if (!locPermissionsNeeded.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(locPermissionsNeeded.toArray(new String[locPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);

            }
            return false;
        }
        return true;
    }

    /**
     * Shows a choice between the default whole-vehicle map and a custom radius search around
     * myLoc. The layout follows the same theme value as the toolbar, 0 giving the dark variant.
     */
    public void ShowTheDefaultMapViewDialog(LatLng myLoc) {

        final Dialog dialogForMapView = new Dialog(this);
        dialogForMapView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fixes the window at 750 by 750 pixels; the transparent background lets the layout's own
        // drawing show instead of the default dialog frame.
        dialogForMapView.getWindow().setLayout(750, 750);
        dialogForMapView.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        if (GtropyLocationApplication.getThemenew(this)==0)
        dialogForMapView.setContentView(R.layout.custom_defaultmap_dark);
        else
            dialogForMapView.setContentView(R.layout.custom_defaultmap_light);

        dialogForMapView.show();

        dialogForMapView.findViewById(R.id.defMap).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AxesWholeVehicleMapActivity.class);
                startActivity(i);
                dialogForMapView.dismiss();
            }
        });

        dialogForMapView.findViewById(R.id.cusMap).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the radius dialog with no vehicle, near false and _activity 0, so the
                // chosen target depends only on whether a radius is typed.
                ShowTheKMRadiusDialog(myLoc, null, false, 0);
                dialogForMapView.dismiss();
            }
        });
    }

    /**
     * Routes to a map activity after the user enters a radius. With _activity 0 and a non-empty
     * entry, for example "5", it opens AxesWholeVehicleMapActivity with Near false and MyRadius
     * "5". An empty entry, or any non-zero _activity, opens NearByVehicleMapActivity with Near
     * true.
     */
    public void ShowTheKMRadiusDialog(final LatLng myLoc, VehicleInfo v, final boolean near, int _activity) {
        final Dialog dialogForEnteringRadius = new Dialog(this);
        dialogForEnteringRadius.setContentView(R.layout.cutom_vicinity);
        dialogForEnteringRadius.setTitle(this.getString(R.string.km_ran));
        dialogForEnteringRadius.show();
        final Button CancelKM = (Button) dialogForEnteringRadius.findViewById(R.id.CancelKM);
        final Button SubmitOk = (Button) dialogForEnteringRadius.findViewById(R.id.SubmitOk);

        CancelKM.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogForEnteringRadius.dismiss();
            }
        });

        SubmitOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final Intent intent;
                EditText alertEditText = (EditText) dialogForEnteringRadius.findViewById(R.id.DialogBoxRadiusEditText);
                // The keyboard is hidden before the next activity starts, while the field still
                // has focus and a window token.
                HideTheKeyboard();
                String MyRadius = alertEditText.getText().toString();
                String StateCity = "";
                Boolean NearBy = false;
                if (_activity == 0 && MyRadius.length() > 0) {

                    NearBy = false;
                    intent = new Intent(DashBoardHomeActivity.this, AxesWholeVehicleMapActivity.class);

                } else {
                    NearBy = true;
                    intent = new Intent(DashBoardHomeActivity.this, NearByVehicleMapActivity.class);
                }

                // Coordinates travel as strings and StateCity is always empty here. "NearBy"
                // carries the near argument, while "Near" carries the choice made above.
                intent.putExtra("MyLocLat", String.valueOf(myLoc.latitude));
                intent.putExtra("MyLocLng", String.valueOf(myLoc.longitude));
                intent.putExtra("MyRadius", MyRadius);
                intent.putExtra("StateCity", StateCity);
                intent.putExtra("NearBy", near);
                intent.putExtra("Near", NearBy);
                startActivity(intent);
                dialogForEnteringRadius.dismiss();

            }
        });
    }

    /**
     * Each returned permission is handled by name. A location grant reruns mapView, and a phone
     * grant calls ReachUs. An empty grantResults, as when the request is interrupted, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS && grantResults.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        LogUtils.debug("msg", "location granted");
                        mapView();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please give location permission for map", Toast.LENGTH_SHORT).show();
                    }
                } else if (permissions[i].equals(Manifest.permission.CALL_PHONE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        LogUtils.debug("msg", "location granted");

                        GtropyLocationApplication.ReachUs(DashBoardHomeActivity.this);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please give call permission", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Uses the focused view's window token; when no view has focus, nothing happens.
     */
    private void HideTheKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * After the default back handling, the toolbar title is cleared and the static
     * DashboardActivity.created flag is reset to false.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        toolbar.setTitle("");
        DashboardActivity.created = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending requests held by the application instance are cancelled whenever this screen
        // pauses.
        GtropyLocationApplication.getInstance(this).cancelAllPandingRequests();
    }

    /**
     * Inner, non-static task, so it reads the activity's dialog and settings fields and calls its
     * methods. isSucess starts true and keeps the request loop running.
     */
    public class RemoveTokenFromServer extends AsyncTask<Context, String, String> {
        Context myContext;
        boolean isSucess = true;

        public RemoveTokenFromServer(Context myContext) {
            this.myContext = myContext;
        }

        @Override
        protected void onPreExecute() {
            LogUtils.debug("logout ", "RemoveTokenFromServer");
            LogUtils.debug("RemoveTokenFromServer", "" + GtropyLocationApplication.getRegistrationId(getApplicationContext()));

            dialog.show();
        }

        @Override
        protected String doInBackground(Context... params) {

            // One builder is reused for every attempt and emptied at the top of each pass, so only
            // the latest response is compared.
            StringBuilder sb = new StringBuilder();
            try {
                // Repeats the request until the server answers "true" or "false"
                while (isSucess) {
                    sb.setLength(0);
                    // These names are the form parameter keys for the POST body.
                    String cid = "cid", rid = "rid", uimei = "uimei", ridgcm = "ridgcm", uidm = "uidm", utype = "utype";
                    URL url = new URL(Gtropy.Url_Path + "removedeviceuser_v1/");
                    // Form-encoded body: text values are URL-encoded as UTF-8, and numeric ids go
                    // through String.valueOf. Both rid and uidm carry the web user id.
                    String params1 = "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(myContext), "UTF-8") + "&" + cid + "=" + String.valueOf(GtropyLocationApplication.getWebCompanyId(myContext)) + "&" + rid + "=" + String.valueOf(GtropyLocationApplication.getWebUserId(myContext)) + "&" + uimei + "=" + URLEncoder.encode(GtropyLocationApplication.GetDeviceId(myContext), "UTF-8") + "&" + ridgcm + "=" + URLEncoder.encode(GtropyLocationApplication.getRegistrationId(getApplicationContext()), "UTF-8") + "&" + uidm + "=" + String.valueOf(GtropyLocationApplication.getWebUserId(myContext)) + "&" + utype + "=trackAndroidGt";
                    LogUtils.debug("params", params1);

                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    try {
                        con.setRequestMethod("POST");
                        con.connect();
                        DataOutputStream output = new DataOutputStream(con.getOutputStream());
                        output.writeBytes(params1);
                        output.flush();
                        output.close();

                        // Lines are appended without separators, so a body of "true" followed by a
                        // newline compares as "true".
                        InputStream inputStr = con.getInputStream();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStr));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        // A failure while closing the reader sets isSucess false, so the loop ends
                        // after this pass.
                        try {
                            reader.close();
                        } catch (IOException e) {
                            LogUtils.debug("DeSysnWithServer:", "Execption");
                            isSucess = false;
                            e.printStackTrace();
                        }
                    } finally {
                        con.disconnect();
                    }

                    String resultFinal = sb.toString();
                    LogUtils.debug("DeSysnWithServer:", resultFinal);
                    // A reply of "true" or "false" ends the loop. Any other body, including an
                    // empty one, leaves isSucess true, and the request is posted again at once
                    // with no delay.
                    if (resultFinal.equalsIgnoreCase("true")) {
                        isSucess = false;
                    } else if (resultFinal.equalsIgnoreCase("false")) {
                        isSucess = false;
                    }
                }
                return null;
            } catch (final Exception e) {
                LogUtils.debug("DeSysnWithServer:", "Exception Socket");
                if (!Utility.isConnectedToInternet(DashBoardHomeActivity.this)) {
                    isSucess = true;
                    return "NoInternet";
                } else {
                    isSucess = false;
                    return e.toString();
                }
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            // The HUD is dismissed only while the activity is not finishing and the HUD is still
            // showing.
            if (!isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                // isSucess is false both after a "true"/"false" answer and after a failure while
                // online. In either case the result string is shown here as is.
                if (!isSucess) {
                    Toast.makeText(myContext, result, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // "NoInternet" stops with a toast and skips all local cleanup, so the user stays
            // logged in. Any other result, null after a server answer or exception text, goes on
            // to clear the session.
            if (result != null && result.equals("NoInternet")) {
                Toast.makeText(getApplicationContext(), R.string.un_out, Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Resets the spotlight tutorial and sets
                    // VehicleListCardAdapter.countAdapterCall back to 1 before the session data is
                    // cleared.
                    SpotlightSequence.resetSpotlights(myContext);
                    VehicleListCardAdapter.countAdapterCall=1;

                    // The tutorial and navigation flags are set only when not already set. The
                    // inner try keeps a failure here from skipping the rest of the cleanup.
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

                    LogUtils.debug("Logout", "Cleaning");
                    // After Logout_Task, each cached list is replaced with a new empty list rather
                    // than null, so later readers see an empty list.
                    Utility.Logout_Task(getApplicationContext());
                    GtropyLocationApplication.SetVehicleList(new ArrayList<VehicleInfo>());
                    GtropyLocationApplication.setDriverList(new ArrayList<>());
                    GtropyLocationApplication.setKmsSummaryList(new ArrayList<>());

                    ArrayList<SiteInfo> m_SiteInfo = new ArrayList<SiteInfo>();
                    MainActivity.fromnotification=false;
                    GtropyLocationApplication.SetSiteList(m_SiteInfo);
                    GtropyLocationApplication.SetVehicleLite(new ArrayList<>());
                    // The ".gtropy" directory under external storage is removed recursively, and
                    // then deleted itself if it still exists.
                    final File MapxusUrlDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy");

                    // The "livemap" preference is set to 1, but only when settings was loaded.
                    if (settings != null) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("livemap",1);
                        editor.apply();
                    }
                    utils.deleteRecursive(MapxusUrlDir);

                    if (MapxusUrlDir.exists()) {
                        MapxusUrlDir.delete();
                        LogUtils.debug("Deleting The Dir", "Deleting The Dir");
                    }
                    LogUtils.debug("logout", "Deleting The Dir");
                    Intent i = new Intent(DashBoardHomeActivity.this, MainActivity.class);

                    // CLEAR_TOP with NEW_TASK brings MainActivity up in place of the activities
                    // above it, and finishing this screen keeps Back from returning to the
                    // dashboard.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(i);

                    DashBoardHomeActivity.this.finish();
                } catch (Exception ex) {
                    LogUtils.debug("Clear Exception", ex.getMessage());
                }

            }
        }
    }
}
