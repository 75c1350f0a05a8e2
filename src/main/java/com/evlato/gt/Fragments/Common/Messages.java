/*
 * Shows the notification messages stored in the local database as cards in a list, split into a
 * trip view and a transaction view by CODE_VALUE (0 or 2000). loadOldMessages is the main path. It
 * trims the stored messages to maxMsgValue, loads the rows for the current CODE_VALUE, reverses
 * them and builds a new adapter. LoadSettingsAtStartup must run first so that maxMsgValue is set.
 * The fragment registers itself as message_Reference on the push listener service and as the
 * application's messages screen; while resumed, a "mymessage" broadcast appends the newest stored
 * message if it matches the current search text. Tapping a card opens a map for geofence and toll
 * messages or booking details for order messages, and a bottom tab bar offers delete-all and, when
 * enabled, sell and buy screens.
 */
package com.evlato.gt.Fragments.Common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.evlato.gt.Activities.MainActivity;
import com.evlato.gt.Activities.OpenStreetMapActivitySingleMarker;
import com.evlato.gt.Activities.SellProductsActivity;
import com.evlato.gt.Activities.TruckBookingDetails;
import com.evlato.gt.Adapter.NotificationCardAdapter;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.NotificationCardInterface;
import com.evlato.gt.Fragments.DialogFragments.DialogMessageBox;
import com.evlato.gt.Fragments.Tcommerse.BuyProductFragment;
import com.evlato.gt.Fragments.Tcommerse.SellProductsFragment;
import com.evlato.gt.Listeners.HidingScrollListener;
import com.evlato.gt.R;
import com.evlato.gt.Reciver.AxesRegistrationIntentServiceFcm;
import com.evlato.gt.Reciver.AxesTrackFcmListenerService;
import com.evlato.gt.Services.MessagingService;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.CustomMessage;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Messages extends Fragment implements DialogMessageBox.NoticeDialogListener {
    FloatingActionButton deleteall;
    public Context context;
    /**
     * messages is the list the adapter shows, reversed from database order; searchList holds the
     * subset matching the last non-empty query.
     */
    ArrayList<CustomMessage> messages, searchList, txns_messages;
    RecyclerView messagelist;
    SearchView searchview;
    NotificationCardAdapter adapter;
    NotificationCardInterface mNotificationCardInterface;
    /**
     * Copies of the loaded messages in database order, before the reversal; RefreshDB replaces it
     * with an empty list and gives that list to the adapter.
     */
    ArrayList<CustomMessage> custMsgList = new ArrayList<>();
    /**
     * Raw query as typed, including any '*'; the broadcast receiver reads it to decide whether a
     * new message passes the current filter.
     */
    private String searchString = "";
    private String userNamevalue = null;
    private String passwordValue = null;
    /**
     * Stays 0 until LoadSettingsAtStartup sets it; loadOldMessages deletes the stored messages
     * above this count.
     */
    private int maxMsgValue = 0;
    private boolean isBulkLoadRunning = false;
    final int sdk = Build.VERSION.SDK_INT;
    private View rootview;
    private TabLayout tabs;
    View messageview;
    /**
     * "0" selects the trip tab; any other value selects the transaction tab, and only when the
     * fragment was opened from a notification.
     */
    String selectedTab = "0";
    TextView tv_txns, tv_trip;
    /**
     * Shows the message text as a message box when arg1 is 0; any other arg1 is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.arg1 == 0) {
                Utility.MessageBox((String) message.obj, null);
            }
        }
    };
    private LinearLayout myTabs;
    private ImageView back_button;
    private ProgressBar pbr;

    public Messages() {
    }

    /**
     * tabNumber and isBackbutton only take effect when notification is true, because onCreateView
     * checks isNotification before using them.
     */
    public Messages(String tabNumber, boolean notification, boolean isBackbutton) {
        this.selectedTab = tabNumber;
        this.isNotification = notification;
        this.isBackbutton = isBackbutton;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the push listener service reach this fragment; onResume sets it again after another
        // instance may have replaced it.
        AxesTrackFcmListenerService.message_Reference = this;
    }

    @Override
    public void onDestroy() {
        // Clears the reference only when it still points here, so a newer Messages instance keeps
        // its own registration.
        if (AxesTrackFcmListenerService.message_Reference == this) {
            AxesTrackFcmListenerService.message_Reference = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug("notify", "here");
        rootview = inflater.inflate(R.layout.activity_messages, container, false);
        messageview = rootview;
        // Uses the application context for preferences and adapters, so these don't hold on to the
        // activity.
        context = messageview.getContext().getApplicationContext();
        tv_txns = messageview.findViewById(R.id.tv_txns);
        tv_trip = messageview.findViewById(R.id.tv_trip);
        back_button = messageview.findViewById(R.id.iv_back);
        messagelist = messageview.findViewById(R.id.messagelist);
        myTabs = messageview.findViewById(R.id.myTabs);

        setBackgroundColor();

        pbr = messageview.findViewById(R.id.pbr);

        setHasOptionsMenu(true);

        // isLoggedIn starts as true but is overwritten by the parsed preference. A missing key
        // gives "", and parseBoolean("") is false, so a user with no stored flag counts as logged
        // out. The catch only keeps true if reading the preference itself throws.
        SharedPreferences sp = context.getSharedPreferences("AxesTrackSettings", Context.MODE_PRIVATE);
        boolean isLoggedIn = true;
        try {
            isLoggedIn = Boolean.parseBoolean(sp.getString("isLoggedIn", "").toString());
        } catch (Exception e) {
        }

        // Hides the four count badges in the host activity's layout while messages are shown.
        getActivity().findViewById(R.id.numberofVeh).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehyellow).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehred).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehgreen).setVisibility(View.GONE);

        // Returns no view and starts MainActivity in a new task. The rest of the setup, including
        // registration and message loading, is skipped.
        if (!isLoggedIn) {
            MainActivity.isCpUser = false;
            Intent intentOld_Move = new Intent(messageview.getContext(), MainActivity.class);
            intentOld_Move.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentOld_Move);
            return null;
        }

        if (GtropyLocationApplication.getThemenew(context) == 0) {
            tv_txns.setTextColor(Color.parseColor("#FFFFFF"));
            tv_trip.setTextColor(Color.parseColor("#FFFFFF"));
            messageview.findViewById(R.id.cv_bg).setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_notify_));
        } else {
            tv_txns.setTextColor(Color.parseColor("#FFFFFF"));
            tv_trip.setTextColor(Color.parseColor("#FFFFFF"));
            messageview.findViewById(R.id.cv_bg).setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_notify_));
        }


        // Sets the starting tab and its highlight only when opened from a notification; otherwise
        // CODE_VALUE keeps its default of 0 and no tint is set here.
        if (isNotification) {
            if (selectedTab.equalsIgnoreCase("0")) {
                CODE_VALUE = 0;
                tv_trip.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                tv_txns.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background_dark)));
            } else {
                CODE_VALUE = 2000;
                tv_txns.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                tv_trip.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background_dark)));
            }
            if (isBackbutton) {
                back_button.setVisibility(View.VISIBLE);
            }
            // The listener is attached even when the back arrow stays hidden; it finishes the
            // whole host activity.
            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // CODE_VALUE must change before loadOldMessages, because the posted reload reads it when
        // it runs.
        tv_txns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CODE_VALUE = 2000;
                tv_txns.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                tv_trip.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background_dark)));
                loadOldMessages();
            }
        });
        tv_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CODE_VALUE = 0;
                tv_trip.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                tv_txns.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background_dark)));
                loadOldMessages();
            }
        });


        // Routes a tapped card by code type. Code -1 with both coordinates non-empty opens a
        // geofence marker. Code 2021 with coordinates opens a toll marker, and code 786 opens
        // truck booking details. Any other positive code does nothing. Zero or negative codes, and
        // code -1 with an empty coordinate, show "No Location". A 2021 message with an empty
        // coordinate falls to the positive branch and does nothing.
        mNotificationCardInterface = new NotificationCardInterface() {
            @Override
            public void callback(CustomMessage customMessage, View view) {

                if (customMessage.getCodeType() == -1 && !customMessage.getLatitude().equals("") && !customMessage.getLongitude().equals("")) {
                    // Expects the text to be "name-type" with at least one '-', split at the first
                    // one. For example, "Depot-Entry" gives name "Depot" and type "Entry"; the
                    // type becomes the marker text. The vehicle name must parse as an integer id.
                    String xyz = customMessage.getMessage();
                    String boundaryName = xyz.substring(0, xyz.indexOf('-'));
                    String boundarytype = xyz.substring(xyz.indexOf('-') + 1, xyz.length());
                    boundaryName.length();
                    boundarytype.length();
                    VehicleInfo vehicleInfo = new VehicleInfo(Integer.parseInt(customMessage.getVehName()), "", "", customMessage.getLatitude(), customMessage.getLongitude(), "", "", boundarytype, 0,
                            0, 0, "", "", "", "", "",
                            "", "", "", 0, "", "", new ArrayList<>(), 0, "", 0.0, 0.0, 0);

                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    // The vehicle info is stored either way, but the map opens only when neither
                    // coordinate is the text "0".
                    if (!customMessage.getLatitude().equals("0") && !customMessage.getLongitude().equals("0")) {
                        Intent intent = new Intent(getActivity(), OpenStreetMapActivitySingleMarker.class);
                        startActivity(intent);
                    }

                } else if (customMessage.getCodeType() == 2021 && !customMessage.getLatitude().equals("") && !customMessage.getLongitude().equals("")) {

                    String xyz = customMessage.getMessage();
                    // The last space-separated word names the toll. For example, "Crossed toll at
                    // Xyz" gives the title "Toll Xyz", and the full text becomes the description.
                    String[] parts = xyz.split(" ");
                    String lastWord = parts[parts.length - 1];
                    VehicleInfo vehicleInfo = new VehicleInfo(0, "Toll " + lastWord, "", customMessage.getLatitude(), customMessage.getLongitude(), "", "",
                            customMessage.getMessage(), 0, 0, 0, "", "", "", "", "",
                            "", "", "", 0, "", "", new ArrayList<>(), 0, "", 0.0, 0.0, 0);

                    GtropyLocationApplication.setVehicleInfo(vehicleInfo);
                    if (!customMessage.getLatitude().equals("0") && !customMessage.getLongitude().equals("0")) {
                        Intent intent = new Intent(getActivity(), OpenStreetMapActivitySingleMarker.class);
                        startActivity(intent);
                    }

                } else if (customMessage.getCodeType() > 0) {
                    if (customMessage.getCodeType() == 786) {
                        // The order id is both stored on the application and passed as the
                        // "OrdeID" extra.
                        GtropyLocationApplication.SetOrderIdForTruckBooking(customMessage.getOrderId());
                        Intent myIntent = new Intent(messageview.getContext(), TruckBookingDetails.class);
                        myIntent.putExtra("OrdeID", customMessage.getOrderId());
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(myIntent);
                    }
                } else {
                    Utility.MessageBox("No Location", messageview.getContext());
                }
                isBulkLoadRunning = false;
            }
        };


        GtropyLocationApplication.setMessagesActivity(this);
        // Starts push registration or the messaging service on every view creation that gets past
        // the login check.
        RegistrationWork(messageview.getContext());

        // show stays true when there are no arguments or no "closeIt" key, because the resulting
        // NullPointerException is caught; only the exact value "close" suppresses the view.
        boolean show = true;
        try {
            show = !getArguments().getString("closeIt").equals("close");
        } catch (Exception e) {
        }

        if (show) {
            // Messages load only when every setting parsed. The tab bar is set up either way, so
            // delete-all still works after a failed settings read.
            if (LoadSettingsAtStartup()) {
                loadOldMessages();

            }
            setupTabBar(rootview);
        } else {
            return null;
        }

        return messageview;
    }

    private void setBackgroundColor() {
        // Theme 0 uses the dark list and tab-bar colours; any other theme uses the light ones.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            messagelist.setBackgroundColor(getResources().getColor(R.color.black2));
            myTabs.setBackgroundColor(getResources().getColor(R.color.blackTransparent));
        } else {
            messagelist.setBackgroundColor(getResources().getColor(R.color.dashboard_bg));
            myTabs.setBackgroundColor(getResources().getColor(R.color.grayTranparent));
        }
    }

    private void setupTabBar(View rootview) {

        tabs = null;
        tabs = rootview.findViewById(R.id.tabs);
        // Tab 0 always exists. The sell and buy tabs (positions 1 and 2) are added only when
        // e-commerce is enabled and the stored commerce user is non-empty, so positions 1 and 2
        // are only reachable in that case.
        tabs.addTab(tabs.newTab());
        tabs.getTabAt(0).setCustomView(R.layout.tab_layout);
        if (Utility.IsEcomerceEnabled(getActivity()) && Utility.getTheTCommerceUser(getActivity()).length() > 0) {
            tabs.addTab(tabs.newTab());
            tabs.addTab(tabs.newTab());
            tabs.setTabTextColors(ColorStateList.valueOf(Color.WHITE));
            tabs.getTabAt(1).setIcon(R.drawable.w_wish);
            tabs.getTabAt(2).setIcon(R.drawable.w_buy);
            tabs.getTabAt(1).setText(getString(R.string.text_sell));
            tabs.getTabAt(2).setText(getString(R.string.text_buy));
        }
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 asks before deleting every message of the current user. Tabs 1 and 2
                // replace the fragment in container_body with the sell or buy screen and add it to
                // the back stack.
                switch (tab.getPosition()) {
                    case 0: {
                        new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.text_delete_all_notification)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(getContext().getApplicationContext(), "Messages Deleting...", Toast.LENGTH_SHORT).show();
                                RefreshDB();

                            }
                        }).setNegativeButton(getString(R.string.cancel_), null).show();
                        break;
                    }
                    case 1: {
                        getFragmentManager().beginTransaction().replace(R.id.container_body, SellProductsFragment.newInstance("", ""), "TECommerce").addToBackStack(SellProductsFragment.class.getName()).commit();
                        break;
                    }
                    case 2: {
                        getFragmentManager().beginTransaction().replace(R.id.container_body, BuyProductFragment.newInstance("", ""), "TECommerce").addToBackStack(BuyProductFragment.class.getName()).commit();
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                // Repeats the selection actions, so tapping the tab that is already selected still
                // opens the prompt or screen; without this, the first tab would do nothing on a
                // second tap.
                switch (tab.getPosition()) {
                    case 0: {
                        new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.text_delete_all_notification)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(getContext().getApplicationContext(), "Messages Deleting...", Toast.LENGTH_SHORT).show();
                                RefreshDB();

                            }
                        }).setNegativeButton(getString(R.string.cancel_), null).show();
                        break;
                    }
                    case 1: {
                        getFragmentManager().beginTransaction().replace(R.id.container_body, SellProductsFragment.newInstance("", ""), "TECommerce").addToBackStack(SellProductsActivity.class.getName()).commit();
                        break;
                    }
                    case 2: {
                        getFragmentManager().beginTransaction().replace(R.id.container_body, BuyProductFragment.newInstance("", ""), "TECommerce").addToBackStack(BuyProductFragment.class.getName()).commit();
                        break;
                    }
                }
            }
        });


        messagelist.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Slides the tab bar down by its own height while the list scrolls one way, and
                // back to 0 when it scrolls the other.
                myTabs.animate().translationY(myTabs.getHeight()).setInterpolator(new AccelerateInterpolator(2));
            }

            @Override
            public void onShow() {
                myTabs.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
            }
        });
    }

    /**
     * An empty registration id, or the literal text "null", starts registration. Otherwise the
     * messaging service is started. On API 26 and above the registration is enqueued as job work,
     * as MainActivity does, and the messaging service is started in the foreground.
     */
    public void RegistrationWork(Context context) {

        if (GtropyLocationApplication.getRegistrationId(context).equals("") || GtropyLocationApplication.getRegistrationId(context).equals("null")) {
            final Intent intent = new Intent(context, AxesRegistrationIntentServiceFcm.class);
            intent.putExtra("Work", "Registration");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AxesRegistrationIntentServiceFcm.enqueueWork(context, intent);
            } else {
                context.startService(intent);
            }
        } else {
            Intent intent = new Intent(context, MessagingService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and above, a service started this way has to call startForeground
                // shortly after it starts, or the system stops it.
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reuses the vehicle list menu, whose searchView item drives searchVehicle.
        inflater.inflate(R.menu.vehiclelist_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The query listener is attached only when the search item is selected, so typing filters
        // only after that first tap. Every item, handled or not, returns true.
        if (item.getItemId() == R.id.searchView) {
            searchview = (SearchView) item.getActionView();
            EditText et = (EditText) searchview.findViewById(R.id.search_src_text);
            et.setTextColor(getResources().getColor(R.color.white));
            et.setHintTextColor(getResources().getColor(R.color.white));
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
            return true;
        }
        return true;
    }

    /**
     * Needs messages to be loaded already, since it filters that list. An empty query reloads the
     * full list from the database instead. '*' is removed before matching, but searchString keeps
     * it. For example, "abc*" matches "ABC arrived", and a '.' in the query matches only a literal
     * dot.
     */
    public void searchVehicle(String s) {
        searchString = s;
        if (s.equalsIgnoreCase("")) {
            LogUtils.debug("Search ", "Empty ");
            loadOldMessages();
        } else {
            if (s.contains("*")) {
                s = s.replace("*", "");
            }
            searchList = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                String src = messages.get(i).getMessage();
                // The search text is matched literally, ignoring case
                Pattern pattern = Pattern.compile(Pattern.quote(s), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(src);
                if (matcher.find()) {
                    searchList.add(messages.get(i));
                }
                // The adapter is rebuilt on each pass through the loop, so the list shows
                // searchList as it stands after the last message is checked.
                adapter = new NotificationCardAdapter(context, searchList, mNotificationCardInterface, this);
                messagelist.setAdapter(adapter);
            }
        }
    }

    /**
     * Lets callers off the main thread ask for a reload; the reload runs on the UI thread, and
     * getActivity must be non-null, so the fragment has to be attached.
     */
    public void updateList() {
        LogUtils.debug("notification ", "hit-------------inner");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadOldMessages();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        GtropyLocationApplication.activityPaused();
        // Pairs with the registration in onResume; the receiver is registered only while the
        // fragment is resumed.
        getActivity().unregisterReceiver(onBroadcast);

    }

    /**
     * On each "mymessage" broadcast, reads one message from the database on a background thread.
     * On the UI thread it appends that message to the adapter only if an adapter exists and the
     * message passes the current search filter.
     */
    private BroadcastReceiver onBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug("message", "Called");
            DatabaseHandler.getInstance(messageview.getContext());
            DatabaseContentHelper databaseContentHelper;
            databaseContentHelper = new DatabaseContentHelper(messageview.getContext());
            new AsyncTask<Void, Void, CustomMessage>() {
                @Override
                protected CustomMessage doInBackground(Void... voids) {
                    return databaseContentHelper.get1Message();
                }

                @Override
                protected void onPostExecute(CustomMessage customMessage) {
                    super.onPostExecute(customMessage);
                    boolean addobj;
                    if (adapter != null && customMessage != null) {
                        addobj = addMessagetolist(customMessage);
                        LogUtils.debug("Add", "Add " + addobj);
                        if (addobj)
                            adapter.Add(customMessage);
                    }
                }

                private boolean addMessagetolist(CustomMessage customMessage) {
                    // Uses the same literal, case-insensitive match as searchVehicle. An empty
                    // searchString accepts everything. A query of just "*" also accepts
                    // everything, since it becomes "" and an empty pattern matches any text.
                    String s = searchString.replace("*", "");
                    return (searchString.equalsIgnoreCase("") || Pattern.compile(Pattern.quote(s), Pattern.CASE_INSENSITIVE).matcher(customMessage.getMessage()).find());

                }
            }.execute();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        AxesTrackFcmListenerService.message_Reference = this;
        getActivity().registerReceiver(onBroadcast, new IntentFilter("mymessage"));
        // While search results are shown, only the settings are reloaded, so the filtered list
        // survives a pause; otherwise the full list is reloaded.
        if (searchList!=null && searchList.size() > 0) {
            LogUtils.debug("Search List ", "Size ? " + searchList.size());
            LoadSettingsAtStartup();
        } else {
            LoadSettingsAtStartup();
            loadOldMessages();
        }
    }

    /**
     * Returns false if any read or parse throws. The defaults set earlier stay in place, and the
     * fields after the failing line are not updated.
     */
    public boolean LoadSettingsAtStartup() {
        SharedPreferences myPrefs = Utility.GetSharedPreferences(messageview.getContext());
        try {
            // 1000 is the fallback when "NumberOfMessage" is missing or not a number. In that case
            // parseInt throws, maxMsgValue stays 1000, the method returns false, and the user
            // name, password and user id are not read.
            maxMsgValue = 1000;
            maxMsgValue = Integer.parseInt(myPrefs.getString("NumberOfMessage", "").toString());
            userNamevalue = myPrefs.getString("UserName", "").toString();
            passwordValue = myPrefs.getString("Password", "").toString();
            myPrefs.getString("webCompanyId", "").toString();
            myPrefs.getString("webUserId", "").toString();
            // The stored user id must also parse as an integer for the method to return true.
            GtropyLocationApplication.setCurrentUserId(Integer.parseInt(myPrefs.getString("UserId", "").toString()));
        } catch (Exception exception) {
            return false;
        }
        return true;
    }

    /**
     * 0 selects trip messages and 2000 selects transaction messages; the value is passed straight
     * to getMessage as the filter.
     */
    int CODE_VALUE = 0;
    boolean isNotification = false;
    boolean isBackbutton = false;

    /**
     * The count is read right away, but the rest is posted to a new Handler with no delay. It runs
     * after the current UI work finishes, reading CODE_VALUE and maxMsgValue at that later time.
     */
    private void loadOldMessages() {
        final int totalMessagesInDB;
        final DatabaseContentHelper databaseContentHelper = new DatabaseContentHelper(messageview.getContext());

        totalMessagesInDB = databaseContentHelper.getMessagesCount();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isBulkLoadRunning = true;
                // Trim the stored messages down to the configured maximum
                int messagesToDelete = totalMessagesInDB - maxMsgValue;
                LogUtils.debug("Total " + totalMessagesInDB, " Max value " + maxMsgValue + "Messages to delete " + messagesToDelete);
                databaseContentHelper.deleteMessages(messagesToDelete);
                messages = new ArrayList<>();
                try {
                    // If the read throws, messages stays the empty list made above, so the screen
                    // shows no cards rather than old ones.
                    messages = databaseContentHelper.getMessage(CODE_VALUE);

                } catch (Exception e) {
                    LogUtils.debug("Exception Mesages", String.valueOf(e.getMessage()).toLowerCase());
                }

                custMsgList.clear();
                for (CustomMessage customMessage : messages) {
                    // The copies are taken before the reversal below, so custMsgList keeps
                    // database order while the adapter gets the reversed list.
                    custMsgList.add(customMessage.clone(customMessage));
                }

                Collections.reverse(messages);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(messageview.getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                messagelist.setLayoutManager(linearLayoutManager);
                // A new layout manager and adapter are made on every reload, so any earlier search
                // results are replaced by the full list for the current CODE_VALUE.
                adapter = new NotificationCardAdapter(context, messages, mNotificationCardInterface, Messages.this);
                messagelist.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                isBulkLoadRunning = false;
            }
        }, 0);

    }

    @Override
    public void onDialogPositiveClick(DialogMessageBox dialog) {
        // Box type 1 confirms delete-all and type 2 confirms logout; other types are ignored.
        switch (dialog.getMessageBoxType()) {
            case 1:
                RefreshDB();
                break;
            case 2:
                Logout();
                break;
        }
    }

    @Override
    public void onDialogNegativeClick(DialogMessageBox dialog) {
    }

    /**
     * Resets the push notification counter, deletes the current user's messages from the database
     * and empties all three lists. The adapter then shows the empty custMsgList. An exception
     * while building the adapter is printed, not passed on.
     */
    public void RefreshDB() {
        AxesTrackFcmListenerService.notifyCounter = 0;
        DatabaseHandler.getInstance(messageview.getContext());
        DatabaseContentHelper databaseContentHelper;
        databaseContentHelper = new DatabaseContentHelper(messageview.getContext());
        databaseContentHelper.deleteAllMessagesForCurrentUser(messageview.getContext());
        custMsgList = new ArrayList<>();
        searchList = new ArrayList<>();
        messages = new ArrayList<>();

        try {
            adapter = new NotificationCardAdapter(context, custMsgList, mNotificationCardInterface, this);
            messagelist.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Logout() {
        // Runs the logout task with the application context, then finishes the host activity.
        Utility.Logout_Task(context);
        getActivity().finish();
    }

    public void AddItems(CustomMessage applicationMessage) {
        // Only tells the adapter to redraw its current data; the argument is not read.
        adapter.notifyDataSetChanged();
    }
}
