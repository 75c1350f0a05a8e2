/*
 * Lists fuel prices per city in a dialog. Each row shows the city name, the petrol and diesel
 * price strings cut to at most five characters, and an arrow per fuel chosen by whether its price
 * string contains "-" or "+". Colours come from one of two palettes picked by the app's theme
 * value. The list and context come from the constructor; the context also resolves the arrow
 * drawables and the theme on every bind.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.FuelPriceModel;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;

import java.util.ArrayList;

public class FuelPriceDialogAdapter extends RecyclerView.Adapter<FuelPriceDialogAdapter.MyViewHolder> {
    private ArrayList<FuelPriceModel> fuelPriceModelArrayList;
    private Context context;

    public FuelPriceDialogAdapter(ArrayList<FuelPriceModel> fuelPriceModelArrayList, Context context) {
        this.context = context;
        this.fuelPriceModelArrayList = fuelPriceModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuel_prices_city, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.city_name.setText(fuelPriceModelArrayList.get(position).getCity_name());
        // Shows only the first 5 characters, e.g. "101.23" shows as "101.2". Shorter strings are
        // shown whole.
        String petrolPrice = fuelPriceModelArrayList.get(position).getPetrol_prices();
        String dieselPrice = fuelPriceModelArrayList.get(position).getDiesel_prices();
        // Math.min keeps substring within bounds, so strings shorter than five characters are
        // shown whole.
        holder.petrol_price.setText(petrolPrice.substring(0, Math.min(5, petrolPrice.length())));
        holder.diesel_price.setText(dieselPrice.substring(0, Math.min(5, dieselPrice.length())));
        // The sign test runs on the full string, not the cut one, so a sign after the fifth
        // character still selects the arrow. "-" is checked first, so a string holding both signs
        // gets the green arrow. A string holding neither gets ic_dash_2.
        if (fuelPriceModelArrayList.get(position).getPetrol_prices().contains("-")) {
            holder.petrol_increase.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_green_dialog));
        } else if (fuelPriceModelArrayList.get(position).getPetrol_prices().contains("+")) {
            holder.petrol_increase.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_red_dialog));
        } else {
            holder.petrol_increase.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dash_2));
        }
        if (fuelPriceModelArrayList.get(position).getDiesel_prices().contains("-")) {
            holder.diesel_increase.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_green_dialog));
        } else if (fuelPriceModelArrayList.get(position).getDiesel_prices().contains("+")) {
            holder.diesel_increase.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_red_dialog));
        } else {
            holder.diesel_increase.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dash_2));
        }

        // getThemenew is read again for the log. A value of 0 picks the first palette, and any
        // other value picks the second.
        if (GtropyLocationApplication.getThemenew(context) == 0) { //current dark theme
            LogUtils.debug("Fuel Price Dialog ", "Theme  : " + GtropyLocationApplication.getThemenew(context));

            //dialog background
            holder.fuel_price_card.setCardBackgroundColor(Color.parseColor("#1B1B22"));
            // Both branches colour the same eight views, so a recycled row never keeps the other
            // palette. city_name is not recoloured in either branch and keeps its layout colour.
            holder.linearLayout.setBackgroundColor(Color.parseColor("#1B1B22"));
            holder.petroltv.setTextColor(Color.parseColor("#898889"));
            holder.dieseltv.setTextColor(Color.parseColor("#898889"));
            holder.petrol_price.setTextColor(Color.parseColor("#FFFFFF"));
            holder.diesel_price.setTextColor(Color.parseColor("#FFFFFF"));
            holder.rupee_petrol.setTextColor(Color.parseColor("#FFFFFF"));
            holder.rupee_diesel.setTextColor(Color.parseColor("#FFFFFF"));
        } else { //current light theme

            LogUtils.debug("Fuel Price Dialog ", "Theme  : " + GtropyLocationApplication.getThemenew(context));
            //dialog background
            holder.fuel_price_card.setCardBackgroundColor(Color.parseColor("#F3F0F2"));
            holder.linearLayout.setBackgroundColor(Color.parseColor("#F3F0F2"));
            holder.petroltv.setTextColor(Color.parseColor("#1C3564"));
            holder.dieseltv.setTextColor(Color.parseColor("#1C3564"));
            holder.petrol_price.setTextColor(Color.parseColor("#217272"));
            holder.diesel_price.setTextColor(Color.parseColor("#217272"));
            holder.rupee_petrol.setTextColor(Color.parseColor("#1C3564"));
            holder.rupee_diesel.setTextColor(Color.parseColor("#1C3564"));
        }
    }

    @Override
    public int getItemCount() {
        return fuelPriceModelArrayList.size();
    }

    /**
     * Caches view lookups once per holder. The arrow fields are bound to the petrol_arrow and
     * diesel_arrow ids despite their field names.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView city_name,petroltv,dieseltv,rupee_diesel,rupee_petrol;
        private TextView petrol_price;
        private TextView diesel_price;
        private ImageView petrol_increase;
        private ImageView diesel_increase;
        private LinearLayout linearLayout;
        private androidx.cardview.widget.CardView fuel_price_card;
        public MyViewHolder(View v) {
            super(v);
            city_name = (TextView) v.findViewById(R.id.city_name);
            petrol_price = (TextView) v.findViewById(R.id.petrol_price);
            diesel_price = (TextView) v.findViewById(R.id.diesel_price);
            petrol_increase = (ImageView) v.findViewById(R.id.petrol_arrow);
            diesel_increase = (ImageView) v.findViewById(R.id.diesel_arrow);
            fuel_price_card = (CardView) v.findViewById(R.id.fuel_price_card);
            linearLayout = (LinearLayout) v.findViewById(R.id.linearlayout);
            petroltv = (TextView) v.findViewById(R.id.petroltv);
            dieseltv = (TextView) v.findViewById(R.id.dieseltv);
            rupee_petrol = (TextView)v.findViewById(R.id.rupee_petrol);
            rupee_diesel = (TextView)v.findViewById(R.id.rupee_diesel);
        }
    }
}
