/*
 * Shows one buy listing, passed in the launching intent as a Buy_Post, with a themed toolbar, text
 * fields, a grid of specifications and a swipeable image pager. onCreate fills the views from the
 * post and wires the buttons. It then starts a Volley request whose JSON reply replaces the
 * pager's single main image with the post's full image list; the reply is also kept in the static
 * responseString, which each page fragment reads when tapped. The wishlist buttons confirm through
 * a dialog and send an add or remove request, and only a reply with a non-negative wishID flips
 * bp.wishFlg and the matching icons and labels. The share button captures the window as a JPEG and
 * offers it with a text summary through a chooser, while with CheckToEdit set the like button
 * instead opens SellProductsActivity with the same post.
 */
package com.evlato.gt.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.evlato.gt.Adapter.ItemDetails;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.Buy_Post;
import com.evlato.gt.Vo.Imp_post;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuySinglePostActivity extends AppCompatActivity {
    private CircleIndicator indicator;
    private Buy_Post bp;
    private TextView producttitle, productPrice, productDetails, productLoc, wishFlagTv;
    /**
     * Stored into bp.wishFlg and sent as the isRemove query value once a request succeeds; 1 marks
     * the post as wishlisted and 0 as not.
     */
    int ADD_TO_WISHLIST = 1;
    int REMOVE_FROM_WISHLIST = 0;
    private GridView gv;
    private Toolbar toolbar;
    private TextView interested;
    private ViewPager mPager;
    private ScreenSlidePagerAdapter mPagerAdapter;
    private String name;
    private ImageView like;
    /**
     * Raw JSON of the image list, kept static so the static page fragments can read it without an
     * activity reference; null means the list has not arrived yet.
     */
    public static String responseString;
    /**
     * Holds the parsed and reversed image list once the images request succeeds.
     */
    private ArrayList<Imp_post> imgList;
    private FloatingActionButton share;
    /**
     * Read from the intent; when true the like button edits the post instead of toggling the
     * wishlist.
     */
    private boolean CheckToEdit = false;
    private RecyclerView rc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored theme value indexes THEMES directly, so it must be between 0 and 7. setTheme
        // runs before setContentView so the layout inflates with that theme.
        int themeId = GtropyLocationApplication.getTheme(BuySinglePostActivity.this);
        int[] THEMES = {R.style.AppTheme_red, R.style.AppTheme_turquoise,
                R.style.AppTheme_green, R.style.AppTheme_blue, R.style.AppTheme_purple,
                R.style.AppTheme_dark, R.style.AppTheme_orange, R.style.AppTheme_grey};
        setTheme(THEMES[themeId]);
        setContentView(R.layout.activity_buy_single_post);
        // The activity relies on the "Buy_Post" extra; without it bp is null and the next line
        // throws.
        bp = (Buy_Post) getIntent().getSerializableExtra("Buy_Post");

        LogUtils.debug("wishFlag", "" + bp.wishFlg);
        CheckToEdit = getIntent().getBooleanExtra("CheckToEdit", false);

        gv = (GridView) findViewById(R.id.gv);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Every '+' in the title becomes a space, so "Big+Truck" shows as "Big Truck"; the details
        // text gets the same treatment further down.
        name = "" + bp.title.replace("+", " ");
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        like = (ImageView) findViewById(R.id.like);
        if (CheckToEdit) {
            like.setImageResource(R.drawable.ic_edit_black_24dp);
        }


        producttitle = (TextView) findViewById(R.id.brandNTitle);
        productPrice = (TextView) findViewById(R.id.price);
        productLoc = (TextView) findViewById(R.id.location);
        productDetails = (TextView) findViewById(R.id.details);
        wishFlagTv = (TextView) findViewById(R.id.wishFlagTv);

        // This uses the cleaned title field, because the local array of the same name is only
        // declared further down.
        producttitle.setText(bp.brand + " " + name + "( Model year " + bp.modelYear + " )");
        productPrice.setText("Rs. " + bp.price);
        productLoc.setText("" + bp.location);
        productDetails.setText("" + bp.details.replace("+", " "));


        // Values, labels and icons are matched by index, so all three arrays hold ten entries in
        // the same order, and an entry added to one must be added to the other two.
        String[] values = new String[]{"" + bp.noOfKMs, "" + bp.modelYear, bp.modle, "" + bp.typeOfTruck, "" + bp.body, "" + bp.average + " Kmpl", "" + bp.cond, "" + bp.fitness, "" + bp.insurance, "" + bp.owners};

        String[] name = new String[]{getString(R.string.kms), "Model Year", "Model", "Type Of truck", "Body", "Average", "Condition", "Fitness", "Insurance", "Owners"};
        int[] icons = new int[]{R.drawable.kms, R.drawable.ic_insert_invitation_black_24dp, R.drawable.model, R.drawable.ic_local_shipping_black_24dp1, R.drawable.body, R.drawable.average, R.drawable.ic_content_paste_black_24dp, R.drawable.fitness, R.drawable.insurance2, R.drawable.ic_person_black_24dp};

        // A wishFlg of 1 means the post is already on the user's wishlist; any other value hides
        // the marker.
        if (bp.wishFlg == 1)
            wishFlagTv.setVisibility(View.VISIBLE);
        else
            wishFlagTv.setVisibility(View.GONE);
        LayoutInflater inflater = getLayoutInflater();
        mPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        interested = (TextView) findViewById(R.id.interested);
        share = (FloatingActionButton) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                takeScreenshot();

            }
        });
        interested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice comes from the flag at click time: 0 asks to add with value 1, and
                // any other value removes with value 0. The dialog has only a Yes button, so
                // dismissing it sends nothing.
                int wishCheck = (bp.wishFlg == 0) ? ADD_TO_WISHLIST : REMOVE_FROM_WISHLIST;

                String message = (bp.wishFlg == 0) ? "Are You Intrested ? We'll get Back to you." : "UnSubscribe from product";

                new AlertDialog.Builder(BuySinglePostActivity.this).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        GetAddToWishLIstByVolley(wishCheck);
                    }
                }).show();
            }
        });


        // Show the post's main image until the full image list is loaded
        ArrayList<Imp_post> imgList = new ArrayList<Imp_post>();
        Imp_post imp = new Imp_post(0, bp.postId, bp.imgPath, "", "");
        imgList.add(imp);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), imgList);
        mPager.setAdapter(mPagerAdapter);
        indicator.setViewPager(mPager);
        // name here is the local label array, not the title field, so the grid shows each label
        // beside its value and icon.
        gv.setAdapter(new ItemDetails(this, R.layout.details_row, name, values, icons));
        like.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In edit mode the dialog offers Yes and No; otherwise it shows the same
                        // wishlist confirmation as the Interested label.
                        if (CheckToEdit) {
                            new AlertDialog.Builder(BuySinglePostActivity.this).setTitle("Edit").setMessage("Do You Want To Edit this Product").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(BuySinglePostActivity.this, SellProductsActivity.class);
                                    intent.putExtra("Buy_Post", bp);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("No", null).show();
                        } else {
                            int wishCheck = (bp.wishFlg == 0) ? ADD_TO_WISHLIST : REMOVE_FROM_WISHLIST;

                            String message = (bp.wishFlg == 0) ? "Are You Intrested ? We'll get Back to you." : "UnSubscribe from product";

                            new AlertDialog.Builder(BuySinglePostActivity.this).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    GetAddToWishLIstByVolley(wishCheck);
                                }
                            }).show();
                        }

                    }
                });

            // Any exception while styling the buttons is only logged, leaving the views as the
            // layout defines them.
            try {
                setupDetails(bp);
            } catch (Exception e) {
                LogUtils.debug("HEllo", e.getMessage());
            }
        // Cleared before the request so fragments never open image data left from an earlier post.
        // It stays null if the request fails or the device is offline.
        responseString = null;
        GetAllImagesByVolley();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Styles the Interested label and the like button from the post's wishFlg, the same way the
     * wishlist reply handler does after a change. In edit mode the label is hidden and the like
     * button shows the edit icon.
     */
    private void setupDetails(Buy_Post bp) {

        try {
            LogUtils.debug("number ", "" + bp.wishFlg);
            if (bp != null) {
                if (CheckToEdit) {
                    interested.setVisibility(View.GONE);
                    like.setImageResource(R.drawable.ic_edit_black_24dp);
                } else {
                    utils.AnimIco(interested, BuySinglePostActivity.this);
                    utils.AnimIco(like, BuySinglePostActivity.this);

                    if (bp.wishFlg == 1) {
                        interested.setText("UnIntrested");
                        interested.setBackgroundResource(R.drawable.button_otp2);
                        like.setBackgroundResource(0);
                        like.setBackgroundResource(R.drawable.ic_favorite_black_24dp);

                    } else {
                        interested.setText("Intrested");
                        interested.setBackgroundResource(R.drawable.button_otp);
                        like.setBackgroundResource(0);
                        like.setBackgroundResource(R.drawable.w_wish);
                    }
                }

            }
        } catch (Exception e) {
            LogUtils.debug("hello Exception", e.getMessage());
        }


    }

    /**
     * Creates one page fragment per image entry from its imgPath, and an empty list gives no
     * pages. The adapter keeps the list it is given, so showing a different list takes a new
     * adapter, which is what the callers do.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<Imp_post> imgList;

        public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<Imp_post> imgList) {
            super(fm);
            this.imgList = imgList;
        }

        @Override
        public Fragment getItem(int position) {
            return ScreenSlidePageFragment.newInstance(imgList.get(position).imgPath);
        }

        @Override
        public int getCount() {
            return imgList.size();
        }
    }

    /**
     * Static, with an empty constructor, so the framework can recreate it. Its image path travels
     * in the arguments bundle, which survives that recreation.
     */
    public static class ScreenSlidePageFragment extends Fragment {

        private static final String ARG_PARAM1 = "ScreenSlidePageFragment";

        private String mParam1;

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment ScreenSlidePageFragment.
         */
        public static ScreenSlidePageFragment newInstance(String param1) {
            ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
            Bundle args = new Bundle();
            args.putString(ARG_PARAM1, param1);
            fragment.setArguments(args);
            return fragment;
        }

        public ScreenSlidePageFragment() {
            // Required empty public constructor
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                // Without arguments mParam1 stays null and no image is loaded into the page.
                mParam1 = getArguments().getString(ARG_PARAM1);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            ViewGroup rootView = (ViewGroup) inflater.inflate(
                    R.layout.img_card, container, false);
            ImageView img = (ImageView) rootView.findViewById(R.id.sp_iv);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any page opens ImageActivity with the full JSON list, but only after
                    // the images request has succeeded; before that a toast is shown.
                    if (responseString != null) {
                        Intent intent = new Intent(getActivity(), ImageActivity.class);
                        intent.putExtra("data", responseString);
                        startActivity(intent);
                    } else
                        Toast.makeText(getActivity(), "All Images are not loaded yet\n Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });

            // Picasso shows the placeholder while loading and the error drawable on failure, and
            // fit() scales the image to the view's measured size.
            if (mParam1 != null)
                Picasso.with(getActivity()).load(mParam1).placeholder(R.drawable.loading_your_image).error(R.drawable.noimage).fit().into(img);
            return rootView;
        }

    }
    /**
     * Fetches every image for the post. When offline it does nothing, so the pager keeps the
     * single main image added in onCreate.
     */
    public void GetAllImagesByVolley() {
        if (Utility.isConnectedToInternet(BuySinglePostActivity.this)) {
            try {
                // The credentials are URL-encoded with Uri.encode because they go into the query
                // string; the user id and post id are appended as they are.
                String url = Gtropy.Url_Path +
                        "axestrack/tcommerce/v1tcomgetrespectivepostimages?usr=" + Uri.encode(Utility.getTheTCommerceUser(BuySinglePostActivity.this)) + "&pwd=" + Uri.encode(Utility.getTheTCommercePwd(BuySinglePostActivity.this)) + "&tUserId=" + Utility.getTheTCommerceUserId(BuySinglePostActivity.this) + "&postId=" + bp.postId;
                final StringRequest postreq = new StringRequest(Request.Method.GET,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                                try {
                                    // Stored before parsing, so it is set even when the JSON does
                                    // not parse as a list of Imp_post and the pager is left
                                    // unchanged.
                                    responseString = response.toString();
                                    Gson gson = new Gson();
                                    Type contactsListType = new TypeToken<List<Imp_post>>() {
                                    }.getType();
                                    imgList = gson.fromJson(response.toString(), contactsListType);
                                    // The server order is reversed for display, so entries [a, b,
                                    // c] show as pages c, b, a, with c first.
                                    Collections.reverse(imgList);
                                    // A fresh adapter and indicator binding are needed because the
                                    // pager's current adapter holds the earlier one-item list.
                                    mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), imgList);
                                    mPager.setAdapter(mPagerAdapter);
                                    indicator.setViewPager(mPager);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(BuySinglePostActivity.this, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                            }
                        });
                // Allows 90 seconds per attempt, with Volley's default retry count and backoff
                // multiplier.
                postreq.setRetryPolicy(new DefaultRetryPolicy(
                        90000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The request runs on the application's shared queue under the "Home" tag, and
                // Volley delivers the listeners on the main thread, so they can update views.
                GtropyLocationApplication.getInstance(BuySinglePostActivity.this).addToRequestQueue(postreq, "Home");
            } catch (Exception e) {

            }
        }
    }

    /**
     * check is the target state: 1 adds the post to the wishlist and 0 removes it, and the value
     * goes to the server as isRemove.
     */
    public void GetAddToWishLIstByVolley(final int check) {
        if (Utility.isConnectedToInternet(BuySinglePostActivity.this)) {
            try {
                String url = Gtropy.Url_Path +
                        "axestrack/tcommerce/interested?usr=" + Uri.encode(Utility.getTheTCommerceUser(BuySinglePostActivity.this)) + "&pwd=" + Uri.encode(Utility.getTheTCommercePwd(BuySinglePostActivity.this)) + "&tUserId=" + Utility.getTheTCommerceUserId(BuySinglePostActivity.this) + "&postId=" + bp.postId + "&isRemove=" + check;
                final StringRequest postreq = new StringRequest(Request.Method.GET,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                                try {
                                    JSONArray j = new JSONArray(response.toString());
                                    // The reply must be a JSON array whose first object holds an
                                    // integer wishID; an empty array or a missing key throws and
                                    // shows the failure toast.
                                    JSONObject json = j.getJSONObject(0);
                                    LogUtils.debug("jarray ", "" + j.toString());
                                    LogUtils.debug("json ", "" + json.toString());
                                    LogUtils.debug("hello wishFlg", "" + json.getInt("wishID"));
                                    // Only a non-negative wishID counts as success, and a negative
                                    // one leaves the flag and the views unchanged without any
                                    // message. For example, with wishFlg 0 the button sends check
                                    // 1, and a reply with wishID 5 sets wishFlg to 1 and shows
                                    // "UnIntrested", the filled heart and the wishlist marker.
                                    if (json.getInt("wishID") >= 0) {
                                        // Updating bp makes the next button press toggle the other
                                        // way.
                                        bp.wishFlg = check;
                                        utils.AnimIco(interested, BuySinglePostActivity.this);
                                        utils.AnimIco(like, BuySinglePostActivity.this);
                                        if (check == 1) {
                                            interested.setText("UnIntrested");
                                            interested.setBackgroundResource(R.drawable.button_otp2);
                                            like.setBackgroundResource(0);
                                            like.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
                                            wishFlagTv.setVisibility(View.VISIBLE);
                                        } else {
                                            interested.setText("Intrested");
                                            interested.setBackgroundResource(R.drawable.button_otp);
                                            like.setBackgroundResource(0);
                                            like.setBackgroundResource(R.drawable.w_wish);
                                            wishFlagTv.setVisibility(View.GONE);
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(BuySinglePostActivity.this, "Unable to update wishlist", Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(BuySinglePostActivity.this, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                            }
                        });
                postreq.setRetryPolicy(new DefaultRetryPolicy(
                        90000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                GtropyLocationApplication.getInstance(BuySinglePostActivity.this).addToRequestQueue(postreq, "Home");
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like Back, and the call still falls through to the
        // superclass.
        if (id == android.R.id.home) {

            onBackPressed();
        }


        return super.onOptionsItemSelected(item);

    }

    /**
     * Shares the screenshot file together with a text summary of the post's specifications.
     */
    private void customchosser(File imagePath) {
        String shareBody = "Kms :" + bp.noOfKMs + "\n" + "Model Year :" + bp.modelYear + "\n" + "Model :" + bp.modle + "\n" + "Type Of truck :" + bp.typeOfTruck + "\n" + "Body :" + bp.body + "\n" + "Average :" + bp.average + "\n" + "Condition :" + bp.cond + "\n" + "Fitness :" + bp.fitness + "\n" + "Insurance :" + bp.insurance + "\n" + "Owners :" + bp.owners;
        // The file goes out as a content URI from the FileProvider with this authority, which must
        // match the provider declared for the app, so the receiving app can read it through the
        // grant below.
        Uri imageUri = FileProvider.getUriForFile(this, "com.evlato.gt.Common.GenericFileProvider", imagePath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // The wildcard type lets both text and image targets appear in the chooser.
        intent.setType("*/*");
        // Gives the receiving app temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "send"));
    }

    /**
     * Captures the whole window, saves it as a JPEG in the app's external files directory and
     * hands the file to customchosser.
     */
    private void takeScreenshot() {
        Date now = new Date();
        // The file name carries the date and the time to the second, so two captures in the same
        // second write to the same file.
        String fileDate = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now).toString();

        try {
            // create bitmap screen capture
            String mPath = getExternalFilesDir(null) + "/" + fileDate + ".jpg";
            // The decor view's root covers the toolbar and the content, so the image shows what is
            // on screen.
            View v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // The drawing cache is copied into a new bitmap before caching is turned off, because
            // turning it off can release the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // Quality 100 keeps the JPEG at full quality at the cost of a larger file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            // The stream is already closed here, so the receiving app sees the complete file.
            customchosser(imageFile);
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
            // On any failure nothing is shared and only this toast appears.
            Toast.makeText(BuySinglePostActivity.this, "Unable to share this product", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens an image file in whichever app handles image viewing, using a plain file URI.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }
}
