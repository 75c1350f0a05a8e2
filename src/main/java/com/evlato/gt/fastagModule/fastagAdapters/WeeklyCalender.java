/*
 * Shows one card per WeekCalenderModel entry, with its day and value, in a theme-dependent layout.
 * When the adapter's month is the current calendar month, it hides cards for days after today.
 * Tapping a card opens ExpensiveTollMapView for that day. The constructor records today's day and
 * month once, and every bind compares against that snapshot. So an adapter kept alive past
 * midnight keeps using the day it was built on.
 */
package com.evlato.gt.fastagModule.fastagAdapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.ExpensiveTollMap.ExpensiveTollMapView;
import com.evlato.gt.R;
import com.evlato.gt.fastagModule.fastagModelClasses.WeekCalenderModel;

import java.util.ArrayList;
import java.util.Calendar;

public class WeeklyCalender extends RecyclerView.Adapter<WeeklyCalender.ViewHolder> {
    public Context context;
    public ArrayList<WeekCalenderModel> weekList;
    public String selectedMonthYear;
    public int monthInteger;
    public String vehicleName;
    public int current_month;
    public int current_day;

    /**
     * The caller supplies monthInteger as a 1-12 month number, and selectedMonthYear is passed
     * through unchanged as the suffix of the date sent on a tap.
     */
    public WeeklyCalender(Context context,ArrayList<WeekCalenderModel> weekList,int monthInteger, String vehicleName,String selectedMonthYear) {
        this.context = context;
        this.weekList = weekList;
        this.monthInteger = monthInteger;
        this.vehicleName = vehicleName;
        this.selectedMonthYear = selectedMonthYear;
        current_day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so the +1 puts it on the same 1-12 scale as monthInteger;
        // for example, April is 3 + 1 = 4.
        current_month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // A theme value of 0 selects the dark layout; any other value falls back to the light one.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.weekly_calender_dark, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.weekly_calender, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WeekCalenderModel weekCalenderModel = weekList.get(position);
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            holder.items.setBackgroundResource(R.drawable.bg_blue_with_border_dark_theme);
        } else {
            holder.items.setBackgroundResource(R.drawable.bg_blue_with_border);
        }
        // Only the month number is compared, not the year. For example, if today is the 15th of
        // month 4 and monthInteger is 4, day "16" is hidden and "15" is shown; with monthInteger
        // 3, every day is shown. getDay() must parse as an int or this throws. The else branch is
        // needed because recycled holders may still be GONE from an earlier bind.
        if ((current_month == monthInteger) && (Integer.parseInt(weekCalenderModel.getDay()) > current_day)) {
            holder.items.setVisibility(View.GONE);
        } else {
            holder.items.setVisibility(View.VISIBLE);
        }
        holder.day.setText(weekCalenderModel.getDay());
        holder.value.setText(weekCalenderModel.getValue());
        holder.items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("SelectedDate",weekCalenderModel.getDay()+"-"+selectedMonthYear);
                Intent intent = new Intent(context, ExpensiveTollMapView.class);
                intent.putExtra("vehicle_name",vehicleName);
                // The day string is joined with a hyphen in front of selectedMonthYear; for
                // example, day "5" with "4-" plus the year gives "5-4-" plus the year.
                intent.putExtra("selected_date",weekCalenderModel.getDay()+"-"+selectedMonthYear);
                intent.putExtra("isVehicleWise",2);
                // Without FLAG_ACTIVITY_NEW_TASK, startActivity fails when the context passed in
                // is not an Activity, such as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return weekList.size();
    }

    /**
     * Caches the card and its two text views once per inflated row, so binds avoid repeated
     * findViewById lookups; the value text view uses the id R.id.values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView items;
        TextView day;
        TextView value;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            items = itemView.findViewById(R.id.items);
            day = itemView.findViewById(R.id.day);
            value = itemView.findViewById(R.id.values);
        }
    }

}
