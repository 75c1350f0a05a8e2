/*
 * Loads today's fuel card transactions for the stored customer and business entity and lists them.
 * onCreate sets up the shared transactions layout with the daily-deduction title and builds a
 * non-cancellable progress dialog. It then calls getDailyTransaction, which posts a JSON body with
 * today's date as both the from date and the to date. A successful answer goes to the static
 * showTransactions, which the toll screen also calls, and TransactionAdapter binds each
 * TotalTransaction to a row. A 401 answer passes to Utility.getAccesstoken for the business
 * entity.
 */
package com.evlato.gt.fuelcardModule;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.apis.APIClient7;
import com.evlato.gt.apis.APInterface;
import com.evlato.gt.fuelcardModule.fuelModels.DailyTransactionResponse;
import com.evlato.gt.fuelcardModule.fuelModels.TotalTransaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fuel card's deductions of today (api/v2/hpcl/gettransactionsv2), opened from the fuel-card
 * dashboard's "daily deduction" button.
 */
public class DailyDeductionFuelCardActivity extends AppCompatActivity {
    KProgressHUD progressBar;
    RecyclerView recyclerView;
    TextView tv_no_data, tv_title;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper, so this screen's resources resolve through
        // the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuelcard_transactions);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.daily_deduction));
        tv_no_data = findViewById(R.id.tv_no_data);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Built before getDailyTransaction because that method shows the dialog at once.
        // setCancellable(false) keeps it up until a callback dismisses it.
        progressBar = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setCancellable(false);
        getDailyTransaction();
    }

    void getDailyTransaction() {
        progressBar.show();
        // Locale.US keeps the yyyy-MM-dd digits the same under any device locale. Sending one
        // string as both fromDate and toDate limits the range to one calendar day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("customerID", Utility.getCustomerId(this));
        paramObject.addProperty("entityId", Utility.getBusinessEntityID(this));
        paramObject.addProperty("fromDate", today);
        paramObject.addProperty("toDate", today);
        APInterface apiInterface = APIClient7.getClient().create(APInterface.class);
        Call<DailyTransactionResponse> call = apiInterface.getFuelCardDailyTransaction(paramObject, "application/json", "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this));
        call.enqueue(new Callback<DailyTransactionResponse>() {
            @Override
            public void onResponse(Call<DailyTransactionResponse> call, Response<DailyTransactionResponse> response) {
                progressBar.dismiss();
                // Rows are shown only when the code is 200, a body was parsed and its status flag
                // is true. Any other code leaves the list and tv_no_data as they were.
                if (response.code() == 200 && response.body() != null && response.body().isStatus()) {
                    showTransactions(DailyDeductionFuelCardActivity.this, response.body().getResult(), recyclerView, tv_no_data);
                } else if (response.code() == 401) {
                    // This screen does not call getDailyTransaction again after asking for the
                    // token.
                    Utility.getAccesstoken(DailyDeductionFuelCardActivity.this, Utility.getBusinessEntityID(DailyDeductionFuelCardActivity.this));
                }
            }

            @Override
            public void onFailure(Call<DailyTransactionResponse> call, Throwable t) {
                // Network or parsing failures only log the message and close the dialog.
                Log.i("TAG", "" + t.getMessage());
                progressBar.dismiss();
            }
        });
    }

    /** Lists the rows, or says that there are none. The toll transactions screen shows its rows the same way. */
    static void showTransactions(Context context, List<TotalTransaction> rows, RecyclerView recyclerView, TextView tv_no_data) {
        // A null result counts as an empty list, so tv_no_data appears and the adapter never gets
        // a null list.
        List<TotalTransaction> list = rows == null ? new ArrayList<TotalTransaction>() : rows;
        // tv_no_data shows only for zero rows. The adapter is set either way, so any earlier rows
        // are replaced by the new list.
        tv_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(new TransactionAdapter(context, list));
    }

    /**
     * Static, so the toll screen can build it without an instance of this activity. It keeps the
     * list it is given and does not copy it.
     */
    static class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {
        private final List<TotalTransaction> list;
        private final Context context;

        TransactionAdapter(Context context, List<TotalTransaction> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fuelcard_transaction, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TotalTransaction row = list.get(position);
            holder.tv_vehNo.setText(row.getVehicleNo());
            holder.tv_amount.setText("₹ " + row.getAmount());
            holder.tv_date.setText(row.getTransactionDate());
            // The location is appended after a comma only when it is non-null; for example,
            // merchant "A" with location "B" shows "A, B", and with a null location just "A".
            holder.tv_merchant.setText(row.getMerchantName() + (row.getLocation() == null ? "" : ", " + row.getLocation()));
            // Volume and price are appended only when the volume is non-null; for example, type
            // "Fuel" with volume 20 and price 100 shows "Fuel · 20 L @ ₹ 100".
            holder.tv_type.setText(row.getTransactionType()
                    + (row.getVolume() == null ? "" : " · " + row.getVolume() + " L @ ₹ " + row.getPrice()));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_vehNo, tv_amount, tv_date, tv_merchant, tv_type;

            ViewHolder(View itemView) {
                super(itemView);
                tv_vehNo = itemView.findViewById(R.id.tv_vehNo);
                tv_amount = itemView.findViewById(R.id.tv_amount);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_merchant = itemView.findViewById(R.id.tv_merchant);
                tv_type = itemView.findViewById(R.id.tv_type);
            }
        }
    }
}
