/*
 * Shows a card's order history as a scrollable list with a toolbar search filter. onCreateView
 * sets up the toolbar and an empty adapter, then queues an asynchronous request. On success, the
 * handler parses the JSON into DataOrderHistory and installs a new adapter over its Table. That
 * table is kept in mParam2, which the search handlers read at the moment of each click or
 * keystroke, so searching before the response arrives works on the initial empty list. Each filter
 * pass builds a fresh CardHistoryAdapter rather than changing the current one.
 */
package com.evlato.gt.Fragments.tcom.fuel;

import android.os.Bundle;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlato.gt.Adapter.CardHistoryAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.Vo.tcom.DataOrderHistory;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardOrderHistoryFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {
    Toolbar toolbar = null;
    private SearchView searchview;
    private MenuItem searchicon;
    FloatingActionButton fab;
    private RecyclerView recyclerView;
    CardHistoryAdapter cardHistoryAdapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Card passed through newInstance; it stays null when no arguments were set, which makes
     * ApiCall fall back to a card id of 0.
     */
    private Cards mParam1 =null;
    /**
     * Full, unfiltered history from the last successful load; it starts empty so the search code
     * can call size() before any response arrives.
     */
    private ArrayList<DataOrderHistory.OrderHistory> mParam2=new ArrayList<>();


    private String mydata;
    private ProgressBar pbr;

    /**
     * Packs the card as a Serializable and the string under two keys; onCreate reads back only the
     * card.
     */
    public static CardOrderHistoryFragment newInstance(Cards param1, String param2) {
        CardOrderHistoryFragment fragment = new CardOrderHistoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CardOrderHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 =(Cards) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_card_order_tcom_history, container, false);

        toolbar=view.findViewById(R.id.toolbar);
        toolbar.setTitle("Order History");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        pbr=view.findViewById(R.id.pbr);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);

        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Starts with an empty adapter so the list has one before any data exists; onResponse
        // swaps in a populated adapter.
        cardHistoryAdapter = new CardHistoryAdapter(getActivity(),new ArrayList<DataOrderHistory.OrderHistory>());
        recyclerView.setAdapter(cardHistoryAdapter);
        // Returns at once because the request is queued, so setupSearch runs before any data is
        // loaded.
        ApiCall();
        setupSearch(toolbar);
        return view;
    }

    /**
     * Shows the progress bar, builds the request from the stored user name, password and user,
     * company and provider ids, and queues it; the callbacks hide the bar again.
     */
    private void ApiCall() {
        pbr.setVisibility(View.VISIBLE);
        ApiList service = Apis.getRetro(getActivity()).create(ApiList.class);
        long cardid= 0;
        if(mParam1 !=null){
            cardid= mParam1.CardId;
        }

        utils.HideTheKeyboard(getActivity());

        final Call<ResponseBody> snap = service.getcardrequests(GtropyLocationApplication.getUserName(getActivity()),GtropyLocationApplication.getPassword(getActivity()),String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));

        LogUtils.debug("hello api ",""+ snap.request().url().url().toString());

        snap.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response2) {
                try
                {
                    // The body can be read only once, so it is copied into mydata here; Retrofit
                    // leaves body() null for non-success responses, which gives null.
                    mydata=response2.body() != null ? response2.body().string() : null;
                    recyclerView.invalidate();

                    if (response2.isSuccessful())
                    {
                        LogUtils.debug("mydata",""+mydata);
                       try{
                           // A failure in parsing or adapter setup, including a null parse result,
                           // is caught here and shown as a toast, and the progress bar is still
                           // hidden below.
                           DataOrderHistory datetime = (DataOrderHistory) Utility.getJsonToClassObject(mydata, DataOrderHistory.class);
                           // Replaces the shared list that the search filter works on.
                           mParam2 = datetime.Table;
                           cardHistoryAdapter = new CardHistoryAdapter(getActivity(),mParam2);
                           recyclerView.setAdapter(cardHistoryAdapter);
                       }
                       catch (Exception ex)
                       {
                           LogUtils.debug("exc",""+ex.getMessage());
                           Toast.makeText(pbr.getContext(),"Could not load order history",Toast.LENGTH_LONG).show();
                       }
                    }
                    else
                    {
                        LogUtils.debug("response "+response2.isSuccessful(),response2.message().toString());
                        Toast.makeText(pbr.getContext(),"Could not load order history",Toast.LENGTH_LONG).show();
                    }
                    // Reached on both the parsed path and the non-success path.
                    pbr.setVisibility(View.GONE);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures only hide the progress bar; no message is shown.
                pbr.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Registers two toolbar listeners: one resets the search item's view when a context menu is
     * built, and the other attaches the query listener when the search item is clicked. Both read
     * mParam2 when they fire, not when they are registered.
     */
    private void setupSearch(final Toolbar toolbar) {
        if(toolbar !=null){
            toolbar.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    // Takes the first menu item as the search item and shows it only while the
                    // loaded list has entries.
                    searchicon=contextMenu.size()>0 ? contextMenu.getItem(0) : null;
                    if(searchicon != null){
                        if(mParam2 != null && mParam2.size() > 0)
                            searchicon.setVisible(true);
                        else
                            searchicon.setVisible(false);
                    }
                    searchview=(SearchView)searchicon.getActionView();
                    searchview.setIconified(true);
                    searchview.onActionViewCollapsed();
                }
            });
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final MenuItem menuItem) {

                    // Only the search item is handled, yet the listener returns true for every
                    // item, so all clicks count as consumed.
                    if(menuItem.getItemId()==R.id.searchView){

                        searchview=(SearchView)menuItem.getActionView();
                        searchview.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        // An empty list still gets the query listener below; filtering it just
                        // yields an empty result.
                        if(mParam2.size()==0)
                            Toast.makeText(getActivity(),"There is no Cards in list",Toast.LENGTH_LONG).show();
                        if(mParam2.size()!=0){
                            try{
                                // The hint shows the entry count; for example, 12 loaded orders
                                // give "12 Cards".
                                searchview.setQueryHint(mParam2.size()+" Cards");
                            }catch (Exception e){
                                searchview.setQueryHint((mParam2.size() - 1)+" Cards");
                            }
                        }
                        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener()
                        {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                searchCards(query.toLowerCase());
                                return true;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                LogUtils.debug("new Text",newText);
                                // Filters on every keystroke, so clearing the field restores the
                                // full list without submitting.
                                searchCards(newText.toLowerCase());
                                return true;
                            }
                        });
                    }
                    return true;
                }
            });
            toolbar.invalidate();
        }
    }

    /**
     * Keeps entries whose CardName, Payment_Method or Column1, lowercased, contains the lowercased
     * query. With the query "visa", an entry whose CardName is "Visa Fleet" is kept.
     * String.valueOf turns a null field into "null", so a query such as "nul" matches entries with
     * null fields. mParam2 itself is never changed; only the adapter is replaced.
     */
    private void searchCards(String search_text) {
        // An empty query shows the whole list again instead of filtering.
        if(search_text.length()==0){
            cardHistoryAdapter = new CardHistoryAdapter(getActivity(),mParam2);
            recyclerView.setAdapter(cardHistoryAdapter);
            return;
        }
        ArrayList<DataOrderHistory.OrderHistory> list = new ArrayList<>();
        for(DataOrderHistory.OrderHistory navD:mParam2){
            if(String.valueOf(navD.CardName).toLowerCase().contains(search_text.toLowerCase())
                    || String.valueOf(navD.Payment_Method).toLowerCase().contains(search_text.toLowerCase())
                    || String.valueOf(navD.Column1).toLowerCase().contains(search_text.toLowerCase()))
                list.add(navD);
        }
        cardHistoryAdapter = new CardHistoryAdapter(getActivity(),list);
        recyclerView.setAdapter(cardHistoryAdapter);
    }

    /**
     * Returning false reports the popup item as not handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
