/*
 * Shows a vehicle's event report as a list beside a Google map, and draws a rotated vehicle marker
 * with a styled info window at whichever event is selected. onCreateView checks Play Services,
 * themes the toolbar and container, binds the static eventInfoList to an EventAdapter and requests
 * the map asynchronously. onMapReady then stores the map and draws the first event. Each row click
 * clears the map, recomputes the info window anchor from the vehicle angle and calls setupmap
 * again, so setupmap depends on the angle, x, y and icon fields being set beforehand. The row
 * click and toolbar callbacks cast the host activity to Home.
 */
package com.evlato.gt.Fragments.Common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import com.evlato.gt.Activities.EventViewerActivity;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Adapter.EventAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.EventInfo;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;

import org.osmdroid.api.IMapController;

/**
 * Needs a host activity whose layout holds a SupportMapFragment with id map, because onCreateView
 * looks it up in the activity's fragment manager rather than among its own child fragments.
 */
public class EventViewerListFragmentGoogle extends Fragment implements OnMapReadyCallback {

    private LinearLayout containerLayout;
    private GoogleMap mapView;
    private VehicleInfo vehicleInfo;

    private VehicleInfo myvehicleInfo;
    private FloatingActionButton fabBck;
    EventAdapter lvAdapter;
    private double lat12;
    private double log12;
    /**
     * Row view clicked last; its background is reset when another row is clicked.
     */
    private View vu;
    private IMapController mapCtrl;
    private Toolbar toolbar;
    /**
     * Being public static, the list is shared by every instance and outlives the fragment; it is
     * only read here, and replaced with an empty list if it is null.
     */
    public static ArrayList<EventInfo> eventInfoList = new ArrayList<EventInfo>();
    /**
     * Vehicle rotation in degrees, used by setupmap for both markers it adds.
     */
    private int angle;
    /**
     * Info window anchor as fractions of the icon size; starts centred horizontally on the top
     * edge (0.5, 0) until a row click recomputes it.
     */
    private double x = 0.5;
    private double y;
    private Marker startMarker;
    private BitmapDescriptor icon;
    private Context context;

    public EventViewerListFragmentGoogle() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        final View view = inflater.inflate(R.layout.activity_event_viewer_list_google, container, false);

        try {
            super.onCreate(savedInstanceState);
            // On any status other than SUCCESS, a recoverable error shows the Play Services dialog
            // and any other error shows a toast; the host activity is finished either way.
            // Exceptions are only printed, and the rest of onCreateView still runs.
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext());

