/*
 * Lets the user type amounts for several fuel cards and submit them all in one request, as long as
 * the total stays within the fuel wallet balance. onCreate copies the card list and drops cards
 * whose Status is 4. initialse builds the toolbar, the card list and the submit button, then
 * fetches the wallet balance with getbal into fuelbal. Each amount edit updates a per-row
 * BulkLoadCards in listset and recomputes the available balance. Confirming sends the nonzero
 * amounts through moneyincards. On success, initialse runs again, which empties listset and
 * fetches the balance again.
 */
package com.evlato.gt.Fragments.tcom.fuel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlato.gt.Adapter.FuelCardsListAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.tcom.BulkLoadCards;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.Vo.tcom.DataGetStatus;
import com.evlato.gt.Vo.tcom.DataGetWallet;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TcomBulkLoadCardsFragment extends Fragment {
    private static final String ARG_PARAM1 = "ARG_PARAM1";
    public static String LIST;
    public static String TYPE;

    ArrayList<Cards> arraylist;
    RecyclerView recyclerView;
    FuelCardsListAdapter fuelCardsListAdapter;
    private FuelCardsListAdapter.FuelCardInterface listner;
    String type;
    /**
     * Pending top-ups keyed by adapter position, one entry per row. A second edit on the same row
     * overwrites that entry's Credit instead of adding another.
     */
    HashMap<Integer, BulkLoadCards> listset=new HashMap<>();
    TextView curr,avail;
    public TcomBulkLoadCardsFragment() {
        // Required empty public constructor
    }

    public static TcomBulkLoadCardsFragment newInstance(ArrayList<Cards> param1, String param2) {
        TcomBulkLoadCardsFragment fragment = new TcomBulkLoadCardsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The list is copied, so filtering does not change the ArrayList stored in the
            // arguments. Only cards with a Status other than 4 are kept.
            arraylist = new ArrayList<>((ArrayList<Cards>) getArguments().getSerializable(ARG_PARAM1));
            ArrayList<Cards> list = new ArrayList<>();
            for(Cards cc: arraylist)
            {
                if(cc.Status!=4)
                {
                    list.add(cc);
                }
            }
            arraylist.clear();
            arraylist=list;
        }
    }

    private Toolbar toolbar;
    ImageView fab;
    ProgressBar pbr;
    View v;
    private String mydata;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        v = inflater.inflate(com.evlato.gt.R.layout.activity_tcom_bulk_load_cards, container, false);
        listset=new HashMap<>();
        initialse(v);
        return v;
    }

    /**
     * Can run more than once: from onCreateView and again after a successful submit. Each run
     * resets listset, attaches a new adapter on arraylist, re-registers listeners and re-requests
     * the balance.
     */
    private void initialse(View v) {
        listset=new HashMap<>();
        toolbar = (Toolbar)v.findViewById(com.evlato.gt.R.id.toolbar);
        pbr =  v.findViewById(com.evlato.gt.R.id.pbr);
        curr=v.findViewById(com.evlato.gt.R.id.curr);
        avail=v.findViewById(com.evlato.gt.R.id.avail);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        toolbar.setTitle("Add Money to Cards");
        recyclerView = v.findViewById(com.evlato.gt.R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        listner = new FuelCardsListAdapter.FuelCardInterface() {
            @Override
            public void onTextChangeCards(Cards c, View v, int pos, String text) {
                // Empty text counts as 0, and a lone "." becomes "0.". Float.parseFloat accepts
                // "0." as 0.0 but throws on ".".
                if(text.length()==0)
                    text="0";
                if(text.length()==1 && text.equalsIgnoreCase("."))
                {
                    text="0.";
                }
                // For an existing row, a parse failure is caught and the old Credit kept. A new
                // row is parsed outside any try, and its BulkLoadCards records the card id, the
                // amount, the user name and the device IP.
                if(listset.keySet().contains(pos))
                {
                    try {
                        listset.get(pos).Credit = Float.parseFloat(text);
                        LogUtils.debug("listset.get(pos).Credit", "" + listset.get(pos).Credit);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    listset.put(pos, new BulkLoadCards(c.CardId, 0,  Float.parseFloat(text),1, GtropyLocationApplication.getUserName(getActivity()), Utility.getLocalIpAddress()));
                }
                // Available balance is the fetched fuelbal minus every pending credit. For
                // example, with fuelbal 1000 and credits 300 and 800, the result is 1000 - 300 -
                // 800 = -100, which hides the submit button.
                float fuelbal=TcomBulkLoadCardsFragment.this.fuelbal;
                for (int s: listset.keySet())
                {
                    fuelbal= fuelbal - listset.get(s).Credit;
                    LogUtils.debug("listset " + s, "" + listset.get(s).Credit);
                }
                // When the total is over budget, the last typed character is removed from the
                // field if the view is an EditText; a failed cast is ignored. An alert is shown,
                // and the available balance is displayed as 0.
                if(fuelbal<0.0)
                {
                    fab.setVisibility(View.GONE);
                    try {
                        ((EditText) v).setText("" + text.substring(0, text.length() - 1));
                    }catch (Exception e)
                    {}
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Error")
                            .setMessage("Insufficient Balance in Fuel Wallet").show();
                    fuelbal =0;
                }else
                    fab.setVisibility(View.VISIBLE);
                avail.setText("Avail. Bal. \n₹ "+fuelbal);
            }

            @Override
            public void onClickMore(Cards c, View v, int pos) {

            }
        };
        // The trailing true is passed through to FuelCardsListAdapter unchanged.
        fuelCardsListAdapter = new FuelCardsListAdapter(getActivity(), arraylist, listner, true);
        recyclerView.setAdapter(fuelCardsListAdapter);

        fab= v.findViewById(com.evlato.gt.R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the user confirms. "No" just closes the dialog, and
                // listset stays as it is.
                new AlertDialog.Builder(getActivity())
                        .setMessage("Are you sure you want to add money to these cards?") .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (int s: listset.keySet())
                        {
                            LogUtils.debug("listset " + s, "" + listset.get(s).Credit);
                        }
                        ArrayList<BulkLoadCards> lisst=new ArrayList<BulkLoadCards>(listset.values());
                        ArrayList<BulkLoadCards> list = new ArrayList<BulkLoadCards>();
                        for(BulkLoadCards i:lisst)
                        {
                            LogUtils.debug("bulkload","------   "+i.Credit);
                            // Rows whose credit is zero are dropped, so only cards with an amount
                            // are sent.
                            if(i.Credit!=0 || i.Credit!=0.0) {
                                list.add(i);
                            }

                        }
                        Gson s=new Gson();
                        String data=s.toJson(list,new TypeToken<List<BulkLoadCards>>(){}.getType());
                        LogUtils.debug("data",""+data);
                        // The server expects the card list wrapped as a JSON object under a
                        // "Table" key, for example {"Table":[...]}.
                        String val = "{\"Table\":" + data +"}";
                        LogUtils.debug("val",""+val);
                        ApiCall(val);
                    }
                })
                        .setNegativeButton("No", null).show();
            }
        });
        ApiCall();

    }

    /**
     * The wallet's available fuel balance from the last getbal response. It is 0 until that
     * response arrives, so any amount typed earlier counts as over budget.
     */
    private float fuelbal;
    /**
     * Sends the prepared JSON through moneyincards with the stored credentials and the user,
     * company and provider ids. The spinner stays up until the callback runs.
     */
    private void ApiCall(String str) {

        pbr.setVisibility(View.VISIBLE);
        ApiList apiService = Apis.getRetro(getActivity()).create(ApiList.class);
        Call<ResponseBody> response = apiService.moneyincards(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),str,
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));
        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.debug("response", "response " + response);
                try {
                    // A missing body throws here, which leaves mydata null. The parse below then
                    // fails and the screen is closed.
                    mydata = response.body().string();
                } catch (Exception e) {
                    mydata = null;
                    e.printStackTrace();
                }
                LogUtils.debug("mydata", mydata);
                try {
                    DataGetStatus jsonToClassObject = (DataGetStatus) Utility.getJsonToClassObject(mydata, DataGetStatus.class);

                    // A null success field in the first Table row is treated as an error, and that
                    // row's error text is shown. Otherwise the success text is shown, the keyboard
                    // is hidden and initialse rebuilds the screen, clearing the entered amounts
                    // and fetching the balance again.
                    if(jsonToClassObject.Table.get(0).success==null)
                    {
                        Utility.showAlerts(getActivity(), "Error", "" + jsonToClassObject.Table.get(0).error);
                    }
                    else
                    {
                        Utility.showAlerts(getActivity(), "Request Raised", "" + jsonToClassObject.Table.get(0).success);

                        utils.HideTheKeyboard(getActivity());
                       initialse(v);
                    }
                } catch (Exception e) {
                    LogUtils.debug("exc", "" + e.getMessage());
                    // Any parse or lookup failure, such as an empty Table, leaves the screen by
                    // going back.
                    getActivity().onBackPressed();

                }
                pbr.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
                pbr.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Fetches the wallet balance. Its result sets both fuelbal and the two balance labels.
     */
    private void ApiCall() {

        pbr.setVisibility(View.VISIBLE);
        ApiList apiService = Apis.getRetro(getActivity()).create(ApiList.class);
        Call<ResponseBody> response = apiService.getbal(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));
        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> responsea) {
                try {
                    if (responsea.body() != null)
                        mydata = responsea.body().string();
                    try {
                        if (responsea.isSuccessful()) {
                            final DataGetWallet msgt = (DataGetWallet) Utility.getJsonToClassObject(mydata, DataGetWallet.class);

                            // Available balance = Fuel_Bal + Pen_Fuel_Bal - Pen_FuelCard_Bal. For
                            // example, 5000 + 200 - 700 = 4500. The current-balance label shows
                            // Fuel_Bal alone.
                            fuelbal=msgt.Table[0].Fuel_Bal+msgt.Table[0].Pen_Fuel_Bal-msgt.Table[0].Pen_FuelCard_Bal;
                            curr.setText("Curr. Bal. \n₹ "+msgt.Table[0].Fuel_Bal);
                            avail.setText("Avail. Bal. \n₹ "+fuelbal);
                        } else {
                            // An unsuccessful balance response closes the whole activity, not just
                            // this fragment.
                            getActivity().finish();
                            LogUtils.debug("response " + responsea.isSuccessful(), responsea.message().toString());
                        }
                    } catch (Exception e) {
                        LogUtils.debug("exc", "" + e.getMessage());
                    }
                    pbr.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                pbr.setVisibility(View.GONE);
                // The activity is checked for null first, so a failure that arrives after the
                // fragment is detached does not crash on finish.
                if (getActivity() != null)
                    getActivity().finish();
            }
        });

    }
}
