/*
 * Shows a fuel card's balances and moves money from a wallet to the card behind a
 * one-time-password check, using asynchronous Retrofit calls that share one progress HUD. On
 * create, setValue fetches the wallet balance and, unless a VehicleNumber extra is present, the
 * card balances; the replies fill the TextViews and the mainBalance field. A transfer runs
 * addMoney, sendOtp, the OTP dialog, apicallForVerifyOtp and addAmount in that order, carrying the
 * amount in transferAmount, and the result dialog's OK button fetches both balances again. A
 * nested AsyncTask posts to a profile endpoint over HttpURLConnection and stores the returned
 * fields through Utility setters. It then builds a dialog from those stored values, with copy,
 * share and UPI pay actions.
 */
package com.evlato.gt.fuelcardModule;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chaos.view.PinView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.pod.OtpInterface;
import com.evlato.gt.Fragments.pod.OtpReciever;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.apis.APIClient2;
import com.evlato.gt.apis.APIClient7;
import com.evlato.gt.apis.APInterface;
import com.evlato.gt.fastagModule.fastagModelClasses.FASTagUserProfileModel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fuel card screen. It shows the card, unallocated, reward and wallet balances, moves money from the
 * wallet after an OTP check, and opens a payment account details dialog with copy, share and UPI
 * pay actions.
 */
public class AddMoneyActivity extends AppCompatActivity implements View.OnClickListener, OtpInterface {

