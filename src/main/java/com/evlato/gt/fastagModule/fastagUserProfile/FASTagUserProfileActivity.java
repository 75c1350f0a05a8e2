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
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import androidx.core.content.ContextCompat;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.alert.CustomAlertDialogWithYesNo;
import com.evlato.gt.alert.OnNegativeClickListener;
import com.evlato.gt.alert.OnPositiveClickListener;
import com.evlato.gt.fastagModule.fastagDashdoardClasses.FASTagDashboardActivity;
import android.app.DatePickerDialog;
import android.os.Handler;
import android.widget.Toast;
import com.evlato.gt.Utilities.LogUtils;
import java.util.Locale;
import android.app.Dialog;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ListView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import android.content.ClipData;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import androidx.core.content.FileProvider;
import com.evlato.gt.Activities.ImageViewActivity;
import com.evlato.gt.Utilities.ImagePicker;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import androidx.core.app.ActivityCompat;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.evlato.gt.apis.APIClientLivQuik;
import com.evlato.gt.apis.APInterface;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.view.Gravity;
import android.widget.CheckBox;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONTokener;
import android.annotation.SuppressLint;
import androidx.annotation.NonNull;
import java.util.Arrays;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * Every inner class below, the two list adapters, the doc type adapter and all the AsyncTask
 * subclasses, reads and writes this activity's fields directly. Form state, response buffers, the
 * progress HUD and the document lists are therefore shared by all of them, and a task sends
 * whatever those fields hold when it runs.
 */
@SuppressWarnings("ALL")
public class FASTagUserProfileActivity extends AppCompatActivity {

    /**
     * Request code for UploadUserProfileImagesActivity. The add-image button set up in bindViews
     * and the Update Photo option in showRecyclerDailog both start that screen with this code, and
     * onActivityResult turns its result into a document entry in the three document lists.
     */
    private static final int REQUEST_DOC_IMAGE = 1001;
    /**
     * Request code given to the camera capture intent in addImages. It has the same value, 1, as
     * RESULT_LOAD_IMAGE on the next line.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Request code for the PDF picker that addImages opens with ACTION_OPEN_DOCUMENT.
     */
    private static final int RESULT_LOAD_PDF = 42;
    TextView textView_address, tv_registered_mob_no, textView_bankname, tv_registered_accountNo, yourfastag, tv_wallet_min_bal_card, tv_kyc_status_card;
    /**
     * Heading cards of the collapsible form sections. Tapping a card in onCreate runs the same
     * toggle as the arrow image of its section, so card and arrow always agree on whether the
     * section is open.
     */
    CardView cv_profile_heading, cv_id_address_heading, cv_profile_info, cv_document_heading, cv_profile_detail, cv_fastag_prog_heading;
    LinearLayout ll_layout_form, ll_form_one, ll_fastatg_status, ll_kyc_status_card, ll_wallet_min_bal_card, ll_form_two, ll_form_three;
    /**
     * Option labels for the document tap dialogs, rebuilt each time showAlertDailog or
     * showRecyclerDailog opens. The click handlers find the chosen action by comparing the label
     * text, so each label and its comparison string must be the same text.
     */
    CharSequence[] itemsFiles;
    private TextView emptyOtp;
    private ImageView iv_back;
    private ImageView add_img;
    Button btn_proceed, btn_save_one, btn_save_two, btn_proceed2, btn_proceed3, video_kyc, btn_otp;
    RelativeLayout Rl_doc, rl_form_four, rl_otp;
    /**
     * tv_registered_issuer_bank is an ImageView: getDataFromServer sets a bank logo on it, not
     * text. The arrow_above_* images mark their section by rotation, 90 when open and 270 when
     * closed.
     */
    ImageView arrow_above_one, arrow_above_two, arrow_above_three, arrow_above_four, arrow_above_five, iv_kycStatus, tv_registered_issuer_bank;
    private RecyclerView recyclerView;
    RecyclerView.Adapter recyclerViewadapter;
    TextView gotoFastagText, tv_title_card, tv_status_kyc, tv_title, textView_TagModel, tv_profile_status, tv_registered_debit_model, txt_doc_title;
    LinearLayout ll_limit, rl_form_five, ll_details, ll_SubBusinessType;
    AlertDialog alertDialog;
    ImageButton btn_sp_BusinessType;
    FrameLayout frameLayoutGotoFastag;
    /**
     * Editable inputs of the form. The button handlers read most of them into the matching str_
     * fields before a task runs. textViewdob is filled either by typing or by the date picker, and
     * its watcher in getDataFromUI reformats whatever arrives.
     */
    private EditText textViewdob, etVendor, etyourFirstName, etyourLastName, etEmail, mFirst_name, mMobileNo, mEt_address, mEt_pincode, mEt_eKycNo, mAccountNo, mAccount_name, mIfsc_code, et_walletLimit, otp_dialog, etOTP;
    /**
     * Read-only twins of the inputs above. getDataFromServer writes the same value into each input
     * and its twin, and FreezFields hides the inputs and shows these instead.
     */
    TextView textViewFirstName, textViewfirst_name, textViewsp_gender, textViewetVendor, textViewsp_BusinessType, textViewsp_title, textViewetEmail, textViewLastName, textViewsp_SubBusinessType, textViewmobileNo;
    TextView textView_pincode, textView_busnissArea;
    private Spinner mBankname;
    Button btn_ok_;
    private Button btn_update, mBtn_save, verify, mBtn_submit;
    private TextView resend;
    private Spinner sp_title, sp_gender, spTagModel;
    /**
     * Multi-select pickers. The selection of mSp_busnissArea, read with getSelectedItemsAsString,
     * becomes the business area that is validated and sent to the server.
     */
    private MultiselectionSpinnerOk mSp_busnissArea, spAddressDocType;

    Spinner spinner_state, spinner_city;
    private Spinner mSp_DocType;
    /**
     * Adapter over docTypes; it is the SpinnerAdapter inner class, which draws a check box beside
     * every entry whose flag setSpinnerdata has set.
     */
    SpinnerAdapter docTypeAdaper;
    /**
     * adapter_city is replaced by a new adapter on every state selection rather than refilled.
     */
    ArrayAdapter<String> adapter_state, adapter_city;
    ArrayAdapter typeBusinessAdaper, subTypeBusinessAdaper, tagModelTypeAdaper, typeBankAdaper, titleAdaper, genderAdaper;

    /**
     * Shows docListArray as a horizontal row of document thumbnails.
     */
    private DocListAdapter docListAdapter;
    /**
     * Sub-type choices for the chosen business type, filled by subBusinessTypeBinder and shown
     * through subTypeBusinessAdaper.
     */
    private final List<String> subTypeBusiness = new ArrayList<>();
    private final List<String> typeGender = new ArrayList<>();
    private final List<String> typeTitle = new ArrayList<>();
    /**
     * Required documents for the chosen business type. Every list built by loadSpinnerData or
     * createDocTypelist puts the "Select Doc Type" placeholder at index 0. setSpinnerdata sets an
     * entry's flag when an attached document has its doc type, and the update, OTP, submit and
     * save handlers stop at the first non-placeholder entry still unflagged.
     */
    private final List<SpinnerListModel> docTypes = new ArrayList<>();
    /**
     * Three document lists. arrBusinessDocModel has no initial value and is assigned in
     * GetRegisteredUserFastag's background step. businessDocsArray is sent when a profile is
     * created or saved (makeDataToJSON with "C") and arrBusinessDocUpdate when it is updated
     * ("U"). onActivityResult adds each returned document to both of these and to docListArray.
     */
    ArrayList<BusinessDocsModel> arrBusinessDocModel, businessDocsArray = new ArrayList<>(), arrBusinessDocUpdate = new ArrayList<>();
    /**
     * State models parsed from state_district.json. ArrState and listState are filled in the same
     * order, so a position in the state spinner is also an index into the JSON "states" array.
     */
    ArrayList<StateDistrictModel> ArrState = new ArrayList<>();
    ArrayList<String> listState = new ArrayList<>();
    /**
     * District names of the selected state, rebuilt on each state selection and shown through
     * adapter_city.
     */
    ArrayList<String> ArrDistrict = new ArrayList<>();
    /**
     * Snapshot of the form taken by the button handlers. makeDataToJSON and the network tasks read
     * these fields, not the views, so whatever was last copied here is what gets sent.
     */
    String str_BusinessType = "", str_BusinessArea = "", str_Firstname = "", str_Lastname="",str_Business_name = "", str_mSp_city = "", str_mEt_pincode = "", str_mEt_eKycNo = "", str_mAccountNo = "", str_mAccount_name = "", str_mIfsc_code = "", str_mBankname = "", StrOTP = "", str_Title = "", str_Gender = "", str_dob = "", str_vendorCode = "", str_docRemarks = "", str_docType = "";
    String str_etEmail, str_mEt_address, str_mMobileNo, str_mSp_state;
    /**
     * Index of the selected docTypes entry. The doc type spinner sets it, and it goes back to 0
     * after a document returns from the upload screen.
     */
    private int position_docType = 0;
    /**
     * One model per profile parsed from the response's "success" array; only elements that carry
     * an "Info" object are added. MultipleBusinessDialog lists these, and BusinessDataAdapter
     * holds this same list.
     */
    ArrayList<FASTagUserProfileModel> arrBusinessProfile = new ArrayList<>();
    private boolean RES_STATUS = false;
    private String Bucket = "";
    /**
     * PAN value sent in the profile JSON. It comes from the bound server profile in
     * getDataFromServer, or from the DocNumber of a returned document whose name contains PAN.
     */
    private String str_mPanNumber = "";
    /**
     * Backing lists of the business type, tag model and bank pickers. loadSpinnerData adds their
     * fixed entries, each starting with a placeholder that the validation handlers compare by
     * text.
     */
    private final List<String> typeBusiness= new ArrayList<>();
    private final List<String> tagModelType= new ArrayList<>();
    private final List<String> typeBank= new ArrayList<>();
    /**
     * Adapter position of the profile picked in MultipleBusinessDialog.
     */
    private int profileIndex = 0;
    /**
     * Entity id of the picked profile, or the id returned by SaveAndSubmitUserDataForLivQuick. At
     * submit with the LIVQUIK bank, an empty value means the profile is saved first and the OTP is
     * requested afterwards, while a non-empty one means only an OTP is requested.
     * SentOTPForLIVQUIK, UpdateRegisteredUser and getVideoKyc send it.
     */
    private String strEntityId = "";
    /**
     * Message shown when either KYC status label is tapped. Each status branch in
     * BusinessDataAdapter sets it, so it is empty until a profile is bound.
     */
    private String dialogsetText = "";
    /**
     * Gates the OTP confirmation dialog in the submit handler. It starts true, and the mobile
     * number watcher sets it true again whenever the text reaches nine characters.
     */
    private boolean otpDialogEnable = true;
    /**
     * Set when a bound profile's status locks the form. The document dialogs then offer only
     * viewing, and addImages builds its chooser without showing it. Status "17" clears it again.
     */
    private boolean ReadOnlyFilesEnable = false;
    /**
     * Tag model value sent as model= in the save, update and register requests. The spTagModel
     * listener sets it from the selected label.
     */
    private String str_TagModel = "";
    /**
     * Request code for the gallery picker that addImages starts.
     */
    private int PICK_IMAGE_ID = 100;
    /**
     * Documents shown in the horizontal list, filled from the bound server profile or from
     * returned uploads; docListAdapter holds this very list.
     */
    private ArrayList<BusinessDocsModel> docListArray = new ArrayList<>();

    /**
     * Read-only city and state labels that FreezFields shows in place of the two spinners.
     */
    TextView mEt_city,mEt_state;
    /**
     * One progress HUD shared by every task and by the delayed steps in the button handlers. Each
     * sets its own details label, shows the HUD and dismisses it when done.
     */
    public KProgressHUD progressBar;
    /**
     * Response buffers of the save and register tasks. Each task first fills
     * resCreateBusinessProfile with the raw response text, then replaces it with a marker,
     * "success" or "err", and puts the user-facing message in resBusinessProfileSubmit. Every one
     * of these tasks reassigns both at the start of its background step.
     */
    StringBuilder resBusinessProfileSubmit;
    StringBuilder resCreateBusinessProfile;
    private StringBuilder resUpdateBusinessProfile;
    /**
     * resOTP holds the raw OTP response and resOtpSTATUS the outcome that onPostExecute reads:
     * "success", "Time Out" or the server's error text.
     */
    private StringBuilder resOTP;
    private StringBuilder resOtpSTATUS;
    /**
     * Raw text of the roles response, filled by GET_ROLES_FAST_TAG.
     */
    StringBuilder resFetchRoles;

    int day;
    int month;
    int year;

    private int whichDocumentImage = 0;
    /**
     * Path recorded by createImageFile: the compressed copy when one was made, otherwise the new
     * file itself.
     */
    private String mCurrentPhotoPath = "";
    String rationale = "Please provide permission so that you can ...";
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Raw "Info" JSON text of the last parsed profile. getVideoKyc passes it along with the entity
     * id and token.
     */
    String userInfo_str = "";
    /**
     * Token read from the fasTag object inside merchantInfo while profiles are parsed; getVideoKyc
     * passes it.
     */
    String token = "";

    /**
     * Starts true. getDataFromServer sets it false, and from then on each state selection also
     * selects CityNameFromServer in the rebuilt city list.
     */
    boolean isLocal = true;
    /**
     * City of the bound server profile, selected in the city spinner once its state's districts
     * are loaded.
     */
    String CityNameFromServer = "";
    /**
     * Last text the date-of-birth watcher wrote. Comparing incoming text with it lets the watcher
     * ignore the calls caused by its own setText.
     */
    String currentPanDate = "";
    String current = "";
    /**
     * Mask for partial date input: typed digits replace its leading letters, so the digits "12"
     * become "12MMYYYY" before the separators are added.
     */
    String ddmmyyyy = "DDMMYYYY";
    /**
     * Calendar the date watcher uses to cap a typed day at the length of the typed month.
     */
    Calendar cal = Calendar.getInstance();
    String GST_DOB_String = "";
    String PAN_DOB_String = "";
    final String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    /**
     * Cleared before a photo update started from showAlertDailog.
     */
    ArrayList<String> mPaths = new ArrayList<>();
    /**
     * roles_FastTag maps role group names to their JSON array text, and fastagPermission collects
     * each fasTagRoles entry. GET_ROLES_FAST_TAG fills both.
     */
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

