/*
 * Shows a vehicle's events as a list beside a Google map and marks the chosen event on the map.
 * onCreate checks Play Services, applies the theme, builds the vehicle icon and binds the shared
 * static event list to the list view. The map arrives later through onMapReady, which draws the
 * first event. A row tap clears the map, works out the marker rotation and info window anchor from
 * the vehicle's angle, and calls setupmap for that row. setupmap places a marker, animates the
 * camera to it, adds a second marker with its info window when the animation ends, and installs
 * the custom info window view.
 */
package com.evlato.gt.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlato.gt.Adapter.EventAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.EventInfo;
import com.evlato.gt.Vo.VehicleInfo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.osmdroid.api.IMapController;

public class EventViewerListActivityGoogle extends AppCompatActivity implements OnMapReadyCallback {
    private Toolbar toolbar;
    EventAdapter lvAdapter;
    /**
     * Null until onMapReady hands over the map; the row tap handler checks it before drawing.
     */
    private GoogleMap mapView;
    private IMapController mapCtrl;


    private VehicleInfo vehicleInfo;
    private FloatingActionButton fabBck;

    /**
     * Vehicle whose events are listed, read from the application object; its type picks the marker
     * icon and its angle the marker rotation.
     */
    private VehicleInfo myvehicleInfo;
    /**
     * Info window anchor as fractions of the marker icon's width and height; both stay 0 until a
     * row is tapped, so markers drawn before any tap use the top-left anchor.
     */
    private double x, y;
    /**
     * Marker rotation in degrees, taken from the vehicle's current angle on each row tap; 0 before
     * any tap.
     */
    private int angle;

    /**
     * Row view highlighted last; its background is reset when another row is tapped.
     */
    private View vu;
    /**
     * Marker icon built once in onCreate and reused for every marker this screen adds.
     */
    private BitmapDescriptor icon;
    private Context context;

    /**
     * Static list read by both the adapter and the map code; whatever it holds when onCreate runs
     * is what the screen shows, and a null value is replaced with an empty list.
     */
    public static ArrayList<EventInfo> eventInfoList = new ArrayList<>();

    private LinearLayout containerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If Play Services is missing or outdated, a recoverable error gets the system dialog
            // and any other gets a toast, and the activity is asked to finish; a failure of the
            // check itself is only printed.
            int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
            if (errorCode != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
                    GooglePlayServicesUtil.getErrorDialog(errorCode, this, 0).show();
                } else {
                    Toast.makeText(this, "Please check your Google Play Services in order to run this app", Toast.LENGTH_LONG).show();
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Initializes the Maps SDK so bitmap descriptor work, such as the vehicle icon built
        // below, can run before the map itself is ready.
        MapsInitializer.initialize(this.getApplicationContext());

        setContentView(R.layout.activity_event_viewer_list_google);

        containerLayout = findViewById(R.id.container_layout);

        toolbar = findViewById(R.id.toolbar);
        // Theme value 0 selects the dark background and toolbar colours; any other value selects
        // the light ones.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            containerLayout.setBackgroundColor(getResources().getColor(R.color.black2));
            toolbar.setBackgroundColor(getResources().getColor(R.color.black1));
        } else {
            containerLayout.setBackgroundColor(getResources().getColor(R.color.background_light_color));
            toolbar.setBackgroundColor(getResources().getColor(R.color.card_sky_color));
        }

        setUpToolBar();
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        ListView eventListView = (ListView) findViewById(R.id.event_viewer_listView);
        SupportMapFragment smp = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously; onMapReady receives it and draws the first event.
        smp.getMapAsync(this);
        context = this;


        icon = VehicleIcons.bitmapDescriptorFromVector(this, myvehicleInfo.getVehtype(), myvehicleInfo);

        if (eventInfoList == null) {
            eventInfoList = new ArrayList<>();
        }

        lvAdapter = new EventAdapter(this, R.layout.row_event_list_dark, eventInfoList);
        eventListView.setAdapter(lvAdapter);
        LogUtils.debug("EventViewer Google", "List size ? " + eventInfoList.size());
        // Tries to draw the first event at once; any failure here, such as an empty list, an
        // unparsable coordinate or a map that has not arrived yet, is only logged, and onMapReady
        // draws the first event once the map is ready.
        try {

            LatLng startPoint = new LatLng(Double.parseDouble(eventInfoList.get(0).getLat()), Double.parseDouble(eventInfoList.get(0).getLong()));
            setupmap(eventInfoList.get(0));

        } catch (Exception e) {
            LogUtils.debug("exception", String.valueOf(e.getMessage()));
        }


        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the highlight of the previously tapped row before remembering the new
                // one.
                if (vu != null)
                    vu.setBackgroundResource(0);

                vu = view;
                EventInfo info = (EventInfo) parent.getAdapter().getItem(position);
                String remark = "";
                // Event coordinates arrive as strings and are parsed with Double.parseDouble, so a
                // non-numeric value throws here.
                lat12 = Double.parseDouble(info.getLat());
                log12 = Double.parseDouble(info.getLong());
                String duration = "";
                // Fields holding "-" count as empty: a remark or duration is prefixed with a
                // newline only when present, and the nearest site stands in when there is no
                // nearest location.
                if (!info.getRemark().equals("-")) {
                    remark = "\n" + info.getRemark();
                }
                if (!info.getDuration().equals("-")) {
                    duration = "\n" + info.getDuration();
                }
                String loc = "";
                if (info.getNearestLocation().equals("-")) {
                    loc = info.getNearestSite();
                } else {
                    loc = info.getNearestLocation();
                }

                // Removes earlier markers so only the tapped event's markers remain.
                if (mapView != null)
                    mapView.clear();


                LatLng startPoint = new LatLng(lat12, log12);

