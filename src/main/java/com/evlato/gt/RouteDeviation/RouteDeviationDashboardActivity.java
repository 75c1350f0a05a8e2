/*
 * Shows route-deviation trips for a chosen date range as a list and a four-bar chart. A date-range
 * picker opens at launch, and the chosen range is posted to a remote service; the returned trips
 * fill the list, the counters and the chart. Three lists share the state: mainList holds every
 * trip from the last response, sleectedList holds the trips of the bar last tapped (at first, all
 * of them), and tempList holds the rows handed to the adapter after the search box narrows
 * sleectedList. Tapping a bar refilters mainList by route-follow status. Typing searches within
 * that status. Picking a new range clears all three lists and reloads them.
 */
package com.evlato.gt.RouteDeviation;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.apis.APIClientRouteDeviation;
import com.evlato.gt.apis.APInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clicks on the back and edit-date icons are routed through onClick below.
 */
public class RouteDeviationDashboardActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back,edit_date;
    TextView date_range,total_vehicle,total_trips;
    RecyclerView recycler_view;
    RouteDeviationVehicleAdapter routeDeviationVehicleAdapter;

    KProgressHUD progressBar;
    /**
     * The rows given to the adapter; item taps also index this list, so it must stay in the
     * adapter's order.
     */
    ArrayList<RouteDeviationResponseItem> tempList=new ArrayList<>();
    /**
     * The trips of the current status filter; search matches only within it, so a search never
     * brings back trips that the chosen bar left out.
     */
    ArrayList<RouteDeviationResponseItem> sleectedList=new ArrayList<>();
    /**
     * Every trip from the latest response; only GetConfirmedVehicleList refills it, and the bar
     * filters always start from it.
     */
    ArrayList<RouteDeviationResponseItem> mainList=new ArrayList<>();
    BarChart barchart;
    EditText search_vehicle;

    /**
     * Filled by chartValueCount and drawn by showBarChart; followed, not followed and not
     * available always add up to AllCount.
     */
    Integer AllCount=0,followedCount=0,notfollowedCount=0,notavailableCount=0;

     /**
      * Distinct vehicle names in the current set; its size, not the trip count, is shown as the
      * vehicle total.
      */
     List<String> vehiclenum=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme value 0 selects the dark layout, and any other value selects the light one.
        if (GtropyLocationApplication.getThemenew(RouteDeviationDashboardActivity.this) == 0) {
            setContentView(R.layout.activity_route_deviation_dashboard);
        }else {
            setContentView(R.layout.activity_route_deviation_dashboard_light);
        }
        getSupportActionBar().hide();

        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            // Setting visibility to 0 also drops the light-status-bar flag, so status icons draw
            // light on the dark bar.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Change status bar color to dark theme
                View decor = getWindow().getDecorView();

                // Clear all system UI flags
                decor.setSystemUiVisibility(0);
            }
            // Set navigation bar color for dark theme
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
            // Set status bar color to dark theme
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Change status bar color to light theme
                View decor = getWindow().getDecorView();
                // Reads the current flags first so that ORing in the new ones keeps any flags
                // already set.
                int uiOptions = decor.getSystemUiVisibility();

                // Set the light status bar flag and hide the navigation bar for light theme
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decor.setSystemUiVisibility(uiOptions);
            }
            // Set navigation bar color for light theme
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            // Set status bar color to light theme
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));
        }

        // init must run before the picker, because its positive listener writes to date_range and
        // search_vehicle.
        init();
        // true marks the first launch: with no data loaded yet, the picker's negative button
        // closes the screen instead of only the dialog.
        DatePickerdialog(true);
    }

    /**
     * Builds and shows a new range picker on each call; isInit only changes what the negative
     * button does.
     */
    private void DatePickerdialog(Boolean isInit) {
        // Create a MaterialDatePicker builder for date range picker
        MaterialDatePicker.Builder<Pair<Long, Long>> materialDateBuilder = MaterialDatePicker.Builder.dateRangePicker();
        materialDateBuilder.setTitleText("Select a date range");

        final MaterialDatePicker<Pair<Long,Long>> datePicker = materialDateBuilder.build();

        datePicker.addOnPositiveButtonClickListener(
                new MaterialPickerOnPositiveButtonClickListener<Pair<Long,Long>>() {
                    @Override
                    public void onPositiveButtonClick(Pair<Long,Long>selection) {

                        // The picker reports each end of the range as UTC midnight in
                        // milliseconds.
                        Long startDate=selection.first;
                        Long endStart=selection.second;

                        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy",  Locale.getDefault());
                        // Formatting in UTC keeps the shown day equal to the picked day; in a
                        // local zone behind UTC, midnight UTC would print as the day before.
                        df.setTimeZone(TimeZone.getTimeZone("UTC"));

                        String fStartDate=df.format(new Date(startDate))+" - "+df.format(new Date(endStart));
                        date_range.setText(fStartDate);

                        // Clearing the search fires afterTextChanged, which repopulates tempList
                        // from the old sleectedList; the reload below clears it again straight
                        // away.
                        search_vehicle.setText("");

                        // The time part is literal text, so both ends are sent as the start of
                        // their day, e.g. "yyyy-MM-dd" followed by " 00:00:00". Locale.US keeps
                        // the digits ASCII whatever the device language.
                        SimpleDateFormat apiDf = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.US);
                        apiDf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String _startDATE = apiDf.format(new Date(startDate));
                        String _endDATE = apiDf.format(new Date(endStart));

                        GetConfirmedVehicleList(_startDATE, _endDATE);

                    }
                });

        // Cancelling the dialog leaves the screen as it was, with whatever data it had.
        datePicker.addOnCancelListener(
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
        datePicker.addOnNegativeButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On first launch the negative button also leaves the activity, since there is
                // nothing to show yet.
                if (isInit){
                    datePicker.dismiss();
                    onBackPressed();
                }else {
                    datePicker.dismiss();
                }
            }
        });
        datePicker.show(getSupportFragmentManager(), "Select Date");

    }

    /**
     * Binds the views and wires listeners. The progress HUD cannot be cancelled, so it stays until
     * a response or a failure dismisses it.
     */
    void init(){
        iv_back=(ImageView)findViewById(R.id.iv_back);
        date_range=(TextView)findViewById(R.id.date_range);
        edit_date=(ImageView)findViewById(R.id.edit_date);
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        iv_back.setOnClickListener(this);
        edit_date.setOnClickListener(this);
        total_vehicle=(TextView)findViewById(R.id.total_vehicle);
        total_trips=(TextView)findViewById(R.id.total_trips);
        barchart = findViewById(R.id.barchart);
        search_vehicle = findViewById(R.id.search_vehicle);

        progressBar = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait)).setCancellable(false);

        search_vehicle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("hbs", ""+search_vehicle.getText());
                // Both branches clear tempList before delegating, which searchVehicel's empty-text
                // branch relies on, because that branch only appends.
                if(search_vehicle.getText().toString().length() > 0) {
                    tempList.clear();
                    searchVehicel(search_vehicle.getText().toString());
                } else {
                    tempList.clear();
                    searchVehicel("");
                }
            }
        });

    }

    //method for search
    void searchVehicel(String data) {
        // A trip matches if the text occurs, case-insensitively, in its vehicle name, invoice or
        // track number. The else-if chain adds each trip at most once even when several fields
        // match.
        List<RouteDeviationResponseItem> list=new ArrayList<>();
        if(!data.equalsIgnoreCase("")) {
            for (RouteDeviationResponseItem model : sleectedList) {
                if (model.getVehicleName().toLowerCase().contains(data.toLowerCase())) {
                    list.add(model);
                } else if (model.getInvoice().toLowerCase().contains(data.toLowerCase())) {
                    list.add(model);
                }else if (String.valueOf(model.getTracknumb()).toLowerCase().contains(data.toLowerCase())) {
                    list.add(model);
                }
            }
            tempList.clear();
            tempList.addAll(list);
        }else {
            // Appends all of sleectedList without clearing, so a caller that has not cleared
            // tempList would get duplicates.
            tempList.addAll(sleectedList);
        }
        // The adapter is null until the first successful response.
        if (routeDeviationVehicleAdapter!=null){
            routeDeviationVehicleAdapter.notifyDataSetChanged();
        }
    }

    //method for chart value
    void chartValueCount(){

        // Counters are reset so that a reload does not add to the previous range's totals.
        AllCount=0;
        followedCount=0;
        notfollowedCount=0;
        notavailableCount=0;

        AllCount=mainList.size();
        vehiclenum.clear();

        for (RouteDeviationResponseItem model:mainList){
            if (!vehiclenum.contains(model.getVehicleName())){
                vehiclenum.add(model.getVehicleName());
            }
            // The comparison ignores case, and a null or any value other than Yes or No falls
            // through to not available. For example, the values Yes, yes, No, null and "" give 2
            // followed, 1 not followed and 2 not available.
            if ("Yes".equalsIgnoreCase(model.getHMSIRouteFollow())){
                followedCount+=1;
            }else if ("No".equalsIgnoreCase(model.getHMSIRouteFollow())){
                notfollowedCount+=1;
            }else {
                notavailableCount+=1;
            }
        }

        // This replaces the raw response size written earlier with the distinct vehicle count.
        total_vehicle.setText(""+vehiclenum.size());
        total_trips.setText(""+AllCount);


    }

    /**
     * Rebuilds the shown set from mainList for one status and resets the search box.
     */
    void vehicleListByStatus(String data){
        vehiclenum.clear();
        tempList.clear();
        sleectedList.clear();
        // sleectedList was already cleared above, so the search watcher fired here adds nothing.
        // The switch then refills tempList.
        search_vehicle.setText("");
        // The labels must match those sent by the chart listener exactly; an unknown label leaves
        // the list and both totals at zero.
        switch (data){
            case "All":
                tempList.addAll(mainList);
                for (RouteDeviationResponseItem model:mainList){
                    if (!vehiclenum.contains(model.getVehicleName())){
                        vehiclenum.add(model.getVehicleName());
                    }
                }
                break;
            case "Followed":
                for (RouteDeviationResponseItem model:mainList){
                    if ("Yes".equalsIgnoreCase(model.getHMSIRouteFollow())){
                        if (!vehiclenum.contains(model.getVehicleName())) {
                            vehiclenum.add(model.getVehicleName());
                        }
                        tempList.add(model);
                    }
                }
                break;
            case "Not Followed":
                for (RouteDeviationResponseItem model:mainList){
                    if ("No".equalsIgnoreCase(model.getHMSIRouteFollow())){
                        tempList.add(model);
                        if (!vehiclenum.contains(model.getVehicleName())) {
                            vehiclenum.add(model.getVehicleName());
                        }
                    }
                }
                break;
            case "NA":
                for (RouteDeviationResponseItem model:mainList){
                    // Uses the same rule as chartValueCount, so the list size matches the height
                    // of the tapped bar.
                    if (!"Yes".equalsIgnoreCase(model.getHMSIRouteFollow()) && !"No".equalsIgnoreCase(model.getHMSIRouteFollow())){
                        tempList.add(model);
                        if (!vehiclenum.contains(model.getVehicleName())) {
                            vehiclenum.add(model.getVehicleName());
                        }
                    }
                }
                break;
        }
        total_vehicle.setText(""+vehiclenum.size());
        total_trips.setText(""+tempList.size());
        // Copying the filtered rows into sleectedList makes later searches narrow within this
        // status.
        sleectedList.addAll(tempList);

        if (routeDeviationVehicleAdapter!=null){
            routeDeviationVehicleAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.edit_date:
                DatePickerdialog(false);
                break;
        }
    }

    /**
     * Shows the HUD, empties all three lists and posts the range with the company and provider
     * ids. Retrofit delivers the callback on the main thread, so it can touch views directly.
     */
    public void GetConfirmedVehicleList(String fromDate, String toDate) {
        if (progressBar != null && !progressBar.isShowing()) {
            progressBar.show();
        }
        tempList.clear();
        sleectedList.clear();
        mainList.clear();
        // Refreshing here removes the previous range's rows while the request is in flight.
        if (routeDeviationVehicleAdapter!=null){
            routeDeviationVehicleAdapter.notifyDataSetChanged();
        }
        APInterface api;
        api = APIClientRouteDeviation.getClient().create(APInterface.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fromDate", fromDate);
        jsonObject.addProperty("toDate", toDate);
        jsonObject.addProperty("companyId", GtropyLocationApplication.getWebCompanyId(RouteDeviationDashboardActivity.this));
        jsonObject.addProperty("providerId",GtropyLocationApplication.getWebProviderId(RouteDeviationDashboardActivity.this));
        jsonObject.addProperty("bookingProviderId",1173);
        api.getRouteDeviationVehicleList(jsonObject,"Application/Json").enqueue(new Callback<ArrayList<RouteDeviationResponseItem>>() {
            @Override
            public void onResponse(Call<ArrayList<RouteDeviationResponseItem>> call, Response<ArrayList<RouteDeviationResponseItem>> response) {
                // Any exception, such as a null body or an error body that cannot be read, is only
                // printed; the HUD has already been dismissed.
                try {
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    if (response.isSuccessful()) {
                        ArrayList<RouteDeviationResponseItem> responseItems = response.body();
                        total_vehicle.setText(""+responseItems.size());
                        Log.e("size",""+responseItems.size());
                        // The same trips go into all three lists, so the first view is unfiltered
                        // and mainList keeps the full set for the bar filters.
                        tempList.addAll(responseItems);
                        sleectedList.addAll(responseItems);
                        mainList.addAll(responseItems);
                        // A new layout manager and adapter are set on each successful load.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RouteDeviationDashboardActivity.this);
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        recycler_view.setLayoutManager(linearLayoutManager);
                        routeDeviationVehicleAdapter = new RouteDeviationVehicleAdapter(RouteDeviationDashboardActivity.this, tempList, new AdapterOnClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent=new Intent(RouteDeviationDashboardActivity.this,RouteDeviationDetailActivity.class);
                                // The tapped row is looked up in tempList and passed to the detail
                                // screen as JSON under the key "data".
                                intent.putExtra("data",new Gson().toJson(tempList.get(position)));
                                startActivity(intent);
                            }
                        });
                        recycler_view.setAdapter(routeDeviationVehicleAdapter);

                        // The counts must be computed before showBarChart, which reads them.
                        chartValueCount();

                        showBarChart();

                    } else if (response.code() == 400) {
                        String responseBody = response.errorBody().string();
                        Toast.makeText(RouteDeviationDashboardActivity.this, "" + responseBody, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<RouteDeviationResponseItem>> call, Throwable t) {
                // On a network failure the lists stay empty and the user sees no message.
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
        });

    }

    /**
     * Draws each status as its own data set with a single bar at a fixed x: All 1, Followed 2, Not
     * Followed 3, N/A 4. The click listener maps these x values back to statuses.
     */
    private void showBarChart() {
        barchart.setRenderer(new RoundedBarChart(barchart, barchart.getAnimator(), barchart.getViewPortHandler()));

        ArrayList<BarEntry> NoOfEmp = new ArrayList<>();
        ArrayList<BarEntry> NoOfEmp1 = new ArrayList<>();
        ArrayList<BarEntry> NoOfEmp2 = new ArrayList<>();
        ArrayList<BarEntry> NoOfEmp3 = new ArrayList<>();

        // A zero count leaves that data set empty, so no bar is drawn at that position.
        if (AllCount != 0) {
            NoOfEmp.add(new BarEntry(1f, AllCount));
        }
        if (followedCount != 0) {
            NoOfEmp1.add(new BarEntry(2f, followedCount));
        }
        if (notfollowedCount != 0) {
            NoOfEmp2.add(new BarEntry(3f, notfollowedCount));
        }
        if (notavailableCount != 0) {
            NoOfEmp3.add(new BarEntry(4f, notavailableCount));
        }

        BarDataSet barDataSet1 = new BarDataSet(NoOfEmp, "All");
        BarDataSet barDataSet2 = new BarDataSet(NoOfEmp1, "Followed");
        BarDataSet barDataSet3 = new BarDataSet(NoOfEmp2, "Not Followed");
        BarDataSet barDataSet4 = new BarDataSet(NoOfEmp3, "N/A");

        barDataSet1.setColor(Color.parseColor("#F32927"));
        barDataSet2.setColor(getResources().getColor(R.color.follow_color));
        barDataSet3.setColor(getResources().getColor(R.color.not_follow_color));
        barDataSet4.setColor(getResources().getColor(R.color.na_color));

        if (GtropyLocationApplication.getThemenew(RouteDeviationDashboardActivity.this) == 0) {
            barDataSet1.setValueTextColor(Color.parseColor("#FFFFFF"));
            barDataSet2.setValueTextColor(Color.parseColor("#FFFFFF"));
            barDataSet3.setValueTextColor(Color.parseColor("#FFFFFF"));
            barDataSet4.setValueTextColor(Color.parseColor("#FFFFFF"));

            barchart.getLegend().setTextColor(Color.WHITE);
            barchart.getAxisLeft().setTextColor(Color.WHITE); // left y-axis
        }else {
            barchart.getAxisLeft().setTextColor(Color.parseColor("#868686")); // left y-axis
            barchart.getLegend().setTextColor(Color.parseColor("#868686"));

            barDataSet1.setValueTextColor(getResources().getColor(R.color.text_color_light_theme));
            barDataSet2.setValueTextColor(getResources().getColor(R.color.text_color_light_theme));
            barDataSet3.setValueTextColor(getResources().getColor(R.color.text_color_light_theme));
            barDataSet4.setValueTextColor(getResources().getColor(R.color.text_color_light_theme));
        }

        BarData data = new BarData(barDataSet1,barDataSet2,barDataSet3,barDataSet4);
        // LargeValueFormatter shortens big bar labels, e.g. 1500 is shown as 1.5k.
        data.setValueFormatter(new LargeValueFormatter());
        data.setValueTextSize(14f);

        barchart.getLegend().setForm(Legend.LegendForm.SQUARE); // Set the shape of the legend form
        barchart.setData(data);
        barchart.invalidate(); // refresh
        // Bar width is set after setData because getBarData returns the data just set.
        barchart.getBarData().setBarWidth(0.60f);
        barchart.getXAxis().setSpaceMax(1f);
        // An x-axis maximum of 5 leaves room to the right of the bar at x 4.
        barchart.getXAxis().setAxisMaximum(5f);
        barchart.animateY(1000);
        barchart.getDescription().setText("");
        barchart.getXAxis().setDrawAxisLine(false);
        barchart.getAxisRight().setEnabled(false);
        barchart.getAxisLeft().setDrawAxisLine(true);
        barchart.getAxisLeft().setEnabled(true);
        barchart.getAxisLeft().setDrawGridLines(true);
        barchart.getXAxis().setDrawGridLines(false);
        barchart.getXAxis().setEnabled(false);
        barchart.setDrawValueAboveBar(true);
        barchart.setExtraOffsets(5, 5, 5, 15);
        barchart.setScaleEnabled(false); // disable scaling

        // The listener is set again on every redraw, replacing the previous one.
        barchart.setOnChartValueSelectedListener(new barChartOnChartValueSelectedListener());

    }

    /**
     * Turns a tapped bar into a status filter. The float x is cast to int, so 2.0 becomes 2 and
     * selects Followed; any other value is ignored.
     */
    private class barChartOnChartValueSelectedListener implements OnChartValueSelectedListener {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            Log.e("Seletd data", " X value " + e.getX() + "Y value" + e.getY());
            switch ((int) e.getX()) {
                case 1:
                    vehicleListByStatus("All");
                    break;
                case 2:
                    vehicleListByStatus("Followed");
                    break;
                case 3:
                    vehicleListByStatus("Not Followed");
                    break;
                case 4:
                    vehicleListByStatus("NA");
                    break;
            }
        }

        @Override
        public void onNothingSelected() {
        }
    }



}
