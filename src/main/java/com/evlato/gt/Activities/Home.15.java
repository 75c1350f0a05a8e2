package com.evlato.gt.Activities;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.github.florent37.tutoshowcase.TutoShowcase;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.maps.android.clustering.ClusterManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Adapter.NavigationDrawerAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.VehicleClusterInfo;
import com.evlato.gt.Vo.WonderDealersColumns;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen activity. It also receives clicks, map readiness and cluster events for
 * VehicleClusterInfo markers.
 */
public class Home extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, ClusterManager.OnClusterClickListener<VehicleClusterInfo>, ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo> {

    TutoShowcase show1;


    /**
     * The nested tasks that declare their own pdialog shadow this one. Only
     * GetWonderDealersForState uses it.
     */
    private KProgressHUD pdialog;
    /**
     * These are passed to the dealer views as string extras: radiusWonder as "MyRadius",
     * stateWonder as "StateCity".
     */
    String stateWonder,radiusWonder;
    Dialog dialogForState,dialogForRadius;
    KProgressHUD dialog;
    private CardView mapsCard;


    Runnable myRunnable;
    Handler handler;

    /**
     * Registers this user and device with the server, retrying until it is confirmed. Afterwards
     * it clears the drawer blink, closes the showcase and broadcasts "Registration Complete"
     * locally.
     */
    public class sendToServer extends AsyncTask<String, String, String> {

        Context ctx = getApplicationContext();

        /**
         * The dialog cannot be cancelled by the user, so it stays up until onPostExecute dismisses
         * it.
         */
        KProgressHUD dialog = KProgressHUD.create(Home.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getResources().getString(R.string.ser))
                .setCancellable(false);

        boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            LogUtils.debug("---SENDTOSERVER--",
                    "" + GtropyLocationApplication.getRegistrationId(getApplicationContext()));
            dialog.show();
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (dialog.isShowing())
                dialog.dismiss();
            // This runs only after registration succeeded, because the loop in doInBackground has
            // no other exit. show1 must be assigned by then.
            NavigationDrawerAdapter.blink = null;
            show1.dismiss();
            Intent registrationComplete = new Intent("Registration Complete");
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(registrationComplete);
        }

