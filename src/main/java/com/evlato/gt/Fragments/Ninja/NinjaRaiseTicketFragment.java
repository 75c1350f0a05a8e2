/*
 * Raises a support ticket for the signed-in user. When the view is created, a progress dialog is
 * shown and a Retrofit request fetches the user's profile to prefill name, mobile and email. If
 * the stored web provider id is -1, a re-login toast is shown and the submit button is never
 * wired. Otherwise the submit button validates the mobile number and description, then starts
 * RaiseTheTicket. That task enqueues a Volley POST on the application's request queue and reports
 * the server's "value" field as a ticket id or as a message. The task's progress dialog is
 * dismissed in the Volley callbacks, because doInBackground returns as soon as the request is
 * queued.
 */
package com.evlato.gt.Fragments.Ninja;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

public class NinjaRaiseTicketFragment extends Fragment {


    // the fragment initialization parameters
    private static String ARG_PARAM1="param1";
    private static String ARG_PARAM2 = "param2";


    private EditText name;
    private EditText mobile;
    private EditText email;
    private Button registerBtn;
    private EditText mobileNoText, Desc;
    Spinner spinnerProblemType;
    private Context context;


    /**
     * Built in onCreateView, and initialise calls create on it, so the builder must run before
     * initialise.
     */
    private Retrofit retrofit;
    private String url = "http://203.0.113.50/";
    /**
     * Covers the profile request. It is dismissed in both the success and the failure callback of
     * initialise.
     */
    private ProgressDialog dialog;
    private ImageView back;





