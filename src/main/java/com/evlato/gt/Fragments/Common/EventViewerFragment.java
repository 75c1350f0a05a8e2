/*
 * Builds a vehicle event report request from a screen of period presets, custom date and time
 * pickers, threshold fields and event-type toggles, then fetches and shows the result.
 * onCreateView looks up the views, attaches this fragment as the click listener and sets up the
 * toolbar, and only then runs initializations. That step loads the current vehicle, the saved maps
 * settings and the progress dialog that later steps rely on. Tapping view report checks the chosen
 * period and calls GetEventDataProcess; its worker thread builds the query with GetQueryString,
 * downloads and parses a JSON array of events and posts the list to the handler, which hands it on
 * through static fields. The date and time dialogs are static nested classes, so they share the
 * picked dates, times, selection type and date labels with the fragment through static fields.
 */
package com.evlato.gt.Fragments.Common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.evlato.gt.Activities.EventViewerListActivity;
import com.evlato.gt.Activities.EventViewerListActivityGoogle;
import com.evlato.gt.Activities.Home;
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

/**
 * Implements View.OnClickListener itself, so one onClick switch serves every tile, toggle and
 * button registered in handleListeners, while the boolean fields below hold which presets and
 * toggles are selected.
 */
public class EventViewerFragment extends Fragment implements View.OnClickListener {

    private View view;
    private LinearLayout ll24Hr, llSevendays, llOneMonth, llCustom, llFromDate, llToDate;
    private TextView tvLocation, tvLocality, tvSite, tvRouteDevAll, tvRouteDevAssign, tvNotReachable, tvRestrictedRoute,
            tvViewReport;
    private EditText etStoppage, etOverspeed;

    /**
     * Shared with the static date picker: null until a date is picked, and set back to null when
     * the toolbar back arrow leaves the custom card. Both must be set before a custom report can
     * be requested.
     */
    public static Date fromDate, toDate;
    private boolean mfirst = true;
    /**
     * Custom-range times as hour:minute strings with no zero padding, sent as fmin and tmin. They
     * start as the whole day and are only overwritten by the time picker, so picking 8:05 gives
     * "8:5". Being static, they keep their values across fragment instances.
     */
    public static String fmin = "00:00", tmin = "23:59";
    /**
     * 1 means the from date is being picked and 2 the to date; set just before the date dialog
     * opens and read in onDateSet.
     */
    public static int selectionType;
    private CardView firstCard, timeCard;
    /**
     * At most one of these three period presets is true at a time, because onClick clears the
     * others when one is chosen. All false means the custom from and to dates are used.
     */
    private boolean is24Hr = false, isSevenDay = false, isOneMonth = false;
    /**
     * Event-type toggles flipped by onClick; each one that is true adds its own flag parameter in
     * GetQueryString.
     */
    private boolean isLocation = false, isLocality = false, isSite = false, isRouteDevAll = false,
            isRouteDevAssign = false, isNotReachable = false, isRestrictedRoute = false;
    /**
     * Evaluated once when the class loads to today's date. onDateSet then overwrites the three
     * values, so the date dialog reopens on the last picked day.
     */
    static Calendar c = Calendar.getInstance();
    static int startYear = c.get(Calendar.YEAR);
    static int startMonth = c.get(Calendar.MONTH);
    static int startDay = c.get(Calendar.DAY_OF_MONTH);
    private VehicleInfo myvehicleInfo;
    /**
     * Settings deserialized in initializations from the "Maps" preferences. It is null when
     * nothing is stored, and the handler then shows a toast asking for a fresh login.
     */
    MapsModel object;
    static TextView fromtxt, totext;
    /**
     * Static so the static dialog classes can write the picked times and dates into them; getIds
     * rebinds them every time the view is created.
     */
    private static TextView tvFromHr, tvFromMin, tvToHr, tvToMin;
    private static TextView tvFromDateMonthe, tvToDateMonth, tvFromYear, tvToYear;
    FloatingActionButton backbutton;
    public Context context;
    LinearLayout formlayout;
    /**
     * Worker started by GetEventDataProcess; a new thread replaces it on each call.
     */
    public Thread getEventListThread;
    private static TextView timefromtxt;
    private static TextView timetotxt;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbarLayout;
    private ImageView imageContiner;
    ImageView fromcal, tocal;
    String downSpeed = "Please Wait ...";
    ProgressDialog process;
    private TextView vehiclename;
    /**
     * Current time as unpadded hours and minutes, rebuilt on each GetQueryString call and used as
     * both the from and to time for the presets.
     */
    private String fminOne;

