/*
 * Shows editable KYC document rows whose thumbnail, upload button and comment depend on a status
 * string. The status is compared with the decimal text of a TcomStates level. A local file shows
 * the upload button and a Fresco thumbnail. The S3 states load the image from the bucket host, and
 * a rejection also shows its comment. Last, any URL that contains the bucket name is loaded from
 * S3 whatever its status. update writes a new URL and status in the same text format. Taps on the
 * upload button go to UploadToAws, and taps on the title or image go to onClick.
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
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.tcom.KycTcom;
import com.evlato.gt.Vo.tcom.TcomStates;

import java.io.File;
import java.util.ArrayList;

public class TcomKycEditAdapter extends RecyclerView.Adapter<TcomKycEditAdapter.KycViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list.
     */
    ArrayList<KycTcom> list = new ArrayList<>();
    KycClick kycClickInterface;
    Context context;
    /**
     * Matched case-insensitively as a substring of each image URL in onBindViewHolder.
     */
    String BucketName;

    public TcomKycEditAdapter(Context context, ArrayList<KycTcom> list, TcomKycEditAdapter.KycClick mCardInterface, String BucketName) {
        this.context = context;
        this.list = list;
        this.kycClickInterface = mCardInterface;
        this.BucketName = BucketName;
    }


    @NonNull
    @Override
    public KycViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kyc_row_card_layout, parent, false);
        KycViewHolder fs = new KycViewHolder(view);
        return fs;
    }

    /**
     * Returns the very list the adapter draws from, so edits made through it change the rows once
     * a notify call follows.
     */
    public ArrayList<KycTcom> getList() {
        return list;
    }

    @Override
    public void onBindViewHolder(@NonNull KycViewHolder holder, int position) {

        KycTcom kycTcom = list.get(position);

        // Both optional views are hidden on every bind because holders are recycled; the branches
        // below show them again only for the matching status.
        holder.Comment.setVisibility(View.GONE);
        holder.upload.setVisibility(View.GONE);

        if (kycTcom.getImageUrl().toString().length() > 0) {

            // Status is stored as text, so each level is turned into its decimal string by
            // concatenating with "" before the case-insensitive comparison.
            if (kycTcom.Status.equalsIgnoreCase("" + TcomStates.level(TcomStates.LOCAL_URL))) {
                holder.upload.setVisibility(View.VISIBLE);
                Uri imageUri = Uri.fromFile(new File(kycTcom.getImageUrl().toString()));
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri)
                        .setResizeOptions(new ResizeOptions(50, 50))
                        .build();
                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
                controller.setOldController(holder.roundediv.getController());
                controller.setImageRequest(imageRequest);
                DraweeController dc = controller.build();
                holder.roundediv.setController(dc);
            } else if (kycTcom.Status.equalsIgnoreCase("" + TcomStates.level(TcomStates.AWS_LOCAL_URL))) {
                // The three S3 states load the same remote path and differ in no other way here.
                utils.ChangeUserImage(holder.roundediv, "https://s3-ap-southeast-1.amazonaws.com/" + kycTcom.getImageUrl());
            } else if (kycTcom.Status.equalsIgnoreCase("" + TcomStates.level(TcomStates.AWS_PENDING))) {
                utils.ChangeUserImage(holder.roundediv, "https://s3-ap-southeast-1.amazonaws.com/" + kycTcom.getImageUrl());
            } else if (kycTcom.Status.equalsIgnoreCase("" + TcomStates.level(TcomStates.AWS_SUCCESS))) {
                utils.ChangeUserImage(holder.roundediv, "https://s3-ap-southeast-1.amazonaws.com/" + kycTcom.getImageUrl());
            } else if (kycTcom.Status.equalsIgnoreCase("" + TcomStates.level(TcomStates.AWS_REJECTED))) {
                // Only the rejected state shows the comment; a null Comment would be printed as
                // the text null by string concatenation.
                holder.Comment.setVisibility(View.VISIBLE);
                holder.Comment.setText("Rejected Comment : " + kycTcom.Comment);
                utils.ChangeUserImage(holder.roundediv, "https://s3-ap-southeast-1.amazonaws.com/" + kycTcom.getImageUrl());
            }

            // a path inside the bucket is always shown from S3
            if (kycTcom.getImageUrl().toLowerCase().trim().contains(BucketName.toLowerCase()))
                utils.ChangeUserImage(holder.roundediv, "https://s3-ap-southeast-1.amazonaws.com/" + kycTcom.getImageUrl());
        }
        // The title is set even when the URL is empty, in which case the image is left as it was.
        holder.textView1.setText(kycTcom.getTitle());


    }

    /**
     * Converts Status to text with Status + "" to match the comparison in onBindViewHolder;
     * passing TcomStates.level(TcomStates.LOCAL_URL), for example, makes the next bind show the
     * upload button and the local thumbnail. All rows are redrawn.
     */
    public void update(String val, int pos, int Status) {
        list.get(pos).setImageUrl(val);

        list.get(pos).setStatus(Status + "");

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class KycViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView1, Comment, upload;
        SimpleDraweeView roundediv;

        public KycViewHolder(View itemView) {
            super(itemView);
            textView1 = itemView.findViewById(R.id.textView1);
            roundediv = itemView.findViewById(R.id.roundediv);
            Comment = itemView.findViewById(R.id.Comment);
            upload = itemView.findViewById(R.id.upload);
            // Listeners sit on three child views rather than the whole row, so taps elsewhere in
            // the row do nothing.
            upload.setOnClickListener(this);
            textView1.setOnClickListener(this);
            roundediv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();
            KycTcom kycTcom = list.get(position);
            // The upload button's id selects UploadToAws; a tap on either the title or the image
            // goes to onClick.
            if (v.getId() == R.id.upload) {
                LogUtils.debug("upload", "Upload");
                kycClickInterface.UploadToAws(kycTcom, v, getAdapterPosition());
            } else {
                LogUtils.debug("textView1", "textView1");
                kycClickInterface.onClick(kycTcom, v, getAdapterPosition());
            }
        }
    }


    /**
     * Both methods return a View that this adapter does not read.
     */
    public interface KycClick {
        View onClick(KycTcom mNotificationCard, View view, int pos);

        View UploadToAws(KycTcom mNotificationCard, View view, int pos);
    }
}