    public static NinjaRaiseTicketFragment newInstance(String param1, String param2) {
        NinjaRaiseTicketFragment fragment = new NinjaRaiseTicketFragment();
        LogUtils.debug("Raise Ticket","Here");
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View RootView = inflater.inflate(R.layout.ninja_raise_ticket_fragment, container, false);
        context = getActivity().getApplicationContext();
        // Uses a scalars converter because the profile response is read as a raw body and parsed
        // by hand as JSON.
        retrofit = new Retrofit.Builder()
                .baseUrl(Gtropy.Url_Path + "axestrack/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();


        name=(EditText)RootView.findViewById(R.id.DialogBoxNameText);
        mobile=(EditText)RootView.findViewById(R.id.DialogBoxMobileNumberEditText);
        email=(EditText)RootView.findViewById(R.id.DialogBoxEmailEditText);

        // The dialog is shown before initialise sends the request, so it stays up until one of the
        // Retrofit callbacks dismisses it.
        dialog=new ProgressDialog(getActivity());
        dialog.setMessage("Please wait...");
        dialog.show();

        initialise();


        back=(ImageView)RootView.findViewById(R.id.back);
        // When the id is -1, the profile request sent by initialise has already gone out carrying
        // that -1, and neither the button nor the spinner is set up. The back control is still
        // wired below.
        if (GtropyLocationApplication.getWebProviderId(context) == -1) {

            Toast.makeText(context, "The Application has been Updated, " +
                    "please try logout and then login again...", Toast.LENGTH_LONG).show();
        } else {
            registerBtn = (Button) RootView.findViewById(R.id.registerButton);


            // The chosen label is sent to the server verbatim as the "type1" form field.
            List<String> spinnerArray = new ArrayList<String>();
            spinnerArray.add("Device Integration Issue");
            spinnerArray.add("Application Issue");
            spinnerArray.add("Hardware Issue");
            spinnerArray.add("Others");


            spinnerProblemType = (Spinner) RootView.findViewById(R.id.ProblemTypeSpinner);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                    R.layout.register_drop_down, spinnerArray);
            adapter.setDropDownViewResource(R.layout.register_drop_down_item);
            spinnerProblemType.setAdapter(adapter);
            spinnerProblemType.setSelection(0);


            registerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        mobileNoText = (EditText) RootView.findViewById(R.id.DialogBoxMobileNumberEditText);
                        Desc = (EditText) RootView.findViewById(R.id.DetailedProblemDescription);
                        email = (EditText) RootView.findViewById(R.id.DialogBoxEmailEditText);

                        // Each failed check multiplies in its own prime, 3 for the mobile number
                        // and 5 for the description. For example, a 7-digit mobile with an empty
                        // description gives 15, which is divisible by both, so both messages
                        // appear.
                        int validation = 1;
                        if (mobileNoText.length() == 0 || mobileNoText.length() < 10)
                            validation *= 3;

                        if (Desc.length() == 0 )
                            validation *= 5;

                        String errorMes = "";
                        int errCount = 0;
                        // Checking the factors in a fixed order numbers the messages consistently.
                        // With only the description missing, validation is 5, so the text is
                        // "1.Please enter some description".
                        for (int i = 0; i < 2; i++) {
                            if (i == 0) {
                                boolean _problem = (validation % 3 == 0);

                                if (_problem) {
                                    errCount++;
                                    errorMes = errorMes + errCount + ".Mobile No Should be Valid \n";
                                }
                            } else if (i == 1) {
                                boolean _prob = (validation % 5 == 0);

                                if (_prob) {
                                    errCount++;
                                    errorMes = errorMes + errCount + ".Please enter some description \n";
                                }
                            }
                        }
                        if (errCount == 0) {

                            // The task reads its arguments by position as mobile, problem type,
                            // description, email, so this order must match doInBackground.
                            new RaiseTheTicket().execute(mobileNoText.getText().toString(),
                                    spinnerProblemType.getSelectedItem().toString(),
                                    Desc.getText().toString(), email.getText().toString());

                        } else {

                            Toast _toast = Toast.makeText(context, errorMes, Toast.LENGTH_LONG);
                            _toast.setGravity(Gravity.CENTER, 0, 0);
                            _toast.show();
                        }

                    }
                    catch(Exception e){
                        e.printStackTrace();
                        LogUtils.debug("Support", "Exception " + e);
                    }
                }
            });
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });




        return RootView;

    }

    private void initialise() {

        // Sends the stored user name, password and web provider id, with the id converted to a
        // string. Retrofit on Android delivers these callbacks on the main thread, which is why
        // they can set the views directly.
        retrofit.create(ApiList.class).getuserprofile(GtropyLocationApplication.getUserName(context),
                GtropyLocationApplication.getPassword(context),
                String.valueOf(GtropyLocationApplication.getWebProviderId(context))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                dialog.dismiss();
                // A non-successful HTTP status only dismisses the dialog and leaves the fields
                // empty for manual entry.
                if (response.isSuccessful()){
                    try {
                        LogUtils.debug("support", "url >> "+call.request().url());
                        // An OkHttp response body can be read only once, so the text is kept in
                        // res for both the log and the parse.
                        String res= response.body().string().toString();

                        LogUtils.debug("response", "" + res);
                        JSONArray jsonArray = new JSONArray(""+res);
                        JSONObject object;
                        // Only the first element of the array is used. An empty array or a missing
                        // key throws, is caught below, and leaves the fields unchanged.
                        object = jsonArray.getJSONObject(0);
                        LogUtils.debug("JSONObject",""+object.toString());
                        // First and last names are joined with one space, so "A" and "B" become "A
                        // B".
                        String Name=object.getString("fname") + " "+object.getString("lname");
                        name.setText(Name);
                        mobile.setText(object.getString("mobile"));
                        email.setText(object.getString("email"));


                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure still dismisses the dialog and tells the user to type the
                // details themselves.
                dialog.dismiss();

                    Toast.makeText(context, "Failed to get user details. Kindly fill them manually", Toast.LENGTH_SHORT).show();
            }
        });
    }



    public class RaiseTheTicket
            extends AsyncTask<String, String, String> {

        /**
         * The dialog and the context are captured when the task object is constructed, so the task
         * must be created while the fragment is attached and getActivity is non-null.
         */
        final ProgressDialog progressDialog = new ProgressDialog(
                getActivity());
        String _Problem, _Desc,_mob,_email;
        Context applicationContext = getActivity().getApplicationContext();

        @Override
        protected void onPreExecute() {
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Ticket is Sending to server");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(final String... arg0) {


            // These fields are assigned before the request is queued, so getParams, which Volley
            // calls later, sees the values typed at submit time.
            _mob = arg0[0];
            _Problem = arg0[1];
            _Desc = arg0[2];
            _email = arg0[3];

            // The path carries the web company id, user name and web user id, followed by a fixed
            // final segment.
            String url=Gtropy.Url_Path + "mobilesupporticketraise/" + GtropyLocationApplication.getWebCompanyId(applicationContext) +
                    "/" + GtropyLocationApplication.getUserName(applicationContext) + "/" +
                    GtropyLocationApplication.getWebUserId(applicationContext) + "/0x200";
            StringRequest PostReq = new StringRequest(Request.Method.POST, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            LogUtils.debug("Support", "response > volley " + response);
                            try {
                                LogUtils.debug("Support", "response ? " + response);
                                // The reply is expected to be a JSON array. An empty array only
                                // dismisses the dialog, with no toast.
                                JSONArray dataArray = new JSONArray(response);
                                if (dataArray.length() > 0) {
                                    JSONObject dObj = dataArray.getJSONObject(0);

                                    final String _myToastData = dObj.getString("value");
                                    try {

                                        // A numeric value is treated as a ticket id and anything
                                        // else is shown as raw text. For example, "4521" gives
                                        // "...Ticket Id is 4521", while a non-numeric message
                                        // appears unchanged.
                                        int _id = Integer.parseInt(_myToastData);
                                        Toast.makeText(applicationContext,
                                                "You query has been raised. Ticket Id is " + _id,
                                                Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Toast.makeText(applicationContext,

                                                _myToastData, Toast.LENGTH_SHORT).show();
                                    }
                                    // The response can arrive after the fragment is detached, when
                                    // getActivity returns null, so the keyboard and toast steps
                                    // below are skipped.
                                    if (getActivity() == null) return;
                                    // "1" also parses as an integer, so for that value the "Ticket
                                    // Id is 1" toast is shown first and then the thank-you toast.
                                    if (_myToastData.equals("1")) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                HideTheKeyboard();
                                                Toast.makeText(
                                                        applicationContext,
                                                        "Thanks for your time, We have received your request. We will contact you very soon",
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    } else {
                                        // For every other value the keyboard is hidden on the UI
                                        // thread.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                HideTheKeyboard();
                                                Toast.makeText(
                                                        applicationContext,
                                                        _myToastData,
                                                        Toast.LENGTH_LONG);
                                            }
                                        });

                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is treated like a failed request and the user is
                                // asked to retry.
                                e.printStackTrace();
                                Toast.makeText(applicationContext,
                                        "Unable to raise the ticket. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley calls this for network errors and error HTTP statuses, and it also
                    // dismisses the dialog so it never stays up.
                    progressDialog.dismiss();
                    LogUtils.debug("Support","error > volley "+error);
                    Toast.makeText(applicationContext,
                            "Unable to raise the ticket. Please try again", Toast.LENGTH_SHORT).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("cID", Integer.toString(GtropyLocationApplication
                            .getWebCompanyId(applicationContext)));
                    params.put("uId", Integer
                            .toString(GtropyLocationApplication.getWebUserId(applicationContext)));
                    params.put("username", GtropyLocationApplication.
                            getUserName(applicationContext));
                    params.put("mobile", _mob);
                    params.put("type1", _Problem);
                    params.put("desc",_Desc);
                    params.put("email",_email);
                    return params;
                }

            };
            // Queued with the tag "Support", so requests raised from this screen can be identified
            // as a group on the application's queue.
            GtropyLocationApplication.getInstance(applicationContext).addToRequestQueue(PostReq,"Support");

            // Returns straight away because the POST runs on Volley's queue, and the outcome is
            // handled only in the listeners above.
            return null;

        }


        @Override
        protected void onPostExecute(String response) {

            // the dialog is dismissed when the server responds

        }



    }

    /**
     * Hides the soft keyboard using the window token of the focused view. When no view has focus,
     * there is no token and nothing is done.
     */
    private void HideTheKeyboard() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
