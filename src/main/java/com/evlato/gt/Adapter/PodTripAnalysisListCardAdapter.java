/*
 * Shows trip analysis records as cards and lets a search string narrow them by vehicle name. The
 * adapter keeps the caller's full list as the filter source and a separate displayed list; each
 * filter pass builds a new list from the full one and swaps it in. Binding turns raw timestamps
 * into display dates, falling back to the raw text when they don't parse. It then chooses
 * start/end or start/ETOA wording depending on whether an exit time exists. Taps go to the
 * caller's callback with the record from the displayed list.
 */
package com.evlato.gt.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.Vo.TripAnalysis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PodTripAnalysisListCardAdapter extends RecyclerView.Adapter<PodTripAnalysisListCardAdapter.TripAnalysisHolder> implements Filterable {

    /**
     * Filtering always reads tripAnalysesFull, not the displayed list, so widening a search after
     * narrowing it brings rows back.
     */
    private Filter TripAnalysisFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<TripAnalysis> filteredList = new ArrayList<>();
            FilterResults results = new FilterResults();
            // A null or empty constraint restores every record. Otherwise a record is kept when
            // its lowercased vehicle name contains the trimmed, lowercased constraint, so "ab 12"
            // matches "KA AB 1234". Records with no vehicle name are dropped.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(tripAnalysesFull);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (TripAnalysis item : tripAnalysesFull) {
                    if (item.vehicle_name != null && item.vehicle_name.toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing empties only the list shown before; each filter pass builds its own new
            // list, so tripAnalysesFull is never emptied here.
            tripAnalysises.clear();
            tripAnalysises.removeAll(tripAnalysises);
            tripAnalysises = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    };
    /**
     * Rows currently displayed. They start as a copy of the constructor list and are replaced by
     * each filter result.
     */
    ArrayList<TripAnalysis> tripAnalysises = new ArrayList<>();
    Activity context;
    TripAnalysisCardInterface tripAnalysisCardInterface;
    /**
     * The caller's list itself, used as the source for every filter pass.
     */
    ArrayList<TripAnalysis> tripAnalysesFull;

    public PodTripAnalysisListCardAdapter(Activity context, ArrayList<TripAnalysis> tripAnalysises, TripAnalysisCardInterface tripAnalysisCardInterface) {
        this.context = context;
        this.tripAnalysises.clear();
        this.tripAnalysises.addAll(tripAnalysises);

        this.tripAnalysisCardInterface = tripAnalysisCardInterface;
        tripAnalysesFull = tripAnalysises;

    }


    @NonNull
    @Override
    public TripAnalysisHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_trip_analysis_row, parent, false);
        return new TripAnalysisHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TripAnalysisHolder holder, final int position) {
        TripAnalysis tripAnalysis = tripAnalysises.get(position);

        // Null text fields become empty strings, so the labels and the checks below never see
        // null.
        String dest_status = tripAnalysis.dest_status == null ? "" : tripAnalysis.dest_status;
        String vehicle_name = tripAnalysis.vehicle_name == null ? "" : tripAnalysis.vehicle_name;
        String consignor = tripAnalysis.consignor == null ? "" : tripAnalysis.consignor;
        String invoice = tripAnalysis.invoice == null ? "" : tripAnalysis.invoice;
        String origin = tripAnalysis.origin == null ? "" : tripAnalysis.origin;
        String destination = tripAnalysis.destination == null ? "" : tripAnalysis.destination;

        String originexitdt = "", exittimegps = "", invoicedate = "", etoadate;


        // Incoming timestamps must carry milliseconds in this pattern. The other two patterns are
        // output forms: two-digit-year date with 12-hour time and an AM/PM marker, and day with
        // short month name.
        SimpleDateFormat fromformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat toformat = new SimpleDateFormat("dd-MM-yy hh:mm aa");
        SimpleDateFormat toformatBooking = new SimpleDateFormat("dd MMM yy");


        // Any parse failure, including on an empty string, leaves the raw value (or "") in place
        // instead of a formatted date.
        try {
            originexitdt = tripAnalysis.originexitdt == null ? "" : tripAnalysis.originexitdt;
            originexitdt = toformat.format(fromformat.parse(originexitdt));
        } catch (Exception e) {
            originexitdt = tripAnalysis.originexitdt == null ? "" : tripAnalysis.originexitdt;
        }


        // When the exit time parses, the status label is replaced by the exit date in day, short
        // month, two-digit year form; otherwise the record's own status text stays.
        try {
            exittimegps = tripAnalysis.exittimegps == null ? "" : tripAnalysis.exittimegps;
            Date date = fromformat.parse(exittimegps);
            // once the exit time is known, the status shows the exit date
            dest_status = toformatBooking.format(fromformat.parse(exittimegps));
            exittimegps = toformat.format(date);
        } catch (Exception e) {
            exittimegps = tripAnalysis.exittimegps == null ? "" : tripAnalysis.exittimegps;
        }


        try {
            invoicedate = tripAnalysis.invoicedate == null ? "" : tripAnalysis.invoicedate;
            invoicedate = toformat.format(fromformat.parse(invoicedate));
        } catch (Exception e) {
            invoicedate = tripAnalysis.invoicedate == null ? "" : tripAnalysis.invoicedate;
        }


        try {
            String km_traveled =  tripAnalysis.running_kms == 0 ? "0" : tripAnalysis.running_kms+"";
            holder.text.setText("Invoice Date  :  " + invoicedate + " Km Traveled : "+km_traveled);

        } catch (Exception e) {
            holder.text.setText("Invoice Date  :  " + invoicedate + "  Qty : " + tripAnalysis.quantity);

        }

        holder.text.setText("Invoice Date  :  " + invoicedate + "  Qty : " + tripAnalysis.quantity);
        holder.status.setText(dest_status);
        holder.vehicleName.setText(vehicle_name);
        holder.consinee.setText("[ " + invoice + " ]");
        holder.Origin.setText(origin);
        holder.Destination.setText(destination);

        // The exit time is empty only when the field was null or empty. A non-empty but
        // unparseable value still takes the End branch, showing its raw text.
        if (exittimegps.equals("")) {

            // The expected arrival comes from enddttimeadj, formatted when it parses and raw
            // otherwise.
            try {
                String enddttimeadj = tripAnalysis.enddttimeadj == null ? "" : tripAnalysis.enddttimeadj;
                etoadate = toformat.format(fromformat.parse(enddttimeadj));
            } catch (Exception e) {
                String enddttimeadj = tripAnalysis.enddttimeadj == null ? "" : tripAnalysis.enddttimeadj;
                etoadate = enddttimeadj;
            }

            // Without a start time the date line is cleared rather than showing an ETOA on its
            // own.
            if(!originexitdt.equalsIgnoreCase("")){
                holder.date_start_end.setText("Start: " + originexitdt + " ->  Etoa: " + etoadate);
            }
            else {
                holder.date_start_end.setText("");
            }

        } else {
            holder.date_start_end.setText("Start: " + originexitdt + " ->  End: " + exittimegps);
        }

        // A completed value of 0 shows the first truck icon and colours the marker and status
        // green; any other value uses the second icon and blue.
        if (tripAnalysis.completed == 0) {
            holder.imageviewmarker.setBackgroundColor(Color.parseColor("#27ae60"));
            holder.status.setTextColor(Color.parseColor("#27ae60"));
            holder.truckImg.setImageResource(R.drawable.ic_truckbook);
        } else {
            holder.truckImg.setImageResource(R.drawable.ic_truckbook2);
            holder.imageviewmarker.setBackgroundColor(Color.parseColor("#2980b9"));
            holder.status.setTextColor(Color.parseColor("#2980b9"));
        }
    }

    @Override
    public int getItemCount() {
        return tripAnalysises.size();
    }

    @Override
    public Filter getFilter() {
        return TripAnalysisFilter;
    }

    /**
     * Implemented by the host screen to react to card taps; it receives the record, the tapped
     * view and the adapter position.
     */
    public interface TripAnalysisCardInterface {
        void callback(TripAnalysis tripAnalysis, View view, int position);

    }

    public class TripAnalysisHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView text, status, consinee, vehicleName, Origin, Destination, date_start_end, vehicleStatus;
        CardView card;
        RelativeLayout imageviewmarker;
        ImageView truckImg;

        public TripAnalysisHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            status = itemView.findViewById(R.id.status);
            consinee = itemView.findViewById(R.id.consinee);
            imageviewmarker = itemView.findViewById(R.id.imageviewmarker);
            vehicleName = itemView.findViewById(R.id.vehicleName);
            Origin = itemView.findViewById(R.id.Origin);
            Destination = itemView.findViewById(R.id.Destination);
            date_start_end = itemView.findViewById(R.id.date_start_end);
            truckImg = itemView.findViewById(R.id.truckImg);
            vehicleStatus = itemView.findViewById(R.id.vehicleStatus);

            card = itemView.findViewById(R.id.card);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder has no bound row, for example while a data change is
            // being laid out, and such taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The position indexes the displayed, possibly filtered list, so the callback gets the
            // tapped record, not the one at that index of the full list.
            tripAnalysisCardInterface.callback(tripAnalysises.get(position), view, position);
        }
    }
}
