/*
 * Lists the partner merchants where the fuel card is accepted, then adds each merchant's price for
 * today. getMerchants fetches the merchants into the shared merchants field and shows them. When
 * the list is non-empty, getPrices sends all merchant IDs in one comma-separated request, writes
 * each returned price onto the matching merchant and redraws. Both loads fill the same list that
 * every PumpAdapter built by showMerchants reads. PumpAdapter is an inner class so it can use the
 * activity's getString.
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

import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.apis.APIClient7;
import com.evlato.gt.apis.APInterface;
import com.evlato.gt.fuelcardModule.fuelModels.AllPumpModel;
import com.evlato.gt.fuelcardModule.fuelModels.MerchantItem;
import com.evlato.gt.fuelcardModule.fuelModels.PumpsInfoModelForMerchant;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The partner pumps where the fuel card is taken (api/pumptransaction/GetInfoMerchant), each with its
 * discount and today's price (fuelPriceByMerchantID/), opened from the fuel-card dashboard.
 */
public class PatnersPumpActivity extends AppCompatActivity {
    KProgressHUD progressBar;
    RecyclerView recyclerView;
    TextView tv_no_data;
    /**
     * Shared by both callbacks and by each adapter. It is cleared and refilled but never replaced,
     * so an adapter already set still points at the current rows.
     */
    List<MerchantItem> merchants = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patners_pump);
        tv_no_data = findViewById(R.id.tv_no_data);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Built before getMerchants shows it. Only getMerchants' callbacks dismiss it; getPrices
        // runs without it.
        progressBar = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setCancellable(false);
        getMerchants();
    }

    void getMerchants() {
        progressBar.show();
        APInterface apiInterface = APIClient7.getClient().create(APInterface.class);
        apiInterface.getPetrolpumpfrommerchent("application/json", "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this))
                .enqueue(new Callback<PumpsInfoModelForMerchant>() {
                    @Override
                    public void onResponse(Call<PumpsInfoModelForMerchant> call, Response<PumpsInfoModelForMerchant> response) {
                        progressBar.dismiss();
                        // Cleared on every response, so a failed code or a null merchant list
                        // shows tv_no_data instead of stale rows.
                        merchants.clear();
                        if (response.code() == 200 && response.body() != null && response.body().getMerchant() != null) {
                            merchants.addAll(response.body().getMerchant());
                        }
                        // Merchants appear at once without prices, and the prices arrive in a
                        // second pass when getPrices answers.
                        showMerchants();
                        // No price request is made for an empty list, because that request would
                        // carry an empty ID string.
                        if (!merchants.isEmpty()) {
                            getPrices();
                        }
                    }

                    @Override
                    public void onFailure(Call<PumpsInfoModelForMerchant> call, Throwable t) {
                        Log.i("TAG", "" + t.getMessage());
                        progressBar.dismiss();
                    }
                });
    }

    /** Today's price of every listed pump, put on its merchant's row. */
    void getPrices() {
        StringBuilder merchantIDs = new StringBuilder();
        for (MerchantItem merchant : merchants) {
            // A comma goes before every ID except the first, so IDs 11, 12 and 13 give "11,12,13".
            merchantIDs.append(merchantIDs.length() == 0 ? "" : ",").append(merchant.getMerchantID());
        }
        APInterface apiInterface = APIClient7.getClient().create(APInterface.class);
        apiInterface.getAllPumpist(merchantIDs.toString(), "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this))
                .enqueue(new Callback<ArrayList<AllPumpModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<AllPumpModel>> call, Response<ArrayList<AllPumpModel>> response) {
                        if (response.code() == 200 && response.body() != null) {
                            // Every returned pump is compared with every merchant. When several
                            // pumps share a merchant, the last one in the answer sets the price.
                            // Merchants without a matching pump keep the price they already had.
                            for (AllPumpModel pump : response.body()) {
                                for (MerchantItem merchant : merchants) {
                                    if (merchant.getMerchantID() == pump.getMerchantID()) {
                                        merchant.setPrice(pump.getPrice());
                                    }
                                }
                            }
                            // Redraws only after a 200 with a body; otherwise the merchants stay
                            // shown as before.
                            showMerchants();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<AllPumpModel>> call, Throwable t) {
                        // Failures are only logged, and the list already shown stays as it is.
                        Log.i("TAG", "" + t.getMessage());
                    }
                });
    }

    void showMerchants() {
        tv_no_data.setVisibility(merchants.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter on each call rebinds every row from the shared list.
        recyclerView.setAdapter(new PumpAdapter(merchants));
    }

    class PumpAdapter extends RecyclerView.Adapter<PumpAdapter.ViewHolder> {
        private final List<MerchantItem> list;

        PumpAdapter(List<MerchantItem> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_partner_pump, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MerchantItem merchant = list.get(position);
            holder.tv_pump_name.setText(merchant.getMerchantName());
            holder.tv_contact.setText(merchant.getContactPerson() + " · " + merchant.getContact());
            holder.tv_discount.setText(getString(R.string.discount) + " ₹ " + merchant.getDiscount());
            // A price of exactly 0 shows as empty text; any other value appears after the rupee
            // sign.
            holder.tv_price.setText(merchant.getPrice() == 0 ? "" : "₹ " + merchant.getPrice());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_pump_name, tv_contact, tv_discount, tv_price;

            ViewHolder(View itemView) {
                super(itemView);
                tv_pump_name = itemView.findViewById(R.id.tv_pump_name);
                tv_contact = itemView.findViewById(R.id.tv_contact);
                tv_discount = itemView.findViewById(R.id.tv_discount);
                tv_price = itemView.findViewById(R.id.tv_price);
            }
        }
    }
}
