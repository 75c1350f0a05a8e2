/*
 * Shows a set of images as swipeable pages with a dot indicator and a close button. onCreate
 * parses the JSON list passed in the "data" extra, reverses it, and hands it to a state pager
 * adapter that builds one fragment per image. Each fragment keeps its image URL in its arguments
 * and loads it with Picasso from the local cache only, hiding its progress bar when the load
 * succeeds.
 */
package com.evlato.gt.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.Imp_post;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class ImageActivity extends AppCompatActivity {

    private ArrayList<Imp_post> imgList;
    private ImageView close;
    private CircleIndicator indicator;

    private ViewPager mPager;
    private ScreenSlidePagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        String imgLinks = getIntent().getStringExtra("data");
        Gson gson = new Gson();
        Type type = new TypeToken<List<Imp_post>>() {
        }.getType();
        // The "data" extra must be a JSON array of Imp_post objects; Gson fills the list through
        // the generic type token.
        imgList = gson.fromJson(imgLinks.toString(), type);

        // Pages run in reverse of the JSON order: for [a, b, c], page 0 shows c.
        Collections.reverse(imgList);

        close = findViewById(R.id.close);
        mPager = findViewById(R.id.pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);

        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), imgList);
        mPager.setAdapter(mPagerAdapter);
        // Keeps three pages on each side of the current one built, so nearby images are not
        // rebuilt on short swipes.
        mPager.setOffscreenPageLimit(3);
        // Called after the adapter is set so the indicator can read the page count.
        indicator.setViewPager(mPager);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds a fragment per position on demand; as a state adapter it may drop off-screen
     * fragments and recreate them later from their saved arguments.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<Imp_post> imgList;
        public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<Imp_post> imgList) {
            super(fm);
            this.imgList = imgList;
        }

        @Override
        public Fragment getItem(int position) {
            // Only the imgPath of each post is passed to its page.
            return ScreenSlidePageFragment.newInstance(imgList.get(position).imgPath);
        }

        @Override
        public int getCount() {
            return imgList.size();
        }
    }

    public static class ScreenSlidePageFragment extends Fragment {


        private static final String ARG_PARAM1 = "ScreenSlidePageFragment";
        private String mParam1;

        /**
         * Stores the URL in the argument bundle rather than a field, so it survives the fragment
         * being recreated by the system.
         */
        public static ScreenSlidePageFragment newInstance(String param1) {
            ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
            Bundle args = new Bundle();
            args.putString(ARG_PARAM1, param1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments mParam1 stays null and onCreateView returns the layout with no
            // image loaded.
            if (getArguments() != null) {
                mParam1 = getArguments().getString(ARG_PARAM1);
            }
        }


        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.img_card2, container, false);
            final ImageView iv = rootView.findViewById(R.id.sp_iv);
            final ProgressBar pbr = rootView.findViewById(R.id.pbr);
            if (mParam1 != null) {
                LogUtils.debug("Img Url", "" + mParam1);
                Picasso.with(getActivity())
                        .load(mParam1)
                        .placeholder(R.drawable.loading_your_image)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .error(R.drawable.unable_loading)
                        .into(iv, new Callback() {
                            @Override
                            public void onSuccess() {
                                pbr.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {

                                Picasso.with(getActivity())
                                        .load(mParam1)
                                        .placeholder(R.drawable.loading_your_image)
                                        .networkPolicy(NetworkPolicy.OFFLINE)
                                        .into(iv, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });

                            }
                        });

                iv.requestLayout();
            }
            return rootView;
        }
    }
}
