/*
 * Lists vehicles for a map screen, each with a status circle and an add or selected toggle whose
 * state is stored on the VehicleInfoForMapView items themselves. The item layout and the
 * unselected icons follow the application theme value: 0 picks the dark set, and any other value
 * picks the light set. Tapping the add area flips the item's selected flag and counts the selected
 * items into the holder's count. It then rebinds that row and hands the position, the name and the
 * whole list to the subclass's onClickAddVehicle. filterList swaps the backing list wholesale.
 */
package com.evlato.gt.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.model.VehicleInfoForMapView;

import java.util.ArrayList;

public abstract class VehicleNameAndStatusAdapterforMapView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<VehicleInfoForMapView> vehiclelist;
    private Context context;

    /**
     * Receives the tapped row's adapter position, its name and the live list, whose selected flags
     * already include the tap.
     */
    public abstract void onClickAddVehicle(int id, String name, ArrayList<VehicleInfoForMapView> vehiclelist);


    public VehicleNameAndStatusAdapterforMapView(Context context, ArrayList<VehicleInfoForMapView> vehicleInfoList) {
        this.context = context;
        this.vehiclelist = vehicleInfoList;
    }

    /**
     * The list reference is replaced, so selection flags set after this call land on the new
     * list's objects; notifyDataSetChanged rebinds all rows.
     */
    public void filterList(ArrayList<VehicleInfoForMapView> filterdNames) {
        vehiclelist = filterdNames;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Theme 0 inflates the dark item layout; every other value inflates the light one.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_layout_map_vehicle, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_layout_map_vehicle_light, parent, false);

        }
        return new VehicleItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        VehicleItemViewHolder holder = (VehicleItemViewHolder) holder1;
        holder.vehicleName.setText(vehiclelist.get(position).getVehicleName());
        // Same status rule as the plain list: moving 1 is green before no-date is checked, moving
        // 0 with no-date 1 is red, and otherwise the circle is yellow.
        final String status;
        if (vehiclelist.get(position).getMoving() == 1) {
            status = "green";
        } else {
            if (vehiclelist.get(position).getNoDate() == 1) {
                status = "red";
            } else {
                status = "yellow";
            }
        }

        if (status.equalsIgnoreCase("red")) {
            holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_red));
        } else if (status.equalsIgnoreCase("green")) {
            holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_green));
        } else {
            holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_yellow));
        }

        // Selected rows show the selection icon on the sky background, and unselected rows get the
        // theme's add icon and background. Both branches set the drawables, so a recycled holder
        // always reflects its current item.
        if (vehiclelist.get(position).isSelected()) {
            holder.imgAdd.setImageDrawable(context.getResources().getDrawable(R.drawable.selection));
            holder.marker.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_right_innser_sky));
            // Padding is set again after setBackgroundDrawable, because setting a background can
            // replace the view's padding with the drawable's own.
            holder.marker.setPadding(10, 10, 10, 10);
        } else {

            if (GtropyLocationApplication.getThemenew(context) == 0) {
                holder.imgAdd.setImageDrawable(context.getResources().getDrawable(R.drawable.add));
                holder.marker.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_right_inner_black));
            } else {
                holder.imgAdd.setImageDrawable(context.getResources().getDrawable(R.drawable.add_light));
                holder.marker.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_right_inner_gray));
            }

            holder.marker.setPadding(10, 10, 10, 10);
        }

    }

    @Override
    public int getItemCount() {
        return vehiclelist.size();
    }


    public class VehicleItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView status;
        private ImageView imgAdd;
        private TextView vehicleName;
        private RelativeLayout addVehicle;
        private LinearLayout marker;
        /**
         * Holds the number of selected items counted during the latest tap on this holder.
         */
        private int count = 0;

        public VehicleItemViewHolder(View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.img_status);
            imgAdd = (ImageView) itemView.findViewById(R.id.img_add);
            vehicleName = (TextView) itemView.findViewById(R.id.tv_vehicle_number);
            addVehicle = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            marker = (LinearLayout) itemView.findViewById(R.id.marker);
            marker.setPadding(10, 10, 10, 10);
            addVehicle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When deselecting, the flag is cleared before counting, so count covers only
                    // the items still selected. When selecting, count is taken before the flag is
                    // set and excludes the new item; for example, with three already selected,
                    // selecting a fourth leaves count at 3.
                    if (vehiclelist.get(getAdapterPosition()).isSelected()) {
                        vehiclelist.get(getAdapterPosition()).setSelected(false);
                        count = 0;
                        for (VehicleInfoForMapView vehicleInfoForMapView : vehiclelist) {
                            if (vehicleInfoForMapView.isSelected()) {
                                count++;
                            }
                        }
                    } else {
                        count = 0;
                        for (VehicleInfoForMapView vehicleInfoForMapView : vehiclelist) {
                            if (vehicleInfoForMapView.isSelected()) {
                                count++;
                            }
                        }
                        vehiclelist.get(getAdapterPosition()).setSelected(true);
                    }

                    // Rebinds only this row so its icon and background match the new flag before
                    // the subclass is told.
                    notifyItemChanged(getAdapterPosition());

                    onClickAddVehicle(getAdapterPosition(), vehiclelist.get(getAdapterPosition()).getVehicleName(), vehiclelist);
                }
            });


        }
    }


    /**
     * Builds a 750 by 750 pixel dialog with no title and a transparent window background, and
     * picks its layout from the same theme value as the rows.
     */
    private void showVehicleDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(750, 750);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (GtropyLocationApplication.getThemenew(context) == 0)
            dialog.setContentView(R.layout.alert_dialog_dark_map_view);
        else
            dialog.setContentView(R.layout.alert_layout_light);

        TextView ok = (TextView) dialog.findViewById(R.id.ok);



        TextView txt = (TextView) dialog.findViewById(R.id.txt);
        Spannable word = new SpannableString("Only Seven Vehicles Could be\n selected at a time");

        // Colors characters 5 through 18 of the message (the end index 19 is exclusive) with the
        // card sky color, which covers "Seven Vehicles".
        word.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.card_sky_color)), 5, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(word);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK text only closes the dialog.
                dialog.dismiss();

            }
        });


        dialog.show();

    }

}
