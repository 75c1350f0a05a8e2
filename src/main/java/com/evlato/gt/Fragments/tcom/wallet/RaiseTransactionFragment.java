/*
 * Collects a wallet top-up request (transaction ID, amount, date, payment method and an optional
 * receipt image), checks it and sends it to the server through ApiList.loadmoney. Control runs
 * from the submit button through checkAllData and a confirmation dialog into callformageupload.
 * When an image was picked, that method uploads it with AWS_ImageUpload and calls ApiCall once the
 * upload completes; otherwise it calls ApiCall at once. The fields DateTime, spinner_selection,
 * mainUrl and awsImgeUrl are filled by the date picker, the spinner listener, the picker result
 * and the upload callback, and ApiCall reads them when it builds the request. After a successful
 * request the user can go on to BulkLoadFastWork, which fetches cards, filters them and opens
 * TcomBulkLoadCardsFragment in place of this screen.
 */
package com.evlato.gt.Fragments.tcom.wallet;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.evlato.gt.Activities.TcomActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.tcom.fuel.TcomBulkLoadCardsFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.AWS_ImageUpload;
import com.evlato.gt.Utilities.DecimalDigitsInputFilter;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.Vo.tcom.DataGetCards;
import com.evlato.gt.Vo.tcom.DataGetStatus;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment behind the "Add Money To Wallet" screen. Its view fields are bound in initialise and
 * read later by checkAllData and ApiCall.
 */
