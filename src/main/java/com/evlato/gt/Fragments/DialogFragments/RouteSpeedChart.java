/*
 * Shows a full-screen dialog that holds an AnyChart line chart inside the graphical_route_filter
 * layout. A caller builds it with newInstance, passes the host activity and the speed and time
 * string lists through setAdapter, then calls Fire to show it through that activity's platform
 * fragment manager. When the view is created, the dialog loses its title bar and background, and a
 * line chart with tooltips turned off is made before setUpChart runs. onResume then stretches the
 * window to fill the screen.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.app.DialogFragment;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.charts.Cartesian;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;

import java.util.List;

public class RouteSpeedChart extends DialogFragment {


    private FragmentActivity fragmentActivity;

    private static String ARG_PARAM1 = "param1";
    private Point size;

    private AnyChartView anyChartView;
    private Cartesian cartesian;
    private List<String> speed_list;
    private List<String> time_list;

    public static RouteSpeedChart newInstance(String param1) {
        RouteSpeedChart fragment = new RouteSpeedChart();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);

        return fragment;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Returns this same instance so the call can be chained into Fire. It must run before Fire,
     * because Fire reads fragmentActivity and would throw a NullPointerException while it is still
     * null.
     */
    public RouteSpeedChart setAdapter(FragmentActivity fragmentActivity, List<String> speed_list, List<String> time_list) {
        LogUtils.debug("Graphics ", "Class >> " + fragmentActivity.getClass().getSimpleName());
        this.fragmentActivity = fragmentActivity;

        this.speed_list = speed_list;
        this.time_list = time_list;

        return RouteSpeedChart.this;
    }


    public void Fire() {
        // Uses the platform getFragmentManager, which matches this class's android.app
        // DialogFragment base rather than the androidx one.
        show(fragmentActivity.getFragmentManager(), "");

    }




    @Override
    public void onResume() {
        // The attributes are read, edited below, and written back with setAttributes. The new size
        // takes effect only after that write.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        // Store dimensions of the screen in `size`
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);

        // MATCH_PARENT on both axes with zero margins makes the dialog cover the whole window
        // instead of wrapping its content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0.0f;
        params.verticalMargin = 0.0f;


        // Call super onResume after sizing
        getDialog().getWindow().setAttributes(params);

        super.onResume();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.graphical_route_filter, container, false);

        // requestFeature must be called before the dialog's content is set, which is why it runs
        // here while the view is still being built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        anyChartView = view.findViewById(R.id.route_speed_chart);
        cartesian = AnyChart.line();

        cartesian.tooltip(false);
        setUpChart();

        return view;
    }

    private void setUpChart() {
    }
}
