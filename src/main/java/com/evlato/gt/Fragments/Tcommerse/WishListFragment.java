/*
 * Lists the products the TCommerce user marked as interesting, loading them page by page from the
 * server into a RecyclerView. onCreateView runs initialise first, which builds the layout manager,
 * the endless-scroll loader, the tab bar and the item-click callback bpi. Only after that is the
 * adapter built with bpi and the first load started. refreshTheListContent resets PAGENUM to 0,
 * and each GetVehicleByVolley call asks for the next page and hands the parsed list to the
 * adapter. Pull-to-refresh swaps in a fresh adapter and starts again from page 1. The grid or
 * linear choice is stored through Utility and decides both the span count and which menu item
 * shows.
 */
package com.evlato.gt.Fragments.Tcommerse;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlato.gt.Activities.BuySinglePostActivity;
import com.evlato.gt.Activities.SellProductsActivity;
import com.evlato.gt.Adapter.BuyProductsAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.BuyProductsInterface;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Gtropy;
import com.evlato.gt.Listeners.EndlessRecyclerOnScrollListener;
import com.evlato.gt.Listeners.HidingScrollListener;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.Buy_Post;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WishListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so all instances share it. Each request first replaces it with an empty list, and
     * the response then replaces it with the parsed page.
     */
    public static ArrayList<Buy_Post> bp = new ArrayList<Buy_Post>();
    private String mParam1;
    private String mParam2;
    private RecyclerView BuyRecycleView;
    LinearLayoutManager layoutManager;
    private BuyProductsInterface bpi;
    private BuyProductsAdapter buyProductsAdapter;
    /**
     * Number of the last page requested. It is 0 after a refresh, and GetVehicleByVolley
     * pre-increments it into the URL, so the first request asks for pageNo=1.
     */
    private int PAGENUM = 0;
    /**
     * Cleared when a load-more request is sent and set again by both the success and the error
     * listener.
     */
    private boolean check = true;
    private SwipeRefreshLayout swipeContainer;
    private LinearLayout llv;
    private TabLayout tabs;
    private LinearLayout myTabs;

    public static WishListFragment newInstance(String param1, String param2) {
        WishListFragment fragment = new WishListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public WishListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.grid, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Only one of the two menu items is made visible here: item 0 when the stored preference
        // is grid, item 1 otherwise.
        if(Utility.getGridOrLinear(getActivity())){
            menu.getItem(0).setVisible(true);
            LogUtils.debug("option CHnaged " , "show grid "+menu.getItem(0).getTitle());
        }else {
            menu.getItem(1).setVisible(true);
            LogUtils.debug("option CHnaged " , "show Linear "+menu.getItem(1).getTitle());

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.grid_icon:
                LogUtils.debug("btn ", "Click grid_icon");
                // The preference is stored before the menu is invalidated, because
                // onPrepareOptionsMenu reads it again to pick the item to show. The cast always
                // holds, since initialise only ever creates GridLayoutManager.
                Utility.setGridOrLinear(true,getActivity());
                ((GridLayoutManager) layoutManager).setSpanCount(2);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                BuyRecycleView.setLayoutManager(layoutManager);
                getActivity().invalidateOptionsMenu();
                getActivity().supportInvalidateOptionsMenu();
                LogUtils.debug("btn ", "Click Linear");
               return true;
            case R.id.linear_icon:
                LogUtils.debug("btn ", "Click linear_icon");
                // Same steps as the grid case, but with a span of 1, which lays the items out one
                // per row.
                Utility.setGridOrLinear(false,getActivity());
                ((GridLayoutManager) layoutManager).setSpanCount(1);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                BuyRecycleView.setLayoutManager(layoutManager);
                getActivity().invalidateOptionsMenu();
                getActivity().supportInvalidateOptionsMenu();
                return true;
        }
        // Returning false for any other item lets the host activity handle it.
        return false;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_buy_product, container, false);
        initialise(v);
        // post queues the spinner start on the view's message queue, so it runs once the view is
        // attached rather than during inflation.
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.AxestrackSwipeContainer);
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(true);
            }
        });
        setTheRefreshToPullEnabled();
        // Must follow initialise, which is where bpi gets assigned; built any earlier, the adapter
        // would get a null callback.
        buyProductsAdapter = new BuyProductsAdapter(getActivity(), bpi);
        BuyRecycleView.setAdapter(buyProductsAdapter);
        refreshTheListContent();
        return v;
    }

    private void initialise(View v) {
        BuyRecycleView = (RecyclerView) v.findViewById(R.id.BuyRecycleView);
        // Span 2 for grid, 1 for linear. Both are GridLayoutManager instances, so the menu can
        // switch between them by changing only the span count.
        if(Utility.getGridOrLinear(getActivity())){
            layoutManager = new GridLayoutManager(getActivity(), 2);
        }else {
            layoutManager = new GridLayoutManager(getActivity(), 1);
        }
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        BuyRecycleView.setLayoutManager(layoutManager);
        BuyRecycleView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // A load-more is only sent once the adapter holds more than 2 items; with 2 or
                // fewer, scrolling to the end sends nothing.
                if (buyProductsAdapter.getItemCount() > 2) {
                    LogUtils.debug("refresh Called", "------------------------------------------");
                    check = false;
                    GetVehicleByVolley();
                }
            }
        });
        llv = (LinearLayout) v.findViewById(R.id.llv);
        setupTabBar(v);
        // On a tap, opens BuySinglePostActivity with the tapped Buy_Post in the "Buy_Post" extra,
        // using a shared-element transition from the row's sp_iv image under the name "block".
        bpi = new BuyProductsInterface() {
            @Override
            public void callback(Buy_Post c,View v) {
                Intent intent;
                ImageView IvStory = (ImageView)v.findViewById(R.id.sp_iv);
                intent = new Intent(getActivity(), BuySinglePostActivity.class);
                intent.putExtra("Buy_Post",c);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        getActivity(),
                        IvStory,
                        "block");
                startActivity(intent, options.toBundle());
            }
        };
    }

    private void setupTabBar(View v) {
        myTabs = (LinearLayout) v.findViewById(R.id.myTabs);
        tabs = (TabLayout) v.findViewById(R.id.tabs);
        // Tabs are added only when ecommerce is enabled and a user name is stored; otherwise the
        // bar has no tabs and the listener below never fires.
        if (Utility.IsEcomerceEnabled(getActivity())) {
            if (Utility.getTheTCommerceUser(getActivity()).length() > 0) {
                tabs.addTab(tabs.newTab());
                tabs.setTabTextColors(ColorStateList.valueOf(Color.WHITE));
                tabs.getTabAt(0).setIcon(R.drawable.w_add);
                tabs.getTabAt(0).setText("Sell Product");
                tabs.addTab(tabs.newTab());
                tabs.setTabTextColors(ColorStateList.valueOf(Color.WHITE));
                tabs.getTabAt(1).setIcon(R.drawable.w_buy);
                tabs.getTabAt(1).setText("Buy Product");
            }
        }
        tabs.setSelected(false);
        // TabLayout selects the first tab added, and this listener is attached afterwards, so that
        // selection starts nothing. Tapping "Sell Product" then counts as a reselect, which is why
        // onTabReselected repeats the same navigation.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.container_body, SellProductsFragment.newInstance("",""),"TECommerce")
                                .addToBackStack(SellProductsFragment.class.getName())
                                .commit();
                        break;
                    case 1:
                        fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.container_body, BuyProductFragment.newInstance("",""),"TECommerce")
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
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.container_body, SellProductsFragment.newInstance("",""),"TECommerce")
                                .addToBackStack(SellProductsActivity.class.getName())
                                .commit();
                        break;
                    case 1:
                        fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.container_body, BuyProductFragment.newInstance("",""),"TECommerce")
                                .addToBackStack(BuyProductFragment.class.getName())
                                .commit();
                        break;
                }
            }
        });
        // On scrolling, the tab strip slides down by its own height to hide and back to 0 to show.
        BuyRecycleView.addOnScrollListener(new HidingScrollListener() {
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
    public void GetVehicleByVolley() {
        // When offline, nothing is requested, and the screen is replaced by TapToRetry on the back
        // stack.
        if (Utility.isConnectedToInternet(getContext())) {
            bp = new ArrayList<Buy_Post>();
            try {
                String pwd = Uri.encode(Utility.getTheTCommercePwd(getContext()));
                // Example: after a refresh PAGENUM is 0, so this URL carries pageNo=1 and PAGENUM
                // becomes 1 before any response arrives.
                String posturl = Gtropy.Url_Path + "axestrack/tcommerce/" + "showmyinterested?usr=" + Uri.encode(Utility.getTheTCommerceUser(getContext())) + "&pwd=" + pwd
                        + "&tUserId=" + Utility.getTheTCommerceUserId(getContext()) + "&pageNo=" + ++PAGENUM;
                // the password is masked before the url is logged
                LogUtils.debug("url", "url--------\n--" + posturl.replace("&pwd=" + pwd + "&", "&pwd=***&"));
                // The masking below matches because pwd is always followed by "&tUserId" in this
                // URL.
                StringRequest ftptokenReq = new StringRequest(Request.Method.GET, posturl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                check = true;
                                if (swipeContainer.isRefreshing()) {
                                    swipeContainer.setRefreshing(false);
                                }
                                LogUtils.debug("json", "" + response.toString());
                                try {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<Buy_Post>>() {
                                    }.getType();
                                    bp = gson.fromJson(response.toString(), type);
                                    // The last-page test comes first. With totPage 1, page 1 goes
                                    // to lastItems. With totPage 3: page 1 goes to
                                    // updateItems(bp,false), page 2 to updateItems(bp,true) and
                                    // page 3 to lastItems. An empty or null response makes
                                    // bp.get(0) throw, and the catch below logs it, leaving the
                                    // adapter unchanged.
                                    if (PAGENUM == bp.get(0).totPage) {
                                        buyProductsAdapter.lastItems(bp);
                                    } else if (PAGENUM == 1) {
                                        buyProductsAdapter.updateItems(bp, false);
                                    } else if (PAGENUM > 1 && PAGENUM < bp.get(0).totPage) {
                                        buyProductsAdapter.updateItems(bp, true);
                                    }

                                    if (swipeContainer.isRefreshing()) {
                                        swipeContainer.setRefreshing(false);
                                    }

                                } catch (Exception e) {
                                    LogUtils.debug("Exception", "" + e.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clears the pending state and the spinner just as a success does. The
                        // toast is skipped when the fragment is no longer attached to a context.
                        check = true;
                        if (swipeContainer.isRefreshing()) {
                            swipeContainer.setRefreshing(false);
                        }

                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Volley takes the first argument as the initial timeout in milliseconds, here 9 *
                // 10000 = 90,000 ms; the retry count and backoff keep Volley's defaults.
                ftptokenReq.setRetryPolicy(new DefaultRetryPolicy(
                        9 * 10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // The request is queued on the application's shared queue with the tag "Home".
                GtropyLocationApplication.getInstance(getContext()).addToRequestQueue(ftptokenReq, "Home");
            } catch (Exception e) {
                LogUtils.debug("Exception", e.getMessage());
            }
        } else {
            TapToRetry tapToRetry = new TapToRetry();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.container_body, tapToRetry);
            fragmentTransaction.commit();
        }
    }

    public void setTheRefreshToPullEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (swipeContainer != null) {
                // A pull builds a new adapter, so the loaded items are dropped, and then reloads
                // from page 1.
                swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        buyProductsAdapter = new BuyProductsAdapter(getActivity(), bpi);
                        BuyRecycleView.setAdapter(buyProductsAdapter);
                        refreshTheListContent();
                    }
                });
            }
            if (swipeContainer != null) {
                swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                        android.R.color.holo_green_light,
                        android.R.color.holo_red_light,
                        android.R.color.holo_purple);
            }
            // Reached only on a layout without the swipe container; the user is told that
            // pull-to-refresh is unavailable.
            if (swipeContainer == null) {
                Toast.makeText(getActivity().getApplicationContext(), "Swipe To Refresh is not supported on your Android Version!", Toast.LENGTH_SHORT).show();
            }
        }

    }
    private void refreshTheListContent() {
        // A Handler built with no arguments uses the calling thread's Looper, so with a delay of 0
        // the load runs on a later pass of that loop, after onCreateView has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Resetting to 0 makes the pre-increment in GetVehicleByVolley request page 1,
                    // so the first-page branch replaces rather than appends.
                    PAGENUM = 0;
                    GetVehicleByVolley();
                } catch (Exception e) {
                    LogUtils.debug("Exception", "" + e.getMessage());
                }
            }
        }, 0);
    }
}
