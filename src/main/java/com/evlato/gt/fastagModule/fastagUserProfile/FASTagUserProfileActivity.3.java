package com.evlato.gt.fastagModule.fastagUserProfile;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.MultiselectionSpinnerOk;
import com.evlato.gt.Utilities.Validate;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.alert.CustomAlertDialogWithYesNo;
import com.evlato.gt.alert.OnNegativeClickListener;
import com.evlato.gt.alert.OnPositiveClickListener;
import com.evlato.gt.fastagModule.fastagModelClasses.BusinessDocsModel;
import com.evlato.gt.fastagModule.fastagModelClasses.SpinnerListModel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FASTagUserProfileActivity extends AppCompatActivity {

    /**
     * Entries named "Select Doc Type" are placeholders and are skipped. Every other entry must
     * report getDoctype() true before update, OTP registration, submit or save can go ahead.
     */
    private final List<SpinnerListModel> docTypes = new ArrayList<>();
    public KProgressHUD progressBar;
    ArrayList<BusinessDocsModel> businessDocsArray = new ArrayList<>();
    TextView textViewsp_gender, textViewsp_title;
    TextView textViewsp_BusinessType;
    int year;
    Spinner spinner_state, spinner_city;
    /**
     * These are snapshots of the form, copied from the views when a step passes its checks. Each
     * handler refreshes only the fields it uses, so the others may still hold values from an
     * earlier step.
     */
    String str_BusinessType = "", str_BusinessArea = "", str_Firstname = "", str_Lastname = "", str_Business_name = "", str_mMobileNo, str_etEmail, str_mSp_city = "", str_mEt_pincode = "", str_mEt_eKycNo = "",
            str_mBankname = "", StrOTP = "", str_mEt_address, str_Title = "", str_Gender = "", str_dob = "", str_vendorCode = "";
    String str_mSp_state;
    ImageView arrow_above_two, arrow_above_three,
            arrow_above_four, arrow_above_five;
    LinearLayout ll_form_two, ll_details, ll_form_three, rl_form_five;
    RelativeLayout rl_form_four;
    private Spinner spTagModel;
    private EditText etyourFirstName;
    private EditText etyourLastName;
    private EditText mEt_address;
    private EditText mEt_pincode;
    private EditText mEt_eKycNo;
    private EditText mFirst_name;
    private MultiselectionSpinnerOk mSp_busnissArea;
    private EditText mMobileNo;
    private EditText etEmail;
    private Spinner mBankname;
    private Button btn_update;
    private EditText textViewdob;
    private Button mBtn_save;
    Button btn_proceed, btn_otp, btn_proceed2, btn_save_one, btn_save_two ,btn_proceed3;
    private Button mBtn_submit;
    /**
     * While this is empty, LIVQUIK submission goes through the save-and-submit task. Any other
     * value sends only the OTP request.
     */
    private String strEntityId = "";
    /**
     * mBtn_submit checks this before offering the OTP dialog. It is re-armed whenever the mobile
     * number reaches nine characters.
     */
    private boolean otpDialogEnable = true;
    private EditText etOTP;
    /**
     * currentPanDate is the exact text the date watcher last wrote. ddmmyyyy supplies the
     * placeholder letters for digits not yet typed.
     */
    String currentPanDate = "", ddmmyyyy = "DDMMYYYY";
    /**
     * The date watcher uses this shared calendar to find the last day of the typed month and year.
     */
    Calendar cal = Calendar.getInstance();
    private EditText etVendor;

    /**
     * Wires every listener on the profile form. It dereferences all the view fields, so call it
     * only after they are bound. Calling it twice adds a second watcher to each text field, while
     * click listeners are replaced.
     */
    private void getDataFromUI() {
        // One shared dialog carries the validation messages; handlers show it and then set its
        // text.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(FASTagUserProfileActivity.this);
        mMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A leading 0 is refused. When the first character typed is 0, the field is
                // emptied and the hint is shown in an alert. With one character, substring(0) is
                // that whole character.
                if (charSequence.length() == 1) {
                    if (mMobileNo.getText().toString().substring(0).equalsIgnoreCase("0")) {
                        mMobileNo.setText("");
                        mMobileNo.setHint(getString(R.string.mobilenohint));
                        customAlertDialog.show();
                        customAlertDialog.setText(getString(R.string.mobilenohint));
                    }
                }
                // Passing through nine characters sets otpDialogEnable back to true, which
                // mBtn_submit requires before its OTP dialog.
                if (charSequence.length() == 9) {
                    otpDialogEnable = true;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The border turns green only at exactly ten characters; shorter or longer text
                // stays red.
                int length = mMobileNo.getText().toString().length();
                if (length != 10) {
                    // Theme 0 takes the "_dark" drawables. Most border changes in this class
                    // follow the same split.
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

        // The picker sets the text as dd/MM/yyyy. That setText runs the watcher below, which
        // rewrites it with dashes: "05/03/1990" becomes "05-03-1990".
        textViewdob.setOnClickListener(view -> {

            Calendar c = Calendar.getInstance();
            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(FASTagUserProfileActivity.this,
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        Calendar cal = Calendar.getInstance();
                        // DatePicker months are zero-based like Calendar's, so they pass straight
                        // through.
                        cal.set(year, monthOfYear, dayOfMonth);
                        // Locale.US keeps the digits ASCII on every device locale. The watcher's
                        // \d pattern matches only ASCII digits and would strip any others.
                        SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        String str = postFormater.format(cal.getTime());
                        textViewdob.setText(str);
                        SimpleDateFormat postFormater1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        // str_dob uses dashes, matching the text the watcher leaves in the field.
                        str_dob = postFormater1.format(cal.getTime());

                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // A date of birth cannot lie in the future
            dpd.getDatePicker().setMaxDate(new Date().getTime());
            dpd.show();
        });

        textViewdob.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher's own setText calls fire it again. Comparing with the text it last
                // wrote (currentPanDate) makes that re-entry return at once instead of looping.
                if (!s.toString().equals(currentPanDate)) {
                    String clean = s.toString().replaceAll("[^\\d.]", "");
                    String cleanC = currentPanDate.replaceAll("[^\\d.]", "");

                    int cl = clean.length();
                    // sel is the cursor position in the formatted text: the digit count plus one
                    // for each separator the digits have passed. Five digits give 5 + 2 = 7, just
                    // after "dd-mm-y"; three digits give 4.
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Short input is padded from the mask, so "0503" becomes "0503YYYY" and later
                    // shows as "05-03-YYYY". The letters mark the parts still to be typed.
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }
                    else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // A month above 12 becomes 12. Calendar months count from zero, hence mon
                        // - 1.
                        if (mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon - 1);


                        // The year is set before the day check because February's length depends
                        // on it.
                        if (year < 1900) year = 1900;
                        else if (year > 2100) year = 2100;
                        cal.set(Calendar.YEAR, year);

                        // The day is cut to the real length of the month and year just set.
                        // "31022023" becomes "28022023", while "29022024" stays as typed.
                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        // Three zero-padded numbers with a four-digit year give exactly eight
                        // digits, so any digits typed past the eighth are dropped here.
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0 ? 0 : sel;
                    // The field shows dashes, not slashes, and currentPanDate keeps that exact
                    // text for the re-entry test above. "05031990" ends up as "05-03-1990".
                    currentPanDate = clean.replaceAll("/", "-");
                    textViewdob.setText(currentPanDate);
                    // While a part still holds mask letters, parsing it throws and the catch below
                    // ends this pass. The day check runs once two day digits exist and the month
                    // check once the month digits exist. The year check and the green border apply
                    // only to a full date.
                    try {
                        textViewdob.setSelection(sel < currentPanDate.length() ? sel : currentPanDate.length());
                        String[] txnDate = currentPanDate.split("-");
                        String itemYear = "" + txnDate[2];
                        String itemMonth = "" + txnDate[1];

                        str_dob = txnDate[0] + '-' + itemMonth + '-' + itemYear;
                        // Full dates were already clamped above, so this check and the month check
                        // fire only on partial input, such as "45" for the day or "0515" for day
                        // and month.
                        if (Integer.parseInt(txnDate[0]) > 31) {
                            str_dob = "";
                            // Clearing the field re-enters this watcher, which refills it with the
                            // bare mask "DD-MM-YYYY". The next parse in this pass then throws and
                            // ends it.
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
                        // This rejects a year later than the device's current year, which the
                        // clamp above still allows up to 2100.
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
                            // Reached only when the year is not in the future.
                            if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                                textViewdob.setBackgroundResource(R.drawable.correct_on_green_dark);
                            }
                            else {
                                textViewdob.setBackgroundResource(R.drawable.correct_on_green);
                            }
                            // Setting the unchanged value fires the watcher again, which returns
                            // at once because the text matches currentPanDate.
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


        // Update path. Fields are checked in order and the first failure stops the chain, marking
        // that view red and naming it in the shared dialog.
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
                // Skips the placeholder entry and stops at the first document type without an
                // image, naming it. An empty docTypes passes here, unlike in mBtn_submit.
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
                    str_dob = textViewdob.getText().toString();
                    // A null city selection throws here and is caught, leaving str_mSp_city at its
                    // earlier value.
                    try {
                        str_mSp_city = spinner_city.getSelectedItem().toString();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    str_mEt_pincode = mEt_pincode.getText().toString();
                    String j = makeDataToJSON("U");
                    LogUtils.debug("Update", j.toString());
                    UpdateRegisteredUser updateRegisteredUser = new UpdateRegisteredUser();
                    // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead
                    // of queuing it on the default serial executor.
                    updateRegisteredUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

        });

        // Step one validates personal and business details, asks the user to confirm the mobile
        // number, then opens step two. No task is started here.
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
                        // The one-second HUD only delays the view change; no work runs during it.
                        // Handler() binds to the main looper because this runs on the UI thread.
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
                                // After this, btn_proceed3 is the only step button left visible.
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

        // Save variant of step one. It checks only the names and mobile number, then opens step
        // two with btn_save_two as the next action.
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

        // Repeats step one's checks without the confirmation dialog, then leaves btn_proceed3 as
        // the next action.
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

                // Shows the HUD with whatever label and cancel setting it was last given.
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

        // Registration with OTP runs the full set of checks, including a six-digit OTP, the bank
        // and the tag model, then picks the registration task by bank.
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
                    StrOTP = etOTP.getText().toString();

                    // "LIVQUIK", in any case, runs RegisterUserLivquick; every other bank runs
                    // RegisterUserFastag.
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

        // Moves from step two to steps three to five.
        btn_proceed3.setOnClickListener(view -> {
            // Read first so the emptiness check at the end sees the current selection.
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
                // Submit becomes the only action left visible.
                mBtn_submit.setVisibility(View.VISIBLE);
            }

        });

        // Save variant of step two. It copies values without checks and shows both save and
        // submit. Both spinners need a selection here, since getSelectedItem() is used without a
        // null test.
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

        // Final submit. Every field is checked in order, and several failures only turn the view
        // red with no message. Any exception in the body is printed and swallowed, so the button
        // then does nothing further.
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
                    // Submit needs at least one doc type entry, unlike the other paths.
                    if (docTypes.size() == 0) {
                        customAlertDialog.setText(getString(R.string.text_please_select_document));
                        customAlertDialog.show();
                        return;
                    }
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

                        // All checks passed, so every field is marked green at once.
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
                        try {
                            // A null city becomes "" here rather than keeping an older value.
                            str_mSp_city = spinner_city.getSelectedItem().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            str_mSp_city = "";
                        }
                        str_mEt_pincode = mEt_pincode.getText().toString();
                        str_mEt_eKycNo = mEt_eKycNo.getText().toString();
                        str_mBankname = mBankname.getSelectedItem().toString();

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
                        // The OTP dialog appears only for a ten-digit number with otpDialogEnable
                        // set. Otherwise the values are copied and nothing else happens.
                        if ((mMobileNo.getText().toString().length() == 10) && otpDialogEnable) {
                            str_mMobileNo = mMobileNo.getText().toString();
                            CustomAlertDialogWithYesNo dialog3 = new CustomAlertDialogWithYesNo(FASTagUserProfileActivity.this, getString(R.string.text_otp_sent_on_mobile_no) + " " + mMobileNo.getText().toString() + " " + getString(R.string.text_for_verification), getResources().getString(R.string.Continue), getResources().getString(R.string.changemobile), new OnPositiveClickListener() {
                                @Override
                                public void onDialogPositiveClick() {
                                    // For LIVQUIK, the first submission (empty strEntityId) goes
                                    // through save-and-submit, and later ones only request an OTP.
                                    // Other banks always run SentOTP.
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

        // Save for later needs both names, a ten-digit mobile number and images for the listed doc
        // types. It then asks for confirmation before saving.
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
                    str_vendorCode = etVendor.getText().toString();
                    try {
                        // Title, gender and birth date are copied only for LIVQUIK.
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
                                // The field is pointed at the new list before the old one is
                                // cleared, so the clear empties only the discarded list.
                                businessDocsArray = uniqueTypes1;
                                uniqueTypes.clear();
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
                // Any length other than ten stops the save with the contact-number message.
                customAlertDialog.show();
                customAlertDialog.setText(getString(R.string.text_enter_valid_10_digit_contact_no));
                return;
            }


        });

    }
}
