/*
 * Shows one tracked vehicle on a Google Map as a rotated, flat icon with a custom info window, and
 * redraws it from a server refresh. The constructor reads the vehicle's heading and derives the
 * info window anchor from it. setUpMapIfNeeded places a marker, sets the map type, zooms in, adds
 * a second marker once the camera animation finishes, and installs an info window adapter that can
 * animate a notification image chosen by getnotificationimage from the intent's "sid" extra.
 * GetVehicleByVolleySingle posts the user's credentials and the vehicle's IMEI, makes the first
 * returned record the current vehicle, and calls addUpdatedMarker, which clears the map, redraws
 * the vehicle and then calls mapviewInterface.dismissDialog. Both info window adapters read the
 * shared myvehicleInfo, so any text they build follows the latest record.
 */
package com.evlato.gt.Common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapViewModel {

    /**
     * marker2 is added at once by setUpMap, and marker is set when setUpMap's camera callback
     * runs. marker1 and marker3 are both added by addUpdatedMarker, and marker1 is removed from
     * the map by its clear call. Any of them may be null, so hideInfoWindow checks each one.
     */
    public Marker marker1, marker, marker2, marker3;
    /**
     * Used to inflate info window layouts, resolve drawables, show toasts and read the user's
     * settings through GtropyLocationApplication and Utility.
     */
    private Context context;
    /**
     * The record that every marker position and both info window adapters read. A refresh replaces
     * it with the first record of the response, so an adapter installed earlier shows the new
     * name, date and location from then on.
     */
    private VehicleInfo myvehicleInfo;
    /**
     * Holds the last inflated info window and is shared by both adapters. If building a window
     * throws, the adapter returns whatever this holds: the new, partly filled view, the previous
     * view, or null if inflation has never succeeded.
     */
    View customMarkerView = null;
    /**
     * Told through dismissDialog once addUpdatedMarker has drawn the refreshed marker.
     */
    private mapviewInterface mapviewInterface;
    /**
     * Only read in this class: it is cancelled when a refresh response arrives, if it is showing.
     */
    private Dialog dialog;
    /**
     * angle, x and y are fixed once in the constructor. Refreshed records carry their own Angle
     * and anchor, which addUpdatedMarker uses; setUpMap reads these fields.
     */
    int angle;
    double x, y;

    public interface mapviewInterface {
        void dismissDialog();
    }

    /**
     * All four arguments are stored as given, and the heading is read once here. A later refresh
     * replaces myvehicleInfo but does not change angle, x or y.
     */
    public MapViewModel(VehicleInfo vehicleInfo, Context context1, mapviewInterface mapviewInterface) {
        this.myvehicleInfo = vehicleInfo;
        this.context = context1;
        this.mapviewInterface = mapviewInterface;

        // A null vehicleInfo throws NullPointerException here, which leaves angle at 0 and gives
        // the anchor (0.5, 0).
        try {
            angle = vehicleInfo.getAngle();
        } catch (NullPointerException e) {
            e.printStackTrace();
            angle = 0;
        }

        // Info window anchor follows the vehicle heading
        x = 0.5 + Math.sin(-angle * Math.PI / 180) * 0.5;
        // x and y place a point on a circle of radius 0.5 around the icon centre, in icon-relative
        // units. For example, angle 0 gives x = 0.5, y = 0.5 - 1 × 0.5 = 0. Angle 90 gives x = 0.5
        // + sin(-90°) × 0.5 = 0 and y = 0.5 - cos(-90°) × 0.5 = 0.5. Angle 180 gives (0.5, 1).
        y = -(Math.cos(-angle * Math.PI / 180) * 0.5 - 0.5);

    }

    /**
     * Does nothing, not even a toast, when there is no connection. Otherwise it queues an
     * asynchronous POST. The response listener then parses the records, swaps myvehicleInfo and
     * redraws through addUpdatedMarker with the icon and map passed here.
     */
    public void GetVehicleByVolleySingle(final BitmapDescriptor vehIcon, final GoogleMap mMap) {
        if (Utility.isConnectedToInternet(context)) {
            final ArrayList<VehicleInfo> vehicleList = new ArrayList<>();
            try {
                String url = Gtropy.Url_Path + "axestrack/homepagedata/";
                LogUtils.debug("MapView ", "url ? " + url);
                // The listener parses the reply, and the getParams override below supplies the
                // form fields when the request is sent.
                StringRequest volleyGetGroups = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            // The dialog is closed as soon as any response arrives, before
                            // parsing, so it closes even when the body holds no vehicles.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The body must be a JSON array. A JSONException on any record ends
                            // the loop, but the records added before it are kept, and the first of
                            // them is still used below.
                            JSONArray jsonarray = new JSONArray(response.toString());
                            for (int i = 0; i < jsonarray.length(); i++)
                            {
                                jsonObject = jsonarray.getJSONObject(i);
                                // getString throws JSONException when a key is missing, so each of
                                // these keys is required. Angle, VehTypeName and DelayTime use opt
                                // calls instead, which give 0 or "" when absent.
                                String vehicle = jsonObject.getString("Vehicle");

                                String vehicleId = jsonObject.getString("VehicleId");
                                String lati = jsonObject.getString("Lati");
                                String longi = jsonObject.getString("Long");
                                String date = jsonObject.getString("Date");
                                String imei = jsonObject.getString("Imei");
                                String loc = jsonObject.getString("Location");
                                int moving = Integer.parseInt(jsonObject.getString("Moving"));
                                int noDate = Integer.parseInt(jsonObject.getString("NoDate"));
                                int comId = Integer.parseInt(jsonObject.getString("CompanyId"));
                                String trNumber = jsonObject.getString("TrackNum");
                                String extraInfo = jsonObject.getString("ExtraInfo");
                                String mobileNumber = jsonObject.getString("Mobile");
                                String device = jsonObject.getString("Device");
                                String dmobileNumber = jsonObject.getString("DriverMobile");
                                String iTime = jsonObject.getString("IdleTime");
                                String fSpeed = jsonObject.getString("FltSpeed");
                                String sStatus = jsonObject.getString("TripStatus");
                                int qtyr = jsonObject.getInt("Qty");
                                String eTo = jsonObject.getString("Etoa");
                                String group = jsonObject.getString("group");
                                int angle = jsonObject.optInt("Angle");
                                String vehType = jsonObject.optString("VehTypeName");
                                String delayTimeStr = jsonObject.optString("DelayTime");
                                String driverMobileNumber = "", deviceIs = "";

                                int delayTime = 0;
                                // A missing or non-numeric DelayTime, such as "" or "12.5", keeps
                                // the default of 0.
                                try {
                                    delayTime = Integer.parseInt(delayTimeStr);
                                } catch (NumberFormatException e) {
                                    // DelayTime is not an integer; keep 0
                                }

                                // An empty driver number or the text "0" is shown as "Doesn't
                                // Exist". Likewise, an empty Device below becomes "Not Defined".
                                if (dmobileNumber.length() != 0 && !dmobileNumber.equals("0")) {
                                    driverMobileNumber = dmobileNumber;
                                } else {
                                    driverMobileNumber = "Doesn't Exist";
                                }
                                if (device.length() == 0) {
                                    deviceIs = "Not Defined";
                                } else {
                                    deviceIs = device;
                                }
                                // A 1-based position in the response: the first record gets ID 1.
                                int ID = i + 1;
                                // Each record gets its own anchor from its own Angle, using the
                                // same formula as the constructor. A record without Angle gets 0
                                // and so the anchor (0.5, 0).
                                double y = -(Math.cos(-angle * Math.PI / 180) * 0.5 - 0.5);

                                double x = 0.5 + Math.sin(-angle * Math.PI / 180) * 0.5;

                                VehicleInfo vehicleInfo = new VehicleInfo(ID, vehicle, date, lati, longi, imei, vehicleId, loc, moving, noDate, comId, trNumber,
                                        extraInfo,
                                        mobileNumber,
                                        deviceIs,
                                        driverMobileNumber, iTime, fSpeed, sStatus, qtyr, eTo, group, new ArrayList<>(), angle, vehType, x, y, delayTime);
                                vehicleList.add(vehicleInfo);

                                // Both branches leave Home.VehicleMapList mapping this IMEI to the
                                // record's mobile number. If an IMEI repeats in the response, the
                                // later record's number wins.
                                if (Home.VehicleMapList.containsKey(imei) && mobileNumber != Home.VehicleMapList.get(imei)) {
                                    Home.VehicleMapList.put(imei, mobileNumber);
                                } else if (!Home.VehicleMapList.containsKey(imei)) {
                                    Home.VehicleMapList.put(imei, mobileNumber);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.debug("Error", String.valueOf(e));
                        }
                        // Only the first record is shown. An empty or unparsable array leaves the
                        // map unchanged and dismissDialog is not called.
                        if (vehicleList.size() > 0) {
                            // The same first record is also handed to GtropyLocationApplication
                            // for use outside this class.
                            GtropyLocationApplication.setVehicleInfo(vehicleList.get(0));
                            myvehicleInfo = vehicleList.get(0);
                            LogUtils.debug(myvehicleInfo.getLatitude() + "", myvehicleInfo.getLongitude() + "");
                            addUpdatedMarker(mMap, vehIcon);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error only a toast is shown. The map is untouched
                        // and dismissDialog is not called.
                        Toast.makeText(context, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley calls this when it sends the request, so the IMEI is read from
                        // whatever myvehicleInfo holds at that moment.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("uname", String.valueOf(GtropyLocationApplication.getUserName(context)));
                        params.put("pwd", String.valueOf(GtropyLocationApplication.getPassword(context)));
                        params.put("panelid", String.valueOf(GtropyLocationApplication.getUserType(context)));
                        params.put("imei", myvehicleInfo.getImei());

                        // The log gets a copy without the password, and the full map is what is
                        // sent.
                        Map<String, String> loggedParams = new HashMap<String, String>(params);
                        loggedParams.remove("pwd");
                        LogUtils.debug("param", String.valueOf(loggedParams));
                        return params;
                    }
                };
                // Volley's DefaultRetryPolicy: the first attempt may take 90 000 ms. There is one
                // retry, whose timeout grows by the multiplier: 90 000 + 90 000 × 1.0 = 180 000
                // ms.
                volleyGetGroups.setRetryPolicy(new DefaultRetryPolicy(90 * 1000, 1, 1.0f));
                // The tag "Vehicle_list_single" identifies this request in the application's
                // shared queue.
                GtropyLocationApplication.getInstance(context).addToRequestQueue(volleyGetGroups, "Vehicle_list_single");
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building or queuing the request ends in the same toast as a
                // failed response.
                Toast.makeText(context, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Order of steps: add a plain marker, install the info window adapter, centre the camera,
     * build the final rotated marker, clear the map, add that marker and show its window, then
     * notify the caller. Latitude and longitude must be numeric text, or Double.parseDouble throws
     * before anything is drawn.
     */
    public void addUpdatedMarker(final GoogleMap mMap, BitmapDescriptor vehIcon) {
        double lati1 = Double.parseDouble(myvehicleInfo.getLatitude());
        double longi1 = Double.parseDouble(myvehicleInfo.getLongitude());

        // Added without rotation, and removed again by mMap.clear below. The field keeps pointing
        // at that removed marker.
        marker1 = mMap.addMarker(new MarkerOptions().position(new LatLng(lati1, longi1))
                .icon(vehIcon)
                .flat(true));

        LatLng latLng = new LatLng(lati1, longi1);
        setmarkernew(mMap);
        LatLngBounds.Builder builder1 = new LatLngBounds.Builder();
        builder1.include(latLng);
        // Re-centres on the vehicle but keeps the user's current zoom. moveCamera jumps without
        // animation.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng) // Center Set
                .zoom(mMap.getCameraPosition().zoom) // Zoom
                .build(); // Creates a CameraPosition from the builder

        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        double lati = Double.parseDouble(myvehicleInfo.getLatitude());
        double longi = Double.parseDouble(myvehicleInfo.getLongitude());
        LatLng myplot = new LatLng(lati, longi);

        // Uses the refreshed record's own heading, not the angle field fixed in the constructor.
        int angle = myvehicleInfo.getAngle();
        double x = 0.5 + Math.sin(-angle * Math.PI / 180) * 0.5;
        double y = -(Math.cos(-angle * Math.PI / 180) * 0.5 - 0.5);
        MarkerOptions markerOptions3;
        String addr = myvehicleInfo.getLocation();
        // A title is set only when the location is empty. The custom adapter builds its text from
        // myvehicleInfo, not from the title.
        if (addr.isEmpty()) {
            markerOptions3 = new MarkerOptions().position(myplot).title(myvehicleInfo.getVehicleName() + " (" + myvehicleInfo.getDate() + ")")
                    .rotation(angle)
                    .icon(vehIcon).flat(true);
            markerOptions3.infoWindowAnchor((float) x, (float) y);
        } else {
            markerOptions3 = new MarkerOptions().position(myplot).rotation(angle).icon(vehIcon).flat(true);
            markerOptions3.infoWindowAnchor((float) x, (float) y);
        }
        // clear removes every marker on the map, including marker1 and those from setUpMap, so
        // marker3 ends up as the only marker.
        mMap.clear();
        marker3 = mMap.addMarker(markerOptions3);
        marker3.showInfoWindow();
        // Reached only after the marker is drawn. If parsing throws earlier in this method, the
        // caller is not notified.
        mapviewInterface.dismissDialog();
    }

    /**
     * Installs the adapter that addUpdatedMarker relies on. Its window layout has no animations
     * and always shows the pin image. It replaces any adapter set by setUpMapIfNeeded.
     */
    private void setmarkernew(GoogleMap mMap) {
        if (mMap != null) {
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoContents(Marker marker) {

                    // The map calls getInfoWindow first and uses this method only when that
                    // returns null. Here a null would fall back to the default window.
                    return null;
                }

                @Override
                public View getInfoWindow(final Marker marker) {
                    try {

                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // A fresh view is inflated every time the map asks for a window, and it
                        // overwrites the shared customMarkerView.
                        customMarkerView = inflater.inflate(R.layout.view_custom_marker_new, null);

                        TextView tvTitle = (TextView) customMarkerView.findViewById(R.id.title);
                        TextView tvloc = (TextView) customMarkerView.findViewById(R.id.loc);
                        ImageView imagealert = (ImageView) customMarkerView.findViewById(R.id.imagealert);
                        ImageView imageneedle = (ImageView) customMarkerView.findViewById(R.id.imageneedle);
                        ImageView inarrow = (ImageView) customMarkerView.findViewById(R.id.inarrow);
                        CardView card = (CardView) customMarkerView.findViewById(R.id.inner_card);


                        // Theme value 0 selects one set of card, title and text colours, and any
                        // other value selects the other set.
                        if (GtropyLocationApplication.getThemenew(context) == 0) {
                            card.setCardBackgroundColor(Color.parseColor("#1B1D23"));
                            tvTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_dark));
                            tvloc.setTextColor(Color.parseColor("#FFFFFF"));
                            tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            // User type "2" with a login type other than utils.DEALER gets its own
                            // title text colour in both themes.
                            if (GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                                tvTitle.setTextColor(Color.parseColor("#F5BE17"));
                            }
                        } else {
                            card.setCardBackgroundColor(Color.parseColor("#F2F0F0"));
                            tvTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_light));
                            tvloc.setTextColor(Color.parseColor("#193761"));
                            tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            if (GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                                tvTitle.setTextColor(Color.parseColor("#F5BE17"));
                            }
                        }

                        // The text comes from myvehicleInfo, not from the marker passed in, so
                        // every marker shows the current vehicle.
                        tvTitle.setText(myvehicleInfo.getVehicleName() + " (" + myvehicleInfo.getDate() + ")");
                        tvloc.setText(myvehicleInfo.getLocation());
                        utils.setDrawable(context, imagealert, R.drawable.ic_pin_img);

                        // The view is never attached to a window. It is measured at its natural
                        // size and laid out so the map can draw it as an image.
                        customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
                        customMarkerView.buildDrawingCache();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return customMarkerView;
                }
            });
        }

    }

    /**
     * A null vehIcon1 makes it build the icon from the vehicle type. The info window adapter is
     * installed right after setUpMap returns, while the camera animation is still running.
     */
    public void setUpMapIfNeeded(final GoogleMap mMap, BitmapDescriptor vehIcon1, final Intent intent) {
        BitmapDescriptor vehIcon;
        if (vehIcon1 == null) {
            vehIcon = VehicleIcons.bitmapDescriptorFromVector(context, myvehicleInfo.getVehtype(), myvehicleInfo);
            // setUpMap normally returns null here, because its marker is created later in the
            // camera callback. That callback then assigns marker itself, replacing this null.
            marker = setUpMap(mMap, vehIcon);
        } else {
            marker = setUpMap(mMap, vehIcon1);
        }
        // The null check guards only the adapter. setUpMap has already used mMap inside its own
        // try block.
        if (mMap != null) {
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(final Marker marker) {
                    try {

                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        customMarkerView = inflater.inflate(R.layout.view_custom_marker_new_updated, null);

                        TextView tvTitle = (TextView) customMarkerView.findViewById(R.id.title);
                        TextView tvloc = (TextView) customMarkerView.findViewById(R.id.loc);
                        final ImageView imagealert = (ImageView) customMarkerView.findViewById(R.id.imagealert);
                        final ImageView imageneedle = (ImageView) customMarkerView.findViewById(R.id.imageneedle);
                        final ImageView inarrow = (ImageView) customMarkerView.findViewById(R.id.inarrow);
                        CardView card = (CardView) customMarkerView.findViewById(R.id.inner_card);
                        LinearLayout llInfoWindow = (LinearLayout) customMarkerView.findViewById(R.id.ll_infowindow);


                        // The two theme branches differ only in the card background. The
                        // background drawables and white text are the same in both.
                        if (GtropyLocationApplication.getThemenew(context) == 0) {
                            llInfoWindow.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rounded_dark_blue));

                            card.setCardBackgroundColor(Color.parseColor("#1B1D23"));
                            tvTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dark_blue_two_rounded_extreme_dark_theme));
                            tvloc.setTextColor(Color.parseColor("#FFFFFF"));
                            tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            if (GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                                tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        } else {
                            llInfoWindow.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rounded_dark_blue));
                            card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                            tvTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dark_blue_two_rounded_extreme_dark_theme));
                            tvloc.setTextColor(Color.parseColor("#FFFFFF"));
                            tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            if (GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                                tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }

                        tvTitle.setText(myvehicleInfo.getVehicleName() + " (" + myvehicleInfo.getDate() + ")");
                        tvloc.setText(myvehicleInfo.getLocation());
                        LogUtils.debug("---------------", "-----" + intent.getIntExtra("sid", 0));
                        // A missing "sid" extra reads as 0 and shows the plain pin image. Any
                        // non-zero value selects an image through getnotificationimage, and four
                        // of those images also get an animation.
                        if (intent.getIntExtra("sid", 0) != 0) {
                            int nid = intent.getIntExtra("sid", 0);
                            utils.setDrawable(context, imagealert, getnotificationimage(nid));

                            // Each step below rotates from 0 by its own angle and is timed by its
                            // start offset within the one set.
                            AnimationSet animationSet = new AnimationSet(true);

                            // Also reached for every unmapped code, such as 4 or 99, because
                            // getnotificationimage returns switch50 by default. The steps start at
                            // 0, 150, 450, 650 and 750 ms, the last ends at 800 ms, and the angles
                            // sum to 30 - 60 + 40 - 20 + 10 = 0.
                            if (R.drawable.switch50 == getnotificationimage(nid)) {
                                // Rotate the image clockwise by 30 degrees
                                RotateAnimation rotateClockwise = new RotateAnimation(
                                        0, 30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
                                rotateClockwise.setDuration(150);
                                rotateClockwise.setInterpolator(new AccelerateDecelerateInterpolator());
                                animationSet.addAnimation(rotateClockwise);

                                // Rotate the image counterclockwise by 60 degrees
                                RotateAnimation rotateCounterclockwise = new RotateAnimation(
                                        0, -60, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
                                rotateCounterclockwise.setDuration(300);
                                rotateCounterclockwise.setStartOffset(150);
                                rotateCounterclockwise.setInterpolator(new AccelerateDecelerateInterpolator());
                                animationSet.addAnimation(rotateCounterclockwise);

                                // Further rotate the image clockwise by 40 degrees
                                RotateAnimation rotateClockwise2 = new RotateAnimation(
                                        0, 40, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
                                rotateClockwise2.setDuration(200);
                                rotateClockwise2.setStartOffset(450);
                                animationSet.addAnimation(rotateClockwise2);

                                // Rotate the image counterclockwise by 20 degrees
                                RotateAnimation rotateBack = new RotateAnimation(
                                        0, -20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
                                rotateBack.setDuration(100);
                                rotateBack.setStartOffset(650);
                                animationSet.addAnimation(rotateBack);

                                // Finally, rotate the image clockwise by 10 degrees
                                RotateAnimation rotateBack2 = new RotateAnimation(
                                        0, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
                                rotateBack2.setDuration(50);
                                rotateBack2.setStartOffset(750);
                                // No fillAfter property to maintain the rotation
                                animationSet.addAnimation(rotateBack2);

                                // Start the animation
                                imagealert.startAnimation(animationSet);

                            } else if (R.drawable.overspeed_new == getnotificationimage(nid)) {
                                // The needle, hidden otherwise, is shown only for the overspeed
                                // image. Its steps pivot near the lower middle (0.5, 0.7) and
                                // start at 0, 250, 950, 1350 and 1750 ms. The last ends at 2150
                                // ms, and the angles sum to -20 + 90 - 30 + 30 - 70 = 0.
                                imageneedle.setVisibility(View.VISIBLE);

                                // Rotate the image counterclockwise by 20 degrees
                                RotateAnimation rotateClockwise = new RotateAnimation(
                                        0, -20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                                rotateClockwise.setDuration(350);
                                rotateClockwise.setInterpolator(new AccelerateInterpolator());
                                animationSet.addAnimation(rotateClockwise);

                                // Rotate the image clockwise by 90 degrees
                                RotateAnimation rotateCounterclockwise = new RotateAnimation(
                                        0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                                rotateCounterclockwise.setDuration(700);
                                rotateCounterclockwise.setStartOffset(250);
                                rotateCounterclockwise.setInterpolator(new AccelerateDecelerateInterpolator());
                                animationSet.addAnimation(rotateCounterclockwise);

                                // Rotate back by 30 degrees counterclockwise
                                RotateAnimation rotateBack = new RotateAnimation(
                                        0, -30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                                rotateBack.setDuration(400);
                                rotateBack.setStartOffset(950);
                                animationSet.addAnimation(rotateBack);

                                // Bounce back by 30 degrees clockwise
                                RotateAnimation bounceBackClockwise = new RotateAnimation(
                                        0, 30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                                bounceBackClockwise.setDuration(400);
                                bounceBackClockwise.setStartOffset(1350);
                                animationSet.addAnimation(bounceBackClockwise);

                                // Rotate back to 70 degrees counterclockwise
                                RotateAnimation finalRotation = new RotateAnimation(
                                        0, -70, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                                finalRotation.setDuration(400);
                                finalRotation.setStartOffset(1750);
                                animationSet.addAnimation(finalRotation);

                                imageneedle.startAnimation(animationSet);

                            } else if (R.drawable.entry == getnotificationimage(nid)) {
                                inarrow.setVisibility(View.VISIBLE);
                                // Absolute pixel offsets: the arrow slides from 100 px left of its
                                // place back to it over 1500 ms.
                                TranslateAnimation entry = new TranslateAnimation(
                                        -100, 0, 0, 0); // fromX, toX, fromY, toY
                                entry.setDuration(1500);
                                entry.setInterpolator(new DecelerateInterpolator());
                                inarrow.startAnimation(entry);
                            } else if (R.drawable.exit == getnotificationimage(nid)) {
                                inarrow.setVisibility(View.VISIBLE);
                                // Slides the arrow 90 px right over 1500 ms. setFillAfter keeps it
                                // at the end position instead of snapping back.
                                TranslateAnimation exit = new TranslateAnimation(
                                        0, 90, 0, 0); // fromX, toX, fromY, toY
                                exit.setDuration(1500);
                                exit.setFillAfter(true);
                                exit.setInterpolator(new DecelerateInterpolator());
                                inarrow.startAnimation(exit);
                            }
                        } else {
                            // Without a notification code the window shows the plain pin image.
                            utils.setDrawable(context, imagealert, R.drawable.ic_pin_img);
                        }

                        // Same measure-and-layout step as in setmarkernew. It is needed for
                        // whichever image and visibility were set above.
                        customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
                        customMarkerView.buildDrawingCache();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return customMarkerView;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }


    /**
     * Needs parsable latitude and longitude in myvehicleInfo. If parsing or any map call throws,
     * the exception is printed and null is returned with no marker added.
     */
    private Marker setUpMap(final GoogleMap mMap, final BitmapDescriptor vehIcon) {
        // A one-element array so the anonymous camera callback can store the marker. It still
        // holds null when this method returns, unless the callback has already run.
        final Marker[] marker1 = {null};
        try {
            double lati = Double.parseDouble(myvehicleInfo.getLatitude());
            double longi = Double.parseDouble(myvehicleInfo.getLongitude());
            // Drawn at once with the heading and anchor fixed in the constructor, so the vehicle
            // is visible during the camera animation.
            marker2 = mMap.addMarker(new MarkerOptions().position(new LatLng(lati, longi))
                    .rotation(angle)
                    .icon(vehIcon)
                    .flat(true)
                    .infoWindowAnchor((float) x, (float) y));

            // Only "Normal", "Satellite", "Terrain" and "Hybrid" change the map type. Any other
            // value leaves the current type.
            String map = Utility.getDefaultMap(context);
            switch (map) {
                case "Normal":
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case "Satellite":
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case "Terrain":
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    break;
                case "Hybrid":
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
            }

            LatLng latLng = new LatLng(lati, longi);
            LatLngBounds.Builder builder1 = new LatLngBounds.Builder();
            builder1.include(latLng);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng) // Center Set
                    .zoom(16).build(); // Creates a CameraPosition from the builder
            // Jumps straight to zoom 16, then animates to the same target and zoom over 2500 ms.
            // The animation mainly serves to trigger onFinish afterwards.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            try {
                // If the animation is cancelled, for example by a user gesture or another camera
                // move, onCancel does nothing and the second marker is never added.
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2500, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        double lati = Double.parseDouble(myvehicleInfo.getLatitude());
                        double longi = Double.parseDouble(myvehicleInfo.getLongitude());
                        LatLng myplot = new LatLng(lati, longi);
                        MarkerOptions markerOptions3;
                        String addr = myvehicleInfo.getLocation();
                        // As in addUpdatedMarker, a title is set only when the location is empty.
                        // The custom adapter ignores it.
                        if (addr.isEmpty()) {
                            markerOptions3 = new MarkerOptions().position(myplot)
                                    .rotation(angle)
                                    .title(myvehicleInfo.getVehicleName() + " (" + myvehicleInfo.getDate() + ")")
                                    .icon(vehIcon).flat(true);
                            markerOptions3.infoWindowAnchor((float) x, (float) y);
                        } else {
                            markerOptions3 = new MarkerOptions().position(myplot)
                                    .rotation(angle)
                                    .icon(vehIcon)
                                    .flat(true);
                            markerOptions3.infoWindowAnchor((float) x, (float) y);
                        }

                        // A second marker on the same spot, on top of marker2. Its info window is
                        // the one opened, and it is stored in the marker field that hideInfoWindow
                        // hides.
                        marker1[0] = mMap.addMarker(markerOptions3);
                        marker = marker1[0];


                        marker1[0].showInfoWindow();
                    }

                    @Override
                    public void onCancel() {
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return marker1[0];
    }

    /**
     * Hides the window on each of the four markers that is not null. Markers removed by mMap.clear
     * are still referenced and are included.
     */
    public void hideInfoWindow() {
        if (marker != null) {
            marker.hideInfoWindow();
        }
        if (marker1 != null) {
            marker1.hideInfoWindow();
        }
        if (marker2 != null) {
            marker2.hideInfoWindow();
        }
        if (marker3 != null) {
            marker3.hideInfoWindow();
        }
    }

    /**
     * Maps a notification code to an image: 2, 8, 12 and 128 give entry; 3, 9, 13 and 129 give
     * exit; 5 and 122 give overspeed_new; 10, 11, 33, 34 and 137 give restricted. For example,
     * code 128 returns entry, which setUpMapIfNeeded animates as the sliding arrow.
     */
    public int getnotificationimage(int nid) {

        if (nid == 1) {
            return R.drawable.unreachable;
        } else if (nid == 2) {
            return R.drawable.entry;
        } else if (nid == 3) {
            return R.drawable.exit;
        } else if (nid == 5) {
            return R.drawable.overspeed_new;
        } else if (nid == 6) {
            return R.drawable.homeentry;
        } else if (nid == 7) {
            return R.drawable.homeexit;
        } else if (nid == 9 || nid == 13) {
            return R.drawable.exit;
        } else if (nid == 8 || nid == 12) {
            return R.drawable.entry;
        } else if (nid == 10 || nid == 11) {
            return R.drawable.restricted;
        } else if (nid == 129) {
            return R.drawable.exit;
        } else if (nid == 128) {
            return R.drawable.entry;
        } else if (nid == 122) {
            return R.drawable.overspeed_new;
        } else if (nid == 33 || nid == 34) {
            return R.drawable.restricted;
        } else if (nid == 137) {
            return R.drawable.restricted;
        } else if (nid == 14) {
            return R.drawable.acon;
        } else if (nid == 15) {
            return R.drawable.acoff;
        } else {
            // Every code not matched above, including 0, 4 and negatives, gets switch50, which
            // setUpMapIfNeeded animates as a swing.
            return R.drawable.switch50;
        }
    }
}
