/*
 * Shows the company's sites in a two-column grid. The list comes from an application-wide cache
 * when that cache has entries, and otherwise from an HTTP fetch. A fetch sends the last stored
 * modification time and writes each returned site to the local database. It then records the
 * newest modification time for the next request and rebuilds the adapter from every site the
 * database helper returns, so the list holds both earlier and newly received rows. The swipe
 * gesture and the refresh tab call the same fetch method, and a menu search filters the loaded
 * list by site name. Without a connection, the fragment is replaced by a retry screen.
 */
package com.evlato.gt.Fragments.Common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.evlato.gt.Activities.SiteDetailsMapActivity;
import com.evlato.gt.Adapter.SiteDetailsAdapter;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.SiteDetailsListInterface;
import com.evlato.gt.Fragments.Tcommerse.BuyProductFragment;
import com.evlato.gt.Fragments.Tcommerse.SellProductsFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.Listeners.HidingScrollListener;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.SiteInfo;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class siteDetailsFragment extends Fragment {
    /**
     * Root view inflated in onCreateView. The click, network and search callbacks take their
     * Context from it, so none of them may run before onCreateView.
     */
    View siteView;
    /**
     * Base endpoint for the site list. GetSitesThroughVolley builds its request URL from the same
     * path plus query parameters.
     */
    String siteURL = Gtropy.Url_Path + "getcompanysite/";

    RecyclerView recyclerView;
    /**
     * Replaced by a new instance on every load and every search rather than updated in place. The
     * grid's span lookup reads whichever instance is current.
     */
    private SiteDetailsAdapter adapter;
    private TabLayout tabs;
    FloatingActionButton optionFab;
    private SwipeRefreshLayout swipeContainerSites;
    /**
     * Results of the most recent searchsite call, rebuilt from scratch on each query.
     */
    private ArrayList<SiteInfo> searchlist;
    private SearchView searchview;
    private LinearLayout myTabs;
    private OnFragmentInteractionListener mListener;
    public Context context;
    /**
     * The list shown when no search is active and the source that searches filter. An online fetch
     * resets it to empty, and the response or error handler then fills it from the database.
     */
    private ArrayList<SiteInfo> siteList = new ArrayList<>();

    public siteDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Item-click callback given to every adapter built here. It opens the map activity for the
     * tapped site, passing the SiteInfo under "OBJECT_SITE_INFO". It is assigned in onCreateView.
     */
    SiteDetailsListInterface mSiteDetailsListner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        siteView = inflater.inflate(R.layout.fragment_sitedetails, container, false);

        context = siteView.getContext();
        recyclerView = siteView.findViewById(R.id.siteList);
        // Two spans per row. Each position's span count comes from the adapter, so an item
        // reporting 2 fills a whole row and one reporting 1 takes half.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before the first adapter is set, every position spans the full width.
                return adapter != null ? adapter.getcolumNum(position) : 2;
            }
        });
        recyclerView.setLayoutManager(manager);
        // Must follow the recyclerView assignment, because setupTabBar attaches a scroll listener
        // to it.
        setupTabBar(siteView);
        // Requests the options menu so that the search item from onCreateOptionsMenu appears.
        setHasOptionsMenu(true);
        mSiteDetailsListner = new SiteDetailsListInterface() {
            @Override
            public void callback(SiteInfo mSiteInfo, View binding) {
                Intent mapIntent = new Intent(siteView.getContext(), SiteDetailsMapActivity.class);
                mapIntent.putExtra("OBJECT_SITE_INFO", mSiteInfo);
                startActivity(mapIntent);
            }
        };

        swipeContainerSites = siteView.findViewById(R.id.AxestrackSiteContainer);
        // swipeContainerSites must be looked up first. Otherwise this method finds it null, wires
        // no swipe listener, and shows a toast instead.
        setTheRefreshToPullEnabled();
        // A non-empty application cache, such as one filled by an earlier fetch in this session,
        // is shown at once with no network call. An empty cache starts a fetch.
        if (GtropyLocationApplication.GetSiteList().size() > 0) {
            try {
                siteList = GtropyLocationApplication.GetSiteList();
                adapter = new SiteDetailsAdapter(siteView.getContext(), siteList, mSiteDetailsListner, "Other");
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                // Any failure while building the adapter leaves the grid empty and asks the user
                // to refresh.
                Toast.makeText(context.getApplicationContext(), "Please refresh the list", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The spinner is switched on through post, so the call runs after the layout has been
            // attached, instead of directly while the view is still being built.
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
     * Function to setup Tab Bar
     *
     * @param rootView
     */
    private void setupTabBar(View rootView) {
        // myTabs is the container that the scroll listener slides; tabs is the TabLayout inside
        // it.
        myTabs = rootView.findViewById(R.id.myTabs);
        tabs = rootView.findViewById(R.id.tabs);

        // Tab positions are fixed: 0 refresh, 1 map, 2 sell, 3 buy. Both switch statements below
        // depend on this order.
        tabs.addTab(tabs.newTab());
        tabs.getTabAt(0).setIcon(R.drawable.w_refresh);
        tabs.getTabAt(0).setText(getString(R.string.refresh));

        tabs.addTab(tabs.newTab());
        tabs.getTabAt(1).setIcon(R.drawable.w_webview);
        tabs.getTabAt(1).setText(getString(R.string.map_view));

        // The sell and buy tabs are added only when commerce is enabled and the commerce user
        // string is non-empty. Otherwise just two tabs exist and cases 2 and 3 are never reached.
        if (Utility.IsEcomerceEnabled(getActivity())) {
            if (Utility.getTheTCommerceUser(getActivity()).length() > 0) {
                tabs.addTab(tabs.newTab());
                tabs.addTab(tabs.newTab());
                tabs.setTabTextColors(ColorStateList.valueOf(Color.WHITE));
                tabs.getTabAt(2).setIcon(R.drawable.w_add);
                tabs.getTabAt(3).setIcon(R.drawable.w_buy);

                tabs.getTabAt(2).setText(getString(R.string.text_sell));
                tabs.getTabAt(3).setText(getString(R.string.text_buy));
            }
        }

        tabs.setSelected(false);
        // onTabSelected fires only when the selection changes, so tapping the tab that is already
        // selected goes to onTabReselected. Both methods carry out the same actions and need to be
        // changed together.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {

                    // Asks before opening the map. The map activity is started here without a site
                    // extra, unlike an item click, which passes the tapped SiteInfo.
                    case 1:
                        //Show all sites on the map
                        new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.text_do_you_want_to_view_your_all_sites)
                                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent mIntent = new Intent(siteView.getContext(), SiteDetailsMapActivity.class);
                                        startActivity(mIntent);
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel_), null)
                                .show();

                        break;

                    // The spinner is turned on here and turned off by the response or error
                    // listener in GetSitesThroughVolley.
                    case 0:
                        //Refresh the site list

                        swipeContainerSites.setRefreshing(true);
                        GetSitesThroughVolley();
                        break;

                    case 2:
                        // Replaces the content of container_body with the sell screen and adds the
                        // change to the back stack, so Back returns to this list.
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body, SellProductsFragment.newInstance("", ""), "TECommerce")
                                .addToBackStack(SellProductsFragment.class.getName())
                                .commit();
                        break;
                    case 3:
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body, BuyProductFragment.newInstance("", ""), "TECommerce")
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
                // Same actions as onTabSelected, so a second tap on an already selected tab still
                // does something.
                switch (tab.getPosition()) {
                    case 1:
                        //Show all sites on the map
                        new AlertDialog.Builder(getActivity())
                                .setMessage(getString(R.string.text_do_you_want_to_view_your_all_sites))
                                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent mIntent = new Intent(siteView.getContext(), SiteDetailsMapActivity.class);
                                        startActivity(mIntent);
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel_), null)
                                .show();
                        break;

                    case 0:

                        //Refresh the site list
                        swipeContainerSites.setRefreshing(true);
                        GetSitesThroughVolley();
                        break;

                    case 2:
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body, SellProductsFragment.newInstance("", ""), "TECommerce")
                                .addToBackStack(SellProductsActivity.class.getName())
                                .commit();
                        break;

                    case 3:
                        // Same as onTabSelected case 3, with a debug log line added before the buy
                        // screen opens.
                        LogUtils.debug("hello", "Click New Fragment");
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body, BuyProductFragment.newInstance("", ""), "TECommerce")
                                .addToBackStack(BuyProductFragment.class.getName())
                                .commit();
                        break;

                }

            }
        });
        // On scroll, the tab bar slides down by its own height to hide and back to zero offset to
        // reappear.
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Hiding accelerates out and showing decelerates in, each with a factor of 2.
                myTabs.animate().translationY(myTabs.getHeight()).setInterpolator(new AccelerateInterpolator(2));
            }

            @Override
            public void onShow() {
                myTabs.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
            }
        });

    }

    /**
     * Refresh Method for swipe to refresh
     */

    public void setTheRefreshToPullEnabled() {
        // Listener and colours are set only on ICE_CREAM_SANDWICH or newer. On older versions this
        // method does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (swipeContainerSites != null) {
                swipeContainerSites.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // The gesture itself shows the spinner, so the refresh path only needs to
                        // start the fetch.
                        refreshTheListContent();
                    }
                });
                // Configure the refreshing colors
                if (swipeContainerSites != null) {
                    swipeContainerSites.setColorSchemeResources(android.R.color.holo_blue_bright,
                            android.R.color.holo_green_light, android.R.color.holo_red_light,
                            android.R.color.holo_purple);
                }
            }

            // This toast appears only when the layout has no refresh container. It depends on
            // context, which onCreateView sets before calling here.
            if (swipeContainerSites == null) {
                String toastMessage = getString(R.string.text_swipe_to_refresh_is_not_supported_on_your_android_version);
                Toast.makeText(context.getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Function To Refresh Site List Contents
     */

    private void refreshTheListContent() {
        // The Handler is bound to the looper of the calling thread, which is the main thread for
        // onRefresh. The zero delay queues the fetch to run after the refresh callback returns.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GetSitesThroughVolley();
            }
        }, 0);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu holds the searchView item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.vehiclelist_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search field is styled and its listener attached when the item is selected, not when
        // the menu is created.
        if (id == R.id.searchView) {
            searchview = (SearchView) item.getActionView();
            EditText txtSearch = ((EditText) searchview.findViewById(R.id.search_src_text));
            txtSearch.setTextColor(getResources().getColor(R.color.white));
            txtSearch.setHintTextColor(getResources().getColor(R.color.white));
            // With an empty list, a showing spinner means a fetch is still in progress. Otherwise
            // the user is told to pull to refresh.
            if (siteList.size() == 0) {
                if (swipeContainerSites.isRefreshing()) {
                    Toast.makeText(siteView.getContext(),
                            getString(R.string.text_please_wait_for_processing_completed), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(siteView.getContext(),
                            getString(R.string.text_there_is_no_item_in_list_please_pull_to_refresh_the_list), Toast.LENGTH_LONG).show();
                }
            }
            if (siteList.size() != 0) {

                // The hint shows the count, for example "12 Geo Fences" for twelve loaded sites.
                searchview.setQueryHint(siteList.size() + " Geo Fences");
            }
            // Both submit and each text change filter the list, so results update with every
            // keystroke.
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

        // Returns true for every item, so the fragment consumes all menu selections.
        return true;
    }

    /**
     * Collapses any search, checks connectivity, then queues an incremental GET. Whether it
     * succeeds, fails on bad JSON or fails on the network, the list ends up rebuilt from the local
     * database. Callers that want a spinner must turn it on before calling.
     */
    public void GetSitesThroughVolley() {


        // Closes the search view so that an old filter does not stay in place over the reloaded
        // list.
        if (searchview != null) {
            searchview.setIconified(true);
            searchview.clearFocus();
        }

        if (Utility.isConnectedToInternet(siteView.getContext())) {
            // Cleared before the request, so a search made while the request is pending sees no
            // sites and the menu shows the wait message.
            siteList = new ArrayList<>();

            try {

                // This value was saved from the previous successful response. Its space and colons
                // become "+" and "%3A" when URL-encoded.
                String lasttime = Utility.getLastModifiedTimeSites(context);
                String urlTime = URLEncoder.encode(lasttime, "utf-8");
                // cid and uid identify the company and user, fdt is the lower time bound, and tdt
                // is sent empty.
                String urlSite = Gtropy.Url_Path + "getcompanysite/"
                        + "?cid=" + GtropyLocationApplication.getWebCompanyId(context) + "&uid="
                        + GtropyLocationApplication.getWebUserId(context)
                        + "&fdt=" + urlTime
                        + "&tdt=";

                LogUtils.debug("site url---", urlSite);

                StringRequest stringrequest = new StringRequest(Request.Method.GET, urlSite,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // Long.MIN_VALUE marks that no row has been seen yet, which
                                    // the check after the loop relies on.
                                    long maxtime = Long.MIN_VALUE;
                                    final DatabaseHandler db = DatabaseHandler.getInstance(siteView.getContext().getApplicationContext());
                                    DatabaseContentHelper databaseHelper = new DatabaseContentHelper(siteView.getContext());
                                    // The body must be a JSON array. An object or malformed text
                                    // throws JSONException and falls through to showing the stored
                                    // sites.
                                    JSONArray jsonArray = new JSONArray(response.toString());
                                    LogUtils.debug("site response---", response.toString());
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Every listed key is required. A missing key throws
                                        // JSONException and stops the loop, while rows inserted
                                        // before that point stay stored.
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String siteId = jsonObject.getString("SiteId");
                                        String siteName = jsonObject.getString("SiteName");
                                        String sitetype = jsonObject.getString("SiteType");
                                        double lati = jsonObject.getDouble("Lati");
                                        double longi = jsonObject.getDouble("Longi");
                                        double distLat = jsonObject.getDouble("DistLat");
                                        double distLong = jsonObject.getDouble("DistLong");
                                        String lastModifiedTime;
                                        lastModifiedTime = jsonObject.getString("ModifyDT");

                                        SiteInfo siteInfo = new SiteInfo(siteId, lati, longi,
                                                distLat, distLong, lastModifiedTime, siteName);

                                        // Each site is stored as soon as it is parsed, before its
                                        // timestamp is handled.
                                        databaseHelper.InsertSiteData(siteInfo);

                                        //Track the latest modified time among the received sites
                                        Date deviceDatelocal = new Date();
                                        // ModifyDT is parsed as day/month/year with a 24-hour
                                        // clock ("HH") in English. If parsing fails,
                                        // deviceDatelocal keeps the current device time, so that
                                        // row can push maxtime up to now.
                                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
                                        try {
                                            deviceDatelocal = formatter.parse(lastModifiedTime);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        long longDate = deviceDatelocal.getTime();
                                        // Keeps the largest parsed time. For rows parsed as t1 and
                                        // then a larger t2, maxtime ends at t2 no matter which
                                        // order they arrive in.
                                        if (longDate > maxtime) {
                                            maxtime = longDate;
                                        }
                                    }
                                    db.close();


                                    // Skipped for an empty array, so the stored time and the next
                                    // request's fdt stay unchanged.
                                    if (maxtime != Long.MIN_VALUE) {
                                        Date mFormattedDate = new Date(maxtime);
                                        // The stored time is written as year-month-day with a
                                        // 24-hour hour field in the default locale, a different
                                        // layout from the ModifyDT values it was taken from. The
                                        // next request sends it back as fdt.
                                        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String newDateStr = myFormat.format(mFormattedDate);
                                        Utility.setLastModifiedTimeSites(siteView.getContext(), newDateStr);
                                    }

                                    if (swipeContainerSites.isRefreshing()) {
                                        swipeContainerSites.setRefreshing(false);
                                    }
                                    // Reads all stored sites instead of only this response's rows,
                                    // since the response holds only sites modified after fdt.
                                    ArrayList<SiteInfo> siteInfoList = databaseHelper.getAllSites();

                                    siteList = siteInfoList;
                                    // Fills the application cache, so the next onCreateView shows
                                    // these sites without a fetch.
                                    GtropyLocationApplication.SetSiteList(siteList);

                                    // A new adapter replaces the old one, and the span lookup
                                    // reads it from here on.
                                    adapter = new SiteDetailsAdapter(siteView.getContext(), siteList, mSiteDetailsListner, "other");
                                    recyclerView.setAdapter(adapter);

                                } catch (org.json.JSONException e) {
                                    // Bad or incomplete JSON leaves the sites already stored, plus
                                    // any inserted before the failure, as the displayed list.
                                    LogUtils.debug("Error", String.valueOf(e));
                                    if (swipeContainerSites.isRefreshing()) {
                                        swipeContainerSites.setRefreshing(false);
                                    }
                                    siteList = new DatabaseContentHelper(siteView.getContext()).getAllSites();
                                    adapter = new SiteDetailsAdapter(siteView.getContext(), siteList, mSiteDetailsListner, "other");
                                    recyclerView.setAdapter(adapter);
                                }
                                // This runs even after a JSONException. In that case siteList
                                // holds the sites already stored locally, and the
                                // application-wide cache is set to them.
                                GtropyLocationApplication.SetSiteList(siteList);
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error, shows a toast, then stops the spinner and
                        // displays the stored sites, as the JSON fallback does.
                        LogUtils.debug("Volley error", String.valueOf(error));
                        Toast.makeText(siteView.getContext(), siteView.getContext().getString(R.string.text_error_in_retrieving_data), Toast.LENGTH_SHORT).show();
                        final DatabaseHandler db = DatabaseHandler.getInstance(siteView.getContext().getApplicationContext());
                        DatabaseContentHelper databaseHelper = new DatabaseContentHelper(siteView.getContext());

                        if (swipeContainerSites.isRefreshing()) {
                            swipeContainerSites.setRefreshing(false);
                        }

                        ArrayList<SiteInfo> siteInfoList = databaseHelper.getAllSites();
                        siteList = siteInfoList;
                        GtropyLocationApplication.SetSiteList(siteList);
                        adapter = new SiteDetailsAdapter(siteView.getContext(), siteList, mSiteDetailsListner, "other");
                        recyclerView.setAdapter(adapter);

                    }
                });
                // Queued under the tag "SiteList". Volley delivers both listeners on the main
                // thread, where they update the views.
                GtropyLocationApplication.getInstance(siteView.getContext()).addToRequestQueue(stringrequest, "SiteList");
            } catch (final Exception e) {
                e.printStackTrace();
                // Reached when encoding or building the request fails before anything is queued.
                Toast.makeText(siteView.getContext(), getString(R.string.text_error_in_retrieving_data), Toast.LENGTH_SHORT).show();

            }
        } else {
            // Offline, this screen is replaced by TapToRetry. The unnamed back-stack entry lets
            // Back return to the list.
            TapToRetry tapToRetry = new TapToRetry();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.container_body, tapToRetry);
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

    /**
     * Contract with a single Uri callback for host interaction.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Collects, in siteList order, the sites whose names contain text. Searching "dep" matches
     * "Main Depot" and "DEPOT 2". Empty text matches every site.
     */
    public void searchsite(String text) {
        searchlist = new ArrayList<>();
        for (int i = 0; i < siteList.size(); i++) {
            final String siteNames = siteList.get(i).getSiteName();
            // Search text is matched literally, ignoring case
            Pattern pattern = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);
            java.util.regex.Matcher matcher = pattern.matcher(siteNames);
            if (matcher.find()) {
                searchlist.add(siteList.get(i));
            }
            // Rebuilt from the matches found so far, so after the last site it shows every match.
            // With an empty siteList the loop never runs and the current adapter stays in place.
            adapter = new SiteDetailsAdapter(siteView.getContext(), searchlist, mSiteDetailsListner, "other");
            recyclerView.setAdapter(adapter);
        }
    }

}
