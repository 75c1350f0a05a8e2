/*
 * Fetches the fuel-card profile for the stored provider, company and user from a Retrofit endpoint
 * and shows it across collapsible form sections. onCreate picks a layout and system-bar colours
 * from the stored theme value. It then calls init, which binds the views, wires the
 * expand/collapse toggles and builds the progress HUD, and only after that calls getUserProfile,
 * which shows that HUD. The response callback parses JSON strings nested inside the reply into a
 * FASTagUserProfileModel and its document list, stores some values through Utility, and passes the
 * model to getDataFromServer, which fills the views. The isHitService flag decides whether the
 * parsed business fields are also written to Utility storage.
 */
package com.evlato.gt.fuelcardModule;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.apis.APIClient7;
import com.evlato.gt.apis.APInterface;
import com.evlato.gt.fastagModule.fastagModelClasses.BusinessDocsModel;
import com.evlato.gt.fastagModule.fastagModelClasses.FASTagUserProfileModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in view fields that init binds once, and the two lists are refilled on each
 * successful response rather than appended to.
 */
public class FuelcardUserProfile extends AppCompatActivity {
    private EditText etyourFirstName, etyourLastName,etOTP, etEmail, mFirst_name,  mMobileNo,  mEt_address,  mEt_pincode,
            mEt_eKycNo,  mAccountNo,  mAccount_name,  mIfsc_code,et_walletLimit ;
    TextView textViewfirst_name,textViewmobileNo, textViewetEmail,tv_wallet_min_bal_card,textViewLastName,textViewFirstName;
    ImageView tv_registered_issuer_bank,arrow_above_one,arrow_above_two,arrow_above_three,arrow_above_four,arrow_above_five;
    TextView tv_registered_mob_no,tv_registered_debit_model,tv_registered_accountNo,textViewsp_BusinessType,textView_pincode;
    /**
     * Holds the parsed profile. It is cleared at the start of each 200 response and gets one entry
     * only inside the info branch, so it has at most one element afterwards.
     */
    ArrayList<FASTagUserProfileModel> arrBusinessProfile=new ArrayList<>();
    /**
     * Document rows parsed from info.docs. The list is cleared at the start of each response and
     * again just before the docs loop, then attached to the profile through setDocs.
     */
    ArrayList<BusinessDocsModel> arrBusinessDocModel=new ArrayList<>();
    LinearLayout ll_form_two,ll_form_one, ll_layout_form,ll_form_three,rl_form_five,ll_details,ll_wallet_min_bal_card;
    RelativeLayout rl_form_four;
    TextView textView_bankname,textView_busnissArea,textView_address,textView_TagModel;
    TextView mEt_state,mEt_city;
    CardView cv_profile_heading,cv_id_address_heading,cv_fastag_prog_heading,cv_document_heading;
    /**
     * Built in init as a non-cancellable spinner. getUserProfile shows it, and the response,
     * failure and fill paths dismiss it, so it must exist before getUserProfile runs.
     */
    public KProgressHUD progressBar;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes the base context through LocaleHelper.onAttach before the activity attaches it,
        // so resources load from the context that helper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme value 0 picks the non-light layout and any other value picks the light variant.
        // The same value chooses the bar colours below.
        if (GtropyLocationApplication.getThemenew(this)==0)
        {
            setContentView(R.layout.activity_fuelcard_user_profile);
        }else {
            setContentView(R.layout.activity_fuelcard_user_profile_light);
        }
        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            // The light-status-bar flag exists only from API 23, which is why the system UI calls
            // sit behind this version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();

