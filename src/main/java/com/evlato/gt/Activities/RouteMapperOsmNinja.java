/*
 * Replays a vehicle's recorded route on an osmdroid map for a chosen date and time range. The user
 * picks from and to dates in a date dialog that then opens a time dialog, ticks event filters, and
 * taps the view button. A background thread calls the route-map endpoint with a query built from
 * those inputs and parses four parallel JSON arrays: latitudes, longitudes, event types and
 * messages. Results and errors reach the UI thread through customHandler, which swaps the form for
 * the map panel. The play button then steps through the points on a timer posted to the same
 * handler, drawing one segment per step and a pin at each event.
 */
package com.evlato.gt.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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

/**
 * The nested dialog fragments cast getActivity() to this class and write its date, time and
 * selection fields directly.
 */
public class RouteMapperOsmNinja extends FragmentActivity
{
    /**
     * Which field the next date pick fills: 1 for the from date, 2 for the to date. The calendar
     * click handlers set it just before the date dialog opens, and it is passed on to the time
     * dialog.
     */
    public int selectionType = 0;
    public Context context;
    public Thread getEventListThread;
    /**
     * Each holds midnight of the picked day in the device time zone. Both stay null until picked,
     * which the view button checks.
     */
    public Date fromDate, toDate;
    CollapsingToolbarLayout collapsingToolbarLayout;
    ProgressDialog process;
    Toolbar toolbar;
    Calendar calendar = Calendar.getInstance();
    /**
     * These start as today's date when the activity is built and are overwritten by every date
     * pick, so each date dialog opens on the last date chosen, whether that was the from or the to
     * date.
     */
    int startYear = calendar.get(Calendar.YEAR);
    int startMonth = calendar.get(Calendar.MONTH);
    int startDay = calendar.get(Calendar.DAY_OF_MONTH);
    FloatingActionButton backmain, maptype, play;
    FrameLayout overlayout;
    /**
     * "hour:minute" strings written by the time dialog and sent unchanged as the fmin and tmin
     * query values.
     */
    private String fmin, tmin;
    private boolean isOverlayOpen;
    private MapView mapView;
    private ImageView fromcal, tocal;
    private TextView fromtxt, timefromtxt, totext, timetotxt;
    /**
     * lats, lngts, messages and events come from one response, and playback reads the same index
     * from all four, up to the length of lats.
     */
    private JSONArray lats;
    private JSONArray lngts;
    private JSONArray messages, events;
    private MapController mapController;
    private VehicleInfo myvehicleInfo;
    /**
     * curidx is the index of the next point to draw. When it reaches totLats, the point count of
     * the current response, playback has finished.
     */
    private int curidx = 0;
    private int totLats = 0;

