package com.evlato.gt.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.ClusterManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.evlato.gt.Adapter.GridMenuAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.DialogFragments.ConsineeDialogFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.VListAXNmenu;
import com.evlato.gt.Vo.VehicleClusterInfo;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.model.VehicleInfoForMapView;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Map screen whose cluster listeners handle taps on vehicle clusters, single vehicles and their
 * info windows.
 */
public class Home extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, ClusterManager.OnClusterClickListener<VehicleClusterInfo>, ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo> {

    FloatingActionButton fbVehicleList;

    private LatLng position;
    private Context context;
    private DialogPlus dialogPlus;

    private CardView location_cardView;
    private BlockingQueue<LiveMapDataNode> prodQueue;
    KProgressHUD dialog;
    private VehicleInfo vehicleInfo;
    private ArrayList<VehicleInfo> vehiclelist;
    private boolean isPlotClicked;
    private ArrayList<VehicleInfoForMapView> vehiclelistForMapView;
    private MyLocationObject myLoc1;
     private MyLocationObject myLocState;
    private String state;
    private MyLocationObject myNearbyLoc;
    private int height;

    /**
     * The two constructors fill separate fields. The state form sets state and myLocState and
     * leaves myLoc null and radius 0. The radius form sets myLoc and radius and leaves state and
     * myLocState null.
     */
    public class MyLocationObject{
        LatLng myLoc;
        int radius;
        boolean isNearBy;
        String state;
        LatLng myLocState;

        public MyLocationObject(String state, boolean isNearBy,double lat, double lng) {
            this.state = state;
            this.isNearBy = isNearBy;
            myLocState = new LatLng(lat,lng);
        }

        MyLocationObject(double lat, double lng, int radius, boolean isNearBy) {
            myLoc = new LatLng(lat, lng);
            this.radius = radius;
            this.isNearBy = isNearBy;
        }
    }

