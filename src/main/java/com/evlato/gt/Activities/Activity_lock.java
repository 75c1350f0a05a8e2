/*
 * Lets a user lock or unlock the current vehicle, either by an SMS command that the phone's SMS
 * app sends to the GPS tracker or by handing off to a server-command screen. The lock and unlock
 * buttons raise a confirmation dialog. The user's account password is then checked against the
 * server on a worker thread. For some tracker types the device's own credentials are asked for
 * next, and the matching command text is built and given to an SMS app. Worker threads report back
 * only through the shared handler, keyed by arg1. Results are kept in activity fields that later
 * steps read, so these steps must run in this order.
 */
package com.evlato.gt.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.sdsmdg.tastytoast.TastyToast;
import com.evlato.gt.ActivityLockViaServer.GetStatusModel;
import com.evlato.gt.ActivityLockViaServer.LockAndUnlockViaServer;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.apis.APIClient4;
import com.evlato.gt.apis.APInterface;
import com.evlato.gt.viewmodel.VehicalViewModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Swaps among several layouts on the same activity instead of opening new screens. Because of
 * this, a view lookup only finds what belongs to whichever layout is set at that moment.
 */
public class Activity_lock extends AppCompatActivity {


    /**
     * The vehicle and user fields that follow are filled in just before a command is built or
     * sent. Each path copies them from myvehicleInfo and the app's stored user before it reads
     * them.
     */
    public String Imei;
    public int userId;
    public int company_id;
    /**
     * Command type as text: "1" locks, "0" unlocks and "2" marks a timed lock setting.
     * RetrunTheRespectiveSMSCommandForGPS parses it with Integer.parseInt, so it has to hold
     * digits when that method runs.
     */
    public String vtype;
    /**
     * Sent as a fixed path segment of the lock-settings request; nothing shown changes it.
     */
    public String flag = "1";
    /**
     * Lock time in minutes after midnight, for example 480 for 08:00. It stays "0" for an
     * immediate lock or unlock.
     */
    public String locmins;
    /**
     * Distance chosen from the spinner for a timed lock. It is "0" for an immediate lock or
     * unlock.
     */
    public String distmts;
    /**
     * Set to 1 by the lock button and 2 by the unlock button. The handler maps it to vtype and
     * decides from it whether to finish.
     */
    public int LockType = 0;
    Toolbar toolbar;
    public Context context;
    /**
     * Read from the application's current vehicle in onCreate. It supplies the IMEI, phone number,
     * company and tracker type.
     */
    public VehicleInfo myvehicleInfo;
    private String Mobile;
    private String GpsDeviceType;
    public Thread setLockMessageThread;
    private ProgressDialog progressDialog;
    public Thread loginThread;
    public Thread smsCreateThread;
    private FloatingActionButton back;
    private VehicalViewModel vehicalViewModel;
    private TextView back_button,ViaServer;
    private VehicleInfo vehicleInfo;
    /**
     * Sent with the status request in apiCallForGetStatus as the first argument of getStatusCall.
     */
    private String secreteKey = "YOUR_SECRET_KEY";
    private String apiVersion = "1.0";


