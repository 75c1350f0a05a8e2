/*
 * Lists odometer readings, each row showing the stored kms value divided by 1000 and rounded, plus
 * the reading's day as "dd MMM". Rows are bound straight from the caller's list, which sets their
 * count and order. The row layout follows the theme setting. Rows 0 and 1 hide their ll_odo block,
 * and the last row hides its connector line.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.OdoReadingsModel;
import com.evlato.gt.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OdoKmsAdapter extends RecyclerView.Adapter<OdoKmsAdapter.MyHolder>{

    private Context context;
    private List<OdoReadingsModel> odoReadings;

    public OdoKmsAdapter(Context context, List<OdoReadingsModel> odoReadings) {
        this.context = context;
        this.odoReadings = odoReadings;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (GtropyLocationApplication.getThemenew(context)==0)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.odo_total_kms_layout, parent, false);
        }
        else
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.odo_total_kms_layout_light, parent, false);

        }

        return new MyHolder(view);    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        // INVISIBLE keeps the hidden block's space in the layout. Every branch sets visibility
        // explicitly because holders are recycled.
        if(position==0){
            holder.ll_odo.setVisibility(View.INVISIBLE);
        }else if(position==1){
            holder.ll_odo.setVisibility(View.INVISIBLE);
        }else{
            holder.ll_odo.setVisibility(View.VISIBLE);
        }

        DecimalFormat df=new DecimalFormat("00");
        df.setRoundingMode(RoundingMode.HALF_UP);

        // kms is parsed as a number, divided by 1000, rounded half up by the "00" pattern and
        // parsed back to an int. For example, "12500" gives 12.5, then "13", shown as 13; "400"
        // gives "00", shown as 0.
        holder.kms.setText(String.valueOf(Integer.parseInt(df.format(Double.parseDouble(odoReadings.get(position).getKms())/1000))));

        // Dates are stored as month, day and four-digit year with no separators. A string that
        // fails to parse only prints a stack trace, so the date text and line visibility stay as
        // the recycled row last had them.
        SimpleDateFormat inputFormat = new SimpleDateFormat("MMddyyyy");
        try {
            Date date = inputFormat.parse(odoReadings.get(position).getDate());
            String day = (String) DateFormat.format("dd", date);
            String monthString  = (String) DateFormat.format("MMM",  date);
            String year        = (String) DateFormat.format("yyyy", date);

            holder.date.setText(day+" "+monthString);

            //Hide the line for the last item
            if(position == odoReadings.size()-1) holder.line.setVisibility(View.GONE);
            else holder.line.setVisibility(View.VISIBLE);

        } catch (ParseException e) {
            e.printStackTrace();
        }




    }

    @Override
    public int getItemCount() {
        return odoReadings.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView date,kms;
        LinearLayout ll_odo;
        ImageView line;
        public MyHolder(View itemView) {
            super(itemView);

            ll_odo=(LinearLayout) itemView.findViewById(R.id.ll_odo);
            date=(TextView) itemView.findViewById(R.id.odo_date);
            kms=(TextView) itemView.findViewById(R.id.odo_kms);
            line=(ImageView) itemView.findViewById(R.id.line);

        }
    }
}
