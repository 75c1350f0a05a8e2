/*
 * Renders one trip analysis as a summary row and, when the row is tapped, a dialog with the full
 * detail. newInstance puts the TripAnalysis and a second string into the arguments, and onCreate
 * reads them back. onCreateView then requires a non-null tripAnalysis. It reformats timestamps
 * from "yyyy-MM-dd HH:mm:ss.SSS" to "dd-MM-yy hh:mm aa" and fills the summary views. It also fills
 * a 16-slot string array, which is the only data showDialog receives and which it maps to the
 * dialog's TextViews by index.
 */
package com.evlato.gt.Fragments.TripAnalysis;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.TripAnalysis;

import java.text.SimpleDateFormat;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TripAnalysisRowFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TripAnalysisRowFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These row views are looked up again each time onCreateView runs, so they always refer to the
     * most recently inflated layout.
     */
    TextView status;
    TextView consinee;
    TextView vehicleName;
    TextView Origin;
    TextView Destination;
    TextView vehicleStatus;
    TextView date_start;
    TextView date_end;
    TextView invoice_date;
    TextView date_start_end;
    TextView qty;
    TextView onward_distance;
    String val = "";
    private TripAnalysis tripAnalysis;
    private AlertDialog dialog1;
    private String mParam2;
    public TripAnalysisRowFragment() {
        // Required empty public constructor
    }


    /**
     * The slot order is shared with showDialog: 0 vehicle name, 1 origin, 2 destination, 3
     * consignor, 4 invoice, 5 order number, 6 invoice date, 7 doc number, 8 forwarder, 9 customer
     * segment, 10 quantity, 11 origin exit, 12 destination entry, 13 ETOA, 14 actual distance, 15
     * product name. Slots 4, 5, 7 and 15 are copied without a null check, so they can hold null.
     */
    String[] charSequences = new String[16];

    /**
     * param1 is stored with putSerializable, so TripAnalysis must be Serializable. param2 ends up
     * in mParam2, which only onCreate reads.
     */
    public static TripAnalysisRowFragment newInstance(TripAnalysis param1, String param2) {
        TripAnalysisRowFragment fragment = new TripAnalysisRowFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, tripAnalysis stays null and onCreateView throws at its first
            // dereference, so the fragment has to be created through newInstance.
            tripAnalysis = (TripAnalysis) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v;
        // A theme value of 0 inflates the dark row layout; any other value inflates the light one.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {

            v = inflater.inflate(R.layout.fragment_trip_analysis_row_container,
                    container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_trip_analysis_row_container_light,
                    container, false);


        }
        // Null fields are turned into empty strings so the TextViews and the bracketed doc number
        // show nothing rather than "null".
        String dest_status = tripAnalysis.dest_status == null ? "" : tripAnalysis.dest_status;
        String vehicle_name = tripAnalysis.vehicle_name == null ? "" : tripAnalysis.vehicle_name;
        String consignor = tripAnalysis.consignor == null ? "" : tripAnalysis.consignor;
        String docnum = tripAnalysis.docnum == null ? "" : tripAnalysis.docnum;
        String origin = tripAnalysis.origin == null ? "" : tripAnalysis.origin;
        String destination = tripAnalysis.destination == null ? "" : tripAnalysis.destination;


        status = v.findViewById(R.id.status);
        consinee = v.findViewById(R.id.consinee);
        vehicleName = v.findViewById(R.id.vehicleName);
        Origin = v.findViewById(R.id.Origin);
        Destination = v.findViewById(R.id.Destination);
        vehicleStatus = v.findViewById(R.id.vehicleStatus);
        date_start = v.findViewById(R.id.date_start);
        date_end = v.findViewById(R.id.date_end);
        invoice_date = v.findViewById(R.id.invoice_date);
        qty = v.findViewById(R.id.qty);
        onward_distance = v.findViewById(R.id.onwarddistance);

        // sdf parses timestamps that include milliseconds, and sdf1 prints a two-digit year and a
        // 12-hour clock with an AM/PM marker. For example, a time part of 14:05:30.250 is shown as
        // 02:05 PM.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yy hh:mm aa");


        // The raw value is assigned before the parse, so when parsing fails the unformatted text
        // is kept, or "" when the field is null.
        String originexitdt = " ";
        try {
            originexitdt = tripAnalysis.originexitdt == null ? "" : tripAnalysis.originexitdt;
            originexitdt = sdf1.format(sdf.parse(originexitdt));
        } catch (Exception ignored) {

        }
        // As with originexitdt, a null field leaves "" here, and that empty value is what selects
        // the enddttimeadj branch further down.
        String exittimegps = " ";
        try {
            exittimegps = tripAnalysis.exittimegps == null ? "" : tripAnalysis.exittimegps;
            exittimegps = sdf1.format(sdf.parse(exittimegps));
        } catch (Exception ignored) {

        }

        // If parsing fails, the catch assigns the raw invoice date again, so unparseable text is
        // still displayed as it came.
        String invoicedate = "";
        try {
            invoicedate = tripAnalysis.invoicedate == null ? "" : tripAnalysis.invoicedate;
            invoicedate = sdf1.format(sdf.parse(invoicedate));
        } catch (Exception ignored) {
            try {
                invoicedate = tripAnalysis.invoicedate == null ? "" : tripAnalysis.invoicedate;
            } catch (Exception ignoredd) {

            }

        }


        try {
            int rdist = tripAnalysis.running_kms;
            invoice_date.setText("" + invoicedate);
        } catch (Exception ignore) {
            invoice_date.setText("" + invoicedate);
        }

        invoice_date.setText(invoicedate);
        // quantity and dist_actual are shown through string concatenation, with no unit or
        // formatting added.
        qty.setText("" + tripAnalysis.quantity);
        status.setText(dest_status);
        vehicleName.setText(vehicle_name);
        // The doc number is shown inside brackets: "42" becomes "[ 42 ]", and an empty value
        // becomes "[  ]".
        consinee.setText("[ " + docnum + " ]");
        Origin.setText(origin);
        Destination.setText(destination);
        onward_distance.setText("" + tripAnalysis.dist_actual);


        // A completed value of 0 gives the status text one color; any other value gives it the
        // other.
        if (tripAnalysis.completed == 0) {
            status.setTextColor(Color.parseColor("#27ae60"));
        } else {
            status.setTextColor(Color.parseColor("#2980b9"));
        }

        // An empty exittimegps means the field was null, so the end date falls back to
        // enddttimeadj, formatted when it parses and shown raw otherwise. A non-empty but
        // unparseable exittimegps is shown raw in the else branch.
        if (exittimegps.equals("")) {


            String enttd = "";

            try {
                enttd = tripAnalysis.enddttimeadj == null ? "" : tripAnalysis.enddttimeadj;
                enttd = sdf1.format(sdf.parse(enttd));
            } catch (Exception ignored) {

                enttd = tripAnalysis.enddttimeadj == null ? "" : tripAnalysis.enddttimeadj;
            }


            date_start.setText(originexitdt);
            date_end.setText(enttd);


        } else {
            date_start.setText(originexitdt);
            date_end.setText(exittimegps);
        }


        String custreqwindow = "", returnetoa = "", cofid = "";

        try {
            custreqwindow = tripAnalysis.custreqwindow == null ? "" : tripAnalysis.custreqwindow;
        } catch (Exception ignored) {
            custreqwindow = tripAnalysis.entrytimegps == null ? "" : tripAnalysis.entrytimegps;
        }


        try {
            returnetoa = tripAnalysis.returnetoa == null ? "" : tripAnalysis.returnetoa;
        } catch (Exception ignored) {

            try {
                returnetoa = tripAnalysis.returnetoa == null ? "" : tripAnalysis.returnetoa;
            } catch (Exception eee) {
            }

        }


        try {
            cofid = tripAnalysis.cofid == null ? "" : tripAnalysis.cofid;
        } catch (Exception ignored) {

            try {
                cofid = tripAnalysis.cofid == null ? "" : tripAnalysis.cofid;
            } catch (Exception eee) {
            }

        }


        // The destination entry time is formatted when it parses; otherwise the raw text, or ""
        // for null, goes into slot 12.
        String destentrydt = "";
        try {
            destentrydt = tripAnalysis.destentrydt == null ? "" : tripAnalysis.destentrydt;
            destentrydt = sdf1.format(sdf.parse(destentrydt));
        } catch (Exception ignored) {
            try {
                destentrydt = tripAnalysis.destentrydt == null ? "" : tripAnalysis.destentrydt;
            } catch (Exception e) {
                destentrydt = tripAnalysis.destentrydt == null ? "" : tripAnalysis.destentrydt;
            }
        }


        // This logs company_name, while slot 8 and the dialog's transporter name come from
        // forwarder.
        Log.d("MAGA", tripAnalysis.company_name + "iiii");

        String company_name = "";
        company_name = tripAnalysis.forwarder == null ? "" : tripAnalysis.forwarder;
        String customer_segment = tripAnalysis.custsegment == null ? "" : tripAnalysis.custsegment;
        charSequences[0] = vehicle_name;
        charSequences[1] = origin;
        charSequences[2] = destination;
        charSequences[3] = consignor;
        charSequences[4] = tripAnalysis.invoice;
        charSequences[5] = tripAnalysis.ordernum;
        charSequences[6] = invoicedate;
        charSequences[7] = tripAnalysis.docnum;
        charSequences[8] = company_name;
        charSequences[9] = customer_segment;
        charSequences[10] = "" + tripAnalysis.quantity;
        charSequences[11] = custreqwindow;
        // This second write replaces custreqwindow in slot 11, so the dialog's origin-exit field
        // shows originexitdt.
        charSequences[11] = originexitdt;
        charSequences[12] = destentrydt;
        // The ETOA comes from app-wide vehicle info rather than from this trip. If the lookup
        // throws, slot 13 keeps its earlier value, which is null at first or whatever an earlier
        // onCreateView stored in this field array.
        try {
            charSequences[13] = GtropyLocationApplication.getVehicleInfo().getEtoa();
        } catch (Exception e) {
        }
        charSequences[14] = "" + tripAnalysis.dist_actual;
        charSequences[15] = tripAnalysis.productname;

        ArrayAdapter<CharSequence> listAdapter1 = new ArrayAdapter<CharSequence>(getActivity(),
                R.layout.trip_analysis_longview_row, R.id.txt, charSequences);

        // A tap logs every slot and then opens the dialog. Any exception is only logged, so a
        // failure simply means no dialog appears.
        View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    for (CharSequence charSequence : charSequences) {
                        LogUtils.debug("--  --  -- ", "" + charSequence);
                    }

                    showDialog(charSequences);
                } catch (Exception ex) {
                    LogUtils.debug("Exc", "" + ex.getMessage());


                }
            }
        };
        // The click_ll view is the only tap target that opens the detail dialog.
        View rootView = v.findViewById(R.id.click_ll);
        rootView.setOnClickListener(onItemClickListener);

        return v;
    }

    /**
     * Builds a new dialog on each call from the themed detail layout, which is inflated with no
     * parent. The slots are not read in order; for example, slot 14 fills onward distance and slot
     * 13 fills ETOA.
     */
    private void showDialog(String[] charSequences) {


        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view1;
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0)
        {
            view1 = inflater.inflate(R.layout.trip_analysis_longview_row_new, null);
        }
        else
        {
            view1 = inflater.inflate(R.layout.trip_analysis_longview_row_new_light, null);
        }

        alertDialog1.setView(view1);
        TextView vehicle_name = view1.findViewById(R.id.vehicle_name);
        TextView origin = view1.findViewById(R.id.origin);
        TextView destination = view1.findViewById(R.id.destination);
        TextView onward_distance = view1.findViewById(R.id.onward_distance);
        TextView etoa = view1.findViewById(R.id.etoa);
        TextView invoice_no = view1.findViewById(R.id.invoice_no);
        TextView invoice_date = view1.findViewById(R.id.invoice_date);
        TextView order_no = view1.findViewById(R.id.order_no);
        TextView product_name = view1.findViewById(R.id.product_name);
        TextView quantity = view1.findViewById(R.id.quantity);
        TextView consigner = view1.findViewById(R.id.consigner);
        TextView doc_no = view1.findViewById(R.id.doc_no);
        TextView transporter_name = view1.findViewById(R.id.transporter_name);
        TextView customer_segment = view1.findViewById(R.id.customer_segment);
        TextView origin_exit = view1.findViewById(R.id.origin_exit);
        TextView customer_entry = view1.findViewById(R.id.customer_entry);


        vehicle_name.setText(charSequences[0]);
        origin.setText(charSequences[1]);
        destination.setText(charSequences[2]);
        onward_distance.setText(charSequences[14]);
        etoa.setText(charSequences[13]);
        invoice_no.setText(charSequences[4]);
        invoice_date.setText(charSequences[6]);
        order_no.setText(charSequences[5]);
        product_name.setText(charSequences[15]);
        quantity.setText(charSequences[10]);
        consigner.setText(charSequences[3]);
        doc_no.setText(charSequences[7]);
        transporter_name.setText(charSequences[8]);
        customer_segment.setText(charSequences[9]);
        origin_exit.setText(charSequences[11]);
        customer_entry.setText(charSequences[12]);



        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible. The dialog is kept in the dialog1 field, and each call replaces the reference
        // held there.
        dialog1 = alertDialog1.create();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog1.show();

    }
}
