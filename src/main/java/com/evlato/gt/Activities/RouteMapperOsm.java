/*
 * Replays a vehicle's recorded route on an osmdroid map, one point per timer tick. The user picks
 * a from and to date and time through chained dialog fragments that write into static fields, and
 * the load button turns those fields and the filter checkboxes into a query string. A worker
 * thread fetches the JSON, stores four parallel arrays (latitudes, longitudes, messages, event
 * flags) and posts a Message to customHandler on the main thread, which switches to the map panel.
 * The play button then drives upDateTimerThread, which draws the segment from the previous point,
 * moves the vehicle marker and pins event markers. curidx and totLats are shared by the fetch
 * thread, the runnable and StartMap, which decides whether playback restarts or resumes.
 */
package com.evlato.gt.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

public class RouteMapperOsm extends FragmentActivity {

    /**
     * curidx is the index of the next point to draw and totLats is the number of points from the
     * last fetch. routeMapperSpeed is the delay in ms between steps, set from the seek bar as 1020
     * - progress * 20, so its start value of 700 matches progress 16.
     */
    private int curidx = 0, totLats = 0, routeMapperSpeed = 700;
    private MapView mapView;
    private MapController mapController;
    /**
     * Parallel arrays filled from one response: the same index in each describes one point, and
     * the length of lats alone bounds playback.
     */
    private JSONArray lats, lngts, messages, events;
    /**
     * 1 means the from side and 2 the to side. It is static so the static picker fragments can
     * read it in onDateSet.
     */
    public static int selectionType;
    /**
     * Static so the static StartDatePicker can write them, which also means they outlive this
     * activity instance.
     */
    public static Date fromDate, toDate;
    private VehicleInfo myvehicleInfo;
    FrameLayout overlayout;
    private boolean isOverlayOpen;
    FloatingActionButton maptype, back, backmain;
    ProgressDialog process;
    private Marker marker1=null;

    /**
     * Static so the picker fragments can show the chosen values; fmin and tmin hold the chosen
     * times as text.
     */
    private static TextView fromtxt, totext, timefromtxt, timetotxt;
    private static String tmin, fmin;
    private ImageView fromcal, tocal;

