/*
 * Loads the company's fuel cards and shows them in tabs, one per card type, inside a ViewPager.
 * initialise sets up the toolbar, the floating button, the add-money link and tab/pager syncing,
 * then queues the request. onResponse groups the parsed cards by CardType into set and cardlist,
 * and adds tabs in the same set iteration order, so tab position i maps to cardlist entry i. The
 * floating button lists the current tab's Status 4 cards in a dialog, and the add-money link swaps
 * this screen for the bulk load screen with that tab's cards. The static button field is cleared
 * only when it still holds this instance's button.
 */
package com.evlato.gt.Fragments.tcom.fuel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.evlato.gt.Activities.TcomActivity;
import com.evlato.gt.Adapter.PagerAdapter1;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.DialogFragments.HotlistCardslistFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.Vo.tcom.DataGetCards;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuelCardsListFragment extends Fragment  {
    /**
     * Static, so it holds the button of the most recently initialised instance until its view is destroyed.
     */
    public static FloatingActionButton ic_fab_btn ;
    /**
     * Parsed response; it keeps its previous value, null at first, when parsing fails.
     */
    DataGetCards d = null;
    /**
     * One list of cards per card type, indexed the same way as the tabs and pager pages.
     */
    ArrayList<ArrayList<Cards>> cardlist = new ArrayList<>();
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Distinct card types from the last load; its iteration order decides both the tab order and
     * the cardlist order.
     */
    private Set<String> set;
    public Toolbar toolbar;
    View v;
    private View pbr;
    private String mydata;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private SearchView searchview;
    private MenuItem searchicon;

    public static FuelCardsListFragment newInstance(String param1, String param2) {
        FuelCardsListFragment fragment = new FuelCardsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FuelCardsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Lets the fragment take part in options menu callbacks.
        setHasOptionsMenu(true);
    }
    TextView send_to_add_money;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_fuel_cards_list, container, false);
        initialise(v);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Clears the static reference only if it still points at this view's button, so a button
        // set since by a newer instance is kept.
        if (v != null && ic_fab_btn == v.findViewById(R.id.ic_fab_btn))
            ic_fab_btn = null;
        super.onDestroyView();
    }

    /**
     * Views must be found before ApiCall runs, because its callback writes to the tab layout, the
     * pager and the progress bar.
     */
    private void initialise(View v) {

        pbr =v.findViewById(R.id.pbr);
        ic_fab_btn =v.findViewById(R.id.ic_fab_btn);
        send_to_add_money =v.findViewById(R.id.send_to_add_money);
        toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        ic_fab_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Cards> hotlisted =new ArrayList<>();
                ArrayList<Cards> activeList=new ArrayList<>();
                try{
                    // Takes the current page's cards from the pager adapter; a missing adapter or
                    // an out-of-range page falls back to an empty list, which ends in the "No
                    // Hotlisted Cards" alert.
                    activeList = ((PagerAdapter1)viewPager.getAdapter()).getCardList().get(viewPager.getCurrentItem());
                }catch (Exception e){
                    activeList=new ArrayList<>();
                }
                if(activeList==null)
                    activeList=new ArrayList<>();

                // Cards with Status 4 are collected as hotlisted; for example, a tab of five cards
                // with two at Status 4 opens the dialog with those two.
                for(Cards c:activeList)
                    if(c.Status==4)
                        hotlisted.add(c);
                LogUtils.debug("hotlisted.size()","hotlisted - > "+hotlisted.size());
                if(hotlisted.size()==0){
                    Utility.showAlerts(getActivity(),"No Hotlisted Cards");
                }else {
                    HotlistCardslistFragment.newInstance(hotlisted, "")
                            .show(getChildFragmentManager(), HotlistCardslistFragment.class.getName());
                }
            }
        });
        toolbar.inflateMenu(R.menu.vehiclelist_menu);

        send_to_add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Reads cardlist by pager position, relying on the tabs and cardlist sharing
                    // one order; before any load this throws, and the exception is only logged.
                    ArrayList<Cards> activeCards = cardlist.get(viewPager.getCurrentItem());
                    // Pops the current back stack entry before adding the bulk load screen, which
                    // is itself put on the back stack under its class name plus "new".
                    TcomActivity.FM.popBackStack();
                    Utility.replaceFragment(TcomActivity.FM,R.id.tcom_main_container,
                            TcomBulkLoadCardsFragment.newInstance(activeCards,""),
                            TcomBulkLoadCardsFragment.class.getName()+"new",true);
                } catch (Exception e) {
                    LogUtils.debug("exc","-----"+e.getMessage());
                }
            }
        });

        tabLayout =v.findViewById(R.id.tab_layout);
        viewPager=  v.findViewById(R.id.pager);
        // Page swipes select the matching tab, and the tab listener below moves the pager, so the
        // two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ApiCall();
    }

    private void ApiCall() {
        pbr.setVisibility(View.VISIBLE);
        ApiList service = Apis.getRetro(getActivity()).create(ApiList.class);
        // "FUEL" is passed as a fixed request argument next to the stored credentials and ids.
        final Call<ResponseBody> snap = service.fetchcardinfo(GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())) ,
                "FUEL", String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));

        snap.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response2) {
                try
                {
                    // Parsing runs only for successful responses; any exception is printed and
                    // handling continues, leaving d as it was.
                    mydata=response2.body().string();
                    if (response2.isSuccessful())
                    {
                        d = (DataGetCards) Utility.getJsonToClassObject(mydata, DataGetCards.class);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    if (response2.isSuccessful()) {
                        // Groups cards by type: a table with types A, B, A gives the set {A, B}
                        // and the cardlist entries [A cards] and [B cards], in the set's iteration
                        // order.
                        set = new HashSet<>();
                        LogUtils.debug("getFleetCards ", "  " + d.Table.size());
                        for (Cards s : d.Table) {
                            set.add(s.CardType);
                        }

                        cardlist = new ArrayList<>();

                        for (String s : set) {
                            LogUtils.debug("Hello ", "  " + s);
                            ArrayList<Cards> bulks = new ArrayList<>();

                            for (Cards b : d.Table) {
                                if (b.CardType.equalsIgnoreCase(s)) {
                                    LogUtils.debug("-----00----", "-- " + b.CardNumber + "  " + b.Status);
                                    bulks.add(b);
                                }
                            }
                            cardlist.add(bulks);
                        }
                    }

                    if (response2.isSuccessful()) {
                        try {
                            // Iterates the same unmodified set as the grouping above, so each tab
                            // lines up with its cardlist entry.
                            for (String s : set)
                                tabLayout.addTab(tabLayout.newTab().setText(s));

                            // When there are no cards, no adapter is set and the pager stays
                            // empty.
                            if(set.size()>0){
                                LogUtils.debug("cardlist -- ", "  = " + cardlist.get(0).size());
                                LogUtils.debug("tabLayout.getTabCount() ", "  " + tabLayout.getTabCount());
                                try {
                                    // Exceptions here and during tab creation are only logged, and
                                    // the progress bar is still hidden below.
                                    viewPager.setAdapter(new PagerAdapter1(getChildFragmentManager(), tabLayout.getTabCount(), set, cardlist));
                                    viewPager.setCurrentItem(0);
                                } catch (Exception e) {
                                    LogUtils.debug("exc","----------- "+e.getMessage());
                                }
                            }
                        } catch (Exception ex) {
                            LogUtils.debug("exc",""+ex.getMessage());
                        }
                    }
                    else
                    {
                        LogUtils.debug("response "+response2.isSuccessful(),response2.message().toString());
                    }
                    // Reached on both the successful and the non-success paths.
                    pbr.setVisibility(View.GONE);
                }
                catch (Exception e)
                {
                    // Any exception escaping the blocks above still hides the progress bar.
                    pbr.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures only hide the progress bar; no message is shown.
                pbr.setVisibility(View.GONE);
            }
        });
    }


}