    /**
     * Created along with the activity and bound to the looper of that thread. Worker threads post
     * here so that view changes and toasts run on the UI thread. arg1 selects the case: 0 means
     * the password check could not reach the server, 1 is the lock-settings reply, 2 is the
     * password-check reply and 3 means the device credentials are ready.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {

                // Closes the screen after the lock-settings request returns, whatever the server
                // answered. LockType 0 leaves it open.
                switch (LockType) {
                    case 1:
                        finish();
                        break;


                    case 2:
                        finish();
                        break;

                    case 3:
                        finish();

                }
            } else if (msg.arg1 == 2) {

                // The reply is '#'-separated, and only its first field counts. For example,
                // "true#..." gives "true". Anything else counts as a failed password.
                String ack_success = (((String) msg.obj).split("#"))[0];

                if (ack_success.equals("true")) {
                    // Maps the button to the command type the SMS builder expects: lock gives "1"
                    // and unlock gives "0".
                    switch (LockType) {
                        case 1:
                            vtype = "1";
                            break;

                        case 2:
                            vtype = "0";
                            break;

                    }
                    company_id = myvehicleInfo.getCompanyId();
                    userId = GtropyLocationApplication.getWebUserId(context);
                    distmts = "0";
                    Imei = myvehicleInfo.getImei();
                    locmins = "0";
                    Mobile = myvehicleInfo.getMobileNo();
                    GpsDeviceType = myvehicleInfo.getGpsDevice();


                    // These five tracker types need the device's own credentials, which are
                    // collected on a further screen. All other types build their command from
                    // built-in text alone.
                    if ((GpsDeviceType.equals("Teltonika FM Series")) || (GpsDeviceType.equals("TK06A")) || (GpsDeviceType.equals("COBAN")) || (GpsDeviceType.equals("TCPNANO")) || (GpsDeviceType.equals("TK103"))) {
                        SetGPSDeviceUserPwdScreen();
                    } else {
                        SetImmobiliseSMSProcess(Mobile, GpsDeviceType, "");
                    }
                } else {

                    /// VALIDATION FAILED //
                    if ((myvehicleInfo.getGpsDevice().equals("Teltonika FM Series")) || (myvehicleInfo.getGpsDevice().equals("TK06A")) || (myvehicleInfo.getGpsDevice().equals("COBAN")) || (myvehicleInfo.getGpsDevice().equals("TCPNANO")) || (myvehicleInfo.getGpsDevice().equals("TK103"))) {
                        // The validate button was disabled for these device types while the check
                        // ran. Enabling it again lets the user retry.
                        Button buttonValidate = findViewById(R.id.buttonValidatePassword);
                        buttonValidate.setEnabled(true);
                    }
                    TastyToast.makeText(context, getString(R.string.credential_does_not_match), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }

            } else if (msg.arg1 == 0) {
                // The password could not be checked (no connection, or the server failed): say so and let it be tried again.
                Button buttonValidate = findViewById(R.id.buttonValidatePassword);
                buttonValidate.setEnabled(true);
                TastyToast.makeText(context, getString(R.string.please_check_internet), TastyToast.LENGTH_LONG, TastyToast.ERROR);
            } else if (msg.arg1 == 3) {

                // Reloads the fields because this message arrives about five seconds after the
                // credentials screen confirmed.
                company_id = myvehicleInfo.getCompanyId();
                userId = GtropyLocationApplication.getWebUserId(context);
                distmts = "0";
                Imei = myvehicleInfo.getImei();
                locmins = "0";
                Mobile = myvehicleInfo.getMobileNo();
                GpsDeviceType = myvehicleInfo.getGpsDevice();
                // Holds the credentials joined with '~', for example "user~pwd" for Teltonika or
                // "pwd~" for the others.
                String userNamePwdIfAny = ((String) msg.obj);

                SetImmobiliseSMSProcess(Mobile, GpsDeviceType, userNamePwdIfAny);
            }
        }
    };

    /**
     * Sets the colours of the system bars and back button from the saved theme (0 is dark), then
     * wires up the lock, unlock and server buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen1);


        //////////                        Change Style of Theme                                       //////////////
        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black2));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black2));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }


        ViaServer = findViewById(R.id.via_server);
        // Taken once, when the screen is created. A later change of vehicle in the app is not
        // reflected here.
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        // The base context is what toasts, message boxes and the stored-user lookups use across
        // this class.
        context = getBaseContext();
        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        back = findViewById(R.id.back_button_lock);
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            back.setImageResource(R.drawable.ic_back_dark);
            back.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));
        } else {
            back.setImageResource(R.drawable.ic_back_light);
            back.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView buttonLock = findViewById(R.id.buttonImmediateLock);
        buttonLock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The value is stored in a field before the dialog opens because the handler reads
                // it later, after the password check returns.
                LockType = 1;
                setAlertDialog(LockType);

            }
        });

        ImageView buttonUnlock = findViewById(R.id.buttonUnlock);
        buttonUnlock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LockType = 2;
                setAlertDialog(LockType);

            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so it stays up until the status call dismisses it on success, on an
        // error code or on failure.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        vehicleInfo = GtropyLocationApplication.getVehicleInfo();

        ViaServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server route is used only when there is a current vehicle and its IMEI
                // passes the length check.
                if (vehicleInfo != null && vehicleEmiValidation(vehicleInfo.getImei())) {
                    apiCallForGetStatus();
                } else {
                    Toast.makeText(Activity_lock.this, "Vehicle IMEI is not valid", Toast.LENGTH_SHORT).show();
                }

            }
        });



    }

    /**
     * Returns true only for a non-null IMEI longer than 10 characters. The empty-string check is
     * already covered by the length check: "12345" gives false and a 15-digit IMEI gives true.
     */
    private boolean vehicleEmiValidation(String emi) {
        boolean result = emi != null;
        if (emi != null && !(emi.length() > 0)) {
            result = false;
        }
        if (emi != null && !(emi.length() > 10)) {
            result = false;
        }
        return result;
    }

