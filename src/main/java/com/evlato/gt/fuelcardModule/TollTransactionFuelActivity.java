/*
 * Shows the business entity's toll rows among its fuel card transactions of the past 30 days.
 * onCreate reuses the shared transactions layout with the toll title and calls
 * getTotalTransaction. That method requests the range from 30 days ago to today, keeps only the
 * rows whose type is "Toll" in any letter case, and passes them to
 * DailyDeductionFuelCardActivity.showTransactions. A 401 answer asks Utility.getAccesstoken for a
 * token for the business entity.
 */
package com.evlato.gt.fuelcardModule;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.apis.APIClient7;
import com.evlato.gt.apis.APInterface;
import com.evlato.gt.fuelcardModule.fuelModels.TotalTransaction;
import com.evlato.gt.fuelcardModule.fuelModels.TotalTransactionResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The business entity's toll transactions of the last 30 days: the rows of type Toll among its fuel card
 * transactions (api/v1/hpcl/getalltransactions), opened from the fuel-card dashboard's "toll transaction" button.
 */
public class TollTransactionFuelActivity extends AppCompatActivity {
    KProgressHUD progressBar;
    RecyclerView recyclerView;
    TextView tv_no_data, tv_title;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuelcard_transactions);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.text_toll_transactions));
        tv_no_data = findViewById(R.id.tv_no_data);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setCancellable(false);
        getTotalTransaction();
    }

    void getTotalTransaction() {
        progressBar.show();
        // No locale is given here, so the date digits follow the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // toDt is read before the calendar moves back 30 days; for example, in a 31-day month an
        // end date of the 31st gives a start date of the 1st.
        String toDt = format.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        String fromDt = format.format(calendar.getTime());
        APInterface apiInterface = APIClient7.getClient().create(APInterface.class);
        Call<TotalTransactionResponse> call = apiInterface.getFuelCardTotalTransaction(fromDt, toDt, Utility.getBusinessEntityID(this),
                "application/x-www-form-urlencoded", "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this));
        call.enqueue(new Callback<TotalTransactionResponse>() {
            @Override
            public void onResponse(Call<TotalTransactionResponse> call, Response<TotalTransactionResponse> response) {
                progressBar.dismiss();
                // Rows count only when the code is 200, a body was parsed and its status flag is
                // true. Other codes except 401 leave the screen as it was.
                if (response.code() == 200 && response.body() != null && response.body().isStatus()) {
                    List<TotalTransaction> tolls = new ArrayList<>();
                    // A null result makes the loop run over the empty tolls list itself, so
                    // nothing is added and showTransactions gets zero rows.
                    for (TotalTransaction row : response.body().getResult() == null ? tolls : response.body().getResult()) {
                        // Calling equalsIgnoreCase on the constant means a null transaction type
                        // fails the test instead of throwing.
                        if ("Toll".equalsIgnoreCase(row.getTransactionType())) {
                            tolls.add(row);
                        }
                    }
                    DailyDeductionFuelCardActivity.showTransactions(TollTransactionFuelActivity.this, tolls, recyclerView, tv_no_data);
                } else if (response.code() == 401) {
                    Utility.getAccesstoken(TollTransactionFuelActivity.this, Utility.getBusinessEntityID(TollTransactionFuelActivity.this));
                }
            }

            @Override
            public void onFailure(Call<TotalTransactionResponse> call, Throwable t) {
                // Failures only log the message and close the dialog.
                Log.i("TAG", "" + t.getMessage());
                progressBar.dismiss();
            }
        });
    }
}