        // Finds the edited field by comparing s with each watched field's Editable by reference,
        // not by content. The chain is tested top to bottom and only the first matching branch
        // runs.
        @Override
        public void afterTextChanged(Editable s) {
            if(s == etyourFirstName.getEditableText())
            {
                int firstname  = etyourFirstName.getText().toString().length();
                if (firstname == 0)
                {
                    // A theme value of 0 picks the _dark drawables and any other value the plain
                    // ones; the same test is used across the class to choose drawables, layouts
                    // and colors.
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

                    // The number must be exactly 10 characters long; both 9 and 11 characters show
                    // red.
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
                    // Red when the text is empty or Validate.emailValidator rejects it; green
                    // otherwise.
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
        // Of the seven fields the watcher is attached to, only mEt_pincode gets past the address
        // branch, so these placeholder checks on the city and state spinners are tested on pincode
        // edits, ahead of the pincode branch itself.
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
                    // A pincode must be exactly 6 characters long; anything else shows red.
                    int mpincode  = mEt_pincode.getText().toString().length();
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
        // Tested only when no earlier branch matched and str_BusinessArea already holds a value.
        // The bank picker is marked while it shows "Select Bank", and otherwise the tag model
        // picker while it shows "Select".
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
    /**
     * Mobile number line of the OTP dialog, looked up again each time OTPDialog runs.
     */
    private TextView textMobNo;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper.onAttach before the activity uses it, so
        // resources load with the context that helper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Reads a whole file into a byte array sized from file.length(). A single read may return
     * fewer bytes than asked, so the loop keeps reading and advances offset by each count until
     * the array is full or read returns -1.
     */
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        long length = file.length();
        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead;
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // If the stream ends before the array is full, the file was shorter than its reported
        // length and an IOException names it. Example: a reported length of 100 with end of stream
        // after 60 bytes leaves offset at 60, and the method throws.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }

        is.close();
        return bytes;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout is set before bindViews looks views up, and bindViews runs
        // before loadSpinnerData, listen and getDataFromUI, which attach adapters and listeners to
        // those views.
        super.onCreate(savedInstanceState);


        // A theme value of 0 loads the dark layout, any other value the _light layout.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.activity_business_profile);
        } else {
            setContentView(R.layout.activity_business_profile_light);
        }

        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The dark theme clears every system UI flag, so light status bar icons are off.
                View decorView = getWindow().getDecorView();
                // dark theme clears every system UI flag
                decorView.setSystemUiVisibility(0);
            }
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dark_bg_blue));
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_bg_blue));
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                // The light theme keeps the existing flags and ORs in the light status bar and
                // hide navigation flags.
                int systemUiVisibility = decorView.getSystemUiVisibility();
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(systemUiVisibility);
            }
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));
        }

        bindViews();
        loadSpinnerData();
        listen();
        // Loads profiles off the main thread. Its onPostExecute runs later on the main thread,
        // after onCreate has returned, so getDataFromUI has already attached the button listeners
        // by then.
        new GetRegisteredUserFastag().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        getDataFromUI();

        // Shows dialogsetText, which stays empty until BusinessDataAdapter binds a profile.
        tv_status_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 CustomAlertDialog customAlertDialog = new CustomAlertDialog(FASTagUserProfileActivity.this);
                 customAlertDialog.show();
                 customAlertDialog.setText(dialogsetText);
             }
        });
        tv_kyc_status_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(FASTagUserProfileActivity.this);
                customAlertDialog.show();
                customAlertDialog.setText(dialogsetText);
            }
        });

        // bindViews hid every section, so on a fresh start each of these checks sets the closed
        // rotation, 270.
        if(ll_form_one.getVisibility() == View.VISIBLE){
            arrow_above_one.setRotation(90);
        }else if(ll_form_one.getVisibility() == View.GONE){
            arrow_above_one.setRotation(270);
        }

        if(ll_form_two.getVisibility() == View.VISIBLE){
            arrow_above_two.setRotation(90);
        }else if(ll_form_two.getVisibility() == View.GONE){
            arrow_above_two.setRotation(270);
        }

        if (ll_form_three.getVisibility() == View.VISIBLE){
            arrow_above_three.setRotation(90);
        }else if(ll_form_three.getVisibility() == View.GONE){
            arrow_above_three.setRotation(270);
        }

        if (rl_form_four.getVisibility() == View.VISIBLE){
            arrow_above_four.setRotation(90);
        }else if(rl_form_four.getVisibility() == View.GONE){
            arrow_above_four.setRotation(270);
        }

        if (rl_form_five.getVisibility() == View.VISIBLE){
            arrow_above_five.setRotation(90);
        }else if(rl_form_five.getVisibility() == View.GONE){
            arrow_above_five.setRotation(270);
        }

        // The arrow and the heading card run the same toggle, so they stay in step for section
        // one.
        arrow_above_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_form_one.getVisibility() == View.VISIBLE){
                    ll_form_one.setVisibility(View.GONE);
                    arrow_above_one.setRotation(270);
                }else if(ll_form_one.getVisibility() == View.GONE){
                    ll_form_one.setVisibility(View.VISIBLE);
                    arrow_above_one.setRotation(90);
                }
            }
        });

        cv_profile_heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_form_one.getVisibility() == View.VISIBLE){
                    ll_form_one.setVisibility(View.GONE);
                    arrow_above_one.setRotation(270);
                }else if(ll_form_one.getVisibility() == View.GONE){
                    ll_form_one.setVisibility(View.VISIBLE);
                    arrow_above_one.setRotation(90);
                }
            }
        });

        // Section two shows or hides ll_details together with ll_form_two, from its arrow and from
        // its heading card alike.
        arrow_above_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_form_two.getVisibility() == View.VISIBLE){
                    ll_form_two.setVisibility(View.GONE);
                    ll_details.setVisibility(View.GONE);
                    arrow_above_two.setRotation(270);
                }else if(ll_form_two.getVisibility() == View.GONE){
                    ll_form_two.setVisibility(View.VISIBLE);
                    ll_details.setVisibility(View.VISIBLE);
                    arrow_above_two.setRotation(90);
                }
            }
        });

        cv_id_address_heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_form_two.getVisibility() == View.VISIBLE){
                    ll_form_two.setVisibility(View.GONE);
                    ll_details.setVisibility(View.GONE);
                    arrow_above_two.setRotation(270);
                }else if(ll_form_two.getVisibility() == View.GONE){
                    ll_form_two.setVisibility(View.VISIBLE);
                    ll_details.setVisibility(View.VISIBLE);
                    arrow_above_two.setRotation(90);
                }
            }
        });

        // Section three carries rl_form_four and its arrow with it. arrow_above_four toggles
        // rl_form_four alone.
        arrow_above_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_form_three.getVisibility() == View.VISIBLE){
                    ll_form_three.setVisibility(View.GONE);
                    rl_form_four.setVisibility(View.GONE);
                    arrow_above_three.setRotation(270);
                    arrow_above_four.setRotation(270);
                }else if(ll_form_three.getVisibility() == View.GONE){
                    ll_form_three.setVisibility(View.VISIBLE);
                    rl_form_four.setVisibility(View.VISIBLE);
                    arrow_above_three.setRotation(90);
                    arrow_above_four.setRotation(90);
                }
            }
        });

        // Section five, headed by cv_document_heading, is toggled by its arrow and its heading
        // card alike, without touching the other sections.
        arrow_above_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rl_form_five.getVisibility() == View.VISIBLE){
                    rl_form_five.setVisibility(View.GONE);
                    arrow_above_five.setRotation(270);
                }else if(rl_form_five.getVisibility() == View.GONE){
                    rl_form_five.setVisibility(View.VISIBLE);
                    arrow_above_five.setRotation(90);
                }
            }
        });

        cv_document_heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rl_form_five.getVisibility() == View.VISIBLE){
                    rl_form_five.setVisibility(View.GONE);
                    arrow_above_five.setRotation(270);
                }else if(rl_form_five.getVisibility() == View.GONE){
                    rl_form_five.setVisibility(View.VISIBLE);
                    arrow_above_five.setRotation(90);
                }
            }
        });

        // The heading card of section three opens or closes rl_form_four and its arrow together
        // with section three, the same as arrow_above_three.
        cv_fastag_prog_heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_form_three.getVisibility() == View.VISIBLE){
                    ll_form_three.setVisibility(View.GONE);
                    rl_form_four.setVisibility(View.GONE);
                    arrow_above_three.setRotation(270);
                    arrow_above_four.setRotation(270);
                }else if(ll_form_three.getVisibility() == View.GONE){
                    ll_form_three.setVisibility(View.VISIBLE);
                    rl_form_four.setVisibility(View.VISIBLE);
                    arrow_above_three.setRotation(90);
                    arrow_above_four.setRotation(90);
                }
            }
        });

        arrow_above_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rl_form_four.getVisibility() == View.VISIBLE){
                    rl_form_four.setVisibility(View.GONE);
                    arrow_above_four.setRotation(270);
                }else if(rl_form_four.getVisibility() == View.GONE){
                    rl_form_four.setVisibility(View.VISIBLE);
                    arrow_above_four.setRotation(90);
                }
            }
        });

        // After GetRegisteredUserFastag finds profile documents it sets btn_ok_ to the dashboard
        // string, and this tap then opens FASTagDashboardActivity and finishes. With any other
        // button text the tap opens section one of the form.
        frameLayoutGotoFastag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(btn_ok_.getText()!= null && btn_ok_.getText().toString().equalsIgnoreCase(getString(R.string.dashboard))){

                    startActivity(new Intent(FASTagUserProfileActivity.this, FASTagDashboardActivity.class));
                    finish();

                }else {
                    ll_form_one.setVisibility(View.VISIBLE);
                    arrow_above_one.setRotation(90);
                }
            }
        });


    }

    /**
     * Reads the whole state_district.json asset into a UTF-8 string, sizing the buffer from
     * available(), and returns null when the asset cannot be read. loadSpinnerData and every state
     * selection call it, so the file is read and parsed again each time.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("state_district.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    @Override
    public void onBackPressed() {

        Utility.setBusinessCardRepositioning("1", this);
        finish();
    }

    public void listen() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(FASTagUserProfileActivity.this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.setBusinessCardRepositioning("1", FASTagUserProfileActivity.this);
                finish();
            }
        });


        // With no stored video KYC link, getVideoKyc fetches one and opens it. With a link stored,
        // a yes/no dialog lets the user share it, or open it in a browser through the negative
        // button.
        video_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utility.getVideoKycLink(FASTagUserProfileActivity.this).equalsIgnoreCase("")){
                    getVideoKyc();
                }else {

                    final CustomAlertDialogWithYesNo customAlertDialog1 = new CustomAlertDialogWithYesNo(
                            FASTagUserProfileActivity.this,
                            "Want to Share Vkyc Link ?",
                            getResources().getString(R.string.yes),
                            getResources().getString(R.string.no),
                            new OnPositiveClickListener() {
                                @Override
                                public void onDialogPositiveClick() {
                                    // The shared text takes name and mobile from
                                    // arrBusinessProfile at index 0, whichever profile is bound.
                                    String shareSub = "Name- "+arrBusinessProfile.get(0).firstName+" "+arrBusinessProfile.get(0).lastName+"" +
                                            "\nMobile- "+arrBusinessProfile.get(0).mobileNumber+"\n"+Utility.getVideoKycLink(FASTagUserProfileActivity.this);
                                    shareText(shareSub);
                                }
                            },
                            new OnNegativeClickListener() {
                                @Override
                                public void onDialogNegativeClick() {
                                    String url = Utility.getVideoKycLink(FASTagUserProfileActivity.this);
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                }
                            });
                    customAlertDialog1.show();
                    customAlertDialog1.setText();
                }


            }
        });
    }

    /**
     * Attaches the mobile and date validators and the handler of every form button. One
     * CustomAlertDialog is created here and reused by all these handlers to show their messages.
     */
    private void getDataFromUI() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(FASTagUserProfileActivity.this);
        // A second watcher on mMobileNo, alongside the shared watcher attached in bindViews; both
        // color the field.
        mMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A number may not start with 0. When the first typed character is "0" the field
                // is cleared, the hint is shown and a dialog explains why. substring(0) is the
                // whole text, which at length 1 is that one character.
                if (charSequence.length() == 1) {
                    if (mMobileNo.getText().toString().substring(0).equalsIgnoreCase("0")) {
                        mMobileNo.setText("");
                        mMobileNo.setHint(getString(R.string.mobilenohint));
                        customAlertDialog.show();
                        customAlertDialog.setText(getString(R.string.mobilenohint));
                    }
                }
                // Reaching nine characters sets otpDialogEnable, which the submit handler requires
                // before offering to send an OTP.
                if (charSequence.length() == 9) {
                    otpDialogEnable = true;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = mMobileNo.getText().toString().length();
                if (length != 10) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        mMobileNo.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        mMobileNo.setBackgroundResource(R.drawable.error_on_red);
                    }
                }
                else {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        mMobileNo.setBackgroundResource(R.drawable.correct_on_green_dark);
                    }
                    else {
                        mMobileNo.setBackgroundResource(R.drawable.correct_on_green);
                    }
                }
            }
        });

        // Opens a date picker on today's date with later dates blocked. The picked date is written
        // as dd/MM/yyyy, which runs the date watcher below: for 5 March 1990 it turns "05/03/1990"
        // into "05-03-1990", the text that stays in the field and is later copied into str_dob.
        textViewdob.setOnClickListener(view -> {

            Calendar c = Calendar.getInstance();
            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(FASTagUserProfileActivity.this,
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        // This cal is a new local that shadows the field of the same name; the
                        // field is left untouched here.
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        String str = postFormater.format(cal.getTime());
                        textViewdob.setText(str);
                        SimpleDateFormat postFormater1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        str_dob = postFormater1.format(cal.getTime());

                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // A date of birth cannot lie in the future
            dpd.getDatePicker().setMaxDate(new Date().getTime());
            dpd.show();
        });

        // Reformats typed input into dd-MM-yyyy while the user types and checks it once all eight
        // digits are in. Changing the text inside onTextChanged calls this watcher again, and the
        // comparison with currentPanDate makes that nested call do nothing.
        textViewdob.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(currentPanDate)) {
                    // Keeps only digits and dots, so slashes or dashes already in the text drop
                    // out before counting.
                    String clean = s.toString().replaceAll("[^\\d.]", "");
                    String cleanC = currentPanDate.replaceAll("[^\\d.]", "");

                    // sel is the cursor target: one place per digit plus one for each separator
                    // passed, counted at digit lengths 2 and 4. Example: five digits give 5 + 2 =
                    // 7, just past both separators.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // With fewer than eight digits the rest is taken from the mask, so "1203"
                    // becomes "1203YYYY", which is shown as "12-03-YYYY".
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }
                    else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        // Eight digits are read as day, month and year. The month is capped at 12
                        // and the year clamped to 1900..2100, then the day is capped at cal's
                        // actual maximum for that month and year. Example: 31022020 sets February
                        // 2020, whose maximum is 29, giving 29022020.
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        if (mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon - 1);


                        if (year < 1900) year = 1900;
                        else if (year > 2100) year = 2100;
                        cal.set(Calendar.YEAR, year);

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        // %02d pads day and month to two digits and the year already has four, so
                        // the result stays eight characters for the substrings that follow.
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    // Splits the eight characters into dd/MM/yyyy; the slashes are then swapped
                    // for dashes for the stored and shown text.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0 ? 0 : sel;
                    currentPanDate = clean.replaceAll("/", "-");
                    // Setting the text calls this watcher again, which returns at once because the
                    // text now equals currentPanDate.
                    textViewdob.setText(currentPanDate);
                    // The checks below parse the three parts. A padded partial entry such as
                    // "12-03-YYYY" fails on the year and ends in the catch, leaving str_dob
                    // holding that padded text.
                    try {
                        textViewdob.setSelection(sel < currentPanDate.length() ? sel : currentPanDate.length());
                        String[] txnDate = currentPanDate.split("-");
                        String itemYear = "" + txnDate[2];
                        String itemMonth = "" + txnDate[1];

                        str_dob = txnDate[0] + '-' + itemMonth + '-' + itemYear;
                        if (Integer.parseInt(txnDate[0]) > 31) {
                            str_dob = "";
                            textViewdob.setText("");
                            Toast.makeText(FASTagUserProfileActivity.this, "Enter Valid Date", Toast.LENGTH_LONG).show();
                            if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                                textViewdob.setBackgroundResource(R.drawable.error_on_red_dark);
                            }
                            else {
                                textViewdob.setBackgroundResource(R.drawable.error_on_red);
                            }
                        }
                        if (Integer.parseInt(itemMonth) > 12) {
                            str_dob = "";
                            textViewdob.setText("");
                            Toast.makeText(FASTagUserProfileActivity.this, "Enter Valid Month", Toast.LENGTH_LONG).show();
                            if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                                textViewdob.setBackgroundResource(R.drawable.error_on_red_dark);
                            }
                            else {
                                textViewdob.setBackgroundResource(R.drawable.error_on_red);
                            }
                        }
                        // A year later than the current calendar year clears the field and
                        // str_dob; otherwise the field turns green and the formatted text is
                        // written back.
                        if (Calendar.getInstance().get(Calendar.YEAR) < Integer.valueOf(itemYear)) {
                            str_dob = "";
                            textViewdob.setText("");
                            Toast.makeText(FASTagUserProfileActivity.this, "Enter Valid Year", Toast.LENGTH_LONG).show();
                            if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                                textViewdob.setBackgroundResource(R.drawable.error_on_red_dark);
                            }
                            else {
                                textViewdob.setBackgroundResource(R.drawable.error_on_red);
                            }

                        }
                        else {
                            if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                                textViewdob.setBackgroundResource(R.drawable.correct_on_green_dark);
                            }
                            else {
                                textViewdob.setBackgroundResource(R.drawable.correct_on_green);
                            }
                            textViewdob.setText(currentPanDate);
                        }

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Validates a bound profile and sends it through UpdateRegisteredUser. The checks run in
        // order and only the first failure is reported; after them every required document has to
        // be attached before anything is sent.
        btn_update.setOnClickListener(view -> {

            if (etyourFirstName.getText().toString().length() == 0) {
                etyourFirstName.setBackgroundResource(R.drawable.error_on_red);
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_your_first_name));
            }

            else if (textViewsp_title.getText().toString().length() == 0) {
                textViewsp_title.setBackgroundResource(R.drawable.error_on_red);
                customAlertDialog.show();
                customAlertDialog.setText("Select Title");
                return;
            }

            else if (textViewsp_gender.getText().toString().length() == 0) {
                textViewsp_gender.setBackgroundResource(R.drawable.error_on_red);
                customAlertDialog.show();
                customAlertDialog.setText("Select Gender");
                return;
            }
            else if (etyourLastName.getText().toString().length() == 0) {
                etyourLastName.setBackgroundResource(R.drawable.error_on_red);
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_your_last_name));
            }
            else if (mFirst_name.getText().toString().length() == 0) {
                mFirst_name.setBackgroundResource(R.drawable.error_on_red);
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_business_name));
            }
            else if (textViewsp_BusinessType.getText().toString().equalsIgnoreCase("Select Business Type")) {
                textViewsp_BusinessType.setBackgroundResource(R.drawable.error_on_red);
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_business_type));
            }
            else if (mMobileNo.getText().toString().length() != 10) {
                mMobileNo.setBackgroundResource(R.drawable.error_on_red);
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_10_digit_contact_no));

            }
            else if (etEmail.getText().toString().length() == 0) {
                etEmail.setBackgroundResource(R.drawable.error_on_red);
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_email_id));
            }
            else if (Validate.emailValidator(etEmail.getText().toString()) == false) {
                etEmail.setBackgroundResource(R.drawable.error_on_red);
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_email_id));
            }

            else if (mEt_address.getText().toString().length() == 0) {
                mEt_address.setBackgroundResource(R.drawable.error_on_red);
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_address));
            }
            else if (spinner_state.getSelectedItem().toString().equalsIgnoreCase("Select State")) {

                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_state));
            }
            else if (spinner_city.getSelectedItem() != null
                    && spinner_city.getSelectedItem().toString().equalsIgnoreCase("Select City")) {

                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_city));

            }
            else if (mEt_pincode.getText().toString().length() != 6) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_area_pincode));

            }
            else if (mSp_busnissArea.getSelectedItemsAsString().equalsIgnoreCase("")) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_atrea_of_business));

                return;
            }
            else if (spTagModel.getSelectedItem().toString().equalsIgnoreCase("Select")) {

                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_tag_model));
            }
            else {
                //To Check whether User Documents are attached or not---------------------------------------------------------->
                boolean isOk = true;
                // Skips the placeholder and stops at the first required document whose flag
                // setSpinnerdata has not set, naming it in the dialog.
                for (int i = 0; i < docTypes.size(); i++) {
                    if (docTypes.get(i).getName().equalsIgnoreCase("Select Doc Type"))
                        continue;
                    if (!docTypes.get(i).getDoctype()) {
                        customAlertDialog.show();
                        customAlertDialog.setText(getString(R.string.text_please_add_image_for) + " " + docTypes.get(i).getName());

                        isOk = false;
                        break;
                    }
                }
                if (isOk) {
                    str_Firstname = etyourFirstName.getText().toString();
                    str_Lastname = etyourLastName.getText().toString();
                    str_BusinessArea = mSp_busnissArea.getSelectedItemsAsString();
                    str_BusinessType = textViewsp_BusinessType.getText().toString();
                    str_Business_name = mFirst_name.getText().toString();
                    str_mMobileNo = mMobileNo.getText().toString();
                    str_etEmail = etEmail.getText().toString();
                    str_mEt_address = mEt_address.getText().toString();
                    str_mSp_state = spinner_state.getSelectedItem().toString();
                    str_Title = textViewsp_title.getText().toString();
                    str_Gender = textViewsp_gender.getText().toString();
                    // str_dob is taken from the field as shown, which the date watcher has already
                    // put in dd-MM-yyyy form.
                    str_dob = textViewdob.getText().toString();
                    // A missing city selection throws here; the exception is caught and the
                    // earlier str_mSp_city value stays.
                    try {
                        str_mSp_city = spinner_city.getSelectedItem().toString();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    str_mEt_pincode = mEt_pincode.getText().toString();
                    str_mBankname = mBankname.getSelectedItem().toString();
                    str_mAccountNo = mAccountNo.getText().toString();
                    str_mAccount_name = mAccount_name.getText().toString();
                    str_mIfsc_code = mIfsc_code.getText().toString();
                    // This JSON is only logged; UpdateRegisteredUser builds its own from the same
                    // fields when it runs.
                    String j = makeDataToJSON("U");
                    LogUtils.debug("Update", j.toString());
                    UpdateRegisteredUser updateRegisteredUser = new UpdateRegisteredUser();
                    updateRegisteredUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

        });

        // First step of a new profile. It checks names, mobile, email, business name and type in
        // that order, stores them, shows a confirmation dialog, and on its positive button opens
        // section two with btn_proceed3 as the next step.
        btn_proceed.setOnClickListener(view -> {


            if (etyourFirstName.getText().toString().length() == 0) {
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    etyourFirstName.setBackgroundResource(R.drawable.error_on_red_dark);
                }
                else {
                    etyourFirstName.setBackgroundResource(R.drawable.error_on_red);
                }
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_your_first_name));
            }

            else if (etyourLastName.getText().toString().length() == 0) {
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    etyourLastName.setBackgroundResource(R.drawable.error_on_red_dark);
                }
                else {
                    etyourLastName.setBackgroundResource(R.drawable.error_on_red);
                }
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_your_last_name));
            }
            else if (mMobileNo.getText().toString().length() != 10) {
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    mMobileNo.setBackgroundResource(R.drawable.error_on_red_dark);
                }
                else {
                    mMobileNo.setBackgroundResource(R.drawable.error_on_red);
                }
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_10_digit_contact_no));

            }
            else if (etEmail.getText().toString().length() == 0) {
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    etEmail.setBackgroundResource(R.drawable.error_on_red_dark);
                }
                else {
                    etEmail.setBackgroundResource(R.drawable.error_on_red);
                }
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_email_id));
            }
            else if (Validate.emailValidator(etEmail.getText().toString()) == false) {
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    etEmail.setBackgroundResource(R.drawable.error_on_red_dark);
                }
                else {
                    etEmail.setBackgroundResource(R.drawable.error_on_red);
                }
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_email_id));

            }

            else if (mFirst_name.getText().toString().length() == 0) {
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    mFirst_name.setBackgroundResource(R.drawable.error_on_red_dark);
                }
                else {
                    mFirst_name.setBackgroundResource(R.drawable.error_on_red);
                }
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_business_name));

            }
            else if (textViewsp_BusinessType.getText().toString().equalsIgnoreCase("Select Business Type")) {

                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_business_type));
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    textViewsp_BusinessType.setBackgroundResource(R.drawable.error_on_red_dark);
                }
                else {
                    textViewsp_BusinessType.setBackgroundResource(R.drawable.error_on_red);
                }
            }
            else {
                //Store Values
                str_Firstname = etyourFirstName.getText().toString();
                str_Lastname = etyourLastName.getText().toString();
                str_BusinessType = textViewsp_BusinessType.getText().toString();
                str_Business_name = mFirst_name.getText().toString();
                str_mMobileNo = mMobileNo.getText().toString();
                str_etEmail = etEmail.getText().toString();
                str_vendorCode = etVendor.getText().toString();
                //Show Custom Alert Dialog
                CustomAlertDialog customAlertDialog1 = new CustomAlertDialog(this);
                customAlertDialog1.show();
                customAlertDialog1.setText(getString(R.string.text_please_confirm_enter_mobile_no_is_correct) + getString(R.string.text_otp_will_be_sent_at_the_time_of_submission));
                customAlertDialog1.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        progressBar.setDetailsLabel(getString(R.string.please_wait));
                        progressBar.setCancellable(false);
                        progressBar.show();
                        // A Handler created here posts to the main thread. The one-second delay
                        // only keeps the HUD up before section two is shown; no work runs behind
                        // it.
                        Handler handler0 = new Handler();
                        handler0.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (progressBar.isShowing()) {
                                    progressBar.dismiss();
                                }
                                ll_form_two.setVisibility(View.VISIBLE);
                                ll_details.setVisibility(View.VISIBLE);
                                arrow_above_two.setRotation(90);
                                btn_save_one.setVisibility(View.GONE);
                                btn_save_two.setVisibility(View.GONE);
                                btn_proceed.setVisibility(View.GONE);
                                btn_proceed2.setVisibility(View.GONE);
                                btn_proceed3.setVisibility(View.VISIBLE);
                                mBtn_save.setVisibility(View.GONE);
                                btn_otp.setVisibility(View.GONE);
                                ll_details.setVisibility(View.VISIBLE);
                            }
                        }, 1000);
                    }
                });

            }

        });

        // Save path of step one. It needs only first name, last name and a 10-digit number, then
        // opens section two with btn_save_two as the next step instead of btn_proceed3.
        btn_save_one.setOnClickListener(view -> {
            if (etyourFirstName.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_first_name));
            }
            else if (etyourLastName.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_your_last_name));
            }
            else if (mMobileNo.getText().toString().length() != 10) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_10_digit_contact_no));
            }
            else {
                str_Firstname = etyourFirstName.getText().toString();
                str_Lastname = etyourLastName.getText().toString();
                str_BusinessType = textViewsp_BusinessType.getText().toString();
                str_Business_name = mFirst_name.getText().toString();
                str_mMobileNo = mMobileNo.getText().toString();
                str_etEmail = etEmail.getText().toString();

                progressBar.setDetailsLabel(getString(R.string.text_saving_your_information));
                progressBar.setCancellable(false);
                progressBar.show();
                Handler handler0 = new Handler();
                handler0.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                        ll_form_two.setVisibility(View.VISIBLE);
                        ll_details.setVisibility(View.VISIBLE);
                        arrow_above_two.setRotation(90);
                        btn_save_one.setVisibility(View.GONE);
                        btn_proceed.setVisibility(View.GONE);
                        btn_proceed2.setVisibility(View.GONE);
                        btn_proceed3.setVisibility(View.GONE);
                        mBtn_save.setVisibility(View.GONE);
                        btn_otp.setVisibility(View.GONE);
                        btn_save_two.setVisibility(View.VISIBLE);
                        ll_details.setVisibility(View.VISIBLE);

                    }
                }, 1000);

            }

        });

        // Checks the step-one fields again and, after the same one-second HUD, shows btn_proceed3
        // and ll_details; unlike btn_proceed it does not open section two itself.
        btn_proceed2.setOnClickListener(view -> {

            if (etyourFirstName.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_your_first_name));
            }

            else if (etyourLastName.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_your_last_name));
            }

            else if (mFirst_name.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_business_name));
            }
            else if (mMobileNo.getText().toString().length() != 10) {

                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_10_digit_contact_no));
            }
            else if (etEmail.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_email_id));
            }
            else if (Validate.emailValidator(etEmail.getText().toString()) == false) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_email_id));
            }

            else if (textViewsp_BusinessType.getText().toString().equalsIgnoreCase("") || textViewsp_BusinessType.getText().toString().equalsIgnoreCase("Select Business Type")) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_business_type));
            }

            else {
                str_Firstname = etyourFirstName.getText().toString();
                str_Lastname = etyourLastName.getText().toString();
                str_BusinessType = textViewsp_BusinessType.getText().toString();
                str_Business_name = mFirst_name.getText().toString();
                str_mMobileNo = mMobileNo.getText().toString();
                str_etEmail = etEmail.getText().toString();

                progressBar.show();
                Handler handler0 = new Handler();
                handler0.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                        btn_proceed.setVisibility(View.GONE);
                        btn_proceed2.setVisibility(View.GONE);
                        btn_proceed3.setVisibility(View.VISIBLE);
                        mBtn_save.setVisibility(View.GONE);
                        btn_otp.setVisibility(View.GONE);
                        ll_details.setVisibility(View.VISIBLE);

                    }
                }, 1000);

            }

        });

        // Final step once an OTP is in etOTP. It checks every field again, needs exactly six OTP
        // characters and every required document, copies the whole form including StrOTP, and
        // registers through the task for the chosen bank.
        btn_otp.setOnClickListener(view -> {

            if (etyourFirstName.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_your_first_name));
            }

            else if (etyourLastName.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_your_last_name));
            }
            else if (mMobileNo.getText().toString().length() != 10) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_10_digit_contact_no));
            }
            else if (etOTP.getText().toString().length() != 6) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_6_digit_otp));
            }
            else if (etEmail.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_email_id));
            }
            else if (Validate.emailValidator(etEmail.getText().toString()) == false) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_email_id));

            }

            else if (mFirst_name.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_business_name));

            }
            else if (textViewsp_BusinessType.getText().toString().equalsIgnoreCase("") || textViewsp_BusinessType.getText().toString().equalsIgnoreCase("Select Business Type")) {

                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_business_type));
            }

            else if (mMobileNo.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_mobile_no));

            }

            else if (mEt_address.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_address));
            }
            else if (spinner_state.getSelectedItem().toString().equalsIgnoreCase("Select State")) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_state));
            }
            else if (spinner_city.getSelectedItem().toString().equalsIgnoreCase("Select City")) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_city));
            }
            else if (mEt_pincode.getText().toString().length() != 6) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_area_pincode));
            }
            else if (str_BusinessArea.isEmpty()) {
                // This reads str_BusinessArea, not the picker, so it depends on a value stored
                // earlier by btn_proceed3, btn_save_two, an update or a bound profile.
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_atrea_of_business));

                return;
            }
            else if (mBankname.getSelectedItem().toString().equalsIgnoreCase("Select Bank")) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_bank_for_fastag_program));
            }
            else if (spTagModel.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_tag_model));
            }
            else {

                //To Check whether User Documents are attached or not---------------------------------------------------------->
                boolean isOk = true;
                for (int i = 0; i < docTypes.size(); i++) {
                    if (docTypes.get(i).getName().equalsIgnoreCase("Select Doc Type"))
                        continue;
                    if (!docTypes.get(i).getDoctype()) {
                        customAlertDialog.show();
                        customAlertDialog.setText(getString(R.string.text_please_add_image_for) + " " + docTypes.get(i).getName());

                        isOk = false;
                        break;
                    }
                }
                if (isOk) {

                    str_Firstname = etyourFirstName.getText().toString();
                    str_Lastname = etyourLastName.getText().toString();

                    str_BusinessArea = mSp_busnissArea.getSelectedItemsAsString();
                    str_BusinessType = textViewsp_BusinessType.getText().toString();
                    str_Business_name = mFirst_name.getText().toString();
                    str_mMobileNo = mMobileNo.getText().toString();
                    str_etEmail = etEmail.getText().toString();
                    str_vendorCode = etVendor.getText().toString();
                    str_mEt_address = mEt_address.getText().toString();
                    str_mSp_state = spinner_state.getSelectedItem().toString();
                    str_mSp_city = spinner_city.getSelectedItem().toString();
                    str_mEt_pincode = mEt_pincode.getText().toString();
                    str_mEt_eKycNo = mEt_eKycNo.getText().toString();
                    str_mBankname = mBankname.getSelectedItem().toString();
                    str_mAccountNo = mAccountNo.getText().toString();
                    str_mAccount_name = mAccount_name.getText().toString();
                    str_mIfsc_code = mIfsc_code.getText().toString();
                    StrOTP = etOTP.getText().toString();

                    // The bank name chooses the register task: the LIVQUIK entry goes to
                    // RegisterUserLivquick, any other name to RegisterUserFastag.
                    if (str_mBankname.equalsIgnoreCase("LIVQUIK")) {
                        RegisterUserLivquick saveUserData = new RegisterUserLivquick();
                        saveUserData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else {
                        RegisterUserFastag saveUserData = new RegisterUserFastag();
                        saveUserData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }

                }
            }

        });

        btn_proceed3.setOnClickListener(view -> {
            // Read before the checks so that the empty-area test sees the current picker
            // selection.
            str_BusinessArea = mSp_busnissArea.getSelectedItemsAsString();

            if (etyourFirstName.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_your_first_name));
            }
            else if (etyourLastName.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_your_last_name));
            }
            else if (mMobileNo.getText().toString().length() != 10) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_10_digit_contact_no));
            }
            else if (etEmail.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_email_id));
            }
            else if (Validate.emailValidator(etEmail.getText().toString()) == false) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_email_id));

            }

            else if (mFirst_name.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_business_name));

            }
            else if (textViewsp_BusinessType.getText().toString().equalsIgnoreCase("") || textViewsp_BusinessType.getText().toString().equalsIgnoreCase("Select Business Type")) {

                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_business_type));
            }

            else if (mMobileNo.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_mobile_no) + " ");

            }

            else if (mEt_address.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_address));
            }
            else if (spinner_state.getSelectedItem().toString().equalsIgnoreCase("Select State")) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_state));
            }
            else if (spinner_city.getSelectedItem().toString().equalsIgnoreCase("Select City")) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_city));

            }
            else if (mEt_pincode.getText().toString().length() != 6) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_area_pincode));

            }
            else if (str_BusinessArea.isEmpty()) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_select_atrea_of_business));

            }

            else {
                //Store Values
                str_Firstname = etyourFirstName.getText().toString();
                str_Lastname = etyourLastName.getText().toString();
                str_BusinessArea = mSp_busnissArea.getSelectedItemsAsString();
                str_BusinessType = textViewsp_BusinessType.getText().toString();
                str_Business_name = mFirst_name.getText().toString();
                str_mMobileNo = mMobileNo.getText().toString();
                str_etEmail = etEmail.getText().toString();
                str_mEt_address = mEt_address.getText().toString();
                str_mSp_state = spinner_state.getSelectedItem().toString();
                str_mSp_city = spinner_city.getSelectedItem().toString();
                str_mEt_pincode = mEt_pincode.getText().toString();
                str_mEt_eKycNo = mEt_eKycNo.getText().toString();
                // All checks passed: sections three to five open with their arrows at 90, and
                // mBtn_submit is left as the only action button.
                ll_form_three.setVisibility(View.VISIBLE);
                arrow_above_three.setRotation(90);
                rl_form_four.setVisibility(View.VISIBLE);
                arrow_above_four.setRotation(90);
                rl_form_five.setVisibility(View.VISIBLE);
                arrow_above_five.setRotation(90);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_otp.setVisibility(View.GONE);
                ll_details.setVisibility(View.VISIBLE);
                mBtn_submit.setVisibility(View.VISIBLE);
            }

        });

        // Second save step: copies the form with no checks at all and opens sections three to
        // five, showing both mBtn_save and mBtn_submit.
        btn_save_two.setOnClickListener(view -> {
            str_Firstname = etyourFirstName.getText().toString();
            str_Lastname = etyourLastName.getText().toString();
            str_BusinessArea = mSp_busnissArea.getSelectedItemsAsString();
            str_BusinessType = textViewsp_BusinessType.getText().toString();
            str_Business_name = mFirst_name.getText().toString();
            str_mMobileNo = mMobileNo.getText().toString();
            str_etEmail = etEmail.getText().toString();
            str_mEt_address = mEt_address.getText().toString();
            str_mSp_state = spinner_state.getSelectedItem().toString();
            str_mSp_city = spinner_city.getSelectedItem().toString();
            str_mEt_pincode = mEt_pincode.getText().toString();
            str_mEt_eKycNo = mEt_eKycNo.getText().toString();
            ll_form_three.setVisibility(View.VISIBLE);
            arrow_above_three.setRotation(90);
            rl_form_four.setVisibility(View.VISIBLE);
            arrow_above_four.setRotation(90);
            rl_form_five.setVisibility(View.VISIBLE);
            arrow_above_five.setRotation(90);
            btn_save_one.setVisibility(View.GONE);
            btn_save_two.setVisibility(View.GONE);
            btn_proceed.setVisibility(View.GONE);
            btn_proceed2.setVisibility(View.GONE);
            btn_proceed3.setVisibility(View.GONE);
            btn_otp.setVisibility(View.GONE);
            mBtn_save.setVisibility(View.VISIBLE);
            ll_details.setVisibility(View.VISIBLE);
            mBtn_submit.setVisibility(View.VISIBLE);
        });

        // Submit. The form is checked in order; most failures only turn the field red, while the
        // city, pincode and bank failures also show a dialog. When everything passes and the
        // documents are complete, it asks whether to send an OTP to the entered number. The whole
        // body sits in a try, so any exception is printed and the tap simply ends.
        mBtn_submit.setOnClickListener(v -> {
            try {
                if (textViewsp_title.getText().toString().length() == 0) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        textViewsp_title.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        textViewsp_title.setBackgroundResource(R.drawable.error_on_red);
                    }
                }
                else if (etyourFirstName.getText().toString().length() == 0) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        etyourFirstName.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        etyourFirstName.setBackgroundResource(R.drawable.error_on_red);
                    }
                }

                else if (etyourLastName.getText().toString().length() == 0) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        etyourLastName.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        etyourLastName.setBackgroundResource(R.drawable.error_on_red);
                    }
                }
                else if (textViewsp_gender.getText().toString().length() == 0) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        textViewsp_gender.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        textViewsp_gender.setBackgroundResource(R.drawable.error_on_red);
                    }
                }
                else if (textViewdob.getText().toString().length() == 0) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        textViewdob.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        textViewdob.setBackgroundResource(R.drawable.error_on_red);
                    }
                }

                else if (mMobileNo.getText().toString().length() != 10) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        mMobileNo.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        mMobileNo.setBackgroundResource(R.drawable.error_on_red);
                    }
                }

                else if (etEmail.getText().toString().length() == 0) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        etEmail.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        etEmail.setBackgroundResource(R.drawable.error_on_red);
                    }
                }
                else if (Validate.emailValidator(etEmail.getText().toString()) == false) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        etEmail.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        etEmail.setBackgroundResource(R.drawable.error_on_red);
                    }
                }

                else if (mFirst_name.getText().toString().length() == 0) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        mFirst_name.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        mFirst_name.setBackgroundResource(R.drawable.error_on_red);
                    }
                }

                else if (textViewsp_BusinessType.getText().toString().equalsIgnoreCase("") || textViewsp_BusinessType.getText().toString().equalsIgnoreCase("Select Business Type")) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        textViewsp_BusinessType.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        textViewsp_BusinessType.setBackgroundResource(R.drawable.error_on_red);
                    }
                }

                else if (mEt_address.getText().toString().length() == 0) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        mEt_address.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        mEt_address.setBackgroundResource(R.drawable.error_on_red);
                    }
                }
                else if (spinner_state.getSelectedItem().toString().equalsIgnoreCase("Select State")) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        spinner_state.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        spinner_state.setBackgroundResource(R.drawable.error_on_red);
                    }
                }
                else if (spinner_city.getSelectedItem() != null
                        && spinner_city.getSelectedItem().toString().equalsIgnoreCase("Select City")) {

                    customAlertDialog.show();
                    customAlertDialog.setText("Select City");

                }
                else if (mEt_pincode.getText().toString().length() != 6) {
                    customAlertDialog.show();
                    customAlertDialog.setText(getString(R.string.text_enter_valid_area_pincode));
                }
                else if (mBankname.getSelectedItem() == null || mBankname.getSelectedItem().toString().equalsIgnoreCase("Select Bank")) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        mBankname.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        mBankname.setBackgroundResource(R.drawable.error_on_red);
                    }

                    customAlertDialog.show();
                    customAlertDialog.setText("Select Bank for Fastag Program");
                }
                else if (spTagModel.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                        spTagModel.setBackgroundResource(R.drawable.error_on_red_dark);
                    }
                    else {
                        spTagModel.setBackgroundResource(R.drawable.error_on_red);
                    }
                }
                else {
                    //To Check whether User Documents are attached or not---------------------------------------------------------->
                    boolean isOk = true;
                    if (docTypes.size() == 0) {
                        customAlertDialog.setText(getString(R.string.text_please_select_document));
                        customAlertDialog.show();
                        return;
                    }
                    // Same document check as the other handlers: the placeholder is skipped and
                    // the first unflagged entry is reported.
                    for (int i = 0; i < docTypes.size(); i++) {
                        if (docTypes.get(i).getName().equalsIgnoreCase("Select Doc Type"))
                            continue;
                        if (!docTypes.get(i).getDoctype()) {
                            customAlertDialog.show();
                            customAlertDialog.setText(getString(R.string.text_please_add_image_for) + " " + docTypes.get(i).getName());
                            isOk = false;
                            break;
                        }
                    }
                    if (!isOk) {
                        return;
                    }
                    else {

                        // Every checked field is marked valid at once, before the values are
                        // copied into the snapshot.
                        if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                            textViewsp_title.setBackgroundResource(R.drawable.correct_on_green_dark);
                            textViewsp_gender.setBackgroundResource(R.drawable.correct_on_green_dark);
                            textViewdob.setBackgroundResource(R.drawable.correct_on_green_dark);
                            etyourFirstName.setBackgroundResource(R.drawable.correct_on_green_dark);
                            etyourLastName.setBackgroundResource(R.drawable.correct_on_green_dark);
                            mSp_busnissArea.setBackgroundResource(R.drawable.correct_on_green_dark);
                            textViewsp_BusinessType.setBackgroundResource(R.drawable.correct_on_green_dark);
                            mFirst_name.setBackgroundResource(R.drawable.correct_on_green_dark);
                            mMobileNo.setBackgroundResource(R.drawable.correct_on_green_dark);
                            etEmail.setBackgroundResource(R.drawable.correct_on_green_dark);

                            mEt_address.setBackgroundResource(R.drawable.correct_on_green_dark);
                            spinner_state.setBackgroundResource(R.drawable.correct_on_green_dark);
                            spinner_city.setBackgroundResource(R.drawable.correct_on_green_dark);
                            mEt_pincode.setBackgroundResource(R.drawable.correct_on_green_dark);
                            mEt_eKycNo.setBackgroundResource(R.drawable.correct_on_green_dark);
                            mBankname.setBackgroundResource(R.drawable.correct_on_green_dark);
                        }
                        else {

                            textViewsp_title.setBackgroundResource(R.drawable.correct_on_green);
                            textViewsp_gender.setBackgroundResource(R.drawable.correct_on_green);
                            textViewdob.setBackgroundResource(R.drawable.correct_on_green);
                            etyourFirstName.setBackgroundResource(R.drawable.correct_on_green);
                            etyourLastName.setBackgroundResource(R.drawable.correct_on_green);
                            mSp_busnissArea.setBackgroundResource(R.drawable.correct_on_green);
                            textViewsp_BusinessType.setBackgroundResource(R.drawable.correct_on_green);
                            mFirst_name.setBackgroundResource(R.drawable.correct_on_green);
                            mMobileNo.setBackgroundResource(R.drawable.correct_on_green);
                            etEmail.setBackgroundResource(R.drawable.correct_on_green);

                            mEt_address.setBackgroundResource(R.drawable.correct_on_green);
                            spinner_state.setBackgroundResource(R.drawable.correct_on_green);
                            spinner_city.setBackgroundResource(R.drawable.correct_on_green);
                            mEt_pincode.setBackgroundResource(R.drawable.correct_on_green);
                            mEt_eKycNo.setBackgroundResource(R.drawable.correct_on_green);
                            mBankname.setBackgroundResource(R.drawable.correct_on_green);

                        }
                        //Fields Are Valid
                        str_Firstname = etyourFirstName.getText().toString();
                        str_Lastname = etyourLastName.getText().toString();

                        str_Title = textViewsp_title.getText().toString();
                        str_Gender = textViewsp_gender.getText().toString();
                        str_dob = textViewdob.getText().toString();

                        str_BusinessArea = mSp_busnissArea.getSelectedItemsAsString();
                        str_BusinessType = textViewsp_BusinessType.getText().toString();
                        str_Business_name = mFirst_name.getText().toString();
                        str_mMobileNo = mMobileNo.getText().toString();
                        str_etEmail = etEmail.getText().toString();
                        str_mEt_address = mEt_address.getText().toString();
                        str_mSp_state = spinner_state.getSelectedItem().toString();
                        str_vendorCode = etVendor.getText().toString();
                        // A missing city selection falls back to an empty city string.
                        try {
                            str_mSp_city = spinner_city.getSelectedItem().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            str_mSp_city = "";
                        }
                        str_mEt_pincode = mEt_pincode.getText().toString();
                        str_mEt_eKycNo = mEt_eKycNo.getText().toString();
                        str_mBankname = mBankname.getSelectedItem().toString();
                        str_mAccountNo = mAccountNo.getText().toString();
                        str_mAccount_name = mAccount_name.getText().toString();
                        str_mIfsc_code = mIfsc_code.getText().toString();

                        if (str_mBankname.equalsIgnoreCase("Select Bank")) {
                            if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                                mBankname.setBackgroundResource(R.drawable.error_on_red_dark);
                            }
                            else {
                                mBankname.setBackgroundResource(R.drawable.error_on_red);
                            }

                            customAlertDialog.show();
                            customAlertDialog.setText("Select Bank for Fastag Program");
                        }
                        // The confirmation's positive button chooses the path. For the LIVQUIK
                        // bank with no entity id yet, SaveAndSubmitUserDataForLivQuick saves the
                        // profile, keeps the returned id and then requests the OTP; with an id
                        // already known, SentOTPForLIVQUIK requests it directly. Any other bank
                        // runs SentOTP. Each OTP task opens OTPDialog on success, and its verify
                        // button starts the register task. The negative button does nothing.
                        if ((mMobileNo.getText().toString().length() == 10) && otpDialogEnable) {
                            str_mMobileNo = mMobileNo.getText().toString();
                            CustomAlertDialogWithYesNo dialog3 = new CustomAlertDialogWithYesNo(FASTagUserProfileActivity.this, getString(R.string.text_otp_sent_on_mobile_no) + " " + mMobileNo.getText().toString() + " " + getString(R.string.text_for_verification), getResources().getString(R.string.Continue), getResources().getString(R.string.changemobile), new OnPositiveClickListener() {
                                @Override
                                public void onDialogPositiveClick() {
                                    if (str_mBankname.equalsIgnoreCase("LIVQUIK")) {
                                        if (strEntityId.equalsIgnoreCase("")) {
                                            SaveAndSubmitUserDataForLivQuick saveDataForLIVQUIK = new SaveAndSubmitUserDataForLivQuick();
                                            saveDataForLIVQUIK.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                        } else {
                                            SentOTPForLIVQUIK sentOTPForLIVQUIK = new SentOTPForLIVQUIK();
                                            sentOTPForLIVQUIK.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }

                                    }
                                    else {
                                        SentOTP sentOTP = new SentOTP();
                                        sentOTP.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }

                                }
                            }, new OnNegativeClickListener() {
                                @Override
                                public void onDialogNegativeClick() {

                                }
                            });
                            dialog3.show();
                            dialog3.setText();

                        }


                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Save for later. It needs both names, a 10-digit number and all required documents,
        // copies the form, and after confirmation posts through SaveUserData without any OTP.
        mBtn_save.setOnClickListener(v -> {

            if (etyourFirstName.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_your_first_name));
            }
            else if (etyourLastName.getText().toString().length() == 0) {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_your_last_name));
            }

            else if (mMobileNo.getText().toString().length() == 10) {

                //To Check whether User Documents are attached or not---------------------------------------------------------->
                boolean isOk = true;
                for (int i = 0; i < docTypes.size(); i++) {
                    if (docTypes.get(i).getName().equalsIgnoreCase("Select Doc Type"))
                        continue;
                    if (!docTypes.get(i).getDoctype()) {
                        customAlertDialog.show();
                        customAlertDialog.setText(getString(R.string.text_please_add_image_for) + " " + docTypes.get(i).getName());
                        isOk = false;
                        break;
                    }
                }
                if (!isOk) {

                    return;
                }
                else {

                    str_Firstname = etyourFirstName.getText().toString();
                    str_Lastname = etyourLastName.getText().toString();

                    str_BusinessArea = mSp_busnissArea.getSelectedItemsAsString();
                    str_BusinessType = textViewsp_BusinessType.getText().toString();
                    str_Business_name = mFirst_name.getText().toString();
                    str_mMobileNo = mMobileNo.getText().toString();
                    str_etEmail = etEmail.getText().toString();

                    str_mEt_address = mEt_address.getText().toString();
                    str_mSp_state = spinner_state.getSelectedItem().toString();
                    try {
                        str_mSp_city = spinner_city.getSelectedItem().toString();
                    } catch (Exception e) {
                        str_mSp_city = "";
                    }
                    str_mEt_pincode = mEt_pincode.getText().toString();
                    str_mEt_eKycNo = mEt_eKycNo.getText().toString();
                    str_mBankname = mBankname.getSelectedItem().toString();
                    str_mAccountNo = mAccountNo.getText().toString();
                    str_mAccount_name = mAccount_name.getText().toString();
                    str_mIfsc_code = mIfsc_code.getText().toString();
                    str_vendorCode = etVendor.getText().toString();
                    try {
                        // Title, gender and date of birth are copied only for the LIVQUIK bank,
                        // which matches makeDataToJSON sending them only in that case.
                        if (str_mBankname.equalsIgnoreCase("LIVQUIK")) {
                            str_Title = textViewsp_title.getText().toString();
                            str_Gender = textViewsp_gender.getText().toString();
                            str_dob = textViewdob.getText().toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if ((mMobileNo.getText().toString().length() == 10)) {
                        str_mMobileNo = mMobileNo.getText().toString();
                        CustomAlertDialogWithYesNo dialog3 = new CustomAlertDialogWithYesNo(FASTagUserProfileActivity.this, getString(R.string.text_save_your_profile_data_for_submit_later),
                                getResources().getString(R.string.save), getResources().getString(R.string.cancel_), new OnPositiveClickListener() {
                            @Override
                            public void onDialogPositiveClick() {
                                // Drop documents that repeat an already kept doc type
                                ArrayList<BusinessDocsModel> uniqueTypes = businessDocsArray;
                                // Keeps the first document of each doc type and drops any later
                                // one with the same type. Example: types [PAN, GST, PAN] become
                                // [PAN, GST], with the first PAN kept.
                                ArrayList<BusinessDocsModel> uniqueTypes1 = new ArrayList<>();
                                uniqueTypes1.clear();
                                for (BusinessDocsModel model : uniqueTypes) {
                                    boolean isPresent = false;
                                    for (BusinessDocsModel model1 : uniqueTypes1) {
                                        if (model1.getDocType().equals(model.getDocType())) {
                                            isPresent = true;
                                            break;
                                        }
                                        if (model1.equals(model)) {
                                            isPresent = true; break;
                                        }
                                    }
                                    if (!isPresent) {
                                        uniqueTypes1.add(model);
                                    }
                                }
                                // businessDocsArray has to point at the new list before the old
                                // one is cleared: uniqueTypes is the old list object, so clearing
                                // it first would empty the list that is about to be sent.
                                businessDocsArray = uniqueTypes1;
                                uniqueTypes.clear();
                                // SaveUserData sends businessDocsArray through
                                // makeDataToJSON("C").
                                SaveUserData saveUserData = new SaveUserData();
                                saveUserData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            }
                        }, new OnNegativeClickListener() {
                            @Override
                            public void onDialogNegativeClick() {

                            }
                        });
                        dialog3.show();
                        dialog3.setText();

                    }


                }

            }
            else {
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_10_digit_contact_no));
                return;
            }


        });

    }


    /**
     * Fills every picker with its fixed entries and attaches their listeners, then loads the
     * states from the bundled JSON. It needs bindViews to have run first, and the business type
     * dialogs use docListAdapter, which bindViews creates.
     */
    private void loadSpinnerData() {
        List<String> list = new ArrayList<>();
        list.add("Trucking");
        list.add("Transport Brokerage");
        list.add("Transportation Agency");
        list.add("3PL Services");
        list.add("Other");
        // Business areas offered by the multi-select picker; the selection is later read back as
        // one string.
        mSp_busnissArea.setItems(list);

        //address proof
        List<String> addrProofList = new ArrayList<>();
        // Address proof choices for spAddressDocType.
        addrProofList.add("Electricity Bill");
        addrProofList.add("Telephone Bill");
        addrProofList.add("Lease Agreement");
        addrProofList.add("Utility Bill");
        addrProofList.add("Others");
        spAddressDocType.setItems(addrProofList);



        // Index 0 is the placeholder that the validation handlers compare against by its text.
        typeBusiness.add("Select Business Type");
        typeBusiness.add("Proprietorship");
        typeBusiness.add("Partnership");
        typeBusiness.add("Private Limited");
        typeBusiness.add("Public Limited");
        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0){
        typeBusinessAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner,typeBusiness);}
        else{
            typeBusinessAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner_light,typeBusiness);

        }

        // Business type choice. Picking a real type empties the document list and every document
        // array, rebuilds the sub-types, and for types other than Proprietorship and Partnership
        // builds the document list at once; those two wait for a sub-type pick in the dialog
        // further below. Picking the placeholder only sets the label.
        textViewsp_BusinessType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(FASTagUserProfileActivity.this);
                dialog.setContentView(R.layout.custom_list_new);
                dialog.setCancelable(true);

                dialog.setTitle("Business Type");


                dialog.show();

                ListView lv = (ListView) dialog.findViewById(R.id.lv);
                lv.setAdapter(typeBusinessAdaper);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        textViewsp_BusinessType.setText(lv.getItemAtPosition(i).toString());

                        if(!lv.getItemAtPosition(i).toString().equalsIgnoreCase("Select Business Type")) {

                            Log.e("doctype", "hit3 " + i);

                            // The adapter is notified right after clearing so the row stops
                            // showing the removed documents.
                            docListArray.clear();
                            docListAdapter.notifyDataSetChanged();

                            subTypeBusiness.clear();
                            arrBusinessDocModel.clear();
                            businessDocsArray.clear();

                            subBusinessTypeBinder(lv.getItemAtPosition(i).toString());

                            if(!lv.getItemAtPosition(i).toString().equalsIgnoreCase("Proprietorship") && !lv.getItemAtPosition(i).toString().equalsIgnoreCase("Partnership")) {
                                ll_SubBusinessType.setVisibility(View.GONE);
                                createDocTypelist(lv.getItemAtPosition(i).toString(),"");
                            }
                        }
                        dialog.dismiss();
                    }
                });


            }
        });

        // The same dialog opened from the arrow button; this one also clears arrBusinessDocUpdate,
        // which the label's dialog leaves as it is.
        btn_sp_BusinessType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(FASTagUserProfileActivity.this);
                dialog.setContentView(R.layout.custom_list_new);
                dialog.setCancelable(true);

                dialog.setTitle("Business Type");


                dialog.show();

                ListView lv = (ListView) dialog.findViewById(R.id.lv);
                lv.setAdapter(typeBusinessAdaper);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        textViewsp_BusinessType.setText(lv.getItemAtPosition(i).toString());

                        if(!lv.getItemAtPosition(i).toString().equalsIgnoreCase("Select Business Type")) {

                            Log.e("doctype", "hit3 " + i);

                            docListArray.clear();
                            arrBusinessDocUpdate.clear();
                            docListAdapter.notifyDataSetChanged();

                            subTypeBusiness.clear();
                            arrBusinessDocModel.clear();
                            businessDocsArray.clear();

                            subBusinessTypeBinder(lv.getItemAtPosition(i).toString());

                            if(!lv.getItemAtPosition(i).toString().equalsIgnoreCase("Proprietorship") && !lv.getItemAtPosition(i).toString().equalsIgnoreCase("Partnership")) {
                                ll_SubBusinessType.setVisibility(View.GONE);
                                createDocTypelist(lv.getItemAtPosition(i).toString(),"");
                            }
                        }
                        dialog.dismiss();
                    }
                });


            }
        });


        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0){
        subTypeBusinessAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner,subTypeBusiness);}
        else{
            subTypeBusinessAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner_light,subTypeBusiness);

        }

        // Sub-type choice. Any real sub-type empties the document lists and builds the document
        // list from the current business type label and this sub-type.
        textViewsp_SubBusinessType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(FASTagUserProfileActivity.this);
                dialog.setContentView(R.layout.custom_list_new);
                dialog.setCancelable(true);

                dialog.setTitle("SubBusiness Type");


                dialog.show();

                ListView lv = (ListView) dialog.findViewById(R.id.lv);
                lv.setAdapter(subTypeBusinessAdaper);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        textViewsp_SubBusinessType.setText(lv.getItemAtPosition(i).toString());

                        if(!lv.getItemAtPosition(i).toString().equalsIgnoreCase("Select SubType")){

                            docListArray.clear();
                            arrBusinessDocUpdate.clear();
                            docListAdapter.notifyDataSetChanged();

                            arrBusinessDocModel.clear();
                            businessDocsArray.clear();

                            createDocTypelist(textViewsp_BusinessType.getText().toString(),lv.getItemAtPosition(i).toString());
                        }
                        dialog.dismiss();
                    }
                });


            }
        });

        // Only the placeholder exists until a business type is chosen or a profile is bound.
        docTypes.add(new SpinnerListModel("Select Doc Type",false,"",""));
        docTypeAdaper = new SpinnerAdapter(this,
                0, docTypes);
        mSp_DocType.setAdapter(docTypeAdaper);

        // Keeps the chosen entry's saved doc type and remarks for the add-image button. The
        // placeholder carries an empty doc type, which makes add_img ask for a document first.
        mSp_DocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if(!docTypes.get(position).getName().toString().equalsIgnoreCase("Add DocType")) {

                    Log.e("position", "" + position);
                    str_docType = docTypes.get(position).getDocTypeSaved();
                    str_docRemarks = docTypes.get(position).getRemarks();
                    position_docType = position;


                    Log.e("position name", "" + docTypes.get(position).getDocTypeSaved());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Of the labels compared in the listener below, only "FasTag Wallet" is in this list;
        // choosing "Select" leaves str_TagModel as it was.
        tagModelType.add("Select");
        tagModelType.add("FasTag Wallet");
        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0){
        tagModelTypeAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner,tagModelType);}
        else{
            tagModelTypeAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner_light,tagModelType);
        }
        spTagModel.setAdapter(tagModelTypeAdaper);
        spTagModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                if (spTagModel.getSelectedItem().toString().equals("Wallet Auto debit (Maintain balance in wallet)")) {
                    str_TagModel = "Wallet";
                } else if (spTagModel.getSelectedItem().toString().equals("Tag debit (Maintain balance in each vehicle)")) {
                    str_TagModel = "Tag";
                } else if (spTagModel.getSelectedItem().toString().equals("FasTag Wallet")) {
                    str_TagModel = "FasTag Wallet";
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


           typeBank.add("Select Bank");
           typeBank.add("LIVQUIK");

        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0){
        typeBankAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner,typeBank);}
        else{
            typeBankAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner_light,typeBank);

        }
        mBankname.setAdapter(typeBankAdaper);
        // Choosing the LIVQUIK bank selects index 1 of the tag model list, "FasTag Wallet", which
        // sets str_TagModel through that picker's listener.
        mBankname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if(mBankname.getSelectedItem().toString().equalsIgnoreCase("LIVQUIK")){
                    spTagModel.setSelection(1);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        // The title and gender lists use the light item layout in both themes, and picking an
        // entry also marks its label green.
        typeTitle.add("Mr");
        typeTitle.add("Mrs");
        typeTitle.add("Ms");
        titleAdaper = new ArrayAdapter(this,R.layout.custom_spinner_light,typeTitle);

        textViewsp_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(FASTagUserProfileActivity.this);
                dialog.setContentView(R.layout.custom_list);
                dialog.setCancelable(true);

                dialog.setTitle("Title");


                dialog.show();

                ListView lv = (ListView) dialog.findViewById(R.id.lv);
                lv.setAdapter(titleAdaper);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        textViewsp_title.setText(lv.getItemAtPosition(i).toString());

                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0)
                        textViewsp_title.setBackgroundResource(R.drawable.correct_on_green_dark);
                        else
                            textViewsp_title.setBackgroundResource(R.drawable.correct_on_green);


                        dialog.dismiss();
                    }
                });


            }
        });


        typeGender.add("M");
        typeGender.add("F");
        genderAdaper = new ArrayAdapter(this,R.layout.custom_spinner_light,typeGender);

        textViewsp_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(FASTagUserProfileActivity.this);
                dialog.setContentView(R.layout.custom_list);
                dialog.setCancelable(true);

                dialog.setTitle("Gender");


                dialog.show();

                ListView lv = (ListView) dialog.findViewById(R.id.lv);
                lv.setAdapter(genderAdaper);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        textViewsp_gender.setText(lv.getItemAtPosition(i).toString());

                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0)
                            textViewsp_gender.setBackgroundResource(R.drawable.correct_on_green_dark);
                        else
                            textViewsp_gender.setBackgroundResource(R.drawable.correct_on_green);

                        dialog.dismiss();
                    }
                });


            }
        });


        // initializing the spinners
        try {
            // Parses the asset's "states" array: each element adds a model to ArrState and its
            // name to listState in the same order, with missing keys left as empty strings. A
            // JSONException is printed and ends the parsing.
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = obj.getJSONArray("states");
            listState.clear();
            ArrState.clear();
            for (int i = 0; i < m_jArry.length(); i++) {
                StateDistrictModel model = new StateDistrictModel();
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String id = "";
                if (jo_inside.has("id")) {
                    id = jo_inside.getString("id");
                }
                String type = "";
                if (jo_inside.has("type")) {
                    type = jo_inside.getString("type");
                }

                String capital = "";
                if (jo_inside.has("capital")) {
                    capital = jo_inside.getString("capital");
                }

                String code = "";
                if (jo_inside.has("code")) {
                    code = jo_inside.getString("code");
                }

                String state_name = "";
                if (jo_inside.has("name")) {
                    state_name = jo_inside.getString("name");
                }

                model.setCapital(capital);
                model.setCode(code);
                model.setId(id);
                model.setName(state_name);
                model.setType(type);

                listState.add(state_name);
                ArrState.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0){
            adapter_state = new ArrayAdapter<>(this, R.layout.custom_spinner,listState);}
        else{
            adapter_state = new ArrayAdapter<>(this, R.layout.custom_spinner_light,listState);


        }
        spinner_state.setAdapter(adapter_state);



        // Rebuilds the district list for the selected state. The spinner position indexes the JSON
        // "states" array directly, which works because listState was filled in that same order. A
        // new city adapter replaces the previous one each time.
        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ArrDistrict.clear();
                    JSONObject obj = new JSONObject(loadJSONFromAsset());
                    JSONArray m_jArry = obj.getJSONArray("states");
                    JSONObject jo_inside = m_jArry.getJSONObject(position);
                    if (jo_inside.has("districts")) {

                        JSONArray districts = jo_inside.getJSONArray("districts");
                        for (int j = 0; j < districts.length(); j++) {

                            JSONObject jo_city = districts.getJSONObject(j);
                            String city_name = "";
                            if (jo_city.has("name")) {
                                city_name = jo_city.getString("name");
                            }
                            ArrDistrict.add(city_name);
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0){
                adapter_city = new ArrayAdapter<>(FASTagUserProfileActivity.this, R.layout.custom_spinner, ArrDistrict);}
                else{
                    adapter_city = new ArrayAdapter<>(FASTagUserProfileActivity.this, R.layout.custom_spinner_light, ArrDistrict);

                }
                spinner_city.setAdapter(adapter_city);

                // Once a server profile is bound, the server's city is selected. A city missing
                // from the list gives index -1, and any exception here is printed.
                if (!isLocal) {
                    try {
                        spinner_city.setSelection(ArrDistrict.indexOf(CityNameFromServer));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });






    }

    /**
     * For Proprietorship or Partnership it shows the sub-type row with two choices and resets its
     * label to "Select SubType"; any other type hides the row. subTypeBusinessAdaper must already
     * exist, so loadSpinnerData has to have run.
     */
    void subBusinessTypeBinder(String businessType){

        subTypeBusiness.clear();
        if(businessType.equalsIgnoreCase("Proprietorship")){
            ll_SubBusinessType.setVisibility(View.VISIBLE);
            subTypeBusiness.add("Partial KYC");
            subTypeBusiness.add("Full KYC");
            subTypeBusinessAdaper.notifyDataSetChanged();
            textViewsp_SubBusinessType.setText("Select SubType");


        }else if(businessType.equalsIgnoreCase("Partnership")){

            ll_SubBusinessType.setVisibility(View.VISIBLE);
            subTypeBusiness.add("Unregistered");
            subTypeBusiness.add("Registered");
            subTypeBusinessAdaper.notifyDataSetChanged();
            textViewsp_SubBusinessType.setText("Select SubType");
        }
        else{
            ll_SubBusinessType.setVisibility(View.GONE);

        }
    }

    /**
     * Replaces docTypes with the documents required for the business type, placeholder first,
     * every entry built with false as its second argument. The sub-type adds one entry for Full
     * KYC or Registered, so Proprietorship has 3 or 4 entries, Partnership 6 or 7 and any other
     * type 8. Some saved types embed the business type, e.g. "Private Limited-MoaCertificate".
     */
    private void createDocTypelist( String bussinessType, String subBussinessType){
        docTypes.clear();
        if(bussinessType.equals("Proprietorship")){

            docTypes.add(new SpinnerListModel("Select Doc Type",false,"",""));
            docTypes.add(new SpinnerListModel("Pan Card",false,"PAN","Identity Proof"));
            docTypes.add(new SpinnerListModel("Aadhar Card",false,"Aadhar","Address Proof"));
            if(subBussinessType.equals("Full KYC")){
                docTypes.add(new SpinnerListModel("DBA (Doing Business As)",false,"DBA","Address Proof"));
            }
        }
        else if(bussinessType.equals("Partnership")) {
            docTypes.add(new SpinnerListModel("Select Doc Type", false, "", ""));
            docTypes.add(new SpinnerListModel("Pan of entity", false, "PAN", "Identity Proof"));
            docTypes.add(new SpinnerListModel("Partnership Agreement", false, "Partnership-Certificate", "Others"));
            docTypes.add(new SpinnerListModel("Proof of Address (GST)", false, "GST", "Address Proof"));
            if (subBussinessType.equals("Registered")) {
                docTypes.add(new SpinnerListModel("Registration Certificate", false, "Partnership--Registration", "Others"));
            }
            docTypes.add(new SpinnerListModel("Declaration forms for authorized signatory", false, "Declaration-Forms", "Others"));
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
        // The spinner's adapter reads docTypes itself, so notifying it is enough to show the new
        // list.
        docTypeAdaper.notifyDataSetChanged();
    }

    /**
     * Looks up every view, hides the collapsible sections and the later-step buttons, builds the
     * progress HUD and the document list, and attaches the shared watcher. The rest of the
     * activity assumes these fields are set.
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
        // The HUD is built once here; the tasks and handlers only change its details label.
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


        spinner_state.setVisibility(View.VISIBLE);
        spinner_city.setVisibility(View.VISIBLE);
        mEt_city.setVisibility(View.GONE);
        mEt_state.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.doc_recylerview);
        // Bucket is a path built from the provider id and the company id.
        Bucket = "axdevreldoc/"+GtropyLocationApplication.getWebProviderId(this) + "/"+GtropyLocationApplication.getWebCompanyId(this);
        docListAdapter = new DocListAdapter(FASTagUserProfileActivity.this,docListArray);
        // Documents scroll horizontally in the document row.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(FASTagUserProfileActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setAdapter(docListAdapter);
        // The shared watcher is attached to seven fields; its branch chain works out which one
        // changed.
        etyourFirstName.addTextChangedListener(watcher);
        etyourLastName.addTextChangedListener(watcher);
        mFirst_name.addTextChangedListener(watcher);
        mMobileNo.addTextChangedListener(watcher);
        etEmail.addTextChangedListener(watcher);
        mEt_address.addTextChangedListener(watcher);
        mEt_pincode.addTextChangedListener(watcher);

        add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A document type has to be chosen first. Its saved type and remarks go to the
                // upload screen, and the result comes back through REQUEST_DOC_IMAGE.
                if(!str_docType.equalsIgnoreCase("")){
                    Intent intent = new Intent(FASTagUserProfileActivity.this, UploadUserProfileImagesActivity.class);
                    intent.putExtra("docType", str_docType);
                    intent.putExtra("DocRemark", str_docRemarks);
                    startActivityForResult(intent, REQUEST_DOC_IMAGE);
                }else{
                    CustomAlertDialog dialog = new CustomAlertDialog(FASTagUserProfileActivity.this);
                    dialog.show();
                    dialog.setText(getString(R.string.text_please_select_document));
                }
            }
        });

        // The vendor code row is shown for one provider id only; INVISIBLE keeps its space in the
        // layout, unlike GONE.
        if(GtropyLocationApplication.getWebProviderId(this) == 2387){
            findViewById(R.id.vendor_relative).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.vendor_relative).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the profile JSON from the str_ snapshot with Gson. Title, gender and date of birth
     * are set only for the LIVQUIK bank. "U" attaches arrBusinessDocUpdate, "C" attaches
     * businessDocsArray, and any other code attaches no document list.
     */
    private String makeDataToJSON(String HITstatus) {

        FASTagUserProfileModel regProfileContainer = new FASTagUserProfileModel();

        regProfileContainer.setFirstName(str_Firstname);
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
        // Line breaks are removed from the address, so "1 Main St\nCity" is sent as "1 Main
        // StCity".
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

        Gson gson = new GsonBuilder().create();
        String jsonContainer = gson.toJson(regProfileContainer);
        return jsonContainer;
    }

    /**
     * Empties both sending document lists and the text inputs and resets the business type label;
     * docTypes flags, spinner selections and docListArray are left as they are.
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

    /**
     * Locks the form for a bound profile: editable views are hidden in favour of their read-only
     * twins, pickers give way to text labels, the document row is hidden, and every input is
     * disabled and made unclickable.
     */
    public void FreezFields() {
        //frezzing form fields
        //open Visibilty
        textView_busnissArea.setVisibility(View.VISIBLE);
        mSp_busnissArea.setVisibility(View.GONE);
        spTagModel.setVisibility(View.GONE);
        textView_TagModel.setVisibility(View.VISIBLE);
        textViewsp_title.setVisibility(View.VISIBLE);
        sp_title.setVisibility(View.GONE);
        textViewsp_gender.setVisibility(View.VISIBLE);
        sp_gender.setVisibility(View.GONE);


        etyourFirstName.setVisibility(View.GONE);
        textViewFirstName.setVisibility(View.VISIBLE);
        textViewdob.setEnabled(false);
        textViewdob.setClickable(false);

        etyourLastName.setVisibility(View.GONE);
        textViewLastName.setVisibility(View.VISIBLE);
        //business field visibilty
        mFirst_name.setVisibility(View.GONE);
        textViewfirst_name.setVisibility(View.VISIBLE);

        mFirst_name.setVisibility(View.GONE);
        textViewfirst_name.setVisibility(View.VISIBLE);

        mMobileNo.setVisibility(View.GONE);
        textViewmobileNo.setVisibility(View.VISIBLE);

        etEmail.setVisibility(View.GONE);
        textViewetEmail.setVisibility(View.VISIBLE);
        textView_address.setVisibility(View.VISIBLE);
        mEt_address.setVisibility(View.GONE);
        mEt_city.setVisibility(View.VISIBLE);
        mEt_state.setVisibility(View.VISIBLE);
        spinner_state.setVisibility(View.GONE);
        spinner_city.setVisibility(View.GONE);
        mEt_pincode.setVisibility(View.GONE);
        textView_pincode.setVisibility(View.VISIBLE);
        textViewsp_BusinessType.setVisibility(View.VISIBLE);
        textViewsp_BusinessType.setClickable(false);
        textViewsp_BusinessType.setEnabled(false);
        //Bank details Visibilty

        textView_bankname.setVisibility(View.VISIBLE);

        mBankname.setVisibility(View.GONE);
        Rl_doc.setVisibility(View.GONE);
        btn_sp_BusinessType.setClickable(false);
        btn_sp_BusinessType.setEnabled(false);

        //frezz function
        etyourFirstName.setEnabled(false);
        etyourFirstName.setClickable(false);
        etyourLastName.setEnabled(false);
        etyourLastName.setClickable(false);
        mFirst_name.setEnabled(false);
        mFirst_name.setClickable(false);
        mMobileNo.setEnabled(false);
        mMobileNo.setClickable(false);

        etEmail.setEnabled(false);
        etEmail.setClickable(false);
        mEt_address.setEnabled(false);
        mEt_address.setClickable(false);
        spinner_state.setEnabled(false);
        spinner_state.setClickable(false);
        spinner_city.setEnabled(false);
        spinner_city.setClickable(false);
        mEt_pincode.setEnabled(false);
        mEt_pincode.setClickable(false);
        mEt_eKycNo.setEnabled(false);
        mEt_eKycNo.setClickable(false);
        mAccountNo.setEnabled(false);
        mAccountNo.setClickable(false);
        mAccount_name.setEnabled(false);
        mAccount_name.setClickable(false);
        mIfsc_code.setEnabled(false);
        mIfsc_code.setClickable(false);
        mBankname.setEnabled(false);
        mBankname.setClickable(false);
        et_walletLimit.setEnabled(false);
        et_walletLimit.setClickable(false);
        etVendor.setEnabled(false);
        etVendor.setClickable(false);
    }

    /**
     * Offers camera, gallery, PDF or cancel once checkPermission passes; otherwise it requests the
     * permissions and asks the user to allow them. With ReadOnlyFilesEnable set the chooser is
     * built but not shown.
     */
    private void addImages() {
        final CharSequence[] items = {getString(R.string.text_take_photo), getString(R.string.text_gallery), getString(R.string.text_pdf), getString(R.string.cancel_)};
        if (checkPermission()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FASTagUserProfileActivity.this);
            builder.setTitle(getString(R.string.select));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals(getString(R.string.text_take_photo))) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera starts only when some app handles the capture intent and the
                        // target file could be created.
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null;
                            try {
                                photoFile = createImageFile();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            // Continue only if the File was successfully created
                            if (photoFile != null) {
                                // The file is exposed through the app's FileProvider authority so
                                // the camera app can write into it.
                                Uri photoURI = FileProvider.getUriForFile(FASTagUserProfileActivity.this, "com.evlato.gt.Common.GenericFileProvider", photoFile);
                                // Grant the camera app URI permissions explicitly on API 21 and below
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                    // On API 21 and below the read and write grants are attached
                                    // explicitly through ClipData.
                                    takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
                                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                            }
                        }
                    } else if (items[item].equals(getString(R.string.text_gallery))) {
                        // Installs a VM policy built with no checks before launching the gallery
                        // picker.
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        startActivityForResult(ImagePicker.getPickImageIntent(FASTagUserProfileActivity.this), PICK_IMAGE_ID);
                    } else if (items[item].equals(getString(R.string.text_pdf))) {
                        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE and the PDF type limits the
                        // picker to openable PDF documents.
                        Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                        chooseFile.setType("application/pdf");
                        startActivityForResult(chooseFile, RESULT_LOAD_PDF);

                    } else if (items[item].equals(getString(R.string.cancel_))) {
                        dialog.dismiss();
                    }
                }
            });
            if (!ReadOnlyFilesEnable) {
                builder.show();
            }
        } else {
            checkAndRequestPermissions();
            Toast.makeText(FASTagUserProfileActivity.this, "Please allow permissions", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Creates an empty temporary JPEG in the app's external pictures directory, named with a
     * timestamp, and returns it. When the file is larger than 1 MB it is compressed through
     * Utility.compressImage and mCurrentPhotoPath points at the compressed copy; the File returned
     * is always the one created here.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
        );
        try {
            File extStore = new File(image.getAbsolutePath());
            long purpose = extStore.length();
            // Bytes to megabytes: 1,572,864 bytes is 1536 KB, or 1.5 MB, which is over the 1.0
            // limit and triggers compression.
            double kb = (purpose / 1024.0);
            double mb = (kb / 1024.0);
            LogUtils.debug("Image Uploaded","part 1 -> "+extStore.length());
            if (mb > 1.0) {
                try {
                    String filepath = Utility.compressImage(extStore.getAbsolutePath());
                    extStore = new File(filepath);
                    LogUtils.debug("Image Uploaded","par 2 -> "+extStore.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Remember the path of the photo file
            mCurrentPhotoPath = String.valueOf(extStore);
        }catch (Exception e){
            LogUtils.debug("exception"," ex "+e.getMessage());
        }

        return image;
    }

    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    /**
     * Fills the form from a server profile. Each value goes into both the editable view and its
     * read-only twin, the bank logo and model label are chosen from the profile, docTypes is
     * rebuilt for the business type, and the document lists are rebuilt from the profile's
     * documents and marked in docTypes.
     */
    public void getDataFromServer(FASTagUserProfileModel userDataFromServer) {
        try {
            etyourFirstName.setText(userDataFromServer.getFirstName());
            textViewFirstName.setText(userDataFromServer.getFirstName());

            etyourLastName.setText(userDataFromServer.getLastName());
            textViewLastName.setText(userDataFromServer.getLastName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_registered_mob_no.setText(userDataFromServer.getMobileNumber());
            // The bank name picks the logo; only the LIVQUIK branch also fills title, gender and
            // date of birth, marking title and gender red when they are empty.
            if (userDataFromServer.getBankName().equalsIgnoreCase("ICICI BANK")) {
                tv_registered_issuer_bank.setImageResource(R.drawable.icici);

            } else if (userDataFromServer.getBankName().equalsIgnoreCase("LIVQUIK")) {
                tv_registered_issuer_bank.setImageResource(R.drawable.livquik);

                //set fields...
                if (userDataFromServer.getTitle() == null || userDataFromServer.getTitle().equalsIgnoreCase("")) {
                    textViewsp_title.setBackgroundResource(R.drawable.error_on_red);
                } else {
                    textViewsp_title.setBackgroundResource(R.drawable.correct_on_green);

                }
                if (userDataFromServer.getGender() == null || userDataFromServer.getGender().equalsIgnoreCase("")) {
                    textViewsp_gender.setBackgroundResource(R.drawable.error_on_red);
                } else {
                    textViewsp_gender.setBackgroundResource(R.drawable.correct_on_green);

                }
                textViewsp_title.setText(userDataFromServer.getTitle());
                textViewsp_gender.setText(userDataFromServer.getGender());
                textViewdob.setText(userDataFromServer.getDateOfBirth());

            } else {
                tv_registered_issuer_bank.setImageResource(R.drawable.yesbank);

            }

        // Both wallet model values show the same label; a model other than these three leaves the
        // label unchanged.
        if (userDataFromServer.getModel().equals("Wallet") || userDataFromServer.getModel().equals("FasTag Wallet")) {
            tv_registered_debit_model.setText("Wallet Auto debit");
        } else if (userDataFromServer.getModel().equals("Tag")) {
            tv_registered_debit_model.setText("Tag debit");
        }
        tv_registered_accountNo.setText(userDataFromServer.getAccountNumber());
        mFirst_name.setText(userDataFromServer.getBusinessName());
        textViewfirst_name.setText(userDataFromServer.getBusinessName());

        mMobileNo.setText(userDataFromServer.getMobileNumber());
        textViewmobileNo.setText(userDataFromServer.getMobileNumber());

        etEmail.setText(userDataFromServer.getEmail());
        textViewetEmail.setText(userDataFromServer.getEmail());

        etVendor.setText(userDataFromServer.getEntityID());
        textViewetVendor.setText(userDataFromServer.getEntityID());

        textView_address.setText(userDataFromServer.getAddress());
        mEt_address.setText(userDataFromServer.getAddress());

        str_BusinessArea = userDataFromServer.getBusinessArea();

        try {
            // isLocal is cleared before the state is selected, so the state listener, when it
            // fires, selects CityNameFromServer in the new city list.
            isLocal = false;
            spinner_state.setSelection(listState.indexOf((userDataFromServer.getState())));
            CityNameFromServer = userDataFromServer.getCity();
            str_mSp_city = CityNameFromServer;

        } catch (Exception e) {
            e.printStackTrace();

        }
        mEt_state.setText(userDataFromServer.getState());
        mEt_city.setText(userDataFromServer.getCity());
        str_mSp_city = userDataFromServer.getCity();

        mEt_pincode.setText(userDataFromServer.getPincode());
        textView_pincode.setText(userDataFromServer.getPincode());

        textViewsp_BusinessType.setText(userDataFromServer.getBusinessType());
        // This first setSpinnerdata works on the lists as they stood before the rebuild below; the
        // call at the end of the method marks the new list.
        setSpinnerdata();

        str_mPanNumber = userDataFromServer.getPan();

        mEt_eKycNo.setText(userDataFromServer.geteKycNo());
        mAccountNo.setText(userDataFromServer.getBankAcNo());
        mAccount_name.setText(userDataFromServer.getBankAcHolderName());
        mIfsc_code.setText(userDataFromServer.getBankIFSC());
        try {
            mBankname.setSelection(typeBank.indexOf((userDataFromServer.getBankName())));

        } catch (Exception e) {
            e.printStackTrace();

        }
        textView_bankname.setText(userDataFromServer.getBankName());
        str_mPanNumber = userDataFromServer.getPan();

        Log.e("doctype", "hit1");
        // An empty sub-type builds the Proprietorship and Partnership lists without their optional
        // entry, and subBusinessTypeBinder then shows or hides the sub-type row.
        createDocTypelist(userDataFromServer.getBusinessType(), "");
        subBusinessTypeBinder(userDataFromServer.getBusinessType());

        if (progressBar.isShowing()) {
            progressBar.dismiss();
        }

        // The document title appears only when the profile has documents.
        if (!(userDataFromServer.getDocs().size() > 0)) {
            txt_doc_title.setVisibility(View.GONE);
        } else {
            txt_doc_title.setVisibility(View.VISIBLE);
            txt_doc_title.setText("Uploaded Documents");
        }


        arrBusinessDocUpdate.clear();
        docListArray.clear();
        // The sub-business label is overwritten once per document, so for Proprietorship the last
        // document decides it: docs [DBA, PAN] end as "Partial KYC". A Partnership is Registered
        // when any document is its registration certificate. Business types other than the two
        // shown leave the label unchanged.
        for (int iS = 0; iS < userDataFromServer.getDocs().size(); iS++) {


            if (userDataFromServer.getBusinessType().equalsIgnoreCase("Proprietorship")) {
                if (userDataFromServer.getDocs().get(iS).getDocType().equalsIgnoreCase("DBA")) {
                    textViewsp_SubBusinessType.setText("Full KYC");
                } else {
                    textViewsp_SubBusinessType.setText("Partial KYC");
                }

            } else if (userDataFromServer.getBusinessType().equalsIgnoreCase("Partnership")) {
                if (userDataFromServer.getDocs().get(iS).getDocType().equalsIgnoreCase("Partnership--Registration")) {
                    textViewsp_SubBusinessType.setText("Registered");
                } else if (iS == 0) {
                    textViewsp_SubBusinessType.setText("Unregistered");
                }

            }

            BusinessDocsModel businessDocsModel = new BusinessDocsModel();
            businessDocsModel.setDocExpiryDt(userDataFromServer.getDocs().get(iS).getDocExpiryDt());
            businessDocsModel.setDocNumber(userDataFromServer.getDocs().get(iS).getDocNumber());
            businessDocsModel.setDocPath(userDataFromServer.getDocs().get(iS).getDocPath());
            businessDocsModel.setDocType(userDataFromServer.getDocs().get(iS).getDocType());
            businessDocsModel.setRemarks(userDataFromServer.getDocs().get(iS).getRemarks());
            // Every copied document gets status 1, whatever status the server sent.
            businessDocsModel.setDocStatus(1);
            businessDocsModel.setDateOfBirth(userDataFromServer.getDocs().get(iS).getDateOfBirth());
            // The same model object goes into all three lists.
            arrBusinessDocUpdate.add(businessDocsModel);

            businessDocsArray.add(businessDocsModel);
            docListArray.add(businessDocsModel);

            // The list is refreshed once, after the last document is added.
            if (iS == userDataFromServer.getDocs().size() - 1) {
                docListAdapter.notifyDataSetChanged();

            }
        }


        setSpinnerdata();
    }


    /**
     * Shows a dialog listing arrBusinessProfile that cannot be cancelled. Picking a row binds that
     * profile through BusinessDataAdapter, and the add button clears the form and closes the
     * dialog. The dialog is kept in alertDialog, which the adapter's click handler dismisses.
     */
    public void MultipleBusinessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FASTagUserProfileActivity.this, R.style.myDialogTheme);
        builder.setCancelable(false);
        View view;
        LayoutInflater inflater = getLayoutInflater();
        // Both themes inflate the same layout.
        if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
            view = inflater.inflate(R.layout.business_list_dialog, null);

        } else {
            view = inflater.inflate(R.layout.business_list_dialog, null);

        }
        builder.setView(view);
        RecyclerView recyclierview = (RecyclerView) view.findViewById(R.id.recyclierview);
        TextView title = view.findViewById(R.id.title);
        Button btn_addewBusiness = view.findViewById(R.id.btn_addnew);
        title.setSelected(true);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(FASTagUserProfileActivity.this, R.anim.layout_animation_right_to_left);

        // With a single profile the adapter clicks its only row while binding it, so the dialog
        // closes as soon as its rows are laid out.
        recyclerViewadapter = new BusinessDataAdapter(arrBusinessProfile, FASTagUserProfileActivity.this);

        recyclierview.setLayoutAnimation(controller);
        recyclerViewadapter.notifyDataSetChanged();
        recyclierview.scheduleLayoutAnimation();
        recyclierview.setLayoutManager(new LinearLayoutManager(FASTagUserProfileActivity.this));
        recyclierview.invalidate();
        recyclierview.setAdapter(recyclerViewadapter);

        btn_addewBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFields();
                btn_update.setVisibility(View.GONE);

                alertDialog.dismiss();
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
        });
        // Fades the add button from opaque to transparent over one second and back, repeating
        // forever.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        btn_addewBusiness.startAnimation(animation);
        // alertDialog is assigned before show, so it is set by the time the rows bind and a row
        // click dismisses it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Offers View Photo and, unless the form is read-only, Update Photo for the image at url. View
     * opens ImageViewActivity with the url; Update clears mPaths and runs addImages.
     */
    private void showAlertDailog(final String url) {
        if (ReadOnlyFilesEnable) {
            itemsFiles = new CharSequence[]{"View Photo",
                    "Cancel"};
        } else {
            itemsFiles = new CharSequence[]{"View Photo",
                    "Update Photo",
                    "Cancel"};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(FASTagUserProfileActivity.this);
        builder.setTitle("Select!");
        builder.setItems(itemsFiles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (itemsFiles[item].equals("View Photo")) {
                    Intent i = new Intent(FASTagUserProfileActivity.this, ImageViewActivity.class);
                    i.putExtra("imageUrl", url);
                    startActivity(i);
                } else if (itemsFiles[item].equals("Update Photo")) {
                    if (mPaths != null) {
                        mPaths.clear();
                    }
                    addImages();

                } else if (itemsFiles[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    // Creating button blinking or animating method through code
    public void BlinkAnimView(final View view) {

        // Runs the blink animation on the view and makes the view visible when the animation ends.
        final Animation myFadeInAnimation = AnimationUtils.loadAnimation(FASTagUserProfileActivity.this, R.anim.blink);


        // Set the Animation Listener
        myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);

            }
        });

        // Start the animation on the view
        view.startAnimation(myFadeInAnimation);

    }

    /**
     * Resolves a content URI to a file path by querying its MediaStore DATA column and reading the
     * first row; the cursor is closed in finally whether or not the lookup succeeds.
     */
    public String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Removes from list every entry of docName that has a non-empty path. It walks backwards so
     * that removing one item does not shift items still to be checked. Example: [PAN "a.jpg", GST,
     * PAN ""] with docName PAN leaves [GST, PAN ""].
     */
    private void removeSavedDocsOfType(ArrayList<BusinessDocsModel> list, String docName) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getDocType().equals(docName) && !list.get(i).getDocPath().equals("")) {
                list.remove(i);
            }
        }
    }

    /**
     * Handles results by request code. 2296 requests a set of permissions with code 199 on API 30
     * and above. A successful document upload replaces saved entries of the same type in all three
     * lists, records a PAN number, adds the new document and refreshes the required-document
     * flags.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        199);
            }
        } else if (requestCode == REQUEST_DOC_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The doc type picker goes back to the placeholder, so the next upload needs a
                    // fresh choice.
                    mSp_DocType.setSelection(0);
                    docTypeAdaper.notifyDataSetChanged();
                    // Each of businessDocsArray, docListArray and arrBusinessDocUpdate drops its
                    // own entries of this doc type. An entry is replaced only when its saved path
                    // is non-empty.
                    removeSavedDocsOfType(businessDocsArray, data.getStringExtra("DocName"));
                    removeSavedDocsOfType(docListArray, data.getStringExtra("DocName"));
                    removeSavedDocsOfType(arrBusinessDocUpdate, data.getStringExtra("DocName"));
                    // A document whose name contains PAN, in any letter case, supplies
                    // str_mPanNumber.
                    if (data.getStringExtra("DocName").toUpperCase().contains("PAN")) {
                        str_mPanNumber = data.getStringExtra("DocNumber");
                    }

                    BusinessDocsModel businessDocsModel = new BusinessDocsModel();
                    businessDocsModel.setDocExpiryDt("");
                    // Appending "" turns a missing extra into the text "null" rather than a null
                    // reference.
                    businessDocsModel.setDocNumber(data.getStringExtra("DocNumber") + "");
                    businessDocsModel.setDocPath(data.getStringExtra("Path"));
                    businessDocsModel.setDocType(data.getStringExtra("DocName"));
                    businessDocsModel.setRemarks(data.getStringExtra("DocRemark") + "");
                    businessDocsModel.setDocStatus(1);
                    businessDocsModel.setDateOfBirth(data.getStringExtra("DocDOB") + "");
                    // Adds the new model to all three lists.
                    businessDocsArray.add(businessDocsModel);
                    arrBusinessDocUpdate.add(businessDocsModel);
                    txt_doc_title.setVisibility(View.VISIBLE);
                    txt_doc_title.setText(getString(R.string.text_saved_documents));
                    docListArray.add(businessDocsModel);
                    docListAdapter.notifyDataSetChanged();
                    // Marks the docTypes entry of the new document so the validation handlers see
                    // it as attached.
                    setSpinnerdata();
                    // Clears the chosen doc type so add_img asks for a choice again.
                    position_docType = 0;
                    str_docType = "";
                    str_docRemarks = "";

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the OTP entry dialog. Resend repeats the OTP request for the current bank; verify
     * needs exactly six characters, copies them to etOTP and StrOTP, starts the register task for
     * the bank and closes the dialog. The dialog's views are stored in fields that each call
     * replaces.
     */
    public void OTPDialog(){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(FASTagUserProfileActivity.this, R.style.myDialogTheme);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout;
        if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
            dialogLayout = inflater.inflate(R.layout.dialog_otp_verify_dark, null);

        } else {
            dialogLayout = inflater.inflate(R.layout.dialog_otp_verify, null);
        }
        builder.setView(dialogLayout);
        resend = (TextView) dialogLayout.findViewById(R.id.resend);
        verify = (Button) dialogLayout.findViewById(R.id.verify);
        otp_dialog = (EditText) dialogLayout.findViewById(R.id.otp);
        emptyOtp = (TextView) dialogLayout.findViewById(R.id.otp_empty);
        textMobNo = (TextView) dialogLayout.findViewById(R.id.textMobNo);
        // The number from the str_ snapshot is shown after a "+91-" prefix.
        textMobNo.setText(getString(R.string.otp_has_been_sent_to_your_number)+ "\n+91-"+str_mMobileNo );

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (str_mBankname.equalsIgnoreCase("LIVQUIK")) {
                    new SentOTPForLIVQUIK().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new SentOTP().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        });
        final androidx.appcompat.app.AlertDialog alertDialog_ = builder.create();
        alertDialog_.show();

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (otp_dialog.getText().toString().length() != 6) {
                    emptyOtp.setVisibility(View.VISIBLE);
                    Toast.makeText(FASTagUserProfileActivity.this, "Enter 6 digit valid OTP", Toast.LENGTH_SHORT).show();
                } else {
                    emptyOtp.setVisibility(View.GONE);
                    etOTP.setText(otp_dialog.getText().toString());
                    StrOTP = otp_dialog.getText().toString();
                    // StrOTP is set before the task starts because the task sends the OTP from
                    // that field.
                    if (str_mBankname.equalsIgnoreCase("LIVQUIK")) {
                        new RegisterUserLivquick().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new RegisterUserFastag().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    alertDialog_.dismiss();
                }
            }
        });
    }

    /**
     * On API 33 and above it needs camera and READ_MEDIA_IMAGES; below that, camera plus both
     * external storage permissions.
     */
    private boolean checkPermission() {
        int check = ContextCompat.checkSelfPermission(FASTagUserProfileActivity.this, android.Manifest.permission.CAMERA);
        int read1 = ContextCompat.checkSelfPermission(FASTagUserProfileActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int write1 = ContextCompat.checkSelfPermission(FASTagUserProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int images = ContextCompat.checkSelfPermission(FASTagUserProfileActivity.this, Manifest.permission.READ_MEDIA_IMAGES);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return check == PackageManager.PERMISSION_GRANTED &&
                    images == PackageManager.PERMISSION_GRANTED;
        } else {
            return check == PackageManager.PERMISSION_GRANTED &&
                    write1 == PackageManager.PERMISSION_GRANTED &&
                    read1 == PackageManager.PERMISSION_GRANTED;

        }
    }

    /**
     * Requests all four permissions with code 199, the code onRequestPermissionsResult checks.
     */
    private void checkAndRequestPermissions() {
        ActivityCompat.requestPermissions(
                FASTagUserProfileActivity.this,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_MEDIA_IMAGES}, 199);
    }

    /**
     * grantResults follows the order of the array that was requested, so each check reads a
     * position, not a permission name.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 199) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (grantResults.length > 0) {
                    boolean read = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean read1 = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (!(read && read1)) {
                        Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (grantResults.length > 0) {
                    boolean read = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean write = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean read1 = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    if (!(read && write && read1)) {
                        Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * For each listed document, flags the first docTypes entry whose saved type equals its doc
     * type ignoring case, then stops searching for that document. Flags are only ever set here; a
     * new list from createDocTypelist starts them afresh.
     */
    private void setSpinnerdata() {
        for (int i = 0; i < docListArray.size(); i++) {
            for (int k = 0; k < docTypes.size(); k++) {
                if (docTypes.get(k).getDocTypeSaved().equalsIgnoreCase(docListArray.get(i).docType)) {
                    docTypes.get(k).setDoctype(true);
                    docTypeAdaper.notifyDataSetChanged();

                    break;
                }
            }
        }
    }

    /**
     * Like showAlertDailog but opened from a list row: Update Photo passes the document's type,
     * number, remarks and date of birth to UploadUserProfileImagesActivity so that its result
     * replaces this document.
     */
    private void showRecyclerDailog(final String imageUrl, String str_updateDocType, String str_docNumber, String remarks, String str_docDOB) {
        if (ReadOnlyFilesEnable) {
            itemsFiles = new CharSequence[]{getString(R.string.text_view_photo), getString(R.string.cancel_)};
        } else {
            itemsFiles = new CharSequence[]{getString(R.string.text_view_photo), getString(R.string.text_update_photo), getString(R.string.cancel_)};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(FASTagUserProfileActivity.this);
        builder.setTitle(getString(R.string.select));
        builder.setItems(itemsFiles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (itemsFiles[item].equals(getString(R.string.text_view_photo))) {
                    Intent intent = new Intent(FASTagUserProfileActivity.this, ImageViewActivity.class);
                    intent.putExtra("imageUrl", imageUrl);
                    startActivity(intent);


                } else if (itemsFiles[item].equals(getString(R.string.text_update_photo))) {
                    Intent intent = new Intent(FASTagUserProfileActivity.this, UploadUserProfileImagesActivity.class);
                    intent.putExtra("docType", str_updateDocType);
                    intent.putExtra("docNumber", str_docNumber);
                    intent.putExtra("DocRemark", remarks);
                    intent.putExtra("DocDOB", str_docDOB);
                    startActivityForResult(intent, REQUEST_DOC_IMAGE);
                } else if (itemsFiles[item].equals(getString(R.string.cancel_))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Requests the video KYC link asynchronously through Retrofit, passing the entity id, the
     * stored Info text and the token. A 200 reply with vciplink stores the link through Utility
     * and opens it; other replies do nothing and a failure is only logged.
     */
    void getVideoKyc() {
        JsonObject object = new JsonObject();
        APInterface APInterface = APIClientLivQuik.getClient().create(APInterface.class);
        APInterface.getVideoKyc(strEntityId,userInfo_str,token,"application/x-www-form-urlencoded").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    JsonObject response_ = response.body();
                    if (response_.has("vciplink")) {
                        Utility.setVideoKycLink(FASTagUserProfileActivity.this, response_.get("vciplink").getAsString());
                        String url = response_.get("vciplink").getAsString();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i("TAG", "" + t.getMessage());
            }
        });
    }

    /**
     * Sends the text through the system share chooser titled "Share".
     */
    public void shareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Adapter over docListArray, held by reference, so changes to that list appear after a notify.
     */
    private class DocListAdapter extends RecyclerView.Adapter<DocListAdapter.ViewHolder> {
        private ArrayList<BusinessDocsModel> docList;
        private Context context;

        DocListAdapter(Context context, ArrayList<BusinessDocsModel> docList) {
            this.context = context;
            this.docList = docList;
        }

        @Override
        public DocListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {

            View v;
            if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_list_item, parent, false);

            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_list_item_light, parent, false);
            }
            DocListAdapter.ViewHolder viewHolder = new DocListAdapter.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(DocListAdapter.ViewHolder holder,
                                     int position) {

            final BusinessDocsModel entry = docList.get(position);
            // Paths for which Utility.getFileExt gives pdf, in any case, show a fixed PDF icon
            // stretched to fit; anything else is loaded by Glide from its path.
            if (Utility.getFileExt(entry.getDocPath()).equalsIgnoreCase("pdf")) {
                holder.img_view.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(R.drawable.ic_pdf).into(holder.img_view);
            } else {
                holder.img_view.setScaleType(ImageView.ScaleType.CENTER);
                Glide.with(context).load(entry.getDocPath()).into(holder.img_view);
            }
            holder.doc_type.setText(entry.getDocType());

            // A tap opens the view and update dialog for this document.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRecyclerDailog(entry.getDocPath(), entry.getDocType(), entry.getDocNumber(), entry.getRemarks(), entry.getDateOfBirth());
                }
            });
        }

        @Override
        public int getItemCount() {
            return docList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so a recycled row is reused
            // only at its own position.
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView img_view;
            public TextView doc_type;

            public ViewHolder(View itemView) {
                super(itemView);
                img_view = (ImageView) itemView.findViewById(R.id.img);
                doc_type = (TextView) itemView.findViewById(R.id.img_name);
            }
        }
    }

    /**
     * Loads the user's profiles. With no stored response it posts to the profile service, and it
     * then parses either the fetched or the stored text into arrBusinessProfile. onPostExecute
     * opens the profile list when documents were found, or shows the card asking the user to
     * register.
     */
    public class GetRegisteredUserFastag extends AsyncTask<String, String, String> {
        StringBuilder strBusinessProfileRes =new StringBuilder();
        /**
         * Status of the last parsed profile; stays "0" when nothing is parsed.
         */
        String strStatus_Saved="0";
        /**
         * True only when this run fetched the response, so stored profile values are written only
         * from fresh data.
         */
        boolean isHitService=false;
        @Override
        protected void onPreExecute() {
            // Only the label depends on the stored response; the HUD is made non-cancellable and
            // shown either way.
            if(Utility.getFastagProfileRes(FASTagUserProfileActivity.this).isEmpty()) progressBar.setDetailsLabel("Downloading Data");
                progressBar.setCancellable(false);
                progressBar.show();

        }

        @Override
        protected String doInBackground(String... str) {
            if(Utility.getFastagProfileRes(FASTagUserProfileActivity.this).isEmpty()) {
                isHitService=true;
                try {
                    URL url = new URL("https://fastag-api.example/fastag/getbusinessprofile");
                    // uId joins provider id, company id and user name with "|;|".
                    String urlParamaters = "uId=" + GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) +
                            "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) +
                            "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this);
                    byte[] postData = urlParamaters.getBytes(StandardCharsets.UTF_8);
                    int postDataLength = postData.length;
                    LogUtils.debug("reqGetProfil", urlParamaters);
                    HttpURLConnection conf = (HttpURLConnection) url.openConnection();
                    conf.setConnectTimeout(30000);
                    conf.setReadTimeout(30000);
                    conf.setDoOutput(true);
                    conf.setInstanceFollowRedirects(false);
                    conf.setRequestMethod("POST");
                    conf.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conf.setRequestProperty("charset", "utf-8");
                    conf.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                    conf.setUseCaches(true);


                    // The try-with-resources closes the stream once the body is written.
                    try (DataOutputStream wr = new DataOutputStream(conf.getOutputStream())) {
                        wr.write(postData);
                        wr.flush();
                        wr.close();
                    }

                    InputStream responseStream = conf.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));
                    for (String line; (line = reader.readLine()) != null; ) {
                        strBusinessProfileRes.append(line);
                        LogUtils.debug("ResProfile",strBusinessProfileRes.toString());
                    }
                    // Close the reader
                    try {
                        reader.close();
                    } catch (IOException Ex) {
                        Ex.printStackTrace();
                    }

                } catch (SocketTimeoutException e) {
                    {
                        e.printStackTrace();
                        // A timeout leaves "Time Out" in the buffer, which fails to parse below,
                        // so no profile is added.
                        strBusinessProfileRes = new StringBuilder("Time Out");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            //Parse JSON Response
            try {
                // A new list is made each run; the business type dialogs clear this same list.
                arrBusinessDocModel = new ArrayList<>();
                JSONObject json_obj = null;
                // Parses the fetched text when nothing was stored, otherwise the stored response.
                if(Utility.getFastagProfileRes(FASTagUserProfileActivity.this).isEmpty()) {
                    json_obj = (JSONObject) new JSONTokener(strBusinessProfileRes.toString()).nextValue();
                }else{
                    json_obj = (JSONObject) new JSONTokener(Utility.getFastagProfileRes(FASTagUserProfileActivity.this)).nextValue();
                }
                JSONArray response = json_obj.getJSONArray("success");
                if (response.length() > 0) {
                    arrBusinessProfile.clear();
                    arrBusinessDocModel.clear();
                    // Each element of "success" is one profile; its fields default to empty
                    // strings when their keys are absent.
                    for (int i = 0; i < response.length(); i++) {
                        String entityId="", firstName="", lastName="", title="", gender="", dateOfBirth="",businessName="", businessType="", businessArea="",
                                mobileNumber="", email="", pan="", eKycNo="", bankAcNo="", bankAcHolderName="", bankIFSC = "", bankName = "",
                                address = "", state = "", city = "", pincode = "", limit = "", status = "",model="",accountNumber="";
                        FASTagUserProfileModel fastagModel = new FASTagUserProfileModel();
                        JSONObject jobj = response.getJSONObject(i);

                        if (jobj.has("Model")) model = jobj.getString("Model");
                        if (jobj.has("AccountNumber")) accountNumber = jobj.getString("AccountNumber");
                        if (jobj.has("Id")) jobj.getString("Id");
                        if (jobj.has("EntityId")) entityId= jobj.getString("EntityId");
                        String bank="";
                        if (jobj.has("Bank")) bank=jobj.getString("Bank");
                        // A bank saved as the placeholder "Select Bank" is treated as no bank.
                        if(bank.equalsIgnoreCase("Select Bank")){
                            bank="";
                        }

                        if (jobj.has("Status")) status = jobj.getString("Status");
                        // getString throws when "Status" is absent, which ends parsing in the
                        // catch at the bottom.
                        strStatus_Saved=jobj.getString("Status");
                        // Only statuses 2, 3 and 4 keep the response stored for the next open; any
                        // other status clears it so the service is called again. The stored text
                        // is strBusinessProfileRes, so it is written only when this run fetched
                        // it.
                        if (status.equals("2") || status.equals("3") || status.equals("4")) {
                            if (isHitService) Utility.setFastagProfileRes(FASTagUserProfileActivity.this, strBusinessProfileRes.toString());
                        } else {
                            Utility.setFastagProfileRes(FASTagUserProfileActivity.this,"");
                        }
                        // merchantInfo and its parts arrive as JSON text inside strings, so each
                        // level is tokenised again.
                        if (jobj.has("merchantInfo")) {
                            String merchantInfo = jobj.getString("merchantInfo");
                            if(!merchantInfo.equalsIgnoreCase("")) {
                                JSONObject merchantInfoObj = (JSONObject) new JSONTokener(merchantInfo.toString()).nextValue();
                                if(merchantInfoObj.has("fasTag")){
                                    String fasTag =merchantInfoObj.getString("fasTag");
                                    JSONObject fasTagObj = (JSONObject) new JSONTokener(fasTag.toString()).nextValue();
                                     if(fasTagObj.has("token")){
                                         token = fasTagObj.getString("token");
                                     }
                                    // When the "iocl" entry is active, the vendor code is taken
                                    // from the fasTag object's entityId.
                                    if(merchantInfoObj.has("iocl")) {
                                        String iocl = merchantInfoObj.getString("iocl");
                                        JSONObject ioclObj = (JSONObject) new JSONTokener(iocl.toString()).nextValue();

                                        if(ioclObj.has("active")){
                                            if(ioclObj.getBoolean("active")){
                                                str_vendorCode = fasTagObj.getString("entityId");

                                            }
                                        }
                                    }
                                }
                                // The corporateWallet entityId is stored through Utility.
                                if(merchantInfoObj.has("corporateWallet")){
                                    String strVendor =merchantInfoObj.getString("corporateWallet");
                                    JSONObject vendorObj = (JSONObject) new JSONTokener(strVendor.toString()).nextValue();
                                    if (vendorObj.has("entityId")) {
                                        String vendorCode = vendorObj.getString("entityId");
                                         Utility.setCorporateBusinessEntityID(FASTagUserProfileActivity.this,vendorCode);
                                    }
                                }
                            }
                        }
                        // Only profiles with an Info object are added to arrBusinessProfile.
                        if (jobj.has("Info")) {
                            String strinfo = jobj.getString("Info");
                            userInfo_str = strinfo;
                            JSONObject json_objInfo = (JSONObject) new JSONTokener(strinfo.toString()).nextValue();

                            if (json_objInfo.has("address")) address = json_objInfo.getString("address");
                            if (json_objInfo.has("limit")) limit = json_objInfo.getString("limit");
                            if (json_objInfo.has("firstName")) firstName = json_objInfo.getString("firstName");
                            if (json_objInfo.has("dateOfBirth")) dateOfBirth = json_objInfo.getString("dateOfBirth");
                            if (json_objInfo.has("gender")) gender = json_objInfo.getString("gender");
                            if (json_objInfo.has("title")) title = json_objInfo.getString("title");
                            if (json_objInfo.has("lastName"))  lastName = json_objInfo.getString("lastName");
                             // A vciplink inside Info replaces the stored video KYC link.
                             if(json_objInfo.has("vciplink")){
                                String vciplink = json_objInfo.getString("vciplink");
                                Utility.setVideoKycLink(FASTagUserProfileActivity.this,vciplink);
                            }
                            if (json_objInfo.has("bankAcHolderName")) bankAcHolderName = json_objInfo.getString("bankAcHolderName");
                            if (json_objInfo.has("bankAcNo")) bankAcNo = json_objInfo.getString("bankAcNo");
                            if (json_objInfo.has("bankIFSC")) bankIFSC = json_objInfo.getString("bankIFSC");
                            if (json_objInfo.has("bankName")) bankName = json_objInfo.getString("bankName");
                            if (json_objInfo.has("businessArea")) businessArea = json_objInfo.getString("businessArea");
                             if (json_objInfo.has("businessName"))  businessName = json_objInfo.getString("businessName");
                             if (json_objInfo.has("businessType"))  businessType = json_objInfo.getString("businessType");
                            if (json_objInfo.has("city"))
                                city = json_objInfo.getString("city");
                            if (json_objInfo.has("eKycNo"))
                                eKycNo = json_objInfo.getString("eKycNo");
                            if (json_objInfo.has("email"))
                                email = json_objInfo.getString("email");

                            if (json_objInfo.has("mobileNumber"))  mobileNumber = json_objInfo.getString("mobileNumber");

                            if (json_objInfo.has("pan"))
                                pan = json_objInfo.getString("pan");
                            if (json_objInfo.has("pincode"))
                                pincode = json_objInfo.getString("pincode");
                            if (json_objInfo.has("state"))
                                state = json_objInfo.getString("state");
                            // The document list is cleared before this profile's documents are
                            // added to it.
                            arrBusinessDocModel.clear();

                            JSONArray jsonArrDocs = new JSONArray();
                            if (json_objInfo.has("docs")) jsonArrDocs=json_objInfo.getJSONArray("docs");
                            for (int doc = 0; doc < jsonArrDocs.length(); doc++) {
                                String strDocExpiryDt = "", strDocNumber = "", strDocPath = "", strDocType = "", strRemarks = "",strDateOfBirth="";
                                BusinessDocsModel docsModel = new BusinessDocsModel();
                                JSONObject jobjDocs = jsonArrDocs.getJSONObject(doc);
                                if (jobjDocs.has("docExpiryDt")) strDocExpiryDt = jobjDocs.getString("docExpiryDt");
                                 if (jobjDocs.has("docNumber"))  strDocNumber = jobjDocs.getString("docNumber");
                                if (jobjDocs.has("docPath")) strDocPath = jobjDocs.getString("docPath");
                                // docStatus defaults to 1 when the key is absent.
                                int strDocStatus = 1;
                                if (jobjDocs.has("docStatus")) strDocStatus = jobjDocs.getInt("docStatus");
                                if (jobjDocs.has("docType")) strDocType = jobjDocs.getString("docType");
                                if (jobjDocs.has("remarks")) strRemarks = jobjDocs.getString("remarks");
                                if (jobjDocs.has("dateOfBirth")) strDateOfBirth = jobjDocs.getString("dateOfBirth");
                                docsModel.setDocStatus(strDocStatus);
                                docsModel.setRemarks(strRemarks);
                                docsModel.setDocType(strDocType);
                                docsModel.setDocPath(strDocPath);
                                docsModel.setDocNumber(strDocNumber);
                                docsModel.setDocExpiryDt(strDocExpiryDt);
                                docsModel.setDateOfBirth(strDateOfBirth);
                                arrBusinessDocModel.add(docsModel);
                            }
                            fastagModel.setEntityID(entityId);
                            fastagModel.setFirstName(firstName);
                            fastagModel.setLastName(lastName);
                            fastagModel.setTitle(title);
                            fastagModel.setGender(gender);
                            fastagModel.setDateOfBirth(dateOfBirth);
                            fastagModel.setBusinessName(businessName);
                            fastagModel.setBusinessType(businessType);
                            fastagModel.setBusinessArea(businessArea);
                            fastagModel.setMobileNumber(mobileNumber);
                            fastagModel.setEmail(email);
                            fastagModel.setPan(pan);
                            fastagModel.seteKycNo(eKycNo);
                            fastagModel.setBankAcHolderName(bankAcHolderName);
                            fastagModel.setBankAcNo(bankAcNo);
                            fastagModel.setBankIFSC(bankIFSC);
                            fastagModel.setBankName(bankName);
                            fastagModel.setAddress(address);
                            fastagModel.setState(state);
                            fastagModel.setCity(city);
                            fastagModel.setPincode(pincode);
                            fastagModel.setLimit(limit);
                            fastagModel.setStatus(status);
                            fastagModel.setModel(model);
                            fastagModel.setAccountNumber(accountNumber);
                            // Profile values are stored through Utility only when they were just
                            // fetched.
                            if(isHitService) {
                                Utility.setbankingProgram(FASTagUserProfileActivity.this, bank);
                                Utility.setBusinessAdress(FASTagUserProfileActivity.this,address);
                                Utility.setBusinessState(FASTagUserProfileActivity.this, state);
                                Utility.setBusinessCity(FASTagUserProfileActivity.this, city);
                                Utility.setBusinessPincode(FASTagUserProfileActivity.this, pincode);
                                Utility.setBusinessFname(FASTagUserProfileActivity.this,firstName);
                                Utility.setBusinessLname(FASTagUserProfileActivity.this,lastName);
                                Utility.setBusinessMob(FASTagUserProfileActivity.this,mobileNumber);
                                Utility.setBusinessEmail(FASTagUserProfileActivity.this,email);
                                Utility.setBusinessEntityID(FASTagUserProfileActivity.this,entityId);
                                Utility.setBusinessTagModel(FASTagUserProfileActivity.this,model);
                                Utility.setBusinessWalletLimit(FASTagUserProfileActivity.this, limit);
                                Utility.setBusinessAccountNumber(FASTagUserProfileActivity.this,accountNumber);

                            }
                            fastagModel.setDocs(arrBusinessDocModel);
                            arrBusinessProfile.add(fastagModel);
                        }
                    }

                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. The vendor label always shows str_vendorCode, which is empty
         * unless the "iocl" entry was active.
         */
        @Override
        protected void onPostExecute(String strResult) {

            cv_profile_info.setVisibility(View.VISIBLE);
            if (progressBar.isShowing()) progressBar.dismiss();
            etVendor.setVisibility(View.GONE);
            textViewetVendor.setVisibility(View.VISIBLE);
            textViewetVendor.setText(""+str_vendorCode);
            // Documents found in the response count as a registered profile: the list dialog
            // opens, the card shows the profile details, and btn_ok_ now leads to the dashboard.
            if (arrBusinessDocModel.size() > 0) {

              MultipleBusinessDialog();
                btn_ok_.setText(getString(R.string.dashboard));
                tv_title_card.setText(getString(R.string.profile));
                tv_title.setText(getString(R.string.text_fastag_profile));
                tv_profile_status.setText(getString(R.string.text_fastag_profile));
                tv_profile_status.setVisibility(View.VISIBLE);
                cv_profile_detail.setVisibility(View.VISIBLE);

            } else {
                // When no documents were found and the last parsed status is "17", the list dialog
                // and the document row still open, while the card asks the user to register.
                if(strStatus_Saved.equalsIgnoreCase("17")){
                    MultipleBusinessDialog();
                    try {
                        et_walletLimit.setEnabled(false);
                        et_walletLimit.setClickable(false);
                        ll_limit.setVisibility(View.GONE);
                        Rl_doc.setVisibility(View.VISIBLE);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    btn_ok_.setText(R.string.register);
                    gotoFastagText.setText(getString(R.string.text_click_to));
                    ll_fastatg_status.setVisibility(View.GONE);
                    tv_title_card.setText(R.string.text_you_are_not_registered_for_locate_fastag);
                    tv_title_card.setGravity(Gravity.CENTER);
                    tv_title_card.setPadding(10,10,10,10);
                    FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parms.setMargins(10, 10, 10, 10);
                    tv_title_card.setLayoutParams(parms);
                    tv_title_card.setTextSize(13);
                    yourfastag.setVisibility(View.GONE);
                    cv_profile_detail.setVisibility(View.GONE);

                }else {
                    // Any other case shows the editable vendor field and the register card.
                    etVendor.setVisibility(View.VISIBLE);
                    textViewetVendor.setVisibility(View.GONE);
                    try {
                        et_walletLimit.setEnabled(false);
                        et_walletLimit.setClickable(false);
                        ll_limit.setVisibility(View.GONE);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    btn_ok_.setText(getString(R.string.register));
                    gotoFastagText.setText(getString(R.string.text_click_to));
                    ll_fastatg_status.setVisibility(View.GONE);
                    tv_title_card.setText(R.string.text_you_are_not_registered_for_locate_fastag);
                    tv_title_card.setGravity(Gravity.CENTER);
                    tv_title_card.setPadding(10,10,10,10);
                    FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parms.setMargins(10, 10, 10, 10);
                    tv_title_card.setLayoutParams(parms);
                    tv_title_card.setTextSize(13);
                    yourfastag.setVisibility(View.GONE);
                    cv_profile_detail.setVisibility(View.GONE);
                }}
        }

    }

    /**
     * Doc type spinner adapter: the closed view and the dropdown rows both show the entry name,
     * with a check box for attached documents.
     */
    public class SpinnerAdapter extends ArrayAdapter<SpinnerListModel> {
        private boolean isFromView = false;
        private Context mContext;
        private SpinnerAdapter myAdapter;
        private ArrayList<SpinnerListModel> listDocType;


        public SpinnerAdapter(Context context, int resource, List<SpinnerListModel> objects) {
            super(context, resource, objects);
            mContext = context;
            // The list passed in must be an ArrayList; docTypes is one, and the adapter keeps that
            // same list object.
            this.listDocType = (ArrayList<SpinnerListModel>) objects;
            this.myAdapter = this;
        }


        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder = null;
            // Rows are inflated once and their views kept in a ViewHolder stored as the tag; a
            // reused row takes its holder back from the tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0)
                {
                    convertView = inflater.inflate(R.layout.spinner_item, null);
                }
                else
                {
                    convertView = inflater.inflate(R.layout.spinner_item_light, null);
                }

                mViewHolder = new ViewHolder();
                mViewHolder.mTextView = (TextView) convertView.findViewById(R.id.type);
                mViewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check_type);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.mTextView.setText(listDocType.get(position).getName());
            // The check box shows only for entries flagged by setSpinnerdata; other rows keep it
            // INVISIBLE so the row keeps its width.
            if (listDocType.get(position).getDoctype()) {
                mViewHolder.mCheckBox.setVisibility(View.VISIBLE);
                mViewHolder.mCheckBox.setChecked(listDocType.get(position).getDoctype());
            } else {
                mViewHolder.mCheckBox.setVisibility(View.INVISIBLE);
            }
            // The first entry is a hint and never shows a check box
            if (position == 0) {
                mViewHolder.mCheckBox.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView mTextView;
            private CheckBox mCheckBox;

        }
    }

    /**
     * Lists the user's business profiles and binds the selected profile's
     * details and KYC state to the screen.
     */
    public class BusinessDataAdapter extends RecyclerView.Adapter<BusinessDataAdapter.MyViewHolder> {
        /**
         * alluserlist is arrBusinessProfile itself, passed by MultipleBusinessDialog.
         */
        private final List<FASTagUserProfileModel> alluserlist;
        Context context;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            public MyViewHolder(View view) {
                super(view);
                tv_title = (TextView) view.findViewById(R.id.title);

            }
        }
        public BusinessDataAdapter(List<FASTagUserProfileModel> list, Context context) {
            this.alluserlist = list;
            this.context = context;
        }
        @SuppressLint("InflateParams")
        @NonNull
        @Override
        public BusinessDataAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_business_name, parent, false);
            return new MyViewHolder(itemView);
        }
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final BusinessDataAdapter.MyViewHolder holder, final int position) {
            final FASTagUserProfileModel businessNameData = (alluserlist.get(position));
            // Each row shows the business name and type separated by a space.
            holder.tv_title.setText(businessNameData.getBusinessName() + " " + businessNameData.getBusinessType());
            // Picking a row stores its status, entity id and position, closes the list dialog and
            // binds the profile; the status then decides which buttons show and whether
            // FreezFields locks the form.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
            // A null status is stored as an empty string.
            Utility.setBusinessStatus((businessNameData.getStatus() == null ? "" : businessNameData.getStatus()), context);
            strEntityId = businessNameData.getEntityID();
            profileIndex = position;
            alertDialog.dismiss();

            //--------------------key enable disable--------------------
            try {
                et_walletLimit.setEnabled(false);
                et_walletLimit.setClickable(false);
                ll_limit.setVisibility(View.GONE);
                // The limit, when present, is shown on the wallet card and in the limit field.
                if (!businessNameData.getLimit().isEmpty()) {
                    tv_wallet_min_bal_card.setText("\u20b9  " + businessNameData.getLimit());
                    et_walletLimit.setText(businessNameData.getLimit());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //-----------------business area ----------------
            try {
                if (!businessNameData.getBusinessArea().isEmpty()) {
                    textView_busnissArea.setText(businessNameData.getBusinessArea());
                    // The stored area is comma separated, e.g. "Trucking,Other", and each part is
                    // selected in the picker.
                    mSp_busnissArea.setSelection(Arrays.asList(businessNameData.getBusinessArea().split(",")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //-----------------select model ----------------
            try {
                // The model label follows the tag model stored through Utility during parsing, not
                // this row's own model value.
                if (Utility.getBusinessTagModel(FASTagUserProfileActivity.this).equalsIgnoreCase("Wallet") || Utility.getBusinessTagModel(FASTagUserProfileActivity.this).equalsIgnoreCase("FasTag Wallet")) {
                    spTagModel.setSelection(1);
                    textView_TagModel.setText("Wallet Auto debit (Maintain balance in wallet)");
                    ll_wallet_min_bal_card.setVisibility(View.VISIBLE);
                } else if (Utility.getBusinessTagModel(FASTagUserProfileActivity.this).equalsIgnoreCase("Tag")) {
                    textView_TagModel.setText("Tag debit (Maintain balance in each vehicle)");
                    ll_wallet_min_bal_card.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getDataFromServer runs before the status branches, so their visibility changes are
            // applied last.
            getDataFromServer(alluserlist.get(position));
            btn_update.setVisibility(View.VISIBLE);
            mBtn_submit.setVisibility(View.GONE);
            mBtn_save.setVisibility(View.GONE);
            ll_details.setVisibility(View.VISIBLE);
            tv_status_kyc.setVisibility(View.VISIBLE);
            Rl_doc.setVisibility(View.VISIBLE);

            // Statuses "21", "1", "2", "3", "4", "5" and "14" each set texts and icons, hide every
            // action button, set ReadOnlyFilesEnable and call FreezFields; "17" keeps the form
            // editable with update and submit shown. Any other status leaves the buttons as set
            // above, with btn_update visible and nothing locked.
            if (businessNameData.getStatus().equalsIgnoreCase("21")) {

                tv_status_kyc.setText("Min KYC");
                tv_kyc_status_card.setText("Min KYC");
                video_kyc.setVisibility(View.VISIBLE);
                // Status "21" also shows the video KYC button.
                dialogsetText = "Registration completed with MinKYC , but MinKYC wallet limit is only 10K !  Please complete the video KYC journey for full KYC Limits \n \nYou don't have permission for Update Profile during verification";
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                GtropyLocationApplication.setIsFastagProfileVisitedFirstTime(FASTagUserProfileActivity.this, 1);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                }
                FreezFields();

            } else if (businessNameData.getStatus().equalsIgnoreCase("1")) {
                tv_status_kyc.setText("Pending");
                tv_kyc_status_card.setText("Pending");
                dialogsetText = "Registration completed! KYC Verification is Pending \nYou don't have permission for Update Profile during verification";
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                GtropyLocationApplication.setIsFastagProfileVisitedFirstTime(FASTagUserProfileActivity.this, 1);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                }
                FreezFields();

            } else if (businessNameData.getStatus().equalsIgnoreCase("2")) {
                dialogsetText = "Your KYC is Verified";
                tv_status_kyc.setText("Active");
                tv_kyc_status_card.setText("Active");
                GtropyLocationApplication.setIsFastagProfileVisitedFirstTime(FASTagUserProfileActivity.this, 1);
                tv_status_kyc.setTextColor(ContextCompat.getColor(FASTagUserProfileActivity.this, R.color.gren_text));
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                Rl_doc.setVisibility(View.GONE);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                }
                FreezFields();
            } else if (businessNameData.getStatus().equalsIgnoreCase("3")) {
                dialogsetText = "Your KYC is Verified";
                tv_status_kyc.setText("Active");
                tv_kyc_status_card.setText("Active");
                GtropyLocationApplication.setIsFastagProfileVisitedFirstTime(FASTagUserProfileActivity.this, 1);
                tv_status_kyc.setTextColor(ContextCompat.getColor(FASTagUserProfileActivity.this, R.color.gren_text));
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                Rl_doc.setVisibility(View.GONE);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                }
                FreezFields();
            } else if (businessNameData.getStatus().equalsIgnoreCase("4")) {
                dialogsetText = "Your KYC verification is complete!";
                tv_status_kyc.setText("Active");
                tv_kyc_status_card.setText("Active");
                GtropyLocationApplication.setIsFastagProfileVisitedFirstTime(FASTagUserProfileActivity.this, 1);
                tv_status_kyc.setTextColor(ContextCompat.getColor(FASTagUserProfileActivity.this, R.color.gren_text));
                Rl_doc.setVisibility(View.GONE);
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                }
                FreezFields();
            } else if (businessNameData.getStatus().equalsIgnoreCase("5")) {
                dialogsetText = "Your KYC verification is Rejected. Contact Support";
                tv_status_kyc.setText("Rejected");

                tv_status_kyc.setTextColor(ContextCompat.getColor(FASTagUserProfileActivity.this, R.color.red_text));
                tv_kyc_status_card.setText("Rejected");
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                Rl_doc.setVisibility(View.GONE);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_fastag_rejected_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_fastag_rejected_light);
                }
                FreezFields();
            } else if (businessNameData.getStatus().equalsIgnoreCase("14")) {
                dialogsetText = "Your KYC verification is Rejected. Contact Support";
                tv_status_kyc.setText("Rejected");
                tv_kyc_status_card.setText("Rejected");
                try {
                    tv_status_kyc.setBackgroundResource(R.drawable.shape_red);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                Rl_doc.setVisibility(View.GONE);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_fastag_rejected_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_fastag_rejected_light);
                }
                FreezFields();

            } else if (businessNameData.getStatus().equalsIgnoreCase("17")) {
                // Status "17": the form stays editable, the register card is shown, and the
                // business type button is enabled again.
                Rl_doc.setVisibility(View.VISIBLE);
                tv_status_kyc.setVisibility(View.GONE);
                ll_fastatg_status.setVisibility(View.GONE);
                tv_profile_status.setVisibility(View.GONE);
                btn_ok_.setText(R.string.register);
                gotoFastagText.setText(getString(R.string.text_click_to));
                tv_title_card.setText(R.string.text_you_are_not_registered_for_locate_fastag);
                tv_title_card.setGravity(Gravity.CENTER);
                tv_title_card.setPadding(10, 10, 10, 10);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10); //substitute parameters for left, top, right, bottom
                tv_title_card.setLayoutParams(params);
                tv_title_card.setTextSize(13);
                yourfastag.setVisibility(View.GONE);
                cv_profile_detail.setVisibility(View.GONE);
                ReadOnlyFilesEnable = false;
                btn_update.setVisibility(View.VISIBLE);
                mBtn_submit.setVisibility(View.VISIBLE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);

                btn_sp_BusinessType.setClickable(true);
                btn_sp_BusinessType.setEnabled(true);

            }
                }
            });
            // A single business is applied as it is bound; of two or more the user picks one.
            if (alluserlist.size() == 1) holder.itemView.performClick();

        }
        @Override
        public int getItemCount() {
            return alluserlist.size();
        }


    }

    /**
     * Posts the user id to the roles service, stores whichever of globalRoles, documentLockerRoles
     * and fasTagRoles are present and non-empty, saves the fasTagRoles through Utility, and
     * finishes the activity when done.
     */
    public class GET_ROLES_FAST_TAG extends AsyncTask<String, String, String> {

        String RES_message = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            resFetchRoles = new StringBuilder();
            try {
                URL url = new URL("http://api.example/internal/fetchuserroles");
                // uId is provider id, company id and user name joined by "|;|"
                String urlParameters = "uId="+ GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) + "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) + "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this);
                byte[] postData = urlParameters.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                Log.e("reqPermis", urlParameters);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);

                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }

                InputStream is = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = rd.readLine()) != null) {
                    resFetchRoles.append(line);
                    Log.e("fastTagRoles", resFetchRoles.toString());
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resFetchRoles = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject fullObject = new JSONObject(resFetchRoles.toString());
                if (fullObject.has("success")) {


                    JSONObject addressObject = fullObject.getJSONObject("success");

                    // The map is emptied before each parse, while fastagPermission is only
                    // appended to.
                    roles_FastTag.clear();

                    // 1:
                    if (addressObject.has("globalRoles")){
                        JSONArray globalRoles = addressObject.getJSONArray("globalRoles");
                        if (globalRoles.length()>0){
                            roles_FastTag.put("globalRoles",globalRoles.toString());
                        }

                    }
                    // 2:
                    if (addressObject.has("documentLockerRoles")){
                        JSONArray documentLockerRoles = addressObject.getJSONArray("documentLockerRoles");
                        if(documentLockerRoles.length()>0){
                            roles_FastTag.put("documentLockerRoles",documentLockerRoles.toString());

                        }
                    }


                    // 3:
                    if (addressObject.has("fasTagRoles")){
                        JSONArray fasTagRoles = addressObject.getJSONArray("fasTagRoles");
                        if(fasTagRoles.length()>0){
                            roles_FastTag.put("fasTagRoles",fasTagRoles.toString());
                            // fasTagRoles are saved through Utility twice: as JSON text here and,
                            // below, as a list of entries.
                            Utility.savePermissionFastag(FASTagUserProfileActivity.this, fasTagRoles.toString());

                            JSONArray ar = addressObject.getJSONArray("fasTagRoles");
                            Log.e("fastTagRoles", ar.toString());
                            for (int i = 0;  i < ar.length() ; i ++){
                                fastagPermission.add(ar.get(i).toString());
                            }
                            Utility.saveFASTagPermissionListData(FASTagUserProfileActivity.this, fastagPermission);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", e.toString());
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            // Finishes the activity whatever the outcome.
            FASTagUserProfileActivity.this.finish();
        }
    }

    /**
     * Requests an OTP for str_mMobileNo and str_mBankname, reading the result into resOtpSTATUS:
     * "success", "Time Out" or the server's err text. On success the OTP row and button show, save
     * and submit hide, and OTPDialog opens.
     */
    public class SentOTP extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel("Sending OTP");
            progressBar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            resOtpSTATUS = new StringBuilder();
            resOTP = new StringBuilder();

            try {
                URL url = new URL("https://api.example/fastag/generatebusinessprofileotp");
                // The values come from the str_ snapshot, so the caller has to copy the mobile
                // number and bank before starting this task.
                String urlParameters = "&cNo=" + str_mMobileNo +"&bank="+str_mBankname;
                LogUtils.debug("Request","https://api.example/fastag/generatebusinessprofileotp?" + urlParameters);
                byte[] postData = urlParameters.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);

                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }

                InputStream is = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = rd.readLine()) != null) {
                    resOTP.append(line);
                    LogUtils.debug("OTP Response",resOTP.toString());
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resOTP = new StringBuilder("Time Out");
                resOtpSTATUS = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject fullObject = new JSONObject(resOTP.toString());

                // An "err" key is checked after "success", so it wins when both are present.
                if (fullObject.has("success")){
                    fullObject.getString("success");
                    resOtpSTATUS = new StringBuilder("success");
                }

                if (fullObject.has("err")){
                    String msg = fullObject.getString("err");
                    resOtpSTATUS = new StringBuilder(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // an unparsable response counts as sent, but a timeout or an empty reply fails
                if (resOTP.length() == 0) {
                    resOtpSTATUS = new StringBuilder("Time Out");
                } else if (!resOtpSTATUS.toString().equals("Time Out")) {
                    resOtpSTATUS = new StringBuilder("success");
                }
            }

            return null;
        }

        protected void onPostExecute(String file_url) {

            if(progressBar.isShowing()){
                progressBar.dismiss();
            }
            // Three outcomes: success opens the OTP dialog, "Time Out" shows the server
            // unreachable message, and any other value is shown as the error.
            if(resOtpSTATUS.toString().equalsIgnoreCase("success")){
                rl_otp.setVisibility(View.VISIBLE);
                btn_otp.setVisibility(View.VISIBLE);
                mBtn_save.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                OTPDialog();
                TastyToast.makeText(FASTagUserProfileActivity.this,"OTP sent",TastyToast.LENGTH_SHORT,TastyToast.SUCCESS);
            }else if (resOtpSTATUS.toString().equalsIgnoreCase("Time Out")){
                CustomAlertDialog cdd = new CustomAlertDialog(FASTagUserProfileActivity.this);
                cdd.show();
                cdd.setText(getString(R.string.unable_reach_server_please_try_later));
            }else{
                CustomAlertDialog cdd = new CustomAlertDialog(FASTagUserProfileActivity.this);
                cdd.show();
                cdd.setText(resOtpSTATUS.toString());
            }

        }
    }

    /* Send OTP for LIVEQUIK */

    public class SentOTPForLIVQUIK extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel("Sending OTP");
            progressBar.show();
        }

        /**
         * Same flow as SentOTP, but posts the entity id and mobile number to the LIVQUIK OTP
         * service; strEntityId has to hold the id saved earlier.
         */
        @Override
        protected String doInBackground(String... params) {
            resOtpSTATUS = new StringBuilder();
            resOTP = new StringBuilder();

            try {
                URL url = new URL("https://api.example/livquick/generatebusinessprofileotp");
                String urlParameters = "&entityId=" + strEntityId +"&cNo="+str_mMobileNo;
                LogUtils.debug("Request","https://api.example/livquick/generatebusinessprofileotp?" + urlParameters);
                byte[] postData = urlParameters.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);

                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }

                InputStream is = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = rd.readLine()) != null) {
                    resOTP.append(line);
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resOTP = new StringBuilder("Time Out");
                resOtpSTATUS = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject fullObject = new JSONObject(resOTP.toString());
                LogUtils.debug("response",fullObject+"");
                if (fullObject.has("success")){
                    fullObject.getString("success");
                    resOtpSTATUS = new StringBuilder("success");
                }

                if (fullObject.has("err")){
                    String msg = fullObject.getString("err");
                    resOtpSTATUS = new StringBuilder(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // an unparsable response counts as sent, but a timeout or an empty reply fails
                if (resOTP.length() == 0) {
                    resOtpSTATUS = new StringBuilder("Time Out");
                } else if (!resOtpSTATUS.toString().equals("Time Out")) {
                    resOtpSTATUS = new StringBuilder("success");
                }
            }

            return null;
        }

        protected void onPostExecute(String file_url) {

            if(progressBar.isShowing()){
                progressBar.dismiss();
            }
            if(resOtpSTATUS.toString().equalsIgnoreCase("success")){
                rl_otp.setVisibility(View.VISIBLE);
                btn_otp.setVisibility(View.VISIBLE);
                mBtn_save.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                // Success opens the same OTPDialog, whose verify button runs RegisterUserLivquick
                // for this bank.
                OTPDialog();

                Toast.makeText(FASTagUserProfileActivity.this,"OTP sent",Toast.LENGTH_SHORT).show();
            }else if (resOtpSTATUS.toString().equalsIgnoreCase("Time Out")){
                CustomAlertDialog cdd = new CustomAlertDialog(FASTagUserProfileActivity.this);
                cdd.show();
                cdd.setText(getString(R.string.unable_reach_server_please_try_later));
            }else{
                CustomAlertDialog cdd = new CustomAlertDialog(FASTagUserProfileActivity.this);
                cdd.show();
                cdd.setText(resOtpSTATUS.toString());
            }

        }
    }

    /* Update Register User */

    public class UpdateRegisteredUser extends AsyncTask<String, String, String> {

        /**
         * Per-task flag, set when the update response has a "success" key.
         */
        private boolean RES_STATUSUPdate = false;

        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel("Update Details");
            progressBar.setCancellable(false);
            progressBar.show();
        }

        /**
         * Posts the update with status 17, the entity id of the bound profile and the profile JSON
         * built with "U", so arrBusinessDocUpdate is the document list sent.
         */
        @Override
        protected String doInBackground(String... params) {
            resUpdateBusinessProfile = new StringBuilder();


            try {
                URL url = new URL("https://api.example/fastag/updatebusinessprofile");
                // Only info is URL-encoded; the other values go into the body as they are.
                String urlParameters = "uId=" + GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) + "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) + "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this)+ "&bank="+str_mBankname+"&model="+str_TagModel
                        +"&ip="+ Utility.getLocalIpAddress()+"&status="+17+"&entityId="+strEntityId+"&actionUser="+Utility.getNameUser(FASTagUserProfileActivity.this)
                        +"&info="+URLEncoder.encode(makeDataToJSON("U"), "UTF-8");
                LogUtils.debug("Request",url+"---"+ urlParameters);
                byte[] postData = urlParameters.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);

                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }

                InputStream is = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = rd.readLine()) != null) {
                    resUpdateBusinessProfile.append(line);
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resUpdateBusinessProfile = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject fullObject = (JSONObject) new JSONTokener(resUpdateBusinessProfile.toString()).nextValue();
                if (fullObject.has("success")){
                    RES_STATUSUPdate = true;
                    fullObject.getJSONObject("success");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("Error", e.toString());
            }

            return null;
        }

        protected void onPostExecute(String file_url) {

            if(progressBar.isShowing()){
                progressBar.dismiss();
            }

            // Only a success shows a message; any other result just closes the HUD.
            if(RES_STATUSUPdate){
                CustomAlertDialog cdd = new CustomAlertDialog(FASTagUserProfileActivity.this);
                cdd.show();
                cdd.setText("Your Business Profile has been successfully Updated");
            }
        }
    }

