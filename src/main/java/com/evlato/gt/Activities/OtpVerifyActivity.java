/*
 * Lets a user type an OTP, check it against a server, and ask for a new OTP once a 60-second
 * countdown ends. OtpVerifyOperation POSTs the stored user name and the typed OTP, reads a JSON
 * array, and sends a Message whose arg1 status the handler shows as a toast. regenerateotp resends
 * the signup form values that Utility holds, then either saves the returned OTP or blanks the
 * stored session values. Both tasks share the taskotp field and the timer and reotp views, and
 * tapping verify cancels any pending regeneration first. When the launching intent has extras, its
 * "verificationCode" value is filled in and verification starts at once.
 */
package com.evlato.gt.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtpVerifyActivity extends AppCompatActivity {
    private static final String TAG = "OtpVerifyActivity";
    /**
     * Request code checked in onActivityResult; a RESULT_OK result carrying this code closes the
     * screen.
     */
    private static final int REQUEST_SIGNUP = 0;
    TextInputLayout TLPassword, TLUserName;
    EditText _OtpText, _passwordText;
    Button _otpButton, reotp;
    TextView _signupLink, timer;
    private String generateOtp;
    private String verifyUserOtp;

    /**
     * Builds both endpoint URLs by appending fixed paths to Gtropy.Url_Path; each task opens its
     * connection from these fields.
     */
    public OtpVerifyActivity() {
        generateOtp = Gtropy.Url_Path + "axestrack/tcommerce/adduser";
        verifyUserOtp = Gtropy.Url_Path + "axestrack/tcommerce/verifyotp";
    }

    /**
     * Latest regeneration task, kept so the verify button can cancel it; null until the regenerate
     * button is first tapped.
     */
    private regenerateotp taskotp;
    /**
     * A Handler built with no Looper binds to the thread that creates the activity, the main
     * thread, so handleMessage can show toasts even though messages come from doInBackground.
     */
    private Handler handler   = new Handler()
    {
        public void handleMessage(Message msg)
        {
            String str = "";

            // arg1 holds the otpStatus code sent by OtpVerifyOperation, e.g. "-1" becomes -1 and
            // shows "Already Verified"; a code not listed here leaves str empty.
            switch (msg.arg1)
            {
                case 1:
                {
                    str = "Successfull! You can now Log in!";
                    break;
                }
                case 0:
                {
                    str = "General Error Occured , please try again";
                    break;
                }
                case -1:
                {
                    str = "Already Verified";
                    break;
                }
                case -2:
                {
                    str = "User Name does not Exists";
                    break;
                }
                case -5:
                {
                    str = "General Exception Occured at Server, please try again later";
                    break;
                }

            }

            Toast   toast   = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifyotp);
        timer = findViewById(R.id.timer);
        reotp = findViewById(R.id.btn_otpregenrate);
        // The regenerate button starts hidden and disabled; only a countdown's onFinish reveals
        // it.
        reotp.setEnabled(false);
        reotp.setVisibility(View.INVISIBLE);
        _OtpText = (EditText) findViewById(R.id.input_otp);
        _otpButton = (Button) findViewById(R.id.btn_otpVerify);


        _otpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check comes first; when offline an error dialog appears and no
                // task is started.
                if (!(Utility.isConnectedToInternet(OtpVerifyActivity.this))) {
                    openErrorAlert("Check Your Internet Connection");
                } else {
                    // cancel(true) interrupts the regeneration request, and a cancelled AsyncTask
                    // skips onPostExecute, so its error alert will not pop up during verification.
                    if (taskotp != null) {
                        taskotp.cancel(true);
                    }

                    verifyOtp();
                }
            }
        });

        _signupLink = (TextView) findViewById(R.id.link_otpLogin);
        _signupLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens EcomerceLoginActivity without finishing this screen.
                Intent intent = new Intent(OtpVerifyActivity.this, EcomerceLoginActivity.class);
                startActivity(intent);
            }
        });


        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Waiting For OTP SMS .....");
        // Counts down 60 seconds, writing whole seconds left each tick, e.g. 59400 ms shows "59";
        // when it ends, the timer label is swapped for the regenerate button.
        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                timer.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                timer.setVisibility(View.INVISIBLE);
                reotp.setVisibility(View.VISIBLE);
                reotp.setEnabled(true);
            }
        }.start();

        // On a launch with extras, the "verificationCode" value is filled in and performClick runs
        // the same connectivity check and verifyOtp as a tap; the button is then drawn pressed for
        // 800 ms as visual feedback.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String value = extras.getString("verificationCode");
            _OtpText.setText(value);
            _otpButton.performClick();
            _otpButton.setPressed(true);
            _otpButton.invalidate();
            _otpButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _otpButton.setPressed(false);
                    _otpButton.invalidate();
                }
            }, 800);
        }


        reotp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Regeneration resends the signup values Utility saved earlier rather than
                // anything typed on this screen.
                String email = Utility.getTheTCommerceEmail(getApplicationContext());
                String password = Utility.getTheTCommercePwd(getApplicationContext());
                String fullname = Utility.getTheTCommerceFullName(getApplicationContext());
                String monbile = Utility.getTheTCommerceMobile(getApplicationContext());
                String user = Utility.getTheTCommerceUser(getApplicationContext());


                // The order must match the indices doInBackground reads: 1 fullName, 2 usr, 3 pwd,
                // 4 mobile, 5 email.
                taskotp = new regenerateotp();
                // Task parameters: url, then the form values
                taskotp.execute(generateOtp, fullname, user, password, monbile, email);
            }
        });

    }


    /**
     * Requests a new OTP in the background; the result is false on any exception during the
     * request, a JSON parse error, or an OtpNo from "0" to "-5", and true otherwise, including an
     * empty array.
     */
    private class regenerateotp extends AsyncTask<String, Integer, Boolean> {

        final ProgressDialog progressDialog = new ProgressDialog(OtpVerifyActivity.this);

        protected Boolean doInBackground(String... params) {
            LogUtils.debug(TAG, "OtpGenerationOperation.doInBakground");
            StringBuilder sb = new StringBuilder();
            Boolean flag = true;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {

                String url = params[0];
                String[] valueToBeSend = params;
                URL urlObj = new URL(generateOtp);

                urlConnection = (HttpURLConnection) urlObj
                        .openConnection();
                // Connect and read timeouts are 90 seconds each, longer than the 60-second
                // countdown, so the regenerate button can reappear while a slow request is still
                // running.
                urlConnection.setConnectTimeout(90000);
                urlConnection.setReadTimeout(90000);
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded;");
                urlConnection.setUseCaches(false);
                urlConnection.connect();
                DataOutputStream out = new DataOutputStream(
                        urlConnection.getOutputStream());
                // Form-urlencoded body with each value UTF-8 encoded; fromMobile is the constant
                // M, and the device ID, company ID, user ID and registration token come from
                // GtropyLocationApplication.
                String query = "fullName=" + URLEncoder.encode(valueToBeSend[1], "UTF-8") +
                        "&usr=" + URLEncoder.encode(valueToBeSend[2], "UTF-8") +
                        "&pwd=" + URLEncoder.encode(valueToBeSend[3], "UTF-8")
                        + "&mobile="
                        + URLEncoder.encode(valueToBeSend[4], "UTF-8") + "&email="
                        + URLEncoder.encode(valueToBeSend[5], "UTF-8")
                        + "&fromMobile="
                        + "M"
                        + "&gImei="
                        + URLEncoder.encode(GtropyLocationApplication.GetDeviceId(getApplicationContext()), "UTF-8")
                        + "&cId="
                        + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebCompanyId(getApplicationContext())), "UTF-8")
                        + "&uId="
                        + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(getApplicationContext())), "UTF-8")
                        + "&deviceToken="
                        + URLEncoder.encode(GtropyLocationApplication.getRegistrationId(getApplicationContext()), "UTF-8");


                LogUtils.debug("url", generateOtp);


                // writeBytes keeps only the low byte of each char, which loses nothing here
                // because URLEncoder output is plain ASCII.
                out.writeBytes(query);
                out.flush();
                out.close();

                String line;
                InputStream is = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(
                        is));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                // A failure on this close returns false, and the finally block still hands reader
                // and connection to Utility.closeResponse.
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                Utility.closeResponse(reader, urlConnection);
            }
            // Parsing runs after the finally block, so the connection is released first; any
            // earlier exception has already returned false and skips this.
            try {
                JSONArray jsonArray = new JSONArray(sb.toString());

                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String otpNumber = jsonObject.getString("OtpNo");
                    // Codes "0" to "-5" count as failure: the stored session values are
                    // overwritten with empty strings and false is returned. Any other value is
                    // taken as the new OTP, e.g. "4821" recreates the session from the saved
                    // signup values plus that OTP and also stores it via setTheTCommerceOtp.
                    switch (otpNumber) {
                        case "0":
                        case "-1":
                        case "-2":
                        case "-3":
                        case "-4":
                        case "-5":
                            Utility.createAccountSessionBeforeOtpVerify("",
                                    "", "", "",
                                    "",
                                    "", getApplicationContext());
                            flag = false;
                            break;
                        default:
                            String email = Utility.getTheTCommerceEmail(getApplicationContext());
                            String password = Utility.getTheTCommercePwd(getApplicationContext());
                            String fullname = Utility.getTheTCommerceFullName(getApplicationContext());
                            String monbile = Utility.getTheTCommerceMobile(getApplicationContext());
                            String user = Utility.getTheTCommerceUser(getApplicationContext());
                            Utility.createAccountSessionBeforeOtpVerify(password,
                                    user, fullname, monbile,
                                    email,
                                    otpNumber, getApplicationContext());

                            Utility.setTheTCommerceOtp(otpNumber, getApplicationContext());
                            break;

                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
                flag = false;
            }

            return flag;

        }

        /**
         * Runs on the UI thread and alerts only on a false result.
         */
        protected void onPostExecute(Boolean result) {
            if (!result) {
                openErrorAlert("Could not regenerate OTP, please try again");
            }

        }

        @Override
        protected void onPreExecute() {


            // Before the request, the timer is shown and the regenerate button hidden and
            // disabled, so it cannot be tapped twice while a countdown runs.
            timer.setVisibility(View.VISIBLE);
            reotp.setVisibility(View.INVISIBLE);
            reotp.setEnabled(false);


            // A fresh 60-second countdown; when it ends it brings back the regenerate button and
            // also makes the verify button visible.
            new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    timer.setText("" + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    timer.setVisibility(View.INVISIBLE);
                    reotp.setVisibility(View.VISIBLE);
                    reotp.setEnabled(true);
                    _otpButton.setVisibility(View.VISIBLE);
                }
            }.start();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            updateProgressBar(progress[0]);
        }

        protected void updateProgressBar(int progressStatus) {

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for REQUEST_SIGNUP closes this screen; other results are ignored.
        if (requestCode == REQUEST_SIGNUP) {
            if (resultCode == RESULT_OK) {

                finish();
            }
        }
    }

    /**
     * Disables the verify button to block repeat taps until OtpVerifyOperation.onPostExecute
     * enables it again. Sends the stored user name with the typed OTP.
     */
    public void verifyOtp() {

        LogUtils.debug(TAG, "Login");

        _otpButton.setEnabled(false);


        String otp = _OtpText.getText().toString();
        OtpVerifyOperation task = new OtpVerifyOperation();
        task.execute(verifyUserOtp, Utility.getTheTCommerceUser(getApplicationContext()), otp);


    }


    /**
     * Re-enables the verify button and closes the screen.
     */
    public void onLoginSuccess() {
        _otpButton.setEnabled(true);
        finish();
    }

    /**
     * Shows a toast and re-enables the verify button so the user can try again.
     */
    public void onLoginFailed() {
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();

        _otpButton.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
    /**
     * Returns false and puts an error on the OTP field when its text is empty; otherwise clears
     * any earlier error and returns true.
     */
    public boolean validate() {
        boolean valid = true;


        String password = _OtpText.getText().toString();


        if (password.isEmpty()) {
            _OtpText.setError("enter a valid OTP Number");
            valid = false;
        } else {
            _OtpText.setError(null);
        }

        return valid;
    }

    /**
     * Checks the OTP in the background; true closes the activity in onPostExecute, while false on
     * an exception, a parse error or a listed failure code keeps the screen open.
     */
    private class OtpVerifyOperation extends AsyncTask<String, Integer, Boolean> {

        final ProgressDialog progressDialog = new ProgressDialog(OtpVerifyActivity.this);

        protected Boolean doInBackground(String... params) {
            LogUtils.debug(TAG, "OtpVerifyOperation.doInBackground");
            StringBuilder sb = new StringBuilder();
            Boolean flag = true;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {

                String url = params[0];
                String[] valueToBeSend = params;
                URL urlObj = new URL(verifyUserOtp);

                urlConnection = (HttpURLConnection) urlObj
                        .openConnection();
                urlConnection.setConnectTimeout(90000);
                urlConnection.setReadTimeout(90000);
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded;");
                urlConnection.setUseCaches(false);
                urlConnection.connect();
                DataOutputStream out = new DataOutputStream(
                        urlConnection.getOutputStream());
                // The body carries usr from params[1] and otp from params[2], both UTF-8 encoded.
                String query = "usr=" + URLEncoder.encode(valueToBeSend[1], "UTF-8") +
                        "&otp=" + URLEncoder.encode(valueToBeSend[2], "UTF-8");

                out.writeBytes(query);
                out.flush();
                out.close();

                String line;
                InputStream is = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(
                        is));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                Utility.closeResponse(reader, urlConnection);
            }
            try {
                JSONArray jsonArray = new JSONArray(sb.toString());
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String flagVal = jsonObject.getString("otpStatus");
                    // Each failure code is parsed to an int for the toast, e.g. "-2" becomes -2
                    // and shows "User Name does not Exists", and flag turns false so the screen
                    // stays. "1" sends the success message and leaves flag true. Any other value
                    // sends no message and also leaves flag true.
                    switch (flagVal) {
                        case "0":
                        case "-1":
                        case "-2":
                        case "-5":
                            Message msg = new Message();
                            // publishProgress delivers 0 to onProgressUpdate on the UI thread,
                            // where updateProgressBar has an empty body.
                            publishProgress(0);

                            msg.arg1 = Integer.parseInt(flagVal);
                            msg.obj = this;

                            handler.sendMessage(msg);
                            flag = false;
                            break;
                        case "1":
                            Message msg1 = new Message();
                            msg1.arg1 = 1;
                            msg1.obj = this;

                            handler.sendMessage(msg1);

                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                flag = false;
            }

            return flag;

        }

        /**
         * Looks the verify button up again and enables it whatever the outcome, then finishes the
         * activity only on a true result.
         */
        protected void onPostExecute(Boolean result) {
            Button btn_otpVerify = (Button) findViewById(R.id.btn_otpVerify);
            btn_otpVerify.setEnabled(true);

            if (result) {
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Verifying Otp...");
            // Makes the regenerate button visible as soon as verification starts; it is enabled
            // only when this 20-second countdown ends.
            reotp.setVisibility(View.VISIBLE);
            // Both the duration and the interval are 20 seconds; after it runs out, onFinish hides
            // the timer label and enables the regenerate button.
            new CountDownTimer(20000, 20000) {
                public void onTick(long millisUntilFinished) {
                    timer.setText("" + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    timer.setVisibility(View.INVISIBLE);
                    reotp.setEnabled(true);
                }
            }.start();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            updateProgressBar(progress[0]);
        }

        protected void updateProgressBar(int progressStatus) {

        }

    }

    /**
     * Shows an "Error" dialog with the given text and a single OK button that dismisses it; used
     * for the offline check and for regeneration failures.
     */
    private void openErrorAlert(String msgStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(OtpVerifyActivity.this);
        builder.setTitle("Error");

        builder.setMessage(msgStr);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
    }
}
