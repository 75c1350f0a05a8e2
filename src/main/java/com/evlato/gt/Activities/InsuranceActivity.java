/*
 * Collects a vehicle's insurance details and three images, uploads the images one after another to
 * a storage bucket, then posts the form and the resulting image paths to the server. onCreate
 * loads manufacturers and insurers in parallel, filling the manufacturer and model spinners and a
 * multi-choice insurer dialog. Tapping an image view opens an options dialog. Its choice goes
 * through OpenImageGallery and onActivityResult, keyed by the SelectedView request code, into
 * uri_1 to uri_3. The upload button runs setdata to validate, then Set_post chains the three
 * uploads, and only the last one to complete calls settoserver. The date fields share static state
 * with the nested StartDatePicker, which writes each picked date into the field that selectionType
 * names.
 */
package com.evlato.gt.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.evlato.gt.Adapter.VehicleInsurerAdapter;
import com.evlato.gt.Adapter.VehicleManufacturerAdapter;
import com.evlato.gt.Adapter.VehicleManufacturerModelsAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.AWS_ImageUpload;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.DataInsurer;
import com.evlato.gt.Vo.DataVehManufacurer;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsuranceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Options dialog for an image view. Item 0 opens the picker and item 1 clears the image, both
     * acting on whichever view SelectedView names at that moment.
     */
    private AlertDialog Ad;
    Toolbar toolbar;
    ProgressBar pbr;
    /**
     * Formatted once when the activity is created, so all three upload keys built in Set_post
     * carry the same timestamp: date digits, an underscore, then time digits.
     */
    final String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    ImageView iv1, iv2, iv3;
    Uri uri_1, uri_2, uri_3;
    TextView upload;
    /**
     * Snapshots of the form taken by setdata and read later by settoserver; IdVal holds the id the
     * server returns.
     */
    String IdVal = null, s_regno, s_regcity, s_regdate, s_manufact, s_isprevins, s_piname, s_pivalue, s_pistartdt, s_piexpdt;
    /**
     * Request code of the image view last tapped; onClick sets it to 8881, 8882 or 8883 before Ad
     * is shown.
     */
    private int SelectedView = 88881;
    private String TAG = "InsuranceActivity";
    /**
     * Static so the static StartDatePicker can read and update them. They hold the date the next
     * picker opens on: today at first, then the last date picked in any field.
     */
    private static int startDay;
    private static int startYear;
    private static int startMonth;
    /**
     * Static for the same reason; onDestroy clears them only while they still belong to this
     * instance.
     */
    static TextView text3;
    EditText text1, text2, text6, text7;
    static TextView text8, text9;
    Spinner text4_1, text4_2;
    LinearLayout text4_1_container, text4_2_container;
    CheckBox text5;
    LinearLayout belowBlock;
    RadioButton comp, trd;
    /**
     * Sent as the instype parameter; it stays "comp" unless onRadioButtonClicked records "trd".
     */
    private String instype = "comp";
    /**
     * Bucket for all three uploads, and also the prefix of the RC, ID and LI paths sent to the
     * server.
     */
    private String Bucket = "axfginsurance";
    private AlertDialog dialog;
    /**
     * check and list are parallel arrays over the insurer table, built when insurers load; the
     * multi-choice dialog reads and writes check.
     */
    private boolean[] check;
    private String[] list;
    private TextView pref_insurance;
    /**
     * Insurers in the order the user checked them, which is also the order shown in
     * pref_insurance.
     */
    private ArrayList<DataInsurer.Insurer> insurerArrayList = new ArrayList<>();
    /**
     * 3, 8 or 9, naming the field that StartDatePicker.onDateSet fills.
     */
    private static int selectionType;
    /**
     * Storage paths of the three uploaded images, empty until the matching upload in Set_post's
     * chain completes.
     */
    private String RC = "", ID = "", LI = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored theme index picks one of eight styles, so it must be 0 to 7. setTheme runs
        // before setContentView so the layout inflates with that style.
        int theme = GtropyLocationApplication.getTheme(this);
        setTheme((new int[]{R.style.AppTheme_red, R.style.AppTheme_turquoise, R.style.AppTheme_green, R.style.AppTheme_blue, R.style.AppTheme_purple, R.style.AppTheme_dark, R.style.AppTheme_orange, R.style.AppTheme_grey})[theme]);
        setContentView(R.layout.activity_insurance);
        // Views must be bound here, before the async callbacks below touch pbr, the spinners and
        // pref_insurance.
        initatialise();

        Ad = new AlertDialog.Builder(this).setTitle("Options").setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, new String[]{"Choose a from Gallery", "RemoveThis Image"}), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    OpenImageGallery(SelectedView);
                } else {
                    removeImage(SelectedView);
                }
            }
        }).create();
        // Both requests below are queued on the same Retrofit interface and run independently;
        // neither waits for the other.
        ApiList mApiInterface = Apis.getRetro(InsuranceActivity.this).create(ApiList.class);
        Call<ResponseBody> call = mApiInterface.vehmanu();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The body is read once into a string; it is only parsed when the response is
                // successful.
                String responseString = null;
                try {
                    if (response.body() != null) responseString = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    final DataVehManufacurer dataVehManufacurer = (DataVehManufacurer) Utility.getJsonToClassObject(responseString, DataVehManufacurer.class);
                    // Each manufacturer row carries its own Models list, so choosing one needs no
                    // further request.
                    text4_1.setAdapter(new VehicleManufacturerAdapter(InsuranceActivity.this, R.layout.vehicle_type_row, R.id.myVehicleTypeTv, dataVehManufacurer.Table));
                    text4_1_container.setVisibility(View.VISIBLE);
                    text4_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Selecting position i gives the model spinner a new adapter over the
                            // Models of the manufacturer at the same index in the table.
                            text4_2_container.setVisibility(View.VISIBLE);
                            text4_2.setAdapter(new VehicleManufacturerModelsAdapter(InsuranceActivity.this, R.layout.vehicle_type_row, R.id.myVehicleTypeTv, dataVehManufacurer.Table.get(i).Models));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            return;
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                return;
            }
        });
        // The progress bar tracks only the insurer request; that call's success or failure path
        // hides it.
        pbr.setVisibility(View.VISIBLE);
        Call<ResponseBody> insu = mApiInterface.insurers();
        insu.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = null;
                try {
                    if (response.body() != null) body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    final DataInsurer data = (DataInsurer) Utility.getJsonToClassObject(body, DataInsurer.class);
                    new VehicleInsurerAdapter(InsuranceActivity.this, R.layout.vehicle_type_row, R.id.myVehicleTypeTv, data.Table);
                    // Every insurer starts unchecked; list holds the names the dialog shows, index
                    // for index with data.Table.
                    list = new String[data.Table.size()];
                    check = new boolean[data.Table.size()];
                    for (int i = 0; i < data.Table.size(); i++)
                    {
                        list[i] = data.Table.get(i).InsurerName;
                        check[i] = false;
                    }
                    pbr.setVisibility(View.GONE);
                    // The dialog is created once, here. Until then, taps on pref_insurance do
                    // nothing because dialog is null.
                    dialog = new AlertDialog.Builder(InsuranceActivity.this).setTitle("Prefered Insurance").setMultiChoiceItems(list, check, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // check is kept in step so that reopening the dialog shows the earlier
                            // choices.
                            check[which] = isChecked;

                            if (isChecked) {
                                insurerArrayList.add(data.Table.get(which));
                            } else {
                                if (insurerArrayList.contains(data.Table.get(which))) {
                                    insurerArrayList.remove(data.Table.get(which));
                                }
                            }
                            // Rebuilt from scratch on each click, one name per line with a
                            // trailing newline: checking A then B shows "A\nB\n", and unchecking A
                            // leaves "B\n".
                            String s = "";
                            for (DataInsurer.Insurer selectedInsurer : insurerArrayList) {
                                s += selectedInsurer.InsurerName + "\n";
                            }
                            pref_insurance.setText(s);
                        }
                    }).setPositiveButton(getResources().getString(android.R.string.ok), null).setNegativeButton(getResources().getString(android.R.string.cancel), null).create();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure dialog stays null, so the preferred-insurance field cannot open a
                // list.
                pbr.setVisibility(View.GONE);
                Toast.makeText(InsuranceActivity.this, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Request codes 8881, 8882 and 8883 map to iv1, iv2 and iv3. Here the stored uri and the
     * displayed image are reset.
     */
    private void removeImage(int SelectedView) {
        switch (SelectedView) {
            case 8881:
                uri_1 = null;
                Picasso.with(this).load(R.drawable.bg_tcom_blue).into(iv1);
                break;
            case 8882:
                uri_2 = null;
                Picasso.with(this).load(R.drawable.bg_tcom_blue).into(iv2);
                break;
            case 8883:
                uri_3 = null;
                Picasso.with(this).load(R.drawable.bg_tcom_blue).into(iv3);
                break;
        }
    }

    /**
     * Binds views and wires listeners. This activity's onClick handles taps on the three images,
     * upload, pref_insurance and the three date fields.
     */
    private void initatialise() {
        toolbar = findViewById(R.id.toolbar);
        pbr = findViewById(R.id.pbr);
        toolbar.setTitle("Add Insurance");
        toolbar.setNavigationIcon(R.drawable.ic_clear_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);
        comp = findViewById(R.id.comp);
        pref_insurance = findViewById(R.id.pref_insurance);
        pref_insurance.setOnClickListener(this);
        trd = findViewById(R.id.trd);
        upload = findViewById(R.id.upload);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        upload.setOnClickListener(this);
        // Seeds the shared picker date with today, so the first picker opened starts on the
        // current day.
        final Calendar c = Calendar.getInstance();
        startYear = c.get(Calendar.YEAR);
        startMonth = c.get(Calendar.MONTH);
        startDay = c.get(Calendar.DAY_OF_MONTH);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text6 = findViewById(R.id.text6);
        text7 = findViewById(R.id.text7);
        text3 = findViewById(R.id.text3);
        text4_1 = findViewById(R.id.text4_1);
        text4_2 = findViewById(R.id.text4_2);
        text4_1_container = findViewById(R.id.text4_1_container);
        text4_2_container = findViewById(R.id.text4_2_container);
        text3.setOnClickListener(this);
        text8 = findViewById(R.id.text8);
        text8.setOnClickListener(this);
        text9 = findViewById(R.id.text9);
        text9.setOnClickListener(this);
        text5 = (CheckBox) findViewById(R.id.text5);
        belowBlock = findViewById(R.id.belowBlock);
        // Checking text5 reveals the previous-insurance block, and setdata then requires its name,
        // start date and expiry date.
        text5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    belowBlock.setVisibility(View.VISIBLE);
                } else {
                    belowBlock.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Receives a tapped radio button. Only a checked comp or trd updates instype, so an unchecked
     * event leaves the last choice in place.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.comp:
                if (checked)
                    instype = "comp";
                break;
            case R.id.trd:
                if (checked)
                    instype = "trd";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Image taps store the request code before showing Ad, so the chosen action and the later
        // result reach the right view.
        switch (v.getId()) {
            case R.id.iv1:
                SelectedView = 8881;
                Ad.show();
                break;
            case R.id.iv2:
                SelectedView = 8882;
                Ad.show();
                break;
            case R.id.iv3:
                SelectedView = 8883;
                Ad.show();
                break;
            case R.id.upload:
                setdata();
                break;
            // Each date field sets selectionType before showing the picker, since the static
            // picker learns its target field only from that value.
            case R.id.text3:
                selectionType = 3;
                DialogFragment newFragment = new StartDatePicker();
                newFragment.show(getFragmentManager(), "Registration Date");
                break;
            case R.id.pref_insurance:
                try {
                    if (this.dialog != null) {
                        this.dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.text8:
                selectionType = 8;
                DialogFragment newFragment1 = new StartDatePicker();
                newFragment1.show(getFragmentManager(), "Previous Insurance Start Date");
                break;
            case R.id.text9:
                selectionType = 9;
                DialogFragment newFragment3 = new StartDatePicker();
                newFragment3.show(getFragmentManager(), "Previous Insurance Expiry Date");
                break;
        }
    }

    /**
     * Copies the form into the s_ fields, then checks them in a fixed order and stops at the first
     * failure. The order is registration number, city, date, the three images, then the previous
     * insurer name, start date and expiry date, these last three only when text5 is checked. Only
     * a full pass reaches Set_post. Manufacturer and previous insurance value are never required.
     */
    private void setdata() {
        s_regno = text1.getText().toString().trim();
        s_regcity = text2.getText().toString().trim();
        s_regdate = text3.getText().toString().trim();
        // The chosen manufacturer's name, or empty while the manufacturer list has not loaded.
        s_manufact = text4_1.getSelectedItem() != null ? ((DataVehManufacurer.Vehmanufacturer) text4_1.getSelectedItem()).ManuName : "";
        LogUtils.debug(" s_isprevins ", "" + text5.isChecked());
        // Sent as "1" or "0", and also used below to decide whether the previous-insurance fields
        // are required.
        s_isprevins = text5.isChecked() ? "1" : "0";
        s_piname = text6.getText().toString().trim();
        s_pivalue = text7.getText().toString().trim();
        s_pistartdt = text8.getText().toString().trim();
        s_piexpdt = text9.getText().toString().trim();
        // IF THE ERROE EMPTY THEN SENDING THE DATA TO SERVER
        if (s_regno.isEmpty()) {
            text1.setError("Field Empty");
        } else if (s_regcity.isEmpty()) {
            text2.setError("Field Empty");
        } else if (s_regdate.isEmpty()) {
            text3.setError("Field Empty");
        }
        else if (uri_1 == null) {
            Toast.makeText(InsuranceActivity.this, "Image Missing", Toast.LENGTH_SHORT).show();
        } else if (uri_2 == null) {
            Toast.makeText(InsuranceActivity.this, "Image Missing", Toast.LENGTH_SHORT).show();
        } else if (uri_3 == null) {
            Toast.makeText(InsuranceActivity.this, "Image Missing", Toast.LENGTH_SHORT).show();
        } else if (s_isprevins.equals("1")) {
            if (s_piname.isEmpty()) {
                text6.setError("Field Empty");
            } else if (s_pistartdt.isEmpty()) {
                text8.setError("Field Empty");
            } else if (s_piexpdt.isEmpty()) {
                text9.setError("Field Empty");
            } else {
                Set_post();
            }
        } else {
            Set_post();
        }
    }

    /**
     * The request code is SelectedView, which onActivityResult uses to pick the slot. setType
     * clears the data URI given to the constructor, and setAction replaces ACTION_PICK, so the
     * chooser sends a GET_CONTENT request for openable images.
     */
    private void OpenImageGallery(int RequestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select File"), RequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing. Size is the file length in whole kilobytes, rounded
        // down: a 1,536,000-byte file gives 1500 and is accepted, while 1,537,024 bytes gives 1501
        // and the pick is dropped without a message.
        if (resultCode == RESULT_OK) {
            File Image = new File(Utility.getTheAbsolutePath(getApplicationContext(), data.getData()));
            String size = String.valueOf((Image.length() / 1024));
            double tabsize = Double.parseDouble(size);
            if (tabsize <= 1500) {
                // The request code passed by OpenImageGallery chooses which uri and view receive
                // the image.
                switch (requestCode) {
                    case 8881:
                        uri_1 = data.getData();
                        Picasso.with(this).load(data.getData()).into(iv1);
                        break;
                    case 8882:
                        uri_2 = data.getData();
                        Picasso.with(this).load(data.getData()).into(iv2);
                        break;
                    case 8883:
                        uri_3 = data.getData();
                        Picasso.with(this).load(data.getData()).into(iv3);
                        break;
                }

            }
        }

    }

    /**
     * Uploads uri_1, uri_2 and uri_3 strictly in sequence. Each upload starts from the previous
     * one's COMPLETED callback, and only the third completion calls settoserver. A FAILED state at
     * any stage hides the progress bar and ends the chain; other states are ignored. Without a
     * connection, a TapToRetry fragment replaces container_body and is added to the back stack.
     */
    public void Set_post() {

        if (Utility.isConnectedToInternet(this)) {
            pbr.setVisibility(View.VISIBLE);
            AWS_ImageUpload aws_imageUpload = new AWS_ImageUpload(InsuranceActivity.this, Bucket, new AWS_ImageUpload.Workdone() {
                @Override
                public void WorkFinish(int r_id, TransferState state, Uri image) {
                    if (state.toString().equalsIgnoreCase("COMPLETED")) {
                        // Stored path is the bucket, a slash, then the returned uri text with
                        // AWS_ImageUpload.Path removed.
                        RC = Bucket + "/" + String.valueOf(image).replace(AWS_ImageUpload.Path, "");
                        AWS_ImageUpload aws_imageUpload = new AWS_ImageUpload(InsuranceActivity.this, Bucket, new AWS_ImageUpload.Workdone() {
                            @Override
                            public void WorkFinish(int r_id, TransferState state, Uri image) {
                                if (state.toString().equalsIgnoreCase("COMPLETED")) {
                                    ID = Bucket + "/" + String.valueOf(image).replace(AWS_ImageUpload.Path, "");
                                    AWS_ImageUpload aws_imageUpload = new AWS_ImageUpload(InsuranceActivity.this, Bucket, new AWS_ImageUpload.Workdone() {
                                        @Override
                                        public void WorkFinish(int r_id, TransferState state, Uri image) {
                                            if (state.toString().equalsIgnoreCase("COMPLETED")) {
                                                LI = Bucket + "/" + String.valueOf(image).replace(AWS_ImageUpload.Path, "");
                                                settoserver();
                                            } else if (state.toString().equalsIgnoreCase("FAILED")) {
                                                pbr.setVisibility(View.GONE);
                                            }

                                        }
                                    });

                                    // Key is the user name, a tag for the slot, the shared
                                    // timestamp and a suffix; the slots differ only by tag and
                                    // suffix.
                                    aws_imageUpload.execute(Utility.getTheAbsolutePath(InsuranceActivity.this, uri_3), GtropyLocationApplication.getUserName(InsuranceActivity.this) + "_li_insurance_" + date + "_P");
                                } else if (state.toString().equalsIgnoreCase("FAILED")) {
                                    pbr.setVisibility(View.GONE);
                                }

                            }
                        });

                        aws_imageUpload.execute(Utility.getTheAbsolutePath(InsuranceActivity.this, uri_2), GtropyLocationApplication.getUserName(InsuranceActivity.this) + "_id_insurance_" + date + "_P");
                    } else if (state.toString().equalsIgnoreCase("FAILED")) {
                        pbr.setVisibility(View.GONE);
                    }

                }
            });

            // First link of the chain; its COMPLETED callback starts the upload of uri_2.
            aws_imageUpload.execute(Utility.getTheAbsolutePath(InsuranceActivity.this, uri_1), GtropyLocationApplication.getUserName(InsuranceActivity.this) + "_rc_insurance_" + date + "_S");
        } else {
            pbr.setVisibility(View.GONE);
            TapToRetry mFrag = new TapToRetry();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.container_body, mFrag);
            transaction.commit();
        }

    }

    // Query parameter values are URL-encoded so user input cannot alter the request
    private static String encodeParam(String value) {
        // Null becomes an empty parameter, and a value such as "A B/C" is sent as "A+B%2FC". Java
        // always supports UTF-8, so in practice the catch never returns the raw value.
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Sends every form field plus the three image paths as encoded query parameters, while the
     * password goes in the POST body through getParams. It must run only after all three uploads
     * have set RC, ID and LI.
     */
    private void settoserver() {
        final String pwd = GtropyLocationApplication.getPassword(getApplication());
        String Url = Gtropy.Url_Path + "tcom/uploadtheinsurancepost?usr=" + encodeParam(GtropyLocationApplication.getUserName(getApplication())) + "&regno=" + encodeParam(s_regno) + "&instype=" + encodeParam(instype) + "&regcity=" + encodeParam(s_regcity) + "&regdate=" + encodeParam(s_regdate) + "&manufact=" + encodeParam(s_manufact) + "&isprevins=" + encodeParam(s_isprevins) + "&piname=" + encodeParam(s_piname) + "&pivalue=" + encodeParam(s_pivalue) + "&pistartdt=" + encodeParam(s_pistartdt) + "&piexpdt=" + encodeParam(s_piexpdt) + "&rc=" + encodeParam(RC) + "&id=" + encodeParam(ID) + "&li=" + encodeParam(LI);
        StringRequest lrs = new StringRequest(Request.Method.POST, Url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                pbr.setVisibility(View.GONE);
                LogUtils.debug("response", "" + s);
                try {
                    // Expects a JSON array whose first object has IdVal and Msg. A missing key or
                    // malformed body ends in the catch with no message, though the progress bar is
                    // already hidden.
                    JSONArray jsonArray = new JSONArray(s.toString());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    IdVal = jsonObject.getString("IdVal");
                    jsonObject.getString("Msg");
                    // A non-empty IdVal counts as success; an empty one leaves the form open with
                    // nothing shown.
                    if (IdVal.toString().trim().length() > 0) {
                        final AlertDialog.Builder alert = new AlertDialog.Builder(InsuranceActivity.this);
                        // The dialog cannot be cancelled, and OK closes the activity.
                        alert.setTitle("Success").setMessage("Your documents are being verified. we will get back to you in some time.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //displaying the error
                pbr.setVisibility(View.GONE);
                Toast.makeText(InsuranceActivity.this, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A null password is sent as an empty string.
                params.put("pwd", pwd == null ? "" : pwd);
                return params;
            }
        };
        // Each attempt may take 90 seconds, which is 90000 ms, with Volley's default retry count
        // and backoff multiplier.
        lrs.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(90), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app's shared request queue under TAG.
        GtropyLocationApplication.getInstance(this).addToRequestQueue(lrs, TAG);
    }

    /**
     * Date picker used for all three date fields. It opens on the shared start date. When a date
     * is set, it stores that date as the new start and writes it into the field named by
     * selectionType.
     */
    public static class StartDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new DatePickerDialog(getActivity(), this, startYear, startMonth, startDay);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            startYear = year;
            startMonth = month;
            startDay = day;
            switch (selectionType) {
                case 8:
                    // Month is zero-based, hence the +1, and parts are not zero-padded: year Y,
                    // month index 4 and day 7 give "Y-5-7".
                    text8.setText(year + "-" + (month + 1) + "-" + day);
                    break;
                case 9:
                    text9.setText(year + "-" + (month + 1) + "-" + day);
                    break;
                case 3:
                    text3.setText(year + "-" + (month + 1) + "-" + day);
                    break;
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        // The statics outlive the instance. Comparing with this activity's own text3 clears them
        // only while they still hold this activity's views, leaving views bound by another
        // instance untouched.
        if (text3 == findViewById(R.id.text3)) {
            text3 = null;
            text8 = null;
            text9 = null;
        }
        super.onDestroy();
    }
}
