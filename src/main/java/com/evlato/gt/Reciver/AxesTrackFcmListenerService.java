/*
 * Receives Firebase data messages, parses the JSON string held under the "payload" key and, when
 * the user is logged in, routes each message by its optional numeric code. Depending on the code,
 * it stores the message through DatabaseContentHelper, broadcasts it inside the app and posts a
 * system notification built by one of several methods. onMessageReceived writes per-message values
 * (vehicleId, message, isAlarm, coordinates, imei) into instance fields, and the notification
 * methods read those fields, so they must run after the fields are set for the current message.
 * Unread totals live in static counters that are published by broadcast, and most notifications
 * share id 10001, so each new one replaces the one before.
 */
package com.evlato.gt.Reciver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.MainActivity;
import com.evlato.gt.Activities.OpenStreetMapActivitySingleMarker;
import com.evlato.gt.Activities.TruckBookingDetails;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.Messages;
import com.evlato.gt.Fragments.Ninja.MessagesNinja;
import com.evlato.gt.R;
import com.evlato.gt.Services.MessagingService;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.NotificationCounter;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.CustomMessage;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.tcom.Cards;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onMessageReceived overwrites the per-message state held in the instance fields before any
 * notification method reads it, so a message's values last only until the next message arrives.
 */
public class AxesTrackFcmListenerService extends FirebaseMessagingService {

    /**
     * Vehicle id string from the payload. An empty value skips the name lookup, and a non-numeric
     * value makes parseInt fail, which leaves VehicleInfo null in the notification methods.
     */
    private String vehicleId;
    /**
     * "1" or "True" (any case) selects the siren channel; "0", "False" or any other value selects
     * the normal channel. Below API level O it is passed straight to Utility as the ringtone
     * selector.
     */
    private String isAlarm;
    private String message;
    /**
     * Latitude and longitude kept as raw strings. Only code 2021 and messages without a code store
     * them; the other coded records store "0" for both.
     */
    private String lati;
    private String longi;
    private String title;
    /**
     * Reset to empty for each message and filled only while the expanded view is built in
     * showNotificationNew, so a VehicleInfo built before that step carries the empty value.
     */
    String name;
    /**
     * imei is read with optString, so a missing key gives an empty string. pickdate is only
     * assigned when the payload has a date and otherwise keeps its previous value.
     */
    private String imei = "", pickdate = "";
    /**
     * Starts at 10002 and is pre-incremented once per message inside the debug call in
     * onMessageReceived, so the first message uses 10003. The 5000-range notifications post under
     * it, which gives each one its own id within this service instance.
     */
    private int value = 10002;
    /**
     * Static, so every instance in the process shares them, and nothing here resets them.
     * notifyCounterFastag counts only code 2021; notifyCounter counts everything else.
     */
    public static int notifyCounter;
    public static int notifyCounterFastag;
    public NotificationCounter notificationCounter;
    public static MessagesNinja message_Reference_Ninja;
    public static Messages message_Reference;
    public LocalBroadcastManager localBroadcastManager;
    /**
     * channel stays null until showNotificationNew first runs at API level O or above, and that
     * method uses the null check to decide whether to create both channels.
     */
    NotificationChannel channel, channelSiren;


