/*
 * Shows the TCOM notifications stored in the local database as a searchable card list, and opens a
 * related screen when a card is tapped. On view creation it checks the saved login flag, builds
 * the tap callback that every adapter receives, and loads the list. On resume it registers a
 * broadcast receiver and reloads; while registered, each broadcast appends the latest
 * notification. The `messages` list and the `adapter` built from it are shared by loading,
 * searching and broadcasts, and each of them swaps or extends the adapter on the UI thread.
 */
package com.evlato.gt.Fragments.tcom.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.evlato.gt.Activities.MainActivity;
import com.evlato.gt.Activities.OpenStreetMapActivitySingleMarker;
import com.evlato.gt.Activities.TcomActivity;
import com.evlato.gt.Activities.TcomProfileActivity;
import com.evlato.gt.Adapter.TcomNotificationCardAdapter;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.NotificationCardInterface;
import com.evlato.gt.Fragments.tcom.earnings.EarningsFragment;
import com.evlato.gt.Fragments.tcom.fuel.FuelCardsListFragment;
import com.evlato.gt.Fragments.tcom.fuel.FuelHistoryFragment;
import com.evlato.gt.Fragments.tcom.spend.SpendCardsFragment;
import com.evlato.gt.Fragments.tcom.wallet.WalletTransactionsFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.CustomMessage;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public class tcom_notification_list extends Fragment {
    TcomNotificationCardAdapter adapter;
    FloatingActionButton deleteall;
    RecyclerView messagelist;
    SearchView searchview;
    View messageview;
    private TabLayout tabs;
    private Toolbar toolbar;
    public Context context;
    ArrayList<CustomMessage> custMsgList = new ArrayList<>();
    /**
     * Filtered copy built by searchVehicle; it is replaced on every query rather than cleared.
     */
    ArrayList<CustomMessage> searchList = new ArrayList<>();
    ArrayList<CustomMessage> messages = new ArrayList<>();
    private String userNamevalue = null, passwordValue = null;
    private int maxMsgValue = 0;
    private LinearLayout myTabs;
    private ProgressBar pbr;
    private boolean isBulkLoadRunning = false;
    /**
     * Shows the text carried in `obj` as a message box, but only for messages whose `arg1` is 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                final String errorMsg = (String) msg.obj;
                Utility.MessageBox(errorMsg, null);
            }
        }
    };
    /**
     * Tap callback handed to every adapter this fragment creates; it stays null when the login
     * check redirects.
     */
    NotificationCardInterface mNotificationCardInterface;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageview = inflater.inflate(R.layout.activity_tcom_messages, container, false);
        toolbar = messageview.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                // Handle navigation icon press
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitle("Notificationss");
        // The application context is kept so the adapters and the profile intent do not hold the
        // inflated view's context.
        context = messageview.getContext().getApplicationContext();
        messagelist = messageview.findViewById(R.id.messagelist);
        pbr = messageview.findViewById(R.id.pbr);
        setHasOptionsMenu(true);
        // Settings store the login flag as text, so "true" and "false" are parsed below.
        SharedPreferences settings =  context.getSharedPreferences("AxesTrackSettings",
                Context.MODE_PRIVATE);

        // A missing key yields "", which parseBoolean reads as false. The user is then treated as
        // logged out, and the default of true survives only if reading throws.
        boolean isLoggedIn = true;
        try {
            isLoggedIn = Boolean.parseBoolean(settings.getString("isLoggedIn", "").toString());
        } catch (Exception e) {
        }
        // When logged out, this opens MainActivity and returns a null view, so no list is shown
        // and no callback is built.
        if (!isLoggedIn) {
            MainActivity.isCpUser = false;
            Intent loginIntent = new Intent(messageview.getContext(),
                    MainActivity.class);
            loginIntent
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
            return null;
        } else {
            mNotificationCardInterface= new NotificationCardInterface() {
                @Override
                public void callback(CustomMessage c, View v) {
                    // Code type -1 marks a vehicle location notification. It needs non-empty
                    // coordinates, and the message must hold a '-' between the vehicle id and its
                    // name.
                    if (c.getCodeType() ==-1 && !c.getLatitude().equals("") && !c.getLongitude().equals("")){
                        String message= c.getMessage();
                        // Splits at the first '-': "KA01-Truck A" gives id "KA01" and name "Truck
                        // A"; with no '-' indexOf returns -1 and substring throws.
                        String vehiid = message.substring(0,message.indexOf('-'));
                        String vehiname = message.substring(message.indexOf('-') + 1);
                        VehicleInfo theVehicle = new VehicleInfo(0,vehiid,"",c.getLatitude(),c.getLongitude(),"","",vehiname,0,0,0,"","","","","","","","",0,"","", new ArrayList<>(),0,"",0.0,0.0,0);
                        // The single-marker map screen is given its vehicle through the
                        // application object before it starts, not through intent extras.
                        GtropyLocationApplication.setVehicleInfo(theVehicle);
                        Intent intent = new Intent(getActivity(), OpenStreetMapActivitySingleMarker.class);
                        startActivity(intent);
                    }
                    else {
                        if (c.getCodeType()> 0) {
                            // The code type is compared as its decimal text.
                            String codeType = c.getCodeType() + "";
                            if (codeType.equalsIgnoreCase("5000")){
                                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, WalletTransactionsFragment.newInstance("main", ""), WalletTransactionsFragment.class.getName(), true);
                            } else if (codeType.equalsIgnoreCase("5002")){
                                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, FuelHistoryFragment.newInstance(null, ""), FuelHistoryFragment.class.getName(), true);
                            } else if (codeType.equalsIgnoreCase("5018")){
                                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, FuelHistoryFragment.newInstance(null, ""), FuelHistoryFragment.class.getName(), true);
                            } else if (codeType.equalsIgnoreCase("5004")){
                                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, SpendCardsFragment.newInstance(null, ""), SpendCardsFragment.class.getName(), true);
                            } else if (codeType.equalsIgnoreCase("5008")){
                                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, FuelCardsListFragment.newInstance("", ""), FuelCardsListFragment.class.getName(), true);
                            } else if (codeType.equalsIgnoreCase("5005")){
                                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, FuelCardsListFragment.newInstance("", ""), FuelCardsListFragment.class.getName(), true);
                            } else if (codeType.equalsIgnoreCase("5010")){
                                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, FuelCardsListFragment.newInstance("", ""), FuelCardsListFragment.class.getName(), true);
                            }else if (codeType.equalsIgnoreCase("5013")){
                                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, EarningsFragment.newInstance("", ""), EarningsFragment.class.getName(), true);
                            } else if (c.getCodeType()> 5010 && c.getCodeType()< 5013){
                                Intent intent = new Intent(context, TcomProfileActivity.class);
                                intent.putExtra("TcomActivity_intent", ""+ codeType);
                                startActivity(intent);
                            }
                        } else {
                            Utility.MessageBox("No Location", messageview.getContext());
                        }
                    }
                    isBulkLoadRunning = false;
                }
            };
        }
        // A null arguments bundle or a missing "closeIt" key throws here and falls back to
        // loading. Only the exact value "close" skips the list and returns a null view.
        boolean loadList = false;
        try {
            loadList = !getArguments().getString("closeIt").equals("close");
        } catch (Exception e) {
            loadList = true;
        }

        if (loadList) {
            // onResume also calls loadOldMessages, so on first display the list is loaded twice.
            loadOldMessages();
            return messageview;
        } else {
            return null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.vehiclelist_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The listener is attached only when the search item is selected. Every item returns true,
        // so none is passed on to other handlers.
        if (item.getItemId() == R.id.searchView) {
            searchview = (SearchView) item.getActionView();
            if (messages.size() == 0) {
                Toast.makeText(getActivity(), "There is no items in the list", Toast.LENGTH_LONG).show();
            }
            searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchVehicle(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    searchVehicle(newText);
                    return true;
                }
            });
        }
        return true;
    }

    /**
     * Filters `messages` by a literal, case-insensitive substring match on the message text, after
     * removing every '*'. An empty query matches all messages.
     */
    public void searchVehicle(String query) {
        query = query.contains("*") ? query.replace("*", "") : query;
        searchList = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            CustomMessage vi = messages.get(i);
            String vig = vi.getMessage();
            // Pattern.quote makes regex characters such as '.' or '(' match themselves, so "a.b"
            // matches only the text "a.b".
            if ((Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE)).matcher(vig).find()) {
                searchList.add(messages.get(i));
            }

            // A new adapter over the growing filtered list is set on each pass. With no messages
            // the loop never runs, and the list keeps its current adapter.
            adapter = new TcomNotificationCardAdapter(context, searchList,mNotificationCardInterface,tcom_notification_list.this);
            messagelist.setAdapter(adapter);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        GtropyLocationApplication.activityPaused();
        // Paired with the registration in onResume, so the receiver is registered only while the
        // fragment is resumed.
        getActivity().unregisterReceiver(this.onBroadcast);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(onBroadcast, new IntentFilter("mymessage"));
        loadOldMessages();
    }

    /**
     * Reads all notifications, keeps clones in database order in custMsgList, then shows
     * `messages` in reversed order with a fresh adapter.
     */
    private void loadOldMessages() {
        DatabaseHandler.getInstance(messageview.getContext());
        DatabaseContentHelper dc = new DatabaseContentHelper(messageview.getContext());
        // This Handler is bound to the calling thread's looper, here the main thread. The zero
        // delay runs the database read and adapter swap on that thread in a later loop pass.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isBulkLoadRunning = true;
                messages = new ArrayList<>();
                messages = new ArrayList<>();
                try {
                    // If the read throws, `messages` stays the empty list just assigned, and an
                    // empty list is shown.
                    messages = dc.getTcomNotification();
                } catch (Exception e) {
                    LogUtils.debug("Exception Mesages", String.valueOf(e.getMessage()).toLowerCase());
                }

                custMsgList.clear();
                for (CustomMessage m : messages) {
                    // Clones are copied before the reverse below, so custMsgList keeps the
                    // database order and does not share objects with the displayed list.
                    custMsgList.add(m.clone(m));
                }
                Collections.reverse(messages);

                // The layout manager is replaced on every load, so each reload rebuilds the list
                // from the top.
                LinearLayoutManager llm = new LinearLayoutManager(messageview.getContext());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                messagelist.setLayoutManager(llm);
                adapter = new TcomNotificationCardAdapter(context, messages,mNotificationCardInterface,tcom_notification_list.this);
                messagelist.setAdapter(adapter);
                isBulkLoadRunning = false;
            }
        }, 0);
    }
    /**
     * Fires for intents with the action "mymessage"; the single-notification database read runs on
     * an AsyncTask's background thread.
     */
    private android.content.BroadcastReceiver onBroadcast = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug("message", "Called");
            DatabaseHandler.getInstance(messageview.getContext());
            final DatabaseContentHelper dc = new DatabaseContentHelper(messageview.getContext());
            AsyncTask<Void, Void, CustomMessage> task = new AsyncTask<Void, Void, CustomMessage>() {
                @Override
                protected CustomMessage doInBackground(Void... params) {
                    CustomMessage message = null;
                    try {
                        message =dc.get1TcomNotification();
                    } catch (Exception e) {
                        // On a failed read the result stays null, and onPostExecute then adds
                        // nothing.
                        e.printStackTrace();
                    }
                    return message;
                }

                @Override
                protected void onPostExecute(CustomMessage temp) {
                    super.onPostExecute(temp);
                    // Appends to whichever adapter is current, which may be a search result
                    // adapter, and does nothing before the first load has created one.
                    if(adapter != null && temp != null){
                        adapter.Add(temp);
                    }
                }
            };
            task.execute();
        }
    };
    /**
     * Runs the shared logout routine with the application context, then closes the hosting
     * activity.
     */
    public void Logout() {
        Utility.Logout_Task(context);
        getActivity().finish();
    }

}
