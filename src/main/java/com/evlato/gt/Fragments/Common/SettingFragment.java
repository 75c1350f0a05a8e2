/*
 * Settings screen that reads each stored preference into its controls. Most controls write their
 * change back at once, and a few confirm first and then restart the app. It also lets the user
 * reorder the dashboard cards by drag and drop and checks the device's server registration with
 * background HTTP tasks. onCreateView builds the dashboard rows in stored position order, then
 * binds fields and fills them, and seeds the static textIndexmapping, which the drag listener
 * rewrites and the Done handler validates and saves. Theme, landing page and card order are
 * confirmed in a dialog, then the host activity is finished and the start class relaunched. The
 * registration task reports success back to the main thread through the handler, which stops the
 * blinking troubleshooter highlight.
 */
package com.evlato.gt.Fragments.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Activities.DashboardSettingsActivity;
import com.evlato.gt.Activities.EcomerceLoginActivity;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.LicenceActivity;
import com.evlato.gt.Activities.MainActivity;
import com.evlato.gt.Adapter.NavigationDrawerAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.SpotlightSequence;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.alert.CustomAlertDialogWithYesNo;
import com.evlato.gt.alert.OnNegativeClickListener;
import com.evlato.gt.alert.OnPositiveClickListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is itself the checked-change listener for the notification, vibrate, sound and
 * ecomerce switches and the click listener for the Done, dashboard, colour-theme and eight swatch
 * views. Both callbacks tell the sources apart by view id, so a new control that uses "this" needs
 * a case in the matching switch.
 */
