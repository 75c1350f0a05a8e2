/*
 * Loads the logged-in user's fleet from the server, keeps the full set in savelist and shows a
 * filtered copy through a fresh VehicleListCardAdapter whenever the filter changes. Each filter
 * (search text, trip status, delay, idle time, group, origin, movement) scans savelist rather than
 * the shown list, so a new filter replaces the previous one instead of narrowing it. After each
 * load, applyStoredFilter replays a choice a dashboard chart left in GtropyLocationApplication and
 * puts the matching strip fragment into filter_container. Card taps arrive through callback, which
 * either uses the parent's vehicle menu or offers to dial the driver.
 */
package com.evlato.gt.Fragments.Common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import android.widget.EditText;
import com.evlato.gt.Activities.VehiclelistFragment;
import com.evlato.gt.Adapter.IdleFilterHomeAdapter;
import com.evlato.gt.Adapter.VehicleListCardAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.VehicleCardInterface;
import com.evlato.gt.Fragments.DialogFragments.GraphicalFilter;
import com.evlato.gt.Fragments.Origin.OriginFilterFragment;
import com.evlato.gt.Fragments.Origin.OriginModal;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DTO;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.GroupModel;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.tcom.Cards;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The main vehicle-list fragment of the home screens (tag "VehicleListActivity"). It loads the
 * fleet from axestrack/homepagedata/, shows it as cards, filters it by the home search bar, by
 * trip status, delay, idle time, group or origin, and opens a vehicle's actions from its card.
 * The filter strips (Trip/Delay/Group filter fragments) are put over the list and call back the
 * filterby* methods; their "clear" calls getData and "more" calls dialogCommonCode. A dealer's card
 * opens the vehicle menu and its speaker reads the place, as VehiclelistFragment does for one card.
 */
public class VehicleListActivity extends VehiclelistFragment implements VehicleCardInterface {
    public static final String TutStartLate = "TutStartLate";
    /** imei -> SIM number of every vehicle loaded; AxesSMSReceiver knows the device SMS by it. */
    public static Map<String, String> VehicleMapList = new HashMap<>();
    public static DTO dto = new DTO();
    public static boolean reportClickedFromVehicleList = false;

    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private RecyclerView rvIdleFilter;
    private SwipeRefreshLayout swipeContainer;
    private ProgressBar progressBar;
    /** The whole fleet as loaded, and what is shown now. */
    private final ArrayList<VehicleInfo> savelist = new ArrayList<>();
    /**
     * Refilled by show on each filter; the adapter gets a copy of it, never this list itself.
     */
    private final ArrayList<VehicleInfo> vehicleList = new ArrayList<>();
    private EditText search;
    /**
     * Kept so onDestroyView can detach it from the host's search bar, which outlives this view.
     */
    private TextWatcher searchWatcher;

    public VehicleListActivity() {
        // VehiclelistFragment reads its card's vehicle from the arguments; the list has none.
        setArguments(new Bundle());
    }

