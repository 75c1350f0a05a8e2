/*
 * Binds a list of ForecastModel entries to RecyclerView rows, with one row per entry, each
 * inflated from view_weather_forecast. The view holder looks up the four row views once.
 * onBindViewHolder then fills in the day, the date, the temperature range and a weather icon
 * picked by keywords in the entry's main condition. The adapter keeps the caller's list itself
 * rather than a copy, so later changes to that list show only after the adapter is notified.
 */
package com.evlato.gt.weatherForecast.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.weatherForecast.ForecastModel;

import java.util.List;

public class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.MyViewHolder> {

    private final List<ForecastModel> alluserlist;
    Context context;

    public ForecastAdapter(Context context, List<ForecastModel> alluserlist) {
        this.alluserlist = alluserlist;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row's layout parameters from XML apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_weather_forecast, parent, false);
        return new ForecastAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1, so the lookup stays inside
        // the list.
        ForecastModel alluserString = alluserlist.get(position);


        // An empty date clears both labels, so a recycled row does not keep the text from its previous
        // bind. The day label takes the first three characters, so any non-empty date must be at
        // least that long.
        if (alluserString.getDateForecast().length() > 0) {
            holder.tvDay.setText(alluserString.getDateForecast().substring(0, 3));
            holder.tvDate.setText(alluserString.getDateForecast());
        } else {
            holder.tvDay.setText("");
            holder.tvDate.setText("");
        }

        // intValue drops the fraction, so a minimum of 18.6 and a maximum of 31.2 show as "18℃ -
        // 31℃".
        holder.temRange.setText(alluserString.getMinTemp().intValue() + "℃" + " - " + alluserString.getMaxTemp().intValue() + "℃");

        // Matching is case-insensitive and the first matching branch wins, so "thunderstorm with
        // rain" gets the rain icon. When no keyword matches, the background is cleared.
        if (alluserString.getMain().toLowerCase().contains("rain") || alluserString.getMain().toLowerCase().contains("drizzle")) {
            holder.ivWeater.setBackgroundResource(R.drawable.icon_heavy_rain);
        } else if (alluserString.getMain().toLowerCase().contains("clouds")) {
            holder.ivWeater.setBackgroundResource(R.drawable.icon_cloudy);
        } else if (alluserString.getMain().toLowerCase().contains("snow")) {
            holder.ivWeater.setBackgroundResource(R.drawable.icon_snow);
        } else if (alluserString.getMain().toLowerCase().contains("sun") || alluserString.getMain().toLowerCase().contains("clear")) {
            holder.ivWeater.setBackgroundResource(R.drawable.icon_sunny);
        } else if (alluserString.getMain().toLowerCase().contains("storm") || alluserString.getMain().toLowerCase().contains("thunderstorm")) {
            holder.ivWeater.setBackgroundResource(R.drawable.icon_thunder_storm);
        } else if (alluserString.getMain().toLowerCase().contains("group") || alluserString.getMain().toLowerCase().contains("mist")) {
            holder.ivWeater.setBackgroundResource(R.drawable.icon_group);
        } else {
            // Clearing the background here also stops a recycled row from keeping the icon from
            // its last bind.
            holder.ivWeater.setBackgroundResource(0);
        }

    }


    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return alluserlist.size();
    }


    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDay, tvDate, temRange;
        ImageView ivWeater;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tvDay);
            tvDate = itemView.findViewById(R.id.tvDate);
            ivWeater = itemView.findViewById(R.id.ivWeater);
            temRange = itemView.findViewById(R.id.temRange);
        }
    }
}
