/*
 * Hosts the origin filter bar: it reads the origin list and a starting position from its
 * arguments, builds a horizontal list with OriginFilterAdapter, and links it to the
 * VehicleListActivity fragment found by tag. Its two header buttons both reload that screen's data
 * and remove this fragment; one also clears the selected origin, and the other opens an options
 * dialog after a short delay.
 */
package com.evlato.gt.Fragments.Origin;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.R;
import com.evlato.gt.Vo.GroupModel;

import java.util.ArrayList;

public class OriginFilterFragment extends Fragment implements View.OnClickListener
{
    private RecyclerView rvGroupFilter;
    private TextView tvClearGroup, tvMore;
    private OriginFilterAdapter adapter;
    private ArrayList<GroupModel> arrayList;
    private VehicleListActivity fragment;
    private FragmentManager fragmentManager;
    private int position = -1;
    private String val;

    public OriginFilterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.trip_filter_for_dashboard, container, false);
        // The arguments must be read before setAdapter, which passes the list and position to the
        // adapter, and the views must be found before listeners are set on them.
        getDataFromBundle();
        getIds(view);
        handleListeners();
        setAdapter();
        initializations();
        return view;
    }

    private void getDataFromBundle()
    {
        arrayList = getArguments().getParcelableArrayList("arrayList");
        // Bundle.getInt gives 0 when the key is missing, so the -1 default stays only if no
        // arguments are read.
        position = getArguments().getInt("position");
    }

    private void getIds(View view)
    {
        rvGroupFilter = view.findViewById(R.id.rv_group_filter);
        tvClearGroup = view.findViewById(R.id.tv_clear_group);
        tvMore = view.findViewById(R.id.tv_more);

        // The clear button is relabeled as the filter's title.
        tvClearGroup.setText("Origin Wise");

    }

    private void handleListeners()
    {
        tvClearGroup.setOnClickListener(this);
        tvMore.setOnClickListener(this);
    }

    private void setAdapter()
    {
        fragmentManager = requireActivity().getSupportFragmentManager();
        // The adapter gets this fragment as its filter target, so a fragment tagged this way must
        // already be in the activity's fragment manager.
        fragment = (VehicleListActivity) fragmentManager.findFragmentByTag("VehicleListActivity");
        LinearLayoutManager ll = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvGroupFilter.setLayoutManager(ll);
        adapter = new OriginFilterAdapter(getActivity(), arrayList, fragment, rvGroupFilter, position,ll, val);
        rvGroupFilter.smoothScrollToPosition(position);
        rvGroupFilter.setAdapter(adapter);
    }

    private void initializations()
    {
        // Rebinds the starting row so its highlight and scroll are applied.
        if (position != -1)
        {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_clear_group:
                // Reloads the data before the fragment is removed and the origin selection is
                // cleared.
                fragment.getData();
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                GtropyLocationApplication.setSelectedOrigin(null);
                break;

            case R.id.tv_more:
                fragment.getData();
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                // The Handler is created on the main thread, so the dialog opens there 500 ms
                // later, after the removal has been committed.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        fragment.dialogCommonCode(R.layout.graph_options_dialog_layout);
                    }
                }, 500);
                break;
        }
    }
}
