/*
 * Screen that loads route-deviation milestones for one trip. onCreate sets the layout and colours
 * the status and navigation bars by the stored theme, then calls init before getDetail. init must
 * run first because it builds the progress HUD and parses the "data" extra into the item that
 * getDetail reads its tracking number and company id from. getDetail posts those to the
 * route-deviation API and hides the HUD when the call ends either way.
 */
package com.evlato.gt.RouteDeviation;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.apis.APIClientRouteDeviation;
import com.evlato.gt.apis.APInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviationsActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recycler_view;
    ImageView iv_back;
    KProgressHUD progressBar;
    RouteDeviationResponseItem routeDeviationResponseItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the stored theme value; 0 selects the dark look and any other value the light one.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.activity_route_deviation_detail);
        } else {
            setContentView(R.layout.activity_route_deviation_detail);
        }

        getSupportActionBar().hide();
        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                // Clearing all UI flags returns the status bar to light icons, which suit the dark
                // background colour set below.
                decorView.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                int flags = decorView.getSystemUiVisibility();
                // OR keeps flags already set and adds dark status-bar icons, for the light colours
                // below, and a hidden navigation bar.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(flags);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));
        }

        init();
        getDetail();
    }

    void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        iv_back.setOnClickListener(this);

        progressBar = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setCancellable(false);

        // The launching intent must carry "data" as JSON; Gson returns null for a missing extra,
        // and getDetail would then fail when it reads the item.
        routeDeviationResponseItem = new Gson().fromJson(getIntent().getStringExtra("data"), RouteDeviationResponseItem.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /*Getting details from API*/
    public void getDetail() {

        if (progressBar != null && !progressBar.isShowing())
            progressBar.show();
        APInterface apiService =
                APIClientRouteDeviation.getClient().create(APInterface.class);

        JsonObject mvCondition = new JsonObject();
        // The item passed in "data" chooses the record, as in RouteDeviationDetailActivity.getDetail.
        mvCondition.addProperty("tracknumber", routeDeviationResponseItem.getTracknumb());
        mvCondition.addProperty("companyId", routeDeviationResponseItem.getBookCompanyid());
        // milestoneType and providerId are fixed values; only the tracking number and company id
        // vary with the item.
        mvCondition.addProperty("milestoneType", 1);
        mvCondition.addProperty("providerId", 1173);


        Call<DetailRouteDeviationResponse> call = apiService.getRouteDeviationDetail(mvCondition, "Application/Json");

        // Retrofit runs the request off the main thread and calls back on it, so the callbacks can
        // touch views directly.
        call.enqueue(new Callback<DetailRouteDeviationResponse>() {
            @Override
            public void onResponse(Call<DetailRouteDeviationResponse> call, Response<DetailRouteDeviationResponse> response) {
                try {
                    // The HUD is dismissed before anything else, so it goes away even if handling
                    // the response throws.
                    if (progressBar != null && progressBar.isShowing())
                        progressBar.dismiss();

                    if (response.isSuccessful()) {
                        DetailRouteDeviationResponse mDetailRouteDeviationResponse = response.body();

                        LinearLayoutManager llm = new LinearLayoutManager(DeviationsActivity.this);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        // A successful response sets a vertical layout manager on the list.
                        recycler_view.setLayoutManager(llm);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DetailRouteDeviationResponse> call, Throwable t) {
                // On failure the HUD is dismissed and nothing else happens.
                if (progressBar != null && progressBar.isShowing())
                    progressBar.dismiss();
            }
        });
    }
}
