/*
 * Shows a horizontal strip of group filters over the vehicle list, with buttons to clear the
 * filter or open more graph options. onCreateView runs its setup in a fixed order: arguments, then
 * views, listeners, the adapter and finally the highlight of the chosen position, because each
 * step uses fields set by the steps before it. It finds the vehicle list fragment by the tag
 * "VehicleListActivity" and hands it to the adapter. Both buttons refresh that fragment and remove
 * this one.
 */
package com.evlato.gt.Fragments.Common;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.TripFilterHomeAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.GroupModel;

import java.util.ArrayList;
import java.util.Objects;

public class TripFilterForHomeFragment extends Fragment implements View.OnClickListener {

    private RecyclerView rvGroupFilter;
    private TextView tvClearGroup, tvMore;
    private TripFilterHomeAdapter adapter;
    private FragmentManager fragmentManager;
    private VehicleListActivity fragment;
    private ArrayList<GroupModel> arrayList;
    private String val;
    private int position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trip_filter_for_dashboard,container,false);
        getDataFromBundle();
        getIds(view);
        handleListeners();
        setAdapter();
        initializations();
        return view;
    }

    private void getDataFromBundle() {
        arrayList = getArguments().getParcelableArrayList("arrayList");
        // getInt yields 0 when "position" is absent, which replaces the -1 default, so item 0 is
        // then highlighted.
        position= getArguments().getInt("position");
        val = getArguments().getString("val");
    }

    private void getIds(View view) {
        rvGroupFilter = view.findViewById(R.id.rv_group_filter);
        tvClearGroup = view.findViewById(R.id.tv_clear_group);
        tvMore = view.findViewById(R.id.tv_more);
    }

    private void handleListeners() {
        tvClearGroup.setOnClickListener(this);
        tvMore.setOnClickListener(this);
    }

    private void setAdapter() {
        fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        // The cast is needed because the adapter and both click handlers call VehicleListActivity
        // methods on this fragment.
        fragment = (VehicleListActivity) fragmentManager.findFragmentByTag("VehicleListActivity");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvGroupFilter.setLayoutManager(linearLayoutManager);
        adapter = new TripFilterHomeAdapter(getActivity(), arrayList, fragment, rvGroupFilter, position, linearLayoutManager, val);
        rvGroupFilter.smoothScrollToPosition(position);
        rvGroupFilter.setAdapter(adapter);
    }

    private void initializations() {
        if (position != -1)
            adapter.notifyItemChanged(position);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_clear_group) {
            fragment.getData();
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            GtropyLocationApplication.setDonut("4");
        } else if (id == R.id.tv_more) {
            fragment.getData();
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            // The dialog opens on the list fragment 500 ms after this fragment's removal is
            // committed, through a Handler on the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    fragment.dialogCommonCode(R.layout.graph_options_dialog_layout);
                }
            }, 500);
        }
    }
}
