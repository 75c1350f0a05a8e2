/*
 * Shows the recent alert messages for the vehicle held by the application, with an osmdroid map
 * centred on that vehicle. onCreate picks a dark or light layout, wires the views and calls
 * GetAlertDataProcess. That method starts a background thread that downloads and parses the alert
 * JSON, then builds the map on the main thread. The thread hands its list to the handler, which
 * closes the progress dialog and fills the RecyclerView. Logout from the options menu goes through
 * a confirmation dialog, and onDestroy releases the dialog, queued messages and GPS and compass
 * overlays.
 */
package com.evlato.gt.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlato.gt.Adapter.AlertListAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.CustomObserver.AlertListInterface;
import com.evlato.gt.Fragments.DialogFragments.DialogMessageBox;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.CustomMessage;
import com.evlato.gt.Vo.VehicleInfo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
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

public class AlertMessageActivity extends AppCompatActivity implements DialogMessageBox.NoticeDialogListener{
   public Context context;
    ProgressDialog progressDialog;
    RecyclerView recyclerList;
    public VehicleInfo myvehicleInfo;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbarLayout;
    private MapView mapView;
    private TextView vehicleNumber,vehicleLocation;
    private MyLocationNewOverlay mLocationOverlay;
    private CompassOverlay mCompassOverlay;
    private IMapController mapCtrl;
    private int icon;
    FloatingActionButton back;
    public Thread getAlertMessageListThread;
    AlertListInterface listInterface;
    /**
     * Created by a field initializer while the activity is constructed on the main thread, so the
     * no-argument Handler binds to the main looper and handleMessage can safely touch views.
     * progressDialog is never null here because onCreate creates it before any fetch starts.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            // The fetch thread always sends arg1 = 1, so every result, including a failed
            // download, reaches this branch and closes the dialog.
            if (msg.arg1 == 1) {
                ArrayList<CustomMessage> alertList=(ArrayList<CustomMessage>)msg.obj;
                // An empty result becomes a one-row list holding the "no alert message" string, so
                // the user sees a message rather than a blank list.
                if (alertList.size()==0)
                    alertList.add(new CustomMessage(getString(R.string.no_alert_message_found_last_4_hour),null,null,"","",1));


                            AlertListAdapter alertListAdapter=new AlertListAdapter(AlertMessageActivity.this,alertList,listInterface);
                            recyclerList.setAdapter(alertListAdapter);
                setProgressBarIndeterminateVisibility(false);

            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Drops any result message still queued, so handleMessage does not run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        // Both overlays are created only when the vehicle's coordinates parse in setupMap, so
        // either may still be null here.
        if (mLocationOverlay != null)
            mLocationOverlay.disableMyLocation();
        if (mCompassOverlay != null)
            mCompassOverlay.disableCompass();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme value 0 selects the dark layout; the same test drives the system bar colours
        // below.
        if (GtropyLocationApplication.getThemenew(AlertMessageActivity.this)==0)
            setContentView(R.layout.activity_alert_message_dark);
        else
            setContentView(R.layout.activity_alert_message_light);
        if(GtropyLocationApplication.getThemenew(getApplicationContext())==0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                int flags= decor.getSystemUiVisibility();
                // Clearing all flags removes the light-status-bar flag, so status icons draw light
                // over the dark bar colour.
                decor.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black2));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black2));
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                // The flags are OR-ed into the current ones: dark status icons over the light bar,
                // and the navigation bar hidden.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.navThemelightColor));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightbluecolor));

        }
        // osmdroid sends this user agent with its tile requests, so it is set before the map view
        // loads anything.
        Configuration.getInstance().setUserAgentValue("com.evlato.gt");

        // Every later step (URL, map centre, marker, labels) reads this shared vehicle record.
        myvehicleInfo= GtropyLocationApplication.getVehicleInfo();
        recyclerList=findViewById(R.id.alertList);
        recyclerList.setNestedScrollingEnabled(false);
        vehicleLocation=findViewById(R.id.vehicle_location);
        // Highlights the label only for user type "2" when the login type is not the dealer one.
        if (GtropyLocationApplication.getUserType(AlertMessageActivity.this).equals("2") && GtropyLocationApplication.getLoginType(AlertMessageActivity.this)!=utils.DEALER)
            vehicleLocation.setTextColor(Color.parseColor("#F5BE17"));
        vehicleNumber=findViewById(R.id.vehicle_number);
        toolbar=findViewById(R.id.toolbarAlert);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressDialog = new ProgressDialog(AlertMessageActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog
                .setMessage(getString(R.string.please_wait));
        // Kept for later use on other threads and callbacks: the fetch thread reads the web user
        // id through it, and Logout and the info window use it.
        context=getBaseContext();
        try {
            // On failure the exception is only logged and icon keeps its default of 0.
            icon=  VehicleIcons.getIcon(myvehicleInfo.getVehtype(),myvehicleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listInterface=new AlertListInterface() {
            @Override
            public void callback(CustomMessage info, View view) {

            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(AlertMessageActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerList.setLayoutManager(layoutManager);
        // Runs last because it shows progressDialog and expects the RecyclerView to already have
        // its layout manager.
        GetAlertDataProcess();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for every view in this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.alert_message, menu);
        return true;
    }

    /**
     * Shows the progress dialog, starts the network thread, then builds the map right away on the
     * main thread while the download runs.
     */
    public void GetAlertDataProcess(){

        progressDialog.show();
        setProgressBarIndeterminateVisibility(true);
        // Network I/O runs off the main thread; results return only through the handler because
        // views may only be changed on the main thread.
        getAlertMessageListThread = new Thread() {
            public void run() {
                ArrayList<CustomMessage> alertList=new ArrayList();
                StringBuilder builder1=null;
                BufferedReader reader = null;
                HttpURLConnection con = null;
                builder1 = new StringBuilder();
                try {
                    // spaces and slashes in the vehicle name are encoded for the URL path
                    String str=myvehicleInfo.getVehicleName();
                    // For example "MH 12/AB" becomes "MH@@12#AB" before it is appended to the URL.
                    str=str.replaceAll(" ","@@");
                    str=str.replaceAll("/","#");

                    // The path is company id, web user id, then the encoded vehicle name, each
                    // separated by "/".
                    URL url1 = new URL(
                            Gtropy.Url_Path2 + "mobiledata/getalertdata/"   + myvehicleInfo.getCompanyId() + "/" + GtropyLocationApplication.getWebUserId(context) + "/" + str);

                    Log.e("MsgUrl",""+url1.toString());

                    con = (HttpURLConnection) url1
                            .openConnection();
                    InputStream inputStream = con.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = null;
                    // Lines are joined with no separator, which is harmless for a JSON body.
                    while ((line = reader.readLine()) != null) {
                        builder1.append(line);
                    }

                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                } finally {
                    // Runs on success and failure alike; after a failure builder1 keeps whatever
                    // was read so far, possibly nothing.
                    Utility.closeResponse(reader, con);
                }

                // After a failed download builder1 is empty, so the JSONArray constructor throws
                // JSONException, the catch below logs it, and an empty list goes to the handler,
                // which shows the placeholder row.
                try {

                    // The server replies with this plain-text sentinel when there are no alerts;
                    // parsing is skipped and the list stays empty.
                    if (!builder1.toString().contains("No Alert Message Found !")) {

                        JSONArray jsonArray1 = new JSONArray(builder1.toString());
                        for (int i=0;i<jsonArray1.length();i++){
                            JSONObject jj=jsonArray1.getJSONObject(i);
                            // getString throws if an element has no "message" key; the catch then
                            // stops the loop, keeping the entries already added.
                            String message=jj.getString("message");
                            alertList.add(new CustomMessage(message,null,null,"","",1));
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent in every case, so the progress dialog is always closed once the thread
                // ends.
                Message message=new Message();
                message.obj=alertList;
                message.arg1=1;
                handler.sendMessage(message);
            }
        };
        getAlertMessageListThread.start();
        setupMap();
    }
    private void setupMap() {
        // Coordinates are parsed from strings; if either is missing or not numeric, the exception
        // is logged, the map keeps its default view and no overlays or marker are added.
        mapView=findViewById(R.id.mapview);
        mapCtrl = mapView.getController();

        try{
            double lat=Double.parseDouble(myvehicleInfo.getLatitude());
            double lon=Double.parseDouble(myvehicleInfo.getLongitude());
            GeoPoint gp = new GeoPoint(lat, lon);
            mapCtrl.setCenter(gp);
            // Zoom level 7 gives a regional view around the vehicle.
            mapCtrl.setZoom(7);

            setupmap();
        }catch(Exception e)
        {
            LogUtils.debug("exception",String.valueOf(e.getMessage()));
        }
    }


    private void setupmap() {


        mLocationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(AlertMessageActivity.this), this.mapView);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        CopyrightOverlay copyrightOverlay = new CopyrightOverlay(AlertMessageActivity.this);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

            copyrightOverlay.setOffset(0, (int) (55 * dm.density));
        }

        ScaleBarOverlay mScaleBarOverlay = new ScaleBarOverlay(mapView);
        mScaleBarOverlay.setCentred(true);
        // With setCentred(true), an x offset of half the screen width (540 on a 1080 px screen)
        // places the bar in the middle.
        mScaleBarOverlay.setScaleBarOffset(dm.widthPixels / 2, 10);

        final RotationGestureOverlay mRotationGestureOverlay = new RotationGestureOverlay(this.mapView);
        mRotationGestureOverlay.setEnabled(true);
        mapView.setMultiTouchControls(true);
        mapView.setTilesScaledToDpi(true);

        mapView.getOverlays().add(this.mLocationOverlay);
        mapView.getOverlays().add(copyrightOverlay);
        mapView.getOverlays().add(mScaleBarOverlay);
        mapView.getOverlays().add(mRotationGestureOverlay);


        // Starts GPS updates for the my-location dot; onDestroy turns them off again.
        mLocationOverlay.enableMyLocation();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            mCompassOverlay = new CompassOverlay(AlertMessageActivity.this, new InternalCompassOrientationProvider(AlertMessageActivity.this), mapView);
            // The compass sensor listener stays on until onDestroy calls disableCompass.
            mCompassOverlay.enableCompass();
            mapView.getOverlays().add(mCompassOverlay);
        }
        mapView.invalidate();
        Marker startMarker = new Marker(mapView);
        startMarker.setPosition(new GeoPoint(Double.parseDouble(myvehicleInfo.getLatitude()) , Double.parseDouble(myvehicleInfo.getLongitude())));
        // From Lollipop on, the drawable is loaded through the overload that takes a theme, here
        // null.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP)
            startMarker.setIcon(getResources().getDrawable(icon,null));
        else
            startMarker.setIcon(getResources().getDrawable(icon));
        // The marker turns with the vehicle's heading, and the bottom-centre anchor puts the pin's
        // base on the point.
        startMarker.setRotation(myvehicleInfo.getAngle());
        startMarker.setAnchor(Marker.ANCHOR_CENTER,Marker.ANCHOR_BOTTOM);
        startMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker, MapView mapView) {
                // Returning false leaves the tap unconsumed by this listener.
                return false;
            }
        });
        try {
            vehicleNumber.setText(myvehicleInfo.getLocation());
            vehicleLocation.setText(myvehicleInfo.getVehicleName());
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        mapView.getOverlays().add(startMarker);



    }






    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Before Honeycomb logout happens at once; later versions ask first with a dialog of type
        // 2, which onDialogPositiveClick checks.
        if (id == R.id.action_logout) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                Logout();
            } else {
                DialogMessageBox newFragment = new DialogMessageBox(
                        "Sure to LOGOUT?", 2);
                newFragment.show(getSupportFragmentManager(), "DialogMessageBox");
            }
            return true;
        }
        // Every menu item is reported as handled, not only logout.
        return true;
    }

    @Override
    public void onDialogPositiveClick(DialogMessageBox dialog) {

        // Only the type 2 logout dialog created in onOptionsItemSelected leads to logout.
        if (dialog.getMessageBoxType() == 2) {
            Logout();
        }
    }
    public void Logout(){
        // Runs the shared logout task with the stored base context, then closes this screen.
        Utility.Logout_Task(context);
        finish();
    }

    @Override
    public void onDialogNegativeClick(DialogMessageBox dialog) {

    }

    /**
     * Info window for the map that shows the vehicle name and location on a card styled for the
     * current theme; mView is the layout inflated by InfoWindow from the given resource id.
     */
    class MyInfoWindow extends InfoWindow {
        public MyInfoWindow(int layoutResId, MapView mapView) {
            super(layoutResId, mapView);
        }

        @Override
        public void onOpen(Object o) {
            TextView vNo=mView.findViewById(R.id.title);
            TextView vLoc=mView.findViewById(R.id.loc);
            ImageView imagealert=mView.findViewById(R.id.imagealert);
            // A failure filling the text is only logged, so the window still opens with whatever
            // text it already has.
            try{
                vNo.setText(myvehicleInfo.getVehicleName());
                vLoc.setText(myvehicleInfo.getLocation());


            }catch (Exception e){
                e.printStackTrace();
            }
            CardView CV=mView.findViewById(R.id.inner_card);

            // Theme 0 uses the dark card colour, blue dark title background and white location
            // text; any other value uses the light set.
            if (GtropyLocationApplication.getThemenew(context)==0){
                CV.setCardBackgroundColor(Color.parseColor("#1B1D23"));
                vNo.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_dark));
                vLoc.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                CV.setCardBackgroundColor(Color.parseColor("#F2F0F0"));
                vNo.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_light));
                vLoc.setTextColor(Color.parseColor("#193761"));

            }
            utils.setDrawable(AlertMessageActivity.this,imagealert,R.drawable.ic_pin_img);


            // The empty listener consumes clicks on the window so they do not pass to the map
            // below.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public void onClose() {
        }


    }
}
