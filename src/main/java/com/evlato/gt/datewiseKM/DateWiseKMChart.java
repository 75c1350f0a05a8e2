/*
 * Draws a line chart of daily kilometres into a given AnyChartView. The constructor only stores
 * the context, rows, view and a prebuilt data Set. displaychart then builds a themed Cartesian
 * line series from that Set and attaches it to the view. Colours follow the same theme value the
 * activity uses.
 */
package com.evlato.gt.datewiseKM;

import android.content.Context;
import android.util.Log;

import com.anychart.APIlib;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Line;
import com.anychart.data.Set;
import com.anychart.enums.Anchor;
import com.anychart.enums.MarkerType;
import com.anychart.enums.TooltipPositionMode;
import com.anychart.graphics.vector.Stroke;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DateWiseKMChart {
   public static String contstring;
   public AnyChartView anyChartView;
   public List<SingleRowTable> datalist=new ArrayList();
   public Context context;
    /**
     * Static, so every construction replaces the Set for all instances and displaychart plots the
     * most recently stored one.
     */
    static Set set;
    private AnyChartView.OnRenderedListener onRenderedListener;

    public DateWiseKMChart(Context context,List<SingleRowTable> datalist,AnyChartView anyChartView,Set set ) {
        this.context=context;
        this.datalist=datalist;
        this.set=set;
        this.anyChartView=anyChartView;



    }
    public void displaychart(){
                // Making this view active first routes the AnyChart calls below to it rather than
                // to another chart view in the process.
                APIlib.getInstance().setActiveAnyChartView(anyChartView);
                Cartesian cartesian = AnyChart.line();
                cartesian.animation(true);
                // Theme 0 gives a dark background with light labels, and any other value gives a
                // light background with dark labels; the axis lines are white in both.
                if(GtropyLocationApplication.getThemenew(context)==0){
                    cartesian.background().fill("#1E2735");
                    cartesian.xAxis(0).labels().fontColor("#F7F7F7");
                    cartesian.yAxis(0).labels().fontColor("#ffffff");
                    cartesian.yAxis(0).stroke("1 #ffffff");
                    cartesian.xAxis(0).stroke("1 #ffffff");

                }else{
                    cartesian.background().fill("#FFDCAB");
                    cartesian.yAxis(0).stroke("1 #ffffff");
                    cartesian.xAxis(0).stroke("1 #ffffff");
                    cartesian.xAxis(0).labels().fontColor("#1E2735");
                    cartesian.yAxis(0).labels().fontColor("#000000");
                }


                cartesian.crosshair().enabled(true);
                // The crosshair shows its y-axis label while its y line is given a null stroke.
                cartesian.crosshair()
                        .yLabel(true)
                        .yStroke((Stroke) null, null, null, (String) null, (String) null);


                cartesian.xAxis(0).labels().padding(5, 0.0, 20.0, 10.0);

                cartesian.xAxis(0).labels().fontSize(10);

                cartesian.padding(10d, 20d, 5d, 20d);
                cartesian.tooltip().positionMode(TooltipPositionMode.POINT);
                List<DataEntry> data = new ArrayList<>();
                if (datalist != null) {
                    data.clear();
                    for (SingleRowTable ss : datalist) {
                        Log.e("date_chart", ss.getDate() + "--" + ss.getOdoKM());
                        String datestring = convertDateFormate(ss.getDate());
                        Double value = ss.getOdoKM();
                        data.add(new CustomDataEntry(datestring, value, null, null));
                    }
                }

                // The plotted points come from the x and value fields of the stored Set.
                Line series = cartesian.line(set.mapAs("{ x: 'x', value: 'value' }"));
                series.name(context.getString(R.string.km_run));
                series.color("#F44545");
                series.hovered().markers().enabled(true);
                series.hovered().markers()
                        .type(MarkerType.CIRCLE)
                        .size(4d);
                series.tooltip()
                        .position("right")
                        .anchor(Anchor.LEFT_CENTER)
                        .offsetX(5d)
                        .offsetY(5d);
                cartesian.legend().enabled(true);
                cartesian.legend().fontSize(13d);
                cartesian.legend().padding(0d, 0d, 10d, 0d);
                // Setting the chart and then invalidating makes the view redraw with it.
                anyChartView.setChart(cartesian);
                anyChartView.invalidate();
            }

    /**
     * Same conversion as in the activity: yyyy-MM-dd to the full month name and day in the device
     * locale, or null when parsing fails.
     */
    private String convertDateFormate(String actualdate){
        String finaldate = null;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");  // format for dates
        SimpleDateFormat sdf1=new SimpleDateFormat("MMMM dd"); // format for months

        try {
            finaldate=sdf1.format(sdf.parse(actualdate));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return finaldate;
    }

    }
