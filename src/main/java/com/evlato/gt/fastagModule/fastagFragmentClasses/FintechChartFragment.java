/*
 * Shows one month of transaction totals as a three-line chart (funds credited, toll transactions,
 * refunds) with three total labels above it. On view creation it sets the shared fields month,
 * year and alldates for the current month, then starts the inner AsyncTask. The task POSTs a
 * request, stores the response through Utility, and in onPostExecute reads that stored text back.
 * It parses the text into three date-to-amount lists, pads them to one value per entry of
 * alldates, merges them into allTxnLiveData and draws them with setchart1. A stored last-fetch
 * timestamp decides in whenLiveApiHit whether the request is sent or the previously stored
 * response is simply parsed again. Picking a month in the dialog clears that timestamp, rebuilds
 * month, year and alldates, and reruns the task, so those fields must be set before every run.
 */
package com.evlato.gt.fastagModule.fastagFragmentClasses;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.fastagModule.fastagModelClasses.FintachTransactionChartModel;
import com.evlato.gt.fastagModule.fastagModelClasses.FintechTransactionModel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers itself as the chart's value-selected listener; both callbacks are empty, so tapping a
 * point only shows the marker view.
 */
public class FintechChartFragment extends Fragment implements OnChartValueSelectedListener {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Cartesian cartesian;
    /**
     * Holds a 1-based month (1 to 12) once getcurrentMonthAndYear or updatechart has run; it is
     * sent in the request body and compared with the current month in onPostExecute.
     */
    private int month;
    private int year;
    private TextView selectmonth, totaltextFundCredited, totaltextFundSpend, totaltextRefund;
    /**
     * Raw per-date amounts parsed from the response's FundsCredited object; onPostExecute clears
     * this and the next two lists before each parse, so a run never mixes in earlier results.
     */
    private ArrayList<FintechTransactionModel> listOfFundCredited = new ArrayList<>();
    private ArrayList<FintechTransactionModel> listofTollTransaction = new ArrayList<>();
    private ArrayList<FintechTransactionModel> listofRefunds = new ArrayList<>();
    /**
     * Collects every amount from all three groups; only its maximum is used, saved via
     * Utility.setFintechMax, or "0" when nothing was parsed.
     */
    private ArrayList<Double> maxvalue = new ArrayList<>();
    private CallBackListener callBackListener;
    private ArrayList<FintachTransactionChartModel> finallist;
    /**
     * One row per entry of alldates, in the same order; setchart1 reads this very list object, so
     * row index i becomes x position i on the chart.
     */
    private ArrayList<FintachTransactionChartModel> allTxnLiveData = new ArrayList<>();
    private LineChart chart;
    private LineDataSet set0, set1, set2;
    /**
     * Label source for the x axis and the marker view; setchart1 refills it from allTxnLiveData on
     * every draw.
     */
    private List<String> dates = new ArrayList<>();
    private AnyChartView anyChartView;
    private List<String> dataformate = new ArrayList<>();
    /**
     * Cleared by whenLiveApiHit whenever it decides the stored response is still fresh.
     */
    List<DataEntry> seriesData = new ArrayList<>();
    /**
     * Ordered yyyy-MM-dd strings for the days to plot: days 1 through today for the current month,
     * or every day for a past month.
     */
    private ArrayList<String> alldates;
    private KProgressHUD progressBar;

