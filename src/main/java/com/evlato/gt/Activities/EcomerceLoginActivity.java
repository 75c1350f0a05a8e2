/*
 * Shows a combined login and sign-up form for a commerce account and sends the entered details to
 * a server. If the stored commerce flag is already set, it skips the form and forwards straight to
 * the app's start screen. Taps on the two buttons go through checkErrors, which validates the
 * fields, stores the trimmed values through Utility and then calls Login_signup. Login_signup
 * POSTs form fields to an "auth" or "adduser" endpoint and reads the first object of the JSON
 * array that comes back. A successful login sets the flag and user id and forwards on, a sign-up
 * that returns a positive OtpNo opens OtpVerifyActivity, and having no connection shows a
 * TapToRetry fragment instead.
 */
package com.evlato.gt.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcomerceLoginActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = EcomerceLoginActivity.class.getSimpleName();
    private ProgressDialog dialog;

    private TextView login_button,signup_button;
    private EditText l_uname,l_pass,s_name,s_pass,s_fname,s_num,s_email;
    CardView loginSec, signupSec,login,signup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the flag is already set, the layout is never inflated and initialise() never runs,
        // so every view field stays null for this instance, which finishes straight away.
        if(Utility.IsEcomerceEnabled(this)){
            Intent intent = new Intent(this, MainActivity.getStartclass(this));
            // The same extra with the value true is sent after a successful login, so both routes
            // reach the start class in the same way.
            intent.putExtra(MainLandingActivity.Tag,true);
            startActivity(intent);
            finish();
        }else {
            setContentView(R.layout.activity_ecomerce_login);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            // getSupportActionBar() returns the toolbar here only because setSupportActionBar was
            // called on the line before.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            initialise();
        }
    }

    /**
     * Binds the views, registers this activity as the click listener and opens in login mode.
     * Credentials already stored by the application are filled in.
     */
    private void initialise() {

        // The dialog cannot be cancelled by the user, so it stays up until one of the two Volley
        // listeners in Login_signup cancels it.
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.text_please_wait_for_getting_data));

        loginSec =(CardView)findViewById(R.id.loginSec);
        signupSec =(CardView)findViewById(R.id.signupSec);
         login =(CardView)findViewById(R.id.login);
         signup =(CardView)findViewById(R.id.signup);
        loginSec.setOnClickListener(this);
        signupSec.setOnClickListener(this);
        // Login mode shows loginSec and login and hides signupSec and signup; onClick swaps these
        // two pairs.
        signupSec.setVisibility(View.GONE);
        signup.setVisibility(View.GONE);

        login_button = (TextView) findViewById(R.id.login_button);
        login_button.setOnClickListener(EcomerceLoginActivity.this);

        l_uname = (EditText)findViewById(R.id.l_uname);
        l_pass = (EditText)findViewById(R.id.l_pass);
        // The password is filled in only when a user name is stored and is itself non-empty. The
        // toast appears whenever the user name was filled in.
        if (GtropyLocationApplication.getUserName(getApplicationContext()).length()>0)
        {
            l_uname.setText(GtropyLocationApplication.getUserName(getApplicationContext()));
            if (GtropyLocationApplication.getPassword(getApplicationContext()).length()>0)
            {
                l_pass.setText(GtropyLocationApplication.getPassword(getApplicationContext()));
            }
            Toast.makeText(getApplicationContext(),"Your Track App Credentials are automatically filled in T Commerce.",Toast.LENGTH_LONG).show();
        }
        signup_button = (TextView) findViewById(R.id.signup_button);
        signup_button.setOnClickListener(EcomerceLoginActivity.this);


        s_fname = (EditText) findViewById(R.id.s_fname);
        s_name = (EditText) findViewById(R.id.s_name);
        s_pass = (EditText) findViewById(R.id.s_pass);
        s_num = (EditText) findViewById(R.id.s_num);
        s_email = (EditText) findViewById(R.id.s_email);


    }

    @Override
    public void onClick(View v) {
        // Tapping loginSec switches to the sign-up form and tapping signupSec switches back. Each
        // case sets all four cards, so the two forms are never visible at the same time.
        switch (v.getId()){
            case R.id.login_button:
               checkErrors(true);
                break;
            case R.id.signup_button:
               checkErrors(false);
                break;
            case R.id.loginSec:
                loginSec.setVisibility(View.GONE);
                signupSec.setVisibility(View.VISIBLE);
                 login.setVisibility(View.GONE);
                 signup.setVisibility(View.VISIBLE);
                break;
            case R.id.signupSec:
                loginSec.setVisibility(View.VISIBLE);
                signupSec.setVisibility(View.GONE);
                 login.setVisibility(View.VISIBLE);
                 signup.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * true validates the login fields and false the sign-up fields. Checks run in order and stop
     * at the first field whose trimmed text is empty, so one tap shows one error: with both full
     * name and email blank, only s_fname gets an error. Values are stored and the request is sent
     * only after every check passes.
     */
    private void checkErrors(boolean check) {
      if (check){
          if (l_uname.getText().toString().trim().isEmpty()){
              l_uname.setError("User name is Empty");
          }else if (l_pass.getText().toString().trim().isEmpty()){
              l_pass.setError("Password field is Empty");
          }else {
              Utility.SetTheTCommerceUserName(l_uname.getText().toString().trim(), this);
              Utility.SetTheTCommercePwd(l_pass.getText().toString().trim(), this);
              Login_signup(check);
          }
      }
      else{
          if (s_fname.getText().toString().trim().isEmpty()){
              s_fname.setError("Fullname field is Empty");
          }else if (s_name.getText().toString().trim().isEmpty()){
              s_name.setError("User name field is Empty");
          }else if (s_pass.getText().toString().trim().isEmpty()){
              s_pass.setError("Password field is Empty");
          }else if (s_num.getText().toString().trim().isEmpty()){
              s_num.setError("Mobile Number field is Empty");
          }else if (s_email.getText().toString().trim().isEmpty()){
              s_email.setError("Email field is Empty");
          }else {
              Utility.setTheTCommerceFullName(s_fname.getText().toString().trim(), this);
              Utility.SetTheTCommerceUserName(s_name.getText().toString().trim(), this);
              Utility.SetTheTCommercePwd(s_pass.getText().toString().trim(), this);
              Utility.setTheTCommerceMobile(s_num.getText().toString().trim(), this);
              Utility.setTheTCommerceEmail(s_email.getText().toString().trim(), this);
              Login_signup(check);
          }
      }
    }


    /**
     * check chooses both the endpoint and the parameter set, and the inner listeners read it as
     * well. It is unboxed at the if below, so it must not be null.
     */
    public void Login_signup(final Boolean check) {
        LogUtils.debug("Work","started");
        if (Utility.isConnectedToInternet(this)) {
            String tag2;
            if (check) tag2 = "auth";
            else tag2 = "adduser";

            // For example, check = true gives Gtropy.Url_Path + "axestrack/tcommerce/auth", and
            // false gives ".../adduser".
            final String Url_Login = Gtropy.Url_Path + "axestrack/tcommerce/" + tag2;
            // The dialog is shown before the request is queued. Both the success listener and the
            // error listener cancel it.
            dialog.show();
            LogUtils.debug("url","url   "+Url_Login);
            // Volley delivers both callbacks on the main thread, so they can show toasts and start
            // activities directly.
            StringRequest request = new StringRequest(Request.Method.POST, Url_Login,new Response.Listener<String>() {
                       @Override
                       public void onResponse(String response) {
                           if (dialog.isShowing())
                               dialog.cancel();
                           try {
                               String resposne_data = response.toString();
                               // The body must be a JSON array, and only element 0 is read. An
                               // empty array, a non-array body or a missing key throws
                               // JSONException, which is caught below and shows "Try Again Later".
                               JSONArray jsonArr = new JSONArray(resposne_data);
                               JSONObject json = jsonArr.getJSONObject(0);
                               if (check) {
                                   String id = json.getString("Id");
                                   String okk = json.getString("Msg");
                                   LogUtils.debug("id", " " + id + "  Msg = " + okk);
                                   // Login succeeds only when Msg is exactly the case-sensitive
                                   // literal "Sucess". Any other message is shown as a toast and
                                   // the form stays open.
                                   if (okk.equals("Sucess")) {
                                       // Setting this flag makes the next onCreate of this
                                       // activity skip the form and forward at once.
                                       Utility.setEcomerceEnabled(EcomerceLoginActivity.this, true);
                                       Utility.setTheTCommerceUserId(id, EcomerceLoginActivity.this);
                                       Toast.makeText(EcomerceLoginActivity.this, "Logged In Successfully...", Toast.LENGTH_LONG).show();
                                       Class startclass = MainActivity.getStartclass(EcomerceLoginActivity.this);
                                       Intent intent = new Intent(EcomerceLoginActivity.this, startclass);
                                       intent.putExtra(MainLandingActivity.Tag, true);
                                       startActivity(intent);
                                       finish();
                                   } else {
                                       Toast.makeText(EcomerceLoginActivity.this, "" + okk, Toast.LENGTH_LONG).show();
                                   }
                               } else {
                                   // All three keys must be present or JSONException is thrown.
                                   // For example, OtpNo "1234" opens OtpVerifyActivity, while "0"
                                   // or "" shows Msg as a toast.
                                   String OtpNo = json.getString("OtpNo");
                                   String uId = json.getString("uId");
                                   String okk = json.getString("Msg");
                                   LogUtils.debug("check uId", "" + uId);
                                   LogUtils.debug("check Msg", "" + okk);
                                   if (OtpNo != null && !OtpNo.equals("") && Integer.parseInt(OtpNo.trim()) > 0) {
                                       // Unlike the login path, this activity is not finished
                                       // after the OTP screen starts.
                                       Intent intent = new Intent(EcomerceLoginActivity.this, OtpVerifyActivity.class);
                                       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       startActivity(intent);
                                   } else {
                                       if (okk != null)
                                           Toast.makeText(EcomerceLoginActivity.this, "" + okk, Toast.LENGTH_LONG).show();
                                       else Toast.makeText(EcomerceLoginActivity.this, "Try Again Later", Toast.LENGTH_LONG).show();
                                   }
                               }
                           } catch (JSONException e) {
                               e.printStackTrace();
                               Toast.makeText(EcomerceLoginActivity.this, "Try Again Later", Toast.LENGTH_LONG).show();
                           }
                       }
                   }, new Response.ErrorListener() {
                       @Override
                       public void onErrorResponse(VolleyError error) {
                           if (dialog.isShowing())
                               dialog.cancel();
                           Toast.makeText(EcomerceLoginActivity.this, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                       }
                   }

            ) {

                // Volley calls this when it builds the form-encoded body, so the EditText contents
                // are read again at send time instead of reusing the strings checkErrors stored.
                // The login branch also stores the user name and password a second time, under the
                // application context.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> hashMap = new HashMap<>();
                    if (check) {
                        hashMap.put("usr", l_uname.getText().toString().trim());
                        hashMap.put("pwd", l_pass.getText().toString().trim());
                        Utility.SetTheTCommerceUserName(l_uname.getText().toString().trim(),getApplicationContext());
                        Utility.SetTheTCommercePwd(l_pass.getText().toString().trim(),getApplicationContext());
                    } else {
                        hashMap.put("usr", s_name.getText().toString().trim());
                        hashMap.put("pwd", s_pass.getText().toString().trim());
                        hashMap.put("fullName", s_fname.getText().toString().trim());
                        hashMap.put("mobile", s_num.getText().toString().trim());
                        hashMap.put("email", s_email.getText().toString().trim());
                        // fromMobile is always "M". The remaining fields come from
                        // GtropyLocationApplication, and the numeric ids are turned into text with
                        // String.valueOf.
                        hashMap.put("fromMobile","M");
                        hashMap.put("gImei", GtropyLocationApplication.GetDeviceId(getApplicationContext()));
                        hashMap.put("cId", String.valueOf(GtropyLocationApplication.getWebCompanyId(getApplicationContext())));
                        hashMap.put("uId", String.valueOf(GtropyLocationApplication.getWebUserId(getApplicationContext())));
                        hashMap.put("deviceToken", GtropyLocationApplication.getRegistrationId(getApplicationContext()));
                    }
                // Only the parameter names are logged, never their values.
                LogUtils.debug("param",String.valueOf(hashMap.keySet()));
                    return hashMap;
                }
            };
            // The request is tagged with this class's simple name, so Volley can find it by that
            // tag.
            GtropyLocationApplication.getInstance(this).addToRequestQueue(request, TAG);
        } else {
            // With no connection nothing is sent. TapToRetry replaces container_body, and the
            // transaction is added to the back stack.
            TapToRetry tapToRetry = new TapToRetry();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.container_body, tapToRetry);
            fragmentTransaction.commit();
        }
    }

    /**
     * Back always opens MainLandingActivity and finishes this activity without calling super, so
     * the default back handling, including popping fragments, never runs.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,MainLandingActivity.class));
        finish();
    }
}
