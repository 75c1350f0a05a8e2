package com.evlato.gt.Activities;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.LiveMapModel;
import com.evlato.gt.Common.MapViewModel;
import com.evlato.gt.R;
import com.evlato.gt.Services.OnClearFromRecentService;
import com.evlato.gt.Utilities.ArcProgress;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.VehicleClusterInfo;
import com.evlato.gt.Vo.VehicleInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

public class Home extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, ClusterManager.OnClusterClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo> {
    public static int selected = 0;
    FloatingActionButton navigate, refreshMap;
    private Boolean isbackpressed;
    private BitmapDescriptor vehIcon;
    private Context context;
    private double gLatitude, gLongitude;
    private ArcProgress speed;
    private TextView history, live, mapvieww;
    private RelativeLayout mapContainer;
    private LinearLayout main_layout, livemapslayout;
    private KProgressHUD progressDialog, progressBar;
    private VehicleInfo myvehicleInfo;
    private BlockingQueue<LiveMapDataNode> prodQueue;
    private List<LiveMapDataNode> nodeList;
    private GoogleMap mMap;
    private ImageView play;
    private boolean firstTime, taskrunning;
    private CountDownTimer time_serverSyncLiveNodes;
    private int isGPSEnabledDisabled;
    private MapViewModel mapViewModel;
    private LiveMapModel model;
    private  String lastDateTime;
    private String messageShowBuffer, state;

