/*
 * Obtains a GCM instance-ID token in the background and registers it with the app's server, or
 * deletes the token on request. Callers enqueue an intent whose "Work" extra selects
 * "Registration" or "Deregistration". onHandleWork runs on the JobIntentService worker thread,
 * briefly enters the foreground on Android O and later, and then branches on that extra.
 * Registration stores the token, starts sendTokenToServer, and subscribes to TOPICS. The task
 * reads the stored token back, POSTs it with user and device fields, and keeps the result as a
 * "true"/"false" flag. It then signals the handler so the settings UI is reset on the handler's
 * thread.
 */
package com.evlato.gt.Reciver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.evlato.gt.Activities.SplashActivity;
import com.evlato.gt.Adapter.NavigationDrawerAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class  AxesRegistrationIntentService extends JobIntentService {

    private static final int JOB_ID = 1;
    private static final String TAG = "AxesTrackRegIntentService";

    /**
     * Topic names subscribed after each successful token fetch; each one is prefixed with
     * "/topics/".
     */
    private static final String[] TOPICS = {"global"};


    /**
     * Built when Android constructs the service on the main thread, so it binds to the main looper
     * and handleMessage runs there rather than on the task's background thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            // obj must be a Boolean; doInBackground sends true once the server confirms. Each view
            // is a static reference that is null when its screen is not showing, so each is
            // checked before it is reset.
            if ((boolean) message.obj) {
                if (NavigationDrawerAdapter.settinglayout != null) {
                    NavigationDrawerAdapter.settinglayout.clearAnimation();
                    NavigationDrawerAdapter.settinglayout.setBackgroundColor(Color.parseColor("#EEEEEE"));
                }
                if (SettingFragment.troubleshooter != null) {
                    SettingFragment.troubleshooter.clearAnimation();
                    SettingFragment.troubleshooter.setBackgroundColor(Color.parseColor("#d2d2d2"));
                }

                if (SettingFragment.chkNotification != null) {
                    SettingFragment.chkNotification.setText("Check your phone registered for Notification");
                }
            }
        }
    };

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        // Passes the fixed JOB_ID so all work for this class is queued under one job.
        enqueueWork(context, AxesRegistrationIntentService.class, JOB_ID, work);
    }

    // Starting foreground service if device version is android 8
    private void startMyOwnForeground() {
        // Creates a high-importance channel and a minimal notification, enters the foreground,
        // then at once calls stopForeground(true), which leaves the foreground and removes the
        // notification. NotificationChannel exists only from API 26, so onHandleWork calls this
        // only behind an SDK_INT >= O check.
        LogUtils.debug("Register ", "Foreground");
        String NOTIFICATION_CHANNEL_ID = "NotificationChannel1";
        String channelName = "Notification Channel 1";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            if (channels != null) {
                for (int i = 0; i < channels.size(); i++) {
                }
            }
        }

        // Creating a channel whose ID already exists updates it instead of adding another, so
        // repeated runs keep one channel.
        notificationManager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(false)
                .setSmallIcon(R.drawable.appicon)
                .setContentTitle("App is running in background")
                .setPriority(NotificationManager.IMPORTANCE_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();

        // A failing startForeground is logged and swallowed, so the work still goes on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(1, notification);
            } else {
                startForeground(1, notification);
            }
        } catch (Exception e) {
            LogUtils.debug("AxesRegistrationService", e.getMessage());
        }
        // Runs whether or not startForeground succeeded.
        stopForeground(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Stays "" when the intent has no extras, because the NullPointerException is caught, and
        // becomes null when "Work" is absent. In both cases neither branch below matches.
        String strWork = "";
        try {
            strWork = intent.getExtras().getString("Work");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }

        LogUtils.debug("Registration", "Send token 1");

        InstanceID instanceID = InstanceID.getInstance(this);

        if ("Registration".equals(strWork)) {
            try {
                // A blocking network call; this is acceptable here because onHandleWork runs off
                // the main thread. An IOException skips storing, uploading and subscribing.
                String token = instanceID.getToken("YOUR_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                LogUtils.debug("Registration", "Send token");
                LogUtils.debug("Token---", "" + token);

                // Must come before sendserver, because the upload task reads the token back
                // through getRegistrationId instead of taking it as a parameter.
                GtropyLocationApplication.setRegistrationId(token, getApplicationContext());

                // The upload starts before subscribing, so a subscription IOException does not
                // stop it.
                sendserver();

                // Subscribe to topic channels
                subscribeTopics(token);

            } catch (IOException e) {
                LogUtils.debug("Exception Register", "" + e.getMessage());
                e.printStackTrace();
            }
        } else if ("Deregistration".equals(strWork)) {
            try {
                instanceID.deleteToken("YOUR_SENDER_ID",
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE);

                // The reset matters because doInBackground stops at once when the flag reads
                // "true". Without it, a later registration would not upload the new token.
                GtropyLocationApplication.setRegisterSuccessful(getApplicationContext(), "false");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads only when SplashActivity has set both version fields. They are concatenated into the
     * body, so a null would be sent as the text "null". Otherwise a toast asks the user to log in
     * again. THREAD_POOL_EXECUTOR keeps the task's long sleeping loop from blocking AsyncTasks on
     * the default serial executor.
     */
    public void sendserver() {
        if (SplashActivity.APP_VERSION != null && SplashActivity.APP_VERSION_NUMBER != null)
            new sendTokenToServer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            // onHandleWork runs on a worker thread without a Looper, so the toast is posted to the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Unable to register. Please Logout and Login again", Toast.LENGTH_SHORT).show();
                }
            });
    }


    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        // Each subscribe blocks and throws IOException on failure, which ends the loop and reaches
        // onHandleWork's catch.
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    /**
     * Posts the registration details repeatedly until the server replies "true" or the stored flag
     * already reads "true". It then broadcasts locally.
     */
    public class sendTokenToServer extends AsyncTask<String, String, String> {

        boolean isSuccess = false;
        Context myContext;

        public sendTokenToServer() {
            // Taken once at construction. The application context lasts for the whole process,
            // while the service may be destroyed as this task keeps looping.
            myContext = getApplicationContext();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after the loop exits. Receivers must register for exactly
            // this action string.
            Intent registrationComplete = new Intent("Registration Complete");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationComplete);
        }

        @Override
        protected String doInBackground(String... userdata) {

            LogUtils.debug("Intent Service", "doInBackground");
            int maximumtry = 0;
            // Retries every minute until the server accepts the registration
            while (!isSuccess) {
                maximumtry = 0;

                LogUtils.debug("Intent maximumtry", "" + maximumtry);

                // A "true" left by an earlier run ends the loop before any network call.
                if (GtropyLocationApplication.getRegisterSuccessful(myContext).equals("true")) {
                    isSuccess = true;
                    break;
                }

                LogUtils.debug("Intent success1", "" + isSuccess);

                URL url;
                StringBuilder sb = new StringBuilder();
                String posturl = "";
                HttpURLConnection urlConnection = null;
                BufferedReader reader = null;
                try {
                    url = new URL(Gtropy.Url_Path + "androidinsertuserv2/");

                    LogUtils.debug("Intent", "url ?" + url);

                    // Form body in which every value except appVer, appVerNo and the fixed uType
                    // is URL-encoded; a user name "a b" is sent as uname=a+b.
                    String postDatatemp = "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(myContext), "UTF-8") +
                            "&cId=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebCompanyId(myContext)), "UTF-8") +
                            "&rId=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)), "UTF-8") +
                            "&uImei=" + URLEncoder.encode(GtropyLocationApplication.GetDeviceId(myContext), "UTF-8") +
                            "&regIdGcm=" + URLEncoder.encode(GtropyLocationApplication.getRegistrationId(myContext), "UTF-8") +
                            "&appVer=" + SplashActivity.APP_VERSION +
                            "&appVerNo=" + SplashActivity.APP_VERSION_NUMBER +
                            "&uIdInMobile=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(myContext)), "UTF-8") +
                            "&uType=trackAndroidGt";

                    // Used only for logging; it joins URL and body with no separator.
                    posturl = url + postDatatemp;

                    LogUtils.debug("IntentService url", "" + posturl);

                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setUseCaches(false);
                    urlConnection.connect();

                    // The body is written and closed before getInputStream, which completes the
                    // request and reads the reply.
                    DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());
                    printout.writeBytes(postDatatemp);
                    printout.flush();
                    printout.close();

                    //Get Response
                    InputStream inputStream = urlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    // Lines are joined without separators, so a reply of "True\n" becomes "True"
                    // and matches after lowercasing. Any other text counts as failure.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path; reader is still null when the failure came before the
                    // reply was read.
                    Utility.closeResponse(reader, urlConnection);
                }

                // An exception leaves sb empty, so a network error falls into the else branch and
                // is retried.
                if (sb.toString().toLowerCase().equals("true")) {
                    isSuccess = true;
                    GtropyLocationApplication.setRegisterSuccessful(myContext, "true");

                    // The UI reset is signalled only while the drawer's blink animation exists.
                    // The message crosses to the handler's thread because views must be touched
                    // there.
                    if (NavigationDrawerAdapter.blink != null) {
                        NavigationDrawerAdapter.blink.cancel();
                        Message message = new Message();
                        message.obj = true;
                        handler.sendMessage(message);
                    }

                } else {
                    GtropyLocationApplication.setRegisterSuccessful(myContext, "false");
                }

                LogUtils.debug("Intent success2", "" + isSuccess);
                try {
                    // The sleep follows the success check, so a successful attempt still waits 60
                    // 000 ms before the loop ends and onPostExecute broadcasts.
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }
    }
}
