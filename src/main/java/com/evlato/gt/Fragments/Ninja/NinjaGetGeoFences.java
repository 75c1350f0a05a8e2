/*
 * Shows the user's geo-fence sites in a two-column grid, filled from the application-wide cached
 * site list or, when that cache is empty or the user refreshes, from an HTTP GET queued on Volley.
 * Fetched rows are written to the local database through DatabaseContentHelper. The newest
 * modification time is saved so the next request asks only for changes after it, and the full list
 * is then read back from DatabaseHandler and put back in the cache. A bottom tab bar offers
 * refresh, a map of all sites and, when enabled, sell and buy screens, and a search menu item
 * filters the grid by site name. The cache, success and error paths each rewrite siteList, adapter
 * and the visibility of no_sites, sites, recyclerView and myTabs together.
 */
package com.evlato.gt.Fragments.Ninja;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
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
import com.evlato.gt.Listeners.HidingScrollListener;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.SiteInfo;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Navigation to the sell, buy and retry screens replaces the activity view with id container_body
 * and pushes onto the back stack, so Back returns here.
 */
public class NinjaGetGeoFences extends Fragment {

    private OnFragmentInteractionListener mListener;
    /**
     * The list the grid shows and the search filters; it is replaced wholesale on every load
     * rather than edited in place.
     */
    private ArrayList<SiteInfo> siteList;
    private SiteDetailsAdapter adapter;
    private static String ARG_PARAM1 = "param1";
    private static String ARG_PARAM2 = "param2";
    private LinearLayout myTabs;
    private LinearLayout no_sites; 
    private RelativeLayout sites;
    /**
     * Created in onCreateView and handed to every SiteDetailsAdapter, so a tap on any cell,
     * filtered or not, opens the same detail screen.
     */
    SiteDetailsListInterface mSiteDetailsListner;
    View siteView; 
    public Context context;
    private ImageView back;
    private SearchView searchview;
    private TextView titletext;
    RecyclerView recyclerView;
    private TabLayout tabs;
    FloatingActionButton optionFab;
    private SwipeRefreshLayout swipeContainerSites;
    /**
     * Holds the matches of the last search; rebuilt from scratch on every query.
     */
    private ArrayList<SiteInfo> searchlist;
    String siteURL = "http://203.0.113.10/getcompanysite/";

