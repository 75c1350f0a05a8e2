/*
 * Lets a user attach one document as a single photo, a front-and-back photo pair or a PDF,
 * together with its number and an optional date of birth, then uploads it and returns the stored
 * URL to the calling screen. Camera, gallery and document-picker results arrive in
 * onActivityResult, which records local paths in imageslist. combineImage then reduces those paths
 * to the one file held in uploadImage, joining a front and back photo side by side when both
 * exist. The proceed button validates the number, can send an Aadhar photo through a masking
 * dialog, and calls uploadImage, whose completion callback returns the URL and form values through
 * setResult and closes the screen. onCreate runs init before listen, because listen reads docName
 * and the views that init binds.
 */
package com.evlato.gt.fastagModule.fastagUserProfile;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.AWS_ImageUpload;
import com.evlato.gt.Utilities.FileUtil;
import com.evlato.gt.Utilities.ImagePicker;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.alert.CustomAlertDialogWithYesNo;
import com.evlato.gt.alert.OnNegativeClickListener;
import com.evlato.gt.alert.OnPositiveClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Takes the extras docType (required), DocRemark, docNumber and DocDOB. On a completed upload it
 * returns Path, DocNumber, DocName, DocRemark, DocDOB and File with RESULT_OK.
 */
public class UploadUserProfileImagesActivity extends AppCompatActivity {
    /**
     * Request codes that onActivityResult uses to tell the gallery, camera and PDF-picker results
     * apart.
     */
    private static final int PICK_IMAGE_ID = 100;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int RESULT_LOAD_PDF = 42;
    /**
     * Stamped once when the activity is built, so every upload from this screen reuses the same
     * yyyyMMdd_HHmmss suffix in its object name.
     */
    final String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    File outputFile;
    File compressedFile;
    File cameraFile;
    /**
     * Used with matches(), so the whole text must be five capitals, four digits and one capital:
     * ABCDE1234F passes, while abcde1234f and ABCDE1234FG fail.
     */
    Pattern patternPanCard = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    Pattern aadharPattern = Pattern.compile("\\d{12}");
    /**
     * Shown by the proceed button and dismissed by the upload callbacks or by the mask dialog's
     * cancel button, so it spans both dialog time and upload time.
     */
    public KProgressHUD progressBar;
    TextView img_title;
    String docName, docRemark;
    AlertDialog alert;
    /**
     * Path of the file the camera app writes into, set by createImageFile and read back in the
     * REQUEST_IMAGE_CAPTURE branch of onActivityResult.
     */
    String mCurrentPhotoPath;
    TextView tv_title;
    EditText tv_docDOB;
    /**
     * Upload folder prefix built in listen from the provider id and user name, reused both to
     * start uploads and to rebuild the final URL.
     */
    private String Bucket = "";
    /**
     * "1" routes the next picked image to the front slot and image1, and "2" routes it to the back
     * slot and image2. The image click handlers set it before any picker opens.
     */
    private String sequence = "";
    private ImageView image1, image2, iv_back;
    private List<String> images;
    private LinearLayout non_rc_ll;
    /**
     * Single local file that proceed uploads, either a combined image, one image or a PDF. An
     * empty string means nothing is ready, and proceed stops with a prompt.
     */
    private String uploadImage = "";
    /**
     * Path of the drawing saved by the mask dialog, uploaded only after the unmasked original has
     * finished uploading.
     */
    private String maskuploadImage = "";
    /**
     * Always holds the keys FrontImage and BackImage after init, with "" meaning empty, so the
     * get(...).equalsIgnoreCase calls below never receive null.
     */
    private HashMap<String, String> imageslist = new HashMap<>();
    private LinearLayout ll_back_img, ll_for_images;
    private RadioGroup for_selection;
    EditText documentNumebrEtxt;
    String currentPanDate = "";
    /**
     * Date-of-birth value sent back as DocDOB, seeded from the DocDOB extra and rewritten by the
     * date watcher.
     */
    String DOB_String = "";
    /**
     * Last text the date watcher wrote into tv_docDOB. Comparing against it lets the watcher
     * ignore the change its own setText causes.
     */
    String current = "";
    /**
     * Placeholder letters that pad a partly typed date to eight characters so it can be split into
     * day, month and year.
     */
    String ddmmyyyy = "DDMMYYYY";
    /**
     * Scratch calendar used only to clamp the day to the real length of the entered month and
     * year.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * Text placed into the document-number field when docName contains Aadhar.
     */
    String preAadhar = "XXXXXXXX";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of 0 from getThemenew selects the base layout, and any other value selects the
        // _light variant. Both layouts must carry the same view ids, because init looks them all
        // up.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.activity_upload_user_profile_images);
        } else {
            setContentView(R.layout.activity_upload_user_profile_images_light);
        }
        init();
        listen();

    }

    private void listen() {
        // One shared dialog for all the validation messages of the proceed button, shown before
        // setText is called each time.
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UploadUserProfileImagesActivity.this.finish();
            }
        });
        tv_docDOB.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every setText below fires this method again. When the new text equals current,
                // the call returns here, which stops the recursion.
                if (!s.toString().equals(current)) {
                    // Keeps only digits and dots, so separators and placeholder letters drop out.
                    // For example, typing 3 into 12-MM-YYYY gives 123.
                    String clean = s.toString().replaceAll("[^\\d.]", "");
                    String cleanC = current.replaceAll("[^\\d.]", "");

                    // The cursor goes after the typed digits plus one separator per completed
                    // pair, up to two. With four digits, 1203, sel becomes 6, just after 12-03-.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Pads a short entry with the placeholder tail. Typing 12 gives 12MMYYYY,
                    // which is shown as 12-MM-YYYY.
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // The month is capped at 12 and the year is clamped to 1900 through 2100
                        // before the day is checked against the calendar.
                        mon = mon > 12 ? 12 : mon;
                        // The day goes to 1 first, so that a day of 29 to 31 left from today does
                        // not roll a short month over into the next one.
                        cal.set(Calendar.DATE, 1);
                        cal.set(Calendar.MONTH, mon - 1);
                        year = (year < 1900) ? 1900 : (year > 2100) ? 2100 : year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        // For example, 31022023 gives month 2 and year 2023, February then has 28
                        // days, so the day becomes 28 and clean becomes 28022023.
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    // Slashes are inserted first and then replaced with dashes, so the field
                    // always shows dd-MM-yyyy or the placeholder form, such as 28-02-2023.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0 ? 0 : sel;
                    current = clean.replaceAll("/", "-");
                    tv_docDOB.setText(current);

                    try {
                        // Clamped so the cursor never passes the end of the text. After a
                        // deletion, sel can exceed the length.
                        tv_docDOB.setSelection(sel < current.length() ? sel : current.length());
                        String[] ArrDate = current.split("-");
                        String year = "" + ArrDate[2];
                        String month = "" + ArrDate[1];

                        // Interim year-month-day value. While the entry is still partial, parsing
                        // the placeholder letters below throws, the catch ends the method, and
                        // DOB_String keeps this reordered text.
                        DOB_String = year + "-" + month + "-" + ArrDate[0];
                        // Only a two-digit prefix can exceed 31 here, because full entries were
                        // already clamped. For example, 45 typed alone is rejected.
                        if (Integer.parseInt(ArrDate[0]) > 31) {
                            DOB_String = "";
                            // Clearing the text fires the watcher again, which pads the empty
                            // entry back to DD-MM-YYYY, so the field shows the placeholder rather
                            // than staying blank.
                            tv_docDOB.setText("");
                            Toast.makeText(UploadUserProfileImagesActivity.this, getString(R.string.text_enter_valid_date), Toast.LENGTH_LONG).show();
                        }
                        if (Integer.parseInt(month) > 12) {
                            DOB_String = "";
                            tv_docDOB.setText("");
                            Toast.makeText(UploadUserProfileImagesActivity.this, getString(R.string.text_enter_valid_month), Toast.LENGTH_LONG).show();
                        }
                        // A year later than the current calendar year clears the field. Otherwise
                        // DOB_String takes the dd-MM-yyyy text itself, replacing the reordered
                        // form.
                        if (Calendar.getInstance().get(Calendar.YEAR) < Integer.valueOf(year)) {
                            DOB_String = "";
                            tv_docDOB.setText("");
                            Toast.makeText(UploadUserProfileImagesActivity.this, getString(R.string.text_enter_valid_year), Toast.LENGTH_LONG).show();
                        } else {
                            DOB_String = current;
                            tv_docDOB.setText(current);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        tv_docDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(UploadUserProfileImagesActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar cal = Calendar.getInstance();
                                // The picker writes dd/MM/yyyy. The text watcher then sees eight
                                // digits and rewrites the value with dashes, so 15/03/2000 ends up
                                // as 15-03-2000 in both the field and DOB_String.
                                cal.set(year, monthOfYear, dayOfMonth);
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                String strDOB = sdf.format(cal.getTime());
                                tv_docDOB.setText(strDOB);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The front slot is always targeted here. Which picker opens depends on the
                // checked radio button.
                sequence = "1";
                int radioButtonID = for_selection.getCheckedRadioButtonId();
                if (radioButtonID == R.id.for_pdf) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/pdf");
                    UploadUserProfileImagesActivity.this.startActivityForResult(intent, RESULT_LOAD_PDF);
                } else {
                    addImages();
                }

            }
        });
        // Switching modes discards the other mode's choice after a yes or no confirmation, so the
        // front and back slots never mix a PDF with photos.
        for_selection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.for_pdf) {
                    // Something is already chosen in the front slot, so the user must confirm
                    // before the slots and uploadImage are reset and the PDF picker opens.
                    if (!imageslist.get("FrontImage").equalsIgnoreCase("")) {
                        CustomAlertDialogWithYesNo customAlertDialogWithYesNo = new CustomAlertDialogWithYesNo(UploadUserProfileImagesActivity.this, getString(R.string.text_are_you_sure_you_want_to_clear_previous_selection), getString(R.string.yes), getString(R.string.no), new OnPositiveClickListener() {
                            @Override
                            public void onDialogPositiveClick() {
                                imageslist.put("FrontImage", "");
                                imageslist.put("BackImage", "");
                                uploadImage = "";
                                sequence = "1";
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("application/pdf");
                                UploadUserProfileImagesActivity.this.startActivityForResult(intent, RESULT_LOAD_PDF);
                            }
                        }, new OnNegativeClickListener() {
                            @Override
                            public void onDialogNegativeClick() {

                            }
                        });
                        customAlertDialogWithYesNo.show();
                        customAlertDialogWithYesNo.setText();
                    } else {
                        // With nothing chosen, the back-image row is hidden straight away and the
                        // PDF picker opens without asking.
                        ll_back_img.setVisibility(View.GONE);
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, RESULT_LOAD_PDF);
                    }

                } else {
                    // Photo mode with empty slots only shows the second image and its row.
                    // Otherwise a confirmation clears the slots and resets image1 to the
                    // placeholder.
                    if (imageslist.get("FrontImage").equalsIgnoreCase("")) {
                        image2.setVisibility(View.VISIBLE);
                        ll_for_images.setVisibility(View.VISIBLE);
                    } else {
                        CustomAlertDialogWithYesNo customAlertDialogWithYesNo = new CustomAlertDialogWithYesNo(UploadUserProfileImagesActivity.this, getString(R.string.text_are_you_sure_you_want_to_clear_previous_selection), getString(R.string.yes), getString(R.string.no), new OnPositiveClickListener() {
                            @Override
                            public void onDialogPositiveClick() {
                                imageslist.put("FrontImage", "");
                                imageslist.put("BackImage", "");
                                uploadImage = "";
                                image1.setImageResource(R.drawable.ic_photo_placeholder);
                                image2.setVisibility(View.VISIBLE);
                                ll_for_images.setVisibility(View.VISIBLE);
                            }
                        }, new OnNegativeClickListener() {
                            @Override
                            public void onDialogNegativeClick() {

                            }
                        });
                        customAlertDialogWithYesNo.show();
                        customAlertDialogWithYesNo.setText();
                    }
                }
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sequence = "2";
                addImages();
            }
        });

        findViewById(R.id.btn_proceed2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: a number is required for
                // every docName except rc, then the PAN format, then Aadhar length, and finally
                // that a file is ready.
                if (!docName.equalsIgnoreCase("rc")) {
                    if (documentNumebrEtxt.getText().toString().trim().length() == 0) {
                        dialog.show();
                        dialog.setText(getString(R.string.text_please_enter_document_number));
                        return;
                    }
                }


                // Matching is case-sensitive on both docName and the number, so a lowercase PAN
                // entry fails the pattern.
                if (docName.contains("PAN")) {
                    if (!patternPanCard.matcher(documentNumebrEtxt.getText()).matches()) {
                        {
                            dialog.show();
                            dialog.setText(getString(R.string.text_please_enter_valid_pan_number));
                            return;
                        }
                    }
                }
                if (docName.contains("Aadhar")) {
                    // Only the character count is checked here. The field is switched to numeric
                    // input for Aadhar, and it starts with the preAadhar text.
                    if (documentNumebrEtxt.getText().length() != 12) {
                        dialog.show();
                        dialog.setText(getString(R.string.text_please_enter_valid_aadhar_number));
                        return;
                    }
                }

                if (uploadImage.equalsIgnoreCase("")) {
                    dialog.show();
                    dialog.setText(getString(R.string.text_please_select_document));
                    return;
                }
                // The HUD is shown before the mask dialog may open, which is why that dialog's
                // cancel button also dismisses it.
                if (!progressBar.isShowing()) {
                    progressBar.show();
                }

                // A path containing .pdf in either case goes up unchanged as .pdf. Every other
                // path is sent as .jpeg.
                if (uploadImage.contains(".PDF") || uploadImage.contains(".pdf")) {
                    uploadImage(uploadImage, ".pdf");
                } else {
                    if (docName.contains("Aadhar")) {
                        // Yes opens the drawing dialog, which uploads the original and then the
                        // masked drawing. No uploads the image as it is.
                        CustomAlertDialogWithYesNo customAlertDialogWithYesNo = new CustomAlertDialogWithYesNo(UploadUserProfileImagesActivity.this, getString(R.string.text_add_mask_in_your_aadhar_number), getResources().getString(R.string.yes), getResources().getString(R.string.no), new OnPositiveClickListener() {
                            @Override
                            public void onDialogPositiveClick() {
                                maskDialogbox(uploadImage);
                            }
                        }, new OnNegativeClickListener() {
                            @Override
                            public void onDialogNegativeClick() {
                                uploadImage(uploadImage, ".jpeg");
                            }
                        });
                        customAlertDialogWithYesNo.show();
                        customAlertDialogWithYesNo.setText();
                    } else {
                        uploadImage(uploadImage, ".jpeg");
                    }
                }
            }
        });

        // Matching is case-insensitive on substrings, so any docName containing rc or aadhar keeps
        // the back-image row. All other names hide it and show the name as the image title.
        if (docName.toUpperCase().contains("AADHAR") || docName.toUpperCase().contains("RC")) {
            ll_back_img.setVisibility(View.VISIBLE);
        } else {
            ll_back_img.setVisibility(View.GONE);
            img_title.setText("" + docName);
        }

        // Both uploadImage and uploadwithoutMaskImage pass this folder to AWS_ImageUpload, and
        // uploadImage puts it into the URL it returns.
        Bucket = "axdevreldoc/" + GtropyLocationApplication.getWebProviderId(this) + "/" + GtropyLocationApplication.getUserName(UploadUserProfileImagesActivity.this);
        documentNumebrEtxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs before each edit is applied, so the check reads the text as it was before
                // the change. It colours the field red or green using the dark or light drawable
                // for the current theme.
                if (docName.contains("Pan")) {
                    if (!patternPanCard.matcher(documentNumebrEtxt.getText()).matches()) {
                        if (GtropyLocationApplication.getThemenew(UploadUserProfileImagesActivity.this) == 0) {
                            documentNumebrEtxt.setBackgroundResource(R.drawable.error_on_red_dark);
                        } else {
                            documentNumebrEtxt.setBackgroundResource(R.drawable.error_on_red);
                        }
                    } else {
                        if (GtropyLocationApplication.getThemenew(UploadUserProfileImagesActivity.this) == 0) {
                            documentNumebrEtxt.setBackgroundResource(R.drawable.correct_on_green_dark);
                        } else {
                            documentNumebrEtxt.setBackgroundResource(R.drawable.correct_on_green);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Placed after the watcher is added, so setting this text also goes through the watcher,
        // which acts only when docName contains Pan.
        if (docName.contains("Aadhar")) {

            documentNumebrEtxt.setText(preAadhar);
            documentNumebrEtxt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

    }

    void init() {
        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        documentNumebrEtxt = findViewById(R.id.document_number);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        img_title = findViewById(R.id.img_title);
        ll_back_img = findViewById(R.id.ll_back_img);
        ll_for_images = findViewById(R.id.ll_for_images);
        for_selection = findViewById(R.id.for_selection);
        non_rc_ll = findViewById(R.id.non_rc_ll);
        tv_docDOB = findViewById(R.id.tv_docDOB);
        // Seeds both slots with "" so that every later get() returns a string.
        imageslist.put("FrontImage", "");
        imageslist.put("BackImage", "");

        // docType is required: docName is dereferenced here and across the class without a null
        // check.
        docName = getIntent().getStringExtra("docType");
        if (getIntent().getStringExtra("DocRemark") != null) {

            docRemark = getIntent().getStringExtra("DocRemark");
        }
        tv_title.setText("" + getString(R.string.text_documents) + ": " + docName.toUpperCase());


        // A previously saved number is prefilled when the caller supplies one.
        if (getIntent().getStringExtra("docNumber") != null) {
            documentNumebrEtxt.setText("" + getIntent().getStringExtra("docNumber"));
        }

        if (getIntent().getStringExtra("DocDOB") != null)
            DOB_String = getIntent().getStringExtra("DocDOB");

        progressBar = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait));
        // Any DocDOB passed in is written through the date watcher, which may reformat the value
        // or, when parsing fails, leave it unchanged.
        tv_docDOB.setText("" + DOB_String);

        // For rc documents the number and date area is hidden and both image slots are shown from
        // the start.
        if (docName.equalsIgnoreCase("rc")) {
            non_rc_ll.setVisibility(View.GONE);
            image2.setVisibility(View.VISIBLE);
            ll_for_images.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Makes an empty, uniquely named .jpg in the app's external Pictures folder and records its
     * path in mCurrentPhotoPath for the camera app to fill.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile has already created the file, so it always exists here and the mkdir
        // branch does not run.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        if (!image.exists()) {
            image.mkdir();
        }

        try {
            File photo = new File(image.getAbsolutePath());
            // The new file is empty, so mb is 0, the compression branch is skipped, and
            // mCurrentPhotoPath is set to this temp file's own path.
            double mb = photo.length() / 1024.0 / 1024.0;
            LogUtils.debug("Image Uploaded", "part 1 -> " + photo.length());
            if (mb > 1) {
                String ImagePath = null;
                try {
                    ImagePath = Utility.compressImage(photo.getAbsolutePath());
                    photo = new File(ImagePath);
                    LogUtils.debug("Image Uploaded", "par 2 -> " + photo.length());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            mCurrentPhotoPath = String.valueOf(photo);
        } catch (Exception ex) {
            LogUtils.debug("exception", " ex " + ex.getMessage());
        }
        return image;
    }

    /**
     * Runs half a second after each image pick. With only a front image it uses that file, with
     * both it builds a side-by-side image, and for a PDF it passes the file through.
     */
    void combineImage() {
        if (imageslist.get("FrontImage").equalsIgnoreCase(""))
            return;
        // A front path containing .pdf in either case skips combining entirely and becomes
        // uploadImage as it is.
        if (!imageslist.get("FrontImage").contains(".pdf") && !imageslist.get("FrontImage").contains(".PDF")) {
            if (imageslist.get("BackImage").equalsIgnoreCase("")) {
                uploadImage = imageslist.get("FrontImage");
                return;
            } else {
                List<Bitmap> bmp = new ArrayList<Bitmap>();
                Bitmap image1 = BitmapFactory.decodeFile(imageslist.get("FrontImage"));
                Bitmap image2 = BitmapFactory.decodeFile(imageslist.get("BackImage"));
                bmp.add(image1);
                bmp.add(image2);

                // The canvas is as wide as both images together and as tall as the taller one. For
                // example, 800x600 and 1000x700 give 1800x700.
                int heights = findMaxHeight(bmp);
                Bitmap cs = null;
                cs = Bitmap.createBitmap(findWidth(bmp), heights, Bitmap.Config.ARGB_8888);
                // Starts fully transparent, so any strip under the shorter image stays empty.
                cs.eraseColor(Color.parseColor("#00000000"));
                Bitmap combine = cs.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(combine);
                float left = 0;
                float top = 0;

                // Each bitmap is drawn at the running x offset, front first. In the example above,
                // the back image starts at x 800.
                for (int i = 0; i < bmp.size(); i++) {
                    canvas.drawBitmap(bmp.get(i), left, top, null);
                    left += bmp.get(i).getWidth(); // store our right most pixel so far.
                }

                try {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String imageFileName = "CombineJPEG_" + timeStamp + "_" + "2";
                    String ImgPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + imageFileName + ".jpg";
                    FileOutputStream out = new FileOutputStream(ImgPath);

                    // Encoded as PNG, where the quality argument has no effect, even though the
                    // file name ends in .jpg. uploadImage is set only if opening the file
                    // succeeded.
                    combine.compress(Bitmap.CompressFormat.PNG, 80, out);
                    uploadImage = ImgPath;
                    LogUtils.debug("GenrateImage", "" + ImgPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The PDF case also hides the back-image row.
            ll_back_img.setVisibility(View.GONE);
            uploadImage = imageslist.get("FrontImage");
        }

    }

    /**
     * Starts one upload and, on completion, returns the URL and form values to the caller with
     * RESULT_OK and closes the screen. A failure only hides the HUD, and other states are ignored.
     */
    private void uploadImage(String Fpath, String extension) {
        LogUtils.debug("UploadImage", Fpath);
        // The object name is the user name, an underscore, the normalised docName, the fixed date
        // and the extension. For example, Driving License (DL) becomes driving_license__dl,
        // because spaces and hyphens turn into underscores, ( turns into _ and ) is dropped.
        new AWS_ImageUpload(this, Bucket, new AWS_ImageUpload.Workdone() {
            @Override
            public void WorkFinish(int uploadId, TransferState state, final Uri RC_image) {
                // States are compared by name, ignoring case.
                if (state.toString().equalsIgnoreCase("COMPLETED")) {
                    if (progressBar.isShowing())
                        progressBar.dismiss();
                    // The URL is rebuilt by taking the returned URI, removing
                    // AWS_ImageUpload.Path, prefixing the bucket folder, and then prefixing
                    // AWS_BASE_URL.
                    String new_path = Bucket + "/" + (String.valueOf(RC_image).replace(AWS_ImageUpload.Path, ""));
                    String Actual_path = AWS_ImageUpload.AWS_BASE_URL + new_path;
                    if (!Actual_path.equalsIgnoreCase("")) {
                        Intent intent = new Intent();

                        intent.putExtra("Path", "" + Actual_path);
                        // The number is returned in upper case.
                        intent.putExtra("DocNumber", documentNumebrEtxt.getText().toString() == null ? "" : documentNumebrEtxt.getText().toString().toUpperCase());
                        intent.putExtra("DocName", "" + docName);
                        intent.putExtra("DocRemark", docRemark);
                        intent.putExtra("DocDOB", DOB_String);
                        intent.putExtra("File", Fpath);

                        // setResult must come before finish so the caller receives these extras.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(UploadUserProfileImagesActivity.this);
                        customAlertDialog.show();
                        customAlertDialog.setText(getString(R.string.text_upload_fail_please_try_again));
                        if (progressBar.isShowing())
                            progressBar.dismiss();
                    }
                } else if (state.toString().equalsIgnoreCase("FAILED")) {
                    if (progressBar.isShowing())
                        progressBar.dismiss();
                }
            }
        }).execute(Fpath, (GtropyLocationApplication.getUserName(UploadUserProfileImagesActivity.this) + "_" + docName.toLowerCase().replace(" ", "_").replace("-", "_").replace("(", "_").replace(")", "") + "_" + date + extension));
    }

    /**
     * First of the two uploads in the masking flow. It sends the unmasked image under a
     * _withoutmask_ name and, once that completes, starts the masked upload whose callback returns
     * the result.
     */
    private void uploadwithoutMaskImage(String Fpath, String extension) {
        LogUtils.debug("UploadImage", Fpath);
        new AWS_ImageUpload(this, Bucket, new AWS_ImageUpload.Workdone() {
            @Override
            public void WorkFinish(int uploadId, TransferState state, final Uri RC_image) {
                if (state.toString().equalsIgnoreCase("COMPLETED")) {

                    String new_path = Bucket + "/" + (String.valueOf(RC_image).replace(AWS_ImageUpload.Path, ""));
                    String Actual_path = AWS_ImageUpload.AWS_BASE_URL + new_path;
                    // Chained here so the masked upload starts only after the first one completes.
                    uploadImage(maskuploadImage, ".jpeg");

                } else if (state.toString().equalsIgnoreCase("FAILED")) {
                    if (progressBar.isShowing())
                        progressBar.dismiss();
                }
            }
        }).execute(Fpath, (GtropyLocationApplication.getUserName(UploadUserProfileImagesActivity.this) + "_" + docName.toLowerCase().replace(" ", "_").replace("-", "_").replace("(", "_").replace(")", "") + "_withoutmask_" + date + extension));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File image;
        // Every branch requires RESULT_OK, so a cancelled picker leaves all state as it was.
        if (requestCode == PICK_IMAGE_ID && resultCode == RESULT_OK) {

            String realPath = null;
            try {
                // Any failure, such as a URI without a file path, leaves realPath null, and that
                // then reads as a zero-length file.
                realPath = getRealPathFromURI(UploadUserProfileImagesActivity.this, data.getData());
            } catch (Exception e) {
                LogUtils.debug("exception", " ex " + e.getMessage());
            }
            // A missing or empty file shows the format error. The delayed combineImage below still
            // runs and rebuilds uploadImage from the slots as they already were.
            File fileCheck = new File(realPath != null ? realPath : "");
            if (fileCheck.length() == 0) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(UploadUserProfileImagesActivity.this);
                customAlertDialog.show();
                customAlertDialog.setText("Bad file format.\nPlease select jpg or png format");
            } else {
                try {
                    image = new File(realPath);
                    // Files above 1 MB are replaced by Utility.compressImage's output. For
                    // example, 2,621,440 bytes gives 2.5 MB. If compression fails, the original is
                    // kept.
                    double mb = image.length() / 1024.0 / 1024.0;
                    LogUtils.debug("Image Uploaded", "part 1 -> " + image.length());
                    if (mb > 1) {
                        String ImagePath1 = null;
                        try {
                            ImagePath1 = Utility.compressImage(image.getAbsolutePath());
                            image = new File(ImagePath1);
                            LogUtils.debug("Image Uploaded", "par 2 -> " + image.length());

                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                    }
                    // sequence decides whether the picked image fills the front or the back slot
                    // and its preview.
                    if (sequence.equals("1")) {
                        imageslist.put("FrontImage", String.valueOf(image));
                        image1.setImageURI(Uri.parse(String.valueOf(image)));
                    } else {
                        imageslist.put("BackImage", String.valueOf(image));
                        image2.setImageURI(Uri.parse(String.valueOf(image)));
                    }
                } catch (Exception ex) {
                    LogUtils.debug("exception", " ex " + ex.getMessage());
                }
            }
            // combineImage is posted 500 ms later on a new Handler, after this method has
            // returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    combineImage();
                }
            }, 500);
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // Reads the file created by createImageFile before the camera was launched. The same
            // size check and slot routing as the gallery branch follow.
            image = new File(mCurrentPhotoPath);
            double mb = image.length() / 1024.0 / 1024.0;
            LogUtils.debug("Image Uploaded", "part 1 -> " + image.length());
            if (mb > 1) {
                String ImagePath1 = null;
                try {
                    ImagePath1 = Utility.compressImage(image.getAbsolutePath());
                    image = new File(ImagePath1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (sequence.equals("1")) {
                imageslist.put("FrontImage", String.valueOf(image));
                image1.setImageURI(Uri.parse(String.valueOf(image)));

            } else {
                imageslist.put("BackImage", String.valueOf(image));
                image2.setImageURI(Uri.parse(String.valueOf(image)));
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    combineImage();
                }
            }, 500);
        } else if (requestCode == RESULT_LOAD_PDF && resultCode == RESULT_OK) {
            // A null result shows a toast and stops before any state changes.
            if (data == null) {
                showError("Failed to open pdf!");
                return;
            }

            try {
                // The picked document is turned into a local File so it can be sized and uploaded
                // by path.
                File file = FileUtil.from(UploadUserProfileImagesActivity.this, data.getData());
                FileUtil.getFileName(this, data.getData());

                double mb = file.length() / 1024.0 / 1024.0;
                LogUtils.debug("Image Uploaded", "part 1 -> " + file.length());
                if (mb > 1) {
                    String ImagePath1 = null;
                    try {
                        ImagePath1 = Utility.compressImage(file.getAbsolutePath());
                        file = new File(ImagePath1);
                        LogUtils.debug("Image Uploaded", "par 2 -> " + file.length());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Sets uploadImage directly and empties the back slot, so a PDF always uploads
                // alone. The previews switch to a PDF icon with the back image hidden.
                uploadImage = file.getAbsolutePath();
                imageslist.put("FrontImage", file.getAbsolutePath());
                imageslist.put("BackImage", "");
                image1.setImageResource(R.drawable.ic_pdf);
                img_title.setText("" + docName);
                ll_for_images.setVisibility(View.VISIBLE);
                ll_back_img.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the MediaStore DATA column for the URI and returns its first row. A failed query or
     * a missing column throws to the caller, and the cursor is closed either way.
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

    /**
     * Starting at Integer.MIN_VALUE lets any real height replace it. It is only called with two
     * bitmaps here.
     */
    private int findMaxHeight(List<Bitmap> bitmaps) {
        int height = Integer.MIN_VALUE;
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i).getHeight() > height) {
                height = bitmaps.get(i).getHeight();
            }
        }
        return height;
    }

    /**
     * Sum of all widths, matching the left-to-right drawing in combineImage.
     */
    private int findWidth(List<Bitmap> bitmaps) {
        int width = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            width = width + bitmaps.get(i).getWidth();
        }
        return width;
    }

    /**
     * Opens the source chooser only when checkPermission passes. Otherwise it requests the
     * permissions, and the user has to tap the image again once they are granted.
     */
    private void addImages() {
        if (checkPermission()) {
            final CharSequence[] items = {getString(R.string.text_take_photo), getString(R.string.text_gallery),
                    getString(R.string.cancel_)};
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.select));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals(getString(R.string.text_take_photo))) {
                        // Installing an empty VM policy turns off every StrictMode VM check for
                        // the process from this point on.
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Ensure that there's a camera activity to handle the intent
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null;
                            try {
                                photoFile = createImageFile();
                            } catch (IOException ex) {
                                // Error occurred while creating the File

                                ex.printStackTrace();
                            }
                            // Continue only if the File was successfully created
                            if (photoFile != null) {
                                // The authority string must match the FileProvider declared for
                                // the app, or getUriForFile throws.
                                Uri photoURI = FileProvider.getUriForFile(UploadUserProfileImagesActivity.this,
                                        "com.evlato.gt.Common.GenericFileProvider",
                                        photoFile);

                                // On Lollipop and older, the URI is attached as ClipData with read
                                // and write grant flags so that the camera app may write to it.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                    takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
                                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                }
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                            }
                        }
                    } else if (items[item].equals(getString(R.string.text_gallery))) {
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        Intent getIntent = ImagePicker.getPickImageIntent(UploadUserProfileImagesActivity.this);
                        startActivityForResult(getIntent, PICK_IMAGE_ID);
                    } else if (items[item].equals("Pdf")) {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("application/pdf");
                        UploadUserProfileImagesActivity.this.startActivityForResult(intent, RESULT_LOAD_PDF);
                    } else if (items[item].equals(getString(R.string.cancel_))) {
                        // Cancel only closes the chooser. No request is started.
                        dialog.dismiss();
                    }
                }
            });

            builder.show();
        } else {
            // permission has not been granted.
            checkAndRequestPermissions();
            Toast.makeText(this, "Please allow permissions", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * On Tiramisu and later, camera and READ_MEDIA_IMAGES are required. On older versions, camera
     * plus read and write external storage are required.
     */
    private boolean checkPermission() {
        //check camera
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        //check read external storage
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        //check write external storage
        int writeRTEStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean isAndroid13 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        if (isAndroid13) {
            int readMediaPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);

            return cameraPermission == PackageManager.PERMISSION_GRANTED && readMediaPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            // for previous API versions handle permission as usual
            return cameraPermission == PackageManager.PERMISSION_GRANTED && writeRTEStoragePermission == PackageManager.PERMISSION_GRANTED && writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Uses the same permission sets as checkPermission under request code 199, in the order that
     * onRequestPermissionsResult indexes.
     */
    private void checkAndRequestPermissions() {
        boolean isAndroid13 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        if (isAndroid13) {
            // for newer API versions require permission with new identifier in a similar way
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, 199);
        } else {
            // for previous API versions handle permission as usual
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 199);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Indices follow the request order: two results on Tiramisu and later, three before that.
        // A denial only shows a toast, and granting does not reopen the chooser.
        if (requestCode == 199 && grantResults.length > 0) {
            boolean flag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                flag = grantResults[0] == PackageManager.PERMISSION_GRANTED & grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (!flag)
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
            } else {
                flag = grantResults[0] == PackageManager.PERMISSION_GRANTED & grantResults[1] == PackageManager.PERMISSION_GRANTED & grantResults[2] == PackageManager.PERMISSION_GRANTED;
                if (!flag) {
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the chosen photo under a drawing overlay with done, clear and cancel buttons. Done
     * saves the overlay's rendering and starts the two-step upload.
     */
    private void maskDialogbox(String imagePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UploadUserProfileImagesActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_for_mask, null);
        builder.setView(view);
        builder.setCancelable(false);
        final ImageView updateside = (ImageView) view.findViewById(R.id.image);
        final Button okButton = (Button) view.findViewById(R.id.DoneButton);
        okButton.setText(getString(R.string.done));
        Button clearButton = (Button) view.findViewById(R.id.ClearButton);
        clearButton.setText(R.string.text_clear);
        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        cancelButton.setText(getString(R.string.cancel_));
        updateside.setImageURI(Uri.parse(String.valueOf(imagePath)));

        final GestureOverlayView gestureOverlayView = (GestureOverlayView) view.findViewById(R.id.signaturePad);
        // The drawing cache must be enabled so that getDrawingCache returns the overlay's current
        // rendering when done is pressed.
        gestureOverlayView.setDrawingCacheEnabled(true);
        gestureOverlayView.setAlwaysDrawnWithCacheEnabled(true);
        gestureOverlayView.setHapticFeedbackEnabled(false);
        gestureOverlayView.cancelLongPress();
        gestureOverlayView.cancelClearAnimation();

        gestureOverlayView.addOnGestureListener(new GestureOverlayView.OnGestureListener() {
            @Override
            public void onGestureStarted(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {
                motionEvent.getAction();
            }

            @Override
            public void onGesture(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {

            }

            @Override
            public void onGestureCancelled(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {

            }

            @Override
            public void onGestureEnded(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {

            }
        });

        // Cancel closes the dialog and the HUD shown by proceed, so nothing is uploaded.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alert.isShowing()) {
                    alert.dismiss();
                }
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Copies the overlay's cached rendering into a new bitmap before saving it.
                    Bitmap bitmap = Bitmap.createBitmap(gestureOverlayView.getDrawingCache());
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String imageFileName = "CombineJPEG_" + timeStamp + "_" + "2";
                    String ImgPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + imageFileName + ".jpg";
                    FileOutputStream fos = new FileOutputStream(ImgPath);

                    // Saved as PNG inside a .jpg-named file, the same as the combined image.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    maskuploadImage = ImgPath;
                    LogUtils.debug("GenrateImage", maskuploadImage);
                    // The original photo is uploaded first. The saved drawing in maskuploadImage
                    // follows once that upload completes.
                    uploadwithoutMaskImage(imagePath, ".jpeg");


                    if (alert.isShowing()) {
                        alert.dismiss();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gestureOverlayView.invalidate();
                gestureOverlayView.clear(true);
                gestureOverlayView.clearAnimation();
                gestureOverlayView.cancelClearAnimation();
            }
        });

        // alert is assigned before the dialog is shown, so the button handlers, which read the
        // field when clicked, always find it set.
        alert = builder.create();
        alert.show();
    }

}
