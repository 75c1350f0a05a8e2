/*
 * Binds a list of NewsUpdateModel items to RecyclerView rows that show the headline, the summary
 * with line breaks removed, the publish date and a Glide-loaded image. Binding the last row
 * notifies an optional OnNewsBottomReachedListener with that row's position. A double tap on the
 * summary or on the ll_tweeter container opens the item's link, first in Chrome and otherwise
 * through whatever app the system resolves. MyViewHolder caches each row's views, so a bind only
 * sets content and listeners.
 */
package com.evlato.gt.newsUpdates;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DoubleClickListener;

import java.util.ArrayList;

public class NewsCustomAdapter extends RecyclerView.Adapter<NewsCustomAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Holds the caller's list by reference, so items the caller adds are seen by getItemCount and
     * onBindViewHolder once the adapter is notified.
     */
    private final ArrayList<NewsUpdateModel> newsModel;

    /**
     * Stays null until setOnNewsBottomReachedListener is called; onBindViewHolder copes with that
     * by catching the exception.
     */
    OnNewsBottomReachedListener onNewsBottomReachedListener;
    public NewsCustomAdapter(ArrayList<NewsUpdateModel> newsModel, Context context) {
        this.newsModel = newsModel;
        this.context = context;

    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view;
        if(GtropyLocationApplication.getThemenew(context)==0)
        {
            view= LayoutInflater.from(context).inflate(R.layout.view_news_update_dark,null);
        }
        else
        {
            view= LayoutInflater.from(context).inflate(R.layout.view_news_update_dark,null);
        }
        return new MyViewHolder(view);

    }
    public void setOnNewsBottomReachedListener(OnNewsBottomReachedListener onNewsBottomReachedListener)
    {
        this.onNewsBottomReachedListener = onNewsBottomReachedListener;
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {


        // Fires every time the last index is bound. With 10 items, binding position 9 calls the
        // listener, and scrolling away and back to that row calls it again.
        if (position == newsModel.size() - 1 ) {
            try {
                // Any exception from the callback, including the NullPointerException when no
                // listener was set, is printed and does not stop the bind.
                onNewsBottomReachedListener.onNewsBottomReached(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.tv_heading.setText(newsModel.get(position).getHeadline());
        // Strips line breaks before display, so a summary of one, newline, two is shown as onetwo,
        // with no space inserted.
        holder.tv_news.setText(newsModel.get(position).getSummary().replaceAll("\n", ""));
        holder.DateTimetv.setText(newsModel.get(position).getPublishDate());
        // Lets a summary taller than the TextView scroll inside it instead of being cut off.
        holder.tv_news.setMovementMethod(new ScrollingMovementMethod());

        Glide.with(context).load(newsModel.get(position).getImage()).apply(RequestOptions.centerCropTransform()).into(holder.user_image);
        // Each listener captures the position passed to this bind; rebinding the holder installs
        // new listeners with the new position.
        holder.tv_news.setOnClickListener(new DoubleClickListener(200) {
            @Override
            public void onDoubleClick() {
                // Probes for the Twitter app; the intent built here is never started
                try {
                    context.getPackageManager().getPackageInfo("com.twitter.android", 0);
                    new Intent(Intent.ACTION_VIEW, Uri.parse(newsModel.get(position).getLink())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);}
                catch (Exception ignored) { }

                String url = newsModel.get(position).getLink();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is needed because the stored Context may not be an Activity, and
                // starting an activity from a non-Activity context without it throws.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Restricting the intent to the Chrome package makes startActivity throw instead
                // of showing a chooser when Chrome is missing, and the catch below relies on that.
                i.setPackage("com.android.chrome");

                try {
                    context.startActivity(i);

                } catch (ActivityNotFoundException ex) {
                    // Chrome browser presumably not installed so allow user to choose instead
                    i.setPackage(null);
                    context.startActivity(i);
                }
            }

        });
        // Same link-opening flow as the summary tap, attached to the ll_tweeter container so that
        // a double tap anywhere on it opens the link.
        holder.ll_tweeter.setOnClickListener(new DoubleClickListener(200) {
            @Override
            public void onDoubleClick() {
                // Probes for the Twitter app; the intent built here is never started
                try {
                    context.getPackageManager().getPackageInfo("com.twitter.android", 0);
                    new Intent(Intent.ACTION_VIEW, Uri.parse(newsModel.get(position).getLink())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);}
                catch (Exception ignored) { }

                String url = newsModel.get(position).getLink();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setPackage("com.android.chrome");

                try {
                    context.startActivity(i);

                } catch (ActivityNotFoundException ex) {
                    // Chrome browser presumably not installed so allow user to choose instead
                    i.setPackage(null);
                    context.startActivity(i);
                }
            }

        });

    }

    @Override
    public int getItemCount()
    {
        return newsModel.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binds reuse these references
     * instead of searching the view tree.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView DateTimetv;
        private final TextView tv_heading;
        private final TextView user_name;
        private final TextView tv_news;


        private final RoundedImageView user_image;

        LinearLayout ll_tweeter;
        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            DateTimetv = itemView.findViewById(R.id.DateTimetv);
            tv_heading = itemView.findViewById(R.id.tv_heading);
            user_name=itemView.findViewById(R.id.username);

            tv_news=itemView.findViewById(R.id.tv_news);
            user_image=itemView.findViewById(R.id.tweet_image);
            ll_tweeter=itemView.findViewById(R.id.ll_tweeter);

        }
    }

    public interface OnNewsBottomReachedListener {

        /**
         * Receives the index of the last row, which equals the list size minus one at bind time.
         */
        void onNewsBottomReached(int position);

    }
}
