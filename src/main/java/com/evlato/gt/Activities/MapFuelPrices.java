/*
 * Draws a map of Indian states in an AnyChart view, colouring and labelling each region with the
 * diesel or petrol price from the FuelPriceModel list passed in the fragment arguments.
 * onCreateView fills the lookup tables (map ids, colours, label visibility), and drawChart then
 * renders diesel; the switch swaps the single map series between diesel and petrol. Tapping a
 * region stores its name in the static state_name, sends it to a Retrofit endpoint, and parses the
 * JSON reply on an AsyncTask into per-city prices. The handler then opens
 * ActivityAsDialogFuelPrices. The static counter i lets only one tap through at a time and is
 * reset to 0 only when a request or parse fails.
 */
package com.evlato.gt.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.anychart.APIlib;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.listener.Event;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.charts.Map;
import com.anychart.enums.LabelsOverlapMode;
import com.anychart.enums.SelectionMode;
import com.anychart.enums.SidePosition;
import com.anychart.graphics.vector.text.HAlign;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.FuelPriceModel;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.apis.ApiList;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MapFuelPrices#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MapFuelPrices extends Fragment {
    /**
     * Bundle key holders; newInstance assigns ARG_PARAM1 the first argument itself, so that
     * argument doubles as its own key.
     */
    private static String ARG_PARAM1;
    private static String ARG_PARAM2;
    /**
     * AnyChart view hosting the map; it is made the active view before the chart is created.
     */
    private AnyChartView maps_fuel_diesel;
    /**
     * state_id_map maps full state names to map region ids of the form "IN.XX" and is searched in
     * reverse by getStateName; state_color_map maps bare two-letter codes to fill colours.
     */
    private List<String> state_list;
    private java.util.Map<String, String> state_id_map, state_color_map;
    /**
     * The one chart used for both fuels; every redraw calls removeAllSeries first so only one
     * choropleth series is ever shown.
     */
    Map map_diesel;
    private ProgressDialog waitingdialog;
    private View rootView;
    /**
     * Name reported by the last tapped region, which is the code stored in the data entry's "name"
     * field (for example "OD" or "MH"); static so the handler can read it after the request.
     */
    private static String state_name;
    private SwitchCompat aSwitch;
    /**
     * True while the switch is on, meaning petrol is displayed; the click listener uses it to
     * choose which fuel it requests.
     */
    private boolean checked = false;
    /**
     * Map region id to whether its label is shown, passed to the chart through LabelDataEntry in
     * the default branch of getDataDiesel and getDataPetrol.
     */
    private HashMap<String, Boolean> state_label_map;
    /**
     * Non-cancelable progress dialog shown while the map renders; it is closed by delayed
     * runnables after a fixed time, or in onPause.
     */
    private ProgressDialog dialog;
    /**
     * Tap gate: a click is handled only while this is 0, and it is incremented before the request
     * is sent, so repeated taps are ignored while one is in flight; failure paths set it back to
     * 0.
     */
    public static int i;
    private TextView disclaimer;
    /**
     * State-level prices from the fragment arguments; each entry's city_name holds a state code
     * that becomes the region id "IN." + code.
     */
    private ArrayList<FuelPriceModel> fuelPriceModelList;
    private DatabaseHandler databaseHandler;
    /**
     * Date of the last parsed response in "dd MMMM yyyy" form, forwarded to the dialog activity;
     * it keeps its old value if parsing the date fails.
     */
    public static String main_date;
    /**
     * Retrofit API built in onCreateView; getFuelPricesforstate does nothing while it is null.
     */
    private ApiList fuelpriceApi;
    private AsyncTask<Void, Void, Void> fuelasync;

    ProgressDialog progressDialogForFuel;

    public MapFuelPrices() {
    }


    /**
     * Stores the price list as a Serializable under "list", which onCreateView reads back; it also
     * clears DashboardActivity.created.
     */
    public static MapFuelPrices newInstance(String param1, String param2, ArrayList<FuelPriceModel> modelList) {
        MapFuelPrices fragment = new MapFuelPrices();
        Bundle args = new Bundle();
        ARG_PARAM1 = param1;
        DashboardActivity.created = false;
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putSerializable("list", modelList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Converts a region code into the full state name for the dialog. Four codes are first renamed
     * to the ones used in the map ids, then state_id_map is scanned for a value equal to "IN." +
     * code, ignoring case. Example: "TS" becomes "TL", which matches "IN.TL", so "Telangana" is
     * returned. Returns an empty string when nothing matches.
     */
    private String getStateName(String name) {


        if (name.equalsIgnoreCase("OD")) {
            name = "OR";
        } else if (name.equalsIgnoreCase("TS")) {
            name = "TL";
        } else if (name.equalsIgnoreCase("CG")) {
            name = "CT";
        } else if (name.equalsIgnoreCase("UK")) {
            name = "UT";
        }


        for (String key : state_id_map.keySet()) {
            if (state_id_map.get(key).equalsIgnoreCase("IN." + name)) {
                return key;
            }
        }
        return "";
    }


    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the fragment. arg1 == 1 carries a FuelPriceModel list and opens the price dialog.
     * arg1 == 2 carries a city-to-diesel-rate map that is only logged; nothing in this class sends
     * arg1 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.debug("Map Fuel", "Handler");
            if (msg.arg1 == 1) {
                ArrayList<FuelPriceModel> list = (ArrayList<FuelPriceModel>) msg.obj;
                // The dialog is titled with the full state name, derived from the code the tap
                // stored.
                String name = getStateName(state_name);
                displayDialog(name, list);

                for (int i = 0; i < list.size(); i++) {
                    LogUtils.debug("City ?" + list.get(i).getCity_name(), "Petrol ?" + list.get(i).getPetrol_prices());
                }
            } else if (msg.arg1 == 2) {
                HashMap<String, String> list = (HashMap<String, String>) msg.obj;
                getStateName(state_name);

                for (String key : list.keySet()) {
                    LogUtils.debug("City ? " + key, "diesel rate ? " + list.get(key));
                }
            }


        }
    };


    /**
     * Order matters here: the lookup tables and fuelPriceModelList must be filled before
     * drawChart, because getDataDiesel reads them while building the first series. The switch and
     * click listeners read the same state later, when the user acts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_map_fuel_prices, container, false);

        maps_fuel_diesel = (AnyChartView) rootView.findViewById(R.id.mapfueldiesel);
        state_list = new ArrayList<>();
        state_id_map = new HashMap<>();
        state_color_map = new HashMap<>();
        databaseHandler = DatabaseHandler.getInstance(getActivity());

        aSwitch = (SwitchCompat) rootView.findViewById(R.id.fuel_switch);

        ((Home) getActivity()).hideDrawer();

        disclaimer = (TextView) rootView.findViewById(R.id.disclaimer);
        disclaimer.setText(getString(R.string.text_fuel_prices_gets_updated_at_12_pm_everyday) + "\n" + getString(R.string.text_fuel_prices_may_vary_for_some_states));

        Home.mToolbar.setTitle(getString(R.string.text_maps_chart));

        // AnyChart sends chart commands to the active view, so this is set before AnyChart.map()
        // creates the chart.
        APIlib.getInstance().setActiveAnyChartView(maps_fuel_diesel);

        map_diesel = AnyChart.map();

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.text_building_fuel_map));
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.show();

        // Responses are received as a raw ResponseBody and parsed by hand with org.json in
        // getFuelPricesforstate.
        Retrofit fuelretrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:12212")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        fuelpriceApi = fuelretrofit.create(ApiList.class);

        state_label_map = new HashMap<>();

        // Switch off (b false) draws diesel and switch on draws petrol. Each branch removes the
        // old series and builds a new choropleth, so hover, selection and label styling must be
        // set again on the new series.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                map_diesel.removeAllSeries();
                if (!b) {
                    checked = false;
                    dialog.setMessage(getString(R.string.text_please_wait_getting_diesel_prices));
                    dialog.show();
                    map_diesel.title().padding(10, 0, 10, 0).text(getString(R.string.text_diesel_prices_as_per_states));
                    com.anychart.core.map.series.Choropleth choropleth = map_diesel.choropleth(getDataDiesel());
                    choropleth.hovered().fill("#f48fb1").stroke("#f99fb9");
                    choropleth.selected().fill("#c2185b").stroke("#c2185b");

                    // labels settings
                    choropleth.labels().enabled(true);
                    choropleth.labels().fontSize(10);
                    choropleth.labels().fontColor("#212121");
                    choropleth.labels().format("{%Value}");
                    choropleth.tooltip(false);

                    // The dialog is closed after a fixed 7 seconds, not when rendering ends; the
                    // getActivity check skips the dismiss once the fragment is detached.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity() == null)
                                return;
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }, 7000);
                } else {
                    checked = true;
                    dialog.setMessage(getString(R.string.text_please_wait_getting_petrol_prices));
                    dialog.show();
                    map_diesel.title().padding(10, 0, 10, 0).text(getString(R.string.text_petrol_prices_as_per_states));
                    com.anychart.core.map.series.Choropleth choropleth = map_diesel.choropleth(getDataPetrol());

                    choropleth.hovered().fill("#ff0000").stroke("#f99fb9");
                    choropleth.selected().fill("#ff0000").stroke("#c2185b");

                    // labels settings
                    choropleth.labels().enabled(true);
                    choropleth.labels().fontSize(10);
                    choropleth.labels().fontColor("#212121");
                    choropleth.labels().format("{%Value}");
                    choropleth.tooltip(false);

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null)
                                return;
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }, 7000);

                }
            }
        });

        // These fill the tables that getDataDiesel, getDataPetrol and getStateName read, so they
        // must run before drawChart and before any tap.
        addstates();
        state_ID();
        state_color();
        state_label();
        setclicklistener();

        // Expects the "list" extra stored by newInstance.
        Bundle bundle = this.getArguments();
        fuelPriceModelList = (ArrayList<FuelPriceModel>) bundle.getSerializable("list");


        drawChart();
        return rootView;
    }

    /**
     * Label visibility per region id: true shows the price label on that region and false hides
     * it. Ids with no entry here give a null Boolean to LabelDataEntry.
     */
    private void state_label() {
        state_label_map.put("IN.JK", true);
        state_label_map.put("IN.PB", true);
        state_label_map.put("IN.HP", true);
        state_label_map.put("IN.HR", false);
        state_label_map.put("IN.RJ", true);
        state_label_map.put("IN.DL", false);
        state_label_map.put("IN.UT", false);
        state_label_map.put("IN.UP", true);
        state_label_map.put("IN.BR", true);
        state_label_map.put("IN.MP", true);
        state_label_map.put("IN.MH", true);
        state_label_map.put("IN.GJ", true);
        state_label_map.put("IN.JH", true);
        state_label_map.put("IN.CT", false);
        state_label_map.put("IN.AP", true);
        state_label_map.put("IN.TL", false);
        state_label_map.put("IN.OR", false);
        state_label_map.put("IN.WB", true);
        state_label_map.put("IN.TN", true);
        state_label_map.put("IN.KA", true);
        state_label_map.put("IN.KL", false);
        state_label_map.put("IN.AS", false);
        state_label_map.put("IN.MN", true);
        state_label_map.put("IN.NL", false);
        state_label_map.put("IN.ML", false);
        state_label_map.put("IN.SK", false);
        state_label_map.put("IN.TR", false);
        state_label_map.put("IN.AR", true);
        state_label_map.put("IN.MZ", false);
        state_label_map.put("IN.DN", false);
        state_label_map.put("IN.CH", false);
        state_label_map.put("IN.PY", false);
        state_label_map.put("IN.GA", false);
    }

    /**
     * Asks the chart to report the "name" and "value" fields of the tapped point. The name is the
     * state code from the data entry, and it is stored in state_name before the request so the
     * handler can resolve it later. The fuel type follows the switch state.
     */
    private void setclicklistener() {
        map_diesel.setOnClickListener(new ListenersInterface.OnClickListener(new String[]{"name", "value"}) {
            @Override
            public void onClick(Event event) {
                if (i == 0) {
                    if (checked) {
                        state_name = event.getData().get("name");
                        getFuelPricesforstate(event.getData().get("name"), true);
                        i++;
                    } else {
                        state_name = event.getData().get("name");
                        getFuelPricesforstate(event.getData().get("name"), false);
                        i++;
                    }
                    LogUtils.debug("TAG", "name ?" + event.getData().get("name") + "value ?" + event.getData().get("value"));
                }
            }
        });
    }

    /**
     * Sends the stored credentials, the web provider id and the tapped state code. Retrofit
     * delivers the callback on Android's main thread. The body is read there as one string, then
     * parsed on a background AsyncTask, and the result reaches the handler as message arg1 1. A
     * transport failure or an IOException while reading the body only resets the tap gate.
     */
    private void getFuelPricesforstate(String name, final boolean petrol) {
        if (fuelpriceApi != null && getActivity() != null) {
            Call<ResponseBody> fuelpricecall = fuelpriceApi.getfuelpricecity(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()), String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())), name);
            fuelpricecall.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    try {
                        // A missing body becomes an empty string, which makes the JSONObject
                        // constructor throw, so the request ends on the failed path.
                        final String res = response.body() != null ? response.body().string() : "";
                        final List<FuelPriceModel> fuelPriceModelList = new ArrayList<>();
                        final java.util.Map<String, String> petrol_map = new LinkedHashMap<>();
                        final java.util.Map<String, String> diesel_map = new LinkedHashMap<>();
                        LogUtils.debug("Map fuel ", "res ?" + res);
                        // The reply is expected to hold "date" in MMddyyyy form, "state", and two
                        // objects "diesel" and "petrol" that map city names to price strings; a
                        // missing key throws JSONException.
                        fuelasync = new AsyncTask<Void, Void, Void>() {
                            private boolean failed;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // Runs on the main thread, so the dialog can be built and shown
                                // here before parsing starts.
                                progressDialogForFuel = new ProgressDialog(getActivity());
                                progressDialogForFuel.setMessage(getString(R.string.text_please_wait_fetching_fuel_prices));
                                progressDialogForFuel.setIndeterminate(true);
                                progressDialogForFuel.setCancelable(false);
                                if (progressDialogForFuel != null && !getActivity().isFinishing()) {
                                    progressDialogForFuel.show();
                                }

                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                try {
                                    JSONObject jsonObject = new JSONObject(res);

                                    LogUtils.debug("Map fuel ", "res ?" + res);

                                    String strdate = jsonObject.getString("date");

                                    JSONObject jsonObjectdieselLatest = jsonObject.getJSONObject("diesel");
                                    JSONObject jsonObjectpetrolLatest = jsonObject.getJSONObject("petrol");
                                    String state = jsonObject.getString("state");

                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddyyyy");

                                    Date date;


                                    // A bad date is caught on its own, so prices are still parsed
                                    // and main_date keeps its previous value.
                                    try {
                                        date = simpleDateFormat.parse(strdate);
                                        // Rebuilds the date as day, full month name and year
                                        // joined by spaces, for example "05 March" followed by the
                                        // year, in the device locale.
                                        String date_str = (String) android.text.format.DateFormat.format("dd", date);
                                        String month = (String) android.text.format.DateFormat.format("MMMM", date);
                                        String year = (String) android.text.format.DateFormat.format("yyyy", date);
                                        main_date = date_str + " " + month + " " + year;
                                        LogUtils.debug("Map Fuel ", "Date ? " + month);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtils.debug("Map Fuel", "Exception");
                                    }

                                    // Keys are collected from both objects so that only cities
                                    // present in both can be paired below.
                                    List<String> cities_diesel = new ArrayList();
                                    List<String> cities_petrol = new ArrayList<>();

                                    Iterator<String> keys = jsonObjectdieselLatest.keys();

                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        cities_diesel.add(key);
                                    }

                                    keys = jsonObjectpetrolLatest.keys();

                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        cities_petrol.add(key);

                                    }

                                    // Keeps only cities found in both objects, compared ignoring
                                    // case, and follows the diesel key order. The petrol price is
                                    // read back using the diesel key's spelling.
                                    for (int i = 0; i < cities_diesel.size(); i++) {
                                        for (int j = 0; j < cities_petrol.size(); j++) {

                                            if (cities_diesel.get(i).equalsIgnoreCase(cities_petrol.get(j))) {
                                                FuelPriceModel fuelPriceModel = new FuelPriceModel();

                                                fuelPriceModel.setCity_name(cities_diesel.get(i));

                                                // 0: price went down, 1: price went up, 2: unchanged
                                                if (jsonObjectpetrolLatest.getString(cities_diesel.get(i)).contains("-")) {
                                                    fuelPriceModel.setPetrol_increase(0);
                                                    LogUtils.debug("Dashboard", "City petrol ?" + cities_diesel.get(i) + " 0 ");
                                                } else if (jsonObjectpetrolLatest.getString(cities_diesel.get(i)).contains("+")) {
                                                    fuelPriceModel.setPetrol_increase(1);
                                                    LogUtils.debug("Dashboard", "City petrol ?" + cities_diesel.get(i) + " 1 ");

                                                } else {
                                                    fuelPriceModel.setPetrol_increase(2);
                                                    LogUtils.debug("Dashboard", "City petrol ?" + cities_diesel.get(i) + " 2 ");
                                                }
                                                fuelPriceModel.setPetrol_prices(jsonObjectpetrolLatest.getString(cities_diesel.get(i)));

                                                if (jsonObjectdieselLatest.getString(cities_diesel.get(i)).contains("-")) {
                                                    fuelPriceModel.setDiesel_increase(0);
                                                    LogUtils.debug("Dashboard", "City Diesel ?" + cities_diesel.get(i) + " 0 ");
                                                } else if (jsonObjectdieselLatest.getString(cities_diesel.get(i)).contains("+")) {
                                                    fuelPriceModel.setDiesel_increase(1);
                                                    LogUtils.debug("Dashboard", "City Diesel ?" + cities_diesel.get(i) + " 1 ");
                                                } else {
                                                    fuelPriceModel.setDiesel_increase(2);
                                                    LogUtils.debug("Dashboard", "City Diesel ?" + cities_diesel.get(i) + " 2 ");
                                                }
                                                fuelPriceModel.setDiesel_prices(jsonObjectdieselLatest.getString(cities_diesel.get(i)));
                                                fuelPriceModelList.add(fuelPriceModel);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    failed = true;
                                    LogUtils.debug("Map fuel ", "exception");
                                    if (progressDialogForFuel != null && progressDialogForFuel.isShowing() && !getActivity().isFinishing()) {
                                        progressDialogForFuel.dismiss();
                                    }
                                }


                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                // Runs on the main thread. The fetch dialog is closed in both
                                // outcomes; only on success is the city list sent to the handler
                                // with arg1 1.
                                Message msg = new Message();
                                if (progressDialogForFuel != null && progressDialogForFuel.isShowing()) {
                                    progressDialogForFuel.dismiss();
                                }
                                if (failed) {
                                    i = 0;
                                    return;
                                }
                                msg.obj = fuelPriceModelList;
                                msg.arg1 = 1;
                                handler.sendMessage(msg);

                            }
                        };
                        // The thread-pool executor lets this task run alongside other AsyncTasks
                        // instead of waiting in the default serial queue.
                        if (getActivity() != null && fuelasync.getStatus() != AsyncTask.Status.RUNNING) {
                            fuelasync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        i = 0;
                    }
                }

                // Resets the gate so the next tap sends a new request.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    i = 0;
                }
            });
        }
    }

    private void showDialog() {
        waitingdialog = new ProgressDialog(getActivity());
        waitingdialog.setMessage(getString(R.string.please_wait));
        waitingdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitingdialog.setProgress(0);
        waitingdialog.setCancelable(false);
        waitingdialog.setMax(100);
        waitingdialog.setCanceledOnTouchOutside(false);
        waitingdialog.show();
    }

    /**
     * Closes the map-building dialog so it does not stay on screen while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds state and union-territory display names to state_list, in map order.
     */
    private void addstates() {
        state_list.add("Jammu and Kashmir");
        state_list.add("Punjab");
        state_list.add("Himachal Pradesh");
        state_list.add("Haryana");
        state_list.add("Rajasthan");
        state_list.add("Delhi");
        state_list.add("Uttarakhand");
        state_list.add("Uttar Pradesh");
        state_list.add("Bihar");
        state_list.add("Madhya Pradesh");
        state_list.add("Daman and Diu");
        state_list.add("Maharashtra");
        state_list.add("Gujarat");
        state_list.add("Jharkhand");
        state_list.add("Chhattisgarh");
        state_list.add("Andhra Pradesh");
        state_list.add("Telangana");
        state_list.add("Odisha");
        state_list.add("West Bengal");
        state_list.add("Tamil Nadu");
        state_list.add("Karnataka");
        state_list.add("Kerala");
        state_list.add("Assam");
        state_list.add("Manipur");
        state_list.add("Nagaland");
        state_list.add("Meghalaya");
        state_list.add("Sikkim");
        state_list.add("Tripura");
        state_list.add("Arunachal Pradesh");
        state_list.add("Mizoram");
        state_list.add("Dadra and nagar Haveli");
        state_list.add("Chandigarh");
        state_list.add("Puducherry");
        state_list.add("Lakshadweep");
        state_list.add("Andaman and Nicobar Islands");
        state_list.add("Goa");
    }

    /**
     * Full state name to region id in the map geo data; getStateName matches values ignoring case,
     * so the mixed-case "IN.Kl" still matches a lookup for "KL".
     */
    private void state_ID() {
        state_id_map.put("Jammu and Kashmir", "IN.JK");
        state_id_map.put("Punjab", "IN.PB");
        state_id_map.put("Himachal Pradesh", "IN.HP");
        state_id_map.put("Haryana", "IN.HR");
        state_id_map.put("Rajasthan", "IN.RJ");
        state_id_map.put("Delhi", "IN.DL");
        state_id_map.put("Uttarakhand", "IN.UT");
        state_id_map.put("Uttar Pradesh", "IN.UP");
        state_id_map.put("Bihar", "IN.BR");
        state_id_map.put("Madhya Pradesh", "IN.MP");
        state_id_map.put("Daman and Diu", "IN.DD");
        state_id_map.put("Maharashtra", "IN.MH");
        state_id_map.put("Gujarat", "IN.GJ");
        state_id_map.put("Jharkhand", "IN.JH");
        state_id_map.put("Chhattisgarh", "IN.CT");
        state_id_map.put("Andhra Pradesh", "IN.AP");
        state_id_map.put("Telangana", "IN.TL");
        state_id_map.put("Odisha", "IN.OR");
        state_id_map.put("West Bengal", "IN.WB");
        state_id_map.put("Tamil Nadu", "IN.TN");
        state_id_map.put("Karnataka", "IN.KA");
        state_id_map.put("Kerala", "IN.Kl");
        state_id_map.put("Assam", "IN.AS");
        state_id_map.put("Manipur", "IN.MN");
        state_id_map.put("Nagaland", "IN.NL");
        state_id_map.put("Meghalaya", "IN.ML");
        state_id_map.put("Sikkim", "IN.SK");
        state_id_map.put("Tripura", "IN.TR");
        state_id_map.put("Arunachal Pradesh", "IN.AR");
        state_id_map.put("Mizoram", "IN.MZ");
        state_id_map.put("Dadra and nagar Haveli", "IN.DN");
        state_id_map.put("Chandigarh", "IN.CH");
        state_id_map.put("Puducherry", "IN.PY");
        state_id_map.put("Goa", "IN.GA");
    }

    /**
     * Keyed by the bare code as it appears in the model's city_name; the four remapped codes are
     * looked up under their map spellings (OR, TL, CT, UT). A code missing here gives a null fill.
     */
    private void state_color() {
        state_color_map.put("JK", "#99e1e5");
        state_color_map.put("PB", "#f3e8cb");
        state_color_map.put("HP", "#fbafaf");
        state_color_map.put("HR", "#d7f8f7");
        state_color_map.put("RJ", "#ffffc1");
        state_color_map.put("DL", "#ffe2e2");
        state_color_map.put("UT", "#a7ff83");
        state_color_map.put("UP", "#ffebbc");
        state_color_map.put("BR", "#dadbc0");
        state_color_map.put("MP", "#feceab");
        state_color_map.put("DD", "#f0eeb1");
        state_color_map.put("MH", "#f8e4dd");
        state_color_map.put("GJ", "#c2faf1");
        state_color_map.put("JH", "#d0f9b1");
        state_color_map.put("CT", "#cca8e9");
        state_color_map.put("AP", "#ffedb2");
        state_color_map.put("TL", "#fff8b5");
        state_color_map.put("OR", "#fde9c9");
        state_color_map.put("WB", "#ffccfc");
        state_color_map.put("TN", "#fde9c9");
        state_color_map.put("KA", "#c5f5c2");
        state_color_map.put("KL", "#ede7cf");
        state_color_map.put("AS", "#fffac0");
        state_color_map.put("MN", "#daf4f5");
        state_color_map.put("NL", "#f9f3cf");
        state_color_map.put("ML", "#f1efe9");
        state_color_map.put("SK", "#fdf3f3");
        state_color_map.put("TR", "#cca8e9");
        state_color_map.put("AR", "#dadbc0");
        state_color_map.put("MZ", "#fbafaf");
        state_color_map.put("DN", "#f3e8cb");
        state_color_map.put("CH", "#f3e8cb");
        state_color_map.put("PY", "#f3e8cb");
        state_color_map.put("GA", "#fde9c9");
    }

    /**
     * Sets up the title, the India geo data and a disabled colour range, turns selection off,
     * allows overlapping labels, and adds the diesel choropleth. It then loads the two map script
     * assets before setChart, so they are in place when the chart renders. The building dialog is
     * closed after 5 seconds.
     */
    private void drawChart() {
        map_diesel.removeAllSeries();
        map_diesel.title().enabled(true);
        map_diesel.title().useHtml(true);
        map_diesel.title().hAlign(HAlign.CENTER);
        map_diesel.title().fontFamily("Verdana, Helvetica, Arial, sans-serif");
        map_diesel.title().padding(10, 0, 10, 0).text(getString(R.string.text_diesel_prices_as_per_state));
        // A data entry is attached to a region only when its "id" equals a region id in this geo
        // data, which is why every entry is built as "IN." + code.
        map_diesel.geoData("anychart.maps.india");

        com.anychart.core.ui.ColorRange colorRange = map_diesel.colorRange();
        // The range is styled but disabled, so no legend bar is drawn.
        colorRange.enabled(false);
        colorRange.colorLineSize(10).stroke("#B9B9B9").labels("{ 'padding': 3 }").labels("{ 'size': 7 }");

        colorRange.ticks().enabled(true);
        colorRange.ticks().stroke("#B9B9B9")
                .position(SidePosition.OUTSIDE).length(10);

        colorRange.minorTicks().enabled(true);
        colorRange.minorTicks()
                .stroke("#B9B9B9")
                .position("outside")
                .length(5);

        // With selection off, a tap triggers the click listener without leaving the region
        // selected.
        map_diesel.interactivity().selectionMode(SelectionMode.NONE);
        map_diesel.padding(0, 0, 0, 0);
        map_diesel.overlapMode(LabelsOverlapMode.ALLOW_OVERLAP);

        com.anychart.core.map.series.Choropleth choropleth = map_diesel.choropleth(getDataDiesel());

        choropleth.hovered().fill("#f48fb1").stroke("#f99fb9");
        choropleth.selected().fill("#c2185b").stroke("#c2185b");

        // labels settings
        choropleth.labels().enabled(true);
        choropleth.labels().fontSize(10);
        choropleth.labels().fontColor("#212121");
        choropleth.labels().format("{%Value}");
        choropleth.tooltip(false);

        maps_fuel_diesel.addScript("file:///android_asset/india.js");
        maps_fuel_diesel.addScript("file:///android_asset/proj4.js");
        maps_fuel_diesel.setChart(map_diesel);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null)
                    return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 5000);
    }

    /**
     * Passes the full state name, the parsed city list (a Serializable ArrayList) and main_date to
     * the dialog activity.
     */
    private void displayDialog(String state, ArrayList<FuelPriceModel> list) {
        LogUtils.debug("Map fuel", "Displayng dialog");
        Intent in = new Intent(getActivity(), ActivityAsDialogFuelPrices.class);
        in.putExtra("state", state);
        in.putExtra("fuel_list", list);
        in.putExtra("date", main_date);
        startActivity(in);
    }

    private void drawChartPetrol() {
    }

    /**
     * Builds one chart point per model. OD, TS, CG and UK are mapped to the ids IN.OR, IN.TL,
     * IN.CT and IN.UT and coloured from those keys; they get no label entry, so the series label
     * settings apply. Any other code becomes "IN." + code, with its own colour and label flag.
     * Example: code "MH" with diesel "94.28+0.10" gives id "IN.MH", name "MH", value 94.28, fill
     * "#f8e4dd" and label enabled. The name keeps the original code, which the click listener
     * reports back.
     */
    private List<DataEntry> getDataDiesel() {
        List<DataEntry> data = new ArrayList<>();

        for (int i = 0; i < fuelPriceModelList.size(); i++) {

            if (fuelPriceModelList.get(i).getCity_name().equalsIgnoreCase("OD")) {
                data.add(new CustomDataEntry("IN.OR", fuelPriceModelList.get(i).getCity_name(), parsePrice(fuelPriceModelList.get(i).getDiesel_prices()), state_color_map.get("OR")));
            } else if (fuelPriceModelList.get(i).getCity_name().equalsIgnoreCase("TS")) {
                data.add(new CustomDataEntry("IN.TL", fuelPriceModelList.get(i).getCity_name(), parsePrice(fuelPriceModelList.get(i).getDiesel_prices()), state_color_map.get("TL")));
            } else if (fuelPriceModelList.get(i).getCity_name().equalsIgnoreCase("CG")) {
                data.add(new CustomDataEntry("IN.CT", fuelPriceModelList.get(i).getCity_name(), parsePrice(fuelPriceModelList.get(i).getDiesel_prices()), state_color_map.get("CT")));
            } else if (fuelPriceModelList.get(i).getCity_name().equalsIgnoreCase("UK")) {
                data.add(new CustomDataEntry("IN.UT", fuelPriceModelList.get(i).getCity_name(), parsePrice(fuelPriceModelList.get(i).getDiesel_prices()), state_color_map.get("UT")));
            } else {
                data.add(new CustomDataEntry("IN." + fuelPriceModelList.get(i).getCity_name(), fuelPriceModelList.get(i).getCity_name(), parsePrice(fuelPriceModelList.get(i).getDiesel_prices()), state_color_map.get(fuelPriceModelList.get(i).getCity_name()), new LabelDataEntry(state_label_map.get("IN." + fuelPriceModelList.get(i).getCity_name()))));
            }
        }
        return data;
    }

    /**
     * Same mapping as getDataDiesel, but the value comes from the petrol price.
     */
    private List<DataEntry> getDataPetrol() {
        List<DataEntry> data = new ArrayList<>();
        for (int i = 0; i < fuelPriceModelList.size(); i++) {

            if (fuelPriceModelList.get(i).getCity_name().equalsIgnoreCase("OD")) {
                data.add(new CustomDataEntry("IN.OR", fuelPriceModelList.get(i).getCity_name(), parsePrice(fuelPriceModelList.get(i).getPetrol_prices()), state_color_map.get("OR")));
            } else if (fuelPriceModelList.get(i).getCity_name().equalsIgnoreCase("TS")) {
                data.add(new CustomDataEntry("IN.TL", fuelPriceModelList.get(i).getCity_name(), parsePrice(fuelPriceModelList.get(i).getPetrol_prices()), state_color_map.get("TL")));
            } else if (fuelPriceModelList.get(i).getCity_name().equalsIgnoreCase("CG")) {
                data.add(new CustomDataEntry("IN.CT", fuelPriceModelList.get(i).getCity_name(), parsePrice(fuelPriceModelList.get(i).getPetrol_prices()), state_color_map.get("CT")));
            } else if (fuelPriceModelList.get(i).getCity_name().equalsIgnoreCase("UK")) {
                data.add(new CustomDataEntry("IN.UT", fuelPriceModelList.get(i).getCity_name(), parsePrice(fuelPriceModelList.get(i).getPetrol_prices()), state_color_map.get("UT")));
            } else {
                data.add(new CustomDataEntry("IN." + fuelPriceModelList.get(i).getCity_name(), fuelPriceModelList.get(i).getCity_name(), parsePrice(fuelPriceModelList.get(i).getPetrol_prices()), state_color_map.get(fuelPriceModelList.get(i).getCity_name()), new LabelDataEntry(state_label_map.get("IN." + fuelPriceModelList.get(i).getCity_name()))));
            }
        }
        return data;
    }

    /**
     * Takes the leading run of digits and dots after trimming. Example: " 92.10+0.05 " becomes
     * "92.10+0.05", the scan stops at '+', and 92.1 is returned. A string that starts with any
     * other character yields an empty substring, and Float.parseFloat then throws
     * NumberFormatException.
     */
    private float parsePrice(String price) {
        String value = price.trim();
        int end = 0;
        while (end < value.length() && (Character.isDigit(value.charAt(end)) || value.charAt(end) == '.')) {
            end++;
        }
        return Float.parseFloat(value.substring(0, end));
    }

    /**
     * Sets the fields the choropleth reads: "id" ties the point to a region, "value" feeds the
     * "{%Value}" label, "fill" colours that region, and "name" is reported back on click.
     */
    class CustomDataEntry extends DataEntry {
        public CustomDataEntry(String id, String name, Number price, String color) {
            setValue("id", id);
            setValue("name", name);
            setValue("value", price);
            setValue("fill", color);

        }

        /**
         * Same fields plus a nested "label" object, which overrides the series label settings for
         * this region only.
         */
        public CustomDataEntry(String id, String name, Number price, String color, LabelDataEntry labelDataEntry) {
            setValue("id", id);
            setValue("name", name);
            setValue("value", price);
            setValue("fill", color);
            setValue("label", labelDataEntry);

        }
    }

    /**
     * Serialises as a nested object whose "enabled" flag turns the label on one region on or off.
     */
    class LabelDataEntry extends DataEntry {

        LabelDataEntry(Boolean show) {
            setValue("enabled", show);
        }

    }
}
