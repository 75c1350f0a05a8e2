/*
 * Vehicle profile screen with four text fields and one button that switches between edit and save
 * modes. onCreateView builds a Retrofit client on Gtropy.Url_Path and then calls initialise, which
 * binds the views and wires the toolbar back arrow and the button. When the button reads Save,
 * setupApi checks the fields and sends them with the stored credentials. A successful reply locks
 * the fields again and sets the label back to Edit.
 */
package com.evlato.gt.Fragments.Ninja;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.apis.ApiList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NinjaDriverFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NinjaDriverFragment extends Fragment {
    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the fragment arguments in onCreate when arguments are present; otherwise both
     * stay null.
     */
    private String mParam1;
    private String mParam2;

    TextInputEditText email,lname,fname,mobile;
    RoundedImageView imageview;
    Toolbar toolbar;
    private TextInputEditText drivername;
    private TextInputEditText vehiclemODEL;
    private TextInputEditText vehiclemanufacture;
    private TextInputEditText drivernumber;

    TextView save;

    public NinjaDriverFragment() {
        // Required empty public constructor
    }

    public static NinjaDriverFragment newInstance(String param1, String param2) {
        NinjaDriverFragment fragment = new NinjaDriverFragment();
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
        View view = inflater.inflate(R.layout.fragment_driver_profile, container, false);

        // The client is built before initialise wires the button, so setupApi always finds it set.
        retrofit = new Retrofit.Builder().baseUrl(Gtropy.Url_Path+"axestrack/").addConverterFactory(ScalarsConverterFactory.create()).build();

        initialise(view);

        return view;
    }


    Retrofit retrofit;

    private void initialise(View v) {
        toolbar = v.findViewById(R.id.toolbar);

        imageview = v.findViewById(R.id.imageview);
        vehiclemODEL =  v.findViewById(R.id.vehicleModel);
        vehiclemanufacture =  v.findViewById(R.id.yearofManufacture);
        drivername =  v.findViewById(R.id.drivername);
        drivernumber =  v.findViewById(R.id.driverNumber);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        toolbar.setTitle("Vehicle Profile");
        save = v.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label itself holds the mode. Trimming and ignoring case let the padded "
                // Save   " match "save". Any other label, such as "    Edit   " or the layout's
                // initial text, unlocks the four fields and switches the label to Save.
                if(save.getText().toString().trim().equalsIgnoreCase("save")) {
                    setupApi();
                }else{
                    vehiclemODEL.setEnabled(true);
                    vehiclemanufacture.setEnabled(true);
                    drivername.setEnabled(true);
                    drivernumber.setEnabled(true);

                    Toast.makeText(getActivity(), "Edit Your Details", Toast.LENGTH_SHORT).show();
                    save.setText("    Save   ");
                }
            }
        });

    }

    /**
     * Checks the fields in order and stops at the first one that is blank after trimming, so only
     * one error is shown at a time. For example, a model of "   " counts as empty and flags the
     * model field even if the others are also blank.
     */
    private void setupApi() {
        if(vehiclemODEL.getText().toString().trim().length() == 0) {
            vehiclemODEL.setError("Field Empty");
            return;
        }
        if(vehiclemanufacture.getText().toString().trim().length() == 0) {
            vehiclemanufacture.setError("Field Empty");
            return;
        }
        if(drivername.getText().toString().trim().length() == 0) {
            drivername.setError("Field Empty");
            return;
        }
        if(drivernumber.getText().toString().trim().length() == 0) {
            drivernumber.setError("Field Empty");
            return;
        }
        // Sends the trimmed field values together with the stored user name, password and web
        // provider id, with the id converted to a string.
        retrofit.create(ApiList.class).updateuserprofile(GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),
                vehiclemODEL.getText().toString().trim(),
                vehiclemanufacture.getText().toString().trim(),
                drivername.getText().toString().trim(),
                drivernumber.getText().toString().trim(),
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())))
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A success status locks the fields and restores the Edit label, which completes
                // the edit and save cycle.
                if(response.isSuccessful()) {
                    Toast.makeText(getActivity(), "Profile Updated", Toast.LENGTH_SHORT).show();
                    vehiclemODEL.setEnabled(false);
                    vehiclemanufacture.setEnabled(false);
                    drivername.setEnabled(false);
                    drivernumber.setEnabled(false);
                    save.setText("    Edit   ");
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Profile Update Failed", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Shows the failure toast only while attached, because getActivity returns null
                // after the fragment is detached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Profile Update Failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
