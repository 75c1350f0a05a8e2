/*
 * Shows one vehicle's kilometres per day for a date range. onCreate reads the range, vehicle and
 * customer from the launching Intent, asks VehicalViewModel for the data and fills the header
 * texts. The LiveData observer in apicall passes the rows to setRecyclerviewData, which either
 * shows empty-state views or draws a line chart through DateWiseKMChart, binds DateWiseKMAdapter
 * and sums the total. chooseStartandEndDateDialogBox lets a new range be picked, rewrites the
 * header texts and requeries. The startdate and endate fields are shared by the header, the dialog
 * and the same-day check, so they must be set before results arrive.
 */
package com.evlato.gt.datewiseKM;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.data.Set;
import com.evlato.gt.Adapter.DateWiseKMAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.topPerformance.TopPerformSummeryModel;
import com.evlato.gt.viewmodel.VehicalViewModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DateWiseKMActivity extends AppCompatActivity {

    public TextView vehicalname, startAndEndDate, totalkmscounts, showless, daysBeetweenDates, daterange, emptytext, emptylist;
    public FrameLayout fmlayout;
    /**
     * starttime and endtime go to the adapter unchanged, while starttimetwo and endtimetwo are
     * appended after a space to startdate and endate to form the first request's start and end
     * values.
     */
    public String cid, vehicleid, starttime, starttimetwo, endtimetwo, endtime, vehicalnameString, startdate, endate;
    public ArrayList<TopPerformSummeryModel> ArrtopPerformSummery;
    public DateWiseKMAdapter adapter;
    public ImageView backim;
    public RecyclerView recyclerView;
    /**
     * Latest rows delivered by the view-model observer; each delivery replaces the whole list.
     */
    public List<SingleRowTable> listdata = new ArrayList<>();
    /**
     * Inline spinner, made visible in onCreate and before each requery, and hidden when
     * setRecyclerviewData finishes either of its branches.
     */
    public ProgressBar dialogg;
    /**
     * List height state toggled by showless: 0 means the list takes the remaining weighted space,
     * 1 means a fixed 400 px height.
     */
    public int isless = 0;
    public AnyChartView anyChartView;
    public ProgressDialog progressBar;
    /**
     * Output buffer reused by mergelist; each call clears it first, so a list returned earlier
     * changes on the next call.
     */
    public ArrayList<SingleRowTable> finaldata = new ArrayList<>();
    public VehicalViewModel vehicalViewModel;
    public VehicleInfo vehicleInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme value 0 selects the dark layout and bar colours, and any other value selects the
        // light ones; the layout must be set before any findViewById call below.
        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            setContentView(R.layout.activity_date_wise_k_m_dark);
        } else {
            setContentView(R.layout.activity_date_wise_k_m);
        }
        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                // Clearing every flag leaves light bar icons on the dark bar colour.
                decorView.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.km_dark_bg));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.km_dark_bg));
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                int uiOptions = decorView.getSystemUiVisibility();
                // Dark status bar icons suit the white status bar, and the navigation bar is
                // hidden as well.
                uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.navThemelightColor));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }

        dialogg = findViewById(R.id.progressBar2);
        showless = findViewById(R.id.showless);
        totalkmscounts = findViewById(R.id.totalkmscount);
        fmlayout = findViewById(R.id.fmlayout);
        emptytext = findViewById(R.id.emptydata);
        emptylist = findViewById(R.id.listempty);

        recyclerView = findViewById(R.id.recyclerView3);
        dialogg.setVisibility(View.VISIBLE);
        vehicleInfo = GtropyLocationApplication.getVehicleInfo();
        // When offline, only a toast appears: no request is made, the header stays empty and the
        // spinner stays visible.
        if (Utility.isConnectedToInternet(DateWiseKMActivity.this)) {
            // Intent extras must be read first, because both the request and the header use the
            // dates and ids they set.
            getintentdata();
            apicall(startdate + " " + starttimetwo, endate + " " + endtimetwo);
            showonUi();

        } else {
            Toast.makeText(this, "No Internet Connection Check your network setting and try again", Toast.LENGTH_SHORT).show();
        }
        // backim and daterange are only looked up in showonUi()
        if (backim != null) {
            backim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    finish();
                }
            });
        }
        showless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between the two heights and swaps the label text.
                if (isless == 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400);
                    recyclerView.setLayoutParams(layoutParams);
                    isless = 1;
                    showless.setText(getString(R.string.showmore));
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
                    recyclerView.setLayoutParams(layoutParams);
                    isless = 0;
                    showless.setText(getString(R.string.showless));
                }

            }
        });

        if (daterange != null) {
            daterange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    public void showDailog() {
        // Each call builds a new non-cancelable spinner dialog and keeps only the latest one in
        // progressBar.
        progressBar = new ProgressDialog(this);
        progressBar.setMessage(getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setCancelable(false);
        progressBar.setMax(100);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();

    }

    public void chooseStartandEndDateDialogBox(final Context context) {

        // Dialog for picking a new range; its window size is given in pixels and is set before the
        // content view, over a transparent background.
        final Dialog dialogFordatewiseKM = new Dialog(context);
        dialogFordatewiseKM.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogFordatewiseKM.getWindow().setLayout(750, 750);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        dialogFordatewiseKM.getWindow().setBackgroundDrawable(back);
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            dialogFordatewiseKM.setContentView(R.layout.alertbox_for_datewisekm_dark);
        } else {
            dialogFordatewiseKM.setContentView(R.layout.alertbox_for_datewisekm_light);
        }
        // The submit handler reads the chosen values from these views' tags rather than their
        // visible text, so a view whose tag was never set counts as empty.
        final EditText startdate = dialogFordatewiseKM.findViewById(R.id.startdate);
        final EditText enddate = dialogFordatewiseKM.findViewById(R.id.endate);
        final TextView starttime = dialogFordatewiseKM.findViewById(R.id.usingfor_start_time);
        final TextView endtime = dialogFordatewiseKM.findViewById(R.id.usingfor_end_time);
        dialogFordatewiseKM.show();
        startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.showDatePicker(startdate, starttime, context);

            }
        });
        enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.showDatePicker(enddate, endtime, context);
            }
        });

        dialogFordatewiseKM.findViewById(R.id.submitdates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing or empty tag on either date keeps the dialog open and shows a toast.
                if ((startdate.getTag() == null || startdate.getTag().toString().equalsIgnoreCase(""))
                        || (enddate.getTag() == null || enddate.getTag().toString().equalsIgnoreCase("")))
                    Toast.makeText(context, "Start Date or End Date should not be empty", Toast.LENGTH_SHORT).show();
                else {
                    // The chosen hour range is saved app-wide; when no start time was chosen, it
                    // falls back to the whole day, 00:01 AM to 23:59 PM.
                    if (starttime.getTag() != null && enddate.getTag() != null) {
                        String data = (starttime.getTag().toString() + " " + "-" + " " + endtime.getTag().toString());
                        GtropyLocationApplication.setHourAndMinutes(data, context);
                    } else {
                        starttime.setTag("00:01 AM" + " " + "-" + " " + "23:59 PM");
                        String data = starttime.getTag().toString();
                        GtropyLocationApplication.setHourAndMinutes(data, context);
                    }
                    // The header texts are rewritten from the picked dates using the same
                    // month-and-day format as showonUi.
                    startAndEndDate.setText(convertDateFormate(startdate.getTag().toString()) + " " + "-" + " " + convertDateFormate(enddate.getTag().toString()));
                    // One is added to the day difference so that both end days are counted; the
                    // int sum is worked out before the string concatenation begins.
                    daysBeetweenDates.setText(utils.gettotaldaybetweentwoDates(startdate.getTag().toString(),
                            enddate.getTag().toString()) + 1 + " " + getString(R.string.text_days_kilometer_run));
                    daterange.setText(convertDateFormate(startdate.getTag().toString()) + "-" + convertDateFormate(enddate.getTag().toString()));
                    // These locals shadow the fields of the same names, so the fields are written
                    // through DateWiseKMActivity.this; they must change before the request because
                    // setRecyclerviewData compares them for the same-day layout.
                    DateWiseKMActivity.this.startdate = startdate.getTag().toString();
                    DateWiseKMActivity.this.endate = enddate.getTag().toString();
                    // The new range is requested with the bare dates, and the spinner is shown
                    // again until the observer's result hides it.
                    apicall(startdate.getTag().toString(), enddate.getTag().toString());
                    dialogFordatewiseKM.dismiss();
                    if (dialogg.getVisibility() == View.GONE)
                        dialogg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing after the default back handling closes the activity; the back image's listener
        // also comes through here.
        super.onBackPressed();
        finish();
    }

    private void showonUi() {
        // These views are looked up only here, so the back image listener and the range texts
        // exist only after an online start.
        vehicalname = findViewById(R.id.v_number);
        startAndEndDate = findViewById(R.id.start_and_end_date);
        anyChartView = findViewById(R.id.anyChartView2);
        daterange = findViewById(R.id.daterange);
        backim = findViewById(R.id.backimg);
        daysBeetweenDates = findViewById(R.id.daysbetween_dates);
        vehicalname.setText(vehicalnameString);
        startAndEndDate.setText(convertDateFormate(startdate) + " " + "-" + " " + convertDateFormate(endate));
        daterange.setText(convertDateFormate(startdate) + " " + "-" + " " + convertDateFormate(endate));
        daysBeetweenDates.setText(String.valueOf(utils.gettotaldaybetweentwoDates(startdate, endate) + 1) + " " + getString(R.string.text_days_kilometer_run));

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getintentdata() {
        // Each extra that is absent leaves its field null.
        Intent intent = getIntent();
        if (intent != null) {
            startdate = intent.getStringExtra("startdate");
            endate = intent.getStringExtra("enddate");
            starttime = intent.getStringExtra("starttime");
            endtime = intent.getStringExtra("endtime");
            starttimetwo = intent.getStringExtra("starttimetwo");
            endtimetwo = intent.getStringExtra("endtimetwo");
            cid = intent.getStringExtra("cid");
            vehicleid = intent.getStringExtra("vehicleid");
            vehicalnameString = intent.getStringExtra("vehicalname");

        }

    }


    private void apicall(String start_date, String end_date) {
        // The provider returns the same ViewModel for this activity on every call, but every call
        // registers another observer tied to the activity's lifecycle; each delivery replaces
        // listdata and rebuilds the chart and list.
        vehicalViewModel = new ViewModelProvider(this).get(VehicalViewModel.class);
        vehicalViewModel.getdatewisekmdata(DateWiseKMActivity.this, cid, vehicleid, start_date, end_date).observe(this, new Observer<DateWiseKMModel>() {
            @Override
            public void onChanged(DateWiseKMModel dateWiseKMModel) {
                listdata = dateWiseKMModel.getListtable();
                setRecyclerviewData(listdata);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lists every day from startdate to endate inclusive as yyyy-MM-dd strings, stepping a fixed
     * 86,400,000 ms. Parsing and formatting in UTC keeps each step on midnight with no
     * daylight-saving shift. Two dates two days apart give three strings, an end before the start
     * gives an empty list, and an unparseable date throws ParseException.
     */
    public ArrayList<String> listofDates1(String startdate, String endate) throws ParseException {
        List<Date> dates = new ArrayList<>();
        ArrayList<String> strDates = new ArrayList<>();
        Date date1 = null;
        Date date2 = null;

        SimpleDateFormat dates_format = new SimpleDateFormat("yyyy-MM-dd");
        dates_format.setTimeZone(TimeZone.getTimeZone("UTC"));
        date1 = dates_format.parse(startdate);
        date2 = dates_format.parse(endate);

        long interval = 24 * 1000 * 60 * 60; // 1 day in millis
        long endTime = date2.getTime();
        long curTime = date1.getTime();
        while (curTime <= endTime) {
            dates.add(new Date(curTime));
            curTime += interval;
        }
        for (int i = 0; i < dates.size(); i++) {
            Date lDate = dates.get(i);
            String ds = dates_format.format(lDate);
            strDates.add(ds);
        }

        return strDates;
    }


    private void setRecyclerviewData(final List<SingleRowTable> listdata) {
        // Null or empty rows hide the chart and list, show both empty-state views, set a zero
        // total and stop the spinner.
        if (listdata == null || listdata.isEmpty() || listdata.size() <= 0) {
            fmlayout.setVisibility(View.GONE);
            emptytext.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptylist.setVisibility(View.VISIBLE);
            totalkmscounts.setText(getString(R.string.text_total_km_0_kms));
            dialogg.setVisibility(View.GONE);


        } else {
            fmlayout.setVisibility(View.VISIBLE);
            emptytext.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            emptylist.setVisibility(View.GONE);
            // LiveData calls observers on the main thread, so this block runs at once; it touches
            // views, so it must run there.
            DateWiseKMActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Set set = Set.instantiate();
                    // The chart view takes over the spinner while it renders.
                    DateWiseKMActivity.this.anyChartView.setProgressBar(DateWiseKMActivity.this.dialogg);

                    List<DataEntry> data = new ArrayList<>();
                    if (listdata != null) {
                        data.clear();
                        // Each row becomes one chart point: the formatted date label and that
                        // day's kilometres.
                        for (SingleRowTable ss : listdata) {
                            String datestring = convertDateFormate(ss.getDate());
                            Double val = ss.getOdoKM();
                            data.add(new CustomDataEntry(datestring, val, null, null));
                        }
                    }
                    set.data(data);
                    new DateWiseKMChart(DateWiseKMActivity.this, listdata, anyChartView, set).displaychart();
                    // A same-day range sets the adapter's last flag to true; apart from that flag,
                    // both branches build the list the same way.
                    if (startdate.equalsIgnoreCase(endate)) {
                        adapter = new DateWiseKMAdapter(getApplicationContext(), listdata, starttime, endtime, true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(DateWiseKMActivity.this));
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new DateWiseKMAdapter(getApplicationContext(), listdata, starttime, endtime, false);
                        recyclerView.setLayoutManager(new LinearLayoutManager(DateWiseKMActivity.this));
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    totalkmscount(listdata);
                    dialogg.setVisibility(View.GONE);


                }
            });
        }

    }


    /**
     * Builds one row per entry in dates, in the same order: the kilometres of the first row whose
     * date string contains that day, or 0.0 when none does. The contains test lets a row date with
     * a time suffix still match. With days A, B and C and rows only for A and C, the result is A,
     * then B with 0.0, then C.
     */
    public ArrayList<SingleRowTable> mergelist(ArrayList<String> dates, List<SingleRowTable> modallist) {
        boolean isco = false;
        finaldata.clear();
        double value = 0.0;
        for (int a = 0; a < dates.size(); a++) {
            for (int b = 0; b < modallist.size(); b++) {
                if ((modallist.get(b).getDate()).contains(dates.get(a))) {
                    value = modallist.get(b).getOdoKM();
                    isco = true;
                    break;
                }
            }
            if (isco) {
                finaldata.add(new SingleRowTable(dates.get(a), value));
                value = 0.0;
                isco = false;
            } else {
                finaldata.add(new SingleRowTable(dates.get(a), 0.0));
            }
        }

        return finaldata;
    }


    /**
     * Sums the kilometres of every row and shows one decimal place with the label template, so
     * 152.46 km displays as 152.5.
     */
    private void totalkmscount(List<SingleRowTable> listdata) {
        double totalkm = 0;
        for (SingleRowTable table : listdata) {
            double ss = table.getOdoKM();
            totalkm = totalkm + ss;
        }
        DecimalFormat df = new DecimalFormat("#.0");
        totalkmscounts.setText(getString(R.string.text_total_km) + df.format(totalkm) + " kms");
    }


    /**
     * Turns yyyy-MM-dd into the full month name and a two-digit day in the device locale, so month
     * 03 and day 05 give March 05 in English. Text after the date part is ignored, and an
     * unparseable string returns null after its stack trace is printed.
     */
    private String convertDateFormate(String actualdate) {
        String finaldate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM dd"); // format for months

        try {
            finaldate = sdf1.format(sdf.parse(actualdate));
        } catch (ParseException ex) {

            ex.printStackTrace();
        }
        return finaldate;
    }


}
