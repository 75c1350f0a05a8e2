/*
 * Draws site markers on a Google map supplied by BaseGoogleMapActivity, which calls
 * startTheDisplay. That method resets the camera, then readItems takes either the single site
 * passed in the intent or the application's whole site list. It adds one labelled marker per site
 * through addIndividualIcon and frames all of them once the map has loaded. A single
 * IconGenerator, created before readItems runs, is reused for every marker, so its style and
 * rotation carry over from one call to the next.
 */
package com.evlato.gt.Activities;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.SiteInfoCluster;

import java.util.ArrayList;
import java.util.Random;

/**
 * Google map view showing the sites as labelled markers.
 */

public class SiteDetailsMapActivity extends BaseGoogleMapActivity {

    /**
     * Compared against each site's id in readItems; a matching site gets no marker and is left out
     * of the camera bounds.
     */
    private SiteInfo selectedSite = null;

    private IconGenerator iconFactory = null;

    public static final String OBJECT_SITE_INFO = "OBJECT_SITE_INFO";

    // Resets the camera and draws the site markers.
    @Override
    protected void startTheDisplay(MyLocationObject myLocation) {
        // If resetting the camera or setting the listener throws, a toast is shown and no markers
        // are drawn.
        try {

            getTheInstanceOfMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0.0, 0.0)));
            getTheInstanceOfMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Returning false keeps the map's default click behavior of centering on the
                    // marker and showing its info window.
                    return false;
                }
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Exception Occured While Drawing the Whole Map", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        }

        // Must exist before readItems runs, because it is passed to addIndividualIcon for every
        // marker.
        iconFactory = new IconGenerator(this);
        try {
            // Called with null, so the camera frames only the sites and no device location. Any
            // failure, including bounds built from an empty list, ends in the toast below.
            readItems(null);
        } catch (Exception e) {
            Toast.makeText(this, "Problem reading list of markers.", Toast.LENGTH_LONG).show();
        }
    }


    private void readItems(MyLocationObject myLoc) throws Exception {
        SiteInfo site =(SiteInfo)getIntent().getSerializableExtra(OBJECT_SITE_INFO);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // builder collects only the sites, while bld also includes the location when one is given;
        // the choice between them is made further down.
        LatLngBounds.Builder bld = new LatLngBounds.Builder();
        ArrayList<SiteInfo> list = null;
        if (site == null) {
            list = GtropyLocationApplication.GetSiteList();
        } else {
            list = new ArrayList<SiteInfo>();
            list.add(site);
        }
        final ArrayList<SiteInfoCluster> listSites = new ArrayList<SiteInfoCluster>();
        if (myLoc != null) {
            bld.include(myLoc.myLoc);
        }
        for (int i = 0; i < list.size(); i++) {
            SiteInfoCluster item = new SiteInfoCluster(list.get(i).getSiteId(), list.get(i).getSiteName(), list.get(i).getSiteType(), list.get(i).getSiteLatitude(), list.get(i).getSiteLongitude());
            boolean individual = false;
            if(selectedSite != null && item.getSiteIdCluster().equals(selectedSite.getSiteId())){
                individual = true;
            }else{
                listSites.add(item);
                builder.include(item.getPosition());
            }
            if(!individual){
                bld.include(item.getPosition());
                Random rnd = new Random();
                rnd.setSeed(System.currentTimeMillis());
                // Maps any int, including negative or overflowed sums, into 0..3 to pick a marker
                // style. Example: nextInt() = -7 and i = 1 give -6 % 4 = -2, then (-2 + 4) % 4 =
                // 2, which is purple.
                int type = (((rnd.nextInt() + i) % 4) + 4) % 4;
                addIndividualIcon(iconFactory, item.getSiteNameCluster(), new LatLng(list.get(i).getSiteLatitude(), list.get(i).getSiteLongitude()), type);
            }
        }
        // LatLngBounds.Builder.build throws IllegalStateException when nothing was included. The
        // 200 pixels of padding keep markers away from the screen edges.
        final CameraUpdate animatedCameraMovement;
        if (myLoc != null) {
            animatedCameraMovement = CameraUpdateFactory.newLatLngBounds(bld.build(), getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels, 200);
        } else {
            animatedCameraMovement = CameraUpdateFactory.newLatLngBounds(builder.build(), getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels, 200);
        }
        // The 2000 ms camera animation waits until the map has finished loading.
        getTheInstanceOfMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                getTheInstanceOfMap().animateCamera(animatedCameraMovement, 2000, null);
            }
        });
    }



    /**
     * Styles the shared iconFactory for the given type and adds a marker showing content at
     * position. Each case sets the rotation itself because the factory keeps the settings from the
     * previous call. In cases 1 and 3 the later setContentRotation(45) is the one that takes
     * effect.
     */
    private void addIndividualIcon(IconGenerator iconFactory, String content, LatLng position, int type) {
        switch (type) {
            case 0: {
                // Change the content rotation here for new Icons.
                iconFactory.setContentRotation(90);
                iconFactory.setStyle(IconGenerator.STYLE_RED);
                break;
            }
            case 1: {
                // Change the content rotation here for new Icons.
                iconFactory.setContentRotation(0);
                iconFactory.setContentRotation(45);
                iconFactory.setStyle(IconGenerator.STYLE_WHITE);
                break;
            }
            case 2: {
                // Change the content rotation here for new Icons.
                iconFactory.setContentRotation(0);
                iconFactory.setStyle(IconGenerator.STYLE_PURPLE);
                break;
            }
            case 3: {
                // Change the content rotation here for new Icons
                iconFactory.setContentRotation(0);
                iconFactory.setContentRotation(45);
                iconFactory.setStyle(IconGenerator.STYLE_BLUE);
                break;
            }
            default:
                break;
        }
        // Anchoring at the generator's anchor point puts the tip of the bubble on the position.
        MarkerOptions markerOptions =
                new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(content))).position(
                        position).
                        anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
        getTheInstanceOfMap().addMarker(markerOptions);
    }



    /**
     * Empty, so this screen gives no behavior to the vehicle list button or to the vehicle name
     * toggle.
     */
    @Override
    protected void vehicleListFloatingButtonClick(ImageView imgVehicleList) {

    }

    @Override
    protected void vehicleNameONMarker(LinearLayout vehicleNameOnMarkerLinearlayout, Switch vehicleNameOnMarkerSwitch) {

    }


}
