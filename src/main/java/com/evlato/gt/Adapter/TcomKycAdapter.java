/*
 * Shows KYC document rows, each with a title and a thumbnail. A row with an empty image URL gets
 * its image controller cleared. A row with an empty status loads its image from a local file
 * through Fresco, decoded at 50 by 50. Any other status loads the image from Amazon S3 by putting
 * the host in front of the stored path. A tap on a row is passed to the KycClick callback with the
 * item, the view and the adapter position. update changes a row's image URL and redraws the whole
 * list.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.tcom.KycTcom;

import java.io.File;
import java.util.ArrayList;

public class TcomKycAdapter extends RecyclerView.Adapter<TcomKycAdapter.KycViewHolder> {

    ArrayList<KycTcom> list;
    KycClick kycClickInterface;
    Context context;

    public TcomKycAdapter(Context context, ArrayList<KycTcom> list, TcomKycAdapter.KycClick mCardInterface) {
        this.context = context;
        this.list = list;
        this.kycClickInterface = mCardInterface;
    }

    @NonNull
    @Override
    public KycViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kyc_row_card_layout, parent, false);
        KycViewHolder fs = new KycViewHolder(view);
        return fs;
    }

    @Override
    public void onBindViewHolder(@NonNull KycViewHolder holder, int position) {

        KycTcom kycTcom = list.get(position);

        // An empty URL takes the else branch, which clears the image so a recycled row does not
        // keep the previous item's picture.
        if (kycTcom.getImageUrl().toString().length() > 0) {
            // empty status means the image is still a local file
            if (kycTcom.Status.equalsIgnoreCase("")) {
                Uri imageUri = Uri.fromFile(new File(kycTcom.getImageUrl().toString()));
                // ResizeOptions make Fresco decode the file at about 50 by 50 pixels rather than
                // at full size, which keeps memory low for a small thumbnail.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri)
                        .setResizeOptions(new ResizeOptions(50, 50))
                        .build();
                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
                // Passing the old controller lets Fresco reuse it for the new request instead of
                // building everything from scratch.
                controller.setOldController(holder.roundediv.getController());
                controller.setImageRequest(imageRequest);
                DraweeController dc = controller.build();
                holder.roundediv.setController(dc);
            } else
                utils.ChangeUserImage(holder.roundediv, "https://s3-ap-southeast-1.amazonaws.com/" + kycTcom.getImageUrl());
        } else {
            // A null controller removes whatever image the recycled view was showing.
            holder.roundediv.setController(null);
        }

        holder.textView1.setText(kycTcom.getTitle());
    }

    /**
     * Stores the new URL at pos and redraws every row; pos must be a valid index or list.get
     * throws IndexOutOfBoundsException.
     */
    public void update(String val, int pos) {
        list.get(pos).setImageUrl(val);
        list.get(pos).Status.equalsIgnoreCase("");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class KycViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView1;
        SimpleDraweeView roundediv;

        public KycViewHolder(View itemView) {
            super(itemView);
            textView1 = itemView.findViewById(R.id.textView1);
            roundediv = itemView.findViewById(R.id.roundediv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The item is read by layout position, while the callback receives the adapter
            // position; the two can differ while an adapter update has not been laid out yet.
            int position = getLayoutPosition();
            KycTcom kycTcom = list.get(position);
            kycClickInterface.onClick(kycTcom, v, getAdapterPosition());
        }
    }


    /**
     * The View that onClick returns is not read by this adapter.
     */
    public interface KycClick {
        View onClick(KycTcom mNotificationCard, View view, int pos);
    }
}
