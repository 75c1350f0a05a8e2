package com.evlato.gt.fastagModule.fastagUserProfile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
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
import androidx.recyclerview.widget.RecyclerView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.MultiselectionSpinnerOk;
import com.evlato.gt.Utilities.Validate;
import com.evlato.gt.fastagModule.fastagModelClasses.BusinessDocsModel;
import com.evlato.gt.fastagModule.fastagModelClasses.FASTagUserProfileModel;
import com.evlato.gt.fastagModule.fastagModelClasses.SpinnerListModel;
import com.evlato.gt.fastagModule.fastagModelClasses.StateDistrictModel;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class FASTagUserProfileActivity extends AppCompatActivity {

    private static final int REQUEST_DOC_IMAGE = 1001;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    private static int RESULT_LOAD_IMAGE = 1;
    private static final int RESULT_LOAD_PDF = 42;
    TextView textView_address, tv_registered_mob_no, textView_bankname, tv_registered_accountNo, yourfastag, tv_wallet_min_bal_card, tv_kyc_status_card;
    CardView cv_profile_heading, cv_id_address_heading, cv_profile_info, cv_document_heading, cv_profile_detail, cv_fastag_prog_heading;
    LinearLayout ll_layout_form, ll_form_one, ll_fastatg_status, ll_kyc_status_card, ll_wallet_min_bal_card, ll_form_two, ll_form_three;
    CharSequence[] itemsFiles;
    private TextView emptyOtp;
    private ImageView iv_back;
    private ImageView add_img;
    Button btn_proceed, btn_save_one, btn_save_two, btn_proceed2, btn_proceed3, video_kyc, btn_otp;
    RelativeLayout Rl_doc, rl_form_four, rl_otp;
    ImageView arrow_above_one, arrow_above_two, arrow_above_three, arrow_above_four, arrow_above_five, iv_kycStatus, tv_registered_issuer_bank;
    private RecyclerView recyclerView;
    RecyclerView.Adapter recyclerViewadapter;
    TextView gotoFastagText, tv_title_card, tv_status_kyc, tv_title, textView_TagModel, tv_profile_status, tv_registered_debit_model, txt_doc_title;
    LinearLayout ll_limit, rl_form_five, ll_details, ll_SubBusinessType;
    AlertDialog alertDialog;
    ImageButton btn_sp_BusinessType;
    FrameLayout frameLayoutGotoFastag;
    private EditText textViewdob, etVendor, etyourFirstName, etyourLastName, etEmail, mFirst_name, mMobileNo, mEt_address, mEt_pincode, mEt_eKycNo, mAccountNo, mAccount_name, mIfsc_code, et_walletLimit, otp_dialog, etOTP;
    TextView textViewFirstName, textViewfirst_name, textViewsp_gender, textViewetVendor, textViewsp_BusinessType, textViewsp_title, textViewetEmail, textViewLastName, textViewsp_SubBusinessType, textViewmobileNo;
    TextView textView_pincode, textView_busnissArea;
    private Spinner mBankname;
    Button btn_ok_;
    private Button btn_update, mBtn_save, verify, mBtn_submit;
    private TextView resend;
    private Spinner sp_title, sp_gender, spTagModel;
    private MultiselectionSpinnerOk mSp_busnissArea, spAddressDocType;

    Spinner spinner_state, spinner_city;
    private Spinner mSp_DocType;
    SpinnerAdapter docTypeAdaper;
    ArrayAdapter<String> adapter_state, adapter_city;
    ArrayAdapter typeBusinessAdaper, subTypeBusinessAdaper, tagModelTypeAdaper, typeBankAdaper, titleAdaper, genderAdaper;

    private DocListAdapter docListAdapter;
    private final List<String> subTypeBusiness = new ArrayList<>();
    private final List<String> typeGender = new ArrayList<>();
    private final List<String> typeTitle = new ArrayList<>();
    private final List<SpinnerListModel> docTypes = new ArrayList<>();
    /**
     * Only the last two lists are created here; arrBusinessDocModel starts as null until it is
     * assigned elsewhere.
     */
    ArrayList<BusinessDocsModel> arrBusinessDocModel, businessDocsArray = new ArrayList<>(), arrBusinessDocUpdate = new ArrayList<>();
    ArrayList<StateDistrictModel> ArrState = new ArrayList<>();
    ArrayList<String> listState = new ArrayList<>();
    ArrayList<String> ArrDistrict = new ArrayList<>();
    String str_BusinessType = "", str_BusinessArea = "", str_Firstname = "", str_Lastname="",str_Business_name = "", str_mSp_city = "", str_mEt_pincode = "", str_mEt_eKycNo = "", str_mAccountNo = "", str_mAccount_name = "", str_mIfsc_code = "", str_mBankname = "", StrOTP = "", str_Title = "", str_Gender = "", str_dob = "", str_vendorCode = "", str_docRemarks = "", str_docType = "";
    /**
     * Unlike the fields above, which start as empty strings, these start as null.
     */
    String str_etEmail, str_mEt_address, str_mMobileNo, str_mSp_state;
    private int position_docType = 0;
    ArrayList<FASTagUserProfileModel> arrBusinessProfile = new ArrayList<>();
    private boolean RES_STATUS = false;
    private String Bucket = "";
    private String str_mPanNumber = "";
    private final List<String> typeBusiness= new ArrayList<>();
    private final List<String> tagModelType= new ArrayList<>();
    private final List<String> typeBank= new ArrayList<>();
    private int profileIndex = 0;
    private String strEntityId = "";
    private String dialogsetText = "";
    private boolean otpDialogEnable = true;
    private boolean ReadOnlyFilesEnable = false;
    private String str_TagModel = "";
    private int PICK_IMAGE_ID = 100;
    private ArrayList<BusinessDocsModel> docListArray = new ArrayList<>();

    TextView mEt_city,mEt_state;
    public KProgressHUD progressBar;
    StringBuilder resBusinessProfileSubmit;
    StringBuilder resCreateBusinessProfile;
    private StringBuilder resUpdateBusinessProfile;
    private StringBuilder resOTP;
    private StringBuilder resOtpSTATUS;
    StringBuilder resFetchRoles;

    int day;
    int month;
    int year;

    private int whichDocumentImage = 0;
    private String mCurrentPhotoPath = "";
    String rationale = "Please provide permission so that you can ...";
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    String userInfo_str = "";
    String token = "";

    boolean isLocal = true;
    String CityNameFromServer = "";
    String currentPanDate = "";
    String current = "";
    String ddmmyyyy = "DDMMYYYY";
    Calendar cal = Calendar.getInstance();
    String GST_DOB_String = "";
    String PAN_DOB_String = "";
    /**
     * The pattern yields a 15-character stamp: 8 date digits, an underscore, then 6 time digits.
     * It is formatted once, when the activity object is built, so every use in this instance sees
     * the same value.
     */
    final String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    ArrayList<String> mPaths = new ArrayList<>();
    Map<String, String> roles_FastTag = new HashMap<>();
    ArrayList<String> fastagPermission = new ArrayList<>();

    // Marks the edited field red or green depending on whether its content is valid.
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // One watcher is shared by several fields, so the edited field is found by comparing s
            // by reference with each field's Editable; an Editable from a field not listed here
            // falls through to the later branches.
            if(s == etyourFirstName.getEditableText())
            {
                int firstname  = etyourFirstName.getText().toString().length();
                if (firstname == 0)
                {
                    // A theme value of 0 selects the dark drawables; any other value selects the
                    // light ones. Every branch below follows the same rule.
                    if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                        etyourFirstName.setBackgroundResource(R.drawable.error_on_red_dark);
                    else
                        etyourFirstName.setBackgroundResource(R.drawable.error_on_red);
                }
                else
                {
                    if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                        etyourFirstName.setBackgroundResource(R.drawable.correct_on_green_dark);
                    else
                        etyourFirstName.setBackgroundResource(R.drawable.correct_on_green);
                }
            }
            else
            if(s == etyourLastName.getEditableText())
            {
                int lastname  = etyourLastName.getText().toString().length();
                if (lastname == 0)
                {
                    if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                        etyourLastName.setBackgroundResource(R.drawable.error_on_red_dark);
                    else
                        etyourLastName.setBackgroundResource(R.drawable.error_on_red);
                }
                else
                {
                    if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                        etyourLastName.setBackgroundResource(R.drawable.correct_on_green_dark);
                    else
                        etyourLastName.setBackgroundResource(R.drawable.correct_on_green);
                }
            }
            else
                if(s == mFirst_name.getEditableText())
                {
                    int fname  = mFirst_name.getText().toString().length();
                    if (fname == 0)
                    {
                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                            mFirst_name.setBackgroundResource(R.drawable.error_on_red_dark);
                        else
                            mFirst_name.setBackgroundResource(R.drawable.error_on_red);
                    }
                    else
                    {
                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                            mFirst_name.setBackgroundResource(R.drawable.correct_on_green_dark);
                        else
                            mFirst_name.setBackgroundResource(R.drawable.correct_on_green);
                    }
                }
            else if (s == mMobileNo.getEditableText())
                {
                    int mobNo  = mMobileNo.getText().toString().length();

                    // Only the character count is checked, so exactly 10 characters of any kind
                    // turns the field green, and 9 or 11 turn it red.
                    if ( mobNo != 10)
                    {
                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                            mMobileNo.setBackgroundResource(R.drawable.error_on_red_dark);
                        else
                            mMobileNo.setBackgroundResource(R.drawable.error_on_red);
                    }
                    else
                    {
                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                            mMobileNo.setBackgroundResource(R.drawable.correct_on_green_dark);
                        else
                            mMobileNo.setBackgroundResource(R.drawable.correct_on_green);
                    }
                }
            else if (s == etEmail.getEditableText())
                {
                    // The empty check runs first, so an empty field is marked red without calling
                    // the validator.
                    if (etEmail.getText().toString().length() == 0 || !Validate.emailValidator(etEmail.getText().toString()))
                    {
                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                            etEmail.setBackgroundResource(R.drawable.error_on_red_dark);
                        else
                            etEmail.setBackgroundResource(R.drawable.error_on_red);
                    }
                    else
                    {
                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                            etEmail.setBackgroundResource(R.drawable.correct_on_green_dark);
                        else
                            etEmail.setBackgroundResource(R.drawable.correct_on_green);
                    }
                }
            else if (s == mEt_address.getEditableText())
                {
                    int address  = mEt_address.getText().toString().length();
                    if (address == 0)
                    {
                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                            mEt_address.setBackgroundResource(R.drawable.error_on_red_dark);
                        else
                            mEt_address.setBackgroundResource(R.drawable.error_on_red);
                    }
                    else
                    {
                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                            mEt_address.setBackgroundResource(R.drawable.correct_on_green_dark);
                        else
                            mEt_address.setBackgroundResource(R.drawable.correct_on_green);
                    }

                }
    else if (spinner_city.getSelectedItem() != null && spinner_city.getSelectedItem().toString().equalsIgnoreCase("Select City"))
    {
        // The city and state branches do not look at s, so they run for any edit not matched
        // above. While either spinner shows its placeholder, a pincode edit colours that spinner
        // instead and the pincode field keeps its old background.
        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
            spinner_city.setBackgroundResource(R.drawable.error_on_red_dark);
        else
            spinner_city.setBackgroundResource(R.drawable.error_on_red);
    }
    else if (spinner_state.getSelectedItem() != null && spinner_state.getSelectedItem().toString().equalsIgnoreCase("Select State"))
    {
        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
            spinner_state.setBackgroundResource(R.drawable.error_on_red_dark);
        else
            spinner_state.setBackgroundResource(R.drawable.error_on_red);
    }
    else if (s == mEt_pincode.getEditableText())
                {
                    int mpincode  = mEt_pincode.getText().toString().length();
                    // Exactly 6 characters counts as valid; the content itself is not checked
                    // here.
                    if (mpincode != 6)
                    {
                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                            mEt_pincode.setBackgroundResource(R.drawable.error_on_red_dark);
                        else
                            mEt_pincode.setBackgroundResource(R.drawable.error_on_red);
                    }
                    else
                    {
                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                            mEt_pincode.setBackgroundResource(R.drawable.correct_on_green_dark);
                        else
                            mEt_pincode.setBackgroundResource(R.drawable.correct_on_green);
                    }

                }
    else if (!str_BusinessArea.isEmpty())
    {
        // Reached only once a business area is set. These checks only turn the bank or tag model
        // spinner red; nothing here turns them green again.
        if (mBankname.getSelectedItem() != null && mBankname.getSelectedItem().toString().equalsIgnoreCase("Select Bank"))
        {
            if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                mBankname.setBackgroundResource(R.drawable.error_on_red_dark);
            else
                mBankname.setBackgroundResource(R.drawable.error_on_red);
        }
        else if (spTagModel.getSelectedItem() != null && spTagModel.getSelectedItem().toString().equalsIgnoreCase("Select"))
        {
            if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0)
                spTagModel.setBackgroundResource(R.drawable.error_on_red_dark);
            else
                spTagModel.setBackgroundResource(R.drawable.error_on_red);
        }
    }

        }
    };
    private TextView textMobNo;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context can be attached only once, so the LocaleHelper wrapper must be handed
        // to super here rather than applied later. Resources resolved from this activity then come
        // from the wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Reads the whole file into one array whose size is taken from file.length() when the call
     * starts. An empty file gives a zero-length array without reading.
     */
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        long length = file.length();
        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead;
        // A single read may return fewer bytes than asked for, so the loop keeps reading into the
        // rest of the buffer. For a 10-byte file, reads of 4 and then 6 bytes bring offset to 10
        // and end the loop. A return of -1 at end of stream also ends it.
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // The file ended before the buffer was filled, for example because it shrank after its
        // length was taken. That is reported as an error instead of returning a partly filled
        // array. Bytes added after the length was taken are not read.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }

        is.close();
        return bytes;
    }

}
