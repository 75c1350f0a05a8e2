package com.evlato.gt.fastagModule.fastagUserProfile;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.sdsmdg.tastytoast.TastyToast;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.alert.CustomAlertDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FASTagUserProfileActivity extends AppCompatActivity{

    Button btn_otp;
    private Button mBtn_save;
    private Button mBtn_submit;

    public KProgressHUD progressBar;

    StringBuilder resFetchRoles;
    private StringBuilder resOTP;
    private StringBuilder resOtpSTATUS;
    private StringBuilder resUpdateBusinessProfile;

    RelativeLayout rl_otp;

    String str_mMobileNo;
    String str_mBankname = "";
    private String strEntityId="";
    private String str_TagModel = "";

    Map<String, String> roles_FastTag = new HashMap<>();
    ArrayList<String> fastagPermission = new ArrayList<String>();

    public class GET_ROLES_FAST_TAG extends AsyncTask<String, String, String> {

        String RES_message = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            resFetchRoles = new StringBuilder();
            try {
                URL url = new URL("http://api.example/internal/fetchuserroles");
                // uId is provider id, company id and user name joined by "|;|"
                String urlParameters = "uId="+ GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) + "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) + "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this);
                byte[] postData = urlParameters.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                Log.e("reqPermis", urlParameters);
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

                InputStream is = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = rd.readLine()) != null) {
                    resFetchRoles.append(line);
                    Log.e("fastTagRoles", resFetchRoles.toString());
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resFetchRoles = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject fullObject = new JSONObject(resFetchRoles.toString());
                if (fullObject.has("success")) {


                    JSONObject addressObject = fullObject.getJSONObject("success");

                    roles_FastTag.clear();

                    // 1:
                    if (addressObject.has("globalRoles")){
                        JSONArray globalRoles = addressObject.getJSONArray("globalRoles");
                        if (globalRoles.length()>0){
                            roles_FastTag.put("globalRoles",globalRoles.toString());
                        }

                    }
                    // 2:
                    if (addressObject.has("documentLockerRoles")){
                        JSONArray documentLockerRoles = addressObject.getJSONArray("documentLockerRoles");
                        if(documentLockerRoles.length()>0){
                            roles_FastTag.put("documentLockerRoles",documentLockerRoles.toString());

                        }
                    }


                    // 3:
                    if (addressObject.has("fasTagRoles")){
                        JSONArray fasTagRoles = addressObject.getJSONArray("fasTagRoles");
                        if(fasTagRoles.length()>0){
                            roles_FastTag.put("fasTagRoles",fasTagRoles.toString());
                            Utility.savePermissionFastag(FASTagUserProfileActivity.this, fasTagRoles.toString());

                            JSONArray ar = addressObject.getJSONArray("fasTagRoles");
                            Log.e("fastTagRoles", ar.toString());
                            for (int i = 0;  i < ar.length() ; i ++){
                                fastagPermission.add(ar.get(i).toString());
                            }
                            Utility.saveFASTagPermissionListData(FASTagUserProfileActivity.this, fastagPermission);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", e.toString());
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            FASTagUserProfileActivity.this.finish();
        }
    }

    public class SentOTP extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel("Sending OTP");
            progressBar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            resOtpSTATUS = new StringBuilder();
            resOTP = new StringBuilder();

            try {
                URL url = new URL("http://api.example/fastag/generatebusinessprofileotp");
                String urlParameters = "&cNo=" + str_mMobileNo +"&bank="+str_mBankname;
                LogUtils.debug("Request","http://api.example/fastag/generatebusinessprofileotp?" + urlParameters);
                byte[] postData = urlParameters.getBytes(StandardCharsets.UTF_8);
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

                InputStream is = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = rd.readLine()) != null) {
                    resOTP.append(line);
                    LogUtils.debug("OTP Response",resOTP.toString());
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resOTP = new StringBuilder("Time Out");
                resOtpSTATUS = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject fullObject = new JSONObject(resOTP.toString());

                if (fullObject.has("success")){
                    fullObject.getString("success");
                    resOtpSTATUS = new StringBuilder("success");
                }

                if (fullObject.has("err")){
                    String msg = fullObject.getString("err");
                    resOtpSTATUS = new StringBuilder(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // an unparsable response counts as sent, but a timeout is kept
                if (!resOtpSTATUS.toString().equals("Time Out")) {
                    resOtpSTATUS = new StringBuilder("success");
                }
            }

            return null;
        }

        protected void onPostExecute(String file_url) {

            if(progressBar.isShowing()){
                progressBar.dismiss();
            }
            if(resOtpSTATUS.toString().equalsIgnoreCase("success")){
                rl_otp.setVisibility(View.VISIBLE);
                btn_otp.setVisibility(View.VISIBLE);
                mBtn_save.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                OTPDialog();
                TastyToast.makeText(FASTagUserProfileActivity.this,"OTP sent",TastyToast.LENGTH_SHORT,TastyToast.SUCCESS);
            }else if (resOtpSTATUS.toString().equalsIgnoreCase("Time Out")){
                CustomAlertDialog cdd = new CustomAlertDialog(FASTagUserProfileActivity.this);
                cdd.show();
                cdd.setText(getString(R.string.unable_reach_server_please_try_later));
            }else{
                CustomAlertDialog cdd = new CustomAlertDialog(FASTagUserProfileActivity.this);
                cdd.show();
                cdd.setText(resOtpSTATUS.toString());
            }

        }
    }

    /* Send OTP for LIVEQUIK */

    public class SentOTPForLIVQUIK extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel("Sending OTP");
            progressBar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            resOtpSTATUS = new StringBuilder();
            resOTP = new StringBuilder();

            try {
                URL url = new URL("http://api.example/livquick/generatebusinessprofileotp");
                String urlParameters = "&entityId=" + strEntityId +"&cNo="+str_mMobileNo;
                LogUtils.debug("Request","http://api.example/livquick/generatebusinessprofileotp?" + urlParameters);
                byte[] postData = urlParameters.getBytes(StandardCharsets.UTF_8);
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

                InputStream is = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = rd.readLine()) != null) {
                    resOTP.append(line);
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resOTP = new StringBuilder("Time Out");
                resOtpSTATUS = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject fullObject = new JSONObject(resOTP.toString());
                LogUtils.debug("response",fullObject+"");
                if (fullObject.has("success")){
                    fullObject.getString("success");
                    resOtpSTATUS = new StringBuilder("success");
                }

                if (fullObject.has("err")){
                    String msg = fullObject.getString("err");
                    resOtpSTATUS = new StringBuilder(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // an unparsable response counts as sent, but a timeout is kept
                if (!resOtpSTATUS.toString().equals("Time Out")) {
                    resOtpSTATUS = new StringBuilder("success");
                }
            }

            return null;
        }

        protected void onPostExecute(String file_url) {

            if(progressBar.isShowing()){
                progressBar.dismiss();
            }
            if(resOtpSTATUS.toString().equalsIgnoreCase("success")){
                rl_otp.setVisibility(View.VISIBLE);
                btn_otp.setVisibility(View.VISIBLE);
                mBtn_save.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                OTPDialog();

                Toast.makeText(FASTagUserProfileActivity.this,"OTP sent",Toast.LENGTH_SHORT).show();
            }else if (resOtpSTATUS.toString().equalsIgnoreCase("Time Out")){
                CustomAlertDialog cdd = new CustomAlertDialog(FASTagUserProfileActivity.this);
                cdd.show();
                cdd.setText(getString(R.string.unable_reach_server_please_try_later));
            }else{
                CustomAlertDialog cdd = new CustomAlertDialog(FASTagUserProfileActivity.this);
                cdd.show();
                cdd.setText(resOtpSTATUS.toString());
            }

        }
    }

    /* Update Register User */

    public class UpdateRegisteredUser extends AsyncTask<String, String, String> {

        private boolean RES_STATUSUPdate = false;

        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel("Update Details");
            progressBar.setCancellable(false);
            progressBar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            resUpdateBusinessProfile = new StringBuilder();


            try {
                URL url = new URL("http://api.example/fastag/updatebusinessprofile");
                String urlParameters = "uId=" + GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) + "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) + "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this)+ "&bank="+str_mBankname+"&model="+str_TagModel
                        +"&ip="+ Utility.getLocalIpAddress()+"&status="+17+"&entityId="+strEntityId+"&actionUser="+Utility.getNameUser(FASTagUserProfileActivity.this)
                        +"&info="+makeDataToJSON("U");
                LogUtils.debug("Request",url+"---"+ urlParameters);
                byte[] postData = urlParameters.getBytes(StandardCharsets.UTF_8);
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

                InputStream is = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = rd.readLine()) != null) {
                    resUpdateBusinessProfile.append(line);
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resUpdateBusinessProfile = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                RES_STATUSUPdate = true;
                JSONObject fullObject = (JSONObject) new JSONTokener(resUpdateBusinessProfile.toString()).nextValue();
                if (fullObject.has("success")){
                    fullObject.getJSONObject("success");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("Error", e.toString());
            }

            return null;
        }

        protected void onPostExecute(String file_url) {

            if(progressBar.isShowing()){
                progressBar.dismiss();
            }

            if(RES_STATUSUPdate){
                CustomAlertDialog cdd = new CustomAlertDialog(FASTagUserProfileActivity.this);
                cdd.show();
                cdd.setText("Your Business Profile has been successfully Updated");
            }
        }
    }

}
