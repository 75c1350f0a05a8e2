/*
 * Shows one month of daily wallet activity (funds credited, toll spending and refunds) as a
 * three-line chart with month totals, either fetched from the server or redrawn from rows cached
 * in a local Room table. On view creation the current month's dates up to today go into alldates,
 * then the stored time of the last fetch decides between running the POST fetch task and drawing
 * the cached rows. The fetch task's onPostExecute merges the three server maps onto alldates,
 * draws the chart, rewrites the cache and records the month total. Picking a month in the dialog
 * rebuilds alldates and runs the same task. Totals go both to this view's text fields and to the
 * host activity through TransactionAmount, while the static monthState set tracks which months
 * were already totalled.
 */
package com.evlato.gt.fastagModule.fastagFragmentClasses;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.fastagModule.fastagModelClasses.FintachTransactionChartModel;
import com.evlato.gt.fastagModule.fastagModelClasses.FintechTransactionModel;
import com.evlato.gt.fastagModule.fastagModelClasses.TotalFintechModel;
import com.evlato.gt.fastagModule.moduleInterface.TransactionAmount;
import com.evlato.gt.fastagModule.moduleInterface.UpdateFintachFragmentCallback;
import com.evlato.gt.fastagModule.roomDatabase.FintechTransactionDatabase;
import com.evlato.gt.fastagModule.roomDatabase.TotalFintechDatabase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONTokener;

public class FintechTransactionChart extends Fragment implements OnChartValueSelectedListener {

    /**
     * Keys under which newInstance stores its two strings in the argument bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Month number 1 to 12 (made 1-based by getcurrentMonthAndYear and updatechart) and year. The
     * fetch task reads both on its background thread to build the request, so they must be set
     * before the task starts.
     */
    private int month;
    private int year;
    private ArrayList<FintachTransactionChartModel> finallist;
    /**
     * Spinning, non-cancellable overlay built in onViewCreated; the fetch task shows it before the
     * request and dismisses it in onPostExecute.
     */
    private KProgressHUD progressBar, progressBar1;
    /**
     * Room handle for the cached per-day chart rows, fetched again through getDbInstance before
     * each use.
     */
    private FintechTransactionDatabase db;
    private LineChart chart;
    private ImageView selectmonthIcon;
    private TextView selectmonth;
    /**
     * Row count of the month-total table, updated each time insertAsyncTask finishes.
     */
    private long tableCount = 0;
    /**
     * The three line datasets, kept so that a chart already holding data can have its values
     * swapped in place: set0 credited, set1 spent, set2 refund.
     */
    private LineDataSet set0;
    private LineDataSet set1;
    private LineDataSet set2;
    /**
     * Both are optional: onCreate sets them only when the host activity implements the interface,
     * otherwise they stay null.
     */
    private CallBackListener callBackListener;
    private UpdateFintachFragmentCallback updateFintachFragmentCallback;
    /**
     * Month totals of the three series, shown with the rupee sign in front.
     */
    private TextView totaltextFundCredited, totaltextFundSpend, totaltextRefund;
    /**
     * Raw per-day entries parsed from the server reply, keyed by the reply's date strings and
     * cleared at the start of each parse.
     */
    private ArrayList<FintechTransactionModel> listOfFundCredited = new ArrayList<>();
    private ArrayList<FintechTransactionModel> listofTollTransaction = new ArrayList<>();
    private ArrayList<FintechTransactionModel> listofRefunds = new ArrayList<>();
    /**
     * Every amount from all three maps of the last reply, used only to find the largest value for
     * Utility.setFintechMax.
     */
    private ArrayList<Double> maxvalue = new ArrayList<>();
    /**
     * Index-aligned chart rows built by the last fetch; setchart1 reads this field when called
     * with the "live" flag.
     */
    private ArrayList<FintachTransactionChartModel> allTxnLiveData = new ArrayList<>();
    /**
     * Room handle for the month-total table. insertAsyncTask reads this field rather than its
     * constructor argument, so it must be assigned before a task is created.
     */
    private TotalFintechDatabase fintechTransactionMonthWiseDatabase;
    /**
     * Static, so it outlives this fragment: month keys whose totals were already written to the
     * month-total table. Once it holds four or more, the host is notified with viewTimes.
     */
    public static Set<String> monthState = new HashSet<>();
    /**
     * Static value passed unchanged to the host with the four-month callback.
     */
    public static int viewTimes = 0;
    /**
     * Month key for the month-total table, set from the picker label in setuidata and from month
     * and year in onPostExecute before savetransaction.
     */
    private String strMonth;
    private AnyChartView anyChartView;
    /**
     * Cleared at the start of each chart build; setchart1 deduplicates it before making axis labels.
     */
    private List<String> dates = new ArrayList<>();
    private List<String> dataformate = new ArrayList<>();
    /**
     * Every day being fetched as yyyy-MM-dd strings, in order. The fetch merge emits exactly one
     * chart row per entry, so its length sets the x range of the chart.
     */
    private ArrayList<String> alldates;

    /**
     * Host activity that receives the three per-day amount lists whenever totals are recomputed.
     */
    private TransactionAmount amountCallback;
    List<DataEntry> seriesData = new ArrayList<>();
    private Cartesian cartesian;

