/*
 * Lists per-vehicle kilometre totals in a RecyclerView, copying each KmsSummary's vehicle, today,
 * yesterday and month strings into the four TextViews of the row.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.Vo.KmsSummary;

import java.util.ArrayList;

public class KmsSummaryAdapter extends RecyclerView.Adapter<KmsSummaryAdapter.KmsSummaryViewHoldercard> {

    Context context;
    /**
     * Held by reference; the adapter reads it at bind time and for the item count.
     */
    ArrayList<KmsSummary> kmsSummaryList;

    public KmsSummaryAdapter(Context context, ArrayList<KmsSummary> kmsSummaryList) {
        this.context = context;
        this.kmsSummaryList = kmsSummaryList;
    }

    @NonNull
    @Override
    public KmsSummaryViewHoldercard onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kms_summary_list_item, parent, false);
        KmsSummaryViewHoldercard holder = new KmsSummaryViewHoldercard(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull KmsSummaryViewHoldercard holder, int position) {
        // All four text fields are set on each bind, so recycled rows carry nothing over from the
        // summary they showed before.
        KmsSummary kms = kmsSummaryList.get(position);
        holder.vehiclename.setText(kms.getVehicle());
        holder.today.setText(kms.getToday());
        holder.yesterday.setText(kms.getYesterday());
        holder.month.setText(kms.getMonth());
    }

    @Override
    public int getItemCount() {
        return kmsSummaryList.size();
    }


    /**
     * Looks up four text views and the ribin image by id; it declares onClick, but the constructor
     * registers no listener.
     */
    public class KmsSummaryViewHoldercard extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView vehiclename, today, yesterday, month;
        ImageView ribin;


        public KmsSummaryViewHoldercard(@NonNull View itemView) {
            super(itemView);
            vehiclename = itemView.findViewById(R.id.vehiclenamekms);
            today = itemView.findViewById(R.id.todaykms);
            yesterday = itemView.findViewById(R.id.yesterdaykms);
            month = itemView.findViewById(R.id.monthkms);
            ribin = itemView.findViewById(R.id.ribin);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
