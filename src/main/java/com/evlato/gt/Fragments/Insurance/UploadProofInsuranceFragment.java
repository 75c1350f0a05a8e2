/*
 * Lets the user attach one payment-proof image, upload it to S3 and submit a transaction id with
 * insurance details to change an application's status. newInstance packs six strings into
 * arguments and onCreate unpacks them. onCreateView wires the views, parses the insurance detail
 * JSON into awsImagesContainer and builds the upload callback. Tapping the image opens a picker
 * whose result lands in urilist. Tapping upload either sends that image to S3, whose callback then
 * validates the fields and calls updateStatusApiCall, or validates and submits at once.
 * progressBar is shared and replaced by each showDailog call.
 */
package com.evlato.gt.Fragments.Insurance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.AWS_ImageUpload;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.insuranceModels.ImageModel;
import com.evlato.gt.Vo.tcom.AwsImagesContainer;
import com.evlato.gt.Vo.tcom.TcomStates;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadProofInsuranceFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys in the same order as the newInstance parameters, from param1 (insId) to param6
     * (amount).
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";

    private String insId;
    private String mParam2;
    /**
     * Formatted once when the fragment is created, so every upload from this instance reuses the
     * same 15-character stamp in its object name.
     */
    final String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    private Toolbar toolbar;
    private TextView upload,etAmount,etVehicleNo;
    private EditText etTrasectionId;
    private ImageView imgProof;
    private LinearLayout llThrougnBank;
    /**
     * Passed to FishBun and checked in onActivityResult, whose parameter of the same name shadows
     * it, hence this.requestCode there.
     */
    int requestCode = 1;

    private ProgressDialog progressBar;
    private Call<ResponseBody> apiList;
    private ApiList api;
    private AWS_ImageUpload aws_imageUpload;
    private AWS_ImageUpload.Workdone callback;
    /**
     * strAmount holds the amount read back from the field at submit time, while strAmount1 holds
     * the amount passed in as an argument.
     */
    private String strPaymentMode = "", strTransectionId = "", strVehicleNo = "", strAmount = "", strInsDetail = "";
    private AwsImagesContainer awsImagesContainer;
    /**
     * The entry this fragment last added to the container. It is kept so a later upload can remove
     * it before adding its replacement. It is null before the first upload.
     */
    private ImageModel proofModel;

    /**
     * Local picks waiting for upload. onActivityResult clears it before adding, so it holds zero
     * or one entry.
     */
    private ArrayList<ImageModel> urilist = new ArrayList<>();
    private String Bucket = "axfginsurance";
    private String strEmailId = "";
    private String strAmount1 = "";
    private String strStatus = "";


    public static UploadProofInsuranceFragment newInstance(String insId, String status, String strPaymentMode, String strInsDetail, String strEmailId, String strAmount) {
        UploadProofInsuranceFragment fragment = new UploadProofInsuranceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, insId);
        args.putString(ARG_PARAM2, status);
        args.putString(ARG_PARAM3, strPaymentMode);
        args.putString(ARG_PARAM4, strInsDetail);
        args.putString(ARG_PARAM5, strEmailId);
        args.putString(ARG_PARAM6, strAmount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, insId stays null and the other strings keep their empty defaults.
        if (getArguments() != null) {
            insId = getArguments().getString(ARG_PARAM1);
            strStatus = getArguments().getString(ARG_PARAM2);
            strPaymentMode = getArguments().getString(ARG_PARAM3);
            strInsDetail = getArguments().getString(ARG_PARAM4);
            strEmailId = getArguments().getString(ARG_PARAM5);
            strAmount1 = getArguments().getString(ARG_PARAM6);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_upload_proof_insurance, container, false);

        // getIds must run first because every later step uses the views. initializations also
        // needs strInsDetail and strAmount1 from onCreate.
        getIds(view);
        setUpToolBar();
        handleListeners();
        initializations();
        return view;
    }

    private void getIds(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        upload = view.findViewById(R.id.tv_upload);
        imgProof = view.findViewById(R.id.img_upload);
        llThrougnBank = view.findViewById(R.id.ll_througn_bank);
        etTrasectionId = view.findViewById(R.id.et_trasection_id);
        etAmount = view.findViewById(R.id.et_amount);
        etVehicleNo = view.findViewById(R.id.et_vehicle_no);

    }

    private void setUpToolBar() {
        toolbar.setTitle(R.string.Upload_Proof);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    private void handleListeners() {
        upload.setOnClickListener(this);
        imgProof.setOnClickListener(this);
    }

    private void initializations() {
        api = Apis.getRetro(getActivity()).create(ApiList.class);
        awsImagesContainer = new AwsImagesContainer();
        // The container created on the line above is replaced here. strInsDetail must be JSON for
        // AwsImagesContainer, because the result is dereferenced on the next line.
        awsImagesContainer = new Gson().fromJson(strInsDetail, AwsImagesContainer.class);
        etVehicleNo.setText(awsImagesContainer.getVehicleNo());
        etAmount.setText(strAmount1);

        // after the proof image is on S3, attach it to the container and submit
        callback = new AWS_ImageUpload.Workdone() {
            @Override
            public void WorkFinish(int currentPart, TransferState state, Uri RC_image) {
                // Only the state names COMPLETED and FAILED are handled. Any other state leaves
                // the spinner showing.
                if (state.toString().equalsIgnoreCase("COMPLETED")) {
                    progressBar.dismiss();
                    ImageModel model = new ImageModel();
                    model.setRemark("");
                    model.setTitle("Payment Proof");
                    model.setStatus(TcomStates.level(TcomStates.AWS_PENDING));
                    // The stored path is the bucket, a slash, and the upload URI with
                    // AWS_ImageUpload.Path removed. For example, if Path is "p/" and the URI is
                    // "p/x.jpg", url becomes Bucket + "/x.jpg".
                    model.setUrl(Bucket + "/" + String.valueOf(RC_image).replace(AWS_ImageUpload.Path, ""));
                    // Removing the old proof before adding the new one keeps a single
                    // payment-proof entry when the user uploads more than once.
                    awsImagesContainer.getImages().remove(proofModel);
                    proofModel = model;
                    awsImagesContainer.getImages().add(model);

                    strTransectionId = etTrasectionId.getText().toString().trim();
                    strVehicleNo = etVehicleNo.getText().toString().trim();
                    strAmount = etAmount.getText().toString().trim();
                    boolean value = false;
                    // All three fields must be non-empty after trimming. Otherwise the uploaded
                    // image stays in the container but nothing is submitted, and the next tap
                    // uploads it again.
                    if (!strTransectionId.equals("") && !strVehicleNo.equals("")&&!strAmount.equals("")) {
                        value = true;
                    }
                    if (value) {
                        awsImagesContainer.setTransectionId(strTransectionId);
                        final String JSON = new GsonBuilder().create().toJson(awsImagesContainer);

                        updateStatusApiCall(insId, "11", JSON, strEmailId);
                    } else {
                        Toast.makeText(getActivity(), "Please fill fields", Toast.LENGTH_SHORT).show();
                    }
                } else if (state.toString().equalsIgnoreCase("FAILED")) {
                    progressBar.dismiss();
                    Toast.makeText(getActivity(), "FAILED", Toast.LENGTH_SHORT).show();
                }

            }
        };
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_upload:
                // The spinner is shown before branching. The S3 branch relies on the callback to
                // dismiss it. The other branch dismisses it itself, since updateStatusApiCall
                // shows a new one.
                showDailog();
                if (urilist != null && urilist.size() > 0) {
                    aws_imageUpload = new AWS_ImageUpload(getActivity(), Bucket, callback);
                    // The object name is the user name, "_Payment Proof_", the fixed date stamp
                    // and "_Insurance". Repeated uploads from one fragment therefore use the same
                    // name.
                    aws_imageUpload.execute(urilist.get(0).getUrl(), GtropyLocationApplication.getUserName(getActivity()) + "_Payment Proof_" + date+"_Insurance");
                } else {

                    // With no new image, the container is submitted as parsed, plus any proof
                    // attached by an earlier upload.
                    strTransectionId = etTrasectionId.getText().toString().trim();
                    strVehicleNo = etVehicleNo.getText().toString().trim();
                    strAmount = etAmount.getText().toString().trim();
                    boolean value = false;
                    if (!strTransectionId.equals("") && !strVehicleNo.equals("")&&!strAmount.equals("")) {
                        value = true;
                    }
                    if (value) {
                        awsImagesContainer.setTransectionId(strTransectionId);
                        final String JSON = new GsonBuilder().create().toJson(awsImagesContainer);
                        progressBar.dismiss();
                        updateStatusApiCall(insId, "11", JSON, strEmailId);
                    } else {
                        progressBar.dismiss();
                        Toast.makeText(getActivity(), "Please fill fields or upload image", Toast.LENGTH_SHORT).show();
                    }


                }
                break;

            case R.id.img_upload:
                // Limited to one image with the camera allowed. The result comes back through
                // onActivityResult with requestCode.
                FishBun.with(this)
                        .setImageAdapter(new GlideAdapter())
                        .setAlbumThumbnailSize(250)
                        .setActionBarColor(Color.parseColor("#795548"), Color.parseColor("#5D4037"))
                        .setPickerCount(1)
                        .setPickerSpanCount(2)
                        .setRequestCode(requestCode)
                        .setCamera(true)
                        .textOnNothingSelected("Nothing Selected")
                        .setButtonInAlbumActivity(true)
                        .setReachLimitAutomaticClose(true)
                        .setAlbumSpanCount(2, 3)
                        .startAlbum();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("requestcode", "-------->  " + requestCode);

        if (resultCode == Activity.RESULT_OK) {
            // With RESULT_OK, data must carry the "intent_path" list. Only its first path is used,
            // which matches the picker count of one.
            ArrayList<String> pathList = data.getStringArrayListExtra("intent_path");
            ImageModel model = new ImageModel();
            model.setRemark("");
            model.setTitle("Payment Proof");
            model.setStatus(TcomStates.level(TcomStates.AWS_PENDING));
            model.setUrl(pathList.get(0));
            LogUtils.debug("url", "-->>  " + pathList.get(0));
            // The full-size file is decoded before the request code is checked, so it is decoded
            // even for results this fragment ignores.
            Bitmap bitmap= BitmapFactory.decodeFile(pathList.get(0));

            // Only results for this fragment's picker replace the current selection.
            if (requestCode == this.requestCode) {
                urilist.clear();
                urilist.add(model);
                imgProof.setImageBitmap(bitmap);
            }
        }
    }

    // api call to change status of application
    private void updateStatusApiCall(final String insId, String status, String JSON, String strEmailId) {
        showDailog();
        apiList = api.changeStatus(insId, status, JSON, strEmailId);
        apiList.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    progressBar.dismiss();
                    try {
                        // The body is read and discarded. Reading it also releases the underlying
                        // response.
                        response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Submitted").setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    progressBar.dismiss();
                                    FragmentManager manager = getActivity().getSupportFragmentManager();
                                    // popBackStack only schedules a pop, so the entry count does
                                    // not drop inside the loop. One pop is queued per entry, which
                                    // empties the whole back stack.
                                    for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                                        manager.popBackStack();

                                    }
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();


                } else {
                    progressBar.dismiss();
                    Toast.makeText(getActivity(), "Somthing Went Wrong", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.dismiss();
                Toast.makeText(getActivity(), "Somthing Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDailog() {
        // Each call builds a new dialog and overwrites the field, so later dismiss calls act only
        // on the newest one.
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Please Wait ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();
    }
}
