/*
 * Shows a dialog with a pie chart that splits a vehicle list either by movement state or by trip
 * status, and lets the user switch between the two with a radio group. A third radio option opens
 * a separate dialog that counts vehicles per group. Callers build it with newInstance, then call
 * setAdapter or setAdapter1 and setReset before Fire shows it. The checkMovement flag is shared by
 * the radio handler, the first draw in onViewCreated and slice selection. Refresh taps and slice
 * taps are forwarded to the ResetListener, which receives the slice's data key.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.evlato.gt.Activities.Tracking_ninja_activity;
import com.evlato.gt.Adapter.GroupGraphAdapter;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.GroupModel;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GraphicalFilter extends DialogFragment implements OnChartValueSelectedListener, RadioGroup.OnCheckedChangeListener {
    public static final String FORCE_CLOSED = "Forced Close";
    /**
     * The leading space lets these be appended directly after a count, so a label reads like "3
     * Moving"; the same spaced strings are also the entry data that slice selection reports.
     */
    public static final String IDLE = " Idle";
    public static final String MOVING = " Moving";
    public static final String UNREACHABLE = " Unreachable";
    public static final String RETURNING = "Returning";
    public static final String NOT_ASSIGNED = "Not assigned";
    public static final String HEADING = "Heading";
    public static final String DELIVERED = "Delivered";
    public static final String NO_STATUS = "No Status";
    public static final String LOADING = "Loading";
    private static final String NON_GPS = "Non Gps";
    /**
     * These lowercase fragments are matched with contains() against the lowercased trip status, so
     * any casing and surrounding text still match.
     */
    public static final String Force_Close = "force close";
    public static final String Forced_Close = "forced close";
    public static final String REACHED = "reached";
    public static final String Loading_at = "loading";
    public static final String Return = "return";
    public static final String Delivered_at = "delivered";
    public static final String Heading_to = "heading";
    public static final String No_trip_assigned = "no trip assigned";
    public static final String Status_not_updated = "status not updated";
    public static final String No_GPS = "NoGps";
    /**
     * Same keys and order as array2 minus the trailing No_GPS slot.
     */
    public static final String[] array3 = {Heading_to, Delivered_at, Status_not_updated, Forced_Close, REACHED, No_trip_assigned, Return, Loading_at};

    private static String param;
    /**
     * Per-slot keys stored as each trip-status entry's data and returned through onPieSelect;
     * index i lines up with countp[i], array1[i] and the colour table.
     */
    String[] array2 = {Heading_to, Delivered_at, Status_not_updated, Forced_Close, REACHED, No_trip_assigned, Return, Loading_at, No_GPS};
    private static String ARG_PARAM1 = "param1";
    public static final String[] arrayilde = new String[]{"<2", "2-5", "5-10", "10-24", "24-32", "32+"};
    public static final String[] arraydelay = new String[]{"No Delay", "0-6", "6-12", "12-18", "18-24", "24+"};

    int angle = 10;
    String[] array = {"Moving", "Idle", "Unreachabled"};
    /**
     * Display names for the same nine slots, shown after the count in slice labels; slot 4 is the
     * lowercase "reached".
     */
    String[] array1 = {HEADING, DELIVERED, NO_STATUS, FORCE_CLOSED, "reached", NOT_ASSIGNED, RETURNING, LOADING, No_GPS};
    PieChart mChart;
    Dialog dialog;
    private RadioGroup radioGroup;
    private String MainText;
    private FragmentActivity fragmentActivity;
    private ArrayList<VehicleInfo> list;
    /**
     * True draws the movement graph and false draws the trip-status graph; it starts true, so
     * movement is drawn first unless a radio button changes it.
     */
    private boolean checkMovement = true;
    private Point size;
    /**
     * One group name per vehicle with a non-empty group, duplicates kept so Collections.frequency
     * can count them later; each setAdapter call appends, and only showGroupGraph clears it.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * One GroupModel per distinct group name, rebuilt by showGroupGraph and handed to
     * GroupGraphAdapter.
     */
    private ArrayList<GroupModel> arrayList1 = new ArrayList<>();
    private TextView totalGroup;
    private RecyclerView recyclerViewGraph;
    private VehicleListActivity vehicleListActivity;
    private TextView refresh, refresh1,status,back;
    private ArrayList<String> names;
    private RadioButton rbFilterByGroup, rbFilterByVehicleMovement, rbFilterByTripStatus;
    private Toolbar toolbar;
    SwitchCompat switch1;
    ResetListener listItemClick;

    /**
     * The argument goes into the Bundle and also into the static param field, so onCreateView
     * reads whichever value the most recent newInstance call set, across all instances: "1"
     * preselects trip status, "2" movement, "3" group.
     */
    public static GraphicalFilter newInstance(String param1) {
        GraphicalFilter fragment = new GraphicalFilter();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        param = param1;
        fragment.setArguments(args);
        return fragment;
    }

    public GraphicalFilter() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            MainText = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Must be called before Fire and before the view is created: it keeps the list reference that
     * every graph counts from and fills arrayList, which decides whether the group option is
     * visible; each vehicle's group must be non-null because equals is called on it.
     */
    public GraphicalFilter setAdapter(FragmentActivity vehicleListActivity, ArrayList<VehicleInfo> finalList) {
        LogUtils.debug("Graphics ", "Class >> " + vehicleListActivity.getClass().getSimpleName());
        this.fragmentActivity = vehicleListActivity;
        this.list = finalList;


        for (int j = 0; j < finalList.size(); j++) {

            if (!finalList.get(j).getGroup().equals("")) {

                arrayList.add(finalList.get(j).getGroup());

            }
        }
        return this;
    }

    /**
     * Same as setAdapter but also keeps the VehicleListActivity passed to GroupGraphAdapter; with
     * plain setAdapter that reference stays null.
     */
    public GraphicalFilter setAdapter1(FragmentActivity vehicleListActivity, ArrayList<VehicleInfo> finalList, VehicleListActivity vehicleListActivity1) {
        LogUtils.debug("Graphics ", "Class >> " + vehicleListActivity.getClass().getSimpleName());
        this.fragmentActivity = vehicleListActivity;
        this.list = finalList;
        this.vehicleListActivity = vehicleListActivity1;


        for (int j = 0; j < finalList.size(); j++) {

            if (!finalList.get(j).getGroup().equals("")) {

                arrayList.add(finalList.get(j).getGroup());

            }
        }

        return this;
    }

    /**
     * The listener is called without a null check from the refresh button and from slice
     * selection, so it must be set before either can happen.
     */
    public GraphicalFilter setReset(ResetListener listener) {
        this.listItemClick = listener;
        return this;
    }

    @Override
    public void onResume() {
        // Re-applied on every resume so the dialog window fills the screen with no margins; the
        // measured display size is only stored in the size field.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        params.verticalMargin = 0;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    /**
     * Uses the activity from setAdapter, so that method must have run first.
     */
    public void Fire() {
        show(fragmentActivity.getSupportFragmentManager(), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.graphical_fragment_filter, container, false);

        // The title feature has to be requested before the dialog's content is set, which is why
        // it is done here while the view is still being built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        radioGroup = view.findViewById(R.id.radioGroup);
        rbFilterByTripStatus = view.findViewById(R.id.rb_filter_by_trip_status);
        rbFilterByVehicleMovement = view.findViewById(R.id.rb_filter_by_vehicle_movement);
        rbFilterByGroup = view.findViewById(R.id.rb_filter_by_group);
        // The listener is attached before the preselection below, so setChecked fires
        // onCheckedChanged and draws the chosen graph at once; onViewCreated then draws again from
        // checkMovement.
        radioGroup.setOnCheckedChangeListener(this);

        // The group option only appears when at least one vehicle had a non-empty group when
        // setAdapter ran.
        if (arrayList.size() > 0 && arrayList != null) {

            rbFilterByGroup.setVisibility(View.VISIBLE);
        } else {

            rbFilterByGroup.setVisibility(View.GONE);
        }

        mChart = view.findViewById(R.id.chart1);
        // The chart is configured before the preselection can trigger a draw into it.
        setupPieChart();
        refresh = view.findViewById(R.id.refresh);
        status = view.findViewById(R.id.status);
        if ("1".equals(param)) {
            rbFilterByTripStatus.setChecked(true);
        }
        else if ("2".equals(param)) {
            rbFilterByVehicleMovement.setChecked(true);
        }
        else if ("3".equals(param)) {
            rbFilterByGroup.setChecked(true);
        }


        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Hosts are recognised by simple class name; under Tracking_ninja_activity the status
        // label (and the switch, if one is set) is hidden.
        if (fragmentActivity != null && fragmentActivity.getClass().getSimpleName().equals(Tracking_ninja_activity.class.getSimpleName())) {
            if (switch1 != null) {
                switch1.setVisibility(View.GONE);
            }
            status.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Configures appearance only: percent values, a 30% hole with a 40% translucent ring, rotation
     * and tap highlighting, and a vertical legend at the top left; slices come from the calculate
     * methods.
     */
    private void setupPieChart() {
        mChart.setUsePercentValues(true);
        mChart.setExtraOffsets(20.f, 20.f, 20.f, 0.f);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterText(generateCenterSpannableText());
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(30f);
        mChart.setTransparentCircleRadius(40f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);

        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        Description des = new Description();
        des.setText("");
        mChart.setDescription(des);
        // Slice taps come back to onValueSelected.
        mChart.setOnChartValueSelectedListener(this);
        setData(6, 100);

        Legend l = mChart.getLegend();
        l.setTextColor(Color.parseColor("#ffffffff"));
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
        l.setYOffset(10f);

        // entry label styling
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(11.0f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a list from setAdapter there is nothing to count, so the dialog closes before
        // the refresh handler is wired.
        if (list == null) {
            dismiss();
            return;
        }
        refresh.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                           listItemClick.onReset();
                                       }
                                   }
        );

        if (checkMovement)
            calculateMovementGraph();
        else
            calculateTripStatusGraph();

    }

    /**
     * Puts each vehicle into at most one of nine slots and builds one slice per non-empty slot.
     * Non-GPS vehicles are checked first, so their trip status is never looked at. The substring
     * tests then run in a fixed order and the first match wins: "Force close after loading"
     * lowercases to contain "force close" and lands in slot 3, never in slot 7. A status matching
     * none of the fragments is not counted.
     */
    private void calculateTripStatusGraph() {
        LogUtils.debug("GraphFilter", "list size ?" + this.list.size());
        ArrayList<PieEntry> values = new ArrayList<>();
        int returning = 0, vehicleNtAssined = 0, delivered = 0, reach = 0, vehicleForceclose = 0, statusNlupdate = 0, Heading = 0, loading = 0, nonGPS = 0;
        // slots follow the order of array1 / array2
        int[] countp = {Heading, delivered, statusNlupdate, vehicleForceclose, reach, vehicleNtAssined, returning, loading, nonGPS};
        // Slice colours by slot; slots 7 and 8 are both black.
        String[] color = {"#27ae60", "#2980b9", "#3498db", "#4910c9", "#e74c3c", "#c0392b", "#f1c40f", "#000000", "#000000"};
        for (VehicleInfo vh : this.list) {
            String tripNumber = vh.getTripStatus();

            if (Utility.getNonGpsCheck(vh)) {
                countp[8]++;
            } else if (tripNumber.toLowerCase().contains(Heading_to)) {
                countp[0]++;
            } else if (tripNumber.toLowerCase().contains(Delivered_at)) {
                countp[1]++;
            } else if (tripNumber.toLowerCase().contains(Status_not_updated)) {
                countp[2]++;
            } else if (tripNumber.toLowerCase().contains(Forced_Close) || tripNumber.toLowerCase().contains(Force_Close)) {
                countp[3]++;
            } else if (tripNumber.toLowerCase().contains(REACHED)) {
                countp[4]++;
            } else if (tripNumber.toLowerCase().contains(No_trip_assigned)) {
                countp[5]++;
            } else if (tripNumber.toLowerCase().contains(Return)) {
                countp[6]++;
            } else if (tripNumber.toLowerCase().contains(Loading_at)) {
                LogUtils.debug("VehicleInfo", "" + vh.getVehicleName());
                countp[7]++;
            }
        }

        names = new ArrayList<>();

        int count = 0;
        ArrayList<String> labelsnew = new ArrayList<>();
        ArrayList<Integer> colorN = new ArrayList<>();
        ArrayList<Integer> valuesN = new ArrayList<>();

        for (int i = 0; i < countp.length; i++) {
            count = countp[i];
        }

        count = 0;
        // Only slots with a non-zero count become entries, and colours are appended in the same
        // step, so the colour list stays aligned with the slices. For counts of 3 in slot 0 and 2
        // in slot 8, the chart has two slices labelled "3 Heading" and "2 NoGps" with data
        // "heading" and "NoGps".
        for (int i = 0; i < countp.length; i++) {
            count = countp[i];
            if (count > 0) {
                LogUtils.debug("--  " + count, (count * 70) / this.list.size() + "");
                Math.ceil((float) (count * 70) / this.list.size());
                // The third argument is the entry's data, which onValueSelected hands to the
                // listener as the selected type.
                PieEntry entry = new PieEntry(count, count + " " + (array1[i]), array2[i]);
                labelsnew.add(count + " " + array1[i]);
                names.add(array2[i]);
                colorN.add(Color.parseColor(color[i]));
                valuesN.add(count);
                values.add(entry);
            }
        }

        PieDataSet dataSet = new PieDataSet(values, "VehicleList Filter");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(1);
        dataSet.setIconsOffset(new MPPointF(0, 100));
        dataSet.setSelectionShift(6);
        dataSet.setColors(colorN);

        PieData data = new PieData(dataSet);
        // Combined with setUsePercentValues, each slice shows its share rather than its count: 3
        // out of 5 counted vehicles displays as 60.0 %.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
        mChart.animateY(1400, Easing.EaseInOutQuad);
    }


    /**
     * Counts each vehicle exactly once, in this precedence: non-GPS, then getMoving() == 1, then
     * getNoDate() == 1 as unreachable, and everything else as idle. Slices are added in the order
     * NoGps, moving, idle, unreachable, and only for non-zero counts. Their data strings are
     * "NoGps", " Moving", " Idle" and " Unreachable", with the leading spaces kept. With 4 moving
     * and 1 unreachable vehicle, the chart shows "4 Moving" at 80% and "1 Unreachable" at 20%.
     */
    private void calculateMovementGraph() {
        ArrayList<PieEntry> values = new ArrayList<>();
        int movingcount = 0, idlecount = 0, unreachablevh = 0;
        int nogpsCount = 0;

        for (VehicleInfo vh : this.list) {

            if (Utility.getNonGpsCheck(vh))
                nogpsCount++;
            else if (vh.getMoving() == 1) {
                movingcount++;
            } else if (vh.getNoDate() == 1) {
                unreachablevh++;
            } else {
                idlecount++;
            }

        }
        LogUtils.debug("moving " + movingcount, "parking " + unreachablevh + "" + "stoped " + idlecount);
        names = new ArrayList<>();
        ArrayList<Integer> colorN = new ArrayList<>();
        ArrayList<Integer> valuesN = new ArrayList<>();
        if (nogpsCount > 0) {
            LogUtils.debug("GraphsFilter", "moving" + ((nogpsCount * 70) / this.list.size()));
            float f1 = (float) Math.floor((nogpsCount * 85 / this.list.size()) + 5);
            LogUtils.debug("GraphsFilter", "F4 ?" + f1);
            // Label is the count joined to "NoGps" with no space, for example "2NoGps", while
            // names gets "2 Non Gps".
            PieEntry entry = new PieEntry(nogpsCount, nogpsCount + No_GPS, No_GPS);
            names.add(nogpsCount + NON_GPS);
            colorN.add(Color.parseColor("#000000"));
            valuesN.add(nogpsCount);
            values.add(entry);
        }
        if (movingcount > 0) {
            LogUtils.debug("GraphsFilter", "moving" + ((movingcount * 70) / this.list.size()));
            Math.floor((movingcount * 85 / this.list.size()) + 5);
            PieEntry entry = new PieEntry(movingcount, movingcount + MOVING, MOVING);
            names.add(movingcount + MOVING);
            colorN.add(Color.parseColor("#27ae60"));
            valuesN.add(movingcount);
            values.add(entry);
        }
        if (idlecount > 0) {
            LogUtils.debug("GraphsFilter", "stoped" + ((idlecount * 70) / this.list.size()) + " " + idlecount);
            float f1 = (float) Math.floor((idlecount * 85 / this.list.size()) + 5);
            PieEntry entry1 = new PieEntry(idlecount, idlecount + IDLE, IDLE);
            LogUtils.debug("GraphsFilter", "F4 ?" + f1);
            names.add(idlecount + IDLE);
            colorN.add(Color.parseColor("#f1c40f"));
            valuesN.add(idlecount);
            values.add(entry1);
            // In this method the Y animation only runs when there are idle vehicles; the other
            // slices are redrawn without it.
            mChart.animateY(1400, Easing.EaseInOutQuad);
        }

        if (unreachablevh > 0) {
            LogUtils.debug("GraphsFilter", "stoped" + ((unreachablevh * 70) / this.list.size()));
            float f1 = (float) Math.floor((unreachablevh * 85 / this.list.size()) + 5);
            LogUtils.debug("GraphsFilter", "F4 ?" + f1);
            PieEntry entry2 = new PieEntry(unreachablevh, unreachablevh + UNREACHABLE, UNREACHABLE);
            names.add(unreachablevh + UNREACHABLE);
            colorN.add(Color.parseColor("#e74c3c"));
            valuesN.add(unreachablevh);
            values.add(entry2);
        }


        PieDataSet dataSet = new PieDataSet(values, "VehicleList Filter");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(1);
        dataSet.setIconsOffset(new MPPointF(0, 100));
        dataSet.setSelectionShift(6);
        dataSet.setColors(colorN);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        LogUtils.debug("entry", String.valueOf(e.getData().toString()));
        listItemClick.onPieSelect(checkMovement, e.getData().toString());
    }

    private SpannableString generateCenterSpannableText() {

        // The text "Filter\nVehicle List" is 19 characters. "Filter" (0 to 6) is enlarged 1.7
        // times, and everything from index 6 is shrunk to 0.8, italic and holo blue, since
        // s.length() - 13 is 6. A gray colour span also starts at index 14, the space before
        // "List", overlapping the blue span.
        SpannableString s = new SpannableString("Filter" + "\nVehicle List");
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 6, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 6, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 14, s.length(), 0);
        s.setSpan(new RelativeSizeSpan(.8f), 6, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 13, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 13, s.length(), 0);
        return s;
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {

            case R.id.rb_filter_by_vehicle_movement:
                checkMovement = true;
                calculateMovementGraph();
                break;
            case R.id.rb_filter_by_trip_status:
                checkMovement = false;
                calculateTripStatusGraph();
                break;
            case R.id.rb_filter_by_group:
                showGroupGraph();
                dismiss();
                break;
        }
    }

    /**
     * Rebuilds arrayList from the current list, clearing it first so repeated opens do not double
     * the counts. It then makes one GroupModel per distinct name with its frequency: groups A, B,
     * A give A with 2 and B with 1, in HashSet iteration order. The window is sized to 800 by 800
     * pixels before its content is set. With an empty list, the dialog opens with no adapter and
     * the layout's default total text.
     */
    public void showGroupGraph() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(800, 800);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.fragment_group_bar_chart);

        totalGroup = (TextView) dialog.findViewById(R.id.total_group);
        recyclerViewGraph = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        if (list.size() > 0 && list != null) {
            arrayList.clear();
            for (int j = 0; j < list.size(); j++) {

                if (!list.get(j).getGroup().equals("")) {

                    arrayList.add(list.get(j).getGroup());

                }
            }

            Set < String > hashSet = new HashSet < String > (arrayList);
            arrayList1.clear();

            for (String element: hashSet) {
                GroupModel groupModel = new GroupModel();
                groupModel.setGroupName(element);
                groupModel.setCount(Collections.frequency(arrayList, element));

                arrayList1.add(groupModel);

            }

            totalGroup.setText("TOTAL GROUP - " + arrayList1.size());
            setAdapter();
        }

        dialog.show();
    }

    private void setAdapter() {
        recyclerViewGraph.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // This fragment is passed in so the adapter can call checkitemclicked and close the group
        // dialog.
        GroupGraphAdapter groupGraphAdapter = new GroupGraphAdapter(getActivity(), arrayList1, vehicleListActivity,this);
        recyclerViewGraph.setAdapter(groupGraphAdapter);
    }

    /**
     * Closes the group dialog; the field is only assigned in showGroupGraph, so this works only
     * after that has run.
     */
    public void checkitemclicked() {
        dialog.dismiss();
    }

    private void setData(int count, float range) {
    }

    /**
     * Implemented by the host: onReset answers the refresh button, and onPieSelect receives the
     * mode flag and the data key of the tapped slice.
     */
    public interface ResetListener {
        void onReset();

        void onPieSelect(Boolean isMovingCheck, String selectedItemType);
    }
}
