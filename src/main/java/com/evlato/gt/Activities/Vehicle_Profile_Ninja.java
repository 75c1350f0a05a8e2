/*
 * Loads the vehicles for the stored user name and password from a web service and shows them as
 * cards in a RecyclerView, with swipe-to-refresh and a no-vehicles view for empty results. Results
 * are cached in two static fields: a map keyed 0, 1, 2 in order and a list rebuilt from it. A view
 * created while the map is non-empty is filled from that cache with no network call.
 * getVehicleDetails sends the request, putDataInMap turns the JSON rows into VehicleDetailsNinja
 * objects, and setUpCard builds a fresh adapter from the list. If there is no connection on first
 * load, a retry screen replaces the fragment.
 */
package com.evlato.gt.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evlato.gt.Adapter.VehicleProfileAdapterNinja;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleDetailsNinja;
import com.evlato.gt.apis.ApiList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Vehicle_Profile_Ninja extends Fragment {

    private static String ARG_PARAM1;
    private static String ARG_PARAM2;

    private LinearLayout no_vehicles;
    private RecyclerView recyclerView;
    private VehicleProfileAdapterNinja adapter;
    /**
     * Static, so it is shared by every instance of this fragment and lives as long as the process;
     * setUpCard rebuilds it from veh_details_map.
     */
    public static List<VehicleDetailsNinja> veh_details_list = null;
    /**
     * Static cache of vehicles keyed by position 0 to n-1 in insertion order; when it is null or
     * empty, onCreateView fetches from the server.
     */
    public static HashMap<Integer, VehicleDetailsNinja> veh_details_map = null;
    private Context context;
    private ProgressDialog dialog;
    private SwipeRefreshLayout refresh;
    /**
     * Built with the scalars converter, so responses arrive as raw ResponseBody text that this
     * class parses itself.
     */
    private Retrofit retrofit;
    private ImageView back;
    private String url = "http://203.0.113.10/tracker/";
    private VehicleProfileAdapterNinja vehicleProfileAdapterNinja;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Vehicle_Profile_Ninja.
     */
    public static Vehicle_Profile_Ninja newInstance(String param1, String param2) {
        Vehicle_Profile_Ninja fragment = new Vehicle_Profile_Ninja();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Vehicle_Profile_Ninja() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_vehicle__profile__ninja, container, false);

        // Created on every onCreateView, so getVehicleDetails must not run before the view exists.
        this.retrofit = new Retrofit.Builder().baseUrl(url).addConverterFactory(ScalarsConverterFactory.create()).build();

        no_vehicles = view.findViewById(R.id.no_vehicles);
        refresh = view.findViewById(R.id.swipeContinerVehicle);
        recyclerView = view.findViewById(R.id.vehicleprofilelist);
        context = getActivity();

        back = view.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The server is queried only when the cache is empty; otherwise the cards come straight
        // from the static map.
        if (veh_details_map == null || veh_details_map.size() == 0) {

            veh_details_list = new ArrayList<>();
            veh_details_map = new LinkedHashMap<>();
            dialog = new ProgressDialog(context);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setMessage(this.getString(R.string.wait_d));

            if (Utility.isConnectedToInternet(context)) {
                // Posted so setRefreshing runs after layout; every callback path in
                // getVehicleDetails turns the spinner off again.
                refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh.setRefreshing(true);
                    }
                });
                getVehicleDetails();

            } else {
                // Offline on first load: the retry screen replaces container_body and goes on the
                // back stack, so Back returns here.
                TapToRetry retry = new TapToRetry();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.container_body, retry);
                ft.commit();
            }
        } else {
            //Setup cards here from the map
            LogUtils.debug("Vehicle_Profile_Ninja", "setting up second time");
            setUpCard(veh_details_map);
        }

        refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_red_light, android.R.color.holo_purple);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Drops the old adapter reference; setUpCard creates a new one once the response
                // is handled.
                if (adapter != null) {
                    adapter = null;
                }
                getVehicleDetails();
            }
        });
        return view;
    }


    private void getVehicleDetails() {
        // Credentials are read from the application on each call. Retrofit delivers onResponse and
        // onFailure on the main thread, so both may touch views directly.
        Call<ResponseBody> call = this.retrofit.create(ApiList.class).retrieveVeh(GtropyLocationApplication.getUserName(context), GtropyLocationApplication.getPassword(context));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String data = null;
                    if (refresh.isRefreshing())
                        refresh.setRefreshing(false);
                    try {
                        LogUtils.debug("URL", "Url is > " + call.request().url());
                        // string() reads the whole body once and closes it, so the text is kept in
                        // data for parsing.
                        data = response.body().string();
                        JSONArray jsonArray;
                        // A body starting with "[" means no vehicles: the map is replaced by an
                        // empty one and setUpCard shows the no-vehicles view. Any other body must
                        // be an object whose "Table" array holds one JSON object per vehicle.
                        if (data.substring(0, 1).equals("[")) {
                            veh_details_map = new LinkedHashMap<>();
                            setUpCard(veh_details_map);
                        } else {
                            JSONObject jsonObject = new JSONObject(data);
                            jsonArray = jsonObject.getJSONArray("Table");
                            putDataInMap(jsonArray);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        // A malformed body or a missing "Table" key shows the error toast and
                        // leaves the current cards as they were.
                        e.printStackTrace();
                        Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On an HTTP error status the spinner stops and the cached cards stay in
                    // place.
                    refresh.setRefreshing(false);
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure the progress dialog is dismissed only if it was created
                // and is showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                refresh.setRefreshing(false);
                Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void putDataInMap(JSONArray table) {
        LogUtils.debug("vehicle Ninja", "Saving data in map");
        // Cleared first so a refresh replaces the cached vehicles instead of appending to them.
        veh_details_map.clear();
        for (int i = 0; i < table.length(); i++) {
            VehicleDetailsNinja vehicle = new VehicleDetailsNinja();
            JSONObject obj = null;
            try {
                // A row missing any of these keys, or holding a value of the wrong type, throws
                // here and is skipped.
                obj = (JSONObject) table.get(i);
                vehicle.setBodytype(obj.getString("bodytype"));
                vehicle.setBodytype_id(obj.getString("bodytype_id"));
                vehicle.setCapacity(obj.getString("capacity"));
                vehicle.setCompany_id(obj.getInt("company_id"));
                vehicle.setVehicle_id(obj.getInt("vehicle_id"));
                vehicle.setGroup_id(obj.getInt("group_id"));
                vehicle.setUser_id(obj.getInt("user_id"));
                vehicle.setDriver(obj.getString("driver"));
                vehicle.setMobile(obj.getString("mobile"));
                vehicle.setModelyear(obj.getString("modelyear"));
                vehicle.setRegisternum(obj.getString("registernum"));
                vehicle.setMake_id(obj.getString("make_id"));
                vehicle.setMakename(obj.getString("makename"));
                vehicle.setModel_id(obj.getString("model_id"));
                vehicle.setModelname(obj.getString("modelname"));
                vehicle.setWorkindustry(obj.getString("workindustry"));
                vehicle.setWorkindustry_id(obj.getString("workindustry_id"));
                vehicle.setDeliverymode(obj.getString("deliverymode"));
                vehicle.setDeliverymode_id(obj.getString("deliverymode_id"));
                vehicle.setPermittype(obj.getString("permittype"));
                vehicle.setRcdate(obj.getString("rcdate"));
                vehicle.setRcimage(obj.getString("rcimage"));
                vehicle.setInsdate(obj.getString("insdate"));
                vehicle.setInsimage(obj.getString("insimage"));
                vehicle.setFitnessdate(obj.getString("fitnessdate"));
                vehicle.setFitnessimage(obj.getString("fitnessimage"));
                vehicle.setVehimage(obj.getString("vehimage"));
                vehicle.setVehicle_name(obj.getString("vehicle_name"));
                // The key is the current size, so keys stay contiguous even when rows are skipped;
                // with three rows where the second fails, rows one and three get keys 0 and 1.
                veh_details_map.put(veh_details_map.size(), vehicle);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.debug("cardsetup","size of map? "+veh_details_map.size());
        setUpCard(veh_details_map);
    }

    private void setUpCard(HashMap<Integer, VehicleDetailsNinja> card_list) {
        // A null or empty map shows the no-vehicles view and leaves veh_details_list untouched.
        if (card_list == null || card_list.size() == 0) {
            no_vehicles.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {

            //Rebuild the list from the map
            veh_details_list.clear();
            // veh_details_list must already exist; onCreateView creates it with the map. add(i, …)
            // needs keys 0, 1, 2 in iteration order, which the LinkedHashMap filled by
            // putDataInMap keeps; any gap would throw IndexOutOfBoundsException.
            for (int i : card_list.keySet()) {
                veh_details_list.add(i, card_list.get(i));
            }
            LogUtils.debug("VEH PRO", "SIZE > " + veh_details_list.size() + " map ? " + card_list.size());

            if (veh_details_list == null || veh_details_list.size() == 0) {
                no_vehicles.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                no_vehicles.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Each call creates a new adapter over the rebuilt list and replaces any earlier
                // one.
                adapter = new VehicleProfileAdapterNinja(context, veh_details_list);
                recyclerView.setAdapter(adapter);
            }
        }
    }

}
