/*
 * Loads the event history of the session vehicle between fromDate and toDate, then hands over to
 * the event list screen. onCreateView shows a blocking progress dialog and calls getdata, which
 * starts a worker thread. The thread builds the query through GetQueryString, reads the getevent
 * reply over HttpURLConnection, parses each JSON row into an EventInfo and posts a Message with
 * arg1 set to 1 to handler. handler closes the dialog and replaces the geofence container with
 * EventViewerListFragment. myvehicleInfo is state shared between the two steps: GetQueryString
 * sets it in the worker and the parsing reads it.
 */
package com.evlato.gt.Fragments.Ninja;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evlato.gt.Activities.NinjaGeoFenceActivity;
import com.evlato.gt.Adapter.EventAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.EventInfo;
import com.evlato.gt.Vo.VehicleInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class NinjaGeoFenceReport extends Fragment {


    private static String ARG_PARAM1 = "param1";
    private static String ARG_PARAM2 = "param2";
    private MapView mapView;

    private MapController controller;
    private ListView listView;

    private ProgressDialog dialog;

    private View siteView;
    /**
     * Made when the fragment is constructed, so it handles messages on the looper of that thread;
     * the worker's result reaches the views only through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed before the switch, so it goes away whatever arg1 holds.
            if (dialog.isShowing())
                dialog.cancel();
            // arg1 1 means the worker has finished, and the container then swaps to
            // EventViewerListFragment.
            switch (msg.arg1) {
                case 1:
                    Utility.replaceFragment(NinjaGeoFenceActivity.FM, R.id.ninja_main_geocontainer, EventViewerListFragment.newInstance("", ""), EventViewerListFragment.class.getSimpleName(), true);
                    break;
            }
        }
    };
    private ArrayList<EventInfo> arrayList;

    private VehicleInfo myvehicleInfo;
    /**
     * Start and end of the range; only their day is sent, while the times of day come from fmin
     * and tmin.
     */
    public Date fromDate;
    public Date toDate;
    public Thread getEventListThread;
    private Marker marker;
    private String url=Gtropy.Url_Path + "axestrack/getevent/?";
    /**
     * Static times of day shared by all instances; the defaults, 00:00 to 23:59, cover the whole
     * day.
     */
    public static String fmin="00:00";
    public static String tmin="23:59";


    public static Fragment newInstance(String param1, String param2) {
        NinjaGeoFenceReport fragment = new NinjaGeoFenceReport();
        LogUtils.debug("Get geo","here");
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        siteView = inflater.inflate(com.evlato.gt.R.layout.fragment_ninja_geo_report, container, false);

        LogUtils.debug("resume","here");

        dialog = new ProgressDialog(getActivity());
        // Not cancelable, so the screen waits until handler closes it.
        dialog.setCancelable(false);
        dialog.setMessage("Please wait while data is being loaded");
        dialog.show();
        arrayList = new ArrayList<>();

        // Loading starts as soon as the view exists; onCreateView returns at once while the thread
        // runs.
        getdata();


        return siteView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("resume","here");

    }

    private void getdata() {

        dialog.show();


        getActivity().setProgressBarIndeterminateVisibility(true);
        // All network and parsing work runs on this thread, and its only link back to the views is
        // the handler message.
        getEventListThread = new Thread() {
            public void run() {
                ArrayList<EventInfo> arrayL = new ArrayList<>();
                InputStream inStream = null;
                HttpURLConnection conn = null;
                // The reply body builds up here. If the request fails it stays empty, the
                // JSONArray constructor below then throws, and an empty list is still posted.
                StringBuilder connstring = new StringBuilder("");

                try {
                    String query = GetQueryString();
                    LogUtils.debug("query string",query);

                    URL url = new URL(Gtropy.Url_Path + "axestrack/getevent/?" + query);
                    LogUtils.debug("query string","url is >> "+url);
                    conn = (HttpURLConnection) url.openConnection();
                    inStream = conn.getInputStream();
                    LogUtils.debug("Url", url.toString());
                    BufferedReader rd = new BufferedReader(new InputStreamReader(inStream));

                    String line;
                    // readLine drops line breaks, which the JSON does not need.
                    while ((line = rd.readLine()) != null) {
                        connstring.append(line);
                    }
                    try {
                        rd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs on success and on failure; either argument may still be null if the
                    // connection or the stream never opened.
                    Utility.closeResponse(inStream, conn);
                }

                JSONArray jsonArray;

                try {
                jsonArray = new JSONArray(connstring.toString());

                // count is the index; the ++count below moves it on and gives each EventInfo a
                // 1-based number, so the first row gets 1.
                int count = 0;
                while(count < jsonArray.length()) {
                    JSONObject JO = jsonArray.getJSONObject(count);
                    String CurrentDate = JO.getString("DateTime");
                    String Event = JO.getString("Event");
                    String Location = JO.getString("NearestLocation");
                    String Nearest_Site = JO.getString("NearestSite");
                    String Duration = JO.getString("Duration");
                    // Remark and the other fields use getString, so a row missing any of them
                    // throws and ends the loop; rows parsed before it stay in arrayL and are still
                    // posted.
                    String Remark = JO.getString("Remark");
                    String Latlon=JO.getString("LatLong");
                    // LatLong is "lat,lng". A missing part is left as an empty string.
                    String[] latlonParts = Latlon.split(",");
                    String lat = latlonParts.length > 0 ? latlonParts[0] : "";
                    String lng = latlonParts.length > 1 ? latlonParts[1] : "";

                    // myvehicleInfo was set by GetQueryString at the start of this thread, so that
                    // call has to come before the parsing.
                    EventInfo eventInfo = new EventInfo(++count, CurrentDate, Event, Location, Nearest_Site, Duration, Remark, lat, lng,myvehicleInfo.getVehicleName(), myvehicleInfo.getVehicleWebID());
                    arrayL.add(eventInfo);
                }

            }  catch (JSONException e) {
                e.printStackTrace();
                LogUtils.debug("Error", String.valueOf(e));
            }
            // Posted after success and after a caught parse error alike, so handler closes the
            // dialog in either case.
            Message msg = new Message();
            msg.obj = arrayL;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }
    };
                    getEventListThread.start();
}



    /**
     * Formats with Locale.ENGLISH, so digits and month names do not follow the device language;
     * "dd/MM/yyyy" gives a two-digit day and month and a four-digit year.
     */
    public String date_to_str(Date time_date, String time_format) {

        return new SimpleDateFormat(time_format, Locale.ENGLISH).format(time_date);

    }


    /**
     * fromDate and toDate must be set before this runs; the vehicle is the one in the session. The result looks like
     * "cid=..&vehicleid=..&fdate=dd/MM/yyyy&fmin=00:00&tdate=..&tmin=23:59&rtime=10&freq=2&vehicle=..&tzone=..".
     */
    private String GetQueryString() {
        // Reads the session vehicle into myvehicleInfo, which the parsing step in the worker
        // thread also uses.
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();

        int cid = myvehicleInfo.getCompanyId();
        String vehicleid = myvehicleInfo.getVehicleWebID();
        String fdate = date_to_str(fromDate, "dd/MM/yyyy");
        // fmin1 and tmin1 already carry their "&fmin=" and "&tmin=" keys, so the return line joins
        // them with no separator.
        String fmin1 = "&fmin="+fmin;
        String tdate = date_to_str(toDate, "dd/MM/yyyy");
        String tmin1 ="&tmin="+tmin;
        String rtime = "10";
        String freq = "2";
        // Spaces in the vehicle name are written as "@@", so "MH 12" becomes "MH@@12", and the
        // name is URL-encoded.
        String vehicle= android.net.Uri.encode(myvehicleInfo.getVehicleName().replaceAll(" ", "@@"));
        String tzone=Utility.getCurrentTimezoneOffset();
        return "cid="+cid+"&vehicleid="+vehicleid+"&fdate="+fdate+fmin1+"&tdate="+tdate+ tmin1+"&rtime="+rtime+"&freq="+freq+"&vehicle="+vehicle+"&tzone="+tzone;

    }

    /**
     * Binds the given events to listView through EventAdapter with the row_event_list layout and
     * makes a new marker on mapView.
     */
    private void setData(ArrayList<EventInfo> arrayList) {

        LogUtils.debug("set data ", "size >> " + arrayList.size());

        marker=new Marker(mapView);

        EventAdapter dataAdapter = new EventAdapter(getActivity(), R.layout.row_event_list, arrayList);
        listView.setAdapter(dataAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

    }

}
