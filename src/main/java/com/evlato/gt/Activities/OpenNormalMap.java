/*
 * Shows the signed-in user's vehicles on a Google Map and gives each one an action menu. onCreate
 * takes the shared vehicle list and drops entries that fail Utility.getNonGpsCheck. It then picks
 * one of three modes from the "MyRadius" and "Near" extras, sets the title bar, and forwards
 * lifecycle calls to the MapView before asking for the map. onMapReady draws one rotated icon
 * marker per vehicle, plus a centre marker and a circle in radius mode. A marker tap opens a
 * summary dialog whose "Options" button stores the vehicle in the vehicleInfo field and shows the
 * DialogPlus grid built by setupMenu, so setupMenu must run before any tap. An inner AsyncTask
 * polls a live-track endpoint into a queue and opens a live-map screen once enough points arrive.
 */
package com.evlato.gt.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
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
import com.evlato.gt.Vo.VehicleClusterInfo;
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
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.CopyrightOverlay;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements the map-ready callback and the four marker-cluster listener interfaces; the cluster
 * callbacks near the end return false or do nothing.
 */
public class OpenNormalMap extends AppCompatActivity implements OnMapReadyCallback, ClusterManager.OnClusterClickListener<VehicleClusterInfo>, ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo> {
    /**
     * Vehicles that passed the non-GPS filter in onCreate; every marker loop and the radius list
     * are built from this list.
     */
    ArrayList<VehicleInfo> ListVehicle = new ArrayList<>();
    private TextView titlePlate;
    private CardView titleCard;
    private BitmapDescriptor vehIcon;
    private Context context;
    private Point size;
    private Point pixels;
    private Toolbar toolbar;
    private DialogPlus dialog;
    /**
     * Log tag, the runtime simple class name.
     */
    private String TAG = this.getClass().getSimpleName();
    /**
     * Radius text from the "MyRadius" extra; onMapReady multiplies it by 1000 for the circle,
     * which Google Maps measures in metres, so the value is in kilometres.
     */
    private String radius;
    /**
     * Centre of the radius circle and the "It's me" marker; set in the second and third onCreate
     * branches before the map is ready.
     */
    private LatLng centerpoint;
    /**
     * Vehicle that the menu actions and the live-track request act on; the marker dialog's
     * "Options" button sets it just before the grid menu opens.
     */
    private VehicleInfo vehicleInfo;
    private ItemizedOverlay<VehicleInfoItem> mMyLocationOverlay;
    private ScaleBarOverlay mScaleBarOverlay;
    private CompassOverlay mCompassOverlay;
    private CopyrightOverlay mCopyrightOverlay;
    private MyLocationNewOverlay mLocationOverlay;
    private RotationGestureOverlay mRotationGestureOverlay;
    private IMapController mapCtrl;
    /**
     * Spinner created anew by showDailog on each getApi call; every getApi callback path dismisses
     * it.
     */
    private ProgressDialog progressBar;
    private Retrofit retrofit;
    /**
     * Progress dialog created in createLifeDialog; a span button shows it and the getApi callbacks
     * dismiss it if it is still showing.
     */
    private ProgressDialog dialog_link;
    /**
     * Link result dialog; its share and cancel listeners dismiss it through this field, which is
     * assigned before the dialog can be shown.
     */
    private AlertDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_open_normal_map);
        context = this;
        mapView = findViewById(R.id.mapnormal);
        FrameLayout title = findViewById(R.id.title_layout);
        // User type "2" on a non-dealer login swaps in the yellow title background; the same check
        // appears in both link dialogs.
        if (GtropyLocationApplication.getUserType(this).equals("2")) {
            if (GtropyLocationApplication.getLoginType(this) != utils.DEALER) {
                title.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_round_yellow_2));
            }
        }

        ArrayList<VehicleInfo> list = GtropyLocationApplication.GetVehicleList();
        ListVehicle.clear();
        // The display size is kept so setupMenu can size the grid from the screen's y dimension.
        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);
        Intent intent = getIntent();


        // A missing "Near" extra defaults to false, so a missing "MyRadius" extra as well selects
        // the default map.
        radius = intent.getStringExtra("MyRadius");
        near = intent.getBooleanExtra("Near", false);
        // Unbounded queue whose size is logged next to the AsyncTask's own queue in onPostExecute.
        prodQueue = new LinkedBlockingDeque<>();
        LogUtils.debug(TAG, "Near ? " + near);

        // Only vehicles with usable GPS data are kept; later loops rely on this list holding
        // parseable coordinates.
        for (VehicleInfo info : list) {
            if (!Utility.getNonGpsCheck(info)) {
                ListVehicle.add(info);
            }
        }


        toolbar = findViewById(R.id.toolbar_map);

        titlePlate = findViewById(R.id.title_plate);
        titleCard = findViewById(R.id.titleCard);

        this.markers = new ArrayList<>();

        // Three modes: no radius and not near shows every vehicle, a radius without near shows
        // vehicles around the stored own location, and near (with or without a radius) centres on
        // coordinates passed in the intent.
        if (radius == null && near == false) {
            LogUtils.debug(TAG, "Default Map");
            try {
                // getMapAsync is called only inside these non-empty checks, so onMapReady never
                // runs with an empty vehicle list.
                if (ListVehicle.size() > 0) {

                    VehicleInfo info = ListVehicle.get(0);

                    // This local value is not written to the centerpoint field; onMapReady reads
                    // that field only in radius mode, which this branch never enters.
                    LatLng centerpoint = new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));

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
                    // A standalone MapView needs its lifecycle forwarded by hand; onCreate and
                    // onResume here let getMapAsync deliver onMapReady later on the main thread.
                    mapView.onCreate(null);
                    mapView.onResume();
                    mapView.getMapAsync(this);
                    // The grid dialog must exist before the map is ready, because marker dialogs
                    // show it through the dialog field.
                    setupMenu();


                    setupmap();
                }
            } catch (Exception e) {
                LogUtils.debug("exception", String.valueOf(e.getMessage()));
            }

        } else if (radius != null && near == false) {
            LogUtils.debug(TAG, "Map near to location");
            try {

                if (ListVehicle.size() > 0) {
                    // The centre comes from the own-location latitude and longitude stored in app
                    // preferences, not from the intent.
                    GeoPoint geoPoint = new GeoPoint(Double.parseDouble(GtropyLocationApplication.getMyLocLat(context)), Double.parseDouble(GtropyLocationApplication.getMyLocLng(context)));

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

                    centerpoint = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
                    // tempcirclelist is filled before getMapAsync, and onMapReady's radius branch
                    // draws markers from it.
                    tempcirclelist = setUpMapWithRadius(geoPoint, false);

                    setupMenu();

                    mapView.onCreate(null);
                    mapView.onResume();
                    mapView.getMapAsync(this);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        } else {
            LogUtils.debug(TAG, "Near me map");
            try {

                Double lat, lng;
                // Double.parseDouble throws on a missing extra (NullPointerException) or on bad
                // text, and both are caught below, so the map is not requested.
                lat = Double.parseDouble(intent.getStringExtra("MyLocLat"));
                lng = Double.parseDouble(intent.getStringExtra("MyLocLng"));
                centerpoint = new LatLng(lat, lng);
                String vehName = intent.getStringExtra("VehName");
                // In this mode the toolbar is hidden and the title card shows the vehicle name
                // passed in "VehName".
                titlePlate.setText(vehName);
                titleCard.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                if (ListVehicle.size() > 0) {
                    GeoPoint geoPoint = new GeoPoint(lat, lng);
                    mapView.onCreate(null);
                    mapView.onResume();
                    // getMapAsync is requested before tempcirclelist is filled, but the callback
                    // is delivered on the main thread after onCreate returns, so the list is ready
                    // by then.
                    mapView.getMapAsync(this);
                    tempcirclelist = setUpMapWithRadius(geoPoint, true);

                    setupMenu();

                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        // osmdroid requires a user agent for its tile requests; it is set for the whole process
        // through the shared configuration.
        org.osmdroid.config.Configuration.getInstance().setUserAgentValue("com.evlato.gt");

        // The back button on the title card does the same as the toolbar's navigation icon.
        findViewById(R.id.backMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity resume to the MapView so it keeps rendering after returning to
        // this screen.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The MapView is paused before the activity's own onPause, the reverse of the resume
        // order.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the MapView's resources before the activity is destroyed.
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Builds the bottom grid dialog once per activity and wires each menu label to its action; the
     * actions read the vehicleInfo field chosen through a marker.
     */
    private void setupMenu() {

        final ArrayList<VListAXNmenu> gridArray = utils.getMyMenuOfOptions(this);
        // Content height is the screen's y size times 0.38 for up to ten items and 0.47 for more;
        // with a 1920-pixel y size, 8 items give (int) 729.6 = 729 pixels and 12 items give 902.
        double widthRatio = .47;
        double heightRatio = .38;
        int width = size.y;

        // Devices below Lollipop get a different header layout; apart from that, both builders are
        // identical.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            dialog = DialogPlus.newDialog(this)
                    .setHeader(R.layout.header_vehicle_list_demo_map_4)
                    .setContentHolder(new GridHolder(5))
                    .setContentBackgroundResource(getbackground())
                    .setAdapter(new GridMenuAdapter(this, R.layout.vehicle_menu_grid_item_map, gridArray, false))
                    .setPadding(20, 20, 20, 20)
                    .setContentHeight((int) (width * (gridArray.size() <= 10 ? heightRatio : widthRatio)))
                    .setExpanded(false)
                    .create();
        } else {
            dialog = DialogPlus.newDialog(this)
                    .setHeader(R.layout.header_vehicle_list_demo_map)
                    .setContentHolder(new GridHolder(5))
                    .setContentBackgroundResource(getbackground())
                    .setAdapter(new GridMenuAdapter(this, R.layout.vehicle_menu_grid_item_map, gridArray, false))
                    .setPadding(20, 20, 20, 20)
                    .setContentHeight((int) (width * (gridArray.size() <= 10 ? heightRatio : widthRatio)))
                    .setExpanded(false)
                    .create();
        }

        // Theme value 0 selects the dark header colours and the dark card background, matching
        // getbackground and the dark map style.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            TextView vehicle_header_name = (TextView) dialog.getHeaderView().findViewById(R.id.vehicle_header_name);
            LinearLayout linearLayout_header = (LinearLayout) dialog.getHeaderView().findViewById(R.id.linear_layout_header);
            ImageView headerLine = (ImageView) dialog.getHeaderView().findViewById(R.id.headerline);

            vehicle_header_name.setBackgroundColor(getResources().getColor(R.color.darkgray));
            vehicle_header_name.setTextColor(getResources().getColor(R.color.white));
            headerLine.setBackgroundColor(getResources().getColor(R.color.white));
            linearLayout_header.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_round_new_dark));
        } else {
            TextView vehicle_header_name = (TextView) dialog.getHeaderView().findViewById(R.id.vehicle_header_name);
            LinearLayout linearLayout_header = (LinearLayout) dialog.getHeaderView().findViewById(R.id.linear_layout_header);
            ImageView headerLine = (ImageView) dialog.getHeaderView().findViewById(R.id.headerline);

            vehicle_header_name.setBackgroundColor(getResources().getColor(R.color.graylight));
            vehicle_header_name.setTextColor(getResources().getColor(R.color.yellowlight));
            headerLine.setBackgroundColor(getResources().getColor(R.color.bluelight));
            linearLayout_header.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_round_new_light));
        }


        // With a GridHolder the holder view is a GridView, so the cast holds and the spacing can
        // be set on it.
        GridView grid = (GridView) dialog.getHolderView();
        grid.setVerticalSpacing(30);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VListAXNmenu item = (VListAXNmenu) parent.getAdapter().getItem(position);
                Intent intent;
                // The switch keys on the display label of each menu item; a label matching no case
                // is ignored.
                switch (item.names) {

                    case "Share":
                        // Builds a maps query link from the vehicle's latitude, longitude and
                        // name, then shares it inside a plain-text message with location, driver
                        // mobile and date.
                        String googleMapUrl = "http://maps.google.com/maps?q=loc:"+vehicleInfo.getLatitude()+","+vehicleInfo.getLongitude()+" ("+vehicleInfo.getVehicleName()+")";




                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Vehicle Name - " + vehicleInfo.getVehicleName() + "\n Location - " + vehicleInfo.getLocation() + "\n mobile - " + vehicleInfo.getDriverMobile() + "\n Date - " + vehicleInfo.getDate() + "\n Map - " + Uri.parse(googleMapUrl));
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                        break;

                    case "Near By":

                        // Each action stores the chosen vehicle in the application-wide holder,
                        // because the launched screens and dialogs read it from there.
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);


                        LatLng gotoPoint = new LatLng(Double.parseDouble(vehicleInfo.getLatitude()), Double.parseDouble(vehicleInfo.getLongitude()));
                        utils.ShowTheConsentDialog(gotoPoint, vehicleInfo, true, OpenNormalMap.this);

                        break;

                    case "Dialer":

                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                        String phoneNum = vehicleInfo.getDriverMobile();
                        // The driver mobile text is compared against a "Doesn't Exist" marker
                        // string; when it matches, a toast is shown instead of the dialer.
                        if (phoneNum.contains("Doesn't Exist")) {
                            Toast.makeText(context, "Driver Phone Number is not updated in database", Toast.LENGTH_LONG).show();

                        } else {
                            // ACTION_DIAL only opens the dialer with the number filled in, so no
                            // call permission is needed; Uri.encode escapes characters the tel URI
                            // cannot carry.
                            Intent calll_intent = new Intent(Intent.ACTION_DIAL);
                            calll_intent.setData(Uri.parse("tel:" + Uri.encode(phoneNum.trim())));
                            calll_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                            startActivity(calll_intent);


                        }

                        break;


                    case "Messages":

                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                        intent = new Intent(OpenNormalMap.this, AlertMessageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;

                    case "Info":

                        LogUtils.debug("position", "2131234560");
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        intent = new Intent(OpenNormalMap.this, VehicleDetailActivity.class);
                        startActivity(intent);
                        break;

                    case "Maps":

                        // Dealers get the in-app single-marker map, login type 0 hands off to an
                        // external maps app, and every other login opens the merged map screen.
                        if (GtropyLocationApplication.getLoginType(OpenNormalMap.this) == utils.DEALER) {
                            GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                            Intent intentMap = new Intent(OpenNormalMap.this, OpenNormalMapSingleMarker.class);
                            startActivity(intentMap);
                        } else if (GtropyLocationApplication.getLoginType(OpenNormalMap.this) == 0) {
                            double lati = Double.parseDouble(vehicleInfo.getLatitude());
                            double longi = Double.parseDouble(vehicleInfo.getLongitude());
                            String label = vehicleInfo.getVehicleName();
                            String uriBegin = "geo:" + lati + "," + longi;
                            String query = lati + "," + longi + "(" + label + ")";
                            String encodedQuery = Uri.encode(query);
                            // Example: latitude 12.5, longitude 77.6 and name KA01 give
                            // "geo:12.5,77.6?q=12.5%2C77.6(KA01)&z=16", a labelled pin at zoom 16.
                            String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
                            Uri uri = Uri.parse(uriString);
                            Intent intnt = new Intent(android.content.Intent.ACTION_VIEW, uri);
                            startActivity(intnt);
                        } else {

                            LogUtils.debug("position", "2131233962");
                            GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                            Intent intent1 = new Intent(context, MapMergedActivity.class);
                            intent1.putExtra("From_Map","Yes");
                            intent1.putExtra("MAPS", true);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                // The transition call sits in a try whose finally starts the
                                // activity, so a failure in SplashActivity.getStyle still lets the
                                // map screen open.
                                overridePendingTransition(SplashActivity.getStyle(), 0);
                            } catch (Exception ex) {
                                LogUtils.debug("Exception", "" + ex.getMessage());
                            } finally {
                                startActivity(intent1);

                            }
                        }
                        break;

                    case "Playback":

                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                        Intent j = new Intent(OpenNormalMap.this, RouteMapperActivity.class);

                        j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(j);
                        break;

                    case "Trip Summary":
                        // The grid is dismissed first so it is not left open behind the consignee
                        // dialog or the next screen.
                        dialog.dismiss();

                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);


                        // Dealers go straight to the trip analysis; other logins first pass
                        // through the consignee dialog, whose callback opens the same screen.
                        if (GtropyLocationApplication.getLoginType(OpenNormalMap.this) == utils.DEALER) {
                            Intent intentTrip = new Intent(OpenNormalMap.this, TripAnalysisActivity.class);
                            startActivity(intentTrip);
                        } else {

                            ConsineeDialogFragment consineeDialogFragment = new ConsineeDialogFragment(OpenNormalMap.this, new ConsineeDialogFragment.OnFragmentInteractionListener() {
                                @Override

                                public void onFragmentInteraction(String uri) {
                                    Intent intentTrip = new Intent(OpenNormalMap.this, TripAnalysisActivity.class);
                                    startActivity(intentTrip);
                                }
                            });
                            consineeDialogFragment.show(getSupportFragmentManager(), "hello");

                        }

                        break;

                    case "Reports":

                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        intent = new Intent(OpenNormalMap.this, EventViewerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;

                    case "Performance":
                        // This is the one action that opens its screen without first storing the
                        // vehicle.
                        intent = new Intent(OpenNormalMap.this, PerformanceReportActivity.class);

                        startActivity(intent);
                        break;
                    case "Link":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        createLifeDialog();
                        break;
                    case "Lock":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                        // Lock is offered only for the listed GPS device names; some names are
                        // matched by substring and others by exact text, and every other device
                        // gets an explanatory toast.
                        if(vehicleInfo.getGpsDevice().contains("GT 06") || vehicleInfo.getGpsDevice().equals("TK06A") || vehicleInfo.getGpsDevice().contains("Prime 07") || vehicleInfo.getGpsDevice().equals("Teltonika FM Series") || vehicleInfo.getGpsDevice().equals("COBAN") || vehicleInfo.getGpsDevice().equals("TCPNANO") || vehicleInfo.getGpsDevice().equals("TK103") || vehicleInfo.getGpsDevice().equals("jv200")){
                            Intent intentLock = new Intent(OpenNormalMap.this,Activity_lock.class);
                            intentLock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentLock);
                        }else{
                            Toast.makeText(OpenNormalMap.this, "Currently the Lock Feature is only supported for few GPS Device. Other devices will be supported later...", Toast.LENGTH_LONG).show();
                        }

                        break;
                }

            }

        });


    }

    /**
     * Lets the user pick how long a shared live-tracking link stays valid (24, 48 or 72 hours) and
     * passes that span to getApi.
     */
    private void createLifeDialog() {

        dialog_link = new ProgressDialog(OpenNormalMap.this);
        dialog_link.setMessage("Please wait getting data...");
        dialog_link.setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(OpenNormalMap.this);
        final View view = getLayoutInflater().inflate(R.layout.dialog_life_spann, null);
        builder.setView(view);
        Random random = new Random();
        int[] imgLink = {R.drawable.geofence_116,
                R.drawable.geofence_114, R.drawable.geofence_111, R.drawable.geofence_110
                , R.drawable.geofence_108, R.drawable.geofence_106, R.drawable.geofence_105, R.drawable.geofence_104,
                R.drawable.geofence_103, R.drawable.geofence_102,
                R.drawable.geofence_101, R.drawable.geofence_115};

        // nextInt(12) returns 0 to 11, so every index into the twelve map images is in range.
        int index = random.nextInt(imgLink.length);
        final ImageView imageView = view.findViewById(R.id.image_map);

        final TextView title = view.findViewById(R.id.title);
        // The vehicle name comes from the application holder, which the "Link" case sets just
        // before calling this method.
        title.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());

        FrameLayout titleBg = view.findViewById(R.id.title_layout);

        if (GtropyLocationApplication.getUserType(this).equals("2")){

            if (GtropyLocationApplication.getLoginType(this)!=utils.DEALER){
                titleBg.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_round_yellow_2));
            }
        }


        imageView.setImageDrawable(ContextCompat.getDrawable(this, imgLink[index]));


        final AlertDialog dialog = builder.create();

        // Each span button shows the wait dialog, starts the request and closes the chooser; the
        // request runs asynchronously, so the dismiss does not wait for it.
        view.findViewById(R.id.hr24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_link.show();
                getApi(24);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.hr48).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_link.show();
                getApi(48);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.hr72).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_link.show();
                getApi(72);
                dialog.dismiss();
            }
        });

        if (dialog != null) {
            // A transparent window background lets the layout's own rounded card show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();


    }


    /**
     * Shows a spinner that cannot be cancelled by back or an outside touch; each call replaces the
     * progressBar field with a new dialog.
     */
    private void showDailog() {

        progressBar = new ProgressDialog(OpenNormalMap.this);
        progressBar.setMessage("Please Wait ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setCancelable(false);
        progressBar.setMax(100);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();

    }

    /**
     * Asks the server to create or fetch a shared live-tracking link for the stored vehicle, valid
     * for liveSpan hours, and shows the result with displaydialog.
     */
    private void getApi(final int liveSpan) {
        // Together with dialog_link, two progress dialogs are open while the request runs; every
        // callback path below dismisses both.
        showDailog();
        LogUtils.debug("VehicleList", "Api" + liveSpan);


        // The scalars converter lets the raw response body be read as a string and parsed with
        // org.json, not mapped to a model class.
        retrofit = new Retrofit.Builder()
                .baseUrl(Gtropy.Url_Path)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        ApiList apiList = retrofit.create(ApiList.class);

        // The request carries the stored login credentials, user type, web user, company and
        // provider ids, the vehicle's web id, the span in hours, the IMEI and the vehicle name.
        Call<ResponseBody> call = apiList.createSharing(
                GtropyLocationApplication.getUserName(OpenNormalMap.this),
                GtropyLocationApplication.getPassword(OpenNormalMap.this),
                GtropyLocationApplication.getUserType(OpenNormalMap.this),
                String.valueOf(GtropyLocationApplication.getWebUserId(OpenNormalMap.this)),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(OpenNormalMap.this)),
                String.valueOf(GtropyLocationApplication.getWebProviderId(OpenNormalMap.this)),
                String.valueOf(GtropyLocationApplication.getVehicleInfo().getVehicleWebID()),
                String.valueOf(liveSpan),
                GtropyLocationApplication.getVehicleInfo().getImei(),
                GtropyLocationApplication.getVehicleInfo().getVehicleName());
        // enqueue runs the call off the main thread; on Android, Retrofit delivers both callbacks
        // on the main thread, so they can touch dialogs and toasts directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    progressBar.dismiss();

                    try {

                        if (dialog_link.isShowing()) {
                            dialog_link.dismiss();
                        }

                        LogUtils.debug("VehicleList", "url ?" + call.request());

                        // The body must be a JSON object with a "Table" array; only its first
                        // element is used. An empty array makes getJSONObject(0) throw
                        // JSONException, which ends in the "Cannot create Link" toast.
                        String LifeSpan = response.body().string();
                        LogUtils.debug("VehicleList", "response ?" + LifeSpan);
                        JSONObject jsonObject = new JSONObject(LifeSpan);
                        JSONArray js = jsonObject.getJSONArray("Table");
                        displaydialog(js.getJSONObject(0));

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Cannot create Link", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Cannot create Link", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    progressBar.dismiss();
                    if (dialog_link.isShowing()) {
                        dialog_link.dismiss();
                    }
                    Toast.makeText(context, "Cannot create Link", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (dialog_link.isShowing()) {
                    dialog_link.dismiss();
                }

                Toast.makeText(context, "Cannot create Link", Toast.LENGTH_SHORT).show();

                LogUtils.debug("VehicleList", "failed");
                progressBar.dismiss();
            }
        });
    }

    /**
     * Fills the link result dialog from one server row: the link, expiry and status when there is
     * no "Error" key, otherwise just the error text.
     */
    private void displaydialog(JSONObject jsonObject) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = getLayoutInflater().inflate(R.layout.custom_dialog_link, null);
        builder.setView(view);

        final TextView title = view.findViewById(R.id.title);
        final TextView link = view.findViewById(R.id.url);
        final TextView dateVal = view.findViewById(R.id.date_created);
        final TextView dateExpire = view.findViewById(R.id.date_expire);
        final TextView status = view.findViewById(R.id.status);

        FrameLayout titleBg = view.findViewById(R.id.title_box);

        if (GtropyLocationApplication.getUserType(context).equals("2")){
            if (GtropyLocationApplication.getLoginType(context)!=utils.DEALER){
                titleBg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_yellow_2));
            }
        }



        final TextView cancel = view.findViewById(R.id.cancel);
        TextView share = view.findViewById(R.id.share);
        LinearLayout ll_created_on = view.findViewById(R.id.ll_created_on);


        // Without an "Error" key the row is read as a success and must carry URL, LiveDate, Msg
        // and Sts; a missing key throws and leaves the remaining views with their layout defaults.
        if (!jsonObject.has("Error")) {

            try {
                link.setVisibility(View.VISIBLE);
                dateExpire.setVisibility(View.VISIBLE);
                dateVal.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
                title.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
                link.setText(jsonObject.getString("URL"));
                dateExpire.setText(jsonObject.getString("LiveDate"));

                LogUtils.debug("LifeSpan", "message ?" + jsonObject.getString("Msg"));

                // Sts 1 means a new link was made, so the created-on row is hidden; any other
                // value means an existing link was returned and its CreatedDate is shown.
                if (Integer.parseInt(jsonObject.getString("Sts")) == 1) {
                    status.setText("Link has been created. ");
                    ll_created_on.setVisibility(View.GONE);
                } else {
                    status.setText("Link already created. ");
                    ll_created_on.setVisibility(View.VISIBLE);
                    dateVal.setText(jsonObject.getString("CreatedDate"));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Sharing sends the link exactly as displayed, then closes the result dialog.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, link.getText().toString());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                    dialog1.dismiss();
                }
            });
        } else {
            // In the error case the link, date and share views are hidden and the server's error
            // text replaces the status.
            try {
                String error = jsonObject.getString("Error");
                title.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
                link.setVisibility(View.GONE);
                dateExpire.setVisibility(View.GONE);
                dateVal.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                status.setText(error);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        // dialog1 is assigned before it is shown, so the share and cancel listeners above always
        // find it set when clicked.
        dialog1 = builder.create();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();
    }


    /**
     * Returns the grid dialog's card background, dark for theme value 0 and light otherwise.
     */
    private int getbackground() {
        int id;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            id = R.drawable.rounded_new_card_color_for_dialog_dark;
        } else {
            id = R.drawable.rounded_new_card_color_for_dialog_light;
        }
        return id;
    }

    /**
     * Google Maps view that hosts every marker and the circle; onCreate binds it and the lifecycle
     * methods forward to it.
     */
    private MapView mapView;
    private ArrayList<Marker> markers;
    private MarkerCluster markerCluster;
    /**
     * Points drained from the live queue once at least three have arrived; they are passed to the
     * live map screen as a serializable extra.
     */
    List<LiveMapDataNode> nodeList;
    private BlockingQueue<LiveMapDataNode> prodQueue;
    private Timer _t_ForServerSyncForLiveNodes;
    /**
     * Limits the live-fetch progress dialog to the first request; onPostExecute sets it true after
     * any result.
     */
    private boolean firstFetchDone = false;
    /**
     * Last live-map status message; onPostExecute overwrites it with the slow-connection,
     * no-coverage or not-moving text.
     */
    private String messageShowBuffer = "";
    private Boolean near;
    private LiveMapDataFetching liveData = null;
    /**
     * Timestamp of the newest live point received; null is sent to the server as "EMPTY", and a
     * short result resets it to null.
     */
    private String lastDateTime = null;
    /**
     * Vehicles for radius mode, returned by setUpMapWithRadius and read by onMapReady.
     */
    private ArrayList<VehicleInfo> tempcirclelist = new ArrayList<>();
    private GoogleMap gmapView;
    public FusedLocationProviderClient fusedLocationProviderClient;
    MarkerOptions options = new MarkerOptions();
    ArrayList<LatLng> latlngs = new ArrayList<>();
    /**
     * Builds an osmdroid overlay item with a type-specific icon for each vehicle with GPS data,
     * and moves the osmdroid controller to each point in turn, so it ends on the last vehicle.
     */
    private void setupmap() {
        mapView.invalidate();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        final ArrayList<VehicleInfoItem> markers = new ArrayList<>();
        for (VehicleInfo info : ListVehicle) {
            if (!Utility.getNonGpsCheck(info)) {
                GeoPoint geoPoint = new GeoPoint(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));
                VehicleInfoItem item = new VehicleInfoItem(info.getVehicleName(), String.valueOf(info.getVehicleID()), geoPoint);
                item.setVehicleInfo(info);

                int icon = VehicleIcons.getIcon(info.getVehtype(), info);

                // From Lollipop on, the theme-aware getDrawable overload is used; older versions
                // fall back to the one-argument form.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    item.setMarker(context.getResources().getDrawable(icon, null));
                } else {

                    item.setMarker(context.getResources().getDrawable(icon));
                }

                markers.add(item);
                mapCtrl.animateTo(geoPoint);
            }
        }
    }

    /**
     * Returns a new list with every entry of ListVehicle in order; each coordinate is parsed on
     * the way, so a malformed value throws out to onCreate's catch.
     */
    private ArrayList<VehicleInfo> setUpMapWithRadius(GeoPoint geoPoint, boolean near) {


        ArrayList<VehicleInfo> tempcirclelist = new ArrayList<>();
        mapView.invalidate();

        tempcirclelist.clear();

        for (VehicleInfo info : ListVehicle) {
            GeoPoint geoPoint1 = new GeoPoint(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));

            tempcirclelist.add(info);
        }
        LogUtils.debug(TAG, "Circle list size is >> " + tempcirclelist.size());
        return tempcirclelist;
    }

    /**
     * Bounces an osmdroid marker in a two-second cycle by lifting its anchor and easing it back,
     * redrawing about every 16 ms, then starts the cycle again.
     */
    protected void setMarkerBounce(final Marker marker) {
        LogUtils.debug(TAG, "In marker bounce " + marker.getPosition());

        final Handler handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();
        final Interpolator interpolator = new BounceInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                // t runs from 1 down to 0: at elapsed 0, the interpolation is 0, so t = 1 and the
                // anchor y is 2, drawing the icon one height above its point; when the
                // interpolation reaches 1, t = 0 and the anchor rests at 1.
                float t = Math.max(1 - interpolator.getInterpolation((float) elapsed / 2000), 0);
                marker.setAnchor(0.5f, 1 + t);
                if (t > 0.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    // When t reaches 0 the cycle restarts with a fresh start time, so the bounce
                    // repeats with no end condition inside this method.
                    setMarkerBounce(marker);
                }
            }
        });
    }

    /**
     * Looks up the SupportMapFragment with id map and requests its map, which also calls back into
     * onMapReady.
     */
    private void intializemap() {
        SupportMapFragment supportMapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Initialising the maps library before creating BitmapDescriptors ensures the factory is
        // ready for the icon bitmaps below.
        MapsInitializer.initialize(this);
        gmapView = googleMap;
        // Maps each added Google marker to a one-entry map under "maindata" holding its vehicle,
        // so a click can find the vehicle again.
        HashMap<com.google.android.gms.maps.model.Marker, HashMap<String, VehicleInfo>> markerHashMap = new HashMap<>();


        // Theme value 0 applies the raw dark map style resource.
        if (GtropyLocationApplication.getThemenew(this)==0){
            gmapView.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.darkmodemap));
        }

        // Radius mode draws the centre marker, the circle and the vehicles from tempcirclelist;
        // the other branch draws ListVehicle and centres on each vehicle in turn.
        if (radius != null) {
            Toast.makeText(getApplicationContext(), "radius called", Toast.LENGTH_SHORT).show();
            // get(0) does not fail here, because the map is only requested after a check that the
            // vehicle list is not empty.
            titlePlate.setText(tempcirclelist.get(0).getVehicleName());
            com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions().position(centerpoint).title("It's me");
            options.anchor(.5f, .5f);
            gmapView.addMarker(options);
            // A later animateCamera call interrupts one still running, so these three calls settle
            // on the last one: zoom 13 centred on centerpoint.
            gmapView.animateCamera(CameraUpdateFactory.zoomIn());
            gmapView.animateCamera(CameraUpdateFactory.zoomTo(5), 2000, null);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(centerpoint).zoom(13).build();
            gmapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            gmapView.getUiSettings().setZoomControlsEnabled(true);
            gmapView.getUiSettings().setCompassEnabled(true);


            // The circle radius is in metres, so a "MyRadius" value of "5" gives 5000; the fill is
            // translucent red inside a 3-pixel blue stroke.
            gmapView.addCircle(new com.google.android.gms.maps.model.CircleOptions()
                    .center(centerpoint)
                    .radius(Double.parseDouble(radius) * 1000)
                    .strokeColor(Color.BLUE)
                    .fillColor(0x30FF0000)
                    .strokeWidth(3)
            );

            for (VehicleInfo info : tempcirclelist) {

                // Entries flagged by getNonGpsCheck are skipped; the if branch is left empty and
                // only the else branch draws.
                if (Utility.getNonGpsCheck(info)){

                }else{

                    HashMap<String, VehicleInfo> markerData = new HashMap<String, VehicleInfo>();




                    GeoPoint geoPoint = new GeoPoint(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));
                    LatLng l = new LatLng(geoPoint.getLatitude(),geoPoint.getLongitude());
                    VehicleInfoItem vi = new VehicleInfoItem(info.getVehicleName(), String.valueOf(info.getVehicleID()), geoPoint);
                    vi.setVehicleInfo(info);


                    int icon = VehicleIcons.getIcon(info.getVehtype(), info);
                    // Marker icons need a Bitmap, so the vehicle-type drawable is rasterised by
                    // convertbitmap.
                    Drawable dr = ResourcesCompat.getDrawable(getResources(), icon, null);

                    MarkerOptions options2;

                    options2 = new MarkerOptions()
                            .position(l)
                            .title(info.getVehicleName());
                    options2.icon(BitmapDescriptorFactory.fromBitmap(convertbitmap(dr)));

                    // Rotating by the vehicle angle with a centred anchor turns the icon about its
                    // map position, not about its bottom edge.
                    options2.rotation(info.getAngle());
                    options2.anchor(.5f, .5f);
                    com.google.android.gms.maps.model.Marker marker1 = gmapView.addMarker(options2);


                    // The camera calls repeat for every vehicle, but each ends on the same centre
                    // at zoom 13.
                    gmapView.animateCamera(CameraUpdateFactory.zoomIn());
                    gmapView.animateCamera(CameraUpdateFactory.zoomTo(5), 2000, null);
                    gmapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    gmapView.getUiSettings().setZoomControlsEnabled(true);
                    gmapView.getUiSettings().setCompassEnabled(true);
                    markerData.put("maindata",info);
                    markerHashMap.put(marker1, markerData);

                    // Each pass replaces the previous click listener, so only the last one stays;
                    // since all share markerHashMap, it still resolves every vehicle marker.
                    gmapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {


                        @Override
                        public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                            VehicleInfo selectedvehicle = markerHashMap.get(marker).get("maindata");
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View customHView = inflater.inflate(R.layout.view_custom_marker, null);
                            TextView title = customHView.findViewById(R.id.title);
                            TextView loc = customHView.findViewById(R.id.loc);
                            ImageView imageAlert = customHView.findViewById(R.id.imagealert);
                            title.setText(selectedvehicle.getVehicleName());
                            String mainLoc = selectedvehicle.getLocation();
                            LogUtils.debug("login type", "login " + GtropyLocationApplication.getLoginType(OpenNormalMap.this));
                            // Login type 3 shows trip details instead of the plain location; for
                            // other types the location text is shown as it is.
                            if (GtropyLocationApplication.getLoginType(OpenNormalMap.this) != 3) {
                                loc.setText(selectedvehicle.getLocation());
                            } else {
                                if (selectedvehicle.getTripStatus().contains("No trip assigned")) {
                                    loc.setText(selectedvehicle.getTripStatus());
                                } else {
                                    // Example: "Left Depot on road, Yard is 5 km away" gives
                                    // source "Depot", from the text after "Left " cut at " on ",
                                    // and dest " Yard", from the text after the first comma cut at
                                    // " is ".
                                    if (mainLoc.contains("Left")) {
                                        int pos1 = mainLoc.indexOf("Left");
                                        String source = mainLoc.substring(pos1 + 5);
                                        source = cutBefore(source, " on ");

                                        // The comma is searched from the start of the whole
                                        // location; with no comma, indexOf returns -1 and the
                                        // whole string becomes the destination text.
                                        int pos2 = mainLoc.indexOf(",");
                                        String dest = mainLoc.substring(pos2 + 1);
                                        dest = cutBefore(dest, " is ");
                                        LogUtils.debug(source, dest);

                                        loc.setText(source + " --> " + dest + "\n ETOA : " + selectedvehicle.getEtoa() + "\n Qty : " + selectedvehicle.getQty());
                                    } else {
                                        loc.setText(selectedvehicle.getTripStatus() + "\n ETOA : " + selectedvehicle.getEtoa() + "\n Qty : " + selectedvehicle.getQty());
                                    }

                                }

                            }

                            utils.setDrawable(OpenNormalMap.this, imageAlert, R.drawable.ic_pin_img);
                            new android.app.AlertDialog.Builder(OpenNormalMap.this)
                                    .setView(customHView)
                                    .setIcon(R.drawable.switch50)
                                    .setPositiveButton("Options", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface jj, int whichButton) {
                                            // Storing the tapped vehicle here is what points every
                                            // grid menu action at it.
                                            OpenNormalMap.this.vehicleInfo = selectedvehicle;
                                            // Posting with no delay runs the header setup and show
                                            // after the alert's own click handling, once the alert
                                            // has begun to close.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                        // The grid dialog was built once in setupMenu; only
                                                        // its header title and close button are updated for
                                                        // the chosen vehicle.
                                                        View headerView = dialog.getHeaderView();
                                                        TextView tt = (TextView) headerView.findViewById(R.id.vehicle_header_name);
                                                        tt.setText(selectedvehicle.getVehicleName() + "");
                                                        headerView.findViewById(R.id.closeHeader).setOnClickListener(new View.OnClickListener() {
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
                                    .show();
                            // Returning true consumes the tap, so the map's default info window
                            // and camera move do not happen.
                            return true;
                        }
                    });
                }
            }
        } else {


            // Default mode draws every vehicle in ListVehicle; no second non-GPS check is needed,
            // because onCreate already filtered that list.
            for (VehicleInfo info : ListVehicle) {

                HashMap<String, VehicleInfo> markerData = new HashMap<String, VehicleInfo>();

                GeoPoint geoPoint = new GeoPoint(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));
                LatLng l = new LatLng(geoPoint.getLatitude(),geoPoint.getLongitude());
                VehicleInfoItem vi = new VehicleInfoItem(info.getVehicleName(), String.valueOf(info.getVehicleID()), geoPoint);
                vi.setVehicleInfo(info);


                int icon = VehicleIcons.getIcon(info.getVehtype(), info);
                Drawable dr = ResourcesCompat.getDrawable(getResources(), icon, null);

                com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions()
                        .position(l)
                        .title(info.getVehicleName());
                options.icon(BitmapDescriptorFactory.fromBitmap(convertbitmap(dr)));
                options.rotation(info.getAngle());

                options.anchor(.5f, .5f);
                com.google.android.gms.maps.model.Marker marker = gmapView.addMarker(options);

                gmapView.animateCamera(CameraUpdateFactory.zoomIn());
                gmapView.animateCamera(CameraUpdateFactory.zoomTo(5), 2000, null);
                // The camera targets each vehicle in turn at zoom 13, so it settles on the last
                // vehicle in ListVehicle.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(l).zoom(13).build();
                gmapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                gmapView.getUiSettings().setZoomControlsEnabled(true);
                gmapView.getUiSettings().setCompassEnabled(true);

                markerData.put("maindata",info);
                markerHashMap.put(marker, markerData);

                // As in radius mode, the last listener set stays and finds each marker's vehicle
                // through markerHashMap.
                gmapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {


                    @Override
                    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                        VehicleInfo selectedvehicle = markerHashMap.get(marker).get("maindata");
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View customHView = inflater.inflate(R.layout.view_custom_marker, null);
                        TextView title = customHView.findViewById(R.id.title);
                        TextView loc = customHView.findViewById(R.id.loc);
                        ImageView imageAlert = customHView.findViewById(R.id.imagealert);
                        title.setText(selectedvehicle.getVehicleName());
                        String mainLoc = selectedvehicle.getLocation();
                        LogUtils.debug("login type", "login " + GtropyLocationApplication.getLoginType(OpenNormalMap.this));
                        if (GtropyLocationApplication.getLoginType(OpenNormalMap.this) != 3) {
                            loc.setText(selectedvehicle.getLocation());
                        } else {
                            if (selectedvehicle.getTripStatus().contains("No trip assigned")) {
                                loc.setText(selectedvehicle.getTripStatus());
                            } else {
                                if (mainLoc.contains("Left")) {
                                    int pos1 = mainLoc.indexOf("Left");
                                    String source = mainLoc.substring(pos1 + 5);
                                    source = cutBefore(source, " on ");

                                    int pos2 = mainLoc.indexOf(",");
                                    String dest = mainLoc.substring(pos2 + 1);
                                    dest = cutBefore(dest, " is ");
                                    LogUtils.debug(source, dest);

                                    loc.setText(source + " --> " + dest + "\n ETOA : " + selectedvehicle.getEtoa() + "\n Qty : " + selectedvehicle.getQty());
                                } else {
                                    loc.setText(selectedvehicle.getTripStatus() + "\n ETOA : " + selectedvehicle.getEtoa() + "\n Qty : " + selectedvehicle.getQty());
                                }

                            }

                        }

                        utils.setDrawable(OpenNormalMap.this, imageAlert, R.drawable.ic_pin_img);
                        new android.app.AlertDialog.Builder(OpenNormalMap.this)
                                .setView(customHView)
                                .setIcon(R.drawable.switch50)
                                .setPositiveButton("Options", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface jj, int whichButton) {
                                        OpenNormalMap.this.vehicleInfo = selectedvehicle;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                View headerView = dialog.getHeaderView();
                                                TextView tt = (TextView) headerView.findViewById(R.id.vehicle_header_name);
                                                tt.setText(selectedvehicle.getVehicleName() + "");
                                                headerView.findViewById(R.id.closeHeader).setOnClickListener(new View.OnClickListener() {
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
                                .show();
                        return true;
                    }
                });
            }
        }
    }


    /**
     * Returning false leaves cluster taps to the clustering library's default behaviour.
     */
    @Override
    public boolean onClusterClick(Cluster<VehicleClusterInfo> cluster) {
        return false;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<VehicleClusterInfo> cluster) {

    }

    /**
     * Returning false lets the default behaviour run for a tap on a single clustered item.
     */
    @Override
    public boolean onClusterItemClick(VehicleClusterInfo item) {
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(VehicleClusterInfo item) {

    }

    /**
     * Draws a drawable into an ARGB_8888 bitmap of its intrinsic size; the bounds are set to the
     * full canvas so the image fills it. A drawable without a positive intrinsic width and height
     * makes createBitmap throw.
     */
    private Bitmap convertbitmap(Drawable drawable) {
        final Bitmap[] bitmap = new Bitmap[1];

        bitmap[0] = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap[0]);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap[0];
    }

    /**
     * Returns the text before the first occurrence of marker, or the whole text when there is
     * none; for example, cutBefore("Depot on road", " on ") gives "Depot".
     */
    private String cutBefore(String text, String marker) {
        int end = text.indexOf(marker);
        return end >= 0 ? text.substring(0, end) : text;
    }

    public void currentlocation() {

    }

    /**
     * Background poll of the live-track endpoint for the selected vehicle; doInBackground returns
     * the raw body or a status word, and onPostExecute turns JSON points into queue nodes and may
     * open the live map.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {

        /**
         * Shown only before the first fetch, as the firstFetchDone check in onPreExecute decides.
         */
        final ProgressDialog progressDialog = new ProgressDialog(OpenNormalMap.this.context);
        /**
         * Destination for parsed points; it is drained into nodeList once it holds at least three.
         */
        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> q) {
            this.producerQueue = q;
        }

        protected String doInBackground(String... urls) {
            LogUtils.debug("Queue ? " + producerQueue.size(), "And ? ");
            StringBuilder response = new StringBuilder();
            // The speed check is made up front but only read when the request is skipped, to pick
            // between the slow-connection and cancelled results.
            boolean internetSpeed = checkTheInternetSpeed(context);

            if (!isCancelled() && Utility.isConnectedToInternet(OpenNormalMap.this.context)) {

                try {
                    LogUtils.debug("", "Data Fetching Sent Request");
                    // Each request opens a new connection, with 120-second connect and read
                    // timeouts.
                    URL url = new URL("http://203.0.113.10/api/mobilelivetrack/");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(120 * 1000);
                    connection.setReadTimeout(120 * 1000);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);

                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    connection.setUseCaches(false);
                    connection.connect();

                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    // The first request sends "EMPTY" as dttime, and the field keeps that value
                    // until a point's timestamp or a reset replaces it.
                    if (lastDateTime == null) {
                        lastDateTime = "EMPTY";
                    }
                    LogUtils.debug("", "LastDateTime:" + lastDateTime);
                    // Form-encoded body of the vehicle IMEI and the last timestamp, each
                    // URL-encoded as UTF-8.
                    String postData = "imei=" + URLEncoder.encode(vehicleInfo.getImei(), "UTF-8") +
                            "&dttime=" + URLEncoder.encode(lastDateTime, "UTF-8");
                    LogUtils.debug("LiveMap", "postData > " + postData);
                    wr.writeBytes(postData);
                    wr.flush();
                    wr.close();
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    String json;
                    // Lines are joined without separators, which suits a single JSON array.
                    while ((json = reader.readLine()) != null) {
                        response.append(json);
                    }
                    try {
                        reader.close();
                    } catch (IOException e) {
                        response.append("Hell Slow");
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    // Any failure while connecting, writing or reading is reported as "Hell Slow",
                    // which onPostExecute turns into the slow-connection toast.
                    response.append("Hell Slow");
                    e.printStackTrace();
                }
            } else {
                // No connection gives "Hell NoCoverage"; a connected but slow link gives "Hell
                // Slow"; a cancelled task on a fast link gives "Task Cancelled".
                if (!Utility.isConnectedToInternet(OpenNormalMap.this.context)) {
                    response.append("Hell NoCoverage");
                } else if (!internetSpeed) {
                    response.append("Hell Slow");
                } else if (isCancelled()) {
                    response.append("Task Cancelled");
                }

            }
            return response.toString();
        }

        @Override
        protected void onPreExecute() {
            // Only the first request shows a blocking progress dialog; later polls run without
            // one.
            if (!firstFetchDone) {
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                progressDialog.show();
            }
        }

        protected void onPostExecute(String resultRespose) {
            LogUtils.debug("livemap first", "Data Fetching PostExecute");
            try {
                // The first-fetch dialog is closed before firstFetchDone is set below, so later
                // results skip this step.
                if (progressDialog != null && firstFetchDone == false) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }

            } catch (Exception ex) {
                LogUtils.debug("Exception", "" + ex.getMessage());
            }
            firstFetchDone = true;
            // Status words are compared ignoring case; any other text, "Task Cancelled" included,
            // goes to the JSON parse, and a parse failure is only logged.
            if (resultRespose.equalsIgnoreCase("Hell Slow")) {
                synchronized (OpenNormalMap.this.messageShowBuffer) {
                    OpenNormalMap.this.messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(OpenNormalMap.this.context, "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();
            } else if (resultRespose.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (OpenNormalMap.this.messageShowBuffer) {
                    OpenNormalMap.this.messageShowBuffer = "Connectivity Lost, Live Map won't work";

                }
                Toast.makeText(OpenNormalMap.this.context, "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {
                try {
                    LogUtils.debug("Response", "IS ? " + resultRespose.toString());
                    JSONArray array = new JSONArray(resultRespose.toString());
                    synchronized (OpenNormalMap.this.messageShowBuffer) {
                        // An empty array records "Not Moving!" as the status message.
                        if (array.length() == 0) {
                            OpenNormalMap.this.messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");
                        }
                    }
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // Each element needs lat, lng, dttime and speed; a missing key throws
                            // and stops the loop, keeping the nodes already queued.
                            double lat = object.getDouble("lat");
                            double lng = object.getDouble("lng");
                            String dttime = object.getString("dttime");
                            int speed = object.getInt("speed");
                            GeoPoint item = new GeoPoint(lat, lng);
                            LogUtils.debug("Latitude", "is >> " + lat);
                            LiveMapDataNode node = new LiveMapDataNode(item, dttime, speed);
                            // The queue is an unbounded LinkedBlockingDeque, so put does not block
                            // the main thread here.
                            this.producerQueue.put(node);
                            // After the loop, lastDateTime holds the last element's timestamp,
                            // which the next request sends so the server can return only newer
                            // points.
                            lastDateTime = dttime;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(resultRespose);
            LogUtils.debug("NINJA MAP", "SIZE is queue > " + producerQueue.size() + " and " + prodQueue.size());

            // At least three points are needed to open the live map; with fewer, the timestamp and
            // queue are reset and "Vehicle Not Moving" is shown, so the next request starts from
            // "EMPTY".
            if (producerQueue.size() >= 3) {
                _t_ForServerSyncForLiveNodes.cancel();
                OpenNormalMap.this.nodeList = new ArrayList();
                // The size is taken once before draining, so the loop takes exactly the points
                // queued by now and take does not wait.
                int size = producerQueue.size();
                for (int i2 = 0; i2 < size; i2++) {
                    try {
                        LiveMapDataNode nd = producerQueue.take();
                        OpenNormalMap.this.nodeList.add(nd);
                        LogUtils.debug("VehicleList", "queue size >> " + producerQueue.size());
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
                LogUtils.debug("OpenStreetMap", "running ? " + OnClearFromRecentService.running);
                // The live map opens only while OnClearFromRecentService reports that it is
                // running.
                if (OnClearFromRecentService.running) {
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);


                    // Basic logins get the osmdroid live map; all others get LiveMapActivity, both
                    // with the nodes and the last timestamp.
                    if (GtropyLocationApplication.getLoginType(OpenNormalMap.this.context) == utils.BASIC) {


                        Intent intent = new Intent(OpenNormalMap.this.context, LiveMapOsmNinja.class);
                        LogUtils.debug("vehicleList", "List size" + OpenNormalMap.this.nodeList.size());
                        intent.putExtra("NodeList", (Serializable) OpenNormalMap.this.nodeList);
                        intent.putExtra("LastTime", OpenNormalMap.this.lastDateTime);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + OpenNormalMap.this.nodeList.size());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(OpenNormalMap.this.context, LiveMapActivity.class);
                        LogUtils.debug("VehicleList", "Last Time > " + OpenNormalMap.this.lastDateTime);
                        LogUtils.debug("vehicleList", "List size" + OpenNormalMap.this.nodeList.size());
                        intent.putExtra("NodeList", (Serializable) OpenNormalMap.this.nodeList);
                        intent.putExtra("LastTime", OpenNormalMap.this.lastDateTime);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + OpenNormalMap.this.nodeList.size());
                        context.startActivity(intent);
                    }
                }
            } else {
                _t_ForServerSyncForLiveNodes.cancel();
                OpenNormalMap.this.lastDateTime = null;
                producerQueue.clear();
                Toast.makeText(context, "Vehicle Not Moving", Toast.LENGTH_SHORT).show();

            }


        }
    }

    /**
     * Wraps Utility.isConnectedFast so doInBackground can ask for the connection speed.
     */
    public boolean checkTheInternetSpeed(Context context) {
        return Utility.isConnectedFast(context);
    }

    /**
     * osmdroid overlay item with the vehicle name as title and the vehicle id as snippet, carrying
     * the full VehicleInfo so the marker can be traced back to its vehicle.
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
}
