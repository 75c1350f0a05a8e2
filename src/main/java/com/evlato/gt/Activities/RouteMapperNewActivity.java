/*
 * Replays a vehicle's recorded route on a Google map for a chosen date and time range. The user
 * picks From and To dates with StartDatePicker, which then opens TimePickerFragment1. Both pickers
 * write into static fields, which the view button checks before GetEventDataProcess builds a query
 * with GetQueryString and fetches on a background thread. The reply's parallel JSON arrays are
 * stored in fields, and a message to customHandler switches the screen to the map through
 * showhidepanel. The play button then drives updateTimerThread through StartMap and StopMap,
 * drawing one segment per tick, and the chart button plots the fetched speeds against time in a
 * dialog.
 */
package com.evlato.gt.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.anychart.APIlib;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.CategoryValueDataEntry;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Line;
import com.anychart.data.Mapping;
import com.anychart.data.Set;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleInfo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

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

/**
 * The activity is its own map callback: getMapAsync in onCreate hands the map back through
 * onMapReady. Until then gMap is null, and panel switching and playback use it without a check, so
 * they depend on the map having arrived first.
 */
public class RouteMapperNewActivity extends FragmentActivity implements OnMapReadyCallback {
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Thirteen drawable resource ids, filled in the constructor in a fixed slot order.
     */
    int[] MyArray = new int[13];
    public Context context;
    private ImageView fromcal;
    private GoogleMap gMap;
    private ImageView imagecontiner;
    /**
     * True while the map-type overlay is showing. Opening the overlay sets it, and each of the
     * ways to close the overlay clears it.
     */
    private boolean isOverlayOpen;
    /**
     * The moving vehicle marker. Each drawing tick removes it and adds a fresh rotated one, so at
     * most one vehicle marker is on the map. Event markers are added without being kept here, so
     * they stay until the map is cleared.
     */
    private Marker marker;
    private ImageView tocal;

    /**
     * Views of the speed chart dialog, looked up again each time showChartDialog builds a new
     * dialog.
     */
    private ProgressBar dialogRoute;
    private View white_strip;
    /**
     * Index of the next point updateTimerThread draws. It runs from 0 up to totLats, and reaching
     * totLats marks playback as finished.
     */
    private int curidx;
    /**
     * Number of fetched points, taken from the lats array; 0 before any fetch or when the reply
     * held no points.
     */
    private int totLats;
    /**
     * Delay in milliseconds between playback ticks, so a smaller value plays faster. The default
     * of 700 matches the seek bar's starting progress of 16.
     */
    private int routeMapperSpeed;
    /**
     * Parallel arrays from the server reply, all read with the same index curidx. The lats array
     * sets the count. If another array is shorter, that tick's get throws, the empty catch
     * swallows it, and the point is skipped.
     */
    private JSONArray lats;
    private JSONArray lngts;
    private JSONArray messages;
    private JSONArray events;
    private JSONArray speed;
    private JSONArray dtTime;
    private VehicleInfo myvehicleInfo;

    /**
     * 1 while the From date and time are being chosen, 2 for To. The tapped view sets it before
     * the date picker opens, and it is handed on to the time picker.
     */
    public static int selectionType;
    /**
     * Starting date of the next date picker, shared by the From and To pickers; onDateSet replaces
     * it with each pick.
     */
    static int startYear;
    static int startMonth;
    static int startDay;
    static Calendar c;

