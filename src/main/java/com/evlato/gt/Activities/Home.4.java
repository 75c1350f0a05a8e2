package com.evlato.gt.Activities;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.ClusterManager;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.MapViewModel;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.ArcProgress;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleClusterInfo;

public class Home extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo> {
    FloatingActionButton refreshMap, navigate, back, maptype;
    /**
     * Static fields are shared by every Home instance and keep their values for the life of the
     * process, not of a single activity.
     */
    public static int selected = 0;
    /**
     * Starts at 1, and onMapReady skips the view-model setup while it is still 1.
     */
    public static int chosen = 1;
    private int isDefaultMap;
    Boolean nameOnVehicle;
    private TextView locationName, locationTime, speedTv, update_time;
    private LinearLayout main_layout, view_layout, timelayout, time_layout, time_layout_small, ll_radio_Group, livemapslayout, date_layout;
    private FrameLayout vehNmae;
    FrameLayout overlayout;
    View overlay;
    private ImageView play, stop, arrow;
    private BitmapDescriptor vehIcon;
    private FrameLayout frameLayout;
    private CardView location_cardView, historycard, mapsCard, mapscard1;

    private LinearLayout log_layout;
    private ImageView connected_image, disconnected_image, reconnecting_image;
    private TextView connection_status, points_in_queue, current_head;

    private CardView socket_card, connected, disconnected, reconnecting;
    private LinearLayout layout_socket, view_history;
    private ImageView white_line;
    private MapViewModel mapViewModel;
    public TextView date_text, time_text;
    private TextView view_history_text;
    private Context context;
    private GoogleMap mMap;
    private boolean routeMapperVisibility;

    private TextView title, live,mapvieww, history;
    FloatingActionButton playBack, fbVehicleList;
    private RelativeLayout.LayoutParams params;
    private MyLocationObject myNearbyLoc;
    private ArcProgress speed;
    private boolean isOverlayOpen;
    String frommap;
    Boolean fromMap;

