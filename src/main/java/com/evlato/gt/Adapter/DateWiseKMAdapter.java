/*
 * Lists per-day kilometre totals for a date range, one SingleRowTable per day, each with a
 * formatted date, an odometer reading and a time window. The window depends on the row's place in
 * the list. The first and last days are bounded by the startime and endtime given to the
 * constructor, the days in between span the whole day, and a single-day range uses both bounds.
 * Rows whose reading is 0 swap the kilometre layout for a red marker. convertDateFormate turns
 * yyyy-MM-dd into a month name followed by the day.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.datewiseKM.SingleRowTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DateWiseKMAdapter extends
		RecyclerView.Adapter<DateWiseKMAdapter.KmsViewHolder> {

	public int tempposition = 0;
	Context context;
	List<SingleRowTable> list;
    private View view;
    public String startime;
    public String endtime;
    /**
     * Unboxed in onBindViewHolder, so it must be non-null.
     */
    public Boolean isSingleDay;


    public DateWiseKMAdapter(Context context, List<SingleRowTable> list, String startime, String endtime, Boolean isSingleDay) {

        this.context = context;
		this.list = list;
		this.startime=startime;
		this.endtime=endtime;
        this.isSingleDay = isSingleDay;
    }

    @Override
	public KmsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A theme value of 0 selects the dark row layout; any other value selects the light one.
        if (GtropyLocationApplication.getThemenew(context)==0)
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_datewise_km_dark, parent, false);
        else
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_datewish_km, parent, false);
		KmsViewHolder kilometer = new KmsViewHolder(view);
		return kilometer;
    }

    @Override
	public void onBindViewHolder(final KmsViewHolder holder, int position) {
        if (list != null) {

            // Visibility is reset first because rows are recycled. Without this, a holder last
            // used for a 0 km day would keep the kilometre layout hidden.
            holder.kmslayout.setVisibility(View.VISIBLE);
            holder.redkms.setVisibility(View.GONE);

            // If convertDateFormate throws an unchecked exception, the raw date string is shown
            // instead. A ParseException never reaches here, because convertDateFormate catches it
            // itself.
            try {
                holder.days.setText(convertDateFormate(list.get(position).getDate()));
            } catch (Exception e) {
                holder.days.setText(list.get(position).getDate());
                e.printStackTrace();
            }

			holder.kilometer.setText((list.get(position).getOdoKM()) + " kms");

            // For a multi-day range, position 0 starts at startime and the last position ends at
            // endtime. With 3 rows that gives startime to 11:59 PM, then a full day, then 00:01 AM
            // to endtime. A one-row list takes the first branch.
            if (!isSingleDay) {
                if (position == 0) {
                    holder.hourtime.setText(startime + " - " + "11:59 PM");
                } else if (position == list.size() - 1) {
                    holder.hourtime.setText("00:01 AM" + " - " + endtime);
                } else {
                    holder.hourtime.setText("00:01 AM" + " - " + "11:59 PM");
                }
            } else {
                holder.hourtime.setText(startime + " - " + endtime);
            }
            // A 0 km day hides the kilometre layout, shows the red marker and tints the circle
            // km_red. The date is formatted again inside this guarded block.
            if (list.get(position).getOdoKM() == 0) {
                try {
                    holder.days.setText(convertDateFormate(list.get(position).getDate()));
                    holder.kmslayout.setVisibility(View.GONE);
                    holder.redkms.setVisibility(View.VISIBLE);
                    holder.circleImg.setColorFilter(context.getResources().getColor(R.color.km_red));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(context, "List is empty", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Returns true at the first row whose date contains trim as a substring, and false if none
     * does or the list is empty.
     */
    public boolean comparedatescheck(String trim, List<SingleRowTable> datess) {
        for (int i = 0; i < datess.size(); i++) {
            if (datess.get(i).getDate().contains(trim)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses and formats with the default locale, so the month name follows the device language.
     * On a ParseException it logs the error and returns null.
     */
    private String convertDateFormate(String date) {
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat spf1 = new SimpleDateFormat("MMMM dd");
        Date newDate = null;
        String updatedDate = null;
        try {
            newDate = spf.parse(date);
            updatedDate = spf1.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return updatedDate;
    }

    @Override
	public int getItemCount() {
		return list.size();
	}

	public class KmsViewHolder extends RecyclerView.ViewHolder {
		private TextView kilometer;
		private TextView days;

		private View redkms;
        private LinearLayout kmslayout;
        private ImageView circleImg;
        private TextView hourtime;

        public KmsViewHolder(View itemView) {
			super(itemView);
            days = (TextView) itemView.findViewById(R.id.daysofmonth);

			kilometer = (TextView) itemView.findViewById(R.id.kilometer);
			redkms = itemView.findViewById(R.id.redkms);
            kmslayout = (LinearLayout) itemView.findViewById(R.id.kmslayout);
            circleImg = (ImageView) itemView.findViewById(R.id.circleimg);
            hourtime = (TextView) itemView.findViewById(R.id.hour_time);

        }
	}
}