            if (status != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                    GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 0).show();
                } else {
                    Toast.makeText(getActivity(), "Please check your Google Play Services in order to run this app", Toast.LENGTH_LONG).show();

                }

                getActivity().finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        MapsInitializer.initialize(getActivity().getApplicationContext());

        containerLayout = (LinearLayout) view.findViewById(R.id.container_layout);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        vehicleInfo = GtropyLocationApplication.getVehicleInfo();
        if (toolbar != null) {
            // The title changes only when the vehicle name is non-null and non-empty; otherwise
            // the layout's own title stays.
            boolean namecheck = (vehicleInfo.getVehicleName() != null) && (!vehicleInfo.getVehicleName().equalsIgnoreCase(""));
            if (namecheck && (!vehicleInfo.getVehicleName().equals(""))) {
                toolbar.setTitle("Report : " + vehicleInfo.getVehicleName());
            }
        }

        // A theme value of 0 selects the dark palette and any other value the light one, matching
        // the check in the info window below.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            containerLayout.setBackgroundColor(getResources().getColor(R.color.black2));
            toolbar.setBackgroundColor(getResources().getColor(R.color.black1));


        } else {
            containerLayout.setBackgroundColor(getResources().getColor(R.color.background_light_color));
            toolbar.setBackgroundColor(getResources().getColor(R.color.card_sky_color));
        }

        setUpToolBar();


        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        final ListView listView = (ListView) view.findViewById(R.id.event_viewer_listView);

        // getMapAsync returns at once and calls onMapReady later, which is where mapView is
        // assigned.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getActivity()
                .getSupportFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);


        context = getActivity();
        // The marker icon is built once from the vehicle type and reused for every marker this
        // fragment draws.
        icon = VehicleIcons.bitmapDescriptorFromVector(getActivity(),myvehicleInfo.getVehtype(),myvehicleInfo);

        if (eventInfoList == null) {
            eventInfoList = new ArrayList<EventInfo>();
        }

        lvAdapter = new EventAdapter(getActivity(), R.layout.row_event_list_dark, eventInfoList);
        listView.setAdapter(lvAdapter);
        LogUtils.debug("EventViewer Google", "List size ? " + eventInfoList.size());

        // Any exception in this early draw, such as an empty list or an unparsable coordinate, is
        // only logged; onMapReady draws the first event again once the map exists.
        try {
            LatLng pointA = new LatLng(Double.parseDouble(eventInfoList.get(0).getLat()), Double.parseDouble(eventInfoList.get(0).getLong()));
            setupmap(eventInfoList.get(0));
        } catch (Exception e) {
            LogUtils.debug("exception", String.valueOf(e.getMessage()));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears the background of the previously clicked row before the new row is
                // remembered.
                if (vu != null) {
                    vu.setBackgroundResource(0);
                }

                vu = view;


                EventInfo ev = (EventInfo) parent.getAdapter().getItem(position);
                lat12 = Double.parseDouble(ev.getLat());
                log12 = Double.parseDouble(ev.getLong());

                String remark = "", dur = "", loc = "";
                if (!ev.getRemark().equals("-")) {
                    remark = "\n" + ev.getRemark();
                }
                if (!ev.getDuration().equals("-")) {
                    dur = "\n" + ev.getDuration();
                }

                if (ev.getNearestLocation().equals("-")) {
                    loc = ev.getNearestSite();
                } else {
                    loc = ev.getNearestLocation();
                }

                // Clearing first removes the previous event's markers, so only the clicked event's
                // markers remain.
                if (mapView != null)
                    mapView.clear();

                LatLng startPoint = new LatLng(lat12, log12);

                angle = myvehicleInfo.getAngle();
                // The info window anchor follows the rotation so the window sits on the rotated
                // icon. Angle 0 gives (0.5, 0), 90 gives (0, -0.5), and 180 gives (0.5, -1). Until
                // a row is clicked, angle and y stay 0 and x stays 0.5.
                x = 0.5 + 0.5 * Math.sin(-angle * Math.PI / 180);
                // Another case: angle 270 gives x = 0.5 + 0.5 * sin(-270°) = 1 and y = -(0.5 - 0.5
                // * cos(-270°)) = -0.5, so the anchor is (1, -0.5).
                y = -(0.5 - 0.5 * Math.cos(-angle * Math.PI / 180));

                // Draws the clicked event, then asks Home to hide its container.
                setupmap(ev);
                ((Home) getActivity()).hideContainer();


            }
        });

        fabBck = view.findViewById(R.id.fabBack);
        // Opens EventViewerActivity with Type 2 and finishes the host activity, so pressing back
        // there does not come back to this screen.
        fabBck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), EventViewerActivity.class);
                intent.putExtra("Type", 2);
                startActivity(intent);
                getActivity().finish();
            }
        });


        return view;
    }

    /**
     * Sets a white title and a back icon whose click asks Home to show the event viewer fragment
     * again.
     */
    private void setUpToolBar() {

        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backtoolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) getActivity()).inflateEventViewerFragment();
            }
        });
    }

    /**
     * Adds a marker at the event's coordinates, animates the camera there over 2500 ms, then adds
     * a second marker at the same point and opens its info window. mapView must be set and the
     * event's lat and long must parse as doubles. The adapter installed below captures ei, so info
     * windows show this event's details until the next call replaces the adapter.
     */
    private void setupmap(final EventInfo ei) {
        LogUtils.debug("TAg", "map setup ");
        final Context context;
        context = getActivity();
        LatLng startPoint = new LatLng(Double.parseDouble(ei.getLat()), Double.parseDouble(ei.getLong()));
        MarkerOptions marker = new MarkerOptions().position(startPoint).rotation(angle).infoWindowAnchor((float) x, (float) y).icon(icon);
        mapView.addMarker(marker);

        CameraPosition cameraPosition = new CameraPosition.Builder().target(startPoint).zoom(16)
                .tilt(45)
                .build();

        try {
            mapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2500, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    MarkerOptions mOptions;
                    final double latitudeVal = Double.parseDouble(myvehicleInfo.getLatitude());
                    final double longitudeVal = Double.parseDouble(myvehicleInfo.getLongitude());

                    // Only an empty vehicle location gives this marker the vehicle name as its
                    // title; both branches use the same position, rotation, anchor and icon.
                    if (myvehicleInfo.getLocation().isEmpty()) {
                        mOptions = new MarkerOptions().position(startPoint)
                                .icon(icon)
                                .rotation(angle)
                                .infoWindowAnchor((float) x, (float) y).title(myvehicleInfo.getVehicleName());
                    } else {
                        mOptions = new MarkerOptions().position(startPoint)
                                .rotation(angle)
                                .infoWindowAnchor((float) x, (float) y)
                                .icon(icon);
                    }

                    Marker marker = mapView.addMarker(mOptions);
                    // The window is drawn by the InfoWindowAdapter set at the end of setupmap.
                    marker.showInfoWindow();

                }

                // If a new camera animation interrupts this one, for example after a quick second
                // row click, this runs instead of onFinish and no second marker or info window is
                // added.
                @Override
                public void onCancel() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mapView.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Because getInfoWindow below always returns a view, the Maps API uses that view for
            // the whole window and never calls this method.
            @Override
            public View getInfoContents(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoWindow(Marker arg0) {

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(FragmentActivity.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.view_custom_marker_new, null);
                TextView tvTitle = (TextView) v.findViewById(R.id.title);
                TextView tvLoc = (TextView) v.findViewById(R.id.loc);
                ImageView image = (ImageView) v.findViewById(R.id.imagealert);
                tvTitle.setText(ei.getVehicleName());


                // A nearest location of "-" counts as missing, and the nearest site is shown
                // instead, the same rule the row click uses.
                if (ei.getNearestLocation().equals("-")) {
                    tvLoc.setText(ei.getNearestSite());
                } else {
                    tvLoc.setText(ei.getNearestLocation());
                }


                // The icon comes from the vehicle's type, not from the event.
                utils.setDrawable(getActivity(), image, VehicleIcons.getIcon(myvehicleInfo.getVehtype(), myvehicleInfo));

                //if 0 - dark theme
                CardView innerCard = v.findViewById(R.id.inner_card);

                if (GtropyLocationApplication.getThemenew(context) == 0) {

                    innerCard.setCardBackgroundColor(Color.parseColor("#1B1D23"));
                    tvTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_dark));
                    tvLoc.setTextColor(Color.parseColor("#FFFFFF"));
                    tvTitle.setTextColor(Color.parseColor("#FFFFFF"));


                    // User type "2" with a non-dealer login turns the title yellow, overriding the
                    // white set just above; the light theme applies the same rule.
                    if ((GtropyLocationApplication.getUserType(context).equals("2")) && (GtropyLocationApplication.getLoginType(context) != utils.DEALER)) {
                        tvTitle.setTextColor(Color.parseColor("#F5BE17"));
                    }

                } else {
                    innerCard.setCardBackgroundColor(Color.parseColor("#F2F0F0"));
                    tvTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_light));
                    tvLoc.setTextColor(Color.parseColor("#193761"));
                    tvTitle.setTextColor(Color.parseColor("#FFFFFF"));

                    if ((GtropyLocationApplication.getUserType(context).equals("2")) && (GtropyLocationApplication.getLoginType(context) != utils.DEALER)) {
                        tvTitle.setTextColor(Color.parseColor("#F5BE17"));
                    }
                }


                return (v);
            }
        });

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The first event is drawn only if the list has at least one entry; an empty list leaves
        // the map blank until a row is clicked.
        mapView = googleMap;

        if (eventInfoList != null && eventInfoList.size() > 0) {
            setupmap(eventInfoList.get(0));
        }
    }
}