    /**
     * Dereferences back, maptype, navigate, refreshMap, fbVehicleList and view_layout, which are
     * assigned in getIdsOfMapViewWidgets. That method has to run before this one.
     */
    private void setFloatingButtons() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The speed view is hidden before the back navigation runs.
                speed.setVisibility(View.GONE);
                onBackPressed();
            }
        });
        maptype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOverlayOpen = true;
                overlayout = findViewById(R.id.overlaymap);
                if (overlay == null)
                    overlay = getLayoutInflater().inflate(R.layout.map_overlay, overlayout, true);

                overlayout.setVisibility(View.VISIBLE);
                FloatingActionButton my_fab = overlay.findViewById(R.id.Fab_overlay);
                // Theme value 0 uses the *_dark drawable with the black1 tint. Any other value
                // uses the light drawable with bluelight.
                if (GtropyLocationApplication.getThemenew(context) == 0) {
                    my_fab.setImageResource(R.drawable.ic_map_change_dark);
                    my_fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));
                } else {
                    my_fab.setImageResource(R.drawable.ic_map_change_light);
                    my_fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));
                }
                ll_radio_Group = overlay.findViewById(R.id.ll_radio_group);
                // Every theme starts with this background. The theme 0 branch below may replace
                // it.
                ll_radio_Group.setBackgroundResource(R.drawable.bg_round_dark_theme);
                // Hidden while the overlay is open. Each handler that closes the overlay makes
                // maptype visible again and recomputes navigate.
                maptype.setVisibility(View.GONE);
                navigate.setVisibility(View.GONE);
                RadioGroup radioGroup = overlay.findViewById(R.id.maptype_overlay);
                RadioButton radio_normal = overlay.findViewById(R.id.radio_normal_overlay);
                RadioButton radio_hybrid = overlay.findViewById(R.id.radio_hybrid_overlay);
                RadioButton radio_terrain = overlay.findViewById(R.id.radio_terrain_overlay);
                RadioButton radio_satellite = overlay.findViewById(R.id.radio_satellite_overlay);
                Switch sw = overlay.findViewById(R.id.veh_name_in_marker);
                // The vehicle-name row stays in whatever visibility the layout gives it when
                // isDefaultMap is 0. It is shown for any other value and never hidden again here.
                if (isDefaultMap != 0) {
                    View ll = overlay.findViewById(R.id.veh_name_ll);
                    ll.setVisibility(View.VISIBLE);
                }
                // setButtonTintList is only available from API 21. On older devices the radio
                // buttons keep their default tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (GtropyLocationApplication.getThemenew(context) == 0) {

                        // Both the disabled and enabled states map to white, so disabled radio
                        // buttons look the same as enabled ones.
                        ColorStateList colorStateList = new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_enabled}, //disabled
                                        new int[]{android.R.attr.state_enabled}  //enabled
                                },
                                new int[]{
                                        getResources().getColor(R.color.white) //disabled
                                        , getResources().getColor(R.color.white) //enabled
                                }
                        );


                        // Overrides the background set a few lines above, but only for theme 0 on
                        // API 21 and later.
                        ll_radio_Group.setBackgroundResource(R.drawable.bg_round_dark_theme_black);
                        radio_normal.setButtonTintList(colorStateList);
                        radio_hybrid.setButtonTintList(colorStateList);
                        radio_terrain.setButtonTintList(colorStateList);
                        radio_satellite.setButtonTintList(colorStateList);
                        radio_hybrid.invalidate();
                        radio_terrain.invalidate();
                        radio_satellite.invalidate();
                        radio_normal.invalidate();

                    } else {

                        ColorStateList colorStateList1 = new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_enabled}, //disabled
                                        new int[]{android.R.attr.state_enabled}  //enabled
                                },
                                new int[]{
                                        getResources().getColor(R.color.white) //disabled
                                        , getResources().getColor(R.color.white) //enabled
                                }
                        );


                        radio_normal.setButtonTintList(colorStateList1);
                        radio_hybrid.setButtonTintList(colorStateList1);
                        radio_terrain.setButtonTintList(colorStateList1);
                        radio_satellite.setButtonTintList(colorStateList1);
                        radio_hybrid.invalidate();
                        radio_terrain.invalidate();
                        radio_satellite.invalidate();
                        radio_normal.invalidate();
                    }
                }

                // Preselects the stored map type. A stored value outside these four names falls to
                // default and leaves every button unchecked. setChecked does not fire the
                // OnClickListeners attached below, so this does not reapply or store the type.
                switch (Utility.getDefaultMap(Home.this)) {
                    case "Normal":
                        radio_normal.setChecked(true);
                        break;
                    case "Hybrid":
                        radio_hybrid.setChecked(true);
                        break;
                    case "Terrain":
                        radio_terrain.setChecked(true);
                        break;
                    case "Satellite":
                        radio_satellite.setChecked(true);
                        break;
                    default: break;
                }

                // These listeners are reattached on every tap of the map-type button, each one
                // replacing the previous listener. Only the terrain handler passes true to
                // setIsTerrainMap; the other three pass false.
                radio_normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GtropyLocationApplication.setIsTerrainMap(false, context);
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        // Navigate is shown only when frommap is "Yes", selected is 0 and fromMap
                        // is false, and hidden in every other case. The same rule is repeated in
                        // each overlay-closing handler, so a change here has to be made in all
                        // six.
                        if (frommap.equals("Yes") && selected == 0) {
                            if (fromMap) {
                                navigate.setVisibility(View.GONE);
                            } else {
                                navigate.setVisibility(View.VISIBLE);
                            }

                        } else {
                            navigate.setVisibility(View.GONE);
                        }
                        isOverlayOpen = false;
                        // The stored string has to match one of the case labels read back from
                        // Utility.getDefaultMap when the overlay opens. Otherwise no radio button
                        // is preselected the next time.
                        Utility.setDefaultMap(Home.this, "Normal");
                    }


                });

                radio_hybrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GtropyLocationApplication.setIsTerrainMap(false, context);
                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (frommap.equals("Yes") && selected == 0) {
                            if (fromMap) {
                                navigate.setVisibility(View.GONE);
                            } else {
                                navigate.setVisibility(View.VISIBLE);
                            }

                        } else {
                            navigate.setVisibility(View.GONE);
                        }
                        isOverlayOpen = false;
                        Utility.setDefaultMap(Home.this, "Hybrid");
                    }
                });

                radio_terrain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GtropyLocationApplication.setIsTerrainMap(true, context);
                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (frommap.equals("Yes") && selected == 0) {
                            if (fromMap) {
                                navigate.setVisibility(View.GONE);
                            } else {
                                navigate.setVisibility(View.VISIBLE);
                            }

                        } else {
                            navigate.setVisibility(View.GONE);
                        }
                        isOverlayOpen = false;
                        Utility.setDefaultMap(Home.this, "Terrain");
                    }
                });

                radio_satellite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GtropyLocationApplication.setIsTerrainMap(false, context);
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (frommap.equals("Yes") && selected == 0) {
                            if (fromMap) {
                                navigate.setVisibility(View.GONE);
                            } else {
                                navigate.setVisibility(View.VISIBLE);
                            }

                        } else {
                            navigate.setVisibility(View.GONE);
                        }
                        isOverlayOpen = false;
                        Utility.setDefaultMap(Home.this, "Satellite");
                    }
                });

                // Because overlay is the container, a tap anywhere on it outside the child
                // controls closes the picker without changing the map type.
                overlay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (frommap.equals("Yes") && selected == 0) {
                            if (fromMap) {
                                navigate.setVisibility(View.GONE);
                            } else {
                                navigate.setVisibility(View.VISIBLE);
                            }

                        } else {
                            navigate.setVisibility(View.GONE);
                        }
                        isOverlayOpen = false;
                    }
                });

                sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The switch is not preset from nameOnVehicle. Its first change after
                        // opening sets the field from the switch's own state.
                        if (isChecked) {
                            nameOnVehicle = true;
                        } else {
                            nameOnVehicle = false;
                        }
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (frommap.equals("Yes") && selected == 0) {
                            if (fromMap) {
                                navigate.setVisibility(View.GONE);
                            } else {
                                navigate.setVisibility(View.VISIBLE);
                            }

                        } else {
                            navigate.setVisibility(View.GONE);
                        }
                        isOverlayOpen = false;

                        // An isDefaultMap of 2 redraws around myNearbyLoc; every other value
                        // passes null. nameOnVehicle is updated before this call so the redraw
                        // runs after the new switch state is recorded.
                        if (isDefaultMap == 2) {
                            startTheDisplay(myNearbyLoc);
                        } else {
                            startTheDisplay(null);
                        }
                    }
                });

                my_fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (frommap.equals("Yes") && selected == 0) {
                            if (fromMap) {
                                navigate.setVisibility(View.GONE);
                            } else {
                                navigate.setVisibility(View.VISIBLE);
                            }

                        } else {
                            navigate.setVisibility(View.GONE);
                        }
                        isOverlayOpen = false;
                    }
                });
            }
        });
        // The listeners above read context only when clicked, after this assignment has run.
        // setnamecolors also reads context, so it relies on setFloatingButtons having been called
        // first.
        context = this;

        // Same theme split as the overlay button. Theme 0 gets black1 tints and *_dark icons;
        // every other value gets bluelight or blueinfo with *_light icons.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            view_layout.setBackgroundColor(getResources().getColor(R.color.black1));
            refreshMap.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));
            navigate.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));
            maptype.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));
            back.setImageResource(R.drawable.ic_back_dark);
            back.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));
            fbVehicleList.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));
            fbVehicleList.setImageResource(R.drawable.select_vehicle);
            refreshMap.setImageResource(R.drawable.ic_refresh_dark);
            navigate.setImageResource(R.drawable.ic_navigation_dark);
            maptype.setImageResource(R.drawable.ic_map_type_dark);
        } else {
            view_layout.setBackgroundColor(getResources().getColor(R.color.blueinfo));
            refreshMap.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));
            navigate.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));
            maptype.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));
            back.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));
            back.setImageResource(R.drawable.ic_back_light);
            fbVehicleList.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));
            fbVehicleList.setImageResource(R.drawable.select_vehicle_light);
            refreshMap.setImageResource(R.drawable.ic_refresh_light);
            navigate.setImageResource(R.drawable.ic_navigation_light);
            maptype.setImageResource(R.drawable.ic_map_type_light);
        }


    }

    private void setnamecolors() {
        // Card colours are only applied while routeMapperVisibility is false. Otherwise the cards
        // keep whatever colour they already have.
        if (!routeMapperVisibility) {
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                LogUtils.debug("Home", "Theme dark");
                // The dark theme gives all four socket cards one shared background and draws the
                // divider line in white.
                socket_card.setCardBackgroundColor(Color.parseColor("#30333D"));
                connected.setCardBackgroundColor(Color.parseColor("#30333D"));
                disconnected.setCardBackgroundColor(Color.parseColor("#30333D"));
                reconnecting.setCardBackgroundColor(Color.parseColor("#30333D"));
                white_line.setBackgroundColor(Color.parseColor("#FFFFFF"));

            } else {
                LogUtils.debug("Home", "Theme light");
                // The light theme also uses one shared card background, with a darker divider
                // line.
                socket_card.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
                connected.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
                disconnected.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
                reconnecting.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
                white_line.setBackgroundColor(Color.parseColor("#0a4466"));

            }
        }
    }

    private void getIdsOfMapViewWidgets() {
        playBack = findViewById(R.id.playBack);
        maptype = findViewById(R.id.map_type);
        overlayout = findViewById(R.id.overlaymap);
        speedTv = findViewById(R.id.speedtv);
        locationName = findViewById(R.id.location_name);
        locationTime = findViewById(R.id.location_time);
        location_cardView = findViewById(R.id.location_card_view);
        back = findViewById(R.id.backMap);
        navigate = findViewById(R.id.navigate);
        fbVehicleList = findViewById(R.id.fb_vehicleList);
        // The vehicle-list button starts hidden. Its theme tint and icon are still set in
        // setFloatingButtons.
        fbVehicleList.setVisibility(View.GONE);
        refreshMap = findViewById(R.id.refreshFab);
        update_time = findViewById(R.id.update_time);
        vehNmae = findViewById(R.id.title_layout);
        main_layout = findViewById(R.id.main_layout);
        mapsCard = findViewById(R.id.mapscard);
        mapscard1 = findViewById(R.id.mapscard1);

        title = findViewById(R.id.title);
        view_layout = findViewById(R.id.view_layout);
        historycard = findViewById(R.id.historycard);
        timelayout = findViewById(R.id.timelayout);
        view_history = findViewById(R.id.view_history);
        livemapslayout = findViewById(R.id.livemapslayout);
        // The live-maps layout starts hidden.
        livemapslayout.setVisibility(View.GONE);
        live = findViewById(R.id.live);
        mapvieww=findViewById(R.id.mapvieww);
        history = findViewById(R.id.history);
        speed = findViewById(R.id.speed);
        play = findViewById(R.id.live_map_play);
        stop = findViewById(R.id.live_map_stop);
        arrow = findViewById(R.id.arrow);
        frameLayout = findViewById(R.id.history_frame);
        // INVISIBLE rather than GONE, so the history frame still takes its space in the layout
        // while hidden.
        frameLayout.setVisibility(View.INVISIBLE);
        date_text = findViewById(R.id.date_text);
        time_text = findViewById(R.id.time_text);
        date_layout = findViewById(R.id.date_layout);
        time_layout = findViewById(R.id.time_layout);
        time_layout_small = findViewById(R.id.time_layout_small);
        view_history_text = findViewById(R.id.view_history_text);
        layout_socket = findViewById(R.id.layout_socket);

        socket_card = findViewById(R.id.socket_card);
        white_line = findViewById(R.id.white_line);
        connected = findViewById(R.id.connected);
        disconnected = findViewById(R.id.disconnected);
        reconnecting = findViewById(R.id.reconnecting);
        connected_image = findViewById(R.id.connected_image);
        disconnected_image = findViewById(R.id.disconnected_image);
        reconnecting_image = findViewById(R.id.reconnecting_image);
        log_layout = findViewById(R.id.log_layout);
        connection_status = findViewById(R.id.connection_status);
        points_in_queue = findViewById(R.id.points_in_queue);
        current_head = findViewById(R.id.current_head);

        // The RelativeLayout.LayoutParams constructor takes pixels, so this is 220 by 70 pixels
        // whatever the screen density.
        params = new RelativeLayout.LayoutParams(220, 70);

    }


    /* Called when the map is ready to use.*/
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored before the style and view-model setup. The map-type radio handlers also call
        // mMap, so they depend on this callback having run.
        mMap = googleMap;
        googleMap.setBuildingsEnabled(true);

        if (GtropyLocationApplication.getThemenew(this) == 0) {
            // Theme value 0 selects the darkmodemap raw style. Other values keep the default map
            // style.
            mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.darkmodemap));

        }
        // The setup is skipped when there is no view model or while chosen still holds its initial
        // value of 1. mMap is assigned first so the view model receives the ready map.
        if (mapViewModel != null && chosen != 1) {
            mapViewModel.setUpMapIfNeeded(mMap,vehIcon, getIntent());
        }


        // Keep the screen always on for map.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (mMap == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.text_unable_to_create_the_map), Toast.LENGTH_LONG).show();
            return;

        }
    }


}
