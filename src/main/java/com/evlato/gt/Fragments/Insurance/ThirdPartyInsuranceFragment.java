/*
 * Collects vehicle details and four document photos for an insurance request, uploads the photos
 * one at a time to an S3 bucket, and then posts the details plus the uploaded paths as JSON. Each
 * photo tile opens a single-image picker. onActivityResult stores the chosen local path in urilist
 * and shows a scaled preview. Confirm runs Set_post, which validates the form and starts the
 * upload of slot 0. The upload callback then records each stored path in UploadingUrilist and,
 * through customHandler, starts the next slot until slot 3 finishes, when callApi sends the
 * request. count and isUploading are shared by these steps. When iscallingFromAdapter is set, the
 * form is shown read-only and only the edit icon and confirm respond.
 */
package com.evlato.gt.Fragments.Insurance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.fxn.ariana.Ariana;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.evlato.gt.Activities.InsuranceActivityNew;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.AWS_ImageUpload;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.insuranceModels.ImageModel;
import com.evlato.gt.Vo.tcom.AwsImagesContainer;
import com.evlato.gt.Vo.tcom.TcomStates;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Three argument flags fix the mode: isInstant adds the quote fields, isThirdParty picks the title
 * and request type, and iscallingFromAdapter makes the form read-only.
 */
public class ThirdPartyInsuranceFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private boolean iscallingFromAdapter;
    Spinner vehtype;
    EditText vehAge,lastClaimYear;
    private EditText vehNumber;
    EditText weight, IDV;
    private EditText etTrailerIDV;
    private RadioGroup rgTraileravailable;
    private RadioButton rbTraileravailable_yes;
    private RadioButton rbTraileravailable_no;
    /**
     * radio groups & radio buttons
     */
    private RadioGroup rgPaidDriver;
    private RadioButton rbPaidDriverYes;
    private RadioButton rbPaidDriverNo;

    private RadioGroup rgOtherEmployee;
    private RadioButton rbOtherEmployeeYes;
    private RadioButton rbOtherEmployeeNo;

    private RadioGroup rgZeroDep;
    private RadioButton rbZeroDepYes;
    private RadioButton rbZeroDepNo;

    private RadioGroup rgClaimedMode;

    private RadioGroup rgIMT23;
    private RadioButton rbIMT23Yes;
    private RadioButton rbIMT23No;

    private EditText etPaidDriverCount;
    private EditText etOtherEmployeeCount;

    /**
     * layouts
     */
    LinearLayout instant;
    LinearLayout comprehensive;

    TextView title;
    LinearLayout prevIns, aadhar, pan, rc;
    ProgressBar pbr;
    TextView confirm;
    private ImageView edit;
    private RelativeLayout rl;
    /**
     * Computed once per fragment instance, so all four uploaded images of one instance share this
     * timestamp in their names.
     */
    final String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String ID, LI, RC;
    /**
     * The index order matches the urilist slots: 0 previns, 1 rc, 2 aadhar, 3 pan. Each upload
     * name embeds names[count].
     */
    String[] names = {"previns", "rc", "aadhar", "pan"};
    /**
     * Holds the picked local images by slot; initializations fills it with four nulls, and a null
     * slot means that photo was not picked.
     */
    ArrayList<ImageModel> urilist = new ArrayList<>(4);
    /**
     * Same four slots, filled by the upload callback with bucket-relative paths; this list is what
     * callApi sends.
     */
    ArrayList<ImageModel> UploadingUrilist = new ArrayList<>(4);
    /**
     * Index of the slot being uploaded. Set_post resets it to 0 and the callback advances it by
     * one after each completed upload.
     */
    int count = 0;
    /**
     * Blocks a second submit while the upload chain or API call is running; it is cleared on
     * upload failure and on any API response or failure.
     */
    private boolean isUploading = false;

    private String mydata;
    private CharSequence[] paymentMode = {"Through Link", "Bank Transfer"};
    private boolean isInstant;
    private boolean isThirdParty;
    /**
     * Starts the upload of urilist[count]. The callback posts here to begin each later slot, and
     * the slot index is read from the count field rather than from the message.
     */
    private Handler customHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.debug("my count at calling tme", "count - > " + count);
            // A new uploader is built per image. The second string is the upload name, e.g. for
            // slot 1: "<user>_rc_<date>_Insurance".
            aws_imageUpload = new AWS_ImageUpload(getActivity(), Bucket, callback);
            aws_imageUpload.execute(new String[]{urilist.get(count).getUrl(), GtropyLocationApplication.getUserName(getActivity()) + "_" + names[count] + "_" + date + "_Insurance"});
        }
    };
    AWS_ImageUpload aws_imageUpload;
    /**
     * Also prefixed to each stored path that the callback writes into UploadingUrilist.
     */
    private String Bucket = "axfginsurance";
    private AWS_ImageUpload.Workdone callback;
    /**
     * Sent as "0" or "1" for the IMT 23 and zero-dep covers. They stay "0" until the matching yes
     * button is checked in onCheckedChanged.
     */
    private String isCheckedIMT23 = "0", isCheckedZeroDep = "0";
    /**
     * Passed unchanged to insdetails; nothing shown here assigns insId or emailId after
     * initialization.
     */
    private String insId = "-1";

    private String emailId = "";


    public ThirdPartyInsuranceFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the flags in the argument Bundle lets them survive fragment recreation; onCreate
     * reads them back.
     */
    public static ThirdPartyInsuranceFragment newInstance(boolean isInstant, boolean isThirdParty, boolean iscallingFromAdapter) {
        ThirdPartyInsuranceFragment fragment = new ThirdPartyInsuranceFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, isInstant);
        args.putBoolean(ARG_PARAM2, isThirdParty);
        args.putBoolean(ARG_PARAM3, iscallingFromAdapter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three flags stay false, which means an editable, non-instant
        // comprehensive form.
        if (getArguments() != null) {
            isInstant = getArguments().getBoolean(ARG_PARAM1);
            isThirdParty = getArguments().getBoolean(ARG_PARAM2);
            iscallingFromAdapter = getArguments().getBoolean(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getIds must run first, because handleListeners and initializations dereference the view
        // fields it assigns.
        View view = inflater.inflate(R.layout.fragment_third_party_insurance, container, false);
        getIds(view);
        handleListeners();
        initializations();
        return view;
    }

    private void getIds(View v) {
        rl = (RelativeLayout) v.findViewById(R.id.rl);
        edit = (ImageView) v.findViewById(R.id.img_edit);
        pbr = (ProgressBar) v.findViewById(R.id.pbr);
        confirm = (TextView) v.findViewById(R.id.confirm);
        prevIns = (LinearLayout) v.findViewById(R.id.prevIns);
        aadhar = (LinearLayout) v.findViewById(R.id.aadhar);
        pan = (LinearLayout) v.findViewById(R.id.pan);
        rc = (LinearLayout) v.findViewById(R.id.rc);
        title = (TextView) v.findViewById(R.id.title);

        vehtype = (Spinner) v.findViewById(R.id.vehtype);
        vehNumber = (EditText) v.findViewById(R.id.vehicle_number);
        weight = (EditText) v.findViewById(R.id.weight);

        rgPaidDriver = (RadioGroup) v.findViewById(R.id.rg_paid_driver);
        rbPaidDriverYes = (RadioButton) v.findViewById(R.id.rb_pd_yes);
        rbPaidDriverNo = (RadioButton) v.findViewById(R.id.rb_pd_no);

        etPaidDriverCount = (EditText) v.findViewById(R.id.et_paid_driver_count);

        rgOtherEmployee = (RadioGroup) v.findViewById(R.id.rg_other_employee);
        rbOtherEmployeeYes = (RadioButton) v.findViewById(R.id.rb_oe_yes);
        rbOtherEmployeeNo = (RadioButton) v.findViewById(R.id.rb_oe_no);

        etOtherEmployeeCount = (EditText) v.findViewById(R.id.et_other_employee_count);

        instant = (LinearLayout) v.findViewById(R.id.instant);
        vehAge = (EditText) v.findViewById(R.id.vehAge);
        IDV = (EditText) v.findViewById(R.id.IDV);

        rgZeroDep = (RadioGroup) v.findViewById(R.id.rg_zero_dep);
        rbZeroDepYes = (RadioButton) v.findViewById(R.id.rb_zero_dep_yes);
        rbZeroDepNo = (RadioButton) v.findViewById(R.id.rb_zero_dep_no);

        rgIMT23 = (RadioGroup) v.findViewById(R.id.rg_imt23);
        rbIMT23Yes = (RadioButton) v.findViewById(R.id.rb_imt23_yes);
        rbIMT23No = (RadioButton) v.findViewById(R.id.rb_imt23_no);

        rgTraileravailable = (RadioGroup) v.findViewById(R.id.rg_Traileravailable);
        rbTraileravailable_yes = (RadioButton) v.findViewById(R.id.rb_Traileravailable_yes);
        rbTraileravailable_no = (RadioButton) v.findViewById(R.id.rb_Traileravailable_no);
        etTrailerIDV = (EditText) v.findViewById(R.id.TrailerIDV);

        rgClaimedMode = (RadioGroup) v.findViewById(R.id.rg_claim_mode);
        lastClaimYear = (EditText) v.findViewById(R.id.lastClaimYear);
        comprehensive = (LinearLayout) v.findViewById(R.id.comprehensive);
    }

    private void handleListeners() {
        // Editable mode wires the four photo tiles and six radio groups. Read-only mode wires only
        // the edit icon. Confirm is wired in both modes.
        if (!iscallingFromAdapter) {
            prevIns.setOnClickListener(this);
            aadhar.setOnClickListener(this);
            pan.setOnClickListener(this);
            rc.setOnClickListener(this);
            rgZeroDep.setOnCheckedChangeListener(this);
            rgPaidDriver.setOnCheckedChangeListener(this);
            rgOtherEmployee.setOnCheckedChangeListener(this);
            rgIMT23.setOnCheckedChangeListener(this);
            rgClaimedMode.setOnCheckedChangeListener(this);
            rgTraileravailable.setOnCheckedChangeListener(this);
        } else {
            edit.setOnClickListener(this);
        }
        confirm.setOnClickListener(this);
    }

    private void initializations() {
        title.setText(isThirdParty ? "Third Party" : "Comprehensive");
        // Read-only mode stops typing in the text fields and disables each button in the
        // paid-driver, other-employee, IMT 23 and zero-dep groups.
        if (iscallingFromAdapter) {
            rl.setBackground(Ariana.drawable(Utility.getColors()));
            edit.setVisibility(View.VISIBLE);
            weight.setFocusable(false);
            weight.setClickable(false);
            vehNumber.setFocusable(false);
            vehNumber.setClickable(false);

            for (int i = 0; i < rgPaidDriver.getChildCount(); i++) {
                rgPaidDriver.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < rgOtherEmployee.getChildCount(); i++) {
                rgOtherEmployee.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < rgIMT23.getChildCount(); i++) {
                rgIMT23.getChildAt(i).setEnabled(false);
            }

            for (int i = 0; i < rgZeroDep.getChildCount(); i++) {
                rgZeroDep.getChildAt(i).setEnabled(false);
            }

            vehAge.setFocusable(false);
            vehAge.setClickable(false);
            IDV.setFocusable(false);
            IDV.setClickable(false);
            lastClaimYear.setFocusable(false);
            lastClaimYear.setClickable(false);
        }
        // Invoked when an upload ends. COMPLETED records the slot and either submits (after slot
        // 3) or queues the next slot, so uploads run strictly one after another. FAILED clears
        // isUploading, so the next confirm restarts from slot 0. Other states are ignored.
        callback = new AWS_ImageUpload.Workdone() {
            @Override
            public void WorkFinish(int n, final TransferState transferState, final Uri RC_image) {
                if (transferState.toString().equalsIgnoreCase(("COMPLETED"))) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setRemark("");
                    imageModel.setTitle(names[count]);
                    imageModel.setStatus(TcomStates.level(TcomStates.AWS_PENDING));
                    // Strips the local AWS_ImageUpload.Path prefix from the returned URI and
                    // prepends the bucket. For example, if the URI string is Path + "a.jpg", the
                    // stored url becomes Bucket + "/a.jpg".
                    imageModel.setUrl("" + Bucket + "/" + String.valueOf(RC_image).replace(AWS_ImageUpload.Path, ""));
                    UploadingUrilist.set(count, imageModel);

                    // Slot 3 is the last of the four, so reaching it means every slot in
                    // UploadingUrilist has been filled.
                    if (count == 3) {
                        Iterator<ImageModel> i = UploadingUrilist.iterator();
                        while (i.hasNext()) {
                            ImageModel s = i.next();
                            LogUtils.debug("num", "--  " + s);

                        }
                        callApi();
                        LogUtils.debug("fin", "--------------- ish");
                    } else {
                        // upload the next image
                        Message msg = new Message();
                        LogUtils.debug("my count before", "count - > " + count);
                        // Pre-increment, so the handler reads the next slot; after slot 0
                        // completes, count becomes 1 and rc is uploaded.
                        msg.obj = ++count;
                        LogUtils.debug("my count after", "count - > " + count);
                        customHandler.sendMessage(msg);
                    }
                } else if (transferState.toString().equalsIgnoreCase("FAILED")) {
                    isUploading = false;
                    Toast.makeText(getActivity(), "FAILED", Toast.LENGTH_SHORT).show();
                }
            }

        };
        // ArrayList.set throws on an index that does not exist yet, and the initial capacity of 4
        // creates no elements. These placeholders make set(0..3) valid in onActivityResult and in
        // the callback.
        urilist.add(null);
        urilist.add(null);
        urilist.add(null);
        urilist.add(null);
        UploadingUrilist.add(null);
        UploadingUrilist.add(null);
        UploadingUrilist.add(null);
        UploadingUrilist.add(null);
        // Only the instant form gets the Public/Private vehicle-type spinner and the instant
        // block. The comprehensive-only fields are shown only when the form is not third party.
        if (isInstant) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_expandable_list_item_1, new String[]{"Public", "Private"});
            vehtype.setAdapter(adapter);
            instant.setVisibility(View.VISIBLE);
            if (!isThirdParty) {
                comprehensive.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Steps run in order: connectivity check, instant-field validation, the in-progress guard, the
     * all-photos check, and then the first upload. Without a connection the TapToRetry screen
     * replaces the form.
     */
    public void Set_post() {
        if (Utility.isConnectedToInternet(getActivity())) {
            if (isInstant) {
                // && binds tighter than ||, so third party passes outright, while comprehensive
                // needs vehAge, IDV and lastClaimYear all non-empty. For example, comprehensive
                // with IDV empty gives false and shows the mandatory toast.
                boolean checkComprehensiveCorners = isThirdParty || !vehAge.getText().toString().isEmpty() && !IDV.getText().toString().isEmpty() && !lastClaimYear.getText().toString().isEmpty();
                boolean checkCommonCorners = !weight.getText().toString().isEmpty() && checkComprehensiveCorners;

                if (!checkCommonCorners) {
                    Toast.makeText(getActivity(), "All fields are mandatory", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Returns silently, so repeated taps during an upload do not start parallel chains.
            if (isUploading) {
                return;
            }
            // Reset before the photo check, so every accepted submit restarts the chain at slot 0.
            count = 0;
            for (int i = 0; i < 4; i++) {
                // A slot counts as missing if it is null or its toString is "null" or empty; one
                // missing photo aborts the whole submit.
                if (urilist.get(i) == null || urilist.get(i).toString().equalsIgnoreCase("null") || urilist.get(i).toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Add All Image", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Only slot 0 is started here; the callback chains slots 1 through 3.
            isUploading = true;
            aws_imageUpload = new AWS_ImageUpload(getActivity(), Bucket, callback);
            aws_imageUpload.execute(new String[]{urilist.get(count).getUrl(), GtropyLocationApplication.getUserName(getActivity()) + "_" + names[count] + "_" + date + "_Insurance"});
        } else {
            Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.container_insurance, new TapToRetry(), TapToRetry.class.getName(), false);
        }
    }

    /**
     * Builds the request body from UploadingUrilist and the current field values, serializes it
     * with Gson, and enqueues insdetails with the user id, company id, JSON, insId and emailId.
     */
    private void callApi() {
        AwsImagesContainer obj = new AwsImagesContainer();
        obj.setImages(UploadingUrilist);
        // the vehicle details the quote is computed from, and which of the four requests this is
        obj.setInsType(String.valueOf(isThirdParty
                ? (isInstant ? InsuranceActivityNew.STATUS_INSTANT_THIRDPARTY : InsuranceActivityNew.STATUS_APPLY_THIRDPARTY)
                : (isInstant ? InsuranceActivityNew.STATUS_INSTANT_COMPREHENSIVE : InsuranceActivityNew.STATUS_APPLY_COMPREHENSIVE)));
        obj.setVehicleNo(vehNumber.getText().toString().trim());
        obj.setWeight(weight.getText().toString().trim());
        // The spinner has no adapter outside instant mode, so getSelectedItem is null there and an
        // empty string is sent.
        obj.setVehtype(vehtype.getSelectedItem() == null ? "" : vehtype.getSelectedItem().toString());
        // Hidden count fields are still read, so they send whatever text they hold, or an empty
        // string.
        obj.setPaiddriver(etPaidDriverCount.getText().toString().trim());
        obj.setOtheremployee(etOtherEmployeeCount.getText().toString().trim());
        obj.setiMTCover(isCheckedIMT23);
        obj.setZeroDep(isCheckedZeroDep);
        obj.setTrailerIDV(etTrailerIDV.getText().toString().trim());
        obj.setPreviousInsuranceIDV(IDV.getText().toString().trim());
        obj.setLastClaimYear(lastClaimYear.getText().toString().trim());

        Gson gson = new GsonBuilder().create();
        String myJson = gson.toJson(obj);
        LogUtils.debug("my json", "images json  -->  " + myJson);
        ApiList apis = Apis.getRetro(getActivity()).create(ApiList.class);
        Call<ResponseBody> call = apis.insdetails(String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), myJson, insId, emailId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Cleared for any HTTP status, so the user can submit again after an error
                // response.
                isUploading = false;
                try {
                    LogUtils.debug("response", "" + call.request().url().url());
                    // string() consumes the body stream, so it is read only once, here, into
                    // mydata.
                    if (response.body() != null) {
                        mydata = response.body().string();
                        LogUtils.debug("mydata", mydata);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    try {
                        mydata.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                isUploading = false;
                // The fragment may be detached when the callback arrives, and a Toast needs a
                // non-null context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Could not submit, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Request codes 12 to 15 tell onActivityResult which tile, and so which urilist slot (0 to
        // 3), the picked image belongs to.
        switch (view.getId()) {
            case R.id.prevIns:
                pickImage(12);
                return;
            case R.id.rc:
                pickImage(13);
                return;
            case R.id.aadhar:
                pickImage(14);
                return;
            case R.id.pan:
                pickImage(15);
                return;
            case R.id.confirm:
                Set_post();
                return;
            case R.id.img_edit:
                showEditDialog();
                return;
        }
    }

    /**
     * Yes clears the back stack and shows ApplyForInsuranceFragment to start a new quote; No only
     * closes the dialog.
     */
    private void showEditDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure want to regenerate quote ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        // popBackStack is asynchronous, so the entry count does not drop during
                        // the loop; one pop is queued for each entry present when the loop starts.
                        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                            fm.popBackStack();
                        }
                        Utility.replaceFragment(fm, R.id.container_insurance, ApplyForInsuranceFragment.newInstance(true, ""), ApplyForInsuranceFragment.class.getName(), true);
                    }
                })
                .setNegativeButton("No", new NoOpDialogListener(ThirdPartyInsuranceFragment.this))
                .show();
    }

    private void pickImage(int RequestCode) {
        // Single-image picker with camera enabled; the result comes back to onActivityResult with
        // this request code and the path under "intent_path".
        FishBun.with(this)
                .setImageAdapter(new GlideAdapter())
                .setAlbumThumbnailSize(250)
                .setActionBarColor(Color.parseColor("#795548"), Color.parseColor("#5D4037"))
                .setPickerCount(1)
                .setPickerSpanCount(2)
                .setRequestCode(RequestCode)
                .setCamera(true)
                .textOnNothingSelected("Nothing Selected")
                .setButtonInAlbumActivity(true)
                .setReachLimitAutomaticClose(true)
                .setAlbumSpanCount(2, 3)
                .startAlbum();
    }

    /**
     * Two-pass decode: the first pass reads only the dimensions, and the second decodes with a
     * power-of-two sample size. The loop doubles the sample while both halved sides stay at least
     * screen width. For example, 4000x3000 on a 1080-wide screen gives sample 2, because 1000 <
     * 1080 stops the next doubling, so the bitmap is 2000x1500.
     */
    private Bitmap decodeScaled(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int target = getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= target && opts.outHeight / (sample * 2) >= target) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent inte) {
        super.onActivityResult(requestCode, resultCode, inte);
        LogUtils.debug("requestcode", "-------->  " + requestCode);
        // A cancelled pick changes nothing, and the slot keeps any earlier image.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> path = inte.getStringArrayListExtra("intent_path");
            ImageModel imageModel = new ImageModel();
            imageModel.setRemark("");
            imageModel.setTitle(names[count]);
            imageModel.setStatus(TcomStates.level(TcomStates.AWS_PENDING));
            // Holds the local file path; upload reads it through getUrl, and UploadingUrilist
            // later gets the bucket path.
            imageModel.setUrl(path.get(0));
            LogUtils.debug("url", "-->>  " + path.get(0));
            Bitmap b = decodeScaled(path.get(0));
            // Any other request code decodes the bitmap but stores and shows nothing.
            switch (requestCode) {
                case 12:
                    urilist.set(0, imageModel);
                    ImageView previnsiv = (ImageView) prevIns.findViewById(R.id.prevInsIV);
                    previnsiv.setImageBitmap(b);
                    break;
                case 13:
                    urilist.set(1, imageModel);
                    ImageView rciv = (ImageView) rc.findViewById(R.id.rcIV);
                    rciv.setImageBitmap(b);
                    break;
                case 14:
                    urilist.set(2, imageModel);
                    ImageView aadharIV = (ImageView) aadhar.findViewById(R.id.aadharIV);
                    aadharIV.setImageBitmap(b);
                    break;
                case 15:
                    urilist.set(3, imageModel);
                    ImageView panIV = (ImageView) pan.findViewById(R.id.panIV);
                    panIV.setImageBitmap(b);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Routes on checkedId alone, because the button ids are distinct across all six groups.
        // Count and trailer fields toggle visibility, while the cover buttons record "0" or "1".
        switch (checkedId) {
            case R.id.rb_pd_yes:
                etPaidDriverCount.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_pd_no:
                etPaidDriverCount.setVisibility(View.GONE);
                break;
            case R.id.rb_oe_yes:
                etOtherEmployeeCount.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_oe_no:
                etOtherEmployeeCount.setVisibility(View.GONE);
                break;
            case R.id.rb_zero_dep_yes:
                isCheckedZeroDep = "1";
                break;
            case R.id.rb_zero_dep_no:
                isCheckedZeroDep = "0";
                break;
            case R.id.rb_imt23_yes:
                isCheckedIMT23 = "1";
                break;
            case R.id.rb_imt23_no:
                isCheckedIMT23 = "0";
                break;
            // Showing or hiding lastClaimYear does not change Set_post, which checks its text for
            // comprehensive instant forms either way.
            case R.id.rb_claim_mode_yes:
                lastClaimYear.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_claim_mode_no:
                lastClaimYear.setVisibility(View.GONE);
                break;
            case R.id.rb_Traileravailable_yes:
                etTrailerIDV.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_Traileravailable_no:
                etTrailerIDV.setVisibility(View.GONE);
                break;
        }

    }


}
