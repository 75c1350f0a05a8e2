package com.evlato.gt.Activities;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.ClusterManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.LiveMapModel;
import com.evlato.gt.Common.LiveMapModelSocket;
import com.evlato.gt.Common.MapHistoryModel;
import com.evlato.gt.Common.MapViewModel;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.ArcProgress;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.VehicleClusterInfo;
import com.evlato.gt.Vo.VehicleInfo;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class Home extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, ClusterManager.OnClusterClickListener<VehicleClusterInfo>, ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo> {


    KProgressHUD dialog;
    private TextView live, idle_since;
    private TextView history;
    private TextView mapvieww;
    private TextView update_time;
    SharedPreferences settings;
    private GoogleMap mMap;
    private RelativeLayout mapContainer;
    /**
     * These static fields are shared across every Home instance. date and time stay null until a
     * date and time are chosen, and view_history checks for that.
     */
    public static String date = null, time = null;
    /**
     * selected holds the active mode: 0 before any choice, 1 for live, 2 for history. chosen holds
     * the stored live map mode.
     */
    public static int selected = 0, chosen = 1;
    private BitmapDescriptor vehIcon;
    private LinearLayout main_layout;
    private ImageView arrow;
    private FrameLayout frameLayout;
    private FrameLayout vehNmae;
    private CardView mapsCard;
    Boolean fromMap;
    private FrameLayout beta_layout;
    private LinearLayout dropdown_up, dropdown_down;
    private OnClickDonut listener;
    private RelativeLayout divMap;
    private ImageView play, film;
    private LinearLayout date_layout;
    public TextView time_text, date_text;
    private LinearLayout view_history;
    private TextView no_data_text;
    FloatingActionButton fbVehicleList, refreshMap, navigate, back, maptype, playBack;
    private BlockingQueue<LiveMapDataNode> prodQueue;
    private CardView location_cardView, socket_card;
    public LiveMapModelSocket modelSocket;
    private LiveMapModel model;
    private VehicleInfo myvehicleInfo;
    private MapHistoryModel mapHistoryModel;
    private MapViewModel mapViewModel;
    private ArcProgress speed;
    private MapHistoryModel.TrackingHistory trackingHistoryTask;
    private LoadingDots dots;
    private String lastDateTime;
    private Boolean isbackpressed;
    private int count;
    private boolean mapCreated;


    private ImageView stop;
    private TextView title;
    private Context context;
    private long startMillis;
    private ClusterManager<VehicleClusterInfo> mClusterManager;
    private Marker marker;
    FrameLayout overlayout;
    String frommap;


    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // An upward fling slides the maps card up. It needs more than 20 px of travel and more
            // than 150 px/s vertical speed. For example, y going from 500 to 470 at 200 px/s
            // qualifies. Downward flings do nothing, and false is always returned.
            if (e1.getY() - e2.getY() > 20 && Math.abs(velocityY) > 150) {
                slideUp(mapsCard);
            } else if (e2.getY() - e1.getY() > 20 && Math.abs(velocityY) > 150) {
            }
            return false;
        }
    }

    /**
     * Binds the remaining views and arms the four-tap mode chooser. It then, after a delay, builds
     * the map, history and mode controls for the current vehicle. It expects settings, socket_card
     * and the other fields used here to be bound before it is called.
     */
    public void initializations() {

        if (divMap != null)
            divMap.setVisibility(View.GONE);
        playBack.setVisibility(View.GONE);

        dropdown_up.setVisibility(View.GONE);
        dropdown_down.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        maptype.setVisibility(View.VISIBLE);
        beta_layout = (FrameLayout) findViewById(R.id.beta_layout);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        // The live map mode is read from the "livemap" preference and defaults to 1 when it is
        // unset.
        chosen = settings.getInt("livemap", 1);
        film = (ImageView) findViewById(R.id.film);
        dots = (LoadingDots) findViewById(R.id.loading_dots);
        idle_since = (TextView) findViewById(R.id.idlesince);
        socket_card.setVisibility(View.VISIBLE);

        // Four taps within three seconds open the live map mode chooser
        socket_card.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        long millis = System.currentTimeMillis();

                        // The tap window is measured from the first tap, not the last one. The
                        // first tap, or any tap more than 3000 ms after the window started, resets
                        // the count to 1. For example, taps at 0, 1000, 2000 and 2900 ms reach
                        // count 4, but a tap at 3100 ms starts a new window.
                        if (startMillis == 0 ||
                                (millis - startMillis) > 3000) {
                            startMillis = millis;
                            count = 1;
                        } else {
                            ++count;
                        }


                        // Only the exact fourth tap opens the chooser, because later taps keep
                        // raising count past 4. The chooser is also suppressed while live mode
                        // (selected == 1) is active.
                        if (count == 4) {
                            if (selected != 1) {
                                LogUtils.debug("Map ", "Tapped 4 times");
                                ShowDialogForChoosing();
                            }
                        }
                        // Only ACTION_DOWN is consumed. The tap counting depends on down events
                        // alone, and other actions fall through unhandled.
                        return true;
                    default:
                        return false;
                }
            }
        });


        // initializeGoogleMap runs at most once per activity instance, even if initializations is
        // called again.
        if (!mapCreated) {
            mapCreated = true;
            initializeGoogleMap();
        }

        final Handler handler = new Handler();
        // Everything below runs 200 ms later on the handler's thread. Views and fields used in it
        // must already be bound, and mMap may or may not be set by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing the map is wrapped so a failure here does not stop the rest of the
                    // setup.
                    if (mMap != null)
                        mMap.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mClusterManager != null)
                    mClusterManager.clearItems();
                // Vehicle info is read when the delayed block runs, not when initializations is
                // called. With no vehicle the map container is hidden and nothing else is set up.
                myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
                if (myvehicleInfo != null) {
                    mapContainer.setVisibility(View.VISIBLE);
                    fbVehicleList.setVisibility(View.GONE);
                    main_layout.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.VISIBLE);
                    vehNmae.setVisibility(View.VISIBLE);
                    refreshMap.setVisibility(View.VISIBLE);
                    // The yellow name background applies only to user type "2" that is not a
                    // DEALER login. getUserType must not return null because equals is called on
                    // it.
                    if (GtropyLocationApplication.getUserType(Home.this).equals("2") && GtropyLocationApplication.getLoginType(Home.this) != utils.DEALER) {
                        vehNmae.setBackground(ContextCompat.getDrawable(Home.this, R.drawable.bg_round_yellow_2));
                    }
                    refreshMap.setVisibility(View.VISIBLE);
                    navigate.setVisibility(View.VISIBLE);


                    if (myvehicleInfo != null)
                        title.setText(myvehicleInfo.getVehicleName());


                    context = Home.this;
                    stop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (model != null) {
                                model.showStopDialog(true);
                            }
                        }
                    });
                    // Each run gets a fresh, empty queue, so entries from an earlier run are
                    // dropped.
                    prodQueue = new LinkedBlockingDeque<>();

                    if (myvehicleInfo != null) {
                        mapViewModel = new MapViewModel(myvehicleInfo, context, new MapViewModel.mapviewInterface() {
                            @Override
                            public void dismissDialog() {
                                // Dismissing is skipped while finishing. An
                                // IllegalArgumentException, thrown when the dialog's window is no
                                // longer attached, is caught so it does not crash the activity.
                                if (!isFinishing())
                                    if (dialog != null && dialog.isShowing())
                                        try {
                                            dialog.dismiss();
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        }

                            }
                        });
                        // onMapReady is invoked directly with the current mMap, which may still be
                        // null at this point.
                        onMapReady(mMap);

                        if (myvehicleInfo != null) {
                            mapHistoryModel = new MapHistoryModel(myvehicleInfo, context, new MapHistoryModel.DateUpdate() {
                                @Override
                                public void UpdateDate(String date) {
                                    String weekday = utils.convert_date_string_to_week(date);
                                    date_text.setText(weekday + "\n" + date);


                                }

                                @Override
                                public void UpdateTime(String time) {
                                    time_text.setText(time);

                                }

                                @Override
                                public void UpdateMap(Double lat, Double lon, String time, String loc) {
                                    // The shown timestamp comes from the vehicle info's date, not
                                    // from the time passed to this callback.
                                    update_time.setText(getString(R.string.text_last_received_on) + "-" + myvehicleInfo.getDate());
                                    mapHistoryModel.setUpMap(mMap, vehIcon, lat, lon, time, loc);
                                }

                                @Override
                                public void UpdateMap(Boolean isNoData) {
                                    if (isNoData) {
                                        update_time.setText(R.string.text_no_data_available);
                                    }
                                }
                            });



                            // SimpleDateFormat uses the default locale, so day and month names
                            // follow the device language. For example, "Monday\n3 June 2024".
                            Date date = new Date();
                            String short_day = (new SimpleDateFormat("EEEE")).format(date.getTime());
                            String short_date = (new SimpleDateFormat("d MMMM yyyy")).format(date.getTime());
                            date_text.setText(short_day + "\n" + short_date);

                            //set default
                            {
                                Calendar rightNow = Calendar.getInstance();
                                int currentHour = rightNow.get(Calendar.HOUR_OF_DAY);
                                int min = rightNow.get(Calendar.MINUTE);
                                // Hour and minute are not zero-padded, so 9:05 shows as "9:5".
                                String time = currentHour + ":" + min;
                                time_text.setText(time);

                            }
                            date_text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MapHistoryModel.StartDatePicker mDateFragment = new MapHistoryModel.StartDatePicker();
                                    mDateFragment.show(getFragmentManager(), "start_date_picker");

                                }
                            });
                            time_text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MapHistoryModel.TimePickerFragment1 mTimeFragment = new MapHistoryModel.TimePickerFragment1();
                                    mTimeFragment.show(getFragmentManager(), "History Time");

                                }
                            });
                            view_history.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both static Home.date and Home.time must be set before
                                    // history can load. They are joined with a space, for example
                                    // "<date> <time>", and passed to a new TrackingHistory task on
                                    // each click.
                                    if (Home.date == null || Home.time == null) {
                                        date_layout.setVisibility(View.GONE);
                                        Toast.makeText(context, R.string.text_please_select_date_and_time, Toast.LENGTH_SHORT).show();

                                    } else {
                                        {
                                            date_layout.setVisibility(View.VISIBLE);

                                            if (mMap != null)
                                                mMap.clear();
                                            String date_time = Home.date + " " + Home.time;
                                            // TrackingHistory is an inner class of
                                            // mapHistoryModel, so it is created through that
                                            // instance.
                                            trackingHistoryTask = mapHistoryModel.new TrackingHistory();
                                            trackingHistoryTask.execute(date_time);
                                        }

                                    }

                                }
                            });
                            // Theme 0 uses the dark drawable and colour set, and any other value
                            // uses the light one. The mode buttons below repeat the same per-theme
                            // colours.
                            if (GtropyLocationApplication.getThemenew(context) == 0) {
                                speed.setTextColor(Color.parseColor("#1A1C22"));
                                arrow.setBackground(ContextCompat.getDrawable(context, R.drawable.roundedtop_corners_dark));
                                live.setBackgroundColor(Color.parseColor("#6E6E6F"));
                                history.setBackgroundColor(Color.parseColor("#6E6E6F"));
                                mapvieww.setBackgroundColor(Color.parseColor("#1A1C22"));

                                mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
                                history.setTextColor(Color.parseColor("#FFFFFF"));
                                live.setTextColor(Color.parseColor("#FFFFFF"));
                            } else {
                                speed.setTextColor(Color.parseColor("#0a4466"));
                                arrow.setBackground(ContextCompat.getDrawable(context, R.drawable.roundedtop_corners_light));
                                live.setBackgroundColor(Color.parseColor("#F2F0F0"));
                                history.setBackgroundColor(Color.parseColor("#F2F0F0"));
                                mapvieww.setBackgroundColor(Color.parseColor("#0a4466"));

                                live.setTextColor(Color.parseColor("#0e73ad"));
                                history.setTextColor(Color.parseColor("#0e73ad"));
                                mapvieww.setTextColor(Color.parseColor("#FFFFFF"));

                            }


                            live.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (GtropyLocationApplication.getThemenew(context) == 0) {
                                        mapvieww.setBackgroundColor(Color.parseColor("#6E6E6F"));
                                        history.setBackgroundColor(Color.parseColor("#6E6E6F"));
                                        live.setBackgroundColor(Color.parseColor("#1A1C22"));

                                        mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
                                        history.setTextColor(Color.parseColor("#FFFFFF"));
                                        live.setTextColor(Color.parseColor("#FFFFFF"));
                                    } else {
                                        mapvieww.setBackgroundColor(Color.parseColor("#F2F0F0"));
                                        history.setBackgroundColor(Color.parseColor("#F2F0F0"));
                                        live.setBackgroundColor(Color.parseColor("#0a4466"));

                                        mapvieww.setTextColor(Color.parseColor("#0a4466"));
                                        history.setTextColor(Color.parseColor("#0a4466"));
                                        live.setTextColor(Color.parseColor("#FFFFFF"));

                                    }
                                    refreshMap.setVisibility(View.GONE);
                                    navigate.setVisibility(View.GONE);
                                    // Live mode is selected == 1. The four view-model markers are
                                    // removed before the map is cleared and fresh coordinates are
                                    // requested.
                                    selected = 1;
                                    if (mapViewModel != null) {

                                        {
                                            if (mapViewModel.marker != null) {
                                                mapViewModel.marker.remove();
                                                LogUtils.debug("Map Merged Activity", "Marker removed 1");
                                            }
                                            if (mapViewModel.marker1 != null) {
                                                mapViewModel.marker1.remove();
                                                LogUtils.debug("Map Merged Activity", "Marker removed 2");
                                            }
                                            if (mapViewModel.marker2 != null) {
                                                mapViewModel.marker2.remove();
                                                LogUtils.debug("Map Merged Activity", "Marker removed 3");
                                            }
                                            if (mapViewModel.marker3 != null) {
                                                mapViewModel.marker3.remove();
                                                LogUtils.debug("Map Merged Activity", "Marker removed 4");
                                            }
                                            mMap.clear();
                                        }

                                    }
                                    GetCoordinates();
                                    slideright(frameLayout);
                                }
                            });
                            mapvieww.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    lastDateTime = null;
                                    // Colours are reset only when leaving live (1) or history (2)
                                    // mode. From mode 0 the initial colouring is kept.
                                    if (selected == 1 || selected == 2) {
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
                                    // Refresh and navigate come back unless live mode is active.
                                    // UNIONVEHICLE logins then hide refresh again, so that check
                                    // must stay after this one.
                                    if (selected != 1) {
                                        refreshMap.setVisibility(View.VISIBLE);
                                        navigate.setVisibility(View.VISIBLE);
                                    }
                                    if (GtropyLocationApplication.getLoginType(Home.this) == utils.UNIONVEHICLE) {
                                        refreshMap.setVisibility(View.GONE);
                                    }
                                    slideright(frameLayout);


                                }
                            });
                            history.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    lastDateTime = null;
                                    if (GtropyLocationApplication.getThemenew(context) == 0) {
                                        mapvieww.setBackgroundColor(Color.parseColor("#6E6E6F"));
                                        live.setBackgroundColor(Color.parseColor("#6E6E6F"));
                                        history.setBackgroundColor(Color.parseColor("#1A1C22"));

                                        mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
                                        history.setTextColor(Color.parseColor("#FFFFFF"));
                                        live.setTextColor(Color.parseColor("#FFFFFF"));
                                    } else {
                                        mapvieww.setBackgroundColor(Color.parseColor("#F2F0F0"));
                                        live.setBackgroundColor(Color.parseColor("#F2F0F0"));
                                        history.setBackgroundColor(Color.parseColor("#0a4466"));

                                        mapvieww.setTextColor(Color.parseColor("#0a4466"));
                                        live.setTextColor(Color.parseColor("#0a4466"));
                                        history.setTextColor(Color.parseColor("#FFFFFF"));
                                    }
                                    refreshMap.setVisibility(View.GONE);
                                    navigate.setVisibility(View.GONE);
                                    // History mode is selected == 2. Refresh and navigate are
                                    // hidden before setHistory runs.
                                    selected = 2;
                                    setHistory();
                                }
                            });


                            final GestureDetector gestureDetector = new GestureDetector(Home.this, new GestureListener());
                            // All touches on the card are consumed and passed to the detector,
                            // which lets it see the full gesture needed to recognise a fling.
                            mapsCard.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    gestureDetector.onTouchEvent(event);
                                    return true;
                                }
                            });
                            MapsInitializer.initialize(getApplicationContext());
                            fromMap = getIntent().getBooleanExtra("MAPS", false);
                            try {
                                // If the vehicle info lacks data and a NullPointerException is
                                // thrown, vehIcon keeps its previous value and setup continues.
                                vehIcon = VehicleIcons.bitmapDescriptorFromVector(context,
                                        myvehicleInfo.getVehtype(), myvehicleInfo);
                                LogUtils.debug("GmapActivity", "veh Type ?" + myvehicleInfo.getVehtype());
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/keepcalm.ttf");
                            live.setTypeface(typeFace);
                            mapvieww.setTypeface(typeFace);
                            history.setTypeface(typeFace);
                            // The arrow starts in the "Open" state and the main layout starts slid
                            // up.
                            arrow.setTag("Open");
                            slideUp(main_layout);
                            arrow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The arrow's tag holds its state as "Open" or "Close". When
                                    // closing with chosen == 0 the LiveMapModel is used, otherwise
                                    // the LiveMapModelSocket. In live mode the stop dialog is
                                    // shown instead of collapsing the panel directly.
                                    if (view.getTag().equals("Close")) {
                                        if (chosen == 0) {
                                            if (selected == 1 && model != null) {
                                                isbackpressed = false;
                                                model.showStopDialog(true);
                                            } else {
                                                slideUp(main_layout);
                                                location_cardView.setVisibility(View.GONE);
                                            }
                                        } else {
                                            if (selected == 1 && modelSocket != null) {
                                                isbackpressed = false;
                                                modelSocket.showStopDialog(true);
                                            } else {
                                                slideUp(main_layout);
                                                location_cardView.setVisibility(View.GONE);
                                            }
                                        }


                                    } else if (view.getTag().equals("Open")) {
                                        // The location card is hidden when the stored stop flag
                                        // equals "U" in any case. A null flag counts as not "U",
                                        // so the card is shown.
                                        if (GtropyLocationApplication.getIsVehicleStop(context) != null &&
                                                GtropyLocationApplication.getIsVehicleStop(context).equalsIgnoreCase("U")) {
                                            location_cardView.setVisibility(View.GONE);

                                        } else {
                                            location_cardView.setVisibility(View.VISIBLE);
                                        }
                                        slideDown(main_layout);
                                    }
                                }
                            });
                            // Navigate and refresh are shown only when frommap is exactly "Yes"
                            // and no mode has been picked yet. frommap must be non-null here
                            // because equals is called on it.
                            if (!(frommap.equals("Yes") && selected == 0)) {
                                navigate.setVisibility(View.GONE);
                                refreshMap.setVisibility(View.GONE);
                            } else {
                                navigate.setVisibility(View.VISIBLE);
                                refreshMap.setVisibility(View.VISIBLE);
                            }
                            overlayout.setVisibility(View.GONE);
                            navigate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showNavigationDialog();
                                }
                            });
                            // This runs after the frommap check, so for UNIONVEHICLE logins
                            // refresh stays hidden whatever that check decided.
                            if (GtropyLocationApplication.getLoginType(Home.this) == utils.UNIONVEHICLE) {
                                refreshMap.setVisibility(View.GONE);
                            }
                            refreshMap.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The progress dialog is shown before the request. The
                                    // dismissDialog callback given to MapViewModel closes it.
                                    if (!isFinishing())
                                        dialog.show();
                                    mapViewModel.GetVehicleByVolleySingle(vehIcon, mMap);
                                }
                            });
                            play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (model != null) {
                                        model.play();
                                    }
                                }
                            });

                            setFloatingButtons();
                            setnamecolors();


                            final Handler handler = new Handler();
                            // 100 ms after setup the panel slides right. If the stored choice is
                            // 1, live mode starts by clicking the live button, so its colouring,
                            // marker removal and GetCoordinates all run as on a user tap.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    slideright(frameLayout);

                                    if (chosen == 1) {

                                        if (mMap != null)
                                            mMap.clear();
                                        selected = 1;
                                        live.performClick();


                                    }
                                }
                            }, 100);
                        } else {
                            mapContainer.setVisibility(View.GONE);
                        }
                    } else {
                        mapContainer.setVisibility(View.GONE);
                    }
                } else {
                    mapContainer.setVisibility(View.GONE);
                }

            }
        }, 200);
    }

}
