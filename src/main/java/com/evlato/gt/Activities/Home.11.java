package com.evlato.gt.Activities;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.evlato.gt.Adapter.VehicleNameAndStatusAdapterforMapView;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.RouteMapperFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.VehicleClusterInfo;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.model.VehicleInfoForMapView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Home extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<VehicleClusterInfo>, ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo>{

    FloatingActionButton navigate, back;

    private LinearLayout routeMapperContainer;
    private LinearLayout dropdown_down;
    private LinearLayout dropdown_up;
    private RouteMapperFragment routeMapperFragment;

    private GoogleMap mMap;
    private boolean mapCreated;

    private Context context;
    private ClusterManager<VehicleClusterInfo> mClusterManager;
    private VehicleClusterInfo vehicleClusterInfo;

    private FrameLayout vehNmae;
    private RelativeLayout divMap;
    private VehicleInfo vehicleInfo;
    private DialogPlus dialogPlus;
    public static EditText search;
    private RecyclerView recyclerView;
    private VehicleNameAndStatusAdapterforMapView vehicleNameAndStatusAdapter;
    private Dialog dialogvehicle;

    private CardView socket_card;
    private CardView location_cardView;
    private FrameLayout frameLayout;
    private ArrayList<VehicleInfoForMapView> sevenVehicleList;
    private boolean isPlotClicked;
    private boolean routeMapperVisibility;
    private LinearLayout main_layout;
    private RelativeLayout mapContainer;
    FloatingActionButton playBack;
    FloatingActionButton maptype;
    FloatingActionButton refreshMap;
    FloatingActionButton fbVehicleList;
    private ArrayList<VehicleInfoForMapView> vehiclelistForMapView;
    private ArrayList<VehicleInfo> vehiclelist;
    LatLng l;



    public class MyLocationObject {
        LatLng myLoc;
        int radius;
        boolean isNearBy;
        String state;
        LatLng myLocState;

        MyLocationObject(double x, double y, int r, boolean isnearby) {
            myLoc = new LatLng(x, y);
            radius = r;
            isNearBy = isnearby;
        }

        public MyLocationObject(String myState, boolean isnearby, double lattitude, double longitude) {
            this.state = myState;
            isNearBy = isnearby;
            myLocState=new LatLng(lattitude,longitude);

        }
    }

    private VehicleInfo _v;
    /**
     * Draw a bunch of markers and move the camera.
     */
    private void readItems(MyLocationObject myLoc) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
        ArrayList<VehicleInfo> vehicleInfo = GtropyLocationApplication.GetVehicleList();
        ArrayList<VehicleClusterInfo> list = new ArrayList<>();


        // The centre point is included first, so builder2 always has a point and build() works
        // even when no vehicle is in range.
        if (myLoc != null)
            builder2.include(myLoc.myLoc);
        for (int i = 0; i < vehicleInfo.size(); i++) {

            // Compass-style anchor from the heading in degrees, kept in the range 0 to 1: angle 0
            // gives (0.5, 0.0), the top centre; angle 90 gives sin(-90°) = -1, so x = 0.0, and
            // cos(-90°) = 0, so y = 0.5, the left middle.
            double xpostion = 0.5 + (0.5 * Math.sin(-vehicleInfo.get(i).getAngle() * Math.PI / 180));
            double ypostion = 0.5 - (0.5 * Math.cos(-vehicleInfo.get(i).getAngle() * Math.PI / 180));

            // The id is the index in the full application list, counting hidden vehicles too, so
            // ids line up with positions in GetVehicleList.
            VehicleClusterInfo item = new VehicleClusterInfo(i, vehicleInfo.get(i).getVehicleName(), vehicleInfo.get(i).getDate(), Double.parseDouble(vehicleInfo.get(i).getLatitude()),
                    Double.parseDouble(vehicleInfo.get(i).getLongitude()), vehicleInfo.get(i).getImei(), vehicleInfo.get(i).getVehicleWebID(), vehicleInfo.get(i).getLocation(), vehicleInfo.get(i).getMoving(), vehicleInfo.get(i).getNoDate(),
                    vehicleInfo.get(i).getCompanyId(), vehicleInfo.get(i).getTrackNum(), vehicleInfo.get(i).getExtraInfo(), vehicleInfo.get(i).getMobileNo(),
                    vehicleInfo.get(i).getGpsDevice(), vehicleInfo.get(i).getDriverMobile(), vehicleInfo.get(i).getIdleTime(), vehicleInfo.get(i).getFltSpeed(), vehicleInfo.get(i).getTripStatus(), vehicleInfo.get(i).getQty(), vehicleInfo.get(i).getEtoa(), vehicleInfo.get(i).getVehtype(), vehicleInfo.get(i).getAngle(),
                    xpostion, ypostion, vehicleInfo.get(i).getDelayTime());
            boolean hide = false;
            // Matching is by vehicle name, so every vehicle sharing _v's name is hidden, not only
            // one entry.
            if (_v != null) {
                if (item.getVehicleName().equals(_v.getVehicleName())) {
                    hide = true;
                }
            }

            if (!hide) {
                list.add(item);
                builder.include(item.getPosition());
            }

            if (myLoc != null) {
                if (!hide) {
                    // Keeps a vehicle only within the radius plus a 10% margin, in whatever unit
                    // the distance method returns: radius 1000 admits distances up to 1100.
                    // Vehicles beyond that are dropped from both the cluster list and the camera
                    // bounds.
                    if (CalculateDistanceUsingHaversineFormula(myLoc.myLoc.latitude, myLoc.myLoc.longitude, Double.parseDouble(vehicleInfo.get(i).getLatitude()), Double.parseDouble(vehicleInfo.get(i).getLongitude())) <= (myLoc.radius * 1.1)) {
                        builder2.include(item.getPosition());
                    } else {
                        // Undoes the add made just above, so an out-of-range vehicle is never
                        // clustered. It still went into builder, but builder is not used when
                        // myLoc is set.
                        list.remove(item);
                    }
                }
            }
        }
        try {
            mClusterManager.addItems(list);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Excetpion", Toast.LENGTH_LONG).show();
        }
        CameraUpdate cu = null;
        if (myLoc != null) {
            cu = CameraUpdateFactory.newLatLngBounds(builder2.build(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 200);
        } else {
            // Needs at least one vehicle that was not hidden. LatLngBounds.Builder.build() throws
            // IllegalStateException on a builder with no points.
            cu = CameraUpdateFactory.newLatLngBounds(builder.build(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 200);
        }
        final CameraUpdate finalCu = cu;
        // The camera move waits for the map to finish loading. A later call replaces this
        // callback, so only the most recent bounds are animated over 2000 ms with 200 px padding.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.animateCamera(finalCu, 2000, null);
            }
        });

    }

    /**
     * The bounce loops forever. Each pass lifts the anchor from y = 2.0, one icon height above the
     * point, down to 1.0 over 1500 ms, then starts again. The marker is never released.
     */
    protected void setMarkerBounce(final Marker marker) {
        // A Handler with no looper argument binds to the calling thread, so this must be called
        // from a thread that has a looper, such as the main thread.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = elapsed / (float) duration;
                float v = Math.max(1 - interpolator.getInterpolation(t), 0);
                marker.setAnchor(0.5f, 1.0f + v);

                // 16 ms is about one frame at 60 Hz. Once t passes 1, the interpolator returns 1
                // and v reaches 0.
                if (v > 0.0) {
                    //We post ourselves a few frames ahead
                    handler.postDelayed(this, 16);
                } else {
                    //Repeat the bounce
                    setMarkerBounce(marker);
                }
            }
        });
    }

    /**
     * Case-insensitive substring match on the vehicle name. Empty text matches every vehicle.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<VehicleInfoForMapView> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (int i = 0; i < vehiclelistForMapView.size(); i++)

        {
            if (vehiclelistForMapView.get(i).getVehicleName().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(vehiclelistForMapView.get(i));
            }
        }
        //calling a method of the adapter class and passing the filtered list
        vehicleNameAndStatusAdapter.filterList(filterdNames);
    }


    private void showVehicleDialog(final ArrayList<VehicleInfoForMapView> vehiclelist) {


        dialogvehicle = new Dialog(this);
        dialogvehicle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogvehicle.getWindow().setLayout(800, 800);
        dialogvehicle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Theme value 0 selects dialog_for_mapview_layout. Any other value selects the light
        // layout.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogvehicle.setContentView(R.layout.dialog_for_mapview_layout);
        } else {
            dialogvehicle.setContentView(R.layout.dialog_for_mapview_layout_light);
        }

        dialogvehicle.setCanceledOnTouchOutside(true);
        dialogvehicle.setCancelable(true);
        recyclerView = dialogvehicle.findViewById(R.id.recyclerView);
        // This local shadows the static Home.search field. All listeners below act on the dialog's
        // own field.
        final EditText search = dialogvehicle.findViewById(R.id.search);
        search.setMaxLines(1);
        final TextView plot = dialogvehicle.findViewById(R.id.plot);
        final RelativeLayout rlSearch = dialogvehicle.findViewById(R.id.rlSearch);
        final ImageView imgSearch = dialogvehicle.findViewById(R.id.imgSearch);
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (search.isShown()) {
                    search.setVisibility(View.GONE);
                    search.setText("");
                } else {
                    search.setVisibility(View.VISIBLE);
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables() is the right-hand drawable, so the layout
                    // must give this field a right drawable or this line throws. Returning true
                    // consumes the tap on the icon.
                    if (event.getX() >= (search.getRight() - search.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (search.getText().toString().trim().length() > 0) {

                            search.setText("");
                        }
                        return true;
                    }
                }
                return false;
            }
        });


        // The list is reset each time the dialog opens, so Plot shows only what was selected in
        // this dialog.
        if (sevenVehicleList.size() > 0) {
            sevenVehicleList.clear();
        }
        plot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPlotClicked = true;
                int count = 0;
                for (VehicleInfoForMapView v : vehiclelist) {
                    if (v.isSelected()) {
                        count++;
                        sevenVehicleList.add(v);
                    }
                }

                // The map is wiped and a fresh ClusterManager is built. The map's camera, marker
                // and info-window listeners must be pointed at the new manager, or clicks and
                // re-clustering would still go to the old one.
                mMap.clear();
                mClusterManager = new ClusterManager<VehicleClusterInfo>(context, mMap);

                mMap.setOnCameraChangeListener(mClusterManager);
                mMap.setOnMarkerClickListener(mClusterManager);
                mMap.setOnInfoWindowClickListener(mClusterManager);
                mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
                mClusterManager.setRenderer(new CustomClusterRenderer(context, mMap, mClusterManager));

                mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<VehicleClusterInfo>() {
                    @Override
                    public boolean onClusterClick(Cluster<VehicleClusterInfo> cluster) {
                        Toast.makeText(context, "Total vehicles in this cluster are: " + cluster.getSize(), Toast.LENGTH_SHORT).show();
                        // Returning false keeps the default map behaviour for the tap.
                        return false;
                    }
                });
                mClusterManager.setOnClusterInfoWindowClickListener(new ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>() {
                    @Override
                    public void onClusterInfoWindowClick(Cluster<VehicleClusterInfo> cluster) {

                    }
                });

                mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>() {
                    @Override
                    public boolean onClusterItemClick(VehicleClusterInfo vehicleClusterInfo) {
                        Home.this.vehicleClusterInfo = vehicleClusterInfo;
                        LogUtils.debug("item", vehicleClusterInfo.getEtoa() + "  " + vehicleClusterInfo.getVehicleName() + " " + vehicleClusterInfo.getVehicleName());
                        // False lets the map open the item's info window, which then leads to
                        // onClusterItemInfoWindowClick.
                        return false;
                    }
                });
                mClusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo>() {
                    @Override
                    public void onClusterItemInfoWindowClick(VehicleClusterInfo vehicleClusterInfo) {
                        double xpostion = 0.5 + (0.5 * Math.sin(-vehicleClusterInfo.getAngle() * Math.PI / 180));
                        double ypostion = 0.5 - (0.5 * Math.cos(-vehicleClusterInfo.getAngle() * Math.PI / 180));

                        // Rebuilt from the cluster item. Fields the item does not carry are passed
                        // as empty strings and an empty list.
                        vehicleInfo = new VehicleInfo(vehicleClusterInfo.getVehicleID(), vehicleClusterInfo.getVehicleName(), vehicleClusterInfo.getDate(), String.valueOf(vehicleClusterInfo.getLatitude()), String.valueOf(vehicleClusterInfo.getLongitude()),
                                vehicleClusterInfo.getImei(), vehicleClusterInfo.getVehicleWebID(), vehicleClusterInfo.getLocation(), vehicleClusterInfo.getMoving(),
                                vehicleClusterInfo.getNoDate(), vehicleClusterInfo.getCompanyId(), vehicleClusterInfo.getTrackNum(), vehicleClusterInfo.getExtraInfo(), vehicleClusterInfo.getMobileNo(),
                                vehicleClusterInfo.getGpsDevice(), vehicleClusterInfo.getDriverMobile(), vehicleClusterInfo.getIdleTime(), "", "", vehicleClusterInfo.getQty(), vehicleClusterInfo.getEtoa(),
                                "", new ArrayList<>(), vehicleClusterInfo.getAngle(), vehicleClusterInfo.getVehicleType(), xpostion, ypostion, vehicleClusterInfo.getDelayTime());

                        dialogPlus.show();
                        View v = dialogPlus.getHeaderView();
                        TextView vehicleNAme = v.findViewById(R.id.vehicle_header_name);
                        vehicleNAme.setText("" + vehicleInfo.getVehicleName());
                        View closeBox = v.findViewById(R.id.closeHeader);
                        closeBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogPlus.dismiss();
                            }
                        });


                    }
                });

                // Items must be added before cluster() so they are rendered in this pass.
                setSevenVehiclesOnMap(sevenVehicleList);

                mClusterManager.cluster();
                final MarkerManager.Collection markerCollection = mClusterManager.getMarkerCollection();
                markerCollection.setOnInfoWindowAdapter(new MyCustomAdapterForItems());
                if (count != 0)
                    Toast.makeText(Home.this, "" + getString(R.string.text_number_of_vehicles_are) + " " + count, Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(Home.this, "" + getString(R.string.text_you_have_not_selected_any_vehicle), Toast.LENGTH_SHORT).show();

                }
                dialogvehicle.dismiss();
            }
        });
        setAdapter(vehiclelist, dialogvehicle);
        dialogvehicle.show();
    }

    /**
     * An empty list does nothing and leaves the map and camera as they were. Ids here are
     * positions in the selected list, not in the full vehicle list.
     */
    private void setSevenVehiclesOnMap(final ArrayList<VehicleInfoForMapView> sevenvehiclelist) {
        if (sevenvehiclelist.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
            ArrayList<VehicleClusterInfo> list = new ArrayList<>();

            for (int i = 0; i < sevenvehiclelist.size(); i++) {
                double xpostion = 0.5 + (0.5 * Math.sin(-sevenvehiclelist.get(i).getAngle() * Math.PI / 180));
                double ypostion = 0.5 - (0.5 * Math.cos(-sevenvehiclelist.get(i).getAngle() * Math.PI / 180));
                VehicleClusterInfo item = new VehicleClusterInfo(i, sevenvehiclelist.get(i).getVehicleName(), sevenvehiclelist.get(i).getDate(), Double.parseDouble(sevenvehiclelist.get(i).getLatitude()),
                        Double.parseDouble(sevenvehiclelist.get(i).getLongitude()), sevenvehiclelist.get(i).getImei(), sevenvehiclelist.get(i).getVehicleWebID(), sevenvehiclelist.get(i).getLocation(), sevenvehiclelist.get(i).getMoving(), sevenvehiclelist.get(i).getNoDate(),
                        sevenvehiclelist.get(i).getCompanyId(), sevenvehiclelist.get(i).getTrackNum(), sevenvehiclelist.get(i).getExtraInfo(), sevenvehiclelist.get(i).getMobileNo(),
                        sevenvehiclelist.get(i).getGpsDevice(), sevenvehiclelist.get(i).getDriverMobile(), sevenvehiclelist.get(i).getIdleTime(), sevenvehiclelist.get(i).getFltSpeed(), sevenvehiclelist.get(i).getTripStatus(), sevenvehiclelist.get(i).getQty(), sevenvehiclelist.get(i).getEtoa(), sevenvehiclelist.get(i).getVehtype(), sevenvehiclelist.get(i).getAngle(),
                        xpostion, ypostion, sevenvehiclelist.get(i).getDelayTime());
                boolean hide = false;
                if (_v != null) {
                    if (item.getVehicleName().equals(_v.getVehicleName())) {
                        hide = true;
                    }
                }

                if (!hide) {
                    list.add(item);
                    builder.include(item.getPosition());
                }


            }
            try {
                mClusterManager.addItems(list);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Excetpion", Toast.LENGTH_LONG).show();
            }
            CameraUpdate cu = null;

            // Fails if every selected vehicle was hidden by _v, since the builder then has no
            // points.
            cu = CameraUpdateFactory.newLatLngBounds(builder.build(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 200);

            final CameraUpdate finalCu = cu;
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mMap.animateCamera(finalCu, 2000, null);
                }
            });

        }
    }

    private void setAdapter(final ArrayList<VehicleInfoForMapView> vehiclelist, final Dialog dialogvehicle) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Selected vehicles first
        Collections.sort(vehiclelist, new Comparator<VehicleInfoForMapView>() {
            @Override
            public int compare(VehicleInfoForMapView item, VehicleInfoForMapView t1) {
                return Boolean.compare(t1.isSelected(), item.isSelected());
            }
        });
        vehicleNameAndStatusAdapter = new VehicleNameAndStatusAdapterforMapView(Home.this, vehiclelist) {

            @Override
            public void onClickAddVehicle(int pos, String vehicleName, ArrayList<VehicleInfoForMapView> vehiclelist) {
            }
        };

        recyclerView.setAdapter(vehicleNameAndStatusAdapter);
    }

    public void RouteMapperClick() {

        location_cardView.setVisibility(View.GONE);
        if (divMap != null) {
            divMap.setVisibility(View.GONE);
        }
        routeMapperVisibility = true;
        socket_card.setVisibility(View.GONE);
        routeMapperContainer.setVisibility(View.VISIBLE);
        playBack.setVisibility(View.VISIBLE);
        dropdown_down.setVisibility(View.GONE);
        dropdown_up.setVisibility(View.VISIBLE);
        playBack.setVisibility(View.GONE);
        back.setVisibility(View.GONE);

        // Ensures the map is initialised only once, however many times this is called.
        if (!mapCreated) {
            mapCreated = true;
            initializeGoogleMap();
        }

        setFloatingButtons();
        setnamecolors();

        dropdown_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropdown_down.setVisibility(View.GONE);
                dropdown_up.setVisibility(View.VISIBLE);
                // Slides the container down by its own height, moving it out of view without
                // changing its visibility.
                routeMapperContainer.animate().translationY(routeMapperContainer.getHeight());
            }
        });

        dropdown_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropdown_down.setVisibility(View.VISIBLE);
                dropdown_up.setVisibility(View.GONE);
                // The first expand inflates the fragment. Later ones only slide the existing
                // container back to 0.
                if (routeMapperFragment != null) {
                    routeMapperContainer.animate().translationY(0);
                } else {
                    inflateRouteMapperFragmentFragment();
                }
            }
        });

        // Runs 200 ms later on this thread's looper. Cluster items are cleared before the map, and
        // the view changes happen only if the map exists by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mClusterManager != null) {
                    mClusterManager.clearItems();
                }
                try {
                    if (mMap != null) {
                        mMap.clear();
                        // Empties the list that filter() searches, so the vehicle dialog filters
                        // nothing until the list is filled again.
                        vehiclelistForMapView.clear();
                        mapContainer.setVisibility(View.VISIBLE);
                        main_layout.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.GONE);
                        vehNmae.setVisibility(View.GONE);
                        refreshMap.setVisibility(View.GONE);
                        navigate.setVisibility(View.GONE);
                        fbVehicleList.setVisibility(View.GONE);
                        maptype.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 200);

    }
}
