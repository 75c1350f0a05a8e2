/*
 * Shows every TweetsResponseModel in a list shared with the caller as one tweet row in a
 * RecyclerView, with no loading rows. onCreateViewHolder inflates the dark or light tweet layout
 * from the app theme. onBindViewHolder then fills the row, loads the circular profile image, and
 * sets double-click handlers that open the tweet URL in Chrome or, when Chrome is missing, in any
 * app that handles it. Binding the last row notifies the OnTweeterBottomReachedListener. Every
 * entry must be non-null, because binding reads its fields directly.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DoubleClickListener;

import java.util.ArrayList;

public class TweeterCustomAdapter extends RecyclerView.Adapter<TweeterCustomAdapter.MyViewHolder> {
    /**
     * Kept by reference from the constructor; getItemCount reads its size with no null check, so
     * it must not be null.
     */
    private ArrayList<TweetsResponseModel> tweetsModels;
    private Context context;
    /**
     * May stay null; onBindViewHolder catches the exception raised while it is.
     */
    OnTweeterBottomReachedListener onTweeterBottomReachedListener;
    public TweeterCustomAdapter(final ArrayList<TweetsResponseModel> tweetsModels, Context context) {
        this.tweetsModels = tweetsModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view ;
        // A theme value of 0 picks the dark layout, and any other value picks the light one.
        if( GtropyLocationApplication.getThemenew(context)==0){
            view = LayoutInflater.from(context).inflate(R.layout.tweets_dark_layout, null);
        }
        else
        {
            view = LayoutInflater.from(context).inflate(R.layout.tweets_layout, null);
        }
        return new MyViewHolder(view);
    }

    /**
     * Set this before the last row is bound, or that notification only ends up in the printed
     * stack trace.
     */
    public void setOnTweeterBottomReachedListener(OnTweeterBottomReachedListener onTweeterBottomReachedListener) {
        this.onTweeterBottomReachedListener = onTweeterBottomReachedListener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Binding the final index, e.g. position 9 of 10 entries, reports 9 to the listener, and
        // each rebind of that row reports it again.
        if(position==tweetsModels.size()-1)
        {
            // A null listener or any exception the listener throws is printed, and the row is
            // still filled.
            try {
                onTweeterBottomReachedListener.onTweeterBottomReached(position);
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }

        holder.profile_name.setText(tweetsModels.get(position).getName());
        holder.user_name.setText(tweetsModels.get(position).getScreenName());
        // Line breaks are dropped, so "a\nb" is shown as "ab".
        holder.tweet.setText(tweetsModels.get(position).getTweet().replaceAll("\n", ""));
        holder.DateTimetv.setText(tweetsModels.get(position).getDate());

        // Lets long tweet text scroll inside its own view.
        holder.tweet.setMovementMethod(new ScrollingMovementMethod());


        // Loads the profile picture asynchronously, cropped to a circle, into this row's image
        // view.
        Glide.with(this.context)
                .load(tweetsModels.get(position).getDpUrl())
                .apply(RequestOptions.circleCropTransform())
                .into((holder.user_image));


        // position is read when the double-click happens, so the handler opens whatever entry sits
        // at that index then.
        holder.tweet.setOnClickListener(new DoubleClickListener(200L) {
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
                // FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity Context, and the
                // package pins this first attempt to Chrome.
                intent.setPackage("com.android.chrome");
                try {

                    context.startActivity(intent);

                } catch (ActivityNotFoundException ex) {
                    // Without Chrome, clearing the package lets Android pick any app that handles
                    // the URL.
                    intent.setPackage(null);
                    context.startActivity(intent);
                }}
        });
        // The row's container gets the same double-click behavior as the tweet text.
        holder.ll_tweeter.setOnClickListener(new DoubleClickListener(200L) {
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

    @Override
    public int getItemCount() {
        // Requires a non-null list, because its size is read directly.
        return tweetsModels.size();
    }

    /**
     * Caches one row's views once per inflation, so binding does not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView profile_name, DateTimetv, user_name, tweet;
        private RoundedImageView user_image;
        LinearLayout ll_tweeter;
        public MyViewHolder(View itemView) {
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
     * Loads each requested URL into the same WebView, then returns WebViewClient's default
     * decision.
     */
    private class ApplicationWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
    /**
     * Receives the index of the last row each time it is bound.
     */
    public interface OnTweeterBottomReachedListener{
        public void onTweeterBottomReached(int position);
    }
}
