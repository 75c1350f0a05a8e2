package com.evlato.gt.fastagModule.fastagUserProfile;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.MultiselectionSpinnerOk;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.fastagModule.fastagModelClasses.BusinessDocsModel;
import com.evlato.gt.fastagModule.fastagModelClasses.FASTagUserProfileModel;
import com.evlato.gt.fastagModule.fastagModelClasses.SpinnerListModel;
import java.util.ArrayList;
import java.util.List;

public class FASTagUserProfileActivity extends AppCompatActivity {

    RelativeLayout Rl_doc;
    private ImageView add_img;
    ImageView arrow_above_five, arrow_above_four, arrow_above_one, arrow_above_three, arrow_above_two;
    Button btn_ok_, btn_otp, btn_proceed, btn_proceed2, btn_proceed3, btn_save_one, btn_save_two;
    ImageButton btn_sp_BusinessType;
    private Button btn_update;
    CardView cv_document_heading, cv_fastag_prog_heading, cv_id_address_heading, cv_profile_detail, cv_profile_heading, cv_profile_info;
    private DocListAdapter docListAdapter;
    SpinnerAdapter docTypeAdaper;
    private EditText etEmail, etOTP, etVendor, et_walletLimit, etyourFirstName, etyourLastName;
    FrameLayout frameLayoutGotoFastag;
    TextView gotoFastagText;
    private ImageView iv_back;
    ImageView iv_kycStatus;
    LinearLayout ll_SubBusinessType, ll_details, ll_fastatg_status, ll_form_one, ll_form_three, ll_form_two, ll_kyc_status_card, ll_layout_form, ll_limit, ll_wallet_min_bal_card;
    private EditText mAccountNo, mAccount_name;
    private Spinner mBankname;
    private Button mBtn_save, mBtn_submit;
    private EditText mEt_address;
    TextView mEt_city;
    private EditText mEt_eKycNo, mEt_pincode;
    TextView mEt_state;
    private EditText mFirst_name, mIfsc_code, mMobileNo;
    private Spinner mSp_DocType;
    private MultiselectionSpinnerOk mSp_busnissArea;
    public KProgressHUD progressBar;
    private RecyclerView recyclerView;
    LinearLayout rl_form_five;
    RelativeLayout rl_form_four, rl_otp;
    private MultiselectionSpinnerOk spAddressDocType;
    private Spinner spTagModel, sp_gender, sp_title;
    Spinner spinner_city, spinner_state;
    String str_etEmail, str_mEt_address, str_mMobileNo, str_mSp_state;
    TextView textViewFirstName, textViewLastName, textView_TagModel, textView_address, textView_bankname, textView_busnissArea, textView_pincode;
    private EditText textViewdob;
    TextView textViewetEmail, textViewetVendor, textViewfirst_name, textViewmobileNo, textViewsp_BusinessType, textViewsp_SubBusinessType, textViewsp_gender, textViewsp_title;
    TextView tv_kyc_status_card, tv_profile_status, tv_registered_accountNo, tv_registered_debit_model;
    ImageView tv_registered_issuer_bank;
    TextView tv_registered_mob_no, tv_status_kyc, tv_title, tv_title_card, tv_wallet_min_bal_card, txt_doc_title;
    Button video_kyc;
    TextView yourfastag;
    private final List<SpinnerListModel> docTypes = new ArrayList<>();
    ArrayList<BusinessDocsModel> businessDocsArray = new ArrayList<>();
    ArrayList<BusinessDocsModel> arrBusinessDocUpdate = new ArrayList<>();
    String str_BusinessType = "", str_BusinessArea= "";
    String str_Firstname = "", str_Lastname = "", str_Business_name = "", str_mSp_city = "", str_mEt_pincode = "", str_mEt_eKycNo = "", str_mAccountNo = "", str_mAccount_name = "", str_mIfsc_code = "", str_mBankname= "";
    String str_Title= "", str_Gender= "", str_dob= "", str_docRemarks= "", str_docType= "";
    private String Bucket = "", str_mPanNumber = "";
    private ArrayList<BusinessDocsModel> docListArray = new ArrayList<>();

