/*
 * Shows one vehicle, read from the application-wide vehicle info, as a rotated icon marker on a
 * Google Maps view with a custom info window and a themed back button. onCreate inflates the
 * layout, starts the MapView and requests the map asynchronously. onMapReady then parses the
 * vehicle's latitude and longitude strings, turns the vehicle-type drawable into a marker bitmap,
 * installs the info window adapter and moves the camera to the vehicle. The lifecycle callbacks
 * forward to the MapView, and a theme value of 0 selects dark styling for the button, the map and
 * the info windows. Private helpers resolve a vehicle name by id from static maps or from a JSON
 * map kept in shared preferences.
 */
package com.evlato.gt.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.CopyrightOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.infowindow.InfoWindow;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public class OpenNormalMapSingleMarker extends AppCompatActivity implements OnMapReadyCallback {

    private Context context;
    private GoogleMap gmapView;
    /**
     * Used as the log tag for this screen's debug output.
     */
    private String TAG = getClass().getSimpleName();
    private IMapController mapCtrl;
    private CompassOverlay mCompassOverlay;
    private org.osmdroid.views.overlay.ScaleBarOverlay mScaleBarOverlay;
    private MyLocationNewOverlay mLocationOverlay;
    private CopyrightOverlay mCopyrightOverlay;
    private RotationGestureOverlay mRotationGestureOverlay;
    private MapView mapView;
    private VehicleInfo vehicleInfo;
    private String name = "";
    private TextView title;
    private CardView titlecard;
    /**
     * Marker position, assigned in both onCreate and onMapReady from the same parsed coordinate
     * strings.
     */
    private LatLng singlatlng;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before the activity uses it, so resource
        // lookups go through the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_normal_map);
        context = this;

        LogUtils.debug(TAG, " Single Marker");

        vehicleInfo = GtropyLocationApplication.getVehicleInfo();

        mapView = findViewById(R.id.mapnormal);
        // Passes no saved state, so the map camera is never restored from a bundle, and resumes
        // the view at once rather than waiting for the activity's onResume.
        mapView.onCreate(null);
        mapView.onResume();
        // Marker drawing and camera moves happen later, in onMapReady, once the map object exists.
        mapView.getMapAsync(this);

        title = (TextView) findViewById(R.id.title_plate);
        titlecard = (CardView) findViewById(R.id.titleCard);

        // A null vehicleInfo gives an empty name, which hides the title card below.
        name = vehicleInfo != null ? vehicleInfo.getVehicleName() : "";
        LogUtils.debug(TAG, "Veh Name " + name);

        // A null or empty name hides the title card entirely instead of showing a blank plate.
        if (name != null && !name.equalsIgnoreCase("")) {
            title.setText(vehicleInfo.getVehicleName());
        } else {
            titlecard.setVisibility(View.GONE);
        }

        try {
            // Non-numeric or null coordinates, or a null vehicleInfo, throw here; the catch logs
            // the message and setupmap is skipped, but the back button is still wired.
            GeoPoint location = new GeoPoint(Double.parseDouble(vehicleInfo.getLatitude()), Double.parseDouble(vehicleInfo.getLongitude()));
            singlatlng = new LatLng(location.getLatitude(), location.getLongitude());
            setupmap();
        } catch (Exception e) {
            LogUtils.debug("exception", String.valueOf(e.getMessage()));
        }

        FloatingActionButton back = findViewById(R.id.backMap);
        // Theme 0 selects the dark back icon on a black tint, and any other value selects the
        // light icon on a blue tint.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            back.setImageResource(R.drawable.ic_back_dark);
            back.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));
        } else {
            back.setImageResource(R.drawable.ic_back_light);
            back.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gmapView stays null until onMapReady runs, so a tap before the map loads skips
                // clearing the markers.
                if (gmapView != null) {
                    gmapView.clear();
                }
                onBackPressed();
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The MapView is paused, stopped and destroyed before the superclass call, the reverse of
        // the start order.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Parses the coordinates again, so bad input throws NumberFormatException here; the caller's
     * try block catches it.
     */
    private void setupmap() {

        mapView.invalidate();

        GeoPoint startPoint = new GeoPoint(Double.parseDouble(vehicleInfo.getLatitude()), Double.parseDouble(vehicleInfo.getLongitude()));
        LogUtils.debug("Map Single Marker","Angle ? " + vehicleInfo.getAngle());

        int icon = VehicleIcons.getIcon(vehicleInfo.getVehtype(), vehicleInfo);

    }

        /**
         * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap so alpha is kept. A
         * drawable with no intrinsic size reports -1, and createBitmap then throws
         * IllegalArgumentException, which onMapReady's catch absorbs.
         */
        private Bitmap convertbitmap(Drawable drawable) {

        Bitmap bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bm);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bm;
    }

    /**
     * osmdroid info window whose onOpen fills the inflated view from the activity's name and
     * vehicleInfo fields.
     */
    class MyInfoWindow extends InfoWindow {


        public MyInfoWindow(int layoutResId, org.osmdroid.views.MapView mapView) {
            super(layoutResId, mapView);
        }


        @Override
        public void onOpen(Object item) {

            TextView text = (TextView) mView.findViewById(R.id.title);
            TextView snippet = (TextView) mView.findViewById(R.id.loc);
            ImageView status = (ImageView) mView.findViewById(R.id.imagealert);
            CardView innercard = (CardView) mView.findViewById(R.id.inner_card);

            // For user type "2" on a non-dealer login, the title text is drawn in yellow.
            if (GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                text.setTextColor(Color.parseColor("#F5BE17"));
            }


            // Theme 0 gives the dark card and white snippet, and any other theme gives the light
            // card and dark blue snippet.
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                innercard.setCardBackgroundColor(Color.parseColor("#1B1D23"));
                text.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_dark));
                snippet.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                innercard.setCardBackgroundColor(Color.parseColor("#F2F0F0"));
                text.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_light));
                snippet.setTextColor(Color.parseColor("#193761"));
            }


            // Prefixing with "" turns the name into a string, and the null branch shows an empty
            // title.
            if (name != null)
                text.setText("" + name);
            else
                text.setText("");

            snippet.setText(vehicleInfo.getLocation());
            utils.setDrawable(OpenNormalMapSingleMarker.this, status, R.drawable.ic_pin_img);

            // The no-op listener makes the window clickable, and taps on it do nothing.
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


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Initializes the Maps SDK so BitmapDescriptorFactory and CameraUpdateFactory can be used
        // below.
        MapsInitializer.initialize(this);

        gmapView = googleMap;

        // The dark raw style is loaded only for theme 0, and other themes keep the default map
        // style.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            gmapView.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.darkmodemap));
        }

        try {
            GeoPoint location = new GeoPoint(Double.parseDouble(vehicleInfo.getLatitude()), Double.parseDouble(vehicleInfo.getLongitude()));
            singlatlng = new LatLng(location.getLatitude(), location.getLongitude());

            // Wraps the vehicle as an osmdroid overlay item, using the vehicle ID as its snippet
            // text.
            VehicleInfoItem item = new VehicleInfoItem(vehicleInfo.getVehicleName(), String.valueOf(vehicleInfo.getVehicleID()), location);
            item.setVehicleInfo(vehicleInfo);

            int icon = VehicleIcons.getIcon(vehicleInfo.getVehtype(), vehicleInfo);

            Drawable drawable = ResourcesCompat.getDrawable(getResources(), icon, null);

            MarkerOptions options = new MarkerOptions().position(singlatlng).title(vehicleInfo.getVehicleName());
            options.icon(BitmapDescriptorFactory.fromBitmap(convertbitmap(drawable)));
            // Rotation is in degrees clockwise, so an angle of 90 turns the icon to face east.
            options.rotation(vehicleInfo.getAngle());
            // Centres the anchor, so the icon turns about its middle instead of the default
            // bottom-centre point.
            options.anchor(0.5f, 0.5f);

            CustomInfoWindowGoogleMap customInfoWindowGoogleMap = new CustomInfoWindowGoogleMap(OpenNormalMapSingleMarker.this);
            // The adapter is set before the marker is added and shown, so the info window that
            // opens is the custom view.
            gmapView.setInfoWindowAdapter(customInfoWindowGoogleMap);
            Marker markerView = gmapView.addMarker(options);
            markerView.showInfoWindow();

            // Each animateCamera call cancels any animation still running. The zoom-in and the
            // 2000 ms zoom to 10 are therefore cut short, and the camera ends centred on the
            // vehicle at zoom 13.
            gmapView.animateCamera(CameraUpdateFactory.zoomIn());
            gmapView.animateCamera(CameraUpdateFactory.zoomTo(10f), 2000, null);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(singlatlng).zoom(13).build();

            gmapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            gmapView.getUiSettings().setZoomControlsEnabled(true);
            gmapView.getUiSettings().setCompassEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Returns a full custom view from getInfoWindow, so the default info window frame is not used.
     * getInfoContents returns null and is consulted only when getInfoWindow returns null.
     */
    public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {
        Context context;
        public CustomInfoWindowGoogleMap(Context ctx){
            context = ctx;
        }

        @Override
        public View getInfoWindow(Marker marker) {

            // Inflates a new view on every call with no parent, so the root's layout params are
            // not applied.
            View view = ((Activity)context).getLayoutInflater().inflate(R.layout.view_custom_marker_new, null);

            TextView text = (TextView) view.findViewById(R.id.title);
            TextView snippet = (TextView) view.findViewById(R.id.loc);
            ImageView status = (ImageView) view.findViewById(R.id.imagealert);
            CardView innercard = (CardView) view.findViewById(R.id.inner_card);

            // Uses the same yellow-title rule and theme colours as the osmdroid window, but reads
            // them through the adapter's own context.
            if (GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                text.setTextColor(Color.parseColor("#F5BE17"));
            }

            if (GtropyLocationApplication.getThemenew(context) == 0) {
                innercard.setCardBackgroundColor(Color.parseColor("#1B1D23"));
                text.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_dark));
                snippet.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                innercard.setCardBackgroundColor(Color.parseColor("#F2F0F0"));
                text.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_light));
                snippet.setTextColor(Color.parseColor("#193761"));
            }

            // The title comes from the activity's vehicleInfo, not from the marker passed in.
            if (vehicleInfo != null)
                text.setText("" + vehicleInfo.getVehicleName());
            else
                text.setText("");

            snippet.setText(vehicleInfo.getLocation());
            utils.setDrawable(OpenNormalMapSingleMarker.this, status, R.drawable.ic_pin_img);

            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }

    /**
     * Overlay item that carries the full VehicleInfo next to its title, snippet and point.
     */
    public class VehicleInfoItem extends OverlayItem {
        private VehicleInfo vehicleInfo;

        public VehicleInfoItem(String aTitle, String aSnippet, IGeoPoint aGeoPoint) {
            super(aTitle, aSnippet, aGeoPoint);
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public void setVehicleInfo(VehicleInfo vehicleInfo) {
            this.vehicleInfo = vehicleInfo;
        }
    }

    /**
     * Reads DashboardActivity's static map with the id parsed as an integer, and falls back to the
     * preferences map when the static map is null or has no entry. For example, id "42" looks up
     * key 42 and then, if that yields null, the string key "42". A non-numeric id makes
     * Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    private String getVehicleName(String vehicleId) {
        String name = "";
        LogUtils.debug("VehicleID ?","GcmClass " + vehicleId);

        if (DashboardActivity.vehicleidMap != null) {
            name = DashboardActivity.vehicleidMap.get(Integer.parseInt(vehicleId));
            LogUtils.debug("VehicleNameDashboard ", "Gcm Class " + name);
        } else {
            name = getNameFromMap(vehicleId);
            LogUtils.debug("VehicleNameDashboard ", "Fcm Class " + name);
        }

        if (name == null)
            name = getNameFromMap(vehicleId);
        return name;
    }

    /**
     * Same lookup as getVehicleName, but against Home's static map, with the same fallback to the
     * preferences map.
     */
    private String getVehicleNameVehicleList(String vehicleId) {
        String name = "";

        LogUtils.debug("VehicleID ?","GcmClass " + vehicleId);

        if (Home.vehicleidMap == null) {
            name = getNameFromMap(vehicleId);
        } else {
            name = Home.vehicleidMap.get(Integer.parseInt(vehicleId));
            LogUtils.debug("VehicleName", "Gcm Class " + name);
        }

        if (name == null)
            name = getNameFromMap(vehicleId);
        return name;

    }

    /**
     * Rebuilds a String-to-String map from the JSON object stored under "My_map" in the
     * "MyVariables" preferences. It returns null when the id is absent. For example, stored
     * {"42":"Truck A"} with id "42" returns "Truck A".
     */
    private String getNameFromMap(String vehicleid) {
        Map<String, String> vehicleNameMap = new HashMap<>();
        SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("MyVariables", Context.MODE_PRIVATE);

        if (sharedPrefs != null) {
            try {
                // A missing entry defaults to an empty JSON object, giving an empty map and a null
                // result.
                String toSetString = sharedPrefs.getString("My_map", new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(toSetString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    // A non-string JSON value throws ClassCastException. The catch then keeps only
                    // the entries copied before it, since key order is not defined.
                    String value = (String) jsonObject.get(key);
                    vehicleNameMap.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String id = vehicleNameMap.get(vehicleid);
        LogUtils.debug("Gcm", "from map " + id);
        return id;
    }

}
