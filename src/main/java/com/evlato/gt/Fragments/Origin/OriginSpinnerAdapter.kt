package com.evlato.gt.Fragments.Origin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evlato.gt.Common.GtropyLocationApplication
import com.evlato.gt.R

/**
 * dataset is a var so that filterList can swap in a different list.
 */
class OriginSpinnerAdapter(private var dataset: ArrayList<OriginModal>,private val activity: FragmentActivity, private val cellClickListener: (OriginModal) -> Unit) : RecyclerView.Adapter<OriginSpinnerAdapter.ViewHolder>(){


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val OrginName: TextView = view.findViewById<TextView>(R.id.origin_name_item)
        val OriginValue: TextView = view.findViewById<TextView>(R.id.origin_count)
        val originCardView: CardView = view.findViewById(R.id.origin_dropdown)
        /**
         * Taps are caught on this inner layout, not on the whole card.
         */
        val linearlayout:LinearLayout=view.findViewById(R.id.vehicle_name_layout)

    }
    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): OriginSpinnerAdapter.ViewHolder {
        // create a new view, dark layout for theme 0

        val theme = GtropyLocationApplication.getThemenew(activity)
        val view: View
        // Any theme value other than 0 gets the regular layout.
        if (theme==0){
            view = LayoutInflater.from(parent.context).inflate(R.layout.origin_item_dark, parent, false)

        }
        else{
            view = LayoutInflater.from(parent.context).inflate(R.layout.origin_item, parent, false)

        }

        return ViewHolder(view)

    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        var originModal = dataset.get(position)
        holder.originCardView.setCardBackgroundColor(dataset.get(position).color)
        holder.OrginName.text= dataset.get(position).originName.toString()
        holder.OriginValue.text=dataset.get(position).originVlaue.toString()
        // The lambda holds the item fetched at bind time, so a tap reports that object even after
        // the rows change.
        holder.linearlayout.setOnClickListener{
            cellClickListener(originModal)
        }


    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = dataset.size


    /**
     * Keeps the given list itself rather than a copy, so later edits to it show up on the next
     * bind. Every row is redrawn.
     */
    fun filterList(filterlist:ArrayList<OriginModal>){
        dataset=filterlist
        notifyDataSetChanged()
    }
}
