/*
 * Lists vehicle names in a RecyclerView and opens MapMergedActivity at a tapped vehicle's
 * position. Each row binds one string from veh_list. A tap looks that string up in pos_map and
 * passes the LatLng as the "Position" extra, with "From_Map" set to "No".
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.evlato.gt.Activities.MapMergedActivity;
import com.evlato.gt.R;

import java.util.HashMap;
import java.util.List;

public class ChartsAdapter extends RecyclerView.Adapter<ChartsAdapter.MyViewHolder> {
		private List<String> veh_list;
		private Context context;
		private int id;
		/**
		 * Keyed by the same strings as veh_list; a name without an entry yields a null "Position"
		 * extra.
		 */
		private HashMap<String,LatLng> pos_map;

		public class MyViewHolder extends RecyclerView.ViewHolder
		{
				public TextView vehname;
				public View view;
				public MyViewHolder(View view)
				{
						super(view);
						vehname=view.findViewById(R.id.vehname);
						this.view=view.findViewById(R.id.view);

				}
		}

		public ChartsAdapter(List<String> veh_list,Context context,HashMap<String,LatLng> pos_map) {
				this.veh_list = veh_list;
				this.context=context;
				this.pos_map=pos_map;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
				View itemView = LayoutInflater.from(viewGroup.getContext())
						.inflate(R.layout.charts_veh, viewGroup, false);

				return new MyViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(MyViewHolder myViewHolder, final int position)
		{


				// hide the divider on the last row
				if(position==veh_list.size()-1)
				{
						myViewHolder.view.setVisibility(View.GONE);
				}
				else
				{
						// Rows are recycled, so a holder that last showed the final row must have
						// its divider shown again.
						myViewHolder.view.setVisibility(View.VISIBLE);
				}
				myViewHolder.vehname.setText(veh_list.get(position));
				myViewHolder.vehname.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// position is the value captured when this row was bound.
							LatLng lat=pos_map.get(veh_list.get(position));
							Intent intent = new Intent(context, MapMergedActivity.class);

							intent.putExtra("Position", lat);
							intent.putExtra("From_Map", "No");

							// Required when context is not an Activity, because starting an
							// activity from any other context needs a new task.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
				});


		}

		@Override
		public int getItemCount() {
				return veh_list.size();
		}


}
