/*
 * Collects a fuel card application for one vehicle and sends it to the server. On start it builds
 * the vehicle type, year and manufacturer choices. It then loads details for the vehicle whose ID
 * and number Utility holds, filling the four registration number boxes, the mobile number, the
 * registration year and any stored RC image path. Dialogs for vehicle type, year, card preference
 * and the RC image write shared fields (vehicleType, cardType, uploadRcImageUrl) that submit reads
 * later. On submit, a local RC image is uploaded first through AWS_ImageUpload; its callback swaps
 * in the stored path and runs isValidate again, which posts the card through createCard and closes
 * the screen on success.
 */
package com.evlato.gt.fuelcardModule;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Activities.ImageViewActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.AWS_ImageUpload;
import com.evlato.gt.Utilities.ImagePicker;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.apis.APIClient2;
import com.evlato.gt.apis.APIClient7;
import com.evlato.gt.apis.APInterface;
import com.evlato.gt.fuelcardModule.fuelModels.VehicleTypeModel;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that init can register the activity itself on the fixed
 * buttons, and onClick can dispatch by view id.
 */
public class RegistrationForFuelCardActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView vehicle_type, registration_date, upload, delete_image, card_type, iv_back;
    TextView text_vehicle_type, text_registration_year, tv_title, text_upload_rc, text_cardtype,manufacture_txt;
    /**
     * Filled from the contactNo of the loaded vehicle details and sent as mobileNo; the user can
     * edit it before submit.
     */
    EditText mobile_no;
    /**
     * A single progress HUD shared by the vehicle detail load, the image upload and createCard;
     * each path shows it and its own callbacks dismiss it.
     */
    public KProgressHUD progressBar;
    CardView submit;
    /**
     * Index of the highlighted row in the vehicle type grid. It starts at 0, the row built with
     * the same first argument as the default vehicleType.
     */
    int selectedPosition = 0;
    ArrayList<VehicleTypeModel> vehicleTypeArrayList = new ArrayList<>();
    /**
     * The current vehicle type. A tap on a grid row sets it directly, the dialog's cancel clears
     * it to empty, and createCard sends it. An empty value is the only one isValidate rejects for
     * this field.
     */
    String vehicleType = "HCV";
    /**
     * Twenty year labels that getYear fills, newest first; the year dialog shows them as its list.
     */
    String[] years = new String[20];
    /**
     * Holds the RC image reference: a local file path after a pick or capture, the bucket path
     * after upload, the idPath from the vehicle details, or empty when there is none.
     * imageViewAction, isValidate and createCard all branch on it or send it.
     */
    String uploadRcImageUrl = "";
    /**
     * The upload target, built in onCreate from the provider id and the user name; the upload
     * callback also puts it in front of the stored path.
     */
    private String Bucket = "";
    /**
     * A label that is normalised into the uploaded object name.
     */
    String docName = "rc_image";
    /**
     * The registration number loaded by getVehicleDetail, taken from reg_num or from the number
     * Utility holds; createCard sends it.
     */
    String vehicleNumber;
    /**
     * The card preference, sent as cardPreferenceType. The preference dialog sets it, and
     * isValidate treats Digital with a blank mobile number as not ready.
     */
    String cardType = "MagStripe";
    /**
     * Formatted once, when the activity object is created, so every upload from this screen
     * instance uses the same timestamp in its object name.
     */
    final String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    Spinner manufaucture_spinner;

    /**
     * Request codes that onActivityResult matches to tell a gallery pick from a camera capture.
     */
    private static final int PICK_IMAGE_ID = 100;
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets LocaleHelper replace the base context before any resource is read.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path saved in onSaveInstanceState. The activity can be
        // recreated while the camera app is in front, and onActivityResult then needs this path.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        // Theme 0 selects the dark layout and any other value the light one, so both layouts must
        // define every view id that init looks up.
        if (GtropyLocationApplication.getThemenew(RegistrationForFuelCardActivity.this) == 0) {
            setContentView(R.layout.activity_registration_for_fuelcard);
        } else {
            setContentView(R.layout.activity_registration_for_fuelcard_light);
        }

        // The system bars follow the same theme flag. The dark theme clears all UI visibility
        // flags, which drops the light status bar look; the light theme adds that look and hides
        // the navigation bar.
        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View view = getWindow().getDecorView();
                view.getSystemUiVisibility();
                view.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.new_bg_color));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));
        }

        // init must run first because it binds manufaucture_spinner, manufacture_txt and
        // text_vehicle_type, which the rest of onCreate uses.
        init();

        // The order of these entries fixes the grid positions; position 0 must stay the default
        // type because selectedPosition starts at 0.
        vehicleTypeArrayList.add(new VehicleTypeModel("HCV", "(Heavy Commercial Vehicle)"));
        vehicleTypeArrayList.add(new VehicleTypeModel("MCV", "(Medium Commercial Vehicle)"));
        vehicleTypeArrayList.add(new VehicleTypeModel("LCV", "(Light Commercial Vehicle)"));
        vehicleTypeArrayList.add(new VehicleTypeModel("LUV", "(Light Utility Vehicle)"));
        vehicleTypeArrayList.add(new VehicleTypeModel("SUV", "(Sports Utility Vehicle)"));
        vehicleTypeArrayList.add(new VehicleTypeModel("MUV", "(Multi Utility Vehicle)"));
        vehicleTypeArrayList.add(new VehicleTypeModel("Car", "(Car)"));
        vehicleTypeArrayList.add(new VehicleTypeModel("Others", "(Any Other Vehicle)"));

        // Fills years before the year dialog can be opened.
        getYear();

        // Built here rather than where the field is declared because it needs the application's
        // stored provider id and user name.
        Bucket = "axdevreldoc/" + GtropyLocationApplication.getWebProviderId(RegistrationForFuelCardActivity.this) + "/" + GtropyLocationApplication.getUserName(this);

        // Created before getVehicleDetail runs, because that method shows it straight away.
        progressBar = KProgressHUD.create(RegistrationForFuelCardActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait));


        // A fixed list of manufacturer labels; the chosen label is copied to manufacture_txt and
        // sent as the manufacturer.
        String[] manufaucture_spinner_text = new String[9];
        manufaucture_spinner_text[0] = "Manufacturers  -  Tata Motors";
        manufaucture_spinner_text[1] = "Ashok Leyland";
        manufaucture_spinner_text[2] = " Mahindra & Mahindra";
        manufaucture_spinner_text[3] = "Eicher Motors";
        manufaucture_spinner_text[4] = "Bharat Benz";
        manufaucture_spinner_text[5] = "SML ISUZU";
        manufaucture_spinner_text[6] = "Asia Motor Works";
        manufaucture_spinner_text[7] = "Hindustan Motors";
        manufaucture_spinner_text[8] = "Force Motors";


        ArrayAdapter adapter = new ArrayAdapter(RegistrationForFuelCardActivity.this, android.R.layout.simple_list_item_1, manufaucture_spinner_text);
        manufaucture_spinner.setAdapter(adapter);

        // The text view is the visible control, and a tap on it opens the spinner's dropdown.
        manufacture_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manufaucture_spinner.performClick();
            }
        });

        // A Spinner normally reports its initial selection once it is laid out, so manufacture_txt
        // usually starts with entry 0; that keeps the empty manufacturer check in isValidate from
        // matching.
        manufaucture_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                manufacture_txt.setText(manufaucture_spinner_text[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Shows the default type until the vehicle type dialog changes it.
        text_vehicle_type.setText(vehicleType);

        // Starts the asynchronous load that fills the number boxes, the mobile number, the year
        // and the stored image path. It runs last so that every view and the progress HUD already
        // exist.
        getVehicleDetail();

    }


    /**
     * Binds the views and their click handlers. The activity itself handles the fixed buttons
     * through onClick, so every id registered here needs a case there.
     */
    void init() {

        vehicle_type = findViewById(R.id.vehicle_type);
        vehicle_type.setOnClickListener(this);

        registration_date = findViewById(R.id.registration_date);
        registration_date.setOnClickListener(this);

        text_vehicle_type = findViewById(R.id.text_vehicle_type);
        text_registration_year = findViewById(R.id.text_registration_year);
        tv_title = findViewById(R.id.tv_title);

        upload = findViewById(R.id.upload);
        upload.setOnClickListener(this);

        delete_image = findViewById(R.id.delete_image);
        delete_image.setOnClickListener(this);

        text_upload_rc = findViewById(R.id.text_upload_rc);
        text_upload_rc.setOnClickListener(this);

        card_type = findViewById(R.id.card_type);
        card_type.setOnClickListener(this);

        text_cardtype = findViewById(R.id.text_cardtype);


        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        vehicle_number_1 = findViewById(R.id.vehicle_number_1);
        vehicle_number_2 = findViewById(R.id.vehicle_number_2);
        vehicle_number_3 = findViewById(R.id.vehicle_number_3);
        vehicle_number_4 = findViewById(R.id.vehicle_number_4);

        mobile_no = findViewById(R.id.mobile_no);

        manufacture_txt = findViewById(R.id.manufacture_txt);
        manufaucture_spinner = findViewById(R.id.manufaucture_spinner);


        // Each watcher makes the next number box focusable once its own box holds two characters
        // after trimming, so spaces do not count; it does not move focus. Box 3 hands on to box 4,
        // and box 4 has no watcher.
        vehicle_number_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (vehicle_number_1.getText().toString().trim().length() == 2) {

                    vehicle_number_2.setFocusable(true);
                }
            }
        });

        vehicle_number_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (vehicle_number_2.getText().toString().trim().length() == 2) {
                    vehicle_number_3.setFocusable(true);
                }
            }
        });


        vehicle_number_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (vehicle_number_3.getText().toString().trim().length() == 2) {
                    vehicle_number_4.setFocusable(true);
                }
            }
        });


        // All four boxes start locked; getVehicleDetail unlocks them only for numbers that miss
        // the spaced standard format.
        vehicle_number_1.setEnabled(false);
        vehicle_number_1.setFocusable(false);

        vehicle_number_2.setEnabled(false);
        vehicle_number_2.setFocusable(false);

        vehicle_number_3.setEnabled(false);
        vehicle_number_3.setFocusable(false);

        vehicle_number_4.setEnabled(false);
        vehicle_number_4.setFocusable(false);


    }


    /**
     * Brings the RC buttons in line with uploadRcImageUrl. A non-empty value shows View Image,
     * makes the label clickable and tints delete; an empty one restores Upload RC. Call it after
     * any change to that field, as delete, the upload dialog's OK and getVehicleDetail do.
     */
    void imageViewAction() {
        if (!uploadRcImageUrl.equalsIgnoreCase("")) {
            text_upload_rc.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.Base_color)));
            text_upload_rc.setTextColor(getResources().getColor(R.color.white));
            text_upload_rc.setText("View Image");

            text_upload_rc.setClickable(true);

            delete_image.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
        } else {
            text_upload_rc.setBackground(getDrawable(R.drawable.new_text_bg_for_dark_theme));
            text_upload_rc.setTextColor(getResources().getColor(R.color.white));
            text_upload_rc.setText("Upload RC");

            text_upload_rc.setClickable(false);

            delete_image.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background_dark)));
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; only the views registered in init reach this method.
        switch (view.getId()) {

            // When vehicle_type is clicked
            case R.id.vehicle_type:
                vehicleTypeDialog();
                break;


            // When Registration date is clicked.
            case R.id.registration_date:
                dialogSelectYear();
                break;


            //When Upload image is Clicked.
            case R.id.upload:
                uploadRC();
                break;

            case R.id.delete_image:
                // Only forgets the reference; nothing is removed from disk or from the bucket.
                uploadRcImageUrl = "";
                imageViewAction();
                break;

            case R.id.text_upload_rc:
                // Opens the viewer only when a reference exists. The viewer gets it as the
                // imageUrl extra, whether it is a local path or a stored path.
                if (!uploadRcImageUrl.equalsIgnoreCase("")) {
                    Intent intent = new Intent(RegistrationForFuelCardActivity.this, ImageViewActivity.class);
                    intent.putExtra("imageUrl", uploadRcImageUrl);

                    startActivity(intent);
                }
                break;

            case R.id.card_type:
                cardPreference();
                break;


            // When submit button is clicked.
            case R.id.submit:
                // Validation also drives the upload-then-submit flow, so it can run twice for one
                // tap on submit.
                isValidate();

                break;


            // When back arrow is clicked
            case R.id.iv_back:
                onBackPressed();
                break;

            default:
                break;

        }
    }

    /**
     * The checks run in order, and the first one that matches ends the call without sending
     * anything. Only when all of them pass does it either start an upload or call createCard.
     */
    void isValidate() {
        if (vehicleType.equalsIgnoreCase("")) {
            Utility.newDialogWithoutButton(RegistrationForFuelCardActivity.this, "error", "Oh Snap", "Please add Vehicle Type");
        } else if (cardType.equalsIgnoreCase("Digital") && mobile_no.getText().toString().trim().equalsIgnoreCase("")) {

        } else if (manufacture_txt.getText().toString().trim().equalsIgnoreCase("")) {

        } else {
            // A path that names an existing local file means the image has not been uploaded yet.
            // A bucket path, a server idPath or an empty string falls through to createCard.
            File file = new File(uploadRcImageUrl);
            // A local image is uploaded first; submission continues once the upload completes.
            if (file.isFile()) {
                // The extension is kept for the uploaded object name: "IMG_1.jpg" gives ".jpg",
                // and a name with no dot gives an empty extension.
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                progressBar.show();
                uploadImage(uploadRcImageUrl, dot >= 0 ? name.substring(dot) : "");
                return;
            }
            // The form values are passed as text, while createCard reads vehicleType, cardType,
            // vehicleNumber and uploadRcImageUrl from the fields.
            createCard(file, "" + text_registration_year.getText(), "" + mobile_no.getText(), "" + manufacture_txt.getText());
        }
    }

    /**
     * Shows the vehicle type grid in a dialog that only its buttons can close. A row tap updates
     * vehicleType at once, and OK just copies it to the screen.
     */
    void vehicleTypeDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationForFuelCardActivity.this, R.style.myDialogTheme);
        builder.setCancelable(false);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView;

        if (GtropyLocationApplication.getThemenew(RegistrationForFuelCardActivity.this) == 0) {
            dialogView = inflater.inflate(R.layout.dialog_vehicle_type_for_register_fuelcard, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_vehicle_type_for_register_fuelcard, null);
        }

        builder.setView(dialogView);

        final CardView cancel = dialogView.findViewById(R.id.cancel);
        final CardView ok = dialogView.findViewById(R.id.btn_ok);

        RecyclerView vehicle_type_recyclerview = dialogView.findViewById(R.id.vehicle_type_recyclerview);

        final AlertDialog dialogAddMoneyForVehicle = builder.create();
        dialogAddMoneyForVehicle.show();

        // The adapter shares vehicleTypeArrayList and selectedPosition with the activity, so the
        // highlight stays when the dialog is opened again.
        VehicleTypeAdapter adapter = new VehicleTypeAdapter(RegistrationForFuelCardActivity.this, vehicleTypeArrayList);
        vehicle_type_recyclerview.setLayoutManager(new GridLayoutManager(RegistrationForFuelCardActivity.this, 2));
        vehicle_type_recyclerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Cancel clears the chosen vehicle type.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                vehicleType = "";
                text_vehicle_type.setText("");

            }
        });

        // OK shows the chosen vehicle type.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                text_vehicle_type.setText(vehicleType);

            }
        });
    }



    /**
     * Lists the twenty years; a tap writes the year to text_registration_year and closes the
     * dialog. Back or a tap outside dismisses it without a change.
     */
    void dialogSelectYear() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationForFuelCardActivity.this, R.style.myDialogTheme);
        builder.setCancelable(true);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView;

        if (GtropyLocationApplication.getThemenew(RegistrationForFuelCardActivity.this) == 0) {
            dialogView = inflater.inflate(R.layout.dialog_select_year_view, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_select_year_view, null);
        }

        builder.setView(dialogView);

        ListView listView = (ListView) dialogView.findViewById(R.id.listview);
        ArrayAdapter arrayAdapter = new ArrayAdapter(RegistrationForFuelCardActivity.this, R.layout.year_view, years);

        listView.setAdapter(arrayAdapter);

        final AlertDialog dialogAddMoneyForVehicle = builder.create();
        dialogAddMoneyForVehicle.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // i indexes years directly because the adapter shows the array in order.
                text_registration_year.setText(years[i]);
                dialogAddMoneyForVehicle.dismiss();
            }
        });
    }

    /**
     * Shows a preview when uploadRcImageUrl is set and the upload option otherwise.
     * onActivityResult reopens this dialog after a pick or capture, so the new image appears.
     */
    void uploadRC() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationForFuelCardActivity.this, R.style.myDialogTheme);
        builder.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView;

        if (GtropyLocationApplication.getThemenew(RegistrationForFuelCardActivity.this) == 0) {
            dialogView = inflater.inflate(R.layout.dialog_upload_rc_image, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_upload_rc_image, null);
        }

        builder.setView(dialogView);

        final CardView cancel = dialogView.findViewById(R.id.cancel);
        final CardView ok = dialogView.findViewById(R.id.btn_ok);

        final LinearLayout upload_image = dialogView.findViewById(R.id.upload_image);
        final LinearLayout image_view_ll = dialogView.findViewById(R.id.image_view_ll);
        ImageView imageView = dialogView.findViewById(R.id.image);


        if (!uploadRcImageUrl.equalsIgnoreCase("")) {
            image_view_ll.setVisibility(View.VISIBLE);
            upload_image.setVisibility(View.GONE);

            // The stored value is a bare path or other text, not a full URI; ImageView loads a URI
            // that has no content, resource or file scheme as a file path.
            imageView.setImageURI(Uri.parse(String.valueOf(uploadRcImageUrl)));
        } else {
            image_view_ll.setVisibility(View.GONE);
            upload_image.setVisibility(View.VISIBLE);
        }


        final AlertDialog dialogAddMoneyForVehicle = builder.create();
        dialogAddMoneyForVehicle.show();

        // Cancel only closes the dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();

            }
        });

        // OK refreshes the RC image buttons.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                imageViewAction();
            }
        });

        upload_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                // Permission is checked at tap time. If any permission is missing, the request is
                // sent and the user must tap again, because the grant callback does not reopen the
                // picker.
                if (checkPermission()) {
                    selectImageFrom();
                } else {
                    checkAndRequestPermissions();
                    Toast.makeText(RegistrationForFuelCardActivity.this, "Please allow permissions", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Fills years newest first from the device calendar: in year Y, years[0] is Y and years[19] is
     * Y-19.
     */
    void getYear() {
        Calendar cal = Calendar.getInstance();
        int year;
        for (int i = 0; i < 20; i++) {
            year = (cal.get(Calendar.YEAR) - i);
            years[i] = "" + year;
        }
    }


    /**
     * Offers a gallery pick or a camera capture; both launch for a result that onActivityResult
     * handles by request code.
     */
    void selectImageFrom() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationForFuelCardActivity.this, R.style.myDialogTheme);
        builder.setCancelable(true);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView;

        if (GtropyLocationApplication.getThemenew(RegistrationForFuelCardActivity.this) == 0) {
            dialogView = inflater.inflate(R.layout.dialog_image_option, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_image_option, null);
        }

        builder.setView(dialogView);

        final CardView gallery = dialogView.findViewById(R.id.gallery);
        final CardView capture = dialogView.findViewById(R.id.capture);

        final AlertDialog dialogAddMoneyForVehicle = builder.create();
        dialogAddMoneyForVehicle.show();

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();

                // Installing an empty VM policy replaces any active StrictMode VM checks,
                // including the file URI exposure check, before another app is launched.
                StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(vmBuilder.build());

                Intent chooseImageIntent = ImagePicker.getPickImageIntent(RegistrationForFuelCardActivity.this);
                startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);

            }
        });

        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();

                StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(vmBuilder.build());

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // Also records mCurrentPhotoPath, which the capture result relies on. If
                        // the file cannot be created, the exception is only printed and no camera
                        // is launched.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created


                    if (photoFile != null) {
                        // The authority must match a FileProvider declared for the app, or
                        // getUriForFile throws.
                        Uri photoURI = FileProvider.getUriForFile(
                                RegistrationForFuelCardActivity.this,
                                "com.evlato.gt.Common" + ".GenericFileProvider",
                                photoFile);

                        // On older releases the URI is placed in ClipData with read and write
                        // grants, so the camera app may write to it.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                            intent.setClipData(ClipData.newRawUri("", photoURI));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        // With EXTRA_OUTPUT set, the camera writes the full image to that file and
                        // the result Intent carries no image, so the capture branch reads
                        // mCurrentPhotoPath instead.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                    }
                }

            }
        });
    }

    /**
     * Returns true only when camera, read storage and write storage are all granted; if any one is
     * missing, the caller sends the request.
     */
    private boolean checkPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int readExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return cameraPermission == PackageManager.PERMISSION_GRANTED
                && writeExternal == PackageManager.PERMISSION_GRANTED
                && readExternal == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Both branches store the image path in uploadRcImageUrl, compressing files over 1 MiB first,
     * and then reopen the upload dialog to preview it. Cancelled or other results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_IMAGE_ID && resultCode == RESULT_OK) {
            String realPath = null;
            try {
                // getRealPathFromURI throws when the query gives no cursor, and it may return
                // null. Both cases leave realPath null, which the length check below then reports.
                realPath = getRealPathFromURI(RegistrationForFuelCardActivity.this, data.getData());
            } catch (Exception e) {
                LogUtils.debug("exception", " ex " + e.getMessage());
            }
            // An empty path names no file, so length() is 0 and the format dialog shows; the same
            // happens for an unreadable or zero-byte file.
            File myFile = new File(realPath != null ? realPath : "");

            if (myFile.length() == 0) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(RegistrationForFuelCardActivity.this);
                customAlertDialog.show();
                customAlertDialog.setText("Bad file format.\nPlease select jpg or png format");
            } else {
                try {
                    File imgFile = new File(realPath);

                    // The size is in MiB: 2,097,152 bytes gives 2.0 and is compressed, while
                    // exactly 1,048,576 bytes gives 1.0 and is used as is.
                    double size = imgFile.length() / 1024.0 / 1024.0;
                    LogUtils.debug("Image Uploaded", "part 1 -> " + imgFile.length());
                    if (size > 1) {
                        try {
                            String photoPath = Utility.compressImage(imgFile.getAbsolutePath());
                            File file = new File(photoPath);
                            LogUtils.debug("Image Uploaded", "par 2 -> " + file.length());

                            // If compression throws, uploadRcImageUrl keeps its previous value,
                            // and the dialog still reopens.
                            uploadRcImageUrl = String.valueOf(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        uploadRcImageUrl = imgFile.getAbsolutePath();
                    }
                } catch (Exception e) {
                    LogUtils.debug("exception", " ex " + e.getMessage());
                }
            }
            uploadRC();
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // The camera has written into this file; onCreate restores the path, so this also
            // works after the activity is recreated.
            File imgFile = new File(mCurrentPhotoPath);
            double size = imgFile.length() / 1024.0 / 1024.0;
            LogUtils.debug("Image Uploaded", "part 1 -> " + imgFile.length());
            if (size > 1) {
                try {
                    String photoPath = Utility.compressImage(imgFile.getAbsolutePath());
                    File file = new File(photoPath);
                    uploadRcImageUrl = String.valueOf(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                uploadRcImageUrl = imgFile.getAbsolutePath();
            }

            uploadRC();
        }


    }


    /**
     * Request code 199 is matched in onRequestPermissionsResult, which reads the results in this
     * same order: camera, read, write.
     */
    private void checkAndRequestPermissions() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 199);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 199) {
            // The result indexes follow the request order: 0 is camera, 1 is read and 2 is write.
            // An empty array, as when the request is interrupted, skips the checks.
            if (grantResults.length > 0) {
                boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readExternalFile = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean writeExternalFile = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                // Nothing runs on a full grant; the user taps upload again to continue.
                if (CameraPermission && writeExternalFile && readExternalFile) {

                } else {
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Absolute path of the current camera output file. createImageFile sets it, and the capture
     * result reads it when it arrives.
     */
    String mCurrentPhotoPath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the capture result can still find its file after the activity is recreated.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * Creates an empty .jpg with a unique name in the app's external pictures directory.
     * createTempFile adds random digits after the timestamp prefix, so two calls in the same
     * second still get different files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */);

        try {
            File imgFile = new File(image.getAbsolutePath());
            double size = imgFile.length() / 1024.0 / 1024.0;

            LogUtils.debug("Image Uploaded", "part 1 -> " + imgFile.length());

            if (size > 1) {
                try {
                    String photoPath = Utility.compressImage(imgFile.getAbsolutePath());
                    imgFile = new File(photoPath);
                    LogUtils.debug("Image Uploaded", "par 2 -> " + imgFile.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Stores the path that the camera result reads later.
            mCurrentPhotoPath = String.valueOf(imgFile);


        } catch (Exception ex) {
            LogUtils.debug("exception", " ex " + ex.getMessage());
        }
        return image;
    }

    /**
     * Starts the upload of docPath under Bucket. The callback acts only on the COMPLETED and
     * FAILED states; any other state leaves the progress HUD showing.
     */
    private void uploadImage(String docPath, String ext) {

        LogUtils.debug("UploadImage", docPath);
        // The object name is the user name, then docName normalised (lowercased, spaces, hyphens
        // and opening brackets turned into underscores, closing brackets removed), then date, then
        // ext. For example, rc_image with .jpg gives <user>_rc_image_<yyyyMMdd_HHmmss>.jpg.
        new AWS_ImageUpload(
                RegistrationForFuelCardActivity.this, Bucket, new AWS_ImageUpload.Workdone() {
            @Override
            public void WorkFinish(int requestCode, TransferState state, Uri image) {
                if (state.toString().equalsIgnoreCase("COMPLETED")) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    // The stored path is Bucket, a slash, and the text of the returned image URI
                    // with AWS_ImageUpload.Path removed.
                    String path = Bucket + "/" + String.valueOf(image).replace(AWS_ImageUpload.Path, "");
                    if ((AWS_ImageUpload.AWS_BASE_URL + path).equalsIgnoreCase("")) {
                        CustomAlertDialog dialog = new CustomAlertDialog(RegistrationForFuelCardActivity.this);
                        dialog.show();
                        dialog.setText(getString(R.string.text_upload_fail_please_try_again));
                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                    }
                    // The local path is replaced before isValidate runs again, so the next pass
                    // finds no local file there and goes on to createCard instead of uploading
                    // again.
                    uploadRcImageUrl = path;
                    isValidate();

                } else if (state.toString().equalsIgnoreCase("FAILED")) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    CustomAlertDialog dialog = new CustomAlertDialog(RegistrationForFuelCardActivity.this);
                    dialog.show();
                    dialog.setText(getString(R.string.text_upload_fail_please_try_again));

                }
            }
        }).execute(
                docPath,
                GtropyLocationApplication.getUserName(RegistrationForFuelCardActivity.this) + "_" + docName.toLowerCase().replace(" ", "_")
                        .replace("-", "_").replace("(", "_")
                        .replace(")", "") + "_" + date + ext);

    }

    /**
     * Reads the MediaStore DATA column of the first row for a content URI, and the finally block
     * closes the cursor whatever happens. A null cursor, a missing column or an empty result
     * throws, and the exception is left to the caller.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private int findMaxHeight(List<Bitmap> imagesList) {
        int maxHeight = Integer.MIN_VALUE;
        for (int j = 0; j < imagesList.size(); j++) {
            if (imagesList.get(j).getHeight() > maxHeight) {
                maxHeight = imagesList.get(j).getHeight();
            }
        }
        return maxHeight;
    }

    private int findWidth(List<Bitmap> imagesList) {
        int width = 0;
        for (int j = 0; j < imagesList.size(); j++) {
            width = width + imagesList.get(j).getWidth();
        }
        return width;
    }

    /**
     * The grid adapter for the vehicle type dialog. As an inner class it reads and writes the
     * activity's vehicleType and selectedPosition directly.
     */
    private class VehicleTypeAdapter extends RecyclerView.Adapter<VehicleTypeAdapter.ViewHolder> {

        private List<VehicleTypeModel> list;
        private Context context;

        VehicleTypeAdapter(Context context, List<VehicleTypeModel> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view;
            if (GtropyLocationApplication.getThemenew(RegistrationForFuelCardActivity.this) == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_type_view, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_type_view, parent, false);
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final VehicleTypeModel entry = list.get(position);

            holder.vehicle_type_name.setText(entry.getType());
            holder.vehicle_type.setText(entry.getName());

            // Only the row at selectedPosition gets the highlight tint, and every other row is
            // reset, because a bound row may still carry an old tint.
            if (position == selectedPosition)
                holder.card_view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
            else
                holder.card_view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_dark)));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap sets the activity's type at once, moves the highlight and rebinds
                    // every row to repaint it.
                    vehicleType = entry.getName();
                    selectedPosition = position;
                    vehicleTypeArrayList.get(position).setSelected(true);
                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Returning the position gives each row its own view type, so RecyclerView never reuses
         * one row's holder for another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView vehicle_type;
            public TextView vehicle_type_name;
            CardView card_view;

            public ViewHolder(View view) {
                super(view);
                vehicle_type = view.findViewById(R.id.vehicle_type);
                vehicle_type_name = view.findViewById(R.id.vehicle_type_name);
                card_view = view.findViewById(R.id.card_view);
            }
        }
    }

    /**
     * The card preference dialog: a tap on an option updates cardType at once and repaints both
     * options, and OK copies cardType to the screen.
     */
    void cardPreference() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationForFuelCardActivity.this, R.style.myDialogTheme);
        builder.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView;

        if (GtropyLocationApplication.getThemenew(RegistrationForFuelCardActivity.this) == 0) {
            dialogView = inflater.inflate(R.layout.dialog_card_preference_view, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_card_preference_view, null);
        }

        builder.setView(dialogView);

        final CardView cancel = dialogView.findViewById(R.id.cancel);
        final CardView ok = dialogView.findViewById(R.id.btn_ok);

        final CardView ll_megastripe = dialogView.findViewById(R.id.ll_megastripe);
        final CardView ll_digital = dialogView.findViewById(R.id.ll_digital);

        final TextView text_megastripe = dialogView.findViewById(R.id.text_megastripe);
        final TextView text_digital = dialogView.findViewById(R.id.text_digital);

        final AlertDialog dialogAddMoneyForVehicle = builder.create();
        dialogAddMoneyForVehicle.show();

        // Cancel closes the dialog and sets the card type to Digital.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                cardType = "Digital";
            }
        });

        // OK shows the chosen card type.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                text_cardtype.setText(cardType);
            }
        });


        // The initial highlight follows the current cardType: Digital highlights the digital
        // option, and any other value highlights the mag stripe option.
        if (cardType.equalsIgnoreCase("Digital")) {
            ll_megastripe.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_dark)));
            ll_digital.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));

            text_megastripe.setTextColor(getResources().getColor(R.color.white));
            text_digital.setTextColor(getResources().getColor(R.color.orange_dark_theme));
        } else {
            ll_megastripe.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
            ll_digital.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_dark)));

            text_megastripe.setTextColor(getResources().getColor(R.color.orange_dark_theme));
            text_digital.setTextColor(getResources().getColor(R.color.white));
        }


        ll_megastripe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_megastripe.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                ll_digital.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_dark)));

                text_megastripe.setTextColor(getResources().getColor(R.color.orange_dark_theme));
                text_digital.setTextColor(getResources().getColor(R.color.white));

                cardType = "Megastripe";
            }
        });

        ll_digital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_megastripe.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sub_background_dark)));
                ll_digital.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));

                text_megastripe.setTextColor(getResources().getColor(R.color.white));
                text_digital.setTextColor(getResources().getColor(R.color.orange_dark_theme));

                cardType = "Digital";
            }
        });


    }




    /**
     * The four registration number boxes; getVehicleDetail fills them and decides whether they
     * stay locked.
     */
    EditText vehicle_number_1, vehicle_number_2, vehicle_number_3, vehicle_number_4;



    /**
     * Posts the card request with the fuel access token as a Bearer header. Success needs HTTP 200
     * and responseCode 1; then the dashboard update flag is set and the screen closes. Any other
     * responseCode shows responseMessage, while replies other than 200 and network failures only
     * hide the progress HUD.
     */
    void createCard(File image, String reg_year, String mobile, String manufacturer) {
        // Shown again here because the upload callback dismissed it before it called isValidate.
        progressBar.show();

        JsonObject params = new JsonObject();
        params.addProperty("userId", GtropyLocationApplication.getWebUserId(RegistrationForFuelCardActivity.this));
        // docPath is whatever uploadRcImageUrl holds at submit time: the stored path of an
        // uploaded picker or camera image, a server idPath, or "" after delete.
        params.addProperty("docPath", "" + uploadRcImageUrl);

        params.addProperty("CustomerID", Utility.getCustomerId(RegistrationForFuelCardActivity.this));
        params.addProperty("vehicleType", vehicleType);
        // This is the value getVehicleDetail loaded; if that load never set one, Gson stores a
        // JSON null for this property.
        params.addProperty("vehicleNumber", vehicleNumber);


        params.addProperty("registrationYear", reg_year);
        params.addProperty("cardPreferenceType", cardType);

        params.addProperty("mobileNo", mobile);
        params.addProperty("manufacturer", manufacturer);

        params.addProperty("companyId", "" + GtropyLocationApplication.getWebCompanyId(RegistrationForFuelCardActivity.this));
        params.addProperty("entityId", Utility.getBusinessEntityID(RegistrationForFuelCardActivity.this));

        APInterface apInterface = APIClient7.getClient().create(APInterface.class);
        Call<JsonObject> call7 = apInterface.createCard(params, "application/json", "Bearer "+GtropyLocationApplication.getAccessTokenForFuel(RegistrationForFuelCardActivity.this));
        call7.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                // Dismissed before the code is checked, so the HUD goes away on every reply.
                progressBar.dismiss();
                if (response.code() == 200) {
                    JsonObject responseObject = response.body();
                    if (responseObject.get("responseCode").getAsInt() == 1) {

                        Utility.setFuelcardDashboardUpdateStatus(RegistrationForFuelCardActivity.this,1);
                        Toast.makeText(RegistrationForFuelCardActivity.this,"Fuel Card Created Successfully",Toast.LENGTH_LONG).show();
                        finish();

                    } else {
                        Toast.makeText(RegistrationForFuelCardActivity.this, "" + responseObject.get("responseMessage").getAsString(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i("TAG", "" + t.getMessage());
                progressBar.dismiss();
            }
        });
    }




    /**
     * Loads details for the vehicle that Utility holds and fills the form. A success array is
     * applied entry by entry, so the last entry wins. An err reply shows the not-created dialog
     * and splits the stored number instead. Any exception while reading shows a toast and still
     * updates the RC buttons.
     */
    void getVehicleDetail() {
        progressBar.show();
        String vehicle_id = Utility.getVehicleIDKyc(RegistrationForFuelCardActivity.this);
        String vehicle_id_no = Utility.getVehicleRegNoKyc(RegistrationForFuelCardActivity.this);
        String business_entity = Utility.getBusinessEntityID(RegistrationForFuelCardActivity.this);
        String bankingProgram = Utility.getbankingProgram(RegistrationForFuelCardActivity.this);

        APInterface apInterface = APIClient2.getClient().create(APInterface.class);
        Call<JsonObject> call2 = apInterface.getVehicleDetailcall("" + GtropyLocationApplication.getWebCompanyId(RegistrationForFuelCardActivity.this), vehicle_id, vehicle_id_no, bankingProgram, "application/x-www-form-urlencoded");
        call2.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call2, final Response<JsonObject> response) {
                progressBar.dismiss();
                if (response.code() == 200) {
                    JsonObject responseObject = response.body();

                    try {
                        if (responseObject.has("success")) {
                            JsonArray responseArray = responseObject.getAsJsonArray("success");
                            if (responseArray.size() > 0) {

                                for (int k = 0; k < responseArray.size(); k++) {
                                    JsonObject firstObject = responseArray.get(k).getAsJsonObject();
                                    String regNum = "";
                                    String vehicle_info = "";

                                    // A missing reg_num leaves regNum empty, which the check below
                                    // treats as no vehicle.
                                    if (firstObject.has("reg_num")) {
                                        regNum = firstObject.get("reg_num").getAsString();
                                    }


                                    // The strict format requires single spaces, and only numbers
                                    // that match it keep the boxes locked.
                                    String regex = "^[A-Z]{2} [0-9]{1,2} [A-Z]{1,3} [0-9]{4}$";
                                    Pattern pattern = Pattern.compile(regex);

                                    // An entry without reg_num opens the not-created dialog and
                                    // stops the processing of every later entry, so
                                    // imageViewAction is skipped.
                                    if (regNum.equalsIgnoreCase("")) {
                                        addFashtagDialog();
                                        return;
                                    } else {
                                        vehicleNumber = regNum;
                                        // A number made of two letters, a one or two digit
                                        // district, a one to three letter series and four digits,
                                        // with or without single spaces, is split by those groups,
                                        // so "AB 1 CDE 3456" fills "AB", "1", "CDE" and "3456".
                                        // Any other value is split purely by position into 2, 2,
                                        // 2 and 4 characters, so it needs at least ten characters.
                                        // A shorter value throws StringIndexOutOfBoundsException,
                                        // which the catch at the end of this method absorbs, so
                                        // later entries are skipped.
                                        Matcher parts = Pattern.compile("^([A-Z]{2}) ?([0-9]{1,2}) ?([A-Z]{1,3}) ?([0-9]{4})$").matcher(regNum);
                                        // Spaces are optional in this pattern, so "AB1CDE3456"
                                        // still splits into AB, 1, CDE and 3456.
                                        if (parts.matches()) {
                                            vehicle_number_1.setText(parts.group(1));
                                            vehicle_number_2.setText(parts.group(2));
                                            vehicle_number_3.setText(parts.group(3));
                                            vehicle_number_4.setText(parts.group(4));
                                        } else {
                                            vehicle_number_1.setText("" + vehicleNumber.charAt(0) + vehicleNumber.charAt(1));
                                            vehicle_number_2.setText("" + vehicleNumber.charAt(2) + vehicleNumber.charAt(3));
                                            vehicle_number_3.setText("" + vehicleNumber.charAt(4) + vehicleNumber.charAt(5));
                                            vehicle_number_4.setText("" + vehicleNumber.substring(6, 10));
                                        }

                                        // Numbers not in the standard format stay editable.
                                        if (pattern.matcher(regNum).matches()) {

                                        } else {
                                            // "AB 1 CDE 3456" matches the strict format and stays
                                            // locked, while "AB1CDE3456" was split by its groups
                                            // but lacks the spaces, so it is unlocked here.
                                            vehicle_number_1.setEnabled(true);
                                            vehicle_number_1.setFocusable(true);

                                            vehicle_number_2.setEnabled(true);
                                            vehicle_number_2.setFocusable(true);

                                            vehicle_number_3.setEnabled(true);
                                            vehicle_number_3.setFocusable(true);

                                            vehicle_number_4.setEnabled(true);
                                            vehicle_number_4.setFocusable(true);
                                        }


                                    }

                                    // vehicle_info is a JSON string inside the JSON body and is
                                    // parsed with org.json. A value that is not an object makes
                                    // the cast throw, and the outer catch handles it.
                                    if (firstObject.has("vehicle_info")) {
                                        vehicle_info = firstObject.get("vehicle_info").getAsString();


                                        JSONObject json = (JSONObject) new JSONTokener(vehicle_info).nextValue();

                                        String user_type = "";

                                        if (json.has("limit")) {

                                            user_type = json.getString("limit");

                                        }
                                        String user_city = "";

                                        if (json.has("city")) {

                                            user_city = json.getString("city");

                                        }
                                        String user_phone = "";

                                        if (json.has("contactNo")) {

                                            user_phone = json.getString("contactNo");

                                        }
                                        // contactNo, or empty when absent, replaces whatever is in
                                        // the mobile box.
                                        mobile_no.setText(user_phone);
                                        String user_country = "";

                                        if (json.has("country")) {

                                            user_country = json.getString("country");

                                        }
                                        String on_role = "";

                                        if (json.has("state")) {

                                            on_role = json.getString("state");

                                        }
                                        String user_email = "";

                                        if (json.has("pincode")) {

                                            user_email = json.getString("pincode");

                                        }
                                        String user_alternameno = "";

                                        if (json.has("dependent")) {

                                            user_alternameno = json.getString("dependent");

                                        }
                                        String user_address = "";

                                        if (json.has("emailAddress")) {

                                            user_address = json.getString("emailAddress");

                                        }
                                        String user_state = "";

                                        if (json.has("firstName")) {

                                            user_state = json.getString("firstName");

                                        }
                                        String user_pincode = "";

                                        if (json.has("lastName")) {

                                            user_pincode = json.getString("lastName");

                                        }
                                        String user_firstname = "";

                                        if (json.has("idNumber")) {

                                            user_firstname = json.getString("idNumber");

                                        }
                                        String user_middlename = "";

                                        if (json.has("idPath")) {

                                            user_middlename = json.getString("idPath");

                                            // A stored idPath becomes the RC reference, so submit
                                            // sends it as docPath without an upload and the
                                            // buttons show View Image.
                                            uploadRcImageUrl = user_middlename;

                                        }
                                        String user_name = "";

                                        if (json.has("idType")) {

                                            user_name = json.getString("idType");


                                        }
                                        String user_lastname = "";

                                        if (json.has("profileId")) {

                                            user_lastname = json.getString("profileId");

                                        }

                                        String user_accountNo = "";

                                        if (json.has("specialDate")) {

                                            user_accountNo = json.getString("specialDate");

                                        }
                                        String user_bankID = "";

                                        if (json.has("supportRemarks")) {

                                            user_bankID = json.getString("supportRemarks");

                                        }


                                        // specialDate is read as yyyy-MM-dd and only its year is
                                        // shown; missing or unparsable text leaves the year empty.
                                        text_registration_year.setText("" + getYearfromDate(user_accountNo));


                                    }


                                    // Runs after each entry, so the RC buttons reflect any idPath
                                    // just loaded.
                                    imageViewAction();

                                }

                            }


                        } else if (responseObject.has("err")) {

                            // The dialog opens before the split below. If the stored number is
                            // shorter than ten characters, the split throws and the catch adds a
                            // toast.
                            addFashtagDialog();

                            vehicleNumber = Utility.getVehicleRegNoKyc(RegistrationForFuelCardActivity.this);
                            // Splits by position into 2, 2, 2 and 4 characters: "ab12cd3456" gives
                            // "ab", "12", "cd" and "3456", and any characters after the tenth are
                            // dropped.
                            vehicle_number_1.setText("" + vehicleNumber.charAt(0) + vehicleNumber.charAt(1));
                            vehicle_number_2.setText("" + vehicleNumber.charAt(2) + vehicleNumber.charAt(3));
                            vehicle_number_3.setText("" + vehicleNumber.charAt(4) + vehicleNumber.charAt(5));
                            vehicle_number_4.setText("" + vehicleNumber.substring(6, 10));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        imageViewAction();
                        Toast.makeText(RegistrationForFuelCardActivity.this, "Could not read vehicle details", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call2, Throwable t) {
                Log.i("TAG", "" + t.getMessage());
                progressBar.dismiss();
            }
        });
    }

    /**
     * Returns the four-digit year of a yyyy-MM-dd string, or empty on any parse failure. Parsing
     * and formatting both use the device's default time zone, so the year read matches the date as
     * written.
     */
    private String getYearfromDate(String dateText) {
        try {
            DateFormat dateFormatUTC = new SimpleDateFormat("yyyy");

            DateFormat dateFormatUTC1 = new SimpleDateFormat("yyyy-MM-dd");
            Date finaTime = dateFormatUTC1.parse(dateText);

            Calendar c = Calendar.getInstance();
            c.setTime(finaTime);
            int day = c.get(Calendar.DAY_OF_MONTH);
            int seconds = c.get(Calendar.SECOND);

            return dateFormatUTC.format(finaTime);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A notice that cannot be cancelled, shown when the vehicle details are missing; back and
     * outside taps do not close it, so only its button dismisses it.
     */
    private void addFashtagDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationForFuelCardActivity.this, R.style.myDialogTheme);
        builder.setCancelable(false);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView;

        if (GtropyLocationApplication.getThemenew(RegistrationForFuelCardActivity.this) == 0) {
            dialogView = inflater.inflate(R.layout.dialog_profile_not_created, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_profile_not_created, null);
        }

        builder.setView(dialogView);

        CardView ok = dialogView.findViewById(R.id.btn_ok);
        CardView support = dialogView.findViewById(R.id.btn_support);
        final TextView message = dialogView.findViewById(R.id.message);
        message.setText(R.string.please_first_add_vehicle_in_fastag);

        final AlertDialog dialogAddMoneyForVehicle = builder.create();
        dialogAddMoneyForVehicle.show();

        // OK closes the dialog and leaves the screen.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                onBackPressed();
            }
        });
        // The support button is hidden, so OK is the only way out of this dialog.
        support.setVisibility(View.GONE);
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddMoneyForVehicle.dismiss();
                onBackPressed();
            }
        });
    }

}