    /**
     * Only logs the refreshed registration token; this method neither stores it nor sends it
     * anywhere.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        LogUtils.debug("New ","Token "+s);
    }

    /**
     * Parses the payload, stores and broadcasts it, then dispatches by code. Any JSONException
     * ends processing for that message; the catch at the bottom only prints it.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogUtils.debug("onMessageReceive", remoteMessage.getFrom());
        String from = remoteMessage.getFrom();
        // The persistent count rises before parsing and before the login check, so messages that
        // fail later or arrive while logged out are still counted.
        GtropyLocationApplication.setNotificaioncount(getApplicationContext(), GtropyLocationApplication.getNotificaioncount(getApplicationContext()) + 1);
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        try {

            Map<String, String> data = remoteMessage.getData();
            // Every value comes from the single JSON string under the data key "payload"; no other
            // data key is read.
            JSONObject object = new JSONObject(data.get("payload"));


            Log.e("CAN",object.toString()+"");
            Context context = getApplicationContext();
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();

            // ++value runs whether or not the log line is written, because Java evaluates the
            // argument first. This is the only place value changes.
            LogUtils.debug("" + from + "  " + ++value, "get data payload" + remoteMessage.getData());
            LogUtils.debug("-----------------------", "-------------------------------------------------------------------------------");
            LogUtils.debug("-----------------------", "-------------------------------------------------------------------------------");

            // While logged out, a message is parsed and logged but not stored, broadcast or shown.
            if (GtropyLocationApplication.isLoggedIn(context)) {
                final Intent mainIntent = new Intent(context, MessagingService.class);
                final int currentapiVersion = android.os.Build.VERSION.SDK_INT;

                LogUtils.debug("" + from, "" + object.toString());

                // getString throws JSONException for a missing key, so vehicleId, message,
                // isAlarm, lat and long are all required; if one is absent, nothing below runs.
                vehicleId = object.getString("vehicleId");

                message = object.getString("message");
                isAlarm = object.getString("isAlarm");
                LogUtils.debug("messeges ", message + "isAlarm ? " + isAlarm);
                lati = object.getString("lat");
                longi = object.getString("long");
                name = "";
                imei = object.optString("imei");
                // date is optional. getString runs only when the key is present, so a missing date
                // cannot throw here.
                if (object.has("date")) {
                    pickdate = object.getString("date");
                }
                int s_id = 0;

                // s_id stays 0 unless the payload carries a numeric s_id. Ignition messages
                // then override it with 20010 or 20011, which getnotificationimage maps to the key
                // icon.
                if (object.has("s_id")) {
                    // optInt returns 0 when s_id cannot be read as a number, which leads to the
                    // default icon in getnotificationimage.
                    s_id = object.optInt("s_id");
                    LogUtils.debug("S_id", s_id + "");
                    if (message.toLowerCase().contains("ignition on")) {
                        s_id = 20010;
                    } else if (message.toLowerCase().contains("ignition off")) {
                        s_id = 20011;
                    }
                }
                // With a code, the switch below handles the message; without one, the else branch
                // treats it as a plain vehicle alert. The code must be a numeric string for
                // Integer.parseInt to succeed.
                if (object.has("code")) {
                    int code = Integer.parseInt(object.getString("code"));
                    // orderid stays "0" for every code except 786.
                    String orderid = "0";
                    // Code 786 reads orderId, soruce, dest, date and ourprice with getString, so a
                    // missing key ends the whole message in the JSONException catch.
                    if (code == 786) {
                        orderid = object.getString("orderId");
                        String source = object.getString("soruce");
                        String dest = object.getString("dest");
                        String date = object.getString("date");
                        String price = "" + object.getString("ourprice");
                        // The load details are appended to the original text. For example, source
                        // A, dest B, date D and price 900 add "New Load Request for Route From: A
                        // To: B.", "Pick Up Date: D.", "Our Current Price: 900." and a closing
                        // sentence, each on a new line.
                        message = message + " \n" + "New Load Request for Route From: " + source + " To: " + dest + ". \n" + "Pick Up Date: " + date + ". \n" + "Our Current Price: " + price + ". \n" + "If you have available Truck, you can give your quote for the load";
                    }

                    LogUtils.debug("Before custom ", "isAlarm ? " + isAlarm);

                    // This shared record is used by the 5000-range, 786 and 787 cases. Codes 2000,
                    // 2003 and 2021 build their own records, with s_id set to the code.
                    CustomMessage customMessage = new CustomMessage(message, new Date(), "0", "0", code, orderid, s_id, vehicleId);

                    // The counter update after this switch runs for every code, including 9000,
                    // 789 and unknown codes that store and show nothing.
                    switch (code) {
                        case 9000:
                            // Utility does the clearing for this code; nothing is stored,
                            // broadcast or shown.
                            Utility.RemoveEveryThingByNotification(context);
                            break;
                        case 2000:
                            // s_id is forced to 2000 so that getnotificationimage maps this record
                            // to the wallet icon.
                            new DatabaseContentHelper(context).addMessage(new CustomMessage(message, new Date(), "0", "0", code, orderid, 2000, vehicleId));
                            // Removes the notification with id 10001 before the wallet
                            // notification is posted under the same id.
                            cancelNotification(context);

                            // The user's notification setting gates only the visible notification;
                            // the record above is saved either way.
                            if (Utility.IsNotificationsEnabled(context))
                            {
                                CustomNotificationWallet(context, message, "Wallet Load");
                            }
                            break;
                        case 2003:
                            // Stored with s_id 2003. No cancel runs first here, but the
                            // low-balance notification still posts under id 10001 and so replaces
                            // any visible alert.
                            new DatabaseContentHelper(context).addMessage(new CustomMessage(message, new Date(), "0", "0", code, orderid, 2003, vehicleId));

                            if (Utility.IsNotificationsEnabled(context)) {
                                CustomNotificationLowWalletBal(context, message, "Low Wallet Bal");
                            }
                            break;
                        case 2021:

                            // Among the coded cases, only this one keeps the payload coordinates
                            // in the stored record; s_id is forced to 2021 for the toll icon.
                            new DatabaseContentHelper(context).addMessage(new CustomMessage(message, new Date(), lati, longi, code, orderid, 2021, vehicleId));

                            if (Utility.IsNotificationsEnabled(context)) {
                                CustomNotification(context, message, "Toll Transaction");
                            }
                            break;
                        case 5000:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5000,R.drawable.fg_mini).build());
                            // Each 5000-range case posts under the current value id with a
                            // code-specific large image and then saves the record in the tcom
                            // store, not through addMessage. None of them checks the notification
                            // setting.
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5001:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5001,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5002:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5002,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5003:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5003,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5004:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5004,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5005:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5005,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5008:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5008,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5009:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5009,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5010:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5010,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5011:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5011,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5012:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5012,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5013:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5013,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5015:
                        case 5016:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5015,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5017:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5017,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 5018:
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(value,utils.getNotificationBuilder(code,context,message,R.drawable.tcom_5018,R.drawable.fg_mini).build());
                            DatabaseHandler.getInstance(context);
                            new DatabaseContentHelper(context).addTcomNotification(customMessage);
                            break;
                        case 787:

                            DatabaseHandler.getInstance(context);
                            // Stored, id 10001 cleared, then shown through the same path as
                            // messages without a code, so isAlarm and vehicleId affect it in the
                            // same way.
                            new DatabaseContentHelper(context).addMessage(customMessage);
                            cancelNotification(context);
                            if (Utility.IsNotificationsEnabled(context))
                                showNotificationNew(context, message, s_id);
                            break;
                        case 786:
                            DatabaseHandler.getInstance(context);
                            // The record is saved before the notification.
                            // showTruckBookingNotification also opens the booking details screen
                            // immediately.
                            new DatabaseContentHelper(context).addMessage(customMessage);
                            if (Utility.IsNotificationsEnabled(context)) {
                                showTruckBookingNotification(context, message, orderid);
                            }

                            // setPackage limits this broadcast to this app. Receivers of the
                            // "mymessage" action get the stored CustomMessage in the DataMessage
                            // extra.
                            Intent mainIntent2 = new Intent("mymessage");
                            mainIntent2.setPackage(getPackageName());
                            mainIntent2.putExtra("DataMessage", customMessage);
                            getApplicationContext().sendBroadcast(mainIntent2);
                            break;
                        case 789:
                            // Silent: nothing is stored or posted. A message containing an http or
                            // https scheme is saved whole as the pop-up URL.
                            LogUtils.debug("Silent Notifications", "Recieved" + message);
                            if (message.contains("http://") || message.contains("https://")) {
                                Utility.SetPopUpURL("" + message, getApplicationContext());
                            }
                            break;
                        default:
                            break;
                    }
                    // Toll messages (2021) advance their own counter and every other code advances
                    // the general one. Each broadcast carries the new total.
                    if (code == 2021) {
                        updateNotificationCounter(++notifyCounterFastag, code);
                    } else {
                        updateNotificationCounter(++notifyCounter, code);
                    }

                } else {

                    // Messages without a code count toward the general counter; 100 only makes
                    // updateNotificationCounter choose the NOTIFI extra.
                    updateNotificationCounter(++notifyCounter, 100);
                    LogUtils.debug("NotiElse", message);
                    // This constructor takes the coordinates and s_id but no code or order id.
                    CustomMessage customMessage = new CustomMessage(message, vehicleId, new Date(), lati, longi, s_id);
                    DatabaseHandler.getInstance(context);
                    new DatabaseContentHelper(context).addMessage(customMessage);
                    Intent mainIntent2 = new Intent("mymessage");
                    mainIntent2.setPackage(getPackageName());
                    mainIntent2.putExtra("DataMessage", customMessage);
                    getApplicationContext().sendBroadcast(mainIntent2);


                    // Clears id 10001 so the alert posted next replaces the previous one.
                    cancelNotification(context);
                    if (Utility.IsNotificationsEnabled(context))
                        showNotificationNew(context, message, s_id);
                }
            }
        } catch (JSONException e) {
            // Parsing failures are only printed; the count raised at the top stays raised.
            e.printStackTrace();
        }

    }

    /**
     * Sends one app-scoped GET_NOTIFICATION_COUNT broadcast with the given total, under
     * NOTIFIFASTAG for code 2021 and NOTIFI for any other code. For example, the third toll
     * message sends NOTIFIFASTAG=3. The parameter shadows the static field of the same name.
     */
    private void updateNotificationCounter(int notifyCounter,int code) {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        if (code == 2021) {
            intent.setAction("GET_NOTIFICATION_COUNT");
            intent.putExtra("NOTIFIFASTAG", notifyCounter);
            sendBroadcast(intent);
        } else {
            intent.setAction("GET_NOTIFICATION_COUNT");
            intent.putExtra("NOTIFI", notifyCounter);
            sendBroadcast(intent);
        }
    }


