/*
 * Shows a list of TweetsModel entries, with each row giving a profile name, a username, the tweet
 * text and a profile image. onCreateViewHolder picks a dark or light row layout from
 * GtropyLocationApplication.getThemenew. onBindViewHolder then copies one model's fields into the
 * cached views.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.TweetsModel;
import com.evlato.gt.R;

import java.util.ArrayList;

public class DashboardTweetsAdapter extends RecyclerView.Adapter<DashboardTweetsAdapter.MyViewHolder> {
    private ArrayList<TweetsModel> tweetsModels;
    private Context context;

    public DashboardTweetsAdapter(ArrayList<TweetsModel> tweetsModels, Context context) {
        this.tweetsModels = tweetsModels;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        // A theme value of 0 selects the dark layout; any other value selects the light one.
        if (GtropyLocationApplication.getThemenew(context)==0){
             view= LayoutInflater.from(context).inflate(R.layout.tweets_dark_layout,null);
        }
        else{
             view= LayoutInflater.from(context).inflate(R.layout.tweets_layout,null);
        }

        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

        myViewHolder.profile_name.setText(tweetsModels.get(i).getProfile_name());
        myViewHolder.user_name.setText(tweetsModels.get(i).getUsername());
        myViewHolder.tweet.setText(tweetsModels.get(i).getTweet());
        // ScrollingMovementMethod lets the tweet text scroll within the bounds of its own
        // TextView.
        myViewHolder.tweet.setMovementMethod(new ScrollingMovementMethod());
        // Glide loads the image URL asynchronously into the rounded image view. When a row is
        // recycled, the new request for that view replaces the earlier one.
        Glide.with(context).load(tweetsModels.get(i).getImage_url()).into(myViewHolder.user_image);
    }

    @Override
    public int getItemCount() {
        return tweetsModels.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated; the image view comes from
     * the tweet_image id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView profile_name;
        private TextView user_name;
        private TextView tweet;
        private RoundedImageView user_image;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            profile_name = itemView.findViewById(R.id.profile_name);
            user_name = itemView.findViewById(R.id.username);
            tweet = itemView.findViewById(R.id.tweet);
            user_image = itemView.findViewById(R.id.tweet_image);

        }
    }
}
