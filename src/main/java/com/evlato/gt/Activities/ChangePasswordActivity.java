/*
 * Lets a signed-in user change their password and then signs them out. The button handler
 * validates the three fields, then runs StartPassChangeProcess, which sends the stored username
 * and password plus the new password to the server in a GET request. A reply of 1 calls Logout,
 * which runs RemoveTokenFromServer to unregister the device with the server. If that finishes
 * without an exception, it clears cached data and the app's folder on external storage, then
 * returns to MainActivity. Each network step runs on the AsyncTask thread pool, with a
 * non-cancelable progress dialog while it runs.
 */
package com.evlato.gt.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evlato.gt.Common.GtropyLocationApplication;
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
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ChangePasswordActivity extends AppCompatActivity {
    TextView login_button;

    /**
     * Old password, new password and its confirmation; onCheckboxClicked and checkFields read all
     * three.
     */
    EditText oldPassword, newPassword, newPassword2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        final Toolbar toolbarOne = findViewById(R.id.toolbar);
        toolbarOne.setTitle(getString(R.string.change_password));
        toolbarOne.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbarOne.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs after setContentView, because it looks up views in the inflated layout.
        initailse();

    }

    private void initailse() {
        oldPassword = findViewById(R.id.oldPassword);
        newPassword = findViewById(R.id.newPassword);
        newPassword2 = findViewById(R.id.newPassword2);

        login_button = findViewById(R.id.login_button);
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkFields()) {
                    // The request only starts once every field check passes; a failed check leaves
                    // an error on the first failing field.
                    new StartPassChangeProcess().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Click handler for the show-password checkbox: checked shows plain text in all three fields,
     * unchecked masks them again.
     */
    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        // Check which checkbox was clicked
        switch (view.getId()) {
            case R.id.checkbox_togglePassword:
                if (checked) {
                    oldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    oldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the caret to the end of the old-password field after its transformation
                // changes.
                oldPassword.setSelection(oldPassword.getText().length());

                break;

        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure: old password empty, old password
     * different from the stored one, new password empty, confirmation empty, then new and
     * confirmation not equal.
     */
    private boolean checkFields() {
        if (oldPassword.getText().toString().isEmpty()) {
            oldPassword.setError("Enter Old Password");
            return false;
        }

        // Exact, case-sensitive comparison of the untrimmed input with the password saved for this
        // device, so it fails on leading or trailing spaces.
        if (!oldPassword.getText().toString().equals(GtropyLocationApplication.getPassword(ChangePasswordActivity.this))) {
            oldPassword.setError("Old Password is Incorrect");
            LogUtils.debug("pass", "Old password mismatch");
            return false;

        }

        if (newPassword.getText().toString().isEmpty()) {
            newPassword.setError("Enter New Password");
            return false;
        }

        if (newPassword2.getText().toString().isEmpty()) {
            newPassword2.setError("Enter Confirm New Password");
            return false;
        }

        if (!newPassword.getText().toString().equals(newPassword2.getText().toString())) {
            newPassword2.setError("Password do not match");
            return false;
        }
        return true;

    }

    /**
     * The server's reply is kept in the response field, not returned from doInBackground.
     * onPostExecute reads it on the UI thread.
     */
    public class StartPassChangeProcess extends AsyncTask<String, String, String> {
        StringBuilder response;
        ProgressDialog dialog = new ProgressDialog(ChangePasswordActivity.this);
        String newPass;

        @Override
        protected void onPreExecute() {
            // Reads the field on the UI thread before the background work starts. The value is
            // trimmed here, though checkFields compared the untrimmed text.
            newPass = newPassword.getText().toString().trim();
            // Disabling the button stops a second tap from starting another request while this one
            // runs; onPostExecute enables it again.
            ChangePasswordActivity.this.login_button.setEnabled(false);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.please_wait_for_authentication));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            response = new StringBuilder();
            HttpURLConnection con = null;
            BufferedReader rd = null;
            try {
                // The username, the stored old password and the trimmed new password are each
                // URL-encoded as UTF-8 into the query string, with utype fixed to d.
                String v = "http://203.0.113.10/fleettrack/changepwd/?uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(ChangePasswordActivity.this), "UTF-8") + "&pwd=" + URLEncoder.encode(GtropyLocationApplication.getPassword(ChangePasswordActivity.this), "UTF-8") + "&newpwd=" + URLEncoder.encode(newPass, "UTF-8") + "&utype=d";
                URL url = new URL(v);
                LogUtils.debug("Mail Login url", "" + url.getHost() + url.getPath());

                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(30000);
                con.setReadTimeout(30000);

                InputStream inr = con.getInputStream();
                rd = new BufferedReader(new InputStreamReader(inr));
                String line;
                // Lines are joined with no separator, so a body of "1" followed by a newline
                // becomes "1".
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                {
                    try {
                        rd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            } catch (SocketTimeoutException e) {
                // A timeout is turned into the "Time Out" marker, which onPostExecute shows as a
                // server-unreachable message.
                response = new StringBuilder("Time Out");

            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure, for example a malformed URL or an HTTP error status thrown by
                // getInputStream, is reported with the same "Time Out" marker.
                response = new StringBuilder("Time Out");

            } finally {
                Utility.closeResponse(rd, con);
            }
            // The return value goes unused; the outcome is carried in response.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            if (dialog.isShowing())
                dialog.cancel();
            // Looks the button up again so the field points at the current layout's view before it
            // is enabled again.
            login_button = (TextView) findViewById(R.id.login_button);
            login_button.setEnabled(true);

            try {
                String mResponse = response.toString();
                // "false" means the server rejected the credentials.
                if (mResponse.equals("false")) {
                    Utility.MessageBox("Wrong Credentials! Please enter the right Username and Password", getBaseContext());
                } else if (mResponse.equals("Time Out")) {
                    Utility.MessageBox("Unable to reach server.Please try again after sometime", getBaseContext());
                } else {
                    if (response.length() > 0) {
                        // Any other non-empty reply must be an integer. Non-numeric text makes
                        // parseInt throw, which lands in the catch below and shows the generic
                        // failure message.
                        int messageCode = Integer.parseInt(response.toString().trim());

                        // Only code 1 counts as success and starts the logout. Any other number,
                        // or an empty reply, does nothing and leaves the user on this screen.
                        if (messageCode == 1) {
                            Logout();

                        }
                    }
                }

            } catch (Exception e) {
                LogUtils.debug("exception", String.valueOf(e.getMessage()));
                Utility.MessageBox("Unable to change password. Please try again after sometime", getBaseContext());
            }
        }
    }


    /**
     * Starts the server-side logout only when a connection is available; otherwise it shows a
     * toast and the user stays signed in locally.
     */
    public void Logout() {


        if (Utility.isConnectedToInternet(this))
            new RemoveTokenFromServer(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            Toast.makeText(this, "Please check your internet", Toast.LENGTH_LONG).show();
    }

    /**
     * Unregisters this user and device with the server by POSTing form fields, retrying up to ten
     * times. A null result means local sign-out should proceed; "NoInternet" means it should not.
     */
    public class RemoveTokenFromServer extends AsyncTask<Context, String, String> {
        ProgressDialog dialog = new ProgressDialog(ChangePasswordActivity.this);
        /**
         * Loop flag for the retry in doInBackground: true keeps posting, false ends the loop after
         * the current attempt.
         */
        boolean isSucess = true;
        Context myContext;

        public RemoveTokenFromServer(ChangePasswordActivity context) {
            myContext = context;
        }

        @Override
        protected void onPreExecute() {

            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setMessage("Please wait while we are logging out you from server...");
            dialog.show();
        }

        @Override
        protected String doInBackground(Context... context) {
            StringBuilder response = new StringBuilder();
            try {
                int num = 0;
                // Retry until the server answers true/false or the attempt limit is reached
                while (isSucess) {
                    num++;
                    // Clears the buffer so each attempt is judged only on its own reply.
                    response.setLength(0);
                    URL url = new URL(Gtropy.Url_Path + "removedeviceuser_v1/");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.connect();

                    // The form body sends the username, company id, user id (sent twice, as rid
                    // and uidm), device id and push registration id, with a fixed utype.
                    String urlParameters = "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(myContext), "UTF-8") +
                            "&cid=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebCompanyId(myContext)), "UTF-8")
                            + "&rid=" +
                            URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)), "UTF-8") +
                            "&uimei=" +
                            URLEncoder.encode(GtropyLocationApplication.GetDeviceId(myContext), "UTF-8") +
                            "&ridgcm=" +
                            URLEncoder.encode(GtropyLocationApplication.getRegistrationId(myContext), "UTF-8") + "&uidm=" +
                            URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)), "UTF-8") +
                            "&utype=trackAndroidGt";


                    LogUtils.debug("Url ", urlParameters + "");

                    // Attempt cap: on the tenth pass the flag is cleared before sending, so that
                    // pass is the last. For example, if the server answers "0" every time, exactly
                    // ten POSTs are made.
                    if (num >=10) {
                        isSucess = false;
                        LogUtils.debug(" num ", "" + num);
                    } else {
                        LogUtils.debug(" num ", "" + num);
                    }
                    try {
                    //Send the request
                    DataOutputStream cpu = new DataOutputStream(connection.getOutputStream());
                    cpu.writeBytes(urlParameters);
                    cpu.flush();
                    cpu.close();

                    //get the response
                    InputStream inps = connection.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(inps));
                    String line;
                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                    }
                    try {
                        rd.close();
                    } catch (IOException e) {
                        LogUtils.debug("DeSysnWithServer:", "Execption");
                        // A failure while closing the reader also stops retrying.
                        isSucess = false;
                        e.printStackTrace();
                    }
                    } finally {
                        connection.disconnect();
                    }

                    String mResponse = response.toString();
                    LogUtils.debug("DeSysnWithServer:", mResponse);
                    // Either "true" or "false", in any case, ends the loop. Both lead to a null
                    // result, so the local cleanup runs either way.
                    if (mResponse.equalsIgnoreCase("true")) {
                        isSucess = false;
                    } else if (mResponse.equalsIgnoreCase("false")) {

                        isSucess = false;
                    }
                }
                // Also reached when ten attempts pass without a true/false reply, which triggers
                // the local sign-out the same way.
                return null;

            } catch (Exception e) {
                LogUtils.debug("DeSysnWithServer:", "Exception Socket " + e.getMessage());

                // Any exception ends the loop at once. The result is "NoInternet" whether or not
                // the device is still online, so onPostExecute skips the cleanup.
                if (!Utility.isConnectedToInternet(ChangePasswordActivity.this)) {
                    isSucess = false;
                    return "NoInternet";
                }
                isSucess = true;
                return "NoInternet";

            }


        }

        @Override
        protected void onPostExecute(String result) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // A non-null result means the server call failed; the user stays signed in and only
            // sees a toast.
            if (result != null) {
                if (result.equals("NoInternet")) {
                    Toast.makeText(getApplicationContext(), "Track App: Unable to logout, please check your internet,or try again later.", Toast.LENGTH_LONG).show();
                }
            } else {
                try {
                    // Clears the saved session through Utility, then empties the in-memory lists
                    // of vehicles, drivers, km summaries, sites and the lighter vehicle list.
                    Utility.Logout_Task(getApplicationContext());
                    GtropyLocationApplication.SetVehicleList(new ArrayList<>());
                    GtropyLocationApplication.setDriverList(new ArrayList<>());
                    GtropyLocationApplication.setKmsSummaryList(new ArrayList<>());
                    ArrayList<SiteInfo> siteInfos = new ArrayList<>();
                    MainActivity.fromnotification=false;
                    GtropyLocationApplication.SetSiteList(siteInfos);
                    GtropyLocationApplication.SetVehicleLite(new ArrayList<>());
                    // Removes the app's hidden .gtropy folder on external storage; the exists
                    // check deletes the folder itself if deleteRecursive left it behind.
                    File gtropyDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy/");
                    utils.deleteRecursive(gtropyDir);

                    if (gtropyDir.exists()) {
                        gtropyDir.delete();
                        LogUtils.debug("Deleting The Dir", "Deleting The Dir");
                    }
                    // CLEAR_TOP with NEW_TASK removes the activities above MainActivity, and this
                    // screen finishes, so back navigation cannot return to it.
                    startActivity(new Intent(ChangePasswordActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    ChangePasswordActivity.this.finish();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    LogUtils.debug("Clear Exception", ex.getMessage());
                }
            }
        }
    }


}
