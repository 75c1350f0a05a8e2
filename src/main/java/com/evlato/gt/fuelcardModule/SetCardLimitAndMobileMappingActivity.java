/*
 * Shows one fuel card and lets the user map a cardless mobile number to it, set a one-time limit,
 * and switch the card between hotlisted and active. setValue reads the card from the intent's
 * "CardDetail" JSON, fills the views, then starts the balance and limit requests. The fields
 * customerId, cardNumber, cardLessMob, status, cardBalance and cardLimit carry that state and are
 * updated by the network callbacks. Every request goes through APIClient7 with a bearer fuel
 * token, and each shows the shared progressBar before it is sent and dismisses it on reply or
 * failure. Setting a limit only works once cardLessMob is non-empty, and hotlisting first pushes a
 * limit of 1 through addLimit.
 */
package com.evlato.gt.fuelcardModule;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.alert.CustomAlertDialogWithYesNo;
import com.evlato.gt.alert.OnNegativeClickListener;
import com.evlato.gt.alert.OnPositiveClickListener;
import com.evlato.gt.apis.APIClient7;
import com.evlato.gt.apis.APInterface;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import kotlin.io.TextStreamsKt;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetCardLimitAndMobileMappingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Card number, vehicle, balance and limit labels, written by setValue and by the
     * getCardBalance and getCardLimit replies.
     */
    TextView fuelcard_balance,tv_title,card_num,vehicle_num,no_mobile_number,current_limit,
            type_of_limit,available_limit;
    /**
     * Filled from the intent JSON in setValue. An empty cardLessMob means no mobile is mapped,
     * which blocks limit entry. status holds the card's code as text ("1" or "2") and decides what
     * a tap on card_status does; while it is null, such a tap does nothing.
     */
    String customerId = "",cardNumber = "",mobile="",cardLessMob="",vehicleNumber = "",status;
    ImageView iv_back;
    Button btn_update_mobile,btn_set_limit_update;
    /**
     * Non-cancellable spinner shared by all five requests.
     */
    KProgressHUD progressBar;
    /**
     * Both stay 0.0 until their replies arrive. cardBalance is the ccmsBalance that caps the
     * amount in setLimit, so before it loads any positive amount is refused. cardLimit is the
     * ccmsLimit that hotListPopup compares with 1.
     */
    Double cardBalance=0.0,cardLimit=0.0;
    EditText limit,mobile_no;
    /**
     * Hidden until the set_limit card is tapped, and hidden again after a limit is set
     * successfully.
     */
    FrameLayout sel_limit_fram;
    CardView setlimt,card_status;
    TextView status_txt;

    /**
     * Passes the base context through LocaleHelper.onAttach before the activity uses it, so the
     * activity runs on the context returned there.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    CustomAlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A theme value of 0 picks the plain layout and any other value picks the _light layout;
        // the same test below picks the bar colors.
        if(GtropyLocationApplication.getThemenew(this) == 0)
            setContentView(R.layout.activity_set_card_limit_mobile_mapping);
        else
            setContentView(R.layout.activity_set_card_limit_mobile_mapping_light);

        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            // Setting the flags to 0 drops the light-status-bar and hide-navigation flags that the
            // other branch adds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // clear all system UI flags
                View decor = getWindow().getDecorView();
                decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // set light status bar
                View decor = getWindow().getDecorView();
                // The new flags are ORed into the current ones, so any flags already set stay on.
                int flags = decor.getSystemUiVisibility(); // get current flag
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decor.setSystemUiVisibility(flags); // set
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));
        }
        progressBar = KProgressHUD.create(SetCardLimitAndMobileMappingActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setCancellable(false);
        dialog = new CustomAlertDialog(this);
        // init must run first, because setValue writes into the views and relies on the text
        // watchers that init registers.
        init();
        setValue();
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id; any other id falls through and does nothing.
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_update_mobile:
                // The trimmed text is what gets sent, so leading or trailing spaces never reach
                // mapCardless.
                if(mobile_no.getText().toString().trim().equalsIgnoreCase("")){
                    Utility.newDialogWithoutButton(
                            SetCardLimitAndMobileMappingActivity.this,
                            "error", "Oh Snap", "Please Add Mobile number"
                    );
                }
                else
                mapCardless(mobile_no.getText().toString().trim());
                break;
            case R.id.btn_set_limit_update:
                setLimit();
                break;

            // Only reveals the limit entry frame; no request is made until btn_set_limit_update is
            // pressed.
            case R.id.set_limit:
sel_limit_fram.setVisibility(View.VISIBLE);
                break;
            case R.id.card_status:
                // Status "1" asks for confirmation before hotlisting. Status "2" sends code "4"
                // straight away with no prompt.
                if("1".equalsIgnoreCase(status)){

                    hotListPopup();

                }
                else if("2".equalsIgnoreCase(status)){
                    setHotList("4");
                }
                break;
        }
    }

    /**
     * Asks before hotlisting, and Yes picks one of two paths. If cardLimit is exactly 1, it sends
     * code "5" directly. Otherwise it first sets a one-time limit of 1 through addLimit(1, true),
     * and that call's success reply then calls setHotList("5"). Pressing No does nothing.
     */
    private void hotListPopup() {
        CustomAlertDialogWithYesNo mCustomAlertDialogWithYesNo = new CustomAlertDialogWithYesNo(
                this,
                getString(R.string.are_you_sure_want_to_hotlist_this_card),
                getString(R.string.yes),
                getString(R.string.no),
                new OnPositiveClickListener()
                {
                    @Override
                    public void onDialogPositiveClick() {
                        if (cardLimit==1) {
                            setHotList("5");
                        }
                        else
                            addLimit(1,true);


                    }
                },
                new OnNegativeClickListener() {
                    @Override
                    public void onDialogNegativeClick() {

                    }
                }
        );
        mCustomAlertDialogWithYesNo.show();
        mCustomAlertDialogWithYesNo.setText();
    }
    /**
     * The same code goes into StatusCode and StatusChangeReasonCode. On success, "4" turns the
     * button back to red "Click to HotList" and "5" turns it to green "Click to Active", and the
     * card's status field follows ("1" or "2"), so the button's next tap does what it shows.
     */
    private void setHotList(String status) {
        progressBar.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CustomerID", customerId);
        jsonObject.addProperty("entityId", Utility.getBusinessEntityID(SetCardLimitAndMobileMappingActivity.this));
        // Integer.valueOf throws NumberFormatException if the stored user or company id is not a
        // decimal integer.
        jsonObject.addProperty("uId", Integer.valueOf(GtropyLocationApplication.getWebUserId(this)));
        jsonObject.addProperty("cId", Integer.valueOf(GtropyLocationApplication.getWebCompanyId(this)));

        jsonObject.addProperty("vehicleNumber",vehicleNumber);
        jsonObject.addProperty("cardNumber", cardNumber);
        jsonObject.addProperty("StatusCode", status);
        jsonObject.addProperty("StatusChangeReasonCode",status);


        APInterface apiService = APIClient7.getClient().create(APInterface.class);
        Call<JsonObject> jsonObjectCall = apiService.setHotlistCard(jsonObject, "application/json"
                , "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this));
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.dismiss();
                // Only a 200 reply whose responseMessage is "Success" changes the button, and any
                // other reply leaves the screen as it was. A 401 asks Utility.getAccesstoken for a
                // token, but this call is not repeated.
                if (response.code() == 200) {

                    if(response.body().get("responseMessage").getAsString().equalsIgnoreCase("Success")){
                        // The parameter shadows the field, so the field is written through the
                        // outer this. For example, sending "5" stores "2", so the next tap sends
                        // "4"; sending "4" stores "1", so the next tap opens hotListPopup.
                        SetCardLimitAndMobileMappingActivity.this.status = status.equalsIgnoreCase("5") ? "2" : "1";
                        if(status.equalsIgnoreCase("4")){
                            status_txt.setText("Click to HotList");
                            card_status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));

                        }else if(status.equalsIgnoreCase("5")){
                            status_txt.setText("Click to Active");
                            card_status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                        }
                    }

                } else if (response.code() == 401) {
                    Utility.getAccesstoken(SetCardLimitAndMobileMappingActivity.this,
                            Utility.getBusinessEntityID(SetCardLimitAndMobileMappingActivity.this));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call is only logged; the user sees the spinner close and nothing else.
                Log.i("TAG", "" + t.getMessage());

                progressBar.dismiss();
            }
        });



    }

    /**
     * Looks up the views and registers this activity as click handler for back, both buttons, the
     * set_limit card and card_status. It also attaches the watchers that turn the two buttons on
     * and off.
     */
    void  init(){
        mobile_no = findViewById(R.id.mobile_no);
        limit = findViewById(R.id.limit);
        current_limit = findViewById(R.id.current_limit);


        btn_set_limit_update = findViewById(R.id.btn_set_limit_update);
        btn_set_limit_update.setOnClickListener(this);

        btn_update_mobile = findViewById(R.id.btn_update_mobile);
        no_mobile_number = findViewById(R.id.no_mobile_number);
        vehicle_num = findViewById(R.id.vehicle_num);
        card_num = findViewById(R.id.card_num);
        setlimt = findViewById(R.id.set_limit);
        setlimt.setOnClickListener(this);
        sel_limit_fram =findViewById(R.id.sel_limit_fram);


        fuelcard_balance = findViewById(R.id.fuelcard_balance);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        btn_update_mobile.setOnClickListener(this);
        card_status = findViewById(R.id.card_status);
        card_status.setOnClickListener(this);
       status_txt = findViewById(R.id.status_txt);
       available_limit =findViewById(R.id.available_limit);
        type_of_limit = findViewById(R.id.type_of_limit);

        mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background set on tap is cleared again with null when mapCardless succeeds.
                mobile_no.setBackground(getResources().getDrawable(R.drawable.new_text_bg_for_dark_theme));
            }
        });
        mobile_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button only for exactly 10 characters that are not part of the
                // mapped number. For example, with cardLessMob "9876543210", typing the same ten
                // digits leaves it off and typing a different ten turns it on. With cardLessMob
                // empty, any ten characters turn it on.
                if(s.length()==10 && !cardLessMob.contains(s.toString()) ){
                    btn_update_mobile.setClickable(true);
                    btn_update_mobile.setTextColor(getResources().getColor(R.color.white));
                    btn_update_mobile.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));

                }
                else if(s.length()>=10 ){
                    btn_update_mobile.setClickable(false);
                    btn_update_mobile.setTextColor(getResources().getColor(R.color.text_dark_theme_gray));
                    btn_update_mobile.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_dark)));

                }
                else{
                    btn_update_mobile.setClickable(false);

                    btn_update_mobile.setTextColor(getResources().getColor(R.color.text_dark_theme_gray));
                    btn_update_mobile.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_dark)));

                }
            }
        });

        limit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the exact text "0" is refused here, so "00" or "0.5" still turn the button
                // on; setLimit does the parsing and the balance check.
                btn_set_limit_update.setClickable(false);
                if(s.length()>0 && !s.toString().equalsIgnoreCase("0")){
                    btn_set_limit_update.setClickable(true);
                    btn_set_limit_update.setTextColor(getResources().getColor(R.color.white));
                    btn_set_limit_update.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));

                }
                else{
                    btn_set_limit_update.setClickable(false);
                    btn_set_limit_update.setTextColor(getResources().getColor(R.color.text_dark_theme_gray));

                    btn_set_limit_update.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_dark)));

                }
            }
        });

    }

    void  setValue(){

        // The card arrives as a JSON string under "CardDetail" and the vehicle number as a
        // separate extra.
        String cardDetail = getIntent().getStringExtra("CardDetail");
                try {
                    vehicleNumber = getIntent().getStringExtra("VehicleNumber");
                    JSONObject obj = (JSONObject) new JSONTokener(cardDetail).nextValue();
                        // Without an "hPCL" object, no field is filled and no balance or limit is
                        // requested.
                        if(obj.has("hPCL")) {
                            JSONObject vehicle = obj.getJSONObject("hPCL");
                            // getString throws JSONException for a missing key. The catch below
                            // then skips the rest of this block, including both requests, but
                            // keeps the values already assigned.
                            customerId = vehicle.getString("customerId");
                            cardNumber = vehicle.getString("cardNumber");
                            card_num.setText(cardNumber+"");
                            mobile = vehicle.getString("mobile");
                            cardLessMob = vehicle.getString("cardLessMob");
                            mobile_no.setText(cardLessMob);
                            status=vehicle.getString("status");
                            // "2" shows green "Click to Active" and "1" shows red "Click to
                            // HotList". Any other code leaves the label as the layout defines it.
                            if(vehicle.getString("status").equalsIgnoreCase("2")){
                                status_txt.setText("Click to Active");
                                card_status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));

                            }
                            else if(vehicle.getString("status").equalsIgnoreCase("1")){
                                status_txt.setText("Click to HotList");
                                card_status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));

                            }

                                tv_title.setText("Fuel");
                            vehicle_num.setText(vehicleNumber);
                            // Both requests run at once and share one spinner.
                            getCardBalance();
                            getCardLimit();
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // setText above has already run the mobile watcher; this line forces the button
                // off whatever the watcher decided.
                btn_update_mobile.setClickable(false);

                // With no mapped mobile, the notice is shown and the limit field is disabled until
                // mapCardless succeeds.
                if(cardLessMob.equalsIgnoreCase("")){
                    no_mobile_number.setVisibility(View.VISIBLE);
                    limit.setClickable(false);
                    limit.setEnabled(false);
                }
                else{
                    no_mobile_number.setVisibility(View.GONE);

                }
    }

    /**
     * DecimalFormat groups by the last interval in the pattern, which is 3. The pattern has no
     * fraction digits and DOWN truncates, so 1234567.89 becomes "1,234,567" and -12.7 becomes
     * "-12".
     */
    String amountFormat(double amt){
        DecimalFormat df = new DecimalFormat("#,##,##,##,###");
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(amt);
    }

    /**
     * Sends the new number with manipulationType "EDIT". Non-200 replies are dropped here without
     * a message, and there is no 401 handling.
     */
    void mapCardless(String mob){
        progressBar.show();
        APInterface apiInterface = APIClient7.getClient().create(APInterface.class);
        JsonObject param = new JsonObject();
        param.addProperty("uId",Integer.valueOf(GtropyLocationApplication.getWebUserId(this)));
        param.addProperty("cId",Integer.valueOf(GtropyLocationApplication.getWebCompanyId(this)));
        param.addProperty("entityId",Utility.getBusinessEntityID(SetCardLimitAndMobileMappingActivity.this));
        param.addProperty("vehicleNumber",vehicleNumber);
        param.addProperty("customerID",customerId);
        param.addProperty("cardNumber",cardNumber);
        param.addProperty("mobile",mob);
        param.addProperty("manipulationType","EDIT");

        Call<JsonObject> call = apiInterface.mapCardlessFuelcall(param,
                "application/json",
                "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.dismiss();

                if (response.code() == 200) {
                    JsonObject modelResponse = response.body();
                    // On responseCode "1", storing mob into cardLessMob makes the mobile watcher
                    // treat this number as current, and the limit field is enabled. The server's
                    // responseMessage is shown in both the success and the error dialog.
                    if(modelResponse.get("responseCode").getAsString().equalsIgnoreCase("1")){
                        mobile_no.setBackground(null);
                        cardLessMob=mob;
                        btn_update_mobile.setClickable(false);

                        btn_update_mobile.setTextColor(getResources().getColor(R.color.text_dark_theme_gray));
                        btn_update_mobile.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_dark)));

                        limit.setClickable(true);
                        limit.setEnabled(true);

                        Utility.newDialogWithoutButton(
                                SetCardLimitAndMobileMappingActivity.this,
                                "success", "Success", modelResponse.get("responseMessage").getAsString()
                        );
                    }
                    else{
                        Utility.newDialogWithoutButton(
                                SetCardLimitAndMobileMappingActivity.this,
                                "error", "Oh Snap", modelResponse.get("responseMessage").getAsString()
                        );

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
     * Reads the customer's fuel balance and updates both the label and cardBalance.
     */
    void getCardBalance(){
        progressBar.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customerID", customerId);
        jsonObject.addProperty("entityId", Utility.getBusinessEntityID(SetCardLimitAndMobileMappingActivity.this));
        APInterface apiService = APIClient7.getClient().create(APInterface.class);
        Call<JsonObject> jsonObjectCall = apiService.getCustomerBalancecall(jsonObject, "application/json"
                , "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this));
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.dismiss();
                if (response.code() == 200) {

                    JsonObject modelResponse = response.body();

                    if(modelResponse.get("responseMessage").getAsString().equalsIgnoreCase("Success")){
                        // The label shows nonAllocatedCCMSBalance, while cardBalance, which
                        // setLimit checks, takes ccmsBalance. A nonAllocatedCCMSBalance of
                        // 15000.75 shows as "₹ 15,000".
                        fuelcard_balance.setText("₹ "+amountFormat(modelResponse.get("nonAllocatedCCMSBalance").getAsDouble())+"");
                        cardBalance = modelResponse.get("ccmsBalance").getAsDouble();

                    }

                } else if (response.code() == 401) {
                    Utility.getAccesstoken(SetCardLimitAndMobileMappingActivity.this,
                            Utility.getBusinessEntityID(SetCardLimitAndMobileMappingActivity.this));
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
     * Asks for all limit types of this card. The reply is an array with the data at index 0 and
     * the status message at index 1.
     */
    void getCardLimit(){
        progressBar.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customerID", customerId);
        jsonObject.addProperty("cardNumber", cardNumber);
        jsonObject.addProperty("entityId", Utility.getBusinessEntityID(SetCardLimitAndMobileMappingActivity.this));
        jsonObject.addProperty("limitType", "ALL");
        APInterface apiService = APIClient7.getClient().create(APInterface.class);
        Call<JsonArray> jsonObjectCall = apiService.getCardLimitcall(jsonObject, "application/json"
                , "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this));
        jsonObjectCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressBar.dismiss();
                if (response.code() == 200) {

                    JsonArray modelResponse = response.body();

                    // A reply with at least two elements is only used when element 1 says
                    // "Success". A shorter reply shows element 0's responseMessage as a toast.
                    if(modelResponse.size()>1) {
                        if (modelResponse.get(1).getAsJsonObject().get("responseMessage").getAsString().equalsIgnoreCase("Success")) {

                            // ccmsLimit is optional. Without it, cardLimit keeps its earlier value
                            // (0.0 at first) and the label shows that value.
                            if(modelResponse.get(0).getAsJsonObject().has("ccmsLimit")){

                                cardLimit = modelResponse.get(0).getAsJsonObject().get("ccmsLimit").getAsDouble();
                            }
                            current_limit.setText("₹ "+ amountFormat(cardLimit));
                            available_limit. setText("₹ "+amountFormat(modelResponse.get(0).getAsJsonObject().get("availableCCMSLimit").getAsDouble()));
                            type_of_limit.setText(modelResponse.get(0).getAsJsonObject().get("typeofLimit").getAsString()+"");

                        }
                    }
                    else{
                        Toast.makeText(SetCardLimitAndMobileMappingActivity.this, modelResponse.get(0).getAsJsonObject().get("responseMessage").getAsString(),Toast.LENGTH_LONG).show();
                    }

                } else if (response.code() == 401) {
                    Utility.getAccesstoken(SetCardLimitAndMobileMappingActivity.this,
                            Utility.getBusinessEntityID(SetCardLimitAndMobileMappingActivity.this));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.i("TAG", "" + t.getMessage());

                progressBar.dismiss();
            }
        });
    }

    /**
     * Checks in order: a mobile is mapped, the field is not blank, the text parses as a double,
     * and the amount does not exceed cardBalance. For example, with cardBalance 5000, entering
     * "6000" shows the error dialog and "4000" calls addLimit(4000, false).
     */
    void setLimit(){
        if(cardLessMob.equalsIgnoreCase("")){
            Toast.makeText(this, "First Add Mobile Number", Toast.LENGTH_LONG).show();
        }else{
            if(limit.getText().toString().trim().equalsIgnoreCase(""))
                Toast.makeText(this, "Please Enter Amount",Toast.LENGTH_LONG).show();
            else {
                double amount;
                try {
                    amount = Double.parseDouble(limit.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "Please Enter Amount",Toast.LENGTH_LONG).show();
                    return;
                }
                if (cardBalance < amount) {
                    Utility.newDialogWithoutButton(
                            SetCardLimitAndMobileMappingActivity.this,
                            "error", "Oh Snap", "insufficient balance in Fuel Card"
                    );
                } else {
                    addLimit(amount,false);

                }
            }
        }

    }

    /**
     * Sets a CCMSOneTime limit of amt on the card for the mapped mobile. lock false is the user's
     * own limit and ends in the result dialog. lock true is the hotlist path and ends by calling
     * setHotList("5").
     */
    private void addLimit(double amt,boolean lock) {
        progressBar.show();
        JsonObject param = new JsonObject();
        param.addProperty("uId", Integer.valueOf(GtropyLocationApplication.getWebUserId(this)));
        param.addProperty("cId", Integer.valueOf(GtropyLocationApplication.getWebCompanyId(this)));
        param.addProperty("cardNumbers", cardNumber);
        param.addProperty("limitType", "CCMSOneTime");
        param.addProperty("mobile", cardLessMob);
        param.addProperty("vehicleNumber", vehicleNumber);
        param.addProperty("entityId", Utility.getBusinessEntityID(this));
        // customerID here comes from Utility.getCustomerId, not from the customerId field parsed
        // out of the intent.
        param.addProperty("customerID", Utility.getCustomerId(this));
        param.addProperty("limitValue", amt);
        param.addProperty("mode", "mobile");

        APInterface apiService2 = APIClient7.getClient().create(APInterface.class);
        apiService2.setLimitToCard(param,
                "application/json", "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(SetCardLimitAndMobileMappingActivity.this))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressBar.dismiss();
                        try {
                            if (response.code() == 200) {
                                // Success is judged by the body having a "Success" key. A 200 body
                                // without it shows the failure dialog on both the lock and
                                // non-lock paths.
                                if (response.body().has("Success")) {
                                    if(!lock) {

                                    // Hides the entry frame and turns the button off; the amount
                                    // text stays in the field.
                                    sel_limit_fram.setVisibility(View.GONE);
                                    btn_set_limit_update.setClickable(false);


                                    updateWalletSuccess("success", amt);
                                    }
                                    else{
                                        setHotList("5");
                                    }

                                } else {
                                    updateWalletSuccess("error", 0.0);
                                }


                            } else {

                                // Any exception in this block falls to the catch below and shows
                                // the fail toast, including a 200 reply with no body.
                                Log.e("error", "" + response.body());

                                // A non-200 reply is expected to carry a JSON error body with an
                                // "err" field. Any failure reading or parsing it lands in the
                                // catch below, which prints it and shows a failure message.
                                JSONObject jObjError = new JSONObject(TextStreamsKt.readText(response.errorBody().charStream()));
                                Log.e("errorbody", "" + jObjError.getString("err"));
                                Toast.makeText(SetCardLimitAndMobileMappingActivity.this, "" + jObjError.getString("err"), Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(SetCardLimitAndMobileMappingActivity.this, getString(R.string.fail), Toast.LENGTH_LONG).show();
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
     * Shows the result of a limit update in a themed dialog; status "success" picks the green
     * layout, and any other value picks the red one.
     */
    void updateWalletSuccess(String status,Double amt){
        AlertDialog.Builder builder = new AlertDialog.Builder(SetCardLimitAndMobileMappingActivity.this,R.style.myDialogTheme);
        builder.setCancelable(true);

        View v;
        LayoutInflater inflater = SetCardLimitAndMobileMappingActivity.this.getLayoutInflater();
        if(GtropyLocationApplication.getThemenew(SetCardLimitAndMobileMappingActivity.this) == 0)
             v = inflater.inflate(R.layout.dialog_wallet_update_success,null);
        else
             v = inflater.inflate(R.layout.dialog_wallet_update_success_light, null);

        builder.setView(v);
        // msg is bound to the view with id title and title to the view with id message; the
        // heading goes into msg.
        TextView msg = v.findViewById(R.id.title);
        TextView title = v.findViewById(R.id.message);
        ImageView img = v.findViewById(R.id.image);
        CardView btn = v.findViewById(R.id.btn_ok);
        AlertDialog dialog = builder.create();

        dialog.show();

        if(status.equalsIgnoreCase("success")) {
            img.setImageResource(R.drawable.ic_only_check);
            img.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));

            msg.setTextColor(getResources().getColor(R.color.green));
            msg.setText(R.string.limit_updated);

            // amt is joined as a Double, so 4000 shows as "Rs. 4000.0" followed by the success
            // text.
            title.setText("Rs. " + amt + " " + getString(R.string.successfully_set_to_card));
        }
        else{
            img.setImageResource(R.drawable.cross_white);
            img.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            img.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));

            msg.setTextColor(getResources().getColor(R.color.red));
            msg.setText(getString(R.string.fail));

            title.setText(getString(R.string.limit_not_set_to_card));
        }
        // OK closes the dialog. After a success, it also sets the dashboard update flag to 1 and
        // fetches the balance and limit again so the labels show the new values.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (status.equalsIgnoreCase("success")){
                    Utility.setFuelcardDashboardUpdateStatus(SetCardLimitAndMobileMappingActivity.this, 1);
                    getCardBalance();
                    getCardLimit();


                }
            }
        });
    }
}
