/*
 * Registers a new account from a form, then confirms it with a one-time code. The submit button
 * checks the fields, shows a progress dialog and posts the details. A server reply whose result is
 * "1" opens the code dialog, which calls back into OnclickDialog to either request a new code or
 * verify the entered one. Every server reply is read as a JSON array whose first object holds
 * "result" and "message" strings. A verified code, the toolbar back arrow, or two hardware back
 * presses close this screen and return to MainActivity.
 */
package com.evlato.gt.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.evlato.gt.Fragments.DialogFragments.NinjaUserOtpDialogFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.apis.ApiList;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Acts as the SubmitNinja listener of the code dialog, so button events from that dialog arrive
 * here through OnclickDialog.
 */
public class CreateProfile extends AppCompatActivity implements NinjaUserOtpDialogFragment.SubmitNinja{
    /**
     * Set only by the toolbar back arrow and never cleared, so once it is true every later back
     * press leaves at once.
     */
    private boolean backArrowPressed = false;
    private TextView submit;
    private LayoutInflater layoutInflater;
    private Context context;
    private Retrofit retrofit;
    private static String url = "http://203.0.113.10/tracker/";
    private TextInputEditText username, password, reEnterPassword, email, firstname, lastname;
    private View Confirm_dialog;
    /**
     * Created on each valid submit and dismissed only by createNinjaUser's callbacks, so it must
     * exist before that request is sent.
     */
    private ProgressDialog dialog;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;

        username = findViewById(R.id.number);
        password = findViewById(R.id.password_user);
        firstname = findViewById(R.id.first_name);
        lastname = findViewById(R.id.Last_name);
        email = findViewById(R.id.email_user);
        reEnterPassword = findViewById(R.id.reenterpassword);
        back = findViewById(R.id.back);

