/*
 * Pops up a grid of actions for a single fuel card and shows the card's wallet balance.
 * newInstance stores the card in the arguments and onCreate reads it back. initialise then builds
 * the action labels and icons from the card's vehicle name, status, IMEI and balance, and attaches
 * the caller's click listener to the grid. The balance field shows the card number while a balance
 * request runs; the returned balance then replaces it, or the dialog closes if the request fails.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evlato.gt.Adapter.GridPopUpAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.Vo.tcom.DataGetWallet;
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
 * Use the {@link PopUpGridVIewFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class PopUpGridVIewFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static final String ADDMONEY = "Add Money";
    public static final String BLOCK = "HotList";
    public static final String PIN_BLOCK = "Pin Unblock";
    public static final String ALLOT = "Allot";
    public static final String WITHDRAW = "Withdraw";
    public static final String MOVE = "Move";
    public static final String DEALLOT = "DeAllot";
    public static final String LOCATION = "Location";
    public static final String HISTORY = "History";
    public static final String SPEND = "Spend History";
    public static final String CHANGE_STATUS = "Change Status";
    private Cards cards;
    private String mParam2;
    private String mydata;

    TextView  bal;
    ProgressBar pbr;
    ImageView refresh;
    private GridView gridView;

    /**
     * Item click listener for the grid. It is read once in initialise, so addListner must be
     * called before the view is created for clicks to be handled.
     */
    AdapterView.OnItemClickListener listner;
    public PopUpGridVIewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Card shown in the popup.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PopUpGridVIewFragment.
     */
    public static PopUpGridVIewFragment newInstance(Cards param1, String param2) {
        PopUpGridVIewFragment fragment = new PopUpGridVIewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the call can be chained after newInstance, as in newInstance(card,
     * s).addListner(l).
     */
    public PopUpGridVIewFragment addListner(AdapterView.OnItemClickListener listner){
        this.listner = listner;
        return this;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cards = (Cards) getArguments().getSerializable( ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_popup_grid, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initialise(view);
        return view;
    }


    private void initialise(View view){
        // al holds the labels and al2 the matching drawable ids. Every add goes to both lists in
        // the same order, so index i in each describes the same grid cell.
        ArrayList<String> al = new ArrayList<>();
        ArrayList<Integer> al2 = new ArrayList<>();

        // A trimmed vehicle name of two or more characters offers DeAllot and Move, plus Location
        // when IMEI is not -1. A blank or one-character name offers Allot instead, but only for
        // statuses other than 2, 4 and 5.
        if(cards.VehicleName.trim().length()>1){

            al.add(DEALLOT);
            al2.add(R.drawable.minus);

            al.add(MOVE);
            al2.add(R.drawable.move);
            if (cards.IMEI!=-1) {
                al.add(LOCATION);
                al2.add(R.drawable.card_map);}


        }
        else   if (cards.Status!=4 && cards.Status!=2 && cards.Status!=5) {
            al.add(ALLOT);
            al2.add(R.drawable.plus);
        }
        // Add Money and HotList appear for any status except 2, 4 and 5; Pin Unblock also requires
        // a status other than 6.
        if ( cards.Status!=4 && cards.Status!=2 && cards.Status!=5) {
            al.add(ADDMONEY);
            al2.add(R.drawable.add_money);

            al.add(BLOCK);
            al2.add(R.drawable.changestatus);


            if(cards.Status!=6){
                al.add(PIN_BLOCK);
                al2.add(R.drawable.pin_unblock);
            }

        }
        // Withdraw needs a positive balance, and History and Spend History are always added last.
        // Example: a named card with IMEI -1, status 1 and balance 0 gets DeAllot, Move, Add
        // Money, HotList, Pin Unblock, History and Spend History.
        if(cards.Balance>0){

            al.add(WITHDRAW);
            al2.add(R.drawable.withdraw);
        }
        al.add(HISTORY);
        al2.add(R.drawable.ic_rupee_history);
        al.add(SPEND);
        al2.add(R.drawable.spendsimg);

        gridView=(GridView)view.findViewById(R.id.gv);
        pbr=(ProgressBar)view.findViewById(R.id.pbr);
        bal=(TextView) view.findViewById(R.id.bal);
        refresh = (ImageView) view.findViewById(R.id.refresh);

        GridPopUpAdapter gridAdapter = new GridPopUpAdapter(getActivity(),R.layout.popup_iv,al,al2);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(listner);
        // The balance field first shows the card number until ApiCall's response replaces it.
        bal.setText("" + cards.CardNumber);
        ApiCall();
    }

    /**
     * Requests the wallet balance using the stored login and web ids, and shows the progress bar
     * until the callback finishes.
     */
    private void ApiCall() {
        pbr.setVisibility(View.VISIBLE);
        ApiList api = Apis.getRetro(getActivity()).create(ApiList.class);
        api.getbal(GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()), String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {

                            // The body is read once into mydata. An IOException while reading it
                            // hides the progress bar and dismisses the dialog.
                            mydata = response.body() != null ? response.body().string() : null;
                            try {
                                if (response.isSuccessful()) {

                                    DataGetWallet data = (DataGetWallet) Utility.getJsonToClassObject(mydata, DataGetWallet.class);

                                    // Only the first row of the parsed table is used. A parse
                                    // failure or an empty table is caught below and logged, and
                                    // the card number stays on screen.
                                    bal.setText("\u20b9  " + data.Table[0].Fuel_Bal);
                                } else {
                                    // An unsuccessful HTTP response finishes the whole hosting
                                    // activity, not only this dialog.
                                    getActivity().finish();
                                    LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                                }

                            } catch (Exception e) {
                                LogUtils.debug("exc", "" + e.getMessage());
                            }
                            pbr.setVisibility(View.GONE);
                        } catch (IOException e) {
                            e.printStackTrace();
                            pbr.setVisibility(View.GONE);
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure hides the progress bar and dismisses the dialog.
                        pbr.setVisibility(View.GONE);
                        dismiss();
                    }
                });
    }

}
