/*
 * Shows the FASTag credit (load) transactions of the selected vehicle for a date range, grouped
 * under per-day headers, and lets the user export them or raise a query on one transaction. Range
 * buttons, the calendar dialog and the load-more button first set strFromDate, strToDate,
 * days_count and LoadMoreToDate, then start a WalletTransactions task that posts those fields and
 * fills the shared lists that LoadHistoryAdapter reads. Tapping a row stores its transaction id
 * and shows a floating button; that button runs CheckRaisedQuery, which opens either the list of
 * earlier queries or the new-query form, and the form's submit runs SubmitRaiseQuery. init() must
 * run before any date handler or task, because it creates the progress HUD, the message dialog and
 * the views they all touch.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.archit.calendardaterangepicker.customviews.CalendarListener;
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.alert.CustomAlertDialogWithYesNoIcons;
import com.evlato.gt.alert.OnNegativeClickListener;
import com.evlato.gt.alert.OnPositiveClickListener;
import com.evlato.gt.fastagModule.fastagModelClasses.ReadQueryModel;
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

public class FASTagLoadHistoryActivity extends AppCompatActivity{
    private ImageView iv_back;
    private TextView tv_title;
    Button btn_date;

    RecyclerView recyclerView;
    LoadHistoryAdapter recyclerViewadapter;
    RaisedQueryAdapter raisedQueryAdapter;
    private Animation mAnimationSlide;
    ImageView img_floating,iv_down_pdf;
    TextView tv_floating;
    /**
     * Queries returned by CheckRaisedQuery for the tapped transaction; RaisedQueryAdapter is given
     * this same list instance, so it is cleared and refilled rather than replaced.
     */
    ArrayList<ReadQueryModel> arrRaisedQuery=new ArrayList<>();
    /**
     * One "dd MMM yyyy" date per transaction, in the same order as ArrayWalletHistory; dayscount()
     * counts matches in it to give each day's transaction count.
     */
    ArrayList<String> date_for_saperator=new ArrayList<>();
    /**
     * Header list, also parallel to ArrayWalletHistory: it holds a date at the first row of each
     * day and "" on every later row of that day.
     */
    ArrayList<String> date_for_saperator_=new ArrayList<>();
    /**
     * Transactions parsed from the last fetch; written by WalletTransactions on its worker thread
     * and read by the adapter and Amtcount() on the UI thread.
     */
    ArrayList<WalletTransactionModel> ArrayWalletHistory = new ArrayList<>();
    /**
     * Shared message dialog for validation and server messages; callers show() it first and then
     * call setText().
     */
    CustomAlertDialog dialog;
    private DateRangeCalendarView calendar;
    TextView tv_veh_no,tv_noRecord,tv_Total_amt,tv_transaction_count,tv_wallet_bal,tv_ac_NO;
    LinearLayout ll_bal_acNo;
    CircularProgressButton btn_loadMore;
    LayoutAnimationController controller;
    private KProgressHUD progressBar;
    /**
     * True only after the calendar reports a full range; the OK button refuses to fetch while it
     * is false, and picking a new first date resets it.
     */
    private boolean statusPickDates=false;
    Button btn_this_month,btn_last7days,btn_last_month;
    /**
     * Id of the last tapped transaction, without its label prefix; both query tasks and both query
     * dialogs read it.
     */
    private String Str_tranactionid="";
    private String str_detailsQuery="";
    /**
     * Day of the month as text, for example "07", which Integer.valueOf turns into 7; the
     * this-month and last-month buttons count back from it. It stays "0" if formatting fails.
     */
    private String strTodayDate="0";
    /**
     * Current range as "yyyy-MM-dd" text; WalletTransactions, CheckRaisedQuery and download() all
     * send these values.
     */
    String strFromDate,strToDate;
    private String Date_String;
    /**
     * Number of days between today and strFromDate; load-more adds 7 to it and recomputes
     * strFromDate, so it must match the range last chosen.
     */
    int days_count=0;
    /**
     * End date that load-more keeps while it moves only the start date further back.
     */
    String LoadMoreToDate="";
    private String TAG="FASTag Load History";
    /**
     * Storage permissions requested at startup and checked again by view() and download() before
     * they touch public storage.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme value of 0 selects the dark layouts and bar colours throughout this class; any
        // other value selects the light ones.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.vehicle_list_activity);
        } else {
            setContentView(R.layout.vehicle_list_activity_light);
        }
        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = this.getWindow();
                View decor = window.getDecorView();
                decor.getSystemUiVisibility();
                // Clearing every system UI flag gives the dark theme light status-bar icons over
                // the dark bar colour set below.
                decor.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black2));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black2));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = this.getWindow();
                View decor = window.getDecorView();
                // The light theme keeps the existing flags and adds dark status-bar icons and a
                // hidden navigation bar, so the light bar colours stay readable.
                int fl = decor.getSystemUiVisibility();
                fl |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                fl |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decor.setSystemUiVisibility(fl);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));
        }
        // The result of this request is not handled here; view() and download() check the grant
        // again each time they run.
        ActivityCompat.requestPermissions(
                this,
                PERMISSIONS,
                112
        );
        try {
            SimpleDateFormat date_format=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = new Date();
            // Splitting "yyyy-MM-dd" on "-" leaves the day as element 2, so the day keeps a
            // leading zero, for example "05".
            strTodayDate=""+date_format.format(date).split("-")[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The load-more button is looked up before init() because init() attaches its click
        // listener; it stays hidden until the first fetch finishes.
        btn_loadMore=findViewById(R.id.btn_load_older);btn_loadMore.setVisibility(View.GONE);
        init();
        try {
            Date date = new Date();
            SimpleDateFormat date_format=new SimpleDateFormat("yyyy-MM-dd");
            String today_date = date_format.format(date);
            // The opening range is yesterday to today, so days_count is 1, and load-more will keep
            // today as its end date.
            strFromDate=getCalculatedDate("yyyy-MM-dd", -1);
            strToDate=today_date;days_count=1;LoadMoreToDate=strToDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
            Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
            // The range label replaces the vehicle number that init() wrote into the same view.
            tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(date1)+"  "+getString(R.string.text_to)+"  "+new SimpleDateFormat("dd MMM yyyy").format(date2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The floating button only becomes visible after a row tap has set Str_tranactionid, so
        // the query lookup always has an id to send.
        img_floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_floating.setVisibility(View.GONE);
                tv_floating.setVisibility(View.GONE);
                // Old results are dropped before the lookup, so a failed request cannot leave a
                // previous transaction's queries in the list.
                arrRaisedQuery.clear();
                new CheckRaisedQuery().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        iv_down_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the yes/no dialog the positive button asks for an Excel file and the negative
                // button asks for a PDF.
                CustomAlertDialogWithYesNoIcons dialog=
                new CustomAlertDialogWithYesNoIcons(FASTagLoadHistoryActivity.this,getString(R.string.text_download_fastag_load_history),"","",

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
                        });
                dialog.show();
                // The text is set after show(), the same order used with the shared message dialog
                // elsewhere.
                dialog.setText();
            }
        });
        // The first fetch runs on the thread pool executor, so it can run at the same time as
        // other tasks this screen starts.
        new WalletTransactions().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Builds the form for a new query on Str_tranactionid. It cannot be cancelled from outside, so
     * only its own two buttons close it.
     */
    public void RaiseQueryDialog()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FASTagLoadHistoryActivity.this,R.style.myDialogTheme);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = null;
        // Both branches inflate the same layout, so the theme does not change this dialog.
        if (GtropyLocationApplication.getThemenew(this) == 0) {dialogView = inflater.inflate(R.layout.dialog_view_support, null);} else {dialogView = inflater.inflate(R.layout.dialog_view_support, null);}
        dialogBuilder.setView(dialogView);
        TextView tv_title_raise_query = dialogView.findViewById(R.id.tv_title_raise_query);
        TextView tv_txn_id_dialog = dialogView.findViewById(R.id.tv_txn_id_dialog);
        EditText et_detailsQuery = dialogView.findViewById(R.id.et_detailsQuery);
        try {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "JosefinSans-Regular.ttf");
            tv_title_raise_query.setTypeface(custom_font);
            tv_txn_id_dialog.setTypeface(custom_font);
            et_detailsQuery.setTypeface(custom_font);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_txn_id_dialog.setText(getString(R.string.transaction_id)+" : "+Str_tranactionid);
        final AlertDialog alertDialogAndroid = dialogBuilder.create();
        alertDialogAndroid.show();

        dialogView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty query keeps the form open and shows a prompt on the shared dialog
                // instead of sending a request.
                if(et_detailsQuery.getText().length()==0){
                    dialog.show();
                    dialog.setText(getString(R.string.text_please_enter_your_query_in_detail));
                }else {
                    // The text is copied into a field before the task starts, because
                    // SubmitRaiseQuery reads str_detailsQuery instead of the EditText.
                    str_detailsQuery=et_detailsQuery.getText().toString();
                    alertDialogAndroid.dismiss();
                    new SubmitRaiseQuery().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        dialogView.findViewById(R.id.btn_cancel_dialog).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {alertDialogAndroid.dismiss();}
        });
    }
    /**
     * Moves today's date by the given number of days in the default time zone and formats it; for
     * example -6 with "yyyy-MM-dd" gives the date six days before today, which is the start of the
     * last-7-days range.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }
    @Override
    public void onBackPressed() {finish();}
    /**
     * Posts a new query for Str_tranactionid and shows the server's "success" or "err" text. The
     * whole response is kept in a StringBuilder; the task result itself is always null.
     */
    public class SubmitRaiseQuery extends AsyncTask<String,String,String> {
        StringBuilder IndivisualVehicleBalance = new StringBuilder();
        @Override
        protected void onPreExecute()
        {
            progressBar.setDetailsLabel("");
            progressBar.setCancellable(false);
            progressBar.show();
        }
        @Override
        protected String doInBackground(String... params)
        {
            try {
                // send text params to server
                URL url = new URL("http://backend.example/fastag/raisetxnquery");
                // Only the query text is URL-encoded. submittedBy joins provider id, company id
                // and user name with "|;|", and the IP string has a fixed suffix stripped before
                // sending.
                String postData = ("&txnId=" + Str_tranactionid + "&txnType=FastagLoad&entityId=" + Utility.getBusinessEntityID(FASTagLoadHistoryActivity.this)+ "&query=" + URLEncoder.encode(str_detailsQuery, StandardCharsets.UTF_8.name())
                        + "&submittedBy=" + String.valueOf(GtropyLocationApplication.getWebProviderId(FASTagLoadHistoryActivity.this)) + "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagLoadHistoryActivity.this) + "|;|" + GtropyLocationApplication.getUserName(FASTagLoadHistoryActivity.this)
                        + "&bank=" + Utility.getbankingProgram(FASTagLoadHistoryActivity.this) + "&ip=" + Utility.getLocalIpAddress().replaceAll("%dummy0and", ""));
                byte[] postDataBytes = postData.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postDataBytes.length;
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                // The length is counted in UTF-8 bytes, the same bytes written below, so
                // multi-byte characters in the query still give a correct Content-Length.
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(true);
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postDataBytes);
                    wr.flush();
                    wr.close();
                }
                // The response lines are joined with their line breaks dropped, which is enough
                // for a one-line JSON body.
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    IndivisualVehicleBalance.append(inputLine);
                    LogUtils.debug("query", IndivisualVehicleBalance.toString());
                }
                try
                {reader.close();}
                catch (IOException e) {e.printStackTrace();}
            }
            catch (SocketTimeoutException e) {
                e.printStackTrace();
                // Any failure, not only a timeout, replaces the body with the text "Time Out",
                // which onPostExecute compares against.
                IndivisualVehicleBalance = new StringBuilder("Time Out");
            }
            catch (Exception e) {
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
            // After the message box the body "Time Out" also fails JSON parsing below; that
            // exception is caught, so the user sees only the message box.
            if (IndivisualVehicleBalance.toString().equals("Time Out")) {
                Utility.MessageBox(getString(R.string.unable_reach_server_please_try_later), FASTagLoadHistoryActivity.this);
            }
            try {
                JSONObject jsonObject = new JSONObject(IndivisualVehicleBalance.toString());
                // A body with neither key is ignored without any message.
                if (jsonObject.has("success")){
                    jsonObject.getString("success");
                    dialog.show();
                    dialog.setText(jsonObject.getString("success"));
                }
                else if (jsonObject.has("err")){
                    dialog.show();
                    dialog.setText(jsonObject.getString("err"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the queries already raised for Str_tranactionid. A non-empty list opens
     * ReadRaisedQueryDialog; an empty list, a failed request or a body that cannot be read opens
     * the new-query form instead.
     */
    public class CheckRaisedQuery extends AsyncTask<String,String,String> {
        StringBuilder IndivisualVehicleBalance = new StringBuilder();
        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel("");
            progressBar.setCancellable(false);
            progressBar.show();
        }
        @Override
        protected String doInBackground(String... params)
        {
            try {
                // send text params to server
                URL url = new URL("http://backend.example/fastag/readtxnquery");
                // The body sends txnType "Wallet", the entity id, the current range and the
                // banking program as form fields.
                String postData = ("&txnId=" + Str_tranactionid + "&txnType=Wallet&entityId=" + Utility.getBusinessEntityID(FASTagLoadHistoryActivity.this)+ "&fromDt=" + strFromDate + "&fromDt=" + strToDate
                        + "&bank=" + Utility.getbankingProgram(FASTagLoadHistoryActivity.this));
                byte[] postDataBytes = postData.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postDataBytes.length;
                LogUtils.debug("reqVehBal", "http://backend.example/fastag/fetchtagbalance" + postData);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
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
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    IndivisualVehicleBalance.append(inputLine);
                    LogUtils.debug("query", IndivisualVehicleBalance.toString());
                }
                try
                {reader.close();}
                catch (IOException e) {e.printStackTrace();}
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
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
            // Even after a failed lookup the user is taken straight to the new-query form, and the
            // return skips JSON parsing.
            if (IndivisualVehicleBalance.toString().equals("Time Out")) {
                Utility.MessageBox(getString(R.string.unable_reach_server_please_try_later), FASTagLoadHistoryActivity.this);
                RaiseQueryDialog();
                return;
            }
            try {
                // The cast expects a top-level JSON array; an object or a plain string throws
                // ClassCastException, which the catch below turns into the new-query form.
                JSONArray jsonArray = (JSONArray) new JSONTokener(IndivisualVehicleBalance.toString()).nextValue();
                arrRaisedQuery.clear();
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject JO = jsonArray.getJSONObject(i);
                        final ReadQueryModel readQueryModel = new ReadQueryModel();
                        // Every missing key becomes "", so the adapter always receives non-null
                        // strings, and an unknown status simply matches none of its branches.
                        String txnId = JO.has("txnId") ? JO.getString("txnId") : "";
                        String txnType = JO.has("txnType") ? JO.getString("txnType") : "";
                        String entityId = JO.has("entityId") ? JO.getString("entityId") : "";
                        String query = JO.has("query") ? JO.getString("query") : "";
                        String status = JO.has("status") ? JO.getString("status") : "";
                        String submittedBy = JO.has("submittedBy") ? JO.getString("submittedBy") : "";
                        String submittedDt = "";
                        if (JO.has("submittedDt")) {
                            try {
                                // A submitted time such as "yyyy-MM-ddTHH:mm:ss" is shown as "dd
                                // MMM yyyy hh:mm a"; if parsing fails the raw server text is shown
                                // as it came.
                                submittedDt = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(JO.getString("submittedDt")));
                            } catch (Exception e) {
                                e.printStackTrace();
                                submittedDt = JO.getString("submittedDt");
                            }
                        }else {submittedDt = "";}
                        String handledBy = JO.has("handledBy") ? JO.getString("handledBy") : "";
                        String handledDt = JO.has("handledDt") ? JO.getString("handledDt") : "";
                        String resolutionMsg = JO.has("resolutionMsg") ? JO.getString("resolutionMsg") : "";
                        readQueryModel.setTxnId(txnId);
                        readQueryModel.setTxnType(txnType);
                        readQueryModel.setEntityId(entityId);
                        readQueryModel.setQuery(query);
                        readQueryModel.setStatus(status);
                        readQueryModel.setSubmittedBy(submittedBy);
                        readQueryModel.setSubmittedDt(submittedDt);
                        readQueryModel.setHandledBy(handledBy);
                        readQueryModel.setHandledDt(handledDt);
                        readQueryModel.setResolutionMsg(resolutionMsg);
                        arrRaisedQuery.add(readQueryModel);
                    }
                    ReadRaisedQueryDialog();
                } else if(jsonArray.length()==0){
                    RaiseQueryDialog();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                RaiseQueryDialog();
            }
        }
    }
    /**
     * Lists the queries in arrRaisedQuery for the current transaction, with a button that swaps
     * this dialog for the new-query form.
     */
    public void ReadRaisedQueryDialog()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FASTagLoadHistoryActivity.this,R.style.myDialogTheme);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = null;
        if (GtropyLocationApplication.getThemenew(this) == 0) {dialogView = inflater.inflate(R.layout.dialog_rasied_query, null);}
            else {dialogView = inflater.inflate(R.layout.dialog_rasied_query, null);}
        dialogBuilder.setView(dialogView);
        TextView tv_title_raise_query = dialogView.findViewById(R.id.tv_title_raise_query);
        TextView tv_txn_id_dialog = dialogView.findViewById(R.id.tv_txn_id_dialog);
        RecyclerView recyclerView_detailsQuery = dialogView.findViewById(R.id.recyclerView_detailsQuery);
        try {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "JosefinSans-Regular.ttf");
            tv_title_raise_query.setTypeface(custom_font);
            tv_txn_id_dialog.setTypeface(custom_font);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_txn_id_dialog.setText(getString(R.string.transaction_id)+" : "+Str_tranactionid);
        final AlertDialog alertDialogAndroid = dialogBuilder.create();
        alertDialogAndroid.show();
        // A fresh adapter wraps arrRaisedQuery directly, so it shows exactly what CheckRaisedQuery
        // has just parsed.
        raisedQueryAdapter = new RaisedQueryAdapter(arrRaisedQuery, FASTagLoadHistoryActivity.this);
        recyclerView_detailsQuery.setLayoutAnimation(controller);
        raisedQueryAdapter.notifyDataSetChanged();
        recyclerView_detailsQuery.scheduleLayoutAnimation();
        LinearLayoutManager layoutManager = new LinearLayoutManager(FASTagLoadHistoryActivity.this);
        recyclerView_detailsQuery.setLayoutManager(layoutManager);
        recyclerView_detailsQuery.invalidate();
        recyclerView_detailsQuery.setAdapter(raisedQueryAdapter);

        // The list dialog is dismissed before the form opens, so only one dialog is on screen at a
        // time.
        dialogView.findViewById(R.id.btn_add_new).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialogAndroid.dismiss();
                RaiseQueryDialog();
            }
        });
        dialogView.findViewById(R.id.btn_close_dialog).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {alertDialogAndroid.dismiss();}
        });

    }
    /**
     * Shows the range calendar. Selections go through calendarListener, which writes strFromDate
     * and strToDate; the OK button then fetches only if a full range was chosen.
     */
    public void DateRangeDialog(String vehRegNo_txt)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FASTagLoadHistoryActivity.this, R.style.myDialogTheme);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = null;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogView = inflater.inflate(R.layout.view_date_range, null);
        } else {
            dialogView = inflater.inflate(R.layout.view_date_range, null);
        }
        dialogBuilder.setView(dialogView);
        calendar = dialogView.findViewById(R.id.cdrvCalendar);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "JosefinSans-Regular.ttf");
        calendar.setFonts(custom_font);
        calendar.setCalendarListener(calendarListener);
        // Selectable days run from 1 January of the current year to today, so neither a future day
        // nor an earlier year can be picked.
        Calendar minCal = Calendar.getInstance();minCal.set(minCal.get(Calendar.YEAR), 0, 1);
        Calendar maxCal = Calendar.getInstance();maxCal.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        calendar.setSelectableDateRange(minCal, maxCal);
        final AlertDialog alertDialogAndroid = dialogBuilder.create();
        alertDialogAndroid.show();
        dialogView.findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.resetAllSelectedViews();
            }});
        dialogView.findViewById(R.id.btncancel_cal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {alertDialogAndroid.dismiss();}});
        dialogView.findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a completed range the dialog stays open and shows a prompt.
                if (statusPickDates){
                    try {Date date = new Date();
                        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
                        String today_date = date_format.format(date);
                        Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                        Date startDate = new SimpleDateFormat("yyyy-MM-dd").parse(today_date);
                        // The day count runs from the chosen start to today, not to the chosen
                        // end; for example a start nine days ago gives days_count 9, so load-more
                        // then starts 16 days back.
                        long difference = Math.abs(endDate.getTime() - startDate.getTime());
                        long differenceDates = difference / (24 * 60 * 60 * 1000);
                        String dayDifference = Long.toString(differenceDates);
                        days_count = Integer.valueOf(dayDifference);
                        // The chosen end date becomes the fixed end for later load-more steps.
                        LoadMoreToDate=strToDate;
                    }
                    catch (Exception e) {e.printStackTrace();}
                    alertDialogAndroid.dismiss();
                    new WalletTransactions().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else if(statusPickDates == false){
                    dialog.show();
                    dialog.setText(getString(R.string.text_please_select_a_range));
                }
            }
        });
    }
    /**
     * Wraps the text in a font element for Html.fromHtml; the result does not depend on the color
     * argument.
     */
    private String getColoredSpanned(String text, String color) {
        String input = "<font>" + text + "</font>";
        return input;
    }
    private String getColoredSpannedBold(String text, String color) {
        String input = "<font><b>" + text + "</b></font>";
        return input;
    }
    /**
     * Binds the views, shows the vehicle and its balance, creates the progress HUD, the message
     * dialog and the animations, and wires the range and load-more buttons. Each range button
     * recomputes the range fields, updates the range label, highlights itself and starts a new
     * fetch.
     */
    public void init() {
        dialog=new CustomAlertDialog(this);
        mAnimationSlide = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        iv_down_pdf =findViewById(R.id.iv_down_pdf); iv_down_pdf.setVisibility(View.GONE);
        img_floating =findViewById(R.id.img_floating);img_floating.setVisibility(View.GONE);
        tv_floating=findViewById(R.id.tv_floating);tv_floating.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        tv_veh_no =  findViewById(R.id.tv_veh_no);
        btn_date = findViewById(R.id.btn_date);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        btn_date.setVisibility(View.VISIBLE);
        tv_veh_no.setVisibility(View.VISIBLE);
        tv_noRecord= findViewById(R.id.tv_noRecord);
        tv_Total_amt=findViewById(R.id.tv_Total_amt);
        tv_transaction_count=findViewById(R.id.tv_transaction_count);
        btn_this_month=findViewById(R.id.btn_this_month);
        btn_last7days=findViewById(R.id.btn_last7days);
        btn_last_month=findViewById(R.id.btn_last_month);
        btn_last7days.setVisibility(View.VISIBLE);
        btn_last_month.setVisibility(View.VISIBLE);
        btn_this_month.setVisibility(View.VISIBLE);
        ll_bal_acNo=findViewById(R.id.ll_bal_acNo);
        tv_ac_NO=findViewById(R.id.tv_ac_NO);
        tv_wallet_bal=findViewById(R.id.tv_wallet_bal);
        ll_bal_acNo.setVisibility(View.VISIBLE);
        // The balance line follows the business tag model: "Tag" shows the selected tag's balance,
        // "Wallet" shows the wallet balance, and any other value leaves the view unchanged.
        if(Utility.getBusinessTagModel(this).equalsIgnoreCase("Tag")){
            tv_wallet_bal.setText(getString(R.string.text_tag_balance)+"\n"+"\u20B9"+ "  "+Utility.getSelectedTagBal(FASTagLoadHistoryActivity.this));
        }
        if (Utility.getBusinessTagModel(this).equalsIgnoreCase("Wallet")){
            tv_wallet_bal.setText(getString(R.string.text_wallet_balance)+"\n"+"\u20B9"+ "  "+ Utility.getCurrentWalletBal(FASTagLoadHistoryActivity.this));
        }
        tv_ac_NO.setText(getString(R.string.text_vehicle_no)+" "+"\n"+Utility.getFastagSelectedVehicle(FASTagLoadHistoryActivity.this));
        tv_veh_no.setText(Utility.getFastagSelectedVehicle(FASTagLoadHistoryActivity.this));
        // One HUD is shared by every task and by download(), so each task sets its own label
        // before showing it.
        progressBar = KProgressHUD.create(FASTagLoadHistoryActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait));
        // Only the title is rendered; the bold vehicle markup built next to it is not assigned to
        // any view.
        String label = getString(R.string.text_fastag_load_history);String color = "#000000";String cardheadingtitle = getColoredSpanned(label, color);
        String label_ = Utility.getFastagSelectedVehicle(FASTagLoadHistoryActivity.this);String color_ = "#000000";getColoredSpannedBold(label_, color_);
        tv_title.setText(Html.fromHtml("" + cardheadingtitle));
        controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_right_to_left);
        iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The custom-range button only opens the calendar and restyles itself; the fetch waits for
        // the calendar's OK button.
        btn_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DateRangeDialog("");
                btn_date.setBackgroundResource(R.drawable.btn_doc_upload);
                btn_last_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                btn_this_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                btn_last7days.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                // In the dark theme all four buttons get white text; in the light theme only the
                // selected button is white and the rest are black.
                if (GtropyLocationApplication.getThemenew(FASTagLoadHistoryActivity.this) == 0) {
                    btn_last_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_date.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_this_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_last7days.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    btn_last_month.setTextColor(Color.parseColor("#000000"));
                    btn_date.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_this_month.setTextColor(Color.parseColor("#000000"));
                    btn_last7days.setTextColor(Color.parseColor("#000000"));
                }
            }});
        btn_last_month.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The range covers the whole previous month. If today is the 15th and that
                    // month had 28 days, lastMonhDays() gives 27, so the start is 42 days back
                    // (its 1st) and the end is 15 days back (its 28th).
                    strFromDate=getCalculatedDate("yyyy-MM-dd", -(lastMonhDays()+Integer.valueOf(strTodayDate)));
                    strToDate=getCalculatedDate("yyyy-MM-dd", -Integer.valueOf(strTodayDate));
                    // days_count is the distance from today to that month's first day, so
                    // load-more keeps widening from there, while the end stays on the month's last
                    // day.
                    days_count = (lastMonhDays()+Integer.valueOf(strTodayDate));
                    LoadMoreToDate=strToDate;
                    btn_last_month.setBackgroundResource(R.drawable.btn_doc_upload);
                    btn_date.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_this_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_last7days.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    if (GtropyLocationApplication.getThemenew(FASTagLoadHistoryActivity.this) == 0) {
                        btn_last_month.setTextColor(Color.parseColor("#FFFFFF"));
                        btn_date.setTextColor(Color.parseColor("#FFFFFF"));
                        btn_this_month.setTextColor(Color.parseColor("#FFFFFF"));
                        btn_last7days.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        btn_last_month.setTextColor(Color.parseColor("#FFFFFF"));
                        btn_date.setTextColor(Color.parseColor("#000000"));
                        btn_this_month.setTextColor(Color.parseColor("#000000"));
                        btn_last7days.setTextColor(Color.parseColor("#000000"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(date1) + "  to  " + new SimpleDateFormat("dd MMM yyyy").format(date2));
                }
                catch (ParseException e) {e.printStackTrace();}
                new WalletTransactions().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        });
        btn_this_month.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Date date = new Date();
                    SimpleDateFormat date_format=new SimpleDateFormat("yyyy-MM-dd");
                    String today_date = date_format.format(date);
                    // The start is today minus (day - 1) days, which is the 1st of this month; on
                    // the 15th that is 14 days back, and on the 1st it is today.
                    strFromDate=getCalculatedDate("yyyy-MM-dd", -(Integer.valueOf(strTodayDate)-1));
                    days_count=(Integer.valueOf(strTodayDate)-1);LoadMoreToDate=today_date;
                    strToDate=today_date;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(date1) + "  " + getString(R.string.text_to)+"  " + new SimpleDateFormat("dd MMM yyyy").format(date2));
                }
                catch (ParseException e) {e.printStackTrace();}
                btn_this_month.setBackgroundResource(R.drawable.btn_doc_upload);
                btn_last_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                btn_date.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                btn_last7days.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                if (GtropyLocationApplication.getThemenew(FASTagLoadHistoryActivity.this) == 0) {
                    btn_last_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_date.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_this_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_last7days.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    btn_last_month.setTextColor(Color.parseColor("#000000"));
                    btn_this_month.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_date.setTextColor(Color.parseColor("#000000"));
                    btn_last7days.setTextColor(Color.parseColor("#000000"));
                }
                new WalletTransactions().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        });
        btn_last7days.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Date date = new Date();
                    SimpleDateFormat date_format=new SimpleDateFormat("yyyy-MM-dd");
                    String today_date = date_format.format(date);
                    // A start 6 days back plus today gives seven calendar days, and days_count 6
                    // keeps load-more in step with it.
                    strFromDate=getCalculatedDate("yyyy-MM-dd", -6);
                    strToDate=today_date;days_count=6;LoadMoreToDate=strToDate;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(date1) + "  " + getString(R.string.text_to) + "  " + new SimpleDateFormat("dd MMM yyyy").format(date2));
                }
                catch (ParseException e) {e.printStackTrace();}
                    btn_last7days.setBackgroundResource(R.drawable.btn_doc_upload);
                    btn_last_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_date.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    btn_this_month.setBackgroundResource(R.drawable.btn_fastag_history_loutline);
                    if (GtropyLocationApplication.getThemenew(FASTagLoadHistoryActivity.this) == 0) {
                        btn_last_month.setTextColor(Color.parseColor("#FFFFFF"));
                        btn_date.setTextColor(Color.parseColor("#FFFFFF"));
                        btn_this_month.setTextColor(Color.parseColor("#FFFFFF"));
                        btn_last7days.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        btn_last_month.setTextColor(Color.parseColor("#000000"));
                        btn_last7days.setTextColor(Color.parseColor("#FFFFFF"));
                        btn_date.setTextColor(Color.parseColor("#000000"));
                        btn_this_month.setTextColor(Color.parseColor("#000000"));
                    }
                new WalletTransactions().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        });
        // Each press reaches 7 more days into the past from today while keeping LoadMoreToDate as
        // the end, then fetches the whole widened range again; the spinner is reverted when the
        // fetch ends.
        btn_loadMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btn_loadMore.startAnimation();
                try {
                    Date date = new Date();
                    // For example, after last 7 days (6) one press gives 13 and a second gives 20.
                    days_count=days_count+7;
                    strFromDate=getCalculatedDate("yyyy-MM-dd", -days_count);
                    strToDate=LoadMoreToDate;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                    Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                    tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(date1) + "  " + getString(R.string.text_to) + "  " + new SimpleDateFormat("dd MMM yyyy").format(date2));
                }
                catch (ParseException e) {e.printStackTrace();}
                new WalletTransactions().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Counts the entries in date_for_saperator that contain the given header date, which gives the
     * number of transactions on that day.
     */
    public Integer dayscount(String date){
        List<String>date_for_saperator_=new ArrayList<>();
        date_for_saperator_.clear();
        for (final String s : date_for_saperator) {
            if (s.contains(date)){
                date_for_saperator_.add(s);
            }
        }
        return date_for_saperator_.size();
    }
    /**
     * Adds up the amounts of transactions whose date contains the given date; an amount that is
     * not a number makes Double.parseDouble throw, and nothing here catches it.
     */
    public Double Amtcount(String date){
        List<Double>amtArray=new ArrayList<>();
        amtArray.clear();
        double total_amt=0;

        for (final WalletTransactionModel rc : ArrayWalletHistory) {
            if (rc.getDate().contains(date)){
                total_amt+=Double.parseDouble(rc.getAmount());
            }
        }

        return total_amt;
    }
    /**
     * Returns one less than the number of days in the previous month, so a 30-day month gives 29;
     * the last-month handler adds today's day of the month to this to find that month's first day.
     */
    public Integer lastMonhDays(){
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MONTH, -1);
        now.set(Calendar.DATE, now.getActualMaximum(Calendar.DATE));
        System.out.println(now.get(Calendar.MONTH));
        System.out.println(now.get(Calendar.DAY_OF_MONTH));
        return now.get(Calendar.DAY_OF_MONTH)-1;
    }
    /**
     * Listens to the range calendar: a first tap clears the ready flag, and a completed range
     * stores both ends as "yyyy-MM-dd" and updates the range label.
     */
    private final CalendarListener calendarListener = new CalendarListener() {
        @Override
        public void onFirstDateSelected(final Calendar startDate) {
            Toast.makeText(FASTagLoadHistoryActivity.this,"Start Date: " + startDate.getTime().toString(),
                    Toast.LENGTH_SHORT).show();
            statusPickDates = false;
        }
        @Override
        public void onDateRangeSelected(final Calendar startDate,
                                        final Calendar endDate) {
            strFromDate=new SimpleDateFormat("yyyy-MM-dd").format(startDate.getTime());
            strToDate=new SimpleDateFormat("yyyy-MM-dd").format(endDate.getTime());
            Toast.makeText(FASTagLoadHistoryActivity.this,"Start Date: " + strFromDate +" End date: "+strToDate,
                    Toast.LENGTH_LONG).show();
            statusPickDates=true;
            try {
                Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                tv_veh_no.setText(new SimpleDateFormat("dd MMM yyyy").format(date1)+"  "+getString(R.string.text_to)+ "  " +new SimpleDateFormat("dd MMM yyyy").format(date2));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Fetches the credit transactions for the selected vehicle and the current range.
     * doInBackground downloads and parses the body into the shared lists, and onPostExecute either
     * builds the grouped list or shows a no-records or server message. resTransaction carries the
     * outcome: "success", "err" or "Time Out".
     */
    public class WalletTransactions extends AsyncTask<String, String, String> {
        StringBuilder res = new StringBuilder();
        StringBuilder resTransaction = new StringBuilder();
        /**
         * The total is kept per task and summed while parsing, so each fetch starts again from 0.
         */
        double total_amt=0;
        @Override
        protected void onPreExecute() {
            progressBar.setLabel(getString(R.string.text_requesting));
            progressBar.setCancellable(false);
            progressBar.show();
            img_floating.setVisibility(View.GONE);
            tv_floating.setVisibility(View.GONE);
            iv_down_pdf.setVisibility(View.GONE);
            // The old adapter is removed before the lists are cleared, so the RecyclerView never
            // binds rows from lists that are being emptied.
            recyclerView.setAdapter(null);
            ArrayWalletHistory.clear();
            date_for_saperator.clear();
            date_for_saperator_.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // send text params to server
                URL url = new URL("http://backend.example/fastag/fetchfastagtxn");
                // Only these fields are sent, not URL-encoded; type is always CREDIT, so this
                // screen lists only loads.
                String postData = "vehNumber=" + Utility.getFastagSelectedVehicle(FASTagLoadHistoryActivity.this) + "&fromDate=" + strFromDate + "&toDate=" + strToDate + "&type=CREDIT&entityId=" + Utility.getBusinessEntityID(FASTagLoadHistoryActivity.this) + "&bank=" + Utility.getbankingProgram(FASTagLoadHistoryActivity.this) + "";
                LogUtils.debug("req", postData.toString());
                byte[] postDataBytes = postData.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postDataBytes.length;
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                // Caching is turned off here, unlike the query requests, so every range change
                // gets a fresh response.
                conn.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postDataBytes);
                    wr.flush();
                    wr.close();
                }
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    res.append(inputLine);
                }
                try
                {reader.close();}
                catch (IOException e) {e.printStackTrace();}
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resTransaction = new StringBuilder("Time Out");
                // Both buffers get the failure text: res so that parsing fails, and resTransaction
                // so that onPostExecute shows the server message.
                res = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
                resTransaction = new StringBuilder("Time Out");
                res = new StringBuilder("Time Out");
            }
            try {
                // On failure res holds "Time Out"; nextValue then returns a String, the cast
                // throws, the catch below swallows it, and resTransaction keeps "Time Out".
                JSONObject jsonObject = (JSONObject) new JSONTokener(res.toString()).nextValue();
                ArrayWalletHistory.clear();
                date_for_saperator.clear();
                date_for_saperator_.clear();
                // A "success" array of transactions sets resTransaction to "success", an empty
                // array counts as "err", and an "err" key leaves every list empty.
                if (jsonObject.has("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("success");LogUtils.debug("list", jsonArray.toString());
                    resTransaction = new StringBuilder("success");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            WalletTransactionModel model = new WalletTransactionModel();
                            JSONObject JO = jsonArray.getJSONObject(i);
                            String date = JO.has("date") ? JO.getString("date") : "";
                            SimpleDateFormat srcDf = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat destDf = new SimpleDateFormat("dd MMM yyyy");
                            // A date that does not match "dd-MM-yyyy", "" included, throws here
                            // and ends the loop; rows added before it stay in the lists.
                            Date date_srcDf = srcDf.parse(date);
                            date = destDf.format(date_srcDf);date_for_saperator.add(date);
                            String time = JO.has("time") ? JO.getString("time") : "";
                            String amount = JO.has("amount") ? JO.getString("amount") : "";
                            // An amount that is not a number is left out of the total but still
                            // stored on its row.
                            try
                            {total_amt += Double.parseDouble(amount);}
                            catch (Exception e){e.printStackTrace();}
                            String bankTId = JO.has("bankTId") ? JO.getString("bankTId") : "";
                            model.setDate(date);
                            model.setTime(time);
                            model.setAmount(amount);
                            model.setBankTId(bankTId);
                            ArrayWalletHistory.add(model);
                        }
                    } else if(jsonArray.length()==0){
                        resTransaction = new StringBuilder("err");
                    }
                } else if (jsonObject.has("err")) {
                    resTransaction = new StringBuilder("err");
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(final String result) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
            // Load-more is shown after every fetch, whatever its outcome, and its spinner from the
            // last press is stopped.
            btn_loadMore.setVisibility(View.VISIBLE);
            btn_loadMore.revertAnimation();
            // The date list is reversed the same way as ArrayWalletHistory below, and each date is
            // kept only the first time it appears; for example dates A, A, B become B, A, A and
            // then the headers B, A, "".
            if (ArrayWalletHistory.size()>0){
                Collections.reverse(date_for_saperator);
                for (int i=0;i<date_for_saperator.size();i++){String str=date_for_saperator.get(i);
                        if (date_for_saperator_.contains(str)){date_for_saperator_.add("");}
                        else {date_for_saperator_.add(str);}
                }
                tv_noRecord.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // After this reverse, index i in ArrayWalletHistory and in date_for_saperator_
                // refer to the same row, which onBindViewHolder relies on.
                Collections.reverse(ArrayWalletHistory);
                recyclerViewadapter = new LoadHistoryAdapter(date_for_saperator_,ArrayWalletHistory, FASTagLoadHistoryActivity.this);
                recyclerView.setLayoutAnimation(controller);
                recyclerViewadapter.notifyDataSetChanged();
                recyclerView.scheduleLayoutAnimation();
                LinearLayoutManager layoutManager = new LinearLayoutManager(FASTagLoadHistoryActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.invalidate();
                recyclerView.setAdapter(recyclerViewadapter);
                try {
                    tv_transaction_count.setVisibility(View.VISIBLE);
                    tv_Total_amt.setVisibility(View.VISIBLE);
                    tv_transaction_count.setText(getString(R.string.text_no_of_transactions)+" : "+ArrayWalletHistory.size());
                    // The total comes from the parsed rows; rows whose amount did not parse are
                    // not in it.
                    tv_Total_amt.setText(getString(R.string.text_total_amount)+"  : "+"\u20B9"+" "+total_amt);
                }catch (Exception e){e.printStackTrace();}
                // Export is offered only when at least one transaction is shown.
                iv_down_pdf.setVisibility(View.VISIBLE);iv_down_pdf.startAnimation(mAnimationSlide);
            } else {
                // If rows came back but none could be parsed, resTransaction is still "success"
                // and neither message is shown.
                if (resTransaction.toString().equals("err")) {
                    tv_noRecord.setVisibility(View.VISIBLE);
                    tv_Total_amt.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    tv_transaction_count.setVisibility(View.GONE);
                    ArrayWalletHistory.clear();
                    recyclerView.setAdapter(null);
                    dialog.show();
                    try {
                        // The message repeats the range; if the dates cannot be parsed it falls
                        // back to the plain no-transactions text.
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFromDate);
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(strToDate);
                        dialog.setText(getString(R.string.text_no_transactions_found_in_selected_period)+"\n"+new SimpleDateFormat("dd MMM yyyy").format(date1)+"  "+getString(R.string.text_to)+"  "+new SimpleDateFormat("dd MMM yyyy").format(date2));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dialog.setText(getString(R.string.text_no_transactions_found_in_selected_period));
                    }
                }else if (resTransaction.toString().equals("Time Out")) {
                    ArrayWalletHistory.clear();
                    recyclerView.setAdapter(null);
                    dialog.show();
                    dialog.setText(getString(R.string.unable_reach_server_please_try_later));
                }
            }
        }
    };
    /**
     * Shows one row per transaction. A row whose entry in the header list is not "" also shows a
     * day header with that day's transaction count and total, so the header list must be as long
     * as and in the same order as the transaction list.
     */
    public class LoadHistoryAdapter extends RecyclerView.Adapter<LoadHistoryAdapter.MyViewHolder> {
        private List<WalletTransactionModel> alluserlist;
        private List<String> DateSaparator;
        Context context;
        public class MyViewHolder extends RecyclerView.ViewHolder{
            ImageView view_saperator;
            private final TextView tv_count_saperator,tv_amt_saperator,tv_date_saperator;
            private final LinearLayout vehicle_info; // view_history holds it as the LinearLayout the wallet screen casts it to
            private final TextView tv_trans_id, tv_trans_type, tv_trans_amt, tv_pay_date, tv_payment_status;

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
        @Override
        public LoadHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View childView = null;
            // The row layout follows the same theme value as the screen.
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_history, parent, false);
            } else {
                childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_history_light, parent, false);
            }
            return new LoadHistoryAdapter.MyViewHolder(childView);
        }
        @Override
        public void onBindViewHolder(LoadHistoryAdapter.MyViewHolder holder, final int position) {
            final WalletTransactionModel rc = alluserlist.get(position);
            // On repeated days every header view is hidden, because recycled holders may still
            // show a header from an earlier row.
            if (DateSaparator.get(position).isEmpty()){
                holder.tv_date_saperator.setVisibility(View.GONE);
                holder.tv_count_saperator.setVisibility(View.GONE);
                holder.view_saperator.setVisibility(View.GONE);
                holder.tv_amt_saperator.setVisibility(View.GONE);
            }else {
                holder.tv_date_saperator.setText(DateSaparator.get(position));
                holder.tv_date_saperator.setVisibility(View.VISIBLE);
                holder.view_saperator.setVisibility(View.VISIBLE);
                holder.tv_count_saperator.setVisibility(View.VISIBLE);
                holder.tv_amt_saperator.setVisibility(View.VISIBLE);
                // The day count and day total are recomputed on every bind by scanning the whole
                // list.
                holder.tv_count_saperator.setText(getString(R.string.text_no_of_transactions)+" :"+dayscount(DateSaparator.get(position)));
                holder.tv_amt_saperator.setText(getString(R.string.amount)+": "+"\u20B9"+" "+Amtcount(DateSaparator.get(position))+" ");

            }
            holder.tv_trans_amt.setText("\u20B9"+" "+rc.getAmount());
            holder.tv_pay_date.setText(rc.getDate()+" "+rc.getTime());
            holder.tv_trans_id.setText(getString(R.string.transaction_id)+" : "+rc.getBankTId());
            // A row tap arms the floating query button for that row's transaction.
            holder.vehicle_info.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    img_floating.setVisibility(View.VISIBLE);
                    img_floating.startAnimation(mAnimationSlide);
                    // The id is recovered by removing the label prefix from the displayed text, so
                    // the prefix used here must match the one set in onBindViewHolder.
                    Str_tranactionid=holder.tv_trans_id.getText().toString().replace(getString(R.string.transaction_id)+" : ","");
                    tv_floating.setVisibility(View.VISIBLE);
                    tv_floating.startAnimation(mAnimationSlide);
                    tv_floating.setText(getString(R.string.text_txnid)+" : "+Str_tranactionid);
                }
            });
        }
        @Override
        public int getItemCount() {
            return alluserlist.size();
        }
        /**
         * Replaces only the transactions; the header list keeps its old length and order.
         */
        public void updateList(List<WalletTransactionModel> list) {
            alluserlist = list;
            notifyDataSetChanged();
        }
        public LoadHistoryAdapter(List<String> DateSaparators,List<WalletTransactionModel> alluserlist, Context context) {
            this.alluserlist = alluserlist;
            this.DateSaparator = DateSaparators;
            this.context = context;
        }
    }
    /**
     * Shows one raised query with its status, its submitted time and, once handled, the action
     * date and message.
     */
    public class RaisedQueryAdapter extends RecyclerView.Adapter<RaisedQueryAdapter.MyViewHolder> {
        private List<ReadQueryModel> alluserlist;
        Context context;
        public class MyViewHolder extends RecyclerView.ViewHolder{
            private final TextView tv_status,tv_rasied_query, tv_date_query, tv_action_date, tv_action;
            /**
             * The text colour from the layout, kept so that a recycled holder that was shown green
             * can get it back for a submitted query.
             */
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
        @Override
        public RaisedQueryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View childView = null;
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_raised_query, parent, false);
            } else {
                childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_raised_query, parent, false);
            }
            return new RaisedQueryAdapter.MyViewHolder(childView);
        }
        @Override
        public void onBindViewHolder(RaisedQueryAdapter.MyViewHolder holder, final int position) {
            final ReadQueryModel rc = alluserlist.get(position);
            // Status "10" is shown as Submitted, "11" as Resolved and "12" as Assigned; any other
            // value leaves the status and action views as the holder last showed them.
            if(rc.getStatus().equalsIgnoreCase("10")){
                holder.tv_status.setText(getString(R.string.text_status)+" : Submitted");
                holder.tv_status.setTextColor(holder.defaultStatusColor);
                holder.tv_action_date.setVisibility(View.GONE);
                holder.tv_action.setVisibility(View.GONE);
            }else if(rc.getStatus().equalsIgnoreCase("11")){
                holder.tv_status.setText(getString(R.string.text_status)+" : Resolved");
                holder.tv_status.setTextColor(Color.GREEN);
                holder.tv_action_date.setVisibility(View.VISIBLE);
                holder.tv_action.setVisibility(View.VISIBLE);
                holder.tv_action_date.setText(getString(R.string.text_action_date)+"  : "+rc.getHandledDt());
                holder.tv_action.setText(getString(R.string.text_action)+"  : "+rc.getResolutionMsg());
            }else if(rc.getStatus().equalsIgnoreCase("12")){
                holder.tv_status.setText(getString(R.string.text_status)+" : Assigned");
                holder.tv_status.setTextColor(Color.GREEN);
                holder.tv_action_date.setVisibility(View.VISIBLE);
                holder.tv_action.setVisibility(View.VISIBLE);
                holder.tv_action_date.setText(getString(R.string.text_action_date)+"  : "+rc.getHandledDt());
                holder.tv_action.setText(getString(R.string.text_action)+"  : "+rc.getResolutionMsg());
            }
            holder.tv_rasied_query.setText(rc.getQuery());
            holder.tv_date_query.setText(rc.getSubmittedDt());
        }
        @Override
        public int getItemCount() {
            return alluserlist.size();
        }
        public RaisedQueryAdapter(List<ReadQueryModel> alluserlist, Context context) {
            this.alluserlist = alluserlist;
            this.context = context;
        }
    }
    /**
     * Returns false as soon as one permission is not granted; below Android M, or with a null
     * context or array, it returns true without checking.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Requests the same permissions with the same request code as onCreate; its View argument lets
     * a layout call it.
     */
    public void request(View view) {
        ActivityCompat.requestPermissions(
                this,
                PERMISSIONS,
                112
        );
    }
    /**
     * Opens a fixed-name PDF from the public Downloads folder in another app, through the app's
     * FileProvider, granting that app read access to the URI.
     */
    public void view(View view) {
        LogUtils.debug(TAG, "view() Method invoked ");
        if (!hasPermissions(this, PERMISSIONS)) {
            LogUtils.debug(TAG, "download() Method DON'T HAVE PERMISSIONS ");
            Toast.makeText(
                    getApplicationContext(),
                    "You don't have read access !",
                    Toast.LENGTH_LONG
            ).show();
        } else {
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment
                    .DIRECTORY_DOWNLOADS);
            File pdfFile = new File(externalStoragePublicDirectory, "maven.pdf");
            LogUtils.debug(TAG, "view() Method pdfFile " + pdfFile.getAbsolutePath());
            // The authority must match the FileProvider declared by the app, and the file must sit
            // in a path that provider shares, or getUriForFile throws.
            Uri path = FileProvider.getUriForFile(this, "com.evlato.gt.fileprovider", pdfFile);

            LogUtils.debug(TAG, "view() Method path " + path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(FASTagLoadHistoryActivity.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
            }

        }
        LogUtils.debug(TAG, "view() Method completed ");
    }
    /**
     * Requests an export of the current range as an "xls" or "pdf" file, showing the HUD until
     * DownloadFile has finished.
     */
    public void download(String type) {
        LogUtils.debug(TAG, "download() Method invoked ");
        if (!hasPermissions(this, PERMISSIONS)) {
            LogUtils.debug(TAG, "download() Method DON'T HAVE PERMISSIONS ");
            Toast.makeText(
                    getApplicationContext(),
                    "You don't have write access !",
                    Toast.LENGTH_LONG
            ).show();
        } else {
            LogUtils.debug(TAG, "download() Method HAVE PERMISSIONS ");
            progressBar.show();
            //fileExt=xls for excel, fileExt=pdf for pdf
            LogUtils.debug("Load History","http://backend.example/fastag/downloadfastagtxn?vehNumber=" + Utility.getFastagSelectedVehicle(this) + "&bank="+Utility.getbankingProgram(this)+"&entityId=" + Utility.getbankingProgram(this) + "&toDate=" + strToDate+
                    "&fromDate=" + strFromDate + "&type=CREDIT" + "&fileExt=" + type);
            // The task gets the download URL and the target file name, for example
            // "LoadHistory_<vehicle>_<from>_to_<to>.pdf" when the type is "pdf".
            new FASTagLoadHistoryActivity.DownloadFile().execute("http://backend.example/fastag/downloadfastagtxn?vehNumber=" + Utility.getFastagSelectedVehicle(this) + "&bank="+Utility.getbankingProgram(this)+"&entityId=" + Utility.getBusinessEntityID(this) + "&toDate=" + strToDate+
                    "&fromDate=" + strFromDate + "&type=CREDIT" + "&fileExt=" + type, "LoadHistory" + "_" + Utility.getFastagSelectedVehicle(this) + "_" + strFromDate + "_to_" + strToDate + "." + type);
        }
        LogUtils.debug(TAG, "download() Method completed ");
    }
    /**
     * Saves the export in a subfolder of public storage and reports success for Excel files; the
     * work runs on AsyncTask's default serial executor.
     */
    private class DownloadFile extends AsyncTask < String, Void, Void > {
        @Override
        protected Void doInBackground(String...strings) {
            LogUtils.debug(TAG, "doInBackground() Method invoked ");
            String fileUrl = strings[0];
            // The extension in this name decides the toast below.
            String fileName = strings[1]; // file name ending in .xls or .pdf
            String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder;
            // From Android R onwards the folder sits under the public Downloads directory; earlier
            // versions use a folder at the root of external storage.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                String localLibraryPath =  Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "Locate";
                folder = new File(localLibraryPath);
            }
            else
            {
                folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Locate/");
            }
            if (!folder.exists()) {
                // mkdirs result is not checked; if the folder cannot be made, createNewFile fails
                // and only logs.
                folder.mkdirs();
            }
            File pdfFile = new File(folder, fileName);
            LogUtils.debug(TAG, "doInBackground() pdfFile invoked " + pdfFile.getAbsolutePath());
            LogUtils.debug(TAG, "doInBackground() pdfFile invoked " + pdfFile.getAbsoluteFile());
            try {
                // Creating the empty file first leaves it in place even if the download then
                // fails.
                pdfFile.createNewFile();
                LogUtils.debug(TAG, "doInBackground() file created" + pdfFile);
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.debug(TAG, "doInBackground() error" + e.getMessage());
                LogUtils.debug(TAG, "doInBackground() error" + e.getStackTrace());
            }
            // The download runs on this worker thread; what happens on failure depends on
            // PdfDownloader.
            PdfDownloader.downloadFile(fileUrl, pdfFile, FASTagLoadHistoryActivity.this);
            runOnUiThread(new Runnable() {public void run() {
                // The toast is posted to the UI thread; a PDF export shows no confirmation here.
                if(pdfFile.toString().contains(".xls")) {
                    Toast.makeText(FASTagLoadHistoryActivity.this, "Excel file successfully downloaded in Locate Folder", Toast.LENGTH_LONG).show();
                }
            }});
            LogUtils.debug(TAG, "doInBackground() file download completed");
            // This closes the HUD that download() showed.
            if (progressBar .isShowing()) {
                progressBar.dismiss();
            }
            return null;
        }
    }
}
