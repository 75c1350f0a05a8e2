/*
 * Support-ticket form. onCreate shows a progress dialog and starts a Retrofit request for the
 * user's profile, which fills in the name, mobile and email fields when it returns. The register
 * button checks the mobile number and the description. If both pass, it starts RaiseTheTicket,
 * whose background step only queues a Volley POST. The result arrives in that request's listeners,
 * which close the ticket dialog and show toasts. When the stored web provider id is -1, the form
 * is never wired up and only the back button works.
 */
package com.evlato.gt.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.apis.ApiList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NinjaSupportActivity extends AppCompatActivity {
    /**
     * Shown in onCreate before initialise() runs. Every branch of the profile callback dismisses
     * it.
     */
    private ProgressDialog dialog;
    private String url = "http://203.0.113.10/";
    /**
     * name, mobile and email are filled from the profile response. The click handler looks up
     * mobileNoText, Desc and email again on each press, and mobileNoText is the same view as
     * mobile.
     */
    private EditText name, email, mobile ,mobileNoText,Desc;
    private Context context;
    Spinner spinnerProblemType;
    private ImageView back;
    private Retrofit retrofit;
    private Button registerBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ninja_support);

        // The application context is used for toasts and for the stored credential and id lookups.
        // The progress dialogs take the activity itself, because a dialog needs an activity
        // window.
        context = getApplicationContext();

        // The ScalarsConverterFactory lets the call return the raw body, which initialise parses
        // by hand. retrofit has to be built before initialise() runs, because that method creates
        // its API from this object.
        retrofit = new Retrofit.Builder()
                .baseUrl(Gtropy.Url_Path+"axestrack/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        name = (EditText) findViewById(R.id.DialogBoxNameText);
        mobile = (EditText) findViewById(R.id.DialogBoxMobileNumberEditText);
        email = (EditText) findViewById(R.id.DialogBoxEmailEditText);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.show();
        initialise();


        back = (ImageView) findViewById(R.id.back);


        LogUtils.debug("Support", "web provider id " + GtropyLocationApplication.getWebProviderId(context));
        // With -1, only the toast is shown. The spinner is never filled and the register button
        // gets no listener. The profile request has already been sent, with "-1" as the provider
        // id.
        if (GtropyLocationApplication.getWebProviderId(context) == -1) {
            Toast.makeText(context, "The Application has been Updated, please try logout and then login again...", Toast.LENGTH_LONG).show();
        } else {
            registerBtn = (Button) findViewById(R.id.registerButton);


            // These four labels are the only problem types. The selected label's text is what gets
            // sent as type1.
            List<String> Problem = new ArrayList<String>();
            Problem.add("Device Integration Issue");
            Problem.add("Application Issue");
            Problem.add("Hardware Issue");
            Problem.add("Others");
            spinnerProblemType = (Spinner) findViewById(R.id.ProblemTypeSpinner);
            ArrayAdapter<String> dataAdapter;
            dataAdapter = new ArrayAdapter<String>(context, R.layout.register_drop_down, Problem);
            dataAdapter.setDropDownViewResource(R.layout.register_drop_down_item);
            spinnerProblemType.setAdapter(dataAdapter);
            spinnerProblemType.setSelection(0);


            registerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        mobileNoText = (EditText) findViewById(R.id.DialogBoxMobileNumberEditText);
                        Desc = (EditText) findViewById(R.id.DetailedProblemDescription);
                        email = (EditText) findViewById(R.id.DialogBoxEmailEditText);

                        // Flag collects validation errors: factor 3 = bad mobile, factor 5 = missing description
                        int Flag = 1;
                        if (mobileNoText.length() == 0) {
                            Flag *= 3;
                        } else {
                            // Both branches add the same factor. An empty number and a short one
                            // such as "98765" (5 characters) are reported the same way. Only the
                            // character count is checked.
                            if (mobileNoText.length() < 10) {
                                Flag *= 3;
                            }
                        }
                        if (Desc.length() == 0) {
                            Flag *= 5;
                        }

                        String msg = "";

                        int count = 0;
                        boolean result = false;
                            // The loop numbers each message from count. With Flag 15 (both
                            // problems), the toast reads "1.Mobile No Should be Valid" and then
                            // "2.Please enter some description". With Flag 5, only "1.Please enter
                            // some description" appears, appended to the empty msg.
                            for (int i = 0; i < 2; i++) {
                                if (i == 0) {
                                    result = ((Flag % 3) == 0);
                                    if (result == true) {
                                        count += 1;msg=""+count+".Mobile No Should be Valid \n";
                                    }
                                } else if (i == 1) {
                                    result = ((Flag % 5) == 0);
                                    if (result == true) {
                                        count += 1; msg+=""+count+".Please enter some description \n";
                                    }

                                }


                            }

                        // A ticket is raised only when count is 0, which means the mobile has 10
                        // or more characters and the description is not empty. Email is not
                        // checked.
                        if(count==0) {

                            RaiseTheTicket temp = new RaiseTheTicket();
                            // The argument order must match the indexes read in doInBackground:
                            // mobile, problem type, description, email.
                            temp.execute(mobileNoText.getText().toString(), spinnerProblemType.getSelectedItem().toString(), Desc.getText().toString(), email.getText().toString());
                        }else {

                            Toast toast=Toast.makeText(context, msg, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }

                    } catch (Exception e) {
                        // Any exception in the handler is only printed and logged. The user sees
                        // no message.
                        e.printStackTrace();
                        LogUtils.debug("Support", "Exception " + e);
                    }


                }
            });
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void initialise() {


        // The three profile arguments are the stored user name, password and web provider id. The
        // id is sent as text.
        ApiList apiList = retrofit.create(ApiList.class);
        final Call<ResponseBody> call = apiList.getuserprofile(GtropyLocationApplication.getUserName(context),
                GtropyLocationApplication.getPassword(context),
                String.valueOf(GtropyLocationApplication.getWebProviderId(context)));

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The dialog is dismissed before parsing. If parsing fails, the fields simply
                    // stay as they were.
                    dialog.dismiss();
                    try {
                        LogUtils.debug("support", "url >> " + call.request().url());
                        String res = response.body().string().toString();
                        LogUtils.debug("response", "" + res);

                        // The body must be a JSON array whose first object has fname, lname,
                        // mobile and email. An empty array or a missing key throws, and the
                        // exception is caught below.
                        JSONArray JA = new JSONArray("" + res);
                        JSONObject jo = JA.getJSONObject(0);
                        LogUtils.debug("JSONObject", "" + jo.toString());

                        String fullName = jo.getString("fname") + " " + jo.getString("lname");

                        name.setText(fullName);
                        mobile.setText(jo.getString("mobile"));
                        email.setText(jo.getString("email"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(context, "Failed to get user details. Kindly fill them manually", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(context, "Failed to get user details. Kindly fill them manually", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Closes the soft keyboard from whichever view has focus. With no focused view, it does
     * nothing.
     */
    private void HideTheKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Used here only to queue the request. doInBackground returns as soon as the request is
     * queued, and all user-visible results come from the Volley listeners.
     */
    public class RaiseTheTicket extends AsyncTask<String, String, String> {

        /**
         * Field initialisers run when the task is constructed in the click handler, on the UI
         * thread. A fresh task is created on each press, because an AsyncTask instance can execute
         * only once.
         */
        final ProgressDialog progressDialog = new ProgressDialog(NinjaSupportActivity.this);
        Context applicationContext = NinjaSupportActivity.this.getApplicationContext();
        /**
         * These are set in doInBackground before the request is queued. getParams reads them
         * later, when Volley builds the request body.
         */
        String _mob, _Problem, _Desc, _email;

        @Override
        protected void onPreExecute() {

            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Ticket is Sending to server");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... message) {
            _mob = message[0];
            _Problem = message[1];
            _Desc = message[2];
            _email = message[3];
            // With company id 7, user name "abc" and user id 12, the URL is Url_Path +
            // "mobilesupporticketraise/7/abc/12/0x200". The company id, user id and user name are
            // also sent again as form parameters.
            String postURL = Gtropy.Url_Path+"mobilesupporticketraise/" + GtropyLocationApplication.getWebCompanyId(applicationContext) + "/" +
                    GtropyLocationApplication.getUserName(applicationContext) + "/" +
                    GtropyLocationApplication.getWebUserId(applicationContext) + "/0x200";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, postURL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            LogUtils.debug("Support", "response > volley " + response);
                            try {
                                LogUtils.debug("Support", "response ? " + response);
                                JSONArray arrObj = new JSONArray(response);
                                // An empty array only closes the dialog and shows nothing.
                                if (arrObj.length() > 0) {
                                    String status = arrObj.getJSONObject(0).getString("value");
                                    int ticketIsInt = -1;
                                    try {
                                        // A numeric value is shown as a ticket id. Any other text
                                        // is shown as it stands.
                                        ticketIsInt = Integer.parseInt(status);
                                        Toast.makeText(applicationContext, "You query has been raised. Ticket Id is " + ticketIsInt, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Toast.makeText(applicationContext, status, Toast.LENGTH_SHORT).show();
                                    }
                                    final String finalStatus = status;
                                    // For value "1", the user sees "Ticket Id is 1" and then the
                                    // thanks message. For "42", the ticket-id toast is followed by
                                    // a toast reading "42". Volley delivers these callbacks on the
                                    // main thread, so runOnUiThread runs its block straight away.
                                    if(status.equals("1")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                HideTheKeyboard();
                                                Toast.makeText(applicationContext, "Thanks for your time, We have received your request. We will contact you very soon", Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    }else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                HideTheKeyboard();
                                                Toast.makeText(applicationContext, finalStatus, Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not a JSON array, or whose first object lacks
                                // "value", ends here after the dialog has already been dismissed.
                                Toast.makeText(applicationContext, "Unable to read the server response. Please check your ticket status later", Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures, timeouts and error statuses all close the dialog
                            // and ask the user to try again.
                            progressDialog.dismiss();
                            LogUtils.debug("Support", "error > volley " + error);
                            Toast.makeText(applicationContext, "Failed to raise the ticket. Please try again", Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> jsonParams = new HashMap<>();
                    jsonParams.put("cID", Integer.toString(GtropyLocationApplication.getWebCompanyId(applicationContext)));
                    jsonParams.put("uId", Integer.toString(GtropyLocationApplication.getWebUserId(applicationContext)));
                    jsonParams.put("username", GtropyLocationApplication.getUserName(applicationContext));
                    jsonParams.put("mobile", _mob);
                    jsonParams.put("type1", _Problem);
                    jsonParams.put("desc", _Desc);
                    jsonParams.put("email", _email);
                    return jsonParams;
                }

            };
            // The request is queued under the "Support" tag on the application's request queue.
            // The null return reaches onPostExecute before the server replies.
            GtropyLocationApplication.getInstance(applicationContext).addToRequestQueue(stringRequest, "Support");
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed by the request listeners once the server replies.
        }
    }
}
