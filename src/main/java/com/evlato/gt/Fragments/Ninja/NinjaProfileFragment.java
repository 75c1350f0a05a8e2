/*
 * Shows and edits the signed-in user's profile through two Retrofit calls on the same client. load
 * fills four fields from the server when the view is created, and the fields start disabled. One
 * button acts as a toggle: the first tap enables the fields and relabels the button, and the next
 * tap validates the fields and sends them. A successful update locks the fields again and restores
 * the Edit label.
 */
package com.evlato.gt.Fragments.Ninja;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.apis.ApiList;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Ninja user's own profile (first and last name, email, mobile): read with getuserprofile/,
 * unlocked by Edit and written back with updateuserprofile/ on Save.
 */
public class NinjaProfileFragment extends Fragment {

    /**
     * Bound in onCreateView. The network callbacks and the button handler use them afterwards.
     */
    private EditText fname, lname, email, mobile;
    private TextView save;
    /**
     * One client per view. load and update both build their ApiList from it.
     */
    private Retrofit retrofit;

    /**
     * Both parameters are ignored, and the fragment is created with no arguments bundle.
     */
    public static NinjaProfileFragment newInstance(String param1, String param2) {
        return new NinjaProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ninja_profile, container, false);
        // The scalars converter is registered, but both calls take ResponseBody, so bodies are
        // read as raw strings and parsed by hand.
        retrofit = new Retrofit.Builder().baseUrl(Gtropy.Url_Path + "axestrack/")
                .addConverterFactory(ScalarsConverterFactory.create()).build();
        fname = v.findViewById(R.id.fname);
        lname = v.findViewById(R.id.lname);
        email = v.findViewById(R.id.email);
        mobile = v.findViewById(R.id.mobile);
        save = v.findViewById(R.id.save);
        // Fields begin read-only until the user taps the button.
        setEditable(false);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's label is its state. While it reads "save" (trimmed, any case) a tap
                // submits. Any other label unlocks the fields and switches the label to save.
                if (save.getText().toString().trim().equalsIgnoreCase("save")) {
                    update();
                } else {
                    setEditable(true);
                    save.setText(R.string.save);
                }
            }
        });
        v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Runs after every field is bound, because the callback writes into them.
        load();
        return v;
    }

    private void setEditable(boolean editable) {
        fname.setEnabled(editable);
        lname.setEnabled(editable);
        email.setEnabled(editable);
        mobile.setEnabled(editable);
    }

    /**
     * Sends the user name, password and web provider id. It expects a JSON array whose first
     * object holds fname, lname, email and mobile.
     */
    private void load() {
        retrofit.create(ApiList.class).getuserprofile(GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The reply can arrive after the fragment has been detached. In that case,
                        // or on a non-2xx status, the fields are left untouched.
                        if (!isAdded() || !response.isSuccessful()) {
                            return;
                        }
                        try {
                            // An empty array, a missing key or a body that is not JSON lands in
                            // the catch. It is only logged, so fields already set keep their text.
                            JSONObject jo = new JSONArray(response.body().string()).getJSONObject(0);
                            fname.setText(jo.getString("fname"));
                            lname.setText(jo.getString("lname"));
                            email.setText(jo.getString("email"));
                            mobile.setText(jo.getString("mobile"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored, so the fields simply stay empty.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    /**
     * Checks the fields in the order fname, lname, email, mobile and stops at the first blank one.
     * For example, if email holds only spaces its trimmed length is 0: email gets the error,
     * mobile is not checked and no request is sent.
     */
    private void update() {
        for (EditText field : new EditText[]{fname, lname, email, mobile}) {
            if (field.getText().toString().trim().length() == 0) {
                field.setError("Field Empty");
                return;
            }
        }
        // The service takes the mobile number before the names and email, so the argument order
        // here must match ApiList.
        retrofit.create(ApiList.class).updateuserprofile(GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),
                mobile.getText().toString().trim(),
                fname.getText().toString().trim(),
                lname.getText().toString().trim(),
                email.getText().toString().trim(),
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only the HTTP status is checked; the body is not read. On success the
                        // fields lock again and the label becomes Edit, so the next tap unlocks
                        // them.
                        if (isAdded() && response.isSuccessful()) {
                            Toast.makeText(getActivity(), "Profile Updated", Toast.LENGTH_SHORT).show();
                            setEditable(false);
                            save.setText(R.string.edit);
                        } else if (isAdded()) {
                            Toast.makeText(getActivity(), "Profile not updated, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Transport failures show the same retry message as a non-2xx reply.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Profile not updated, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
