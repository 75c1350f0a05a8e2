/*
 * Shows a horizontal strip of trip-delay filter items taken from the fragment arguments, and links
 * it to the fragment tagged "VehicleListActivity". onCreateView works in a fixed order: it reads
 * the arguments, finds the views, sets listeners, builds the adapter, then refreshes the
 * preselected row. Each header button reloads data on the host fragment and removes this fragment.
 * The "more" button also opens an options dialog on the host shortly afterwards.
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

import com.evlato.gt.Adapter.DelayFilterHomeAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.GroupModel;

import java.util.ArrayList;

public class DelayFilterForHomeFragment extends Fragment implements View.OnClickListener{
    private RecyclerView rvGroupFilter;
    private TextView tvClearGroup,tvMore;
    private ArrayList<GroupModel> arrayList;
    private DelayFilterHomeAdapter adapter;
    /**
     * -1 means nothing is preselected. getDataFromBundle replaces it, and getInt returns 0, not
     * -1, when the "position" key is missing.
     */
    private int position = -1;
    private VehicleListActivity fragment;
    /**
     * Passed to the adapter as it is. Nothing in this class assigns it, so the adapter receives
     * null.
     */
    private String val;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.trip_filter_for_dashboard, container, false);
        // setAdapter reads arrayList and position, so the arguments must be read first.
        // initializations uses the adapter, so it must run after setAdapter.
        getDataFromBundle();
        getIds(view);
        handleListeners();
        setAdapter();
        initializations();
        return view;
    }

    private void getDataFromBundle() {
        // The fragment must be created with arguments, because a null bundle throws here.
        Bundle bundle = this.getArguments();
        arrayList = bundle.getParcelableArrayList("arrayList");
        position = bundle.getInt("position");
    }

    private void getIds(View view) {
        rvGroupFilter = view.findViewById(R.id.rv_group_filter);
        tvClearGroup = view.findViewById(R.id.tv_clear_group);
        tvMore = view.findViewById(R.id.tv_more);
        // The clear view doubles as the section title. Tapping it clears the filter in onClick.
        tvClearGroup.setText("Trip Delay");
    }

    private void handleListeners() {
        tvClearGroup.setOnClickListener(this);
        tvMore.setOnClickListener(this);
    }

    private void initializations() {
        // Rebinds only the preselected row, once the adapter is attached.
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }
    }

    private void setAdapter() {
        // Finds the host by its tag. If no fragment has that tag, the adapter gets null and both
        // click branches fail at getData().
        fragment = (VehicleListActivity) getActivity().getSupportFragmentManager().findFragmentByTag("VehicleListActivity");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false);
        rvGroupFilter.setLayoutManager(layoutManager);
        adapter = new DelayFilterHomeAdapter(getActivity(), arrayList, fragment, rvGroupFilter,position,layoutManager,val);
        rvGroupFilter.smoothScrollToPosition(position);
        rvGroupFilter.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both branches call getData() on the host before removing this fragment, so the host list
        // reloads whichever button is tapped.
        if (id == R.id.tv_clear_group) {
                fragment.getData();
                getActivity().getSupportFragmentManager().beginTransaction().remove(
                        DelayFilterForHomeFragment.this).commit();
                GtropyLocationApplication.setDonut("4");
        } else if (id == R.id.tv_more) {
                fragment.getData();
                getActivity().getSupportFragmentManager().beginTransaction().remove(
                        DelayFilterForHomeFragment.this).commit();
                // commit() is asynchronous. The 500 ms post lets the removal run before the dialog
                // opens, and the dialog uses the host reference kept in the field.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.dialogCommonCode(R.layout.graph_options_dialog_layout);
                    }
                }, 500);
        }
    }
}
