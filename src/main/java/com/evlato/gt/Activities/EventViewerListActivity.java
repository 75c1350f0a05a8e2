/*
 * Lists the events held in the static eventInfoList and shows one of them on an osmdroid map,
 * opening on the first entry. The map gets a compass overlay and a marker that carries a small
 * info window. Tapping a row highlights it and rebuilds the map around that event through
 * setupmap. The marker's icon and rotation come from the application's current VehicleInfo rather
 * than from the event. Before the layout loads, Google Play services are checked, and the activity
 * finishes if they are missing.
 */
package com.evlato.gt.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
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
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.compass.InternalCompassOrientationProvider;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class EventViewerListActivity extends AppCompatActivity {
    EventAdapter lvAdapter;
/**
 * The adapter is built on whatever this shared static list holds when onCreate runs. Entries are
 * not reloaded later, and the list outlives the activity.
 */
public static ArrayList<EventInfo> eventInfoList = new ArrayList<>();
    private View vu;
    private FloatingActionButton fabBck;
    private Marker startMarker;
    private MapView mapView;
    private IMapController mapCtrl;
    private double lat12, log12;
    private VehicleInfo myvehicleInfo;
    private CompassOverlay mCompassOverlay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            super.onCreate(savedInstanceState);
            // If Play services are unavailable, a recovery dialog or a toast is shown and finish()
            // is called. finish() does not stop onCreate, so the layout below is still set, and
            // exceptions from this check are only printed.
            int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
            //Do the following if google play services are not available
            if (errorCode != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) //Error can be recovered
                {
                    GooglePlayServicesUtil.getErrorDialog(errorCode, this, 0).show();
                } else //Error is unrecoverable
                {
                    Toast.makeText(this,
                            getString(R.string.text_please_check_your_google_play_services_in_order_to_run_this_app),
                            Toast.LENGTH_LONG).show();
                }

                finish();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_event_viewer_list);
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        ListView lv;
        lv = (ListView) findViewById(R.id.event_viewer_listView);
        mapView = (MapView) findViewById(R.id.mapview);
        mapCtrl = mapView.getController();
        // osmdroid sends this value as the HTTP user agent when it downloads map tiles.
        Configuration.getInstance().setUserAgentValue("com.evlato.gt");



        // The list is public and static, so it can be set to null from elsewhere. This guard keeps
        // the adapter from getting null.
        if (eventInfoList==null){
            eventInfoList = new ArrayList<>();
        }
        lvAdapter = new EventAdapter(EventViewerListActivity.this, R.layout.row_event_list, eventInfoList);
        lv.setAdapter(lvAdapter);

        // An empty list makes get(0) throw, and unparsable coordinates throw
        // NumberFormatException. Either way the exception is only logged, and the map opens with
        // no centre or marker.
        try{
            GeoPoint geop = new GeoPoint(Double.parseDouble(eventInfoList.get(0).getLat()), Double.parseDouble(eventInfoList.get(0).getLong()));
            mapCtrl.setCenter(geop);
            mapCtrl.setZoom(7);

            setupmap(eventInfoList.get(0));
        }catch (Exception e){
            LogUtils.debug("exception", String.valueOf(e.getMessage()));
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // vu remembers the last highlighted row. Clearing its background first keeps at
                // most one row highlighted.
                if (vu != null)
                    vu.setBackgroundResource(0);
                vu = view;
                EventInfo ei;
                ei = (EventInfo) parent.getAdapter().getItem(position);

                // Lat and Long are strings, so a value that does not parse throws here, before the
                // map changes.
                lat12 = Double.parseDouble(ei.getLat());
                log12 = Double.parseDouble(ei.getLong());
                view.setBackgroundResource(R.color.select_the_list_color);
                String remarks = "", diff = "", near = "";
                if (!ei.getRemark().equals("-")) {
                    remarks = "\n" + ei.getRemark();
                }
                if (!ei.getDuration().equals("-")) {
                    diff = "\n" + ei.getDuration();
                }
                 if (ei.getNearestLocation().equals("-")) {
                    near = ei.getNearestSite();
                } else {
                    near = ei.getNearestLocation();
                }
               // These overlays are cleared here and cleared again inside setupmap.
               mapView.getOverlays().clear();
                GeoPoint geop = new GeoPoint(lat12, log12);
                mapCtrl.setCenter(geop);
                mapCtrl.setZoom(7);

                setupmap(ei);
            }
        });

        fabBck = (FloatingActionButton) findViewById(R.id.fabBack);
        fabBck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back button opens EventViewerActivity with Type 2 and finishes this
                // activity; it does not return through the back stack.
                Intent intent = new Intent(EventViewerListActivity.this, EventViewerActivity.class);
                intent.putExtra("Type",2);
                startActivity(intent);
                finish();


            }
        });


    }

    
    /**
     * Each instance is bound to a single EventInfo. onOpen fills in the vehicle name, the nearest
     * location and a fixed pin icon, and it sets a click listener that does nothing.
     */
    class MyInfoWindow extends InfoWindow
    {
        EventInfo ei;

        public MyInfoWindow(int layoutResId, MapView mapView,EventInfo eei) {
            super(layoutResId, mapView);
            this.ei = eei;
        }

        @Override
        public void onOpen(Object item) {
            TextView title = (TextView) mView.findViewById(R.id.title);
            TextView loc = (TextView) mView.findViewById(R.id.loc);
            ImageView imageAlert=(ImageView)mView.findViewById(R.id.imagealert);

            title.setText(ei.getVehicleName());
            loc.setText(ei.getNearestLocation());

            utils.setDrawable(EventViewerListActivity.this,imageAlert,R.drawable.ic_pin_img);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        }

        @Override
        public void onClose() {

        }
    }
    /**
     * Rebuilds the map for one event. The previous compass is disabled so its orientation provider
     * stops, all overlays are cleared, a new compass is added and the marker is added last. The
     * coordinates must parse as doubles.
     */
    private void setupmap(EventInfo ei1)
    {
        if (mCompassOverlay != null) {
            mCompassOverlay.disableCompass();
            mCompassOverlay = null;
        }
        mapView.getOverlayManager().clear();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            mCompassOverlay = new CompassOverlay(this, new InternalCompassOrientationProvider(this), mapView);
            mCompassOverlay.enableCompass();
            mapView.getOverlays().add(mCompassOverlay);
        }
        mapView.invalidate();
        // The old marker's info window is closed and the marker is removed explicitly, because
        // clearing the overlay list does not close an open info window.
        if (startMarker != null) {
            startMarker.closeInfoWindow();
            startMarker.remove(mapView);
        }
        startMarker = new Marker(mapView);
        GeoPoint startPoint = new GeoPoint(Double.parseDouble(ei1.getLat()), Double.parseDouble(ei1.getLong()));
        startMarker.setPosition(startPoint);
        // The icon comes from the application's current vehicle, not from the event, so every
        // event is drawn with the same icon and angle.
        int iconId=VehicleIcons.getIcon(myvehicleInfo.getVehtype(),myvehicleInfo);
        // getDrawable(id, theme) exists only from API 21 on, so older versions load the icon
        // through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startMarker.setIcon(getResources().getDrawable(iconId, null));
        }
        else
        {
            startMarker.setIcon(ContextCompat.getDrawable(EventViewerListActivity.this,VehicleIcons.getIcon(myvehicleInfo.getVehtype(),myvehicleInfo)));
        }
        startMarker.setRotation(myvehicleInfo.getAngle());
        // Horizontally centred and anchored at the bottom edge, so the base of the icon sits on
        // the event's coordinate.
        startMarker.setAnchor(Marker.ANCHOR_CENTER, 1.0f);

        MyInfoWindow infoWindow = new MyInfoWindow(R.layout.view_custom_marker_small, mapView, ei1);
        startMarker.setInfoWindow(infoWindow);
        startMarker.showInfoWindow();

        // Added after the compass, so osmdroid draws the marker above it.
        mapView.getOverlays().add(startMarker);
    }

    @Override
    protected void onDestroy() {
        // The compass is disabled here to stop its orientation updates once the activity is gone.
        if (mCompassOverlay != null) {
            mCompassOverlay.disableCompass();
            mCompassOverlay = null;
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with ViewPump, so views inflated by this activity pass
        // through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
