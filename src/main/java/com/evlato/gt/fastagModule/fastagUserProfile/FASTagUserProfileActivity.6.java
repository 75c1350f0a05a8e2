package com.evlato.gt.fastagModule.fastagUserProfile;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Activities.ImageViewActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.ImagePicker;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.MultiselectionSpinnerOk;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.fastagModule.fastagModelClasses.BusinessDocsModel;
import com.evlato.gt.fastagModule.fastagModelClasses.FASTagUserProfileModel;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FASTagUserProfileActivity extends AppCompatActivity {
    ImageButton btn_sp_BusinessType;
    Spinner spinner_city;
    Spinner spinner_state;
    TextView mEt_city, mEt_state;
    //Upper layer Vars GONE VISIBLE INVISIBLE...
    TextView textView_TagModel;
    TextView textView_busnissArea;
    TextView tv_registered_debit_model, tv_registered_accountNo, tv_registered_mob_no;
    ImageView tv_registered_issuer_bank;
    //BasicDetail Vars GONE VISIBLE INVISIBLE...
    TextView textViewsp_title;
    TextView textViewsp_gender;
    TextView textViewFirstName;
    TextView textViewLastName;
    //Business details Vars GONE VISIBLE INVISIBLE...
    TextView textViewfirst_name;
    TextView textViewmobileNo;
    TextView textViewetEmail;
    TextView textViewetVendor;
    TextView textView_address;
    TextView textView_pincode;
    TextView textViewsp_BusinessType;
    TextView textView_bankname;
    TextView textViewsp_SubBusinessType;
    RelativeLayout Rl_doc;
    TextView txt_doc_title;
    private EditText etyourFirstName;
    private EditText etyourLastName;
    private EditText textViewdob;
    private EditText mFirst_name;
    private EditText mMobileNo;
    private EditText etEmail;
    private EditText mEt_address;
    private EditText mEt_pincode;
    private EditText mIfsc_code;
    private EditText mAccount_name;
    private EditText mAccountNo;
    private EditText et_walletLimit;
    private EditText mEt_eKycNo;
    private EditText etVendor;
    private MultiselectionSpinnerOk mSp_busnissArea;
    private Spinner spTagModel;
    private Spinner sp_title;
    private Spinner sp_gender;
    private Spinner mBankname;
    ArrayList<BusinessDocsModel> businessDocsArray = new ArrayList<>();
    ArrayList<BusinessDocsModel> arrBusinessDocUpdate = new ArrayList<>();
    ArrayList<String> listState = new ArrayList<>();
    String str_BusinessArea = "";
    String str_mSp_city = "";
    RecyclerView.Adapter recyclerViewadapter;
    ArrayList<FASTagUserProfileModel> arrBusinessProfile = new ArrayList<>();
    AlertDialog alertDialog;
    private String str_mPanNumber = "";
    public KProgressHUD progressBar;
    private final List<String> typeBank = new ArrayList<>();
    private boolean ReadOnlyFilesEnable = false;
    private Button btn_update;
    private int PICK_IMAGE_ID = 100;
    private DocListAdapter docListAdapter;
    private ArrayList<BusinessDocsModel> docListArray = new ArrayList<>();
    boolean isLocal = true;
    String CityNameFromServer = "";
    ArrayList<String> mPaths = new ArrayList<>();
    private String mCurrentPhotoPath = "";
    CharSequence[] itemsFiles;

    /**
     * Switches the form to read-only display. Editable views are hidden (GONE) and their label
     * TextViews shown, and inputs are also disabled and made non-clickable. The e-KYC, account,
     * IFSC, wallet-limit and vendor fields are only disabled, not hidden. The document area Rl_doc
     * is hidden.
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
        // Date of birth stays visible in read-only mode; it is only disabled.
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
     * Offers camera, gallery or PDF as the document source, but only when permissions are granted.
     * Otherwise it requests them and shows a toast.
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
                                // getUriForFile throws IllegalArgumentException if this authority
                                // has no provider or the file lies outside its configured paths.
                                Uri photoURI = FileProvider.getUriForFile(FASTagUserProfileActivity.this, "com.evlato.gt.Common.GenericFileProvider", photoFile);
                                // Grant the camera app URI permissions explicitly on API 21 and below
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                    takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
                                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                // Request codes 1 (camera), PICK_IMAGE_ID (100, gallery) and 42
                                // (PDF) are what the result handling must tell apart, so they must
                                // stay distinct.
                                startActivityForResult(takePictureIntent, 1);
                            }
                        }
                    } else if (items[item].equals(getString(R.string.text_gallery))) {
                        // Replaces the process-wide VM policy with one that has no checks. It
                        // stays in effect for the whole process after this dialog closes, not just
                        // for the picker launch.
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        startActivityForResult(ImagePicker.getPickImageIntent(FASTagUserProfileActivity.this), PICK_IMAGE_ID);
                    } else if (items[item].equals(getString(R.string.text_pdf))) {
                        Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                        chooseFile.setType("application/pdf");
                        startActivityForResult(chooseFile, 42);

                    } else if (items[item].equals(getString(R.string.cancel_))) {
                        dialog.dismiss();
                    }
                }
            });
            // The dialog is built even in read-only mode but only shown when editing is allowed,
            // so the tap does nothing visible there. The permission check still runs first.
            if (!ReadOnlyFilesEnable) {
                builder.show();
            }
        } else {
            checkAndRequestPermissions();
            Toast.makeText(FASTagUserProfileActivity.this, "Please allow permissions", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Creates the empty target file for the camera in the app's external Pictures directory; names
     * follow "JPEG_yyyyMMdd_HHmmss_" plus random digits from createTempFile and ".jpg". If
     * getExternalFilesDir returns null, createTempFile falls back to the system temp directory.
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
            // Size check in binary units: 1,572,864 bytes gives 1536 KB and 1.5 MB, which is over
            // 1.0 and triggers compression. Exactly 1,048,576 bytes gives 1.0 and is not
            // compressed.
            long purpose = extStore.length();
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
     * Copies a server profile into both the editable fields and their read-only label twins so
     * either mode shows the same data. Only the first/last name block is guarded. The bank name,
     * model, business type and docs are dereferenced directly.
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
            // Issuer logo by bank name, case-insensitive. Any name other than the two checked
            // falls through to the third logo.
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

        // Only "Wallet", "FasTag Wallet" and "Tag" are mapped, matched case-sensitively. Any other
        // model leaves the previous debit-model text in place.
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
            // isLocal is cleared before the state spinner's selection is changed. The state is
            // looked up by exact string in listState.
            isLocal = false;
            spinner_state.setSelection(listState.indexOf((userDataFromServer.getState())));
            CityNameFromServer = userDataFromServer.getCity();
            str_mSp_city = CityNameFromServer;

        } catch (Exception e) {
            e.printStackTrace();

        }
        mEt_state.setText(userDataFromServer.getState());
        mEt_city.setText(userDataFromServer.getCity());
        // Assigned again outside the try so the city is kept even if the state selection above
        // throws.
        str_mSp_city = userDataFromServer.getCity();

        mEt_pincode.setText(userDataFromServer.getPincode());
        textView_pincode.setText(userDataFromServer.getPincode());

        textViewsp_BusinessType.setText(userDataFromServer.getBusinessType());
        // setSpinnerdata runs here, before the document lists are rebuilt, and again at the end
        // after they are filled.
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
        createDocTypelist(userDataFromServer.getBusinessType(), "");
        subBusinessTypeBinder(userDataFromServer.getBusinessType());

        // The progress HUD is dismissed before the document list is processed.
        if (progressBar.isShowing()) {
            progressBar.dismiss();
        }

        if (!(userDataFromServer.getDocs().size() > 0)) {
            txt_doc_title.setVisibility(View.GONE);
        } else {
            txt_doc_title.setVisibility(View.VISIBLE);
            txt_doc_title.setText("Uploaded Documents");
        }


        // Only these two lists are reset. businessDocsArray is not, so each call appends the
        // server documents to it again.
        arrBusinessDocUpdate.clear();
        docListArray.clear();
        // The sub-business label is overwritten once per document, so the last document decides
        // it. For example, Proprietorship with docs [DBA, PAN] ends as "Partial KYC". Business
        // types other than the two shown leave the label unchanged.
        for (int iS = 0; iS < userDataFromServer.getDocs().size(); iS++) {


            if (userDataFromServer.getBusinessType().equalsIgnoreCase("Proprietorship")) {
                if (userDataFromServer.getDocs().get(iS).getDocType().equalsIgnoreCase("DBA")) {
                    textViewsp_SubBusinessType.setText("Full KYC");
                } else {
                    textViewsp_SubBusinessType.setText("Partial KYC");
                }

            } else if (userDataFromServer.getBusinessType().equalsIgnoreCase("Partnership")) {
                if (userDataFromServer.getDocs().get(iS).getDocType().equalsIgnoreCase("Partnership-Registration")) {
                    textViewsp_SubBusinessType.setText("Registered");
                } else {
                    textViewsp_SubBusinessType.setText("Unregistered");
                }

            }

            // One model instance is shared by all three lists, so an edit through one list is
            // visible in the others. Every document loaded here gets docStatus 1.
            BusinessDocsModel businessDocsModel = new BusinessDocsModel();
            businessDocsModel.setDocExpiryDt(userDataFromServer.getDocs().get(iS).getDocExpiryDt());
            businessDocsModel.setDocNumber(userDataFromServer.getDocs().get(iS).getDocNumber());
            businessDocsModel.setDocPath(userDataFromServer.getDocs().get(iS).getDocPath());
            businessDocsModel.setDocType(userDataFromServer.getDocs().get(iS).getDocType());
            businessDocsModel.setRemarks(userDataFromServer.getDocs().get(iS).getRemarks());
            businessDocsModel.setDocStatus(1);
            businessDocsModel.setDateOfBirth(userDataFromServer.getDocs().get(iS).getDateOfBirth());
            arrBusinessDocUpdate.add(businessDocsModel);

            businessDocsArray.add(businessDocsModel);
            docListArray.add(businessDocsModel);

            if (userDataFromServer.getDocs().size() == iS - 1) {
                docListAdapter.notifyDataSetChanged();

            }
        }


        setSpinnerdata();
    }


    public void MultipleBusinessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FASTagUserProfileActivity.this, R.style.myDialogTheme);
        // Not cancelable, so back presses and outside taps leave it open. The add-new button
        // closes it through the alertDialog field, which is assigned just before show.
        builder.setCancelable(false);
        View view;
        LayoutInflater inflater = getLayoutInflater();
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
                // Add-new resets the form and hides the update button, leaving the screen in
                // new-business mode.
                clearFields();
                btn_update.setVisibility(View.GONE);

                alertDialog.dismiss();
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
        });
        // Alpha 1.0 to 0.0 over 1000 ms, reversed and repeated forever, so one fade-out-and-in
        // cycle takes 2 s.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        btn_addewBusiness.startAnimation(animation);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Choices are matched by their label text, so the array entries and the comparisons below must
     * stay identical. The label array is a field because the listener reads it, and it is rebuilt
     * on every call.
     */
    private void showAlertDailog(final String url) {
        // Read-only mode drops "Update Photo" so a stored document can only be viewed.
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
                    // Previously picked paths are discarded before the source chooser opens.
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
     * Reads the MediaStore DATA column for the URI. getColumnIndexOrThrow throws
     * IllegalArgumentException if the provider lacks that column. An empty cursor makes getString
     * throw. The cursor is closed in finally on every path.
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

}
