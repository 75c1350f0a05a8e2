/*
 * Shows a map of nearby dealers around a location passed in as a MyLocationObject. It draws a
 * marker for each dealer whose coordinates fall within the search radius, plus a circle and, when
 * no selected-dealer list is loaded, a "my location" marker. startTheDisplay prepares the map and
 * the info window, loads the optional selected-dealer list, creates the shared icon factory, then
 * calls readItems and drawMarkerWithCircle in that order. readItems registers a map-loaded
 * callback that animates the camera to fit the user location and the in-range dealers. Dealer data
 * comes from GtropyLocationApplication as maps of string fields.
 */
package com.evlato.gt.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NearByCustomViewActivity extends BaseGoogleMapActivity {

    /**
     * Set only when no selected-dealer list is loaded; the info window reads its title when the
     * tapped marker sits on the user's position.
     */
    private Marker myLocMarker = null;
    private com.google.android.gms.maps.model.Circle mCircle = null;
    /**
     * Loaded from the application only when the request is a near-by one. The Name in its last
     * entry marks a dealer that readItems leaves off the map. While it is non-null, no my-location
     * marker is drawn.
     */
    private ArrayList<HashMap<String, String>> wonderDealers = null;
    /**
     * One IconGenerator is shared by every dealer marker. Each addIndividualIcon call changes its
     * rotation and style, and those settings carry over to the next marker.
     */
    private IconGenerator iconFactory = null;


    @Override
    protected void vehicleNameONMarker(LinearLayout vehNameLl, Switch venName) {

    }

    @Override
    protected void startTheDisplay(final MyLocationObject obj) {
        try {
            // Placeholder camera position; the real framing is animated later from the bounds that
            // readItems builds.
            getTheInstanceOfMap().moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0,0)));
            // Returning null from getInfoWindow keeps the default bubble frame, so only the inner
            // contents come from getInfoContents.
            getTheInstanceOfMap().setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker arg0) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    View myContentView = null;
                    try {
                        myContentView = getLayoutInflater().inflate(
                                R.layout.axestrack_marker_info, null);
                        if (myContentView != null) {
                            TextView tvTitle = ((TextView) myContentView
                                    .findViewById(R.id.markerTitle));
                            TextView tvSnippet = ((TextView) myContentView
                                    .findViewById(R.id.markerSnippet));
                            // Exact coordinate equality with the user location decides the branch.
                            // The user marker shows only its title; dealer markers show only their
                            // snippet (address and contact).
                            if (marker.getPosition().equals(obj.myLoc)) {

                                tvTitle.setText(myLocMarker.getTitle());
                                tvSnippet.setVisibility(View.GONE);
                            } else {
                                tvTitle.setVisibility(View.GONE);

                                // An empty snippet leaves the layout's default snippet text in
                                // place.
                                if (marker.getSnippet().length() > 0) {
                                    tvSnippet.setText(marker.getSnippet());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If inflation throws, this is still null and the map falls back to its
                    // default contents.
                    return myContentView;
                }
            });
        } catch (Exception exc) {
            Toast.makeText(getApplicationContext(),
                    "Exception Occured While Drawing the Whole Map",
                    Toast.LENGTH_LONG).show();
            exc.printStackTrace();
            // Return early so that nothing is read or drawn on a map whose setup failed.
            return;
        }
        if(obj!=null) {
            if(obj.isNearBy){
                wonderDealers=GtropyLocationApplication.getWonderDealers();
            }
        }
        // Must exist before readItems, which passes it to addIndividualIcon for every in-range
        // dealer.
        iconFactory = new IconGenerator(this);
        try {
            {
                LogUtils.debug("wonder lat lng 1",String.valueOf(obj.myLoc.latitude) );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // readItems runs first, so dealer markers are added before the circle and the user
            // marker. A dealer with unparsable coordinates or an empty bounds builder throws out
            // of here. The toast then reports it, and markers added before the failure stay on the
            // map.
            readItems(obj);
            drawMarkerWithCircle(obj);
        } catch (Exception e) {
            Toast.makeText(this,
                            "Problem reading list of markers." + e.getMessage(),
                            Toast.LENGTH_LONG).show();
            LogUtils.debug("wonder map error",e.getMessage());
        }

    }

    /*
     * Drawing the circle and adding marker over that circle.
     */
    void drawMarkerWithCircle(MyLocationObject position) {
        // The radius is in kilometres and is widened by 10 percent, then converted to metres. For
        // example, radius 5 gives 5 × 1.1 × 1000 = 5500 m. readItems uses the same 1.1 factor, so
        // the circle edge matches the distance cutoff.
        double radiusInMeters = position.radius * 1.1 * 1000.0;
        int strokeColor = 0xffbd00ff; // outline
        int shadeColor = 0x44ebb2ff; // fill

        CircleOptions circleOptions = new CircleOptions().center(position.myLoc)
                .radius(radiusInMeters).fillColor(shadeColor)
                .strokeColor(strokeColor).strokeWidth(5);
        mCircle = getTheInstanceOfMap().addCircle(circleOptions);
        // My location icon//
        BitmapDescriptor vehIcon ;
        // The user marker is drawn only when no selected-dealer list is loaded.
        if (wonderDealers==null) {
            vehIcon = BitmapDescriptorFactory
                    .fromResource(R.drawable.myloc);

            myLocMarker = getTheInstanceOfMap()
                    .addMarker(
                            new MarkerOptions()
                                    .icon(vehIcon)
                                    .title("My Current Location")
                                    .position(
                                            new LatLng(position.myLoc.latitude,
                                                    position.myLoc.longitude)));
            setMarkerBounce(myLocMarker);
        }
    }   //-------------------------
    private void readItems(MyLocationObject obj) throws Exception{

        // Collects every dealer except the excluded one; it is used for the camera only when obj
        // is null.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Seeded with the user location so that it has at least one point and build() cannot fail
        // for lack of points.
        LatLngBounds.Builder radiusbuilder = new LatLngBounds.Builder();
        com.evlato.gt.Vo.WonderClusterInfo singleDealer;
        // Each entry must hold Latitude and Longitude strings that Double.parseDouble accepts;
        // otherwise parsing throws and the loop stops.
        ArrayList<HashMap<String, String>> list = GtropyLocationApplication.GetWonderDealersList();
        ArrayList<com.evlato.gt.Vo.WonderClusterInfo> vehItems = new ArrayList<>();
        if (obj != null) {
            {
                LogUtils.debug("wonder radiusbuilder",String.valueOf(obj.myLoc.latitude) );
            }
            radiusbuilder.include(obj.myLoc);
        } else
            {
                LogUtils.debug("wonder radiusbuilder",String.valueOf(obj) );
            }

        // Set the dealer Markers
        for (int i=0; i<list.size(); i++) {
            boolean found=false;

            // The list index serves as the cluster item id.
            singleDealer = new com.evlato.gt.Vo.WonderClusterInfo(
                    i, // id
                    list.get(i)
                            .get("Code"),
                    list.get(i)
                            .get("Name"),
                     list.get(i)
                            .get("Zipcode"),
                     list.get(i)
                            .get("City"),
                    list.get(i)
                            .get("Tehsil"),
                    list.get(i)
                            .get("District"),
                    list.get(i)
                            .get("State"),
                    Double.parseDouble(list.get(i)
                            .get("Latitude")), // lat
                    Double.parseDouble(list.get(i)
                            .get("Longitude")), // lng
                    list.get(i)
                            .get("Type"),
                    list.get(i)
                            .get("Address_line"),
                    list.get(i)
                            .get("ContactNo"),
                    list.get(i)
                            .get("ModifiedDate"));

            // A dealer whose Name equals the Name in the last selected-dealer entry is flagged. It
            // then skips both bounds builders, the distance check and the icon.
            if(wonderDealers!=null&&singleDealer.getName().equals(wonderDealers.get(wonderDealers.size()-1).get("Name"))){
                found=true;
            }else {
                vehItems.add(singleDealer);// Data set
                builder.include(singleDealer.getPosition());
            }


            /* Add to radiusbuilder only if within the radius */
            if (obj != null&&!found) {
                double distanceInKms = CalculateDistanceUsingHaversineFormula(
                        obj.myLoc.latitude, obj.myLoc.longitude,
                        Double.parseDouble(list.get(i)
                                .get("Latitude")),
                        Double.parseDouble(list.get(i)
                                .get("Longitude")));
                // The cutoff is the same widened radius as the circle: with radius 5, a dealer 5.4
                // km away is drawn and one 5.6 km away is not.
                if (distanceInKms <= (obj.radius * 1.1)) {
                    radiusbuilder.include(singleDealer.getPosition());

                    {
                        LogUtils.debug("Type",list.get(i)
                                .get("Type").trim());
                    }
                    // Type is trimmed so that padded values such as " N" still reach the switch in
                    // addIndividualIcon.
                    addIndividualIcon(iconFactory,singleDealer.getName(),//dealerName
                            new LatLng(Double.parseDouble(list.get(i)
                                    .get("Latitude")),
                                    Double.parseDouble(list.get(i)
                                            .get("Longitude"))),
                            list.get(i)
                                    .get("ContactNo"),list.get(i)
                                    .get("Address_line"),list.get(i)
                                    .get("Type").trim());
                } else
                    vehItems.remove(singleDealer);// delete if it's out of local radius
            } else
                {
                    LogUtils.debug("wonder else",String.valueOf(found));
                }
        }

        // The padding is 200 px around the bounds, and the full screen size stands in for the map
        // size.
        com.google.android.gms.maps.CameraUpdate cu = null;
        if (obj != null) {
            cu = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
                    radiusbuilder.build(), getResources()
                            .getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels
                    , 200);

        } else cu = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
                builder.build(), getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels
                , 200);
        final com.google.android.gms.maps.CameraUpdate camera = cu;
        // The camera waits until the map reports it has loaded, then animates over 2000 ms to the
        // chosen bounds.
        getTheInstanceOfMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                getTheInstanceOfMap().animateCamera(camera, 2000, null);
            }
        });
    }

    /**
     * Styles the shared icon factory by dealer type, renders the dealer name as the icon, and adds
     * the marker with an address/contact snippet.
     */
    private void addIndividualIcon(IconGenerator iconFactory,String driverName,LatLng position,String driverMobile,String address,String Type){
        {
            LogUtils.debug("Type ",Type );
        }
        // There is no default branch: any Type other than "N" or "E" is drawn with whatever
        // rotation and style the previous call left on the factory.
        switch (Type) {
            case "N":{
                {
                    LogUtils.debug("switch Type ",Type );
                }
                iconFactory.setContentRotation(0);
                // The last value set, 45, is the rotation applied to type "N" labels.
                iconFactory.setContentRotation(45);
                iconFactory.setStyle(IconGenerator.STYLE_GREEN);
                break;
            }
            case "E":{
                {
                    LogUtils.debug("switch Type ",Type );
                }
                iconFactory.setContentRotation(90);
                iconFactory.setStyle(IconGenerator.STYLE_RED);
                break;
            }
        }
        // The two-line snippet is what getInfoContents shows for dealer markers. The anchor comes
        // from the factory so the icon's pointer sits on the position.
        MarkerOptions markerOptions = new MarkerOptions().
                icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(driverName))).
                position(position).
                snippet("Address: "+address+"\n"+"Contact No.: "+driverMobile).
                anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
        getTheInstanceOfMap().addMarker(markerOptions);
    }
    /**
     * Asks for consent before opening the dialer with the given number; an empty number shows a
     * toast instead.
     */
    void showPhoneConsentDialog(final String DriverNo) {
        AlertDialog.Builder AlertDialogeBuilder = new AlertDialog.Builder(this);
        AlertDialogeBuilder.setMessage("Do You Want To Call The Driver?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(DriverNo.isEmpty()){
                            Toast.makeText(getApplicationContext(), "Driver Phone Number is not updated in database",
                                    Toast.LENGTH_LONG).show();
                        }
                        else {
                            // ACTION_DIAL only pre-fills the dialer; the user still places the
                            // call, and no call permission is needed.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            // Uri.encode keeps characters such as '#' or spaces from breaking the
                            // tel: URI.
                            callIntent.setData(Uri.parse("tel:" + Uri.encode(DriverNo)));
                            // NEW_TASK is required because the activity is started from the
                            // application context rather than from an activity.
                            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(callIntent);
                        }

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) { }
        }).show();
    }
    @Override
    protected void vehicleListFloatingButtonClick(ImageView refreshImage) {
        //  not using

    }
}
