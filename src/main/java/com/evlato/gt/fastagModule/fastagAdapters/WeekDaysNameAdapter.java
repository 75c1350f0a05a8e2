/*
 * Fills the weekday header row of a seven-column grid. When the given week list has seven or more
 * entries, it shows the weekday names of the first seven of them; otherwise it shows every string
 * in listofDays. getItemCount and onBindViewHolder test the same size, so the count follows the
 * same source the cells read from.
 */
package com.evlato.gt.fastagModule.fastagAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.fastagModule.fastagModelClasses.WeekCalenderModel;

import java.util.ArrayList;

public class WeekDaysNameAdapter extends RecyclerView.Adapter<WeekDaysNameAdapter.ViewHolder> {
    public Context context;
    public ArrayList<WeekCalenderModel> weekList;
    public static int pos;
    public String[] weekDaysName;
    public ArrayList<String> listofDays;

    public WeekDaysNameAdapter(Context context, ArrayList<WeekCalenderModel> weekList, String[] weekNameThreeDigi,ArrayList<String> listofDays) {
        this.context = context;
        this.weekList = weekList;
        this.weekDaysName = weekNameThreeDigi;
        this.listofDays = listofDays;
    }

    @Override
    public WeekDaysNameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Both theme branches inflate week_days, so the header looks the same in either theme.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_days, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_days, parent, false);
        }

        return new ViewHolder(view);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView weekDaysName;

        public ViewHolder(View itemView) {
            super(itemView);
            weekDaysName = itemView.findViewById(R.id.week_name);

        }
    }

    @Override
    public void onBindViewHolder(WeekDaysNameAdapter.ViewHolder holder, int position) {
        // With a week list of 10 entries this gives 7 cells from entries 0 to 6; with 3 entries
        // and a listofDays of 5 strings it gives 5 cells from listofDays.
        if(weekList.size() >= 7){
            holder.weekDaysName .setText(weekList.get(position).getWeekname());
        }else{
            holder.weekDaysName .setText(listofDays.get(position));

        }


    }

    @Override
    public int getItemCount() {
        if (weekList.size() >= 7) {
            return 7;
        } else {
            return listofDays.size();
        }
    }
}
