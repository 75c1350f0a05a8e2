/*
 * Lets a user list a vehicle for sale, or edit an existing listing, through a form of text fields,
 * two spinners and up to four image slots. When the launching intent carries a Buy_Post,
 * REinitialize fills the form from it and Get_Images loads its stored images into the slots;
 * otherwise the form starts empty for a new post. Tapping AddImages validates the form, then
 * Submit_post sends the fields, and the post id the server returns drives UploadImagesInSequenc,
 * which uploads the slot images one after another and then closes the activity. The static UrlList
 * holds the images keyed by slot 0 to 3 and is shared by the gallery picker, the remove buttons,
 * the cover and delete server calls, and the upload chain. Slots are revealed in order and the
 * remove button moves to the last filled slot, which keeps the filled keys contiguous from 0.
 */
package com.evlato.gt.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Gtropy;
import com.evlato.gt.Listeners.AxesMultiPartUpload;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.SendTheImageToServer;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.Buy_Post;
import com.evlato.gt.Vo.Images;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on all eight image views itself through onClick; AddImages gets its own anonymous
 * listener in initialize.
 */
public class SellProductsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Title sent with each image upload, indexed by UrlList key; the four entries match the four
     * slots, and the upload chain stops at key 4, which no slot uses.
     */
    String[] ImageName = {"One", "Two", "Three", "Four",};
    /**
     * Post id returned as text by the submit call; set before the image upload chain starts and
     * passed to every upload.
     */
    private String gPostID;
    /**
     * Progress dialog the user cannot dismiss, shown while the form is submitted; the response
     * handlers and onBackPressed cancel it.
     */
    private ProgressDialog dialog;
    private Toolbar toolbar;
    private ProgressBar pbr;
    /**
     * Shown when the cover image call succeeds, just before the activity closes.
     */
    private AlertDialog ad;
    /**
     * -1 for a new post; REinitialize replaces it with the edited post's id, which the submit,
     * cover and delete calls all send.
     */
    private int postid = -1;
    /**
     * Cover image path of the edited post, sent back unchanged as imgPath on submit; stays empty
     * for a new post.
     */
    private String mainImagePath = "";
    private Spinner sp_owner_hands;
    private Spinner sp_insurance;
    ImageView iv_close_1, iv_close_2, iv_close_3, iv_close_4, iv_1, iv_2, iv_3, iv_4;
    private EditText et_price;
    private EditText et_details;
    private EditText et_fitness;
    private EditText et_location;
    private EditText et_conditions;
    private EditText et_average;
    private EditText et_kms;
    private EditText et_body_style;
    private EditText et_modelYear;
    private EditText et_Model_num;
    private AutoCompleteTextView et_brand;
    private EditText et_title;
    private EditText et_type;
    /**
     * Set by the insurance spinner listener, position 0 giving NO and any other position OK;
     * submitted as the Insurance parameter.
     */
    String Insurance;
    TextView AddImages;
    private static LinearLayout IC;
    /**
     * Static, so it outlives one activity instance, which is why onCreate clears it. Key is the
     * slot index 0 to 3; an Images with id -1 is a local gallery pick, any other id is an image
     * already stored on the server.
     */
    static SparseArray<Images> UrlList = new SparseArray();
    private String TAG = "SellProductsActivity";
    /**
     * Byte length of the multipart body, written by uploadFile before the request is sent and read
     * by its progress listener to turn bytes sent into a percentage.
     */
    private long totalSize;

    /**
     * Copies a posted listing into the form for editing. AddImages is hidden and made unclickable
     * here and only restored when Get_Images gets a reply, so the form cannot be submitted before
     * the stored images are back in their slots.
     */
    private void REinitialize(Buy_Post buyPosts) {
        postid = (buyPosts.postId);
        mainImagePath = (buyPosts.imgPath);
        // Replaces the Add Product title set in onCreate with the listing's own title.
        toolbar.setTitle("" + buyPosts.title);
        et_price.setText("" + buyPosts.price);
        et_details.setText("" + buyPosts.details);
        et_fitness.setText("" + buyPosts.fitness);
        et_location.setText("" + buyPosts.location);
        et_conditions.setText("" + buyPosts.cond);

        et_average.setText("" + buyPosts.average);

        et_kms.setText("" + buyPosts.noOfKMs);
        et_body_style.setText("" + buyPosts.body);

        et_modelYear.setText("" + buyPosts.modelYear);
        et_Model_num.setText("" + buyPosts.modle);
        et_brand.setText("" + buyPosts.brand);

        et_title.setText("" + buyPosts.title);
        et_type.setText("" + buyPosts.typeOfTruck);
        AddImages.setClickable(false);
        AddImages.setVisibility(View.GONE);
        // Keyboard hiding is best effort; any exception it throws is ignored so loading can go on.
        try {
            HideTheKeyboard();
        } catch (Exception ex) {
        }
        // Runs after postid is set, since the cover and delete calls on the fetched images read
        // postid.
        Get_Images(buyPosts.postId);
    }

    /**
     * Binds the form fields and fills the two spinners and the brand suggestions; called from
     * initialize, so every field exists before REinitialize writes to it.
     */
    private void AddInitial_TVs_and_ETs() {
        et_price = (EditText) findViewById(R.id.et_price);
        et_details = (EditText) findViewById(R.id.et_details);
        et_fitness = (EditText) findViewById(R.id.et_fitness);
        et_location = (EditText) findViewById(R.id.et_location);
        et_conditions = (EditText) findViewById(R.id.et_conditions);
        et_average = (EditText) findViewById(R.id.et_average);
        et_kms = (EditText) findViewById(R.id.et_kms);
        et_body_style = (EditText) findViewById(R.id.et_body_style);
        et_modelYear = (EditText) findViewById(R.id.et_modelYear);
        et_Model_num = (EditText) findViewById(R.id.et_Model_num);
        et_brand = (AutoCompleteTextView) findViewById(R.id.et_brand);
        // Suggestions only: the brand field is an AutoCompleteTextView, so any typed text is still
        // accepted and submitted.
        String[] items = new String[]{"Amw", "Ashok Leyland", "Atul", "Bajaj", "BharatBenz", "Eicher", "Eicher Polaris", "Force", "Hindustan Motors", "Hino", "Isuzu", "Kamaz", "Lohia", "Mahaindra", "Man", "Piaggio", "Scania", "Sml Isuzu", "Tata", "Volvo"};
        ArrayAdapter <String> itemAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, items);
        et_brand.setAdapter(itemAdapter);
        et_title = (EditText) findViewById(R.id.et_title);
        et_type = (EditText) findViewById(R.id.et_type);

        sp_owner_hands = (Spinner) findViewById(R.id.sp_owner_hands);
        sp_insurance = (Spinner) findViewById(R.id.sp_insurance);

        // Owner count choices 1 to 5; the selected text itself is sent as Owner_Hands.
        sp_owner_hands.setAdapter(new ArrayAdapter(SellProductsActivity.this, android.R.layout.simple_expandable_list_item_1, new String[]{"1", "2", "3", "4", "5"}));
        sp_insurance.setAdapter(new ArrayAdapter(SellProductsActivity.this, android.R.layout.simple_expandable_list_item_1, new String[]{"NO", "YES"}));
        sp_insurance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView <?> parent, View view, int position, long id) {
                // Position 0 is the NO entry of the adapter set just above.
                Insurance = (position == 0) ? "NO" : "OK";
            }

            @Override
            public void onNothingSelected(AdapterView <?> parent) {
                Insurance = "NO";
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UrlList is static, so without this images picked in an earlier instance would be
        // uploaded with this post.
        UrlList.clear();
        // getTheme returns an index into the eight styles below and must be 0 to 7 or the lookup
        // throws. setTheme runs before setContentView so the layout inflates with the chosen
        // style.
        int Theme = GtropyLocationApplication.getTheme(this);
        int[] Themes = {R.style.AppTheme_red, R.style.AppTheme_turquoise, R.style.AppTheme_green,
                R.style.AppTheme_blue, R.style.AppTheme_purple, R.style.AppTheme_dark,
                R.style.AppTheme_orange, R.style.AppTheme_grey};
        setTheme(Themes[Theme]);

        setContentView(R.layout.activity_sell_products);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        pbr = (ProgressBar) findViewById(R.id.pbr);
        toolbar.setTitle("Add Product");
        // The toolbar becomes the action bar, so its Up arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Binds every view; it has to run before REinitialize, which writes into them.
        initialize();
        // The listing to edit arrives as a Serializable extra; null means a new post.
        Buy_Post buyPosts = (Buy_Post) getIntent().getSerializableExtra("Buy_Post");
        if (buyPosts != null) {
            LogUtils.debug("REinitialize", "REinitialize");
            REinitialize(buyPosts);
        } else
            LogUtils.debug("--------", "--------------------------------------");
    }


    /**
     * Builds the upload dialog, wires the eight slot views to this activity's onClick, binds the
     * form, and attaches the validate-then-submit handler to AddImages.
     */
    private void initialize() {
        this.dialog = new ProgressDialog(this);
        this.dialog.setCancelable(false);
        dialog.setMessage("Please wait for data to Upload");

        iv_close_1 = (ImageView) findViewById(R.id.iv_close_1);
        iv_close_2 = (ImageView) findViewById(R.id.iv_close_2);
        iv_close_3 = (ImageView) findViewById(R.id.iv_close_3);
        iv_close_4 = (ImageView) findViewById(R.id.iv_close_4);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_4 = (ImageView) findViewById(R.id.iv_4);
        iv_close_1.setOnClickListener(this);
        iv_close_2.setOnClickListener(this);
        iv_close_3.setOnClickListener(this);
        iv_close_4.setOnClickListener(this);
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_3.setOnClickListener(this);
        iv_4.setOnClickListener(this);

        // Built once here and reused by SetMain_Image on each success.
        ad = new AlertDialog.Builder(this).setMessage("Cover Image Is Changed").create();

        AddInitial_TVs_and_ETs();
        AddImages = (TextView) findViewById(R.id.AddImages);
        AddImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each missing field multiplies in its own prime; divisibility tells which ones are missing
                int[] Prime = new int[]{2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37,};
                // Indexed like Prime: index i holds the view for prime i, so the loop can mark the
                // matching field; indexes 0 to 2 stay null because those checks read saved account
                // settings, not fields.
                EditText[] editTexts = new EditText[11];

                // long rather than int: if all eleven checks fail the product is 200560490130,
                // beyond the int range.
                long missingFields = 1;
                // The first three checks read the saved account id, name and password through
                // Utility, not form fields.
                if (Utility.getTheTCommerceUserId(getApplicationContext()).length() == 0)
                    missingFields *= Prime[0];//user_id
                if (Utility.getTheTCommerceUser(getApplicationContext()).length() == 0)
                    missingFields *= Prime[1];//user
                if (TextUtils.isEmpty(Utility.getTheTCommercePwd(getApplicationContext())))
                    missingFields *= Prime[2];//pwd
                if (et_title.getText().toString().length() == 0) {
                    missingFields *= Prime[3];//title
                    editTexts[3] = et_title;
                }
                if (et_brand.getText().toString().length() == 0) {
                    missingFields *= Prime[4];//brand
                    editTexts[4] = et_brand;
                }
                if (et_Model_num.getText().toString().length() == 0) {
                    missingFields *= Prime[5];//model number
                    editTexts[5] = et_Model_num;
                }
                if (et_modelYear.getText().toString().length() == 0) {
                    missingFields *= Prime[6];//model year
                    editTexts[6] = et_modelYear;
                }
                if (et_kms.getText().toString().length() == 0) {
                    missingFields *= Prime[7];//kms
                    editTexts[7] = et_kms;
                }
                if (et_price.getText().toString().length() == 0) {
                    missingFields *= Prime[8];//price
                    editTexts[8] = et_price;
                }
                if (et_details.getText().toString().length() == 0) {
                    missingFields *= Prime[9];//details
                    editTexts[9] = et_details;
                }
                if (et_location.getText().toString().length() == 0) {
                    missingFields *= Prime[10];//location
                    editTexts[10] = et_location;
                }
                // Average is optional: a blank value becomes -1 and is not counted as missing.
                if (et_average.getText().toString().length() == 0) {
                    et_average.setText("-1");
                }
                String msg = "";

                // Counts problems and numbers the messages, so title and price missing gives lines
                // starting 1. and 2.; it stays zero when everything is present.
                int ErrorCode = 0;
                // The switch only has cases 0 to 10, so i = 11 matches nothing.
                for (int i = 0; i < 12; i++) {
                    switch (i) {
                        case 0:
                            if ((missingFields % Prime[i] == 0)) {
                                msg += ++ErrorCode + ". T-Commerce User ID does not exist \n";
                            }
                            break;
                        case 1:
                            if ((missingFields % Prime[i] == 0)) {
                                msg += ++ErrorCode + ". T-Commerce User Name does not exist \n";
                            }
                            break;
                        case 2:
                            if ((missingFields % Prime[i] == 0)) {
                                msg += ++ErrorCode + ". T-Commerce Pwd does not exist \n";
                            }
                            break;
                        case 3:
                            if ((missingFields % Prime[i] == 0)) {
                                msg += ++ErrorCode + ". Please enter Title \n";
                                editTexts[i].setError("Enter Title");
                            }
                            break;
                        case 4:
                            if ((missingFields % Prime[i] == 0)) {
                                msg += ++ErrorCode + ". Please enter Brand \n";
                                editTexts[i].setError("Enter Brand");
                            }
                            break;
                        case 5:
                            if ((missingFields % Prime[i] == 0)) {
                                msg += ++ErrorCode + ". Please enter Model Number \n";
                                editTexts[i].setError("Enter Model Number");
                            }
                            break;
                        case 6:
                            if ((missingFields % Prime[i] == 0)) {
                                msg += ++ErrorCode + ". Please enter Model Year \n";
                                editTexts[i].setError("Enter Model Year");
                            }
                            break;
                        case 7:
                            if ((missingFields % Prime[i] == 0)) {
                                msg += ++ErrorCode + ". Please enter No of Kms done \n";
                                editTexts[i].setError("Enter KMs done");
                            }
                            break;
                        case 8:
                            if ((missingFields % Prime[i] == 0)) {
                                msg += ++ErrorCode + ". Please mention Price\n";
                                editTexts[i].setError("Enter Price");
                            }
                            break;
                        case 9:
                            if ((missingFields % Prime[i] == 0)) {
                                msg += ++ErrorCode + ". Please mention Details \n";
                                editTexts[i].setError("Enter Details");
                            }
                            break;
                        case 10:
                            if ((missingFields % Prime[i] == 0)) {
                                msg += ++ErrorCode + ". Please mention Location \n";
                                editTexts[i].setError("Enter Location");
                            }
                            break;
                    }
                }

                // Submits only when no check failed; otherwise the numbered list shows as one long
                // toast centered on screen.
                if (ErrorCode == 0)
                    Submit_post();
                else {
                    Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }


    /**
     * Callers pass 1111, 2222, 3333 or 4444, which onActivityResult maps back to slots 0 to 3.
     */
    private void OpenImageGallery(int requestCode) {
        // Create the ACTION_GET_CONTENT Intent
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setType clears the content URI given to the constructor and setAction then replaces
        // ACTION_PICK, so the chooser receives a GET_CONTENT request for any openable image.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select File"), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            // Size in whole kilobytes of the file at the path Utility resolves from the returned
            // URI; a path with no file behind it gives File.length() 0, which passes the check.
            int file_size = Integer.parseInt(String.valueOf(new File(Utility.getTheAbsolutePath(getApplicationContext(), data.getData())).length() / 1024));
            // Limit 1500 KB. Example: a 2048 KB file fails and the toast shows 2048 / 1024f, that
            // is 2.0 Mb.
            if (file_size <= 1500) {
                switch (requestCode) {
                    // Slot 0: store the pick as a local image (id -1), preview it, then reveal
                    // slot 1 and slot 0's remove button.
                    case 1111:
                        LogUtils.debug("url", "" + Utility.getTheAbsolutePath(getApplicationContext(), data.getData()));
                        UrlList.put(0, new Images(-1, Utility.getTheAbsolutePath(getApplicationContext(), data.getData())));
                        iv_1.setVisibility(View.VISIBLE);
                        Picasso.with(SellProductsActivity.this).load(data.getData()).into(iv_1);
                        iv_2.setVisibility(View.VISIBLE);
                        iv_close_1.setVisibility(View.VISIBLE);
                        break;
                    // Slot 1: hiding slot 0's remove button keeps removal to the last filled slot,
                    // so the keys stay contiguous for the upload chain.
                    case 2222:
                        UrlList.put(1, new Images(-1, Utility.getTheAbsolutePath(getApplicationContext(), data.getData())));
                        Picasso.with(SellProductsActivity.this).load(data.getData()).into(iv_2);
                        iv_close_1.setVisibility(View.GONE);
                        iv_3.setVisibility(View.VISIBLE);
                        iv_close_2.setVisibility(View.VISIBLE);
                        break;
                    // Same step one slot on: reveal slot 3 and move the remove button to slot 2.
                    case 3333:
                        UrlList.put(2, new Images(-1, Utility.getTheAbsolutePath(getApplicationContext(), data.getData())));

                        Picasso.with(SellProductsActivity.this).load(data.getData()).into(iv_3);
                        iv_close_2.setVisibility(View.GONE);
                        iv_4.setVisibility(View.VISIBLE);
                        iv_close_3.setVisibility(View.VISIBLE);
                        break;
                    // Last slot, so there is no further slot to reveal.
                    case 4444:
                        UrlList.put(3, new Images(-1, Utility.getTheAbsolutePath(getApplicationContext(), data.getData())));
                        Picasso.with(SellProductsActivity.this).load(data.getData()).into(iv_4);
                        iv_close_3.setVisibility(View.GONE);
                        iv_close_4.setVisibility(View.VISIBLE);
                        break;
                }
            } else
                Toast.makeText(this, "File size is " + file_size / 1024f + " Mb. It should be Less than 1.5 Mb", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Routes taps from the four image slots and their four remove buttons.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // A slot holding a server image, its URL starting with Gtropy.Url_Path or the fixed
            // storage prefix, asks whether to make it the cover; an empty slot or a local pick
            // opens the gallery, and the new pick replaces the slot content.
            case R.id.iv_1:
                //determine open dialog box to set main image or open gallery to set any image as new child image
                if (UrlList.get(0) != null && (UrlList.get(0).Url.contains(Gtropy.Url_Path)
                        || UrlList.get(0).Url.contains("https://o1filesstash.s3-ap-southeast-1.amazonaws.com/")))
                    new AlertDialog.Builder(this).setTitle("Set Caption Image")
                            .setMessage(getString(R.string.text_are_you_want_to_set_this_image_as_caption_image))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reads the slot's server id when Yes is pressed, not when the
                                    // dialog opens.
                                    SetMain_Image(UrlList.get(0).id);
                                }
                            }).setNegativeButton(getString(R.string.no), null).show();
                else
                    OpenImageGallery(1111);

                break;
            // Same rule as slot 0, for slot 1 with request code 2222.
            case R.id.iv_2:
                if (UrlList.get(1) != null && (UrlList.get(1).Url.contains(Gtropy.Url_Path)
                        || UrlList.get(1).Url.contains("https://o1filesstash.s3-ap-southeast-1.amazonaws.com/")))
                    new AlertDialog.Builder(this).setTitle("Set Caption Image")
                            .setMessage(getString(R.string.text_are_you_want_to_set_this_image_as_caption_image))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SetMain_Image(UrlList.get(1).id);
                                }
                            }).setNegativeButton(getString(R.string.no), null).show();
                else
                    OpenImageGallery(2222);


                break;
            // Same rule for slot 2 with request code 3333.
            case R.id.iv_3:
                if (UrlList.get(2) != null && (UrlList.get(2).Url.contains(Gtropy.Url_Path)
                        || UrlList.get(2).Url.contains("https://o1filesstash.s3-ap-southeast-1.amazonaws.com/")))
                    new AlertDialog.Builder(this).setTitle("Set Caption Image")
                            .setMessage(getString(R.string.text_are_you_want_to_set_this_image_as_caption_image))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SetMain_Image(UrlList.get(2).id);
                                }
                            }).setNegativeButton(getString(R.string.no), null).show();
                else
                    OpenImageGallery(3333);


                break;
            // Same rule for slot 3 with request code 4444.
            case R.id.iv_4:
                if (UrlList.get(3) != null && (UrlList.get(3).Url.contains(Gtropy.Url_Path)
                        || UrlList.get(3).Url.contains("https://o1filesstash.s3-ap-southeast-1.amazonaws.com/")))
                    new AlertDialog.Builder(this).setTitle("Set Caption Image")
                            .setMessage(getString(R.string.text_are_you_want_to_set_this_image_as_caption_image))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SetMain_Image(UrlList.get(3).id);
                                }
                            }).setNegativeButton(getString(R.string.no), null).show();
                else
                    OpenImageGallery(4444);


                break;
            // Remove buttons: a server image is deleted on the server after the user confirms; a
            // local pick is dropped from UrlList at once with no network call. Either way the slot
            // shows the add placeholder again and the slot after it is hidden.
            case R.id.iv_close_1:
                if (UrlList.get(0).Url.contains(Gtropy.Url_Path)
                        || UrlList.get(0).Url.contains("https://o1filesstash.s3-ap-southeast-1.amazonaws.com/")) {
                    new AlertDialog.Builder(this).setTitle("Delete Image")
                            .setMessage(getString(R.string.text_are_you_sure_you_want_to_delete_this_image))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The delete request is only queued here; the slot is cleared
                                    // right away without waiting for the server's answer.
                                    Delete_Images(UrlList.get(0).id);
                                    UrlList.delete(0);

                                    iv_close_1.setVisibility(View.GONE);
                                    // INVISIBLE rather than GONE keeps slot 1's space in the
                                    // layout.
                                    iv_2.setVisibility(View.INVISIBLE);
                                    Picasso.with(SellProductsActivity.this).load(R.drawable.add_image).into(iv_1);
                                }
                            }).setNegativeButton(getString(R.string.no), null).show();
                } else {
                    UrlList.delete(0);

                    iv_close_1.setVisibility(View.GONE);
                    iv_2.setVisibility(View.INVISIBLE);
                    Picasso.with(SellProductsActivity.this).load(R.drawable.add_image).into(iv_1);
                }
                break;
            case R.id.iv_close_2:
                if (UrlList.get(1).Url.contains(Gtropy.Url_Path)
                        || UrlList.get(1).Url.contains("https://o1filesstash.s3-ap-southeast-1.amazonaws.com/")) {
                    new AlertDialog.Builder(this).setTitle("Delete Image")
                            .setMessage(getString(R.string.text_are_you_sure_you_want_to_delete_this_image))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Delete_Images(UrlList.get(1).id);
                                    UrlList.delete(1);
                                    // Slot 0 is the last filled slot again, so its remove button
                                    // comes back.
                                    iv_close_1.setVisibility(View.VISIBLE);
                                    Picasso.with(SellProductsActivity.this).load(R.drawable.add_image).into(iv_2);
                                    iv_3.setVisibility(View.INVISIBLE);
                                    iv_close_2.setVisibility(View.GONE);
                                }
                            }).setNegativeButton(getString(R.string.no), null).show();
                } else {
                    UrlList.delete(1);
                    iv_close_1.setVisibility(View.VISIBLE);
                    Picasso.with(SellProductsActivity.this).load(R.drawable.add_image).into(iv_2);
                    iv_3.setVisibility(View.INVISIBLE);
                    iv_close_2.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_close_3:
                if (UrlList.get(2).Url.contains(Gtropy.Url_Path)
                        || UrlList.get(2).Url.contains("https://o1filesstash.s3-ap-southeast-1.amazonaws.com/")) {
                    new AlertDialog.Builder(this).setTitle("Delete Image")
                            .setMessage(getString(R.string.text_are_you_sure_you_want_to_delete_this_image))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Delete_Images(UrlList.get(2).id);
                                    UrlList.delete(2);
                                    // Slot 2 is now empty, so slot 3 cannot be filled and is
                                    // hidden again.
                                    iv_4.setVisibility(View.INVISIBLE);

                                    iv_close_2.setVisibility(View.VISIBLE);
                                    Picasso.with(SellProductsActivity.this).load(R.drawable.add_image).into(iv_3);


                                    iv_close_3.setVisibility(View.GONE);
                                }
                            }).setNegativeButton(getString(R.string.no), null).show();
                } else {
                    UrlList.delete(2);
                    // Same reset as the confirmed branch, with no server call for a local pick.
                    iv_4.setVisibility(View.INVISIBLE);
                    iv_close_2.setVisibility(View.VISIBLE);
                    Picasso.with(SellProductsActivity.this).load(R.drawable.add_image).into(iv_3);
                    iv_close_3.setVisibility(View.GONE);
                }
                break;

            case R.id.iv_close_4:
                if (UrlList.get(3).Url.contains(Gtropy.Url_Path)
                        || UrlList.get(3).Url.contains("https://o1filesstash.s3-ap-southeast-1.amazonaws.com/")) {

                    new AlertDialog.Builder(this).setTitle("Delete Image")
                            .setMessage(getString(R.string.text_are_you_sure_you_want_to_delete_this_image))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Delete_Images(UrlList.get(3).id);
                                    UrlList.delete(3);
                                    // Slot 2 becomes the last filled slot, so its remove button
                                    // returns.
                                    iv_close_3.setVisibility(View.VISIBLE);

                                    Picasso.with(SellProductsActivity.this).load(R.drawable.add_image).into(iv_4);

                                    iv_close_4.setVisibility(View.GONE);
                                }
                            }).setNegativeButton(getString(R.string.no), null).show();

                } else {
                    UrlList.delete(3);
                    iv_close_3.setVisibility(View.VISIBLE);

                    Picasso.with(SellProductsActivity.this).load(R.drawable.add_image).into(iv_4);
                    iv_close_4.setVisibility(View.GONE);
                }
                break;
        }

    }


    /**
     * Asks the server to make imageId the cover of the post in postid. On success it shows the
     * cover-changed dialog and closes the activity two seconds later; on failure it shows a toast.
     * Without a connection it puts a TapToRetry fragment in container_body and adds it to the back
     * stack.
     */
    public void SetMain_Image(int imageId) {
        LogUtils.debug("Work", "started");
        if (Utility.isConnectedToInternet(this)) {

            pbr.setVisibility(View.VISIBLE);
            // Credentials and ids travel in the query string, the user name and password
            // URI-encoded; title is sent empty.
            String url = Gtropy.Url_Path + "axestrack/tcommerce/tcomsetmainimage?" +
                    "usr=" + Uri.encode(Utility.getTheTCommerceUser(this)) +
                    "&pwd=" + Uri.encode(Utility.getTheTCommercePwd(this)) +
                    "&title=" +
                    "&tUserId=" + Utility.getTheTCommerceUserId(this) +
                    "&postId=" + postid +
                    "&imageId=" + imageId;
            // The logged URL has the encoded password swapped for *** so it does not reach the
            // log.
            LogUtils.debug("url", "" + url.replace("&pwd=" + Uri.encode(Utility.getTheTCommercePwd(this)), "&pwd=***"));
            com.android.volley.Request request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pbr.setVisibility(View.GONE);
                    SellProductsActivity.this.ad.show();
                    Handler handler = new Handler();

                    // The 2000 ms delay lets the dialog be seen before finish() closes the screen.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(SellProductsActivity.this, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                }
            });

            // 90 000 ms socket timeout with Volley's default retry count and backoff multiplier;
            // Delete_Images and Get_Images use the same policy.
            int socketTimeout = 90000;//90 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            // Adding the request to the queue along with a unique string tag
            GtropyLocationApplication.getInstance(this).addToRequestQueue(request, TAG);

        } else {
            pbr.setVisibility(View.GONE);
            TapToRetry fragment = new TapToRetry();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        }
    }


    /**
     * Queues a server delete of imageId for the post in postid; the success body is ignored and a
     * failure only shows a toast. Callers clear the slot themselves without waiting for this.
     */
    public void Delete_Images(int imageId) {
        LogUtils.debug("Work", "started");
        if (Utility.isConnectedToInternet(this)) {

            // Same query-string credentials as SetMain_Image, without the title field.
            String url = Gtropy.Url_Path + "axestrack/tcommerce/v1tcomfiledelete/?" +
                    "usr=" + Uri.encode(Utility.getTheTCommerceUser(this)) +
                    "&pwd=" + Uri.encode(Utility.getTheTCommercePwd(this)) +
                    "&tUserId=" + Utility.getTheTCommerceUserId(this) +
                    "&postId=" + postid +
                    "&imageId=" + imageId;
            LogUtils.debug("url", "" + url.replace("&pwd=" + Uri.encode(Utility.getTheTCommercePwd(this)), "&pwd=***"));
            com.android.volley.Request request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(SellProductsActivity.this, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                }
            });

            int socketTimeout = 90000;//90 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            // Adding the request to the queue along with a unique string tag
            GtropyLocationApplication.getInstance(this).addToRequestQueue(request, TAG);

        } else {
            TapToRetry fragment = new TapToRetry();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Hides the soft keyboard from the currently focused view; does nothing when no view has
     * focus.
     */
    private void HideTheKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Fetches the stored images of post_id and lays them into the slots in the order the server
     * returns them. Both the success and the error path show AddImages again, ending the lock set
     * by REinitialize; offline it shows TapToRetry and AddImages stays hidden.
     */
    public void Get_Images(int post_id) {
        LogUtils.debug("Work", "started - pbr visible");
        if (Utility.isConnectedToInternet(this)) {
            pbr.setVisibility(View.VISIBLE);
            String url = Gtropy.Url_Path + "axestrack/tcommerce/v1tcomgetrespectivepostimages?" +
                    "usr=" + Uri.encode(Utility.getTheTCommerceUser(this)) +
                    "&pwd=" + Uri.encode(Utility.getTheTCommercePwd(this)) +
                    "&tUserId=" + Utility.getTheTCommerceUserId(this) +
                    "&postId=" + post_id;
            LogUtils.debug("url", "" + url.replace("&pwd=" + Uri.encode(Utility.getTheTCommercePwd(this)), "&pwd=***"));
            com.android.volley.Request request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtils.debug("Work", "started - pbr GONE");
                    pbr.setVisibility(View.GONE);
                    AddImages.setClickable(true);
                    AddImages.setVisibility(View.VISIBLE);
                    try {
                        // The reply is a JSON array of objects with imgPath and imgID; a parse
                        // failure is only printed, and slots filled before it stay filled.
                        JSONArray data = new JSONArray(response.toString());
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            String imgPath = jsonObject.getString("imgPath");
                            int imgID = jsonObject.getInt("imgID");
                            // Every ~ in the stored path is removed, then Gtropy.Url_Path is put
                            // in front to form the full image URL.
                            String CoverImageName = imgPath.replace("~", "");
                            // The array index is the slot; entries past index 3 match no case in
                            // setImagesAgain and are dropped.
                            setImagesAgain(i, imgID, Gtropy.Url_Path + CoverImageName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // hide the progress dialog
                    pbr.setVisibility(View.GONE);
                    AddImages.setClickable(true);
                    AddImages.setVisibility(View.VISIBLE);
                    Toast.makeText(SellProductsActivity.this, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                }
            });

            int socketTimeout = 90000;//90 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            // Adding the request to the queue along with a unique string tag
            GtropyLocationApplication.getInstance(this).addToRequestQueue(request, TAG);

        } else {
            TapToRetry fragment = new TapToRetry();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Same reveal sequence as onActivityResult, but stores the server id and the remote URL, so
     * onClick later treats these slots as server images offering cover and server delete. Previews
     * are resized to 90 by 90 pixels.
     */
    private void setImagesAgain(int noOfImage, int imageID, String CoverImagePath) {
        switch (noOfImage) {
            case 0:
                LogUtils.debug("url", "" + CoverImagePath);
                UrlList.put(0, new Images(imageID, CoverImagePath));
                iv_1.setVisibility(View.VISIBLE);
                Picasso.with(SellProductsActivity.this).load(CoverImagePath).resize(90, 90).into(iv_1);
                iv_2.setVisibility(View.VISIBLE);
                iv_close_1.setVisibility(View.VISIBLE);
                break;
            case 1:
                UrlList.put(1, new Images(imageID, CoverImagePath));
                Picasso.with(SellProductsActivity.this).load(CoverImagePath).resize(90, 90).into(iv_2);
                iv_close_1.setVisibility(View.GONE);
                iv_3.setVisibility(View.VISIBLE);
                iv_close_2.setVisibility(View.VISIBLE);
                break;
            case 2:
                UrlList.put(2, new Images(imageID, CoverImagePath));
                Picasso.with(SellProductsActivity.this).load(CoverImagePath).resize(90, 90).into(iv_3);
                iv_close_2.setVisibility(View.GONE);
                iv_4.setVisibility(View.VISIBLE);
                iv_close_3.setVisibility(View.VISIBLE);
                break;
            case 3:
                UrlList.put(3, new Images(imageID, CoverImagePath));
                Picasso.with(SellProductsActivity.this).load(CoverImagePath).resize(90, 90).into(iv_4);
                iv_close_3.setVisibility(View.GONE);
                iv_close_4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Posts the form as form parameters; a positive IdVal in the reply starts the image upload
     * chain at slot 0, otherwise the server's Msg is shown and the activity stays open for
     * changes.
     */
    public void Submit_post() {
        LogUtils.debug("Work", "started");
        if (Utility.isConnectedToInternet(this)) {
            String urlString = Gtropy.Url_Path + "axestrack/tcommerce/uploadv1thepost";
            // Shown before the request is queued; every response path cancels it.
            dialog.show();

            // making fresh volley request and getting json
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    urlString,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (dialog.isShowing())
                                dialog.cancel();

                            try {
                                JSONArray jsonArray = new JSONArray(response.toString());
                                LogUtils.debug("hello json array", "" + jsonArray.toString());
                                // Only the first object of the reply array is read.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                gPostID = jsonObject.getString("IdVal");
                                String message = jsonObject.getString("Msg");
                                // IdVal arrives as text; it stays text in gPostID because the
                                // uploads send it that way.
                                if (Integer.parseInt(gPostID) > 0) {
                                    UploadImagesInSequenc(0);
                                } else {
                                    Toast.makeText(SellProductsActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(SellProductsActivity.this, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                            }

                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (dialog.isShowing())
                                dialog.cancel();
                            Toast.makeText(SellProductsActivity.this, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map <String, String> getParams() throws AuthFailureError {
                    Map <String, String> params = new HashMap <>();
                    params.put("tId", Utility.getTheTCommerceUserId(getApplicationContext()));
                    params.put("title", et_title.getText().toString().trim());
                    params.put("type", et_type.getText().toString().trim());
                    params.put("brand", et_brand.getText().toString().trim());
                    params.put("modle", et_Model_num.getText().toString().trim());
                    params.put("modleyear", et_modelYear.getText().toString().trim());
                    params.put("kms", et_kms.getText().toString().trim());
                    params.put("bodystyle", et_body_style.getText().toString().trim());
                    // Holds -1 here if the user left average blank, since the AddImages handler
                    // filled it in.
                    params.put("average", et_average.getText().toString().trim());
                    params.put("Condition", et_conditions.getText().toString().trim());
                    params.put("Location", et_location.getText().toString().trim());
                    params.put("Fitness", et_fitness.getText().toString().trim());
                    params.put("Insurance", Insurance);
                    // -1 for a new post, the listing's id when editing.
                    params.put("postID", postid + "");
                    params.put("Owner_Hands", sp_owner_hands.getSelectedItem().toString());
                    params.put("Details", et_details.getText().toString().trim());
                    params.put("price", et_price.getText().toString().trim());
                    // The edited post's current cover path, or empty for a new post.
                    params.put("imgPath", mainImagePath);
                    LogUtils.debug("param", String.valueOf(params));

                    return params;
                }
            };
            // Access the RequestQueue through your singleton class.
            GtropyLocationApplication.getInstance(this).addToRequestQueue(stringRequest, TAG);
        } else {
            TapToRetry fragment = new TapToRetry();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Uploads the image in slot some and, from its completion callback, moves to the next slot, so
     * uploads run strictly one at a time. The chain calls finish() at the first empty key and does
     * not check whether each upload succeeded. Example: slots 0 and 1 filled uploads 0, then 1,
     * finds key 2 empty and finishes; with slot 0 empty it finishes at once.
     */
    private void UploadImagesInSequenc(final int some) {
        SendTheImageToServer sendTheImageToServer = null;
        if (UrlList.get(some) != null) {
            // The slot index picks the title from ImageName; the image id goes as text, -1 for a
            // local pick.
            sendTheImageToServer = new SendTheImageToServer(this, gPostID, ImageName[some], UrlList.get(some).Url, UrlList.get(some).id + "") {
                @Override
                public void DoSomeThingWhenPicUploads(Boolean UploadSuccessfull) {
                    int some1 = some + 1;
                    if (UrlList.get(some1) != null)
                        UploadImagesInSequenc(some1);
                    else
                        finish();
                }
            };
        }
        if (sendTheImageToServer != null)
            sendTheImageToServer.ShootTheMessage();
        else
            finish();
    }

    // This is used to Just upload the image to the server
    private class UploadFileToServer extends AsyncTask <String, Integer, String> {
        /**
         * Runs on the UI thread before doInBackground and resets the shared dialog's progress to
         * zero.
         */
        @Override
        protected void onPreExecute() {
            // setting progress bar to zero
            dialog.setProgress(0);
            super.onPreExecute();
        }

        /**
         * Receives percentages from publishProgress on the UI thread and switches the dialog to a
         * horizontal, determinate bar on each update.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Making progress bar visible
            dialog.show();
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(false);
            // updating progress bar value
            dialog.setProgress(progress[0]);
        }

        /**
         * Runs off the UI thread; the first argument is the local path of the file to send.
         */
        @Override
        protected String doInBackground(String... params) {
            return uploadFile(params[0]);
        }

        /**
         * Sends the file as the UploadedImage part of a multipart POST for the post in gPostID,
         * titled One with imageId -1. Returns the body on status 200, and an error text for other
         * statuses and for protocol or I/O exceptions, so those never reach the caller.
         */
        @SuppressWarnings("deprecation")
        private String uploadFile(String fileUrl) {
            String responseString;

            HttpClient httpClient = new DefaultHttpClient();
            String urlBuilder = Gtropy.Url_Path + "axestrack/tcommerce/tcomfilev1upload?usr="
                    + Uri.encode(Utility.getTheTCommerceUser(getApplicationContext())) + "&pwd=" + Uri.encode(Utility.getTheTCommercePwd(getApplicationContext()))
                    + "&postId=" + gPostID + "&title=One&imageId=-1&tUserId=" + Utility.getTheTCommerceUserId(getApplicationContext());
            LogUtils.debug("urlBuilder", "" + urlBuilder.replace("&pwd=" + Uri.encode(Utility.getTheTCommercePwd(getApplicationContext())), "&pwd=***"));
            HttpPost httppost = new HttpPost(urlBuilder);

            try {
                // The listener turns bytes written into a percentage of totalSize, so 512 of 2048
                // bytes publishes 25.
                AxesMultiPartUpload entity = new AxesMultiPartUpload(new AxesMultiPartUpload.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        // publishing the progress....
                        publishProgress((int) ((num / (float) totalSize) * 100));
                    }
                });

                File sourceFile = new File(fileUrl);
                // Adding file data to http body
                LogUtils.debug("sourceFile", "" + sourceFile.getAbsolutePath());
                entity.addPart("UploadedImage", new FileBody(sourceFile));

                // Has to be set before execute, because the listener divides by it while the body
                // is being written.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpClient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                // Only 200 counts as success; any other status becomes a readable error text
                // instead of the body.
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }
            return responseString;
        }

        /**
         * Back on the UI thread: closes the dialog and shows whatever uploadFile returned, server
         * body or error text, in an alert.
         */
        @Override
        protected void onPostExecute(String result) {
            LogUtils.debug(TAG, "Response from server: " + result);
            if (dialog.isShowing())
                dialog.cancel();
            // showing the server response in an alert dialog
            showAlert(result);
            super.onPostExecute(result);
        }

    }

    /**
     * Method to show alert dialog
     */
    private void showAlert(String message) {
        // Alert that cannot be dismissed by back or outside taps; its OK button only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setTitle("Response from Servers")
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // do nothing
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // super first pops a back-stack fragment such as TapToRetry or finishes the activity; the
        // upload dialog is then cancelled if still showing.
        super.onBackPressed();
        if (dialog.isShowing())
            dialog.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's Up arrow is handled exactly like the back key.
        if (id == android.R.id.home) {
            //what to do when Up is pressed
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation in this activity passes through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
