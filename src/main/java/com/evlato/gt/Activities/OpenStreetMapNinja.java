/*
 * Shows fleet vehicles on an osmdroid map in one of three modes chosen from launch extras, and
 * offers an action menu for a tapped vehicle. onCreate filters the application's vehicle list into
 * ListVehicle, then centres and zooms the map. It then calls either setupmap, which clusters all
 * vehicles, or setUpMapWithRadius, which shows only vehicles within a radius as clustered or plain
 * markers and then has settingUpCircle draw the circle; setupMenu runs after either one. Tapping a
 * marker opens a popup whose Options button stores that vehicle in the vehicleInfo field and shows
 * the shared DialogPlus grid, so every grid action works on the vehicle last chosen this way. All
 * bounce animations run on one shared Handler, which onDestroy clears.
 */
package com.evlato.gt.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.evlato.gt.Adapter.GridMenuAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.DialogFragments.ConsineeDialogFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VListAXNmenu;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.clusters.MarkerCluster;

import java.util.ArrayList;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.CopyrightOverlay;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.compass.InternalCompassOrientationProvider;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

/**
 * UI for MapOSM ninja - Contains: 1. MapView 2. Pin Click Listener 3. Marker
 * setup ()
 */
public class OpenStreetMapNinja extends AppCompatActivity
{
    /**
     * Runtime simple class name, used as the tag for every LogUtils call made through TAG.
     */
    private String TAG = getClass().getSimpleName();
    //region Private Fields
    private MapView mapView;
    /**
     * Grid menu built once by setupMenu and reused by the Options button of every marker popup. It
     * stays null if onCreate skips setupMenu, which happens when the vehicle list is empty or the
     * setup throws.
     */
    private DialogPlus dialog;

    /**
     * Plain markers gathered by setUpMapWithRadius when clustering is off; each one is added to
     * the map as its own overlay after the marker loop ends.
     */
    private ArrayList<Marker> markers;
    private Point pixels;
    private IMapController mapCtrl;
    private TextView title;
    /**
     * Boxed copy of the "Near" extra, false when the extra is absent; together with radius it
     * picks the onCreate branch.
     */
    private Boolean near;
    /**
     * Points at this activity from onCreate until onDestroy sets it to null; popups, menu actions
     * and overlays use it to inflate views, load drawables and start activities.
     */
    private Context context;
    /**
     * Vehicles from the application list for which Utility.getNonGpsCheck is false; both map
     * builders read only this list.
     */
    ArrayList<VehicleInfo> ListVehicle = new ArrayList<>();

    /**
     * Radius extra kept as text. It is parsed with Integer.parseInt for zoom and filtering and
     * with Float.parseFloat for the circle, and multiplied by 1000 before it is compared with
     * distances in metres.
     */
    private String radius;
    /**
     * Vehicle picked through a popup's Options button. Every grid action reads it, so it has to be
     * set before the grid is shown, which the Options handlers do first.
     */
    private VehicleInfo vehicleInfo;
    /**
     * One handler shared by every bounce loop, so that a single removeCallbacksAndMessages call in
     * onDestroy can stop all of them.
     */
    private final Handler bounceHandler = new Handler();
    //endregion

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing every pending callback stops all bounce runnables. Without this they would keep
        // re-posting themselves and keep markers and the map view referenced after the activity is
        // gone.
        bounceHandler.removeCallbacksAndMessages(null);
        this.context = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //setting main view
        setContentView(R.layout.activity_open_street_map_ninja);
        LogUtils.debug(TAG, "Open Streets");
        this.context = this;
        // ListVehicle is cleared before filtering, so it holds only the vehicles from this pass.
        ArrayList<VehicleInfo> vehicleList = GtropyLocationApplication.GetVehicleList();
        ListVehicle.clear();
        Intent intent = getIntent();
        // A null radius selects the default branch unless "Near" is true; any other combination
        // with "Near" false uses the radius branch.
        radius = intent.getStringExtra("MyRadius");
        near = intent.getBooleanExtra("Near", false);
        LogUtils.debug(TAG, "Near ? " + near);
        title = findViewById(R.id.title);

        // Vehicles for which getNonGpsCheck returns true are dropped here and never get a marker
        // in any mode.
        for (VehicleInfo info : vehicleList)
        {
            if (!Utility.getNonGpsCheck(info))
                ListVehicle.add(info);
        }

