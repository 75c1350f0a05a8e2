/*
 * Lets the user choose a reporting window and a set of event filters for the current vehicle, then
 * fetches the matching events from the server and opens a list screen with them. onCreate inflates
 * a theme-dependent layout, looks up the views, makes this activity the click listener for them
 * and prepares a progress dialog. Clicks toggle boolean flags and swap background drawables. The
 * custom-range path shows a second card whose date and time pickers write into static fields
 * shared with the nested fragments. View Report builds a query string from the flags and fields,
 * runs the HTTP request on a background thread, and hands the parsed, reversed list to a
 * main-thread Handler that starts the next activity.
 */
package com.evlato.gt.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.MapsModel;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.EventInfo;
import com.evlato.gt.Vo.VehicleInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventViewerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Captured once when the class loads. The three start fields below read from it, so until the
     * user picks a date the date picker opens on the day the class was loaded, not the day the
     * dialog opens.
     */
    static Calendar c = Calendar.getInstance();

    /**
     * These are the shared defaults for both date pickers. StartDatePicker.onDateSet overwrites
     * them on every pick, so the next picker opens on the date chosen last, whether that was the
     * from side or the to side.
     */
    static  int startYear = c.get(Calendar.YEAR);
    static int startMonth = c.get(Calendar.MONTH);
    static  int startDay = c.get(Calendar.DAY_OF_MONTH);

    /**
     * These are the custom range bounds. Only StartDatePicker.onDateSet sets them, and
     * GetQueryString and the View Report check read them. They are static so the static picker
     * fragments can write them, which also means a new instance of this activity sees the values
     * left by the last one. Leaving the custom card with back or the toolbar arrow resets both to
     * null.
     */
    public static Date fromDate;
    public static Date toDate;
    /**
     * These are the time-of-day parts of the custom range, sent as fmin and tmin. They start as
     * the whole day and are replaced by TimePickerFragment1.onTimeSet with the hour and minute
     * joined by a colon.
     */
    public static String fmin = "00:00";
    public static String tmin = "23:59";
    /**
     * Holds 1 while the from side is being picked and 2 for the to side. It is set just before the
     * date picker is shown and then copied into the time picker, so both dialogs update the same
     * side.
     */
    public static int selectionType;
    NetworkCapabilities nc;

    static TextView fromtxt;
    static TextView totext;
    private static TextView timefromtxt;
    private static TextView timetotxt;
    Toolbar toolbar;
    FloatingActionButton backbutton;

    LinearLayout formlayout;
    ImageView fromcal,tocal;
    public Context context;
    ProgressDialog process;
    /**
     * This is the worker started by GetEventDataProcess. Each View Report request creates and
     * starts a new thread and stores it here.
     */
    public Thread getEventListThread;

    /**
     * object = represent single object of class
     */
    MapsModel object;
    /**
     * The vehicle is taken from the application object in initializations. Its company id, web id
     * and name go into every query, so GetQueryString depends on onCreate having run.
     */
    private VehicleInfo myvehicleInfo;

    private CardView firstCard;
    private CardView timeCard;
    private LinearLayout ll24Hr;
    private LinearLayout llSevendays;
    private LinearLayout llOneMonth;
    private LinearLayout llCustom;
    private LinearLayout llFromDate;
    private LinearLayout llToDate;
    private EditText etStoppage;
    private EditText etOverspeed;
    /**
     * Static so the static picker fragments can write the chosen date and time into them. getIds
     * reassigns them on each onCreate, so they always point at the views of the activity created
     * most recently.
     */
    private static TextView tvFromDateMonthe;
    private static TextView tvFromYear;
    private static TextView tvFromHr;
    private static TextView tvFromMin;
    private static TextView tvToDateMonth;
    private static TextView tvToYear;
    private static TextView tvToHr;
    private static TextView tvToMin;
    private TextView tvLocation;
    private TextView tvLocality;
    private TextView tvSite;
    private TextView tvRouteDevAll;
    private TextView tvRouteDevAssign;
    private TextView tvNotReachable;
    private TextView tvRestrictedRoute;
    private TextView tvViewReport;
    CollapsingToolbarLayout collapsingToolbarLayout;
    private ImageView imageContiner;

    /**
     * geofence icon resources
     */
    int[] MyArray = new int[13];

    /**
     * Runs before onCreate, so only plain resource id constants are stored and no Context is
     * needed. Indexes 0 to 12 are filled, and index 12 holds the one id outside the numbered
     * series.
     */
    public EventViewerActivity() {
        MyArray[0] = R.drawable.geofence_101;
        MyArray[1] = R.drawable.geofence_102;
        MyArray[2] = R.drawable.geofence_103;
        MyArray[3] = R.drawable.geofence_104;
        MyArray[4] = R.drawable.geofence_105;
        MyArray[5] = R.drawable.geofence_106;
        MyArray[6] = R.drawable.geofence_108;
        MyArray[7] = R.drawable.geofence_110;
        MyArray[8] = R.drawable.geofence_111;
        MyArray[9] = R.drawable.geofence_114;
        MyArray[10] = R.drawable.geofence_115;
        MyArray[11] = R.drawable.geofence_116;
        MyArray[12] = R.drawable.geofences3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. setLayout must inflate the content before getIds can find views,
        // getIds must fill the fields before handleListeners and initializations use them, and
        // setUpToolBar needs the toolbar from the inflated layout.
        super.onCreate(savedInstanceState);
        setLayout();
        getIds();
        handleListeners();
        setUpToolBar();
        initializations();
    }

    /**
     * initializing the views
     */
    private void initializations() {
        // Theme 0 uses the dark drawables to match report_layout_dark chosen in setLayout, and any
        // other value uses the light set. Every selectable view starts in its unselected look
        // because all the selection flags start false.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
            llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
            llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
            tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
        }else {
            ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
            llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
            llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
            tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
        }

        // The vehicle name is written only when the view was found and the name is not empty.
        // Otherwise the layout's own text stays.
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        if(vehiclename != null){
            if(!myvehicleInfo.getVehicleName().equals("")){
                vehiclename.setText(myvehicleInfo.getVehicleName() );
            }
        }

        context = getBaseContext();
        // The dark grey name colour applies only to user type "2" when the login type is not the
        // dealer type.
        if (GtropyLocationApplication.getUserType(context).equals("2")
                && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
            vehiclename.setTextColor(getResources().getColor(R.color.color_darkgrey));
        }

        // Padding is set again after the backgrounds are set, because assigning a background
        // drawable can replace a view's padding with the drawable's own. onClick repeats this
        // after every swap for the same reason.
        ll24Hr.setPadding(40, 40, 40, 40);
        llSevendays.setPadding(40, 40, 40, 40);
        llOneMonth.setPadding(40, 40, 40, 40);
        tvLocation.setPadding(0, 25, 0, 25);
        tvLocality.setPadding(0, 25, 0, 25);
        tvSite.setPadding(0, 25, 0, 25);
        tvRouteDevAll.setPadding(0, 25, 0, 25);
        tvRouteDevAssign.setPadding(0, 25, 0, 25);
        tvNotReachable.setPadding(0, 25, 0, 25);
        tvRestrictedRoute.setPadding(40, 30, 40, 30);

        // Keeps the soft keyboard closed when the screen opens, even though it contains the two
        // number fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setProgressBarIndeterminateVisibility(false);
        // The saved MapsModel is read as JSON from the "Maps" preferences under "MyObject". The
        // handler later uses its reports value to decide which list screen to open.
        SharedPreferences mPref = getSharedPreferences("Maps", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = mPref.getString("MyObject", "");
        LogUtils.debug("VehicleList", "json ?" + json);

        object = gson.fromJson(json, MapsModel.class);
        LogUtils.debug("EventViewer", "Object ? " + object);

        // The dialog is non-cancelable, so the user cannot dismiss it while the request thread
        // runs. It stays up until the handler receives the result and cancels it.
        process = new ProgressDialog(this);
        process.setCancelable(false);
        process.setIndeterminate(true);
        // downSpeed is an instance field with an initializer, so it already holds its text when
        // onCreate reaches this line.
        process.setMessage(downSpeed);
    }

    /**
     * setting up the toolbar
     */
    private void setUpToolBar(){
        toolbar = findViewById(R.id.toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.backtoolbar);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the custom card is open, the arrow returns to the preset card instead of
                // closing the screen. It also clears both custom bounds, so View Report then needs
                // a preset or freshly picked dates.
                if(timeCard.isShown()){
                    fromDate = null;
                    toDate=null;
                    firstCard.setVisibility(View.VISIBLE);
                    timeCard.setVisibility(View.GONE);
                }
                else
                    finish();
            }
        });
    }

    /**
     * handling different listeners for views
     */
    private void handleListeners(){
        // Every clickable view here goes to the single onClick switch, which tells them apart by
        // view id. The toolbar arrow has its own listener.
        ll24Hr.setOnClickListener(this);
        llSevendays.setOnClickListener(this);
        llOneMonth.setOnClickListener(this);
        llCustom.setOnClickListener(this);
        llFromDate.setOnClickListener(this);
        llToDate.setOnClickListener(this);

        tvLocation.setOnClickListener(this);
        tvLocality.setOnClickListener(this);
        tvSite.setOnClickListener(this);
        tvRouteDevAll.setOnClickListener(this);
        tvRouteDevAssign.setOnClickListener(this);
        tvNotReachable.setOnClickListener(this);
        tvRestrictedRoute.setOnClickListener(this);
        tvViewReport.setOnClickListener(this);


    }

    /**
     * These flags hold the selection state behind the buttons. Each range case sets the other two
     * range flags false, so at most one range is selected. The seven filter flags toggle
     * independently. GetQueryString reads all of them.
     */
    private boolean is24Hr, isSevenDay, isOneMonth, isLocation, isLocality, isSite, isRouteDevAll,
            isRouteDevAssign, isNotReachable,isRestrictedRoute;

    /**
     * handling the clicks
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each range case checks its own flag first. A first tap highlights that range and resets
        // the other two. A second tap on the already selected range clears it and restores only
        // its own background, which leaves no range selected.
        switch (view.getId()) {
            case R.id.ll_24_hr:
                if (!is24Hr) {
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    } else {
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_innser_gray_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                    is24Hr = true;
                    isSevenDay = false;
                    isOneMonth = false;
                } else {
                    is24Hr = false;
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));

                    } else {
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));

                    }
                }
                ll24Hr.setPadding(40, 40, 40, 40);
                llSevendays.setPadding(40, 40, 40, 40);
                llOneMonth.setPadding(40, 40, 40, 40);
                break;
            case R.id.ll_seven_days:
                if (!isSevenDay) {
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black_outer_sky));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    } else {
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_innser_gray_outer_sky));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                    is24Hr = false;
                    isSevenDay = true;
                    isOneMonth = false;
                } else {
                    isSevenDay = false;
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));

                    } else {
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));

                    }
                }
                ll24Hr.setPadding(40, 40, 40, 40);
                llSevendays.setPadding(40, 40, 40, 40);
                llOneMonth.setPadding(40, 40, 40, 40);
                break;
            case R.id.ll_one_month:
                if (!isOneMonth) {
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    } else {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_innser_gray_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                    isOneMonth = true;
                    is24Hr = false;
                    isSevenDay = false;
                } else {
                    isOneMonth = false;
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    } else {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));

                    }
                }
                ll24Hr.setPadding(40, 40, 40, 40);
                llSevendays.setPadding(40, 40, 40, 40);
                llOneMonth.setPadding(40, 40, 40, 40);
                break;
            // Choosing a custom range clears all three presets, so GetQueryString falls through to
            // the fromDate/toDate branch. It then swaps the preset card for the date and time
            // card.
            case R.id.ll_custom:
                if (GtropyLocationApplication.getThemenew(this) == 0) {
                    llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                } else {
                    llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                }
                isOneMonth=false;
                is24Hr=false;
                isSevenDay=false;
                ll24Hr.setPadding(40, 40, 40, 40);
                llSevendays.setPadding(40, 40, 40, 40);
                llOneMonth.setPadding(40, 40, 40, 40);
                firstCard.setVisibility(View.GONE);
                timeCard.setVisibility(View.VISIBLE);
                break;
            // Both date rows open the same picker class. The selectionType set inside the show
            // methods tells the picker which side to fill.
            case R.id.ll_from_date:
                showDatePickerFrom();
                break;
            case R.id.ll_to_date:
                showDatePickerTo();
                break;
            // Each filter view toggles. The selected state uses the light card background with
            // white text, and the unselected state restores the theme's default background and
            // text colour.
            case R.id.tv_location:
                if (!isLocation) {
                    tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isLocation = true;
                    tvLocation.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isLocation = false;
                    if (GtropyLocationApplication.getThemenew(this) ==0) {
                        tvLocation.setTextColor(getResources().getColor(R.color.white));
                        tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvLocation.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvLocation.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_locality:

                if (!isLocality) {
                    tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isLocality = true;
                    tvLocality.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isLocality = false;
                    if (GtropyLocationApplication.getThemenew(this) ==0) {
                        tvLocality.setTextColor(getResources().getColor(R.color.white));
                        tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvLocality.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvLocality.setPadding(0, 25, 0, 25);
                break;
            case R.id.site:

                if (!isSite) {
                    tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isSite = true;
                    tvSite.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isSite = false;
                    if (GtropyLocationApplication.getThemenew(this) ==0) {
                        tvSite.setTextColor(getResources().getColor(R.color.white));
                        tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvSite.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvSite.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_route_dev_all:

                if (!isRouteDevAll) {
                    tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isRouteDevAll = true;
                    tvRouteDevAll.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isRouteDevAll = false;
                    if (GtropyLocationApplication.getThemenew(this) ==0) {
                        tvRouteDevAll.setTextColor(getResources().getColor(R.color.white));
                        tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvRouteDevAll.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvRouteDevAll.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_route_dev_assign:

                if (!isRouteDevAssign) {
                    tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isRouteDevAssign = true;
                    tvRouteDevAssign.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isRouteDevAssign = false;
                    if (GtropyLocationApplication.getThemenew(this) ==0) {
                        tvRouteDevAssign.setTextColor(getResources().getColor(R.color.white));
                        tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvRouteDevAssign.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvRouteDevAssign.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_not_reachable:

                if (!isNotReachable) {
                    tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isNotReachable = true;
                    tvNotReachable.setTextColor(getResources().getColor(R.color.white));
                } else {
                    if (GtropyLocationApplication.getThemenew(this) ==0) {
                        tvNotReachable.setTextColor(getResources().getColor(R.color.white));
                        tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvNotReachable.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                    isNotReachable = false;
                }
                tvNotReachable.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_restricted_route:

                if (!isRestrictedRoute) {
                    tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isRestrictedRoute = true;
                    tvRestrictedRoute.setTextColor(getResources().getColor(R.color.white));
                } else {
                    if (GtropyLocationApplication.getThemenew(this) ==0) {
                        tvRestrictedRoute.setTextColor(getResources().getColor(R.color.white));
                        tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvRestrictedRoute.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                    isRestrictedRoute = false;
                }
                tvRestrictedRoute.setPadding(50, 30, 50, 30);
                break;
            case R.id.tv_view_report:

                // A selected preset range is enough to send a request. Without a preset, both
                // custom bounds must be set. The remaining branches choose the toast for whichever
                // bound is missing. For example, fromDate set and toDate null skips the first two
                // checks and shows the to-date message.
                if(is24Hr){
                    GetEventDataProcess();
                }
                else if(isSevenDay){
                    GetEventDataProcess();
                }
                else if(isOneMonth){
                    GetEventDataProcess();
                }
                else if(fromDate!=null && toDate!=null){
                    GetEventDataProcess();
                }
                else if(fromDate==null && toDate==null){
                    Toast.makeText(context, getString(R.string.text_please_enter_valid_from_date_and_to_date), Toast.LENGTH_SHORT).show();
                }
                else if(toDate == null){
                    Toast.makeText(context, getString(R.string.text_please_enter_valid_to_date), Toast.LENGTH_SHORT).show();
                }
                else if(fromDate == null){
                    Toast.makeText(context, getString(R.string.text_please_enter_valid_from_date), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * on backpressed
     */
    @Override
    public void onBackPressed() {
        // Works the same way as the toolbar arrow. Back from the custom card returns to the preset
        // card and clears both custom bounds, and only back from the preset card closes the
        // activity.
        if(timeCard.isShown()){
            fromDate=null;
            toDate=null;
            firstCard.setVisibility(View.VISIBLE);
            timeCard.setVisibility(View.GONE);
        }
        else
            finish();
    }

    /**
     * getting ids of views from xml
     */
    private void getIds() {
        firstCard = (CardView)findViewById(R.id.cv_top);
        timeCard = (CardView)findViewById(R.id.cv_time);

        ll24Hr = (LinearLayout)findViewById(R.id.ll_24_hr);
        llSevendays = (LinearLayout)findViewById(R.id.ll_seven_days);
        llOneMonth = (LinearLayout)findViewById(R.id.ll_one_month);
        llCustom = (LinearLayout)findViewById(R.id.ll_custom);
        llFromDate = (LinearLayout)findViewById(R.id.ll_from_date);
        llToDate = (LinearLayout)findViewById(R.id.ll_to_date);

        etStoppage = (EditText)findViewById(R.id.et_stoppage);
        etOverspeed = (EditText)findViewById(R.id.et_overspeed);

        // Number input limits both fields to digits. GetQueryString relies on this when it parses
        // the stoppage text as an int.
        etOverspeed.setInputType(InputType.TYPE_CLASS_NUMBER);
        etStoppage.setInputType(InputType.TYPE_CLASS_NUMBER);

        tvFromDateMonthe = (TextView)findViewById(R.id.tv_from_date_monthe);
        tvFromYear = (TextView)findViewById(R.id.tv_from_year);
        tvFromHr = (TextView)findViewById(R.id.tv_from_hr);
        tvFromMin = (TextView)findViewById(R.id.tv_from_min);

        tvToDateMonth = (TextView)findViewById(R.id.tv_to_date_month);
        tvToYear = (TextView)findViewById(R.id.tv_to_year);
        tvToHr = (TextView)findViewById(R.id.tv_to_hr);
        tvToMin = (TextView)findViewById(R.id.tv_to_min);

        tvLocation = (TextView)findViewById(R.id.tv_location);
        tvLocality = (TextView)findViewById(R.id.tv_locality);
        tvSite = (TextView)findViewById(R.id.site);
        tvRouteDevAll = (TextView)findViewById(R.id.tv_route_dev_all);
        tvRouteDevAssign = (TextView)findViewById(R.id.tv_route_dev_assign);
        tvNotReachable = (TextView)findViewById(R.id.tv_not_reachable);
        tvRestrictedRoute = (TextView)findViewById(R.id.tv_restricted_route);

        tvViewReport = (TextView)findViewById(R.id.tv_view_report);
        vehiclename=(TextView)findViewById(R.id.vehicle_name);
    }

    private TextView vehiclename;

    /**
     * setting the layout as per the theme
     */
    private void setLayout() {
        // This must run first in onCreate, because every findViewById in getIds depends on the
        // layout chosen here.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.report_layout_dark);

        } else {
            setContentView(R.layout.report_layout_new_light);
        }

    }

    /**
     * Returns today's date as day/month/year in the device's default time zone. This is the format
     * the query uses for tdate.
     */
    private String getCurrentDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        String date = sdf.format(Calendar.getInstance().getTime());
        return date;
    }

    /**
     * Moves today by num days, where a negative value goes back, and formats the result like
     * getCurrentDate. For example, -1 gives yesterday and -7 gives the date a week earlier.
     * Calendar.add carries across month and year boundaries, so the first of a month minus one day
     * gives the last day of the month before.
     */
    private String getYesterdayDateString(int num) {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, num);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Builds the query for the event endpoint from the vehicle, the chosen range and the filter
     * flags. Parameters are added in a fixed order and joined with &, without a leading ?, which
     * GetEventDataProcess adds when it builds the URL.
     */
    public String GetQueryString() {
        StringBuilder queryString = new StringBuilder();
        queryString.append("cid=");
        queryString.append(myvehicleInfo.getCompanyId());
        queryString.append("&");

        queryString.append("vehicleid=");
        queryString.append(myvehicleInfo.getVehicleWebID());


        Calendar calendar = Calendar.getInstance();

        // This is the current hour and minute joined by a colon, so 14 and 30 give "14:30". Both
        // fmin and tmin of a preset use it, so a 24 hour request runs from this time yesterday to
        // this time today.
        String currentTimeStamp = calendar.get(Calendar.HOUR_OF_DAY) + ":"
                + calendar.get(Calendar.MINUTE);
        /* the preset ranges end at the current time of day */
        if (is24Hr) {
            queryString.append("&");
            queryString.append("fdate=");
            queryString.append(getYesterdayDateString(-1));
            queryString.append("&fmin="+currentTimeStamp);
            queryString.append("&");
            queryString.append("tdate=");
            queryString.append(getCurrentDate());
            queryString.append("&tmin="+currentTimeStamp);
        }
        else if (isSevenDay) {
            queryString.append("&");
            queryString.append("fdate=");
            queryString.append(getYesterdayDateString(-7));
            queryString.append("&fmin="+currentTimeStamp);
            queryString.append("&");
            queryString.append("tdate=");
            queryString.append(getCurrentDate());
            queryString.append("&tmin="+currentTimeStamp);
        }
        else if (isOneMonth) {
            queryString.append("&");
            queryString.append("fdate=");
            queryString.append(getYesterdayDateString(-14));
            queryString.append("&fmin="+currentTimeStamp);
            queryString.append("&");
            queryString.append("tdate=");
            queryString.append(getCurrentDate());
            queryString.append("&tmin="+currentTimeStamp);
        }
        else {
            queryString.append("&");
            queryString.append("fdate=");
            queryString.append(date_to_str(fromDate, "dd/MM/yyyy"));
            queryString.append("&fmin=" + fmin);
            queryString.append("&");
            queryString.append("tdate=");
            queryString.append(date_to_str(toDate, "dd/MM/yyyy"));
            queryString.append("&tmin=" + tmin);
        }
        // The query is logged here, before the fixed rtime and freq parameters and the optional
        // ones are appended.
        LogUtils.debug("strings", String.valueOf(queryString));
        queryString.append("&");
        queryString.append("rtime=10&freq=2");

        String stoppage = etStoppage.getText().toString().trim();
        String eventTime = etOverspeed.getText().toString().trim();

        // An empty stoppage field adds nothing. A value is read as minutes and sent as seconds, so
        // typing 10 sends cbstoppage=true and stoppage=600.
        if (!stoppage.equals("")) {
            queryString.append("&");
            queryString.append("cbstoppage=true");
            int stopTiem = Integer.parseInt(stoppage);
            int fixedTime = stopTiem * 60;
            queryString.append("&");
            queryString.append("stoppage=" + (stoppage.equals("") ? 600 : fixedTime));
        }
        // The overspeed value is sent exactly as typed, with no conversion, and only when the
        // field is not empty.
        if (!eventTime.equals("")) {
            queryString.append("&");
            queryString.append("cboverspeed=true");
            queryString.append("&");
            queryString.append("overspeed=" + (eventTime.equals("") ? 60 : eventTime));
        }
        // Each selected filter adds its own true flag. Only the location filter also sends a
        // value, location=4.
        if (isLocation) {
            queryString.append("&");
            queryString.append("cbLocation=true");
            queryString.append("&");
            queryString.append("location=4");
        }
        if (isLocality) {
            queryString.append("&");
            queryString.append("cblocality=true");
        }
        if (isSite) {
            queryString.append("&");
            queryString.append("cbsite=true");
        }
        if (isRouteDevAll) {
            queryString.append("&");
            queryString.append("cbrouteall=true");
        }
        if (isRouteDevAssign) {
            queryString.append("&");
            queryString.append("cbroutespc=true");
        }
        if (isNotReachable) {
            queryString.append("&");
            queryString.append("cbnotreach=true");
        }
        if (isRestrictedRoute) {
            queryString.append("&");
            queryString.append("cbrouterst=true");
        }

        queryString.append("&");
        // Spaces in the vehicle name become @@ before Uri.encode, which leaves letters, digits and
        // a few unreserved marks unchanged and percent-encodes the rest. For example, "Truck 7"
        // becomes "Truck@@7" and is sent as Truck%40%407.
        queryString.append("vehicle=" + android.net.Uri.encode(myvehicleInfo.getVehicleName().replaceAll(" ", "@@")));
        queryString.append("&");
        // The device's time-zone offset is sent along with the dates and times above, which are
        // all in device local time.
        queryString.append("tzone=" + Utility.getCurrentTimezoneOffset());

        return String.valueOf(queryString);
    }

    /**
     * Holds the progress text; initializations gives it to the dialog.
     */
    String downSpeed = "Please Wait ...";
    /**
     * Shows the blocking dialog, then builds the query and reads the response on a new thread,
     * because Android does not allow network calls on the main thread. The result reaches the UI
     * only through handler.
     */
    public void GetEventDataProcess() {
        process.show();
        setProgressBarIndeterminateVisibility(true);
        getEventListThread = new Thread() {
            @Override
            public void run() {

                ArrayList<EventInfo> eventInfoList = new ArrayList<>();
                StringBuilder stringBuilder = new StringBuilder();
                String queryString;
                try {

                    // GetQueryString runs on this worker thread, so it reads the EditTexts and
                    // flags from here rather than from the main thread.
                    queryString = GetQueryString();
                    LogUtils.debug("query string", queryString);
                    URL reportURL = new URL(Gtropy.Url_Path + "axestrack/getevent/?" + queryString);
                    LogUtils.debug("query string", "url is >> " + reportURL);
                    // getInputStream throws for an error HTTP status as well as for connection
                    // failures. The outer catch then logs the error and leaves stringBuilder empty
                    // or holding only what was read before the failure.
                    HttpURLConnection conn = (HttpURLConnection) reportURL.openConnection();
                    InputStream stream = conn.getInputStream();

                    LogUtils.debug("Url", reportURL.toString());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

                    String line;

                    // Lines are joined without separators, which does not affect the JSON parsing
                    // below.
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Parsing runs even after a failed request. An empty body makes new JSONArray
                // throw, the catch logs it, and the list stays empty, so the handler shows the
                // no-data toast. A bad item partway through also ends the loop, and the items
                // added before it are kept.
                try {
                    JSONArray jsonArray = new JSONArray(stringBuilder.toString());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // getString throws JSONException when a key is missing, which ends the
                        // loop through the catch below.
                        String dateTime = jsonObject.getString("DateTime");
                        String event = jsonObject.getString("Event");
                        String nearLocation = jsonObject.getString("NearestLocation");
                        String nearSite = jsonObject.getString("NearestSite");
                        String duration = jsonObject.getString("Duration");
                        String remark = jsonObject.getString("Remark");
                        String latLong = jsonObject.getString("LatLong");
                        // LatLong is split at its comma, so "18.5,73.8" gives lat "18.5" and lng
                        // "73.8".
                        String lat = latLong.split(",")[0];
                        String lng = latLong.split(",")[1];

                        // Items are numbered from 1 in server order before the list is reversed.
                        // After the reversal, the first entry has the highest number.
                        eventInfoList.add(new EventInfo(i + 1, dateTime, event, nearLocation, nearSite,
                                duration, remark, lat, lng, myvehicleInfo.getVehicleName(), myvehicleInfo.getVehicleWebID()));
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.debug("Error", String.valueOf(e));
                }

                // arg1 = 1 is the only value the handler acts on. obj always holds the list, which
                // may be empty but is created up front and so is never null.
                Message message = new Message();
                // Reversed so the list screen shows the last entry returned by the server first.
                Collections.reverse(eventInfoList);
                message.obj = eventInfoList;
                message.arg1 = 1;
                handler.sendMessage(message);
            }
        };
        getEventListThread.start();
    }

    private boolean mfirst = true;
    /**
     * handler to respoond events after its processing
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The request can outlive the activity. After it has been destroyed, the result is
            // dropped instead of touching a finished screen.
            if (isDestroyed()) {
                return;
            }
            // The dialog is closed before any branch, so it goes away whether or not data arrived.
            if (process.isShowing()) {
                process.cancel();
            }
            switch (msg.arg1) {
                case 1:
                    final ArrayList<EventInfo> eventInfoList = (ArrayList<EventInfo>) msg.obj;
                    // An empty list can mean no events or a failed request, and both end in the
                    // same toast.
                    if (eventInfoList != null && eventInfoList.size() != 0) {
                        Intent intent;

                        // Advance logins always open the Google list screen. Every other login
                        // opens the screen named by the saved MapsModel.
                        if (GtropyLocationApplication.getLoginType(context) == utils.ADVANCE) {
                            intent = new Intent(EventViewerActivity.this, EventViewerListActivityGoogle.class);
                            // The list is handed over through a static field instead of Intent
                            // extras, so it must be assigned before startActivity.
                            EventViewerListActivityGoogle.eventInfoList = (ArrayList<EventInfo>) msg.obj;
                            startActivity(intent);
                        }
                        else {
                            try {
                                // The report screen class comes from the saved MapsModel: a value
                                // X opens com.evlato.gt.Activities.X. When no "MyObject" was saved,
                                // gson.fromJson("") returns null, so object.getReports() throws
                                // and the catch shows the logout message instead of opening a
                                // screen.
                                String activityName = ".Activities." + object.getReports();
                                intent = new Intent();
                                intent.setClassName("com.evlato.gt", "com.evlato.gt" + activityName);

                                // Only a report name equal to EventViewerListActivity fills that
                                // class's static list. For any other name the list goes into the
                                // Google screen's field, whichever class the intent actually
                                // names.
                                if(object.getReports().equalsIgnoreCase(EventViewerListActivity.class.getSimpleName()) )
                                    EventViewerListActivity.eventInfoList = (ArrayList<EventInfo>) msg.obj;
                                else
                                    EventViewerListActivityGoogle.eventInfoList = (ArrayList<EventInfo>) msg.obj;


                                startActivity(intent);
                            }catch (NullPointerException e)
                            {
                                Toast.makeText(context, "A change has been made in the app. Please logout and login again", Toast.LENGTH_SHORT).show();
                            }

                        }



                    } else
                        Toast.makeText(context, "No data found in the search criteria", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses an English locale, so month abbreviations from "dd MMM" stay English whatever the
     * device language.
     */
    public static String date_to_str(Date d, String format)
    {
        SimpleDateFormat simdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return simdf.format (d);
    }


    /**
     * creating the instance of start dialog fragment
     */
    public static class StartDatePicker extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {




        /**
         * Opens on the shared start fields. That is the last picked date, or the class-load date
         * before any pick.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this,

                    startYear, startMonth, startDay);

            return datePickerDialog;
        }

        /**
         * monthOfYear is zero-based, like Calendar.MONTH, and mdy_to_date passes it straight to
         * GregorianCalendar, so no adjustment is needed. For example, the third month arrives as
         * 2. Once the date is stored, the time picker opens for the same side.
         */
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            startYear =  year;
            startMonth = monthOfYear ;
            startDay =  dayOfMonth ;
            // The static selectionType decides which bound and which labels are written. Any value
            // other than 1 or 2 updates neither, but the time picker still opens.
            switch (selectionType) {
                case 1:
                    fromDate = mdy_to_date(dayOfMonth, monthOfYear  ,year);
                    String date =  date_to_str(fromDate, "dd MMM") ;
                    tvFromDateMonthe.setText(date);
                    // startYear was just set to year, so the label shows the picked year, with a
                    // leading space for layout.
                    tvFromYear.setText(" "+startYear);
                    break;
                case 2:
                    toDate = mdy_to_date(dayOfMonth, monthOfYear  ,year);
                    String date1 =  date_to_str(toDate, "dd MMM") ;
                    tvToDateMonth.setText(date1);
                    tvToYear.setText(" "+startYear);
                    break;
            }
            // The side is copied into the new fragment so its onTimeSet writes fmin or tmin to
            // match this date.
            new TimePickerFragment1().setselectiontype(selectionType).show(getFragmentManager(),
                    "time");
        }
    }
    /**
     * Hides the keyboard only when a view has focus, for example after typing in one of the number
     * fields, so it does not sit over the picker.
     */
    private void HideTheKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Builds midnight of the given day in the default time zone, with month zero-based. The picked
     * time is kept apart in fmin and tmin and is not merged into this Date.
     */
    public static Date mdy_to_date(int day, int month, int year)
    {
        return new GregorianCalendar(year, month, day).getTime ();
    }

    /**
     * showing the custom to date
     */
    private void showDatePickerTo() {
        HideTheKeyboard();
        // Set before showing so onDateSet fills toDate. The tag differs from the from picker's,
        // but both sides use the same fragment class.
        selectionType = 2;
        DialogFragment newFragment = new StartDatePicker();
        newFragment.show(getFragmentManager(), "end_date_picker");
    }

    /**
     * showing the custom from date
     */
    private void showDatePickerFrom() {
        HideTheKeyboard();
        // Set to 1 before showing so onDateSet fills fromDate and the from labels.
        selectionType = 1;
        DialogFragment newFragment = new StartDatePicker();
        newFragment.show(getFragmentManager(), "start_date_picker");
    }

    /**
     * creating the instance of time dialog fragment
     */
    public static class TimePickerFragment1 extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {
        /**
         * Stays 0 until setselectiontype is called, and 0 matches neither case in onTimeSet.
         */
        private int selectiontype;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            // onTimeSet still receives the hour as 0 to 23, even though the dialog below is
            // created with a 12-hour display.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    false);
        }

        /**
         * Returns this so the caller can chain show() directly after it.
         */
        public TimePickerFragment1 setselectiontype(int selectiontype) {
            this.selectiontype = selectiontype;
            return this;
        }


        /**
         * time set listener
         * @param timePicker
         * @param h
         * @param m
         */
        public void onTimeSet(TimePicker timePicker, int h, int m) {
            // h arrives as 0 to 23 and m as 0 to 59. The hour label shows h as it is, while the
            // minute label gets a leading zero below 10, so 5 is shown as 05.
            LogUtils.debug("selectiontype",""+selectiontype);
                switch(selectiontype)
                {
                    // Case 2 is the to side and case 1 is the from side, matching the values set
                    // in showDatePickerTo and showDatePickerFrom.
                    case 2:
                        tmin = h+":"+m;
                        LogUtils.debug("tmin = ",tmin);
                        tvToHr.setText(""+h);

                        if(m<10) {
                            tvToMin.setText("0" + m);
                        }else {
                            tvToMin.setText("" + m);
                        }

                        break;
                    case 1:
                        fmin = h+":"+m;
                        LogUtils.debug("fmin = ",fmin);
                        tvFromHr.setText(""+h);

                        if(m<10) {
                            tvFromMin.setText("0" + m);
                        }else {
                            tvFromMin.setText("" + m);
                        }
                        break;
                }

        }


    }

    private String fminOne;
}
