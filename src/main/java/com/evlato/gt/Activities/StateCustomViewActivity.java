/*
 * Shows a Google map of dealers for one state or city, built on the hook that
 * BaseGoogleMapActivity calls. startTheDisplay first points the camera at 0,0 and installs an
 * info-window adapter. It then loads the dealer data into wonderDealers and creates the icon
 * generator. Last, it adds the user's location marker and calls readItems. readItems reads the
 * dealer list, adds a coloured text marker for each dealer whose State or City matches obj.state,
 * and, once the map has loaded, animates the camera to fit those markers. The fields are filled in
 * that order, and readItems and the adapter rely on them being set first.
 */
package com.evlato.gt.Activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.WonderClusterInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class StateCustomViewActivity extends BaseGoogleMapActivity {
    /**
     * Set by drawMarkerWithCircle; the info-window adapter reads its title for the marker at the
     * user's position.
     */
    private Marker myLocMarker = null;
    private Circle mCircle = null;
    /**
     * Read by index alongside GtropyLocationApplication.GetWonderDealersList in readItems; it is
     * assigned only when obj is non-null.
     */
    private ArrayList<HashMap<String, String>> wonderDealers = null;
    /**
     * One generator is shared by every dealer marker, so the style and rotation set for one type
     * carry over to later markers whose type matches no case.
     */
    private IconGenerator iconFactory = null;

    @Override
    protected void startTheDisplay(final MyLocationObject obj) {

        LogUtils.debug("state obj",String.valueOf(obj));

        try {
            // The camera starts at 0,0 until the fitted bounds are animated in after the map
            // loads.
            getTheInstanceOfMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0.0f, 0.0f)));
            getTheInstanceOfMap().setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker arg0) {
                    // Returning null keeps the default window frame, so getInfoContents supplies
                    // only the inner view.
                    return null;
                }

                @SuppressLint("InflateParams")
                @Override
                public View getInfoContents(Marker marker) {
                    View v = null;
                    try {
                        v = getLayoutInflater().inflate(R.layout.axestrack_marker_info, null);
                        if (v != null) {
                            TextView markerTitle = v.findViewById(R.id.markerTitle);
                            TextView markerSnippet = v.findViewById(R.id.markerSnippet);
                            // A marker counts as the user's own when its position equals
                            // obj.myLocState; it shows only the title, while other markers hide
                            // the title and show their snippet.
                            if (marker.getPosition().equals(obj.myLocState)) {
                                markerTitle.setText(myLocMarker.getTitle());
                                markerSnippet.setVisibility(View.GONE);
                            } else {
                                markerTitle.setVisibility(View.GONE);
                                // An empty snippet leaves the layout's default snippet text in
                                // place.
                                if (marker.getSnippet().length() > 0) {
                                    markerSnippet.setText(marker.getSnippet());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return v;
                }
            });
        } catch (Exception e) {
            // If setting up the map fails, no markers are drawn and the method stops here.
            Toast.makeText(getApplicationContext(), "Exception Occured While Drawing the Whole Map", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        }
        if (obj != null) {
            wonderDealers = GtropyLocationApplication.getWonderDealers();
        }
        // Created before readItems, which passes this generator to addIndividualIcon for every
        // matching dealer.
        iconFactory = new IconGenerator(StateCustomViewActivity.this);

        // Both calls share one try block. The my-location marker is drawn first, so a failure in
        // readItems does not stop it being added.
        try {
                drawMarkerWithCircle(obj);
                readItems(obj);
        } catch (Exception e) {
            Toast.makeText(this, "Problem reading list of markers." + e.getMessage(), Toast.LENGTH_LONG).show();
            LogUtils.debug("state map error",e.getMessage());
        }

    }

    @Override
    protected void vehicleListFloatingButtonClick(ImageView vehicleList_fab) {

    }

    @Override
    protected void vehicleNameONMarker(LinearLayout vehNameLl, Switch venName) {

    }


    /**
     * Adds a bouncing marker with the myloc icon only when myLocState is set; with no location,
     * nothing is added and myLocMarker keeps its old value.
     */
    void drawMarkerWithCircle(MyLocationObject position) {
        if (position.myLocState != null) {
            BitmapDescriptor id = BitmapDescriptorFactory.fromResource(R.drawable.myloc);

            myLocMarker = getTheInstanceOfMap().addMarker(new MarkerOptions().icon(id).title("My Current Location").position(new LatLng(position.myLocState.latitude, position.myLocState.longitude)));
            setMarkerBounce(myLocMarker);
        }
    }

    private void readItems(MyLocationObject obj) throws Exception {

        // builder never receives a point, while compoundLatLng collects every matched dealer; if
        // no dealer matches, build throws IllegalStateException and startTheDisplay reports it in
        // a toast.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLngBounds.Builder compoundLatLng = new LatLngBounds.Builder();

        ArrayList<HashMap<String, String>> listCoord = GtropyLocationApplication.GetWonderDealersList();
        ArrayList<WonderClusterInfo> items = new ArrayList<WonderClusterInfo>();
        WonderClusterInfo info;
        LogUtils.debug("state list size",String.valueOf(listCoord.size()));
        // Entries are read from index 0, so every entry can get a marker. listCoord and
        // wonderDealers must line up index by index, because the filter reads wonderDealers.get(i)
        // for listCoord.get(i).
        for (int i = 0; i < listCoord.size(); ++i) {
            // A missing or non-numeric Latitude or Longitude makes parseDouble throw and ends the
            // loop; markers already added stay on the map.
            info = new WonderClusterInfo(i, listCoord.get(i).get("Code"), listCoord.get(i).get("Name"), listCoord.get(i).get("Zipcode"), listCoord.get(i).get("City"), listCoord.get(i).get("Tehsil"),
                    listCoord.get(i).get("District"), listCoord.get(i).get("State"), Double.parseDouble(listCoord.get(i).get("Latitude")), Double.parseDouble(listCoord.get(i).get("Longitude")), listCoord.get(i).get("Type"),
                    listCoord.get(i).get("Address_line"), listCoord.get(i).get("ContactNo"), listCoord.get(i).get("ModifiedDate"));

            // only dealers in the selected state or city get a marker
            if (!(
                        obj.state.equalsIgnoreCase(wonderDealers.get(i).get("State"))
                    || obj.state.equalsIgnoreCase(wonderDealers.get(i).get("City"))
                        ))
            {
                items.remove(info);
            }
            else {
                // Each matched position widens the bounds that the camera later fits.
                compoundLatLng.include(info.getPosition());

                // The type is trimmed before matching, so " N " selects the green style.
                String type = wonderDealers.get(i).get("Type").trim();
                addIndividualIcon(iconFactory, info.getName(), new LatLng(info.getLatitude(),info.getLongitude()), info.getContactNo(), info.getAddress_line(), type);

            }

        }

        // Fits the bounds to the full display width and height with 200 px of padding.
        final CameraUpdate cu = obj != null ? CameraUpdateFactory.newLatLngBounds(compoundLatLng.build(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 200) : CameraUpdateFactory.newLatLngBounds(builder.build(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 200);
        // The animation waits for the map-loaded callback and then runs over 2000 ms.
        getTheInstanceOfMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                getTheInstanceOfMap().animateCamera(cu, 2000, null);
            }
        });
    }
    /**
     * Styles the shared generator by type, renders the dealer name as the icon and adds a marker
     * whose two-line snippet holds the address and contact number.
     */
    private void addIndividualIcon(IconGenerator iconFactory, String text, LatLng location, String contact_no, String address, String type) {

        // Only "N" and "E" change the generator; any other type keeps whatever style and rotation
        // were set last.
        switch (type) {
            case "N":
                iconFactory.setContentRotation(0);
                // For "N" the rotation ends at 45, because this call replaces the 0 set just
                // before.
                iconFactory.setContentRotation(45);
                iconFactory.setStyle(IconGenerator.STYLE_GREEN);
                break;
            case "E":
                iconFactory.setContentRotation(90);
                iconFactory.setStyle(IconGenerator.STYLE_RED);
                break;
        }
        MarkerOptions markerOptions = new MarkerOptions().
                icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(text))).
                position(location).
                snippet("Address: " + address + "\nContact No.: " + contact_no).
                anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
        getTheInstanceOfMap().addMarker(markerOptions);
    }
}
