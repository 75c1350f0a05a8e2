/*
 * Shows the signed-in commerce user's profile (name, phone, email and picture) fetched from the
 * server, and lets the user pick a new picture to upload. onCreateView binds the views, wires the
 * edit icon to the gallery chooser and starts GetProfileByVolley. The chosen image comes back
 * through onActivityResult under request code 945. It must pass a size check of 1500 KB before
 * Submit_post uploads it. Both network paths need a connection; without one they replace
 * container_body with TapToRetry and push this fragment onto the back stack.
 */
package com.evlato.gt.Fragments.Tcommerse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.SendTheImageToServer;
import com.evlato.gt.Utilities.Utility;

import java.io.File;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProfileFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Bound in onCreateView and filled from the profile response in GetProfileByVolley.
     */
    TextView pro_name,pro_email,pro_phone;
    RoundedImageView image;
    /**
     * Made visible while the profile request is in flight; both the success and error listeners
     * hide it again.
     */
    ProgressBar pbr;
    ImageView edit;
    private String mParam1;
    private String mParam2;


    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileFragment.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        // Parameters go into the arguments Bundle rather than fields, so the framework restores
        // them when it re-creates the fragment; onCreate copies them back out.
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_fragmenty_profile, container, false);
        pro_name=v.findViewById(R.id.pro_name);
        pro_email=v.findViewById(R.id.pro_email);
        pro_phone=v.findViewById(R.id.pro_phone);
        edit=v.findViewById(R.id.edit);
        image=v.findViewById(R.id.image);
        pbr=v.findViewById(R.id.pbr);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenImageGallery();
            }
        });

        // The profile is requested every time the view is created, so returning to this fragment
        // refreshes the shown data.
        GetProfileByVolley();
        return v;
    }
    private void OpenImageGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 945 must match the request code checked in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select File"),945);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick does nothing; on success the returned content Uri is turned
        // into a file path so its size can be read.
        if (resultCode == Activity.RESULT_OK) {
            String path= Utility.getTheAbsolutePath(getActivity(),data.getData());
            File file = new File(path);
            // Size in whole KB by integer division: 1,600,000 bytes gives 1562 KB, over the 1500
            // limit. The upload runs only when the size is within the limit and the result came
            // from request 945; any other RESULT_OK result reaches the size toast.
            int file_size = Integer.parseInt(String.valueOf(file.length()/1024));
            if(file_size<=1500 && requestCode == 945) {
                LogUtils.debug("filePath" ,""+path);

                Submit_post(path,data);
            }
            else{
                // Converts KB to MB for the message, for example 1562 / 1024 ≈ 1.53 MB.
                float mb=file_size/1024f;
                Toast.makeText(getActivity(),"File size is "+mb+" Mb. It should be Less than 1.5 Mb",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uploads the file at path through an anonymous SendTheImageToServer; data is final so the
     * callback can show the picked Uri once the upload finishes.
     */
    public void Submit_post(String path, final Intent data) {

        LogUtils.debug("Work","started");

        if (Utility.isConnectedToInternet(getActivity())) {
                new SendTheImageToServer(getActivity(), path) {
                    @Override
                    public void DoSomeThingWhenPicUploads(Boolean UploadSuccessfull) {
                        // A null result counts as failure, so the old picture stays unless the
                        // upload reports true.
                        if (Boolean.TRUE.equals(UploadSuccessfull)) {
                            Picasso.with(getActivity()).load(data.getData()).into(image);
                        }
                    }
                }.ShootTheMessage();

        } else {

            // Offline: TapToRetry takes over container_body and this fragment goes on the back
            // stack so Back returns here; any transaction exception is only printed.
            TapToRetry q = new TapToRetry();
            FragmentManager fragmentManager;
            FragmentTransaction fragmentTransaction;
            try {
                fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.container_body, q);
                fragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Sends a GET with the stored user and password URL-encoded as query parameters. The reply
     * must be a JSON array whose first object holds fullName, mobile, email and imgPath.
     */
    public   void GetProfileByVolley() {

        if (Utility.isConnectedToInternet(getActivity())) {
            pbr.setVisibility(View.VISIBLE);

            try {
                String URL= Gtropy.Url_Path+"axestrack/tcommerce/getmyprofile"+"?usr="+Uri.encode(Utility.getTheTCommerceUser(getActivity()))
                        +"&pwd="+Uri.encode(Utility.getTheTCommercePwd(getActivity()));
                StringRequest strReq = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pbr.setVisibility(View.GONE);
                        try {
                            // An empty array or a missing key throws here, and the catch below
                            // shows the error toast instead of partial data.
                            JSONArray jarry=new JSONArray(response.toString());
                            JSONObject json = jarry.getJSONObject(0);

                            LogUtils.debug("jarray ",""+jarry.toString());
                            LogUtils.debug("json ",""+json.toString());

                            pro_name.setText(""+json.getString("fullName"));
                            pro_phone.setText(""+json.getString("mobile"));
                            String  temp=""+json.getString("email");
                            // The email may arrive with its @ percent-encoded, so %40 is decoded
                            // back before display.
                            String email=temp.replace("%40", "@");
                            pro_email.setText(email);

                            Random rand = new Random();

                            // The random fragment keeps Picasso from showing a cached old picture
                            String url1=json.getString("imgPath").replace("~", "");
                            // The stored path has "~" removed and is appended to the server base;
                            // the image is resized to 250×250 and falls back to noimage while
                            // loading or on failure.
                            Picasso.with(getActivity()).load(Gtropy.Url_Path+url1+"#"+ rand.nextInt()).resize(250,250)
                                    .placeholder(R.drawable.noimage)
                                    .error(R.drawable.noimage)
                                    .into(image);

                        } catch (Exception e) {

                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(), "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                        pbr.setVisibility(View.GONE);
                    }

                });


                // Each attempt may wait 90 000 ms (90 s) before Volley's default retry count and
                // backoff apply.
                strReq.setRetryPolicy(new DefaultRetryPolicy(90000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // Adding request to request queue
                GtropyLocationApplication.getInstance(getActivity()).addToRequestQueue(strReq, "Home");
            }
            catch (Exception e){

            }
        }
else {

            TapToRetry q = new TapToRetry();
            FragmentManager fragmentManager;
            FragmentTransaction fragmentTransaction;
            try {
                fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.container_body, q);
                fragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
