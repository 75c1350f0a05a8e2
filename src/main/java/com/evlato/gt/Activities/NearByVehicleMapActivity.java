/*
 * Shows vehicles near a location passed in as a MyLocationObject, with a circle for the search
 * radius. The centre is marked either by the user's position or by a selected vehicle drawn with
 * its own icon and heading. startTheDisplay sets up the map and a marker-click handler, loads the
 * selected vehicle for near-by requests, creates the shared icon factory, then calls readItems and
 * drawMarkerWithCircle in that order. readItems builds a labelled marker for each other vehicle
 * inside the radius and schedules a camera animation to fit them. Tapping any marker offers to
 * dial the driver number stored in its snippet.
 */
package com.evlato.gt.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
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
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.R;
import com.evlato.gt.Vo.VehicleClusterInfo;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;

public class NearByVehicleMapActivity extends BaseGoogleMapActivity {

    private Marker myLocMarker = null;
    private com.google.android.gms.maps.model.Circle mCircle = null;
    /**
     * Holds the user-location icon; it is only assigned when no vehicle is selected.
     */
    private BitmapDescriptor vehIcon;
    /**
     * Set from the application only for near-by requests. When set, it replaces the user marker at
     * the centre and is kept out of the labelled vehicle markers.
     */
    private VehicleInfo selectedVehicle = null;
    private IconGenerator iconFactory = null;


    @Override
    protected void vehicleNameONMarker(LinearLayout vehNameLl, Switch venName) {

    }

