/*
 * Shows stored vehicle notifications in a list split across five filter tabs, and keeps that list
 * updated as new messages arrive. On creation it checks the saved login flag, starts either the
 * messaging service or the registration service, loads stored messages from DatabaseHandler and
 * sorts copies of them into category lists by the text they contain. A "mymessage" broadcast
 * receiver, registered in onResume and unregistered in onPause, fetches one new message in the
 * background and puts it at the front of the matching lists and adapters. Tapping a card opens a
 * single-marker map or truck booking details. A separate tab bar offers delete-all and, when
 * commerce is enabled, sell and buy screens.
 */
package com.evlato.gt.Fragments.Ninja;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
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

public class MessagesNinja extends Fragment
		implements
        DialogMessageBox.NoticeDialogListener {
	RecyclerView messagelist;
	/**
	 * Holds the last full load from the database in reversed order; the search runs over this
	 * list, not over custMsgList.
	 */
	ArrayList<CustomMessage> messages = new ArrayList<CustomMessage>();
	View messageview;

	public Context context;
	NotificationCardInterface mNotificationCardInterface;

	/**
	 * Backs the "All" tab; the four lists below back the other tabs and receive clones, so
	 * changing one list's items leaves the others unchanged.
	 */
	ArrayList<CustomMessage> custMsgList = new ArrayList<CustomMessage>();
	ArrayList<CustomMessage> ignitiononList = new ArrayList<>();
	ArrayList<CustomMessage> ignitionOffList = new ArrayList<>();
	ArrayList<CustomMessage> overSpeedList = new ArrayList<>();
	ArrayList<CustomMessage> stoppageList = new ArrayList<>();

	FloatingActionButton deleteall;
	NotificationCardAdapter adapter, ignitionOnadapter,
			ignitionOffadapter, overspeedAdapter,
			stoppageAdapter;

    private LinearLayout myTabs;

	private TabLayout tabLayout;
    SearchView searchview;

	ArrayList<CustomMessage> searchList;
	private String userNamevalue = null;
	private String passwordValue = null;
	private int maxMsgValue = 0;
	/**
	 * Set to true while loadOldMessages fills the lists, and cleared again afterwards and after
	 * each card tap.
	 */
	private boolean isBulkLoadRunning = false;
    private ProgressBar pbr;
    private View rootview;
    private TabLayout tabs;

    public MessagesNinja (){

    }
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Publishes this instance through a static field of the FCM listener service; onResume
		// sets it again so the field points at the instance that is in front.
		AxesTrackFcmListenerService.message_Reference_Ninja = this;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		LogUtils.debug("notify ninja","here");
		boolean keepOpen = true;

		View view = inflater.inflate(R.layout.activity_messages_ninja, container, false);
        rootview = view;

        messageview=view;

        // The application context is kept so that adapters built later do not hold on to the
        // activity.
        context = view.getContext().getApplicationContext();
        messagelist = (RecyclerView) messageview.findViewById(R.id.messagelist);

        pbr = (ProgressBar) messageview.findViewById(R.id.pbr);

        setHasOptionsMenu(true);

		// A missing "isLoggedIn" key returns "", which Boolean.parseBoolean turns into false, so
		// the user is sent to MainActivity and no view is returned.
		SharedPreferences pref = context.getSharedPreferences("AxesTrackSettings", Context.MODE_PRIVATE);
		boolean isLoggedIn = true;
		try {
			isLoggedIn = Boolean.parseBoolean(pref.getString("isLoggedIn", "").toString());

		} catch (Exception ex) {
		}
		if (!isLoggedIn) {
			MainActivity.isCpUser = false;
			Intent intent = new Intent(messageview.getContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return null;
		}

		// Card tap handler shared by every adapter this fragment creates.
		mNotificationCardInterface = new NotificationCardInterface() {
			@Override
			public void callback(CustomMessage customMessage, View v) {
				// Code type -1 with both coordinates present opens the map. The else at the bottom
				// belongs to the code type check, so -1 without coordinates, 0 or any other
				// non-positive type shows "No Location", while a positive type other than 786 does
				// nothing.
				if (customMessage.getCodeType() == -1 && !customMessage.getLatitude().equals("")
						&& !customMessage.getLongitude().equals("")) {
					// message text is "<vehicle number>-<message>"
					String message = customMessage.getMessage();
					// Splits at the first '-', so "AB12-Ignition On" gives vehicle "AB12" and text
					// "Ignition On"; the text must contain a '-' for substring to succeed.
					String vehicleNo = message.substring(0, message.indexOf('-'));
					String msg = message.substring(message.indexOf('-') + 1);
					int vehicleNoLength = vehicleNo.length();
					int msgLength = msg.length();
					// The map screen reads the vehicle from the application object, so the
					// VehicleInfo has to be stored there before the activity starts; only the
					// number, coordinates and message text are filled in.
					GtropyLocationApplication.setVehicleInfo(new VehicleInfo(0, vehicleNo, "",
							customMessage.getLatitude(), customMessage.getLongitude(), "", "", msg, 0, 0, 0,
							"", "", "", "", "", "", "", "", 0, "",
							"", new ArrayList<>(), 0, "", 0.0, 0.0,0));
					Intent intent = new Intent(getActivity(), OpenStreetMapActivitySingleMarker.class);
					startActivity(intent);
				}
				else if (customMessage.getCodeType() > 0){
				    if (customMessage.getCodeType()== 786){
                        // The order id goes both into the application object and into the "OrdeID"
                        // extra.
                        GtropyLocationApplication.SetOrderIdForTruckBooking(customMessage.getOrderId());
                        Intent intent = new Intent(messageview.getContext(), TruckBookingDetails.class);
                        intent.putExtra("OrdeID",customMessage.getOrderId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                }
                    else {
					Utility.MessageBox("No Location", messageview.getContext());
				}

				isBulkLoadRunning = false;
			}

		};

		GtropyLocationApplication.setMessagesActivityNinja(this);
		RegistrationWork(messageview.getContext());
        try{
            // Without arguments, or without a "closeIt" key, the exception is swallowed and
            // keepOpen stays true; only the value "close" leaves the screen without tabs or lists.
            keepOpen = !getArguments().getString("closeIt").equals("close");

        }catch (Exception ignored){}

        if(keepOpen){
            // Stored messages load only if every saved setting parses, and the load itself runs
            // through a posted runnable after this method returns.
            if (LoadSettingsAtStartup()) {
		    loadOldMessages();
	    	}


        //notification for ninja
		{
			// setupTabBar adds a scroll listener to messagelist, so messagelist must be assigned
			// before this call; tabLayout is assigned in setupTabBarNinja and used just below.
			setupTabBar(rootview);
    		setupTabBarNinja(rootview);
    		adapter = new NotificationCardAdapter(context, custMsgList, mNotificationCardInterface, this);
    		messagelist.setAdapter(adapter);

			// Each selection builds a new adapter over the current list for that tab, so lists
			// replaced by RefreshDB show up the next time a tab is picked.
			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					switch (tab.getPosition()) {
						case 0:
							adapter = new NotificationCardAdapter(context, custMsgList, mNotificationCardInterface, MessagesNinja.this);
							messagelist.setAdapter(adapter);
							break;
						case 1:
							ignitionOnadapter = new NotificationCardAdapter(context, ignitiononList, mNotificationCardInterface,MessagesNinja.this);
							messagelist.setAdapter(ignitionOnadapter);
							break;
						case 2:
							ignitionOffadapter = new NotificationCardAdapter(context, ignitionOffList, mNotificationCardInterface,MessagesNinja.this);
							messagelist.setAdapter(ignitionOffadapter);

							break;
						case 3:
							overspeedAdapter = new NotificationCardAdapter(context, overSpeedList, mNotificationCardInterface,MessagesNinja.this);
							messagelist.setAdapter(overspeedAdapter);
							break;

						case 4:
							stoppageAdapter = new NotificationCardAdapter(context, stoppageList, mNotificationCardInterface,MessagesNinja.this);
							messagelist.setAdapter(stoppageAdapter);
							break;
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {

				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {

				}
			});
		}

			return messageview;
        }

		return null;
	}

    /**
     * Builds the five filter tabs. Their positions 0 to 4 must match the switch in the selection
     * listener in onCreateView.
     */
    private void setupTabBarNinja(View rootview) {
        tabLayout = null;
        tabLayout = (TabLayout) rootview.findViewById(R.id.view_ninja);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.getTabAt(0).setText("All");
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_notification);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.getTabAt(1).setText("Ignition On");
        tabLayout.getTabAt(1).setIcon(R.drawable.key);

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.getTabAt(2).setText("Ignition off");
        tabLayout.getTabAt(2).setIcon(R.drawable.key1);

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.getTabAt(3).setText("Overspeed");
        tabLayout.getTabAt(3).setIcon(R.drawable.overspeed_new);

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.getTabAt(4).setText("Stoppage");
        tabLayout.getTabAt(4).setIcon(R.drawable.stop);
        tabLayout.setSelectedTabIndicatorHeight(20);

    }


    /**
     * Builds the action tabs: Delete always, plus Sell at 1 and Buy at 2 only when commerce is
     * enabled and a commerce user name is stored. It also hides this bar on scroll.
     */
    private void setupTabBar(View view) {
        myTabs = (LinearLayout) view.findViewById(R.id.myTabs);

        tabs = null;
        tabs = (TabLayout) view.findViewById(R.id.tabs);
        //adding a tab to TabLayout
        tabs.addTab(tabs.newTab());
        tabs.getTabAt(0).setIcon(R.drawable.w_delete);
        tabs.getTabAt(0).setText("Delete");
        if (Utility.IsEcomerceEnabled(getActivity()) && Utility.getTheTCommerceUser(getActivity()).length() > 0) {
            tabs.addTab(tabs.newTab());
            tabs.addTab(tabs.newTab());
            tabs.setTabTextColors(ColorStateList.valueOf(Color.WHITE));
            tabs.getTabAt(1).setIcon(R.drawable.w_wish);
            tabs.getTabAt(2).setIcon(R.drawable.w_buy);
            tabs.getTabAt(1).setText("Sell");
            tabs.getTabAt(2).setText("Buy");
        }


        // Delete stays selected after its first use, so tapping it again arrives as a reselect;
        // onTabReselected repeats the same actions so every tap works.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        new AlertDialog.Builder(getActivity())
                                .setMessage("Delete All Notification?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Toast.makeText(getContext().getApplicationContext(), "Messages Deleting...", Toast.LENGTH_SHORT).show();
                                        RefreshDB();
                                    }
                                }).setNegativeButton("Cancel", null).show();
                        break;
                    case 1:
                        // Replaces the content container and adds the change to the back stack, so
                        // pressing Back returns to the messages.
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body,
                                        SellProductsFragment.newInstance("", ""),
                                        "TECommerce")
                                .addToBackStack(SellProductsFragment.class.getName())
                                .commit();
                        break;
                    case 2:
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body,
                                        BuyProductFragment.newInstance("", ""),
                                        "TECommerce")
                                .addToBackStack(BuyProductFragment.class.getName())
                                .commit();

                        break;


                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:

                        new AlertDialog.Builder(getActivity())
                                .setMessage("Delete All Notification?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Toast.makeText(getContext().getApplicationContext(), "Messages Deleting...", Toast.LENGTH_SHORT).show();
                                        RefreshDB();
                                    }
                                }).setNegativeButton("Cancel", null).show();
                        break;
                    case 1:
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body,
                                        SellProductsFragment.newInstance("", ""),
                                        "TECommerce")
                                .addToBackStack(SellProductsActivity.class.getName())
                                .commit();
                        break;
                    case 2:
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body,
                                        BuyProductFragment.newInstance("", ""),
                                        "TECommerce")
                                .addToBackStack(BuyProductFragment.class.getName())
                                .commit();

                        break;

                }

            }
        });


        messagelist.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Slides the tab bar down by its own height to move it off screen; onShow brings
                // it back to offset 0.
                myTabs.animate().translationY(myTabs.getHeight()).setInterpolator(new AccelerateInterpolator(2));

            }

            @Override
            public void onShow() {
                myTabs.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
            }
        });

    }


    /**
     * A stored registration id that is neither "" nor the text "null" counts as registered, and
     * the messaging service is started. Otherwise the registration service is started with
     * Work=Registration. From Android O on, startForegroundService is used because that version
     * limits starting background services.
     */
    public void RegistrationWork(Context context){
		if (!GtropyLocationApplication.getRegistrationId(context).equals("")
				&& !GtropyLocationApplication.getRegistrationId(context).equals("null")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(new Intent(context,MessagingService.class));
			}else {
				context.startService(new Intent(context,MessagingService.class));
			}
		}

		else {
			Intent registrationintent = new Intent(context, AxesRegistrationIntentServiceFcm.class);
			registrationintent.putExtra("Work", "Registration");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(registrationintent);
			}else {
				context.startService(registrationintent);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.vehiclelist_menu, menu);
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	/**
	 * The query listener is attached only once the search item has been tapped, and true is
	 * returned for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.searchView) {
			searchview = (SearchView) item.getActionView();
			searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String newText) {

					searchVehicle(newText);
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

	public void searchVehicle(String searchQuery) {

		// Asterisks are stripped and the query is quoted, so it matches as plain text with any
		// case: "ab1" finds "AB12-Ignition On".
		if (searchQuery.contains("*"))
			searchQuery = searchQuery.replace("*", "");
		searchList = new ArrayList<CustomMessage>();
		// Searches the list last built by loadOldMessages, empty until it has run.
		for (int i = 0; i < messages.size(); i++) {
			String name = (messages.get(i).getMessage());
			Pattern pattern = Pattern.compile(Pattern.quote(searchQuery),
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(name);
			if (matcher.find()) {
				searchList.add(messages.get(i));
			}
			adapter = new NotificationCardAdapter(context, searchList, mNotificationCardInterface, this);
			messagelist.setAdapter(adapter);
		}

	}

	/**
	 * Reloads through the UI thread because the list and adapters belong to it; getActivity() must
	 * be non-null, so the fragment has to be attached when this runs.
	 */
	public void updateList() {
		LogUtils.debug("notification ","hit-------------inner");
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadOldMessages();
			}
		});
	}

	/**
	 * Puts the message at index 0 of the given list, so the newest item appears first.
	 */
	public void  AddDataToList (CustomMessage message,ArrayList<CustomMessage> tempList){
		for (int i=tempList.size();i<0;i--){
			tempList.add(i,tempList.get(i-1));
		}
		tempList.add(0,message);
	}

	@Override
	public void onPause() {
		super.onPause();

		GtropyLocationApplication.activityPaused();
		// Pairs with the registration in onResume.
		getActivity().unregisterReceiver(onBroadcast);
	}

	@Override
	public void onResume() {
		super.onResume();

		AxesTrackFcmListenerService.message_Reference_Ninja = this;
		// Receives the "mymessage" broadcast only while the fragment is resumed.
		getActivity().registerReceiver(onBroadcast, new IntentFilter("mymessage"));
	}



	/**
	 * Shows the string in msg.obj as a message box when arg1 is 0 and ignores other messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				String result = (String) msg.obj;
				Utility.MessageBox(result,null);
			}
		}
	};
    /**
     * Returns false if any parse fails. An empty "NumberOfMessage" throws at once and leaves
     * maxMsgValue at 100, and a bad "UserId" fails after the user name and password are already
     * read. Only when it returns true does onCreateView load stored messages.
     */
    public boolean LoadSettingsAtStartup() {
        SharedPreferences sharedPreferences = Utility
                .GetSharedPreferences(messageview.getContext());
        maxMsgValue = 100;
        try {
            maxMsgValue = Integer.parseInt(sharedPreferences.getString(
                    "NumberOfMessage", "").toString());
            userNamevalue = sharedPreferences.getString("UserName", "")
                    .toString();
            passwordValue = sharedPreferences.getString("Password", "")
                    .toString();
            String webCompanyId = sharedPreferences.getString("webCompanyId",
                    "").toString();
            String webUserId = sharedPreferences.getString("webUserId", "")
                    .toString();

            int currentUserId = Integer.parseInt(sharedPreferences.getString(
                    "UserId", "").toString());
            GtropyLocationApplication.setCurrentUserId(currentUserId);
            return true;
        } catch (Exception ex) {
            return false;
        }

    }
    private void loadOldMessages() {
        int numberofMessageInDatabase = DatabaseHandler.getInstance(
                messageview.getContext()).getMessagesCount();
        // A Handler made without a looper uses the calling thread's looper, here the main thread;
        // the zero delay still defers the work until the current message, such as onCreateView,
        // has finished.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                isBulkLoadRunning = true;
                messages = DatabaseHandler.getInstance(messageview.getContext()).getMessage();
                // Reverses the order that getMessage returned, so its last row is shown first.
                Collections.reverse(messages);
                // Category is chosen by the first case-sensitive match in the order Ignition On,
                // Ignition Off, Overspeed, Stoppage; a message matching none goes only to the
                // "All" list. These lists are added to, not cleared first, on each load.
                for (CustomMessage object : messages) {
                    custMsgList.add(object.clone(object));
                    if(object.getMessage().contains("Ignition On")) {
                        ignitiononList.add(object.clone(object));
                    }else if (object.getMessage().contains("Ignition Off")){
                        ignitionOffList.add(object.clone(object));
                    } else if (object.getMessage().contains("Overspeed")){
                        overSpeedList.add(object.clone(object));
                    } else if (object.getMessage().contains("Stoppage")){
                        stoppageList.add(object.clone(object));
                    }
                }

                LinearLayoutManager llm = new LinearLayoutManager(messageview.getContext());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                messagelist.setLayoutManager(llm);

                // The list shown after loading is messages itself, not custMsgList; the "All" tab
                // switches to custMsgList when it is selected.
                adapter = new NotificationCardAdapter(context, messages, mNotificationCardInterface, MessagesNinja.this);
                messagelist.setAdapter(adapter);

                isBulkLoadRunning = false;

            }
        }, 0);
    }
    private BroadcastReceiver onBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			LogUtils.debug("message","Called");
			final DatabaseHandler db = DatabaseHandler
					.getInstance(messageview.getContext());
			final DatabaseContentHelper helper=new DatabaseContentHelper(messageview.getContext());
			new AsyncTask<Void, Void, CustomMessage>() {

				@Override
				protected CustomMessage doInBackground(Void... voids) {
					CustomMessage object = null;
					try {
						// A failed read is printed and gives null, which onPostExecute skips.
						object = helper.get1Message();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return object;
				}

				@Override
				protected void onPostExecute(CustomMessage object) {
					super.onPostExecute(object);
					// Nothing is added until the main adapter exists, that is until onCreateView
					// has built the tabs; tab adapters that have not been built yet are skipped,
					// and only their lists are updated.
					if (adapter != null && object!=null) {
						adapter.Add(object);
						AddDataToList(object,custMsgList);

                        // Uses the same first-match order as loadOldMessages, so a new message
                        // lands in the same tab it would get after a reload.
                        if (object.getMessage().contains("Ignition On")) {
                            if (ignitionOnadapter != null) {
                                ignitionOnadapter.Add(object);
                            }
                            AddDataToList(object,ignitiononList);
                        }else if (object.getMessage().contains("Ignition Off")){
                            if (ignitionOffadapter != null) {
                                ignitionOffadapter.Add(object);
                            }
                            AddDataToList(object,ignitionOffList);
                        }
                        else if (object.getMessage().contains("Overspeed")){
                            if (overspeedAdapter != null) {
                                overspeedAdapter.Add(object);
                            }
                            AddDataToList(object,overSpeedList);
                        }else if (object.getMessage().contains("Stoppage")){
                            if (stoppageAdapter != null) {
                                stoppageAdapter.Add(object);
                            }
                            AddDataToList(object,stoppageList);
                        }

                    }
				}
			}.execute();
		}
	};
	/**
	 * Message box type 1 clears the messages and type 2 logs out; any other type does nothing.
	 */
	@Override
	public void onDialogPositiveClick(DialogMessageBox dialog) {
		switch (dialog.getMessageBoxType()) {
			case 1:
				RefreshDB();
				break;
			case 2:
				Logout();

		}
	}


	@Override
	public void onDialogNegativeClick(DialogMessageBox dialog) {

	}
	/**
	 * Deletes the current user's stored messages, then swaps in new empty lists so the old items
	 * are gone from every tab. Only the main adapter is rebuilt here; the other tabs take up the
	 * empty lists when they are next selected.
	 */
	public void RefreshDB() {
		DatabaseHandler db = DatabaseHandler.getInstance(messageview.getContext());
		db.deleteAllMessagesForCurrentUser(messageview.getContext());
        custMsgList = new ArrayList<CustomMessage>();
        ignitionOffList = new ArrayList<CustomMessage>();
        ignitiononList = new ArrayList<CustomMessage>();
        overSpeedList = new ArrayList<CustomMessage>();
        stoppageList = new ArrayList<CustomMessage>();
		try {
			adapter = new NotificationCardAdapter(context, custMsgList, mNotificationCardInterface,this);
			messagelist.setAdapter(adapter);
		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	/**
	 * Runs the shared logout task with the application context and then closes the host activity.
	 */
	public void Logout(){
		Utility.Logout_Task(context);
		getActivity().finish();
	}

	/**
	 * Only asks the current main adapter to redraw; the message must already be in that adapter's
	 * list.
	 */
	public void AddItems(CustomMessage object) {

		adapter.notifyDataSetChanged();
	}
}
