/*
 * Shows filed insurance records in a RecyclerView and reports taps on them. onBindViewHolder
 * parses each record's InsDetails JSON with Gson into an AwsImagesContainer to get the vehicle
 * number. It splits the first ten characters of EntryDt into date, month and year, and maps
 * InsType to a cover label and Status to a stage text. The inner holder's click handler reads the
 * record at the tapped position and passes its quotes, id, status, type, details, email and amount
 * to the InsuranceQuoteListInterface given to the constructor. Adapter and holders share that list
 * and callback through the inner class.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evlato.gt.CustomObserver.InsuranceQuoteListInterface;
import com.evlato.gt.Fragments.Insurance.CheckFiledInsuranceModelNew;
import com.evlato.gt.R;
import com.evlato.gt.Vo.tcom.AwsImagesContainer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CheckFilesSinsAdapter extends RecyclerView.Adapter<CheckFilesSinsAdapter.CheckFilesSinsViewHolder> {

    private Context context;
    private List<CheckFiledInsuranceModelNew.Table> arrayList;
    private final InsuranceQuoteListInterface mCardInterface;
    /**
     * Rebuilt on every bind, so it only ever holds the details parsed for the record bound last.
     */
    private AwsImagesContainer awsImagesContainer;

    public class CheckFilesSinsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView insuranceType, insuranceDate, insuranceShowQuotes, insuranceQuotes, status, insurer, amount, month, year, vehNumber;

        /**
         * Overwritten from the tapped record on each click, right before they are handed to the
         * callback.
         */
        private String strInsuranceType = "", strQuote = "", strInsDetails = "", strEmailId = "", strAmount = "";

        public CheckFilesSinsViewHolder(View itemView) {
            super(itemView);

            // initialize the views
            insuranceType = (TextView) itemView.findViewById(R.id.insurance_type);
            insuranceDate = (TextView) itemView.findViewById(R.id.insurance_date);
            insuranceShowQuotes = (TextView) itemView.findViewById(R.id.tv_show_quotes);
            insuranceQuotes = (TextView) itemView.findViewById(R.id.insurance_quote);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            insurer = (TextView) itemView.findViewById(R.id.insurer);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
            month = (TextView) itemView.findViewById(R.id.Month);
            year = (TextView) itemView.findViewById(R.id.Year);
            vehNumber = (TextView) itemView.findViewById(R.id.tv_v_number);


            // The show-quotes view and the whole row share one handler, so a tap on either sends
            // the same callback.
            insuranceShowQuotes.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The layout position is used directly as a list index, so the list must match the
            // rows currently shown.
            int pos = getLayoutPosition();
            Integer strinsId = arrayList.get(pos).getInsId();
            Integer strinsstatus = arrayList.get(pos).getStatus();
            strInsuranceType = String.valueOf(arrayList.get(pos).getInsType());
            strQuote = arrayList.get(pos).getQuotes();
            strInsDetails = arrayList.get(pos).getInsDetails();
            strEmailId = arrayList.get(pos).getEmailId();
            strAmount = String.valueOf(arrayList.get(pos).getAmount());

            mCardInterface.callback(strQuote, strinsId, strinsstatus, strInsuranceType, strInsDetails, strEmailId, strAmount);
        }
    }


    public CheckFilesSinsAdapter(Context context, List<CheckFiledInsuranceModelNew.Table> arrayList, InsuranceQuoteListInterface iCardInterface) {
        this.context = context;
        this.arrayList = arrayList;
        this.mCardInterface = iCardInterface;
    }

    @Override
    public CheckFilesSinsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_file_dins_item_layout, parent, false);
        return new CheckFilesSinsViewHolder(mItemView);
    }

    @Override
    public void onBindViewHolder(CheckFilesSinsViewHolder holder, int position) {
        CheckFiledInsuranceModelNew.Table model = arrayList.get(position);

        // Reset first so that a record with null details cannot reuse the container parsed for an
        // earlier record.
        awsImagesContainer = null;
        if (model.getInsDetails() != null) {
            // This empty instance is replaced at once by the object Gson returns.
            awsImagesContainer = new AwsImagesContainer();
            awsImagesContainer = new Gson().fromJson(model.getInsDetails(), AwsImagesContainer.class);
        }

        // The vehicle number is written when it is present and not empty, and cleared otherwise.
        if (awsImagesContainer != null && awsImagesContainer.getVehicleNo() != null && !awsImagesContainer.getVehicleNo().equals("")) {
            holder.vehNumber.setText(awsImagesContainer.getVehicleNo());
        } else {
            holder.vehNumber.setText("");
        }

        // substring(0,10) keeps the leading yyyy-MM-dd part of EntryDt. An EntryDt shorter than
        // ten characters throws StringIndexOutOfBoundsException here, and a null one throws
        // NullPointerException.
        holder.insuranceDate.setText(model.getEntryDt().substring(0,10));
        holder.amount.setText("Rs. " + String.valueOf(model.getAmount()));
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
        Date mDate = null;

        // If parsing fails, the exception is only printed and mDate stays null, and that null is
        // still passed to the two format calls below.
        try {
            mDate = sdf_date.parse(model.getEntryDt().substring(0,10));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // "MMM" gives the short month name in the device locale and "yyyy" the four-digit year.
        // Both calls return a CharSequence, which is cast to String.
        String strMonth = (String) DateFormat.format("MMM", mDate);
        String strYear = (String) DateFormat.format("yyyy", mDate);

        holder.month.setText(strMonth);
        holder.year.setText(strYear);

        // InsType is turned into a string so the switch can match its text. Values 0, 1 and 2 get
        // the Thirdparty label, and 3 and 4 get the Comprehensive label. Any other value matches
        // no case and leaves the insurer text as it was.
        String insurer = String.valueOf(model.getInsType());

        switch (insurer) {
            case "1":
            case "2":
            case "0":
                holder.insurer.setText(model.getInsurer() + " ( Thirdparty )");
                break;

            case "3":
            case "4":
                holder.insurer.setText(model.getInsurer() + " ( Comprehensive )");
                break;
        }

        // getStatus is unboxed for the switch, so a null status throws NullPointerException.
        // Values 1 to 15 each set their own stage text, and any other value leaves the status text
        // unchanged.
        switch (model.getStatus()) {
            case 1:
                holder.status.setText("Insurance Filed");
                break;

            case 2:
                holder.status.setText("Quote Requested");
                break;

            case 3:
                holder.status.setText("Quotes presented");
                break;

            case 4:
                holder.status.setText("Quotes Selected");
                break;

            case 5:
                holder.status.setText("Details Submitted and Document Verification in Process");
                break;

            case 6:
                holder.status.setText("DOCUMENT Verified");
                break;

            case 7:
                holder.status.setText("Payment Option Selected");
                break;

            case 8:
                holder.status.setText("Payment Link Sent");
                break;

            case 9:
                holder.status.setText("payment in process");
                break;

            case 10:
                holder.status.setText("Rejected");
                break;

            case 11:
                holder.status.setText("Payment Proof Uploaded");
                break;

            case 12:
                holder.status.setText("Payment Approved");
                break;

            case 13:
                holder.status.setText("OC SENT");
                break;

            case 14:
                holder.status.setText("policy Sent");
                break;

            case 15:
                holder.status.setText("Closed");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the list given to the constructor.
        return arrayList.size();
    }


}
