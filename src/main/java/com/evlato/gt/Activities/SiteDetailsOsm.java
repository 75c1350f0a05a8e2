/*
 * Shows sites on an osmdroid map. onCreate binds the map and the back button, then readItems takes
 * either the site from the intent or the application's full list, along with the ShowAll flag, and
 * setupmap draws them. Without ShowAll only the first site is drawn, as a pin with a circle around
 * it at zoom 14. With ShowAll every site gets a pin, at zoom 5.
 */
package com.evlato.gt.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLngBounds;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.SiteInfo;

import java.util.ArrayList;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;

/**
 * OpenStreetMap view showing one site with its radius, or all sites as markers.
 */

public class SiteDetailsOsm extends AppCompatActivity {

    public static final String OBJECT_SITE_INFO = "OBJECT_SITE_INFO";
    private MapView map;
    private MapController controller;
    private ImageView back;
    private String TAG = "SiteDetailsOsm";
    private Boolean showAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_details_osm);
        map = findViewById(R.id.mapgeo);
        controller = new MapController(map);
        back = findViewById(R.id.back);
        // osmdroid sends this value as the user agent on its tile downloads.
        Configuration.getInstance().setUserAgentValue("com.evlato.gt");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        readItems();
    }


    private void readItems() {
        SiteInfo selectedSite = (SiteInfo) getIntent().getSerializableExtra(OBJECT_SITE_INFO);
        // Defaults to false, so callers must pass ShowAll to see every site; setupmap reads it, so
        // it is set here first.
        showAll = getIntent().getBooleanExtra("ShowAll", false);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLngBounds.Builder bld = new LatLngBounds.Builder();
        ArrayList<SiteInfo> list = null;
        if (selectedSite == null) {
            list = GtropyLocationApplication.GetSiteList();
        } else {
            list = new ArrayList<SiteInfo>();
            list.add(selectedSite);
        }

        for (int i = 0; i < list.size(); i++) {
            // Logging only; this loop does not change the map.
            LogUtils.debug(TAG, "list stuff > " + list.get(i) + "  " + list.size() + " " + list.get(0).getSiteName());

        }
        setupmap(list);


    }

    private void setupmap(ArrayList<SiteInfo> list) {
        // This branch reads list.get(0), so an empty list makes it throw
        // IndexOutOfBoundsException.
        if (!showAll) {
            GeoPoint startPoint = new GeoPoint(list.get(0).getSiteLatitude(), list.get(0).getSiteLongitude());
            Marker startMarker = new Marker(map);
            startMarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pin));
            startMarker.setPosition(startPoint);
            startMarker.setTitle(list.get(0).getSiteName());
            startMarker.showInfoWindow();

            LogUtils.debug(TAG, "Distance lat >" + list.get(0).getDistLat() + " dist long> " + list.get(0).getDistLong());
            // getDistLat is multiplied by 100 and by 1000 and passed to pointsAsCircle as a radius
            // in meters. Example: 0.005 gives 500 m.
            Double diameter = list.get(0).getDistLat() * 100 * 1000;
            LogUtils.debug(TAG, "radius > " + diameter);
            Polygon circle = new Polygon();
            circle.setPoints(Polygon.pointsAsCircle(startPoint, diameter));
            controller.setCenter(startPoint);
            controller.setZoom(14);

            map.setMultiTouchControls(true);
            // Overlays draw in list order, so the circle is added first and the pin is drawn on
            // top of it.
            map.getOverlays().add(circle);
            map.getOverlays().add(startMarker);
            map.invalidate();
        } else {
            for (SiteInfo item : list) {
                GeoPoint startPoint = new GeoPoint(item.getSiteLatitude(), item.getSiteLongitude());
                Marker startMarker = new Marker(map);
                startMarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pin));
                startMarker.setPosition(startPoint);
                startMarker.setTitle(item.getSiteName());
                startMarker.showInfoWindow();
                // Center and zoom are reset on every pass, so the view ends centered on the last
                // site in the list at zoom 5.
                controller.setCenter(startPoint);
                controller.setZoom(5);
                map.setMultiTouchControls(true);

                map.getOverlays().add(startMarker);
                map.invalidate();
            }
        }

    }

}
