/*
 * Shows a vehicle's trip analyses as a vertical card list under a themed toolbar, and opens a
 * pager detail screen when a card is tapped. newInstance puts the title text and the list into the
 * arguments. onCreate reads the title and falls back to the argument copy of the list only when
 * the static list is null. onCreateView builds the toolbar and RecyclerView from those two values.
 * A card tap replaces the activity's trip_analysis_container with InnerViewPagerFragment and puts
 * that transaction on the back stack, so Back returns to this list.
 */
package com.evlato.gt.Fragments.TripAnalysis;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.TripAnalysisActivity;
import com.evlato.gt.Adapter.TripAnalysisListCardAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.TripAnalysis;

import java.util.ArrayList;

public class MainListFragment extends Fragment {

    /**
     * Bundle keys: ARG_PARAM1 carries the toolbar title text that ends up in mParam1, and
     * ARG_TRIPS carries the serialized trip list.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_TRIPS = "trips";


    private String mParam1;
    /**
     * Held statically, so every newInstance call overwrites the list seen by all instances. The
     * arguments keep a copy, which onCreate puts back when a new process restores the fragment.
     */
    public static ArrayList<TripAnalysis> tripAnalysises;
    /**
     * The framework calls this empty constructor when it recreates the fragment, so all state must
     * come from the arguments or the static field.
     */
    public MainListFragment() {
    }

    /**
     * param1 is shown in the toolbar title; the list is stored in the static field and in args.
     */
    public static MainListFragment newInstance(ArrayList<TripAnalysis> tripAnalysises, String param1) {
        MainListFragment fragment = new MainListFragment();
        Bundle args = new Bundle();
        MainListFragment.tripAnalysises=tripAnalysises;
        args.putString(ARG_PARAM1, param1);
        args.putSerializable(ARG_TRIPS, tripAnalysises);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            // A non-null static list wins over this instance's own arguments, so the list set by
            // the latest newInstance is the one shown.
            if (tripAnalysises == null) {
                tripAnalysises = (ArrayList<TripAnalysis>) getArguments().getSerializable(ARG_TRIPS);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v;
        // A theme value of 0 selects the dark layout and toolbar styling; any other value selects
        // the light variants.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            v = inflater.inflate(R.layout.fragment_main_list, container, false);
        } else
            v = inflater.inflate(R.layout.fragment_main_list_light,
                    container, false);
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setBackgroundColor(getContext().getResources().getColor(R.color.dark_violate));
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24_white);
        } else {
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setBackgroundColor(getContext().getResources().getColor(R.color.navThemelightColor));
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24_white);
        }
        // Java string concatenation turns a null mParam1 into the text "Vehicle Name : null".
        toolbar.setTitle("Vehicle Name : " + mParam1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow hands off to the activity's back handling, which pops an entry
                // added by a card tap or leaves the screen.
                getActivity().onBackPressed();
            }
        });


        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the static list itself, so its rows follow whatever list that field
        // holds when the view is built.
        recyclerView.setAdapter(new TripAnalysisListCardAdapter(getActivity(),tripAnalysises, new TripAnalysisListCardAdapter.TripAnalysisCardInterface() {
            @Override
            public void callback(TripAnalysis tripAnalysis, View adapterView, int adapterPosition) {
                // Only the adapter position is passed on; the tapped TripAnalysis and view are not
                // used. The transaction goes through the activity's static FM, and the fragment
                // tag and back-stack name are both the class name.
                TripAnalysisActivity.FM.beginTransaction().replace(R.id.trip_analysis_container, InnerViewPagerFragment.newInstance(adapterPosition,""),InnerViewPagerFragment.class.getName())
                        .addToBackStack(InnerViewPagerFragment.class.getName())
                        .commit();
            }
        }));

        return v;
    }

    /**
     * Only calls super; all view setup already happens in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