    int[] MyArray = new int[]{

            R.drawable.geofence_101,
            R.drawable.geofence_102,
            R.drawable.geofence_103,
            R.drawable.geofence_104,
            R.drawable.geofence_105,
            R.drawable.geofence_106,
            R.drawable.geofence_108,
            R.drawable.geofence_110,
            R.drawable.geofence_111,
            R.drawable.geofence_114,
            R.drawable.geofence_115,
            R.drawable.geofence_116,
            R.drawable.geofences3,


    };

    /**
     * Receives the parsed event list from the worker thread. Built with the no-argument
     * constructor, it runs on the looper of the thread that constructs the fragment, so the
     * dialog, toasts and navigation here run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The fetch can finish after the user has left the screen; with no live activity there
            // is nothing to show or start.
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            // The progress dialog shown by GetEventDataProcess is cancelled before any result
            // branch runs, including the empty-list case.
            if (process.isShowing()) {
                process.cancel();
            }

            // Only arg1 value 1 is sent by this class; any other value is ignored.
            switch (msg.arg1) {
                case 1:
                    ArrayList<EventInfo> listData = (ArrayList<EventInfo>) msg.obj;
                    // An empty list also arrives when the download or the JSON parse failed,
                    // because the worker still posts whatever it collected.
                    if (listData != null && listData.size() != 0) {
                        // For this login type the list is passed through a static field, and the
                        // host activity, which must be Home for the cast to succeed, swaps in the
                        // list fragment.
                        if (GtropyLocationApplication.getLoginType(context) == utils.ADVANCE) {
                            EventViewerListFragmentGoogle.eventInfoList = (ArrayList<EventInfo>) msg.obj;
                            ((Home) getActivity()).replaceEventFragment();
                        } else {
                            // A NullPointerException here, for example when no maps settings were
                            // saved so object is null, is reported as a toast asking the user to
                            // log out and in again.
                            try {
                                // The target activity is resolved from the saved reports name. For
                                // example, "EventViewerListActivity" becomes
                                // "com.evlato.gt.Activities.EventViewerListActivity".
                                String className = ".Activities." + object.getReports();
                                Intent go = new Intent();
                                go.setClassName("com.evlato.gt", "com.evlato.gt"+className);
                                // The list is stored in a static field before startActivity so the
                                // started activity can read it. Any reports value other than the
                                // EventViewerListActivity name puts the list on the Google
                                // variant.
                                if (object.getReports().equalsIgnoreCase(EventViewerListActivity.class.getSimpleName())) {
                                    EventViewerListActivity.eventInfoList = (ArrayList<EventInfo>) msg.obj;
                                } else {
                                    EventViewerListActivityGoogle.eventInfoList = (ArrayList<EventInfo>) msg.obj;
                                }
                                startActivity(go);
                            } catch (NullPointerException e) {
                                Toast.makeText(context, "A change has been made in the app. Please logout and login again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(context, "No data found in the search criteria", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;


            }
        }
    };

    /**
     * Empty public constructor, needed so the framework can recreate the fragment.
     */
    public EventViewerFragment() {
    }