    /**
     * docTypes is final, so it is cleared and refilled in place rather than replaced.
     * docTypeAdaper must be assigned before this is called, or the final notify throws
     * NullPointerException. Both arguments must be non-null because equals is called on them.
     */
    private void createDocTypelist( String bussinessType, String subBussinessType){
        docTypes.clear();
        if(bussinessType.equals("Proprietorship")){

            // Every branch starts with this placeholder, which has an empty code. The add_img
            // click handler will not open the upload screen while str_docType is empty.
            docTypes.add(new SpinnerListModel("Select Doc Type",false,"",""));
            docTypes.add(new SpinnerListModel("Pan Card",false,"PAN","Identity Proof"));
            docTypes.add(new SpinnerListModel("Aadhar Card",false,"Aadhar","Address Proof"));
            // Only Proprietorship with "Full KYC" gets the DBA choice. Every other Proprietorship
            // sub-type gets the placeholder plus two documents.
            if(subBussinessType.equals("Full KYC")){
                docTypes.add(new SpinnerListModel("DBA (Doing Business As)",false,"DBA","Address Proof"));
            }
        }
        else if(bussinessType.equals("Partnership")) {
            docTypes.add(new SpinnerListModel("Select Doc Type", false, "", ""));
            docTypes.add(new SpinnerListModel("Pan of entity", false, "PAN", "Identity Proof"));
            docTypes.add(new SpinnerListModel("Partnership Agreement", false, "Partnership-Certificate", "Others"));
            docTypes.add(new SpinnerListModel("Proof of Address (GST)", false, "GST", "Address Proof"));
            // A registered partnership gets one extra certificate. It goes in before the
            // declaration forms, so the later entries keep their relative order.
            if (subBussinessType.equals("Registered")) {
                docTypes.add(new SpinnerListModel("Registration Certificate", false, "Partnership--Registration", "Others"));
            }
            docTypes.add(new SpinnerListModel("Declaration forms for authorized signatory", false, "Declaration-Forms", "Others"));
            // This code is built from the type, so "Partnership" gives "Partnership-KYC".
            docTypes.add(new SpinnerListModel("KYC documents of Partners", false, bussinessType  + "-KYC", "Others"));
        }
        else{
            docTypes.add(new SpinnerListModel("Select Doc Type",false,"",""));
            docTypes.add(new SpinnerListModel("Pan of entity",false,"PAN","Identity Proof"));
            docTypes.add(new SpinnerListModel("Memorandum of Association(MOA)",false,bussinessType + "-MoaCertificate","Others"));
            docTypes.add(new SpinnerListModel("Articles of Association (AOA)",false,bussinessType + "-AoaCertificate","Others"));
            docTypes.add(new SpinnerListModel("Certificate of Incorporation",false,bussinessType + "-Certificate","Others"));
            docTypes.add(new SpinnerListModel("Proof of Address (GST)",false,"GST","Address Proof"));
            docTypes.add(new SpinnerListModel("Declaration forms for authorized signatory",false,bussinessType + "Declaration-Forms","Others"));
            docTypes.add(new SpinnerListModel("KYC of beneficial owners",false,bussinessType  + "-KYC","Others"));
        }
        docTypeAdaper.notifyDataSetChanged();
    }

