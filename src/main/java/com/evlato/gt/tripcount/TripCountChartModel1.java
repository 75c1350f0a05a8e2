/*
 * Builds a two-series 3D area chart of trip starts and deliveries on an AnyChart view, using the
 * Table1 rows of a TripCountModel. The constructor only stores the view, two text views, the
 * model, a mode flag and a context. Drawing happens only in createBarChart. It picks theme
 * colours, uses simpledate to add each row to a running total for its day of month, writes
 * headline totals from the first Table row into the text views, and finally hands the configured
 * chart to the view. A static helper sorts a map by its values.
 */
package com.evlato.gt.tripcount;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.anychart.APIlib;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian3d;
import com.anychart.core.cartesian.series.Area3d;
import com.anychart.data.Mapping;
import com.anychart.data.Set;
import com.anychart.enums.Anchor;
import com.anychart.enums.HoverMode;
import com.anychart.enums.Position;
import com.anychart.enums.TooltipPositionMode;
import com.anychart.graphics.vector.hatchfill.HatchFillType;
import com.evlato.gt.Common.GtropyLocationApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Each createBarChart call builds a new chart object and replaces whatever the view showed before.
 */
public class TripCountChartModel1 {
    private AnyChartView chart;
    /**
     * Source of both row lists read by createBarChart: getTable1 supplies the per-day points, and
     * getTable supplies the headline totals, of which only the first element is used.
     */
    private TripCountModel vehicle_idletimemap;
    private Context context;
    /**
     * Receive the headline totals; each createBarChart call overwrites their text.
     */
    private TextView sum_total_trips, sum_total_closed;
    /**
     * Selects the headline figures: 1 shows getTotaltrips and getTotalclosed of the first Table
     * row, and any other value shows their single-suffixed counterparts.
     */
    private int method;
    /**
     * Only stores references; nothing is read from the model or drawn until createBarChart runs,
     * so the model's lists are read at that later time.
     */
    public TripCountChartModel1(AnyChartView chart, TextView sum_total_trips, TextView sum_total_closed, TripCountModel vehicle_idletimemap, int method,Context context) {
        this.chart = chart;
        this.vehicle_idletimemap = vehicle_idletimemap;
        this.context = context;
        this.sum_total_trips = sum_total_trips;
        this.sum_total_closed = sum_total_closed;
        this.method = method;
    }


