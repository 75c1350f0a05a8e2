/*
 * Shows one vehicle on an osmdroid map, using the VehicleInfo held by GtropyLocationApplication,
 * and finishes at once when there is none. showVehicle draws that object's stored position and
 * reuses a single Marker. The refresh button posts for the latest record, writes it back into the
 * same shared VehicleInfo and then calls showVehicle again. The navigate button parses the same
 * stored coordinates and hands them to an external navigation intent.
 */
package com.evlato.gt.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/**
 * The OpenStreetMap twin of MapMergedActivity: one vehicle (the one held by the application) at its
 * last known position, refreshed from axestrack/homepagedata/ as MapViewModel does for the Google
 * map, with the navigation choice and the way back.
 */
public class MapOsm extends AppCompatActivity {

    private String TAG = this.getClass().getSimpleName();
    private Context context;
    private VehicleInfo myvehicleInfo;
    private MapView map;
    private IMapController mapCtrl;
    private Marker marker;
    private TextView title;
    private TextView update_time;
    private String frommap;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        // The check comes before any view setup, and the return after finish() keeps the rest of
        // onCreate from reading a null vehicle. In that case map stays null, which is why onResume
        // and onPause test it.
        if (myvehicleInfo == null) {
            finish();
            return;
        }
        // osmdroid sends this value as the HTTP User-Agent when it fetches tiles. It is set before
        // setContentView inflates the MapView, so the first tile requests already carry it.
        Configuration.getInstance().setUserAgentValue("com.evlato.gt");
        setContentView(R.layout.activity_map_osm);
        frommap = getIntent().getStringExtra("From_Map");
        map = findViewById(R.id.mapview);
        map.setMultiTouchControls(true);
        mapCtrl = map.getController();
        mapCtrl.setZoom(16);
        title = findViewById(R.id.title);
        update_time = findViewById(R.id.update_time);
        title.setText(myvehicleInfo.getVehicleName());
        FloatingActionButton back = findViewById(R.id.backMap);
        FloatingActionButton navigate = findViewById(R.id.navigate);
        FloatingActionButton refreshMap = findViewById(R.id.refreshFab);
        // A theme value of 0 selects the black1 tint, and the same test picks the dark icon set
        // below. Any other value gives bluelight and the light icons.
        int tint = ContextCompat.getColor(context, GtropyLocationApplication.getThemenew(context) == 0 ? R.color.black1 : R.color.bluelight);
        for (FloatingActionButton fab : new FloatingActionButton[]{back, navigate, refreshMap}) {
            fab.setBackgroundTintList(ColorStateList.valueOf(tint));
        }
        boolean dark = GtropyLocationApplication.getThemenew(context) == 0;
        back.setImageResource(dark ? R.drawable.ic_back_dark : R.drawable.ic_back_light);
        refreshMap.setImageResource(dark ? R.drawable.ic_refresh_dark : R.drawable.ic_refresh_light);
        navigate.setImageResource(dark ? R.drawable.ic_navigation_dark : R.drawable.ic_navigation_light);
        // As on the Google map, navigation and refresh are offered only when opened from a map action.
        int shown = "Yes".equals(frommap) ? View.VISIBLE : View.GONE;
        navigate.setVisibility(shown);
        refreshMap.setVisibility(shown);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNavigationDialog();
            }
        });
        refreshMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVehicleByVolleySingle();
            }
        });
        showVehicle();
    }

    /** Puts the vehicle's marker at its stored position and centres the map on it. */
    private void showVehicle() {
        GeoPoint point;
        try {
            // parseDouble throws NullPointerException for a null string and NumberFormatException
            // for text such as "" or "NA". The broad catch covers both and shows the "no data"
            // text. The marker and the map centre are then left as they were.
            point = new GeoPoint(Double.parseDouble(myvehicleInfo.getLatitude()), Double.parseDouble(myvehicleInfo.getLongitude()));
        } catch (Exception e) {
            LogUtils.debug(TAG, "No position " + e.getMessage());
            update_time.setText(getString(R.string.no_data_available));
            return;
        }
        // The marker is created only once and added to the overlays only once. Later refreshes
        // therefore move and re-skin the same overlay instead of stacking new ones.
        if (marker == null) {
            marker = new Marker(map);
            // With a centred anchor, the middle of the icon sits on the point and the heading
            // rotation from setRotation turns the icon about that middle.
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
            map.getOverlays().add(marker);
        }
        marker.setIcon(ContextCompat.getDrawable(context, VehicleIcons.getIcon(myvehicleInfo.getVehtype(), myvehicleInfo)));
        marker.setRotation(myvehicleInfo.getAngle());
        marker.setPosition(point);
        marker.setTitle(myvehicleInfo.getVehicleName());
        marker.setSnippet(myvehicleInfo.getLocation());
        mapCtrl.setCenter(point);
        update_time.setText(getString(R.string.text_last_received_on) + " -" + myvehicleInfo.getDate());
        // The map is redrawn so that the marker's new position and icon show without waiting for
        // the next touch.
        map.invalidate();
    }

    /** The same request as MapViewModel.GetVehicleByVolleySingle; the first record is the vehicle's latest. */
    private void getVehicleByVolleySingle() {
        // When offline the refresh does nothing and gives no message.
        if (!Utility.isConnectedToInternet(context)) {
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, Gtropy.Url_Path + "axestrack/homepagedata/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    // An empty array leaves the vehicle and the map unchanged. A missing Lati,
                    // Long, Date or Location key throws JSONException, which is only logged. Angle
                    // is read with optInt, so a missing angle becomes 0.
                    if (array.length() > 0) {
                        JSONObject o = array.getJSONObject(0);
                        myvehicleInfo.setLatitude(o.getString("Lati"));
                        myvehicleInfo.setLongitude(o.getString("Long"));
                        myvehicleInfo.setDate(o.getString("Date"));
                        myvehicleInfo.setLocation(o.getString("Location"));
                        myvehicleInfo.setAngle(o.optInt("Angle"));
                        // The updated object is stored back in the application, so any other
                        // screen that reads it sees the refreshed position.
                        GtropyLocationApplication.setVehicleInfo(myvehicleInfo);
                        showVehicle();
                    }
                } catch (JSONException e) {
                    LogUtils.debug("Error", String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uname", String.valueOf(GtropyLocationApplication.getUserName(context)));
                params.put("pwd", String.valueOf(GtropyLocationApplication.getPassword(context)));
                params.put("panelid", String.valueOf(GtropyLocationApplication.getUserType(context)));
                params.put("imei", myvehicleInfo.getImei());
                return params;
            }
        };
        // The timeout is 90000 ms with one retry. Volley's DefaultRetryPolicy adds timeout ×
        // multiplier on each retry, so with 1.0 the retry waits 180000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(90 * 1000, 1, 1.0f));
        GtropyLocationApplication.getInstance(context).addToRequestQueue(request, "Vehicle_list_single");
    }

    /**
     * Asks before starting navigation to the vehicle's stored coordinates. The parse is done
     * first, so no dialog appears when there is no usable position. The final lat and log are
     * captured by the button listener.
     */
    public void showNavigationDialog() {
        final double lat;
        final double log;
        try {
            lat = Double.parseDouble(myvehicleInfo.getLatitude());
            log = Double.parseDouble(myvehicleInfo.getLongitude());
        } catch (Exception e) {
            LogUtils.debug(TAG, "No position " + e.getMessage());
            Toast.makeText(MapOsm.this, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(MapOsm.this)
                .setMessage(getString(R.string.text_do_you_want_to_navigate_to_respective_point))
                .setPositiveButton(getString(R.string.text_navigate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // With lat 12.5 and log 77.25, the URI is
                            // "google.navigation:q=12.5,77.25". If no installed app handles it,
                            // startActivity throws and the catch shows a "navigation not found"
                            // toast.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + log));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(MapOsm.this, getString(R.string.text_navigation_not_found_in_your_device), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.no), null)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is given the activity's resume and pause events. The null test covers the
        // case where onCreate finished early because there was no vehicle.
        if (map != null) map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (map != null) map.onPause();
    }
}
