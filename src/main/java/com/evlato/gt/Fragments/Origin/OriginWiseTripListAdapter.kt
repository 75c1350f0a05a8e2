package com.evlato.gt.Fragments.Origin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evlato.gt.Activities.Home
import com.evlato.gt.Common.GtropyLocationApplication
import com.evlato.gt.Fragments.Common.VehicleListActivity
import com.evlato.gt.R

class OriginWiseTripListAdapter(private val dataset: ArrayList<OriginModal>, context1: FragmentActivity) : RecyclerView.Adapter<OriginWiseTripListAdapter.ViewHolder>(){


    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val OrginName: TextView = view.findViewById<TextView>(R.id.origin_name)
        val OriginValue: TextView = view.findViewById<TextView>(R.id.origin_value)
        val originCardView: CardView = view.findViewById(R.id.origin_card_view)

    }
    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        // create a new view

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.origin_wise_list_row, parent, false)


        return ViewHolder(view)

    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.originCardView.setCardBackgroundColor(dataset.get(position).color)
        holder.OrginName.text= dataset.get(position).originName.toString()
        holder.OriginValue.text=dataset.get(position).originVlaue.toString()
        // The position is the one captured when the row was bound, and the item is looked up again
        // when tapped.
        holder.originCardView.setOnClickListener {
            // Stored app-wide before the fragment swap, so the value is already set when the new
            // screen is built.
            GtropyLocationApplication.setSelectedOrigin(dataset.get(position).originName.toString())

            val fragment = VehicleListActivity()
            val fragmentManager = Home.getActivityInstance().supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // With no back-stack entry, Back does not return to this list. The tag allows the
            // fragment to be found again by name.
            transaction.replace(R.id.container_body, fragment,"VehicleListActivity")
            transaction.commit()

            // Throws if Home has no action bar.
            Home.getActivityInstance().supportActionBar!!.title = ""

            Home.hideAndShowFilters(true)
        }


    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = dataset.size


}
