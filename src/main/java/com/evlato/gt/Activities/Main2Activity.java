/*
 * Shows a home menu of tappable tiles that open other screens, after applying the saved color
 * theme and sending logged-out users back to MainActivity. Taps go through one onClick switch.
 * Logout asks for confirmation, then RemoveTokenFromServer posts the user and device identifiers
 * to the server off the main thread. On a recognized reply it clears cached application lists and
 * the local map folder before returning to MainActivity. Back presses share the backcount field
 * with a helper thread, so two presses within about two seconds exit.
 */
package com.evlato.gt.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Ninja.NinjaGeoEvents;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.VehicleLiteInfo;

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
import java.util.LinkedHashMap;
import java.util.List;

public class Main2Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tile views bound in initialise; onClick tells them apart by view id.
     */
    RelativeLayout tracking, registerDevice, profile, Geofences,
            Notifications,Renewals, vehicleServices,
            refueling, support, logout;
    public static String TAG = "NinjaHome";
    /**
     * Back presses counted since the last reset; it returns to 0 on exit or when the DoBackDisable
     * thread fires about two seconds later.
     */
    private int backcount = 0;
    /**
     * Starts true and is cleared by any denied permission in onRequestPermissionsResult; nothing
     * here sets it back to true.
     */
    private boolean permissionsCheck = true;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise this activity's own request.
     */
    private int REQUEST_MULTIPLE_PERMISSIONS = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored position indexes the eight-entry array below, so it must lie in 0..7 or the
        // lookup throws ArrayIndexOutOfBoundsException.
        int themePosition = GtropyLocationApplication.getTheme(this);
        int[] themes = new int[]{R.style.AppTheme_red, R.style.AppTheme_turquoise, R.style.AppTheme_green,
                R.style.AppTheme_blue, R.style.AppTheme_purple, R.style.AppTheme_dark,
                R.style.AppTheme_orange, R.style.AppTheme_grey};
        // Applied before setContentView so the inflated layout picks up the chosen theme's
        // attributes.
        setTheme(themes[themePosition]);
        // The redirect runs before any layout is set, and the return keeps initialise from calling
        // findViewById on views that were never inflated.
        if (!GtropyLocationApplication.isLoggedIn(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_main2);
        initialise();
    }

    /**
     * Gathers each of the seven runtime permissions not yet granted and asks for all of them in
     * one system prompt. It returns true only when all seven are already granted. Answers arrive
     * later in onRequestPermissionsResult under REQUEST_MULTIPLE_PERMISSIONS.
     */
    private boolean checkAndRequestPermissions() {
        int writeSMS = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        int accountManger = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int phoneCallPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        int receiveSms = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (accountManger != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (writeSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        if (receiveSms != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
        }
        if (phoneCallPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Below API 23 permissions are granted at install and requestPermissions does not
            // exist, so no prompt is shown, yet the method still returns false when a permission
            // is reported missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_MULTIPLE_PERMISSIONS);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_MULTIPLE_PERMISSIONS) {
            // The system delivers empty result arrays when the prompt is interrupted, which skips
            // the checks and leaves the activity open.
            if (grantResults.length > 0) {

                // Results for GET_ACCOUNTS, WRITE_EXTERNAL_STORAGE, CAMERA, CALL_PHONE,
                // RECEIVE_SMS and ACCESS_FINE_LOCATION are examined; any other entry, READ_SMS
                // included, falls through every branch.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.GET_ACCOUNTS)) {
                        int getAccountsPermission = grantResults[i];
                        if (getAccountsPermission != PackageManager.PERMISSION_GRANTED) {
                            LogUtils.debug("msg", "accounts granted");
                            permissionsCheck = false;
                        }
                    } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        int writeExternalStoragePermission = grantResults[i];
                        if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                            LogUtils.debug("msg", "storage granted");
                            permissionsCheck = false;
                        }
                    } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        int CameraPermission = grantResults[i];
                        if (CameraPermission != PackageManager.PERMISSION_GRANTED) {
                            LogUtils.debug("msg", "CAMERA granted");
                            permissionsCheck = false;
                        }
                    } else if (permissions[i].equals(Manifest.permission.CALL_PHONE)) {
                        int CallPhonePermission = grantResults[i];
                        if (CallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            LogUtils.debug("msg", "call granted");
                            permissionsCheck = false;
                        }
                    } else if (permissions[i].equals(Manifest.permission.RECEIVE_SMS)) {
                        int ReceiveSmsPermission = grantResults[i];
                        if (ReceiveSmsPermission != PackageManager.PERMISSION_GRANTED) {
                            LogUtils.debug("msg", "sms granted");
                            permissionsCheck = false;
                        }
                    } else if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        int LocationPermission = grantResults[i];
                        if (LocationPermission != PackageManager.PERMISSION_GRANTED) {
                            LogUtils.debug("msg", "location granted");
                            permissionsCheck = false;
                        }
                    }
                }

                // One denial among the examined permissions is enough to close the screen. Because
                // the flag stays false, a later result in this instance finishes it again.
                if (!permissionsCheck) {
                    Toast.makeText(Main2Activity.this, "Give All Permissions",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug("Main2", "on pause called");
    }

    private void initialise() {
        tracking = findViewById(R.id.tracking);
        registerDevice = findViewById(R.id.registerdevice);
        profile = findViewById(R.id.profile);
        Geofences = findViewById(R.id.geofences);
        Notifications = findViewById(R.id.notifications);
        Renewals = findViewById(R.id.renewals);
        vehicleServices = findViewById(R.id.vehicle_service);
        refueling = findViewById(R.id.refueling);
        support = findViewById(R.id.support);
        logout = findViewById(R.id.logout);

        tracking.setOnClickListener(this);
        registerDevice.setOnClickListener(this);
        profile.setOnClickListener(this);
        Geofences.setOnClickListener(this);
        Notifications.setOnClickListener(this);
        Renewals.setOnClickListener(this);
        vehicleServices.setOnClickListener(this);
        refueling.setOnClickListener(this);
        support.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tracking:
                // MainActivity.getStartclass picks the tracking screen to open, and finish removes
                // this menu from the back stack.
                startActivity(new Intent(Main2Activity.this, MainActivity.getStartclass(this)));
                finish();
                break;
            case R.id.registerdevice:
                startActivity(new Intent(this, BarCodeScan.class));
                break;
            case R.id.profile:
                startActivity(new Intent(this, NinjaProfileActivity.class));
                break;
            case R.id.geofences:
               startActivity(new Intent(this, NinjaGeoFenceActivity.class));
                break;
            case R.id.notifications:
                startActivity(new Intent(this, NinjaNotifications.class));
                break;
            case R.id.support:
                startActivity(new Intent(this, NinjaSupportActivity.class));
                break;
            case R.id.logout:
                openQuitDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: the first press makes backcount 1 and shows the hint. A second press before the
        // reset makes it 2, resets it to 0 and exits. If the reset thread runs first, the count
        // starts over at 1.
        ++backcount;
        if (backcount == 2) {
            backcount = 0;
            super.onBackPressed();
        } else {
            final Toast toast = Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT);
            toast.show();
            // Cancels the hint after 1000 ms, sooner than LENGTH_SHORT would remove it; the 500 ms
            // ticks do nothing.
            new CountDownTimer(1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    toast.cancel();
                }
            }.start();
            // Schedules the reset of backcount so that a lone press does not count toward a much
            // later one.
            DoBackDisable();
        }
    }

    /**
     * The Handler binds to the calling thread's looper; since onBackPressed calls this on the main
     * thread, the posted reset writes backcount on the same thread that reads it. The worker only
     * sleeps for 2000 ms, so the UI is not blocked. Each first press starts its own thread.
     */
    public void DoBackDisable() {
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                    }

                });
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    public void run() {
                        backcount = 0;
                    }
                });
            }
        };

        Thread b = new Thread(runnable);
        b.start();
    }

    /**
     * The positive button dismisses the dialog and then runs Logout; the negative button only
     * dismisses it.
     */
    private void openQuitDialog() {
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
        quitDialog.setMessage(getString(R.string.text_do_you_want_logout)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Logout();
            }
        });
        quitDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        quitDialog.show();
    }

    /**
     * With no connection only a toast appears. Otherwise the first-login and first-open-navigation
     * flags are set before the server call, so they remain set even if the server logout later
     * fails.
     */
    public void Logout() {
        if (Utility.isConnectedToInternet(this)) {
            Utility.setFirstLogin(this, true);
            Utility.setFirstOpenNav(this, true);
            // THREAD_POOL_EXECUTOR lets the task run alongside others instead of waiting in
            // AsyncTask's default serial queue.
            new RemoveTokenFromServer(Main2Activity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(Main2Activity.this, getString(R.string.please_check_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inner, non-static task that uses the enclosing activity for its dialog, strings and finish.
     * doInBackground returns null when the server answered "true" or "false" and "NoInternet" on
     * any other outcome, and onPostExecute branches on that value.
     */
    public class RemoveTokenFromServer extends AsyncTask<Context, String, String> {
        /**
         * Loop flag for doInBackground; a recognized reply or a failed reader close clears it.
         */
        boolean isSucess = true;
        /**
         * Created when the task is constructed, on the thread that builds the task, before
         * execution starts.
         */
        ProgressDialog dialog = new ProgressDialog(Main2Activity.this);
        Context myContext;

        public RemoveTokenFromServer(Main2Activity c) {
            myContext = c;
        }

        @Override
        protected void onPreExecute() {
            dialog.setIndeterminate(true);
            // Non-cancelable, so the user cannot dismiss the wait while the request runs;
            // onPostExecute closes it.
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.text_please_wait_while_we_are_logging_out_you_from_server));
            dialog.show();
        }

        @Override
        protected String doInBackground(Context... arg0) {
            StringBuilder builder = new StringBuilder();
            HttpURLConnection con = null;
            try {

                // The loop ends when the body equals "true" or "false", ignoring case, when
                // closing the reader throws, or with "NoInternet" for any other body.
                while (isSucess) {
                    URL url = new URL(Gtropy.Url_Path + "removedeviceuser_v1/");
                    con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("POST");
                    con.connect();
                    DataOutputStream output = null;
                    String userName = GtropyLocationApplication.getUserName(myContext);
                    int cid = GtropyLocationApplication.getWebCompanyId(myContext);
                    int rid = GtropyLocationApplication.getWebUserId(myContext);
                    String uimei = GtropyLocationApplication.GetDeviceId(myContext);
                    String gcmtoken = GtropyLocationApplication.getRegistrationId(myContext);

                    // Form-encoded body with each value URL-encoded as UTF-8, so a user name "a b"
                    // is sent as "uname=a+b"; rid goes out twice, as rid and uidm.
                    // URLEncoder.encode throws NullPointerException on a null value, and the outer
                    // catch turns that into "NoInternet".
                    String postParameters = "uname=" + URLEncoder.encode(userName, "UTF-8") +
                            "&cid=" + URLEncoder.encode(String.valueOf(cid), "UTF-8") +
                            "&rid=" + URLEncoder.encode(String.valueOf(rid), "UTF-8") +
                            "&uimei=" + URLEncoder.encode(uimei, "UTF-8") +
                            "&ridgcm=" + URLEncoder.encode(gcmtoken, "UTF-8") +
                            "&uidm=" + URLEncoder.encode(String.valueOf(rid), "UTF-8") +
                            "&utype=" + URLEncoder.encode("trackAndroidGt", "UTF-8");


                    output = new DataOutputStream(con.getOutputStream());
                    LogUtils.debug(TAG, "Post param is > " + postParameters);
                    // writeBytes keeps only the low byte of each char, which is lossless here
                    // because URL-encoded text is pure ASCII.
                    output.writeBytes(postParameters);
                    output.flush();
                    output.close();
                    InputStream in = con.getInputStream();
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    // Lines are appended without separators, so a reply of "true" followed by a
                    // newline still compares equal to "true".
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
                    String response = builder.toString();
                    LogUtils.debug("DeSysnWithServer >", response);
                    // Both recognized replies end the loop with a null result, so the local logout
                    // in onPostExecute runs whether the server answered true or false.
                    if (response.equalsIgnoreCase("true")) {
                        isSucess = false;
                    } else if (response.equalsIgnoreCase("false")) {
                        isSucess = false;
                    } else {
                        return "NoInternet";
                    }
                }
            } catch (Exception e) {
                LogUtils.debug("DeSysnWithServer:", "Exception Socket");
                // Both branches return "NoInternet", so the failure toast appears whatever the
                // connectivity; only isSucess differs, and the task is already returning.
                if (Utility.isConnectedToInternet(Main2Activity.this)) {
                    isSucess = true;
                    return "NoInternet";
                } else {
                    isSucess = false;
                    return "NoInternet";
                }
            } finally {
                // Runs on every exit path, including the early returns, so the connection is
                // released after each attempt.
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The wait dialog is closed before either outcome is handled.
            if (dialog.isShowing())
                dialog.cancel();
            // On failure nothing local is cleared and the user stays on this screen.
            if (result != null && result.equals("NoInternet"))
                Toast.makeText(getApplicationContext(), getString(R.string.text_track_app_unable_to_logout_please_check_your_internet_or_try_again_later), Toast.LENGTH_LONG).show();
            else {
                // Clears the cached vehicle, driver, summary, site and lite-vehicle lists and the
                // static detail collections. Any exception is only logged and skips the remaining
                // steps, including the navigation below.
                try {
                    Utility.Logout_Task(getApplicationContext());
                    GtropyLocationApplication.SetVehicleList(new ArrayList<>());
                    GtropyLocationApplication.setDriverList(new ArrayList<>());
                    GtropyLocationApplication.setKmsSummaryList(new ArrayList<>());
                    ArrayList<SiteInfo> sites = new ArrayList<SiteInfo>();
                    MainActivity.fromnotification = false;
                    Vehicle_Profile_Ninja.veh_details_list = new ArrayList<>();
                    Vehicle_Profile_Ninja.veh_details_map = new LinkedHashMap<>();
                    NinjaGeoEvents.list = new ArrayList<>();
                    GtropyLocationApplication.SetSiteList(sites);
                    ArrayList<VehicleLiteInfo> vlist = new ArrayList<VehicleLiteInfo>();
                    GtropyLocationApplication.SetVehicleLite(vlist);
                    MainActivity.fromnotification = false;
                    Vehicle_Profile_Ninja.veh_details_list = new ArrayList<>();
                    Vehicle_Profile_Ninja.veh_details_map = new LinkedHashMap<>();
                    NinjaGeoEvents.list = new ArrayList<>();
                    GtropyLocationApplication.SetSiteList(sites);
                    GtropyLocationApplication.SetVehicleLite(vlist);
                    // Removes the ".gtropy" folder under external storage recursively; the
                    // directory itself is deleted again if it still exists afterwards.
                    File maps_root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".gtropy");
                    utils.deleteRecursive(maps_root);
                    if (maps_root.exists()) {
                        maps_root.delete();
                        LogUtils.debug("Deleting The Dir", "Deleting The Dir");
                    }
                    // CLEAR_TOP with NEW_TASK brings MainActivity up over any earlier instance of
                    // it in the task, and finish closes this menu.
                    Intent in = new Intent(Main2Activity.this, MainActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                    finish();
                } catch (Exception e) {
                    LogUtils.debug("Clear Exception", e.getMessage());
                }
            }

        }

    }
	
	 @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is the context this activity actually uses, while
        // LocaleHelper.onAttach receives the unwrapped newBase.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        LocaleHelper.onAttach(newBase);
    }
}