    /**
     * Packs the two strings into the argument Bundle under ARG_PARAM1 and ARG_PARAM2, so the
     * fragment can be recreated by the framework through the empty constructor.
     */
    public static NinjaGetGeoFences newInstance(String param1, String param2) {
        NinjaGetGeoFences fragment = new NinjaGetGeoFences();
        LogUtils.debug("Get geo","here");
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public NinjaGetGeoFences() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * siteList starts as an empty list so the size checks in onOptionsItemSelected and searchsite
     * have a list to read even before any load finishes.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        siteList = new ArrayList<>();

        siteView = inflater.inflate(R.layout.fragment_get_geo, container, false);

        titletext = (TextView)siteView.findViewById(R.id.heading);
        titletext.setText("My Geo Fences");
        back = (ImageView)siteView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        context = siteView.getContext();
        no_sites = (LinearLayout) siteView.findViewById(R.id.no_sites);
        sites = (RelativeLayout) siteView.findViewById(R.id.sites);
        recyclerView = (RecyclerView) siteView.findViewById(R.id.siteList);
        // Two columns per row; each item's width comes from the span lookup below.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter decides per position whether an item takes one column or both;
                // before any adapter exists every position gets span 2, a full-width row.
                if (adapter != null) {
                    return adapter.getcolumNum(position);
                }
                return 2;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // Must run after recyclerView is found, because it attaches the hiding scroll listener to
        // it, and before the cache branch below, because it assigns myTabs, which that branch
        // makes visible or hidden.
        setupTabBar(siteView);
        setHasOptionsMenu(true);
        // Opens the detail screen for one site: ShowAll false plus the tapped SiteInfo under
        // OBJECT_SITE_INFO, in contrast to the map tab, which sends ShowAll true and no site.
        mSiteDetailsListner = new SiteDetailsListInterface() {
            public void callback(SiteInfo c, View v) {
                LogUtils.debug("site details > ", "here" + siteView.getContext());
                Intent siteDetailsIntent = new Intent(siteView.getContext(),
                        SiteDetailsOsm.class);
                siteDetailsIntent.putExtra("ShowAll", false);
                siteDetailsIntent.putExtra("OBJECT_SITE_INFO", c);
                startActivity(siteDetailsIntent);
            }
        };

        swipeContainerSites = (SwipeRefreshLayout) siteView
                .findViewById(R.id.AxestrackSiteContainerr);
        // Called only after swipeContainerSites is assigned; otherwise the method would see null
        // and show its unsupported toast instead of wiring the pull gesture.
        setTheRefreshToPullEnabled();
        // A non-empty cache means a list was loaded earlier in this process, so the grid is built
        // at once and no network request is made.
        if(GtropyLocationApplication.GetSiteList().size()>0){
            LogUtils.debug("NinjaGetGeo","is here");
            try {
                siteList = GtropyLocationApplication.GetSiteList();
                if (siteList != null && siteList.size() != 0) {
                    no_sites.setVisibility(View.GONE);
                    sites.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    myTabs.setVisibility(View.VISIBLE);
                    LogUtils.debug("TAG", "Sites List" + siteList.size());
                    adapter = new SiteDetailsAdapter(siteView.getContext(), siteList, mSiteDetailsListner,"Ninja");
                    recyclerView.setAdapter(adapter);
                } else {
                    no_sites.setVisibility(View.VISIBLE);
                    sites.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    myTabs.setVisibility(View.GONE);
                }
            }catch (Exception e){
                Toast.makeText(context.getApplicationContext(),"Please refresh the list",Toast.LENGTH_SHORT).show();
            }
        }else {
            // The spinner is started through post so the call runs on the UI thread after
            // onCreateView returns, and the request is sent at once.
            swipeContainerSites.post(new Runnable() {

                @Override
                public void run() {
                    swipeContainerSites.setRefreshing(true);
                }
            });
            GetSitesThroughVolley();
        }
        return siteView;
    }

    /**
     * Builds two tabs always and two more when commerce is on, then sets what each position does;
     * positions are fixed, so 0 is always Refresh and 1 always the map.
     */
    private void setupTabBar(View rootView) {
        myTabs = (LinearLayout) rootView.findViewById(R.id.myTabs);
        tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab());
        tabs.getTabAt(0).setIcon(R.drawable.w_refresh);
        tabs.getTabAt(0).setText("Refresh");
        tabs.addTab(tabs.newTab());
        tabs.getTabAt(1).setIcon(R.drawable.w_webview);
        tabs.getTabAt(1).setText("MAp View");

        // Both conditions must hold: the commerce flag is on and the stored commerce user string
        // is non-empty; then positions 2 and 3 are Sell and Buy, otherwise only positions 0 and 1
        // exist.
        if ((Utility.IsEcomerceEnabled(getActivity())) && (Utility.getTheTCommerceUser(getActivity()).length() > 0)) {
            tabs.addTab(tabs.newTab());
            tabs.addTab(tabs.newTab());
            tabs.setTabTextColors(ColorStateList.valueOf(Color.WHITE));
            tabs.getTabAt(2).setIcon(R.drawable.w_add);
            tabs.getTabAt(3).setIcon(R.drawable.w_buy);
            tabs.getTabAt(2).setText("Sell");
            tabs.getTabAt(3).setText("Buy");
        }

