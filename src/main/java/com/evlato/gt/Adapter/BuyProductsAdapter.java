/*
 * Keeps its own list of marketplace posts and fills it from the pages a caller passes: updateItems
 * either appends a page or clears the list first, and lastItems always appends. Each row shows the
 * title, a "Rs." price, the location and an image loaded by Picasso. A row click hands the bound
 * post and the row view to BuyProductsInterface.callback.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlato.gt.CustomObserver.BuyProductsInterface;
import com.evlato.gt.R;
import com.evlato.gt.Vo.Buy_Post;

import java.util.ArrayList;

/**
 * The marketplace post cards (all posts, my posts, wish list), filled page by page.
 */
public class BuyProductsAdapter extends RecyclerView.Adapter<BuyProductsAdapter.PostHolder> {
    private final Context context;
    private final BuyProductsInterface buyProductsInterface;
    /**
     * Owned by the adapter; it changes only through updateItems, which notifies after every
     * change.
     */
    private final ArrayList<Buy_Post> posts = new ArrayList<>();

    public BuyProductsAdapter(Context context, BuyProductsInterface buyProductsInterface) {
        this.context = context;
        this.buyProductsInterface = buyProductsInterface;
    }

    /** The last page: its posts are added after the ones shown. */
    public void lastItems(ArrayList<Buy_Post> lastPage) {
        updateItems(lastPage, true);
    }

    /** A page of posts, added after the ones shown or in their place. */
    public void updateItems(ArrayList<Buy_Post> page, boolean append) {
        // With append false the page replaces what is shown: 20 rows plus a page of 10 gives 10
        // rows, while append true gives 30.
        if (!append) {
            posts.clear();
        }
        posts.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostHolder(LayoutInflater.from(context).inflate(R.layout.buy_product_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final PostHolder holder, int position) {
        final Buy_Post post = posts.get(position);
        // Plus signs in the title become spaces, so "Red+Car" shows "Red Car"; the "" + form turns
        // any value into text.
        holder.title.setText(("" + post.title).replace("+", " "));
        holder.price.setText("Rs. " + post.price);
        holder.location.setText("" + post.location);
        // A null or empty path skips Picasso and shows noimage at once; otherwise
        // loading_your_image shows while the image loads and noimage if the load fails.
        if (post.imgPath != null && post.imgPath.length() > 0) {
            Picasso.with(context).load(post.imgPath).placeholder(R.drawable.loading_your_image)
                    .error(R.drawable.noimage).fit().into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.noimage);
        }
        // The listener is set again at every bind, so a recycled row reports the post it shows
        // now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyProductsInterface.callback(post, holder.itemView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    static class PostHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, price, location;

        PostHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.sp_iv);
            title = (TextView) v.findViewById(R.id.sp_title);
            price = (TextView) v.findViewById(R.id.price);
            location = (TextView) v.findViewById(R.id.location);
        }
    }
}