    private Bitmap createDrawableFromView(Context context, String trackertype, int img) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_allocation_marker, null);
        TextView text = view.findViewById(R.id.txt1);
        ImageView icon = view.findViewById(R.id.img_icon);
        text.setText("" + trackertype);
        text.setTextColor(getResources().getColor(R.color.card_dark_color));
        text.setBackground(getResources().getDrawable(R.drawable.non_selected_veh_bg));
        //Location marker
        icon.setImageResource(img);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<VehicleClusterInfo> cluster) {
    }

    public class MyLocationObject {
        boolean isNearBy;
        int radius;
        LatLng myLoc;
        String state;
        LatLng myLocState;

        MyLocationObject(double lati, double lngi, int bubble_radius, boolean near) {
            myLoc = new LatLng(lati, lngi);
            radius = bubble_radius;
            isNearBy = near;
        }

        public MyLocationObject(String state, boolean near, double lati, double lngi) {
            this.state = state;
            isNearBy = near;
            myLocState = new LatLng(lati, lngi);
        }
    }

    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {
        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> q) {
            producerQueue = q;
        }

        @Override
        protected String doInBackground(String... params) {
            LogUtils.debug("Queue ? " + producerQueue.size(), "And ? ");
            StringBuilder stringBuilder = new StringBuilder();
            boolean isSpeedOkay = checkTheInternetSpeed(context);
            if (!isCancelled())

            {
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");
                    URL url = new URL("http://203.0.113.50/api/mobilelivetrack/");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setConnectTimeout(1000 * 120);
                    httpURLConnection.setReadTimeout(1000 * 120);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded;");
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.connect();
                    DataOutputStream writer = new DataOutputStream(
                            httpURLConnection.getOutputStream());
                    if (lastDateTime == null) {
                        lastDateTime = "EMPTY";
                    }
                    LogUtils.debug("", "LastDateTime:" + lastDateTime);
                    String postData = "imei=" + URLEncoder.encode(myvehicleInfo.getImei(), "UTF-8") + "&" +
                            "dttime=" + URLEncoder.encode(lastDateTime, "UTF-8");
                    LogUtils.debug("LiveMap", "postData > " + postData);
                    writer.writeBytes(postData);
                    // Flush data to the network
                    writer.flush();
                    // Then close the writer
                    writer.close();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        stringBuilder.append("Hell Slow");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    stringBuilder.append("Hell Slow");
                    e.printStackTrace();
                }
            } else {

                if (!Utility.isConnectedToInternet(context)) {
                    stringBuilder.append("Hell NoCoverage");
                } else if (!isSpeedOkay) {
                    stringBuilder.append("Hell Slow");
                } else if (isCancelled()) {
                    stringBuilder.append("Task Cancelled");
                }

            }
            return stringBuilder.toString();
        }

        @Override
        protected void onPreExecute() {
            if (!firstTime) {
                progressBar = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel(getString(R.string.please_wait_getting_cordinates))
                        .setCancellable(false);
                progressDialog.show();


            }

        }

        @Override
        protected void onPostExecute(String sResponse) {
            LogUtils.debug("livemap first", "Data Fetching PostExecute");
            try {
                if (progressDialog != null && !firstTime) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogUtils.debug("Exception", "" + e.getMessage());
            }
            firstTime = true;
            if (sResponse.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(context, "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();
            } else if (sResponse.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(context, "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();

            } else {
                try {
                    LogUtils.debug("Response", "IS ? " + sResponse);
                    //Get the instance of JSONArray that contains JSONObjects
                    JSONArray jsonArray = new JSONArray(sResponse);

                    synchronized (messageShowBuffer) {
                        if (jsonArray.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");
                        }
                    }
                    //Iterate the jsonArray and queue a node for each JSONObject
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            double latitude = Double.parseDouble(jsonObject.getDouble("lat") + "");
                            double longitude = Double.parseDouble(jsonObject.getDouble("lng") + "");
                            String dateTime = jsonObject.getString("dttime");
                            int speed = Integer.parseInt(jsonObject.getInt("speed") + "");
                            GeoPoint geo = new GeoPoint(latitude, longitude);
                            LogUtils.debug("Latitude", "is >> " + latitude);
                            LiveMapDataNode liveMapDataNode = new LiveMapDataNode(geo, dateTime, speed);
                            producerQueue.put(liveMapDataNode);
                            lastDateTime = dateTime;
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(sResponse);
            LogUtils.debug("NINJA MAP", "SIZE is queue > " + producerQueue.size() + " and " + prodQueue.size());
            if (producerQueue.size() >= 2) {
                time_serverSyncLiveNodes.cancel();
                taskrunning = false;
                nodeList = new ArrayList<>();
                int sizeOfCollection = producerQueue.size();
                for (int i = 0; i < sizeOfCollection; i++) {
                    try {
                        LiveMapDataNode liveMapDataNode = producerQueue.take();
                        nodeList.add(liveMapDataNode);
                        LogUtils.debug("VehicleList", "queue size >> " + producerQueue.size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                GtropyLocationApplication.setVehicleInfo(myvehicleInfo);
                LogUtils.debug("vehicleList", "running ? " + OnClearFromRecentService.running);
                // Add data points to the map
                if (OnClearFromRecentService.running) {
                    if (GtropyLocationApplication.getLoginType(context) == utils.BASIC) {
                        Intent intent = new Intent(context, LiveMapOsmNinja.class);
                        LogUtils.debug("vehicleList", "List size" + nodeList.size());
                        intent.putExtra("NodeList", (Serializable) nodeList);
                        intent.putExtra("LastTime", lastDateTime);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                        context.startActivity(intent);
                    } else {
                        mMap.clear();
                        slideDown(main_layout);
                        livemapslayout.setVisibility(View.VISIBLE);
                        if (myvehicleInfo != null) {
                            model = new LiveMapModel(context, nodeList, lastDateTime, myvehicleInfo, new LiveMapModel.updateMap() {
                                @Override
                                public void updateMap(LatLng latLng, String date, int currSpeed) {

                                }

                                @Override
                                public void finish(Boolean check) {
                                    if (check) {
                                        livemapslayout.setVisibility(View.GONE);
                                        selected = 0;
                                        refreshMap.setVisibility(View.VISIBLE);
                                        navigate.setVisibility(View.VISIBLE);
                                        slideUp(main_layout);
                                    } else {
                                        if (isbackpressed) {
                                            mapContainer.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                @Override
                                public void updatespeed(int spd) {

                                }
                            }, mMap, speed);

                        } else {
                            finish();
                        }
                        model.scheduleTimer(Home.this, 30);
                        model.SetLiveMap();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                model.play();
                            }
                        }, 1000);
                        LogUtils.debug("VehicleList", "Last Time > " + lastDateTime);
                        LogUtils.debug("vehicleList", "List size" + nodeList.size());
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                    }
                }

            } else {
                time_serverSyncLiveNodes.cancel();
                taskrunning = false;
                lastDateTime = null;
                producerQueue.clear();
                Toast.makeText(context, "Vehicle Not Moving", Toast.LENGTH_SHORT).show();
                selected = 0;
                if (mapViewModel != null) {
                    mapViewModel.setUpMapIfNeeded(mMap, vehIcon, getIntent());
                    if (GtropyLocationApplication.getThemenew(context) == 0) {
                        live.setBackgroundColor(Color.parseColor("#6E6E6F"));
                        history.setBackgroundColor(Color.parseColor("#6E6E6F"));
                        mapvieww.setBackgroundColor(Color.parseColor("#1A1C22"));
                        mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
                        history.setTextColor(Color.parseColor("#FFFFFF"));
                        live.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        live.setBackgroundColor(Color.parseColor("#F2F0F0"));
                        history.setBackgroundColor(Color.parseColor("#F2F0F0"));
                        mapvieww.setBackgroundColor(Color.parseColor("#0a4466"));
                        live.setTextColor(Color.parseColor("#0a4466"));
                        history.setTextColor(Color.parseColor("#0a4466"));
                        mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
                mapvieww.performClick();

            }
        }


    }

    public class myCurrentLocation {
        LocationManager _LocMgr;

        boolean ifGPSEnabled = false;
        boolean ifNWEnabled = false;
        Context context;
        LocationListener LocationListenerGPS = new LocationListener() {
            public void onLocationChanged(Location location) {

                if (location != null) {
                    gLatitude = location.getLatitude();
                    gLongitude = location.getLongitude();
                }

                ifGPSEnabled = true;
                ifNWEnabled = false;

                LogUtils.debug("Lat", String.valueOf(gLatitude));
                LogUtils.debug("Lng", String.valueOf(gLongitude));
                GtropyLocationApplication.setMyLocLatitude(String.valueOf(gLatitude), Home.this);
                GtropyLocationApplication.setMyLocLongitude(String.valueOf(gLongitude), Home.this);

                LogUtils.debug("", "onLocationChanged GPS");
            }

            public void onProviderEnabled(String provider) {
                LogUtils.debug("", "onProviderEnabled GPS");

                isGPSEnabledDisabled = 1;


            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderDisabled(String provider) {
                LogUtils.debug("", "onProviderDisabled GPS");
                isGPSEnabledDisabled = 0;
                Toast.makeText(getApplicationContext(), getString(R.string.GPS), Toast.LENGTH_LONG).show();

            }
        };
        LocationListener LocationListenerNetwork = new LocationListener() {
            public void onLocationChanged(Location location) {

                gLatitude = location.getLatitude();
                gLongitude = location.getLongitude();

                ifGPSEnabled = false;
                ifNWEnabled = true;
                LogUtils.debug("", "onLocationChanged NW");

                LogUtils.debug("Lat", String.valueOf(gLatitude));
                LogUtils.debug("Lng", String.valueOf(gLongitude));
                GtropyLocationApplication.setMyLocLatitude(String.valueOf(gLatitude), Home.this);
                GtropyLocationApplication.setMyLocLongitude(String.valueOf(gLongitude), Home.this);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
                LogUtils.debug("", "onProviderEnabled NW");
            }

            public void onProviderDisabled(String provider) {
                LogUtils.debug("", "onProviderDisabled NW");

            }
        };
        // Check if apps has permission to access location and if yes, then request for updates
        private long updateTime = 30 * 60 * 1000;

        public boolean getLocation() {
            if (_LocMgr == null) {
                _LocMgr = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            }

            try {
                ifGPSEnabled = _LocMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            try {
                ifNWEnabled = _LocMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            if (!ifGPSEnabled && !ifNWEnabled) {
                return false;
            }

            try {

                if ((ContextCompat.checkSelfPermission(Home.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(Home.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    if (ifGPSEnabled) {
                        _LocMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, updateTime, 0, LocationListenerGPS);
                    }
                    if (ifNWEnabled) {
                        _LocMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, updateTime, 0, LocationListenerNetwork);
                    }
                } else {
                    ActivityCompat.requestPermissions(Home.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            1);

                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            return true;
        }

        public void removeUpdates() {
            _LocMgr.removeUpdates(LocationListenerGPS);
            _LocMgr.removeUpdates(LocationListenerNetwork);
        }

    }


}