        mapView = findViewById(R.id.mapview);
        mapCtrl = mapView.getController();
        // The cluster overlay is created in every mode but is only added to the map when
        // clustering is used.
        markerCluster = new MarkerCluster(context);
        markers = new ArrayList<>();
        //Marker Icon
        Bitmap CurrentBitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.pin)).getBitmap();

        //Cluster icon
        Drawable Cluster1 = ContextCompat.getDrawable(context, R.drawable.cluster1);

        //DefaultCluster
        if (radius == null && !near)
        {
            //do the default map thing here
            LogUtils.debug(TAG, "Default Map" + ListVehicle.size());
            // Default mode: zoom 10, every vehicle in one cluster overlay, and the map centred on
            // the first vehicle in the list. With an empty list nothing is set up, and the menu is
            // not built either.
            try
            {
                if (ListVehicle.size() > 0)
                {
                    mapCtrl.setZoom(10);
                    setupmap();
                    setupMenu();
                    VehicleInfo Vi = ListVehicle.get(0);
                    // Non-numeric or null coordinates throw here. The catch below only logs, so
                    // only the centring is skipped.
                    GeoPoint cur = new GeoPoint(Double.parseDouble(Vi.getLatitude()),
                            Double.parseDouble(Vi.getLongitude()));
                    mapCtrl.setCenter(cur);
                }

            }
            catch (Exception e)
            {
                // String.valueOf turns a null exception message into the text "null" before it is
                // logged.
                LogUtils.debug("exception", String.valueOf(e.getMessage()));
            }

        }
        else if (radius != null && !near)
        {
            LogUtils.debug(TAG, "Map near to location");
            // Radius mode: the map is centred on the user's stored location from
            // GtropyLocationApplication and shows only the vehicles inside the radius.
            try
            {
                if (ListVehicle.size() > 0)
                {
                    // Both coordinates are stored as strings. A missing or non-numeric value
                    // throws, and the catch below skips the zoom, markers, circle and menu.
                    GeoPoint cur = new GeoPoint(Double.parseDouble(GtropyLocationApplication.getMyLocLat(context)),
                            Double.parseDouble(GtropyLocationApplication.getMyLocLng(context)));
                    mapCtrl.setCenter(cur);
                    // Radii above 200 zoom further out: a radius of "250" gives zoom 5, and "50"
                    // gives zoom 10.
                    if (Integer.parseInt(radius) > 200)
                    {
                        mapCtrl.setZoom(5);
                    }
                    else
                    {
                        mapCtrl.setZoom(10);
                    }
                    // Passing SingleMarker false makes settingUpCircle add a bouncing pin at the
                    // centre; passing cluster true groups the vehicle markers.
                    setUpMapWithRadius(cur, false, true);
                    setupMenu();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        }
        else
        {
            // Near-me mode: the centre comes from the intent's own coordinate extras instead of
            // the stored location.
            LogUtils.debug(TAG, "Near me map");
            //Nearme
            try
            {
                // A missing coordinate extra makes parseDouble throw, so the catch below skips the
                // whole map setup.
                Double lat = Double.parseDouble(intent.getStringExtra("MyLocLat"));
                Double lng = Double.parseDouble(intent.getStringExtra("MyLocLng"));
                String name = intent.getStringExtra("VehName");
                //Flag cluster
                boolean cluster = intent.getBooleanExtra("cluster", true);
                LogUtils.debug(TAG, "Name is >>  " + name);

                if (ListVehicle.size() > 0)
                {
                    GeoPoint cur = new GeoPoint(lat, lng);
                    mapCtrl.setCenter(cur);
                    // This branch also parses radius, so a launch with "Near" true but no
                    // "MyRadius" extra throws here and no markers, circle or menu are set up.
                    if (Integer.parseInt(radius) > 200)
                    {
                        mapCtrl.setZoom(5);
                    }
                    else
                    {
                        mapCtrl.setZoom(10);
                    }
                    LogUtils.debug(TAG, "Cluster ? " + cluster);
                    // Passing SingleMarker true keeps the centre pin off the map; the "cluster"
                    // extra, true by default, chooses between clustered and plain markers.
                    setUpMapWithRadius(cur, true, cluster);
                    setupMenu();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        //Misc
        Configuration.getInstance().setUserAgentValue("com.evlato.gt");

        // The back arrow in the layout behaves like the system back key.
        findViewById(R.id.backMap).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

    }

    /**
     * Returns the default display's size from Display.getSize. The DisplayMetrics values read
     * after it are only logged and do not change the result.
     */
    private Point calculatePixels()
    {
        Display display = getWindowManager().getDefaultDisplay();
        String name = display.getName();
        LogUtils.debug(TAG, "display name " + name);

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        LogUtils.debug(TAG, "width        = " + width);
        LogUtils.debug(TAG, "height       = " + height);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int pixelHeight = dm.heightPixels;
        int pixelWidth = dm.widthPixels;
        int dpi = dm.densityDpi;
        float wi = dm.xdpi;
        float yi = dm.ydpi;

        LogUtils.debug(TAG, "widthPixels  = " + pixelWidth);
        LogUtils.debug(TAG, "heightPixels = " + pixelHeight);
        LogUtils.debug(TAG, "densityDpi   = " + dpi);
        LogUtils.debug(TAG, "xdpi         = " + wi);
        LogUtils.debug(TAG, "ydpi         = " + yi);

        return size;
    }

    //region Marker Overlay
    public class VehicleInfoItem extends OverlayItem
    {
        /**
         * Set after construction through setVehicleInfo. Marker click listeners read it back
         * through the item to fill the popup and choose the vehicle for the menu.
         */
        private VehicleInfo vehicleInfo;

        /**
         * Title and snippet are passed straight to OverlayItem; the builders use the vehicle name
         * as title and the vehicle ID, as text, as snippet.
         */
        public VehicleInfoItem(String aTitle, String aSnippet, IGeoPoint aGeoPoint)
        {
            super(aTitle, aSnippet, aGeoPoint);
        }

        public VehicleInfo getVehicleInfo()
        {
            return vehicleInfo;
        }

        public void setVehicleInfo(VehicleInfo vehicleInfo)
        {
            this.vehicleInfo = vehicleInfo;
        }
    }

    private ItemizedOverlay<VehicleInfoItem> mMyLocationOverlay;
    //endregion

    //region Marker Cluster
    private MarkerCluster markerCluster;
    /**
     * Overlay fields are reassigned by whichever setup method onCreate runs, so they always refer
     * to the overlays of the current map.
     */
    private MyLocationNewOverlay mLocationOverlay;
    private RotationGestureOverlay mRotationGestureOverlay;
    private CopyrightOverlay mCopyrightOverlay;
    private CompassOverlay mCompassOverlay;
    private ScaleBarOverlay mScaleBarOverlay;

    //endregion

    //region Setting up the map

    /**
     * Default map load
     */
    private void setupmap()
    {
        // Adds the standard overlays, then builds one clustered marker for each vehicle whose
        // coordinates parse. The caller sets zoom and centre itself and builds the menu
        // afterwards.
        LogUtils.debug("Setting ", "Up map");
        // My location overlay
        mLocationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(this.context),
                mapView);

        final DisplayMetrics dm = getResources().getDisplayMetrics();

        this.mCopyrightOverlay = new CopyrightOverlay(this.context);
        // Offset the copyright notice on old API levels
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
            mCopyrightOverlay.setOffset(0, (int) (55 * dm.density));

        // The scale bar is offset horizontally by half the screen width, for example 540 px on a
        // 1080 px wide screen, and by 10 px vertically.
        mScaleBarOverlay = new ScaleBarOverlay(mapView);
        // centered scale bar
        mScaleBarOverlay.setCentred(true);
        // map scale
        mScaleBarOverlay.setScaleBarOffset(dm.widthPixels / 2, 10);

        // Rotation needs multi-touch; density scaling keeps tile labels a readable size on
        // high-density screens.
        mRotationGestureOverlay = new RotationGestureOverlay(mapView);
        // Enable rotation gestures
        mRotationGestureOverlay.setEnabled(true);
        mapView.setMultiTouchControls(true);
        // Scale tiles to screen density
        mapView.setTilesScaledToDpi(true);
        // osmdroid draws overlays in list order, so the cluster and the markers added later are
        // painted over these.
        mapView.getOverlays().add(this.mLocationOverlay);
        mapView.getOverlays().add(this.mCopyrightOverlay);
        mapView.getOverlays().add(this.mRotationGestureOverlay);

        // Start tracking my location
        mLocationOverlay.enableMyLocation();

        // Compass overlay
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO)
        {
            // The compass is added only above API 8 and is switched on as soon as it is created.
            this.mCompassOverlay = new CompassOverlay(this.context,
                    new InternalCompassOrientationProvider(this.context),
                    mapView);
            this.mCompassOverlay.enableCompass();
            mapView.getOverlays().add(this.mCompassOverlay);
        }

        LogUtils.debug(TAG, "Message >> " + this.mScaleBarOverlay.xMsg);

        //Init vinfoitem
        final ArrayList<VehicleInfoItem> list = new ArrayList<VehicleInfoItem>();

        //invalidate map
        mapView.invalidate();

        // Each vehicle that passes the GPS check and has parseable coordinates gets one marker,
        // added to the shared cluster.
        for (VehicleInfo VInfo : ListVehicle)
        {
            if (!Utility.getNonGpsCheck(VInfo))
            { // Checks if device is nongps based and skips it
                GeoPoint geup;
                try
                {
                    // A null or non-numeric coordinate skips only this vehicle; the loop carries
                    // on with the rest.
                    geup = new GeoPoint(Double.parseDouble(VInfo.getLatitude()),
                            Double.parseDouble(VInfo.getLongitude()));
                }
                catch (NumberFormatException | NullPointerException e)
                {
                    LogUtils.debug(TAG, "Skipping vehicle with invalid coordinates");
                    continue;
                }
                final VehicleInfoItem vii = new VehicleInfoItem(VInfo.getVehicleName(),
                        String.valueOf(VInfo.getVehicleID()),
                        geup);
                vii.setVehicleInfo(VInfo);  //setting up the vehicle info

                // colorImage returns a drawable resource ID, which serves both as the item's
                // marker and as the marker icon below.
                int color = Utility.colorImage(VInfo);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    // From Lollipop on, the two-argument getDrawable is used with a null theme.
                    vii.setMarker(this.context.getResources().getDrawable(color, null));
                }
                else
                {
                    vii.setMarker(this.context.getResources().getDrawable(color));
                }
                list.add(vii);

                // A new marker per vehicle, so each click listener closes over its own vii and
                // therefore its own vehicle.
                final Marker marker = new Marker(mapView);
                marker.setOnMarkerClickListener(
                        new org.osmdroid.views.overlay.Marker.OnMarkerClickListener()
                        {
                            @Override
                            public boolean onMarkerClick(
                                    org.osmdroid.views.overlay.Marker marker, MapView mapView)
                            {
                                // The vehicle is read through vii, the item built in the same loop
                                // pass, so the popup always matches the tapped marker.
                                final VehicleInfo vi = vii.getVehicleInfo();
                                LayoutInflater inflater =
                                        (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                // Inflated without a parent because the view is handed to an
                                // AlertDialog as its content.
                                View view = inflater.inflate(R.layout.view_custom_marker_ninja,
                                        null);

                                TextView veh_name = view.findViewById(R.id.veh_name);
                                TextView loc = view.findViewById(R.id.loc);
                                ImageView type = view.findViewById(R.id.imagealert);
                                veh_name.setText(vi.getVehicleName());
                                String location = vi.getLocation();
                                if (vi.getLocation() != null)
                                {
                                    loc.setText(vi.getLocation());
                                }
                                else
                                {
                                    if (location != null && location.contains("Left"))
                                    {

                                        String left = location.substring(
                                                location.indexOf("Left") + 5);
                                        String time = left.substring(0,
                                                left.indexOf("on"));
                                        String loca = location.substring(
                                                location.indexOf(",") + 1);
                                        loca = loca.substring(0, loca.indexOf("is "));
                                        LogUtils.debug(time, loca);
                                        location =
                                                location + vi.getEtoa() + "\n Qty : " + vi.getQty();
                                        loc.setText(vi.getLocation());
                                    }
                                    else
                                    {
                                        loc.setText(vi.getLocation());
                                    }
                                }

                                // The popup's image view always shows the plain pin image,
                                // whatever colour the map marker has.
                                utils.setDrawable(context, type, R.drawable.ic_pin_img);

                                // Options stores the vehicle and opens the shared grid, while
                                // Dismiss only closes this popup.
                                AlertDialog dialog = new AlertDialog.Builder(
                                        (context)).setView(view)
                                        .setIcon(R.drawable.switch50)
                                        .setPositiveButton("Options",
                                                new DialogInterface.OnClickListener()
                                                {
                                                    public void onClick(DialogInterface dialog,
                                                            int whichButton)
                                                    {
                                                        // Stored before the grid appears, because every grid
                                                        // action reads vehicleInfo.
                                                        vehicleInfo = vi;
                                                        OpenStreetMapNinja.this.dialog.show();
                                                        // The header belongs to the shared dialog, so its
                                                        // name text and close listener are set again on each
                                                        // Options press and always show the latest vehicle.
                                                        View header = OpenStreetMapNinja.this.dialog.getHeaderView();
                                                        TextView name = header.findViewById(
                                                                R.id.vehicle_header_name);
                                                        name.setText(
                                                                "" + vi.getVehicleName());
                                                        header.findViewById(R.id.closeHeader)
                                                                .setOnClickListener(
                                                                        new View.OnClickListener()
                                                                        {
                                                                            @Override
                                                                            public void onClick(
                                                                                    View v)
                                                                            {
                                                                                OpenStreetMapNinja.this.dialog.dismiss();
                                                                            }
                                                                        });

                                                    }
                                                })
                                        .setNegativeButton("Dismiss", null)
                                        .create();
                                dialog.show();

                                // Returning true consumes the tap, so osmdroid does not also apply
                                // its default marker click behaviour.
                                return true;
                            }
                        });
                marker.setPosition(geup);

                marker.setIcon(ContextCompat.getDrawable(this.context, color));
                // Both anchor values are 0.5, so the icon is centred on the vehicle's coordinate.
                marker.setAnchor(org.osmdroid.views.overlay.Marker.ANCHOR_CENTER, 0.5f);
                // Markers go into the cluster, which is added to the map once after the loop.
                markerCluster.add(marker);
            }
        }
        // The cluster is added after the standard overlays, so it is drawn above them.
        mapView.getOverlays().add(markerCluster);
        mapView.setBuiltInZoomControls(true);
        mapView.setMultiTouchControls(true);

        // Invalidating forces a redraw that includes the newly added overlays.
        mapView.invalidate();
    }

    /**
     * Shows the vehicles within the radius around the given point
     */
    private void setUpMapWithRadius(GeoPoint currentLoc, boolean SingleMarker, boolean cluster)
    {
        // My location overlay
        mLocationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(this.context),
                mapView);

        // Builds the same standard overlays as setupmap and then runs two passes over ListVehicle.
        // The first keeps vehicles within radius kilometres of currentLoc; the second builds a
        // marker for each one kept. Last, settingUpCircle draws the circle.
        final DisplayMetrics dm = getResources().getDisplayMetrics();

        this.mCopyrightOverlay = new CopyrightOverlay(this.context);
        // Offset the copyright notice on old API levels
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
            mCopyrightOverlay.setOffset(0, (int) (55 * dm.density));
        mScaleBarOverlay = new ScaleBarOverlay(mapView);
        // centered scale bar
        mScaleBarOverlay.setCentred(true);
        // MapScaling
        mScaleBarOverlay.setScaleBarOffset(dm.widthPixels / 2, 10);
        mRotationGestureOverlay = new RotationGestureOverlay(mapView);
        // Enable rotation gestures
        mRotationGestureOverlay.setEnabled(true);
        mapView.setMultiTouchControls(true);
        // Scale tiles to screen density
        mapView.setTilesScaledToDpi(true);
        mapView.getOverlays().add(this.mLocationOverlay);
        mapView.getOverlays().add(this.mCopyrightOverlay);
        mapView.getOverlays().add(this.mRotationGestureOverlay);

        // Start tracking my location
        mLocationOverlay.enableMyLocation();

        // Compass overlay
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO)
        {
            this.mCompassOverlay = new CompassOverlay(this.context,
                    new InternalCompassOrientationProvider(this.context),
                    mapView);
            this.mCompassOverlay.enableCompass();
            mapView.getOverlays().add(this.mCompassOverlay);
        }

        LogUtils.debug(TAG, "Message >> " + this.mScaleBarOverlay.xMsg);

        //Init vinfoitem
        final ArrayList<VehicleInfoItem> list = new ArrayList<VehicleInfoItem>();

        //invalidate map
        mapView.invalidate();

        // Vehicles inside the radius, collected before any marker is built.
        ArrayList<VehicleInfo> circleList = new ArrayList<>();
        for (VehicleInfo VInfo : ListVehicle)
        {
            GeoPoint geup;
            try
            {
                geup = new GeoPoint(Double.parseDouble(VInfo.getLatitude()),
                        Double.parseDouble(VInfo.getLongitude()));
            }
            catch (NumberFormatException | NullPointerException e)
            {
                LogUtils.debug(TAG, "Skipping vehicle with invalid coordinates");
                continue;
            }
            // distanceToAsDouble returns metres. With radius "50" the limit is 50 000 m, so a
            // vehicle 42 km from the centre is kept and one 55 km away is dropped.
            double dist = geup.distanceToAsDouble(currentLoc);
            // radius is parsed once for each vehicle. A non-numeric value throws out of this
            // method to the catch in onCreate, and the overlays added above stay on the map.
            if (dist <= 1000 * Integer.parseInt(radius))
            {
                circleList.add(VInfo);
            }
        }
        LogUtils.debug(TAG, "Circle list size is >> " + circleList.size());

        // Every vehicle here already had its coordinates parsed in the first pass, so parsing them
        // again below does not throw.
        for (VehicleInfo VInfo : circleList)
        {
            if (!Utility.getNonGpsCheck(VInfo))
            { // Doesn't show nongps devices
                GeoPoint geup = new GeoPoint(Double.parseDouble(VInfo.getLatitude()),
                        Double.parseDouble(VInfo.getLongitude()));
                final VehicleInfoItem vii = new VehicleInfoItem(VInfo.getVehicleName(),
                        String.valueOf(VInfo.getVehicleID()),
                        geup);
                vii.setVehicleInfo(VInfo);  //setting up the vehicle info

                int color = Utility.colorImage(VInfo);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    vii.setMarker(this.context.getResources().getDrawable(color, null));
                }
                else
                {
                    vii.setMarker(this.context.getResources().getDrawable(color));
                }
                list.add(vii);

                final Marker marker = new Marker(mapView);
                marker.setOnMarkerClickListener(
                        new org.osmdroid.views.overlay.Marker.OnMarkerClickListener()
                        {
                            @Override
                            public boolean onMarkerClick(org.osmdroid.views.overlay.Marker marker,
                                    MapView mapView)
                            {
                                // As in setupmap, the vehicle comes from this pass's vii, so each
                                // marker opens its own vehicle.
                                final VehicleInfo vi = vii.getVehicleInfo();
                                LayoutInflater inflater =
                                        (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                // This popup uses view_custom_marker, where the name view has the
                                // id title, unlike the popup in the default mode.
                                View view = inflater.inflate(R.layout.view_custom_marker, null);

                                TextView veh_name = view.findViewById(R.id.title);
                                TextView loc = view.findViewById(R.id.loc);
                                ImageView type = view.findViewById(R.id.imagealert);

                                veh_name.setText(vi.getVehicleName());
                                String location = vi.getLocation();
                                // A status containing "No trip assigned" is shown on its own,
                                // without ETOA or quantity.
                                if (vi.getTripStatus().contains("No trip assigned"))
                                {
                                    loc.setText(vi.getTripStatus());
                                }
                                else
                                {
                                    // The location text is split on markers it must contain.
                                    // "Left" must be followed by the word "on", and there must be
                                    // a comma followed later by "is ". Otherwise the trip status
                                    // below is shown.
                                    if (location.contains("Left")
                                            && location.indexOf(" on ", location.indexOf("Left") + 5) >= 0
                                            && location.substring(location.indexOf(",") + 1).indexOf("is ") >= 0)
                                    {
                                        // Example: for location "Truck at, Pune is moving. Left 3h
                                        // on Monday", skipping "Left " gives left = "3h on
                                        // Monday", and the text after the first comma is " Pune is
                                        // moving. Left 3h on Monday".
                                        String left = location.substring(
                                                location.indexOf("Left") + 5);
                                        // Continuing the example, time = "3h" and loca becomes "
                                        // Pune ". The popup then reads "3h -->  Pune " followed
                                        // by the ETOA and Qty lines.
                                        String time = left.substring(0,
                                                left.indexOf(" on "));
                                        String loca = location.substring(
                                                location.indexOf(",") + 1);
                                        loca = loca.substring(0, loca.indexOf("is "));
                                        LogUtils.debug(time, loca);
                                        loc.setText(
                                                time + " --> " + loca + "\n ETOA : " + vi.getEtoa()
                                                        + "\n Qty : " + vi.getQty());
                                    }
                                    else
                                    {
                                        // Fallback when the location lacks the needed markers: the
                                        // trip status followed by the ETOA and Qty lines.
                                        String trip = vi.getTripStatus();
                                        trip = trip + "\n ETOA : " + vi.getEtoa() + "\n Qty : "
                                                + vi.getQty();
                                        loc.setText(trip);

                                    }
                                }

                                utils.setDrawable(context, type, R.drawable.ic_pin_img);

                                AlertDialog dialog = new AlertDialog.Builder(
                                        (context)).setView(view)
                                        .setIcon(R.drawable.switch50)
                                        .setPositiveButton("Options",
                                                new DialogInterface.OnClickListener()
                                                {
                                                    public void onClick(DialogInterface dialog,
                                                            int whichButton)
                                                    {
                                                        vehicleInfo = vi;
                                                        OpenStreetMapNinja.this.dialog.show();
                                                        View header = OpenStreetMapNinja.this.dialog.getHeaderView();
                                                        TextView name = header.findViewById(
                                                                R.id.vehicle_header_name);
                                                        name.setText(
                                                                "" + vi.getVehicleName());
                                                        header.findViewById(R.id.closeHeader)
                                                                .setOnClickListener(
                                                                        new View.OnClickListener()
                                                                        {
                                                                            @Override
                                                                            public void onClick(
                                                                                    View v)
                                                                            {
                                                                                OpenStreetMapNinja.this.dialog.dismiss();
                                                                            }
                                                                        });
                                                    }
                                                })
                                        .setNegativeButton("Dismiss", null)
                                        .create();
                                dialog.show();

                                return true;
                            }
                        });
                marker.setPosition(geup);

                // The marker icon uses the same colour drawable as the overlay item.
                marker.setIcon(ContextCompat.getDrawable(this.context, color));
                // Exact double comparison, so only a vehicle whose parsed coordinates equal the
                // centre to the last bit bounces.
                if (marker.getPosition().getLatitude() == currentLoc.getLatitude() &&
                        marker.getPosition().getLongitude() == currentLoc.getLongitude())
                    setMarkerBounce(marker);
                // With clustering the marker joins the cluster overlay; otherwise it is kept in
                // markers and added on its own after the loop.
                if (cluster)
                    markerCluster.add(marker);
                else
                {
                    LogUtils.debug(TAG, "marker is > " + marker.getPosition());
                    LogUtils.debug(TAG, "center is > " + currentLoc);
                    markers.add(marker);
                }
            }
        }

        // The cluster overlay is added once, after every marker has been put into it.
        if (cluster)
            mapView.getOverlays().add(markerCluster);
        else
        {
            // Plain markers are added as separate overlays, so nearby vehicles are drawn on top of
            // each other instead of being merged into a cluster icon.
            for (Marker mark : markers)
            {
                mapView.getOverlays().add(mark);

                if (mark.getPosition().getLatitude() == currentLoc.getLatitude() &&
                        mark.getPosition().getLongitude() == currentLoc.getLongitude())
                    setMarkerBounce(mark);
            }
        }
        mapView.setBuiltInZoomControls(true);
        mapView.setMultiTouchControls(true);

        mapView.invalidate();
        // The circle and the optional centre pin are added last and are drawn above the vehicle
        // markers. SingleMarker is passed as settingUpCircle's third argument.
        settingUpCircle(currentLoc, radius, SingleMarker);
    }

    /**
     * Animates the marker with a repeating bounce
     *
     * @param marker - Marker to be animated
     */
    protected void setMarkerBounce(final Marker marker)
    {
        LogUtils.debug(TAG, "In marker bounce " + marker.getPosition());

        final Handler handler = bounceHandler;

        // The start time fixes the animation clock; each frame works out the anchor from the time
        // elapsed since then.
        final long startTime = SystemClock.uptimeMillis();

        // BounceInterpolator maps progress from 0 to 1 along a curve that rebounds several times
        // before it settles at 1.
        final Interpolator interpolator = new BounceInterpolator();

        handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                // t falls from 1 to 0 over 2000 ms along the bounce curve. At 0 ms the
                // interpolation is 0 and t is 1, so the anchor is 2.0 and the icon sits one icon
                // height above its point. When the curve reaches 1, t is 0 and the icon rests on
                // its point, with anchor 1.0.
                float t = Math.max(1 - interpolator.getInterpolation((float) elapsed / 2000), 0);
                marker.setAnchor(0.5f, 1.0f + t);

                if (t > 0.0)
                {


                    // Re-posting every 16 ms gives roughly 60 frames a second while t stays above
                    // zero.
                    handler.postDelayed(this, 16);
                }
                else
                {
                    // Restarts with a new start time once t reaches 0. The bounce therefore
                    // repeats until the activity is destroyed.
                    setMarkerBounce(marker);
                }

                // postInvalidate asks the map to redraw with the new anchor after each frame.
                mapView.postInvalidate();
            }

        });
    }

    /**
     * Draws the radius circle around center and creates a bouncing location pin there. The
     * parameter named cluster receives SingleMarker, so the pin is added to the map only when
     * SingleMarker is false.
     */
    private void settingUpCircle(GeoPoint center, String radius, boolean cluster)
    {

        LogUtils.debug(TAG, "setting up circle" + radius);
        Polygon circle = new Polygon();
        // pointsAsCircle takes a radius in metres. Radius "50" gives a 50 000 m circle, which
        // matches the distance filter in setUpMapWithRadius.
        circle.setPoints(Polygon.pointsAsCircle(center, Float.parseFloat(radius)* 1000));

        //Custom Marker
        final Marker marker = new Marker(mapView);
        marker.setIcon(getResources().getDrawable(R.drawable.ic_location));
        marker.setPosition(center);
        // The bounce loop starts whether or not the pin is added below, and it runs until
        // onDestroy clears the shared handler.
        setMarkerBounce(marker);

        if (!cluster)
            mapView.getOverlays().add(marker);

        // The circle is added after the pin, so its outline is drawn over it.
        mapView.getOverlays().add(circle);
        mapView.invalidate();
        LogUtils.debug(TAG, "circle set up complete");

    }

    //endregion

    private void setupMenu()
    {
        // Builds the shared action grid: options from utils.getMyMenuOfOptions, five columns, and
        // a height scaled to the screen. Each tap is dispatched on the option's icon resource ID
        // and acts on vehicleInfo.
        ArrayList<VListAXNmenu> temp = utils.getMyMenuOfOptions(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int height = size.y;

        // More than 10 options get 47% of the screen height, otherwise 38%. On a 2000 px tall
        // screen, 12 options give 940 px and 8 give 760 px.
        dialog = DialogPlus.newDialog(context)
                .setHeader(R.layout.header_vehical_list)
                .setContentHolder(new GridHolder(5))
                .setAdapter(new GridMenuAdapter(context, R.layout.vehicle_menu_grid_item, temp,
                        false))
                .setPadding(20, 20, 20, 20)
                .setContentHeight((int) (temp.size() > 10 ? (height * 0.47) : (height * 0.38)))
                .setExpanded(false)
                .create();

        // The holder view is a GridView because the dialog was created with a GridHolder.
        GridView gridView = (GridView) dialog.getHolderView();
        gridView.setVerticalSpacing(30);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Options are told apart only by their icon drawable ID, so two options that share
                // an icon run the same case.
                VListAXNmenu selectitem = (VListAXNmenu) parent.getAdapter().getItem(position);

                switch (selectitem.icon)
                {
                    // Most cases first hand vehicleInfo to GtropyLocationApplication, then start
                    // the target activity.
                    case R.drawable.detail:

                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        Intent i = new Intent(context, VehicleDetailsActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        break;
                    case R.drawable.dialer:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        String driverMobile = vehicleInfo.getDriverMobile();
                        // The text "Doesn't Exist" marks a missing number. Only otherwise does the
                        // dialer open, with the trimmed number URI-encoded, so " 12345 " becomes
                        // "tel:12345".
                        if (driverMobile.contains("Doesn't Exist"))
                        {
                            Toast.makeText(context,
                                    "Driver Phone Number is not updated in database",
                                    Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Intent intent =
                                    new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse(
                                    "tel:" + Uri.encode(driverMobile.trim())));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(intent);
                        }
                        break;
                    case R.drawable.eventvwr:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        i = new Intent(context, EventViewerActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        break;
                    case R.drawable.google_maps:
                        // The route depends on the login type: a dealer gets the in-app
                        // single-marker map, type 0 hands the point to an external maps app
                        // through a geo URI, and any other type opens MapOsm.
                        if (GtropyLocationApplication.getLoginType(context) == utils.DEALER)
                        {
                            GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                            Intent intent = new Intent(OpenStreetMapNinja.this,
                                    OpenStreetMapActivitySingleMarker.class);
                            startActivity(intent);
                        }
                        else if (GtropyLocationApplication.getLoginType(context) == 0)
                        {
                            double latitude =
                                    Double.parseDouble(vehicleInfo.getLatitude());
                            double longitude =
                                    Double.parseDouble(vehicleInfo.getLongitude());
                            String vehName = vehicleInfo.getVehicleName();
                            // Example: latitude 18.5, longitude 73.8 and name "Truck A" give
                            // "geo:18.5,73.8?q=18.5%2C73.8(Truck%20A)&z=16", because Uri.encode
                            // escapes the comma and the space. The last part asks for zoom 16.
                            String geoUri = "geo:" + latitude + "," + longitude;
                            Uri geoQueryUri = Uri.parse(
                                    geoUri + "?q=" + Uri.encode(
                                            latitude + "," + longitude + "(" + vehName + ")") +
                                            "&z=16");
                            Intent mapCall = new Intent(Intent.ACTION_VIEW, geoQueryUri);
                            startActivity(mapCall);

                        }
                        else
                        {
                            LogUtils.debug("position", "2131233962");
                            GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                            Intent intent = new Intent(context, MapOsm.class);
                            intent.putExtra("From_Map", "Yes");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // A failing transition call is only logged; the finally block starts
                            // MapOsm either way.
                            try
                            {
                                overridePendingTransition(SplashActivity.getStyle(),
                                        0);
                            }
                            catch (Exception e)
                            {
                                LogUtils.debug("Exception", "" + e.getMessage());
                            }
                            finally
                            {
                                context.startActivity(intent);
                            }
                        }
                        break;
                    case R.drawable.history:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        i = new Intent(context, ViewHistoryActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        break;
                    case R.drawable.info:
                        LogUtils.debug("position", "2131234560");
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        i = new Intent(context, VehicleDetailActivity.class);
                        context.startActivity(i);
                        break;
                    case R.drawable.livemap:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        i = new Intent(context, LiveMapOsm.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        break;
                    case R.drawable.lock:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        // "GT 06" and "Prime 07" match as substrings, while the other device names
                        // must match exactly. Any other device gets a toast instead of the lock
                        // screen.
                        if (!vehicleInfo.getGpsDevice().contains("GT 06")
                                && !vehicleInfo.getGpsDevice().equals("TK06A")
                                && !vehicleInfo.getGpsDevice().contains("Prime 07")
                                && !vehicleInfo.getGpsDevice().equals("Teltonika FM Series")
                                && !vehicleInfo.getGpsDevice().equals("COBAN")
                                && !vehicleInfo.getGpsDevice().equals("TCPNANO")
                                && !vehicleInfo.getGpsDevice().equals("TK103")
                                && !vehicleInfo.getGpsDevice().equals("jv200"))
                        {
                            Toast.makeText(context,
                                    "Currently the Lock Feature is only supported for few GPS Device. Other devices will be supported later...",
                                    Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            i = new Intent(context, Activity_lock.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                        break;
                    case R.drawable.message:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        i = new Intent(context, AlertMessageActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        break;
                    case R.drawable.nearby:

                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                        // The vehicle's string coordinates are parsed into a LatLng for the
                        // consent dialog; a non-numeric value throws inside this click handler.
                        utils.ShowTheConsentDialog(new LatLng(
                                        Double.parseDouble(vehicleInfo.getLatitude()),
                                        Double.parseDouble(vehicleInfo.getLongitude())),
                                vehicleInfo, true, OpenStreetMapNinja.this);

                        break;
                    case R.drawable.routemapper:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        i = new Intent(context, RouteMapperOsm.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        break;
                    case R.drawable.share:
                        // The shared map link is built from the raw latitude and longitude
                        // strings, with the vehicle name in parentheses, and is appended after the
                        // name, location, mobile and date lines.
                        String latitude = vehicleInfo.getLatitude();
                        String longitude = vehicleInfo.getLongitude();
                        String vehicle = vehicleInfo.getVehicleName();
                        String org = "http://maps.google.com/maps?q=loc:" + latitude + "," +
                                longitude + " (" + vehicle + ")";
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                "Vehicle Name - " + vehicleInfo.getVehicleName() +
                                        "\n Location - " + vehicleInfo.getLocation() +
                                        "\n mobile - " + vehicleInfo.getDriverMobile() +
                                        "\n Date - " + vehicleInfo.getDate() + "\n Map - " +
                                        Uri.parse(
                                                org));
                        shareIntent.setType("text/plain");
                        startActivity(shareIntent);
                        break;
                    case R.drawable.tripsummary:

                        // Of all the cases, only this one dismisses the grid before it acts.
                        dialog.dismiss();
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        if (GtropyLocationApplication.getLoginType(context) == utils.DEALER)
                        {
                            context.startActivity(new Intent(context,
                                    TripAnalysisActivity.class));
                        }
                        else
                        {
                            // Non-dealers first see the consignee dialog, and its interaction
                            // callback is what starts TripAnalysisActivity.
                            ConsineeDialogFragment fragment =
                                    new ConsineeDialogFragment(context, new ConsineeDialogFragment.OnFragmentInteractionListener()
                                    {
                                        @Override
                                        public void onFragmentInteraction(String uri)
                                        {
                                            context.startActivity(new Intent(context,
                                                    TripAnalysisActivity.class));
                                        }
                                    });
                            fragment.show(getSupportFragmentManager(), "hello");
                        }

                        break;
                    // An option whose icon matches no case does nothing.
                    default:
                        break;
                }
            }
        });

    }
}
