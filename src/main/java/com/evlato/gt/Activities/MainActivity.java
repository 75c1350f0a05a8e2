/*
 * Runs the app's login screen. On launch it either resumes a stored authenticated session and
 * jumps straight to a dashboard, or shows the credential form with language, password-visibility
 * and account-type controls. A login takes one of two paths: a form POST in StartLoginProcess, or
 * a JSON call in unionVehicleLogin for union truck owners. Both hand the server's nested array to
 * saveSetting, which derives the login type and role flags and saves them in the AxesTrackSettings
 * preferences. getLogo then starts GetLogo, whose completion picks and opens the next activity and
 * finishes this one. Fields such as userNamevalue, checkDealer, IsUnionTruckOwner, logourl and
 * maxMsgValue carry state between these steps.
 */
package com.evlato.gt.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.amazonaws.com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Activities.ui.NewPrimaryDashboard;
import com.evlato.gt.Adapter.NavigationDrawerAdapter;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.MapsModel;
import com.evlato.gt.Fragments.Drawer.DrawerFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Reciver.AxesRegistrationIntentServiceFcm;
import com.evlato.gt.Services.MessagingService;
import com.evlato.gt.Services.OnClearFromRecentService;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.SpotlightSequence;
import com.evlato.gt.alert.CustomAlertDialogWithYesNo;
import com.evlato.gt.alert.OnNegativeClickListener;
import com.evlato.gt.alert.OnPositiveClickListener;
import com.evlato.gt.apis.APIClient7;
import com.evlato.gt.apis.APIClientRouteDeviation;
import com.evlato.gt.apis.APInterface;
import com.evlato.gt.fastagModule.roomDatabase.BusinessEntityCruchDatabase;
import com.evlato.gt.fastagModule.roomDatabase.FintechTransactionDatabase;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds both the login form and the routing after login. The static initializer further down must
 * load the native library before getUnionToken can be called.
 */
public class MainActivity extends AppCompatActivity {
    public static int CHECK_MSG = 57689;
    /**
     * Request code shared by checkAndRequestPermissions and the repeat request in
     * onActivityResult. onRequestPermissionsResult matches it as the literal 19, so a change here
     * must be made there too.
     */
    private static int PERMISSION_REQUEST_CODE = 19;
    public static boolean fromnotification = false;
    /**
     * Set from the cp-user checkbox in onCheckboxClicked. Being static, it keeps its value across
     * instances of this activity within the same process.
     */
    public static boolean isCpUser = false;
    /**
     * dialog is the general wait HUD used by GetLogo and GetLogoDummy, and dialog_auth covers the
     * authentication requests. Both are created only on the login-form path of onCreate, not when
     * a stored session redirects.
     */
    KProgressHUD dialog;
    KProgressHUD dialog_auth;
    private TextView lButton;
    private Button proceed;
    /**
     * Filled by saveSetting from role index 17. It is written to preferences only for login types
     * 2, 3 and 4.
     */
    private boolean HomeScreenCheck;
    private RadioButton rbEnglish, rbHindi;
    CheckBox checkbox_toggleDealer;
    private final int REQUEST_MULTIPLE_PERMISSIONS = 100;
    /**
     * Starts false and becomes true when the user taps allow in the disclosure or terms dialog.
     * Deny in the terms dialog resets it to false.
     */
    boolean isUserPermissionAllowd = false;
    private Boolean isNinja;

    /**
     * An AsyncTask instance can run only once, so callers create a fresh StartLoginProcess or
     * GetLogo before each execution.
     */
    StartLoginProcess logintask;
    GetLogo getlogotask;
    /**
     * Provider logo file name taken from field 5 of the login reply in saveSetting. GetLogo builds
     * the image URL from it.
     */
    String logourl;
    /**
     * Written on a worker thread by MobAdvRoles.doInBackground and read by its onPostExecute on
     * the main thread. Only the last entry of the result array survives.
     */
    String cols;
    String titleMob;
    List<String> newArrayList;
    private ImageView gif;
    private TextView version;
    /**
     * Credential fields, also prefilled by setRememberedUsernameAndPassword when remember me was
     * saved.
     */
    EditText utext, ptext;
    private CheckBox checkbox_rememberme;
    private Boolean remember_me = false;
    /**
     * Account-type flags set by the spinner listener. checkDealer adds utype=D to the login POST
     * and can make saveSetting choose the dealer type. IsUnionTruckOwner sends login to
     * unionVehicleLogin and forces the union login type.
     */
    Boolean checkDealer = false;
    Boolean IsUnionTruckOwner = false;
    /**
     * Trimmed credentials captured in loginButtonClick and read later by the login tasks,
     * StartPrepareMessages and the navigation extras. LoadSettingsAtStartup also fills them from
     * stored settings.
     */
    private String userNamevalue = null;
    private String passwordValue = null;
    /**
     * Passed as a string extra to the next activity. LoadSettingsAtStartup starts it at 1000 and
     * replaces it with the stored NumberOfMessage when that parses.
     */
    private int maxMsgValue = 0;
    Locale locale;
    /**
     * Base context captured in onCreate and used for preferences, Glide and the Utility helpers.
     * Dialogs and activity starts use the activity itself.
     */
    public Context context;
    private final String TAG = getClass().getSimpleName();
    TextView show_hide;
    /**
     * True while the password is masked, so the next tap on show_hide reveals it.
     */
    boolean isShowPsw = true;
    Configuration config;
    /**
     * Labels for the account-type spinner. The listener compares the selected text with Dealer and
     * Union Truck Owner, so renaming an entry changes which login path runs.
     */
    ArrayList<String> spinnerArray = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen flag is set before any layout is inflated, so both the login form and a
        // redirect start with the status bar hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Permission prompts run only when credentials are not remembered (remember is 0). A user
        // who saved remember me is not prompted here.
        SharedPreferences prefs = Utility.GetSharedPreferencesLogin(this);
        int remember = prefs.getInt("remember", 0);
        if (remember == 0) {
            // isUserPermissionAllowd is still false at this point of a fresh create, so this
            // branch shows the disclosure dialog. checkAndRequestPermissions runs later from the
            // proceed button, once the flag is true.
            if (isUserPermissionAllowd) {
                checkAndRequestPermissions();
            } else {
                showUserPermissionDialog();
            }
        }

