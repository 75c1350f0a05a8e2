/*
 * Shows card history grouped into outer rows. Each outer row displays a group's TxnDate and hosts
 * a nested RecyclerView whose FuelCardsHistoryChildAdapter lists that group's TxnData. A help tap
 * inside a nested row reaches the listener built during binding. That listener opens
 * GetHelpDialogFragment with the transaction's Id and "CL" on the activity's fragment manager,
 * which is why context is a FragmentActivity. Taps on the outer row itself go to the
 * OnClickInterface passed to the constructor.
 */
package com.evlato.gt.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.CustomObserver.myInterface;
import com.evlato.gt.Fragments.DialogFragments.GetHelpDialogFragment;
import com.evlato.gt.R;
import com.evlato.gt.Vo.tcom.CardHistory;

import java.util.ArrayList;

public class FuelCardsHistoryListAdapter extends RecyclerView.Adapter<FuelCardsHistoryListAdapter.AlretListViewHolder> {

    FragmentActivity context;
    OnClickInterface onClickInterface;
    ArrayList<CardHistory.Model> list;
    private myInterface myinterface;

    public FuelCardsHistoryListAdapter(FragmentActivity context, ArrayList<CardHistory.Model> data, OnClickInterface onClickInterface) {
        this.context = context;
        this.list = data;
        this.onClickInterface = onClickInterface;
    }

    @Override
    public AlretListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuel_card_history_layout, parent, false);
        return new AlretListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AlretListViewHolder holder, int position) {

        CardHistory.Model data = list.get(position);

        holder.date.setText(data.TxnDate);
        holder.recyclerView.invalidate();

        // The listener is rebuilt on every bind and overwrites this field, but each child adapter
        // keeps the instance it was given at construction.
        myinterface = new myInterface() {
            @Override
            public void onclick(Object obj, View v) {
                // The child adapter passes its TxnDataModel as the object, so this cast matches
                // what it sends. The Id is turned into text for the dialog.
                CardHistory.TxnDataModel text = (CardHistory.TxnDataModel) obj;
                String id = text.Id + "";
                GetHelpDialogFragment.newInstance(id + "", "CL").show(context.getSupportFragmentManager(), GetHelpDialogFragment.class.getName());
            }
        };
        // Each bind creates a fresh child adapter, replacing whatever adapter the recycled nested
        // list showed before.
        FuelCardsHistoryChildAdapter adapter = new FuelCardsHistoryChildAdapter(context, data.TxnData, myinterface);
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class AlretListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView date;
        RecyclerView recyclerView;

        public AlretListViewHolder(final View v) {
            super(v);

            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            date = (TextView) v.findViewById(R.id.date);

            // The layout manager is set once per holder here rather than in onBindViewHolder,
            // because holders are reused across rows and only their adapter changes.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onClickInterface.onclick(list.get(getAdapterPosition()), v);
        }
    }

    public interface OnClickInterface {
        void onclick(CardHistory.Model ms, View v);
    }
}
