/*
 * Shows the warranty of the tracking device on the vehicle currently held by the application. The
 * vehicle name and IMEI come from that VehicleInfo right away. The install and valid-till dates
 * are filled in later from getwarranty, which is queried by the IMEI.
 */
package com.evlato.gt.Fragments.Ninja;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Vo.VehicleInfo;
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
 * The warranty of the selected vehicle's tracking device (getninjadevicewarranty/ for its IMEI),
 * shown in NinjaWarrantyActivity.
 */
public class NinjaWarrantyFragment extends Fragment {

    /**
     * vehicle and imei are filled at once. installed and validTill wait for the server reply.
     */
    private TextView vehicle, imei, installed, validTill;

    public static NinjaWarrantyFragment newInstance(String param1, String param2) {
        return new NinjaWarrantyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ninja_warranty, container, false);
        vehicle = v.findViewById(R.id.warranty_vehicle);
        imei = v.findViewById(R.id.warranty_imei);
        installed = v.findViewById(R.id.warranty_installed);
        validTill = v.findViewById(R.id.warranty_valid_till);
        // With no current vehicle, every field stays blank and no request is sent, but the back
        // button is still wired.
        VehicleInfo info = GtropyLocationApplication.getVehicleInfo();
        if (info != null) {
            vehicle.setText(info.getVehicleName());
            imei.setText(info.getImei());
            // The base URL ends in axestrack/ and bodies are read as raw strings.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(Gtropy.Url_Path + "axestrack/")
                    .addConverterFactory(ScalarsConverterFactory.create()).build();
            retrofit.create(ApiList.class).getwarranty(GtropyLocationApplication.getUserName(getActivity()),
                    GtropyLocationApplication.getPassword(getActivity()), info.getImei())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Skips the update if the fragment was detached before the reply or
                            // the status is not 2xx.
                            if (!isAdded() || !response.isSuccessful()) {
                                return;
                            }
                            try {
                                // Reads installDate and warrantyTill from the first object of the
                                // returned JSON array.
                                JSONObject jo = new JSONArray(response.body().string()).getJSONObject(0);
                                installed.setText(jo.getString("installDate"));
                                validTill.setText(jo.getString("warrantyTill"));
                            } catch (Exception e) {
                                validTill.setText(R.string.warranty_not_found_ninja);
                            }
                        }

                        // A network failure leaves both dates blank and shows no message.
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
        }
        v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        return v;
    }
}
