/*
 * Builds a tag-cloud chart of the cities where the user's vehicles currently are, with each city
 * banded and valued by how many vehicles report a location there. The vehicle list is first read
 * from the local database on a background task. If that list is empty, or the last update is at
 * least 15 minutes old, and the device is online, a fresh list is posted for over Volley, stored
 * in the database and handed back to the main thread through a Handler message. Each location
 * string is then matched against a fixed list of Indian states to pick out a city, counts and
 * per-city vehicle ids are built in shared maps, and the AnyChart cloud is drawn. Tapping a city
 * reads its vehicles' names and positions from the database and opens a dialog-style activity with
 * them.
 */
package com.evlato.gt.Fragments.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.CategoryValueDataEntry;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.listener.Event;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.charts.TagCloud;
import com.anychart.graphics.vector.text.FontStyle;
import com.anychart.scales.OrdinalColor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlato.gt.Activities.ActivityAsDialogVehivleListInCities;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DTO;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.CityList;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.tcom.Cards;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Graphs extends Fragment {
    private AnyChartView charts;
    private View rootView;
    private TagCloud cloud;
    private List<CityList> cloud_list;
    /**
     * Chart entries rebuilt on every draw: ten placeholders first, then one entry per city.
     */
    private List<DataEntry> data;
    /**
     * Distinct city names in the order first parsed. It is only ever added to and never cleared,
     * so a city found in an earlier pass stays in the count loop even when no vehicle maps to it
     * now.
     */
    private List<String> names;
    /**
     * State names matched against location strings in list order, filled once by addstates.
     */
    private List<String> state_list;
    private boolean checkIdAppUpdated =false;
    /**
     * Vehicle id to the city parsed from that vehicle's location. Keying by id means a later pass
     * overwrites a vehicle's city instead of counting the vehicle twice.
     */
    private Map<Integer,String> city_names_map=new HashMap<>();
    /**
     * City to the number of city_names_map entries naming it. saveCityName rebuilds it on every
     * pass, and DrawChart reads it for bands and values.
     */
    private Map<String,Integer> city_freq_map;
    /**
     * City to the ids of the vehicles located there, filled by saveCityList; the tap handler looks
     * up the clicked word here. A LinkedHashMap keeps cities in the order they were put.
     */
    Map<String,List<Integer>> city_vehicle_map;
    private Context context;
    private ProgressDialog dialog;
    private AlertDialog dialog1;
    private  AsyncTask<Void, Void, Void> getData,async;
    private JSONArray jarray = new JSONArray();
    /**
     * Vehicle name to its location text. It collects entries across taps and is passed on to the
     * city dialog.
     */
    private HashMap<String, String> location_string_list;
    DatabaseHandler dataBase;
    /**
     * Static IMEI to mobile number map, shared across instances and filled while a freshly
     * downloaded list is stored.
     */
    public static Map<String, String> VehicleMapList = new HashMap<>();
    DatabaseContentHelper databaseContentHelper;
    /**
     * Static vehicle id to name map, filled from each downloaded row and written to shared
     * preferences by saveHashMap.
     */
    public static HashMap<Integer, String> vehicleidMap=new HashMap<>();
    /**
     * Rows last read from the database; vehicleList is the list that checkstate walks.
     */
    ArrayList<VehicleInfo> savelist;
    ArrayList<VehicleInfo> vehicleList;
    private int[] images = {R.drawable.geofence_101, R.drawable.geofence_102,
            R.drawable.geofence_103, R.drawable.geofence_104, R.drawable.geofence_105,
            R.drawable.geofence_106, R.drawable.geofence_108, R.drawable.geofence_110,
            R.drawable.geofence_111, R.drawable.geofence_114};
    /**
     * Shared with VehicleListActivity; displayDialog puts the tapped city's data on it before
     * starting the list activity.
     */
    public static DTO dto = VehicleListActivity.dto;

    private FloatingActionButton back;


    private static String ARG_PARAM1;
    private static String ARG_PARAM2;



    public Graphs() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Graphs.
     */
    public static Graphs newInstance(String param1, String param2) {
        Graphs fragment = new Graphs();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the looper of the thread that constructed the fragment and receives results from
     * background work: arg1 1 carries a freshly stored vehicle list, and arg1 2 carries a kms
     * summary list.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.arg1==1) {

                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                int hour = c.get(Calendar.HOUR_OF_DAY);
                String minutes = "" + c.get(Calendar.MINUTE);

                int second = c.get(Calendar.SECOND);
                // Only minutes are zero-padded, so minute 7 becomes "07", while day, month and
                // hour keep a single digit when small.
                if (minutes.length() == 1) {
                    minutes = "0" + minutes;
                }

                // Calendar.MONTH is zero-based, hence the +1. getTimeShift reads this string back
                // with a dd/MM/yyyy HH:mm pattern.
                String datetime = day + "/" + (month + 1) + "/" + year + " " + hour + ":" + minutes;


                LogUtils.debug(datetime,"date");
                Utility.setlastupdateTime(rootView.getContext(),datetime);
                ArrayList<VehicleInfo> result = new ArrayList<VehicleInfo>((ArrayList<VehicleInfo>) msg.obj);
                // The message object becomes the list that is parsed for cities, and savelist gets
                // the same entries.
                vehicleList=(ArrayList<VehicleInfo>)msg.obj;
                savelist.clear();
                savelist.addAll(vehicleList);
                // Parsing must come after the list swap so checkstate sees the fresh vehicles; the
                // id-to-name map is persisted afterwards.
                checkstate();
                saveHashMap(vehicleidMap);
            }
           else if(msg.arg1==2)
            {
                // The summary list is handed to the application class through a static setter
                // before the summary activity is started as a new task.
                GtropyLocationApplication.setKmsSummaryList((ArrayList) msg.obj);
                Intent intent = new Intent(context, KmsSummaryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    };
    private void savecityList()
    {
        LogUtils.debug("Graphs ","list ?"+vehicleList.size());

        for(int i=0;i<vehicleList.size();i++) {
            String location = vehicleList.get(i).getLocation();
            StringBuilder revstring = new StringBuilder(location);
            revstring = revstring.reverse();
            String[] words = null;
            for (int h = 0; h <= 2; h++) {
                words = revstring.toString().split("-");
                revstring = new StringBuilder(words[1]);

            }
            StringBuilder city = new StringBuilder(words[0]);
            city = city.reverse();
            LogUtils.debug("Graphs", "string ? " + city.toString());


        }

    }

    /**
     * For each vehicle, finds which listed state its location names and passes the text before it
     * to getcityName. The first state in state_list order that matches wins. After every vehicle
     * has been handled, the counts and the chart are rebuilt.
     */
    private void checkstate()
    {
        LogUtils.debug("Graphs ","list ?"+vehicleList.size());

        for (int i = 0; i < vehicleList.size(); i++) {
            String location = vehicleList.get(i).getLocation();
            int vehicel_id=vehicleList.get(i).getVehicleID();
            String latitude=vehicleList.get(i).getLatitude();
            String longitude=vehicleList.get(i).getLongitude();
            // The abbreviated form is expanded so it matches the first state_list entry; for
            // example, "Srinagar-J & K-India" becomes "Srinagar-Jammu and Kashmir-India".
            if(location.contains("J & K-"))
            {
                location=location.replace("J & K-","Jammu and Kashmir-");
            }
            LogUtils.debug("Graphs","webId"+vehicleList.get(i).getVehicleWebID());

            // For each state, three forms are tried before moving on: "State-India", then "State -
            // India", then "State-". For "Pune - Maharashtra - India" only the spaced form
            // matches, and "Maharashtra - India" is the marker passed on. A location that names no
            // listed state records no city for that vehicle.
            for (int k = 0; k < state_list.size(); k++) {

                if (location.contains(state_list.get(k) + "-India")) {
                    getcityName(location, state_list.get(k) + "-India",vehicel_id);
                    break;
                }
                else if(location.contains(state_list.get(k) + " - India")){

                    getcityName(location, state_list.get(k) + " - India",vehicel_id);
                    break;
                }
                else if(location.contains(state_list.get(k) + "-")){

                        getcityName(location, state_list.get(k) + "-",vehicel_id);
                    break;

                }

            }
            }
        // Called once after the loop, so the counts cover the whole list.
        saveCityName();

    }
    private void findCity(String lat,String lng)
    {
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(Double.parseDouble(lat),  Double.parseDouble(lng), 1);
        } catch (IOException e) {

            e.printStackTrace();
        }

        if (addresses.size() > 0) {
            LogUtils.debug("Graphs ","city is from geocoder ? "+addresses.get(0).getLocality());

        }

        String cityName = addresses.get(0).getLocality();
    }
    /**
     * Keeps the last dash-separated piece before the state marker as the city and trims one space
     * from each end. Traced example: "X - Pune - Maharashtra - India" split on "Maharashtra -
     * India" leaves "X - Pune - ", which reverses to " - enuP - X". Dropping the first character
     * and then the dash gives " enuP - X", and the split keeps " enuP ". Reversing and trimming
     * yields "Pune".
     */
    private void getcityName(String location, String state,int vehId) {

        // String.split takes a regular expression; the markers contain only letters, spaces and
        // dashes, so they match literally. When the location starts with the marker, the first
        // piece is empty and nothing is recorded.
        String[] array = location.split(state);

        if (!array[0].equals("")) {
            StringBuilder revstring = new StringBuilder(array[0]);
            revstring.reverse();
            // After reversal, the first character is the one just before the marker. That is the
            // dash in "Gurgaon-Haryana-India", or the space in "Pune - Maharashtra - India", where
            // a dash then follows and is removed too.
            revstring.deleteCharAt(0);
            if (revstring.charAt(0) == '-') {
                revstring.deleteCharAt(0);
            }

            String[] words = revstring.toString().split("-");
            StringBuilder city = new StringBuilder(words[0]);
            city = city.reverse();
            LogUtils.debug("Graphs","city is ? " + city.toString()+" "+vehId);

            // At most one space is trimmed from each end, which covers the " - " separator style.
            if (city.charAt(0) == ' ') {
                city.deleteCharAt(0);
            }
            if (city.charAt(city.length() - 1) == ' ') {
                city.deleteCharAt(city.length() - 1);
            }
            // Each vehicle counts toward exactly one city, and names keeps each distinct city
            // once.
            city_names_map.put(vehId,city.toString());
            if(!names.contains(city.toString())){
                names.add(city.toString());
            }

        }

    }
    /**
     * Counts, for every distinct name, how many vehicles currently map to it; for example, three
     * ids mapped to "Pune" give Pune → 3. Names kept from an earlier pass that no vehicle maps to
     * now get 0.
     */
    private void saveCityName()
    {
        city_freq_map = new HashMap<String, Integer>();
        Set<String> uniquew = new HashSet<String>(names);
        for (String key : uniquew) {
            city_freq_map.put(key, Collections.frequency(city_names_map.values(), key));
            LogUtils.debug("Graphs",   "City ? "+key + " frequency " + Collections.frequency(city_names_map.values(), key));

        }

        saveCityList(city_freq_map);
    }
    /**
     * Groups vehicle ids by city, comparing names case-insensitively, then logs the groups and
     * draws the chart.
     */
    private void saveCityList(Map<String, Integer> city_freq_map)
    {
        List<Integer> vehicle_list=new ArrayList<>();
        for(String city: city_freq_map.keySet()) {
            for (int vehicle_key : city_names_map.keySet()) {
                if(city.equalsIgnoreCase(city_names_map.get(vehicle_key)))
                {

                    vehicle_list.add(vehicle_key);
                }

            }
            city_vehicle_map.put(city,vehicle_list);
            // A new list is needed for each city; reusing one would make every city point at the
            // same growing list.
            vehicle_list=new ArrayList<>();


        }
        printList();

    }
    /**
     * Logs each city's vehicle ids; this is the only place DrawChart is called from.
     */
    private void printList()
    {
        for(String city:city_vehicle_map.keySet()) {
            List<Integer> vehicle_list = city_vehicle_map.get(city);
            LogUtils.debug("Graphs Print","list size ?"+vehicle_list.size());

            for(int i=0;i<vehicle_list.size();i++) {

                LogUtils.debug("Graphs Print ","City ?" + city + "  vehicle ?" + vehicle_list.get(i));


            }
        }
        DrawChart();

    }
    /**
     * Builds the cloud data: ten zero-valued placeholders, one per band in ascending order, then
     * one entry per city with its band label as category and its vehicle count as value. It also
     * sets up the click handling and closes the progress dialog.
     */
    private void DrawChart() {



        data = new ArrayList<>();
        String categories[]={"1-3","4-7","8-10","11-13","14-17","18-21","22-35","36-50","51-75","76+"};
        // Placeholders come first so that all ten bands appear in the data in order, whatever the
        // city counts are.
        setsortedData(categories);


        for (String city : city_freq_map.keySet()) {
            Random r = new Random();
            // Example: a count of 9 gives band 2, so the entry is (city, "8-10", 9).
            int category=findcategory(city_freq_map.get(city));
            LogUtils.debug("Graphs","freq ?"+String.valueOf(city_freq_map.get(city))+" category "+category);
            data.add(new CategoryValueDataEntry(city, categories[category], city_freq_map.get(city)));
        }


        cloud = AnyChart.tagCloud();
        cloud.tooltip(false);
        OrdinalColor ordinalColor = OrdinalColor.instantiate();
        ordinalColor.colors(new String[]{"#1D7874", "#FF784F", "#AA0000", "#3C91E6", "#EE82EE", "#005800", "#718F94", "#DB9D47", "#E2C044", "#0CCA4A"});

        // The colour legend is off, and tags are drawn at -90, 0 or 90 degrees.
        cloud.colorRange().enabled(false);
        cloud.colorRange().colorLineSize(15d);
        cloud.colorRange().length(600d);
        cloud.angles(new Double[]{-90d, 0d, 90d});


        // Registers the bundled asset font under the family name used just below; the two names
        // must match for the font to apply.
        charts.addFont("Pacifico", "file:///android_asset/heavyequipment.ttf");
        cloud.normal().fontFamily("Pacifico");

        cloud.selected().fontStyle(FontStyle.ITALIC);
        // The listener asks AnyChart for the clicked point's x and value fields; x is the city and
        // serves as the key into city_vehicle_map.
        cloud.setOnClickListener(new ListenersInterface.OnClickListener(new String[]{"x", "value"}) {
            @Override
            public void onClick(Event event) {
                // A city with no vehicles shows a toast instead of opening the list.
                if(city_vehicle_map.get(event.getData().get("x")).size()>0){
                    getfromDataBase(event.getData().get("x"));

                }
                else
                {
                    Toast.makeText(getActivity(),"No Vehicle",Toast.LENGTH_SHORT).show();
                }
            }


        });


        cloud.data(data);

        charts.setChart(cloud);

        // The progress dialog shown by getDataAsync is closed on a fixed 3-second delay after the
        // chart is set.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        };

        handler.postDelayed(runnable, 3000);



    }
    /**
     * Adds one entry per band label, indices 0 to 9, each with an empty name and a value of 0.
     */
    private void setsortedData(String[] categories) {
        for (int i=0;i<=9;i++) {

            data.add(new CategoryValueDataEntry("", categories[i], 0));
        }

    }
    /**
     * Maps a vehicle count to an index into DrawChart's ten band labels. Bands are inclusive: 22
     * and 35 both give 6 ("22-35"), 76 or more gives 9, and anything below 4, including 0, gives
     * 0.
     */
    private int findcategory(Integer vehNumber)
    {
        if(vehNumber>=76){
            return 9;
        }
        else if(vehNumber<=75 && vehNumber>=51)
        {

            return 8;
        }
        else if(vehNumber<=50 && vehNumber>=36)
        {
            return 7;
        }
        else if(vehNumber<=35 && vehNumber>=22)
        {
            return 6;
        }
        else if(vehNumber<=21 && vehNumber>=18)
        {
            return 5;
        }
        else if(vehNumber<=17 && vehNumber>=14)
        {
            return 4;
        }
        else if(vehNumber<=13 && vehNumber>=11)
        {
            return 3;
        }
        else if(vehNumber<=10 && vehNumber>=8)
        {
            return 2;
        }
        else if(vehNumber<=7 && vehNumber>=4)
        {
            return 1;
        }
        else {
            return 0;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        // Sets up the view, the blocking progress dialog, the themed back button and the host's
        // toolbar. It then creates the working lists before starting the database load, since the
        // tasks started there fill those lists.
        rootView = inflater.inflate(R.layout.graphs, container, false);
        charts = rootView.findViewById(R.id.anychart);
        context=getActivity();
        dialog = new ProgressDialog(rootView.getContext());
        dialog.setMessage(getString(R.string.text_building_location_tags));
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);

        back = rootView.findViewById(R.id.backMap);
        // Theme 0 gets the dark back icon and colour; any other value gets the light one.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            back.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_back_dark));
            back.setBackgroundColor(Color.parseColor("#30333D"));

        } else {
            back.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_back_light));
            back.setBackgroundColor(Color.parseColor("#59b2bf"));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        Home.mToolbar.setTitle(getString(R.string.cloud_chart));
        Home.hideAndShowFilters(true);
        // Hardware layer from KitKat on, software layer before it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            charts.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            charts.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Hides the host activity's vehicle count badges while the cloud is shown.
        getActivity().findViewById(R.id.numberofVeh).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehyellow).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehred).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehgreen).setVisibility(View.GONE);

        location_string_list = new HashMap<>();
        state_list=new ArrayList<>();
        // State names must be loaded before any location is parsed.
        addstates();
        cloud_list =new ArrayList<>();
        names=new ArrayList<>();
        city_vehicle_map = new LinkedHashMap<>();
        vehicleList=new ArrayList<>();
        savelist=new ArrayList<>();
        getDataAsync();

        return rootView;
    }




    @Override
    public void onPause() {
        super.onPause();
        Home.fromGraphs=true;
        if(dialog.isShowing())
            dialog.dismiss();
        if (getData.getStatus() == AsyncTask.Status.RUNNING)
            getData.cancel(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the chart view has no child view.
        if(charts.getChildAt(0)==null)
             getDataAsync();
    }
    /**
     * Loads the stored vehicle list in the background, then refreshes the chart.
     */
    private void getDataAsync()
    {
        getData = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();

            }

            @Override
            protected Void doInBackground(Void... voids) {

                // The helper is kept in the field. GetVehicleByVolley and getfromDataBase use it,
                // so they depend on this task having run first.
                databaseContentHelper = new DatabaseContentHelper(getActivity());

                try {
                    savelist = databaseContentHelper.getVehicleListFromDB();
                    vehicleList.addAll(savelist);
                    GtropyLocationApplication.SetVehicleList(vehicleList);
                }


                catch(Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(context.getApplicationContext(),getResources().getString(R.string.login),Toast.LENGTH_SHORT).show();
                            }catch (Exception e1){
                                e1.printStackTrace();
                            }
                        }
                    });
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
             // Back on the main thread, refresh decides between the cached list and a network
             // reload.
             refresh();
            }



        };

        // Skipped when the fragment is detached, so no dialog is shown and refresh never runs.
        if(getActivity()!=null)
        {
            getData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * For each vehicle id in the tapped city, reads its name, position and location text from the
     * database, keyed by name, then passes them to displayDialog. Two vehicles with the same name
     * appear twice in the name list but share one map entry.
     */
    private void getfromDataBase(String x){
        List<Integer> list=city_vehicle_map.get(x);
        List<String> Xlist=new ArrayList<>();
        HashMap<String,LatLng> latlng=new HashMap<>();
        DatabaseHandler dataBase = DatabaseHandler.getInstance(context );
        for(int i=0;i<list.size();i++){
            String name=databaseContentHelper.getVehNameFromID(list.get(i));
            LatLng loc=databaseContentHelper.getVehLocFromID(list.get(i)) ;
            String loc_string = databaseContentHelper.getVehLocStringFromID(list.get(i));
            location_string_list.put(name, loc_string);
            Xlist.add(name);
            latlng.put(name,loc);


        }
        displayDialog(x,Xlist,latlng);
    }
    /**
     * Online, it reuses the current list when that list has vehicles and the last update is under
     * 15 minutes old, and downloads otherwise. Offline, it replaces the content with TapToRetry
     * and adds the change to the back stack.
     */
    public void refresh() {

        if (Utility.isConnectedToInternet(getActivity())) {
            if (vehicleList != null
                    && vehicleList.size() > 0 && !getTimeShift() )
            {
                LogUtils.debug("Graphs", "Old Data");
                checkstate();
            }else
            {
                LogUtils.debug("got The", "New Data");
                GetVehicleByVolley();
            }

        } else {
            TapToRetry tapToRetry = new TapToRetry();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_body, tapToRetry);
            transaction.addToBackStack("a").commit();
        }
    }
    /**
     * Reports whether at least 15 minutes have passed since the stored update time. The current
     * time is formatted and parsed again so that both sides drop seconds; stored 10:00 with a
     * current time of 10:14:59 gives 14 minutes, so false. Parsing accepts the one-digit fields
     * the Handler writes, because numeric fields aren't length-bound when parsing.
     */
    private boolean getTimeShift()
    {
        String lastupdateTime=Utility.getlastupdatetime(getActivity());
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date1 = null;
        Date date2 = null;


        try {
            date1 = dateFormat.parse(lastupdateTime);
            date2 = dateFormat.parse(dateFormat.format(new Date()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = date2.getTime() - date1.getTime();
        // Integer division truncates, so 899,999 ms counts as 14 minutes.
        int minutes = (int) ((diff / (1000 * 60)));
        if (minutes >= 15) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Puts the city name, the vehicle names, the positions by name and the location text map on
     * the shared dto, then starts the dialog-style list activity.
     */
    private void displayDialog(String name,List<String> X,HashMap<String, LatLng> latlng){
        LogUtils.debug("Graphs","dialog ?"+name+"lat Lng"+String.valueOf(latlng.get(name)));

        Intent intent = new Intent(this.getActivity(), ActivityAsDialogVehivleListInCities.class);
        dto.setVehname(name);
        dto.setX((ArrayList<String>) X);
        dto.setLatlng(latlng);
        dto.setLocation_string_list(location_string_list);
        startActivity(intent);
    }

    /**
     * Fixed list of state and territory names; order matters because checkstate takes the first
     * match.
     */
    private void addstates()
    {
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Copies the id-to-name map with each id turned into a decimal string, since JSONObject keys
     * are strings; for example, 42 becomes "42".
     */
    private Map<String,String> getConvertedMap(HashMap<Integer,String> vehicleidMap)
    {
        Map<String,String> ConvertedMap = new ConcurrentHashMap<>();
        int key;
        for(Integer id : vehicleidMap.keySet()){
            key=id;
            ConvertedMap.put(String.valueOf(key),vehicleidMap.get(key));
        }
        return ConvertedMap;
    }
    /**
     * Writes the id-to-name map as a single JSON string under "My_map" in the "MyVariables"
     * preferences. getActivity() returns null once the fragment is detached; the catch absorbs
     * that exception, and nothing is written.
     */
    private void saveHashMap(HashMap<Integer,String> vehicleidMap){
        Map<String,String> ConvertedMap=getConvertedMap(vehicleidMap);
        try {
            SharedPreferences settings = getActivity().getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
            if (settings != null) {

                JSONObject jsonObject = new JSONObject(ConvertedMap);
                String jsonString = jsonObject.toString();

                SharedPreferences.Editor editor = settings.edit();

                // The remove and the put are committed separately, so the key is briefly absent
                // between the two commits.
                editor.remove("My_map").commit();
                editor.putString("My_map", jsonString);
                editor.commit();
            }
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    /**
     * Downloads the user's vehicle list and replaces the stored copy. The stored list is cleared
     * first; the response is then parsed and written row by row in a background task, read back
     * from the database, and sent to the Handler with arg1 1.
     */
    public void GetVehicleByVolley() {
        if (Utility.isConnectedToInternet(rootView.getContext())) {
            checkIdAppUpdated=false;

            // The clearing happens up front, before any response arrives.
            databaseContentHelper.clearAllVehicleList();
            dataBase = DatabaseHandler.getInstance(context);
            vehicleList = new ArrayList<VehicleInfo>();
            try {
                String url = "http://203.0.113.10/tracking/homepagedata/";
                LogUtils.debug("   url", "" + url);
                StringRequest sr = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {

                                // Each response gets its own storing task. onPreExecute runs on
                                // the main thread, where a response that isn't a JSON array
                                // becomes an empty array, so nothing is stored.
                                async = new AsyncTask<Void, Void, Void>() {
                                    ProgressDialog progressDialogForStoring;

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();

                                        progressDialogForStoring = new ProgressDialog(context);
                                        progressDialogForStoring.setMessage(getResources().getString(R.string.data) + getResources().getString(R.string.saving));
                                        progressDialogForStoring.setIndeterminate(true);
                                        progressDialogForStoring.setCancelable(true);
                                        progressDialogForStoring.show();
                                        // The published list is emptied while the new rows are
                                        // being stored.
                                        savelist.clear();
                                        GtropyLocationApplication.SetVehicleList(savelist);
                                        try {
                                            jarray = new JSONArray(response.toString());
                                        } catch (JSONException e) {
                                            LogUtils.debug("JSONException", "" + e.getMessage());
                                            jarray = new JSONArray();
                                        }

                                    }

                                    @Override
                                    protected Void doInBackground(Void... voids) {
                                        try {
                                            LogUtils.debug("Vehicle List", "" + response.toString());
                                            LogUtils.debug("Vehicle jarray", "" + jarray.toString());
                                            LogUtils.debug("Vehicle List size", "" + jarray.length());
                                            int i = 0;
                                            // i is advanced by the ++i passed to the VehicleInfo
                                            // constructor, so the row id is the 1-based position:
                                            // row 0 becomes id 1. If reading a row fails, the
                                            // catch sets i to index + 1, which skips that row.
                                            while (i < jarray.length()) {
                                                int index = i;
                                                try {
                                                JSONObject object = jarray.getJSONObject(i);

                                                String vehName = object.getString("Vehicle"),
                                                        vehID = object.getString("VehicleId"),
                                                        latitude = object.getString("Lati"),
                                                        longitude = object.getString("Long"),
                                                        date = object.getString("Date"),
                                                        imeiNo = object.getString("Imei"),
                                                        location = object.getString("Location");
                                                // Integer.parseInt throws on non-numeric text, and
                                                // the row is then skipped by the catch below.
                                                int moving = Integer.parseInt(object.getString("Moving")),
                                                        noDate = Integer.parseInt(object.getString("NoDate")),
                                                        companyId = Integer.parseInt(object.getString("CompanyId"));

                                                String trackNum = object.getString("TrackNum"),
                                                        avgSpeed = object.getString("ExtraInfo"),
                                                        mobileNo = object.getString("Mobile"),
                                                        device = object.getString("Device"),
                                                        drivermodile = object.getString("DriverMobile"),
                                                        idleTime = object.getString("IdleTime"),
                                                        fltSpeed = object.getString("FltSpeed"),
                                                        group = object.getString("group");
                                                int angle = object.getInt("Angle");
                                                String vehicleTypeAddress = object.getString("VehTypeName");
                                                // DelayTime is optional; a missing or non-numeric
                                                // value gives 0.
                                                String delayedTime=object.optString("DelayTime");
                                                int delayed_string=0;
                                                try{
                                                     delayed_string=Integer.parseInt(delayedTime);
                                                }catch (NumberFormatException e){
                                                     delayed_string=0;
                                                }
                                                String tripStatus = String.valueOf(object.getString("TripStatus"));
                                                JSONArray jsonArray_fleetCards = object.getJSONArray("FleetCards");
                                                ArrayList<Cards> fleetCards = new ArrayList<>();
                                                // Fleet cards are mapped into Cards objects with
                                                // Gson; an empty array leaves the list empty.
                                                if (jsonArray_fleetCards.length() != 0) {
                                                    Gson g = new Gson();
                                                    Type listType = new TypeToken<List<Cards>>() {
                                                    }.getType();
                                                    fleetCards.addAll((Collection<? extends Cards>) g.fromJson(jsonArray_fleetCards.toString(), listType));
                                                }
                                                int Qty = object.getInt("Qty");
                                                String ETOA = String.valueOf(object.getString("Etoa"));
                                                // Empty or "0" driver numbers and empty device names
                                                // are replaced with display placeholders.
                                                if (drivermodile.length() == 0 || drivermodile.equals("0")) {
                                                    drivermodile = "Doesn't Exist";
                                                }
                                                if (device.length() == 0) {
                                                    device = "Not Defined";
                                                }
                                                // Places the arrow anchor on the unit square from
                                                // the heading: the angle in radians is negated,
                                                // anchorX = 0.5 + 0.5·sin and anchorY = 0.5 −
                                                // 0.5·cos. An angle of 0 gives (0.5, 0); an angle of
                                                // 90 gives (0, 0.5).
                                                double arrowRotaitonAngle = -angle * Math.PI / 180;
                                                double useX = Math.sin(arrowRotaitonAngle);
                                                double useY = Math.cos(arrowRotaitonAngle);
                                                double anchorX = 0.5 + useX * 0.5;
                                                double anchorY = -(useY * 0.5 - 0.5);
                                                VehicleInfo vehicleInfo = new VehicleInfo(
                                                        ++i, vehName, date, latitude, longitude,
                                                        imeiNo, vehID, location,
                                                        moving, noDate, companyId, trackNum,
                                                        avgSpeed, mobileNo, device, drivermodile, idleTime, fltSpeed, tripStatus, Qty, ETOA, group,
                                                        fleetCards, angle, vehicleTypeAddress, anchorX, anchorY,delayed_string);
                                                // Rows the utility judges to lack GPS get that trip
                                                // status instead.
                                                if (Utility.getNonGpsCheck(vehicleInfo)) {
                                                    vehicleInfo.setTripStatus("Vehicle without GPS");
                                                }

                                                // vehID is parsed again as an integer for the static
                                                // id-to-name map.
                                                vehicleidMap.put(Integer.parseInt( vehID ),vehName);

                                                LogUtils.debug("ID >> "+vehID, "Name >> "+ vehName);

                                                LogUtils.debug("HEllo ", "Check if lag takes place----------------------------" + vehicleInfo.getVehicleName());
                                                dataBase.InsertVehicleListData(vehicleInfo);
                                                // Either branch leaves the map holding this row's
                                                // mobile number for the IMEI.
                                                if (VehicleMapList.containsKey(imeiNo)  ) {
                                                    if (mobileNo != VehicleMapList.get(imeiNo)) {
                                                        VehicleMapList.put(imeiNo, mobileNo);
                                                    }
                                                }else if (!VehicleMapList.containsKey(imeiNo)){
                                                    VehicleMapList.put(imeiNo, mobileNo);
                                                }
                                                } catch (Exception e) {
                                                    LogUtils.debug("Error", "" + e);
                                                    i = index + 1;
                                                }

                                            }

                                        } catch (Exception e) {
                                            LogUtils.debug("Error", "" + e);
                                        }

                                        try {
                                            // The rows are read back from the database rather than
                                            // taken from the parsed objects, so the list matches
                                            // what was saved.
                                            savelist = new ArrayList<VehicleInfo>();
                                            vehicleList = new ArrayList<VehicleInfo>();
                                            savelist.clear();
                                            savelist = databaseContentHelper.getVehicleListFromDB();

                                            vehicleList.addAll(savelist);
                                            // A first row with company id -1, vehicle id -1 and
                                            // the name "Exception" is treated as a failure marker:
                                            // the list is emptied and the flag is set, which shows
                                            // the login message in onPostExecute.
                                            if (vehicleList.size() > 0 && vehicleList.get(0).getCompanyId() == -1 && vehicleList.get(0).getVehicleID() == -1
                                                    && vehicleList.get(0).getVehicleName().equals("Exception")) {
                                                checkIdAppUpdated = true;
                                                vehicleList.clear();
                                            } else {
                                                GtropyLocationApplication.SetVehicleList(vehicleList);
                                                checkIdAppUpdated = false;
                                            }
                                        } catch (Exception e) {
                                            checkIdAppUpdated = true;
                                            e.printStackTrace();
                                            LogUtils.debug("Error", e + "  " + e.getMessage());
                                        }

                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        super.onPostExecute(aVoid);
                                        if (progressDialogForStoring != null && progressDialogForStoring.isShowing()) {
                                            progressDialogForStoring.dismiss();
                                        }

                                        if (checkIdAppUpdated) {
                                            Toast.makeText(context.getApplicationContext(), getResources().getString(R.string.loading) + getResources().getString(R.string.login), Toast.LENGTH_LONG).show();
                                            checkIdAppUpdated = false;
                                        }

                                        // Hands the list to the fragment's Handler; arg1 1 selects
                                        // the path that stamps the update time and parses cities.
                                        Message msg = new Message();
                                        msg.obj=vehicleList;
                                        msg.arg1=1;
                                        handler.sendMessage(msg);
                                    }
                                };
                                // The storing task runs only if the fragment is still attached.
                                if(getActivity()!=null)
                                {
                                    async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error toast is shown only while the fragment is attached.
                        if(getActivity()!=null)
                        {
                            Toast.makeText(rootView.getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                        }

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("uname", String.valueOf(GtropyLocationApplication.getUserName(context)));
                        params.put("pwd", String.valueOf(GtropyLocationApplication.getPassword(context)));
                        params.put("panelid", String.valueOf(GtropyLocationApplication.getUserType(context)));
                        if(GtropyLocationApplication.getLoginType(context)==3){
                            params.put("uType", "D");
                        }
                        LogUtils.debug("param",String.valueOf(params.keySet()));
                        return params;
                    }
                };
                // 90-second initial timeout, with Volley's default retry count and backoff
                // multiplier.
                sr.setRetryPolicy(new DefaultRetryPolicy(90000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Queued under the "Home" tag on the app-wide request queue.
                GtropyLocationApplication.getInstance(rootView.getContext()).addToRequestQueue(sr, "Home");

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(rootView.getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }  else {
            // Offline, the content is replaced with TapToRetry and the change is added to the back
            // stack.
            TapToRetry tapToRetry = new TapToRetry();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.container_body, tapToRetry);
            transaction.commit();
        }
    }



}
