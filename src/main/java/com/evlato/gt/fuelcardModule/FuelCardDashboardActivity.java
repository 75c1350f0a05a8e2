/*
 * Runs the fuel card dashboard screen: it loads the company's vehicles from the server, shows them
 * in a list that can be narrowed on the device, and shows the card balance of the signed-in
 * business. VehicleList fills arrVehListModel, which is the one source read by the search box, the
 * four filter buttons, the hotlist filter and the card count. getUserProfile reads the profile
 * reply and saves the card customer ID and business details through Utility. It then calls
 * getCardBalance, which writes the formatted balance into tv_rupees and keeps the ID in customerId
 * for the refresh link. When the reply has no card block, a dialog leads to createCustomer, which
 * creates the profile and then runs getUserProfile again.
 */
package com.evlato.gt.fuelcardModule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.apis.APIClient2;
import com.evlato.gt.apis.APIClient7;
import com.evlato.gt.apis.APInterface;
import com.evlato.gt.fastagModule.fastagModelClasses.BusinessDocsModel;
import com.evlato.gt.fastagModule.fastagModelClasses.FASTagUserProfileModel;
import com.evlato.gt.fuelcardModule.fuelModels.VehicleListResponse;
import com.evlato.gt.fuelcardModule.fuelModels.VehicleModel;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One click listener serves the back arrow, the header icons, the refresh text and the four filter
 * buttons, and onClick picks the action by view ID.
 */
