/*
 * Draws per-vehicle kilometre bars in a RecyclerView. The yesterday and today bars are scaled
 * against the month total into a height of 130, and the month bar is drawn at full height unless
 * that total is zero. Each bind parses the KmsSummary strings, sets bar heights through the views'
 * layout params and requests layout; any exception zeroes all three bars. Row taps go to the
 * holder, which looks up the tapped summary.
 */
package com.evlato.gt.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.CustomObserver.VehicleCardInterface;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.KmsSummary;
import com.evlato.gt.Vo.SpotlightSequence;

import java.util.ArrayList;

public class KmsGraphAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;
    VehicleCardInterface mVehicleCardInterface;
    SpotlightSequence sls;
    /**
     * The empty list set here is replaced by the constructor argument.
     */
    private ArrayList<KmsSummary> kmsList = new ArrayList<>();

    public KmsGraphAdapter(Activity context, ArrayList<KmsSummary> kmsList, VehicleCardInterface minterface) {
        this.context = context;
        this.kmsList = kmsList;
        mVehicleCardInterface = minterface;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kms_summary_graph_row, parent, false);
        return new KmsGraphViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final KmsGraphViewHolder kmsGraphViewHolder = (KmsGraphViewHolder) viewHolder;
        final KmsSummary kms = kmsList.get(position);


        int maxheight;
        // Non-numeric or null strings throw inside this block and are logged. The catch then
        // empties the bars and still sets the vehicle name.
        try {
            int currentheight_y, currentheight_m, currentheight_t;

            // The month total is the divisor, and 0 is raised to 1 so that the divisions below
            // cannot throw ArithmeticException.
            maxheight = Integer.parseInt(kms.getMonth());
            if (maxheight == 0)
                maxheight = 1;

            currentheight_y = Integer.parseInt(kms.getYesterday());
            ViewGroup.LayoutParams params_y = kmsGraphViewHolder.iv_y.getLayoutParams();
            // Integer arithmetic: with a month of 400 and yesterday 100, the height is 100*130/400
            // = 32 (32.5 truncated); a day value above the month total gives a bar taller than
            // 130.
            params_y.height = currentheight_y * 130 / maxheight;
            // Changing the params object alone does not start a new measure and layout pass, so
            // requestLayout is called after each height change.
            kmsGraphViewHolder.iv_y.requestLayout();


            currentheight_t = Integer.parseInt(kms.getToday());
            ViewGroup.LayoutParams params_t = kmsGraphViewHolder.iv_t.getLayoutParams();
            // Same scaling as yesterday: today 40 against a month of 400 gives 40*130/400 = 13.
            params_t.height = currentheight_t * 130 / maxheight;
            kmsGraphViewHolder.iv_t.requestLayout();

            // a month value of zero hides the month bar
            currentheight_m = 130;
            // The parsed month total is tested, so a total of exactly 1 still draws the bar.
            if (Integer.parseInt(kms.getMonth()) == 0)
                currentheight_m = 0;

            ViewGroup.LayoutParams params_m = kmsGraphViewHolder.iv_m.getLayoutParams();
            params_m.height = currentheight_m;
            kmsGraphViewHolder.iv_m.requestLayout();


            kmsGraphViewHolder.vehicle.setText(kms.getVehicle());
            LogUtils.debug(" yes " + (double) (currentheight_y * 130 / maxheight), "tod " + (double) (currentheight_t / maxheight) + " mon " + maxheight / maxheight);
        } catch (Exception e) {
            LogUtils.debug("Exception", e.getMessage());
            // Heights are zeroed explicitly because a recycled holder would otherwise keep the
            // bars of the row it showed last.
            kmsGraphViewHolder.iv_y.getLayoutParams().height = 0;
            kmsGraphViewHolder.iv_t.getLayoutParams().height = 0;
            kmsGraphViewHolder.iv_m.getLayoutParams().height = 0;
            kmsGraphViewHolder.iv_y.requestLayout();
            kmsGraphViewHolder.iv_t.requestLayout();
            kmsGraphViewHolder.iv_m.requestLayout();
            kmsGraphViewHolder.vehicle.setText(kms.getVehicle());
        }

    }


    @Override
    public int getItemCount() {
        return kmsList.size();
    }


    public class KmsGraphViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View vu;
        private LinearLayout container_yesterday, container_today, container_month;
        private ImageView iv_y, iv_t, iv_m;
        private TextView vehicle;

        public KmsGraphViewHolder(View itemView) {
            super(itemView);
            vu = itemView;
            container_yesterday = itemView.findViewById(R.id.container_yesterday);
            container_today = itemView.findViewById(R.id.container_today);
            container_month = itemView.findViewById(R.id.container_month);

            iv_y = itemView.findViewById(R.id.iv_y);
            iv_t = itemView.findViewById(R.id.iv_t);
            iv_m = itemView.findViewById(R.id.iv_m);
            vehicle = itemView.findViewById(R.id.vehicle);

            // The whole row is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            LogUtils.debug("click", "click");
            // getLayoutPosition gives the row's position in the latest layout, and that index is
            // used to read the summary from the list.
            final int position = getLayoutPosition();
            final KmsSummary kms = kmsList.get(position);


        }
    }
}
