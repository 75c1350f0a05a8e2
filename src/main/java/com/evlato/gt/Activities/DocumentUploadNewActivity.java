/*
 * Lets a user set expiry dates for a vehicle's rc, insurance, pollution, permit and fitness
 * documents, attach a photo to each and to the vehicle, and send it all to the server. On start it
 * fetches the saved profile, fills the date fields and thumbnails, and keeps the first table row
 * in finalModel. When a slot already has a saved image, tapping it offers view or update instead
 * of opening the picker directly. Each picked or captured photo is appended to uploadedImage, with
 * its key fragment at the same index in uploadedImageName. On submit these go to S3 one at a time
 * through AWS_ImageUpload: the completion callback records the stored key in model and posts to
 * customHandler to start the next upload. After the last upload, or at once when nothing was
 * picked, submitApicall sends every date and key in one request.
 */
package com.evlato.gt.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.gson.Gson;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.squareup.picasso.Picasso;
import com.evlato.gt.Common.DocumentUploadModel;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.AWS_ImageUpload;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.tcom.RetrieveVehProfileModel;
import com.evlato.gt.apis.ApiList;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Every click is handled by the single onClick switch, so any view registered in handleListeners
 * needs a matching case there.
 */
public class DocumentUploadNewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * While null, each upload slot skips the view-or-update dialog and opens the picker directly.
     */
    private RetrieveVehProfileModel.Table finalModel;
    private ImageView vehicle_rc, vehicle_insurance, vehicle_image, vehicle_pollution, vehicle_permit_image, vehicle_fitness;
    private Toolbar toolbar;

    private TextView vehicleName, rcExpDate, insExpDate, pollutionExpDate, permitExpDate, fitExpDate;
    private LinearLayout upload_image1, upload_image2, upload_image3, upload_image4, upload_image5, upload_image6;
    private Button submit;
    private DocumentUploadModel model;
    private VehicleInfo vehicleInfo;
    AlertDialog alert;
    private Context context;
    public String URL;
    private Retrofit retrofit;
    /**
     * Fixed once when the activity is created, so every upload key made in this screen shares it.
     * The callback relies on this to find the document type, for example by matching "_rc_" plus
     * this value in the returned URL.
     */
    public String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    static final int REQUEST_IMAGE_CAPTURE = 1;
    private int chosen = 0;
    static final int REQUEST_GALLERY = 2;
    private String image_url = "";
    /**
     * Base URL handed to Retrofit; it ends in "/" because Retrofit resolves the relative API paths
     * against it.
     */
    private String url = Gtropy.Url_Path + "axestrack/";
    private ProgressDialog progressBar, vehprofileDialog;
    private AsyncTask<Void, Void, Void> getvehprofile;
    private int REQUEST_MULTIPLE_PERMISSIONS = 100;
    private String mainUrl = "";
    private ArrayList<File> MYFILES = new ArrayList<File>();
    /**
     * Holds the paths from the latest gallery pick or camera capture. makeArrayListToUpload
     * accepts exactly one entry, and onActivityResult replaces the list with the picker's result.
     */
    private ArrayList<String> mPaths = new ArrayList<String>();
    /**
     * The slot last tapped, 1 to 6 in the order rc, insurance, pollution, permit, fitness, vehicle
     * image. makeArrayListToUpload reads it to choose the thumbnail and the key fragment. At 0,
     * before any tap, nothing is added.
     */
    private int whichDocumentImage = 0;
    /**
     * Used below API 33; on API 33 and above addImages asks for tiramisupermissions instead, which
     * replaces the storage pair with READ_MEDIA_IMAGES.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    String[] tiramisupermissions = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.CAMERA
    };
    String rationale = "Please provide permission so that you can ...";
    /**
     * uploadedImage and uploadedImageName are parallel lists: a local file path and its key
     * fragment share an index. Entries are only appended, so picking twice for one slot queues
     * both images, and they upload in that order.
     */
    private ArrayList<String> uploadedImage  = new ArrayList<>(),uploadedImageName  = new ArrayList<>(), finalUploadedImage  = new ArrayList<>();
    private AWS_ImageUpload aws_imageUpload;
    private AWS_ImageUpload.Workdone callback;
    /**
     * Bucket is filled in initializations. PREIMAGEUR is prefixed to the stored image keys from
     * the profile to build the URLs used for thumbnails and for viewing.
     */
    private String Bucket = "", PREIMAGEUR = "https://s3-ap-southeast-1.amazonaws.com/";
    private String mCurrentPhotoPath = "";
    /**
     * Indexed by slot minus one for slots 1 to 5. Slot 6 uses "vehicleImage" rather than the last
     * entry, because that is the fragment the upload callback matches.
     */
    private String[] names = {"rc", "insurance", "pollution", "permit", "fitness", "vehicleName"};
    /**
     * Created as a field on the main thread, so each following upload starts there rather than
     * inside the transfer callback. It uploads the image at the current count, which the callback
     * has already incremented. The key is the user name, the fragment and date joined by "_".
     */
    private Handler customHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each image gets a fresh AWS_ImageUpload, but all of them share the same callback.
            aws_imageUpload = new AWS_ImageUpload(DocumentUploadNewActivity.this, Bucket, callback);
            aws_imageUpload.execute(uploadedImage.get(count),
                    GtropyLocationApplication.getUserName(DocumentUploadNewActivity.this) + "_" + uploadedImageName.get(count) + "_" + date);
        }
    };
    /**
     * Index into uploadedImage of the upload in progress. It starts at 0 and is changed only by
     * the increment in the upload callback.
     */
    private int count = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper so that resources are resolved from the
        // context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. getIds needs the layout to be set, the listeners and toolbar need the
        // views found, and initializations starts the profile request, whose reply writes into
        // those views.
        setLayout();
        getIds();
        setupToolBar();
        handleListeners();
        initializations();
    }



    /**
     * A theme value of 0 uses activity_documents_upload with dark_violate bars. Any other value
     * uses the light layout, light bar colors and extra visibility flags.
     */
    private void setLayout(){
        if (GtropyLocationApplication.getThemenew(this)==0){
            setContentView(R.layout.activity_documents_upload);
        }else{
            setContentView(R.layout.activvity_document_upload_new_light);
        }


        if (GtropyLocationApplication.getThemenew(getApplicationContext())==0){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.getSystemUiVisibility();
                // Clears every system UI visibility flag that the decor view had.
                decor.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dark_violate));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_violate));

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();

                int flags = decor.getSystemUiVisibility();
                // ORs the extra flags into the current ones instead of replacing them; one of the
                // added flags hides the navigation bar.
                flags   =  flags | 8192 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

                decor.setSystemUiVisibility(flags);

            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.navThemelightColor));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.light_white));



        }
    }

    /**
     * Both layouts chosen in setLayout must define every ID looked up here. A missing one leaves
     * its field null, and handleListeners then throws.
     */
    private void getIds() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        vehicleName = (TextView) findViewById(R.id.vehicle_name);
        rcExpDate = (TextView) findViewById(R.id.rc_exp_date);
        insExpDate = (TextView) findViewById(R.id.insurance_exp_date);
        pollutionExpDate = (TextView) findViewById(R.id.pollution_exp_date);
        permitExpDate = (TextView) findViewById(R.id.permit_exp_date);
        fitExpDate = (TextView) findViewById(R.id.fitness_exp_date);

        upload_image1 = (LinearLayout) findViewById(R.id.upload_image1);
        upload_image2 = (LinearLayout) findViewById(R.id.upload_image2);
        upload_image3 = (LinearLayout) findViewById(R.id.upload_image3);
        upload_image4 = (LinearLayout) findViewById(R.id.upload_image4);
        upload_image5 = (LinearLayout) findViewById(R.id.upload_image5);
        upload_image6 = (LinearLayout) findViewById(R.id.upload_image6);

        vehicle_rc = (ImageView) findViewById(R.id.rc_image);
        vehicle_fitness = (ImageView) findViewById(R.id.fitness_image);
        vehicle_insurance = (ImageView) findViewById(R.id.ins_image);
        vehicle_image = (ImageView) findViewById(R.id.vehicle_image);
        vehicle_pollution= (ImageView) findViewById(R.id.pollution_image);
        vehicle_permit_image= (ImageView) findViewById(R.id.permit_image);
        submit = (Button) findViewById(R.id.submit);
    }

    /**
     * The thumbnails themselves get no listener; a tap on a slot reaches onClick through its
     * LinearLayout container.
     */
    private void handleListeners() {
        upload_image1.setOnClickListener(this);
        upload_image2.setOnClickListener(this);
        upload_image3.setOnClickListener(this);
        upload_image4.setOnClickListener(this);
        upload_image5.setOnClickListener(this);
        upload_image6.setOnClickListener(this);

        rcExpDate.setOnClickListener(this);
        insExpDate.setOnClickListener(this);
        pollutionExpDate.setOnClickListener(this);
        permitExpDate.setOnClickListener(this);
        fitExpDate.setOnClickListener(this);
        submit.setOnClickListener(this);

    }

    /**
     * Reads the vehicle from the application, builds the S3 path and the Retrofit client, starts
     * the profile fetch and defines the upload callback. The callback is assigned after
     * retrieveProfile starts. Uploads begin only from submit, which is an explicit user tap.
     */
    private void initializations() {
        model = new DocumentUploadModel();
        vehicleInfo = GtropyLocationApplication.getVehicleInfo();
        vehicleName.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
        // Highlights the vehicle name for user type "2" unless the login type is DEALER.
        if(GtropyLocationApplication.getUserType(this).equals("2") && !(GtropyLocationApplication.getLoginType(this) == utils.DEALER))
            vehicleName.setTextColor(Color.parseColor("#F5BE17"));

        // Upload destination made of a fixed bucket name, then the provider ID and the company ID.
        // For example, provider 7 and company 3 give the fixed name followed by "/7/3". The
        // callback prepends this same value to every stored key.
        Bucket = "axdevreldoc" + "/" + GtropyLocationApplication.getWebProviderId(this) + "/" + GtropyLocationApplication.getWebCompanyId(this);
        context = this;

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only in debuggable builds; otherwise logging
        // is off.
        interceptor.setLevel((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        // Every call returns a raw ResponseBody, which this class parses by hand with org.json or
        // Gson.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create()).build();

        // Loads the saved dates and images. finalModel is assigned only when this response
        // arrives, and the upload-slot clicks read it when it is set.
        retrieveProfile();

        // Called on every transfer state change. Only COMPLETED and FAILED are acted on; every
        // other state is ignored.
        callback = new AWS_ImageUpload.Workdone() {
            @Override
            public void WorkFinish(int id, TransferState state, Uri url) {
                if (state.toString().equalsIgnoreCase("COMPLETED")) {
                    // The returned URL contains the object key, so the document type is found from
                    // its "_type_" plus date part. The AWS_ImageUpload.Path prefix is stripped and
                    // Bucket plus "/" is prepended. For example, Path + "abc_rc_" + date is stored
                    // as Bucket + "/abc_rc_" + date.
                    if (String.valueOf(url).contains("_rc_" + date)) {
                        model.setVehicle_rc(Bucket + "/" + String.valueOf(url).replace(AWS_ImageUpload.Path, ""));
                    } else if (String.valueOf(url).contains("_insurance_" + date)) {
                        model.setVehicle_insurance(Bucket + "/" + String.valueOf(url).replace(AWS_ImageUpload.Path, ""));
                    } else if (String.valueOf(url).contains("_pollution_" + date)) {
                        model.setVehicle_pollution(Bucket + "/" + String.valueOf(url).replace(AWS_ImageUpload.Path, ""));
                    } else if (String.valueOf(url).contains("_permit_" + date)) {
                        model.setVehicle_permit(Bucket + "/" + String.valueOf(url).replace(AWS_ImageUpload.Path, ""));
                    } else if (String.valueOf(url).contains("_fitness_" + date)) {
                        model.setVehicle_fitness(Bucket + "/" + String.valueOf(url).replace(AWS_ImageUpload.Path, ""));
                    } else if (String.valueOf(url).contains("_vehicleImage_" + date)) {
                        model.setVehicle_image(Bucket + "/" + String.valueOf(url).replace(AWS_ImageUpload.Path, ""));
                    }

                    // Last image uploaded: submit; otherwise upload the next one
                    if (count == uploadedImage.size() - 1) {
                        if(!isFinishing()){
                            progressBar.dismiss();
                            submitApicall();
                        }
                    }
                    else {
                        // handleMessage reads the incremented count field. message.obj carries the
                        // same number but is never read.
                        Message message = new Message();
                        LogUtils.debug("my count before","count - > " + count);
                        message.obj = ++count;
                        LogUtils.debug("my count after","count - > " + count);
                        customHandler.sendMessage(message);
                    }
                } else if (state.toString().equalsIgnoreCase("FAILED")) {
                    // The chain stops here: the remaining images and the submit request are not
                    // sent. count stays at the failed index, so a later submit starts again from
                    // this image.
                    progressBar.dismiss();
                    Toast.makeText(DocumentUploadNewActivity.this, "FAILED", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Sends credentials, the vehicle web ID, each date and each stored S3 key from model in one
     * request. model is filled only by the uploads completed in this session.
     */
    private void submitApicall() {
        ApiList service = retrofit.create(ApiList.class);
        String vehicleID = vehicleInfo.getVehicleWebID();
        vehicleInfo.getCompanyId();
        String rcFile = model.getVehicle_rc();
        String insuranceFile = model.getVehicle_insurance();
        String fitnessFile = model.getVehicle_fitness();
        String imageFile = model.getVehicle_image();
        String permitFile = model.getVehicle_permit();
        // A field whose text is exactly "select date" is sent as an empty string. Otherwise its
        // trimmed text is sent: "yyyy-M-d" from the picker or "yyyy-MM-dd" from the profile.
        String rcDate= rcExpDate.getText().toString().trim().equals("select date") ? "" :  rcExpDate.getText().toString().trim();
        String insuranceDate = insExpDate.getText().toString().trim().equals("select date") ? "" : insExpDate.getText().toString().trim();
        String pollutionDate = pollutionExpDate.getText().toString().trim().equals("select date") ? "": pollutionExpDate.getText().toString().trim();
        String permitDate = permitExpDate.getText().toString().trim().equals("select date") ? "" : permitExpDate.getText().toString().trim();
        String fitnessDate = fitExpDate.getText().toString().trim().equals("select date") ? "" : fitExpDate.getText().toString().trim();

        // Arguments are positional and must follow the parameter order of ApiList.updatedocsnew.
        // The empty strings fill parameters this screen never sets.
        Call<ResponseBody> call = service.updatedocsnew(
                GtropyLocationApplication.getUserName(context),
                GtropyLocationApplication.getPassword(context),
                vehicleID,
                "",
                rcDate,
                rcFile,
                insuranceDate,
                insuranceFile,
                fitnessDate,
                fitnessFile,
                imageFile,
                "",
                "",
                "",
                pollutionDate,
                model.getVehicle_pollution(),
                permitDate,
                permitFile,
                "",
                "",
                ""
        );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The progress dialog is dismissed whatever the HTTP status.
                progressBar.dismiss();
                // Success needs an HTTP success status and an "error" value that is empty or
                // absent in the first object of the returned JSON array. optString gives "" when
                // the key is missing. A non-empty error is shown as a toast.
                if (response.isSuccessful()) {
                    try {
                        JSONArray jArray = new JSONArray(response.body().string());
                        JSONObject jObj = jArray.getJSONObject(0);
                        String error = jObj.optString("error");
                        if (error.equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Documents have been uploaded successfully")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (alert != null && alert.isShowing())
                                                alert.dismiss();
                                        }
                                    });

                            alert = builder.create();
                            alert.show();
                        }
                        else
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        // A malformed or empty body is only logged, so the user gets no message in
                        // that case.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Unable to submit documents", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.dismiss();
                Toast.makeText(context, "Unable to submit documents", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Slots 1 to 6 record which slot was tapped, then open the picker when no saved image is
     * known, or offer view or update for the saved one. Once finalModel is set, its image getters
     * must not return null, since equals is called on them. Date fields go through a confirm
     * dialog, and submit starts the upload chain.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_image1:
                // Set before the picker opens because the picked image arrives later, in
                // onActivityResult, and is routed to a slot by this value.
                whichDocumentImage = 1;
                if(finalModel == null || finalModel.getRcimage().equals("")){
                    if(mPaths != null)
                        mPaths.clear();
                    addImages();
                }
                else
                    showAlertDailog(PREIMAGEUR+finalModel.getRcimage());
                break;
            case R.id.upload_image2:
                whichDocumentImage = 2;
                if(finalModel == null || finalModel.getInsimage().equals("")){
                    if(mPaths != null)
                        mPaths.clear();
                    addImages();
                }
                else
                    showAlertDailog(PREIMAGEUR+finalModel.getInsimage());
                break;
            case R.id.upload_image3:
                whichDocumentImage = 3;
                if(finalModel == null || finalModel.getPollutionimage().equals("")){
                    if(mPaths != null)
                        mPaths.clear();
                    addImages();
                }
                else
                    showAlertDailog(PREIMAGEUR+finalModel.getPollutionimage());
                break;
            case R.id.upload_image4:
                whichDocumentImage = 4;
                if(finalModel == null || finalModel.getPermitimage().equals("")){
                    if(mPaths != null)
                        mPaths.clear();
                    addImages();
                }
                else
                    showAlertDailog(PREIMAGEUR+finalModel.getPermitimage());
                break;
            case R.id.upload_image5:
                whichDocumentImage = 5;
                if(finalModel == null || finalModel.getFitnessimage().equals("")){
                    if(mPaths != null)
                        mPaths.clear();
                    addImages();
                }
                else
                    showAlertDailog(PREIMAGEUR+finalModel.getFitnessimage());
                break;
            case R.id.upload_image6:
                whichDocumentImage = 6;
                if(finalModel == null || finalModel.getVehimage().equals("")){
                    if(mPaths != null)
                        mPaths.clear();
                    addImages();
                }
                else
                    showAlertDailog(PREIMAGEUR+finalModel.getVehimage());
                break;

            case R.id.rc_exp_date:
                showDatePicker("rc");
                break;
            case R.id.insurance_exp_date:
                showDatePicker("insurance");
                break;
            case R.id.pollution_exp_date:
                showDatePicker("pollution");
                break;
            case R.id.permit_exp_date:
                showDatePicker("permit");
                break;
            case R.id.fitness_exp_date:
                showDatePicker("fitness");
                break;
            case R.id.submit:
                submitDocuments();
                break;
        }
    }

    /**
     * Shown for a slot that already has a saved image. "Update Photo" reuses the
     * whichDocumentImage value set by the tap in onClick, so the new image lands in the same slot.
     */
    private void showAlertDailog(final String imageUrl) {
        final CharSequence[] items = {"View Photo", "Update Photo", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("View Photo")) {
                    Intent viewImage = new Intent(DocumentUploadNewActivity.this, ImageViewActivity.class);
                    viewImage.putExtra("imageUrl", imageUrl);
                    startActivity(viewImage);
                }  else if (items[item].equals("Update Photo")) {
                    if(mPaths != null)
                        mPaths.clear();
                    addImages();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Shows the wait dialog, then uploads the image at count. The callback chains the rest, and
     * submitApicall, which runs last, dismisses the dialog. With nothing picked, the request is
     * sent at once.
     */
    private void submitDocuments() {
        showDailog(this);
        if (uploadedImage != null && uploadedImage.size() > 0) {
            aws_imageUpload = new AWS_ImageUpload(this, Bucket, callback);
            aws_imageUpload.execute(uploadedImage.get(count),
                        GtropyLocationApplication.getUserName(this) + "_" + this.uploadedImageName.get(count) + "_" + date);
        } else {
            submitApicall();
        }
    }

    /**
     * Asks for confirmation first, then opens a picker set to today's date. The picker's month is
     * zero-based, hence the +1, and nothing is zero-padded: year Y, month index 2 and day 5 give
     * "Y-3-5".
     */
    private void showDatePicker(final String whichExp) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage(getString(R.string.text_are_you_sure_want_to_edit_date));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Calendar c = Calendar.getInstance();
                int rcYear = c.get(Calendar.YEAR);
                int rcMonth = c.get(Calendar.MONTH);
                int rcDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(DocumentUploadNewActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                if (whichExp.equals("rc"))
                                    rcExpDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                else if (whichExp.equals("insurance"))
                                    insExpDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                else if (whichExp.equals("pollution"))
                                    pollutionExpDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                else if (whichExp.equals("permit"))
                                    permitExpDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                else if (whichExp.equals("fitness"))
                                    fitExpDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, rcYear, rcMonth, rcDay);
                datePickerDialog.show();
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Called once from initializations. On success the body is parsed with Gson and passed to
     * setDataToView. Any exception there is caught and shown as the load-failure toast, including
     * an empty table or an unparsable date.
     */
    private void retrieveProfile() {
        showDailog(this);
        ApiList service = retrofit.create(ApiList.class);
        Call<ResponseBody> call = service.getsinglevehprofile(
                GtropyLocationApplication.getUserName(context),
                GtropyLocationApplication.getPassword(context),
                vehicleInfo.getVehicleWebID()
        );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressBar.dismiss();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Gson gson = new Gson();
                        RetrieveVehProfileModel singleVehProfileModel = gson.fromJson(json, RetrieveVehProfileModel.class);
                        setDataToView(singleVehProfileModel);
                    } else {
                        Toast.makeText(context, "Unable to load vehicle profile", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Unable to load vehicle profile", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.dismiss();
                Toast.makeText(context, "Unable to load vehicle profile", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Parses a server value in the form "yyyy-MM-dd HH:mm:ss.SS" and keeps only its "yyyy-MM-dd"
     * date part. If parsing fails, d stays null and format throws; retrieveProfile's catch turns
     * that into the load-failure toast.
     */
    private String dateFormater(String date){
        Date d = null;
        SimpleDateFormat simpleDate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS");
        try {
            d = simpleDate1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat simpleDate2 = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = simpleDate2.format(d);

        return dateStr.toString();
    }
    
    /**
     * Only the first table row is used. finalModel is assigned before any check, so the slots
     * switch to view-or-update mode even if a later line throws. An empty string leaves that
     * field's current text or image; a non-empty image key is shown after prefixing PREIMAGEUR.
     */
    private void setDataToView(RetrieveVehProfileModel singleVehProfileModel) {
        finalModel = singleVehProfileModel.getTable().get(0);

        if(!finalModel.getRcdate().equals(""))
            rcExpDate.setText(dateFormater(finalModel.getRcdate()));

        if(!finalModel.getInsdate().equals(""))
            insExpDate.setText(dateFormater(finalModel.getInsdate()));

        if(!finalModel.getPollutiondate().equals(""))
            pollutionExpDate.setText(dateFormater(finalModel.getPollutiondate()));

        if(!finalModel.getPermitdate().equals(""))
            permitExpDate.setText(dateFormater(finalModel.getPermitdate()));

        if(!finalModel.getFitnessdate().equals(""))
            fitExpDate.setText(dateFormater(finalModel.getFitnessdate()));

        if(!finalModel.getRcimage().equals(""))
            showImage(vehicle_rc, PREIMAGEUR+finalModel.getRcimage());

        if(!finalModel.getInsimage().equals(""))
            showImage(vehicle_insurance,PREIMAGEUR+finalModel.getInsimage());

        if(!finalModel.getPollutionimage().equals(""))
            showImage(vehicle_pollution,PREIMAGEUR+finalModel.getPollutionimage());

        if(!finalModel.getPermitimage().equals(""))
            showImage(vehicle_permit_image,PREIMAGEUR+finalModel.getPermitimage());

        if(!finalModel.getFitnessimage().equals(""))
            showImage(vehicle_fitness,PREIMAGEUR+finalModel.getFitnessimage());

        if(!finalModel.getVehimage().equals(""))
            showImage(vehicle_image,PREIMAGEUR+finalModel.getVehimage());
    }

    /**
     * Picasso loads the image asynchronously into the given view. Both callbacks are empty, so a
     * failed load shows no message.
     */
    private void showImage(final ImageView imageView, String url) {
        Picasso.with(context)
                .load(url)
                .into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }
                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * The toolbar's navigation icon behaves like the back button.
     */
    private void setupToolBar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a new dialog on each call and stores it in progressBar, so a later dismiss closes
     * only the most recent one. Neither back nor an outside touch cancels it, so every network
     * path has to dismiss it itself.
     */
    public void showDailog(Context context) {
        progressBar = new ProgressDialog(context);
        progressBar.setMessage(getString( R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setCancelable(false);
        progressBar.setMax(100);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();
    }


    /**
     * Creates an empty .jpg in the app's external pictures folder for the camera to write into.
     * Its path is kept in mCurrentPhotoPath, which onActivityResult queues after a successful
     * capture. createTempFile adds generated characters after the prefix, so names stay distinct
     * even within the same second.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * The source dialog appears only after Permissions.check reports that every requested
     * permission was granted.
     */
    private void addImages() {
        Permissions.Options options = new Permissions.Options()
                .setRationaleDialogTitle("Info")
                .setSettingsDialogTitle("Warning");
        Permissions.check(this, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? tiramisupermissions : permissions, rationale, options, new PermissionHandler() {
            @Override
            public void onGranted() {
                final CharSequence[] items = {"Take Photo", "Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(DocumentUploadNewActivity.this);
                builder.setTitle("Select!");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("Take Photo")) {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Ensure that there's a camera activity to handle the intent
                            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                // Create the File where the photo should go
                                File photoFile = null;
                                try {
                                    photoFile = createImageFile();
                                } catch (IOException ex) {
                                    // Error occurred while creating the File
                                }
                                // Continue only if the File was successfully created
                                if (photoFile != null) {
                                    // getUriForFile throws unless a FileProvider with this exact
                                    // authority is declared for the app.
                                    Uri photoURI = FileProvider.getUriForFile(DocumentUploadNewActivity.this,
                                            "com.evlato.gt.Common.GenericFileProvider",
                                            photoFile);
                                    // On API 21 and below the URI is also attached as ClipData,
                                    // with read and write grant flags, so the camera app can write
                                    // to the file.
                                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {// Android 5.0 and below
                                        takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
                                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    }
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                                }
                            }
                        } else if (items[item].equals("Gallery")) {
                            // Single selection, compressed and scaled to 600 by 600 as PNG. The
                            // result comes back to onActivityResult under
                            // ImagePicker.IMAGE_PICKER_REQUEST_CODE.
                            new ImagePicker.Builder(DocumentUploadNewActivity.this)
                                    .mode(ImagePicker.Mode.GALLERY)
                                    .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                                    .directory(ImagePicker.Directory.DEFAULT)
                                    .extension(ImagePicker.Extension.PNG)
                                    .scale(600, 600)
                                    .allowMultipleImages(false)
                                    .enableDebuggingMode(true)
                                    .build();
                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                Toast.makeText(context, "Please give permission", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 42141: result of the gallery image picker
        if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            // The picker's list replaces mPaths entirely, so earlier paths do not carry over.
            mPaths = data.getStringArrayListExtra("EXTRA_IMAGE_PATH");
            makeArrayListToUpload();
        }
        else if(requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK){
            // mCurrentPhotoPath holds the file made for the last capture; an empty value means
            // createImageFile never succeeded.
            if(!mCurrentPhotoPath.equals("")){
                if (mPaths.size() > 0)
                    mPaths.clear();

                mPaths.add(mCurrentPhotoPath);

                makeArrayListToUpload();
            }
        }
    }

    /**
     * Accepts a list of exactly one path. It shows the image in the slot chosen by
     * whichDocumentImage and appends the path and its key fragment to the parallel upload lists.
     * An empty or multi-path list is cleared and a toast is shown.
     */
    private void makeArrayListToUpload() {
        if(mPaths.size() >0 && mPaths.size() <= 1) {
            if(whichDocumentImage == 1) {
                vehicle_rc.setImageURI(Uri.parse(mPaths.get(0)));
                uploadedImage.add(mPaths.get(0));
                uploadedImageName.add(names[0]);
            }
            else if(whichDocumentImage == 2) {
                vehicle_insurance.setImageURI(Uri.parse(mPaths.get(0)));
                uploadedImage.add(mPaths.get(0));
                uploadedImageName.add(names[1]);
            }
            else if(whichDocumentImage == 3) {
                vehicle_pollution.setImageURI(Uri.parse(mPaths.get(0)));
                uploadedImage.add(mPaths.get(0));
                uploadedImageName.add(names[2]);
            }
            else if(whichDocumentImage == 4) {
                vehicle_permit_image.setImageURI(Uri.parse(mPaths.get(0)));
                uploadedImage.add(mPaths.get(0));
                uploadedImageName.add(names[3]);
            }
            else if(whichDocumentImage == 5) {
                vehicle_fitness.setImageURI(Uri.parse(mPaths.get(0)));
                uploadedImage.add(mPaths.get(0));
                uploadedImageName.add(names[4]);
            }
            else if(whichDocumentImage == 6) {
                // Slot 6 uses "vehicleImage" because the upload callback matches "_vehicleImage_"
                // for the vehicle photo.
                vehicle_image.setImageURI(Uri.parse(mPaths.get(0)));
                uploadedImage.add(mPaths.get(0));
                uploadedImageName.add("vehicleImage");
            }
        }
        else {
            mPaths.clear();
            Toast.makeText(this, "you can't upload more than 1 images ", Toast.LENGTH_SHORT).show();
           }
    }
}
