/*
 * Shows one month's top FASTag vehicles as a bar chart of their transaction sums, with details for
 * the selected vehicle, and gets the data either from the server or from a cached copy in a Room
 * database. When the view is created, the stored time of the last fetch picks the path. If that
 * time is missing, empty, from another day or more than 60 minutes old, both cache tables are
 * cleared and apicall requests the current month; otherwise setchart1 redraws from the tables.
 * apicall hands the response to jsonparsing, which fills datalist and tollPlazaDatalist, draws the
 * chart, saves both lists and records the fetch time. Picking a month in the dialog clears the
 * tables and runs the same fetch for that month, and the host activity, which must be a
 * FASTagDashboardActivity implementing DatabaseUpdated, is told when a parse completes or the
 * cache is read.
 */
package com.evlato.gt.fastagModule.fastagFragmentClasses;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.anychart.AnyChartView;
import com.anychart.charts.Cartesian;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.fastagModule.fastagDashdoardClasses.FASTagDashboardActivity;
import com.evlato.gt.fastagModule.fastagModelClasses.Toll_Plazas_Model;
import com.evlato.gt.fastagModule.fastagModelClasses.TopTenTransactingVehicleModel;
import com.evlato.gt.fastagModule.fastagModelClasses.VehicleListFastTagModel;
import com.evlato.gt.fastagModule.moduleInterface.DatabaseUpdated;
import com.evlato.gt.fastagModule.roomDatabase.BusinessEntityCruchDatabase;
import com.evlato.gt.viewmodel.VehicalViewModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Refreshpage, but its refreshpage method does nothing, so the chart changes only
 * through the view-creation path or a month picked in the dialog.
 */
public class TopTenTransactingVehicleFragment extends Fragment implements Refreshpage
{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys that newInstance writes into the fragment's Bundle.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Room database instance holding the cached vehicle and toll plaza rows; it is first set in
     * onViewCreated, so nothing may touch it before the view exists.
     */
    private BusinessEntityCruchDatabase db;

    /**
     * Current month formatted as "MMM-yyyy" by getcurrentMonthAndYear, shown in monthAndYeartv
     * when a fresh fetch starts.
     */
    private String currentdatestring;
    private String mParam1;
    private String mParam2;

    private AnyChartView anyChartView;
    private Cartesian cartesian;

    private TextView vehiclename, highestTransactions, lowestTransactions, lasstClosedToll, monthAndYeartv,noDatafound;
    private TextView monthlable;

    private RelativeLayout relativeLayout;
    private KProgressHUD progressBar;
    /**
     * Request parameters for the API: month is always zero-padded to two digits (3 becomes "03")
     * and year is the plain calendar year; both are overwritten by getcurrentMonthAndYear and
     * updatechart.
     */
    private String year = "";
    private String month = "";

    private BarChart chart;
    /**
     * The chart's single bar dataset; setchart1 either reuses the one already in the chart or
     * creates a new one.
     */
    private BarDataSet set0;


    /**
     * Rows parsed from the latest response: at most 6 toll plazas and at most 5 vehicles, in
     * response order.
     */
    private ArrayList<Toll_Plazas_Model> tollPlazaDatalist = new ArrayList<>();
    private ArrayList<TopTenTransactingVehicleModel> datalist = new ArrayList<>();

    /**
     * Both lists share the bar index: vehiclelists holds x-axis labels cut to 9 characters when a
     * name is longer than 10, and vehiclelists_ holds the full names that a tapped bar is matched
     * back to.
     */
    private List<String> vehiclelists = new ArrayList<>();
    private List<String> vehiclelists_ = new ArrayList<>();

    /**
     * Vehicle list taken from the host activity in onCreateView; getLastCrossedToll searches it
     * for each vehicle's last transaction message.
     */
    public ArrayList<VehicleListFastTagModel> fastTagVehicleList = new ArrayList<>();
    private TextView transactinos;


    /**
     * The host activity cast in onAttach; it is notified with "updated" after a parse completes or
     * the cache is read.
     */
    private DatabaseUpdated databaseUpdatedListener;


    public TopTenTransactingVehicleFragment() {
        // Required empty public constructor
    }

