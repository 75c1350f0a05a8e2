/*
 * Shows promotion entries as rows with an image and a details caption, and opens the entry's link
 * with an ACTION_VIEW intent when the image is tapped. The list passed to the constructor is held
 * by reference, so changes the caller makes to it show up on the next bind or count. Each bind
 * picks an image loader from the path text: plain Glide for most paths, GlideToVectorYou when the
 * path contains an SVG suffix.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.PrimaryModel.PromotionsModel;
import com.evlato.gt.R;

import java.util.ArrayList;

public class PromotionsAdapter extends RecyclerView.Adapter<PromotionsAdapter.PromostionHolder> {
    /**
     * Backing list read by both onBindViewHolder and getItemCount; if it is null, both throw
     * NullPointerException.
     */
    public ArrayList<PromotionsModel> promostionsList;
    public Context context;

    public PromotionsAdapter(Context context, ArrayList<PromotionsModel> length) {
        this.context = context;
        this.promostionsList = length;
    }

    @Override
    public PromostionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;

            // Both theme branches inflate promo_list_row, so the theme value read from the
            // application does not change the row layout.
            if (GtropyLocationApplication.getThemenew(context)==0) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.promo_list_row, parent, false);


            } else {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.promo_list_row, parent, false);
            }
        return new PromostionHolder(v);
    }

    @Override
    public void onBindViewHolder(PromostionHolder holder, int position) {

        final PromotionsModel model = promostionsList.get(position);
        // The check is a substring match on the all-caps or all-lowercase '.svg' only, so a path
        // containing '.Svg' goes to Glide rather than GlideToVectorYou.
        if (!model.getPath().contains(".SVG") && !model.getPath().contains(".svg")) {
            Glide.with(context).load(model.getPath())
                    .into(holder.promoImageView);
        } else {
            // SVG images are loaded through GlideToVectorYou
            GlideToVectorYou.init()
                    .with(context)
                    .load(Uri.parse(model.getPath()), holder.promoImageView);
        }

        holder.promoTitle.setText(model.getDetails());
        holder.promoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (model.getHttpref().contains("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(model.getHttpref()));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://" + model.getHttpref()));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return promostionsList.size();
    }

    /**
     * Finds the image and caption views once per inflated row, so later binds reuse them without
     * new lookups.
     */
    public class PromostionHolder extends RecyclerView.ViewHolder {
        public ImageView promoImageView;
        public TextView promoTitle;

        public PromostionHolder(View view) {
            super(view);
            promoImageView = (ImageView) view.findViewById(R.id.promo_imageview);
            promoTitle = (TextView) view.findViewById(R.id.promo_title);
        }
    }
}
