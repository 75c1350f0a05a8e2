/*
 * Shows one vehicle's profile from a shared list as a form that opens read-only and switches
 * between Edit and Save. In edit mode the user can pick insurance and fitness dates and attach
 * four document photos, and Save sends the edited values to a server. newInstance stores the list
 * and index in static fields that setupText, the upload callbacks, updatevehicleSpecs and
 * UpdateLocalModel all read and write, so it must run before the view is created. Tapping a photo
 * records which slot was chosen and opens the camera or gallery; onActivityResult writes the
 * bitmap to a file and uploads it, and a finished upload stores its path on the list entry. Saving
 * sends the form fields and those stored paths through Retrofit, and a yes reply copies the entry
 * into the activity's static cache.
 */
package com.evlato.gt.Fragments.Ninja;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.makeramen.roundedimageview.RoundedImageView;
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;
import com.evlato.gt.Activities.Vehicle_Profile_Ninja;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.AWS_ImageUpload;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleDetailsNinja;
import com.evlato.gt.apis.ApiList;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Acts as its own date-set listener: createdialog passes this fragment to the picker, and
 * onDateSet sends the result to a field chosen by selectionType.
 */
public class NinjaVehicleProfile extends Fragment implements DatePickerDialog.OnDateSetListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Request codes passed to startActivityForResult; onActivityResult matches them to tell camera
     * results from gallery results.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_GALLERY = 2;
    Toolbar toolbar;
    /**
     * The picker's start date begins as today when the fragment is built and is overwritten by
     * onDateSet, so each later picker opens on the last date chosen in either field.
     */
    Calendar c = Calendar.getInstance();
    int startYear = c.get(Calendar.YEAR);
    int startMonth = c.get(Calendar.MONTH);
    int startDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Static, so every instance shares the list and index from the latest newInstance call.
     * Entries are edited in place, so upload callbacks and saves that finish after this view is
     * gone still update them.
     */
    private static List<VehicleDetailsNinja> detailsList;
    private static int pos;
    RoundedImageView imageview;
    TextInputEditText v_capacity, v_permittype, v_name, v_mobile, v_year, v_driverlicense, v_driver, v_insurance, v_make, v_model;
    ;

    ImageView ins_image, rc_image, pl_image, veh_image;
    TextView save;
    public String Pod_Image_Url = "";
    /**
     * Timestamp fixed when the fragment is constructed and appended to every upload key, so
     * repeated uploads of one photo type from the same instance reuse the same key.
     */
    public String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    /**
     * Slot the next picker result belongs to: 1 insurance, 2 rc, 3 pl (stored as the fitness
     * image), 4 vehicle. It stays 0 until a slot is tapped, and then onActivityResult uploads
     * nothing.
     */
    private int chosen = 0;
    /**
     * setupText puts this prefix before a stored image path to build the address Glide loads.
     */
    private String path = "https://s3-ap-southeast-1.amazonaws.com/";
    private String mParam1;
    private String mParam2;
    /**
     * Absolute path of the file holding the last picked bitmap; getData reads it to start the
     * upload.
     */
    private String image_url = "";
    private VehicleDetailsNinja vehicleDetailsNinja;
    private Retrofit retrofit;
    /**
     * Base address for the Retrofit client built in onCreateView.
     */
    private String url = Gtropy.Url_Path + "axestrack/";
    public Date fromDate;
    /**
     * 1 sends the next picked date to the insurance field and 2 to the v_driverlicense field. The
     * click listeners set it just before the picker opens.
     */
    private int selectionType = 0;
    public Date toDate;
    String from_d, to_d, veh_url, rc_url, pl_url, ins_url;
    /**
     * Storage path from the most recent completed upload; each upload callback overwrites it and
     * then stores it on the list entry.
     */
    public String URL;
    private ImageView back;
    private TextView insurace_text, pollution_text, vehicle_text, rc_text;
    // newInstance constructor for creating fragment with arguments
    public static NinjaVehicleProfile newInstance(List<VehicleDetailsNinja> vehdetails, int position) {
        NinjaVehicleProfile fragment = new NinjaVehicleProfile();
        // The list and index are kept in static fields rather than in the bundle, so the arguments
        // bundle carries no entries.
        detailsList = vehdetails;
        pos = position;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public NinjaVehicleProfile() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance puts nothing in the bundle, so both reads return null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        vehicleDetailsNinja = new VehicleDetailsNinja();
        View view = inflater.inflate(R.layout.fragment_vehicle_profile, container, false);
        // The scalars converter returns raw text, and updatevehicleSpecs parses the JSON itself.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        // Must run after inflation, because initialise looks up every view in the inflated layout.
        initialise(view);
        return view;
    }

    /**
     * Binds the views and installs the listeners. It fills the fields before choosing the lock
     * state and wires the save toggle last.
     */
    private void initialise(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        imageview = (RoundedImageView) v.findViewById(R.id.imageview);
        v_name = (TextInputEditText) v.findViewById(R.id.v_name);

        v_mobile = (TextInputEditText) v.findViewById(R.id.v_mobile);
        v_year = (TextInputEditText) v.findViewById(R.id.v_year);
        v_capacity = (TextInputEditText) v.findViewById(R.id.v_capacity);
        v_driverlicense = (TextInputEditText) v.findViewById(R.id.v_driverlicense);
        v_driver = (TextInputEditText) v.findViewById(R.id.v_driver);
        v_make = (TextInputEditText) v.findViewById(R.id.v_makename);
        v_model = (TextInputEditText) v.findViewById(R.id.v_model);
        v_permittype = (TextInputEditText) v.findViewById(R.id.v_permit);
        v_insurance = (TextInputEditText) v.findViewById(R.id.v_insurance);

        ins_image = (ImageView) v.findViewById(R.id.ins_image);
        pl_image = (ImageView) v.findViewById(R.id.pl_image);
        veh_image = (ImageView) v.findViewById(R.id.veh_image);
        rc_image = (ImageView) v.findViewById(R.id.rc_image);
        back = (ImageView) v.findViewById(R.id.back);
        insurace_text = (TextView) v.findViewById(R.id.insuraceupload_text);
        pollution_text = (TextView) v.findViewById(R.id.pollutionupload_text);
        vehicle_text = (TextView) v.findViewById(R.id.vehicleupload_text);
        rc_text = (TextView) v.findViewById(R.id.rcupload_text);

        // Both the back image and the toolbar navigation hand control to the activity's back
        // handling.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Must run before the check below, which looks at the text setupText wrote into v_name to
        // decide whether to lock the form.
        setupText(pos);
        toolbar.setTitle("Select Profile");

        save = (TextView) v.findViewById(R.id.save);

        // setupText always writes either the name or Not Available, so this check fails only for a
        // name made of whitespace. Normally the form therefore opens with every field and photo
        // control disabled.
        if (v_name.getText().toString().trim().length() != 0) {

            v_name.setEnabled(false);
            v_model.setEnabled(false);
            v_driver.setEnabled(false);
            v_mobile.setEnabled(false);
            v_make.setEnabled(false);
            v_insurance.setEnabled(false);
            v_driverlicense.setEnabled(false);
            v_year.setEnabled(false);
            v_capacity.setEnabled(false);
            v_permittype.setEnabled(false);

            ins_image.setEnabled(false);
            pl_image.setEnabled(false);
            rc_image.setEnabled(false);
            veh_image.setEnabled(false);
            insurace_text.setEnabled(false);
            pollution_text.setEnabled(false);
            rc_text.setEnabled(false);
            vehicle_text.setEnabled(false);


        }

        // Each photo and its caption share a slot number. The number must be stored before
        // selectImage, because the picker result arrives later in onActivityResult, which reads
        // chosen.
        ins_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = 1;
                selectImage();
            }
        });
        rc_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = 2;
                selectImage();
            }
        });
        pl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = 3;
                selectImage();
            }
        });
        veh_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = 4;
                selectImage();
            }
        });

        insurace_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = 1;
                selectImage();
            }
        });
        rc_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = 2;
                selectImage();
            }
        });
        pollution_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = 3;
                selectImage();
            }
        });
        vehicle_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = 4;
                selectImage();
            }
        });


        // selectionType must be set before the picker shows, because onDateSet uses it to decide
        // which field gets the picked date.
        v_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideTheKeyboard();
                selectionType = 1;
                createdialog().show(getFragmentManager(), "start_date_picker");
            }
        });

        // v_driverlicense holds the fitness date: setupText fills it from getFitnessdate and
        // updatevehicleSpecs saves it with setFitnessdate.
        v_driverlicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionType = 2;
                createdialog().show(getFragmentManager(), "start_date_picker");
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label sets the mode. Trimmed text equal to save, ignoring case, means the
                // form is editable and should be sent; any other text, such as Edit, unlocks the
                // form. The padded label set below still matches after the trim.
                if (save.getText().toString().trim().equalsIgnoreCase("save")) {
                    // This only queues the request. The form locks and the label changes to Edit
                    // right away, before the server replies.
                    updatevehicleSpecs();
                    save.setText("Edit");
                    v_name.setEnabled(false);
                    v_model.setEnabled(false);
                    v_driver.setEnabled(false);
                    v_mobile.setEnabled(false);
                    v_make.setEnabled(false);
                    v_year.setEnabled(false);
                    v_insurance.setEnabled(false);
                    v_driverlicense.setEnabled(false);
                    v_capacity.setEnabled(false);
                    v_permittype.setEnabled(false);

                    ins_image.setEnabled(false);
                    rc_image.setEnabled(false);
                    pl_image.setEnabled(false);
                    veh_image.setEnabled(false);
                    insurace_text.setEnabled(false);
                    pollution_text.setEnabled(false);
                    rc_text.setEnabled(false);
                    vehicle_text.setEnabled(false);

                } else {

                    // This branch re-enables every control except v_name, so the vehicle name
                    // stays read-only.
                    v_model.setEnabled(true);
                    v_driver.setEnabled(true);
                    v_mobile.setEnabled(true);
                    v_make.setEnabled(true);
                    v_driverlicense.setEnabled(true);
                    v_insurance.setEnabled(true);
                    v_year.setEnabled(true);
                    v_capacity.setEnabled(true);
                    v_permittype.setEnabled(true);


                    ins_image.setEnabled(true);
                    rc_image.setEnabled(true);
                    pl_image.setEnabled(true);
                    veh_image.setEnabled(true);
                    insurace_text.setEnabled(true);
                    pollution_text.setEnabled(true);
                    rc_text.setEnabled(true);
                    vehicle_text.setEnabled(true);


                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(4);
                    v_year.setFilters(FilterArray);

                    FilterArray[0] = new InputFilter.LengthFilter(10);
                    v_mobile.setFilters(FilterArray);

                    Toast.makeText(getActivity(), "Edit Your Details", Toast.LENGTH_SHORT).show();
                    // Padded label; the trim in the check above makes it compare equal to save.
                    save.setText("    Save   ");
                }


            }
        });


    }

    /**
     * Hides the soft keyboard for whichever view has focus. With no focused view there is no
     * window token, so nothing happens.
     */
    private void HideTheKeyboard() {
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private DialogFragment createdialog() {


        Calendar cal = Calendar.getInstance();

        // Opens on startYear, startMonth and startDay and reports the pick back to this fragment's
        // onDateSet.
        com.philliphsu.bottomsheetpickers.date.DatePickerDialog date = com.philliphsu.bottomsheetpickers.date.DatePickerDialog.newInstance(
                this,
                startYear,
                startMonth,
                startDay);
        // The colors are ARGB: the selected header text uses the color fully opaque, and the
        // unselected text uses the same color with alpha 0x4A.
        date.setHeaderTextColorSelected(0xffFF4081);
        date.setHeaderTextColorUnselected(0x4AFF4081);
        date.setDayOfWeekHeaderTextColorSelected(0xffFF4081);
        date.setDayOfWeekHeaderTextColorUnselected(0x4AFF4081);
        return date;
    }

    //select image to capture or choose from gallery
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {


                // Choices are matched by their label text, so renaming an entry in items means
                // changing these comparisons as well.
                if (items[item].equals("Take Photo")) {
                    cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    //intent to take photo
    private void cameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output location is given, so the camera app returns a small bitmap in the result
        // extras under data, which onActivityResult reads.
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    //intent to choose image to upload
    private void galleryIntent() {

        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_GALLERY);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // && binds tighter than ||, so this reads as (camera and OK) or (gallery and OK).
        // Cancelled picks and other requests change nothing.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK || requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = null;
            // A camera result takes the bitmap from the extras. A gallery result decodes it from
            // the returned content Uri, and it stays null if the read fails.
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                imageBitmap = (Bitmap) extras.get("data");

            } else {
                try {
                    imageBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // chosen picks the image view that shows the bitmap and the slot to upload. The bitmap
            // is written to a file first because the upload reads a file path from image_url.
            if (chosen == 1) {
                ins_image.setBackground(null);
                ins_image.setImageBitmap(imageBitmap);
                try {
                    image_url = Utility.createImageFile(getActivity(), imageBitmap).getAbsolutePath();
                    getData(chosen);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (chosen == 2) {
                rc_image.setBackground(null);
                rc_image.setImageBitmap(imageBitmap);
                try {
                    image_url = Utility.createImageFile(getActivity(), imageBitmap).getAbsolutePath();
                    getData(chosen);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (chosen == 3) {
                pl_image.setBackground(null);
                pl_image.setImageBitmap(imageBitmap);
                try {
                    image_url = Utility.createImageFile(getActivity(), imageBitmap).getAbsolutePath();
                    getData(chosen);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (chosen == 4) {
                veh_image.setBackground(null);
                veh_image.setImageBitmap(imageBitmap);
                try {
                    image_url = Utility.createImageFile(getActivity(), imageBitmap).getAbsolutePath();
                    getData(chosen);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // Runs for every chosen value, writing the bitmap to one more file whose path goes
            // into Pod_Image_Url; failures are only logged.
            try {
                LogUtils.debug("got data", "bitmap");
                Pod_Image_Url = Utility.createImageFile(getActivity(), imageBitmap).getAbsolutePath();
            } catch (Exception e) {
                LogUtils.debug("exc", String.valueOf(e.getMessage()));
            }


        }
    }

    /**
     * Starts the upload for the slot and returns at once. The storage path reaches the list entry
     * only later in the callback, and only on COMPLETED, so a save sent before then still carries
     * the old path.
     */
    private void getData(int chosen) {

        String s = detailsList.get(pos).getVehicle_name().toString().trim();
        String name = s.split("\n")[0].replace(" ", "_").replace("/t", "_").replace("/n", "_");


        LogUtils.debug("veh pro", "image url > " + image_url);
        if (chosen == 1) {


            // The callback receives the transfer state; any state other than COMPLETED leaves the
            // entry unchanged.
            new AWS_ImageUpload(getActivity(), "axninjastash", new AWS_ImageUpload.Workdone() {

                public void WorkFinish(int vehicleid, TransferState status, Uri url1) {

                    if (status.toString().equalsIgnoreCase("COMPLETED")) {

                        // Stores the returned location with the AWS_ImageUpload.Path prefix
                        // removed, behind the same string passed as the uploader's first argument.
                        // setupText later puts path in front of it to load the image.
                        URL = "axninjastash/" + url1.toString().replace(AWS_ImageUpload.Path, "");
                        LogUtils.debug("pro", "url >> " + URL);
                        detailsList.get(pos).setInsimage(URL);
                    }
                }

            }).execute(image_url, GtropyLocationApplication.getUserName(getActivity()) + "_ninja_ins_pic_" + date);


        } else if (chosen == 2) {


            // Same flow as the insurance upload, but the result is stored as the rc image.
            new AWS_ImageUpload(getActivity(), "axninjastash", new AWS_ImageUpload.Workdone() {

                public void WorkFinish(int vehicleid, TransferState status, Uri url1) {

                    if (status.toString().equalsIgnoreCase("COMPLETED")) {

                        URL = "axninjastash/" + url1.toString().replace(AWS_ImageUpload.Path, "");
                        LogUtils.debug("pro", "url >> " + URL);
                        detailsList.get(pos).setRcimage(URL);
                    }
                }

            }).execute(image_url, GtropyLocationApplication.getUserName(getActivity()) + "_ninja_rc_pic_" + date);
        } else if (chosen == 3) {

            // The pl photo is stored as the fitness image.
            new AWS_ImageUpload(getActivity(), "axninjastash", new AWS_ImageUpload.Workdone() {

                public void WorkFinish(int vehicleid, TransferState status, Uri url1) {

                    if (status.toString().equalsIgnoreCase("COMPLETED")) {
                        URL = "axninjastash/" + url1.toString().replace(AWS_ImageUpload.Path, "");
                        LogUtils.debug("pro", "url >> " + URL);
                        detailsList.get(pos).setFitnessimage(URL);
                    }
                }

            }).execute(image_url, GtropyLocationApplication.getUserName(getActivity()) + "_ninja_pl_pic_" + date);
        } else if (chosen == 4) {
            // Same flow again, but the result is stored as the vehicle image.
            new AWS_ImageUpload(getActivity(), "axninjastash", new AWS_ImageUpload.Workdone() {

                public void WorkFinish(int vehicleid, TransferState status, Uri url1) {

                    if (status.toString().equalsIgnoreCase("COMPLETED")) {

                        URL = "axninjastash/" + url1.toString().replace(AWS_ImageUpload.Path, "");
                        LogUtils.debug("pro", "url >> " + URL);
                        detailsList.get(pos).setVehimage(URL);
                    }
                }

            }).execute(image_url, GtropyLocationApplication.getUserName(getActivity()) + "_ninja_veh_pic_" + date);
        }
    }

    /**
     * Fills each field from the entry at position and writes Not Available for empty strings. Each
     * getter is compared with equals, so all of them must return non-null strings.
     */
    private void setupText(int position) {
        LogUtils.debug("Veh Profile", "vehicle name ? " + detailsList.get(position).getVehicle_name() + " position " + position);

        if (detailsList.get(position).getVehicle_name().equals("")) {
            v_name.setText("Not Available");
        } else {
            v_name.setText(detailsList.get(position).getVehicle_name());
        }
        if (detailsList.get(position).getModelname().equals("")) {

            v_model.setText("Not Available");
        } else {
            v_model.setText(detailsList.get(position).getModelname());
        }

        if (detailsList.get(position).getDriver().equals("")) {
            v_driver.setText("Not Available");
        } else {
            v_driver.setText(detailsList.get(position).getDriver());
        }

        // Not Available is 13 characters long, so the mobile and year fields get a 13-character
        // limit while showing it, and their limits of 10 and 4 otherwise.
        if (detailsList.get(position).getMobile().equals("")) {

            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(13);
            v_mobile.setFilters(FilterArray);
            v_mobile.setText("Not Available");
        } else {

            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(10);
            v_mobile.setFilters(FilterArray);

            v_mobile.setText(detailsList.get(position).getMobile());

        }

        if (detailsList.get(position).getMakename().equals("")) {

            v_make.setText("Not Available");
        } else {
            v_make.setText(detailsList.get(position).getMakename());
        }

        if (detailsList.get(position).getModelyear().equals("")) {


            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(13);
            v_year.setFilters(FilterArray);
            v_year.setText("Not Available");


        } else {


            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(4);
            v_year.setFilters(FilterArray);


            v_year.setText(detailsList.get(position).getModelyear());


        }


        if (detailsList.get(position).getInsdate().equals("")) {
            v_insurance.setText("Not Available");
        } else {
            // Values longer than 12 characters, such as a date with a time part, are reformatted
            // by getDate. dd-MMM-yyyy (11 characters) and yyyy-MM-dd (10) are shown as stored.
            if (detailsList.get(position).getInsdate().length() > 12) {
                String s = detailsList.get(position).getInsdate();
                s = getDate(s);

                v_insurance.setText(s);
            } else {
                v_insurance.setText(detailsList.get(position).getInsdate());
            }
        }

        if (detailsList.get(position).getFitnessdate().equals("")) {
            v_driverlicense.setText("Not Available");
        } else {
            if (detailsList.get(position).getFitnessdate().length() > 12) {
                String s = detailsList.get(position).getFitnessdate();
                s = getDate(s);
                v_driverlicense.setText(s);
            } else {
                v_driverlicense.setText(detailsList.get(position).getFitnessdate());
            }
        }

        if (detailsList.get(position).getCapacity().equals("")) {
            v_capacity.setText("Not Available");
        } else {
            v_capacity.setText(detailsList.get(position).getCapacity());
        }

        if (detailsList.get(position).getPermittype().equals("")) {
            v_permittype.setText("Not Available");
        } else {
            v_permittype.setText(detailsList.get(position).getPermittype());
        }

        // An image loads only when the entry holds a stored path; otherwise the view keeps the
        // background from its layout.
        if (!detailsList.get(position).getInsimage().equals("")) {
            ins_url = path + detailsList.get(position).getInsimage();
            ins_image.setBackground(null);
            Glide.with(getActivity()).load(ins_url).into(ins_image);
            LogUtils.debug("VEhicleProfileNinja", "ins url ? " + ins_url);
        }
        if (!detailsList.get(position).getVehimage().equals("")) {
            veh_url = path + detailsList.get(position).getVehimage();
            veh_image.setBackground(null);
            Glide.with(getActivity()).load(veh_url).into(veh_image);
            LogUtils.debug("VEhicleProfileNinja", "veh url ? " + veh_url);
        }

        if (!detailsList.get(position).getRcimage().equals("")) {
            rc_url = path + detailsList.get(position).getRcimage();
            rc_image.setBackground(null);
            Glide.with(getActivity()).load(rc_url).into(rc_image);
            LogUtils.debug("VEhicleProfileNinja", "rc url ? " + rc_url);
        }
        if (!detailsList.get(position).getFitnessimage().equals("")) {
            pl_url = path + detailsList.get(position).getFitnessimage();
            pl_image.setBackground(null);
            Glide.with(getActivity()).load(pl_url).into(pl_image);
            LogUtils.debug("VEhicleProfileNinja", "pl url ? " + pl_url);
        }

    }

    // converts a "yyyy-MM-dd ..." date into "dd-MMM-yyyy"
    private String getDate(String s) {

        // Takes the text before the first space and splits it on hyphens. With 03 and 07 in the
        // month and day positions, the month becomes index 2 for GregorianCalendar and the result
        // reads 07-Mar followed by the year. Fewer than two hyphens throws an index error, and
        // non-digit pieces throw NumberFormatException.
        String fromDate = s.split(" ")[0];
        String[] fromArr = fromDate.split("-");
        Date newDate = mdy_to_date(Integer.parseInt(fromArr[2]), Integer.parseInt(fromArr[1]) - 1, Integer.parseInt(fromArr[0]));
        String todate = date_to_str(newDate, "dd-MMM-yyyy");
        return todate;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.debug("Veh Frag", "detach");
        // The shared list is kept for uploads and saves that are still running. The next
        // newInstance call replaces it.

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.debug("Veh Frag", "view destroyed");
        // The shared state is kept so a view rebuilt from the back stack can read it again.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("Veh Frag", "destroyed");
        // The shared state is kept, as onDetach does.
    }


    /**
     * Reads the editable fields and skips any still showing the placeholder. It copies the rest
     * into the shared list entry and sends them together with the entry's four stored image paths.
     */
    private void updatevehicleSpecs() {
        ApiList apiList = retrofit.create(ApiList.class);
        String make = "", model = "", model_year = "", driver = "", mobile = "", insurance_date = "", fitness_exp = "";// fields still showing "Not Available" are sent as empty strings
        if (v_make.getText().toString().equals("Not Available")) {

        } else {
            make = v_make.getText().toString().trim();
            detailsList.get(pos).setMakename(make);
        }
        if (v_model.getText().toString().equals("Not Available")) {

        } else {
            model = v_model.getText().toString().trim();
            detailsList.get(pos).setModelname(model);
        }
        if (v_year.getText().toString().equals("Not Available")) {

        } else {
            model_year = v_year.getText().toString().trim();
            detailsList.get(pos).setModelyear(model_year);
        }
        if (v_driver.getText().toString().equals("Not Available")) {

        } else {
            driver = v_driver.getText().toString().trim();
            detailsList.get(pos).setDriver(driver);
        }
        if (v_mobile.getText().toString().equals("Not Available")) {

        } else {
            mobile = v_mobile.getText().toString().trim();
            detailsList.get(pos).setMobile(mobile);
        }
        if (v_insurance.getText().toString().equals("Not Available")) {

        } else {
            insurance_date = v_insurance.getText().toString().trim();
            detailsList.get(pos).setInsdate(insurance_date);
        }
        if (v_driverlicense.getText().toString().equals("Not Available")) {

        } else {
            fitness_exp = v_driverlicense.getText().toString().trim();
            detailsList.get(pos).setFitnessdate(fitness_exp);
        }

        LogUtils.debug("NinjaVEhicle", "Model name ?" + model + "model_year ? " + model_year);
        // Values are sent as trimmed field text, so the two dates go out in whatever form the
        // fields display, such as the dd-MMM-yyyy text written by onDateSet or getDate.
        apiList.updatevehspecs(detailsList.get(pos).getVehicle_id(), 36327,
                1, 1, make, model,
                "", detailsList.get(pos).getRcimage(), insurance_date, detailsList.get(pos).getInsimage(),
                fitness_exp, detailsList.get(pos).getFitnessimage(), detailsList.get(pos).getVehimage(),
                model_year, driver, mobile).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A response body can be read only once, so it is read here into one string
                    // used by both the parsing and the log below. Failed responses log an empty
                    // string.
                    String body = response.isSuccessful() && response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        LogUtils.debug("NinjaVeh", "url is > " + call.request().url());
                        // Expects a JSON array whose first object has return and message. A yes
                        // updates the activity cache; any other value shows message as a toast.
                        JSONArray jsonArray = new JSONArray(body);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String return_message = jsonObject.getString("return"); // yes or no
                        String message = jsonObject.getString("message");
                        if (return_message.equalsIgnoreCase("yes")) {

                            UpdateLocalModel();
                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    LogUtils.debug("veh pro", "response is > " + body);
                    LogUtils.debug("Veh Pro", "Url retro > " + call.request().url());


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The callback can arrive after the fragment has left its activity, so the toast
                // is shown only while an activity is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Details not saved, check your network", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
    * copies the edited details into the activity's cached vehicle data
    * */
    private void UpdateLocalModel() {
        LogUtils.debug("Vehicle ?", "pos ?" + pos);
        // Looks up the cached model in the activity's static map by the index pos and writes it
        // back into the activity's static list at that same index, so the map must hold an entry
        // for pos.
        VehicleDetailsNinja model = Vehicle_Profile_Ninja.veh_details_map.get(pos);
        model.setVehimage(detailsList.get(pos).getVehimage());
        model.setFitnessimage(detailsList.get(pos).getFitnessimage());
        model.setRcimage(detailsList.get(pos).getRcimage());
        model.setInsimage(detailsList.get(pos).getInsimage());
        model.setMakename(detailsList.get(pos).getMakename());
        model.setDriver(detailsList.get(pos).getDriver());
        model.setMobile(detailsList.get(pos).getMobile());
        model.setModelname(detailsList.get(pos).getModelname());
        model.setModelyear(detailsList.get(pos).getModelyear());
        model.setFitnessdate(detailsList.get(pos).getFitnessdate());
        model.setInsdate(detailsList.get(pos).getInsdate());

        Vehicle_Profile_Ninja.veh_details_list.set(pos, model);
        LogUtils.debug("veh pro", "local updated driver ?" + detailsList.get(pos).getDriver() + "year ?" + detailsList.get(pos).getModelyear());
    }

    public String date_to_str(Date date, String format) {
        // Locale.ENGLISH keeps month abbreviations such as Mar the same whatever the device
        // language is.
        return new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }
    public Date mdy_to_date(int day, int month, int year) {

        // month is zero-based as in Calendar. onDateSet's month therefore passes straight through,
        // while getDate subtracts one from the month in the text.
        return new GregorianCalendar(year, month, day).getTime();
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {



        // Remembering the picked date makes the next picker open on it.
        startYear = year;
        startMonth = month;
        startDay = day;
        // A selectionType of 0, or any value other than 1 or 2, matches no case: the date is
        // remembered but no field changes.
        switch (selectionType) {
            case 1:
                fromDate = mdy_to_date(day, month, year);
                String m = date_to_str(fromDate, "dd-MMM-yyyy");
                // from_d and to_d keep a yyyy-MM-dd copy of each picked date, while the field
                // itself shows dd-MMM-yyyy.
                from_d = date_to_str(fromDate, "yyyy-MM-dd");
                v_insurance.setText(m);

                break;
            case 2:

                toDate = mdy_to_date(day, month, year);
                String t = date_to_str(toDate, "dd-MMM-yyyy");
                to_d = date_to_str(toDate, "yyyy-MM-dd");
                v_driverlicense.setText(t);
        }

    }
}