    /**
     * Views the balance calls fill: m2p_balance, current_balance and driverstars_balance from the
     * getM2PBalance reply (getCardBalance also writes m2p_balance), and wallet_balance from
     * getMainBalance.
     */
    TextView m2p_balance, current_balance, card_num, tv_title, driverstars_balance, wallet_balance;
    ImageView iv_back;
    CardView account_info, check_balance;
    CustomAlertDialog dialog;
    EditText text_add_amount;
    Button btn_add_money;
    /**
     * customerId and cardNumber are the two values getCardBalance sends in its request body; both
     * start as empty strings.
     */
    String customerId = "";
    String cardNumber = "";
    String mobile = "";
    String cardLessMob = "";
    /**
     * One HUD shared by the network calls. Each callback dismisses it, so when setValue starts two
     * calls at once, the first reply hides it while the second is still pending.
     */
    KProgressHUD progressBar;
    String vehicleNumber = "";
    /**
     * cardBalance is written from ccmsBalance by getM2PBalance, and mainBalance by getMainBalance;
     * addMoney compares the typed amount against mainBalance.
     */
    Double cardLimit = 0.0, cardBalance = 0.0, mainBalance = 0.0;
    /**
     * Carries the amount from addMoney across the asynchronous OTP steps to addAmount. It keeps
     * the value from the moment the button was pressed even if the text is edited later, and each
     * new press that passes the balance check overwrites it.
     */
    double transferAmount;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through LocaleHelper.onAttach before the activity uses it, so
        // resource lookups go through whatever context that helper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme value 0 selects the dark layout and any other value the light one; both layouts
        // must hold every view id that init looks up.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.activity_add_money);
        }else{
            setContentView(R.layout.activity_add_money_light);
        }
        // The dark theme clears all system UI flags and paints both bars with the background
        // color. The light theme adds a light status bar, which needs API 23, hence the version
        // check.
        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = this.getWindow().getDecorView();
                // clear all system UI flags
                decor.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                int flags = decor.getSystemUiVisibility();          //get current flag
                // The flags are ORed into the current value so that any flag already set stays
                // set.
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;       //add LIGHT_STATUS_BAR to flag
                decor.setSystemUiVisibility(flags);                 //set
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));
        }
        // The HUD is built before init and setValue because setValue starts network calls that
        // show it at once; setCancellable(false) stops back presses from closing it while a call
        // runs.
        progressBar = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setCancellable(false);
        dialog = new CustomAlertDialog(this);
        // init must come first, because setValue and the callbacks it starts write into the views
        // that init looks up.
        init();
        setValue();
    }

    @Override
    public void onClick(View v) {
        // A single listener serves all four clickable views, dispatching on view id: check_balance
        // fetches the card balances, btn_add_money starts the transfer and account_info loads the
        // profile.
        switch (v.getId()) {
            case R.id.check_balance:
                getM2PBalance();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_add_money:
                addMoney();
                break;
            case R.id.account_info:
                // Running on THREAD_POOL_EXECUTOR lets this task run in parallel with other
                // AsyncTasks instead of queueing behind them on the serial default executor.
                new AddMoneyActivity.GetRegisteredUserFastag().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
        }
    }

    private void addMoney() {
        String amountText = text_add_amount.getText().toString();
        if (amountText.isEmpty()) {
            return;
        }
        // mainBalance is the wallet balance getMainBalance fetched, at start and after each result
        // dialog's OK button; until it arrives it is 0.0, so any positive amount takes the
        // insufficient-balance branch. Empty input returns before any parsing.
        double amount;
        // Text that is not a number, such as "12.5.3" or "-", makes parseDouble throw, and the
        // method then returns without any message.
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            return;
        }
        // Example: with mainBalance 1000.0, an amount of 1500 shows the insufficient-balance
        // dialog, while 800 stores transferAmount and requests an OTP.
        if(mainBalance < amount){
            Utility.newDialogWithoutButton(AddMoneyActivity.this, "error", "Oh Snap", "insufficient balance in Wallet");
        }else {
            // The amount is stored in a field before sendOtp because addAmount is reached only
            // later, through the OTP callbacks, and reads it from there.
            transferAmount = Double.parseDouble(amountText);
            sendOtp();
        }
    }

    void init() {
        card_num = findViewById(R.id.card_num);
        m2p_balance = findViewById(R.id.m2p_balance);
        driverstars_balance = findViewById(R.id.driverstars_balance);
        account_info = findViewById(R.id.account_info);
        account_info.setOnClickListener(this);
        check_balance = findViewById(R.id.check_balance);
        check_balance.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        current_balance = findViewById(R.id.current_balance);
        wallet_balance = findViewById(R.id.wallet_balance);
        text_add_amount = findViewById(R.id.text_add_amount);
        btn_add_money = findViewById(R.id.btn_add_money);
        btn_add_money.setOnClickListener(this);

        // Only afterTextChanged does work; it keeps the add button's clickability and colors in
        // step with the amount text.
        text_add_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text other than exactly "0" enables the button, so "00" or "0.5"
                // enable it and an empty field disables it; the check only compares strings and
                // does not parse them.
                if(s.length()>0 && !s.toString().equalsIgnoreCase("0")){
                    btn_add_money.setClickable(true);
                    btn_add_money.setTextColor(getResources().getColor(R.color.white));
                    btn_add_money.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                }else {
                    btn_add_money.setClickable(false);
                    btn_add_money.setTextColor(getResources().getColor(R.color.text_dark_theme_gray));
                    btn_add_money.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_dark)));
                }
            }
        });
    }

    void setValue() {
        // Logs the customer id that the card label below is built from.
        Log.e("account", "" + Utility.getCustomerId(this));
        // The substring start is length minus (length minus 1), which is 1, so the label is the
        // fixed prefix followed by the customer id without its first character. For example, id
        // "12345" gives a start index of 5 - 4 = 1, and "2345" is appended.
        card_num.setText("HPCL5" + Utility.getCustomerId(this).substring(Utility.getCustomerId(this).length() - (Utility.getCustomerId(this).length() - 1)));
       // With no "VehicleNumber" extra, the title is hidden and balances are fetched at once.
       // Otherwise they wait for check balance; the wallet balance, which addMoney checks, is always fetched.
       if( getIntent().getStringExtra("VehicleNumber") == null ) {
           tv_title.setVisibility(View.GONE);
           getM2PBalance();
       }
       getMainBalance();
    }

    /**
     * Posts customerId and cardNumber with the fuel access token as a bearer header, and on
     * success writes the first array element's cardBalance into the same view that getM2PBalance
     * fills.
     */
    void getCardBalance() {
        progressBar.show();
        JsonObject gsonObject = new JsonObject();
        gsonObject.addProperty("customerID", customerId);
        gsonObject.addProperty("cardNumbers", cardNumber);
        APInterface apInterface = APIClient7.getClient().create(APInterface.class);
        Call<JsonArray> listCall = apInterface.getCardBalancecall(gsonObject, "application/json", "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this));
        listCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressBar.dismiss();
                if (response.code() == 200) {
                    JsonArray jsonArray = response.body();
                    // Only the first element of the reply array is read, and it counts as success
                    // only when its responseMessage equals "Success", ignoring case; any other
                    // reply leaves the view unchanged.
                    if (jsonArray.get(0).getAsJsonObject().get("responseMessage").getAsString().equalsIgnoreCase("Success")) {
                        m2p_balance.setText("₹ " + amountFormat(jsonArray.get(0).getAsJsonObject().get("cardBalance").getAsDouble()));
                    }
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
     * Shows an info dialog in the theme's layout. It can be closed by back or an outside touch
     * because it is cancelable, or by its own OK card.
     */
    void accountInfo() {
        final AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this, R.style.myDialogTheme);
        builder.setCancelable(true);
        LayoutInflater applicationInflater = getLayoutInflater();
        View view ;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            view= applicationInflater.inflate(R.layout.dialog_fuel_account_info, null);
        } else {
            view= applicationInflater.inflate(R.layout.dialog_fuel_account_info_light, null);
        }
        builder.setView(view);
        CardView btn_ok = view.findViewById(R.id.btn_ok);
        final AlertDialog dialogAddMoneyForVehicle = builder.create();

        dialogAddMoneyForVehicle.show();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
            }
        });
    }

    /**
     * DecimalFormat applies only the last grouping interval of the pattern, so this groups by
     * three, and with no fraction digits RoundingMode.DOWN drops the decimals toward zero. For
     * example, 1234567.89 formats as "1,234,567" and -5.7 as "-5".
     */
    String amountFormat(double balance) {
        DecimalFormat formatter = new DecimalFormat("#,##,##,##,###");
        formatter.setRoundingMode(RoundingMode.DOWN);
        return formatter.format(balance);
    }

    /**
     * Sends the customer id and business entity id with the fuel bearer token. On a Success reply
     * it fills the card balance, the unallocated balance and the reward balance, and keeps the
     * card balance in cardBalance.
     */
    void getM2PBalance() {
        progressBar.show();
        JsonObject gsonObject = new JsonObject();
        gsonObject.addProperty("customerID", Utility.getCustomerId(this));
        gsonObject.addProperty("entityId", Utility.getBusinessEntityID(this));
        APInterface apInterface = APIClient7.getClient().create(APInterface.class);
        Call<JsonObject> listCall = apInterface.getCustomerBalancecall(gsonObject, "application/json", "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this));
        listCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.dismiss();
                if (response.code() == 200) {
                    JsonObject jsonObject = response.body();
                    // The responseMessage comparison ignores case; a reply that is not 200 or not
                    // Success leaves the views and cardBalance as they were, and the only sign is
                    // the dismissed HUD.
                    if (jsonObject.get("responseMessage").getAsString().equalsIgnoreCase("Success")) {
                        cardBalance = jsonObject.get("ccmsBalance").getAsDouble();
                        m2p_balance.setText("₹ " + amountFormat(cardBalance));
                        current_balance.setText("₹ " + amountFormat(jsonObject.get("nonAllocatedCCMSBalance").getAsDouble()));
                        // drivestars is shown as the raw string from the reply, without
                        // amountFormat or a currency sign.
                        driverstars_balance.setText("" + jsonObject.get("drivestars").getAsString());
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
     * Fetches the wallet balance for the business entity id through the second API client, as a
     * form-encoded request. It stores the value in mainBalance, which is the figure addMoney
     * checks against.
     */
    void getMainBalance() {
        progressBar.show();
        String bussinessProgram = Utility.getBusinessEntityID(this);
        Utility.getbankingProgram(this);
        APInterface apiInterface = APIClient2.getClient().create(APInterface.class);

        Call<JsonObject> listCall = apiInterface.getMainBalancecall(bussinessProgram,"","application/x-www-form-urlencoded");
        listCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.dismiss();
                if (response.code() == 200) {
                    JsonObject responseObj = response.body();
                    // When the reply lacks a "success" key, mainBalance keeps its previous value,
                    // which is 0.0 before the first successful fetch.
                    if (responseObj.has("success")) {
                        mainBalance = responseObj.get("success").getAsDouble();
                        // This balance is printed with Double.toString, so 1500 shows as "₹
                        // 1500.0", in its own view beside the card balance.
                        wallet_balance.setText("₹ "+mainBalance);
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
     * Requests an OTP for the stored business mobile number. The user name is provider id, company
     * id and user name joined by "|;|", the same composite that apicallForVerifyOtp and addAmount
     * send and that the profile task posts as uId.
     */
    void sendOtp(){
        String userName = GtropyLocationApplication.getWebProviderId(this) + "|;|" + GtropyLocationApplication.getWebCompanyId(this) + "|;|" + GtropyLocationApplication.getUserName(this);
        JsonObject gsonObject0 = new JsonObject();
        gsonObject0.addProperty("userName", userName);
        gsonObject0.addProperty("mobileNo", Utility.getBusinessMob(this));
        APInterface apInterface = APIClient7.getClient().create(APInterface.class);
        Call<JsonObject> call = apInterface.sendOTP(gsonObject0, "application/json", "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.dismiss();
                if (response.code() == 200) {

                    JsonObject jsonObject = response.body();

                    try {
                        // The verification dialog opens only when result.success is true. A false
                        // or missing flag does nothing visible, and a reply without result shows
                        // exception.detailMessage in a toast; the catch absorbs missing or
                        // mistyped fields.
                        if (jsonObject.has("result")) {
                            JsonObject result = jsonObject.getAsJsonObject("result");
                            if (result.has("success")) {
                                if (result.get("success").getAsBoolean()) {
                                    openMobileNumberVerificationDialogBox();
                                }
                            }
                        } else {
                            if (jsonObject.has("exception")) {
                                JsonObject exception = jsonObject.getAsJsonObject("exception");
                                Toast.makeText(AddMoneyActivity.this, "" + exception.get("detailMessage").getAsString(), Toast.LENGTH_LONG).show();

                            }
                        }
                    }catch (Exception e){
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

    private void openMobileNumberVerificationDialogBox() {
        // Builds the OTP entry dialog. Once six characters are entered, the code is verified, and
        // that leads on to the actual transfer.
        View v = LayoutInflater.from(this).inflate(R.layout.otp_layout_for_fuelcard, null, false);
        LinearLayout layout = v.findViewById(R.id.otp_verify_layout);
        PinView et_otp = v.findViewById(R.id.et_otp_view);
        TextView requestAgain = v.findViewById(R.id.request_again);

        // The listener registered here writes a received code into the PinView, so an
        // automatically read code goes through the same six-character watcher as a typed one.
        OtpReciever.Companion.bindListner(new OtpInterface() {
            @Override
            public void OtpRecieved(String code) {
                et_otp.setText(code);
            }
        });

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(v);
        AlertDialog alertDialog = mBuilder.create();
        // The transparent window background lets the inflated layout's own shape and corners show,
        // instead of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        et_otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Verification fires whenever the text reaches exactly six characters, so deleting
                // a digit and retyping it sends the code again.
                if (s.toString().length() == 6) {
                    apicallForVerifyOtp(s.toString(),alertDialog);
                }
            }
        });

        // Request again calls sendOtp, which opens a new verification dialog on success; this
        // dialog is not dismissed here.
        requestAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtp();
            }
        });
        alertDialog.show();
    }

    /**
     * Checks the typed OTP against the same user name, mobile number and entity id that sendOtp
     * used. On success it closes the OTP dialog and transfers transferAmount.
     */
    private void apicallForVerifyOtp(String otp,AlertDialog alert) {
        progressBar.show();
        String userName = GtropyLocationApplication.getWebProviderId(this) + "|;|" + GtropyLocationApplication.getWebCompanyId(this) + "|;|" + GtropyLocationApplication.getUserName(this);
        JsonObject gsonObject0 = new JsonObject();
        gsonObject0.addProperty("userName", userName);
        gsonObject0.addProperty("mobileNo", Utility.getBusinessMob(this));
        gsonObject0.addProperty("EntityId", Utility.getBusinessEntityID(this));
        gsonObject0.addProperty("otp", otp);
        APInterface apInterface = APIClient7.getClient().create(APInterface.class);
        Call<JsonObject> call = apInterface.validateOTP(gsonObject0, "application/json", "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.dismiss();
                if (response.code() == 200) {
                    JsonObject jsonObject = response.body();
                    try {
                        // Success means a result member that exists and is not JSON null; a null
                        // result or a missing one falls through to showing
                        // exception.detailMessage.
                        if (jsonObject.get("result") != null) {
                            if (!jsonObject.get("result").isJsonNull()) {
                                Toast.makeText(AddMoneyActivity.this, getString(R.string.otp_validate_successfully), Toast.LENGTH_LONG).show();
                                // The OTP dialog is closed before the transfer starts, so the HUD
                                // that addAmount shows is not left behind it.
                                if (alert != null) alert.dismiss();
                                addAmount(transferAmount);
                            }
                            else {
                                // If this reply has no exception object, the null reference throws
                                // inside the try and the catch only prints it, so the user sees no
                                // message.
                                JsonObject exception = jsonObject.getAsJsonObject("exception");
                                Toast.makeText(AddMoneyActivity.this, "" + exception.get("detailMessage").getAsString(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (jsonObject.has("exception")) {
                                JsonObject exception = jsonObject.getAsJsonObject("exception");
                                Toast.makeText(AddMoneyActivity.this, "" + exception.get("detailMessage").getAsString(), Toast.LENGTH_LONG).show();

                            }
                        }
                    } catch (Exception e) {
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
     * Posts the transfer request with the composite user name, the entity id, the customer id and
     * the amount, then reports the outcome in the result dialog.
     */
    private void addAmount(double amount) {
        progressBar.show();
        String userName = GtropyLocationApplication.getWebProviderId(this) + "|;|" + GtropyLocationApplication.getWebCompanyId(this) + "|;|" + GtropyLocationApplication.getUserName(this);
        JsonObject gsonObject0 = new JsonObject();
        gsonObject0.addProperty("userName", userName);
        gsonObject0.addProperty("entityId", Utility.getBusinessEntityID(this));
        gsonObject0.addProperty("customer_id", Utility.getCustomerId(this));
        // The amount goes into the JSON as a number, for example 1500.0, and mode is always the
        // literal "mobile".
        gsonObject0.addProperty("amount", amount);
        gsonObject0.addProperty("mode", "mobile");
        APInterface apInterface = APIClient7.getClient().create(APInterface.class);
        Call<JsonObject> call = apInterface.addAmountToCard(gsonObject0, "application/json", "Bearer " + GtropyLocationApplication.getAccessTokenForFuel(this));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.dismiss();
                if (response.code() == 200) {
                    JsonObject jsonObject = response.body();
                    // Success is judged by a capitalized "Success" key, unlike the lower-case key
                    // getMainBalance reads. Any other 200 reply shows the failure dialog, and a
                    // reply that is not 200 shows nothing.
                    if (jsonObject.has("Success")) {
                        // Clearing the field also fires the amount watcher, which disables and
                        // greys the add button until a new amount is typed.
                        text_add_amount.setText("");
                        updateWalletSuccess("success", amount);
                    }else
                        updateWalletSuccess("error", (double) 0);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i("TAG", "" + t.getMessage());
                progressBar.dismiss();
                // On a network failure the request may still have reached the server, so the
                // message asks the user to check the balance instead of showing the failure
                // dialog.
                Toast.makeText(AddMoneyActivity.this, "Could not confirm the transfer, please check your balance", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void OtpRecieved(String code) {
        Log.e("getOTP",code);
    }

    /**
     * Shows the transfer result. Any type other than "success", compared ignoring case, gets the
     * red failure look, and the amount is used only in the success text.
     */
    void updateWalletSuccess(String type, Double amount) {
        final AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this, R.style.myDialogTheme);
        builder.setCancelable(true);
        LayoutInflater applicationInflater = getLayoutInflater();
        View view;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            view= applicationInflater.inflate(R.layout.dialog_wallet_update_success, null);
        } else {
            view= applicationInflater.inflate(R.layout.dialog_wallet_update_success_light, null);
        }
        builder.setView(view);
        TextView title = view.findViewById(R.id.title);
        TextView message = view.findViewById(R.id.message);
        ImageView image = view.findViewById(R.id.image);
        CardView btn_ok = view.findViewById(R.id.btn_ok);
        final AlertDialog dialogAddMoneyForVehicle = builder.create();
        dialogAddMoneyForVehicle.show();
        if (type.equalsIgnoreCase("success")) {
            image.setImageResource(R.drawable.ic_only_check);
            image.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
            title.setTextColor(getResources().getColor(R.color.green));
            title.setText(getString(R.string.wallet_update));
            // The amount is a Double joined into the text, so a transfer of 1500 reads "Rs.
            // 1500.0" followed by the success string.
            message.setText("Rs. " + amount + " " + getString(R.string.successfully_added_to_fuel_wallet));
        } else {
            image.setImageResource(R.drawable.cross_white);
            image.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            image.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            title.setTextColor(getResources().getColor(R.color.red));
            title.setText(getString(R.string.fail));
            message.setText(getString(R.string.amount_not_added_to_wallet));
        }
        // Only this OK button fetches the balances again. Closing the dialog with back or an
        // outside touch, allowed because it is cancelable, leaves the shown balances and
        // mainBalance stale until check balance is pressed.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                getM2PBalance();
                getMainBalance();
            }
        });
    }

    /**
     * Sends the text through the system chooser as a plain-text ACTION_SEND, so the user picks the
     * app that receives it.
     */
    public void shareText(String strText) {//if share bank details

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, strText);
        startActivity(Intent.createChooser(shareIntent, "Share"));

    }

    /**
     * Replaces the primary clipboard clip with the text under the label "data" and confirms with a
     * short toast.
     */
    public void copyToClipboard(String copyText) {//if copy bank details
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", copyText);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Text Copied", Toast.LENGTH_SHORT).show();

    }

    /**
     * Loads the business profile on a background thread, stores its fields in app preferences
     * through Utility, then shows the payment account details dialog on the main thread.
     */
    public class GetRegisteredUserFastag extends AsyncTask<String, String, String> {
        /**
         * Holds the raw response body. It is replaced with "Time Out" on a socket timeout and is
         * parsed as JSON after the request.
         */
        StringBuilder strBusinessProfileRes = new StringBuilder();

        @Override
        protected void onPreExecute() {

            //Show a Progress or Wait Dialog
            progressBar.setDetailsLabel(getString(R.string.text_getting_iunformation) + "\n" + getString(R.string.text_please_wait_for_a_moment));
            // The shared HUD is reused, so the details label set here stays on it for later calls
            // that show the same HUD.
            progressBar.setCancellable(false);
            progressBar.show();
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                String urlBase = "https://profile.example/fastag/getbusinessprofile";
                URL url = new URL(urlBase);
                // The form body is a single uId field made of provider id, company id and user
                // name joined by "|;|", and it is sent without URL encoding.
                String urlParameters = "uId=" + String.valueOf(GtropyLocationApplication.getWebProviderId(AddMoneyActivity.this)) + "|;|" + GtropyLocationApplication.getWebCompanyId(AddMoneyActivity.this) + "|;|" + GtropyLocationApplication.getUserName(AddMoneyActivity.this);

                // Content-Length has to be the byte count, not the character count; for example,
                // "é" is one char but two UTF-8 bytes.
                byte[] postData = urlParameters.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connecting and each read are capped at 30 seconds; going past either one raises
                // the SocketTimeoutException caught below.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                // Redirects are not followed, so a redirect reply is read as it is and will not
                // parse as the expected profile.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(true);

                // The try-with-resources block closes the stream even if write throws; the
                // explicit close inside makes the automatic close run a second time.
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }

                InputStream ist = conn.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(ist));
                try {
                    String temp;
                    while ((temp = in.readLine()) != null) {
                        strBusinessProfileRes.append(temp);
                    }
                } finally {
                    // Reader and connection are released through Utility.closeResponse in finally,
                    // whether reading completes or throws.
                    Utility.closeResponse(in, conn);
                }


            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                // "Time Out" is not a JSON object, so the cast below throws and the outer catch
                // skips storing any profile field.
                strBusinessProfileRes = new StringBuilder("Time Out");
            } catch (Exception e) {
                // Other failures keep whatever was read so far, and the parse below then usually
                // fails the same way.
                e.printStackTrace();

            }
            try {
                LogUtils.debug("Profile", strBusinessProfileRes.toString());

                // The cast fails if the body's top value is not an object, for example an array or
                // plain text, and the whole parse is then skipped.
                JSONObject reader = (org.json.JSONObject) new JSONTokener(strBusinessProfileRes.toString()).nextValue();
                JSONArray success = reader.getJSONArray("success");

                // Each element of the success array is handled in turn, so with several elements
                // the values from the last one are the ones left in preferences.
                if (success.length() > 0) {
                    for (int i = 0; i < success.length(); i++) {
                        FASTagUserProfileModel fastagUserProfileModel = new FASTagUserProfileModel();
                        JSONObject obj = success.getJSONObject(i);

                        String status = "";
                        String businessId = "";

                        String accountNumber = "";
                        String firstName = "", lastName = "", mobile = "", email = "", address = "", pan = "", city = "", state = "", pinCode = "", isWalletLimitSet = "";
                        String Model = "";

                        String bankingProgram = "";


                        if (obj.has("Model")) {
                            Model = obj.getString("Model");
                        }
                        if (obj.has("AccountNumber")) {
                            accountNumber = obj.getString("AccountNumber");
                        }
                        if (obj.has("EntityId")) {
                            businessId = obj.getString("EntityId");
                        }
                        if (obj.has("Bank")) {
                            bankingProgram = obj.getString("Bank");
                        }
                        if (obj.has("Status")) {
                            status = obj.getString("Status");
                        }
                        // Status "2", "3" or "4" stores the whole raw response as the profile; any
                        // other status, including a missing one, stores an empty string.
                        if (status.equals("2") || status.equals("3") || status.equals("4")) {
                            Utility.setFastagProfileRes(AddMoneyActivity.this, strBusinessProfileRes.toString());
                        } else {
                            Utility.setFastagProfileRes(AddMoneyActivity.this, "");
                        }
                        // Info is itself a JSON string that is parsed a second time; keys missing
                        // from it stay as empty strings.
                        if (obj.has("Info")) {

                            String Info = obj.getString("Info");
                            JSONObject infoObj = (JSONObject) new JSONTokener(Info.toString()).nextValue();
                            if (infoObj.has("address")) {
                                address = infoObj.getString("address");
                            }
                            if (infoObj.has("limit")) {
                                isWalletLimitSet = infoObj.getString("limit");
                            }
                            if (infoObj.has("firstName")) {
                                firstName = infoObj.getString("firstName");
                            }
                            if (infoObj.has("lastName")) {
                                lastName = infoObj.getString("lastName");
                            }
                            if (infoObj.has("city")) {
                                city = infoObj.getString("city");
                            }
                            if (infoObj.has("email")) {
                                email = infoObj.getString("email");
                            }
                            if (infoObj.has("mobileNumber")) {
                                mobile = infoObj.getString("mobileNumber");
                            }
                            if (infoObj.has("pan")) {
                                pan = infoObj.getString("pan");
                            }
                            if (infoObj.has("pincode")) {
                                pinCode = infoObj.getString("pincode");
                            }
                            if (infoObj.has("state")) {
                                state = infoObj.getString("state");
                            }

                            // Every stored profile field is written only inside the Info branch,
                            // so an element without Info leaves the earlier stored values in
                            // place.
                            Utility.setbankingProgram(AddMoneyActivity.this, bankingProgram);
                            Utility.setBusinessAdress(AddMoneyActivity.this, address);
                            Utility.setBusinessState(AddMoneyActivity.this, state);
                            Utility.setBusinessCity(AddMoneyActivity.this, city);
                            Utility.setBusinessPincode(AddMoneyActivity.this, pinCode);
                            Utility.setBusinessFname(AddMoneyActivity.this, firstName);
                            Utility.setBusinessLname(AddMoneyActivity.this, lastName);
                            Utility.setBusinessMob(AddMoneyActivity.this, mobile);
                            Utility.setBusinessEmail(AddMoneyActivity.this, email);
                            Utility.setBusinessEntityID(AddMoneyActivity.this, businessId);
                            Utility.setBusinessTagModel(AddMoneyActivity.this, Model);
                            Utility.setBusinessWalletLimit(AddMoneyActivity.this, isWalletLimitSet);
                            Utility.setBusinessAccountNumber(AddMoneyActivity.this, accountNumber);


                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            // The result is always null; onPostExecute reads only what the setters above stored.
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {

            // The HUD is dismissed only if it is showing, since another call's callback may
            // already have hidden it.
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }

            final AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(AddMoneyActivity.this, R.style.myDialogTheme);
            // Not cancelable, so back and outside touches are ignored and only btn_ok_ closes the
            // dialog.
            builder.setCancelable(false);
            LayoutInflater applicationInflater = getLayoutInflater();
            View view;
            if (GtropyLocationApplication.getThemenew(AddMoneyActivity.this) == 0) {
                view = applicationInflater.inflate(R.layout.dialog_fastag_info_dark, null);
            } else {
                view = applicationInflater.inflate(R.layout.dialog_fastag_info_light, null);
            }

            builder.setView(view);
            LinearLayout ll_limit_wallet = view.findViewById(R.id.ll_limit_wallet);
            LinearLayout ll_wallet_model = view.findViewById(R.id.ll_wallet_model);
            TextView tv_details = view.findViewById(R.id.tv_details);
            TextView tv_mobile_ = view.findViewById(R.id.tv_mobile_);
            ImageView tv_tag_issue_bank = view.findViewById(R.id.tv_tag_issue_bank);
            TextView tv_ac_no_ = view.findViewById(R.id.tv_ac_no_);
            TextView tv_ifsc_code_ = view.findViewById(R.id.tv_ifsc_code_);
            TextView tv_wallet_limit_ = view.findViewById(R.id.tv_wallet_limit_);
            TextView tv_FASTag_Support_ = view.findViewById(R.id.tv_FASTag_Support_);
            TextView tv_wallet_model_ = view.findViewById(R.id.tv_wallet_model_);
            TextView tv_call_support = view.findViewById(R.id.tv_call_support);
            TextView tv_upi_id_ = view.findViewById(R.id.tv_upi_id_);
            Button btn_ok_ = view.findViewById(R.id.btn_ok_);
            TextView tv_ac_name_ = view.findViewById(R.id.tv_account_name_);
            TextView tv_ac_type_ = view.findViewById(R.id.tv_account_type);
            ImageView tv_ac_no_copy = view.findViewById(R.id.tv_ac_no_copy);
            ImageView tv_ifsc_code_copy = view.findViewById(R.id.tv_ifsc_code_copy);
            ImageView tv_upi_id_copy = view.findViewById(R.id.tv_upi_id_copy);
            ImageView tv_account_name_copy = view.findViewById(R.id.tv_account_name_copy);
            ImageView tv_account_type_copy = view.findViewById(R.id.tv_account_type_copy);

            // The wallet model and limit rows are hidden before filling, and the try block hides
            // the limit row and its text views again.
            ll_wallet_model.setVisibility(View.GONE);
            ll_limit_wallet.setVisibility(View.GONE);
            try {
                // Name and mobile come from the values just stored, or from earlier stored ones if
                // the fetch or parse failed; the bank fields are fixed text.
                tv_details.setText(Utility.getBusinessFname(AddMoneyActivity.this) + " " + Utility.getBusinessLname(AddMoneyActivity.this));
                tv_mobile_.setText("+91-" + Utility.getBusinessMob(AddMoneyActivity.this));
                tv_ifsc_code_.setText("ICIC0000104");
                tv_ac_name_.setText("Sample Fleet Account");

                // The UPI id and the account number each place Utility.getControlCardNumber
                // between fixed text, so both follow that stored value.
                tv_upi_id_.setText("SAMPLEVPA."+Utility.getControlCardNumber(AddMoneyActivity.this)+"@icici");
                tv_ac_no_.setText("HPCL" + Utility.getControlCardNumber(AddMoneyActivity.this));
                tv_ac_type_.setText("Current");
                tv_FASTag_Support_.setText("+91-9999900000");
                tv_wallet_limit_.setVisibility(View.GONE);
                tv_wallet_model_.setVisibility(View.GONE);
                ll_limit_wallet.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The long-click handlers return false, so the event is not consumed and the view's
            // default long-press handling can still run after the copy.
            tv_details.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyToClipboard(tv_details.getText().toString());
                    return false;
                }
            });

            tv_upi_id_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(tv_upi_id_.getText().toString());
                }
            });
            tv_mobile_.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyToClipboard(tv_mobile_.getText().toString());
                    return false;
                }
            });
            // This handler copies nothing and returns false, leaving the long press unhandled.
            tv_tag_issue_bank.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            tv_ac_no_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(tv_ac_no_.getText().toString());
                }
            });

            tv_ifsc_code_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(tv_ifsc_code_.getText().toString());
                }
            });
            tv_FASTag_Support_.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyToClipboard(tv_FASTag_Support_.getText().toString());
                    return false;
                }
            });
            tv_wallet_limit_.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyToClipboard(tv_wallet_limit_.getText().toString());
                    return false;
                }
            });

            tv_account_name_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(tv_ac_name_.getText().toString());
                }
            });

            tv_account_type_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(tv_ac_type_.getText().toString());
                }
            });

            tv_upi_id_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // tid and tr each come from a separate new Date() call, so both are the
                        // current epoch milliseconds and may differ by a millisecond.
                        Uri uri = Uri.parse("upi://pay").buildUpon()
                                .appendQueryParameter("pa",tv_upi_id_.getText().toString())
                                .appendQueryParameter("pn", "Sample Payee")
                                .appendQueryParameter("tid", ""+new Date().getTime())
                                .appendQueryParameter("tr", ""+new Date().getTime())
                                .appendQueryParameter("tn", "Fuel Card Payment")
                                .appendQueryParameter("cu", "INR")
                                .build();
                        Log.e("Upi string", "" + uri);
                        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
                        upiPayIntent.setData(uri);

                        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");

                        // The chooser starts only when the package manager resolves an activity
                        // for it; otherwise a toast explains that no UPI app was found.
                        if (null != chooser.resolveActivity(getPackageManager())) {
                            // The result comes back to the activity under request code 1101.
                            startActivityForResult(chooser, 1101);
                        } else {
                            Toast.makeText(AddMoneyActivity.this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // The OK listener is attached after create because it needs the dialog reference to
            // dismiss it.
            final AlertDialog dialogAddMoneyForVehicle = builder.create();
            dialogAddMoneyForVehicle.show();

            btn_ok_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAddMoneyForVehicle.dismiss();
                }
            });


            // This view shares the account details: it builds a five-line plain-text block plus a
            // blank line and hands it to shareText's chooser.
            tv_call_support.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account number is taken from the dialog; the other shared values are
                    // fixed.
                    StringBuilder strBulider = new StringBuilder();
                    strBulider.append("Account Name : ").append("Sample Fleet Account").append("\n");
                    strBulider.append("Account Number : ").append(tv_ac_no_.getText().toString()).append("\n");
                    strBulider.append("Account Type : ").append("Current").append("\n");
                    strBulider.append("Bank Name : ").append("ICICI Bank").append("\n");
                    strBulider.append("IFSC Code : ").append("ICIC0000104").append("\n");
                    strBulider.append("\n");
                    shareText(strBulider.toString());


                }
            });

        }


    }
}
