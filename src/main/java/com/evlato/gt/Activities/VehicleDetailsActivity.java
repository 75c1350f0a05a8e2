/*
 * Shows one vehicle's detail form: it takes the vehicle held by the application for the title,
 * fills eight spinners from string-array resources, and lets the user pick four dates and six
 * document images. The four date fields share one picker fragment. Each field's click listener
 * stores a number in selectionType before showing the picker, and StartDatePicker reads it back to
 * choose the TextView that gets the date. The six image views share this activity's onClick, which
 * records the slot 1 to 6 in SelectedView and opens one options dialog. The gallery request
 * carries that slot as its request code, so onActivityResult routes the image by request code
 * alone.
 */
package com.evlato.gt.Activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;

import java.io.File;
import java.util.Calendar;

public class VehicleDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the application in onCreate; only its vehicle name is shown on screen.
     */
    public VehicleInfo myvehicleInfo;

    TextView vehicleNameTv;

    ImageView imageViewRc, imageViewInsurance, imageViewCertificate,
            imageViewVehiclePhoto, imageViewLicence, imageViewDriverPicture;

    /**
     * Content URIs of accepted images, one per slot: uri_1 for slot 1 (RC) through uri_6 for slot
     * 6 (driver picture), assigned only in onActivityResult.
     */
    Uri uri_1, uri_2, uri_3, uri_4, uri_5, uri_6;
    /**
     * Tells the next onDateSet which TextView to write: 1 RC date, 2 driver date of birth, 3
     * insurance start, 4 fitness certificate. Each date field's click listener sets it just before
     * the picker is shown.
     */
    private int selectionType = 1;
    /**
     * Image slot 1 to 6 that the options dialog acts on; set in onClick before the dialog is
     * shown, then passed on as the gallery request code.
     */
    private int SelectedView = 1;
    TextView rcDate, driverDOB, InsuranceStartDate, FitnessDate;
    /**
     * Date the picker opens on; starts as today in onCreate and is overwritten by every date the
     * user sets, shared across all four date fields.
     */
    private int startYear, startMonth, startDay;

    /**
     * Built once and reused for every image slot; its item handler reads SelectedView at tap time,
     * not when the dialog was built.
     */
    AlertDialog alertDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        vehicleNameTv = findViewById(R.id.vehicleNameTv);


        alertDailog = new AlertDialog.Builder(VehicleDetailsActivity.this)
                .setTitle("Options")
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, new String[]{"Choose a from Gallery", "RemoveThis Image"}), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Item 0 opens the gallery; any other index, here only item 1, resets the
                        // slot to the placeholder.
                        if (which == 0) {
                            OpenImageGallery(SelectedView);
                        } else {
                            removeImage(SelectedView);
                        }
                    }
                })
                .create();


        imageViewRc = findViewById(R.id.ivRC);
        imageViewInsurance = findViewById(R.id.ivInsurance);
        imageViewCertificate = findViewById(R.id.ivCertificate);
        imageViewVehiclePhoto = findViewById(R.id.ivVehiclePhoto);
        imageViewLicence = findViewById(R.id.ivLicence);
        imageViewDriverPicture = findViewById(R.id.ivDriverPicture);


        rcDate = findViewById(R.id.rcDate);
        InsuranceStartDate = findViewById(R.id.InsuranceStartDate);
        FitnessDate = findViewById(R.id.FitnessCertificate);

        driverDOB = findViewById(R.id.driverDOB);

        vehicleNameTv.setText(myvehicleInfo.getVehicleName());


        // Calendar months are zero-based, the same convention DatePickerDialog uses, so these
        // values pass straight to the picker.
        Calendar startCalendar = Calendar.getInstance();
        startYear = startCalendar.get(Calendar.YEAR);
        startMonth = startCalendar.get(Calendar.MONTH);
        startDay = startCalendar.get(Calendar.DAY_OF_MONTH);


        Spinner spinnerVehicleType = findViewById(R.id.spinnerVehicleType);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.vehicle_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerVehicleType.setAdapter(adapter);
        spinnerVehicleType.setSelection(0);


        Spinner spinnerVehicleName = findViewById(R.id.spinnerVehicleName);
        ArrayAdapter<CharSequence> vehicleName = ArrayAdapter.createFromResource(this,
                R.array.vehicle_name, android.R.layout.simple_spinner_item);
        vehicleName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerVehicleName.setAdapter(vehicleName);
        spinnerVehicleName.setSelection(0);


        Spinner spinnerModelType = findViewById(R.id.spinnerModelType);
        ArrayAdapter<CharSequence> modelType = ArrayAdapter.createFromResource(this,
                R.array.model_type, android.R.layout.simple_spinner_item);
        modelType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerModelType.setAdapter(modelType);
        spinnerModelType.setSelection(0);

        Spinner spinnerBodyType = findViewById(R.id.spinnerBodyType);
        ArrayAdapter<CharSequence> bodyType = ArrayAdapter.createFromResource(this,
                R.array.body_type, android.R.layout.simple_spinner_item);
        bodyType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBodyType.setAdapter(bodyType);
        spinnerBodyType.setSelection(0);

        Spinner spinnerPermitType = findViewById(R.id.spinnerPermitType);
        ArrayAdapter<CharSequence> permitType = ArrayAdapter.createFromResource(this,
                R.array.permit_type, android.R.layout.simple_spinner_item);
        permitType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPermitType.setAdapter(permitType);
        spinnerPermitType.setSelection(0);


        Spinner spinnerDeliveryMode = findViewById(R.id.spinnerDeliveryMode);
        ArrayAdapter<CharSequence> deliveryType = ArrayAdapter.createFromResource(this,
                R.array.delivery_type, android.R.layout.simple_spinner_item);
        deliveryType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDeliveryMode.setAdapter(deliveryType);
        spinnerDeliveryMode.setSelection(0);

        Spinner spinnerIndustryWorkingWith = findViewById(R.id.spinnerIndustryWorkingWith);
        ArrayAdapter<CharSequence> industryType = ArrayAdapter.createFromResource(this,
                R.array.industry_type, android.R.layout.simple_spinner_item);
        industryType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerIndustryWorkingWith.setAdapter(industryType);
        spinnerIndustryWorkingWith.setSelection(0);

        Spinner spinnerDriverLicenseType = findViewById(R.id.spinnerDriverLicenseType);
        ArrayAdapter<CharSequence> licenseType = ArrayAdapter.createFromResource(this,
                R.array.driver_license_type, android.R.layout.simple_spinner_item);
        licenseType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDriverLicenseType.setAdapter(licenseType);
        spinnerDriverLicenseType.setSelection(0);


        rcDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before show so that onDateSet, which runs later against this
                // activity, writes into rcDate.
                selectionType = 1;
                StartDatePicker datePicker = new StartDatePicker();
                datePicker.show(getFragmentManager(), "Rc Date");
            }
        });

        driverDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionType = 2;
                StartDatePicker datePicker = new StartDatePicker();
                datePicker.show(getFragmentManager(), "Driver DOB");
            }
        });


        InsuranceStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionType = 3;
                StartDatePicker datePicker = new StartDatePicker();
                datePicker.show(getFragmentManager(), "Insurance Start Date");
            }
        });

        FitnessDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionType = 4;
                StartDatePicker datePicker = new StartDatePicker();
                datePicker.show(getFragmentManager(), "Fitness Certificate &amp; Road Tax");
            }
        });

        // All six image views share this activity's onClick, which tells them apart by view id.
        imageViewRc.setOnClickListener(this);
        imageViewInsurance.setOnClickListener(this);
        imageViewCertificate.setOnClickListener(this);
        imageViewVehiclePhoto.setOnClickListener(this);
        imageViewLicence.setOnClickListener(this);
        imageViewDriverPicture.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Any id not listed leaves SelectedView unchanged and shows no dialog.
        switch (view.getId()) {
            case R.id.ivRC:
                SelectedView = 1;
                alertDailog.show();
                break;
            case R.id.ivInsurance:
                SelectedView = 2;
                alertDailog.show();
                break;
            case R.id.ivCertificate:
                SelectedView = 3;
                alertDailog.show();
                break;
            case R.id.ivVehiclePhoto:
                SelectedView = 4;
                alertDailog.show();
                break;
            case R.id.ivLicence:
                SelectedView = 5;
                alertDailog.show();
                break;
            case R.id.ivDriverPicture:
                SelectedView = 6;
                alertDailog.show();
                break;
        }
    }

    private void OpenImageGallery(int selectedView) {

        // The ACTION_PICK given here is replaced by setAction below, so the chooser is built for
        // ACTION_GET_CONTENT limited to openable images.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // The slot number doubles as the request code, so it must stay within 1 to 6 for
        // onActivityResult's switch to match a view.
        startActivityForResult(Intent.createChooser(intent,
                "Select File"),
                selectedView);
    }

    private void removeImage(int selectedView) {

        // Only the ImageView is reset to the placeholder drawable; the matching uri field keeps
        // its last value.
        switch (selectedView) {

            case 1:
                Picasso.with(VehicleDetailsActivity.this).load(R.drawable.bg_tcom_blue).into(imageViewRc);
                break;

            case 2:
                Picasso.with(VehicleDetailsActivity.this).load(R.drawable.bg_tcom_blue).into(imageViewInsurance);
                break;

            case 3:
                Picasso.with(VehicleDetailsActivity.this).load(R.drawable.bg_tcom_blue).into(imageViewCertificate);
                break;

            case 4:
                Picasso.with(VehicleDetailsActivity.this).load(R.drawable.bg_tcom_blue).into(imageViewVehiclePhoto);
                break;

            case 5:
                Picasso.with(VehicleDetailsActivity.this).load(R.drawable.bg_tcom_blue).into(imageViewLicence);
                break;

            case 6:
                Picasso.with(VehicleDetailsActivity.this).load(R.drawable.bg_tcom_blue).into(imageViewDriverPicture);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser returns a code other than RESULT_OK and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Turns the returned content URI into a file path so the file's size on disk can be
            // measured.
            String filePath = Utility.getTheAbsolutePath(getApplicationContext(),
                    data.getData());


            //returns kiloBytes
            long kiloBytes=new File(filePath).length()/1024;
            // Integer division truncates, so a 1,537,023-byte file counts as 1500 KB and passes,
            // while 1,537,024 bytes counts as 1501 and fails.
            String length = String.valueOf(kiloBytes);
            int lengthInInteger = Integer.parseInt(length);

            // Images over 1500 KB are dropped with no message, and the slot keeps its previous
            // image and uri.
            if (lengthInInteger <= 1500) {

                // requestCode is the slot sent by OpenImageGallery, so each case fills the same
                // view the user tapped.
                switch (requestCode) {

                    case 1:
                        uri_1 = data.getData();
                        Picasso.with(VehicleDetailsActivity.this).load(data.getData()).into(imageViewRc);
                        break;


                    case 2:
                        uri_2 = data.getData();
                        Picasso.with(VehicleDetailsActivity.this).load(data.getData()).into(imageViewInsurance);
                        break;


                    case 3:
                        uri_3 = data.getData();
                        Picasso.with(VehicleDetailsActivity.this).load(data.getData()).into(imageViewCertificate);
                        break;

                    case 4:
                        uri_4 = data.getData();
                        Picasso.with(VehicleDetailsActivity.this).load(data.getData()).into(imageViewVehiclePhoto);
                        break;

                    case 5:
                        uri_5 = data.getData();
                        Picasso.with(VehicleDetailsActivity.this).load(data.getData()).into(imageViewLicence);
                        break;

                    case 6:
                        uri_6 = data.getData();
                        Picasso.with(VehicleDetailsActivity.this).load(data.getData()).into(imageViewDriverPicture);
                        break;

                }
            }
        }
    }


    /**
     * Static nested fragment that reads and writes the host activity's fields directly; the cast
     * in both methods means it works only when shown from a VehicleDetailsActivity.
     */
    public static class StartDatePicker extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            VehicleDetailsActivity activity = (VehicleDetailsActivity) getActivity();
            // Opens on the last chosen date, or today if none was chosen yet
            return new DatePickerDialog(activity, this, activity.startYear, activity.startMonth, activity.startDay);
        }

        /**
         * Saves the date as the next starting date, then writes it as year-month-day without zero
         * padding; monthOfYear 8 and dayOfMonth 5 give "<year>-9-5".
         */
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            VehicleDetailsActivity activity = (VehicleDetailsActivity) getActivity();
            activity.startYear = year;
            activity.startMonth = monthOfYear;
            activity.startDay = dayOfMonth;

            // monthOfYear is zero-based
            switch (activity.selectionType) {
                case 1:
                    activity.rcDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    break;
                case 2:
                    activity.driverDOB.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    break;

                case 3:
                    activity.InsuranceStartDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    break;
                case 4:
                    activity.FitnessDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    break;
            }

        }
    }
}
