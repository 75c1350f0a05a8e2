/*
 * Handles proof of delivery for one trip in one of two modes chosen by param1. In filing mode (0)
 * the form is shown: submitPod checks the invoice, uploads any picked photo to S3, and then
 * filePod posts every field to savepod/ with the filing time and last known location. In viewing
 * mode the form is hidden, fetchFiledPods loads the trip's PODs from getpod/ into filedPods, and a
 * tap on a row opens its photo. param2 is sent as the nongps flag and marks the title.
 */
package com.evlato.gt.Fragments.pod;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlato.gt.Activities.ImageViewActivity;
import com.evlato.gt.Activities.SignatureActivity;
import com.evlato.gt.Activities.TripAnalysisActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.AWS_ImageUpload;
import com.evlato.gt.Utilities.FileUtil;
import com.evlato.gt.Utilities.ImagePicker;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.Pod_recieved;
import com.evlato.gt.Vo.TripAnalysis;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Proof of delivery of one trip, inside PodActivity's container_pod. On the unfiled list
 * (param1 0) it files the POD: the invoice number, how the load was received, the short, bad
 * quality, open and different-product quantities, other issues, remarks, an optional photo
 * (uploaded to S3 first) and where and when it was filed. On the filed list it shows the PODs
 * filed for the trip. param2 non-zero marks a non-GPS trip.
 */
public class FilePodFragment extends Fragment {

    /**
     * Bundle keys. The trip travels as a Serializable, and the two ints as plain ints.
     */
    private static final String ARG_TRIP = "trip";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code that ties the image-picker result back to onActivityResult.
     */
    private static final int REQUEST_POD_IMAGE = 301;

    /**
     * Read from the arguments in onCreate. filePod writes its podsaved field after a successful
     * filing.
     */
    private TripAnalysis trip;
    /**
     * 0 selects filing mode; any other value shows the filed list.
     */
    private int mParam1;
    /**
     * Sent as the nongps parameter. A non-zero value also adds " (Non GPS)" to the title.
     */
    private int mParam2;
    private EditText invoice, shortQty, badQualityQty, openQty, diffProductQty, otherIssue, remarks;
    private Spinner receivedStatus;
    private ImageView podImage;
    /**
     * Absolute path of the local copy of the picked photo. null means no photo, and submitPod then
     * files with an empty image URL.
     */
    private String podImagePath;
    /**
     * Backs the filed list. Rows are built in the same order, so a row's position indexes this
     * list directly.
     */
    private final ArrayList<Pod_recieved> filedPods = new ArrayList<>();

    public FilePodFragment() {
        // Required empty public constructor
    }

