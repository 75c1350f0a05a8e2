/*
 * Shows one trip's recorded route on a Google map inside a pager of trips, replays it step by
 * step, and can poll a live-tracking endpoint. Once the map is ready, the pager is built over
 * MainListFragment.tripAnalysises. Selecting a page, or starting on position 0, posts a Volley
 * request; the reply is parsed off the main thread into TableLatLngList. setupMarkers then draws
 * flags, polylines and the camera bounds, and ShowMarkersAfterMap fills the drawer's event list.
 * Play, pause and stop drive updateTimerThread on customHandler, with play's tag holding the
 * replay state and LAtLongPosition, latlngStatic and notPause shared between steps. GetCoordinates
 * and LiveMapDataFetching queue live nodes and open a live map screen once enough have arrived.
 */
package com.evlato.gt.Fragments.TripAnalysis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import com.evlato.gt.Activities.LiveMapActivity;
import com.evlato.gt.Activities.LiveMapOsmNinja;
import com.evlato.gt.Activities.MapMergedActivity;
import com.evlato.gt.Activities.TripAnalysisActivity;
import com.evlato.gt.Adapter.ScreenSlidePagerAdapter;
import com.evlato.gt.Adapter.TripAnalysisEventAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Services.OnClearFromRecentService;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LatLongData;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.TripAnalysis;
import com.evlato.gt.Vo.TripAnalysis2;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link InnerViewPagerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InnerViewPagerFragment extends Fragment {
    /**
     * Argument keys: ARG_PARAM1 carries the trip's index into MainListFragment.tripAnalysises, and
     * ARG_PARAM2 a string kept in mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled in LiveMapDataFetching.onPostExecute from the drained queue and handed to the live
     * map screen; cleared in onPause.
     */
    List<LiveMapDataNode> nodeList;
    /**
     * Previous replay point. While it is null, a replay step only records the new position and
     * draws no segment. It is reset on play clicks, page changes and StartMap.
     */
    public LatLng latlngStatic;
    private String TAG = "String";
    /**
     * Trip rows parsed from the "Table" array of the route response.
     */
    private ArrayList<TripAnalysis2> Tabletrips = new ArrayList<>();
    /**
     * Route points parsed from "Table1". Index 0 gets the start flag and the last index gets the
     * truck marker, so drawing and replay need at least one point.
     */
    private ArrayList<LatLongData> TableLatLngList = new ArrayList<>();
    /**
     * Reset to an empty list on every route fetch; it is appended after TableLatLngList for replay
     * and drawn in red by setupMarkers.
     */
    private ArrayList<LatLongData> TableLatLngListreturn = new ArrayList<>();
    private TripAnalysis tripAnalysis;
    /**
     * Index of the shown trip in MainListFragment.tripAnalysises, updated whenever the pager
     * changes page.
     */
    private int tripAnalysisPosition;
    ImageButton play;
    private String mParam2;
    private MapView mapView;
    private GoogleMap googleMap;
    private Polyline line;
    private ImageButton live;
    private ImageButton pause;
    private TextView back;
    ViewPager viewPager;
    private Handler customHandler = new Handler();
    private Marker ArrowMarker;
    /**
     * Delay in milliseconds between replay steps; 100 gives about ten route points per second.
     */
    private long speed = 100;
    /**
     * Index in fulllist of the next point a replay step will draw.
     */
    private int LAtLongPosition = 0;
    /**
     * Duration in milliseconds of each camera animation during replay.
     */
    private int ANIMATE_SPEEED_TURN = 200;
    private SpringDotsIndicator springDotsIndicator;
    /**
     * Wipes the map and redraws the static route. It runs after a route fetch and after StopMap,
     * so replay segments and the arrow are removed.
     */
    private Runnable myrunnable = new Runnable() {
        @Override
        public void run() {

            googleMap.clear();

            setupMarkers();

        }
    };
    /**
     * When false, the next replay step does not reschedule itself and steps the index back one, so
     * a resume redraws from the last drawn point.
     */
    private boolean notPause = true;
    /**
     * Timestamp of the newest live node received; null is sent to the server as "EMPTY". onPause
     * and the "not moving" branch reset it.
     */
    private String lastDateTime = null;
    /**
     * Replay sequence built by StartMap: the main route points followed by the return points.
     */
    ArrayList<LatLongData> fulllist;
    /**
     * Route points that carry a non-blank event name, shown in the drawer list.
     */
    ArrayList<LatLongData> lldmain;
    /**
     * Controls the blocking progress dialog, which appears only until the first live fetch
     * returns.
     */
    private boolean firstFetchDone = false;
    private ProgressDialog progressDialog;
    /**
     * Counts down 30 s in one-second ticks and launches the live fetch; onFinish treats a fetch
     * still running at the end as a failure.
     */
    private CountDownTimer time_serverSyncLiveNodes;
    private Timer _t_ForServerSyncForLiveNodes;
    private ScreenSlidePagerAdapter mPagerAdapter;
    private ViewPager mPager;
    /**
     * Most recent live fetch task, checked and cancelled in the timer's onFinish.
     */
    private LiveMapDataFetching liveData = null;
    private RecyclerView recyclerView;
    public VehicleInfo vehicleInfo;

    /**
     * Builds the event list; setupMarkers posts it one second after drawing the route.
     */
    private Runnable showMarkerRunable = new Runnable() {
        @Override
        public void run() {

            ShowMarkersAfterMap();
        }
    };


    /**
     * Pin for the last event chosen in the drawer. It is static, so all instances share it, and it
     * is removed before a new pin is placed.
     */
    public static Marker myMarker;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InnerViewPagerFragment.
     */
    public static InnerViewPagerFragment newInstance(int param1, String param2) {
        // Packs the trip index and the string into the arguments bundle so they survive fragment
        // re-creation; onCreate reads them back.
        InnerViewPagerFragment fragment = new InnerViewPagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public InnerViewPagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tripAnalysisPosition = getArguments().getInt(ARG_PARAM1);

            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private DrawerLayout mDrawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Theme 0 selects the dark layout; any other value selects the light one.
        int tripTheme = GtropyLocationApplication.getThemenew(getActivity());


        // Inflate the layout for this fragment
        View v;

        if (tripTheme == 0)
            v = inflater.inflate(R.layout.fragment_inner_view_pager, container, false);

        else
            v = inflater.inflate(R.layout.fragment_inner_view_pager_light, container, false);


        return v;
    }

    @Override
    public void onViewCreated(@NonNull View mView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);

        Toolbar toolbar = mView.findViewById(R.id.toolbar);
        mDrawerLayout = mView.findViewById(R.id.drawer_layout);


        back = mView.findViewById(R.id.back);
        recyclerView = mView.findViewById(R.id.recyclerView);
        play = mView.findViewById(R.id.play);
        pause = mView.findViewById(R.id.pause);
        live = mView.findViewById(R.id.live);

        // The tag is the replay state machine: "Start" means idle, "Stop" means replaying (the
        // icon shows stop), and "Pause" means paused.
        play.setTag("Start");
        // Kept for the live fetch task and the Volley parameters, which run after this method
        // returns.
        context = getActivity();
        // Unbounded queue shared with LiveMapDataFetching, which puts parsed live nodes into it
        // and drains it once three or more are present.
        prodQueue = new LinkedBlockingDeque<>();


        ((AppCompatActivity) getActivity()).

                setSupportActionBar(toolbar);

        // Both theme branches use a white title and the white back icon; only the light theme also
        // sets the toolbar background colour.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24_white);
        } else {
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setBackgroundColor(Color.parseColor("#0a4466"));
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24_white);
        }


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();

            }
        });

        // Opens the merged live map with the "From_Map" extra. NEW_TASK is set on the intent.
        live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), MapMergedActivity.class);
                intent.putExtra("From_Map", "Yes");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);


            }
        });
        // The live button is shown only for a trip whose completed flag is 0. A lookup failure,
        // such as an index past the list's end, is only logged.
        try {
            if (MainListFragment.tripAnalysises.get(tripAnalysisPosition).completed == 0) {
                live.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.debug("Exceptoin", "" + e.getMessage());
        }


        viewPager = mView.findViewById(R.id.viewpager);
        springDotsIndicator = mView.findViewById(R.id.spring_dots_indicator);


        // Dot colour follows the theme: white for theme 0, blue otherwise.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            springDotsIndicator.setPointsColor(Color.parseColor("#FFFFFF"));
        } else {

            springDotsIndicator.setPointsColor(Color.parseColor("#0e73ad"));
        }

        // googleMap is assigned only inside the async ready callback, so this setup runs when the
        // view is created before a map exists.
        if (googleMap == null) {
            mapView = (MapView) mView.findViewById(R.id.map);


            try {
                // A MapView must receive its host's lifecycle calls. onResume is forwarded here so
                // the map starts rendering at once; failures are only logged.
                mapView.onCreate(savedInstanceState);
                mapView.onResume();
            } catch (Exception e) {
                LogUtils.debug("exc", e.getMessage());
            }
            try {
                MapsInitializer.initialize(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The pager is built only once the map exists, because selecting a page fetches a
            // route and then draws on googleMap.
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googlemap) {

                    LogUtils.debug("Map ", "Is ready");

                    googleMap = googlemap;


                    TripAnalysisActivity.showProgress();
                    // The adapter and page-change fetches both index the shared static trip list,
                    // so a position is only valid while that list is unchanged.
                    mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager(), MainListFragment.tripAnalysises);
                    Log.e("TRIPCOUNT", String.valueOf(MainListFragment.tripAnalysises.size()));
                    viewPager.setAdapter(mPagerAdapter);
                    springDotsIndicator.setViewPager(viewPager);
                    viewPager.setCurrentItem(tripAnalysisPosition);
                    // For position 0 the route is fetched here directly. Other positions are
                    // fetched by the page-change listener below when setCurrentItem moves the
                    // pager.
                    if (tripAnalysisPosition == 0) {
                        //Loading the trip route
                        GetSingleVehicleByVolley(MainListFragment.tripAnalysises.get(0).tracknumb + "");
                    }

                }
            });

            mPager = (ViewPager) mView.findViewById(R.id.viewpager);


            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Any running replay is stopped on page change: pending steps are removed, and
                    // the icon and tag return to the idle "Start" state.
                    try {
                        notPause = true;
                        live.setVisibility(View.GONE);
                        pause.setVisibility(View.GONE);
                        play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_back));
                        play.setTag("Start");
                        customHandler.removeCallbacks(updateTimerThread);
                    } catch (Exception e) {
                        LogUtils.debug("exception", "remove callback line 253 " + e.getMessage());
                    }
                    try {
                        // Drops the previous trip's replay anchor and shows the live button only
                        // if the newly selected trip is not completed.
                        latlngStatic = null;
                        if (MainListFragment.tripAnalysises.get(position).completed == 0) {
                            live.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                    // The position is stored before the fetch so that setupMarkers and StartMap
                    // read the selected trip's destination and completed flag.
                    tripAnalysisPosition = position;
                    TripAnalysisActivity.showProgress();
                    //Loading the trip route
                    GetSingleVehicleByVolley(MainListFragment.tripAnalysises.get(position).tracknumb + "");
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                latlngStatic = null;
                // "Start" keeps the screen on, shows pause, and lets StartMap rebuild fulllist
                // from index 0 and schedule the first step.
                if (view.getTag().equals("Start")) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setTag("Stop");
                    pause.setVisibility(View.VISIBLE);
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop_white));
                    StartMap();

                } else if (view.getTag().equals("Pause")) {
                    // Resuming from "Pause" sets notPause and reposts a step without resetting
                    // LAtLongPosition, so replay continues where it stopped.
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop_white));
                    play.setTag("Stop");
                    pause.setVisibility(View.VISIBLE);
                    notPause = true;
                    customHandler.postDelayed(updateTimerThread, speed);

                } else if (view.getTag().equals("Stop")) {
                    //stop the map
                    StopMap();

                }

            }
        });

        // Pause only clears notPause. The already scheduled step still runs once, then steps its
        // index back and does not reschedule.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pause.setVisibility(View.GONE);
                play.setTag("Pause");
                play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_back));
                notPause = false;

            }
        });

        mView.findViewById(R.id.clickEvent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);

            }
        });
    }


    private Context context;
    private BlockingQueue<LiveMapDataNode> prodQueue;

    @Override
    public void onPause() {
        super.onPause();
        customHandler.removeCallbacks(updateTimerThread);
        if (mapView != null)
            mapView.onPause();
        if (time_serverSyncLiveNodes != null) {
            time_serverSyncLiveNodes.cancel();
            taskrunning = false;

        }

        // Clearing the nodes and lastDateTime means the next live poll sends "EMPTY" and starts
        // over.
        if (nodeList != null && nodeList.size() > 0) {
            nodeList.clear();

            lastDateTime = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
        if (play != null && "Stop".equals(play.getTag()))
            customHandler.postDelayed(updateTimerThread, speed);
    }

    @Override
    public void onDestroy() {
        if (mapView != null)
            mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Starts the live polling countdown. A fetch is launched on a tick only while no earlier one
     * is outstanding (taskrunning).
     */
    private void GetCoordinates() {

        firstFetchDone = false;

        if (nodeList != null) {
            LogUtils.debug("NodeList", "Size ?" + nodeList.size());


        }
        // 30000 ms total with 1000 ms ticks gives up to 30 ticks. Both branches of onPostExecute
        // cancel this timer, so in practice it bounds one fetch to about 30 s.
        time_serverSyncLiveNodes = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.debug("Vehicle lIst", "Timer");


                if (getActivity() != null) {
                    if (!taskrunning) {
                        // The AsyncTask is started on the main thread, and taskrunning is set
                        // there to block a second launch on later ticks.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                LogUtils.debug("Live In List", "Fetching data");

                                liveData = new LiveMapDataFetching(prodQueue);
                                liveData.execute();
                                taskrunning = true;

                            }
                        });
                    }
                }

            }

            @Override
            public void onFinish() {
                LogUtils.debug("Vehicle List", "Timer Ended");
                if (liveData != null)
                    if (liveData.getStatus() == AsyncTask.Status.RUNNING) {

                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        liveData.cancel(true);

                        taskrunning = false;

                        Toast.makeText(context, "Unable to start live maps, Please try after some time", Toast.LENGTH_SHORT).show();
                    }


            }
        }.start();
    }


    /**
     * Returns the controls to idle and removes pending steps. After 100 ms, myrunnable clears the
     * map and redraws the static route, wiping the replay trail.
     */
    private void StopMap() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_back));
        play.setTag("Start");
        notPause = true;
        pause.setVisibility(View.GONE);
        customHandler.removeCallbacks(updateTimerThread);

        new Handler().postDelayed(myrunnable, 100);

    }

    /**
     * Clears the map and re-adds only the markers, not the route lines, so the replay draws the
     * path afresh. An empty TableLatLngList makes get(0) throw, and the catch restores the idle
     * controls and shows "No route data to play".
     */
    private void StartMap() {
        try {
            latlngStatic = null;
            googleMap.clear();

            // Destination placement has its own try, so a missing trip entry still lets the start
            // and end markers and the replay proceed.
            try {
                MarkerOptions Mr;
                Mr = new MarkerOptions()
                        .position(new LatLng(MainListFragment.tripAnalysises.get(tripAnalysisPosition).destlat, MainListFragment.tripAnalysises.get(tripAnalysisPosition).destlngt))
                        .title("Destination")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_green));
                googleMap.addMarker(Mr);

            } catch (Exception e) {
                LogUtils.debug("tabletrips", e.getMessage());
            }

            MarkerOptions Mrstart, Mr2;

            Mrstart = new MarkerOptions()
                    .position(new LatLng(TableLatLngList.get(0).lat, TableLatLngList.get(0).lng))
                    .title("Start")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_red));

            Mr2 = new MarkerOptions()
                    .position(new LatLng(TableLatLngList.get(TableLatLngList.size() - 1).lat, TableLatLngList.get(TableLatLngList.size() - 1).lng))
                    .title((MainListFragment.tripAnalysises.get(tripAnalysisPosition).completed == 0) ? "Current" : "End")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_25));

            googleMap.addMarker(Mrstart);
            googleMap.addMarker(Mr2);


            // The replay starts from index 0 over a new fulllist. latlngStatic is preset to the
            // first point, so the first step draws from that point to itself.
            LAtLongPosition = 0;
            fulllist = new ArrayList<>();
            fulllist.addAll(TableLatLngList);
            fulllist.addAll(TableLatLngListreturn);
            latlngStatic = new LatLng(TableLatLngList.get(0).lat, TableLatLngList.get(0).lng);

            // The first step runs after 200 ms. Camera centering follows synchronously at zoom 12
            // on the start point.
            customHandler.postDelayed(updateTimerThread, 200);
            CameraUpdate center =
                    CameraUpdateFactory.newLatLngZoom(latlngStatic, 12);
            googleMap.moveCamera(center);

        } catch (Exception e) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_back));
            play.setTag("Start");
            pause.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "No route data to play", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Set when a live fetch is launched; cleared by onPause or when the countdown cancels a
     * running fetch.
     */
    private boolean taskrunning = false;


    /**
     * Posts the login credentials and track number to the route endpoint and hands the reply to a
     * background parse that triggers redrawing.
     */
    public void GetSingleVehicleByVolley(final String Data) {
        if (Utility.isConnectedToInternet(getActivity())) {
            try {

                // Track numbers shorter than five characters are rejected before any request:
                // "1234" stops here, while "12345" is sent.
                if (Data == null || Data.length() < 5) {
                    TripAnalysisActivity.hideProgress();
                    Toast.makeText(getActivity(), "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                    return;
                }

                String url = Gtropy.Url_Path + "axestrack/gettriproutemapdata/";

                LogUtils.debug("   url", "" + url);

                StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        // A reply shorter than four characters counts as no data, and the user is
                        // sent back a screen.
                        if (response.length() < 4) {
                            TripAnalysisActivity.hideProgress();
                            getActivity().onBackPressed();
                            Toast.makeText(getActivity(), "No data From server", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // JSON parsing and model conversion run on the thread pool so large routes
                        // do not block the main thread.
                        new AsyncTask<Void, Void, Integer>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }


                            @Override
                            protected Integer doInBackground(Void... params) {
                                // Each stage has its own try block, so a missing table is logged
                                // and the later stages still run.
                                JSONArray jvlist = null, coorlist = null, dest = null;

                                try {

                                    LogUtils.debug("Table Vehicle List", "" + response.toString());

                                    final JSONObject Jsonroot = new JSONObject(response.toString());

                                    jvlist = Jsonroot.getJSONArray("Table");

                                    coorlist = Jsonroot.getJSONArray("Table1");
                                    dest = Jsonroot.getJSONArray("Table2");

                                    LogUtils.debug("Table jarray", "" + jvlist.toString());


                                } catch (Exception e) {
                                    LogUtils.debug("Error", String.valueOf(e.getMessage()));
                                }

                                try {

                                    Tabletrips = TripAnalysisActivity.getModalFromGsonSmall(jvlist.toString(), getActivity());


                                    TableLatLngList = TripAnalysisActivity.getModalSingleFromGson(coorlist, getActivity());

                                    // The return list is reset to empty on every fetch.
                                    TableLatLngListreturn = new ArrayList<>();


                                } catch (Exception e) {
                                    LogUtils.debug("Error", String.valueOf(e.getMessage()));
                                }
                                try {
                                    LogUtils.debug("Vehicle List size", "" + coorlist.length());
                                    LogUtils.debug("TableLatLng ret size", "" + TableLatLngListreturn.size());
                                    LogUtils.debug("" + (TableLatLngListreturn != null), "" + (TableLatLngListreturn.size() > 2));
                                } catch (Exception e) {
                                    LogUtils.debug("Error", String.valueOf(e.getMessage()));
                                }

                                // The point count decides in onPostExecute whether the route is
                                // redrawn.
                                return TableLatLngList.size();

                            }

                            @Override
                            protected void onPostExecute(Integer aVoid) {
                                super.onPostExecute(aVoid);

                                // Drawing is posted only when there is at least one point and the
                                // map is ready. setupMarkers then hides the progress indicator.
                                if (aVoid > 0 && googleMap != null) {

                                    new Handler().postDelayed(myrunnable, 100);
                                }

                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        TripAnalysisActivity.hideProgress();
                        Toast.makeText(getActivity(), "Error in Retrieving Data", Toast.LENGTH_SHORT).show();

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Form fields for the POST. uType "D" is added only when the stored login
                        // type equals utils.DEALER.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("uname", String.valueOf(GtropyLocationApplication.getUserName(context)));
                        params.put("pwd", String.valueOf(GtropyLocationApplication.getPassword(context)));
                        params.put("tracknumb", Data);


                        if (GtropyLocationApplication.getLoginType(context) == utils.DEALER) {
                            params.put("uType", "D");
                        }

                        LogUtils.debug("param", "tracknumb=" + Data);
                        return params;
                    }
                };
                // Each attempt may take up to 90 s, with Volley's default retry count and backoff
                // multiplier.
                postRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 90, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The request is tagged with TAG, which allows queued requests to be cancelled by
                // tag.
                GtropyLocationApplication.getInstance(getActivity()).addToRequestQueue(postRequest, TAG);

            } catch (Exception e) {
                TripAnalysisActivity.hideProgress();
                e.printStackTrace();
                Toast.makeText(getActivity(), "Error in Retrieving Data", Toast.LENGTH_SHORT).show();

            }

        } else {
            //No Internet
            //Pass and show message

            TapToRetry ttr = new TapToRetry();
            // Without a connection, a retry screen replaces the trip analysis container. It is
            // added to the back stack, so back removes it.
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.trip_analysis_container, ttr);
            fragmentTransaction.commit();


        }
    }

    private void setupMarkers() {

        // Uses the current trip's destination. TableLatLngList must be non-empty, because its
        // first and last points are read directly.
        LogUtils.debug("Inner View Pager ", "Destination " + MainListFragment.tripAnalysises.get(tripAnalysisPosition).destlat + " " + MainListFragment.tripAnalysises.get(tripAnalysisPosition).destlngt);

        // All main and return points are added to these bounds, so the camera fits the whole
        // route.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        ArrayList<LatLng> pts = new ArrayList<>();
        ArrayList<LatLng> ptsrev = new ArrayList<>();

        // The destination flag is optional; a failure is logged and the route is still drawn.
        try {
            MarkerOptions Mr;
            Mr = new MarkerOptions()
                    .position(new LatLng(MainListFragment.tripAnalysises.get(tripAnalysisPosition).destlat, MainListFragment.tripAnalysises.get(tripAnalysisPosition).destlngt))
                    .title("Destination")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_green));
            googleMap.addMarker(Mr);

        } catch (Exception e) {
            LogUtils.debug("tabletrips", e.getMessage());
        }
        MarkerOptions Mrstart, Mr2;

        Mrstart = new MarkerOptions()
                .position(new LatLng(TableLatLngList.get(0).lat, TableLatLngList.get(0).lng))
                .title("Start")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_red));

        Mr2 = new MarkerOptions()
                .position(new LatLng(TableLatLngList.get(TableLatLngList.size() - 1).lat, TableLatLngList.get(TableLatLngList.size() - 1).lng))
                .title((MainListFragment.tripAnalysises.get(tripAnalysisPosition).completed == 0) ? "Current" : "End")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_25));

        googleMap.addMarker(Mrstart);
        googleMap.addMarker(Mr2);


        for (LatLongData lld : TableLatLngList) {
            LatLng point = new LatLng(lld.lat, lld.lng);
            pts.add(point);
            builder.include(point);
        }


        for (LatLongData lld : TableLatLngListreturn) {
            LatLng point = new LatLng(lld.lat, lld.lng);
            ptsrev.add(point);
            builder.include(point);
        }


        // The main route is drawn as a 5 px black line and the return route as a 5 px red line
        // over the same map.
        PolylineOptions lineOptions = new PolylineOptions();
        lineOptions.addAll(pts);
        lineOptions.width(5).color(Color.BLACK);


        PolylineOptions lineOptionsrev = new PolylineOptions();
        lineOptionsrev.addAll(ptsrev);
        lineOptionsrev.width(5).color(Color.RED);


        googleMap.addPolyline(lineOptions);
        googleMap.addPolyline(lineOptionsrev);


        // set camera
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 70);
        // A padding of 70 px keeps the edge points and markers off the map border.
        googleMap.animateCamera(cu);


        TripAnalysisActivity.hideProgress();
        // The event list is built one second later, after the camera animation has started.
        new Handler().postDelayed(
                showMarkerRunable, 1000);
    }


    /**
     * Collects route points with a non-blank event name into lldmain in the background, then binds
     * them to the drawer list. A click on an entry pins that point.
     */
    private void ShowMarkersAfterMap() {

            new AsyncTask<Void, Void, Void>() {


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // lldmain is replaced on the main thread before the background loop fills it,
                    // so each rebuild starts with an empty list.
                    lldmain = new ArrayList<>();

                }


                @Override
                protected Void doInBackground(Void... params) {


                    for (LatLongData lld : TableLatLngList) {
                        try {
                            LogUtils.debug("lld.event_name", "-------------" + lld.event_name + "--");
                            // Points with an empty or whitespace event name are skipped. A null
                            // name throws inside the per-item try, and only that point is dropped.
                            if (!lld.event_name.trim().isEmpty()) {
                                // selected is reset so that entries start unhighlighted each time
                                // the list is rebuilt.
                                lld.selected = false;
                                lldmain.add(lld);
                            }
                        } catch (Exception e) {
                        }
                    }

                    for (LatLongData lld : TableLatLngListreturn) {
                        try {
                            LogUtils.debug("lld.event_name", "-------------" + lld.event_name + "--");
                            if (!lld.event_name.trim().isEmpty()) {
                                lld.selected = false;
                                lldmain.add(lld);
                            }
                        } catch (Exception e) {

                        }
                    }

                    return null;

                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    TripAnalysisEventAdapter tripAnalysisAdapter = new TripAnalysisEventAdapter(getActivity(), lldmain,new TripAnalysisEventAdapter.onEventListener() {
                        @Override
                        public void onEventCLick(LatLongData ld) {
                                          // Only one event pin is shown at a time: the previous
                                          // shared pin is removed before the new one is added.
                                          if (myMarker != null) {

                                myMarker.remove();

                            }
                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(new LatLng(ld.lat, ld.lng))
                                    .title(String.valueOf(ld.event_name))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_trip));


                                                myMarker = googleMap.addMarker(markerOptions);


                            // The map jumps without animation to zoom 12 on the event and bounces
                            // its pin, and the drawer closes to reveal it.
                            CameraUpdate center =
                                    CameraUpdateFactory.newLatLngZoom(new LatLng(ld.lat, ld.lng), 12);
                            googleMap.moveCamera(center);


                            TripAnalysisActivity.setMarkerBounce(myMarker);
                            mDrawerLayout.closeDrawer(Gravity.LEFT);
                        }
                    });
                    // A new adapter and layout manager are set on each rebuild; the list shows
                    // every point in lldmain, main route first.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(tripAnalysisAdapter);
                }
            }.

                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
        /**
         * One replay step: draws a black 8 px segment from latlngStatic to
         * fulllist[LAtLongPosition], moves the rotated arrow there, then schedules the next step
         * after `speed` ms.
         */
        private Runnable updateTimerThread = new Runnable() {
        public void run() {
            try {
                LatLongData lld = fulllist.get(LAtLongPosition);
                LatLng newLatlng = new LatLng(lld.lat, lld.lng);

                // The previous arrow is removed first, so at most one arrow marker is on the map.
                if (ArrowMarker != null)
                    ArrowMarker.remove();
                // showing marker that truck reaches at this particular coordinate

                if (latlngStatic == null) {
                    // This case applies when no previous point exists; the step then only sets the
                    // anchor and draws nothing.
                    latlngStatic = newLatlng;
                } else {
                    //showing subPath to marker position at each interval

                    MarkerOptions m = new MarkerOptions().position(newLatlng).title("Position").rotation(Utility.setTheBearingForLatLng(latlngStatic, newLatlng))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_arrow_live));

                    // The arrow's rotation is the bearing from the previous point to the new one,
                    // so it faces the direction of travel.
                    googleMap.addPolyline(new PolylineOptions()
                            .add(latlngStatic, newLatlng)
                            .width(8)
                            .color(Color.BLACK)
                            .geodesic(true));

                    ArrowMarker = googleMap.addMarker(m);
                }

                // Added Camera Movement with the markers
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latlngStatic)
                        .tilt(30)
                        .zoom(googleMap.getCameraPosition().zoom >= 11 ? googleMap.getCameraPosition().zoom : 11)
                        .build();

                // The camera follows the previous point with a 30 degree tilt and a zoom of at
                // least 11; it keeps the user's zoom if that is higher.
                googleMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition), ANIMATE_SPEEED_TURN, null);
                LAtLongPosition++;
                latlngStatic = newLatlng;

                // Replay stops once the index reaches the last element. For example, with 3
                // points, steps draw indices 0 and 1, then the index becomes 2, 3 - 1 <= 2 holds,
                // and StopMap redraws the static route.
                if (fulllist.size() - 1 <= LAtLongPosition) {

                    ArrowMarker.remove();

                    pause.setVisibility(View.GONE);
                    StopMap();

                    return;

                }
                if (notPause) {
                    customHandler.postDelayed(this, speed);
                } else {
                    // While paused, the increment is undone, so a resume redraws from the same
                    // point and the following step moves on.
                    LAtLongPosition--;
                }
            } catch (Exception e) {
                // Any failure inside a step is logged, and no further step is scheduled.
                LogUtils.debug("Exception", String.valueOf(e.getMessage()));
            }
        }
    };

    public boolean checkTheInternetSpeed(Context context) {
        // Gives the connection speed test result from Utility.isConnectedFast, used when the fetch
        // is cancelled before it starts.
        return Utility.isConnectedFast(context);
    }

    /**
     * Holds the last live status message set by onPostExecute: slow network, lost connectivity or
     * "Not Moving!".
     */
    private String messageShowBuffer = "";

    //Fetches the live coordinates of the vehicle
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {

        /**
         * This is the fragment's prodQueue, passed in at creation. Nodes put here are counted and
         * drained by onPostExecute.
         */
        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> blockingQueue) {
            producerQueue = blockingQueue;
        }

        /**
         * Returns either the raw response body or a marker string ("Hell Slow", "Hell NoCoverage",
         * "Task Cancelled") that onPostExecute compares against.
         */
        @Override
        protected String doInBackground(String... params) {

            LogUtils.debug("Queue ? " + producerQueue.size(), "And ? ");
            StringBuilder sb = new StringBuilder();
            HttpURLConnection conn;
            DataOutputStream wr;

            // The speed test runs up front but only affects the result when the task was already
            // cancelled.
            boolean internetBitrate = checkTheInternetSpeed(context);


            // For a cancelled task, the else-chain reports no coverage first, then a slow
            // connection, and otherwise "Task Cancelled".
            if (!this.isCancelled()) {
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");

                    URL url = new URL("http://203.0.113.10/api/mobilelivetrack/");

                    conn = (HttpURLConnection) url.openConnection();

                    //set the timeout
                    conn.setConnectTimeout(120000);
                    // Both connect and read may each take up to 120 s.
                    conn.setReadTimeout(120000);

                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    conn.setUseCaches(false);

                    conn.connect();
                    wr = new DataOutputStream(conn.getOutputStream());

                    // The first request of a session sends the literal "EMPTY" as its timestamp,
                    // and this value is stored back into the field.
                    if (lastDateTime == null) {
                        lastDateTime = "EMPTY";
                    }

                    LogUtils.debug("", "LastDateTime:" + lastDateTime);

                    // Sends the vehicle's IMEI and the last timestamp as URL-encoded form fields,
                    // matching the declared content type.
                    String postData = "imei=" + URLEncoder.encode(GtropyLocationApplication.getVehicleInfo().getImei(), "UTF-8")
                            + "&dttime=" + URLEncoder.encode(lastDateTime, "UTF-8");
                    LogUtils.debug("LiveMap", "postData > " + postData);
                    wr.writeBytes(postData);
                    wr.flush();
                    wr.close();

                    String line;

                    // Get The Response
                    InputStream in = conn.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(in));

                    // Response lines are joined without separators, which JSON parsing does not
                    // need.
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    try {
                        rd.close();
                    } catch (IOException e) {
                        // A failure closing the reader appends the slow marker to a body that was
                        // already read.
                        sb.append("Hell Slow");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // Any connect, timeout, write or read failure appends the slow marker. A
                    // failure before any data is read yields exactly "Hell Slow".
                    sb.append("Hell Slow");
                    e.printStackTrace();
                }


            } else {

                if (!Utility.isConnectedToInternet(context))
                    sb.append("Hell NoCoverage");

                else if (!internetBitrate) {
                    sb.append("Hell Slow");
                } else if (this.isCancelled()) {
                    sb.append("Task Cancelled");
                }
            }

            return sb.toString();
        }

        // Started before doing the task
        @Override

        protected void onPreExecute() {

            // The blocking dialog appears only before the first fetch completes; later fetches run
            // silently.
            if (!firstFetchDone) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                progressDialog.show();
            }

        }

        //Data Received After Completion of API Call
        @Override
        protected void onPostExecute(String responseResult) {

            LogUtils.debug("livemap first", "Data Fetching PostExecute");

            try {
                if (progressDialog != null && !firstFetchDone) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogUtils.debug("Exception", "" + e.getMessage());

            }

            // Set even when the response is an error, so the dialog never reappears for this
            // polling session.
            firstFetchDone = true;

            // Each marker string turns into a long toast and a status message. Any other response
            // text goes to the JSON branch.
            if (responseResult.equalsIgnoreCase("Hell Slow")) {

                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(context, "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();

            } else if (responseResult.equalsIgnoreCase("Hell NoCoverage")) {

                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(context, "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();

            } else {
                try {
                    double lat, lng;
                    int speed;
                    speed = 0;
                    String dttime;
                    LogUtils.debug("Response", "IS ? " + responseResult.toString());

                    // The body must be a JSON array. A parse failure is printed and control falls
                    // through to the queue-size check below.
                    JSONArray liveCoordinates = new JSONArray(responseResult.toString());

                    synchronized (messageShowBuffer) {
                        // An empty array is recorded as "Not Moving!" and adds no nodes.
                        if (liveCoordinates.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");
                        }
                    }


                    LiveMapDataNode nodeVals;
                    if (liveCoordinates.length() > 0) {
                        // Each element needs lat, lng, dttime and speed. Every node is queued and
                        // lastDateTime moves to its dttime, so the last element's time is sent
                        // next; for elements stamped t1 then t2, it becomes t2.
                        for (int i = 0; i < liveCoordinates.length(); i++) {

                            JSONObject liveCoordinate = liveCoordinates.getJSONObject(i);
                            lat = liveCoordinate.getDouble("lat");
                            lng = liveCoordinate.getDouble("lng");
                            dttime = liveCoordinate.getString("dttime");
                            speed = liveCoordinate.getInt("speed");

                            GeoPoint geoPoint = new GeoPoint(lat, lng);

                            LogUtils.debug("Latitude", "is >> " + lat);

                            nodeVals = new LiveMapDataNode(geoPoint, dttime, speed);

                            // The queue is an unbounded LinkedBlockingDeque, so put does not wait.
                            producerQueue.put(nodeVals);

                            //Update the last Date and Time of Records received....
                            lastDateTime = dttime;
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(responseResult);

            LogUtils.debug("NINJA MAP", "SIZE is queue > " + producerQueue.size() + " and " + prodQueue.size());

            // Three or more queued nodes start the live screen. Fewer, for example two, cancel
            // polling, reset the timestamp, empty the queue and report the vehicle as not moving.
            if (producerQueue.size() >= 3) {
                //There are variables to be written to new activity so calling the activity
                time_serverSyncLiveNodes.cancel();
                nodeList = new ArrayList<>();
                LiveMapDataNode node;

                // Drains exactly the number of nodes present at the start. take does not wait,
                // because nothing else removes from the queue here.
                for (int noOfrecords = 0, totalRecords = producerQueue.size(); noOfrecords < totalRecords; noOfrecords++) {
                    try {

                        node = producerQueue.take();

                        nodeList.add(node);
                        LogUtils.debug("VehicleList", "queue size >> " + producerQueue.size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                //Starting The LiveMapActivity
                LogUtils.debug("vehicleList", "running ? " + OnClearFromRecentService.running);

                // Nodes are drained either way, but the live screen opens only while
                // OnClearFromRecentService.running is true.
                if (OnClearFromRecentService.running) {

                    // Login type utils.BASIC opens LiveMapOsmNinja; any other login type opens
                    // LiveMapActivity.
                    if (GtropyLocationApplication.getLoginType(context) == utils.BASIC) {

                        Intent intent = new Intent(context, LiveMapOsmNinja.class);
                        LogUtils.debug("vehicleList", "List size" + nodeList.size());
                        // The drained nodes go to the live screen as a Serializable extra,
                        // together with the newest timestamp under "LastTime".
                        intent.putExtra("NodeList", (Serializable) nodeList);
                        intent.putExtra("LastTime", lastDateTime);

                        // The stored context is used to start the activity, so NEW_TASK is set on
                        // the intent.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                        //Starting the activity
                        context.startActivity(intent);
                    } else {

                        //Showing the Intent
                        Intent intent = new Intent(context, LiveMapActivity.class);
                        LogUtils.debug("VehicleList", "Last Time > " + lastDateTime);
                        LogUtils.debug("vehicleList", "List size" + nodeList.size());
                        intent.putExtra("NodeList", (Serializable) nodeList);
                        intent.putExtra("LastTime", lastDateTime);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                        //Starting the activity
                        context.startActivity(intent);
                    }


                }
            } else {
                // The countdown is cancelled so no further fetch is attempted for this session.
                time_serverSyncLiveNodes.cancel();

                lastDateTime = null;

                // The queue is emptied so that a later session does not count these nodes.
                producerQueue.clear();
                Toast.makeText(context, "Vehicle Not Moving", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