    CollapsingToolbarLayout collapsingToolbarLayout;
    Toolbar toolbar;
    FloatingActionButton play;
    /**
     * Every vehicle marker added during playback, so each step can remove the earlier car icons
     * before adding the new one.
     */
    List<Marker> markers;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (process != null || process.isShowing()) {
            process.dismiss();
        }
        // Drops the pending playback step and any fetch result still queued, so neither runs
        // against a destroyed activity.
        customHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_mapper_osm);
        LogUtils.debug(TAG, "In OSM RouteMapper");
        // Base context used for the toasts shown by the click handlers.
        context = getBaseContext();
        // Supplies the company and vehicle ids for the query, the icon type and the angle used for
        // event pins.
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        // progress on action bar
        setProgressBarIndeterminateVisibility(false);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("Router Mapper");

        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        //add back arrow to toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backtoolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        markers = new ArrayList<>();

        process = new ProgressDialog(this);
        fromcal = (ImageView) findViewById(R.id.calimg);
        fromtxt = (TextView) findViewById(R.id.calfromtxt);

        tocal = (ImageView) findViewById(R.id.caltoimg);
        totext = (TextView) findViewById(R.id.caltotxt);
        timefromtxt = (TextView) findViewById(R.id.timefromtxt);
        timetotxt = (TextView) findViewById(R.id.timetotxt);

        backmain = (FloatingActionButton) findViewById(R.id.back_button_route);

        maptype = (FloatingActionButton) findViewById(R.id.map_type_router);
        overlayout = (FrameLayout) findViewById(R.id.overlayRouter);

        play = (FloatingActionButton) findViewById(R.id.router_map_play);
        // osmdroid sends this user agent with its map tile requests.
        Configuration.getInstance().setUserAgentValue("com.evlato.gt");
        // The tag drives the play button cycle Start, then Pause, then Resume, then Pause again;
        // only Start and Resume call StartMap.
        play.setTag("Start");
        overlayout.setVisibility(View.GONE);
        backmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run before any playback, because the runnable and the handler use mapView and
        // mapController.
        SetMap();



        final SeekBar routeMeterSpeedBar = (SeekBar) findViewById(R.id.seekBarRouteMapperSpeed);
        // 16 gives 1020 - 16 * 20 = 700 ms, the same as the initial routeMapperSpeed.
        routeMeterSpeedBar.setProgress(16);
        routeMeterSpeedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int progres;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies the last progress seen once the drag ends, with the same formula as
                // onProgressChanged.
                routeMapperSpeed = 1020 - progres * 20;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progres = progresValue;
                // A higher progress gives a shorter delay and faster playback, e.g. progress 30
                // gives 1020 - 600 = 420 ms and progress 0 gives 1020 ms.
                routeMapperSpeed = 1020 - progresValue * 20;
                LogUtils.debug("routemaper", "" + routeMapperSpeed);
            }
        });

        fromcal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideTheKeyboard();
                // Must be set before the picker opens, because onDateSet reads the static value to
                // decide which date to fill.
                selectionType = 1;

                new StartDatePicker().show(getFragmentManager(), "start_date_picker");
            }
        });

        tocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideTheKeyboard();
                selectionType = 2;
                new StartDatePicker().show(getFragmentManager(), "end_date_picker");
            }
        });

        fromtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideTheKeyboard();
                selectionType = 1;
                new StartDatePicker().show(getFragmentManager(), "start_date_picker");
            }
        });

        totext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideTheKeyboard();
                selectionType = 2;
                new StartDatePicker().show(getFragmentManager(), "end_date_picker");
            }
        });

        Button btnLoad = (Button) findViewById(R.id.viewEvent_route);

        btnLoad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns the play button to Start, so a new search begins playback from its first
                // point.
                play.setTag("Start");
                play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                // All four values are needed. The messages are checked in order: both dates
                // missing, then the to date, then the from date, and otherwise a missing time.
                if (toDate != null && fromDate != null && fmin != null && tmin != null) {
                    GetEventDataProcess();
                }
                else {
                    if (toDate == null && fromDate == null) {
                        Toast.makeText(context, "Please enter valid From Date and To Date", Toast.LENGTH_SHORT).show();
                    }
                    else if (toDate == null) {
                        Toast.makeText(context, "Please enter valid To Date", Toast.LENGTH_SHORT).show();
                    }
                    else if (fromDate == null) {
                        Toast.makeText(context, "Please enter valid From Date", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(context, "Please enter valid From Time and To Time", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        //  back and play button
        back = (FloatingActionButton) findViewById(R.id.backRouter);
        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Pause keeps curidx, so Resume continues from the same point; Start and Resume
                // differ only in the tag they leave behind.
                if (v.getTag().equals("Start")) {
                    // Keeps the display awake while playback is running; Pause clears the flag.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setTag("Pause");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));
                    StartMap();
                }
                else if (v.getTag().equals("Pause")) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                    play.setTag("Resume");
                    StopMap();
                }
                else if (v.getTag().equals("Resume")) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setTag("Pause");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));
                    StartMap();
                }
            }
        });


        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setProgress calls the listener only when the progress changes. Either way the
                // delay ends at 700 ms, matching progress 16.
                routeMapperSpeed = 700;
                routeMeterSpeedBar.setProgress(16);
                // This also cancels any pending playback step before showing the search form
                // again.
                showhidepanel(false);

            }
        });
    }

    /**
     * Clears all overlays and goes back to the first point only when playback finished (curidx >=
     * totLats) or has not started (0). Otherwise it resumes from curidx and keeps the path already
     * drawn. The first step runs after one delay.
     */
    void StartMap() {
        if (curidx >= totLats || curidx == 0) {
            curidx = 0;
            mapView.getOverlays().clear();
        }
        customHandler.postDelayed(upDateTimerThread, routeMapperSpeed);
    }

    void StopMap() {
        // Removes only the pending step; curidx and the drawn overlays stay as they are.
        customHandler.removeCallbacks(upDateTimerThread);
    }

    /**
     * Switches between the search form (scroll view) and the map panel. Both branches first cancel
     * the playback runnable, so drawing never continues across a switch.
     */
    void showhidepanel(boolean _showmap) {
        try {
            NestedScrollView lp = (NestedScrollView) this.findViewById(R.id.scrollView);
            RelativeLayout innerlp = (RelativeLayout) this.findViewById(R.id.divmap);

            customHandler.removeCallbacks(upDateTimerThread);
            // Map side: closes the progress dialog, clears old overlays, and shows the map and the
            // play and back buttons while hiding the toolbars.
            if (_showmap == true) {
                setProgressBarIndeterminateVisibility(false);
                if (process.isShowing()) {
                    process.cancel();
                }
                mapView.setVisibility(View.VISIBLE);
                mapView.getOverlays().clear();


                lp.setVisibility(View.GONE);
                innerlp.setVisibility(View.VISIBLE);
                play.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                backmain.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                collapsingToolbarLayout.setVisibility(View.GONE);

            }
            else {
                // Form side: the reverse swap, which also hides the map type button.
                lp.setVisibility(View.VISIBLE);
                innerlp.setVisibility(View.GONE);
                maptype.setVisibility(View.GONE);
                play.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                backmain.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                collapsingToolbarLayout.setVisibility(View.VISIBLE);


            }

        }
        catch (Exception ex) {
            // Any failure while swapping views is shown as a toast instead of being thrown.
            Toast.makeText(this.context, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    void SetMap() {
        // The first call finds the view and creates the controller; later calls only clear the
        // overlays.
        if (mapView == null) {
            mapView = (MapView) findViewById(R.id.osm_routemapper);
            mapView.setMultiTouchControls(true);
            this.mapController = new MapController(mapView);

        } else {
            mapView.getOverlays().clear();
        }
    }


    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity, the
     * main thread. Fetch results arrive here as Messages, and playback steps are posted on it as
     * well.
     */
    private Handler customHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // arg1 0 means failure with the text to show in obj; the fetch thread sets arg1 to 1
            // only when at least one point came back.
            if (msg.arg1 == 0) {
                // process failed
                setProgressBarIndeterminateVisibility(false);
                if (process != null || process.isShowing()) {
                    process.cancel();
                }
                Utility.MessageBox((String) msg.obj, getBaseContext());
            } else {
                // process read successfully
                if (totLats > 0) {
                    showhidepanel(true);
                    try {
                        double lt = Double.parseDouble(lats.get(0).toString());
                        double lg = Double.parseDouble(lngts.get(0).toString());
                        GeoPoint point=new GeoPoint(lt,lg);
                        mapController.setZoom(15);
                        mapController.animateTo(point);
                    } catch (Exception ex) {
                        Utility.MessageBox(ex.toString(),context);
                    }

                }
            }

        }
    };


    private Runnable upDateTimerThread = new Runnable() {
        // Each run draws point curidx, advances it and posts itself again. Past the last point it
        // resets curidx to 0 and stops without reposting, so the next StartMap clears the map and
        // starts over.
        public void run() {
            if (curidx < totLats) {

                double lt = 0, lg = 0;

                try {
                    lt = Double.parseDouble(lats.get(curidx).toString());
                    lg = Double.parseDouble(lngts.get(curidx).toString());
                    LatLng latLng=new LatLng(lt,lg);
                    int event = Integer.parseInt(events.get(curidx).toString());
                    String msg = messages.get(curidx).toString();
                    GeoPoint osmpos=new GeoPoint(lt,lg);
                    // A positive event flag adds a pin whose popup shows the point's message.
                    if (event > 0) {
                        String title = "";
                        String desc = "";
                        int iter = 0;

                        // Splits at the first "<br/>": the text before it is the title, and the
                        // rest, with later "<br/>" turned into " And ", is the snippet. E.g.
                        // "Stop<br/>10 min<br/>Main Rd" gives title "Stop" and snippet "10 min And
                        // Main Rd". A message that starts with "<br/>" (index 0) takes the else
                        // branch whole.
                        if (msg.indexOf("<br/>") > 0) {
                            iter = msg.indexOf("<br/>");
                            title = msg.substring(0, iter);
                            // 5 is the length of "<br/>".
                            desc = msg.substring(iter + 5);
                            desc = desc.replace("<br/>", " And ");
                        } else {
                            title = msg;
                            desc = "";
                        }
                        Marker marker = new Marker(mapView);
                        marker.setPosition(osmpos);
                        marker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pin));
                        marker.setTitle(title);
                        marker.setSnippet(desc);
                        marker.showInfoWindow();
                        marker.setRotation(myvehicleInfo.getAngle());
                        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
                        mapView.getOverlays().add(marker);
                        mapView.invalidate();
                    }


                    // The first point has no predecessor, so it gets no segment and no vehicle
                    // marker, only a possible pin and the camera move.
                    if (curidx > 0) {

                        double  pLt = Double.parseDouble(lats.get((curidx - 1)).toString());
                        double  pLg = Double.parseDouble(lngts.get((curidx - 1)).toString());
                        LatLng preLatLng=new LatLng(pLt,pLg);
                        GeoPoint preosmpos=new GeoPoint(pLt,pLg);
                        Polyline oldLineGraph = new Polyline();
                        List<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
                        geoPoints.add(preosmpos);
                        geoPoints.add(osmpos);
                        oldLineGraph.setPoints(geoPoints);

                        oldLineGraph.setWidth(2.5f);


                        if (mapView != null) {
                            // Removes every earlier car icon so that only the newest one stays on
                            // the map, while event pins and path segments remain.
                            mapView.getOverlays().removeAll(markers);
                            mapView.invalidate();
                        }

                        //places the car in the map view
                        Marker marker = new Marker(mapView);
                        marker.setPosition(osmpos);
                        marker.setIcon(ContextCompat.getDrawable(getApplicationContext(),
                                VehicleIcons.getIcon(myvehicleInfo.getVehtype(), myvehicleInfo)));
                        // Rotates the car to face from the previous point to this one, in degrees
                        // east of true north.
                        marker.setRotation(setTheBearingForLatLng(preLatLng,latLng));
                        mapView.getOverlays().add(marker);
                        markers.add(marker);
                        mapView.getOverlays().add(oldLineGraph);
                        mapView.invalidate();

                    }
                    // The camera follows each drawn point.
                    mapController.animateTo(osmpos);
                } catch (Exception ex) {
                }

                curidx++;

            } else {
                curidx = 0;
                return;
            }
            // Reads routeMapperSpeed again on every step, so seek bar changes take effect from the
            // next point.
            customHandler.postDelayed(this, routeMapperSpeed);

        }
    };

    public Thread getEventListThread;

    /**
     * Shows a non-cancelable progress dialog, then fetches on a new thread. The body's lines are
     * joined with no separators before parsing, and the outcome is posted to customHandler, whose
     * success and failure paths both close the dialog.
     */
    public void GetEventDataProcess() {
        setProgressBarIndeterminateVisibility(true);
        process.setIndeterminate(true);
        process.setCancelable(false);
        process.setMessage(" Please Wait...");
        process.show();
        getEventListThread = new Thread() {
            @Override
            public void run() {
                BufferedReader reader = null;
                HttpURLConnection cnx = null;
                StringBuilder builder = new StringBuilder();
                // One Message carries the outcome; arg1 starts at 0, so any path that doesn't set
                // 1 reports failure.
                Message m = new Message();
                try {

                    // GetQueryString runs here on the worker thread, so a NumberFormatException
                    // from its stoppage field ends up in the catch below as a fetch failure.
                    URL url = new URL(Gtropy.Url_Path + "axestrack/getroutemap/?" + GetQueryString());
                    LogUtils.debug("url", url.toString());
                    cnx = (HttpURLConnection) url.openConnection();
                    InputStream in = cnx.getInputStream();

                    reader = new BufferedReader(new InputStreamReader(in));
                    for (String temp = ""; (temp = reader.readLine()) != null; ) {
                        builder.append(temp);
                    }
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    m.obj = "Exception Occured while fetching the data!";
                    m.arg1 = 0;
                    customHandler.sendMessage(m);
                    return;
                } finally {
                    Utility.closeResponse(reader, cnx);
                }
                try {
                    JSONObject jsnobject = null;
                    // A body of "false" or an empty body counts as no data.
                    if (!builder.toString().equals("false") && builder.length() != 0) {
                        jsnobject = new JSONObject(builder.toString());
                        // An empty lats array sets the no-data text. The arrays are still replaced
                        // and totLats becomes 0, so arg1 stays 0 and that text is shown.
                        if (jsnobject.getJSONArray("lats").length() == 0) {
                            m.obj = "No data found for this search criteria";
                            m.arg1 = 0;
                        }
                        lats = jsnobject.getJSONArray("lats");
                        lngts = jsnobject.getJSONArray("lngts");
                        messages = jsnobject.getJSONArray("msg");
                        events = jsnobject.getJSONArray("events");
                        // Resetting curidx makes the next StartMap begin at the first point of the
                        // new route.
                        curidx = 0;
                        totLats = lats.length();
                        if (totLats > 0) {
                            m.arg1 = 1;
                        }

                    } else {
                        m.obj = "No data found for this search criteria";
                        m.arg1 = 0;
                    }
                    customHandler.sendMessage(m);

                } catch (JSONException e) {
                    m.obj = "Exception Occured while fetching the data!";
                    m.arg1 = 0;

                    e.printStackTrace();
                    customHandler.sendMessage(m);
                }
            }
        };
        getEventListThread.start();
    }

    /**
     * Builds the query: ids, dates as dd/MM/yyyy and times as H:m, the fixed rtime and freq
     * values, one flag per ticked filter box, the vehicle name and the timezone offset.
     */
    public String GetQueryString() {


        StringBuilder params = new StringBuilder();

        params.append("cid=" + myvehicleInfo.getCompanyId());
        params.append("&vehicleid=" + myvehicleInfo.getVehicleWebID());
        params.append("&fdate=" + date_to_str(fromDate, "dd/MM/yyyy"));
        // fmin and tmin are unpadded "H:m" text, such as "9:5" for 09:05. The load button asks for
        // both before fetching.
        params.append("&fmin="+ fmin);
        params.append("&tdate=" + date_to_str(toDate, "dd/MM/yyyy"));
        params.append("&tmin="+tmin);
        params.append("&rtime=10");
        params.append("&freq=2");


        if (((CheckBox) findViewById(R.id.checkBoxStoppage_route)).isChecked()) {
            params.append("&");
            params.append("cbstoppage=true");
            String stopmin = ((EditText) findViewById(R.id.editTextStoppage_route)).getText().toString().trim();
            params.append("&");
            // The minutes are sent as seconds, e.g. "15" gives 900. An empty field sends 600,
            // which is 10 minutes under the same conversion.
            params.append("stoppage=" + (stopmin.equals("") ? "600" : Integer.parseInt(stopmin) * 60));
        }

        if (((CheckBox) findViewById(R.id.checkBoxOverSpeed_route)).isChecked()) {
            params.append("&");
            params.append("cboverspeed=true");

            String OverSpeed = ((EditText) findViewById(R.id.editTextOverSpeed_route)).getText().toString().trim();
            params.append("&");
            // The overspeed value is sent as typed, and 60 when the field is empty.
            params.append("overspeed=" + (OverSpeed.equals("") ? "60" : OverSpeed));
        }

        if (((CheckBox) findViewById(R.id.checkBoxLocation_route)).isChecked()) {
            params.append("&");
            params.append("cbLocation=true");
            params.append("&");
            params.append("location=" + 4);
        }
        if (((CheckBox) findViewById(R.id.checkBoxSite_route)).isChecked()) {
            params.append("&");
            params.append("cbsite=true");

        }

        if (((CheckBox) findViewById(R.id.checkBoxLocality_route)).isChecked()) {
            params.append("&");
            params.append("cblocality=true");

        }

        if (((CheckBox) findViewById(R.id.checkBoxRouteDevAll_route)).isChecked()) {
            params.append("&");
            params.append("cbrouteall=true");

        }

        if (((CheckBox) findViewById(R.id.checkBoxRouteDevAssign_route)).isChecked()) {
            params.append("&");
            params.append("cbroutespc=true");

        }

        if (((CheckBox) findViewById(R.id.checkBoxRestrictedRouteEntry_route)).isChecked()) {
            params.append("&");
            params.append("cbrouterst=true");

        }

        if (((CheckBox) findViewById(R.id.checkBoxNotReachable_route)).isChecked()) {
            params.append("&");
            params.append("cbnotreach=true");

        }


        // Spaces in the vehicle name are sent as "@@", and the name is URL-encoded.
        params.append("&vehicle=" + Uri.encode(myvehicleInfo.getVehicleName().replaceAll(" ", "@@")));
        // Utility.getCurrentTimezoneOffset supplies the timezone offset sent as tzone.
        params.append("&tzone=" + Utility.getCurrentTimezoneOffset());
        return params.toString();


    }

    private String TAG = this.getClass().getSimpleName();

    // hide the keyboard
    private void HideTheKeyboard() {
        // Does nothing when no view has focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public Context context;
    /**
     * Shared by both pickers. The static block seeds them with the date when the class loads, and
     * each pick overwrites them, so the next picker opens on the last chosen date.
     */
    static int startYear, startMonth, startDay;
    static Calendar c;

    static {
        c = Calendar.getInstance();
        startYear = c.get(Calendar.YEAR);
        startMonth = c.get(Calendar.MONTH);
        startDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * month is zero-based, as DatePicker delivers it, and the result is midnight local time on
     * that day.
     */
    public static Date mdy_to_date(int day, int month, int year) {
        Calendar cal = new GregorianCalendar(year, month, day);
        return cal.getTime();
    }

    /**
     * Locale.ENGLISH keeps month names such as the MMM in "dd-MMM-yyyy" in English whatever the
     * device locale; a new formatter is built on each call.
     */
    public static String date_to_str(Date dt, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        return formatter.format(dt);
    }

    /**
     * Each date choice is followed by a time picker for the same side, so picking a date always
     * leads to picking a time.
     */
    public static class StartDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, startYear, startMonth, startDay);

            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Remembered so the next date dialog opens on this date.
            startYear = year;
            startMonth = monthOfYear;
            startDay = dayOfMonth;
            switch (selectionType) {
                case 1:
                    fromDate = mdy_to_date(dayOfMonth, monthOfYear, year);
                    String curFromDate = date_to_str(fromDate, "dd-MMM-yyyy");
                    fromtxt.setText(curFromDate);
                    break;
                case 2:
                    toDate = mdy_to_date(dayOfMonth, monthOfYear, year);
                    String curToDate = date_to_str(toDate, "dd-MMM-yyyy");
                    totext.setText(curToDate);
                    break;
                default:
                    break;
            }
            // The side is handed to the time fragment when it is created, so its onTimeSet fills
            // the same field as this date.
            new TimePickerFragment1().setselectiontype(selectionType).show(getFragmentManager(), "time");
        }
    }

    /**
     * Stores the chosen time as fmin or tmin text and shows it in the matching label.
     */
    public static class TimePickerFragment1 extends DialogFragment implements TimePickerDialog.OnTimeSetListener

    {

        private int selectiontype;

        public TimePickerFragment1 setselectiontype(int selectiontype) {
            this.selectiontype = selectiontype;
            return this;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, false);
        }

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            LogUtils.debug("selectiontype", "" + selectiontype);
            switch (selectiontype) {
                case 1:
                    // 2:07 PM in the dialog is stored as "14:7".
                    fmin = hourOfDay + ":" + minute;
                    LogUtils.debug("fmin = ", "" + fmin);
                    timefromtxt.setText(fmin);
                    break;
                case 2:
                    tmin = hourOfDay + ":" + minute;
                    LogUtils.debug("tmin = ", tmin);
                    timetotxt.setText(tmin);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Location.bearingTo gives degrees east of true north in the range -180 to 180; a move due
     * east gives about 90.
     */
    private float setTheBearingForLatLng(LatLng srcLatLng, LatLng destLatLng) {
        return convertLatLngToLocation(srcLatLng).bearingTo(
                convertLatLngToLocation(destLatLng));
    }

    private Location convertLatLngToLocation(LatLng latLng) {
        // The provider name is only a label; only latitude and longitude are set, and they are all
        // bearingTo needs.
        Location loc = new Location("axesLoc");
        loc.setLatitude(latLng.latitude);
        loc.setLongitude(latLng.longitude);
        return loc;
    }


}
