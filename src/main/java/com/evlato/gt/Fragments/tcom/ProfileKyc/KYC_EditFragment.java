/*
 * Lets the user review and re-submit KYC documents and ID numbers for a company section and an
 * individual section. CheckandSetdata fetches the current KYC record, fills both lists and the
 * four ID fields, and unlocks only the entries whose status is rejected. Picking an image through
 * FishBun marks a list entry as a local file, and the adapter's upload callback sends it to the S3
 * bucket and marks it pending. Save runs checkAndSendFinalData, serialises both lists with Gson
 * and posts everything through sedDataback, and the fragment closes once the server reports
 * success.
 */
package com.evlato.gt.Fragments.tcom.ProfileKyc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.evlato.gt.Adapter.TcomKycEditAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.AWS_ImageUpload;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.tcom.DataGetKYC;
import com.evlato.gt.Vo.tcom.DataGetStatus;
import com.evlato.gt.Vo.tcom.KycTcom;
import com.evlato.gt.Vo.tcom.TcomStates;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KYC_EditFragment extends Fragment {
    /**
     * Bundle keys used by newInstance to store the two arguments and by onCreate to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    LinearLayout company_text_data_view;
    Toolbar toolbar;
    TextView msg;
    ProgressBar pbr;
    TextView save;
    EditText pan;
    EditText gst;
    EditText pan_ind;
    EditText aadhar;
    private FrameLayout ind_container;
    DataGetKYC dataGetKYC;
    /**
     * Bucket passed to every upload; it is also prefixed to each uploaded item's stored path, as
     * in bucket + "/" + relative path.
     */
    String BucketName = "axfgstash";
    private RecyclerView recyclerView2;
    RecyclerView recyclerView1;


    /**
     * mParam1 is the first argument to both the getkyc and raisekyc calls; mParam2 only decides
     * whether the save button is shown.
     */
    private String mParam1;
    private int mParam2;

    /**
     * Raw response text from whichever of the two API calls answered last; the fetch and the
     * submit both overwrite it.
     */
    private String mydata;

    /**
     * Created only after the KYC fetch succeeds; companyAdapter stays null when the response has
     * no company list, so every use of it is behind a dataGetKYC.company check.
     */
    private TcomKycEditAdapter companyAdapter;
    private TcomKycEditAdapter individualAdapter;

    /**
     * Formatted once when the fragment object is built, so every upload from one instance carries
     * the same timestamp suffix.
     */
    final String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());


    @SuppressWarnings("WeakerAccess")
    public static KYC_EditFragment newInstance(String param1, int param2) {
        KYC_EditFragment fragment = new KYC_EditFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null and mParam2 stays 0, which hides the save button.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_kyc__edit, container, false);
        // The views must be bound before initilaise runs, because it starts the KYC fetch whose
        // callback writes into these views.
        initilaise(view);
        return view;
    }


    /**
     * Click and upload handlers handed to the two adapters; the company one uses plain positions
     * and the individual one adds 100 to the picker request code.
     */
    private TcomKycEditAdapter.KycClick minterface;
    private TcomKycEditAdapter.KycClick Individualminterface;

    private void initilaise(View v) {

        toolbar = v.findViewById(R.id.toolbar);
        pan = v.findViewById(R.id.pan);
        ind_container = v.findViewById(R.id.ind_container);
        gst = v.findViewById(R.id.gst);
        msg = v.findViewById(R.id.msg);
        pan_ind = v.findViewById(R.id.pan_ind);
        aadhar = v.findViewById(R.id.aadhar);
        save = v.findViewById(R.id.save);
        company_text_data_view = v.findViewById(R.id.company_text_data_view);
        // Save is shown only for mode 4; for example mParam2 = 2 hides it, and the screen can then
        // only be viewed and uploaded from.
        if (mParam2 != 4)
            save.setVisibility(View.GONE);


        recyclerView1 = v.findViewById(R.id.recyclerView);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView2 = v.findViewById(R.id.recyclerView2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
        pbr = v.findViewById(R.id.pbr);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Handler for company list rows: a tap opens the picker unless the item is already pending
        // or successful, and UploadToAws pushes the locally picked file to the bucket.
        minterface = new TcomKycEditAdapter.KycClick() {
            @Override
            public View onClick(KycTcom kycTcom, View refView, int position) {
                // Status is kept as a string, so the numeric level is turned into text before a
                // case-insensitive compare; pending and successful items can't be replaced.
                if (kycTcom.Status.trim().equalsIgnoreCase("" + TcomStates.level(TcomStates.AWS_PENDING)))
                    Toast.makeText(getActivity(), "Status Pending", Toast.LENGTH_LONG).show();
                else if (kycTcom.Status.trim().equalsIgnoreCase(TcomStates.level(TcomStates.AWS_SUCCESS) + ""))
                    Toast.makeText(getActivity(), "Status Success", Toast.LENGTH_LONG).show();
                else
                    openImage(position);
                return null;
            }

            @Override
            public View UploadToAws(final KycTcom kycTcom, View refView, final int position) {
                pbr.setVisibility(View.VISIBLE);
                // Only the first line of the title is used, with spaces turned into underscores; a
                // title "PAN Card\nfront" gives "PAN_Card".
                String broadcaseinfo = kycTcom.getTitle().toString().trim().split("\n")[0].replace(" ", "_").replace("/t", "_").replace("/n", "_");
                // The progress bar stays visible until the callback reports a COMPLETED or FAILED
                // state.
                new AWS_ImageUpload(getActivity(), BucketName, new AWS_ImageUpload.Workdone() {
                    @Override
                    public void WorkFinish(int id, TransferState state, Uri pod_image1) {
                        // Only the two terminal states are handled; any other state leaves the
                        // progress bar showing and the item unchanged.
                        if (state.toString().equalsIgnoreCase("COMPLETED")) {
                            kycTcom.setStatus(TcomStates.level(TcomStates.AWS_PENDING) + "");
                            // The adapter gets the remote path (bucket + "/" + the URI with
                            // AWS_ImageUpload.Path removed) and the pending level, so the row no
                            // longer counts as a local file at save time.
                            companyAdapter.update(BucketName + "/" + (pod_image1.toString().replace(AWS_ImageUpload.Path, "")), position, TcomStates.level(TcomStates.AWS_PENDING));
                            pbr.setVisibility(View.GONE);
                        } else if (state.toString().equalsIgnoreCase("FAILED")) {
                            pbr.setVisibility(View.GONE);
                            new AlertDialog.Builder(getActivity()).
                                    setTitle("Error").setMessage("Upload Time out Please Try Again.").show();
                        }
                    }
                }).execute(kycTcom.getImageUrl(), GtropyLocationApplication.getUserName(getActivity()).toLowerCase().trim() + "_"
                        + msg.getText().toString().trim().replace(" ", "_") + "_"
                        + broadcaseinfo + "_" + date);
                return null;
            }
        };

        // Same flow as the company handler, but for the individual list; picker request codes are
        // shifted by 100 and results go to individualAdapter.
        Individualminterface = new TcomKycEditAdapter.KycClick() {
            @Override
            public View onClick(KycTcom kycTcom, View refView, int position) {
                if (kycTcom.Status.trim().equalsIgnoreCase("" + TcomStates.level(TcomStates.AWS_PENDING)))
                    Toast.makeText(getActivity(), "Status Pending", Toast.LENGTH_LONG).show();
                else if (kycTcom.Status.trim().equalsIgnoreCase(TcomStates.level(TcomStates.AWS_SUCCESS) + ""))
                    Toast.makeText(getActivity(), "Status Success", Toast.LENGTH_LONG).show();
                else
                    // individual request codes are offset by 100 to tell them apart in onActivityResult
                    openImage(position + 100);
                return null;
            }

            @Override
            public View UploadToAws(final KycTcom kycTcom, View refView, final int position) {
                pbr.setVisibility(View.VISIBLE);
                String broadcaseinfo = kycTcom.getTitle().toString().trim().split("\n")[0].replace(" ", "_").replace("/t", "_").replace("/n", "_");
                new AWS_ImageUpload(getActivity(), BucketName, new AWS_ImageUpload.Workdone() {
                    @Override
                    public void WorkFinish(int id, TransferState state, Uri pod_image1) {
                        if (state.toString().equalsIgnoreCase("COMPLETED")) {
                            // The remote path is written to the item here as well as passed to the
                            // adapter's update.
                            kycTcom.setImageUrl(BucketName + "/" + (pod_image1.toString().replace(AWS_ImageUpload.Path, "")));
                            kycTcom.setStatus(TcomStates.level(TcomStates.AWS_PENDING) + "");
                            individualAdapter.update(BucketName + "/" + (pod_image1.toString().replace(AWS_ImageUpload.Path, "")), position, TcomStates.level(TcomStates.AWS_PENDING));
                            pbr.setVisibility(View.GONE);
                        } else if (state.toString().equalsIgnoreCase("FAILED")) {
                            pbr.setVisibility(View.GONE);
                            new AlertDialog.Builder(getActivity()).
                                    setTitle("Error").setMessage("Upload Time out Please Try Again.").show();
                        }
                    }
                }).execute(kycTcom.getImageUrl(), GtropyLocationApplication.getUserName(getActivity()).toLowerCase().trim() + "_"
                        + msg.getText().toString().trim().replace(" ", "_") + "_" + broadcaseinfo + "_" + date);
                return null;
            }

        };


        // Save gathers both lists and the four ID fields into one JSON body and submits it, but
        // only after every validation check passes.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are set only by a successful KYC fetch, so a tap before loading
                // ends, or after a failed load, does nothing.
                if (dataGetKYC == null || individualAdapter == null)
                    return;
                boolean b = checkAndSendFinalData();
                LogUtils.debug("checkAndSendFinalData", "checkAndSendFinalData " + b);
                if (b) {
                    String jarray1 = "";
                    String jarray2 = "";
                    String pan_txt = null;
                    String gst_txt = null;
                    String owner = "";
                    // Without a company section the company JSON stays an empty string and both
                    // company IDs stay null, and the body is built from those values.
                    if (dataGetKYC.company != null) {
                        jarray1 = new Gson().toJson(companyAdapter.getList(), new TypeToken<List<KycTcom>>() {
                        }.getType());
                        pan_txt = pan.getText().toString().trim();
                        gst_txt = gst.getText().toString().trim();
                    }
                    jarray2 = new Gson().toJson(individualAdapter.getList(), new TypeToken<List<KycTcom>>() {
                    }.getType());
                    // The owner is read from the first entry of Bpcl; if that list is missing or
                    // empty the exception is logged and owner stays "".
                    try {
                        owner = dataGetKYC.Bpcl.get(0).bpcluser + "";
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // utils.getKycJson builds the post body from both JSON arrays, the four IDs,
                    // the msg text and owner.
                    String postBody = utils.getKycJson(jarray1, jarray2, pan_txt, gst_txt, pan_ind.getText().toString().trim(),
                            aadhar.getText().toString().trim(), msg.getText().toString().trim(), owner);

                    sedDataback(postBody);
                }
            }
        });

        CheckandSetdata();
    }

    /**
     * Returns false at the first failed rule, in this order: a company item that is rejected or
     * still a local file, the same for individual items, an empty company PAN or GST, an empty
     * individual PAN or Aadhaar, then any field that still carries an error, which counts as
     * unchanged.
     */
    private boolean checkAndSendFinalData() {
        LogUtils.debug("check ", "check 1");
        // An exception while checking company items, such as a null status, is logged and checking
        // moves on to the individual list instead of failing.
        try {
            if (dataGetKYC.company != null) {
                for (KycTcom kycTcom : companyAdapter.getList()) {
                    if (kycTcom.getStatus().trim().equalsIgnoreCase(TcomStates.level(TcomStates.AWS_REJECTED) + "")
                            || kycTcom.getStatus().trim().equalsIgnoreCase(TcomStates.level(TcomStates.AWS_LOCAL_URL) + "")) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug("exc", e.getMessage() + "");
        }

        LogUtils.debug("check ", "check 2");
        // Unlike the company loop this one has no try block, so a null status here throws out of
        // the save handler.
        for (KycTcom kycTcom : individualAdapter.getList()) {
            if (kycTcom.getStatus().trim().equalsIgnoreCase(TcomStates.level(TcomStates.AWS_REJECTED) + "")
                    || kycTcom.getStatus().trim().equalsIgnoreCase(TcomStates.level(TcomStates.AWS_LOCAL_URL) + "")) {
                return false;
            }
        }
        LogUtils.debug("check ", "check 3");
        // An empty field gets an inline error and stops the check; company fields are checked only
        // when a company section exists.
        if (dataGetKYC.company != null) {
            if (pan.getText().toString().trim().length() == 0) {
                pan.setError("Field Empty");
                return false;
            }
            LogUtils.debug("check ", "check 4");

            if (gst.getText().toString().trim().length() == 0) {
                gst.setError("Field Empty");
                return false;
            }
            LogUtils.debug("check ", "check 5");
        }
        LogUtils.debug("check ", "check 6");

        if (pan_ind.getText().toString().trim().length() == 0) {
            pan_ind.setError("Field Empty");
            return false;
        }
        LogUtils.debug("check ", "check 7");

        if (aadhar.getText().toString().trim().length() == 0) {
            aadhar.setError("Field Empty");
            return false;
        }

        LogUtils.debug("check ", "check 8");
        // CheckandSetdata sets an error on each rejected field at load time, so a field whose
        // error is still present is reported as unchanged and the save stops.
        if (dataGetKYC.company != null) {
            if (pan.getError() != null) {
                pan.setError("Change Pan Field");
                Utility.showAlerts(getActivity(), "Company Pan card fields Is unchanged");
                return false;
            }
            LogUtils.debug("check ", "check 9");

            if (gst.getError() != null) {
                gst.setError("Change Pan Field");
                Utility.showAlerts(getActivity(), "Company GST fields Is unchanged");
                return false;
            }
            LogUtils.debug("check ", "check 10");
        }
        LogUtils.debug("check ", "check 11");
        if (pan_ind.getError() != null) {
            pan_ind.setError("Change Pan Field");
            Utility.showAlerts(getActivity(), "Individual Pan card fields Is unchanged");
            return false;
        }

        LogUtils.debug("check ", "check 12");
        if (aadhar.getError() != null) {
            aadhar.setError("Change Pan Field");
            Utility.showAlerts(getActivity(), "Aadhar card fields Is unchanged");
            return false;
        }
        LogUtils.debug("check ", "check 13");

        return true;
    }

    /**
     * Opens the FishBun album with camera allowed and a limit of one image; the chosen path comes
     * back to onActivityResult.
     */
    private void openImage(int position) {
        FishBun.with(this).setImageAdapter(new GlideAdapter()).setAlbumThumbnailSize(250)
                .setActionBarColor(Color.parseColor("#795548"), Color.parseColor("#5D4037")).setPickerCount(1)
                .setPickerSpanCount(2).setRequestCode(position)
                .setCamera(true).textOnNothingSelected("Nothing Selected").
                        setButtonInAlbumActivity(true).setAlbumSpanCount(2, 3).startAlbum();
    }

    /**
     * Posts the KYC request built by the save handler and, once the server reports success, leaves
     * the screen.
     */
    private void sedDataback(String postBody) {

        // Credentials and ids come from GtropyLocationApplication; the msg text is sent with a
        // fixed prefix, along with two fixed strings, the JSON body and the provider id.
        Call<ResponseBody> call = Apis.getRetro(getActivity())
                .create(ApiList.class)
                .raisekyc(mParam1,
                        GtropyLocationApplication.getUserName(getActivity()),
                        GtropyLocationApplication.getPassword(getActivity()),
                        "bpcl-" +msg.getText().toString().trim(),
                        String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                        String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                        "bpcl", "1", postBody,
                        String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));
        LogUtils.debug("hello api ", "" + call.request().url().url().toString());
        // Retrofit on Android runs these callbacks on the main thread, so they can touch views and
        // show dialogs directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.debug("response " + response.isSuccessful(), "" + call.request().url().url().toString());
                if (response.isSuccessful()) {
                    pbr.setVisibility(View.GONE);
                    try {
                        mydata = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Some Error Occured", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    LogUtils.debug("mydata", mydata);
                    try {
                        DataGetStatus jsonToClassObject = (DataGetStatus) Utility.getJsonToClassObject(mydata, DataGetStatus.class);
                        // The first Table row decides the outcome: a null success field means the
                        // server refused and its error text is shown, otherwise the success text
                        // is shown and the fragment closes.
                        if (jsonToClassObject.Table.get(0).success == null)
                            Utility.showAlerts(getActivity(), "Error", jsonToClassObject.Table.get(0).error + "");
                        else {
                            Utility.showAlerts(getActivity(), "Request Raised", jsonToClassObject.Table.get(0).success + "");
                            getActivity().onBackPressed();
                        }
                    } catch (Exception e) {
                        LogUtils.debug("exc", e.getMessage() + "");
                        Toast.makeText(getActivity(), "Some Error Occured", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // A non-2xx reply hides the progress bar, shows a toast and closes the
                    // fragment.
                    pbr.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Some Error Occured", Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }

            }

            // A network failure only hides the progress bar; nothing is shown to the user and the
            // screen stays open.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbr.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Fetches the saved KYC record for mParam1 and fills the screen: the adapters, the four ID
     * fields with their editable state, and the msg label.
     */
    private void CheckandSetdata() {
        pbr.setVisibility(View.VISIBLE);
        Call<ResponseBody> call = Apis.getRetro(getActivity())
                .create(ApiList.class)
                .getkyc(mParam1,
                        GtropyLocationApplication.getUserName(getActivity()),
                        GtropyLocationApplication.getPassword(getActivity()),
                        String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                        String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                        String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    LogUtils.debug("response", "" + call.request().url().url());
                    // The error body is read on failure only so it can be logged; it is never
                    // parsed.
                    mydata = response.isSuccessful() ? response.body().string() : response.errorBody().string();
                    LogUtils.debug("mydata", mydata);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    try {
                        dataGetKYC = (DataGetKYC) Utility.getJsonToClassObject(mydata, DataGetKYC.class);
                        // With no company list the first RecyclerView is hidden and companyAdapter
                        // stays null.
                        if (dataGetKYC.company != null) {
                            companyAdapter = new TcomKycEditAdapter(getActivity(), dataGetKYC.company, minterface, BucketName);
                            recyclerView1.setAdapter(companyAdapter);
                        } else
                            recyclerView1.setVisibility(View.GONE);
                        individualAdapter = new TcomKycEditAdapter(getActivity(), dataGetKYC.individual, Individualminterface, BucketName);
                        recyclerView2.setAdapter(individualAdapter);

                        // A missing company_text_data hides both the company text block and
                        // ind_container; otherwise index 0 fills PAN and index 1 fills GST.
                        if (dataGetKYC.company_text_data == null) {
                            company_text_data_view.setVisibility(View.GONE);
                            ind_container.setVisibility(View.GONE);
                        } else {
                            pan.setText(dataGetKYC.company_text_data.get(0).Name);
                            // A field can be edited only when its status equals the rejected
                            // level; it then shows the server's comment as its error, which later
                            // marks it as unchanged until the user edits it.
                            if (dataGetKYC.company_text_data.get(0).Status.trim().equalsIgnoreCase("" + TcomStates.level(TcomStates.AWS_REJECTED))) {
                                pan.setEnabled(true);
                                pan.setError(dataGetKYC.company_text_data.get(0).Comment);
                            } else
                                pan.setEnabled(false);

                            gst.setText(dataGetKYC.company_text_data.get(1).Name);
                            if (dataGetKYC.company_text_data.get(1).Status.trim().equalsIgnoreCase("" + TcomStates.level(TcomStates.AWS_REJECTED))) {
                                gst.setEnabled(true);
                                gst.setError(dataGetKYC.company_text_data.get(1).Comment);
                            } else
                                gst.setEnabled(false);
                        }
                        // individual_text_data is expected to hold the PAN at index 0 and the
                        // Aadhaar number at index 1, each unlocked by the same rejected-status
                        // rule.
                        pan_ind.setText(dataGetKYC.individual_text_data.get(0).Name);

                        if (dataGetKYC.individual_text_data.get(0).Status.trim().equalsIgnoreCase("" + TcomStates.level(TcomStates.AWS_REJECTED))) {
                            pan_ind.setEnabled(true);
                            pan_ind.setError(dataGetKYC.individual_text_data.get(0).Comment);
                        } else
                            pan_ind.setEnabled(false);


                        aadhar.setText(dataGetKYC.individual_text_data.get(1).Name);
                        if (dataGetKYC.individual_text_data.get(1).Status.trim().equalsIgnoreCase("" + TcomStates.level(TcomStates.AWS_REJECTED))) {
                            aadhar.setEnabled(true);
                            aadhar.setError(dataGetKYC.individual_text_data.get(1).Comment);
                        } else
                            aadhar.setEnabled(false);


                        // The msg text set here is reused in upload names, in the submitted body
                        // and in the raisekyc call.
                        msg.setText(dataGetKYC.Type.get(0).type);
                    } catch (Exception e) {
                        LogUtils.debug("exc", e.getMessage() + "");
                        getActivity().onBackPressed();
                    }


                } else {
                    LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                }
                // Runs after every reply, successful or not, so the progress bar is hidden after
                // every response.
                pbr.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbr.setVisibility(View.GONE);
            }
        });


    }


    /**
     * Takes the image path chosen in FishBun and stores it on the matching row as a local file,
     * which blocks saving until that row is uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("requestcode", "-------->  " + requestCode);

        if (resultCode == Activity.RESULT_OK) {
            // FishBun returns the chosen paths under "intent_path"; with the picker count set to
            // one, only the first entry is used.
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("intent_path");
            // Codes of 100 and above belong to the individual list, for example 103 updates
            // individual row 3, while 3 updates company row 3.
            if (requestCode >= 100) {
                individualAdapter.update(stringArrayListExtra.get(0).toString(), requestCode - 100, TcomStates.level(TcomStates.LOCAL_URL));
            } else
                companyAdapter.update(stringArrayListExtra.get(0).toString(), requestCode, TcomStates.level(TcomStates.LOCAL_URL));
        }
    }


}