public class RaiseTransactionFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    EditText amt;
    private String mParam1;
    private String mParam2;

    Toolbar toolbar;
    TextView date;
    EditText txn_et, txn_id;
    Spinner txn_spinner;
    ImageView submit;
    private String DateTime;
    private LinearLayout image_box;
    private ProgressBar pbr;
    /**
     * Formatted once, when the fragment object is constructed. It is the suffix of the uploaded
     * image's name, so the name carries the creation time rather than the submit time.
     */
    final String date19 = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    private String mydata;
    private DataGetCards d;
    /**
     * Parallel to txn_meth: the spinner position indexes both arrays, and the code at that index
     * is what gets sent. For example, position 3 ("Other") maps to 5.
     */
    private final int[] num = {1, 2, 4, 5};
    private final String[] txn_meth = {"NEFT/RTGS2", "Cheque", "IMPS", "Other"};
    private SimpleDraweeView roundediv;
    /**
     * Holds 0 until the spinner listener first runs, then holds the code from num for the chosen
     * entry.
     */
    int spinner_selection = 0;
    /**
     * Stays empty unless an upload completes, and is sent to the server as it stands.
     */
    String awsImgeUrl = "";

    public RaiseTransactionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RaiseTransactionFragment.
     */
    public static RaiseTransactionFragment newInstance(String param1, String param2) {
        // The two arguments are stored in the Bundle and read back in onCreate. mParam1 later
        // becomes part of the uploaded image's name.
        RaiseTransactionFragment fragment = new RaiseTransactionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is built through the empty constructor there are no arguments, and
        // mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_raise_transaction, container, false);
        // All view lookups and listeners are set up before the view is returned, so every click
        // handler can rely on the bound fields.
        initialise(v);
        return v;
    }

    private void initialise(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        txn_id = v.findViewById(R.id.txn_id);
        image_box = v.findViewById(R.id.image_box);
        roundediv = v.findViewById(R.id.roundediv);
        image_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker allows a single image (setPickerCount(1)). Request code 44 is the
                // value onActivityResult matches to take the chosen path.
                FishBun.with(RaiseTransactionFragment.this)
                        .setImageAdapter(new GlideAdapter())
                        .setAlbumThumbnailSize(250)
                        .setActionBarColor(Color.parseColor("#795548"), Color.parseColor("#5D4037"))
                        .setPickerCount(1)
                        .setPickerSpanCount(2)
                        .setRequestCode(44)
                        .setCamera(true)
                        .textOnNothingSelected("Nothing Selected")
                        .setButtonInAlbumActivity(true)
                        .setAlbumSpanCount(2, 3)
                        .startAlbum();

            }
        });

        txn_et = v.findViewById(R.id.txn_et);
        txn_spinner = v.findViewById(R.id.txn_spinner);
        // The adapter is built on txn_meth, so spinner positions line up with the indices of num.
        txn_spinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.simple_list_item_white, R.id.text1_white, txn_meth));
        txn_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the last entry, "Other", shows the free-text method field. When the field
                // is hidden, its text is still sent by ApiCall.
                if (position == 3) {
                    txn_et.setVisibility(View.VISIBLE);
                } else {
                    txn_et.setVisibility(View.GONE);
                }
                // For example, choosing "IMPS" at position 2 stores num[2], which is 4.
                spinner_selection = num[position];
                LogUtils.debug("passed", "Param   " + position + "   num - > " + num[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        date = (TextView) v.findViewById(R.id.date);

        amt = (EditText) v.findViewById(R.id.amt);
        // DecimalDigitsInputFilter restricts what can be typed into the amount field.
        amt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        submit = (ImageView) v.findViewById(R.id.submit);

        pbr = (ProgressBar) v.findViewById(R.id.pbr);

        toolbar.setTitle("Add Money To Wallet");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAllData();
            }
        });
        // The default date is today. Calendar.MONTH counts from zero, hence the +1. DateTime is
        // not zero-padded: month index 2 and day 5 give "...-3-5", while the label shows "5 / 3 /
        // ...".
        Calendar calendar = Calendar.getInstance();
        int YEAR = calendar.get(Calendar.YEAR);
        int MONTH = calendar.get(Calendar.MONTH);
        int DAY = calendar.get(Calendar.DAY_OF_MONTH);
        date.setText(String.valueOf(DAY + " / " + (MONTH + 1) + " / " + YEAR));
        DateTime = String.valueOf(YEAR + "-" + (MONTH + 1) + "-" + DAY);
    }

    /**
     * The checks run in order and stop at the first failure, so only one error is shown at a time.
     * The method text is required only when spinner_selection is 5, that is, "Other".
     */
    private void checkAllData() {
        if (txn_id.getText().toString().trim().isEmpty()) {
            txn_id.setError("Enter Transaction ID");
        } else if (amt.getText().toString().trim().isEmpty()) {
            amt.setError("Enter Amount");
        } else if (txn_et.getText().toString().trim().isEmpty() && spinner_selection==5) {
            txn_et.setError("Enter Other Transaction Method");
        } else if (Float.parseFloat(amt.getText().toString().trim())==0) {
            amt.setError("Amount can not be zero");
        } else {
            // "yes" starts the upload-then-submit sequence; "No" only closes the dialog, and the
            // form stays filled.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Confirmation")
                    .setMessage("Confirm to Raise Transaction request")
                    .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    callformageupload();
                }
            }).setNegativeButton("No", null).show();
        }
    }

    private void callformageupload() {
        // The progress bar is shown before either branch, so it stays visible during the upload as
        // well as during the request.
        pbr.setVisibility(View.VISIBLE);

        // mainUrl is non-empty only after the picker has returned an image. The upload name joins
        // the lower-cased user name, mParam1 with spaces turned into underscores,
        // "_raise_transaction_" and date19.
        if (mainUrl.toString().trim().length()>0) {
            new AWS_ImageUpload(getActivity(), "axfgstash", new AWS_ImageUpload.Workdone() {

                @Override
                public void WorkFinish(int num, TransferState transferState, Uri url) {
                    // The upload callback can arrive after the fragment has left its activity.
                    // Returning here avoids using a null activity.
                    if (getActivity() == null) return;
                    if (transferState.toString().equalsIgnoreCase("COMPLETED")) {
                        // The stored key is the uploaded URL with AWS_ImageUpload.Path removed,
                        // prefixed with the same name passed to the uploader. The request is only
                        // sent after the upload has completed, and not once the form has left.
                        awsImgeUrl = "axfgstash/" + url.toString().replace(AWS_ImageUpload.Path, "");
                        ApiCall();
                        utils.HideTheKeyboard(getActivity());
                    } else if (transferState.toString().equalsIgnoreCase("FAILED")) {
                        // On a failed upload the progress bar is hidden and no request is sent, so
                        // the user can submit again.
                        pbr.setVisibility(View.GONE);
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Error")
                                .setTitle("Upload Time out Please Try Again.").show();
                    }
                }
            }).execute(mainUrl, GtropyLocationApplication.getUserName(getActivity()).toLowerCase().trim() + "_" + mParam1.toString().trim().replace(" ", "_") + "_raise_transaction_" + date19);
        }else {
            // With no image picked, the request goes out with awsImgeUrl as it currently stands.
            ApiCall();
            utils.HideTheKeyboard(getActivity());
        }
    }

    /**
     * Reads every form field at call time, together with the stored credentials and IDs from
     * GtropyLocationApplication, and sends them in one asynchronous call. Retrofit delivers the
     * callbacks on the main thread, so they can touch views directly.
     */
    private void ApiCall() {
        pbr.setVisibility(View.VISIBLE);
        Call<ResponseBody> call = Apis.getRetro(getActivity()).create(ApiList.class).
                loadmoney(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()), String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), txn_id.getText().toString().trim(), amt.getText().toString().trim(), DateTime,
                        spinner_selection + "", txn_et.getText().toString().trim(), awsImgeUrl, Utility.getLocalIpAddress(),String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));
        LogUtils.debug("hello url", "" + call.request().url().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.debug("response " + response.isSuccessful(), "" + call.request().url().url().toString());
                // Response handling stops if the fragment has been detached while the call was in
                // flight.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so it is kept in mydata for the parse
                        // below.
                        mydata = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    LogUtils.debug("mydata", mydata);
                    try {
                        // Only the first row of Table decides the outcome: a null success shows
                        // that row's error text, otherwise a dialog shows the success text. Any
                        // exception while parsing or reading the row sends the user back.
                        DataGetStatus d = (DataGetStatus) Utility.getJsonToClassObject(mydata, DataGetStatus.class);

                        if (d.Table.get(0).success == null) {
                            Utility.showAlerts(getActivity(), "Error", d.Table.get(0).error + "");
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle("Request Raised");
                            alertDialogBuilder
                                    .setCancelable(false)
                                    .setMessage(d.Table.get(0).success + "")
                                    .setPositiveButton("Want to distribute in Cards ?", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int id) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    BulkLoadFastWork();
                                                    dialog.dismiss();
                                                }
                                            }, 50);
                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel leaves the screen without fetching cards.
                                    getActivity().onBackPressed();
                                }
                            });
                            // Because the dialog is not cancelable, the user must pick one of its
                            // two buttons.
                            alertDialogBuilder.show();
                        }

                        utils.HideTheKeyboard(getActivity());
                    } catch (Exception e) {
                        LogUtils.debug("exc", "" + e.getMessage());
                        getActivity().onBackPressed();
                    }
                } else {
                    // A non-2xx response shows a toast and leaves the screen.
                    Toast.makeText(getActivity(), "Some Error Occured", Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
                pbr.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbr.setVisibility(View.GONE);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Some Error Occured", Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Fetches the user's cards of type "FUEL" with the same stored credentials and IDs. It keeps a
     * subset and hands it to the bulk-load screen.
     */
    private void BulkLoadFastWork() {
        pbr.setVisibility(View.VISIBLE);
        LogUtils.debug("------------------", "context " + getActivity() + " - " + getContext() + " - ");
        Apis.getRetro(getActivity()).create(ApiList.class).fetchcardinfo(GtropyLocationApplication.getUserName(getContext()),
                "" + GtropyLocationApplication.getPassword(getContext()), String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), "FUEL",String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any exception while reading or parsing is printed, and processing continues
                    // to the filter step below.
                    mydata = response.body().string();


                    if (response.isSuccessful()) {
                        d = ((DataGetCards) Utility.getJsonToClassObject(mydata, DataGetCards.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Starts empty each call, so only cards from this response are passed on.
                ArrayList<Cards> c = new ArrayList<Cards>();

                try {
                    if (response.isSuccessful()) {
                        for (Cards ca : d.Table) {
                            // Keeps only cards whose CardType is non-null and contains the literal
                            // checked here. Cards with a null CardType are skipped.
                            if (ca.CardType != null && ca.CardType.contains("BPCL")) {
                                c.add(ca);
                            }

                        }
                    }
                    if (response.isSuccessful()) {
                        try {

                            // This screen is popped first, and then the container is replaced, so
                            // the bulk-load screen takes this screen's place.
                            getActivity().onBackPressed();
                            Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, TcomBulkLoadCardsFragment.newInstance(c, ""), TcomBulkLoadCardsFragment.class.getName(), true);
                        } catch (Exception e) {
                            LogUtils.debug("exc", "" + e.getMessage());
                        }
                    } else {
                        LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                    }
                    pbr.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    pbr.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed fetch only hides the progress bar; the request has already been raised,
                // and the user stays on this screen.
                pbr.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The dialog always opens on today's date, not on the last date chosen.
     */
    private void datePicker() {
        final Calendar c = Calendar.getInstance();
        int YEAR = c.get(Calendar.YEAR);
        int MONTH = c.get(Calendar.MONTH);
        int DAY = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat dateForm = new SimpleDateFormat("yyyy-MM-dd");
        DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int YEAR, int MONTH, int DAY) {
                // Updates the server string and the label in the same formats that initialise
                // uses.
                DateTime = String.valueOf(YEAR + "-" + (MONTH + 1) + "-" + DAY);
                date.setText(String.valueOf(DAY + " / " + (MONTH + 1) + " / " + YEAR));

            }
        }, YEAR, MONTH, DAY);
        // DateTime as built in this class parses with this pattern, so the maximum date is applied
        // and dates after today cannot be picked.
        try {
            dateForm.parse(DateTime);
            pickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } catch (Exception e) {
            //does nothing
        }
        pickerDialog.show();
    }

    /**
     * File path of the picked image. An empty value tells callformageupload to skip the upload.
     */
    private String mainUrl = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with code 44 is handled. A cancelled pick leaves the previous
        // mainUrl and preview in place.
        if (resultCode == Activity.RESULT_OK && requestCode == 44) {
            ArrayList<String> list = data.getStringArrayListExtra("intent_path");
            try {
                // Only the first path is taken, matching the single-image limit set on the picker.
                mainUrl = list.get(0).toString();
            }catch (ClassCastException e){
                e.printStackTrace();
            }
            LogUtils.debug("hello", "" + list.get(0).toString());

            // The preview is decoded at 50x50 through Fresco. Passing the old controller lets the
            // view reuse it instead of starting from scratch.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(mainUrl))).setResizeOptions(new ResizeOptions(50, 50))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(roundediv.getController())
                    .setImageRequest(request).build();
            roundediv.setController(controller);

        }
    }

}
