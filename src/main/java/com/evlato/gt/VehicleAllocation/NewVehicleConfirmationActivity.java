/*
 * Lets the user choose a plant site, list the vehicles within a chosen radius of it that pass a
 * trip-status and type filter, select some of them on a list and a map, and post the selection as
 * one allocation request. onCreate calls init, which loads every vehicle and the sites through the
 * local allocation DAO. Proceed, the site picker or the filter dialog then call getList, which
 * fills tempList from that data. The adapter, the marker array and the counters all read tempList
 * by index, and selection is a flag on the shared model objects. The map arrives through an async
 * callback, and getList, searchVehicel and addMarker need it before they run.
 */
package com.evlato.gt.VehicleAllocation;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.PrimaryModel.VehicleListModel;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.alert.CustomAlertDialogWithYesNo;
import com.evlato.gt.alert.OnPositiveClickListener;
import com.evlato.gt.apis.APIClient7;
import com.evlato.gt.apis.APInterface;
import com.evlato.gt.taptargetview.TapTarget;
import com.evlato.gt.taptargetview.TapTargetSequence;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity-level click handler serves back, confirm, filter and both site-picker controls; the
 * chips, proceed and every dialog button get their own listeners.
 */
public class NewVehicleConfirmationActivity extends AppCompatActivity implements GoogleMap.OnMarkerClickListener, View.OnClickListener {

    RecyclerView recycler_view;
    TextView site_name,total_vehicle,selected_veh;
    TextView radius_km_5_txt,radius_km_15_txt,radius_km_25_txt,radius_km_35_txt,all_txt,online_txt,offline_txt,available_txt;
    ImageView filter, dropdown_menu;
    ImageView iv_back;
    CardView confirm_button,proceed,site_drop;
    CardView radius_km_5,radius_km_15,radius_km_25,radius_km_35,all,online,offline,available;
    LinearLayout search_view, ll_search;
    /**
     * Null until onMapReady assigns it. searchVehicel, getList and addMarker call it directly, so
     * they depend on the map having been delivered first.
     */
    private GoogleMap mMap;
    EditText radius_km_custom,vehicle_num;
    EditText search_vehicle;

    /**
     * Search radius in kilometres, compared with getKilometers in getList. The 5, 15, 25 and 35
     * chips here and in the filter dialog set it, and any number typed in radius_km_custom
     * overwrites it when proceed or save runs; a typed value then stays for later searches.
     */
    int radius =5;
    /**
     * Status filter. The chip highlighting switches recognise exactly "All", "Online", "Offline"
     * and "Available", while getList compares these words ignoring case.
     */
    String vehicleType = "Available";
    VehicleAllocationDatabase db;
    /**
     * sitelist and siteName are parallel lists. GetSiteList appends to both in the same order, so
     * a name's index in siteName is the index of its SiteModel in sitelist; with duplicate names
     * indexOf finds the first.
     */
    List<SiteModel> sitelist = new ArrayList<>();
    /**
     * Every vehicle read through the DAO in init. getList only reads it, apart from writing the
     * rounded distance into each in-range entry.
     */
    List<VehicleListModel> list = new ArrayList<>();
    /**
     * The list shown on screen. VehicleAdapter is given this same instance, so it is refilled in
     * place with clear and addAll and then notified, never replaced; the marker array is indexed
     * in step with it.
     */
    List<VehicleListModel> tempList = new ArrayList<>();
    /**
     * Result of the last getList, kept so the search box can filter it again and again without
     * reapplying radius, status or type.
     */
    List<VehicleListModel> vehicleList = new ArrayList<>();
    LinearLayoutManager layoutManager;

    List<String> siteName = new ArrayList<>();
    VehicleAdapter vehicleAdapter;

    /**
     * Set false once the Select walkthrough step has been shown, so later scroll events do not
     * show it again.
     */
    Boolean fiirstTime=true;

    /**
     * marker[i] is the map marker for tempList.get(i). The array is reallocated to tempList's size
     * whenever that list is rebuilt, and addMarker needs it to be at least that long.
     */
    Marker[] marker;

    /**
     * True until the Remove walkthrough step has been shown; init and both selection paths also
     * test it before queuing a walkthrough step.
     */
    boolean IstimeTut = true;