    /** The homes that host the list don't listen to VehiclelistFragment's interactions, which its onAttach demands. */
    @Override
    public void onAttach(Context context) {
        try {
            // The catch keeps the fragment attachable even when the parent's onAttach throws any
            // RuntimeException; only the message is logged.
            super.onAttach(context);
        } catch (RuntimeException notAListener) {
            LogUtils.debug("VehicleList", "" + notAListener.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // VehiclelistFragment's live-map queue, link client and speech.
        super.onCreateView(inflater, container, savedInstanceState);
        // The view built by the parent's onCreateView is not returned; this layout is.
        rootView = inflater.inflate(R.layout.fragment_vehicle_list, container, false);
        // GetVehicleByVolley and callback read this field, so they depend on onCreateView having
        // run first.
        context = getActivity();
        recyclerView = rootView.findViewById(R.id.rv_vehicle_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvIdleFilter = rootView.findViewById(R.id.rv_idle_filter);
        progressBar = rootView.findViewById(R.id.pbr);
        swipeContainer = rootView.findViewById(R.id.AxestrackSwipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the fleet from the server, which also reapplies any
                // stored filter.
                GetVehicleByVolley();
            }
        });
        // The host's search bar (Home shows it over this list).
        search = getActivity().findViewById(R.id.vehicleListSearch);
        // Hosts without a search bar get no text search; the list still loads.
        if (search != null) {
            searchWatcher = new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke filters savelist again from scratch, so deleting characters
                    // widens the result.
                    searchVehicle(s.toString());
                }

                public void afterTextChanged(Editable s) {
                }
            };
            search.addTextChangedListener(searchWatcher);
        }
        // The fleet is loaded every time the view is created, including on return to this
        // fragment.
        GetVehicleByVolley();
        return rootView;
    }

    /** The list binds its cards in its adapter; there is no single card for VehiclelistFragment to fill. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        // Without this, a later keystroke in the host's bar would still call searchVehicle on this
        // destroyed view.
        if (search != null && searchWatcher != null)
            search.removeTextChangedListener(searchWatcher);
        // The origin it was opened for goes with it, as the origin strip's "clear" lets it go (Home's Back keeps none).
        if (!getActivity().isChangingConfigurations())
            GtropyLocationApplication.setSelectedOrigin(null);
        // A rotation keeps the selected origin, so the recreated list can reapply it through
        // applyStoredFilter.
        super.onDestroyView();
    }

    /** Shows the whole fleet again (the filter strips call it when they are cleared). */
    public void getData() {
        // Also hides the idle strip that the options dialog may have shown.
        rvIdleFilter.setVisibility(View.GONE);
        show(savelist);
    }

    /** Loads the fleet of the logged-in user from the server. */
    public void GetVehicleByVolley() {
        // Offline: the refresh spinner stops, a toast appears, and no request is made; the shown
        // list stays as it was.
        if (!Utility.isConnectedToInternet(context)) {
            swipeContainer.setRefreshing(false);
            Toast.makeText(context, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The user name and password are URL-encoded so characters like '&' or spaces cannot
            // break the query string.
            String url = Gtropy.Url_Path + "axestrack/homepagedata/?uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(context), "UTF-8")
                    + "&pwd=" + URLEncoder.encode(GtropyLocationApplication.getPassword(context), "UTF-8")
                    + "&panelid=" + GtropyLocationApplication.getUserType(context);
            // Login type 3 adds uType=D to the request.
            if (GtropyLocationApplication.getLoginType(context) == 3)
                url = url + "&uType=D";
            progressBar.setVisibility(View.VISIBLE);
            StringRequest request = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The reply can arrive after the fragment left its activity; getString and the
                    // views need it attached, so a late reply is dropped.
                    if (!isAdded()) return;
                    progressBar.setVisibility(View.GONE);
                    swipeContainer.setRefreshing(false);
                    // The previous fleet is replaced wholesale, not merged.
                    savelist.clear();
                    savelist.addAll(parseVehicles(response));
                    // The app-wide list gets its own copy, so later clears of savelist here do not
                    // empty it.
                    GtropyLocationApplication.SetVehicleList(new ArrayList<>(savelist));
                    // The fresh data goes through applyStoredFilter rather than straight to show,
                    // so a chart's earlier choice survives a reload.
                    applyStoredFilter();
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isAdded()) return;
                    progressBar.setVisibility(View.GONE);
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(context, getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
            // A 90-second timeout with Volley's default retry count and backoff.
            request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            GtropyLocationApplication.getInstance(context).addToRequestQueue(request, "Home");
        } catch (Exception ex) {
            LogUtils.debug("VehicleList", "" + ex.getMessage());
        }
    }

    /** The rows of homepagedata, read the way the other fleet lists of the app read them. */
    static ArrayList<VehicleInfo> parseVehicles(String response) {
        ArrayList<VehicleInfo> list = new ArrayList<>();
        // One try surrounds the whole loop: a row that throws, e.g. one with no "Vehicle", ends
        // parsing with the rows read before it, and text that is not a JSON array gives an empty
        // list.
        try {
            JSONArray jarray = new JSONArray(response);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject o = jarray.getJSONObject(i);
                String driverMobile = o.optString("DriverMobile");
                // An empty or "0" mobile becomes "Doesn't Exist", the text callback checks before
                // offering to dial.
                if (driverMobile.length() == 0 || driverMobile.equals("0"))
                    driverMobile = "Doesn't Exist";
                String gpsDevice = o.optString("Device");
                if (gpsDevice.length() == 0)
                    gpsDevice = "Not Defined";
                ArrayList<Cards> fleetCards = new ArrayList<>();
                JSONArray cards = o.optJSONArray("FleetCards");
                // The cards are parsed only when the array is present and non-empty; otherwise an
                // empty list is passed.
                if (cards != null && cards.length() > 0)
                    fleetCards = new Gson().fromJson(cards.toString(), new TypeToken<List<Cards>>() {
                    }.getType());
                int angle = o.optInt("Angle");
                // The two values given from rad are a point on a circle of radius 0.5 around (0.5,
                // 0.5): angle 0 gives (0.5, 0), and angle 90 gives rad = -π/2 and so (0, 0.5).
                double rad = -angle * Math.PI / 180.0;
                // The first constructor argument is 1-based: the first row gets 1.
                VehicleInfo info = new VehicleInfo(i + 1, o.getString("Vehicle"), o.optString("Date"), o.optString("Lati"), o.optString("Long"),
                        o.optString("Imei"), o.optString("VehicleId"), o.optString("Location"), o.optInt("Moving"), o.optInt("NoDate"),
                        o.optInt("CompanyId"), o.optString("TrackNum"), o.optString("ExtraInfo"), o.optString("Mobile"), gpsDevice, driverMobile,
                        o.optString("IdleTime"), o.optString("FltSpeed"), o.optString("TripStatus"), o.optInt("Qty"), o.optString("Etoa"),
                        o.optString("group"), fleetCards, angle, o.optString("VehTypeName"), 0.5 + 0.5 * Math.sin(rad), 0.5 - 0.5 * Math.cos(rad),
                        o.optInt("DelayTime"));
                // Vehicles without GPS get this status text, and the "nogps" filter finds them
                // with the same check.
                if (Utility.getNonGpsCheck(info))
                    info.setTripStatus("Vehicle without GPS");
                // A repeated IMEI keeps the later row's number; entries from earlier loads are not
                // removed here.
                VehicleMapList.put(info.getImei(), info.getMobileNo());
                list.add(info);
            }
        } catch (Exception ex) {
            LogUtils.debug("VehicleList", "" + ex.getMessage());
        }
        return list;
    }

    /** A dashboard chart may have chosen an origin, trip status, fleet status, delay or idle bucket before opening the list. */
    private void applyStoredFilter() {
        // Only the first stored choice that is set applies, in this order: origin, delay, idle,
        // donut movement, donut trip status, group; with none set, the whole fleet shows.
        String donut = GtropyLocationApplication.getDonut();
        String origin = GtropyLocationApplication.getSelectedOrigin();
        if (origin != null) {
            ArrayList<String> origins = new ArrayList<>();
            for (OriginModal m : GtropyLocationApplication.getFilterOriginList())
                origins.add(m.getOriginName());
            filterbyOrigin(origin);
            showStrip(new OriginFilterFragment(), origins.toArray(new String[0]), origins.indexOf(origin));
        } else if (GtropyLocationApplication.getDelay_column() != null && GtropyLocationApplication.getDelay() != null) {
            // The stored column is 1-based, e.g. "2" picks arraydelay[1]; the lower-cased key is
            // matched back case-insensitively by indexOf.
            filterbyDelayMethod(GraphicalFilter.arraydelay[Integer.parseInt(GtropyLocationApplication.getDelay_column()) - 1].toLowerCase());
            showStrip(new DelayFilterForHomeFragment(), GraphicalFilter.arraydelay, Integer.parseInt(GtropyLocationApplication.getDelay_column()) - 1);
        } else if (GtropyLocationApplication.getIdle_column() != null && GtropyLocationApplication.getIdle() != null) {
            // The idle choice filters the list but puts no strip over it.
            filterbyIdleMethod(GraphicalFilter.arrayilde[Integer.parseInt(GtropyLocationApplication.getIdle_column()) - 1].toLowerCase());
        } else if ("running".equals(donut) || "idle".equals(donut) || "unreachable".equals(donut)) {
            // Maps the donut slice to filterbyMovement: running gives (1, 0), idle (0, 0),
            // unreachable (0, 1).
            filterbyMovement(donut.equals("running") ? 1 : 0, donut.equals("unreachable") ? 1 : 0);
        } else if (donut != null && !donut.equals("4")) {
            // A donut value of "4" is excluded from this branch, so it falls through to the group
            // check.
            filterbyTripStatusMethod(donut.toLowerCase());
            // A strip is shown only when the donut value is one of array3's keys.
            if (indexOf(GraphicalFilter.array3, donut) >= 0)
                showStrip(new TripFilterForHomeFragment(), GraphicalFilter.array3, indexOf(GraphicalFilter.array3, donut));
        } else if (GtropyLocationApplication.getGroup_dashboard() != null) {
            filterbyGroupMethod(GtropyLocationApplication.getGroup_dashboard());
            // The group strip holds just the one group chosen on the dashboard.
            showStrip(new GroupFilterForHomeFragment(), new String[]{GtropyLocationApplication.getGroup_dashboard()}, 0);
        } else {
            show(savelist);
        }
    }

    private void show(List<VehicleInfo> list) {
        // When handed vehicleList itself, clearing it first would leave nothing to copy back, so
        // the copy is skipped.
        if (list != vehicleList) {
            vehicleList.clear();
            vehicleList.addAll(list);
        }
        // The adapter turns an empty list into its own "no vehicles" rows, so it gets a copy.
        listAdapter = new VehicleListCardAdapter(getActivity(), new ArrayList<>(vehicleList), this);
        recyclerView.setAdapter(listAdapter);
    }

    public void searchVehicle(String text) {
        // An empty or blank query matches every vehicle, since any name contains "".
        String q = text.trim().toLowerCase();
        ArrayList<VehicleInfo> found = new ArrayList<>();
        for (VehicleInfo v : savelist)
            if (v.getVehicleName().toLowerCase().contains(q))
                found.add(v);
        show(found);
    }

    /** Trip status key as GraphicalFilter.array2 holds it ("nogps" for vehicles without GPS). */
    public void filterbyTripStatusMethod(String str) {
        ArrayList<VehicleInfo> found = new ArrayList<>();
        for (VehicleInfo v : savelist) {
            // Matching is by substring, so a key matches every status that contains it.
            String stat = v.getTripStatus().toLowerCase();
            // "nogps" is judged by the vehicle's GPS check, not by its status text.
            if (str.equalsIgnoreCase("nogps")) {
                if (Utility.getNonGpsCheck(v)) found.add(v);
            } else if (str.equals(GraphicalFilter.Forced_Close)) {
                if (stat.contains(GraphicalFilter.Forced_Close) || stat.contains(GraphicalFilter.Force_Close)) found.add(v);
            } else if (stat.contains(str)) {
                found.add(v);
            }
        }
        show(found);
    }

    /** Delay bucket key of GraphicalFilter.arraydelay, lower-cased; the delay is in seconds. */
    public void filterbyDelayMethod(String key) {
        int bucket = indexOf(GraphicalFilter.arraydelay, key);
        // Bounds in seconds (2, 4, 8 and 16 hours): bucket 0 takes no delay (d <= 0), bucket k
        // takes bounds[k-1] < d <= bounds[k], e.g. d = 10000 falls in bucket 2.
        int[] bounds = {0, 7200, 14400, 28800, 57600, Integer.MAX_VALUE};
        ArrayList<VehicleInfo> found = new ArrayList<>();
        for (VehicleInfo v : savelist) {
            int d = v.getDelayTime();
            if (bucket == 0 ? d <= 0 : d > bounds[bucket - 1] && d <= bounds[bucket])
                found.add(v);
        }
        show(found);
    }

    /** Idle bucket key of GraphicalFilter.arrayilde, lower-cased; the idle time is in seconds. */
    public void filterbyIdleMethod(String key) {
        int bucket = indexOf(GraphicalFilter.arrayilde, key);
        // Bucket 0 takes idle times up to 7200 s and bucket k takes bounds[k-1] < idle <=
        // bounds[k]; a key not in arrayilde gives -1, which matches no vehicle.
        long[] bounds = {7200, 14400, 28800, 57600, 115200, Long.MAX_VALUE};
        ArrayList<VehicleInfo> found = new ArrayList<>();
        for (VehicleInfo v : savelist) {
            long idle;
            try {
                idle = Long.parseLong(v.getIdleEngineTime());
            } catch (NumberFormatException e) {
                // A non-numeric idle time counts as 0 and so lands in the first bucket.
                idle = 0;
            }
            if (bucket >= 0 && idle <= bounds[bucket] && (bucket == 0 || idle > bounds[bucket - 1]))
                found.add(v);
        }
        show(found);
    }

    public void filterbyGroupMethod(String group) {
        ArrayList<VehicleInfo> found = new ArrayList<>();
        // Group names are compared ignoring case.
        for (VehicleInfo v : savelist)
            if (v.getGroup().equalsIgnoreCase(group))
                found.add(v);
        show(found);
    }

    /** Origin as the origin chart reads it from a vehicle on a trip: its location's "Left ORIGIN on ...", upper-cased. */
    public void filterbyOrigin(String origin) {
        // Stored app-wide so a reload reapplies it; onDestroyView clears it again.
        GtropyLocationApplication.setSelectedOrigin(origin);
        ArrayList<VehicleInfo> found = new ArrayList<>();
        // The location's text between the first "Left " and " on" is compared upper-cased, e.g.
        // "Near depot Left Pune on arrival" gives "PUNE"; vehicles with no trip assigned never
        // match.
        for (VehicleInfo v : savelist)
            if (!v.getTripStatus().equalsIgnoreCase("No trip assigned")
                    && v.getLocation().replaceFirst("(?s)^.*?Left ", "").replaceFirst("(?s) on.*", "").toUpperCase().trim().equals(origin))
                found.add(v);
        show(found);
    }

    /**
     * Case-insensitive; -1 when the key is absent.
     */
    private static int indexOf(String[] keys, String key) {
        for (int i = 0; i < keys.length; i++)
            if (keys[i].equalsIgnoreCase(key)) return i;
        return -1;
    }

    /** The filter options dialog: each option puts its filter strip over the list. */
    public void dialogCommonCode(int layout) {
        // A detached fragment has no activity to build the dialog on, so nothing opens.
        if (!isAdded()) return;
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(layout);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int id = v.getId();
                if (id == R.id.tv_filter_trip) {
                    showStrip(new TripFilterForHomeFragment(), GraphicalFilter.array3);
                } else if (id == R.id.tv_filter_delay) {
                    showStrip(new DelayFilterForHomeFragment(), GraphicalFilter.arraydelay);
                } else if (id == R.id.tv_filter_group) {
                    // LinkedHashSet drops duplicate groups and keeps the order they first appear
                    // in; vehicles with an empty group add nothing.
                    LinkedHashSet<String> groups = new LinkedHashSet<>();
                    for (VehicleInfo info : savelist)
                        if (!info.getGroup().equals("")) groups.add(info.getGroup());
                    showStrip(new GroupFilterForHomeFragment(), groups.toArray(new String[0]));
                } else if (id == R.id.tv_filter_idle) {
                    LinearLayoutManager ll = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                    rvIdleFilter.setLayoutManager(ll);
                    // The idle options go into rvIdleFilter inside this view, not into
                    // filter_container, and start with no option selected (-1).
                    rvIdleFilter.setAdapter(new IdleFilterHomeAdapter(getActivity(), models(GraphicalFilter.arrayilde), VehicleListActivity.this, rvIdleFilter, -1, ll, ""));
                    rvIdleFilter.setVisibility(View.VISIBLE);
                } else if (id == R.id.tv_filter_graph) {
                    // The chart dialog works on the whole fleet; its reset shows everything again,
                    // and a pie slice is mapped to the matching filter.
                    GraphicalFilter.newInstance("1").setAdapter1(getActivity(), savelist, VehicleListActivity.this).setReset(new GraphicalFilter.ResetListener() {
                        @Override
                        public void onReset() {
                            getData();
                        }

                        @Override
                        public void onPieSelect(Boolean isMovingCheck, String key) {
                            if (key.equals(GraphicalFilter.No_GPS)) filterbyTripStatusMethod("nogps");
                            else if (key.equals(GraphicalFilter.MOVING)) filterbyMovement(1, 0);
                            else if (key.equals(GraphicalFilter.IDLE)) filterbyMovement(0, 0);
                            else if (key.equals(GraphicalFilter.UNREACHABLE)) filterbyMovement(0, 1);
                            else filterbyTripStatusMethod(key);
                        }
                    }).Fire();
                }
            }
        };
        // The given layout must contain all five option views; a missing one makes findViewById
        // return null and the listener call throw.
        for (int id : new int[]{R.id.tv_filter_trip, R.id.tv_filter_delay, R.id.tv_filter_idle, R.id.tv_filter_group, R.id.tv_filter_graph})
            dialog.findViewById(id).setOnClickListener(listener);
        dialog.show();
    }

    /** Moving, idle (moving 0, noDate 0) or unreachable (noDate 1), as GraphicalFilter counts them. */
    private void filterbyMovement(int moving, int noDate) {
        ArrayList<VehicleInfo> found = new ArrayList<>();
        for (VehicleInfo v : savelist)
            if (!Utility.getNonGpsCheck(v) && (noDate == 1 ? v.getMoving() != 1 && v.getNoDate() == 1 : v.getMoving() == moving && (moving == 1 || v.getNoDate() != 1)))
                found.add(v);
        show(found);
    }

    /**
     * Each key becomes a GroupModel carrying only its name, the form the strips and the idle
     * adapter take.
     */
    private static ArrayList<GroupModel> models(String[] keys) {
        ArrayList<GroupModel> list = new ArrayList<>();
        for (String k : keys) {
            GroupModel m = new GroupModel();
            m.setGroupName(k);
            list.add(m);
        }
        return list;
    }

    /** A strip opened from the options: it starts at its first filter (the strips scroll to the position they get, which can't be -1). */
    private void showStrip(Fragment strip, String[] keys) {
        showStrip(strip, keys, 0);
    }

    /** The strip scrolled to the filter at this position; which one is highlighted follows the stored choice. */
    private void showStrip(Fragment strip, String[] keys, int position) {
        // The strip reads its options, start position and "val" from these argument keys.
        Bundle args = new Bundle();
        args.putParcelableArrayList("arrayList", models(keys));
        args.putInt("position", position);
        args.putString("val", "");
        strip.setArguments(args);
        // commitAllowingStateLoss lets this run from a network reply that arrives after the
        // activity saved its state; the group strip gets a tag so it can be looked up later.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.filter_container, strip, strip instanceof GroupFilterForHomeFragment ? "groupFilterForHomeFragment" : null).commitAllowingStateLoss();
    }

    /** The card's actions: a dealer's, VehiclelistFragment's vehicle menu for this vehicle; else the call to its driver. */
    @Override
    public void callback(final VehicleInfo vehicle, View view) {
        // The tapped vehicle is stored app-wide before either branch runs.
        GtropyLocationApplication.setVehicleInfo(vehicle);
        if (GtropyLocationApplication.getLoginType(context) == utils.DEALER) {
            // The parent's menu works on vehicleInfolist, so it is set before delegating.
            vehicleInfolist = vehicle;
            super.callback(vehicle, view);
            return;
        }
        new AlertDialog.Builder(context).setTitle(vehicle.getVehicleName())
                .setItems(R.array.vehicle_list_actions, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface d, int which) {
                        // Only item 0, the call to the driver, has an action here.
                        if (which == 0) {
                            String number = vehicle.getDriverMobile();
                            // "Doesn't Exist" is the placeholder parseVehicles puts in place of an
                            // empty or "0" number.
                            if (number.contains("Doesn't Exist")) {
                                Toast.makeText(context, getString(R.string.phone), Toast.LENGTH_LONG).show();
                            } else {
                                // ACTION_DIAL only fills the dialer, so the user still places the
                                // call; encoding keeps characters such as '+' or '#' intact in the
                                // tel: URI.
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number.trim()))));
                            }
                        }
                    }
                }).show();
    }
}
