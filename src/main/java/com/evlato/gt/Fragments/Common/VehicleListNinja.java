/*
 * Loads the signed-in user's vehicles from a home-page web request, stores each one in the local
 * database, reads them back, and draws every vehicle as a marker with an open info window on an
 * osmdroid map. A fetch runs on a background task, then posts a Message to the main-thread
 * handler, which replaces the shared lists (vehicleList, savelist, OrgVehicleList) and calls
 * setUpMap. Filtering, sorting and search rebuild vehicleList and redraw through setUpMap. Tapping
 * an info window or card sets vehicleInfo before opening a grid dialog whose actions all read it.
 * The live-map action polls track points into prodQueue before opening the live map.
 */
package com.evlato.gt.Fragments.Common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.florent37.tutoshowcase.TutoShowcase;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.evlato.gt.Activities.Activity_lock;
import com.evlato.gt.Activities.AlertMessageActivity;
import com.evlato.gt.Activities.EventViewerActivity;
import com.evlato.gt.Activities.LiveMapOsmNinja;
import com.evlato.gt.Activities.MapOsm;
import com.evlato.gt.Activities.NinjaWarrantyActivity;
import com.evlato.gt.Activities.OpenStreetMapActivity;
import com.evlato.gt.Activities.OpenStreetMapActivitySingleMarker;
import com.evlato.gt.Activities.RouteMapperOsmNinja;
import com.evlato.gt.Activities.SellProductsActivity;
import com.evlato.gt.Activities.SplashActivity;
import com.evlato.gt.Activities.TripAnalysisActivity;
import com.evlato.gt.Activities.VehicleDetailActivity;
import com.evlato.gt.Activities.VehicleDetailsActivity;
import com.evlato.gt.Activities.ViewHistoryActivity;
import com.evlato.gt.Adapter.GridMenuAdapter;
import com.evlato.gt.Adapter.NinjaSosAdapter;
import com.evlato.gt.Adapter.VehicleListCardAdapter;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.VehicleCardInterface;
import com.evlato.gt.Fragments.DialogFragments.ConsineeDialogFragment;
import com.evlato.gt.Fragments.DialogFragments.DialogMessageBox;
import com.evlato.gt.Fragments.DialogFragments.GraphicalFilter;
import com.evlato.gt.Fragments.DialogFragments.HomePageCardsFragment;
import com.evlato.gt.Fragments.Tcommerse.BuyProductFragment;
import com.evlato.gt.Fragments.Tcommerse.SellProductsFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.FlipAnimationFleet;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.MyCircleIndicator;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.SpotlightSequence;
import com.evlato.gt.Vo.VListAXNmenu;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.taptargetview.TapTarget;
import com.evlato.gt.taptargetview.TapTargetSequence;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements View.OnClickListener with an empty body. The DialogMessageBox listener only reacts to
 * a positive click on a message box of type 2, which logs the user out.
 */
public class VehicleListNinja extends Fragment implements View.OnClickListener,DialogMessageBox.NoticeDialogListener {

