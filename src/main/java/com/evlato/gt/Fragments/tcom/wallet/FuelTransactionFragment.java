/*
 * Dialog that shows the current fuel wallet balance and submits a request to add an amount to it.
 * onCreateView inflates the layout, calls initialise to wire the views, then calls ApiCall2 to
 * fetch the balance into the curr label. The submit button goes through checkAllData, which calls
 * ApiCall only when the amount field is not blank. ApiCall sends credentials, the "fuel" card
 * type, the amount, the device IP and the provider id. Its response is parsed as DataGetStatus to
 * show either a success or an error alert. Both callbacks store the raw response text in the
 * shared mydata field before parsing it.
 */
package com.evlato.gt.Fragments.tcom.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.DataGetStatus;
import com.evlato.gt.Vo.tcom.DataGetWallet;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link FuelTransactionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FuelTransactionFragment extends DialogFragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    Toolbar toolbar;
    EditText amt;
    private ApiList api;
    TextView curr;
    private TextView submit;
    private ProgressBar pbr;


    public FuelTransactionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FuelTransactionFragment.
     */
    public static FuelTransactionFragment newInstance(String param1, String param2) {
        FuelTransactionFragment fragment = new FuelTransactionFragment();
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
        View view = inflater.inflate(R.layout.fragment_fuel_transaction, container, false);

        initialise(view);

        // Runs on every view creation, so the balance is refreshed each time the dialog is shown.
        ApiCall2();
        return  view;
    }

    private void initialise(View v) {

        toolbar =  v.findViewById(R.id.toolbar);
        amt =  v.findViewById(R.id.amt);
        curr =  v.findViewById(R.id.curr);
        submit =  v.findViewById(R.id.submit);
        pbr =  v.findViewById(R.id.pbr);


        toolbar.setTitle("Add Funds In Fuel");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              // Closes only this dialog, leaving the host activity in place.
              dismiss();
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAllData();
            }
        });
    }

    private void checkAllData() {

        // Trimmed text is tested, so "  " is rejected with a field error; any other text, such as
        // "500", goes to the request.
        if (amt.getText().toString().trim().isEmpty()) {
            amt.setError("Enter Amount");
        } else
            ApiCall();
    }


    private void ApiCall() {
        pbr.setVisibility(View.VISIBLE);

        Call<ResponseBody> call;
        new FormBody.Builder()
                .add("usr", GtropyLocationApplication.getUserName(getActivity()))
                .add("pwd", GtropyLocationApplication.getPassword(getActivity()))
                .add("uId", String.valueOf(GtropyLocationApplication.getCurrentUserId(getActivity())))
                .add("cId", String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())))
                .add("fcard", "fuel")
                .add("amt", String.valueOf(amt.getText().toString().trim()))
                .add("ip", String.valueOf(Utility.getLocalIpAddress()))
                .build();

        // Kept in a field, though each call creates a fresh service instance.
        api  = Apis.getRetro(getActivity()).create(ApiList.class);

        // Order is user name, password, web user id, company id, card type "fuel", trimmed amount,
        // local IP address and provider id.
        call = api.loadfuelmoney(
                GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                "fuel",
                String.valueOf(amt.getText().toString().trim()),
                String.valueOf(Utility.getLocalIpAddress()),
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx response only hides the spinner; the dialog stays open with no
                    // message.
                    if (!response.isSuccessful()) {
                        pbr.setVisibility(View.GONE);
                        return;
                    }
                    // Read before parsing so that the raw text can be logged.
                    FuelTransactionFragment.this.mydata = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    pbr.setVisibility(View.GONE);
                    return;
                }
                LogUtils.debug("mydata", mydata);

                try {
                    DataGetStatus data = (DataGetStatus) Utility.getJsonToClassObject(mydata,
                            DataGetStatus.class);
                    // A null success in the first row means failure, and its error text is shown.
                    // Otherwise the dialog closes and a "Request Raised" alert shows the success
                    // text.
                    if (data.Table.get(0).success == null) {
                        Utility.showAlerts(getActivity(), "Error", data.Table.get(0).error + "");
                    } else {
                      dismiss();
                     Utility.showAlerts(getActivity(), "Request Raised", data.Table.get(0).success + "");
                    }


                } catch (Exception e) {
                    LogUtils.debug("exc", e.getMessage()+"");
                    // Any parse or lookup error closes the dialog after logging.
                    dismiss();
                }

                    pbr.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbr.setVisibility(View.GONE);
            }
        });


    }


    /**
     * Holds the most recent response text from whichever of the two requests returned last.
     */
    private String mydata;
    private void ApiCall2() {
        pbr.setVisibility(View.VISIBLE);

        Call<ResponseBody> call;

        call = Apis.getRetro(getActivity()).create(ApiList.class).getbal(
                GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))
        );


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read only for a 2xx response; otherwise mydata keeps its earlier
                    // value.
                    if (response.isSuccessful())
                        mydata = response.body().string();

                    try {
                        if (response.isSuccessful()) {

                            DataGetWallet data = (DataGetWallet) Utility.getJsonToClassObject(mydata,
                                    DataGetWallet.class);

                            // Example: Fuel_Bal 1500 in the first element displays "Curr. Bal. ₹
                            // 1500".
                            curr.setText("Curr. Bal. ₹  " + data.Table[0].Fuel_Bal);

                        } else {
                            // A failed balance request closes the whole host activity, not just
                            // the dialog.
                            getActivity().finish();
                            LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                        }

                    } catch (Exception e) {
                        // Parse failures leave the balance label unchanged.
                        LogUtils.debug("exc", e.getMessage() + "");
                    }

                    pbr.setVisibility(View.GONE);

                } catch (IOException e) {
                    e.printStackTrace();
                    pbr.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbr.setVisibility(View.GONE);
                // A network failure also closes the host activity; the null check covers a
                // detached fragment.
                if (getActivity() != null)
                    getActivity().finish();
            }
        });


    }
}
