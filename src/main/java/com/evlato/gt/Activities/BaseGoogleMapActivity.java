package com.evlato.gt.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.evlato.gt.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Common frame of the Google map screens (whole fleet, near by, state, site): it lays out the map,
 * the vehicle-list button and the vehicle-name switch, reads the place the caller asked for
 * (MyLocLat/MyLocLng/MyRadius/NearBy, or StateCity) and hands it to startTheDisplay once the map
 * is ready.
 */
public abstract class BaseGoogleMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    private final Handler bounceHandler = new Handler();

    /** The place to show: a point with a radius in km, or a state. */
    public class MyLocationObject {
        LatLng myLoc;
        int radius;
        boolean isNearBy;
        String state;
        LatLng myLocState;

        MyLocationObject(double lat, double lng, int radiusKm, boolean near) {
            myLoc = new LatLng(lat, lng);
            radius = radiusKm;
            isNearBy = near;
        }

        public MyLocationObject(String state, boolean near, double lat, double lng) {
            this.state = state;
            isNearBy = near;
            myLocState = new LatLng(lat, lng);
        }
    }

    protected abstract void startTheDisplay(MyLocationObject obj);

    protected abstract void vehicleListFloatingButtonClick(ImageView imageView);

    protected abstract void vehicleNameONMarker(LinearLayout linearLayout, Switch vehicleNameSwitch);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_google_map);
        vehicleListFloatingButtonClick((ImageView) findViewById(R.id.vehicleListButton));
        vehicleNameONMarker((LinearLayout) findViewById(R.id.vehicleNameLayout), (Switch) findViewById(R.id.vehicleNameSwitch));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        startTheDisplay(readMyLocation());
    }

    /** The caller's place from the extras; null when it gave none (the whole fleet). */
    private MyLocationObject readMyLocation() {
        String lat = getIntent().getStringExtra("MyLocLat");
        String lng = getIntent().getStringExtra("MyLocLng");
        String state = getIntent().getStringExtra("StateCity");
        boolean near = getIntent().getBooleanExtra("NearBy", false);
        if (lat == null || lng == null) {
            return null;
        }
        if (state != null && state.length() > 0) {
            return new MyLocationObject(state, near, Double.parseDouble(lat), Double.parseDouble(lng));
        }
        String radius = getIntent().getStringExtra("MyRadius");
        return new MyLocationObject(Double.parseDouble(lat), Double.parseDouble(lng),
                radius == null || radius.length() == 0 ? 0 : Integer.parseInt(radius.trim()), near);
    }

    protected GoogleMap getTheInstanceOfMap() {
        return mMap;
    }

    @Override
    protected void onDestroy() {
        bounceHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Bounces the marker's anchor for two seconds, again and again. */
    protected void setMarkerBounce(final Marker marker) {
        final Handler handler = bounceHandler;
        final long startTime = SystemClock.uptimeMillis();
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                float t = Math.max(1 - interpolator.getInterpolation((float) elapsed / 2000), 0);
                marker.setAnchor(0.5f, 1 + t);
                if (t > 0.0) {
                    handler.postDelayed(this, 16);
                } else {
                    setMarkerBounce(marker);
                }
            }
        });
    }

    /** The distance in km that the map screens filter by: Home's formula. */
    protected static double CalculateDistanceUsingHaversineFormula(double forlat, double forlong, double currentLatitude, double currentLongitude) {
        return Home.CalculateDistanceUsingHaversineFormula(forlat, forlong, currentLatitude, currentLongitude);
    }
}
