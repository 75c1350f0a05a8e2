/*
 * Hosts a drawer-driven tracking screen that sends logged-out users to MainActivity and otherwise
 * sets up a toolbar, a navigation drawer and the container_body fragment area. Intent extras
 * choose the first screen, and every drawer tap goes through DoOption, which swaps a fragment in,
 * starts another activity, shows a toast or begins logout. Logout runs RemoveTokenFromServer off
 * the main thread to post the user and device fields to the server. On success it clears cached
 * application lists and a directory on external storage, then returns to MainActivity. A "LogOut"
 * broadcast, listened for only while the activity is resumed, closes the app.
 */
package com.evlato.gt.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.Messages;
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.Fragments.Common.VehicleListNinja;
import com.evlato.gt.Fragments.Drawer.DrawerFragmentNinja;
import com.evlato.gt.Fragments.Ninja.MessagesNinja;
import com.evlato.gt.Fragments.Tcommerse.TEcommerceFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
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

public class Tracking_ninja_activity extends AppCompatActivity {
    /**
     * Static and assigned in onCreate, so it refers to the fragment manager of the latest instance
     * created.
     */
    public static FragmentManager Fm;
    public Toolbar mToolbar = null;
    int backcount = 0;
    /**
     * The application context, set in onCreate and cleared in onDestroy; DoOption's toasts and
     * onPause read it.
     */
    private Context context;

    private DrawerFragmentNinja drawerFragment;
    /**
     * Registered in onResume and unregistered in onPause, so a "LogOut" broadcast only closes the
     * app while this screen is in front.
     */
    private final BroadcastReceiver LogOut = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Utility.CloseTHisApp(Tracking_ninja_activity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so a logged-out user never gets the toolbar, drawer or
        // fragments built.
        if (!GtropyLocationApplication.isLoggedIn(getApplicationContext())) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_tracking_ninja_activity);

