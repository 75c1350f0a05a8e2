/*
 * Lists the user's own product posts in a paged RecyclerView. The layout can be switched between a
 * two-column grid and a single column from the options menu, and that choice is stored through
 * Utility. initialise builds the layout manager, the item-click callback and the endless-scroll
 * pager; setupTabBar adds tabs for adding or buying products. onCreateView then attaches the
 * adapter and loads page 1. GetVehicleByVolley owns the paging state: it bumps PAGENUM before each
 * request, rolls it back on error, and routes each page to the adapter by comparing PAGENUM with
 * the server's total page count. Pull-to-refresh builds a new adapter and restarts from page 1.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SellProductsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SellProductsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds the most recently received page; it is replaced, not appended to, on every request,
     * and being static it is shared by all instances.
     */
    public static ArrayList<Buy_Post> bp = new ArrayList<>();
    private FloatingActionButton optionFab;
    private TextView placeh;
    /**
     * Last page number requested; 0 means nothing is requested yet, and refreshTheListContent
     * resets it to 0 so the next request is page 1.
     */
    private int PAGENUM=0;
    private boolean check=true;
    private SwipeRefreshLayout swipeContainer;
    private TabLayout tabs;
    private LinearLayout myTabs;
    public BuyProductsAdapter buyProductsAdapter;
    private BuyProductsInterface bpi;
    /**
     * Declared as LinearLayoutManager, but initialise always creates a GridLayoutManager, which
     * the menu handlers rely on when they cast it.
     */
    LinearLayoutManager layoutManager;
    private RecyclerView BuyRecycleView;
    private String mParam1;
    private String mParam2;


    public SellProductsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SellProductsFragment.
     */
    public static SellProductsFragment newInstance(String param1, String param2) {
        SellProductsFragment fragment = new SellProductsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.grid, menu);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Item 0 (grid icon) is made visible when the stored choice is grid, otherwise item 1
        // (linear icon). The menu handlers invalidate the menu after each toggle so this runs
        // again.
        if(Utility.getGridOrLinear(getActivity())) {
            menu.getItem(0).setVisible(true);
        }
        else {
            menu.getItem(1).setVisible(true);
            LogUtils.debug("option CHnaged ","show Linear "+menu.getItem(1).getTitle());
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Stores the grid choice, switches to 2 spans and re-sets the layout manager so the
            // RecyclerView lays out again, then rebuilds the menu.
            case R.id.grid_icon:
                LogUtils.debug("btn ","Click grid_icon");
                Utility.setGridOrLinear(true,getActivity());
                ((GridLayoutManager)layoutManager).setSpanCount(2);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                BuyRecycleView.setLayoutManager(layoutManager);
                getActivity().invalidateOptionsMenu();
                getActivity().supportInvalidateOptionsMenu();
                LogUtils.debug("btn ","Click Linear");
                return true;
            // Same as the grid case, but with 1 span, which gives a single-column list.
            case R.id.linear_icon:
                LogUtils.debug("btn ","Click linear_icon");
                Utility.setGridOrLinear(false,getActivity());
                ((GridLayoutManager)layoutManager).setSpanCount(1);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                BuyRecycleView.setLayoutManager(layoutManager);
                getActivity().invalidateOptionsMenu();
                getActivity().supportInvalidateOptionsMenu();
                return true;
        }
        // Returning false leaves unhandled items to other menu handlers.
        return false;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_sell_products, container, false);
        // Must run before setupTabBar, which attaches its own scroll listener to BuyRecycleView.
        initialise(v);

        setupTabBar(v);
        swipeContainer=(SwipeRefreshLayout)v.findViewById(R.id.AxestrackSwipeContainer);


        // Posted so the refresh spinner is turned on after the layout has been attached.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(true);
            }
        });
        setTheRefreshToPullEnabled();
        setTheRefreshToPullEnabled();
        // The adapter needs bpi, which initialise has just built.
        buyProductsAdapter=new BuyProductsAdapter(getActivity(),bpi);
        BuyRecycleView.setAdapter(buyProductsAdapter);
        // Loads page 1 as soon as the view exists.
        refreshTheListContent();
        return v;
    }
    private void initialise(View v) {
        BuyRecycleView=v.findViewById(R.id.BuyRecycleView);
        placeh=v.findViewById(R.id.placeh);
        if(Utility.getGridOrLinear(getActivity())) {
            // The span count follows the stored layout choice: 2 for grid, 1 for a list.
            layoutManager=new GridLayoutManager(getActivity(),2);

        }
        else {
            layoutManager=new GridLayoutManager(getActivity(),1);

        }
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        BuyRecycleView.setLayoutManager(layoutManager);
        // Tapping an item opens BuySinglePostActivity with the post and CheckToEdit = true.
        bpi = new BuyProductsInterface() {
            @Override
            public void callback(Buy_Post c,View v) {

                Intent i = new Intent(getActivity(), BuySinglePostActivity.class);
                i.putExtra("Buy_Post", c);
                i.putExtra("CheckToEdit", true);
                startActivity(i);
            }
        };

        // Loads the next page near the end of the list, but only when the adapter already holds
        // more than 2 items; with 2 or fewer, scrolling requests nothing.
        BuyRecycleView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {

            @Override

            public void onLoadMore(int current_page) {

                //Do pagination.
                if(buyProductsAdapter.getItemCount()>2)
                {
                    check=false;
                    GetVehicleByVolley();}
            }

        });
    }

    private void setupTabBar(View v) {
        myTabs = (LinearLayout)v.findViewById(R.id.myTabs);
        tabs = (TabLayout)v.findViewById(R.id.tabs);
        // Both tabs are created only when e-commerce is enabled and a commerce user name is
        // stored; otherwise the bar stays empty.
        if(Utility.IsEcomerceEnabled(getActivity())&&
                Utility.getTheTCommerceUser(getActivity()).length()>0)
        {
            tabs.addTab(tabs.newTab());
            tabs.addTab(tabs.newTab());
            tabs.setTabTextColors(ColorStateList.valueOf(Color.WHITE));
            tabs.getTabAt(0).setIcon(R.drawable.w_add);
            tabs.getTabAt(1).setIcon(R.drawable.w_buy);
            tabs.getTabAt(0).setText("Add Product");
            tabs.getTabAt(1).setText("Buy");

        }

        tabs.setSelected(false);

        // onTabSelected and onTabReselected act the same, so tapping an already selected tab still
        // navigates. Tab 0 starts SellProductsActivity; tab 1 swaps in BuyProductFragment under
        // tag "TECommerce" and pushes it onto the back stack.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
           public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        startActivity(new Intent(getActivity(), SellProductsActivity.class));
                        break;
                    case 1:
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body, BuyProductFragment.newInstance("",""), "TECommerce")
                                .addToBackStack(BuyProductFragment.class.getName())
                                .commit();
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        startActivity(new Intent(getActivity(), SellProductsActivity.class));
                        break;
                    case 1:
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body, BuyProductFragment.newInstance("",""), "TECommerce")
                                .addToBackStack(BuyProductFragment.class.getName())
                                .commit();
                        break;
                    default:
                        break;
                }

            }
        });

        // The tab bar slides down by its own height while the list scrolls one way and slides back
        // to 0 when it scrolls the other.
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
    /**
     * Fetches the next page of the user's posts. ++PAGENUM in the URL both advances the counter
     * and sends the new value, so after a refresh 0 becomes page 1.
     */
    public   void GetVehicleByVolley() {

        if (Utility.isConnectedToInternet(getContext())) {
            // Cleared before the request so a failed request does not leave the previous page in
            // bp.
            bp = new ArrayList<>();
            try {
                String URL= Gtropy.Url_Path+"axestrack/tcommerce/v1tcomgetmyposts?usr="+Uri.encode(Utility.getTheTCommerceUser(getContext()))
                        +"&pwd="+Uri.encode(Utility.getTheTCommercePwd(getContext()))+"&pageNo="+(++PAGENUM)+"&tUserId="+Utility.getTheTCommerceUserId(getContext());
                // Only the logged copy masks the password; the request itself carries it.
                LogUtils.debug("url",URL.replaceAll("pwd=[^&]*", "pwd=***"));
                StringRequest strReq = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        check=true;
                        if(swipeContainer.isRefreshing())
                            swipeContainer.setRefreshing(false);
                        LogUtils.debug("json", ""+response.toString());
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Buy_Post>>() {}.getType();
                            // totPage on the first post gives the total number of pages; an empty
                            // list makes get(0) throw, which the catch below only logs.
                            bp = gson.fromJson(response.toString(), listType);

                            // The last-page check comes first, so a one-page result (PAGENUM 1,
                            // totPage 1) goes to lastItems. With totPage 3: page 1 →
                            // updateItems(false), page 2 → updateItems(true), page 3 → lastItems.
                            // A PAGENUM above totPage updates nothing.
                            if(PAGENUM==bp.get(0).totPage)
                                buyProductsAdapter.lastItems(bp);
                            else if(PAGENUM==1)
                                buyProductsAdapter.updateItems(bp,false);
                            else if(PAGENUM>1 && PAGENUM<bp.get(0).totPage)
                                buyProductsAdapter.updateItems(bp,true);



                            if(swipeContainer.isRefreshing())
                                swipeContainer.setRefreshing(false);

                        } catch (Exception e) {
                            LogUtils.debug("Exception",""+e.getMessage());

                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        check=true;
                        // Rolls back the earlier increment so the next load asks for the same page
                        // again.
                        PAGENUM--;
                        if(swipeContainer.isRefreshing())
                            swipeContainer.setRefreshing(false);
                        // The fragment can be detached by the time the error arrives, so the toast
                        // is shown only when it still has an activity.
                        if(getActivity()!=null)
                            Toast.makeText(getActivity(), "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
                    }

                });


                // Each attempt may wait 90 s before Volley's default retry count and backoff
                // apply.
                strReq.setRetryPolicy(new DefaultRetryPolicy(90000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // Adding request to request queue
                GtropyLocationApplication.getInstance(getContext()).addToRequestQueue(strReq, "Home");
            }
            catch (Exception e){

            }
        }
        else {

            // Offline: TapToRetry takes over container_body through the activity's support
            // fragment manager, with this fragment kept on the back stack.
            TapToRetry q = new TapToRetry();
            FragmentManager fragmentManager;
            FragmentTransaction fragmentTransaction;
            fragmentManager = getActivity().getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.container_body, q);
            fragmentTransaction.commit();
        }

    }
    /**
     * Sets the pull-to-refresh listener and colours when swipeContainer exists. A refresh throws
     * away the current adapter and its items, builds a new one and reloads from page 1.
     */
    public void setTheRefreshToPullEnabled(){


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            if (null != swipeContainer) {
                swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeContainer.setRefreshing(true);
                        buyProductsAdapter=new BuyProductsAdapter(getActivity(),bpi);
                        BuyRecycleView.setAdapter(buyProductsAdapter);
                        refreshTheListContent();


                    }
                });
            }

            // Configure the refreshing colors
            if (null != swipeContainer) {
                swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                        android.R.color.holo_green_light,
                        android.R.color.holo_red_light,
                        android.R.color.holo_purple);
            }

            // Only reached when the layout has no swipe container.
            if (null == swipeContainer)
                Toast.makeText(getActivity().getApplicationContext(),
                        "Swipe To Refresh is not supported on your Android Version!",
                        Toast.LENGTH_SHORT)
                        .show();
        }

    }
    /**
     * The Handler is bound to the calling thread's looper, so the fetch runs on that thread after
     * the current work finishes. PAGENUM is reset to 0 first, so the request made is page 1.
     */
    private void refreshTheListContent() {
        // Reload the list from the first page
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PAGENUM=0;
                GetVehicleByVolley();

            }
        }, 0);
    }
}