public class SettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Request code passed with the READ_PHONE_STATE request; onRequestPermissionsResult matches
     * results against it.
     */
    private static final int PERMISSION_READ_STATE = 0;
    Button ColorThemes, LandingPage, reRunTut, mapSettingGrp;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. That
     * lets the background registration task hand UI changes to that thread by posting a Message
     * instead of touching the views itself.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The payload is cast to Boolean, so a sender must put a Boolean in obj. Only true
            // triggers the reset; sendTokenToServer is the sender here and always posts true.
            if ((Boolean) msg.obj) {
                LogUtils.debug("Settings", "Handler" + msg.obj);
                // The drawer's settings row is a static view held by another class and may not
                // exist yet, so it is skipped when null. Clearing its animation ends the blink,
                // and the flat grey background replaces the highlight.
                if (NavigationDrawerAdapter.settinglayout != null) {
                    NavigationDrawerAdapter.settinglayout.clearAnimation();
                    NavigationDrawerAdapter.settinglayout.setBackgroundColor(Color.parseColor("#EEEEEE"));
                }
                // The troubleshooter gets the same treatment: stopping the animation leaves it on
                // the plain grey background instead of the sky-blue one set in onCreateView.
                if (troubleshooter != null) {
                    troubleshooter.clearAnimation();
                    troubleshooter.setBackgroundColor(Color.parseColor("#d2d2d2"));

                }
                // This swaps the label from the "run" text set while unregistered to the "check"
                // text, matching the flag that was just stored as "true".
                if (chkNotification != null) {
                    chkNotification.setText(R.string.check);
                }
            }
        }

    };
    LinearLayout color, notificationlayout, selectring, Oslibs;
    ImageView color1, color2, color3, color4, color5, color6, color7, color8;
    Switch notification, vibrate, sound;
    Spinner notificattionCount;
    Switch tutorials;
    TextView txtdisable, txtvibrate, txtnotification, txtsound;
    TextView rintone;
    LinearLayout tutLayout;
    Button notificationGroup;
    /**
     * Static, so these three hold the views of the most recently created instance. The handler and
     * the registration tasks reach them through the class rather than through a particular
     * fragment.
     */
    public static CheckBox ReRunCheck;
    View setrootview;
    public static Button troubleshooter;
    public static TextView chkNotification;
    private View root;
    /**
     * Last message limit picked in the spinner. It is only ever 500, 1000 or 5000 and is stored as
     * a string under NumberOfMessage.
     */
    int maxMsgValue;
    RadioButton normal, hybrid, terrain, satellite, search_vehicle, vehicle_list, dashboardpage;
    LinearLayout mapsettinglayout, Landingpagelayout;
    public static boolean isReRun;
    /**
     * Maps the upper-case card labels ("VEHICLE MAP", "KM RUN" and the rest) to position numbers
     * kept as strings. ImageTextMapping fills it, the drag listener swaps entries, and the save
     * methods read it back.
     */
    public static HashMap<String, String> textIndexmapping;
    public KProgressHUD progressBar;
    private Button dashboardButton;
    private TextView btnDone;
    private LinearLayout llMain, llGroupFilters, llDashboardMain, llVehicleIdleTime, llVehicleStatus, llLastSevenDaysKmRun, llVehicleMap, llTripDelay, llTripStatus, ll_top_perform, mainLandingpage;
    private TextView etTripStatus, etTripDelay, etVehicleIdleTime, etVehicleStatus, etLastSevenDaysKmRun, etVehicleMap, etTodaysFuelPrices, etLastSevenDaysFuelPrices, etGroupFilters, et_topPerform;
    private Switch enableDashboardswitch;
    private ImageView imagetripsstatus,
            imagetripdelay,
            imagevehicleidle,
            imageveh_status,
            imagesevendays,
            imagevehmap,
            imagesevendaysfuel,
            imagetodayfuelprice,
            imagegroupfilters;

    private TextView dashboardtextview, texttripsstatus,
            texttripdelay,
            textvehicleidle,
            textveh_status,
            textsevendays,
            textvehmap,
            textsevendaysfuel,
            texttodayfuelprice,
            textgroupfilters;
    /**
     * Working copies of each card position, taken from textIndexmapping or from storage by the
     * save methods and then read by the duplicate checks and the confirm dialog.
     */
    private String strTripStatus = "", strTripDelay = "", strVehicleIdleTime = "", strVehicleStatus = "", strLastSevenDaysKmRun = "", strVehicleMap = "", strLastSevenDaysFuelPrices = "", strTodaysFuelPrices = "", strGroupFilter = "", strTopPerform = "";
    /**
     * Reset to false at the start of each duplicate check and set true as soon as any two
     * positions match.
     */
    private boolean hasSamevalue = false;
    private Switch  switch_ecomerce, switch_mainpage;
    /**
     * Mirrors the value last reported by the notification switch.
     */
    boolean isNotificationEnable=false;
   /**
    * Response body of the roles request. The roles task replaces it on each run and the JSON
    * parser reads it afterwards.
    */
   StringBuilder resFetchRoles;
   /**
    * Role lists from the last successful roles response, keyed by array name and stored as the
    * array's JSON text; only non-empty arrays are added.
    */
   Map<String, String> roles_FastTag=new HashMap<>();
    /**
     * Each entry of the fasTagRoles array as a string, in response order; cleared and refilled on
     * every response that has a success object.
     */
    ArrayList<String>fastagPermission= new ArrayList<String>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setVmPolicy replaces the process-wide VM policy with one built from a fresh builder, so
        // detections switched on earlier elsewhere in the process are dropped.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
    }


    /**
     * Filled from PackageInfo in onCreateView. null and 0 mean the lookup did not happen, and both
     * registration paths send these values to the server.
     */
    private String version_name;
    private int version_number;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0)
            root = inflater.inflate(R.layout.settings_dark_layout, container, false);
        else
            root = inflater.inflate(R.layout.fragment_setting, container, false);
        // root and setrootview refer to the same inflated tree. The dark settings layout is chosen
        // when getThemenew returns 0 and the light one otherwise, and the dashboard rows later
        // follow the same choice.
        setrootview = root;
        // llMain has to be found before setDashBoardLayout runs, because that method appends one
        // row per card to it.
        llMain = setrootview.findViewById(R.id.ll_main);
        setDashBoardLayout();
        // The static map is rebuilt on every view creation, so positions dragged but not saved in
        // an earlier visit are dropped and the stored ones are reloaded.
        textIndexmapping = new HashMap<>();
        ImageTextMapping();
        // The order matters: getIds, called inside setDashBoardLayout, assigns dashboardButton and
        // btnDone, and handleListeners would fail on null views if run first.
        handleListeners();
        initialseColors(root);
        notificationlayout = setrootview.findViewById(R.id.notification_layout);
        selectring = setrootview.findViewById(R.id.selectrintone);
        mainLandingpage = setrootview.findViewById(R.id.mainLandingpage);
        // Notification sub-options start collapsed; the group button below toggles them open.
        notificationlayout.setVisibility(View.GONE);
        selectring.setVisibility(View.GONE);
        if (GtropyLocationApplication.getShowTcomHomePageSetting(getActivity()) == 0)
            mainLandingpage.setVisibility(View.GONE);
        else {
            // The home-page switch is shown only when getShowTcomHomePageSetting is nonzero. It
            // reflects whether the stored provider flag is nonzero and writes 1 when turned on and
            // 0 when turned off.
            mainLandingpage.setVisibility(View.VISIBLE);
            switch_mainpage = setrootview.findViewById(R.id.switch_mainpage);
            switch_mainpage.setChecked(GtropyLocationApplication.getTCOmmerceProvider(getActivity())!=0);
            switch_mainpage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                GtropyLocationApplication.setTCOmmerceProvider(b?1:0,getActivity());
                }
            });
        }
        // Hides the vehicle-count badges that belong to the host activity's layout, so this
        // fragment must sit in an activity whose layout has all four ids.
        getActivity().findViewById(R.id.numberofVeh).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehyellow).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehred).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehgreen).setVisibility(View.GONE);
        notificationGroup = setrootview.findViewById(R.id.buttonGroup1);
        txtdisable = setrootview.findViewById(R.id.txtnotificationdisable);
        txtvibrate = setrootview.findViewById(R.id.txtvibrate);
        txtnotification = setrootview.findViewById(R.id.txtringtone);
        txtsound = setrootview.findViewById(R.id.txtsound);
        // Opens or closes the notification section together with the ringtone row and flips the
        // arrow between the up and down drawables. The current visibility decides which way it
        // goes.
        notificationGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notificationlayout.getVisibility() == View.GONE) {
                    notificationlayout.setVisibility(View.VISIBLE);
                    selectring.setVisibility(View.VISIBLE);
                    notificationGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_up, 0);
                } else {
                    notificationlayout.setVisibility(View.GONE);
                    selectring.setVisibility(View.GONE);
                    notificationGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_down, 0);
                }
            }
        });
        // One progress HUD is built per view and reused by every run of GET_ROLES_FAST_TAG, which
        // sets its detail label and shows and dismisses it.
        progressBar = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait");
        notification = setrootview.findViewById(R.id.switch_disable_notification);
        vibrate = setrootview.findViewById(R.id.switch_vibrate);
        switch_ecomerce = setrootview.findViewById(R.id.switch_ecomerce);
        sound = setrootview.findViewById(R.id.switch_sound);
        rintone = setrootview.findViewById(R.id.switch_ringtone);
        tutLayout = setrootview.findViewById(R.id.tutLayout);

        Oslibs = setrootview.findViewById(R.id.Oslibs);
        // Tapping the open-source licences row opens LicenceActivity.
        Oslibs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LicenceActivity.class));
            }
        });

        // The tutorial row is shown for any login type other than 0 and keeps its layout
        // visibility otherwise.
        if (GtropyLocationApplication.getLoginType(setrootview.getContext()) != 0)
            tutLayout.setVisibility(View.VISIBLE);
        ReRunCheck = setrootview.findViewById(R.id.reRunCheck);
        dashboardtextview = setrootview.findViewById(R.id.dashboardtextview);
        // These listeners are attached before the stored values are applied, so a setChecked that
        // changes state runs onCheckedChanged and writes the same value back while updating the
        // dependent controls.
        notification.setOnCheckedChangeListener(this);
        vibrate.setOnCheckedChangeListener(this);
        sound.setOnCheckedChangeListener(this);
        vibrate.setChecked(Utility.IsVibrationEnabled(setrootview.getContext
                ()));
        // The ecomerce switch is set before its listener is attached, so restoring a stored true
        // does not open the login screen; only a later user change does.
        switch_ecomerce.setChecked(Utility.IsEcomerceEnabled(setrootview.getContext()));
        switch_ecomerce.setOnCheckedChangeListener(this);
        notification.setChecked(Utility.IsNotificationsEnabled(setrootview.getContext
                ()));
        sound.setChecked(Utility.IsSoundEnabled(setrootview.getContext
                ()));
        Log.e("ISNOTIFICATION", String.valueOf(Utility.IsNotificationsEnabled(setrootview.getContext
                ())));
        // Applies the same enable or disable pattern as onCheckedChanged, so the dependent
        // controls match the stored notification flag even when setChecked caused no change.
        if (!Utility.IsNotificationsEnabled(setrootview.getContext
                ())) {
            txtsound.setEnabled(false);
            txtdisable.setEnabled(false);
            txtdisable.setText(R.string.disabled);
            txtvibrate.setEnabled(false);
            txtnotification.setEnabled(false);
            vibrate.setEnabled(false);
            sound.setEnabled(false);
            rintone.setEnabled(false);
            selectring.setEnabled(false);
        } else {
            txtsound.setEnabled(true);
            txtdisable.setEnabled(true);
            txtdisable.setText(R.string.enable);
            txtvibrate.setEnabled(true);

            txtnotification.setEnabled(true);
            vibrate.setEnabled(true);
            sound.setEnabled(true);
            rintone.setEnabled(true);
            selectring.setEnabled(true);

        }

        // The label shows the stored ringtone's title. With nothing stored it shows the title of
        // the system default notification sound, and a null Ringtone leaves the label as it is.
        Uri uri = Utility.GetCurrentSelectedRingtone(setrootview.getContext
                (), null);
        if (uri != null) {
            Ringtone r = RingtoneManager.getRingtone(setrootview.getContext
                    (), uri);
            if (r != null)
                rintone.setText(r.getTitle(setrootview.getContext
                        ()));
        } else {
            Ringtone r = RingtoneManager.getRingtone(setrootview.getContext
                    (), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (r != null)
                rintone.setText(r.getTitle(setrootview.getContext
                        ()));
        }


        // Opens the system ringtone picker for notification sounds with the default entry offered
        // and silence hidden. The entry pre-selected in the picker is the system default, not the
        // stored choice.
        selectring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Uri currentUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ringtone for notifications:");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentUri);
                // Request code 999 is the one onActivityResult checks before reading the picked
                // URI.
                startActivityForResult(intent, 999);
            }
        });

        // Captured as final so the spinner and method-choice listeners below can write to the same
        // preferences file.
        final SharedPreferences settings = setrootview.getContext
                ().getSharedPreferences("AxesTrackSettings", Context.MODE_PRIVATE);

        notificattionCount = setrootview.findViewById(R.id.No_of_notification);
        ArrayAdapter<CharSequence> messages = ArrayAdapter.createFromResource(setrootview.getContext
                (), R.array.message_counts, android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        messages.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        notificattionCount.setAdapter(messages);
        // The stored message count must already be a number: the empty default cannot be parsed,
        // so a missing key throws here.
        int saved_count = Integer.parseInt(settings.getString("NumberOfMessage", "").toString());
        // Stored counts map to spinner rows, for example 5000 to row 2. Any other count, such as
        // 2000, selects the 1000 row, and the next selection report writes 1000 back.
        switch (saved_count) {
            case 500:
                notificattionCount.setSelection(0);
                break;
            case 1000:
                notificattionCount.setSelection(1);

                break;
            case 5000:
                notificattionCount.setSelection(2);
                break;
            default:
                notificattionCount.setSelection(1);
        }
        // Every selection rewrites the preference. The row index is turned back into a count by
        // the inverse of the switch above: row 0 gives 500, row 1 gives 1000, row 2 gives 5000.
        notificattionCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // Child 0 of the spinner is the view showing the current choice; it is recoloured
                // white on the dark theme and blue otherwise.
                if (GtropyLocationApplication.getThemenew(getActivity()) == 0)
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                else
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#0e73ad"));
                /*Set The SharedPreferences*/
                switch (pos) {
                    case 0:
                        maxMsgValue = 500;
                        break;
                    case 1:
                        maxMsgValue = 1000;
                        break;
                    case 2:
                        maxMsgValue = 5000;
                        break;
                    default:
                        maxMsgValue = 1000;
                        break;
                }
                // Stored as a string because the reader above parses the preference as a string.
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("NumberOfMessage", Integer.toString(maxMsgValue));
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // executeOnExecutor with the thread pool lets the roles request run alongside other
        // AsyncTasks rather than queueing behind them on the default serial executor.
        setrootview.findViewById(R.id.btn_testPermission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GET_ROLES_FAST_TAG().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });
        chkNotification = setrootview.findViewById(R.id.chkNotificationText);
        troubleshooter = setrootview.findViewById(R.id.runTroubleshooter);
        TextView txt_androidDeviceId = setrootview.findViewById(R.id.tv_androidDeviceId);
        // Shows the platform's ANDROID_ID for this app and user.
        txt_androidDeviceId.setText("Device ID :- "+ Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        // While the stored registration flag is anything but "true", the troubleshooter is
        // highlighted sky blue, labelled "run" and set blinking. The handler undoes all three once
        // registration succeeds.
        if (!GtropyLocationApplication.getRegisterSuccessful(setrootview.
                getContext().getApplicationContext()).equals("true")) {
            troubleshooter.setBackgroundColor(getResources().getColor(R.color.card_sky_color));
            chkNotification.setText(R.string.run);
            /*BLINK CODE*/
            Animation blink = AnimationUtils.loadAnimation(setrootview.getContext(), R.anim.blink);
            // The text turns white while the blink animation runs and the teal shade when it ends,
            // so the label stays readable against the changing highlight.
            blink.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    troubleshooter.setTextColor(Color.parseColor("#FFFFFF"));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    troubleshooter.setTextColor(Color.parseColor("#57B5BF"));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            troubleshooter.startAnimation(blink);
        }
        // Any change, checking or unchecking, resets the spotlight sequence and turns both the
        // tutorial re-run flag and the first-open-drawer flag on, so the tutorials play again.
        // Exceptions from those helpers are only logged.
        ReRunCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                SpotlightSequence.resetSpotlights(getActivity());
                try {
                    if (!Utility.
                            IsReRunEnable(getActivity()))
                        Utility.setReRunTut(getActivity(), true);
                    if (!Utility.IsFirstOpenNav(getActivity())) {
                        Utility.setFirstOpenNav(getActivity(), true);
                    }
                } catch (Exception e) {
                    LogUtils.debug("Exception", "" + e.getMessage());
                }
            }
        });

        //For Getting Versions
        try {
            // The phone-state permission is requested only when missing. The request is
            // asynchronous, so the version lookup below runs straight away, whatever the user
            // answers.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{"android.permission.READ_PHONE_STATE"},
                        PERMISSION_READ_STATE);
            }
            // Flag 0 asks only for the basic package fields; versionName and versionCode feed both
            // registration requests.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version_name = packageInfo.versionName;
            version_number = packageInfo.versionCode;
            // Because this listener is attached inside the try, the troubleshooter responds to
            // taps only when the package lookup succeeded.
            troubleshooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Unregistered devices register when both version fields are known and get a
                    // toast otherwise. Registered devices ask the server to confirm, and that
                    // check falls back to registering if the server disagrees.
                    if (!GtropyLocationApplication.getRegisterSuccessful(setrootview.getContext().getApplicationContext()).equals("true")) {
                        if (version_name != null && version_number != 0)
                            new sendTokenToServer().execute();
                        else
                            Toast.makeText(getActivity(), "Unable to register. Please Logout and Login again", Toast.LENGTH_SHORT).show();

                    } else {
                        new CheckVaildFromServer().execute();
                    }
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }






        // The map-type options start collapsed behind the map-setting button.
        mapSettingGrp = setrootview.findViewById(R.id.mapSetting);
        mapsettinglayout = setrootview.findViewById(R.id.mapSettingLayout);
        mapsettinglayout.setVisibility(View.GONE);
        normal = setrootview.findViewById(R.id.radio_normal_setting);
        hybrid = setrootview.findViewById(R.id.radio_hybrid_setting);
        terrain = setrootview.findViewById(R.id.radio_terrain_setting);
        satellite = setrootview.findViewById(R.id.radio_satellite_setting);
        Landingpagelayout = setrootview.findViewById(R.id.landingpageLayout);
        LandingPage = setrootview.findViewById(R.id.buttonLandingPage);
        search_vehicle = setrootview.findViewById(R.id.search_vhicle_radio);
        vehicle_list = setrootview.findViewById(R.id.vehicle_list_radio);
        dashboardpage = setrootview.findViewById(R.id.dashboard_list_radio);

        // Only login type 2 sees the landing-page button. The dashboard choice inside it also
        // needs Lollipop or newer, so on older versions it is hidden even for type 2.
        if (GtropyLocationApplication.getLoginType(getActivity()) == 2)
            LandingPage.setVisibility(View.VISIBLE);
        else
            LandingPage.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || GtropyLocationApplication.getLoginType(getActivity()) != 2)
            dashboardpage.setVisibility(View.GONE);

        // Opening the section re-checks the radio for the stored default page (0 search, 1 list, 2
        // dashboard). Any other stored value leaves every radio as it was.
        LandingPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Landingpagelayout.getVisibility() == View.VISIBLE) {
                    LandingPage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_down, 0);
                    Landingpagelayout.setVisibility(View.GONE);
                } else {
                    LandingPage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_up, 0);
                    Landingpagelayout.setVisibility(View.VISIBLE);
                    int pageToOpen = Utility.getDefaultpage(getActivity());
                    switch (pageToOpen) {
                        case 0:
                            /*Search Vehicle by default*/
                            search_vehicle.setChecked(true);
                            break;
                        case 1:
                            /*Vehicle List by default*/
                            vehicle_list.setChecked(true);
                            break;
                        case 2:
                            /*Dashboard is by default*/
                            dashboardpage.setChecked(true);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // The radios do not save on their own: each opens setlandingAlert with its page index, and
        // cancelling there restores the stored choice.
        search_vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setlandingAlert(0);
            }
        });
        vehicle_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setlandingAlert(1);

            }
        });
        dashboardpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setlandingAlert(2);

            }
        });
        /*MAP SETTINGS*/
        if (GtropyLocationApplication.getLoginType(getActivity()) != 4 && GtropyLocationApplication.getLoginType(getActivity()) != 1)
            mapSettingGrp.setVisibility(View.VISIBLE);
        else
            mapSettingGrp.setVisibility(View.GONE);

        // Opening the section checks the radio whose label matches the stored map name exactly,
        // for example "Hybrid". An unknown name leaves the radios unchanged.
        mapSettingGrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mapsettinglayout.getVisibility() == View.GONE) {
                    mapsettinglayout.setVisibility(View.VISIBLE);
                    mapSettingGrp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_up, 0);
                    /*Get the saved value of  default map*/
                    String selectedmap = Utility.getDefaultMap(setrootview.getContext
                            ());
                    switch (selectedmap) {
                        case "Normal":
                            normal.setChecked(true);
                            break;
                        case "Hybrid":
                            hybrid.setChecked(true);
                            break;
                        case "Satellite":
                            satellite.setChecked(true);
                            break;
                        case "Terrain":
                            terrain.setChecked(true);
                            break;
                        default:
                            break;
                    }
                } else {
                    mapsettinglayout.setVisibility(View.GONE);
                    mapSettingGrp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_down, 0);
                }
            }
        });
        // Map choices take effect at once with no confirmation; the stored name is the same string
        // the toggle above matches.
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.setDefaultMap(setrootview.getContext
                        (), "Normal");
            }
        });
        hybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.setDefaultMap(setrootview.getContext
                        (), "Hybrid");
            }
        });
        satellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.setDefaultMap(setrootview.getContext
                        (), "Satellite");

            }
        });
        terrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.setDefaultMap(setrootview.getContext
                        (), "Terrain");
            }
        });
        /*Method Choosing*/
        final RadioButton oldradioButton = setrootview.findViewById(R.id.oldMethodButton);
        final RadioButton newradioButton = setrootview.findViewById(R.id.newMethodButton);


        // Home.chosen is a static shared with the live map: 0 selects the old API-polling method
        // and 1 the socket method. The radios only reflect it here.
        if (Home.chosen == 0) {
            /*The value is 0 for Old method radio button*/
            newradioButton.setChecked(false);
            oldradioButton.setChecked(true);
        } else {
            newradioButton.setChecked(true);
            oldradioButton.setChecked(false);
        }
        // Choosing a method updates both the static and the livemap preference, so the choice
        // applies now and is kept across restarts. The radios are set by hand because they are
        // handled as independent buttons.
        newradioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogUtils.debug("Choosing method", "Socket");
                newradioButton.setChecked(true);
                oldradioButton.setChecked(false);
                Home.chosen = 1;
                if (settings != null) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("livemap", Home.chosen);
                    editor.apply();
                }
                Toast.makeText(getActivity(), "New Method Chosen", Toast.LENGTH_LONG).show();
            }
        });
        oldradioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.debug("Choosing method", "API");
                newradioButton.setChecked(false);
                oldradioButton.setChecked(true);
                Home.chosen = 0;
                if (settings != null) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("livemap", Home.chosen);
                    editor.apply();
                }
                Toast.makeText(getActivity(), "Old Method Chosen", Toast.LENGTH_LONG).show();
            }
        });
        return setrootview;
    }

    /**
     * Needs getIds to have run, since both buttons are found there; otherwise these calls fail on
     * null.
     */
    private void handleListeners() {
        dashboardButton.setOnClickListener(this);
        btnDone.setOnClickListener(this);

    }

    /**
     * Fills each row's position label from storage. Trip labels are filled only for user type "2"
     * and the groups label only when groups exist, which are the same conditions under which
     * getIds found those views.
     */
    private void initializationWithTripDetail() {
        if (GtropyLocationApplication.getUserType(getActivity()).equalsIgnoreCase("2")) {
            llTripDelay.setVisibility(View.VISIBLE);
            llTripStatus.setVisibility(View.VISIBLE);
            etTripStatus.setText(Utility.getTripStatus(getActivity()));
            etTripDelay.setText(Utility.getTripDelay(getActivity()));
        }
        etVehicleIdleTime.setText(Utility.getVehicleIdleTime(getActivity()));
        etVehicleStatus.setText(Utility.getVehicleStatus(getActivity()));
        etLastSevenDaysKmRun.setText(Utility.getlastSevenDayKmRun(getActivity()));
        et_topPerform.setText(Utility.getTopPerform(getActivity()));
        etVehicleMap.setText(Utility.getvehicleMap(getActivity()));
        if (DashboardActivity.groups_name != null && DashboardActivity.groups_name.size() > 0)
            etGroupFilters.setText(Utility.getGroupsDashboard(getActivity()));

    }

    /**
     * Binds the views of the rows setDashBoardLayout just inflated, so it has to run after the
     * rows are added. Rows skipped for the current user type or for an empty group list leave
     * their fields null.
     */
    private void getIds(View view) {
        dashboardButton = view.findViewById(R.id.btn_dashboard);
        // The dashboard settings button appears only above KitKat and only for login type 2.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            if (GtropyLocationApplication.getLoginType(getActivity()) == 2)
                dashboardButton.setVisibility(View.VISIBLE);
            else
                dashboardButton.setVisibility(View.GONE);

        } else
            dashboardButton.setVisibility(View.GONE);


        llDashboardMain = view.findViewById(R.id.ll_dashboard_main);
        // The user-type and groups checks repeat the ones that decided which rows were inflated.
        // Without a row its views would not be found, and setting listeners on them would fail.
        if (GtropyLocationApplication.getUserType(getActivity()).equalsIgnoreCase("2")) {
            llTripStatus = view.findViewById(R.id.ll_trip_status);
            llTripDelay = view.findViewById(R.id.ll_trip_delay);
        }
        llVehicleIdleTime = view.findViewById(R.id.ll_cehicle_idle_time);
        llVehicleStatus = view.findViewById(R.id.ll_vehicle_status);
        llLastSevenDaysKmRun = view.findViewById(R.id.ll_last_seven_days_km_sun);
        llVehicleMap = view.findViewById(R.id.ll_vehicle_map);
        ll_top_perform = view.findViewById(R.id.ll_top_perform);
        if (DashboardActivity.groups_name != null && DashboardActivity.groups_name.size() > 0)
            llGroupFilters = view.findViewById(R.id.ll_group_filter);


        if (GtropyLocationApplication.getUserType(getActivity()).equalsIgnoreCase("2")) {
            imagetripsstatus = view.findViewById(R.id.imagetripsstatus);
            imagetripdelay = view.findViewById(R.id.imagetripdelay);
        }
        imagevehicleidle = view.findViewById(R.id.imagevehicleidle);
        imageveh_status = view.findViewById(R.id.imageveh_status);
        imagesevendays = view.findViewById(R.id.imagesevendays);
        imagevehmap = view.findViewById(R.id.imagevehmap);
        imagesevendaysfuel = view.findViewById(R.id.imagesevendaysfuel);
        imagetodayfuelprice = view.findViewById(R.id.imagetodayfuelprice);
        if (DashboardActivity.groups_name != null && DashboardActivity.groups_name.size() > 0)
            imagegroupfilters = view.findViewById(R.id.imagegroupfilters);


        if (GtropyLocationApplication.getUserType(getActivity()).equalsIgnoreCase("2")) {
            texttripsstatus = view.findViewById(R.id.texttripsstatus);
            texttripdelay = view.findViewById(R.id.texttripdelay);
        }
        textvehicleidle = view.findViewById(R.id.textvehicleidle);
        textveh_status = view.findViewById(R.id.textveh_status);
        textsevendays = view.findViewById(R.id.textsevendays);
        textvehmap = view.findViewById(R.id.textvehmap);
        textsevendaysfuel = view.findViewById(R.id.textsevendaysfuel);
        texttodayfuelprice = view.findViewById(R.id.texttodayfuelprice);
        if (DashboardActivity.groups_name != null && DashboardActivity.groups_name.size() > 0)
            textgroupfilters = view.findViewById(R.id.textgroupfilters);

        // Every row is both a drag source (touch listener) and a drop target (drag listener), so
        // dropping one row on another swaps them.
        if (GtropyLocationApplication.getUserType(getActivity()).equalsIgnoreCase("2")) {
            llTripStatus.setOnTouchListener(new MyTouchListener());
            llTripDelay.setOnTouchListener(new MyTouchListener());
        }
        llVehicleIdleTime.setOnTouchListener(new MyTouchListener());
        llVehicleStatus.setOnTouchListener(new MyTouchListener());
        llLastSevenDaysKmRun.setOnTouchListener(new MyTouchListener());
        llVehicleMap.setOnTouchListener(new MyTouchListener());
        ll_top_perform.setOnTouchListener(new MyTouchListener());
        if (DashboardActivity.groups_name != null && DashboardActivity.groups_name.size() > 0)
            llGroupFilters.setOnTouchListener(new MyTouchListener());

        if (GtropyLocationApplication.getUserType(getActivity()).equalsIgnoreCase("2")) {
            llTripStatus.setOnDragListener(new MyDragListener());
            llTripDelay.setOnDragListener(new MyDragListener());
        }
        llVehicleIdleTime.setOnDragListener(new MyDragListener());
        llVehicleStatus.setOnDragListener(new MyDragListener());
        llLastSevenDaysKmRun.setOnDragListener(new MyDragListener());
        llVehicleMap.setOnDragListener(new MyDragListener());
        ll_top_perform.setOnDragListener(new MyDragListener());
        if (DashboardActivity.groups_name != null && DashboardActivity.groups_name.size() > 0)
            llGroupFilters.setOnDragListener(new MyDragListener());


        // These labels show the positions; ACTION_DROP reads the same number from child 1 of each
        // row's inner layout.
        if (GtropyLocationApplication.getUserType(getActivity()).equalsIgnoreCase("2")) {
            etTripStatus = view.findViewById(R.id.et_trip_status);
            etTripDelay = view.findViewById(R.id.et_trip_delay);
        }
        etVehicleIdleTime = view.findViewById(R.id.et_vehicle_idle_time);
        etVehicleStatus = view.findViewById(R.id.vehicle_status);
        etLastSevenDaysKmRun = view.findViewById(R.id.et_last_seven_days_km_run);
        et_topPerform = view.findViewById(R.id.et_topPerform);
        etVehicleMap = view.findViewById(R.id.et_vehicle_map);
        etLastSevenDaysFuelPrices = view.findViewById(R.id.et_last_seven_days_fuel_prices);
        etTodaysFuelPrices = view.findViewById(R.id.et_todays_fuel_prices);
        if (DashboardActivity.groups_name != null && DashboardActivity.groups_name.size() > 0)
            etGroupFilters = view.findViewById(R.id.et_group_filters);

        btnDone = view.findViewById(R.id.btnDone);

    }


    /**
     * Wires the theme button and the eight swatches to onClick and puts a check mark on the swatch
     * whose index matches the stored theme id (0 to 7). Any other id marks none.
     */
    private void initialseColors(View v) {
        ColorThemes = v.findViewById(R.id.Colorthemes);
        color = v.findViewById(R.id.color);
        color1 = v.findViewById(R.id.color1);
        color2 = v.findViewById(R.id.color2);
        color3 = v.findViewById(R.id.color3);
        color4 = v.findViewById(R.id.color4);
        color5 = v.findViewById(R.id.color5);
        color6 = v.findViewById(R.id.color6);
        color7 = v.findViewById(R.id.color7);
        color8 = v.findViewById(R.id.color8);
        ColorThemes.setOnClickListener(this);
        color1.setOnClickListener(this);
        color2.setOnClickListener(this);
        color3.setOnClickListener(this);
        color4.setOnClickListener(this);
        color5.setOnClickListener(this);
        color6.setOnClickListener(this);
        color7.setOnClickListener(this);
        color8.setOnClickListener(this);
        switch (GtropyLocationApplication.getTheme(getActivity())) {
            case 0:
                color1.setImageResource(R.drawable.ic_done_black_24dp);
                break;
            case 1:
                color2.setImageResource(R.drawable.ic_done_black_24dp);
                break;
            case 2:
                color3.setImageResource(R.drawable.ic_done_black_24dp);
                break;
            case 3:
                color4.setImageResource(R.drawable.ic_done_black_24dp);
                break;
            case 4:
                color5.setImageResource(R.drawable.ic_done_black_24dp);
                break;
            case 5:
                color6.setImageResource(R.drawable.ic_done_black_24dp);
                break;
            case 6:
                color7.setImageResource(R.drawable.ic_done_black_24dp);
                break;
            case 7:
                color8.setImageResource(R.drawable.ic_done_black_24dp);
                break;
            default:
                break;
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Handles only the ringtone picker's request code. The picked URI is stored as text and its
     * title shown; a null Intent, as when the picker is backed out of, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 999 && data != null) {

            Object obj = data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            String uri = obj.toString();
            Utility.SetSelectedRingtone(setrootview.getContext
                    (), uri);
            Ringtone ringtone = RingtoneManager.getRingtone(setrootview.getContext(), Uri.parse(uri));
            rintone.setText(ringtone.getTitle(setrootview.getContext
                    ()));
        }

    }

    /**
     * Switches are told apart by view id. The notification, vibrate and sound switches store their
     * value at once, and only the ecomerce switch starts an activity instead.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_disable_notification:
                // Turning notifications off greys out every dependent control, and turning them on
                // re-enables them all, whatever state the sound switch is in.
                isNotificationEnable=isChecked;
                Utility.setNotificationEnabled(setrootview.getContext
                        (), isChecked);
                if (!isChecked) {
                    txtsound.setEnabled(false);
                    txtdisable.setEnabled(false);
                    txtdisable.setText(R.string.disabled);
                    txtvibrate.setEnabled(false);
                    txtnotification.setEnabled(false);
                    vibrate.setEnabled(false);
                    sound.setEnabled(false);
                    rintone.setEnabled(false);
                    selectring.setEnabled(false);
                } else {
                    txtsound.setEnabled(true);
                    txtdisable.setEnabled(true);
                    txtdisable.setText(R.string.enable);
                    txtvibrate.setEnabled(true);
                    txtnotification.setEnabled(true);
                    vibrate.setEnabled(true);
                    sound.setEnabled(true);
                    rintone.setEnabled(true);
                    selectring.setEnabled(true);
                }
                break;
            // Only switching ecomerce on does anything here: it opens the login screen. Switching
            // it off writes nothing in this method.
            case R.id.switch_ecomerce:
                if (isChecked) {
                    startActivity(new Intent(getActivity(), EcomerceLoginActivity.class));
                }
                break;
            case R.id.switch_vibrate:
                Utility.setVibrationEnabled(setrootview.getContext
                        (), isChecked);
                break;
            // Sound controls the ringtone label, the ringtone row and its caption, so the ringtone
            // can be chosen only while sound is on.
            case R.id.switch_sound:
                Utility.setsoundEnable(setrootview.getContext
                        (), isChecked);
                if (isChecked) {
                    rintone.setEnabled(true);
                    selectring.setEnabled(true);
                    txtnotification.setEnabled(true);
                } else {
                    rintone.setEnabled(false);
                    selectring.setEnabled(false);
                    txtnotification.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                // User type "2" has the two trip cards, so it is saved through the trip-aware
                // path; every other type uses the shorter one.
                if (GtropyLocationApplication.getUserType(getActivity()).equalsIgnoreCase("2"))
                    saveDashBoardWithTripDetail();
                else
                    saveDashboardWithOutTripDetail();
                break;
            case R.id.btn_dashboard:
                Intent intent = new Intent(getActivity(), DashboardSettingsActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.Colorthemes:
                //Toggles the colour palette
                if (color.getVisibility() == View.VISIBLE)
                    ColorThemes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_down, 0);
                else
                    ColorThemes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_up, 0);


                // Shows or hides the swatch palette; the arrow above was chosen from the
                // visibility before this flip.
                color.setVisibility(color.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            // Each swatch passes its zero-based theme id, which setcolorAlert also uses to name
            // the colour; color4 gives 3, shown as "Blue".
            case R.id.color1:
                setcolorAlert(0);
                //Setting color to App
                break;
            case R.id.color2:
                setcolorAlert(1);
                break;
            case R.id.color3:
                setcolorAlert(2);
                break;
            case R.id.color4:
                setcolorAlert(3);
                break;
            case R.id.color5:
                setcolorAlert(4);
                break;
            case R.id.color6:
                setcolorAlert(5);
                break;
            case R.id.color7:
                setcolorAlert(6);
                break;
            case R.id.color8:
                setcolorAlert(7);
                break;
            default:
                break;

        }
    }

    /**
     * Reads the positions from the map that drag and drop edits, then checks each in a fixed
     * order. The first one that is empty or "0" shows its toast and stops, so only one problem is
     * reported at a time.
     */
    public void saveDashboardWithOutTripDetail() {
        strVehicleIdleTime = textIndexmapping.get("VEHICLE IDLE");
        strVehicleStatus = textIndexmapping.get("VEHICLE STATUS");
        strLastSevenDaysKmRun = textIndexmapping.get("KM RUN");
        strVehicleMap = textIndexmapping.get("VEHICLE MAP");
        strTopPerform = textIndexmapping.get("TOP PERFORM");
        // The cards without a row here (groups when the fleet has none, the fuel prices) keep their stored positions.
        strGroupFilter = textIndexmapping.containsKey("GROUPS") ? textIndexmapping.get("GROUPS") : Utility.getGroupsDashboard(getActivity());
        // Fuel-price positions come only from storage, since no fuel rows are inflated here; they
        // are checked and compared but not rewritten.
        strLastSevenDaysFuelPrices = String.valueOf(Utility.getlastSevenDayFuelPrice(getActivity()));
        strTodaysFuelPrices = String.valueOf(Utility.gettodayFuelPrices(getActivity()));
        if (strVehicleIdleTime.equals("") || strVehicleIdleTime.equals("0"))
            Toast.makeText(getActivity(), getString(R.string.text_please_enter_vehicle_idle_time_position), Toast.LENGTH_SHORT).show();
        else if (strVehicleStatus.equals("") || strVehicleStatus.equals("0"))
            Toast.makeText(getActivity(), getString(R.string.text_please_enter_vehicle_status_position), Toast.LENGTH_SHORT).show();
        else if (strLastSevenDaysKmRun.equals("") || strLastSevenDaysKmRun.equals("0"))
            Toast.makeText(getActivity(), getString(R.string.text_please_enter_last_seven_days_km_run_position), Toast.LENGTH_SHORT).show();
        else if (strVehicleMap.equals("") || strVehicleMap.equals("0"))
            Toast.makeText(getActivity(), getString(R.string.text_please_enter_vehicle_map_position), Toast.LENGTH_SHORT).show();
        else if (strTopPerform.equals("") || strTopPerform.equals("0"))
            Toast.makeText(getActivity(), getString(R.string.text_please_enter_top_perform_position), Toast.LENGTH_SHORT).show();
        else if (strLastSevenDaysFuelPrices.equals("") || strLastSevenDaysFuelPrices.equals("0"))
            Toast.makeText(getActivity(), R.string.text_please_enter_last_seven_days_fuel_prices_position, Toast.LENGTH_SHORT).show();
        else if (strTodaysFuelPrices.equals("") || strTodaysFuelPrices.equals("0"))
            Toast.makeText(getActivity(), R.string.text_please_enter_todays_fuel_prices_position, Toast.LENGTH_SHORT).show();
        else if (strGroupFilter.equals("") || strGroupFilter.equals("0"))
            Toast.makeText(getActivity(), getString(R.string.text_please_enter_group_filter_price_position), Toast.LENGTH_SHORT).show();
        else
            checkForDuplicateentriesinWithoutTripDetail();
    }

    private void checkForDuplicateentriesinWithoutTripDetail() {
        // The stored positions must be numeric, or Integer.valueOf throws. This array holds eight
        // values, both fuel positions and the group position among them.
        int[] positionIds = {Integer.valueOf(strVehicleIdleTime), Integer.valueOf(strVehicleStatus), Integer.valueOf(strLastSevenDaysKmRun), Integer.valueOf(strVehicleMap), Integer.valueOf(strTopPerform), Integer.valueOf(strLastSevenDaysFuelPrices), Integer.valueOf(strTodaysFuelPrices), Integer.valueOf(strGroupFilter)};
        hasSamevalue = false;
        // Compares every pair once. For {1,2,3,4,5,6,7,3}, indexes 2 and 7 both hold 3, so
        // hasSamevalue becomes true and nothing is saved.
        for (int i = 0; i < positionIds.length; i++) {
            for (int j = i + 1; j < positionIds.length; j++) {
                if (positionIds[i] == positionIds[j])
                    hasSamevalue = true;
            }
        }
        if (!hasSamevalue) {
            // Positions are written only after the user confirms; cancelling leaves storage
            // unchanged while the dragged layout stays on screen.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Positions")
                    .setMessage(getResources().getString(R.string.set) + " positions")
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Six card positions are saved, the group value among them even when
                            // it came from storage unchanged. The fuel positions are not written
                            // back.
                            Utility.setVehicleIdleTime(strVehicleIdleTime, getActivity());
                            Utility.setVehicleStatus(strVehicleStatus, getActivity());
                            Utility.setlastSevenDayKmRun(strLastSevenDaysKmRun, getActivity());
                            Utility.setvehicleMap(strVehicleMap, getActivity());
                            Utility.setTopPerform(strTopPerform, getActivity());
                            Utility.setGroupsDashboard(strGroupFilter, getActivity());
                            Toast.makeText(getActivity(), "positions saved", Toast.LENGTH_SHORT).show();
                            Log.e("SettingFragment", "positions saved");
                            // Finishing the host and clearing DashboardActivity.created make the
                            // dashboard rebuild its cards in the new order when the start class is
                            // relaunched with CLEAR_TOP.
                            getActivity().finish();
                            DashboardActivity.created = false;
                            Intent k = new Intent(getActivity(), MainActivity.getStartclass(getActivity()));
                            k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getActivity().startActivity(k);

                        }
                    })
                    .setNegativeButton(R.string.can, null).show();
        } else
            Toast.makeText(getActivity(), "can't enter sane position", Toast.LENGTH_SHORT).show();
    }


    /**
     * Same flow as the version without trips but first requires the trip status and trip delay
     * positions, which textIndexmapping holds only for user type "2".
     */
    public void saveDashBoardWithTripDetail() {
        strTripStatus = textIndexmapping.get("TRIP STATUS");
        strTripDelay = textIndexmapping.get("TRIP DELAY");
        strVehicleIdleTime = textIndexmapping.get("VEHICLE IDLE");
        strVehicleStatus = textIndexmapping.get("VEHICLE STATUS");
        strLastSevenDaysKmRun = textIndexmapping.get("KM RUN");
        strVehicleMap = textIndexmapping.get("VEHICLE MAP");
        strTopPerform = textIndexmapping.get("TOP PERFORM");
        // The cards without a row here (groups when the fleet has none, the fuel prices) keep their stored positions.
        strGroupFilter = textIndexmapping.containsKey("GROUPS") ? textIndexmapping.get("GROUPS") : Utility.getGroupsDashboard(getActivity());
        strLastSevenDaysFuelPrices = String.valueOf(Utility.getlastSevenDayFuelPrice(getActivity()));
        strTodaysFuelPrices = String.valueOf(Utility.gettodayFuelPrices(getActivity()));
        LogUtils.debug("index", "seven day fuel" + strLastSevenDaysFuelPrices);
        if (strTripStatus.equals("") || strTripStatus.equals("0"))
            Toast.makeText(getActivity(), "please enter trip status position", Toast.LENGTH_SHORT).show();
        else if (strTripDelay.equals("") || strTripDelay.equals("0"))
            Toast.makeText(getActivity(), "please enter trip delay position", Toast.LENGTH_SHORT).show();
        else if (strVehicleIdleTime.equals("") || strVehicleIdleTime.equals("0"))
            Toast.makeText(getActivity(), "please enter vehicle idle time position", Toast.LENGTH_SHORT).show();
        else if (strVehicleStatus.equals("") || strVehicleStatus.equals("0"))
            Toast.makeText(getActivity(), "please enter vehicle status position", Toast.LENGTH_SHORT).show();
        else if (strLastSevenDaysKmRun.equals("") || strLastSevenDaysKmRun.equals("0"))
            Toast.makeText(getActivity(), "please enter Last Seven Days Km Run position", Toast.LENGTH_SHORT).show();
        else if (strVehicleMap.equals("") || strVehicleMap.equals("0"))
            Toast.makeText(getActivity(), "please enter vehicle map position", Toast.LENGTH_SHORT).show();
        else if (strTopPerform.equals("") || strTopPerform.equals("0"))
            Toast.makeText(getActivity(), "please enter top perform position", Toast.LENGTH_SHORT).show();
        else if (strLastSevenDaysFuelPrices.equals("") || strLastSevenDaysFuelPrices.equals("0"))
            Toast.makeText(getActivity(), "please enter Last Seven Days Fuel Prices position", Toast.LENGTH_SHORT).show();
        else if (strTodaysFuelPrices.equals("") || strTodaysFuelPrices.equals("0"))
            Toast.makeText(getActivity(), "please enter Todays Fuel Prices position", Toast.LENGTH_SHORT).show();
        else if (strGroupFilter.equals("") || strGroupFilter.equals("0"))
            Toast.makeText(getActivity(), "please enter Group Filter position", Toast.LENGTH_SHORT).show();
        else
            checkForDuplicateentriesinWithTripDetail();

    }

    private void checkForDuplicateentriesinWithTripDetail() {
        // Eight positions are compared here: the two trip cards, the five common cards and the
        // group position. The fuel positions are validated above but not compared.
        int[] positionIds = {Integer.valueOf(strTripStatus), Integer.valueOf(strTripDelay), Integer.valueOf(strVehicleIdleTime), Integer.valueOf(strVehicleStatus), Integer.valueOf(strLastSevenDaysKmRun), Integer.valueOf(strVehicleMap), Integer.valueOf(strTopPerform), Integer.valueOf(strGroupFilter)};
        hasSamevalue = false;
        for (int i = 0; i < positionIds.length; i++) {
            LogUtils.debug("Values", "" + positionIds[i]);
            for (int j = i + 1; j < positionIds.length; j++) {
                if (positionIds[i] == positionIds[j])
                    hasSamevalue = true;
            }
        }
        if (!hasSamevalue) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Positions")
                    .setMessage(getResources().getString(R.string.set) + " positions")
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Writes the two trip positions plus the same six as the path without
                            // trips, then restarts the same way.
                            Utility.setTripStatus(strTripStatus, getActivity());
                            Utility.setTripDelay(strTripDelay, getActivity());
                            Utility.setVehicleIdleTime(strVehicleIdleTime, getActivity());
                            Utility.setVehicleStatus(strVehicleStatus, getActivity());
                            Utility.setlastSevenDayKmRun(strLastSevenDaysKmRun, getActivity());
                            Utility.setvehicleMap(strVehicleMap, getActivity());
                            Utility.setTopPerform(strTopPerform, getActivity());
                            Utility.setGroupsDashboard(strGroupFilter, getActivity());
                            Toast.makeText(getActivity(), "positions saved", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            DashboardActivity.created = false;
                            Intent k = new Intent(getActivity(), MainActivity.getStartclass(getActivity()));
                            k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getActivity().startActivity(k);
                        }
                    })
                    .setNegativeButton(R.string.can, null).show();
        } else
            Toast.makeText(getActivity(), "can't enter same position", Toast.LENGTH_SHORT).show();
    }


    //Methods Color Change
    public void setcolorAlert(final int colorAlert) {
        // The array index is the theme id from the swatch, so the names must stay in swatch order.
        String[] colors = {"Dark", "Light", "Green", "Blue", "Purple", "Yellow", "Orange", "Brown"};
        CustomAlertDialogWithYesNo alert = new CustomAlertDialogWithYesNo(getActivity(), "Theme Chooser\n" + getResources().
                getString(R.string.set) + " " + colors[colorAlert] + " " + getResources().getString(R.string.theme), "Yes", "No", new OnPositiveClickListener() {

            @Override
            public void onDialogPositiveClick() {
                // Confirming stores the theme and restarts the start class with CLEAR_TOP, so the
                // next inflation picks up the new layouts and colours.
                GtropyLocationApplication.setTheme(getActivity(), colorAlert);
                getActivity().finish();
                DashboardActivity.created = false;
                Intent intent = new Intent(getActivity(), MainActivity.getStartclass(getActivity()));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
            }
        }, new OnNegativeClickListener() {

            @Override
            public void onDialogNegativeClick() {
            }
        });
        alert.show();
        // setText runs after show, when the dialog's views exist.
        alert.setText();
    }

    /*Preference Setting*/
    public void setlandingAlert(final int page) {
        // page indexes pages and is the value stored: 0 search, 1 list, 2 dashboard. Confirming
        // stores it and relaunches the start class without extra flags.
        String[] pages = {"Search Vehicle", "Vehicle List", "Dashboard"};
        new AlertDialog.Builder(getActivity())
                .setTitle("Landing Page")
                .setMessage("Do you want to set " + pages[page] + " as your landing page?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Utility.setlandingpage(getActivity(), page);
                        getActivity().finish();
                        getActivity().startActivity(new Intent(getActivity(), MainActivity.getStartclass(getActivity())));
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            // Cancelling restores the radio for the stored page, undoing the check the user's tap
            // left behind.
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                int pageToOpen = Utility.getDefaultpage(getActivity());
                switch (pageToOpen) {
                    case 0:
                        /*Search Vehicle by default*/
                        search_vehicle.setChecked(true);
                        break;
                    case 1:
                        /*Vehicle List by default*/
                        vehicle_list.setChecked(true);
                        break;
                    case 2:
                        /*Dashboard by default*/
                        dashboardpage.setChecked(true);
                        break;
                    default:
                        break;
                }

            }
        }).show();

    }

 /*  DashBoard layout Starts*/

    private void setDashBoardLayout() {
        // Builds card key to stored position, sorts ascending by position and inflates one row per
        // key in that order. The row order on screen is therefore the saved order, and each stored
        // position must parse as an integer.
        HashMap<String, Integer> map = new HashMap<>();
        if (GtropyLocationApplication.getUserType(getActivity()).equalsIgnoreCase("2")) {
            map.put("tripStatus", Integer.valueOf(Utility.getTripStatus(getActivity())));
            map.put("tripDelay", Integer.valueOf(Utility.getTripDelay(getActivity())));
        }
        // The business profile, KYC and due payment cards have no branch in the inflate methods.
        // Their positions take part in the sort but produce no row.
        map.put("busines_profile", Integer.valueOf(Utility.getBusinesProfileCard(getActivity())));
        map.put("kyc_card", Integer.valueOf(Utility.getKYCCard(getActivity())));
        map.put("duePayment", Integer.valueOf(Utility.getDuePayment(getActivity())));
        map.put("vehicleIdleTime", Integer.valueOf(Utility.getVehicleIdleTime(getActivity())));
        map.put("vehicleStatus", Integer.valueOf(Utility.getVehicleStatus(getActivity())));
        map.put("lastSevenDaysKmRun", Integer.valueOf(Utility.getlastSevenDayKmRun(getActivity())));
        map.put("vehicleMap", Integer.valueOf(Utility.getvehicleMap(getActivity())));
        map.put("topPerform", Integer.valueOf(Utility.getTopPerform(getActivity())));
        if (DashboardActivity.groups_name != null && DashboardActivity.groups_name.size() > 0)
            map.put("Groups", Integer.valueOf(Utility.getGroupsDashboard(getActivity())));

        // sortByValue returns a new map, so removing entries while iterating leaves the position
        // map built above untouched.
        Iterator<Map.Entry<String, Integer>> iter = sortByValue(map).entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            System.out.println(entry.getKey() + " = " + entry.getValue());
            if (GtropyLocationApplication.getThemenew(getActivity()) == 0)
                inflateLayoutDark(entry.getKey());
            else
                inflateLayoutlight(entry.getKey());

            iter.remove();
        }

        // The rows exist only after the loop, so binding and filling them has to come last.
        getIds(setrootview);
        initializationWithTripDetail();
    }


    /**
     * Light-theme rows, matched on the keys built in setDashBoardLayout. Unmatched keys add
     * nothing, and rows are appended in call order.
     */
    private void inflateLayoutlight(String entry) {

        if (entry.equals("tripStatus")) {
            View rowView = getLayoutInflater().inflate(R.layout.settings_donuts_trips_light, null);
            // Inflated with no parent, so addView gives each row the container's default layout
            // parameters.
            llMain.addView(rowView);
        } else if (entry.equals("tripDelay")) {
            View rowView = getLayoutInflater().inflate(R.layout.setting_dashboard_trip_delay_light, null);
            llMain.addView(rowView);
        } else if (entry.equals("vehicleIdleTime")) {
            View rowView = getLayoutInflater().inflate(R.layout.settings_dashboard_vehicle_idle_time_light, null);
            llMain.addView(rowView);
        } else if (entry.equals("vehicleStatus")) {
            View rowView = getLayoutInflater().inflate(R.layout.setting_dashboard_vehicle_status_light, null);
            llMain.addView(rowView);
        } else if (entry.equals("lastSevenDaysKmRun")) {
            View rowView = getLayoutInflater().inflate(R.layout.setting_dashboard_last_seven_days_km_run_light, null);
            llMain.addView(rowView);

        } else if (entry.equals("vehicleMap")) {
            View rowView = getLayoutInflater().inflate(R.layout.setting_dashboard_vehicle_map_light, null);
            llMain.addView(rowView);

        } else if (entry.equals("topPerform")) {
            View rowView = getLayoutInflater().inflate(R.layout.setting_trop_perform_light, null);
            llMain.addView(rowView);

        } else if (entry.equalsIgnoreCase("Groups")) {
            View rowView = getLayoutInflater().inflate(R.layout.settings_group_filter_light, null);
            llMain.addView(rowView);
        }
    }

    /**
     * Dark-theme counterpart with the same key matching. The two methods must stay in step so both
     * themes show the same cards.
     */
    private void inflateLayoutDark(String entry) {

        if (entry.equals("tripStatus")) {
            View rowView = getLayoutInflater().inflate(R.layout.settings_donuts_trips_dark, null);
            llMain.addView(rowView);
        } else if (entry.equals("tripDelay")) {
            View rowView = getLayoutInflater().inflate(R.layout.setting_dashboard_trip_delay_dark, null);
            llMain.addView(rowView);
        } else if (entry.equals("vehicleIdleTime")) {
            View rowView = getLayoutInflater().inflate(R.layout.settings_dashboard_vehicle_idle_time_dark, null);
            llMain.addView(rowView);
        } else if (entry.equals("vehicleStatus")) {
            View rowView = getLayoutInflater().inflate(R.layout.setting_dashboard_vehicle_status_dark, null);
            llMain.addView(rowView);
        } else if (entry.equals("lastSevenDaysKmRun")) {
            View rowView = getLayoutInflater().inflate(R.layout.setting_dashboard_last_seven_days_km_run, null);
            llMain.addView(rowView);

        } else if (entry.equals("vehicleMap")) {
            View rowView = getLayoutInflater().inflate(R.layout.setting_dashboard_vehicle_map_dark, null);
            llMain.addView(rowView);

        } else if (entry.equals("topPerform")) {
            View rowView = getLayoutInflater().inflate(R.layout.setting_top_perform_dark, null);
            llMain.addView(rowView);

        } else if (entry.equalsIgnoreCase("Groups")) {
            View rowView = getLayoutInflater().inflate(R.layout.setting_dashboard_group_filter, null);
            llMain.addView(rowView);
        }

    }

    /**
     * Returns a LinkedHashMap typed as HashMap so the sorted order survives iteration. For
     * {vehicleMap=3, vehicleStatus=1, topPerform=2} it yields vehicleStatus, topPerform,
     * vehicleMap.
     */
    public static HashMap<String, Integer> sortByValue(HashMap<String, Integer> hm) {
        // Create a list from elements of HashMap
        List<Map.Entry<String, Integer>> list = new LinkedList<Map.Entry<String, Integer>>(hm.entrySet());
        // Sort the list

        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            // Compares the boxed values with compareTo, so a null position would throw.
            // Collections.sort is stable, so equal positions keep their order from the source
            // map's iteration.
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });
        // put data from sorted list to hashmap
        HashMap<String, Integer> temp = new LinkedHashMap<String, Integer>();
        // Putting entries in sorted order is what fixes the LinkedHashMap's iteration order.
        for (Map.Entry<String, Integer> aa : list) {
            temp.put(aa.getKey(), aa.getValue());
        }
        return temp;
    }

    /**
     * The keys are upper-case fragments of the row captions: the drop handler finds them with
     * contains() on the displayed names, so renaming a caption can break the match. Trip and group
     * keys are added only when their rows exist.
     */
    private void ImageTextMapping() {
        if (GtropyLocationApplication.getUserType(getActivity()).equalsIgnoreCase("2")) {
            textIndexmapping.put("TRIP STATUS", Utility.getTripStatus(getActivity()));
            textIndexmapping.put("TRIP DELAY", Utility.getTripDelay(getActivity()));
        }

        textIndexmapping.put("VEHICLE IDLE", Utility.getVehicleIdleTime(getActivity()));
        textIndexmapping.put("VEHICLE STATUS", Utility.getVehicleStatus(getActivity()));
        textIndexmapping.put("KM RUN", Utility.getlastSevenDayKmRun(getActivity()));
        textIndexmapping.put("VEHICLE MAP", Utility.getvehicleMap(getActivity()));
        textIndexmapping.put("TOP PERFORM", Utility.getTopPerform(getActivity()));
        if (DashboardActivity.groups_name != null && DashboardActivity.groups_name.size() > 0)
            textIndexmapping.put("GROUPS", Utility.getGroupsDashboard(getActivity()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_READ_STATE:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
        }
    }

    private void settingvaluesfrommap() {
    }

    /**
     * Starting the drag on ACTION_DOWN means any touch on a row begins a drag at once. The row
     * hides itself so the shadow appears to carry it.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The clip is empty because the drop handler reads everything from the local
                // state, which is the row view itself.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                view.setVisibility(View.INVISIBLE);
                LogUtils.debug("Touch", "Action Down");
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Shows the row again on release in case no drag ended to restore it.
                if (view.getVisibility() == View.INVISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
                LogUtils.debug("Touch", "Action Up");
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * One instance per row. Returning true for every event, ACTION_DRAG_STARTED included, keeps
     * each row receiving the drag's later events, ACTION_DROP among them.
     */
    class MyDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            //handle the dragged view being dropped over a target view
            int action = event.getAction();
            View view = (View) event.getLocalState();
            final View droppedView;

            LinearLayout targetLayout;
            LinearLayout draggedLayout;

            TextView targetName;
            ImageView draggedIcon;
            ImageView image;

            TextView draggedName;

            TextView valueId;
            TextView draggedValueId;

            //return true to accept the dragged view
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    // Makes the target row visible again as the shadow leaves it; the dragged row
                    // itself stays hidden until the drag ends.
                    v.setVisibility(View.VISIBLE);
                    LogUtils.debug("Drag ", "Exited");
                    break;
                case DragEvent.ACTION_DROP:
                    // Each row must be laid out as an icon at child 0 and an inner layout at child
                    // 1, holding the name TextView at 0 and the position TextView at 1. Any other
                    // shape fails the casts.
                    targetLayout = (LinearLayout) v;
                    LinearLayout target1 = (LinearLayout) targetLayout.getChildAt(1);
                    image = (ImageView) targetLayout.getChildAt(0);
                    valueId = (TextView) target1.getChildAt(1);
                    targetName = (TextView) target1.getChildAt(0);
                    String value = valueId.getText().toString();
                    // The position label must hold an integer, or parseInt throws during the drop.
                    int targetId = Integer.parseInt(value);
                    draggedLayout = (LinearLayout) event.getLocalState();
                    LinearLayout target2 = (LinearLayout) draggedLayout.getChildAt(1);
                    draggedIcon = (ImageView) draggedLayout.getChildAt(0);
                    draggedValueId = (TextView) target2.getChildAt(1);
                    draggedName = (TextView) target2.getChildAt(0);
                    value = draggedValueId.getText().toString();
                    int draggedId = Integer.parseInt(value);
                    Drawable draggedIconImage = draggedIcon.getDrawable();
                    Drawable droppedIconImage = image.getDrawable();
                    String tName = targetName.getText().toString().trim();
                    String dName = draggedName.getText().toString().trim();
                    // Only icons and names are swapped; the position labels stay where they are,
                    // so each slot keeps its number and takes on the other card.
                    image.setImageDrawable(draggedIconImage);
                    draggedIcon.setImageDrawable(droppedIconImage);
                    targetName.setText("" + dName);
                    draggedName.setText("" + tName);
                    LogUtils.debug("Indexes ", "Target ?" + targetId + " Dragged? " + draggedId);
                    String newLine = System.getProperty("line.separator");

                    // Two-line captions are joined with spaces so contains() can match map keys
                    // such as "VEHICLE MAP".
                    if (dName.contains(newLine)) {
                        LogUtils.debug("Setting dragged", "True");
                        dName = dName.replace(newLine, " ");
                    }
                    if (tName.contains(newLine)) {
                        LogUtils.debug("Setting target", "True");
                        tName = tName.replace(newLine, " ");
                    } else {
                        LogUtils.debug("Setting ", "false");

                    }
                    // tName and dName are read before the swap. Dropping "VEHICLE MAP" at position
                    // 4 onto "KM RUN" at 2 gives VEHICLE MAP 2 and KM RUN 4. The continue keeps a
                    // key that matched the dragged name from being matched against the target as
                    // well.
                    for (String mapKey : textIndexmapping.keySet()) {
                        if (dName.contains(mapKey)) {
                            textIndexmapping.put(mapKey, String.valueOf(targetId));
                            LogUtils.debug("Entries in map dragged ", "Key " + mapKey + " Index " + targetId);
                            continue;
                        }
                        if (tName.contains(mapKey)) {
                            textIndexmapping.put(mapKey, String.valueOf(draggedId));
                            LogUtils.debug("Entries in map target ", "Key " + mapKey + " Index " + draggedId);

                        }
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    LogUtils.debug("Drag ", "Ended");
                    // Every row gets ACTION_DRAG_ENDED, and each posts a task to show the dragged
                    // row. Posting runs it after the current event has been dispatched.
                    droppedView = (View) event.getLocalState();
                    if (droppedView != null) {
                        droppedView.post(new Runnable() {
                            @Override
                            public void run() {
                                droppedView.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    break;

                default:
                    break;
            }
            return true;
        }
    }


    /**
     * Registers this device with the server. The context and progress dialog are created when the
     * task is built, so it must be built after onCreateView has set setrootview.
     */
    public class sendTokenToServer extends AsyncTask<String, String, String> {
        boolean isSuccess = false;
        Context myContext = setrootview.getContext();
        ProgressDialog dialog = new ProgressDialog(setrootview.getContext());

        @Override
        protected void onPreExecute() {
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.setMessage(getResources().getString(R.string.ser));
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // The task can outlive the screen; when the fragment has no activity or the activity
            // is destroyed, the dialog and broadcast are skipped.
            if (getActivity() == null || getActivity().isDestroyed())
                return;
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.cancel();
            }
            // Listeners registered for the "Registration Complete" action receive this local
            // broadcast once registration has succeeded.
            if (isSuccess) {
                Intent registrationComplete = new Intent("Registration Complete");
                LocalBroadcastManager.getInstance(myContext).sendBroadcast(registrationComplete);
            }
        }

        @Override
        protected String doInBackground(String... Params) {
            int count = 0;
            // Success is recorded when the stored registration flag is already "true" or the server
            // answers exactly "true", ignoring case. Any other body, including an empty one after
            // an exception, stores "false" and ends the task.
            while (!isSuccess) {
                count++;
                LogUtils.debug("settings maximumtry", "" + count);

                if (GtropyLocationApplication.getRegisterSuccessful(myContext).equals("true")) {
                    isSuccess = true;
                    break;
                }
                StringBuilder response = new StringBuilder();
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(Gtropy.Url_Path + "androidinsertuserv2/");
                    // Form fields are URL-encoded as UTF-8 except the two version values, which
                    // are appended as they stand. The same user id is sent as both rId and
                    // uIdInMobile.
                    String urlParameters = "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(myContext), "UTF-8") +
                            "&cId=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebCompanyId(myContext)), "UTF-8") +
                            "&rId=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)), "UTF-8") +
                            "&uImei=" + URLEncoder.encode(GtropyLocationApplication.GetDeviceId(myContext), "UTF-8") +
                            "&regIdGcm=" + URLEncoder.encode(GtropyLocationApplication.getRegistrationId(myContext), "UTF-8") +
                            "&appVer=" + version_name +
                            "&appVerNo=" + version_number +
                            "&uIdInMobile=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)), "UTF-8") +
                            "&uType=trackAndroidGt";
                    LogUtils.debug("send to server", url + urlParameters);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    LogUtils.debug("settings", "connecting");
                    conn.connect();
                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();
                    InputStream in = conn.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                    }
                    LogUtils.debug("settings", "" + response);
                    try {
                        rd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    LogUtils.debug("Error", String.valueOf(e));
                    e.printStackTrace();
                } finally {
                    if (conn != null)
                        conn.disconnect();
                }
                String re = response.toString();
                LogUtils.debug("settings", "" + re);
                if (re.toLowerCase().equals("true")) {
                    isSuccess = true;
                    LogUtils.debug("settings ", "changing ui " + NavigationDrawerAdapter.blink);
                    GtropyLocationApplication.setRegisterSuccessful(myContext, "true");
                    // Views are not changed from this thread. When the troubleshooter is still
                    // animating, a Message carrying true is sent to the handler, which stops the
                    // blink on the main thread.
                    if (troubleshooter.getAnimation() != null) {
                        Message msg = new Message();
                        msg.obj = true;
                        handler.sendMessage(msg);
                    }
                } else {
                    GtropyLocationApplication.setRegisterSuccessful(myContext, "false");
                    break;
                }
            }
            return null;
        }
    }


    /**
     * Asks the server whether this device's registration is still known. It sends the same fields
     * as sendTokenToServer to a separate check endpoint.
     */
    public class CheckVaildFromServer extends AsyncTask<String, String, String> {
        boolean isSuccess;
        ProgressDialog pdialog = new ProgressDialog(setrootview.getContext());
        Context myContext = setrootview.getContext();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog.setMessage(getResources().getString(R.string.trouble));
            pdialog.setIndeterminate(true);
            // Not cancellable, so the user waits for the server answer before the follow-up runs.
            pdialog.setCancelable(false);
            pdialog.show();
        }


        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null || getActivity().isDestroyed())
                return;
            // On success a confirmation dialog opens, built on the root view's context cast to
            // Activity. Otherwise the stored flag is cleared and registration starts again.
            if (pdialog.isShowing())
                pdialog.cancel();
            // A registration the server does not confirm starts a new sendTokenToServer run. That
            // task makes one attempt and records the result.
            if (isSuccess) {
                //Show registered Dialog
                CustomAlertDialog alert = new CustomAlertDialog((Activity) myContext);
                alert.show();
                alert.setText(getResources().getString(R.string.noti));

            } else {
                //Try again registration
                GtropyLocationApplication.setRegisterSuccessful(myContext, "false");
                new sendTokenToServer().execute();
            }
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... arg2) {
            try {
                // Any exception, such as a network failure or an error status on reading the body,
                // leaves isSuccess false and so leads to re-registration.
                URL url = new URL(Gtropy.Url_Path + "checkandroiduserv1/");
                StringBuilder response = new StringBuilder();
                if (version_number == 0 || version_name == null)
                    try {
                        PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                String urlParameters = "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(myContext), "UTF-8") +
                        "&cId=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebCompanyId(myContext)), "UTF-8") +
                        "&rId=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)), "UTF-8") +
                        "&uImei=" + URLEncoder.encode(GtropyLocationApplication.GetDeviceId(myContext), "UTF-8") +
                        "&regIdGcm=" + URLEncoder.encode(GtropyLocationApplication.getRegistrationId(myContext), "UTF-8") +
                        "&appVer=" + version_name +
                        "&appVerNo=" + version_number +
                        "&uIdInMobile=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)), "UTF-8") +
                        "&uType=trackAndroidGt";
                LogUtils.debug("Check server", url + urlParameters);
                HttpURLConnection conn;
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                conn.setUseCaches(false);
                conn.connect();
                DataOutputStream wr = new DataOutputStream(
                        conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                InputStream in = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String re = response.toString();
                LogUtils.debug("Setting ", "TroubleShoot response " + re);
                // Lines are joined without separators, so a one-line body of true in any case
                // counts as confirmed.
                if (re.toLowerCase().equals("true"))
                    isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Fetches the user's role lists and stores the FASTag part for later use, showing the shared
     * progress HUD while it runs.
     */
    public class GET_ROLES_FAST_TAG extends AsyncTask<String, String, String> {

        String RES_message = null;

        @Override
        protected void onPreExecute() {
            // The HUD cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressBar.setDetailsLabel("Checking Permission");
            progressBar.setCancellable(false);
            progressBar.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            resFetchRoles = new StringBuilder();

            try {
                URL url = new URL("https://roles.example/internal/fetchuserroles");
                // The body is the three values joined by the literal |;| separator after a uId=
                // prefix and is not URL-encoded, even though the content type says form-encoded.
                String reqPermis = "uId=" + String.valueOf(GtropyLocationApplication.getWebProviderId(getContext()))
                        + "|;|" + GtropyLocationApplication.getWebCompanyId(getContext()) +
                        "|;|" + GtropyLocationApplication.getUserName(getContext());
                byte[] postData = reqPermis.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postData.length;
                Log.e("reqPermis", reqPermis);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // Connecting and reading each time out after 30 seconds, and redirects are not
                // followed, so a redirect reply is read as the body.
                con.setConnectTimeout(30000);
                con.setReadTimeout(30000);
                con.setDoOutput(true);
                con.setInstanceFollowRedirects(false);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                // Content-Length is the UTF-8 byte count of the body, not its character count, so
                // non-ASCII user names are measured correctly.
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(con.getOutputStream())) {
                    wr.write(postData);
                    wr.flush();
                    wr.close();
                }
                InputStream in = con.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = rd.readLine()) != null) {
                    resFetchRoles.append(line);
                    Log.e("fastTagRoles", resFetchRoles.toString());
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                // A timeout replaces the body with plain text that is not JSON, so parsing below
                // fails and leaves stored roles as they were.
                resFetchRoles = new StringBuilder("Time Out");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Only a body with a success object changes anything. Error or unparseable bodies
                // are logged and keep earlier data.
                JSONObject obj = new JSONObject(resFetchRoles.toString());
                if (obj.has("success")) {
                    JSONObject successObject = obj.getJSONObject("success");
                    // Both collections are cleared before the arrays are read, so a success
                    // without role arrays leaves them empty, while the values stored through
                    // Utility stay.
                    roles_FastTag.clear();
                    fastagPermission.clear();
                    if (successObject.has("globalRoles")) {
                        JSONArray globalRoles = successObject.getJSONArray("globalRoles");
                        if (globalRoles.length() > 0)
                            roles_FastTag.put("globalRoles", globalRoles.toString());
                    }
                    if (successObject.has("documentLockerRoles")) {
                        JSONArray documentLockerRoles = successObject.getJSONArray("documentLockerRoles");
                        if (documentLockerRoles.length() > 0)
                            roles_FastTag.put("documentLockerRoles", documentLockerRoles.toString());
                    }
                    if (successObject.has("fasTagRoles")) {
                        JSONArray fasTagRoles = successObject.getJSONArray("fasTagRoles");
                        if (fasTagRoles.length() > 0) {
                            roles_FastTag.put("fasTagRoles", fasTagRoles.toString());
                            // FASTag roles are kept twice: as the array's JSON text and, below, as
                            // a list of entries, for example ["A","B"] becoming A and B in that
                            // order.
                            Utility.savePermissionFastag(getContext(),fasTagRoles.toString());
                            JSONArray fasTagRolesList = successObject.getJSONArray("fasTagRoles");
                            for (int i = 0; i < fasTagRolesList.length(); i++) {
                                fastagPermission.add(fasTagRolesList.get(i).toString());
                            }
                            Utility.saveFASTagPermissionListData(getContext(),fastagPermission);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs for every outcome, failures included, so the HUD shown in onPreExecute is
            // always dismissed.
            progressBar.dismiss();

        }
    }
}