    /**
     * Collects every marker position passed to include in addMarker; getList builds its camera
     * bounds from it.
     */
    LatLngBounds.Builder builder = new LatLngBounds.Builder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme value 0 picks the _dark layout variant and any other value the _light one; the
        // same test chooses the bar colours below and the row and dialog layouts throughout the
        // class.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.activity_new_vehicle_confirmation_dark);
        } else {
            setContentView(R.layout.activity_new_vehicle_confirmation_light);
        }

        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            // The system UI flag calls are limited to API 23 and up, the level at which
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR was added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                decorView.getSystemUiVisibility();
                decorView.setSystemUiVisibility(0);  // clear all flags
            }

            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                int flags = decorView.getSystemUiVisibility();  // get current flag
                // OR-ing keeps any flags already set and adds dark status-bar icons for the light
                // background plus a hidden navigation bar.
                flags = flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(flags);  // set the new flag
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));

        }

        // The VehicleAllocationDatabase instance is obtained before init, which reads vehicles and
        // sites through its allocation DAO.
        db = VehicleAllocationDatabase.getDbInstance(this);
        init();
        // The walkthrough points at chips of the layout set above, so it runs after
        // setContentView, and only while the first-open flag for this screen is set.
        if (Utility.getFirstOpenVehicleAllocationNav(this)) {
            startNewtut();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches the controls that registered this activity as listener by view id;
        // dropdown_menu and site_drop open the same site picker.
        switch (view.getId()) {
            case R.id.iv_back:
                // If any entry in tempList is selected, forBack asks for confirmation before
                // leaving; with none selected the screen closes at once.
                boolean checkSelected = false;
                for (VehicleListModel temp :
                        tempList) {
                    if (temp.isSelected()) {
                        checkSelected = true;
                        break;
                    }
                }
                if (checkSelected) {
                    forBack();
                } else {
                    onBackPressed();
                }
                break;

            case R.id.confirm_button:
                // The confirm button only becomes visible after proceed has loaded a site's
                // vehicles.
                AddVehicleConfirmation();
                break;
            case R.id.filter:
                filterMenu();
                break;

            case R.id.dropdown_menu:
                dropDown();
                break;
            case R.id.site_drop:
                dropDown();
                break;
        }

    }

    /**
     * Wires every view and listener, loads the vehicle table, and last fills the site lists and
     * paints the initial chip highlights. The map is requested first because it arrives
     * asynchronously; no vehicle is shown until getList runs.
     */
    void init() {

        ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(onMapReadyCallback);

        recycler_view = findViewById(R.id.recycler_view);
        total_vehicle = findViewById(R.id.total_vehicle);
        selected_veh = findViewById(R.id.selected_veh);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        confirm_button = (CardView) findViewById(R.id.confirm_button);
        confirm_button.setOnClickListener(this);
        filter = (ImageView) findViewById(R.id.filter);
        filter.setOnClickListener(this);
        vehicle_num = (EditText) findViewById(R.id.vehicle_num);
        dropdown_menu = (ImageView) findViewById(R.id.dropdown_menu);
        dropdown_menu.setOnClickListener(this);
        site_name = (TextView) findViewById(R.id.site_name);

        search_vehicle = findViewById(R.id.search_vehicle);
        site_drop = findViewById(R.id.site_drop);
        site_drop.setOnClickListener(this);

        // Every edit reruns the search on the result of the last getList, so typing narrows the
        // list and deleting widens it again without touching radius, status or type.
        search_vehicle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("hbs",""+search_vehicle.getText());
                // Both branches clear tempList and call searchVehicel, which clears it again; an
                // empty box passes "" and so restores the whole vehicleList.
                if (search_vehicle.getText().toString().length() > 0) {
                    tempList.clear();
                    searchVehicel(search_vehicle.getText().toString());
                } else {
                    tempList.clear();
                    searchVehicel("");
                }
            }
        });

        // The tutorial code casts the recycler's layout manager to LinearLayoutManager and also
        // uses this field directly, so both refer to the same vertical manager.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        // Loads all vehicles once; the radius, status and type filters later run over this
        // in-memory list rather than querying again.
        list = db.getallocationDao().getVehiclelist();

        // Queues the Select walkthrough step; it appears on a later scroll-state change once a row
        // is fully on screen.
        if (Utility.getFirstOpenVehicleAllocationNav(this) && IstimeTut) {
            startNavigationTutNew("Select", 0);
        }

        // The callback receives the adapter position of the tapped row and toggles that entry's
        // selection. A selected entry is simply cleared, while an unselected one may need the
        // two-month confirmation first.
        vehicleAdapter = new VehicleAdapter(this, tempList, position -> {

            if(tempList.get(position).isSelected()){
                tempList.get(position).setSelected(false);
            }else {
                // The pattern uses the default locale, so the month abbreviation in getDate must
                // match that locale's short month names to parse; a parse failure leaves strDate
                // null.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                Date strDate = null;
                try {
                    strDate = sdf.parse(tempList.get(position).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date date = new Date();
                // java.util.Date is lenient, so a negative month rolls into the previous year:
                // month 0 (January) minus 2 becomes November of the year before, same day and
                // time. Day overflow also rolls forward, so the 31st moved into a 30-day month
                // becomes the 1st of the month after.
                date.setMonth(date.getMonth() - 2);
                // A last-data date earlier than two months ago asks for confirmation before
                // selecting. Later dates, and a date that does not parse, are selected at once.
                if (strDate != null && strDate.before(date)) {
                    // The Yes answer arrives later through onDialogPositiveClick, which sets the
                    // flag, redraws markers and the row itself, and may queue the Remove
                    // walkthrough step. No leaves the entry unselected.
                    CustomAlertDialogWithYesNo noInternetDialog = new CustomAlertDialogWithYesNo(this,"Vehicle's Last GPS Data is more than 2months,\n Are you sure want to select ?","Yes","No", new OnPositiveClickListener() {
                        @Override
                        public void onDialogPositiveClick() {
                            tempList.get(position).setSelected(true);
                            addMarker();
                            vehicleAdapter.notifyItemChanged(position);
                            if (Utility.getFirstOpenVehicleAllocationNav(NewVehicleConfirmationActivity.this) && IstimeTut) {
                                startNavigationTutNew("remove", position);
                            }
                        }
                    }, null);
                    noInternetDialog.show();
                    noInternetDialog.setText();
                } else {
                    tempList.get(position).setSelected(true);
                    if (Utility.getFirstOpenVehicleAllocationNav(this) && IstimeTut) {
                        startNavigationTutNew("remove", position);
                    }
                }
            }
            // Runs on every path, including right after the confirmation dialog has been shown and
            // before it is answered; it rebuilds all markers so icons and the selected count match
            // the current flags.
            addMarker();
            vehicleAdapter.notifyItemChanged(position);

        });
        recycler_view.setAdapter(vehicleAdapter);


        radius_km_5 = (CardView) findViewById(R.id.radius_km_5);
        radius_km_15 = (CardView) findViewById(R.id.radius_km_15);
        radius_km_25 = (CardView) findViewById(R.id.radius_km_25);
        radius_km_35 = (CardView) findViewById(R.id.radius_km_35);
        radius_km_custom = (EditText) findViewById(R.id.radius_km_custom);

        all = (CardView) findViewById(R.id.all);
        online = (CardView) findViewById(R.id.online);
        offline = (CardView) findViewById(R.id.offline);
        available = (CardView) findViewById(R.id.available);

        search_view = (LinearLayout) findViewById(R.id.search_view);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        proceed = findViewById(R.id.proceed);

        radius_km_5_txt = findViewById(R.id.radius_km_5_txt);
        radius_km_15_txt = findViewById(R.id.radius_km_15_txt);
        radius_km_25_txt = findViewById(R.id.radius_km_25_txt);
        radius_km_35_txt = findViewById(R.id.radius_km_35_txt);
        all_txt = findViewById(R.id.all_txt);
        online_txt = findViewById(R.id.online_txt);
        offline_txt = findViewById(R.id.offline_txt);
        available_txt = findViewById(R.id.available_txt);

        // Each preset chip sets the field and repaints the highlight; the list is not reloaded
        // until proceed runs.
        radius_km_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radius=5;
                radiusSelect(5);
            }
        });

        radius_km_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radius=15;
                radiusSelect(15);
            }
        });

        radius_km_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radius=25;
                radiusSelect(25);
            }
        });

        radius_km_35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radius=35;
                radiusSelect(35);
            }
        });

        // Type chips only record and repaint the filter; getList applies it when proceed runs.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicleType = "All";
                vehicleType(vehicleType);
            }
        });

        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicleType = "Online";
                vehicleType(vehicleType);
            }
        });

        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicleType = "Offline";
                vehicleType(vehicleType);
            }
        });

        available.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicleType = "Available";
                vehicleType(vehicleType);
            }
        });

        // Filter and confirm stay hidden until proceed has loaded a site's vehicles.
        filter.setVisibility(View.GONE);
        confirm_button.setVisibility(View.GONE);

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Proceed needs a chosen site: a label still reading "Select plant site", or an
                // empty label, only shows a toast.
                if(site_name.getText().toString().equalsIgnoreCase("Select plant site")){
                    Toast.makeText(NewVehicleConfirmationActivity.this, "Select Site first", Toast.LENGTH_LONG).show();
                }else if(site_name.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(NewVehicleConfirmationActivity.this, "Select Site first", Toast.LENGTH_LONG).show();
                }
                else {
                    // Any text in the custom box replaces the chip value and stays in radius
                    // afterwards. Integer.parseInt needs a whole number: "12" gives 12 km, while
                    // "12.5" or "12 km" throw NumberFormatException.
                    if(radius_km_custom.getText().toString().trim().length()>0){
                        radius = Integer.parseInt(radius_km_custom.getText().toString());
                    }
                    // Looks up the chosen site by its label text. The label is set from sitelist
                    // names, so the index found in siteName points at the matching SiteModel.
                    SiteModel siteModel = sitelist.get(siteName.indexOf(site_name.getText().toString()));
                    if(siteModel!=null){

                        // A non-blank vehicle number is passed trimmed and matched in getList by a
                        // case-sensitive substring test; a blank box means no number filter.
                        if(!vehicle_num.getText().toString().trim().equalsIgnoreCase("")){
                            getList(radius,siteModel.getLatitude(),siteModel.getLongitude(), vehicle_num.getText().toString().trim());
                        }
                        else {
                            getList(radius,siteModel.getLatitude(),siteModel.getLongitude(),"");
                        }

                        // Swaps the site and filter form for the results panel and reveals the
                        // filter and confirm buttons.
                        search_view.setVisibility(View.VISIBLE);
                        ll_search.setVisibility(View.GONE);

                        filter.setVisibility(View.VISIBLE);
                        confirm_button.setVisibility(View.VISIBLE);
                    }

                }


            }
        });
        // Fills the site lists before the user can open the picker, then paints the default
        // Available and 5 km chips so they match the field values.
        GetSiteList();

        vehicleType(vehicleType);
        radiusSelect(5);
    }

    /**
     * Repaints the four type chips. Each first gets the theme's plain background, plus gray text
     * in the light theme, then the chip named by type gets the orange tint and white text. A type
     * that matches no case leaves all four plain.
     */
    void vehicleType(String type){
        if(GtropyLocationApplication.getThemenew(this) == 0) {
            all.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
            online.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
            offline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
            available.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
        } else {
            all.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
            online.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
            offline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
            available.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
            all_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
            online_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
            offline_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
            available_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
        }
        switch (type){
            case "All":
                all_txt.setTextColor(getResources().getColor(R.color.white));
                all.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                break;
            case "Online":
                online_txt.setTextColor(getResources().getColor(R.color.white));
                online.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                break;

            case "Offline":
                offline_txt.setTextColor(getResources().getColor(R.color.white));
                offline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                break;
            case "Available":
                available_txt.setTextColor(getResources().getColor(R.color.white));
                available.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                break;
        }
    }

    /**
     * Rebuilds tempList from vehicleList by a case-insensitive substring match on the vehicle
     * number, so "ab" matches "XAB12", while "" copies every entry. The model objects are shared,
     * so selection flags survive a search.
     */
    void searchVehicel(String veh){
        tempList.clear();
        List<VehicleListModel> vehicleList1 = new ArrayList<>();
        if(!veh.equalsIgnoreCase("")){
            for (VehicleListModel vehicleBean: vehicleList){
                if(vehicleBean.getVehicle().toLowerCase().contains(veh.toLowerCase())){
                    vehicleList1.add(vehicleBean);
                }
            }
            tempList.addAll(vehicleList1);
        }else {
            tempList.addAll(vehicleList);}

        // clear removes every marker from the map, so the new all-null array lets addMarker draw
        // the filtered set without removing old markers one by one.
        mMap.clear();
        if(vehicleAdapter!=null) {
            vehicleAdapter.notifyDataSetChanged();
        }
        marker = new Marker[tempList.size()];
        addMarker();
    }

    /**
     * Same repaint scheme as vehicleType, for the radius chips. A value other than 5, 15, 25 or 35
     * highlights no chip and writes the number into the custom box, so 10 gives the text "10". The
     * parameter hides the radius field.
     */
    void radiusSelect(int radius){
        if(GtropyLocationApplication.getThemenew(this) == 0) {
            radius_km_5.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
            radius_km_15.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
            radius_km_25.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
            radius_km_35.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
        } else {
            radius_km_5.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
            radius_km_15.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
            radius_km_25.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
            radius_km_35.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
            radius_km_5_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
            radius_km_15_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
            radius_km_25_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
            radius_km_35_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));

        }
        switch (radius){
            case 5:
                radius_km_5.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                radius_km_5_txt.setTextColor(getResources().getColor(R.color.white));
                break;
            case 15:
                radius_km_15.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                radius_km_15_txt.setTextColor(getResources().getColor(R.color.white));
                break;

            case 25:
                radius_km_25.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                radius_km_25_txt.setTextColor(getResources().getColor(R.color.white));
                break;
            case 35:
                radius_km_35.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                radius_km_35_txt.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                radius_km_custom.setText(""+radius);
        }
    }

    /**
     * Rebuilds the displayed list for one site: it clears the list, the map and the search base,
     * then keeps each vehicle of list within range km of (lati, longi) whose trip status passes
     * and whose type matches vehicleType, optionally narrowed by vehicle_num. Then it draws the
     * markers and fits the camera to them.
     */
    void getList(double range, Double lati, Double longi, String vehicle_num){
        tempList.clear();
        mMap.clear();
        vehicleList.clear();
        // Counters are reset first. The selected count shows 0 until addMarker recounts, and the
        // selection flags on the model objects are not cleared here, so a vehicle selected earlier
        // stays selected if it appears again.
        total_vehicle.setText(Html.fromHtml("<font color=Gray>Total No of Vehicles- </font>" + tempList.size()));
        selected_veh.setText(Html.fromHtml("<font color=\"Gray\">Selected Vehicles- </font>" + 0));
        if(vehicleAdapter!=null) {
            vehicleAdapter.notifyDataSetChanged();
        }
        // Inside this loop vehicleList names the current vehicle and hides the field of the same
        // name; after the loop the name refers to the field again. The bound is inclusive and uses
        // the unrounded distance: with range 5 a vehicle 5.0 km away is kept and one 5.01 km away
        // is not.
        for (VehicleListModel vehicleList :list) {
            if(getKilometers(vehicleList.getLati(),vehicleList.getLong(),lati,longi) <= range) {
                // Distance is rounded to two decimals through a formatted string, e.g. 3.14159 km
                // is stored as 3.14. The dialog and the allocation payload show this rounded
                // figure. The string is formatted in English so that parseFloat reads its '.'
                // whatever the default locale.
                vehicleList.setDistance(Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", getKilometers(vehicleList.getLati(),
                        vehicleList.getLong(), lati, longi))));
                if(vehicle_num.equalsIgnoreCase("")){
                    // Trip statuses containing reached, heading, loading or status not updated,
                    // ignoring case, fall into the empty branch and are dropped; every other
                    // status goes on to the type filter.
                    if(vehicleList.getTripStatus().toLowerCase().contains("reached") ||
                            vehicleList.getTripStatus().toLowerCase().contains("heading") ||
                            vehicleList.getTripStatus().toLowerCase().contains("loading") ||
                            vehicleList.getTripStatus().toLowerCase().contains("status not updated")){

                    }else {
                        // "Online" keeps only entries with getNoDate() == 0, "Offline" only those
                        // with 1, and "Available" or "All" keeps every entry that passed the status check.
                        if(vehicleType.equalsIgnoreCase( "Online")){
                            if(vehicleList.getNoDate()==0){
                                tempList.add(vehicleList);
                            }
                        }else if(vehicleType.equalsIgnoreCase( "Offline")){
                            if(vehicleList.getNoDate()==1){
                                tempList.add(vehicleList);
                            }
                        }else if(vehicleType.equalsIgnoreCase( "Available") || vehicleType.equalsIgnoreCase( "All")){
                            tempList.add(vehicleList);
                        }
                    }

                }else {
                    // The number filter uses the trimmed vehicle number and a case-sensitive
                    // contains, so "12" matches "AB1234" but "ab" does not match "AB1234".
                    if(vehicleList.getVehicle().trim().contains(vehicle_num)){
                        if(vehicleList.getTripStatus().toLowerCase().contains("reached") ||
                                vehicleList.getTripStatus().toLowerCase().contains("heading") ||
                                vehicleList.getTripStatus().toLowerCase().contains("loading") ||
                                 vehicleList.getTripStatus().toLowerCase().contains("status not updated")){

                        }else {
                            // Same status and type rules as in the branch without a number filter.
                            if(vehicleType.equalsIgnoreCase( "Online")){
                                if(vehicleList.getNoDate()==0){
                                    tempList.add(vehicleList);
                                }
                            }else if(vehicleType.equalsIgnoreCase( "Offline")){
                                if(vehicleList.getNoDate()==1){
                                    tempList.add(vehicleList);
                                }
                            }else if(vehicleType.equalsIgnoreCase( "Available") || vehicleType.equalsIgnoreCase( "All")){
                                tempList.add(vehicleList);
                            }
                        }

                    }
                }

            }

        }

        // The field vehicleList now holds the same entries as tempList and becomes the base for
        // searchVehicel.
        vehicleList.addAll(tempList);

        // With no match only a toast is shown; the list was already emptied, the adapter notified
        // and the map cleared above.
        if(tempList.size()==0){
            Toast.makeText(NewVehicleConfirmationActivity.this,"No vehicle found",Toast.LENGTH_LONG).show();
        }else {
            // A fresh all-null array matches the new size, because mMap.clear above already
            // removed the old markers.
            marker = new Marker[tempList.size()];
            total_vehicle.setText(Html.fromHtml("<font color=Gray>Total No of Vehicles- </font>" + tempList.size()));
            addMarker();
            // tempList is non-empty here, so addMarker has included at least one position and
            // build has a point to bound.
            LatLngBounds bounds = builder.build();
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            int padding = (int) (width * 0.10); // offset from edges of the map 10% of screen
            // Passing explicit width and height lets newLatLngBounds work before the map view has
            // been laid out. On a screen 1080 pixels wide the padding is 108 pixels.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            try {

                // moveCamera jumps to the bounds and animateCamera then runs to the same target;
                // any exception from the camera calls is only logged.
                if(mMap!=null) {
                    mMap.moveCamera(cu);
                    mMap.animateCamera(cu);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            vehicleAdapter.notifyDataSetChanged();
        }




    }

    /**
     * Counts the entries in tempList whose selected flag is set; addMarker writes this number into
     * the Selected Vehicles counter.
     */
    int getSelectedVehicle(){
        int count=0;
        List<VehicleListModel> list = new ArrayList<>();
        for (VehicleListModel vehicleBean: tempList
        ) {
            if(vehicleBean.isSelected()){
               list.add(vehicleBean);
            }
        }
        count=list.size();
        return count;
    }

    // great-circle distance in km (spherical law of cosines)
    public double getKilometers(double lat1, double lng1, double lat2,
                                double lng2) {
        // Degrees are converted to radians first. Two points one degree of latitude apart on the
        // same meridian give acos(cos 1°) = 0.017453 rad, times 6371.01 about 111.2 km.
        double radLat1 = lat1 * (Math.PI / 180);
        double radLng1 = lng1 * (Math.PI / 180);
        double radLat2 = lat2 * (Math.PI / 180);
        double radLng2 = lng2 * (Math.PI / 180);
        double earth_R = 6371.01;
        double c_R_ERTH = Math.acos(Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1)
                * Math.cos(radLat2) * Math.cos(radLng2 - radLng1))
                * earth_R;
        return c_R_ERTH;
    }

    /**
     * Splits the allocation company string on commas with no trimming, so "12,34" gives "12" and
     * "34" but "12, 34" gives "12" and " 34", then appends each site the DAO returns for them to
     * both parallel lists. Any exception is logged, and the lists keep whatever was added before
     * it.
     */
    public void GetSiteList() {
        try {

            List<String> params = new ArrayList<>();
            String[] paramss = GtropyLocationApplication.getCompanyForAllocation(this).split(",");
            for (String para :
                    paramss) {
                params.add(para);
            }
            List<SiteModel> model = db.getallocationDao().getAllSite(params);
            for (SiteModel item : model) {
                siteName.add(item.getName());
                sitelist.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stores the map and attaches the info window adapter and both click handlers. Each marker's
     * title holds the Gson JSON of its vehicle, written by addMarker, so the handlers decode a
     * copy of the model rather than the entry held in tempList.
     */
    OnMapReadyCallback onMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mMap = googleMap;
            mMap.getUiSettings().setZoomControlsEnabled(true);
            mMap.setInfoWindowAdapter(new Custominfowindowadpater());
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Gson gson = new Gson();
                    // Tapping an info window opens the same detail dialog as tapping the marker
                    // itself.
                    VehicleListModel devicelistPOJO = gson.fromJson(marker.getTitle(), VehicleListModel.class);
                    vehicleDetail(devicelistPOJO);
                }
            });

            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    // Returning false below keeps the map's default marker-click behaviour, which
                    // centres the camera on the marker and opens its info window after the dialog
                    // is shown.
                    marker.hideInfoWindow();
                    Gson gson = new Gson();
                    VehicleListModel devicelistPOJO = gson.fromJson(marker.getTitle(), VehicleListModel.class);
                    vehicleDetail(devicelistPOJO);
                    return false;
                }
            });



        }


    };

    /**
     * Lists the sites in the picker dialog. Tapping a row sets the site label, reloads vehicles
     * for that site at the current radius with no number filter, and closes the dialog; unlike
     * proceed it leaves panel and button visibility as they are.
     */
    public class SiteNameAdapter extends RecyclerView.Adapter<SiteNameAdapter.VehicleHolder> {

        public Context context;
        public List<SiteModel> sitelist;
        AlertDialog dialogView;

        public SiteNameAdapter(Context context, List<SiteModel> sitelist, AlertDialog dialogView) {
            this.context = context;
            this.sitelist = sitelist;
            this.dialogView = dialogView;
        }

        @Override
        public VehicleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            // Same theme test as the activity: 0 picks the dark row layout.
            if(GtropyLocationApplication.getThemenew(context) == 0)
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.site_spinner_item, parent, false);
            else itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.site_spinner_item_light, parent, false);

            return new VehicleHolder(itemView);
        }

        @Override
        public void onBindViewHolder(VehicleHolder holder, int position) {

            SiteModel siteModel = sitelist.get(position);

            holder.text1.setText(siteModel.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    site_name.setText(siteModel.getName());
                    getList(radius,siteModel.getLatitude(),siteModel.getLongitude(),"");
                    dialogView.dismiss();
                }
            });

        }

        @Override
        public int getItemCount() {
            return sitelist.size();
        }

        public class VehicleHolder extends RecyclerView.ViewHolder {
            public TextView text1;

            public VehicleHolder(View itemView) {
                super(itemView);
                text1 = itemView.findViewById(R.id.text1);

            }
        }
    }

    /**
     * Supplies the map's info windows. getInfoWindow returns the single view inflated when the
     * adapter is created, the same instance for every marker; because that view is non-null the
     * map uses it as the whole window and does not ask getInfoContents.
     */
    class Custominfowindowadpater implements GoogleMap.InfoWindowAdapter {

        private final View mymarkerview = getLayoutInflater().inflate(R.layout.custom_allocation_marker, null);

        @Override
        public View getInfoWindow(Marker marker) {
            return mymarkerview;
        }

        private void render(Marker marker, View view) {
            LinearLayout mainll = (LinearLayout) view.findViewById(R.id.main_ll);
            TextView txt1 = (TextView) view.findViewById(R.id.txt1);

            Gson gson = new Gson();
            VehicleListModel allocationBean = gson.fromJson(marker.getTitle(),VehicleListModel.class);
            if(allocationBean.isSelected()){
                mainll.setBackground(getResources().getDrawable(R.drawable.selected_veh_bg));
                txt1.setTextColor(getResources().getColor(R.color.orange_dark_theme));
            }else {
                mainll.setBackground(getResources().getDrawable(R.drawable.non_selected_veh_bg));
                txt1.setTextColor(getResources().getColor(R.color.black));
            }

            txt1.setText("" + allocationBean.getVehicle());

        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

    }


    /**
     * Renders the marker layout with the given vehicle number, icon and label background into a
     * bitmap for a marker icon. context must be an Activity, because of the cast used for the
     * display metrics.
     */
    private Bitmap createDrawableFromView(Context context, String vehicle, int picture, int background) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mview = inflater.inflate(R.layout.custom_allocation_marker, null);
        TextView txt1 = (TextView) mview.findViewById(R.id.txt1);
        ImageView img_icon = (ImageView) mview.findViewById(R.id.img_icon);

        txt1.setText(""+vehicle);
        // addMarker passes either the selected pair or the non-selected pair of drawables for
        // picture and background.
        txt1.setBackground(getResources().getDrawable(background));
        img_icon.setImageResource(picture);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        // WRAP_CONTENT parameters let the measure pass below size the view to its content.
        mview.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The screen sizes are passed straight as measure specs; with their mode bits zero they
        // act as UNSPECIFIED, so the view measures to its content size and the bitmap below takes
        // that size.
        mview.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        mview.layout(0, 0, displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        mview.buildDrawingCache();
        // ARGB_8888 keeps an alpha channel, so parts of the layout that nothing paints stay
        // transparent over the map.
        Bitmap bitmap = Bitmap.createBitmap(mview.getMeasuredWidth(), mview.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        mview.draw(canvas);

        return bitmap;
    }


    /**
     * The map in onMapReady is given its own anonymous marker listener; this method hides the info
     * window and returns false, leaving the default behaviour.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        Integer clickCount = (Integer) marker.getTag();
        marker.hideInfoWindow();
        return false;
    }


    /**
     * Shows the vehicle's driver, number, distance and location with a Select or Remove button
     * chosen from the argument's selected flag. The argument is a copy decoded from a marker
     * title, so that flag is the one at the time addMarker last drew the marker, and the button
     * acts on the tempList entry found by vehicle number.
     */
    void vehicleDetail(VehicleListModel vehicle) {

        AlertDialog.Builder dialogBuild = new AlertDialog.Builder(this, R.style.myDialogTheme);
        dialogBuild.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogView = inflater.inflate(R.layout.vehicle_detail_dialog_dark, null);
        } else {
            dialogView = inflater.inflate(R.layout.vehicle_detail_dialog_light, null);
        }
        dialogBuild.setView(dialogView);

        TextView driver_name = dialogView.findViewById(R.id.driver_name);
        TextView vehicle_no = dialogView.findViewById(R.id.vehicle);
        TextView distance_from_site = dialogView.findViewById(R.id.distance_from_site);
        TextView current_loc = dialogView.findViewById(R.id.current_loc);
        TextView btn_txt = dialogView.findViewById(R.id.btn_txt);
        CardView btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        CardView select = dialogView.findViewById(R.id.select);


        driver_name.setText(vehicle.getDriverName() + " ( " + vehicle.getDriverMobile() + " ) ");
        vehicle_no.setText("" + vehicle.getVehicle());
        // getDistance is the two-decimal value set in getList, so the text reads like "3.14 Kms ".
        distance_from_site.setText(vehicle.getDistance() + " Kms ");
        current_loc.setText("" + vehicle.getLocation());

        if(vehicle.isSelected()){
            btn_txt.setText("Remove");
            btn_txt.setTextColor(getResources().getColor(R.color.orange_dark_theme));
            select.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
        }else {
            btn_txt.setText("Select");
            btn_txt.setTextColor(getResources().getColor(R.color.white));
            select.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
        }


        AlertDialog dialogAddMoneyForVehicle = dialogBuild.create();
        dialogAddMoneyForVehicle.show();

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
            }
        });

        // Closes the dialog, then finds the first tempList entry with the same vehicle number,
        // ignoring case, and flips it according to the copy's flag: Remove clears it, Select sets
        // it at once or after the two-month confirmation.
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                for(int i=0;i<tempList.size();i++){
                    if(tempList.get(i).getVehicle().equalsIgnoreCase(vehicle.getVehicle())){
                        if(vehicle.isSelected()){
                            tempList.get(i).setSelected(false);
                        }else {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                            Date strDate = null;
                            try {
                                strDate = sdf.parse(tempList.get(i).getDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Date date = new Date();
                            // Same two-month cutoff as the list's select button. Dates before it
                            // need the Yes/No confirmation; a date that does not parse does not.
                            date.setMonth(date.getMonth() - 2);
                            if (strDate != null && strDate.before(date)) {
                                // The loop index is copied into an effectively final local so the
                                // anonymous listener can capture it.
                                int temp = i;
                                CustomAlertDialogWithYesNo noInternetDialog = new CustomAlertDialogWithYesNo(NewVehicleConfirmationActivity.this,"Vehicle's Last GPS Data is more than 2months,\n Are you sure want to select ?","Yes","No", new OnPositiveClickListener() {
                                    @Override
                                    public void onDialogPositiveClick() {
                                        tempList.get(temp).setSelected(true);
                                        addMarker();
                                        vehicleAdapter.notifyDataSetChanged();
                                    }
                                }, null);
                                noInternetDialog.show();
                                noInternetDialog.setText();
                            }else {
                                tempList.get(i).setSelected(true);
                            }
                        }

                        break;
                    }
                }
                // Runs right after the loop, before any confirmation is answered; the Yes callback
                // redraws once more after setting the flag.
                addMarker();
                vehicleAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Redraws every marker for tempList. The old marker at each index is removed and a new one is
     * added with a selected or non-selected icon from createDrawableFromView, and its title set to
     * the vehicle's JSON so the click handlers can read it back. Each call rebuilds all n markers
     * and n bitmaps, then refreshes the selected counter.
     */
    void addMarker(){
        for (int i = 0; i < tempList.size(); i++) {
            VehicleListModel vehicleList = tempList.get(i);
            if(marker[i]!=null){
                marker[i].remove();
            }
            if(tempList.get(i).isSelected()){
                marker[i] = mMap.addMarker(new MarkerOptions().position(new LatLng(vehicleList.getLati(), vehicleList.getLong()))
                        .title(new Gson().toJson(tempList.get(i)))
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(createDrawableFromView(NewVehicleConfirmationActivity.this,tempList.get(i).getVehicle(),R.drawable.selected_veh,R.drawable.selected_veh_bg))));
                marker[i].hideInfoWindow();
            }else {
                marker[i] = mMap.addMarker(new MarkerOptions().position(new LatLng(vehicleList.getLati(), vehicleList.getLong()))
                        .title(new Gson().toJson(tempList.get(i)))
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(createDrawableFromView(NewVehicleConfirmationActivity.this,tempList.get(i).getVehicle(),R.drawable.non_selected,R.drawable.non_selected_veh_bg))));
                marker[i].hideInfoWindow();
            }

            // Every drawn position goes into the shared bounds builder that getList's camera step
            // reads.
            builder.include(marker[i].getPosition());
        }
        selected_veh.setText(Html.fromHtml("<font color=\"Gray\">Selected Vehicles- </font>"+getSelectedVehicle()));
    }


    /**
     * Confirmation shown when leaving with vehicles selected: select continues to onBackPressed,
     * cancel only closes the dialog.
     */
    void forBack() {

        AlertDialog.Builder dialogBuild = new AlertDialog.Builder(this, R.style.myDialogTheme);
        dialogBuild.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogView = inflater.inflate(R.layout.exit_popup, null);
        } else {
            dialogView = inflater.inflate(R.layout.exit_popup_light, null);
        }
        dialogBuild.setView(dialogView);
        CardView btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        CardView select = dialogView.findViewById(R.id.select);

        AlertDialog dialogAddMoneyForVehicle = dialogBuild.create();
        dialogAddMoneyForVehicle.show();



        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
            }
        });

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                onBackPressed();
            }
        });

    }



    /**
     * Reports a successful allocation of count vehicles to siteName. OK closes the dialog and
     * finishes the activity; the other button only closes the dialog, leaving the screen and its
     * current selection in place.
     */
    void successfullConfirm(int count, String siteName){

        AlertDialog.Builder dialogBuild = new AlertDialog.Builder(this, R.style.myDialogTheme);
        dialogBuild.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogView = inflater.inflate(R.layout.dialog_wallet_update_success, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_wallet_update_success_light, null);
        }
        dialogBuild.setView(dialogView);


        TextView title = dialogView.findViewById(R.id.title);
        TextView message = dialogView.findViewById(R.id.message);
        ImageView src = dialogView.findViewById(R.id.image);
        final CardView btn_ok = dialogView.findViewById(R.id.btn_ok);
        final CardView btn_add = dialogView.findViewById(R.id.btn_add);

        AlertDialog dialogAddMoneyForVehicle = dialogBuild.create();
        dialogAddMoneyForVehicle.show();

        src.setImageResource(R.drawable.ic_only_check);
        src.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
        title.setTextColor(getResources().getColor(R.color.green));
        title.setText("Successfully Confirmed");
        message.setText("Successfully confirmed " + count + " vehicles to " + siteName);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                finish();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
            }
        });
    }


    /**
     * Builds one JSON object per selected entry in tempList and posts the whole array in one call.
     * With nothing selected it only shows a toast and sends nothing.
     */
    public void AddVehicleConfirmation() {
        JsonArray jsonArray = new JsonArray();
        JsonObject parameter = new JsonObject();

        for (VehicleListModel vehicle : tempList) {
            if(vehicle.isSelected()){
                JsonObject value1 = new JsonObject();
                // id is sent as 0 and status as the string "1" for each entry; cid is the chosen
                // site's company id, found through the label text as in proceed.
                value1.addProperty("id", 0);
                value1.addProperty("cid",sitelist.get(siteName.indexOf(site_name.getText().toString())).getCompanyId());
                // getCompanyId must be a decimal integer string for Integer.parseInt; "15" is sent
                // as the number 15.
                value1.addProperty("veh_cid",Integer.parseInt(vehicle.getCompanyId()));
                value1.addProperty("veh_id", vehicle.getVehicleId());
                value1.addProperty("veh_number", vehicle.getVehicle());
                value1.addProperty("imei", vehicle.getImei());
                // The distance sent is the two-decimal figure set in getList.
                value1.addProperty("distance", vehicle.getDistance());
                value1.addProperty("create_by", GtropyLocationApplication.getUserName(this));
                value1.addProperty("remarks", "");
                value1.addProperty("status", "1");
                jsonArray.add(value1);
            }
        }
        if(jsonArray.size()==0){
            Toast.makeText(this,"Please Select vehicle",Toast.LENGTH_LONG).show();
        }else {
            // The stored allocation access token is passed with a "Bearer " prefix. enqueue runs
            // the call asynchronously, and on Android Retrofit delivers the callbacks on the main
            // thread, so they may touch views.
            APInterface apiInterface = APIClient7.getClient().create(APInterface.class);
            retrofit2.Call<JsonObject> modelCall = apiInterface.getAddVehicleAllocation(jsonArray, "application/json", "Bearer " + GtropyLocationApplication.getAccessTokenForAllocation(this));
            modelCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Only status 200 counts as success; any other code, other 2xx codes included,
                    // shows the retry toast. The count reported is the number of objects sent.
                    if (response.code() == 200) {
                        successfullConfirm(jsonArray.size(), "" + site_name.getText());
                    } else {
                        Toast.makeText(NewVehicleConfirmationActivity.this, "Vehicle not allocated please try again", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Reached when the request cannot complete, such as a network error, rather
                    // than on an error status.
                    Toast.makeText(NewVehicleConfirmationActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    Log.i("TAG", String.valueOf(t.getMessage()));
                }
            });
        }

    }

    /**
     * Filter dialog with its own copies of the chip and text views, which hide the activity fields
     * of the same names inside this method. Chip taps write radius and vehicleType straight into
     * the fields, so they stay changed even if the dialog is cancelled; only save reloads the
     * list.
     */
    void filterMenu(){
        AlertDialog.Builder dialogBuild = new AlertDialog.Builder(this, R.style.myDialogTheme);
        dialogBuild.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogView = inflater.inflate(R.layout.filter_menu_layout, null);
        } else {
            dialogView = inflater.inflate(R.layout.filter_menu_layout_light, null);
        }
        dialogBuild.setView(dialogView);

        CardView radius_km_5 = dialogView.findViewById(R.id.radius_km_5);
        CardView radius_km_15 = dialogView.findViewById(R.id.radius_km_15);
        CardView radius_km_25 = dialogView.findViewById(R.id.radius_km_25);
        CardView radius_km_35 = dialogView.findViewById(R.id.radius_km_35);
        EditText radius_km_custom = dialogView.findViewById(R.id.radius_km_custom);

        CardView all = dialogView.findViewById(R.id.all);
        CardView online = dialogView.findViewById(R.id.online);
        CardView offline = dialogView.findViewById(R.id.offline);
        CardView available = dialogView.findViewById(R.id.available);

        EditText vehicle_num = dialogView.findViewById(R.id.vehicle_num);

        CardView btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        CardView save = dialogView.findViewById(R.id.save);

        TextView radius_km_5_txt = dialogView.findViewById(R.id.radius_km_5_txt);
        TextView radius_km_15_txt = dialogView.findViewById(R.id.radius_km_15_txt);
        TextView radius_km_25_txt = dialogView.findViewById(R.id.radius_km_25_txt);
        TextView radius_km_35_txt = dialogView.findViewById(R.id.radius_km_35_txt);
        TextView all_txt = dialogView.findViewById(R.id.all_txt);
        TextView online_txt = dialogView.findViewById(R.id.online_txt);
        TextView offline_txt = dialogView.findViewById(R.id.offline_txt);
        TextView available_txt = dialogView.findViewById(R.id.available_txt);


        AlertDialog dialogAddMoneyForVehicle = dialogBuild.create();
        dialogAddMoneyForVehicle.show();

        // Only the current values are highlighted; the other chips keep their look from the dialog
        // layout.
        switch (radius){
            case 5:
                radius_km_5_txt.setTextColor(getResources().getColor(R.color.white));
                radius_km_5.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                break;
            case 15:
                radius_km_15_txt.setTextColor(getResources().getColor(R.color.white));
                radius_km_15.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                break;

            case 25:
                radius_km_25_txt.setTextColor(getResources().getColor(R.color.white));
                radius_km_25.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                break;
            case 35:
                radius_km_35_txt.setTextColor(getResources().getColor(R.color.white));
                radius_km_35.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                break;
            default:
                radius_km_custom.setText(""+radius);
        }

        switch (vehicleType){
            case "All":
                all_txt.setTextColor(getResources().getColor(R.color.white));
                all.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                break;
            case "Online":
                online_txt.setTextColor(getResources().getColor(R.color.white));
                online.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                break;

            case "Offline":
                offline_txt.setTextColor(getResources().getColor(R.color.white));
                offline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                break;
            case "Available":
                available_txt.setTextColor(getResources().getColor(R.color.white));
                available.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                break;
        }

        // Each radius chip sets the field, repaints its three siblings plain for the theme, then
        // paints itself orange with white text.
        radius_km_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radius=5;

                if(GtropyLocationApplication.getThemenew(NewVehicleConfirmationActivity.this) == 0) {
                    radius_km_15.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    radius_km_25.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    radius_km_35.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                } else {
                    radius_km_15.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    radius_km_25.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    radius_km_35.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    radius_km_15_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    radius_km_25_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    radius_km_35_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));

                }

                radius_km_5.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                radius_km_5_txt.setTextColor(getResources().getColor(R.color.white));

            }
        });

        radius_km_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radius=15;

                if(GtropyLocationApplication.getThemenew(NewVehicleConfirmationActivity.this) == 0) {
                    radius_km_5.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    radius_km_25.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    radius_km_35.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                } else {
                    radius_km_5.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    radius_km_25.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    radius_km_35.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    radius_km_5_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    radius_km_25_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    radius_km_35_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));

                }

                radius_km_15.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                radius_km_15_txt.setTextColor(getResources().getColor(R.color.white));
            }
        });

        radius_km_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radius=25;

                if(GtropyLocationApplication.getThemenew(NewVehicleConfirmationActivity.this) == 0) {
                    radius_km_5.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    radius_km_15.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    radius_km_35.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                } else {
                    radius_km_5.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    radius_km_15.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    radius_km_35.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    radius_km_5_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    radius_km_15_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    radius_km_35_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));

                }

                radius_km_25.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                radius_km_25_txt.setTextColor(getResources().getColor(R.color.white));
            }
        });

        radius_km_35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radius=35;

                if(GtropyLocationApplication.getThemenew(NewVehicleConfirmationActivity.this) == 0) {
                    radius_km_5.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    radius_km_15.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    radius_km_25.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                } else {
                    radius_km_5.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    radius_km_15.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    radius_km_25.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    radius_km_5_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    radius_km_15_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    radius_km_25_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));

                }

                radius_km_35.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                radius_km_35_txt.setTextColor(getResources().getColor(R.color.white));
            }
        });

        // The type chips follow the same scheme as the radius chips, with four options.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicleType = "All";
                if(GtropyLocationApplication.getThemenew(NewVehicleConfirmationActivity.this) == 0) {
                    online.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    offline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    available.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                } else {
                    online.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    offline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    available.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    all_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    online_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    offline_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    available_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));

                }

                all_txt.setTextColor(getResources().getColor(R.color.white));
                all.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
            }
        });

        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicleType = "Online";
                if(GtropyLocationApplication.getThemenew(NewVehicleConfirmationActivity.this) == 0) {
                    all.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    offline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    available.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                } else {
                    all.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    offline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    available.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    all_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    online_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    offline_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    available_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));

                }

                online_txt.setTextColor(getResources().getColor(R.color.white));
                online.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
            }
        });

        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicleType = "Offline";
                if(GtropyLocationApplication.getThemenew(NewVehicleConfirmationActivity.this) == 0) {
                    all.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    online.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    available.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                } else {
                    all.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    online.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    available.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    all_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    online_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    offline_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    available_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));

                }

                offline_txt.setTextColor(getResources().getColor(R.color.white));
                offline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
            }
        });

        available.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicleType = "Available";
                if(GtropyLocationApplication.getThemenew(NewVehicleConfirmationActivity.this) == 0) {
                    offline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    online.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                    all.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                } else {
                    offline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    online.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    all.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_light)));
                    all_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    online_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    offline_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));
                    available_txt.setTextColor(getResources().getColor(R.color.text_light_theme_gray));

                }

                available_txt.setTextColor(getResources().getColor(R.color.white));
                available.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAddMoneyForVehicle.dismiss();
            }
        });

        // Save applies a typed custom radius, which must be a whole number as in proceed, then
        // reruns getList for the site in the label, with the vehicle number if one was typed.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAddMoneyForVehicle.dismiss();
                if(radius_km_custom.getText().toString().trim().length()>0){
                    radius = Integer.parseInt(radius_km_custom.getText().toString());
                }
                SiteModel siteModel = sitelist.get(siteName.indexOf(site_name.getText().toString()));
                if(siteModel!=null){

                    if(!vehicle_num.getText().toString().trim().equalsIgnoreCase("")){
                        getList(radius,siteModel.getLatitude(),siteModel.getLongitude(), vehicle_num.getText().toString());
                    }
                    else {
                        getList(radius,siteModel.getLatitude(),siteModel.getLongitude(),"");
                    }


                }
            }
        });

    }

    /**
     * Site picker dialog. SiteNameAdapter lists sitelist and loads a site and closes the dialog on
     * a row tap; OK just closes it. The local adapter here hides the vehicleAdapter field.
     */
    void dropDown(){
        AlertDialog.Builder dialogBuild = new AlertDialog.Builder(this, R.style.myDialogTheme);
        dialogBuild.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogView = inflater.inflate(R.layout.dropdown_layout, null);
        } else {
            dialogView = inflater.inflate(R.layout.dropdown_layout_light, null);
        }
        dialogBuild.setView(dialogView);

        RecyclerView recycler = dialogView.findViewById(R.id.recycler);
        CardView btn_ok = dialogView.findViewById(R.id.btn_ok);

        AlertDialog dialogDropDownForSite = dialogBuild.create();
        dialogDropDownForSite.show();

        LinearLayoutManager layoutManager = new LinearLayoutManager(NewVehicleConfirmationActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        SiteNameAdapter vehicleAdapter = new SiteNameAdapter(NewVehicleConfirmationActivity.this, sitelist, dialogDropDownForSite);
        recycler.setAdapter(vehicleAdapter);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDropDownForSite.dismiss();
            }
        });

    }

    /**
     * ArrayAdapter of site names that inflates the themed site row for both the closed view and
     * the dropdown view. getCustomView ignores convertView, so each call inflates a new row.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {
        private List<String> objects;

        public SpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        private View getCustomView(final int position, View convertView, ViewGroup parent) {
            View itemView;

            if(GtropyLocationApplication.getThemenew(NewVehicleConfirmationActivity.this) == 0)
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.site_spinner_item, parent, false);
            else itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.site_spinner_item_light, parent, false);

            TextView txt = itemView.findViewById(R.id.text1);

            txt.setText(objects.get(position));

            return itemView;
        }

    }

    /**
     * First-open walkthrough over the radius chip label and the type chip label. Finishing only
     * unchecks the settings ReRunCheck control when that view exists; cancelling also clears the
     * first-open flag and shows a toast.
     */
    void startNewtut() {
        new TapTargetSequence(this)
                .targets(

                        TapTarget.forView(findViewById(R.id.radius_km_5_txt), "", "\n\n\nRadius","For filtering vehicles in a given radius"),
                        TapTarget.forView(findViewById(R.id.all_txt), "", "\n\n\nVehicle Type","For filtering vehicles based on status"))
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        if (SettingFragment.ReRunCheck != null) {
                            SettingFragment.ReRunCheck.setChecked(false);
                        }
                    }

                    @Override
                    public void onSequenceCanceled() {
                        Utility.setFirstOpenVehicleAllocationNav(NewVehicleConfirmationActivity.this, false);
                        if (SettingFragment.ReRunCheck != null) {
                            SettingFragment.ReRunCheck.setChecked(false);
                        }
                        Toast.makeText(NewVehicleConfirmationActivity.this, getResources().getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                    }

                }).start();
    }


    /**
     * Nothing is shown at once. A scroll listener is added, and the target appears on the first
     * scroll-state change at which the target row is on screen, so that the row view exists. Each
     * call adds another listener, and the fiirstTime and IstimeTut flags stop the walkthrough from
     * repeating.
     */
    public void startNavigationTutNew(String remove,int position) {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Rechecked on every scroll-state change, so the target row is whatever is fully
                // visible at that moment.
                int lastItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // The Select step points at the button of the last fully visible row; fiirstTime
                // is cleared before the sequence starts, so a later event does not start it again.
                if (remove.equalsIgnoreCase("Select") &&  fiirstTime && layoutManager.findViewByPosition(lastItem) != null) {
                         fiirstTime = false;
                          new TapTargetSequence(NewVehicleConfirmationActivity.this)
                                  .targets(
                                          TapTarget.forView(layoutManager.findViewByPosition(lastItem).findViewById(R.id.button_txt), "", "\nSelect","Select a vehicle before confirming")
                                                  .outerCircleColor(R.color.color_red))
                                  .listener(new TapTargetSequence.Listener() {
                                      @Override
                                      public void onSequenceFinish() {
                                       fiirstTime=false;

                                  if (SettingFragment.ReRunCheck != null) {
                                      SettingFragment.ReRunCheck.setChecked(false);
                                  }
                                      }

                                      @Override
                                      public void onSequenceCanceled() {
                                          // Cancelling any step turns the first-open flag off, so
                                          // init and the selection callbacks stop queuing
                                          // walkthrough steps.
                                          Utility.setFirstOpenVehicleAllocationNav(NewVehicleConfirmationActivity.this, false);
                                          if (SettingFragment.ReRunCheck != null) {
                                              SettingFragment.ReRunCheck.setChecked(false);
                                          }
                                          Toast.makeText(NewVehicleConfirmationActivity.this, getResources().getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                                      }

                                  }).start();
                } else if (remove.equalsIgnoreCase("remove") &&  IstimeTut && recycler_view.getLayoutManager().findViewByPosition(position) != null) {
                  // The Remove step waits until the row that was just selected has a view, then
                  // points at its button; IstimeTut is cleared first so it shows only once.
                  IstimeTut = false;
                    new TapTargetSequence(NewVehicleConfirmationActivity.this)
                            .targets(
                                    TapTarget.forView(recycler_view.getLayoutManager().findViewByPosition(position).findViewById(R.id.button_txt), "", "\nRemove","For removing any unconfirmed vehicles")
                                            .outerCircleColor(R.color.color_red))
                            .listener(new TapTargetSequence.Listener() {
                                @Override
                                public void onSequenceFinish() {
                                  IstimeTut=false;
                                    if (SettingFragment.ReRunCheck != null) {
                                        SettingFragment.ReRunCheck.setChecked(false);
                                    }
                                }

                                @Override
                                public void onSequenceCanceled() {
                                    Utility.setFirstOpenVehicleAllocationNav(NewVehicleConfirmationActivity.this, false);
                                    if (SettingFragment.ReRunCheck != null) {
                                        SettingFragment.ReRunCheck.setChecked(false);
                                    }
                                    Toast.makeText(NewVehicleConfirmationActivity.this, getResources().getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                                }

                            }).start();
                }
            }
        });
    }


}
