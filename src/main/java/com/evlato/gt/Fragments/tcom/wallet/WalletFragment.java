/*
 * Shows the user's wallet and fuel balances and links to the other wallet screens. A getbal
 * request runs once the view is created and again on each tap of refresh. The first row of the
 * parsed response fills the two balance texts, and the fuel row and ll_h are hidden when their
 * balance is zero. A non-successful response or a network failure finishes the hosting activity.
 * The buttons put the request or history screens into the TcomActivity container, or open the fuel
 * add-money dialog.
 */
package com.evlato.gt.Fragments.tcom.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlato.gt.Activities.TcomActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.DataGetWallet;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WalletFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WalletFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mydata;
    private String mydata1;
    private LinearLayout Add_money_in_fuel_wallet;
    private LinearLayout rqst;
    private TextView money;
    private TextView f_money;
    private TextView h_money;
    ProgressBar pbr;
    Response response;
    private String mParam1;
    private String mParam2;
    private LinearLayout ll_h;
    private LinearLayout ll_f;

    public WalletFragment() {

    }


    public static WalletFragment newInstance(String param1, String param2) {
        WalletFragment fragment = new WalletFragment();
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
        response = null;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        initialise(view);

        return view;
    }

    /**
     * Runs once per created view, so balances reload whenever this fragment's view is rebuilt,
     * such as on returning from a screen that replaced it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ApiCall();
    }

    /**
     * Shows the bar and sends the stored user name, password and web user, company and provider
     * ids. The views are filled in the asynchronous callback.
     */
    private void ApiCall() {
        pbr.setVisibility(View.VISIBLE);
        ApiList apiList = Apis.getRetro(getActivity()).create(ApiList.class);
        Call<ResponseBody> call = apiList.getbal(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()), String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));


        call.enqueue(new Callback<ResponseBody>() {
            // The body text is read once into mydata. Reading it can throw IOException, which the
            // outer catch handles by hiding the bar.
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {

                    mydata = response.body() != null ? response.body().string() : null;
                    try {
                        if (response.isSuccessful()) {
                            DataGetWallet d = (DataGetWallet) Utility.getJsonToClassObject(mydata, DataGetWallet.class);
                            money.setText("\u20b9  " + d.Table[0].Wallet_Bal);
                            f_money.setText("\u20b9  " + d.Table[0].Fuel_Bal);


                            // A zero balance hides its row: Fuel_Bal 0 hides ll_f, and a zero
                            // Happay_Bal hides ll_h. The ll_h text itself is never filled from the
                            // response.
                            ll_f.setVisibility( (d.Table[0].Fuel_Bal==0)? View.GONE:View.VISIBLE);
                            ll_h.setVisibility( (d.Table[0].Happay_Bal==0)? View.GONE:View.VISIBLE);

                        } else {
                            // A non-successful reply closes the whole hosting activity, not just
                            // this screen.
                            getActivity().finish();
                            LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                        }
                    } catch (Exception e) {
                        LogUtils.debug("exc", "" + e.getMessage());
                    }

                    // Reached after the inner catch, so parse errors still hide the bar.
                    pbr.setVisibility(View.GONE);

                } catch (IOException e) {
                    pbr.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            // On a network failure the hosting activity is closed, but only if the fragment is
            // still attached.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbr.setVisibility(View.GONE);
                if (getActivity() != null) {
                    getActivity().finish();
                }

            }
        });

    }

    /**
     * Binds the views and click handlers once per view; refresh simply runs ApiCall again.
     */
    private void initialise(View v) {
        money = v.findViewById(R.id.money);
        Add_money_in_fuel_wallet = v.findViewById(R.id.Add_money_in_fuel_wallet);
        rqst = v.findViewById(R.id.rqst);
        pbr = v.findViewById(R.id.pbr);
        f_money = v.findViewById(R.id.f_money);
        h_money = v.findViewById(R.id.h_money);
        ll_h = v.findViewById(R.id.ll_h);
        ll_f = v.findViewById(R.id.ll_f);

        v.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiCall();
            }
        });

        v.findViewById(R.id.rqst).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Screen changes go through TcomActivity's static FM into tcom_main_container.
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, RaiseTransactionFragment.newInstance("", ""), RaiseTransactionFragment.class.getName(), true);

            }
        });


        v.findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history button and the fuel row (ll_f, below) both open the transaction
                // history in "main" mode.
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, WalletTransactionsFragment.newInstance("main", ""), WalletTransactionsFragment.class.getName(), true);

            }
        });


        v.findViewById(R.id.ll_f).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, WalletTransactionsFragment.newInstance("main", ""), WalletTransactionsFragment.class.getName(), true);

            }
        });

        v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        v.findViewById(R.id.Add_money_in_fuel_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FuelTransactionFragment f = FuelTransactionFragment.newInstance("", "");
                // The fuel add-money screen is shown as a dialog on the activity's fragment
                // manager, not placed in the container.
                f.show(getActivity().getSupportFragmentManager(), FuelTransactionFragment.class.getName());


            }
        });



        // ll_h always shows this fixed text.
        h_money.setText("Coming Soon..");

    }


}
