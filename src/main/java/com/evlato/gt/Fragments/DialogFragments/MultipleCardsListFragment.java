/*
 * Shows a list of fuel cards inside a dialog. The toolbar title reflects one of three modes, and a
 * search action filters the cards by vehicle name. The cards and the mode arrive as arguments from
 * newInstance and are read back in onCreate; initialise then builds the toolbar and the list from
 * them. Once the search menu item is clicked, it attaches a query listener that sends every typed
 * or submitted query through searchCards. searchCards swaps in a new adapter over either the full
 * list or a filtered copy, and cardsList itself is never modified.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.FuelCardsListAdapter;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.tcom.Cards;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MultipleCardsListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MultipleCardsListFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final String[] val = {"link", "de-allot", "move"};
    /**
     * Mode read from the arguments: 0, 1 and 2 pick the link, de-allot and move titles in
     * initialise, and any other value leaves the title empty.
     */
    private int mParam2;
    private View pbr;

    Toolbar toolbar;
    private SearchView searchview;
    private MenuItem searchicon;
    private FuelCardsListAdapter.FuelCardInterface fuelCardInterface;
    FuelCardsListAdapter fuelCardsListAdapter;
    RecyclerView recyclerView;
    private String mydata;
    /**
     * Starts as an empty list so the adapter and search still work when no arguments were set;
     * onCreate replaces it with the list given to newInstance.
     */
    private ArrayList<Cards> cardsList = new ArrayList<>();

    public MultipleCardsListFragment() {
        // Required empty public constructor
    }

    public static MultipleCardsListFragment newInstance(ArrayList<Cards> cardsArrayList, int param2) {
        MultipleCardsListFragment fragment = new MultipleCardsListFragment();
        Bundle args = new Bundle();
        // The list goes into the arguments as a Serializable, so the Cards objects in it must be
        // serializable for the arguments to be saved and restored with the fragment.
        args.putSerializable(ARG_PARAM1, cardsArrayList);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cardsList = (ArrayList<Cards>) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fuel_cards_vehicle_list, container, false);
        initialise(view);
        return view;
    }

    private void initialise(View view) {
        pbr = view.findViewById(R.id.pbr);
        recyclerView = view.findViewById(R.id.recyclerView);

        toolbar = view.findViewById(R.id.toolbar);

        switch (mParam2) {
            case 0:
                toolbar.setTitle("Link Card To Vehicle      ");
                break;
            case 1:
                toolbar.setTitle("De-allot Card To Vehicle      ");
                break;
            case 2:
                toolbar.setTitle("Move Card To Vehicle       ");
                break;
            default:
                toolbar.setTitle("");
                break;
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setupSearch(toolbar);
        toolbar.inflateMenu(R.menu.vehiclelist_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives a null card interface, and the same null field is passed to every
        // adapter that searchCards creates.
        fuelCardInterface = null;
        fuelCardsListAdapter = new FuelCardsListAdapter(getActivity(), cardsList, fuelCardInterface);
        recyclerView.setAdapter(fuelCardsListAdapter);
    }


    private void setupSearch(Toolbar toolbar) {
        if (toolbar != null)
            toolbar.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    // Only the first item of a context menu built for the toolbar is treated as
                    // the search action; it is hidden while cardsList is null or empty.
                    searchicon = contextMenu.size() > 0 ? contextMenu.getItem(0) : null;
                    if (searchicon != null) {
                        if (cardsList != null && cardsList.size() > 0) {
                            searchicon.setVisible(true);
                        } else {
                            searchicon.setVisible(false);
                        }
                    }
                }
            });

        if (toolbar != null)
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    LogUtils.debug("item ", "" + item.getTitle().toString());
                    // The query listener is attached only when the search item is clicked, so
                    // typing filters nothing until that first click.
                    if (item.getItemId() == R.id.searchView) {
                        searchview = (SearchView) item.getActionView();

                        // With an empty list a toast is shown and the hint is left unchanged, but
                        // the query listener below is still attached.
                        if (cardsList.size() == 0)
                            Toast.makeText(getActivity(), "There is no Cards in list", Toast.LENGTH_LONG).show();
                        if (cardsList.size() != 0)
                            try {
                                // The hint shows the card count; for example, three cards give "3
                                // Vehicles".
                                searchview.setQueryHint(cardsList.size() + " Vehicles");
                            } catch (Exception e) {
                                searchview.setQueryHint(cardsList.size() - 1 + " Vehicles");

                            }
                        // Both callbacks lowercase the query and return true, so a submit and
                        // every keystroke run the same filter.
                        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String newText) {
                                searchCards(newText.toLowerCase());
                                return true;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                LogUtils.debug("new Text", newText);
                                searchCards(newText.toLowerCase());
                                return true;
                            }

                        });
                    }
                    // Every toolbar item click is reported as handled, not only clicks on the
                    // search item.
                    return true;
                }
            });
    }

    /**
     * Rebuilds the list for a query: an empty query restores an adapter over the full cardsList.
     * Any other query builds a new list of each card whose lowercased vehicle name contains the
     * query, kept in the original order.
     */
    private void searchCards(String searchString) {
        LogUtils.debug("String " + searchString, "" + cardsList.size());
        if (searchString.length() == 0) {
            fuelCardsListAdapter = new FuelCardsListAdapter(getActivity(), cardsList, fuelCardInterface);
            recyclerView.setAdapter(fuelCardsListAdapter);
            return;
        }
        ArrayList<Cards> searchCards = new ArrayList<>();
        for (Cards cards :
                cardsList) {
            // String.valueOf turns a null vehicle name into the text "null", so the loop does not
            // throw. For example, query "ab" keeps a card named "TAB-12" because "tab-12" contains
            // "ab".
            if (String.valueOf(cards.VehicleName).toLowerCase().contains(searchString.toLowerCase())) {
                searchCards.add(cards);
            }
        }

        fuelCardsListAdapter = new FuelCardsListAdapter(getActivity(), searchCards, fuelCardInterface);

        recyclerView.setAdapter(fuelCardsListAdapter);
    }
}
