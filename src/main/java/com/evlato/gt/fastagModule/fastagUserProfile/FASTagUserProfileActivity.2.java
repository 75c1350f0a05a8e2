package com.evlato.gt.fastagModule.fastagUserProfile;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.alert.CustomAlertDialogWithYesNo;
import com.evlato.gt.alert.OnNegativeClickListener;
import com.evlato.gt.alert.OnPositiveClickListener;
import com.evlato.gt.fastagModule.fastagDashdoardClasses.FASTagDashboardActivity;
import com.evlato.gt.fastagModule.fastagModelClasses.FASTagUserProfileModel;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows the FASTag user profile as collapsible sections. A header card and its arrow toggle the
 * same section, and the arrow's rotation tracks visibility: 90 when open, 270 when closed.
 */
public class FASTagUserProfileActivity extends AppCompatActivity {

    ImageView arrow_above_one,arrow_above_two,arrow_above_three,arrow_above_four,arrow_above_five;
    CardView cv_document_heading,cv_fastag_prog_heading,cv_id_address_heading,cv_profile_heading;
    FrameLayout frameLayoutGotoFastag;
    LinearLayout ll_form_one,ll_form_two,ll_form_three,ll_details,rl_form_five;
    RelativeLayout rl_form_four;

    TextView tv_kyc_status_card,tv_status_kyc;
    Button video_kyc,btn_ok_;

   ArrayList<FASTagUserProfileModel> arrBusinessProfile = new ArrayList<>();

