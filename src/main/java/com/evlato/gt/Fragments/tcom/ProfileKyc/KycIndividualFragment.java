/*
 * Collects an individual's KYC data: a profile photo, four document images shown as RecyclerView
 * rows, and PAN and Aadhaar numbers. It uploads every image and then raises a KYC request with the
 * stored keys. Picked images return through onActivityResult, where request code 99 marks the
 * profile photo and any other code is a row position. Save runs checkAndProceed, which validates
 * and uploads the photo; sendImageToaws then uploads the rows one at a time using the shared index
 * i and the uploading flag. After the last row, sendServerRequest builds the JSON and ApiCall
 * posts it.
 */
package com.evlato.gt.Fragments.tcom.ProfileKyc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.evlato.gt.Adapter.TcomKycAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.AWS_ImageUpload;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.tcom.DataGetStatus;
import com.evlato.gt.Vo.tcom.KycTcom;
import com.evlato.gt.Vo.tcom.TcomStates;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link KycIndividualFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class KycIndividualFragment extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The third argument is the profile type; KycHomeFragment passes Individual. The fourth is the
     * Yes/No answer, "true" on Yes. Both end up in the request.
     */
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    // TODO: Rename and change types of parameters
    private String mParam1;
    /**
     * For types other than Individual, mParam1 must hold a JSON list of KycTcom entries. mParam2
     * is either empty or two values joined by "##".
     */
    private String mParam2;
    private String mParam3;
    private String mParam4;
    RecyclerView recyclerView;
    private String mydata;
    private Toolbar toolbar;
    /**
     * Formatted once, when the fragment object is created, as yyyyMMdd_HHmmss. Every upload from
     * this instance therefore ends its name with the same suffix.
     */
    final String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    private SimpleDraweeView roundediv;
    /**
     * Index of the document row being uploaded. It is reset to 0 when the photo upload completes
     * and advanced after each row upload.
     */
    private int i;
    /**
     * Set when uploads start, and cleared on an upload failure or when the API call returns. While
     * it is set, further OK taps do nothing.
     */
    private boolean uploading;
    EditText aadhar, pan;
    ProgressBar pbr;
    /**
     * Each title becomes one row, and its position is the picker request code. A row at position
     * 99 would be taken for the profile photo. The titles also form part of each upload name.
     */
    String[] list = {
            "Aadhar card Front image",
            "Aadhar card back image",
            "Company Pan Card image",
            "Driving License / Election Card\n image"
    };
    /**
     * The profile photo lives apart from the document rows. It is always uploaded first, and a copy
     * holding its uploaded key is the first entry in kycTcomFinal.
     */
    KycTcom individualPhoto = new KycTcom();
    /**
     * Rebuilt on each upload run: the photo entry first, then one entry per row in list order,
     * each holding the stored key.
     */
    private ArrayList<KycTcom> kycTcomFinal = new ArrayList<>();

    public KycIndividualFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment KycIndividualFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static KycIndividualFragment newInstance(String param1, String param2, String param3, String param4) {
        KycIndividualFragment fragment = new KycIndividualFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
        }
    }

    /**
     * Receives picked file paths for a row through update(path, position).
     */
    TcomKycAdapter tcomKycAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_kyc_individual, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        pbr = (ProgressBar) view.findViewById(R.id.pbr);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pan = (EditText) view.findViewById(R.id.pan);
        aadhar = (EditText) view.findViewById(R.id.aadhar);
        roundediv = view.findViewById(R.id.roundediv);
        // This title is copied onto the photo's uploaded entry in kycTcomFinal.
        individualPhoto.setTitle("individual_photo");
        // This one list is given to the adapter, checked on save and walked by sendImageToaws, so
        // its order is the upload order.
        final ArrayList<KycTcom> kycTcoms = new ArrayList<>();
        for (String title : list) {
            KycTcom kycTcom = new KycTcom();
            kycTcom.setTitle(title);
            kycTcoms.add(kycTcom);
        }
        // The back arrow is added only for the Individual type.
        if (mParam3.equalsIgnoreCase("Individual")) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        roundediv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 99 tags the result as the profile photo in onActivityResult. At
                // most one image can be picked, and the camera is allowed.
                FishBun.with(KycIndividualFragment.this)
                        .setImageAdapter(new GlideAdapter())
                        .setAlbumThumbnailSize(250)
                        .setActionBarColor(Color.parseColor("#795548"), Color.parseColor("#5D4037"))

                        .setPickerCount(1)
                        .setPickerSpanCount(2)
                        .setRequestCode(99)
                        .setCamera(true)
                        .textOnNothingSelected("Nothing Selected")
                        .setButtonInAlbumActivity(true)
                        .setAlbumSpanCount(2, 3)
                        .startAlbum();
            }
        });

        // Every row opens the same picker but uses its own position as the request code; for
        // example, the back image at position 1 returns with code 1.
        tcomKycAdapter = new TcomKycAdapter(getActivity(), kycTcoms, new TcomKycAdapter.KycClick() {
            @Override
            public View onClick(KycTcom kycTcom, View v, int position) {
                // pick image
                FishBun.with(KycIndividualFragment.this)
                        .setImageAdapter(new GlideAdapter())
                        .setAlbumThumbnailSize(250)
                        .setActionBarColor(Color.parseColor("#795548"), Color.parseColor("#5D4037"))

                        .setPickerCount(1)
                        .setPickerSpanCount(2)
                        .setRequestCode(position)
                        .setCamera(true)
                        .textOnNothingSelected("Nothing Selected")
                        .setButtonInAlbumActivity(true)
                        .setAlbumSpanCount(2, 3)
                        .startAlbum();
                return null;
            }
        });

        recyclerView.setAdapter(tcomKycAdapter);

        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndProceed(kycTcoms);
            }
        });
        return view;
    }

    /**
     * Asks for a declaration first. Only Ok runs the checks and starts uploading; Cancel just
     * closes the dialog.
     */
    private void checkAndProceed(final ArrayList<KycTcom> kycTcoms) {

        new AlertDialog.Builder(getActivity())
                .setTitle("Confirm to Proceed")
                .setMessage("By Pressing OK I certify that the information I have provided is true and complete to the best of my knowledge. I am aware that this information is subject to review and verification and if such information has been falsified, appropriate penalties may be applied.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            // Ignores Ok while an earlier upload chain or API call is still
                            // running.
                            if (uploading) {
                                return;
                            }
                            // check all
                            synchronized (this) {
                                // Checks run in this order: each document row, then the profile
                                // photo, then PAN, then Aadhaar. Only the first missing item is
                                // reported before returning.
                                for (KycTcom kycTcom : kycTcoms) {
                                    LogUtils.debug("" + kycTcom.getTitle(), kycTcom.getImageUrl());
                                    if (kycTcom.getImageUrl().toString().trim().length() == 0) {
                                        // not matched
                                        Toast.makeText(getActivity(), kycTcom.getTitle() + " not provided", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }

                                if (individualPhoto.getImageUrl().length() == 0) {
                                    // not matched
                                    Toast.makeText(getActivity(), "Profile photo not uploaded", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (pan.getText().toString().trim().length() == 0) {
                                    // not matched
                                    Toast.makeText(getActivity(), "Pan Number not provided", Toast.LENGTH_SHORT).show();
                                    pan.setError("Field empty");
                                    return;
                                }

                                if (aadhar.getText().toString().trim().length() == 0) {
                                    // not matched
                                    Toast.makeText(getActivity(), "Aadhar not provided", Toast.LENGTH_SHORT).show();
                                    aadhar.setError("Field empty");
                                    return;
                                }
                            }

                            // The flag and the spinner stay on until a failure or the API callback
                            // resets them.
                            uploading = true;
                            pbr.setVisibility(View.VISIBLE);
                            // The profile photo goes up first. Its name is the lowercased, trimmed
                            // user name, then _individual_photo_, then the date.
                            new AWS_ImageUpload(getActivity(), "axfgstash", new AWS_ImageUpload.Workdone() {
                                @Override
                                public void WorkFinish(int id, TransferState state, Uri pod_image1) {
                                    // Only COMPLETED and FAILED are acted on. Any other reported
                                    // state leaves everything as it is.
                                    if (state.toString().equalsIgnoreCase("COMPLETED")) {
                                        // A run starts from an empty result list and row 0, so a
                                        // retry after a failure does not keep entries from the
                                        // earlier attempt.
                                        kycTcomFinal.clear();
                                        i = 0;
                                        KycTcom uploadedPhoto = new KycTcom();
                                        uploadedPhoto.setTitle(individualPhoto.getTitle());
                                        // The stored key is the fixed prefix followed by the
                                        // returned URI with AWS_ImageUpload.Path removed.
                                        uploadedPhoto.setImageUrl("axfgstash/" + pod_image1.toString().replace(AWS_ImageUpload.Path, ""));
                                        kycTcomFinal.add(uploadedPhoto);

                                        sendImageToaws(kycTcoms);
                                    } else if (state.toString().equalsIgnoreCase("FAILED")) {
                                        uploading = false;
                                        pbr.setVisibility(View.GONE);
                                        new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage("Upload Time out Please Try Again.").setPositiveButton("Ok", null).show();
                                    }
                                }
                            }).execute(individualPhoto.getImageUrl(), GtropyLocationApplication.getUserName(getActivity()).toLowerCase().trim() + "_individual_photo_" + date);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Uploads row i and, when it completes, calls itself for the next row, so the uploads run one
     * after another. It relies on checkAndProceed having set i to 0 and added the photo entry
     * first.
     */
    private void sendImageToaws(final ArrayList<KycTcom> kycTcom) {
        /// upload next image, then the one after it until all are done
        final String title = kycTcom.get(i).getTitle().toString().trim().replace("/", " ").trim().split("\n")[0].replace(" ", "_").replace("/t", "_").replace("/n", "_");
        new AWS_ImageUpload(getActivity(), "axfgstash", new AWS_ImageUpload.Workdone() {
            @Override
            public void WorkFinish(int id, TransferState state, Uri pod_image1) {
                if (state.toString().equalsIgnoreCase("COMPLETED")) {
                    i++;
                    KycTcom uploaded = new KycTcom();
                    uploaded.setImageUrl("axfgstash/" + pod_image1.toString().replace(AWS_ImageUpload.Path, ""));
                    uploaded.setTitle(title);
                    kycTcomFinal.add(uploaded);

                    // With four rows, the fourth completion makes i equal 4 and ends the chain.
                    // kycTcomFinal then holds five entries: the photo and the four rows.
                    if (kycTcom.size() == i) {
                        sendServerRequest();
                    } else {
                        sendImageToaws(kycTcom);
                    }
                } else if (state.toString().equalsIgnoreCase("FAILED")) {
                    uploading = false;
                    pbr.setVisibility(View.GONE);
                    new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage("Upload Time out Please Try Again.").setPositiveButton("Ok", null).show();
                }
            }
        }).execute(kycTcom.get(i).getImageUrl(), GtropyLocationApplication.getUserName(getActivity()).toLowerCase().trim() + "_individual_" + title.trim() + "_" + date);
    }

    private void sendServerRequest() {
        // pick new request and finish now
        Toast.makeText(getActivity(), "Finish", Toast.LENGTH_SHORT).show();

        // For types other than Individual, each entry parsed from mParam1 gets the AWS_PENDING
        // level as its status. The list is then written back into mParam1 before it is sent.
        if (!mParam3.equalsIgnoreCase("Individual")) {
            ArrayList<KycTcom> tmp = new Gson().fromJson(mParam1, new TypeToken<List<KycTcom>>() {
            }.getType());
            for (KycTcom kycTcom : tmp) {
                kycTcom.setStatus(TcomStates.level(TcomStates.AWS_PENDING) + "");
            }
            mParam1 = new Gson().toJson(tmp, new TypeToken<List<KycTcom>>() {
            }.getType());
        }


        // Every uploaded entry, the photo included, gets the same pending status.
        for (KycTcom kycTcom : kycTcomFinal) {
            kycTcom.setStatus(TcomStates.level(TcomStates.AWS_PENDING) + "");
        }


        String json = new Gson().toJson(kycTcomFinal, new TypeToken<List<KycTcom>>() {
        }.getType());
        String latlng1 = null;
        String latlng2 = null;

        // mParam2 holds two values joined by "##"; for example, "a##b" gives a and b. When it is
        // empty, both values stay null.
        if (!mParam2.equalsIgnoreCase("")) {
            latlng1 = mParam2.split("##")[0];
            latlng2 = mParam2.split("##")[1];
        }

        // The request body combines mParam1, the uploaded entries, the two split values, PAN,
        // Aadhaar, the type and the fourth argument.
        String jsonToSend = utils.getKycJson(mParam1, json, latlng1, latlng2, pan.getText().toString().trim(), aadhar.getText().toString().trim(), mParam3, mParam4);
        LogUtils.debug("datatosend", jsonToSend);
        ApiCall(jsonToSend);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> path;
            // The picker returns a list of paths. Only the first is used, which matches the picker
            // limit of one.
            path = data.getStringArrayListExtra("intent_path");
            File file;
            try {
                String imagePath = path.get(0).toString();
                file = new File(imagePath);
                LogUtils.debug("Image Uploaded", "part 1 -> " + file.length());
                // Size in megabytes: for example, 3,145,728 bytes gives 3.0 and is compressed,
                // while exactly 2.0 is not, because the check below is strictly greater.
                double fileSizeInMB = ((file.length() / 1024.0) / 1024.0);
                try {
                    synchronized (this) {
                        // images larger than 2 MB are compressed first
                        if (fileSizeInMB > 2) {
                            try {
                                // If compression throws, the original file is kept and used below.
                                imagePath = Utility.compressImage(file.getAbsolutePath());
                                file = new File(imagePath);
                                LogUtils.debug("Image Uploaded", "par 2 -> " + file.length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Any code other than 99 is treated as a row position, and the path is
                        // handed to the adapter for that row.
                        if (requestCode != 99) {
                            tcomKycAdapter.update(file.getAbsolutePath(), requestCode);
                            return;
                        } else {
                            // The preview is decoded at 50 by 50 pixels. Passing the old
                            // controller lets Fresco reuse it for the new image.
                            ImageRequest imageRequest = ImageRequestBuilder
                                    .newBuilderWithSource(Uri.fromFile(file))
                                    .setResizeOptions(new ResizeOptions(50, 50))
                                    .build();
                            DraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(imageRequest)
                                    .setOldController(roundediv.getController())
                                    .build();
                            roundediv.setController(controller);
                            // checkAndProceed checks this local path and uploads it as the profile
                            // photo.
                            individualPhoto.setImageUrl(file.getAbsolutePath());
                            return;
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } catch (ClassCastException im) {
                im.printStackTrace();
            }
        }
    }

    /**
     * Sends the built JSON along with the stored user name, password, and web user, company and
     * provider ids. It also sends the type with a fixed prefix and several constant values.
     */
    private void ApiCall(String jsonToSend) {
        ApiList apiList = Apis.getRetro(getActivity()).create(ApiList.class);
        Call<ResponseBody> call = apiList.raisekyc(
                "-1",
                GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),
                "bpcl-" + mParam3,
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                "bpcl",
                "1",
                jsonToSend,
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))
        );
        LogUtils.debug("hello api ", call.request().url().url().toString() + "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.debug("response " + response.isSuccessful(), call.request().url().url().toString() + "");
                // Cleared on any HTTP response, success or not, so Save works again.
                uploading = false;
                if (!response.isSuccessful()) {
                    pbr.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Some Error Occured", Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                    return;
                }
                pbr.setVisibility(View.GONE);
                try {
                    // If reading the body fails, mydata keeps its previous value.
                    mydata = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtils.debug("mydata", mydata);
                try {
                    DataGetStatus status = (DataGetStatus) Utility.getJsonToClassObject(mydata, DataGetStatus.class);
                    // The first row of Table decides the outcome. With no success value, the error
                    // text is shown and the screen stays open.
                    if (status.Table.get(0).success == null) {
                        Utility.showAlerts(getActivity(), "Error", "" + status.Table.get(0).error);
                    } else {
                        Utility.showAlerts(getActivity(), "Request Raised", "" + status.Table.get(0).success);
                        android.app.Activity activity = getActivity();
                        activity.onBackPressed();
                        // Types other than Individual back out one more step after this screen
                        // closes (through the activity kept above: the closed screen has none).
                        if (!mParam3.equalsIgnoreCase("Individual")) {
                            activity.onBackPressed();
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while parsing or reading Table, such as an empty list, is
                    // logged and the screen is left.
                    LogUtils.debug("exc", ex.getMessage() + "");
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only resets the flag and the spinner. No message is shown, and
                // the form stays open so it can be saved again.
                uploading = false;
                pbr.setVisibility(View.GONE);
            }
        });
    }
}
