/*
 * Shows a list of vehicles fetched from a server by search text, and opens a grid of actions for
 * the vehicle a user taps. The list starts from the application-wide cache, and getVehicleList
 * replaces it with the result of a POST search. vehicleList holds what is on screen, and
 * OrgVehicleList is what sortList restores when sorting is switched off. Most grid actions first
 * store the vehicle with GtropyLocationApplication.setVehicleInfo and then start a screen that
 * reads it, so that order matters. The live-map action starts a Timer that runs
 * LiveMapDataFetching, which fills prodQueue and opens a map screen once at least three points are
 * queued.
 */
package com.evlato.gt.Fragments.Common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.evlato.gt.Activities.Activity_lock;
import com.evlato.gt.Activities.AlertMessageActivity;
import com.evlato.gt.Activities.DocumentUploadNewActivity;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.LiveMapActivity;
import com.evlato.gt.Activities.LiveMapOsmNinja;
import com.evlato.gt.Activities.MapOsm;
import com.evlato.gt.Activities.OpenStreetMapActivity;
import com.evlato.gt.Activities.OpenStreetMapActivitySingleMarker;
import com.evlato.gt.Activities.PerformanceReportActivity;
import com.evlato.gt.Activities.RouteMapperActivity;
import com.evlato.gt.Activities.RouteMapperOsm;
import com.evlato.gt.Activities.TripAnalysisActivity;
import com.evlato.gt.Activities.VehicleDetailActivity;
import com.evlato.gt.Adapter.GridMenuAdapter;
import com.evlato.gt.Adapter.VehicleListLiteAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.VehicleLiteInterface;
import com.evlato.gt.Fragments.DialogFragments.ConsineeDialogFragment;
import com.evlato.gt.Fragments.DialogFragments.DialogMessageBox;
import com.evlato.gt.Fragments.DialogFragments.ViewPagerElementFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Services.OnClearFromRecentService;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.VListAXNmenu;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.VehicleLiteInfo;
import com.evlato.gt.apis.ApiList;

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
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Fragment that owns the vehicle list UI, the text-to-speech engine, the live-map timer and the
 * search tasks; the NoticeDialogListener callbacks it implements do nothing.
 */
public class VehicleLite extends Fragment implements DialogMessageBox.NoticeDialogListener {

    private static final int ID_AlertList = 4;
    private static final int ID_GOOGLE_MAP = 1;
    private static final int ID_InfoButton = 2;
    private static final int ID_REPORTS = 3;
    private static final int ID_RouteMapper = 5;
    private static final int ID_Lock = 6;
    private static final int ID_DIALER = 7;
    private static final int ID_LIVEMAP = 8;
    private static final int ID_NEARBY = 9;
    /**
     * Row index whose location is being read aloud; static so it survives between calls, because
     * onDone passes -1, which means keep the current row.
     */
    private static int positionForVoice = 0;
    /**
     * Static map from IMEI to SIM mobile number, shared by every instance; both fetch paths write
     * an entry for every vehicle row they parse.
     */
    public static Map<String, String> VehicleMapList = new HashMap<>();
    /**
     * searchList holds the current filter result, vehicleList is the list the adapter shows, and
     * OrgVehicleList is the last fetched list that sortList gets back when sorting is turned off.
     */
    ArrayList<VehicleLiteInfo> searchList, vehicleList, OrgVehicleList;
    RecyclerView recyclerView;
    FloatingActionButton searchfloatbutton;
    View vehiclelistview;
    private VehicleLiteInfo vehicleLiteInfo;
    public Context context;
    private AlertDialog dialog1;
    private VehicleLiteInterface mVehicleCardInterface;
    private Retrofit retrofit;
    private ProgressDialog dialog_link;
    private ProgressDialog progressBar;
    List<LiveMapDataNode> nodeList;
    /**
     * Unbounded queue of live-map points, created in onCreateView and filled by
     * LiveMapDataFetching.onPostExecute until it is drained into nodeList or cleared.
     */
    private BlockingQueue<LiveMapDataNode> prodQueue;
    MenuItem searchicon;
    ProgressDialog progressDialog;
    /**
     * Most recent search task, kept so onPause can cancel it while it is still running.
     */
    private AsyncTask<String, String, String> getVehicleList;
    /**
     * Repeating timer created by GetCoordinates; onPause and both outcomes of a live fetch cancel
     * it.
     */
    private Timer _t_ForServerSyncForLiveNodes;
    private TextToSpeech ttobj;
    private UtteranceProgressListener utteranceProgressListener;
    /**
     * Words of the location spoken so far, each followed by one space; its length sets how much of
     * the row text the adapter highlights.
     */
    private String all;
    private SwipeRefreshLayout swipeContainer;
    /**
     * True while the list is shown sorted by name; each call to sortList flips it, and a freshly
     * delivered list resets it to false.
     */
    public boolean isSortingToggled = false;
    ArrayList<VListAXNmenu> menu = null;
    private VehicleListLiteAdapter listAdapter;
    /**
     * Text of the last search, used in the progress message of the search tasks.
     */
    private String greppedVehicle = "";
    /**
     * Main-thread handler: arg1 1 carries a new vehicle list to display and stamps the last-update
     * time, and arg1 2 carries a kilometre summary list that opens the summary screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
            // The stamp has the form day/month/year hour:minute. Calendar.MONTH starts at zero, so
            // one is added, and only the minute is padded, so minute 7 shows as "07" while hour 9
            // stays "9".
            if (message.arg1 == 1) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hours = calendar.get(Calendar.HOUR_OF_DAY);
                String minutes = calendar.get(Calendar.MINUTE) + "";
                int seconds = calendar.get(Calendar.SECOND);
                if (minutes.length() == 1) {
                    minutes = "0" + minutes;
                }
                String date = day + "/" + (month + 1) + "/" + year + " " + hours + ":" + minutes;
                LogUtils.debug(date, "date");
                Utility.setlastupdateTime(vehiclelistview.getContext(), date);
                // The copy becomes OrgVehicleList while vehicleList keeps the message's own list,
                // so a later in-place sort of vehicleList leaves the copy in server order.
                ArrayList<VehicleLiteInfo> c = new ArrayList<>((ArrayList<VehicleLiteInfo>) message.obj);
                vehicleList = (ArrayList<VehicleLiteInfo>) message.obj;
                OrgVehicleList = c;
                listAdapter = new VehicleListLiteAdapter(context, vehicleList, mVehicleCardInterface);
                recyclerView.setAdapter(listAdapter);
                // A new list has not been sorted yet, so the toggle is cleared and the next
                // sortList call sorts.
                isSortingToggled = false;
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
            } else if (message.arg1 == 2) {
                // Km summary
                GtropyLocationApplication.setKmsSummaryList((ArrayList) message.obj);
                // The summary list has already been handed to the application object, and the new
                // activity reads it from there; NEW_TASK is added because the start goes through a
                // Context.
                Intent kmsSummaryActivity = new Intent(context, KmsSummaryActivity.class);
                kmsSummaryActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(kmsSummaryActivity);
            }
        }
    };
    private SearchView searchview;
    private String messageShowBuffer = "";
    /**
     * False until the first live-map fetch finishes, so the blocking progress dialog appears only
     * for the first request of each GetCoordinates run.
     */
    private boolean firstTime = false;
    private LiveMapDataFetching liveData = null;
    /**
     * dttime of the newest live point received; it is sent with the next request, and "EMPTY" is
     * sent when it is null.
     */
    private String lastDateTime = null;
    private String VehicleNum = "";
    /**
     * Index of the next word to speak in SpeakingWordsArray; set back to 0 whenever speech starts
     * or stops.
     */
    private int count = 0;
    /**
     * Location text of the tapped row split on single spaces, spoken one word per utterance.
     */
    String[] SpeakingWordsArray;

    public VehicleLite() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("search", "here 2");
        vehicleList = new ArrayList<>();
        // Starts from the application-wide cached list, which may be null or empty; onCreateView
        // checks both cases.
        vehicleList = GtropyLocationApplication.GetVehicleLite();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        vehiclelistview = inflater.inflate(R.layout.fragment_vehicle_lite, container, false);
        context = vehiclelistview.getContext();
        setHasOptionsMenu(true);
        // A new queue per view, so points from an earlier view are not carried over.
        prodQueue = new LinkedBlockingDeque<>();

        LogUtils.debug("search", "here 2");
        // A null or empty cached list means nothing to show yet, so a hint dialog tells the user
        // to use the search button.
        if (vehicleList != null) {
            if (vehicleList.size() <= 0) {
                showThesearched("OK");
            }
        } else {
            showThesearched("OK");
        }

        recyclerView = (RecyclerView) vehiclelistview.findViewById(R.id.vehicleLitelistView);

        menu = new ArrayList<>();
        // Options for the action grid, built by utils for the current activity; their namesId
        // strings drive the switch in onItemClick.
        menu = utils.getMyMenuOfOptions(getActivity());