    // The date pickers start on today's date
    static {
        c = Calendar.getInstance();
        startYear = c.get(Calendar.YEAR);
        startMonth = c.get(Calendar.MONTH);
        startDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Picked dates at local midnight, built by mdy_to_date. Because they are static, they outlive
     * this activity instance and can be written by the static picker fragments.
     */
    public static Date fromDate;
    public static Date toDate;
    /**
     * Static so the static picker fragments can set their text; onCreate binds them again to the
     * current layout each time it runs.
     */
    private static TextView fromtxt;
    private static TextView totext;
    private static TextView timefromtxt;
    private static TextView timetotxt;
    /**
     * Times from TimePickerFragment1 as "hour:minute" without padding. They stay null until a time
     * is picked, and the view button checks for that.
     */
    private static String fmin;
    private static String tmin;
    FloatingActionButton back;
    FloatingActionButton maptype;
    FloatingActionButton chart;
    FloatingActionButton play;
    FloatingActionButton backmain;

    /**
     * Progress dialog shown during a fetch. customHandler closes it on an error, and
     * showhidepanel(true) closes it on success.
     */
    ProgressDialog process;
    FrameLayout overlayout;

    private AnyChartView anyChartView;
    View overlay;
    /**
     * The latest fetch thread; each valid press of the view button starts a new one.
     */
    public Thread getEventListThread;
    private Toolbar chart_toolbar;

    /**
     * Icon for the moving vehicle marker, built once in onCreate from the vehicle's type.
     */
    private BitmapDescriptor icon;
    /**
     * Built in the constructor with the no-argument Handler, so it runs on the thread that creates
     * the activity. It receives fetch results as messages and also runs the playback ticks.
     */
    private Handler customHandler;
    /**
     * One playback tick. It reposts itself on customHandler until every point has been drawn.
     */
    private Runnable updateTimerThread;

    /**
     * Starts playback at the first point with a 700 ms tick, and builds the handler and the tick
     * runnable. Neither touches a view until a message or tick arrives, so both can be made before
     * onCreate.
     */
    public RouteMapperNewActivity() {
        this.curidx = 0;
        this.totLats = 0;
        this.routeMapperSpeed = 700;
        this.MyArray[0] = R.drawable.geofence_101;
        this.MyArray[1] = R.drawable.geofence_102;
        this.MyArray[2] = R.drawable.geofence_103;
        this.MyArray[3] = R.drawable.geofence_104;
        this.MyArray[4] = R.drawable.geofence_105;
        this.MyArray[5] = R.drawable.geofence_106;
        this.MyArray[6] = R.drawable.geofence_108;
        this.MyArray[7] = R.drawable.geofence_110;
        this.MyArray[8] = R.drawable.geofence_111;
        this.MyArray[9] = R.drawable.geofence_114;
        this.MyArray[10] = R.drawable.geofence_115;
        this.MyArray[11] = R.drawable.geofence_116;
        this.MyArray[12] = R.drawable.geofences3;
        this.customHandler  = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // An arg1 of 0 carries an error or "no data" text in obj. Any other value means
                // points were stored and the map view should open; the fetch thread sets 1 only
                // when the lats array is non-empty.
                if (message.arg1 == 0) {
                    RouteMapperNewActivity.this.setProgressBarIndeterminateVisibility(false);
                    if (RouteMapperNewActivity.this.process != null || RouteMapperNewActivity.this.process.isShowing()) {
                        RouteMapperNewActivity.this.process.cancel();
                    }
                    // For example, a reply of "false" ends here and shows "No data found for this
                    // search criteria".
                    Utility.MessageBox((String) message.obj, RouteMapperNewActivity.this.getBaseContext());
                } else if (RouteMapperNewActivity.this.totLats > 0) {
                    // showhidepanel also clears the previous route from the map and cancels any
                    // playback tick still pending from earlier data.
                    RouteMapperNewActivity.this.showhidepanel(true);
                    try {
                        double lat = Double.parseDouble(RouteMapperNewActivity.this.lats.get(0).toString());
                        double lng = Double.parseDouble(RouteMapperNewActivity.this.lngts.get(0).toString());
                        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 11.0f);
                        RouteMapperNewActivity.this.gMap.animateCamera(cu);
                    } catch (Exception ce) {
                        Utility.MessageBox(ce.toString(), RouteMapperNewActivity.this.context);
                    }
                }
            }
        };
        this.updateTimerThread = new Runnable() {
            public void run() {
                // Once every point has been drawn, the index stays at the end and nothing is
                // reposted, so playback ends. StartMap then clears the map and replays from the
                // first point.
                if (RouteMapperNewActivity.this.curidx >= RouteMapperNewActivity.this.totLats) {
                    RouteMapperNewActivity.this.curidx = RouteMapperNewActivity.this.totLats;
                } else {
                    try {
                        // Read the current point, its event count and its message. A parse or
                        // index failure jumps to the empty catch; the index still advances, so
                        // that point is skipped and playback goes on.
                        double lat = Double.parseDouble(RouteMapperNewActivity.this.lats.get(RouteMapperNewActivity.this.curidx).toString());
                        double lng = Double.parseDouble(RouteMapperNewActivity.this.lngts.get(RouteMapperNewActivity.this.curidx).toString());
                        int events = Integer.parseInt(RouteMapperNewActivity.this.events.get(RouteMapperNewActivity.this.curidx).toString());
                        String msg = RouteMapperNewActivity.this.messages.get(RouteMapperNewActivity.this.curidx).toString();
                        LatLng point = new LatLng(lat, lng);

                        // A positive event count puts a labelled marker here. The message is split
                        // at its first "<br/>": "A<br/>B<br/>C" gives title "A" and snippet "B And
                        // C". With no "<br/>", or one at position 0, the whole message becomes the
                        // title and the snippet is empty.
                        if (events > 0) {
                            String title = msg;
                            String snippet = "";
                            int pos = title.indexOf("<br/>");
                            if (pos > 0) {
                                title = title.substring(0, pos);
                                snippet = msg.substring(pos + 5).replace("<br/>", " And ");
                            }
                            if (RouteMapperNewActivity.this.marker != null) {
                                RouteMapperNewActivity.this.marker.remove();
                            }
                            // The event marker is not kept in a field, so it stays on the map, and
                            // its info window opens at once.
                            RouteMapperNewActivity.this.gMap.addMarker(new MarkerOptions().position(point).title(title).snippet(snippet)).showInfoWindow();

                        }
                        // From the second point on, a black line is drawn from the previous point
                        // and the vehicle marker is moved. The first point gets no line and no
                        // vehicle marker, only the camera move.
                        if (RouteMapperNewActivity.this.curidx > 0) {
                            double lat2 = Double.parseDouble(RouteMapperNewActivity.this.lats.get(RouteMapperNewActivity.this.curidx - 1).toString());
                            double lng2 = Double.parseDouble(RouteMapperNewActivity.this.lngts.get(RouteMapperNewActivity.this.curidx - 1).toString());
                            LatLng fromPoint = new LatLng(lat2, lng2);
                            RouteMapperNewActivity.this.gMap.addPolyline(new PolylineOptions().add(fromPoint, point).width(4.0f).color(Color.BLACK).geodesic(true));
                            if (RouteMapperNewActivity.this.marker != null) {
                                RouteMapperNewActivity.this.marker.remove();
                            }
                            // Bearing in degrees east of true north from the previous point to
                            // this one. It rotates the icon so it faces the direction of travel.
                            float bearing = RouteMapperNewActivity.this.setTheBearingForLatLng(fromPoint, point);
                            // Keep the info window anchor at the top of the rotated vehicle icon
                            double radians = (((double) (-bearing)) * Math.PI) / 180.0d;
                            // Worked values: bearing 0 gives anchor (0.5, 0), the top centre.
                            // Bearing 90 gives radians of -π/2 and anchor (0, 0.5), the middle of
                            // the left edge. Bearing 180 gives (0.5, 1).
                            double anchorX = 0.5d + (Math.sin(radians) * 0.5d);
                            double anchorY = -((0.5d * Math.cos(radians)) - 0.5d);
                            RouteMapperNewActivity.this.marker = RouteMapperNewActivity.this.gMap.addMarker(new MarkerOptions().rotation(bearing).position(point).infoWindowAnchor((float) anchorX, (float) anchorY).icon(RouteMapperNewActivity.this.icon));

                        }
                        // The camera follows each drawn point without changing the zoom.
                        CameraUpdate cu = CameraUpdateFactory.newLatLng(point);
                        RouteMapperNewActivity.this.gMap.animateCamera(cu);
                    } catch (Exception ex) {

                    }
                    // Advance, then schedule the next tick with the current delay, so a change on
                    // the seek bar takes effect from the next point.
                    RouteMapperNewActivity.this.curidx++;
                    RouteMapperNewActivity.this.customHandler.postDelayed(this, (long) RouteMapperNewActivity.this.routeMapperSpeed);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.process != null || this.process.isShowing()) {
            this.process.dismiss();
        }
        // Removes any pending playback tick and any fetch message not yet delivered, so they are
        // not handled after the activity is destroyed.
        customHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns Location.bearingTo between the two points, which is the initial bearing in degrees
     * east of true north.
     */
    private float setTheBearingForLatLng(LatLng position1, LatLng position2) {
        Location startLocation = convertLatLngToLocation(position1);
        return startLocation.bearingTo(convertLatLngToLocation(position2));
    }
    /**
     * Wraps a LatLng in a Location so its bearing method can be used. The provider string is only
     * a label.
     */
    private Location convertLatLngToLocation(LatLng latLng) {
        Location location = new Location("axesLoc");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;


    }




    /**
     * Binds the views, checks Google Play services, wires every button and requests the map
     * asynchronously. The map cannot be used until onMapReady runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routemapper);
        MapsInitializer.initialize(this.getApplicationContext());

        this.context = getBaseContext();
        // The vehicle chosen elsewhere in the app. Its name, ids and type feed the query and the
        // marker icon without a null check, so it must be set before this screen opens.
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        this.setProgressBarIndeterminateVisibility(false);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        MapsInitializer.initialize(this.getApplicationContext());
        icon = VehicleIcons.bitmapDescriptorFromVector(context, myvehicleInfo.getVehtype(), myvehicleInfo);

        collapsingToolbarLayout.setTitle("Router Mapper");
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backtoolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteMapperNewActivity.this.finish();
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
        // Status 0 means the services are available. Otherwise, a recoverable problem gets the
        // services error dialog and any other problem gets a toast, and setup continues either
        // way.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext());
        maptype = (FloatingActionButton) findViewById(R.id.map_type_router);
        chart = (FloatingActionButton) findViewById(R.id.chart_router);
        overlayout = (FrameLayout) findViewById(R.id.overlayRouter);
        play = (FloatingActionButton) findViewById(R.id.router_map_play);
        // The play button's tag holds its state: "Start", "Pause" or "Resume". Its click handler
        // reads the tag to decide what to do.
        play.setTag("Start");
        if (status != 0) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            } else {
                Toast.makeText(this, "Please check your Google Play Services in order to run this app", Toast.LENGTH_LONG).show();
            }
        }
        // The map-type overlay starts hidden, and the map-type button opens it.
        overlayout.setVisibility(View.GONE);
        maptype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay layout is inflated into the frame only on first open and reused
                // after that. Its listeners are set again on each open, and each new listener
                // replaces the previous one.
                isOverlayOpen = true;
                overlayout = (FrameLayout) RouteMapperNewActivity.this.findViewById(R.id.overlayRouter);
                if (overlay == null) {
                    overlay = RouteMapperNewActivity.this.getLayoutInflater().inflate(R.layout.map_overlay, overlayout, true);
                }
                overlayout.setVisibility(View.VISIBLE);
                FloatingActionButton fab = (FloatingActionButton) RouteMapperNewActivity.this.overlay.findViewById(R.id.Fab_overlay);
                // While the overlay shows, the map-type and chart buttons are hidden. Each way out
                // shows the map-type button again, and shows the chart button only for advanced
                // users or login type 2.
                maptype.setVisibility(View.GONE);
                chart.setVisibility(View.GONE);
                RadioGroup rG = (RadioGroup) overlay.findViewById(R.id.maptype_overlay);
                RadioButton normal = (RadioButton) overlay.findViewById(R.id.radio_normal_overlay);
                RadioButton hybrid = (RadioButton) overlay.findViewById(R.id.radio_hybrid_overlay);
                RadioButton terrain = (RadioButton) overlay.findViewById(R.id.radio_terrain_overlay);
                RadioButton satellite = (RadioButton) overlay.findViewById(R.id.radio_satellite_overlay);
                normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each radio choice applies its map type and then closes the overlay in
                        // the same way as the others.
                        gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        isOverlayOpen = false;
                    }
                });
                hybrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        isOverlayOpen = false;
                    }
                });

                terrain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        isOverlayOpen = false;
                    }
                });

                satellite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        isOverlayOpen = false;
                    }
                });
                // Tapping the overlay background or its button closes the overlay without changing
                // the map type.
                overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        isOverlayOpen = false;
                    }
                });
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        isOverlayOpen = false;
                    }
                });
            }
        });
        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads speed and dtTime from the last fetch, so a fetch must have stored them
                // before the chart can be built.
                List<String> speed = RouteMapperNewActivity.this.getSpeedList();
                List<String> time = RouteMapperNewActivity.this.getTimeList();
                RouteMapperNewActivity.this.showChartDialog(speed, time);
            }
        });
        backmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteMapperNewActivity.this.finish();
            }
        });
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_routemapper)).getMapAsync(this);
        final SeekBar seekBar = (SeekBar) this.findViewById(R.id.seekBarRouteMapperSpeed);
        // Progress 16 gives the default delay of 700 ms.
        seekBar.setProgress(16);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progresValue = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progresValue = progress;
                // Delay = 1020 − 20 × progress. Progress 0 gives 1020 ms, 16 gives 700 ms and 40
                // gives 220 ms.
                RouteMapperNewActivity.this.routeMapperSpeed = 1020 - (progress * 20);
                LogUtils.debug("routemaper", "" + RouteMapperNewActivity.this.routeMapperSpeed);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // The same formula again on release, using the last progress the listener saw.
                RouteMapperNewActivity.this.routeMapperSpeed = 1020 - (this.progresValue * 20);
            }
        });
        // The calendar icon and the text beside it open the same picker. selectionType 1 sends the
        // result to the From side.
        this.fromcal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RouteMapperNewActivity.this.HideTheKeyboard();
                RouteMapperNewActivity.selectionType = 1;
                new StartDatePicker().show(RouteMapperNewActivity.this.getFragmentManager(), "start_date_picker");
            }
        });
        // The To side uses selectionType 2, and its text view does the same below.
        this.tocal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RouteMapperNewActivity.this.HideTheKeyboard();
                RouteMapperNewActivity.selectionType = 2;
                new StartDatePicker().show(RouteMapperNewActivity.this.getFragmentManager(), "end_date_picker");
            }
        });
        fromtxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RouteMapperNewActivity.this.HideTheKeyboard();
                RouteMapperNewActivity.selectionType = 1;
                new StartDatePicker().show(RouteMapperNewActivity.this.getFragmentManager(), "start_date_picker");
            }
        });
        totext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RouteMapperNewActivity.this.HideTheKeyboard();
                RouteMapperNewActivity.selectionType = 2;
                new StartDatePicker().show(RouteMapperNewActivity.this.getFragmentManager(), "end_date_picker");
            }
        });
        ((Button) this.findViewById(R.id.viewEvent_route)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Resets the play button to "Start" so that playback of newly fetched data begins
                // from the first press.
                RouteMapperNewActivity.this.play.setTag("Start");
                RouteMapperNewActivity.this.play.setImageDrawable(RouteMapperNewActivity.this.getResources().getDrawable(R.drawable.ic_play_arrow));
                // Fetch only when both dates and both times are set. Otherwise the first missing
                // piece is reported, checked in this order: both dates, then the To date, then the
                // From date, and last the times.
                if (RouteMapperNewActivity.toDate != null && RouteMapperNewActivity.fromDate != null && RouteMapperNewActivity.fmin != null && RouteMapperNewActivity.tmin != null) {
                    RouteMapperNewActivity.this.GetEventDataProcess();
                } else if (RouteMapperNewActivity.toDate == null && RouteMapperNewActivity.fromDate == null) {
                    Toast.makeText(RouteMapperNewActivity.this.context, "Please enter valid From Date and To Date", Toast.LENGTH_SHORT).show();
                } else if (RouteMapperNewActivity.toDate == null) {
                    Toast.makeText(RouteMapperNewActivity.this.context, "Please enter valid To Date", Toast.LENGTH_SHORT).show();
                } else if (RouteMapperNewActivity.fromDate == null) {
                    Toast.makeText(RouteMapperNewActivity.this.context, "Please enter valid From Date", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RouteMapperNewActivity.this.context, "Please enter valid From Time and To Time", Toast.LENGTH_SHORT).show();
                }
            }
        });
        back = (FloatingActionButton) findViewById(R.id.backRouter);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start and Resume both keep the screen on and call StartMap. Pause lets the
                // screen sleep and stops the ticks. StartMap itself decides from curidx whether to
                // continue or restart.
                if (view.getTag().equals("Start")) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setTag("Pause");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));
                    StartMap();

                } else if (view.getTag().equals("Pause")) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                    play.setTag("Resume");
                    StopMap();
                } else if (view.getTag().equals("Resume")) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setTag("Pause");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));
                    StartMap();


                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back to the search panel resets the speed to its default in both the field
                // and the seek bar.
                RouteMapperNewActivity.this.routeMapperSpeed = 700;
                seekBar.setProgress(16);
                RouteMapperNewActivity.this.showhidepanel(false);
            }
        });
    }

    /**
     * Builds a new full-screen dialog without a title on each call, fills its chart, and closes it
     * from the toolbar's back arrow.
     */
    private void showChartDialog(List<String> speed, List<String> time) {

        final Dialog dialog = new Dialog(RouteMapperNewActivity.this, R.style.Theme_Transparent2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.speed_chart);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the screen behind the dialog is not blurred.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        dialogWindow.setAttributes(lp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        chart_toolbar = dialog.findViewById(R.id.toolbar);
        dialogRoute = (ProgressBar) dialog.findViewById(R.id.progressbarRoute);
        white_strip = dialog.findViewById(R.id.white_strip);
        anyChartView = (AnyChartView) dialog.findViewById(R.id.anyChartView);
        setupChart(speed, time);

        chart_toolbar.setTitle("");
        chart_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        chart_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();


                }

            }
        });

        dialog.show();
    }

    /**
     * Draws one line chart of speed against time in the dialog's chart view. The view is made
     * active in APIlib first, so the chart built next is bound to it.
     */
    private void setupChart(List<String> speed_list, List<String> time_list) {
        APIlib.getInstance().setActiveAnyChartView(anyChartView);
        Cartesian cartesian = AnyChart.line();
        cartesian.animation(true);

        cartesian.legend(false);
        cartesian.label(false);
        cartesian.tooltip().allowLeaveChart(false);
        cartesian.tooltip().allowLeaveScreen(false);
        cartesian.tooltip().allowLeaveStage(false);
        cartesian.tooltip().disablePointerEvents(false);
        cartesian.tooltip().titleFormat("Date : {%value}");
        cartesian.tooltip().title(false);
        cartesian.tooltip().separator(false);
        cartesian.tooltip().positionMode("point");
        cartesian.tooltip().format("Date: {%category} \\nSpeed: {%value} Km/Hr");
        cartesian.padding(10d, 20d, 5d, 20d);
        cartesian.crosshair().enabled(true);
        cartesian.crosshair().xLabel(false);
        cartesian.crosshair().yLabel(false);

        cartesian.yAxis(true).title("Speed of the Vehicle (Km/Hr)");
        cartesian.xAxis(true).labels().padding(5d, 5d, 5d, 5d);
        cartesian.xAxis(true).labels().enabled(true);

        // Only speeds above 25 are plotted. Each entry's x is its index in the full list, and its
        // category is the matching time, which the tooltip shows as the date. For speeds [10, 30,
        // 40], only indexes 1 and 2 appear.
        List<DataEntry> seriesData = new ArrayList<>();
        for (int i = 0; i < speed_list.size(); i++) {

            int data = Integer.parseInt(speed_list.get(i));
            if (data > 25) {
                seriesData.add(new CategoryValueDataEntry(String.valueOf(i), time_list.get(i), Integer.valueOf(Integer.parseInt(speed_list.get(i)))));
            }
        }

        Set set = Set.instantiate();
        set.data(seriesData);
        // Only the "value" mapping is given to the line series.
        Mapping series1Mapping = set.mapAs("{ x: 'x', value: 'value' }");
        set.mapAs("{ x: 'x', value: 'value2' }");
        set.mapAs("{ x: 'x', value: 'value3' }");

        Line series1 = cartesian.line(series1Mapping);
        series1.labels(false);
        series1.stroke("#69B9EE");
        cartesian.legend().enabled(false);

        // Once the chart is set, the chart view is shown and the dialog's progress bar is hidden.
        anyChartView.setVisibility(View.VISIBLE);
        dialogRoute.setVisibility(View.GONE);
        white_strip.setVisibility(View.VISIBLE);
        anyChartView.setChart(cartesian);
    }

    /**
     * Each date string from the reply loses its last four characters, so a 20-character string
     * keeps its first 16. An entry that fails to read is logged and left out.
     */
    private List<String> getTimeList() {
        List<String> time = new ArrayList<>();
        for (int i = 0; i < dtTime.length(); i++) {
            try {
                int dt = dtTime.get(i).toString().length();
                time.add(dtTime.get(i).toString().substring(0, dt - 4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * Speeds as strings, in reply order. An entry that fails to read is logged and left out.
     */
    private List<String> getSpeedList() {
        List<String> spd = new ArrayList<>();
        for (int i = 0; i < speed.length(); i++) {
            try {
                spd.add(speed.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return spd;
    }


    /**
     * Builds the URL query from the vehicle, the picked range and the option checkboxes. Each
     * checked option adds a flag, and some also add a value. It is called from the fetch thread,
     * inside that thread's try.
     */
    public String GetQueryString() {
        StringBuilder parameters = new StringBuilder();
        parameters.append("cid=");
        parameters.append(this.myvehicleInfo.getCompanyId());
        parameters.append("&");
        parameters.append("vehicleid=");
        parameters.append(this.myvehicleInfo.getVehicleWebID());
        parameters.append("&");
        parameters.append("fdate=");
        // Dates are sent as day/month/year, with a two-digit day and month.
        parameters.append(date_to_str(fromDate, "dd/MM/yyyy"));
        // fmin and tmin are "H:m" strings from the time picker; the view button asks for both
        // before fetching.
        parameters.append("&fmin=" + fmin);
        parameters.append("&");
        parameters.append("tdate=");
        parameters.append(date_to_str(toDate, "dd/MM/yyyy"));
        parameters.append("&tmin=" + tmin);
        parameters.append("&");
        parameters.append("rtime=10&freq=2");
        // Stoppage is typed in minutes and sent in seconds, so "15" becomes 900. An empty box
        // sends 600.
        if (((CheckBox) findViewById(R.id.checkBoxStoppage_route)).isChecked()) {
            parameters.append("&");
            parameters.append("cbstoppage=true");
            String stoppages = ((EditText) findViewById(R.id.editTextStoppage_route)).getText().toString().trim();
            parameters.append("&");
            StringBuilder append = new StringBuilder().append("stoppage=");
            if (stoppages.equals("")) {
                stoppages = "600";
            } else {
                stoppages = String.valueOf(Integer.parseInt(stoppages) * 60);
            }
            parameters.append(append.append(stoppages).toString());
        }
        if (((CheckBox) findViewById(R.id.checkBoxOverSpeed_route)).isChecked()) {
            parameters.append("&");
            parameters.append("cboverspeed=true");
            String overspeed = ((EditText) findViewById(R.id.editTextOverSpeed_route)).getText().toString().trim();
            parameters.append("&");
            StringBuilder append2 = new StringBuilder().append("overspeed=");
            // Overspeed is sent as typed, and an empty box sends 60.
            if (overspeed.equals("")) {
                overspeed = "60";
            }
            parameters.append(append2.append(overspeed).toString());
        }
        // The location option adds a fixed value with its flag. The site, locality, route and
        // reachability options add only a flag.
        if (((CheckBox) findViewById(R.id.checkBoxLocation_route)).isChecked()) {
            parameters.append("&");
            parameters.append("cbLocation=true");
            parameters.append("&");
            parameters.append("location=4");
        }
        if (((CheckBox) findViewById(R.id.checkBoxSite_route)).isChecked()) {
            parameters.append("&");
            parameters.append("cbsite=true");
        }
        if (((CheckBox) findViewById(R.id.checkBoxLocality_route)).isChecked()) {
            parameters.append("&");
            parameters.append("cblocality=true");
        }
        if (((CheckBox) findViewById(R.id.checkBoxRouteDevAll_route)).isChecked()) {
            parameters.append("&");
            parameters.append("cbrouteall=true");
        }
        if (((CheckBox) findViewById(R.id.checkBoxRouteDevAssign_route)).isChecked()) {
            parameters.append("&");
            parameters.append("cbroutespc=true");
        }
        if (((CheckBox) findViewById(R.id.checkBoxRestrictedRouteEntry_route)).isChecked()) {
            parameters.append("&");
            parameters.append("cbrouterst=true");
        }
        if (((CheckBox) findViewById(R.id.checkBoxNotReachable_route)).isChecked()) {
            parameters.append("&");
            parameters.append("cbnotreach=true");
        }
        parameters.append("&");
        // Spaces in the vehicle name are sent as "@@", then the name is URL-encoded. For example,
        // "AB 12" is sent as "AB%40%4012".
        parameters.append("vehicle=").append(Uri.encode(this.myvehicleInfo.getVehicleName().replaceAll(" ", "@@")));
        parameters.append("&");
        parameters.append("tzone=").append(Utility.getCurrentTimezoneOffset());
        return parameters.toString();
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then fetches and parses the route on a new
     * thread. The result reaches the main thread only as a message to customHandler.
     */
    public void GetEventDataProcess() {
        this.setProgressBarIndeterminateVisibility(true);
        process.setIndeterminate(true);
        process.setCancelable(false);
        process.setMessage(" Please Wait...");
        process.show();

        {
            getEventListThread = new Thread() {
                public void run() {
                    // Holds the whole response, read line by line and joined without line breaks.
                    StringBuilder builder = new StringBuilder();
                    Message message = new Message();
                    String queryString = "";
                    HttpURLConnection connection = null;
                    BufferedReader reader = null;
                    try {
                        // The query is built here, inside the try. A non-numeric stoppage value
                        // therefore throws into the catch below and is reported as a fetch error.
                        URL url = new URL(Gtropy.Url_Path + "axestrack/getroutemap/?" + RouteMapperNewActivity.this.GetQueryString());
                        LogUtils.debug("url", url.toString());
                        connection = (HttpURLConnection) url.openConnection();
                        // HttpURLConnection's getInputStream throws for an HTTP error status, so
                        // that case also ends in the fetch error message.
                        InputStream in = connection.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(in));
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            builder.append(line);
                        }
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e2) {
                        e2.printStackTrace();
                        message.obj = "Exception Occured while fetching the data!";
                        message.arg1 = 0;
                        RouteMapperNewActivity.this.customHandler.sendMessage(message);
                        return;
                    } finally {
                        // Closes the reader and connection on both paths, and it runs before the
                        // error return as well.
                        Utility.closeResponse(reader, connection);
                    }
                    try {
                        LogUtils.debug("ROUTERMAP", builder.toString());
                        queryString = builder.toString();
                        // A reply of "false" or an empty body shows the "No data found" text.
                        if (queryString.equals("false") || queryString.length() == 0) {
                            message.obj = "No data found for this search criteria";
                            message.arg1 = 0;
                        } else {
                            // The reply must hold the arrays lats, lngts, msg, events, speeds and
                            // dates. A missing one throws JSONException, which is reported as a
                            // fetch error.
                            JSONObject jobj = new JSONObject(builder.toString());
                            JSONArray lats = jobj.getJSONArray("lats");
                            int totlats = lats.length();
                            // An empty lats array keeps arg1 at 0 with the "no data" text. The
                            // empty arrays still replace the old ones, and totLats becomes 0.
                            if (totlats == 0) {
                                message.obj = "No data found for this search criteria";
                                message.arg1 = 0;
                            }
                            RouteMapperNewActivity.this.lats = jobj.getJSONArray("lats");
                            RouteMapperNewActivity.this.lngts = jobj.getJSONArray("lngts");
                            RouteMapperNewActivity.this.messages = jobj.getJSONArray("msg");
                            RouteMapperNewActivity.this.events = jobj.getJSONArray("events");
                            RouteMapperNewActivity.this.speed = jobj.getJSONArray("speeds");
                            RouteMapperNewActivity.this.dtTime = jobj.getJSONArray("dates");
                            // Playback of the new data starts at its first point.
                            RouteMapperNewActivity.this.curidx = 0;
                            RouteMapperNewActivity.this.totLats = RouteMapperNewActivity.this.lats.length();
                            if (totlats > 0) {
                                message.arg1 = 1;
                            }

                        }
                        // Sent for both the "no data" outcome and the success outcome.
                        RouteMapperNewActivity.this.customHandler.sendMessage(message);
                    } catch (JSONException e3) {
                        message.obj = "Exception Occured while fetching the data!";
                        message.arg1 = 0;
                        e3.printStackTrace();
                        RouteMapperNewActivity.this.customHandler.sendMessage(message);
                    }
                }
            };
            getEventListThread.start();
        }

    }


    /**
     * Switches between the search panel (false) and the map with its playback controls (true). It
     * first removes any pending playback tick. The map view also clears the map and closes the
     * progress dialog, and any failure is shown as a toast.
     */
    void showhidepanel(boolean visible) {
        try {
            NestedScrollView panelinfo = findViewById(R.id.scrollView);
            RelativeLayout divmap = findViewById(R.id.divmap);
            customHandler.removeCallbacks(updateTimerThread);
            if (visible) {
                setProgressBarIndeterminateVisibility(false);
                if (process.isShowing()) {
                    process.cancel();
                }
                gMap.clear();
                panelinfo.setVisibility(View.GONE);
                maptype.setVisibility(View.VISIBLE);
                divmap.setVisibility(View.VISIBLE);
                play.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                backmain.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                collapsingToolbarLayout.setVisibility(View.GONE);
                // The chart button appears only for advanced users or login type 2.
                if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                    chart.setVisibility(View.VISIBLE);
                }
            } else {
                panelinfo.setVisibility(View.VISIBLE);
                divmap.setVisibility(View.GONE);
                maptype.setVisibility(View.GONE);
                chart.setVisibility(View.GONE);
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
     * Called from onMapReady. With a map, it sets the normal map type and installs the custom info
     * window; without one, it shows an error toast.
     */
    void SetMap() {
        if (this.gMap == null) {
            if (this.gMap == null) {
                Toast.makeText(getApplicationContext(), "Sorry Unable To Load Route Map on your Phone, Google Map Error!", Toast.LENGTH_LONG).show();
            } else {
                this.gMap.clear();
            }
        } else {
            this.gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            this.gMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                // Inflates a fresh window for each marker, with the vehicle name as the heading.
                // If inflation fails, null is returned and the map falls back to getInfoContents,
                // which also returns null, so the default window shows.
                public View getInfoWindow(Marker marker) {
                    View v = null;
                    try {
                        v = ((LayoutInflater) RouteMapperNewActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_custom_marker_new, null);

                        TextView tv = (TextView) v.findViewById(R.id.title);
                        TextView loc = (TextView) v.findViewById(R.id.loc);
                        ImageView imgalert = v.findViewById(R.id.imagealert);
                        CardView inner_card=v.findViewById(R.id.inner_card);
                        utils.setDrawable(RouteMapperNewActivity.this,imgalert,R.drawable.switch50);
                        // Theme 0 gets dark colours, and any other value gets light ones. In both
                        // cases, user type "2" outside a dealer login turns the heading yellow.
                        if (GtropyLocationApplication.getThemenew(context) == 0) {
                            inner_card.setCardBackgroundColor(Color.parseColor("#1B1D23"));
                            tv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_dark));
                            loc.setTextColor(Color.parseColor("#FFFFFF"));
                            tv.setTextColor(Color.parseColor("#FFFFFF"));
                            if (GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                                tv.setTextColor(Color.parseColor("#F5BE17"));
                            }
                        }
                        else{
                            inner_card.setCardBackgroundColor(Color.parseColor("#F2F0F0"));
                            tv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_light));
                            loc.setTextColor(Color.parseColor("#193761"));
                            tv.setTextColor(Color.parseColor("#FFFFFF"));
                            if (GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                                tv.setTextColor(Color.parseColor("#F5BE17"));
                            }

                        }
                        tv.setText(myvehicleInfo.getVehicleName());
                        // Event markers show "title And snippet" under the name. The vehicle
                        // marker has no title, so its window shows only the vehicle name.
                        if (marker.getTitle() != null) {
                            loc.setText(marker.getTitle() + " And " + marker.getSnippet());
                        } else {
                            loc.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        LogUtils.debug("exc", String.valueOf(e.getMessage()));
                    }
                    return v;
                }

                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }

    /**
     * Continues from curidx. After a finished run, it clears the map and starts again at point 0.
     * The first tick runs after one delay, not at once.
     */
    void StartMap() {
        if (this.curidx >= this.totLats) {

            this.curidx = 0;
            this.gMap.clear();
        }

        this.customHandler.postDelayed(this.updateTimerThread, (long) this.routeMapperSpeed);
    }

    /**
     * Stops the ticks but keeps curidx and the drawn route, so StartMap resumes where playback
     * paused.
     */
    void StopMap() {
        this.customHandler.removeCallbacks(this.updateTimerThread);
    }

    /**
     * Formats with an English locale, so "MMM" gives a three-letter English month name whatever
     * the device language is.
     */
    public static String date_to_str(Date date, String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }

    /**
     * Returns local midnight of the given day. The month is zero-based, as in Calendar, which is
     * what DatePickerDialog delivers.
     */
    public static Date mdy_to_date(int day, int month, int year) {
        return new GregorianCalendar(year, month, day).getTime();
    }

    /**
     * Date dialog for both ends of the range. The static selectionType, as set when the dialog is
     * shown, decides which end receives the result.
     */
    public static class StartDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new DatePickerDialog(getActivity(), this, RouteMapperNewActivity.startYear, RouteMapperNewActivity.startMonth, RouteMapperNewActivity.startDay);
        }


        /**
         * Keeps the pick as the next dialog's starting date, then stores and shows it for the
         * chosen end, then opens the time picker for the same end.
         */
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            RouteMapperNewActivity.startYear = year;
            RouteMapperNewActivity.startMonth = monthOfYear;

            RouteMapperNewActivity.startDay = dayOfMonth;
            switch (RouteMapperNewActivity.selectionType) {
                case 1:
                    RouteMapperNewActivity.fromDate = RouteMapperNewActivity.mdy_to_date(dayOfMonth, monthOfYear, year);
                    RouteMapperNewActivity.fromtxt.setText(RouteMapperNewActivity.date_to_str(RouteMapperNewActivity.fromDate, "dd-MMM-yyyy"));
                    break;
                case 2:
                    RouteMapperNewActivity.toDate = RouteMapperNewActivity.mdy_to_date(dayOfMonth, monthOfYear, year);
                    RouteMapperNewActivity.totext.setText(RouteMapperNewActivity.date_to_str(RouteMapperNewActivity.toDate, "dd-MMM-yyyy"));
                    break;
            }
            // selectionType is copied into the time fragment, so a later change to the static
            // value does not redirect its result.
            new TimePickerFragment1().setselectiontype(RouteMapperNewActivity.selectionType).show(getFragmentManager(), "time");
        }
    }

    /**
     * Hides the soft keyboard from the focused view, if there is one, before a picker opens.
     */
    private void HideTheKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Time dialog that stores its result as fmin for type 1 or tmin for type 2. Any other type is
     * ignored.
     */
    public static class TimePickerFragment1 extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        private int selectiontype;

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            // The dialog opens on the current time in 12-hour display.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            return new TimePickerDialog(getActivity(), this, hour, min, false);
        }

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            LogUtils.debug("selectiontype", "" + this.selectiontype);
            switch (this.selectiontype) {
                case 1:
                    // No zero padding: 9 h 5 min becomes "9:5", and 14 h 30 min becomes "14:30".
                    RouteMapperNewActivity.fmin = hourOfDay + ":" + minute;
                    LogUtils.debug("fmin = ", RouteMapperNewActivity.fmin);
                    RouteMapperNewActivity.timefromtxt.setText(RouteMapperNewActivity.fmin);
                    break;
                case 2:
                    RouteMapperNewActivity.tmin = hourOfDay + ":" + minute;
                    LogUtils.debug("tmin = ", RouteMapperNewActivity.tmin);
                    RouteMapperNewActivity.timetotxt.setText(RouteMapperNewActivity.tmin);
                    break;
            }
        }

        /**
         * Returns this, so creating the fragment, setting its type and showing it can be chained
         * in one expression.
         */
        public TimePickerFragment1 setselectiontype(int selctiontype) {
            this.selectiontype = selctiontype;
            return this;
        }
    }

    /**
     * Wraps the base context with ViewPump, so views inflated by this activity pass through its
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Stores the map and configures it through SetMap; until this runs, gMap is null.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.gMap = googleMap;
        SetMap();
        if (this.gMap == null) {
            Toast.makeText(getApplicationContext(), "Unable To Create The Map!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A value entry that carries two extra named values, value2 and value3, beside its main value.
     */
    private class CustomDataEntry extends ValueDataEntry {
        CustomDataEntry(String x, Number value, Number value2, Number value3) {
            super(x, value);
            setValue("value2", value2);
            setValue("value3", value3);
        }
    }
}