                // Setting the flags to 0 clears any light-status-bar or hide-navigation flag left
                // from before, so the status icons return to their default style over this theme.
                decorView.setSystemUiVisibility(0);

            }
            // Both system bars get the same colour resource in this branch, while the light branch
            // below uses two separate colour resources for the navigation and status bars.
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                // Reads the current flags and ORs in the two new ones, so flags already set on the
                // decor view are kept rather than replaced.
                int uiOptions = decorView.getSystemUiVisibility();
                uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);

            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));
        }

        // init must run before getUserProfile, because it creates progressBar, which
        // getUserProfile shows at once, and it binds the views that the response fills.
        init();
        getUserProfile();
    }

    /**
     * Starts false and becomes true only in a 200 response when Utility's stored profile response
     * is empty. Nothing in this class resets it, so once true it stays true for this activity
     * instance.
     */
    boolean isHitService=false;
    /**
     * Binds every view, hides the five sections and sets each arrow to match. It then attaches
     * click toggles in which a header card and its arrow share the same open/close logic.
     */
    void init() {
        etyourLastName = findViewById(R.id.etyourLastName);
        etyourFirstName = findViewById(R.id.etyourFirstName);
        textViewLastName =findViewById(R.id.textViewLastName);
        textViewFirstName =findViewById(R.id.textViewFirstName);

        mFirst_name = findViewById(R.id.first_name);
        textViewfirst_name = findViewById(R.id.textViewfirst_name);
        mMobileNo = findViewById(R.id.mobileNo);
        textViewmobileNo = findViewById(R.id.textViewmobileNo);
        etEmail = findViewById(R.id.etEmail);
        textViewetEmail = findViewById(R.id.textViewetEmail);
        textView_address = findViewById(R.id.textView_address);
        mEt_address = findViewById(R.id.et_address);
        mEt_state =  findViewById(R.id.sp_state);
        mEt_city =  findViewById(R.id.sp_city);
        mEt_pincode = findViewById(R.id.et_pincode);
        textView_pincode =findViewById(R.id.textView_pincode);
        textViewsp_BusinessType = findViewById(R.id.textViewsp_BusinessType);
        textView_busnissArea = findViewById(R.id.textView_busnissArea);
        mEt_eKycNo = findViewById(R.id.et_eKycNo);
        mAccountNo =  findViewById(R.id.accountNo);
        mAccount_name = findViewById(R.id.account_name);
        mIfsc_code = findViewById(R.id.ifsc_code);
        textView_bankname = findViewById(R.id.textView_bankname);
        tv_registered_issuer_bank = findViewById(R.id.tv_registered_issuer_bank);
        tv_registered_debit_model = findViewById(R.id.tv_registered_debit_model);
        tv_registered_mob_no = findViewById(R.id.tv_registered_mob_no);
        ll_wallet_min_bal_card=findViewById(R.id.ll_wallet_min_bal_card);

        tv_wallet_min_bal_card=findViewById(R.id.tv_wallet_min_bal_card);
        tv_registered_accountNo = findViewById(R.id.tv_registered_accountNo);
        arrow_above_one = findViewById(R.id.arrow_above_one);
        arrow_above_two = findViewById(R.id.arrow_above_two);
        arrow_above_three = findViewById(R.id.arrow_above_three);
        arrow_above_four = findViewById(R.id.arrow_above_four);
        ll_form_one = findViewById(R.id.ll_form_one);
        // Every section starts hidden, so each rotation check further down sees GONE.
        ll_form_one.setVisibility(View.GONE);
        ll_form_two = findViewById(R.id.ll_form_two);
        ll_form_two.setVisibility(View.GONE);
        ll_layout_form = findViewById(R.id.ll_layout_form);
        ll_form_three=findViewById(R.id.ll_form_three);
        ll_form_three.setVisibility(View.GONE);
        rl_form_four=findViewById(R.id.rl_form_four);
        rl_form_four.setVisibility(View.GONE);
        rl_form_five=findViewById(R.id.rl_form_five);
        rl_form_five.setVisibility(View.GONE);
        arrow_above_five=findViewById(R.id.arrow_above_five);
        cv_profile_heading = findViewById(R.id.cv_profile_heading);

        arrow_above_two =findViewById(R.id.arrow_above_two);
        cv_id_address_heading=findViewById(R.id.cv_id_address_heading);
        cv_fastag_prog_heading =findViewById(R.id.cv_fastag_prog_heading);
        cv_document_heading = findViewById(R.id.cv_document_heading);
        ll_details = findViewById(R.id.ll_details);
        ll_details.setVisibility(View.GONE);
        // Rotation convention: 90 degrees means expanded and 270 means collapsed. Because every
        // section was just set GONE, each of these checks lands on 270 at startup.
        if (ll_form_one.getVisibility() == View.VISIBLE) {
            arrow_above_one.setRotation(90f);
        } else if (ll_form_one.getVisibility() == View.GONE) {
            arrow_above_one.setRotation(270f);

        }
        if (ll_form_two.getVisibility() == View.VISIBLE) {
            arrow_above_two.setRotation(90f);
        } else if (ll_form_two.getVisibility() == View.GONE) {
            arrow_above_two.setRotation(270f);

        }
        if (ll_form_three.getVisibility() == View.VISIBLE) {
            arrow_above_three.setRotation(90f);
        } else if (ll_form_three.getVisibility() == View.GONE) {
            arrow_above_three.setRotation(270f);

        }
        if (rl_form_four.getVisibility() == View.VISIBLE) {
            arrow_above_four.setRotation(90f);
        } else if (rl_form_four.getVisibility() == View.GONE) {
            arrow_above_four.setRotation(270f);

        }
        if (rl_form_five.getVisibility() == View.VISIBLE) {
            arrow_above_five.setRotation(90f);
        } else if (rl_form_five.getVisibility() == View.GONE) {
            arrow_above_five.setRotation(270f);

        }
        // Flips section one between VISIBLE and GONE. A view that is INVISIBLE matches neither
        // branch, so the click would then do nothing.
        arrow_above_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ll_form_one.getVisibility() == View.VISIBLE) {
                    ll_form_one.setVisibility(View.GONE);
                    arrow_above_one.setRotation(270f);

                } else if (ll_form_one.getVisibility() == View.GONE) {
                    ll_form_one.setVisibility(View.VISIBLE);
                    arrow_above_one.setRotation(90f);

                }
            }
        });

        // The profile header card runs the same toggle as arrow one, so tapping either flips the
        // same section and the same arrow.
        cv_profile_heading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ll_form_one.getVisibility() == View.VISIBLE) {
                    ll_form_one.setVisibility(View.GONE);
                    arrow_above_one.setRotation(270f);

                } else if (ll_form_one.getVisibility() == View.GONE) {
                    ll_form_one.setVisibility(View.VISIBLE);
                    arrow_above_one.setRotation(90f);

                }
            }
        });
        // Section two opens and closes together with ll_details, which keeps the details block in
        // step with the form.
        arrow_above_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ll_form_two.getVisibility() == View.VISIBLE) {
                    ll_form_two.setVisibility(View.GONE);
                    ll_details.setVisibility(View.GONE);
                    arrow_above_two.setRotation(270f);

                } else if (ll_form_two.getVisibility() == View.GONE) {
                    ll_form_two.setVisibility(View.VISIBLE);
                    ll_details.setVisibility(View.VISIBLE);
                    arrow_above_two.setRotation(90f);

                }
            }
        });
        cv_id_address_heading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ll_form_two.getVisibility() == View.VISIBLE) {
                    ll_form_two.setVisibility(View.GONE);
                    ll_details.setVisibility(View.GONE);
                    arrow_above_two.setRotation(270f);

                } else if (ll_form_two.getVisibility() == View.GONE) {
                    ll_form_two.setVisibility(View.VISIBLE);
                    ll_details.setVisibility(View.VISIBLE);
                    arrow_above_two.setRotation(90f);
                }
            }
        });
        // Section three also drives section four. Opening it shows rl_form_four and turns both
        // arrows to 90, and closing it hides both and turns both arrows to 270.
        arrow_above_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ll_form_three.getVisibility() == View.VISIBLE) {
                    ll_form_three.setVisibility(View.GONE);
                    rl_form_four.setVisibility(View.GONE);
                    arrow_above_three.setRotation(270f);
                    arrow_above_four.setRotation(270f);
                } else if (ll_form_three.getVisibility() == View.GONE) {
                    ll_form_three.setVisibility(View.VISIBLE);
                    rl_form_four.setVisibility(View.VISIBLE);
                    arrow_above_three.setRotation(90f);
                    arrow_above_four.setRotation(90f);

                }
            }
        });
        // rl_form_five toggles on its own, and the document header card below repeats exactly this
        // logic.
        arrow_above_five.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rl_form_five.getVisibility() == View.VISIBLE) {
                    rl_form_five.setVisibility(View.GONE);
                    arrow_above_five.setRotation(270f);

                } else if (rl_form_five.getVisibility() == View.GONE) {
                    rl_form_five.setVisibility(View.VISIBLE);
                    arrow_above_five.setRotation(90f);

                }
            }
        });
        cv_document_heading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rl_form_five.getVisibility() == View.VISIBLE) {
                    rl_form_five.setVisibility(View.GONE);
                    arrow_above_five.setRotation(270f);

                } else if (rl_form_five.getVisibility() == View.GONE) {
                    rl_form_five.setVisibility(View.VISIBLE);
                    arrow_above_five.setRotation(90f);

                }
            }
        });

        cv_fastag_prog_heading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ll_form_three.getVisibility() == View.VISIBLE) {
                    ll_form_three.setVisibility(View.GONE);
                    rl_form_four.setVisibility(View.GONE);
                    arrow_above_three.setRotation(270f);
                    arrow_above_four.setRotation(270f);
                } else if (ll_form_three.getVisibility() == View.GONE) {
                    ll_form_three.setVisibility(View.VISIBLE);
                    rl_form_four.setVisibility(View.VISIBLE);
                    arrow_above_three.setRotation(90f);
                    arrow_above_four.setRotation(90f);

                }
            }
        });
        // Arrow four toggles only rl_form_four, so section four can close while three stays open.
        // Example: open three (both shown), tap arrow four (four hidden), then tap three: three
        // hides, four is set GONE again, and both arrows end at 270.
        arrow_above_four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rl_form_four.getVisibility() == View.VISIBLE) {
                    rl_form_four.setVisibility(View.GONE);
                    arrow_above_four.setRotation(270f);

                } else if (rl_form_four.getVisibility() == View.GONE) {
                    rl_form_four.setVisibility(View.VISIBLE);
                    arrow_above_four.setRotation(90f);

                }
            }
        });

        // The back icon and the fl_go_to_fastag view both leave through onBackPressed.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.fl_go_to_fastag).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Non-cancellable, so the user cannot dismiss the spinner by tapping; only the code paths
        // that call dismiss close it.
        progressBar = KProgressHUD.create(FuelcardUserProfile.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))

                .setCancellable(false);
    }
    /**
     * Sends one asynchronous request and parses the reply in the callback. Retrofit delivers
     * callbacks on the Android main thread, which lets onResponse and getDataFromServer update
     * views directly.
     */
    void getUserProfile() {
        progressBar.show();
        // The request key joins provider id, company id and user name with the literal |;|
        // delimiter. For example, provider P, company C and user U give P|;|C|;|U.
        String str_acc_no = GtropyLocationApplication.getWebProviderId(FuelcardUserProfile.this) +
                "|;|" + GtropyLocationApplication.getWebCompanyId(FuelcardUserProfile.this) + "|;|" + GtropyLocationApplication.getUserName(FuelcardUserProfile.this);
        APInterface apInterface = APIClient7.getClient().create(APInterface.class);
        // The second argument is passed as an empty string, and the third sets the form-urlencoded
        // content type.
        Call<JsonObject> call = apInterface.getFuelCardUserProfilecall(str_acc_no, "", "application/x-www-form-urlencoded");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Dismissed first for every response code, so a non-200 reply just closes the
                // spinner and leaves the views unfilled.
                progressBar.dismiss();
                if (response.code() == 200) {
                    // Decides whether this reply's business fields are written back to Utility:
                    // only when no stored profile response exists yet.
                    if (Utility.getFastagProfileRes(FuelcardUserProfile.this).isEmpty()) {
                        isHitService = true;
                    }
                    // Any parse, cast or type error jumps to the catch, which only prints the
                    // trace. Views set before the error keep their text, and later ones stay
                    // empty.
                    try {
                        JsonObject object = response.body();
                        Log.e("jsonOblecjt", "" + object);
                        // Both lists are emptied before parsing, so this reply replaces any
                        // earlier results.
                        arrBusinessProfile.clear();
                        arrBusinessDocModel.clear();
                        FASTagUserProfileModel fastagUserProfile = new FASTagUserProfileModel();
                        // Each top-level value defaults to an empty string when its key is absent
                        // from the reply.
                        String AccountNo = "";
                        if (object.has("accountNo"))
                            AccountNo = object.get("accountNo").getAsString();
                        String entityId = "";
                        if (object.has("entityId"))
                            entityId = object.get("entityId").getAsString();
                        String bankingProgram = "";
                        if (object.has("Bank"))
                            bankingProgram = object.get("Bank").getAsString();
                        String status = "";
                        if (object.has("status"))
                            status = object.get("status").getAsString();
                        // merchant_info and info arrive as JSON text inside string fields, so each
                        // is parsed again with JSONTokener and cast to JSONObject.
                        if (object.has("merchant_info") && !object.get("merchant_info").getAsString().equalsIgnoreCase("")) {
                            String merchant_info = "";
                            if (object.has("merchant_info"))
                                merchant_info = object.get("merchant_info").getAsString();
                            JSONObject jsonObjInfo = (JSONObject) new JSONTokener(merchant_info.toString()).nextValue();
                            // The nested object is itself stored as a string inside merchant_info,
                            // which is why it needs a second tokenizer pass.
                            JSONObject jsonObjHpcl = (JSONObject) new JSONTokener(jsonObjInfo.getString("hPCL")).nextValue();
                            // Stored before getDataFromServer runs, because that method reads the
                            // customer id and control card number back from Utility rather than
                            // from the model. Without merchant_info, the screen shows whatever
                            // Utility held before.
                            Utility.setCustomerId(jsonObjHpcl.getString("customerId"), FuelcardUserProfile.this);
                            // controlCardNumber is optional; when it is absent, the previously
                            // stored number stays in Utility.
                            if (jsonObjHpcl.has("controlCardNumber")) {
                                Utility.setControlCardNumber(jsonObjHpcl.getString("controlCardNumber"), FuelcardUserProfile.this);
                            }

                        }
                        // The profile model, the view fill and the list entry all depend on info.
                        // A reply without it leaves the screen empty apart from the merchant
                        // values stored above.
                        if (object.has("info")) {

                            String info = object.get("info").getAsString();
                            JSONObject jsonObjInfo = (JSONObject) new JSONTokener(info.toString()).nextValue();
                            String address = "";
                            String limit = "";
                            // Each key is checked with has before getString, because getString
                            // throws on a missing key. An absent key leaves the empty default in
                            // place.
                            if (jsonObjInfo.has("address"))
                                address = jsonObjInfo.getString("address");
                            if (jsonObjInfo.has("limit"))
                                limit = jsonObjInfo.getString("limit");

                            String firstName = "";
                            if (jsonObjInfo.has("firstName"))
                                firstName = jsonObjInfo.getString("firstName");
                            String lastName = "";
                            if (jsonObjInfo.has("lastName"))
                                lastName = jsonObjInfo.getString("lastName");
                            String bankAcHolderName = "";
                            if (jsonObjInfo.has("bankAcHolderName"))
                                bankAcHolderName = jsonObjInfo.getString("bankAcHolderName");
                            String bankAcNo = "";

                            if (jsonObjInfo.has("bankAcNo"))
                                bankAcNo = jsonObjInfo.getString("bankAcNo");

                            String bankIFSC = "";
                            if (jsonObjInfo.has("bankIFSC"))
                                bankIFSC = jsonObjInfo.getString("bankIFSC");
                            String bankName = "";
                            if (jsonObjInfo.has("bankName"))
                                bankName = jsonObjInfo.getString("bankName");
                            String businessArea = "";
                            if (jsonObjInfo.has("businessArea"))
                                businessArea = jsonObjInfo.getString("businessArea");
                            String businessName = "";
                            if (jsonObjInfo.has("businessName"))
                                businessName = jsonObjInfo.getString("businessName");
                            String businessType = "";
                            if (jsonObjInfo.has("businessType"))
                                businessType = jsonObjInfo.getString("businessType");
                            String city = "";
                            if (jsonObjInfo.has("city"))
                                city = jsonObjInfo.getString("city");
                            String eKycNo = "";
                            if (jsonObjInfo.has("eKycNo"))
                                eKycNo = jsonObjInfo.getString("eKycNo");
                            String email = "";
                            if (jsonObjInfo.has("email"))
                                email = jsonObjInfo.getString("email");
                            String mobileNumber = "";
                            if (jsonObjInfo.has("mobileNumber"))
                                mobileNumber = jsonObjInfo.getString("mobileNumber");
                            String pan = "";
                            if (jsonObjInfo.has("pan"))
                                pan = jsonObjInfo.getString("pan");
                            String pincode = "";
                            if (jsonObjInfo.has("pincode"))
                                pincode = jsonObjInfo.getString("pincode");
                            String state = "";
                            if (jsonObjInfo.has("state"))
                                state = jsonObjInfo.getString("state");
                            // A missing docs key leaves jsonArray null; the loop guard then skips
                            // the loop and the document list stays empty.
                            JSONArray jsonArray = null;
                            arrBusinessDocModel.clear();
                            if (jsonObjInfo.has("docs"))
                                jsonArray = jsonObjInfo.getJSONArray("docs");
                            // Each docs entry becomes one BusinessDocsModel. Its optional fields
                            // default to empty strings, so an entry with few keys still produces a
                            // row.
                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                BusinessDocsModel fastagDocsModel = new BusinessDocsModel();
                                JSONObject object1 = jsonArray.getJSONObject(i);
                                String docExpiryDt = "";
                                if (object1.has("docExpiryDt"))
                                    docExpiryDt = object1.getString("docExpiryDt");
                                String docNumber = "";
                                if (object1.has("docNumber"))
                                    docNumber = object1.getString("docNumber");
                                String docPath = "";
                                if (object1.has("docPath"))
                                    docPath = object1.getString("docPath");
                                // docStatus defaults to 1, not 0, when the key is absent.
                                int docStatus = 1;
                                if (object1.has("docStatus"))
                                    docStatus = object1.getInt("docStatus");
                                String docType = "";
                                if (object1.has("docType"))
                                    docType = object1.getString("docType");
                                String remarks = "";
                                if (object1.has("remarks"))
                                    remarks = object1.getString("remarks");
                                String dateOfBirth = "";
                                if (object1.has("dateOfBirth"))
                                    dateOfBirth = object1.getString("dateOfBirth");
                                fastagDocsModel.setDocStatus(docStatus);
                                fastagDocsModel.setRemarks(remarks);
                                fastagDocsModel.setDocType(docType);
                                fastagDocsModel.setDocPath(docPath);
                                fastagDocsModel.setDocNumber(docNumber);
                                fastagDocsModel.setDocExpiryDt(docExpiryDt);
                                fastagDocsModel.setDateOfBirth(dateOfBirth);
                                arrBusinessDocModel.add(fastagDocsModel);


                            }

                            fastagUserProfile.setEntityID(entityId);
                            fastagUserProfile.setFirstName(firstName);
                            fastagUserProfile.setLastName(lastName);
                            fastagUserProfile.setBusinessName(businessName);
                            fastagUserProfile.setBusinessType(businessType);
                            fastagUserProfile.setBusinessArea(businessArea);
                            fastagUserProfile.setMobileNumber(mobileNumber);
                            fastagUserProfile.setEmail(email);
                            fastagUserProfile.setPan(pan);
                            fastagUserProfile.seteKycNo(eKycNo);
                            fastagUserProfile.setBankAcHolderName(bankAcHolderName);
                            fastagUserProfile.setBankAcNo(bankAcNo);
                            fastagUserProfile.setBankIFSC(bankIFSC);
                            fastagUserProfile.setBankName(bankName);
                            fastagUserProfile.setAddress(address);
                            fastagUserProfile.setState(state);
                            fastagUserProfile.setCity(city);
                            fastagUserProfile.setPincode(pincode);
                            fastagUserProfile.setLimit(limit);
                            fastagUserProfile.setStatus(status);
                            fastagUserProfile.setAccountNumber(AccountNo);
                            // The parsed business fields go to Utility only when isHitService is
                            // true. Otherwise the stored values are left untouched and only the
                            // screen is updated.
                            if (isHitService) {
                                Utility.setbankingProgram(FuelcardUserProfile.this, bankingProgram);
                                Utility.setBusinessAdress(FuelcardUserProfile.this, address);
                                Utility.setBusinessState(FuelcardUserProfile.this, state);
                                Utility.setBusinessCity(FuelcardUserProfile.this, city);
                                Utility.setBusinessPincode(FuelcardUserProfile.this, pincode);
                                Utility.setBusinessFname(FuelcardUserProfile.this, firstName);
                                Utility.setBusinessLname(FuelcardUserProfile.this, lastName);
                                Utility.setBusinessMob(FuelcardUserProfile.this, mobileNumber);
                                Utility.setBusinessEmail(FuelcardUserProfile.this, email);
                                Utility.setBusinessEntityID(FuelcardUserProfile.this, entityId);
                                Utility.setBusinessWalletLimit(FuelcardUserProfile.this, limit);
                                Utility.setBusinessAccountNumber(FuelcardUserProfile.this, AccountNo);
                            }
                            // Attached after the loop, so the model carries every parsed document
                            // entry.
                            fastagUserProfile.setDocs(arrBusinessDocModel);
                            // Fills the views before the model is added to arrBusinessProfile, so
                            // an exception that escapes getDataFromServer skips the add.
                            getDataFromServer(fastagUserProfile);
                            arrBusinessProfile.add(fastagUserProfile);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

            // Network or conversion failure: logs the message and closes the spinner, leaving
            // every section empty.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i("TAG", "" + t.getMessage());
                progressBar.dismiss();
            }
        });

    }
    /**
     * Copies the model's fields into the paired edit fields and text views. The customer id and
     * control card number come from Utility storage rather than from the model.
     */
    public void getDataFromServer(FASTagUserProfileModel object) {


        // Only the name fields sit in this try. An exception here is printed, and the remaining
        // fields are still filled.
        try {
            etyourFirstName.setText(object.getFirstName());
            textViewFirstName.setText(object.getFirstName());
            etyourLastName.setText(object.getLastName());
            textViewLastName.setText(object.getLastName());

        }catch (Exception e){e.printStackTrace();}
        tv_registered_mob_no.setText(object.getMobileNumber());
        // A case-insensitive match on one bank-name literal picks the first logo. Every other
        // value, including an empty name, gets the second drawable.
        if (object.getBankName().equalsIgnoreCase("ICICI BANK")) {
            tv_registered_issuer_bank.setImageResource(R.drawable.icici);
        } else {
            tv_registered_issuer_bank.setImageResource(R.drawable.yesbank);

        }
        tv_registered_debit_model.setText(Utility.getCustomerId(FuelcardUserProfile.this));
        // Shows a fixed literal prefix followed directly by the stored control card number, with
        // no separator between them.
        tv_registered_accountNo.setText("HPCL"+ Utility.getControlCardNumber(FuelcardUserProfile.this));
        mFirst_name.setText(object.getBusinessName());
        textViewfirst_name.setText(object.getBusinessName());
        mMobileNo.setText(object.getMobileNumber());
        textViewmobileNo.setText(object.getMobileNumber());
        etEmail.setText(object.getEmail());
        textViewetEmail.setText(object.getEmail());
        textView_address.setText(object.getAddress());
        mEt_address.setText(object.getAddress());
        mEt_state.setText(object.getState());
        mEt_city.setText(object.getCity());
        mEt_pincode.setText(object.getPincode());
        textView_pincode.setText(object.getPincode());

        textViewsp_BusinessType.setText(object.getBusinessType());

        // Prefixes the limit with a currency-sign escape and two spaces, so a limit of 5000 shows
        // as the sign, two spaces, then 5000. An absent limit leaves just the sign and the spaces.
        tv_wallet_min_bal_card.setText("\u20B9"+"  " + object.getLimit());
        mEt_eKycNo.setText(object.geteKycNo());
        mAccountNo.setText(object.getBankAcNo());
        mAccount_name.setText(object.getBankAcHolderName());
        mIfsc_code.setText(object.getBankIFSC());
        textView_bankname.setText(object.getBankName());

        // onResponse has already dismissed the spinner before calling here, so the isShowing check
        // stops it from being dismissed a second time.
        if(progressBar.isShowing())
            progressBar.dismiss();

    }
}