public class FuelCardDashboardActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One HUD is shared by every request in this class, so show and dismiss calls from requests
     * that overlap all act on the same dialog.
     */
    KProgressHUD progressBar;
    ImageView support, fuelcard_add_money, daily_deduction_fuel, toll_transaction_fuel, fuelcard_user_profile, fuelcard_pumps, iv_back;
    EditText et_vehicleNo;
    ImageButton btn_with_fuelcard, btn_wo_fuelcard, btn_all, btn_hotlist;
    TextView tv_rupees, tv_count, tv_refresh;
    LayoutAnimationController controller;
    /**
     * Built when the activity object is constructed, and this one instance is given to the
     * RecyclerView each time a new adapter is attached.
     */
    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
    RecyclerView recyclerView;
    /**
     * The full vehicle list from the last successful VehicleList reply. Only that callback
     * replaces its contents, while the search and filter methods read it and copy matches into new
     * lists.
     */
    private ArrayList<VehicleModel> arrVehListModel = new ArrayList<>();
    /**
     * customerId stays empty until getCardBalance runs, and the refresh link does nothing while it
     * is empty.
     */
    String getbankingProgram = "", getBusinessEntityID = "", customerId = "";
    /**
     * Checked before the filter buttons and the row actions run, so setting it to false blocks
     * those taps without removing their listeners.
     */
    public boolean isClickable = true;
    ArrayList<FASTagUserProfileModel> arrBusinessProfile = new ArrayList<FASTagUserProfileModel>();
    ArrayList<BusinessDocsModel> arrBusinessDocModel = new ArrayList<>();
    /**
     * Set to true by a 200 profile reply, and getUserProfile saves the parsed business fields
     * through Utility only while it is true.
     */
    boolean isHitService = false;
    /**
     * Swapped for a new adapter on every reload or filter instead of being updated in place.
     */
    VehicleListAdapter recyclerViewadapter;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through LocaleHelper.onAttach before the activity uses it, so
        // resource lookups use the context that helper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme value of 0 picks the dark layout and any other value picks the light one. Both
        // layouts must define the same view IDs, because init looks them up without checking for
        // null.
        if (GtropyLocationApplication.getThemenew(this) == 0) {

            setContentView(R.layout.activity_fuel_card_dashboard);
        } else {
            setContentView(R.layout.activity_fuel_card_dashboard_light);

        }

        // The dark theme clears every system UI flag and colours both bars with the dark
        // background. The light theme adds light status bar icons and hides the navigation bar,
        // keeping any flags already set. The flag calls need API 23, so older devices only get the
        // colours.
        if(GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
        }else{

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));
        }
        // Not cancellable, so the user cannot dismiss the spinner while a request is running.
        progressBar = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setCancellable(false);

        // init must run first, because searchVehicle and both network callbacks use the views it
        // finds. The list and profile requests then run at the same time, and either reply can
        // arrive first.
        init();
        searchVehicle();
        VehicleList();
        getUserProfile();
    }

    void init() {

        tv_count = findViewById(R.id.tv_count);
        btn_with_fuelcard = findViewById(R.id.btn_with_fuelcard);
        btn_wo_fuelcard = findViewById(R.id.btn_wo_fuelcard);
        btn_all = findViewById(R.id.btn_all);
        btn_hotlist = findViewById(R.id.btn_hotlist_vehicle);
        et_vehicleNo = findViewById(R.id.et_vehicleNo);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        fuelcard_add_money = findViewById(R.id.fuelcard_add_money);
        daily_deduction_fuel = findViewById(R.id.daily_deduction_fuel);
        toll_transaction_fuel = findViewById(R.id.toll_transaction_fuel);
        fuelcard_pumps = findViewById(R.id.fuelcard_pumps);
        fuelcard_pumps.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        tv_rupees = findViewById(R.id.tv_rupees);
        tv_refresh = findViewById(R.id.tv_refresh);
        // Read from stored settings here and again in onResume, and sent with every vehicle list
        // request.
        getbankingProgram = Utility.getbankingProgram(this);

        // Given to the RecyclerView before each adapter swap so the rows slide in from the right.
        controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_right_to_left);
        fuelcard_user_profile = findViewById(R.id.fuelcard_user_profile);
        fuelcard_user_profile.setOnClickListener(this);

        fuelcard_add_money.setOnClickListener(this);
        daily_deduction_fuel.setOnClickListener(this);
        toll_transaction_fuel.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);

        support = findViewById(R.id.iv_i);
        support.setOnClickListener(this);
    }

    /**
     * Sends the vehicle list request asynchronously and rebuilds the list in the callback, which
     * Retrofit runs on the main thread on Android. A reply that is not 200, a missing success
     * array or a network failure only hides the spinner and leaves the current list on screen.
     */
    void VehicleList() {
        progressBar.show();
        // The list is cleared when a successful reply arrives, just before the new vehicles are
        // added.
        APInterface apiInterface = APIClient2.getClient().create(APInterface.class);
        // The request carries the web company ID, the web user ID and the banking program as
        // form-encoded fields.
        Call<VehicleListResponse> gettripcall = apiInterface.gettripListcall(
                GtropyLocationApplication.getWebCompanyId(this),
                GtropyLocationApplication.getWebUserId(this),
                getbankingProgram,
                "application/x-www-form-urlencoded");

        gettripcall.enqueue(new Callback<VehicleListResponse>() {
            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {
                progressBar.dismiss();
                int statusCode = response.code();

                if (statusCode == 200) {
                    VehicleListResponse resultmodel = response.body();
                    if (resultmodel.getSuccess() != null) {
                        progressBar.dismiss();
                        // The list is cleared and refilled in place, not replaced, so the object
                        // stays the same one the filters read.
                        arrVehListModel.clear();
                        arrVehListModel.addAll(resultmodel.getSuccess());

                        // The search box is enabled here, once there is a list to search.
                        et_vehicleNo.setEnabled(true);
                        // The new adapter wraps arrVehListModel itself, not a copy, so a later
                        // clear and refill changes what this adapter shows.
                        recyclerViewadapter = new VehicleListAdapter(arrVehListModel, FuelCardDashboardActivity.this);
                        recyclerView.setLayoutAnimation(controller);
                        recyclerViewadapter.notifyDataSetChanged();
                        recyclerView.scheduleLayoutAnimation();
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.invalidate();
                        recyclerView.setAdapter(recyclerViewadapter);
                    } else {
                        progressBar.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {
                // A failure is only logged, and the user sees no error message.
                Log.i("TAG", "" + t.getMessage());
                progressBar.dismiss();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after returning from any screen opened here, so the entity ID
        // and banking program are read from stored settings again each time.
        getBusinessEntityID = Utility.getBusinessEntityID(this);
        getbankingProgram = Utility.getbankingProgram(this);
        // Another screen sets this flag to 1 to ask for a reload. It is set back to 0 before
        // reloading, so the reload happens once per request. The searchVehicle call adds one more
        // TextWatcher to the search box each time it runs.
        if (Utility.getFuelcardDashboardUpdateStatus(this) == 1) {
            Utility.setFuelcardDashboardUpdateStatus(this, 0);
            VehicleList();
            searchVehicle();
        }
        // The balance is fetched whenever a customer ID is stored. On a first launch with an ID
        // already saved, this runs as well as the fetch made after the profile loads.
        if (!Utility.getCustomerId(this).equalsIgnoreCase("")) {
            getCardBalance(Utility.getCustomerId(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_refresh:
                // customerId is set only by getCardBalance, so the refresh link does nothing until
                // a balance request has been made once.
                if (customerId.equalsIgnoreCase("")) {
                    return;
                } else {
                    getCardBalance(customerId);
                }
                break;
            case R.id.iv_i:
                supportDialog();
                break;
            case R.id.btn_with_fuelcard:
                if (isClickable) {
                    // Clearing the search text fires afterTextChanged, which calls filter("") and
                    // shows every named vehicle. The filter method runs after that, so its list is
                    // the one that stays on screen. Swapping the two calls would let the empty
                    // search replace the chosen filter.
                    et_vehicleNo.setText("");
                    filterByFuelCard(true);
                }

                break;
            case R.id.btn_wo_fuelcard:
                if (isClickable) {
                    et_vehicleNo.setText("");
                    filterByFuelCard(false);
                }

                break;
            case R.id.btn_all:

                if (isClickable) {

                    et_vehicleNo.setText("");
                    NonFilterVehicleClass();
                }

                break;
            case R.id.btn_hotlist_vehicle:
                if (isClickable) {
                    et_vehicleNo.setText("");
                    hotListFuelCardClass();
                }

                break;
            case R.id.fuelcard_add_money:
                // The header icons each start their own screen with no extras, so those screens
                // must read anything they need from stored settings.
                Intent addMoneyIntent = new Intent(this,AddMoneyActivity.class);
                startActivity(addMoneyIntent);
                break;
            case R.id.daily_deduction_fuel:
                Intent txnintent = new Intent(this, DailyDeductionFuelCardActivity.class);
                startActivity(txnintent);
                break;
            case R.id.toll_transaction_fuel:
                Intent tollInt = new Intent(this, TollTransactionFuelActivity.class);
                startActivity(tollInt);
                break;
            case R.id.fuelcard_user_profile:
                startActivity(new Intent(this, FuelcardUserProfile.class));
                break;
            case R.id.fuelcard_pumps:
                Intent pumpIntent = new Intent(this, PatnersPumpActivity.class);
                startActivity(pumpIntent);
                break;

        }
    }

    /**
     * Shows the whole master list again, with a null vehicle type passed to the three-argument
     * adapter constructor.
     */
    void NonFilterVehicleClass() {
        recyclerViewadapter = new VehicleListAdapter(arrVehListModel, this, null);
        recyclerView.setLayoutAnimation(controller);
        recyclerViewadapter.notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.invalidate();
        recyclerView.setAdapter(recyclerViewadapter);
    }

    /**
     * Keeps vehicles whose card data marks them as hotlisted. fastagInfo is a JSON string whose
     * "hPCL" value is itself a JSON string, so it is parsed twice. A vehicle with no card has an
     * empty fastagInfo, the parse throws JSONException, and the catch skips it.
     */
    void hotListFuelCardClass() {
        List<VehicleModel> filterHotlistClass = new ArrayList<VehicleModel>();
        for (VehicleModel nm : arrVehListModel) {
            try {
                JSONObject jsonObjectOuter = (JSONObject) new JSONTokener(nm.getFastagInfo()).nextValue();
                if (jsonObjectOuter.has("hPCL")) {
                    JSONObject jsonObject = (JSONObject) new JSONTokener(jsonObjectOuter.getString("hPCL")).nextValue();
                    if (jsonObject.has("status")) {
                        // Only the status string "2" counts as hotlisted, matched without regard
                        // to case. This is the same test onBindViewHolder uses to show the hotlist
                        // icon.
                        if (jsonObject.getString("status").equalsIgnoreCase("2")) {
                            filterHotlistClass.add(nm);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        recyclerViewadapter = new VehicleListAdapter(filterHotlistClass, this);
        recyclerView.setLayoutAnimation(controller);
        recyclerViewadapter.notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.invalidate();
        recyclerView.setAdapter(recyclerViewadapter);
    }

    /**
     * true keeps vehicles with a non-empty fastagInfo, meaning a card is linked, and false keeps
     * those with an empty one. For example, with 10 vehicles of which 4 have card data, true shows
     * 4 rows and false shows 6.
     */
    void filterByFuelCard(boolean fuel) {
        List<VehicleModel> filterHaveCard = new ArrayList<VehicleModel>();
        for (VehicleModel nm : arrVehListModel) {

            if (fuel) {
                if (!nm.getFastagInfo().equalsIgnoreCase("")) {
                    filterHaveCard.add(nm);
                }
            } else {
                if (nm.getFastagInfo().equalsIgnoreCase("")) {
                    filterHaveCard.add(nm);
                }
            }

        }

        recyclerViewadapter = new VehicleListAdapter(filterHaveCard, this);
        recyclerView.setLayoutAnimation(controller);
        recyclerViewadapter.notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.invalidate();
        recyclerView.setAdapter(recyclerViewadapter);
    }


    /**
     * Counts the vehicles in the full master list that have card data, whatever filter is on
     * screen, and returns the count as text padded to at least two digits.
     */
    public String GetCountFastTag() {
        List<VehicleModel> filterList = new ArrayList<VehicleModel>();
        filterList.clear();
        for (VehicleModel nm : arrVehListModel) {

            if (!nm.getFastagInfo().equalsIgnoreCase("")) {
                filterList.add(nm);
            }

        }
        // Counts up to 9 get a leading zero: 0 gives "00", 7 gives "07", 12 gives "12" and 125
        // gives "125".
        if (filterList.size() <= 9) {
            return "0" + filterList.size() + "";
        } else {
            return filterList.size() + "";
        }

    }


    /**
     * Attaches the live search watcher and registers this activity as the click listener for the
     * four filter buttons. Each call adds another watcher, and every watcher calls filter on each
     * change.
     */
    public void searchVehicle() {
        et_vehicleNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the setText("") calls made by the filter
                // buttons, so each keystroke rebuilds the adapter.
                filter(editable.toString());
            }
        });
        btn_with_fuelcard.setOnClickListener(this);
        btn_wo_fuelcard.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        btn_hotlist.setOnClickListener(this);
    }

    /**
     * Keeps vehicles whose name contains the text, ignoring case. Empty text matches every vehicle
     * with a name, so clearing the box brings back the full list except unnamed vehicles. For
     * example, "mh12" matches "MH12AB1234" but not "KA01MH12".
     */
    void filter(String text) {
        List<VehicleModel> temp = new ArrayList<VehicleModel>();
        for (VehicleModel nm : arrVehListModel) {
            // Vehicles with a null name are left out of every search result, even an empty one.
            if (nm.getVehicleName() != null) {
                if (nm.getVehicleName().toLowerCase().contains(text.toLowerCase())) {
                    temp.add(nm);
                }
            }
        }
        //update recyclerview
        recyclerViewadapter = new VehicleListAdapter(temp, this);
        recyclerView.setLayoutAnimation(controller);
        recyclerViewadapter.notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.invalidate();
        recyclerView.setAdapter(recyclerViewadapter);
    }

    /**
     * Shows a cancellable dialog with two actions, and each action closes the dialog before it
     * starts its intent. The layout is chosen by theme in the same way as in onCreate.
     */
    void supportDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.myDialogTheme);
        dialogBuilder.setCancelable(true);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogView = inflater.inflate(R.layout.dialog_support_dark, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_support_light, null);
        }

        dialogBuilder.setView(dialogView);
        final Button btnCallSupport = dialogView.findViewById(R.id.call_support);
        final Button btnTextToSupport = dialogView.findViewById(R.id.text_to_support);
        final AlertDialog dialogAddMoneyForVehicle = dialogBuilder.create();
        dialogAddMoneyForVehicle.show();

        btnCallSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed and the user still has to place the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    String uri = "tel:" + "5550100000";
                    callIntent.setData(Uri.parse(uri));
                    startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnTextToSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                try {
                    PackageManager packageManager = getPackageManager();
                    Intent i = new Intent(Intent.ACTION_VIEW);

                    String url = "https://wa.me/" + "915550100000";
                    // getPackageInfo throws NameNotFoundException when the named package is not
                    // installed. The link is therefore opened only after that check, and otherwise
                    // the catch shows a toast instead.
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(FuelCardDashboardActivity.this, getString(R.string.whatsapp_app_not_installed_in_your_phone), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the customer ID and the stored business entity ID with the fuel access token as a
     * bearer header, and writes the formatted balance into tv_rupees. Only a 200 reply whose
     * responseMessage is "Success", in any case, changes the display.
     */
    void getCardBalance(String custId) {
        // Saved before the request is sent, so the refresh link repeats the call with the same ID
        // even if this request fails.
        customerId = custId;
        progressBar.show();

        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("customerID", "" + custId);
        paramObject.addProperty("entityId", Utility.getBusinessEntityID(this));
        APInterface apiInterface = APIClient7.getClient().create(APInterface.class);
        // The token is read at call time, so a token saved after a 401 is used by the next
        // request.
        Call<JsonObject> customerResponseCall = apiInterface.getCustomerBalancecall(paramObject, "application/json", "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this));
        customerResponseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.dismiss();
                int statusCode = response.code();

                if (statusCode == 200) {
                    JsonObject jsonObject = response.body();
                    if (jsonObject.get("responseMessage").getAsString().equalsIgnoreCase("Success")) {
                        double amt = jsonObject.get("ccmsBalance").getAsDouble();
                        tv_rupees.setText(amountFormat(amt) + "");
                    }
                } else if (statusCode == 401) {
                    // A 401 only asks Utility for a new access token for the stored entity ID. The
                    // balance is not requested again here, so it updates on the next refresh,
                    // resume or profile load.
                    Utility.getAccesstoken(FuelCardDashboardActivity.this, Utility.getBusinessEntityID(FuelCardDashboardActivity.this));
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i("TAG", "" + t.getMessage());
                progressBar.dismiss();

            }
        });


    }


    /**
     * Drops the fraction and formats with grouping separators. With several grouping separators in
     * a pattern, DecimalFormat uses only the interval between the last one and the end, so digits
     * are grouped in threes. For example, 1234567.89 gives "1,234,567", and -12.7 gives "-12"
     * because DOWN rounds toward zero.
     */
    String amountFormat(double vehicleAmount) {
        DecimalFormat formatterPoint = new DecimalFormat("#,##,##,##,###");

        // Without this, DecimalFormat's default HALF_EVEN rounding would turn 99.6 into "100"
        // instead of "99".
        formatterPoint.setRoundingMode(RoundingMode.DOWN);
        return formatterPoint.format(vehicleAmount);
    }

    /**
     * Fetches the fuel card profile and reads it in steps. Top-level fields come first. Next,
     * merchant_info gives the card customer ID, or shows the create-profile dialog when there is
     * none. Then the info JSON gives the business details and documents, which are saved through
     * Utility, and the balance is fetched. An exception anywhere after merchant_info stops the
     * remaining steps and is only printed by the outer catch.
     */
    void getUserProfile() {
        progressBar.show();
        // The user key joins provider ID, company ID and user name with "|;|". For example, 3, 42
        // and "ops" give "3|;|42|;|ops". createCustomer builds the same key.
        String usrName = String.valueOf(GtropyLocationApplication.getWebProviderId(this)) + "|;|" + GtropyLocationApplication.getWebCompanyId(this) + "|;|" + GtropyLocationApplication.getUserName(this);
        APInterface apiInterface = APIClient7.getClient().create(APInterface.class);
        Call<JsonObject> customerResponseCall = apiInterface.getFuelCardUserProfilecall(usrName, "", "application/x-www-form-urlencoded");
        customerResponseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.dismiss();
                int statusCode = response.code();

                if (statusCode == 200) {
                    // Set on every 200 reply, whether or not a stored profile response exists, so
                    // the block that saves the business fields runs for every successful reply.
                    isHitService = true;
                    if (Utility.getFastagProfileRes(FuelCardDashboardActivity.this).isEmpty()) {
                        isHitService = true;
                    }
                    try {
                        JsonObject jsonObject = response.body();
                        Log.e("jsonOblecjt", "" + jsonObject);

                        arrBusinessProfile.clear();
                        arrBusinessDocModel.clear();
                        FASTagUserProfileModel model = new FASTagUserProfileModel();
                        String firstName = "",
                                lastName = "",
                                businessName = "",
                                businessType = "",
                                businessArea = "",
                                mobileNumber = "",
                                email = "",
                                pan = "",
                                eKycNo = "",
                                bankAcHolderName = "",
                                bankAcNo = "",
                                bankIFSC = "",
                                bankName = "",
                                address = "",
                                pincode = "",
                                city = "",
                                state = "",
                                merchantInfo = "",
                                usrNameResponse = "",
                                accountNumbeResponse = "",
                                merchantStatusValue = "",
                                enitityID = "",
                                infoString = "";
                        String limit = "";

                        // Every top-level field is optional and stays empty when it is missing.
                        if (jsonObject.has("Model")) {
                            usrNameResponse = jsonObject.get("Model").getAsString();
                        }
                        if (jsonObject.has("accountNo")) {
                            accountNumbeResponse = jsonObject.get("accountNo").getAsString();
                        }

                        if (jsonObject.has("entityId")) {
                            enitityID = jsonObject.get("entityId").getAsString();
                        }
                        // Called before the other fields are read, with the entity ID from this
                        // reply, which is empty when the reply has no entityId.
                        Utility.getAccesstoken(FuelCardDashboardActivity.this, enitityID);
                        if (jsonObject.has("status")) {
                            merchantStatusValue = jsonObject.get("status").getAsString();
                        }
                        // An empty or missing merchant_info means no card profile exists, so the
                        // non-cancellable create dialog is shown instead of parsing.
                        if (jsonObject.has("merchant_info") && !jsonObject.get("merchant_info").getAsString().equalsIgnoreCase("")) {
                            merchantInfo = jsonObject.has("merchant_info") ? jsonObject.get("merchant_info").getAsString() : null;

                            // merchant_info is a JSON string holding a nested "hPCL" JSON string.
                            // getString("customerId") throws if that key is missing, and the inner
                            // catch then skips only the rest of the card data.
                            try {
                            JSONObject merchantInfoObject = (JSONObject) new JSONTokener(merchantInfo.toString()).nextValue();

                            if (merchantInfoObject.has("hPCL")) {

                                JSONObject jsonPCLObject = (JSONObject) new JSONTokener(merchantInfoObject.getString("hPCL")).nextValue();

                                // getString throws when "customerId" is missing. In that case the
                                // control card number is not saved either, and the inner catch
                                // only prints the error.
                                Utility.setCustomerId(jsonPCLObject.getString("customerId"), FuelCardDashboardActivity.this);
                                if (jsonPCLObject.has("controlCardNumber")) {
                                    Utility.setControlCardNumber(jsonPCLObject.getString("controlCardNumber"), FuelCardDashboardActivity.this);
                                }

                            } else {

                                // There is a merchant_info but no "hPCL" block, which is treated
                                // the same as having no profile.
                                createProfileDialog();
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            createProfileDialog();
                        }
                        // Everything from here on, including saving the business details and
                        // fetching the balance, runs only when the reply has an "info" field. A
                        // missing "info" skips all of it without an error.
                        if (jsonObject.has("info")) {
                            infoString = jsonObject.get("info").getAsString();
                            JSONObject infoToJson;

                            // info is a JSON string inside the Gson reply and is parsed again with
                            // org.json. A value that is not an object throws, and the outer catch
                            // takes over.
                            infoToJson = (JSONObject) new JSONTokener(infoString.toString()).nextValue();
                            if (infoToJson.has("address")) {
                                address = infoToJson.getString("address");
                            }
                            if (infoToJson.has("limit")) {
                                limit = infoToJson.getString("limit");
                            }


                            if (infoToJson.has("firstName")) {

                                firstName = infoToJson.getString("firstName");
                            }
                            if (infoToJson.has("lastName")) {
                                lastName = infoToJson.getString("lastName");
                            }
                            if (infoToJson.has("bankAcHolderName")) {
                                bankAcHolderName = infoToJson.getString("bankAcHolderName");
                            }
                            if (infoToJson.has("bankAcNo")) {
                                bankAcNo = infoToJson.getString("bankAcNo");

                            }
                            if (infoToJson.has("bankIFSC")) {
                                bankIFSC = infoToJson.getString("bankIFSC");
                            }
                            if (infoToJson.has("bankName")) {
                                bankName = infoToJson.getString("bankName");
                            }
                            if (infoToJson.has("businessArea")) {
                                businessArea = infoToJson.getString("businessArea");
                            }
                            if (infoToJson.has("businessName")) {
                                businessName = infoToJson.getString("businessName");

                            }
                            if (infoToJson.has("businessType")) {
                                businessType = infoToJson.getString("businessType");

                            }
                            if (infoToJson.has("city")) {
                                city = infoToJson.getString("city");
                            }
                            if (infoToJson.has("eKycNo")) {
                                eKycNo = infoToJson.getString("eKycNo");

                            }

                            if (infoToJson.has("email")) {
                                email = infoToJson.getString("email");
                            }

                            if (infoToJson.has("mobileNumber")) {
                                mobileNumber = (infoToJson.getString("mobileNumber"));

                            }
                            if (infoToJson.has("pan")) {
                                pan = infoToJson.getString("pan");
                            }
                            if (infoToJson.has("pincode")) {
                                pincode = infoToJson.getString("pincode");
                            }
                            if (infoToJson.has("state")) {
                                state = infoToJson.getString("state");
                            }
                            arrBusinessDocModel.clear();
                            // A missing "docs" key leaves jsonArray null, and the loop condition
                            // checks for null, so the profile then has an empty document list.
                            JSONArray jsonArray = infoToJson.has("docs") ? infoToJson.getJSONArray("docs") : null;

                            for (int ii = 0; jsonArray != null && ii < jsonArray.length(); ii++) {
                                BusinessDocsModel docsModel = new BusinessDocsModel();
                                JSONObject docObject = jsonArray.getJSONObject(ii);
                                String docExpiryDt = "",
                                        docNumber = "",
                                        docType = "",
                                        docPath = "",
                                        remarks = "",
                                        dateOfBirth = "";
                                // A document without "docStatus" keeps the status 1, while its
                                // text fields default to empty strings.
                                int docStatus = 1;

                                if (docObject.has("docExpiryDt"))
                                    docExpiryDt = docObject.getString("docExpiryDt");
                                if (docObject.has("docNumber"))
                                    docNumber = docObject.getString("docNumber");
                                if (docObject.has("docPath"))
                                    docPath = docObject.getString("docPath");
                                if (docObject.has("docStatus"))
                                    docStatus = docObject.getInt("docStatus");
                                if (docObject.has("docType"))
                                    docType = docObject.getString("docType");
                                if (docObject.has("remarks"))
                                    remarks = docObject.getString("remarks");
                                if (docObject.has("dateOfBirth"))
                                    dateOfBirth = docObject.getString("dateOfBirth");
                                docsModel.setDocStatus(docStatus);
                                docsModel.setRemarks(remarks);
                                docsModel.setDocType(docType);
                                docsModel.setDocPath(docPath);
                                docsModel.setDocNumber(docNumber);
                                docsModel.setDocExpiryDt(docExpiryDt);

                                docsModel.setDateOfBirth(dateOfBirth);
                                arrBusinessDocModel.add(docsModel);
                            }
                            model.setEntityID(enitityID);
                            model.setFirstName(firstName);
                            model.setLastName(lastName);
                            model.setBusinessName(businessName);
                            model.setBusinessType(businessType);
                            model.setBusinessArea(businessArea);
                            model.setMobileNumber(mobileNumber);
                            model.setEmail(email);
                            model.setPan(pan);
                            model.seteKycNo(eKycNo);
                            model.setBankAcHolderName(bankAcHolderName);
                            model.setBankAcNo(bankAcNo);
                            model.setBankIFSC(bankIFSC);
                            model.setBankName(bankName);
                            model.setAddress(address);
                            model.setState(state);
                            model.setCity(city);
                            model.setPincode(pincode);
                            model.setLimit(limit);
                            model.setStatus(merchantStatusValue);
                            model.setModel(usrNameResponse);
                            model.setAccountNumber(accountNumbeResponse);


                            // These values go to stored settings, where other screens and this
                            // activity's later requests read them. The entity ID saved here is the
                            // one getCardBalance and createCustomer send next.
                            if (isHitService) {
                                Utility.setBusinessAdress(FuelCardDashboardActivity.this, address);
                                Utility.setBusinessState(FuelCardDashboardActivity.this, state);
                                Utility.setBusinessCity(FuelCardDashboardActivity.this, city);
                                Utility.setBusinessPincode(FuelCardDashboardActivity.this, pincode);
                                Utility.setBusinessFname(FuelCardDashboardActivity.this, firstName);
                                Utility.setBusinessLname(FuelCardDashboardActivity.this, lastName);
                                Utility.setBusinessMob(FuelCardDashboardActivity.this, mobileNumber);
                                Utility.setBusinessEmail(FuelCardDashboardActivity.this, email);
                                Utility.setBusinessEntityID(FuelCardDashboardActivity.this, enitityID);
                                Utility.setBusinessTagModel(FuelCardDashboardActivity.this, usrNameResponse);
                                Utility.setBusinessWalletLimit(FuelCardDashboardActivity.this, limit);
                                Utility.setBusinessAccountNumber(FuelCardDashboardActivity.this, accountNumbeResponse);
                            }
                            // Uses whatever customer ID is now stored. When this reply had no card
                            // block, that may be an ID from an earlier session or an empty string.
                            getCardBalance(Utility.getCustomerId(FuelCardDashboardActivity.this));
                            model.setDocs(arrBusinessDocModel);

                            arrBusinessProfile.add(model);


                        }
                    } catch (Exception e) {


                        // Any parse or type error in the profile reply ends up here, so a bad
                        // reply leaves the business fields and the balance as they were, and the
                        // user is not told.
                        e.printStackTrace();
                    }

                }

            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i("TAG", "" + t.getMessage());
                progressBar.dismiss();
            }
        });
    }

    /**
     * Shows a non-cancellable dialog whose OK button closes it and leaves this screen through
     * onBackPressed.
     */
    private void profileNotActiveDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.myDialogTheme);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogView = inflater.inflate(R.layout.dialog_profile_not_active, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_profile_not_active, null);
        }

        dialogBuilder.setView(dialogView);
        CardView btnOk = dialogView.findViewById(R.id.btn_ok);
        CardView tvSupport = dialogView.findViewById(R.id.btn_support);
        final AlertDialog dialogAddMoneyForVehicle = dialogBuilder.create();
        dialogAddMoneyForVehicle.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();

                onBackPressed();

            }
        });
        tvSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Shows a non-cancellable dialog asking the user to create a fuel wallet profile. OK starts
     * createCustomer, and the support button closes the dialog and leaves the screen. Since the
     * dialog cannot be cancelled, one of these two buttons is the only way out.
     */
    private void createProfileDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.myDialogTheme);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogView = inflater.inflate(R.layout.dialog_profile_not_created, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_profile_not_created, null);
        }

        dialogBuilder.setView(dialogView);
        CardView btnOk = dialogView.findViewById(R.id.btn_ok);
        CardView tvSupport = dialogView.findViewById(R.id.btn_support);
        TextView infoMsg = dialogView.findViewById(R.id.message);
        infoMsg.setText(getString(R.string.please_create_your_fuel_wallet_profile));
        final AlertDialog dialogAddMoneyForVehicle = dialogBuilder.create();
        dialogAddMoneyForVehicle.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();

                // The dialog is closed first, so the spinner from createCustomer is not hidden
                // behind it.
                createCustomer();

            }
        });
        tvSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();

                onBackPressed();

            }
        });
    }

    /**
     * Posts the same user key as getUserProfile together with the stored entity ID and the fuel
     * bearer token. A non-200 reply only hides the spinner, so the user stays on the dashboard
     * with no profile and no message.
     */
    void createCustomer() {
        progressBar.show();
        String usrName = String.valueOf(GtropyLocationApplication.getWebProviderId(this)) + "|;|" + GtropyLocationApplication.getWebCompanyId(this) + "|;|" + GtropyLocationApplication.getUserName(this);

        APInterface apiInt = APIClient7.getClient().create(APInterface.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("usrName", usrName);
        jsonObject.addProperty("entityId", Utility.getBusinessEntityID(this));

        retrofit2.Call<JsonObject> call = apiInt.createFuelCardUserProfilecall(jsonObject, "application/json", "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                int code = response.code();
                progressBar.dismiss();
                if (code == 200) {
                    // Loading the profile again picks up the new card data. If the reply still has
                    // no card block, the create dialog appears again.
                    getUserProfile();

                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i("TAG", "" + t.getMessage());
                progressBar.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Binds one vehicle per row and reads the activity's fields directly, including isClickable,
     * tv_count and the master list used for the card count. It reads the theme and the permission
     * list on every create and bind call.
     */
    public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.MyViewHolder> {
        private List<VehicleModel> alluserlist;
        Context context;
        private String vehicletype;

        public VehicleListAdapter(List<VehicleModel> alluserlist, Context context) {
            this.alluserlist = alluserlist;
            this.context = context;
        }

        public VehicleListAdapter(List<VehicleModel> alluserlist, Context context, String vehicletype) {
            this.alluserlist = alluserlist;
            this.context = context;
            this.vehicletype = vehicletype;
        }


        /**
         * Returning the position gives each row its own view type, so RecyclerView reuses a holder
         * only for the same position. This keeps each row's open options panel and icon state from
         * showing up on a different vehicle.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * The row layout follows the same theme check as the activity. Both row layouts must
         * define every ID that MyViewHolder looks up.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (GtropyLocationApplication.getThemenew(FuelCardDashboardActivity.this) == 0) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_vehicle_fuelcard, parent, false);

            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_vehicle_fuelcard_light, parent, false);
            }

            return new MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Copies the vehicle's IDs, registration number, balance and status values into the
            // holder. The click listeners below read these holder fields and do not look the
            // vehicle up again.
            VehicleModel derv = alluserlist.get(position);
            holder.strKYCstatuc ="" + alluserlist.get(position).getKycStatus();
            holder.strfastagStatus = ""+ alluserlist.get(position).getFastagStatus();
            holder.tv_vehNo.setText(derv.getVehicleName());
             try {
                 // The serial number is the position plus one, so the first row shows "1".
                 holder.tv_srNo.setText(String.valueOf(position + 1));
             } catch (Exception e) {
                 holder.tv_srNo.setText("");
             }
            holder.str_VehicleName = derv.getVehicleName();
            holder.VehicleTagClass = derv.getTagClass();
            holder.str_VhID = "" + derv.getVehicleId();
            holder.str_RegNo = derv.getRegNum();
            holder.str_TagBalance = "" + derv.getFastagBal();

            // recentTxn is parsed only when it is not empty. A JSON object with a "msg" key clears
            // the recent transaction text, and a value that does not parse is only logged.
            if (!derv.getRecentTxn().equals("")) {
                try {
                    JSONObject jsonObject = (JSONObject) new JSONTokener(derv.getRecentTxn()).nextValue();
                    if (jsonObject.has("msg")) {
                        holder.tv_recentTxn.setText("");
                    }


                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }

            // A non-empty fastagInfo means a card is linked. Such rows show the mapped icon and
            // hide the upload button, and the other rows do the opposite. The vehicle_info click
            // handler uses the mapped icon's visibility to decide whether the options panel may
            // open.
            if (!derv.getFastagInfo().equalsIgnoreCase("")) {
                holder.btn_mapped.setVisibility(View.VISIBLE);
                holder.btn_uploadDoc.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = (JSONObject) new JSONTokener(derv.getFastagInfo()).nextValue();
                    if (jsonObject.has("hPCL")) {

                        JSONObject jsonPCLObject = (JSONObject) new JSONTokener(jsonObject.getString("hPCL")).nextValue();


                        if (jsonPCLObject.has("status")) {
                            // Status "2" swaps the mapped icon for the hotlist image, matching the
                            // test hotListFuelCardClass uses to pick rows.
                            if (jsonPCLObject.getString("status").equalsIgnoreCase("2")) {
                                holder.btn_mapped.setImageResource(R.drawable.ic_hotlist);
                            }
                        }
                        if (jsonPCLObject.has("cardLessMob")) {
                            holder.tv_mobile.setText(""+jsonPCLObject.getString("cardLessMob"));
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }


            } else {
                holder.btn_mapped.setVisibility(View.GONE);
                holder.btn_uploadDoc.setVisibility(View.VISIBLE);
            }
            // Without the "fasTagVehicleMapping_read" permission the upload and set-limit buttons
            // become INVISIBLE, so they keep their space in the layout but cannot be tapped. This
            // overrides the visibility chosen just above.
            if (!Utility.loadPermissionFastag(FuelCardDashboardActivity.this).contains("fasTagVehicleMapping_read")) {
                holder.btn_uploadDoc.setVisibility(View.INVISIBLE);
                holder.btn_setlimit.setVisibility(View.INVISIBLE);
            }
            holder.vehicle_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A mapped row toggles its options panel. An unmapped row toggles it only when
                    // the pending icon is visible and the KYC status is "1". Any other row ignores
                    // the tap.
                    if (isClickable) {
                        if (holder.btn_mapped.getVisibility() == View.VISIBLE) {
                            if (holder.ll_btn_options.getVisibility() == View.VISIBLE) {
                                holder.ll_btn_options.setVisibility(View.GONE);
                            } else if (holder.ll_btn_options.getVisibility() == View.GONE) {
                                holder.ll_btn_options.setVisibility(View.VISIBLE);
                            }
                            holder.setIsRecyclable(true);


                        } else if (holder.btn_pending.getVisibility() == View.VISIBLE &&  holder.strKYCstatuc.equalsIgnoreCase("1") ) {
                            if (holder.ll_btn_options.getVisibility() == View.VISIBLE) {
                                holder.ll_btn_options.setVisibility(View.GONE);
                            } else if (holder.ll_btn_options.getVisibility() == View.GONE) {
                                holder.ll_btn_options.setVisibility(View.VISIBLE);
                            }
                            holder.setIsRecyclable(true);


                        }


                    }


                }
            });
            // Saves the row's registration number, shown name and vehicle ID to stored settings
            // before opening registration, because the registration screen gets no extras and must
            // read these values back.
            holder.btn_uploadDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickable) {
                        Utility.setVehicleRegNoKyc(holder.str_RegNo, context);
                        Utility.setVehicleNameKyc(holder.tv_vehNo.getText().toString(), context);
                        Utility.setVehicleIDKyc((holder.str_VhID), context);
                        Intent intent = new Intent(FuelCardDashboardActivity.this, RegistrationForFuelCardActivity.class);
                        startActivity(intent);
                    }

                }
            });
            // Toggles the options panel the same way as a tap on a mapped row, but does not check
            // isClickable.
            holder.btn_mapped.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.ll_btn_options.getVisibility() == View.VISIBLE) {
                        holder.ll_btn_options.setVisibility(View.GONE);
                    } else if (holder.ll_btn_options.getVisibility() == View.GONE) {
                        holder.ll_btn_options.setVisibility(View.VISIBLE);
                    }
                    holder.setIsRecyclable(true);
                }
            });
            holder.btn_setlimit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickable) {
                        Intent intentSetLimit = new Intent(FuelCardDashboardActivity.this, SetCardLimitAndMobileMappingActivity.class);
                        // Passes the raw card JSON string unparsed, together with the vehicle
                        // name. derv is captured at bind time, so the extras come from the vehicle
                        // at this position.
                        intentSetLimit.putExtra("CardDetail", derv.getFastagInfo());
                        intentSetLimit.putExtra("VehicleNumber", derv.getVehicleName());
                        startActivity(intentSetLimit);
                    }


                }
            });
            // Opens the same add-money screen as the header icon, with no vehicle passed.
            holder.btn_addMonay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickable) {
                        Intent addMoneyIntent = new Intent(FuelCardDashboardActivity.this,AddMoneyActivity.class);
                        startActivity(addMoneyIntent);
                    }

                }
            });
        }

        /**
         * Besides returning the size, this rewrites the count text on every call. The vehicle
         * number shows the filtered list's size padded to two digits, while the card number comes
         * from the full master list. For example, a search showing 3 of 20 vehicles, 12 of them
         * with cards, shows "03" vehicles and "12" cards.
         */
        @Override
        public int getItemCount() {
            if (alluserlist.size() <= 9) {
                tv_count.setText(getString(R.string.text_number_of_vehicles) + " : 0" + alluserlist.size() + " " + "\n" + getString(R.string.registered_card) + " : " + GetCountFastTag() + " ");
            } else {
                tv_count.setText(getString(R.string.text_number_of_vehicles) + " : " + alluserlist.size() + " " + "\n" + getString(R.string.registered_card) + " : " + GetCountFastTag() + " ");

            }

            return alluserlist.size();
        }

        /**
         * Holds the views for one row plus the string values that onBindViewHolder copies in for
         * the click listeners.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_btn_options;

            public String FastagID, imeiNo,strKYCstatuc,str_RegNo,str_VhID,strfastagStatus;
            private TextView tv_vehNo,tv_recentTxn,tv_mobile;
            private TextView tv_srNo,tv_rupees;
            private Button btn_uploadDoc, btn_addMonay;
            private Button btn_setlimit;
            ImageView btn_mapped;
            ImageView img_bg_amt;
            ImageView btn_pending;
            RelativeLayout rl_tag_bal;

            public String str_saved_fastag_number = "", str_SavedFastagSrNo = "", str_SavedTagClass = "", Fastag_limit = "", VehicleTagClass = "", str_TagBalance = "", str_VehicleName = "";

            CardView vehicle_info;

            public MyViewHolder(final View itemView) {
                super(itemView);
                // A tap on the row outside the vehicle_info card closes the options panel. The
                // listener runs only on a tap, after ll_btn_options has been found below.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_btn_options.setVisibility(View.GONE);
                    }
                });
                ll_btn_options = itemView.findViewById(R.id.ll_btn_options);
                vehicle_info = itemView.findViewById(R.id.vehicle_info);
                btn_setlimit = itemView.findViewById(R.id.btn_setlimit);
                btn_addMonay = itemView.findViewById(R.id.btn_addMonay);

                img_bg_amt = itemView.findViewById(R.id.img_bg_amt);

                tv_vehNo = itemView.findViewById(R.id.tv_vehNo);
                tv_srNo = itemView.findViewById(R.id.tv_srNo);
                btn_mapped = itemView.findViewById(R.id.btn_mapped);
                btn_pending = itemView.findViewById(R.id.btn_pending);
                btn_uploadDoc = itemView.findViewById(R.id.btn_uploadDoc);
                tv_rupees = itemView.findViewById(R.id.tv_rupees_);
                rl_tag_bal = itemView.findViewById(R.id.rl_tag_bal);
                tv_recentTxn = itemView.findViewById(R.id.tv_recentTxn);

                tv_mobile = itemView.findViewById(R.id.tv_mobile);

            }


        }
    }

}
