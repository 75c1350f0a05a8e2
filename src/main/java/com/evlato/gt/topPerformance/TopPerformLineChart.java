/*
 * Fragment that shows the top performers on a line chart. newInstance keeps its title, list and
 * context in static fields shared by every instance. onCreateView inflates the layout for the
 * current theme, sets the title, hides the state spinner, and passes the static list and the
 * LineChart view to LineChartTopPerform, whose createLineChart is called at once.
 */
package com.evlato.gt.topPerformance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;

import java.util.ArrayList;

public class TopPerformLineChart extends Fragment {

    View rootView;
    LineChart line_chart;
    public static String title;
    public static ArrayList<TopPerformSummeryModel> arrayList;
    public static Context context;

    /**
     * newInstance constructor for creating fragment with arguments
     *
     */
    public static TopPerformLineChart newInstance(String title_, ArrayList<TopPerformSummeryModel> arrayList_, Context co) {
        TopPerformLineChart fragmentFirst = new TopPerformLineChart();
        // Nothing is put in args, so the data is not restored from arguments when the fragment is
        // recreated; it lives only in the static fields.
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
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {

        // Theme 0 loads the dark layout and any other value the light one. Both layouts must
        // contain line_chart, tv_title and spinnerstate.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            rootView = inflater.inflate(R.layout.dashboard_topper_linechart, container, false);
        } else {
            rootView = inflater.inflate(R.layout.dashboard_topper_light, container, false);
        }
        line_chart = (LineChart) rootView.findViewById(R.id.line_chart);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.top_performers);
        ((Spinner) rootView.findViewById(R.id.spinnerstate)).setVisibility(View.GONE);
        // Reads the static arrayList set by the latest newInstance call and uses the current host Activity as context.
        context = getActivity();
        LineChartTopPerform lineChartTopPerform = new LineChartTopPerform(arrayList, line_chart, context);
        lineChartTopPerform.createLineChart();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen against the current host Activity.
        Gtropy.mFirebaseAnalytics.setCurrentScreen((Activity) getActivity(), "Top Performance LineChart", "Top Performance LineChart");

    }
}
