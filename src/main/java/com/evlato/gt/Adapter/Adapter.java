package com.evlato.gt.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;

import java.util.ArrayList;

/**
 * The dashboard cards, one row per card name, in the order of the list it is given. The list is
 * shared with the drag helper, which moves its items, so the rows always show its current order.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.CardViewHolder> {

    private final Context context;
    private final ArrayList<String> cards;

    public Adapter(Context context, ArrayList<String> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        holder.name.setText(cards.get(position));
        holder.name.setTextColor(GtropyLocationApplication.getThemenew(context) == 0 ? Color.WHITE : Color.parseColor("#212121"));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CardViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
