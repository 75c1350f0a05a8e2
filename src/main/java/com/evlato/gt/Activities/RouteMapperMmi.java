/*
 * Replays a vehicle's recorded route on a MapmyIndia map for a date and time range chosen by the
 * user. The date-picker click listeners set selectionType, StartDatePicker stores the date, and it
 * then opens TimePickerFragment1 for the time; all of these write static fields. The View button
 * checks that both dates and both times are set and calls GetEventDataProcess, which fetches the
 * route on a background thread using GetQueryString and hands the outcome to customHandler on the
 * main thread. Once points have arrived, the play button drives upDateTimerThread through StartMap
 * and StopMap, which draws one point per tick at the delay set by the speed SeekBar.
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
import com.mmi.MapView;
import com.mmi.MapmyIndiaMapView;
import com.mmi.layers.InfoWindow;
import com.mmi.layers.Marker;
import com.mmi.layers.PathOverlay;
import com.mmi.util.GeoPoint;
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

public class RouteMapperMmi extends FragmentActivity {
    /**
     * The date and time fields and views are static so that the static nested dialog fragments can
     * read and update them; their values persist across activity instances for as long as the
     * process lives.
     */
    static Calendar calendar = Calendar.getInstance();
    public static int selectionType;
    public static Date toDate;
    public static Date fromDate;
    /**
     * The date the picker opens on is seeded from the current date; StartDatePicker overwrites
     * these fields so the next picker opens on the last chosen date.
     */
    static int startYear = calendar.get(Calendar.YEAR);
    static int startMonth = calendar.get(Calendar.MONTH);
    static int startDay = calendar.get(Calendar.DAY_OF_MONTH);
    private static TextView fromtxt;
    private static TextView totext;
    /**
     * Times are stored as "H:m" text with no zero padding, for example 9:05 becomes "9:5", and are
     * sent to the server unchanged.
     */
    private static String fmin, tmin;
    private static TextView timefromtxt;
    private static TextView timetotxt;
    FloatingActionButton backmain;
    List<InfoWindow> infoWindows;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbarLayout;
    MapmyIndiaMapView mapmyIndiaMapView;
    private MapView mapView;
    /**
     * markers holds the moving vehicle icons, which each tick removes from the map before adding
     * the next one; markers2 holds the event pins, which the back button closes and removes.
     */
    List<Marker> markers, markers2;
    FloatingActionButton maptype, back, play;
    View overlay;
    public Context context;
    private ImageView fromcal, tocal;
    private VehicleInfo myvehicleInfo;
    private boolean isOverlayOpen;
    FrameLayout overlayout;
    ProgressDialog process;
    public Thread getEventListThread;
    private JSONArray lats;
    private JSONArray lngts;
    private JSONArray messages;
    private JSONArray events;
    /**
     * Playback cursor into the parallel lats, lngts, messages and events arrays; totLats is their
     * length, and playback has ended once curidx reaches it.
     */
    private int curidx = 0;
    private int totLats = 0;
    /**
     * Delay in milliseconds between playback ticks; 700 matches the SeekBar's initial progress of
     * 16, since 1020 - 16 * 20 = 700.
     */
    private int routeMapperSpeed = 700;
    private Marker marker1 = null;
    /**
     * Created on the main thread when the activity is constructed, so it runs the fetch results
     * and the playback ticks there, which lets both touch views safely; arg1 0 carries an error
     * text in obj, and any other value means points were loaded.
     */
    private Handler customHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 0) {

                RouteMapperMmi.this.setProgressBarIndeterminateVisibility(false);
                if (process != null || process.isShowing())
                    process.cancel();
                Utility.MessageBox((String) msg.obj,
                        RouteMapperMmi.this.getBaseContext());
            } else {
                // With points present, switch to the map screen, then center on the first point at
                // zoom 15; playback itself waits for the play button.
                if (RouteMapperMmi.this.totLats > 0) {
                    showhidepanel(true);
                    try {
                        double lat = Double.parseDouble(lats.get(0)
                                .toString());
                        double lon = Double.parseDouble(lngts.get(0)
                                .toString());
                        GeoPoint geoPoint = new GeoPoint(lat, lon);
                        mapView.setZoom(15);
                        mapView.animateTo(geoPoint);
                    } catch (Exception ex) {
                        Utility.MessageBox(ex.toString(), context);
                    }
                }
            }
        }
    };
    private String TAG = this.getClass().getSimpleName();
    /**
     * One playback step: draws the point at curidx, then advances the index and reposts itself
     * after routeMapperSpeed, so the loop continues until the data runs out or StopMap or
     * showhidepanel removes it.
     */
    private Runnable upDateTimerThread = new Runnable() {

        @Override
        public void run() {
            // End of data: stop reposting and leave the index at the end, so playback ends here and
            // the next StartMap clears the map and replays from the first point.
            if (curidx >= totLats) {
                return;
            }
            try {
                double lat = Double.parseDouble(lats.get(curidx)
                        .toString());
                double lon = Double.parseDouble(lngts.get(curidx)
                        .toString());
                LatLng newpos = new LatLng(lat, lon);
                int ev_value = Integer.parseInt(events.get(curidx)
                        .toString());


                String msg_value = messages.get(curidx).toString();
                GeoPoint geoPoint = new GeoPoint(lat, lon);
                // A positive event code marks a point that has a message, shown as a pin whose
                // info window is open from the start.
                if (ev_value > 0) {
                    String title = "", description = "";
                    // The message is split at its first "<br/>" (5 characters long):
                    // "Stop<br/>Idle 5 min<br/>Speed 0" gives title "Stop" and description "Idle 5
                    // min And Speed 0"; with no break, or a break at position 0, the whole text
                    // becomes the title.
                    int idx = msg_value.indexOf("<br/>");
                    if (idx > 0) {
                        title = msg_value.substring(0, idx);

                        String sub_str = msg_value.substring(idx + 5);
                        description = sub_str.replace("<br/>", " And ");
                    } else title = msg_value;
                    Marker startMarker = new Marker(mapView);
                    startMarker.setPosition(geoPoint);
                    InfoWindow infoWindow = MakeInfoWindow(title, description);
                    startMarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pin));
                    startMarker.setInfoWindow(infoWindow);
                    startMarker.showInfoWindow();
                    startMarker.setRotation(myvehicleInfo.getAngle());
                    startMarker.setAnchor(0.5f, 0.5f);
                    mapView.getOverlays().add(startMarker);
                    markers2.add(startMarker);
                    mapView.invalidate();

                    LogUtils.debug("Route Mapper", "Setting marker" + startMarker.getInfoWindow());
                }

                // From the second point on, a 2.5-wide segment joins the previous point to this
                // one, and the vehicle icon moves here, rotated along that segment; the first
                // point draws no segment and no vehicle icon.
                if (curidx > 0) {
                    double Prevlat = Double.parseDouble(lats.get(curidx - 1)
                            .toString());
                    double Prevlon = Double.parseDouble(lngts.get(curidx - 1)
                            .toString());
                    LatLng oldpos = new LatLng(Prevlat, Prevlon);
                    GeoPoint beginGeoPoint = new GeoPoint(Prevlat, Prevlon);
                    PathOverlay line = new PathOverlay(context);
                    ArrayList<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
                    geoPoints.add(beginGeoPoint);
                    geoPoints.add(geoPoint);
                    line.setPoints(geoPoints);
                    line.setWidth(2.5f);
                    if (mapView != null) {
                        // Removing the earlier vehicle markers leaves a single vehicle icon on the
                        // map, while the segments and event pins already drawn stay.
                        mapView.getOverlays().removeAll(markers);
                        mapView.invalidate();
                    }
                    Marker vehicleMarker = new Marker(mapView);
                    vehicleMarker.setPosition(geoPoint);
                    vehicleMarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), VehicleIcons.getIcon(myvehicleInfo.getVehtype(),myvehicleInfo)));
                    vehicleMarker.setRotation(setTheBearingForLatLng(oldpos, newpos));
                    mapView.getOverlays().add(vehicleMarker);
                    markers.add(vehicleMarker);
                    mapView.getOverlays().add(line);

                    mapView.invalidate();
                }
                mapView.animateTo(geoPoint);


            } catch (Exception ex) {
            }
            curidx += 1;
            customHandler.postDelayed(this, routeMapperSpeed);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(process != null || process.isShowing())
         process.dismiss();
        // Pending ticks and messages are dropped so nothing draws on the map after the activity is
        // gone.
        customHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_mapper_mmi);

        LogUtils.debug(TAG, "In OSM RouteMapperMmi");
        // The vehicle being replayed comes from the application-wide holder; its ids, name, type
        // and angle feed the query and the markers.
        context = getBaseContext();
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();

        setProgressBarIndeterminateVisibility(false);


        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("Router Mapper");
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backtoolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        markers = new ArrayList<>();
        markers2 = new ArrayList<>();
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

        play.setTag("Start");
        overlayout.setVisibility(View.GONE);


        backmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SetMap();


        // Each step of progress takes 20 ms off the 1020 ms base delay, so progress 0 gives 1020
        // ms and progress 50 gives 20 ms; the new delay applies from the next repost.
        final SeekBar seekBar = (SeekBar) findViewById(R.id.seekBarRouteMapperSpeed);
        seekBar.setProgress(16);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progres = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progres = progress;
                routeMapperSpeed = 1020 - progress * 20;
                LogUtils.debug("routemaper", "" + routeMapperSpeed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                routeMapperSpeed = 1020 - progres * 20;
            }
        });


        // The date icon and the date text both open the same picker; selectionType 1 makes the
        // chosen date and then the time fill the From side, and 2 the To side.
        fromcal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HideTheKeyboard();
                selectionType = 1;
                DialogFragment newFragment = new StartDatePicker();
                newFragment.show(getFragmentManager(), "start_date_picker");
            }
        });

        tocal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HideTheKeyboard();
                selectionType = 2;
                DialogFragment newFragment = new StartDatePicker();
                newFragment.show(getFragmentManager(), "end_date_picker");

            }
        });

        fromtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideTheKeyboard();
                selectionType = 1;
                DialogFragment newFragment = new StartDatePicker();
                newFragment.show(getFragmentManager(), "start_date_picker");

            }
        });
        totext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideTheKeyboard();
                selectionType = 2;
                DialogFragment newFragment = new StartDatePicker();
                newFragment.show(getFragmentManager(), "end_date_picker");
            }
        });


        Button viewButton = (Button) findViewById(R.id.viewEvent_route);
        // Resetting the play tag to Start makes the first press after a new fetch begin a fresh
        // playback.
        viewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                play.setTag("Start");
                play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));

                // The fetch runs only with all four values set; otherwise the toast names the
                // dates that are missing, or the times once both dates are set.
                if (toDate != null && fromDate != null && fmin != null && tmin != null) {
                    GetEventDataProcess();
                } else if (toDate == null && fromDate == null) {
                    Toast.makeText(context, "Please enter valid From Date and To Date", Toast.LENGTH_SHORT).show();
                } else if (toDate == null) {
                    Toast.makeText(context, "Please enter valid To Date", Toast.LENGTH_SHORT).show();
                } else if (fromDate == null) {
                    Toast.makeText(context, "Please enter valid From Date", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Please enter valid From Time and To Time", Toast.LENGTH_SHORT).show();
                }
            }
        });

        back = (FloatingActionButton) findViewById(R.id.backRouter);


        // The tag cycles Start, Pause, Resume, Pause and so on; the screen is kept on only while
        // playback runs, and Resume continues from curidx because StopMap leaves it unchanged.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().equals("Start")) {
                    RouteMapperMmi.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setTag("Pause");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));
                    StartMap();

                } else if (v.getTag().equals("Pause")) {

                    RouteMapperMmi.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                    play.setTag("Resume");
                    StopMap();
                } else if (v.getTag().equals("Resume")) {
                    RouteMapperMmi.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setTag("Pause");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));
                    StartMap();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SeekBar only reports a change when the value differs, so the delay for 16 is
                // set here as well.
                routeMapperSpeed = 700;
                seekBar.setProgress(16);

                // Leaving the map stops playback, and the event pins have their info windows
                // closed before removal so no bubble stays on screen.
                showhidepanel(false);
                if (mapView != null) {

                    for (int l = 0; l < RouteMapperMmi.this.markers2.size(); l++) {
                        markers2.get(l).closeInfoWindow();
                    }
                    mapView.getOverlays().removeAll(markers2);
                    mapView.invalidate();
                }
            }

        });

    }

    /**
     * Resumes from curidx; only when the previous run reached the end does it rewind to the first
     * point and clear the map, so the replay starts on an empty map.
     */
    void StartMap() {
        if (curidx >= totLats) {
            curidx = 0;
            mapView.getOverlays().clear();
        }
        // The first tick fires after one full delay rather than at once.
        customHandler.postDelayed(upDateTimerThread, routeMapperSpeed);
    }

    void StopMap() {
        // Removing the pending callback halts the loop; curidx keeps its value so a later StartMap
        // continues from the same point.
        customHandler.removeCallbacks(upDateTimerThread);
    }

    /**
     * Toggles between the search form and the map screen; either way any running playback is
     * stopped first.
     */
    void showhidepanel(boolean showmap) {
        try {
            NestedScrollView mainLayout = (NestedScrollView) findViewById(R.id.scrollView);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.divmap);
            customHandler.removeCallbacks(upDateTimerThread);
            if (showmap) {
                RouteMapperMmi.this.setProgressBarIndeterminateVisibility(false);
                if (process.isShowing()) {
                    process.cancel();
                }
                mapmyIndiaMapView.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.VISIBLE);
                // Clearing the overlays removes everything drawn for a previous route before the
                // new one plays.
                mapView.getOverlays().clear();
                mainLayout.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                play.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                backmain.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                collapsingToolbarLayout.setVisibility(View.GONE);
            } else {
                mainLayout.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                maptype.setVisibility(View.GONE);
                play.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                backmain.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                collapsingToolbarLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first call binds mapView from the layout and enables pinch zoom; later calls only clear
     * its overlays.
     */
    void SetMap() {
        if (mapView == null) {
            mapmyIndiaMapView = (MapmyIndiaMapView) findViewById(R.id.osm_routemapper);
            mapView = mapmyIndiaMapView.getMapView();
            mapView.setMultiTouchControls(true);

        } else {
            mapView.getOverlays().clear();
        }

    }


    /**
     * Shows a modal, non-cancelable progress dialog, then runs the HTTP GET on a new thread; every
     * outcome is sent as a Message to customHandler, and the dialog is closed there or in
     * showhidepanel.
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
                InputStream data = null;
                HttpURLConnection urlConnection = null;
                StringBuilder sb = new StringBuilder();
                Message msg = new Message();
                try {
                    // GetQueryString runs on this thread, so a non-numeric stoppage value throws
                    // here and is reported as the fetch exception message.
                    String link = Gtropy.Url_Path + "axestrack/getroutemap/?" + GetQueryString();
                    URL url = new URL(link);
                    LogUtils.debug("url", url.toString());
                    urlConnection = (HttpURLConnection) url.openConnection();
                    data = urlConnection.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(data));

                    String line = "";
                    // readLine drops line breaks, so the whole response body is joined into one
                    // string before it is parsed as JSON.
                    while ((line = reader.readLine()) != null)
                        sb.append(line);

                    // Close the stream
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.obj = "Exception Occured while fetching the data!";
                    msg.arg1 = 0;
                    customHandler.sendMessage(msg);
                    return;
                } finally {
                    Utility.closeResponse(data, urlConnection);
                }
                try {
                    String testresults = sb.toString();
                    // An empty body or a literal "false" counts as no data.
                    if (testresults == null || testresults.equals("false") || testresults.length() == 0) {

                        msg.obj = "No data found for this search criteria";
                        msg.arg1 = 0;
                    } else {
                        // The response is expected to be an object holding the parallel arrays
                        // "lats", "lngts", "msg" and "events", indexed alike by curidx.
                        JSONObject jsonResponse = new JSONObject(sb.toString());
                        JSONArray json = jsonResponse.getJSONArray("lats");
                        // An empty "lats" array leaves arg1 at its default 0 with the no-data
                        // text, since totLats is then 0 and arg1 is never set to 1.
                        if (json.length() == 0) {
                            msg.obj = "No data found for this search criteria";
                            msg.arg1 = 0;
                        }

                        // These arrays and the reset cursor are written before the message is
                        // sent, so when the handler runs on the main thread it reads the new route
                        // from the first point.
                        lats = jsonResponse.getJSONArray("lats");
                        lngts = jsonResponse.getJSONArray("lngts");
                        messages = jsonResponse.getJSONArray("msg");
                        events = jsonResponse.getJSONArray("events");
                        curidx = 0;
                        totLats = lats.length();
                        if (totLats > 0) {
                            msg.arg1 = 1;
                        }
                    }
                    // A Message created with new has arg1 0, so any path that does not set it to 1
                    // reaches the handler as an error carrying msg.obj.
                    customHandler.sendMessage(msg);
                } catch (JSONException e) {
                    msg.obj = "Exception Occured while fetching the data!";
                    msg.arg1 = 0;
                    e.printStackTrace();
                    customHandler.sendMessage(msg);
                }
            }
        };
        getEventListThread.start();

    }

    /**
     * Both dates and times must be set; the View button checks this before fetching.
     */
    public String GetQueryString() {
        StringBuilder qstring = new StringBuilder();
        qstring.append("cid=" + myvehicleInfo.getCompanyId() + "&");
        qstring.append("vehicleid=" + myvehicleInfo.getVehicleWebID() + "&");
        // Dates go as dd/MM/yyyy and times as the raw "H:m" text; rtime and freq are always 10 and
        // 2.
        qstring.append("fdate=" + date_to_str(RouteMapperMmi.fromDate, "dd/MM/yyyy"));
        qstring.append("&fmin=" + RouteMapperMmi.fmin + "&");
        qstring.append("tdate=" + date_to_str(RouteMapperMmi.toDate, "dd/MM/yyyy"));
        qstring.append("&tmin=" + RouteMapperMmi.tmin + "&");
        String rTime = "10";
        String freq = "2";
        qstring.append("rtime=" + rTime + "&freq=" + freq);
        CheckBox checkBox;

        checkBox = (CheckBox) findViewById(R.id.checkBoxStoppage_route);
        if (checkBox.isChecked()) {
            qstring.append("&" + "cbstoppage=true");
            EditText editText = (EditText) findViewById(R.id.editTextStoppage_route);
            String time_value_str = editText.getText().toString().trim();
            // minutes entered by the user are sent as seconds
            qstring.append("&" + "stoppage=" + (time_value_str.equals("") ? "600" : Integer.parseInt(time_value_str) * 60));
        }
        checkBox = (CheckBox) findViewById(R.id.checkBoxOverSpeed_route);
        if (checkBox.isChecked()) {
            qstring.append("&" + "cboverspeed=true");
            String overspeed = "60";
            EditText editText = (EditText) findViewById(R.id.editTextOverSpeed_route);
            String speed_value_str = editText.getText().toString().trim();
            // An empty field sends the default 60; otherwise the typed text is sent URL-encoded.
            qstring.append("&" + "overspeed=" + (speed_value_str.equals("") ? overspeed : Uri.encode(speed_value_str)));
        }
        checkBox = (CheckBox) findViewById(R.id.checkBoxLocation_route);
        if (checkBox.isChecked()) {
            qstring.append("&" + "cbLocation=true");
            // Checking the location box always sends location=4 alongside its flag.
            qstring.append("&" + "location=4");
        }
        checkBox = (CheckBox) findViewById(R.id.checkBoxSite_route);
        if (checkBox.isChecked()) {
            qstring.append("&" + "cbsite=true");
        }
        // Each remaining checkbox adds only its flag when checked; unchecked boxes add nothing to
        // the query.
        checkBox = (CheckBox) findViewById(R.id.checkBoxLocality_route);
        if (checkBox.isChecked()) {
            qstring.append("&" + "cblocality=true");
        }
        checkBox = (CheckBox) findViewById(R.id.checkBoxRouteDevAll_route);
        if (checkBox.isChecked()) {
            qstring.append("&" + "cbrouteall=true");
        }
        checkBox = (CheckBox) findViewById(R.id.checkBoxRouteDevAssign_route);
        if (checkBox.isChecked()) {
            qstring.append("&" + "cbroutespc=true");
        }
        checkBox = (CheckBox) findViewById(R.id.checkBoxRestrictedRouteEntry_route);
        if (checkBox.isChecked()) {
            qstring.append("&" + "cbrouterst=true");
        }
        checkBox = (CheckBox) findViewById(R.id.checkBoxNotReachable_route);
        if (checkBox.isChecked()) {
            qstring.append("&" + "cbnotreach=true");
        }
        // Spaces in the vehicle name are sent as "@@"; the result is then URL-encoded.
        qstring.append("&vehicle=" + Uri.encode(myvehicleInfo.getVehicleName().replaceAll(" ", "@@")) + "&");
        // The device's timezone offset is sent last.
        qstring.append("tzone=" + Utility.getCurrentTimezoneOffset());
        return qstring.toString();
    }


    /**
     * Hides the soft keyboard before a picker opens, and only when some view currently holds
     * focus.
     */
    private void HideTheKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * GregorianCalendar takes a zero-based month, the same as DatePicker delivers, so month passes
     * through unchanged; the result is local midnight of that day.
     */
    public static Date mdy_to_date(int day, int month, int year){
        Calendar calendar = new GregorianCalendar(year, month, day);
        return calendar.getTime();
    }

    public static String date_to_str(Date date, String pattern){
        // Locale.ENGLISH keeps "MMM" month abbreviations in English whatever the device language
        // is.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return dateFormat.format(date);
    }


    /**
     * Location.bearingTo gives degrees east of true north in the range -180 to 180, which is used
     * directly as the vehicle icon's rotation.
     */
    private float setTheBearingForLatLng(LatLng beginLatLng, LatLng endLatLng) {
        Location beginLocation = convertLatLngToLocation(beginLatLng);
        Location endLocation = convertLatLngToLocation(endLatLng);
        return beginLocation.bearingTo(endLocation);
    }

    /**
     * Only latitude and longitude are set; the provider name is just a label that bearingTo does
     * not use.
     */
    private Location convertLatLngToLocation(LatLng latLng) {
        Location location = new Location("axesLoc");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    /**
     * Inflates the bubble layout for an event pin and fills its title and description; the empty
     * onOpen and onClose overrides only satisfy InfoWindow.
     */
    private InfoWindow MakeInfoWindow(String title, String description) {

        InfoWindow infoWindow = new InfoWindow(R.layout.bonuspack_bubble, mapView) {
            @Override
            public void onOpen(Object item) {

            }

            @Override
            public void onClose() {

            }
        };
        TextView txtTitle = (TextView) infoWindow.getView().findViewById(
                R.id.bubble_title);
        TextView txtDescription = (TextView) infoWindow.getView()
                .findViewById(R.id.bubble_description);
        txtTitle.setText(title);
        txtDescription.setText(description);
        return infoWindow;
    }


    // set start date and time for filter
    public static class StartDatePicker extends DialogFragment
            implements android.app.DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Opens on the static start date, which is today at first and the last picked date
            // afterwards.
            return new DatePickerDialog(getActivity(), this, startYear, startMonth, startDay);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            startYear = year;
            startMonth = month;
            startDay = day;
            Date myDate;
            switch (selectionType) {
                case 1:
                    myDate = mdy_to_date(day, month, year);
                    fromDate = myDate;
                    String fromdate = date_to_str(myDate, "dd-MMM-yyyy");
                    fromtxt.setText(fromdate);
                    break;
                case 2:
                    myDate = mdy_to_date(day, month, year);
                    toDate = myDate;
                    String todate = date_to_str(myDate, "dd-MMM-yyyy");
                    totext.setText(todate);
                    break;
            }

            // The time picker is opened right after the date, receiving a copy of selectionType so
            // it fills the matching time field.
            DialogFragment newFragment = new TimePickerFragment1().setselectiontype(selectionType);
            newFragment.show(getFragmentManager(), "time");

        }
    }

    /**
     * Fills either the From or the To time, chosen by the selection type copied in through
     * setselectiontype before the dialog is shown.
     */
    public static class TimePickerFragment1 extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        private int selectiontype;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    false);
        }

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            LogUtils.debug("selectiontype", "" + selectiontype);
            switch (selectiontype) {
                case 1:

                    // For example 2:07 pm is stored as "14:7" and shown in the same form.
                    fmin = hourOfDay + ":" + minute;
                    LogUtils.debug("fmin = ", fmin);
                    timefromtxt.setText(fmin);
                    break;
                case 2:

                    tmin = hourOfDay + ":" + minute;
                    LogUtils.debug("tmin = ", tmin);
                    timetotxt.setText(tmin);
                    break;
            }
        }

        /**
         * Returns this so it can be chained right after construction, as StartDatePicker does
         * before show.
         */
        public TimePickerFragment1 setselectiontype(int selectiontype) {
            this.selectiontype = selectiontype;
            return this;

        }

    }


}
