/*
 * Shows a horizontal strip of group filters for the home vehicle list, built from an argument list
 * and a selected position. It finds the VehicleListActivity fragment by its tag and passes it to
 * the adapter together with the RecyclerView and layout manager. Both buttons call that fragment's
 * getData and then remove this fragment. Clear also resets the application-wide dashboard group to
 * null and position 0, while More opens a graph options dialog on the list fragment half a second
 * later.
 */
package com.evlato.gt.Fragments.Common;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.GroupFilterHomeAdater;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.GroupModel;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class GroupFilterForHomeFragment extends Fragment implements View.OnClickListener {
    private TextView tvClearGroup,tvMore;
    private ArrayList<GroupModel> arrayList;

    private RecyclerView rvGroupFilter;
    private GroupFilterHomeAdater adapter;
    private VehicleListActivity fragment;
    private int position=-1;

    public GroupFilterForHomeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_filter_for_home, container, false);
        // Order matters: the arguments must be read before setAdapter uses arrayList and position,
        // and the views must be found before listeners are attached.
        getDataFromBundle();
        getIds(rootView);
        handleListeners();
        setAdapter();
        initializations();
        return rootView;
    }

    private void getDataFromBundle() {
        arrayList =getArguments().getParcelableArrayList("arrayList");
        // getInt returns 0 when "position" is absent, so after this line the field holds -1 only
        // if the caller passed -1.
        position =getArguments().getInt("position");

    }

    private void getIds(View view) {
        rvGroupFilter=view.findViewById(R.id.rv_group_filter);
        tvClearGroup=view.findViewById(R.id.tv_clear_group);
        tvMore=view.findViewById(R.id.tv_more);
    }

    private void handleListeners() {
        tvClearGroup.setOnClickListener(this);
        tvMore.setOnClickListener(this);

    }

    private void setAdapter() {
        fragment=(VehicleListActivity) getActivity().getSupportFragmentManager().findFragmentByTag("VehicleListActivity");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvGroupFilter.setLayoutManager(linearLayoutManager);
        adapter=new GroupFilterHomeAdater(getActivity(),arrayList,fragment,rvGroupFilter,position,linearLayoutManager);
        rvGroupFilter.setAdapter(adapter);
        rvGroupFilter.smoothScrollToPosition(position);

    }

    private void initializations() {
        // When the caller passes -1 (no selection), the redraw is skipped; otherwise the selected
        // item is redrawn.
        if(position!=-1)
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_clear_group:
                fragment.getData();
                GtropyLocationApplication.setGroup_dashboard(null);
                GtropyLocationApplication.setGroup_dashboard_position(0);
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

                break;
            case R.id.tv_more:
                fragment.getData();
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                // The commit above runs asynchronously, and the dialog is opened 500 ms later on
                // the main thread.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        fragment.dialogCommonCode(R.layout.graph_options_dialog_layout);
                    }
                }, 500);
                break;
        }


    }
}