    /**
     * A theme value of 0 picks the layout named dark and any other value the light one; both
     * layouts must contain every id looked up in getIds. The call order matters: listeners and
     * toolbar need the views from getIds, and initializations sets the context, object and process
     * fields that onClick and the handler use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            view = inflater.inflate(R.layout.report_layout_dark, container, false);

        }
        else {
            view = inflater.inflate(R.layout.report_layout_new_light, container, false);

        }
        getIds(view);
        handleListeners();
        setUpToolBar();
        initializations();
        return view;
    }

    /**
     * Applies the unselected backgrounds for the current theme, shows the vehicle name, loads the
     * stored maps settings and prepares the progress dialog. It must run after getIds because it
     * touches the bound views.
     */
    private void initializations() {
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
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

        } else {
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

        // The vehicle held by the application; its company id, web id and name feed the query and
        // each parsed event.
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        try {
            // The name is shown only when it is non-empty. A null vehicle or name throws here and
            // is caught, leaving the label as laid out.
            if  (vehiclename  != null &&  !myvehicleInfo.getVehicleName().equals("")){
                vehiclename .setText(myvehicleInfo.getVehicleName());
            }
        }   catch (Exception e) {
            e.printStackTrace();
        }
        // Kept for the toasts shown later from click and handler code.
        context = getActivity().getBaseContext();
        // Check User Type..
        if (GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
            vehiclename.setTextColor(getResources().getColor(R.color.color_darkgrey));
        }


        // Padding is applied after the backgrounds because setting a background drawable can
        // replace a view's padding with the drawable's own.
        ll24Hr.setPadding(40,40,40,40);
        llSevendays.setPadding(40,40,40,40);
        llOneMonth.setPadding(40,40,40,40);
        tvLocation.setPadding(0,25,0,25);
        tvLocality.setPadding(0,25,0,25);
        tvSite.setPadding(0,25,0,25);
        tvRouteDevAll.setPadding(0,25,0,25);
        tvRouteDevAssign.setPadding(0,25,0,25);
        tvNotReachable.setPadding(0,25,0,25);
        tvRestrictedRoute.setPadding(40,30,40,30);
        // Keeps the soft keyboard hidden when the screen opens, until a numeric field is tapped.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getActivity().setProgressBarIndeterminateVisibility(false);
        // Reads the JSON saved under "MyObject". With nothing saved the empty default makes Gson
        // return null, so object may be null from here on.
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("Maps", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPrefs.getString("MyObject", "");
        LogUtils.debug("VehicleList", "json ?" + json);
        object = gson.fromJson(json, MapsModel.class);
        LogUtils.debug("EventViewer", "Object ? " + object);
        // Not cancelable, so the screen stays blocked until the handler dismisses it.
        process = new ProgressDialog(getActivity());
        process.setCancelable(false);
        process.setIndeterminate(true);
        process.setMessage(downSpeed);
    }

    /**
     * The back arrow has two roles. On the custom date card it clears both picked dates and
     * returns to the preset card; otherwise it passes the press to the activity.
     */
    private void setUpToolBar() {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backtoolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown also checks the parents' visibility, so this tells which of the two
                // cards is on screen.
                if (!timeCard.isShown()) {
                    getActivity().onBackPressed();
                } else {
                    // With the dates cleared, view report refuses a custom range until both are
                    // picked again. The fmin and tmin strings keep their last values.
                    fromDate = null;
                    toDate = null;
                    firstCard.setVisibility(View.VISIBLE);
                    timeCard.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Routes every interactive view to onClick; the ids bound here must match the cases there.
     */
    private void handleListeners() {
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
     * Binds all views from the inflated layout, including the static date and time labels. The
     * stoppage and overspeed fields are limited to numeric input, and GetQueryString parses the
     * stoppage text as an int.
     */
    private void getIds(View view) {

        firstCard = (CardView) view.findViewById(R.id.cv_top);
        timeCard = (CardView) view.findViewById(R.id.cv_time);

        ll24Hr = (LinearLayout) view.findViewById(R.id.ll_24_hr);
        llSevendays = (LinearLayout) view.findViewById(R.id.ll_seven_days);
        llOneMonth = (LinearLayout) view.findViewById(R.id.ll_one_month);
        llCustom = (LinearLayout) view.findViewById(R.id.ll_custom);
        llFromDate = (LinearLayout) view.findViewById(R.id.ll_from_date);
        llToDate = (LinearLayout) view.findViewById(R.id.ll_to_date);
        etStoppage = (EditText) view.findViewById(R.id.et_stoppage);
        etOverspeed = (EditText) view.findViewById(R.id.et_overspeed);
        etOverspeed.setInputType(InputType.TYPE_CLASS_NUMBER);
        etStoppage.setInputType(InputType.TYPE_CLASS_NUMBER);
        tvFromDateMonthe = (TextView) view.findViewById(R.id.tv_from_date_monthe);
        tvFromYear = (TextView) view.findViewById(R.id.tv_from_year);
        tvFromHr = (TextView) view.findViewById(R.id.tv_from_hr);
        tvFromMin = (TextView) view.findViewById(R.id.tv_from_min);
        tvToDateMonth = (TextView) view.findViewById(R.id.tv_to_date_month);
        tvToYear = (TextView) view.findViewById(R.id.tv_to_year);
        tvToHr = (TextView) view.findViewById(R.id.tv_to_hr);
        tvToMin = (TextView) view.findViewById(R.id.tv_to_min);

        tvLocation = (TextView) view.findViewById(R.id.tv_location);
        tvLocality = (TextView) view.findViewById(R.id.tv_locality);
        tvSite = (TextView) view.findViewById(R.id.site);
        tvRouteDevAll = (TextView) view.findViewById(R.id.tv_route_dev_all);
        tvRouteDevAssign = (TextView) view.findViewById(R.id.tv_route_dev_assign);
        tvNotReachable = (TextView) view.findViewById(R.id.tv_not_reachable);
        tvRestrictedRoute = (TextView) view.findViewById(R.id.tv_restricted_route);
        tvViewReport = (TextView) view.findViewById(R.id.tv_view_report);
        vehiclename = (TextView) view.findViewById(R.id.vehicle_name);
    }

    /**
     * Handles three kinds of taps. The period presets act as a radio group that can also be
     * cleared, custom switches to the date card, and the event-type tiles toggle independently.
     * Backgrounds depend on the theme value, so each branch sets both the selected and the
     * unselected look.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_24_hr:
                // Selecting 24 hours highlights it and resets the other two presets. Tapping it
                // again only clears it, leaving no preset, so the custom range applies.
                if (!is24Hr) {

                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    } else
                    {
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_innser_gray_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                    is24Hr = true;
                    isSevenDay = false;
                    isOneMonth = false;
                } else {
                    is24Hr = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    }   else {
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                }
                ll24Hr.setPadding(40,40,40,40);
                llSevendays.setPadding(40,40,40,40);
                llOneMonth.setPadding(40,40,40,40);
                break;

            case R.id.ll_seven_days:
                // Same radio-group behaviour as the 24-hour tile, for the seven-day preset.
                if (!isSevenDay) {
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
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
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    } else {
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                }
                ll24Hr.setPadding(40,40,40,40);
                llSevendays.setPadding(40,40,40,40);
                llOneMonth.setPadding(40,40,40,40);
                break;

            case R.id.ll_one_month:
                // Same radio-group behaviour again, for the month preset.
                if (!isOneMonth) {
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    }else {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_innser_gray_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                    isOneMonth = true;
                    is24Hr = false;
                    isSevenDay = false;
                } else {
                    isOneMonth = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    }
                    else {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                }
                ll24Hr.setPadding(40,40,40,40);
                llSevendays.setPadding(40,40,40,40);
                llOneMonth.setPadding(40,40,40,40);
                break;
            // Clears all presets so the report falls back to the custom dates, then swaps the
            // preset card for the date card.
            case R.id.ll_custom:
                if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                    llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                }
                else
                {
                    llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                }
                isOneMonth = false;
                is24Hr = false;
                isSevenDay = false;
                ll24Hr.setPadding(40, 40, 40, 40);
                llSevendays.setPadding(40, 40, 40, 40);
                llOneMonth.setPadding(40, 40, 40, 40);
                firstCard.setVisibility(View.GONE);
                timeCard.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_from_date:
                showDatePickerFrom();
                break;
            case R.id.ll_to_date:
                showDatePickerTo();
                break;
            // Each event-type tile toggles between the selected card look with white text and the
            // theme's unselected look. The boolean decides whether GetQueryString adds this tile's
            // parameter.
            case R.id.tv_location:
                if (!isLocation) {
                    tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isLocation = true;
                    tvLocation.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isLocation = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                        tvLocation.setTextColor(getResources().getColor(R.color.white));
                        tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvLocation.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvLocation.setPadding(0,25,0,25);
                break;
            case R.id.tv_locality:
                if (!isLocality) {
                    tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isLocality = true;
                    tvLocality.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isLocality = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                        tvLocality.setTextColor(getResources().getColor(R.color.white));
                        tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvLocality.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvLocality.setPadding(0,25,0,25);
                break;
            case R.id.site:
                if (!isSite) {
                    tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isSite = true;
                    tvSite.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isSite = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                        tvSite.setTextColor(getResources().getColor(R.color.white));
                        tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvSite.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvSite.setPadding(0,25,0,25);
                break;
            case R.id.tv_route_dev_all:
                if (!isRouteDevAll) {
                    tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isRouteDevAll = true;
                    tvRouteDevAll.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isRouteDevAll = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                        tvRouteDevAll.setTextColor(getResources().getColor(R.color.white));
                        tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvRouteDevAll.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvRouteDevAll.setPadding(0,25,0,25);
                break;
            case R.id.tv_route_dev_assign:
                if (!isRouteDevAssign) {
                    tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isRouteDevAssign = true;
                    tvRouteDevAssign.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isRouteDevAssign = false;
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                        tvRouteDevAssign.setTextColor(getResources().getColor(R.color.white));
                        tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvRouteDevAssign.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                }
                tvRouteDevAssign.setPadding(0,25,0,25);
                break;
            case R.id.tv_not_reachable:
                if (!isNotReachable) {
                    tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isNotReachable = true;
                    tvNotReachable.setTextColor(getResources().getColor(R.color.white));
                } else {
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                        tvNotReachable.setTextColor(getResources().getColor(R.color.white));
                        tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvNotReachable.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                    isNotReachable = false;
                }
                tvNotReachable.setPadding(0,25,0,25);
                break;
            case R.id.tv_restricted_route:
                if (!isRestrictedRoute) {
                    tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isRestrictedRoute = true;
                    tvRestrictedRoute.setTextColor(getResources().getColor(R.color.white));
                } else {
                    if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                        tvRestrictedRoute.setTextColor(getResources().getColor(R.color.white));
                        tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvRestrictedRoute.setTextColor(getResources().getColor(R.color.grayfilter));
                        tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                    }
                    isRestrictedRoute = false;
                }
                tvRestrictedRoute.setPadding(50,30,50,30);
                break;
            // An active preset sends the request at once. Without one, both custom dates are
            // required, and the checks report which date is missing. Times are not checked because
            // fmin and tmin always hold a value.
            case R.id.tv_view_report:
                if (is24Hr) {
                    GetEventDataProcess();
                } else if (isSevenDay) {
                    GetEventDataProcess();
                } else if (isOneMonth) {
                    GetEventDataProcess();
                } else {
                    if (toDate != null && fromDate != null) {
                        GetEventDataProcess();
                    } else if (toDate == null && fromDate == null) {
                        Toast.makeText(context, "Please enter valid From Date and To Date", Toast.LENGTH_SHORT).show();
                    } else if (toDate == null) {
                        Toast.makeText(context, "Please enter valid To Date", Toast.LENGTH_SHORT).show();
                    } else if (fromDate == null) {
                        Toast.makeText(context, "Please enter valid From Date", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Both date fields share StartDatePicker. The static selectionType set here, 2 for the to
     * date, tells onDateSet which date and labels to fill.
     */
    private void showDatePickerTo() {
        HideTheKeyboard();
        selectionType = 2;
        DialogFragment newFragment = new StartDatePicker();
        newFragment.show(getActivity().getFragmentManager(), "end_date_picker");
    }

    private void showDatePickerFrom() {
        HideTheKeyboard();
        selectionType = 1;
        DialogFragment newFragment = new StartDatePicker();
        newFragment.show(getActivity().getFragmentManager(), "start_date_picker");
    }

    /**
     * Today formatted as dd/MM/yyyy, used as the to date for every preset.
     */
    private String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        return currentDateandTime;
    }

    /**
     * Adds days to today, so a negative count goes back: -7 on the 10th of a month gives the 3rd.
     * The result uses the same dd/MM/yyyy format.
     */
    private String getYesterdayDateString(int days) {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Builds the query from the vehicle's company and web ids, the period, optional thresholds,
     * the toggled event flags, the vehicle name and the timezone offset. Presets use the current
     * time at both ends: at 9:05 with seven days chosen it yields fdate seven days back, fmin=9:5,
     * tdate today and tmin=9:5.
     */
    public String GetQueryString() {
        StringBuilder strings = new StringBuilder();
        strings.append("cid=");
        strings.append(myvehicleInfo.getCompanyId());
        strings.append("&");
        strings.append("vehicleid=");
        strings.append(myvehicleInfo.getVehicleWebID());

        // This local Calendar shadows the static field c, so the shared date-picker defaults are
        // left untouched.
        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        // Hours and minutes are not zero-padded, so 9:05 becomes "9:5".
        fminOne = hours + ":" + minutes;


        if (is24Hr) {
            strings.append("&");
            strings.append("fdate=");
            strings.append(getYesterdayDateString(-1));
            strings.append("&fmin="+fminOne);
            strings.append("&");
            strings.append("tdate=");
            strings.append(getCurrentDate());
            strings.append("&tmin="+fminOne);
        }
        else if (isSevenDay) {
            strings.append("&");
            strings.append("fdate=");
            strings.append(getYesterdayDateString(-7));
            strings.append("&fmin="+fminOne);
            strings.append("&");
            strings.append("tdate=");
            strings.append(getCurrentDate());
            strings.append("&tmin="+fminOne);
        }  else if (isOneMonth) {
            strings.append("&");
            strings.append("fdate=");
            strings.append(getYesterdayDateString(-14));
            strings.append("&fmin="+fminOne);
            strings.append("&");
            strings.append("tdate=");
            strings.append(getCurrentDate());
            strings.append("&tmin="+fminOne);
        }
        else {
            // Custom range: both dates must be non-null here, which the view report click checks
            // first, because date_to_str cannot format a null date.
            strings.append("&");
            strings.append("fdate=");
            strings.append(date_to_str(fromDate, "dd/MM/yyyy"));
            strings.append("&fmin="+fmin);
            strings.append("&");
            strings.append("tdate=");
            strings.append(date_to_str(toDate, "dd/MM/yyyy"));
            strings.append("&tmin="+tmin);
        }
        LogUtils.debug("strings", String.valueOf(strings));
        strings.append("&");
        // These two parameters are always sent with the same fixed values.
        strings.append("rtime="+10).append("&freq=" + 2);
        String sStoppage = etStoppage.getText().toString().trim();
        String sOverspeed = etOverspeed.getText().toString().trim();

        // A non-empty stoppage value is taken as minutes and sent in seconds, so 5 becomes
        // stoppage=300.
        if (!sStoppage.equals("")){
            strings.append("&");
            strings.append("cbstoppage=true");
            int mins= Integer.parseInt(sStoppage);
            int secs= mins*60;
            strings.append("&");
            strings.append("stoppage=" + (sStoppage.equals("") ? "600" : secs));
        }

        // Overspeed is sent exactly as typed, with no conversion.
        if (!sOverspeed.equals("")){
            strings.append("&");
            strings.append("cboverspeed=true");
            strings.append("&");
            strings.append("overspeed=" + (sOverspeed.equals("") ? "60" : sOverspeed));
        }

        // Location sends a second parameter with a fixed value alongside its flag.
        if (isLocation) {
            strings.append("&");
            strings.append("cbLocation=true");
            strings.append("&");
            strings.append("location=" + 4);
        }
        if (isLocality) {
            strings.append("&");
            strings.append("cblocality=true");
        }
        if (isSite) {
            strings.append("&");
            strings.append("cbsite=true");
        }
        if (isRouteDevAll) {
            strings.append("&");
            strings.append("cbrouteall=true");
        }
        if (isRouteDevAssign) {
            strings.append("&");
            strings.append("cbroutespc=true");
        }
        if (isNotReachable) {
            strings.append("&");
            strings.append("cbnotreach=true");
        }
        if (isRestrictedRoute) {
            strings.append("&");
            strings.append("cbrouterst=true");
        }
        // For example, the name "AB 12" becomes "AB@@12" and then "AB%40%4012", because Uri.encode
        // also escapes '@'.
        strings.append("&");
        strings.append("vehicle=");
        // Spaces in the vehicle name are sent as "@@", and the name is URL-encoded.
        strings.append(android.net.Uri.encode(myvehicleInfo.getVehicleName().replaceAll(" ", "@@")));

        strings.append("&");
        strings.append("tzone=");
        strings.append(Utility.getCurrentTimezoneOffset());
        return strings.toString();
    }


    /**
     * Shows the progress dialog and starts a new worker thread on each call. A failed download or
     * a JSONException still leads to a posted, possibly empty list, so the handler dismisses the
     * dialog.
     */
    public void GetEventDataProcess() {

        process.show();
        getActivity().setProgressBarIndeterminateVisibility(true);
        getEventListThread = new Thread() {
            public void run() {
                String mystring;
                ArrayList<EventInfo> lists = new ArrayList<EventInfo>();
                StringBuilder strings = new StringBuilder();
                InputStream is = null;

                try {
                    // The query is built on the worker thread, which is also where the threshold
                    // fields' text is read.
                    String queryString = GetQueryString().toString();

                    LogUtils.debug("query string", queryString);
                    // The request is a GET to the event endpoint under the shared base path, with
                    // the query string appended.
                    URL url = new URL(Gtropy.Url_Path+"axestrack/getevent/?" +queryString);
                    LogUtils.debug("query string", "url is >> "+url);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    is = conn.getInputStream();
                    LogUtils.debug("Url", url.toString());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    // Lines are joined with no separator, and the whole body is parsed as one JSON
                    // array below.
                    while ((line = reader.readLine()) != null) {
                        strings.append(line);
                    }
                    try {
                        reader.close();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mystring = strings.toString();

                    // An empty or non-array body throws JSONException, which is caught below and
                    // leaves lists empty.
                    JSONArray jArray = new JSONArray(mystring);

                    // the index is advanced by the ++i passed to EventInfo
                    for (int i = 0; i < jArray.length(); ) {
                        JSONObject json_data;
                        json_data = jArray.getJSONObject(i);
                        String dateTime = json_data.getString("DateTime");
                        String eventName = json_data.getString("Event");
                        String location = json_data.getString("NearestLocation");
                        String site = json_data.getString("NearestSite");
                        String duration = json_data.getString("Duration");
                        String remark = json_data.getString("Remark");
                        // LatLong holds latitude and longitude separated by a comma, so
                        // "12.5,77.1" gives lat "12.5" and lng "77.1".
                        String latLong = json_data.getString("LatLong");
                       String   lat = latLong.split(",")[0];
                        String      lng = latLong.split(",")[1];

                        // Ids therefore start at 1 in JSON order, and each event also carries the
                        // current vehicle's name and web id.
                        lists.add(new EventInfo(++i, dateTime, eventName, location, site, duration, remark,
                                lat,
                                lng, myvehicleInfo.getVehicleName(), myvehicleInfo.getVehicleWebID()));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.debug("Error", String.valueOf(e));
                }

                Message objMessage = new Message();
                // Reversing puts the last JSON entry first, while each entry keeps the id given in
                // parse order, so a three-item array arrives with ids 3, 2, 1.
                Collections.reverse(lists);
                objMessage.obj = lists;
                objMessage.arg1 = 1;
                handler.sendMessage(objMessage);


            }
        };
        getEventListThread.start();
    }


    /**
     * Locale.ENGLISH keeps month names in English for the "dd MMM" labels, such as "05 Mar",
     * whatever the device locale.
     */
    public static String date_to_str(Date date, String format) {
        SimpleDateFormat simple = new SimpleDateFormat(format, Locale.ENGLISH);
        return simple.format(date);

    }


    /**
     * The month is zero-based, as DatePicker passes it, and the time is midnight in the default
     * timezone.
     */
    public static Date mdy_to_date(int day, int month, int year) {
        GregorianCalendar gg = new GregorianCalendar(year, month, day);
        return gg.getTime();
    }


    /**
     * Static so the framework can recreate it, which means it reaches fragment state only through
     * static fields. It opens on the last picked day and, once a date is set, chains into the time
     * dialog for the same selection.
     */
    public static class StartDatePicker extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new DatePickerDialog(getActivity(),
                    this,
                    startYear,
                    startMonth,
                    startDay);
        }

        /**
         * Saves the picked day as the next default, stores it as the from or to date according to
         * selectionType, and shows it as "dd MMM" plus the year. Any other selectionType only
         * updates the defaults before the time dialog opens.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            startYear = year;
            startMonth = month;
            startDay = day;
            String curr_date_str;
            switch (selectionType) {
                case 1:
                    fromDate = mdy_to_date(day, month, year);
                    curr_date_str = date_to_str(fromDate, "dd MMM");
                    tvFromDateMonthe.setText(curr_date_str);
                    tvFromYear.setText(" " + startYear);
                    break;

                case 2:

                    toDate = mdy_to_date(day, month, year);
                    curr_date_str = date_to_str(toDate, "dd MMM");
                    tvToDateMonth.setText(curr_date_str);
                    tvToYear.setText(" " + startYear);

                    break;
            }
            // The selection type is copied into the time dialog so it knows which time to set.
            DialogFragment newFragment = new TimePickerFragment1().setselectiontype(selectionType);
            newFragment.show(getFragmentManager(), "time");
        }
    }

    /**
     * Time dialog opened after a date is picked. Its selectiontype, set through setselectiontype
     * before show, decides whether fmin or tmin is written.
     */
    public static class TimePickerFragment1 extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {


        private int selectiontype;


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    false);
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            LogUtils.debug("selectiontype", "" + selectiontype);

            switch (selectiontype) {
                case 1:
                    fmin = hourOfDay + ":" + minute;
                    LogUtils.debug("fmin = ", fmin);
                    tvFromHr.setText("" + hourOfDay);
                    if (minute < 10) {
                        tvFromMin.setText("0" + minute);
                    } else {
                        tvFromMin.setText("" + minute);
                    }

                    break;

                case 2:
                    tmin = hourOfDay + ":" + minute;
                    LogUtils.debug("tmin = ", tmin);
                    tvToHr.setText("" + hourOfDay);
                    if (minute < 10) {
                        tvToMin.setText("0" + minute);
                    } else {
                        tvToMin.setText("" + minute);
                    }

                    break;


            }
        }

        /**
         * Returns this so the call can be chained on construction, as onDateSet does.
         */
        public TimePickerFragment1 setselectiontype(int selectiontype) {
            this.selectiontype = selectiontype;
            return this;
        }
    }


    /**
     * Hides the soft keyboard from whichever view has focus so it does not stay over the date
     * dialog; with no focused view there is nothing to hide.
     */
    private void HideTheKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
