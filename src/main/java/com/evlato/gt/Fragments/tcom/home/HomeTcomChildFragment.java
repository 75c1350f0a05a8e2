/*
 * Shows a list of fuel cards in a RecyclerView and turns each card's overflow-menu choice into
 * either navigation or a network request. onCreate reads a filter string and the card list from
 * the arguments. onCreateView copies the visible cards into newList and binds an adapter, and a
 * popup choice goes to one of two dispatchers depending on whether the parent is
 * HomePageCardsFragment. Block and pin requests post the changed Cards through EventBus, and
 * onMessageEvent receives it between onStart and onStop to update matching rows. Search attaches
 * to the toolbar of a FuelCardsListFragment parent and rebuilds the adapter over a filtered copy
 * of newList.
 */
package com.evlato.gt.Fragments.tcom.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlato.gt.Activities.OpenStreetMapActivitySingleMarker;
import com.evlato.gt.Activities.TcomActivity;
import com.evlato.gt.Adapter.FuelCardsListAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.DialogFragments.HomePageCardsFragment;
import com.evlato.gt.Fragments.DialogFragments.PopUpGridVIewFragment;
import com.evlato.gt.Fragments.DialogFragments.VehicleCardsListFragment;
import com.evlato.gt.Fragments.tcom.fuel.AddMoneyToCardsFragment;
import com.evlato.gt.Fragments.tcom.fuel.FuelCardsListFragment;
import com.evlato.gt.Fragments.tcom.fuel.FuelHistoryFragment;
import com.evlato.gt.Fragments.tcom.fuel.TcomBulkLoadCardsFragment;
import com.evlato.gt.Fragments.tcom.spend.SpendCardsFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.Vo.tcom.DataGetCards;
import com.evlato.gt.Vo.tcom.DataGetStatus;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Card actions arrive through the PopUpGridVIewFragment listener set in onCreateView, not through
 * the PopupMenu.OnMenuItemClickListener this class declares.
 */
public class HomeTcomChildFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {


    /**
     * Bundle keys pairing newInstance with onCreate; both sides must use the same key for the
     * values to be found.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filter string from the arguments. An empty value shows every card; any other value hides
     * cards whose Status is 4 when newList is built.
     */
    private String mParam1;
    /**
     * Full card list from the arguments. It starts empty, so a fragment created without arguments
     * iterates nothing in onCreateView.
     */
    private ArrayList<Cards> mParam2 = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Reassigned on every search, so onMessageEvent and ApiCallAllocation act on whichever adapter
     * is current, which may hold a filtered subset.
     */
    FuelCardsListAdapter fuelCardsListAdapter;
    private SearchView searchview;
    /**
     * Raw body text of the last block or pin reply; both callbacks write this one field.
     */
    private String mydata1;
    /**
     * Raw body text of the last allocation reply, read by the parse step in ApiCallAllocation.
     */
    private String mydata;
    public FloatingActionButton fab;
    /**
     * First item of the toolbar's context menu, captured when that menu is created; onResume
     * collapses its search view only once this has been set.
     */
    private MenuItem searchicon;
    private ProgressBar pbr;
    /**
     * Index of the last popup grid choice; it is only read by the log line in onMessageEvent.
     */
    private int position = 0;
    private FuelCardsListAdapter.FuelCardInterface fuelCardInterface;
    /**
     * Parent fragment and its toolbar, captured in onResume. Both stay null when the parent is not
     * a FuelCardsListFragment, and then setUserVisibleHint never wires search.
     */
    FuelCardsListFragment fuelCardsListFragment = null;
    Toolbar toolbar = null;
    /**
     * Cards actually shown after the status filter. Search filters from this list, and the
     * bulk-load button passes it on.
     */
    ArrayList<Cards> newList = new ArrayList<>();

    public HomeTcomChildFragment() {
        // Required empty public constructor
    }

