/*
 * Shows every tracked vehicle, or a subset picked by the user, as clustered and rotated markers on
 * a Google map, and opens a per-vehicle action menu from a marker's info window. The base class
 * calls startTheDisplay, which wires a fresh ClusterManager into the map, loads vehicles from the
 * application-wide list through readItems and animates the camera once the map has loaded. A
 * marker tap stores its item in vehicleClusterInfo for MyCustomAdapterForItems; a tap on that
 * window copies the item into vehicleInfo and shows the DialogPlus grid, whose entries hand
 * vehicleInfo to other screens or to the share-link flow of createLifeDialog, getApi and
 * displaydialog. A countdown timer can also drive LiveMapDataFetching, which queues live points
 * from a server and opens a live map when one fetch leaves at least three points in the queue.
 */
package com.evlato.gt.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.evlato.gt.Adapter.GridMenuAdapter;
import com.evlato.gt.Adapter.VehicleNameAndStatusAdapterforMapView;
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
import com.evlato.gt.Vo.model.VehicleInfoForMapView;
import com.evlato.gt.apis.ApiList;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Serves as the listener for cluster taps, single-item taps and both kinds of info-window taps;
 * startTheDisplay and the picker's plot button register this activity on every ClusterManager they
 * create, so these callbacks keep working after the manager is replaced.
 */
