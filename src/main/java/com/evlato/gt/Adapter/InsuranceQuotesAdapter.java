/*
 * Binds a list of QuotesModel entries to RecyclerView rows, showing each quote's text and amount
 * in two TextViews of the inflated quote layout.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.Vo.insuranceModels.QuotesModel;

import java.util.ArrayList;

public class InsuranceQuotesAdapter extends RecyclerView.Adapter<InsuranceQuotesAdapter.InsuranceQuotesViewHolder> {

    private Context context;
    /**
     * The caller's list is held by reference, so changes to it appear only after the caller
     * notifies the adapter.
     */
    private ArrayList<QuotesModel> quotearrayList;

    public InsuranceQuotesAdapter(Context context, ArrayList<QuotesModel> quotearrayList) {
        this.context = context;
        this.quotearrayList = quotearrayList;
    }

    @NonNull
    @Override
    public InsuranceQuotesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.insurence_quote_item_layout, parent, false);
        return new InsuranceQuotesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InsuranceQuotesViewHolder holder, int position) {

        QuotesModel model = quotearrayList.get(position);

        // Both fields are set on every bind, so a recycled row never keeps text from the quote it
        // showed before.
        holder.tvText.setText(model.getText());
        holder.tvAmount.setText(model.getAmount());


    }


    @Override
    public int getItemCount() {
        return quotearrayList.size();
    }


    /**
     * The holder implements OnClickListener, but its constructor does not register it on any view,
     * so onClick runs only if other code attaches it.
     */
    public class InsuranceQuotesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvText, tvAmount;

        public InsuranceQuotesViewHolder(View itemView) {
            super(itemView);

            tvText = itemView.findViewById(R.id.tv_text);
            tvAmount = itemView.findViewById(R.id.tv_amount);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                default:
                    break;
            }
        }
    }
}
