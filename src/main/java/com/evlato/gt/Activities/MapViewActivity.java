package com.evlato.gt.Activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.VehicleInfo;

import org.osmdroid.api.IMapController;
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

public class MapViewActivity extends AppCompatActivity {

    /**
     * Current vehicle from the application, used for the toolbar title and the info window text.
     */
    private VehicleInfo myvehicleInfo;
    /**
     * Stays 0.0 when the extra is missing, so the map then centers on 0,0.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Intent text shown in the info window; null or empty falls back to the vehicle's own
     * location.
     */
    private String location = "";
    private Toolbar toolbar;

    // controls
    private MapView mapView;
    private MyLocationNewOverlay mLocationOverlay;
    private CompassOverlay mCompassOverlay;
    private CopyrightOverlay mCopyrightOverlay;
    private RotationGestureOverlay mRotationGestureOverlay;
    private ScaleBarOverlay mScaleBarOverlay;
    private IMapController mapCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);
        getDataFromIntent();
        getIds();
        setUpToolBar();
        handleListeners();
        initializations();

    }

    /**
     * A missing "latitude" or "longitude" extra fails unboxing, and a null bundle fails on get;
     * the exception is caught, so fields assigned before it keep their new values and the rest
     * stay at defaults. A missing "location" just makes location null, which MakeInfoWindow
     * handles.
     */
    private void getDataFromIntent() {
        if (getIntent() != null) {
            try {
                latitude = (double) getIntent().getExtras().get("latitude");
                longitude = (double) getIntent().getExtras().get("longitude");
                location = (String) getIntent().getExtras().get("location");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void getIds() {
        toolbar = findViewById(R.id.toolbar);
        // Theme value 0 gives a black toolbar; any other value gives blue.
        if (GtropyLocationApplication.getThemenew(this) == 0)
            toolbar.setBackgroundColor(getResources().getColor(R.color.black1));
        else
            toolbar.setBackgroundColor(getResources().getColor(R.color.blue1));
        mapView = (MapView) findViewById(R.id.mapview);
    }

    private void setUpToolBar() {
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(myvehicleInfo.getVehicleName());
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backtoolbar));
        // The back arrow closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void handleListeners() {

    }

    /**
     * Centers on the intent coordinates at zoom 14 and then adds overlays. Any exception here is
     * only logged, leaving the map without overlays or marker.
     */
    private void initializations() {
        mapCtrl = mapView.getController();
        try {
            GeoPoint vehiclelocationlatlong = new GeoPoint(latitude, longitude);
            mapCtrl.setCenter(vehiclelocationlatlong);
            mapCtrl.setZoom(14);
            setupmap();
        } catch (Exception e) {
            LogUtils.debug("exception", String.valueOf(e.getMessage()));
        }
    }

    private void setupmap() {

        // The location overlay follows the GPS provider; it only updates after enableMyLocation
        // below.
        mLocationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(this), mapView);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        mCopyrightOverlay = new CopyrightOverlay(this);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            mCopyrightOverlay.setOffset(0, (int) (55 * dm.density));//offset for GB
        }

        //  set the scale bar overlay
        this.mScaleBarOverlay = new ScaleBarOverlay(mapView);
        mScaleBarOverlay.setCentred(true);
        //  play around with these values to get the location on screen in the right place for your application
        mScaleBarOverlay.setScaleBarOffset(dm.widthPixels / 2, 10);

        //set the rotation gesture overlay
        this.mRotationGestureOverlay = new RotationGestureOverlay(mapView);
        mRotationGestureOverlay.setEnabled(true);

        //enable Multi Touch Controls
        mapView.setMultiTouchControls(true);

        //on higher dpi devices this will produce a more detailed map
        mapView.setTilesScaledToDpi(true);
        //add the overlays to the map
        mapView.getOverlays().add(mLocationOverlay);
        mapView.getOverlays().add(mCopyrightOverlay);
        mapView.getOverlays().add(mScaleBarOverlay);
        mapView.getOverlays().add(mRotationGestureOverlay);

        mLocationOverlay.enableMyLocation();

        // The compass is added only above API 8, so mCompassOverlay can stay null and onDestroy
        // checks it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            mCompassOverlay = new CompassOverlay(this, new InternalCompassOrientationProvider(this), mapView);
            mCompassOverlay.enableCompass();
            mapView.getOverlays().add(this.mCompassOverlay);
        }
        mapView.invalidate();

        // Added last, after the other overlays, at the intent coordinates with an info window from
        // MakeInfoWindow.
        Marker marker = new Marker(mapView);
        marker.setInfoWindow(MakeInfoWindow());
        marker.setPosition(new GeoPoint(latitude, longitude));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            marker.setIcon(getResources().getDrawable(R.drawable.vehicle_red, null));
        else
            marker.setIcon(getResources().getDrawable(R.drawable.vehicle_red));
        // Anchor (0, 1) puts the icon's bottom-left corner on the vehicle position.
        marker.setAnchor(0f, 1.0f);
        mapView.getOverlays().add(marker);
    }

    /**
     * Builds the marker's bubble from info_layout. Title and description are set once here, not in
     * onOpen, so later changes to the vehicle or location are not reflected.
     */
    private InfoWindow MakeInfoWindow() {
        InfoWindow infoWin = new InfoWindow(R.layout.info_layout, mapView) {

            @Override
            public void onOpen(Object item) {
            }

            @Override
            public void onClose() {
            }
        };
        TextView title = (TextView) infoWin.getView().findViewById(R.id.bubble_title);
        TextView description = (TextView) infoWin.getView().findViewById(R.id.bubble_description);
        title.setText(myvehicleInfo.getVehicleName());
        if (location == null || location.equals(""))
            description.setText(myvehicleInfo.getLocation());
        else
            description.setText(location);
        return infoWin;
    }

    /**
     * Stops the location and compass updates started in setupmap; the null checks cover setup that
     * failed early or a compass never created.
     */
    @Override
    protected void onDestroy() {
        if (mLocationOverlay != null)
            mLocationOverlay.disableMyLocation();
        if (mCompassOverlay != null)
            mCompassOverlay.disableCompass();
        super.onDestroy();
    }
}
