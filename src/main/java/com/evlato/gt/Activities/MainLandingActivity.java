/*
 * Serves as the home screen for a logged-in user: it applies the saved colour theme, sends users
 * who are not logged in to MainActivity, and shows a one-time tutorial popup fetched from the
 * server. Eight tiles route to other screens, to logout or to settings. Logout runs in stages:
 * Logout resets local flags, RemoveTokenFromServer posts the device de-registration in the
 * background, and on a usable reply clears cached lists and stored files before restarting
 * MainActivity. The fields backcount and mydata are shared between callbacks, and the "popup"
 * preference decides whether the tutorial is fetched again.
 */
package com.evlato.gt.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.DialogFragments.TcomTutorialListFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.tcom.DataTutorialCards;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainLandingActivity extends AppCompatActivity implements View.OnClickListener {

    public static String Tag = "MainTag";
    /**
     * Tiles bound in initalise; onClick tells them apart by view id, not by these fields.
     */
    RelativeLayout one, two, three, four, five, six, seven, eight;
    /**
     * Back presses counted since the last reset; onBackPressed exits at 2, and DoBackDisable sets
     * it back to 0 about two seconds after a first press.
     */
    private int backcount = 0;
    DataTutorialCards dataTutorialCards;
    /**
     * Last non-empty response body of the tutorial call; an empty or absent body leaves the
     * previous value, initially "".
     */
    private String mydata = "";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private int REQUEST_MULTIPLE_PERMISSIONS = 11;
    /**
     * Starts true and is set false when any tracked permission comes back denied; while false the
     * activity finishes after the permission result.
     */
    private boolean permissionsCheck = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored theme index selects from appStyles, so it must lie in 0..7 (for example 3
        // gives AppTheme_blue); any other value throws ArrayIndexOutOfBoundsException.
        int themeId = GtropyLocationApplication.getTheme(this);
        int[] appStyles = new int[]{R.style.AppTheme_red, R.style.AppTheme_turquoise, R.style.AppTheme_green,
                R.style.AppTheme_blue, R.style.AppTheme_purple, R.style.AppTheme_dark, R.style.AppTheme_orange, R.style.AppTheme_grey};
        // The theme is set before setContentView so the inflated views pick up its styles.
        setTheme(appStyles[themeId]);

        // A user who is not logged in goes to MainActivity; returning here skips setting the
        // layout and binding tiles for an activity that is already finishing.
        if (!GtropyLocationApplication.isLoggedIn(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_main_landing);
        LogUtils.debug("my data ", "hello " + new Gson().toJson(dataTutorialCards));
        // The tutorial is fetched only until it has been shown once: a successful show stores
        // "data" under "popup", and Logout clears it back to "".
        if (!Utility.getDefaultString(MainLandingActivity.this, "popup").equalsIgnoreCase("data")) {
            CallTutorialApi();
        }
        initalise();
    }

    /**
     * Collects each permission among camera, fine location, accounts, external storage write, SMS
     * read/receive and phone call that is not yet granted. If any are missing it requests them all
     * in one dialog on API 23+ and returns false; it returns true only when every one is granted.
     */
    private boolean checkAndRequestPermissions() {

        int read_SMS = ContextCompat.checkSelfPermission(MainLandingActivity.this, Manifest.permission.READ_SMS);
        int accounts = ContextCompat.checkSelfPermission(MainLandingActivity.this, Manifest.permission.GET_ACCOUNTS);
        int phone_state = ContextCompat.checkSelfPermission(MainLandingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int call_permission = ContextCompat.checkSelfPermission(MainLandingActivity.this, Manifest.permission.CALL_PHONE);
        int reciving_permission = ContextCompat.checkSelfPermission(MainLandingActivity.this, Manifest.permission.RECEIVE_SMS);
        int Location = ContextCompat.checkSelfPermission(MainLandingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(MainLandingActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (Location != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (accounts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (phone_state != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (read_SMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        if (reciving_permission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
        }
        if (call_permission != PackageManager.PERMISSION_GRANTED) {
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
        // Walks permissions and grantResults as parallel arrays; an empty grantResults, as with a
        // cancelled request, changes nothing.
        if (requestCode == REQUEST_MULTIPLE_PERMISSIONS) {

            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    // READ_SMS has no branch here, so its result never clears permissionsCheck.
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
                    }
                    else if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            LogUtils.debug("msg", "location granted");
                            permissionsCheck = false;
                        }
                    }
                }
                // Any denial shows a toast and closes the screen.
                if (!permissionsCheck) {
                    Toast.makeText(MainLandingActivity.this, "Give All Permissions", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }


    /**
     * Asks the server for tutorial cards with the stored user name, password and web user, company
     * and provider ids, passing "Main" as the screen argument. The call is queued asynchronously,
     * and on a successful response the parsed card table is shown in a dialog fragment.
     */
    private void CallTutorialApi() {
        Call<ResponseBody> call = Apis.getRetro(this).create(ApiList.class).
                getmsg(GtropyLocationApplication.getUserName(this),
                        GtropyLocationApplication.getPassword(this),
                        String.valueOf(GtropyLocationApplication.getWebUserId(this)),
                        String.valueOf(GtropyLocationApplication.getWebCompanyId(this)),
                        "Main",
                        String.valueOf(GtropyLocationApplication.getWebProviderId(this)));
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    LogUtils.debug("response", "" + call.request().url().url());
                    if (response.body() != null) {
                        // the body can only be read once
                        String body = response.body().string();
                        // An empty body is ignored, so mydata keeps its previous content.
                        if (!body.equals("")) {
                            mydata = body;
                        }
                    }
                    LogUtils.debug("mydata", mydata);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A non-2xx response skips the popup, and "popup" is not set, so the next onCreate
                // tries again.
                if (response.isSuccessful()) {
                    try {
                        // Parse failures, or a null Table, are caught below; the popup is then not
                        // shown and "popup" stays unset.
                        DataTutorialCards tutorialCards = (DataTutorialCards) Utility.getJsonToClassObject(mydata, DataTutorialCards.class);
                        TcomTutorialListFragment fragment = TcomTutorialListFragment.newInstance(tutorialCards.Table, 0);
                        fragment.show(getSupportFragmentManager(), TcomTutorialListFragment.class.getName());
                        // Marked only after show succeeds, so a failure above leaves the popup
                        // pending.
                        Utility.setDefaultString(MainLandingActivity.this, "popup", "data");
                    } catch (Exception r) {
                        r.printStackTrace();
                    }
                }
            }

            // Network failures are ignored; the popup is retried on the next onCreate.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Binds the eight tiles from the layout and routes all their clicks to onClick; it must run
     * after setContentView or findViewById returns null.
     */
    private void initalise() {

        one = (RelativeLayout) findViewById(R.id.one);
        two = (RelativeLayout) findViewById(R.id.two);
        three = (RelativeLayout) findViewById(R.id.three);
        four = (RelativeLayout) findViewById(R.id.four);
        five = (RelativeLayout) findViewById(R.id.five);
        six = (RelativeLayout) findViewById(R.id.six);
        seven = (RelativeLayout) findViewById(R.id.seven);
        eight = (RelativeLayout) findViewById(R.id.eight);

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        // Tiles one and eight both open the class chosen by MainActivity.getStartclass and finish
        // this screen, with eight adding a "Settings" extra; tiles two, five and six only show a
        // toast.
        switch (view.getId()) {
            case R.id.one:
                intent = new Intent(MainLandingActivity.this, MainActivity.getStartclass(MainLandingActivity.this));
                startActivity(intent);
                finish();
                break;
            case R.id.two:
                Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
                break;
            case R.id.three:

                startActivity(new Intent(this, TcomProfileActivity.class));
                break;
            case R.id.four:
                Intent intent_proof = new Intent(MainLandingActivity.this, TcomActivity.class);
                // TcomActivity reads this extra to pick which flow to open.
                intent_proof.putExtra("TcomActivity_intent", "fuel");
                startActivity(intent_proof);
                break;
            case R.id.five:
                Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
                break;
            case R.id.six:
                Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
                break;
            case R.id.seven:
                // On API 11 and below logout starts at once; newer versions first ask for
                // confirmation.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                    Logout();
                } else {
                    openQuitDialog();
                }

                break;
            case R.id.eight:
                // Login type 0 is refused settings; return keeps this screen open.
                if (GtropyLocationApplication.getLoginType(this) == 0) {
                    Toast.makeText(this, "Setting Are not Available For You", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(MainLandingActivity.this, MainActivity.getStartclass(MainLandingActivity.this));
                intent.putExtra("Settings", "Settings");
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * Needs two presses to exit. The first raises backcount to 1, shows a toast that a timer
     * cancels after 1 s, and starts DoBackDisable to clear the count after about 2 s. A second
     * press before that reaches 2, resets the count and lets the system handle back; a later one
     * starts over at 1.
     */
    public void onBackPressed() {

        backcount++;

        if (backcount == 2) {

            backcount = 0;
            super.onBackPressed();

        } else {

            final Toast toast = Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT);
            toast.show();

            // 1000 ms total with 500 ms ticks; only onFinish matters, and it hides the toast
            // early.
            CountDownTimer countDownTimer = new CountDownTimer(1000, 500) {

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

    }

    /**
     * Spawns a thread that sleeps 2 s and then posts backcount = 0 through a Handler created on
     * the calling main thread. The reset therefore runs on the main thread, the same thread where
     * onBackPressed reads the count.
     */
    public void DoBackDisable() {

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
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                handler.post(() -> backcount = 0);

            }

        };


        new Thread(runnable).start();

    }

    /**
     * Confirms logout with Yes/No; only Yes calls Logout, and No just closes the dialog.
     */
    private void openQuitDialog() {

        AlertDialog.Builder quitDialog = new AlertDialog.Builder(MainLandingActivity.this);

        quitDialog.setMessage("Do you want Logout?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                Logout();

            }

        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                //Nothing will happen when clicked on No button of Dialog

                dialog.dismiss();

            }

        }).show();
    }

    /**
     * Logout proceeds only with a connection. First-login and first-nav flags and both popup
     * preferences are reset before the server call, so they stay reset even if the server call
     * then fails. The task runs on THREAD_POOL_EXECUTOR rather than the default serial executor.
     */
    public void Logout() {

        if (Utility.isConnectedToInternet(MainLandingActivity.this)) {

            Utility.setFirstLogin(this, true);
            Utility.setFirstOpenNav(this, true);
            Utility.setDefaultString(this, "popup", "");
            Utility.setDefaultString(this, "popup1", "");
            new RemoveTokenFromServer(MainLandingActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[0]);
        } else {

            Toast.makeText(MainLandingActivity.this, "Please check your internet", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Removes this device's registration on the server, then performs the local logout. A null
     * result from doInBackground means the server answered "true" or "false"; "NoInternet" means
     * any other answer or an exception.
     */
    public class RemoveTokenFromServer extends AsyncTask<Context, String, String> {
        /**
         * Created with the outer activity, so the dialog belongs to this screen's window.
         */
        ProgressDialog dialog = new ProgressDialog(MainLandingActivity.this);
        /**
         * Loop flag for doInBackground; cleared on a recognised reply or when closing the reader
         * fails.
         */
        boolean isSucess = true;
        /**
         * Source of the stored credentials and ids sent in the POST body.
         */
        Context myContext;


        public RemoveTokenFromServer(MainLandingActivity context) {
            myContext = context;
        }

        /**
         * Blocks the screen with a non-cancelable spinner until onPostExecute closes it.
         */
        protected void onPreExecute() {

            this.dialog.setIndeterminate(true);
            this.dialog.setCancelable(false);
            this.dialog.setMessage("Please wait while we are logging out you from server...");
            this.dialog.show();

        }

        /**
         * Sends a form-encoded POST to the removedeviceuser_v1 endpoint with user, company and
         * user ids, device id and registration id, each URL-encoded as UTF-8. The whole reply is
         * read into buf with line breaks dropped, so a reply of "true\n" still compares as "true".
         */
        protected String doInBackground(Context... params) {


            BufferedReader reader = null;
            String data = null;
            StringBuilder buf = new StringBuilder();
            try {

                // The loop ends when the body is exactly "true" or "false", case ignored, when
                // closing the reader fails, or with "NoInternet" for any other body.
                while (isSucess) {
                    // Defined URL  where to send data
                    URL url = new URL(Gtropy.Url_Path + "removedeviceuser_v1/");
                    // Send POST data request

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.connect();

                    // Parameters are joined as name=value pairs with "&"; encoding keeps
                    // characters such as & or spaces in values from splitting a field.
                    data = "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(myContext), "UTF-8") +
                            "&cid=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebCompanyId(myContext)), "UTF-8")
                            + "&rid=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)), "UTF-8")
                            + "&uimei=" + URLEncoder.encode(GtropyLocationApplication.GetDeviceId(myContext), "UTF-8")
                            + "&ridgcm=" + URLEncoder.encode(GtropyLocationApplication.getRegistrationId(myContext), "UTF-8")
                            + "&uidm=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)), "UTF-8")
                            + "&utype=" + URLEncoder.encode("trackAndroidGt", "UTF-8");

                    // Writing the body before getInputStream is what sends the request; the server
                    // reply is read only afterwards.
                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    LogUtils.debug("Main Landing", "Remove Token " + url + data);

                    wr.writeBytes(data);
                    wr.flush();
                    wr.close();

                    // Get the server response

                    InputStream inServ = conn.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inServ));
                    String line = null;
                    while ((line = reader.readLine()) != null) {

                        buf.append(line);

                    }
                    try {
                        reader.close();
                    } catch (IOException exr) {
                        LogUtils.debug("DeSysnWithServer:",
                                "Execption");
                        isSucess = false;
                        exr.printStackTrace();
                    }

                    String chck = buf.toString();
                    LogUtils.debug("DeSysnWithServer:", chck);


                    // Both "true" and "false" end the loop and return null, so onPostExecute goes
                    // on to the local logout either way.
                    if (chck.equalsIgnoreCase("true")) {

                        isSucess = false;

                    } else if (chck.equalsIgnoreCase("false")) {

                        isSucess = false;


                    } else {

                        // Any other reply, for example an HTML error page, returns "NoInternet"
                        // and the user stays logged in.
                        return "NoInternet";

                    }

                }
            } catch (Exception exp) {
                LogUtils.debug("DeSysnWithServer:", "Exception Socket");
                if (!Utility.isConnectedToInternet(MainLandingActivity.this)) {

                    isSucess = false;

                } else {

                    isSucess = true;

                }
                // Every exception, including a non-2xx status thrown by getInputStream, ends in
                // "NoInternet" whatever the connection check decides.
                return "NoInternet";

            }

            return null;
        }

        /**
         * Always closes the dialog first. "NoInternet" only shows a toast, and anything else
         * clears the session, resets the cached vehicle, site, driver and kms lists to empty
         * lists, sets "livemap" to 1 and deletes the hidden folder in external storage. It then
         * restarts MainActivity on top of a cleared stack.
         */
        protected void onPostExecute(String result) {

            if (dialog.isShowing()) {
                dialog.cancel();
            }

            if (result != null && result.equals("NoInternet")) {
                Toast.makeText(getApplicationContext(), "Track App: Unable to logout, please check your internet,or try again later.", Toast.LENGTH_LONG).show();

            } else {

                try {
                    Utility.Logout_Task(getApplicationContext());
                    GtropyLocationApplication.SetVehicleList(new ArrayList<>());

                    ArrayList<SiteInfo> siteList = new ArrayList<SiteInfo>();
                    // Reset so the next MainActivity start is not treated as coming from a
                    // notification.
                    MainActivity.fromnotification = false;

                    GtropyLocationApplication.SetSiteList(siteList);

                    GtropyLocationApplication.SetVehicleLite(new ArrayList<>());
                    GtropyLocationApplication.setDriverList(new ArrayList<>());

                    GtropyLocationApplication.setKmsSummaryList(new ArrayList<>());

                    String myPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy";
                    File file = new File(myPath);

                    SharedPreferences.Editor edit = Utility.GetSharedPreferences(MainLandingActivity.this).edit();
                    edit.putInt("livemap", 1);
                    edit.apply();

                    // Deletes the folder's contents; the exists check then removes whatever is
                    // left.
                    utils.deleteRecursive(file);
                    if (file.exists()) {
                        file.delete();
                        LogUtils.debug("Deleting The Dir", "Deleting The Dir");
                    }
                    Intent intent = new Intent(MainLandingActivity.this, MainActivity.class);
                    // CLEAR_TOP with NEW_TASK drops the screens above MainActivity, so back cannot
                    // return to the logged-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    finish();
                } catch (Exception exception) {
                    LogUtils.debug("Clear Exception", exception.getMessage());
                }

            }
        }
    }

    /**
     * Wraps the base context with ViewPump so view inflation goes through its interceptors, and
     * passes the raw context to LocaleHelper.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        LocaleHelper.onAttach(newBase);
    }

}
