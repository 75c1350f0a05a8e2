/*
 * Feeds a RecyclerView with tweet rows and loading rows from a list of TweetsResponseModel shared
 * with the caller, where a null entry stands for a loading row. getItemViewType maps each entry to
 * a view type, onCreateViewHolder inflates the themed tweet layout or the loading layout, and
 * onBindViewHolder sends loading holders to showLoadingView and tweet holders to populateItemRows.
 * Binding the last tweet in the list notifies the OnBottomReachedListener, so the caller can
 * react, for example by fetching more. Double-clicking a tweet's text or its container opens the
 * tweet URL, in Chrome when it is installed and otherwise in any app that handles it.
 */
package com.evlato.gt.twitterView;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DoubleClickListener;

import java.util.ArrayList;

public class TweetRecyclerViewAdapter extends RecyclerView.Adapter<TweetRecyclerViewAdapter.ViewHolder> {

    /**
     * Kept by reference from the constructor, so entries the caller adds or removes show up once
     * the adapter is notified.
     */
    private ArrayList<TweetsResponseModel> tweetsModels;
    private Context context;
    /**
     * Stays null until setOnBottomReachedListener is called; populateItemRows catches the
     * resulting exception while it is null.
     */
    OnBottomReachedListener onBottomReachedListener;
    /**
     * Returned by getItemViewType for every non-null entry.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * Returned by getItemViewType for a null entry, which is shown as a progress row.
     */
    private final int VIEW_TYPE_LOADING = 1;

    public TweetRecyclerViewAdapter(final ArrayList<TweetsResponseModel> tweetsModels, Context context) {
        this.tweetsModels = tweetsModels;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_ITEM) {
            // A theme value of 0 picks the dark tweet layout, and any other value picks the light
            // one.
            if( GtropyLocationApplication.getThemenew(context)==0){
                view = LayoutInflater.from(context).inflate(R.layout.tweets_dark_layout, null);
            }
            else
            {
                view = LayoutInflater.from(context).inflate(R.layout.tweets_layout, null);
            }

            return new ViewHolder(view);
        }
        else
        {
            // Inflated against the parent but not attached, so the RecyclerView adds it itself and
            // its layout params come from the parent.
            view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            // Returned as a ViewHolder subclass, so both row kinds fit the adapter's single holder
            // type.
            return new LoadingViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // LoadingViewHolder extends ViewHolder, so it has to be checked first
        if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        } else if (holder instanceof ViewHolder) {
            populateItemRows(holder, position);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return tweetsModels == null ? 0 : tweetsModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For the list [t1, t2, null], positions 0 and 1 are tweet rows and position 2 is the
        // loading row.
        return tweetsModels.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Caches one tweet row's views, looked up once per inflation, so binding does not search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView profile_name, DateTimetv, user_name, tweet;
        private RoundedImageView user_image;
        LinearLayout ll_tweeter;

        public ViewHolder(View itemView) {
            super(itemView);
            //Get All the views from the view holder here
            DateTimetv = (TextView) itemView.findViewById(R.id.DateTimetv);
            profile_name = (TextView) itemView.findViewById(R.id.profile_name);
            user_name = (TextView) itemView.findViewById(R.id.username);
            tweet = (TextView) itemView.findViewById(R.id.tweet);
            user_image = (RoundedImageView) itemView.findViewById(R.id.tweet_image);
            ll_tweeter = (LinearLayout) itemView.findViewById(R.id.ll_tweeter);

        }
    }

    /**
     * The click handlers capture position and read tweetsModels at that index when the click
     * happens, not when the row is bound.
     */
    private void populateItemRows(final ViewHolder viewHolder, int position) {
        final TweetsResponseModel tweetsModelobject = tweetsModels.get(position);
        // Only the last index triggers the listener, and a null entry there binds through
        // showLoadingView instead, so the call fires only when a real tweet is last; with 20
        // entries, binding position 19 calls onBottomReached(19), and again on every rebind.
        if(position==tweetsModels.size()-1)
        {
            // A missing listener or any exception the listener throws is printed here, and the row
            // is still filled.
            try {
                onBottomReachedListener.onBottomReached(position);
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }

        viewHolder.profile_name.setText(tweetsModels.get(position).getName());
        viewHolder.user_name.setText(tweetsModels.get(position).getScreenName());
        // Line breaks are dropped, so "a\nb" is shown as "ab".
        viewHolder.tweet.setText(tweetsModels.get(position).getTweet().replaceAll("\n", ""));
        viewHolder.DateTimetv.setText(tweetsModels.get(position).getDate());

        // Lets the tweet text scroll inside its own view when it is longer than the view.
        viewHolder.tweet.setMovementMethod(new ScrollingMovementMethod());

        // Loads the profile picture asynchronously, cropped to a circle, into this row's image
        // view.
        Glide.with(this.context)
                .load(tweetsModels.get(position).getDpUrl())
                .apply(RequestOptions.circleCropTransform())
                .into((viewHolder.user_image));


        viewHolder.tweet.setOnClickListener(new DoubleClickListener(200L) {
            @Override
            public void onDoubleClick() {

                String url;
                try {
                    context.getPackageManager().
                            getPackageInfo( "com.twitter.android", 0);
                      url = tweetsModels.get(position).getTweetUrl();
                     Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                           Uri.parse(tweetsModels.get(position).getTweetUrl()));}

                String Maps = tweetsModels.get(position).getTweetUrl();


                // FLAG_ACTIVITY_NEW_TASK allows the start from a Context that is not an Activity,
                // and the package pins the first attempt to Chrome.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Maps));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.chrome");
                   try {

                    context.startActivity(intent);

                } catch (ActivityNotFoundException ex) {
                    // Without Chrome, clearing the package lets Android choose any app that
                    // handles the URL.
                    intent.setPackage(null);
                    context.startActivity(intent);
                }}
        });
        // The row's container gets the same double-click behavior as the tweet text.
        viewHolder.ll_tweeter.setOnClickListener(new DoubleClickListener(200L) {
            @Override
            public void onDoubleClick() {
                String url;
                try {
                    context.getPackageManager().
                            getPackageInfo( "com.twitter.android", 0);
                    url = tweetsModels.get(position).getTweetUrl();
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(tweetsModels.get(position).getTweetUrl()));}

                String Maps = tweetsModels.get(position).getTweetUrl();


                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Maps));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.android.chrome");
                try {

                    context.startActivity(intent);

                } catch (ActivityNotFoundException ex) {
                    intent.setPackage(null);
                    context.startActivity(intent);
                }
            }
        });
    }


    /**
     * Holder for a loading row; it runs the ViewHolder lookups and also keeps the progress bar.
     */
    private class LoadingViewHolder extends ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }
    /**
     * Must be set before the last row is bound, or that bind's notification only ends up in the
     * printed stack trace.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        //ProgressBar would be displayed

    }
    /**
     * Receives the index of the last tweet each time that row is bound.
     */
    public interface OnBottomReachedListener{
        public void onBottomReached(int position);
    }

}
