/*
 * Loads every fintech totals row from the database on an IO coroutine, then switches to the main
 * thread to draw a grouped bar chart with three bars per row (credited, spent and refunded) and
 * the row's month as the x label. The layout and the chart's text colours both follow the app
 * theme value, where 0 selects the dark variant. Both coroutine scopes share one Job, which
 * onDestroy cancels. The view-related fields must be set in onViewCreated before getdataFromDB
 * runs, because the draw step reads the chart field and the load step reads db.
 */
package com.evlato.gt.fastagModule.fastagFragmentClasses

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.kaopiz.kprogresshud.KProgressHUD
import com.evlato.gt.Common.GtropyLocationApplication
import com.evlato.gt.R
import com.evlato.gt.fastagModule.fastagModelClasses.TotalFintechModel
import com.evlato.gt.fastagModule.moduleInterface.MyMarkerFintech
import com.evlato.gt.fastagModule.roomDatabase.TotalFintechDatabase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class FintechTransanctionMonthWise : Fragment() {

    private var param1: String? = null
    private var param2: String? = null
    private lateinit var chart: com.github.mikephil.charting.charts.BarChart
    private var heading: TextView? = null

    var db : TotalFintechDatabase? = null
    /**
     * Replaced as a whole by each load rather than appended to, so a second load does not
     * duplicate rows.
     */
    var totalTransactionList = arrayListOf<TotalFintechModel>()
    var finallist = arrayListOf<TotalFintechModel>()

    var set1: BarDataSet? = null
    var set2: BarDataSet? = null
    var set3: BarDataSet? = null

    private var progressBar: KProgressHUD? = null

    /**
     * Parent of both scopes, so cancelling it stops a pending load and any queued draw together.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            FintechTransanctionMonthWise().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // A theme value of 0 inflates the dark layout; any other value inflates the light one.
        return if (GtropyLocationApplication.getThemenew(activity) == 0) {
            inflater.inflate(R.layout.fragment_fintech_transanction_month_wise_dark, container, false)
        } else {
            inflater.inflate(R.layout.fragment_fintech_transanction_month_wise, container, false)
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before getdataFromDB, because the IO coroutine reads db.
        db = TotalFintechDatabase.getDbInstance(requireContext())

        progressBar = KProgressHUD.create(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel("Please wait data fetching from DB")
            .setCancellable(false)

        chart = view.findViewById(R.id.bar_chart_transaction)
        heading = view.findViewById(R.id.heading)

        getdataFromDB()

    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    private fun getdataFromDB() {

        // Read from the database off the main thread, then draw on the main thread
        scopeIO.launch{

            totalTransactionList = db?.dao()?.getAllTotalFintechTransaction() as ArrayList<TotalFintechModel>

            scopeMainThread.launch{
                // Aliases the same list instance, and drawachart reads only finallist.
                finallist = totalTransactionList
                drawachart()
            }

        }

    }

    /**
     * Turns finallist into three parallel entry lists plus a label array, styles the chart, then
     * either refreshes existing data sets or creates them, and finally groups the bars.
     */
    fun drawachart(){

        val dataList = finallist
        val month = arrayOfNulls<String>(dataList.size)

        var totalcredit: Double
        val credit = ArrayList<BarEntry>()
        var totalspent: Double
        val spent = ArrayList<BarEntry>()
        var totalrefund: Double
        val refund = ArrayList<BarEntry>()
        var i = 0
        var j = 0
        // Row index i becomes every entry's x value and j indexes the label, and both step
        // together; for example, rows Jan (500, 200, 0) and Feb (300, 100, 50) give credit entries
        // (0,500) and (1,300), and month labels ["Jan","Feb"].
        for (model in this@FintechTransanctionMonthWise.finallist) {

            totalcredit = model.total_fund_credited.toDouble()
            totalspent = model.total_fund_spend.toDouble()
            totalrefund = model.total_fund_refund.toDouble()
            credit.add(BarEntry(i.toFloat(), totalcredit.toFloat()))
            spent.add(BarEntry(i.toFloat(), totalspent.toFloat()))
            refund.add(BarEntry(i.toFloat(), totalrefund.toFloat()))

            month[j] = model.month.toString()

            i++
            j++
        }


        chart.setTouchEnabled(true)
        chart.setScaleEnabled(false)
        chart.setDrawMarkers(true)
        val mv = MyMarkerFintech(activity, R.layout.custome_marker_fintech, chart)
        mv.chartView = chart // For bounds control

        chart.marker = mv

        // With dragging and scaling both off, the chart always shows its full range.
        chart.setDragEnabled(false)
        chart.animateXY(2000, 2000)

        val legend: Legend = chart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(true)
        legend.yOffset = 0f
        legend.xOffset = 10f
        legend.yEntrySpace = 0f
        legend.textSize = 8f

        val description: Description = chart.description
        description.isEnabled = false

        val xAxis: XAxis = chart.xAxis
        // Centred labels with granularity 1 put one month label under the middle of each bar group
        // once groupBars has placed the groups.
        xAxis.setCenterAxisLabels(true)
        xAxis.spaceMin = 1f
        xAxis.spaceMax = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawAxisLine(false)
        xAxis.granularity = 1f
        xAxis.isGranularityEnabled = true
        xAxis.setDrawGridLines(false)
        // The array has the same size as the list and every slot is filled in the loop, so each
        // index has a label.
        xAxis.valueFormatter = IndexAxisValueFormatter(*month)

        val leftAxis: YAxis = chart.axisLeft
        leftAxis.valueFormatter = LargeValueFormatterr()
        leftAxis.setDrawGridLines(false)
        chart.axisRight.isEnabled = false

        val rightAxis: YAxis = chart.axisRight
        rightAxis.setDrawAxisLine(false)
        rightAxis.setDrawLabels(false)

        leftAxis.setDrawZeroLine(true)

        chart.description.isEnabled = false


        // On a redraw, the three existing data sets get new values in place and the chart is
        // notified, which keeps their colours and labels; the casts of indexes 1 and 2 rely on the
        // else branch always creating exactly three sets.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            val set1 = chart.data.getDataSetByIndex(0) as BarDataSet
            val set2 = chart.data.getDataSetByIndex(1) as BarDataSet
            val set3 = chart.data.getDataSetByIndex(2) as BarDataSet
            set1.values = credit
            set2.values = spent
            set3.values = refund

            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {

            val set1 = BarDataSet(credit, getString(R.string.text_fund_credited))
            set1.color = Color.parseColor("#3498db")

            val set2 = BarDataSet(spent, getString(R.string.text_fund_spent))
            set2.color = Color.parseColor("#F44545")

            val set3 = BarDataSet(refund, getString(R.string.text_refund))
            set3.color = Color.parseColor("#E79C29")

            val data = BarData(set1, set2, set3)
            // A theme value of 0 gives white text and any other value gives black, matching the
            // layout chosen in onCreateView.
            if(GtropyLocationApplication.getThemenew(context) == 0){
                legend.textColor = Color.WHITE
                set1.valueTextColor = Color.WHITE
                set2.valueTextColor = Color.WHITE
                leftAxis.textColor = Color.WHITE
                xAxis.textColor = Color.WHITE
                data.setValueTextColor(Color.parseColor("#FFFFFF"))
            }else{
                legend.textColor = Color.BLACK
                leftAxis.textColor = Color.BLACK
                xAxis.textColor = Color.BLACK
                data.setValueTextColor(Color.parseColor("#000000"))


            }

            chart.setExtraBottomOffset(5f)
            data.setDrawValues(false)

            chart.data = data
            chart.invalidate()

        }

        // The bar width has to be set before groupBars, because the group width is computed from
        // it: 3 × (0.22 + 0.02) + 0.3 = 1.02 x units per month.
        chart.barData.barWidth = 0.22f // set custom bar width



        chart.xAxis.axisMinimum = 0f

        // The call repositions every entry, starting from x = 0 with a 0.3 group gap and a 0.02
        // bar gap, so group i starts near i × 1.02.
        chart.groupBars(0f, 0.3f, 0.02f)

    }
}
