/*
 * Shows the business's FASTag dashboard and coordinates its fragments. onCreate fills the header
 * from values stored through Utility, wires the buttons and starts two AsyncTasks that post the
 * entity id as a form to Constant URLs. The balance task updates and stores the wallet balance;
 * the vehicle task refills allVehicleList, lists every vehicle and only then adds the donut, chart
 * and top-ten fragments. Those fragments reach back through the implemented callbacks to filter
 * the list, set the totals, show the top vehicle and swap chart views. The vehicle tapped in the
 * list is persisted and gates the vehicle-wise screens.
 */
package com.evlato.gt.fastagModule.fastagDashdoardClasses;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.ExpensiveTollMap.ExpensiveTollMapView;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.apiCaller.Constant;
import com.evlato.gt.fastagModule.fastagFragmentClasses.CallBackListener;
import com.evlato.gt.fastagModule.fastagFragmentClasses.CallBackListenerDonut;
import com.evlato.gt.fastagModule.fastagFragmentClasses.FintechTransactionChart;
import com.evlato.gt.fastagModule.fastagFragmentClasses.FintechTransanctionMonthWise;
import com.evlato.gt.fastagModule.fastagFragmentClasses.TopTenTransactingVehicleFragment;
import com.evlato.gt.fastagModule.fastagFragmentClasses.VariousFastagDonutFragment;
import com.evlato.gt.fastagModule.fastagModelClasses.FintechTransactionModel;
import com.evlato.gt.fastagModule.fastagModelClasses.TopTenTransactingVehicleModel;
import com.evlato.gt.fastagModule.fastagModelClasses.VehicleListFastTagModel;
import com.evlato.gt.fastagModule.fastagUserProfile.FASTagUserProfileActivity;
import com.evlato.gt.fastagModule.moduleInterface.DatabaseUpdated;
import com.evlato.gt.fastagModule.moduleInterface.TransactionAmount;
import com.evlato.gt.fastagModule.moduleInterface.UpdateFintachFragmentCallback;
import com.evlato.gt.fastagModule.roomDatabase.BusinessEntityCruchDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The FASTag dashboard: KYC status, wallet balance, the month's credits/spend/refunds, the
 * tag-class donut, the top transacting vehicles and the business's tagged vehicles. It hosts the
 * FASTag fragments (and answers the callbacks they cast it to) and opens the FASTag screens.
 */
