/*
 * Lets the user pick a light or dark theme and then opens the next screen for their account type.
 * The theme choice and a confirmation flag are saved through GtropyLocationApplication before
 * openActivity picks the target. The username and message-count values this screen received are
 * passed on to the next activity.
 */
package com.evlato.gt.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.utils;

public class ChooseThemeActivity extends AppCompatActivity {
    private ImageView light;
    private ImageView dark;
    private ImageView shape1;
    private ImageView shape2;
    private ImageView dialogtheme;
    private Context context;
    private String userNamevalue = null;
    private int maxMsgValue = 0;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_theme);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        // Both extras are only passed through to the next screen; maxMsgValue arrives as a string
        // and stays 0 when the extra is missing.
        userNamevalue = getIntent().getStringExtra("userNamevalue");
        if(getIntent().getStringExtra("maxMsgValue")!=null)
            maxMsgValue = Integer.parseInt(getIntent().getStringExtra("maxMsgValue"));
        light = findViewById(R.id.light);
        dark = findViewById(R.id.dark);
        shape1 = findViewById(R.id.shape1);
        shape2 = findViewById(R.id.shape2);
        dialogtheme = findViewById(R.id.dialoguetheme);
        loadImages();

        light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Light is stored as theme value 1, and the confirmation flag is set so the choice
                // counts as made.
                GtropyLocationApplication.setThemeNew(context, 1);
                GtropyLocationApplication.confirmtheme(context, true);
                openActivity();
            }
        });
        dark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dark is stored as theme value 0.
                GtropyLocationApplication.setThemeNew(context, 0);
                GtropyLocationApplication.confirmtheme(context, true);
                openActivity();
            }
        });
    }

    private void loadImages() {
    }


    private void openActivity() {
        // Advanced users, by user type or by login type, go to the dashboard tutorial first.
        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == utils.ADVANCE) {
            Intent intent = new Intent(this, DashboardTutorialActivity.class);
            intent.putExtra("userNamevalue", userNamevalue);
            intent.putExtra("maxMsgValue", Integer.toString(maxMsgValue));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        } else {
            Intent in;
            // NINJA login goes to Main2Activity. Otherwise a provider value of 0 opens the start
            // class MainActivity chooses, and any other value opens MainLandingActivity.
            if (GtropyLocationApplication.getLoginType(ChooseThemeActivity.this) == utils.NINJA)
                in = new Intent(ChooseThemeActivity.this, Main2Activity.class);
            else
                in = new Intent(getBaseContext(), GtropyLocationApplication.getTCOmmerceProvider(this) == 0 ? MainActivity.getStartclass(ChooseThemeActivity.this) : MainLandingActivity.class);
            // maxMsgValue is sent back as a string, matching how it was read in onCreate.
            in.putExtra("userNamevalue", userNamevalue);
            in.putExtra("maxMsgValue", Integer.toString(maxMsgValue));
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            finish();

        }

    }



}
