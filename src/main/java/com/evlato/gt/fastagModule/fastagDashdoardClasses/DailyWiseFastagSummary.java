/*
 * Screen that lists per-vehicle, per-day toll figures for one month, with a month picker and a
 * vehicle-name search box. onCreate picks the themed layout and bar colours, builds the progress
 * dialog, sets the current month through currentMonth, then calls apiCallForDayWiseFastagSummary.
 * That order matters because the request reads startDate and endDate and shows progressBar. The
 * response is flattened into listOfVehicleName and listOfDailyWiseFastag, which
 * setRecyclerViewData and filter hand to a new DayWiseFastagSummaryAdapter. Picking a month reruns
 * currentMonth and then the request, and every text edit rebuilds the adapter from the name list
 * narrowed to matching vehicles.
 */
package com.evlato.gt.fastagModule.fastagDashdoardClasses;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.CreateJWT;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.apis.APIClient2;
import com.evlato.gt.apis.APInterface;
import com.evlato.gt.fastagModule.fastagAdapters.DayWiseFastagSummaryAdapter;
import com.evlato.gt.fastagModule.fastagModelClasses.DailyWiseFastagModel;
import com.evlato.gt.fastagModule.fastagModelClasses.VehicleNameAndTagIdModel;
import com.evlato.gt.viewmodel.VehicalViewModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyWiseFastagSummary extends AppCompatActivity {

    private VehicalViewModel vehicalViewModel;
    /**
     * Cleared on each 200 response and scanned by setRecyclerViewData; the parsing loop fills the
     * other two lists instead.
     */
    private ArrayList<DayWiseFastagSummaryModel.Success> daywiseFastagSummaryList = new ArrayList<>();
    private ProgressDialog progressBar;
    /**
     * The start and end fields are overwritten by currentMonth in onCreate before the first
     * request uses them.
     */
    private String startDate = "2022-02-01";
    private String endDate = "2022-02-22";
    private RecyclerView recyclervew_day_wise_fasta_summary;
    private ImageView backIv;
    /**
     * Month number parsed from the selected month string and passed to each adapter so it can
     * compare against today's month.
     */
    private int monthInteger = 0;
    private TextView month_change,noDataFound;
    /**
     * tagid and veh_nanme carry the most recent TagId and VehicleNo across key iterations, so each
     * date entry is tagged with whatever values were read before it, even values from the previous
     * JSON object.
     */
    private String tagid;
    private ArrayList<DailyWiseFastagModel> listOfDailyWiseFastag = new ArrayList<>();
    private String veh_nanme = null;
    private ArrayList<VehicleNameAndTagIdModel> listOfVehicleName = new ArrayList<>();
    /**
     * Holds the exact string last given to currentMonth, which also becomes the suffix of the date
     * sent when a day is opened.
     */
    private String selectedMonthYear="";
    EditText et_vehicleNo;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GtropyLocationApplication.getThemenew(DailyWiseFastagSummary.this) == 0) {
            setContentView(R.layout.activity_daily_wise_fastag_summary_dark);
        } else {
            setContentView(R.layout.activity_daily_wise_fastag_summary);
        }

        // The dark theme clears all system UI flags, which drops the light-status-bar styling, and
        // the light theme adds the light-status-bar and hide-navigation flags; the flag calls run
        // only on API 23 and above.
        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(DailyWiseFastagSummary.this, R.color.black2));
            getWindow().setStatusBarColor(ContextCompat.getColor(DailyWiseFastagSummary.this, R.color.black2));
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(DailyWiseFastagSummary.this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(DailyWiseFastagSummary.this, R.color.lightbluecolor));
        }

        recyclervew_day_wise_fasta_summary = findViewById(R.id.recycler_day_wise_summary);
        backIv = findViewById(R.id.back_iv);
        month_change = findViewById(R.id.month_change);
        noDataFound = findViewById(R.id.no_data_found);
        et_vehicleNo = findViewById(R.id.et_vehicleNo);
        // Typed letters are upper-cased as entered; filter lower-cases both sides anyway, so
        // matching does not depend on this.
        et_vehicleNo.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        // This must run before the first request because apiCallForDayWiseFastagSummary calls
        // progressBar.show().
        intiateDialog();

        currentMonth(utils.getCurrentMonthAndYear());
        apiCallForDayWiseFastagSummary();

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        month_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectMonthDialog();
            }
        });
        et_vehicleNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the box, rebuilds the list; an empty string
                // matches every vehicle name.
                filter(editable.toString());
            }
        });
    }

    /**
     * Keeps vehicles whose name contains the text, ignoring case. It passes the full day list with
     * the narrowed name list to a brand-new adapter and layout manager, so nothing is reused
     * between keystrokes.
     */
    void filter(String text) {
        ArrayList<VehicleNameAndTagIdModel> temp = new ArrayList();
        for (VehicleNameAndTagIdModel list : listOfVehicleName) {
            if (list.getVehicleName().toLowerCase().contains(text.toLowerCase())) {
                temp.add(list);
            }
        }

        DayWiseFastagSummaryAdapter adapter = new DayWiseFastagSummaryAdapter(getApplicationContext(), listOfDailyWiseFastag, temp, monthInteger, selectedMonthYear);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext());
        horizontalLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclervew_day_wise_fasta_summary.setLayoutManager(horizontalLayoutManager);
        recyclervew_day_wise_fasta_summary.setAdapter(adapter);
    }

    /**
     * Accepts the month string from utils.getCurrentMonthAndYear or from the picker, which builds
     * it as month number, hyphen, year. It updates the header label, the request date range,
     * monthInteger and selectedMonthYear together, so all four always describe the same month.
     */
    private void currentMonth(String month) {
        month_change.setText(utils.convert_mm_yyyy_To_MMM_yyyy_All_language(month));
        startDate = utils.getStartDateofMonth(month);
        endDate = utils.getEndDateofMonth(month);
        monthInteger = Integer.parseInt(utils.convert_mm_yyyy_To_MM(month));
        selectedMonthYear = month;
    }

    /**
     * Sets the process default locale and the application resources configuration to the user's
     * chosen language before building the picker, so month names follow that language; this change
     * persists after the dialog closes.
     */
    private void SelectMonthDialog() {
        Locale locale = new Locale(LocaleHelper.getLanguage(DailyWiseFastagSummary.this));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, null);
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(DailyWiseFastagSummary.this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // DatePicker months are zero-based, so month 0 becomes "1-" followed by the year;
                // the range is updated before the request that reads it.
                currentMonth(String.valueOf((month + 1) + "-" + year));
                apiCallForDayWiseFastagSummary();
            }
        },  y, m, d) {

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Hide the day column so only month and year can be picked
                getDatePicker().findViewById(getResources()
                        .getIdentifier("day", "id", "android"))
                        .setVisibility(View.GONE);
            }
        };

        dialog.setTitle(getString(R.string.text_select_month));
        // The maximum date stops future months from being chosen; on API 26 and above the minimum
        // is three months back.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The local wall-clock time is read as if it were UTC, so the minimum boundary can
                // shift by the device's offset from UTC.
                long threeMonth = LocalDateTime.now()
                        .minusMonths(3)
                        .atOffset(ZoneOffset.UTC)
                        .toInstant()
                        .toEpochMilli();
                dialog.getDatePicker().setMinDate(threeMonth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Formats a date as year-month-day with the default locale; for example, the third day of
     * month 4 becomes the year followed by "-04-03".
     */
    private String converToDates(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = dateFormat.format(date);
        return strDate;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The dialog is not cancellable, by the back button or by an outside touch, so it stays up
     * until a callback dismisses it; every path in onResponse and onFailure dismisses it.
     */
    public void intiateDialog() {
        progressBar = new ProgressDialog(DailyWiseFastagSummary.this);
        progressBar.setMessage(getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setCancelable(false);
        progressBar.setMax(100);
        progressBar.setCanceledOnTouchOutside(false);
    }

    /**
     * Called from the Retrofit callback, which Android delivers on the main thread. The background
     * thread only touches daywiseFastagSummaryList, and the adapter swap is posted back through
     * mHandler.
     */
    private void setRecyclerViewData() {

        // A Handler built with no Looper binds to the calling thread's looper, so the posted
        // Runnable runs on the main thread, where views may be changed.
        Handler mHandler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                HashSet uniqueVehicleList = new HashSet<>();

                ArrayList<String> uniqueVehicle = new ArrayList<>();
                if (daywiseFastagSummaryList != null) {
                    if (daywiseFastagSummaryList.size() > 0) {
                        for (int i = 0; i < daywiseFastagSummaryList.size(); i++) {
                            for (int j = 1; j < daywiseFastagSummaryList.size(); j++) {
                                try {
                                    if (daywiseFastagSummaryList.get(i).getVehicleNo() != null &&
                                            !(daywiseFastagSummaryList.get(i).getVehicleNo().equalsIgnoreCase(daywiseFastagSummaryList.get(j).getVehicleNo()))) {

                                        uniqueVehicleList.add(daywiseFastagSummaryList.get(i).getVehicleNo());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                }
                uniqueVehicle.clear();
                uniqueVehicle.addAll(uniqueVehicleList);

                mHandler.post(new Runnable() {
                    public void run() {
                        // The adapter gets the complete vehicle name list, so any filter text in
                        // the search box is not applied until the next edit.
                        DayWiseFastagSummaryAdapter adapter = new DayWiseFastagSummaryAdapter(getApplicationContext(), listOfDailyWiseFastag, listOfVehicleName, monthInteger, selectedMonthYear);
                        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext());
                        horizontalLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        recyclervew_day_wise_fasta_summary.setLayoutManager(horizontalLayoutManager);
                        recyclervew_day_wise_fasta_summary.setAdapter(adapter);

                    }
                });
            }
        }).start();
    }

    /**
     * Returns every calendar day from start to end inclusive, in yyyy-MM-dd form. Equal dates give
     * one element, and an end date before the start gives an empty list. Three consecutive days
     * give three Dates, each at midnight in the default time zone.
     */
    public ArrayList<Date> listofDates1(String startdate, String endate) throws ParseException {
        ArrayList<Date> dates = new ArrayList<Date>();
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");

        Date date1 = null;
        Date date2 = null;
        try {
            date1 = df1.parse(startdate);
            date2 = df1.parse(endate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // Testing !after rather than before keeps the end date itself in the list.
        while (!cal1.after(cal2)) {
            dates.add(cal1.getTime());
            cal1.add(Calendar.DATE, 1);
        }

        return dates;
    }

    private void apiCallForDayWiseFastagSummary() {
        // Both lists are cleared before the request so a month change or retry does not append to
        // the previous month's rows.
        listOfDailyWiseFastag.clear();
        listOfVehicleName.clear();
        progressBar.show();
        APInterface apiService2 = APIClient2.getClient().create(APInterface.class);
        Call<JsonObject> call = apiService2.getDayWiseFastagSummaryCall(CreateJWT.createJWT(), Utility.getBusinessEntityID(DailyWiseFastagSummary.this), startDate, endDate, 2, 0);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only HTTP 200 is parsed; any other code hides the spinner and shows the response
                // message as a toast.
                if (response.code() == 200) {
                    progressBar.dismiss();
                    daywiseFastagSummaryList.clear();
                    try {
                        // The Gson body is turned back into text and re-parsed with org.json so
                        // its variable date keys can be walked with keys().
                        JSONObject obj = new JSONObject(response.body().toString());
                        // An "err" key in a 200 body hides the list and shows the no-data text
                        // without calling setRecyclerViewData.
                        if (obj.has("err")) {
                            recyclervew_day_wise_fasta_summary.setVisibility(View.GONE);
                            noDataFound.setVisibility(View.VISIBLE);
                        } else {
                            JSONArray successArray = obj.getJSONArray("success");
                            if (successArray != null && successArray.length() > 0) {

                                for (int i = 0; i < successArray.length(); i++) {
                                    JSONObject jsonObject = successArray.getJSONObject(i);
                                    Iterator<String> keys = jsonObject.keys();
                                    // Every key other than the vehicle fields is a date with its toll value
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        // TagId is stored for later date rows, and VehicleNo adds
                                        // a name entry that reads TagId from the same object
                                        // directly.
                                        if (key.equalsIgnoreCase("TagId")) {
                                            tagid = jsonObject.getString("TagId");
                                        } else if (key.equalsIgnoreCase("VehicleNo")) {
                                            veh_nanme = jsonObject.getString(key);
                                            listOfVehicleName.add(new VehicleNameAndTagIdModel(veh_nanme, jsonObject.getString("TagId")));
                                        } else if (!key.equalsIgnoreCase("SerialNo") && !key.equalsIgnoreCase("TagClass")) {
                                            listOfDailyWiseFastag.add(new DailyWiseFastagModel(veh_nanme, key, jsonObject.getString(key), tagid));
                                        }
                                    }
                                }
                            }

                            // This also runs when the success array is empty, so the list is
                            // shown, built from empty lists, instead of the no-data text.
                            recyclervew_day_wise_fasta_summary.setVisibility(View.VISIBLE);
                            noDataFound.setVisibility(View.GONE);
                            setRecyclerViewData();
                        }
                    } catch (JSONException e) {
                        // A malformed body leaves the lists holding whatever was parsed before the
                        // error, and the visibility and adapter are not updated.
                        e.printStackTrace();
                    }
                } else {
                    progressBar.dismiss();
                    Toast.makeText(DailyWiseFastagSummary.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressBar.dismiss();
                Log.i("TAG", String.valueOf(t.getMessage()));
                Toast.makeText(DailyWiseFastagSummary.this, R.string.text_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });

    }

}
