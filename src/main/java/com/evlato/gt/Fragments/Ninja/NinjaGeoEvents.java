/*
 * Shows the vehicle events of the last seven days as a list and centres an osmdroid map on the
 * chosen one. On view creation it reuses the static list if it already has rows. Otherwise it
 * fetches the events through Retrofit with the session user name and password, parses the reply
 * into NinjaEventModel rows and calls displayData. displayData builds the adapter, whose click
 * callback moves the single highlighted row and recentres the map through setUpMap. The list and
 * its clicked flags outlive the fragment, so onDestroyView clears the flags for the next instance.
 */
package com.evlato.gt.Fragments.Ninja;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlato.gt.Adapter.NinjaEventAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.NinjaEventModel;
import com.evlato.gt.apis.ApiList;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NinjaGeoEvents extends Fragment {
    /**
     * Row background view that was last highlighted; the click callback turns it white before
     * highlighting the newly tapped row.
     */
    private LinearLayout back;
    private View siteView;
    private ImageView back1;
    private RecyclerView recyclerView;
    private Retrofit retrofit;
    private FloatingActionButton fab;
    private Context context;
    private ProgressDialog dialog;
    private MenuItem searchicon;
    private NinjaEventAdapter adapter;
    private Toolbar toolbar;
    private static String ARG_PARAM1 = "param1";
    private static String ARG_PARAM2 = "param2";
    /**
     * Retrofit base URL that getevent is resolved against; Retrofit needs a base URL that ends in
     * "/", which "axestrack/" supplies.
     */
    private String url=Gtropy.Url_Path +"axestrack/";
    /**
     * Index in list of the highlighted row, or -1 while nothing has been tapped since this
     * instance was created.
     */
    private int prev_pos=-1;
    private MapView mapView;
    private MapController controller;
    private  LinearLayout no_reports;
    /**
     * Static, so fetched rows are kept across instances and a returning screen shows them without
     * a new request; nothing in this class empties it.
     */
    public static List<NinjaEventModel> list=new ArrayList<>();

    public static NinjaGeoEvents newInstance(String param1, String param2) {
        NinjaGeoEvents fragment = new NinjaGeoEvents();
        LogUtils.debug("Get geo","here");
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        siteView = inflater.inflate(com.evlato.gt.R.layout.fragment_geo_event, container, false);

        no_reports=siteView.findViewById(com.evlato.gt.R.id.no_reports);
        toolbar=(Toolbar)siteView.findViewById(com.evlato.gt.R.id.toolbar);
        back1=(ImageView)siteView.findViewById(R.id.back);
        recyclerView=(RecyclerView)siteView.findViewById(R.id.event_viewer_listView);
        // Only the scalars converter is added; the callback reads the raw ResponseBody text and
        // parses the JSON itself.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });




        // The host activity, used later for the dialog, the session credentials, the adapter and
        // the marker icon.
        context=getActivity();
        fab=(FloatingActionButton)siteView.findViewById(R.id.fabBack);
        mapView = (MapView) siteView.findViewById(R.id.mapview);
        controller = new MapController(mapView);
        // The dialog is shown before the branch below, so both paths must close it: displayData
        // does so, and the error paths in getEvents dismiss it directly.
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait for data");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });


        // A non-empty list means an earlier instance already fetched it, so it is displayed as is
        // and no request is made.
        if (list==null || list.size()==0)

            getEvents();

        else {
            LogUtils.debug("NinGEo","Displaying Data");
            displayData();
        }

        return  siteView;
    }
    private void getEvents() {


        // date1 is now and ends the range; 604800000 ms is 7 × 24 × 3600 × 1000.
        Date date1 = new Date();
        // events of the last seven days
        Date date2 = new Date(date1.getTime()-604800000L);
        LogUtils.debug("Nin","Date >>"+date1+"new Date > "+date2);

        Calendar.getInstance();


        ApiList apiList = retrofit.create(ApiList.class);
        // Each bound is sent as a dd/MM/yyyy day part and a 24-hour HH:mm time part, both in the
        // device's default time zone.
        String pattern = "dd/MM/yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String dateformat="HH:mm";
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateformat);
        String date = simpleDateFormat.format(date1);
        String min=dateFormat.format(date1);
        String date20 = simpleDateFormat.format(date2);
        String min1=dateFormat.format(date2);
        LogUtils.debug("nin","date >>. > "+date+" min > "+min+" date 1 >. "+date20 +" t min > "+min1);

        // The range goes in as from-date, from-time, then to-date, to-time: seven days ago up to
        // now.
        Call<ResponseBody>call= apiList.getevent(GtropyLocationApplication.getUserName(context),GtropyLocationApplication.getPassword(context),"-1",date20,min1,date,min,"true","330","");

        // enqueue runs the request off the calling thread; on Android, Retrofit delivers these
        // callbacks on the main thread, so the views may be touched here.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                if (response.isSuccessful())
                {
                    LogUtils.debug("NIn","Url > "+ call.request().url());
                    try {
                        String string=response.body().string();
                        JSONArray jsonArray = new JSONArray(string);
                        // The reply is an outer array whose first element is the array of rows. An
                        // empty outer array goes straight to displayData, which shows the
                        // no-reports view while list is empty.
                        if(jsonArray.length()>0) {
                            jsonArray = jsonArray.getJSONArray(0);
                            addDataToList(jsonArray);
                        }else
                            displayData();

                    } catch (IOException e) {
                        // A read or parse failure only closes the dialog and skips displayData,
                        // leaving the views as they were inflated.
                        dialog.dismiss();
                        e.printStackTrace();
                        LogUtils.debug("NinGeo","IOException");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        LogUtils.debug("NinGeo","JsonException");
                    }


                }
              else
                {
                    dialog.dismiss();
                    LogUtils.debug("NinGeo","response not successful");
                }




            }

            // A network failure only closes the dialog; list keeps whatever it held.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                dialog.dismiss();
                LogUtils.debug("NinGeo","Url >> "+ call.request().url());
                LogUtils.debug("NinGeo","Failed");
            }
        });
    }

    /**
     * A row is added even if a required field is missing, once its coordinates are set: the
     * JSONException is caught per row, so the model keeps whatever setters ran before it. Remark
     * uses optString, so its absence
     * never fails a row.
     */
    private void addDataToList(JSONArray jsonArray) {

        // Rows are appended to the static list, and this is reached only when that list was empty,
        // so rows from an earlier fetch are not repeated.
        for (int i=0;i<jsonArray.length();i++)
        {
            NinjaEventModel model=new NinjaEventModel();
            try {
                model.setDateTime(jsonArray.getJSONObject(i).getString("DateTime"));
                model.setDuration(jsonArray.getJSONObject(i).getString("Duration"));
                model.setEvent(jsonArray.getJSONObject(i).getString("Event"));
                model.setLatLng(jsonArray.getJSONObject(i).getString("LatLong"));
                model.setRemark(jsonArray.getJSONObject(i).optString("Remark"));
                model.setNearestLocation(jsonArray.getJSONObject(i).getString("NearestLocation"));
                model.setNearestSite(jsonArray.getJSONObject(i).getString("NearestSite"));
                model.setVehicleName(jsonArray.getJSONObject(i).getString("VehicleName"));
                model.setClicked1(false);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (model.getLatLng() != null)
                list.add(model);
        }
        LogUtils.debug("Nin Event ","Data added > "+list.size());
        displayData();
    }

    /**
     * Closes the dialog, then shows either the list and map or the no-reports view; the map starts
     * centred on the first row.
     */
    private  void displayData()
    {
        if(dialog!=null && dialog.isShowing())
            dialog.dismiss();

        if (list!=null && list.size()!=0) {
            recyclerView.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.VISIBLE);
            no_reports.setVisibility(View.GONE);
            setUpMap(list.get(0).getLatLng(), list.get(0).getVehicleName());
            // A new adapter is built on each call over the shared static list, so it sees the
            // clicked flags set in the callback below.
            adapter = new NinjaEventAdapter(context, list, new NinjaEventAdapter.OnClick() {
                @Override
                public void click(NinjaEventModel item, LinearLayout background,int position) {
                    LogUtils.debug("NinGEo","onClick Adapter"+position +"prev>> "+prev_pos);

                    // Only one row holds clicked1 at a time. With row 2 selected, tapping row 5
                    // clears 2, sets 5 and stores 5. Tapping the same row clears it and sets it
                    // again, so it stays selected.
                    if (prev_pos==-1)
                    {
                        prev_pos=position;
                        list.get(position).setClicked1(true);
                    }
                    else
                    {
                        list.get(prev_pos).setClicked1(false);
                        prev_pos=position;
                        list.get(prev_pos).setClicked1(true);

                    }
                    // The old row's view goes back to white before the new background is
                    // remembered and coloured.
                    if (back!=null)
                    back.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    back=background;
                   if (item.isClicked1()) {
                       back.setBackgroundColor(Color.parseColor("#1abc9c"));
                   }

                    setUpMap(item.getLatLng(), item.getVehicleName());
                }
            });
            RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(manager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        else {
            recyclerView.setVisibility(View.GONE);
            mapView.setVisibility(View.GONE);
            no_reports.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Expects "lat,lng" in decimal degrees, so "19.1,72.8" gives latitude 19.1 and longitude 72.8.
     * A value without a comma, or with a part that is not a number, throws.
     */
    public void setUpMap(String LatLng, String vehiName) {

        String latLng[]=LatLng.split(",");
        GeoPoint point = new GeoPoint(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        LogUtils.debug("NinGeo","Point is >> "+point);
        // A new marker is added on each call and earlier ones are not removed, so every event
        // shown keeps its marker on the map.
        Marker marker = new Marker(mapView);

        marker.setPosition(point);

        marker.setIcon(ContextCompat.getDrawable(context, R.drawable.circle_stopage));
        marker.setTitle(vehiName);

        mapView.setMultiTouchControls(true);

        controller.setCenter(point);
        controller.animateTo(point);
        controller.setZoom(17);

        mapView.getOverlays().add(marker);
        // invalidate redraws the map so the added overlay appears.
        mapView.invalidate();
    }


    /**
     * Closes the dialog with the view. It also clears clicked1 on every cached row, because the
     * static list survives while the next instance starts with prev_pos at -1 and no highlight.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        for (int i=0;i<list.size();i++)
        {
            list.get(i).setClicked1(false);
        }

    }
}