                angle = myvehicleInfo.getAngle();
                // Anchor on the icon's edge turned by the angle: for angle 0, x = 0.5 and y = 0,
                // the top centre; for angle 90, sin(-90°) = -1 gives x = 0 and cos(-90°) = 0 gives
                // y = 0.5, the left middle.
                x = (0.5 + Math.sin(-angle * Math.PI / 180) * 0.5);
                y = -(Math.cos(-angle * Math.PI / 180) * 0.5 - 0.5);
                if (mapView != null)
                    setupmap(info);
            }
        });

        fabBck = (FloatingActionButton) findViewById(R.id.fabBack);
        fabBck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to EventViewerActivity with Type 2 and closes this screen so it is not
                // left on the back stack.
                Intent i = new Intent(EventViewerListActivityGoogle.this, EventViewerActivity.class);
                i.putExtra("Type", 2);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Sets the toolbar as the action bar with a fixed title; the navigation icon only closes the
     * activity.
     */
    private void setUpToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Report");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backtoolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private double lat12, log12;
    private Marker startMarker;

    /**
     * Draws one event: a marker at the event's point, a 2.5 second camera move, then a second
     * marker after the move. The info window adapter set here is map-wide and captures ei, so
     * every info window shows the vehicle name and nearest location of the event last passed in.
     */
    private void setupmap(final EventInfo ei) {
        LogUtils.debug("TAg", "map setup ");

        LatLng startPoint = new LatLng(Double.parseDouble(ei.getLat()), Double.parseDouble(ei.getLong()));

        // Rotation and anchor use the fields as they are now, so after a tap they match the
        // vehicle angle read in the click handler.
        MarkerOptions options = new MarkerOptions().position(startPoint).rotation(angle).infoWindowAnchor((float) x, (float) y).icon(icon);
        mapView.addMarker(options);


        // Zoom 16 with a 45 degree tilt, centred on the event.
        CameraPosition googlePlex = new CameraPosition.Builder().target(startPoint).zoom(16).tilt(45).build();
        try {
            // When the 2500 ms animation completes, a second marker is placed at the same point
            // and its info window opened; a cancelled animation adds nothing.
            mapView.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex), 2500, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    double Lat = Double.parseDouble(myvehicleInfo.getLatitude());
                    double Lng = Double.parseDouble(myvehicleInfo.getLongitude());
                    MarkerOptions options;
                    // An empty vehicle location gives this marker the vehicle name as title;
                    // otherwise it is added without one.
                    if (myvehicleInfo.getLocation().isEmpty()) {
                        options = new MarkerOptions().position(startPoint).icon(icon).rotation(angle).infoWindowAnchor((float) x, (float) y).title(myvehicleInfo.getVehicleName());
                    } else {
                        options = new MarkerOptions().position(startPoint).rotation(angle).infoWindowAnchor((float) x, (float) y).icon(icon);
                    }

                    Marker locationMarker = mapView.addMarker(options);
                    locationMarker.showInfoWindow();
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getInfoWindow returns a whole custom view, so the map uses it in place of its default
        // frame and getInfoContents is not consulted.
        mapView.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                View v = null;
                // A new view is inflated on each call, with theme colours and the vehicle-type
                // icon applied.
                View v1 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_custom_marker_new, null);
                TextView tvLocation = v1.findViewById(R.id.title);
                TextView time = v1.findViewById(R.id.loc);
                ImageView alert = v1.findViewById(R.id.imagealert);
                tvLocation.setText(ei.getVehicleName());
                time.setText(ei.getNearestLocation());
                utils.setDrawable(EventViewerListActivityGoogle.this, alert, VehicleIcons.getIcon(myvehicleInfo.getVehtype(), myvehicleInfo));
                CardView cardView = v1.findViewById(R.id.inner_card);

                if (GtropyLocationApplication.getThemenew(EventViewerListActivityGoogle.this) == 0) {
                    cardView.setCardBackgroundColor(Color.parseColor("#1B1D23"));
                    tvLocation.setBackground(ContextCompat.getDrawable(EventViewerListActivityGoogle.this, R.drawable.shape_info_window_blue_dark));
                    time.setTextColor(Color.parseColor("#FFFFFF"));
                    tvLocation.setTextColor(Color.parseColor("#FFFFFF"));
                    // Users of type "2" whose login type is not DEALER get a highlighted title
                    // colour in both themes.
                    if (GtropyLocationApplication.getUserType(EventViewerListActivityGoogle.this).equals("2") && GtropyLocationApplication.getLoginType(EventViewerListActivityGoogle.this) != utils.DEALER) {
                        tvLocation.setTextColor(Color.parseColor("#F5BE17"));
                    }
                } else {
                    cardView.setCardBackgroundColor(Color.parseColor("#F2F0F0"));
                    tvLocation.setBackground(ContextCompat.getDrawable(EventViewerListActivityGoogle.this, R.drawable.shape_info_window_blue_light));
                    time.setTextColor(Color.parseColor("#193761"));
                    tvLocation.setTextColor(Color.parseColor("#FFFFFF"));
                    if (GtropyLocationApplication.getUserType(EventViewerListActivityGoogle.this).equals("2") && GtropyLocationApplication.getLoginType(EventViewerListActivityGoogle.this) != utils.DEALER) {
                        tvLocation.setTextColor(Color.parseColor("#F5BE17"));
                    }
                }
                v = v1;
                return v;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }


    /**
     * Routes view inflation through ViewPump so its interceptors apply to this activity's layouts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapView = googleMap;
        // Draws the first event once the map exists; an empty list leaves the map blank.
        if (eventInfoList != null && eventInfoList.size() > 0) {
            setupmap(eventInfoList.get(0));
        }

    }
}