    /**
     * The list is stored with putSerializable, so every Cards element must be serializable once
     * the Bundle is written out.
     */
    public static HomeTcomChildFragment newInstance(String param1, ArrayList<Cards> param2) {
        LogUtils.debug("hello ", "HomeTcomChildFragment");
        HomeTcomChildFragment fragment = new HomeTcomChildFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putSerializable(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread for each Cards posted to EventBus, including posts from this
     * fragment's own block and pin callbacks. Rows match when the adapter's getItemId equals
     * c.CardId, and every matching row is replaced in place. Events posted while the fragment is
     * stopped are not delivered, because the subscription exists only between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Cards c) {
        LogUtils.debug("onMessageEvent", position + "  " + c.CardNumber);
        for (int i = 0; i < fuelCardsListAdapter.getItemCount(); i++) {
            if (c.CardId == fuelCardsListAdapter.getItemId(i)) {
                fuelCardsListAdapter.update_Item(i, c);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            // Replaces the empty initial list with the one passed to newInstance.
            mParam2 = (ArrayList<Cards>) getArguments().getSerializable(ARG_PARAM2);
            LogUtils.debug("mParam2", "" + mParam2.size());

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.debug("onStart", mParam1 + "  " + HomeTcomChildFragment.class.getName());
        // Pairs with the unregister call in onStop so that each start registers once; EventBus
        // throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.debug("onDestroy", mParam1 + "  " + HomeTcomChildFragment.class.getName());
        EventBus.getDefault().unregister(this);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tcom_child, container, false);
        // newList is rebuilt every time the view is created, so coming back to this fragment
        // filters mParam2 again. For example, with a non-empty filter and cards whose statuses are
        // 2, 4 and 5, newList holds the cards with status 2 and 5.
        newList = new ArrayList<>();

        // With an empty filter every card is shown, otherwise cards with status 4 are skipped
        for (Cards c :
                mParam2) {
            if (mParam1.equalsIgnoreCase("")) {
                newList.add(c);
            } else {
                if ((c.Status != 4)) {
                    newList.add(c);
                }
            }

        }
        LogUtils.debug("0--------00------------0", mParam1 + "   " + mParam2.size());
        pbr = view.findViewById(R.id.pbr);
        fab = view.findViewById(R.id.fab);
        // The button starts hidden and is hidden again below when the parent is
        // HomePageCardsFragment. Because the field is public, other code can show it, and a click
        // then opens bulk load with newList instead of mParam2.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, TcomBulkLoadCardsFragment.newInstance(newList, ""), TcomBulkLoadCardsFragment.class.getName(), true);

            }
        });
        if (getParentFragment() instanceof HomePageCardsFragment) {
            fab.setVisibility(View.GONE);
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only onClickMore does anything: it opens a grid popup for the tapped card.
        fuelCardInterface = new FuelCardsListAdapter.FuelCardInterface() {
            @Override
            public void onTextChangeCards(Cards c, View v, int c_Status, String action) {

            }

            @Override
            public void onClickMore(final Cards c, View v, final int pos) {
                final PopUpGridVIewFragment popup = PopUpGridVIewFragment.newInstance(c, "");
                popup.addListner(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The dispatcher is chosen from the parent type. Inside
                        // HomePageCardsFragment, screens open in a new TcomActivity; otherwise
                        // they replace the TcomActivity container. The popup is dismissed after
                        // either one has run.
                        position = i;

                        if (getParentFragment() instanceof HomePageCardsFragment) {
                            inVehicleListFragment(adapterView, c, view, pos, i);
                        } else {
                            intcomFragment(adapterView, c, view, pos, i);
                        }

                        popup.dismiss();

                    }
                }).show(getChildFragmentManager(), HomeTcomChildFragment.class.getName());
            }
        };
        // The adapter shares the newList instance, so newList.set in ApiCallAllocation also
        // changes the rows shown while no search filter is active.
        fuelCardsListAdapter = new FuelCardsListAdapter(getActivity(), newList, fuelCardInterface);
        recyclerView.setAdapter(fuelCardsListAdapter);
        return view;
    }

    /**
     * Handles popup choices when the parent is HomePageCardsFragment. The label comes from
     * toString of the clicked grid item, and a label with no matching case does nothing. Screen
     * choices start TcomActivity with the target fragment class name under "TcomActivity_intent"
     * and the card under "TcomActivity_intent_cards".
     */
    private void inVehicleListFragment(AdapterView<?> adapterView, final Cards c, View view, final int pos, int i) {
        switch (adapterView.getItemAtPosition(i).toString()) {
            case "History":
                Intent i1 = new Intent(getActivity(), TcomActivity.class);
                i1.putExtra("TcomActivity_intent", FuelHistoryFragment.class.getName());
                i1.putExtra("TcomActivity_intent_cards", c);
                getActivity().startActivity(i1);
                break;
            case "Spend History":
                Intent i0 = new Intent(getActivity(), TcomActivity.class);
                i0.putExtra("TcomActivity_intent", SpendCardsFragment.class.getName());
                i0.putExtra("TcomActivity_intent_cards", c);
                getActivity().startActivity(i0);
                break;
            case "Add Money":
                Intent i2 = new Intent(getActivity(), TcomActivity.class);
                // Add Money and Withdraw share one fragment class; the appended "C" or "D" matches
                // the mode that intcomFragment passes to AddMoneyToCardsFragment.newInstance.
                i2.putExtra("TcomActivity_intent", AddMoneyToCardsFragment.class.getName() + "C");
                i2.putExtra("TcomActivity_intent_cards", c);
                getActivity().startActivity(i2);
                break;
            case "Withdraw":
                Intent i3 = new Intent(getActivity(), TcomActivity.class);
                i3.putExtra("TcomActivity_intent", AddMoneyToCardsFragment.class.getName() + "D");
                i3.putExtra("TcomActivity_intent_cards", c);
                getActivity().startActivity(i3);
                break;
            case "Location":
                getLocation(c);
                break;
            case "Allot":
                // Allot and Move open the same VehicleCardsListFragment dialog, with mode 0 or
                // mode 2.
                VehicleCardsListFragment.newInstance(c, 0).show(getChildFragmentManager(), VehicleCardsListFragment.class.getName());
                break;
            case "Move":
                VehicleCardsListFragment.newInstance(c, 2).show(getChildFragmentManager(), VehicleCardsListFragment.class.getName());
                break;
            case "Pin Unblock":
                pin_block(c);
                break;
            case "HotList":
                block(c);
                break;
            case "DeAllot":
                // Nothing is sent until the user confirms. The call passes "1" as the deAllot flag
                // and the adapter row pos, so the reply can replace that row.
                new AlertDialog.Builder(getActivity()).setMessage("Do you want to De-allot this cards from vehicle " + c.VehicleName).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ApiCallAllocation(c.CardId + "", c.VehicleId + "", "1", pos);

                    }
                }).setNegativeButton("No", null).show();
                break;
        }
    }

    /**
     * Handles the same labels when hosted inside TcomActivity. Screen choices replace the content
     * of tcom_main_container through the static TcomActivity.FM instead of starting a new
     * activity. Location, Allot, Move, Pin Unblock, HotList and DeAllot behave the same as in
     * inVehicleListFragment.
     */
    private void intcomFragment(AdapterView<?> adapterView, final Cards c, View view, final int pos, int i) {
        switch (adapterView.getItemAtPosition(i).toString()) {
            case "History":
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, FuelHistoryFragment.newInstance(c, ""), FuelHistoryFragment.class.getName(), true);
                break;
            case "Spend History":
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, SpendCardsFragment.newInstance(c, ""), SpendCardsFragment.class.getName(), true);
                break;
            case "Add Money":
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, AddMoneyToCardsFragment.newInstance(c, "C"), AddMoneyToCardsFragment.class.getName(), true);
                break;
            case "Withdraw":
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, AddMoneyToCardsFragment.newInstance(c, "D"), AddMoneyToCardsFragment.class.getName(), true);
                break;
            case "Location":
                getLocation(c);
                break;
            case "Allot":
                VehicleCardsListFragment.newInstance(c, 0).show(getChildFragmentManager(), VehicleCardsListFragment.class.getName());
                break;
            case "Move":
                VehicleCardsListFragment.newInstance(c, 2).show(getChildFragmentManager(), VehicleCardsListFragment.class.getName());
                break;
            case "Pin Unblock":
                pin_block(c);
                break;
            case "HotList":
                block(c);
                break;
            case "DeAllot":
                new AlertDialog.Builder(getActivity()).setMessage("Do you want to De-allot this cards from vehicle " + c.VehicleName).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ApiCallAllocation(c.CardId + "", c.VehicleId + "", "1", pos);

                    }
                }).setNegativeButton("No", null).show();
                break;
        }
    }

    /**
     * After confirmation, sends changecardstatus for this card with status "5". If the first reply
     * row has a non-null success, the card object gets Status 5 and an empty VehicleName and is
     * posted, which updates every subscribed list showing it. For example, a first row with a null
     * success and error "X" shows an alert titled "Error" reading "X". The progress bar is hidden
     * on the read-error return, after parsing, and in onFailure.
     */
    private void block(final Cards c) {
        new AlertDialog.Builder(getActivity()).setMessage("Are you sure you want to block card " + c.CardNumber).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                pbr.setVisibility(View.VISIBLE);
                dialogInterface.dismiss();
                ApiList api = Apis.getRetro(getActivity()).create(ApiList.class);
                Call<ResponseBody> resbody = api.changecardstatus(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()), String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())), String.valueOf(c.CardId), "5", Utility.getLocalIpAddress());
                resbody.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        LogUtils.debug("call ", call.request().url().url() + "");
                        try {
                            // The body can be read only once, so it is kept in a field before the
                            // status check and the parse step.
                            mydata1 = response.body() != null ? response.body().string() : null;
                            LogUtils.debug("mydata", mydata1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            pbr.setVisibility(View.GONE);
                            return;
                        }
                        if (response.isSuccessful()) {
                            try {
                                DataGetStatus dr = (DataGetStatus) Utility.getJsonToClassObject(mydata1, DataGetStatus.class);
                                if (dr.Table.get(0).success == null) {
                                    Utility.showAlerts(getActivity(), "Error", dr.Table.get(0).error + "");

                                } else {
                                    c.Status = 5;
                                    c.VehicleName = "";
                                    EventBus.getDefault().post(c);
                                    Utility.showAlerts(getActivity(), "Request Raised", dr.Table.get(0).success + "");
                                }
                            } catch (Exception e) {
                                // Parse errors, such as an empty Table, are only logged, and the
                                // card stays unchanged.
                                LogUtils.debug("exc", e.getMessage() + "");
                            }

                        } else {
                            LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                        }
                        pbr.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        pbr.setVisibility(View.GONE);

                    }
                });
            }
        }).setNegativeButton("No", null).show();

    }

    /**
     * Same flow as block, but with status "6". On success only Status changes, and VehicleName is
     * kept.
     */
    private void pin_block(final Cards c) {
        new AlertDialog.Builder(getActivity()).setMessage("Are you sure you want to Raise pin block Request on card " + c.CardNumber).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                pbr.setVisibility(View.VISIBLE);
                dialogInterface.dismiss();
                ApiList api = Apis.getRetro(getActivity()).create(ApiList.class);
                Call<ResponseBody> resbody = api.changecardstatus(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()), String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())), String.valueOf(c.CardId), "6", Utility.getLocalIpAddress());
                resbody.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        LogUtils.debug("call ", call.request().url().url() + "");
                        try {
                            mydata1 = response.body() != null ? response.body().string() : null;
                            LogUtils.debug("mydata", mydata1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            pbr.setVisibility(View.GONE);
                            return;
                        }
                        if (response.isSuccessful()) {
                            try {
                                DataGetStatus dr = (DataGetStatus) Utility.getJsonToClassObject(mydata1, DataGetStatus.class);
                                if (dr.Table.get(0).success == null) {
                                    Utility.showAlerts(getActivity(), "Error", dr.Table.get(0).error + "");

                                } else {
                                    c.Status = 6;
                                    EventBus.getDefault().post(c);
                                    Utility.showAlerts(getActivity(), "Request Raised", dr.Table.get(0).success + "");
                                }
                            } catch (Exception e) {
                                LogUtils.debug("exc", e.getMessage() + "");
                            }

                        } else {
                            LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                        }
                        pbr.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        pbr.setVisibility(View.GONE);

                    }
                });
            }
        }).setNegativeButton("No", null).show();

    }

    /**
     * Builds its own Retrofit with a scalars converter instead of using Apis.getRetro, and asks
     * for the last location by the card's IMEI. The reply must be a JSON array; its first object
     * gives vehicle_name, dttime, latitude, longitude and location. A null body is turned into an
     * IOException, and an empty array makes getJSONObject(0) throw a JSONException. Both cases end
     * in the "Unable to get location" toast.
     */
    private void getLocation(final Cards c) {
        pbr.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Gtropy.Url_Path + "axestrack/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        ApiList apiList = retrofit.create(ApiList.class);
        Call<ResponseBody> resbody = apiList.vehlastlocation(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()), String.valueOf(c.IMEI), String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));
        resbody.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Hidden first so that every path through onResponse, including the catch
                    // blocks, leaves the progress bar off.
                    pbr.setVisibility(View.GONE);
                    LogUtils.debug("url", call.request().url().url().toString());
                    JSONArray j;
                    JSONObject ob;
                    if (response.body() == null) {
                        throw new IOException(response.message());
                    }
                    String s = response.body().string().toString();
                    LogUtils.debug("response", s + "");
                    j = new JSONArray(s);

                    LogUtils.debug("response", j + "");

                    ob = j.getJSONObject(0);

                    String name = ob.getString("vehicle_name");
                    String dt_server = ob.getString("dttime");
                    // get(...).toString() accepts coordinates sent either as JSON numbers or as
                    // strings.
                    String lat = ob.get("latitude").toString();
                    String log = ob.get("longitude").toString();
                    String imei = String.valueOf(c.IMEI);
                    String address = ob.getString("location");

                    // Only the name, time, coordinates, IMEI and address come from the reply;
                    // every other constructor argument is zero, an empty string or an empty list.
                    VehicleInfo vehicleInfo = new VehicleInfo(0, name, dt_server, lat, log, imei, "", address, 0, 0,
                            0, "", "", "", "", "", "",
                            "", "", 0, "", "", new ArrayList<>(), 0, "", 0.0, 0.0, 0);
                    // The info is stored in the application holder before the map activity starts,
                    // because the Intent carries no extras.
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    startActivity(new Intent(getActivity(), OpenStreetMapActivitySingleMarker.class));


                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unable to get location", Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unable to get location", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbr.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.debug("-----------------", " ----  " + isVisibleToUser + "      " + mParam1);
        // The 300 ms delay moves the check out of the current lifecycle pass, by which time
        // onResume may have captured the parent and toolbar. Search is wired only when this page
        // becomes visible and a FuelCardsListFragment parent was found.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser) {
                    if (fuelCardsListFragment != null) {
                        setupSearch(toolbar);
                    }
                }

            }
        }, 300);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            LogUtils.debug("instance", getParentFragment() + "");
            LogUtils.debug("instance", getParentFragment().getClass().getName());
            // Throws when there is no parent or the parent is another type. The catch then leaves
            // fuelCardsListFragment null, which setUserVisibleHint relies on.
            fuelCardsListFragment = (FuelCardsListFragment) getParentFragment();
            toolbar = fuelCardsListFragment.toolbar;

        } catch (Exception e) {
            fuelCardsListFragment = null;
            LogUtils.debug("ex", e.getMessage() + "");
        }
        // Collapses a search view left open on an earlier visit so the list and the toolbar start
        // out unfiltered.
        if (searchicon != null) {
            searchview = (SearchView) searchicon.getActionView();
            searchview.setIconified(true);
            searchview.onActionViewCollapsed();
            toolbar.collapseActionView();
        }


    }


    /**
     * Sets listeners on the shared parent toolbar, replacing any set there before. The page that
     * most recently became visible therefore owns the search, and its newList is the one filtered.
     */
    private void setupSearch(final Toolbar toolbar) {
        if (toolbar != null) {
            toolbar.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    try {
                        // Item 0 of the context menu is taken as the search icon. It is shown only
                        // when newList has cards, and its view starts collapsed.
                        searchicon = contextMenu.getItem(0);
                        if (searchicon != null) {
                            if (newList != null && newList.size() > 0) {
                                searchicon.setVisible(true);
                            } else {
                                searchicon.setVisible(false);
                            }
                        }
                        searchview = (SearchView) searchicon.getActionView();
                        searchview.setIconified(true);
                        searchview.onActionViewCollapsed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.debug("-----------", "------------------");
                }
            });
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    int id = menuItem.getItemId();
                    if (id == R.id.searchView) {
                        // The expand listener is attached when the item is clicked, so collapsing
                        // afterwards restores the transparent, flat toolbar used under a
                        // FuelCardsListFragment parent.
                        menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                            @Override
                            public boolean onMenuItemActionExpand(MenuItem menuItem) {

                                LogUtils.debug("onMenuItemActionExpand", "onMenuItemActionExpand");


                                return true;
                            }

                            @Override
                            public boolean onMenuItemActionCollapse(MenuItem menuItem) {


                                LogUtils.debug("onMenuItemActionCollapse", "onMenuItemActionCollapse");


                                if (getParentFragment() instanceof FuelCardsListFragment) {
                                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                                    ViewCompat.setElevation(toolbar, 0);
                                }
                                return true;
                            }
                        });
                        searchview = (SearchView) menuItem.getActionView();
                        if (getParentFragment() instanceof FuelCardsListFragment) {
                            // While search is open, the toolbar becomes white with elevation 4 so
                            // it stands out from the content beneath it.
                            ViewCompat.setElevation(toolbar, 4);
                            toolbar.setBackgroundColor(Color.WHITE);
                            LogUtils.debug("setBackgroundColor", "setBackgroundColor");
                        }
                        searchview.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        if (newList.size() == 0) {
                            Toast.makeText(getActivity(), "There is no Cards in list", Toast.LENGTH_LONG).show();
                        }
                        if (newList.size() != 0) {
                            try {
                                // The hint shows the card count; for example, 12 cards in newList
                                // give "12 Cards".
                                searchview.setQueryHint(newList.size() + " Cards");
                            } catch (Exception e) {
                                searchview.setQueryHint(newList.size() - 1 + " Cards");
                            }
                        }
                        // Both submit and every text change filter the list, so results follow
                        // each keystroke.
                        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String s) {
                                searchCards(s.toLowerCase());
                                return true;
                            }

                            @Override
                            public boolean onQueryTextChange(String s) {
                                LogUtils.debug("new Text", s);
                                searchCards(s.toLowerCase());

                                return true;
                            }
                        });
                    }
                    return true;
                }
            });
            toolbar.invalidate();
        }

    }

    /**
     * An empty query restores an adapter over newList. Otherwise a card is kept when its Balance,
     * CardNumber or VehicleName, turned into a string and lower-cased, contains the query. For
     * example, "45" keeps a card with balance 4500.0 and one whose number ends in 1245. A null
     * VehicleName becomes "null" and so matches "nul". Each call makes a new adapter over the same
     * Cards objects.
     */
    private void searchCards(String s) {
        if (s.length() == 0) {
            fuelCardsListAdapter = new FuelCardsListAdapter(getActivity(), newList, fuelCardInterface);
            recyclerView.setAdapter(fuelCardsListAdapter);
        } else {
            ArrayList<Cards> newcard = new ArrayList<>();
            for (Cards pinfo : newList) {

                if (String.valueOf(pinfo.Balance).toLowerCase().contains(s.toLowerCase()) || String.valueOf(pinfo.CardNumber).toLowerCase().contains(s.toLowerCase()) || String.valueOf(pinfo.VehicleName).toLowerCase().contains(s.toLowerCase())) {
                    newcard.add(pinfo);
                }
            }
            fuelCardsListAdapter = new FuelCardsListAdapter(getActivity(), newcard, fuelCardInterface);
            recyclerView.setAdapter(fuelCardsListAdapter);
        }

    }

    /**
     * Sends allotfleetcards for one card and vehicle with the deAllot flag. The first row of the
     * DataGetCards reply replaces the adapter row at pos and every newList entry whose CardId
     * prints as cardIds; for example, cardIds "17" replaces each entry with CardId 17. pos is the
     * row index in the adapter that was current when the popup opened.
     */
    private void ApiCallAllocation(final String cardIds, String vId, String deAllot, final int pos) {
        pbr.setVisibility(View.VISIBLE);
        ApiList api = Apis.getRetro(getActivity()).create(ApiList.class);
        Call<ResponseBody> resbody = api.allotfleetcards(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()), String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), cardIds, Utility.getLocalIpAddress(), vId, deAllot, String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));
        resbody.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    mydata = response.body() != null ? response.body().string() : null;
                    LogUtils.debug("Data", mydata + "");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    try {
                        DataGetCards dr = (DataGetCards) Utility.getJsonToClassObject(mydata, DataGetCards.class);
                        if (dr.Table.get(0) == null) {
                            Utility.showAlerts(getActivity(), "Error", "Unable to De-allot");
                        } else {
                            fuelCardsListAdapter.update_Item(pos, dr.Table.get(0));
                            for (int i = 0; i < newList.size(); i++) {
                                if (String.valueOf(newList.get(i).CardId).equals(cardIds)) {
                                    newList.set(i, dr.Table.get(0));
                                }
                            }
                            Utility.showAlerts(getActivity(), "Card " + dr.Table.get(0).CardNumber + " has been successfully de-alloted");
                        }
                    } catch (Exception e) {
                        LogUtils.debug("exc", e.getMessage() + "");
                        // A reply that cannot be parsed or has no rows leaves this screen by
                        // triggering the activity's back navigation.
                        getActivity().onBackPressed();

                    }

                } else {
                    LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                }
                // Hidden after both success and non-success responses; onFailure hides it too, so
                // the bar never stays visible after the request ends.
                pbr.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                pbr.setVisibility(View.GONE);
            }
        });


    }


    /**
     * Returns false for every item, so no PopupMenu click is handled here.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        return false;
    }

}
