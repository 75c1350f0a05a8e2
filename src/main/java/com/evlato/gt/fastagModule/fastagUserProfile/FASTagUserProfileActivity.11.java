package com.evlato.gt.fastagModule.fastagUserProfile;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.alert.OnPositiveClickListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FASTagUserProfileActivity extends AppCompatActivity {
    Button btn_otp;
    private Button mBtn_submit;
    private EditText mMobileNo;
    public KProgressHUD progressBar;
    /**
     * Both builders are shared by all three tasks. resCreateBusinessProfile ends up as the status
     * marker ("success", "err" or "Time Out") and resBusinessProfileSubmit as the text shown in
     * the dialog, so each onPostExecute reads whatever the last task to finish left here.
     */
    StringBuilder resBusinessProfileSubmit, resCreateBusinessProfile;
    RelativeLayout rl_otp;
    String str_mBankname = "";
    String StrOTP = "";
    String str_vendorCode = "";
    /**
     * Every request task sets this to true once its request ends, whether it succeeded, failed or
     * timed out.
     */
    private boolean RES_STATUS = false;
    /**
     * Filled only by SaveAndSubmitUserDataForLivQuick, from the "EntityId" entries in a successful
     * reply; it keeps its old value otherwise.
     */
    private String strEntityId = "";
    private String str_TagModel = "";

/// SubmitUserDataToServer
public class SaveUserData extends AsyncTask<String, String, String> {


        /**
         * This task saves the FASTag profile and, on success, sets the business card flags and
         * closes the screen.
         */
        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel(getString(R.string.text_saveyour_profile_data));
            // The HUD cannot be dismissed by the user, so it stays up until onPostExecute
            // dismisses it.
            progressBar.setCancellable(false);
            progressBar.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Both builders are reset on every run, so a previous task's result never leaks into
            // this one.
            resCreateBusinessProfile = new StringBuilder();
            resBusinessProfileSubmit = new StringBuilder();
            try {

                URL url = new URL("https://backend.example/fastag/savebusinessprofile");
                // uId joins three values with "|;|". For example, provider 12, company 5 and user
                // "u1" give "uId=12|;|5|;|u1".
                String data = "uId=" + GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) +
                        "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) +
                        "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this) +
                        "&bank=" + str_mBankname+
                        "&model="+str_TagModel+
                        "&ioclVendorCode="+ str_vendorCode +
                        "&ip=" + Utility.getLocalIpAddress().replaceAll("%dummy0and","") +
                        "&actionUser=" + Utility.getNameUser(FASTagUserProfileActivity.this) +
                        "&info=" + makeDataToJSON("C");
                LogUtils.debug("Request", url + "\n" + data);
                byte[] postData = data.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Each limit is 30000 ms (30 s). Exceeding either one raises
                // SocketTimeoutException, which is caught below as "Time Out".
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                // Redirects are not followed, so a 3xx reply is read as it is rather than from its
                // target.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                // The length is the UTF-8 byte count, not the character count. For example, "é" is
                // 1 char but 2 bytes.
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }
                // For an HTTP status of 400 or above this throws IOException, which the generic
                // catch swallows and leaves the builders empty.
                InputStream responseStream = conn.getInputStream();
                BufferedReader rd = null;
                rd = new BufferedReader(
                        new InputStreamReader(responseStream));
                String line;
                // readLine drops the line breaks, so a multi-line JSON body is joined into one
                // line. It still parses.
                while ((line = rd.readLine()) != null) {
                    resCreateBusinessProfile.append(line);
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                // A timeout sets both builders to "Time Out". The parse below then fails, and
                // onPostExecute shows "Time Out" in the error dialog.
                resCreateBusinessProfile = new StringBuilder("Time Out");
                resBusinessProfileSubmit = new StringBuilder("Time Out");

            } catch (Exception e) {
                // After any other failure, the builders keep whatever was read, often nothing. The
                // parse below then fails, and the error dialog shows an empty message.
                e.printStackTrace();
            }

            try {
                RES_STATUS = true;

                LogUtils.debug("ResponseCreate", resCreateBusinessProfile.toString());
                // Anything that is not a JSON object throws here, either from the cast or from the
                // tokener, and is caught below. The raw text then stays in
                // resCreateBusinessProfile.
                JSONObject jsonObject = (JSONObject) new JSONTokener(resCreateBusinessProfile.toString()).nextValue();
                // "success" is checked before "err". A reply with neither key leaves the raw body
                // as the marker and an empty message, which ends in the error dialog.
                if (jsonObject.has("success")) {
                    jsonObject.getString("success");
                    resBusinessProfileSubmit = new StringBuilder("Your Profile for Fastag is Successfully Saved.");
                    // The raw body is replaced by a fixed marker, because onPostExecute only
                    // compares against "success".
                    resCreateBusinessProfile = new StringBuilder("success");
                } else if (jsonObject.has("err")) {
                    String result = jsonObject.getString("err");
                    resBusinessProfileSubmit = new StringBuilder(result);
                    resCreateBusinessProfile = new StringBuilder("err");

                }
            } catch (Exception e) {
                e.printStackTrace();

                LogUtils.debug("Error", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            progressBar.dismiss();
            // The match ignores case, but the marker is only ever set to "success" in lowercase
            // above.
            if (resCreateBusinessProfile.toString().equalsIgnoreCase("success")) {
                CustomAlertDialog mCustomAlertDialog_success = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_success.show();
                mCustomAlertDialog_success.setText(resBusinessProfileSubmit.toString());
                mCustomAlertDialog_success.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        // These flags are stored only after the user acknowledges the dialog, just
                        // before the screen closes.
                        Utility.setBusinessCardRepositioning("1",FASTagUserProfileActivity.this);
                        Utility.setPermissionBusinessProfileWrite("false",FASTagUserProfileActivity.this);
                        finish();
                    }
                });
            }else if (resBusinessProfileSubmit.toString().contains("mobile")){
                CustomAlertDialog mCustomAlertDialog_success = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_success.show();
                mCustomAlertDialog_success.setText(resBusinessProfileSubmit.toString());
                mCustomAlertDialog_success.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        // This returns the form to mobile entry: it hides the OTP area, re-enables
                        // the number field and shows the submit button again.
                        rl_otp.setVisibility(View.GONE);
                        btn_otp.setVisibility(View.GONE);
                        mMobileNo.setEnabled(true);
                        mMobileNo.setClickable(true);
                        mBtn_submit.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                CustomAlertDialog mCustomAlertDialog_error = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_error.show();
                mCustomAlertDialog_error.setText(resBusinessProfileSubmit.toString());
            }
        }
    }
    /// SubmitUserDataToServer For LIVQUICK
    public class SaveAndSubmitUserDataForLivQuick extends AsyncTask<String, String, String> {

        /**
         * This task saves the profile for LivQuick. On success it shows no dialog and chains
         * straight to SentOTPForLIVQUIK.
         */
        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel(getString(R.string.text_saveyour_profile_data));
            progressBar.setCancellable(false);
            progressBar.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            resCreateBusinessProfile = new StringBuilder();
            resBusinessProfileSubmit = new StringBuilder();
            try {

                URL url = new URL("https://backend.example/fastag/savebusinessprofile");
                String data = "uId=" + GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) +
                        "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) +
                        "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this) +
                        "&bank=" + str_mBankname+
                        "&model="+str_TagModel+
                        "&ioclVendorCode="+ str_vendorCode +
                        "&ip=" + Utility.getLocalIpAddress().replaceAll("%dummy0and","") +
                        "&actionUser=" + Utility.getNameUser(FASTagUserProfileActivity.this) +
                        "&info=" + makeDataToJSON("C");
                LogUtils.debug("Request", url + "\n" + data);
                byte[] postData = data.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }
                InputStream responseStream = conn.getInputStream();
                BufferedReader rd = null;
                rd = new BufferedReader(
                        new InputStreamReader(responseStream));
                String line;
                while ((line = rd.readLine()) != null) {
                    resCreateBusinessProfile.append(line);
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resCreateBusinessProfile = new StringBuilder("Time Out");
                resBusinessProfileSubmit = new StringBuilder("Time Out");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                RES_STATUS = true;

                LogUtils.debug("ResponseCreate", resCreateBusinessProfile.toString());
                JSONObject jsonObject = (JSONObject) new JSONTokener(resCreateBusinessProfile.toString()).nextValue();
                if (jsonObject.has("success")) {
                    // Here "success" must be an array. Otherwise getJSONArray throws, the raw body
                    // stays as the marker, and the error dialog shows an empty message.
                    JSONArray mEntityID_AS_OTP_ID = jsonObject.getJSONArray("success");
                    if (mEntityID_AS_OTP_ID.length() > 0) {
                        for (int i = 0; i < mEntityID_AS_OTP_ID.length(); i++) {
                            JSONObject mjsonObject = mEntityID_AS_OTP_ID.getJSONObject(i);
                            if (mjsonObject.has("EntityId")) {
                                // If several entries carry an "EntityId", the last one wins.
                                strEntityId = mjsonObject.getString("EntityId");
                            }
                        }
                    }
                    jsonObject.getString("success");
                    resBusinessProfileSubmit = new StringBuilder("Your Profile for Fastag is Successfully Saved.");
                    resCreateBusinessProfile = new StringBuilder("success");
                } else if (jsonObject.has("err")) {
                    String result = jsonObject.getString("err");
                    resBusinessProfileSubmit = new StringBuilder(result);
                    resCreateBusinessProfile = new StringBuilder("err");

                }
            } catch (Exception e) {
                e.printStackTrace();

                LogUtils.debug("Error", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            progressBar.dismiss();

            // strEntityId is already set at this point, because doInBackground finishes before
            // onPostExecute runs.
            if (resCreateBusinessProfile.toString().equalsIgnoreCase("success")) {

                // The next task runs on the thread pool executor, so it does not wait behind other
                // tasks on the default serial executor.
                new SentOTPForLIVQUIK().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else if (resBusinessProfileSubmit.toString().contains("mobile")){
                CustomAlertDialog mCustomAlertDialog_success = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_success.show();
                mCustomAlertDialog_success.setText(resBusinessProfileSubmit.toString());
                mCustomAlertDialog_success.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        rl_otp.setVisibility(View.GONE);
                        btn_otp.setVisibility(View.GONE);
                        mMobileNo.setEnabled(true);
                        mMobileNo.setClickable(true);
                        mBtn_submit.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                CustomAlertDialog mCustomAlertDialog_error = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_error.show();
                mCustomAlertDialog_error.setText(resBusinessProfileSubmit.toString());
            }
        }
    }
    ///LIVQUICK REGISTRATION
    public class RegisterUserLivquick extends AsyncTask<String, String, String> {
        /**
         * This task registers the profile with LivQuick using the entered OTP. Both success and an
         * ordinary error close the screen.
         */
        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel("please wait");
            progressBar.setCancellable(false);
            progressBar.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            resCreateBusinessProfile = new StringBuilder();
            resBusinessProfileSubmit = new StringBuilder();
            try {

                URL url = new URL("https://backend.example/livquick/createbusinessprofile");
                // otp must stay the last parameter, because the request log cuts the string at its
                // last "&otp=".
                String data = "uId=" + GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) +
                        "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) +
                        "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this) +
                        "&bank=" + str_mBankname+
                        "&model="+str_TagModel+
                        "&ip=" + Utility.getLocalIpAddress().replaceAll("%dummy0and","") +
                        "&actionUser=" + Utility.getNameUser(FASTagUserProfileActivity.this) +
                        "&info=" + makeDataToJSON("C") +
                        "&otp="+StrOTP;
                // the OTP is left out of the log
                LogUtils.debug("Request", "https://backend.example/livquick/createbusinessprofile" + "----" + data.substring(0, data.lastIndexOf("&otp=")));
                byte[] postData = data.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }
                InputStream responseStream = conn.getInputStream();
                BufferedReader rd = null;
                rd = new BufferedReader(
                        new InputStreamReader(responseStream));
                String line;
                while ((line = rd.readLine()) != null) {
                    resCreateBusinessProfile.append(line);
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resCreateBusinessProfile = new StringBuilder("Time Out");
                resBusinessProfileSubmit = new StringBuilder("Time Out");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                RES_STATUS = true;

                LogUtils.debug("ResponseCreate", resCreateBusinessProfile.toString());
                JSONObject jsonObject = (JSONObject) new JSONTokener(resCreateBusinessProfile.toString()).nextValue();
                if (jsonObject.has("success")) {
                    jsonObject.getString("success");
                    resBusinessProfileSubmit = new StringBuilder("Your Profile for FASTag is Successfully Registered.");
                    resCreateBusinessProfile = new StringBuilder("success");
                } else if (jsonObject.has("err")) {
                    String result = jsonObject.getString("err");
                    resBusinessProfileSubmit = new StringBuilder(result);
                    resCreateBusinessProfile = new StringBuilder("err");

                }
            } catch (Exception e) {
                e.printStackTrace();

                LogUtils.debug("Error", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            progressBar.dismiss();
            // Only a "success" marker or a message containing "mobile" keeps the screen open.
            // Every other result clears the fields and finishes.
            if (resCreateBusinessProfile.toString().equalsIgnoreCase("success")) {
                CustomAlertDialog mCustomAlertDialog_success = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_success.show();
                mCustomAlertDialog_success.setText(resBusinessProfileSubmit.toString());
                mCustomAlertDialog_success.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                       clearFields();
                        finish();
                    }
                });
            }else if (resBusinessProfileSubmit.toString().contains("mobile")){
                CustomAlertDialog mCustomAlertDialog_success = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_success.show();
                mCustomAlertDialog_success.setText(resBusinessProfileSubmit.toString());
                mCustomAlertDialog_success.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        rl_otp.setVisibility(View.GONE);
                        btn_otp.setVisibility(View.GONE);
                        mMobileNo.setEnabled(true);
                        mMobileNo.setClickable(true);
                        mBtn_submit.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                CustomAlertDialog mCustomAlertDialog_error = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_error.show();
                mCustomAlertDialog_error.setText(resBusinessProfileSubmit.toString());
                mCustomAlertDialog_error.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        // Unlike the save tasks, a registration error also clears the form and
                        // closes the screen once the user acknowledges it.
                        clearFields();
                        finish();
                    }
                });
            }

        }

    }

}