        context = this.getBaseContext();
        // The order here fixes the spinner positions: 0 is Normal, 1 is Dealer, 2 is Union Truck
        // Owner.
        spinnerArray.add("Normal");
        spinnerArray.add("Dealer");
        spinnerArray.add("Union Truck Owner");
        // A stored authenticated session skips the form. Login type 4 opens Main2Activity, the
        // union type opens Home, and every other type opens NewPrimaryDashboard. This activity
        // then finishes, so back does not return to it.
        if (LoadSettingsAtStartup()) {
            Intent socketService = new Intent(this, SocketVerify.class);
            LogUtils.debug("MainAcitivty", "On start up");
            Intent intent = null;
            if (GtropyLocationApplication.getLoginType(context) == 4) {
                intent = new Intent(this, Main2Activity.class);
            } else if (GtropyLocationApplication.getLoginType(context) == utils.UNIONVEHICLE) {
                intent = new Intent(this, Home.class);
            } else {
                intent = new Intent(this, NewPrimaryDashboard.class);
            }
            startActivity(intent);
            finish();

        } else {
            // Login-form path; every view lookup below depends on this layout being inflated.
            setContentView(R.layout.login_screen_new);
            // Spotlight and tutorial flags are reset so the walkthroughs run again after this
            // login.
            SpotlightSequence.resetSpotlights(this);
            try {
                Utility.setReRunTut(this, true);
                Utility.setFirstOpenNav(this, true);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("Exception", "" + e.getMessage());
            }
            // setCancellable(false) keeps the user from dismissing a HUD while a request runs, so
            // each HUD is dismissed only in code.
            dialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.please_wait)).setCancellable(false);
            dialog_auth = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.please_wait_authentication)).setCancellable(false);
            version = (TextView) findViewById(R.id.version);
            utext = (EditText) findViewById(R.id.editUserName);
            ptext = (EditText) findViewById(R.id.editPassword);
            checkbox_rememberme = (CheckBox) findViewById(R.id.checkbox_rememberme);

            // Runs after utext, ptext and the checkbox are bound, because it writes into them.
            setRememberedUsernameAndPassword();

            // Only logs the density bucket. Densities between the named buckets match no case and
            // log nothing.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    LogUtils.debug("Display ", "Low");
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    LogUtils.debug("Display ", "Medium");
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    LogUtils.debug("Display ", "High");
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    LogUtils.debug("Display ", "XHigh");
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    LogUtils.debug("Display ", "XXHigh");
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    LogUtils.debug("Display ", "XXXHigh");
                    break;
            }
            gif = (ImageView) findViewById(R.id.gif);
            Glide.with(context)
                    .load(R.drawable.geofence_hit)
                    .into(gif);
            isMyServiceRunning(OnClearFromRecentService.class);
            // Fresh, unstarted instances so onPause and onDestroy have objects to call isCancelled
            // and cancel on. Real runs use new instances created in getLogo and the login
            // handlers.
            getlogotask = new GetLogo();
            logintask = new StartLoginProcess();
            LogUtils.debug("version code", "" + Utility.getVersionCode(this));
            try {
                // Shows the package versionName. A failed lookup is printed and leaves the label
                // unchanged.
                PackageInfo pInfo = MainActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
                this.version.setText(version);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lButton = (TextView) findViewById(R.id.login_button);
            proceed = (Button) findViewById(R.id.proceed);
            RadioGroup rgp = (RadioGroup) findViewById(R.id.radioGroup);
            rbEnglish = (RadioButton) findViewById(R.id.rbEnglish);
            rbHindi = (RadioButton) findViewById(R.id.rbHindi);
            show_hide = (TextView) findViewById(R.id.show_hide);

            // Reflects the stored language in the radio buttons. Any code other than hi selects
            // English.
            String lang = Utility.getLang(context);
            if (lang.equalsIgnoreCase("hi")) {
                rbHindi.setChecked(true);
                rbEnglish.setChecked(false);
            } else {
                rbHindi.setChecked(false);
                rbEnglish.setChecked(true);
            }
            // The check states above are set before this listener is attached, so they do not
            // trigger a restart. A user change stores the code and calls switchLocal, which
            // finishes and relaunches this activity.
            rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                               @Override
                                               public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                   RadioButton rb = (RadioButton) group.findViewById(checkedId);
                                                   if (rbEnglish.isChecked()) {
                                                       Utility.setLang(context, "en");
                                                       switchLocal(context, "en", MainActivity.this);
                                                   } else if (rbHindi.isChecked()) {
                                                       Utility.setLang(context, "hi");
                                                       switchLocal(context, "hi", MainActivity.this);
                                                   }
                                               }
                                           }
            );
            // Toggles between plain and masked text and then moves the cursor back to the end,
            // because swapping the transformation method resets the selection.
            show_hide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText password = (EditText) findViewById(R.id.editPassword);
                    if (isShowPsw) {
                        //show password
                        show_hide.setText("Hide");
                        isShowPsw = false;
                        password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        //hide password
                        show_hide.setText("View");
                        isShowPsw = true;
                        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    password.setSelection(password.getText().length());
                }
            });
            // Login runs only when checkPermission passes. Otherwise the user is sent to the
            // disclosure dialog or the system permission request, depending on whether disclosure
            // was already accepted.
            proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPermission()) {
                        loginButtonClick();
                    } else {
                        if (isUserPermissionAllowd) {
                            checkAndRequestPermissions();
                        } else {
                            showUserPermissionDialog();
                        }
                        Toast.makeText(context, "Please allow permissions before login", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        final EditText type = (EditText) findViewById(R.id.editType);
        final Spinner spinner = (Spinner) findViewById(R.id.spinner_type);
        // The login layout is not inflated when the saved session is reused
        if (type != null && spinner != null) {
            // editType is the visible trigger: tapping it opens the spinner, and a selection
            // writes the label back into the field.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
            spinner.setAdapter(adapter);
            type.setOnClickListener
                    (
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    spinner.performClick();
                                }
                            }
                    );
            spinner
                    .setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent,
                                                           android.view.View v, int position, long id) {
                                    Log.e("text", "" + spinnerArray.get(position));

                                    type.setText(spinnerArray.get(position));
                                    // Dealer selection also binds checkbox_toggleDealer. The
                                    // branches keep the flags exclusive, so at most one of
                                    // checkDealer and IsUnionTruckOwner is true.
                                    if (spinnerArray.get(position).equalsIgnoreCase("Dealer")) {
                                        checkbox_toggleDealer = (CheckBox) findViewById(R.id.checkbox_toggleDealer);
                                        checkDealer = true;
                                        IsUnionTruckOwner = false;
                                    } else if (spinnerArray.get(position).equalsIgnoreCase("Union Truck Owner")) {
                                        // Union owners log in with a vehicle number, so the
                                        // user-name hint changes to match.
                                        IsUnionTruckOwner = true;
                                        checkDealer = false;
                                        utext.setHint("Vehicle Number");
                                    } else {
                                        checkDealer = false;
                                        IsUnionTruckOwner = false;
                                    }
                                    Log.e("true", "" + (checkDealer));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            }
                    );
        }
        // Runs on both paths, including the session redirect, so the old .axestrack folders are
        // cleared on every create.
        deleteAxestrackFolder();
    }

    /**
     * Shows a custom disclosure layout with a transparent window background, so only the layout's
     * own shape is visible. Allow sets the consent flag and opens the terms dialog.
     */
    private void showUserPermissionDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogViews = inflater1.inflate(R.layout.user_permission_layout, null);
        dialogBuilder.setView(dialogViews);
        TextView allow = dialogViews.findViewById(R.id.allow);
        final AlertDialog alert = dialogBuilder.create();
        alert.getWindow().
                setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT)
                );

        alert.show();
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the terms dialog opens, so a later proceed tap goes
                // straight to the system request unless the user denies the terms.
                isUserPermissionAllowd = true;
                OpenTermsAndConditionDialog();
                alert.dismiss();
            }
        });
    }

    /**
     * Asks the system to make this package the default SMS app. The user's answer comes back
     * through onActivityResult with request code 394.
     */
    public void setSMSDefaultHandler() {
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
        startActivityForResult(intent, 394);
    }

    /**
     * Shows the terms text with a tappable privacy-policy link and allow and deny buttons. Allow
     * confirms consent; deny keeps the user on this step.
     */
    private void OpenTermsAndConditionDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogViews = inflater1.inflate(R.layout.privacy_policy_layout, null);
        dialogBuilder.setView(dialogViews);
        TextView privacyPolicy = dialogViews.findViewById(R.id.privacy_policy);
        TextView allow = dialogViews.findViewById(R.id.allow);
        TextView deny = dialogViews.findViewById(R.id.deny);
        // A tap on the linked words opens the policy page in whatever app handles ACTION_VIEW for
        // that URI.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://privacy.example/app_privacy.html"));
                startActivity(intent);
                //Open your terms and condition link
            }
        };
        final SpannableString spannableString = new SpannableString("By clicking 'Accept' you agree to our terms of use ad acknowledge your information will be handled in accordance with our privacy policy");

        // Offsets 122 to 136 cover exactly the words privacy policy: the text before them is 122
        // characters and the whole string is 136. Any edit to the sentence needs new offsets.
        spannableString.setSpan(clickableSpan, 122, 136, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //for hyper link to span part
        privacyPolicy.setText(spannableString);  // set link to text view
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the span is
        // drawn but not clickable.
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the colored box a tapped span would otherwise show.
        privacyPolicy.setHighlightColor(
                Color.TRANSPARENT
        );
        final AlertDialog alert = dialogBuilder.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert.show();
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUserPermissionAllowd = true;
                alert.dismiss();
            }
        });
        // Deny opens a new copy of this dialog before dismissing the current one, so the user
        // cannot leave the terms step without accepting. The flag goes back to false meanwhile.
        deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenTermsAndConditionDialog();
                isUserPermissionAllowd = false;
                alert.dismiss();
            }
        });
    }

    /**
     * Prefills the form only when the remember flag is 1, which saveUsernamePassword writes after
     * a remember-me login or the save choice. A flag of 0 leaves the fields empty.
     */
    private void setRememberedUsernameAndPassword() {
        SharedPreferences prefs = Utility.GetSharedPreferencesLogin(this);
        int remember = prefs.getInt("remember", 0);
        LogUtils.debug("MainActivity", "Setting Values " + remember);
        if (remember == 1) {

            checkbox_rememberme.setChecked(true);
            utext.setText(prefs.getString("User", ""));
            ptext.setText(prefs.getString("Pwd", ""));
        }
    }

    /**
     * Assigns each dashboard card a position string. User type 2 gets trip status and trip delay
     * at 3 and 4, which moves vehicle idle time from 3 to 5 and shifts every later card by two,
     * ending with today's fuel prices at 12 instead of 10. Due payment is always 0.
     */
    private void setDashboardPositionsPreference() {

        if (GtropyLocationApplication.getUserType(this).equalsIgnoreCase("2")) {

            Utility.setBusinesProfileCard("1", this);
            Utility.setKYCCard("2", this);
            Utility.setTripStatus("3", this);
            Utility.setTripDelay("4", this);
            Utility.setVehicleIdleTime("5", this);
            Utility.setVehicleStatus("6", this);
            Utility.setlastSevenDayKmRun("7", this);
            Utility.setvehicleMap("8", this);
            Utility.setTopPerform("9", this);
            Utility.setGroupsDashboard("10", this); // Group sequence
            Utility.setlastSevenDayFuelPrice("11", this);
            Utility.settodayFuelPrices("12", this);
            Utility.setDuePayment("0", this);

        } else {
            Utility.setBusinesProfileCard("1", this);
            Utility.setKYCCard("2", this);
            Utility.setVehicleIdleTime("3", this);
            Utility.setVehicleStatus("4", this);
            Utility.setlastSevenDayKmRun("5", this);
            Utility.setvehicleMap("6", this);
            Utility.setTopPerform("7", this);
            Utility.setGroupsDashboard("8", this); // Group sequence
            Utility.setlastSevenDayFuelPrice("9", this);
            Utility.settodayFuelPrices("10", this);
            Utility.setDuePayment("0", this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to Firebase Analytics as Login on every resume.
        // Gtropy.mFirebaseAnalytics must already be non-null by then.
        Gtropy.mFirebaseAnalytics.setCurrentScreen(this, "Login", "Login");
        LogUtils.debug("MAinActivity", "Resume");

    }

    /**
     * The required set depends on the API level. From 33 (Tiramisu) it is image read plus
     * notifications, from 30 only external storage read, and below 30 both storage read and write.
     * Location, phone and camera are requested elsewhere but not required for login.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int resultImage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
        int notification_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return resultImage == PackageManager.PERMISSION_GRANTED && notification_permission == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            return result1 == PackageManager.PERMISSION_GRANTED && result == PackageManager.PERMISSION_GRANTED;
        }
    }


    /**
     * Asks for everything in one system request. onRequestPermissionsResult reads the results by
     * position, so indexes 0 to 3 mean location, phone state, camera and READ_MEDIA_IMAGES in this
     * order.
     */
    private void checkAndRequestPermissions() {

        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
        }, PERMISSION_REQUEST_CODE);

    }

    private void askPermissions() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2296 repeats the five-permission request on Android 11 and above. Any other
        // code reaches only the superclass.
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 19:
                // Results are positional, and an empty array, as when the request is interrupted,
                // is skipped. If any of the first four is denied a single toast appears, and
                // checkPermission keeps blocking login.
                if (grantResults.length > 0) {
                    boolean locationPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean phonePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraPermissionAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean storagePermission = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    if (!locationPermission || !phonePermission || !cameraPermissionAccepted || !storagePermission) {
                        Toast.makeText(MainActivity.this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation passes through its interceptors,
        // and applies the saved locale through LocaleHelper. MultiDex.install then lets classes in
        // secondary dex files load for this process.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        LocaleHelper.onAttach(newBase);
        MultiDex.install(this);
    }

    static {
        // Loads the native library when the class first loads. getUnionToken is bound from it, and
        // if the library is missing class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("constent-lib");
    }

    /**
     * Maps the stored login type to the home activity: 0 Home_VeryBasic, 1 Home_Basic, 3
     * Home_Dealer, 4 Tracking_ninja_activity, 5 Home, and any other value Home_VeryBasic. Type 2
     * opens NewPrimaryDashboard when the default page is 2 on Lollipop and above, and Home
     * otherwise.
     */
    public static Class<? extends AppCompatActivity> getStartclass(Context context) {
        Class<? extends AppCompatActivity> cls;
        switch (GtropyLocationApplication.getLoginType(context)) {
            case 0:
                cls = Home_VeryBasic.class;
                break;
            case 1:
                cls = Home_Basic.class;
                break;
            case 4:
                cls = Tracking_ninja_activity.class;
                break;
            case 3:
                cls = Home_Dealer.class;
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    if (Utility.getDefaultpage(context) == 2) {
                        cls = NewPrimaryDashboard.class;
                    } else {
                        cls = Home.class;
                    }
                else {
                    cls = Home.class;
                }
                break;
            case 5:
                cls = Home.class;
                break;
            default:
                cls = Home_VeryBasic.class;
        }
        return cls;
    }

    /**
     * Returns true only if every stored value parses and Authenticated equals true, ignoring case.
     * On a first launch NumberOfMessage is empty, so parseInt throws, the catch swallows it, and
     * the method returns false with maxMsgValue still 1000.
     */
    public boolean LoadSettingsAtStartup() {
        // Load Saved Settings
        SharedPreferences settingsPage = getSharedPreferences("AxesTrackSettings", Context.MODE_PRIVATE);
        maxMsgValue = 1000;
        try {
            // Parsed before the stored UserName and Password are copied, so a failure here leaves
            // both fields as they were.
            maxMsgValue = Integer.parseInt(settingsPage.getString("NumberOfMessage", ""));
            userNamevalue = settingsPage.getString("UserName", "");
            passwordValue = settingsPage.getString("Password", "");
            String sWebCompnayIdValue = settingsPage.getString("webCompanyId", "");
            String sWebUserIdValue = settingsPage.getString("webUserId", "");
            String userId = settingsPage.getString("UserId", "");
            // Restores the current user id into application state before the authenticated check.
            // A non-numeric UserId ends in the catch and the method returns false.
            // StartPrepareMessages writes both NumberOfMessage and UserId, so later launches get
            // past these parses.
            GtropyLocationApplication.setCurrentUserId(Integer.parseInt(userId));
            return settingsPage.getString("Authenticated", "False").equalsIgnoreCase("true");
        } catch (Exception e) {

        }
        return false;
    }


    @Override
    protected void onPause() {
        // Dismisses the wait HUD so it is not left attached when the activity leaves the
        // foreground, and cancels the logo task. A cancelled AsyncTask skips onPostExecute, so the
        // routing in GetLogo does not run after this.
        super.onPause();
        LogUtils.debug(TAG, "pause");
        if (dialog.isShowing())
            dialog.dismiss();

        if (!getlogotask.isCancelled())
            getlogotask.cancel(true);

    }


    @Override
    protected void onDestroy() {
        // Cancels an unfinished login with interruption. A cancelled StartLoginProcess does not
        // run onPostExecute, so saveSetting and the routing are skipped.
        super.onDestroy();
        if (logintask != null && !logintask.isCancelled())
            logintask.cancel(true);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Handles both checkboxes by view id. The cp-user box sets the static isCpUser; the toggle box
     * switches password masking the same way as show_hide and keeps the cursor at the end.
     */
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        // Check which checkbox was clicked
        EditText password;
        switch (view.getId()) {
            case R.id.checkbox_cpUser:
                isCpUser = checked;
                break;
            case R.id.checkbox_togglePassword:
                password = (EditText) findViewById(R.id.editPassword);
                if (checked) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                password.setSelection(password.getText().length());
        }

    }

    /**
     * Before any new login it clears the local fintech transactions and the transacting and toll
     * plaza tables, each only when its Room database reports open.
     */
    public void loginButtonClick() {
        FintechTransactionDatabase transactionBase = FintechTransactionDatabase.getDbInstance(this);
        if (transactionBase.isOpen()) {
            transactionBase.fintechTransactionDao().delete();
        }

        BusinessEntityCruchDatabase database = BusinessEntityCruchDatabase.getDbInstance(this);

        if (database.isOpen()) {
            database.dao().deleteTransactingTable();
            database.dao().deleteTollPlazasTable();
        }

        // Disables the login view so a second tap cannot start a parallel login. The validation
        // failures below and StartLoginProcess.onPostExecute enable it again.
        HideTheKeyboard();
        lButton.setEnabled(false);
        remember_me = checkbox_rememberme.isChecked();
        // Both values are trimmed, so input made only of spaces counts as empty.
        userNamevalue = utext.getText().toString().trim();
        passwordValue = ptext.getText().toString().trim();

        if (userNamevalue.length() > 0 && passwordValue.length() > 0) {
            // Credentials go through Utility before the connectivity check, so they are kept even
            // when the device is offline.
            Utility.setUserId(userNamevalue, context);
            Utility.setUserPass(passwordValue, context);
            if (Utility.isConnectedToInternet(getBaseContext())) {
                // With remember me checked, the save prompt is skipped and flag 1 is stored.
                // Otherwise showsaveDialog asks and starts the login from its buttons.
                if (remember_me) {
                    saveUsernamePassword(userNamevalue, passwordValue, 1);
                    // A new task is needed because an AsyncTask can execute only once.
                    // THREAD_POOL_EXECUTOR runs it in parallel instead of queuing it behind other
                    // tasks on the serial executor.
                    logintask = new StartLoginProcess();
                    if (IsUnionTruckOwner) {
                        unionVehicleLogin(userNamevalue, passwordValue);
                    } else {
                        logintask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    showsaveDialog(context);
                }
            } else {
                Utility.MessageBox(getString(R.string.please_check_internet), getBaseContext());
                lButton.setEnabled(true);
            }
        } else {
            Utility.MessageBox(getString(R.string.please_enter_userid_pass), getBaseContext());
            lButton.setEnabled(true);
        }
    }

    /**
     * Writes the remember-me pair to the login preferences with apply, which saves in the
     * background. Flag 1 prefills the form on the next launch and skips the permission prompt in
     * onCreate; flag 0 with empty strings clears both.
     */
    private void saveUsernamePassword(String userNamevalue, String passwordValue, int flag) {
        LogUtils.debug("Main Activity ", "Saving Values " + flag);
        SharedPreferences.Editor editor = Utility.GetSharedPreferencesLogin(context).edit();
        editor.putString("User", userNamevalue);
        editor.putString("Pwd", passwordValue);
        editor.putInt("remember", flag);
        editor.apply();
    }

    /**
     * Adds the user name to the local database and makes its local id the current user id,
     * replacing any id LoadSettingsAtStartup restored. saveSetting passes the server user id as
     * the first argument, so that value is what gets stored under webCompanyId.
     */
    public void StartPrepareMessages(int webCompanyId, int webUserId, int webProviderId) {
        Log.e("company", "" + webCompanyId);
        DatabaseContentHelper databaseContentHelper = new DatabaseContentHelper(context);
        databaseContentHelper.addUser(userNamevalue);
        int userId = databaseContentHelper.getUserId(userNamevalue);
        GtropyLocationApplication.setCurrentUserId(userId);
        SharedPreferences settingPage = getSharedPreferences("AxesTrackSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;

        editor = settingPage.edit();
        // For the union login type fixed account values are stored in place of the typed
        // credentials; every other type stores what the user entered.
        if (GtropyLocationApplication.getLoginType(context) == utils.UNIONVEHICLE) {
            editor.putString("Password", "YOUR_PASSWORD_HERE");
            editor.putString("UserName", "demo_user");
            editor.putString("UserId", Integer.toString(userId));
            editor.putString("webUserId", "183");
            editor.putString("webCompanyId", String.valueOf(webCompanyId));
        } else {
            editor.putString("Password", passwordValue);
            LogUtils.debug("AxesTrackSettings", "passwordValue saved");
            editor.putString("UserName", userNamevalue);
            editor.putString("UserId", Integer.toString(userId));
            editor.putString("webCompanyId", String.valueOf(webCompanyId));
            editor.putString("webUserId", Integer.toString(webUserId));

        }
        editor.putString("webProviderId", Integer.toString(webProviderId));
        // Storing NumberOfMessage as 1000 lets LoadSettingsAtStartup parse it on later launches.
        editor.putString("NumberOfMessage", Integer.toString(1000));
        editor.apply();
    }

    // Dialog for showing save or not Username and password
    public void showsaveDialog(Context context) {
        // Both buttons start the same login and differ only in what they save. Yes stores the
        // typed credentials with flag 1; No stores empty strings with flag 0. In both cases the
        // login itself uses userNamevalue and passwordValue.
        CustomAlertDialogWithYesNo saveDialog = new CustomAlertDialogWithYesNo(this,
                getString(R.string.do_you_remember_userid_pass), getString(R.string.save), "No",
                new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        saveUsernamePassword(userNamevalue, passwordValue, 1);
                        logintask = new StartLoginProcess();
                        if (IsUnionTruckOwner) {
                            unionVehicleLogin(userNamevalue, passwordValue);
                        } else {
                            logintask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }, new OnNegativeClickListener() {
                    @Override
                    public void onDialogNegativeClick() {
                        saveUsernamePassword("", "", 0);
                        logintask = new StartLoginProcess();
                        if (IsUnionTruckOwner) {
                            unionVehicleLogin(userNamevalue, passwordValue);
                        } else {
                            logintask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                });
        // The dialog is shown only while the activity is not finishing, so no window is attached
        // to an activity being torn down.
        if (!isFinishing()) {
            saveDialog.show();
            saveDialog.setText();
        }
    }

    /**
     * Posts the typed credentials to the GtropyAuth endpoint on a worker thread and keeps the raw
     * reply in responselogin. doInBackground always returns null, so onPostExecute reads the field
     * instead of its argument.
     */
    public class StartLoginProcess extends AsyncTask<String, String, String> {
        StringBuilder responselogin;
        private Retrofit retrofit;

        @Override
        protected void onPreExecute() {
            // Deletes the cached logo.jpeg before each login. getLogo checks this same path, so it
            // will start GetLogo and the routing that follows.
            File imgFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + ".gtropy/logo.jpeg");
            if (imgFile.exists()) {
                imgFile.delete();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.10/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
            dialog_auth.show();
        }

        @Override
        protected String doInBackground(String... params) {
            responselogin = new StringBuilder();
            Message message = new Message();
            try {
                String optional = "";

                // Dealer logins send utype=D and all others an empty utype. Example: user a b with
                // password x&y as a dealer gives the body uname=a+b&pwd=x%26y&utype=D, since
                // URLEncoder turns spaces into + and & into %26.
                if (checkDealer) {
                    optional = "&utype=D";
                } else {
                    optional = "&utype=";

                }
                URL url = new URL(Gtropy.Url_Path + "GtropyAuth/");
                String urlPath = "uname=" + URLEncoder.encode(userNamevalue, "UTF-8") + "&pwd=" + URLEncoder.encode(passwordValue, "UTF-8") + optional;
                byte[] postData = urlPath.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                // This log line carries the user name and type but not the password.
                Log.e("LoginReq", "uname=" + userNamevalue + optional);
                LogUtils.debug("MainActivity", String.valueOf(url));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // 90000 ms is 90 seconds each for connecting and reading. Going over either raises
                // SocketTimeoutException, handled below.
                urlConnection.setConnectTimeout(90000);
                urlConnection.setReadTimeout(90000);
                urlConnection.setDoOutput(true);
                // Redirects are not followed, so a 3xx reply is read as the response body instead.
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                // Content-Length is the byte length of the UTF-8 body, which is larger than the
                // character count when the input has non-ASCII characters.
                urlConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                urlConnection.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }
                InputStream inputStream = urlConnection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    String lineRead;
                    // Lines are appended without separators, so a reply spread over several lines
                    // becomes one string.
                    while ((lineRead = bufferedReader.readLine()) != null) {
                        responselogin.append(lineRead);
                        Log.e("LoginRes", responselogin.toString());
                    }
                } finally {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("LoginRreadex", e.toString());
                    }
                    urlConnection.disconnect();
                }

            } catch (SocketTimeoutException e) {
                // Every failure, including HTTP error statuses that make getInputStream throw,
                // becomes the Time Out marker. onPostExecute reports that marker as an unreachable
                // server.
                responselogin = new StringBuilder("Time Out");
                Log.e("LoginTimeOut", e.toString());
            } catch (Exception sExec) {
                responselogin = new StringBuilder("Time Out");
                sExec.printStackTrace();
                Log.e("LoginEx", sExec.toString());
            }
            return null;
        }

        /**
         * Decides by exact reply text. false means wrong credentials, Time Out means no usable
         * reply, other non-empty text goes to saveSetting as the settings array, and an empty
         * reply asks the user to contact assistance.
         */
        @Override
        protected void onPostExecute(String result) {
            if (dialog_auth.isShowing()) {
                dialog_auth.dismiss();
            }
            Log.e("login", "res? ??" + responselogin.toString());
            // Re-binds the login view and enables it again after loginButtonClick disabled it.
            lButton = (TextView) findViewById(R.id.login_button);
            lButton.setEnabled(true);
            try {
                String res = responselogin.toString();
                LogUtils.debug("login", "res? " + res);
                if (res.equals("false")) {
                    Utility.MessageBox(getString(R.string.wrong_credential_username_pass), getBaseContext());
                } else if (res.equals("Time Out")) {
                    Utility.MessageBox(getString(R.string.unable_reach_server_please_try_later), getBaseContext());
                } else if (responselogin.length() > 0) {
                    LogUtils.debug("login response", responselogin.toString());
                    saveSetting(responselogin.toString());
                    // saveSetting commits its preferences only if parsing reaches its final apply.
                    // If it threw earlier, this check sees whatever login state was stored before.
                    if (GtropyLocationApplication.isLoggedIn(MainActivity.this.context)) {
                        // getLogo starts the download whose completion opens the next screen. The
                        // preference writes below run on the main thread first, so they finish
                        // before that routing.
                        MainActivity.this.getLogo();
                        Utility.setFirstLogin(getApplicationContext(), true);
                        Utility.setFirstOpenNav(getApplicationContext(), true);
                        Utility.setEcomerceEnabled(getApplicationContext(), false);
                        Utility.SetTheTCommercePwd("", MainActivity.this.getApplicationContext());
                        Utility.SetTheTCommerceUserName("", MainActivity.this.getApplicationContext());
                        setDashboardPositionsPreference();
                        // MobAdvRoles runs only when role index 15 in the login reply was true.
                        if (Utility.GetSharedPreferences(MainActivity.this).getBoolean("UserRole_MobAdvRoles", false)) {
                            MobAdvRoles mobAdvRoles = new MobAdvRoles();
                            mobAdvRoles.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    } else {
                        Utility.MessageBox(getString(R.string.you_are_not_authorised_to_use_app), getBaseContext());
                    }

                } else {
                    Utility.MessageBox(getString(R.string.usrname_pass_wrong_contact_assistance), getBaseContext());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches extra mobile role settings using the stored user name and password, saves the title,
     * and relabels the matching drawer item.
     */
    public class MobAdvRoles extends AsyncTask<String, String, String> {
        StringBuilder response;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            response = new StringBuilder();
            try {
                URL mobLog = new URL(Gtropy.Url_Path + "axestrack/getmobadvroles/");
                // Credentials come from GtropyLocationApplication's stored values, not from the
                // form fields.
                String uname = "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(MainActivity.this), "UTF-8");
                String pass = "pwd=" + URLEncoder.encode(GtropyLocationApplication.getPassword(MainActivity.this), "UTF-8");
                String data = uname + "&" + pass;
                HttpURLConnection connection = (HttpURLConnection) mobLog.openConnection();
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.connect();
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(data);
                dataOutputStream.flush();
                dataOutputStream.close();
                InputStream in = connection.getInputStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(in));
                String lineRead;
                while ((lineRead = r.readLine()) != null) {
                    response.append(lineRead);
                }

                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Expects an object whose result array holds entries with title and cols. The loop
                // overwrites both on every entry, so only the last one counts, and an empty array
                // keeps the previous values.
                JSONObject responss = new JSONObject(response.toString());
                JSONArray jsonArray = responss.getJSONArray("result");

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    titleMob = jsonObject.getString("title");
                    cols = jsonObject.getString("cols");
                }

                // Only titleMob is persisted; cols stays in the field for onPostExecute.
                SharedPreferences.Editor editor = MainActivity.this.getSharedPreferences("AxesTrackSettings", Context.MODE_PRIVATE).edit();

                editor.putString("titleMob", titleMob);
                editor.apply();

            } catch (Exception e) {
                LogUtils.debug("mob exception", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Splits on a literal pipe; the backslashes escape it because split takes a regex
                // in which | means alternation. Example: a|b|c gives a, b and c. If cols is still
                // null, the NullPointerException lands in the catch below and the drawer is not
                // touched.
                String[] separated = cols.split("\\|");
                newArrayList = new ArrayList<>();
                for (int f = 0; f < separated.length; f++) {
                    newArrayList.add(separated[f]);

                }

                if (Utility.GetSharedPreferences(MainActivity.this).getBoolean("UserRole_MobAdvRoles", false)) {
                    // DrawerFragment.recyclerView is a static reference. A null adapter skips the
                    // update, and a null view ends in the catch.
                    NavigationDrawerAdapter mAdapter = (NavigationDrawerAdapter) DrawerFragment.recyclerView.getAdapter();
                    if (mAdapter != null) {
                        mAdapter.getItemForWonder().setTitle(GtropyLocationApplication.getTitleMob(MainActivity.this) + "");
                        mAdapter.notifyDataSetChanged();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("done only for wonder", "wonder exception" + e.getMessage());
            }

        }
    }

    /**
     * Downloads the provider logo on a worker thread and saves it as logo.png. doInBackground
     * catches every exception, so onPostExecute routes the user whether or not the download
     * worked.
     */
    public class GetLogo extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            LogUtils.debug(TAG, "pre logo");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // FCM registration is skipped only for the very basic login type.
            if (GtropyLocationApplication.getLoginType(context) != utils.VERY_BASIC) {
                RegistrationWork(context);
            }
            Intent intent;
            // Routing order: an unauthenticated session goes to SocketVerify and a missing theme
            // choice to ChooseThemeActivity. After that, type 4 opens Main2Activity, the union
            // type opens Home, and the rest use getStartclass, or MainLandingActivity when the
            // T-commerce provider flag is not 0.
            if (!GtropyLocationApplication.isAuthenticated(context)) {
                intent = new Intent(MainActivity.this, SocketVerify.class);
            } else if (!GtropyLocationApplication.checktheme(context)) {
                intent = new Intent(MainActivity.this, ChooseThemeActivity.class);
            } else if (GtropyLocationApplication.getLoginType(context) == 4) {
                intent = new Intent(MainActivity.this, Main2Activity.class);
            } else if (GtropyLocationApplication.getLoginType(context) == utils.UNIONVEHICLE) {
                intent = new Intent(MainActivity.this, Home.class);
            } else {
                Class<?> newDashboard;
                if (GtropyLocationApplication.getTCOmmerceProvider(MainActivity.this) == 0) {
                    newDashboard = getStartclass(MainActivity.this);
                } else {
                    newDashboard = MainLandingActivity.class;
                }
                intent = new Intent(getBaseContext(), newDashboard);
            }

            // The next activity gets the user name and maxMsgValue as a string. With CLEAR_TOP
            // plus finish, this login screen leaves the back stack.
            intent.putExtra("userNamevalue", userNamevalue);
            intent.putExtra("maxMsgValue", Integer.toString(maxMsgValue));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            super.onPostExecute(s);

        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream input;
            try {
                // The name is form-encoded and each + is then turned into %20, because form
                // encoding writes spaces as + while a URL path needs %20. Example: My Logo.png
                // becomes My+Logo.png and then My%20Logo.png. A literal + was already encoded to
                // %2B, so it is unaffected.
                String imgUrl = URLEncoder.encode(logourl, "utf-8");
                imgUrl = Gtropy.Url_Path + "images/provider_logo/" + imgUrl.replace("+", "%20");
                LogUtils.debug("image url", imgUrl);
                URL url = new URL(imgUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(90000);
                httpURLConnection.connect();
                input = httpURLConnection.getInputStream();
                LogUtils.debug(TAG, " Input Stream ?" + input);
                // decodeStream returns null when the body is not an image; the null checks below
                // then skip writing.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                // From Android 11 the logo goes through MediaStore into Pictures/gtropy. The old
                // file is deleted by path first so the new insert can take the name logo.png.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ContentResolver resolver = MainActivity.this.context.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "logo" + ".png");
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + "gtropy");
                    String Fpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "gtropy";
                    File fdelete = new File(Fpath, "logo.png");
                    if (fdelete.exists()) {
                        fdelete.delete();
                    }
                    if (myBitmap != null) {
                        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        OutputStream fos = getContentResolver().openOutputStream(imageUri);
                        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                    }
                } else {
                    // Below Android 11 the logo is written straight to the hidden .gtropy folder
                    // in external storage, replacing any earlier logo.png. mkdir creates only that
                    // one level.
                    File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".gtropy");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    if (myBitmap != null) {
                        File imgFile = new File(dir, "logo.png");
                        if (imgFile.exists()) {
                            LogUtils.debug("File exixtse", "logo.png");
                            imgFile.delete();
                        }
                        imgFile.createNewFile();
                        FileOutputStream out = new FileOutputStream(imgFile);
                        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                    } else {
                        LogUtils.debug("Logo Error", "Error Cant be creted");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("LOGOError", String.valueOf(e));
            }
            return null;
        }

    }

    /**
     * Method to save user setting details at login
     */
    public void saveSetting(String data) {
        // Expects a JSON array with two parts: element 0 wraps the user row in one more array, and
        // element 1 wraps the role flags the same way. If a required field is missing the outer
        // catch swallows the error and nothing from the editor below is committed. Utility and
        // GtropyLocationApplication setters called before the failure keep their values.
        try {
            JSONArray array = new JSONArray(data);
            // User row fields read here: 0 user id, 1 web user id, 2 provider id, 4 timezone, 5
            // logo file name, 6 display name, 9 user type, 11 newUserType text, 12 T-commerce
            // flag.
            JSONArray subArray = array.getJSONArray(0);
            /** Getting JSONArray from response ***/
            JSONArray jr = subArray.getJSONArray(0);
            /*************** Getting userId And ProviderId From Response ************************/
            String userId = jr.getString(0);
            String webUserId = jr.getString(1);
            String webProviderId = jr.getString(2);
            long timezone = jr.getLong(4);

            String UserType = jr.getString(9);
            String userLogo = jr.getString(5);
            String userIdd = jr.getString(6);
            Utility.setNameUser(context, userIdd);
            String newUserType = jr.getString(11);
            int tCommerceonoff = jr.getInt(12);

            LogUtils.debug(TAG, "basic > " + newUserType + " id  > " + userId + "name > " + userIdd);

            int loginType;
            GtropyLocationApplication.setNewlogintype(newUserType, context);

            // For a JSON null, getString returns the text null, hence the string comparison. A
            // null value with Dealer selected gives type 3 and UserType 2. A value other than
            // Advance, or user id 36327, goes to the inner choice. A null value without Dealer, or
            // Advance, gives type 2 and is the only case that stores the timezone.
            if (((newUserType == null || newUserType.equals("null")) && checkDealer)) {
                UserType = "2";
                loginType = 3;
            } else if ((newUserType != null && !newUserType.equals("null") && !newUserType.equals("Advance")) || userId.equals("36327")) {
                // Examples: VeryBasic gives 0 and Basic gives 1. Any other value gives 4 when the
                // display name is Ninja, ignoring case, and 2 otherwise.
                if (newUserType != null && newUserType.equals("VeryBasic")) {
                    loginType = 0;
                } else if (newUserType != null && newUserType.equals("Basic")) {
                    loginType = 1;
                } else if (userIdd.equalsIgnoreCase("Ninja")) {
                    LogUtils.debug(TAG, "Ninja");
                    loginType = 4;
                } else {
                    loginType = 2;
                }
            } else {
                GtropyLocationApplication.setTimezone(timezone, context);
                LogUtils.debug(TAG, "setting");
                loginType = 2;
            }
            LogUtils.debug(TAG, "Login type >> " + loginType + "user type? " + UserType);
            // The union selection overrides the derived type only in storage. The local loginType
            // still drives the non-GPS POD and trip-summary decisions below.
            if (IsUnionTruckOwner) {
                GtropyLocationApplication.setLoginType(utils.UNIONVEHICLE, context);

            } else {
                GtropyLocationApplication.setLoginType(loginType, context);

            }
            LogUtils.debug("TcommerceOn", tCommerceonoff + "");
            GtropyLocationApplication.setTCOmmerceProvider(tCommerceonoff, context);
            GtropyLocationApplication.setShowTcomHomePageSetting(tCommerceonoff, context);
            // Saved for GetLogo, which builds the logo URL from it.
            logourl = userLogo;
            JSONArray array1 = array.getJSONArray(1);
            JSONArray array2 = array1.getJSONArray(0);
            boolean _viewonmap = array2.getBoolean(1);
            boolean _infobutton = array2.getBoolean(2);
            boolean _reports = array2.getBoolean(3);
            boolean _locking = array2.getBoolean(4);
            boolean _alertlist = array2.getBoolean(5);
            boolean _routeMapper = array2.getBoolean(6);
            LogUtils.debug(TAG, "Reports ? " + _reports + "Route ? " + _routeMapper);

            // Role flags 1 to 7 are required. From index 10 on, each flag is read on its own and
            // stays false when missing or not a boolean, so a shorter flag array still logs in.
            boolean _kmsSummary = array2.getBoolean(7);
            boolean _phoneDialerPermission = false;
            boolean _nearlyMap = false;
            boolean _liveMap = false;
            boolean _mobRole = false;
            boolean tripSummary = false;
            boolean dateWiseKm = false;
            boolean goldMaps = false;
            boolean showPod = false;
            boolean vehicleUrl = false;
            boolean isRepoert = false;
            boolean iseditDocs = false;

            try {
                _liveMap = array2.getBoolean(12);
                LogUtils.debug(TAG, "Live map ?" + _liveMap);
            } catch (Exception e) {
            }
            try {
                goldMaps = array2.getBoolean(18);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                _phoneDialerPermission = array2.getBoolean(11);
            } catch (Exception ignored) {
            }
            try {
                _nearlyMap = array2.getBoolean(10);
            } catch (Exception ignored) {
            }
            try {
                _mobRole = array2.getBoolean(15);
            } catch (Exception ignored) {
                LogUtils.debug("Mob error", ignored.getMessage());
            }
            try {
                tripSummary = array2.getBoolean(16);
            } catch (Exception ignored) {
                LogUtils.debug("UserRole_TripSummary", ignored.getMessage());
            }
            try {

                dateWiseKm = array2.getBoolean(16);
            } catch (Exception ignored) {
                LogUtils.debug("UserRole_TripSummary", ignored.getMessage());
            }
            try {
                HomeScreenCheck = array2.getBoolean(17);
            } catch (Exception ignored) {
                LogUtils.debug("UserRole_TripSummary", ignored.getMessage());
            }
            try {
                showPod = array2.getBoolean(19);

            } catch (Exception e) {
                LogUtils.debug("Pod Exception", e.getMessage());
            }
            try {
                vehicleUrl = array2.getBoolean(20);
            } catch (Exception e) {
                LogUtils.debug("Pod Exception", e.getMessage());
            }

            try {
                isRepoert = array2.getBoolean(21);

            } catch (Exception e) {
                LogUtils.debug("Pod Exception", e.getMessage());
            }

            Log.d("KANA", array2.toString());
            try {
                iseditDocs = array2.getBoolean(22);
            } catch (Exception e) {
                LogUtils.debug("Pod Exception", e.getMessage());
            }
            boolean duePayment = false;
            try {
                duePayment = array2.getBoolean(23);
            } catch (Exception ignored) {
            }

            // Due payment and route deviation are stored right away through their helpers, outside
            // the editor, so they stay saved even if a later step throws.
            Utility.setDuePaymentUI(context , duePayment);
            boolean routeDeviation = false;

            try {
                routeDeviation = array2.getBoolean(24);
            } catch (Exception ignored) {
            }

            GtropyLocationApplication.setVehiclePermissionForRouteDeviation(this, routeDeviation);

            SharedPreferences prefSettingspage = getBaseContext().getSharedPreferences("AxesTrackSettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefSettingspage.edit();
            // isLoggedIn is put here but is written only when editor.apply runs further down.
            editor.putString("isLoggedIn", "true");
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Utility.SetSelectedRingtone(this, alarmSound.toString());
            editor.putString("userType", UserType);
            editor.putBoolean("UserRole_ViewonMap", _viewonmap);
            editor.putBoolean("UserRole_InfoButton", _infobutton);
            editor.putBoolean("UserRole_Reports", _reports);
            editor.putBoolean("UserRole_Locking", _locking);
            editor.putBoolean("UserRole_AlertList", _alertlist);
            editor.putBoolean("UserRole_RouteMapper", _routeMapper);
            editor.putBoolean("UserRole_KmsSummary", _kmsSummary);
            editor.putBoolean("UserRole_PhoneDialer", _phoneDialerPermission);
            editor.putBoolean("UserRole_LiveMap", _liveMap);
            editor.putBoolean("UserRole_MobAdvRoles", _mobRole);
            editor.putBoolean("UserRole_NearByMap", _nearlyMap);
            editor.putBoolean("UserRole_GoldMaps", goldMaps);
            editor.putBoolean("ShowPod", showPod);
            editor.putBoolean("VehicleUrl", vehicleUrl);
            editor.putBoolean("isPerformanceReport", isRepoert);
            editor.putBoolean("iseditDocs", iseditDocs);

            // The non-GPS POD flag is set only for the dealer type with one of these two provider
            // ids, and never set to false here, so an earlier true stays.
            if (loginType == 3 && (webProviderId.equalsIgnoreCase("1528") || webProviderId.equalsIgnoreCase("1683"))) {
                editor.putBoolean("ShowNonGpsPod", true);
            }
            Log.e("providerId", "" + webProviderId);
            SharedPreferences sharedPref = getSharedPreferences("Maps", Context.MODE_PRIVATE);
            LogUtils.debug("Pref ?", ">>" + sharedPref.getString("MyObject", "nothing"));
            SharedPreferences.Editor prefsEditor = sharedPref.edit();
            // The goldMaps role picks the map activity names: the Google-based classes when true,
            // the Mmi classes otherwise. They are stored as JSON under MyObject in the Maps
            // preferences.
            Type type = new TypeToken<MapsModel>() {
            }.getType();
            Gson gson = new Gson();
            MapsModel model;
            if (goldMaps) {
                model = new MapsModel("GMapActivity", "RouteMapperActivity", "EventViewerListActivityGoogle");
            } else {
                model = new MapsModel("MapMmi", "RouteMapperMmi", "EventViewerListActivity");
            }
            LogUtils.debug("MainActivity", "model ?" + model.toString());
            String json = gson.toJson(model, type);
            LogUtils.debug("MainActivity", "json ?" + json);
            prefsEditor.putString("MyObject", json);
            prefsEditor.apply();
            LogUtils.debug("objects", "stored");
            // Trip summary, home screen and date-wise km flags are written only for types 2, 3 and
            // 4. For types 0 and 1, earlier stored values are left as they were.
            if ((loginType == 2) || (loginType == 3) || (loginType == 4)) {
                editor.putBoolean("UserRole_TripSummary", tripSummary);
                editor.putBoolean("UserRole_HomeScreenCheck", HomeScreenCheck);

                editor.putBoolean("UserRole_datewisekm", dateWiseKm);
            }

            editor.apply();

            // These parses run after the editor is applied. A non-numeric id therefore still
            // leaves the role preferences saved, but skips getUserRole and StartPrepareMessages.
            int userId1 = Integer.parseInt(userId);
            int webUserIdNumber = Integer.parseInt(webUserId);
            int webProviderIdNumber = Integer.parseInt(webProviderId);
            // Example: provider 12, user 34 and name alice give 12|;|34|;|alice.
            String rolePermission = webProviderIdNumber + "|;|" + userId1 + "|;|" + userNamevalue;
            getUserRole(rolePermission);

            // getUserRole only enqueues its request, so StartPrepareMessages runs before the role
            // reply arrives.
            StartPrepareMessages(userId1, webUserIdNumber, webProviderIdNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When no registration id is stored (empty or the text null), it starts FCM registration,
     * enqueued as work from Android 8 and started as a plain service before that. Otherwise it
     * starts MessagingService, as a foreground service from Android 8.
     */
    public void RegistrationWork(Context context) {
        LogUtils.debug("In Vehicle activity", "Register method");
        if (GtropyLocationApplication.getRegistrationId(context).equals("") || GtropyLocationApplication.getRegistrationId(context).equals("null")) {
            Intent intent = new Intent(context, AxesRegistrationIntentServiceFcm.class);
            intent.putExtra("Work", "Registration");
            LogUtils.debug("In Vehicle activity", "Register method 1");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                AxesRegistrationIntentServiceFcm.enqueueWork(context, intent);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } else {
            LogUtils.debug("In Vehicle activity", "Register method 2");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, MessagingService.class));
            } else {
                context.startService(new Intent(context, MessagingService.class));
            }
        }
    }

    /**
     * Runs GetLogoDummy, which waits three seconds instead of downloading. It then routes like
     * GetLogo, without the authentication and theme checks.
     */
    public void getLogoForCustomApp() {
        GetLogoDummy getLogo = new GetLogoDummy();
        getLogo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Starts GetLogo only when .gtropy/logo.jpeg is absent. Routing happens in
     * GetLogo.onPostExecute, so when that file exists no next screen opens from here.
     */
    public void getLogo() {
        File imgFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + ".gtropy/logo.jpeg");
        LogUtils.debug(String.valueOf(imgFile.exists()), imgFile.getAbsolutePath());
        try {
            if (imgFile.exists()) {
                LogUtils.debug(String.valueOf(imgFile.exists()), imgFile.getAbsolutePath());
            } else {
                getlogotask = new GetLogo();
                getlogotask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            LogUtils.debug("Exception", String.valueOf(e));
        }
    }

    /**
     * Reads characters 3 to 7 of the raw reply, five in all. For a reply starting [[[36327 the
     * three brackets are skipped and 36327 matches, so Main2Activity opens and this activity
     * finishes. A reply shorter than 8 characters throws StringIndexOutOfBoundsException.
     */
    public boolean checkforNinja(String response) {
        String _ninja = response.substring(3, 8);
        LogUtils.debug("ninja response ? ", _ninja);
        if (_ninja.equals("36327")) {
            Intent main2activity_intent = new Intent(this, Main2Activity.class);
            startActivity(main2activity_intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Shows the wait HUD for three seconds on a worker thread, then registers and routes by login
     * type. If the sleep is interrupted, the exception is logged and routing still follows.
     */
    public class GetLogoDummy extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // Unlike GetLogo, this runs registration for every login type, including very basic.
            RegistrationWork(context);
            Intent intent;
            if (GtropyLocationApplication.getLoginType(context) == 4) {
                intent = new Intent(MainActivity.this, Main2Activity.class);
            } else if (GtropyLocationApplication.getLoginType(context) == utils.UNIONVEHICLE) {
                intent = new Intent(MainActivity.this, Home.class);
            } else {
                Class<?> newDashboard;
                if (GtropyLocationApplication.getTCOmmerceProvider(MainActivity.this) == 0) {
                    newDashboard = getStartclass(MainActivity.this);
                } else {
                    newDashboard = MainLandingActivity.class;
                }
                intent = new Intent(getBaseContext(), newDashboard);
            }

            intent.putExtra("userNamevalue", userNamevalue);
            intent.putExtra("maxMsgValue", Integer.toString(maxMsgValue));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            super.onPostExecute(s);

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Thread.sleep(3000);

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("LOGOError", String.valueOf(e));
            }
            return null;
        }

    }

    /*
     * @param rolesPermission is vendorId + | +userId + | + useName
     * */
    public void getUserRole(String rolesPermission) {

        // Sends the role string asynchronously. On a successful reply with status true it stores
        // the first company id; when veh_allocate is 1 it grants allocation, plus removal if
        // veh_allocate_remove is 1. These permissions are only ever set to true here. A failed
        // call, a null body or a missing field is ignored.
        APInterface rolesInterface = APIClient7.getClient().create(APInterface.class);
        Call<JsonObject> call6 = rolesInterface.getUserRoleForVehicelAllocation(rolesPermission, "Application/Json");
        call6.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.isSuccessful()) {
                        JsonObject json = response.body();
                        boolean status = json.get("status").getAsBoolean();
                        if (status) {
                            JsonObject body = json.getAsJsonObject("result");
                            JsonArray companyIds = json.getAsJsonArray("compids");
                            if (companyIds != null && companyIds.size() > 0) {
                                GtropyLocationApplication.setCompanyForAllocation(MainActivity.this, companyIds.get(0).getAsString());
                                String compId = companyIds.get(0).getAsString();
                            }
                            if (body.has("veh_allocate") && body.get("veh_allocate").getAsInt() == 1) {
                                GtropyLocationApplication.setVehiclePermissionForAllocation(MainActivity.this, true);
                                int vehicleDeletePermission = body.get("veh_allocate_remove").getAsInt();
                                if (vehicleDeletePermission == 1) {
                                    GtropyLocationApplication.setDeleteVehiclePermissionForAllocation(MainActivity.this, true);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Logs a union truck owner in with a JSON body of vehicleName and password and a token from
     * the native getUnionToken. A successful reply with a Data array goes through saveSetting and
     * the same post-login steps as StartLoginProcess. A non-2xx status reports wrong credentials,
     * and a transport failure reports a generic error.
     */
    public void unionVehicleLogin(String vehicleNumber, String password) {
        dialog_auth.show();
        APInterface unioApi = APIClientRouteDeviation.getClient().create(APInterface.class);
        JsonObject loginData = new JsonObject();
        loginData.addProperty("vehicleName", vehicleNumber);
        loginData.addProperty("password", password);

        Call<Object> call = unioApi.getUnionVehicle(loginData, "Application/Json", getUnionToken());

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    if (dialog_auth.isShowing()) {
                        dialog_auth.dismiss();
                    }
                    if (response.isSuccessful()) {

                        SharedPreferences myPref = Utility.GetSharedPreferencesLogin(context);
                        SharedPreferences.Editor editor = myPref.edit();
                        // loginUser is saved before the body is parsed, so it is kept even if
                        // parsing fails.
                        editor.putString("loginUser", userNamevalue);
                        editor.apply();

                        // The deserialized body is turned back into text with toString and read as
                        // JSON. A reply without Data only dismisses the HUD.
                        String jsonData = response.body().toString();
                        JSONObject jsonObject = new JSONObject(jsonData);

                        if (jsonObject.has("Data")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("Data");


                            saveSetting(jsonArray.toString());

                            if (GtropyLocationApplication.isLoggedIn(context)) {
                                getLogo();
                                Utility.setFirstLogin(getApplicationContext(), true);
                                Utility.setFirstOpenNav(getApplicationContext(), true);
                                Utility.setEcomerceEnabled(getApplicationContext(), false);
                                Utility.SetTheTCommercePwd("", MainActivity.this.getApplicationContext());
                                Utility.SetTheTCommerceUserName("", MainActivity.this.getApplicationContext());
                                setDashboardPositionsPreference();
                                if (Utility.GetSharedPreferences(MainActivity.this).getBoolean("UserRole_MobAdvRoles", false)) {
                                    MobAdvRoles mobAdvRoles = new MobAdvRoles();
                                    mobAdvRoles.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }

                            } else {
                                Utility.MessageBox(getString(R.string.you_are_not_authorised_to_use_app), getBaseContext());
                            }
                        }
                    } else {
                        Utility.MessageBox("Vehicle Number/Pwd is Wrong.\nPlease Contact your Provider for any assistance...", getBaseContext());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Utility.MessageBox("Some thing went wrong.....", getBaseContext());
                if (dialog_auth.isShowing()) {
                    dialog_auth.dismiss();
                }
            }
        });
    }

    /**
     * Implemented in the library loaded by the static block; supplies the token sent with the
     * union login call.
     */
    private native String getUnionToken();

    /**
     * Scans the services reported by ActivityManager and returns true on the first one whose class
     * name equals the given class. From Android 8, getRunningServices reports only this app's own
     * services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the soft keyboard using the focused view's window token. With no focused view there is
     * no token, and nothing happens.
     */
    private void HideTheKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Deletes the files directly inside .axestrack at the external storage root and inside
     * Pictures/axestrack, then each folder. File.delete cannot remove a non-empty folder, so a
     * subfolder with content stays and keeps its parent in place. listFiles can return null, as
     * for an unreadable folder, and that case is checked.
     */
    private void deleteAxestrackFolder() {
        File dirr = new File(Environment.getExternalStorageDirectory().getPath() + "/" + ".axestrack");
        if (dirr.isDirectory()) {
            File[] fileArray = dirr.listFiles();
            if (fileArray != null) {
                for (File file : fileArray) {
                    file.delete();
                }
            }
            dirr.delete();
        }
        String ROOT = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        String Fpath = ROOT + File.separator
                + "" + "axestrack";
        File dir = new File(Fpath);
        if (dir.isDirectory()) {
            File[] fileArray = dir.listFiles();
            if (fileArray != null) {
                for (File file : fileArray) {
                    file.delete();
                }
            }
            dir.delete();
        }

    }

    /**
     * An empty code returns with no change. Otherwise it sets the default locale and the resource
     * configuration, for example Locale("hi") for hi. It then finishes and restarts the given
     * activity with its own intent, so every view is inflated again with the new language's
     * strings.
     */
    public static void switchLocal(Context context, String lcode, Activity activityContext) {
        if (lcode.equalsIgnoreCase("")) {
            return;
        }

        Resources resources = context.getResources();
        Locale locale = new Locale(lcode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        activityContext.finish();
        activityContext.startActivity(activityContext.getIntent());


    }
}
