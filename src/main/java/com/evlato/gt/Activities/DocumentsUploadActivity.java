/*
 * Shows a vehicle's document expiry dates and images, loaded from a profile request, and lets the
 * user set new dates and replace any of five document images. onCreate builds the themed UI and a
 * Retrofit client, then retrieveProfile fetches the profile JSON and setDataToView fills the views
 * from its first row. Tapping an upload area stores a slot number in chosen and opens a
 * photo-source dialog. The camera or ImagePicker result returns through onActivityResult, which
 * turns it into a file and hands it with chosen to getData. getData previews the file, starts
 * AWS_ImageUpload, and stores the returned Uri in model once the transfer reports COMPLETED.
 */
package com.evlato.gt.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.evlato.gt.Common.DocumentUploadModel;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.AWS_ImageUpload;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.tcom.RetrieveVehProfileModel;
import com.evlato.gt.apis.ApiList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DocumentsUploadActivity extends AppCompatActivity {

    /**
     * date is formatted once, when the activity instance is built, with the pattern
     * yyyyMMdd_HHmmss. Every camera capture and every upload key made by this instance therefore
     * reuses the same timestamp, so a repeated pick for one slot produces the same key as before.
     */
    public String URL, date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_GALLERY = 2;
    private Toolbar toolbar;
    private DocumentUploadModel model;
    private VehicleInfo vehicleInfo;
    private Button submit;

    private TextView rcExpDate, insExpDate, pollutionExpDate, permitExpDate, fitExpDate;
    private SimpleDraweeView vehicle_rc, vehicle_insurance, vehicle_pollution, vehicle_permit_image, vehicle_image, vehicle_fitness;
    private LinearLayout upload_image1, upload_image2, upload_image3, upload_image4, upload_image5;

    private Context context;
    /**
     * Slot shared between the tap handlers and the asynchronous result: 1 vehicle, 2 RC, 3
     * fitness, 4 pollution, 5 insurance. It stays 0 until an area is tapped, and getData matches
     * no branch for 0 or any other value, so nothing is previewed or uploaded.
     */
    private int chosen = 0;
    private String image_url = "";
    /**
     * Used as the Retrofit base URL, which Retrofit requires to end in "/", hence the trailing
     * slash on the path segment.
     */
    private String url = Gtropy.Url_Path + "axestrack/";
    private Retrofit retrofit;
    private AsyncTask<Void, Void, Void> getvehprofile;
    private ProgressDialog vehprofileDialog;

    /**
     * onRequestPermissionsResult switches on the literal 100, so this value and that case label
     * must change together.
     */
    private int REQUEST_MULTIPLE_PERMISSIONS = 100;
    private String mainUrl = "";

    /**
     * Rebuilt on every ImagePicker result; only its first entry is ever passed on to getData.
     */
    private ArrayList<File> MYFILES = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resources are loaded, so layouts and strings resolve
        // through the context LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme value of 0 selects the dark layout; any other value selects the _light variant.
        // The same value later picks the bar colours.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.activity_documents_upload);
        } else
            setContentView(R.layout.activity_documents_upload_light);


        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {

            // Setting visibility to 0 clears any flags left from the light theme, including the
            // light status bar flag, so status icons draw light on the dark bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.getSystemUiVisibility();
                // clear all system UI flags on the dark theme
                decor.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(DocumentsUploadActivity.this, R.color.black2));
            getWindow().setStatusBarColor(ContextCompat.getColor(DocumentsUploadActivity.this, R.color.black2));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View view = this.getWindow().getDecorView();
                // ORs the flags onto the current ones so flags set earlier are kept;
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version
                // check.
                view.setSystemUiVisibility(view.getSystemUiVisibility() |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(DocumentsUploadActivity.this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(DocumentsUploadActivity.this, R.color.dashboard_bg));


        }

        // Collects the uploaded image URLs per slot as each transfer completes.
        model = new DocumentUploadModel();
        // Supplies the vehicle web ID that retrieveProfile sends at the end of onCreate.
        vehicleInfo = GtropyLocationApplication.getVehicleInfo();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The scalars converter is only needed for plain-string bodies; the callback reads a raw
        // ResponseBody and parses it with Gson itself.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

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

        vehicle_rc = (SimpleDraweeView) findViewById(R.id.rc_image);
        vehicle_fitness = (SimpleDraweeView) findViewById(R.id.fitness_image);
        vehicle_insurance = (SimpleDraweeView) findViewById(R.id.ins_image);

        vehicle_image = (SimpleDraweeView) findViewById(R.id.vehicle_image);
        vehicle_pollution = (SimpleDraweeView) findViewById(R.id.pollution_image);
        vehicle_permit_image = (SimpleDraweeView) findViewById(R.id.permit_image);

        submit = (Button) findViewById(R.id.submit);
        // Must be assigned before retrieveProfile, which reads the stored credentials through
        // context; moving it later would pass null there.
        context = this;
        // The request is only enqueued here; on Android, Retrofit delivers the callback on the
        // main thread, so setDataToView can update views directly.
        retrieveProfile();
        setOnclickListeners();
    }

    private void retrieveProfile() {

        ApiList service = retrofit.create(ApiList.class);
        // Sends the stored user name and password together with the vehicle web ID.
        Call call = service.getsinglevehprofile(GtropyLocationApplication.getUserName(context),
                GtropyLocationApplication.getPassword(context), vehicleInfo.getVehicleWebID());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-successful responses are dropped, and the views keep their layout defaults;
                // response.body() is non-null only on success.
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body and closes it, so it can be consumed only
                        // once.
                        String s = response.body().string();
                        RetrieveVehProfileModel retrieveVehProfileModel = new Gson().fromJson(s, RetrieveVehProfileModel.class);
                        setDataToView(retrieveVehProfileModel);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private void setDataToView(RetrieveVehProfileModel modelData) {
        // Expects the response to hold at least one row and reads only the first; an empty table
        // throws here.
        RetrieveVehProfileModel.Table table = modelData.getTable().get(0);

        // An empty string means no stored value, so the field keeps its layout text instead of
        // being blanked.
        if (!table.getRcdate().equals("")) rcExpDate.setText(table.getRcdate());
        if (!table.getInsdate().equals("")) insExpDate.setText(table.getInsdate());
        if (!table.getPollutiondate().equals(""))
            pollutionExpDate.setText(table.getPollutiondate());
        if (!table.getPermitdate().equals("")) permitExpDate.setText(table.getPermitdate());
        if (!table.getFitnessdate().equals("")) fitExpDate.setText(table.getFitnessdate());
        // Image fields hold URI strings that the drawee view loads itself; the same empty-string
        // rule applies to each one.
        if (!table.getRcimage().equals("")) vehicle_rc.setImageURI(Uri.parse(table.getRcimage()));
        if (!table.getInsimage().equals(""))
            vehicle_insurance.setImageURI(Uri.parse(table.getInsimage()));
        if (!table.getPollutionimage().equals(""))
            vehicle_pollution.setImageURI(Uri.parse(table.getPollutionimage()));
        if (!table.getPermitimage().equals(""))
            vehicle_permit_image.setImageURI(Uri.parse(table.getPermitimage()));
        if (!table.getFitnessimage().equals(""))
            vehicle_fitness.setImageURI(Uri.parse(table.getFitnessimage()));
        if (!table.getVehimage().equals(""))
            vehicle_image.setImageURI(Uri.parse(table.getVehimage()));
    }

    private void setOnclickListeners() {

        // Each upload area records its slot before opening the dialog, because the image arrives
        // later in onActivityResult, which reads chosen at that point.
        upload_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chosen = 1;
                selectImage();
            }
        });

        upload_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chosen = 2;
                selectImage();
            }
        });

        upload_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chosen = 3;
                selectImage();
            }
        });

        upload_image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chosen = 4;
                selectImage();
            }
        });

        upload_image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chosen = 5;
                selectImage();
            }
        });

        // Each date field passes a key that onDateSet compares exactly; a key with no matching
        // branch leaves every field unchanged.
        rcExpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker("rc");
            }
        });

        insExpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker("insurance");
            }
        });

        pollutionExpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker("pollution");
            }
        });

        permitExpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker("permit");
            }
        });

        fitExpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker("fitness");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDocs();
            }
        });
    }

    private void selectImage() {
        // The dialog branches on the item text, so a renamed label must be renamed in the
        // comparisons too.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(DocumentsUploadActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    cameraIntent();
                } else if (items[item].equals("Choose from Library")) {

                    // limit(1) caps the selection at one image. The picker's own camera option
                    // also returns through onActivityResult, where ImagePicker.shouldHandle
                    // recognises it.
                    ImagePicker.create(DocumentsUploadActivity.this)
                            .folderMode(true) // set folder mode
                            .toolbarFolderTitle("Folder") // folder selection title
                            .toolbarImageTitle("Tap to select") // image selection title
                            .toolbarArrowColor(Color.BLACK) // Toolbar 'up' arrow color
                            .multi()
                            .limit(1)
                            .showCamera(true) // show camera
                            .imageDirectory("Camera")   // directory name for captured image
                            .enableLog(false) // disabling log
                            .start();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {

        // Without the camera grant it only requests permission; the capture is then started from
        // onRequestPermissionsResult once the grant arrives.
        if (ActivityCompat.checkSelfPermission(DocumentsUploadActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            checkAndRequestPermissions();
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }

    }

    /**
     * Returns true only when the camera is already granted. Below API 23 the runtime request is
     * skipped, since such permissions are granted at install.
     */
    private boolean checkAndRequestPermissions() {
        int permissionSendMessage = ContextCompat.checkSelfPermission(DocumentsUploadActivity.this,
                Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionSendMessage != PackageManager.PERMISSION_GRANTED) {

            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(listPermissionsNeeded.toArray
                        (new String[listPermissionsNeeded.size()]), REQUEST_MULTIPLE_PERMISSIONS);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Only CAMERA is requested, so only the first entry is checked; a denial is just
                // logged, and the user must tap again.
                if (requestCode == REQUEST_MULTIPLE_PERMISSIONS && permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        LogUtils.debug("Docs ", "permission granted");

                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

                    } else {
                        LogUtils.debug("Docs ", "permission denied");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_GALLERY);
    }

    /**
     * Handles results that ImagePicker recognises and camera captures; anything else is logged and
     * passed to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The ImagePicker check runs first, so picker results are handled before the camera branch
        // looks at the request code.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Get a list of picked images
            List<Image> images = ImagePicker.getImages(data);
            MYFILES = new ArrayList<>();
            try {
                for (Image object : images) {

                    File file = new File(object.getPath());
                    LogUtils.debug("Image Uploaded", "part 1 -> " + file.length());

                    // Bytes divided by 1024 twice give megabytes. For example, 3,145,728 bytes
                    // gives 3.0 and is compressed, while 2,097,152 bytes gives exactly 2.0 and is
                    // kept as is.
                    double size1 = (double) file.length();
                    double mb11 = size1 / 1024;
                    double ssize1 = mb11 / 1024;
                    // compress images larger than 2 MB
                    if (ssize1 > 2) {

                        try {
                            String filename = Utility.compressImage(file.getAbsolutePath());
                            File file1 = new File(filename);
                            LogUtils.debug("Image Uploaded", "par 2 -> " + file1.length());
                            file = file1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    MYFILES.add(file);
                }
            } catch (Exception e) {
                LogUtils.debug("exception", " ex " + e.getMessage());

                // Returns straight after super so that super is not called a second time at the
                // end of the method.
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            try {

                // get(0) throws on an empty list; the catch below swallows it, so nothing is
                // previewed or uploaded.
                LogUtils.debug("Upload Docs ", " image ? " + MYFILES.get(0).getAbsoluteFile());

                getData(chosen, MYFILES.get(0).getAbsoluteFile());

            } catch (Exception e) {
                // Do nothing
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            try {
                // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns only a small thumbnail bitmap
                // in the "data" extra, and that thumbnail is what gets written as a JPEG at
                // quality 100.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                // The name depends only on date, so each capture in this activity instance
                // overwrites the previous cache file.
                File file = new File(getCacheDir(), "capture_" + date + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                getData(chosen, file);
            } catch (Exception e) {
                LogUtils.debug("exception", " ex " + e.getMessage());
            }
        } else {
            LogUtils.debug("Upload Doc", "En else");
        }
        // Reached from both handled branches and from the fallback branch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Previews the local file at once, then uploads it in the background. The matching model field
     * is set only when the callback reports COMPLETED; every other state leaves it unchanged.
     * setBackground(null) clears the view's background before the preview is shown.
     */
    private void getData(int i, File file) {

        LogUtils.debug("veh pro", "image url > " + image_url);

        if (i == 1) {
            vehicle_image.setBackground(null);
            Uri uri = Uri.fromFile(file);
            vehicle_image.setImageURI(uri);

            // The key is the user name, a per-slot suffix and date; for user "u1" the vehicle slot
            // sends "u1_veh_pic_" followed by the timestamp.
            new AWS_ImageUpload(context, "axdevreldoc", new AWS_ImageUpload.Workdone() {
                @Override
                public void WorkFinish(int i, TransferState state, Uri url) {
                    if (state.toString().equalsIgnoreCase("COMPLETED")) {
                        LogUtils.debug("final url", "url >> " + URL + "  " + url);
                        model.setVehicle_image(url.toString());
                    }
                }
            }).execute(file.getAbsolutePath(), GtropyLocationApplication.getUserName(context) + "_veh_pic_" + date);
        } else if (i == 2) {
            vehicle_rc.setBackground(null);
            Uri uri = Uri.fromFile(file);
            vehicle_rc.setImageURI(uri);

            new AWS_ImageUpload(context, "axdevreldoc", new AWS_ImageUpload.Workdone() {
                @Override
                public void WorkFinish(int i, TransferState state, Uri url) {
                    if (state.toString().equalsIgnoreCase("COMPLETED")) {
                        LogUtils.debug("final url", "url >> " + url);
                        model.setVehicle_rc(url.toString());
                    }
                }
            }).execute(file.getAbsolutePath(), GtropyLocationApplication.getUserName(context) + "_rc_pic_" + date);
        } else if (i == 3) {
            // Slot 3 maps to fitness, not pollution, even though the upload areas are numbered in
            // layout order.
            vehicle_fitness.setBackground(null);
            Uri uri = Uri.fromFile(file);
            vehicle_fitness.setImageURI(uri);

            new AWS_ImageUpload(context, "axdevreldoc", new AWS_ImageUpload.Workdone() {
                @Override
                public void WorkFinish(int i, TransferState state, Uri url) {
                    if (state.toString().equalsIgnoreCase("COMPLETED")) {
                        LogUtils.debug("final url", "url >> " + url);
                        model.setVehicle_fitness(url.toString());
                    }
                }
            }).execute(file.getAbsolutePath(), GtropyLocationApplication.getUserName(context) + "_fitness_pic_" + date);
        } else if (i == 4) {
            vehicle_pollution.setBackground(null);
            Uri uri = Uri.fromFile(file);
            vehicle_pollution.setImageURI(uri);

            new AWS_ImageUpload(context, "axdevreldoc", new AWS_ImageUpload.Workdone() {
                @Override
                public void WorkFinish(int i, TransferState state, Uri url) {
                    if (state.toString().equalsIgnoreCase("COMPLETED")) {
                        LogUtils.debug("final url", "url >> " + URL);
                        model.setVehicle_pollution(url.toString());
                    }
                }
            }).execute(file.getAbsolutePath(), GtropyLocationApplication.getUserName(context) + "_pollution_pic_" + date);
        } else if (i == 5) {
            // Slot 5 maps to insurance, and the key uses the "_insurance_pic_" suffix.
            vehicle_insurance.setBackground(null);
            Uri uri = Uri.fromFile(file);
            vehicle_insurance.setImageURI(uri);

            new AWS_ImageUpload(context, "axdevreldoc", new AWS_ImageUpload.Workdone() {
                @Override
                public void WorkFinish(int i, TransferState state, Uri url) {
                    if (state.toString().equalsIgnoreCase("COMPLETED")) {
                        LogUtils.debug("final url", "url >> " + URL);
                        model.setVehicle_insurance(url.toString());
                    }
                }
            }).execute(file.getAbsolutePath(), GtropyLocationApplication.getUserName(context) + "_insurance_pic_" + date);
        }
    }

    private void showDatePicker(final String whichExp) {
        // The dialog opens on today's date from the default calendar.
        Calendar cal = Calendar.getInstance();
        int y, m, d;

        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(DocumentsUploadActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                if (whichExp.equals("rc")) {
                    // DatePicker months are zero-based, hence +1. Parts are not zero-padded, so
                    // monthOfYear 0 with dayOfMonth 5 yields text ending in "-1-5".
                    rcExpDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                } else if (whichExp.equals("insurance")) {
                    insExpDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                } else if (whichExp.equals("pollution")) {
                    pollutionExpDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                } else if (whichExp.equals("permit")) {
                    permitExpDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                } else if (whichExp.equals("fitness")) {
                    fitExpDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                }
            }
        }, y, m, d);
        datePickerDialog.show();
    }

    private void updateDocs() {

    }
}
