/*
 * Lets the user pick a date and time, posts them with the stored login and the vehicle's IMEI to a
 * history-tracking endpoint, and shows the returned position on an osmdroid map. The two picker
 * dialogs write their text into static fields and static TextViews, which the view-history button
 * reads; it sends a request only once both values are set. TrackingHistory runs the POST off the
 * main thread and leaves its result in activity fields. Its onPostExecute then calls setupMap,
 * which centres the map and hands off to setupmap1 to rebuild every overlay and the vehicle
 * marker. onResume and onPause switch the location and compass overlays on and off once a map has
 * been built.
 */
package com.evlato.gt.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleInfo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.CopyrightOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.compass.InternalCompassOrientationProvider;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.infowindow.InfoWindow;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public class ViewHistoryActivity extends AppCompatActivity {
    FloatingActionButton backbutton;
    /**
     * Read once when the class loads. The start fields are the date picker's default and are
     * overwritten by each pick, so a later screen in the same process opens the picker on the last
     * chosen date.
     */
    static Calendar c = Calendar.getInstance();
    static int startYear = c.get(Calendar.YEAR);
    static int startMonth = c.get(Calendar.MONTH);
    static int startDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Static so the static picker fragments can write to them; they are assigned in onCreate, so a
     * picker only works after onCreate has run.
     */
    static TextView historyDate;
    static TextView historyTime;
    Button viewHistoryBtn;
    /**
     * The date is stored as year-month-day without zero padding, with month one-based. The time is
     * stored as hour:minute with the hour from 0 to 23, also unpadded, as in "21:5".
     */
    static String date;
    static String TimeEmpty;
    /**
     * Written by doInBackground on a worker thread and read back in onPostExecute on the main
     * thread.
     */
    double latTrack,logTrack;
    String locTrack,dateTrack;
    /**
     * Holds the most recently created instance; getInstance returns null until onCreate has run
     * once.
     */
    public static ViewHistoryActivity yourActivity;
    private IMapController mapCtrl;
    private MapView mapView;
    private MyLocationNewOverlay mLocationOverlay;
    private CompassOverlay mCompassOverlay;
    private VehicleInfo myvehicleInfo;
    /**
     * The coordinates that setupMap and setupmap1 place the marker at, copied from latTrack and
     * logTrack after a lookup succeeds.
     */
    private double log12;
    private double lat12;
    public static ViewHistoryActivity getInstance(){
        return   yourActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // finish() does not end onCreate, so the layout and listeners below are still set up even
        // when Play Services is unavailable.
        try{
            int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
            if (isAvailable == ConnectionResult.SUCCESS) {

            } else {
                if (GooglePlayServicesUtil.isUserRecoverableError(isAvailable)) {
                    Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(isAvailable, this, 0);
                    errorDialog.show();
                } else {
                    Toast.makeText(this, "Please check your Google Play Services in order to run this app", Toast.LENGTH_LONG).show();
                }
                finish();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_view_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        yourActivity = this;
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        backbutton =findViewById(R.id.fabBackHistory);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Clearing the static selections makes the next visit ask for a date and time
               // again. The start fields keep the last picked date as the picker default.
               date=null;
               TimeEmpty=null;
               finish();
            }
        });
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        historyDate = findViewById(R.id.historyDate);
        historyTime = findViewById(R.id.historyTime);
        historyDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogFragment newFragment = new StartDatePicker();
                newFragment.show(getFragmentManager(), "start_date_picker");
            }
        });
        historyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new TimePickerFragment1();
                newFragment.show(getFragmentManager(), "History Time");
            }
        });

        viewHistoryBtn = findViewById(R.id.viewHistory);
        viewHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Both parts are joined with one space, so a date "Y-9-4" and time "13:5" are sent
               // as "Y-9-4 13:5". A missing date is reported first, and the time is only asked for
               // once a date exists.
               if (date != null && TimeEmpty != null) {
                    String history = date+" "+TimeEmpty;
                    // A new task on every click, since an AsyncTask instance can execute only
                    // once.
                    new TrackingHistory().execute(history);
                } else {
                    if (date == null) {
                        Toast.makeText(ViewHistoryActivity.this, "Please select date", Toast.LENGTH_SHORT).show();
                    } else if (date != null && TimeEmpty == null) {
                        Toast.makeText(ViewHistoryActivity.this, "Please select time", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can step in on view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Both overlays stay null until a lookup has built the map.
        if (mLocationOverlay != null) mLocationOverlay.enableMyLocation();
        if (mCompassOverlay != null) mCompassOverlay.enableCompass();
    }
    @Override
    protected void onPause() {
        if (mLocationOverlay != null) mLocationOverlay.disableMyLocation();
        if (mCompassOverlay != null) mCompassOverlay.disableCompass();
        super.onPause();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Handles the toolbar's home arrow as a back press, and then still passes the item
                // to the superclass.
                this.onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Takes the query text as its one argument. The String result is always null, and the outcome
     * travels through locTrack, latTrack and logTrack instead.
     */
    private class TrackingHistory extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        public TrackingHistory() {
            // Built in the constructor, which runs in the click handler on the main thread.
            dialog = new ProgressDialog(ViewHistoryActivity.this);
        }
        @Override
        protected void onPreExecute() {
            // Reset so that a lookup which reads no entry cannot show the previous lookup's place.
            locTrack = null;
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setMessage("Fetching the History Location ....");
            dialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone, so there is nothing left to update.
                return;
            }
            // locTrack is null when this lookup read no entry or failed, and the user is told so.
            if(locTrack !=null){
                // Copies the coordinates into the fields that setupMap and setupmap1 read.
                lat12 =latTrack;
                log12= logTrack;
                setupMap(locTrack);
            } else {
                Toast.makeText(ViewHistoryActivity.this, "No history location found", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected String doInBackground(String... arg0) {
            StringBuilder sbuilder = new StringBuilder();
            HttpURLConnection httpConn = null;
            BufferedReader reader = null;
            try {

                URL url = new URL(Gtropy.Url_Path+"axestrack/historytracking/");
                httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                httpConn.setRequestMethod("POST");
                // The body below is form-encoded key=value pairs joined by "&".
                httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                httpConn.setUseCaches(false);
                httpConn.connect();
                DataOutputStream wr = new DataOutputStream(httpConn.getOutputStream());
                // The username, password and date are URL-encoded as UTF-8, so a space becomes "+"
                // and ":" becomes "%3A", as in "Y-9-4+13%3A5". The IMEI is appended without
                // encoding.
                String urlParameters = "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(getApplicationContext()), "UTF-8") + "&pwd=" + URLEncoder.encode(GtropyLocationApplication.getPassword(getApplicationContext()), "UTF-8") + "&imei=" + myvehicleInfo.getImei() + "&dt=" + URLEncoder.encode(arg0[0], "UTF-8");
                // Logs the endpoint with the IMEI and date only; the credentials are left out.
                LogUtils.debug("History", url + "?imei=" + myvehicleInfo.getImei() + "&dt=" + arg0[0]);
                // writeBytes keeps only the low eight bits of each char.
                wr.writeBytes(urlParameters);
                wr.close();
                // HttpURLConnection throws an IOException here for error status codes, which sends
                // the lookup into the catch block with locTrack null.
                InputStream inputStream = httpConn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Lines are joined without separators, which leaves the JSON text valid.
                while ((line = reader.readLine()) != null) {
                    sbuilder.append(line);
                }
                // The finally block closes the reader again; a second close on a BufferedReader
                // has no effect.
                try {
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }

                // The response must be an object with a "result" array. An empty array skips the
                // loop, leaving locTrack null from onPreExecute, so the user sees the no-history
                // toast.
                JSONObject jsonResponse = new JSONObject(sbuilder.toString());
                JSONArray ardata = jsonResponse.getJSONArray("result");

                // Each entry overwrites the same fields, so only the last element of "result"
                // reaches the map. A missing key throws and the lookup counts as failed.
                for (int i = 0; i < ardata.length(); i++) {
                    JSONObject jobjVehicleData = ardata.getJSONObject(i);
                    latTrack=jobjVehicleData.getDouble("fltlatitude");
                    logTrack=jobjVehicleData.getDouble("fltlongitude");
                    dateTrack = jobjVehicleData.getString("dttime");
                    locTrack=jobjVehicleData.getString("Location");

                    LogUtils.debug("lat--",String.valueOf(latTrack));
                    LogUtils.debug("log--",String.valueOf(logTrack));
                    LogUtils.debug("date--",dateTrack);
                    LogUtils.debug("loc--",locTrack);

                }
            } catch (Exception e) {
                // Cleared even if earlier entries had already set it, so a partly read response
                // counts as no result.
                locTrack = null;
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on success and failure alike and releases the connection.
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }

            return null;
        }
    }

    /**
     * Centres the map on the fetched point at zoom level 7 and then rebuilds the overlays. An
     * exception from any of these steps skips the rest of the setup.
     */
    private void setupMap(String locTrack){
        mapView = findViewById(R.id.mapview);
        mapCtrl = mapView.getController();
        try{
            GeoPoint point = new GeoPoint(lat12,log12);
            mapCtrl.setCenter(point);
            mapCtrl.setZoom(7);
            setupmap1(locTrack);
        }catch (Exception e){
            // Any map setup failure is only logged.
            LogUtils.debug("exception", String.valueOf(e.getMessage()));
        }
    }

    private void setupmap1(String locTrack){
        // The old overlays are stopped before the list is cleared, so their location and compass
        // providers stop. Clearing also removes the previous marker, so the map shows one marker
        // per lookup.
        if (mLocationOverlay != null) mLocationOverlay.disableMyLocation();
        if (mCompassOverlay != null) mCompassOverlay.disableCompass();
        InfoWindow.closeAllInfoWindowsOn(mapView);
        mapView.getOverlays().clear();
        mLocationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(this), mapView);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        CopyrightOverlay copyrightOverlay = new CopyrightOverlay(this);

        // Adjust copyright according to device display,
        // On devices with API 10 or lower, manually set offset
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // 55 dp converted to pixels; at a density of 1.5 that is (int)82.5 = 82 px.
            copyrightOverlay.setOffset(0,(int)(55*dm.density));
        }

        ScaleBarOverlay scaleBarOverlay = new ScaleBarOverlay(mapView);
        scaleBarOverlay.setCentred(true);
        // Half the screen width puts the bar's centre in the middle, for example 540 px on a
        // screen 1080 px wide, 10 px from the top.
        scaleBarOverlay.setScaleBarOffset(dm.widthPixels / 2, 10);

        RotationGestureOverlay rotationOverlay = new RotationGestureOverlay(mapView);
        rotationOverlay.setEnabled(true);

        mapView.setMultiTouchControls(true);
        mapView.setTilesScaledToDpi(true);
        mapView.getOverlays().add(mLocationOverlay);
        mapView.getOverlays().add(copyrightOverlay);
        mapView.getOverlays().add(scaleBarOverlay);
        mapView.getOverlays().add(rotationOverlay);
        mLocationOverlay.enableMyLocation();

        // Display compass
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            CompassOverlay compassOverlay = new CompassOverlay(this, new InternalCompassOrientationProvider(this), mapView);
            compassOverlay.enableCompass();
            mCompassOverlay = compassOverlay;
            mapView.getOverlays().add(compassOverlay);
        }
        mapView.invalidate();

        Marker startMarker = new Marker(mapView);
        GeoPoint point1 = new GeoPoint(lat12,log12);
        startMarker.setPosition(point1);
        // Sets the same centre and zoom as setupMap, now that the overlays are in place.
        mapCtrl.setCenter(point1);
        mapCtrl.setZoom(7);
        // The icon depends on the vehicle type, and the rotation comes from the vehicle's stored
        // angle, not from the history entry.
        int icon = VehicleIcons.getIcon(myvehicleInfo.getVehtype(),myvehicleInfo);
        // getDrawable with a Theme argument exists from API 21; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startMarker.setIcon(getResources().getDrawable(icon, null));
        } else {
            startMarker.setIcon(getResources().getDrawable(icon));
        }
        // A centred anchor keeps the icon over the point and makes it rotate about its middle.
        startMarker.setAnchor(0.5f, 0.5f);
        startMarker.setRotation(myvehicleInfo.getAngle());
        // The info window opens straight away with the vehicle name and the fetched place text.
        startMarker.setInfoWindow(new MyInfoWindow(R.layout.view_custom_marker_small, mapView,locTrack));
        startMarker.showInfoWindow();
        mapView.getOverlays().add(startMarker);

    }
    /**
     * Fills the marker's bubble layout in onOpen from the vehicle info and the place text passed
     * in.
     */
    class MyInfoWindow extends InfoWindow {
        String locTrack;
        public MyInfoWindow(int layoutResId, MapView mapView, String locTrack) {
            super(layoutResId, mapView);
            this.locTrack=locTrack;
        }

        @Override
        public void onOpen(Object arg0) {
            TextView title = (TextView) mView.findViewById(R.id.title);
            TextView loc =(TextView)mView.findViewById(R.id.loc);
            ImageView imageView =(ImageView)mView.findViewById(R.id.imagealert);
            title.setText(myvehicleInfo.getVehicleName());
            loc.setText(locTrack);
            utils.setDrawable(ViewHistoryActivity.this,imageView,R.drawable.ic_pin_img);
            // A listener with an empty body makes the bubble clickable, but a tap on it does
            // nothing.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        @Override
        public void onClose() {

        }
    }

    /**
     * Opens on the current time with a 12-hour display, but onTimeSet always receives the hour
     * from 0 to 23.
     */
    public static class TimePickerFragment1 extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    false);
        }

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Minutes are not padded: 9:05 PM gives "21:5".
            TimeEmpty = hourOfDay + ":" + minute;
            historyTime.setText(TimeEmpty);
        }
    }
    public static class StartDatePicker extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the last selected date (initially today) as the default date in the picker
            int year = startYear;
            int month = startMonth;
            int day = startDay;

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * Saves the pick as the next default. Month is zero-based in DatePicker, so month 8 and
         * day 4 give text ending in "-9-4".
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            startYear = year;
            startMonth = month;
            startDay = day;
            date = year + "-" + (month + 1) + "-" + day;
            historyDate.setText(date);
        }
    }

}
