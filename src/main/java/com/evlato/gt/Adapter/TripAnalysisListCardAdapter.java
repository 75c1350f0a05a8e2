/*
 * Shows trip summaries as cards and passes card taps to a callback supplied by the caller. The
 * constructor copies the given list, so the set of cards is fixed when the adapter is made. Each
 * bind replaces null text fields with empty strings, reformats four timestamps through one parser
 * and formatter pair, and fills the holder's views. The row layout is chosen when each holder is
 * created, from the app's theme setting.
 */
package com.evlato.gt.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.TripAnalysis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TripAnalysisListCardAdapter extends RecyclerView.Adapter<TripAnalysisListCardAdapter.TripAnalysisHolder> {

    Activity context;
    /**
     * The adapter's own copy of the trips, filled by the constructor and read by both binding and
     * clicks.
     */
    ArrayList<TripAnalysis> tripAnalysises = new ArrayList<TripAnalysis>();
    TripAnalysisCardInterface tripAnalysisCardInterface;

    public TripAnalysisListCardAdapter(Activity context, ArrayList<TripAnalysis> tripAnalysises, TripAnalysisCardInterface tripAnalysisCardInterface) {
        this.context = context;
        this.tripAnalysises.clear();
        this.tripAnalysises.addAll(tripAnalysises);
        this.tripAnalysisCardInterface = tripAnalysisCardInterface;

    }

    @NonNull
    @Override
    public TripAnalysisHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;

        // A theme value of 0 selects fragment_trip_analysis_row_2; any other value selects the
        // _light variant.
        if (GtropyLocationApplication.getThemenew(context) == 0)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_trip_analysis_row_2, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_trip_analysis_row_2_light, parent, false);

        return new TripAnalysisHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TripAnalysisHolder holder, final int position) {
        TripAnalysis data = tripAnalysises.get(position);
        String status = data.dest_status == null ? "" : data.dest_status;
        String vehicle = data.vehicle_name == null ? "" : data.vehicle_name;
        String consinor = data.consignor == null ? "" : data.consignor;
        String docno = data.docnum == null ? "" : data.docnum;

        String origin = data.origin == null ? "" : data.origin;
        String destination = data.destination == null ? "" : data.destination;

        // Timestamps arrive as "yyyy-MM-dd HH:mm:ss.SSS" and are shown as day-month-two-digit-year
        // with a 12-hour clock and an AM/PM marker. New formatters are made on each bind because
        // SimpleDateFormat keeps mutable state.
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat out = new SimpleDateFormat("dd-MM-yy hh:mm aa");
        String originexitdt = data.originexitdt == null ? "" : data.originexitdt;
        // The same pattern is used for each timestamp. A value that does not match the input
        // pattern, including the empty string that stands in for null, makes parse throw, and the
        // raw text is shown instead.
        try {
            originexitdt = out.format(in.parse(originexitdt));
        } catch (Exception p) {
            originexitdt = data.originexitdt == null ? "" : data.originexitdt;
        }

        String exittimegps = data.exittimegps == null ? "" : data.exittimegps;
        try {
            exittimegps = out.format(in.parse(exittimegps));
        } catch (Exception p) {
            exittimegps = data.exittimegps == null ? "" : data.exittimegps;
        }

        String closed = "";
        try {
            // The result is shown as the end date only when exittimegps turns out empty.
            closed = out.format(in.parse(data.enddttimeadj == null ? "" : data.enddttimeadj));
        } catch (Exception p) {
            closed = data.enddttimeadj == null ? "" : data.enddttimeadj;
        }
        String invoicedate = data.invoicedate == null ? "" : data.invoicedate;
        try {
            invoicedate = out.format(in.parse(invoicedate));

        } catch (Exception p) {
            invoicedate = data.invoicedate == null ? "" : data.invoicedate;
        }
        try {

            holder.invoice_date.setText("" + invoicedate);
        } catch (Exception p) {

            holder.invoice_date.setText("" + invoicedate);
            holder.qty.setText("" + data.quantity);
        }
        holder.invoice_date.setText("" + invoicedate);
        holder.qty.setText("" + data.quantity);


        // dist_actual is appended as it is, with a km suffix and no rounding or unit conversion.
        holder.onward_distance.setText(data.dist_actual+"km");
        holder.status.setText(status);
        holder.vehicleName.setText(vehicle);
        // The consinee view shows the document number in square brackets.
        holder.consinee.setText("[ " + docno + " ]");
        holder.Origin.setText(origin);
        holder.Destination.setText(destination);
        // The start date is always the origin exit time. The end date falls back to enddttimeadj
        // when there is no GPS exit time, including when exittimegps was null.
        if (exittimegps.equals("")) {
            holder.date_start.setText(originexitdt);
            holder.date_end.setText(closed);

        } else {
            holder.date_start.setText(originexitdt);
            holder.date_end.setText(exittimegps);
        }
        // completed equal to 0 shows ic_truckbook; any other value shows ic_truckbook2.
        if (data.completed == 0) {
            holder.truckImg.setImageResource(R.drawable.ic_truckbook);
        } else {
            holder.truckImg.setImageResource(R.drawable.ic_truckbook2);
        }
    }

    @Override
    public int getItemCount() {
        return tripAnalysises.size();
    }

    public class TripAnalysisHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView status, consinee, vehicleName, Origin, Destination, date_start, date_end, invoice_date, qty, vehicleStatus;
        TextView onward_distance;
        ImageView truckImg;

        public TripAnalysisHolder(@NonNull View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.status);
            consinee = itemView.findViewById(R.id.consinee);
            vehicleName = itemView.findViewById(R.id.vehicleName);
            Origin = itemView.findViewById(R.id.Origin);
            Destination = itemView.findViewById(R.id.Destination);
            truckImg = itemView.findViewById(R.id.truckImg);
            date_start = itemView.findViewById(R.id.date_start);
            date_end = itemView.findViewById(R.id.date_end);
            invoice_date = itemView.findViewById(R.id.invoice_date);
            qty = itemView.findViewById(R.id.qty);
            vehicleStatus = itemView.findViewById(R.id.vehicleStatus);
            onward_distance=itemView.findViewById(R.id.onwarddistance);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The item and the position both come from getAdapterPosition, the holder's current
            // place in the adapter's data, and the tapped view is passed along too.
            tripAnalysisCardInterface.callback(tripAnalysises.get(getAdapterPosition()), view, getAdapterPosition());
        }
    }


    /**
     * Callback for card taps. It receives the tapped trip, the card view and its adapter position.
     */
    public interface TripAnalysisCardInterface {
        public void callback(TripAnalysis data, View view, int position);
    }
}
