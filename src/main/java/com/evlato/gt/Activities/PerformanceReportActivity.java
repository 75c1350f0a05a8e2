/*
 * Shows one vehicle's monthly performance: distance over the last day, week and month, average,
 * minimum and maximum speed on three donut gauges, total idle time split into days, hours and
 * minutes, and a list of stoppages. onCreate sets a theme-dependent layout, binds views, sets up
 * the toolbar and builds a Retrofit client. It then sends one request with the stored login and
 * the identifiers of the vehicle held by GtropyLocationApplication. A blocking progress dialog
 * covers the screen while the request runs. On a successful reply the raw body is read as a
 * string, mapped to a PerformanceReportModel and written into the views by setDataToView; any
 * other outcome shows a generic error toast.
 */
package com.evlato.gt.Activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.PerformanceReportListAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DonutProgress;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.model.PerformanceReportModel;
import com.evlato.gt.Vo.model.Stoppage;
import com.evlato.gt.apis.ApiList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class PerformanceReportActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private DonutProgress donutAvg;
    private DonutProgress donutMin;
    private DonutProgress donutMax;
    private TextView day;
    private TextView week;
    private TextView month;
    private TextView idleDays;
    private TextView idleHoures;
    private TextView idleMinutes;
    private ProgressDialog progressBar;
    private RecyclerView rv;
    private TextView vehicleName;
    private AsyncTask<Void, Void, Void> async;
    private ApiList api;
    /**
     * Holds the model mapped from the latest successful reply; it is assigned just before that
     * model is rendered.
     */
    private PerformanceReportModel responseData;
    private TextView stoppageCounts;
    /**
     * Built during field initialisation, so it binds to the looper of the thread that creates the
     * activity, which for an activity is the main thread; views may therefore be touched in
     * handleMessage.
     */
    private Handler handler = new Handler() {


        public void handleMessage(Message msg) {
            // process incoming messages here

            super.handleMessage(msg);

            // Only messages whose arg1 is 1 are acted on, and their obj must be a
            // PerformanceReportModel or the cast throws ClassCastException.
            if (msg.arg1 == 1) { // update view

                PerformanceReportModel obj = (PerformanceReportModel) msg.obj;
                setDataToView(obj);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the content view must be set before getIds looks views up, the
        // toolbar must be bound before setUpToolBar uses it, and initializations must build api
        // before getDataFromApi calls it.
        super.onCreate(savedInstanceState);
        setLayout();
        getIds();
        setUpToolBar();
        handleListeners();
        initializations();
        getDataFromApi();
    }

    private void setLayout() {
        // A theme value of 0 selects the dark layout and dark bar colours; any other value selects
        // the light ones.
        if (GtropyLocationApplication.getThemenew(this) == 0)
            setContentView(R.layout.fragment_performance_report_dark_layout);
        else
            setContentView(R.layout.fragment_performance_report);
        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            // Clearing all system UI flags also drops any light-status-bar flag, so status icons
            // draw light on the dark bar colour set below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View view = getWindow().getDecorView();
                view.getSystemUiVisibility();
                view.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black2));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black2));
        } else {
            // Here the light-status-bar and hide-navigation flags are OR'd onto the current flags
            // instead of replacing them, so flags that are already set are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Get the root view
                View mRootView =getWindow().getDecorView();

                // Light status bar and hidden navigation bar
                mRootView.setSystemUiVisibility(mRootView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }

    }

    /**
     * Must run after setLayout, and each id must exist in whichever of the two layouts was chosen;
     * a missing id leaves the field null, and later calls on it throw.
     */
    private void getIds() {
        rv = (RecyclerView) findViewById(R.id.rv_stopages);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        day = (TextView) findViewById(R.id.tv_day);
        week = (TextView) findViewById(R.id.tv_week);
        month = (TextView) findViewById(R.id.tv_month);
        idleDays = (TextView) findViewById(R.id.tv_days);
        idleHoures = (TextView) findViewById(R.id.tv_hours);
        idleMinutes = (TextView) findViewById(R.id.tv_minutes);
        vehicleName = findViewById(R.id.vehicle_name);
        stoppageCounts = findViewById(R.id.tv_stoppages);
        donutAvg = findViewById(R.id.donut_progress_avg);
        donutMin = findViewById(R.id.donut_progress_min);
        donutMax = findViewById(R.id.donut_progress_max);
    }

    private void setUpToolBar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar that was just installed, so it is not null here.
        getSupportActionBar().setTitle(getString(R.string.text_monthly_performance));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation icon closes the screen directly instead of going
                // through onBackPressed.
                PerformanceReportActivity.this.finish();
            }
        });
    }

    private void initializations() {
        // With nested scrolling off, the list leaves scroll gestures to an enclosing scrolling
        // parent, so the list and the views around it scroll as one.
        rv.setNestedScrollingEnabled(false);
        // The scalars converter is registered, but the callback below takes a raw ResponseBody,
        // which onResponse reads into a string and maps itself.
        api = new Retrofit.Builder().baseUrl(Gtropy.Url_Path).addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiList.class);
    }

    private void handleListeners() {

    }

    private void getDataFromApi() {
        try {
            // getVehicleInfo may return null, as the checks further down also allow; the resulting
            // NullPointerException is caught, so the name keeps its layout text.
            vehicleName.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Only user type "2" with a login type other than DEALER gets the highlighted name colour.
        if (GtropyLocationApplication.getUserType(PerformanceReportActivity.this).equals("2")) {
            if (GtropyLocationApplication.getLoginType(PerformanceReportActivity.this) != utils.DEALER) {
                vehicleName.setTextColor(Color.parseColor("#F5BE17"));
            }
        }
        // The dialog is shown before the request is enqueued and cannot be cancelled, so the
        // screen stays blocked until a callback dismisses it.
        showDailog();
        // webId falls back to an empty string when there is no vehicle info or its web id is null
        // or blank; the IMEI argument falls back the same way when vehicle info is missing.
        String webId = "";
        if (GtropyLocationApplication.getVehicleInfo() != null)
            if (GtropyLocationApplication.getVehicleInfo().getVehicleWebID() != null
                    && !GtropyLocationApplication.getVehicleInfo().getVehicleWebID().equalsIgnoreCase(""))
                webId = GtropyLocationApplication.getVehicleInfo().getVehicleWebID();

        // Arguments are user name, password, web user id, provider id, user type, vehicle web id,
        // company id and IMEI, in that order. Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so both may touch views directly.
        api.getPerformanceReportData(GtropyLocationApplication.getUserName(PerformanceReportActivity.this),
                GtropyLocationApplication.getPassword(PerformanceReportActivity.this),
                String.valueOf(GtropyLocationApplication.getWebUserId(PerformanceReportActivity.this)),
                String.valueOf(GtropyLocationApplication.getWebProviderId(PerformanceReportActivity.this)),
                GtropyLocationApplication.getUserType(PerformanceReportActivity.this),
                webId,
                String.valueOf(GtropyLocationApplication.getWebCompanyId(PerformanceReportActivity.this)),
                GtropyLocationApplication.getVehicleInfo() != null ? GtropyLocationApplication.getVehicleInfo().getImei() : "").
                enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        // isSuccessful covers HTTP codes 200 to 299; other codes, such as 404 or
                        // 500, take the else branch.
                        if (response.isSuccessful()) {
                            String responseStr = "";
                            try {
                                // If reading the body fails, responseStr stays as it was
                                // initialised, and that string is what gets mapped below.
                                responseStr = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The dialog is dismissed 5000 ms later, not at once, so it stays over
                            // the screen while the data is drawn; the isFinishing check skips the
                            // dismiss if the screen has already been closed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!PerformanceReportActivity.this.isFinishing())
                                        progressBar.dismiss();
                                }
                            }, 5000);
                            responseData = (PerformanceReportModel) Utility.getJsonToClassObject(responseStr, PerformanceReportModel.class);
                            setDataToView(responseData);
                        } else {
                            // On a reply outside the 2xx range the dialog closes at once and a
                            // toast is shown; the data views keep their layout text.
                            if (progressBar.isShowing())
                                progressBar.dismiss();
                            Toast.makeText(PerformanceReportActivity.this, getString(R.string.text_something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (progressBar.isShowing())
                            progressBar.dismiss();
                        Toast.makeText(PerformanceReportActivity.this, getString(R.string.text_something_went_wrong), Toast.LENGTH_SHORT).show();
                        progressBar.dismiss();
                    }
                });
    }

    /**
     * A blank field counts as zero. Distances are rounded to the nearest whole number, so "12.6"
     * shows as 13. Only a NullPointerException or IndexOutOfBoundsException is caught, and once one is thrown, the views after
     * that point keep their previous text.
     */
    private void setDataToView(final PerformanceReportModel responseData) {
        try
        {
            // Each distance is trimmed, a blank is replaced by "0", and the value is parsed as a
            // float and rounded; the "" prefix turns the int from Math.round into text.
            day.setText(
                    "" + Math.round(
                            Float.parseFloat(
                                    responseData.getLast24HourKMS().trim().equals("")?
                                            "0":responseData.getLast24HourKMS().trim()
                            )));
            week.setText("" + Math.round(Float.parseFloat(responseData.getLast7DaysKms().trim().equals("")?"0":responseData.getLast7DaysKms().trim())));
            month.setText("" + Math.round(Float.parseFloat(responseData.getCurrentMonthKms().trim().equals("")?"0":responseData.getCurrentMonthKms().trim())));
            // Each gauge gets the rounded value while its label gets the string as sent, so "47.5"
            // gives progress 48 and the label "47.5"; a blank speed gives progress 0 and the label
            // "0".
            donutAvg.setProgress(Math.round(Float.parseFloat(responseData.getFltAvgSpeed().trim().equals("")
                    ? "0.00"
                    : responseData.getFltAvgSpeed())));
            // Only the first entry of the min and max speed lists is read, so an empty list throws
            // IndexOutOfBoundsException and ends the method at this point.
            donutMin.setProgress( Math.round(Float.parseFloat(responseData.getMinSpeed().get(0).getSpeedValue().trim().equals("")
                    ? "0.00"
                    : responseData.getMinSpeed().get(0).getSpeedValue())));
            donutMax.setProgress(Math.round(Float.parseFloat(responseData.getMaxSpeed().get(0).getSpeedValue().trim().equals("")
                    ? "0.00"
                    : responseData.getMaxSpeed().get(0).getSpeedValue())));
            // The emptiness test trims the value, but the label shows the untrimmed string.
            donutAvg.setText(responseData.getFltAvgSpeed().trim().equals("")
                    ? "0"
                    : responseData.getFltAvgSpeed());
            donutMin.setText(responseData.getMinSpeed().get(0).getSpeedValue().trim().equals("")
                    ? "0"
                    : responseData.getMinSpeed().get(0).getSpeedValue());
            donutMax.setText(responseData.getMaxSpeed().get(0).getSpeedValue().trim().equals("")
                    ? "0"
                    : responseData.getMaxSpeed().get(0).getSpeedValue());
            // Total idle time arrives in seconds
            long result = Long.parseLong(
                    !responseData.getTotIdleTime().trim().equals("")?
                            responseData.getTotIdleTime():
                            "0");
            // Worked example: 93780 seconds gives days 1, hours 26 - 24 = 2, and minutes 1563 - 26
            // * 60 = 3, shown as 1 day, 2 hours and 3 minutes; leftover seconds are not shown.
            int days = (int) TimeUnit.SECONDS.toDays(result);
            long hours = TimeUnit.SECONDS.toHours(result) - (days * 24);
            long minute = TimeUnit.SECONDS.toMinutes(result) - (TimeUnit.SECONDS.toHours(result) * 60);
            long second = TimeUnit.SECONDS.toSeconds(result);
            long min = TimeUnit.SECONDS.toMinutes(result);
            idleDays.setText("" + days);
            idleHoures.setText("" + hours);
            idleMinutes.setText("" + minute);
            // Shows the stoppage count in parentheses; a null stoppage list throws here, before
            // the listener and adapter are set.
            stoppageCounts.setText(getString(R.string.text_stoppages) + " ( " + responseData.getStoppages().size() + " )");
            // Each call replaces the previous listener. The listener captures the responseData
            // parameter, which shadows the field, so its toast counts the list of the model
            // rendered in this call.
            stoppageCounts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(PerformanceReportActivity.this
                            , getString(R.string.text_total_number_of_stoppages_in_this_month_are) + responseData.getStoppages().size(), Toast.LENGTH_SHORT).show();
                }
            });
            // The cast does not copy, so the list returned by getStoppages is the one that
            // setAdapter reverses in place.
            setAdapter((ArrayList<Stoppage>) responseData.getStoppages());
        }catch (NullPointerException | IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Reverses the given list in place before building the adapter, so rows appear in the opposite
     * order to the reply; for example, stoppages A, B, C show as C, B, A. A new layout manager and
     * a new adapter are created on every call.
     */
    private void setAdapter(ArrayList<Stoppage> studentData) {
        Collections.reverse(studentData);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        PerformanceReportListAdapter rcAdapter = new PerformanceReportListAdapter(this, studentData);
        rv.setAdapter(rcAdapter);
    }

    /**
     * Creates a new dialog on each call and stores it in progressBar, which the callbacks later
     * dismiss. Back presses and outside touches cannot close it, so only code can.
     */
    private void showDailog() {
        progressBar = new ProgressDialog(this);
        progressBar.setMessage(getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setCancelable(false);
        progressBar.setMax(100);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();
    }
}
