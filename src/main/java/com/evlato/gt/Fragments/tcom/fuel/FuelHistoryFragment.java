/*
 * Displays the add-money history for one fuel card as three tabs, labelled Success, In-Process and
 * Rejected. The outer fragment reads a Cards object from its arguments and fills a ViewPager with
 * three InnerFragment pages. Each page gets the same card and its own code string. Each page then
 * sends one cardtxndetails request with the card id, its code and the From/To dates returned by
 * GtropyLocationApplication, and lists the returned rows. The date icon opens a
 * ConsineeDialogFragment, and its callback runs setup again on the same root view. Two shared date
 * fields on GtropyLocationApplication are blanked whenever the outer view is built.
 */
package com.evlato.gt.Fragments.tcom.fuel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.evlato.gt.Adapter.FuelCardsHistoryListAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.DialogFragments.ConsineeDialogFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.CardHistory;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuelHistoryFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The card to show history for, read from the arguments in onCreate. It stays null when the
     * fragment has no arguments, and each page passes that null on.
     */
    private Cards mParam;
    private String mydata;
    private MenuItem searchicon;
    private SearchView searchview;

    FloatingActionButton fab;
    ViewPager viewpager;
    FuelCardsListFragment fuelCardsListFragment=null;
    Toolbar toolbar=null;
    private ImageView date;
    public FuelHistoryFragment() {
    }

    /**
     * Both values go into the arguments Bundle rather than fields, so the system can restore them
     * when it re-creates the fragment.
     */
    public static FuelHistoryFragment newInstance(Cards param1, String param2) {
        FuelHistoryFragment fragment = new FuelHistoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam = (Cards) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

       final View v= inflater.inflate(com.evlato.gt.R.layout.fragment_home_tcom_history, container, false);
        toolbar=v.findViewById(com.evlato.gt.R.id.toolbar);
        date=(ImageView)v.findViewById(R.id.date);
        toolbar.setTitle("Add Money History");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // These are blanked before setup runs, so the first page requests are built after the
        // reset.
        GtropyLocationApplication.FromDateVehicleAnalysis="";
        GtropyLocationApplication.ToDateVehicleAnalysis="";

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's result string is ignored. Any interaction simply re-runs setup on
                // the root view captured above, which puts a new adapter on the same pager and
                // re-links the tabs.
                ConsineeDialogFragment dialogFragment = new ConsineeDialogFragment(getActivity(),
                        new ConsineeDialogFragment.OnFragmentInteractionListener() {
                            @Override
                            public void onFragmentInteraction(String uri) {
                                setup(v);
                            }
                        });
                dialogFragment.show(getActivity().getSupportFragmentManager(), "hello");
            }
        });
        setup(v);
        return v;
    }

    /**
     * The pager and its tabs are looked up in the given root view, so this works only on the view
     * inflated in onCreateView.
     */
    private void setup(View v)
    {
        TabLayout tabs = v.findViewById(com.evlato.gt.R.id.tab_layout);
        viewpager = v.findViewById(com.evlato.gt.R.id.viewpager);
        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The tab position picks the code string passed to the page. Position 0 (Success)
                // passes "5", position 1 (In-Process) passes "1", and any other position
                // (Rejected) passes "6". These must stay in step with the titles in getPageTitle
                // below.
                if(position == 0)
                {
                    return InnerFragment.newInstance(mParam, "5");
                }
                else if(position == 1)
                {
                    return InnerFragment.newInstance(mParam, "1");
                }
                else
                {
                    return InnerFragment.newInstance(mParam, "6");
                }

            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if(position == 0)
                {
                    return "Success";
                }
                else if(position == 1)
                {
                    return "In-Process";
                }
                else
                {
                    return "Rejected";
                }

            }
        });
        tabs.setupWithViewPager(viewpager);
        // Setting the limit to the page count (3) keeps every page alive. All three pages are
        // built up front and fire their requests without waiting for their tab to be selected.
        viewpager.setOffscreenPageLimit(viewpager.getAdapter().getCount());
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Static nested class, so the system can re-create it through the public no-arg constructor.
     * It gets its card and code only through the Bundle built by newInstance.
     */
    public static class InnerFragment extends Fragment {
        private Cards mParam1 = null;
        private String val;
        private ProgressBar pbr;
        private String mydata;
        private RecyclerView recyclerView;

        FuelCardsHistoryListAdapter fuelCardsHistoryListAdapter;
        private FuelCardsHistoryListAdapter.OnClickInterface myinterface;
        /**
         * The rows from the last successful response. They are swapped in wholesale, never merged.
         */
        private ArrayList<CardHistory.Model> mParam2 = new ArrayList<>();


        public InnerFragment() {
        }

        public static InnerFragment newInstance(Cards param1, String param2) {
            InnerFragment fragment = new InnerFragment();
            Bundle args = new Bundle();
            args.putSerializable(ARG_PARAM1, param1);
            args.putString(ARG_PARAM2, param2);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                mParam1 = (Cards) getArguments().getSerializable(ARG_PARAM1);
                val = getArguments().getString(ARG_PARAM2);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View v = inflater.inflate(com.evlato.gt.R.layout.fragment_inner_home_tcom_history, container, false);
            pbr = (ProgressBar) v.findViewById(com.evlato.gt.R.id.pbr);
            recyclerView = (RecyclerView) v.findViewById(com.evlato.gt.R.id.recyclerView);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // The item-click callback does nothing, so tapping a row has no effect.
            myinterface = new FuelCardsHistoryListAdapter.OnClickInterface() {
                @Override
                public void onclick(CardHistory.Model c, View v) {

                }
            };
            // An empty adapter is attached first, so the list has an adapter while the request is
            // still running.
            fuelCardsHistoryListAdapter = new FuelCardsHistoryListAdapter(getActivity(), new ArrayList<>(), myinterface);
            recyclerView.setAdapter(fuelCardsHistoryListAdapter);
            ApiCall();
            return v;
        }


        /**
         * Shows the spinner and sends one asynchronous cardtxndetails request. The request carries
         * the stored login credentials, the user, company and provider ids, the card id, this
         * page's code and the current date range. Results arrive on the Retrofit callback below.
         */
        private void ApiCall() {
            pbr.setVisibility(View.VISIBLE);
            ApiList apiService = Apis.getRetro(getActivity()).create(ApiList.class);
            // "-1" is sent in place of a card id when no card was passed. Otherwise the card's
            // CardId is turned into a string.
            String id = "-1";
            if(mParam1!=null)
            {
                id = "" + mParam1.CardId;
            }
            Call<ResponseBody> response = apiService.cardtxndetails(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()),
                    String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                    String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), id, val,
                    GtropyLocationApplication.getFromVehicleAnalysisDate(),GtropyLocationApplication.getToVehicleAnalysisDate(),
                    String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));
            LogUtils.debug("hello api ", "" + response.request().url().url().toString());
            response.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> responsea) {
                    try {

                        // A response body can be read only once, so it is captured into mydata
                        // here. It is null when the response has no body.
                        mydata = responsea.body() != null ? responsea.body().string() : null;
                        recyclerView.invalidate();
                        if (responsea.isSuccessful()) {
                            LogUtils.debug("mydata", "" + mydata);
                            try {
                                CardHistory msgt = (CardHistory) Utility.getJsonToClassObject(mydata, CardHistory.class);

                                // The parsed Table list replaces the data, and a new adapter is
                                // built around it instead of updating the existing one. Any parse
                                // or mapping exception is only logged, and the list keeps its
                                // previous rows.
                                mParam2 = msgt.Table;
                                fuelCardsHistoryListAdapter = new FuelCardsHistoryListAdapter(getActivity(), mParam2, myinterface);
                                recyclerView.setAdapter(fuelCardsHistoryListAdapter);
                            } catch (Exception e) {
                                LogUtils.debug("exc", "" + e.getMessage());
                            }
                        } else {
                            LogUtils.debug("response " + responsea.isSuccessful(), responsea.message().toString());
                        }
                        // The spinner is hidden after both the successful and the unsuccessful
                        // branches. This includes the case where parsing failed, because that
                        // exception is caught inside.
                        pbr.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // On a network failure only the spinner is hidden. The list keeps whatever it
                    // already showed.
                    pbr.setVisibility(View.GONE);
                }
            });
        }
    }

}