        utils.StaticDisplay = utils.getScreenSize(this);
        // Builds a zero-size rectangle at the screen centre in the shared utils state; on a
        // 1080x1920 screen it is (540, 960, 540, 960).
        utils.Rectangle = new Rect(utils.StaticDisplay.x / 2, utils.StaticDisplay.y / 2, utils.StaticDisplay.x / 2,
                utils.StaticDisplay.y / 2);
        Fm = getSupportFragmentManager();
        Fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
            }
        });

        this.context = getApplicationContext();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The cast needs the layout to declare a DrawerFragmentNinja with this id; if it is
        // missing, setUp on the next line throws.
        drawerFragment = (DrawerFragmentNinja) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawerr);


        drawerFragment.setUp(R.id.fragment_navigation_drawerr, (DrawerLayout) findViewById(R.id.drawer_layoutt), mToolbar);
        drawerFragment.setDrawerListener(new DrawerFragmentNinja.FragmentDrawerListener() {

            @Override
            public void onDrawerItemSelected(View view, int position) {
                DoOption(position);

            }
        });

        // Three-way start: the Main2Activity.TAG extra shows TEcommerceFragment directly,
        // otherwise the Messages extra opens the profile activity through DoOption(1), and
        // otherwise the vehicle map from DoOption(0) is shown.
        boolean from_notification = getIntent().getBooleanExtra(Main2Activity.TAG, false);
        if (from_notification) {
            LogUtils.debug("map>", "here 1");

            getSupportFragmentManager().beginTransaction().replace(R.id.container_body, TEcommerceFragment.newInstance("", ""), "TEcommerceFragment").commit();
        } else {
            // check from Message Fragment
            boolean from_msg = getIntent().getBooleanExtra(Messages.class.getName(), false);
            if (from_msg) {
                LogUtils.debug("map>", "here 2");
                DoOption(1);
                getIntent().removeExtra(Messages.class.getName());
            } else {
                LogUtils.debug("map>", "here 3");
                DoOption(0);
            }
        }

    }

    @Override
    public void onBackPressed() {
        getSupportFragmentManager().findFragmentByTag("TECommerce");

        getSupportFragmentManager().findFragmentByTag("TEcommerceFragment");

        // close the drawer first if it is open
        if (drawerFragment.chkdraweropen()) {
            drawerFragment.HideDrawer();
        } else {
            // Back never pops fragments here; once the drawer is closed it always leaves for
            // Main2Activity and finishes this activity.
            startActivity(new Intent(this, Main2Activity.class));
            finish();
        }

    }

    /**
     * Resets backcount to 0 two seconds after the call: a background thread waits, then posts the
     * reset to the main thread.
     */
    public void DoBackDisable() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        final Handler handler = new Handler();
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                try {
                    // The sleep blocks only the worker thread; if it is interrupted, the wait ends
                    // early and the reset is still posted.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(() -> backcount = 0);
            }
        };
        new Thread(mRunnable).start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume with the launching intent. onCreate removes the Messages extra once
        // it has started NinjaProfileActivity, so a resume does not start it again.
        try {
            // Any exception from reading the extra or from DoOption is logged and swallowed, so
            // registering the receiver below still happens.
            boolean from_message = getIntent().getBooleanExtra(Messages.class.getName(), false);
            if (from_message) {
                DoOption(1);
            }
        } catch (Exception e) {
            LogUtils.debug("hello", "" + e.getMessage());
        }

        // Must stay paired with unregisterReceiver in onPause; unregistering a receiver that is
        // not registered throws.
        // API 33+ asks whether others may send to it: exported, as before
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(LogOut, new IntentFilter("LogOut"), Context.RECEIVER_EXPORTED); else registerReceiver(LogOut, new IntentFilter("LogOut"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(LogOut);

        // Runs on every pause, so requests queued through the application instance are cancelled
        // when the user leaves this screen.
        GtropyLocationApplication.getInstance(context).cancelAllPandingRequests();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so the options menu has no items.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is reported as handled but triggers no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause always runs before onDestroy, so its use of context still sees the application
        // context.
        context = null;
    }


    /**
     * Maps drawer positions to actions: 0, 3 and 8 replace container_body and set the toolbar
     * title, 1, 2 and 4 start other activities, 5 to 7 only toast, 9 starts logout, and any other
     * position does nothing.
     */
    public void DoOption(int position) {
        Utility.GetSharedPreferences(context).getString("userType", "");
        switch (position) {
            case 0:
                VehicleListNinja vehiclelistninja = new VehicleListNinja();
                // The replace is not added to the back stack, so each drawer choice discards the
                // previous fragment rather than stacking on it.
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
                ft.replace(R.id.container_body, vehiclelistninja);
                ft.commit();
                getSupportActionBar().setTitle("Vehicle Map");
                break;
            case 1:
                Intent intent_ecommerce = new Intent(this, NinjaProfileActivity.class);
                startActivity(intent_ecommerce);
                break;
            case 2:
                startActivity(new Intent(this, BarCodeScan.class));
                break;
            case 3:

                MessagesNinja messages = new MessagesNinja();
                LogUtils.debug("case", "is > " + position);
                FragmentTransaction ft6 = getSupportFragmentManager()
                        .beginTransaction();
                ft6.replace(R.id.container_body, messages);
                ft6.commit();
                getSupportActionBar().setTitle("Notifications");
                break;
            case 4:
                startActivity(new Intent(this, NinjaGeoFenceActivity.class));
                LogUtils.debug("case", "is > " + position);
                break;

            case 5:
                LogUtils.debug("case", "is > " + position);
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                LogUtils.debug("case", "is > " + position);
                break;
            case 8:

                SettingFragment t_settinfFragment = new SettingFragment();
                String title_settings = getString(R.string.title_activity_settings);
                FragmentTransaction ft13 = getSupportFragmentManager().beginTransaction();
                ft13.replace(R.id.container_body, t_settinfFragment);
                ft13.commit();
                getSupportActionBar().setTitle(title_settings);

                break;
            case 9:
                LogUtils.debug("case", "is > " + position);
                // Devices at or below API 11 log out at once; newer ones get a confirmation dialog
                // first.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                    Logout();
                } else {
                    openQuitDialog();
                }

                break;
        }
    }

    private void openQuitDialog() {
        // "Yes" runs the same Logout as the direct path; "No" only dismisses the dialog.
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
        quitDialog.setMessage("Do you want Logout?");

        quitDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Logout();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation for this activity through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    //Logout method
    public void Logout() {
        // Offline devices only get a toast; no request starts and the session stays intact.
        if (Utility.isConnectedToInternet(Tracking_ninja_activity.this)) {
            // The thread pool executor runs this task alongside other AsyncTasks instead of
            // waiting in the default serial queue; no params are passed, since doInBackground
            // reads myContext.
            new RemoveTokenFromServer(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
            Toast.makeText(Tracking_ninja_activity.this, "Please check your internet", Toast.LENGTH_LONG).show();
    }

    /**
     * An inner class, so it holds the activity and can call getApplicationContext, startActivity
     * and finish directly.
     */
    public class RemoveTokenFromServer extends AsyncTask<Context, String, String> {
        ProgressDialog dialog = new ProgressDialog(Tracking_ninja_activity.this);
        Context myContext;
        /**
         * Loop flag for the retry loop in doInBackground: true means send another request.
         */
        boolean isSucess = true;

        public RemoveTokenFromServer(Tracking_ninja_activity home_veryBasic) {

            myContext = home_veryBasic;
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
            String Url, test_response, webstring;
            StringBuilder sb = new StringBuilder();
            URL url;
            int ix = 0;
            HttpURLConnection httpConnection = null;
            BufferedReader reader = null;
            try {
                // retries until the server answers "true"/"false" or the attempt limit is reached
                while (isSucess) {
                    // Counts attempts; when ix reaches 10 the flag is cleared before that request
                    // is sent, so the tenth request is the last. For example, a server that keeps
                    // replying with other text gets exactly ten POSTs.
                    ix++;
                    Url = Gtropy.Url_Path + "removedeviceuser_v1/";
                    url = new URL(Url);
                    httpConnection = (HttpURLConnection) url
                            .openConnection();
                    httpConnection.setRequestMethod("POST");
                    // The connection opens before the body is written; the form body is written
                    // through getOutputStream further down.
                    httpConnection.connect();
                    // Builds a form-encoded body with each value URL-encoded as UTF-8 and a fixed
                    // utype; a null user name, device id or registration id makes
                    // URLEncoder.encode throw, which ends in the catch below.
                    String urlParameters_Dynamic = "uname="
                            + URLEncoder.encode(
                            GtropyLocationApplication.getUserName(myContext),
                            "UTF-8")

                            + "&cid="
                            + URLEncoder.encode(
                            String.valueOf(GtropyLocationApplication
                                    .getWebCompanyId(myContext)), "UTF-8")
                            + "&rid="
                            + URLEncoder.encode(
                            String.valueOf(GtropyLocationApplication.getWebUserId(myContext)),
                            "UTF-8")
                            + "&uimei="
                            + URLEncoder.encode(GtropyLocationApplication.GetDeviceId(myContext), "UTF-8")
                            + "&ridgcm=" + URLEncoder.encode(GtropyLocationApplication.getRegistrationId(myContext), "UTF-8") + "&uidm="
                            + URLEncoder.encode(GtropyLocationApplication.getWebUserId(myContext) + "", "UTF-8")

                            + "&utype=" + "trackAndroidGt";
                    LogUtils.debug("Url ", ""
                            + Url);
                    if (ix >= 10) {
                        isSucess = false;
                        LogUtils.debug(" num ", "" + ix);
                    } else {
                        LogUtils.debug(" num ", "" + ix);
                    }
                    DataOutputStream wr = new DataOutputStream(
                            httpConnection.getOutputStream());

                    wr.writeBytes(urlParameters_Dynamic);
                    wr.flush();
                    wr.close();

                    // HttpURLConnection throws here for an HTTP error status, which also lands in
                    // the catch below.
                    InputStream stream = httpConnection.getInputStream();

                    reader = new BufferedReader(
                            new InputStreamReader(stream));
                    // The builder is cleared on every attempt, so only the latest response body is
                    // compared.
                    sb.setLength(0);
                    while ((test_response = reader.readLine()) != null) {
                        sb.append(test_response);
                    }
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LogUtils.debug("DeSysnWithServer:", "Execption");
                        isSucess = false;
                        e.printStackTrace();
                    }
                    httpConnection.disconnect();
                    webstring = sb.toString();
                    LogUtils.debug("DeSysnWithServer:", webstring);


                    // Either "true" or "false" ends the loop and both count as success; any other
                    // body leads to another attempt until the limit.
                    if (webstring.equalsIgnoreCase("true")) {
                        isSucess = false;
                    } else if (webstring.equalsIgnoreCase("false")) {

                        isSucess = false;
                    }
                }
                // Null is what onPostExecute treats as success, so an exhausted retry loop also
                // proceeds to the local logout.
                return null;


            } catch (Exception e) {
                LogUtils.debug("DeSysnWithServer:", "Exception Socket "
                        + e.getMessage());
                // Both branches return "NoInternet", so any exception, including an HTTP error
                // status, makes onPostExecute show the failure toast whatever connectivity
                // reports.
                if (Utility.isConnectedToInternet(context)) {
                    isSucess = true;
                    return "NoInternet";
                } else {
                    isSucess = false;
                    return "NoInternet";
                }
            } finally {
                // Releases the reader and connection of the last attempt on both the normal and
                // the exception path.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }

        }

        @Override
        protected void onPostExecute(String unused) {
            if (dialog.isShowing())
                dialog.cancel();
            // Only the "NoInternet" marker keeps the user logged in; null goes on to the local
            // cleanup.
            if (unused != null && unused.equals("NoInternet")) {
                Toast.makeText(getApplicationContext(),
                        "Track App: Unable to logout, please check your internet,or try again later.", Toast.LENGTH_LONG).show();
                myContext = null;

            } else {
                try {
                    // Clears the stored session first, then resets each cached list held by the
                    // application so no previous user's data survives.
                    Utility.Logout_Task(getApplicationContext());
                    GtropyLocationApplication.SetVehicleList(new ArrayList<>());
                    GtropyLocationApplication.setDriverList(new ArrayList<>());
                    GtropyLocationApplication.setKmsSummaryList(new ArrayList<>());
                    ArrayList<SiteInfo> siteinfolist = new ArrayList<SiteInfo>();
                    MainActivity.fromnotification = false;
                    GtropyLocationApplication.SetSiteList(siteinfolist);
                    GtropyLocationApplication.SetVehicleLite(new ArrayList<>());
                    // Removes the ".gtropy" directory under external storage, first recursively
                    // through utils.deleteRecursive and then the directory itself if it still
                    // exists.
                    File Dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy");
                    utils.deleteRecursive(Dir);
                    if (Dir.exists()) {
                        Dir.delete();

                        LogUtils.debug("Deleting The Dir", "Deleting The Dir");
                    }
                    myContext = null;

                    Intent i = new Intent(Tracking_ninja_activity.this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // CLEAR_TOP with NEW_TASK, followed by finish, leaves MainActivity at the
                    // front without this screen behind it.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                } catch (Exception ex) {
                    // A failure anywhere in the cleanup is only logged; the user stays on this
                    // screen, and any steps already done are not rolled back.
                    LogUtils.debug("Clear Exception", ex.getMessage());
                }
            }
        }
    }
}
