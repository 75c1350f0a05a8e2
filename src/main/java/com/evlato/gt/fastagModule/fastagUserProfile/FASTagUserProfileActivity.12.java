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
import org.json.JSONObject;
import org.json.JSONTokener;

public class FASTagUserProfileActivity extends AppCompatActivity {
    Button btn_otp;
    private Button mBtn_submit;
    private EditText mMobileNo;
    public KProgressHUD progressBar;
    String str_mBankname = "";
    RelativeLayout rl_otp;
    String StrOTP = "";
    private boolean RES_STATUS = false;
    StringBuilder resCreateBusinessProfile, resBusinessProfileSubmit;
    private String str_TagModel = "";

    // Posts the FASTag profile together with the OTP to the server and shows the result dialog.
    public class RegisterUserFastag extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            progressBar.setDetailsLabel(getString(R.string.text_verify_otp_and_submit_profile));
            // The user can't dismiss the HUD while the request is running.
            progressBar.setCancellable(false);
            progressBar.show();
        }

        protected String doInBackground(String... uri) {
            // Fresh builders on every run, so a previous result can't leak into this one's dialog.
            resCreateBusinessProfile = new StringBuilder();
            resBusinessProfileSubmit = new StringBuilder();
            try {

                URL url;
                url = new URL("https://service.example/fastag/createbusinessprofile");


                // The otp field must stay last, because the debug log below cuts the payload at
                // its last "&otp=".
                String payload = "uId=" + GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) + "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) + "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this)
                        + "&bank=" + str_mBankname + "&model=" + str_TagModel + "&ip=" + Utility.getLocalIpAddress().replaceAll("%dummy0and", "") + "&actionUser=" + Utility.getNameUser(FASTagUserProfileActivity.this) + "&info=" + makeDataToJSON("C") + "&otp=" + StrOTP;
                // the OTP is left out of the log
                LogUtils.debug("Request", payload.substring(0, payload.lastIndexOf("&otp=")));
                // Content-Length must count the UTF-8 bytes, not the characters: "₹" is one char
                // but three bytes.
                byte[] payloadInByteArray = payload.getBytes(StandardCharsets.UTF_8);
                int postDataLength = payloadInByteArray.length;
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setConnectTimeout(30000); //set timeout to 30 seconds
                urlConnection.setReadTimeout(30000);
                urlConnection.setDoOutput(true);
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                urlConnection.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream())) {
                    wr.write(payloadInByteArray);
                    wr.flush();
                    wr.close();
                }
                // An HTTP error status throws here; the generic catch leaves both builders empty,
                // so the parse below fails and an empty dialog is shown.
                InputStream streamUserRoleAccess = urlConnection.getInputStream();
                BufferedReader streamReader = new BufferedReader(new InputStreamReader(streamUserRoleAccess));
                String inputStr;
                while ((inputStr = streamReader.readLine()) != null)
                    resCreateBusinessProfile.append(inputStr);

                try {
                    streamReader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            } catch (SocketTimeoutException ex) {
                ex.printStackTrace();
                // "Time Out" is not a JSON object, so the cast below fails and its catch keeps
                // this text for the plain dialog.
                resCreateBusinessProfile = new StringBuilder("Time Out");
                resBusinessProfileSubmit = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                RES_STATUS = true;

                LogUtils.debug("ResponseCreate", resCreateBusinessProfile.toString());
                JSONTokener tokener = new JSONTokener(String.valueOf(resCreateBusinessProfile.toString()));

                // Throws for any reply that is not an object; the catch keeps whatever the
                // builders already hold.
                JSONObject jsonObject = (JSONObject) tokener.nextValue();
                if (jsonObject.has("success")) {
                    // Only the presence of "success" counts; its value is not used.
                    jsonObject.getString("success");
                    resBusinessProfileSubmit = new StringBuilder("Your Profile for Fastag is Successfully Registered.");
                    // From here resCreateBusinessProfile holds just a status flag ("success" or
                    // "err") for onPostExecute, while resBusinessProfileSubmit holds the text to
                    // show.
                    resCreateBusinessProfile = new StringBuilder("success");


                } else if (jsonObject.has("err")) {
                    String err = jsonObject.getString("err");
                    resBusinessProfileSubmit = new StringBuilder(err);
                    resCreateBusinessProfile = new StringBuilder("err");
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("Error", e.toString());
            }
            // Results reach onPostExecute through the two fields, not this return value.
            return null;

        }


        protected void onPostExecute(String result) {
            progressBar.dismiss();

            if (resCreateBusinessProfile.toString().equalsIgnoreCase("success")) {

                CustomAlertDialog alert = new CustomAlertDialog(FASTagUserProfileActivity.this);
                alert.show();
                alert.setText(resBusinessProfileSubmit.toString());
                alert.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        // The form is cleared and the activity closed only after the success
                        // dialog is confirmed.
                        clearFields();
                        Utility.setBusinessCardRepositioning("1", FASTagUserProfileActivity.this);
                        Utility.setPermissionBusinessProfileWrite("false", FASTagUserProfileActivity.this);
                        finish();
                    }
                });

            } else {

                // An error that mentions "mobile" puts the form back to the number-entry state, so
                // the number can be edited and submitted again.
                if (resBusinessProfileSubmit.toString().contains("mobile")) {
                    CustomAlertDialog alert = new CustomAlertDialog(FASTagUserProfileActivity.this);
                    alert.show();
                    alert.setText(resBusinessProfileSubmit.toString());
                    alert.setOnPositiveClickListener(new OnPositiveClickListener() {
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
                    CustomAlertDialog alert = new CustomAlertDialog(FASTagUserProfileActivity.this);
                    alert.show();
                    alert.setText(resBusinessProfileSubmit.toString());
                }

            }
        }
    }
}
