/*
 * Shows one row per VcListModel as a label and a value, coloring the row's background tint and
 * label text by the label. Seven labels have their own color, matched case-insensitively, and the
 * value text is set for every row. getItemViewType returns the position, so every row has its own
 * view type. RecyclerView then reuses a holder only for the same position, which keeps one row's
 * tint from carrying over to another.
 */
package com.evlato.gt.fastagModule.fastagAdapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.fastagModule.fastagModelClasses.VcListModel;

import java.util.ArrayList;

public class VcListAdapter extends RecyclerView.Adapter<VcListAdapter.ViewHolder> {
    public Context context;
    public ArrayList<VcListModel> vcValueList;

    public VcListAdapter(Context context, ArrayList<VcListModel> vcValueList) {
        this.context = context;
        this.vcValueList = vcValueList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        // A getThemenew result of 0 selects vc_row; other values select vc_row_light.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vc_row, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vc_row_light, parent, false);
        }

        return new VcListAdapter.ViewHolder(view);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;
        public TextView vcLable;
        public TextView vcValue;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.ll_text_vc_6);
            vcLable = itemView.findViewById(R.id.text_lable_vc_6);
            vcValue = itemView.findViewById(R.id.text_vc_6);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getLabel must not return null, because the first equalsIgnoreCase call is made on it.
        VcListModel dataModel = vcValueList.get(position);
        // Each branch tints the container and colors the label with the same color resource, then
        // sets the label text; "vc6" matches the same as "VC6".
        if (dataModel.getLabel().equalsIgnoreCase("VC6")) {
            holder.linearLayout.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.light_red)));
            holder.vcLable.setTextColor(ContextCompat.getColor(context, R.color.light_red));

            holder.vcLable.setText(dataModel.getLabel());
        } else if (dataModel.getLabel().equalsIgnoreCase("VC7")) {
            holder.linearLayout.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.light_blue)));
            holder.vcLable.setTextColor(ContextCompat.getColor(context, R.color.light_blue));

            holder.vcLable.setText(dataModel.getLabel());
        } else if (dataModel.getLabel().equalsIgnoreCase("VC12")) {
            holder.linearLayout.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.light_yellow)));
            holder.vcLable.setTextColor(ContextCompat.getColor(context, R.color.light_yellow));

            holder.vcLable.setText(dataModel.getLabel());
        } else if (dataModel.getLabel().equalsIgnoreCase("VC4")) {
            holder.linearLayout.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.light_green)));
            holder.vcLable.setTextColor(ContextCompat.getColor(context, R.color.light_green));
            holder.vcLable.setText(dataModel.getLabel());
        } else if (dataModel.getLabel().equalsIgnoreCase("VC5")) {
            holder.linearLayout.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.dark_organge_code)));
            holder.vcLable.setTextColor(ContextCompat.getColor(context, R.color.dark_organge_code));
            holder.vcLable.setText(dataModel.getLabel());
        } else if (dataModel.getLabel().equalsIgnoreCase("VC15")) {
            holder.linearLayout.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.dark_sky_blue_code)));
            holder.vcLable.setTextColor(ContextCompat.getColor(context, R.color.dark_sky_blue_code));
            holder.vcLable.setText(dataModel.getLabel());
        } else if (dataModel.getLabel().equalsIgnoreCase("VC16")) {
            holder.linearLayout.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.dark_gray_code)));
            holder.vcLable.setTextColor(ContextCompat.getColor(context, R.color.dark_gray_code));
            holder.vcLable.setText(dataModel.getLabel());
        }

        // A label outside the seven branches gets neither tint nor label text, so the label view
        // keeps its text from the layout while the value is still shown.
        holder.vcValue.setText(dataModel.getValue());
    }




    @Override
    public int getItemCount() {
        return vcValueList.size();
    }


    /**
     * Returning the position makes each row a separate view type, so a holder is recycled only for
     * the same position and onCreateViewHolder runs for every distinct position shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
