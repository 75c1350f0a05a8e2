/*
 * Shows a RecyclerView list of vehicles, one row per VehicleInfo, with its name and a truck icon
 * whose color comes from the moving and noDate flags. Subclasses must supply onClickVehicle, which
 * a row click calls with that row's position and vehicle name. filterList swaps the backing list
 * and redraws all rows, so positions index the list currently held. The row layout and colors
 * depend on GtropyLocationApplication.getThemenew.
 */
package com.evlato.gt.fuelCalculator

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.evlato.gt.Common.GtropyLocationApplication
import com.evlato.gt.R
import com.evlato.gt.Vo.VehicleInfo

abstract class VehicleNameAdpt(
    val context: Context,
    datasourc: ArrayList<VehicleInfo>
) : RecyclerView.Adapter<VehicleNameAdpt.ViewHolder>() {
    var datasourc: ArrayList<VehicleInfo> = datasourc

    /**
     * The given list is stored as the same reference, not a copy, so later changes to it appear
     * after the next refresh.
     */
    fun filterList(filterdNames: ArrayList<VehicleInfo>) {
        this.datasourc = filterdNames
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.vehicle_name_odo)
        val cardview: LinearLayout = view.findViewById(R.id.vehicle_name_layout)
        val status: ImageView = view.findViewById(R.id.status_dropdown)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // A theme value of 0 inflates the dark row layout, and any other value inflates the
        // standard one.
        val view: View =
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                LayoutInflater.from(parent.context).inflate(R.layout.vehicle_name_row_dark, parent, false)
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.vehicle_name_row, parent, false)
            }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataModel = datasourc[position]
        holder.label.setText(dataModel.vehicleName)
        // For a non-zero theme, code sets the background and label color on top of the standard
        // layout.
        if (GtropyLocationApplication.getThemenew(context) != 0) {
            holder.cardview.setBackgroundColor(Color.WHITE)
            holder.label.setTextColor(Color.parseColor("#59b2bf"))
        }

        // moving == 1 is checked first, so a vehicle with both flags set shows green; with neither
        // flag set it shows yellow.
        val status: String =
            if (dataModel.moving == 1) {
                "green"
            } else if (dataModel.noDate == 1) {
                "red"
            } else {
                "yellow"
            }

        if (status.equals("red", ignoreCase = true)) {
            holder.status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_truck_icon_red))
        } else if (status.equals("green", ignoreCase = true)) {
            holder.status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_truck_icon_green))
        } else {
            holder.status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_truck_icon_yellow))
        }

        // position is captured at bind time; notifyDataSetChanged in filterList rebinds every row,
        // so the captured index matches the list in use.
        holder.cardview.setOnClickListener {
            onClickVehicle(position, dataModel.vehicleName)
        }
    }

    override fun getItemCount(): Int {
        return datasourc.size
    }

    abstract fun onClickVehicle(position: Int, vehicleName: String)
}
