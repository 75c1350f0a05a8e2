/*
 * Lists insurance quotes from one of two lists, with insType "1" selecting the third-party list
 * and any other value the comprehensive list, for item count, binding, clicks and dialogs alike.
 * Each row shows the insurer name and an INR amount. Tapping the row reports the insurance id with
 * that insurer's name and amount through the callback interface, while tapping the amount opens an
 * alert dialog that breaks the chosen quote into its parts. Both dialogs follow one pattern: each
 * money string is parsed, rows whose value is zero are hidden, nonzero rows show the original
 * string, and any add-ons are appended as extra text rows.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.CustomObserver.FrequentQuotesListInterface;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.insuranceModels.ComprehensiveQuoteModel;
import com.evlato.gt.Vo.insuranceModels.ThirdPartyQuoteModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrequentQuotesAdapter extends RecyclerView.Adapter<FrequentQuotesAdapter.FrequentQuotesViewHolder> {

    private Context context;
    /**
     * Receives the selection when a row is tapped.
     */
    private FrequentQuotesListInterface mCardInterface;
    /**
     * Only read when insType is "1"; the comprehensive list is only read otherwise, so the list
     * not selected is never touched.
     */
    private List<ThirdPartyQuoteModel.ThirdPartyQuote> arrayListThirdPartyQuote;
    private String insType;
    private List<ComprehensiveQuoteModel.QuoteList> arrayListComprehensiveQuote;
    /**
     * Passed unchanged to every row-click callback, whichever row is tapped.
     */
    private String insuranceId;

    public FrequentQuotesAdapter(Context context, FrequentQuotesListInterface mCardInterface, List<ThirdPartyQuoteModel.ThirdPartyQuote> arrayListThirdPartyQuote, String insType, List<ComprehensiveQuoteModel.QuoteList> arrayListComprehensiveQuote, String insuranceId) {
        this.context = context;
        this.mCardInterface = mCardInterface;
        this.arrayListThirdPartyQuote = arrayListThirdPartyQuote;
        this.insType = insType;
        this.arrayListComprehensiveQuote = arrayListComprehensiveQuote;
        this.insuranceId = insuranceId;
    }

    @Override
    public FrequentQuotesAdapter.FrequentQuotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frequent_quote_item_layout, parent, false);
        FrequentQuotesViewHolder viewHolder = new FrequentQuotesViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FrequentQuotesAdapter.FrequentQuotesViewHolder holder, final int position) {
        // insType is compared with equals on the field, so it must not be null; the same test
        // picks the list in getItemCount and in both click paths.
        if (insType.equals("1")) {
            holder.text.setText(arrayListThirdPartyQuote.get(position).getInsurerName());
            holder.amount.setText("INR " + arrayListThirdPartyQuote.get(position).getQuote());
        } else {
            holder.text.setText(arrayListComprehensiveQuote.get(position).getInsurerName());
            // For comprehensive quotes the amount shown is the comprehensive insurance value
            // rather than a separate quote field.
            holder.amount.setText("INR " + arrayListComprehensiveQuote.get(position).getComprehensiveInsurance());
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the same list onBindViewHolder reads, keeping every bound position
        // in range of that list.
        if (insType.equals("1")) {
            return arrayListThirdPartyQuote.size();
        } else {
            return arrayListComprehensiveQuote.size();
        }
    }

    public class FrequentQuotesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView text, amount;
        private LinearLayout llItemLayout;
        private String strInsurerName = "", strInsurerAmount = "", strInsId = "";

        public FrequentQuotesViewHolder(View itemView) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.tv_text);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
            llItemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_layout);

            // The whole item and the amount view share this holder's onClick, which tells them
            // apart by view id.
            llItemLayout.setOnClickListener(this);
            amount.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_item_layout:
                    // The position is read at click time, so it matches the item's current place
                    // in the layout rather than the position it was bound at.
                    int position = getLayoutPosition();
                    if (insType.equals("1")) {
                        strInsId = arrayListThirdPartyQuote.get(position).getId();
                        strInsurerName = arrayListThirdPartyQuote.get(position).getInsurerName();
                        strInsurerAmount = arrayListThirdPartyQuote.get(position).getQuote();
                    } else {
                        strInsId = arrayListComprehensiveQuote.get(position).getId();
                        strInsurerName = arrayListComprehensiveQuote.get(position).getInsurerName();
                        strInsurerAmount = arrayListComprehensiveQuote.get(position).getComprehensiveInsurance();
                    }
                    // The callback gets the adapter's insuranceId together with the insurer name
                    // and amount of the tapped row; e.g. for a comprehensive row the amount is its
                    // comprehensive insurance value.
                    mCardInterface.callback(insuranceId, strInsurerName, strInsurerAmount);
                    break;

                case R.id.tv_amount:
                    // The amount tap opens the breakdown dialog for the same list that insType
                    // selects.
                    int position1 = getLayoutPosition();
                    if (insType.equals("1")) {
                        showThirdPartyDialog(position1);
                    } else {
                        showComprehansiveDialog(position1);
                    }
                    break;
            }
        }
    }

    /**
     * AlertDialog.Builder is built from the adapter's context and show is called at the end, so
     * that context must be one a dialog can be shown on.
     */
    public void showThirdPartyDialog(int pos) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh view is inflated for every dialog, so add-on rows added to its container never
        // carry over from an earlier dialog.
        View customView = inflater.inflate(R.layout.final_quotes_custom_dailog, null);
        LinearLayout container = customView.findViewById(R.id.ll_container);
        alertDialogBuilder.setView(customView);

        TextView tvBasicThirdPartyLiabilityPremium = (TextView) customView.findViewById(R.id.BasicThirdPartyLiabilityPremium);
        TextView tvPersonalAccidentCoverforOwnerDriver = (TextView) customView.findViewById(R.id.PersonalAccidentCoverforOwnerDriver);
        TextView tvAddOnPremium = (TextView) customView.findViewById(R.id.AddOnPremium);
        TextView tvOneRecordperAddOn = (TextView) customView.findViewById(R.id.OneRecordperAddOn);
        TextView tvGST = (TextView) customView.findViewById(R.id.GST);
        TextView tvOwnerDriverPersonalAccidentCover = (TextView) customView.findViewById(R.id.OwnerDriverPersonalAccidentCover);
        TextView tvFinalPremium = (TextView) customView.findViewById(R.id.FinalPremium);
        TextView tvCommissionDiscount = (TextView) customView.findViewById(R.id.CommissionDiscount);

        LinearLayout llBasicThirdPartyLiabilityPremium = (LinearLayout) customView.findViewById(R.id.ll_BasicThirdPartyLiabilityPremium);
        LinearLayout llPersonalAccidentCoverforOwnerDriver = (LinearLayout) customView.findViewById(R.id.ll_PersonalAccidentCoverforOwnerDriver);
        LinearLayout llAddOnPremium = (LinearLayout) customView.findViewById(R.id.ll_AddOnPremium);
        LinearLayout llOneRecordperAddOn = (LinearLayout) customView.findViewById(R.id.ll_OneRecordperAddOn);
        LinearLayout llGST = (LinearLayout) customView.findViewById(R.id.ll_GST);
        LinearLayout llOwnerDriverPersonalAccidentCover = (LinearLayout) customView.findViewById(R.id.ll_OwnerDriverPersonalAccidentCover);
        LinearLayout llFinalPremium = (LinearLayout) customView.findViewById(R.id.ll_FinalPremium);
        LinearLayout llCommissionDiscount = (LinearLayout) customView.findViewById(R.id.ll_CommissionDiscount);

        // Each amount is parsed as a double and cast to int only to test for zero; the cast
        // truncates, so "0.75" becomes 0 and its row is hidden, while a nonzero row shows the
        // original string. A null or non-numeric value throws here and no dialog is shown.
        int BasicThirdPartyLiabilityPremium = (int) (Double.parseDouble(arrayListThirdPartyQuote.get(pos).getBasicThirdPartyLiabilityCover()));
        // This value and OneRecordperAddOn are both read from the paid-driver personal accident
        // cover, so their two rows are hidden or shown together with the same text, while
        // AddOnPremium is read from the other-employee cover.
        int PersonalAccidentCoverforOwnerDriver = (int) (Double.parseDouble(arrayListThirdPartyQuote.get(pos).getPaidDriverPersonalAccidentCover()));
        int AddOnPremium = (int) (Double.parseDouble(arrayListThirdPartyQuote.get(pos).getOtherEmployeePersonalAccidentCover()));
        int OneRecordperAddOn = (int) (Double.parseDouble(arrayListThirdPartyQuote.get(pos).getPaidDriverPersonalAccidentCover()));
        int GST = (int) (Double.parseDouble(arrayListThirdPartyQuote.get(pos).getGST()));
        // OwnerDriverPersonalAccidentCover and CommissionDiscount stay doubles, so a fractional
        // value such as 0.5 is not zero and its row stays visible, unlike the truncated int fields
        // above.
        double OwnerDriverPersonalAccidentCover = Double.parseDouble(arrayListThirdPartyQuote.get(pos).getOwnerDriverPersonalAccidentCover());
        int FinalPremium = (int) (Double.parseDouble(arrayListThirdPartyQuote.get(pos).getQuote()));
        double CommissionDiscount = Double.parseDouble(arrayListThirdPartyQuote.get(pos).getCommissionDiscount());

        // A hidden row uses GONE, so it takes no space; a shown row only gets its text set,
        // keeping whatever visibility the layout gives it.
        if (BasicThirdPartyLiabilityPremium == 0) {
            llBasicThirdPartyLiabilityPremium.setVisibility(View.GONE);
        } else {
            tvBasicThirdPartyLiabilityPremium.setText(arrayListThirdPartyQuote.get(pos).getBasicThirdPartyLiabilityCover());
        }

        if (PersonalAccidentCoverforOwnerDriver == 0) {
            llPersonalAccidentCoverforOwnerDriver.setVisibility(View.GONE);
        } else {
            tvPersonalAccidentCoverforOwnerDriver.setText(arrayListThirdPartyQuote.get(pos).getPaidDriverPersonalAccidentCover());
        }

        if (AddOnPremium == 0) {
            llAddOnPremium.setVisibility(View.GONE);
        } else {
            tvAddOnPremium.setText(arrayListThirdPartyQuote.get(pos).getOtherEmployeePersonalAccidentCover());
        }

        if (OneRecordperAddOn == 0) {
            llOneRecordperAddOn.setVisibility(View.GONE);
        } else {
            tvOneRecordperAddOn.setText(arrayListThirdPartyQuote.get(pos).getPaidDriverPersonalAccidentCover());
        }

        if (GST == 0) {
            llGST.setVisibility(View.GONE);
        } else {
            tvGST.setText(arrayListThirdPartyQuote.get(pos).getGST());
        }

        if (OwnerDriverPersonalAccidentCover == 0) {
            llOwnerDriverPersonalAccidentCover.setVisibility(View.GONE);
        } else {
            tvOwnerDriverPersonalAccidentCover.setText(arrayListThirdPartyQuote.get(pos).getOwnerDriverPersonalAccidentCover());
        }

        if (CommissionDiscount == 0) {
            llCommissionDiscount.setVisibility(View.GONE);
        } else {
            tvCommissionDiscount.setText(arrayListThirdPartyQuote.get(pos).getCommissionDiscount());
        }

        // The final premium is the same quote value the list row shows after "INR ".
        if (FinalPremium == 0) {
            llFinalPremium.setVisibility(View.GONE);
        } else {
            tvFinalPremium.setText(arrayListThirdPartyQuote.get(pos).getQuote());
        }

        //check list of addOn
        if (arrayListThirdPartyQuote.get(pos).getAddon() != null && !arrayListThirdPartyQuote.get(pos).getAddon().equals("")) {

            List<String> addOnList = new ArrayList<>(Arrays.asList(arrayListThirdPartyQuote.get(pos).getAddon().split("\\s*,\\s*")));
            // The size test matters for input such as ",": split drops trailing empty strings and
            // returns none, so no Addons heading is added.
            if (addOnList.size() > 0) {
                final TextView label = new TextView(context);
                label.setTextColor(Color.BLACK);
                label.setGravity(Gravity.START);
                // Padding values here are pixels and the text size is in scale-independent pixels,
                // as setPaddingRelative and setTextSize(float) take them.
                label.setPaddingRelative(30, 15, 0, 15);
                label.setTypeface(null, Typeface.BOLD);
                label.setTextSize(18);
                label.setText("Addons");
                // The bold heading goes into the container before the add-on rows, so it sits
                // above them.
                container.addView(label);
                for (int i = 0; i < addOnList.size(); i++) {
                    final TextView row = new TextView(context);
                    row.setText(addOnList.get(i));
                    row.setPaddingRelative(30, 15, 0, 15);
                    container.addView(row);
                }
            }
        } else {
            LogUtils.debug("arrayList Third Party Quote", "");
        }

        alertDialogBuilder.setTitle("Info");
        // The Done listener does nothing itself; pressing an AlertDialog button dismisses the
        // dialog by default.
        alertDialogBuilder.setPositiveButton("Done",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds the comprehensive breakdown the same way as the third-party one, but from seven
     * fields that are all truncated to int for the zero test, and into a container with its own id
     * in a separate layout.
     */
    public void showComprehansiveDialog(int pos) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View customView = inflater.inflate(R.layout.final_quotes_custom_dialog_comp, null);
        LinearLayout container = customView.findViewById(R.id.container_layout);
        alertDialogBuilder.setView(customView);

        LinearLayout llIDV = (LinearLayout) customView.findViewById(R.id.ll_IDV);
        LinearLayout llODPremium = (LinearLayout) customView.findViewById(R.id.ll_ODPremium);
        LinearLayout llAdditionalWeightPremium = (LinearLayout) customView.findViewById(R.id.ll_AdditionalWeightPremium);
        LinearLayout llBasicThirdPartyPremium = (LinearLayout) customView.findViewById(R.id.ll_BasicThirdPartyPremium);
        LinearLayout llOwnerDriverAccidentCover = (LinearLayout) customView.findViewById(R.id.ll_OwnerDriverAccidentCover);
        LinearLayout llComprehensiveInsurance = (LinearLayout) customView.findViewById(R.id.ll_ComprehensiveInsurance);
        LinearLayout llGST = (LinearLayout) customView.findViewById(R.id.ll_GST);

        TextView tvIDV = (TextView) customView.findViewById(R.id.IDV);
        TextView tvODPremium = (TextView) customView.findViewById(R.id.ODPremium);
        TextView tvAdditionalWeightPremium = (TextView) customView.findViewById(R.id.AdditionalWeightPremium);
        TextView tvBasicThirdPartyPremium = (TextView) customView.findViewById(R.id.BasicThirdPartyPremium);
        TextView tvOwnerDriverAccidentCover = (TextView) customView.findViewById(R.id.OwnerDriverAccidentCover);
        TextView tvComprehensiveInsurance = (TextView) customView.findViewById(R.id.ComprehensiveInsurance);
        TextView tvGST = (TextView) customView.findViewById(R.id.GST);

        // IDV too is truncated for the zero test, so a value below 1, e.g. "0.4", hides its row; a
        // null or non-numeric value throws before the dialog is built.
        int IDV = (int) (Double.parseDouble(arrayListComprehensiveQuote.get(pos).getIDV()));
        int ODPremium = (int) (Double.parseDouble(arrayListComprehensiveQuote.get(pos).getODPremium()));
        int AdditionalWeightPremium = (int) (Double.parseDouble(arrayListComprehensiveQuote.get(pos).getAdditionalWeightPremium()));
        int BasicThirdPartyPremium = (int) (Double.parseDouble(arrayListComprehensiveQuote.get(pos).getBasicThirdPartyPremium()));
        int OwnerDriverAccidentCover = (int) (Double.parseDouble(arrayListComprehensiveQuote.get(pos).getOwnerDriverAccidentCover()));
        int ComprehensiveInsurance = (int) (Double.parseDouble(arrayListComprehensiveQuote.get(pos).getComprehensiveInsurance()));
        int GST = (int) (Double.parseDouble(arrayListComprehensiveQuote.get(pos).getGST()));

        if (IDV == 0) {
            llIDV.setVisibility(View.GONE);
        } else {
            tvIDV.setText(arrayListComprehensiveQuote.get(pos).getIDV());
        }

        if (ODPremium == 0) {
            llODPremium.setVisibility(View.GONE);
        } else {
            tvODPremium.setText(arrayListComprehensiveQuote.get(pos).getODPremium());
        }

        if (AdditionalWeightPremium == 0) {
            llAdditionalWeightPremium.setVisibility(View.GONE);
        } else {
            tvAdditionalWeightPremium.setText(arrayListComprehensiveQuote.get(pos).getAdditionalWeightPremium());
        }

        if (BasicThirdPartyPremium == 0) {
            llBasicThirdPartyPremium.setVisibility(View.GONE);
        } else {
            tvBasicThirdPartyPremium.setText(arrayListComprehensiveQuote.get(pos).getBasicThirdPartyPremium());
        }

        if (OwnerDriverAccidentCover == 0) {
            llOwnerDriverAccidentCover.setVisibility(View.GONE);
        } else {
            tvOwnerDriverAccidentCover.setText(arrayListComprehensiveQuote.get(pos).getOwnerDriverAccidentCover());
        }

        if (ComprehensiveInsurance == 0) {
            llComprehensiveInsurance.setVisibility(View.GONE);
        } else {
            // This is the same comprehensive insurance value shown as the row's amount in the
            // list.
            tvComprehensiveInsurance.setText(arrayListComprehensiveQuote.get(pos).getComprehensiveInsurance());
        }

        if (GST == 0) {
            llGST.setVisibility(View.GONE);
        } else {
            tvGST.setText(arrayListComprehensiveQuote.get(pos).getGST());
        }

        //check list of addOn
        if (arrayListComprehensiveQuote.get(pos).getAddon() != null && !arrayListComprehensiveQuote.get(pos).getAddon().equals("")) {

            // Same trimming split as the third-party dialog: "A, B" gives A and B, and "," gives
            // an empty list.
            List<String> addOnList = new ArrayList<>(Arrays.asList(arrayListComprehensiveQuote.get(pos).getAddon().split("\\s*,\\s*")));



            if (addOnList.size() > 0) {
                final TextView label = new TextView(context);
                label.setTextColor(Color.BLACK);
                label.setGravity(Gravity.START);
                label.setPaddingRelative(30, 15, 0, 15);
                label.setTypeface(null, Typeface.BOLD);
                label.setText("Addons");
                label.setTextSize(18);
                container.addView(label);
                // One plain TextView per add-on is appended in the order the string lists them.
                for (int i = 0; i < addOnList.size(); i++) {
                    final TextView row = new TextView(context);
                    row.setText(addOnList.get(i));
                    row.setPaddingRelative(30, 15, 0, 15);
                    container.addView(row);
                }
            }
        } else {
            LogUtils.debug("comprehensive Quote", "");
        }

        alertDialogBuilder.setTitle("Info");
        alertDialogBuilder.setPositiveButton("Done",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        // create and show run on each tap, so tapping the amount twice opens two dialogs.
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
