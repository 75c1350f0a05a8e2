/*
 * Lists the vehicles a fuel card can be linked to and carries out the chosen link on the server.
 * The int argument sets the mode: 0 allots the card, 1 de-allots it and 2 moves it. initialise
 * titles the toolbar, wires search and menu items, installs the row click handler and starts
 * ApiCall, which fetches vehicles and fills the RecyclerView. A row tap opens a Yes/No prompt; Yes
 * runs ApiCallAllocation with the card id, vehicle id and mode. When the reply carries a card,
 * that card is posted on EventBus before the dialog closes, and pbr stays visible while each
 * request runs.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.VehicleTcomListAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.Vo.tcom.DataGetCards;
import com.evlato.gt.Vo.tcom.DatagetVehilcle;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleCardsListFragment extends DialogFragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * The card being linked. Its CardNumber, CardId, VehicleId and VehicleName feed the prompts,
     * the request and the move-mode filter.
     */
    private Cards mParam1;
    /**
     * Mode selector, where 0 is allot, 1 is de-allot and 2 is move. It picks the title, the prompt
     * and the result wording, and is sent to the server as text.
     */
    private int mParam2;

    private MenuItem searchicon;

    RecyclerView recyclerView;
    Toolbar toolbar;
    private SearchView searchview;
    VehicleTcomListAdapter fuelCardsListAdapter;

    /**
     * Raw body of the latest response. Both network callbacks share it, and each one overwrites
     * it.
     */
    private String mydata;
    /**
     * Starts empty so the menu and search checks see a size of zero before the fetch returns.
     * ApiCall replaces it with the parsed Table list.
     */
    private ArrayList<DatagetVehilcle.Vehicle> vehicleList = new ArrayList<>();
    private final String[] val = {"Allot", "delink", "move"};

    private View pbr;


    public static VehicleCardsListFragment newInstance(Cards param1, int param2) {
        VehicleCardsListFragment fragment = new VehicleCardsListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments, mParam1 stays null and mParam2 stays 0, so the fragment runs in
            // allot mode.
            mParam1 = (Cards) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
        }

        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fuel_cards_vehicle_list, container, false);
        initialise(view);

        return view;
    }

    private void initialise(View v) {
        pbr = v.findViewById(R.id.pbr);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);

        String title = "";
        // Any mode other than 0, 1 or 2 leaves the toolbar title empty.
        switch (mParam2) {
            case 0:
                title = "Allot To Vehicle      ";
                break;
            case 1:
                title = "De-allot from Vehicle      ";
                break;
            case 2:
                title = "Move Cards       ";
                break;
            default:
                title = "";
                break;
        }
        toolbar.setTitle(title);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleCardsListFragment.this.dismiss();
            }
        });
        // The listeners are installed before inflateMenu adds the items. They look up the menu
        // only when an event fires, so this order still works.
        setupSearch(toolbar);

        toolbar.inflateMenu(R.menu.vehiclelist_tcom_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Assigned before ApiCall runs, so the adapters built in ApiCall's callback and in
        // searchCards all get this click handler.
        vehicleTcomInterface = new VehicleTcomListAdapter.VehicleTcomInterface() {
            @Override
            public void gotoClick(final DatagetVehilcle.Vehicle c, View v) {
                String msg = "";
                // For a mode outside 0 to 2 the message stays empty, yet the prompt still shows
                // and Yes still sends the request.
                switch (mParam2) {
                    case 0:
                        msg = "Do you want to allot this card " + mParam1.CardNumber + " to vehicle " + c.VehicleName;
                        break;
                    case 1:
                        msg = "Do you want to De-allot this card " + mParam1.CardNumber + "  from vehicle " + c.VehicleName;
                        break;
                    case 2:
                        // Move mode names both vehicles, the current one from the card and the
                        // target from the tapped row. For example: move card 123 from vehicle A to
                        // B.
                        msg = "Do you want to move card " + mParam1.CardNumber + " from vehicle " + mParam1.VehicleName + " to " + c.VehicleName;

                        break;
                }
                new AlertDialog.Builder(getActivity())
                        .setMessage(msg)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The mode is sent as the deAllot argument, so the request carries
                                // the text 0, 1 or 2.
                                ApiCallAllocation(mParam1.CardId + "", c.VehicleId + "", mParam2 + "");
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();

            }
        };
        ApiCall();
    }

    VehicleTcomListAdapter.VehicleTcomInterface vehicleTcomInterface;


    private void setupSearch(Toolbar toolbar) {
        if (toolbar != null) {

            toolbar.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    // The first menu entry, if present, is treated as the search icon. It is shown
                    // when the vehicle list has entries and hidden when the list is empty.
                    searchicon = menu.size() > 0 ? menu.getItem(0) : null;

                    if (searchicon != null) {
                        if (vehicleList != null && vehicleList.size() > 0) {
                            searchicon.setVisible(true);
                        } else {
                            searchicon.setVisible(false);
                        }
                    }
                }
            });

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    LogUtils.debug("item ", "" + item.getTitle().toString());

                    switch (item.getItemId()) {

                        case R.id.add:
                            // The dialog is dismissed first, then AddNonGPSVehiclesFragment is
                            // shown with the same card and mode. Any exception while showing it is
                            // only logged.
                            VehicleCardsListFragment.this.dismiss();
                            LogUtils.debug("vehicle non", "gps called");

                            try {
                                AddNonGPSVehiclesFragment.newInstance(mParam1, mParam2).show(getActivity().getSupportFragmentManager(), AddNonGPSVehiclesFragment.class.getName());
                            } catch (Exception e) {
                                LogUtils.debug("hie", "" + e.getMessage());
                            }
                            break;
                        case R.id.searchView:
                            // The SearchView is fetched on each tap of this item, and its hint
                            // shows the count, for example "12 Vehicles". With an empty list a
                            // toast appears instead, but the query listener below is still
                            // attached.
                            searchview = (SearchView) item.getActionView();

                            if (vehicleList.size() == 0) {
                                Toast.makeText(getActivity(), "There is no Cards in list", Toast.LENGTH_LONG).show();
                            } else {

                                if (vehicleList.size() != 0) {
                                    try {
                                        searchview.setQueryHint(vehicleList.size() + " Vehicles");
                                    } catch (Exception e) {
                                        searchview.setQueryHint(vehicleList.size() - 1 + " Vehicles");
                                    }
                                }
                            }


                            searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    // Both submitting and every keystroke filter the list on the
                                    // lower-cased text. Returning true marks the event as handled.
                                    searchCards(query.toLowerCase());
                                    return true;

                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    LogUtils.debug("new Text", newText);

                                    searchCards(newText.toLowerCase());
                                    return true;
                                }
                            });

                            break;

                    }
                    // Every item click is reported as handled, including ids not matched above.
                    return true;
                }
            });
        }
    }

    private void searchCards(String s) {
        LogUtils.debug("String " + s, "" + vehicleList.size());
        // An empty query rebuilds the adapter over the full list, which is how clearing the search
        // box restores every vehicle.
        if (s.length() == 0) {

            fuelCardsListAdapter = new VehicleTcomListAdapter(getActivity(), vehicleList, vehicleTcomInterface);
            recyclerView.setAdapter(fuelCardsListAdapter);

        } else {


            // Filtering builds a new list and adapter without changing vehicleList, so the full
            // list remains for later queries. Matching is a case-insensitive substring test on
            // VehicleName, so "tru" matches "Truck 7".
            ArrayList<DatagetVehilcle.Vehicle> nst = new ArrayList<>();
            for (DatagetVehilcle.Vehicle sr : vehicleList) {
                if (String.valueOf(sr.VehicleName).toLowerCase().contains(s.toLowerCase())) {
                    nst.add(sr);
                }
            }

            fuelCardsListAdapter = new VehicleTcomListAdapter(getActivity(), nst, vehicleTcomInterface);
            recyclerView.setAdapter(fuelCardsListAdapter);

        }
    }


    private void ApiCall() {

        // Shown before the request starts. The callbacks hide it again on success, on a body read
        // error and on failure.
        pbr.setVisibility(View.VISIBLE);

        okhttp3.RequestBody object = new FormBody.Builder()
                .add("usr", GtropyLocationApplication.getUserName(getActivity()))
                .add("pwd", GtropyLocationApplication.getPassword(getActivity()))
                .add("uId", String.valueOf(GtropyLocationApplication.getCurrentUserId(getActivity())))
                .add("cId", String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())))

                .build();

        ApiList apiList = Apis.getRetro(getActivity()).create(ApiList.class);

        // Credentials and the web user, company and provider ids come from
        // GtropyLocationApplication. enqueue makes the call asynchronous, so ApiCall returns
        // before the list is filled.
        apiList.vehdetails(GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.debug("url", "" + call.request().url().url());


                try {
                    // A Retrofit body can be read only once, so its text is kept in mydata.
                    // Retrofit gives a null body for unsuccessful responses, hence the null check.
                    mydata = response.body() != null ? response.body().string() : null;

                    if (response.isSuccessful()) {


                        try {
                            DatagetVehilcle datagetVehilcle = (DatagetVehilcle) Utility.getJsonToClassObject(mydata, DatagetVehilcle.class);

                            // In move mode, the vehicle the card is on now is removed from the
                            // results during the scan, so it is not offered as the destination.
                            if (mParam2 == 2) {
                                for (int i = 0; i < datagetVehilcle.Table.size(); i++) {
                                    if (datagetVehilcle.Table.get(i).VehicleId == mParam1.VehicleId) {
                                        datagetVehilcle.Table.remove(i);
                                    }
                                }
                            }
                            // The parsed list becomes vehicleList, so later searches and the menu
                            // check work on server data.
                            vehicleList = datagetVehilcle.Table;
                            fuelCardsListAdapter = new VehicleTcomListAdapter(getActivity(), vehicleList, vehicleTcomInterface);
                            recyclerView.setAdapter(fuelCardsListAdapter);
                        } catch (Exception e) {
                            LogUtils.debug("exc", "" + e.getMessage());

                        }

                    } else {
                        LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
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
            }
        });
    }

    /**
     * cardIds, vId and deAllot are forwarded to allotfleetcards together with the local IP address
     * from Utility.
     */
    private void ApiCallAllocation(String cardIds, String vId, String deAllot) {

        pbr.setVisibility(View.VISIBLE);

        try {
            Apis.getRetro(getActivity()).create(ApiList.class).allotfleetcards(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()),
                    String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                    cardIds, Utility.getLocalIpAddress(), vId, deAllot,
                    String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    LogUtils.debug("url", "" + call.request().url().url());

                    try {
                        // A read error is logged, and the code still goes on to the status check
                        // below.
                        mydata = response.body() != null ? response.body().string() : null;

                        LogUtils.debug("Data", "" + mydata);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response.isSuccessful()) {


                        try {
                            DataGetCards datagetVehilcle = (DataGetCards) Utility.getJsonToClassObject(mydata, DataGetCards.class);
                            String msgInfo;
                            // The wording follows the mode: 0 reads "Alloted", 1 reads
                            // "De-alloted" and any other mode reads "re-Alloted".
                            if (mParam2 == 0) {
                                msgInfo = "Alloted";
                            } else if (mParam2 == 1) {
                                msgInfo = "De-alloted";
                            } else {
                                msgInfo = "re-Alloted";
                            }
                            // An empty Table makes get(0) throw, and the catch below logs it and
                            // dismisses. A null first entry shows the error alert instead.
                            if (datagetVehilcle.Table.get(0) == null)
                                Utility.showAlerts(getActivity(), "Error", "Card can not be " + msgInfo);
                            else {
                                Cards c = datagetVehilcle.Table.get(0);
                                // Posting the returned card hands it to any EventBus subscriber
                                // for Cards before this dialog closes.
                                EventBus.getDefault().post(c);
                                VehicleCardsListFragment.this.dismiss();
                                // With mode 0 and target vehicle V1, this reads "Card Successfully
                                // Alloted to V1". De-allot mode drops the " to" part.
                                Utility.showAlerts(getActivity(), "Card Successfully " + msgInfo + (mParam2 == 1 ? "" : " to " + c.VehicleName));
                            }


                        } catch (Exception e) {
                            LogUtils.debug("exc", "" + e.getMessage());

                            VehicleCardsListFragment.this.dismiss();
                        }

                    } else {
                        LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                    }
                    pbr.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure, mydata is cleared and the same parse runs on it. The
                    // wording here is "added" for mode 0 and "moved" for any other mode.
                    mydata = null;
                    try {
                        DataGetCards datagetVehilcle = (DataGetCards) Utility.getJsonToClassObject(mydata, DataGetCards.class);
                        String msgInfo;
                        if (mParam2 == 0) {
                            msgInfo = "added";
                        } else {
                            msgInfo = "moved";
                        }
                        if (datagetVehilcle.Table.get(0) == null)
                            Utility.showAlerts(getActivity(), "Error", "Card can not be " + msgInfo);
                        else {

                            VehicleCardsListFragment.this.dismiss();
                            Utility.showAlerts(getActivity(), "Card Successfully " + msgInfo);
                        }


                    } catch (Exception e) {
                        // Logging and dismissing are guarded as well; if that also throws, the
                        // handler dismisses and returns without touching pbr.
                        try {
                            LogUtils.debug("exc", "" + e.getMessage());

                            VehicleCardsListFragment.this.dismiss();
                        } catch (Exception e2) {
                            LogUtils.debug("exc", "" + e2.getMessage());

                            VehicleCardsListFragment.this.dismiss();
                            return;
                        }
                    }

                    // Hiding the progress view is guarded too, and an error there also dismisses
                    // the dialog.
                    try {
                        pbr.setVisibility(View.GONE);
                    } catch (Exception e) {
                        LogUtils.debug("exc", "" + e.getMessage());

                        VehicleCardsListFragment.this.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