    /**
     * Builds the bottom-sheet action menu for the selected vehicle, styles its header for the
     * current theme and routes each tapped entry to its screen or intent.
     */
    private void MapViewWork() {
        MapsInitializer.initialize(this.getApplicationContext());
        ArrayList<VListAXNmenu> gridItemsMenu = utils.getMyMenuOfOptions(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = size.y;

        // Context must be set before the dialog is built, because the builder, the theme lookup
        // and the item listener all use it.
        context = this;
        // Below Lollipop a different header layout is used, so both layouts need the same view
        // ids.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dialogPlus = DialogPlus.newDialog(context)
                    .setHeader(R.layout.header_vehicle_list_demo_map_4)
                    .setContentHolder(new GridHolder(5))
                    .setContentBackgroundResource(getbackground())
                    .setAdapter(new GridMenuAdapter(context, R.layout.vehicle_menu_grid_item_map, gridItemsMenu,false))
                    .setPadding(20, 20, 20, 20)
                    .setContentHeight((int) (height * (gridItemsMenu.size() <= 10 ? 0.38 : 0.47)))
                    .setExpanded(false)
                    .create();

        } else {
            dialogPlus = DialogPlus.newDialog(context)
                    .setHeader(R.layout.header_vehicle_list_demo_map)
                    .setContentHolder(new GridHolder(5))
                    .setContentBackgroundResource(getbackground())
                    .setAdapter(new GridMenuAdapter(context, R.layout.vehicle_menu_grid_item_map, gridItemsMenu,false))
                    .setContentHeight((int) (height * (gridItemsMenu.size() <= 10 ? 0.38 : 0.47)))
                    .setPadding(20, 20, 20, 20)
                    .setExpanded(false)
                    .create();


        }
        // Theme 0 gets the dark header styling and any other value the light styling. Every header
        // view id used here must exist in both header layouts.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            ((ImageView) dialogPlus.getHeaderView().findViewById(R.id.closeHeader)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark));
            ((TextView) dialogPlus.getHeaderView().findViewById(R.id.vehicle_header_name)).setBackgroundColor(getResources().getColor(R.color.darkgray));
            ((TextView) dialogPlus.getHeaderView().findViewById(R.id.vehicle_header_name)).setTextColor(getResources().getColor(R.color.white));
            ((ImageView) dialogPlus.getHeaderView().findViewById(R.id.headerline)).setBackgroundColor(getResources().getColor(R.color.white));
            ((LinearLayout) dialogPlus.getHeaderView().findViewById(R.id.linear_layout_header)).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_new_dark));
        } else {
            ((ImageView) dialogPlus.getHeaderView().findViewById(R.id.closeHeader)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_light));
            ((TextView) dialogPlus.getHeaderView().findViewById(R.id.vehicle_header_name)).setBackgroundColor(getResources().getColor(R.color.graylight));
            ((TextView) dialogPlus.getHeaderView().findViewById(R.id.vehicle_header_name)).setTextColor(getResources().getColor(R.color.darkblue));
            ((ImageView) dialogPlus.getHeaderView().findViewById(R.id.headerline)).setBackgroundColor(getResources().getColor(R.color.bluelight));
            ((LinearLayout) dialogPlus.getHeaderView().findViewById(R.id.linear_layout_header)).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_new_light));
        }
        // Each call replaces the queue with a new, unbounded one.
        prodQueue = new LinkedBlockingDeque<>();

        MapsInitializer.initialize(this.getApplicationContext());
        // The holder view is a GridView only because the content holder is a GridHolder.
        GridView gridView = (GridView) dialogPlus.getHolderView();
        gridView.setVerticalSpacing(30);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Each menu entry is matched by its displayed name against a string resource,
                // ignoring case, so renaming a resource changes which branch runs. The checks are
                // separate ifs, so a name equal to two resources runs both branches.
                if (getString(R.string.maps).equalsIgnoreCase(((VListAXNmenu) adapterView.getAdapter().getItem(position)).names)) {

                    if (GtropyLocationApplication.getLoginType(context) == 0) {
                        // vehicleInfo must be set before the menu is used. A null or non-numeric
                        // latitude or longitude makes Double.parseDouble throw.
                        double lati = Double.parseDouble(vehicleInfo.getLatitude());
                        double lngi = Double.parseDouble(vehicleInfo.getLongitude());
                        String markerName = vehicleInfo.getVehicleName();

                        String geoUri = "geo:" + lati + "," + lngi;
                        // Uri.encode escapes the comma and spaces but keeps the parentheses. For
                        // example, 12.5, 77.6 and "Truck" give
                        // "geo:12.5,77.6?q=12.5%2C77.6(Truck)&z=16".
                        geoUri = geoUri + "?q=" + Uri.encode(lati + "," + lngi + "(" + markerName + ")") + "&z=16";
                        Uri uri = Uri.parse(geoUri);
                        Intent i1 = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i1);

                    } else {

                        LogUtils.debug("position", "2131233962");
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                        Intent intent = new Intent(context, MapMergedActivity.class);
                        intent.putExtra("MAPS", true);
                        intent.putExtra("From_Map", "Yes");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A failure in overridePendingTransition is only logged, and finally still
                        // starts the map activity.
                        try {
                            overridePendingTransition(SplashActivity.getStyle(), 0);
                        } catch (Exception e) {
                            LogUtils.debug("Exception", "" + e.getMessage());
                        } finally {
                            context.startActivity(intent);
                        }

                    }
                }
                if (getString(R.string.info).equalsIgnoreCase(((VListAXNmenu) adapterView.getAdapter().getItem(position)).names)) {
                    LogUtils.debug("position", "2131234560");
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    Intent intent = new Intent(context, VehicleDetailActivity.class);
                    context.startActivity(intent);

                }
                if (getString(R.string.lock).equalsIgnoreCase(((VListAXNmenu) adapterView.getAdapter().getItem(position)).names)) {
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    // Lock opens only for the listed device names. Some are substring matches
                    // (contains) and others exact matches (equals), all case-sensitive.
                    // getGpsDevice() must not be null here.
                    if (!vehicleInfo.getGpsDevice().contains("GT 06") && !vehicleInfo.getGpsDevice().equals("TK06A") && !vehicleInfo.getGpsDevice().contains("Prime 07") && !vehicleInfo.getGpsDevice().equals("Teltonika FM Series") && !vehicleInfo.getGpsDevice().equals("COBAN") && !vehicleInfo.getGpsDevice().equals("TCPNANO") && !vehicleInfo.getGpsDevice().equals("TK103")&&!vehicleInfo.getGpsDevice().equals("jv200")) {
                        Toast.makeText(context,"Currently the Lock Feature is only supported for few GPS Device. Other devices will be supported later..." , Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(context, Activity_lock.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                }

                if (getString(R.string.reports).equalsIgnoreCase(((VListAXNmenu) adapterView.getAdapter().getItem(position)).names)) {
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    Intent intent = new Intent(context, EventViewerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
                if(getString(R.string.messages).equalsIgnoreCase(((VListAXNmenu) adapterView.getAdapter().getItem(position)).names)){
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    Intent intent = new Intent(context, AlertMessageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                if (getString(R.string.dialer).equalsIgnoreCase(((VListAXNmenu) adapterView.getAdapter().getItem(position)).names)) {
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    String mobileNumber = vehicleInfo.getDriverMobile();
                    // A driver mobile containing the placeholder text "Doesn't Exist" counts as
                    // missing. A null value would throw here.
                    if (!mobileNumber.contains("Doesn't Exist")) {

                        Intent i = new Intent(Intent.ACTION_DIAL);
                        // The number is trimmed and encoded so characters such as '#' survive in
                        // the tel: URI. ACTION_DIAL only opens the dialer and does not place the
                        // call.
                        i.setData(Uri.parse("tel:" + Uri.encode(mobileNumber.trim())));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);

                    } else {
                        Toast.makeText(context, getString(R.string.text_driver_phone_number_is_not_updated_in_database), Toast.LENGTH_LONG).show();
                    }
                }
                 if (getString(R.string.near_by).equalsIgnoreCase(((VListAXNmenu) adapterView.getAdapter().getItem(position)).names)) {

                     GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    // Near-by passes the vehicle's current coordinates, the vehicle and a true
                    // flag to the consent dialog, with this activity as host.
                    utils.ShowTheConsentDialog(new LatLng(Double.parseDouble(vehicleInfo.getLatitude()),Double.parseDouble(vehicleInfo.getLongitude())), vehicleInfo,true,Home.this);

                }
                 if (getString(R.string.playback).equalsIgnoreCase(((VListAXNmenu) adapterView.getAdapter().getItem(position)).names)) {
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    Intent intent = new Intent(context, RouteMapperActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                 if(getString(R.string.share).equalsIgnoreCase(((VListAXNmenu) adapterView.getAdapter().getItem(position)).names)){
                    String geoUri  = "http://maps.google.com/maps?q=loc:" + vehicleInfo.getLatitude() + "," + vehicleInfo.getLongitude() + " (" + vehicleInfo.getVehicleName() + ")";
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Uri.parse only wraps the text here, and the concatenation prints it back as
                    // written.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Vehicle Name - "+ vehicleInfo.getVehicleName() + "\n Location - " + vehicleInfo.getLocation() +"\n mobile - "+vehicleInfo.getDriverMobile()+"\n Date - "+vehicleInfo.getDate() + "\n Map - "+ Uri.parse(geoUri));
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                }

                if(getString(R.string.trip_summary).equalsIgnoreCase(((VListAXNmenu) adapterView.getAdapter().getItem(position)).names)){
                    // The progress HUD is dismissed before the consignee dialog opens, so the
                    // dialog field must already be set.
                    dialog.dismiss();
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    ConsineeDialogFragment d = new ConsineeDialogFragment(context, new ConsineeDialogFragment.OnFragmentInteractionListener() {
                        @Override
                        public void onFragmentInteraction(String msg) {
                            // Trip analysis opens only after the fragment reports an interaction.
                            context.startActivity(new Intent(context, TripAnalysisActivity.class));
                        }
                    });
                    d.show(getSupportFragmentManager(), "hello");
                }
                if(getString(R.string.link).equalsIgnoreCase(((VListAXNmenu) adapterView.getAdapter().getItem(position)).names)){

                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    createLifeDialog();
                }

                if(getString(R.string.performance).equalsIgnoreCase(((VListAXNmenu) adapterView.getAdapter().getItem(position)).names)){
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    startActivity(new Intent(Home.this, PerformanceReportActivity.class));
                }
                if(getString(R.string.datewise_km).equalsIgnoreCase(((VListAXNmenu) adapterView.getAdapter().getItem(position)).names)){
                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    Toast.makeText(Home.this, "ddfdfd", Toast.LENGTH_SHORT).show();
                 }
            }
        });

    }


    /**
     * Restyles the vehicle-list button for the theme, then shows the vehicle picker.
     */
    private void vehicleListOnMapDialog() {
        //when vehicle list is clicked it opens up...
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            fbVehicleList.setImageDrawable(getResources().getDrawable(R.drawable.select_vehicle));
        } else {
            fbVehicleList.setImageDrawable(getResources().getDrawable(R.drawable.select_vehicle_light));
        }
        // The cached list is reused only when it is non-empty and a plot was clicked. Otherwise it
        // is rebuilt from the application's vehicle list.
        if (vehiclelistForMapView.size() > 0 && isPlotClicked) {
            showVehicleDialog(vehiclelistForMapView);
        } else {
            vehiclelistForMapView.clear();
            vehiclelist = GtropyLocationApplication.GetVehicleList();
            // This loop variable shadows the vehicleInfo field, which stays unchanged.
            for (VehicleInfo vehicleInfo : vehiclelist) {
                VehicleInfoForMapView vehicleInfoForMapView = new VehicleInfoForMapView(vehicleInfo.getVehicleID(), vehicleInfo.getVehicleName(), vehicleInfo.getDate(), vehicleInfo.getLatitude(), vehicleInfo.getLongitude(), vehicleInfo.getImei(), vehicleInfo.getVehicleWebID(), vehicleInfo.getLocation(),
                        vehicleInfo.getMoving(), vehicleInfo.getNoDate(), vehicleInfo.getCompanyId(), vehicleInfo.getTrackNum(), vehicleInfo.getExtraInfo(), vehicleInfo.getMobileNo(), vehicleInfo.getGpsDevice(), vehicleInfo.getDriverMobile(),
                        vehicleInfo.getIdleEngineTime(), vehicleInfo.getFltSpeed(), vehicleInfo.getTripStatus(), vehicleInfo.getQty(), vehicleInfo.getEtoa(), vehicleInfo.getGroup(), vehicleInfo.getFleetCards(),
                        vehicleInfo.getAngle(), vehicleInfo.getVehtype(), vehicleInfo.getX(), vehicleInfo.getY(), vehicleInfo.getDelayTime(), false);
                vehiclelistForMapView.add(vehicleInfoForMapView);
            }
            showVehicleDialog(vehiclelistForMapView);

        }
    }
 /**
  * Hides the location card and asks for a radius. On OK it stores the chosen location in
  * myNearbyLoc and redraws the map around it.
  */
 public void ShowTheKMRadiusDialog(final LatLng myLoc,final VehicleInfo vehicleInfo1, final boolean _isnearBy, final int _activity) {
        location_cardView.setVisibility(View.GONE);
        final Dialog vicinity_d = new Dialog(Home.this);
        vicinity_d.setContentView(R.layout.cutom_vicinity);
        vicinity_d.setTitle(getString(R.string.km_ran));
        vicinity_d.show();
        Button buttonCancelKM = (Button) vicinity_d.findViewById(R.id.CancelKM);
        Button buttonOkKM = (Button) vicinity_d.findViewById(R.id.SubmitOk);
        buttonCancelKM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vicinity_d.dismiss();
            }
        });
        buttonOkKM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText getRadiusEditText = (EditText) vicinity_d.findViewById(R.id.DialogBoxRadiusEditText);
                // The keyboard is hidden before the typed radius is read.
                HideTheKeyboard();
                String radius = getRadiusEditText.getText().toString();
                // False only when _activity is 0 and a radius was typed, otherwise true. For
                // example, _activity 0 with "5" gives false, and _activity 1 with "5" gives true.
                Boolean isNearBy = _activity == 0 && radius.length() > 0 ? false : true;
                // State is reset to empty just before it is tested, so from this dialog the radius
                // branch is always the one taken.
                state = "";

                double currLatitude = myLoc.latitude;
                double currLongitude = myLoc.longitude;
              boolean isNearbyProper = isNearBy;

                if ((String.valueOf(myLoc.latitude) != null)) {
                    if (state.isEmpty()) {
                        // An empty or non-numeric radius makes Integer.parseInt throw before
                        // vicinity_d.dismiss() is reached.
                        myLoc1 = new MyLocationObject(currLatitude, currLongitude, Integer.parseInt(radius), isNearbyProper);
                        LogUtils.debug("wonder basemap", currLatitude + "\n" + currLongitude);
                    } else {
                        myLocState = new MyLocationObject(state, isNearbyProper, currLatitude, currLongitude);
                        LogUtils.debug("state", state + "\n" + currLatitude + "\n" + currLongitude + "\n" + isNearbyProper);
                    }
                }
                if (state.isEmpty()) {

                    // myNearbyLoc keeps the last choice for later near-by work.
                    myNearbyLoc = myLoc1;
                    defaultMapViewClicked(myLoc1);
                } else {
                    myNearbyLoc = myLocState;
                    defaultMapViewClicked(myLocState);
                }
                vicinity_d.dismiss();


            }
        });
    }


}