        tabs.setSelected(false);
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        // The spinner is turned on by hand here, since this path does not come
                        // from the pull gesture, and the response or error listener turns it off.
                        swipeContainerSites.setRefreshing(true);
                        GetSitesThroughVolley();
                        break;
                    case 1:
                        // Asks for confirmation before opening the map of all sites; Cancel passes
                        // a null listener, so it only dismisses the dialog.
                        new AlertDialog.Builder(getActivity()).
                                setMessage("Do You want to View your all Sites?").
                                setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent siteIntent = new Intent(siteView.getContext(), SiteDetailsOsm.class);
                                        siteIntent.putExtra("ShowAll", true);
                                        startActivity(siteIntent);
                                    }
                                }).setNegativeButton("Cancel", null).show();
                        break;
                    case 2:
                        // Replaces the content area under the tag TECommerce and records the swap
                        // on the back stack.
                        getFragmentManager().beginTransaction().replace(R.id.container_body,
                                SellProductsFragment.newInstance("", ""), "TECommerce").addToBackStack(SellProductsFragment.class.getName()).commit();
                        break;
                    case 3:
                        getFragmentManager().beginTransaction().replace(R.id.container_body,
                                BuyProductFragment.newInstance("", ""), "TECommerce").addToBackStack(BuyProductFragment.class.getName()).commit();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        swipeContainerSites.setRefreshing(true);
                        GetSitesThroughVolley();

                        break;
                    case 1:
                        new AlertDialog.Builder(getActivity()).
                                setMessage("Do You want to View your all Sites?").
                                setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent siteIntent = new Intent(siteView.getContext(), SiteDetailsOsm.class);
                                        siteIntent.putExtra("ShowAll", true);
                                        startActivity(siteIntent);
                                    }
                                }).setNegativeButton("Cancel", null).show();
                        break;
                    case 2:
                        getFragmentManager().beginTransaction().replace(R.id.container_body,
                                SellProductsFragment.newInstance("", ""), "TECommerce").addToBackStack(SellProductsActivity.class.getName()).commit();
                        break;
                    case 3:
                        LogUtils.debug("hello", "Click New Fragment");
                        getFragmentManager().beginTransaction().replace(R.id.container_body,
                                BuyProductFragment.newInstance("", ""), "TECommerce").addToBackStack(BuyProductFragment.class.getName()).commit();
                        break;
                }
            }
        });

        // Slides the tab bar away while the list scrolls one way and back the other, so the grid
        // gets the full height while browsing.
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Moving down by its own height pushes the bar just below its resting place, out
                // of view.
                myTabs.animate().translationY(myTabs.getHeight()).setInterpolator(new AccelerateInterpolator(2));
            }

            @Override
            public void onShow() {
                myTabs.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
            }
        });

    }

    /**
     * Wires pull-to-refresh to refreshTheListContent and sets the four spinner colours, on API
     * level 14 and above only.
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

            if (swipeContainerSites != null) {
                swipeContainerSites.setColorSchemeResources(
                        android.R.color.holo_blue_bright,
                        android.R.color.holo_green_light,
                        android.R.color.holo_red_light, android.R.color.holo_purple);
            }
            // Only reached if swipeContainerSites was not found or not yet assigned; the toast
            // uses context, which must already be set.
            if (swipeContainerSites == null) {
                Toast.makeText(
                        context.getApplicationContext(),
                        "Swipe To Refresh is not supported on your Android Version!",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posting with zero delay runs the load on a later pass of the current thread's message loop
     * rather than inside the refresh listener callback.
     */
    private void refreshTheListContent() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GetSitesThroughVolley();
            }
        }, 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtils.debug("Ninja get", "inflating menu");
        inflater.inflate(R.menu.vehiclelist_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled, and the method returns true for every item, so no other
        // item selection is passed on.
        if (item.getItemId() == R.id.searchView) {
            searchview = (SearchView) item.getActionView();
            // With an empty list the toast tells apart a load still running, which it sees from
            // the spinner, from a finished load that found nothing.
            if (siteList.size() == 0) {
                if (swipeContainerSites.isRefreshing()) {
                    Toast.makeText(siteView.getContext(),
                            "Please wait for processing completed",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(siteView.getContext(),
                            "There is no item in list please pull to refresh the list",
                            Toast.LENGTH_LONG).show();
                }
            }
            // The hint shows the count, e.g. 12 sites give the hint "12 Geo Fences".
            if (siteList.size() != 0) {
                searchview.setQueryHint((siteList.size()) + " Geo Fences");
            }
            // Submit and each keystroke both call searchsite, so the grid filters live as the user
            // types.
            searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String s) {
                    searchsite(s);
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

    /**
     * On a connection, sends an incremental request and updates the grid from its result; without
     * one, swaps this screen for the retry fragment.
     */
    public void GetSitesThroughVolley() {
        if (Utility.isConnectedToInternet(siteView.getContext())) {
            // The old list is dropped before the request, so until the response arrives a search
            // finds nothing and the menu reports an empty list.
            siteList = new ArrayList<>();
            try {
                // fdt carries the stored last-modified time, URL-encoded because it holds a space
                // and colons, so the server returns only sites changed after it; tdt is sent
                // empty.
                String dateModified = URLEncoder.encode(Utility.getLastModifiedTimeSites(context), "utf-8");
                String url = "http://203.0.113.10/ninja/getninjasites/?cid=" + GtropyLocationApplication.getWebCompanyId(context) + "&uid=" + GtropyLocationApplication.getWebUserId(context) +
                        "&fdt=" + dateModified + "&tdt=";
                LogUtils.debug("site url---", url);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Rows go into the database through DatabaseContentHelper, while
                            // DatabaseHandler is used to read the full list back afterwards.
                            DatabaseHandler db = DatabaseHandler.getInstance(siteView.getContext().getApplicationContext());
                            DatabaseContentHelper dhc = new DatabaseContentHelper(siteView.getContext());
                            JSONArray jsonArray = new JSONArray(response.toString());
                            java.util.Date maxlastModified = new java.util.Date();
                            LogUtils.debug("site response---", response.toString());
                            // Long.MIN_VALUE marks that no row time has been seen yet, so any
                            // parsed time will beat it.
                            maxlastModified.setTime(Long.MIN_VALUE);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String siteId = object.getString("SiteId");
                                String siteName = object.getString("SiteName");
                                // The value is read but not kept; getString still throws
                                // JSONException when the key is absent, which sends the whole
                                // response to the catch below.
                                object.getString("SiteType");
                                double siteLatitude = object.getDouble("Lati");
                                double siteLongitude = object.getDouble("Longi");
                                double distance = object.getDouble("DistLat");
                                double alert = object.getDouble("DistLong");
                                String dateModified = object.getString("ModifyDT");
                                // Each row is inserted as it is read, so rows before a malformed
                                // one are already stored when a JSONException ends the loop.
                                dhc.InsertSiteData(new SiteInfo(siteId, siteLatitude, siteLongitude, distance, alert, dateModified,
                                        siteName));
                                java.util.Date Modified = new java.util.Date();
                                try {
                                    // The server sends times as dd/MM/yyyy HH:mm:ss; if parsing
                                    // fails, Modified keeps the current time from its constructor
                                    // and is compared like any other time.
                                    Modified = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).parse(dateModified);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Keeps the latest time across all rows, so the stored marker is
                                // the newest change the server reported.
                                if (Modified.getTime() > maxlastModified.getTime())
                                    maxlastModified = Modified;
                            }
                            db.close();
                            //Storing the max last updated Date into Local Storage
                            if (maxlastModified.getTime() != Long.MIN_VALUE) {
                                java.util.Date now = new java.util.Date(maxlastModified.getTime());
                                String dateModified = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
                                Utility.setLastModifiedTimeSites(siteView.getContext(), dateModified);
                            }

                            // Clears the spinner whether the load came from the pull gesture, a
                            // tab or the initial load in onCreateView.
                            if (swipeContainerSites.isRefreshing()) {
                                swipeContainerSites.setRefreshing(false);
                            }
                            // The grid shows every site in the database, not just the rows in this
                            // response, so an incremental reply with no rows still shows the
                            // earlier sites.
                            siteList = db.getAllSites();
                            // The cache is refreshed so the next onCreateView can skip the
                            // network.
                            GtropyLocationApplication.SetSiteList(siteList);
                            if (siteList != null && siteList.size() != 0) {
                                LogUtils.debug("List geo", "Size > " + siteList.size());
                                no_sites.setVisibility(View.GONE);
                                sites.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                myTabs.setVisibility(View.VISIBLE);
                                adapter = new SiteDetailsAdapter(siteView.getContext(), siteList, mSiteDetailsListner,"Ninja");
                                recyclerView.setAdapter(adapter);
                            } else {
                                LogUtils.debug("List geo", "Size > " + siteList.size());
                                no_sites.setVisibility(View.VISIBLE);
                                sites.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                myTabs.setVisibility(View.GONE);
                            }
                        } catch (JSONException json) {
                            LogUtils.debug("Error", String.valueOf(json));
                            if (swipeContainerSites.isRefreshing()) {
                                swipeContainerSites.setRefreshing(false);
                            }
                            siteList = GtropyLocationApplication.GetSiteList();
                        }
                        // Runs after both the success and the JSON-failure paths, writing the
                        // current siteList back to the cache.
                        GtropyLocationApplication.SetSiteList(siteList);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.debug("Volley error", String.valueOf(error));
                        Toast.makeText(siteView.getContext(), "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                        DatabaseHandler db = DatabaseHandler.getInstance(siteView.getContext().getApplicationContext());

                        if (swipeContainerSites.isRefreshing()) {
                            swipeContainerSites.setRefreshing(false);
                        }
                        // The database list also replaces the cache, so a later onCreateView shows
                        // it without asking the server.
                        siteList = db.getAllSites();
                        GtropyLocationApplication.SetSiteList(siteList);
                        LogUtils.debug("Geo", "List Size " + siteList.size());
                        if (siteList != null && siteList.size() != 0) {
                            no_sites.setVisibility(View.GONE);
                            sites.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            myTabs.setVisibility(View.VISIBLE);
                            adapter = new SiteDetailsAdapter(siteView.getContext(), siteList, mSiteDetailsListner,"Ninja");
                            recyclerView.setAdapter(adapter);
                        } else {
                            no_sites.setVisibility(View.VISIBLE);
                            sites.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            myTabs.setVisibility(View.GONE);
                        }
                    }
                });

                // The request goes through the application's shared Volley queue under the tag
                // SiteList.
                GtropyLocationApplication.getInstance(siteView.getContext()).addToRequestQueue(stringRequest, "SiteList");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(siteView.getContext(), "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
            }

        }else{
            // Without a connection the whole content area is replaced by TapToRetry, with the swap
            // on the back stack so Back returns to this list.
            TapToRetry retry = new TapToRetry();

            FragmentTransaction ft = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            ft.addToBackStack(null);
            ft.replace(R.id.container_body, retry);
            ft.commit();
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
     * Callback contract with one method taking a Uri; mListener is declared with this type.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
    /**
     * Builds searchlist from siteList by name match and shows it; siteList itself is left
     * untouched, so clearing the query brings the full list back.
     */
    public void searchsite(String str){
        searchlist = new ArrayList<>();
        // For example the query "ware" matches "Warehouse 2" and "Old WAREHOUSE"; an empty query
        // matches every name, since an empty pattern is found in any string.
        for (int i = 0; i < siteList.size(); i++) {
            String siteName = siteList.get(i).getSiteName();
            // search text is matched literally, case-insensitive
            Pattern pattern = Pattern.compile(Pattern.quote(str), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(siteName);
            if (matcher.find()) {
                searchlist.add(siteList.get(i));
            }
            // The grid is given a new adapter over searchlist; when siteList is empty the loop
            // body never runs and the adapter already on screen stays.
            adapter = new SiteDetailsAdapter(siteView.getContext(),
                    searchlist, mSiteDetailsListner, "Ninja");
            recyclerView.setAdapter(adapter);
        }
    }
}