    @Override
    protected void startTheDisplay(MyLocationObject obj) {
        try {
            getTheInstanceOfMap().moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0,0)));
            // Every marker's snippet is treated as a driver phone number. The user marker has no
            // snippet, so it arrives as null, which showPhoneConsentDialog handles.
            getTheInstanceOfMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    String driverNumber = marker.getSnippet();
                    showPhoneConsentDialog(driverNumber);
                    // Returning false keeps the map's default click behaviour as well as showing
                    // the dialog.
                    return false;
                }
            });
        } catch (Exception exc) {
            Toast.makeText(getApplicationContext(),
                    R.string.map_exc,
                    Toast.LENGTH_LONG).show();
            exc.printStackTrace();
            return;
        }
        if(obj!=null) {
            if(obj.isNearBy){
                selectedVehicle=GtropyLocationApplication.getVehicleInfo();
            }
        }
        iconFactory = new IconGenerator(this);
        // Any exception from reading or drawing ends up in the catch below as a generic toast, and
        // markers added before the failure remain.
        try {
            readItems(obj);
            // This call must come after readItems: it resets the shared icon factory's rotation
            // and style for the selected vehicle, which the per-vehicle markers changed.
            drawMarkerWithCircle(obj);
        } catch (Exception e) {
            Toast.makeText(this,
                    R.string.mark_l,
                    Toast.LENGTH_LONG).show();
        }

    }

    /*
    * Drawing the circle and adding marker over that circle.
    */
    void drawMarkerWithCircle(MyLocationObject position) {
        // The radius in km is widened by 10 percent and converted to metres, e.g. 5 → 5500 m. This
        // matches the cutoff that readItems uses.
        double radiusInMeters = position.radius * 1.1 * 1000.0;
        int strokeColor = 0xffbd00ff; // outline
        int shadeColor = 0x44ebb2ff; // fill

        CircleOptions circleOptions = new CircleOptions().center(position.myLoc)
                .radius(radiusInMeters).fillColor(shadeColor)
                .strokeColor(strokeColor).strokeWidth(5);
        mCircle = getTheInstanceOfMap().addCircle(circleOptions);
        // My location icon//
        if(selectedVehicle==null) {
             vehIcon = BitmapDescriptorFactory
                    .fromResource(R.drawable.myloc);

             myLocMarker = getTheInstanceOfMap()
                    .addMarker(
                            new MarkerOptions()
                                    .icon(vehIcon)
                                    .flat(true)
                                    .title("My Current Location")
                                    .position(
                                            new LatLng(position.myLoc.latitude,
                                                    position.myLoc.longitude)));
        }else if(selectedVehicle!=null) {
            // Clears the rotation and style left over from the last vehicle label so that the
            // anchor below is computed from known settings.
            iconFactory.setRotation(0);
            iconFactory.setContentRotation(-90);
            iconFactory.setStyle(IconGenerator.STYLE_PURPLE);
            MarkerOptions markerOptions = new MarkerOptions().
                    icon(VehicleIcons.bitmapDescriptorFromVector(this,selectedVehicle.getVehtype(),selectedVehicle)).
                    position(new LatLng(position.myLoc.latitude, position.myLoc.longitude)).
                    rotation(selectedVehicle.getAngle()).
                    flat(true).
                    snippet(selectedVehicle.getDriverMobile()).
                    infoWindowAnchor((float)selectedVehicle.getX(),(float)selectedVehicle.getY()).
                    anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
             myLocMarker = getTheInstanceOfMap().addMarker(markerOptions);
        }
        // Either centre marker gets the bounce effect.
        setMarkerBounce(myLocMarker);

    }

    //-------------------------
    private void readItems(MyLocationObject obj){

        // Covers every vehicle except the selected one; it frames the camera only when obj is
        // null.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Starts with the search centre so it is never empty when obj is non-null.
        LatLngBounds.Builder radiusbuilder = new LatLngBounds.Builder();
        VehicleClusterInfo vehItem;
        ArrayList<VehicleInfo> list = GtropyLocationApplication.GetVehicleList();
        ArrayList<VehicleClusterInfo> vehItems = new ArrayList<VehicleClusterInfo>();
        if (obj != null) {
            radiusbuilder.include(obj.myLoc);
        }

        // Set the vehicle Markers
        for (int i=0; i<list.size(); i++) {
            boolean found=false;
            double widthRadius = 0.5;
            double heightRadius = 0.5;
            // These map the heading onto a unit box: width = 0.5 + 0.5·sin(−angle) and height =
            // 0.5 − 0.5·cos(−angle). Angle 0 gives (0.5, 0), angle 90 gives (0, 0.5) and angle 180
            // gives (0.5, 1). Both values are passed into the cluster item.
            double widthElliptoAxis=Math.sin((-list.get(i).getAngle())* Math.PI / 180) * widthRadius + widthRadius;
            double heightelliptoAxis=-(Math.cos((-list.get(i).getAngle())* Math.PI / 180) * heightRadius - heightRadius);


            vehItem = new VehicleClusterInfo(
                    i, // id
                    list.get(i)
                            .getVehicleName(),
                    list.get(i)
                            .getDate(),
                    Double.parseDouble(list
                            .get(i)
                            .getLatitude()), // lat
                    Double.parseDouble(list.get(i)
                            .getLongitude()), // lng
                            list.get(i).getImei(),
                            list.get(i).getVehicleWebID(),
                            list.get(i).getLocation(),
                            list.get(i).getMoving(),
                            list.get(i).getNoDate(),
                            list.get(i).getCompanyId(),
                            list.get(i).getTrackNum(),
                            list.get(i).getExtraInfo(),
                            list.get(i).getMobileNo(),
                            list.get(i).getGpsDevice(),
                            list.get(i).getDriverMobile(),
                            list.get(i).getIdleTime(),
                            list.get(i).getFltSpeed(),
                            list.get(i).getTripStatus(),
                            list.get(i).getQty(),
                    list.get(i).getEtoa(),
                    list.get(i).getVehtype(),
                    list.get(i).getAngle(),widthElliptoAxis,heightelliptoAxis,list.get(i).getDelayTime()
                  );

            // Vehicles are matched to the selected one by name alone, so the same name appearing
            // twice excludes both entries.
            if(selectedVehicle!=null&&vehItem.getVehicleName().equals(selectedVehicle.getVehicleName())){
                found=true;
            }else {
                vehItems.add(vehItem);// Data set
                builder.include(vehItem.getPosition());
            }
            /* Add to radiusbuilder only if within the radius */
            if (obj != null&&!found) {
                double distanceInKms = CalculateDistanceUsingHaversineFormula(
                        obj.myLoc.latitude, obj.myLoc.longitude,
                        Double.parseDouble(list.get(i)
                                .getLatitude()),
                        Double.parseDouble(list.get(i)
                                .getLongitude()));
                // Same widened radius as the circle: with radius 5, vehicles up to 5.5 km away get
                // a labelled marker.
                if (distanceInKms <= (obj.radius * 1.1)) {
                    radiusbuilder.include(vehItem.getPosition());

                    // Moving vehicles map to 1 and take priority. Otherwise a NoDate value of 1
                    // maps to 0, and anything else maps to 2. So moving=0 with noDate=1 gives 0.
                    int markeType = vehItem.getMoving() == 1 ? 1 : vehItem.getNoDate() ==1 ? 0 : 2;
                    addIndividualIcon(iconFactory,vehItem.getVehicleName(),//VehicleName
                            new LatLng(Double.parseDouble(list.get(i)
                                    .getLatitude()),
                                    Double.parseDouble(list.get(i)
                                            .getLongitude())),list.get(i).getDriverMobile(),markeType);
                } else
                    vehItems.remove(vehItem);// delete if it's out of local radius
            }
        }

        // The padding is 200 px, and the full screen size stands in for the map size when fitting
        // the bounds.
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
        // The camera waits until the map has loaded, then animates over 2000 ms to the chosen
        // bounds.
        getTheInstanceOfMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                getTheInstanceOfMap().animateCamera(camera, 2000, null);
            }
        });
    }

    private void addIndividualIcon(IconGenerator iconFactory,String VehicleName,LatLng position,String driverMobile,int Type){
        // Type 0 draws a red label turned 90°, type 1 a green label turned 45°, and type 2 an
        // orange label with no turn. The label text is the vehicle name.
        switch (Type) {
            case 0:
                iconFactory.setContentRotation(90);
                iconFactory.setStyle(IconGenerator.STYLE_RED);
                break;
            case 1:
                iconFactory.setContentRotation(0);
                iconFactory.setContentRotation(45);
                iconFactory.setStyle(IconGenerator.STYLE_GREEN);
                break;
            case 2:
                iconFactory.setContentRotation(0);
                iconFactory.setStyle(IconGenerator.STYLE_ORANGE);
                break;
        }
        MarkerOptions markerOptions = new MarkerOptions().
                icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(VehicleName))).
                position(position).
                snippet(driverMobile).
                anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
        getTheInstanceOfMap().addMarker(markerOptions);
    }
    /**
     * A missing number, or one containing "Doesn't Exist", counts as absent and shows a toast. Any other number
     * opens the dialer without calling.
     */
    void showPhoneConsentDialog(final String DriverNo) {
        AlertDialog.Builder AlertDialogeBuilder = new AlertDialog.Builder(this);
        AlertDialogeBuilder.setMessage("Do You Want To Call The Driver?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(DriverNo == null || DriverNo.contains("Doesn't Exist")){
                            Toast.makeText(getApplicationContext(), R.string.driver_n,
                                    Toast.LENGTH_LONG).show();
                        }
                        else {
                            // ACTION_DIAL pre-fills the dialer, and Uri.encode protects characters
                            // such as '#' inside the tel: URI.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + Uri.encode(DriverNo)));
                            // NEW_TASK is required because the activity is started from the
                            // application context.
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