        // Adapter callbacks: callback opens the action grid for a tapped card, and texttoSpeech
        // reads the vehicle's location aloud word by word.
        mVehicleCardInterface = new VehicleLiteInterface() {
            @Override
            public void callback(final VehicleLiteInfo vehicleInfo, View view) {

                // Pivot of the rotated vehicle icon
                double pivotX = Math.sin(-vehicleInfo.getAngle() * Math.PI / 180.0) * 0.50000 + 0.50000;
                // The pivot lies on a circle of radius 0.5 around the icon centre. For angle 0,
                // pivotX is 0.5 and pivotY is 0; for angle 90, sin gives -1, so pivotX is 0, and
                // cos gives 0, so pivotY is 0.5.
                double pivotY = -((Math.cos(-vehicleInfo.getAngle() * Math.PI / 180.0) * (0.50000)) - 0.50000);


                // Converts the lite record into the full VehicleInfo that other screens read;
                // fields the lite record lacks are filled with empty strings, zero and an empty
                // list.
                final VehicleInfo vi = new VehicleInfo(vehicleInfo.getVehicleID(), vehicleInfo.getVehicleName(), vehicleInfo.getDate(),
                        vehicleInfo.getLatitude(), vehicleInfo.getLongitude(), vehicleInfo.getImei(), vehicleInfo.getVehicleWebID(),
                        vehicleInfo.getLocation(), vehicleInfo.getMoving(), vehicleInfo.getNoDate(), vehicleInfo.getCompanyId(),
                        vehicleInfo.getTrackNum(), vehicleInfo.getExtraInfo(), vehicleInfo.getMobileNo(), vehicleInfo.getGpsDevice(),
                        vehicleInfo.getDriverMobile(), vehicleInfo.getIdleTime(), "", "", 0, "", "",
                        new ArrayList<>(), vehicleInfo.getAngle(), vehicleInfo.getVehType(), pivotX, pivotY,
                        vehicleInfo.getDelayTime());
                // The screen height sizes the grid: with 10 or fewer options it takes 38% of the
                // height, otherwise 47%, so a 2000 px screen gives 760 or 940 px.
                Display display = VehicleLite.this.getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int height = size.y;

                final DialogPlus dialog;
                // Before Lollipop the grid uses the "_4" header, background and item layouts; both
                // builders otherwise match, with five columns.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    dialog = DialogPlus.newDialog(VehicleLite.this.getActivity())
                            .setHeader(R.layout.header_vehicle_list_demo_4)
                            .setContentHolder(new GridHolder(5))
                            .setContentBackgroundResource(R.drawable.rounded_new_card_color_for_dialog_4)
                            .setMargin(5, 5, 5, 5)
                            .setAdapter(new GridMenuAdapter(VehicleLite.this.getActivity(), R.layout.vehicle_menu_grid_item_4, menu, false))
                            .setPadding(20, 20, 20, 20)
                            .setContentHeight((int) (menu.size() <= 10 ? height * 0.38 : height * 0.47))
                            .setExpanded(false)
                            .create();

                } else {
                    dialog = DialogPlus.newDialog(VehicleLite.this.getActivity())
                            .setHeader(R.layout.header_vehicle_list_demo)
                            .setContentHolder(new GridHolder(5))
                            .setContentBackgroundResource(R.drawable.rounded_new_card_color_for_dialog)
                            .setMargin(5, 5, 5, 5)
                            .setAdapter(new GridMenuAdapter(VehicleLite.this.getActivity(), R.layout.vehicle_menu_grid_item, menu, false))
                            .setPadding(20, 20, 20, 20)
                            .setContentHeight((int) (menu.size() <= 10 ? height * 0.38 : height * 0.47))
                            .setExpanded(false)
                            .create();
                }


                // Theme 0 gets the dark close icon and any other theme the light one.
                if (GtropyLocationApplication.getThemenew(context) == 0) {
                    ImageView imageHeader = dialog.getHeaderView().findViewById(R.id.closeHeader);
                    imageHeader.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark));
                } else {
                    ImageView imageHeader = dialog.getHeaderView().findViewById(R.id.closeHeader);
                    imageHeader.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_light));
                }


                // GridHolder makes the content view a GridView, so this cast holds for both
                // builders.
                GridView gridView = (GridView) dialog.getHolderView();
                gridView.setVerticalSpacing(30);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v1, int position, long id) {
                        // Actions are matched on the option's namesId text, so a label must match
                        // one of these cases exactly; an option with any other name does nothing
                        // when tapped.
                        VListAXNmenu mymenu = (VListAXNmenu) parent.getAdapter().getItem(position);
                        switch (mymenu.namesId) {
                            case "Info":
                                LogUtils.debug("position", "2131234560");
                                GtropyLocationApplication.setVehicleInfo(vi);
                                Intent openVehicleDetail = new Intent(context, VehicleDetailActivity.class);
                                openVehicleDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(openVehicleDetail);
                                break;

                            case "LiveMap":
                                GtropyLocationApplication.setVehicleInfo(vi);
                                // Starts the repeating live-point fetch; the map screen opens
                                // later from LiveMapDataFetching.onPostExecute.
                                VehicleLite.this.GetCoordinates(vi);
                                break;

                            case "Maps":
                                // Login type 0 hands off to the external maps app with a geo URI.
                                // For latitude 12.5, longitude 77.25 and name KA01 the URI is
                                // "geo:12.5,77.25?q=12.5%2C77.25(KA01)&z=16", since Uri.encode
                                // escapes the comma but not the parentheses.
                                if ((GtropyLocationApplication.getLoginType(context) == 0)) {
                                    String labled_pos = vehicleInfo.getVehicleName();
                                    double lati = Double.parseDouble(vehicleInfo.getLatitude());
                                    double longi = Double.parseDouble(vehicleInfo.getLongitude());
                                    String uri2 = "geo:" + lati + "," + longi;
                                    String uri = uri2 + "?q=" + Uri.encode(lati + "," + longi + "(" + labled_pos + ")") + "&z=16"; // handling about zoom
                                    Uri pos = Uri.parse(uri);
                                    Intent intentmaps = new Intent(Intent.ACTION_VIEW, pos);
                                    intentmaps.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                    startActivity(intentmaps);

                                } else if ((GtropyLocationApplication.getLoginType(context) == utils.DEALER)) {
                                    // open osm map standalone
                                    GtropyLocationApplication.setVehicleInfo(vi);
                                    // Dealer logins show the vehicle on a single-marker
                                    // OpenStreetMap screen, which reads the vehicle stored just
                                    // above.
                                    Intent openMaponclick = new Intent(getActivity(), OpenStreetMapActivitySingleMarker.class);
                                    startActivity(openMaponclick);

                                } else if (GtropyLocationApplication.getLoginType(context) == utils.BASIC) {
                                    GtropyLocationApplication.setVehicleInfo(vi);
                                    Intent openMaponclick = new Intent(getActivity(), MapOsm.class);
                                    // Basic logins open MapOsm with the From_Map extra set to
                                    // "Yes".
                                    openMaponclick.putExtra("From_Map","Yes");
                                    startActivity(openMaponclick);
                                } else {
                                    LogUtils.debug("position", "2131233962");
                                    // Any other login type shows the map inside the hosting
                                    // activity, which must be Home for the cast below to work.
                                    GtropyLocationApplication.setVehicleInfo(vi);
                                    dialog.dismiss();
                                    ((Home) VehicleLite.this.getActivity()).initializations();
                                }
                                break;

                            case "Reports":
                                // The static flag is set before Home.reportClicked runs, so the
                                // report screen can tell it was reached from the vehicle list.
                                VehicleListActivity.reportClickedFromVehicleList=true;
                                dialog.dismiss();
                                ((Home) VehicleLite.this.getActivity()).reportClicked();
                                break;
                            case "Messages":
                                GtropyLocationApplication.setVehicleInfo(vi);
                                Intent aletsit = new Intent(context, AlertMessageActivity.class);
                                aletsit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(aletsit);
                                break;
                            case "Playback":
                                GtropyLocationApplication.setVehicleInfo(vi);

                                // Basic logins open RouteMapperOsm and leave the switch early;
                                // other login types let Home open its own route mapper.
                                if (GtropyLocationApplication.getLoginType(context) == utils.BASIC) {
                                    Intent open = new Intent(context, RouteMapperOsm.class);
                                    startActivity(open);
                                    dialog.dismiss();
                                    break;
                                } else {
                                    Intent open = new Intent(context, RouteMapperActivity.class);
                                }
                                ((Home) VehicleLite.this.getActivity()).RouteMapperClick();
                                dialog.dismiss();
                                break;
                            case "Trip Summary":
                                dialog.dismiss();
                                GtropyLocationApplication.setVehicleInfo(vi);
                                // After a choice is made in the consignee dialog, its callback
                                // opens TripAnalysisActivity, which reads the vehicle stored just
                                // above.
                                ConsineeDialogFragment dialogFragment = new ConsineeDialogFragment(VehicleLite.this.getActivity(), new ConsineeDialogFragment.OnFragmentInteractionListener() {
                                    @Override
                                    public void onFragmentInteraction(String message) {
                                        Intent i = new Intent(VehicleLite.this.getActivity(), TripAnalysisActivity.class);
                                        VehicleLite.this.getActivity().startActivity(i);
                                    }
                                });
                                dialogFragment.show(VehicleLite.this.getChildFragmentManager(), "hello");
                                break;
                            case "KM Run":
                                // Asks for a start and end date and passes vi on; the kilometre
                                // result goes through the utils helper.
                                utils.chooseStartandEndDateDialogBox(context, vi);
                                break;
                            case "Near By":
                                GtropyLocationApplication.setVehicleInfo(vi);
                                // Latitude and longitude are stored as strings and parsed here;
                                // Double.parseDouble throws NumberFormatException on text that is
                                // not a number.
                                LatLng myLoc = new LatLng(Double.parseDouble(vehicleInfo.getLatitude()), Double.parseDouble(vehicleInfo.getLongitude()));
                                ShowTheConsentDialog(myLoc, vehicleInfo, true);
                                break;
                            case "Performance":
                                GtropyLocationApplication.setVehicleInfo(vi);
                                Intent launchint = new Intent(VehicleLite.this.getActivity(), PerformanceReportActivity.class);
                                startActivity(launchint);
                                break;
                            case "Link":

                                GtropyLocationApplication.setVehicleInfo(vi);
                                // createLifeDialog and getApi read the vehicle from the
                                // application object, so it must be stored first.
                                createLifeDialog();
                                break;

                            case "Dialer":
                                GtropyLocationApplication.setVehicleInfo(vi);
                                String driver_number = vehicleInfo.getDriverMobile();
                                // "Doesn't Exist" is the text the fetch code puts in place of an
                                // empty or "0" driver number.
                                if (driver_number.contains("Doesn't Exist")) {
                                    Toast.makeText(context, "Driver Phone Number is not updated in database", Toast.LENGTH_LONG).show();
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    // Opens the dialer with the number filled in but not dialled;
                                    // the number is trimmed and escaped so that characters such as
                                    // '+' survive in the tel URI.
                                    intent.setData(Uri.parse("tel:" + Uri.encode(driver_number.trim())));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                                break;
                            case "Lock":
                                GtropyLocationApplication.setVehicleInfo(vi);
                                // Only listed device types may open the lock screen: the first
                                // three names match as substrings, the rest must match exactly. A
                                // blank device becomes "Not Defined" while parsing and so gets the
                                // toast.
                                if (vehicleInfo.getGpsDevice().contains("GT 06") ||
                                        vehicleInfo.getGpsDevice().contains("GT06") ||
                                        vehicleInfo.getGpsDevice().contains("Prime 07") ||
                                        vehicleInfo.getGpsDevice().equals("TK06A") ||
                                        vehicleInfo.getGpsDevice().equals("Teltonika FM Series") ||
                                        vehicleInfo.getGpsDevice().equals("COBAN") ||
                                        vehicleInfo.getGpsDevice().equals("TCPNANO") ||
                                        vehicleInfo.getGpsDevice().equals("TK103") ||
                                        vehicleInfo.getGpsDevice().equals("jv200")
                                ) {
                                    Intent intent = new Intent(context, Activity_lock.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "Currently the Lock Feature is only supported for few GPS Device. Other devices will be supported later...", Toast.LENGTH_LONG).show();
                                }
                                break;

                            case "Documents":
                                GtropyLocationApplication.setVehicleInfo(vi);
                                Intent openDoc1 = new Intent(getActivity(), DocumentUploadNewActivity.class);
                                startActivity(openDoc1);
                                break;
                            case "Share":
                                // Builds a plain-text message with the name, location, driver
                                // number, time and a maps query link, and lets the user pick the
                                // app to send it with.
                                String mapurl = "http://maps.google.com/maps?q=loc:" + vehicleInfo.getLatitude() + "," + vehicleInfo.getLongitude() + " (" + vehicleInfo.getVehicleName() + ")";
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, " FleetCo\n" +
                                        " Vehicle Name - " + vehicleInfo.getVehicleName() + "\n" +
                                        " Location - " + vehicleInfo.getLocation() + "\n" +
                                        " mobile - " + vehicleInfo.getDriverMobile() + "\n" +
                                        " Date - " + vehicleInfo.getDate() + "\n" +
                                        " Map - " + Uri.parse(mapurl));
                                sendIntent.setType("text/plain");
                                startActivity(sendIntent);
                                break;

                        }
                    }
                });

                // The dialog is shown first, then its header is filled with the vehicle name, the
                // user-type colour and the close action.
                dialog.show();

                //Getting header View
                View headerview = dialog.getHeaderView();

                TextView vehicleNumheadergrid = headerview.findViewById(R.id.vehicle_header_name);
                vehicleNumheadergrid.setText(" " + vehicleInfo.getVehicleName() + " ");
                View layout = headerview.findViewById(R.id.title_layout);
                // User type "2" gets the yellow header background and every other type the default
                // round one.
                if ((GtropyLocationApplication.getUserType(context)).equals("2")) {
                    layout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_yellow_2));
                } else {
                    layout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round));
                }


                View closeVehicleIcon = headerview.findViewById(R.id.closeHeader);
                closeVehicleIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


            }

            @Override
            public void texttoSpeech(final int pos, final VehicleLiteInfo c, View v) {

                if (GtropyLocationApplication.getLoginType(context) == utils.DEALER || GtropyLocationApplication.getLoginType(context) == utils.ADVANCE) {

                    vehicleLiteInfo = c;
                    VehicleNum = c.getVehicleName();
                    final String value = VehicleNum;
                    if (value.equalsIgnoreCase(c.getVehicleName())) {
                        // If the engine is busy, any tap stops it; the listener is removed first
                        // so the stop does not trigger onDone and queue the next word, and all
                        // highlights are cleared.
                        if (ttobj.isSpeaking()) {
                            ttobj.setOnUtteranceProgressListener(null);
                            ttobj.stop();
                            // runOnUiThread needs the host activity, so a detached fragment stops
                            // here.
                            if (getActivity() == null) return;
                            VehicleLite.this.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listAdapter != null) {
                                        listAdapter.setTTSNumAll();
                                    }
                                }
                            });
                            count = 0;
                            return;
                        }
                    }

                    AlertDialog ad = new AlertDialog.Builder(context).setTitle("TTS")
                            .setMessage(getResources().getString(R.string.text)).setPositiveButton(getResources().getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            if (getActivity() == null) return;
                                            VehicleLite.this.getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (listAdapter != null) {
                                                        listAdapter.setTTSNumAll();
                                                    }
                                                }
                                            });
                                            // Counters are reset before a new run;
                                            // RestartUntillEnd(pos) speaks the first word, and
                                            // each onDone speaks the next.
                                            count = 0;
                                            all = "";
                                            ttobj.setOnUtteranceProgressListener(utteranceProgressListener);
                                            String str = c.getLocation();
                                            // Splitting on single spaces turns two spaces in a row
                                            // into an empty word, which is still spoken as its own
                                            // utterance.
                                            SpeakingWordsArray = str.trim().split(" ");
                                            RestartUntillEnd(pos);
                                        }
                                    }
                            ).setNegativeButton(getResources().getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }
                            ).create();
                    ad.show();

                }


            }
        };

        // The engine starts up asynchronously; on success it sets Hindi for India and attaches the
        // progress listener from the field assigned below. The Yes handler attaches it again
        // before each run.
        ttobj = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    ttobj.setLanguage(new Locale("hin", "IND"));
                    ttobj.setOnUtteranceProgressListener(utteranceProgressListener);

                }

            }
        });

        utteranceProgressListener = new UtteranceProgressListener() {
            @Override
            public void onStart(String arg0) {
            }

            @Override
            public void onError(String arg0) {
                LogUtils.debug("onError", arg0);
            }

            @Override
            public void onDone(String arg0) {
                LogUtils.debug("onDone", arg0);

                // Each finished word speaks the next one; -1 keeps the row stored in
                // positionForVoice.
                RestartUntillEnd(-1);

            }
        };

        // Half the normal rate, so that each single word is clearly heard.
        ttobj.setSpeechRate((float) .50);
        LinearLayoutManager manager = new LinearLayoutManager(vehiclelistview.getContext().getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        //Getting the SwipeContainer
        swipeContainer = (SwipeRefreshLayout) vehiclelistview.findViewById(R.id.liteSwipeLayout);

        //Setting Refresh Listener
        setTheRefreshToPullEnabled();

        //Checking the InternetConnection is Available Or Not..!
        if (Utility.isConnectedToInternet(vehiclelistview.getContext())) {
            // Online with a cached list, the list is shown at once; while offline the fragment is
            // replaced by a tap-to-retry screen that can be backed out of.
            if (vehicleList != null && vehicleList.size() > 0) {
                listAdapter = new VehicleListLiteAdapter(context, vehicleList, mVehicleCardInterface);
                recyclerView.setAdapter(listAdapter);
            }
        } else {
            //Showing the tap-to-retry screen
            TapToRetry tapToRetry = new TapToRetry();
            FragmentTransaction ft = VehicleLite.this.getActivity().getSupportFragmentManager().beginTransaction();
            ft.addToBackStack(null);
            ft.replace(R.id.container_body, tapToRetry);
            ft.commit();
        }


        //Search-floatning-button
        searchfloatbutton = vehiclelistview.findViewById(R.id.searchFabButton);
        // Both themes use the same icon and differ only in the button tint.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            searchfloatbutton.setImageResource(R.drawable.ic_searchh);
            searchfloatbutton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightshadegray)));
        } else {
            searchfloatbutton.setImageResource(R.drawable.ic_searchh);
            searchfloatbutton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_sky_color)));
        }

        searchfloatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Searching is blocked while a fetch is running, because the fetch replaces
                    // the list and the adapter when it finishes.
                    if (swipeContainer.isRefreshing()) {
                        Toast.makeText(vehiclelistview.getContext(), "Please wait list is updating", Toast.LENGTH_SHORT).show();
                    } else {
                        ShowSearchVechicle();
                    }
                } catch (Exception ex) {
                    LogUtils.debug("Exception", "" + ex.getMessage());
                }
            }
        });


        return vehiclelistview;
    }

    /**
     * Speaks one word per call and updates the highlight. For "North Gate Road": the first call
     * speaks "North", all becomes "North " and the highlight is 5; the second gives "North Gate "
     * and 10; the third makes count 3, equal to the length, so the highlight is 0. A call with
     * count at the end does nothing, which ends the chain.
     */
    private void RestartUntillEnd(final int pos) {
        try {
            if (pos != -1) {
                positionForVoice = pos;
            }

            if (SpeakingWordsArray.length > count) {

                LogUtils.debug("check", SpeakingWordsArray.length + "   " + (count - 1));
                Utility.speak(ttobj, SpeakingWordsArray[count]);

                all += SpeakingWordsArray[count].trim() + " ";
                count++;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug("all " + all.length(), positionForVoice + " " + all);
                        // The highlight length leaves out the trailing space; 0 is sent when the
                        // last word has started.
                        listAdapter.setTTSNum(positionForVoice, (SpeakingWordsArray.length != count) ? all.length() - 1 : 0);

                    }
                });
            }
        } catch (Exception e) {
            // Any exception, such as a detached activity or a null adapter, is printed and stops
            // the chain.
            e.printStackTrace();
        }


    }


    /**
     * Lets the user pick a 24, 48 or 72 hour lifetime for a shared link. The chosen button shows
     * the wait dialog, calls getApi with the hours and closes the chooser; the picture is picked
     * at random from twelve drawables.
     */
    private void createLifeDialog() {

        dialog_link = new ProgressDialog(context);

        dialog_link.setMessage("Please wait getting data...");
        dialog_link.setCancelable(false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        final View lifespanView = getLayoutInflater().inflate(R.layout.dialog_life_spann, null);
        dialogBuilder.setView(lifespanView);
        Random random = new Random();
        int[] imageId = {R.drawable.geofence_116, R.drawable.geofence_114, R.drawable.geofence_111, R.drawable.geofence_110, R.drawable.geofence_108, R.drawable.geofence_106, R.drawable.geofence_105, R.drawable.geofence_104, R.drawable.geofence_103, R.drawable.geofence_102, R.drawable.geofence_101, R.drawable.geofence_115};
        int imageIndex = random.nextInt(imageId.length);
        ImageView imageView = lifespanView.findViewById(R.id.image_map);

        TextView tittle_vehicle = lifespanView.findViewById(R.id.title);
        tittle_vehicle.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());

        FrameLayout layout = lifespanView.findViewById(R.id.title_layout);
        // The yellow title background is used only for user type "2" when the login is not Dealer.
        if ((GtropyLocationApplication.getUserType(context)).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
            layout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_yellow_2));
        }

        imageView.setImageDrawable(ContextCompat.getDrawable(context, imageId[imageIndex]));

        final AlertDialog dialog = dialogBuilder.create();
        lifespanView.findViewById(R.id.hr24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_link.show();
                getApi(24);
                dialog.dismiss();
            }
        });
        lifespanView.findViewById(R.id.hr48).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_link.show();
                getApi(48);
                dialog.dismiss();
            }
        });
        lifespanView.findViewById(R.id.hr72).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_link.show();
                getApi(72);
                dialog.dismiss();
            }
        });

        // Transparent window background so the rounded layout shows without the default frame.
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();


    }

    /**
     * Non-cancellable spinner for the link request; getApi's callbacks and onPause dismiss it.
     */
    private void showDailog() {
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Please Wait ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);

        progressBar.setCancelable(false);
        progressBar.setMax(100);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();


    }


    /**
     * Asks the server to create a share link for the stored vehicle. Credentials, user, company
     * and provider ids, vehicle web id, lifetime in hours, IMEI and name are sent; on Android,
     * Retrofit runs the callbacks on the main thread, where both wait dialogs are dismissed.
     */
    private void getApi(final int lifespan) {
        showDailog();

        LogUtils.debug("VehicleList", "Api" + lifespan);
        // The scalars converter together with ResponseBody gives raw text, which is parsed by hand
        // below.
        retrofit = new Retrofit.Builder()
                .baseUrl(Gtropy.Url_Path)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        ApiList apiList = retrofit.create(ApiList.class);
        Call<ResponseBody> call = apiList.createSharing(
                GtropyLocationApplication.getUserName(context),
                GtropyLocationApplication.getPassword(context),
                GtropyLocationApplication.getUserType(context),
                String.valueOf(GtropyLocationApplication.getWebUserId(context)),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(context)),
                String.valueOf(GtropyLocationApplication.getWebProviderId(context)),
                String.valueOf(GtropyLocationApplication.getVehicleInfo().getVehicleWebID()),
                String.valueOf(lifespan),
                GtropyLocationApplication.getVehicleInfo().getImei(),
                GtropyLocationApplication.getVehicleInfo().getVehicleName());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBar.dismiss();
                if (dialog_link.isShowing()) {
                    dialog_link.dismiss();
                }
                if (response.isSuccessful()) {
                    try {
                        LogUtils.debug("VehicleList", "url ?" + call.request());
                        String response_str = response.body().string();
                        LogUtils.debug("VehicleList", "response ?" + response_str);
                        // Expects an object whose "Table" array holds the result first. An empty
                        // array or a missing key throws JSONException and shows "Cannot create
                        // Link".
                        JSONObject object = new JSONObject(response_str).getJSONArray("Table").getJSONObject(0);
                        displaydialog(object);

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Cannot create Link", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Cannot create Link", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Cannot create Link", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (dialog_link.isShowing()) {
                    dialog_link.dismiss();
                }
                Toast.makeText(context, "Cannot create Link", Toast.LENGTH_SHORT).show();
                LogUtils.debug("VehicleList", "failed");
                progressBar.dismiss();
            }
        });

    }

    /**
     * Fills the link dialog from the server row. A row with "Error" shows only that message;
     * otherwise it shows URL and expiry, and Sts 1 means a new link and hides the created-on row,
     * while any other Sts shows the creation date.
     */
    private void displaydialog(org.json.JSONObject object1) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        String message;
        LayoutInflater inflater = getLayoutInflater();
        View dialogView;
        // Theme 0 uses the dark link layout.
        if(GtropyLocationApplication.getThemenew(context)==0){
            dialogView = inflater.inflate(R.layout.new_link_dialog_dark, null);
        }else {
            dialogView = inflater.inflate(R.layout.custom_dialog_link, null);
        }
        alertDialogBuilder.setView(dialogView);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        TextView link = (TextView) dialogView.findViewById(R.id.url);
        TextView date_created = (TextView) dialogView.findViewById(R.id.date_created);
        TextView date_expire = (TextView) dialogView.findViewById(R.id.date_expire);
        TextView status = (TextView) dialogView.findViewById(R.id.status);
        if ((GtropyLocationApplication.getUserType(context)).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
            title.setTextColor(getResources().getColor(R.color.color_darkgrey));
        }



        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        TextView share = (TextView) dialogView.findViewById(R.id.share);

        LinearLayout layout = dialogView.findViewById(R.id.ll_created_on);

        if (!object1.has("Error")) {
            try {
                link.setVisibility(View.VISIBLE);
                date_expire.setVisibility(View.VISIBLE);
                date_created.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
                title.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
                link.setText(object1.getString("URL"));
                date_expire.setText(object1.getString("LiveDate"));
                LogUtils.debug("LifeSpan", "message ?" + object1.getString("Msg"));

                // Sts is sent as text and parsed as an integer; "1" means newly created.
                if (Integer.parseInt(object1.getString("Sts")) == 1) {
                    status.setText("Link has been created. ");
                    layout.setVisibility(View.GONE);

                } else {
                    status.setText("Link already created. ");
                    layout.setVisibility(View.VISIBLE);
                    date_created.setText(object1.getString("CreatedDate"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Sends the URL text through the share picker and then closes dialog1, which is
            // assigned below and is set by the time the user can tap.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, link.getText().toString());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                    dialog1.dismiss();

                }
            });


        } else {
            try {
                message = object1.getString("Error");
                title.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
                link.setVisibility(View.GONE);
                date_expire.setVisibility(View.GONE);
                date_created.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                status.setText(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // dialog1 is a field so that these listeners, made before the dialog is built, can close
        // it.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        dialog1 = alertDialogBuilder.create();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();

    }

    /**
     * Stops the live-map timer, drops gathered points and resets lastDateTime so the next live map
     * starts from "EMPTY", closes open progress dialogs and cancels a running search with
     * interrupt.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_t_ForServerSyncForLiveNodes != null) {
            _t_ForServerSyncForLiveNodes.cancel();
            _t_ForServerSyncForLiveNodes.purge();
        }
        if (nodeList != null && nodeList.size() > 0) {
            nodeList.clear();
            lastDateTime = null;
        }
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (getVehicleList != null && getVehicleList.getStatus() == AsyncTask.Status.RUNNING) {
            boolean succesfullyCancelled = getVehicleList.cancel(true);
            LogUtils.debug("Vehicle Lite", "Task cancelled " + succesfullyCancelled);
        }

    }

    @Override
    public void onDestroyView() {
        // ttobj is created again in each onCreateView, so it is shut down with the view.
        if (ttobj != null) {
            ttobj.shutdown();
        }
        super.onDestroyView();
    }


    /**
     * Opens the search dialog with the stored user type, "0" if unset. A blank entry shows an
     * error on the field; otherwise the keyboard hides, the refresh spinner starts and
     * getVehicleList gets "text#category", for example "KA01#2".
     */
    public void ShowSearchVechicle() {

        SharedPreferences spm = Utility.GetSharedPreferences(context);
        String userType = spm.getString("userType", "0");
        ViewPagerElementFragment vehicleSearchFragment = new ViewPagerElementFragment(userType, new ViewPagerElementFragment.VehicleLitePagerInterface() {
            @Override
            public void onSearchButtonClick(EditText s, String cats) {
                String enteredText = s.getText().toString();
                greppedVehicle = "";
                if (enteredText.equals("")) {
                    s.setError("Please input vehicle name");

                } else {
                    HideTheKeyboard();
                    // The spinner doubles as a busy flag: the search button and sortList refuse to
                    // act while it spins, and the search task clears it.
                    swipeContainer.setRefreshing(true);
                    greppedVehicle = s.getText().toString();
                    getVehicleList(s.getText().toString() + "#" + cats);

                }
            }

        });
        vehicleSearchFragment.show(getFragmentManager(), "hello");

    }//End.Of.ShowSearch


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The first item of the inflated menu is the search item; it is shown only when there are
        // vehicles to filter.
        inflater.inflate(R.menu.vehiclelist_menu, menu);
        searchicon = menu.getItem(0);
        if (vehicleList != null) {
            if (vehicleList.size() > 0) {
                searchicon.setVisible(true);
            } else {
                searchicon.setVisible(false);
            }
        } else {
            searchicon.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Uses the menu's SearchView to filter the list shown now; the hint shows the count, for
        // example "25 Vehicles". Filtering runs on every change and on submit.
        if (item.getItemId() == R.id.searchView) {
            searchview = (SearchView) item.getActionView();

            GtropyLocationApplication.getThemenew(context);
            if (vehicleList.size() == 0) {
                if (swipeContainer.isRefreshing()) {
                    Toast.makeText(vehiclelistview.getContext(), "Please wait for processing completed", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(vehiclelistview.getContext(), "There is no item in list please give vehicle name and search again", Toast.LENGTH_LONG).show();
                }
            }

            if (vehicleList.size() != 0) {
                searchview.setQueryHint(vehicleList.size() + " Vehicles");
            }
            searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    searchVehicle(s);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    searchVehicle(s);
                    return true;
                }
            });
        }
        // Every menu item counts as handled, including ones other than search.
        return true;
    }


    /**
     * Asks whether nearby vehicles should be shown clustered: Yes passes activity 0 and cluster
     * true, No passes activity 1 and cluster false, and both pass nearby true.
     */
    public void ShowTheConsentDialog(final LatLng myLoc, final VehicleLiteInfo _v, final boolean near) {
        new android.app.AlertDialog.Builder(VehicleLite.this.vehiclelistview.getContext())
                .setTitle("View Type")
                .setMessage("Do you want view Map as Clustered?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clustered markers
                        ShowTheKMRadiusDialog(myLoc, _v, near, 0, true, true);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ShowTheKMRadiusDialog(myLoc, _v, near, 1, true, false);
                    }
                })
                .setIcon(R.drawable.switch50)
                .show();
    }//End of the Show The Consent


    /**
     * Reads a radius in km and opens the OpenStreetMap screen centred on the vehicle; the radius
     * is passed as the typed text, and StateCity is empty.
     */
    public void ShowTheKMRadiusDialog(final LatLng myLoc, final VehicleLiteInfo v, boolean near, int _activity, final boolean nearby, final boolean cluster) {
        final Dialog dialogForEnteringRadius = new Dialog(VehicleLite.this.vehiclelistview.getContext());
        dialogForEnteringRadius.setContentView(R.layout.cutom_vicinity);
        dialogForEnteringRadius.setTitle("Nearby KM Range");

        dialogForEnteringRadius.show();
        final String vehiclename = v.getVehicleName();
        Button _cancelButton = (Button) dialogForEnteringRadius.findViewById(R.id.CancelKM);
        Button _okButton = (Button) dialogForEnteringRadius.findViewById(R.id.SubmitOk);

        _cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForEnteringRadius.dismiss();
            }
        });

        _okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText kmEnteredEditText = (EditText) dialogForEnteringRadius.findViewById(R.id.DialogBoxRadiusEditText);
                HideTheKeyboard();

                String radius = kmEnteredEditText.getText().toString();
                Boolean activityId = false;
                if (_activity != 0) {
                    activityId = true;
                } else {
                    activityId = false;
                }
                // Started through the fragment's own startActivity, so the application context in
                // the Intent needs no NEW_TASK flag.
                Intent intetlaunch = new Intent(VehicleLite.this.context.getApplicationContext(), OpenStreetMapActivity.class);
                intetlaunch.putExtra("MyLocLat", String.valueOf(myLoc.latitude));
                intetlaunch.putExtra("MyLocLng", String.valueOf(myLoc.longitude));
                intetlaunch.putExtra("VehName", vehiclename);
                intetlaunch.putExtra("StateCity", "");
                intetlaunch.putExtra("MyRadius", radius);

                // "NearBy" carries the caller's near flag and "Near" the nearby flag; from
                // ShowTheConsentDialog both are true.
                intetlaunch.putExtra("NearBy", near);
                intetlaunch.putExtra("Near", nearby);
                intetlaunch.putExtra("cluster", cluster);


                VehicleLite.this.startActivity(intetlaunch);
                dialogForEnteringRadius.dismiss();
            }
        });
    }

    private void HideTheKeyboard() {

        // Only a focused view has a window token to close the keyboard with; with no focus nothing
        // happens.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Pull-down only stops the spinner through refreshTheListContent; no data is fetched again.
     * The colours set the spinner animation.
     */
    public void setTheRefreshToPullEnabled() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            if (swipeContainer != null) {
                swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (swipeContainer != null) {
                            refreshTheListContent();
                        }
                    }
                });

            }

            if (swipeContainer != null) {
                swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                        android.R.color.holo_green_light,
                        android.R.color.holo_red_light,
                        android.R.color.holo_purple);
            }
            if (swipeContainer == null) {
                Toast.makeText(context.getApplicationContext(), "Swipe To Refresh is not supported on your Android Version!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void refreshTheListContent() {
        // A zero delay still posts to the next pass of the main loop, so the spinner is cleared
        // just after the gesture starts it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // stop refreshing
                swipeContainer.setRefreshing(false);
            }
        }, 0);
    }

    /**
     * Flips the sort state. When on, vehicleList is sorted in place by name ignoring case, so
     * "b2", "A1", "a3" become "A1", "a3", "b2"; when off, the caller's orgList is shown. Nothing
     * changes while a fetch is running.
     */
    public void sortList(ArrayList<VehicleLiteInfo> orgList) {

        if (swipeContainer.isRefreshing()) {
            Toast.makeText(context, "Processing is going on, please wait!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            isSortingToggled = !isSortingToggled;
            if (isSortingToggled) {
                // sort List
                Collections.sort(vehicleList, new Comparator<VehicleLiteInfo>() {
                    @Override
                    public int compare(VehicleLiteInfo vehicleInfo1, VehicleLiteInfo vehicleInfo2) {
                        return vehicleInfo1.getVehicleName().compareToIgnoreCase(vehicleInfo2.getVehicleName());
                    }
                });
                listAdapter = new VehicleListLiteAdapter(context, vehicleList, mVehicleCardInterface);
                recyclerView.setAdapter(listAdapter);
                Utility.MessageBox("Sorting Enabled!!!", context);

            } else {
                listAdapter = new VehicleListLiteAdapter(context, orgList, mVehicleCardInterface);
                recyclerView.setAdapter(listAdapter);
                Utility.MessageBox("Sorting Disabled!!!", context);
            }

        }


    }


    public boolean checkTheInternetSpeed(Context context) {
        // Wraps Utility.isConnectedFast; LiveMapDataFetching treats false as a slow link.
        if (Utility.isConnectedFast(context)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One live-point request. doInBackground posts the IMEI and last timestamp and returns the
     * body or a marker text, and onPostExecute parses the points into producerQueue and decides
     * whether to open the map.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {
        /**
         * Built per task, but only shown when firstTime is false.
         */
        final ProgressDialog progressDialog = new ProgressDialog(context);
        private final BlockingQueue<LiveMapDataNode> producerQueue;
        private final VehicleInfo info;


        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> producerQueue, VehicleInfo vehicleInfo) {
            this.producerQueue = producerQueue;
            this.info = vehicleInfo;
        }

        @Override
        protected String doInBackground(String... params) {
            LogUtils.debug("Queue ? " + producerQueue.size(), "And ? ");

            StringBuilder sb = new StringBuilder();
            String response = "";
            //Checking the Nature Of Internet Connectivity !
            boolean isInternetSlow = checkTheInternetSpeed(context);

            // The request runs only when the task is not cancelled and a network is present;
            // otherwise a marker text is returned.
            if (!isCancelled() && Utility.isConnectedToInternet(context)) {
                HttpURLConnection conn;
                DataOutputStream os;
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");
                    // Fixed live-track endpoint, separate from Gtropy.Url_Path.
                    String baseUrl = "http://203.0.113.10/api/mobilelivetrack/";

                    URL hp = new URL(baseUrl);
                    conn = (HttpURLConnection) hp.openConnection();
                    // Two-minute connect and read timeouts.
                    conn.setConnectTimeout(120000);
                    conn.setReadTimeout(120000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    conn.setUseCaches(false);
                    conn.connect();
                    os = new DataOutputStream(conn.getOutputStream());

                    // "EMPTY" is sent on the first request of a run, after which lastDateTime
                    // holds the newest point received.
                    if (lastDateTime == null) {
                        lastDateTime = "EMPTY";
                    }
                    LogUtils.debug("", "LastDateTime:" + lastDateTime);
                    // Both values are URL-encoded; IMEI 12345 on a first request gives
                    // "imei=12345&dttime=EMPTY", and a later timestamp has spaces sent as '+' and
                    // colons as "%3A".
                    String postData = "imei=" + URLEncoder.encode(info.getImei(), "UTF-8")
                            + "&dttime=" + URLEncoder.encode(lastDateTime, "UTF-8");
                    LogUtils.debug("LiveMap", "postData > " + postData);
                    os.writeBytes(postData);


                    os.flush();
                    os.close();

                    BufferedReader in = null;
                    InputStream ips = conn.getInputStream();
                    in = new BufferedReader(new InputStreamReader(ips));
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    try {
                        in.close();
                    } catch (IOException e) {
                        response = "Hell Slow";
                        sb.append(response);
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    // Any failure while connecting, writing or reading is reported as "Hell Slow",
                    // appended to whatever was already read.
                    response = "Hell Slow";
                    sb.append(response);
                    e.printStackTrace();
                }

            } else {

                //Check for the Internet Availability
                boolean isInternetAvl = Utility.isConnectedToInternet(context);

                // Checked in order: no network gives "Hell NoCoverage", a slow link "Hell Slow",
                // and a cancelled task "Task Cancelled".
                if (!isInternetAvl) {
                    response = "Hell NoCoverage";
                    sb.append(response);
                } else if (!isInternetSlow) {
                    response = "Hell Slow";
                    sb.append(response);
                } else if (isCancelled()) {
                    String status = "Task Cancelled";
                    sb.append(status);
                }

            }

            return sb.toString();
        }


        @Override
        protected void onPreExecute() {
            // Later fetches in the same run update quietly, without the blocking dialog.
            if (!firstTime) {
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                progressDialog.show();
            }


        }

        @Override
        protected void onPostExecute(String result) {
            LogUtils.debug("livemap first", "Data Fetching PostExecute");
            try {
                if (progressDialog != null && !firstTime) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                LogUtils.debug("Exception", "" + ex.getMessage());
            }

            firstTime = true; // Later fetches don't show the progress dialog
            // Marker texts are compared ignoring case; any other text is parsed as a JSON array of
            // points, and a parse failure is printed and leaves the queue as it was.
            if (result.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(context, "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(context, "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {
                try {
                    LogUtils.debug("Response", "IS ? " + result.toString());
                    JSONArray nodes = new JSONArray(result.toString());
                    synchronized (messageShowBuffer) {
                        // An empty array records "Not Moving!" in messageShowBuffer.
                        if (nodes.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");
                        }
                    }
                    if (nodes.length() > 0) {

                        for (int i = 0; i < nodes.length(); i++) {

                            JSONObject obj = nodes.getJSONObject(i);

                            // Each point carries lat, lng, dttime and an integer speed; a missing
                            // or wrongly typed key throws and stops the parse at that point.
                            double lati = obj.getDouble("lat");
                            double longi = obj.getDouble("lng");
                            String dtt = obj.getString("dttime");

                            int spee = obj.getInt("speed");
                            GeoPoint gp = new GeoPoint(lati, longi);
                            LogUtils.debug("Latitude", "is >> " + lati);
                            LiveMapDataNode node = new LiveMapDataNode(gp, dtt, spee);
                            // put never blocks on this unbounded deque; lastDateTime moves to each
                            // point's dttime, so the last point's timestamp is sent next.
                            producerQueue.put(node);
                            lastDateTime = dtt;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);

            LogUtils.debug("NINJA MAP", "SIZE is queue > " + producerQueue.size() + " and " + prodQueue.size());
            // At least three points are needed to open a map. If one fetch returns two, the queue
            // holds 2 and the else branch cancels the timer, resets lastDateTime, empties the
            // queue and shows "Vehicle Not Moving".
            if (producerQueue.size() >= 3) {
                _t_ForServerSyncForLiveNodes.cancel();
                nodeList = new ArrayList<>();
                // The size is read once, so take runs only for points already queued and does not
                // wait.
                int size = producerQueue.size();
                for (int i = 0; i < size; i++) {
                    LiveMapDataNode node;
                    try {
                        node = producerQueue.take();
                        nodeList.add(node);
                        LogUtils.debug("VehicleList", "queue size >> " + producerQueue.size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                LogUtils.debug("vehicleLite", "running ? " + OnClearFromRecentService.running);
                // The map opens only while OnClearFromRecentService reports running; Basic logins
                // get LiveMapOsmNinja and others LiveMapActivity. Both receive the points and
                // LastTime.
                if (OnClearFromRecentService.running) {
                    GtropyLocationApplication.setVehicleInfo(info);
                    if(GtropyLocationApplication.getLoginType(context)==utils.BASIC){
                        Intent intent = new Intent(context, LiveMapOsmNinja.class);
                        LogUtils.debug("vehicleList", "List size" + nodeList.size());
                        // The cast requires nodeList to be an ArrayList, which is serializable;
                        // NEW_TASK is set because the start goes through a Context.
                        intent.putExtra("NodeList", (Serializable) nodeList);
                        intent.putExtra("LastTime", lastDateTime);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, LiveMapActivity.class);
                        LogUtils.debug("VehicleList", "Last Time > " + lastDateTime);
                        LogUtils.debug("vehicleList", "List size" + nodeList.size());
                        intent.putExtra("NodeList", (Serializable) nodeList);
                        intent.putExtra("LastTime", lastDateTime);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                        context.startActivity(intent);
                    }

                }

            } else {
                // Resets everything, so the next live-map request starts again from "EMPTY".
                _t_ForServerSyncForLiveNodes.cancel();
                lastDateTime = null;
                producerQueue.clear();
                Toast.makeText(context, "Vehicle Not Moving", Toast.LENGTH_SHORT).show();
            }
        }


    }


    /**
     * Clears firstTime so the first fetch shows its dialog, then runs a fetch at once and every 60
     * seconds. Each run posts to the main thread, where a new task sharing prodQueue is started.
     */
    private void GetCoordinates(final VehicleInfo info) {
        firstTime = false;

        if (nodeList != null) {
            LogUtils.debug("NodeList", "Size ?" + nodeList.size());
        }

        _t_ForServerSyncForLiveNodes = new Timer();
        _t_ForServerSyncForLiveNodes.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug("Live In List", "Fetching data");
                        liveData = new LiveMapDataFetching(prodQueue, info);
                        liveData.execute();
                    }
                });
            }
        }, 0, 60000);


    }

    /**
     * Keeps the rows of vehicleList whose "name date" text holds searchText, ignoring case.
     * Pattern.quote makes characters such as '(' literal; name KA01 with date 10:15 matches "a01"
     * and "0:1". An empty query keeps every row.
     */
    public void searchVehicle(String searchText) {
        searchList = new ArrayList<>();
        for (int i = 0; i < vehicleList.size(); i++) {
            String nameAndDate = vehicleList.get(i).getVehicleName() + " " + vehicleList.get(i).getDate();

            Pattern patern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
            Matcher matcher = patern.matcher(nameAndDate);

            if (matcher.find()) {
                searchList.add(vehicleList.get(i));
            }

            // The adapter is replaced with the matches gathered so far.
            VehicleListLiteAdapter adapter = new VehicleListLiteAdapter(context, searchList, mVehicleCardInterface);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Hint dialog that tells the user to search with the button at bottom right. statusText
     * becomes the button label, and only "OK" gets a dismiss action; it is shown only while the
     * activity is alive.
     */
    public void showThesearched(String statusText) {

        final Dialog dialog = new Dialog(vehiclelistview.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) vehiclelistview.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.custom_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.alertdialog_animation;

        TextView message = (TextView) dialog.findViewById(R.id.txt_dialog_message);
        String dg_message = getString(R.string.text_you_can_search_the_list_of_vehicles_by_clicking_on_search_icon) + " " + getString(R.string.tex_thats_located_on_right_bottom_of_the_screen);
        message.setText(dg_message);
        Button btn_click_back = (Button) dialog.findViewById(R.id.btn_click_back);
        btn_click_back.setText(statusText);

        switch (statusText) {
            case "OK":
                btn_click_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;

        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }

    }


    /**
     * General message dialog used by the search tasks for empty and failed results; the button
     * closes it only when its label is "OK".
     */
    public void showCustomDialog(String statusText, String DosomeThingText) {

        final Dialog dialog = new Dialog(vehiclelistview.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) vehiclelistview.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.custom_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.alertdialog_animation;

        TextView message = (TextView) dialog.findViewById(R.id.txt_dialog_message);
        message.setText(DosomeThingText);
        Button btn_click_back = (Button) dialog.findViewById(R.id.btn_click_back);
        btn_click_back.setText(statusText);

        switch (statusText) {
            case "OK":
                btn_click_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;


        }

        dialog.show();

    }

    @Override
    public void onDialogPositiveClick(DialogMessageBox dialog) {

    }

    @Override
    public void onDialogNegativeClick(DialogMessageBox dialog) {
    }


    /**
     * Runs the server search for "text#category". One-element arrays let the anonymous task change
     * status and count, and fetchedList is new for each call. On success the list becomes
     * vehicleList and OrgVehicleList.
     */
    private void getVehicleList(final String SearchQuery) {

        progressDialog = new ProgressDialog(vehiclelistview.getContext());
        // status stays false unless parsing of every row completes.
        final boolean[] status = {false};
        final int[] sizeOfCurrentList = {0};
        final ArrayList<VehicleLiteInfo> fetchedList = new ArrayList<VehicleLiteInfo>();
        getVehicleList = new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.text_please_wait_fetching_the_details_for) + " F" + greppedVehicle + "...");
                // The dialog is shown only while the activity is alive, which avoids attaching a
                // window to a finishing activity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressDialog.show();
                }
            }

            @Override
            protected String doInBackground(String... args) {

                String response = "";
                StringBuilder responseBuilder = new StringBuilder();
                // This local name hides the field; rows are added to fetchedList, and the field is
                // swapped on the main thread in onPostExecute.
                ArrayList<VehicleLiteInfo> vehicleList = fetchedList;
                try {
                    // Without a '#' in the query, split leaves a single element, index 1 throws,
                    // and the generic catch marks the fetch failed; ShowSearchVechicle always adds
                    // one.
                    String vehicleNumm = args[0].split("#")[0];
                    LogUtils.debug("Vehicle Name", "" + vehicleNumm);
                    LogUtils.debug("Vehicle cat", "" + args[0].split("#")[1]);
                    SharedPreferences spm = Utility.GetSharedPreferences(context);
                    String userType = spm.getString("userType", "");
                    URL url = new URL(Gtropy.Url_Path + "fleetco/homepagedatagrep/");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    conn.setUseCaches(false);
                    conn.connect();
                    DataOutputStream os = new DataOutputStream(conn.getOutputStream());

                    String postData;
                    // User type "2" also sends the category as greptype; the other fields are the
                    // same for every user type.
                    if (!userType.equals("2")) {
                        postData = "usr=" + URLEncoder.encode(GtropyLocationApplication.getUserName(context), "UTF-8")
                                + "&pwd=" + URLEncoder.encode(GtropyLocationApplication.getPassword(context), "UTF-8")
                                + "&usertype=" + GtropyLocationApplication.getUserType(context)
                                + "&grep=" + URLEncoder.encode(vehicleNumm, "UTF-8");
                    } else {
                        postData = "usr=" + URLEncoder.encode(GtropyLocationApplication.getUserName(context), "UTF-8")
                                + "&pwd=" + URLEncoder.encode(GtropyLocationApplication.getPassword(context), "UTF-8")
                                + "&usertype=" + GtropyLocationApplication.getUserType(context)
                                + "&grep=" + URLEncoder.encode(vehicleNumm, "UTF-8")
                                + "&greptype=" + args[0].split("#")[1];

                    }
                    os.writeBytes(postData);
                    os.flush();
                    os.close();
                    LogUtils.debug("url", String.valueOf(url));

                    BufferedReader in = null;
                    InputStream ips = conn.getInputStream();
                    in = new BufferedReader(new InputStreamReader(ips));
                    String line;

                    while ((line = in.readLine()) != null) {
                        responseBuilder.append(line);
                    }
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        status[0] = false;
                        response = "SomeThing Wrong";
                    }
                    // The body must be a JSON array of vehicle rows; anything else throws
                    // JSONException and the fetch counts as failed.
                    JSONArray jsonArray = new JSONArray(responseBuilder.toString());
                    LogUtils.debug("VehicleLite", "response " + jsonArray.toString());
                    sizeOfCurrentList[0] = jsonArray.length();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jb = jsonArray.getJSONObject(i);
                        String vehicle = jb.getString("Vehicle");
                        String vehicleID = jb.getString("VehicleId");
                        String latitude = jb.getString("Lati");
                        String longitude = jb.getString("Long");
                        String date = jb.getString("Date");
                        String imei = jb.getString("Imei");
                        String location = jb.getString("Location");
                        // Moving, NoDate and CompanyId come as text and are parsed as integers; a
                        // value that is not a number ends the fetch through the generic catch.
                        int moving = Integer.parseInt(jb.getString("Moving"));
                        int nodate = Integer.parseInt(jb.getString("NoDate"));
                        int comapnyId = Integer.parseInt(jb.getString("CompanyId"));
                        String tracknum = jb.getString("TrackNum");
                        String extrainfo = jb.getString("ExtraInfo");
                        String mobile = jb.getString("Mobile");
                        String GpsDevice = jb.getString("Device");
                        String driverMobile = jb.getString("DriverMobile");
                        String idleTime = jb.getString("IdleTime");
                        String fltSpeed = jb.getString("FltSpeed");
                        String tripStatus = String.valueOf(jb.getString("TripStatus"));
                        int qty = jb.getInt("Qty");
                        String etoa = String.valueOf(jb.getString("Etoa"));
                        String group = jb.getString("group");
                        int angle = jb.getInt("Angle");
                        String veh_typeName = jb.getString("VehTypeName");
                        // DelayTime is optional: optString gives "" when it is missing, parseInt
                        // then fails, and the delay stays 0.
                        String lDtime = jb.optString("DelayTime");
                        int ltime = 0;
                        try {
                            ltime = Integer.parseInt(lDtime);
                        } catch (NumberFormatException e) {
                        }
                        // Marker texts that the Dialer and Lock actions check for.
                        if (driverMobile.length() == 0 || driverMobile.equals("0")) {
                            driverMobile = "Doesn't Exist";
                        }
                        if (GpsDevice.length() == 0) {
                            GpsDevice = "Not Defined";
                        }

                        // The first argument is the row's serial number, starting at 1.
                        VehicleLiteInfo vehicleInfo = new VehicleLiteInfo(i + 1, vehicle, date, latitude, longitude, imei, vehicleID, moving, nodate, comapnyId, tracknum, extrainfo, mobile, GpsDevice, driverMobile, location, group, angle, veh_typeName, ltime);
                        vehicleInfo.setIdleTime(idleTime);
                        vehicleInfo.setFltSpeed(fltSpeed);
                        vehicleInfo.setTripStatus(tripStatus);
                        vehicleInfo.setQty(qty);
                        vehicleInfo.setEtoa(etoa);
                        vehicleInfo.setGroup(group);
                        vehicleInfo.setAngle(angle);
                        vehicleInfo.setVehType(veh_typeName);
                        vehicleList.add(vehicleInfo);

                        // Updating the VehicleMapList with imei and mobile numbers
                        if (VehicleMapList.containsKey(imei) && mobile != VehicleMapList.get(imei)) {
                            VehicleMapList.put(imei, mobile);
                        } else if (!VehicleMapList.containsKey(imei)) {
                            VehicleMapList.put(imei, mobile);
                        }


                    }

                    status[0] = true;

                    // The application-wide cache is updated from the background thread so that the
                    // next onCreate starts with this list.
                    GtropyLocationApplication.SetVehicleLite(vehicleList);
                    Message message = new Message();
                    message.obj = vehicleList;
                    message.arg1 = 1;

                } catch (JSONException e) {
                    LogUtils.debug("Error", String.valueOf(e));
                    status[0] = false;
                    response = "SomeThing Wrong";
                } catch (Exception e) {

                    e.printStackTrace();
                    LogUtils.debug("error", String.valueOf(e));
                    status[0] = false;
                    response = "SomeThing Wrong";

                }

                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // The search started the spinner, and clearing it here lets the search button and
                // sortList work again.
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }

                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                LogUtils.debug("status", String.valueOf(status[0]));
                if (status[0]) {
                    vehicleList = fetchedList;
                    // An empty result still counts as success: the list is cleared, a "No Searched
                    // Criteria" dialog appears and the search icon is hidden.
                    if (sizeOfCurrentList[0] == 0) {
                        showCustomDialog("OK", "No Searched Criteria found!!");
                    }

                    listAdapter = new VehicleListLiteAdapter(context, vehicleList, mVehicleCardInterface);
                    recyclerView.setAdapter(listAdapter);
                    // OrgVehicleList and vehicleList are now the same list.
                    OrgVehicleList = vehicleList;
                    if (vehicleList.size() > 0) {
                        searchicon.setVisible(true);
                    } else {
                        searchicon.setVisible(false);
                    }

                } else {
                    showCustomDialog("OK", "SomeThing went Wrong Please try again...");
                    Toast.makeText(context, "Error in fetching data", Toast.LENGTH_LONG).show();
                }
            }

        };
        // Runs on the thread pool so it does not wait behind other tasks on AsyncTask's default
        // serial executor.
        if (getActivity() != null && getVehicleList.getStatus() != AsyncTask.Status.RUNNING) {
            getVehicleList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, SearchQuery);
        }
    }


    //This Is the ASYNCTASK :- GET VEHICLE LIST
    public class GetVehicleList extends AsyncTask<String, String, String> {
        /**
         * Same request and parsing as the task in getVehicleList, but it keeps status and row
         * count in fields and writes rows straight into the fragment's vehicleList.
         */
        final ProgressDialog progressDialog = new ProgressDialog(vehiclelistview.getContext());
        boolean status = false;
        int sizeOfCurrentList = 0;

        @Override
        protected void onPreExecute() {
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait fetching the details for " + greppedVehicle + "...");
            if (getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... args) {

            String response = "";
            StringBuilder responseBuilder = new StringBuilder();
            // The field is replaced before the request starts, so the rows gathered below end up
            // in the list that onPostExecute shows.
            vehicleList = new ArrayList<VehicleLiteInfo>();
            try {
                String vehicleNumm = args[0].split("#")[0];
                LogUtils.debug("Vehicle Name", "" + vehicleNumm);
                LogUtils.debug("Vehicle cat", "" + args[0].split("#")[1]);
                SharedPreferences spm = Utility.GetSharedPreferences(context);
                String userType = spm.getString("userType", "");
                URL url = new URL(Gtropy.Url_Path + "fleetco/homepagedatagrep/");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                conn.setUseCaches(false);
                conn.connect();
                DataOutputStream os = new DataOutputStream(conn.getOutputStream());

                String postData;
                // User type "2" adds greptype, as in getVehicleList.
                if (!userType.equals("2")) {
                    postData = "usr=" + GtropyLocationApplication.getUserName(context)
                            + "&pwd=" + GtropyLocationApplication.getPassword(context)
                            + "&usertype=" + GtropyLocationApplication.getUserType(context)
                            + "&grep=" + URLEncoder.encode(vehicleNumm, "UTF-8");
                } else {
                    postData = "usr=" + GtropyLocationApplication.getUserName(context)
                            + "&pwd=" + GtropyLocationApplication.getPassword(context)
                            + "&usertype=" + GtropyLocationApplication.getUserType(context)
                            + "&grep=" + URLEncoder.encode(vehicleNumm, "UTF-8")
                            + "&greptype=" + args[0].split("#")[1];

                }
                os.writeBytes(postData);
                os.flush();
                os.close();
                LogUtils.debug("url", String.valueOf(url));

                BufferedReader in = null;
                InputStream ips = conn.getInputStream();
                in = new BufferedReader(new InputStreamReader(ips));
                String line;

                while ((line = in.readLine()) != null) {
                    responseBuilder.append(line);
                }
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    status = false;
                    response = "SomeThing Wrong";
                }
                // The same JSON array layout as in getVehicleList; a parse failure leaves status
                // false.
                JSONArray jsonArray = new JSONArray(responseBuilder.toString());
                LogUtils.debug("VehicleLite", "response " + jsonArray.toString());
                sizeOfCurrentList = jsonArray.length();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jb = jsonArray.getJSONObject(i);
                    String vehicle = jb.getString("Vehicle");
                    String vehicleID = jb.getString("VehicleId");
                    String latitude = jb.getString("Lati");
                    String longitude = jb.getString("Long");
                    String date = jb.getString("Date");
                    String imei = jb.getString("Imei");
                    String location = jb.getString("Location");
                    int moving = Integer.parseInt(jb.getString("Moving"));
                    int nodate = Integer.parseInt(jb.getString("NoDate"));
                    int comapnyId = Integer.parseInt(jb.getString("CompanyId"));
                    String tracknum = jb.getString("TrackNum");
                    String extrainfo = jb.getString("ExtraInfo");
                    String mobile = jb.getString("Mobile");
                    String GpsDevice = jb.getString("Device");
                    String driverMobile = jb.getString("DriverMobile");
                    String idleTime = jb.getString("IdleTime");
                    String fltSpeed = jb.getString("FltSpeed");
                    String tripStatus = String.valueOf(jb.getString("TripStatus"));
                    int qty = jb.getInt("Qty");
                    String etoa = String.valueOf(jb.getString("Etoa"));
                    String group = jb.getString("group");
                    int angle = jb.getInt("Angle");
                    String veh_typeName = jb.getString("VehTypeName");
                    // An absent or non-numeric DelayTime leaves the delay at 0.
                    String lDtime = jb.optString("DelayTime");
                    int ltime = 0;
                    try {
                        ltime = Integer.parseInt(lDtime);
                    } catch (NumberFormatException e) {
                    }
                    // Same marker texts as in getVehicleList, checked later by the Dialer and Lock
                    // actions.
                    if (driverMobile.length() == 0 || driverMobile.equals("0")) {
                        driverMobile = "Doesn't Exist";
                    }
                    if (GpsDevice.length() == 0) {
                        GpsDevice = "Not Defined";
                    }

                    VehicleLiteInfo vehicleInfo = new VehicleLiteInfo(i + 1, vehicle, date, latitude, longitude, imei, vehicleID, moving, nodate, comapnyId, tracknum, extrainfo, mobile, GpsDevice, driverMobile, location, group, angle, veh_typeName, ltime);
                    vehicleInfo.setIdleTime(idleTime);
                    vehicleInfo.setFltSpeed(fltSpeed);
                    vehicleInfo.setTripStatus(tripStatus);
                    vehicleInfo.setQty(qty);
                    vehicleInfo.setEtoa(etoa);
                    vehicleInfo.setGroup(group);
                    vehicleInfo.setAngle(angle);
                    vehicleInfo.setVehType(veh_typeName);
                    vehicleList.add(vehicleInfo);

                    // Updating the VehicleMapList with imei and mobile numbers
                    if (VehicleMapList.containsKey(imei) && mobile != VehicleMapList.get(imei)) {
                        VehicleMapList.put(imei, mobile);
                    } else if (!VehicleMapList.containsKey(imei)) {
                        VehicleMapList.put(imei, mobile);
                    }
                }

                status = true;

                // Caches the parsed list application-wide, as the other fetch path does.
                GtropyLocationApplication.SetVehicleLite(vehicleList);
                Message message = new Message();
                message.obj = vehicleList;
                message.arg1 = 1;

            } catch (JSONException e) {
                LogUtils.debug("Error", String.valueOf(e));
                status = false;
                response = "SomeThing Wrong";
            } catch (Exception e) {

                e.printStackTrace();
                LogUtils.debug("error", String.valueOf(e));
                status = false;
                response = "SomeThing Wrong";

            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Clears the busy spinner before the result is handled, so later searches and sorting
            // are allowed again.
            if (swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }

            if (getActivity() != null && !getActivity().isFinishing()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            LogUtils.debug("status", String.valueOf(status));
            if (status) {
                // Zero rows is success with an empty list, shown with the "No Searched Criteria"
                // dialog.
                if (sizeOfCurrentList == 0) {
                    showCustomDialog("OK", "No Searched Criteria found!!");
                }

                listAdapter = new VehicleListLiteAdapter(context, vehicleList, mVehicleCardInterface);
                recyclerView.setAdapter(listAdapter);
                // After this, the restore list for sortList is the same list as the displayed one.
                OrgVehicleList = vehicleList;
                if (vehicleList.size() > 0) {
                    searchicon.setVisible(true);
                } else {
                    searchicon.setVisible(false);
                }

            } else {
                // Any failure, whether network, JSON or a missing '#', shows both a retry dialog
                // and a toast.
                showCustomDialog("OK", "SomeThing went Wrong Please try again...");
                Toast.makeText(context, "Error in fetching data", Toast.LENGTH_LONG).show();
            }
        }

    }


}