    /**
     * Returns a new LinkedHashMap whose iteration order follows the values, ascending when order
     * is true and descending otherwise; the input map is only read. Example: {1=5, 2=3, 3=9} with
     * order true gives {2=3, 1=5, 3=9}, and with false gives {3=9, 1=5, 2=3}. Collections.sort is
     * stable, so entries with equal values keep the input map's iteration order. A null value
     * throws NullPointerException in compareTo.
     */
    private static Map<Integer, Long> sortByComparator(Map<Integer, Long> unsortMap, final boolean order)
    {

        List<Map.Entry<Integer, Long>> list = new LinkedList<Map.Entry<Integer, Long>>(unsortMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list, new Comparator<Map.Entry<Integer, Long>>()
        {
            public int compare(Map.Entry<Integer, Long> o1,
                               Map.Entry<Integer, Long> o2)
            {
                // order is captured by the anonymous comparator, which is why the parameter has to
                // be final.
                if (order)
                {
                    return o1.getValue().compareTo(o2.getValue());
                }
                else
                {
                    // Operands are swapped so the largest value sorts first.
                    return o2.getValue().compareTo(o1.getValue());

                }
            }
        });

        // Maintaining insertion order with the help of LinkedHashMap
        Map<Integer, Long> sortedMap = new LinkedHashMap<Integer, Long>();
        for (Map.Entry<Integer, Long> entry : list)
        {
            // Keys come from a map and are therefore distinct, so each put adds a new entry at the
            // end and the sorted order survives.
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }


    /**
     * Both lists must be non-null, and Table must have at least one element or get(0) throws. A
     * timestamp that does not match simpledate's pattern throws ParseException, which escapes this
     * method before any text view or chart is touched. Each call starts from fresh local totals,
     * so repeated calls do not accumulate.
     */
    public void createBarChart() throws Exception{
        // Per-day rows for the chart series; each needs a trip start timestamp in the pattern
        // simpledate expects.
        List<Table1> table1 = vehicle_idletimemap.getTable1();
        List<Table> table = vehicle_idletimemap.getTable();

        // Must run before AnyChart.area3d. AnyChart's Android bridge sends the chart objects
        // created next to the active view, so with several AnyChartViews on one screen the chart
        // could otherwise end up in another view.
        APIlib.getInstance().setActiveAnyChartView(chart);
        Cartesian3d cartesian = AnyChart.area3d();
        // Theme 0 gives a dark background with white axis labels; any other value gives a light
        // background with black labels.
        if(GtropyLocationApplication.getThemenew(context)==0) {

            cartesian.background().fill("#263143");
            cartesian.yAxis(0).labels().fontColor("#ffffff");
            cartesian.xAxis(0).labels().fontColor("#ffffff");
        }else{

            cartesian.background().fill("#f7f8f0");
            cartesian.yAxis(0).labels().fontColor("#000000");
            cartesian.xAxis(0).labels().fontColor("#000000");
        }


        cartesian.animation(true);
        // Points are added in the order the rows appear in table1, with no sorting by day, so the
        // x labels follow the input order.
        List<DataEntry> data = new ArrayList<>();
        long total_trips = 0l;
        long closed_trips = 0l;
        // One running pair of trips and delivered counts for each day of month from 1 to 31; as
        // locals they start at zero on every call.
        long new_total_trips = 0l,new_closed_trips = 0l;
        long new_total_trips_two = 0l,new_closed_trips_two = 0l;
        long new_total_trips_three = 0l,new_closed_trips_three = 0l;
        long new_total_trips_four = 0l,new_closed_trips_four = 0l;
        long new_total_trips_five = 0l,new_closed_trips_five = 0l;
        long new_total_trips_six = 0l,new_closed_trips_six = 0l;
        long new_total_trips_seven = 0l,new_closed_trips_seven = 0l;
        long new_total_trips_eight = 0l,new_closed_trips_eight = 0l;
        long new_total_trips_ten = 0l,new_closed_trips_ten = 0l;
        long new_total_trips_eleven = 0l,new_closed_trips_eleven = 0l;
        long new_total_trips_twelve = 0l,new_closed_trips_twelve = 0l;
        long new_total_trips_nine = 0l,new_closed_trips_nine = 0l;
        long new_total_trips_thirteen = 0l,new_closed_trips_thirteen = 0l;
        long new_total_trips_fourteen = 0l,new_closed_trips_fourteen = 0l;
        long new_total_trips_fifteen = 0l,new_closed_trips_fifteen = 0l;
        long new_total_trips_sixteen = 0l,new_closed_trips_sixteen = 0l;
        long new_total_trips_seventeen = 0l,new_closed_trips_seventeen = 0l;
        long new_total_trips_eighteen = 0l,new_closed_trips_eighteen = 0l;
        long new_total_trips_nineteen = 0l,new_closed_trips_nineteen = 0l;
        long new_total_trips_twenty = 0l,new_closed_trips_twenty = 0l;
        long new_total_trips_twentyone = 0l,new_closed_trips_twentyone = 0l;
        long new_total_trips_twentytwo = 0l,new_closed_trips_twentytwo = 0l;
        long new_total_trips_twentythree = 0l,new_closed_trips_twentythree = 0l;
        long new_total_trips_twentyfour = 0l,new_closed_trips_twentyfour = 0l;
        long new_total_trips_twentyfive = 0l,new_closed_trips_twentyfive = 0l;
        long new_total_trips_twentysix = 0l,new_closed_trips_twentysix = 0l;
        long new_total_trips_twentyseven = 0l,new_closed_trips_twentyseven = 0l;
        long new_total_trips_twentyeight = 0l,new_closed_trips_twentyeight = 0l;
        long new_total_trips_twentynine = 0l,new_closed_trips_twentynine = 0l;
        long new_total_trips_thirty = 0l,new_closed_trips_thirty = 0l;
        long new_total_trips_thirtyone = 0l,new_closed_trips_thirtyone = 0l;


        // Running totals per day of month; each row adds a cumulative point for its day
        for (int i = 0; i < table1.size(); i++) {
            total_trips = table1.get(i).getTotaltrips();
            closed_trips = total_trips = table1.get(i).getTotalclosed();
                // A row adds its single-suffixed counts to its day's running pair and then appends
                // a point with the updated pair, so several rows on one day give several points
                // with the same x label. Example: two day-5 rows with single trip counts 3 and 4
                // add points with values 3 and then 7 under label "5". Because "dd" always formats
                // to 1 to 31, every parsed row lands in exactly one branch. simpledate is
                // re-evaluated for each branch tested, so a late-month row is parsed many times.
                if (simpledate(table1.get(i).getTripstartDate()) == 1) {
                    new_total_trips += table1.get(i).getTotaltripssingle();
                    new_closed_trips += table1.get(i).getTotalclosedsingle();
                    Log.d("MANA", String.valueOf(new_total_trips));
                    // The x value is only the day number as a string, such as "1", so rows from
                    // different months with the same day share a label.
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips, new_closed_trips));
                } else if (simpledate(table1.get(i).getTripstartDate()) == 2) {
                    new_total_trips_two += table1.get(i).getTotaltripssingle();
                    new_closed_trips_two += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_two, new_closed_trips_two));
                } else if (simpledate(table1.get(i).getTripstartDate()) == 3) {
                    new_total_trips_three += table1.get(i).getTotaltripssingle();
                    new_closed_trips_three += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_three, new_closed_trips_three));
                } else if (simpledate(table1.get(i).getTripstartDate()) == 4) {
                    new_total_trips_four += table1.get(i).getTotaltripssingle();
                    new_closed_trips_four += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_four, new_closed_trips_four));
                } else if (simpledate(table1.get(i).getTripstartDate()) == 5) {
                    new_total_trips_five += table1.get(i).getTotaltripssingle();
                    new_closed_trips_five += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_five, new_closed_trips_five));
                } else if (simpledate(table1.get(i).getTripstartDate()) == 6) {
                    new_total_trips_six += table1.get(i).getTotaltripssingle();
                    new_closed_trips_six += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_six, new_closed_trips_six));
                } else if (simpledate(table1.get(i).getTripstartDate()) == 7) {
                    new_total_trips_seven += table1.get(i).getTotaltripssingle();
                    new_closed_trips_seven += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_seven, new_closed_trips_seven));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 8) {
                    new_total_trips_eight += table1.get(i).getTotaltripssingle();
                    new_closed_trips_eight += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_eight, new_closed_trips_eight));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 9) {
                    new_total_trips_nine += table1.get(i).getTotaltripssingle();
                    new_closed_trips_nine += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_nine, new_closed_trips_nine));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 10) {
                    new_total_trips_ten += table1.get(i).getTotaltripssingle();
                    new_closed_trips_ten += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_ten, new_closed_trips_ten));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 11) {
                    new_total_trips_eleven += table1.get(i).getTotaltripssingle();
                    new_closed_trips_eleven += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_eleven, new_closed_trips_eleven));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 12) {
                    new_total_trips_twelve += table1.get(i).getTotaltripssingle();
                    new_closed_trips_twelve += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_twelve, new_closed_trips_twelve));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 13) {
                    new_total_trips_thirteen += table1.get(i).getTotaltripssingle();
                    new_closed_trips_thirteen += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_thirteen, new_closed_trips_thirteen));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 14) {
                    new_total_trips_fourteen += table1.get(i).getTotaltripssingle();
                    new_closed_trips_fourteen += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_fourteen, new_closed_trips_fourteen));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 15) {
                    new_total_trips_fifteen += table1.get(i).getTotaltripssingle();
                    new_closed_trips_fifteen += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_fifteen, new_closed_trips_fifteen));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 16) {
                    new_total_trips_sixteen += table1.get(i).getTotaltripssingle();
                    new_closed_trips_sixteen += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_sixteen, new_closed_trips_sixteen));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 17) {
                    new_total_trips_seventeen += table1.get(i).getTotaltripssingle();
                    new_closed_trips_seventeen += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_seventeen, new_closed_trips_seventeen));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 18) {
                    new_total_trips_eighteen += table1.get(i).getTotaltripssingle();
                    new_closed_trips_eighteen += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_eighteen, new_closed_trips_eighteen));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 19) {
                    new_total_trips_nineteen += table1.get(i).getTotaltripssingle();
                    new_closed_trips_nineteen += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_nineteen, new_closed_trips_nineteen));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 20) {
                    new_total_trips_twenty += table1.get(i).getTotaltripssingle();
                    new_closed_trips_twenty += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_twenty, new_closed_trips_twenty));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 21) {
                    new_total_trips_twentyone += table1.get(i).getTotaltripssingle();
                    new_closed_trips_twentyone += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_twentyone, new_closed_trips_twentyone));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 22) {
                    new_total_trips_twentytwo += table1.get(i).getTotaltripssingle();
                    new_closed_trips_twentytwo += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_twentytwo, new_closed_trips_twentytwo));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 23) {
                    new_total_trips_twentythree += table1.get(i).getTotaltripssingle();
                    new_closed_trips_twentythree += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_twentythree, new_closed_trips_twentythree));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 24) {
                    new_total_trips_twentyfour += table1.get(i).getTotaltripssingle();
                    new_closed_trips_twentyfour += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_twentyfour, new_closed_trips_twentyfour));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 25) {
                    new_total_trips_twentyfive += table1.get(i).getTotaltripssingle();
                    new_closed_trips_twentyfive += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_twentyfive, new_closed_trips_twentyfive));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 26) {
                    new_total_trips_twentysix += table1.get(i).getTotaltripssingle();
                    new_closed_trips_twentysix += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_twentysix, new_closed_trips_twentysix));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 27) {
                    new_total_trips_twentyseven += table1.get(i).getTotaltripssingle();
                    new_closed_trips_twentyseven += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_twentyseven, new_closed_trips_twentyseven));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 28) {
                    new_total_trips_twentyeight += table1.get(i).getTotaltripssingle();
                    new_closed_trips_twentyeight += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_twentyeight, new_closed_trips_twentyeight));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 29) {
                    new_total_trips_twentynine += table1.get(i).getTotaltripssingle();
                    new_closed_trips_twentynine += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_twentynine, new_closed_trips_twentynine));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 30) {
                    new_total_trips_thirty += table1.get(i).getTotaltripssingle();
                    new_closed_trips_thirty += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_thirty, new_closed_trips_thirty));
                }else if (simpledate(table1.get(i).getTripstartDate()) == 31) {
                    new_total_trips_thirtyone += table1.get(i).getTotaltripssingle();
                    new_closed_trips_thirtyone += table1.get(i).getTotalclosedsingle();
                    data.add(new CustomDataEntry(String.valueOf(simpledate(table1.get(i).getTripstartDate())), new_total_trips_thirtyone, new_closed_trips_thirtyone));
                }
            }

        // The headline texts come from the first Table row only and do not depend on the rows
        // charted above; each number follows a label and a line break.
        if(method == 1){
            sum_total_trips.setText("Trip Starts \n" + String.valueOf(table.get(0).getTotaltrips()));
            sum_total_closed.setText("Trip Delivered \n" + String.valueOf(table.get(0).getTotalclosed()));
        }else{
            sum_total_trips.setText("Trip Starts \n" + String.valueOf(table.get(0).getTotaltripssingle()));
            sum_total_closed.setText("Trip Delivered \n" + String.valueOf(table.get(0).getTotalclosedsingle()));
        }

        // Wraps the points in an AnyChart data set. The two mappings read the same entries, taking
        // x from key 'x' and the value from 'value' for starts and from 'value2' for deliveries.
        Set set = Set.instantiate();
        set.data(data);
        Mapping seriesData_1 = set.mapAs("{ x: 'x', value: 'value' }");
        Mapping seriesData_2 = set.mapAs("{ x: 'x', value: 'value2' }");

        Area3d area = cartesian.area(seriesData_1);
        area.name("Trip Starts");
        area.color("#A2DE96");
        area.hovered().markers(true);
        // This series passes the pattern as a string and the second series passes a HatchFillType
        // enum; the arguments after the colour are thickness 0.6 and size 10.
        area.hatchFill("diagonal","#A2DE96",Double.valueOf(0.6),Double.valueOf(10));


        Area3d backAds1 = cartesian.area(seriesData_2);
        backAds1.name("Trip Delivered");
        backAds1.color("#BA7967");
        backAds1.hovered().markers(true);
        backAds1.hatchFill(HatchFillType.DIAGONAL_BRICK, "#BA7967", 0.6d, 10d);

        cartesian.legend().enabled(true);
        cartesian.legend().fontSize(8d);
        cartesian.legend().itemsLayout("horizontalExpandable");
        // Padding is given as top, right, bottom, left, so only the bottom gets 20 to separate the
        // legend from the plot.
        cartesian.legend().padding(0d, 0d, 20d, 0d);
        // The tooltip follows the hovered point and is anchored at its left-bottom corner, shifted
        // by 5 on each axis.
        cartesian.tooltip()
                .position(Position.CENTER_TOP)
                .positionMode(TooltipPositionMode.POINT)
                .anchor(Anchor.LEFT_BOTTOM)
                .offsetX(5d)
                .offsetY(5d);


        // BY_X hovers every series at the same x together, so pointing at one day highlights the
        // matching points of both starts and deliveries.
        cartesian.interactivity().hoverMode(HoverMode.BY_X);

        // Sets the depth of the 3D effect for the area series.
        cartesian.zAspect("100%");

        // Hands the finished chart to the view; invalidate then asks Android to redraw it.
        chart.setChart(cartesian);
        chart.invalidate();
    }


    // Returns the day of month of a "yyyy-MM-dd HH:mm:ss.SSS" timestamp
    private int simpledate(String tripstartDate) throws Exception{
        // Parse and format both use the default time zone, so the day returned matches the day
        // written in the string. SimpleDateFormat is lenient by default, so an out-of-range field
        // rolls over into a later day instead of failing.
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(tripstartDate);
        // parseInt drops the leading zero, so "07" becomes 7.
        int new_date = Integer.parseInt(new SimpleDateFormat("dd").format(date));
        return new_date;
    }

}