    public FintechTransactionChart() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the argument bundle before any lifecycle call, so they survive
     * recreation of the fragment.
     */
    public static FintechTransactionChart newInstance(String param1, String param2) {
        FintechTransactionChart fragment = new FintechTransactionChart();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listener interfaces are taken from the host only if it implements them, and stay null
        // otherwise.
        if (getActivity() instanceof CallBackListener)
            callBackListener = (CallBackListener) getActivity();

        if (getActivity() instanceof UpdateFintachFragmentCallback)
            updateFintachFragmentCallback = (UpdateFintachFragmentCallback) getActivity();

        try {

            // Required: savetransaction and setuidata call it with no null check, so a host
            // without TransactionAmount fails here at creation with a ClassCastException.
            amountCallback = (TransactionAmount) getActivity();

        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement ");
        }

    }

    /**
     * Theme value 0 selects the dark layout and every other value the light one. Both layouts must
     * provide the ids looked up in onViewCreated and setchart1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (GtropyLocationApplication.getThemenew(getContext()) == 0)
            return inflater.inflate(R.layout.fragment_fintech_transation_chart_dark, container, false);
        else
            return inflater.inflate(R.layout.fragment_fintech_transaction_chart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectmonth = view.findViewById(R.id.month_year);
        totaltextFundCredited = view.findViewById(R.id.textfunccreditd);
        totaltextFundSpend = view.findViewById(R.id.text_fund_spend);
        totaltextRefund = view.findViewById(R.id.text_refund);
        selectmonthIcon = view.findViewById(R.id.month_year_icon);

        TextView text1, text2, text3;
        text1 = view.findViewById(R.id.textView1);
        text2 = view.findViewById(R.id.textView2);
        text3 = view.findViewById(R.id.textView3);


        // Built once per view, before any fetch can start, because onPreExecute of the fetch task
        // shows it without a null check.
        progressBar = KProgressHUD.create(requireContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setCancellable(false);

        try {
            // Sets month, year and alldates to the current month up to today; both branches below
            // depend on those values.
            getcurrentMonthAndYear(view);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A month saved by the picker replaces the label written just above. callApi resets the
        // saved value to empty, so the saved label only persists across openings that draw from
        // the cache.
        if (!Utility.getSelectedFintechMonth(getContext()).isEmpty()) {
            selectmonth.setText(Utility.getSelectedFintechMonth(getContext()));
        }


        try {
            // With no stored fetch time, or an empty one, the server is asked. Otherwise
            // isLastApiHitTimeMoreThan chooses between a new fetch and drawing the rows cached in
            // the local table.
            if (GtropyLocationApplication.getHitapitimeFintechTransaction(getContext()) != null && !GtropyLocationApplication.getHitapitimeFintechTransaction(getContext()).equalsIgnoreCase("")) {
                if (isLastApiHitTimeMoreThan()) {
                    callApi();
                } else {
                    LogUtils.debug("currenttime2", "no api hit");
                    seriesData.clear();
                    setchart1(view, "local_db");
                }

            } else {
                callApi();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The label and the icon both open the same month picker.
        selectmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opendialog();
            }
        });

        selectmonthIcon.setOnClickListener(new View.OnClickListener() {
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
     * Parses the stored fetch time with the same 12-hour pattern that onPostExecute writes it
     * with. A time stored on any other date means a new fetch. On the same date, the result
     * depends on the current hour plus minute compared with 300. A stored time that fails to parse
     * throws to the caller.
     */
    private boolean isLastApiHitTimeMoreThan() throws ParseException {
        Date currentTime = Calendar.getInstance().getTime();
        String lastapiHittime = GtropyLocationApplication.getHitapitimeFintechTransaction(getContext());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" dd-MM-yyyy hh:mm:ss");
        Date oldDate = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss").parse(lastapiHittime);
        // Sum of the 12-hour clock hour and the minute, e.g. 02:30 pm gives 2 + 30 = 32.
        int sum = Integer.parseInt(new SimpleDateFormat("hh").format(currentTime)) + Integer.parseInt(new SimpleDateFormat("mm").format(currentTime));

        // True when the stored time lands on today's date.
        boolean today = new SimpleDateFormat("dd-MM-yyyy").format(oldDate).equals(new SimpleDateFormat("dd-MM-yyyy").format(currentTime));
        if (!today)

