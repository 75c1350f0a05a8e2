package com.evlato.gt.fastagModule.fastagUserProfile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.MultiselectionSpinnerOk;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.fastagModule.fastagModelClasses.FASTagUserProfileModel;
import java.util.Arrays;
import java.util.List;

public class FASTagUserProfileActivity extends AppCompatActivity{
    private int profileIndex = 0;
    private String strEntityId = "";
    private String dialogsetText = "";
    private boolean ReadOnlyFilesEnable = false;
    private Spinner spTagModel;
    private EditText et_walletLimit;
    private Button btn_update;
    private Button mBtn_save;
    private Button mBtn_submit;
    private MultiselectionSpinnerOk mSp_busnissArea;

    LinearLayout ll_details;
    TextView tv_status_kyc;
    LinearLayout ll_limit;
    LinearLayout ll_wallet_min_bal_card;
    TextView tv_wallet_min_bal_card;
    TextView textView_TagModel;
    TextView textView_busnissArea;
    TextView tv_title_card;
    TextView tv_kyc_status_card;
    TextView gotoFastagText, tv_title, yourfastag, tv_profile_status;
    ImageView iv_kycStatus;
    Button video_kyc, btn_ok_;
    AlertDialog alertDialog;
    CardView cv_profile_detail;
    RelativeLayout Rl_doc;
    ImageButton btn_sp_BusinessType;
    Button btn_proceed, btn_proceed2, btn_proceed3, btn_save_one, btn_save_two;
    LinearLayout ll_fastatg_status;

