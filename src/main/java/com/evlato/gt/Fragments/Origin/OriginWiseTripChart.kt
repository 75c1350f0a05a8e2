/*
 * Shows how many assigned trips start from each origin, as a pie chart and as a two-column grid of
 * colored cards, and opens the vehicle list for the origin the user picks. On each resume the
 * vehicle list is loaded from the database on an IO thread. Back on the main thread, computedata
 * counts origins into listOrigin, setchart1 draws one slice per origin and fills the color
 * palette, and setdataOnReycler builds colored copies in tempList. tempList also feeds the
 * searchable origin dialog, whose row clicks come back through invoke. Picking a slice, a grid
 * card or a dialog row stores the origin name and swaps VehicleListActivity into the Home
 * container.
 */
package com.evlato.gt.Fragments.Origin

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.evlato.gt.Activities.Home
import com.evlato.gt.Common.DatabaseContentHelper
import com.evlato.gt.Common.GtropyLocationApplication
import com.evlato.gt.Fragments.Common.VehicleListActivity
import com.evlato.gt.R
import com.evlato.gt.Vo.VehicleInfo

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
/**
 * Keys for the two string arguments; the companion object declares the same names with the same
 * values.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Implementing Function1 lets the fragment itself serve as the row click callback of
 * OriginSpinnerAdapter, so clicks in the search dialog arrive in invoke.
 */
