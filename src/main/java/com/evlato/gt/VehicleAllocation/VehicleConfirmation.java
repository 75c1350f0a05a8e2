/*
 * Starts two independent network loads as soon as the screen opens and writes their results to the
 * allocation database, while its three cards only navigate. The token request chains into the site
 * request, because sites are requested with that token. The vehicle request runs alongside it,
 * using the user's stored credentials. Responses arrive on Retrofit callbacks and write through
 * db, so the screens opened from here see whatever the latest successful load stored.
 */
package com.evlato.gt.VehicleAllocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.PrimaryModel.VehicleListModel;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.apis.APIClient7;
import com.evlato.gt.apis.APInterface;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The drawer's vehicle allocation entry. It keeps the allocation token ("gettoken"), and stores the
 * fleet ("axestrack/homepagedata/") and the plant sites ("plantDetails/") in the allocation
 * database that both screens read; then a new allocation opens NewVehicleConfirmationActivity and
 * the confirmed vehicles open ConfirmedVehicleActivity.
 */
public class VehicleConfirmation extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate before any request is enqueued, so each callback finds it assigned.
     */
    VehicleAllocationDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_confirmation);
        ImageView iv_back = findViewById(R.id.iv_back);
        CardView new_allocation = findViewById(R.id.new_allocation);
        CardView confirmed_vehicle = findViewById(R.id.confirmed_vehicle);
        iv_back.setOnClickListener(this);
        new_allocation.setOnClickListener(this);
        confirmed_vehicle.setOnClickListener(this);
        db = VehicleAllocationDatabase.getDbInstance(this);
        // Both calls only enqueue and return. Their responses can arrive in either order, and
        // possibly after the user has moved on to another screen.
        getToken();
        getVehicleList();
    }

    @Override
    public void onClick(View view) {
        // A click on any other view falls through with no effect.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.new_allocation:
                startActivity(new Intent(this, NewVehicleConfirmationActivity.class));
                break;
            case R.id.confirmed_vehicle:
                startActivity(new Intent(this, ConfirmedVehicleActivity.class));
                break;
        }
    }

    /** The token goes where GtropyLocationApplication.getAccessTokenForAllocation reads it; the sites need it. */
    void getToken() {
        APInterface api = APIClient7.getClient().create(APInterface.class);
        api.getAccessTokenAllocation(GtropyLocationApplication.getUserName(this),
                GtropyLocationApplication.getCompanyForAllocation(this), "application/json").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A token is stored only for a 200 reply whose body has a "token" key; any other
                // reply stores nothing and skips the site request.
                if (response.code() == 200 && response.body() != null && response.body().has("token")) {
                    Utility.GetSharedPreferences(VehicleConfirmation.this).edit()
                            .putString("AccessTokenForAllocation", response.body().get("token").getAsString()).apply();
                    // Called after apply(), which updates the in-memory preferences at once, so
                    // the header built in getSiteList can read the new token.
                    getSiteList();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Failures are only logged; the database keeps whatever an earlier load stored.
                LogUtils.debug("AccessTokenForAllocation", String.valueOf(t.getMessage()));
            }
        });
    }

    void getSiteList() {
        APInterface api = APIClient7.getClient().create(APInterface.class);
        api.getSiteList(GtropyLocationApplication.getCompanyForAllocation(this),
                "Bearer " + GtropyLocationApplication.getAccessTokenForAllocation(this)).enqueue(new Callback<ArrayList<SiteModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SiteModel>> call, Response<ArrayList<SiteModel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Sites are upserted by companyId and nothing is deleted first, so sites
                    // missing from a newer reply stay in the table.
                    db.getallocationDao().insertSites(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SiteModel>> call, Throwable t) {
                LogUtils.debug("plantDetails", String.valueOf(t.getMessage()));
            }
        });
    }

    void getVehicleList() {
        APInterface api = APIClient7.getClient().create(APInterface.class);
        // The fleet request uses the stored user type, user name and password, not the allocation
        // token.
        api.getVehicleList(GtropyLocationApplication.getUserType(this), GtropyLocationApplication.getUserName(this),
                GtropyLocationApplication.getPassword(this), "application/json").enqueue(new Callback<ArrayList<VehicleListModel>>() {
            @Override
            public void onResponse(Call<ArrayList<VehicleListModel>> call, Response<ArrayList<VehicleListModel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The table is cleared before the new list goes in, so vehicles the server no
                    // longer returns disappear; the delete and the insert are separate
                    // transactions.
                    db.getallocationDao().deleteVehiclelist();
                    db.getallocationDao().insertVehiclelist(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<VehicleListModel>> call, Throwable t) {
                LogUtils.debug("homepagedata", String.valueOf(t.getMessage()));
            }
        });
    }
}
