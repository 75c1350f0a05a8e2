/*
 * Receives Google Cloud Messaging pushes and, when the user is logged in, turns each one into
 * stored records, in-app broadcasts and system notifications. onMessageReceived copies the payload
 * into instance fields (vehicleId, message, isAlarm, lati, longi) and then branches on the
 * optional "code" key. Card codes post a card notification and save a tcom notification. Codes 786
 * and 787 save a message and raise their own notifications. A payload without a code is saved as a
 * located alert, broadcast, and shown if enabled. The show methods read those fields, so they must
 * run after the fields are filled for the same message.
 */
package com.evlato.gt.Reciver;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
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
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.CustomMessage;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.tcom.Cards;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * Each call to onMessageReceived overwrites the per-message fields below, so the show methods
 * always see the values of the message being handled at that moment.
 */
public class AxesTrackGcmListenerService extends GcmListenerService {

    public static Messages message_Reference;
    public static MessagesNinja message_Reference_Ninja;
    /**
     * Holds the channel object most recently built by the show methods; showNotificationNew sets
     * its sound before registering it.
     */
    NotificationChannel channel;
    /**
     * Copied from the payload keys "lat" and "long" on each message; they feed the VehicleInfo
     * attached to the map tap action.
     */
    private String lati;
    private String longi;
    /**
     * Copied from the "vehicleId" key; a missing key leaves null here, and the show methods use it
     * to look up the title shown in the expanded view.
     */
    private String vehicleId;
    /**
     * Copied from the "isAlarm" key and passed to Utility.GetCurrentSelectedRingtone when a
     * notification sound is chosen.
     */
    private String isAlarm;
    /**
     * message is overwritten by each push, and for code 786 it is extended with the load-request
     * text before it is stored and shown.
     */
    private String title, message;
    /**
     * Id for card notifications; the pre-increment in the log call raises it once per message (the
     * first message uses 10003), so cards do not replace each other, and it stays above 10001, the
     * id used for alerts.
     */
    private int value = 10002;

