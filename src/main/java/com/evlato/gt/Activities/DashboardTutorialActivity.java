/*
 * Shows a full-screen dashboard tutorial image. Tapping it finishes the screen and opens a
 * dashboard chosen by login type, passing along the user name and max message value it received.
 */
package com.evlato.gt.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evlato.gt.Activities.ui.NewPrimaryDashboard;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;

public class DashboardTutorialActivity extends AppCompatActivity {

    /**
     * The user name is forwarded unchanged and may be null if the launching intent lacks the
     * extra.
     */
    private java.lang.String userNamevalue = null;
    private Button proceed;
    private ImageView background;
    /**
     * Stays 0 when no maxMsgValue extra is given; the extra arrives as a string and is parsed with
     * Integer.parseInt.
     */
    private int maxMsgValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dashboard_tutorial);

        proceed = (Button) findViewById(R.id.proceed);
        // The button is hidden on start, so tapping the background image is the way forward; both
        // views call openActivity.
        proceed.setVisibility(View.GONE);
        userNamevalue = getIntent().getStringExtra("userNamevalue");
        background = findViewById(R.id.background);
        if (getIntent().getStringExtra("maxMsgValue") != null) {
            maxMsgValue = Integer.parseInt(getIntent().getStringExtra("maxMsgValue"));
        }

        if (GtropyLocationApplication.getThemenew(this) == 0) {
            background.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dashboard_tut_dark));
        } else {
            background.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dashboard_tut_light));
        }
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity();
            }
        });
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity();
            }
        });
    }

    /**
     * Login type 4 opens Main2Activity, and any other type opens NewPrimaryDashboard. maxMsgValue
     * is sent back as a string (0 becomes "0"), and finish removes the tutorial from the back
     * stack.
     */
    private void openActivity() {
        Intent intent;
        if (GtropyLocationApplication.getLoginType(this) == 4) {
            intent = new Intent(this, Main2Activity.class);
        } else {
            intent = new Intent(this, NewPrimaryDashboard.class);
        }
        intent.putExtra("userNamevalue", userNamevalue);
        intent.putExtra("maxMsgValue", Integer.toString(maxMsgValue));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