    /**
     * Lists the user's business profiles and binds the selected profile's
     * details and KYC state to the screen.
     */
    public class BusinessDataAdapter extends RecyclerView.Adapter<BusinessDataAdapter.MyViewHolder> {
        private final List<FASTagUserProfileModel> alluserlist;
        Context context;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            public MyViewHolder(View view) {
                super(view);
                tv_title = (TextView) view.findViewById(R.id.title);

            }
        }
        public BusinessDataAdapter(List<FASTagUserProfileModel> list, Context context) {
            // The caller's list is kept as given, so the item count and binding always read its
            // current contents.
            this.alluserlist = list;
            this.context = context;
        }
        @SuppressLint("InflateParams")
        @NonNull
        @Override
        public BusinessDataAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching gives the item root its layout
            // params. RecyclerView attaches the view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_business_name, parent, false);
            return new MyViewHolder(itemView);
        }
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final BusinessDataAdapter.MyViewHolder holder, final int position) {
            final FASTagUserProfileModel businessNameData = (alluserlist.get(position));
            // String concatenation prints a null name or type as "null", for example "ABC null".
            holder.tv_title.setText(businessNameData.getBusinessName() + " " + businessNameData.getBusinessType());
            // Only this call maps a null status to an empty string; the status chain below does
            // not.
            Utility.setBusinessStatus((businessNameData.getStatus() == null ? "" : businessNameData.getStatus()), context);
            strEntityId = businessNameData.getEntityID();
            profileIndex = position;
            alertDialog.dismiss();

            //--------------------key enable disable--------------------
            try {
                // Disabling the field and hiding ll_limit come first, so they still happen when
                // getLimit() throws and the catch skips the rest. An empty limit leaves the
                // previous card and field text in place.
                et_walletLimit.setEnabled(false);
                et_walletLimit.setClickable(false);
                ll_limit.setVisibility(View.GONE);
                if (!businessNameData.getLimit().isEmpty()) {
                    // For a limit of "500" the card reads "₹  500", with two spaces after the
                    // rupee sign.
                    tv_wallet_min_bal_card.setText("\u20b9  " + businessNameData.getLimit());
                    et_walletLimit.setText(businessNameData.getLimit());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //-----------------business area ----------------
            try {
                if (!businessNameData.getBusinessArea().isEmpty()) {
                    textView_busnissArea.setText(businessNameData.getBusinessArea());
                    // The stored area is split on commas without trimming. For example,
                    // "North,South" gives ["North", "South"], while "North, South" gives a second
                    // entry " South" with a leading space.
                    mSp_busnissArea.setSelection(Arrays.asList(businessNameData.getBusinessArea().split(",")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //-----------------select model ----------------
            try {
                // The tag model comes from Utility with the activity context, not from this row.
                // "Wallet" and "FasTag Wallet" select spinner index 1 and show the minimum balance
                // card. "Tag" hides the card but leaves the spinner selection as it was. Any other
                // value changes neither.
                if (Utility.getBusinessTagModel(FASTagUserProfileActivity.this).equalsIgnoreCase("Wallet") || Utility.getBusinessTagModel(FASTagUserProfileActivity.this).equalsIgnoreCase("FasTag Wallet")) {
                    spTagModel.setSelection(1);
                    textView_TagModel.setText("Wallet Auto debit (Maintain balance in wallet)");
                    ll_wallet_min_bal_card.setVisibility(View.VISIBLE);
                } else if (Utility.getBusinessTagModel(FASTagUserProfileActivity.this).equalsIgnoreCase("Tag")) {
                    textView_TagModel.setText("Tag debit (Maintain balance in each vehicle)");
                    ll_wallet_min_bal_card.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs before the status branches, so it is called for every status, including
            // 17.
            getDataFromServer(alluserlist.get(position));
            // These are the defaults for an unlisted status: update visible, submit and save
            // hidden, details and documents shown. The status branches below override them, so
            // they must stay ahead of the chain.
            btn_update.setVisibility(View.VISIBLE);
            mBtn_submit.setVisibility(View.GONE);
            mBtn_save.setVisibility(View.GONE);
            ll_details.setVisibility(View.VISIBLE);
            tv_status_kyc.setVisibility(View.VISIBLE);
            Rl_doc.setVisibility(View.VISIBLE);

            // From here on the status is dereferenced without the null fallback used above, so the
            // status chain requires a non-null status. Codes are compared as strings, ignoring
            // case. Any code not listed keeps the defaults set just before the chain.
            if (businessNameData.getStatus().equalsIgnoreCase("21")) {

                // Codes 21 and 1 keep the document section visible from the defaults and lock
                // editing. Only 21 shows the video KYC button.
                tv_status_kyc.setText("Min KYC");
                tv_kyc_status_card.setText("Min KYC");
                video_kyc.setVisibility(View.VISIBLE);
                dialogsetText = "Registration completed with MinKYC , but MinKYC wallet limit is only 10K !  Please complete the video KYC journey for full KYC Limits \n \nYou don't have permission for Update Profile during verification";
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                // This is set to 1 for codes 21, 1, 2, 3 and 4. Codes 5, 14 and 17 leave it
                // unchanged.
                GtropyLocationApplication.setIsFastagProfileVisitedFirstTime(FASTagUserProfileActivity.this, 1);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                }
                // Every locked status sets ReadOnlyFilesEnable to true and ends with FreezFields.
                // Code 17 is the only branch that sets it to false and skips FreezFields.
                FreezFields();

            } else if (businessNameData.getStatus().equalsIgnoreCase("1")) {
                tv_status_kyc.setText("Pending");
                tv_kyc_status_card.setText("Pending");
                dialogsetText = "Registration completed! KYC Verification is Pending \nYou don't have permission for Update Profile during verification";
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                GtropyLocationApplication.setIsFastagProfileVisitedFirstTime(FASTagUserProfileActivity.this, 1);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                }
                FreezFields();

            } else if (businessNameData.getStatus().equalsIgnoreCase("2")) {
                // Codes 2, 3 and 4 all show Active in green and hide the document section. Code 4
                // differs only in its dialog text.
                dialogsetText = "Your KYC is Verified";
                tv_status_kyc.setText("Active");
                tv_kyc_status_card.setText("Active");
                GtropyLocationApplication.setIsFastagProfileVisitedFirstTime(FASTagUserProfileActivity.this, 1);
                tv_status_kyc.setTextColor(ContextCompat.getColor(FASTagUserProfileActivity.this, R.color.gren_text));
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                Rl_doc.setVisibility(View.GONE);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                }
                FreezFields();
            } else if (businessNameData.getStatus().equalsIgnoreCase("3")) {
                dialogsetText = "Your KYC is Verified";
                tv_status_kyc.setText("Active");
                tv_kyc_status_card.setText("Active");
                GtropyLocationApplication.setIsFastagProfileVisitedFirstTime(FASTagUserProfileActivity.this, 1);
                tv_status_kyc.setTextColor(ContextCompat.getColor(FASTagUserProfileActivity.this, R.color.gren_text));
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                Rl_doc.setVisibility(View.GONE);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                }
                FreezFields();
            } else if (businessNameData.getStatus().equalsIgnoreCase("4")) {
                dialogsetText = "Your KYC verification is complete!";
                tv_status_kyc.setText("Active");
                tv_kyc_status_card.setText("Active");
                GtropyLocationApplication.setIsFastagProfileVisitedFirstTime(FASTagUserProfileActivity.this, 1);
                tv_status_kyc.setTextColor(ContextCompat.getColor(FASTagUserProfileActivity.this, R.color.gren_text));
                Rl_doc.setVisibility(View.GONE);
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_active_profile_dark);
                }
                FreezFields();
            } else if (businessNameData.getStatus().equalsIgnoreCase("5")) {
                // Codes 5 and 14 both show Rejected with theme-specific icons. Code 5 colours the
                // text red, while 14 sets a red background shape instead.
                dialogsetText = "Your KYC verification is Rejected. Contact Support";
                tv_status_kyc.setText("Rejected");

                tv_status_kyc.setTextColor(ContextCompat.getColor(FASTagUserProfileActivity.this, R.color.red_text));
                tv_kyc_status_card.setText("Rejected");
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                Rl_doc.setVisibility(View.GONE);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_fastag_rejected_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_fastag_rejected_light);
                }
                FreezFields();
            } else if (businessNameData.getStatus().equalsIgnoreCase("14")) {
                dialogsetText = "Your KYC verification is Rejected. Contact Support";
                tv_status_kyc.setText("Rejected");
                tv_kyc_status_card.setText("Rejected");
                try {
                    tv_status_kyc.setBackgroundResource(R.drawable.shape_red);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ReadOnlyFilesEnable = true;
                btn_update.setVisibility(View.GONE);
                mBtn_submit.setVisibility(View.GONE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);
                Rl_doc.setVisibility(View.GONE);
                if (GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this) == 0) {
                    iv_kycStatus.setImageResource(R.drawable.ic_fastag_rejected_dark);
                } else {
                    iv_kycStatus.setImageResource(R.drawable.ic_fastag_rejected_light);
                }
                FreezFields();

            } else if (businessNameData.getStatus().equalsIgnoreCase("17")) {
                // Code 17 shows the not-registered card. The document section and the update and
                // submit buttons are shown, editing is left enabled, and the business type button
                // is made clickable.
                Rl_doc.setVisibility(View.VISIBLE);
                tv_status_kyc.setVisibility(View.GONE);
                ll_fastatg_status.setVisibility(View.GONE);
                tv_profile_status.setVisibility(View.GONE);
                btn_ok_.setText(R.string.register);
                gotoFastagText.setText(getString(R.string.text_click_to));
                tv_title_card.setText(R.string.text_you_are_not_registered_for_locate_fastag);
                // setPadding and setMargins take raw pixels, so 10 is 10px at any screen density.
                // setTextSize(13) below is in sp.
                tv_title_card.setGravity(Gravity.CENTER);
                tv_title_card.setPadding(10, 10, 10, 10);

                // The params type must match the parent layout of tv_title_card, which this code
                // takes to be a FrameLayout.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10); //substitute parameters for left, top, right, bottom
                tv_title_card.setLayoutParams(params);
                tv_title_card.setTextSize(13);
                yourfastag.setVisibility(View.GONE);
                cv_profile_detail.setVisibility(View.GONE);
                ReadOnlyFilesEnable = false;
                btn_update.setVisibility(View.VISIBLE);
                mBtn_submit.setVisibility(View.VISIBLE);
                mBtn_save.setVisibility(View.GONE);
                btn_proceed.setVisibility(View.GONE);
                btn_proceed2.setVisibility(View.GONE);
                btn_proceed3.setVisibility(View.GONE);
                btn_save_one.setVisibility(View.GONE);
                btn_save_two.setVisibility(View.GONE);

                btn_sp_BusinessType.setClickable(true);
                btn_sp_BusinessType.setEnabled(true);

            }

        }
        @Override
        public int getItemCount() {
            return alluserlist.size();
        }


    }
}