    public FintechChartFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the two strings into the arguments bundle under the param keys; the fragment reads no
     * arguments back in onCreate or the view callbacks.
     */
    public static FintechChartFragment newInstance(String param1, String param2) {
        FintechChartFragment fragment = new FintechChartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is kept only when the host activity implements CallBackListener; without it
        // onPostExecute never removes the fragment or calls back.
        if (getActivity() instanceof CallBackListener) {

            callBackListener = ((CallBackListener) getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Theme value 0 selects the dark layout; setchart1 repeats the same check to pick white
        // instead of black text on the chart.
        if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
            return inflater.inflate(R.layout.fragment_fintech_transation_chart_dark, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_fintech_transaction_chart, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectmonth = (TextView) view.findViewById(R.id.month_year);
        totaltextFundCredited = (TextView) view.findViewById(R.id.textfunccreditd);
        totaltextFundSpend = (TextView) view.findViewById(R.id.text_fund_spend);
        totaltextRefund = (TextView) view.findViewById(R.id.text_refund);
        TextView fundCredited = (TextView) view.findViewById(R.id.textView1);
        TextView fundSpend = (TextView) view.findViewById(R.id.textView2);
        TextView refund = (TextView) view.findViewById(R.id.textView3);
        // Built non-cancellable so the user cannot dismiss it while a request runs; onPreExecute
        // shows it and onPostExecute dismisses it on both the detached and normal paths.
        progressBar = KProgressHUD.create(getContext()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false);
        try {
            // Must come before callApi because the task reads month and year for the request and
            // alldates for padding.
            getcurrentMonthAndYear(view);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        callApi();
        if (!Utility.getSelectedFintechMonth(getContext()).isEmpty()) {
            selectmonth.setText(Utility.getSelectedFintechMonth(getContext()));
        }
        selectmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opendialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true, meaning fetch, when no timestamp is stored, when it is empty, when
     * isLastApiHitTimeMoreThan reports it stale, or when it cannot be parsed. Returns false only
     * for a parseable timestamp from today that is at most 300 minutes old. It runs once in
     * doInBackground, off the main thread, and again in onPostExecute.
     */
    private boolean whenLiveApiHit() {
        boolean lastapiHits = true;
        try {
            if (GtropyLocationApplication.getHitapitimeFintechTransaction(getContext()) != null &&
                    !(GtropyLocationApplication.getHitapitimeFintechTransaction(getContext()).equalsIgnoreCase(""))) {
                if (isLastApiHitTimeMoreThan()) {
                    lastapiHits = true;
                } else {
                    lastapiHits = false;
                    seriesData.clear();
                }
            }
        } catch (ParseException e) {
            lastapiHits = true;
            e.printStackTrace();
        }
        return lastapiHits;
    }

    /**
     * Throws ParseException when the stored text does not match "dd-MM-yyyy HH:mm:ss";
     * whenLiveApiHit treats that as a reason to fetch.
     */
    private boolean isLastApiHitTimeMoreThan() throws ParseException {
        boolean value;
        Date currenttime = Calendar.getInstance().getTime();
        String oldtime = GtropyLocationApplication.getHitapitimeFintechTransaction(getContext());
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date oldTime1 = dateFormat.parse(oldtime);
        // Whole minutes elapsed, truncated by integer division; for example 10:00 to 15:30 on the
        // same day gives 330, which is over 300, so the stored response counts as stale.
        int Totaltime = (int) ((currenttime.getTime() - oldTime1.getTime()) / DateUtils.MINUTE_IN_MILLIS);
        // A stored time from another calendar day is always stale, whatever the minutes: 23:50 one
        // day to 00:10 the next is only 20 minutes, yet it still returns true.
        if (!new SimpleDateFormat("dd-MM-yyyy").format(oldTime1).equals(new SimpleDateFormat("dd-MM-yyyy").format(currenttime))) {
            value = true;
        } else {
            if (Totaltime > 300) {
                value = true;
            } else {
                value = false;
            }
        }
        return value;
    }

    /**
     * Clears the stored timestamp first, so whichever month is picked, the task it starts sends a
     * fresh request instead of reusing the stored response.
     */
    private void opendialog() {
        GtropyLocationApplication.setHitapitimeFintechTransaction("", getContext());
        int year;
        int month;
        int day;
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        int style = AlertDialog.THEME_HOLO_LIGHT;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), style, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int day) {
                // DatePicker months are 0-based, so 1 is added to match the 1-based month used
                // everywhere else in this class.
                int monthconvert = selectedMonth + 1;
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sm = new SimpleDateFormat("MM");
                String currentmonth = sm.format(c.getTime());
                // Pads to two digits, so month 3 becomes "03", to match the "MM" text produced for
                // the current month.
                String providemonth = String.format("%02d", monthconvert);
                // Picking the current month and year goes through getcurrentMonthAndYear, which
                // resets month, year and alldates to days 1 through today. Any other month goes
                // through updatechart, which builds every day of that month.
                if (currentmonth.equalsIgnoreCase(providemonth) && selectedYear == c.get(Calendar.YEAR)) {
                    // The year-month-day text passed here has no zero padding, because the ints
                    // are concatenated directly.
                    selectmonth.setText(utils.convertMonthYearFormate(selectedYear + "-" + monthconvert + "-" + day));
                    Utility.setSelectedFintechMonth(utils.convertMonthYearFormate(selectedYear + "-" + monthconvert + "-" + day), getContext());
                    try {
                        getcurrentMonthAndYear(getView());
                        Get_FintechTransanctionData get_fintechTransanctionData = new Get_FintechTransanctionData();
                        get_fintechTransanctionData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    selectmonth.setText(utils.convertMonthYearFormate(selectedYear + "-" + monthconvert + "-" + day));
                    Utility.setSelectedFintechMonth(utils.convertMonthYearFormate(selectedYear + "-" + monthconvert + "-" + day), getContext());
                    updatechart(monthconvert, selectedYear);
                }


            }
        }, year, month, day) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // hide the day column so only month and year can be picked
                getDatePicker().findViewById(getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
            }
        };

        datePickerDialog.setTitle("Select Month");
        // Caps the picker at the current moment, so future months cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        try {
            // java.time needs API level 26; on older devices no minimum date is set, and the
            // picker allows any past month.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String strDate = "Mon Feb 01 00:00:00 GMT+05:30 2021";
                // The zone text is parsed but then dropped by LocalDateTime, and the next line
                // reads the wall-clock time as UTC to get the minimum in epoch milliseconds.
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
                LocalDateTime localDate = LocalDateTime.parse(strDate, formatter);
                long millis = localDate.atOffset(ZoneOffset.UTC).toInstant().toEpochMilli();
                datePickerDialog.getDatePicker().setMinDate(millis);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }

    /**
     * Sets the shared month and year fields and rebuilds alldates for the whole selected month,
     * then starts the task. That order matters because the task reads all three.
     */
    private void updatechart(int selectedMonth, int selectedYear) {
        month = selectedMonth;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        year = selectedYear;
        alldates = new ArrayList<>();
        alldates.clear();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar mCal = Calendar.getInstance();
        // Clearing first zeroes the time fields, so each formatted day is midnight; month - 1
        // converts back to Calendar's 0-based month.
        mCal.clear();
        mCal.set(year, month - 1, 1);
        // Number of days in that month, for example 29 for February in a leap year, so alldates
        // gets 29 entries.
        int dayCount = mCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayCount; i++) {
            alldates.add(format.format(mCal.getTime()));
            mCal.add(Calendar.DATE, 1);
        }
        Get_FintechTransanctionData get_fintechTransanctionData = new Get_FintechTransanctionData();
        get_fintechTransanctionData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Writes the three totals from the padded lists. It runs only when some data was parsed, after
     * setchart1 has already set the same labels through setuidata.
     */
    private void savetransaction(ArrayList<FintechTransactionModel> combinListOfFundCredited, ArrayList<FintechTransactionModel> combinListOfTollTransaction, ArrayList<FintechTransactionModel> combinListofRefund) {
        totaltextFundCredited.setText("₹ " + totalAmount(combinListOfFundCredited));
        totaltextFundSpend.setText("₹ " + totalAmount(combinListOfTollTransaction));
        totaltextRefund.setText("₹ " + totalAmount(combinListofRefund));
    }

    /**
     * Sums every amount and formats it with no fraction digits, truncating because of
     * RoundingMode.DOWN. DecimalFormat applies only the last grouping interval of the pattern, so
     * digits are grouped in threes: 1234567.89 becomes "1,234,567". An empty list gives "0".
     */
    private String totalAmount(ArrayList<FintechTransactionModel> combinListOfFundCredited) {
        DecimalFormat df = new DecimalFormat("#,##,##,##,###");
        double amount = 0;
        try {
            df.setRoundingMode(RoundingMode.DOWN);
            for (FintechTransactionModel fintechTransactionModel : combinListOfFundCredited) {
                amount = amount + fintechTransactionModel.getAmount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return df.format(amount);
    }

    /**
     * Sets year and the 1-based month to today, writes the "MMM-yyyy" title into the view passed
     * in, and rebuilds alldates with only the days up to today.
     */
    private void getcurrentMonthAndYear(View view) throws ParseException {
        alldates = new ArrayList<>();
        alldates.clear();
        TextView title = (TextView) view.findViewById(R.id.month_year);
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        month = month + 1;
        // Built from ints without padding, for example "3-" followed by the year, which the
        // lenient "MM-yyyy" parser still accepts.
        String startTime = String.valueOf(month) + "-" + String.valueOf(year);
        SimpleDateFormat givenFormat = new SimpleDateFormat("MM-yyyy");
        Date date = givenFormat.parse(startTime);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM-yyyy");
        title.setText(outputFormat.format(date));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar mCal = Calendar.getInstance();
        mCal.clear();
        mCal.set(year, month - 1, 1);
        int dayCount = mCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayCount; i++) {
            // Adds a day only while i is below today's day of the month, so on the 10th the list
            // holds exactly days 1 through 10 and later iterations add nothing.
            if (day > i) {
                alldates.add(String.valueOf(format.format(mCal.getTime())));
                mCal.add(Calendar.DATE, 1);
            }
        }
    }

    /**
     * Draws allTxnLiveData as three line data sets sharing x positions 0..n-1. The label totals
     * are refreshed first, even when the list is empty; with an empty list nothing else happens
     * and the chart keeps whatever it showed before.
     */
    private void setchart1(View view, String from) {
        ArrayList<Entry> refund = new ArrayList<>();
        // This is the same list object as allTxnLiveData, not a copy.
        ArrayList<FintachTransactionChartModel> tempdata = allTxnLiveData;
        setuidata(tempdata);
        if (tempdata.size() > 0) {
            ArrayList<Entry> fundCredited = new ArrayList<>();
            LogUtils.debug("Set chart", "prepared");

            ArrayList<Entry> tollTransaction = new ArrayList<>();
            ArrayList<Entry> Refundlist = new ArrayList<>();
            dates.clear();
            try {
                // The same index i is used for all three series, so each x position lines up with
                // one date in the dates list filled here.
                for (int i = 0; i < tempdata.size(); i++) {
                    fundCredited.add(new Entry(i, (float) tempdata.get(i).getFundCredited()));
                    dates.add(tempdata.get(i).getDates());
                }
            } catch (Exception e) {
                fundCredited.add(new Entry(0f, 0));
            }
            try {
                for (int i = 0; i < tempdata.size(); i++) {
                    tollTransaction.add(new Entry(i, (float) tempdata.get(i).getTolltransaction()));
                }
            } catch (Exception e) {
                tollTransaction.add(new Entry(0f, 0));
            }
            try {
                for (int i = 0; i < tempdata.size(); i++) {
                    Refundlist.add(new Entry(i, (float) tempdata.get(i).getRefund()));
                }
            } catch (Exception e) {
                Refundlist.add(new Entry(0f, 0));
            }

            chart = (LineChart) view.findViewById(R.id.fintech_transaction_chart);
            chart.getDescription().setEnabled(false);
            chart.setTouchEnabled(true);
            chart.setOnChartValueSelectedListener(this);
            chart.animateX(1500);
            chart.setDrawMarkers(true);
            chart.setTouchEnabled(true);
            // The marker gets the dates list itself, so it shares the labels built in this call.
            MyMarkerView mv = new MyMarkerView(this.getActivity(), R.layout.custome_marker_view, chart, (ArrayList) dates);
            mv.setChartView(chart);
            chart.setMarker(mv);
            // When the chart already holds data, the three existing sets are looked up by index
            // and given new values in place. Index 0 must be funds credited, 1 toll transactions
            // and 2 refunds, matching the order passed to LineData below.
            if (chart.getData() != null &&
                    chart.getData().getDataSetCount() > 0) {
                try {
                    set0 = (LineDataSet) chart.getLineData().getDataSetByIndex(0);
                    set1 = (LineDataSet) chart.getLineData().getDataSetByIndex(1);
                    set2 = (LineDataSet) chart.getLineData().getDataSetByIndex(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    set0.setValues(fundCredited);
                    set1.setValues(tollTransaction);
                    set2.setValues(Refundlist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();
                chart.getLineData().notifyDataChanged();
                chart.notifyDataSetChanged();
            } else {
                // First draw: three new unlabeled sets are created; the styling below applies only
                // on this path, and later redraws keep the colors set here.
                try {
                    set0 = new LineDataSet(fundCredited, "");
                } catch (Exception e) {
                    set0 = new LineDataSet(fundCredited, "");
                }
                try {
                    set1 = new LineDataSet(tollTransaction, "");
                } catch (Exception e) {
                    set1 = new LineDataSet(tollTransaction, "");
                }
                try {
                    set2 = new LineDataSet(Refundlist, "");
                } catch (Exception e) {
                    set2 = new LineDataSet(Refundlist, "");
                }
                set0.setDrawIcons(false);
                set1.setDrawIcons(false);
                set2.setDrawIcons(false);
                set0.setDrawValues(false);
                set1.setDrawValues(false);
                set2.setDrawValues(false);
                if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
                    set0.setColor(Color.parseColor("#F44545"));
                    set0.setCircleColor(Color.parseColor("#F44545"));
                    set0.setCircleHoleColor(Color.parseColor("#F44545"));
                    set0.setValueTextColor(Color.parseColor("#FFFFFF"));
                    set1.setColor(Color.parseColor("#3498db"));
                    set1.setCircleColor(Color.parseColor("#3498db"));
                    set1.setCircleHoleColor(Color.parseColor("#3498db"));
                    set1.setValueTextColor(Color.parseColor("#FFFFFF"));
                    set2.setColor(Color.parseColor("#E79C29"));
                    set2.setCircleColor(Color.parseColor("#E79C29"));
                    set2.setCircleHoleColor(Color.parseColor("#E79C29"));
                    set2.setValueTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    set0.setColor(Color.parseColor("#F44545"));
                    set0.setCircleHoleColor(Color.parseColor("#F44545"));
                    set0.setCircleColor(Color.parseColor("#F44545"));
                    set0.setValueTextColor(Color.parseColor("#000000"));
                    set1.setColor(Color.parseColor("#3498db"));
                    set1.setCircleColor(Color.parseColor("#3498db"));
                    set1.setCircleHoleColor(Color.parseColor("#3498db"));
                    set1.setValueTextColor(Color.parseColor("#000000"));
                    set2.setColor(Color.parseColor("#E79C29"));
                    set2.setCircleColor(Color.parseColor("#E79C29"));
                    set2.setCircleHoleColor(Color.parseColor("#E79C29"));
                    set2.setValueTextColor(Color.parseColor("#000000"));
                }
            }

            XAxis xAxis = chart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setDrawLabels(true);
            xAxis.setDrawAxisLine(false);

            try {
                final ArrayList<String> xLabel = new ArrayList<>();
                xLabel.clear();
                // yyyy-MM-dd strings sort lexically in date order, and alldates is already built
                // ascending, so the order of dates, and the x mapping, stays the same.
                Collections.sort(dates);
                for (int i = 0; i < dates.size(); i++) {
                    // Reformats to dd-MM-yyyy and keeps the first five characters, so day 07 of
                    // month 03 is labeled "07-03". A null from the converter throws here, and the
                    // catch below leaves the axis without this formatter.
                    String date = ConvertYYYYmmddToddmmYYYY(dates.get(i)).substring(0, 5);
                    LogUtils.debug("Dates1", date.toString());
                    xLabel.add(date);
                }
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        String value2 = "";
                        try {
                            // The axis can ask for positions outside the label list, for example
                            // between or beyond points; any such index falls into the catch and is
                            // labeled "0".
                            value2 = xLabel.get((int) value);
                        } catch (Exception e) {
                            value2 = "0";
                        }
                        return value2;
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
                xAxis.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                xAxis.setTextColor(Color.parseColor("#000000"));
            }
            // The variable names are crossed: right_yAxis holds the chart's left axis, which gets
            // the formatter, grid, axis line and labels, while the right axis has all of these
            // turned off.
            YAxis right_yAxis = chart.getAxisLeft();
            YAxis left_yAxis = chart.getAxisRight();
            right_yAxis.setValueFormatter(new LargeValueFormatterr());
            right_yAxis.setDrawGridLines(true);
            left_yAxis.setDrawGridLines(false);
            right_yAxis.setDrawAxisLine(true);
            left_yAxis.setDrawAxisLine(false);
            chart.getDescription().setEnabled(false);
            left_yAxis.setDrawLabels(false);
            if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
                right_yAxis.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                right_yAxis.setTextColor(Color.parseColor("#000000"));
            }
            right_yAxis.setDrawZeroLine(true);
            chart.setScaleEnabled(false);
            Legend legend = chart.getLegend();
            legend.setEnabled(false);
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setFormSize(9f);
            legend.setTextSize(8f);
            legend.setXEntrySpace(8f);
            chart.getLegend().setWordWrapEnabled(true);
            chart.setExtraOffsets(2f, 2f, 1f, 7f);
            LineData data = null;

            try {
                // The constructor order fixes dataset indices 0, 1 and 2, which the in-place
                // update path reads back on the next call.
                data = new LineData(set0, set1, set2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                data.setValueTextSize(9f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
                chart.getLegend().setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                chart.getLegend().setTextColor(Color.parseColor("#000000"));
            }
            chart.setData(data);
            chart.invalidate();
        }
    }

    /**
     * Starts the task and then, right away, stores an empty selected month; the store does not
     * wait for the request to finish.
     */
    private void callApi() {
        Get_FintechTransanctionData get_fintechTransanctionData = new Get_FintechTransanctionData();
        get_fintechTransanctionData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Utility.setSelectedFintechMonth("", getContext());
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Wraps each chart row's three amounts in models with a placeholder date so totalAmount can
     * sum them; an empty list shows "₹ 0" in all three labels.
     */
    private void setuidata(ArrayList<FintachTransactionChartModel> alltransactinodata) {
        ArrayList<FintechTransactionModel> fundCredited = new ArrayList<>();
        ArrayList<FintechTransactionModel> tollTransaction = new ArrayList<>();
        ArrayList<FintechTransactionModel> Refundlist = new ArrayList<>();
        for (FintachTransactionChartModel fintachTransactionChartModel : alltransactinodata) {
            fundCredited.add(new FintechTransactionModel("tempdate", fintachTransactionChartModel.getFundCredited()));
            tollTransaction.add(new FintechTransactionModel("tempdate", fintachTransactionChartModel.getTolltransaction()));
            Refundlist.add(new FintechTransactionModel("tempdate", fintachTransactionChartModel.getRefund()));
        }
        totaltextFundCredited.setText("₹ " + totalAmount(fundCredited));
        totaltextFundSpend.setText("₹ " + totalAmount(tollTransaction));
        totaltextRefund.setText("₹ " + totalAmount(Refundlist));
    }

    /**
     * Turns yyyy-MM-dd into dd-MM-yyyy; for text that does not parse it returns null instead of
     * throwing.
     */
    public String ConvertYYYYmmddToddmmYYYY(String data) {
        SimpleDateFormat sdf = null;
        SimpleDateFormat outputFormat = null;
        String dateAsString = "";
        try {
            // input format
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            // output format
            outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date date = null;
        try {
            date = sdf.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        dateAsString = outputFormat.format(date);
        return dateAsString;

    }

    /**
     * A new instance is created for every run and started on the thread-pool executor, so separate
     * runs can overlap; each instance has its own response buffer.
     */
    public class Get_FintechTransanctionData extends AsyncTask<String, String, String> {
        StringBuilder resVehicleList = new StringBuilder();

        @Override
        protected void onPreExecute() {
            progressBar.setCancellable(false);
            progressBar.show();
        }


        @Override
        protected String doInBackground(String... params) {
            // When the stored response is still fresh, no request is sent. Either way the method
            // returns null, and onPostExecute ignores that value and parses the stored response
            // instead.
            if (whenLiveApiHit()) {
                try {
                    //Hit Api
                    URL urlHit = new URL("https://api.example/fastag/fetchthefintechtxndata");
                    // Form-encoded body with the business entity id, the 1-based month, the year
                    // and webRequest=false; the values are appended without URL encoding.
                    String data = "entityId=" + Utility.getBusinessEntityID(getContext())
                            + "&month=" + month + "&year=" + year + ""
                            + "&webRequest=false";
                    LogUtils.debug("Request", "https://api.example/fastag/fetchthefintechtxndata" + "?" + data);
                    // Content-Length is the UTF-8 byte count, not the character count, so it stays
                    // correct if the body contains non-ASCII text.
                    byte[] postData = data.getBytes(StandardCharsets.UTF_8);
                    int postDataLength = postData.length;
                    HttpURLConnection conn = (HttpURLConnection) urlHit.openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setDoOutput(true);
                    // Redirects are not followed, so a redirect status is not chased to another
                    // URL.
                    conn.setInstanceFollowRedirects(false);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("charset", "utf-8");
                    conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                    conn.setUseCaches(false);
                    try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                        wr.write(postData);
                        wr.flush();
                        wr.close();
                    }
                    //Read the response
                    InputStream inStr = conn.getInputStream();
                    BufferedReader streamReader = new BufferedReader(new InputStreamReader(inStr));
                    String inputStr;
                    try {
                    // Lines are appended without their newlines, and the whole buffer is saved
                    // after every line, so the stored value ends as the complete response joined
                    // into one string.
                    while ((inputStr = streamReader.readLine()) != null) {
                        resVehicleList.append(inputStr);
                        LogUtils.debug("ResponseVeh2", resVehicleList.toString());
                        Utility.saveFintechResponseData(resVehicleList.toString(), getContext());
                    }
                    } finally {
                        // Runs even when reading throws, so the reader and connection are handed
                        // to Utility.closeResponse on every path after the stream opened.
                        Utility.closeResponse(streamReader, conn);
                    }
                } catch (SocketTimeoutException st) {
                    st.printStackTrace();
                    // This text is not passed to saveFintechResponseData, so after a timeout
                    // onPostExecute parses whatever response was stored earlier.
                    resVehicleList = new StringBuilder("Time Out");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(String valueData) {
            // If the fragment has lost its view or context, only the progress HUD is dismissed and
            // nothing is parsed or drawn.
            if (getView() == null || getContext() == null) {
                try {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            ArrayList<FintechTransactionModel> onlyCredited = new ArrayList<>();
            ArrayList<FintechTransactionModel> onlyDebted = new ArrayList<>();
            ArrayList<FintechTransactionModel> onlyRefund = new ArrayList<>();

            try {
                maxvalue.clear();
                listOfFundCredited.clear();
                listofTollTransaction.clear();
                listofRefunds.clear();
                LogUtils.debug("prefRes", Utility.loadFintechResponseData(getContext()));
                // The stored text must be a JSON object holding either an "err" string, or a
                // "success" object with up to three objects (FundsCredited, TollTxns, Refunds)
                // mapping dates to amounts. Any parse failure is caught and leaves the three lists
                // empty, so every day is padded to zero.
                JSONObject transactionSumery = (JSONObject) new JSONTokener(Utility.loadFintechResponseData(getContext())).nextValue();
                if (transactionSumery.has("err")) {
                    String err = transactionSumery.getString("err");
                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity());
                    customAlertDialog.show();
                    customAlertDialog.setText("Fintech Transaction Chart" + "\n" + err);
                    // After an error response the timestamp is cleared, so the next run sends a
                    // request again.
                    GtropyLocationApplication.setHitapitimeFintechTransaction("", getContext());
                } else {
                    JSONObject success = transactionSumery.getJSONObject("success");
                    if (success.has("FundsCredited")) {
                        LogUtils.debug("FundsCredited  ", success.getJSONObject("FundsCredited").toString());
                        JSONObject listOfFundCreat1 = success.getJSONObject("FundsCredited");
                        if (listOfFundCreat1.length() > 0) {
                            // Keys are matched against alldates below, so only keys written as
                            // yyyy-MM-dd are plotted. Amounts under other keys still reach
                            // maxvalue but not the chart.
                            for (Iterator<String> it = listOfFundCreat1.keys(); it.hasNext(); ) {
                                String key = it.next();
                                double amount = listOfFundCreat1.getDouble(key);
                                listOfFundCredited.add(new FintechTransactionModel(key, amount));
                                maxvalue.add(amount);
                            }
                        }
                    }
                    if (success.has("TollTxns")) {
                        JSONObject listofTollTransaction1 = success.getJSONObject("TollTxns");
                        if (listofTollTransaction1.length() > 0) {
                            for (Iterator<String> it = listofTollTransaction1.keys(); it.hasNext(); ) {
                                String key = it.next();
                                double amount = listofTollTransaction1.getDouble(key);
                                LogUtils.debug("TollTxns  ", success.getJSONObject("TollTxns").toString());
                                listofTollTransaction.add(new FintechTransactionModel(key, amount));
                                maxvalue.add(amount);

                            }
                        }
                    }
                    if (success.has("Refunds")) {
                        JSONObject listofrefund = success.getJSONObject("Refunds");
                        LogUtils.debug("Refund  ", success.getJSONObject("Refunds").toString());
                        if (listofrefund.length() > 0) {
                            for (Iterator<String> it = listofrefund.keys(); it.hasNext(); ) {
                                String key = it.next();
                                double amount = listofrefund.getDouble(key);
                                listofRefunds.add(new FintechTransactionModel(key, amount));
                                maxvalue.add(amount);

                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (maxvalue != null && maxvalue.size() != 0) {
                Utility.setFintechMax(String.valueOf(Collections.max(maxvalue)), getContext());
            } else {
                Utility.setFintechMax("0", getContext());
            }

            // Pads to one value per date, using the first matching raw entry or 0. For example, if
            // alldates holds days 1 to 10 and FundsCredited has 500 for day 3, onlyCredited gets
            // 10 entries with 500 at index 2 and 0 elsewhere.
            for (int i = 0; i < alldates.size(); i++) {
                boolean found = false;
                for (int o = 0; o < listOfFundCredited.size(); o++) {
                    if (alldates.get(i).equalsIgnoreCase(listOfFundCredited.get(o).getDate())) {
                        onlyCredited.add(new FintechTransactionModel(alldates.get(i), listOfFundCredited.get(o).getAmount()));
                        found = true;
                        break;
                    } else {
                        found = false;
                    }

                }
                if (!found) {
                    onlyCredited.add(new FintechTransactionModel(alldates.get(i), (double) 0));
                }

            }
            for (int i = 0; i < alldates.size(); i++) {
                boolean found = false;
                for (int o = 0; o < listofTollTransaction.size(); o++) {
                    if (alldates.get(i).equalsIgnoreCase(listofTollTransaction.get(o).getDate())) {
                        onlyDebted.add(new FintechTransactionModel(alldates.get(i), listofTollTransaction.get(o).getAmount()));
                        found = true;
                        break;
                    } else {
                        found = false;
                    }

                }
                if (!found) {
                    onlyDebted.add(new FintechTransactionModel(alldates.get(i), (double) 0));
                }

            }
            for (int i = 0; i < alldates.size(); i++) {
                boolean found = false;
                for (int o = 0; o < listofRefunds.size(); o++) {
                    if (alldates.get(i).equalsIgnoreCase(listofRefunds.get(o).getDate())) {
                        onlyRefund.add(new FintechTransactionModel(alldates.get(i), listofRefunds.get(o).getAmount()));
                        found = true;
                        break;
                    } else {
                        found = false;
                    }

                }
                if (!found) {
                    onlyRefund.add(new FintechTransactionModel(alldates.get(i), (double) 0));
                }

            }
            allTxnLiveData.clear();
            // All three padded lists have exactly alldates.size() entries, so row i combines the
            // same day's three amounts.
            if (onlyCredited.size() > 0 || onlyDebted.size() > 0 || onlyRefund.size() > 0) {
                for (int i = 0; i < onlyDebted.size(); i++) {
                    try {
                        allTxnLiveData.add(new FintachTransactionChartModel(onlyCredited.get(i).getDate(), onlyCredited.get(i).getAmount(), onlyDebted.get(i).getAmount(), onlyRefund.get(i).getAmount()));
                        LogUtils.debug(onlyCredited.get(i).getDate(), " fund cred " + onlyCredited.get(i).getAmount() + "  fund debt  " + onlyDebted.get(i).getAmount() + "refund " + onlyRefund.get(i).getAmount());
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
            setchart1(getView(), "live");
            // The timestamp is refreshed only when some group had entries, including runs that
            // reused the stored response, so each reuse restarts the 300-minute window. An empty
            // result leaves the old timestamp untouched.
            if (listOfFundCredited.size() > 0 || listofTollTransaction.size() > 0 || listofRefunds.size() > 0) {
                SimpleDateFormat sm = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                Date currenttime = Calendar.getInstance().getTime();
                GtropyLocationApplication.setHitapitimeFintechTransaction(sm.format(currenttime), getContext());
                LogUtils.debug("currenttime1", sm.format(currenttime));
                savetransaction(onlyCredited, onlyDebted, onlyRefund);
            }
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
            if (listOfFundCredited.size() > 0 || listofTollTransaction.size() > 0 || listofRefunds.size() > 0) {
                LogUtils.debug("fintech data", "callbacked");
                // The fragment is removed and the activity notified only when data was parsed, a
                // listener exists, and whenLiveApiHit judges the timestamp written just above as
                // due.
                if (whenLiveApiHit()) {
                    if (callBackListener != null) {
                        getFragmentManager().beginTransaction().remove(FintechChartFragment.this).commit();
                        callBackListener.onCallBack();
                    }
                }
            }
            // For any month other than the current one the timestamp is cleared, so returning to
            // the current month sends a new request instead of reusing the other month's stored
            // response.
            if (month != Calendar.getInstance().get(Calendar.MONTH) + 1 || year != Calendar.getInstance().get(Calendar.YEAR)) {
                GtropyLocationApplication.setHitapitimeFintechTransaction("", getContext());
            }
        }
    }


}
