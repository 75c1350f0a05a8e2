/*
 * Lets the user choose a time range and report options for the current vehicle, downloads that
 * vehicle's route for the range, and replays it point by point on a map, with an optional
 * speed-over-time chart. Clicks on the filter form set the range flags and event toggles, the
 * static date and time picker dialogs write the static from/to fields, and GetQueryString turns
 * all of these into the request that GetEventDataProcess sends on a worker thread. The worker
 * stores six parallel JSON arrays, resets the playback index and posts a result to customHandler,
 * which switches to the map panel on success. Pressing play posts updateTimerThread, which draws
 * one point per run through the Home activity and reposts itself after routeMapperSpeed
 * milliseconds until every point is drawn. Views must be looked up by getIds before listeners, the
 * toolbar or initializations use them, and gMap stays null until onMapReady arrives.
 */
package com.evlato.gt.Fragments.Common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import androidx.fragment.app.Fragment;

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
import com.google.android.gms.common.ConnectionResult;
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
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.MapsModel;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the child map through onMapReady and handles every click on the filter form through its
 * own onClick, which handleListeners registers on each card and toggle.
 */
public class RouteMapperFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {
    FloatingActionButton play, chart;
    FloatingActionButton back;
    /**
     * The six arrays below are parallel: index i in each describes the same route point. The
     * download thread replaces all of them together, and playback, the chart and the label text
     * read them by the same index, so they must keep equal lengths.
     */
    private JSONArray lats;
    private JSONArray lngts;
    private JSONArray dtTime;
    private JSONArray speed;
    private JSONArray messages;
    private JSONArray events;
    /**
     * Read from the application class when the view is created; supplies the company id, vehicle
     * id and name used in the query, the info window title and the playback labels.
     */
    private VehicleInfo myvehicleInfo;
    FloatingActionButton maptype;

    /**
     * Static so the static StartDatePicker can read it: 1 means the dialog edits the from date and
     * time, 2 the to date and time. It must be set before the picker is shown.
     */
    public static int selectionType;
    FrameLayout overlayout;
    private static TextView totext;
    View overlay;
    private AnyChartView anyChartView;
    private ProgressBar dialogRoute;
    private View white_strip;
    private Toolbar chart_toolbar;
    private GoogleMap gMap;
    int MyArray[] = new int[13];
    /**
     * Index of the next point the playback step will draw. The download resets it to 0, each step
     * increments it, and pausing keeps it so Resume continues from the same point.
     */
    private int curidx = 0;
    /**
     * Number of downloaded points, taken from the latitude array; playback ends once curidx
     * reaches it.
     */
    private int totLats = 0;
    private Marker marker = null;
    public Thread getEventListThread;
    /**
     * Delay in milliseconds between playback steps. The seek bar maps progress p to 1020 - 20p, so
     * the default progress of 16 gives this same 700.
     */
    private int routeMapperSpeed = 700;

    /**
     * Set true while the map-type overlay is shown and false by every control that closes it.
     */
    private boolean isOverlayOpen;
    private View view;
    Toolbar toolbar;
    public Context context;

    private LinearLayout ll24Hr;
    private LinearLayout llSevendays;
    private LinearLayout llOneMonth;
    private LinearLayout llCustom;
    private LinearLayout llFromDate;
    private LinearLayout llToDate;

    private EditText etStoppage;
    private EditText etOverspeed;

    private TextView tvLocation;
    private TextView tvLocality;
    private TextView tvSite;
    private TextView tvRouteDevAll;
    private TextView tvRouteDevAssign;
    private TextView tvNotReachable;
    private TextView tvRestrictedRoute;

    /**
     * These labels are static so the static date and time picker classes can write the chosen
     * values onto the form without holding a reference to the fragment.
     */
    private static TextView tvFromDateMonthe;
    private static TextView tvFromYear;
    private static TextView tvFromHr;
    private static TextView tvFromMin;

    private static TextView tvToDateMonth;
    private static TextView tvToYear;
    private static TextView tvToHr;
    private static TextView tvToMin;

    private TextView tv24;
    private TextView tv07;
    private TextView tv01;

    private TextView tvHr;
    private TextView tvDays;
    private TextView tvMonth;
    private TextView tvPlus;
    private TextView tvAdd;
    private TextView tvCustom;
    private TextView tvTitleFrom;
    private TextView tvTitleTo;

    private TextView tvTitleHr;
    private TextView tvTitleMinute;
    private TextView tvTitleToHr;
    private TextView tvTitleToMin;
    private TextView tvTitleStoppage;
    private TextView tvTitleOverSpeed;
    private TextView tvTitlemin;
    private TextView tvTitleKmph;

    private TextView tvViewReport;


    CollapsingToolbarLayout collapsingToolbarLayout;
    private BitmapDescriptor icon;

    private CardView firstCard;
    private CardView timeCard;

    /**
     * At most one of the three range flags is true at a time, set by onClick. When all three are
     * false, GetQueryString builds a custom range from fromDate and toDate.
     */
    private boolean is24Hr = false;
    private boolean isSevenDay = false;
    private boolean isOneMonth = false;
    /**
     * Each event toggle flips on a tap in onClick and, when true, adds its own flag parameter to
     * the query; when false the parameter is left out entirely.
     */
    private boolean isLocation = false;
    private boolean isLocality = false;
    private boolean isSite = false;
    private boolean isRouteDevAll = false;
    private boolean isRouteDevAssign = false;
    private boolean isNotReachable = false;
    private boolean isRestrictedRoute = false;

    String downSpeed = "Please Wait ...";

    /**
     * Written only by StartDatePicker and cleared by the toolbar back button while the custom card
     * is shown; the View Report button requires both to be non-null for a custom range.
     */
    public static Date fromDate;
    public static Date toDate;

    private static TextView timefromtxt;
    private static TextView timetotxt;
    private static TextView fromtxt;

    private ImageView fromcal;
    private ImageView tocal;

    private ImageView imageContiner;

    /**
     * Evaluated once when the class loads. startYear, startMonth and startDay seed every date
     * picker and are overwritten with the last chosen date, so the next picker opens where the
     * user left off.
     */
    static Calendar c = Calendar.getInstance();
    static int startYear = c.get(Calendar.YEAR);
    static int startMonth = c.get(Calendar.MONTH);
    static int startDay = c.get(Calendar.DAY_OF_MONTH);

    private TextView vehicle_name;

    /**
     * fmin and tmin hold the picked from and to times as "H:m", unpadded, and are reset to null
     * whenever a new date is chosen for that end; GetQueryString then falls back to fminOne, the
     * current time recomputed on every query.
     */
    private static String fmin;
    private static String tmin;
    private static String fminOne;
    private MapsModel object;

    /**
     * Uses an English locale so month names from patterns such as "dd MMM" stay in English
     * whatever the device language is; the pattern "dd/MM/yyyy" gives the numeric form sent to the
     * server.
     */
    public static String date_to_str(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        return formatter.format(date).toString();
    }

    /**
     * Month is zero-based, as DatePicker supplies it, so month 0 is January; the result is local
     * midnight of that day because GregorianCalendar zeroes the time fields.
     */
    public static Date mdy_to_date(int day, int month, int year) {
        GregorianCalendar cal = new GregorianCalendar(year, month, day);
        return cal.getTime();
    }



