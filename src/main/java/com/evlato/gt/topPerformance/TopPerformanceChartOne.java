/*
 * Fragment that shows the top performers as a 3D bar chart. newInstance stores its title, list and
 * context in static fields shared by all instances and leaves the argument bundle empty.
 * onCreateView inflates the layout for the current theme and copies the list into barChartMap
 * keyed by index 0, 1, 2 and so on. It then hands the view, the map and the list to
 * ThreeDBarChartTopPerform, or shows a toast when there is no data.
 */
package com.evlato.gt.topPerformance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.anychart.AnyChartView;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopPerformanceChartOne extends Fragment {
    View rootView;
    public static String title;
    public static ArrayList<HighPerformModel> arrayList;
    public static Context context;
    private ThreeDBarChartTopPerform barChartModel;
    private AnyChartView chart;
    /**
     * Lives as long as the fragment instance; on a rebuilt view, put on the same index replaces
     * the earlier model.
     */
    private Map<Integer, HighPerformModel> barChartMap = new HashMap<>();

    /**
     * newInstance constructor for creating fragment with arguments
     */
    public static TopPerformanceChartOne newInstance(String title_, ArrayList<HighPerformModel> arrayList_, Context co) {
        TopPerformanceChartOne fragmentFirst = new TopPerformanceChartOne();
        Bundle args = new Bundle();
        title = title_;
        arrayList = arrayList_;
        context = co;
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen against the static context from the latest newInstance call, cast to
        // Activity, rather than against this fragment's own host.
        Gtropy.mFirebaseAnalytics.setCurrentScreen((Activity) context, "Top Performance BarChart", "Top Performance BarChart");

    }

    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            rootView = inflater.inflate(R.layout.dashboard_top_perform_bar_dark, container, false);
        } else {
            rootView = inflater.inflate(R.layout.dashboard_top_perform_bar_light, container, false);

        }


        ((TextView) rootView.findViewById(R.id.tv_title)).setText(getString(R.string.top_performers));
        chart = rootView.findViewById(R.id.idling_bar_chart);
        /*
         *storing objects keyed by their position in the list
         */
        try {
            // A null arrayList throws at size() and is caught by the outer catch, which leaves the
            // map unchanged.
            for (int i = 0; i < arrayList.size(); i++) {
                try {
                    barChartMap.put(i, arrayList.get(i));

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // The toast appears only when no chart model has been built yet and the list is null
            // or empty. Once barChartModel exists, each later view creation builds a new one.
            if (barChartModel == null && (arrayList == null || arrayList.size() <= 0)) {
                Toast.makeText(context, "Top Performance chart data is empty", Toast.LENGTH_SHORT).show();
            } else {
                barChartModel = new ThreeDBarChartTopPerform(chart, barChartMap, arrayList, context);
                barChartModel.createBarChart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