public class AxesWholeVehicleMapActivity extends BaseGoogleMapActivity implements
        ClusterManager.OnClusterClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>,ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo>{

    private Timer _t_ForServerSyncForLiveNodes;
    /**
     * Holds the centre marker added by drawMarkerWithCircle, which is either the user's location
     * or the selected vehicle, and is passed to the bounce helper right after it is added.
     */
    private Marker myLocMarker = null;
    private Circle mCircle = null;
    /**
     * When non-null, this vehicle is drawn by drawMarkerWithCircle as the centre marker, and
     * readItems and setSevenVehiclesOnMap leave out any item with the same vehicle name, so the
     * vehicle is not drawn twice.
     */
    private VehicleInfo selectedVehicle = null;
    private String TAG = this.getClass().getSimpleName();
    /**
     * False until the first live fetch finishes; while it is false, onPreExecute shows the
     * progress dialog and onPostExecute closes it. GetCoordinates sets it back to false at the
     * start of every polling run.
     */
    private boolean firstTime = false;
    /**
     * Action-menu grid built once in onCreate. It is shown from onClusterItemInfoWindowClick right
     * after vehicleInfo is filled, which is what lets the menu handlers read vehicleInfo directly.
     */
    private DialogPlus dialog;
    private LiveMapDataFetching liveData = null;
    /**
     * Timestamp of the newest live point received, sent as the dttime form field of the next
     * request; while null the text EMPTY is sent instead. It is set back to null when a fetch
     * yields fewer than three points and in onPause.
     */
    private String lastDateTime = null;
    /**
     * Screen height in pixels read in onCreate, used to size the menu grid.
     */
    private int height;
    private ClusterManager<VehicleClusterInfo> mClusterManager;
    /**
     * Set to this activity in onCreate and used by the inner classes, listeners and network
     * callbacks as their Context; createDrawableFromView casts it to Activity.
     */
    private AxesWholeVehicleMapActivity context;
    private AlertDialog dialog1;
    private ArrayList<VListAXNmenu> menu;
    private ProgressDialog dialog_link;
    private Retrofit retrofit;
    private ProgressDialog progressBar;
    /**
     * Vehicle the action menu works on, rebuilt from the tapped cluster item in
     * onClusterItemInfoWindowClick; most menu entries copy it into the application state before
     * starting another screen.
     */
    private VehicleInfo vehicleInfo;
    private CountDownTimer time_serverSyncLiveNodes;
    /**
     * Queue shared by every LiveMapDataFetching started from this activity: parsed live points are
     * put here and later drained into nodeList in arrival order.
     */
    private BlockingQueue<LiveMapDataNode> prodQueue;
    private ProgressDialog progressDialog;
    /**
     * Holds the latest live-map status text written by onPostExecute for slow, lost or empty
     * results.
     */
    private String messageShowBuffer = "";
    /**
     * Keeps fetches from overlapping: a timer tick starts a new LiveMapDataFetching only while
     * this is false, and it is set back to false whenever the timer is cancelled.
     */
    private boolean taskrunning = false;
    List<LiveMapDataNode> nodeList;
    /**
     * Rows of the vehicle picker. After a plot the same rows are reused so their selected flags
     * survive; setAdapter sorts this list in place.
     */
    private ArrayList<VehicleInfoForMapView> vehiclelistForMapView = new ArrayList<>();
    private BitmapDescriptor vehIcon;
    /**
     * Becomes true on the first press of the picker's plot button; from then on the picker reopens
     * with the same rows and the name switch replots sevenVehicleList instead of every vehicle.
     */
    private boolean isPlotClicked = false;
    /**
     * Set by the name switch; while true the renderer draws each vehicle as a bitmap of its icon
     * plus its name instead of the bare icon.
     */
    private boolean nameOnVehicle = false;
    private ArrayList<VehicleInfo> vehiclelist;
    /**
     * Rows that were selected when plot was last pressed; it is cleared each time the picker opens
     * and then refilled by the plot button.
     */
    private ArrayList<VehicleInfoForMapView> sevenVehicleList = new ArrayList<>();
    private Dialog dialogvehicle;
    private RecyclerView recyclerView;
    private VehicleNameAndStatusAdapterforMapView vehicleNameAndStatusAdapter;
    /**
     * Item of the last marker tap, set in onClusterItemClick and read by MyCustomAdapterForItems
     * to fill the info window.
     */
    VehicleClusterInfo vehicleClusterInfo;
    @Override
    protected void startTheDisplay(MyLocationObject obj) {

        // Moving the camera first also checks that the map instance can be used; if this throws,
        // the method shows a toast and stops before any cluster manager is built.
        try {
            getTheInstanceOfMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0.0, 0.0)));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Exception Occurred While Drawing the Whole Map",Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        }
        // Both branches draw the centre circle, but the nearby case first takes the vehicle stored
        // in the application state so the centre marker shows that vehicle rather than the user's
        // location. A null argument, as passed by the name switch, draws no circle.
        if (obj != null && !obj.isNearBy) {
            drawMarkerWithCircle(obj);
        } else if (obj != null && obj.isNearBy) {
            selectedVehicle = GtropyLocationApplication.getVehicleInfo();
            drawMarkerWithCircle(obj);
        }
        // The map holds one listener per event, so camera-idle, marker-click and info-window-click
        // events are routed to the cluster manager, which re-clusters when the camera stops and
        // dispatches taps to this activity's callbacks.
        mClusterManager = new ClusterManager<>(this, getTheInstanceOfMap());
        getTheInstanceOfMap().setOnCameraIdleListener(mClusterManager);
        getTheInstanceOfMap().setOnMarkerClickListener(mClusterManager);
        getTheInstanceOfMap().setOnInfoWindowClickListener(mClusterManager);
        getTheInstanceOfMap().setInfoWindowAdapter(mClusterManager.getMarkerManager());
        mClusterManager.setRenderer(new CustomClusterRenderer(this, getTheInstanceOfMap(), mClusterManager));
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);
        // readItems parses coordinates with Double.parseDouble and adds items only after its loop,
        // so one malformed coordinate means no vehicle is added and only this toast appears.
        try {
            readItems(obj);
        } catch (Exception e) {
            Toast.makeText(this, "Problem reading list of markers.", Toast.LENGTH_LONG).show();
        }
        // cluster() produces the first set of markers. The custom adapter is set on the item
        // marker collection, so single-vehicle markers get MyCustomAdapterForItems while cluster
        // markers keep the library's own handling.
        mClusterManager.cluster();
        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new AxesWholeVehicleMapActivity.MyCustomAdapterForItems());
    }
    private void drawMarkerWithCircle(MyLocationObject position) {
        // The radius is widened by 10% and multiplied by 1000 for metres, e.g. a radius of 5 draws
        // a 5500 m circle; readItems applies the same 1.1 factor when deciding which vehicles
        // count as nearby.
        double radiusInMeters = position.radius * 1.1 * 1000;
       // Clearing the map removes every earlier marker and circle, including clustered markers,
       // and the action menu is closed before the new centre is drawn.
       getTheInstanceOfMap().clear();
        if(dialog !=null && dialog.isShowing()){
            dialog.dismiss();
        }
        // Colours are ARGB ints: the stroke is fully opaque and the fill alpha of 0x44, 68 of 255,
        // keeps the map visible under the circle.
        int strokeColor = 0xffbd00ff;
        int shadeColor = 0x44ebb2ff;
        CircleOptions circleOptions = new CircleOptions().center(position.myLoc).radius(radiusInMeters).fillColor(shadeColor).strokeColor(strokeColor).strokeWidth(6);
        mCircle = getTheInstanceOfMap().addCircle(circleOptions);
        // With no selected vehicle the centre uses the location icon; otherwise it uses the
        // vehicle's icon, rotated by its heading, titled with its name and with the info-window
        // anchor taken from its stored x and y.
        if (selectedVehicle == null) {
            final BitmapDescriptor myLoc = BitmapDescriptorFactory
                    .fromResource(R.drawable.myloc);
            myLocMarker = getTheInstanceOfMap().addMarker(new MarkerOptions().icon(myLoc).title(
                    "My Current Location").flat(true)
                    .position(new LatLng(position.myLoc.latitude, position.myLoc.longitude)));
        } else if (selectedVehicle != null) {
            final BitmapDescriptor vehIcon = VehicleIcons.bitmapDescriptorFromVector(context, selectedVehicle.getVehtype(),selectedVehicle);

            myLocMarker = getTheInstanceOfMap().addMarker(new MarkerOptions().icon(vehIcon).flat(true)
                    .rotation(selectedVehicle.getAngle())
                    .title(selectedVehicle.getVehicleName()).position(new LatLng(position.myLoc.latitude, position.myLoc.longitude))
                    .infoWindowAnchor((float) selectedVehicle.getX(), (float) selectedVehicle.getY()));
        }
        setMarkerBounce(myLocMarker);
    }

    @Override
    public void onClusterItemInfoWindowClick(VehicleClusterInfo vehicleClusterInfo) {

        // Anchor point on a circle inside the icon that turns with the heading: angle 0 gives
        // (0.5, 0), the top centre; 90 gives (0, 0.5); 180 gives (0.5, 1). The same formula is
        // used in readItems and setSevenVehiclesOnMap.
        double xValue = (0.5 * Math.sin((-1 * vehicleClusterInfo.getAngle() * Math.PI) / 180) + 0.5);
        double yValue = -1 * (0.5 * Math.cos((-1 * vehicleClusterInfo.getAngle() * Math.PI) / 180) - 0.5);
        // Copies the tapped item into a VehicleInfo, with some fields left as empty strings and an
        // empty list; the menu handlers act on this object and pass it on through the application
        // state.
        vehicleInfo = new VehicleInfo(vehicleClusterInfo.getVehicleID(), vehicleClusterInfo.getVehicleName(), vehicleClusterInfo.getDate(), vehicleClusterInfo.getLatitude() + "",
                vehicleClusterInfo.getLongitude() + "", vehicleClusterInfo.getImei(), vehicleClusterInfo.getVehicleWebID(), vehicleClusterInfo.getLocation(), vehicleClusterInfo.getMoving(),
                vehicleClusterInfo.getNoDate(), vehicleClusterInfo.getCompanyId(), vehicleClusterInfo.getTrackNum(), vehicleClusterInfo.getExtraInfo(),
                vehicleClusterInfo.getMobileNo(), vehicleClusterInfo.getGpsDevice(), vehicleClusterInfo.getDriverMobile(), vehicleClusterInfo.getIdleTime()
                , "", "", vehicleClusterInfo.getQty(), vehicleClusterInfo.getEtoa(), "",
                new ArrayList<>(),vehicleClusterInfo.getAngle(),vehicleClusterInfo.getVehicleType(),xValue,yValue,vehicleClusterInfo.getDelayTime());


        // The grid and its header are reused for every tap, so the title and close handler are set
        // again each time the menu is shown.
        dialog.show();

        View parentVehicleNameLayout = dialog.getHeaderView();
        TextView text = (TextView) parentVehicleNameLayout.findViewById(R.id.vehicle_header_name);
        text.setText("" + vehicleInfo.getVehicleName());
        parentVehicleNameLayout.findViewById(R.id.closeHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    @Override
    public boolean onClusterItemClick(VehicleClusterInfo vehicleClusterInfo) {
        // The item is stored before returning false; false lets the cluster library carry on with
        // its default handling, which shows the info window that reads this field.
        this.vehicleClusterInfo = vehicleClusterInfo;
        LogUtils.debug("item",vehicleClusterInfo.getEtoa()+"  "+vehicleClusterInfo.getVehicleName()+" "+vehicleClusterInfo.getVehicleName());
        return false;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<VehicleClusterInfo> cluster) {

    }


    @Override
    public boolean onClusterClick(Cluster<VehicleClusterInfo> cluster) {

        // Reports the cluster size in a toast; returning false leaves the library's default tap
        // handling in place.
        Toast.makeText(AxesWholeVehicleMapActivity.this, getString(R.string.total_vehicle_in_this_cluster_are) + cluster.getSize(), Toast.LENGTH_SHORT).show();

        return false;
    }

    @Override
    protected void vehicleNameONMarker(LinearLayout vehNameLl, Switch venName) {
        // The name switch row is visible only when the launching intent has a from extra equal to
        // default, ignoring case; otherwise it is hidden.
        if(getIntent().getStringExtra("from")!=null && getIntent().getStringExtra("from").equalsIgnoreCase("default")){
            vehNameLl.setVisibility(View.VISIBLE);
        }else{
            vehNameLl.setVisibility(View.GONE);
        }
        venName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nameOnVehicle = true;
                } else {
                    nameOnVehicle = false;
                }
                // Toggling rebuilds the whole map so the renderer uses the new nameOnVehicle
                // value: startTheDisplay(null) draws no circle, creates a new cluster manager and
                // loads every vehicle. After a plot, those items are then swapped for
                // sevenVehicleList and clustered again.
                getTheInstanceOfMap().clear();
                startTheDisplay(null);
                if (isPlotClicked) {
                    mClusterManager.clearItems();
                    setSevenVehiclesOnMap(sevenVehicleList);
                    mClusterManager.cluster();
                }


            }
        });



    }
    @Override
    protected void vehicleListFloatingButtonClick(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        // Theme value 0 selects the icon for the dark theme; any other value selects the light
        // one.
        if (GtropyLocationApplication.getThemenew(this) == 0)
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.select_vehicle));
        else
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.select_vehicle_light));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a plot the existing rows are shown again so earlier selections stay
                // ticked; otherwise the rows are rebuilt from the application's vehicle list with
                // every selected flag set to false.
                if (vehiclelistForMapView.size() > 0&& isPlotClicked) {
                    showVehicleDialog(vehiclelistForMapView);
                } else {
                    vehiclelistForMapView.clear();
                    vehiclelist = GtropyLocationApplication.GetVehicleList();
                    for (VehicleInfo vehicle : vehiclelist) {
                        VehicleInfoForMapView vehicleInfoForMapView;
                        vehicleInfoForMapView = new VehicleInfoForMapView(vehicle.getVehicleID(), vehicle.getVehicleName(), vehicle.getDate(),
                                vehicle.getLatitude(),
                                vehicle.getLongitude(), vehicle.getImei(), vehicle.getVehicleWebID(), vehicle.getLocation(), vehicle.getMoving(),
                                vehicle.getNoDate(), vehicle.getCompanyId(), vehicle.getTrackNum(), vehicle.getExtraInfo(),
                                vehicle.getMobileNo(), vehicle.getGpsDevice(), vehicle.getDriverMobile(), vehicle.getIdleEngineTime()
                                , vehicle.getFltSpeed(), vehicle.getTripStatus(), vehicle.getQty(), vehicle.getEtoa(),
                                vehicle.getGroup(), vehicle.getFleetCards(), vehicle.getAngle(), vehicle.getVehtype(),
                                vehicle.getX(), vehicle.getY(),vehicle.getDelayTime(), false);
                        vehiclelistForMapView.add(vehicleInfoForMapView);
                    }
                    showVehicleDialog(vehiclelistForMapView);
                }
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "In this");
        context = this;
        MapsInitializer.initialize(getApplicationContext());
        menu = utils.getMyMenuOfOptions(context);
        // The screen height in pixels is read once here and later sets the height of the menu
        // grid.
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = size.y;

        // Below API 21 a different header layout is used. Both builds give a five-column grid
        // whose height is 47% of the screen height for more than ten menu entries and 38%
        // otherwise, e.g. 760 px on a 2000 px tall screen with ten entries.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            dialog = DialogPlus.newDialog(context)
                    .setHeader(R.layout.header_vehicle_list_demo_map_4)
                    .setContentHolder(new GridHolder(5))
                    .setContentBackgroundResource(getbackground())
                    .setAdapter(new GridMenuAdapter(context, R.layout.vehicle_menu_grid_item_map, menu, false))
                    .setPadding(20, 20, 20, 20)
                    .setContentHeight((int) ((menu.size() > 10) ? (0.47 * height) : (0.38 * height)))
                    .setExpanded(false)
                    .create();

        } else {
            dialog = DialogPlus.newDialog(context)
                    .setHeader(R.layout.header_vehicle_list_demo_map)
                    .setContentHolder(new GridHolder(5))
                    .setContentBackgroundResource(getbackground())
                    .setAdapter(new GridMenuAdapter(context, R.layout.vehicle_menu_grid_item_map, menu, false))
                    .setPadding(20, 20, 20, 20)
                    .setContentHeight((int) ((menu.size() > 10) ? (0.47 * height) : (0.38 * height)))
                    .setExpanded(false)
                    .create();
        }
        // Theme value 0 selects the dark close icon, header colours and header background; any
        // other value selects the light set.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            ((ImageView) dialog.getHeaderView().findViewById(R.id.closeHeader)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark));
            TextView tvHeader = (TextView) dialog.getHeaderView().findViewById(R.id.vehicle_header_name);
            tvHeader.setBackgroundColor(getResources().getColor(R.color.darkgray));
            tvHeader.setTextColor(getResources().getColor(R.color.white));
            ((ImageView) dialog.getHeaderView().findViewById(R.id.headerline)).setBackgroundColor(getResources().getColor(R.color.white));
            ((LinearLayout) dialog.getHeaderView().findViewById(R.id.linear_layout_header)).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_new_dark));
        } else {
            ((ImageView) dialog.getHeaderView().findViewById(R.id.closeHeader)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_light));
            TextView tvHeader = (TextView) dialog.getHeaderView().findViewById(R.id.vehicle_header_name);
            tvHeader.setBackgroundColor(getResources().getColor(R.color.graylight));
            tvHeader.setTextColor(getResources().getColor(R.color.darkblue));
            ((ImageView) dialog.getHeaderView().findViewById(R.id.headerline)).setBackgroundColor(getResources().getColor(R.color.bluelight));
            ((LinearLayout) dialog.getHeaderView().findViewById(R.id.linear_layout_header)).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_new_light));
        }


        // One queue for this activity instance, handed to every LiveMapDataFetching it starts.
        prodQueue = new LinkedBlockingDeque<LiveMapDataNode>();
        MapsInitializer.initialize(getApplicationContext());

        // The GridHolder content is a GridView, so its holder view can be cast to one to set
        // spacing and the item click handler.
        GridView vehicleMenu = (GridView) dialog.getHolderView();
        vehicleMenu.setVerticalSpacing(30);
        vehicleMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries are told apart by comparing their label with localized strings, ignoring
                // case; the checks are separate ifs, so each label runs whichever branch matches
                // it.
                if (getString(R.string.maps).equalsIgnoreCase(((VListAXNmenu) parent.getAdapter().getItem(position)).names)) {
                    // Login type 0 opens an external map app through a geo URI; every other login
                    // type opens MapMergedActivity with the vehicle placed in the application
                    // state.
                    if (GtropyLocationApplication.getLoginType(context)==0) {

                        double lat = Double.parseDouble(vehicleInfo.getLatitude());
                        double lng = Double.parseDouble(vehicleInfo.getLongitude());
                        String label = vehicleInfo.getVehicleName();
                        // For latitude 12.5, longitude 77.25 and label Truck A this yields
                        // geo:12.5,77.25?q=12.5%2C77.25(Truck%20A)&z=16, since Uri.encode escapes
                        // the comma and space but leaves the parentheses; z=16 asks for a close
                        // street-level zoom.
                        String uriBegin = "geo:" + lat + "," + lng;
                        String query = lat + "," + lng + "(" + label + ")";
                        String encodedQuery = Uri.encode(query);
                        String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
                        Uri uri = Uri.parse(uriString);
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    }else {

                        LogUtils.debug("position", "2131233962");
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        Intent mintent = new Intent(context, MapMergedActivity.class);
                        mintent.putExtra("MAPS", true);
                        mintent.putExtra("From_Map", "Yes");
                        mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The transition style is applied inside try so that a failure to read it
                        // only logs, and the finally block still starts the activity.
                        try {
                            int style = SplashActivity.getStyle();
                            context.overridePendingTransition(style, 0);
                        } catch (Exception e) {
                            LogUtils.debug("Exception", "" + e.getMessage());
                        } finally {
                            context.startActivity(mintent);
                        }
                    }
                }
                if (getString(R.string.info).equalsIgnoreCase(((VListAXNmenu) parent.getAdapter().getItem(position)).names)) {
                    LogUtils.debug("position", "2131234560");
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    Intent mintent = new Intent(context, VehicleDetailActivity.class);
                    context.startActivity(mintent);
                }
                if (getString(R.string.lock).equalsIgnoreCase(((VListAXNmenu) parent.getAdapter().getItem(position)).names)) {


                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                    // The lock screen opens only when the device name contains, or equals, one of
                    // a fixed set of names; the contains checks also accept longer names, while
                    // the equals checks need an exact match. Any other device gets a toast.
                    if (vehicleInfo.getGpsDevice().contains("GT 06") || vehicleInfo.getGpsDevice().equals("TK06A") || vehicleInfo.getGpsDevice().contains("Prime 07") || vehicleInfo.getGpsDevice()
                            .equals("Teltonika FM Series") || vehicleInfo.getGpsDevice().equals("COBAN")|| vehicleInfo.getGpsDevice().equals("TCPNANO") || vehicleInfo.getGpsDevice().equals("TK103") || vehicleInfo.getGpsDevice().equals("jv200")) {
                        Intent mintent = new Intent(context, Activity_lock.class);
                        mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mintent);
                    } else {



                        Toast.makeText(context, "Currently the Lock Feature is only supported for few GPS Device. Other devices will be supported later...", Toast.LENGTH_LONG).show();
                    }
                }

                if (getString(R.string.reports).equalsIgnoreCase(((VListAXNmenu) parent.getAdapter().getItem(position)).names)) {
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    Intent mintent = new Intent(context, EventViewerActivity.class);
                    mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mintent);
                }
                if (getString(R.string.messages).equalsIgnoreCase(((VListAXNmenu) parent.getAdapter().getItem(position)).names)) {
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    Intent mintent = new Intent(context, AlertMessageActivity.class);
                    mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mintent);
                }
                if (getString(R.string.dialer).equalsIgnoreCase(((VListAXNmenu) parent.getAdapter().getItem(position)).names)) {
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    String phone = vehicleInfo.getDriverMobile();
                    // A driver number containing the placeholder text is treated as missing;
                    // otherwise it is trimmed and URI-encoded into a tel: URI, and ACTION_DIAL
                    // only fills the dialer without placing the call.
                    if (phone.contains("Doesn't Exist")) {
                        Toast.makeText(context, getString(R.string.text_driver_phone_number_is_not_updated_in_database), Toast.LENGTH_LONG).show();
                    } else {
                        Intent dialerIntent = new Intent(Intent.ACTION_DIAL);
                        dialerIntent.setData(Uri.parse("tel:" + Uri.encode(phone.trim())));
                        dialerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(dialerIntent);
                    }
                }
                if (getString(R.string.near_by).equalsIgnoreCase(((VListAXNmenu) parent.getAdapter().getItem(position)).names)) {
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                    // Coordinates are stored as strings in VehicleInfo and are parsed here, so a
                    // non-numeric value throws before the dialog opens.
                    LatLng theLatLng = new LatLng(Double.parseDouble(vehicleInfo.getLatitude()), Double.parseDouble(vehicleInfo.getLongitude()));

                    utils.ShowTheConsentDialog(theLatLng, vehicleInfo, true, AxesWholeVehicleMapActivity.this);

                }
                if (getString(R.string.playback).equalsIgnoreCase(((VListAXNmenu) parent.getAdapter().getItem(position)).names)) {
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    Intent mintent = new Intent(context, RouteMapperActivity.class);
                    mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mintent);
                }

                if (getString(R.string.share).equalsIgnoreCase(((VListAXNmenu) parent.getAdapter().getItem(position)).names)) {

                    // Builds a plain-text share message with the vehicle's name, location, driver
                    // mobile, date and a map URL from its raw coordinates, and lets the user pick
                    // a sharing app.
                    String URL = "http://maps.google.com/maps?q=loc:" + vehicleInfo.getLatitude() + "," + vehicleInfo.getLongitude()
                            + " (" + vehicleInfo.getVehicleName() + ")";
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_SEND);
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "Vehicle Name" + " - " +
                            vehicleInfo.getVehicleName() + "\n" + " Location" + " - " + vehicleInfo.getLocation() + "\n" + " mobile" + " - " +
                            vehicleInfo.getDriverMobile() + "\n" + " Date" + " - " + vehicleInfo.getDate() + "\n" + " Map" + " - " + Uri.parse(URL));
                    intent.setType("text/plain");
                    startActivity(intent);
                }
                if (getString(R.string.trip_summary).equalsIgnoreCase(((VListAXNmenu) parent.getAdapter().getItem(position)).names)) {
                    // The menu is closed before the fragment is shown; TripAnalysisActivity is
                    // started only when the fragment reports an interaction through its listener.
                    dialog.dismiss();
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    new ConsineeDialogFragment(context, new ConsineeDialogFragment.OnFragmentInteractionListener() {
                        @Override
                        public void onFragmentInteraction(String uri) {
                            Intent intent = new Intent(context, TripAnalysisActivity.class);
                            context.startActivity(intent);
                        }
                    }).show(getSupportFragmentManager(), "hello");
                }

                // Opens the life-span picker, which reads the vehicle back from the application
                // state set on the line before.
                if (getString(R.string.link).equalsIgnoreCase(((VListAXNmenu) parent.getAdapter().getItem(position)).names)) {
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    createLifeDialog();
                }
                if (getString(R.string.performance).equalsIgnoreCase(((VListAXNmenu) parent.getAdapter().getItem(position)).names)) {
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    Intent intent = new Intent(AxesWholeVehicleMapActivity.this, PerformanceReportActivity.class);
                    startActivity(intent);
                }
            }

        });

    }

    /**
     * Keeps rows whose name contains the query, ignoring case; an empty query keeps every row
     * because every string contains the empty string. The filtered list goes to the adapter while
     * vehiclelistForMapView stays unchanged.
     */
    private void filter(String search) {
        //new array list that will hold the filtered data
        ArrayList<VehicleInfoForMapView> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (int s = 0; s < vehiclelistForMapView.size(); s++) {
            //if the existing elements contains the search input
            if (vehiclelistForMapView.get(s).getVehicleName().toLowerCase().contains(search.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(vehiclelistForMapView.get(s));
            }
        }
        //calling a method of the adapter class and passing the filtered list
        vehicleNameAndStatusAdapter.filterList(filterdNames);
    }

    /**
     * Builds a new picker dialog each time it opens, with a search field, a plot button and the
     * rows of vehicleList; selections are held in each row's selected flag, and plot turns them
     * into map markers.
     */
    private void showVehicleDialog(ArrayList<VehicleInfoForMapView> vehicleList) {


        dialogvehicle = new Dialog(this);
        dialogvehicle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fixed 800 by 800 px window with a transparent background, so only the layout's own
        // background is drawn.
        dialogvehicle.getWindow().setLayout(800, 800);
        dialogvehicle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (GtropyLocationApplication.getThemenew(this) == 0)
            dialogvehicle.setContentView(R.layout.dialog_for_mapview_layout);
        else
            dialogvehicle.setContentView(R.layout.dialog_for_mapview_layout_light);
        dialogvehicle.setCanceledOnTouchOutside(true);
        dialogvehicle.setCancelable(true);
        recyclerView = dialogvehicle.findViewById(R.id.recyclerView);

        final EditText search = dialogvehicle.findViewById(R.id.search);

        search.setMaxLines(1);
        TextView plot = (TextView) dialogvehicle.findViewById(R.id.plot);
        RelativeLayout linear_layout_search = (RelativeLayout) dialogvehicle.findViewById(R.id.rlSearch);
        ImageView imgsearch = (ImageView) dialogvehicle.findViewById(R.id.imgSearch);

        // The search row toggles the field; hiding it also clears the text, and the watcher then
        // refills the list with every row.
        linear_layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search.isShown()) {
                    search.setVisibility(View.GONE);
                    search.setText("");
                } else
                    search.setVisibility(View.VISIBLE);

            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());

            }
        });

        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, as the array is
                // ordered left, top, right, bottom; a release inside that drawable's width from
                // the right edge clears the text and consumes the event.
                final int DRAWABLE_RIGHT = 2;

                // a tap on the right-hand drawable clears the search text
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (search.getRight() - search.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (search.getText().toString().trim().length() > 0)
                            search.setText("");

                        return true;
                    }
                }
                return false;
            }
        });
        // Emptied when the picker opens, so a plot holds the rows selected at that moment and not
        // copies added by earlier plots.
        if (sevenVehicleList.size() > 0)
            sevenVehicleList.clear();
        plot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // k counts the selected rows for the toast, e.g. three ticked rows give a message
                // ending in 3, and zero gives the nothing-selected message.
                int k = 0;
                isPlotClicked = true;
                for (VehicleInfoForMapView vehicle : vehicleList
                ) {
                    if (vehicle.isSelected()) {
                        k = k + 1;
                        sevenVehicleList.add(vehicle);

                    }
                }
                // A new cluster manager replaces the old one, so earlier items go with it; it is
                // wired the same way as in startTheDisplay so taps and info windows keep reaching
                // this activity.
                getTheInstanceOfMap().clear();
                mClusterManager = new ClusterManager<VehicleClusterInfo>(context, getTheInstanceOfMap());
                getTheInstanceOfMap().setOnCameraIdleListener(mClusterManager);
                getTheInstanceOfMap().setOnMarkerClickListener(mClusterManager);
                getTheInstanceOfMap().setOnInfoWindowClickListener(mClusterManager);
                getTheInstanceOfMap().setInfoWindowAdapter(mClusterManager.getMarkerManager());
                mClusterManager.setRenderer(new AxesWholeVehicleMapActivity.CustomClusterRenderer(context, getTheInstanceOfMap(), mClusterManager));
                mClusterManager.setOnClusterClickListener(context);
                mClusterManager.setOnClusterInfoWindowClickListener(context);
                mClusterManager.setOnClusterItemClickListener(context);
                mClusterManager.setOnClusterItemInfoWindowClickListener(context);
                setSevenVehiclesOnMap(sevenVehicleList);

                mClusterManager.cluster();
                mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new AxesWholeVehicleMapActivity.MyCustomAdapterForItems());
                if (k != 0)
                    Toast.makeText(AxesWholeVehicleMapActivity.this, getString(R.string.text_number_of_vehicles_are) + k, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(AxesWholeVehicleMapActivity.this, getString(R.string.text_you_have_not_selected_any_vehicle), Toast.LENGTH_SHORT).show();
                dialogvehicle.dismiss();
            }
        });
        setAdapter(vehicleList, dialogvehicle);
        dialogvehicle.show();
    }

    /**
     * Turns picked rows into cluster items, adds them to the current cluster manager and queues a
     * camera move that fits them; an empty list changes nothing. The caller has to run cluster()
     * afterwards for the markers to appear.
     */
    private void setSevenVehiclesOnMap(ArrayList<VehicleInfoForMapView> sevenVehicleList) {

        if(sevenVehicleList.size()>0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLngBounds.Builder nearbyBuilder = new LatLngBounds.Builder();
            ArrayList<VehicleClusterInfo> listobjects = new ArrayList<VehicleClusterInfo>();
            for (int i = 0; i < sevenVehicleList.size(); i++) {
                // Same heading-based anchor as in onClusterItemInfoWindowClick, e.g. 90 degrees
                // gives x 0 and y 0.5.
                double xValue = (0.5 * Math.sin((-1 * sevenVehicleList.get(i).getAngle() * Math.PI) / 180) + 0.5);
                double yValue = -1 * (0.5 * Math.cos((-1 * sevenVehicleList.get(i).getAngle() * Math.PI) / 180) - 0.5);
                // The item id is the row's index within this list, not the vehicle's own ID.
                VehicleClusterInfo clusterInfo = new VehicleClusterInfo(i, sevenVehicleList.get(i).getVehicleName(), sevenVehicleList.get(i).getDate(),
                        Double.parseDouble(sevenVehicleList.get(i).getLatitude()),
                        Double.parseDouble(sevenVehicleList.get(i).getLongitude()), sevenVehicleList.get(i).getImei(), sevenVehicleList.get(i).getVehicleWebID(),
                        sevenVehicleList.get(i).getLocation(), sevenVehicleList.get(i).getMoving(),
                        sevenVehicleList.get(i).getNoDate(), sevenVehicleList.get(i).getCompanyId(), sevenVehicleList.get(i).getTrackNum(),
                        sevenVehicleList.get(i).getExtraInfo(),
                        sevenVehicleList.get(i).getMobileNo(), sevenVehicleList.get(i).getGpsDevice(), sevenVehicleList.get(i).getDriverMobile(),
                        sevenVehicleList.get(i).getIdleTime()
                        , sevenVehicleList.get(i).getFltSpeed(), sevenVehicleList.get(i).getTripStatus(),
                        sevenVehicleList.get(i).getQty(), sevenVehicleList.get(i).getEtoa(),
                        sevenVehicleList.get(i).getVehtype(), sevenVehicleList.get(i).getAngle(),
                        xValue, yValue,sevenVehicleList.get(i).getDelayTime());

                // Skips the vehicle already drawn as the centre marker, matched by name, and
                // leaves it out of the camera bounds too.
                if (selectedVehicle != null && clusterInfo.getVehicleName().equals(selectedVehicle.getVehicleName())) {
                    continue;
                }
                listobjects.add(clusterInfo);
                builder.include(clusterInfo.getPosition());
            }
            try {
                mClusterManager.addItems(listobjects);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Excetpion", Toast.LENGTH_LONG).show();
            }
            // Fits the bounds into the full screen size in pixels with 200 px padding; the
            // animation runs over 2000 ms and is started from the map-loaded callback.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 200);
            getTheInstanceOfMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    getTheInstanceOfMap().animateCamera(cu, 2000, null);
                }
            });
        }
    }

    private void setAdapter(ArrayList<VehicleInfoForMapView> vehicleList, Dialog dialogvehicle) {
        recyclerView.setNestedScrollingEnabled(false);
        //set a vertical layout manager on the recyclerview

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Boolean.compare(rhs, lhs) orders true before false, so selected rows come first;
        // Collections.sort is stable, so each group keeps its previous order. The caller's list is
        // sorted in place.
        Collections.sort(vehicleList, new Comparator<VehicleInfoForMapView>() {
            @Override
            public int compare(VehicleInfoForMapView lhs, VehicleInfoForMapView rhs) {
                // selected vehicles first
                return Boolean.compare(rhs.isSelected(), lhs.isSelected());
            }
        });
        //initialise adapter
        vehicleNameAndStatusAdapter = new VehicleNameAndStatusAdapterforMapView(this, vehicleList) {
            // The adapter's abstract hook is given an empty body here; adding a vehicle from the
            // list does nothing on this screen.
            @Override
            public void onClickAddVehicle(int fromWhere, String s, ArrayList<VehicleInfoForMapView> vehiclelist) {

            }
        };

        //attach adapter to the recyclerview
        recyclerView.setAdapter(vehicleNameAndStatusAdapter);


    }

    /**
     * Lets the user pick a shared-link life span of 24, 48 or 72 hours for the vehicle in the
     * application state; each choice shows dialog_link, calls getApi with that number of hours and
     * closes the picker.
     */
    private void createLifeDialog() {

        dialog_link = new ProgressDialog(context);
        dialog_link.setMessage(getString(R.string.text_please_wait_getting_data));
        dialog_link.setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.dialog_life_spann, null);
        builder.setView(dialog_layout);

        Random random = new Random();
        int[] myImageList = new int[]{R.drawable.geofence_116, R.drawable.geofence_114, R.drawable.geofence_111, R.drawable.geofence_110, R.drawable.geofence_108, R.drawable.geofence_106,
                R.drawable.geofence_105, R.drawable.geofence_104, R.drawable.geofence_103, R.drawable.geofence_102, R.drawable.geofence_101,
                R.drawable.geofence_115};
        // nextInt over the twelve entries gives an index from 0 to 11, so each opening shows one
        // of the twelve header images at random.
        int k = random.nextInt(myImageList.length);
        ImageView imageView = (ImageView) dialog_layout.findViewById(R.id.image_map);
        TextView title = dialog_layout.findViewById(R.id.title);
        title.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
        FrameLayout header = dialog_layout.findViewById(R.id.title_layout);
        // User type 2 with a login type other than dealer gets the yellow header; displaydialog
        // and the info window test the same condition for their own colouring.
        if (GtropyLocationApplication.getUserType(context).equals("2") && (GtropyLocationApplication.getLoginType(context)!= utils.DEALER))
            header.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_yellow_2));
        imageView.setImageDrawable(ContextCompat.getDrawable(context, myImageList[k]));
        final AlertDialog dialog = builder.create();
        (dialog_layout.findViewById(R.id.hr24)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_link.show();
                getApi(24);
                dialog.dismiss();


            }
        });
        (dialog_layout.findViewById(R.id.hr48)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_link.show();
                getApi(48);
                dialog.dismiss();
            }
        });
        (dialog_layout.findViewById(R.id.hr72)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_link.show();
                getApi(72);
                dialog.dismiss();

            }
        });
        // A transparent window background lets the rounded layout show without the default dialog
        // frame.
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        }
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // The activity's back handling runs first, and then an open vehicle picker is closed.
        super.onBackPressed();
        if (dialogvehicle != null && dialogvehicle.isShowing())
            dialogvehicle.dismiss();
    }

    private void showDailog() {
        // Non-cancelable spinner shown while the link request runs; both getApi callbacks dismiss
        // it.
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
     * Sends the stored credentials, user, company and provider IDs, the vehicle's web ID, IMEI and
     * name, and the life span in hours as text to createSharing. A new Retrofit instance with the
     * scalars converter is built on each call.
     */
    private void getApi(int lifeSpan) {
        showDailog();
        LogUtils.debug("VehicleList", "Api" + lifeSpan);

        retrofit = new Retrofit.Builder()
                .baseUrl(Gtropy.Url_Path)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        ApiList loginApi = retrofit.create(ApiList.class);
        Call<ResponseBody> call = loginApi.createSharing(GtropyLocationApplication.getUserName(context),
                GtropyLocationApplication.getPassword(context), GtropyLocationApplication.getUserType(context),
                String.valueOf(GtropyLocationApplication.getWebUserId(context)), String.valueOf(GtropyLocationApplication.getWebCompanyId(context)),
                String.valueOf(GtropyLocationApplication.getWebProviderId(context)), String.valueOf(GtropyLocationApplication.getVehicleInfo().getVehicleWebID()),
                String.valueOf(lifeSpan), GtropyLocationApplication.getVehicleInfo().getImei(),
                GtropyLocationApplication.getVehicleInfo().getVehicleName());

        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so the dialogs can be dismissed and shown here.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBar.dismiss();
                if (dialog_link.isShowing())
                    dialog_link.dismiss();
                if (response.isSuccessful()) {
                    try {

                        LogUtils.debug("VehicleList", "url ?" + call.request());
                        String responseBody = response.body().string();
                        LogUtils.debug("VehicleList", "response ?" + responseBody);
                        // json object response
                        JSONObject jsonObj = new JSONObject(responseBody);
                        // Only the first object of the Table array is used; an empty or missing
                        // array throws JSONException, which ends in the same toast as other
                        // failures.
                        JSONObject object = jsonObj.getJSONArray("Table").getJSONObject(0);
                        displaydialog(object);

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Cannot create Link", Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Cannot create Link", Toast.LENGTH_SHORT).show();

                    }


                } else {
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
     * Shows the link result in a themed dialog, either the URL with its expiry and creation state
     * or the server's error text.
     */
    private void displaydialog(JSONObject object1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View dialog_layout;
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            dialog_layout = inflater.inflate(R.layout.new_link_dialog_dark, null);
        } else {
            dialog_layout = inflater.inflate(R.layout.custom_dialog_link, null);
        }
        builder.setView(dialog_layout);
        final TextView message = (TextView) dialog_layout.findViewById(R.id.title);
        final TextView link = (TextView) dialog_layout.findViewById(R.id.url);
        final TextView creationDate = (TextView) dialog_layout.findViewById(R.id.date_created);
        final TextView expire = (TextView) dialog_layout.findViewById(R.id.date_expire);
        final TextView status = (TextView) dialog_layout.findViewById(R.id.status);
        if (GtropyLocationApplication.getUserType(context).equals("2") && (GtropyLocationApplication.getLoginType(context)!= utils.DEALER))
            message.setTextColor(getResources().getColor(R.color.color_darkgrey));
        TextView cancel = (TextView) dialog_layout.findViewById(R.id.cancel);
        TextView share = (TextView) dialog_layout.findViewById(R.id.share);
        LinearLayout createdOn = (LinearLayout) dialog_layout.findViewById(R.id.ll_created_on);
        // A missing Error key counts as success: the URL and the expiry from LiveDate are shown;
        // Sts 1 means a new link was created, while any other value means one already existed and
        // its creation date is shown.
        if (!object1.has("Error")) {
            try {
                link.setVisibility(View.VISIBLE);
                expire.setVisibility(View.VISIBLE);
                creationDate.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
                message.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
                link.setText(object1.getString("URL"));
                String dateAndTime = object1.getString("LiveDate").trim();
                expire.setText(dateFormater(dateAndTime));
                LogUtils.debug("LifeSpan", "message ?" + object1.getString("Msg"));
                if (Integer.parseInt(object1.getString("Sts")) == 1) {
                    status.setText(getString(R.string.link_has_been_created));
                    createdOn.setVisibility(View.GONE);
                } else {
                    status.setText(getString(R.string.link_already_created));
                    createdOn.setVisibility(View.VISIBLE);
                    creationDate.setText(dateFormater(object1.getString("CreatedDate")));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Sharing sends the link text as plain text and closes the result dialog.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_SEND);
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, link.getText().toString());
                    intent.setType("text/plain");
                    startActivity(intent);
                    dialog1.dismiss();
                }
            });
        } else {
            try {
                String error = object1.getString("Error");
                message.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
                link.setVisibility(View.GONE);
                expire.setVisibility(View.GONE);
                creationDate.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                status.setText(error);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // dialog1 is assigned just below, before any tap can happen, so these listeners close the
        // dialog built here.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1 = builder.create();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();


    }

    /**
     * Parses the pattern yyyy-MM-dd HH:mm:ss.SS and writes it back as yyyy-MM-dd HH:mm, dropping
     * seconds and the fraction; when parsing fails, the input is returned unchanged.
     */
    private String dateFormater(String date) {
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS");
        Date newDate = null;
        try {
            newDate = spf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (newDate == null)
            return date;
        spf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        date = spf.format(newDate).toString();
        return date;
    }


    /**
     * Builds the whole info window for vehicle markers from vehicleClusterInfo rather than from
     * the marker argument, so it relies on onClusterItemClick having stored the item from the same
     * tap.
     */
    private class MyCustomAdapterForItems implements GoogleMap.InfoWindowAdapter {
        @Override
        public View getInfoWindow(Marker marker) {
            LogUtils.debug("hello", "" + vehicleClusterInfo.getVehicleName());
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.view_custom_marker_new, null);
            CardView innerCard = layout.findViewById(R.id.inner_card);
            TextView title = layout.findViewById(R.id.title);
            TextView loc = layout.findViewById(R.id.loc);
            ImageView imagealert = layout.findViewById(R.id.imagealert);
            // Theme value 0 uses the dark card and white text; the yellow title applies in both
            // themes to user type 2 with a non-dealer login.
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                innerCard.setCardBackgroundColor(Color.parseColor("#1B1D23"));
                title.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_dark));
                loc.setTextColor(Color.parseColor("#FFFFFF"));
                title.setTextColor(Color.parseColor("#FFFFFF"));
                if (GtropyLocationApplication.getUserType(context).equals("2") && (GtropyLocationApplication.getLoginType(context)!= utils.DEALER))
                    title.setTextColor(Color.parseColor("#F5BE17"));
            } else {
                innerCard.setCardBackgroundColor(Color.parseColor("#F2F0F0"));
                title.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_light));
                loc.setTextColor(Color.parseColor("#193761"));
                title.setTextColor(Color.parseColor("#FFFFFF"));
                if (GtropyLocationApplication.getUserType(context).equals("2") && (GtropyLocationApplication.getLoginType(context)!= utils.DEALER))
                    title.setTextColor(Color.parseColor("#F5BE17"));
            }
            title.setText(vehicleClusterInfo.getVehicleName());
            String location;
            location = vehicleClusterInfo.getLocation();
            // Login types other than 3 show the stored location text unchanged; type 3 shows trip
            // information instead.
            if(GtropyLocationApplication.getLoginType(AxesWholeVehicleMapActivity.this)!=3){
                loc.setText(vehicleClusterInfo.getLocation());
            }else {
                // Without an assigned trip the status text is shown; a location starting with Left
                // is reshaped into a route line with ETA and quantity; anything else falls back to
                // the trip status.
                if (vehicleClusterInfo.getTripStatus().contains("No trip assigned")) {

                    loc.setText(vehicleClusterInfo.getTripStatus());

                } else {
                    if (location.contains("Left")) {

                        // Skips Left and the character after it and cuts at the first " on "; the
                        // destination runs from after the first comma up to "is ". For Left Depot
                        // on Monday, Store is 5 km away this gives Depot -->  Store followed by
                        // the ETA and quantity lines.
                        String fromLocation = location.substring(location.indexOf("Left") + 5);
                        if (fromLocation.contains(" on "))
                            fromLocation = fromLocation.substring(0, fromLocation.indexOf(" on "));
                        String toLocation = location.substring(location.indexOf(",") + 1);
                        if (toLocation.contains("is "))
                            toLocation = toLocation.substring(0, toLocation.indexOf("is "));
                        LogUtils.debug(fromLocation, toLocation);
                        String st_loc = (fromLocation + " -->" + " " + toLocation + "\n Etoa : " + vehicleClusterInfo.getEtoa() + "\n Qty : " + vehicleClusterInfo.getQty());
                        LogUtils.debug("AxesWholeVeh", st_loc);

                        loc.setText(st_loc);


                    } else {

                        loc.setText(vehicleClusterInfo.getTripStatus());

                    }

                }
            }
            utils.setDrawable(AxesWholeVehicleMapActivity.this, imagealert, R.drawable.ic_pin_img);
            // The map draws an info window as an image of the returned view, so the view is
            // measured with UNSPECIFIED to take its natural size and then laid out at that size.
            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
            layout.buildDrawingCache();
            return layout;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returning null here is fine because getInfoWindow always returns a view, and the map
            // uses getInfoContents only when getInfoWindow returns null.
            return null;
        }
    }

    /**
     * Turns the application's vehicle list into cluster items, leaving out selectedVehicle by
     * name. With a location object only vehicles within radius times 1.1 are kept, and the camera
     * fits those plus the centre; without one it fits every added item.
     */
    private void readItems(MyLocationObject obj) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLngBounds.Builder nearbyBuilder = new LatLngBounds.Builder();

        ArrayList<VehicleInfo> list = GtropyLocationApplication.GetVehicleList();
        ArrayList<VehicleClusterInfo> listobjects = new ArrayList<VehicleClusterInfo>();
        // The centre goes into the nearby bounds first so the builder has at least one point even
        // when no vehicle is close.
        if (obj != null)
            nearbyBuilder.include(obj.myLoc);

        for (int i = 0; i < list.size(); i++) {
            double xValue = (0.5 * Math.sin((-1 * list.get(i).getAngle() * Math.PI) / 180) + 0.5);
            double yValue = -1 * (0.5 * Math.cos((-1 * list.get(i).getAngle() * Math.PI) / 180) - 0.5);
            VehicleClusterInfo offsetItem = new VehicleClusterInfo(i, list.get(i).getVehicleName(), list.get(i).getDate(),
                    Double.parseDouble(list.get(i).getLatitude()),
                    Double.parseDouble(list.get(i).getLongitude()), list.get(i).getImei(), list.get(i).getVehicleWebID(),
                    list.get(i).getLocation(), list.get(i).getMoving(),
                    list.get(i).getNoDate(), list.get(i).getCompanyId(), list.get(i).getTrackNum(), list.get(i).getExtraInfo(),
                    list.get(i).getMobileNo(), list.get(i).getGpsDevice(), list.get(i).getDriverMobile(), list.get(i).getIdleTime()
                    , list.get(i).getFltSpeed(), list.get(i).getTripStatus(), list.get(i).getQty(), list.get(i).getEtoa(),
                    list.get(i).getVehtype(), list.get(i).getAngle(),
                    xValue, yValue,list.get(i).getDelayTime());


            // Excluded vehicles are neither added nor measured, so the centre vehicle cannot also
            // appear as a clustered marker.
            boolean excluded = (selectedVehicle != null && offsetItem.getVehicleName().equals(selectedVehicle.getVehicleName()));
            if (!excluded) {
                listobjects.add(offsetItem);
                builder.include(offsetItem.getPosition());
            }

            if (obj != null) {
                if ((!excluded)) {
                    double distanceToTheVech = CalculateDistanceUsingHaversineFormula(obj.myLoc.latitude,
                            obj.myLoc.longitude, Double.parseDouble(list.get(i).getLatitude()),
                            Double.parseDouble(list.get(i).getLongitude()));
                    // Uses the same 10% margin as the drawn circle: with a radius of 5, a vehicle
                    // at 5.4 is kept and one at 5.6 is removed again. The all-vehicle builder
                    // still includes the removed one, but it is used only when there is no
                    // location object.
                    if (distanceToTheVech <= obj.radius * 1.1) {
                        nearbyBuilder.include(offsetItem.getPosition());
                    } else{
                        listobjects.remove(offsetItem);
                    }
                }
            }
        }

        try {
            mClusterManager.addItems(listobjects);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Excetpion", Toast.LENGTH_LONG).show();
        }

        // Chooses the nearby bounds for a location object and the bounds of all added items
        // otherwise, each fitted to the screen size with 200 px padding.
        final CameraUpdate cu;
        if (obj != null)
            cu = CameraUpdateFactory.newLatLngBounds(nearbyBuilder.build(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 200);
        else
            cu = CameraUpdateFactory.newLatLngBounds(builder.build(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 200);

        getTheInstanceOfMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                getTheInstanceOfMap().animateCamera(cu, 2000, null);
            }
        });

    }

    /**
     * Starts a 30 s countdown that ticks every second; each tick with no fetch in flight starts a
     * LiveMapDataFetching. When the 30 s run out and a fetch is still running, it is cancelled and
     * a toast says the live map could not start.
     */
    private void GetCoordinates() {
        firstTime = false;
        if (nodeList != null)
            LogUtils.debug("NodeList", "Size ?" + nodeList.size());
        time_serverSyncLiveNodes = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
                LogUtils.debug("Vehicle lIst", "Timer");

                if (taskrunning == false) {


                    // AsyncTask.execute is called on the main thread, and taskrunning is set right
                    // after so later ticks skip until the fetch ends or the timer is cancelled.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            LogUtils.debug("Live In List", "Fetching data");
                            liveData = new LiveMapDataFetching(prodQueue);
                            liveData.execute();
                            taskrunning = true;
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                LogUtils.debug("Vehicle List", "Timer Ended");

                if (liveData != null && liveData.getStatus() == AsyncTask.Status.RUNNING) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    liveData.cancel(true);
                    taskrunning = false;
                    Toast toast = Toast.makeText(context, getString(R.string.text_unable_to_start_live_maps_please_try_after_some_time), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug("Whole map", "vehicle list size " + sevenVehicleList.size());


    }

    /**
     * Fetches live points for vehicleInfo's IMEI newer than lastDateTime. doInBackground returns
     * the raw body or a marker string, and onPostExecute parses the points, queues them and either
     * opens a live map or resets the polling state.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {
        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> queue) {
            this.producerQueue = queue;
        }

        @Override
        protected String doInBackground(String... strings) {

            LogUtils.debug("Queue ? " + producerQueue.size(), "And ? ");
            String link = "http://203.0.113.10/api/mobilelivetrack/";
            StringBuilder builder = new StringBuilder();
            // Measured before the request but consulted only in the else branch, to tell a slow
            // link from lost coverage.
            boolean connectedFast = checkTheInternetSpeed(context);
            if (!isCancelled() && Utility.isConnectedToInternet(context)) {
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");
                    URL url = new URL(link);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // 20 * 6000 is 120000 ms, a two-minute limit for both connecting and reading.
                    conn.setConnectTimeout(20 * 6000);
                    conn.setReadTimeout(20 * 6000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");

                    conn.setUseCaches(false);
                    conn.connect();

                    DataOutputStream object = new DataOutputStream(conn.getOutputStream());
                    // A null timestamp is sent as the EMPTY token, as on the first request of a
                    // run or after a reset.
                    if (lastDateTime == null) {
                        lastDateTime = "EMPTY";
                    }
                    LogUtils.debug("", "LastDateTime:" + lastDateTime);
                    // The form-encoded body carries imei and dttime, each URL-encoded as UTF-8.
                    String postData = "imei=" + URLEncoder.encode(vehicleInfo.getImei(), "UTF-8") + "&dttime=" + URLEncoder.encode(lastDateTime, "UTF-8");
                    LogUtils.debug("LiveMap", "postData > " + postData);
                    object.writeBytes(postData);
                    object.flush();
                    object.close();

                    //Get Response
                    InputStream es = conn.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String line;
                    //Store buffer in Stringbuilder.
                    while ((line = rd.readLine()) != null) {
                        builder.append(line);

                    }

                    try {
                        rd.close();
                    } catch (IOException e) {
                        builder.append("Hell Slow");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    builder.append("Hell Slow");
                    e.printStackTrace();

                }
            } else {
                // Without a connection the no-coverage marker is returned; with one, a slow link
                // or a cancelled task gets its own marker.
                if (!Utility.isConnectedToInternet(context)) {
                    builder.append("Hell NoCoverage");
                } else if (!connectedFast) {
                    builder.append("Hell Slow");
                } else if (isCancelled()) {
                    builder.append("Task Cancelled");
                }
            }
            //return Final Data
            return builder.toString();
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown only before the first fetch of a run, because
            // onPostExecute sets firstTime to true.
            if (!firstTime) {
                //IF this is the first time we are fetching the data then we will show a progress dialog
                progressDialog = new ProgressDialog(context);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.text_please_wait_getting_the_coordinates_from_the_server));
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {

            LogUtils.debug("livemap first", "Data Fetching PostExecute");
            try {
                if (progressDialog != null)
                    if (!firstTime) {
                        progressDialog.cancel();
                        progressDialog.dismiss();
                    }
            } catch (Exception e) {
                LogUtils.debug("Exception", "" + e.getMessage());
            }
            // Marks the first fetch as done whatever the result, so later fetches run without a
            // progress dialog.
            firstTime = true;

            // The two marker strings are matched ignoring case; any other result is parsed as a
            // JSON array, and parse errors are only logged.
            if (result.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(context, "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(context, "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {
                try {
                    LogUtils.debug("Response", "IS ? " + result.toString());
                    JSONArray jsonArr = new JSONArray(result.toString());

                    synchronized (messageShowBuffer) {
                        if (jsonArr.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");
                        }
                    }
                    if (jsonArr.length() > 0) {

                        // Each record supplies lat, lng, dttime and speed; the queue is an
                        // unbounded LinkedBlockingDeque, so put does not block. lastDateTime is
                        // overwritten per record and ends as the last record's time.
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject rec = jsonArr.getJSONObject(i);


                            double mLat = rec.getDouble("lat");
                            double mLong = rec.getDouble("lng");
                            String mDateTime = rec.getString("dttime");
                            int speed = rec.getInt("speed");
                            GeoPoint mGeoPoint = new GeoPoint(mLat, mLong);
                            LogUtils.debug("Latitude", "is >> " + mLat);
                            //Creating An Object of Location Node
                            LiveMapDataNode locationData = new LiveMapDataNode(mGeoPoint, mDateTime, speed);
                            producerQueue.put(locationData);


                            //Updating the LastDateTime
                            lastDateTime = mDateTime;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
            LogUtils.debug("NINJA MAP", "SIZE is queue > " + producerQueue.size() + " and " + prodQueue.size());
            // Three points are the threshold: a response with three records is drained and opens a
            // live map, while one with two resets everything. Both branches cancel the timer, so
            // one completed fetch ends the polling run.
            if (producerQueue.size() >= 3) {
                time_serverSyncLiveNodes.cancel();
                taskrunning = false;
                nodeList = new ArrayList<LiveMapDataNode>();
                // The size is read once before draining, and take removes the points in the order
                // they were queued.
                for (int i = 0, size = producerQueue.size(); i < size; i++) {
                    try {
                        LiveMapDataNode q = producerQueue.take();
                        nodeList.add(q);
                        LogUtils.debug("VehicleList", "queue size >> " + producerQueue.size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.debug("vehicleLite", "running ? " + OnClearFromRecentService.running);
                // The live map opens only while OnClearFromRecentService.running is true; BASIC
                // login opens the osmdroid screen, others open LiveMapActivity, and both get the
                // points and lastDateTime as extras.
                if (OnClearFromRecentService.running == true) {
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    if (GtropyLocationApplication.getLoginType(context) == utils.BASIC) {
                        Intent mintent = new Intent(context, LiveMapOsmNinja.class);
                        LogUtils.debug("vehicleList","List size" + nodeList.size());
                        mintent.putExtra("NodeList", (Serializable) nodeList);
                        mintent.putExtra("LastTime", lastDateTime);
                        mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                        context.startActivity(mintent);
                    } else {
                        Intent mintent = new Intent(context, LiveMapActivity.class);
                        LogUtils.debug("VehicleList","Last Time > " + lastDateTime);
                        LogUtils.debug("vehicleList","List size" + nodeList.size());
                        mintent.putExtra("NodeList", (Serializable) nodeList);
                        mintent.putExtra("LastTime", lastDateTime);
                        mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                        context.startActivity(mintent);
                    }


                }
            } else {
                // Clearing lastDateTime and the queue means the next run starts from EMPTY with no
                // leftover points.
                time_serverSyncLiveNodes.cancel();
                taskrunning = false;
                lastDateTime = null;
                producerQueue.clear();

                Toast.makeText(context, "Vehicle Not Moving", Toast.LENGTH_SHORT).show();
            }

        }

    }

    public boolean checkTheInternetSpeed(Context context) {
        // Delegates to Utility.isConnectedFast; doInBackground uses the answer to choose between
        // the slow and cancelled markers.
        return Utility.isConnectedFast(context);
    }

    /**
     * Draws vehicles as flat, rotated icons centred on their positions, and clusters as
     * size-tiered images with the count painted on them.
     */
    public class CustomClusterRenderer extends DefaultClusterRenderer<VehicleClusterInfo> {
        private final Paint clusterLarge;
        private final Paint clusterMedium;
        private final Paint clusterSmall;

        public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<VehicleClusterInfo> clusterManager) {
            super(context, map, clusterManager);
            // The three paints share white, bold-italic, monospace text centred on its x position;
            // the small and large ones are copies of the medium paint with only the text size
            // changed from dimension resources.
            clusterMedium = new Paint();
            clusterMedium.setColor(Color.WHITE);
            clusterMedium.setAlpha(255);
            clusterMedium.setTextAlign(Paint.Align.CENTER);
            clusterMedium.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD_ITALIC));
            clusterMedium.setTextSize(getApplicationContext().getResources().getDimension(R.dimen.cluster_text_size_medium));
            clusterSmall = new Paint(clusterMedium);
            clusterSmall.setTextSize(getApplicationContext().getResources().getDimension(R.dimen.cluster_text_size_small));
            clusterLarge = new Paint(clusterMedium);
            clusterLarge.setTextSize(getApplicationContext().getResources().getDimension(R.dimen.cluster_text_size_large));
        }

        @Override
        protected void onBeforeClusterItemRendered(VehicleClusterInfo item, MarkerOptions markerOptions) {

            if (item != null && item.getMoving() == 1) {
                BitmapDescriptorFactory.defaultMarker(120);
            } else if (item != null && item.getNoDate() == 1) {
                BitmapDescriptorFactory.defaultMarker(0);
            } else {
                BitmapDescriptorFactory.defaultMarker(60);
            }
            try {
                // With names on, the marker icon is a bitmap of the vehicle icon and its name from
                // createDrawableFromView; otherwise it is the vector icon. Both are flat, rotated
                // by heading, anchored at the centre, with the info-window anchor from the item's
                // x and y.
                if (nameOnVehicle) {
                    markerOptions.rotation(item.getAngle()).icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(context, item.getVehicleName(), VehicleIcons.getIcon(item.getVehicleType(), item)))).title("Vehicle:" + item.getVehicleName())
                            .flat(true).snippet("Locaton:" + item.getLocation()).anchor(0.5f, 0.5f).infoWindowAnchor((float) item.getX(), (float) item.getY());

                } else {

                    markerOptions.rotation(item.getAngle()).icon(VehicleIcons.bitmapDescriptorFromVector(context, item.getVehicleType(), item)).title("Vehicle:" + item.getVehicleName())
                            .flat(true).snippet("Locaton:" + item.getLocation()).anchor(0.5f, 0.5f).infoWindowAnchor((float) item.getX(), (float) item.getY());
                }
            } catch (Exception e) {
                Context context1 = getApplicationContext();
                Toast.makeText(context1, getString(R.string.text_track_something_went_wrong_while_retrieving_the_details), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onClusterItemRendered(VehicleClusterInfo clusterItem, Marker marker) {
            super.onClusterItemRendered(clusterItem, marker);


        }

        @Override
        protected void onBeforeClusterRendered(Cluster<VehicleClusterInfo> cluster, MarkerOptions markerOptions) {

            BitmapDescriptor markerDescriptor = null;
            // The image is chosen by size: under 5 uses icn0, 5 to 24 icn1, 25 to 99 icn2, 100 to
            // 249 icn3, and 250 or more icn4, e.g. a cluster of 30 uses icn2.
            if (cluster.getSize() < 5) {
                markerDescriptor = BitmapDescriptorFactory.fromBitmap(getClusterBitmap(getApplicationContext().getResources(),
                        R.drawable.icn0, cluster.getSize()));
            } else if ((cluster.getSize() >= 5) && (cluster.getSize() < 25)) {
                markerDescriptor = BitmapDescriptorFactory.fromBitmap(getClusterBitmap(getApplicationContext().getResources(),
                        R.drawable.icn1, cluster.getSize()));
            } else if (cluster.getSize() >= 25 && cluster.getSize() < 100) {
                markerDescriptor = BitmapDescriptorFactory.fromBitmap(getClusterBitmap(getApplicationContext().getResources(),
                        R.drawable.icn2, cluster.getSize()));
            } else if (cluster.getSize() >= 100 && cluster.getSize() < 250) {
                markerDescriptor = BitmapDescriptorFactory.fromBitmap(getClusterBitmap(getApplicationContext().getResources(),
                        R.drawable.icn3, cluster.getSize()));
            } else if (cluster.getSize() >= 250) {
                markerDescriptor = BitmapDescriptorFactory.fromBitmap(getClusterBitmap(getApplicationContext().getResources(),
                        R.drawable.icn4, cluster.getSize()));
            }

            try {
                markerOptions.icon(markerDescriptor);
            } catch (Exception e) {
                Context context = getApplicationContext();
                Toast.makeText(context, R.string.text_some_problem_in_rendering_clusters, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Any group of two or more vehicles is drawn as a cluster, so a lone vehicle always
            // appears as its own marker.
            return cluster.getSize() > 1;
        }

        private Bitmap getClusterBitmap(Resources res, int resIds, int clusterSize) {
            BitmapFactory.Options myOptions = new BitmapFactory.Options();
            // Asks for a mutable bitmap where the platform supports it; a still-immutable result
            // is copied to a mutable ARGB_8888 bitmap because a Canvas can only draw into a
            // mutable one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                myOptions.inMutable = true;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(res, resIds, myOptions);
            if (!bitmap.isMutable()) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            Canvas clusterCanvas = new Canvas(bitmap);
            float y;
            Paint paint;
            // Counts under 100 use the large text with its baseline at 64% of the height, under
            // 1000 the medium text at 60%, and larger ones the small text at 56%, e.g. 42 large,
            // 150 medium, 1200 small.
            if (clusterSize < 100) {
                y = bitmap.getHeight() * 0.64f;
                paint = clusterLarge;
            } else if (clusterSize < 1000) {
                y = bitmap.getHeight() * 0.6f;
                paint = clusterMedium;
            } else {
                y = bitmap.getHeight() * 0.56f;
                paint = clusterSmall;
            }
            // The x position is half the width because the paint uses centre alignment.
            clusterCanvas.drawText(String.valueOf(clusterSize), bitmap.getWidth() * 0.5f, y, paint);
            return bitmap;
        }
    }

    /**
     * Theme value 0 picks the dark rounded card for the menu content; any other value picks the
     * light one.
     */
    private int getbackground() {
        if (GtropyLocationApplication.getThemenew(context) == 0)
            return R.drawable.rounded_new_card_color_for_dialog_dark;
        else
            return R.drawable.rounded_new_card_color_for_dialog_light;
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops polling, and clearing nodeList and lastDateTime makes the next
        // live session start from EMPTY.
        super.onPause();
        if (time_serverSyncLiveNodes != null) {
            time_serverSyncLiveNodes.cancel();
            taskrunning = false;
        }
        if (nodeList != null && nodeList.size() > 0) {
            nodeList.clear();
            lastDateTime = null;

        }
    }

    /**
     * Inflates the marker layout with the vehicle name and icon, measures and lays it out against
     * the display size, then draws it into an ARGB_8888 bitmap of the measured size. The context
     * argument must be an Activity, as it is cast to one to read the display metrics.
     */
    private Bitmap createDrawableFromView(Context context, String text, int img) {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View marker = inflater.inflate(R.layout.custom_allocation_marker, null);
        TextView txt1 = (TextView) marker.findViewById(R.id.txt1);
        ImageView img_vehicle = (ImageView) marker.findViewById(R.id.img_icon);
        txt1.setText("" + text);
        txt1.setTextColor(getResources().getColor(R.color.card_dark_color));
        txt1.setBackground(getResources().getDrawable(R.drawable.non_selected_veh_bg));
        img_vehicle.setImageResource(img);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay().getMetrics(displayMetrics);
        marker.setLayoutParams(new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        marker.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.buildDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(),
                marker.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);
        return bitmap;
    }


}