    /**
     * Carries both the download result and the repeated playback steps. A message with arg1 0
     * reports failure and carries the text to show in obj; arg1 1 means the arrays are filled and
     * the route can be shown.
     */
    private Handler customHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Failure path: stops the activity spinner, closes the progress HUD and shows the
            // message text.
            if (msg.arg1 == 0) {
                //	Stop the refreshing icon progress bar here
                RouteMapperFragment.this.getActivity().setProgressBarIndeterminateVisibility(false);
                if (process.isShowing())
                    process.dismiss();
                Utility.MessageBox((String) msg.obj, RouteMapperFragment.this.getActivity().getBaseContext());
            } else {
                //	Data is available for display so populate the map here
                if (totLats > 0) {
                    ((Home) getActivity()).hideContainer();
                    ((Home) getActivity()).showPlaybackLayout();

                    // Switching panels first removes any pending playback step and clears the map,
                    // so an earlier route does not mix with the new one.
                    showhidepanel(true);
                    try {
                        // Centres the host's map on the first point at zoom level 11 before
                        // playback starts; a parse failure is reported in a message box instead.
                        double startLati = Double.parseDouble(lats.get(0).toString());
                        double startlongi = Double.parseDouble(lngts.get(0).toString());
                        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(startLati, startlongi), 11);
                        ((Home) getActivity()).setFirstLocation(center);
                    } catch (Exception e) {
                        Utility.MessageBox(e.toString(), RouteMapperFragment.this.context);
                    }

                }
            }
        }
    };

    /**
     * One playback step: reads point curidx, adds an event marker if the point has an event code,
     * then from the second point on draws the segment from the previous point, a speed and time
     * label and a vehicle marker turned to the travel bearing, and moves the camera there. It then
     * advances and reposts itself, reading routeMapperSpeed afresh each time, so a seek bar change
     * applies from the next step.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            // Leaves the index at the end and does not re-post, which ends the playback chain, so
            // the next StartMap clears the map. The play button goes back to Start.
            if (curidx >= totLats) {
                play.setTag("Start");
                play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                return;
            }


            // Any parse or drawing error is only printed; the index still advances below, so one
            // bad point is skipped instead of stopping the replay.
            try {
                //	Take required calculations to read values from array
                double lati = Double.parseDouble(lats.get(curidx).toString());
                double longi = Double.parseDouble(lngts.get(curidx).toString());
                int eventcodeCurrent = Integer.parseInt(events.get(curidx).toString());
                String messageCurrent = messages.get(curidx).toString();
                LatLng latLng = new LatLng(lati, longi);

                // A positive event code gets its own marker. If the message has "<br/>" after its
                // first character, the part before it becomes the title under the vehicle name and
                // the rest becomes the snippet, for example "Stop<br/>A<br/>B" gives title
                // "name\n(Stop)" and snippet "A And B". With no tag, or a tag at position 0, the
                // whole message is the title and the snippet is empty.
                if (eventcodeCurrent > 0) {
                    String msg = "";
                    int idx = messageCurrent.indexOf("<br/>");
                    if (idx > 0) {
                        String title = myvehicleInfo.getVehicleName() + "\n(" + messageCurrent.substring(0, idx) + ")";
                        // The offset of 5 skips the five characters of "<br/>" itself.
                        msg = messageCurrent.substring(idx + 5).replace("<br/>", " And ");
                        messageCurrent = title;
                    }

                    ((Home) getActivity()).addnewMarker(latLng, messageCurrent, msg);

                }

                // The first point has no predecessor, so no segment, bearing or vehicle marker is
                // drawn for it; only the camera moves.
                if (curidx > 0) {
                    double coordinate2Lati = Double.parseDouble(lats.get(curidx - 1).toString());
                    double coordinate2Longi = Double.parseDouble(lngts.get(curidx - 1).toString());
                    LatLng latLng1 = new LatLng(coordinate2Lati, coordinate2Longi);

                    ((Home) getActivity()).addPloyline(latLng1, latLng);
                    ((Home) getActivity()).addnewText(latLng, myvehicleInfo.getVehicleName(), getSpeedList().get(curidx) + "Km/Hr\n" + getTimeList().get(curidx));


                    // Bearing from the previous point to the current one in degrees east of true
                    // north, as Location.bearingTo returns, in the range -180 to 180.
                    float bearing = setTheBearingForLatLng(latLng1, latLng);

                    // The rotation is negated and turned into radians, then mapped to two values
                    // between 0 and 1 that are passed with the bearing to the host's addMarker.
                    // Bearing 0 gives c_lat 0.5 and c_lng 0; bearing 90 gives c_lat 0 and c_lng
                    // 0.5; bearing 180 gives c_lat 0.5 and c_lng 1.
                    double radRotation = -bearing * Math.PI / 180.0;
                    double c_lat = 0.5 * Math.sin(radRotation) + 0.5;
                    double c_lng = -(0.5 * Math.cos(radRotation) - 0.5);

                    ((Home) getActivity()).addMarker(bearing, latLng, c_lat, c_lng, icon, myvehicleInfo.getVehicleName());

                }

                // Follows the vehicle by moving the camera to the current point without changing
                // the zoom.
                CameraUpdate moveMaker = CameraUpdateFactory.newLatLng(latLng);
                ((Home) getActivity()).setFirstLocation(moveMaker);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Advancing and reposting sit outside the try, so playback continues after a failed
            // point and stops only through the end check at the top or removeCallbacks.
            curidx++;
            customHandler.postDelayed(this, routeMapperSpeed);
        }
    };

    public RouteMapperFragment() {
    }


    /**
     * Returns the bearing from the first argument to the second by wrapping both in Location
     * objects.
     */
    private float setTheBearingForLatLng(LatLng latLng, LatLng latLng1) {
        Location startLocation = convertLatLngToLocation(latLng);
        Location endLocation = convertLatLngToLocation(latLng1);
        return startLocation.bearingTo(endLocation);
    }

    private Location convertLatLngToLocation(LatLng latLng) {
        // The provider string only labels the Location; only latitude and longitude are set, and
        // those are all bearingTo needs.
        Location loc = new Location("axesLoc");
        loc.setLatitude(latLng.latitude);
        loc.setLongitude(latLng.longitude);
        return loc;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (process.isShowing()) {
                process.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        customHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Theme value 0 selects the dark layout and any other value the light layout; both must
        // contain the same view ids that getIds looks up.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0)
            view = inflater.inflate(R.layout.activity_routemapper, container, false);
        else
            view = inflater.inflate(R.layout.route_mapper_light_layout, container, false);
        // Order matters: getIds fills the view fields that handleListeners, setUpToolBar and
        // initializations all use, and initializations also creates the progress HUD that the
        // download needs.
        getIds(view);
        handleListeners();
        setUpToolBar();
        initializations();


        MapsInitializer.initialize(getActivity().getApplicationContext());
        context = getActivity().getBaseContext();
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();

        getActivity().setProgressBarIndeterminateVisibility(false);


        try {
            if (myvehicleInfo != null) {
                vehicle_name.setText(myvehicleInfo.getVehicleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // For user type "2" with a non-dealer login the vehicle name is drawn dark grey; the info
        // window in SetMap applies the same test to choose its title colour.
        if (GtropyLocationApplication.getUserType(context).equals("2")) {
            if (GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                vehicle_name.setTextColor(getResources().getColor(R.color.color_darkgrey));
            }
        }

        MapsInitializer.initialize(getActivity().getApplicationContext());
        try {
            // The vehicle icon depends on the vehicle type; any failure is only printed and leaves
            // icon null, and that null is what the playback marker then receives.
            icon = VehicleIcons.bitmapDescriptorFromVector(context, myvehicleInfo.getVehtype(), myvehicleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A Play Services problem only shows an error dialog or a toast; the rest of the setup
        // runs either way.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext());
        maptype = (FloatingActionButton) view.findViewById(R.id.map_type_router);
        chart = (FloatingActionButton) view.findViewById(R.id.chart_router);
        overlayout = (FrameLayout) view.findViewById(R.id.overlayRouter);


        play = (FloatingActionButton) view.findViewById(R.id.router_map_play);
        // The play button's tag holds its state, one of "Start", "Pause" or "Resume", and the
        // click handler below uses it to choose what to do.
        play.setTag("Start");

        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 0).show();
            } else {
                Toast.makeText(getActivity(), "Please check your Google Play Services in order to run this app", Toast.LENGTH_LONG).show();
            }
        }

        // The map-type overlay starts hidden and is filled only on the first tap of the map-type
        // button.
        overlayout.setVisibility(View.GONE);
        maptype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The overlay layout is inflated into overlayout once; with attachToRoot true,
                // inflate returns the container itself, so overlay is that FrameLayout and the
                // inner views are found through it. The listeners are set again on every open,
                // replacing the previous ones.
                isOverlayOpen = true;
                overlayout = (FrameLayout) view.findViewById(R.id.overlayRouter);
                if (overlay == null)
                    overlay = getLayoutInflater().inflate(R.layout.map_overlay, overlayout, true);
                overlayout.setVisibility(View.VISIBLE);
                final FloatingActionButton close = (FloatingActionButton) overlay.findViewById(R.id.Fab_overlay);
                maptype.setVisibility(View.GONE);
                chart.setVisibility(View.GONE);
                RadioGroup group = (RadioGroup) overlay.findViewById(R.id.maptype_overlay);
                final RadioButton normal = (RadioButton) overlay.findViewById(R.id.radio_normal_overlay);
                final RadioButton hybrid = (RadioButton) overlay.findViewById(R.id.radio_hybrid_overlay);
                final RadioButton terrain = (RadioButton) overlay.findViewById(R.id.radio_terrain_overlay);
                final RadioButton satellite = (RadioButton) overlay.findViewById(R.id.radio_satellite_overlay);


                // Each of the four radio buttons sets its map type on the fragment's own map and
                // closes the overlay; the chart button comes back only for an advanced user type
                // or login type 2, the same rule showhidepanel uses.
                normal.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        RouteMapperFragment.this.isOverlayOpen = false;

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
                        RouteMapperFragment.this.isOverlayOpen = false;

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
                        RouteMapperFragment.this.isOverlayOpen = false;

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
                        RouteMapperFragment.this.isOverlayOpen = false;

                    }
                });

                // Tapping the overlay's background closes it without changing the map type.
                overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        RouteMapperFragment.this.isOverlayOpen = false;

                    }
                });

                // The close button closes the overlay the same way as tapping its background.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        RouteMapperFragment.this.isOverlayOpen = false;

                    }
                });
            }
        });


        // Opens the speed chart for the route that was last downloaded; it needs the speed and
        // date arrays to be filled.
        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                List<String> stringList = getSpeedList();
                List<String> listTime = getTimeList();

                showChartDialog(stringList, listTime);

            }
        });


        // Progress 16 gives 1020 - 320 = 700 ms, matching the field's starting value. Lower
        // progress means a longer delay between steps, for example 0 gives 1020 ms and 50 gives 20
        // ms.
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBarRouteMapperSpeed);
        seekBar.setProgress(16);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                // Updated on every move, so the running playback picks up the new delay at its
                // next repost.
                routeMapperSpeed = 1020 - (progresValue * 20);
                LogUtils.debug("routemaper", routeMapperSpeed + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recomputed from the last value seen when the finger is lifted, giving the same
                // delay as onProgressChanged.
                routeMapperSpeed = 1020 - (progress * 20);
            }
        });


        back = (FloatingActionButton) view.findViewById(R.id.backRouter);


        // Start and Resume keep the screen on and post a playback step; Pause clears the flag and
        // removes the pending step while curidx stays put. StartMap rewinds only after a finished
        // run, so Resume carries on from the paused point.
        play.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (v.getTag().equals("Start")) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    play.setTag("Pause");
                    //set icon here for pause
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));

                    StartMap();

                } else if (v.getTag().equals("Pause")) {


                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                    play.setTag("Resume");
                    StopMap();
                } else if (v.getTag().equals("Resume")) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    play.setTag("Pause");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));

                    StartMap();
                }

            }
        });


        // Returns to the filter form. showhidepanel(false) also removes the pending playback step;
        // curidx is left as it is until the next download resets it.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // setProgress(16) calls the listener only when the bar was elsewhere, so the delay
                // for 16 is set here as well.
                routeMapperSpeed = 700;
                seekBar.setProgress(16);


                showhidepanel(false);

            }
        });

        return view;
    }


    /**
     * Public entry that opens the same speed chart as the chart button, built from the current
     * speed and date arrays.
     */
    public void onChartClick() {

        List<String> stringList = getSpeedList();
        List<String> listTime = getTimeList();

        showChartDialog(stringList, listTime);
    }

    /**
     * Opens a full-screen dialog holding the speed chart. The chart view, toolbar, progress bar
     * and strip fields are reassigned from this dialog on every call, so setupChart draws into the
     * dialog just opened; the toolbar's back arrow dismisses it.
     */
    public void showChartDialog(List<String> speed_list, final List<String> time_list) {


        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Transparent2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.speed_chart);

        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams winp = window.getAttributes();
        winp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit and keeps the other window flags as they were.
        winp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(winp);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        chart_toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);


        dialogRoute = (ProgressBar) dialog.findViewById(R.id.progressbarRoute);

        white_strip = dialog.findViewById(R.id.white_strip);
        anyChartView = (AnyChartView) dialog.findViewById(R.id.anyChartView);

        new HashMap<>();

        setupChart(speed_list, time_list);

        chart_toolbar.setTitle("");

        chart_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        chart_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds a line chart of speed over point index. setActiveAnyChartView is called first so the
     * chart calls that follow go to this dialog's AnyChartView and not to one created earlier.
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
        // In the tooltip, category is the trimmed time string and value the speed; the doubled
        // backslash puts the two characters backslash and n into the format string.
        cartesian.tooltip().format("Date: {%category} \\nSpeed: {%value} Km/Hr");


        // Padding is 10 at the top, 20 on the right, 5 at the bottom and 20 on the left.
        Double tp = 10.0;
        Double lr = 20.0;
        Double bm = 5.0;
        cartesian.padding(tp, lr, bm, lr);

        cartesian.crosshair().enabled(true);
        cartesian.crosshair().xLabel(false);
        cartesian.crosshair().yLabel(false);

        cartesian.yAxis(true).title("Speed of the Vehicle (Km/Hr)");


        cartesian.xAxis(true).labels().padding(bm, bm, bm, bm);
        cartesian.xAxis(true).labels().enabled(true);

        // Only points faster than 25 Km/Hr are plotted, and x is the point's index in the full
        // list, so slower stretches leave gaps: speeds "10", "40", "30" give entries with x "1"
        // and "2". A speed that is not a whole number makes Integer.parseInt throw here, and this
        // method does not catch it.
        List<DataEntry> seriesData = new ArrayList<>();
        for (int i = 0; i < speed_list.size(); i++) {
            // only speeds above 25 Km/Hr are plotted
            if (Integer.parseInt(speed_list.get(i)) > 25)
                seriesData.add(new CategoryValueDataEntry(String.valueOf(i), time_list.get(i), Integer.parseInt(speed_list.get(i))));
        }
        // The Set holds all entries; series1Mapping reads each entry's x and value fields, which
        // give the line's points.
        Set set = Set.instantiate();
        set.data(seriesData);
        Mapping series1Mapping = set.mapAs("{ x: 'x', value: 'value' }");
        set.mapAs("{ x: 'x', value: 'value2' }");
        set.mapAs("{ x: 'x', value: 'value3' }");

        Line series1 = cartesian.line(series1Mapping);
        series1.labels(false);
        series1.stroke("#69B9EE");

        cartesian.legend().enabled(false);

        // Once the chart is built the progress bar is hidden and the chart and strip are shown.
        anyChartView.setVisibility(View.VISIBLE);
        dialogRoute.setVisibility(View.GONE);
        white_strip.setVisibility(View.VISIBLE);

        anyChartView.setChart(cartesian);
    }

    private class CustomDataEntry extends ValueDataEntry {

        CustomDataEntry(String x, Number value, Number value2, Number value3) {
            super(x, value);
            setValue("value2", value2);
            setValue("value3", value3);
        }

    }

    /**
     * Removes the last four characters from each date string, so "abcdefgh" becomes "abcd". An
     * element that cannot be read is skipped, which shortens the list and shifts later indexes
     * away from the other arrays; a string shorter than four characters throws, which the
     * JSONException catch does not handle.
     */
    private List<String> getTimeList() {
        List<String> timeList = new ArrayList<>();
        for (int i = 0; i < dtTime.length(); i++) {
            try {
                int finalLength = dtTime.get(i).toString().length();
                timeList.add(dtTime.get(i).toString().substring(0, finalLength - 4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return timeList;
    }

    /**
     * Copies each speed as a string in array order; an element that cannot be read is skipped, so
     * the list can be shorter than the other arrays.
     */
    private List<String> getSpeedList() {
        List<String> speedList = new ArrayList<>();
        for (int i = 0; i < speed.length(); i++) {
            try {
                speedList.add(speed.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return speedList;

    }


    /**
     * Builds the query in a fixed order: company and vehicle ids, the range as fdate, fmin, tdate
     * and tmin, the fixed rtime and freq pair, the optional stoppage and overspeed thresholds, the
     * event flags, the vehicle name and the time zone. It runs on the download thread, reading the
     * range flags, the static date fields and the two text fields, and requires myvehicleInfo to
     * be set.
     */
    public String GetQueryString() {

        StringBuilder sb = new StringBuilder();

        sb.append("cid=");
        sb.append(myvehicleInfo.getCompanyId());
        sb.append("&");
        sb.append("vehicleid=");
        sb.append(myvehicleInfo.getVehicleWebID());

        // The current time as "H:m" without zero padding, for example 9:05 becomes "9:5"; every
        // preset range ends at this time today.
        Calendar fminOneCal = Calendar.getInstance();
        int hours = fminOneCal.get(Calendar.HOUR_OF_DAY);
        String minutes = fminOneCal.get(Calendar.MINUTE) + "";
        fminOne = hours + ":" + minutes;
        // Runs from this time yesterday to this time today, using the same time string for both
        // ends.
        if (is24Hr) {
            sb.append("&");
            sb.append("fdate=");
            sb.append(getYesterdayDateString(-1));

            sb.append("&fmin=" + fminOne);

            sb.append("&");
            sb.append("tdate=");
            sb.append(getCurrentDate());

            sb.append("&tmin=" + fminOne);
        } else if (isSevenDay) {
            int hrs = hours;
            String min = minutes;
            // The start is 12 hours back: at 15:40 the range is "3:40" to "15:40" today, at 9:40
            // it is "21:40" yesterday to "9:40" today.
            if (hrs >= 12)
                hrs = hrs - 12;
            else
                hrs = hrs + 12;


            String fmin = hrs + ":" + min;

            sb.append("&");
            sb.append("fdate=");
            // The start date moves back a day only when subtracting the hours crosses midnight.
            sb.append(hours >= 12 ? getCurrentDate() : getYesterdayDateString(-1));

            sb.append("&fmin=" + fmin);

            sb.append("&");
            sb.append("tdate=");
            sb.append(getCurrentDate());

            sb.append("&tmin=" + fminOne);
        } else if (isOneMonth) {
            int hrs = hours;
            String min = minutes;
            // Same as above with 6 hours: at 14:05 the range is "8:5" to "14:5" today, at 4:05 it
            // is "22:5" yesterday to "4:5" today.
            if (hrs >= 6)
                hrs = hrs - 6;
            else
                hrs = hrs + 18;


            String fmin = hrs + ":" + min;

            sb.append("&");
            sb.append("fdate=");
            sb.append(hours >= 6 ? getCurrentDate() : getYesterdayDateString(-1));

            sb.append("&fmin=" + fmin);

            sb.append("&");
            sb.append("tdate=");
            sb.append(getCurrentDate());

            sb.append("&tmin=" + fminOne);
        } else {

            sb.append("&");
            sb.append("fdate=");
            // Custom range. The dates are formatted dd/MM/yyyy, and the times are the fmin and
            // tmin strings from the time picker, or the current time when no time was picked.
            sb.append(date_to_str(fromDate, "dd/MM/yyyy"));

            sb.append("&fmin=" + (fmin != null ? fmin : fminOne));

            sb.append("&");
            sb.append("tdate=");
            sb.append(date_to_str(toDate, "dd/MM/yyyy"));

            sb.append("&tmin=" + (tmin != null ? tmin : fminOne));
        }

        LogUtils.debug("strings", String.valueOf(sb));


        // These two fixed parameters are sent with every request, whatever range or options were
        // chosen.
        sb.append("&");
        sb.append("rtime=10&freq=2");
        // An empty stoppage field leaves out both stoppage parameters. Otherwise the value is
        // multiplied by 60, so entering 10 sends cbstoppage=true&stoppage=600.
        String stoppageString = etStoppage.getText().toString().trim();
        String overspeedString = etOverspeed.getText().toString().trim();
        if (!stoppageString.equals("")) {
            sb.append("&");
            sb.append("cbstoppage=true");
            int stopageValue = Integer.parseInt(stoppageString) * 60;
            sb.append("&");
            sb.append("stoppage=" + (stoppageString.equals("") ? "600" : stopageValue));
        }
        // The overspeed value is sent as typed, so "80" adds cboverspeed=true&overspeed=80; an
        // empty field leaves both parameters out.
        if (!overspeedString.equals("")) {
            sb.append("&");
            sb.append("cboverspeed=true");
            sb.append("&");
            sb.append("overspeed=" + (overspeedString.equals("") ? "60" : overspeedString));
        }

        // The location toggle adds a second parameter with the fixed value 4 next to its flag; the
        // other toggles add only their flag.
        if (isLocation) {
            sb.append("&");
            sb.append("cbLocation=true");
            sb.append("&");
            sb.append("location=4");
        }

        if (isLocality) {
            sb.append("&");
            sb.append("cblocality=true");
        }
        if (isSite) {
            sb.append("&");
            sb.append("cbsite=true");
        }
        if (isRouteDevAll) {
            sb.append("&");
            sb.append("cbrouteall=true");
        }
        if (isRouteDevAssign) {
            sb.append("&");
            sb.append("cbroutespc=true");
        }
        if (isNotReachable) {
            sb.append("&");
            sb.append("cbnotreach=true");
        }
        if (isRestrictedRoute) {
            sb.append("&");
            sb.append("cbrouterst=true");
        }

        sb.append("&");
        sb.append("vehicle=");
        // Spaces in the vehicle name are sent as "@@", and the name is URL-encoded.
        sb.append(android.net.Uri.encode(myvehicleInfo.getVehicleName().replaceAll(" ", "@@")));
        sb.append("&");
        sb.append("tzone=");
        sb.append(Utility.getCurrentTimezoneOffset());
        return sb.toString();
    }
    /**
     * Created in initializations and shown by GetEventDataProcess; it is dismissed by the failure
     * path of customHandler, by showhidepanel(true) and by onDestroy.
     */
    KProgressHUD process;
    /**
     * Shows the progress HUD, then starts a worker thread that sends the query, reads the whole
     * response and reports back through customHandler. The HUD call sits in a try so a failure to
     * show it does not stop the download.
     */
    public void GetEventDataProcess() {

        try {
            getActivity().setProgressBarIndeterminateVisibility(true);//	Start the refreshing icon progress bar here

            process.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Runnable downloadRunnable = new Runnable() {
            public void run() {
                // Lines are joined with no separator, so the body is treated as a single string.
                StringBuilder builder1 = new StringBuilder();
                Message msgObj = new Message();                    //  Route details are downloaded on this background thread
                HttpURLConnection conn = null;
                BufferedReader reader = null;
                try {
                    URL url = null;
                    url = new URL(Gtropy.Url_Path + "axestrack/getroutemap/?" + GetQueryString());
                    LogUtils.debug("url", url.toString());
                    conn = (HttpURLConnection) url.openConnection();
                    InputStream inputStream = conn.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String inputLine;
                    while ((inputLine = reader.readLine()) != null) {
                        builder1.append(inputLine);
                    }
                } catch (Exception e) {
                    // A connection or read failure sends the generic failure message and returns;
                    // the finally block still closes the reader and connection first.
                    e.printStackTrace();
                    msgObj.arg1 = 0;
                    msgObj.obj = "Exception Occurred while fetching the data!";
                    customHandler.sendMessage(msgObj);
                    return;
                } finally {
                    Utility.closeResponse(reader, conn);
                }
                try {
                    String resultFromWeb = builder1.toString();
                    // A body of "false", an empty body or "Wrong Dates" in any letter case all end
                    // as the no-data message without touching the arrays.
                    if ((builder1.toString().equals("false")) || (resultFromWeb.length() == 0)) {
                        msgObj.arg1 = 0;
                        msgObj.obj = "No data found for this search criteria";
                    } else {
                        if (builder1.toString().equalsIgnoreCase("Wrong Dates")) {
                            msgObj.arg1 = 0;
                            msgObj.obj = "No data found for this search criteria";
                        } else {

                            JSONObject rootJSONObject = new JSONObject(builder1.toString());
                            JSONArray arrayCount = rootJSONObject.getJSONArray("lats");
                            // An empty latitude array sets the no-data message, yet the arrays
                            // below are still replaced; totLats then becomes 0, so arg1 stays 0
                            // and the message is shown.
                            if (arrayCount.length() == 0) {
                                msgObj.arg1 = 0;
                                msgObj.obj = "No data found for this search criteria";
                            }

                            // getJSONArray throws JSONException if any of the six keys is missing,
                            // which sends the generic failure message from the catch below.
                            lats = rootJSONObject.getJSONArray("lats");
                            lngts = rootJSONObject.getJSONArray("lngts");
                            messages = rootJSONObject.getJSONArray("msg");
                            events = rootJSONObject.getJSONArray("events");
                            speed = rootJSONObject.getJSONArray("speeds");
                            dtTime = rootJSONObject.getJSONArray("dates");


                            // Resetting the index before the message is sent means playback of the
                            // new route starts from its first point.
                            curidx = 0;
                            totLats = lats.length();

                            if (totLats > 0) {
                                msgObj.arg1 = 1;
                            }
                        }
                    }
                    //	We are finished here so send a result back in the main thread
                    customHandler.sendMessage(msgObj);
                } catch (JSONException e) {
                    msgObj.arg1 = 0;
                    msgObj.obj = "Exception Occurred while fetching the data!";
                    e.printStackTrace();
                    customHandler.sendMessage(msgObj);
                }
            }
        };
        // The thread is kept in a public field; it is only started here and never joined or
        // interrupted.
        getEventListThread = new Thread(downloadRunnable);
        getEventListThread.start();
    }

    /**
     * Switches between the map playback panel (true) and the filter form (false). Both branches
     * remove the pending playback step and hide divmap; the true branch also closes the HUD and
     * clears the fragment's map if it has arrived. Any exception is shown as a toast.
     */
    void showhidepanel(boolean showmap) {
        try {
            LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
            RelativeLayout divmap = (RelativeLayout) view.findViewById(R.id.divmap);
            customHandler.removeCallbacks(updateTimerThread);
            if (showmap) {
                getActivity().setProgressBarIndeterminateVisibility(false);
                if (process.isShowing())
                    process.dismiss();

                if (gMap != null) {
                    gMap.clear();
                }
                llContainer.setVisibility(View.GONE);
                maptype.setVisibility(View.VISIBLE);
                divmap.setVisibility(RelativeLayout.GONE);
                play.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                // The chart button is shown only for an advanced user type or login type 2; for
                // other users its visibility is left unchanged.
                if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                    chart.setVisibility(View.VISIBLE);
                }
            } else {
                llContainer.setVisibility(View.VISIBLE);
                divmap.setVisibility(RelativeLayout.GONE);
                maptype.setVisibility(View.GONE);
                chart.setVisibility(View.GONE);
                play.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);

            }
        } catch (Exception E) {
            Toast.makeText(context, E.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the fragment's map to normal type and installs a custom info window for its markers;
     * when the map is null only an error toast is shown.
     */
    void SetMap() {
        if (gMap == null) {
            if (gMap == null) {
                Toast.makeText(getActivity(), "Sorry Unable To Load Route Map on your Phone, Google Map Error!", Toast.LENGTH_LONG).show();

            } else
                gMap.clear();
        } else {
            gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Returning a full view from getInfoWindow replaces the whole window frame. If
            // building it throws, v may be null, and the Maps library then asks getInfoContents,
            // which returns null, so its default window is shown.
            gMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    View v = null;
                    try {
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        v = inflater.inflate(R.layout.view_custom_marker_new, null);
                        TextView title = (TextView) v.findViewById(R.id.title);
                        TextView loc = (TextView) v.findViewById(R.id.loc);
                        ImageView imagealert = (ImageView) v.findViewById(R.id.imagealert);
                        CardView inner_card = (CardView) v.findViewById(R.id.inner_card);
                        utils.setDrawable(getActivity(), imagealert, R.drawable.switch50);
                        // Theme 0 uses a dark card with white text and any other theme a light
                        // card with dark text; in both, user type "2" with a non-dealer login gets
                        // a yellow title, the same rule as the vehicle name colour.
                        if (GtropyLocationApplication.getThemenew(context) == 0) {
                            inner_card.setCardBackgroundColor(Color.parseColor("#1B1D23"));

                            title.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_dark));
                            loc.setTextColor(Color.parseColor("#FFFFFF"));
                            title.setTextColor(Color.parseColor("#FFFFFF"));

                            if (GtropyLocationApplication.getUserType(context).equals("2")) {
                                if (GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                                    title.setTextColor(Color.parseColor("#F5BE17"));
                                }
                            }
                        } else {
                            inner_card.setCardBackgroundColor(Color.parseColor("#F2F0F0"));
                            title.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_light));
                            loc.setTextColor(Color.parseColor("#193761"));
                            title.setTextColor(Color.parseColor("#FFFFFF"));
                            if (GtropyLocationApplication.getUserType(context).equals("2")) {
                                if (GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                                    title.setTextColor(Color.parseColor("#F5BE17"));
                                }
                            }
                        }

                        // The title line always shows the vehicle name; the marker's title and
                        // snippet are joined with " And " below it, and that line is hidden when
                        // the marker has no title.
                        title.setText(myvehicleInfo.getVehicleName());

                        if (marker.getTitle() != null)
                            loc.setText(marker.getTitle() + " And " + marker.getSnippet());
                        else
                            loc.setVisibility(View.GONE);
                    } catch (Exception e) {
                        LogUtils.debug("exc", String.valueOf(e.getMessage()));
                    }
                    return v;
                }

                @Override
                public View getInfoContents(Marker arg0) {
                    return null;
                }
            });
        }

    }

    /**
     * Called by the play button for both Start and Resume. The map must already have arrived when
     * a rewind happens, since gMap.clear is called on it.
     */
    public void StartMap() {
        // Clears the map and rewinds only when the index is at or past the point count, as after a
        // finished run.
        if (curidx >= totLats) {
            curidx = 0;
            gMap.clear();
        }
        // schedules the playback step that draws the next location
        customHandler.postDelayed(updateTimerThread, routeMapperSpeed);

    }

    /**
     * Removes only the pending playback step; curidx is kept so a later StartMap continues from
     * the same point.
     */
    public void StopMap() {
        customHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Hides the keyboard for whichever view currently has focus; with no focused view it does
     * nothing.
     */
    private void HideTheKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called by getMapAsync from initializations; until then gMap is null, and the map-type
     * buttons and the rewind in StartMap depend on it being set.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        SetMap();

        if (gMap == null) {
            Toast.makeText(getActivity(), "Unable To Create The Map!", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Requests the child map, applies theme backgrounds to the preset cards and event toggles,
     * fixes padding and bold type, reads the saved maps model and creates the progress HUD.
     * Padding is set after the backgrounds because setting a background drawable replaces a view's
     * padding with the drawable's own.
     */
    private void initializations() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map_routemapper);
        supportMapFragment.getMapAsync(this);

        if(GtropyLocationApplication.getThemenew(getActivity())==0){
            ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
            llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
            llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
            tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));

        }else{

            ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
            llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
            llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
            tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));

        }

        ll24Hr.setPadding(40, 40, 40, 40);
        llSevendays.setPadding(40, 40, 40, 40);
        llOneMonth.setPadding(40, 40, 40, 40);

        tvLocation.setPadding(0, 25, 0, 25);
        tvLocality.setPadding(0, 25, 0, 25);
        tvSite.setPadding(0, 25, 0, 25);
        tvRouteDevAll.setPadding(0, 25, 0, 25);
        tvRouteDevAssign.setPadding(0, 25, 0, 25);
        tvNotReachable.setPadding(0, 25, 0, 25);
        // The restricted-route toggle gets 40 by 30 padding here, while onClick gives it 50 by 30
        // after each tap.
        tvRestrictedRoute.setPadding(40, 30, 40, 30);


        tvLocation.setTypeface(null, Typeface.BOLD);
        tvLocality.setTypeface(null, Typeface.BOLD);
        tvSite.setTypeface(null, Typeface.BOLD);
        tvRouteDevAll.setTypeface(null, Typeface.BOLD);
        tvRouteDevAssign.setTypeface(null, Typeface.BOLD);
        tvNotReachable.setTypeface(null, Typeface.BOLD);
        tvRestrictedRoute.setTypeface(null, Typeface.BOLD);

        tvFromDateMonthe.setTypeface(null, Typeface.BOLD);
        tvFromYear.setTypeface(null, Typeface.BOLD);
        tvFromHr.setTypeface(null, Typeface.BOLD);
        tvFromMin.setTypeface(null, Typeface.BOLD);

        tvToDateMonth.setTypeface(null, Typeface.BOLD);
        tvToYear.setTypeface(null, Typeface.BOLD);
        tvToHr.setTypeface(null, Typeface.BOLD);
        tvToMin.setTypeface(null, Typeface.BOLD);

        tv24.setTypeface(null, Typeface.BOLD);
        tv07.setTypeface(null, Typeface.BOLD);
        tv01.setTypeface(null, Typeface.BOLD);

        tvHr.setTypeface(null, Typeface.BOLD);
        tvDays.setTypeface(null, Typeface.BOLD);
        tvMonth.setTypeface(null, Typeface.BOLD);
        tvPlus.setTypeface(null, Typeface.BOLD);
        tvAdd.setTypeface(null, Typeface.BOLD);
        tvCustom.setTypeface(null, Typeface.BOLD);

        tvTitleFrom.setTypeface(null, Typeface.BOLD);
        tvTitleTo.setTypeface(null, Typeface.BOLD);
        tvTitleHr.setTypeface(null, Typeface.BOLD);
        tvTitleMinute.setTypeface(null, Typeface.BOLD);
        tvTitleToHr.setTypeface(null, Typeface.BOLD);
        tvTitleToMin.setTypeface(null, Typeface.BOLD);
        tvTitleStoppage.setTypeface(null, Typeface.BOLD);
        tvTitleOverSpeed.setTypeface(null, Typeface.BOLD);
        tvTitlemin.setTypeface(null, Typeface.BOLD);
        tvTitleKmph.setTypeface(null, Typeface.BOLD);

        etStoppage.setTypeface(null, Typeface.BOLD);
        etOverspeed.setTypeface(null, Typeface.BOLD);


        // Keeps the soft keyboard hidden when the form first appears, so the two number fields do
        // not open it on their own.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        context = getActivity().getBaseContext();
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();

        getActivity().setProgressBarIndeterminateVisibility(false);

        // The model is read as JSON from the "Maps" preferences under the key "MyObject" and
        // converted with Gson; the stored string is also written to the debug log.
        SharedPreferences pref1 = getActivity().getSharedPreferences("Maps", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pref1.getString("MyObject", "");
        LogUtils.debug("VehicleList", "json ?" + json);
        object = gson.fromJson(json, MapsModel.class);
        LogUtils.debug("EventViewer", "Object ? " + object);

        // The HUD cannot be cancelled by the user, so only the code paths listed at the process
        // field close it.
        process = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false);

    }


    /**
     * The toolbar's back arrow leaves the screen through the Home activity when the custom time
     * card is not shown; when it is, the picked dates are cleared and the preset card comes back.
     * isShown is false also when an ancestor of the card is hidden.
     */
    private void setUpToolBar() {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backtoolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!timeCard.isShown()) {
                    ((Home) getActivity()).hideContainer();
                } else {
                    fromDate = null;
                    toDate = null;
                    firstCard.setVisibility(View.VISIBLE);
                    timeCard.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * Sends clicks on the preset cards, the custom card, both date rows, the seven event toggles
     * and the report button to this fragment's onClick.
     */
    private void handleListeners() {
        ll24Hr.setOnClickListener(this);
        llSevendays.setOnClickListener(this);
        llOneMonth.setOnClickListener(this);
        llCustom.setOnClickListener(this);
        llFromDate.setOnClickListener(this);
        llToDate.setOnClickListener(this);

        tvLocation.setOnClickListener(this);
        tvLocality.setOnClickListener(this);
        tvSite.setOnClickListener(this);
        tvRouteDevAll.setOnClickListener(this);
        tvRouteDevAssign.setOnClickListener(this);
        tvNotReachable.setOnClickListener(this);
        tvRestrictedRoute.setOnClickListener(this);
        tvViewReport.setOnClickListener(this);


    }


    /**
     * The three preset cards act as radio buttons that can all be off: choosing one highlights it,
     * resets the other two and clears their flags, and tapping the selected one again clears it.
     * With all three off the custom range is used.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_24_hr:
                if (!is24Hr) {
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0){
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    }else{
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_innser_gray_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }

                    is24Hr = true;
                    isSevenDay = false;
                    isOneMonth = false;
                } else {
                    is24Hr = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0){
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    }else{
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                }
                // Padding is set again because the background swaps above reset it.
                ll24Hr.setPadding(40, 40, 40, 40);
                llSevendays.setPadding(40, 40, 40, 40);
                llOneMonth.setPadding(40, 40, 40, 40);

                break;
            case R.id.ll_seven_days:
                if (!isSevenDay) {
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0){
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black_outer_sky));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    }else{
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_innser_gray_outer_sky));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }

                    is24Hr = false;
                    isSevenDay = true;
                    isOneMonth = false;
                } else {
                    isSevenDay = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0){
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    }else{
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }

                }
                ll24Hr.setPadding(40, 40, 40, 40);
                llSevendays.setPadding(40, 40, 40, 40);
                llOneMonth.setPadding(40, 40, 40, 40);

                break;
            case R.id.ll_one_month:
                if (!isOneMonth) {
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    } else {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_innser_gray_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }

                    isOneMonth = true;
                    is24Hr = false;
                    isSevenDay = false;
                } else {
                    isOneMonth = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0){
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    }else{
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }

                }
                ll24Hr.setPadding(40, 40, 40, 40);
                llSevendays.setPadding(40, 40, 40, 40);
                llOneMonth.setPadding(40, 40, 40, 40);
                break;

            // Choosing the custom range clears all three preset flags and swaps the preset card
            // for the date and time card.
            case R.id.ll_custom:
                if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                    llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                } else {
                    llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                }

                isOneMonth = false;
                is24Hr = false;
                isSevenDay = false;
                ll24Hr.setPadding(40, 40, 40, 40);
                llSevendays.setPadding(40, 40, 40, 40);
                llOneMonth.setPadding(40, 40, 40, 40);

                firstCard.setVisibility(View.GONE);
                timeCard.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_from_date:
                showDatePickerFrom();

                break;
            case R.id.ll_to_date:
                showDatePickerTo();

                break;

            // Each event toggle follows the same pattern: on gives a highlighted background with
            // white text, off restores the theme's default background and text colour, and the
            // padding is reapplied after the swap.
            case R.id.tv_location:
                if (!isLocation) {
                    tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isLocation = true;
                    tvLocation.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isLocation = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0){
                        tvLocation.setTextColor(getResources().getColor(R.color.white));

                        tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    }else{
                        tvLocation.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvLocation.setPadding(0, 25, 0, 25);

                break;
            case R.id.tv_locality:
                if (!isLocality) {
                    tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isLocality = true;
                    tvLocality.setTextColor(getResources().getColor(R.color.white));

                } else {
                    isLocality = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0){
                        tvLocality.setTextColor(getResources().getColor(R.color.white));
                        tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    }else{
                        tvLocality.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvLocality.setPadding(0, 25, 0, 25);

                break;
            case R.id.site:
                if (!isSite) {
                    tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isSite = true;
                    tvSite.setTextColor(getResources().getColor(R.color.white));

                } else {
                    isSite = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0){
                        tvSite.setTextColor(getResources().getColor(R.color.white));
                        tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    }else{
                        tvSite.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvSite.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_route_dev_all:
                if (!isRouteDevAll) {
                    tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isRouteDevAll = true;
                    tvRouteDevAll.setTextColor(getResources().getColor(R.color.white));

                } else {
                    isRouteDevAll = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0){
                        tvRouteDevAll.setTextColor(getResources().getColor(R.color.white));
                        tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    }else{
                        tvRouteDevAll.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvRouteDevAll.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_route_dev_assign:
                if (!isRouteDevAssign) {
                    tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isRouteDevAssign = true;
                    tvRouteDevAssign.setTextColor(getResources().getColor(R.color.white));

                } else {
                    isRouteDevAssign = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0){
                        tvRouteDevAssign.setTextColor(getResources().getColor(R.color.white));

                        tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    }else{
                        tvRouteDevAssign.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvRouteDevAssign.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_not_reachable:
                if (!isNotReachable) {
                    tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isNotReachable = true;
                    tvNotReachable.setTextColor(getResources().getColor(R.color.white));

                } else {
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0){
                        tvNotReachable.setTextColor(getResources().getColor(R.color.white));
                        tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    }else{
                        tvNotReachable.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                    isNotReachable = false;
                }
                tvNotReachable.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_restricted_route:
                if (!isRestrictedRoute) {
                    tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isRestrictedRoute = true;
                    tvRestrictedRoute.setTextColor(getResources().getColor(R.color.white));

                } else {
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0){
                        tvRestrictedRoute.setTextColor(getResources().getColor(R.color.white));
                        tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    }else{
                        tvRestrictedRoute.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }

                    isRestrictedRoute = false;
                }
                tvRestrictedRoute.setPadding(50, 30, 50, 30);
                break;
            // A preset range starts the download at once. A custom range needs both dates; the
            // times are optional and fall back to the current time in GetQueryString. The toast
            // names whichever date is missing.
            case R.id.tv_view_report:
                if(is24Hr){
                    GetEventDataProcess();
                }else if(isSevenDay){
                    GetEventDataProcess();
                }else if(isOneMonth){
                    GetEventDataProcess();
                }else{
                    if(toDate!=null && fromDate!=null){
                        GetEventDataProcess();
                    }else{
                        if(toDate==null && fromDate==null){
                            Toast.makeText(context, "Please enter valid From Date and To Date", Toast.LENGTH_SHORT).show();
                        }else if(toDate==null){
                            Toast.makeText(context, "Please enter valid To Date", Toast.LENGTH_SHORT).show();
                        }else if(fromDate==null){
                            Toast.makeText(context, "Please enter valid From Date", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;
        }
    }

    /**
     * Sets selectionType to 2 before showing the shared picker, so its result goes to the to
     * fields. The platform fragment manager is used because StartDatePicker extends
     * android.app.DialogFragment.
     */
    private void showDatePickerTo() {
        HideTheKeyboard();
        RouteMapperFragment.selectionType = 2;
        DialogFragment newFragment = new StartDatePicker();
        newFragment.show(getActivity().getFragmentManager(), "end_date_picker");
    }

    /**
     * Same as showDatePickerTo with selectionType 1, so the result goes to the from fields.
     */
    private void showDatePickerFrom() {
        HideTheKeyboard();
        RouteMapperFragment.selectionType = 1;
        DialogFragment newFragment = new StartDatePicker();
        newFragment.show(getActivity().getFragmentManager(), "start_date_picker");
    }

    /**
     * Looks up every view the form uses and restricts the stoppage and overspeed fields to numeric
     * input; it must run before any method that touches these fields.
     */
    private void getIds(View v) {
        firstCard = (CardView) v.findViewById(R.id.cv_top);
        timeCard = v.findViewById(R.id.cv_time);
        vehicle_name = (TextView) v.findViewById(R.id.vehicle_name);



        ll24Hr = (LinearLayout) v.findViewById(R.id.ll_24_hr);
        llSevendays = (LinearLayout) v.findViewById(R.id.ll_seven_days);
        llOneMonth = (LinearLayout) v.findViewById(R.id.ll_one_month);
        llCustom = (LinearLayout) v.findViewById(R.id.ll_custom);
        llFromDate = (LinearLayout) v.findViewById(R.id.ll_from_date);
        llToDate = (LinearLayout) v.findViewById(R.id.ll_to_date);

        etStoppage = (EditText) v.findViewById(R.id.et_stoppage);
        etOverspeed = (EditText) v.findViewById(R.id.et_overspeed);
        etStoppage.setInputType(InputType.TYPE_CLASS_NUMBER);
        etOverspeed.setInputType(InputType.TYPE_CLASS_NUMBER);

        tvFromDateMonthe = (TextView) v.findViewById(R.id.tv_from_date_monthe);
        tvFromYear = (TextView) v.findViewById(R.id.tv_from_year);
        tvFromHr = (TextView) v.findViewById(R.id.tv_from_hr);
        tvFromMin = (TextView) v.findViewById(R.id.tv_from_min);

        tvToDateMonth = (TextView) v.findViewById(R.id.tv_to_date_month);
        tvToYear = (TextView) v.findViewById(R.id.tv_to_year);
        tvToHr = (TextView) v.findViewById(R.id.tv_to_hr);
        tvToMin = (TextView) v.findViewById(R.id.tv_to_min);

        tvLocation = (TextView) v.findViewById(R.id.tv_location);
        tvLocality = (TextView) v.findViewById(R.id.tv_locality);
        tvSite = (TextView) v.findViewById(R.id.site);
        tvRouteDevAll = (TextView) v.findViewById(R.id.tv_route_dev_all);
        tvRouteDevAssign = (TextView) v.findViewById(R.id.tv_route_dev_assign);
        tvNotReachable = (TextView) v.findViewById(R.id.tv_not_reachable);
        tvRestrictedRoute = (TextView) v.findViewById(R.id.tv_restricted_route);

        tv24 = (TextView) v.findViewById(R.id.tv_24);
        tv07 = (TextView) v.findViewById(R.id.tv_07);
        tv01 = (TextView) v.findViewById(R.id.tv_01);


        tvHr = (TextView) v.findViewById(R.id.tv_hr);
        tvDays = (TextView) v.findViewById(R.id.tv_days);
        tvMonth = (TextView) v.findViewById(R.id.tv_month);
        tvPlus = (TextView) v.findViewById(R.id.tv_plus);
        tvAdd = (TextView) v.findViewById(R.id.tv_add);
        tvCustom = (TextView) v.findViewById(R.id.tv_custom);

        tvTitleFrom = (TextView) v.findViewById(R.id.tvTitleFrom);
        tvTitleTo = (TextView) v.findViewById(R.id.tvTitleTo);

        tvTitleHr = (TextView) v.findViewById(R.id.tvTitleHr);
        tvTitleMinute = (TextView) v.findViewById(R.id.tvTitleMinute);
        tvTitleToHr = (TextView) v.findViewById(R.id.tvTitleToHr);
        tvTitleToMin = (TextView) v.findViewById(R.id.tvTitleToMin);
        tvTitleStoppage = (TextView) v.findViewById(R.id.tvTitleStoppage);
        tvTitleOverSpeed = (TextView) v.findViewById(R.id.tvTitleOverSpeed);
        tvTitlemin = (TextView) v.findViewById(R.id.tvTitlemin);
        tvTitleKmph = (TextView) v.findViewById(R.id.tvTitleKmph);

        tvViewReport = (TextView)v.findViewById(R.id.tv_view_report);



    }

    private View setLayout(LayoutInflater inflater, ViewGroup container) {
        View layout;
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0)
            layout = inflater.inflate(R.layout.activity_routemapper, container, false);
        else
            layout = inflater.inflate(R.layout.route_mapper_light_layout, container, false);

        return layout;
    }

    /**
     * Date picker shared by both ends of the custom range. It keeps no reference to the fragment
     * and works only through the static fields, opening at the last date chosen.
     */
    public static class StartDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, startYear, startMonth, startDay);
        }

        /**
         * Stores the date at local midnight for the end chosen by selectionType, clears that end's
         * picked time, shows it as day and short month with the year, then opens the time picker
         * for the same end.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            startYear = year;
            startMonth = month;
            startDay = day;

            if (RouteMapperFragment.selectionType == 1) {
                RouteMapperFragment.fromDate = RouteMapperFragment.mdy_to_date(day, month, year);
                RouteMapperFragment.fmin = null;
                String dateFromDate = RouteMapperFragment.date_to_str(RouteMapperFragment.fromDate, "dd MMM");
                RouteMapperFragment.tvFromDateMonthe.setText(dateFromDate);
                // startYear was set to the chosen year above, so this shows the year just picked.
                RouteMapperFragment.tvFromYear.setText(" " + RouteMapperFragment.startYear);
            } else {
                if (RouteMapperFragment.selectionType == 2) {
                    RouteMapperFragment.toDate = RouteMapperFragment.mdy_to_date(day, month, year);
                    RouteMapperFragment.tmin = null;
                    String dateFromDate = RouteMapperFragment.date_to_str(RouteMapperFragment.toDate, "dd MMM");
                    RouteMapperFragment.tvToDateMonth.setText(dateFromDate);
                    RouteMapperFragment.tvToYear.setText(" " + RouteMapperFragment.startYear);
                }
            }
            // The selection type is copied into the time picker when it is created, so a later
            // change to the static field does not affect this dialog.
            TimePickerFragment1 timePicker1 = new TimePickerFragment1().setselectiontype(RouteMapperFragment.selectionType);
            timePicker1.show(getFragmentManager(), "time");
        }


    }

    /**
     * Time picker that opens at the current time in 12-hour display and writes the chosen time to
     * the end given by selectiontype, which setselectiontype must set before the dialog is shown.
     */
    public static class TimePickerFragment1 extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        private int selectiontype;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, false);//(Context context, OnTimeSetListener onTimeSetListener, int hourOfDay, int minute, boolean is24HourView)
        }

        /**
         * Stores the time as "H:m" without padding, for example 9:05 becomes "9:5", while the
         * minute label is padded to "05"; a selectiontype other than 1 or 2 changes nothing.
         */
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Do something with the time chosen by the user
            LogUtils.debug("selectiontype", "" + selectiontype);
            if (this.selectiontype == 1) {
                fmin = hourOfDay + ":" + minute;
                LogUtils.debug("fmin = ", fmin);
                tvFromHr.setText("" + hourOfDay);
                if (minute < 10)
                    tvFromMin.setText("0" + minute);
                else
                    tvFromMin.setText(minute + "");

            } else {
                if (this.selectiontype == 2) {
                    tmin = hourOfDay + ":" + minute;
                    LogUtils.debug("tmin = ", tmin);
                    tvToHr.setText("" + hourOfDay);
                    if (minute < 10)
                        tvToMin.setText("0" + minute);
                    else
                        tvToMin.setText(minute + "");
                }
            }
        }

        /**
         * Returns this so the picker can be created and configured in one expression, as onDateSet
         * does.
         */
        public TimePickerFragment1 setselectiontype(int selectiontype1) {
            this.selectiontype = selectiontype1;
            return this;
        }
    }

    /**
     * Today's date as dd/MM/yyyy in the device's default time zone.
     */
    private String getCurrentDate() {
        Date todayDate = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String currentDate = formatter.format(todayDate);
        return currentDate;
    }

    /**
     * Shifts today by amount days and formats the result as dd/MM/yyyy; Calendar.add rolls across
     * months and years, so -1 on the first of a month gives the last day of the previous month.
     */
    private String getYesterdayDateString(int amount) {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, amount);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Sets the playback delay directly; a running playback uses it from its next repost, and the
     * seek bar position is not changed.
     */
    public void updateRouteMapperSpeed(int value) {
        routeMapperSpeed = value;
    }

}