/// SubmitUserDataToServer
public class SaveUserData extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel(getString(R.string.text_saveyour_profile_data));
            progressBar.setCancellable(false);
            progressBar.show();
        }

        /**
         * Saves the profile without an OTP using the "C" JSON, so businessDocsArray, already
         * stripped of repeated doc types by the save handler, is the document list sent.
         */
        @Override
        protected String doInBackground(String... urls) {
            resCreateBusinessProfile = new StringBuilder();
            resBusinessProfileSubmit = new StringBuilder();
            try {

                URL url = new URL("https://backend.example/fastag/savebusinessprofile");
                // The ip value has that fixed text removed before it is sent.
                String data = "uId=" + GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) +
                        "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) +
                        "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this) +
                        "&bank=" + str_mBankname+
                        "&model="+str_TagModel+
                        "&ioclVendorCode="+ str_vendorCode +
                        "&ip=" + Utility.getLocalIpAddress().replaceAll("%dummy0and","") +
                        "&actionUser=" + Utility.getNameUser(FASTagUserProfileActivity.this) +
                        "&info=" + URLEncoder.encode(makeDataToJSON("C"), "UTF-8");
                LogUtils.debug("Request", url + "\n" + data);
                byte[] postData = data.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }
                InputStream responseStream = conn.getInputStream();
                BufferedReader rd = null;
                rd = new BufferedReader(
                        new InputStreamReader(responseStream));
                String line;
                while ((line = rd.readLine()) != null) {
                    resCreateBusinessProfile.append(line);
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resCreateBusinessProfile = new StringBuilder("Time Out");
                resBusinessProfileSubmit = new StringBuilder("Time Out");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // RES_STATUS is set whatever the response holds.
                RES_STATUS = true;

                LogUtils.debug("ResponseCreate", resCreateBusinessProfile.toString());
                JSONObject jsonObject = (JSONObject) new JSONTokener(resCreateBusinessProfile.toString()).nextValue();
                // On success resBusinessProfileSubmit holds the message and
                // resCreateBusinessProfile becomes "success"; on err they hold the error text and
                // "err". An unparsable or timed-out reply leaves the raw text or "Time Out" in
                // place.
                if (jsonObject.has("success")) {
                    jsonObject.getString("success");
                    resBusinessProfileSubmit = new StringBuilder("Your Profile for Fastag is Successfully Saved.");
                    resCreateBusinessProfile = new StringBuilder("success");
                } else if (jsonObject.has("err")) {
                    String result = jsonObject.getString("err");
                    resBusinessProfileSubmit = new StringBuilder(result);
                    resCreateBusinessProfile = new StringBuilder("err");

                }
            } catch (Exception e) {
                e.printStackTrace();

                LogUtils.debug("Error", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            progressBar.dismiss();
            // Success: after OK the repositioning flag becomes "1", the profile write permission
            // "false", and the activity finishes. An error containing "mobile" reopens the mobile
            // field and submit; any other error is only shown.
            if (resCreateBusinessProfile.toString().equalsIgnoreCase("success")) {
                CustomAlertDialog mCustomAlertDialog_success = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_success.show();
                mCustomAlertDialog_success.setText(resBusinessProfileSubmit.toString());
                mCustomAlertDialog_success.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        Utility.setBusinessCardRepositioning("1",FASTagUserProfileActivity.this);
                        Utility.setPermissionBusinessProfileWrite("false",FASTagUserProfileActivity.this);
                        finish();
                    }
                });
            }else if (resBusinessProfileSubmit.toString().contains("mobile")){
                CustomAlertDialog mCustomAlertDialog_success = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_success.show();
                mCustomAlertDialog_success.setText(resBusinessProfileSubmit.toString());
                mCustomAlertDialog_success.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        rl_otp.setVisibility(View.GONE);
                        btn_otp.setVisibility(View.GONE);
                        mMobileNo.setEnabled(true);
                        mMobileNo.setClickable(true);
                        mBtn_submit.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                CustomAlertDialog mCustomAlertDialog_error = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_error.show();
                mCustomAlertDialog_error.setText(resBusinessProfileSubmit.toString());
            }
        }
    }
    /// SubmitUserDataToServer For LIVQUICK
    public class SaveAndSubmitUserDataForLivQuick extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel(getString(R.string.text_saveyour_profile_data));
            progressBar.setCancellable(false);
            progressBar.show();
        }

        /**
         * Saves the profile with the "C" JSON, keeps the EntityId of the last element in the
         * success array that carries one, and on success requests an OTP with that id.
         */
        @Override
        protected String doInBackground(String... urls) {
            resCreateBusinessProfile = new StringBuilder();
            resBusinessProfileSubmit = new StringBuilder();
            try {

                URL url = new URL("https://backend.example/fastag/savebusinessprofile");
                String data = "uId=" + GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) +
                        "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) +
                        "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this) +
                        "&bank=" + str_mBankname+
                        "&model="+str_TagModel+
                        "&ioclVendorCode="+ str_vendorCode +
                        "&ip=" + Utility.getLocalIpAddress().replaceAll("%dummy0and","") +
                        "&actionUser=" + Utility.getNameUser(FASTagUserProfileActivity.this) +
                        "&info=" + URLEncoder.encode(makeDataToJSON("C"), "UTF-8");
                LogUtils.debug("Request", url + "\n" + data);
                byte[] postData = data.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }
                InputStream responseStream = conn.getInputStream();
                BufferedReader rd = null;
                rd = new BufferedReader(
                        new InputStreamReader(responseStream));
                String line;
                while ((line = rd.readLine()) != null) {
                    resCreateBusinessProfile.append(line);
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resCreateBusinessProfile = new StringBuilder("Time Out");
                resBusinessProfileSubmit = new StringBuilder("Time Out");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                RES_STATUS = true;

                LogUtils.debug("ResponseCreate", resCreateBusinessProfile.toString());
                JSONObject jsonObject = (JSONObject) new JSONTokener(resCreateBusinessProfile.toString()).nextValue();
                if (jsonObject.has("success")) {
                    JSONArray mEntityID_AS_OTP_ID = jsonObject.getJSONArray("success");
                    if (mEntityID_AS_OTP_ID.length() > 0) {
                        // If several elements carry an EntityId, the last one wins.
                        for (int i = 0; i < mEntityID_AS_OTP_ID.length(); i++) {
                            JSONObject mjsonObject = mEntityID_AS_OTP_ID.getJSONObject(i);
                            if (mjsonObject.has("EntityId")) {
                                strEntityId = mjsonObject.getString("EntityId");
                            }
                        }
                    }
                    jsonObject.getString("success");
                    resBusinessProfileSubmit = new StringBuilder("Your Profile for Fastag is Successfully Saved.");
                    resCreateBusinessProfile = new StringBuilder("success");
                } else if (jsonObject.has("err")) {
                    String result = jsonObject.getString("err");
                    resBusinessProfileSubmit = new StringBuilder(result);
                    resCreateBusinessProfile = new StringBuilder("err");

                }
            } catch (Exception e) {
                e.printStackTrace();

                LogUtils.debug("Error", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            progressBar.dismiss();

            if (resCreateBusinessProfile.toString().equalsIgnoreCase("success")) {

                // The OTP request reads strEntityId, which the parsing above has just set.
                new SentOTPForLIVQUIK().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else if (resBusinessProfileSubmit.toString().contains("mobile")){
                CustomAlertDialog mCustomAlertDialog_success = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_success.show();
                mCustomAlertDialog_success.setText(resBusinessProfileSubmit.toString());
                mCustomAlertDialog_success.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        rl_otp.setVisibility(View.GONE);
                        btn_otp.setVisibility(View.GONE);
                        mMobileNo.setEnabled(true);
                        mMobileNo.setClickable(true);
                        mBtn_submit.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                CustomAlertDialog mCustomAlertDialog_error = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_error.show();
                mCustomAlertDialog_error.setText(resBusinessProfileSubmit.toString());
            }
        }
    }
    ///LIVQUICK REGISTRATION
    public class RegisterUserLivquick extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setDetailsLabel("please wait");
            progressBar.setCancellable(false);
            progressBar.show();
        }

        /**
         * Registers with the LIVQUIK create service using the "C" JSON and StrOTP. After the
         * result dialog's OK, success and non-mobile errors both clear the form and finish, while
         * a mobile error reopens the mobile field instead.
         */
        @Override
        protected String doInBackground(String... urls) {
            resCreateBusinessProfile = new StringBuilder();
            resBusinessProfileSubmit = new StringBuilder();
            try {

                URL url = new URL("https://backend.example/livquick/createbusinessprofile");
                String data = "uId=" + GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) +
                        "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) +
                        "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this) +
                        "&bank=" + str_mBankname+
                        "&model="+str_TagModel+
                        "&ip=" + Utility.getLocalIpAddress().replaceAll("%dummy0and","") +
                        "&actionUser=" + Utility.getNameUser(FASTagUserProfileActivity.this) +
                        "&info=" + URLEncoder.encode(makeDataToJSON("C"), "UTF-8") +
                        "&otp="+StrOTP;
                // the OTP is left out of the log
                LogUtils.debug("Request", "https://backend.example/livquick/createbusinessprofile" + "----" + data.substring(0, data.lastIndexOf("&otp=")));
                byte[] postData = data.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }
                InputStream responseStream = conn.getInputStream();
                BufferedReader rd = null;
                rd = new BufferedReader(
                        new InputStreamReader(responseStream));
                String line;
                while ((line = rd.readLine()) != null) {
                    resCreateBusinessProfile.append(line);
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                resCreateBusinessProfile = new StringBuilder("Time Out");
                resBusinessProfileSubmit = new StringBuilder("Time Out");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                RES_STATUS = true;

                LogUtils.debug("ResponseCreate", resCreateBusinessProfile.toString());
                JSONObject jsonObject = (JSONObject) new JSONTokener(resCreateBusinessProfile.toString()).nextValue();
                if (jsonObject.has("success")) {
                    jsonObject.getString("success");
                    resBusinessProfileSubmit = new StringBuilder("Your Profile for FASTag is Successfully Registered.");
                    resCreateBusinessProfile = new StringBuilder("success");
                } else if (jsonObject.has("err")) {
                    String result = jsonObject.getString("err");
                    resBusinessProfileSubmit = new StringBuilder(result);
                    resCreateBusinessProfile = new StringBuilder("err");

                }
            } catch (Exception e) {
                e.printStackTrace();

                LogUtils.debug("Error", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            progressBar.dismiss();
            if (resCreateBusinessProfile.toString().equalsIgnoreCase("success")) {
                CustomAlertDialog mCustomAlertDialog_success = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_success.show();
                mCustomAlertDialog_success.setText(resBusinessProfileSubmit.toString());
                mCustomAlertDialog_success.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                       clearFields();
                        finish();
                    }
                });
            }else if (resBusinessProfileSubmit.toString().contains("mobile")){
                CustomAlertDialog mCustomAlertDialog_success = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_success.show();
                mCustomAlertDialog_success.setText(resBusinessProfileSubmit.toString());
                mCustomAlertDialog_success.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        rl_otp.setVisibility(View.GONE);
                        btn_otp.setVisibility(View.GONE);
                        mMobileNo.setEnabled(true);
                        mMobileNo.setClickable(true);
                        mBtn_submit.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                CustomAlertDialog mCustomAlertDialog_error = new CustomAlertDialog(FASTagUserProfileActivity.this);
                mCustomAlertDialog_error.show();
                mCustomAlertDialog_error.setText(resBusinessProfileSubmit.toString());
                mCustomAlertDialog_error.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        clearFields();
                        finish();
                    }
                });
            }

        }

    }

    // Posts the FASTag profile together with the OTP to the server and shows the result dialog.
    public class RegisterUserFastag extends AsyncTask<String, String, String> {

        /**
         * Label shown while the OTP and the profile are sent.
         */
        protected void onPreExecute() {
            progressBar.setDetailsLabel(getString(R.string.text_verify_otp_and_submit_profile));
            progressBar.setCancellable(false);
            progressBar.show();
        }

        protected String doInBackground(String... uri) {
            resCreateBusinessProfile = new StringBuilder();
            resBusinessProfileSubmit = new StringBuilder();
            try {

                URL url;
                url = new URL("https://service.example/fastag/createbusinessprofile");


                // Body as in the other create tasks: user id, bank, model, ip, action user and the
                // URL-encoded "C" JSON, with the OTP placed last, so the logged part can be cut at
                // "&otp=".
                String payload = "uId=" + GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) + "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) + "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this)
                        + "&bank=" + str_mBankname + "&model=" + str_TagModel + "&ip=" + Utility.getLocalIpAddress().replaceAll("%dummy0and", "") + "&actionUser=" + Utility.getNameUser(FASTagUserProfileActivity.this) + "&info=" + URLEncoder.encode(makeDataToJSON("C"), "UTF-8") + "&otp=" + StrOTP;
                // the OTP is left out of the log
                LogUtils.debug("Request", payload.substring(0, payload.lastIndexOf("&otp=")));
                byte[] payloadInByteArray = payload.getBytes(StandardCharsets.UTF_8);
                int postDataLength = payloadInByteArray.length;
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setConnectTimeout(30000); //set timeout to 30 seconds
                urlConnection.setReadTimeout(30000);
                urlConnection.setDoOutput(true);
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                urlConnection.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream())) {
                    wr.write(payloadInByteArray);
                    wr.flush();
                    wr.close();
                }
                InputStream streamUserRoleAccess = urlConnection.getInputStream();
                BufferedReader streamReader = new BufferedReader(new InputStreamReader(streamUserRoleAccess));
                String inputStr;
                while ((inputStr = streamReader.readLine()) != null)
                    resCreateBusinessProfile.append(inputStr);

                try {
                    streamReader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            } catch (SocketTimeoutException ex) {
                ex.printStackTrace();
                resCreateBusinessProfile = new StringBuilder("Time Out");
                resBusinessProfileSubmit = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                RES_STATUS = true;

                LogUtils.debug("ResponseCreate", resCreateBusinessProfile.toString());
                JSONTokener tokener = new JSONTokener(String.valueOf(resCreateBusinessProfile.toString()));

                JSONObject jsonObject = (JSONObject) tokener.nextValue();
                if (jsonObject.has("success")) {
                    jsonObject.getString("success");
                    resBusinessProfileSubmit = new StringBuilder("Your Profile for Fastag is Successfully Registered.");
                    resCreateBusinessProfile = new StringBuilder("success");


                } else if (jsonObject.has("err")) {
                    String err = jsonObject.getString("err");
                    resBusinessProfileSubmit = new StringBuilder(err);
                    resCreateBusinessProfile = new StringBuilder("err");
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("Error", e.toString());
            }
            return null;

        }


        protected void onPostExecute(String result) {
            progressBar.dismiss();

            // Success clears the form, sets the repositioning flag and the write permission, then
            // finishes after OK; a mobile error reopens the mobile field, and any other error is
            // only shown.
            if (resCreateBusinessProfile.toString().equalsIgnoreCase("success")) {

                CustomAlertDialog alert = new CustomAlertDialog(FASTagUserProfileActivity.this);
                alert.show();
                alert.setText(resBusinessProfileSubmit.toString());
                alert.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        clearFields();
                        Utility.setBusinessCardRepositioning("1", FASTagUserProfileActivity.this);
                        Utility.setPermissionBusinessProfileWrite("false", FASTagUserProfileActivity.this);
                        finish();
                    }
                });

            } else {

                if (resBusinessProfileSubmit.toString().contains("mobile")) {
                    CustomAlertDialog alert = new CustomAlertDialog(FASTagUserProfileActivity.this);
                    alert.show();
                    alert.setText(resBusinessProfileSubmit.toString());
                    alert.setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onDialogPositiveClick() {
                            rl_otp.setVisibility(View.GONE);
                            btn_otp.setVisibility(View.GONE);
                            mMobileNo.setEnabled(true);
                            mMobileNo.setClickable(true);
                            mBtn_submit.setVisibility(View.VISIBLE);

                        }
                    });

                } else {
                    CustomAlertDialog alert = new CustomAlertDialog(FASTagUserProfileActivity.this);
                    alert.show();
                    alert.setText(resBusinessProfileSubmit.toString());
                }

            }
        }
    }

}
