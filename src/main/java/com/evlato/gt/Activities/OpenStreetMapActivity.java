/*
 * Shows the signed-in user's GPS-reporting vehicles on an osmdroid map in one of three modes
 * chosen from intent extras, and offers a per-vehicle action menu. onCreate filters the vehicle
 * list held by the application class. It then either centres on the first vehicle and clusters
 * every marker (setupmap), or keeps only vehicles inside a radius around a point and draws that
 * radius as a circle (setUpMapWithRadius, settingUpCircle). Tapping a marker opens a summary
 * dialog; its Options button stores the tapped vehicle in vehicleInfo and opens the DialogPlus
 * grid built by setupMenu, whose items hand that vehicle to other screens. The Link item chains
 * createLifeDialog, getApi and displaydialog to request and show a sharing link, while
 * GetCoordinates polls a live-track endpoint through LiveMapDataFetching and opens a live map once
 * enough points are queued.
 */
package com.evlato.gt.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.evlato.gt.Adapter.GridMenuAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.Fragments.DialogFragments.ConsineeDialogFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Services.OnClearFromRecentService;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.VListAXNmenu;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.clusters.MarkerCluster;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class OpenStreetMapActivity extends AppCompatActivity{

    private Context context;
    private MapView mapView;
    /**
     * Vehicles whose Utility.getNonGpsCheck result is false, copied in onCreate; both map builders
     * read only this list.
     */
    ArrayList<VehicleInfo> ListVehicle = new ArrayList<>();
    private IMapController mapCtrl;
    private RotationGestureOverlay mRotationGestureOverlay;
    private MyLocationNewOverlay mLocationOverlay;
    private CompassOverlay mCompassOverlay;
    private CopyrightOverlay mCopyrightOverlay;
    private ItemizedOverlay<VehicleInfoItem> mMyLocationOverlay;
    private ScaleBarOverlay mScaleBarOverlay;
    private Retrofit retrofit;
    /**
     * Cluster overlay that holds the vehicle markers whenever clustering is used; it is inserted
     * at overlay index 0.
     */
    private MarkerCluster markerCluster;
    private BitmapDescriptor vehIcon;
    /**
     * size receives the default display size in pixels; setupMenu uses size.y to scale the menu
     * height.
     */
    private Point pixels,size;
    /**
     * Radius in kilometres as received in the "MyRadius" extra; callers multiply it by 1000 before
     * comparing it with osmdroid distances in metres.
     */
    private String radius;
    /**
     * Vehicle picked through a marker dialog's Options button; every grid action and the live
     * fetch read it, and it stays null until some marker's Options is tapped.
     */
    private VehicleInfo vehicleInfo;
    /**
     * Grid menu built once per activity by setupMenu and reused for every marker, with only its
     * header text rewritten before each show.
     */
    private DialogPlus dialog;
    private String TAG = getClass().getSimpleName();
    private Toolbar toolbar;
    private TextView titlePlate;
    private ArrayList<Marker> markers;
    private CardView titleCard;
    /**
     * Value of the "Near" extra (default false); together with radius it selects the map mode in
     * onCreate.
     */
    private Boolean near;
    /**
     * Single handler shared by every bounce animation, so onDestroy can drop all pending frames
     * with one call.
     */
    private final Handler bounceHandler = new Handler();

    /**
     * Link result dialog, kept in a field so the share and cancel listeners created before it
     * exists can dismiss it later.
     */
    private AlertDialog dialog1;

    /**
     * Limits the blocking progress dialog to the first fetch after GetCoordinates resets this
     * flag; onPostExecute sets it after any result.
     */
    private boolean firstFetchDone = false;

    /**
     * Last status text chosen by onPostExecute for slow, missing or idle data.
     */
    private String messageShowBuffer = "";


    // Live In List
    private Timer _t_ForServerSyncForLiveNodes;
    private LiveMapDataFetching liveData = null;
    /**
     * Queue shared with each LiveMapDataFetching; received points build up here until
     * onPostExecute drains it.
     */
    private BlockingQueue<LiveMapDataNode> prodQueue;
    /**
     * Timestamp of the newest point received, sent as dttime so the server returns only later
     * points; null means no point yet and is sent as "EMPTY".
     */
    private String lastDateTime = null;
    /**
     * Points drained from the queue and passed to the live map screen as the "NodeList" extra.
     */
    List<LiveMapDataNode> nodeList;
    /**
     * dialog_link is created by createLifeDialog and progressBar by showDailog; both are shown
     * while a link request runs and dismissed by getApi's callbacks.
     */
    private ProgressDialog dialog_link,progressBar;


    /**
     * Chooses the mode from the extras: with no "MyRadius" and Near false, it shows all vehicles
     * centred on the first one. With a radius and Near false, it centres on the location saved in
     * the application class and shows the vehicles within that radius. With Near true, it centres
     * on the "MyLocLat"/"MyLocLng" extras and shows the "VehName" title card. Each branch builds
     * markers first and the menu second, because the marker Options button reads dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_street_map);
        context = this;

        // Title strip turns yellow only for user type "2" when the login type is not DEALER; the
        // same rule appears in createLifeDialog and displaydialog.
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.title_layout);
        if(GtropyLocationApplication.getUserType(this).equals("2") && GtropyLocationApplication.getLoginType(this) != com.evlato.gt.Utilities.utils.DEALER)
            frameLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_round_yellow_2));
        ArrayList<VehicleInfo> arrayList = GtropyLocationApplication.GetVehicleList();
        // The list is cleared before refilling so it holds only vehicles from this call.
        ListVehicle.clear();

        // Screen height captured here sizes the menu in setupMenu, so it must be read before
        // setupMenu runs.
        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);

        Intent intent = getIntent();
        radius = intent.getStringExtra("MyRadius");
        near = intent.getBooleanExtra("Near",false);

        // The queue exists from creation, so any LiveMapDataFetching started later shares this one
        // instance.
        prodQueue = new LinkedBlockingDeque<LiveMapDataNode>();


        LogUtils.debug(TAG,"Near ? "+near);


        // Vehicles for which getNonGpsCheck is true are left out of every map mode.
        for(VehicleInfo v : arrayList){
            if(!Utility.getNonGpsCheck(v)){
                ListVehicle.add(v);
            }
        }

       toolbar = (Toolbar)findViewById(R.id.toolbar);
       titlePlate = (TextView)findViewById(R.id.title_plate);
       titleCard = (CardView)findViewById(R.id.titleCard);

       mapView = (MapView)findViewById(R.id.mapview);

       mapCtrl = mapView.getController();

       markerCluster = new MarkerCluster(context);
       markers = new ArrayList<>();

       BitmapDrawable bitmapdraw=(BitmapDrawable)ContextCompat.getDrawable(context,R.drawable.pin);
       Bitmap bitmap = bitmapdraw.getBitmap();
        Drawable draw = ContextCompat.getDrawable(context,R.drawable.cluster1);

       // Default mode: with an empty ListVehicle nothing is drawn and no menu is built.
       if(radius == null &&  !near){
           LogUtils.debug(TAG,"Default Map");

           // Default Map Type

           try {
               if (ListVehicle.size() > 0) {
                   VehicleInfo v = ListVehicle.get(0);

                   // A non-numeric latitude or longitude throws here or in setupmap; the catch
                   // only logs the message, so the rest of the markers and the menu are skipped.
                   GeoPoint geoPoint = new GeoPoint(Double.parseDouble(v.getLatitude()), Double.parseDouble(v.getLongitude()));

                   mapCtrl.setCenter(geoPoint);
                   mapCtrl.setZoom(10);

                   titleCard.setVisibility(View.GONE);
                   toolbar.setVisibility(View.VISIBLE);
                   toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
                   toolbar.setTitle("Default Map");
                   toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           onBackPressed();
                       }
                   });


                   setupmap();
                   setupMenu();
               }
           } catch (Exception e) {
               LogUtils.debug("exception", String.valueOf(e.getMessage()));
           }
       }

       // My Radius Feature
       else if(radius != null && !near){

           LogUtils.debug(TAG,"Map near to location");

           try {
               if (ListVehicle.size() > 0) {
                   GeoPoint mylocations = new GeoPoint(Double.parseDouble(GtropyLocationApplication.getMyLocLat(context)),
                           Double.parseDouble(GtropyLocationApplication.getMyLocLng(context)));

                   titleCard.setVisibility(View.GONE);
                   toolbar.setVisibility(View.VISIBLE);
                   toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
                   toolbar.setTitle("Vehicles Near Me");
                   toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           onBackPressed();
                       }
                   });

                   mapCtrl.setCenter(mylocations);
                   // Zoom depends on the integer radius: "250" gives zoom 5 and "50" gives zoom
                   // 10. A value that is not an integer, such as "2.5", throws, and the catch
                   // leaves the map without markers or menu.
                   if (Integer.parseInt(radius) > 200) {
                       mapCtrl.setZoom(5);
                   } else {
                       mapCtrl.setZoom(10);
                   }

                   // near is false, so settingUpCircle also adds the bouncing centre marker, and
                   // markers are always clustered in this mode.
                   setUpMapWithRadius(mylocations,false,true);
                   setupMenu();
               }
           }catch (Exception e){
               e.printStackTrace();
           }
       }

       else{
           LogUtils.debug(TAG,"Near me map");

           try{
               Double dLatitude = Double.parseDouble(intent.getStringExtra("MyLocLat"));
               Double dLongitude = Double.parseDouble(intent.getStringExtra("MyLocLng"));
               String name_plate = intent.getStringExtra("VehName");
               boolean cluster = intent.getBooleanExtra("cluster",true);
               LogUtils.debug(TAG,"Name is >>  "+name_plate);


               titlePlate.setText(name_plate);

               titleCard.setVisibility(View.VISIBLE);
               toolbar.setVisibility(View.GONE);

               if (ListVehicle.size() > 0) {

                   GeoPoint myLocations = new GeoPoint(dLatitude,dLongitude);

                   mapCtrl.setCenter(myLocations);

                   // radius is parsed here as well, so this mode also needs an integer "MyRadius"
                   // extra; a missing or non-integer value throws into the catch below.
                   if (Integer.parseInt(radius) > 200) {
                       mapCtrl.setZoom(5);
                   } else {
                       mapCtrl.setZoom(10);
                   }

                   LogUtils.debug(TAG,"Cluster ? "+cluster);
                   // near is true, so settingUpCircle draws the circle but does not add its own
                   // centre marker.
                   setUpMapWithRadius(myLocations,true,cluster);
                   setupMenu();

               }

           }catch (Exception e){
               e.printStackTrace();
           }
       }

       // Sets the user agent that osmdroid sends with its tile requests, using the package name.
       Configuration.getInstance().setUserAgentValue("com.evlato.gt");

       findViewById(R.id.backMap).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onBackPressed();
           }
       });
    }

    /**
     * Overlay item that carries its VehicleInfo; marker click handlers read the vehicle back
     * through getVehicleInfo rather than from the loop variable.
     */
    public class VehicleInfoItem extends OverlayItem {

        private VehicleInfo vehicleInfo;

        public VehicleInfoItem(String aTitle, String aSnippet, final IGeoPoint aGeoPoint) {
            super(aTitle, aSnippet, aGeoPoint);
        }

        public VehicleInfo getVehicleInfo() {
            return this.vehicleInfo;
        }

        public void setVehicleInfo(VehicleInfo vehicleInfo){
            this.vehicleInfo = vehicleInfo;
        }
    }

    private void setupmap(){
        this.mLocationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(context), mapView);

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.mCopyrightOverlay = new CopyrightOverlay(context);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            final int dy = (int) (55 * dm.density);
            mCopyrightOverlay.setOffset(0, dy);
        }
        this.mScaleBarOverlay = new ScaleBarOverlay(mapView);
        mScaleBarOverlay.setCentred(true);
        //play around with these values to get the location on screen in the right place for your application
        mScaleBarOverlay.setScaleBarOffset(dm.widthPixels / 2, 10);
        this.mRotationGestureOverlay = new RotationGestureOverlay(mapView);
        mRotationGestureOverlay.setEnabled(true);
        mapView.setMultiTouchControls(true);
        mapView.setTilesScaledToDpi(true);
        mapView.getOverlays().add(0, this.mLocationOverlay);
        mapView.getOverlays().add(0, this.mCopyrightOverlay);
        mapView.getOverlays().add(0, this.mScaleBarOverlay);
        mapView.getOverlays().add(0, this.mRotationGestureOverlay);
        mLocationOverlay.enableMyLocation();
        // The compass overlay is added only above API 8.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            mCompassOverlay = new CompassOverlay(context, new InternalCompassOrientationProvider(context), mapView);
            mCompassOverlay.enableCompass();
            mapView.getOverlays().add(0, this.mCompassOverlay);
        }

        LogUtils.debug(TAG,"Message >> "+mScaleBarOverlay.xMsg);

        final ArrayList<VehicleInfoItem> items = new ArrayList<VehicleInfoItem>();

        mapView.invalidate();

        for(VehicleInfo v : ListVehicle){

            if(!Utility.getNonGpsCheck(v)){

                // Coordinates arrive as strings; a parse failure propagates to onCreate's catch
                // and stops the loop there.
                GeoPoint gp = new GeoPoint(Double.parseDouble(v.getLatitude()), Double.parseDouble(v.getLongitude()));
                final VehicleInfoItem vii = new VehicleInfoItem(v.getVehicleName(), String.valueOf(v.getVehicleID()), gp);
                vii.setVehicleInfo(v);

                // Icon resource chosen from the vehicle type and the vehicle itself; the same
                // drawable serves the overlay item and the marker.
                int drawable = VehicleIcons.getIcon(v.getVehtype(),v);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    vii.setMarker(context.getResources().getDrawable(drawable, null));
                } else {
                    vii.setMarker(context.getResources().getDrawable(drawable));
                }

                items.add(vii);


                Marker startMarker = new Marker(mapView);
                // Each tap inflates a new summary dialog; the vehicle comes from the captured
                // item, not from a shared field.
                startMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {

                        final VehicleInfo vi = vii.getVehicleInfo();
                        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                        View dialoglayout = inflater.inflate(R.layout.view_custom_marker, null);
                        TextView title = (TextView) dialoglayout.findViewById(R.id.title);
                        TextView loc = (TextView) dialoglayout.findViewById(R.id.loc);
                        ImageView imageView = (ImageView)dialoglayout.findViewById(R.id.imagealert);
                        title.setText(vi.getVehicleName());


                        String loc_str = vi.getLocation();
                        LogUtils.debug("login type","login "+GtropyLocationApplication.getLoginType(OpenStreetMapActivity.this));
                        // Login types other than 3 show the raw location text; type 3 shows trip
                        // text with ETOA and quantity instead.
                        if(GtropyLocationApplication.getLoginType(OpenStreetMapActivity.this) != 3) {
                                                 loc.setText(vi.getLocation());
                        }else {
                            if(vi.getTripStatus().contains("No trip assigned")){
                               loc.setText(vi.getTripStatus());
                            }
                            else {
                                // All three checks must pass before substring runs: "Left", then "
                                // on " after it, then "is " after the first comma. This keeps
                                // every indexOf used below at 0 or more. For "Left Plant X on
                                // time, Yard Y is near", dep_str is "Plant X" and arrival is "
                                // Yard Y ", giving "Plant X -->  Yard Y ".
                                if(loc_str.contains("Left") && loc_str.indexOf(" on ", loc_str.indexOf("Left") + 5) >= 0
                                        && loc_str.substring(loc_str.indexOf(",") + 1).indexOf("is ") >= 0) {
                                    // The offset of 5 skips "Left" plus the following character,
                                    // so departure begins at the place name.
                                    String departure = loc_str.substring(loc_str.indexOf("Left") + 5);
                                    String dep_str = departure.substring(0, departure.indexOf(" on "));

                                    String arrivalPart = loc_str.substring(loc_str.indexOf(",") + 1);
                                    String arrival = arrivalPart.substring(0, arrivalPart.indexOf("is "));
                                    LogUtils.debug(dep_str, arrival);
                                    loc.setText(dep_str + " --> " + arrival + "\n ETOA : " + vi.getEtoa()+"\n Qty : "+vi.getQty());
                                }
                                else
                                    loc.setText(vi.getTripStatus() + "\n ETOA : " + vi.getEtoa()+"\n Qty : "+vi.getQty());
                            }

                        }
                        com.evlato.gt.Utilities.utils.setDrawable(OpenStreetMapActivity.this,imageView,R.drawable.ic_pin_img);

                        android.app.AlertDialog markerDialog = new android.app.AlertDialog.Builder(context)
                                .setView(dialoglayout)
                                .setIcon(R.drawable.switch50)
                                .setPositiveButton("Options", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialogInterface, int whichButton)
                                    {
                                        // Setting the field before the menu opens makes every grid
                                        // action below apply to this vehicle.
                                        vehicleInfo = vi;
                                        // A zero delay posts the header update and show to the
                                        // main looper, so they run after the current button
                                        // callback returns; dialog must already be built by
                                        // setupMenu.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                View view = dialog.getHeaderView();
                                                ((TextView) view.findViewById(R.id.vehicle_header_name)).setText(""+vi.getVehicleName());
                                                view.findViewById(R.id.closeHeader).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.show();
                                            }
                                        }, 0);

                                    }
                                })
                                .setNegativeButton("Dismiss", null)
                                .create();
                        markerDialog.show();
                        // Returning true marks the tap as handled, so osmdroid does not also open
                        // the marker's default info window.
                        return true;
                    }
                });

                startMarker.setPosition(gp);
                startMarker.setIcon(ContextCompat.getDrawable(context, drawable));
                startMarker.setRotation(v.getAngle());
                // An anchor of 0.5, 0.5 centres the icon on the point, so rotation by the vehicle
                // heading turns it about its middle.
                startMarker.setAnchor(0.5f, 0.5f);

                // Each vehicle restarts the animation, so the view ends up heading toward the last
                // vehicle in the list rather than the centre set in onCreate.
                mapCtrl.animateTo(gp);

                markerCluster.add(startMarker);
            }
        }

        mapView.getOverlays().add(0,markerCluster);
        mapView.setBuiltInZoomControls(true);
        mapView.setMultiTouchControls(true);
        mapView.invalidate();
    }

    /**
     * Stops polling when the screen leaves the foreground. Queued points and lastDateTime are
     * reset only if nodeList already holds points; otherwise lastDateTime keeps its value.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (_t_ForServerSyncForLiveNodes != null) {
            _t_ForServerSyncForLiveNodes.cancel();
            _t_ForServerSyncForLiveNodes.purge();
        }
        if(nodeList != null && nodeList.size() > 0 ) {
            nodeList.clear();
            lastDateTime = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every pending bounce frame; without this, setMarkerBounce keeps reposting itself
        // after the activity is gone.
        bounceHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Same overlay setup as setupmap, but it first keeps only vehicles within radius kilometres of
     * myLocation. It then clusters the markers or adds them one by one according to cluster,
     * bounces any marker sitting exactly on myLocation, and finishes with the radius circle. The
     * near flag is passed through only to settingUpCircle.
     */
    private void setUpMapWithRadius(GeoPoint myLocation, final boolean near, boolean cluster) {
        this.mLocationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(context), mapView);

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.mCopyrightOverlay = new CopyrightOverlay(context);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            final int dy = (int) (55 * dm.density);
            mCopyrightOverlay.setOffset(0, dy);
        }
        this.mScaleBarOverlay = new ScaleBarOverlay(mapView);
        mScaleBarOverlay.setCentred(true);
        //play around with these values to get the location on screen in the right place for your application
        mScaleBarOverlay.setScaleBarOffset(dm.widthPixels / 2, 10);
        this.mRotationGestureOverlay = new RotationGestureOverlay(mapView);
        mRotationGestureOverlay.setEnabled(true);
        mapView.setMultiTouchControls(true);
        mapView.setTilesScaledToDpi(true);
        mapView.getOverlays().add(0, this.mLocationOverlay);
        mapView.getOverlays().add(0, this.mCopyrightOverlay);
        mapView.getOverlays().add(0, this.mScaleBarOverlay);
        mapView.getOverlays().add(0, this.mRotationGestureOverlay);
        mLocationOverlay.enableMyLocation();
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            mCompassOverlay = new CompassOverlay(context, new InternalCompassOrientationProvider(context), mapView);
            mCompassOverlay.enableCompass();
            mapView.getOverlays().add(0, this.mCompassOverlay);
        }

        LogUtils.debug(TAG,"Message >> "+mScaleBarOverlay.xMsg);

        final ArrayList<VehicleInfoItem> items = new ArrayList<VehicleInfoItem>();

        mapView.invalidate();

        // Distance is in metres, so radius "5" allows up to 5000 m; a vehicle 4200 m away is kept
        // and one 5100 m away is dropped.
        ArrayList<VehicleInfo> listVehicle = new ArrayList<>();
        for(VehicleInfo v : ListVehicle){
            GeoPoint current = new GeoPoint(Double.parseDouble(v.getLatitude()),Double.parseDouble(v.getLongitude()));

            double dDistance = current.distanceToAsDouble(myLocation);

            // radius is parsed as a double here, while onCreate has already required it to parse
            // as an integer.
            if(dDistance <= (Double.parseDouble(radius) * 1000))
                listVehicle.add(v);
        }

        LogUtils.debug(TAG,"Circle list size is >> "+listVehicle.size());

        for(VehicleInfo v : listVehicle){

            if(!Utility.getNonGpsCheck(v)){

                GeoPoint gp = new GeoPoint(Double.parseDouble(v.getLatitude()), Double.parseDouble(v.getLongitude()));
                final VehicleInfoItem vii = new VehicleInfoItem(v.getVehicleName(), String.valueOf(v.getVehicleID()), gp);
                vii.setVehicleInfo(v);

                int drawable = VehicleIcons.getIcon(v.getVehtype(),v);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    vii.setMarker(context.getResources().getDrawable(drawable, null));
                } else {
                    vii.setMarker(context.getResources().getDrawable(drawable));
                }

                items.add(vii);


                Marker startMarker = new Marker(mapView);
                startMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {

                        final VehicleInfo vi = vii.getVehicleInfo();
                        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                        View dialoglayout = inflater.inflate(R.layout.view_custom_marker, null);
                        TextView title = (TextView) dialoglayout.findViewById(R.id.title);
                        TextView loc = (TextView) dialoglayout.findViewById(R.id.loc);
                        ImageView imageView = (ImageView)dialoglayout.findViewById(R.id.imagealert);
                        title.setText(vi.getVehicleName());

                        String loc_str = vi.getLocation();
                        CardView cardView = (CardView)dialoglayout.findViewById(R.id.inner_card);
                        if(GtropyLocationApplication.getLoginType(OpenStreetMapActivity.this) != 3) {
                            loc.setText(vi.getLocation());
                        }
                        else {
                            if(vi.getTripStatus().contains("No trip assigned")){
                              loc.setText(vi.getTripStatus());
                            }
                            else {
                                if(loc_str.contains("Left") && loc_str.indexOf(" on ", loc_str.indexOf("Left") + 5) >= 0
                                        && loc_str.substring(loc_str.indexOf(",") + 1).indexOf("is ") >= 0) {
                                    String departure = loc_str.substring(loc_str.indexOf("Left") + 5);
                                    String dep_str = departure.substring(0, departure.indexOf(" on "));
                                    String arrivalPart = loc_str.substring(loc_str.indexOf(",") + 1);
                                    String arrival = arrivalPart.substring(0, arrivalPart.indexOf("is "));
                                    LogUtils.debug(dep_str, arrival);
                                    loc.setText(dep_str + " --> " + arrival + "\n ETOA : " + vi.getEtoa() + "\n Qty : " + vi.getQty());
                                }
                                else
                                    loc.setText(vi.getTripStatus() + "\n ETOA : " + vi.getEtoa()+"\n Qty : "+vi.getQty());
                            }

                        }
                         com.evlato.gt.Utilities.utils.setDrawable(OpenStreetMapActivity.this,imageView,R.drawable.ic_pin_img);
                        android.app.AlertDialog markerDialog = new android.app.AlertDialog.Builder(context)
                                .setView(dialoglayout)
                                .setIcon(R.drawable.switch50)
                                .setPositiveButton("Options", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialogInterface, int whichButton)
                                    {
                                      // Unlike setupmap, this handler shows the menu before
                                      // rewriting its header, all within the button callback.
                                      vehicleInfo = vi;
                                      dialog.show();
                                      View view = dialog.getHeaderView();
                                      ((TextView) view.findViewById(R.id.vehicle_header_name)).setText(""+vi.getVehicleName());
                                      view.findViewById(R.id.closeHeader).setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              dialog.dismiss();
                                          }
                                      });
                                    }
                                })
                                .setNegativeButton("Dismiss", null)
                                .create();
                        markerDialog.show();
                        return true;
                    }
                });

                startMarker.setPosition(gp);
                startMarker.setRotation(v.getAngle());
                startMarker.setIcon(ContextCompat.getDrawable(context, drawable));
                startMarker.setAnchor(0.5f, 0.5f);

                // Exact double equality is required, so only a vehicle whose parsed coordinates
                // match the centre bit for bit bounces; this path runs only when clustering.
                if(cluster && startMarker.getPosition().getLatitude() == myLocation.getLatitude()
                        && startMarker.getPosition().getLongitude() == myLocation.getLongitude()) {
                    setMarkerBounce(startMarker);
                }

                // Clustered markers go into markerCluster; otherwise they are collected in markers
                // and added individually below.
                if(cluster)
                    markerCluster.add(startMarker);
                else {
                    LogUtils.debug(TAG,"marker is > "+startMarker.getPosition());
                    LogUtils.debug(TAG,"center is > "+myLocation);
                    markers.add(startMarker);
                }

            }
        }

        // The cluster goes to overlay index 0, while unclustered markers are appended to the end
        // of the overlay list.
        if(cluster)
            mapView.getOverlays().add(0, markerCluster);
        else {
            for(Marker markerNear : markers){
                mapView.getOverlays().add(markerNear);
                // Repeats the centre-match bounce for unclustered markers, since the earlier
                // bounce check applied only when clustering.
                if(markerNear.getPosition().getLatitude() == myLocation.getLatitude()
                        && markerNear.getPosition().getLongitude() == myLocation.getLongitude()) {
                    setMarkerBounce(markerNear);
                }

            }
        }

        mapView.setBuiltInZoomControls(true);
        mapView.setMultiTouchControls(true);
        mapView.invalidate();
        // The circle is drawn after the markers using the same string radius, converted there to
        // metres.
        settingUpCircle(myLocation,radius,near);

    }


    /**
     * Each frame computes t = elapsed / 2000 and v = max(1 − bounce(t), 0), then anchors the
     * marker v icon-heights above its point. At t = 0, v = 1 and the anchor is 1.0 + 1 = 2.0; when
     * t reaches 1, v is 0 and the marker rests on the point. Frames repeat every 16 ms, and each
     * finished cycle starts a fresh one, so the marker bounces until onDestroy clears
     * bounceHandler.
     */
    protected void setMarkerBounce(final Marker marker) {

            LogUtils.debug(TAG,"In marker bounce "+marker.getPosition());

            final Handler handler = bounceHandler;
            final long start = SystemClock.uptimeMillis();
            final long duration = 2000;

            final BounceInterpolator interpolator = new BounceInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = elapsed / (float) duration;
                    float v = Math.max(1 - interpolator.getInterpolation(t), 0);
                    // This replaces the centred anchor set by the callers, so a bouncing marker
                    // stays anchored at its bottom centre.
                    marker.setAnchor(0.5f, 1.0f + v);

                    if (v > 0.0) {
                        // post this event again 16ms from now.
                        handler.postDelayed(this,16);
                    } else { // done elapsing, start the next bounce
                        // A new call captures a new start time, so the next bounce runs its full
                        // 2000 ms.
                        setMarkerBounce(marker);
                    }

                    // request map redraw
                    mapView.postInvalidate();
                }
            });

    }

    /**
     * Draws a polygon approximating a circle of r kilometres around center, for example "10" gives
     * 10000 m. It also creates a bouncing centre marker, which joins the overlays only when near
     * is false. The circle is inserted at index 0.
     */
    private void settingUpCircle(GeoPoint center,String r,boolean near){

        LogUtils.debug(TAG,"setting up circle"+r);

        Polygon circle = new Polygon();
        java.util.List<GeoPoint> pts = Polygon.pointsAsCircle(center, Float.parseFloat(r)*1000);
        circle.setPoints(pts);

        Marker startMarker = new Marker(mapView);
        startMarker.setIcon(getResources().getDrawable(R.drawable.ic_location));
        startMarker.setPosition(center);
        // The bounce loop starts even when the marker is not added below.
        setMarkerBounce(startMarker);

        if(!near)
            mapView.getOverlays().add(startMarker);

        mapView.getOverlays().add(0,circle);

        mapView.invalidate();

        LogUtils.debug(TAG,"circle set up complete");

    }

    /**
     * Builds the shared five-column action grid from utils.getMyMenuOfOptions and themes its
     * header. It also wires item clicks that act on vehicleInfo. Content height is 38% of the
     * screen for up to 10 items and 47% beyond that; on a 1920 px screen, 8 items give 729 px and
     * 12 items give 902 px.
     */
    private void setupMenu(){
        final ArrayList<VListAXNmenu> gridItems = utils.getMyMenuOfOptions(this);

        int measuredHeight = size.y;

        // Below Lollipop a different header layout is used; both layouts must contain the header
        // views looked up below.
        if (android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.LOLLIPOP) {
            dialog = DialogPlus.newDialog(context)
                    .setHeader(R.layout.header_vehicle_list_demo_map_4)
                    .setContentHolder(new GridHolder(5))
                    .setContentBackgroundResource(getbackground())
                    .setAdapter(new GridMenuAdapter(context, R.layout.vehicle_menu_grid_item_map, gridItems,false))
                    .setPadding(20, 20, 20, 20)
                    .setContentHeight((int) (measuredHeight * ((gridItems.size() <= 10) ? 0.38 : 0.47)))
                    .setExpanded(false)
                    .create();
        } else {
            dialog = DialogPlus.newDialog(context)
                    .setHeader(R.layout.header_vehicle_list_demo_map)
                    .setContentHolder(new GridHolder(5))
                    .setContentBackgroundResource(getbackground())
                    .setAdapter(new GridMenuAdapter(context, R.layout.vehicle_menu_grid_item_map, gridItems,false))
                    .setPadding(20, 20, 20, 20)
                    .setContentHeight((int) (measuredHeight * ((gridItems.size() <= 10) ? 0.38 : 0.47)))
                    .setExpanded(false)
                    .create();
        }

        // Theme 0 gives the dark header colours and background; any other value gives the light
        // ones, matching getbackground.
        if(GtropyLocationApplication.getThemenew(context) == 0){
            TextView textView = (TextView) dialog.getHeaderView().findViewById(R.id.vehicle_header_name);
            textView.setBackgroundColor(getResources().getColor(R.color.darkgray));
            textView.setTextColor(getResources().getColor(R.color.white));
            ((ImageView)dialog.getHeaderView().findViewById(R.id.headerline)).setBackgroundColor(getResources().getColor(R.color.white));
            ((LinearLayout)dialog.getHeaderView().findViewById(R.id.linear_layout_header)).setBackground(ContextCompat.getDrawable(context,R.drawable.bg_round_new_dark));
        }else {
            TextView textView = (TextView) dialog.getHeaderView().findViewById(R.id.vehicle_header_name);
            textView.setBackgroundColor(getResources().getColor(R.color.graylight));
            textView.setTextColor(getResources().getColor(R.color.yellowlight));
            ((ImageView)dialog.getHeaderView().findViewById(R.id.headerline)).setBackgroundColor(getResources().getColor(R.color.bluelight));
            ((LinearLayout)dialog.getHeaderView().findViewById(R.id.linear_layout_header)).setBackground(ContextCompat.getDrawable(context,R.drawable.bg_round_new_light));

        }

        GridView gridView = (GridView) dialog.getHolderView();
        gridView.setVerticalSpacing(30);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch uses the item's names text, so a label missing from these cases does
                // nothing.
                String item = ((VListAXNmenu) parent.getAdapter().getItem(position)).names;
                switch (item) {
                    case "Playback":
                        // Most actions store the chosen vehicle in the application class first,
                        // because the target screens read it from there rather than from intent
                        // extras.
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        Intent intent3 = new Intent(context, RouteMapperActivity.class);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent3);
                        break;
                    case "Reports":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        Intent intent4 = new Intent(context, EventViewerActivity.class);
                        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent4);
                        break;
                    case "Lock":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        // Lock opens only for the listed device names; "GT 06" and "Prime 07"
                        // match as substrings and the rest must match exactly.
                        if(vehicleInfo.getGpsDevice().contains("GT 06")|| vehicleInfo.getGpsDevice().equals("TK06A") || vehicleInfo.getGpsDevice().contains("Prime 07") || vehicleInfo.getGpsDevice().equals("Teltonika FM Series") || vehicleInfo.getGpsDevice().equals("COBAN") || vehicleInfo.getGpsDevice().equals("TCPNANO") || vehicleInfo.getGpsDevice().equals("TK103") || vehicleInfo.getGpsDevice().equals("jv200")){
                            Intent intent2 = new Intent(context, Activity_lock.class);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                        }else {
                            Toast.makeText(context, "Currently the Lock Feature is only supported for few GPS Device. Other devices will be supported later...", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "Share":
                        // Share text includes the name, location, driver mobile, date and a map
                        // link built from the raw coordinate strings.
                        String googleMapUrl = "http://maps.google.com/maps?q=loc:" + vehicleInfo.getLatitude() + "," + vehicleInfo.getLongitude() + " (" + vehicleInfo.getVehicleName() + ")";
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Vehicle Name - " + vehicleInfo.getVehicleName() + "\n Location - " + vehicleInfo.getLocation() + "\n mobile - " + vehicleInfo.getDriverMobile() + "\n Date - " + vehicleInfo.getDate() + "\n Map - " + Uri.parse(googleMapUrl));
                        shareIntent.setType("text/plain");
                        startActivity(shareIntent);
                        break;
                    case "Info":
                        LogUtils.debug("position", "2131234560");
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        Intent intent1 = new Intent(context, VehicleDetailActivity.class);
                        context.startActivity(intent1);
                        break;
                    case "Near By":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        // Near By passes the vehicle position as a LatLng to
                        // utils.ShowTheConsentDialog.
                        utils.ShowTheConsentDialog(new LatLng(Double.parseDouble(vehicleInfo.getLatitude()),Double.parseDouble(vehicleInfo.getLongitude())),vehicleInfo,true,OpenStreetMapActivity.this);
                        break;
                    case "Trip Summary":

                        // To make the dialog plus dismiss
                        dialog.dismiss();
                        // DEALER logins open trip analysis directly; any other login first shows
                        // the consignee fragment, whose callback opens it.
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        if(GtropyLocationApplication.getLoginType(context) == com.evlato.gt.Utilities.utils.DEALER)
                            context.startActivity(new Intent(context,TripAnalysisActivity.class));
                        else {

                            ConsineeDialogFragment consineeDialogFragment = new ConsineeDialogFragment(context, new ConsineeDialogFragment.OnFragmentInteractionListener() {
                                @Override
                                public void onFragmentInteraction(String string) {
                                    context.startActivity(new Intent(context, TripAnalysisActivity.class));
                                }
                            });
                            consineeDialogFragment.show(getSupportFragmentManager(), "hello");
                        }

                        break;
                    case "Dialer":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        String driverMobile = vehicleInfo.getDriverMobile();
                        // "Doesn't Exist" in the mobile field means no number is stored, so only a
                        // toast is shown; otherwise ACTION_DIAL opens the dialer with the trimmed,
                        // encoded number and places no call.
                        if (driverMobile.contains("Doesn't Exist")) {
                            Toast.makeText(context, "Driver Phone Number is not updated in database", Toast.LENGTH_LONG).show();
                        } else {
                            Intent callintent = new Intent(Intent.ACTION_DIAL);
                            callintent.setData(Uri.parse("tel:" + Uri.encode(driverMobile.trim())));
                            callintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(callintent);
                        }
                        break;
                    case "Messages":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        Intent intent5 = new Intent(context, AlertMessageActivity.class);
                        intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent5);
                        break;
                    case "Link":
                       GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        // Link needs the vehicle stored first, because createLifeDialog and getApi
                        // read it back from the application class.
                        createLifeDialog();
                        break;

                    case "Performance":
                        // Performance does not store the vehicle before starting its screen.
                        Intent performanceActivity = new Intent(context, PerformanceReportActivity.class);
                        startActivity(performanceActivity);
                        break;

                    case "Maps":
                        // DEALER logins open a single-marker osmdroid map, login type 0 hands a
                        // geo: URI to an external map app, and every other type opens
                        // MapMergedActivity with map extras.
                        if (GtropyLocationApplication.getLoginType(context) == com.evlato.gt.Utilities.utils.DEALER) {
                            GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                            Intent intent7 = new Intent(OpenStreetMapActivity.this, OpenStreetMapActivitySingleMarker.class);
                            startActivity(intent7);
                        }else if(GtropyLocationApplication.getLoginType(context) == 0){
                            double lat = Double.parseDouble(vehicleInfo.getLatitude());
                            double lon  = Double.parseDouble(vehicleInfo.getLongitude());
                            String label = vehicleInfo.getVehicleName();
                            String uriBegin = "geo:" + lat + "," + lon;
                            String query = lat + "," + lon + "(" + label + ")";
                            String encodedQuery = Uri.encode(query);
                            // For lat 12.5, lon 77.25 and label "TRK1", Uri.encode turns the comma
                            // into %2C and leaves the parentheses, giving
                            // "geo:12.5,77.25?q=12.5%2C77.25(TRK1)&z=16".
                            String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
                            Uri uri = Uri.parse(uriString);
                            Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW, uri);
                            startActivity(intent2);
                        } else {
                            LogUtils.debug("position", "2131233962");
                            GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                            Intent intent2 = new Intent(context, MapMergedActivity.class);
                            intent2.putExtra("From_Map", "Yes");
                            intent2.putExtra("MAPS", true);
                            // A transition failure is only logged; the finally block still starts
                            // the activity.
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);try { overridePendingTransition(SplashActivity.getStyle(), 0); } catch (Exception e) { LogUtils.debug("Exception", "" + e.getMessage()); } finally { context.startActivity(intent2);}
                        }
                        break;

                }
            }
        });
    }

    /**
     * Prepares the link progress dialog without showing it, then shows a chooser with a random one
     * of twelve geofence images. Each hour button shows the progress dialog, calls getApi with 24,
     * 48 or 72, and closes the chooser. The local dialog here shadows the menu field of the same
     * name.
     */
    private void createLifeDialog(){
        dialog_link = new ProgressDialog(context);
        dialog_link.setMessage("Please wait getting data...");
        dialog_link.setCancelable(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_life_spann, null);
        builder.setView(dialoglayout);
        Random rand = new Random();
        int[] geofenceIcons = {R.drawable.geofence_116, R.drawable.geofence_114, R.drawable.geofence_111, R.drawable.geofence_110,R.drawable.geofence_108,R.drawable.geofence_106,R.drawable.geofence_105,R.drawable.geofence_104,R.drawable.geofence_103, R.drawable.geofence_102, R.drawable.geofence_101,R.drawable.geofence_115};
        // nextInt(length) gives an index from 0 to 11, always inside the array.
        int icon = rand.nextInt(geofenceIcons.length);

        ImageView imageView = (ImageView)dialoglayout.findViewById(R.id.image_map);
        TextView title = (TextView)dialoglayout.findViewById(R.id.title);
        title.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());


        FrameLayout frameLayout = (FrameLayout)dialoglayout.findViewById(R.id.title_layout);
        if(GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != com.evlato.gt.Utilities.utils.DEALER)
            frameLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_yellow_2));
        imageView.setImageDrawable(ContextCompat.getDrawable(context,geofenceIcons[icon]));
        final AlertDialog dialog = builder.create();

        dialoglayout.findViewById(R.id.hr24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_link.show();
                getApi(24);
                dialog.dismiss();
            }
        });
        dialoglayout.findViewById(R.id.hr48).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_link.show();
                getApi(48);
                dialog.dismiss();
            }
        });
        dialoglayout.findViewById(R.id.hr72).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_link.show();
                getApi(72);
                dialog.dismiss();
            }
        });

        if(dialog!=null) {
            // A transparent window background lets the layout's own rounded shape show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialog.show();

    }

    /**
     * Blocking spinner shown for each link request; getApi's callbacks dismiss it together with
     * dialog_link.
     */
    private void showDailog() {
        progressBar = new ProgressDialog(this);
        progressBar.setMessage("Please Wait ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setCancelable(false);
        progressBar.setMax(100);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();
    }

    /**
     * Builds a Retrofit client with the scalars converter and calls createSharing. The call sends
     * the stored login and id values plus the chosen vehicle's web id, the lifespan in hours, IMEI
     * and name. On HTTP success it reads the body as a JSON object, takes the first row of its
     * "Table" array, and passes that row to displaydialog. Both progress dialogs close on every
     * outcome, but only HTTP errors and network failures show a toast.
     */
    private void getApi(int lifespan){
        showDailog();
        LogUtils.debug("VehicleList", "Api" + lifespan);
        retrofit = new Retrofit.Builder().baseUrl(Gtropy.Url_Path)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();


        ApiList apiList = retrofit.create(ApiList.class);

      apiList.createSharing(GtropyLocationApplication.getUserName(context),
                GtropyLocationApplication.getPassword(context)
                ,GtropyLocationApplication.getUserType(context)
              , String.valueOf(GtropyLocationApplication.getWebUserId(context))
              , String.valueOf(GtropyLocationApplication.getWebCompanyId(context))
              , String.valueOf(GtropyLocationApplication.getWebProviderId(context))
                , String.valueOf(GtropyLocationApplication.getVehicleInfo().getVehicleWebID())
        , String.valueOf(lifespan)
              , GtropyLocationApplication.getVehicleInfo().getImei()
                ,GtropyLocationApplication.getVehicleInfo().getVehicleName())
        .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    progressBar.dismiss();

                    try {
                        if (dialog_link.isShowing())
                            dialog_link.dismiss();

                        LogUtils.debug("VehicleList", "url ?" + call.request());

                        // A body that is not JSON, or that lacks a non-empty "Table" array, throws
                        // JSONException here; the exception is only logged and no dialog appears.
                        String responseMap = response.body().string();

                        LogUtils.debug("VehicleList", "response ?" + responseMap);

                        JSONObject object = new JSONObject(responseMap);

                        //displaying the data

                        object = object.getJSONArray("Table").getJSONObject(0);

                        displaydialog(object);

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    progressBar.dismiss();
                    if (dialog_link.isShowing())
                        dialog_link.dismiss();
                    Toast.makeText(context, "Cannot create Link", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (dialog_link.isShowing())
                    dialog_link.dismiss();
                Toast.makeText(context, "Cannot create Link", Toast.LENGTH_SHORT).show();

                LogUtils.debug("VehicleList", "failed");
                progressBar.dismiss();
            }
        });
    }

    /**
     * Shows the link result from the first "Table" row. Without an "Error" key it shows URL and
     * LiveDate. Sts 1 means a new link and hides the created date; any other number shows
     * CreatedDate. With an "Error" key it hides the link fields and shows the error text instead.
     * dialog1 is assigned after the listeners are set, but before any of them can run.
     */
    private  void displaydialog(JSONObject object){
        LayoutInflater inflater;
        View view;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        inflater = getLayoutInflater();
        view = inflater.inflate(R.layout.custom_dialog_link, null);
        builder.setView(view);

        FrameLayout frameLayout  =(FrameLayout)view.findViewById(R.id.title_box);
        final TextView vehicleName = (TextView)view.findViewById(R.id.title);
        final TextView link = (TextView)view.findViewById(R.id.url);
        final TextView createdDate = (TextView)view.findViewById(R.id.date_created);
        final TextView validityDate = (TextView)view.findViewById(R.id.date_expire);
        final TextView status = (TextView)view.findViewById(R.id.status);

        if(GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != com.evlato.gt.Utilities.utils.DEALER)
            frameLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_yellow_2));
        TextView cancel  = (TextView)view.findViewById(R.id.cancel);
        final TextView share  = (TextView)view.findViewById(R.id.share);
        final LinearLayout ll_created_date = (LinearLayout)view.findViewById(R.id.ll_created_on);
        if(!object.has("Error")) {
            try {
                link.setVisibility(View.VISIBLE);
                validityDate.setVisibility(View.VISIBLE);
                createdDate.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
                vehicleName.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
                link.setText(object.getString("URL"));
                validityDate.setText(object.getString("LiveDate"));
                LogUtils.debug("LifeSpan", "message ?" + object.getString("Msg"));
                // Sts arrives as a string and is parsed to an int, for example "1" gives the
                // new-link text and "0" the already-created text.
                if (Integer.parseInt(object.getString("Sts")) == 1) {
                    status.setText("Link has been created. ");
                    ll_created_date.setVisibility(View.GONE);
                } else {
                    status.setText("Link already created. ");
                   ll_created_date.setVisibility(View.VISIBLE);
                    createdDate.setText(object.getString("CreatedDate"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Share sends the link exactly as displayed.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, link.getText().toString());
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                    dialog1.dismiss();
                }
            });
        }
        else{
            try {
                String error =object.getString("Error");
                vehicleName.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
                link.setVisibility(View.GONE);
                validityDate.setVisibility(View.GONE);
                createdDate.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                status.setText(error);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        dialog1 = builder.create();
        //To remove extra white space around the dialog
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog1.show();
    }

    /**
     * Background poll for one vehicle's live track. doInBackground posts its IMEI and lastDateTime
     * as a form body and returns either the raw response or a marker string: "Hell NoCoverage",
     * "Hell Slow" or "Task Cancelled". onPostExecute turns JSON points into LiveMapDataNode
     * entries on the shared queue. It then either opens a live map with the drained points or
     * resets the state, and in both cases it cancels the polling timer.
     */
    public class LiveMapDataFetching extends AsyncTask<String,Void,String> {

        /**
         * The progress dialog is built when the task is constructed, which GetCoordinates does on
         * the UI thread.
         */
        final ProgressDialog progressDialog = new ProgressDialog(context);

        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> queue){
            producerQueue = queue;
        }

        @Override
        protected String doInBackground(String... params) {

            LogUtils.debug("Queue ? "+producerQueue.size(),"And ? ");

            StringBuilder builder = new StringBuilder();
            // The speed result matters only when the fetch branch is skipped while connected, that
            // is, when the task is cancelled.
            boolean dataTransferSpeed = checkTheInternetSpeed(context);

            if (!isCancelled() && Utility.isConnectedToInternet(context)) {
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");
                    URL urliForData = new URL("http://203.0.113.10/api/mobilelivetrack/");
                    HttpURLConnection con = (HttpURLConnection) urliForData.openConnection();
                    // Connect and read timeouts are each 120000 ms, two minutes.
                    con.setConnectTimeout(120000);
                    con.setReadTimeout(120000);
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    con.setUseCaches(false);
                    con.connect();

                    DataOutputStream wr;
                    wr = new DataOutputStream(con.getOutputStream());
                    // Storing "EMPTY" in the field means later polls keep sending it until a point
                    // arrives.
                    if (lastDateTime == null)
                        lastDateTime = "EMPTY";

                    LogUtils.debug("", "LastDateTime:" + lastDateTime);

                    // URLEncoder produces form encoding, so a space becomes "+"; with no point
                    // yet, the body is "imei=<encoded IMEI>&dttime=EMPTY".
                    String postData = "imei=" + URLEncoder.encode(vehicleInfo.getImei(), "UTF-8") + "&dttime="
                            + URLEncoder.encode(lastDateTime, "UTF-8");

                    LogUtils.debug("LiveMap", "postData > " + postData);

                    wr.writeBytes(postData);
                    wr.flush();
                    wr.close();
                    InputStream myInputStream = con.getInputStream();

                    BufferedReader streamReader = new BufferedReader(new InputStreamReader(myInputStream));
                    String responseStrBuilder;

                    // readLine drops line breaks, so a multi-line JSON body is joined into one
                    // line.
                    while ((responseStrBuilder = streamReader.readLine()) != null) {
                        builder.append(responseStrBuilder);
                    }
                    try {
                        streamReader.close();
                    } catch (IOException e) {
                        builder.append("Hell Slow");
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    // Any exception in the request adds "Hell Slow" to whatever was already read.
                    builder.append("Hell Slow");
                    e.printStackTrace();
                }
            } else if (!Utility.isConnectedToInternet(context))
                builder.append("Hell NoCoverage");
            else if (!dataTransferSpeed)
                builder.append("Hell Slow");
            else if (isCancelled())
                builder.append("Task Cancelled");

            return builder.toString();
        }

        @Override
        protected void onPreExecute() {
            // Only the first fetch after GetCoordinates blocks the screen; later ticks run
            // silently.
            if (!firstFetchDone) {
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(final String responseResult) {

            LogUtils.debug("livemap first", "Data Fetching PostExecute");
            try{
                if(progressDialog != null && !firstFetchDone) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            }catch (Exception e){
                LogUtils.debug("Exception",""+e.getMessage());
            }
            //You have got the data, Show the data to user.
            firstFetchDone = true;

            // The marker strings are matched whole and ignoring case; anything else is treated as
            // a JSON array.
            if (responseResult.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(context, "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();
            } else if (responseResult.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(context, "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();

            } else {

                JSONArray js;
                try {
                    LogUtils.debug("Response", "IS ? " + responseResult.toString());
                    // Each array element needs lat, lng, dttime and speed. A missing key stops
                    // parsing at that element, but points already queued stay in the queue.
                    js = new JSONArray(responseResult.toString());

                    synchronized (messageShowBuffer) {
                        // An empty array records "Not Moving!"; the size check below then resets
                        // state and shows a toast.
                        if (js.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");
                        }
                    }

                    if (js.length() > 0) {

                        for (int i = 0; i < js.length(); i++) {

                            JSONObject c = js.getJSONObject(i);
                            double lat = c.getDouble("lat");
                            double lng = c.getDouble("lng");
                            String dateTime = c.getString("dttime");
                            int speed = c.getInt("speed");

                            GeoPoint gp=new GeoPoint(lat,lng);

                            LogUtils.debug("Latitude","is >> "+lat);

                            LiveMapDataNode dataNode = new LiveMapDataNode(gp, dateTime, speed);

                            // The queue is an unbounded LinkedBlockingDeque, so put never waits
                            // here.
                            producerQueue.put(dataNode);
                            // Advancing lastDateTime to each point in turn leaves it at the last
                            // element's dttime, which the next request sends.
                            lastDateTime = dateTime;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(responseResult);
            LogUtils.debug("NINJA MAP","SIZE is queue > "+producerQueue.size() + " and "+prodQueue.size());
            // Three points are needed to open a live map. With two points, the else branch cancels
            // polling, resets lastDateTime, clears the queue and shows "Vehicle Not Moving". Both
            // branches cancel the timer.
            if (producerQueue.size() >= 3) {
                _t_ForServerSyncForLiveNodes.cancel();
                nodeList = new ArrayList<>();
                // The size is fixed before the loop, so exactly that many takes run and none waits
                // on an empty queue.
                int queueSize = producerQueue.size();
                for(int i = 0 ; i < queueSize ; i ++){
                    try {
                        LiveMapDataNode node = producerQueue.take();
                        nodeList.add(node);
                        LogUtils.debug("VehicleList","queue size >> "+producerQueue.size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.debug("OpenStreetMap","running ? "+OnClearFromRecentService.running);
                // The live map opens only while OnClearFromRecentService.running is true;
                // otherwise the drained points stay in nodeList.
                if(OnClearFromRecentService.running) {
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        // BASIC logins get LiveMapOsmNinja and all others LiveMapActivity; both
                        // receive the points and the newest timestamp.
                        if(GtropyLocationApplication.getLoginType(context) == com.evlato.gt.Utilities.utils.BASIC) {
                            Intent intent = new Intent(context, LiveMapOsmNinja.class);
                            LogUtils.debug("vehicleList","List size"+nodeList.size());
                            intent.putExtra("NodeList", (Serializable) nodeList);
                            intent.putExtra("LastTime",lastDateTime);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(context, LiveMapActivity.class);
                            LogUtils.debug("VehicleList","Last Time > "+lastDateTime);
                            LogUtils.debug("vehicleList","List size"+nodeList.size());
                            intent.putExtra("NodeList", (Serializable) nodeList);
                            intent.putExtra("LastTime",lastDateTime);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                            context.startActivity(intent);
                        }
                    }
            } else {
                // Clearing the queue and lastDateTime makes the next GetCoordinates start from
                // "EMPTY" with no leftover points.
                _t_ForServerSyncForLiveNodes.cancel();
                lastDateTime = null;
                producerQueue.clear();
                Toast.makeText(context,"Vehicle Not Moving",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts polling: the first tick runs at once and later ticks follow every 60000 ms (1 × 60 ×
     * 1000). Each tick switches to the UI thread, because AsyncTask must be executed there, and
     * creates a new task, because an AsyncTask instance can execute only once. firstFetchDone is
     * reset so the first result shows the progress dialog again.
     */
    private void GetCoordinates(){

        firstFetchDone = false;
        if(nodeList != null) LogUtils.debug("NodeList","Size ?"+nodeList.size());
        _t_ForServerSyncForLiveNodes = new Timer();
        _t_ForServerSyncForLiveNodes.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug("Live In List","Fetching data");
                        liveData = new LiveMapDataFetching(prodQueue);
                        liveData.execute();
                    }
                });
            }

        }, 0, 1 * 60 * 1000);

    }

    /**
     * Delegates to Utility.isConnectedFast; doInBackground calls it once per poll.
     */
    public boolean checkTheInternetSpeed(Context context) {
        return Utility.isConnectedFast(context);
    }

        /**
         * Theme 0 selects the dark rounded background and any other value the light one, matching
         * the header colours in setupMenu.
         */
        private int getbackground() {
        int imageOfBackground = 0;
        if (GtropyLocationApplication.getThemenew(context) == 0)
            imageOfBackground = R.drawable.rounded_new_card_color_for_dialog_dark;
        else
            imageOfBackground = R.drawable.rounded_new_card_color_for_dialog_light;
        return imageOfBackground;

    }
}
