/*
 * Shows a map centred on the device's GPS fix and lets the user place a circular geofence there,
 * then saves it to the server. onCreateView checks that GPS is on, shows a wait dialog and
 * registers the location listener. Each fix stores the coordinates and calls setupMap, which drops
 * a pin. Tapping the pin opens ShowTheKMRadiusDialog, whose OK button passes the radius and site
 * name to createGeofence; that method draws the circle and then calls saveData. The Retrofit
 * client and the location listener are set up in onCreateView, and the listener is removed in
 * onDestroyView.
 */
package com.evlato.gt.Fragments.Ninja;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.apis.ApiList;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NinjaCreateGeoFenceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NinjaCreateGeoFenceFragment extends Fragment {
    private static String ARG_PARAM1 = "param1";
    private static String ARG_PARAM2 = "param2";
    /**
     * mapController wraps mapView; setupMap uses it for zoom and centring, so it must not be used
     * before onCreateView runs.
     */
    private MapController mapController;  private MapView mapView;
    private GeoPoint location;
    /**
     * Base address for the Retrofit client built in onCreateView; ApiList paths resolve against
     * it.
     */
    private static String url = "http://203.0.113.10/axestrack/";

    /**
     * Boxed so that null means no fix has arrived yet; setupMap draws nothing until both values
     * are set.
     */
    private Double Latitude, longitude;
    private LocationManager mlocationmanager;
    private String TAG = "Create Geo";
    private ImageView back;
    /**
     * Wait dialog shown while no fix has arrived; the listener and setupMap dismiss it, and
     * onResume creates it if onCreateView did not.
     */
    private ProgressDialog dialog;

    public NinjaCreateGeoFenceFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the fragment arguments under the ARG_PARAM keys.
     */
    public static NinjaCreateGeoFenceFragment newInstance(String param1, String param2) {
        NinjaCreateGeoFenceFragment fragment = new NinjaCreateGeoFenceFragment();
        LogUtils.debug("Create Geo", "Here");
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.ninja_create_geofence, container, false);
        mapView = view.findViewById(R.id.mapviewgeo);

        mapController = new MapController(mapView);

        back = view.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // osmdroid sends this user agent with its tile requests, so it is set before the map
        // starts loading tiles.
        Configuration.getInstance().setUserAgentValue("com.evlato.gt");
        // Built here so that it is set before any pin exists, and so before saveData can run.
        retrofit = new Retrofit.Builder().baseUrl(url).addConverterFactory(ScalarsConverterFactory.create()).build();

        mlocationmanager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the user is asked to enable it; otherwise updates are requested at most
        // every 10000 ms and only after a move of 1000 m.
        if (!mlocationmanager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            createAlertDialog();
        }else{
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait for location");
            dialog.show();
            mlocationmanager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 1000,
                    mlocationlistener);
        }
        return view;
    }
    /**
     * Yes opens the system location settings, and onResume starts updates once the user comes back
     * with GPS on. No leaves this screen.
     */
    private void createAlertDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Your Gps is Disabled. Do you want to enable it?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().onBackPressed();
                }
            });
            builder.show();
    }
    /**
     * Each non-null fix replaces the stored coordinates and re-runs setupMap, which adds another
     * pin overlay on each call.
     */
    private final LocationListener mlocationlistener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) { if (location != null) { LogUtils.debug("Create ", " here ");
                dialog.dismiss();
               Latitude = location.getLatitude();
               longitude = location.getLongitude();
                // Skips map work once the fragment is detached from its activity, because setupMap
                // needs getActivity for the pin icon.
                if (!isDetached())
                    setupMap();
            }
        }
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }
        @Override
        public void onProviderEnabled(String s) {
        }
        @Override
        public void onProviderDisabled(String s) {
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops GPS callbacks so that the listener no longer reaches into the destroyed views.
        mlocationmanager.removeUpdates(mlocationlistener);
    }
    /**
     * Does nothing until both coordinates exist. It then dismisses any wait dialog, adds a pin at
     * the fix, and centres the map on it at zoom 17.
     */
    private void setupMap() {
        if(Latitude != null && longitude != null) {
            if(dialog != null)if(dialog.isShowing()) dialog.dismiss();
            GeoPoint point = new GeoPoint(Latitude, longitude);
            LogUtils.debug(TAG, "location > " + point.getLatitude() + " " + point.getLongitude());
            Marker marker = new Marker(mapView);
            marker.closeInfoWindow();
            marker.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.pin));
            marker.setPosition(point);
            // Tapping the pin opens the radius dialog for the pin's position. Returning false
            // leaves the tap unconsumed, so osmdroid's default marker handling still runs.
            marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {

                    ShowTheKMRadiusDialog(marker.getPosition());
                    return false;
                }
            });
            mapView.setMultiTouchControls(true);

            mapController.setZoom(17);
            mapController.setCenter(point);


            mapView.getOverlays().add(marker);
            mapView.invalidate();
        }
    }
    /**
     * The dialog is shown before its buttons are looked up; both lookups depend on the
     * custom_geo_fence layout set just before. Cancel only closes it. OK reads both fields as raw
     * text, hides the keyboard, closes the dialog and passes the text on; no checking happens
     * here.
     */
    public void ShowTheKMRadiusDialog(final GeoPoint loc){
        final Dialog dialogForEnteringRadius = new Dialog(getActivity());
        dialogForEnteringRadius.setContentView(R.layout.custom_geo_fence);
        dialogForEnteringRadius.setTitle("Nearby KM Range");
        dialogForEnteringRadius.show();
        Button cancel = (Button) dialogForEnteringRadius.findViewById(R.id.CancelKM);
        Button ok = (Button) dialogForEnteringRadius.findViewById(R.id.SubmitOk);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForEnteringRadius.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = dialogForEnteringRadius.findViewById(R.id.DialogBoxRadiusEditText);
                EditText editTextSName = dialogForEnteringRadius.findViewById(R.id.DialogBoxSiteNAme);
                utils.HideTheKeyboard(getActivity());
                String radius = editText.getText().toString();
                String siteName = editTextSName.getText().toString();
                dialogForEnteringRadius.dismiss();
                createGeofence(radius, loc, siteName);
             }
        });
    }
    /**
     * An unparsable radius, such as an empty field or "abc", raises NumberFormatException. A toast
     * is then shown and the method returns before anything is drawn or saved.
     */
    private void createGeofence(String radius,GeoPoint loc,String name) {
        LogUtils.debug("Geo", "setting up circle"+radius);

        // radius is entered in km, the circle needs metres
        Polygon circle = new Polygon();
        float radiusKm;
        try {
            radiusKm = Float.parseFloat(radius);
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "Please enter a valid radius", Toast.LENGTH_SHORT).show();
            return;
        }
        // The radius is in kilometres and pointsAsCircle takes metres. For example, "2.5" parses
        // to 2.5, which becomes a 2500 m circle around the pin.
        circle.setPoints(Polygon.pointsAsCircle(loc, radiusKm*1000));
        mapView.getOverlays().add(circle);

        mapView.invalidate();
        LogUtils.debug(TAG,"circle set up complete");

        // Sends the radius text as typed, such as "2.5", rather than the parsed float. It runs
        // only after the circle is drawn, so the circle stays on the map even if saving fails.
        saveData(loc,radius,name);

    }

    Retrofit retrofit;

    /**
     * Posts the stored user name and password, the site name, the coordinates as decimal strings,
     * the radius text and an empty last value. The call is enqueued and answered asynchronously.
     */
    private void saveData(GeoPoint location, String radius,String name) {
        retrofit.create(ApiList.class).savegeofences(GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),name, String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()),radius,"")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The reply can arrive after the fragment has left its activity. Returning
                        // here stops the toasts from running with a null context.
                        if (getActivity() == null) return;
                        if(response.isSuccessful()){
                            try {
                                String responseString = response.body().string().toString();
                                LogUtils.debug(TAG, " response > " + responseString);
                                // Expects a JSON array whose first object has a "msg" field. An
                                // empty msg means the site was saved; any other msg text is shown
                                // as is. Read or parse errors are only printed, so no toast
                                // appears in that case.
                                JSONArray jsonArray = new JSONArray(responseString);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                if(jsonObject.getString("msg").equals("")){
                                    Toast.makeText(getActivity(), "Site Saved ", Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A non-2xx status leaves the circle drawn but reports that the site
                            // was not saved.
                            Toast.makeText(getActivity(), "Site could not be saved", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtils.debug(TAG, "failed " + t.toString());
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Site could not be saved", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("Create Geo", "on Resume");
        // Re-checks GPS on each resume, for example after returning from the settings screen. The
        // wait dialog is created here if onCreateView skipped it because GPS was off then.
        if (mlocationmanager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if(dialog == null) { dialog = new ProgressDialog(getActivity());
                dialog.setMessage("Please wait for location");  }
            dialog.show();
            mlocationmanager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 1000,mlocationlistener);
        }

    }
}