    /**
     * Static, so it outlives each fragment instance and is shared across the process. Each parse
     * in GetVehicleByVolley leaves every IMEI in the response mapped to the latest "Mobile" value
     * read for it.
     */
    public static Map<String, String> VehicleMapList = new HashMap<>();
    /**
     * Broadcast action used for a late tutorial step. onResume registers tut_bcast for it, onPause
     * unregisters it, and dialogTutorial sends it when its spotlight sequence ends.
     */
    public static String TutStartLate = "TutStartLate";
    /**
     * Minimum horizontal travel, in the pixel units of MotionEvent.getX, that a swipe on the menu
     * grid needs before a page flip runs. For example, a press at x 500 and a release at x 320
     * gives a delta of -180, which passes the limit; a release at x 400 gives -100, which does
     * not.
     */
    static final int MAX_DISTANCE = 150;
    private static final int MENUITEM_KMS_Summary = 0;
    /**
     * Running text of the words spoken so far, each followed by a space. RestartUntillEnd uses its
     * length to tell the card adapter how far to highlight.
     */
    String all;
    /**
     * Location text of the chosen vehicle, split on single spaces. RestartUntillEnd speaks it one
     * word at a time, using count as the index of the next word.
     */
    String[] SpeakingWordsArray;
    /**
     * True while the map shows the name-sorted list. sortList flips it, and the handler resets it
     * whenever fresh data arrives.
     */
    public boolean isSortingToggled = false;
    public boolean isFilterToggled = false;
    /**
     * Host activity, captured in onCreateView. Toasts, dialogs and activity launches use it,
     * including those from background callbacks.
     */
    public Activity context;
    /**
     * The vehicle the user last picked, from a card, an info window or a TTS tap. Every grid-menu
     * action and the live-map fetch read this field, so it must be set before the dialog opens.
     */
    public VehicleInfo vehicleInfo;
    public Thread sendRaiseTicketThread;
    /**
     * Copy of the last fetched list in server order. The handler fills it from a separate
     * ArrayList, so sorting vehicleList in place does not reorder it.
     */
    ArrayList<VehicleInfo> OrgVehicleList = new ArrayList<>();
    /**
     * Full, unfiltered list. The filter methods rebuild vehicleList from it, and the
     * GraphicalFilter reset redraws it unchanged.
     */
    ArrayList<VehicleInfo> savelist;
    MyCircleIndicator indicator;
    DatabaseHandler dataBase;
    /**
     * Result of the last non-empty search, rebuilt on each query.
     */
    ArrayList<VehicleInfo> searchList;
    /**
     * Index of the next word to speak in SpeakingWordsArray. It is reset to 0 whenever speech is
     * stopped or restarted.
     */
    int count = 0;
    private MapView mapView;
    /**
     * Base URL for the Retrofit client built in onCreateView. The SOS lookup and update calls are
     * resolved against it.
     */
    private String url = "http://203.0.113.10/api/";
    /**
     * Handles the TutStartLate broadcast. For any nonzero login type, it reruns the marker
     * tutorial once when the rerun flag is set, clearing the flag first so the next broadcast does
     * not loop, and otherwise just hides the overlay. Independently, login types 1 and 2 whose
     * registration flag is not "true" get the notification showcase.
     */
    private BroadcastReceiver tut_bcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug("tut", "recalled"+GtropyLocationApplication.getLoginType(context));
            if (GtropyLocationApplication.getLoginType(context) != 0){
                // The four overlay controls are made invisible rather than gone before
                // startTutorial runs, so the layout keeps its space while the spotlight is shown.
                if (Utility.IsReRunEnable(context)){
                    Utility.setReRunTut(context,false);
                    overlayLinear.setVisibility(View.INVISIBLE);
                    refreshTv.setVisibility(View.INVISIBLE);
                    sortTv.setVisibility(View.INVISIBLE);
                    options.setVisibility(View.INVISIBLE);
                    startTutorial();


                } else
                    overlayLinear.setVisibility(View.GONE);



            }
            // This check runs whatever the first branch did, so a rerun tutorial and the
            // notification showcase can both appear from one broadcast.
            if ((GtropyLocationApplication.getLoginType(getActivity()) == 1 ||
                    GtropyLocationApplication.getLoginType(getActivity()) == 2)&&
                    !GtropyLocationApplication.getRegisterSuccessful(getActivity()).equals("true")

                    ){

                displayNotiTut();
            }
        }
    };
    /**
     * Assigned in onCreateView just after the TextToSpeech object is created. onDone calls
     * RestartUntillEnd(0), which chains the words one after another.
     */
    private UtteranceProgressListener utteranceProgressListener;
    /**
     * One engine per view lifetime. It is created in onCreateView and stopped and shut down in
     * onDestroyView.
     */
    private TextToSpeech ttobj;
    private TextView tvspeeck;
    private View ttView;
    /**
     * Timer that runs a live-track fetch every minute, started by GetCoordinates.
     * LiveMapDataFetching cancels it when a result arrives.
     */
    private Timer _t_ForServerSyncForLiveNodes;
    /**
     * Root view of the inflated layout; rootView points at the same object.
     */
    View vehiclelistview;
    private ProgressBar pbr;
    /**
     * List currently drawn on the map. Filters, sort and search replace or reorder it, and
     * GetVehicleByVolley replaces it with the database read-back.
     */
    ArrayList<VehicleInfo> vehicleList;
    /**
     * listAdapter is rebuilt by the handler on each fetch, and the TTS code calls its highlight
     * methods. listAdapternew is built by the trip-status filter.
     */
    private VehicleListCardAdapter listAdapter, listAdapternew;
    private LinearLayoutManager layoutManager;
    private GridLayoutManager gridLayoutManager;
    private SwipeRefreshLayout swipeContainer;
    /**
     * The parse-and-store task started by each successful fetch. onDestroy cancels it.
     */
    private AsyncTask<Void, Void, Void> async;
    private InfoWindow infoWindow;
    private SearchView searchview;
    MenuItem searchicon;
    private MapController controller;
    private Retrofit retrofit;
    /**
     * Main-thread receiver for background results. arg1 1 carries the freshly loaded vehicle list;
     * arg1 2 carries a kilometre summary list that opens the summary screen.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The refresh spinner is stopped before the following check, so the first-login branch
            // below always runs for nonzero login types.
            if (swipeContainer.isRefreshing())
                swipeContainer.setRefreshing(false);


            if (!swipeContainer.isRefreshing() && GtropyLocationApplication.getLoginType(context)!=0) {
                // The first-login flag is read once and cleared here, so the tutorial that
                // setUpMap starts, using isFirstLogin, happens only on the first completed load.
                if (Utility.IsFirstLogin(context)) {
                    isFirstLogin = true;
                    Utility.setFirstLogin(context, false);

                    overlayLinear.setVisibility(View.INVISIBLE);
                    refreshTv.setVisibility(View.INVISIBLE);
                    sortTv.setVisibility(View.INVISIBLE);
                    options.setVisibility(View.INVISIBLE);


                } else
                    overlayLinear.setVisibility(View.GONE);


            }
            // Vehicle-list result, posted by GetVehicleByVolley's onPostExecute.
            if (msg.arg1 == 1) {
                // Builds the "last update" stamp as day/month/year hour:minute. Calendar.MONTH is
                // zero-based, hence the +1.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                int hrs = c.get(Calendar.HOUR_OF_DAY);
                String min = c.get(Calendar.MINUTE) + "";
                int sec = c.get(Calendar.SECOND);

                // Only the minute is zero-padded: minute 7 becomes "07", while a day, month or
                // hour of 9 stays "9". getTimeShift still parses this, because SimpleDateFormat
                // accepts fewer digits when fields are separated by delimiters.
                if (min.length() == 1)
                    min = "0" + min;


                String date = day + "/" + (month + 1) + "/" + year + " " + hrs + ":" + min;

                LogUtils.debug(date, "date");

                // Saved so that refresh, through getTimeShift, can decide later whether the cache
                // is fresh enough to skip a fetch.
                Utility.setlastupdateTime(vehiclelistview.getContext(),date);
                // The copy is taken before the aliasing below, so OrgVehicleList keeps server
                // order even after sortList sorts vehicleList in place.
                ArrayList<VehicleInfo> _tempList = new ArrayList<>((ArrayList<VehicleInfo>) msg.obj);
                vehicleList = (ArrayList<VehicleInfo>) msg.obj;
                // savelist keeps its own ArrayList and only has its contents replaced. It stays a
                // separate list from vehicleList, which the filters clear and refill.
                savelist.clear();
                savelist.addAll(vehicleList);
                OrgVehicleList = _tempList;
                // The adapter is rebuilt around the new list so that later TTS highlight calls
                // refer to the current cards.
                listAdapter = new VehicleListCardAdapter(context, vehicleList, mVehicleCardInterface);
                // Redraws all markers from the fresh list.
                setUpMap(vehicleList);
                // Fresh data arrives unsorted and unfiltered, so both toggles start over.
                isSortingToggled = false;
                isFilterToggled = false;
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
                try {
                    // If the home-screen preference is set, a DEALER login with at least one
                    // vehicle jumps straight to the full map activity. Any failure, such as the
                    // fragment being detached so getActivity returns null, is only logged.
                    Boolean isAtHome = Utility.GetSharedPreferences(getActivity()).getBoolean("UserRole_HomeScreenCheck", false);
                    if (vehicleList.size() > 0) {
                        if (isAtHome) {
                            if (GtropyLocationApplication.getLoginType(getActivity()) == utils.DEALER) {
                                LogUtils.debug("List","Are we here?");
                                Intent intent = new Intent(getActivity(), OpenStreetMapActivity.class);
                                startActivity(intent);
                            } else {
                                LogUtils.debug("List","Are we here"+Utility.IsFirstLogin(getActivity()));
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.debug("log", String.valueOf(e.getMessage()));
                }
            } else if (msg.arg1 == 2) {

                // The summary list is handed over through the application class rather than the
                // intent. FLAG_ACTIVITY_NEW_TASK is added because the launch goes through the
                // stored activity reference.
                GtropyLocationApplication.setKmsSummaryList((ArrayList) msg.obj);
                Intent kmsSummaryIntent = new Intent(context, KmsSummaryActivity.class);
                kmsSummaryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(kmsSummaryIntent);
            }
        }
    };
    /**
     * Set during parsing when the database read-back fails or returns the "Exception" marker row.
     * onPostExecute turns it into a toast and clears it.
     */
    private boolean checkIdAppUpdated = false;
    /**
     * Holds the last live-map status text. It is assigned just before it is shown as a toast.
     */
    private String messageShowBuffer="";
    private FragmentManager fm;
    /**
     * Items of the first grid page. In onCreateView it comes from the options menu; for DEALER
     * logins the card callback swaps it for the non-GPS variant.
     */
    private ArrayList<VListAXNmenu> menu = null;
    /**
     * Items of the second grid page, shown after a left swipe flips the dialog.
     */
    private ArrayList<VListAXNmenu> menu_fleet = null;
    private DialogPlus dialog,dialog_fleet;
    private ViewGroup gridChild;
    /**
     * Screen height in pixels; the 750 default is replaced in onCreateView before createDialog
     * uses it. The dialog content takes 47% of it when the menu has more than ten items, otherwise
     * 38%.
     */
    private int height= 750;
    /**
     * One info window per marker, in list order. The tutorials use element 0, so they need at
     * least one vehicle on the map.
     */
    private List<InfoWindow> infowindowList;
    /**
     * Callbacks given to the card adapter for a card tap, a TTS request and a card-detail request.
     */
    private VehicleCardInterface mVehicleCardInterface;
    /**
     * sequence spotlights the grid items in dialogTutorial; sls spotlights the first info window
     * in startTutorial.
     */
    private SpotlightSequence sequence,sls;
    /**
     * Item views collected by the current GridMenuAdapter. dialogTutorial addresses elements 1
     * through 9, so the adapter must have produced at least ten.
     */
    private List<View> view;
    private ProgressDialog dialog_sos;
    /**
     * The number list last saved from the SOS dialog.
     */
    private ArrayList<String> saved_sos;
    private View rootView;
    ViewGroup viewGroup;
    LayoutInflater layoutInflater;
    private JSONArray jarray = new JSONArray();
    LinearLayout overlayLinear;
    ImageView refreshTv,sortTv,options;
    private TabLayout tabs;
    private LinearLayout myTabs;
    /**
     * X positions at touch down and up on the menu grid. Their difference decides the flip
     * direction.
     */
    private float x1, x2;
    /**
     * Name of the vehicle last chosen for speech. A second TTS tap on the same name while speaking
     * stops speech instead of starting again.
     */
    private String VehicleNum="";
    /**
     * Starts from the stored first-login flag and is set again by the handler. setUpMap uses it to
     * start the marker tutorial.
     */
    private Boolean isFirstLogin=false;
    private boolean isTutRunning = false;
    GridView view21;
    private TextView tv;
    String hintText;
    /**
     * Static card position passed to setTTSNum. A call with 0 leaves it as it was, which is how
     * each onDone continuation keeps highlighting the same card.
     */
    private static int pos=1;
    /**
     * Most recent poll task. A new one is created on each timer tick, because an AsyncTask can run
     * only once.
     */
    private LiveMapDataFetching liveData = null;
    /**
     * Unbounded queue that each LiveMapDataFetching fills with track points. It is drained into
     * the live-map intent once three or more points are held.
     */
    private BlockingQueue<LiveMapDataNode> prodQueue;
    /**
     * Timestamp of the newest track point received. It is sent with the next poll so the server
     * can return only newer points; it is null between sessions and sent as "EMPTY" when null.
     */
    private String lastDateTime = null;
    /**
     * Becomes true after the first poll result and is not reset anywhere in this class. The
     * blocking progress dialog therefore only appears for the first poll of this fragment.
     */
    private boolean firstTime = false;
    SharedPreferences appPreferences;
    boolean isAppInstalled;
    GridView view12;
    /**
     * These three point at the views of the info window most recently built by MakeInfoWindow.
     * setUpMap fills them straight after creating each window, so each marker's window gets its
     * own vehicle's icon, name and location.
     */
    ImageView image_marker;
    TextView veh_name,location;

    public VehicleListNinja() {
        // Required empty public constructor
    }

    /**
     * Cancelling with interruption means the fetch task's onPostExecute is not delivered to a
     * destroyed fragment; AsyncTask calls onCancelled instead.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (async != null)
                async.cancel(true);
        } catch (Exception e) {
            LogUtils.debug("Executor", "hello " + e.getMessage());
        }

    }
    /**
     * Shows a full-screen showcase overlay from a fixed layout over the host activity.
     */
    public void displayNotiTut(){

        TutoShowcase.from(getActivity())
                .setContentView(R.layout.tuto_sample_new)

                .show();
    }

    /**
     * Three-step tap-target tour over the refresh, sort and filter buttons. Both finishing and
     * cancelling clear the first-login flag and untick the settings rerun checkbox, so the tour is
     * not offered again by default.
     */
    public void startTutNew(View rootView) {
        tabs = (TabLayout) rootView.findViewById(R.id.tabs);

        try {
            new TapTargetSequence(getActivity())
                    .targets(
                            TapTarget.forView(refreshTv, hintText, "\nRefresh", "Click on this button to refresh list"),
                            TapTarget.forView(sortTv, hintText, "\nSort", "Click on this button to sort list"),
                            TapTarget.forView(options, hintText, "\nFilter", "Click on this button to filter list")

                    )
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {

                            // Cleared here as well as in the handler, so a tour finished before
                            // the first load completes still counts as seen.
                            Utility.setFirstLogin(context, false);

                            if (SettingFragment.ReRunCheck!=null)
                            SettingFragment.ReRunCheck.setChecked(false);
                        }

                        @Override
                        public void onSequenceCanceled() {

                            Utility.setFirstLogin(context, false);
                            if (SettingFragment.ReRunCheck!=null)
                                SettingFragment.ReRunCheck.setChecked(false);

                            Toast.makeText(getActivity(), getResources().getString(R.string.cancel), Toast.LENGTH_SHORT).show();

                        }
                    })
                    .start();

        } catch (Exception e) {
            LogUtils.debug("exception", "" + e.getMessage());
        }
    }

    /**
     * Speaks the next word and advances count; onDone calls it again until all words are spoken.
     * Trace for the location "A B C": the first call speaks "A", all becomes "A ", count becomes 1
     * and the highlight goes to index 1. Later calls give "A B " with index 3, then "A B C " with
     * index 0, because count now equals the length of 3. The next call finds no word left and
     * stops.
     */
    private void RestartUntillEnd(final int poss) {

        try {

            // Callers pass the card position to start and 0 to continue, so a position of 0 never
            // replaces the stored one.
            if (poss != 0)
                pos = poss;

            if (SpeakingWordsArray.length > count) {
                LogUtils.debug("check", SpeakingWordsArray.length + "   " + (count - 1));

                // Only one word is queued per call. The next word is spoken from onDone, so
                // stopping speech also ends the chain.
                Utility.speak(ttobj, SpeakingWordsArray[count]);


                // Uses the trimmed word plus one space, so the length passed on counts exactly the
                // characters spoken so far.
                all = all + SpeakingWordsArray[count].trim() + " ";
                count++;

                // onDone runs on a TextToSpeech thread, so the adapter update is moved to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LogUtils.debug("all " + all.length(), pos + " " + all);
                        listAdapter.setTTSNum(pos, SpeakingWordsArray.length == count ? 0 : all.length() - 1);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the screen, the menu dialog, the swipe handling, the card callbacks and the speech
     * engine. It then posts the cached-list load, so drawing and any refresh happen after the view
     * is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Both fields point at the same root. Code below reads views through either one.
        vehiclelistview = rootView = inflater.inflate(R.layout.activity_vehicle_list_ninja, container, false);
        layoutInflater = inflater;
        viewGroup = container;
        // Taken once here and used later by callbacks that may run after the fragment has left its
        // activity.
        context = getActivity();
        fm = getActivity().getSupportFragmentManager();
        // Needed so that onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true);
        LogUtils.debug("List","in here");
        infowindowList = new ArrayList<>();

        tv = new TextView(getActivity());
        tv.setGravity(Gravity.BOTTOM);
        tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tv.setPadding(20, 20, 20, 20);
        tv.setText("Swipe Right " + "<" + "----");
        // Read before the first load, so setUpMap can start the tutorial on this first draw.
        isFirstLogin = Utility.IsFirstLogin(getActivity());
        // Queue shared with every LiveMapDataFetching created later by GetCoordinates.
        prodQueue = new LinkedBlockingDeque<>();
        // The scalars converter lets the SOS calls deliver raw bodies, which sos_dialog parses by
        // hand as JSON.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        final TextView versioncode = (TextView) vehiclelistview.findViewById(R.id.versioncode);
        // Created here so the handler and filters have a list to work on; it is replaced again
        // below by the database read.
        savelist=new ArrayList<>();
        hintText = getActivity().getResources().getString(R.string.new_text);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hrs = calendar.get(Calendar.HOUR_OF_DAY);
        String min = calendar.get(Calendar.MINUTE) + "";
        int sec = calendar.get(Calendar.SECOND);

        if (min.length() == 1)
            min = "0" + min;


        String date = day + "/" + (month + 1) + "/" + year + " " + hrs + ":" + min;

        LogUtils.debug(date, "date");
        // Only login type 2 keeps this second "body" timestamp. The first run stores the current
        // time. Afterwards it is replaced only when getTimeShiftBody reports at least 24 minutes
        // since the stored value; for example, a stamp of 10:00 read at 10:30 is replaced, and
        // read at 10:20 it is kept.
        if(GtropyLocationApplication.getLoginType(getActivity())==2) {

           if (Utility.getlastupdatetimeBody(getActivity()).isEmpty()){
               Utility.setlastupdateTimeBody(getActivity(), date);

               LogUtils.debug("else time Body", Utility.getlastupdatetimeBody(getActivity()));

           }
           else {
               LogUtils.debug("if time Body", Utility.getlastupdatetimeBody(getActivity()));

                if (!getTimeShiftBody(Utility.getlastupdatetimeBody(getActivity()))) {
                    LogUtils.debug("Body got The", "Old Data");

                } else {
                    LogUtils.debug("Body got The", "New Data");
                    Utility.setlastupdateTimeBody(getActivity(), date);
                }
            }


        }

        // Compares the stored version code with a fixed value. When the stored code is lower, it
        // saves the new code and shows the version text, so the notice appears once until the
        // stored code changes.
        if (2271 > Utility.getVersionCode(context)) {
            Utility.setVersionCode(context);
            versioncode.setVisibility(View.VISIBLE);
            versioncode.setText(R.string.ver);
        }

        // Looked up early, so setUpMap can draw on it even before it looks it up again.
        mapView = (MapView) rootView.findViewById(R.id.mapNinja);
        overlayLinear = (LinearLayout)rootView.findViewById(R.id.overlayLinear);

        refreshTv = (ImageView)rootView.findViewById(R.id.refreshTv);
        sortTv = (ImageView)rootView.findViewById(R.id.sortTv);
        options = (ImageView)rootView.findViewById(R.id.options);
        // Read from the default shared preferences under "isAppInstalled", with false as the
        // default.
        appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        isAppInstalled = appPreferences.getBoolean("isAppInstalled", false);
        // Must run before any code calls tabs.getTabAt, including the card callback below.
        setupTabBar(rootView);



        // Both menu lists must exist before createDialog, which sizes and fills the grid from
        // menu.
        menu = utils.getMyMenuOfOptions(getActivity());
        menu_fleet = utils.getMyMenuFleetGuru(getActivity());

        // Real display height used for the dialog content height. On a 1920-pixel-high screen, for
        // example, that is 902 pixels for more than ten items and 729 otherwise, after truncation.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = size.y;

        // Must come before the touch listener is attached, because createDialog is what assigns
        // view12.
        createDialog();

        // Records X at touch down and compares it at touch up. The grid's current child count
        // decides the page: with more than seven children a leftward swipe past MAX_DISTANCE flips
        // to the fleet page; otherwise a rightward swipe flips back.
        final View.OnTouchListener swipeListener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        break;

                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();

                        float deltaX = x2 - x1;

                        LogUtils.debug("Ninja","Delta ? "+deltaX);
                            if (view12.getChildCount() > 7) {
                                if (deltaX < 0 && Math.abs(deltaX) > MAX_DISTANCE) {
                                    startFlip();
                                }
                            } else {
                                if (deltaX > 0 && Math.abs(deltaX) > MAX_DISTANCE) {
                                    startFlipReverse();
                                }
                            }




                        break;
                }
                // Returning false leaves the event unconsumed, so item clicks on the grid still
                // fire.
                return false;
            }
        };
        // Attached to the grid created just above. Any later createDialog builds a new grid, which
        // needs the listener again.
        view12.setOnTouchListener(swipeListener);

        // Handles card events from the vehicle list adapter. Each path records the vehicle in
        // vehicleInfo before showing UI, because the menu actions and live map read that field.
        mVehicleCardInterface = new VehicleCardInterface() {
            @Override
            public void callback(final VehicleInfo item, View v) {
                tabs.getTabAt(2).setIcon(R.drawable.filter);
                LogUtils.debug("item", item.getEtoa() + "  " + item.getTripStatus()+" "+item.getVehicleName());
                vehicleInfo = item;



                // DEALER logins get a menu chosen per vehicle, a non-GPS variant or the full set.
                // The dialog is rebuilt with that menu, and the swipe listener is reattached to
                // the new grid that createDialog made.
                if (GtropyLocationApplication.getLoginType(context) == utils.DEALER) {
                    if (Utility.getNonGpsCheck(item)){
                        menu = utils.getMyMenuOfOptionsforNONGPS(getActivity());
                        createDialog();
                    }else {
                        menu = utils.getMyMenuOfOptions(getActivity());
                        createDialog();
                    }
                    view12.setOnTouchListener(swipeListener);
                }

                // The header view is filled after show() with the vehicle name and a close button.
                dialog.show();
                final View view = dialog.getHeaderView();

                TextView textView = view.findViewById(R.id.vehicle_header_name);
                textView.setText(" "+item.getVehicleName()+" ");

                // User type "2" gets a yellow rounded header background; everyone else gets the
                // default rounded background.
                if(GtropyLocationApplication.getUserType(context).equals("2")) {
                    view.findViewById(R.id.title_layout).setBackground(ContextCompat.getDrawable(context,R.drawable.bg_round_yellow_2));
                } else
                    view.findViewById(R.id.title_layout).setBackground(ContextCompat.getDrawable(context,R.drawable.bg_round));

                view.findViewById(R.id.closeHeader).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // Speaks a vehicle's location word by word, only for DEALER and ADVANCE logins. A tap
            // on the vehicle already being spoken stops speech. Any other tap asks for
            // confirmation, then resets the word state and starts from the first word.
            @Override
            public void texttoSpeech(final int pos,final VehicleInfo c, View v) {


                if (GtropyLocationApplication.getLoginType(context) == utils.DEALER ||
                        GtropyLocationApplication.getLoginType(context) == utils.ADVANCE) {

                    ttView = v;
                    // The comparison is made before VehicleNum is overwritten just below;
                    // otherwise it would always match.
                    boolean sameVehicle = VehicleNum.equalsIgnoreCase(c.getVehicleName());
                    vehicleInfo = c;
                    VehicleNum = vehicleInfo.getVehicleName();


                    if (sameVehicle && ttobj.isSpeaking()) {

                        // The listener is detached before stop(), so nothing from the stopped
                        // utterance calls RestartUntillEnd and restarts the chain. The "yes" path
                        // attaches it again.
                        ttobj.setOnUtteranceProgressListener(null);
                        ttobj.stop();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter.setTTSNumAll();

                            }
                        });
                        // Resetting count means the next start on any vehicle begins at its first
                        // word.
                        count = 0;
                    } else {
                        new AlertDialog.Builder(context)
                                .setTitle("TTS")
                                .setMessage(getResources().getString(R.string.text))
                                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface arg0, int arg1) {

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listAdapter.setTTSNumAll();

                                            }
                                        });
                                        // State is reset before the split, so all and count
                                        // describe only the new vehicle's words.
                                        count = 0;
                                        all = "";
                                        ttobj.setOnUtteranceProgressListener(utteranceProgressListener);

                                        // Splitting on a single space means runs of spaces produce
                                        // empty entries, which are spoken and counted as words
                                        // too.
                                        SpeakingWordsArray = c.getLocation().trim().split(" ");
                                        RestartUntillEnd(pos);


                                    }
                                }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();

                    }
                }


            }

            // Opens the card detail sheet as a child dialog fragment, so it is tied to this
            // fragment's lifetime.
            @Override
            public void cardClick(int pos,VehicleInfo item, View v) {

                HomePageCardsFragment.newInstance(item,"").show(getChildFragmentManager(),HomePageCardsFragment.class.getName());
            }
        };
        // Engine setup is asynchronous. On success it sets a Locale built from "hin" and "IND" and
        // attaches the word-chaining listener, reading the field that is assigned just below when
        // the callback fires.
        ttobj = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i == TextToSpeech.SUCCESS) {
                    ttobj.setLanguage(new Locale("hin", "IND"));
                    ttobj.setOnUtteranceProgressListener(utteranceProgressListener);
                }


            }
        });
        // Only onDone matters: it speaks the following word. Errors are logged and end the chain,
        // because nothing calls RestartUntillEnd for them.
        utteranceProgressListener = new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
            }

            @Override
            public void onDone(String s) {

                LogUtils.debug("onDone", s);
                RestartUntillEnd(0);

            }

            @Override
            public void onError(String s) {
                LogUtils.debug("onError", s);

            }
        };


        // Half the normal speech rate.
        ttobj.setSpeechRate(.5f);
        // Shared database instance used for both the cached load and the store done in each fetch.
        dataBase = DatabaseHandler.getInstance(getActivity());

        pbr = (ProgressBar) rootView.findViewById(R.id.pbr);
        vehicleList = new ArrayList<>();
        savelist = new ArrayList<>();
        swipeContainer = (SwipeRefreshLayout) vehiclelistview.findViewById(R.id.AxestrackSwipeContainer);

        // Sets up the pull-to-refresh layout; see the method for why pulling is disabled.
        setTheRefreshToPullEnabled();


        // Posted with no delay, so it runs on the main thread after onCreateView returns. It shows
        // the cached vehicles from the database, publishes them to the application class, and lets
        // refresh decide whether to fetch again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    savelist = dataBase.getAllVehicleList();
                    vehicleList.addAll(savelist);
                    // Here OrgVehicleList and vehicleList are the same list, so until the first
                    // fetch arrives, sort-off redraws the same list.
                    OrgVehicleList = vehicleList;
                    GtropyLocationApplication.SetVehicleList(vehicleList);
                    refresh();


                } catch (Exception ex) {
                    // The runnable can run after the fragment is detached, so getResources is only
                    // used while it is still added.
                    if (isAdded())
                        Toast.makeText(context.getApplicationContext(), getResources().getString(R.string.login), Toast.LENGTH_SHORT).show();


                }
            }
        }, 0);


        return vehiclelistview;
    }

    /**
     * Builds the bottom grid dialog from the current menu: five columns, a footer with a two-dot
     * page indicator, and content height from the screen height. It also wires the item click
     * switch that runs each per-vehicle action on vehicleInfo. Calling it again replaces dialog,
     * view12 and view.
     */
    public void createDialog() {

        // The false flag selects the first-page form of the adapter; the fleet page passes true.
        final GridMenuAdapter adapter = new GridMenuAdapter(getActivity(), R.layout.vehicle_menu_grid_item, menu,false);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.BOTTOM);
        tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tv.setPadding(20, 20, 20, 20);
        tv.setText("Swipe Right "+"<"+"----");


        // Not expanded, so the dialog opens at the fixed content height rather than full screen.
        dialog = DialogPlus.newDialog(getActivity())
                .setHeader(R.layout.header_vehical_list)
                .setContentHolder(new GridHolder(5))
                .setAdapter(adapter)
                .setFooter(R.layout.vehicle_footer)
                .setPadding(20, 20, 20, 20)
                .setContentHeight((int) (menu.size()>10?height*0.47:height*0.38))
                .setContentBackgroundResource(R.drawable.bg_round)
                .setMargin(5, 5, 5, 5)
                .setExpanded(false)
                .create();


        // The footer indicator is driven by the flips: startTransform marks the fleet page and
        // startTransformNew the first page.
        View footer = dialog.getFooterView();

        indicator = (MyCircleIndicator) footer.findViewById(R.id.indicator);
        indicator.createNewIndicators(2, true);
        indicator.startTransformNew();


        // The holder view is the GridView itself. The swipe listener and the item click listener
        // are attached to it.
        view12 = (GridView) dialog.getHolderView();


        sequence = SpotlightSequence.getInstance(getActivity(),null);




        int size = view12.getChildCount();

        LogUtils.debug("nin", "size grid >> " +size);



        // Keeps the adapter's item views, which dialogTutorial uses as spotlight targets.
        view = adapter.views;


        for (int a=0;a<size;a++){
            gridChild = (ViewGroup)view12.getChildAt(a);
            int gridsize = gridChild.getChildCount();

        }

        view12.setVerticalSpacing(30);




        // Actions are chosen by the item's icon resource. Light, dark and plain variants of an
        // icon share a case, so theme changes do not change behaviour. Unknown icons do nothing.
        view12.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                VListAXNmenu item = (VListAXNmenu) parent.getAdapter().getItem(position);

                // Each case that opens another screen first stores vehicleInfo in the application
                // class, which is how those activities learn which vehicle to show.
                switch (item.icon) {
                    case R.drawable.detail:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        Intent intent = new Intent(getActivity(), VehicleDetailsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;

                    // The dialog is dismissed before anything else. Login type 3 opens the trip
                    // analysis directly; other types first see the consignee dialog, whose
                    // callback opens the same screen.
                    case R.drawable.ic_trip_summary: case R.drawable.ic_trip_summary_dark: case R.drawable.tripsummary:
                        dialog.dismiss();
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        if (GtropyLocationApplication.getLoginType(getActivity()) == 3) {
                            Intent intent_trip = new Intent(getActivity(), TripAnalysisActivity.class);
                            getActivity().startActivity(intent_trip);
                        } else {
                            new ConsineeDialogFragment(getActivity(), new ConsineeDialogFragment.OnFragmentInteractionListener() {
                                @Override
                                public void onFragmentInteraction(String act) {

                                    Intent intent = new Intent(getActivity(), TripAnalysisActivity.class);
                                    getActivity().startActivity(intent);

                                }
                            }).show(getChildFragmentManager(), "hello");
                        }

                        break;
                    // Stores the vehicle and starts the one-minute live-track polling. The live
                    // map opens from LiveMapDataFetching once at least three points are queued.
                    case R.drawable.livemap:


                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        GetCoordinates();

                        break;

                    // Shares a plain-text summary: name, location, driver mobile and date. GPS
                    // vehicles get a map link built from their coordinates; non-GPS vehicles get
                    // their extra info instead.
                    case R.drawable.ic_share: case R.drawable.ic_share_dark: case R.drawable.share:

                        String straddress = "http://maps.google.com/maps?q=loc:" + vehicleInfo.getLatitude() + "," + vehicleInfo.getLongitude() + " ("
                                + vehicleInfo.getVehicleName() + ")";


                        String message = "Vehicle Name" + " - " + vehicleInfo.getVehicleName() + "\n Location" + " - " + vehicleInfo.getLocation()
                                + "\n mobile" + " - " + vehicleInfo.getDriverMobile() +
                                "\n Date" + " - " + vehicleInfo.getDate();

                        if (!Utility.getNonGpsCheck(vehicleInfo)) {


                            straddress = "http://maps.google.com/maps?q=loc:" + vehicleInfo.getLatitude() + "," + vehicleInfo.getLongitude() + " ("
                                    + vehicleInfo.getVehicleName() + ")";
                            message = message + "\n Map - " + Uri.parse(straddress);

                        } else {
                            // ExtraInfo is a "|"-separated list of "key:value" pairs, and each
                            // segment is expected to contain a colon. The keys invoice and docnum
                            // are renamed first. For example, "invoice:12|docnum:7" appends "PGI -
                            // 12  DI - 7  ".
                            if (vehicleInfo.getExtraInfo() != null && vehicleInfo.getExtraInfo().length() > 0) {
                                String _extra = vehicleInfo.getExtraInfo();
                                _extra = _extra.replace("invoice", "PGI");
                                _extra = _extra.replace("docnum", "DI");
                                String extras[] = _extra.split("\\|");
                                for (String s : extras) {
                                    LogUtils.debug("hello", s);
                                    String extraslist[] = s.split(":");
                                    message = message + extraslist[0] + " - " + extraslist[1] + "  ";
                                }
                            }
                        }


                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_TEXT, message);
                        i.setType("text/plain");
                        startActivity(i);
                        break;
                    // "Doesn't Exist" is the placeholder set during parsing for a missing or "0"
                    // driver number. In that case a toast appears instead of the dialer.
                    case R.drawable.ic_dialer: case R.drawable.ic_dialer_dark: case R.drawable.dialer:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        String dialnumber = vehicleInfo.getDriverMobile();
                        if (dialnumber.contains("Doesn't Exist")) {
                            Toast.makeText(context, getResources().getString(R.string.phone), Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent_dialer = new Intent(Intent.ACTION_DIAL);
                            dialnumber = dialnumber.trim();
                            // The number is trimmed and URI-encoded so characters such as "+"
                            // survive in the tel: URI. ACTION_DIAL only pre-fills the dialer; it
                            // does not place the call.
                            intent_dialer.setData(Uri.parse("tel:" + Uri.encode(dialnumber)));
                            intent_dialer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent_dialer);
                        }
                        break;
                    // Coordinates are parsed before the confirmation dialog, so a non-numeric
                    // latitude or longitude throws here rather than after the user confirms.
                    case R.drawable.navigation:

                        final double lat = Double.parseDouble(vehicleInfo.getLatitude());
                        final double log = Double.parseDouble(vehicleInfo.getLongitude());
                        new android.app.AlertDialog.Builder(context)
                                .setMessage("Do you want to navigate to respective point ?")

                                .setPositiveButton("Navigate", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        try {
                                            Intent in = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("google.navigation:q=" + lat + "," + log));
                                            // The explicit class targets the maps navigation
                                            // activity. If it is absent, startActivity throws and
                                            // the catch shows the "not found" toast.
                                            in.setClassName("com.google.android.apps.maps",
                                                    "com.google.android.maps.MapsActivity");
                                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(in);
                                        } catch (Exception e) {
                                            Toast.makeText(context, "Navigation not found in your device", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                })

                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                })
                                .show();
                        break;
                    case R.drawable.ic_reports: case R.drawable.ic_reports_dark: case R.drawable.eventvwr:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        intent = new Intent(context, EventViewerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;


                    // The map view depends on login type: DEALER opens the single-marker OSM
                    // screen, type 0 opens any app that handles a geo: URI labelled with the
                    // vehicle name at zoom 16, and all other types open MapOsm with the From_Map
                    // extra.
                    case R.drawable.ic_maps: case R.drawable.ic_maps_dark: case R.drawable.google_maps:

                        if (GtropyLocationApplication.getLoginType(context) == utils.DEALER) {
                            GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                            Intent intentmap = new Intent(getActivity(), OpenStreetMapActivitySingleMarker.class);
                            startActivity(intentmap);
                        } else if (GtropyLocationApplication.getLoginType(context) == 0) {
                            double slat = Double.parseDouble(vehicleInfo.getLatitude());
                            double slog = Double.parseDouble(vehicleInfo.getLongitude());
                            String vName = vehicleInfo.getVehicleName();
                            String uri = "geo:" + slat + "," + slog + "";
                            Uri gmmIntentUri2 = Uri.parse(uri + "?q=" + Uri.encode(slat + "," + slog + "(" + vName + ")") + "&z=16"); // z param is zoom level

                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri2);
                            startActivity(mapIntent);
                        } else {


                            LogUtils.debug("position","2131233962");
                            LogUtils.debug("vehicle ","from here");
                            GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                            Intent intentmap = new Intent(getActivity(), MapOsm.class);
                            intentmap.putExtra("From_Map","Yes");
                            intentmap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                // The transition call sits in try/finally, so the map activity
                                // starts even if setting the transition throws.
                                getActivity().overridePendingTransition(SplashActivity.getStyle(), 0);

                            } catch (Exception e) {
                                LogUtils.debug("Exception", "" + e.getMessage());

                            } finally {
                                getActivity().startActivity(intentmap);
                            }
                        }
                        break;
                    case R.drawable.history:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        intent = new Intent(getActivity(), ViewHistoryActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case R.drawable.ic_route: case R.drawable.ic_route_dark: case R.drawable.routemapper:

                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                    Intent   intentroutemapper = new Intent(context, RouteMapperOsmNinja.class);
                        intentroutemapper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentroutemapper);
                        break;
                    case R.drawable.ic_messages: case R.drawable.ic_messages_dark: case R.drawable.message:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                        intent = new Intent(context, AlertMessageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    // The lock screen opens only for GPS device names matching one of the listed
                    // names, some matched by substring and some exactly. Any other device gets a
                    // toast.
                    case R.drawable.ic_lock: case R.drawable.ic_lock_dark: case R.drawable.lock:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                        if (!vehicleInfo.getGpsDevice().contains("GT 06") &&
                                !vehicleInfo.getGpsDevice().contains("GT06") &&
                                !vehicleInfo.getGpsDevice().equals("TK06A") &&
                                !vehicleInfo.getGpsDevice().contains("Prime 07") &&
                                !vehicleInfo.getGpsDevice().equals("Teltonika FM Series") &&
                                !vehicleInfo.getGpsDevice().equals("COBAN") &&
                                !vehicleInfo.getGpsDevice().equals("TCPNANO") &&
                                !vehicleInfo.getGpsDevice().equals("TK103") &&
                                !vehicleInfo.getGpsDevice().equals("jv200") &&
                                !vehicleInfo.getGpsDevice().contains("AT06")) {
                            Toast.makeText(context, "Currently the Lock Feature is only supported for few GPS Device. Other devices will be supported later...", Toast.LENGTH_LONG).show();
                        } else {
                            intent = new Intent(context, Activity_lock.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    // Fetches the vehicle's stored SOS numbers and then shows them for editing.
                    case R.drawable.ic_sos:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                        sos_dialog();
                        break;
                    // Opens the warranty screen and also shows a short confirmation toast.
                    case R.drawable.ic_warranty:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                        Intent intents = new Intent(getActivity(), NinjaWarrantyActivity.class);
                        getActivity().startActivity(intents);
                        Toast.makeText(context, "clicked on warranty", Toast.LENGTH_SHORT).show();
                        break;
                    // Uses the vehicle's coordinates; the final true argument is passed straight
                    // to the consent dialog helper.
                    case R.drawable.ic_nearby: case R.drawable.ic_nearby_dark: case R.drawable.nearby:
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                        utils.ShowTheConsentDialog(new LatLng(Double.parseDouble(vehicleInfo.getLatitude()),
                                Double.parseDouble(vehicleInfo.getLongitude())), vehicleInfo,true, getActivity());

                        break;
                    // Opens the detail activity with the selected vehicle stored in the
                    // application class.
                    case R.drawable.ic_info_light: case R.drawable.ic_info_dark: case R.drawable.info:
                        LogUtils.debug("position","2131234560");
                        GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                        intent = new Intent(getActivity(), VehicleDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;


                    default:
                        break;
                }
            }
        });
    }

    /**
     * Flips the dialog from the main menu page to the fleet page. The same animation object runs
     * on the header and the grid. When interpolated time first reaches 0.5, the grid adapter is
     * swapped, the header switches to the fleet title, and the indicator moves.
     */
    private void startFlip() {

        // A one-element array is used because the anonymous callback can only capture final
        // locals, and it must record that the swap already happened.
        final boolean[] checkIfanimated = {false};
        final GridMenuAdapter adapter = new GridMenuAdapter(getActivity(), R.layout.vehicle_menu_grid_item, menu_fleet,true);
        FlipAnimationFleet flipAnimationFleet = new FlipAnimationFleet(dialog.getHolderView(),adapter,new FlipAnimationFleet.animate(){

            @Override
            public void transform(float interpolatedTime) {
                LogUtils.debug("----------------"," -   "+ interpolatedTime);
                // transform is called on every animation frame. The flag makes the swap happen
                // once, on the first frame at or past the halfway point.
                if (interpolatedTime >= 0.5f && !checkIfanimated[0]) {

                    LogUtils.debug("called --- - - - - - - "," -   "+ interpolatedTime);

                    ((GridView) dialog.getHolderView()).setAdapter(adapter);
                    dialog.getHeaderView().findViewById(R.id.title_layout).setVisibility(View.GONE);
                    dialog.getHeaderView().findViewById(R.id.fleet_layout).setVisibility(View.VISIBLE);
                    checkIfanimated[0] = true;
                    indicator.startTransform();
                }
            }
        },true);

        dialog.getHeaderView().startAnimation(flipAnimationFleet);
        dialog.getHolderView().startAnimation(flipAnimationFleet);
    }

    /**
     * Mirror of startFlip: at the halfway frame it restores the main menu adapter, shows the
     * vehicle title layout, hides the fleet title and resets the indicator.
     */
    private void startFlipReverse() {

        final boolean[] checkifanimated = {false};
        final GridMenuAdapter adapter = new GridMenuAdapter(getActivity(), R.layout.vehicle_menu_grid_item, menu,false);
        LogUtils.debug("Animated","check if animated ? "+checkifanimated[0]);
        FlipAnimationFleet flipAnimationFleet = new FlipAnimationFleet(dialog.getHolderView(),adapter,new FlipAnimationFleet.animate(){

            @Override
            public void transform(float interpolatedTime) {

                LogUtils.debug("----------------"," -   "+ interpolatedTime);
                if (interpolatedTime >= 0.5f && !checkifanimated[0]) {

                    LogUtils.debug("called --- - - - - - - "," -   "+ interpolatedTime);

                    ((GridView) dialog.getHolderView()).setAdapter(adapter);
                    dialog.getHeaderView().findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
                    dialog.getHeaderView().findViewById(R.id.fleet_layout).setVisibility(View.GONE);
                    checkifanimated[0] = true;
                    indicator.startTransformNew();
                }
            }
        },false);

        dialog.getHeaderView().startAnimation(flipAnimationFleet);
        dialog.getHolderView().startAnimation(flipAnimationFleet);
    }

    /**
     * Builds a separate fleet-menu dialog without a footer. Its content height follows the same
     * rule as createDialog, and its grid is kept in view21.
     */
    public void createDialogFleet() {

        final GridMenuAdapter adapter = new GridMenuAdapter(getActivity(), R.layout.vehicle_menu_grid_item, menu_fleet,true);

        dialog_fleet = DialogPlus.newDialog(getActivity())
                .setHeader(R.layout.header_vehical_list)
                .setContentHolder(new GridHolder(5))
                .setContentBackgroundResource(R.drawable.bg_round)
                .setMargin(5, 5, 5, 5)
                .setAdapter(new GridMenuAdapter(getActivity(), R.layout.vehicle_menu_grid_item, menu_fleet,true))
                .setPadding(20, 20, 20, 20)
                .setContentHeight((int) (menu.size()>10?height*0.47:height*0.38))
                .setExpanded(false)
                .create();

        view21 = (GridView) dialog_fleet.getHolderView();
        int size = view21.getChildCount();

        LogUtils.debug("nin", "size grid >> " +size);

        view = adapter.views;

        for (int a=0;a<size;a++){
            gridChild = (ViewGroup)view21.getChildAt(a);
            int gridsize = gridChild.getChildCount();
        }

        view21.setVerticalSpacing(30);
    }
    /**
     * Shows a wait dialog and asks the server for the vehicle's SOS numbers by IMEI. The response
     * object holds a "Table" array. The method always builds exactly three entries, padding with
     * "Not Available", and passes them to setAdapter for display and editing.
     */
    private void sos_dialog()

    {

        final ArrayList<String> numbers = new ArrayList<>();
        LogUtils.debug("VehicleListNinja","Imei>> "+vehicleInfo.getImei());

        // Dismissed in both the response and the failure callback, so it never outlives the
        // request.
        dialog_sos = new ProgressDialog(context);
        dialog_sos.setMessage("Please wait...");
        dialog_sos.show();
        retrofit.create(ApiList.class).sosregisters(vehicleInfo.getImei()).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog_sos.dismiss();
                // A non-success HTTP status closes the wait dialog silently, with no toast.
                if (response.isSuccessful()) {
                    try {
                        String data = response.body().string();
                        LogUtils.debug("vehicleListNinja","response > "+data);
                        // Only the "Table" array is used; anything else in the object is ignored.
                        JSONArray jar = new JSONArray(new JSONObject(data).getJSONArray("Table").toString());

                        // A single row carrying a "Msg" key means no numbers are registered, so
                        // all three slots show "Not Available". A single row without it supplies
                        // the first number.
                        if (jar.length()==1) {
                            JSONObject obj = jar.getJSONObject(0);
                            if(obj.has("Msg")) {
                                numbers.add("Not Available");
                                numbers.add("Not Available");
                                numbers.add("Not Available");
                                setAdapter(numbers);
                            }else {
                                String number = obj.getString("Number");
                                numbers.add(number);
                                numbers.add("Not Available");
                                numbers.add("Not Available");
                                setAdapter(numbers);
                            }
                        }else if(jar.length()==2){
                            numbers.add(jar.getJSONObject(0).getString("Number"));
                            numbers.add(jar.getJSONObject(1).getString("Number"));
                            numbers.add("Not Available");
                            setAdapter(numbers);
                        }else{
                            // Three or more rows: only the first three "Number" values are used.
                            // An empty table also reaches this branch; getJSONObject(0) then
                            // throws a JSONException, which is printed, and no dialog appears.
                            numbers.add(jar.getJSONObject(0).getString("Number"));
                            numbers.add(jar.getJSONObject(1).getString("Number"));
                            numbers.add(jar.getJSONObject(2).getString("Number"));
                            setAdapter(numbers);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog_sos.dismiss();
                Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the three numbers in an editable list. Save collects the entries that are neither "Not
     * Available" nor empty, in order, and sends them with the call that matches their count: one,
     * two or three numbers. Entries must be digits only, because each is parsed with
     * Long.parseLong.
     */
    private void setAdapter(final ArrayList<String> numbers) {

        final ApiList apiList = retrofit.create(ApiList.class);
        saved_sos = new ArrayList<>();
        // The adapter is given the numbers list. Save reads its objects field to get the edited
        // values.
        final NinjaSosAdapter adapter = new NinjaSosAdapter(context,R.layout.sos_type_row,R.id.sos_number,numbers);
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("SOS Numbers are :")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saved_sos = adapter.objects;
                        String[] number = new String[3];
                        // Count of usable entries; it is also the next free slot in the
                        // three-element array. For example, "123", "Not Available", "456" gives
                        // slots "123" and "456", a count of 2, and the two-number update.
                        int count=0;
                        for(int i=0;i<saved_sos.size();i++){

                            if(!saved_sos.get(i).equalsIgnoreCase("Not Available") && !saved_sos.get(i).equals("")) {
                                number[count] = saved_sos.get(i);
                                count += 1;
                            }
                        }

                        // With nothing usable, nothing is sent to the server and only a prompt is
                        // shown.
                        if(count==0)
                            Toast.makeText(context, "Please Enter SOS Numbers", Toast.LENGTH_SHORT).show();
                        else if (count==1) {
                            apiList.sosupdates1(vehicleInfo.getImei(), Long.parseLong(number[0])).enqueue(new retrofit2.Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        Toast.makeText(context, "Data Saved", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if(count==2){
                            apiList.sosupdates2(vehicleInfo.getImei(), Long.parseLong(number[0]),Long.parseLong(number[1])).enqueue(new retrofit2.Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        Toast.makeText(context, "Data Saved", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else if(count==3){
                            apiList.sosupdates3(vehicleInfo.getImei(), Long.parseLong(number[0]),Long.parseLong(number[1]),Long.parseLong(number[2])).enqueue(new retrofit2.Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        Toast.makeText(context, "Data Saved", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        for(int i=0;i<saved_sos.size();i++){
                            LogUtils.debug("Vehicle List Ninja","data >> "+saved_sos.get(i));
                        }
                    }
                })
                .show();

        // Clearing these window flags lets text fields inside the list rows take focus and open
        // the soft keyboard. Without it, an alert dialog built with a list adapter keeps the
        // keyboard hidden.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }
    @Override

    public void onClick(View v) {

    }

    /**
     * Starts live-track polling at once, then every 60,000 ms (one minute). Each tick moves to the
     * UI thread, because an AsyncTask has to be created and started there, and runs a fresh
     * LiveMapDataFetching that shares prodQueue.
     */
    private void GetCoordinates() {

        _t_ForServerSyncForLiveNodes = new Timer();
        _t_ForServerSyncForLiveNodes.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug("Live In List","Fetching data");
                        liveData = new LiveMapDataFetching(prodQueue);
                        liveData.execute();
                    }
                });
            }
        }, 0, 1 * 60 * 1000);
    }

    /**
     * Chooses between cache and network. When online with cached vehicles updated less than 15
     * minutes ago, it only redraws them. Otherwise, when online, it shows the spinner and fetches.
     * When offline, it swaps the retry fragment into the main container on the back stack.
     */
    public void refresh() {
        if (Utility.isConnectedToInternet(getActivity())) {
            if (vehicleList != null && vehicleList.size() > 0 && !getTimeShift()) {
                LogUtils.debug("got The", "Old Data");
                   setUpMap(vehicleList);
            } else {
                LogUtils.debug("got The", "New Data");
                // Posted to the layout's queue, so the spinner is set once the view is attached
                // and laid out.
                swipeContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeContainer.setRefreshing(true);
                    }
                });
                GetVehicleByVolley();
            }
        } else {

            TapToRetry tapToRetry = new TapToRetry();
            FragmentManager fm1 = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm1.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, tapToRetry);
            fragmentTransaction.addToBackStack("a").commit();
        }
    }

    /**
     * Redraws the map from the given list; a null or empty list shows the empty-state view
     * instead. It centres on the first vehicle at zoom 18, drops all old markers and info windows,
     * and adds one marker per vehicle with its info window open. It may then schedule the
     * tutorial. Latitude and longitude strings must parse as doubles.
     */
    private void setUpMap(ArrayList<VehicleInfo>vehicleList) {

        if (vehicleList != null && vehicleList.size() > 0) {
            vehiclelistview.findViewById(R.id.mapNinja).setVisibility(android.view.View.VISIBLE);
            vehiclelistview.findViewById(R.id.empty_list).setVisibility(android.view.View.GONE);
            LogUtils.debug("Vehicle List ","Size >> "+vehicleList.size());

            if (mapView == null)
                mapView = (MapView) rootView.findViewById(R.id.mapNinja);
            // A fresh controller is built on each draw. startTutorial uses it for zooming out, so
            // it exists only after a non-empty draw.
            controller = new MapController(mapView);
            GeoPoint centerPoint = new GeoPoint(Double.parseDouble(vehicleList.get(0).getLatitude()),
                    Double.parseDouble(vehicleList.get(0).getLongitude()));

            controller.setCenter(centerPoint);
            controller.setZoom(18);
            mapView.setMultiTouchControls(true);
            controller.animateTo(centerPoint);
            // Open info windows are closed before the overlays are cleared, so windows from the
            // previous draw do not stay on the map.
            InfoWindow.closeAllInfoWindowsOn(mapView);
            mapView.getOverlays().clear();
            infowindowList.clear();

            //setup marker for every vehicle
            for (VehicleInfo v : vehicleList) {
                // Markers are added in list order, which keeps infowindowList aligned with the
                // list and puts the first vehicle's window at index 0.
                GeoPoint point = new GeoPoint(Double.parseDouble(v.getLatitude()),
                        Double.parseDouble(v.getLongitude()));


                final Marker startMarker = new Marker(mapView);
                startMarker.setPosition(point);

                // MakeInfoWindow repoints veh_name, location and image_marker at this new window's
                // views. That is why they are filled for this vehicle before the next one is
                // created.
                infoWindow = MakeInfoWindow();
                startMarker.setInfoWindow(infoWindow);
                infowindowList.add(infoWindow);


                // Status colour, in priority order: non-GPS is black, moving is green, no date is
                // red, anything else is yellow. Because the non-GPS check comes first, a non-GPS
                // vehicle that also reports moving still gets black.
                if (Utility.getNonGpsCheck(v)){
                    startMarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_car_loc1));
                    image_marker.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_marker_black));

                }else if (v.getMoving() == 1){
                    startMarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_car_loc1));
                    image_marker.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_marker_green));

                }else if (v.getNoDate() == 1){
                    startMarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_car_loc1));
                    image_marker.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_marker_red));

                }
                else{
                    startMarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_car_loc1));
                    image_marker.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_marker_yellow));

                }

                // Setting a custom object to match with the marker.
                final VehicleInfoItem vii = new VehicleInfoItem(v.getVehicleName(),"" + v.getVehicleID(), point);
                // The item carries the vehicle into the click listener below, so each window opens
                // the menu for its own vehicle.
                vii.setVehicleInfo(v);
                veh_name.setText(v.getVehicleName());
                location.setText(v.getLocation());


                // Tapping a window makes its vehicle the current one and opens the action dialog.
                // The header is filled after show(), the same way as in the card callback.
                startMarker.getInfoWindow().getView().setOnClickListener(onClickListener -> {
                    VehicleInfo vir = vii.getVehicleInfo();
                    vehicleInfo = vir;
                    dialog.show();

                    final View view = dialog.getHeaderView();
                    TextView textView = view.findViewById(R.id.vehicle_header_name);
                    textView.setText(""+vir.getVehicleName());

                    view.findViewById(R.id.closeHeader).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                });

                // Every window is opened, so all vehicle labels are visible at once rather than
                // one at a time.
                startMarker.showInfoWindow();


                LogUtils.debug("vehiclelistninja","invalidated");
                mapView.getOverlays().add(startMarker);

                mapView.invalidate();




            }
            LogUtils.debug("Nin","Is first Login >> "+isFirstLogin);
            if(SettingFragment.ReRunCheck!=null)
                LogUtils.debug("Nin","Is checked ? "+SettingFragment.ReRunCheck.isChecked());
            // Starts the marker tutorial 1000 ms after a draw on first login or when the settings
            // rerun box is ticked. Filtering, sorting and search also call setUpMap, so a ticked
            // box can start it again on those redraws.
            if (isFirstLogin){

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startTutorial();
                    }
                }, 1000);


            } else if(SettingFragment.ReRunCheck!=null){
                if (SettingFragment.ReRunCheck.isChecked()){

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTutorial();
                        }
                    }, 1000);
                }
            }



        } else{
            // Empty or null input hides the map and shows the empty-list view.
            vehiclelistview.findViewById(R.id.mapNinja).setVisibility(android.view.View.GONE);
            vehiclelistview.findViewById(R.id.empty_list).setVisibility(android.view.View.VISIBLE);
        }
        if (mapView != null) {
            mapView.invalidate();
        }



    }

    /**
     * Freshness check for the cached list. It parses the stored stamp, and the current time
     * truncated to minutes, with the same pattern, and returns false while less than 15 minutes
     * have passed. For example, 14 minutes gives false, so the cache is used, and 15 gives true. A
     * stored value that fails to parse counts as stale.
     */
    private boolean getTimeShift() {
        String lastUpdate = Utility.getlastupdatetime(getActivity());
        Date date = null;
        Date oldDate = null;
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        try {
            oldDate = format.parse(lastUpdate);
            String lastTime = format.format(new Date());
            date = format.parse(lastTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        long startTime = oldDate.getTime();
        long endTime = date.getTime();
        long diffTime = endTime - startTime;
        // Integer division drops partial minutes: 899,999 ms is 14 minutes.
        long diffMinutes = diffTime / (60 * 1000);
        if (diffMinutes < 15)

            return false;


        else
            return true;
    }

    /**
     * Always adds Refresh and Filter tabs. Sell and Buy tabs are added only when commerce is
     * enabled and the commerce user value is non-empty. Selecting and reselecting a tab run the
     * same actions, so tapping the current tab again still refreshes or reopens the filter.
     */
    private void setupTabBar(View rv) {
        myTabs = (LinearLayout) rv.findViewById(R.id.myTabs);
        tabs = (TabLayout) rv.findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab());
        tabs.addTab(tabs.newTab());
        tabs.getTabAt(0).setIcon(R.drawable.w_refresh);
        tabs.getTabAt(1).setIcon(R.drawable.filter);
        tabs.getTabAt(0).setText(getResources().getString(R.string.refresh));
        tabs.getTabAt(1).setText(getString(R.string.filter));
        if (Utility.IsEcomerceEnabled(getActivity()) && Utility.getTheTCommerceUser(getActivity()).length() > 0) {
            tabs.addTab(tabs.newTab());
            tabs.addTab(tabs.newTab());
            tabs.setTabTextColors(ColorStateList.valueOf(Color.WHITE));
            tabs.getTabAt(2).setIcon(R.drawable.w_add);
            tabs.getTabAt(3).setIcon(R.drawable.w_buy);
            tabs.getTabAt(2).setText("Sell");
            tabs.getTabAt(3).setText("Buy");
        }
        // Tab positions are fixed: 0 refresh, 1 filter, 2 sell, 3 buy.
        tabs.setSelected(false);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        swipeContainer.setRefreshing(true);
                        isFilterToggled = false;
                        GetVehicleByVolley();
                        break;
                    case 1:
                        // The toggle flips before the busy check, so a tap while refreshing still
                        // changes the flag even though the filter does not open.
                        isFilterToggled = !isFilterToggled;
                        if (swipeContainer.isRefreshing()) {
                            Toast.makeText(context, getResources().getString(R.string.process), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        graphcalledforFilter();
                        break;
                    // Sell and Buy replace the whole main container and go on the back stack, so
                    // Back returns to this list.
                    case 2:
                        isFilterToggled = false;
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body, SellProductsFragment.newInstance("", ""), "TECommerce")
                                .addToBackStack(SellProductsActivity.class.getName()).commit();
                        break;
                    case 3:
                        isFilterToggled = false;
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body, BuyProductFragment.newInstance("", ""), "TECommerce")
                                .addToBackStack(BuyProductFragment.class.getName()).commit();
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        swipeContainer.setRefreshing(true);
                        isFilterToggled = false;
                        GetVehicleByVolley();
                        break;
                    case 1:
                        isFilterToggled = !isFilterToggled;
                        if (swipeContainer.isRefreshing()) {
                            Toast.makeText(context, getResources().getString(R.string.process), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        graphcalledforFilter();
                        break;
                    case 2:
                        isFilterToggled = false;
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body, SellProductsFragment.newInstance("", ""), "TECommerce")
                                .addToBackStack(SellProductsFragment.class.getName()).commit();
                        break;
                    case 3:
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body, BuyProductFragment.newInstance("", ""), "TCommerce")
                                .addToBackStack(BuyProductFragment.class.getName()).commit();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Opens the chart filter over the full savelist. Reset redraws everything. A movement-chart
     * slice maps its label to a moving/no-date pair: NoGps (1,1), Moving (1,0), Unreachable (0,1),
     * Idle (0,0). Any other chart passes the label to the trip-status filter.
     */
    private void graphcalledforFilter() {
        GraphicalFilter.newInstance("").setAdapter(getActivity(), savelist).setReset(new GraphicalFilter.ResetListener() {
            @Override
            public void onReset() {
                setUpMap(savelist);
            }

            @Override
            public void onPieSelect(Boolean checkMovement, String index) {
                LogUtils.debug("index", "index" + index);
                // "NoGps" is tested first, and the other labels are matched with a leading space,
                // so a slice label must contain that exact text to be recognised.
                if (checkMovement) {
                    if (index.contains("NoGps"))
                        filterbycolormethod(1, 1);
                    else if (index.contains(" Moving"))
                        filterbycolormethod(1, 0);
                    else if (index.contains(" Unreachable"))
                        filterbycolormethod(0, 1);
                    else if (index.contains(" Idle"))
                        filterbycolormethod(0, 0);
                } else {
                    filterbyTripStatusMethod(index);
                }
            }
        }).Fire();
    }

    /**
     * Posting with no delay defers the fetch to the next main-loop turn instead of running it
     * inside the refresh callback.
     */
    private void refreshTheListContent() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GetVehicleByVolley();
            }
        }, 0);
    }

    /**
     * The pull gesture is disabled, so pulling does not refresh. A refresh listener and spinner
     * colours are still set because other code starts the spinner itself, for example the refresh
     * tab.
     */
    public void setTheRefreshToPullEnabled() {
        swipeContainer.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (swipeContainer != null) {
                swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshTheListContent();
                    }


                });
            }
            if (swipeContainer != null)
                swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_red_light, android.R.color.holo_purple);
            if (swipeContainer == null) {
                Toast.makeText(context.getApplicationContext(), "Swipe To Refresh is not supported on your Android Version!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Toggles between name order and the given original order. While a refresh is running it only
     * shows a toast. When switching on, vehicleList is sorted in place, case-insensitively by
     * name.
     */
    public void sortList(final ArrayList<VehicleInfo> OrgList) {
        if (swipeContainer.isRefreshing())
            Toast.makeText(context, getResources().getString(R.string.process), Toast.LENGTH_SHORT).show();
        else {
            isSortingToggled = !isSortingToggled;
            if (isSortingToggled) {
                Collections.sort(vehicleList, new Comparator<VehicleInfo>() {
                    @Override
                    public int compare(VehicleInfo vehicleInfo1, VehicleInfo vehicleInfo2) {
                        return vehicleInfo1.getVehicleName().compareToIgnoreCase(vehicleInfo2.getVehicleName());
                    }
                });

                setUpMap(vehicleList);
            } else {
                setUpMap(OrgList);
            }
        }
    }

    /**
     * The first menu item is the search action. It is visible only when vehicles are loaded, and
     * the fetch's onPostExecute updates its visibility again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        inflater.inflate(R.menu.vehiclelist_menu, menu);
        searchicon = menu.getItem(0);
        if (searchicon != null) {
            if (vehicleList != null && vehicleList.size() > 0)
                searchicon.setVisible(true);
            else searchicon.setVisible(false);

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Warns while nothing is loaded: a "busy" message during a refresh, otherwise a prompt to
        // pull. It then shows the vehicle count as the hint and filters live on every text change
        // as well as on submit.
        if (item.getItemId() == R.id.searchView) {
            searchview = (SearchView) item.getActionView();
            if (vehicleList.size() == 0) {
                if (swipeContainer.isRefreshing())
                    Toast.makeText(vehiclelistview.getContext(), getResources().getString(R.string.process1), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(vehiclelistview.getContext(), getResources().getString(R.string.pull), Toast.LENGTH_LONG).show();
            }
            if(vehicleList.size()!=0){
                try {
                    searchview.setQueryHint((vehicleList.size()) + " Vehicles");
                }catch (Exception ex){
                    searchview.setQueryHint((vehicleList.size()-1) + " Vehicles");
                }
            }



            searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Queries are lower-cased here, because searchVehicle compares them with
                    // lower-cased vehicle fields.
                    String lowerqry = query.toLowerCase();
                    searchVehicle(lowerqry);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    LogUtils.debug("new Text", newText);
                    String lowerqry = newText.toLowerCase();
                    searchVehicle(lowerqry);
                    return true;
                }
            });


        }

        return true;


    }

    /**
     * Sends a support ticket on a background thread as a URL-encoded POST with company id, user id
     * and name, mobile, problem type and description, with three-minute (180,000 ms) timeouts. The
     * reply is read as a JSON array: a first "value" of "1" shows the success string, and any
     * other value is shown as the message. Toasts run on the UI thread.
     */
    public void RaiseTheTicket(final String _mob, final String _Problem, final String _Desc) {


        sendRaiseTicketThread = new Thread() {
            public void run() {

                StringBuilder builder;
                builder = new StringBuilder();
                HttpURLConnection urlConn = null;
                try {

                    URL url = new URL("http://203.0.113.10/mobilesupporticketraise/" + GtropyLocationApplication.getWebCompanyId(context) + "/" + GtropyLocationApplication.getUserName(context) + "/" + GtropyLocationApplication.getWebUserId(context) + "/0x200");
                    urlConn = (HttpURLConnection) url.openConnection();
                    urlConn.setConnectTimeout(1000 * 60 * 3);
                    urlConn.setReadTimeout(1000 * 60 * 3);

                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);
                    urlConn.setRequestMethod("POST");
                    urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    urlConn.setUseCaches(false);
                    urlConn.connect();
                    String cID = Integer.toString(GtropyLocationApplication.getWebCompanyId(context));
                    String uID = Integer.toString(GtropyLocationApplication.getWebUserId(context));
                    String userName = GtropyLocationApplication.getUserName(context);
                    String mobile = _mob;
                    String type1 = _Problem;
                    String desc = _Desc;

                    // Each field is URL-encoded as UTF-8 to form an
                    // application/x-www-form-urlencoded body.
                    String postData = "cID=" + URLEncoder.encode(cID, "UTF-8") + "&uID=" + URLEncoder.encode(uID, "UTF-8") + "&userName=" + URLEncoder.encode(userName, "UTF-8") + "&mobile=" + URLEncoder.encode(mobile, "UTF-8") + "&type1=" + URLEncoder.encode(type1, "UTF-8") + "&desc=" + URLEncoder.encode(desc, "UTF-8");
                    //Writes out the string to the underlying output stream as a sequence of bytes

                    DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
                    dos.writeBytes(postData);
                    dos.flush();
                    dos.close();

                    InputStream in = urlConn.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));

                    String inputLine;
                    while ((inputLine = br.readLine()) != null) {
                        builder.append(inputLine);
                    }
                    try {
                        //Close the reader
                        br.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (urlConn != null)
                        urlConn.disconnect();
                }

                // If the request failed, builder is empty and this parse throws a JSONException,
                // which is printed; no toast appears.
                try {
                    JSONArray array = new JSONArray(builder.toString());
                    if (array.length() > 0) {
                        JSONObject object = array.getJSONObject(0);
                        final String msg = object.getString("value");
                        if (msg.equals("1")) {

                            final String toastMessage = getResources().getString(R.string.toast);

                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    utils.HideTheKeyboard(getActivity());
                                    Toast.makeText(vehiclelistview.getContext().getApplicationContext(), toastMessage, Toast.LENGTH_LONG).show();
                                }
                            });
                        } else
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    utils.HideTheKeyboard(getActivity());
                                    Toast.makeText(vehiclelistview.getContext().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                }
                            });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };
        sendRaiseTicketThread.start();
    }

    @Override
    public void onDialogPositiveClick(DialogMessageBox dialog) {

        // Only message boxes of type 2 react to the positive button, by logging out.
        if (dialog.getMessageBoxType() == 2)
            Logout();
    }

    @Override
    public void onDialogNegativeClick(DialogMessageBox dialog) {

    }

    /**
     * Runs the shared logout routine, then finishes the host activity.
     */
    public void Logout() {

        Utility.Logout_Task(context);
        getActivity().finish();
    }

    public void refreshWindow(View v) {

        try {
            GetVehicleByVolley();
        } catch (Exception exception) {
            Utility.MessageBox(exception.getMessage(), context);

        }
    }

    /**
     * An empty query redraws vehicleList. Otherwise it keeps vehicles whose lower-cased name,
     * location or date contains the query and draws only those. It searches vehicleList, so an
     * active filter narrows what can be found.
     */
    public void searchVehicle(String lowerqry) {



        if (lowerqry.length() == 0) {

            LogUtils.debug("vehicleList length",""+vehicleList.size());
            mapView.getOverlays().clear();

             setUpMap(vehicleList);

        } else {

            searchList = new ArrayList<VehicleInfo>();
            for (int i = 0; i < vehicleList.size(); i++) {
                VehicleInfo vh = vehicleList.get(i);
                if (vh.getVehicleName().toLowerCase().contains(lowerqry) || vh.getLocation().toLowerCase().contains(lowerqry) || vh.getDate().toLowerCase().contains(lowerqry)) {
                    searchList.add(vehicleList.get(i));
                }

            }

            mapView.getOverlays().clear();
            setUpMap(searchList);
        }
    }

    /**
     * Main fetch. It issues a GET with credentials and panel id. On success, a background task
     * parses every row, writes it to the database, reads the whole table back and posts it to the
     * handler as arg1 1. On error it shows a toast and stops the spinner. When offline it shows
     * the retry fragment instead.
     */
    public void GetVehicleByVolley() {
        if (Utility.isConnectedToInternet(vehiclelistview.getContext())) {

            String url;
            checkIdAppUpdated = false;
            // vehicleList is emptied first, so until the response is handled the search item
            // treats the list as empty.
            vehicleList = new ArrayList<>();


            try {


                // Username and password are URL-encoded, so reserved characters in them do not
                // break the query string.
                String password = URLEncoder.encode(String.valueOf(GtropyLocationApplication.getPassword(context)), "UTF-8");
                url = "http://203.0.113.10/axestrack/homepagedata/?uname=" + URLEncoder.encode(String.valueOf(GtropyLocationApplication.getUserName(context)), "UTF-8") + "&pwd=" + password + "&panelid=" + GtropyLocationApplication.getUserType(context);
                LogUtils.debug("Home", "User type ? " + GtropyLocationApplication.getUserType(context));

                // Login type 3 adds the uType=D parameter.
                if (GtropyLocationApplication.getLoginType(getActivity()) == 3) {
                    url = url + "&uType=D";
                }

                // the password is masked before logging
                LogUtils.debug("   url", "" + url.replace("&pwd=" + password, "&pwd=****"));

                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {


                                // onPreExecute runs on the UI thread, doInBackground on a pool
                                // thread, and onPostExecute back on the UI thread. Parsing and
                                // database writes happen in the middle step; UI changes happen in
                                // the other two.
                                async = new AsyncTask<Void, Void, Void>() {
                                    ProgressDialog progressDialogForStoring;
                                    ArrayList<VehicleInfo> loadedList = new ArrayList<>();

                                    @Override
                                    protected void onPreExecute() {

                                        super.onPreExecute();
                                        progressDialogForStoring = new ProgressDialog(context);
                                        progressDialogForStoring.setMessage(getResources().getString(R.string.data) + getResources().getString(R.string.saving));
                                        progressDialogForStoring.setIndeterminate(true);
                                        progressDialogForStoring.setCancelable(true);

                                        progressDialogForStoring.show();
                                        // savelist is emptied and published as the app-wide list
                                        // before parsing, so no stale list is exposed while rows
                                        // are rewritten.
                                        savelist.clear();
                                        GtropyLocationApplication.SetVehicleList(savelist);

                                        try {
                                            // Parsed into the shared field. If the body is not a
                                            // JSON array, the exception is only logged and the
                                            // previous array contents are parsed again.
                                            jarray = new JSONArray(response.toString());
                                        } catch (JSONException e) {
                                            LogUtils.debug("JSONException",""+e.getMessage());
                                        }

                                    }

                                    @Override
                                    protected Void doInBackground(Void... params) {


                                        try {

                                            LogUtils.debug("Vehicle List", "" + response.toString());
                                            LogUtils.debug("Vehicle jarray","" + jarray.toString());
                                            LogUtils.debug("Vehicle List size", "" + jarray.length());

                                            // Ids are assigned 1, 2, 3… in response order.
                                            int id = 0;
                                            for (int i = 0; i < jarray.length(); i++) {
                                                JSONObject listObj = jarray.getJSONObject(i);
                                                String vehicleName = listObj.getString("Vehicle");
                                                String vId = listObj.getString("VehicleId");
                                                String lat = listObj.getString("Lati");
                                                String lng = listObj.getString("Long");
                                                String date = listObj.getString("Date");
                                                String imei = listObj.getString("Imei");
                                                String location = listObj.getString("Location");
                                                // These fields arrive as strings and are parsed as
                                                // ints. A missing key or a non-number throws, and
                                                // the outer catch ends the loop, so rows stored
                                                // before it stay in the database.
                                                int moving = Integer.parseInt(listObj.getString("Moving"));
                                                int nodate = Integer.parseInt(listObj.getString("NoDate"));
                                                int companyId = Integer.parseInt(listObj.getString("CompanyId"));
                                                String trackNum = listObj.getString("TrackNum");
                                                String extraInfo = listObj.getString("ExtraInfo");
                                                String mobile = listObj.getString("Mobile");
                                                String gpsDevice = listObj.getString("Device");
                                                String driverMobile = listObj.getString("DriverMobile");
                                                String idleTime = listObj.getString("IdleTime");
                                                String speed = listObj.getString("FltSpeed");
                                                String group = listObj.getString("group");
                                                String tripStatus = String.valueOf(listObj.getString("TripStatus"));
                                                JSONArray fleetCardsArr = listObj.getJSONArray("FleetCards");
                                                int vdir = listObj.getInt("Angle");
                                                String typeName = listObj.getString("VehTypeName");
                                                // optString yields "" when the key is absent; the
                                                // parse then fails and DelayTime stays 0.
                                                String Timediff = listObj.optString("DelayTime");

                                                int DelayTime = 0;
                                                try {
                                                    DelayTime = Integer.parseInt(Timediff);
                                                } catch (NumberFormatException ex) {

                                                }

                                                // An empty FleetCards array leaves an empty list.
                                                // Otherwise Gson maps the array into Cards objects.
                                                ArrayList<Cards> FleetCards = new ArrayList<>();
                                                if (fleetCardsArr.length() != 0) {
                                                    Gson gson = new Gson();
                                                    Type type = new TypeToken<List<Cards>>() {
                                                    }.getType();
                                                    FleetCards = gson.fromJson(fleetCardsArr.toString(), type);
                                                }

                                                int qty = listObj.getInt("Qty");
                                                String etoa = String.valueOf(listObj.getString("Etoa"));


                                                // Placeholder text that the dialer action checks
                                                // for.
                                                if (driverMobile == null || driverMobile.length() == 0 || driverMobile.equals("0"))
                                                    driverMobile = "Doesn't Exist";
                                                if (gpsDevice == null || gpsDevice.length() == 0)
                                                    gpsDevice = "Not Defined";

                                                // Marker anchor from the heading in degrees. The
                                                // point lies on a circle of radius 0.5 around the
                                                // icon centre. Heading 0 gives (0.5, 0); heading 90
                                                // gives an angle of -π/2, so (0, 0.5); heading 180
                                                // gives about (0.5, 1).
                                                double angle = -vdir*Math.PI/180.0;
                                                double anchorX = 0.5 + (0.5 * Math.sin(angle));
                                                double anchorY = 0.5 - (0.5 * Math.cos(angle));



                                                id += 1;
                                                VehicleInfo info = new VehicleInfo(id, vehicleName, date, lat, lng, imei, vId, location, moving, nodate, companyId, trackNum, extraInfo, mobile, gpsDevice, driverMobile, idleTime, speed, tripStatus, qty, etoa, group, FleetCards,vdir,typeName,anchorX,anchorY,DelayTime);


                                                // Non-GPS vehicles get a fixed trip status, so
                                                // status-based filtering can pick them out.
                                                if (Utility.getNonGpsCheck(info))
                                                    info.setTripStatus("Vehicle without GPS");


                                                LogUtils.debug("HEllo ","Check if lag takes place----------------------------"+info.getVehicleName());

                                                // Each row is written as it is parsed. The list
                                                // shown later is the database read-back, not these
                                                // objects.
                                                dataBase.InsertVehicleListData(info);


                                                // Entry for Map Vehicle
                                                if (VehicleMapList.containsKey(imei))
                                                {
                                                    // Either way the IMEI ends up mapped to this row's
                                                    // Mobile value.
                                                    if (mobile==VehicleMapList.get(imei)) {

                                                        continue;
                                                    }
                                                    else
                                                        VehicleMapList.put(imei, mobile);

                                                }
                                                else {
                                                    VehicleMapList.put(imei, mobile);
                                                }




                                            }


                                        } catch (Exception ex) {
                                            LogUtils.debug("Error", String.valueOf(ex));
                                        }

                                        // Reads the full table back. A first row with company id
                                        // -1, vehicle id -1 and the name "Exception" is treated as
                                        // a failure marker: the flag is set and an empty list is
                                        // shown. Otherwise the list is published app-wide.
                                        try {
                                            loadedList = new ArrayList<>();
                                            loadedList.addAll(dataBase.getAllVehicleList());

                                            if (loadedList.size() > 0 && loadedList.get(0).getCompanyId() == -1 && loadedList.get(0).getVehicleID() == -1 && loadedList.get(0).getVehicleName().equals("Exception")) {
                                                checkIdAppUpdated = true;
                                                loadedList.clear();

                                            } else {

                                                GtropyLocationApplication.SetVehicleList(loadedList);
                                                checkIdAppUpdated = false;
                                            }


                                        } catch (Exception ex) {
                                            checkIdAppUpdated = true;
                                            ex.printStackTrace();
                                            LogUtils.debug("Error", ex + "  " + ex.getMessage());
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        super.onPostExecute(aVoid);
                                        // vehicleList is swapped only here on the UI thread, not
                                        // from the background thread.
                                        vehicleList = loadedList;
                                        if (progressDialogForStoring != null && progressDialogForStoring.isShowing())
                                            progressDialogForStoring.dismiss();

                                        // Reports the failure flag set during the background step,
                                        // then clears it for the next fetch.
                                        if (checkIdAppUpdated) {
                                            Toast.makeText(context.getApplicationContext(), getResources().getString(R.string.loading) + getResources().getString(R.string.login), Toast.LENGTH_LONG).show();
                                            checkIdAppUpdated = false;
                                        }
                                        // searchicon is null if the options menu has not been
                                        // created yet; the resulting exception is caught.
                                        try {

                                            if (vehicleList.size() > 0) {
                                                searchicon.setVisible(true);
                                            } else {
                                                searchicon.setVisible(false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The handler receives the list as msg.obj and does the
                                        // redraw and list bookkeeping.
                                        Message msg = new Message();
                                        msg.obj = vehicleList;
                                        msg.arg1 = 1;
                                        handler.sendMessage(msg);
                                    }
                                };

                                // The thread pool lets this task run alongside others instead of
                                // waiting in AsyncTask's serial queue, where execute() calls such
                                // as the live-map poll run.
                                async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            }
                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(vehiclelistview.getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        if (swipeContainer.isRefreshing())
                            swipeContainer.setRefreshing(false);
                    }
                });
                // 90,000 ms socket timeout with Volley's default retry count and backoff.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // Tagged "Home" in the app-wide request queue.
                GtropyLocationApplication.getInstance(vehiclelistview.getContext()).addToRequestQueue(stringRequest, "Home");
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(vehiclelistview.getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else {


            TapToRetry tapToRetry = new TapToRetry();

            FragmentManager fm1 = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm1.beginTransaction();
            // The retry fragment replaces the main container, and the transaction is added to the
            // back stack.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.container_body, tapToRetry);
            fragmentTransaction.commit();

        }
    }

    /**
     * Rebuilds vehicleList from savelist for one status pair. Non-GPS vehicles are kept only for
     * the NoGps pair (1,1); other vehicles are kept when both moving and no-date match. For
     * example, (0,1) keeps vehicles with moving 0 and no date 1.
     */
    private void filterbycolormethod(int moving,int nodate) {
        vehicleList.clear();

        for(int i=0;i<savelist.size();i++){

            if(Utility.getNonGpsCheck(savelist.get(i))) {
                if (moving == 1 && nodate == 1) {
                    vehicleList.add(savelist.get(i));
                }
            }else if( savelist.get(i).getMoving() == moving && savelist.get(i).getNoDate() == nodate ){
                vehicleList.add(savelist.get(i));
            }
            else if(savelist.get(i).getMoving() == moving && savelist.get(i).getNoDate() == nodate){
                vehicleList.add(savelist.get(i));
            }
            else if(savelist.get(i).getMoving() == moving && savelist.get(i).getNoDate() == nodate){
                vehicleList.add(savelist.get(i));
            }
            // Logged once per vehicle examined, showing the running size of the filtered list.
            LogUtils.debug("TAG","vehicle list filter > "+vehicleList.size());
        }

        // Overlays are cleared here as well as inside setUpMap; with an empty result, setUpMap
        // only shows the empty-list view.
        mapView.getOverlays().clear();
        setUpMap(vehicleList);
    }

    /**
     * Rebuilds vehicleList from savelist by trip status. "nogps" keeps vehicles with IMEI -1 or a
     * latitude or longitude of "0"; "forced close" accepts both spellings of the status; any other
     * label keeps statuses whose lower-cased text contains it. The label is not lower-cased, so
     * only lowercase labels can match that last test.
     */
    private void filterbyTripStatusMethod(String str) {
        try{
            vehicleList.clear();

            for(int i=0;i<savelist.size();i++){

                VehicleInfo v = savelist.get(i);
                String stat = v.getTripStatus();

                // A vehicle that fails the nogps test still goes on to the generic substring test
                // below.
                if(str.equalsIgnoreCase("nogps") &&
                        (v.getImei().equalsIgnoreCase("-1") || v.getLatitude().equalsIgnoreCase("0")
                                || v.getLongitude().equalsIgnoreCase("0")) ){
                    vehicleList.add(savelist.get(i));

                }

                else if(str.toLowerCase().equals("forced close")){
                    if(stat.toLowerCase().contains("forced close")
                            || stat.toLowerCase().contains("force close")){
                        vehicleList.add(savelist.get(i));
                    }
                }
                else if(stat.toLowerCase().contains(str) ){
                    vehicleList.add(savelist.get(i));

                }
            }

            // The map is redrawn with the filtered list, and a separate adapter is built over it.
            // A null status or IMEI throws and is only logged.
            setUpMap(vehicleList);

            listAdapternew = new VehicleListCardAdapter(context, vehicleList,mVehicleCardInterface);
            listAdapternew.notifyDataSetChanged();
        }catch (Exception ex){
            LogUtils.debug("exception",ex.getMessage());
        }

    }

    /**
     * Same minute-difference check as getTimeShift, but with a 24-minute threshold and no fallback
     * value: 23 minutes gives false, 24 gives true.
     */
    private boolean getTimeShiftBody(String xmlDate) {


        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date oldDate = null;
        Date date = null;
        try {
            oldDate = format.parse(xmlDate);
            String lastTime = format.format(new Date());
            date = format.parse(lastTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long startTime = oldDate.getTime();
        long endTime = date.getTime();
        long diffTime = endTime - startTime;
        long diffMinutes = diffTime / (60 * 1000);
        if (diffMinutes < 24)
            return false;
        else
            return true;

    }
    /**
     * The receiver is registered only between onResume and onPause, so TutStartLate broadcasts are
     * handled only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(tut_bcast, new IntentFilter(TutStartLate));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(tut_bcast);
    }
    /**
     * The speaking-vehicle name is cleared and the speech engine is stopped and shut down;
     * onCreateView creates a new engine next time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VehicleNum = "";
        if (ttobj != null) {
            ttobj.stop();
            ttobj.shutdown();

        }
    }
    /**
     * Creates an info window from the custom marker layout with empty open and close handlers. It
     * points the image_marker, veh_name and location fields at this window's views, so the caller
     * must fill them before creating another window.
     */
    private InfoWindow MakeInfoWindow(){

        InfoWindow infoWindow= new InfoWindow(R.layout.view_custom_marker_ninja, mapView) {
            @Override
            public void onOpen(Object item) {}

            @Override
            public void onClose() {}
        };

        veh_name = (TextView)infoWindow.getView().findViewById(R.id.veh_name);
        location = (TextView)infoWindow.getView().findViewById(R.id.loc);
        image_marker = (ImageView) infoWindow.getView().findViewById(R.id.imagealert);
        ImageView image = (ImageView) infoWindow.getView().findViewById(R.id.iv_u);
        image.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_vehiclename3));

        return infoWindow;
    }
    /**
     * Single-target tour on the first info window's alert image. On finish it clicks that image,
     * rebuilds the menu dialog and shows it; on cancel it only shows a toast. Either way it
     * unticks the rerun checkbox. It needs at least one info window.
     */
    private void startTuturial(){

        new TapTargetSequence(getActivity())
                .target(
                        TapTarget.forView(infowindowList.get(0).getView().findViewById(R.id.imagealert), hintText, "\n Vehicle Options Options", "Click on Info Window for Options")
                                .outerCircleColor(R.color.color_turqouise)

                ).listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {

                        isTutRunning = true;
                        if (SettingFragment.ReRunCheck!=null)
                            SettingFragment.ReRunCheck.setChecked(false);
                        infowindowList.get(0).getView().findViewById(R.id.imagealert).performClick();

                        createDialog();
                        dialog.show();
                    }

                    @Override
                    public void onSequenceCanceled() {

                        if (SettingFragment.ReRunCheck!=null)
                            SettingFragment.ReRunCheck.setChecked(false);
                        isTutRunning = false;
                        Toast.makeText(getActivity(), getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                    }
                })
                .start();

    }
    /**
     * Marker tutorial. It zooms out one level, spotlights the first vehicle's info window, and on
     * sequence end either clicks the window, which opens the action dialog through its listener,
     * and starts dialogTutorial 1000 ms later, or shows a cancel toast. It needs a non-empty
     * earlier draw, because controller and the first info window come from setUpMap.
     */
    private void startTutorial() {
        controller.zoomOut();
        LogUtils.debug("nin","starting tutorial");
        View view = infowindowList.get(0).getView();
        sls = SpotlightSequence.getInstance(getActivity(),null);


        sls.addListener(new SpotlightSequence.sequenceEnd() {
            @Override
            public void OnSequenceEnd() {

                // A "Closed" preference other than "false" means the spotlight was dismissed, so
                // the dialog tour is skipped.
                String closed = PreferenceManager.getDefaultSharedPreferences(context).getString("Closed", "false");
                LogUtils.debug("Closed "," SEquence ?"+closed);
                if (closed.equalsIgnoreCase("false")) {
                    view.performClick();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogTutorial();
                        }
                    }, 1000);
                } else
                    Toast.makeText(context, getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            }
        });

        LogUtils.debug("Tutorial ","IS marker showing ?"+" "+view.isShown());
        sls.addSpotlight(view, "Marker Info", "Click On the Marker Info Window for Vehicle Options", "info");

        sls.startSequence();

    }

    /**
     * Spotlights grid items 1 through 9 of the current menu adapter's views, with fixed labels
     * that assume the menu's item order. When the sequence ends it closes the dialog, unticks the
     * rerun box and sends TutStartLate, which tut_bcast handles while the fragment is resumed.
     */
    private void dialogTutorial() {

        LogUtils.debug("Nin","view size in adap "+view.size());

        LogUtils.debug("Nin","view? "+String.valueOf(view.get(0)));


        sequence.addListener(new SpotlightSequence.sequenceEnd() {
            @Override
            public void OnSequenceEnd() {

                dialog.dismiss();
                if (SettingFragment.ReRunCheck!=null)
                SettingFragment.ReRunCheck.setChecked(false);
                context.sendBroadcast(new Intent(TutStartLate));
            }
        });
        // Item 0 gets no spotlight. The list must hold at least ten views, or get throws.
        sequence.addSpotlight(view.get(1).findViewById(R.id.grid_iv), "Navigation", "Click to start navigation", "Navigate");
        sequence.addSpotlight(view.get(2).findViewById(R.id.grid_iv), "Reports", "Click to view the vehicle reports", "reports");
        sequence.addSpotlight(view.get(3).findViewById(R.id.grid_iv), "Lock", "Click to lock the vehicle", "lock");
        sequence.addSpotlight(view.get(4).findViewById(R.id.grid_iv), "Route", "Map the route of vehicle", "route");
        sequence.addSpotlight(view.get(5).findViewById(R.id.grid_iv), "Dialer", "Click to call the driver", "driver");
        sequence.addSpotlight(view.get(6).findViewById(R.id.grid_iv), "Live Maps", "Live tracking of a moving vehicle", "live");
        sequence.addSpotlight(view.get(7).findViewById(R.id.grid_iv), "Share", "Share it with your friends", "share");
        sequence.addSpotlight(view.get(8).findViewById(R.id.grid_iv), "SOS", "Click to see you sos numbers", "Sos");
        sequence.addSpotlight(view.get(9).findViewById(R.id.grid_iv), "Warranty", "Click to see the warranty of your device", "warranty");

        sequence.startSequence();
    }
    /**
     * Thin wrapper over the utility check for a fast connection; LiveMapDataFetching calls it
     * before each poll.
     */
    public boolean checkTheInternetSpeed(Context context) {
        boolean SpeedCheck = Utility.isConnectedFast(context);
        return SpeedCheck;
    }

    /**
     * One live-track poll. It POSTs the selected vehicle's IMEI and the last received timestamp,
     * and returns either the JSON body or an error word. onPostExecute queues the points, then
     * opens the live map once three or more are queued, or else reports the vehicle as not moving.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {
        /**
         * Created as each task is constructed, which GetCoordinates does on the UI thread. It is
         * shown only for the first poll.
         */
        final ProgressDialog progressDialog = new ProgressDialog(context);
        /**
         * The same queue object as prodQueue, passed in by GetCoordinates.
         */
        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> Squee) {
            producerQueue = Squee;
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder builder = new StringBuilder();
            boolean SpeedCheck = checkTheInternetSpeed(context);
            // The request runs only when the task is not cancelled and the device is online.
            // Otherwise the result is an error word chosen in the else branch.
            if (!isCancelled() && Utility.isConnectedToInternet(context)) {
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");
                    URL url = new URL("http://203.0.113.10/api/mobilelivetrack/");
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                    // Two-minute (120,000 ms) connect and read timeouts.
                    urlConn.setConnectTimeout(1000 * 60 * 2);
                    urlConn.setReadTimeout(1000 * 60 * 2);

                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);
                    urlConn.setRequestMethod("POST");
                    urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    urlConn.setUseCaches(false);
                    urlConn.connect();

                    DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
                    // The first request of a session sends "EMPTY" as the time.
                    if (lastDateTime == null)
                        lastDateTime = "EMPTY";
                    LogUtils.debug("", "LastDateTime:" + lastDateTime);
                    // Reads the selected vehicle on the background thread, so the vehicle that was
                    // current when the live-map item was tapped must still be set.
                    String imei = vehicleInfo.getImei();
                    String dateTime = lastDateTime;
                    // Both fields are URL-encoded as UTF-8 for the form body.
                    String postData = "imei=" + URLEncoder.encode(imei, "UTF-8") + "&dttime=" + URLEncoder.encode(dateTime, "UTF-8");
                    LogUtils.debug("LiveMap", "postData > " + postData);
                    //Writes out the string to the underlying output stream as a sequence of bytes
                    dos.writeBytes(postData);
                    dos.flush();
                    dos.close();
                    InputStream in = urlConn.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));
                    String inputLine;
                    while ((inputLine = br.readLine()) != null) {
                        builder.append(inputLine);
                    }
                    try {
                        //Close the reader
                        br.close();
                    } catch (IOException ex) {
                        builder.append("Hell Slow");
                        ex.printStackTrace();
                    }
                } catch (Exception e) {
                    builder.append("Hell Slow");
                    e.printStackTrace();
                }
            } else {
                if (!Utility.isConnectedToInternet(context))
                    builder.append("Hell NoCoverage");
                else if (!SpeedCheck)
                    builder.append("Hell Slow");
                else if (isCancelled())
                    builder.append("Task Cancelled");//if interrupted by the user
            }
            // The result is the JSON text on success, or one of the error words; "Hell Slow" may
            // also be appended after partial data.
            return builder.toString();
        }

        @Override
        protected void onPreExecute() {
            // Only the first poll of this fragment shows the blocking, non-cancelable progress
            // dialog.
            if (!firstTime) {
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");

                progressDialog.show();

            }
        }

        @Override
        protected void onPostExecute(final String str) {
            LogUtils.debug("livemap first", "" + "Data Fetching PostExecute");
            try {
                // Dismissed only on that first poll, matching where it was shown.
                if (progressDialog != null && !firstTime) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogUtils.debug("Exception", "" + e.getMessage());
            }
            firstTime = true;
            // Error words are compared ignoring case and only produce a toast. Any other text is
            // parsed as a JSON array of points with lat, lng, dttime and speed.
            if (str.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";

                }

                Toast.makeText(context, messageShowBuffer, Toast.LENGTH_LONG).show();

            } else if (str.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";

                }

                Toast.makeText(context, messageShowBuffer, Toast.LENGTH_LONG).show();

            } else {
                try {
                    JSONArray jsonArray = new JSONArray(str.toString());
                    synchronized (messageShowBuffer) {
                        // An empty array sets the "Not Moving!" text without showing it; the
                        // queue-size check below decides what the user sees.
                        if (jsonArray.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");
                        }
                    }

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject JObj = jsonArray.getJSONObject(i);
                            double lati = JObj.getDouble("lat");
                            double longi = JObj.getDouble("lng");
                            String _date = JObj.getString("dttime");
                            int speed = JObj.getInt("speed");

                            GeoPoint point = new GeoPoint(lati, longi);
                            LogUtils.debug("Latitude", "is >> " + lati);

                            LiveMapDataNode val = new LiveMapDataNode(point, _date, speed);
                            // The deque is unbounded, so put never blocks.
                            producerQueue.put(val);
                            // Advanced on every point, so after the loop it holds the last point's
                            // time, which the next poll or the live map continues from.
                            lastDateTime = _date;

                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.onPostExecute(str);

            LogUtils.debug("NINJA MAP","SIZE is queue > "+producerQueue.size()+" and "+prodQueue.size());
            // Three points is the threshold. For example, two queued points lead to the not-moving
            // branch, while three or more open the live map. Both branches cancel the timer, so no
            // further polls are scheduled after this result.
            if(producerQueue.size()>=3) {
                _t_ForServerSyncForLiveNodes.cancel();
                Intent intent;
                List<LiveMapDataNode> listMap = new ArrayList<>();

                // The size is read once, so exactly the points present are drained and take never
                // waits on an empty queue.
                for (int i = 0,size= producerQueue.size(); i < size; i++) {
                    try {
                        listMap.add(producerQueue.take());

                        LogUtils.debug("VehicleList","queue size >> "+producerQueue.size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                intent = new Intent(context, LiveMapOsmNinja.class);
                // The drained list goes in as a Serializable extra, together with the last
                // timestamp so the live map can continue from there.
                intent.putExtra("NodeList", (Serializable) listMap);
                intent.putExtra("LastTime", lastDateTime);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else{
                _t_ForServerSyncForLiveNodes.cancel();
                // The not-moving branch resets the session, so the next live-map request starts
                // again from "EMPTY".
                producerQueue.clear();
                lastDateTime = null;
                Toast.makeText(context,"Vehicle Not Moving",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Overlay item that also carries the full VehicleInfo, so an info-window click handler can
     * recover which vehicle the marker is for. setUpMap uses the vehicle name as title and its id
     * as snippet.
     */
    public class VehicleInfoItem extends OverlayItem {
        private VehicleInfo vehicleInfo;

       public  VehicleInfoItem(String aTitle, String aSnippet, IGeoPoint aGeoPoint) {
            super(aTitle, aSnippet, aGeoPoint);
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        /**
         * Set straight after construction in setUpMap and read back in the info-window click
         * listener.
         */
        public void setVehicleInfo(VehicleInfo info) {
            vehicleInfo = info;
        }
    }

}