    /**
     * Milliseconds between playback steps. 700 matches the seek bar's starting position of 16
     * under the formula in its listener.
     */
    private int routeMapperSpeed = 700;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Both the download results and the playback runnable therefore run on the UI thread.
     */
    private Handler customHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 0 carries an error or no-data text in obj, and arg1 1 means points were loaded.
            // A new Message's arg1 is 0, so any path that never sets 1 ends in this branch.
            if (msg.arg1 == 0) {
                setProgressBarIndeterminateVisibility(false);

                if (process != null || process.isShowing()) {
                    process.cancel();
                }

                Utility.MessageBox((String) msg.obj, getBaseContext());
            } else {
                // Opens the map panel and centres on the first point at zoom 15 without drawing
                // anything. Drawing waits for the play button.
                if (totLats > 0) {
                    showhidepanel(true);
                    try {
                        double lat = Double.parseDouble(lats.get(0).toString());
                        double lng = Double.parseDouble(lngts.get(0).toString());
                        GeoPoint point = new GeoPoint(lat, lng);
                        mapController.setZoom(15);
                        mapController.animateTo(point);

                    } catch (Exception e) {
                        Utility.MessageBox(e.toString(), context);
                    }
                }
            }
        }
    };
    View overlay;
    FloatingActionButton back;
    private String TAG = getClass().getSimpleName();
    //Runnable for the Timer task for Route mapper

    private Runnable upDateTimerThread = new Runnable() {
        public void run() {
            // Playback ends here without reposting, and the button returns to Start so the next
            // start clears the route and begins at the first point.
            if (curidx >= totLats) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                play.setTag("Start");
                play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                return;
            }
            // Each step draws at most one pin and one segment: a pin when the event type is above
            // zero, and a segment from the previous point when there is one. The first point
            // therefore never gets a segment.
            try {
                double lat = Double.parseDouble(lats.get(curidx).toString());
                double lng = Double.parseDouble(lngts.get(curidx).toString());
                int etype = Integer.parseInt(events.get(curidx).toString());
                String emsg = messages.get(curidx).toString();

                GeoPoint point = new GeoPoint(lat, lng);
                if (etype > 0) {
                    int startPos = 0;
                    String title = "";
                    String detail = "";

                    // Splits only when "<br/>" occurs after position 0. For example,
                    // "Stoppage<br/>10 min<br/>Main Rd" gives the title "Stoppage" and the snippet
                    // "10 min And Main Rd". A message with no break, or one starting with a break,
                    // becomes the whole title with an empty snippet.
                    startPos = emsg.indexOf("<br/>");
                    if (startPos > 0) {
                        title = emsg.substring(0, startPos);
                        detail = emsg.substring(startPos + 5);
                        detail = detail.replace("<br/>", " And ");
                    } else {
                        title = emsg;
                    }

                    Marker startMarker = new Marker(mapView);
                    startMarker.setPosition(point);
                    LogUtils.debug("route ninja", "called ");
                    startMarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pin));
                    startMarker.setTitle(title);
                    startMarker.setSnippet(detail);
                    // The info window opens as soon as the pin is added, without waiting for a
                    // tap.
                    startMarker.showInfoWindow();
                    mapView.getOverlays().add(startMarker);
                    mapView.invalidate();
                }

                if (curidx > 0) {
                    double prev_lat = Double.parseDouble(lats.get(curidx - 1).toString());
                    double prev_lng = Double.parseDouble(lngts.get(curidx - 1).toString());
                    GeoPoint prev_point = new GeoPoint(prev_lat, prev_lng);

                    // Every step adds its own two-point Polyline, so a route of n points leaves
                    // n−1 line overlays plus its pins on the map until the overlays are cleared.
                    final Polyline line = new Polyline();
                    List<GeoPoint> lineGeoPoint = new ArrayList<GeoPoint>();
                    lineGeoPoint.add(prev_point);
                    lineGeoPoint.add(point);
                    line.setPoints(lineGeoPoint);
                    line.setWidth(2.5F);
                    mapView.getOverlays().add(line);
                    mapView.invalidate();
                }
                // The camera follows each point, including points that get neither a pin nor a
                // segment.
                mapController.animateTo(point);
            } catch (Exception e) {
            }

            // The index advances even when parsing above threw, so a bad point is skipped and
            // never retried.
            curidx = curidx + 1;
            // Reposting itself forms the timer. The delay is read again at each step, so moving
            // the seek bar changes the pace during playback; for example, progress 30 gives 1020 −
            // 600 = 420 ms.
            customHandler.postDelayed(this, routeMapperSpeed);
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.context = null;
        if (process != null || process.isShowing()) {
            process.dismiss();
        }
        // Drops any pending playback step and any queued result messages so they do not reach
        // views after destruction.
        customHandler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_mapper_osm);
        LogUtils.debug(TAG, "In OSM RouteMapper");

        this.context = getBaseContext();

        // Read once here. GetQueryString takes the company id, web id and name from it for every
        // request.
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        setProgressBarIndeterminateVisibility(false);

        collapsingToolbarLayout= (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("Router Mapper");
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

        toolbar= (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backtoolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        process = new ProgressDialog(this);

        fromcal = (ImageView) findViewById(R.id.calimg);
        fromtxt = (TextView) findViewById(R.id.calfromtxt);
        tocal = (ImageView) findViewById(R.id.caltoimg);
        totext = (TextView) findViewById(R.id.caltotxt);
        timefromtxt = (TextView) findViewById(R.id.timefromtxt);
        timetotxt = (TextView) findViewById(R.id.timetotxt);
        backmain = (FloatingActionButton) findViewById(R.id.back_button_route);
        maptype = (FloatingActionButton) findViewById(R.id.map_type_router);
        overlayout = (FrameLayout)findViewById(R.id.overlayRouter);
        play = (FloatingActionButton) findViewById(R.id.router_map_play);
        play.setTag("Start");

        // osmdroid sends this value as the HTTP user agent when it downloads map tiles.
        Configuration.getInstance().setUserAgentValue("com.evlato.gt");

        // The overlay frame starts hidden, and nothing in this class shows it again.
        overlayout.setVisibility(View.GONE);
        backmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SetMap();
        final SeekBar sb = (SeekBar) findViewById(R.id.seekBarRouteMapperSpeed);
        // Position 16 gives 1020 − 16×20 = 700 ms, the same as routeMapperSpeed's initial value.
        sb.setProgress(16);

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progres = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                progres = progress;
                // Each step of the bar takes 20 ms off the delay: 0 gives 1020 ms, 16 gives 700
                // and 50 gives 20.
                routeMapperSpeed = 1020 - (progress * 20);
                LogUtils.debug("routemaper", "" + routeMapperSpeed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies the same formula again with the last progress when the thumb is
                // released.
                routeMapperSpeed = 1020 - (progres * 20);
            }
        });

        // The icon and the text of each date open the same dialog. selectionType must be set first
        // because the fragment reads it in onDateSet.
        fromcal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideTheKeyboard();
                selectionType = 1;
                DialogFragment newFragment = new StartDatePicker();
                newFragment.show(getFragmentManager(), "start_date_picker");
            }
        });

        tocal.setOnClickListener(new View.OnClickListener() {
            @Override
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

        Button btnEvent = (Button) findViewById(R.id.viewEvent_route);
        btnEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the play button before every fetch. After new data loads, curidx is 0, so
                // the first tap starts playback at the first point.
                play.setTag("Start");
                play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                // Checks run in order. If only the to date is missing, the "To Date" message
                // shows. If both dates are set but a time is missing, the last branch reports the
                // times.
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
        // The tag drives a cycle Start → Pause → Resume → Pause. Start and Resume both call
        // StartMap, which rewinds only after the end, so Resume continues from curidx. The
        // keep-screen-on flag is held only while playing.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().equals("Start")) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setTag("Pause");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));
                    StartMap();
                } else if (v.getTag().equals("Pause")) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                    play.setTag("Resume");
                    StopMap();
                } else if (v.getTag().equals("Resume")) {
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
                // sb.setProgress(16) only fires onProgressChanged if the bar was not already at
                // 16, so the delay for 16 is set here as well.
                routeMapperSpeed = 700;
                // Resetting the bar here also restores the 700 ms delay the next time playback
                // starts.
                sb.setProgress(16);
                showhidepanel(false);
            }
        });

    }

    /**
     * Rewinds to 0 and clears pins and lines only once playback has reached the end. Otherwise it
     * continues from curidx. The first step runs after one full delay.
     */
    void StartMap() {
        if (curidx >= totLats) {
            curidx = 0;
            mapView.getOverlays().clear();
        }
        customHandler.postDelayed(upDateTimerThread, routeMapperSpeed);
    }

    /**
     * Removes only the pending playback step. curidx is kept, so the next StartMap resumes from
     * that point.
     */
    void StopMap() {
        customHandler.removeCallbacks(upDateTimerThread);
    }

    /**
     * Stops playback before switching in either direction. true shows the map panel and hides the
     * form, toolbars and main back button; false reverses that. Any exception, such as a failed
     * cast, is shown as a long toast.
     */
    void showhidepanel(boolean showmap) {
        try {
            NestedScrollView ll = (NestedScrollView) findViewById(R.id.scrollView);
            RelativeLayout divmap = (RelativeLayout) findViewById(R.id.divmap);

            customHandler.removeCallbacks(upDateTimerThread);

            if (showmap) {
                setProgressBarIndeterminateVisibility(false);
                if (process.isShowing()) {
                    process.cancel();
                }
                mapView.setVisibility(View.VISIBLE);
                // Clears the previous route's pins and lines so a new result starts on an empty
                // map.
                mapView.getOverlays().clear();
                ll.setVisibility(View.GONE);
                divmap.setVisibility(View.VISIBLE);
                play.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                backmain.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                collapsingToolbarLayout.setVisibility(View.GONE);
            } else {
                ll.setVisibility(View.VISIBLE);
                divmap.setVisibility(View.GONE);
                // The map-type button is hidden on the way back to the form, and the map branch
                // does not show it again.
                maptype.setVisibility(View.GONE);
                play.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                backmain.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                collapsingToolbarLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first call binds the MapView, enables pinch zoom and creates mapController, which the
     * handler and runnable both use. Later calls only clear the overlays.
     */
    void SetMap() {
        if (mapView == null) {
            mapView = (MapView) findViewById(R.id.osm_routemapper);

            mapView.setMultiTouchControls(true);
            mapController = new MapController(mapView);
        }
        else
        {
            mapView.getOverlays().clear();
        }
    }

    /**
     * The progress dialog cannot be cancelled by the user. It closes only when the handler reports
     * an error or showhidepanel opens the map.
     */
    public void GetEventDataProcess() {
        setProgressBarIndeterminateVisibility(true);
        process.setIndeterminate(true);
        process.setCancelable(false);
        process.setMessage(" Please Wait...");
        process.show();

        // A new thread is created for each request. The arrays and counters are written on this
        // thread before the message is sent, and results reach the UI only through customHandler.
        getEventListThread = new Thread() {
            public void run() {
                StringBuilder sb = new StringBuilder();
                Message msg = new Message();
                HttpURLConnection con = null;
                BufferedReader rd = null;

                try {
                    URL url = null;
                    url = new URL(Gtropy.Url_Path
                            + "axestrack/getroutemap/?"
                            + GetQueryString());

                    LogUtils.debug("url", url.toString());

                    con = (HttpURLConnection) url
                            .openConnection();
                    InputStream is = con.getInputStream();
                    rd = new BufferedReader(
                            new InputStreamReader(is));
                    String line = null;
                    // readLine drops line breaks, so a body split over several lines is joined
                    // into one string before JSON parsing.
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    try {
                        rd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {

                    // Any failure while building the URL, connecting or reading ends here with the
                    // generic message, and the parse step below is skipped.
                    e.printStackTrace();
                    msg.obj = "Exception Occured while fetching the data!";
                    msg.arg1 = 0;
                    customHandler.sendMessage(msg);
                    return;
                } finally {
                    // Runs whether or not the read succeeded, passing the reader and connection to
                    // Utility.closeResponse.
                    Utility.closeResponse(rd, con);
                }
                try {
                    String response = sb.toString();
                    // A failed request is reported above, so an empty response here is reported
                    // as "no data".
                    if (response.equals("false") || response.length() == 0) {
                        msg.obj = "No data found for this search criteria";
                        msg.arg1 = 0;

                    } else {
                        JSONObject jsonObject = new JSONObject(sb.toString());

                        JSONArray latlist = jsonObject.getJSONArray("lats");

                        // With an empty lats array, totLats becomes 0 below, so arg1 stays 0 and
                        // this no-data text is shown. The stored arrays are still replaced by the
                        // empty ones.
                        if (latlist.length() == 0) {

                            msg.obj = "No data found for this search criteria";
                            msg.arg1 = 0;
                        }

                        // If any of the four keys is missing, a JSONException is thrown and the
                        // generic error message is sent instead.
                        lats = jsonObject.getJSONArray("lats");
                        lngts = jsonObject.getJSONArray("lngts");
                        messages = jsonObject.getJSONArray("msg");
                        events = jsonObject.getJSONArray("events");
                        // Reset so the next playback starts at the first point of the new route.
                        curidx = 0;
                        totLats = lats.length();

                        if (totLats > 0) {
                            msg.arg1 = 1;
                        }
                    }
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

    // Query String For Route Mapper
    public String GetQueryString() {
        // Builds a query such as
        // "cid=..&vehicleid=..&fdate=dd/MM/yyyy&fmin=9:5&tdate=..&tmin=..&rtime=10&freq=2", then
        // appends the checked filters, the vehicle name and the time zone. Each optional pair is
        // added with its own leading "&".
        StringBuilder query = new StringBuilder();
        query.append("cid=");
        query.append(myvehicleInfo.getCompanyId());
        query.append("&");
        query.append("vehicleid=");
        query.append(myvehicleInfo.getVehicleWebID());
        query.append("&");
        query.append("fdate=");
        // The server receives dates as dd/MM/yyyy. fmin and tmin are "hour:minute" without zero
        // padding, so 09:05 is sent as 9:5. The view button asks for both before fetching.
        query.append(date_to_str(fromDate, "dd/MM/yyyy"));
        query.append("&fmin=" + fmin);
        query.append("&");
        query.append("tdate=");
        query.append(date_to_str(toDate, "dd/MM/yyyy"));
        query.append("&tmin=" + tmin);
        query.append("&");
        query.append("rtime=10&freq=2");

		/*
		 * Check Box Stoppage Start
		 */
        CheckBox cbStoppage = (CheckBox) findViewById(R.id.checkBoxStoppage_route);
        if (cbStoppage.isChecked()) {
            query.append("&");
            query.append("cbstoppage=true");
            EditText stoppage = (EditText) findViewById(R.id.editTextStoppage_route);
            // The entry is in minutes and is sent in seconds, so 15 becomes 900. A blank field
            // sends 600. Non-numeric text throws here, inside the download thread's try block,
            // which ends in the error message.
            String mins = stoppage.getText().toString().trim();
            int miness = 0;
            if (!mins.equals("")) {
                miness = Integer.parseInt(mins);
                miness = miness * 60;
            }
            query.append("&");
            query.append("stoppage=" + (mins.equals("") ? "600" : miness));
        }
        /*
		 * Check Box Stoppage End
		 */
		
		/*
		 * Check Box Over Speed Start
		 */
        CheckBox cbOverspeed = (CheckBox) findViewById(R.id.checkBoxOverSpeed_route);
        if (cbOverspeed.isChecked()) {
            query.append("&");
            query.append("cboverspeed=true");
            EditText overspeed = (EditText) findViewById(R.id.editTextOverSpeed_route);
            String speed = overspeed.getText().toString().trim();
            query.append("&");
            // A blank speed sends 60. Any other text is sent as typed, without parsing or
            // encoding.
            query.append("overspeed=" + (speed.equals("") ? "60" : speed));
        }
        /*
		 * Check Box Over Speed End
		 */
		
		/*
		 * Check Box Location Start
		 */
        CheckBox cbLocation = (CheckBox) findViewById(R.id.checkBoxLocation_route);
        // Whenever this box is checked, the fixed value location=4 is sent with the flag.
        if (cbLocation.isChecked())// location selected
        {
            query.append("&");
            query.append("cbLocation=true");
            query.append("&");
            query.append("location=4");
        }
        /*
		 * Check Box Site Start
		 */
        CheckBox cbSite = (CheckBox) findViewById(R.id.checkBoxSite_route);
        // The remaining boxes each add a single true flag, with no extra value.
        if (cbSite.isChecked()) {
            query.append("&");
            query.append("cbsite=true");
        }
        /*
		 * Check Box Locality Start
		 */
        CheckBox cbLocality = (CheckBox) findViewById(R.id.checkBoxLocality_route);
        if (cbLocality.isChecked()) {
            query.append("&");
            query.append("cblocality=true");
        }

        CheckBox cbRouteDevAll = (CheckBox) findViewById(R.id.checkBoxRouteDevAll_route);
        if (cbRouteDevAll.isChecked()) {
            query.append("&");
            query.append("cbrouteall=true");
        }

        CheckBox cbRouteDevAssigned = (CheckBox) findViewById(R.id.checkBoxRouteDevAssign_route);
        if (cbRouteDevAssigned.isChecked()) {
            query.append("&");
            query.append("cbroutespc=true");
        }

        CheckBox cbRstctdRouteEntry = (CheckBox) findViewById(R.id.checkBoxRestrictedRouteEntry_route);
        if (cbRstctdRouteEntry.isChecked()) {
            query.append("&");
            query.append("cbrouterst=true");
        }

        CheckBox cbNotReachable = (CheckBox) findViewById(R.id.checkBoxNotReachable_route);
        if (cbNotReachable.isChecked()) {
            query.append("&");
            query.append("cbnotreach=true");
        }

        query.append("&");
        // Spaces become "@@" before Uri.encode, which also encodes "@". For example, "Truck 12"
        // becomes "Truck@@12", which is sent as "Truck%40%4012".
        query.append("vehicle="
                + Uri.encode(myvehicleInfo.getVehicleName().replaceAll(" ", "@@")));
        query.append("&");
        // The offset from Utility.getCurrentTimezoneOffset is appended last, as given.
        query.append("tzone=" + Utility.getCurrentTimezoneOffset());

        return query.toString();
    }

    /**
     * Hides the soft keyboard for the focused view before a dialog opens. It does nothing when no
     * view has focus.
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
     * The month is 0-based, as DatePicker delivers it and GregorianCalendar expects, so it passes
     * through unchanged. The time is midnight in the default time zone.
     */
    public Date mdy_to_date(int day, int month, int year) {
        Date ret;
        GregorianCalendar gc;

        gc = new GregorianCalendar(year, month, day);
        ret = gc.getTime();

        return ret;
    }


    /**
     * Creates a new formatter on each call. Locale.ENGLISH gives English month names for MMM on
     * any device. The formatter uses the same default time zone as mdy_to_date, so the day does
     * not shift.
     */
    public String date_to_str(Date d, String date_fmt) {
        SimpleDateFormat sdf;
        String ret;

        sdf = new SimpleDateFormat(date_fmt, Locale.ENGLISH);
        ret = sdf.format(d);

        return ret;
    }



    /**
     * Must be shown from this activity because it casts getActivity() to it. If selectionType is
     * 0, no date is stored, but the time dialog still opens with type 0 and onTimeSet ignores the
     * result.
     */
    public static class StartDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            RouteMapperOsmNinja a = (RouteMapperOsmNinja) getActivity();
            Dialog datePicker = new DatePickerDialog(a, this,
                    a.startYear, a.startMonth, a.startDay);
            return datePicker;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            RouteMapperOsmNinja a = (RouteMapperOsmNinja) getActivity();
            a.startYear = year;
            a.startMonth = month;
            a.startDay = day;

            String date = "";
            switch (a.selectionType) {
                case 1:
                    a.fromDate = a.mdy_to_date(day, month, year);
                    date = a.date_to_str(a.fromDate, "dd-MMM-yyyy");
                    a.fromtxt.setText(date);
                    break;
                case 2:
                    a.toDate = a.mdy_to_date(day, month, year);
                    date = a.date_to_str(a.toDate, "dd-MMM-yyyy");
                    a.totext.setText(date);
                    break;
            }
            // Every date pick opens a time pick for the same field, so a date and its time are
            // chosen together.
            DialogFragment newFragment = new TimePickerFragment1().setselectiontype(a.selectionType);
            newFragment.show(getFragmentManager(), "time");

        }

    }

    /**
     * Fills fmin or tmin on the host activity according to the selection type set before it is
     * shown. Type 0 changes nothing.
     */
    public static class TimePickerFragment1 extends DialogFragment implements
            TimePickerDialog.OnTimeSetListener {
        private int selectiontype = 0;// 1 => fromtime, 2=>totime

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // false gives a 12-hour display with AM/PM, but onTimeSet still receives hours from 0
            // to 23. For example, 2:05 PM is stored as "14:5".
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    false);
        }

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            RouteMapperOsmNinja a = (RouteMapperOsmNinja) getActivity();
            LogUtils.debug("selectiontype", "" + selectiontype);
            switch (this.selectiontype) {
                case 1:
                    a.fmin = hourOfDay + ":" + minute;
                    LogUtils.debug("fmin = ", a.fmin);
                    a.timefromtxt.setText(a.fmin);
                    break;
                case 2:
                    a.tmin = hourOfDay + ":" + minute;
                    LogUtils.debug("tmin = ", a.tmin);
                    a.timetotxt.setText(a.tmin);
                    break;
            }
        }

        /**
         * Returns this so it can be chained directly onto the constructor when the fragment is
         * created.
         */
        public TimePickerFragment1 setselectiontype(int selectiontype) {
            this.selectiontype = selectiontype;
            return this;
        }
    }

    /**
     * Converts both GeoPoints to LatLng and returns the float from Utility.setTheBearingForLatLng
     * for the move from the first point to the second.
     */
    private float getTheBearing(GeoPoint markerFirstPos, GeoPoint markerSecondPos) {
        return Utility.setTheBearingForLatLng(new LatLng(markerFirstPos.getLatitude(), markerFirstPos.getLongitude())
                , new LatLng(markerSecondPos.getLatitude(), markerSecondPos.getLongitude()));
    }


}
