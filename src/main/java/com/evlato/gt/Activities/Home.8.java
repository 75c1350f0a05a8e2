package com.evlato.gt.Activities;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.ClusterManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.LiveMapModelSocket;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.FetchMyLoc;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleClusterInfo;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.model.VehicleInfoForMapView;
import com.evlato.gt.alert.CustomAlertDialogWithYesNo;
import com.evlato.gt.alert.OnNegativeClickListener;
import com.evlato.gt.alert.OnPositiveClickListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen. It hosts the vehicle map, either clustered or as plain markers, and it is its own
 * click listener for both cluster and single-item taps.
 */
public class Home extends AppCompatActivity
        implements View.OnClickListener, OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo>{
    FloatingActionButton back,navigate,maptype,playBack, fbVehicleList, refreshMap;
    /**
     * Static, so the value is shared by every Home instance. showOldMethodDialog sets it to 1 when
     * the user falls back to the old method.
     */
    public static int selected = 0;
    /**
     * Static like selected. It starts at 1 and showOldMethodDialog sets it to 0 together with
     * selected = 1.
     */
    public static int chosen = 1;
    private ImageView film;

    private RelativeLayout divMap;
    private RelativeLayout mapContainer;



    private Context context;
    private Marker myLocMarker;
    private Circle mCircle;
    private VehicleInfo _v;
    private KProgressHUD progressDialog,dialog;
    private LinearLayout main_layout, dropdown_down, dropdown_up;
    Dialog dialogForRadius,dialogForState;
    public LiveMapModelSocket modelSocket;

    private TextView idle_since;
    private CardView location_cardView;

    private FrameLayout frameLayout;
    String radiusWonder;
    String stateWonder;
    public int  iscluster;
    Boolean fromMap, nameOnVehicle;
    private CardView socket_card;
    private GoogleMap mMap;
    private ClusterManager<VehicleClusterInfo> mClusterManager;
    private FrameLayout vehNmae;
    private LatLng position;
    LatLng l;
    private LoadingDots dots;
    private ArrayList<VehicleInfoForMapView> vehiclelistForMapView;
    private boolean mapCreated = false;
    private int isDefaultMap = 0;
    /**
     * Holds the centre for either a near-by search or a state search. Only the first constructor
     * sets myLoc and radius, and drawMarkerWithCircle reads both.
     */
    public class MyLocationObject {

        LatLng myLoc;
        LatLng myLocState;

        String state;
        int radius;
        boolean isNearBy;

        MyLocationObject(double lat, double lng, int radius, boolean isNearBy) {
            myLoc = new LatLng(lat, lng);
            this.radius = radius;
            this.isNearBy = isNearBy;
        }

        /**
         * Sets only state and myLocState. myLoc stays null and radius stays 0.
         */
        public MyLocationObject(String state, boolean isNearBy, double lat, double lng) {

            this.state = state;
            this.isNearBy = isNearBy;
            this.myLocState = new LatLng(lat, lng);

        }
    }

    /**
     * Opens the near-by/state chooser. It needs Google Play Services and a non-empty vehicle list
     * first.
     */
    public void mapViewWonder() {
        int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());


        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(checkGooglePlayServices)) {
                // A recoverable error shows Play Services' own resolution dialog, with request
                // code 0.
                GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices, Home.this, 0).show();
            } else {

                Toast.makeText(getApplicationContext(), R.string.g_play, Toast.LENGTH_LONG).show();
            }
        } else {   // Google Play Services are available

            ArrayList<VehicleInfo> valusArrayList = GtropyLocationApplication.GetVehicleList();

            if (valusArrayList == null || valusArrayList.size() == 0) {

                Toast.makeText(getApplicationContext(), R.string.v_ref,
                        Toast.LENGTH_LONG).show();
            } else {
                ShowCustomDialog();
            }
        }
    }
    /**
     * Counts location as on if either the GPS or the network provider is enabled. An exception
     * from one provider is treated as that provider being off and does not stop the other check.
     */
    private boolean CheckIfPhoneGPSEnabled() {
        LocationManager lm = (LocationManager) getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            network_enabled = lm
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Either provider is enough.
        if (gps_enabled || network_enabled) {
            return true;
        } else
            return false;
    }

    public void ShowCustomDialog() {
        String title = GtropyLocationApplication.getTitleMob(this);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.cutom_view_dailog);
        dialog.setTitle(title);

        dialog.show();
        TextView nearByButton = (TextView) dialog.findViewById(R.id.nearByCustom);
        TextView stateButton = (TextView) dialog.findViewById(R.id.stateCustom);
        nearByButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Only the near-by path needs a location fix. The state path goes straight to its
                // dialog.
                if (CheckIfPhoneGPSEnabled()) {
                    ShowTheRadiusDialog();
                } else {
                    displayPromptForEnablingGPS(Home.this);
                }
            }
        });

        stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShowTheStateDialog();
            }
        });

    }

    private void ShowTheStateDialog() {
        dialogForState = new Dialog(this);
        dialogForState.setContentView(R.layout.cutom_state);
        dialogForState.setTitle(R.string.stci);

        dialogForState.show();

        Button dialogCancel = (Button) dialogForState
                .findViewById(R.id.CancelState);
        Button dialogOK = (Button) dialogForState.findViewById(R.id.SubmitOk);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForState.dismiss();
            }
        });

        dialogOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EditText rangeTextBox = (EditText) dialogForState
                        .findViewById(R.id.StateEditText);
                HideTheKeyboard();
                // Passed to GetWonderDealersForState as typed, which may be an empty string.
                stateWonder = rangeTextBox.getText().toString();

                new Home.GetWonderDealersForState().execute();

                dialogForState.dismiss();

            }
        });

    }
    /**
     * Switches the UI into map mode before any checks, so the playback and dropdown controls stay
     * hidden even if a check below stops the flow.
     */
    public void mapView() {

        if (divMap != null)
            divMap.setVisibility(View.GONE);
        playBack.setVisibility(View.GONE);
        dropdown_up.setVisibility(View.GONE);
        dropdown_down.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        maptype.setVisibility(View.VISIBLE);
        socket_card.setVisibility(View.GONE);
        fromMap = true;

        // Without the permission the method only requests it and returns. The user has to trigger
        // the map again after granting.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        }else {

            int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());


            if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(checkGooglePlayServices)) {
                    GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices, Home.this, 0).show();
                } else {

                    Toast.makeText(getApplicationContext(), getString(R.string.g_play), Toast.LENGTH_LONG).show();
                }
            } else {   // Google Play Services are available

                ArrayList<VehicleInfo> valusArrayList = GtropyLocationApplication.GetVehicleList();

                if (valusArrayList == null || valusArrayList.size() == 0) {

                    Toast.makeText(getApplicationContext(), getString(R.string.v_ref),
                            Toast.LENGTH_LONG).show();
                } else {
                    l = new FetchMyLoc(getApplicationContext()).getMyCoordinates();

                    // A latitude of 0 is taken as "no fix". In that case the whole-vehicle map
                    // activity opens with from = "default" instead of the chooser dialog.
                    if (l != null && l.latitude != 0.0d && l.latitude != 0) {
                        ShowTheDefaultMapViewDialog(l);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), AxesWholeVehicleMapActivity.class);
                        intent.putExtra("from", "default");
                        startActivity(intent);
                    }
                }
            }

        }
    }

    /**
     * Returns true only when fine location is already granted. Below API 23 nothing is requested,
     * and it still returns false.
     */
    private boolean requestLocationPermission() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 10.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 10);
            }
            return false;
        }
        return true;
    }
    private void HideTheKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Logout confirmation. "No" does nothing.
     */
    private void openQuitDialog() {
        CustomAlertDialogWithYesNo builder;
        builder = new CustomAlertDialogWithYesNo(this, getString(R.string.log), getResources().getString(R.string.yes), getResources().getString(R.string.no), new OnPositiveClickListener() {
            @Override
            public void onDialogPositiveClick() {
                Logout();
            }
        }, new OnNegativeClickListener() {
            @Override
            public void onDialogNegativeClick() {

            }
        });
        builder.show();
        builder.setText();

    }

    public void Logout() {
        LogUtils.debug("logout ", "Method called");
        // Token removal runs on the shared thread pool, so it does not wait behind other
        // AsyncTasks on the serial executor.
        if (Utility.isConnectedToInternet(this)) {

            RemoveTokenFromServer removeTokenFromServer = new RemoveTokenFromServer(this);
            removeTokenFromServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(this, R.string.intern,
                    Toast.LENGTH_LONG).show();
        }
    }

    public void ShowTheRadiusDialog() {
        dialogForRadius = new Dialog(this);
        dialogForRadius.setContentView(R.layout.cutom_vicinity);
        dialogForRadius.setTitle(R.string.km_ran);

        dialogForRadius.show();

        Button dialogCancel = (Button) dialogForRadius
                .findViewById(R.id.CancelKM);
        Button dialogOK = (Button) dialogForRadius.findViewById(R.id.SubmitOk);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForRadius.dismiss();
            }
        });

        dialogOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EditText rangeTextBox = (EditText) dialogForRadius
                        .findViewById(R.id.DialogBoxRadiusEditText);
                HideTheKeyboard();
                // Passed to GetWonderDealersForNearBy as typed, which may be an empty string.
                radiusWonder = rangeTextBox.getText().toString();

                new Home.GetWonderDealersForNearBy().execute();

            }
        });

    }
    /**
     * Three choices. Default sets iscluster 0 (clustered), non-cluster sets iscluster 1, and both
     * set isDefaultMap 1. Custom sets isDefaultMap 2, opens the radius dialog and leaves iscluster
     * as it was.
     */
    public void ShowTheDefaultMapViewDialog(final LatLng myLoc) {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Size is in pixels, so the dialog is 750×750 px whatever the screen density.
        dialog.getWindow().setLayout(750, 750);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        if (GtropyLocationApplication.getThemenew(this) == 0){
            dialog.setContentView(R.layout.custom_defaultmap_dark);
        } else
            dialog.setContentView(R.layout.custom_defaultmap_light);

        dialog.show();

        View defmapButton = dialog.findViewById(R.id.defMap);
        View cusMap = dialog.findViewById(R.id.cusMap);
        View non_cluster_map = dialog.findViewById(R.id.non_cluster_map);



        defmapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iscluster = 0;
                isDefaultMap = 1;

                defaultMapViewClicked(null);

                dialog.dismiss();

            }
        });
        cusMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isDefaultMap = 2;
                ShowTheKMRadiusDialog(myLoc, null, false,0);

                dialog.dismiss();
            }
        });
        non_cluster_map.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isDefaultMap = 1;
                iscluster = 1;
                defaultMapViewClicked(null);
                dialog.dismiss();
            }
        });

    }


    /**
     * The map is initialised only on the first call. Each call then waits 200 ms, so an
     * asynchronously loaded map can be ready. If mMap is still null at that point the call does
     * nothing and does not retry.
     */
    public void defaultMapViewClicked(final MyLocationObject myLoc1) {

        location_cardView.setVisibility(View.GONE);

        if (!mapCreated) {
            mapCreated = true;
            initializeGoogleMap();

        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mMap != null) {
                    mMap.clear();
                    // Emptied before redrawing so repeated opens don't keep entries from an
                    // earlier display.
                    vehiclelistForMapView.clear();
                    mapContainer.setVisibility(View.VISIBLE);
                    main_layout.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    vehNmae.setVisibility(View.GONE);
                    refreshMap.setVisibility(View.GONE);
                    navigate.setVisibility(View.GONE);

                    fbVehicleList.setVisibility(View.VISIBLE);
                    fbVehicleList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vehicleListOnMapDialog();
                        }
                    });
                    // Both branches draw the map. MapViewWork runs only in clustered mode.
                    if (iscluster == 0) {
                        startTheDisplay(myLoc1);
                        MapViewWork();
                        setFloatingButtons();
                        setnamecolors();
                    } else {
                        startTheDisplay(myLoc1);
                        setFloatingButtons();
                        setnamecolors();
                    }
                }

            }
        }, 200);

    }

    /**
     * Clears the map and draws either clustered vehicles (iscluster 0) or one plain marker per
     * vehicle. If myLoc1 is non-null, a search circle is drawn first.
     */
    protected void startTheDisplay(final MyLocationObject myLoc1) {

        mMap.clear();

        try {
            // A trial camera move. If it throws, the whole draw is abandoned with a toast.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), "Exception Occurred While Drawing the Whole Map", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        }


        // Both branches draw the circle. The near-by branch also loads _v, so the centre marker
        // shows that vehicle instead of the my-location icon.
        if (myLoc1 != null && !myLoc1.isNearBy) {
            drawMarkerWithCircle(myLoc1);

        } else if (myLoc1 != null && myLoc1.isNearBy) {
            _v = GtropyLocationApplication.getVehicleInfo();

            drawMarkerWithCircle(myLoc1);

        }


        if (iscluster == 0) {

            // A new ClusterManager is built on every call, and the map's camera, marker and
            // info-window listeners are rewired to it. Otherwise they would keep pointing at the
            // previous manager.
            mClusterManager = new ClusterManager<>(this, mMap);
            mMap.setOnCameraChangeListener(mClusterManager);
            mMap.setOnMarkerClickListener(mClusterManager);
            mMap.setOnInfoWindowClickListener(mClusterManager);


            mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());

            // Add custom cluster markers.
            mClusterManager.setRenderer(new CustomClusterRenderer(this, mMap, mClusterManager));
            mClusterManager.setOnClusterClickListener(this);
            mClusterManager.setOnClusterInfoWindowClickListener(this);
            mClusterManager.setOnClusterItemClickListener(this);
            mClusterManager.setOnClusterItemInfoWindowClickListener(this);

            // A failure here only shows a toast. Clustering still runs with whatever items were
            // added before the error.
            try {
                readItems(myLoc1);
            } catch (Exception e) {
                Toast.makeText(this, "Problem reading list of markers.", Toast.LENGTH_LONG).show();
            }

            mClusterManager.cluster();
            mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new MyCustomAdapterForItems());
        } else {

            // Assumes the list is non-null and non-empty, which mapView checks. An empty list
            // fails at the get(size - 1) below.
            ArrayList<VehicleInfo> arrayList = GtropyLocationApplication.GetVehicleList();
            for (VehicleInfo v : arrayList) {

                // A null or non-numeric coordinate string throws here and stops drawing the
                // remaining vehicles.
                LatLng latLng = new LatLng(Double.parseDouble(v.getLatitude()),
                        Double.parseDouble(v.getLongitude()));

                BitmapDescriptor ic = null;
                // nameOnVehicle is a Boolean, so a null value throws when unboxed here.
                if (!nameOnVehicle)
                    ic = VehicleIcons.bitmapDescriptorFromVector(getApplicationContext(),v.getVehtype(), v);
                else
                    ic = BitmapDescriptorFactory.fromBitmap(createDrawableFromView(context,v.getVehicleName(),VehicleIcons.getIcon(v.getVehtype(),v)));



                MarkerOptions marker = new MarkerOptions().position(latLng).title(v.getVehicleName());
                marker.icon(ic);
                marker.rotation(v.getAngle());
                // The tag carries the VehicleInfo, so the info window can read it back from the
                // marker.
                mMap.addMarker(marker).setTag(v);
            }

            MyCustomInfowindow info = new MyCustomInfowindow(this);
            mMap.setInfoWindowAdapter(info);

            // Each animateCamera call cancels the one still running. The camera therefore ends on
            // the last vehicle in the list at zoom 13.
            mMap.animateCamera(CameraUpdateFactory.zoomIn());
            mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 3000, null);

            LatLng latLng = new LatLng(Double.parseDouble(arrayList.get(arrayList.size() - 1).getLatitude()),
                    Double.parseDouble(arrayList.get(arrayList.size() - 1).getLongitude()));
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng)      // Sets the center of the map to the last vehicle
                    .zoom(13)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

    }

    private void drawMarkerWithCircle(MyLocationObject myLoc1) {

        // Radius is in km, plus a 10% margin. For example, 10 km gives 10 × 1.1 × 1000 = 11000 m.
        double radiusInMeters = myLoc1.radius * 1.1 * 1000;//kms
        int strokeColor = 0xFFBD00FF;
        // ARGB. The stroke is opaque, and the fill alpha 0x44 (68/255) is about 27%.
        int shadeColor = 0x44EBB2FF;
        // Wipes everything on the map. startTheDisplay therefore calls this before adding cluster
        // items or vehicle markers.
        mMap.clear();
        // This is the KProgressHUD field, not one of the local Dialogs.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        CircleOptions circleOptions = new CircleOptions().center(myLoc1.myLoc).radius(radiusInMeters).fillColor(shadeColor).strokeColor(strokeColor).strokeWidth(6);
        mCircle = mMap.addCircle(circleOptions);

        // Without a vehicle, the centre is shown with the generic my-location icon. With one, it
        // is shown with that vehicle's icon, heading and info-window anchor.
        if (_v == null) {

            BitmapDescriptor ic = BitmapDescriptorFactory.fromResource(R.drawable.myloc);
            myLocMarker = mMap.addMarker(new MarkerOptions().icon(ic).title("My Current Location").flat(true)
                    .position(new LatLng(myLoc1.myLoc.latitude, myLoc1.myLoc.longitude)));

        } else if (_v != null) {

            BitmapDescriptor ic = VehicleIcons.bitmapDescriptorFromVector(context, _v.getVehtype(), _v);

            myLocMarker = mMap.addMarker(new MarkerOptions()
                    .icon(ic).flat(true)
                    .rotation(_v.getAngle())
                    .title(_v.getVehicleName())
                    .position(new LatLng(myLoc1.myLoc.latitude, myLoc1.myLoc.longitude))
                    .infoWindowAnchor((float) _v.getX(), (float) _v.getY()));

        }

        // Animates the centre marker so it stands out from the vehicle markers.
        setMarkerBounce(myLocMarker);
    }

    /**
     * Called when the live feed reports no data. It stops the progress indicator, tells the socket
     * model there is no data, and offers the old method.
     */
    public void setNoDataText(String msg){
        if (progressDialog !=null && progressDialog.isShowing())
            progressDialog.dismiss();

        Toast.makeText(context,"Status---> " + msg,Toast.LENGTH_LONG).show();
        modelSocket.createHandlerNoData(true);
        idle_since.setText(msg);
        showOldMethodDialog(context);

    }
    /**
     * "OK" switches to the old method (selected = 1, chosen = 0), hides the loading overlay and
     * fetches coordinates. "Cancel" hides the overlay and calls slideUp(null).
     */
    public void showOldMethodDialog(final Context context) {
        CustomAlertDialogWithYesNo builder;
        builder = new CustomAlertDialogWithYesNo(this, getString(R.string.do_you_want_to_continue_old_method), getResources().getString(R.string.oks), getResources().getString(R.string.cancel_), new OnPositiveClickListener() {
            @Override
            public void onDialogPositiveClick() {
                LogUtils.debug("Start ", "Old Method");
                selected = 1;
                chosen = 0;
                film.setVisibility(View.GONE);
                dots.setVisibility(View.GONE);
                GetCoordinates();
            }
        }, new OnNegativeClickListener() {
            @Override
            public void onDialogNegativeClick() {
                film.setVisibility(View.GONE);
                dots.setVisibility(View.GONE);
                slideUp(null);
            }
        });
        builder.show();
        builder.setText();
    }
}
