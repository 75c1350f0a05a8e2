/*
 * Lets a user raise a support ticket from a form with a mobile number, a problem type and a
 * description, and posts it to the server in the background. The form is wired up only when the
 * stored web provider id is 1; -1 or any other value shows a toast and leaves the button without a
 * listener. A click validates the fields and then starts a RaiseTheTicket task. That task shows a
 * blocking progress dialog, posts the form, and reports the server's answer as a toast posted back
 * to the form's view.
 */
package com.evlato.gt.Fragments.Common;

import android.app.Activity;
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
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportTicket extends Fragment {
   Spinner spinnerProblemType;
    private View ticketView;
    private Button registerBtn;
    private EditText mobileNoText;
    private EditText Desc;

    public SupportTicket() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ticketView = inflater.inflate(R.layout.fragment_support_ticket, container, false);
        // -1 is checked first so it gets its own message instead of the generic "not enabled" one.
        if(GtropyLocationApplication.getWebProviderId(ticketView.getContext()) == -1){
            Toast.makeText(ticketView.getContext(), "The Application has been Updated, please try logout and then login again...", Toast.LENGTH_LONG).show();
        }
        else if(GtropyLocationApplication.getWebProviderId(ticketView.getContext()) != 1)
        {
            Toast.makeText(ticketView.getContext(), "This Option is not currently enabled for you, to get it enabled. Please reach your tracking call centre.", Toast.LENGTH_LONG).show();
        }
        else {
            registerBtn = (Button) ticketView.findViewById(R.id.registerButton);
            List<String> spinnerArray = new ArrayList<String>();
            spinnerArray.add("Vehicle Offline");
            spinnerArray.add("Acounts Reated");
            spinnerArray.add("Mobile Application Related");
            spinnerArray.add("Hardware Related");
            spinnerArray.add("Software Consultancy");
            spinnerArray.add("Software Error");
            spinnerArray.add("Video demo Request");
            spinnerProblemType = (Spinner) ticketView.findViewById(R.id.ProblemTypeSpinner);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    ticketView.getContext(), R.layout.axes_custom_spinner, spinnerArray);
            adapter.setDropDownViewResource(R.layout.axes_mysimple_spinner_dropdown);
            spinnerProblemType.setAdapter(adapter);
            // Index 2 preselects "Mobile Application Related".
            spinnerProblemType.setSelection(2);
            registerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mobileNoText = (EditText) ticketView.findViewById(R.id.DialogBoxMobileNumberEditText);
                        Desc = (EditText) ticketView.findViewById(R.id.DetailedProblemDescription);
                        // each failed check multiplies in its own prime factor
                        int valid = 1;
                        // Any length under 10 fails, so the zero-length test adds nothing; only
                        // the length is checked, not whether the characters are digits.
                        if (mobileNoText.length() == 0 || mobileNoText.length() < 10) {
                            valid *= 3;
                        }
                        if (Desc.length() == 0) {
                            valid *= 5;
                        }
                        // err numbers the messages in the order they are added.
                        int err = 0;

                        String message = "";
                        // The two passes fix the message order: pass 0 reports the mobile number
                        // and pass 1 the description. With valid 15 (both checks failed) the text
                        // reads "1.Mobile No..." then "2.Please enter...". With valid 5 the
                        // description message appears alone, numbered 1.
                        for (int i = 0; i < 2; i++) {

                            if ((valid % 3 == 0) && i == 0) {
                                err++;
                                message += err + ".Mobile No Should be Valid \n";
                            }
                            if ((valid % 5 == 0) && i == 1) {
                                err++;
                                message += err + ".Please enter some description \n";
                            }

                        }
                        if (err == 0) {
                            // Arguments go in the order mobile, problem type, description, and
                            // doInBackground reads them back as params1[0], [1] and [2].
                            new RaiseTheTicket().execute(mobileNoText.getText().toString(), spinnerProblemType.getSelectedItem().toString(), Desc.getText().toString());
                        } else {
                            Toast toast = Toast.makeText(ticketView.getContext(), message, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        return ticketView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Does nothing when no view has focus. It goes through the hosting activity, so it must run
     * while the fragment is attached.
     */
    private void HideTheKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public class RaiseTheTicket extends AsyncTask<String, String, String> {
        /**
         * Built when the task object is created, so ticketView must already be inflated; both the
         * dialog and the context come from the form's view.
         */
        final ProgressDialog progressDialog = new ProgressDialog(ticketView.getContext());
        Context context = ticketView.getContext();
        String _mob;
        String _Problem;
        String _Desc;

        @Override
        protected void onPreExecute() {
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it; only onPostExecute closes it, after
            // doInBackground returns.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Ticket is Sending to server");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params1) {
            _mob = params1[0];
            _Problem = params1[1];
            _Desc = params1[2];
            StringBuilder result1 = new StringBuilder();
            try {
                // The same company id, user name and user id are also sent in the form body below.
                URL urlsend1 = new URL(Gtropy.Url_Path + "mobilesupporticketraise/" +
                        GtropyLocationApplication.getWebCompanyId(context) + "/" + GtropyLocationApplication.getUserName(context)
                        + "/" + GtropyLocationApplication.getWebUserId(context) + "/" + "0x200");
                try {
                    HttpURLConnection urlConnection1 = (HttpURLConnection) urlsend1.openConnection();
                    // Each timeout is 180000 ms, so a stalled connect or read waits up to three
                    // minutes before failing while the dialog stays up.
                    urlConnection1.setConnectTimeout(180000);
                    urlConnection1.setReadTimeout(180000);
                    urlConnection1.setDoOutput(true);
                    urlConnection1.setDoInput(true);
                    urlConnection1.setRequestMethod("POST");
                    urlConnection1.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    urlConnection1.setUseCaches(false);
                    urlConnection1.connect();

                    DataOutputStream printout1 = new DataOutputStream(urlConnection1.getOutputStream());
                    // The body is application/x-www-form-urlencoded pairs with each value encoded
                    // as UTF-8. writeBytes keeps only the low byte of each char, which is enough
                    // because URLEncoder output is ASCII.
                    printout1.writeBytes(("cID=" + URLEncoder.encode(Integer.toString(GtropyLocationApplication.getWebCompanyId(context)), "UTF-8")) +
                            "&uID=" + URLEncoder.encode(Integer.toString(GtropyLocationApplication.getWebUserId(context)), "UTF-8") +
                            "&userName=" + URLEncoder.encode(GtropyLocationApplication.getUserName(context), "UTF-8") +
                            "&mobile=" + URLEncoder.encode(_mob, "UTF-8") + "&type1=" + URLEncoder.encode(_Problem, "UTF-8") +
                            "&desc=" + URLEncoder.encode(_Desc, "UTF-8"));
                    printout1.flush();
                    printout1.close();
                    InputStream in = urlConnection1.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    // Lines are joined without separators, which does not affect the JSON parse
                    // below.
                    while ((line = reader.readLine()) != null) {
                        result1.append(line);
                    }
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (Exception ex) {
                    // Network failures are only logged and result1 stays empty or partial. The
                    // JSON parse below then throws and is caught, so no toast appears and the
                    // dialog still closes.
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // The reply is expected to be a JSON array whose first object holds a "value"
                // string. "1" means success, and any other value is shown to the user as the
                // message. An empty array shows nothing, and a missing "value" key throws a
                // JSONException, which is also caught.
                JSONArray ticaraytoast = new JSONArray(result1.toString());
                if (ticaraytoast.length() > 0) {
                    JSONObject dobput2 = ticaraytoast.getJSONObject(0);
                    String the = dobput2.getString("value");
                    if (the.equals("1")) {
                        // Toasts and keyboard handling must run on the UI thread, and
                        // doInBackground runs on a worker thread. Posted to the form's view, they
                        // run only while the form is still on screen.
                        ticketView.post(new Runnable() {
                            public void run() {
                                HideTheKeyboard();
                                Toast.makeText(context, "Thanks for your time, We have received your request. We will contact you very soon", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        ticketView.post(new Runnable() {
                            public void run() {
                                HideTheKeyboard();
                                Toast.makeText(context, the, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread after doInBackground, whether the request succeeded, failed or
            // returned a reply that could not be parsed.
            progressDialog.cancel();

        }
    }
}
