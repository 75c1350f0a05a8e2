/*
 * Shows a business wallet's transactions for a chosen date range in two tabs: a credit list, and a
 * debit list that pages in while scrolling. It also lets the user raise or read support queries on
 * one transaction and download the history as a spreadsheet or PDF. The preset buttons, the range
 * dialog and the load-older button all rewrite the shared strFromDate, strToDate, days_count and
 * LoadMoreToDate fields, then start WalletTransactionsForAll. That task posts the range to the
 * server on a worker thread and fills the credit, debit and date-header lists. Its onPostExecute
 * reverses those lists and calls refreshAllData, which builds the adapter for the tab that
 * typeHistory names. Tapping a row stores its transaction id and reveals a floating button; that
 * button runs CheckRaisedQuery, which opens either the list of existing queries or the form that
 * sends SubmitRaiseQuery.
 */
package com.evlato.gt.fastagModule.fastagDashdoardClasses;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.archit.calendardaterangepicker.customviews.CalendarListener;
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DTO;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.alert.CustomAlertDialogWithYesNoIcons;
import com.evlato.gt.alert.OnNegativeClickListener;
import com.evlato.gt.alert.OnPositiveClickListener;
import com.evlato.gt.fastagModule.fastagModelClasses.ReadQueryModel;
import com.evlato.gt.fastagModule.fastagModelClasses.WalletTransactionHistoryForAll;
import com.evlato.gt.fastagModule.fastagModelClasses.WalletTransactionModel;
import com.evlato.gt.fastagModule.fastagUtils.PdfDownloader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WalletTransactionActivity extends AppCompatActivity {
    /**
     * recyclerView holds credit rows and debitRecyclerView holds debit rows. The tab listeners in
     * init show one and hide the other, and each fetch clears both adapters before new data
     * arrives.
     */
    RecyclerView recyclerView, debitRecyclerView;
    LoadHistoryAdapter recyclerViewadapter;
    LoadDebitHistoryAdapter debitRecyclerViewadapter;
    /**
     * True while the debit scroll listener may still append entries from
     * CompleteArrayWalletDebitHistory. onPostExecute resets it to true on every fetch, or to false
     * at once when the whole debit list fits in the first page. The listener clears it when it
     * appends the last, partial page.
     */
    boolean isLoading = true;
    TextView tv_veh_no, tv_noRecord, tv_Total_amt, tv_wallet_bal, tv_ac_NO;
    ImageView img_floating, iv_down_pdf;
    TextView tv_floating;
    CustomAlertDialog dialog;
    Button btn_last_month, btn_date, btn_this_month, btn_yesterday, btn_last7days;
    LinearLayout ll_bal_acNo;
    RaisedQueryAdapter raisedQueryAdapter;
    private TextView tv_title, tv_transaction_count;
    private ImageView iv_back;
    private LinearLayout count_amount_ll;
    /**
     * Holds the text typed into the raise-query dialog. It is set on the main thread just before
     * SubmitRaiseQuery starts, and that task's background step reads it into the request.
     */
    private String str_detailsQuery = "", Date_String;
    private TextView credit_history, debit_history;
    private Animation mAnimationSlide;
    /**
     * Index boundary of the debit entries handed to the adapter so far. It starts at 10 on every
     * fetch and grows by 10 for each full page the scroll listener appends. For example, it is 20
     * after one full extra page.
     */
    private int maxDataCount = 10;
    /**
     * Credit rows in display order. WalletTransactionsForAll fills it in server order, and its
     * onPostExecute reverses it. The adapter and the static dto receive this same list object.
     */
    ArrayList<WalletTransactionModel> ArrayWalletHistory = new ArrayList<>();
    /**
     * Debit rows currently given to LoadDebitHistoryAdapter. The adapter keeps this very list, so
     * each addList call from the scroll listener also grows this field.
     */
    ArrayList<WalletTransactionHistoryForAll> ArrayWalletDebitHistory = new ArrayList<>();
    /**
     * Every debit entry from the latest response, after reversal. The first page is copied from
     * here, the scroll listener appends the later pages from here, and its size is shown as the
     * debit transaction count.
     */
    ArrayList<WalletTransactionHistoryForAll> CompleteArrayWalletDebitHistory = new ArrayList<>();
    /**
     * date_for_saperator holds one "dd MMM yyyy" string per credit entry that had a txnDate,
     * index-aligned with ArrayWalletHistory. The underscore variants are rebuilt from the plain
     * lists so that only the first row of each day keeps its date and later rows get "", which
     * tells the adapters where to draw day headers.
     */
    ArrayList<String> date_for_saperator = new ArrayList<>();
    ArrayList<String> date_for_saperator_for_debit = new ArrayList<>();
    ArrayList<String> date_for_saperator_for_debit_ = new ArrayList<>();
    ArrayList<String> date_for_saperator_ = new ArrayList<>();
    /**
     * Filled by CheckRaisedQuery from the server's array and displayed by RaisedQueryAdapter
     * inside ReadRaisedQueryDialog. The floating-button click clears it before each request.
     */
    ArrayList<ReadQueryModel> arrRaisedQuery = new ArrayList<>();
    /**
     * Becomes true only once both ends of a range have been picked. Picking a new first date
     * resets it, so the OK button rejects a half-chosen range.
     */
    private boolean statusPickDates = false;
    /**
     * Str_tranactionid is set when a row is tapped and sent by both query tasks. strTodayDate is
     * the day of the month as text, for example "07", and stays "0" only if onCreate fails to
     * compute it. The preset buttons turn it into an int with Integer.valueOf.
     */
    private String Str_tranactionid = "", strTodayDate = "0";
    /**
     * How many days before today strFromDate lies. The load-older button adds 7 to it and
     * recomputes strFromDate from today, so it must stay consistent with the start date each
     * preset sets.
     */
    int days_count = 0;
    /**
     * strFromDate and strToDate are the "yyyy-MM-dd" range ends sent to the server and used in
     * download file names. LoadMoreToDate keeps the end fixed while load-older moves only the
     * start back.
     */
    String strFromDate, LoadMoreToDate = "", strToDate;
    private String TAG = "WalletTransactions";
    /**
     * Selects which tab refreshAllData fills. Comparisons use equalsIgnoreCase, so "credit" set by
     * the tab click and the initial "Credit" both select credits. download upper-cases it into the
     * type parameter.
     */
    private String typeHistory = "Credit";
    LayoutAnimationController controller;
    /**
     * Outcome of the latest fetch, which refreshAllData branches on. It is "success" or "err" from
     * the parsed response, "Time Out" after a socket timeout, and stays empty when the request
     * fails any other way.
     */
    StringBuilder resTransaction = new StringBuilder();
    /**
     * Sums of parsed credit and debit amounts. onPreExecute zeroes them so that each fetch starts
     * from 0; entries whose amount does not parse as a double add nothing.
     */
    private double total_amt = 0, total_amt_debit = 0;
    private DateRangeCalendarView calendar;
    private KProgressHUD progressBar;
    /**
     * Static holder that refreshAllData hands the current credit or debit list to after a
     * successful display. Being static, it keeps those list references beyond a single activity
     * instance.
     */
    public static DTO dto = new DTO();
    CircularProgressButton btn_loadMore;
    /**
     * Storage permissions requested in onCreate and by request(), and checked by hasPermissions
     * before download and view run.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Sets up the themed layout and bar colours, then asks for storage permissions. It computes
     * today's day of month, binds the views in init and sets the default range of yesterday to
     * today. Finally it starts the first fetch. init must run before the header text is set,
     * because tv_veh_no is only found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A theme value of 0 selects the default layout and any other value selects the light one.
        // init looks up the same ids in either, so both layouts must define them.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.wallet_history_activity);
        } else {
            setContentView(R.layout.wallet_hoistory_activity_light);
        }

        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            // Clearing every system-UI flag removes the light-status-bar flag, so status icons
            // draw light on the dark bar colour set below. The preceding getter's result is not
            // used.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black2));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black2));
        } else {
            // The light theme ORs in the light-status-bar flag, giving dark icons on the light
            // bar, and also hides the navigation bar. Existing flags are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));
        }

        // Asks for storage access without waiting for the answer. download and view check the
        // grant again when they run, so a later refusal only shows a toast there.
        ActivityCompat.requestPermissions(this, PERMISSIONS, 112);
        // Formats today as "yyyy-MM-dd" and keeps the third dash-separated part, so "…-07" gives
        // "07". The presets rely on Integer.valueOf turning that into 7.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = new Date();
            strTodayDate = "" + (format.format(date)).split("-")[2];
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_loadMore = findViewById(R.id.btn_load_older);
        iv_down_pdf = findViewById(R.id.iv_down_pdf);
        iv_down_pdf.setVisibility(View.GONE);
        // Both stay hidden until a fetch finishes. onPostExecute shows the load-older button, and
        // refreshAllData shows the download icon only when there are rows.
        btn_loadMore.setVisibility(View.GONE);
        init();

        // The default range runs from yesterday to today with days_count 1, so the first
        // load-older press moves the start to 8 days before today while the end stays today.
        try {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String new_date = format.format(date);
            strFromDate = getCalculatedDate("yyyy-MM-dd", -1);
            strToDate = new_date;
            days_count = 1;
            LoadMoreToDate = new_date;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rewrites the header from "yyyy-MM-dd" to "dd MMM yyyy  to  dd MMM yyyy". Every range
        // change repeats this same conversion.
        try {
            Date startDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
            Date endDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
            tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // The download icon offers a two-button dialog: the positive action downloads an "xls"
        // file and the negative action a "pdf" file. Both go through download, which checks
        // permissions first. setText is called after show.
        iv_down_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomAlertDialogWithYesNoIcons customAlertDialogWithYesNoIcons = new CustomAlertDialogWithYesNoIcons(WalletTransactionActivity.this, "Download Wallet Transaction History", "", "",
                        new OnPositiveClickListener() {
                            @Override
                            public void onDialogPositiveClick() {
                                download("xls");
                            }
                        },
                        new OnNegativeClickListener() {
                            @Override
                            public void onDialogNegativeClick() {
                                download("pdf");
                            }
                        }
                );
                customAlertDialogWithYesNoIcons.show();
                customAlertDialogWithYesNoIcons.setText();
            }
        });

        // Runs on the thread-pool executor instead of AsyncTask's default serial one, so this
        // fetch does not queue behind other AsyncTasks.
        new WalletTransactionsForAll().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds the day offset to the current moment and formats it. Negative values go back, and
     * Calendar rolls across month and year ends, so -1 on the 1st gives the last day of the
     * previous month. Characters in the pattern that are not letters are copied literally, so
     * "yyyy-MM-dd 23:59:59" yields the date followed by " 23:59:59".
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Back simply finishes the activity, the same as the toolbar back icon in init.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private final CalendarListener calendarListener = new CalendarListener() {
        @Override
        public void onFirstDateSelected(Calendar startDate) {
            Toast.makeText(WalletTransactionActivity.this, "Select End Date", Toast.LENGTH_SHORT).show();
            statusPickDates = false;
        }

        @Override
        public void onDateRangeSelected(Calendar startDate, Calendar endDate) {
            strFromDate = new SimpleDateFormat("yyyy-MM-dd").format(startDate.getTime());
            strToDate = new SimpleDateFormat("yyyy-MM-dd").format(endDate.getTime());
            Toast.makeText(WalletTransactionActivity.this, "Start Date: " + strFromDate + "\nEnd date: " + strToDate,
                    Toast.LENGTH_LONG).show();
            statusPickDates = true;

            Date startDate1, endDate1;
            try {
                startDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                endDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
    };

    /**
     * Shows a non-cancelable range picker limited to January 1st of the current year through
     * today. OK recomputes days_count from the picked start to today and starts a fetch. The
     * parameter is not read here.
     */
    public void DateRangeDialog(final String vehRegNo_txt) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.myDialogTheme);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogView = inflater.inflate(R.layout.view_date_range, null);
        } else {
            dialogView = inflater.inflate(R.layout.view_date_range, null);
        }

        dialogBuilder.setView(dialogView);

        calendar = dialogView.findViewById(R.id.cdrvCalendar);
        Typeface typetxt = Typeface.createFromAsset(getAssets(), "JosefinSans-Regular.ttf");
        calendar.setFonts(typetxt);
        calendar.setCalendarListener(calendarListener);

        // Selectable range: from January 1st of this year up to today
        Calendar startYear = Calendar.getInstance();
        startYear.set(startYear.get(Calendar.YEAR), 0, 1);
        Calendar endYear = Calendar.getInstance();
        endYear.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE));
        calendar.setSelectableDateRange(startYear, endYear);

        final AlertDialog dialogAddMoneyForVehicle = dialogBuilder.create();
        dialogAddMoneyForVehicle.show();

        dialogView.findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.resetAllSelectedViews();
            }
        });
        dialogView.findViewById(R.id.btncancel_cal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
            }
        });

        dialogView.findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // days_count becomes the whole number of days between the picked start and today.
                // For example, a start 10 days ago gives 10, and one load-older press then moves
                // the start to 17 days ago. LoadMoreToDate takes the picked end, so that end
                // survives load-older.
                if (statusPickDates) {
                    try {
                        Date date = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String new_date = format.format(date);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date Date_1 = sdf.parse(strFromDate);
                        Date Date_2 = sdf.parse(new_date);
                        // abs makes the order of subtraction irrelevant. The millisecond gap is
                        // divided by the length of one day and truncated.
                        long difference_In_Time = Math.abs(Date_1.getTime() - Date_2.getTime());
                        long diff = difference_In_Time / (1000 * 60 * 60 * 24);

                        days_count = Integer.valueOf(Long.toString(diff));
                        LoadMoreToDate = strToDate;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialogAddMoneyForVehicle.dismiss();
                    new WalletTransactionsForAll().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (!(statusPickDates)) {
                    dialog.show();
                    dialog.setText("Please select a range");
                }
            }
        });

    }

    /**
     * Shows a non-cancelable form with the tapped transaction's id. An empty query text is refused
     * with an alert. Otherwise the text is stored in str_detailsQuery before the dialog closes and
     * SubmitRaiseQuery starts, so the task reads the value typed here.
     */
    public void RaiseQueryDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.myDialogTheme);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogView = inflater.inflate(R.layout.dialog_view_support, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_view_support, null);
        }
        dialogBuilder.setView(dialogView);
        final TextView tv_title_raise_query = dialogView.findViewById(R.id.tv_title_raise_query);
        final TextView tv_txn_id_dialog = dialogView.findViewById(R.id.tv_txn_id_dialog);
        final EditText et_detailsQuery = dialogView.findViewById(R.id.et_detailsQuery);
        Typeface typetxt = Typeface.createFromAsset(getAssets(), "JosefinSans-Regular.ttf");
        tv_title_raise_query.setTypeface(typetxt);
        tv_txn_id_dialog.setTypeface(typetxt);
        et_detailsQuery.setTypeface(typetxt);
        tv_txn_id_dialog.setText("Transaction Id : " + Str_tranactionid);
        final AlertDialog dialog_query = dialogBuilder.create();
        dialog_query.show();

        dialogView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_detailsQuery.getText().length() == 0) {
                    dialog.show();
                    dialog.setText("Please Enter your query in detail");
                } else {
                    str_detailsQuery = et_detailsQuery.getText().toString();
                    dialog_query.dismiss();
                    new SubmitRaiseQuery().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        dialogView.findViewById(R.id.btn_cancel_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_query.dismiss();
            }
        });
    }

    /**
     * Binds the views, creates the shared alert and progress HUD, and wires every button. Each
     * preset button follows the same sequence: compute strFromDate, strToDate, days_count and
     * LoadMoreToDate, update the header, highlight itself and outline the others, then start
     * WalletTransactionsForAll.
     */
    public void init() {
        mAnimationSlide = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);

        dialog = new CustomAlertDialog(this);

        tv_veh_no = findViewById(R.id.tv_veh_no);
        tv_noRecord = findViewById(R.id.tv_noRecord);
        tv_Total_amt = findViewById(R.id.tv_Total_amt);
        tv_veh_no.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recyclerView);
        debitRecyclerView = findViewById(R.id.debitRecyclerView);
        btn_date = findViewById(R.id.btn_date);
        img_floating = findViewById(R.id.img_floating);
        img_floating.setVisibility(View.GONE);
        tv_floating = findViewById(R.id.tv_floating);
        tv_floating.setVisibility(View.GONE);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_transaction_count = findViewById(R.id.tv_transaction_count);
        count_amount_ll = findViewById(R.id.count_amount_ll);
        btn_yesterday = findViewById(R.id.btn_yesterday);
        btn_this_month = findViewById(R.id.btn_this_month);
        btn_last7days = findViewById(R.id.btn_last7days);
        btn_last_month = findViewById(R.id.btn_last_month);
        btn_last7days.setVisibility(View.VISIBLE);
        btn_last_month.setVisibility(View.VISIBLE);
        btn_this_month.setVisibility(View.VISIBLE);
        btn_yesterday.setVisibility(View.VISIBLE);
        ll_bal_acNo = findViewById(R.id.ll_bal_acNo);
        tv_ac_NO = findViewById(R.id.tv_ac_NO);
        tv_wallet_bal = findViewById(R.id.tv_wallet_bal);
        ll_bal_acNo.setVisibility(View.VISIBLE);
        // Balance and account number come from Utility once, at setup. Fetching transactions does
        // not refresh them.
        tv_wallet_bal.setText("₹ " + Utility.getCurrentWalletBal(this));
        tv_ac_NO.setText("" + Utility.getBusinessAccountNumber(this));
        btn_date.setVisibility(View.VISIBLE);

        credit_history = findViewById(R.id.credit_history);
        debit_history = findViewById(R.id.debit_history);

        progressBar = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait");
        tv_title.setText("");

        controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_right_to_left);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Hides the floating id marker, empties the old query list and asks the server for queries
        // on Str_tranactionid. CheckRaisedQuery then decides which dialog opens.
        img_floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_floating.setVisibility(View.GONE);
                tv_floating.setVisibility(View.GONE);
                arrRaisedQuery.clear();
                new CheckRaisedQuery().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // Switching tabs only swaps list visibility and rebuilds from data already fetched; no
        // network call is made. The same holds for the debit tab below.
        credit_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeHistory = "credit";
                credit_history.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                credit_history.setTextColor(getResources().getColor(R.color.white));
                debit_history.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparent_)));
                debit_history.setTextColor(Color.parseColor("#CED2E3"));

                debitRecyclerView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                refreshAllData();
            }
        });


        debit_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeHistory = "Debit";
                debit_history.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                debit_history.setTextColor(getResources().getColor(R.color.white));
                credit_history.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparent_)));
                credit_history.setTextColor(Color.parseColor("#CED2E3"));

                recyclerView.setVisibility(View.GONE);
                debitRecyclerView.setVisibility(View.VISIBLE);

                refreshAllData();
            }
        });

        // Opens the range picker and highlights the date button at once, even if the picker is
        // later cancelled. A fetch happens only when OK is pressed with a full range.
        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateRangeDialog("");
                btn_date.setBackgroundResource(R.drawable.btn_doc_upload);
                if (GtropyLocationApplication.getThemenew(WalletTransactionActivity.this) == 0) {
                    btn_last_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_this_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_last7days.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_yesterday.setBackgroundResource(R.drawable.btn_fastag_history_loutline);

                    btn_last_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_date.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_this_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_last7days.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_yesterday.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    btn_last_month.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_this_month.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_last7days.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_yesterday.setBackgroundResource(R.drawable.btn_fastag_outline_light);


                    btn_yesterday.setTextColor(Color.parseColor("#000000"));
                    btn_last_month.setTextColor(Color.parseColor("#000000"));
                    btn_date.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_this_month.setTextColor(Color.parseColor("#000000"));
                    btn_last7days.setTextColor(Color.parseColor("#000000"));
                }

            }
        });

        // Covers the whole previous month. For example, on the 15th of a month whose previous
        // month has 28 days, lastMonhDays returns 27. The start is then 27+15=42 days back, the
        // first of last month, and the end is 15 days back, the last day of last month. days_count
        // becomes 42.
        btn_last_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    strFromDate = getCalculatedDate("yyyy-MM-dd", -(lastMonhDays() + Integer.valueOf(strTodayDate)));
                    strToDate = getCalculatedDate("yyyy-MM-dd", -(Integer.valueOf(strTodayDate)));
                    days_count = lastMonhDays() + Integer.valueOf(strTodayDate);
                    LoadMoreToDate = strToDate;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Date startDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date endDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                btn_last_month.setBackgroundResource(R.drawable.btn_doc_upload);
                if (GtropyLocationApplication.getThemenew(WalletTransactionActivity.this) == 0) {
                    btn_date.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_this_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_last7days.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_yesterday.setBackgroundResource(R.drawable.btn_fastag_history_loutline);

                    btn_last_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_date.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_this_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_last7days.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_yesterday.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    btn_date.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_this_month.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_last7days.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_yesterday.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_last_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_date.setTextColor(Color.parseColor("#000000"));
                    btn_this_month.setTextColor(Color.parseColor("#000000"));
                    btn_last7days.setTextColor(Color.parseColor("#000000"));
                    btn_yesterday.setTextColor(Color.parseColor("#000000"));
                }
                new WalletTransactionsForAll().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // Starts on the first of the current month and ends today. On the 15th, the start is 14
        // days back and days_count is 14.
        btn_this_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String new_date = format.format(date);
                    strFromDate = getCalculatedDate("yyyy-MM-dd", -(Integer.valueOf(strTodayDate) - 1));
                    days_count = Integer.valueOf(strTodayDate) - 1;
                    LoadMoreToDate = new_date;
                    strToDate = new_date;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Date startDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date endDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                btn_this_month.setBackgroundResource(R.drawable.btn_doc_upload);
                if (GtropyLocationApplication.getThemenew(WalletTransactionActivity.this) == 0) {
                    btn_last_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_date.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_last7days.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_yesterday.setBackgroundResource(R.drawable.btn_fastag_history_loutline);

                    btn_last_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_date.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_this_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_last7days.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_yesterday.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    btn_last_month.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_date.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_last7days.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_yesterday.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_last_month.setTextColor(Color.parseColor("#000000"));
                    btn_date.setTextColor(Color.parseColor("#000000"));
                    btn_this_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_last7days.setTextColor(Color.parseColor("#000000"));
                    btn_yesterday.setTextColor(Color.parseColor("#000000"));
                }

                new WalletTransactionsForAll().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // strToDate carries a " 23:59:59" suffix from the literal pattern. It is sent to the
        // server, used in download names and saved as LoadMoreToDate. The header parse with
        // "yyyy-MM-dd" reads only the leading date and ignores the rest.
        btn_yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String date = getCalculatedDate("yyyy-MM-dd 23:59:59", -1);
                    strFromDate = getCalculatedDate("yyyy-MM-dd", -1);
                    strToDate = date;
                    days_count = 1;
                    LoadMoreToDate = date;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Date startDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date endDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                btn_yesterday.setBackgroundResource(R.drawable.btn_doc_upload);
                if (GtropyLocationApplication.getThemenew(WalletTransactionActivity.this) == 0) {
                    btn_last_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);

                    btn_date.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_this_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_last7days.setBackgroundResource(R.drawable.btn_fastag_history_loutline);

                    btn_last_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_date.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_this_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_last7days.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_yesterday.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    btn_last_month.setBackgroundResource(R.drawable.btn_fastag_outline_light);

                    btn_date.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_this_month.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_last7days.setBackgroundResource(R.drawable.btn_fastag_outline_light);

                    btn_last_month.setTextColor(Color.parseColor("#000000"));
                    btn_last7days.setTextColor(Color.parseColor("#000000"));
                    btn_yesterday.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_date.setTextColor(Color.parseColor("#000000"));
                    btn_this_month.setTextColor(Color.parseColor("#000000"));
                }

                new WalletTransactionsForAll().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // Seven calendar days including today: the start is 6 days back and days_count is 6, so
        // load-older next moves the start to 13 days back.
        btn_last7days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String new_date = format.format(date);
                    strFromDate = getCalculatedDate("yyyy-MM-dd", -6);
                    strToDate = new_date;
                    days_count = 6;
                    LoadMoreToDate = new_date;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Date startDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date endDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                btn_last7days.setBackgroundResource(R.drawable.btn_doc_upload);
                if (GtropyLocationApplication.getThemenew(WalletTransactionActivity.this) == 0) {
                    btn_last_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);

                    btn_date.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_this_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_yesterday.setBackgroundResource(R.drawable.btn_fastag_history_loutline);

                    btn_last_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_date.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_this_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_last7days.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_yesterday.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    btn_last_month.setBackgroundResource(R.drawable.btn_fastag_outline_light);

                    btn_date.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_this_month.setBackgroundResource(R.drawable.btn_fastag_outline_light);
                    btn_yesterday.setBackgroundResource(R.drawable.btn_fastag_outline_light);


                    btn_last_month.setTextColor(Color.parseColor("#000000"));
                    btn_last7days.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_date.setTextColor(Color.parseColor("#000000"));
                    btn_this_month.setTextColor(Color.parseColor("#000000"));
                    btn_yesterday.setTextColor(Color.parseColor("#000000"));
                }

                new WalletTransactionsForAll().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // Extends the start a further 7 days back from today while keeping the end at
        // LoadMoreToDate, then re-fetches the whole range. For example, after Last 7 days
        // (days_count 6), one press gives a 13-day-back start. The spinning animation is reverted
        // in onPostExecute.
        btn_loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_loadMore.startAnimation();
                try {
                    Date date = new Date();

                    days_count = days_count + 7;

                    strFromDate = getCalculatedDate("yyyy-MM-dd", -(days_count));
                    strToDate = LoadMoreToDate;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Date startDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date endDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                new WalletTransactionsForAll().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Lists the queries already raised on Str_tranactionid. It relies on CheckRaisedQuery having
     * filled arrRaisedQuery. "Add new" closes this dialog and opens the raise form for the same
     * transaction.
     */
    public void ReadRaisedQueryDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.myDialogTheme);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogView = inflater.inflate(R.layout.dialog_rasied_query, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_rasied_query, null);
        }
        dialogBuilder.setView(dialogView);
        final TextView tv_title_raise_query = dialogView.findViewById(R.id.tv_title_raise_query);
        final TextView tv_txn_id_dialog = dialogView.findViewById(R.id.tv_txn_id_dialog);
        RecyclerView recyclerView_detailsQuery = dialogView.findViewById(R.id.recyclerView_detailsQuery);

        try {
            Typeface typetxt = Typeface.createFromAsset(getAssets(), "JosefinSans-Regular.ttf");
            tv_title_raise_query.setTypeface(typetxt);
            tv_txn_id_dialog.setTypeface(typetxt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_txn_id_dialog.setText("Transaction Id : " + Str_tranactionid);
        final AlertDialog dialog_query_raised = dialogBuilder.create();
        dialog_query_raised.show();

        raisedQueryAdapter = new RaisedQueryAdapter(arrRaisedQuery, this);

        recyclerView_detailsQuery.setLayoutAnimation(controller);
        raisedQueryAdapter.notifyDataSetChanged();
        recyclerView_detailsQuery.scheduleLayoutAnimation();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView_detailsQuery.setLayoutManager(layoutManager);
        recyclerView_detailsQuery.invalidate();
        recyclerView_detailsQuery.setAdapter(raisedQueryAdapter);

        dialogView.findViewById(R.id.btn_add_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_query_raised.dismiss();
                RaiseQueryDialog();
            }
        });

        dialogView.findViewById(R.id.btn_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_query_raised.dismiss();
            }
        });
    }

    /**
     * Counts credit separator entries that contain the given header text, which is the number of
     * credit transactions on that day. For example, entries day A, day A, day B give 2 for day A.
     */
    public Integer dayscount(String date) {
        List list = new ArrayList();
        list.clear();
        for (String str : date_for_saperator) {
            if (str.contains(date)) {
                list.add(str);
            }
        }
        return list.size();
    }

    /**
     * Sums credit amounts for one day. It reformats each row's raw "dd-MM-yyyy hh:mm:ss" date to
     * "dd MMM yyyy" and compares that with the header text, walking the whole credit list on every
     * header bind. A date that fails to parse is rethrown as RuntimeException, and a non-numeric
     * amount throws from parseDouble; either propagates out of onBindViewHolder.
     */
    public Double Amtcount(String date) {
        Log.e("date 1", "" + date);
        Double amt = 0.0;

        for (WalletTransactionModel model : ArrayWalletHistory) {
            String fasttag_date = "";
            try {
                Date date1 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss")
                        .parse(model.getDate());
                fasttag_date = new SimpleDateFormat("dd MMM yyyy")
                        .format(date1);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }

            Log.e("date 2", "" + fasttag_date);
            if (fasttag_date.contains(date)) {
                Log.e("amount", "" + model.getAmount());
                amt = amt + Double.parseDouble(model.getAmount());
            }
        }
        return amt;
    }

    /**
     * Same day count as dayscount, over the debit separator list.
     */
    public Integer dayscountDebit(String date) {
        List list = new ArrayList();
        list.clear();
        for (String str : date_for_saperator_for_debit) {
            if (str.contains(date)) {
                list.add(str);
            }
        }
        return list.size();
    }

    /**
     * Sums debit amounts whose raw txnDate text contains the given string, so the argument must
     * match the server's txnDate text rather than the "dd MMM yyyy" header form.
     */
    public Double AmtcountDebit(String date) {
        List list = new ArrayList();
        list.clear();
        Double amt = 0.0;
        for (WalletTransactionHistoryForAll str : ArrayWalletDebitHistory) {
            if (str.getTxnDate().contains(date)) {
                amt = amt + Double.parseDouble(str.getAmount());
            }
        }
        return amt;
    }

    /**
     * Returns the previous month's length minus one. For example, 30 days gives 29. add(MONTH, -1)
     * clamps a day that does not exist, such as the 31st, and the next line jumps to the last day
     * anyway. The last-month preset adds today's day of month to this value to reach the first of
     * last month.
     */
    public Integer lastMonhDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        System.out.println(calendar.get(Calendar.MONTH));
        System.out.println(calendar.get(Calendar.DAY_OF_MONTH));
        return calendar.get(Calendar.DAY_OF_MONTH) - 1;
    }

    /**
     * Credit list adapter. DateSaparator must be index-aligned with, and at least as long as,
     * alluserlist: a non-empty entry draws a day header above that row with the day's count and
     * total.
     */
    public class LoadHistoryAdapter extends RecyclerView.Adapter<LoadHistoryAdapter.MyViewHolder> {
        private List<String> DateSaparator;
        private List<WalletTransactionModel> alluserlist;
        Context context;

        public LoadHistoryAdapter(List<String> DateSaparators, List<WalletTransactionModel> alluserlist, Context context) {
            this.DateSaparator = DateSaparators;
            this.alluserlist = alluserlist;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_history, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_history_light, parent, false);
            }

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Header count and total are computed over the whole credit list through dayscount and
            // Amtcount, not only the rows on screen.
            final WalletTransactionModel model = alluserlist.get(position);
            if (DateSaparator.get(position).isEmpty()) {
                holder.view_saperator.setVisibility(View.GONE);
                holder.tv_date_saperator.setVisibility(View.GONE);
                holder.tv_count_saperator.setVisibility(View.GONE);
                holder.tv_amt_saperator.setVisibility(View.GONE);
            } else {
                holder.view_saperator.setVisibility(View.VISIBLE);
                holder.tv_date_saperator.setVisibility(View.VISIBLE);
                holder.tv_count_saperator.setVisibility(View.VISIBLE);
                holder.tv_amt_saperator.setVisibility(View.VISIBLE);
                holder.tv_date_saperator.setText(DateSaparator.get(position));

                holder.tv_count_saperator.setText("No. of Txn : " + dayscount(DateSaparator.get(position)));
                holder.tv_amt_saperator.setText("Amount : ₹ " + Amtcount(DateSaparator.get(position)));
            }

            holder.tv_trans_amt.setText("₹ " + model.getAmount());

            holder.tv_pay_date.setText(model.getDate() + " " + model.getTime());

            holder.tv_trans_id.setText("" + model.getBankTId());

            // Tapping a row reads the id back from the row's text, stores it for the query tasks
            // and slides in the floating marker that opens CheckRaisedQuery.
            holder.vehicle_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_floating.setVisibility(View.VISIBLE);
                    img_floating.startAnimation(mAnimationSlide);
                    Str_tranactionid = holder.tv_trans_id.getText().toString().replace("Transaction Id : ", "");
                    tv_floating.setVisibility(View.VISIBLE);
                    tv_floating.startAnimation(mAnimationSlide);
                    tv_floating.setText("TxnId : " + Str_tranactionid);
                }
            });
        }

        @Override
        public int getItemCount() {
            return alluserlist.size();
        }

        /**
         * Swaps in a new list without touching DateSaparator, so the caller must keep the two
         * aligned.
         */
        public void updateList(List<WalletTransactionModel> list) {
            alluserlist = list;
            notifyDataSetChanged();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_trans_id;
            private final TextView tv_trans_type;
            private final TextView tv_trans_amt;
            private final TextView tv_pay_date;
            private final TextView tv_payment_status;
            private final LinearLayout vehicle_info;
            private final TextView tv_date_saperator, tv_count_saperator, tv_amt_saperator;
            private final ImageView view_saperator;


            public MyViewHolder(View view) {
                super(view);
                view_saperator = view.findViewById(R.id.view_saperator);
                tv_count_saperator = view.findViewById(R.id.tv_count_saperator);
                tv_amt_saperator = view.findViewById(R.id.tv_amt_saperator);
                tv_date_saperator = view.findViewById(R.id.tv_date_saperator);
                vehicle_info = view.findViewById(R.id.vehicle_info);
                tv_trans_id = view.findViewById(R.id.tv_trans_id);
                tv_trans_type = view.findViewById(R.id.tv_trans_type);
                tv_trans_amt = view.findViewById(R.id.tv_trans_amt);
                tv_pay_date = view.findViewById(R.id.tv_pay_date);
                tv_payment_status = view.findViewById(R.id.tv_payment_status);
            }
        }
    }

    /**
     * Debit list adapter. Its header shows only the date, with no count or amount. DateSaparator_
     * is built over all debit entries, so it stays long enough as pages are appended.
     */
    public class LoadDebitHistoryAdapter extends RecyclerView.Adapter<LoadDebitHistoryAdapter.MyViewHolder> {
        private List<String> DateSaparator_;
        private List<WalletTransactionHistoryForAll> alluserlist;
        Context context;

        public LoadDebitHistoryAdapter(List<String> DateSaparators, List<WalletTransactionHistoryForAll> alluserlist, Context context) {
            this.DateSaparator_ = DateSaparators;
            this.alluserlist = alluserlist;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.debit_wallet_history, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.debit_wallet_history_light, parent, false);
            }

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            final WalletTransactionHistoryForAll model = alluserlist.get(position);

            if (DateSaparator_.get(position).isEmpty()) {
                holder.view_saperator.setVisibility(View.GONE);
                holder.tv_date_saperator.setVisibility(View.GONE);
                holder.tv_saperator_veh.setVisibility(View.GONE);
            } else {
                holder.view_saperator.setVisibility(View.VISIBLE);
                holder.tv_date_saperator.setVisibility(View.VISIBLE);
                holder.tv_saperator_veh.setVisibility(View.VISIBLE);
                holder.tv_date_saperator.setText(DateSaparator_.get(position));

            }

            holder.tv_vehicle_no.setText("" + model.getTruckNo());
            holder.tv_trans_date.setText("" + model.getTxnDate());
            holder.tv_balance.setText("₹ " + model.getBalance());
            holder.toll_date.setText("" + model.getTollReaderDate());
            holder.tv_toll_plaza.setText("" + model.getOtherPartyName());
            // Only the displayed text gets the minus sign; the model's amount string is unchanged.
            holder.tv_trans_amt.setText("- ₹ " + model.getAmount());
            holder.tv_trans_type.setText(model.getChannel());
            holder.tv_trans_id.setText("" + model.getTxnRef());

            // Same behaviour as the credit row tap: it stores the transaction id and shows the
            // floating marker.
            holder.vehicle_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_floating.setVisibility(View.VISIBLE);
                    img_floating.startAnimation(mAnimationSlide);
                    Str_tranactionid = holder.tv_trans_id.getText().toString().replace("Transaction Id : ", "");
                    tv_floating.setVisibility(View.VISIBLE);
                    tv_floating.startAnimation(mAnimationSlide);
                    tv_floating.setText("TxnId : " + Str_tranactionid);
                }
            });
        }

        @Override
        public int getItemCount() {
            return alluserlist.size();
        }

        public void updateList(List<WalletTransactionHistoryForAll> list) {
            alluserlist = list;
            notifyDataSetChanged();
        }

        /**
         * Appends to the backing list, which is the activity's ArrayWalletDebitHistory, and
         * refreshes the whole adapter per item. A page of 10 therefore triggers 10 full refreshes.
         */
        public void addList(WalletTransactionHistoryForAll list) {
            alluserlist.add(list);
            notifyDataSetChanged();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_trans_id;
            private final TextView tv_vehicle_no;
            private final TextView tv_trans_type;
            private final TextView tv_trans_amt;
            private final TextView tv_trans_date;
            private final TextView tv_toll_plaza;
            private final TextView toll_date;
            private final TextView tv_balance;
            private final LinearLayout vehicle_info, tv_saperator_veh;
            private final TextView tv_date_saperator;
            private final ImageView view_saperator;

            public MyViewHolder(View view) {
                super(view);
                view_saperator = view.findViewById(R.id.view_saperator);
                tv_vehicle_no = view.findViewById(R.id.tv_vehicle_no);
                tv_date_saperator = view.findViewById(R.id.tv_date_saperator);
                vehicle_info = view.findViewById(R.id.vehicle_info);
                tv_saperator_veh = view.findViewById(R.id.tv_saperator_veh);
                tv_trans_type = view.findViewById(R.id.tv_trans_type);
                tv_trans_amt = view.findViewById(R.id.tv_trans_amt);
                tv_trans_date = view.findViewById(R.id.tv_trans_date);
                tv_trans_id = view.findViewById(R.id.tv_trans_id);
                tv_balance = view.findViewById(R.id.tv_balance);
                toll_date = view.findViewById(R.id.toll_date);
                tv_toll_plaza = view.findViewById(R.id.tv_toll_plaza);
            }
        }
    }


    /**
     * Shows raised queries. Status "10" shows Submitted in the row's original colour with the
     * action lines hidden. "11" and "12" show Resolved and Assigned in green with the handled date
     * and resolution message.
     */
    public class RaisedQueryAdapter extends RecyclerView.Adapter<RaisedQueryAdapter.MyViewHolder> {
        private List<ReadQueryModel> alluserlist;
        Context context;

        public RaisedQueryAdapter(List<ReadQueryModel> alluserlist, Context context) {
            this.alluserlist = alluserlist;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_raised_query, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_raised_query, parent, false);
            }

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            final ReadQueryModel model = alluserlist.get(position);
            if (model.getStatus().equalsIgnoreCase("10")) {
                holder.tv_status.setText("Status : Submitted");
                // Restores the colour captured when the holder was created, because a recycled
                // holder may still be green from a resolved or assigned row.
                holder.tv_status.setTextColor(holder.defaultStatusColor);
                holder.tv_action_date.setVisibility(View.GONE);
                holder.tv_action.setVisibility(View.GONE);
            } else if (model.getStatus().equalsIgnoreCase("11")) {
                holder.tv_status.setText("Status : Resolved");
                holder.tv_status.setTextColor(Color.GREEN);
                holder.tv_action_date.setVisibility(View.VISIBLE);
                holder.tv_action.setVisibility(View.VISIBLE);
                holder.tv_action_date.setText("Action Date  : " + model.getHandledDt());
                holder.tv_action.setText("Action  : " + model.getResolutionMsg());
            } else if (model.getStatus().equalsIgnoreCase("12")) {
                holder.tv_status.setText("Status : Assigned");
                holder.tv_status.setTextColor(Color.GREEN);
                holder.tv_action_date.setVisibility(View.VISIBLE);
                holder.tv_action.setVisibility(View.VISIBLE);
                holder.tv_action_date.setText("Action Date  : " + model.getHandledDt());
                holder.tv_action.setText("Action  : " + model.getResolutionMsg());
            }

            holder.tv_rasied_query.setText(model.getQuery());

            holder.tv_date_query.setText(model.getSubmittedDt());
        }

        @Override
        public int getItemCount() {
            return alluserlist.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_status;
            private final TextView tv_rasied_query;
            private final TextView tv_date_query;
            private final TextView tv_action_date;
            private final TextView tv_action;
            private final ColorStateList defaultStatusColor;


            public MyViewHolder(View view) {
                super(view);
                tv_status = view.findViewById(R.id.tv_status);
                defaultStatusColor = tv_status.getTextColors();
                tv_rasied_query = view.findViewById(R.id.tv_rasied_query);
                tv_date_query = view.findViewById(R.id.tv_date_query);
                tv_action_date = view.findViewById(R.id.tv_action_date);
                tv_action = view.findViewById(R.id.tv_action);
            }
        }
    }

    /**
     * Rebuilds the visible list from already-fetched data for the tab that typeHistory names.
     * Non-empty data builds the adapter, count, total and download icon. "err" and any other
     * non-timeout outcome show "no transactions" with the range. "Time Out" shows only the
     * server-unreachable message.
     */
    void refreshAllData() {
        findViewById(R.id.count_amount_ll).setVisibility(View.GONE);
        if (typeHistory.equalsIgnoreCase("Credit")) {
            if (ArrayWalletHistory.size() > 0) {
                // Keeps a date only at its first occurrence. For example, day A, day A, day B
                // becomes day A, "", day B, so headers appear once per day. It is cleared first,
                // so repeated tab switches do not keep growing it.
                date_for_saperator_.clear();
                for (int i = 0; i < date_for_saperator.size(); i++) {
                    String date = date_for_saperator.get(i);
                    if (date_for_saperator_.contains(date)) {
                        date_for_saperator_.add("");
                    } else {
                        date_for_saperator_.add(date);
                    }
                }
                findViewById(R.id.count_amount_ll).setVisibility(View.VISIBLE);
                tv_noRecord.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter receives the shared lists themselves, not copies, so later clears by
                // a new fetch affect it until onPreExecute sets the adapter to null.
                recyclerViewadapter = new LoadHistoryAdapter(date_for_saperator_, ArrayWalletHistory, this);
                recyclerView.setLayoutAnimation(controller);
                recyclerViewadapter.notifyDataSetChanged();
                recyclerView.scheduleLayoutAnimation();
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.invalidate();
                recyclerView.setAdapter(recyclerViewadapter);
                try {
                    tv_transaction_count.setVisibility(View.VISIBLE);
                    tv_Total_amt.setVisibility(View.VISIBLE);
                    count_amount_ll.setVisibility(View.VISIBLE);
                    tv_transaction_count.setText("" + ArrayWalletHistory.size());
                    // String.format without a locale uses the device's default format locale, so
                    // the decimal separator can vary. For example, 1234.5 may show as "1234.50".
                    tv_Total_amt.setText("₹ " + String.format("%.2f", total_amt));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                iv_down_pdf.setVisibility(View.VISIBLE);
                iv_down_pdf.startAnimation(mAnimationSlide);
                System.gc();
                dto.setWalletTransactionArrayData(ArrayWalletHistory);
            } else if (resTransaction.toString().equals("err")) {
                ArrayWalletHistory.clear();
                recyclerView.setAdapter(null);
                dialog.show();
                tv_noRecord.setVisibility(View.VISIBLE);
                tv_Total_amt.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                tv_transaction_count.setVisibility(View.GONE);
                count_amount_ll.setVisibility(View.GONE);
                try {
                    Date startDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date endDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    dialog.setText("No transactions found in selected period" + '\n' + new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    dialog.setText("No transactions found in selected period");
                }
            } else if (resTransaction.toString().equals("Time Out")) {
                ArrayWalletHistory.clear();
                recyclerView.setAdapter(null);
                dialog.show();
                dialog.setText(getString(R.string.unable_reach_server_please_try_later));
            } else {
                ArrayWalletHistory.clear();
                recyclerView.setAdapter(null);
                dialog.show();
                tv_noRecord.setVisibility(View.VISIBLE);
                tv_Total_amt.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                tv_transaction_count.setVisibility(View.GONE);
                count_amount_ll.setVisibility(View.GONE);
                try {
                    Date startDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date endDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    dialog.setText("No transactions found in selected period" + '\n' + new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    dialog.setText("No transactions found in selected period");
                }
            }
        } else if (typeHistory.equalsIgnoreCase("Debit")) {
            if (ArrayWalletDebitHistory.size() > 0) {
                // The progress HUD is shown and then dismissed later in this same pass, before the
                // two posted runnables run.
                if (!progressBar.isShowing()) {
                    progressBar.show();
                }
                findViewById(R.id.count_amount_ll).setVisibility(View.VISIBLE);
                tv_noRecord.setVisibility(View.GONE);
                debitRecyclerView.setVisibility(View.VISIBLE);
                // Both runnables go to the main thread's queue and run in posting order after this
                // method returns. The separator list is therefore complete before the adapter that
                // reads it is built.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        date_for_saperator_for_debit_.clear();
                        for (int i = 0; i < date_for_saperator_for_debit.size(); i++) {
                            String date = date_for_saperator_for_debit.get(i);
                            if (date_for_saperator_for_debit_.contains(date)) {
                                date_for_saperator_for_debit_.add("");
                            } else {
                                date_for_saperator_for_debit_.add(date);
                            }
                        }

                    }
                });
                Handler handler1 = new Handler();
                handler1.post(new Runnable() {
                    @Override
                    public void run() {
                        debitRecyclerViewadapter = new LoadDebitHistoryAdapter(date_for_saperator_for_debit_, ArrayWalletDebitHistory, WalletTransactionActivity.this);
                        debitRecyclerView.setLayoutAnimation(controller);
                        debitRecyclerViewadapter.notifyDataSetChanged();
                        debitRecyclerView.scheduleLayoutAnimation();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(WalletTransactionActivity.this);
                        debitRecyclerView.setLayoutManager(layoutManager);
                        debitRecyclerView.invalidate();
                        debitRecyclerView.setAdapter(debitRecyclerViewadapter);

                        // Pages the remaining debit entries into the list 10 at a time while scrolling
                        debitRecyclerView.clearOnScrollListeners();
                        debitRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                // For example, with 35 debit entries the first page holds 0–9.
                                // Reaching row 9 appends 10–19 and sets the boundary to 20; row 19
                                // appends 20–29. At row 29, 35 is not more than 40, so 30–34 are
                                // appended and paging stops. Clearing the old listener first
                                // prevents a second listener from appending the same entries.
                                LinearLayoutManager linearLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                                int totalItemCount = linearLayoutManager.getItemCount();
                                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                                if (isLoading) {
                                    if (totalItemCount >= maxDataCount) {
                                        if (lastVisibleItemPosition == maxDataCount - 1) {
                                            if (CompleteArrayWalletDebitHistory.size() > (maxDataCount) + 10) {
                                                for (int i = maxDataCount; i < (maxDataCount + 10); i++) {
                                                    debitRecyclerViewadapter.addList(CompleteArrayWalletDebitHistory.get(i));
                                                }
                                                maxDataCount = maxDataCount + 10;
                                            } else {
                                                isLoading = false;
                                                for (int i = maxDataCount; i < CompleteArrayWalletDebitHistory.size(); i++) {
                                                    debitRecyclerViewadapter.addList(CompleteArrayWalletDebitHistory.get(i));
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        });
                    }
                });

                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
                try {
                    tv_transaction_count.setVisibility(View.VISIBLE);
                    tv_Total_amt.setVisibility(View.VISIBLE);
                    count_amount_ll.setVisibility(View.VISIBLE);
                    // The count is the full debit total, not the rows loaded so far. The amount
                    // total covers only debit entries that carried a txnDate.
                    tv_transaction_count.setText("" + CompleteArrayWalletDebitHistory.size());
                    tv_Total_amt.setText("₹ " + String.format("%.2f", total_amt_debit));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                iv_down_pdf.setVisibility(View.VISIBLE);
                iv_down_pdf.startAnimation(mAnimationSlide);
                System.gc();
                dto.setDebitWalletTransactionArrayData(ArrayWalletDebitHistory);
            } else if (resTransaction.toString().equals("err")) {
                ArrayWalletDebitHistory.clear();
                debitRecyclerView.setAdapter(null);
                dialog.show();
                tv_noRecord.setVisibility(View.VISIBLE);
                tv_Total_amt.setVisibility(View.GONE);
                debitRecyclerView.setVisibility(View.GONE);
                tv_transaction_count.setVisibility(View.GONE);
                count_amount_ll.setVisibility(View.GONE);
                try {
                    Date startDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date endDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    dialog.setText("No transactions found in selected period" + '\n' + new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    dialog.setText("No transactions found in selected period");
                }
            } else if (resTransaction.toString().equals("Time Out")) {
                ArrayWalletDebitHistory.clear();
                debitRecyclerView.setAdapter(null);
                dialog.show();
                dialog.setText(getString(R.string.unable_reach_server_please_try_later));
            } else {
                ArrayWalletDebitHistory.clear();
                debitRecyclerView.setAdapter(null);
                dialog.show();
                tv_noRecord.setVisibility(View.VISIBLE);
                tv_Total_amt.setVisibility(View.GONE);
                debitRecyclerView.setVisibility(View.GONE);
                tv_transaction_count.setVisibility(View.GONE);
                count_amount_ll.setVisibility(View.GONE);
                try {
                    Date startDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date endDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    dialog.setText("No transactions found in selected period" + '\n' + new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    dialog.setText("No transactions found in selected period");
                }
            }
        }

    }

    /**
     * Fetches credits and debits for the current range in one request. onPreExecute resets the
     * shared state on the main thread. doInBackground posts the form, parses the reply into the
     * shared lists and sets resTransaction. onPostExecute orders the lists, seeds the first debit
     * page and calls refreshAllData.
     */
    public class WalletTransactionsForAll extends AsyncTask<String, String, String> {
        /**
         * Raw response body. It is replaced with "Time Out" on a socket timeout so that the parse
         * below fails instead of reading a partial body.
         */
        StringBuilder resWalletTransaction = new StringBuilder();

        @Override
        protected void onPreExecute() {
            progressBar.setLabel("Requesting...");
            progressBar.setCancellable(false);
            progressBar.show();
            img_floating.setVisibility(View.GONE);
            tv_floating.setVisibility(View.GONE);
            iv_down_pdf.setVisibility(View.GONE);
            resTransaction = new StringBuilder();
            total_amt = 0;
            total_amt_debit = 0;
            recyclerView.setAdapter(null);
            debitRecyclerView.setAdapter(null);
        }

        /**
         * Posts entity, tag model, bank and both range ends as a form, then parses the body.
         * Results are passed only through the activity's fields; the return value is always null.
         */
        protected String doInBackground(String... arg0) {
            try {
                URL url = new URL("http://wallet-api.example/fastag/fetchwalletaccounttxn");
                StringBuilder postData = new StringBuilder();
                postData.append("entityId=").append(Utility.getBusinessEntityID(WalletTransactionActivity.this)).
                        append("&model=").
                        append(Utility.getBusinessTagModel(WalletTransactionActivity.this)).
                        append("&fromDate=").
                        append(strFromDate).append("&bank=").append(Utility.getbankingProgram(WalletTransactionActivity.this)).
                        append("&toDate=").append(strToDate);

                LogUtils.debug("req", postData.toString());
                byte[] postDataBytes = postData.toString().getBytes(StandardCharsets.UTF_8);
                int postDataLength = postDataBytes.length;

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connecting and reading each have a 30-second limit; exceeding either raises
                // SocketTimeoutException, caught below.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                // A redirect response is not followed; its own body is read instead.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);
                // try-with-resources closes the stream after writing; the explicit close inside is
                // repeated by it.
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postDataBytes);
                    wr.flush();
                    wr.close();
                }
                // Lines are joined without separators, which the JSON tokenizer does not need. The
                // connection is disconnected even if reading throws.
                try (InputStream input = conn.getInputStream();
                     BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
                    String inputLine;
                    while ((inputLine = reader.readLine()) != null) {
                        resWalletTransaction.append(inputLine);
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resTransaction = new StringBuilder("Time Out");
                resWalletTransaction = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // All seven lists are cleared before parsing, so a failed parse leaves every list
                // empty rather than showing the previous range.
                ArrayWalletHistory.clear();
                ArrayWalletDebitHistory.clear();
                date_for_saperator.clear();
                date_for_saperator_.clear();
                date_for_saperator_for_debit.clear();
                date_for_saperator_for_debit_.clear();
                CompleteArrayWalletDebitHistory.clear();

                // If the body is "Time Out" or empty, the root is not a JSON object, so the cast
                // or tokenizer throws into the outer catch and resTransaction keeps its marker.
                Object json = new JSONTokener(resWalletTransaction.toString()).nextValue();
                JSONObject jsonObjRoot = (JSONObject) json;

                if (jsonObjRoot.has("success")) {
                    JSONArray array = jsonObjRoot.getJSONArray("success");
                    LogUtils.debug("list", array.toString());
                    resTransaction = new StringBuilder("success");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            String transaction_date, time, amount, bankTId;
                            final WalletTransactionModel model = new WalletTransactionModel();
                            JSONObject object = array.getJSONObject(i);
                            // Entries without a "type" key are skipped entirely. Any type other
                            // than DEBIT, compared case-insensitively, is treated as a credit.
                            if (object.has("type")) {
                                if (!(object.getString("type").equalsIgnoreCase("DEBIT"))) {
                                    if (object.has("txnDate")) {
                                        transaction_date = object.getString("txnDate");
                                        // txnDate must match "dd-MM-yyyy hh:mm:ss". A parse
                                        // failure escapes to the outer catch and ends the loop,
                                        // leaving the lists partly filled.
                                        Date date1 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss")
                                                .parse(transaction_date);
                                        String separator_date = new SimpleDateFormat("dd MMM yyyy")
                                                .format(date1);
                                        date_for_saperator.add(separator_date);
                                    } else {
                                        transaction_date = "";
                                    }

                                    if (object.has("time")) {
                                        time = object.getString("time");
                                    } else {
                                        time = "";
                                    }
                                    if (object.has("amount")) {
                                        amount = object.getString("amount");
                                    } else {
                                        amount = "0";
                                    }
                                    // A non-numeric amount is left out of the total but the row is
                                    // still kept with its raw text.
                                    try {
                                        total_amt = total_amt + Double.parseDouble(amount);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (object.has("externalId")) {
                                        bankTId = object.getString("externalId");
                                    } else {
                                        bankTId = "";
                                    }
                                    model.setDate(transaction_date);
                                    model.setTime(time);
                                    model.setAmount(amount);
                                    model.setBankTId(bankTId);
                                    ArrayWalletHistory.add(model);
                                } else {
                                    // Debit separator and total are added only when txnDate
                                    // exists, while the Gson entry below is always added. The two
                                    // lists stay index-aligned only if every debit carries a
                                    // txnDate.
                                    if (object.has("txnDate")) {
                                        String txndate = object.getString("txnDate");
                                        Date date1 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss")
                                                .parse(txndate);
                                        txndate = new SimpleDateFormat("dd MMM yyyy")
                                                .format(date1);
                                        date_for_saperator_for_debit.add(txndate);

                                        if (object.has("amount")) {
                                            amount = object.getString("amount");
                                        } else {
                                            amount = "0";
                                        }
                                        try {
                                            total_amt_debit = total_amt_debit + Double.parseDouble(amount);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Gson gsonObj = new Gson();
                                    // Gson maps the whole JSON object onto
                                    // WalletTransactionHistoryForAll, so its fields must match the
                                    // server's key names.
                                    WalletTransactionHistoryForAll walletdata = gsonObj.fromJson(String.valueOf(object),
                                            WalletTransactionHistoryForAll.class);
                                    CompleteArrayWalletDebitHistory.add(walletdata);
                                }
                            }
                        }
                    } else if (array.length() == 0) {
                        resTransaction = new StringBuilder("err");
                    }
                } else if (jsonObjRoot.has("err")) {
                    resTransaction = new StringBuilder("err");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }

            Collections.reverse(CompleteArrayWalletDebitHistory);
            Collections.reverse(date_for_saperator_for_debit);
            Collections.reverse(date_for_saperator);
            Collections.reverse(ArrayWalletHistory);
            maxDataCount = 10;
            isLoading = true;
            if (CompleteArrayWalletDebitHistory.size() > maxDataCount) {
                ArrayWalletDebitHistory.addAll(CompleteArrayWalletDebitHistory.subList(0, maxDataCount));
            } else {
                isLoading = false;
                ArrayWalletDebitHistory.addAll(CompleteArrayWalletDebitHistory);
            }
            // Load-older is shown after every fetch, including empty and failed ones, and its
            // spinner is reset here.
            btn_loadMore.setVisibility(View.VISIBLE);
            btn_loadMore.revertAnimation();
            refreshAllData();
        }

    }

    /**
     * Credit-only fetch that renders its own result instead of calling refreshAllData. Its
     * resTransaction and total_amt shadow the activity fields, so its outcome and total never
     * reach refreshAllData.
     */
    public class WalletTransactions extends AsyncTask<String, String, String> {
        StringBuilder resWalletTransaction = new StringBuilder();
        StringBuilder resTransaction = new StringBuilder();
        double total_amt = 0;

        @Override
        protected void onPreExecute() {
            progressBar.setLabel("Requesting...");
            progressBar.setCancellable(false);
            progressBar.show();
            img_floating.setVisibility(View.GONE);
            tv_floating.setVisibility(View.GONE);
            iv_down_pdf.setVisibility(View.GONE);
        }

        /**
         * Posts entity, bank and both range ends. Unlike the combined fetch, it clears the credit
         * lists only after the root parses as an object, so an unreadable body leaves the previous
         * credit rows in place.
         */
        protected String doInBackground(String... arg0) {
            try {
                URL url = new URL("http://wallet-api.example/fastag/fetchwallettxn");
                StringBuilder postData = new StringBuilder();
                postData.append("entityId=").append(Utility.getBusinessEntityID(WalletTransactionActivity.this)).
                        append("&fromDate=").
                        append(strFromDate).append("&bank=").append(Utility.getbankingProgram(WalletTransactionActivity.this)).
                        append("&toDate=").append(strToDate);

                LogUtils.debug("req", postData.toString());
                byte[] postDataBytes = postData.toString().getBytes(StandardCharsets.UTF_8);
                int postDataLength = postDataBytes.length;

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postDataBytes);
                    wr.flush();
                    wr.close();
                }
                // The reader is closed only when the loop finishes normally; the connection is not
                // disconnected here.
                InputStream input = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    resWalletTransaction.append(inputLine);
                }
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resTransaction = new StringBuilder("Time Out");
                resWalletTransaction = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Object json = new JSONTokener(resWalletTransaction.toString()).nextValue();
                JSONObject jsonObjRoot = (JSONObject) json;

                ArrayWalletHistory.clear();
                date_for_saperator.clear();
                date_for_saperator_.clear();
                if (jsonObjRoot.has("success")) {
                    JSONArray array = jsonObjRoot.getJSONArray("success");
                    LogUtils.debug("list", array.toString());
                    resTransaction = new StringBuilder("success");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            String transaction_date, time, amount, bankTId;
                            final WalletTransactionModel model = new WalletTransactionModel();
                            JSONObject object = array.getJSONObject(i);
                            // Reads "date" as "dd-MM-yyyy". A missing date becomes "", which fails
                            // to parse and ends the loop through the outer catch.
                            if (object.has("date")) {
                                transaction_date = object.getString("date");
                            } else {
                                transaction_date = "";
                            }
                            Date date1 = new SimpleDateFormat("dd-MM-yyyy")
                                    .parse(transaction_date);
                            transaction_date = new SimpleDateFormat("dd MMM yyyy")
                                    .format(date1);
                            date_for_saperator.add(transaction_date);

                            if (object.has("time")) {
                                time = object.getString("time");
                            } else {
                                time = "";
                            }
                            if (object.has("amount")) {
                                amount = object.getString("amount");
                            } else {
                                amount = "0";
                            }
                            try {
                                total_amt = total_amt + Double.parseDouble(amount);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (object.has("bankTId")) {
                                bankTId = object.getString("bankTId");
                            } else {
                                bankTId = "";
                            }

                            // Stores the already reformatted "dd MMM yyyy" date in the model,
                            // unlike the combined fetch, which keeps the raw server text.
                            model.setDate(transaction_date);
                            model.setTime(time);
                            model.setAmount(amount);
                            model.setBankTId(bankTId);
                            ArrayWalletHistory.add(model);
                        }
                    } else if (array.length() == 0) {
                        resTransaction = new StringBuilder("err");
                    }
                } else if (jsonObjRoot.has("err")) {
                    resTransaction = new StringBuilder("err");
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
            btn_loadMore.setVisibility(View.VISIBLE);
            btn_loadMore.revertAnimation();
            if (ArrayWalletHistory.size() > 0) {
                Collections.reverse(date_for_saperator);
                for (int i = 0; i < date_for_saperator.size(); i++) {
                    String date = date_for_saperator.get(i);
                    if (date_for_saperator_.contains(date)) {
                        date_for_saperator_.add("");
                    } else {
                        date_for_saperator_.add(date);
                    }
                }
                tv_noRecord.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                Collections.reverse(ArrayWalletHistory);
                recyclerViewadapter = new LoadHistoryAdapter(date_for_saperator_, ArrayWalletHistory, WalletTransactionActivity.this);
                recyclerView.setLayoutAnimation(controller);
                recyclerViewadapter.notifyDataSetChanged();
                recyclerView.scheduleLayoutAnimation();
                LinearLayoutManager layoutManager = new LinearLayoutManager(WalletTransactionActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.invalidate();
                recyclerView.setAdapter(recyclerViewadapter);
                try {
                    tv_transaction_count.setVisibility(View.VISIBLE);
                    tv_Total_amt.setVisibility(View.VISIBLE);
                    count_amount_ll.setVisibility(View.VISIBLE);
                    tv_transaction_count.setText("" + ArrayWalletHistory.size());
                    tv_Total_amt.setText("₹ " + String.format("%.2f", total_amt));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                iv_down_pdf.setVisibility(View.VISIBLE);
                iv_down_pdf.startAnimation(mAnimationSlide);
                dto.setWalletTransactionArrayData(ArrayWalletHistory);
            } else if (resTransaction.toString().equals("err")) {
                ArrayWalletHistory.clear();
                recyclerView.setAdapter(null);
                dialog.show();
                tv_noRecord.setVisibility(View.VISIBLE);
                tv_Total_amt.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                tv_transaction_count.setVisibility(View.GONE);
                count_amount_ll.setVisibility(View.GONE);
                try {
                    Date startDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date endDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    dialog.setText("No transactions found in selected period" + '\n' + new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(startDate1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(endDate1));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    dialog.setText("No transactions found in selected period");
                }
            } else if (resTransaction.toString().equals("Time Out")) {
                ArrayWalletHistory.clear();
                recyclerView.setAdapter(null);
                dialog.show();
                dialog.setText(getString(R.string.unable_reach_server_please_try_later));
            }
        }
    }

    /**
     * Sends one query about Str_tranactionid and shows the server's reply in the shared alert. Any
     * failure, not only a timeout, is turned into the "Time Out" marker.
     */
    public class SubmitRaiseQuery extends AsyncTask<String, String, String> {
        StringBuilder IndivisualVehicleBalance = new StringBuilder();

        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel("");
            progressBar.setCancellable(false);
            progressBar.show();
        }

        protected String doInBackground(String... arg0) {

            try {

                URL url = new URL("http://wallet-api.example/fastag/raisetxnquery");
                StringBuilder postData = new StringBuilder();
                // Only the query text is URL-encoded; the other values are appended as stored.
                // submittedBy joins provider id, company id and user name with "|;|". A fixed
                // substring is stripped from the local IP.
                postData.append("&txnId=").append(Str_tranactionid).
                        append("&txnType=Wallet").
                        append("&entityId=").append(Utility.getBusinessEntityID(WalletTransactionActivity.this)).
                        append("&query=").append(URLEncoder.encode(str_detailsQuery, "UTF-8")).
                        append("&submittedBy=").append(String.valueOf(GtropyLocationApplication.getWebProviderId(WalletTransactionActivity.this))).append("|;|").append(GtropyLocationApplication.getWebCompanyId(WalletTransactionActivity.this)).append("|;|").append(GtropyLocationApplication.getUserName(WalletTransactionActivity.this)).
                        append("&ip=").append(Utility.getLocalIpAddress().replaceAll("%dummy0and", "")).
                        append("&bank=").append(Utility.getbankingProgram(WalletTransactionActivity.this));
                byte[] postDataBytes = postData.toString().getBytes(StandardCharsets.UTF_8);
                int postDataLength = postDataBytes.length;

                LogUtils.debug("reqVehBal", "http://wallet-api.example/fastag/fetchtagbalance" + postData);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                // Unlike the fetch tasks, this request allows caching.
                conn.setUseCaches(true);
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postDataBytes);
                    wr.flush();
                    wr.close();
                }
                InputStream input = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    IndivisualVehicleBalance.append(inputLine);
                    LogUtils.debug("query", IndivisualVehicleBalance.toString());
                }
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException ee) {
                ee.printStackTrace();
                IndivisualVehicleBalance = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
                IndivisualVehicleBalance = new StringBuilder("Time Out");
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
            if (IndivisualVehicleBalance.toString().equals("Time Out")) {
                Utility.MessageBox(getString(R.string.unable_reach_server_please_try_later), WalletTransactionActivity.this);
            }
            try {
                Object json = new JSONTokener(IndivisualVehicleBalance.toString()).nextValue();
                JSONObject jsonObjRoot = (JSONObject) json;
                if (jsonObjRoot.has("success")) {
                    jsonObjRoot.getString("success");
                    dialog.show();
                    dialog.setText(jsonObjRoot.getString("success"));
                } else if (jsonObjRoot.has("err")) {
                    dialog.show();
                    dialog.setText(jsonObjRoot.getString("err"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the queries already raised on Str_tranactionid. With results it opens
     * ReadRaisedQueryDialog. With none, a failure or a reply that is not an array, it opens
     * RaiseQueryDialog so the user can submit one.
     */
    public class CheckRaisedQuery extends AsyncTask<String, String, String> {
        StringBuilder IndivisualVehicleBalance = new StringBuilder();

        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel("");
            progressBar.setCancellable(false);
            progressBar.show();
        }

        protected String doInBackground(String... arg0) {

            try {
                URL url = new URL("http://wallet-api.example/fastag/readtxnquery");
                StringBuilder postData = new StringBuilder();
                // Sends transaction id, the fixed type Wallet, entity, the current range ends and
                // bank as form fields, none of them URL-encoded.
                postData.append("&txnId=").append(Str_tranactionid).
                        append("&txnType=Wallet").
                        append("&entityId=").append(Utility.getBusinessEntityID(WalletTransactionActivity.this)).append("&fromDt=").
                        append(strFromDate).append("&fromDt=").
                        append(strToDate).append("&bank=").append(Utility.getbankingProgram(WalletTransactionActivity.this));
                byte[] postDataBytes = postData.toString().getBytes(StandardCharsets.UTF_8);
                int postDataLength = postDataBytes.length;

                LogUtils.debug("reqVehBal", "http://wallet-api.example/fastag/fetchtagbalance" + postData);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(true);
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postDataBytes);
                    wr.flush();
                    wr.close();
                }
                InputStream input = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    IndivisualVehicleBalance.append(inputLine);
                    LogUtils.debug("query", IndivisualVehicleBalance.toString());
                }
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException ee) {
                ee.printStackTrace();
                IndivisualVehicleBalance = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
                IndivisualVehicleBalance = new StringBuilder("Time Out");
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
            if (IndivisualVehicleBalance.toString().equals("Time Out")) {
                Utility.MessageBox(getString(R.string.unable_reach_server_please_try_later), WalletTransactionActivity.this);
                RaiseQueryDialog();
                return;
            }

            try {
                Object json = new JSONTokener(IndivisualVehicleBalance.toString()).nextValue();
                // The root must be a JSON array. An object root throws ClassCastException into the
                // catch, which opens the raise form.
                JSONArray array = (JSONArray) json;
                arrRaisedQuery.clear();
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        ReadQueryModel model = new ReadQueryModel();
                        JSONObject jsonObjRoot = array.getJSONObject(i);

                        String txnId, txnType, entityId, query, status, submittedBy, submittedDt, handledBy, handledDt, resolutionMsg;
                        if (jsonObjRoot.has("txnId")) {
                            txnId = jsonObjRoot.getString("txnId");
                        } else {
                            txnId = "";
                        }
                        if (jsonObjRoot.has("txnType")) {
                            txnType = jsonObjRoot.getString("txnType");
                        } else {
                            txnType = "";
                        }
                        if (jsonObjRoot.has("entityId")) {
                            entityId = jsonObjRoot.getString("entityId");
                        } else {
                            entityId = "";
                        }
                        if (jsonObjRoot.has("query")) {
                            query = jsonObjRoot.getString("query");
                        } else {
                            query = "";
                        }
                        if (jsonObjRoot.has("status")) {
                            status = jsonObjRoot.getString("status");
                        } else {
                            status = "";
                        }
                        if (jsonObjRoot.has("submittedBy")) {
                            submittedBy = jsonObjRoot.getString("submittedBy");
                        } else {
                            submittedBy = "";
                        }
                        // Converts "yyyy-MM-dd'T'HH:mm:ss" to "dd MMM yyyy hh:mm a", so a 14:05
                        // time shows as 02:05 with PM. If parsing fails, the raw text is shown.
                        if (jsonObjRoot.has("submittedDt")) {
                            try {
                                Date date1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                        .parse(jsonObjRoot.getString("submittedDt"));
                                submittedDt = new SimpleDateFormat("dd MMM yyyy hh:mm a")
                                        .format(date1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                submittedDt = jsonObjRoot.getString("submittedDt");
                            }
                        } else {
                            submittedDt = "";
                        }
                        if (jsonObjRoot.has("handledBy")) {
                            handledBy = jsonObjRoot.getString("handledBy");
                        } else {
                            handledBy = "";
                        }
                        if (jsonObjRoot.has("handledDt")) {
                            handledDt = jsonObjRoot.getString("handledDt");
                        } else {
                            handledDt = "";
                        }
                        if (jsonObjRoot.has("resolutionMsg")) {
                            resolutionMsg = jsonObjRoot.getString("resolutionMsg");
                        } else {
                            resolutionMsg = "";
                        }

                        model.setTxnId(txnId);
                        model.setTxnType(txnType);
                        model.setEntityId(entityId);
                        model.setQuery(query);
                        model.setStatus(status);
                        model.setSubmittedBy(submittedBy);
                        model.setSubmittedDt(submittedDt);
                        model.setHandledBy(handledBy);
                        model.setHandledDt(handledDt);
                        model.setResolutionMsg(resolutionMsg);
                        arrRaisedQuery.add(model);
                    }
                    // The list dialog reads arrRaisedQuery, which is complete at this point.
                    ReadRaisedQueryDialog();
                } else if (array.length() == 0) {
                    RaiseQueryDialog();
                }

            } catch (Exception e1) {
                e1.printStackTrace();
                RaiseQueryDialog();
            }
        }
    }

    /**
     * Returns true below Android M or when context or permissions is null, and otherwise false at
     * the first permission not granted. It returns true only when every listed permission is held.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Repeats the storage request from onCreate with the same request code.
     */
    public void request() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, 112);
    }

    /**
     * Without storage permission, it only shows a toast. With permission, it shows the HUD and
     * starts DownloadFile with the current tab type, model, bank, range and extension as query
     * parameters. The HUD is dismissed when DownloadFile finishes.
     */
    public void download(String ext) {
        LogUtils.debug(TAG, "download() Method invoked ");

        if (!hasPermissions(this, PERMISSIONS)) {
            LogUtils.debug(TAG, "download() Method DON'T HAVE PERMISSIONS ");
            Toast.makeText(getApplicationContext(), "You don't have write access !", Toast.LENGTH_LONG).show();
        } else {
            LogUtils.debug(TAG, "download() Method HAVE PERMISSIONS ");
            progressBar.show();
            LogUtils.debug("Wallet Transaction", "http://wallet-api.example/fastag/downloadwallettxn?entityId=" + Utility.getBusinessEntityID(WalletTransactionActivity.this) +
                    "&type=" + typeHistory.toUpperCase() +
                    "&model=" + Utility.getBusinessTagModel(WalletTransactionActivity.this) +
                    "&bank=" + Utility.getbankingProgram(WalletTransactionActivity.this) +
                    "&toDate=" + strToDate +
                    "&fromDate=" + strFromDate +
                    "&fileExt=" + ext);
            // The second argument is the saved file name, for example
            // "Wallet_<account>_<from>_to_<to>.xls". It uses the same range strings as the
            // request, including any " 23:59:59" suffix.
            new DownloadFile().execute("http://wallet-api.example/fastag/downloadwallettxn?entityId=" + Utility.getBusinessEntityID(WalletTransactionActivity.this) +
                            "&type=" + typeHistory.toUpperCase() +
                            "&model=" + Utility.getBusinessTagModel(WalletTransactionActivity.this) +
                            "&bank=" + Utility.getbankingProgram(WalletTransactionActivity.this) +
                            "&toDate=" + strToDate +
                            "&fromDate=" + strFromDate +
                            "&fileExt=" + ext,
                    "Wallet_" + Utility.getBusinessAccountNumber(WalletTransactionActivity.this) + "_" + strFromDate + "_to_" + strToDate + "." + ext);
        }
        LogUtils.debug(TAG, "download() Method completed ");

    }


    //Download Request for URL
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        /**
         * Takes the URL and file name, in that order, and creates the target file in a subfolder
         * of external storage. It then hands both to PdfDownloader on the worker thread.
         */
        @Override
        protected Void doInBackground(String... strings) {
            LogUtils.debug(TAG, "doInBackground() Method invoked ");

            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            String folder;
            // On Android R and later the folder sits inside the public Downloads directory;
            // earlier versions use a folder at the external storage root.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "Locate";
            } else {
                folder = Environment.getExternalStorageDirectory().getPath() + "/Locate/";
            }
            File dir = new File(folder);
            // mkdirs creates missing parent folders too; its result is not checked.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final File pdfFile = new File(dir, fileName);
            LogUtils.debug(TAG, "doInBackground() pdfFile invoked " + pdfFile.getAbsolutePath());
            LogUtils.debug(TAG, "doInBackground() pdfFile invoked " + pdfFile.getAbsoluteFile());

            try {
                // If the file already exists, createNewFile returns false without error, so the
                // same name is reused. A failure is only logged, and the download is still
                // attempted.
                pdfFile.createNewFile();
                LogUtils.debug(TAG, "doInBackground() file created" + pdfFile);
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.debug(TAG, "doInBackground() error" + e.getMessage());
                LogUtils.debug(TAG, "doInBackground() error" + e.getStackTrace());
            }
            // Runs on this worker thread, so the toast and HUD dismissal below happen only after
            // this call returns.
            PdfDownloader.downloadFile(fileUrl, pdfFile, WalletTransactionActivity.this);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only names containing ".xls" get a success toast; PDF downloads get none
                    // here.
                    if (pdfFile.toString().contains(".xls")) {
                        Toast.makeText(WalletTransactionActivity.this,
                                "Excel file successfully downloaded in Locate Folder", Toast.LENGTH_LONG).show();
                    }
                }
            });

            LogUtils.debug(TAG, "doInBackground() file download completed");
            if (progressBar.isShowing())
                progressBar.dismiss();
            return null;
        }

    }

    // Same as DownloadFile, always saving into the public Downloads folder
    private class DownloadFileQ extends AsyncTask<String, Void, Void> {

        /**
         * Takes the same two arguments as DownloadFile, URL first and file name second, and
         * differs only in the fixed folder.
         */
        @Override
        protected Void doInBackground(String... strings) {
            LogUtils.debug(TAG, "doInBackground() Method invoked ");

            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "Locate";
            File dir = new File(folder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final File pdfFile = new File(dir, fileName);
            LogUtils.debug(TAG, "doInBackground() pdfFile invoked " + pdfFile.getAbsolutePath());
            LogUtils.debug(TAG, "doInBackground() pdfFile invoked " + pdfFile.getAbsoluteFile());

            try {
                pdfFile.createNewFile();
                LogUtils.debug(TAG, "doInBackground() file created" + pdfFile);
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.debug(TAG, "doInBackground() error" + e.getMessage());
                LogUtils.debug(TAG, "doInBackground() error" + e.getStackTrace());
            }
            PdfDownloader.downloadFile(fileUrl, pdfFile, WalletTransactionActivity.this);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pdfFile.toString().contains(".xls")) {
                        Toast.makeText(WalletTransactionActivity.this,
                                "Excel file successfully downloaded in Locate Folder", Toast.LENGTH_LONG).show();
                    }
                }
            });

            LogUtils.debug(TAG, "doInBackground() file download completed");
            if (progressBar.isShowing())
                progressBar.dismiss();
            return null;
        }

    }


    /**
     * Opens a PDF with a fixed name from the public Downloads folder in an external viewer.
     * Without storage permission it asks again and shows a toast instead.
     */
    public void view(View view) {
        LogUtils.debug(TAG, "view() Method invoked ");

        if (!hasPermissions(this, PERMISSIONS)) {
            LogUtils.debug(TAG, "download() Method DON'T HAVE PERMISSIONS ");

            request();
            Toast.makeText(getApplicationContext(), "You don't have read access !", Toast.LENGTH_LONG).show();
        } else {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            final File pdfFile = new File(folder, "maven.pdf");
            LogUtils.debug(TAG, "view() Method pdfFile " + pdfFile.getAbsolutePath());

            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under its configured paths, or getUriForFile throws IllegalArgumentException.
            Uri path = FileProvider.getUriForFile(this, "com.evlato.gt.fileprovider", pdfFile);
            LogUtils.debug(TAG, "view() Method path " + path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The viewer gets temporary read access to this content URI only through this flag.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
            }
        }
        LogUtils.debug(TAG, "view() Method completed ");

    }

}