    /**
     * Posts the IMEI as {"msg": imei} to the status endpoint. On HTTP 200 it opens the server lock
     * screen with the returned fields and closes this one. Any other code or a failure shows a
     * toast and stays here.
     */
    private void apiCallForGetStatus() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msg", vehicleInfo.getImei());
        progressDialog.show();

        APInterface apInterface = APIClient4.getClient().create(APInterface.class);
        Call<GetStatusModel> call = apInterface.getStatusCall(secreteKey, apiVersion, jsonObject);
        call.enqueue(new Callback<GetStatusModel>() {
            @Override
            public void onResponse(Call<GetStatusModel> call, Response<GetStatusModel> response) {
                if (response.code() == 200) {
                    progressDialog.dismiss();
                    GetStatusModel statusModel = response.body();
                    Intent intent = new Intent(Activity_lock.this, LockAndUnlockViaServer.class);
                    // Passes the short model fields t, c and m on under the extra keys "time",
                    // "check" and "msg", with the IMEI and vehicle name alongside.
                    intent.putExtra("time", statusModel.t);
                    intent.putExtra("check", statusModel.c);
                    intent.putExtra("msg", statusModel.m);
                    intent.putExtra("imei", vehicleInfo.getImei());
                    intent.putExtra("vehiclename", vehicleInfo.getVehicleName());
                    startActivity(intent);
                    finish();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(context, "This device is currently not supported for server commands, please reach Technical Support", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetStatusModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Activity_lock.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Listens for the "SMS_SENT" broadcast registered in sendMessage and shows the SmsManager
     * result code as a toast. It then unregisters itself, catching the error thrown if onStop has
     * already done so.
     */
    public class sentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(getBaseContext(), "Message sent to Device",
                            Toast.LENGTH_SHORT).show();
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    Toast.makeText(getBaseContext(), "Generic failure", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    Toast.makeText(getBaseContext(), "No service", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    Toast.makeText(getBaseContext(), "Null PDU", Toast.LENGTH_SHORT).show();
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    Toast.makeText(getBaseContext(), "Radio off", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
            try {
                unregisterReceiver(sendBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Listens for "SMS_DELIVERED" and reports OK or cancelled. Other result codes show nothing.
     */
    public class deliverReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(getBaseContext(), "Message delivered to Device",
                            Toast.LENGTH_SHORT).show();
                    break;

                case Activity.RESULT_CANCELED:
                    Toast.makeText(getBaseContext(), "Message not delivered to Device",
                            Toast.LENGTH_SHORT).show();
            }

            // This unregister has no catch, unlike the one in the sent receiver.
            unregisterReceiver(deliveryBroadcastReceiver);
        }

    }

    /**
     * Assigned anew on each sendMessage call and never set back to null. A receiver may therefore
     * be unregistered again, and onStop swallows the resulting exception.
     */
    private BroadcastReceiver sendBroadcastReceiver, deliveryBroadcastReceiver;

    /**
     * Unregisters both SMS receivers when the screen stops. Any exception is caught and printed,
     * so a receiver that is already gone does not stop super.onStop from running.
     */
    @Override
    protected void onStop() {
        try {
            LogUtils.debug("", "onStopCalled");
            if (sendBroadcastReceiver != null)
                unregisterReceiver(sendBroadcastReceiver);
            if (deliveryBroadcastReceiver != null)
                unregisterReceiver(deliveryBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onStop();
    }

    /**
     * Confirms the SMS lock warning. Yes moves on to the password screen and No only closes the
     * dialog. The typelock argument is not read, because the choice is already held in LockType.
     */
    public void setAlertDialog(int typelock) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);


        alertDialog.setTitle(R.string.warning);
        alertDialog.setMessage(getResources().getString(R.string.warning_sms_lock) + "\n"
                + getResources().getString(R.string.text_Want_to_continue));


        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                SetPasswordVerifyWindow();

            }
        });

        alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Replaces the content with the password layout. The validate button runs the server check
     * only when the field holds a non-blank value.
     */
    public void SetPasswordVerifyWindow() {

        setContentView(R.layout.activity_lock_screen3);

        Button buttonBack = findViewById(R.id.back_VL_S3_button);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish(); // Return to Lock
            }
        });

        final Button buttonValidate = findViewById(R.id.buttonValidatePassword);
        buttonValidate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                EditText editTextPassword = findViewById(R.id.editTextVerifyPassword);
                HideTheKeyboard();  // Hide the keyboard

                // The value is trimmed, so a password of spaces only is rejected the same way as
                // an empty one.
                if (editTextPassword.getText().toString().trim().length() < 1) {
                    Utility.MessageBox("Please enter your password.", context);
                    return;
                }
                // Both branches start the same check. For the five credential devices the button
                // is also disabled until the handler enables it again on failure.
                if ((myvehicleInfo.getGpsDevice().equals("Teltonika FM Series")) || (myvehicleInfo.getGpsDevice().equals("TK06A")) || (myvehicleInfo.getGpsDevice().equals("COBAN")) || (myvehicleInfo.getGpsDevice().equals("TCPNANO")) || (myvehicleInfo.getGpsDevice().equals("TK103"))) {

                    StartVerifyPasswordProcess();
                    buttonValidate.setEnabled(false);

                } else {
                    StartVerifyPasswordProcess();
                }

            }
        });


    }


    /**
     * Asks for the tracker's own credentials, with a user name only for Teltonika. Confirming
     * joins them with '~', queues the SMS step through the handler after a delay, and finishes the
     * activity.
     */
    public void SetGPSDeviceUserPwdScreen() {
        setContentView(R.layout.activity_lock_screen4);

        Button buttonBack = findViewById(R.id.back_VL_S4_button);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish(); // Return to Lock
            }
        });

        EditText textUserName = findViewById(R.id.editTextGPSUserName);

        // The user-name field is made visible only for Teltonika. Its value is still read for the
        // other types but is not sent.
        if (myvehicleInfo.getGpsDevice().equals("Teltonika FM Series")) {  //  IF (TELTONIKA ) Show USER Name/Password
            textUserName.setVisibility(View.VISIBLE);
        }

        // The handler for this button cannot check that the user-name field exists.
        final Button buttonConf = findViewById(R.id.buttonConfirm);
        buttonConf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                EditText editTextGPSUserName = findViewById(R.id.editTextGPSUserName);
                EditText editTextGPSPwd = findViewById(R.id.editTextGPSPwd);
                CheckBox checkBoxDefault = findViewById(R.id.checkBoxSetDefault);

                HideTheKeyboard();  // Hide the keyboard
                String gpsDevicePassword = "";
                String gpsUserName = null;


                if (editTextGPSUserName != null) {
                    gpsUserName = editTextGPSUserName.getText().toString().trim();
                }
                gpsDevicePassword = editTextGPSPwd.getText().toString().trim();

                // The default checkbox replaces whatever was typed with fixed defaults: a user
                // name and password for Teltonika, and only a password for the other types.
                if (checkBoxDefault.isChecked()) {
                    // Use the device's default credentials instead of the entered ones
                    if (myvehicleInfo.getGpsDevice().equals("Teltonika FM Series")) {
                        gpsUserName = "hitec";
                        gpsDevicePassword = "agf24";
                    } else {
                        gpsDevicePassword = "123456";
                    }
                }

                // Stops only when both the user name and the password are empty. A password with
                // no user name passes.
                if ((gpsUserName != null) && (gpsUserName.length() < 1) && (gpsDevicePassword != null) && (gpsDevicePassword.length() < 1)) {
                    Utility.MessageBox("Please Enter GPS Device User Name and Password or Click on the Default ", context);
                    return;
                }
                if (myvehicleInfo.getGpsDevice().equals("Teltonika FM Series")) {
                    prepareTheSMSDependingUponDevice(gpsUserName + "~" + gpsDevicePassword);
                    finish();
                } else {
                    // A trailing '~' is kept so the value has the same shape as the Teltonika
                    // "user~pwd" form; splitting "pwd~" gives the single part "pwd".
                    prepareTheSMSDependingUponDevice(gpsDevicePassword + "~");
                    finish();
                }
            }
        });
    }

    /**
     * Shows the timed-lock form with a distance spinner and a 24-hour time picker that starts at
     * 08:00. Saving records vtype "2", the distance and the time in minutes, then asks for the
     * password.
     */
    public void SetLockSettingWindow() {
        setContentView(R.layout.activity_lock);

        Spinner spinnerDistance = findViewById(R.id.spinnerDistance);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.distance_for_vehicleLock, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDistance.setAdapter(adapter);
        // Index 1 preselects the second entry of the distance array.
        spinnerDistance.setSelection(1);

        Button buttonBack = findViewById(R.id.back_VL_button);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish(); // Return to Lock
            }
        });

        ((TimePicker) findViewById(R.id.timePickerLock)).setIs24HourView(true);

        ((TimePicker) findViewById(R.id.timePickerLock)).setCurrentHour(8);
        ((TimePicker) findViewById(R.id.timePickerLock)).setCurrentMinute(0);

        final Button buttonLockSettings = findViewById(R.id.saveLockSettings);

        buttonLockSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                company_id = myvehicleInfo.getCompanyId();
                userId = GtropyLocationApplication.getWebUserId(context);

                // Stores the spinner's displayed text as it is, with no conversion to a number.
                distmts = ((Spinner) findViewById(R.id.spinnerDistance)).getSelectedItem().toString();
                Imei = myvehicleInfo.getImei();
                vtype = "2";

                int locHour = ((TimePicker) findViewById(R.id.timePickerLock)).getCurrentHour();
                int locminutes = ((TimePicker) findViewById(R.id.timePickerLock)).getCurrentMinute();

                // Converts the picked time to minutes after midnight; for example, 13:45 gives
                // 60*13+45 = 825.
                int time_in_minutes = 60 * locHour + locminutes;
                locmins = Integer.toString(time_in_minutes);
                // Disabled so a second tap cannot start the password step again.
                buttonLockSettings.setEnabled(false);
                SetPasswordVerifyWindow();  // Get Password for Validation

            }
        });
    }

    /**
     * Goes straight to sendMessage with no permission check.
     */
    private void checkRunTimePermission() {
        sendMessage();
    }


    /**
     * Returns true in every case. On API 23 and later it either reports that READ_SMS is already
     * granted or asks for the permission through requestPermission.
     */
    public Boolean marshmallowPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                Toast.makeText(this, "Permission already granted.", Toast.LENGTH_SHORT).show();
            } else {
                requestPermission();
            }
        }
        return true;
    }

    public boolean checkPermission() {
        return checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests SEND_SMS with code 100 when it is missing; onRequestPermissionsResult then sends.
     * If it is already granted, it sends at once.
     */
    public void requestPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 100);
        } else {
            sendMessage();
        }
    }

    /**
     * Registers the sent and delivered receivers, builds the command for the stored device type
     * and credentials, and opens an SMS app on the vehicle's number with that text as the body.
     */
    private void sendMessage() {
        // Both PendingIntents use request code 0 with the update-current flag from utils, so any
        // earlier matching intent is reused and updated.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
                "SMS_SENT"), utils.pendingIntentUpdateCurrentFlag());

        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                new Intent("SMS_DELIVERED"), utils.pendingIntentUpdateCurrentFlag());
        // ---when the SMS has been sent---
        sendBroadcastReceiver = new sentReceiver();
        // ---when the SMS has been delivered---
        deliveryBroadcastReceiver = new deliverReceiver();

        registerReceiver(sendBroadcastReceiver, new IntentFilter("SMS_SENT"));
        registerReceiver(deliveryBroadcastReceiver, new IntentFilter(
                "SMS_DELIVERED"));

        String sms = "";
        // Reads the fields stored by SetImmobiliseSMSProcess, which must run first, even when this
        // call comes later from the permission result.
        sms = RetrunTheRespectiveSMSCommandForGPS(strGpsType, strUserNamePwdIfAny);
        LogUtils.debug("Lock", "mobile " + strMobileNo);
        // NEW_TASK lets the SMS app start even after this activity has called finish in the
        // credentials flow.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The smsto: scheme limits the chooser to SMS apps and gives them the recipient number.
        intent.setData(Uri.parse("smsto:" + strMobileNo));  // This ensures only SMS apps respond
        intent.putExtra("sms_body", sms);
        // When no app can handle the intent, nothing is started and nothing is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Handles only request code 100: it sends if the first result is granted and otherwise warns
     * with a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendMessage();
            } else {
                Toast.makeText(this, "Permission Denied, App maybe get crashed.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The SMS request is kept here so sendMessage can rebuild it after an asynchronous permission
     * prompt.
     */
    private String strMobileNo = "", strGpsType = "", strUserNamePwdIfAny = "";

    /**
     * Saves the request and hands off to sending. An empty userNamePwdIfAny means the command uses
     * its built-in defaults.
     */
    public void SetImmobiliseSMSProcess(String MobileNo, String GpsType, String userNamePwdIfAny) {
        strMobileNo = MobileNo;
        strGpsType = GpsType;
        strUserNamePwdIfAny = userNamePwdIfAny;
        checkRunTimePermission();
    }


    /**
     * Chooses a command by matching the tracker type and vtype (0 unlock, 1 lock). For example,
     * TK06A with vtype "1" and "9999~" gives "#stopoil#9999#". Any unmatched type or vtype,
     * including "2", returns "".
     */
    public String RetrunTheRespectiveSMSCommandForGPS(String GpsType, String userNamePwdIfAny) {
        int vehicleLockType = -1;
        String sms = "";
        // split drops trailing empty parts, so "pwd~" gives ["pwd"] and "" gives [""]. In the
        // second case the length checks below fall back to the defaults.
        String[] userPwdParts = userNamePwdIfAny.split("~");

        // An empty vtype leaves the type at -1, which matches no case.
        if (vtype.length() > 0)
            vehicleLockType = Integer.parseInt(vtype);

        // This group matches on substrings, so any type name that contains these labels qualifies.
        // Prime 07 uses the same relay command in lower case.
        if ((GpsType.contains("GT 06")) || (GpsType.contains("jv200")) || (GpsType.contains("Prime 07"))) {
            switch (vehicleLockType) {
                case 0:
                    if (GpsType.contains("Prime 07"))
                        sms = "relay,0#";
                    else
                        sms = "RELAY,0#";
                    break;
                case 1:
                    if (GpsType.contains("Prime 07"))
                        sms = "relay,1#";
                    else
                        sms = "RELAY,1#";
                    break;
            }
        } else if ((GpsType.equals("TK06A"))) {
            switch (vehicleLockType) {
                case 0:
                    sms = "#supplyoil#123456#";
                    // A credential replaces the default only when it has at least two characters,
                    // so a one-character password is ignored.
                    if (userPwdParts.length >= 1 && userPwdParts[0].length() > 1)
                        sms = "#supplyoil#" + userPwdParts[0] + "#";
                    break;
                case 1:
                    sms = "#stopoil#123456#";
                    if (userPwdParts.length >= 1 && userPwdParts[0].length() > 1)
                        sms = "#stopoil#" + userPwdParts[0] + "#";
                    break;
            }
        } else if ((GpsType.equals("Teltonika FM Series"))) {
            switch (vehicleLockType) {
                case 0:
                    sms = "hitech agf24 setdigout 00";

                    // Both the user name and the password must be exactly two parts of at least
                    // two characters each. Otherwise the default text is used.
                    if (userPwdParts.length == 2 && userPwdParts[0].length() > 1 && userPwdParts[1].length() > 1)
                        sms = userPwdParts[0] + " " + userPwdParts[1] + " setdigout 00";
                    break;
                case 1:
                    sms = "hitech agf24 setdigout 11";           // DEFAULT

                    if (userPwdParts.length == 2 && userPwdParts[0].length() > 1 && userPwdParts[1].length() > 1)
                        sms = userPwdParts[0] + " " + userPwdParts[1] + " setdigout 11";
                    break;
            }
        } else if (GpsType.equalsIgnoreCase("COBAN")) {
            // Matches case-insensitively, unlike the exact matches used for TK06A and Teltonika.
            switch (vehicleLockType) {
                case 0:
                    sms = "resume123456";
                    if (userPwdParts.length >= 1 && userPwdParts[0].length() > 1)
                        sms = "resume" + userPwdParts[0];
                    break;
                case 1:
                    sms = "stop123456";
                    if (userPwdParts.length >= 1 && userPwdParts[0].length() > 1)
                        sms = "stop" + userPwdParts[0];
                    break;
            }
        } else if ((GpsType.equals("TCPNANO")) || (GpsType.equals("TK103"))) {
            // These two types share the same command text, with the password appended and no
            // separator.
            switch (vehicleLockType) {
                case 0:
                    sms = "supplyoil123456";
                    if (userPwdParts.length >= 1 && userPwdParts[0].length() > 1)
                        sms = "supplyoil" + userPwdParts[0];
                    break;
                case 1:
                    sms = "stopoil123456";
                    if (userPwdParts.length >= 1 && userPwdParts[0].length() > 1)
                        sms = "stopoil" + userPwdParts[0];
                    break;
            }
        } else if ((GpsType.equals("AT06N")) || (GpsType.equalsIgnoreCase("AT06")) || (GpsType.equalsIgnoreCase("AT 06"))) {
            // These commands are fixed strings and never include the entered credentials.
            switch (vehicleLockType) {
                case 0:
                    sms = "dyd,123456#cutoff";
                    break;
                case 1:
                    sms = "hyfd,123456#resume";
                    break;
            }
        }

        return sms;
    }

    /**
     * Sends the lock settings as URL path segments in a fixed order on a worker thread. It always
     * posts arg1 = 1 afterwards, even when the request fails.
     */
    public void SetLockMessageProcess() {

        setProgressBarIndeterminateVisibility(true);


        setLockMessageThread = new Thread() {
            public void run() {
                StringBuilder result = new StringBuilder();

                try {
                    // Builds the path from the fields in this order: IMEI, vtype, flag, minutes,
                    // distance, company, user and device id. Each one must already be set.
                    String url = Gtropy.Url_Path + "axestrack/lock" + "/" + Imei + "/" + vtype + "/" + flag + "/" + locmins + "/" + distmts + "/" + company_id + "/" + userId + "/" + Utility.GetDeviceId(context);


                    URL url1 = new URL(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();
                    InputStream in = httpURLConnection.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    // Lines are joined with no separator, so a multi-line reply comes out as one
                    // string.
                    for (String line; (line = reader.readLine()) != null; ) {
                        result.append(line);
                    }
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.obj = result.toString();
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }
        };
        setLockMessageThread.start();

    }


    /**
     * Checks the entered password against the stored user name on a worker thread. It posts arg1 =
     * 2 with the reply, or arg1 = 0 with the error message when the request throws.
     */
    public void StartVerifyPasswordProcess() {

        EditText editTextPassword = findViewById(R.id.editTextVerifyPassword);
        // The password is read on the UI thread before the worker starts, because the worker
        // should not touch views.
        final String passwordValue = editTextPassword.getText().toString().trim();

        loginThread = new Thread() {
            public void run() {

                StringBuilder result = new StringBuilder();
                Message msg = new Message();
                try {
                    // Both values are URI-encoded so that characters such as '/' or '#' in them
                    // cannot break up the path.
                    String url = Gtropy.Url_Path + "androidauth" + "/" + Uri.encode(GtropyLocationApplication.getUserName(context)) + "/" + Uri.encode(passwordValue) + "/false";

                    URL url1 = new URL(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();
                    InputStream in = httpURLConnection.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    for (String line; (line = reader.readLine()) != null; ) {
                        result.append(line);
                    }
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }

                    msg.obj = result.toString();
                    msg.arg1 = 2;
                    LogUtils.debug("Activity Lock", "message arg 2");
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.obj = e.getMessage();
                    msg.arg1 = 0;
                    LogUtils.debug("Activity Lock", "message arg 0" + e);
                }
                handler.sendMessage(msg);
            }
        };

        loginThread.start();
    }

    // Waits briefly, then passes the device credentials to the handler to build and send the SMS.
    public void prepareTheSMSDependingUponDevice(final String userPwd) {

        smsCreateThread = new Thread() {
            public void run() {
                try {
                    // An interrupt only cuts the wait short; the message is still sent.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Carries the joined credentials to the handler, which reloads the vehicle fields
                // and starts the SMS step.
                Message msg = new Message();
                msg.obj = userPwd;
                msg.arg1 = 3;
                handler.sendMessage(msg);
            }
        };
        smsCreateThread.start();

    }

    /**
     * Hides the soft keyboard only when some view has focus; otherwise it does nothing.
     */
    private void HideTheKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reports this screen to Firebase Analytics each time it returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Gtropy.mFirebaseAnalytics.setCurrentScreen(this, "Lock Activity", "Lock Activity");
    }


}
