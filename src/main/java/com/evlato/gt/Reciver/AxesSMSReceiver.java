/*
 * Handles incoming SMS broadcasts in two ways. Messages from a number held as a value in
 * VehicleListActivity.VehicleMapList raise a notification with View, Yes and Can't actions and
 * stop further delivery of the SMS. Messages whose sender contains "-AXTRAC" are searched for a
 * six-character code, and OtpVerifyActivity opens when that code equals the stored one.
 * ThrongTheNotification and showNotification both post under id 10002, so each replaces the other,
 * and cancelNotification clears whichever is showing.
 */
package com.evlato.gt.Reciver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.core.app.NotificationCompat;

import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.OtpVerifyActivity;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Auto trac sms receiver.
 */
public class AxesSMSReceiver<PrivatesmsService> extends BroadcastReceiver {
    /**
     * The SMS-arrival broadcast action; onReceive does nothing for any other action, compared
     * without regard to case.
     */
    static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(ACTION)) {
            Bundle bundle = intent.getExtras();    //---get the SMS message passed in---
            SmsMessage[] msgs = null;

            if (bundle != null) {
                //---retrieve the SMS message received---
                Object[] pdus = (Object[]) bundle.get("pdus");
                // One entry per PDU. A long SMS arrives split into several PDUs, and each part is
                // matched on its own, so a vehicle message in three parts posts three times and
                // only the last part stays visible under id 10002.
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    // The try wraps a single PDU, so a parse error or exception on one part is
                    // logged and the loop still handles the remaining parts.
                    try {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        String str = msgs[i].getMessageBody().toString();
                        String msgFrom = msgs[i].getOriginatingAddress();
                        String Last10_DigitsNumber = null;
                        // Reduces an international sender to its last ten digits, e.g.
                        // "+919876543210" becomes "9876543210", so it can match a vehicle number
                        // stored without the country prefix; senders of ten characters or fewer,
                        // or without "+", keep null here.
                        if (msgFrom.length() > 10 && msgFrom.startsWith("+")) {
                            Last10_DigitsNumber = msgFrom.substring(msgFrom.length() - 10);
                        }
                        // Matches only against the map's values, first the sender as received,
                        // then the trimmed form; when VehicleMapList is null no sender counts as a
                        // vehicle and control falls to the OTP branch.
                        if (VehicleListActivity.VehicleMapList != null && (VehicleListActivity.VehicleMapList.containsValue(msgFrom) ||
                                (Last10_DigitsNumber != null && Last10_DigitsNumber.length() > 0 && VehicleListActivity.VehicleMapList.containsValue(Last10_DigitsNumber)))) {
                            ThrongTheNotification(context, "Msg From " + msgFrom + " : " + str);

                            // Abort broadcast to prevent the system from delivering the message further
                            abortBroadcast();
                        } else {
                            // Both sides are lower-cased, so a sender such as "AD-AXTRAC" or
                            // "ad-axtrac" takes this branch.
                            if (msgFrom.toLowerCase().contains("-AXTRAC".toLowerCase())) {
                                String verificationCode = getVerificationCode(str);
                                String tcommerceOTP = Utility.getTheTCommercecOtp(context);
                                // getVerificationCode returns null when the marker text is absent,
                                // and equals(null) is false, so such messages start nothing.
                                if (tcommerceOTP.equals(verificationCode)) {
                                    LogUtils.debug("AxesSms", "Starting Intent: " + verificationCode);
                                    Intent autoUpdaterServiceIntent = new Intent(context, OtpVerifyActivity.class);
                                    autoUpdaterServiceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // NEW_TASK is needed because the receiver's context is not an
                                    // Activity, and Android refuses to start an activity from such
                                    // a context without it.
                                    autoUpdaterServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    autoUpdaterServiceIntent.putExtra("verificationCode", verificationCode);
                                    context.startActivity(autoUpdaterServiceIntent);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.debug("", "SMSReceiver Exception");
                    }
                }
            }
        }
    }


    /**
     * Clears the notification posted under id 10002, then posts one under that id that uses the
     * same text for both title and body.
     */
    public void ThrongTheNotification(Context context, String strMessage) {
        cancelNotification(context);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(10002, setBigTextStyleNotification(context, strMessage, 1, strMessage));
    }


    /**
     * Builds the vehicle-message notification: message becomes the title after an "Action:"
     * prefix, and msg becomes the body and the extra that every action carries to Home.
     */
    private Notification setBigTextStyleNotification(Context notifyContext, String message, int notifiId, String msg) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("Action:" + message);
        // The summary line shows the time of posting in the default locale's short time form.
        bigTextStyle.setSummaryText(java.text.DateFormat.getTimeInstance().format(new Date()).toString());

        Bitmap icon = null;
        // If decoding throws, icon stays null and the notification is built without a large icon.
        try {
            icon = BitmapFactory.decodeResource(notifyContext.getResources(), R.drawable.truckfront);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Provides the remaining text for the notification.
        bigTextStyle.bigText(msg);

        // Creates an Intent for the Activity
        Intent notifyIntent = new Intent(notifyContext, Home.class);
        notifyIntent.putExtra("msg", msg);
        // Starts the Activity in a new task
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Creates the PendingIntent
        PendingIntent notifyPendingIntent =
                PendingIntent.getActivity(
                        notifyContext,
                        0,
                        notifyIntent,
                        utils.pendingIntentUpdateCurrentFlag()
                );

        // Intents that differ only in extras count as equal to PendingIntent, so the three actions
        // use request codes 0, 1 and 2; with one shared code they would share one PendingIntent,
        // and the update flag would overwrite the "yes" extra of the others.
        Intent notifyIntent_yes = new Intent(notifyContext, Home.class);
        notifyIntent_yes.putExtra("msg", msg);
        // Home can tell the buttons apart by "yes": 1 for Yes, 2 for Can't, and no extra at all
        // for View.
        notifyIntent_yes.putExtra("yes", 1);
        // Starts the Activity in a new task
        notifyIntent_yes.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notifyIntent_yes.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Creates the PendingIntent
        PendingIntent notifyPendingIntent_yes =
                PendingIntent.getActivity(
                        notifyContext,
                        1,
                        notifyIntent_yes,
                        utils.pendingIntentUpdateCurrentFlag()
                );

        Intent notifyIntent_no = new Intent(notifyContext, Home.class);
        notifyIntent_no.putExtra("msg", msg);
        // Value 2 marks the Can't button.
        notifyIntent_no.putExtra("yes", 2);

        // Starts the Activity in a new task
        notifyIntent_no.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notifyIntent_no.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Creates the PendingIntent
        PendingIntent notifyPendingIntent_no =
                PendingIntent.getActivity(
                        notifyContext,
                        2,
                        notifyIntent_no,
                        utils.pendingIntentUpdateCurrentFlag()
                );


        // From Android 8 on a notification shows only on a channel created before it is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) notifyContext.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(utils.CHANNEL_ID, "Notification Channel", NotificationManager.IMPORTANCE_HIGH));
        }
        // Create the notification
        Notification notification =
                new NotificationCompat.Builder(notifyContext, utils.CHANNEL_ID)
                        .setSmallIcon(R.drawable.truckfront)
                        .setAutoCancel(true)
                        .setLargeIcon(icon)
                        .addAction(R.drawable.ic_remove_red_eye_black_24dp, "View", notifyPendingIntent)
                        .addAction(R.drawable.ic_done_black_24dp, "Yes", notifyPendingIntent_yes)
                        .addAction(R.drawable.ic_clear_black_24dp, "Can't", notifyPendingIntent_no)
                        .setContentTitle("Action:" + message)
                        .setContentText(msg)
                        .setStyle(bigTextStyle)
                        .build();
        return notification;
    }

    /**
     * Returns the six characters that follow the marker, or null when the marker is absent.
     */
    private String getVerificationCode(String message) {
        // The code is the 6 characters following the marker text
        String code = null;
        int index = message.indexOf("Your OTP NUMBER is:");

        if (index != -1) {
            // 19 is the length of "Your OTP NUMBER is:", so start points just past the colon; for
            // "Your OTP NUMBER is:482913 for login" the code is "482913".
            int start = index + 19;
            int end = start + 6;

            // If fewer than six characters follow the marker, substring throws
            // StringIndexOutOfBoundsException, which the catch in onReceive logs.
            code = message.substring(start, end);
        }

        return code;
    }


    /**
     * Posts a "Locate" notification whose sound and vibration follow the user's settings read
     * through Utility.
     */
    public void showNotification(Context context, String msg) {

        int android_version = Build.VERSION.SDK_INT;

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        bigTextStyle.bigText(msg);
        bigTextStyle.setBigContentTitle("Vehicle Lock Message!");


        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setStyle(bigTextStyle)
                .setSmallIcon(R.drawable.switch50)
                .setLargeIcon(icon)
                .setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        // Four cases: sound and vibration gives the chosen ringtone plus default vibration, sound
        // only gives the ringtone, vibration only gives default vibration, and neither clears all
        // defaults.
        if (Utility.IsSoundEnabled(context) && Utility.IsVibrationEnabled(context)) {
            Uri alarmSound = Utility.GetCurrentSelectedRingtone(context, null);
            builder.setSound(alarmSound);
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else if (Utility.IsSoundEnabled(context)) {
            Uri alarmSound = Utility.GetCurrentSelectedRingtone(context, null);
            builder.setSound(alarmSound);
        } else if (Utility.IsVibrationEnabled(context)) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else {
            builder.setDefaults(0);
            // An empty Uri is set as the sound, so no ringtone is attached when sound is off.
            builder.setSound(Uri.parse(""));
        }
        // Asks for a yellow light blinking 500 ms on and 500 ms off, where the device supports it.
        builder.setLights(Color.YELLOW, 500, 500);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), utils.pendingIntentUpdateCurrentFlag()));
        builder.setContentTitle("Locate");
        builder.setContentText(msg);
        Notification notification = builder.build();


        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        String[] events = new String[3];
        events[0] = "hello";
        events[1] = "hello2";
        events[2] = "hello4";

        // Sets a title for the Inbox in expanded layout
        inboxStyle.setBigContentTitle("Notification List:");

        // Moves events into the expanded layout
        for (int i = 0; i < events.length; i++) {
            inboxStyle.addLine(events[i]);
        }
        builder.setStyle(inboxStyle);


        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 10002 is shared with ThrongTheNotification, so this replaces a vehicle-message
        // notification that is still showing.
        notificationManager.notify(10002, notification);

    }

    /**
     * Removes whatever notification is posted under id 10002, using the application context, so
     * the call works with any context passed in.
     */
    public void cancelNotification(Context context) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(ns);
        mNotificationManager.cancel(10002);
    }
}