    private ImageView iv_back;
    private String dialogsetText = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A theme value of 0 selects the dark layout and any other value the light one. Both
        // layouts must define every view id bound later.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.activity_business_profile);
        } else {
            setContentView(R.layout.activity_business_profile_light);
        }

        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                // dark theme clears every system UI flag
                decorView.setSystemUiVisibility(0);
            }
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dark_bg_blue));
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_bg_blue));
        } else {

            // The light status bar flag needs API 23, hence the M guard. The flags are ORed into
            // the current value so flags set earlier are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                int systemUiVisibility = decorView.getSystemUiVisibility();
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(systemUiVisibility);
            }
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));
        }

        // Order matters here. Views must be bound before any listener is attached or any
        // visibility is read below, or those fields are still null.
        bindViews();
        loadSpinnerData();
        listen();
        // Uses the thread pool executor so this task does not wait behind other AsyncTasks on the
        // default serial executor.
        new GetRegisteredUserFastag().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        getDataFromUI();

        // Both KYC status views open the same dialog. It shows whatever dialogsetText holds at
        // click time, which starts out empty.
        tv_status_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 CustomAlertDialog customAlertDialog = new CustomAlertDialog(FASTagUserProfileActivity.this);
                 customAlertDialog.show();
                 customAlertDialog.setText(dialogsetText);
             }
        });
        tv_kyc_status_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(FASTagUserProfileActivity.this);
                customAlertDialog.show();
                customAlertDialog.setText(dialogsetText);
            }
        });

        // Sets each arrow's starting rotation from the visibility given by the layout. A section
        // that starts INVISIBLE matches neither branch, so its arrow keeps its default rotation.
        if(ll_form_one.getVisibility() == View.VISIBLE){
            arrow_above_one.setRotation(90);
        }else if(ll_form_one.getVisibility() == View.GONE){
            arrow_above_one.setRotation(270);
        }

        if(ll_form_two.getVisibility() == View.VISIBLE){
            arrow_above_two.setRotation(90);
        }else if(ll_form_two.getVisibility() == View.GONE){
            arrow_above_two.setRotation(270);
        }

        if (ll_form_three.getVisibility() == View.VISIBLE){
            arrow_above_three.setRotation(90);
        }else if(ll_form_three.getVisibility() == View.GONE){
            arrow_above_three.setRotation(270);
        }

        if (rl_form_four.getVisibility() == View.VISIBLE){
            arrow_above_three.setRotation(90);
        }else if(rl_form_four.getVisibility() == View.GONE){
            arrow_above_three.setRotation(270);
        }

        if (rl_form_five.getVisibility() == View.VISIBLE){
            arrow_above_five.setRotation(90);
        }else if(rl_form_five.getVisibility() == View.GONE){
            arrow_above_five.setRotation(270);
        }

        arrow_above_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle switches only between VISIBLE and GONE. An INVISIBLE section ignores
                // the click.
                if(ll_form_one.getVisibility() == View.VISIBLE){
                    ll_form_one.setVisibility(View.GONE);
                    arrow_above_one.setRotation(270);
                }else if(ll_form_one.getVisibility() == View.GONE){
                    ll_form_one.setVisibility(View.VISIBLE);
                    arrow_above_one.setRotation(90);
                }
            }
        });

        cv_profile_heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_form_one.getVisibility() == View.VISIBLE){
                    ll_form_one.setVisibility(View.GONE);
                    arrow_above_one.setRotation(270);
                }else if(ll_form_one.getVisibility() == View.GONE){
                    ll_form_one.setVisibility(View.VISIBLE);
                    arrow_above_one.setRotation(90);
                }
            }
        });

        // Section two shows and hides ll_details together with ll_form_two. Both toggles for this
        // section must change the same pair of views.
        arrow_above_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_form_two.getVisibility() == View.VISIBLE){
                    ll_form_two.setVisibility(View.GONE);
                    ll_details.setVisibility(View.GONE);
                    arrow_above_two.setRotation(270);
                }else if(ll_form_two.getVisibility() == View.GONE){
                    ll_form_two.setVisibility(View.VISIBLE);
                    ll_details.setVisibility(View.VISIBLE);
                    arrow_above_two.setRotation(90);
                }
            }
        });

        cv_id_address_heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_form_two.getVisibility() == View.VISIBLE){
                    ll_form_two.setVisibility(View.GONE);
                    ll_details.setVisibility(View.GONE);
                    arrow_above_two.setRotation(270);
                }else if(ll_form_two.getVisibility() == View.GONE){
                    ll_form_two.setVisibility(View.VISIBLE);
                    ll_details.setVisibility(View.VISIBLE);
                    arrow_above_two.setRotation(90);
                }
            }
        });

        // Section three carries rl_form_four with it. arrow_above_four toggles rl_form_four alone,
        // so the two can get out of step.
        arrow_above_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_form_three.getVisibility() == View.VISIBLE){
                    ll_form_three.setVisibility(View.GONE);
                    rl_form_four.setVisibility(View.GONE);
                    arrow_above_three.setRotation(270);
                }else if(ll_form_three.getVisibility() == View.GONE){
                    ll_form_three.setVisibility(View.VISIBLE);
                    rl_form_four.setVisibility(View.VISIBLE);
                    arrow_above_three.setRotation(90);
                }
            }
        });

        arrow_above_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rl_form_five.getVisibility() == View.VISIBLE){
                    rl_form_five.setVisibility(View.GONE);
                    arrow_above_five.setRotation(270);
                }else if(rl_form_five.getVisibility() == View.GONE){
                    rl_form_five.setVisibility(View.VISIBLE);
                    arrow_above_five.setRotation(90);
                }
            }
        });

        cv_document_heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rl_form_five.getVisibility() == View.VISIBLE){
                    rl_form_five.setVisibility(View.GONE);
                    arrow_above_five.setRotation(270);
                }else if(rl_form_five.getVisibility() == View.GONE){
                    rl_form_five.setVisibility(View.VISIBLE);
                    arrow_above_five.setRotation(90);
                }
            }
        });

        cv_fastag_prog_heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_form_three.getVisibility() == View.VISIBLE){
                    ll_form_three.setVisibility(View.GONE);
                    rl_form_four.setVisibility(View.GONE);
                    arrow_above_three.setRotation(270);
                }else if(ll_form_three.getVisibility() == View.GONE){
                    ll_form_three.setVisibility(View.VISIBLE);
                    rl_form_four.setVisibility(View.VISIBLE);
                    arrow_above_three.setRotation(90);
                }
            }
        });

        arrow_above_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rl_form_four.getVisibility() == View.VISIBLE){
                    rl_form_four.setVisibility(View.GONE);
                    arrow_above_four.setRotation(270);
                }else if(rl_form_four.getVisibility() == View.GONE){
                    rl_form_four.setVisibility(View.VISIBLE);
                    arrow_above_four.setRotation(90);
                }
            }
        });

        frameLayoutGotoFastag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label decides the action. If it matches the dashboard string,
                // ignoring case, the dashboard opens and this screen finishes. Any other label
                // expands the profile section instead.
                if(btn_ok_.getText()!= null && btn_ok_.getText().toString().equalsIgnoreCase(getString(R.string.dashboard))){

                    startActivity(new Intent(FASTagUserProfileActivity.this, FASTagDashboardActivity.class));
                    finish();

                }else {
                    ll_form_one.setVisibility(View.VISIBLE);
                    arrow_above_one.setRotation(90);
                }
            }
        });


    }

    /**
     * Reads the state_district.json asset into a UTF-8 string. Returns null on IOException, so
     * callers must handle null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("state_district.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    @Override
    public void onBackPressed() {

        // The back key and the back arrow both set the repositioning flag to "1" before finishing.
        // Keep the two paths in step.
        Utility.setBusinessCardRepositioning("1", this);
        finish();
    }

    public void listen() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(FASTagUserProfileActivity.this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.setBusinessCardRepositioning("1", FASTagUserProfileActivity.this);
                finish();
            }
        });


        video_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty stored link triggers getVideoKyc(). A non-empty link opens a dialog
                // where yes shares the link and no opens it in a viewer.
                if(Utility.getVideoKycLink(FASTagUserProfileActivity.this).equalsIgnoreCase("")){
                    getVideoKyc();
                }else {

                    final CustomAlertDialogWithYesNo customAlertDialog1 = new CustomAlertDialogWithYesNo(
                            FASTagUserProfileActivity.this,
                            "Want to Share Vkyc Link ?",
                            getResources().getString(R.string.yes),
                            getResources().getString(R.string.no),
                            new OnPositiveClickListener() {
                                @Override
                                public void onDialogPositiveClick() {
                                    // Reads element 0 of arrBusinessProfile, so sharing needs at
                                    // least one entry in the list. An empty list throws
                                    // IndexOutOfBoundsException here.
                                    String shareSub = "Name- "+arrBusinessProfile.get(0).firstName+" "+arrBusinessProfile.get(0).lastName+"" +
                                            "\nMobile- "+arrBusinessProfile.get(0).mobileNumber+"\n"+Utility.getVideoKycLink(FASTagUserProfileActivity.this);
                                    shareText(shareSub);
                                }
                            },
                            new OnNegativeClickListener() {
                                @Override
                                public void onDialogNegativeClick() {
                                    // The link is read again at click time, so the dialog always
                                    // uses the current stored value. startActivity needs an
                                    // installed app that can view the parsed URI.
                                    String url = Utility.getVideoKycLink(FASTagUserProfileActivity.this);
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                }
                            });
                    customAlertDialog1.show();
                    customAlertDialog1.setText();
                }


            }
        });
    }
}