    /**
     * Posts the vehicle alert under id 10001 with a tap action that opens the single-marker map
     * for the current vehicle. At API level O and above, the first call creates both channels and
     * shows the alert through a brief foreground start; later calls reuse the channels and notify
     * directly. Lower levels use Notification.Builder instead. Every path then tries to attach a
     * randomly chosen expanded layout.
     */
    public void showNotificationNew(Context context, String msg, int s_id) {
        LogUtils.debug("showNotificationNew", msg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // channel is null only on the first call in this service instance. It is assigned
            // below, so later calls take the else branch.
            if (channel == null) {
                LogUtils.debug("FCm ", "Channel not created");
                // Selector "0" asks Utility for the normal ringtone and "1" for the siren
                // ringtone.
                Uri soundUri = Utility.GetCurrentSelectedRingtone(context, "0");
                Uri sirensound = Utility.GetCurrentSelectedRingtone(context, "1");
                if (!vehicleId.equalsIgnoreCase("")) {
                    int defaultpage = Utility.getDefaultpage(getApplicationContext());
                }

                MainActivity.fromnotification = true;

                VehicleInfo vehicleInfo = null;
                try {
                    // A non-numeric vehicleId makes parseInt throw. The catch logs it, and the
                    // null vehicleInfo is still stored and put into the intent.
                    vehicleInfo = new VehicleInfo(Integer.parseInt(vehicleId), name, "", lati, longi, imei, "", msg, 0, 0, 0, "", "", "", "", "", "", "", "", 0, "", "", new ArrayList<Cards>(), 0, "", 0, 0, 0);
                } catch (Exception ex) {
                    LogUtils.debug("VEhicle Notification", "error " + ex.getMessage());
                }
                // The shared VehicleInfo is replaced by each alert shown here, and name is still
                // empty at this point.
                GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                Intent resultIntent = new Intent(context, OpenStreetMapActivitySingleMarker.class);
                resultIntent.putExtra("OpenStreetMapActivitySingleMarker", vehicleInfo);
                // Request code 0 and the same target activity are used by each alert here, so each
                // call resolves to the same PendingIntent identity, with whatever flag utils
                // supplies.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, utils.pendingIntentUpdateCurrentFlag());

                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    List<NotificationChannel> channels = mNotificationManager.getNotificationChannels();
                    if (channels != null) {
                        // Removes any channel with the fixed id "NotificationChannel1" before the
                        // two current channels are created.
                        for (int i = 0; i < channels.size(); i++) {
                            mNotificationManager.deleteNotificationChannel("NotificationChannel1");
                        }
                    }
                }

                String CHANNEL_ID = utils.CHANNEL_ID;

                // Both channels use high importance; they differ only in id, name and the sound
                // set below.
                channel = new NotificationChannel(CHANNEL_ID,
                        "Notification Channel", NotificationManager.IMPORTANCE_HIGH);

                channelSiren = new NotificationChannel(utils.CHANNEL_ID_SIREN,
                        "Notification Channel 2", NotificationManager.IMPORTANCE_HIGH);


                // These audio attributes are shared by both channels; only the sound URIs differ.
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();

                Notification notification = null;
                // isAlarm chooses the channel. The three builders are otherwise identical, and an
                // unrecognised value falls back to the normal channel.
                if (isAlarm.equalsIgnoreCase("0") || isAlarm.equalsIgnoreCase("False")) {
                    notification = new NotificationCompat.Builder(this, utils.CHANNEL_ID)
                            .setSmallIcon(R.drawable.appicon)
                            .setContentTitle("Locate")
                            .setContentIntent(resultPendingIntent)
                            .setContentText(msg)
                            .setOngoing(false)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setAutoCancel(false)
                            .setLights(Color.YELLOW, 500, 500)
                            .setPriority(NotificationManager.IMPORTANCE_HIGH)
                            .setCategory(Notification.CATEGORY_SERVICE)
                            .build();
                } else if (isAlarm.equalsIgnoreCase("1") || isAlarm.equalsIgnoreCase("True")) {
                    notification = new NotificationCompat.Builder(this, utils.CHANNEL_ID_SIREN)
                            .setSmallIcon(R.drawable.appicon)
                            .setContentTitle("Locate")
                            .setContentIntent(resultPendingIntent)
                            .setContentText(msg)
                            .setOngoing(false)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setAutoCancel(false)
                            .setLights(Color.YELLOW, 500, 500)
                            .setPriority(NotificationManager.IMPORTANCE_HIGH)
                            .setCategory(Notification.CATEGORY_SERVICE)
                            .build();
                } else {
                    notification = new NotificationCompat.Builder(this, utils.CHANNEL_ID)
                            .setSmallIcon(R.drawable.appicon)
                            .setContentTitle("Locate")
                            .setContentIntent(resultPendingIntent)
                            .setContentText(msg)
                            .setOngoing(false)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setAutoCancel(false)
                            .setLights(Color.YELLOW, 500, 500)
                            .setPriority(NotificationManager.IMPORTANCE_HIGH)
                            .setCategory(Notification.CATEGORY_SERVICE)
                            .build();
                }

                // The sounds are set before createNotificationChannel, because the system takes a
                // channel's sound when the channel is first created.
                channel.setSound(soundUri, audioAttributes);
                channelSiren.setSound(sirensound, audioAttributes);

                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(channel);
                    mNotificationManager.createNotificationChannel(channelSiren);
                }

                // Anything thrown while filling the expanded view is caught, so the notification
                // is still posted below with its plain text.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Random random = new Random();
                        // All twelve layouts must contain the title_box, title,
                        // notification_expendable_text and notification_image views set below.
                        int[] ref_nId = {R.layout.notification_expandid_new, R.layout.notification_expandid_new2, R.layout.notification_expandid_new3,
                                R.layout.notification_expandid_new4, R.layout.notification_expandid_new5,
                                R.layout.notification_expandid_new6, R.layout.notification_expandid_new7, R.layout.notification_expandid_new8,
                                R.layout.notification_expandid_new9, R.layout.notification_expanded_new10,
                                R.layout.notification_expandid_new11, R.layout.notification_expandid_new12};
                        // nextInt(12) returns an index from 0 to 11 into the twelve layouts.
                        int i = random.nextInt(12);

                        String pName = context.getPackageName();
                        RemoteViews views = new RemoteViews(pName, ref_nId[i]);
                        LogUtils.debug("Notifications", "Random ? " + i);
                        // The name source depends on the default page setting: 2 uses
                        // getVehicleName and any other value uses getVehicleNameVehicleList. An
                        // empty vehicleId leaves the name empty.
                        if (!vehicleId.equals("")) {
                            int defaultPage = Utility.getDefaultpage(getApplicationContext());
                            if (defaultPage == 2)
                                name = getVehicleName(vehicleId);
                            else
                                name = getVehicleNameVehicleList(vehicleId);
                        } else {
                            name = "";
                        }
                        LogUtils.debug("Notifications", "name" + name);
                        LogUtils.debug("Notifications", "message " + msg);
                        if (name == null || name.equals("")) {


                            // Without a name, the whole title area is hidden rather than showing
                            // an empty title.
                            views.setViewVisibility(R.id.title_box, View.GONE);
                        } else
                            views.setTextViewText(R.id.title, name);

                        // header is the text before the first "-", highlighted in the expanded view
                        StringTokenizer tok = new StringTokenizer(msg, "-");

                        // msg must yield two "-" tokens. Otherwise the second nextToken throws
                        // NoSuchElementException, the catch logs it, and the alert goes out
                        // without the expanded view.
                        String stringheader = tok.nextToken();
                        tok.nextToken();
                        // replace removes every occurrence of the header text. For example,
                        // "Overspeed-Truck at 80" gives the header "Overspeed" and the body
                        // "-Truck at 80", shown as coloured "Overspeed " followed by the body.
                        String body = msg.replace(stringheader, "");

                        String header = "<font color=\"#E7911B\">" + stringheader + " </font>";
                        String finalmessage = header + body;

                        views.setTextViewText(R.id.notification_expendable_text, Html.fromHtml(finalmessage));
                        views.setImageViewResource(R.id.notification_image, R.drawable.switch50);

                        // bigContentView is set on the Notification that is already built, so it
                        // replaces whatever expanded view the builder produced.
                        notification.bigContentView = views;
                    }
                } catch (Exception ex) {
                    LogUtils.debug("Exception", "" + ex.getMessage());
                }
                try {
                    LogUtils.debug("GCM", "Starting foreground");
                    // The alert is first shown as the service's foreground notification with id 1,
                    // posted again under 10001, and then foreground stops with removal. Any
                    // failure in these steps is only logged.
                    startForeground(1, notification);
                    mNotificationManager.notify(10001, notification);
                    stopForeground(true);
                } catch (Exception ex) {
                    LogUtils.debug("GCM ", "Exception " + ex.getMessage());
                }
                if (mNotificationManager != null) {
                    // Removes any copy left under id 1, so only the 10001 notification remains.
                    mNotificationManager.cancel(1);
                } else {
                    LogUtils.debug("Notification Manager ", "Is Null");
                }
            } else {

                // Later calls at API level O and above: the channels already exist, so this branch
                // builds the alert and notifies directly, with no foreground step.
                LogUtils.debug("Channel ", "Sound " + channel.getSound() + "");

                MainActivity.fromnotification = true;
                VehicleInfo vehicleInfo = null;
                try {
                    vehicleInfo = new VehicleInfo(Integer.parseInt(vehicleId), name, "", lati, longi, imei, "", msg, 0, 0, 0, "", "", "", "", "", "", "", "", 0, "", "", new ArrayList<Cards>(), 0, "", 0, 0, 0);
                } catch (Exception ex) {
                    LogUtils.debug("VEhicle Notification", "error " + ex.getMessage());
                }
                GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                Intent resultIntent = new Intent(context, OpenStreetMapActivitySingleMarker.class);
                resultIntent.putExtra("OpenStreetMapActivitySingleMarker", vehicleInfo);
                PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, utils.pendingIntentUpdateCurrentFlag());

                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


                NotificationCompat.Builder mBuilder;
                // Same channel choice as in the first-call branch: "1" or "True" selects the siren
                // channel, anything else the normal one.
                if (isAlarm.equalsIgnoreCase("0") || isAlarm.equalsIgnoreCase("False")) {
                    mBuilder = new NotificationCompat.Builder(this, utils.CHANNEL_ID);
                } else if (isAlarm.equalsIgnoreCase("1") || isAlarm.equalsIgnoreCase("True")) {
                    mBuilder = new NotificationCompat.Builder(this, utils.CHANNEL_ID_SIREN);
                } else {
                    mBuilder = new NotificationCompat.Builder(this, utils.CHANNEL_ID);
                }

                Notification notification = null;
                // The sound and vibration settings select one of four builds. The first three keep
                // DEFAULT_VIBRATE on the builder and differ in the sounds set on the channel
                // objects.
                if (Utility.IsSoundEnabled(context) && Utility.IsVibrationEnabled(context)) {

                    LogUtils.debug("Notification", "both enabled");
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    Uri notificationSound = Utility.GetCurrentSelectedRingtone(context, "0");
                    channel.setSound(notificationSound, audioAttributes);
                    Uri notificationSound2 = Utility.GetCurrentSelectedRingtone(context, "1");
                    channelSiren.setSound(notificationSound2, audioAttributes);

                    notification = mBuilder
                            .setSmallIcon(R.drawable.appicon)
                            .setContentTitle("Locate")
                            .setContentIntent(resultPendingIntent)
                            .setContentText(msg)
                            .setOngoing(false)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setAutoCancel(false)
                            .setLights(Color.YELLOW, 500, 500)
                            .setPriority(NotificationManager.IMPORTANCE_HIGH)
                            .setCategory(Notification.CATEGORY_SERVICE)
                            .build();
                } else {
                    if (Utility.IsSoundEnabled(context)) {
                        LogUtils.debug("Notification", "Sound enabled");
                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                        Uri notificationSound = Utility.GetCurrentSelectedRingtone(context, "0");
                        channel.setSound(notificationSound, audioAttributes);

                        Uri notificationSound2 = Utility.GetCurrentSelectedRingtone(context, "1");
                        channelSiren.setSound(notificationSound2, audioAttributes);

                        notification = mBuilder
                                .setSmallIcon(R.drawable.appicon)
                                .setContentTitle("Locate")
                                .setContentIntent(resultPendingIntent)
                                .setContentText(msg)
                                .setOngoing(false)
                                .setDefaults(Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(false)
                                .setLights(Color.YELLOW, 500, 500)
                                .setPriority(NotificationManager.IMPORTANCE_HIGH)
                                .setCategory(Notification.CATEGORY_SERVICE)
                                .build();
                    } else if (Utility.IsVibrationEnabled(context)) {
                        LogUtils.debug("Notification", "Vibration enabled");
                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                        // Vibration only: both channel objects get no sound, and the builder keeps
                        // the vibrate default.
                        channel.setSound(null, null);
                        channelSiren.setSound(null, null);
                        notification = mBuilder
                                .setSmallIcon(R.drawable.appicon)
                                .setContentTitle("Locate")
                                .setContentIntent(resultPendingIntent)
                                .setContentText(msg)
                                .setOngoing(false)
                                .setDefaults(Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(false)
                                .setLights(Color.YELLOW, 500, 500)
                                .setPriority(NotificationManager.IMPORTANCE_HIGH)
                                .setCategory(Notification.CATEGORY_SERVICE)
                                .build();
                    } else {
                        LogUtils.debug("Notification", "both disabled");
                        // Both off: this is the only build that calls setDefaults(0), which drops
                        // the vibrate default, and it also passes an explicit sound to the
                        // builder.
                        Uri silent = Uri.parse("");
                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                        channel.setSound(silent, audioAttributes);
                        channelSiren.setSound(silent, audioAttributes);
                        notification = mBuilder
                                .setSmallIcon(R.drawable.appicon)
                                .setContentTitle("Locate")
                                .setContentIntent(resultPendingIntent)
                                .setContentText(msg)
                                .setOngoing(false)
                                .setSound(silent)
                                .setDefaults(0)
                                .setAutoCancel(false)
                                .setLights(Color.YELLOW, 500, 500)
                                .setPriority(NotificationManager.IMPORTANCE_HIGH)
                                .setCategory(Notification.CATEGORY_SERVICE)
                                .build();
                    }
                }

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Random random = new Random();
                        int[] ref_nId = {R.layout.notification_expandid_new, R.layout.notification_expandid_new2, R.layout.notification_expandid_new3,
                                R.layout.notification_expandid_new4, R.layout.notification_expandid_new5,
                                R.layout.notification_expandid_new6, R.layout.notification_expandid_new7, R.layout.notification_expandid_new8,
                                R.layout.notification_expandid_new9, R.layout.notification_expanded_new10,
                                R.layout.notification_expandid_new11, R.layout.notification_expandid_new12};
                        int i = random.nextInt(12);

                        String pName = context.getPackageName();
                        RemoteViews views = new RemoteViews(pName, ref_nId[i]);
                        LogUtils.debug("Notifications", "Random ? " + i);
                        // The same expanded-view steps as in the first-call branch, including the
                        // name lookup and the two-token requirement on msg.
                        if (!vehicleId.equals("")) {
                            int defaultPage = Utility.getDefaultpage(getApplicationContext());
                            if (defaultPage == 2)
                                name = getVehicleName(vehicleId);
                            else
                                name = getVehicleNameVehicleList(vehicleId);
                        } else {
                            name = "";
                        }
                        LogUtils.debug("Notifications", "message " + msg);
                        if (name == null || name.equals("")) {
                            views.setViewVisibility(R.id.title_box, View.GONE);
                        } else
                            views.setTextViewText(R.id.title, name);

                        // As above, a msg without "-" throws on the second token, and the alert is
                        // then posted without the custom view.
                        StringTokenizer tok = new StringTokenizer(msg, "-");

                        String stringheader = tok.nextToken();
                        tok.nextToken();
                        String body = msg.replace(stringheader, "");

                        String header = "<font color=\"#E7911B\">" + stringheader + " </font>";
                        String finalmessage = header + body;


                        views.setTextViewText(R.id.notification_expendable_text, Html.fromHtml(finalmessage));
                        views.setImageViewResource(R.id.notification_image, R.drawable.switch50);

                        notification.bigContentView = views;
                    }
                } catch (Exception ex) {
                    LogUtils.debug("Exception", "" + ex.getMessage());
                }
                // Unlike the first-call branch, this posts directly under 10001 with no foreground
                // start.
                mNotificationManager.notify(10001, notification);
            }

        } else {

            // Path below API level O: sound and vibration are set on the builder itself, and
            // auto-cancel is on, unlike the builds for O and above.
            Notification.Builder builder;
            builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.appicon);
            builder.setOngoing(false);
            builder.setAutoCancel(true);

            if (Utility.IsSoundEnabled(context) && Utility.IsVibrationEnabled(context)) {
                // isAlarm is passed as the ringtone selector, matching the "0" and "1" values used
                // at higher levels; other values reach Utility as they are.
                builder.setSound(Utility.GetCurrentSelectedRingtone(context, isAlarm));
            } else {
                if (Utility.IsSoundEnabled(context)) {
                    builder.setSound(Utility.GetCurrentSelectedRingtone(context, isAlarm));
                } else if (Utility.IsVibrationEnabled(context)) {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                } else {
                    builder.setDefaults(0);
                    builder.setSound(Uri.parse(""));
                }
            }

            if (!vehicleId.equalsIgnoreCase("")) {
                int defaultpage = Utility.getDefaultpage(getApplicationContext());
            }
            builder.setLights(Color.YELLOW, 500, 500);

            MainActivity.fromnotification = true;

            VehicleInfo vehicleInfo = null;
            try {
                // Same parse rule as above: a non-numeric vehicleId leaves vehicleInfo null.
                vehicleInfo = new VehicleInfo(Integer.parseInt(vehicleId), name, "", lati, longi, imei, "", msg, 0, 0, 0, "", "", "", "", "", "", "", "", 0, "", "", new ArrayList<Cards>(), 0, "", 0, 0, 0);
            } catch (Exception ex) {
                LogUtils.debug("VEhicle Notification", "error " + ex.getMessage());
            }
            GtropyLocationApplication.setVehicleInfo(vehicleInfo);

            Intent resultIntent = new Intent(context, OpenStreetMapActivitySingleMarker.class);
            resultIntent.putExtra("OpenStreetMapActivitySingleMarker", vehicleInfo);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, utils.pendingIntentUpdateCurrentFlag());

            builder.setContentIntent(resultPendingIntent);
            builder.setContentText(msg);
            builder.setContentTitle("Locate");

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String CHANNEL_ID = utils.CHANNEL_ID;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                channel = new NotificationChannel(CHANNEL_ID,
                        "Notification Channel", NotificationManager.IMPORTANCE_HIGH);


                channelSiren = new NotificationChannel(utils.CHANNEL_ID_SIREN,
                        "Notification Channel2", NotificationManager.IMPORTANCE_HIGH);

                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(channel);
                    mNotificationManager.createNotificationChannel(channelSiren);
                }

                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.appicon)
                        .setContentTitle("Locate")
                        .setContentIntent(resultPendingIntent)
                        .setContentText(msg)
                        .setPriority(NotificationManager.IMPORTANCE_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();


                builder.setChannelId(utils.CHANNEL_ID);
            }
            Notification notification = null;
            // getNotification is used below Jelly Bean and build from Jelly Bean on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Random random = new Random();
                    int[] ref_nId = {R.layout.notification_expandid_new, R.layout.notification_expandid_new2, R.layout.notification_expandid_new3,
                            R.layout.notification_expandid_new4, R.layout.notification_expandid_new5,
                            R.layout.notification_expandid_new6, R.layout.notification_expandid_new7, R.layout.notification_expandid_new8,
                            R.layout.notification_expandid_new9, R.layout.notification_expanded_new10,
                            R.layout.notification_expandid_new11, R.layout.notification_expandid_new12};
                    // Picks one of the twelve layouts, index 0 to 11, the same way as the branches
                    // for O and above.
                    int i = random.nextInt(12);

                    String pName = context.getPackageName();
                    RemoteViews views = new RemoteViews(pName, ref_nId[i]);
                    LogUtils.debug("Notifications", "Random ? " + i);
                    if (!vehicleId.equals("")) {
                        int defaultPage = Utility.getDefaultpage(getApplicationContext());
                        if (defaultPage == 2)
                            name = getVehicleName(vehicleId);
                        else
                            name = getVehicleNameVehicleList(vehicleId);
                    } else {
                        name = "";
                    }
                    LogUtils.debug("Notifications", "name" + name);
                    LogUtils.debug("Notifications", "message " + msg);
                    if (name == null || name.equals(""))
                        views.setViewVisibility(R.id.title_box, View.GONE);
                    else
                        views.setTextViewText(R.id.title, name);

                    StringTokenizer tok = new StringTokenizer(msg, "-");

                    String stringheader = tok.nextToken();
                    tok.nextToken();
                    String body = msg.replace(stringheader, "");

                    String header = "<font color=\"#E7911B\">" + stringheader + " </font>";
                    String finalmessage = header + body;

                    views.setTextViewText(R.id.notification_expendable_text, Html.fromHtml(finalmessage));
                    views.setImageViewResource(R.id.notification_image, R.drawable.switch50);
                    notification.bigContentView = views;
                }
            } catch (Exception ex) {
                LogUtils.debug("Exception", "" + ex.getMessage());
            }
            // Posted under 10001, replacing any earlier alert that used that id.
            mNotificationManager.notify(10001, notification);


        }
    }

    /**
     * Shows the low-balance notification in a custom expanded layout under id 10001, with no tap
     * action. The stored VehicleInfo has id 0 and carries the current coordinates and imei.
     */
    public void CustomNotificationLowWalletBal(Context context, String msg, String title) {
        VehicleInfo vehicleInfo = null;
        try {
            vehicleInfo = new VehicleInfo(0, name, "", lati, longi, imei, "", msg, 0, 0, 0, "", "", "", "", "", "", "", "", 0, "", "", new ArrayList<Cards>(), 0, "", 0, 0, 0);
        } catch (Exception ex) {
            LogUtils.debug("VEhicle Notification", "error " + ex.getMessage());
        }
        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
        int[] ref_nId = {R.layout.notification_low};
        Random random = new Random();
        // nextInt(1) always returns 0, the only index in the one-layout array.
        int i = random.nextInt(1);
        String pName = context.getPackageName();
        RemoteViews views = new RemoteViews(pName, ref_nId[i]);

        // No content title or tap intent is set; the expanded layout carries the timestamp, the
        // amount line and the full text.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, utils.CHANNEL_ID)
                .setSmallIcon(R.drawable.appicon)
                .setTicker("Locate")
                .setOngoing(false)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setLights(Color.YELLOW, 500, 500)
                .setPriority(NotificationManager.IMPORTANCE_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setCustomBigContentView(views);

        try {
            Calendar c = Calendar.getInstance();
            // The time shown is when the notification is built, not a time from the payload. It
            // uses a 12-hour clock with an AM/PM marker in the default locale, followed by five
            // spaces and "Locate".
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a");
            String strDate = sdf.format(c.getTime());
            views.setTextViewText(R.id.tv_datetime, strDate + "     Locate");
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.debug("ex", ex.toString());
        }


        // msg needs at least two space-separated words, or arrParts[1] throws outside any catch
        // and the exception leaves onMessageReceived.
        String[] arrParts = msg.split(" ");
        String amount_creditted = arrParts[0];
        String balance_amount = arrParts[1];
        try {
            // A first word of "Your" hides the amount view. Otherwise a "Vehicle:" prefix is
            // stripped, so "Vehicle:AB12 balance low" shows "AB12".
            if (amount_creditted.equalsIgnoreCase("Your")) {
                views.setViewVisibility(R.id.tv_amt, View.GONE);
            } else {
                String ss = amount_creditted.replace("Vehicle:", "");
                views.setViewVisibility(R.id.tv_amt, View.VISIBLE);
                views.setTextViewText(R.id.tv_amt, ss);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The heading is fixed text, whatever msg says.
        views.setTextViewText(R.id.tv_money_cred, "Low Balance");
        views.setTextViewText(R.id.notification_expendable_text, msg);

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Shares id 10001 with the other alerts, so it replaces the one currently visible.
        mNotifyManager.notify(10001, builder.build());

    }

    /**
     * Shows the wallet credit notification in one of two layouts chosen at random, with the
     * credited amount taken from msg. There is no tap action.
     */
    public void CustomNotificationWallet(Context context, String msg, String title) {
        VehicleInfo vehicleInfo = null;
        try {
            vehicleInfo = new VehicleInfo(0, name, "", lati, longi, imei, "", msg, 0, 0, 0, "", "", "", "", "", "", "", "", 0, "", "", new ArrayList<Cards>(), 0, "", 0, 0, 0);
        } catch (Exception ex) {
            LogUtils.debug("VEhicle Notification", "error " + ex.getMessage());
        }
        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
        int[] ref_nId = {R.layout.notification_credited_one, R.layout.notification_credited_two};
        Random random = new Random();
        // nextInt(2) returns 0 or 1, one index per layout.
        int i = random.nextInt(2);
        String pName = context.getPackageName();
        RemoteViews views = new RemoteViews(pName, ref_nId[i]);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, utils.CHANNEL_ID)
                .setSmallIcon(R.drawable.appicon)
                .setTicker("Locate")
                .setOngoing(false)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setLights(Color.YELLOW, 500, 500)
                .setPriority(NotificationManager.IMPORTANCE_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setCustomBigContentView(views);

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a");
            String strDate = sdf.format(c.getTime());
            views.setTextViewText(R.id.tv_datetime, strDate + "     Locate");
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.debug("ex", ex.toString());
        }

        // the amount is the text between "Rs." and the following "at"
        String[] arrParts = msg.split("Rs.");
        // split takes a regular expression, so the dot matches any character after "Rs". Without a
        // match, arrParts[1] throws and the exception leaves onMessageReceived. For example,
        // "Loaded Rs.500 at 10:00" gives "500 at 10:00".
        String arrParts0 = arrParts[0];
        String arrParts1 = arrParts[1];

        // The first "at" anywhere, even inside a word, ends the amount. Continuing the example,
        // "500 at 10:00" gives "500 " with its trailing space.
        String[] credit = arrParts1.split("at");
        String creditamt = credit[0];

        views.setTextViewText(R.id.notification_expendable_text, msg);
        // The amount follows the escaped symbol and keeps any spaces left by the two splits.
        views.setTextViewText(R.id.tv_amt, "\u20B9 " + creditamt);

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.notify(10001, builder.build());

    }

    /**
     * Shows the toll transaction notification. Tapping it opens the single-marker map with a
     * VehicleInfo whose id is 0 and whose name is "Toll " plus the vehicle id.
     */
    public void CustomNotification(Context context, String msg, String title) {
        VehicleInfo vehicleInfo = null;
        try {
            vehicleInfo = new VehicleInfo(0, "Toll " + vehicleId, "", lati, longi, imei, "", msg, 0, 0, 0, "", "", "", "", "", "", "", "", 0, "", "", new ArrayList<Cards>(), 0, "", 0, 0, 0);
        } catch (Exception ex) {
            LogUtils.debug("VEhicle Notification", "error " + ex.getMessage());
        }
        GtropyLocationApplication.setVehicleInfo(vehicleInfo);

        Intent resultIntent = new Intent(context, OpenStreetMapActivitySingleMarker.class);
        resultIntent.putExtra("OpenStreetMapActivitySingleMarker", vehicleInfo);
        Random random = new Random();
        int[] ref_nId = {R.layout.notification_toll};
        // nextInt(1) always returns 0, so the single toll layout is used.
        int i = random.nextInt(1);
        String pName = context.getPackageName();
        RemoteViews views = new RemoteViews(pName, ref_nId[i]);

        // Shares request code 0 and its target activity with showNotificationNew, so both resolve
        // to the same PendingIntent identity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, utils.pendingIntentUpdateCurrentFlag());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, utils.CHANNEL_ID)
                .setSmallIcon(R.drawable.appicon)
                .setTicker("Locate")
                .setOngoing(false)
                .setContentText(msg)
                .setPriority(NotificationManager.IMPORTANCE_HIGH)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setLights(Color.YELLOW, 500, 500)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentIntent(resultPendingIntent)
                .setCustomBigContentView(views);

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a");
            String strDate = sdf.format(c.getTime());
            views.setTextViewText(R.id.tv_datetime, strDate + "     Locate");
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.debug("ex1", ex.toString());
        }


        views.setTextViewText(R.id.notification_expendable_text, msg);
        // The vehicle name view shows the raw vehicleId, not a looked-up name.
        views.setTextViewText(R.id.tvehicleName, vehicleId);
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.notify(10001, builder.build());

    }

    /**
     * Uses Home's static map by numeric id when that map exists, and falls back to the saved
     * preference map when the static map is null or has no entry. Returns null if neither has the
     * id. A non-numeric id makes parseInt throw only when the static map is present.
     */
    private String getVehicleName(String vehicleid) {
        LogUtils.debug("VehicleID ?", "GcmClass " + vehicleid);

        String name = null;
        if (Home.vehicleidMap == null) {

            name = getNameFromMap(vehicleid);
            LogUtils.debug("VehicleNameDashboard ", "Fcm Class " + name);


        } else {
            // Home.vehicleidMap is keyed by Integer, while the preference map is keyed by the id
            // string.
            name = Home.vehicleidMap.get(Integer.parseInt(vehicleid));
            LogUtils.debug("VehicleNameDashboard ", "Gcm Class " + name);

        }
        if (name == null) {
            name = getNameFromMap(vehicleid);
        }

        return name;
    }

    /**
     * Same lookup order and fallback as getVehicleName; only the log lines differ.
     */
    private String getVehicleNameVehicleList(String vehicleid) {
        LogUtils.debug("VehicleID ?", "GcmClass " + vehicleid);

        String name = null;
        if (Home.vehicleidMap == null) {
            name = getNameFromMap(vehicleid);

        } else {
            name = Home.vehicleidMap.get(Integer.parseInt(vehicleid));
            LogUtils.debug("VehicleName", "Gcm Class " + name);

        }
        if (name == null) {
            name = getNameFromMap(vehicleid);
        }

        return name;
    }

    /**
     * On each call, rebuilds a string map from the JSON object stored under "My_map" in the
     * private "MyVariables" preferences and returns the entry for vehicleId, or null.
     */
    private String getNameFromMap(String vehicleId) {
        Map<String, String> vehiclenameMap;

        vehiclenameMap = new HashMap<>();
        Context context = getApplicationContext();
        SharedPreferences myPrefs = context.getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
        if (myPrefs != null) {
            try {
                // The default is an empty JSON object, so a missing preference gives an empty map
                // and a null name.
                String mapvalue =
                        myPrefs.getString("My_map", new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(mapvalue);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    // The cast requires every value to be a JSON string. Any other value throws
                    // ClassCastException, which is caught below, so only the entries copied before
                    // it are kept.
                    String value = (String) jsonObject.get(key);
                    vehiclenameMap.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        String name = vehiclenameMap.get(vehicleId);
        LogUtils.debug("Gcm", "from map " + name);
        return name;
    }

    /**
     * Clears only id 10001, the id shared by the alert, wallet, low-balance and toll
     * notifications. Ids 0, 1 and the 5000-range ids are not affected.
     */
    public void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(10001);
    }


    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp to day, short month name, year and 12-hour time,
     * so a time of 14:05:00 becomes "2:05 PM". Returns null when parsing fails. Both formats use
     * the default locale and time zone.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy h:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Posts a notification under id 0 that opens MainActivity with a bundle under "h" holding
     * CHECK_MSG under "hi". It also starts TruckBookingDetails immediately with the order id under
     * "OrdeID".
     */
    private void showTruckBookingNotification(Context _notifyContext, String msg, String orderid) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(_notifyContext, utils.CHANNEL_ID);
        builder.setSmallIcon(R.drawable.appicon);
        Intent deepLink = new Intent(_notifyContext, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("hi", MainActivity.CHECK_MSG);
        deepLink.putExtra("h", bundle);
        // Request code 0 again; this intent targets MainActivity, so it does not match the map
        // PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(_notifyContext, 0, deepLink, utils.pendingIntentUpdateCurrentFlag());
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The pattern waits 1000 ms, vibrates 3000 ms, then waits 1000 ms.
        builder.setVibrate(new long[]{1000, 3000, 1000});

        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) _notifyContext.getSystemService(NOTIFICATION_SERVICE);
        // Id 0 is outside cancelNotification's reach, so later alerts under 10001 do not remove
        // this one.
        manager.notify(0, notification);

        Intent resultIntent = new Intent(_notifyContext, TruckBookingDetails.class);
        resultIntent.putExtra("OrdeID", orderid);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // NEW_TASK is required because this activity is started from a service context; SINGLE_TOP
        // reuses the instance if it is already on top.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _notifyContext.startActivity(resultIntent);
    }

    /**
     * Maps an alert s_id to an icon resource. The initial key value is always overwritten, because
     * unlisted ids reach the default and get switch50. For example, s_id 0 gives switch50, while
     * 20010 from an ignition message gives key.
     */
    public int getnotificationimage(int s_id) {
        int res = R.drawable.key;
        switch (s_id) {
            case 2:
            case 8:
            case 12:
                res = R.drawable.entry;
                break;
            case 122:
                res = R.drawable.overspeed_new;
                break;
            case 1:

                res = R.drawable.unreachable;
                break;

            case 3:
                res = R.drawable.exit;
                break;
            case 5:
                res = R.drawable.overspeed_new;
                break;
            case 6:
                res = R.drawable.homeentry;
                break;
            case 7:
                res = R.drawable.homeexit;
                break;
            case 14:
                res = R.drawable.acon;
                break;
            case 15:
                res = R.drawable.acoff;
                break;
            // Codes 2000, 2003 and 2021 match the s_id values forced on the wallet, low-balance
            // and toll records in onMessageReceived.
            case 2000:
                res = R.drawable.ic_wallet_noti;
                break;
            case 2003:
                res = R.drawable.ic_low_bal_noti;
                break;
            case 2021:
                res = R.drawable.ic_toll_noti;
                break;
            case 10:
            case 11:
            case 33:
            case 34:
                res = R.drawable.restricted;
                break;
            case 9:
            case 13:
                res = R.drawable.exit;
                break;
            case 20010:
            case 20011:
                res = R.drawable.key;
                break;
            case 137:
                res = R.drawable.restricted;
                break;
            case 129:
                res = R.drawable.exit;
                break;
            case 128:
                res = R.drawable.entry;
                break;
            default:
                res = R.drawable.switch50;
                break;
        }
        return res;
    }
}