        @Override
        protected String doInBackground(String... args) {
            // Retries the registration once a minute until the server confirms it
            while (!isSuccess) {
                // The stored flag is checked first, so a registration already confirmed ends the
                // loop without a network call. The getter must not return null.
                String temp = GtropyLocationApplication.getRegisterSuccessful(ctx);
                if (temp.equals("true")) {
                    isSuccess = true;
                    return null;
                }
                LogUtils.debug("sendTokenToServer no.", 0 + "");
                // Starts empty so that any exception before the body is read counts as a failed
                // attempt and leads to another round.
                String result = "";
                try {
                    URL url = new URL(Gtropy.Url_Path + "androidinsertuserv2/");
                    LogUtils.debug("Home", "url ?" + url);
                    // rId and uIdInMobile both carry the web user id.
                    String urlParameters = "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(ctx), "UTF-8")
                            + "&" +
                            "cId=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebCompanyId(ctx)), "UTF-8")
                            + "&" +
                            "rId=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(ctx)), "UTF-8")
                            + "&" +
                            "uImei=" + URLEncoder.encode(GtropyLocationApplication.GetDeviceId(ctx), "UTF-8")
                            + "&" +
                            "regIdGcm=" + GtropyLocationApplication.getRegistrationId(getApplicationContext())
                            + "&" +
                            "appVer=" + SplashActivity.APP_VERSION
                            + "&" +
                            "appVerNo=" + SplashActivity.APP_VERSION_NUMBER
                            + "&" +
                            "uIdInMobile=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(ctx)), "UTF-8")
                            + "&" +
                            "uType=trackAndroidGt";
                    LogUtils.debug("sendTokenToServer", url + urlParameters);
                    HttpURLConnection connection = null;
                    // Create connection
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setUseCaches(false);
                    connection.connect();
                    // Send request
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();

                    // Get Response
                    InputStream is = connection.getInputStream();
                    // The response is read to the end before the stream is closed, so the full
                    // body is compared.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                    String line;
                    StringBuffer response = new StringBuffer();
                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                    }
                    try {
                        rd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    result = response.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The whole body, with line breaks dropped, must equal "true" ignoring case. Any
                // other reply, including a JSON body, counts as failure.
                if (result.toString().toLowerCase().equals("true")) {
                    isSuccess = true;
                    // Persisting "true" lets the check at the top of the loop, and later runs of
                    // this task, stop without contacting the server.
                    GtropyLocationApplication.setRegisterSuccessful(ctx, "true");
                    // The handler is only messaged when blink exists, so handler must be set
                    // whenever blink is non-null.
                    if (NavigationDrawerAdapter.blink != null) {
                        NavigationDrawerAdapter.blink.cancel();

                        Message myMessage = new Message();
                        myMessage.obj = true;
                        handler.sendMessage(myMessage);
                    }

                } else {
                    // Storing "false" keeps the top-of-loop check from ending the retries.
                    GtropyLocationApplication.setRegisterSuccessful(ctx, "false");
                }

                // This replaces the activity's myRunnable on every pass. The label is the tryy
                // text with the digit 0 appended.
                myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        dialog.setLabel(getString(R.string.tryy) + 0);
                    }
                };

                // doInBackground is off the UI thread, so the dialog label is changed through
                // runOnUiThread, and only after a failed pass.
                if (!isSuccess) {
                    runOnUiThread(myRunnable);
                }
                try {
                    // Waits 60 * 1000 = 60,000 ms between attempts. An interrupt only cuts one
                    // wait short; the loop keeps going until isSuccess is set.
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Asks the server whether this user and device are already registered. On "true" it clears the
     * drawer blink and the showcase; otherwise it starts the retrying registration.
     */
    public class CheckVaildFromServer extends AsyncTask<String, String, String> {
        KProgressHUD pdialog = KProgressHUD.create(Home.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getResources().getString(R.string.trouble))
                .setCancellable(false);
        /**
         * Defaults to false, so an exception or any reply other than "true" sends the flow to
         * registration.
         */
        boolean isSuccess;
        Context ctx = getApplicationContext();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog.show();
            Calendar c = Calendar.getInstance();
            int seconds = c.get(Calendar.SECOND);
            int hours = c.get(Calendar.HOUR);
            int minutes = c.get(Calendar.MINUTE);
        }

        @Override
        protected void onPostExecute(String k) {
            if (pdialog.isShowing()) {
                pdialog.dismiss();
            }
            if (isSuccess) {
                NavigationDrawerAdapter.blink = null;
                show1.dismiss();
            } else {
                // Both version values go into the registration request, so registration is
                // attempted only when both are set.
                if (SplashActivity.APP_VERSION != null && SplashActivity.APP_VERSION_NUMBER != null) {
                    // An AsyncTask instance runs only once, so a fresh sendToServer is created on
                    // each call.
                    new sendToServer().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Unable to register. Please Logout and Login again", Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(k);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                URL url = new URL(Gtropy.Url_Path + "checkandroiduserv1/");
                // This is the same parameter set that sendToServer posts, sent here to the check
                // endpoint.
                String urlParameters = "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(ctx), "UTF-8")
                        + "&" + "cId=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebCompanyId(ctx)), "UTF-8")
                        + "&" + "rId=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(ctx)), "UTF-8")
                        + "&" + "uImei=" + URLEncoder.encode(GtropyLocationApplication.GetDeviceId(ctx), "UTF-8")
                        + "&" + "regIdGcm=" + GtropyLocationApplication.getRegistrationId(getApplicationContext())
                        + "&" + "appVer=" + SplashActivity.APP_VERSION
                        + "&" + "appVerNo=" + SplashActivity.APP_VERSION_NUMBER
                        + "&" + "uIdInMobile=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getWebUserId(ctx)), "UTF-8")
                        + "&" + "uType=trackAndroidGt";
                LogUtils.debug("check server", url + urlParameters);
                HttpURLConnection connection = null;
                // Create connection
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.connect();
                // Send request
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // Get Response
                InputStream is = connection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuffer response = new StringBuffer();
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Calendar c = Calendar.getInstance();
                int seconds = c.get(Calendar.SECOND);
                int hours = c.get(Calendar.HOUR);
                int minutes = c.get(Calendar.MINUTE);
                if (response.toString().toLowerCase().equals("true")) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public interface OnClickDonut {
        void onClick(View view);
    }

    /**
     * Downloads the dealer list, stores it in the application, then opens the nearby view around
     * the saved location with radiusWonder. radiusWonder and dialogForRadius must be set before
     * execute().
     */
    public class GetWonderDealersForNearBy extends AsyncTask<String, String, String> {

        Context myContext = getApplicationContext();
        KProgressHUD pdialog = KProgressHUD.create(Home.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.wait_))
                .setCancellable(false);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            if (pdialog.isShowing()) {
                pdialog.dismiss();
            }

            // An empty latitude or longitude means no saved location; the getters must not return
            // null.
            if (!GtropyLocationApplication.getMyLocLat(getApplicationContext()).isEmpty() && !GtropyLocationApplication.getMyLocLng(getApplicationContext()).isEmpty()) {
                Intent intent = new Intent(getApplicationContext(),NearByCustomViewActivity.class);
                intent.putExtra("MyLocLat", GtropyLocationApplication.getMyLocLat(getApplicationContext()));
                intent.putExtra("MyLocLng", GtropyLocationApplication.getMyLocLng(getApplicationContext()));
                intent.putExtra("MyRadius", radiusWonder);
                intent.putExtra("StateCity", "");
                intent.putExtra("NearBy",false);
                startActivity(intent);
            } else {
                Toast.makeText(Home.this, R.string.GPS, Toast.LENGTH_SHORT).show();
            }
            // The radius dialog is closed whether or not the nearby view was opened.
            dialogForRadius.dismiss();
        }

        @Override
        protected String doInBackground(String... params) {
            LogUtils.debug("wonder","doin");
            StringBuilder json=new StringBuilder();
            try {
                URL url = new URL(Gtropy.Url_Path + "axestrack/getwonderdealers/");
                String urlParameters = "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(getBaseContext()), "UTF-8") + "&pwd=" + GtropyLocationApplication.getPassword(getBaseContext());
                LogUtils.debug("wonder url", String.valueOf(url));

                HttpURLConnection connection = null;
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.connect();
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                InputStream is = connection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = rd.readLine()) != null) {
                    json.append(line);
                }

                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                LogUtils.debug("Error", String.valueOf(e));
                e.printStackTrace();
            }
            LogUtils.debug("res wonder", String.valueOf(json));
            // If the request failed, json is still empty and parsing throws here, so the
            // previously stored dealer list is kept. An empty "result" array also leaves it
            // unchanged.
            try {
                JSONObject jsonObj = new JSONObject(json.toString());
                JSONArray contacts = jsonObj.getJSONArray("result");
                ArrayList<HashMap<String, String>> listAxes = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);

                    // getString throws if a key is absent and turns numeric values into text, so
                    // every element needs all fourteen keys.
                    String ID = c.getString("ID");
                    String Code = c.getString("Code");
                    String Name = c.getString("Name");
                    String Zipcode = c.getString("Zipcode");
                    String City = c.getString("City");
                    String Tehsil = c.getString("Tehsil");
                    String District = c.getString("District");
                    String State = c.getString("State");
                    String Latitude = c.getString("Latitude");
                    String Longitude = c.getString("Longitude");
                    String Type= c.getString("Type");
                    String Address_line= c.getString("Address_line");
                    String ContactNo=c.getString("ContactNo");
                    String ModifiedDate=c.getString("ModifiedDate");
                    // tmp hash map for single contact
                    HashMap<String, String> contact = new HashMap<>();

                    // adding each child node to HashMap key => value
                    contact.put("ID", ID);
                    contact.put("Code", Code);
                    contact.put("Name", Name);
                    contact.put("Zipcode", Zipcode);
                    contact.put("City", City);
                    contact.put("Tehsil", Tehsil);
                    contact.put("District", District);
                    contact.put("State", State);
                    contact.put("Latitude", Latitude);
                    contact.put("Longitude", Longitude);
                    contact.put("Type", Type);
                    contact.put("Address_line", Address_line);
                    contact.put("ContactNo", ContactNo);
                    contact.put("ModifiedDate", ModifiedDate);
                    listAxes.add(contact);
                    // The stores are updated inside the loop, so a missing key in element k stops
                    // parsing with only the first k dealers saved. After n good elements the last
                    // call holds all n, because the same growing list is passed each time.
                    WonderDealersColumns axesDb = new WonderDealersColumns(listAxes);
                    axesDb.setListAxes(listAxes);
                    GtropyLocationApplication.SetWonderDealersList(listAxes);
                    GtropyLocationApplication.setWonderDealers(listAxes);
                }
            } catch (final Exception e) {
                LogUtils.debug("Home Exception", e.getMessage());
            }
            return null;
        }
    }

    /**
     * Same dealer download as the nearby task, then opens the state view filtered by stateWonder.
     * stateWonder and dialogForState must be set before execute().
     */
    public class GetWonderDealersForState extends AsyncTask<String, String, String> {

        Context myContext = getApplicationContext();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This task has no progress dialog of its own and shows the activity's pdialog, which
            // must be created before execute().
            pdialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            if (pdialog.isShowing()) {
                pdialog.dismiss();
            }

            // This overwrites the activity field shared with GetWonderDealersForNearBy, so a later
            // nearby search sees "0" unless radiusWonder is set again.
            radiusWonder="0";

            if (!GtropyLocationApplication.getMyLocLat(getApplicationContext()).isEmpty() && !GtropyLocationApplication.getMyLocLng(getApplicationContext()).isEmpty()) {
                Intent intent = new Intent(getApplicationContext(), StateCustomViewActivity.class);
                intent.putExtra("MyLocLat", GtropyLocationApplication.getMyLocLat(getApplicationContext()));
                intent.putExtra("MyLocLng", GtropyLocationApplication.getMyLocLng(getApplicationContext()));
                intent.putExtra("MyRadius", radiusWonder);
                intent.putExtra("NearBy",false);
                intent.putExtra("StateCity",stateWonder);
                startActivity(intent);
                dialogForState.dismiss();

            } else {

                // Without a saved location the state screen still opens, centred on "0.0","0.0",
                // unlike the nearby search which stops with a toast.
                Intent intent = new Intent(getApplicationContext(), StateCustomViewActivity.class);
                intent.putExtra("MyLocLat", "0.0");
                intent.putExtra("MyLocLng", "0.0");
                intent.putExtra("MyRadius", radiusWonder);
                intent.putExtra("NearBy",false);
                intent.putExtra("StateCity",stateWonder);
                startActivity(intent);
                dialogForState.dismiss();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder json=new StringBuilder();
            try {
                URL url = new URL(Gtropy.Url_Path + "axestrack/getwonderdealers/");
                String urlParameters = "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(getBaseContext()), "UTF-8") + "&pwd=" + GtropyLocationApplication.getPassword(getBaseContext());
                LogUtils.debug("wonder url", String.valueOf(url));

                HttpURLConnection connection = null;
                // Create connection
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.connect();
                // Send request
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // Get Response
                InputStream is = connection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;

                while ((line = rd.readLine()) != null) {
                    json.append(line);
                }

                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                LogUtils.debug("Error", String.valueOf(e));
                e.printStackTrace();
            }
            try {
                JSONObject jsonObj = new JSONObject(json.toString());
                JSONArray contacts = jsonObj.getJSONArray("result");
                ArrayList<HashMap<String, String>> listAxes = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);

                    String ID = c.getString("ID");
                    String Code = c.getString("Code");
                    String Name = c.getString("Name");
                    String Zipcode = c.getString("Zipcode");
                    String City = c.getString("City");
                    String Tehsil = c.getString("Tehsil");
                    String District = c.getString("District");
                    String State = c.getString("State");
                    String Latitude = c.getString("Latitude");
                    String Longitude = c.getString("Longitude");
                    String Type= c.getString("Type");
                    String Address_line= c.getString("Address_line");
                    String ContactNo=c.getString("ContactNo");
                    String ModifiedDate=c.getString("ModifiedDate");
                    // tmp hash map for single contact
                    HashMap<String, String> contact = new HashMap<>();

                    // adding each child node to HashMap key => value
                    contact.put("ID", ID);
                    contact.put("Code", Code);
                    contact.put("Name", Name);
                    contact.put("Zipcode", Zipcode);
                    contact.put("City", City);
                    contact.put("Tehsil", Tehsil);
                    contact.put("District", District);
                    contact.put("State", State);
                    contact.put("Latitude", Latitude);
                    contact.put("Longitude", Longitude);
                    contact.put("Type", Type);
                    contact.put("Address_line", Address_line);
                    contact.put("ContactNo", ContactNo);
                    contact.put("ModifiedDate", ModifiedDate);
                    listAxes.add(contact);
                    WonderDealersColumns axesDb = new WonderDealersColumns(listAxes);
                    axesDb.setListAxes(listAxes);
                    GtropyLocationApplication.SetWonderDealersList(listAxes);
                    GtropyLocationApplication.setWonderDealers(listAxes);
                }
            } catch (final Exception e) {
                LogUtils.debug("home Exception", e.getMessage());
            }
            return null;
        }
    }

    /**
     * An upward fling slides the map card up; a downward fling does nothing.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 20;
        private static final int SWIPE_VELOCITY_THRESHOLD = 150;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            boolean result = false;

            // Screen Y grows downward, so e1 minus e2 is positive when the finger moves up. For
            // example, 500 to 470 gives 30, which exceeds 20 px, and the speed must also exceed
            // 150 px/s.
            if (e1.getY() - e2.getY() > SWIPE_THRESHOLD
                    && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                slideUp(mapsCard);
            }
            else if (e2.getY() - e1.getY() > SWIPE_THRESHOLD
                    && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
            }
            // This is always false, so the fling is never reported as consumed.
            return result;
        }
    }
}
