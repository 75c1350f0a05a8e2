/*
 * Shows a card's spend transactions in a list and lets the user reload them for a new date range.
 * newInstance stores a Cards object in the arguments, and onCreate reads it back. onCreateView
 * inflates the layout and calls initialse, which wires the toolbar, list and date button and
 * starts the first ApiCall. ApiCall sends the card number and the date range held in
 * GtropyLocationApplication to the spend endpoint. It then shows the first row's success or error
 * message, or fills a new SpendCardsListAdapter with the rows. The date dialog's callback runs
 * ApiCall again, so each new range triggers a fresh request.
 */
package com.evlato.gt.Fragments.tcom.spend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.FuelCardsListAdapter;
import com.evlato.gt.Adapter.SpendCardsListAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.DialogFragments.ConsineeDialogFragment;
import com.evlato.gt.Fragments.DialogFragments.GetHelpDialogFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.Vo.tcom.DataSpentTransactions;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SpendCardsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SpendCardsFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "ARG_PARAM1";

    /**
     * Card whose spends are listed; when null, the request sends card number -1 instead.
     */
    private Cards mParam1;
    private FuelCardsListAdapter.FuelCardInterface listner;


    private Toolbar toolbar;
    public SpendCardsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment SpendCardsFragment.
     */
    public static SpendCardsFragment newInstance(Cards param1, String param2) {
        // The card goes into the arguments as a Serializable, so the framework can rebuild the
        // fragment with it after recreation.
        SpendCardsFragment fragment = new SpendCardsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast assumes the value was stored by newInstance under ARG_PARAM1.
            mParam1 =   (Cards) getArguments().getSerializable(ARG_PARAM1);

        }
    }
    RecyclerView recyclerView;
    ProgressBar pbr;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_tcom_spends_cards, container, false);
        initialse(view);
        return view;
    }
    ImageView fab;
    SpendCardsListAdapter spendCardsListAdapter;
    SpendCardsListAdapter.FuelCardInterface fuelCardInterface;
    private void initialse(View v) {

        // Every view lookup below needs the views in activity_tcom_spends_cards, so this must run
        // after inflation.
        toolbar =  v.findViewById(R.id.toolbar);
        pbr =  v.findViewById(R.id.pbr);
        fab =  v.findViewById(R.id.date);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back arrow hands navigation to the host activity's back handling.
                getActivity().onBackPressed();

            }
        });
        toolbar.setTitle("Spends");

        recyclerView =  v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(spendCardsListAdapter);

        // Resets the application-wide date-range fields before the first request, so an earlier
        // screen's range is not reused here.
        GtropyLocationApplication.FromDateVehicleAnalysis = "";
        GtropyLocationApplication.ToDateVehicleAnalysis = "";

        // The request is asynchronous, so fuelCardInterface and the adapter assigned below are set
        // before onResponse can run on the main thread.
        ApiCall();

        fuelCardInterface = new SpendCardsListAdapter.FuelCardInterface() {
            @Override
            public void onClick(DataSpentTransactions.SpendCards  position, View view, int p) {
                // Tapping a row opens the help dialog with that transaction's Id and the fixed tag
                // "BS".
                GetHelpDialogFragment.newInstance(position.Id+"","BS").show(getChildFragmentManager(), GetHelpDialogFragment.class.getName());
            }
        };

        spendCardsListAdapter = new SpendCardsListAdapter(getActivity(), new ArrayList<>(), fuelCardInterface);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog reports back through onFragmentInteraction; its string argument is
                // ignored and the list is simply fetched again.
                new ConsineeDialogFragment(getActivity(), new ConsineeDialogFragment.OnFragmentInteractionListener() {
                    @Override
                    public void onFragmentInteraction(String uri) {

                        ApiCall();
                    }
                }).show(getActivity().getSupportFragmentManager(), "hello");
            }
        });

    }

  private String mydata;
    private void ApiCall() {
        // Stays visible until onResponse hides it; onFailure navigates away instead.
        pbr.setVisibility(View.VISIBLE);

        Call<ResponseBody> call;

        String cardnumber = "-1";

        // Example: with no card passed, the server receives cardnumber=-1; with card 1234, it
        // receives "1234".
        if (mParam1 ==null)cardnumber = "-1";
            else
         cardnumber = String.valueOf(mParam1.CardNumber);
        ApiList api  = Apis.getRetro(getActivity()).create(ApiList.class);

        // Debug log of the request URL with the password masked as ****.
        LogUtils.debug("url", Gtropy.Url_Path+"tcom/spendtxn/?usr="+GtropyLocationApplication.getUserName(getActivity())+
                "&pwd="+"****"+
                "&uid="+GtropyLocationApplication.getCurrentUserId(getActivity())+
                "&cid="+GtropyLocationApplication.getWebCompanyId(getActivity())+
                "&cardnumber="+cardnumber+
                    "&fromdate="+GtropyLocationApplication.getToVehicleAnalysisDate()+"&todate="+GtropyLocationApplication.getFromVehicleAnalysisDate()+
                    "&type="+ "BPCL"+"");

        // Parameters are user name, password, web user id, company id, card number, from date, to
        // date, the fixed type "BPCL" and provider id, in that order.
        call = api.spendtxn(GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                cardnumber,
                GtropyLocationApplication.getFromVehicleAnalysisDate(),
                GtropyLocationApplication.getToVehicleAnalysisDate(),
                "BPCL",
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Kept in a field; stays null when the response has no body.
                    SpendCardsFragment.this.mydata = response.body() != null ? response.body().string() : null;

                    try {
                        if (response.isSuccessful()) {

                            DataSpentTransactions data = (DataSpentTransactions) Utility.getJsonToClassObject(mydata,
                                    DataSpentTransactions.class);

                            // The server signals outcome through the first row. A non-null success
                            // is shown as a plain alert and a non-null error as an "Error" alert.
                            // Otherwise every row is a transaction, and a new adapter replaces the
                            // old one.
                            if (data.Table.get(0).success != null) {
                                Utility.showAlerts(getActivity(), data.Table.get(0).success + "");
                            } else if (data.Table.get(0).error != null) {
                                Utility.showAlerts(getActivity(), "Error", data.Table.get(0).error + "");
                            } else {

                                spendCardsListAdapter =
                                        new SpendCardsListAdapter(getActivity(),
                                                data.Table, fuelCardInterface);
                                recyclerView.setAdapter(spendCardsListAdapter);
                            }


                        } else {
                            // A non-2xx response closes the host activity rather than showing a
                            // message.
                            getActivity().finish();
                            LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                        }

                    } catch (Exception e) {
                        // Parse and lookup failures are only logged, so the list keeps its
                        // previous contents.
                        LogUtils.debug("exc", e.getMessage() + "");
                    }

                    pbr.setVisibility(View.GONE);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure leaves the screen; the null check covers a fragment already
                // detached when the callback arrives.
                if (getActivity() != null) getActivity().onBackPressed();
            }
        });

    }


}