class OriginWiseTripChart : Fragment(), CellClickListener ,
    Function1<OriginModal, Unit> {
    /**
     * Handles a tap on a row in the search dialog. It closes the dialog, stores the origin name as
     * the selected origin, and replaces the content of container_body with the vehicle list. It
     * then clears the action bar title and turns the filters on through Home. A pie slice tap in
     * setchart1 runs the same steps.
     */
    override fun invoke(p1: OriginModal): Unit {
        if (dialog != null) dialog!!.dismiss()
        Log.e("ORI", p1.originName)
        GtropyLocationApplication.setSelectedOrigin(p1.originName)
        val fragment = VehicleListActivity()
        val tr = Home.getActivityInstance().supportFragmentManager.beginTransaction()
        tr.replace(
            R.id.container_body,
            fragment,
            "VehicleListActivity"
        ).commit()
        val actionbar = Home.getActivityInstance().supportActionBar
        // supportActionBar is forced non-null, so Home must have an action bar set or this throws.
        actionbar!!.title = ""
        Home.hideAndShowFilters(true)
    }

    private var database: DatabaseContentHelper? = null
    private lateinit var ll_origin: LinearLayout
    private lateinit var no_data_found: TextView
    private lateinit var pieChart: PieChart
    private lateinit var recyclerView: RecyclerView
    private lateinit var spinner: ImageView
    /**
     * Adapter of the search dialog, made anew in each showdialog call; filter swaps the list it
     * shows.
     */
    var adapter: OriginSpinnerAdapter? = null
    /**
     * Origins with their trip counts, highest count first, rebuilt by computedata. Pie entries are
     * added in this order, so a slice index is also an index into this list.
     */
    private val listOrigin = ArrayList<OriginModal>()
    /**
     * Slice palette filled by setchart1; setdataOnReycler reads it, so it must not be empty when
     * that runs.
     */
    private val colors: ArrayList<Int> = ArrayList()
    private val resumeMutex = Mutex()
    /**
     * Search dialog from showdialog, kept so invoke can dismiss it; null until the spinner icon is
     * first tapped.
     */
    var dialog: Dialog? = null
    /**
     * Colored copies of listOrigin, in the same order. The grid adapter and each search dialog
     * adapter are built on this same list, and setdataOnReycler clears and refills it.
     */
    private val tempList: ArrayList<OriginModal> = ArrayList<OriginModal>()
    private var vehiclistactivyt: VehicleListActivity? = null
    private var fragmentmgr: FragmentManager? = null

    /**
     * Copy of the vehicles last loaded by getdataFromDB.
     */
    var filterlist: ArrayList<VehicleInfo> = ArrayList()


    private var param1: String? = null
    private var param2: String? = null
    /**
     * Vehicles to count. It may first hold the list given to newInstance, and after each
     * getdataFromDB it holds the database list.
     */
    private var vlist: ArrayList<VehicleInfo>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

    }

    /**
     * Theme value 0 picks the dark layout; any other value picks the light one.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View?
        // Inflate the layout for this fragment
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            view = inflater.inflate(R.layout.fragment_origin_wise_trip_chart_dark, container, false)
        } else {
            view = inflater.inflate(R.layout.fragment_origin_wise_trip_chart, container, false)
        }
        return view
    }

    /**
     * Binds the lateinit views that onResume fills later; onResume runs after this, so they are
     * set by then. The spinner icon opens the origin search dialog.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        database = DatabaseContentHelper(context)
        ll_origin = view.findViewById(R.id.ll_origin)
        no_data_found = view.findViewById(R.id.no_data_found)
        pieChart = view.findViewById(R.id.origin_pie_chart)
        recyclerView = view.findViewById(R.id.orginwiselist)
        spinner = view.findViewById(R.id.spinner_origin)
        spinner.setOnClickListener { v ->
            showdialog()

        }
    }

    private var waitingdialog: ProgressDialog? = null

    /**
     * Builds a new dialog on every tap, with a search box wired to filter, a clear button, and a
     * list over tempList whose row clicks call invoke on this fragment. Both theme branches set
     * the same layout.
     */
    private fun showdialog() {
        dialog = Dialog(requireActivity())
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            dialog!!.setContentView(R.layout.origin_list_layout)

        } else {
            dialog!!.setContentView(R.layout.origin_list_layout)
        }
        val editTextSearch: EditText = dialog!!.findViewById(R.id.search_edt)
        val cancelButton: ImageView = dialog!!.findViewById(R.id.cancel_button)
        val recyclerView: RecyclerView = dialog!!.findViewById(R.id.recyclerView)
        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Each edit runs filter with the whole current text.
                filter(p0.toString());
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        });
        // Setting empty text fires afterTextChanged with an empty string, so filter shows every
        // origin again. Nothing happens when the box is already empty.
        cancelButton.setOnClickListener {
            if (editTextSearch.getText().toString().length > 0) {
                editTextSearch.setText("")
            }

        }
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        // The adapter starts on the full tempList, so each newly opened dialog is unfiltered.
        adapter = OriginSpinnerAdapter(tempList, requireActivity(), this);
        recyclerView.setAdapter(adapter);
        dialog!!.show()
    }

    /**
     * Keeps origins whose name contains the query in upper case. Names were upper-cased in
     * computedata, so the match ignores case: typing "pu" looks for "PU" and keeps "PUNE". An
     * empty query matches every name. tempList is left unchanged, and only the adapter's list is
     * replaced.
     */
    private fun filter(text: String) {
        //new array list that will hold the filtered data
        val filterdNames: ArrayList<OriginModal> = ArrayList()

        //looping through existing elements
        for (s in tempList) {
            //if the existing elements contains the search input
            if (s.originName.contains(text.uppercase(Locale.getDefault()))
            ) {
                //adding the element to filtered list
                filterdNames.add(s)
            }
        }
        adapter?.filterList(filterdNames)
    }

    /**
     * Copies listOrigin into tempList with a color for each entry, then shows tempList in a
     * two-column grid. It needs colors to be non-empty, which holds because onResume calls
     * setchart1 first.
     */
    private fun setdataOnReycler() {
        tempList.clear()
        // Once the palette runs out, the first color is used and the palette restarts
        var counter = 0
        // With 15 colors and 17 origins, origins 1 to 15 take colors 0 to 14 and counter reaches
        // 15. Origin 16 takes color 0 and counter becomes 1, so origin 17 takes color 1. Each card
        // gets the same color as its slice in the chart.
        for (modal in listOrigin) {
            if (colors.size > counter) {
                tempList.add(OriginModal(modal.originName, modal.originVlaue, colors.get(counter)))
                counter++
            } else {
                tempList.add(OriginModal(modal.originName, modal.originVlaue, colors.get(0)))
                counter = 1
            }
        }
        GtropyLocationApplication.setFilterOriginList(tempList, context);
        val layoutManager = GridLayoutManager(activity, 2);
        recyclerView.layoutManager = layoutManager;
        val originWiseTripListAdapter = OriginWiseTripListAdapter(tempList, requireActivity());
        recyclerView.adapter = originWiseTripListAdapter;
        originWiseTripListAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on an IO thread from onResume. vlist may hold the list given to newInstance, so
     * clearing it empties that same list. vlist then points at the database list, and filterlist
     * gets a copy of its entries.
     */
    fun getdataFromDB() {
        if (this.vlist != null) vlist?.clear()
        vlist = DatabaseContentHelper(context).vehicleListFromDB
        filterlist.clear()
        filterlist.addAll(vlist!!)
    }


    override fun onPause() {
        super.onPause()
    }


    /**
     * Counts trips per origin into listOrigin and skips vehicles whose status is "No trip
     * assigned" in any letter case. If no vehicle is left, listOrigin is not cleared and keeps its
     * earlier counts.
     */
    fun computedata() {
        val listorigin = ArrayList<String>()
        val list = ArrayList<String>()
        val filteredlist = ArrayList<VehicleInfo>()
        listorigin.clear()
        list.clear()
        if (vlist != null) {
            for (vlist in vlist!!) {
                if (!vlist.getTripStatus().equals("No trip assigned", true)) {
                    filteredlist.add(vlist)
//===============================get origin from location
                    var tv = vlist.getLocation().substringAfter("Left ")
                    val origin = tv.substringBefore(" on")

//===============================get endpoint from location
                    var tv1 = vlist.getLocation().substringAfter(", ")
                    val endpoint = tv1.substringBefore(" is")
                    // Upper-casing and trimming make "Pune" and "PUNE " count as one origin.
                    listorigin.add(origin.uppercase(Locale.getDefault()).trim())
                    list.add(endpoint.uppercase(Locale.getDefault()).trim())
                }
            }
        }
        if (listorigin.size > 0) {

//===============================count trips per origin
            val counts = listorigin.groupingBy { it }.eachCount()
            // listOrigin is rebuilt from scratch: origins [PUNE, PUNE, NASHIK] give PUNE=2 and
            // NASHIK=1, and after sorting PUNE comes first.
            listOrigin.clear()
            counts.entries.forEach {
                listOrigin.add(OriginModal(it.key, (it.value).toInt()))
            }
            if (listOrigin.size > 1) {
                // Ties keep their order from counts, since sortByDescending is stable.
                listOrigin.sortByDescending { it.originVlaue }
            }
            Log.e("ORII", "" + listOrigin.size)

            // Any exception from storing the list in the application is printed and ignored, so
            // the views are still filled.
            try {
                GtropyLocationApplication.setFilterdList(listOrigin, context)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        // Database reading happens off the main thread. Counting and the views run after await,
        // back on Main. Reloads run one at a time.
        lifecycleScope.launch(Dispatchers.Main) { resumeMutex.withLock {
            // vlist and filterlist are written on the IO thread, and computedata reads them only
            // after await returns.
            val deferred = async(Dispatchers.IO) {
                getdataFromDB()
            }
            deferred.await()
            computedata()

            Log.e("GONDOR", "size--" + listOrigin.size.toString())
            // Only one of the origin panel and the no-data text is visible at a time.
            if (listOrigin.size > 0) {
                ll_origin.visibility = View.VISIBLE
                no_data_found.visibility = View.GONE
                // This order is required: setchart1 fills colors, and setdataOnReycler reads
                // colors[0] on the first reload, so on an empty palette it would throw.
                setchart1()
                setdataOnReycler()
            } else {
                ll_origin.visibility = View.GONE
                no_data_found.visibility = View.VISIBLE
            }

        } }
    }

    override fun onStop() {
        super.onStop()
    }


    /**
     * Styles the donut chart for the theme, appends the 15-color palette to colors, adds one slice
     * per listOrigin entry in sorted order and animates the chart in. The palette is appended on
     * every reload, so colors grows by 15 each time. The order repeats, so slice i still gets
     * palette color i mod 15.
     */
    private fun setchart1() {
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            pieChart.setHoleColor(Color.parseColor("#263143"));
            pieChart.setCenterTextColor(Color.WHITE)

        } else {
            pieChart.setHoleColor(Color.parseColor("#f8f8f8f0"));
            pieChart.setCenterTextColor(Color.BLACK)
        }
        // The hole radius is a percentage of the chart radius, so 80 leaves a thin ring.
        pieChart.holeRadius = 80f
        pieChart.setDrawCenterText(true)
        pieChart.centerText = "Origins"
        pieChart.setDrawHoleEnabled(true)
        pieChart.setRotationAngle(0F)
        pieChart.setDrawSliceText(false)
        pieChart.setRotationEnabled(true)
        pieChart.setUsePercentValues(false)
        pieChart.legend.isEnabled = false
        pieChart.description.isEnabled = false

        val list = ArrayList<PieEntry>()
        colors.add(Color.parseColor("#448279"));
        colors.add(Color.parseColor("#CEA34D"));
        colors.add(Color.parseColor("#367FA8"));
        colors.add(Color.parseColor("#DB4C45"));
        colors.add(Color.parseColor("#52B238"));
        colors.add(Color.parseColor("#F77E54"));
        colors.add(Color.parseColor("#3AC18E"));
        colors.add(Color.parseColor("#B2AA83"));
        colors.add(Color.parseColor("#E8B075"));
        colors.add(Color.parseColor("#E28E76"));
        colors.add(Color.parseColor("#5F7080"));
        colors.add(Color.parseColor("#6BB39F"));
        colors.add(Color.parseColor("#C79CA3"));
        colors.add(Color.parseColor("#6DB5CB"));
        colors.add(Color.parseColor("#AEA1E9"));

        for (modal in listOrigin) {
            list.add(PieEntry(modal.originVlaue.toFloat(), modal.originName))
        }

        val pieDataSet = PieDataSet(list, "type")
        pieDataSet.setValueTextSize(12f)
        pieDataSet.colors = colors
        val data = PieData(pieDataSet)
        // Slice values are hidden; the counts appear on the grid cards instead.
        data.setDrawValues(false)
        pieChart.data = data
        pieChart.invalidate()
        pieChart.animateY(1400, Easing.EaseInOutQuad)

        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {

                // In a pie chart the highlight's x is the slice index, and slices follow
                // listOrigin order, so index 0 is the origin with the most trips.
                var i: Int = h.x.toInt()
                Log.e("ORII", h.toString())
                GtropyLocationApplication.setSelectedOrigin(listOrigin[i].originName);
                val fragment = VehicleListActivity()
                val tr = Home.getActivityInstance().supportFragmentManager.beginTransaction()
                tr.replace(
                    R.id.container_body,
                    fragment,
                    "VehicleListActivity"
                ).commit()
                val actionbar = Home.getActivityInstance().supportActionBar
                actionbar!!.title = ""
                Home.hideAndShowFilters(true)

            }

            override fun onNothingSelected() {

            }

        })

    }

    private fun showDialog() {
        waitingdialog = ProgressDialog(activity)
        waitingdialog?.setMessage("Please Wait ...")
        waitingdialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        waitingdialog?.setProgress(0)
        waitingdialog?.setCancelable(false)
        waitingdialog?.setMax(100)
        waitingdialog?.setCanceledOnTouchOutside(false)
        waitingdialog?.show()

    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment OriginWiseTripChart.
         */
        @JvmStatic
        fun newInstance(
            param1: String,
            param2: String,
            vehilelist: ArrayList<VehicleInfo>
        ): OriginWiseTripChart {
            val fragment = OriginWiseTripChart()
            val args = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putString(ARG_PARAM2, param2)

            }
            fragment.arguments = args
            // vlist is set on the instance and not stored in arguments, so a fragment that the
            // system re-creates starts with vlist null. onResume loads from the database in either
            // case.
            fragment.vlist = vehilelist
            return fragment
        }
    }

    /**
     * Does nothing; dialog row clicks reach invoke instead.
     */
    override fun onCellClickListener(originModal: OriginModal) {

    }


}
