package com.evlato.gt.Fragments.Common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.KmsSummaryAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.KmsSummary;

import java.util.ArrayList;

/**
 * The km summary: per vehicle, the km of today, yesterday and this month, from the list kept in
 * GtropyLocationApplication. The homes put it in their container_body; screens that start it by
 * Intent reach {@link Host} through the manifest's activity-alias of this class's name. With no
 * list yet, it asks its home to fetch one (GetKmsSummaryVolley), which shows it again when done.
 */
public class KmsSummaryActivity extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kms_summary, container, false);
        ArrayList<KmsSummary> list = GtropyLocationApplication.getKmsSummaryList();
        RecyclerView recyclerView = view.findViewById(R.id.kms_summary_list);
        TextView empty = view.findViewById(R.id.kms_summary_empty);
        if (list != null && !list.isEmpty()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(new KmsSummaryAdapter(getActivity(), list));
            empty.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            try {
                getActivity().getClass().getMethod("GetKmsSummaryVolley").invoke(getActivity());
            } catch (ReflectiveOperationException e) {
                // a host without a fetch of its own shows the empty state
            }
        }
        return view;
    }

    /** The screen for callers that start the km summary by Intent. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.container_body);
            setContentView(container);
            setTitle(R.string.menu_kms_summary);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container_body, new KmsSummaryActivity()).commit();
            }
        }
    }
}
