/*
 * Builds a single-series bar chart from a list of odometer readings, one bar per reading, on a
 * BarChart passed in. createchart turns each reading's kms into a bar height using the parsed
 * average string. It also builds a dd-MM label for each reading through convertDateString and
 * stores the labels in xAxisLabel, which the x-axis formatter later reads by bar index. The colors
 * of the axes, legend and value text follow GtropyLocationApplication.getThemenew. Once the chart
 * already holds data, later calls to createchart only ask it to refresh.
 */
package com.evlato.gt.fuelCalculator

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.widget.TextView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.evlato.gt.Common.GtropyLocationApplication
import com.evlato.gt.Common.OdoReadingsModel
import com.evlato.gt.fastagModule.fastagFragmentClasses.LargeValueFormatterr as LargeValueFormatterForLeter

import java.time.format.DateTimeFormatter

class FuelCalcChart(
    barchart: BarChart,
    fuellist: ArrayList<OdoReadingsModel>,
    activity: Context,
    averageStr: String,
    val total: TextView
) {
    var chart: BarChart? = barchart
    var data: ArrayList<OdoReadingsModel>? = fuellist
    /**
     * Filled in bar order by createchart, so index n holds the label of the bar at x = n.
     */
    var xAxisLabel: java.util.ArrayList<String>? = java.util.ArrayList<String>()
    var context: Context? = activity
    var avgStr: String? = averageStr

    // this function is used to create chart.
    fun createchart() {
        val values = java.util.ArrayList<BarEntry>()
        var x = 0
        for (i in data!!) {
            // The height is kms / 1000 / average; for example, kms 45000 with avgStr "15" gives
            // 3.0. An avgStr of "0" gives Infinity, and a non-numeric one throws
            // NumberFormatException outside the try, which ends createchart.
            val y = i.kms.toDouble() / 1000.toDouble() / avgStr!!.toDouble()
            Log.e("FUEL", y.toString())
            values.add(BarEntry(x.toFloat(), y.toFloat()))
            // x counts up from 0 in list order, so bar positions line up with the indices in
            // xAxisLabel.
            x++
        }
        try {
            chart!!.setDragEnabled(false)
            chart!!.animateXY(2000, 2000)
            // When the chart already has a data set, the method only requests a refresh and
            // returns, so the labels, axis styling and values built above are not attached.
            if (chart!!.data != null && (chart!!.data as BarData).dataSetCount > 0) {
                (chart!!.data as BarData).notifyDataChanged()
                chart!!.notifyDataSetChanged()
                return
            }
            val sets = java.util.ArrayList<IBarDataSet>()
            for (i in data!!) {
                // Only one BarDataSet, holding every bar, is created and it is labelled with the
                // first reading's date; the legend is disabled further down, so that label is not
                // displayed.
                if (sets.isEmpty()) {
                    val set = BarDataSet(values, convertDateString(i.date))
                    set.color = Color.parseColor("#ecc764")
                    sets.add(set)
                }
                xAxisLabel?.add(convertDateString(i.date))
            }
            val xAxis: XAxis = chart!!.xAxis
            xAxis.setDrawGridLines(false)
            // A theme value of 0 gets a white axis line and white text, and any other value gets
            // black.
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                xAxis.setAxisLineColor(Color.WHITE)
                xAxis.textColor = Color.WHITE
            } else {
                xAxis.setAxisLineColor(Color.BLACK)
                xAxis.textColor = Color.BLACK
            }
            xAxis.setDrawLabels(true)
            xAxis.setDrawAxisLine(false)
            val leftAxis = chart!!.axisLeft
            val rightAxis = chart!!.axisRight
            rightAxis.setDrawGridLines(false)
            leftAxis.setDrawAxisLine(false)
            rightAxis.setDrawAxisLine(false)
            val description = chart!!.description
            description.isEnabled = false
            val legend = chart!!.legend
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                legend.setTextColor(Color.parseColor("#FFFFFF"))
                leftAxis.textColor = Color.parseColor("#FFFFFF")

            } else {
                legend.setTextColor(Color.parseColor("#000000"))
                leftAxis.textColor = Color.parseColor("#000000")
            }
            rightAxis.setDrawLabels(false)
            leftAxis.setDrawZeroLine(true)
            xAxis.isEnabled = true
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            try {
                xAxis.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return try {
                            // value is the bar's x position; an index outside xAxisLabel throws,
                            // and the catch returns an empty label.
                            xAxisLabel!!.get(value.toInt())
                        } catch (e: Exception) {
                            ""
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            chart!!.legend.isEnabled = false
            chart!!.legend.isWordWrapEnabled = true
            val dataChart = BarData(java.util.ArrayList<IBarDataSet>(sets));
            dataChart.setValueTextSize(10f);
            dataChart.setValueFormatter(LargeValueFormatterForLeter());
            // Bars take 0.4 of each x unit, which leaves a gap between neighbouring positions one
            // unit apart.
            dataChart.barWidth = 0.4f
            if (GtropyLocationApplication.getThemenew(context) == 0)
                dataChart.setValueTextColor(Color.parseColor("#FFFFFF"))
            else
                dataChart.setValueTextColor(Color.parseColor("#000000"))


            chart!!.setScaleEnabled(false)
            chart!!.setData(dataChart)
            chart!!.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // this function is used to convert date.
    private fun convertDateString(date: String?): String {
        try {
            // Only the first four characters are parsed, as month then day; for example, "1231…"
            // becomes "31-12". Null, shorter or unparsable input is caught and yields an empty
            // string.
            val orighinalDate = date!!.substring(0, 4)
            val originalFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("MMdd")
            val targetFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM")
            val d1 = originalFormat.parse(orighinalDate)
            val formattedDate = targetFormat.format(d1)
            return formattedDate
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
