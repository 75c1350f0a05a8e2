/*
 * Runs device verification by one-time code: on creation it asks the server to send a code, shows
 * the server's message, and verifies the code the user types. Both requests send the stored user
 * name, password and web provider id through one RetroRepository. The send answer comes back
 * through the LiveData that requestOtp returns, and the verify answer through getData7. A true
 * status stores "Authenticated" in the "AxesTrackSettings" preferences, and goOn then replaces
 * this screen with the next one in the start order; any other answer only shows its message.
 */
package com.evlato.gt.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.apis.RetroRepository;
import com.google.gson.JsonObject;

/**
 * Device verification, shown after login (and by the splash) while the session is not yet
 * authenticated. The server sends a one-time code to the user's registered mobile; once the code
 * is verified the session is marked "Authenticated" and the start goes on as after a login.
 */
public class SocketVerify extends AppCompatActivity {

    /**
     * Made once in onCreate and used for the send, resend and verify calls; getData7 is observed
     * on this same instance.
     */
    private RetroRepository repository;
    private TextView message;
    private EditText otp;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through LocaleHelper.onAttach before the activity uses it, so
        // the getString calls below resolve through the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views inflated afterwards take it; a
        // stored value of 0 means the dark theme, any other value the light one.
        setTheme(GtropyLocationApplication.getThemenew(this) == 0 ? R.style.AppTheme_Dark : R.style.AppTheme_Light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_verify);
        message = findViewById(R.id.verify_message);
        otp = findViewById(R.id.verify_otp);
        Button verify = findViewById(R.id.verify_button);
        TextView resend = findViewById(R.id.verify_resend);
        repository = new RetroRepository();

        // Each creation of the activity, a recreation included, sends a new code request; only the
        // LiveData from this first call is observed.
        requestOtp().observe(this, this::onOtpSent);
        // verifyOtp's call hands nothing back, so its answer is read from this repository
        // LiveData, observed once for the activity's life.
        repository.getData7().observe(this, this::onVerified);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOtp();
            }
        });
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp();
            }
        });
    }

    private androidx.lifecycle.MutableLiveData<JsonObject> requestOtp() {
        return repository.getOtpGenreteRetro(this, GtropyLocationApplication.getUserName(this),
                GtropyLocationApplication.getPassword(this), GtropyLocationApplication.getWebProviderId(this));
    }

    private void verifyOtp() {
        int code;
        try {
            // Only a parse failure is caught: empty text or "12a4" shows the enter-OTP message and
            // sends nothing, while any text that parses, whatever its length, goes to the server
            // as an int.
            code = Integer.parseInt(otp.getText().toString().trim());
        } catch (NumberFormatException e) {
            Utility.MessageBox(getString(R.string.text_enter_6_digit_otp), this);
            return;
        }
        repository.getVerifyOTPRetro(this, GtropyLocationApplication.getUserName(this),
                GtropyLocationApplication.getPassword(this), GtropyLocationApplication.getWebProviderId(this), code);
    }

    private void onOtpSent(JsonObject response) {
        if (response != null && response.has("message")) {
            message.setText(response.get("message").getAsString());
        }
    }

    private void onVerified(JsonObject response) {
        // Verification counts only when the answer has a boolean status of true; a null answer, or
        // one with neither a true status nor a message, changes nothing.
        if (response != null && response.has("status") && response.get("status").getAsBoolean()) {
            SharedPreferences.Editor editor = getSharedPreferences("AxesTrackSettings", Context.MODE_PRIVATE).edit();
            editor.putString("Authenticated", "true");
            // apply writes the flag in the background, while the in-memory preferences hold it at
            // once.
            editor.apply();
            Utility.MessageBox(getString(R.string.otp_validate_successfully), this);
            goOn();
        } else if (response != null && response.has("message")) {
            Utility.MessageBox(response.get("message").getAsString(), this);
        }
    }

    /** The same order as after a login: theme choice first, then the home for the login type. */
    private void goOn() {
        Class<?> next;
        if (!GtropyLocationApplication.checktheme(this)) {
            next = ChooseThemeActivity.class;
        } else if (GtropyLocationApplication.getLoginType(this) == utils.NINJA) {
            next = Main2Activity.class;
        } else if (GtropyLocationApplication.getTCOmmerceProvider(this) == 0) {
            next = MainActivity.getStartclass(this);
        } else {
            next = MainLandingActivity.class;
        }
        Intent intent = new Intent(this, next);
        // CLEAR_TOP removes the screens above an existing instance of the target, and finish drops
        // this one, so Back does not return to verification.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