public class FASTagDashboardActivity extends AppCompatActivity implements CallBackListener, CallBackListenerDonut,
        DatabaseUpdated, TransactionAmount, UpdateFintachFragmentCallback {

    private static final String TAG = "FASTagDashboard";
    /**
     * Filled in place and never reassigned, because the donut fragment and getAllVehicelList() are
     * given this same instance.
     */
    private final ArrayList<VehicleListFastTagModel> allVehicleList = new ArrayList<>();
    /**
     * Mirrors the adapter rows one to one, so a ListView position is an index into this list;
     * showVehicles rebuilds both together.
     */
    private final ArrayList<VehicleListFastTagModel> shownVehicleList = new ArrayList<>();
    private ArrayAdapter<String> vehicleAdapter;
    private TextView tv_kyc_status, tv_wallet_balance, tv_fund_credited, tv_toll_spend, tv_refund, tv_selected_vehicle, tv_top_vehicle, tv_tag_class;
    /**
     * Keeps the month-wise fragment from being added more than once per activity instance.
     */
    private boolean monthWiseShown = false;

    @Override
    protected void attachBaseContext(Context base) {
        // Passes the base context through LocaleHelper before the activity uses it, so resources
        // are read through the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastag_dashboard);
        ImageView iv_back = findViewById(R.id.iv_back);
        tv_kyc_status = findViewById(R.id.tv_kyc_status);
        tv_wallet_balance = findViewById(R.id.tv_wallet_balance);
        tv_fund_credited = findViewById(R.id.tv_fund_credited);
        tv_toll_spend = findViewById(R.id.tv_toll_spend);
        tv_refund = findViewById(R.id.tv_refund);
        tv_selected_vehicle = findViewById(R.id.tv_selected_vehicle);
        tv_top_vehicle = findViewById(R.id.tv_top_vehicle);
        tv_tag_class = findViewById(R.id.tv_tag_class);
        ListView lv_fastag_vehicles = findViewById(R.id.lv_fastag_vehicles);

        iv_back.setOnClickListener(v -> finish());
        tv_kyc_status.setText(kycStatusText(Utility.getBusinessStatus(this)));
        // Shows the stored balance from the last fetch; FetchWalletBalance overwrites it when it
        // succeeds.
        tv_wallet_balance.setText("₹ " + Utility.getCurrentWalletBal(this));
        tv_selected_vehicle.setText(Utility.getFastagSelectedVehicle(this));

        // Starts empty; showVehicles fills it after the vehicle fetch.
        vehicleAdapter = new ArrayAdapter<>(this, R.layout.fastag_vehicle_row, R.id.tv_fastag_vehicle, new ArrayList<String>());
        lv_fastag_vehicles.setAdapter(vehicleAdapter);
        lv_fastag_vehicles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes shownVehicleList, not allVehicleList, because the list may be filtered
                // by tag class.
                VehicleListFastTagModel vehicle = shownVehicleList.get(position);
                // Persisted so vehicleChosen() and the vehicle-wise screens read the same choice
                // later.
                Utility.setFastagSelectedVehicle(FASTagDashboardActivity.this, vehicle.getRegNum());
                Utility.setSelectedTagBal(FASTagDashboardActivity.this, vehicle.getFastag_bal());
                tv_selected_vehicle.setText(vehicle.getRegNum());
            }
        });

        ((Button) findViewById(R.id.btn_wallet_txn)).setOnClickListener(v ->
                startActivity(new Intent(this, WalletTransactionActivity.class)));
        ((Button) findViewById(R.id.btn_daily_wise)).setOnClickListener(v ->
                startActivity(new Intent(this, DailyWiseFastagSummary.class)));
        ((Button) findViewById(R.id.btn_business_profile)).setOnClickListener(v ->
                startActivity(new Intent(this, FASTagUserProfileActivity.class)));
        ((Button) findViewById(R.id.btn_toll_map)).setOnClickListener(v ->
                startActivity(new Intent(this, ExpensiveTollMapView.class)));
        ((Button) findViewById(R.id.btn_load_history)).setOnClickListener(v -> {
            // Screens that work on one vehicle open only once a vehicle has been tapped; otherwise
            // vehicleChosen() shows a hint.
            if (vehicleChosen())
                startActivity(new Intent(this, FASTagLoadHistoryActivity.class));
        });
        ((Button) findViewById(R.id.btn_toll_deduction)).setOnClickListener(v -> {
            if (vehicleChosen())
                startActivity(thisMonthOfTheChosenVehicle(TollDeuductionVehicleWise.class));
        });
        ((Button) findViewById(R.id.btn_vehicle_toll_map)).setOnClickListener(v -> {
            if (vehicleChosen())
                startActivity(thisMonthOfTheChosenVehicle(ExpensiveTollMapView.class).putExtra("isVehicleWise", 1));
        });

        // The two fetches run independently and may finish in either order; the fragments wait
        // only for the vehicle list.
        new FetchWalletBalance().execute();
        new FetchFastagVehicles().execute();
    }

    /** Opens a vehicle screen for the chosen vehicle over this month so far (yyyy-MM-dd). */
    private Intent thisMonthOfTheChosenVehicle(Class<?> screen) {
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // The end date is read before the calendar moves to day 1, so on the 17th the range runs
        // from the 1st to the 17th of the same month.
        String endDate = format.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new Intent(this, screen)
                .putExtra("vehicleNo", Utility.getFastagSelectedVehicle(this))
                .putExtra("startDate", format.format(calendar.getTime()))
                .putExtra("endDate", endDate);
    }

    private boolean vehicleChosen() {
        if (Utility.getFastagSelectedVehicle(this).isEmpty()) {
            Toast.makeText(this, getString(R.string.text_select_fastag_vehicle), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private String kycStatusText(String status) {
        // Maps the stored status code: "1" is pending, "2" to "4" verified, and "5" or "14"
        // rejected. Anything else, null included, reads as not created.
        if ("1".equals(status)) return getString(R.string.text_kyc_pending);
        if ("2".equals(status) || "3".equals(status) || "4".equals(status)) return getString(R.string.text_kyc_verified);
        if ("5".equals(status) || "14".equals(status)) return getString(R.string.text_kyc_rejected);
        return getString(R.string.text_kyc_not_created);
    }

    /** The tagged vehicles the fragments read (TopTenTransactingVehicleFragment). */
    public ArrayList<VehicleListFastTagModel> getAllVehicelList() {
        // Returns the live list, so readers see later refills.
        return allVehicleList;
    }

    private void showFragments() {
        // commitAllowingStateLoss lets this run after onSaveInstanceState, when a task finishes in
        // the background, without throwing. The transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fastag_donut, VariousFastagDonutFragment.newInstance("", "", allVehicleList))
                .replace(R.id.fl_fintech_chart, FintechTransactionChart.newInstance("", ""))
                .replace(R.id.fl_top_ten, TopTenTransactingVehicleFragment.newInstance("", ""))
                .commitAllowingStateLoss();
    }

    private void showVehicles(String tagClass) {
        shownVehicleList.clear();
        ArrayList<String> rows = new ArrayList<>();
        for (VehicleListFastTagModel vehicle : allVehicleList) {
            // A null tag class counts as "", so an empty filter lists the unclassified vehicles.
            String vehicleClass = vehicle.getTagClass() == null ? "" : vehicle.getTagClass();
            // Filters ignore case: "all" keeps every vehicle, and "vc4" matches a class stored as
            // "VC4".
            if (tagClass.equalsIgnoreCase("all") || vehicleClass.equalsIgnoreCase(tagClass)) {
                shownVehicleList.add(vehicle);
                rows.add(vehicle.getRegNum() + "  " + vehicleClass + "  ₹ " + vehicle.getFastag_bal());
            }
        }
        vehicleAdapter.clear();
        vehicleAdapter.addAll(rows);
        // An empty filter is labelled with text_no_class rather than left blank.
        tv_tag_class.setText(tagClass.isEmpty() ? getString(R.string.text_no_class) : tagClass);
    }

    /** The fetch fragment removed itself once it stored fresh data: show the chart again from the store. */
    @Override
    public void onCallBack() {
        // No fragment transaction runs once the activity is closing.
        if (isFinishing()) return;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fintech_chart, FintechTransactionChart.newInstance("", ""))
                .commitAllowingStateLoss();
    }

    /** A tapped donut slice: the vehicles of that tag class ("all" when cleared). */
    @Override
    public void onCallBackonut(String renewalDate) {
        // Passes the slice value straight through as the filter.
        showVehicles(renewalDate);
    }

    /** The top vehicles were stored in Room: read them back. */
    @Override
    public void onDatabaseUpdated(String status) {
        List<TopTenTransactingVehicleModel> top = BusinessEntityCruchDatabase.getDbInstance(this).dao().getAllTopTransactingVehicle();
        if (top != null && !top.isEmpty()) {
            // Keeps the entry with the largest sum, with ties going to the earlier one: sums 120,
            // 340.5, 340.5 pick the second. An entry with a null sum is never chosen over the
            // first.
            TopTenTransactingVehicleModel first = top.get(0);
            for (TopTenTransactingVehicleModel model : top) {
                if (model.getSum() != null && first.getSum() != null && model.getSum() > first.getSum()) first = model;
            }
            // DecimalFormat "0.00" gives two decimals, so 340.5 becomes "340.50", using the
            // default locale's separator.
            tv_top_vehicle.setText(first.getVehiclename() + "  ₹ " + new DecimalFormat("0.00").format(first.getSum()));
        } else {
            tv_top_vehicle.setText(getString(R.string.text_no_data_available));
        }
    }

    @Override
    public void sendAmountUI(ArrayList<FintechTransactionModel> fundCredited, ArrayList<FintechTransactionModel> tollTxn, ArrayList<FintechTransactionModel> refund) {
        // Each total is the sum of its list's amounts, formatted by total().
        tv_fund_credited.setText("₹ " + total(fundCredited));
        tv_toll_spend.setText("₹ " + total(tollTxn));
        tv_refund.setText("₹ " + total(refund));
    }

    private String total(ArrayList<FintechTransactionModel> list) {
        double sum = 0;
        // A null list totals 0.00; amounts 100 and 250.5 give "350.50".
        if (list != null) for (FintechTransactionModel model : list) sum += model.getAmount();
        return new DecimalFormat("0.00").format(sum);
    }

    /** Four months are stored: show the month-wise comparison. */
    @Override
    public void onUpdateFintechFragmentCallback(int viewTimes) {
        // Once the fragment is shown, later callbacks are ignored, and none act while the activity
        // is finishing.
        if (monthWiseShown || isFinishing()) return;
        monthWiseShown = true;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_month_wise, FintechTransanctionMonthWise.newInstance("", ""))
                .commitAllowingStateLoss();
    }

    /**
     * A blocking form POST, run only from the tasks' doInBackground, since Android forbids network
     * I/O on the main thread. HttpURLConnection throws from getInputStream on an error status, so
     * a failed request ends in the task's catch. Lines are joined without newlines, which a JSON
     * body tolerates.
     */
    private static String post(String address, String postData) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        byte[] body = postData.getBytes(StandardCharsets.UTF_8);
        try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
            wr.write(body);
        }
        StringBuilder response = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) response.append(line);
        }
        return response.toString();
    }

    private String entityParam() throws Exception {
        // The id is URL-encoded so characters such as & or a space cannot break the form: "a b&c"
        // is sent as "a+b%26c".
        return "entityId=" + URLEncoder.encode(Utility.getBusinessEntityID(this), "UTF-8");
    }

    private class FetchFastagVehicles extends AsyncTask<Void, Void, ArrayList<VehicleListFastTagModel>> {
        @Override
        protected ArrayList<VehicleListFastTagModel> doInBackground(Void... voids) {
            try {
                String res = post(Constant.URLGetVehicleListFastTag, entityParam());
                // Expects a top-level JSON array; a JSON object or malformed text throws into the
                // catch below.
                return new Gson().fromJson(res, new TypeToken<ArrayList<VehicleListFastTagModel>>() {
                }.getType());
            } catch (Exception e) {
                LogUtils.debug(TAG, "vehicles error " + e.getMessage());
                // Null tells onPostExecute that the fetch failed.
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<VehicleListFastTagModel> vehicles) {
            if (isFinishing()) return;
            // The list is cleared before the null check. After a failure it stays empty, a toast
            // is shown, and the empty "all" list and the fragments are still drawn.
            allVehicleList.clear();
            if (vehicles != null) {
                allVehicleList.addAll(vehicles);
                GtropyLocationApplication.setStoreFastagVehicleList(allVehicleList, FASTagDashboardActivity.this);
            } else {
                Toast.makeText(FASTagDashboardActivity.this, getString(R.string.text_something_went_wrong), Toast.LENGTH_SHORT).show();
            }
            showVehicles("all");
            showFragments();
        }
    }

    private class FetchWalletBalance extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Expects a JSON object with a "balance" field. getString also turns a numeric
                // balance into text, and a missing field throws into the catch.
                return new JSONObject(post(Constant.URLwalletBalFastag, entityParam())).getString("balance");
            } catch (Exception e) {
                LogUtils.debug(TAG, "wallet balance error " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String balance) {
            // On failure the stored balance that onCreate showed stays on screen.
            if (balance == null || isFinishing()) return;
            // Persisted so the next dashboard opens with this value.
            Utility.setCurrentWalletBal(FASTagDashboardActivity.this, balance);
            tv_wallet_balance.setText("₹ " + balance);
        }
    }
}