    /**
     * The parameter order is trip, param2, param1, which differs from the field order, so callers
     * must pass the non-GPS flag second.
     */
    public static FilePodFragment newInstance(TripAnalysis trip, int param2, int param1) {
        FilePodFragment fragment = new FilePodFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TRIP, trip);
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            trip = (TripAnalysis) getArguments().getSerializable(ARG_TRIP);
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_pod, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // For example, mParam1 0 with mParam2 1 gives the file-POD title followed by " (Non GPS)".
        // mParam1 1 with mParam2 0 gives the view title alone.
        toolbar.setTitle(getString(mParam1 == 0 ? R.string.text_file_pod : R.string.text_view_filed_pod) + (mParam2 == 0 ? "" : " (Non GPS)"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ((TextView) view.findViewById(R.id.pod_trip)).setText(trip.vehicle_name + "  [ " + (trip.invoice == null ? "" : trip.invoice) + " ]\n"
                + trip.origin + " -> " + trip.destination + "\n" + (trip.consignee == null ? "" : trip.consignee) + "  Qty : " + trip.quantity);
        invoice = view.findViewById(R.id.pod_invoice);
        receivedStatus = view.findViewById(R.id.pod_recstatus);
        shortQty = view.findViewById(R.id.pod_shortqty);
        badQualityQty = view.findViewById(R.id.pod_badqualityqty);
        openQty = view.findViewById(R.id.pod_openqty);
        diffProductQty = view.findViewById(R.id.pod_diffproductqty);
        otherIssue = view.findViewById(R.id.pod_otherissue);
        remarks = view.findViewById(R.id.pod_remarks);
        podImage = view.findViewById(R.id.pod_image);
        ListView filedList = view.findViewById(R.id.pod_filed_list);
        // Filing mode wires the form and hides the list. Viewing mode hides the form and loads the
        // list.
        if (mParam1 == 0) {
            filedList.setVisibility(View.GONE);
            // Pre-fills the invoice from the trip, using an empty string when the trip has none.
            invoice.setText(trip.invoice == null ? "" : trip.invoice);
            view.findViewById(R.id.pod_add_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen image returns through onActivityResult with REQUEST_POD_IMAGE.
                    startActivityForResult(ImagePicker.getPickImageIntent(getActivity()), REQUEST_POD_IMAGE);
                }
            });
            view.findViewById(R.id.pod_signature).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SignatureActivity.class));
                }
            });
            view.findViewById(R.id.pod_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitPod();
                }
            });
        } else {
            // The form is hidden, so the submit and photo buttons are unreachable in this mode.
            view.findViewById(R.id.pod_form).setVisibility(View.GONE);
            filedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Stored image URLs are relative keys, so AWS_BASE_URL is prefixed before
                    // viewing. Rows with no URL ignore the tap.
                    String url = filedPods.get(position).pod_imgurl;
                    if (!TextUtils.isEmpty(url)) {
                        Intent viewImage = new Intent(getActivity(), ImageViewActivity.class);
                        viewImage.putExtra("imageUrl", AWS_ImageUpload.AWS_BASE_URL + url);
                        startActivity(viewImage);
                    }
                }
            });
            fetchFiledPods(filedList);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick fails this check and keeps any earlier photo.
        if (requestCode == REQUEST_POD_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                // The picked content URI is turned into a local file, and its path is kept for
                // upload.
                podImagePath = FileUtil.from(getActivity(), data.getData()).getAbsolutePath();
                podImage.setImageURI(Uri.parse(podImagePath));
            } catch (Exception e) {
                LogUtils.debug("pod image", String.valueOf(e.getMessage()));
                // On failure the path and preview are cleared, so a failed re-pick never leaves an
                // old photo to be uploaded.
                podImagePath = null;
                podImage.setImageDrawable(null);
                Toast.makeText(getActivity(), getString(R.string.text_error_in_retrieving_data), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The invoice number is required; the photo, if one was picked, is uploaded before filing. */
    private void submitPod() {
        // The invoice number is the only field that is checked. The quantity and text fields may
        // be sent empty.
        if (invoice.getText().toString().trim().isEmpty()) {
            invoice.setError(getString(R.string.text_enter_invoice_number));
            return;
        }
        // Without a photo, filing goes ahead at once with an empty image URL.
        if (podImagePath == null) {
            filePod("");
            return;
        }
        // Uploads go under a key prefix made from "axdevrelpod", the web provider id and the web
        // company id, separated by slashes.
        final String bucket = "axdevrelpod/" + GtropyLocationApplication.getWebProviderId(getActivity()) + "/" + GtropyLocationApplication.getWebCompanyId(getActivity());
        // The upload name joins the user name, "_pod_", the trip's tracknumb and a yyyyMMdd_HHmmss
        // timestamp, so repeated photos for one trip get distinct names.
        new AWS_ImageUpload(getActivity(), bucket, new AWS_ImageUpload.Workdone() {
            @Override
            public void WorkFinish(int id, TransferState state, Uri url) {
                // The upload can finish after the user has left, and then nothing is filed.
                if (!isAdded()) return;
                if (state == TransferState.COMPLETED) {
                    // The stored value is the bucket prefix plus the uploaded URL with
                    // AWS_ImageUpload.Path stripped. The viewer later adds AWS_BASE_URL back in
                    // front of it.
                    filePod(bucket + "/" + String.valueOf(url).replace(AWS_ImageUpload.Path, ""));
                } else if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.text_error_in_retrieving_data), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(podImagePath, GtropyLocationApplication.getUserName(getActivity()) + "_pod_" + trip.tracknumb + "_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()));
    }

    /**
     * The location and filing time are taken once, before queueing. The same filedAt string is
     * both sent as pod_dttime and stored in trip.podsaved.
     */
    private void filePod(final String imageUrl) {
        final Context context = getActivity();
        final Location location = lastLocation(context);
        final String filedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        StringRequest request = new StringRequest(Request.Method.POST, Gtropy.Url_Path + "axestrack/savepod/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        // Success is the literal body "true" (trimmed, any case). Any other body
                        // is shown to the user as the error.
                        if (response.trim().equalsIgnoreCase("true")) {
                            trip.podsaved = filedAt;
                            Toast.makeText(context, getString(R.string.text_pod_filed), Toast.LENGTH_SHORT).show();
                            // Pops the back stack when there is an entry. Otherwise it closes the
                            // hosting activity.
                            if (getParentFragmentManager().getBackStackEntryCount() > 0) {
                                getParentFragmentManager().popBackStack();
                            } else {
                                getActivity().finish();
                            }
                        } else {
                            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, context.getString(R.string.text_error_in_retrieving_data), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the body, so the form fields are read at send time,
            // not at submit time.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uname", String.valueOf(GtropyLocationApplication.getUserName(context)));
                params.put("pwd", String.valueOf(GtropyLocationApplication.getPassword(context)));
                params.put("utype", "D");
                params.put("nongps", String.valueOf(mParam2));
                params.put("tracknumb", String.valueOf(trip.tracknumb));
                params.put("invoice", invoice.getText().toString().trim());
                // Spinner positions start at 0 and statuses at 1. For example, the first item is
                // sent as "1", which matches the minus 1 in fetchFiledPods.
                params.put("pod_recstatus", String.valueOf(receivedStatus.getSelectedItemPosition() + 1));
                params.put("pod_shortqty", shortQty.getText().toString().trim());
                params.put("pod_badqualityqty", badQualityQty.getText().toString().trim());
                params.put("pod_openqty", openQty.getText().toString().trim());
                params.put("pod_diffproductqty", diffProductQty.getText().toString().trim());
                params.put("pod_otherissue", otherIssue.getText().toString().trim());
                params.put("pod_remarks", remarks.getText().toString().trim());
                params.put("pod_imgurl", imageUrl);
                params.put("pod_signurl", "");
                params.put("pod_dttime", filedAt);
                // Without a location both coordinate keys are left out rather than sent empty.
                if (location != null) {
                    params.put("pod_latitude", String.valueOf(location.getLatitude()));
                    params.put("pod_longitude", String.valueOf(location.getLongitude()));
                }
                return params;
            }
        };
        // The "FilePod" tag groups this request with the list fetch in the shared queue.
        GtropyLocationApplication.getInstance(context).addToRequestQueue(request, "FilePod");
    }

    /**
     * Returns null when fine location permission is not granted. Otherwise it prefers the last GPS
     * fix and falls back to the network provider, which can still give null.
     */
    private static Location lastLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /** The PODs filed for this trip, one line each; a line with a photo opens it. */
    private void fetchFiledPods(final ListView filedList) {
        final Context context = getActivity();
        StringRequest request = new StringRequest(Request.Method.POST, Gtropy.Url_Path + "axestrack/getpod/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Replies after the fragment detaches are dropped, because getResources
                        // and getString need it attached.
                        if (!isAdded()) return;
                        try {
                            // Clearing first keeps a repeat fetch from duplicating entries. The
                            // reply must be an object whose "result" array parses into
                            // Pod_recieved items.
                            filedPods.clear();
                            filedPods.addAll(TripAnalysisActivity.getModalFromGsonpod_recieved(new JSONObject(response).getJSONArray("result").toString(), context));
                        } catch (Exception e) {
                            LogUtils.debug("Error", String.valueOf(e.getMessage()));
                            Toast.makeText(context, context.getString(R.string.text_error_in_retrieving_data), Toast.LENGTH_SHORT).show();
                            // Returns before setting an adapter, so after a parse error the list
                            // view keeps whatever it showed before.
                            return;
                        }
                        // An empty result shows a toast but still sets an empty adapter.
                        if (filedPods.isEmpty()) {
                            Toast.makeText(context, getString(R.string.text_no_pod_filed), Toast.LENGTH_SHORT).show();
                        }
                        String[] status = getResources().getStringArray(R.array.pod_recstatus);
                        ArrayList<String> lines = new ArrayList<>();
                        for (Pod_recieved pod : filedPods) {
                            // A status of 2 shows status[1]. Zero, a negative value or anything
                            // past the array length shows nothing.
                            lines.add("Invoice : " + pod.invoice + "   " + (pod.pod_recstatus > 0 && pod.pod_recstatus <= status.length ? status[pod.pod_recstatus - 1] : "")
                                    + "\nFiled : " + pod.pod_dttime + "   Uploaded : " + pod.pod_uploaddttime
                                    + "\nShort : " + pod.pod_shortqty + "  Bad quality : " + pod.pod_badqualityqty + "  Open : " + pod.pod_openqty + "  Different product : " + pod.pod_diffproductqty
                                    + "\nOther issue : " + pod.pod_otherissue + "\nRemarks : " + pod.pod_remarks
                                    + (TextUtils.isEmpty(pod.pod_imgurl) ? "" : "\n" + getString(R.string.text_view_photo)));
                        }
                        // Each row is a single multi-line string, with one entry per filed POD.
                        filedList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, context.getString(R.string.text_error_in_retrieving_data), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Listing needs only the credentials, the user type and the trip number.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uname", String.valueOf(GtropyLocationApplication.getUserName(context)));
                params.put("pwd", String.valueOf(GtropyLocationApplication.getPassword(context)));
                params.put("utype", "D");
                params.put("tracknumb", String.valueOf(trip.tracknumb));
                return params;
            }
        };
        GtropyLocationApplication.getInstance(context).addToRequestQueue(request, "FilePod");
    }
}
