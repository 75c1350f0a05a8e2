/*
 * Shows the details of one route deviation trip. The trip arrives as JSON in the intent, and its
 * fields fill the text views. The screen then places a flag marker on a Google map for each
 * milestone the server returns and fits the camera around them. Loading the map and posting the
 * detail request both start during onCreate and can finish in either order, so the shared mMap
 * reference and the detailBeforeMap flag make sure the markers are drawn only on a ready map.
 * Tapping the milestone count fetches a milestone list, which is shown in a RecyclerView.
 */
package com.evlato.gt.RouteDeviation;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.PrimaryModel.VehicleListModel;
import com.evlato.gt.R;
import com.evlato.gt.apis.APIClientRouteDeviation;
import com.evlato.gt.apis.APInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks: onClick tells the back arrow and the milestone count apart by view id.
 */
public class RouteDeviationDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays null until onMapReady runs; getDetail checks it before adding markers.
     */
    private GoogleMap mMap;
    KProgressHUD progressBar;
    ImageView iv_back;
    TextView vehicle_num, date, invoice_num, destination, status, origin, distance, travel_distance, customer_entry,
            milestone_hit;
    RecyclerView recycler_view;
    RouteDeviationResponseItem routeDeviationResponseItem;
    LinearLayout milestone_hit_ll;
    /**
     * Holds one marker per milestone from the latest detail reply, in reply order; cameraZoom
     * builds the camera bounds from every entry.
     */
    Marker[] marker;
    /** Set when the detail reply came before the map; the detail is asked again once the map is ready. */
    boolean detailBeforeMap;

    /**
     * Sets up the map once it has loaded. If the detail reply had already come and been dropped,
     * it runs the request again so the markers can be drawn now.
     */
    OnMapReadyCallback onMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mMap = googleMap;
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.getUiSettings().setZoomControlsEnabled(true);
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                }
            });

            // The earlier reply body was not kept, so it is fetched again rather than replayed.
            if (detailBeforeMap)
                getDetail();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme value of 0 picks the base layout and any other value picks the light variant, so
        // both layouts must define the same view ids used in init.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.activity_route_deviation_detail);
        } else {
            setContentView(R.layout.activity_route_deviation_detail_light);
        }
        // The same theme setting styles the system bars: 0 clears every visibility flag, while
        // other values add the light status bar flag (for dark icons) and hide the navigation bar.
        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View view = getWindow().getDecorView();
                view.getSystemUiVisibility();
                view.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(flags);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));
        }
        // init must run first, because getDetail reads the track number and company id from the
        // item that init parses.
        init();
        getDetail();
    }

    /**
     * Binds the views, starts the asynchronous map load, builds the progress dialog and fills the
     * text fields from the trip passed in the intent.
     */
    void init() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        vehicle_num = findViewById(R.id.vehicle_num);
        date = findViewById(R.id.date);
        invoice_num = findViewById(R.id.invoice_num);
        origin = findViewById(R.id.origin);
        destination = findViewById(R.id.destination);
        status = findViewById(R.id.status);
        distance = findViewById(R.id.distance);
        travel_distance = findViewById(R.id.travel_distance);
        customer_entry = findViewById(R.id.customer_entry);
        milestone_hit = findViewById(R.id.milestone_hit);
        recycler_view = findViewById(R.id.recycler_view);
        milestone_hit_ll = findViewById(R.id.milestone_hit_ll);
        milestone_hit.setOnClickListener(this);

        // getMapAsync returns at once, and the callback may run before or after the detail reply
        // arrives.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(onMapReadyCallback);

        progressBar = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setCancellable(false);

        Gson gson = new Gson();
        // The caller must pass the trip as JSON under the extra "data". The text fields, both
        // requests and the milestone click check all read from this object.
        routeDeviationResponseItem = gson.fromJson(getIntent()
                .getStringExtra("data"), RouteDeviationResponseItem.class);

        milestone_hit.setText(routeDeviationResponseItem.getMilestonesHitMilestones() + "");
        // Distances are shown as the raw double with a unit, so 12.5 is shown as "12.5 KM".
        travel_distance.setText(routeDeviationResponseItem.getDistActual() + " KM");
        status.setText(routeDeviationResponseItem.getDest_status() + "");
        destination.setText(routeDeviationResponseItem.getDestination() + "");
        origin.setText(routeDeviationResponseItem.getOrigin() + "");
        invoice_num.setText(routeDeviationResponseItem.getInvoice() + "");
        vehicle_num.setText(routeDeviationResponseItem.getVehicleName() + "");
        date.setText(routeDeviationResponseItem.getInvoicedate() + "");
        distance.setText(routeDeviationResponseItem.getDistance() + " KM");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.milestone_hit:
                // Only fetches when there is something to list. For example, "3/7" passes and
                // triggers the request, while null or text containing "0/0" does nothing.
                if (routeDeviationResponseItem.getMilestonesHitMilestones() != null
                        && !routeDeviationResponseItem.getMilestonesHitMilestones().contains("0/0"))
                    getMilestone();
                break;
        }
    }

    /**
     * Posts the track number and booking company id, and turns each milestone row in the reply
     * into a flag marker before fitting the camera. It is called from onCreate, and again from
     * onMapReady when the first reply came before the map.
     */
    public void getDetail() {

        // Checked first so that a repeat call from onMapReady does not show the dialog twice.
        if (progressBar != null && !progressBar.isShowing())
            progressBar.show();
        APInterface apiInterface = APIClientRouteDeviation.getClient().create(APInterface.class);
        JsonObject postParameters = new JsonObject();
        postParameters.addProperty("tracknumber", routeDeviationResponseItem.getTracknumb());
        postParameters.addProperty("companyId", routeDeviationResponseItem.getBookCompanyid());
        Call<DetailRouteDeviationResponse> call = apiInterface.getRouteDeviationDetail(postParameters,
                "Application/Json");
        call.enqueue(new Callback<DetailRouteDeviationResponse>() {
            @Override
            public void onResponse(Call<DetailRouteDeviationResponse> call, Response<DetailRouteDeviationResponse> response) {
                // The dialog is dismissed before the result is checked, so it closes on every
                // reply, including one that is dropped because the map is not ready.
                if (progressBar != null && progressBar.isShowing())
                    progressBar.dismiss();

                Log.e("response", response.isSuccessful() + "");
                try {
                    // Only status 200 is handled. Any other code just closes the dialog and leaves
                    // the map empty.
                    if (response.code() == 200) {
                        // The map is not ready yet, so the body is dropped and the flag makes
                        // onMapReady ask again.
                        if (mMap == null) {
                            detailBeforeMap = true;
                            return;
                        }
                        DetailRouteDeviationResponse detailRouteDeviationResponse = response.body();

                        Log.e("size", detailRouteDeviationResponse.getMilestone().size() + "");
                        int len = detailRouteDeviationResponse.getMilestone().size();
                        // A new array sized to this reply's milestone count, so cameraZoom covers
                        // only the current markers.
                        marker = new Marker[len];
                        int i = 0;
                        // each milestone entry: index 1 = title, 2 = latitude, 3 = longitude
                        for (List<Object> item : detailRouteDeviationResponse.getMilestone()) {
                            // Parsing toString() handles a coordinate whether Gson delivered it as
                            // a number or as text. A value that does not parse throws, which stops
                            // the loop, keeps the markers already added and skips the camera fit.
                            marker[i] =
                                    mMap.addMarker(new MarkerOptions().
                                            position(new LatLng(Double.parseDouble(item.get(2).toString()),
                                                    Double.parseDouble(item.get(3).toString()))).title(item.get(1).toString())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.flag)));
                            i++;
                        }

                        // Runs only after every marker has been added, so the bounds cover all of
                        // them.
                        cameraZoom();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DetailRouteDeviationResponse> call, Throwable t) {
                // A network failure is logged and the dialog closed; no retry is made.
                Log.e("error", t.getMessage() + "");
                if (progressBar != null && progressBar.isShowing())
                    progressBar.dismiss();
            }
        });
    }


    /**
     * Moves the camera so that every marker in the array is visible.
     */
    void cameraZoom() {


        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // With zero markers nothing is included and build() throws IllegalStateException. That
        // exception reaches the catch in getDetail's onResponse.
        for (Marker item : marker) {
            builder.include(item.getPosition());
        }

        LatLngBounds bounds = builder.build();
        View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        // For example, a map 1080 px wide gives 108 px of padding on each side.
        int padding = (int) (width * 0.10); // offset from edges of the map 10% of map width
        // The map view's own size is used as the viewport, so the bounds fit the visible map.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        try {
            if (null != mMap) {
                mMap.moveCamera(cu);
                mMap.animateCamera(cu);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Fetches the milestone list for this trip and shows it only when the reply is successful and
     * non-empty.
     */
    public void getMilestone() {
        if (progressBar != null && !progressBar.isShowing()) {
            progressBar.show();
        }
        APInterface apiInterface = APIClientRouteDeviation.getClient().create(APInterface.class);
        JsonObject postParameters = new JsonObject();
        postParameters.addProperty("tracknumber", routeDeviationResponseItem.getTracknumb());
        // Unlike getDetail, which sends the booking company id from the trip as an int, this
        // request sends the company id stored in app settings as a string.
        postParameters.addProperty("companyId", String.valueOf(GtropyLocationApplication.getWebCompanyId(this)));
        postParameters.addProperty("milestoneType", 1);
        // The milestone type and provider id are fixed values, the same in every request.
        postParameters.addProperty("providerId", 1173);
        Call<ArrayList<MilestoneModel>> call = apiInterface.getMilestoneDetail(postParameters, "Application/Json");
        call.enqueue(new Callback<ArrayList<MilestoneModel>>() {
            @Override
            public void onResponse(Call<ArrayList<MilestoneModel>> call, Response<ArrayList<MilestoneModel>> response) {

                try {
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    // isSuccessful accepts any 2xx status, while getDetail accepts only 200.
                    if (response.isSuccessful()) {
                        ArrayList<MilestoneModel> response_ = response.body();
                        // An empty list leaves the milestone section hidden.
                        if (response_.size() > 0) {
                            viewMilestone(response_);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MilestoneModel>> call, Throwable t) {
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
        });

    }

    /**
     * Makes the milestone section visible and binds the list to a vertical RecyclerView; row
     * clicks are passed a listener that does nothing.
     */
    void viewMilestone(ArrayList<MilestoneModel> milestoneModelsList) {
        milestone_hit_ll.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(new MilestoneAdapter(this, milestoneModelsList, position -> {

        }));
    }


    /**
     * Draws a custom info window by parsing a marker's title as JSON for a VehicleListModel. Its
     * selected flag picks the background and the text colour.
     */
    class Custominfowindowadpater implements GoogleMap.InfoWindowAdapter {

        /**
         * Inflated once per adapter and reused for every marker, so render must reset both
         * branches of the styling each time.
         */
        private final View mymarkerview = getLayoutInflater().inflate(R.layout.custom_allocation_marker, null);

        @Override
        public View getInfoWindow(Marker marker) {
            render(marker, mymarkerview);
            return mymarkerview;
        }

        private void render(Marker marker, View view) {

            LinearLayout main_ll = view.findViewById(R.id.main_ll);
            TextView txt1 = view.findViewById(R.id.txt1);
            Gson gson = new Gson();
            VehicleListModel vehicleListModel = gson.fromJson(marker.getTitle(), VehicleListModel.class);

            if (vehicleListModel.isSelected()) {
                main_ll.setBackground(getResources().getDrawable(R.drawable.selected_veh_bg));
                txt1.setTextColor(getResources().getColor(R.color.orange_dark_theme));
            } else {
                main_ll.setBackground(getResources().getDrawable(R.drawable.non_selected_veh_bg));
                txt1.setTextColor(getResources().getColor(R.color.black));
            }
            txt1.setText(vehicleListModel.getVehicle() + "");
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Because getInfoWindow always returns a view, the map uses that view and this
            // method's null has no effect.
            return null;
        }
    }
}
