/*
 * Shows support issues from NinjaSupportVo entries as cards with an id, entry time, issue name,
 * remark, status label and a colored status marker. Status 0 is shown as Pending and status 1 as
 * Resolved, each with its own marker color. Most fields are set only when the value is present, so
 * binding depends on the values each entry carries.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.NinjaSupportVo;

import java.util.List;

public class NinjaSupportAdapter extends RecyclerView.Adapter<NinjaSupportAdapter.MyViewHolder> {

    private Context context;
    private List<NinjaSupportVo> detailsNinjaList;

    public NinjaSupportAdapter(Context context, List<NinjaSupportVo> detailsNinjaList) {
        this.context = context;
        this.detailsNinjaList = detailsNinjaList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView entrydate, issue_name, issue_status, issue_id;
        public TextView issue_remark;
        public ImageView status_color;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            entrydate = view.findViewById(R.id.issue_time);
            issue_id = view.findViewById(R.id.issue_id);
            issue_remark = view.findViewById(R.id.issue_remark);
            issue_name = view.findViewById(R.id.issue_name);
            issue_status = view.findViewById(R.id.status);
            status_color = view.findViewById(R.id.image_color);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_support_ninja, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        NinjaSupportVo vo = detailsNinjaList.get(position);
        LogUtils.debug("New Adapter", "name >> " + vo.getID());

        // An id of 0, an empty entry time or an empty issue leaves that view's existing text,
        // which on a recycled holder is the previous row's.
        if (vo.getID() != 0) {
            holder.issue_id.setText(String.valueOf(vo.getID()));
        }
        if (!vo.getEntrytime().equals("")) {
            holder.entrydate.setText(vo.getEntrytime());
        }
        if (!vo.getIssue().equals("")) {
            holder.issue_name.setText(vo.getIssue());
        }
        // Only the literal string "null" gets the placeholder text; any other remark, including an
        // empty one, is shown as is.
        if (!vo.getRemarks().equals("") && vo.getRemarks().equals("null")) {
            holder.issue_remark.setText("Remarks not available");
        } else {
            holder.issue_remark.setText(vo.getRemarks());
        }
        // A status other than 0 or 1 leaves both the label and the marker color as they already
        // were.
        if (vo.getStatus() == 0) {
            holder.issue_status.setText("Pending");
            holder.status_color.setBackgroundColor(Color.parseColor("#ff0000"));
        } else if (vo.getStatus() == 1) {
            holder.issue_status.setText("Resolved");
            holder.status_color.setBackgroundColor(Color.parseColor("#7CFC00"));
        }


    }


    @Override
    public int getItemCount() {
        return detailsNinjaList.size();
    }
}