    /**
     * The cast fails fast if the host does not implement DatabaseUpdated, so every later call on
     * the listener can assume it is present.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            databaseUpdatedListener = (DatabaseUpdated) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Database Updated");
        }
    }

    /**
     * Stores both strings under ARG_PARAM1 and ARG_PARAM2 so that they survive fragment
     * re-creation through the arguments Bundle.
     */
    public static TopTenTransactingVehicleFragment newInstance(String param1, String param2) {
        TopTenTransactingVehicleFragment fragment = new TopTenTransactingVehicleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set to 1 by updatechart once the user has picked a month.
     */
    int update = 0;

    /**
     * Copies the vehicle list from the host before inflating, which makes the host's type a
     * precondition; theme value 0 selects the dark layout and any other value selects the light
     * one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fastTagVehicleList = ((FASTagDashboardActivity) getActivity()).getAllVehicelList();
        if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
            return inflater.inflate(R.layout.fragment_top_ten_transacting_vehicle_dark, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_top_ten_transacting_vehicle, container, false);
        }


    }


    /**
     * Finds the first vehicle whose name matches vehicle_number, ignoring case and surrounding
     * spaces, and cuts the toll name out of its recent transaction message. The text starts two
     * characters after the "a" of the first "at" and ends before the first "(". For "Paid at Alpha
     * Plaza (x)", the first cut gives "t Alpha Plaza (x)" and the second gives "Alpha Plaza ". A
     * missing "(", a null message or no matching vehicle all end in "None".
     */
    public String getLastCrossedToll(String vehicle_number) {

        try {
            ArrayList<String> lastTollNameFromVehicleName = new ArrayList<>();
            lastTollNameFromVehicleName.clear();

            ArrayList<VehicleListFastTagModel> list = fastTagVehicleList;

            for (int i = 0; i < list.size(); i++) {
                String vehicle_name = list.get(i).getVehicle_name();
                if (vehicle_number.trim().equalsIgnoreCase(vehicle_name.trim())) {
                    String recentTxnMsg = list.get(i).getRecentTxnMsg();
                    Log.e("lasttoll", recentTxnMsg);
                    String trimm = recentTxnMsg.substring(recentTxnMsg.indexOf("at") + 1);
                    String ff = trimm.substring(2, trimm.indexOf("("));
                    Log.e("lasttoll", ff);
                    return ff;

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "None";
    }


    /**
     * Order matters here: the views must be bound and month, year and currentdatestring computed
     * before any branch uses them, and progressBar must exist before apicall shows it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        db=BusinessEntityCruchDatabase.getDbInstance(getContext());
        initialize(view);
        // A ParseException from getcurrentMonthAndYear is only logged, so month and year keep
        // whatever they held before.
        try {
            getcurrentMonthAndYear();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        progressBar = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Data Fetching..")
                .setCancellable(false);

        // With no stored fetch time, the else branch always fetches; with one,
        // isLastApiHitTimeMoreThan decides. If the stored time cannot be parsed, the
        // ParseException skips both branches and nothing is fetched or drawn.
        try {
            if (GtropyLocationApplication.getBusinessEntityCruch(getContext()) != null &&
                    !GtropyLocationApplication.getBusinessEntityCruch(getContext()).equalsIgnoreCase("")) {
                // Stale cache: both tables are emptied before the current month is requested, so a
                // failed response does not leave old rows behind.
                if(isLastApiHitTimeMoreThan())
                {
                    db=BusinessEntityCruchDatabase.getDbInstance(getContext());
                    db.dao().deleteTransactingTable();
                    db.dao().deleteTollPlazasTable();
                    monthAndYeartv.setText(currentdatestring);
                    GtropyLocationApplication.setLastSelctedMonth(currentdatestring,getContext());
                    GtropyLocationApplication.setLastInteerMonth(month,getContext());

                    apicall();

                }
                else {
                    LogUtils.debug("currenttime2","no api hit");
                    // setchart1 sets monthlable to the current month through setDataInUI, and the
                    // next two lines then replace both labels with the month the user last chose,
                    // so these lines must stay after it.
                    setchart1("local_db");
                    monthAndYeartv.setText(GtropyLocationApplication.getLastSelctedMonth(getContext()));
                    monthlable.setText(GtropyLocationApplication.getLastInteerMonth(getContext()));
                }

            } else {
                db=BusinessEntityCruchDatabase.getDbInstance(getContext());
                db.dao().deleteTransactingTable();
                db.dao().deleteTollPlazasTable();
                monthAndYeartv.setText(currentdatestring);
                GtropyLocationApplication.setLastSelctedMonth(currentdatestring,getContext());
                GtropyLocationApplication.setLastInteerMonth(month,getContext());

                apicall();


            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        monthAndYeartv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                opendialog();
            }
        });


    }

    /**
     * The picker opens on today's date and only lets the user choose month and year.
     */
    private void opendialog()
    {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datepicker = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,
                datePickerListener, year, month, day) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // hide the day field so only month and year can be picked
                int date_picker_day = getResources().getIdentifier("day", "id", "android");
                View date_picker_day_layout = this.getDatePicker().findViewById(date_picker_day);
                date_picker_day_layout.setVisibility(View.GONE);
            }
        };

        datepicker.setTitle(getString(R.string.text_select_month));
        // Months later than the current date cannot be chosen.
        datepicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        try {
            // On API 26 and above, the earliest allowed date is the local time two months ago read
            // as UTC; older devices get no lower bound.
            if (Build.VERSION.SDK_INT >=    android.os.Build.VERSION_CODES.O) {
                long now = LocalDateTime.now()
                        .minusMonths(2)
                        .atOffset(ZoneOffset.UTC)
                        .toInstant()
                        .toEpochMilli();
                datepicker.getDatePicker().setMinDate(now);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        datepicker.show();

    }

    /**
     * Receives the picked date, saves its "MMM-yyyy"-style label through utils, then fetches that
     * month.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedyear, int selectedMonth, int selectedDay)
        {
            // DatePicker months are zero-based, so index 2 becomes month 3 before the string and
            // the API call use it.
            selectedMonth+=1;
            monthAndYeartv.setText(utils.convertMonthYearFormate(selectedyear+"-"+selectedMonth+"-"+selectedDay));
            GtropyLocationApplication.setLastSelctedMonth(utils.convertMonthYearFormate(selectedyear+"-"+selectedMonth+"-"+selectedDay),
                    getContext());
            updatechart(selectedMonth,selectedyear);


        }
    };

    /**
     * Clears both cache tables so they hold nothing from the earlier month, stores the padded
     * month as the last chosen one, and fetches the new month. For example, selectedMonth 3 is
     * sent as "03".
     */
    private void updatechart(int selectedMonth,int selectedyear) {
        db=BusinessEntityCruchDatabase.getDbInstance(getContext());
        db.dao().deleteTransactingTable();
        db.dao().deleteTollPlazasTable();
        update=1;
        month = new DecimalFormat("00").format(selectedMonth);
        year = String.valueOf(selectedyear);
        GtropyLocationApplication.setLastInteerMonth(String.valueOf(month),getContext());
        // The second pair of deletes returns how many rows were removed; because the tables were
        // just cleared, these counts are normally zero.
        int value=db.dao().deleteTollPlazasTable();
        int v1=db.dao().deleteTransactingTable();
        Log.e("DELE",String.valueOf(value)+"---"+String.valueOf(v1));
        apicall();






    }


    /*View Initialization*/
    private void initialize(View view)
    {
        monthlable = view.findViewById(R.id.monthtag);
        vehiclename = view.findViewById(R.id.transaction_vehiclename);
        highestTransactions = view.findViewById(R.id.transaction_highest);
        lasstClosedToll = view.findViewById(R.id.transaction_last_closed_toll);
        lowestTransactions = view.findViewById(R.id.transaction_lowest);
        monthAndYeartv = view.findViewById(R.id.month_year);
        relativeLayout = view.findViewById(R.id.relative_layout);
        noDatafound=view.findViewById(R.id.no_data_found1);
        chart = (BarChart) view.findViewById(R.id.barchartview);


    }

    /**
     * Returns true when the stored fetch time is on a different calendar day from now, or on the
     * same day but more than 60 minutes earlier. For example, a stored time of 10:00 today gives
     * true at 11:30 (90 minutes) and false at 10:45 (45 minutes). The stored string must follow
     * "dd-MM-yyyy HH:mm:ss", which is the format jsonparsing writes.
     */
    private boolean isLastApiHitTimeMoreThan() throws ParseException {
        Date systemtime = Calendar.getInstance().getTime();
        String lastapitimestamp = GtropyLocationApplication.getBusinessEntityCruch(getContext());
        Date lastapiHit = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(lastapitimestamp);
        // Minutes elapsed since the stored hit time. More than 60 means the method returns true.
        long totalMinutes = (systemtime.getTime() - lastapiHit.getTime()) / DateUtils.MINUTE_IN_MILLIS;


        // This is true when the stored hit time does not fall on today's date.
        boolean isLastHitNotToday = !new SimpleDateFormat("dd-MM-yyyy").format(lastapiHit).equals(new SimpleDateFormat("dd-MM-yyyy").format(systemtime));
        if (isLastHitNotToday) {
            return true;
        } else {
            if (totalMinutes > 60) {
                return true;
            }
        }
        return false;
    }


    /**
     * Calendar.MONTH is zero-based, so an index of 2 becomes 3, which is padded to "03"; the
     * string "03-" plus year is parsed and re-formatted as "MMM-yyyy" in the default locale to
     * make currentdatestring.
     */
    private void getcurrentMonthAndYear() throws ParseException {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        double doubleValue = month + 1;
        this.month = new DecimalFormat("00").format(doubleValue);
        this.year= String.valueOf(year);
        String Date= String.valueOf(this.month)+"-"+this.year;
        Date date1=new SimpleDateFormat("MM-yyyy").parse(Date);
        currentdatestring=new SimpleDateFormat("MMM-yyyy").format(date1);
        LogUtils.debug("months", String.valueOf(month + 1));
    }


    /**
     * Api Call for Top Ten Transacting Vehicle
     **/
    public void apicall()
    {
        // The progress dialog stays up until jsonparsing or the error path below dismisses it.
        progressBar.setCancellable(false);
        progressBar.show();

        // The view model is scoped to this fragment, and the request uses the current values of
        // month and year, so callers must set those first.
        VehicalViewModel mViewModel = new ViewModelProvider(this).get(VehicalViewModel.class);
        final LiveData<JsonObject> crushData = mViewModel.getBusinessEntityCrush(getActivity(),
                Utility.getBusinessEntityID(getActivity()), year, month);
        // Observes with the view's lifecycle, so no callback arrives after the view is destroyed.
        // A null emission is ignored and the dialog stays up, while the first non-null one removes
        // this observer so that each apicall parses exactly one response.
        crushData.observe(getViewLifecycleOwner(), new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject businesEntityCruch) {
                if (businesEntityCruch != null) {
                    crushData.removeObserver(this);
                    try {
                        jsonparsing(businesEntityCruch);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        noDatafound.setVisibility(View.VISIBLE);
                        relativeLayout.setVisibility(View.GONE);
                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                    }
                }

            }
        });

    }

    /**
     * Converts the Gson object to org.json through its text form and then takes one of three
     * paths: an "err" key, a "success" object containing both "fast_tag" and "toll_plazas", or a
     * success object missing either key. Both failure paths empty the tables and clear the stored
     * fetch time, so the next view creation fetches again. All three paths end by notifying the
     * listener.
     */
    private void jsonparsing(JsonObject jsonObject) throws JSONException
    {

        JSONObject responseObject = new JSONObject(jsonObject.toString());
        if(responseObject.has("err")) {
            noDatafound.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            if(progressBar.isShowing()) {
                progressBar.dismiss();
            }
            db.dao().deleteTollPlazasTable();
            db.dao().deleteTransactingTable();
            GtropyLocationApplication.setBusinessEntityCruch(null,getContext());

        }
        else {
            noDatafound.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);

            JSONObject successobject = responseObject.getJSONObject("success");

            // Each fast_tag element is an object whose keys are vehicle names mapped to {count,
            // sum}; only the first 5 elements are read. For example, a length of 8 gives 5, a
            // length of 3 gives 3 and a length of 0 gives 0.
            int topvehicleLoopIterat = 5;
            datalist.clear();
            tollPlazaDatalist.clear();

            if (successobject.has("fast_tag") && successobject.has("toll_plazas")) {
                //Fast Tag Details
                JSONArray fastTagArrya = successobject.getJSONArray("fast_tag");
                if (fastTagArrya.length() > 5 && fastTagArrya.length() != 0) {
                    topvehicleLoopIterat = 5;
                } else if (fastTagArrya.length() <= 5 && fastTagArrya.length() != 0) {
                    topvehicleLoopIterat = fastTagArrya.length();
                } else {
                    topvehicleLoopIterat = 0;
                }
                LogUtils.debug("fast_tag", fastTagArrya.toString());

                for (int i = 0; i < topvehicleLoopIterat; i++) {
                    JSONObject vehicleObject = fastTagArrya.getJSONObject(i);
                    Iterator<String> keys = vehicleObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every key inside one element becomes its own row, so one element can add
                        // more than one vehicle; a missing count or sum throws out to apicall's
                        // handler.
                        JSONObject value = vehicleObject.getJSONObject(key);
                        double count = value.getDouble("count");
                        double sum = value.getDouble("sum");
                        LogUtils.debug("Cruch", key + "--" + count + "--" + sum);
                        datalist.add(new TopTenTransactingVehicleModel(key,
                                count, sum));
                    }

                }

                //Toll Plazas
                JSONArray tollPlazaArray = successobject.getJSONArray("toll_plazas");
                LogUtils.debug("toll_plazas", tollPlazaArray.toString());
                // At most 6 toll plaza elements are read: a length of 9 gives 6, a length of 4
                // gives 4 and a length of 0 gives 0.
                if (tollPlazaArray.length() > 5 && tollPlazaArray.length() != 0) {
                    topvehicleLoopIterat = 6;
                } else if (tollPlazaArray.length() <= 6 && tollPlazaArray.length() != 0) {
                    topvehicleLoopIterat = tollPlazaArray.length();
                } else {
                    topvehicleLoopIterat = 0;
                }
                for (int i = 0; i < topvehicleLoopIterat; i++) {
                    JSONObject vehicleObject = tollPlazaArray.getJSONObject(i);
                    Iterator<String> keys = vehicleObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject value = vehicleObject.getJSONObject(key);
                        // A plaza whose value lacks count, sum, or both "average" and "mean" is
                        // skipped alone, and the loop goes on with the next key.
                        try {
                            double count = value.getDouble("count");
                            double sum = value.getDouble("sum");
                            double average = value.has("average") ? value.getDouble("average") : value.getDouble("mean");

                            LogUtils.debug("Cruch", key + "--" + count + "--" + sum + "--" + average);
                            tollPlazaDatalist.add(new Toll_Plazas_Model(
                                    key,
                                    count,
                                    sum,
                                    average));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                // The chart is drawn from the in-memory lists before they are saved. The fetch
                // time is then written in the format that isLastApiHitTimeMoreThan parses, which
                // starts the 60-minute cache window.
                setchart1("live");
                saveInDatabase(datalist, tollPlazaDatalist);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
                GtropyLocationApplication.setBusinessEntityCruch(sdf.format(new Date()),getContext());
                LogUtils.debug("currenttime0", sdf.format(new Date()));
                if(progressBar.isShowing()) {
                    progressBar.dismiss();
                }

            } else {
                // A success object missing either array counts as no data: the chart area is
                // hidden and an alert says so.
                noDatafound.setVisibility(View.VISIBLE);
                noDatafound.setText("No data available");
                relativeLayout.setVisibility(View.GONE);
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity());
                customAlertDialog.show();
                customAlertDialog.setText("No data available");
                if(progressBar.isShowing()) {
                    progressBar.dismiss();
                }
                db.dao().deleteTollPlazasTable();
                db.dao().deleteTransactingTable();
                GtropyLocationApplication.setBusinessEntityCruch(null,getContext());


            }
        }
        databaseUpdatedListener.onDatabaseUpdated("updated");
    }