            return true;
        else return sum > 300;
    }

    /**
     * Month-and-year picker limited to dates no later than now and, on API 26 and above, no
     * earlier than three months ago. The chosen month decides how alldates is rebuilt before the
     * fetch task runs.
     */
    private void opendialog() {
        final Calendar instance = Calendar.getInstance();
        int mYear = instance.get(Calendar.YEAR);
        int mMonth = instance.get(Calendar.MONTH);
        // The picker opens on today's date.
        int dayofmonth = instance.get(Calendar.DAY_OF_MONTH);

        // The Holo light theme gives the spinner-style picker whose day column is hidden in
        // onCreate below.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based; after this line the month is 1 to 12, the form
                // the request and the date strings expect.
                month = month + 1;

                final Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("MM");
                // Two-digit form such as "03", so it can be compared with today's "MM" text. Only
                // the month number is compared, not the year.
                String CurrentDate = (String.format("%02d", month));

                String CurrentMonth = sdf.format(c.getTime());

                // Current month: getcurrentMonthAndYear resets month, year and alldates to today,
                // so the chart stops at today's date instead of covering the whole month.
                if (CurrentMonth.equalsIgnoreCase(CurrentDate)) {
                    selectmonth.setText(utils.convertMonthYearFormate(year + "-" + (month) + "-" + dayOfMonth));
                    Utility.setSelectedFintechMonth(utils.convertMonthYearFormate(year + "-" + (month) + "-" + dayOfMonth), getContext());
                    try {

                        getcurrentMonthAndYear(getView());
                        new Get_FintechTransanctionData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {

                    selectmonth.setText(utils.convertMonthYearFormate(year + "-" + (month) + "-" + dayOfMonth));
                    Utility.setSelectedFintechMonth(utils.convertMonthYearFormate(year + "-" + (month) + "-" + dayOfMonth), getContext());

                    // Any other month: updatechart fills alldates with every day of that month and
                    // starts the fetch.
                    updatechart(month, year);
                }
            }
        }, mYear, mMonth, dayofmonth) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // hide the day column so only month and year can be picked
                getDatePicker().findViewById(getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
            }
        };

        datePickerDialog.setTitle(getString(R.string.text_select_month));
        // Months after the current one cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // LocalDateTime needs API 26, hence the version check. The local time three months
                // back is turned into epoch millis at UTC offset for setMinDate.
                LocalDateTime ldt = LocalDateTime.now()
                        .minusMonths(3);

                long outputmilli = ldt.atOffset(ZoneOffset.UTC)
                        .toInstant()
                        .toEpochMilli();
                datePickerDialog.getDatePicker().setMinDate(outputmilli);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        datePickerDialog.show();
    }

    /**
     * Points month and year at the picked month and lists all its days, then starts the fetch,
     * which reads these fields on its background thread. For example, month 2 of 2024 gives 29
     * strings from 2024-02-01 to 2024-02-29.
     */
    private void updatechart(int monthprev, int yearprev) {
        month = monthprev;
        int dayofmonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        year = yearprev;
        alldates = new ArrayList();
        alldates.clear();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time fields, so the calendar starts at midnight on day 1 of
        // the month.
        cal.clear();

        cal.set(year, monthprev - 1, 1);
        int n = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < n; i++) {
            alldates.add(df.format(cal.getTime()));
            cal.add(Calendar.DATE, 1);
        }

        new Get_FintechTransanctionData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAPP", "RESUME CALLED");
    }

    /**
     * Runs only after a fetch that returned data. It shows the totals, hands the three lists to
     * the host, writes one cached row per day, then records the month total once per month key.
     * Rows are built by index, so all three lists must be as long as the credited list;
     * onPostExecute ensures this by building each from alldates.
     */
    private void savetransaction(ArrayList<FintechTransactionModel> combinListOfFundCredited, ArrayList<FintechTransactionModel> combinListOfTollTransaction, ArrayList<FintechTransactionModel> combinListofRefund) {

        db = FintechTransactionDatabase.getDbInstance(getContext());
        // These totals equal the ones setuidata just wrote from the same rows, because
        // onPostExecute calls setchart1 first.
        totaltextFundCredited.setText("₹ " + totalAmount(combinListOfFundCredited));
        totaltextFundSpend.setText("₹ " + totalAmount(combinListOfTollTransaction));
        totaltextRefund.setText("₹ " + totalAmount(combinListofRefund));

        amountCallback.sendAmountUI(combinListOfFundCredited, combinListOfTollTransaction, combinListofRefund);

        ArrayList<FintachTransactionChartModel> allTxnLiveData = new ArrayList<>();
        allTxnLiveData.clear();
        for (int i = 0; i < combinListOfFundCredited.size(); i++) {

            allTxnLiveData.add(new FintachTransactionChartModel(combinListOfFundCredited.get(i).getDate(), combinListOfFundCredited.get(i).getAmount(), combinListOfTollTransaction.get(i).getAmount(), combinListofRefund.get(i).getAmount()));

        }
        // onPostExecute deletes the old rows before calling this method, so the table then holds
        // only the rows of the last fetched month.
        db.fintechTransactionDao().insertAllTransaction(allTxnLiveData);


        // monthState is static, so a month already totalled by any instance is not inserted again.
        // Once four or more month keys are recorded, the host is notified with viewTimes.
        if (!monthState.contains(strMonth)) {
            fintechTransactionMonthWiseDatabase = TotalFintechDatabase.getDbInstance(getContext());
            insertAsyncTask task = new insertAsyncTask(fintechTransactionMonthWiseDatabase);
            // Totals are stored as raw double strings, not the formatted text shown on screen.
            task.execute(new TotalFintechModel(strMonth, totalAmountWithoutFormate(combinListOfFundCredited), totalAmountWithoutFormate(combinListOfTollTransaction), totalAmountWithoutFormate(combinListofRefund)));

            // Only non-null, non-empty keys are remembered in monthState.
            if (strMonth != null && !strMonth.isEmpty() && !strMonth.equalsIgnoreCase("")) {
                monthState.add(strMonth);
            }
            if (monthState.size() >= 4) {
                updateFintachFragmentCallback.onUpdateFintechFragmentCallback(viewTimes);
            }
        }
    }

    /**
     * Gson round trip of a month-total record to and from JSON text.
     */
    public String serializeToObject(TotalFintechModel myClass) {
        Gson gson = new Gson();
        return gson.toJson(myClass);
    }

    public TotalFintechModel deserializeFromObject(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, TotalFintechModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("VIEWTIMES", "it is callaed");
    }

    /**
     * Sums the amounts and formats them with no fraction digits, truncating toward zero. For
     * example, 1500.75 gives "1,500", and an empty list gives "0"; callers add the rupee sign.
     */
    private String totalAmount(ArrayList<FintechTransactionModel> combinListOfFundCredited) {
        DecimalFormat formatter = new DecimalFormat("#,##,##,##,###");
        double totalAmount = 0d;
        try {
            formatter.setRoundingMode(RoundingMode.DOWN);

            for (FintechTransactionModel entry : combinListOfFundCredited) {
                totalAmount += entry.getAmount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatter.format(totalAmount);
    }

    /**
     * Same sum as totalAmount, but returned as Double.toString text. For example, 1200.5 and 300
     * give "1500.5"; this unformatted form is what goes into the month-total table.
     */
    private String totalAmountWithoutFormate(ArrayList<FintechTransactionModel> combinListOfFundCredited) {
        DecimalFormat formatter = new DecimalFormat("#,##,##,##,###");
        double totalAmount = 0d;
        try {
            formatter.setRoundingMode(RoundingMode.DOWN);

            for (FintechTransactionModel entry : combinListOfFundCredited) {
                totalAmount += entry.getAmount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Return the total of all entries
        return String.valueOf(totalAmount);

    }

    /**
     * Resets month and year to today (month 1-based) and writes the "MMM-yyyy" label. It then
     * lists the days of this month from the 1st through today: on the 5th, alldates holds five
     * strings, day 1 to day 5.
     */
    private void getcurrentMonthAndYear(View v) throws ParseException {
        alldates = new ArrayList();
        alldates.clear();
        TextView month_year = v.findViewById(R.id.month_year);
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        int dayofmonth = cal.get(Calendar.DAY_OF_MONTH);
        month = month + 1;

        // Round trip through a parse so the month number is shown with its abbreviated name, e.g.
        // 3 and 2024 give "Mar-2024" in an English locale.
        Date uiUpdatemonth = new SimpleDateFormat("MM-yyyy").parse(String.valueOf(month) + "-" + String.valueOf(year));
        String ui_month = new SimpleDateFormat("MMM-yyyy").format(uiUpdatemonth);

        month_year.setText(ui_month);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal1 = Calendar.getInstance();

        cal1.clear();
        cal1.set(year, month - 1, 1);
        int n = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);
        // only the days up to today
        for (int i = 0; i < n; i++) {
            if (dayofmonth > i) {
                alldates.add(String.valueOf(df.format(cal1.getTime())));
                cal1.add(Calendar.DATE, 1);
            }

        }

    }

    /**
     * Draws the chart from either the fetched rows ("live") or the cached table (any other flag),
     * after refreshing the totals through setuidata. Point x values are row indexes, so rows must
     * come one per day in date order for the axis labels to line up. With no rows, the totals are
     * still updated but the chart is left as it was.
     */
    private void setchart1(View v, String flag) {

        ArrayList<FintachTransactionChartModel> allTxnLiveData = new ArrayList<>();
        allTxnLiveData.clear();

        if (flag.equalsIgnoreCase("live")) {
            allTxnLiveData = this.allTxnLiveData;
        } else {
            allTxnLiveData = getTransactionDataFromDb();
        }

        LogUtils.debug("fintech data", "  " + allTxnLiveData.size());
        setuidata(allTxnLiveData);


        if (allTxnLiveData.size() > 0) {
            LogUtils.debug("Set chart", "prepared");
            ArrayList<Entry> values1 = new ArrayList<>(), values2 = new ArrayList<>(), values3 = new ArrayList<>();
            dates.clear();
            try {
                // Each series is filled in its own try. A failure part-way keeps the entries added
                // so far and appends a (0, 0) point, without affecting the other two series.
                for (int i = 0; i < allTxnLiveData.size(); i++) {

                    values1.add(new Entry(i, (float) allTxnLiveData.get(i).getFundCredited()));
                    dates.add(allTxnLiveData.get(i).getDates());
                }
            } catch (Exception e) {
                values1.add(new Entry(0, 0));
            }
            try {
                for (int i = 0; i < allTxnLiveData.size(); i++) {
                    values2.add(new Entry(i, (float) allTxnLiveData.get(i).getTolltransaction()));
                }
            } catch (Exception e) {
                values2.add(new Entry(0, 0));
            }
            try {
                for (int i = 0; i < allTxnLiveData.size(); i++) {
                    values3.add(new Entry(i, (float) allTxnLiveData.get(i).getRefund()));
                }
            } catch (Exception e) {

                values3.add(new Entry(0, 0));
            }


            chart = v.findViewById(R.id.fintech_transaction_chart);
            chart.getDescription().setEnabled(false);
            chart.setTouchEnabled(true);
            chart.setOnChartValueSelectedListener(this);
            chart.animateX(1500);
            chart.setDrawMarkers(true);
            chart.setTouchEnabled(true);

            // The marker receives the dates list collected above, which is deduplicated and sorted
            // further down.
            MyMarkerView marker = new MyMarkerView(getActivity(), R.layout.custome_marker_view, chart, (ArrayList<String>) dates); // custom marker view created

            marker.setChartView(chart);
            chart.setMarker(marker);

            // add data
            if (chart.getData() != null &&
                    chart.getData().getDataSetCount() > 0) {
                // When the chart already holds datasets, the first three are reused and only their
                // values replaced, keeping the colours from the first build. The index order (0
                // credited, 1 spent, 2 refund) must match the creation order below.
                try {
                    set0 = (LineDataSet) chart.getLineData().getDataSetByIndex(0);
                    set1 = (LineDataSet) chart.getLineData().getDataSetByIndex(1);
                    set2 = (LineDataSet) chart.getLineData().getDataSetByIndex(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    set0.setValues(values1);
                    set1.setValues(values2);
                    set2.setValues(values3);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();

                chart.getLineData().notifyDataChanged();
                chart.notifyDataSetChanged();

            } else {
                // create a dataset and give it a type
                try {
                    // Labels are empty because the legend is replaced by custom entries further
                    // down.
                    set0 = new LineDataSet(values1, "");
                } catch (Exception e) {
                    set0 = new LineDataSet(values1, "");
                }
                try {
                    set1 = new LineDataSet(values2, "");
                } catch (Exception e) {
                    set1 = new LineDataSet(values2, "");
                }
                try {
                    set2 = new LineDataSet(values3, "");
                } catch (Exception e) {
                    set2 = new LineDataSet(values3, "");
                }
                set0.setDrawIcons(false);
                set1.setDrawIcons(false);
                set2.setDrawIcons(false);

                set0.setCircleRadius(3f);
                set1.setCircleRadius(3f);
                set2.setCircleRadius(3f);
                set0.setDrawValues(false);
                set1.setDrawValues(false);
                set2.setDrawValues(false);
                // Line and circle colours are the same in both themes; only the value text colour
                // differs, and values are not drawn.
                if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
                    set0.setColor(Color.parseColor("#F44545"));
                    set0.setCircleColor(Color.parseColor("#F44545"));
                    set0.setCircleHoleColor(Color.parseColor("#F44545"));
                    set0.setValueTextColor(Color.parseColor("#FFFFFF"));

                    set1.setColor(Color.parseColor("#23AE31"));
                    set1.setCircleColor(Color.parseColor("#23AE31"));
                    set1.setCircleHoleColor(Color.parseColor("#23AE31"));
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

                    set1.setColor(Color.parseColor("#23AE31"));
                    set1.setCircleColor(Color.parseColor("#23AE31"));
                    set1.setCircleHoleColor(Color.parseColor("#23AE31"));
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
                final LinkedList<String> xLabel = new LinkedList<>();
                xLabel.clear();
                // dates holds this build's row dates. Deduplicating and sorting the
                // yyyy-MM-dd strings gives chronological order.
                Set<String> uniqueNumbers = new HashSet<>(dates);
                dates.clear();
                dates.addAll(uniqueNumbers);
                Collections.sort(dates);

                // Each label is the first five characters of the dd-MM-yyyy form, e.g. 2024-03-07
                // gives "07-03". If conversion returns null, substring throws and the catch below
                // leaves the axis formatter unchanged.
                for (int i = 0; i < dates.size(); i++) {
                    String txendat = ConvertYYYYmmddToddmmYYYY(dates.get(i));
                    txendat = txendat.substring(0, 5);
                    LogUtils.debug("Dates1", txendat.toString());
                    xLabel.add(txendat);
                }

                // With fewer than five days, e.g. three, the label count becomes two; at five or
                // more days the library keeps its own count.
                if (xLabel.size() < 5)
                    xAxis.setLabelCount(xLabel.size() - 1);

                // Maps an x value to the label at that index; an index outside the list shows "0".
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        try {
                            return xLabel.get((int) value);
                        } catch (Exception e) {
                            return "0";
                        }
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
            YAxis yAxis = chart.getAxisLeft();
            YAxis yAxisRight = chart.getAxisRight();
            // Left axis values go through LargeValueFormatterr; the right axis hides its line and
            // labels.
            yAxis.setValueFormatter(new LargeValueFormatterr());
            yAxis.setDrawGridLines(true);
            yAxisRight.setDrawGridLines(false);

            yAxis.setDrawAxisLine(true);
            yAxisRight.setDrawAxisLine(false);
            chart.getDescription().setEnabled(false);
            yAxisRight.setDrawLabels(false);
            if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
                yAxis.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                yAxis.setTextColor(Color.parseColor("#000000"));
            }
            yAxis.setDrawZeroLine(true);

            // disable zooming
            chart.setScaleEnabled(false);

            Legend l = chart.getLegend();
            l.setEnabled(true);
            l.setForm(Legend.LegendForm.SQUARE);
            l.setFormSize(9f);
            l.setTextSize(8f);
            l.setXEntrySpace(8f);
            // Custom legend entries in the same colours and order as set0, set1 and set2, because
            // the datasets themselves carry empty labels.
            LegendEntry a = new LegendEntry("Credited", Legend.LegendForm.SQUARE, 10f, 2f, null, Color.parseColor("#F44545"));
            LegendEntry b = new LegendEntry("Spent", Legend.LegendForm.SQUARE, 10f, 2f, null, Color.parseColor("#23AE31"));
            LegendEntry c = new LegendEntry("Refund", Legend.LegendForm.SQUARE, 10f, 2f, null, Color.parseColor("#E79C29"));

            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);

            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);

            l.setCustom(new LegendEntry[]{a, b, c});
            chart.getLegend().setWordWrapEnabled(true);
            chart.setExtraOffsets(2f, 2f, 1f, 7f);

            // Set here, after both branches, so reused and newly created datasets get the same
            // smoothing.
            set0.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            // The data object is rebuilt every time, even when the datasets were reused above, and
            // setData then replaces whatever the chart held.
            LineData data = null;
            try {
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
                chart.getLegend().setTextColor(Color.BLUE);
            }

            // set data
            chart.setData(data);
            chart.invalidate();
        }
    }

    /**
     * Empties the cached table and starts the fetch for the month and year already set. It also
     * clears the saved picker label, so a later opening keeps the current-month label from
     * getcurrentMonthAndYear.
     */
    private void callApi() {
        db = FintechTransactionDatabase.getDbInstance(getContext());
        db.fintechTransactionDao().delete();
        new Get_FintechTransanctionData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Utility.setSelectedFintechMonth("", getContext());

    }

    /**
     * Recomputes the three totals from chart rows and sends them to the host. Each amount is
     * wrapped in a model with the placeholder date "tempdate", since only amounts are summed. The
     * selected label is turned into a month key, and a month total is written only while the
     * static monthState is still empty.
     */
    private void setuidata(ArrayList<FintachTransactionChartModel> allTxnLiveData) {
        ArrayList<FintechTransactionModel> combinListOfFundCredited = new ArrayList<>();
        ArrayList<FintechTransactionModel> combinListofTollTransaction = new ArrayList<>();
        ArrayList<FintechTransactionModel> combinListofRefund = new ArrayList<>();

        for (FintachTransactionChartModel list : allTxnLiveData) {
            combinListOfFundCredited.add(new FintechTransactionModel("tempdate", list.getFundCredited()));
            combinListofTollTransaction.add(new FintechTransactionModel("tempdate", list.getTolltransaction()));
            combinListofRefund.add(new FintechTransactionModel("tempdate", list.getRefund()));
        }
        totaltextFundCredited.setText("₹ " + totalAmount(combinListOfFundCredited));
        totaltextFundSpend.setText("₹ " + totalAmount(combinListofTollTransaction));
        totaltextRefund.setText("₹ " + totalAmount(combinListofRefund));

        amountCallback.sendAmountUI(combinListOfFundCredited, combinListofTollTransaction, combinListofRefund);

        strMonth = utils.convertMonth2(selectmonth.getText().toString());
        if (monthState.size() == 0 && !monthState.contains(strMonth)) {
            fintechTransactionMonthWiseDatabase = TotalFintechDatabase.getDbInstance(getContext());
            if (strMonth != null && !strMonth.equalsIgnoreCase("")) {
                insertAsyncTask task = new insertAsyncTask(fintechTransactionMonthWiseDatabase);
                task.execute(new TotalFintechModel(strMonth, totalAmountWithoutFormate(combinListOfFundCredited), totalAmountWithoutFormate(combinListofTollTransaction), totalAmountWithoutFormate(combinListofRefund)));

                if (strMonth != null && !strMonth.isEmpty() && !strMonth.equalsIgnoreCase("")) {
                    monthState.add(strMonth);
                }
                if (monthState.size() >= 4) {
                    updateFintachFragmentCallback.onUpdateFintechFragmentCallback(viewTimes);
                    return;
                }
            }
        }
    }

    /**
     * Both selection callbacks are required by the interface but do nothing, so tapping a point
     * only shows the marker set in setchart1.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Posts the entity id, month and year to the server and turns the reply into one row per date
     * of alldates. The body is kept in resVehicleList rather than returned, so onPostExecute
     * receives null for s and parses the field instead.
     */
    public class Get_FintechTransanctionData extends AsyncTask<String, String, String> {
        /**
         * Collects the reply body with line breaks dropped; after a timeout it holds the text
         * "Time Out", which is not JSON.
         */
        StringBuilder resVehicleList = new StringBuilder();

        @Override
        protected void onPreExecute() {
            progressBar.setCancellable(false);
            progressBar.show();
        }

        @Override
        protected String doInBackground(String... strings) {


            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {
                URL url = new URL("https://api.example/fastag/fetchthefintechtxndata");
                // month and year are read here on the background thread, so they hold whatever
                // onViewCreated, opendialog or updatechart last set before execute.
                String param = "entityId=" + Utility.getBusinessEntityID(getContext()) + "&month=" + month + "&year=" + year + "&webRequest=" + false;
                LogUtils.debug("Request", "https://api.example/fastag/fetchthefintechtxndata" + "?" + param);
                byte[] postData = param.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                conn = (HttpURLConnection) url.openConnection();
                // 30 seconds to connect and 30 seconds per read; a timeout lands in the
                // SocketTimeoutException handler.
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);
                // try-with-resources closes the output stream even when the write fails.
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }
                // getInputStream throws for error status codes; the generic catch swallows that,
                // leaving the body empty.
                InputStream in = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in));
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    resVehicleList.append(inputLine);
                    LogUtils.debug("ResponseVeh2", resVehicleList.toString());

                }
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }


            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resVehicleList = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the reader and releases the connection on every path, including failures.
                Utility.closeResponse(reader, conn);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The fragment may have been detached while the request ran. In that case only the
            // overlay is dismissed, and nothing is parsed or drawn.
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
            db = FintechTransactionDatabase.getDbInstance(getContext());

            ArrayList<FintechTransactionModel> combinListofRefund = new ArrayList<>();
            ArrayList<FintechTransactionModel> combinListOfTollTransaction = new ArrayList<>();
            ArrayList<FintechTransactionModel> combinListOfFundCredited = new ArrayList<>();
            try {
                // The lists are cleared before parsing. A body that is empty, "Time Out" or
                // otherwise not a JSON object therefore ends in the catch below with no entries,
                // and the month is drawn as zeros.
                maxvalue.clear();

                listOfFundCredited.clear();
                listofTollTransaction.clear();
                listofRefunds.clear();
                JSONObject jsonObject = (JSONObject) new JSONTokener(resVehicleList.toString()).nextValue();
                // A server error is shown in an alert and the stored fetch time is cleared, so the
                // next opening fetches again instead of reading the cache.
                if ((jsonObject).has("err")) {
                    String msgNot = jsonObject.getString("err");
                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity());
                    customAlertDialog.show();
                    customAlertDialog.setText("Fintech Transaction Chart\n" + msgNot);
                    GtropyLocationApplication.setHitapitimeFintechTransaction("", getContext());
                } else {
                    // Under "success" the reply holds up to three objects, each mapping a date
                    // string to an amount. A missing or empty map leaves its list empty.
                    jsonObject = jsonObject.getJSONObject("success");
                    double fundCredAmt, fundDebtAmt, fundRefundAmt;

                    if (jsonObject.has("FundsCredited")) {
                        LogUtils.debug("FundsCredited  ", jsonObject.getJSONObject("FundsCredited").toString());
                        JSONObject jsonfundCredit = jsonObject.getJSONObject("FundsCredited");
                        if (jsonfundCredit.length() > 0) {
                            Iterator<String> keys = jsonfundCredit.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                fundCredAmt = jsonfundCredit.getDouble(key);
                                listOfFundCredited.add(new FintechTransactionModel(key, fundCredAmt));
                                maxvalue.add(fundCredAmt);

                            }
                        }
                    }
                    if (jsonObject.has("TollTxns")) {
                        JSONObject jsontdebt = jsonObject.getJSONObject("TollTxns");
                        if (jsontdebt.length() > 0) {
                            Iterator<String> keys = jsontdebt.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                fundDebtAmt = jsontdebt.getDouble(key);

                                LogUtils.debug("TollTxns  ", jsonObject.getJSONObject("TollTxns").toString());
                                listofTollTransaction.add(new FintechTransactionModel(key, fundDebtAmt));
                                maxvalue.add(fundDebtAmt);
                            }
                        }
                    }
                    if (jsonObject.has("Refunds")) {
                        JSONObject jsonRefund = jsonObject.getJSONObject("Refunds");
                        LogUtils.debug("Refund  ", jsonObject.getJSONObject("Refunds").toString());
                        if (jsonRefund.length() > 0) {
                            Iterator<String> keys = jsonRefund.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                fundRefundAmt = jsonRefund.getDouble(key);
                                listofRefunds.add(new FintechTransactionModel(key, fundRefundAmt));
                                maxvalue.add(fundRefundAmt);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Largest amount across all three maps, stored as text, or "0" when the reply had
            // none.
            if (maxvalue != null && maxvalue.size() != 0) {
                Double max = Collections.max(maxvalue);
                Utility.setFintechMax(String.valueOf(max), getContext());
            } else {
                Utility.setFintechMax("0", getContext());
            }

            // one entry per day, zero where the server sent nothing
            boolean found = false;
            // Each date is matched against the server keys ignoring case, and the first match
            // wins. found is reset at each inner step, so it ends true only after a match. For
            // example, dates for the 1st to the 3rd and a single key for the 2nd give 0, the
            // amount, 0.
            for (int i = 0; i < alldates.size(); i++) {
                for (int j = 0; j < listOfFundCredited.size(); j++) {
                    found = false;
                    if ((alldates.get(i)).equalsIgnoreCase(listOfFundCredited.get(j).getDate())) {
                        combinListOfFundCredited.add(new FintechTransactionModel(alldates.get(i), listOfFundCredited.get(j).getAmount()));
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    combinListOfFundCredited.add(new FintechTransactionModel(alldates.get(i), 0.00));
                }
            }

            found = false;
            // Same merge for toll spending, and below for refunds; each combined list ends with
            // exactly alldates.size() entries in alldates order.
            for (int i = 0; i < alldates.size(); i++) {
                for (int j = 0; j < listofTollTransaction.size(); j++) {
                    found = false;
                    if ((alldates.get(i)).equalsIgnoreCase(listofTollTransaction.get(j).getDate())) {
                        combinListOfTollTransaction.add(new FintechTransactionModel((alldates.get(i)), listofTollTransaction.get(j).getAmount()));
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    combinListOfTollTransaction.add(new FintechTransactionModel(alldates.get(i), 0.00));
                }
            }

            found = false;
            for (int i = 0; i < alldates.size(); i++) {
                for (int j = 0; j < listofRefunds.size(); j++) {
                    found = false;
                    if ((alldates.get(i)).equalsIgnoreCase(listofRefunds.get(j).getDate())) {
                        combinListofRefund.add(new FintechTransactionModel(alldates.get(i), listofRefunds.get(j).getAmount()));
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    combinListofRefund.add(new FintechTransactionModel(alldates.get(i), 0.00));
                }
            }

            // The field is reused, so the previous fetch's rows are dropped before the three
            // equal-length lists are joined by index.
            allTxnLiveData.clear();
            if (combinListOfFundCredited.size() > 0 || combinListOfTollTransaction.size() > 0 || combinListofRefund.size() > 0) {
                for (int i = 0; i < combinListOfTollTransaction.size(); i++) {

                    try {
                        allTxnLiveData.add(new FintachTransactionChartModel(combinListOfFundCredited.get(i).getDate(), combinListOfFundCredited.get(i).getAmount(), combinListOfTollTransaction.get(i).getAmount(), combinListofRefund.get(i).getAmount()));
                        LogUtils.debug(combinListOfFundCredited.get(i).getDate(), " fund cred " + combinListOfFundCredited.get(i).getAmount() + "  fund debt  " + combinListOfTollTransaction.get(i).getAmount() + "refund " + combinListofRefund.get(i).getAmount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            LogUtils.debug("Size  cred", listOfFundCredited.size() + " deb  " + listofTollTransaction.size() + " ref  " + listofRefunds.size() + " all transaction live data  " + allTxnLiveData.size() + " combinListofRefund " + combinListOfFundCredited.size());

            // Drawn from the merged rows before the cache is touched, so the chart shows even when
            // nothing gets saved.
            setchart1(getView(), "live");
            {

                // Cached rows are cleared on every completed fetch. They are written back only in
                // savetransaction below, when the reply had data, so an empty reply leaves the
                // table empty.
                db = FintechTransactionDatabase.getDbInstance(getContext());
                if (db.isOpen())
                    db.fintechTransactionDao().delete();
            }


            if (listOfFundCredited.size() > 0 || listofTollTransaction.size() > 0 || listofRefunds.size() > 0) {

                // Stored in the 12-hour dd-MM-yyyy hh:mm:ss form that isLastApiHitTimeMoreThan
                // parses; only a reply with data updates it.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
                Date currentTime = Calendar.getInstance().getTime();
                GtropyLocationApplication.setHitapitimeFintechTransaction(simpleDateFormat.format(currentTime), getContext());
                LogUtils.debug("currenttime1", simpleDateFormat.format(currentTime));
                // Month key for the month-total table, built from the 1-based month and the year.
                strMonth = utils.convertMonth(month + "-" + year);
                savetransaction(combinListOfFundCredited, combinListOfTollTransaction, combinListofRefund);
                LogUtils.debug("fintech data", "saved");
            }
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
            // After a fetch with data, a listening host is notified and this fragment removes
            // itself; any failure in that transaction is only logged.
            if (listOfFundCredited.size() > 0 || listofTollTransaction.size() > 0 || listofRefunds.size() > 0) {
                LogUtils.debug("fintech data", "callbacked");
                if (callBackListener != null) {
                    try {

                        getFragmentManager().beginTransaction().remove(FintechTransactionChart.this).commit();
                        callBackListener.onCallBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Writes one month-total record off the main thread and reports the new row count back to
     * tableCount. The constructor argument is ignored; doInBackground uses the fragment field,
     * which callers assign just before creating the task.
     */
    private class insertAsyncTask extends AsyncTask<TotalFintechModel, String, String> {

        public insertAsyncTask(TotalFintechDatabase fintechTransactionMonthWiseDatabase) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            // The count is parsed back from the text that doInBackground returned.
            tableCount = Integer.parseInt(aVoid);
        }

        @Override
        protected String doInBackground(TotalFintechModel... params) {

            // Only the first record passed to execute is inserted.
            fintechTransactionMonthWiseDatabase.dao().insertAllTotalTransaction(params[0]);
            return String.valueOf(fintechTransactionMonthWiseDatabase.dao().getAllTotalFintechTransaction().size());
        }
    }

    /**
     * Reads every cached chart row from the transaction table; the cast requires the DAO to return
     * an ArrayList.
     */
    private ArrayList<FintachTransactionChartModel> getTransactionDataFromDb() {

        db = FintechTransactionDatabase.getDbInstance(getContext());
        return (ArrayList<FintachTransactionChartModel>) db.fintechTransactionDao().getAllFintechTransaction();
    }


    /**
     * Rewrites a yyyy-MM-dd date as dd-MM-yyyy, e.g. "2024-03-07" becomes "07-03-2024"; text that
     * does not parse gives null.
     */
    public String ConvertYYYYmmddToddmmYYYY(String data) {
        Date oldDate;
        SimpleDateFormat targetformat = null;
        SimpleDateFormat sourceFormat = null;
        try {
            sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
            targetformat = new SimpleDateFormat("dd-MM-yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            oldDate = sourceFormat.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return targetformat.format(oldDate);
    }

    /**
     * AnyChart entry carrying an x label, a main value and two extra values stored under the keys
     * "value2" and "value3".
     */
    private class CustomDataEntry extends ValueDataEntry {

        CustomDataEntry(String x, Number value, Number value2, Number value3) {
            super(x, value);
            setValue("value2", value2);
            setValue("value3", value3);
        }

    }

    /**
     * Shows an axis value divided by 100000 as plain float text, e.g. 250000 becomes "2.5".
     */
    private class MyAxisValueFormater extends ValueFormatter implements IValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

            return value / 100000 + "";
        }
    }
}
