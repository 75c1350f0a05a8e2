/*
 * Lets the user supply one image for each document required for the business type passed as the
 * first argument, and then hands the result to KycIndividualFragment. The type picks one of three
 * title lists, and these fill kycTcoms, which backs the RecyclerView. Tapping a row opens the
 * FishBun picker, with the row position as the request code, and onActivityResult writes the
 * picked (possibly compressed) file back into that row. After confirmation the code validates
 * every row plus the PAN and GST fields, then uploads the images one at a time through
 * AWS_ImageUpload, using index i and the uploading flag as shared state. Finished uploads collect
 * in kycTcomFinal, which is serialized to JSON and passed on with the field values.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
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
import com.evlato.gt.Activities.TcomProfileActivity;
import com.evlato.gt.Adapter.TcomKycAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.AWS_ImageUpload;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.KycTcom;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Use the {@link Pvt_ltdFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Pvt_ltdFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Argument keys; param1 carries the business type shown in msg, matched against the title
     * lists and embedded in each upload name.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static final int PICK_IMAGE_ID_PROOF = 1;
    public static final int PICK_IMAGE_ADDR_PROOF_FRONT = 2;
    public static final int PICK_IMAGE_ADDR_PROOF_BACK = 3;

    private String mParam1;
    private String mParam2;

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * The adapter field has the same name as its class; onActivityResult calls update on it to
     * fill a row.
     */
    TcomKycAdapter TcomKycAdapter;
    private TcomKycAdapter.KycClick myinterface;
    private TextView msg;
    private String mydata;
    private EditText pan, gst;
    /**
     * Fixed once when the fragment object is built, so every upload name from this instance ends
     * in the same yyyyMMdd_HHmmss stamp, even across retries.
     */
    final String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    /**
     * Holds one entry per completed upload, with the stored URL and short title; cleared in
     * onCreateView so a rebuilt view starts a fresh collection.
     */
    final ArrayList<KycTcom> kycTcomFinal = new ArrayList<>();
    /**
     * Rows shown in the list, one per required document; kept across view recreation so picked
     * images survive returning to this fragment.
     */
    final ArrayList<KycTcom> kycTcoms = new ArrayList<>();
    /**
     * Only the text before the first newline feeds the upload names, so "Company Pan Card\n image"
     * becomes "Company_Pan_Card".
     */
    String []  Private_Limited={"Certificate of Incorporation image",
            "Memorandum of Association image",
            "Articles of Association image",
            "Company Pan Card\n " +
                    "image",
            "Authorization Letter\n " +
                    "image"};
    String [] Partnership={"Registration Certificate image",
            "Partnership Deed image",
            "Company Pan Card\n " +
                    "image",
            "Authorization Letter\n " +
                    "image"};
    String []  Proprietor={"Registration Certificate / Shop Establishment Act\nimage",
            "Electricity/Water/Landline\nPhone Bill image",
            "Company Pan Card\n " +
                    "image",
            "Authorization Letter\n " +
                    "image"};
    /**
     * Index of the next row to upload; it advances only when an upload completes.
     */
    int i=0;
    /**
     * Set while an upload chain is running, so a second Confirm tap does not start a parallel
     * chain.
     */
    private boolean uploading = false;

    ProgressBar pbr;
    /**
     * Passed on as text; it stays "true" until the no button is checked.
     */
    String ExistingBpclUser = "true";
    RadioButton yes, no;

    public Pvt_ltdFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Pvt_ltdFragment.
     */
    public static Pvt_ltdFragment newInstance(String param1, String param2) {
        Pvt_ltdFragment fragment = new Pvt_ltdFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pvt_ltd, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        msg = (TextView) view.findViewById(R.id.msg);
        pbr = (ProgressBar) view.findViewById(R.id.pbr);
        yes = (RadioButton) view.findViewById(R.id.yes);
        yes.setOnCheckedChangeListener(this);

        no = (RadioButton) view.findViewById(R.id.no);
        no.setOnCheckedChangeListener(this);

        toolbar.setTitle("KYC form");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        pan = (EditText) view.findViewById(R.id.pan);
        gst = (EditText) view.findViewById(R.id.gst);
        msg.setText("" + mParam1);
        String [] KycStringType=null;
        // The match ignores case; any type other than the first two, including unexpected text,
        // falls back to the Proprietor list.
        if(mParam1.equalsIgnoreCase("Private Limited"))
        {
            KycStringType=Private_Limited;
        }

        else if(mParam1.equalsIgnoreCase("Partnership"))
        {
            KycStringType=Partnership;
        }else
        {
            KycStringType=Proprietor;
        }
        // Filled only when empty, so a recreated view does not duplicate rows or wipe images
        // already picked.
        if(kycTcoms.isEmpty())
        for(String privatefile:KycStringType) {
            KycTcom tcom=new KycTcom();
            tcom.setTitle(privatefile);
            kycTcoms.add(tcom);
        }

        myinterface = new TcomKycAdapter.KycClick() {
            @Override
            public View onClick(KycTcom statusData, View view, int position) {
                // The picker opens only for rows whose status is blank. Using the position as the
                // request code lets onActivityResult route the chosen image back to this row.
                if (statusData.getStatus().trim().equalsIgnoreCase("")) {
                    FishBun.with(Pvt_ltdFragment.this).
                            setImageAdapter(new GlideAdapter()).
                            setAlbumThumbnailSize(250).
                            setActionBarColor(Color.parseColor("#795548"), Color.parseColor("#5D4037")).
                            setPickerCount(1).
                            setPickerSpanCount(2).
                            setRequestCode(position).
                            setCamera(true).
                            textOnNothingSelected("Nothing Selected").
                            setButtonInAlbumActivity(true).
                            setAlbumSpanCount(2, 3).
                            startAlbum();
                }
                return null;
            }
        };

        TcomKycAdapter = new TcomKycAdapter(getActivity(), kycTcoms, myinterface);
        recyclerView.setAdapter(TcomKycAdapter);
        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAndProceed(kycTcoms);

            }

        });
        // Restarts the upload chain at the first row so results from an earlier attempt are not
        // appended to.
        i=0;
        kycTcomFinal.clear();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void checkAndProceed(final ArrayList<KycTcom> kycTcoms) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity())
        .setMessage("Please confirm to proceed ")
        .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ignores Confirm while a chain is already uploading.
                if (uploading) return;
                synchronized (this){
                    // Checks run in order: every image first, then PAN, then GST. The first gap
                    // shows a toast and stops before any upload begins.
                    for (KycTcom temp: ( kycTcoms)) {
                        LogUtils.debug(""+ temp.getTitle(),temp.getImageUrl());
                        if(temp.getImageUrl().toString().trim().length()==0) {
                            Toast.makeText(getActivity(), temp.getTitle() +" not provided", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if(pan.getText().toString().trim().length()==0)
                    {
                        Toast.makeText(getActivity(),"Pan Number not provided",Toast.LENGTH_SHORT).show();
                        pan.setError("Field empty");
                        return;
                    }
                    if(gst.getText().toString().trim().length()==0)
                    {
                        Toast.makeText(getActivity(),"Gst not provided",Toast.LENGTH_SHORT).show();
                        gst.setError("Field empty");
                        return;
                    }
                }
                // The flag is set only after all checks pass, and it is cleared again when the
                // chain finishes, fails or throws.
                uploading = true;
                sendImageToaws(kycTcoms);
            }
        })
        .setNegativeButton("cancel",null);
        builder.show();

    }


    /**
     * Uploads row i. Each COMPLETED callback increments i and calls this method again until i
     * equals the list size. With three rows, i goes 0→1→2→3, and the third completion calls
     * sendServerRequest.
     */
    private void sendImageToaws(final ArrayList<KycTcom> kycTcom) {
        try {
            pbr.setVisibility(View.VISIBLE);
            // Keeps the first line of the title and swaps spaces for underscores, e.g. "Articles
            // of Association image" becomes "Articles_of_Association_image".
            String title=kycTcom.get(i).getTitle().toString().trim()
                    .split("\n")[0]
                    .replace(" ","_").replace("/t","_")
                    .replace("/n","_");
            new AWS_ImageUpload(getActivity(), "axfgstash", new AWS_ImageUpload.Workdone() {
                @Override
                public void WorkFinish(int id, TransferState what, Uri url) {
                    // The transfer state is compared by name; other states fall through and wait
                    // for a later callback.
                    if (what.toString().equalsIgnoreCase("COMPLETED")) {
                        i++;
                        KycTcom tcom = new KycTcom();
                        // Stores the returned URL with AWS_ImageUpload.Path stripped and the fixed
                        // prefix added in front.
                        tcom.setImageUrl("axfgstash/" + url.toString().replace(AWS_ImageUpload.Path, ""));
                        tcom.setTitle(title);
                        kycTcomFinal.add(tcom);
                        if(kycTcom.size() == i){
                            sendServerRequest();
                        }else {
                            sendImageToaws(kycTcom);
                        }
                    } else if (what.toString().equalsIgnoreCase("FAILED")) {
                        // On failure the flag is cleared so Confirm works again. Neither i nor
                        // kycTcomFinal is reset, so the next attempt resumes at the failed row and
                        // keeps the earlier results.
                        uploading = false;
                        pbr.setVisibility(View.GONE);
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Error")
                                .setMessage("Upload Time out Please Try Again.")
                                .show();
                    }
                }
            }).execute(new String[]{kycTcom.get(i).getImageUrl(), GtropyLocationApplication.getUserName(getActivity()).toLowerCase().trim() + "_" +
                    mParam1.toString().trim().replace(" ","_") + "_" + title + "_" + date});
        }catch (Exception e)
        {
            // Any exception while starting an upload also clears the flag so the user can confirm
            // again.
            uploading = false;
            e.printStackTrace();
        }
    }
    /**
     * Runs once all rows have uploaded: it clears the flag, hides the progress bar, serializes the
     * results and moves to the next fragment.
     */
    private void sendServerRequest() {
        try
        {
            uploading = false;
            pbr.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Finish", Toast.LENGTH_SHORT).show();
            Gson myjson=new Gson();
            // The TypeToken gives Gson the generic List<KycTcom> type, so each element is written
            // with KycTcom's fields.
            String listString = myjson.toJson(
                    kycTcomFinal,
                    new TypeToken<List<KycTcom>>() {}.getType());
            LogUtils.debug("listString", listString);


            // PAN and GST travel as one string joined by "##", e.g. "P##G", together with the
            // business type and the radio choice.
            Utility.replaceFragment(TcomProfileActivity.FM, R.id.tcom_main_container, KycIndividualFragment.newInstance(listString, (pan.getText().toString().trim()) + "##" + gst.getText().toString().trim(),
                    mParam1,ExistingBpclUser), KycIndividualFragment.class.getName(), true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. The picker was limited to one image, so only the first
        // entry of "intent_path" is read.
        if(resultCode==Activity.RESULT_OK)
        {
            ArrayList <String>paths = data.getStringArrayListExtra("intent_path");
            String pathfile = paths.get(0).toString();
            File file1=new File(pathfile);
            LogUtils.debug("Image Uploaded","part 1 -> "+file1.length());
            // Bytes become megabytes by dividing by 1024 twice: 2,097,152 bytes gives 2048.0 KB,
            // which gives 2.0 MB, and 2.0 is above 1.5, so the image is compressed.
            double size = file1.length() / 1024.0; // Get size and convert bytes into Kb.
            double filesize = size / 1024.0;
            try {
            synchronized(this) {
                // Compress images larger than 1.5 MB; on failure the original file is used
                if(filesize>1.5)
                {
                    try {
                        String newpath=Utility.compressImage(file1.getAbsolutePath());
                        file1=new File(newpath);
                        LogUtils.debug("Image Uploaded","par 2 -> "+file1.length());
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // The request code is the row position set when the picker opened, so the path
                // lands in the row that was tapped.
                TcomKycAdapter.update(file1.getAbsolutePath(),requestCode);
            }
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both buttons report here. Only the button that becomes checked writes a value, so the
        // matching uncheck event changes nothing.
        boolean checked = buttonView.isChecked();
        int id = buttonView.getId();
        if (id == R.id.yes) {
            if (checked) {
                ExistingBpclUser = "true";
            }
        } else if (id == R.id.no) {
            if (checked) {
                ExistingBpclUser = "false";
            }
        }
    }
}