    /**
     * Looks up every view and sets the starting state, with all form sections, the details card
     * and the extra buttons hidden. It must run after the layout is set, because findViewById
     * returns null for views that are not in it.
     */
    private void bindViews() {

        yourfastag= (TextView) findViewById(R.id.tv_title_card12);
        frameLayoutGotoFastag = findViewById(R.id.fl_go_to_fastag);
        iv_kycStatus = findViewById(R.id.iv_kycStatus);
        cv_profile_info = findViewById(R.id.cv_profile_info);
        tv_title_card = findViewById(R.id.tv_title_card);
        cv_profile_detail = findViewById(R.id.cv_profile_detail);
        cv_profile_detail.setVisibility(View.GONE);
        tv_registered_issuer_bank = findViewById(R.id.tv_registered_issuer_bank);
        tv_registered_debit_model = findViewById(R.id.tv_registered_debit_model);
        tv_registered_mob_no = findViewById(R.id.tv_registered_mob_no);
        ll_wallet_min_bal_card = findViewById(R.id.ll_wallet_min_bal_card);
        tv_wallet_min_bal_card = findViewById(R.id.tv_wallet_min_bal_card);
        tv_registered_accountNo = findViewById(R.id.tv_registered_accountNo);
        ll_kyc_status_card = findViewById(R.id.ll_kyc_status_card);
        tv_kyc_status_card = findViewById(R.id.tv_kyc_status_card);
        btn_ok_ = findViewById(R.id.btn_ok_);
        gotoFastagText = findViewById(R.id.go_fastag_text);

        arrow_above_one = findViewById(R.id.arrow_above_one);
        cv_profile_heading = findViewById(R.id.cv_profile_heading);
        arrow_above_two = findViewById(R.id.arrow_above_two);
        cv_id_address_heading = findViewById(R.id.cv_id_address_heading);
        cv_fastag_prog_heading = findViewById(R.id.cv_fastag_prog_heading);
        arrow_above_three = findViewById(R.id.arrow_above_three);
        arrow_above_four = findViewById(R.id.arrow_above_four);
        ll_form_one = findViewById(R.id.ll_form_one);
        ll_form_one.setVisibility(View.GONE);
        ll_form_two = findViewById(R.id.ll_form_two);
        ll_form_two.setVisibility(View.GONE);
        ll_layout_form = findViewById(R.id.ll_layout_form);
        ll_form_three = findViewById(R.id.ll_form_three);
        ll_form_three.setVisibility(View.GONE);
        rl_form_four = findViewById(R.id.rl_form_four);
        rl_form_four.setVisibility(View.GONE);
        cv_document_heading = findViewById(R.id.cv_document_heading);
        rl_form_five = findViewById(R.id.rl_form_five);
        rl_form_five.setVisibility(View.GONE);
        arrow_above_five = findViewById(R.id.arrow_above_five);
        video_kyc = findViewById(R.id.video_kyc);
        video_kyc.setVisibility(View.GONE);
        txt_doc_title = findViewById(R.id.txt_doc_title);
        txt_doc_title.setVisibility(View.GONE);
        textViewsp_SubBusinessType = findViewById(R.id.textViewsp_SubBusinessType);
        Rl_doc = findViewById(R.id.Rl_doc);

        ll_limit = findViewById(R.id.ll_limit);
        ll_limit.setVisibility(View.GONE);
        et_walletLimit = findViewById(R.id.et_walletLimit);
        rl_otp = findViewById(R.id.rl_otp);
        etOTP =findViewById(R.id.etOTP);

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_profile_status = findViewById(R.id.tv_profile_status);
        tv_status_kyc = findViewById(R.id.tv_status_kyc);
        ll_fastatg_status = findViewById(R.id.ll_fasta_status);
        tv_title.setText(getString(R.string.text_register_user));
        tv_profile_status.setVisibility(View.GONE);
        progressBar = KProgressHUD.create(FASTagUserProfileActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait");

        spTagModel = (Spinner) findViewById(R.id.spTagModel);

        textView_TagModel = findViewById(R.id.textView_TagModel);
        add_img = findViewById(R.id.add_img);

        etyourLastName = findViewById(R.id.etyourLastName);
        etyourFirstName = findViewById(R.id.etyourFirstName);
        textViewLastName = findViewById(R.id.textViewLastName);

        textViewFirstName = findViewById(R.id.textViewFirstName);


        mFirst_name = findViewById(R.id.first_name);
        textViewfirst_name = findViewById(R.id.textViewfirst_name);
        mMobileNo = findViewById(R.id.mobileNo);
        textViewmobileNo = findViewById(R.id.textViewmobileNo);
        etEmail = findViewById(R.id.etEmail);
        textViewetEmail = findViewById(R.id.textViewetEmail);
        etVendor = findViewById(R.id.etVendor);
        textViewetVendor = findViewById(R.id.textViewetvendor);

        textView_address = findViewById(R.id.textView_address);
        mEt_address = findViewById(R.id.et_address);
        mEt_state = findViewById(R.id.sp_state);
        mEt_city = findViewById(R.id.sp_city);
        mEt_pincode = findViewById(R.id.et_pincode);
        textView_pincode = findViewById(R.id.textView_pincode);
        textViewsp_BusinessType = findViewById(R.id.textViewsp_BusinessType);

        ll_SubBusinessType = findViewById(R.id.ll_SubBusinessType);
        btn_sp_BusinessType = findViewById(R.id.btn_sp_BusinessType);
        mSp_DocType = (Spinner) findViewById(R.id.spDocType);
        mSp_busnissArea = findViewById(R.id.sp_busnissArea);
        textView_busnissArea =  findViewById(R.id.textView_busnissArea);
        spAddressDocType = findViewById(R.id.spAddressDocType);
        textViewsp_gender = findViewById(R.id.textViewsp_gender);

        textViewsp_title = findViewById(R.id.textViewsp_title);

        textViewdob = findViewById(R.id.textViewdob);

        sp_title= findViewById(R.id.sp_title);

        sp_gender = findViewById(R.id.sp_gender);

        mEt_eKycNo = findViewById(R.id.et_eKycNo);


        mAccountNo = findViewById(R.id.accountNo);

        mAccount_name = findViewById(R.id.account_name);

        mIfsc_code = findViewById(R.id.ifsc_code);


        mBankname = findViewById(R.id.bankname);

        textView_bankname =  findViewById(R.id.textView_bankname);


        mBtn_save = findViewById(R.id.btn_save);
        btn_update = findViewById(R.id.btn_update);
        btn_update.setVisibility(View.GONE);
        mBtn_submit = findViewById(R.id.btn_submit);
        btn_otp = findViewById(R.id.btn_otp);
        btn_proceed = findViewById(R.id.btn_proceed);
        btn_save_one = findViewById(R.id.btn_save_one);



        ll_details =  findViewById(R.id.ll_details);
        ll_details.setVisibility(View.GONE);
        btn_otp.setVisibility(View.GONE);
        btn_proceed2 = findViewById(R.id.btn_proceed2);
        btn_proceed3 = findViewById(R.id.btn_proceed3);
        btn_save_two = findViewById(R.id.btn_save_two);
        btn_proceed2.setVisibility(View.GONE);
        btn_proceed3.setVisibility(View.GONE);
        mBtn_save.setVisibility(View.GONE);
        mBtn_submit.setVisibility(View.GONE);

       spinner_state =  findViewById(R.id.spinner_state);
       spinner_city =  findViewById(R.id.spinner_city);


        // State and city are picked from spinners, so the matching TextViews stay hidden.
        // clearFields still resets those TextViews.
        spinner_state.setVisibility(View.VISIBLE);
        spinner_city.setVisibility(View.VISIBLE);
        mEt_city.setVisibility(View.GONE);
        mEt_state.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.doc_recylerview);
        // Upload path prefix made from the provider and company ids: provider 5 and company 12
        // give "axdevreldoc/5/12".
        Bucket = "axdevreldoc/"+GtropyLocationApplication.getWebProviderId(this) + "/"+GtropyLocationApplication.getWebCompanyId(this);
        docListAdapter = new DocListAdapter(FASTagUserProfileActivity.this,docListArray);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(FASTagUserProfileActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setAdapter(docListAdapter);
        etyourFirstName.addTextChangedListener(watcher);
        etyourLastName.addTextChangedListener(watcher);
        mFirst_name.addTextChangedListener(watcher);
        mMobileNo.addTextChangedListener(watcher);
        etEmail.addTextChangedListener(watcher);
        mEt_address.addTextChangedListener(watcher);
        mEt_pincode.addTextChangedListener(watcher);

        // Opens the upload screen only when a document type has been chosen, passing its type and
        // remark. Request code 1001 is the value a result handler must check for.
        add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // str_docType starts as "", so until it is set this always shows the "select a
                // document" alert. A null value would throw here.
                if(!str_docType.equalsIgnoreCase("")){
                    Intent intent = new Intent(FASTagUserProfileActivity.this, UploadUserProfileImagesActivity.class);
                    intent.putExtra("docType", str_docType);
                    intent.putExtra("DocRemark", str_docRemarks);
                    startActivityForResult(intent, 1001);
                }else{
                    CustomAlertDialog dialog = new CustomAlertDialog(FASTagUserProfileActivity.this);
                    dialog.show();
                    dialog.setText(getString(R.string.text_please_select_document));
                }
            }
        });

        // The vendor row shows only for this provider id. INVISIBLE rather than GONE keeps its
        // space in the layout for every other provider.
        if(GtropyLocationApplication.getWebProviderId(this) == 2387){
            findViewById(R.id.vendor_relative).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.vendor_relative).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the request body. A HITstatus of "U" (any case) sends arrBusinessDocUpdate as the
     * docs, and "C" sends businessDocsArray. Any other value leaves docs unset. A null HITstatus
     * throws NullPointerException.
     */
    private String makeDataToJSON(String HITstatus) {

        FASTagUserProfileModel regProfileContainer = new FASTagUserProfileModel();

        regProfileContainer.setFirstName(str_Firstname);
        // Title, gender and date of birth are sent only when the bank name matches this value,
        // ignoring case. For any other bank they stay at the model's defaults.
        if(str_mBankname.equalsIgnoreCase("LIVQUIK")){
            regProfileContainer.setTitle(str_Title);
            regProfileContainer.setGender(str_Gender);
            regProfileContainer.setDateOfBirth(str_dob);
        }

        regProfileContainer.setLastName(str_Lastname);
        regProfileContainer.setBusinessName(str_Business_name);
        regProfileContainer.setBusinessType(str_BusinessType);
        regProfileContainer.setMobileNumber(str_mMobileNo);
        regProfileContainer.setEmail(str_etEmail);
        // str_mEt_address has no initial value, so it must be set before this runs or replaceAll
        // throws NullPointerException. Line breaks are dropped without a space being put in their
        // place: "A\r\nB" becomes "AB".
        regProfileContainer.setAddress((str_mEt_address).replaceAll("\n", "").replaceAll("\r", ""));
        regProfileContainer.setCity(str_mSp_city);
        regProfileContainer.setState(str_mSp_state);
        regProfileContainer.setPincode(str_mEt_pincode);
        regProfileContainer.setPan(str_mPanNumber);
        regProfileContainer.setBusinessArea(str_BusinessArea);
        regProfileContainer.seteKycNo(str_mEt_eKycNo);
        regProfileContainer.setBankAcNo(str_mAccountNo);
        regProfileContainer.setBankAcHolderName(str_mAccount_name);
        regProfileContainer.setBankIFSC(str_mIfsc_code);
        regProfileContainer.setBankName(str_mBankname);

        if(HITstatus.equalsIgnoreCase("U")){
            regProfileContainer.setDocs(arrBusinessDocUpdate);
        }else if(HITstatus.equalsIgnoreCase("C")){
            regProfileContainer.setDocs(businessDocsArray);
        }

        // A plain GsonBuilder does not serialize nulls, so any field left unset is missing from
        // the JSON rather than sent as null.
        Gson gson = new GsonBuilder().create();
        String jsonContainer = gson.toJson(regProfileContainer);
        return jsonContainer;
    }

    /**
     * Empties both document lists and resets the input fields, and puts the business type label
     * back to its prompt text. The str_ values captured earlier and docListArray are left
     * unchanged.
     */
    public void clearFields(){
        businessDocsArray.clear();
        arrBusinessDocUpdate.clear();
        etOTP.setText("");
        etyourFirstName.setText("");
        etyourLastName.setText("");
        mFirst_name.setText("");
        mFirst_name.setText("");
        mMobileNo.setText("");
        etEmail.setText("");
        mEt_address.setText("");
        mEt_state.setText("");
        mEt_city.setText("");
        mEt_pincode.setText("");
        textViewsp_BusinessType.setText("Select Business Type");
        mEt_eKycNo.setText("");
        mAccountNo.setText("");
        mAccount_name.setText("");
        mIfsc_code.setText("");
    }

}
