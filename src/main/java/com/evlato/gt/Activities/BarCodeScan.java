/*
 * Registers a tracking device through three chained Retrofit calls started by one Register tap,
 * each sent only after the previous one answers Result 1. The product code yields a ninjaVer,
 * which is checked together with the IMEI. The stored user name and password, ninjaVer, IMEI,
 * vehicle name and chosen type then map the device. The progress dialog shown before the first
 * call stays up through the chain and is closed on every ending.
 */
package com.evlato.gt.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
 * Registers a Ninja tracking device to the user: its product code is checked (checkproduct/), then
 * its IMEI against that product's version (checkImei/), then the device is mapped to the user with a
 * vehicle name and type (MapImei/).
 * The camera scan is a device, so it has a plain stand-in here: the code on the device's label is
 * typed into the product code field.
 */
public class BarCodeScan extends AppCompatActivity {

    private EditText productCode, imei, vehicleName;
    private Spinner vehicleType;
    private TextView result;
    private ApiList apiList;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_scan);
        productCode = findViewById(R.id.product_code);
        imei = findViewById(R.id.imei);
        vehicleName = findViewById(R.id.vehicle_name);
        vehicleType = findViewById(R.id.vehicle_type);
        result = findViewById(R.id.result);
        vehicleType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.vehicle_type)));
        // Every endpoint is resolved under tracker/ of the shared server path. Answers arrive as a
        // raw ResponseBody and are parsed by hand in Step.
        apiList = new Retrofit.Builder().baseUrl(Gtropy.Url_Path + "tracker/")
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiList.class);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * Checks product code, IMEI and vehicle name in that order and marks only the first blank one,
     * where spaces alone count as blank. Nothing is sent until all three are filled.
     */
    private void register() {
        for (EditText field : new EditText[]{productCode, imei, vehicleName}) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError("Field Empty");
                return;
            }
        }
        dialog.show();
        apiList.checkninjaproduct(productCode.getText().toString().trim()).enqueue(new Step() {
            @Override
            void next(JSONObject answer) throws Exception {
                // A missing ninjaVer makes getString throw, which Step's onResponse catches and
                // reports as a refusal.
                String ninjaVer = answer.getString("ninjaVer");
                // The IMEI is read from the field again here and in the mapping call, so an edit
                // made while a call is pending goes into the later calls.
                apiList.checkImei(ninjaVer, imei.getText().toString().trim()).enqueue(new Step() {
                    @Override
                    void next(JSONObject answer) throws Exception {
                        apiList.mapimei(GtropyLocationApplication.getUserName(BarCodeScan.this),
                                GtropyLocationApplication.getPassword(BarCodeScan.this), ninjaVer,
                                imei.getText().toString().trim(), vehicleName.getText().toString().trim(),
                                vehicleType.getSelectedItem().toString()).enqueue(new Step() {
                            @Override
                            void next(JSONObject answer) {
                                dialog.dismiss();
                                // If the final answer has no Msg, the registered message is shown
                                // instead.
                                result.setText(answer.optString("Msg", getString(R.string.device_registered_ninja)));
                            }
                        });
                    }
                });
            }
        });
    }

    /** One call of the registration: an answer whose first row has Result 1 goes on, any other stops with its Msg. */
    private abstract class Step implements Callback<ResponseBody> {

        abstract void next(JSONObject answer) throws Exception;

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                // Only the first object of the answer array is read. A null body, which Retrofit
                // gives for an error status, or text that is not a JSON array throws and shows the
                // refusal message.
                JSONObject answer = new JSONArray(response.body().string()).getJSONObject(0);
                // optInt gives 0 for a missing or non-numeric Result, so only 1 or "1" continues.
                // For example, Result 0 with Msg "Invalid" shows Invalid and stops.
                if (answer.optInt("Result") == 1) {
                    next(answer);
                    return;
                }
                result.setText(answer.optString("Msg", getString(R.string.device_refused_ninja)));
            } catch (Exception e) {
                result.setText(R.string.device_refused_ninja);
            }
            // Reached after a refusal or an exception. After a successful next() the method has
            // already returned, so the dialog stays up for the following call.
            dialog.dismiss();
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // A network or conversion failure ends the chain with the refusal message.
            dialog.dismiss();
            result.setText(R.string.device_refused_ninja);
        }
    }
}
