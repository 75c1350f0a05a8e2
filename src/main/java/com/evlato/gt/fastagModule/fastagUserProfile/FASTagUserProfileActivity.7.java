package com.evlato.gt.fastagModule.fastagUserProfile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.evlato.gt.Activities.ImageViewActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.apis.APIClientLivQuik;
import com.evlato.gt.apis.APInterface;
import com.evlato.gt.fastagModule.fastagModelClasses.BusinessDocsModel;
import com.evlato.gt.fastagModule.fastagModelClasses.SpinnerListModel;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FASTagUserProfileActivity extends AppCompatActivity {

    private final List<SpinnerListModel> docTypes = new ArrayList<SpinnerListModel>();
    private EditText etOTP, otp_dialog;
    private Spinner mSp_DocType;
    private TextView resend,textMobNo, emptyOtp;
    private Button verify;
    private DocListAdapter docListAdapter;
    TextView txt_doc_title;
    SpinnerAdapter docTypeAdaper;
    CharSequence[] itemsFiles;
    ArrayList<BusinessDocsModel> businessDocsArray = new ArrayList<>();
    ArrayList<BusinessDocsModel> arrBusinessDocUpdate = new ArrayList<>();
    String str_mMobileNo, str_mBankname = "";
    String StrOTP = "";
    String str_docRemarks = "";
    String str_docType = "";
    private int position_docType = 0;
    private String str_mPanNumber = "";
    private String strEntityId = "";
    private boolean ReadOnlyFilesEnable = false;
    private ArrayList<BusinessDocsModel> docListArray = new ArrayList<>();
    String userInfo_str = "";
    String token = "";
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On API 30 and above, returning from request 2296 triggers a permission request under
        // code 199.
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= 30) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        199);
            }
        } else if (requestCode == 1001) {
            // Handles a document returned by UploadUserProfileImagesActivity, which
            // showRecyclerDailog starts with code 1001. The result extras are DocName, DocNumber,
            // Path, DocRemark and DocDOB.
            if (resultCode == Activity.RESULT_OK) {
                // Any exception, such as one from a missing DocName extra, is only printed, and
                // the rest of this block is skipped.
                try {
                    mSp_DocType.setSelection(0);
                    docTypeAdaper.notifyDataSetChanged();
                    for (int i = 0; i < businessDocsArray.size(); i++) {
                        // Removes by the same index from businessDocsArray, docListArray and
                        // arrBusinessDocUpdate, so the three lists must always hold the same
                        // documents in the same order. An entry is replaced only when its saved
                        // path is non-empty.
                        if (businessDocsArray.get(i).getDocType().equals(data.getStringExtra("DocName"))) {
                            if (!businessDocsArray.get(i).getDocPath().equals("")) {
                                businessDocsArray.remove(i);
                                docListArray.remove(i);
                                arrBusinessDocUpdate.remove(i);
                            }
                        }
                    }
                    // Matches case-insensitively as a substring, so a name like "Pan Card" also
                    // updates the stored PAN number.
                    if (data.getStringExtra("DocName").toUpperCase().contains("PAN")) {
                        str_mPanNumber = data.getStringExtra("DocNumber");
                    }

                    BusinessDocsModel businessDocsModel = new BusinessDocsModel();
                    businessDocsModel.setDocExpiryDt("");
                    // Appending "" turns an absent extra into the text "null" rather than a null
                    // reference.
                    businessDocsModel.setDocNumber(data.getStringExtra("DocNumber") + "");
                    businessDocsModel.setDocPath(data.getStringExtra("Path"));
                    businessDocsModel.setDocType(data.getStringExtra("DocName"));
                    businessDocsModel.setRemarks(data.getStringExtra("DocRemark") + "");
                    businessDocsModel.setDocStatus(1);
                    businessDocsModel.setDateOfBirth(data.getStringExtra("DocDOB") + "");
                    // Adds the new model to all three lists in the same order, which keeps them
                    // index-aligned for the removal above.
                    businessDocsArray.add(businessDocsModel);
                    arrBusinessDocUpdate.add(businessDocsModel);
                    txt_doc_title.setVisibility(View.VISIBLE);
                    txt_doc_title.setText(getString(R.string.text_saved_documents));
                    docListArray.add(businessDocsModel);
                    docListAdapter.notifyDataSetChanged();
                    // Marks the spinner's document types that now have a saved document, then
                    // clears the pending selection.
                    setSpinnerdata();
                    position_docType = 0;
                    str_docType = "";
                    str_docRemarks = "";

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a non-cancelable OTP dialog, so a valid verify is the only way it closes; resend
     * leaves it open. Theme value 0 selects the dark layout.
     */
    public void OTPDialog(){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(FASTagUserProfileActivity.this, R.style.myDialogTheme);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout;
        if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
            dialogLayout = inflater.inflate(R.layout.dialog_otp_verify_dark, null);

        } else {
            dialogLayout = inflater.inflate(R.layout.dialog_otp_verify, null);
        }
        builder.setView(dialogLayout);
        resend = (TextView) dialogLayout.findViewById(R.id.resend);
        verify = (Button) dialogLayout.findViewById(R.id.verify);
        otp_dialog = (EditText) dialogLayout.findViewById(R.id.otp);
        emptyOtp = (TextView) dialogLayout.findViewById(R.id.otp_empty);
        textMobNo = (TextView) dialogLayout.findViewById(R.id.textMobNo);
        textMobNo.setText(getString(R.string.otp_has_been_sent_to_your_number)+ "\n+91-"+str_mMobileNo );

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A bank name of LIVQUIK, in any case, routes to the LivQuik tasks; every other
                // bank uses the generic ones.
                if (str_mBankname.equalsIgnoreCase("LIVQUIK")) {
                    new SentOTPForLIVQUIK().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new SentOTP().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        });
        final androidx.appcompat.app.AlertDialog alertDialog_ = builder.create();
        alertDialog_.show();

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked: exactly 6 characters starts registration, anything
                // else shows the error and keeps the dialog open.
                if (otp_dialog.getText().toString().length() != 6) {
                    emptyOtp.setVisibility(View.VISIBLE);
                    Toast.makeText(FASTagUserProfileActivity.this, "Enter 6 digit valid OTP", Toast.LENGTH_SHORT).show();
                } else {
                    emptyOtp.setVisibility(View.GONE);
                    // The code is copied to etOTP and StrOTP before the registration task starts.
                    etOTP.setText(otp_dialog.getText().toString());
                    StrOTP = otp_dialog.getText().toString();
                    if (str_mBankname.equalsIgnoreCase("LIVQUIK")) {
                        new RegisterUserLivquick().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new RegisterUserFastag().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    alertDialog_.dismiss();
                }
            }
        });
    }

    /**
     * On API 33 and above only CAMERA and READ_MEDIA_IMAGES are required. Older versions require
     * CAMERA plus read and write storage.
     */
    private boolean checkPermission() {
        int check = ContextCompat.checkSelfPermission(FASTagUserProfileActivity.this, android.Manifest.permission.CAMERA);
        int read1 = ContextCompat.checkSelfPermission(FASTagUserProfileActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int write1 = ContextCompat.checkSelfPermission(FASTagUserProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int images = ContextCompat.checkSelfPermission(FASTagUserProfileActivity.this, Manifest.permission.READ_MEDIA_IMAGES);

        if (Build.VERSION.SDK_INT >= 33) {
            return check == PackageManager.PERMISSION_GRANTED &&
                    images == PackageManager.PERMISSION_GRANTED;
        } else {
            return check == PackageManager.PERMISSION_GRANTED &&
                    write1 == PackageManager.PERMISSION_GRANTED &&
                    read1 == PackageManager.PERMISSION_GRANTED;

        }
    }

    private void checkAndRequestPermissions() {
        ActivityCompat.requestPermissions(
                FASTagUserProfileActivity.this,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_MEDIA_IMAGES}, 199);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 199 is used both here and by the request in onActivityResult. The two
        // requests ask for different permissions, so each grantResults index depends on which
        // request produced the callback.
        if (requestCode == 199) {
            if (Build.VERSION.SDK_INT >= 33) {
                if (grantResults.length > 0) {
                    boolean read = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean read1 = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (!(read && read1)) {
                        Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (grantResults.length > 0) {
                    // Below API 33 the request in checkAndRequestPermissions orders its results as
                    // 0 CAMERA, 1 READ_EXTERNAL_STORAGE, 2 WRITE_EXTERNAL_STORAGE.
                    boolean read = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean write = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean read1 = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    if (!(read && write && read1)) {
                        Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * A doc type is flagged when its saved name matches a listed document's type, ignoring case.
     * Flags are only set to true here and never cleared, and each document stops at its first
     * matching type.
     */
    private void setSpinnerdata() {
        for (int i = 0; i < docListArray.size(); i++) {
            for (int k = 0; k < docTypes.size(); k++) {
                if (docTypes.get(k).getDocTypeSaved().equalsIgnoreCase(docListArray.get(i).docType)) {
                    docTypes.get(k).setDoctype(true);
                    docTypeAdaper.notifyDataSetChanged();

                    break;
                }
            }
        }
    }

    /**
     * Read-only mode drops the update option. Choices are therefore matched by their label text
     * rather than by index, because the list length differs between modes.
     */
    private void showRecyclerDailog(final String imageUrl, String str_updateDocType, String str_docNumber, String remarks, String str_docDOB) {
        if (ReadOnlyFilesEnable) {
            itemsFiles = new CharSequence[]{getString(R.string.text_view_photo), getString(R.string.cancel_)};
        } else {
            itemsFiles = new CharSequence[]{getString(R.string.text_view_photo), getString(R.string.text_update_photo), getString(R.string.cancel_)};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(FASTagUserProfileActivity.this);
        builder.setTitle(getString(R.string.select));
        builder.setItems(itemsFiles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (itemsFiles[item].equals(getString(R.string.text_view_photo))) {
                    Intent intent = new Intent(FASTagUserProfileActivity.this, ImageViewActivity.class);
                    intent.putExtra("imageUrl", imageUrl);
                    startActivity(intent);


                } else if (itemsFiles[item].equals(getString(R.string.text_update_photo))) {
                    Intent intent = new Intent(FASTagUserProfileActivity.this, UploadUserProfileImagesActivity.class);
                    intent.putExtra("docType", str_updateDocType);
                    intent.putExtra("docNumber", str_docNumber);
                    intent.putExtra("DocRemark", remarks);
                    intent.putExtra("DocDOB", str_docDOB);
                    // The result comes back to onActivityResult under code 1001, where it replaces
                    // the existing entry for this doc type.
                    startActivityForResult(intent, 1001);
                } else if (itemsFiles[item].equals(getString(R.string.cancel_))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Only a 200 response that contains vciplink has any effect: the link is stored through
     * Utility, then opened in an external viewer. Other responses and failures are ignored apart
     * from the failure log.
     */
    void getVideoKyc() {
        JsonObject object = new JsonObject();
        APInterface APInterface = APIClientLivQuik.getClient().create(APInterface.class);
        APInterface.getVideoKyc(strEntityId,userInfo_str,token,"application/x-www-form-urlencoded").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    JsonObject response_ = response.body();
                    if (response_.has("vciplink")) {
                        Utility.setVideoKycLink(FASTagUserProfileActivity.this, response_.get("vciplink").getAsString());
                        String url = response_.get("vciplink").getAsString();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i("TAG", t.getMessage());
            }
        });
    }

    public void shareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    private class DocListAdapter extends RecyclerView.Adapter<DocListAdapter.ViewHolder> {
        private ArrayList<BusinessDocsModel> docList;
        private Context context;

        DocListAdapter(Context context, ArrayList<BusinessDocsModel> docList) {
            this.context = context;
            this.docList = docList;
        }

        @Override
        public DocListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {

            View v;
            // Theme value 0 uses doc_list_item, and any other value uses the light layout,
            // matching the choice made in OTPDialog.
            if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_list_item, parent, false);

            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_list_item_light, parent, false);
            }
            DocListAdapter.ViewHolder viewHolder = new DocListAdapter.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(DocListAdapter.ViewHolder holder,
                                     int position) {

            final BusinessDocsModel entry = docList.get(position);
            // Documents whose path ends in a pdf extension show a fixed PDF icon stretched to fit.
            // All other paths are loaded as images through Glide.
            if (Utility.getFileExt(entry.getDocPath()).equalsIgnoreCase("pdf")) {
                holder.img_view.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(R.drawable.ic_pdf).into(holder.img_view);
            } else {
                holder.img_view.setScaleType(ImageView.ScaleType.CENTER);
                Glide.with(context).load(entry.getDocPath()).into(holder.img_view);
            }
            holder.doc_type.setText(entry.getDocType());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped entry's values, so choosing update preloads the upload
                    // screen with the current number, remarks and date of birth.
                    showRecyclerDailog(entry.getDocPath(), entry.getDocType(), entry.getDocNumber(), entry.getRemarks(), entry.getDateOfBirth());
                }
            });
        }

        @Override
        public int getItemCount() {
            return docList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView img_view;
            public TextView doc_type;

            public ViewHolder(View itemView) {
                super(itemView);
                img_view = (ImageView) itemView.findViewById(R.id.img);
                doc_type = (TextView) itemView.findViewById(R.id.img_name);
            }
        }
    }
}
