/*
 * Shows the company's geo-fence sites in a grid, with a bottom tab bar and a search box in the
 * options menu. Sites come from an application-wide cache when it holds any; otherwise they are
 * fetched with Volley from the server since the last stored modification time, saved to the local
 * database, and the full list is reloaded from that database into a new adapter. The tab bar
 * offers refresh, a map of all sites and, for commerce users, sell and buy screens.
 * Pull-to-refresh and the refresh tab both lead to GetSitesThroughVolley, which also refills the
 * application cache. The nested getData task fetches events for the current vehicle over a plain
 * HTTP connection, places them in a static list on EventViewerListActivity, and then opens that
 * activity.
 */
package com.evlato.gt.Fragments.Ninja;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.evlato.gt.Activities.EventViewerListActivity;
import com.evlato.gt.Activities.SellProductsActivity;
import com.evlato.gt.Activities.SiteDetailsOsm;
import com.evlato.gt.Adapter.SiteDetailsAdapter;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.SiteDetailsListInterface;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Fragments.Tcommerse.BuyProductFragment;
import com.evlato.gt.Fragments.Tcommerse.SellProductsFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.Listeners.HidingScrollListener;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.EventInfo;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.VehicleInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NinjaGeoFenceReportList extends Fragment {
    private static String ARG_PARAM1 = "param1";
    private static String ARG_PARAM2 = "param2";
    /**
     * Default start and end times of day, sent as fmin and tmin when the event query is built.
     * They are public and static, so a change made through one instance applies to every instance.
     */
    public static String fmin = "00:00";
    public static String tmin = "23:59";
    private OnFragmentInteractionListener mListener;
    private ArrayList<SiteInfo> siteList;
    private SiteDetailsAdapter adapter;
    private TabLayout tabs;
    private LinearLayout myTabs;
    public Context context;
    View siteView;
    RecyclerView recyclerView;
    SiteDetailsListInterface mSiteDetailsListner;
    ProgressDialog dialog;
    /**
     * GetQueryString formats both dates with date_to_str, so they need to be assigned before
     * getData runs.
     */
    public Date fromDate, toDate;
    /**
     * Assigned in GetQueryString and read in getDataList when each EventInfo is built; getDataList
     * calls GetQueryString first, so the field is set before it is read.
     */
    private VehicleInfo myvehicleInfo;
    // our DB helper class 
    private DatabaseContentHelper databaseContentHelper;
    String siteURL = Gtropy.Url_Path + "getcompanysite/";
    private SearchView searchview;
    /**
     * Rebuilt from siteList on every search query; the grid shows this list while a filter is
     * active.
     */
    private ArrayList<SiteInfo> searchlist;
    private SwipeRefreshLayout swipeContainerSites;
    FloatingActionButton optionFab;

    public NinjaGeoFenceReportList() {
        // Required empty public constructor
    }

    /**
     * Stores both arguments in the fragment's argument bundle under the ARG_PARAM1 and ARG_PARAM2
     * keys.
     */
    public static NinjaGeoFenceReportList newInstance(String param1, String param2) {
        NinjaGeoFenceReportList fragment = new NinjaGeoFenceReportList();
        LogUtils.debug("Get geo", "report");
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        siteList = new ArrayList<SiteInfo>();
        // The view comes from the fragment_get_geo layout; its context is kept in the context
        // field and is later used for toasts and for reading preferences.
        siteView = inflater.inflate(R.layout.fragment_get_geo, container, false);
        context = siteView.getContext();
        recyclerView = (RecyclerView) siteView.findViewById(R.id.siteList);
        // The grid has two spans. Once an adapter exists, it decides how many of the two columns
        // each item fills: for example, 1 puts two items in a row and 2 gives an item the full
        // row. Until then every item spans both columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);

        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    return adapter.getcolumNum(position);//here adapter is refer the SitedetailApdapter
                } else {
                    return 2; // number of column
                }
            }
        });

        recyclerView.setLayoutManager(mLayoutManager);
        // Must run after recyclerView is assigned, because setupTabBar attaches its scroll
        // listener to the RecyclerView.
        setupTabBar(siteView);
        setHasOptionsMenu(true);// add this method to allow onCreateOptionsMenu
        // Item callbacks from the adapter do nothing on this screen; the same listener is handed
        // to every adapter built here.
        mSiteDetailsListner = new SiteDetailsListInterface() {

            @Override
            public void callback(SiteInfo c, View v) {
                //Nothing to do
            }
        };
        // Use the cached site list if available, otherwise fetch the sites from the server
        swipeContainerSites = (SwipeRefreshLayout) siteView.findViewById(R.id.AxestrackSiteContainerr);
        // Runs after swipeContainerSites is assigned. Otherwise the null checks inside would skip
        // the refresh listener and show the "not supported" toast.
        setTheRefreshToPullEnabled();

        if (GtropyLocationApplication.GetSiteList().size() > 0) {
            try {
                siteList = GtropyLocationApplication.GetSiteList();
                // A cached list skips the network entirely. A failure while building the adapter
                // only shows a toast, and the user can then pull to refresh.
                adapter = new SiteDetailsAdapter(siteView.getContext(), siteList, mSiteDetailsListner, "Ninja");
                recyclerView.setAdapter(adapter);
            } catch (Exception ex) {
                Toast.makeText(context.getApplicationContext(), "Please refresh the list", Toast.LENGTH_SHORT).show();
            }


        } else {//refreshing for first time
            // setRefreshing is posted to the view's message queue so that it runs after the layout
            // is attached, and the spinner shows during this first fetch.
            swipeContainerSites.post(new Runnable() {
                                         @Override
                                         public void run() {
                                             swipeContainerSites.setRefreshing(true);
                                         }
                                     }
            );

            GetSitesThroughVolley();
        }

        return siteView;
    }

    /**
     * Builds the bottom tab bar and hides or shows it on scroll. The tab position alone picks the
     * action: 0 is refresh, 1 is the all-sites map, 2 is sell and 3 is buy.
     */
    private void setupTabBar(final View rootView) {
        myTabs = (LinearLayout) rootView.findViewById(R.id.myTabs);
        tabs = (TabLayout) rootView.findViewById(R.id.tabs);

        tabs.addTab(tabs.newTab());
        tabs.getTabAt(0).setIcon(R.drawable.w_refresh);
        tabs.getTabAt(0).setText("Refresh");

        tabs.addTab(tabs.newTab());
        tabs.getTabAt(1).setIcon(R.drawable.w_webview);
        tabs.getTabAt(1).setText("MAp View");

        // Tabs 2 and 3 exist only when e-commerce is enabled and the stored commerce user string
        // is non-empty; otherwise the bar has just two tabs.
        if (Utility.IsEcomerceEnabled(getActivity()) && (Utility.getTheTCommerceUser(getActivity()).length() > 0)) {
            tabs.addTab(tabs.newTab());
            tabs.addTab(tabs.newTab());


            tabs.setTabTextColors(ColorStateList.valueOf(Color.WHITE));
            tabs.getTabAt(2).setIcon(R.drawable.w_add);
            tabs.getTabAt(3).setIcon(R.drawable.w_buy);

            tabs.getTabAt(2).setText("Sell");
            tabs.getTabAt(3).setText("Buy");

        }
        tabs.setSelected(false);
        // onTabReselected repeats the same actions, so tapping the tab that is already selected
        // still refreshes, asks about the map, or opens the commerce screen.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        swipeContainerSites.setRefreshing(true);
                        GetSitesThroughVolley();
                        break;
                    case 1:
                        // Ask before showing all site details in the map
                        new AlertDialog.Builder(getActivity())
                                .setMessage("Do You want to View your all Sites?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The ShowAll extra set to true asks SiteDetailsOsm for every site
                                // instead of a single one.
                                Intent i = new Intent(siteView.getContext(), SiteDetailsOsm.class);
                                i.putExtra("ShowAll", true);
                                startActivity(i);

                            }
                        }).setNegativeButton("Cancel", null).show();
                        break;
                    case 2:
                        // Replaces container_body with the sell screen under the tag "TECommerce"
                        // and adds it to the back stack, so Back returns to this list.
                        getFragmentManager().beginTransaction().replace(R.id.container_body, SellProductsFragment.newInstance("", ""), "TECommerce").addToBackStack(SellProductsFragment.class.getName()).commit();
                        break;
                    case 3:
                        getFragmentManager().beginTransaction().replace(R.id.container_body, BuyProductFragment.newInstance("", ""), "TECommerce").addToBackStack(BuyProductFragment.class.getName()).commit();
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
                        swipeContainerSites.setRefreshing(true);
                        GetSitesThroughVolley();
                        break;
                    case 1:
                        // Ask before showing all site details in the map
                        new AlertDialog.Builder(getActivity())
                                .setMessage("Do You want to View your all Sites?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(siteView.getContext(), SiteDetailsOsm.class);
                                i.putExtra("ShowAll", true);
                                startActivity(i);

                            }
                        }).setNegativeButton("Cancel", null).show();
                        break;
                    case 2:
                        getFragmentManager().beginTransaction().replace(R.id.container_body, SellProductsFragment.newInstance("", ""), "TECommerce").addToBackStack(SellProductsActivity.class.getName()).commit();
                        break;
                    case 3:
                        LogUtils.debug("hello", "Click New Fragment");
                        getFragmentManager().beginTransaction().replace(R.id.container_body, BuyProductFragment.newInstance("", ""), "TECommerce").addToBackStack(BuyProductFragment.class.getName()).commit();
                        break;

                }

            }
        });

        // While scrolling, the tab bar slides down by its own height out of view, speeding up as
        // it goes. It slides back to offset 0 when it is shown again, slowing down as it arrives.
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                myTabs.animate().translationY(myTabs.getHeight()).setInterpolator(new AccelerateInterpolator(2));
            }

            @Override
            public void onShow() {
                myTabs.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
            }
        });
    }

    /**
     * Below API level 14 nothing is set up. A null swipeContainerSites gets no listener or
     * colours, and only a toast is shown; the toast uses the context field, so onCreateView must
     * set that field first.
     */
    public void setTheRefreshToPullEnabled() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (swipeContainerSites != null) {
                swipeContainerSites.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshTheListContent();
                    }


                });
            }

            // Configure the refreshing colors
            if (swipeContainerSites != null)
                swipeContainerSites.setColorSchemeResources(
                        android.R.color.holo_blue_bright,
                        android.R.color.holo_green_light,
                        android.R.color.holo_red_light,
                        android.R.color.holo_purple);

            if (swipeContainerSites == null)
                Toast.makeText(context.getApplicationContext(), "Swipe To Refresh is not supported on your Android Version!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A zero-delay post on a Handler of the calling thread, which is the main thread for
     * onRefresh. The fetch therefore runs on a later pass of the message loop instead of inside
     * the refresh callback.
     */
    private void refreshTheListContent() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GetSitesThroughVolley();//refresh the updated sites
            }
        }, 0);

    }

    @Override
    public void onCreateOptionsMenu(      Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.vehiclelist_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Each time the search item is chosen, its SearchView gets a hint with the site count (25
     * sites gives "25 Geo Fences") and a listener that filters on submit and on every keystroke.
     * With an empty list, the toast depends on whether a refresh is still running. True is
     * returned for any item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //this method is to do the search of site using transperent action bar
        switch (item.getItemId()) {
            case R.id.searchView:
                searchview = (SearchView) item.getActionView();
                if (siteList.size() == 0) {
                    if(swipeContainerSites.isRefreshing())
                        Toast.makeText(siteView.getContext(), "Please wait for processing completed", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(siteView.getContext(), "There is no item in list please pull to refresh the list", Toast.LENGTH_LONG).show();
                }
                if (siteList.size() != 0)
                    searchview.setQueryHint(siteList.size() + " Geo Fences");
                searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        searchsite(query);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        searchsite(newText);
                        return true;
                    }
                });

        }
        return true;
    }


    // Fetches the sites modified since the last sync, stores them and reloads the list from the database
    public void GetSitesThroughVolley() {
        // Offline, the site list is left alone and TapToRetry replaces this screen on the back
        // stack.
        if (Utility.isConnectedToInternet(siteView.getContext())) {
            // The list is emptied right away. While the request is pending, a search finds nothing
            // and the search item reports that processing is still going on.
            siteList = new ArrayList<SiteInfo>();
            try {
                // fdt carries the last stored modification time, URL-encoded, so the server
                // returns only sites changed since then; tdt is left empty.
                String lastmodifiedtime = URLEncoder.encode(Utility.getLastModifiedTimeSites(context), "utf-8");
                final String url = Gtropy.Url_Path + "getcompanysite/?cid=" + GtropyLocationApplication.getWebCompanyId(context) + "&uid=" + GtropyLocationApplication.getWebUserId(context) + "&fdt=" + lastmodifiedtime + "&tdt=";
                LogUtils.debug("site url---", url);

                StringRequest strREq = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            DatabaseHandler databaseHandler = DatabaseHandler.getInstance(siteView.getContext().getApplicationContext());
                            DatabaseContentHelper data = new DatabaseContentHelper(siteView.getContext());

                            JSONArray jsonarray = new JSONArray(response.toString());
                            LogUtils.debug("site response---", response.toString());
                            String lastmodifiedatetime;
                            Date lastmodifiedDateTime;
                            long maxdate = Long.MIN_VALUE;
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                String siteId = jsonobject.getString("SiteId");
                                String siteName = jsonobject.getString("SiteName");
                                String siteType = jsonobject.getString("SiteType");
                                double lat = jsonobject.getDouble("Lati");
                                double longi = jsonobject.getDouble("Longi");
                                double radLong = jsonobject.getDouble("DistLat");
                                double radLat = jsonobject.getDouble("DistLong");
                                lastmodifiedatetime = jsonobject.getString("ModifyDT");

                                // Every returned site is written to the database before the list
                                // is reloaded.
                                data.InsertSiteData(new SiteInfo(siteId, lat, longi, radLong, radLat, lastmodifiedatetime, siteName));

                                Date vehicleNewDate = new Date();
                                try {
                                    // ModifyDT is parsed as day/month/year with a 24-hour time. If
                                    // parsing fails, vehicleNewDate keeps the current time, which
                                    // then counts towards the maximum.
                                    vehicleNewDate = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH)).parse(lastmodifiedatetime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // keep the latest site modified date time

                                if (vehicleNewDate.getTime() > maxdate)
                                    maxdate = vehicleNewDate.getTime();
                            }
                            databaseHandler.close();
                            // store the latest modified date time into shared preference
                            if (maxdate != Long.MIN_VALUE) {
                                // Applies only when at least one site was returned. An empty array
                                // leaves the stored time unchanged, so the next fetch asks from
                                // the same point.
                                Date dNew = new Date(maxdate);
                                // The newest time is saved in year-month-day order, which is the
                                // text the next request sends as fdt, not the day-first format the
                                // server returns.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String time1 = sdf.format(dNew);
                                Utility.setLastModifiedTimeSites(siteView.getContext(), time1);
                            }

                            if (swipeContainerSites.isRefreshing())
                                swipeContainerSites.setRefreshing(false);

                            // The grid shows every site in the database, not just the ones changed
                            // in this response.
                            ArrayList<SiteInfo> sites = databaseHandler.getAllSites();
                            LogUtils.debug("Site List ", "Database Size > " + sites.size());
                            siteList = sites;

                            GtropyLocationApplication.SetSiteList(siteList);
                            adapter = new SiteDetailsAdapter(siteView.getContext(), siteList, mSiteDetailsListner, "Ninja");
                            recyclerView.setAdapter(adapter);
                        } catch (JSONException e) {

                            LogUtils.debug("Error", String.valueOf(e));
                            // If the response is not valid JSON, the screen falls back to the
                            // sites already stored in the database.
                            if (swipeContainerSites.isRefreshing())
                                swipeContainerSites.setRefreshing(false);
                            siteList = DatabaseHandler.getInstance(siteView.getContext().getApplicationContext()).getAllSites();
                            adapter = new SiteDetailsAdapter(siteView.getContext(), siteList, mSiteDetailsListner, "Ninja");
                            recyclerView.setAdapter(adapter);
                        }
                        // This runs even after a JSONException, when siteList holds the sites
                        // reloaded from the database. An empty cache makes the next
                        // onCreateView fetch again.
                        GtropyLocationApplication.SetSiteList(siteList);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        LogUtils.debug("Volley error", String.valueOf(error));
                        // On a network or server error, the user sees a toast and the list is
                        // reloaded from the database, so the stored sites still appear.
                        Toast.makeText(siteView.getContext(), "Error in Retrieving Data", Toast.LENGTH_SHORT).show();

                        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(siteView.getContext().getApplicationContext());
                        if (swipeContainerSites.isRefreshing())
                            swipeContainerSites.setRefreshing(false);

                        ArrayList<SiteInfo> sites = databaseHandler.getAllSites();
                        siteList = sites;

                        GtropyLocationApplication.SetSiteList(siteList);
                        adapter = new SiteDetailsAdapter(siteView.getContext(), siteList, mSiteDetailsListner, "Ninja");
                        recyclerView.setAdapter(adapter);
                    }
                });
                // The request goes into the application's shared Volley queue under the tag
                // "SiteList".
                GtropyLocationApplication.getInstance(siteView.getContext()).addToRequestQueue(strREq, "SiteList");
            } catch (Exception ex) {
                ex.printStackTrace();
                // Reached when building the request throws, for example if the last-modified text
                // cannot be URL-encoded; only a toast is shown.
                Toast.makeText(siteView.getContext(), "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
            }
        } else {
            TapToRetry fragment_Tap = new TapToRetry();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.container_body, fragment_Tap);
            transaction.commit();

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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Fetches vehicle events off the main thread. Its string parameters and result are ignored;
     * the result reaches the event viewer only through the static list that getDataList fills.
     */
    public class getData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LogUtils.debug("NinjaGeoFence", "pre execute");

            // The dialog cannot be cancelled and is stored in the fragment's dialog field;
            // onPostExecute dismisses it before starting the event viewer.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait getting the data");
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();

            LogUtils.debug("site details > ", "hereOn Post");

            Intent i = new Intent(getActivity(), EventViewerListActivity.class);
            startActivity(i);

        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on the worker thread, so getDataList has to post any UI change back to the main
            // thread.
            getDataList();
            return null;
        }
    }

    private void getDataList() {


        // getDataList runs on the AsyncTask worker, so the progress indicator is switched on
        // through runOnUiThread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivity().setProgressBarIndeterminateVisibility(true);
            }
        });


        ArrayList<EventInfo> data = new ArrayList<EventInfo>();
        StringBuilder builder = new StringBuilder();
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {


            String queryString = GetQueryString();

            LogUtils.debug("query string", queryString);

            // The query string is appended to the getevent path after the question mark;
            // GetQueryString supplies the cid parameter first, without a leading ampersand.
            URL url = new URL(Gtropy.Url_Path + "axestrack/getevent/?" + queryString);
            LogUtils.debug("query string", "url is >> " + url);

            conn = (HttpURLConnection) url.openConnection();
            InputStream in = conn.getInputStream();
            LogUtils.debug("Url", url.toString());

            reader = new BufferedReader(new InputStreamReader(in));

            // Lines are joined without their line breaks, which is harmless for a JSON body. After
            // a connection or read error the builder may be empty or partial; the JSON parse below
            // then fails and the event list stays empty.
            for (String line = null; ((line = reader.readLine()) != null); ) {
                builder.append(line);
            }


        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {
            // The reader and the connection are closed here whether or not the read succeeded.
            Utility.closeResponse(reader, conn);
        }


        try {
            JSONArray jsonArray = new JSONArray(builder.toString());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);

                String dateTime = jObject.getString("DateTime");
                String eventType = jObject.getString("Event");
                String nearestLandMark = jObject.getString("NearestLocation");
                String nearestSite = jObject.getString("NearestSite");
                String duration = jObject.getString("Duration");
                String remark = jObject.getString("Remark");
                String latLong = jObject.getString("LatLong");
                // LatLong is one comma-separated string; for example "18.5,73.8" gives latitude
                // "18.5" and longitude "73.8".
                String lat = latLong.split(",")[0];
                String lonG = latLong.split(",")[1];

                // Events are numbered from 1 in response order, and each one carries the current
                // vehicle's name and web id, taken from myvehicleInfo as set in GetQueryString.
                EventInfo info = new EventInfo(i + 1, dateTime, eventType, nearestLandMark, nearestSite, duration, remark, lat, lonG, myvehicleInfo.getVehicleName(), myvehicleInfo.getVehicleWebID());
                data.add(info);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.debug("Error", String.valueOf(e));
        }

        Message message = new Message();
        message.obj = data;
        message.arg1 = 1;
        // The event viewer that onPostExecute opens reads its list here, as EventViewerFragment hands it on.
        EventViewerListActivity.eventInfoList = data;


    }


    /**
     * Formats with an English locale, so the text does not depend on the device's locale.
     */
    public String date_to_str(Date date, String format) {

        DateFormat df2 = new SimpleDateFormat(format, Locale.ENGLISH);

        String temp = df2.format(date);

        return temp;

    }

    /**
     * Builds the event query for the vehicle held by the application. For example, company 5 and
     * vehicle id V1 give
     * "cid=5&vehicleid=V1&fdate=…&fmin=00:00&tdate=…&tmin=23:59&rtime=10&freq=2&vehicle=…&tzone=…",
     * with both dates taken from fromDate and toDate.
     */
    private String GetQueryString() {
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();

        LogUtils.debug("info", "name > " + myvehicleInfo.getVehicleName());

        int cid = myvehicleInfo.getCompanyId();
        String vehicleWebID = myvehicleInfo.getVehicleWebID();
        String frmdate = "&fdate=" + date_to_str(fromDate, "dd/MM/yyyy");
        String frmtime = "&fmin=" + fmin;

        String todate = "&tdate=" + date_to_str(toDate, "dd/MM/yyyy");
        String totime = "&tmin=" + tmin;
        String rtime = "&rtime=10";
        String freq = "&freq=2";
        // Spaces in the vehicle name are sent as "@@", for example "MH 12 AB" becomes
        // "MH@@12@@AB", and the name is URL-encoded.
        String vehicle = "&vehicle=" + Uri.encode(myvehicleInfo.getVehicleName().replaceAll(" ", "@@"));
        // The offset text comes from Utility.getCurrentTimezoneOffset and is appended unchanged.
        String timeZone = "&tzone=" + Utility.getCurrentTimezoneOffset();


        String temp = "cid=" + cid + "&vehicleid=" + vehicleWebID + frmdate + frmtime + todate + totime + rtime + freq + vehicle + timeZone;

        return temp;
    }
    /**
     * Filters siteList by site name into searchlist and shows the matches in a new adapter. An
     * empty query matches every site, so clearing the search box brings back the full list. When
     * siteList is empty, the loop body never runs and the grid keeps its current adapter.
     */
    public void searchsite(String query) {
        searchlist = new ArrayList<>();
        for (int i = 0; i < siteList.size(); i++) {
            String newval = siteList.get(i).getSiteName();

            // check whether the site name contains the entered text, ignoring case
            Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(newval);
            boolean matchFound = m.find();
            if (matchFound) {
                searchlist.add(siteList.get(i));
            }
            //setting the adapter once the pattern is found or the pattern matches

            adapter = new SiteDetailsAdapter(siteView.getContext(), searchlist, mSiteDetailsListner, "Ninja");
            recyclerView.setAdapter(adapter);
        }
    }
}