        username.setEnabled(true);
        password.setEnabled(true);
        firstname.setEnabled(true);
        lastname.setEnabled(true);
        email.setEnabled(true);
        reEnterPassword.setEnabled(true);
        // One client is built here and shared by all three requests, so onCreate must run before
        // any of them is sent.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        submit = findViewById(R.id.submitt);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before the request is queued, so the response
                // callbacks always have a dialog to dismiss.
                if (checkfields()){
                    dialog = new ProgressDialog(context);
                    dialog.setMessage(getString(R.string.please_wait));
                    dialog.show();
                    createNinjaUser();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the press as coming from the arrow, so onBackPressed skips the
                // double-press check.
                backArrowPressed = true;
                onBackPressed();
            }
        });
    }
    /**
     * Counts hardware back presses; DoBackDisable sets it back to 0 shortly after each first
     * press.
     */
    private int backcount = 0;
    // Resets the back press counter after two seconds
    public void DoBackDisable() {
        // The Handler binds to the calling thread, which is the UI thread when it is called from
        // onBackPressed, so the later reset runs there rather than on the worker thread.
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                try {
                    // The sleep runs on the new worker thread, so the screen stays responsive
                    // during the two-second wait.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        backcount = 0;
                    }
                });
            }
        };
        new Thread(r).start();
    }
    @Override
    public void onBackPressed() {
        LogUtils.debug("Is BackarrowPressed ", " ? " + backArrowPressed);
        // Arrow presses leave immediately; hardware presses must come twice before the counter is
        // cleared.
        if(backArrowPressed) {
            startActivity(new Intent(CreateProfile.this, MainActivity.class));
            finish();
        } else {
            // Example: the first press makes the count 1 and shows the hint; a second press within
            // two seconds makes it 2 and leaves; a later second press finds the count reset to 0
            // and only shows the hint again.
            backcount++;
            if (backcount == 2) {
                backcount = 0;
                startActivity(new Intent(CreateProfile.this, MainActivity.class));
                finish();
            } else {
                final Toast toast = Toast.makeText(CreateProfile.this, "Press again to exit", Toast.LENGTH_SHORT);
                toast.show();
                // Cancels the short toast after one second; the ticks do nothing.
                new CountDownTimer(1000, 500) {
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
    }
    /**
     * Returns false at the first failing check, so only one field shows an error at a time; all
     * old errors are cleared first, so earlier messages do not stay after a correction.
     */
    private boolean checkfields(){

        username.setError(null);
        password.setError(null);
        reEnterPassword.setError(null);
        email.setError(null);
        firstname.setError(null);
        lastname.setError(null);
        // Checks that each field is not empty after trimming, so a field holding only spaces
        // counts as empty.
        if (username.getText().toString().trim().length() == 0) {
            username.setError("Field Empty");
            return false;
        }
        else if (password.getText().toString().trim().length() == 0) {
            password.setError("Field Empty");
            return false;
        }
        else if (firstname.getText().toString().trim().length() == 0) {
            firstname.setError("Field Empty");
            return false;
        }
        else if (lastname.getText().toString().trim().length() == 0) {
            lastname.setError("Field Empty");
            return false;
        }
        else if (email.getText().toString().trim().length() == 0) {
            email.setError("Field Empty");
            return false;
        }
        else if (!(password.getText().toString().trim().equals(reEnterPassword.getText().toString().trim()))){
            reEnterPassword.setError("Passwords do not match");
            return false;
        }
        else if (!(email.getText().toString().contains("@"))){
            email.setError("Email not correct");
            return false;
        }
        return true;
    }

    /**
     * Opens the code dialog; its buttons report back through OnclickDialog.
     */
    private void createDialogg(){
        NinjaUserOtpDialogFragment ninja = new NinjaUserOtpDialogFragment();
        ninja.show(getSupportFragmentManager(), "Submit");
    }

    private void resendOtp() {
        // Requests a new code for the same username and password. Only a result of "0" shows the
        // server message; other results, an error reply and a network failure show nothing to the
        // user.
        retrofit.create(ApiList.class).generateOtp("ninja",
                username.getText().toString(),
                password.getText().toString(),
                "-1").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.debug("resend", "Url >> " + call.request().url().encodedPath());
                if (response.isSuccessful()){
                    try {
                        // If the array is empty or a key is missing, a JSONException is thrown,
                        // which is caught and only logged.
                        String responeeee = response.body().string().toString();
                        JSONArray result = new JSONArray(responeeee);
                        JSONObject jsonObject = result.getJSONObject(0);
                        String id = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (id.equals("0")){
                            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.debug("Resend", "Failure");
            }
        });
    }

    private void verifyOTP(String otp) {
        // Sends the entered code along with the username and password that are still in the form,
        // so those fields must not change while the dialog is open.
        retrofit.create(ApiList.class).verifyOtp("ninja",
                username.getText().toString(),
                password.getText().toString(),
                otp).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.debug("resend", "Url >> " + call.request().url().encodedPath());
                if (response.isSuccessful()){
                    try {
                        String responeeee = response.body().string().toString();
                        JSONArray result = new JSONArray(responeeee);
                        JSONObject jsonObject = result.getJSONObject(0);
                        String id = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (id.equals("0")){
                            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                            toast.show();
                        }else if (id.equals("1")){
                            Toast toast = Toast.makeText(context, "User Created. Please, Login with your username and password ", Toast.LENGTH_LONG);
                            toast.show();
                            startActivity(new Intent(CreateProfile.this, MainActivity.class));
                            finish();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.debug("Verify", "Failure");
            }
        });
    }

    @Override
    public void OnclickDialog(String str, String otp) {
        // Switching on a String throws NullPointerException if str is null; unknown actions are
        // only logged.
        switch (str){
            case "resend":
                LogUtils.debug("Create", "resend");
                resendOtp();
                break;
            case "verify":
                LogUtils.debug("Create", "verify");
                verifyOTP(otp);
                break;
            default:
                LogUtils.debug("Create", "error");
                break;
        }
    }
    private void createNinjaUser() {

        // Posts the form values as typed, without trimming. The user sees feedback on every path,
        // and each path dismisses the progress dialog.
        retrofit.create(ApiList.class).addninjauser(
                "ninja",
                username.getText().toString(),
                password.getText().toString(),
                firstname.getText().toString(),
                lastname.getText().toString(),
                email.getText().toString()
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        LogUtils.debug("createProfile", "Url > " + call.request().url().encodedPath());
                        LogUtils.debug("createProfile", "On response");
                        String Response = response.body().string().toString();
                        LogUtils.debug("create", "response is > " + Response);
                        // Expects a JSON array whose first object holds "message" and "result"; a
                        // reply that is not an array, or an empty one, ends in the JSONException
                        // branch below.
                        JSONArray jsonArray = new JSONArray("" + Response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String message = jsonObject.getString("message");
                        String resu = jsonObject.getString("result");
                        LogUtils.debug("createProfile", "id>> " + resu + "message " + message);
                        // Only "1" moves on to code entry; any other result just closes the
                        // progress dialog, and in both cases the server message is shown.
                        if (resu.equals("1")) {
                            dialog.dismiss();
                            createDialogg();
                        }
                        else  {
                            dialog.dismiss();
                        }
                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                        toast.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(context, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(context, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
                    }
                } else {
                    LogUtils.debug("create", "failed");
                    dialog.dismiss();
                    Toast.makeText(context, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response arrived at all, unlike the error branch above,
                // which handles replies that came back with an unsuccessful status.
                dialog.dismiss();
                Toast.makeText(context, "Network error. Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
