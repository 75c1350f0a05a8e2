/*
 * Shows one vehicle as a rotated marker on an osmdroid map, with a title card and info bubble
 * naming it. onCreate takes the vehicle from application state or the intent, resolves a display
 * name, centres the map and calls setupmap, which adds the overlays and the marker. Names are
 * looked up in an in-memory id map first and then in a JSON map kept in shared preferences. The
 * name field is shared by onCreate, getNameFromMap and the info window, so whichever writes it
 * last decides the text shown.
 */
package com.evlato.gt.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.CopyrightOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.compass.InternalCompassOrientationProvider;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.infowindow.InfoWindow;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public class OpenStreetMapActivitySingleMarker extends AppCompatActivity {

    private CompassOverlay mCompassOverlay;
    private ScaleBarOverlay mScaleBarOverlay;
    private CopyrightOverlay mCopyrightOverlay;
    private RotationGestureOverlay mRotationGestureOverlay;

    private MapView map;

    private MyLocationNewOverlay mLocationOverlay;

    private IMapController mapCtrl;

    /**
     * Vehicle being shown; null or unparsable coordinates leave the map without a centre point,
     * overlays or marker.
     */
    private VehicleInfo vehicleInfo;

    private Context context;

    private TextView title;
    /**
     * Display name; getNameFromMap overwrites it as a side effect, and MyInfoWindow reads it when
     * the bubble opens.
     */
    private String name = "";

    private CardView titlecard;

    private String TAG = OpenStreetMapActivitySingleMarker.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_street_map);
        context = OpenStreetMapActivitySingleMarker.this;


        LogUtils.debug(TAG, " Single Marker");
        // Application-held vehicle wins; the intent extra is read only when it is null.
        vehicleInfo = GtropyLocationApplication.getVehicleInfo();
        Configuration.getInstance().setUserAgentValue("com.evlato.gt");
        try {
            // getting Intent extras
            if (vehicleInfo == null) {
                vehicleInfo = (VehicleInfo) getIntent().getSerializableExtra("OpenStreetMapActivitySingleMarker");
            }
        } catch (Exception e) {
            LogUtils.debug("exc", "  --  " + e.getMessage());
        }

        map = (MapView) findViewById(R.id.mapview);


        mapCtrl = map.getController();


        title = (TextView) findViewById(R.id.title_plate);

        titlecard = (CardView) findViewById(R.id.titleCard);


        // Default page 2 resolves the name through the dashboard's id map, any other page through
        // the home list's map; with no vehicle the name stays empty.
        if (Utility.getDefaultpage(this) == 2 && vehicleInfo != null) {
            Log.e("test", "test1");
            name = getVehicleName(String.valueOf(vehicleInfo.getVehicleID()));
            Log.e("test", "test11" + name);

        } else if (vehicleInfo != null) {
            name = getVehicleNameVehicleList(String.valueOf(vehicleInfo.getVehicleID()));
            Log.e("test", "test12" + name);
        }

        // Any non-empty vehicle name replaces the looked-up name, with every "Toll" removed, e.g.
        // "Toll Truck 7" becomes " Truck 7". A null vehicle or null vehicle name throws here and
        // is caught, keeping the earlier lookup.
        try {
            Log.e("test", "test14 " + vehicleInfo.getVehicleName());
            if (vehicleInfo.getVehicleName().contains("Toll") || !vehicleInfo.getVehicleName().isEmpty()) {
                name = vehicleInfo.getVehicleName().replace("Toll", "");
                Log.e("test", "test13 " + name);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.debug(TAG, "Veh Name " + name);

        // Title card is shown only for a non-empty name.
        if (name != null && !name.equalsIgnoreCase("")) {
            title.setText("" + name);
            titlecard.setVisibility(View.VISIBLE);
        } else {
            titlecard.setVisibility(View.GONE);
        }


        // Parsing the coordinate strings can throw; the catch then also skips setupmap, so no
        // marker is drawn.
        try {
            // center the map on the vehicle's position

            GeoPoint geoPoint = new GeoPoint(Double.parseDouble(vehicleInfo.getLatitude()), Double.parseDouble(vehicleInfo.getLongitude()));
            mapCtrl.setCenter(geoPoint);
            // Zoom 18 shows street-level detail around the vehicle.
            mapCtrl.setZoom(18);

            setupmap();


        } catch (Exception e) {
            LogUtils.debug("exception", String.valueOf(e.getMessage()));
        }

        FloatingActionButton backMap = (FloatingActionButton) findViewById(R.id.backMap);

        // Theme value 0 selects the dark back icon and tint; every other value selects the light
        // ones.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            backMap.setImageResource(R.drawable.ic_back_dark);
            backMap.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));


        } else {
            backMap.setImageResource(R.drawable.ic_back_light);
            backMap.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));

        }


        backMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Must run after map and mapCtrl are set and vehicleInfo has parseable coordinates, as
     * onCreate guarantees by calling it inside the same try.
     */
    private void setupmap() {
        this.mLocationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(context), map);

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.mCopyrightOverlay = new CopyrightOverlay(context);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            //Android 2.3.3
            mCopyrightOverlay.setOffset(0, (int) (55 * dm.density));
        }
        this.mScaleBarOverlay = new ScaleBarOverlay(map);
        this.mScaleBarOverlay.setCentred(true);
        //play around with these values to get the location on screen in the right place for your application
        this.mScaleBarOverlay.setScaleBarOffset(dm.widthPixels / 2, 10);
        this.mRotationGestureOverlay = new RotationGestureOverlay(map);
        this.mRotationGestureOverlay.setEnabled(true);
        //needed for pinch zooms
        map.setMultiTouchControls(true);

        map.setTilesScaledToDpi(true);
        //add all overlays
        map.getOverlays().add(this.mLocationOverlay);
        map.getOverlays().add(this.mCopyrightOverlay);
        map.getOverlays().add(this.mScaleBarOverlay);
        map.getOverlays().add(this.mRotationGestureOverlay);


        mLocationOverlay.enableMyLocation();

        // Compass overlay is added only above API 8.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            this.mCompassOverlay = new CompassOverlay(context, new InternalCompassOrientationProvider(context), map);
            this.mCompassOverlay.enableCompass();
            map.getOverlays().add(this.mCompassOverlay);
        }
        map.invalidate();

        Marker startMarker = new Marker(map);
        GeoPoint cur = new GeoPoint(Double.parseDouble(vehicleInfo.getLatitude()),
                Double.parseDouble(vehicleInfo.getLongitude()));


        startMarker.setPosition(cur);

        LogUtils.debug("Map Single Marker", "Angle ? " + vehicleInfo.getAngle());

        // Icon resource depends on vehicle type and the vehicle's own data; the two-argument
        // getDrawable exists only from API 21, hence the branch.
        int image = VehicleIcons.getIcon(vehicleInfo.getVehtype(), vehicleInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startMarker.setIcon(context.getResources().getDrawable(image, null));
        } else {
            startMarker.setIcon(context.getResources().getDrawable(image));
        }
        // Rotation follows the vehicle's heading so the icon points where it travels.
        startMarker.setRotation(vehicleInfo.getAngle());
        startMarker.setAnchor(Marker.ANCHOR_CENTER,
                Marker.ANCHOR_CENTER);

        // This second anchor call replaces the centre anchor above, so the icon's bottom-centre
        // sits on the coordinate.
        startMarker.setAnchor(0.5f, 1.0f);

        startMarker.setInfoWindow(new MyInfoWindow(R.layout.view_custom_marker_new, map));
        // Bubble is anchored at the icon's top-right corner and opened at once, without waiting
        // for a tap.
        startMarker.setInfoWindowAnchor(1f, 0f);
        startMarker.showInfoWindow();


        map.getOverlays().add(startMarker);

    }


    /**
     * Looks the id up in DashboardActivity's id map after parsing it to an int; a non-numeric id
     * throws NumberFormatException to the caller. When the map is null the stored JSON map is
     * used, and a null result triggers getNameFromMap again, so that path can read preferences
     * twice.
     */
    private String getVehicleName(String stringVehId) {
        String vehicle_name;
        LogUtils.debug("VehicleID ?", "GcmClass " + stringVehId);
        if (DashboardActivity.vehicleidMap == null) {
            vehicle_name = getNameFromMap(stringVehId);
            LogUtils.debug("VehicleNameDashboard ", "Fcm Class " + vehicle_name);
        } else {
            vehicle_name = DashboardActivity.vehicleidMap.get(Integer.parseInt(stringVehId));
            LogUtils.debug("VehicleNameDashboard ", "Gcm Class " + vehicle_name);
        }

        if (vehicle_name == null) {
            vehicle_name = getNameFromMap(stringVehId);
        }
        Log.e("test", "test2   " + vehicle_name);
        return vehicle_name;
    }

    /**
     * Same lookup as getVehicleName but against Home's id map, used when the vehicle list is the
     * default page.
     */
    private String getVehicleNameVehicleList(String stringVehId) {
        String vehicle_name;
        LogUtils.debug("VehicleID ?", "GcmClass " + stringVehId);
        if (Home.vehicleidMap == null) {
            vehicle_name = getNameFromMap(stringVehId);
        } else {
            vehicle_name = Home.vehicleidMap.get(Integer.parseInt(stringVehId));
            LogUtils.debug("VehicleName", "Gcm Class " + vehicle_name);
        }

        if (vehicle_name == null) {
            vehicle_name = getNameFromMap(stringVehId);
        }
        Log.e("test", "test3   " + vehicle_name);
        return vehicle_name;
    }


    /**
     * Rebuilds the id-to-name map on every call from the JSON stored under "My_map" in the
     * "MyVariables" preferences, defaulting to an empty object. Besides returning the name, it
     * sets the name field and updates the title or hides the card.
     */
    private String getNameFromMap(String vehicleID) {


        Map<String, String> nameMap = new HashMap<String, String>();


        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                String d = sharedPreferences.getString("My_map", jsonObject.toString());
                jsonObject = new JSONObject(d);
                Iterator<?> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // A non-string value throws ClassCastException; the catch keeps only entries
                    // put before it.
                    String value = (String) jsonObject.get(key);
                    nameMap.put(key, value);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String storedName = nameMap.get(vehicleID);
        LogUtils.debug("Gcm", "from map " + storedName);

        name = storedName;
        // Unlike onCreate, this branch never makes the card visible again; it only sets the text
        // or hides the card.
        if (name != null && !name.equalsIgnoreCase("")) {
            title.setText("" + name);
        } else {
            titlecard.setVisibility(View.GONE);
        }

        return storedName;

    }




    /**
     * Bubble layout for the marker, filled from the activity's name and vehicleInfo each time it
     * opens.
     */
    class MyInfoWindow extends InfoWindow {

        public MyInfoWindow(int layoutResId, MapView mapView) {
            super(layoutResId, mapView);
        }


        /**
         * Runs on each opening, so theme, colour and text are reapplied from current state rather
         * than cached.
         */
        @Override
        public void onOpen(Object item) {


            /**
             * Data binding to UI
             */

            TextView title = (TextView) mView.findViewById(R.id.title);
            TextView loc = (TextView) mView.findViewById(R.id.loc);
            ImageView imagealert = (ImageView) mView.findViewById(R.id.imagealert);


            CardView innercard = (CardView) mView.findViewById(R.id.inner_card);
            // User type "2" with a non-dealer login gets a distinct title colour; the theme branch
            // below does not touch text colour of the title.
            if (GtropyLocationApplication.getUserType(context).equals("2")
                    && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {

                title.setTextColor(Color.parseColor("#F5BE17"));

            }


            if (GtropyLocationApplication.getThemenew(context) == 0) {
                innercard.setCardBackgroundColor(Color.parseColor("#1B1D23"));
                title.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_dark));
                loc.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                innercard.setCardBackgroundColor(Color.parseColor("#F2F0F0"));
                title.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_light));
                loc.setTextColor(Color.parseColor("#193761"));
            }

            // A null name gives an empty title rather than the text "null" that string
            // concatenation would produce.
            if (name != null) {
                title.setText("" + name);
            } else {
                title.setText("");
            }
            loc.setText(vehicleInfo.getLocation());

            utils.setDrawable(OpenStreetMapActivitySingleMarker.this, imagealert, R.drawable.ic_pin_img);
            // The listener body is empty, so a tap on the bubble runs no action here.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }

        /**
         * Nothing was acquired in onOpen, so closing has nothing to release.
         */
        @Override
        public void onClose() {

        }
    }

}
