/*
 * Shows a list of vehicles in a RecyclerView, one row per VehicleListModel, with a 1-based serial
 * number, a coloured status icon, a rounded distance and a Select/Remove button. The theme value
 * from getThemenew decides both which row layout is inflated and, for unselected rows, which
 * button colours are used; 0 means the dark variant. The adapter reads vehicleList on every bind
 * and count, so the list it holds is the one shown. A click on a row's button is reported to the
 * OnItemClickListener as a position, and the listener decides what selecting or removing means.
 */
package com.evlato.gt.VehicleAllocation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.PrimaryModel.VehicleListModel;
import com.evlato.gt.R;

import java.util.List;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.VehicleHolder> {
  public Context context;
  private OnItemClickListener mListener;
  public List<VehicleListModel> vehicleList;

  public VehicleAdapter(Context context, List<VehicleListModel> vehicleList, OnItemClickListener listener) {
    this.context = context;
    this.vehicleList = vehicleList;
    this.mListener = listener;
  }

  @NonNull
  @Override
  public VehicleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Theme value 0 inflates the dark row layout, and any other value inflates the light one.
    View view = GtropyLocationApplication.getThemenew(context) == 0 ?
            LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_item_dark, parent, false)
            :
            LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_item_light, parent, false);
    return new VehicleHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull VehicleHolder holder, int position) {
    VehicleListModel product = vehicleList.get(position);
    try {
      // Serial numbers start at 1, so position 0 shows "1".
      holder.tv_srNo.setText(String.valueOf(position + 1));
    } catch (Exception e) {
      holder.tv_srNo.setText("");
    }

    holder.vehicle_num.setText(product.getVehicle());
    // Moving takes precedence. A row with moving 1 is green even if noDate is also 1, noDate 1
    // alone is red, and any other combination is dark grey.
    if (product.getMoving() == 1) {
      holder.status.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
    } else if (product.getNoDate() == 1) {
      holder.status.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red)));
    } else {
      holder.status.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.color_darkgrey)));
    }

    // Distance is rounded to a whole number with Math.round, and the singular "Km" is used only
    // when the rounded value is 1. For example, 1.4 shows "Dist. 1 Km", 1.6 shows "Dist. 2 Kms"
    // and 0.4 shows "Dist. 0 Kms".
    if (Math.round(product.getDistance()) == 1) {
      holder.distance.setText("Dist. " + Math.round(product.getDistance()) + " Km");
    } else {
      holder.distance.setText("Dist. " + Math.round(product.getDistance()) + " Kms");
    }


    // Both branches set the text, the text colour and the background tint. A recycled holder
    // therefore never keeps the button look of the row it showed before.
    if (product.isSelected()) {
      holder.button_txt.setText("Remove");
      holder.button_txt.setTextColor(context.getResources().getColor(R.color.white));
      holder.button.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.orange_dark_theme)));
    } else {
      holder.button_txt.setText("Select");
      if (GtropyLocationApplication.getThemenew(context) == 0) {
        holder.button_txt.setTextColor(context.getResources().getColor(R.color.white));
        holder.button.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.btn_bg_dark)));
      } else {
        holder.button_txt.setTextColor(context.getResources().getColor(R.color.text_light_theme_gray));
        holder.button.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.card_background_light)));
      }
    }


    holder.button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the position this row was bound with to the listener, which owns what the click
        // does.
        mListener.onAdapterItemClick(position);
      }
    });

  }

  @Override
  public int getItemCount() {
    return vehicleList.size();
  }

  /**
   * Holds one row's views, looked up once per inflated view so that each bind does not repeat
   * findViewById.
   */
  public class VehicleHolder extends RecyclerView.ViewHolder {
    public TextView vehicle_num, button_txt, tv_srNo;
    ImageView status;
    CardView button;
    public TextView distance;

    public VehicleHolder(@NonNull View itemView) {
      super(itemView);
      vehicle_num = itemView.findViewById(R.id.vehicle_num);
      tv_srNo = itemView.findViewById(R.id.tv_srNo);
      button = itemView.findViewById(R.id.button);
      button_txt = itemView.findViewById(R.id.button_txt);
      status = itemView.findViewById(R.id.status);
      distance = itemView.findViewById(R.id.distance);
    }
  }
}
