/*
 * Shows a list of help queries, each with an optional solution. Each bound row shows its query
 * text and the solution text. The reply frame is hidden first and shown only when the solution has
 * visible characters. A click on a row looks up that row's item by its position on screen.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.Vo.tcom.HelpData;

import java.util.ArrayList;

public class TcomGetHelpAdapter extends RecyclerView.Adapter<TcomGetHelpAdapter.AlretListViewHolder> {

    Context context;
    /**
     * Held by reference, not copied; getItemCount reads its size, so any change the caller makes
     * to it needs a matching notify call before the list is redrawn.
     */
    ArrayList<HelpData.Help> list;
    GetHelpTcomInterface getHelpTcomInterface;


    public TcomGetHelpAdapter(Context context, ArrayList<HelpData.Help> list, GetHelpTcomInterface getHelpTcomInterface) {
        this.context = context;
        this.list = list;
        this.getHelpTcomInterface = getHelpTcomInterface;
    }

    @NonNull
    @Override
    public AlretListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_tcom_card_layout, parent, false);
        AlretListViewHolder vh = new AlretListViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull AlretListViewHolder holder, int position) {

        final HelpData.Help help = list.get(position);
        // Rows are recycled, so the reply frame is reset to hidden on every bind; otherwise a row
        // that once showed a solution would keep the frame visible for a query without one.
        holder.reply.setVisibility(View.GONE);

        // A null, empty or whitespace-only solution such as "   " keeps the frame hidden; any text
        // with a visible character shows both views.
        if (help.Solutions != null && !help.Solutions.trim().equalsIgnoreCase("")) {
            holder.Solutions.setVisibility(View.VISIBLE);
            holder.reply.setVisibility(View.VISIBLE);
        }

        holder.Query.setText(help.Query);
        holder.Solutions.setText(help.Solutions);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class AlretListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        FrameLayout reply;
        TextView Query;
        TextView Solutions;

        public AlretListViewHolder(View itemView) {
            super(itemView);
            reply = itemView.findViewById(R.id.reply);
            Query = itemView.findViewById(R.id.Query);
            Solutions = itemView.findViewById(R.id.Solutions);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is the row's index as currently drawn, used here to index the
            // list directly.
            int position = getLayoutPosition();
            HelpData.Help selectedModel = list.get(position);
        }
    }


    /**
     * Callback contract for a help item and the view that was tapped.
     */
    public interface GetHelpTcomInterface {
        void gotoClick(HelpData.Help helpData, View view);
    }

}
