package com.evlato.gt.Activities;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.dialogplus.DialogPlus;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.KmsSummaryActivity;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.KmsSummary;
import com.evlato.gt.Vo.VehicleClusterInfo;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.apis.ApiList;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Home extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo> {

    private Context context;

    public static EditText search;
    public static LinearLayout llSearch;

    private GoogleApiClient client;

    private KProgressHUD progressBar;

    private Retrofit retrofit;
    private KProgressHUD dialog_link;

    private AlertDialog dialog1;

    private DialogPlus dialogPlus;

    private TextView title;

    private VehicleClusterInfo vehicleClusterInfo;
    private VehicleInfo vehicleInfo;

    /**
     * Loads the per-vehicle kms summary and shows it in the container. It uses Volley, while link
     * creation uses Retrofit.
     */
    public void GetKmsSummaryVolley() {
        // The spinner cannot be cancelled by the user. Only the response or error callback
        // dismisses it.
        final KProgressHUD progressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.wait_p))
                .setCancellable(false);
        progressDialog.show();

        boolean fastConnection = Utility.isConnectedFast(this);
        // A slow connection only warns. The request is still sent.
        if (!fastConnection) {
            Toast.makeText(this, R.string.slow_inter, Toast.LENGTH_LONG).show();
        }
        boolean connectedToInternet = Utility.isConnectedToInternet(Home.this);
        if (connectedToInternet) {
            final ArrayList<KmsSummary> kmsSummaryList = new ArrayList<>();

            try {
                // The path segments are company id, then the current timezone offset, then user
                // id. The server gets the offset so it can group kms by the device's local day.
                String url = Gtropy.Url_Path + "mobiledata/getkmsdata/" + GtropyLocationApplication.getWebCompanyId(this) + "/" + Utility.getCurrentTimezoneOffset() + "/" + GtropyLocationApplication.getWebUserId(this);
                StringRequest request = new StringRequest(Request.Method.GET,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // The spinner is dismissed before parsing, so a malformed body
                                    // cannot leave it on screen.
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    JSONArray array = new JSONArray(response);

                                    LogUtils.debug("data", "" + array);

                                    // An empty array adds nothing, so the current fragment and
                                    // title stay as they are.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);

                                        // getString throws JSONException if a key is missing.
                                        // Parsing then stops, and rows added before it stay in the
                                        // list.
                                        String name = object.getString("Vehicle");
                                        String du = object.getString("Driver");
                                        String mobile = object.getString("Mobile");
                                        String kmRun = object.getString("Odometer");
                                        String today = object.getString("Today");
                                        String yesterday = object.getString("Yesterday");
                                        String month = object.getString("Month");
                                        // The serial number is 1-based: the first row gets 1.
                                        KmsSummary kmsSummary = new KmsSummary(i + 1, name, du, mobile, kmRun,today, yesterday, month);
                                        kmsSummaryList.add(kmsSummary);


                                        GtropyLocationApplication.setKmsSummaryList(kmsSummaryList);

                                        KmsSummaryActivity kmsSummaryActivity = new KmsSummaryActivity();


                                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.container_body, kmsSummaryActivity);
                                        fragmentTransaction.commit();

                                        getSupportActionBar().setTitle("Kms Summary");
                                    }

                                } catch (JSONException e) {
                                    LogUtils.debug("Error", "" + e);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();

                                Toast.makeText(Home.this, getString(R.string.error), Toast.LENGTH_SHORT).show();

                            }
                        });

                // The first attempt may take up to 90 seconds. Retries and backoff keep Volley's
                // defaults.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        90000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // Adding request to request queue
                GtropyLocationApplication.getInstance(Home.this).addToRequestQueue(request, "Home_Kms");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no connection, a retry screen replaces the container. It is put on the back
            // stack, so Back returns to the previous fragment.
            TapToRetry tapToRetry = new TapToRetry();
            FragmentTransaction transaction = getSupportFragmentManager().
                    beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.container_body, tapToRetry);
            transaction.commit();


        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump must wrap the base context before it is attached so it can intercept view
        // inflation. The locale is then applied to the unwrapped context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        LocaleHelper.onAttach(newBase);
    }


    @Override
    public void onStart() {
        // The API client connects only while the activity is visible. onStop pairs with this.
        super.onStart();
        client.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        client.disconnect();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the search placeholder swaps it for the editable search field.
            case R.id.ll_search:
                search.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stores each dashboard card's position as a string index, starting at 0 with no gaps.
     */
    private void setDashboardPositionsPreference() {

        // User type "2" gets trip status and trip delay at positions 3 and 4. This shifts the
        // later cards by two, giving 0 to 12 instead of 0 to 10.
        if (GtropyLocationApplication.getUserType(Home.this).equalsIgnoreCase("2")) {
            Utility.setDuePayment("0", this);
            Utility.setBusinesProfileCard("1", this);
            Utility.setKYCCard("2", this);
            Utility.setTripStatus("3", this);
            Utility.setTripDelay("4", this);
            Utility.setVehicleIdleTime("5", this);
            Utility.setVehicleStatus("6", this);
            Utility.setlastSevenDayKmRun("7", this);
            Utility.setvehicleMap("8", this);
            Utility.setTopPerform("9", this);
            Utility.setGroupsDashboard("10", this);
            Utility.setlastSevenDayFuelPrice("11", this);
            Utility.settodayFuelPrices("12", this);
        } else {
            Utility.setDuePayment("0", this);
            Utility.setBusinesProfileCard("1", this);
            Utility.setKYCCard("2", this);
            Utility.setVehicleIdleTime("3", this);
            Utility.setVehicleStatus("4", this);
            Utility.setlastSevenDayKmRun("5", this);
            Utility.setvehicleMap("6", this);
            Utility.setTopPerform("7", this);
            Utility.setGroupsDashboard("8", this);
            Utility.setlastSevenDayFuelPrice("9", this);
            Utility.settodayFuelPrices("10", this);

        }


    }

    @Override
    public boolean onClusterClick(Cluster<VehicleClusterInfo> cluster) {
        Toast.makeText(this, "Total vehicles in this cluster are: " + cluster.getSize(), Toast.LENGTH_SHORT).show();
        // Returning false lets the cluster manager's default click handling still run after the
        // toast.
        return false;
    }

    @Override
    public boolean onClusterItemClick(VehicleClusterInfo item) {
        // Remembers the tapped vehicle. Returning false lets the default handling open its info
        // window.
        this.vehicleClusterInfo = item;
        LogUtils.debug("item", item.getEtoa() + "  " + item.getVehicleName() + " " + item.getVehicleName());
        return false;
    }


    @Override
    public void onClusterItemInfoWindowClick(VehicleClusterInfo item) {
        double anchorU;
        double anchorV;


        // Turns the heading in degrees into a marker anchor on a circle of radius 0.5 around the
        // image centre. Angle 0 gives (0.5, 0.0), the top centre. Angle 90 gives (0.0, 0.5), the
        // left middle. Angle 180 gives (0.5, 1.0), the bottom centre.
        anchorU = 0.5 + (0.5 * Math.sin(-item.getAngle() * Math.PI / 180));
        anchorV = 0.5 - (0.5 * Math.cos(-item.getAngle() * Math.PI / 180));


        // Fields the cluster item does not carry are passed as empty strings and an empty list.
        vehicleInfo = new VehicleInfo(item.getVehicleID(),
                item.getVehicleName(),
                item.getDate(), String.valueOf(item.getLatitude()),
                String.valueOf(item.getLongitude()),
                item.getImei(), item.getVehicleWebID(),
                item.getLocation(),
                item.getMoving(),
                item.getNoDate(),
                item.getCompanyId(),
                item.getTrackNum(),
                item.getExtraInfo(),
                item.getMobileNo(),
                item.getGpsDevice(),
                item.getDriverMobile(),
                item.getIdleTime(),
                "",
                "",
                item.getQty(),
                item.getEtoa(),
                "",
                new ArrayList<>(),
                item.getAngle(),
                item.getVehicleType(),
                anchorU,
                anchorV, item.getDelayTime());

        dialogPlus.show();

        // The header is looked up after show(), and the close button dismisses the same sheet.
        View headerView = dialogPlus.getHeaderView();
        TextView vehicleName = headerView.findViewById(R.id.vehicle_header_name);
        vehicleName.setText("" + vehicleInfo.getVehicleName());

        headerView.findViewById(R.id.closeHeader).setOnClickListener(view -> dialogPlus.dismiss());

    }

    /**
     * Offers 24, 48 or 72 hour lifespans for a share link to the current vehicle.
     */
    private void createLifeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_life_spann, null);
        builder.setView(view);
        Random random = new Random();
        int[] images = new int[]{
                R.drawable.geofence_116,
                R.drawable.geofence_114,
                R.drawable.geofence_111,
                R.drawable.geofence_110,
                R.drawable.geofence_108,
                R.drawable.geofence_106,
                R.drawable.geofence_105,
                R.drawable.geofence_104,
                R.drawable.geofence_103,
                R.drawable.geofence_102,
                R.drawable.geofence_101,
                R.drawable.geofence_115};

        // The index ranges from 0 to 10 inclusive.
        int index = random.nextInt(11);


        ImageView imageView = view.findViewById(R.id.image_map);
        TextView title = view.findViewById(R.id.title);
        title.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
        FrameLayout frameLayout = view.findViewById(R.id.title_layout);
        // Type "2" users get the yellow header unless they logged in as a dealer. displaydialog
        // uses the same rule for its title colour.
        if (GtropyLocationApplication.getUserType(context).equals("2") &&
                GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
            frameLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_yellow_2));
        }
        imageView.setImageDrawable(ContextCompat.getDrawable(context, images[index]));
        AlertDialog dialog = builder.create();

        view.findViewById(R.id.hr24).setOnClickListener(j -> {
            // Each choice shows the link spinner before the request starts and closes the chooser
            // right away. The response callbacks dismiss the spinner.
            dialog_link.show();
            getApi(24);
            dialog.dismiss();

        });
        view.findViewById(R.id.hr48).setOnClickListener(j -> {
            dialog_link.show();
            getApi(48);
            dialog.dismiss();
        });
        view.findViewById(R.id.hr72).setOnClickListener(j -> {
            dialog_link.show();
            getApi(72);
            dialog.dismiss();
        });
        if (dialog != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }

    private void showDailog() {
        progressBar.show();
    }

    /**
     * lifespan is in hours and is sent as a string.
     */
    private void getApi(final int lifespan) {

        showDailog();
        LogUtils.debug("VehicleList", "Api" + lifespan);
        // The scalars converter is needed because the call returns the raw body, and the JSON is
        // parsed by hand below.
        retrofit = new Retrofit.Builder().baseUrl(Gtropy.Url_Path).addConverterFactory(ScalarsConverterFactory.create()).build();
        // Sends the stored login details plus the current vehicle's web id, IMEI and name to
        // create the link.
        retrofit.create(ApiList.class).createSharing(GtropyLocationApplication.getUserName(context), GtropyLocationApplication.getPassword(context), GtropyLocationApplication.getUserType(context), String.valueOf(GtropyLocationApplication.getWebUserId(context)), String.valueOf(GtropyLocationApplication.getWebCompanyId(context)), String.valueOf(GtropyLocationApplication.getWebProviderId(context)), String.valueOf(GtropyLocationApplication.getVehicleInfo().getVehicleWebID()), String.valueOf(lifespan), GtropyLocationApplication.getVehicleInfo().getImei(), GtropyLocationApplication.getVehicleInfo().getVehicleName()).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (progressBar.isShowing())
                        progressBar.dismiss();
                    try {
                        if (dialog_link.isShowing())
                            dialog_link.dismiss();

                        LogUtils.debug("VehicleList", "url ?" + call.request());
                        String res = response.body().string();
                        LogUtils.debug("VehicleList", "response ?" + res);
                        JSONObject position = new JSONObject(res);
                        // Only the first row of the "Table" array is used. An empty array throws
                        // JSONException, which is only printed.
                        JSONObject pos = position.getJSONArray("Table").getJSONObject(0);
                        displaydialog(pos);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Both spinners are dismissed on failure, because either may be showing.
                if (dialog_link.isShowing())
                    dialog_link.dismiss();
                Toast.makeText(context, "Cannot create Link", Toast.LENGTH_SHORT).show();
                LogUtils.debug("VehicleList", "failed");
                if (progressBar.isShowing())
                    progressBar.dismiss();

            }
        });

    }

    /**
     * Shows the created link, or the server's error text when the object has an "Error" key.
     */
    private void displaydialog(JSONObject jsonObject) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view;
        // Theme 0 uses the dark layout. Any other value uses the light one.
        if (GtropyLocationApplication.getThemenew(context) == 0)
            view = inflater.inflate(R.layout.new_link_dialog_dark, null);
        else
            view = inflater.inflate(R.layout.custom_dialog_link, null);
        builder.setView(view);

        TextView title = view.findViewById(R.id.title);
        TextView url = view.findViewById(R.id.url);
        TextView createdData = view.findViewById(R.id.date_created);
        TextView expireData = view.findViewById(R.id.date_expire);
        TextView status = view.findViewById(R.id.status);
        if (GtropyLocationApplication.getUserType(context).equals("2") &&
                GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
            title.setTextColor(getResources().getColor(R.color.color_darkgrey));
        }
        LinearLayout created_on = view.findViewById(R.id.ll_created_on);

        TextView cancel = view.findViewById(R.id.cancel);
        TextView share = view.findViewById(R.id.share);
        if (!jsonObject.has("Error")) {
            try {

                url.setVisibility(View.VISIBLE);
                expireData.setVisibility(View.VISIBLE);
                createdData.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);

                title.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
                url.setText(jsonObject.getString("URL"));
                expireData.setText(dateFormater(jsonObject.getString("LiveDate").trim()));
                LogUtils.debug("LifeSpan", "message ?" + jsonObject.getString("Msg"));
                // Sts 1 means a new link was made. Any other number means a link already existed,
                // so its creation date is shown too.
                if (Integer.parseInt(jsonObject.getString("Sts")) == 1) {
                    status.setText(getString(R.string.link_has_been_created));
                    created_on.setVisibility(View.GONE);
                } else {
                    status.setText(getString(R.string.link_already_created));
                    //display created on
                    created_on.setVisibility(View.VISIBLE);
                    createdData.setText(dateFormater(jsonObject.getString("CreatedDate")));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Shares whatever text the url view holds when the button is tapped.
            share.setOnClickListener(view1 -> {
                Intent txtIntent = new Intent();
                txtIntent.setAction(Intent.ACTION_SEND);
                txtIntent.putExtra(Intent.EXTRA_TEXT, url.getText().toString());
                txtIntent.setType("text/plain");
                startActivity(txtIntent);
                // dialog1 is read when the click happens, so it already refers to the dialog
                // created below.
                dialog1.dismiss();


            });
        } else {

            try {
                String error = jsonObject.getString("Error");
                title.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());

                url.setVisibility(View.GONE);
                expireData.setVisibility(View.GONE);
                createdData.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                status.setText(error);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        cancel.setOnClickListener(view12 -> dialog1.dismiss());

        // The dialog is built only after all listeners are set. The transparent window lets the
        // layout's rounded background show.
        dialog1 = builder.create();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();
    }

    /**
     * Reduces a server timestamp with seconds and hundredths to minute precision. Parsing and
     * formatting both use the device's default timezone, so the wall-clock time is unchanged.
     */
    private String dateFormater(String dateTime) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS");
        Date date = null;
        try {
            date = inputFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String outputDateStr = outputFormat.format(date);
        return (outputDateStr);
    }

    private int getbackground() {
        // Theme 0 picks the dark card background, matching displaydialog.
        if (GtropyLocationApplication.getThemenew(context) == 0)
            return R.drawable.rounded_new_card_color_for_dialog_dark;
        else
            return R.drawable.rounded_new_card_color_for_dialog_light;

    }


}
