/*
 * The arguments carry the insurance's JSON and id. onCreateView pre-fills the e-mail and
 * registration from that JSON, builds the API client and starts two independent requests. One
 * fills the manufacturer spinner and the other the previous-insurer spinner, and picking a
 * manufacturer refills the model spinner. submit re-reads the JSON, overlays the typed fields and
 * the selected names, and posts a status change. On success it pops the activity's back stack.
 */
package com.evlato.gt.Fragments.Insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.evlato.gt.Adapter.VehicleInsurerAdapter;
import com.evlato.gt.Adapter.VehicleManufacturerAdapter;
import com.evlato.gt.Adapter.VehicleManufacturerModelsAdapter;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.DataInsurer;
import com.evlato.gt.Vo.DataVehManufacurer;
import com.evlato.gt.Vo.tcom.AwsImagesContainer;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The details of an insurance whose quote was picked: owner's e-mail, the vehicle's registration,
 * make and model, and the previous insurer. Submitting them moves the insurance to status 5
 * (details submitted, documents in verification).
 */
public class InsuranceFormFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * The status value that submit sends with changeStatus.
     */
    private static final String STATUS_DETAILS_SUBMITTED = "5";
    private boolean fromQuotes;
    /**
     * Raw JSON of the insurance. It is parsed once to pre-fill the form and again in submit, so
     * untouched values pass through unchanged.
     */
    private String insDetails;
    private String insId;
    private EditText etEmail, etRegistrationNo, etRegistrationDate, etManufactureYear, etRto;
    private Spinner spManufacturer, spModel, spPrevInsurer;
    /**
     * Both stay null until their request succeeds. submit checks them, so submitting before they
     * load sends no manufacturer, model or insurer name.
     */
    private DataVehManufacurer manufacturers;
    private DataInsurer insurers;
    /**
     * Created in onCreateView before loadPickers, which, like submit, needs it.
     */
    private ApiList api;

    public InsuranceFormFragment() {
        // Required empty public constructor
    }

    /**
     * insDetailsJson may be null. Gson then parses it to null, and the form starts blank.
     */
    public static InsuranceFormFragment newInstance(boolean fromQuotes, String insDetailsJson, String insId) {
        InsuranceFormFragment fragment = new InsuranceFormFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, fromQuotes);
        args.putString(ARG_PARAM2, insDetailsJson);
        args.putString(ARG_PARAM3, insId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromQuotes = getArguments().getBoolean(ARG_PARAM1);
            insDetails = getArguments().getString(ARG_PARAM2);
            insId = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_form, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.insurance_details);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        etEmail = (EditText) view.findViewById(R.id.et_email);
        etRegistrationNo = (EditText) view.findViewById(R.id.et_registration_no);
        etRegistrationDate = (EditText) view.findViewById(R.id.et_registration_date);
        etManufactureYear = (EditText) view.findViewById(R.id.et_manufacture_year);
        etRto = (EditText) view.findViewById(R.id.et_rto);
        spManufacturer = (Spinner) view.findViewById(R.id.sp_manufacturer);
        spModel = (Spinner) view.findViewById(R.id.sp_model);
        spPrevInsurer = (Spinner) view.findViewById(R.id.sp_prev_insurer);
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        AwsImagesContainer details = new Gson().fromJson(insDetails, AwsImagesContainer.class);
        if (details != null) {
            etEmail.setText(details.getEmail());
            etRegistrationNo.setText(details.getVehicleNo());
        }
        // Must exist before loadPickers runs, because both requests are enqueued on it.
        api = Apis.getRetro(getActivity()).create(ApiList.class);
        loadPickers();
        return view;
    }

    private void loadPickers() {
        // The two requests are independent and may complete in either order.
        api.vehmanu().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                manufacturers = (DataVehManufacurer) Utility.getJsonToClassObject(text(response), DataVehManufacurer.class);
                // Stops if parsing gave nothing or the fragment has detached before the response
                // arrived.
                if (manufacturers == null || getActivity() == null) {
                    return;
                }
                spManufacturer.setAdapter(new VehicleManufacturerAdapter(getActivity(), R.layout.vehicle_type_row, R.id.myVehicleTypeTv, manufacturers.Table));
                spManufacturer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes manufacturers.Table directly, so the adapter must list
                        // rows in that order. Setting the first adapter selects position 0, which
                        // fires this listener and loads the first maker's models without a tap.
                        spModel.setAdapter(new VehicleManufacturerModelsAdapter(getActivity(), R.layout.vehicle_type_row, R.id.myVehicleTypeTv, manufacturers.Table.get(position).Models));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            // On failure the manufacturer spinner stays empty, and manufacturers stays null.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
        api.insurers().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                insurers = (DataInsurer) Utility.getJsonToClassObject(text(response), DataInsurer.class);
                if (insurers != null && getActivity() != null) {
                    spPrevInsurer.setAdapter(new VehicleInsurerAdapter(getActivity(), R.layout.vehicle_type_row, R.id.myVehicleTypeTv, insurers.Table));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Yields the body text only for a successful response with a body. An error status, a missing
     * body or an IOException while reading gives null. The body can be read only once.
     */
    private static String text(Response<ResponseBody> response) {
        try {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }

    private void submit() {
        String email = etEmail.getText().toString().trim();
        // Only e-mail and registration number are required. The other fields may go out as empty
        // strings.
        if (email.isEmpty() || etRegistrationNo.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "All fields are mandatory", Toast.LENGTH_SHORT).show();
            return;
        }
        // Parsed again rather than reused, so fields this form does not show keep their values
        // from the argument JSON.
        AwsImagesContainer details = new Gson().fromJson(insDetails, AwsImagesContainer.class);
        if (details == null) {
            details = new AwsImagesContainer();
        }
        details.setEmail(email);
        details.setVehRegistrationNum(etRegistrationNo.getText().toString().trim());
        details.setVehRegistrationDate(etRegistrationDate.getText().toString().trim());
        details.setVehManufactureYear(etManufactureYear.getText().toString().trim());
        details.setVehRto(etRto.getText().toString().trim());
        // An empty spinner reports position -1, which skips the name. The model bound check means
        // a model position of 3 against a maker with 3 models sets no model name.
        if (manufacturers != null && spManufacturer.getSelectedItemPosition() >= 0) {
            DataVehManufacurer.Vehmanufacturer maker = manufacturers.Table.get(spManufacturer.getSelectedItemPosition());
            details.setVehManufatureName(maker.ManuName);
            if (spModel.getSelectedItemPosition() >= 0 && spModel.getSelectedItemPosition() < maker.Models.size()) {
                details.setVehModelName(maker.Models.get(spModel.getSelectedItemPosition()).Name);
            }
        }
        if (insurers != null && spPrevInsurer.getSelectedItemPosition() >= 0) {
            details.setPreviousInsurerName(insurers.Table.get(spPrevInsurer.getSelectedItemPosition()).InsurerName);
        }
        // Sends the insurance id, status "5", the merged details as JSON and the e-mail in one
        // call.
        api.changeStatus(insId, STATUS_DETAILS_SUBMITTED, new Gson().toJson(details), email).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-successful response, or a detached fragment, leaves the screen as it is
                // without a message.
                if (response.isSuccessful() && getActivity() != null) {
                    Toast.makeText(getActivity(), "Details Submitted", Toast.LENGTH_SHORT).show();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getActivity(), "Somthing Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
