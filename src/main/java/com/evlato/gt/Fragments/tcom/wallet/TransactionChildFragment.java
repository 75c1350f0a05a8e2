/*
 * Loads one list of wallet transactions from the server, using the wallet type and status given to
 * newInstance, and shows it inside a parent WalletTransactionsFragment. onCreateView binds the
 * views, attaches an empty fuel-row adapter and starts the request. The response replaces either
 * TransactionList ("main") or fuelTransactionList ("FUEL") and attaches the matching adapter. On
 * resume, and 300 ms after the page becomes visible, the fragment takes over the parent's toolbar
 * listeners. After that, the first menu item's visibility follows whether the active list has
 * rows, and the search view filters that list. Tapping a row of either kind opens a help dialog
 * for that row's Id.
 */
package com.evlato.gt.Fragments.tcom.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.FuelTransactionAdapter;
import com.evlato.gt.Adapter.TransactionAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.myInterface;
import com.evlato.gt.Fragments.DialogFragments.GetHelpDialogFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.DataGetFuelTransactions;
import com.evlato.gt.Vo.tcom.DataGetTransactions;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TransactionChildFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TransactionChildFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ProgressBar pbr;
    /**
     * Raw text of the last response body, or null when the body was absent; searchCards only logs
     * it.
     */
    private String mydata;
    /**
     * Set in onResume from getParentFragment(). It stays null when there is no parent or the
     * parent is another type, and then the delayed visibility check does not call setupSearch.
     */
    WalletTransactionsFragment walletTransactionsFragment;
    Toolbar toolbar = null;
    /**
     * Holds item 0 of the toolbar's context menu, captured when that menu is built. onResume uses
     * it to reach and collapse the SearchView.
     */
    public MenuItem searchicon;
    public SearchView searchview;

    /**
     * Wallet type, matched case-insensitively against "main" and "FUEL"; any other value loads and
     * filters nothing. Every branch calls a method on it, so the fragment must be built through
     * newInstance so that it is non-null.
     */
    private String mParam1;
    /**
     * Status sent with the request as text, e.g. 2 becomes "2".
     */
    private int mParam2;
    private myInterface fuelhistoryInterface;

    /**
     * Both lists start empty in the constructor, so size checks made before the response arrives
     * see zero rather than null. The response then swaps in the parsed list.
     */
    ArrayList<DataGetFuelTransactions.Transaction> fuelTransactionList ;
    ArrayList<DataGetTransactions.Transaction> TransactionList ;
    public RecyclerView recyclerView;
    /**
     * Typed Object because it holds either a FuelTransactionAdapter or a TransactionAdapter,
     * whichever was attached last.
     */
    Object currentAdapter;


    public TransactionChildFragment() {
        fuelTransactionList = new ArrayList<>();
        TransactionList = new ArrayList<>();
    }


    /**
     * Stores the wallet type and status in the arguments Bundle. Android recreates fragments
     * through the no-argument constructor, and the arguments survive that recreation while plain
     * fields do not.
     */
    public static TransactionChildFragment newInstance(String param1, int param2) {
        TransactionChildFragment fragment = new TransactionChildFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
        }
    }

    /**
     * initialise must run before ApiCall, because the request shows pbr and its callback sets an
     * adapter on recyclerView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_transaction_child, container, false);
        initialise(view);
        ApiCall();
        return view;
    }

    /**
     * The check runs inside the delayed Runnable, so onResume has 300 ms to fill
     * walletTransactionsFragment and toolbar. A hint that arrives while the parent is still
     * unknown does nothing.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        LogUtils.debug("-----------------", "" + isVisibleToUser + "      " + mParam1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser && walletTransactionsFragment != null) {
                    setupSearch(toolbar);
                }
            }
        }, 300);


    }

    /**
     * Each resume re-reads the parent and its toolbar and re-installs this page's search
     * listeners. A parent of another type makes the cast throw, and a null parent makes the
     * .toolbar access throw; both are caught and leave walletTransactionsFragment null.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            walletTransactionsFragment = (WalletTransactionsFragment) getParentFragment();
            toolbar = walletTransactionsFragment.toolbar;


        } catch (Exception e) {
            walletTransactionsFragment = null;

            LogUtils.debug("ex", "" + e.getMessage());
        }

        if (walletTransactionsFragment != null) {
            setupSearch(toolbar);
        }
        // When an icon was captured earlier, its SearchView is iconified and collapsed and the
        // toolbar's expanded action view is collapsed, so the page reappears with search closed.
        if (searchicon != null) {
            searchview = (SearchView) searchicon.getActionView();
            searchview.setIconified(true);
            searchview.onActionViewCollapsed();
            toolbar.collapseActionView();
        }

    }


    /**
     * One click listener serves both adapters; it checks the row's class to get the Id. Both
     * branches open GetHelpDialogFragment with tag "WL" on the child fragment manager.
     */
    private void initialise(View v) {
        pbr = v.findViewById(R.id.pbr);
        recyclerView =v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fuelhistoryInterface = new myInterface() {
            @Override
            public void onclick(Object object, View view) {
                LogUtils.debug("ON","CLICK 2");
                if (object instanceof DataGetFuelTransactions.Transaction) {
                    DataGetFuelTransactions.Transaction data = (DataGetFuelTransactions.Transaction) object;
                    GetHelpDialogFragment.newInstance(data.Id,"WL").show(getChildFragmentManager(), GetHelpDialogFragment.class.getName());
                }



                if (object instanceof DataGetTransactions.Transaction) {
                    DataGetTransactions.Transaction data = (DataGetTransactions.Transaction) object;
                    GetHelpDialogFragment.newInstance(data.Id,"WL").show(getChildFragmentManager(), GetHelpDialogFragment.class.getName());
                }

            }
        };






        // The first adapter is always the fuel one, bound to the still-empty fuelTransactionList,
        // even for "main". The list shows nothing until the response attaches the right adapter.
        FuelTransactionAdapter fuelAdapter = new FuelTransactionAdapter(getActivity(), fuelTransactionList,fuelhistoryInterface);
        currentAdapter =fuelAdapter;
        recyclerView.setAdapter(fuelAdapter);

    }


    /**
     * Replaces the toolbar's context-menu and menu-click listeners with ones that capture this
     * fragment. When several child pages call this, the last caller's list is the one that is
     * searched.
     */
    private void setupSearch(Toolbar toolbar2) {
        if (toolbar2 != null) {
            toolbar2.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {



                    // Only item 0 is treated as the search icon; an empty menu leaves searchicon
                    // null, and visibility is then left alone.
                    searchicon = contextMenu.size() > 0 ? contextMenu.getItem(0) : null;
                    if (searchicon != null) {
                        // The icon shows only when the active list has rows. A wallet type other
                        // than the two known ones leaves visibility unchanged.
                        if (mParam1.equalsIgnoreCase("main")) {

                            if (TransactionList != null && TransactionList.size() > 0) {
                                searchicon.setVisible(true);
                            } else {
                                searchicon.setVisible(false);
                            }
                        } else if (mParam1.equalsIgnoreCase("FUEL")) {
                            if (fuelTransactionList  != null && fuelTransactionList .size() > 0) {
                                searchicon.setVisible(true);
                            } else {
                                searchicon.setVisible(false);
                            }
                        }
                    }







                }
            });
            // Every item click returns true, marking it handled, but only the R.id.searchView item
            // is acted on.
            toolbar2.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem menuItem) {


                    if (menuItem.getItemId() == R.id.searchView) {

                        searchview = (SearchView) menuItem.getActionView();



                        if (mParam1.equalsIgnoreCase("main") ) {

                            // An empty list shows a toast, yet the query listener below is still
                            // attached. With 12 rows the hint reads "12 Transactions".
                            if (TransactionList.size() == 0) {
                                Toast.makeText(getActivity(), "There is no Transactions in list", Toast.LENGTH_LONG).show();
                            }

                            if (TransactionList.size() != 0) {
                                try {
                                    searchview.setQueryHint(TransactionList.size() + " Transactions");
                                } catch (Exception unused) {
                                    searchview.setQueryHint((TransactionList.size() - 1) + " Transactions");
                                }
                            }
                        } else if (mParam1.equalsIgnoreCase("FUEL") ) {

                            if (fuelTransactionList.size() == 0) {
                                Toast.makeText(getActivity(), "There is no Transactions in list", Toast.LENGTH_LONG).show();
                            }

                            if (fuelTransactionList.size() != 0) {
                                try {
                                    searchview.setQueryHint(fuelTransactionList.size() + " Transactions");
                                } catch (Exception unused) {
                                    searchview.setQueryHint((fuelTransactionList.size() - 1) + " Transactions");
                                }
                            }
                        }









                        // Both submit and every text change filter the list; the query is
                        // lowercased before searchCards.
                        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            public boolean onQueryTextSubmit(String str) {

                                searchCards(str.toLowerCase());
                                return true;
                            }

                            public boolean onQueryTextChange(String str) {
                                LogUtils.debug("new Text", str);

                                searchCards(str.toLowerCase());
                                return true;
                            }
                        });


                    }
                    return true;
                }
            });
        }
    }

    /**
     * An empty query attaches a new adapter over the full list. Otherwise a new list is built of
     * the rows where any of four fields, turned to lowercase text, contains the query;
     * String.valueOf turns a null field into the text "null". The source list is never changed,
     * and any exception is logged and leaves the previous adapter in place.
     */
    private void searchCards(String str) {
        if (mParam1.equalsIgnoreCase("main")) {
            LogUtils.debug("mydata", "" + mydata);

            try {


                if (str.length() == 0) {
                    TransactionAdapter fuelAdapter = new TransactionAdapter(getActivity(), TransactionList,fuelhistoryInterface);
                    currentAdapter =fuelAdapter;
                    recyclerView.setAdapter(fuelAdapter);
                } else {
                    ArrayList<DataGetTransactions.Transaction> arrayList = new ArrayList<>();
                    for (DataGetTransactions.Transaction next : TransactionList) {
                        // Main rows match on DepositAmount, Created_Date, Payment_Method or
                        // TransactionId.
                        if (String.valueOf(next.DepositAmount).toLowerCase().contains(str.toLowerCase()) || String.valueOf(next.Created_Date).toLowerCase().contains(str.toLowerCase()) || String.valueOf(next.Payment_Method).toLowerCase().contains(str.toLowerCase()) || String.valueOf(next.TransactionId).toLowerCase().contains(str.toLowerCase())) {
                            arrayList.add(next);
                        }
                    }
                    TransactionAdapter fuelAdapter = new TransactionAdapter(getActivity(), arrayList,fuelhistoryInterface);
                    currentAdapter =fuelAdapter;
                    recyclerView.setAdapter(fuelAdapter);
                }
            } catch (Exception e) {
                LogUtils.debug("exc", "" + e.getMessage());
            }
        }else if (mParam1.equalsIgnoreCase("FUEL")) {
            try {
                if (str.length() == 0) {
                    FuelTransactionAdapter fuelAdapter = new FuelTransactionAdapter(getActivity(), fuelTransactionList,fuelhistoryInterface);
                    currentAdapter =fuelAdapter;
                    recyclerView.setAdapter(fuelAdapter);
                } else {
                    ArrayList<DataGetFuelTransactions.Transaction> arrayList = new ArrayList<>();
                    for (DataGetFuelTransactions.Transaction next : fuelTransactionList) {
                        // Fuel rows match on Payment_Method, Amount, Card_Name or Created_Date.
                        // For example, the query "50" matches the amounts 500 and 1500.
                        if (String.valueOf(next.Payment_Method).toLowerCase().contains(str.toLowerCase()) || String.valueOf(next.Amount).toLowerCase().contains(str.toLowerCase()) || String.valueOf(next.Card_Name).toLowerCase().contains(str.toLowerCase()) || String.valueOf(next.Created_Date).toLowerCase().contains(str.toLowerCase())) {
                            arrayList.add(next);
                        }
                    }
                    FuelTransactionAdapter fuelAdapter = new FuelTransactionAdapter(getActivity(), arrayList,fuelhistoryInterface);
                    currentAdapter =fuelAdapter;
                    recyclerView.setAdapter(fuelAdapter);
                }
            } catch (Exception e3) {
                LogUtils.debug("exc", "" + e3.getMessage());
            }
        }
    }





    /**
     * Shows the progress bar and sends txndetails with the stored user name, password, web user,
     * company and provider ids, the lowercased wallet type and the status. The result arrives
     * asynchronously in the callback below.
     */
    private void ApiCall() {
        pbr.setVisibility(View.VISIBLE);

        new FormBody.Builder()
                .add("usr", GtropyLocationApplication.getUserName(getActivity()))
                .add("pwd", GtropyLocationApplication.getPassword(getActivity()))
                .add("uId", String.valueOf(GtropyLocationApplication.getCurrentUserId(getActivity())))
                .add("cId", String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())))
                .add("walletType", mParam1.toLowerCase())
                .add("status", mParam2 + "")
                .build();


        ApiList apiList = Apis.getRetro(getActivity()).create(ApiList.class);
        Call<ResponseBody> call = apiList.txndetails(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()), String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), mParam1.toLowerCase(), mParam2 + "", String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));

        call.enqueue(new Callback<ResponseBody>() {
            // The body can be read only once, so it is saved in mydata before parsing. A
            // non-successful response only logs its message and keeps the current list.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    LogUtils.debug("url", "" + call.request().url().url().toString());
                    mydata = response.body() != null ? response.body().string() : null;
                    recyclerView.invalidate();

                    if (response.isSuccessful()) {


                        if (mParam1.equalsIgnoreCase("main")) {
                            LogUtils.debug("mydata", "" + mydata);
                            try {
                                DataGetTransactions d = (DataGetTransactions) Utility.getJsonToClassObject(mydata, DataGetTransactions.class);
                                // The field now points at the parsed list, so later searches and
                                // menu checks read the new rows. A parse error keeps the old list
                                // and shows a message.
                                TransactionList = d.Table;
                                 currentAdapter = (new TransactionAdapter(getActivity(), TransactionList,fuelhistoryInterface));
                                recyclerView.setAdapter((RecyclerView.Adapter) currentAdapter);

                            } catch (Exception e) {
                                LogUtils.debug("exc", "" + e.getMessage());
                                Toast.makeText(getActivity(), "Unable to load transactions", Toast.LENGTH_SHORT).show();
                            }


                        } else if (mParam1.equalsIgnoreCase("FUEL")) {

                            try {
                                DataGetFuelTransactions d = (DataGetFuelTransactions) Utility.getJsonToClassObject(mydata, DataGetFuelTransactions.class);
                                // Unlike the main branch, a parse error here is only logged, with
                                // no toast.
                                fuelTransactionList = d.Table;
                                currentAdapter  = (new FuelTransactionAdapter(getActivity(), fuelTransactionList,fuelhistoryInterface));
                                recyclerView.setAdapter((RecyclerView.Adapter) currentAdapter );

                            } catch (Exception e) {
                                LogUtils.debug("exc", "" + e.getMessage());
                            }
                        }

                    } else {
                        LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                    }
                    // Each branch catches its own parse errors, so a bad payload still hides the
                    // bar here.
                    pbr.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Called on network errors or when the request cannot be made. The toast is shown only
            // while the fragment is still attached to an activity.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbr.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load transactions", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }






}