    /*Bar Chart Data Set*/
    private void setchart1(String status)
    {
        ArrayList<TopTenTransactingVehicleModel> finalAlldataVehicleTransactions = new ArrayList<>();
        ArrayList<Toll_Plazas_Model> finalAlltollPlazaVehicleTransactions = new ArrayList<>();
        finalAlldataVehicleTransactions.clear();
        finalAlltollPlazaVehicleTransactions.clear();
        if (status.equalsIgnoreCase("live")==true) {
            finalAlldataVehicleTransactions = datalist;
            finalAlltollPlazaVehicleTransactions = tollPlazaDatalist;
        }
        else {
            finalAlldataVehicleTransactions = (ArrayList<TopTenTransactingVehicleModel>) db.dao().getAllTopTransactingVehicle();
            finalAlltollPlazaVehicleTransactions = (ArrayList<Toll_Plazas_Model>) db.dao().getAllTopTenTollPlazas();
            databaseUpdatedListener.onDatabaseUpdated("updated");
        }
        // The detail text is filled only when both vehicles and toll plazas are present; otherwise
        // it keeps its previous content.
        if (finalAlldataVehicleTransactions != null && finalAlltollPlazaVehicleTransactions!=null)
        {
            if (finalAlldataVehicleTransactions.size() > 0 && finalAlltollPlazaVehicleTransactions.size()>0) {
                setDataInUI(finalAlldataVehicleTransactions);

            }
        }

        ArrayList<BarEntry> values = new ArrayList<>();
        vehiclelists.clear();
        vehiclelists_.clear();
        // If the vehicle list is null or a row cannot be read, the chart falls back to a single
        // zero bar at x 0.
        try {
            for (int i = 0; i < finalAlldataVehicleTransactions.size(); i++) {
                float val = Float.parseFloat(String.valueOf(finalAlldataVehicleTransactions.get(i).getSum()));
                values.add(new BarEntry(i, val));
                vehiclelists_.add(finalAlldataVehicleTransactions.get(i).getVehiclename());
                // A name longer than 10 characters is cut to its first 9, so a 12-character name
                // shows 9 characters and a 10-character name shows in full.
                if (finalAlldataVehicleTransactions.get(i).getVehiclename().length() > 10) {
                    vehiclelists.add(finalAlldataVehicleTransactions.get(i).getVehiclename().substring(0, 9));
                } else if (finalAlldataVehicleTransactions.get(i).getVehiclename().length() <= 10) {
                    vehiclelists.add(finalAlldataVehicleTransactions.get(i).getVehiclename());
                }

            }
        }
        catch(Exception e)
        {
            values.add(new BarEntry(0, 0));
        }






        // Clears any highlight from the previous data so that an old selection is not carried over
        // to bars that may now belong to other vehicles.
        chart.getOnTouchListener().setLastHighlighted(null);
        chart.highlightValues(null);
        final ArrayList<TopTenTransactingVehicleModel> selectedVehicleTransactions = finalAlldataVehicleTransactions;
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
        {
            @Override
            public void onValueSelected(Entry e, Highlight h)
            {
                // The bar's x value is the list index, so it looks up the full name in
                // vehiclelists_ rather than the truncated label.
                changeData(vehiclelists_.get((int) h.getX()),selectedVehicleTransactions);
            }
            @Override
            public void onNothingSelected() {
            }
        });

        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);

        chart.animateX(1500);
        chart.setDrawMarkers(true);
        chart.setPadding(10, 10, 10, 10);

        chart.setTouchEnabled(true);



        // set data
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {

            try {
                set0 = (BarDataSet) chart.getBarData().getDataSetByIndex(0);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try {
                set0.setValues(values);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            chart.getData().setBarWidth(0.4f);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.getBarData().notifyDataChanged();
            chart.notifyDataSetChanged();
        }
        else {
            // create a dataset and give it a type
            try {
                set0 = new BarDataSet(values, "");
            }
            catch (Exception e)
            {
                set0 = new BarDataSet(values, "");
            }


            set0.setDrawIcons(false);
            set0.setBarBorderWidth(1f);
            set0.setDrawValues(false);
            if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
                set0.setColor(Color.parseColor("#33CEFF"));
                set0.setValueTextColor(Color.parseColor("#FFFFFF"));
            } else {
                set0.setColor(Color.parseColor("#33CEFF"));
                set0.setValueTextColor(Color.parseColor("#000000"));
            }


        }

        // Granularity 1 with one label per vehicle keeps one label under each bar.
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1);
        xAxis.setLabelCount(vehiclelists.size());
        xAxis.setTextSize(7);


        final ArrayList<String> xLabel = new ArrayList<>();
        Set<String> hashSet = new HashSet<String>(vehiclelists);
        for (int i = 0; i < vehiclelists.size(); i++) {
            LogUtils.debug("vehiclename",vehiclelists.get(i).toString());
            xLabel.add(vehiclelists.get(i));
        }
        // Maps a bar index to its truncated label; any index outside the list shows "0".
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value)
            {
                try{

                    return xLabel.get((int) value);


                }
                catch (Exception e)
                {
                    return "0";
                }

            }
        });
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
            xAxis.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            xAxis.setTextColor(Color.parseColor("#000000"));


        }

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        leftAxis.setDrawGridLines(true);
        rightAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        rightAxis.setDrawAxisLine(false);
        // Sums on the left axis are abbreviated by LargeValueFormatterr.
        leftAxis.setValueFormatter(new LargeValueFormatterr());

        Description description = chart.getDescription();
        description.setEnabled(false);
        rightAxis.setDrawLabels(false);

        if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
            leftAxis.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            leftAxis.setTextColor(Color.parseColor("#000000"));

        }
        leftAxis.setDrawZeroLine(true);
        chart.setScaleEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        // below line is used for setting our form and enabling legend.
        legend.setForm(Legend.LegendForm.CIRCLE);
        // below line is used for setting form size of our legend.
        legend.setFormSize(9f);
        // below line is used for setting text size of our legend.
        legend.setTextSize(8f);

        // below line is use to set space between each item of our legend.
        legend.setXEntrySpace(8f);


        chart.getLegend().setWordWrapEnabled(true);
        // setting custom offset to our chart.
        chart.setExtraOffsets(5f, 2f, 1f, 7f);
        // This green fill is applied to the dataset in every case and replaces the theme color set
        // above.
        set0.setColor(Color.parseColor("#23AE31"));
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set0);
        BarData data = null;
        try {
            data = new BarData(dataSets);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            data.setValueTextSize(8f);
            data.setBarWidth(0.35f);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The width set last, 0.4, is the one the chart uses.
        data.setBarWidth(0.4f);

        if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
            chart.getLegend().setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            chart.getLegend().setTextColor(Color.parseColor("#000000"));

        }
        // Setting the data and invalidating is what makes the new bars and labels draw; both calls
        // must stay after the dataset and axes are configured.
        chart.setData(data);

        chart.invalidate();


    }

    /**
     * Shows details for the first row whose vehicle name matches s, ignoring case. If nothing
     * matches, pos stays 0 and the first row is shown.
     */
    private void changeData(String s,ArrayList<TopTenTransactingVehicleModel> finalAlldataVehicleTransactions) {
        int pos=0;
        for(int i=0;i<finalAlldataVehicleTransactions.size();i++)
        {
            if(s.equalsIgnoreCase(finalAlldataVehicleTransactions.get(i).getVehiclename()))
            {
                pos=i;
                break;

            }
        }
        vehiclename.setText(finalAlldataVehicleTransactions.get(pos).getVehiclename());
        // The sum is shown with a rupee sign after formatting by utils, and the count is cut to an
        // int, so 12.0 shows as "12".
        highestTransactions.setText("₹"+ utils.formatvalue(utils.doubleValueFormat(finalAlldataVehicleTransactions.get(pos).getSum())));
        lowestTransactions.setText(String.valueOf(finalAlldataVehicleTransactions.get(pos).getCount().intValue()));
        lasstClosedToll.setText(getLastCrossedToll(finalAlldataVehicleTransactions.get(pos).getVehiclename()));


    }


    /*Show the first vehicle's details*/
    private void setDataInUI(ArrayList<TopTenTransactingVehicleModel> finalAlldataVehicleTransactions) {

        // Fills the detail text from row 0, the first vehicle in response order, and sets
        // monthlable to the two-digit month field.
        monthlable.setText(month);
        vehiclename.setText(finalAlldataVehicleTransactions.get(0).getVehiclename());
        highestTransactions.setText("₹"+utils.formatvalue(utils.doubleValueFormat(finalAlldataVehicleTransactions.get(0).getSum())));
        lowestTransactions.setText(String.valueOf(finalAlldataVehicleTransactions.get(0).getCount().intValue()));
        lasstClosedToll.setText(getLastCrossedToll(finalAlldataVehicleTransactions.get(0).getVehiclename()));




    }


    /*Save data in database*/
    private void saveInDatabase(ArrayList<TopTenTransactingVehicleModel> datalist,
                                ArrayList<Toll_Plazas_Model> tollPlazaDatalist) {


        // Replaces the cached copy: both tables are emptied while the database is open, and then
        // both lists are inserted, so the tables mirror the last successful parse.
        if (db.isOpen()) {
            db.dao().deleteTransactingTable();
            db.dao().deleteTollPlazasTable();
        }
        db.dao().insertAllTransactingVehicleList(datalist);
        db.dao().insertAllTollPlazasList(tollPlazaDatalist);

        LogUtils.debug("DatabaseInserted", "Data inserted successfully");


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }






    /**
     * Refresh requests from the Refreshpage contract are ignored here.
     */
    @Override
    public void refreshpage() {

    }




    public void hittripcount() {
    }


}
