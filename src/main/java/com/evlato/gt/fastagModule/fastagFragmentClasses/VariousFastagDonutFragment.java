/*
 * Shows how a list of fastag vehicles splits across seven tag classes, VC4 through VC16, as a
 * ranked horizontal list and a donut chart. newInstance passes the vehicle list through a static
 * field. onViewCreated finds the chart and list views. onResume then saves or reloads that list
 * through GtropyLocationApplication before setchart1 counts each class and fills both views.
 * Tapping a slice sends the matching class name to the host activity through
 * CallBackListenerDonut, and clearing the selection sends "all"; the theme value from getThemenew
 * picks dark or light layouts and colours throughout.
 */
package com.evlato.gt.fastagModule.fastagFragmentClasses;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anychart.AnyChartView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.fastagModule.fastagAdapters.VcListAdapter;
import com.evlato.gt.fastagModule.fastagModelClasses.VcListModel;
import com.evlato.gt.fastagModule.fastagModelClasses.VehicleListFastTagModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VariousFastagDonutFragment extends Fragment implements View.OnClickListener {
    PieChart pieChart;
    private AnyChartView anyChartView;
    private String mParam1;
    private String mParam2;
    private CallBackListenerDonut callBackListener;

    /**
     * Static, so one list is shared by every instance of this fragment and outlives any one of
     * them; each newInstance call replaces it for all instances, and onResume may refill it from
     * the stored copy.
     */
    private static ArrayList<VehicleListFastTagModel> arrVehListModel;
    /**
     * Tile views for per-class labels and counts; selecteditem restyles these tiles and their
     * texts.
     */
    TextView text_noclass, text_vc_4, text_vc_5, text_vc_6, text_vc_7, text_vc_12, text_vc_15, text_vc_16, text_lable_vc_noclass, text_lable_vc_4, text_lable_vc_5, text_lable_vc_6, text_lable_vc_7, text_lable_vc_12, text_lable_vc_15, text_lable_vc_16;
    LinearLayout ll_text_noclass, ll_text_vc_4, ll_text_vc_5, ll_text_vc_6, ll_text_vc_7, ll_text_vc_12, ll_text_vc_15, ll_text_vc_16;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public RecyclerView recyclerView;
    /**
     * Only the two strings go into the arguments bundle; the vehicle list is written straight to
     * the static field instead, so it does not travel with the arguments, and onResume falls back
     * to the stored copy when the field is null or empty.
     */
    public static VariousFastagDonutFragment newInstance(String param1, String param2,ArrayList<VehicleListFastTagModel> arrVehListModel1) {
        VariousFastagDonutFragment fragment = new VariousFastagDonutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        arrVehListModel=arrVehListModel1;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle
                                 savedInstanceState) {
        super.onCreate(savedInstanceState);


        // callBackListener stays null unless the host activity implements CallBackListenerDonut.
        if (getActivity() instanceof CallBackListenerDonut) {
            callBackListener = (CallBackListenerDonut) getActivity();
        }

    }

    /**
     * A theme value of 0 selects the dark layout and any other value the light one; both layouts
     * need fastag_chart and vc_list, which onViewCreated looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
if (GtropyLocationApplication.getThemenew(getContext())==0)
return inflater.inflate(R.layout.fragment_various_fastag_donut_dark, container, false);
else
        return inflater.inflate(R.layout.fragment_various_fastag_donut, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setchart1 draws into these two views, and onResume, which calls it, runs after
        // onViewCreated, so both are set by then.
        pieChart = (PieChart) view.findViewById(R.id.fastag_chart);
        recyclerView=(RecyclerView)view.findViewById(R.id.vc_list);


    }


    @Override
    public void onResume() {
        super.onResume();
        // Any exception from the store or the chart setup is printed and swallowed, leaving the
        // chart as it was.
        try {
            // A non-empty list in memory is saved to the store first, so a later fragment whose
            // static list is empty can reload it in the else branch.
            if (arrVehListModel != null && arrVehListModel.size() > 0) {
                GtropyLocationApplication.setStoreFastagVehicleList(arrVehListModel, getContext());
                setchart1();
            } else {
                // Reload the stored list; if that is also null or empty, nothing is drawn.
                arrVehListModel = GtropyLocationApplication.getStoreFastagVehicleList(getContext());
                if (arrVehListModel != null && arrVehListModel.size() > 0) {
                    setchart1();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setchart1() {
        // Each class count is kept as a string for VcListAdapter to show; the comparator below
        // parses it back to int.
        ArrayList<VcListModel> models=new ArrayList<>();
        models.clear();
        models.add(new VcListModel("VC4",String.valueOf(filterAsVehicleClass("VC4"))));
        models.add(new VcListModel("VC5",String.valueOf(filterAsVehicleClass("VC5"))));
        models.add(new VcListModel("VC6",String.valueOf(filterAsVehicleClass("VC6"))));
        models.add(new VcListModel("VC7",String.valueOf(filterAsVehicleClass("VC7"))));
        models.add(new VcListModel("VC12",String.valueOf(filterAsVehicleClass("VC12"))));
        models.add(new VcListModel("VC15",String.valueOf(filterAsVehicleClass("VC15"))));
        models.add(new VcListModel("VC16",String.valueOf(filterAsVehicleClass("VC16"))));
        // Sort by count, highest first
        Collections.sort(models, new Comparator<VcListModel>() {
            @Override
            public int compare(VcListModel o1, VcListModel o2) {
                // Returning 1 when o2 is larger puts o2 first, giving descending order.
                // Collections.sort is stable, so equal counts keep the VC4..VC16 insertion order:
                // with VC4=2, VC5=5, VC6=2 the list starts VC5, VC4, VC6.
                if (Integer.parseInt(o2.value) == Integer.parseInt(o1.value)) {
                    return 0;
                } else if (Integer.parseInt(o2.value) > Integer.parseInt(o1.value)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        VcListAdapter adapter=new VcListAdapter(getActivity(),models);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        // Tiles scroll sideways in ranked order, highest count at the start.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Theme 0 is the dark theme, matching onCreateView; the hole and centre text colours
        // follow it so the centre label stays readable on the hole.
        if (GtropyLocationApplication.getThemenew(getContext())==0){
            pieChart.setHoleColor(getActivity().getResources().getColor(R.color.km_dark_bg));
            pieChart.setCenterTextColor(Color.WHITE);
        }
        else {
            pieChart.setHoleColor(Color.WHITE);
            pieChart.setCenterTextColor(Color.BLACK);
        }

        // The hole radius is a percentage of the chart radius, so 80 leaves a thin ring. Slice
        // labels, values, legend and description are all turned off, leaving the ranked list to
        // show the numbers.
        pieChart.setHoleRadius(80f);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterText("Fastag Class");
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(0);
        pieChart.setDrawSliceText(false);
        pieChart.setRotationEnabled(true);
        pieChart.setUsePercentValues(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.getDescription().setEnabled(false);

        ArrayList<PieEntry> NoOfEmp = new ArrayList<>();
        // Counts are computed again here, one full scan of the list per class; the map is final so
        // the slice listener can look up a slice's count by its label.
        final Map<String, Integer> typeAmountMap = new HashMap<>();
        typeAmountMap.put("VC4", filterAsVehicleClass("VC4"));
        typeAmountMap.put("VC5", filterAsVehicleClass("VC5"));
        typeAmountMap.put("VC6", filterAsVehicleClass("VC6"));
        typeAmountMap.put("VC7", filterAsVehicleClass("VC7"));
        typeAmountMap.put("VC12", filterAsVehicleClass("VC12"));
        typeAmountMap.put("VC15", filterAsVehicleClass("VC15"));
        typeAmountMap.put("VC16", filterAsVehicleClass("VC16"));
        // Colours are applied by position, so the first goes to the VC4 entry and the seventh to
        // VC16; these seven must stay in the same order as the entries below.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#6A499E"));
        colors.add(Color.parseColor("#FE6F42"));
        colors.add(Color.parseColor("#FED600"));
        colors.add(Color.parseColor("#01987C"));
        colors.add(Color.parseColor("#EA71A0"));
        colors.add(Color.parseColor("#52C0FF"));
        colors.add(Color.parseColor("#A0A1A5"));

        // A class with a count of 0 still gets an entry but takes no visible arc.
        NoOfEmp.add(new PieEntry(typeAmountMap.get("VC4"), "VC4"));
        NoOfEmp.add(new PieEntry(typeAmountMap.get("VC5"), "VC5"));
        NoOfEmp.add(new PieEntry(typeAmountMap.get("VC6"), "VC6"));
        NoOfEmp.add(new PieEntry(typeAmountMap.get("VC7"), "VC7"));
        NoOfEmp.add(new PieEntry(typeAmountMap.get("VC12"), "VC12"));
        NoOfEmp.add(new PieEntry(typeAmountMap.get("VC15"), "VC15"));
        NoOfEmp.add(new PieEntry(typeAmountMap.get("VC16"), "VC16"));

        PieDataSet dataSet = new PieDataSet(NoOfEmp, "type");

        dataSet.setValueTextSize(12f);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);
        pieChart.setData(data);
        pieChart.invalidate();

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // h.getY() is the selected slice's value cut to an int, so a slice with count 3 gives
            // r = 3 to compare against each map count.
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Only the class whose label and count match the selected slice is reported
                int r = (int) h.getY();
                // Matching on the slice label as well keeps classes that share a count apart.
                // With VC4=2 and VC7=2, tapping the VC7 slice reports only VC7.
                for (Map.Entry<String, Integer> entry : typeAmountMap.entrySet()) {
                    if (r == Integer.parseInt(String.valueOf(entry.getValue()))
                            && e instanceof PieEntry && entry.getKey().equals(((PieEntry) e).getLabel())) {
                        if (entry.getKey().toString().equalsIgnoreCase("No Class")) {
                            callBackListener.onCallBackonut("");
                        } else {
                            callBackListener.onCallBackonut(entry.getKey().toString());
                        }
                    }


                }
            }
            // Fires when a tap clears the selection; the host then receives "all" rather than a
            // class name.
            @Override
            public void onNothingSelected() {
                callBackListener.onCallBackonut("all");
            }
        });
    }

    // Counts vehicles of the given tag class whose fastag status is not "0"
    int filterAsVehicleClass(String str) {
        // Both the class and the "0" status are compared ignoring case, and a null or empty list
        // gives 0. With "VC4" vehicles whose statuses are "1", "0" and "2", plus one tagged "vc4"
        // with status "1", the count for "VC4" is 3.
        List<VehicleListFastTagModel> tempmodel = new ArrayList<>();
        if (arrVehListModel != null && arrVehListModel.size() > 0) {
            for (VehicleListFastTagModel model : arrVehListModel) {
                if (model.getTagClass().equalsIgnoreCase(str))
                    if (!model.getFastagStatus().equalsIgnoreCase("0"))
                        tempmodel.add(model);
            }
            return tempmodel.size();
        } else {
            return 0;
        }

    }

    /**
     * Counts vehicles whose fastag status contains number as a substring, so "1" matches both "1"
     * and "10"; a null or empty list gives 0.
     */
    int filterByFastTag(String number) {
        List<VehicleListFastTagModel> tempmodel = new ArrayList<>();
        if (arrVehListModel != null && arrVehListModel.size() > 0) {
            for (VehicleListFastTagModel model : arrVehListModel) {
                if (model.getFastagStatus().contains(number))
                    tempmodel.add(model);
            }
            return tempmodel.size();
        } else {
            return 0;
        }

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Restyles tiles only when view is already selected; an unselected view changes nothing. In
     * theme 0 the chosen tile gets the lighter rounded background with black text, and each other
     * listed tile (VC7, VC6, VC12, VC4, no class) gets the dark background with white text; in
     * other themes the two styles swap. The != checks compare identity, so the chosen tile is not
     * reset along with the rest.
     */
    private void selecteditem(LinearLayout view, TextView text_lable, TextView text_no) {
        if (view.isSelected()) {
            if (GtropyLocationApplication.getThemenew(getContext())==0){
                view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_medium_gray_rounded));
                text_no.setTextColor(Color.BLACK);
                text_lable.setTextColor(Color.BLACK);
                if (view != ll_text_vc_7) {
                    ll_text_vc_7.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_medium_gray_rounded_dark));
                    text_lable_vc_7.setTextColor(Color.WHITE);
                    text_vc_7.setTextColor(Color.WHITE);
                }
                if (view != ll_text_vc_6) {
                    ll_text_vc_6.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_medium_gray_rounded_dark));
                    text_lable_vc_6.setTextColor(Color.WHITE);
                    text_vc_6.setTextColor(Color.WHITE);
                }
                if (view != ll_text_vc_12) {
                    ll_text_vc_12.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_medium_gray_rounded_dark));
                    text_lable_vc_12.setTextColor(Color.WHITE);
                    text_vc_12.setTextColor(Color.WHITE);
                }
                if (view != ll_text_vc_4) {
                    ll_text_vc_4.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_medium_gray_rounded_dark));
                    text_lable_vc_4.setTextColor(Color.WHITE);
                    text_vc_4.setTextColor(Color.WHITE);
                }
                if (view != ll_text_noclass) {
                    ll_text_noclass.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_medium_gray_rounded_dark));
                    text_lable_vc_noclass.setTextColor(Color.WHITE);
                    text_lable_vc_noclass.setTextColor(Color.WHITE);
                }
            }else {
                view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_medium_gray_rounded_dark));
                text_no.setTextColor(Color.WHITE);
                text_lable.setTextColor(Color.WHITE);
                if (view != ll_text_vc_7) {
                    ll_text_vc_7.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_medium_gray_rounded));
                    text_lable_vc_7.setTextColor(Color.BLACK);
                    text_vc_7.setTextColor(Color.BLACK);
                }
                if (view != ll_text_vc_6) {
                    ll_text_vc_6.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_medium_gray_rounded));
                    text_lable_vc_6.setTextColor(Color.BLACK);
                    text_vc_6.setTextColor(Color.BLACK);
                }
                if (view != ll_text_vc_12) {
                    ll_text_vc_12.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_medium_gray_rounded));
                    text_lable_vc_12.setTextColor(Color.BLACK);
                    text_vc_12.setTextColor(Color.BLACK);
                }
                if (view != ll_text_vc_4) {
                    ll_text_vc_4.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_medium_gray_rounded));
                    text_lable_vc_4.setTextColor(Color.BLACK);
                    text_vc_4.setTextColor(Color.BLACK);
                }
                if (view != ll_text_noclass) {
                    ll_text_noclass.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_medium_gray_rounded));
                    text_lable_vc_noclass.setTextColor(Color.BLACK);
                    text_lable_vc_noclass.setTextColor(Color.BLACK);
                }
            }
        }
    }
}