    @Override
    public void onMessageReceived(String from, final Bundle data) {
        super.onMessageReceived(from, data);
        final Context context = getApplicationContext();
        // Installs a VM policy built from an empty builder, which enables no StrictMode checks and
        // replaces any VM policy set earlier in the process.
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        LogUtils.debug("-----------------------", "-------------------------------------------------------------------------------");
        // The ++value here is the only place the card id advances, and it runs for every message,
        // whether or not the user is logged in.
        LogUtils.debug("" + from + "  " + (++value), "" + data.toString());
        LogUtils.debug("-----------------------", "-------------------------------------------------------------------------------");

        // When the user is not logged in, the message is only logged and then dropped, with
        // nothing stored or shown.
        if (GtropyLocationApplication.isLoggedIn(context)) {

            //Start The Service
            final Intent intent = new Intent(context, MessagingService.class);
            // From Android O a background app has to use startForegroundService to start a
            // service, so the older call is kept for earlier versions only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }

            LogUtils.debug("" + from, "" + data.toString());

            // getString returns null for an absent key, and these nulls are kept as they are and
            // reach the records and the show methods.
            vehicleId = data.getString("vehicleId");
            message = data.getString("message");
            isAlarm = data.getString("isAlarm");
            LogUtils.debug("messeges ", "" + message + "" + "isAlarm ? " + isAlarm);
            lati = data.getString("lat");
            longi = data.getString("long");

            // codelai only records whether a "code" key is present; its value is parsed inside the
            // branch below.
            boolean codelai = data.containsKey("code");
            int alertId = 0;
            // s_id must be a decimal integer string, or parseInt throws NumberFormatException and
            // nothing more is done for this message; without s_id, alertId stays 0.
            if (data.containsKey("s_id")) {
                alertId = Integer.parseInt(data.getString("s_id"));
                LogUtils.debug("S_id", "" + alertId);

                // Ignition messages replace the server id with 20010 or 20011, which
                // getnotificationimage maps to the key icon. For example, "Van 7-Ignition ON"
                // lowercases to contain "ignition on" and gets 20010. "ignition off" is only
                // tested when "ignition on" is absent.
                if (message.toLowerCase().contains("ignition on")) {
                    alertId = 20010;
                } else if (message.toLowerCase().contains("ignition off")) {
                    alertId = 20011;
                }
            }
            if (codelai) {
                // The code value must parse as an integer; a non-numeric value throws here before
                // anything is stored.
                int code = Integer.parseInt(data.getString("code"));
                String orderid = "0";
                // Load requests carry the extra keys "orderId", "soruce", "dest", "date" and
                // "ourprice", read with exactly those spellings and folded into the message text.
                // For every other code, orderid stays "0".
                if (code == 786) {
                    orderid = data.getString("orderId");
                    String soruce = data.getString("soruce");
                    String dest = data.getString("dest");
                    String date = data.getString("date");
                    String ourprice = "" + data.getString("ourprice");
                    message = message + " \nNew Load Request for Route From: " + soruce + " To: " + dest + ". \nPick Up Date: " + date + ". \nOur Current Price: " + ourprice + ". \nIf you have available Truck, you can give your quote for the load";
                }


                CustomMessage messageVO;
                LogUtils.debug("Before custom ", "isAlarm ? " + isAlarm);
                // One record serves every coded case. Cards, 786, 787 and 789 store it; 9000 and
                // unlisted codes ignore it.
                messageVO = new CustomMessage(message, new Date(), "0", "0", code, orderid, alertId, vehicleId);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Each card case (5000 to 5018, with gaps) posts a notification under the current
                // value id with a per-case icon, then saves the record as a tcom notification.
                // DatabaseHandler.getInstance is called in each case before the helper is created.
                switch (code) {

                    case 5000:

                        manager.notify(value, utils.getNotificationBuilder(5000, context, message, R.drawable.tcom_5000, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper = new DatabaseContentHelper(context);
                        databaseContentHelper.addTcomNotification(messageVO);
                        break;
                    case 5001:
                        manager.notify(value, utils.getNotificationBuilder(5001, context, message, R.drawable.tcom_5001, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper1 = new DatabaseContentHelper(context);
                        databaseContentHelper1.addTcomNotification(messageVO);
                        break;
                    case 5002:
                        manager.notify(value, utils.getNotificationBuilder(5002, context, message, R.drawable.tcom_5002, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper2 = new DatabaseContentHelper(context);
                        databaseContentHelper2.addTcomNotification(messageVO);
                        break;

                    case 9000://Remove Everything By Notification
                        Utility.RemoveEveryThingByNotification(context);
                        break;

                    case 789://Silent Notification
                        LogUtils.debug("Silent Notifications", "Recieved" + message);

                        // The link test is a plain substring check, so a link anywhere in the text
                        // passes the whole message to Utility.SetPopUpURL.
                        if (message.contains("http://") || message.contains("https://")) {
                            Utility.SetPopUpURL("" + message, context);
                        }

                        // After that, the silent message is posted and stored exactly like a 5000
                        // card, using the 5000 builder code and icon.
                        manager.notify(value, utils.getNotificationBuilder(5000, context, message, R.drawable.tcom_5000, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper14 = new DatabaseContentHelper(context);
                        databaseContentHelper14.addTcomNotification(messageVO);
                        break;

                    case 5003:
                        manager.notify(value, utils.getNotificationBuilder(5003, context, message, R.drawable.tcom_5003, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper3 = new DatabaseContentHelper(context);
                        databaseContentHelper3.addTcomNotification(messageVO);
                        break;
                    case 5004:
                        manager.notify(value, utils.getNotificationBuilder(5004, context, message, R.drawable.tcom_5004, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper4 = new DatabaseContentHelper(context);
                        databaseContentHelper4.addTcomNotification(messageVO);
                        break;
                    case 5005:
                        manager.notify(value, utils.getNotificationBuilder(5005, context, message, R.drawable.tcom_5005, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper5 = new DatabaseContentHelper(context);
                        databaseContentHelper5.addTcomNotification(messageVO);
                        break;
                    case 5008:
                        manager.notify(value, utils.getNotificationBuilder(5008, context, message, R.drawable.tcom_5008, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper8 = new DatabaseContentHelper(context);
                        databaseContentHelper8.addTcomNotification(messageVO);
                        break;
                    case 5009:
                        manager.notify(value, utils.getNotificationBuilder(5009, context, message, R.drawable.tcom_5009, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper9 = new DatabaseContentHelper(context);
                        databaseContentHelper9.addTcomNotification(messageVO);
                        break;
                    case 5010:
                        manager.notify(value, utils.getNotificationBuilder(5010, context, message, R.drawable.tcom_5010, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper10 = new DatabaseContentHelper(context);
                        databaseContentHelper10.addTcomNotification(messageVO);
                        break;
                    case 5011:
                        manager.notify(value, utils.getNotificationBuilder(5011, context, message, R.drawable.tcom_5011, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper11 = new DatabaseContentHelper(context);
                        databaseContentHelper11.addTcomNotification(messageVO);
                        break;
                    case 5012:
                        manager.notify(value, utils.getNotificationBuilder(5012, context, message, R.drawable.tcom_5012, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper12 = new DatabaseContentHelper(context);
                        databaseContentHelper12.addTcomNotification(messageVO);
                        break;
                    case 5013:
                        manager.notify(value, utils.getNotificationBuilder(5013, context, message, R.drawable.tcom_5013, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper16 = new DatabaseContentHelper(context);
                        databaseContentHelper16.addTcomNotification(messageVO);
                        break;
                    case 5015:
                        manager.notify(value, utils.getNotificationBuilder(5015, context, message, R.drawable.tcom_5015, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper17 = new DatabaseContentHelper(context);
                        databaseContentHelper17.addTcomNotification(messageVO);
                        break;
                    case 5016:
                        manager.notify(value, utils.getNotificationBuilder(5016, context, message, R.drawable.tcom_5015, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper18 = new DatabaseContentHelper(context);
                        databaseContentHelper18.addTcomNotification(messageVO);
                        break;
                    case 5017:
                        manager.notify(value, utils.getNotificationBuilder(5017, context, message, R.drawable.tcom_5017, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper19 = new DatabaseContentHelper(context);
                        databaseContentHelper19.addTcomNotification(messageVO);
                        break;
                    case 5018:
                        manager.notify(value, utils.getNotificationBuilder(5018, context, message, R.drawable.tcom_5018, R.drawable.fg_mini).build());
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper20 = new DatabaseContentHelper(context);
                        databaseContentHelper20.addTcomNotification(messageVO);
                        break;


                    // 787 saves the record to the message table rather than as a tcom
                    // notification. It then clears the previous alert (id 10001) and shows a new
                    // one only when the notification setting allows it.
                    case 787:
                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper6 = new DatabaseContentHelper(context);
                        databaseContentHelper6.addMessage(messageVO);

                        cancelNotification(context);
                        if (Utility.IsNotificationsEnabled(context)) {
                            showNotificationNew(context, message, alertId);
                        }

                        break;

                    // 786 stores the load request and then shows the booking notification and
                    // opens the booking screen only if notifications are enabled. It always
                    // broadcasts "mymessage" with the record under "DataMessage", and it does not
                    // clear the 10001 alert.
                    case 786:

                        DatabaseHandler.getInstance(context);
                        DatabaseContentHelper databaseContentHelper7 = new DatabaseContentHelper(context);
                        databaseContentHelper7.addMessage(messageVO);

                        if (Utility.IsNotificationsEnabled(context)) {
                            showTruckBookingNotification(context, message, orderid);
                        }

                        Intent passDataToFrag = new Intent("mymessage");
                        // setPackage limits delivery of the broadcast to receivers inside this
                        // app.
                        passDataToFrag.setPackage(getPackageName());
                        passDataToFrag.putExtra("DataMessage", messageVO);
                        getApplicationContext().sendBroadcast(passDataToFrag);

                        break;

                    // Unlisted codes end here after the record is built, and nothing is stored,
                    // broadcast or shown for them.
                    default:
                        break;
                }
            } else {
                // A push without a code is handled as a vehicle alert: it is stored with the
                // current time and the payload's lat and long, then broadcast the same way as 786.
                Date date = new Date();
                LogUtils.debug("Date ", " Is lis " + date.getTime());
                CustomMessage messageVO = new CustomMessage(message, vehicleId, date, lati, longi, alertId);
                DatabaseHandler.getInstance(context);
                DatabaseContentHelper databaseContentHelper1 = new DatabaseContentHelper(context);
                databaseContentHelper1.addMessage(messageVO);

                Intent passDataToFrag = new Intent("mymessage");
                passDataToFrag.setPackage(getPackageName());
                passDataToFrag.putExtra("DataMessage", messageVO);
                getApplicationContext().sendBroadcast(passDataToFrag);

                //Cancel Previous Notification
                cancelNotification(context);
                // The cancel above runs in all cases, so with notifications turned off the
                // previous alert is removed and no new one appears.
                if (Utility.IsNotificationsEnabled(context)) {
                    showNotificationNew(context, message, alertId);
                }
            }
        }
    }

    /**
     * Builds an alert notification with the user's sound and vibration settings, a tap that opens
     * the single-marker map, and a randomly chosen expanded layout, then posts it under id 10001.
     * The expanded title comes from getVehicleName and the highlighted name comes from the message
     * text.
     */
    public void showNotification(Context mContext, String message, final int alert_id) {
        Notification.Builder builder = new Notification.Builder(mContext);
        builder.setSmallIcon(R.drawable.appicon);
        builder.setAutoCancel(true);

        // Sound with vibration and sound alone both use the selected ringtone for isAlarm;
        // vibration alone uses the default vibration; with both off, all defaults are cleared and
        // an empty Uri is given as the sound.
        if (Utility.IsSoundEnabled(mContext) && Utility.IsVibrationEnabled(mContext)) {
            builder.setSound(Utility.GetCurrentSelectedRingtone(mContext, isAlarm));
        } else if (Utility.IsSoundEnabled(mContext)) {
            builder.setSound(Utility.GetCurrentSelectedRingtone(mContext, isAlarm));
        } else if (Utility.IsVibrationEnabled(mContext)) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else {
            builder.setDefaults(0);
            builder.setSound(Uri.parse(""));
        }
        builder.setLights(Color.YELLOW, 500, 500);

        VehicleInfo vehicleInfo = null;
        // The static flag is set as soon as an alert is built, not when the user taps it.
        MainActivity.fromnotification = true;
        try {
            // The vehicle name is the text before the first '-', so "Van 7-Overspeed" gives "Van
            // 7". Without a '-', indexOf returns -1 and substring throws, which leaves vehicleInfo
            // null. That null is still stored in the application and put into the intent.
            vehicleInfo = new VehicleInfo(
                    0, "" + message.substring(0, message.indexOf('-')), "",
                    lati, longi,
                    "", "", message, 0, 0, 0,
                    "", "", "", "", "", "",
                    "", "", 0, "", "", new ArrayList<Cards>(), 0, "", 0.0, 0.0, 0);
        } catch (Exception e) {
            LogUtils.debug("VEhicle Notification", "error " + e.getMessage());
        }
        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
        Intent intent = new Intent(mContext, OpenStreetMapActivitySingleMarker.class);
        intent.putExtra("OpenStreetMapActivitySingleMarker", vehicleInfo);

        // Request code 0 and the same target activity give every alert the same PendingIntent
        // identity, so the flags from utils.pendingIntentUpdateCurrentFlag decide whether an
        // earlier alert's extras are replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, utils.pendingIntentUpdateCurrentFlag());
        builder.setContentIntent(pendingIntent);

        builder.setContentText(message);
        builder.setContentTitle("Locate");

        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;

        // On O and later the posted notification comes from a NotificationCompat builder on
        // utils.CHANNEL_ID, registered first so the channel exists. The sound, vibration and light
        // settings on the platform builder above therefore apply only before O.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            channel = new NotificationChannel(utils.CHANNEL_ID, "Notification Channel", NotificationManager.IMPORTANCE_HIGH);

            if (manager != null) {
                manager.createNotificationChannel(channel);
            }

            notification = new NotificationCompat.Builder(this, utils.CHANNEL_ID)
                    .setSmallIcon(R.drawable.appicon)
                    .setContentTitle("Locate")
                    .setContentIntent(pendingIntent)
                    .setContentText(message)
                    .setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            builder.setChannelId(utils.CHANNEL_ID);

        } else {
            notification = builder.build();
        }


        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Random rand = new Random();
                // nextInt(numberOfLayouts) is nextInt(12), which returns 0 to 11, so any of
                // these twelve layouts can be picked.
                final int[] smallNotificationLayouts = {R.layout.notification_expandid_new, R.layout.notification_expandid_new2, R.layout.notification_expandid_new3, R.layout.notification_expandid_new4, R.layout.notification_expandid_new5, R.layout.notification_expandid_new6, R.layout.notification_expandid_new7, R.layout.notification_expandid_new8, R.layout.notification_expandid_new9, R.layout.notification_expanded_new10, R.layout.notification_expandid_new11, R.layout.notification_expandid_new12};
                final int numberOfLayouts = smallNotificationLayouts.length;
                int new_notification_layout = rand.nextInt(numberOfLayouts);

                String pkg_name = mContext.getPackageName();

                // Every layout in the list must contain title, title_box,
                // notification_expendable_text and notification_image, because each of these views
                // is set below.
                RemoteViews inboxView = new RemoteViews(pkg_name, smallNotificationLayouts[new_notification_layout]);

                LogUtils.debug("Notifications", "Random ? " + new_notification_layout);
                String name = "";
                // A null vehicleId makes equals throw, and the catch below then leaves the
                // notification without an expanded view. An empty id skips the lookup and hides
                // the title row.
                if (!vehicleId.equals("")) {
                    name = getVehicleName(vehicleId);
                }

                LogUtils.debug("Notifications", "name" + name);
                LogUtils.debug("Notifications", "message " + message);

                // getVehicleName returns null when neither of its sources knows the id, so a null
                // or an empty name both hide the title row.
                if (name != null && !name.equals("")) {
                    inboxView.setTextViewText(R.id.title, name);
                } else {
                    inboxView.setViewVisibility(R.id.title_box, View.GONE);
                }

                // The first "-" separated token is the vehicle name; it is highlighted
                StringTokenizer texts = new StringTokenizer(message, "-");
                // The second nextToken needs at least two '-' separated tokens. A message with
                // fewer throws NoSuchElementException, and the catch then posts the notification
                // without the expanded view.
                String vehiclename = texts.nextToken();
                texts.nextToken();
                // replace removes every occurrence of the name, not just the first one. For "Van
                // 7-Overspeed", vehiclename is "Van 7" and alerttext is "-Overspeed", so the text
                // shows the name in orange, a space, then "-Overspeed".
                String alerttext = message.replace(vehiclename, "");
                String appendedtext = "<font color=\"#E7911B\">" + vehiclename + " </font>";

                // The whole message goes through Html.fromHtml, so any markup inside the message
                // text is also interpreted.
                inboxView.setTextViewText(R.id.notification_expendable_text, Html.fromHtml(appendedtext + alerttext));

                inboxView.setImageViewResource(R.id.notification_image, R.drawable.switch50);

                // bigContentView is a field on the finished Notification, so it is set after build
                // rather than through the builder.
                notification.bigContentView = inboxView;

            }
        } catch (Exception e) {
            LogUtils.debug("Exception", "" + e.getMessage());
        }

        // Posted under 10001, the id that cancelNotification clears, so the next alert replaces
        // this one.
        manager.notify(10001, notification);
    }

    /**
     * Alert path used by onMessageReceived. On O and later it registers a high-importance channel
     * with a sound that follows the user's settings and shows the alert through startForeground
     * with id 1. Before O it builds the notification like showNotification and posts it under id
     * 10001.
     */
    @SuppressLint("NewApi")
    public void showNotificationNew(Context context, String message, final int alert_id) {
        // Id 1 is used only on the startForeground path, separate from the 10001 id that
        // cancelNotification clears.
        final int NOTIFICATION_ID = 1;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only the case with both sound and vibration off replaces this ringtone with an empty
            // Uri. Every other case ends with the selected ringtone for isAlarm.
            Uri notifySound = Utility.GetCurrentSelectedRingtone(context, isAlarm);

            if (Utility.IsSoundEnabled(context) && Utility.IsVibrationEnabled(context)) {
                notifySound = Utility.GetCurrentSelectedRingtone(context, isAlarm);
            } else if (Utility.IsSoundEnabled(context)) {
                notifySound = Utility.GetCurrentSelectedRingtone(context, isAlarm);
            } else if (Utility.IsVibrationEnabled(context)) {
            } else {
                notifySound = Uri.parse("");
            }

            // Uses the same name extraction and the same null fallback as showNotification.
            VehicleInfo vehicleInfo = null;
            MainActivity.fromnotification = true;
            try {
                vehicleInfo = new VehicleInfo(
                        0, "" + message.substring(0, message.indexOf('-')), "",
                        lati, longi,
                        "", "", message, 0, 0, 0,
                        "", "", "", "", "", "",
                        "", "", 0, "", "", new ArrayList<Cards>(), 0, "", 0.0, 0.0, 0);
            } catch (Exception e) {
                LogUtils.debug("VEhicle Notification", "error " + e.getMessage());
            }
            GtropyLocationApplication.setVehicleInfo(vehicleInfo);
            Intent intent = new Intent(context, OpenStreetMapActivitySingleMarker.class);
            intent.putExtra("OpenStreetMapActivitySingleMarker", vehicleInfo);

            PendingIntent TruckPendingIntent = PendingIntent.getActivity(context, 0, intent, utils.pendingIntentUpdateCurrentFlag());

            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification;
            if (mNotifyMgr != null) {

                // Deletes the channel "NotificationChannel1" once for each channel currently
                // registered. The list size only sets how many delete calls are made, and none are
                // made when the app has no channels.
                List<NotificationChannel> channel = mNotifyMgr.getNotificationChannels();

                int counter = 0;
                if (channel != null) {
                    counter = channel.size();
                }
                for (int i = 0; i < counter; i++) {
                    mNotifyMgr.deleteNotificationChannel("NotificationChannel1");
                }
            }

            int importance = NotificationManager.IMPORTANCE_HIGH;

            // A channel object for utils.CHANNEL_ID is rebuilt for each alert. Android keeps the
            // sound of a channel that already exists under that id, so the sound set below takes
            // effect only when the id is registered for the first time or after it was deleted.
            channel = new NotificationChannel(utils.CHANNEL_ID, "Notification Channel", importance);

            // Marks the channel sound as a notification sonification sound.
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

            // On O and later the channel, not these builder calls, decides the sound and
            // importance of the notification.
            notification = new NotificationCompat.Builder(this, utils.CHANNEL_ID)
                    .setSmallIcon(R.drawable.appicon)
                    .setContentTitle("Locate")
                    .setOngoing(false)
                    .setContentIntent(TruckPendingIntent)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setLights(Color.YELLOW, 500, 500)
                    .setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();

            // The sound must be set before createNotificationChannel, because changes made to the
            // channel object after registration are not applied.
            channel.setSound(notifySound, audioAttributes);

            if (mNotifyMgr != null) {
                mNotifyMgr.createNotificationChannel(channel);
            }

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Random rand = new Random();
                    final int[] smallNotificationLayouts = {R.layout.notification_expandid_new, R.layout.notification_expandid_new2, R.layout.notification_expandid_new3, R.layout.notification_expandid_new4, R.layout.notification_expandid_new5, R.layout.notification_expandid_new6, R.layout.notification_expandid_new7, R.layout.notification_expandid_new8, R.layout.notification_expandid_new9, R.layout.notification_expanded_new10, R.layout.notification_expandid_new11, R.layout.notification_expandid_new12};
                    final int numberOfLayouts = smallNotificationLayouts.length;
                    int new_notification_layout = rand.nextInt(numberOfLayouts);

                    String pkg_name = context.getPackageName();

                    RemoteViews inboxView = new RemoteViews(pkg_name, smallNotificationLayouts[new_notification_layout]);

                    LogUtils.debug("Notifications", "Random ? " + new_notification_layout);
                    String name = "";
                    // Title and text handling matches showNotification, with the same failure
                    // cases ending in the catch below.
                    if (!vehicleId.equals("")) {
                        name = getVehicleName(vehicleId);
                    }

                    LogUtils.debug("Notifications", "name" + name);
                    LogUtils.debug("Notifications", "message " + message);

                    if (name != null && !name.equals("")) {
                        inboxView.setTextViewText(R.id.title, name);
                    } else {
                        inboxView.setViewVisibility(R.id.title_box, View.GONE);
                    }

                    // The first "-" separated token is the vehicle name; it is highlighted
                    StringTokenizer texts = new StringTokenizer(message, "-");
                    String vehiclename = texts.nextToken();
                    texts.nextToken();
                    String alerttext = message.replace(vehiclename, "");
                    String appendedtext = "<font color=\"#E7911B\">" + vehiclename + " </font>";

                    inboxView.setTextViewText(R.id.notification_expendable_text, Html.fromHtml(appendedtext + alerttext));

                    inboxView.setImageViewResource(R.id.notification_image, R.drawable.switch50);

                    notification.bigContentView = inboxView;

                }
            } catch (Exception e) {
                LogUtils.debug("Exception", "" + e.getMessage());
            }

            // startForeground needs a notification on a channel that exists, which is why the
            // channel is registered above. If it throws, the failure is only logged and nothing is
            // posted for this alert.
            try {
                LogUtils.debug("GCM", "Starting foreground");
                startForeground(NOTIFICATION_ID, notification);
            } catch (Exception e) {
                LogUtils.debug("GCM ", "Exception " + e.getMessage());
            }

            if (mNotifyMgr != null) {
                // The cancel uses the same id 1 that was just handed to startForeground.
                mNotifyMgr.cancel(NOTIFICATION_ID);
            } else {
                LogUtils.debug("Notification Manager ", "Is Null");
            }
        } else {
            // Before O the alert is built with the platform builder in the same way as
            // showNotification and posted under 10001.
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.appicon);
            builder.setAutoCancel(true);

            // Same sound choice as showNotification: the ringtone when sound is on, the default
            // vibration for vibration alone, and cleared defaults with an empty Uri when both are
            // off.
            if (Utility.IsSoundEnabled(context) && Utility.IsVibrationEnabled(context)) {
                builder.setSound(Utility.GetCurrentSelectedRingtone(context, isAlarm));
            } else if (Utility.IsSoundEnabled(context)) {
                builder.setSound(Utility.GetCurrentSelectedRingtone(context, isAlarm));
            } else if (Utility.IsVibrationEnabled(context)) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            } else {
                builder.setDefaults(0);
                builder.setSound(Uri.parse(""));
            }
            builder.setLights(Color.YELLOW, 500, 500);

            VehicleInfo vehicleInfo = null;
            MainActivity.fromnotification = true;
            try {
                vehicleInfo = new VehicleInfo(
                        0, "" + message.substring(0, message.indexOf('-')), "",
                        lati, longi,
                        "", "", message, 0, 0, 0,
                        "", "", "", "", "", "",
                        "", "", 0, "", "", new ArrayList<Cards>(), 0, "", 0.0, 0.0, 0);
            } catch (Exception e) {
                LogUtils.debug("VEhicle Notification", "error " + e.getMessage());
            }
            GtropyLocationApplication.setVehicleInfo(vehicleInfo);
            Intent intent = new Intent(context, OpenStreetMapActivitySingleMarker.class);
            intent.putExtra("OpenStreetMapActivitySingleMarker", vehicleInfo);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, utils.pendingIntentUpdateCurrentFlag());
            builder.setContentIntent(pendingIntent);

            builder.setContentText(message);
            builder.setContentTitle("Locate");

            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                channel = new NotificationChannel(utils.CHANNEL_ID, "Notification Channel", NotificationManager.IMPORTANCE_HIGH);

                if (mNotifyMgr != null) {
                    mNotifyMgr.createNotificationChannel(channel);
                }

                new NotificationCompat.Builder(this, utils.CHANNEL_ID)
                        .setSmallIcon(R.drawable.appicon)
                        .setContentTitle("Locate")
                        .setContentIntent(pendingIntent)
                        .setContentText(message)
                        .setPriority(NotificationManager.IMPORTANCE_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
                builder.setChannelId(utils.CHANNEL_ID);

            }

            // getNotification finishes the builder on versions before Jelly Bean, where build is
            // not available.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }


            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Random rand = new Random();
                    final int[] smallNotificationLayouts = {R.layout.notification_expandid_new, R.layout.notification_expandid_new2, R.layout.notification_expandid_new3, R.layout.notification_expandid_new4, R.layout.notification_expandid_new5, R.layout.notification_expandid_new6, R.layout.notification_expandid_new7, R.layout.notification_expandid_new8, R.layout.notification_expandid_new9, R.layout.notification_expanded_new10, R.layout.notification_expandid_new11, R.layout.notification_expandid_new12};
                    final int numberOfLayouts = smallNotificationLayouts.length;
                    int new_notification_layout = rand.nextInt(numberOfLayouts);

                    String pkg_name = context.getPackageName();

                    RemoteViews inboxView = new RemoteViews(pkg_name, smallNotificationLayouts[new_notification_layout]);

                    LogUtils.debug("Notifications", "Random ? " + new_notification_layout);
                    String name = "";
                    if (!vehicleId.equals("")) {
                        name = getVehicleName(vehicleId);
                    }

                    LogUtils.debug("Notifications", "name" + name);
                    LogUtils.debug("Notifications", "message " + message);

                    if (name != null && !name.equals("")) {
                        inboxView.setTextViewText(R.id.title, name);
                    } else {
                        inboxView.setViewVisibility(R.id.title_box, View.GONE);
                    }

                    // The first "-" separated token is the vehicle name; it is highlighted
                    StringTokenizer texts = new StringTokenizer(message, "-");
                    String vehiclename = texts.nextToken();
                    texts.nextToken();
                    String alerttext = message.replace(vehiclename, "");
                    String appendedtext = "<font color=\"#E7911B\">" + vehiclename + "  </font>";

                    inboxView.setTextViewText(R.id.notification_expendable_text, Html.fromHtml(appendedtext + alerttext));

                    inboxView.setImageViewResource(R.id.notification_image, R.drawable.switch50);

                    notification.bigContentView = inboxView;

                }
            } catch (Exception e) {
                LogUtils.debug("Exception", "" + e.getMessage());
            }

            // Posted under 10001, replacing any earlier alert that used the same id.
            mNotifyMgr.notify(10001, notification);
        }
    }

    /**
     * Looks up the name first in the static Home.vehicleidMap, keyed by int, and falls back to the
     * stored JSON map when that map is missing or has no entry. When Home.vehicleidMap is set,
     * vehicleId must be a decimal integer, or parseInt throws to the caller.
     */
    private String getVehicleName(String vehicleId) {
        LogUtils.debug("VehicleID ?", "GcmClass " + vehicleId);

        String name = "";
        if (Home.vehicleidMap == null) {
            name = getNameFromMap(vehicleId);
        } else {
            name = Home.vehicleidMap.get(Integer.parseInt(vehicleId));

            LogUtils.debug("VehicleName", "Gcm Class " + name);
        }

        // A miss in the in-memory map also tries the stored copy, so an id absent from both
        // sources yields null.
        if (name == null) {
            name = getNameFromMap(vehicleId);
        }

        return name;
    }

    /**
     * Rebuilds a String-to-String map from the JSON object stored under "My_map" in the
     * "MyVariables" preferences and looks up vehicleId as a string key. A missing preference gives
     * "{}" and so an empty map. A parse failure stops the copy but keeps the keys already read,
     * and the lookup returns null for any id not among them.
     */
    private String getNameFromMap(String vehicleId) {
        Map<String, String> outputMap = new HashMap<>();

        SharedPreferences pSharedPref = getApplicationContext().getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
        if (pSharedPref != null) {
            try {
                String jsonString = pSharedPref.getString("My_map", (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    // The cast requires each stored value to be a JSON string; a number throws
                    // ClassCastException into the catch below.
                    String value = (String) jsonObject.get(key);
                    outputMap.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String name = outputMap.get(vehicleId);
        LogUtils.debug("Gcm", "from map " + name);

        return name;
    }

    /**
     * Removes the notification under 10001, used by showNotification and by the pre-O path of
     * showNotificationNew. It does not touch card notifications, the booking notification (id 0)
     * or id 1.
     */
    public void cancelNotification(Context ctx) {

        final int MSS_NOTIFICATION_ID = 10001;

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getApplicationContext().getSystemService(ns);
        nMgr.cancel(MSS_NOTIFICATION_ID);
    }

    /**
     * Posts the load-request notification and then opens the booking details for orderid straight
     * away. A tap on the notification opens MainActivity with a bundle under "h" whose "hi" value
     * is MainActivity.CHECK_MSG.
     */
    private void showTruckBookingNotification(Context _notifyContext, String message, String orderid) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(_notifyContext, utils.CHANNEL_ID);
        builder.setSmallIcon(R.drawable.appicon);

        Intent notificationIntent = new Intent(_notifyContext, MainActivity.class);

        Bundle b = new Bundle();
        b.putInt("hi", MainActivity.CHECK_MSG);
        notificationIntent.putExtra("h", b);

        PendingIntent picMsg = PendingIntent.getActivity(_notifyContext, 0, notificationIntent, utils.pendingIntentUpdateCurrentFlag());
        builder.setContentIntent(picMsg);

        builder.setAutoCancel(true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The pattern waits 1000 ms, vibrates for 3000 ms, then pauses for 1000 ms.
        builder.setVibrate(new long[]{1000, 3000, 1000});

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) _notifyContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id 0 is fixed, so each new load request replaces the previous booking notification.
        notificationManager.notify(0, notification);

        Intent notificationIntent1 = new Intent(_notifyContext, TruckBookingDetails.class);
        notificationIntent1.putExtra("OrdeID", orderid);
        // setFlags replaces all flags, so it has to come before addFlags. Swapping the two would
        // drop FLAG_ACTIVITY_NEW_TASK, which is required to start an activity from a service
        // context.
        notificationIntent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _notifyContext.startActivity(notificationIntent1);
    }

    /**
     * Maps an alert id to a notification icon. Several ids share an icon; for example, 2, 8, 12
     * and 128 all give the entry icon. The ignition ids 20010 and 20011 set in onMessageReceived
     * give the key icon. Any unlisted id, including 0 when s_id is absent, falls back to switch50.
     */
    public int getnotificationimage(final int alert_id) {

        if (alert_id == 1) {
            return R.drawable.unreachable;
        } else if (alert_id == 2) { //entry
            return R.drawable.entry;
        } else if (alert_id == 3) { //exit
            return R.drawable.exit;
        } else if (alert_id == 5) {// overspeed
            return R.drawable.overspeed_new;
        } else if (alert_id == 6) { //home entry
            return R.drawable.homeentry;
        } else if (alert_id == 7) {// home exit
            return R.drawable.homeexit;
        } else if (alert_id == 8) {
            return R.drawable.entry;
        } else if (alert_id == 9) {
            return R.drawable.exit;
        } else if (alert_id == 10) {
            return R.drawable.restricted;
        } else if (alert_id == 11) {
            return R.drawable.restricted;
        } else if (alert_id == 12) {
            return R.drawable.entry;
        } else if (alert_id == 13) {
            return R.drawable.exit;
        } else if (alert_id == 14) {// ac on
            return R.drawable.acon;
        } else if (alert_id == 15) {// ac off
            return R.drawable.acoff;
        } else if (alert_id == 33) {
            return R.drawable.restricted;
        } else if (alert_id == 34) {
            return R.drawable.restricted;
        } else if (alert_id == 122) {
            return R.drawable.overspeed_new;
        } else if (alert_id == 137) {
            return R.drawable.restricted;
        } else if (alert_id == 128) {
            return R.drawable.entry;
        } else if (alert_id == 129) {
            return R.drawable.exit;
        } else if (alert_id == 20010) {//Ignition on
            return R.drawable.key;
        } else if (alert_id == 20011) {//Ignition off
            return R.drawable.key;
        } else {
            return R.drawable.switch50;
        }
    }
}
