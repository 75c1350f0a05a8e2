/*
 * Shows a bar chart and a total of estimated fuel for one vehicle's odometer readings. The user
 * can change the average that the distance is divided by, and can pick another vehicle. Readings
 * and vehicles arrive through newInstance and are kept in odolist and vehiclelist. Every recompute
 * clears barchart, writes the result of totalfuel into total and builds a new FuelCalcChart over
 * the same odolist. Picking a vehicle in the dialog from showdialog calls getOdoReading, whose
 * response jsonparsing turns back into odolist, stores in the database and charts. The progress
 * HUD is created in onViewCreated and must exist before getOdoReading or onResume run.
 */
package com.evlato.gt.Fragments.Common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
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
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.BarChart
import com.kaopiz.kprogresshud.KProgressHUD
import com.evlato.gt.Activities.DashboardActivity
import com.evlato.gt.Common.DatabaseContentHelper
import com.evlato.gt.Common.GtropyLocationApplication
import com.evlato.gt.Common.OdoReadingsModel
import com.evlato.gt.R
import com.evlato.gt.Utilities.LogUtils
import com.evlato.gt.Utilities.Utility
import com.evlato.gt.Vo.VehicleInfo
import com.evlato.gt.apis.ApiList
import com.evlato.gt.fuelCalculator.FuelCalcChart
import com.evlato.gt.fuelCalculator.VehicleNameAdpt

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

import kotlin.jvm.JvmStatic

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
/**
 * Both keys are private to this file, so nothing outside it can read them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class FuelConsumptionFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    private lateinit var barchart:BarChart
    private lateinit var databaseContentHelper:DatabaseContentHelper
    lateinit var average:EditText
    private lateinit var calc_decrease:ImageView
    private lateinit var calc_increase:ImageView
    private lateinit var spinner:TextView
    private lateinit var fuelCalcChart:FuelCalcChart
    /**
     * Default average, and the fallback jsonparsing uses when the field holds no number. After a
     * button press it holds the unformatted double string, e.g. 0.3 - 0.1 gives
     * "0.19999999999999998" while the field shows 0.2.
     */
    private var averageStr = "3.5"
    private lateinit var total: TextView
    var dialogodo: KProgressHUD? = null
    /**
     * Set only by getdotcolor to green, red or yellow; it keeps its value between calls, so a name
     * with no match reuses the previous colour.
     */
    private var colorsid:String?=null;
    /**
     * The same list object is handed to each FuelCalcChart and is refilled in place by
     * jsonparsing.
     */
    private var odolist:ArrayList<OdoReadingsModel> = ArrayList()
    private var vehiclelist:ArrayList<VehicleInfo> = ArrayList()
    internal var seletedVehicle:String?=null
    private lateinit var calc_imageDote:ImageView
    private lateinit var ll_vehiceName:LinearLayout
    private lateinit var dialog: Dialog
    private lateinit var recyclerView: RecyclerView
    private lateinit var vehicleNameAndStatusAdapter: VehicleNameAdpt


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Created here because jsonparsing stores parsed readings through it.
        databaseContentHelper = DatabaseContentHelper(context)
        // Inflate the layout for this fragment
        return if (GtropyLocationApplication.getThemenew(activity as Context?) == 0) {
            inflater.inflate(R.layout.fragment_fuel_consumption_dark, container, false)
        } else {
            inflater.inflate(R.layout.fragment_fuel_consumption, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before anything can call getOdoReading. The user cannot cancel it, so only the
        // dismiss calls in getOdoReading, jsonparsing and onResume hide it.
        dialogodo = KProgressHUD.create(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel(getString(R.string.please_wait))
            .setCancellable(false)
        barchart = view.findViewById<BarChart>(R.id.odo_fule_calculator_chart)
        average = view.findViewById<EditText>(R.id.average)

        calc_decrease = view.findViewById<ImageView>(R.id.calc)
        calc_increase = view.findViewById<ImageView>(R.id.calc2)
        spinner = view.findViewById<TextView>(R.id.spinnerodo)
        total= view.findViewById<TextView>(R.id.total_fuel_quantitiy)
        calc_imageDote = view.findViewById<ImageView>(R.id.status_dropdown_clc)
        ll_vehiceName = view.findViewById<LinearLayout>(R.id.ll_vehicle_name)

        // createchart is skipped below Android O, so there the chart stays empty until a button,
        // an edit or a new vehicle rebuilds it.
        fuelCalcChart = FuelCalcChart(barchart, odolist, requireContext(), averageStr, total)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fuelCalcChart.createchart()
        }

        // DashboardActivity.vehicle_name must be non-null here, otherwise the !! below throws.
        spinner.text = DashboardActivity.vehicle_name
        getdotcolor(DashboardActivity.vehicle_name!!, vehiclelist)

        // The watcher is attached further down, so this first value schedules no delayed
        // recompute.
        average.setText(averageStr)
        total.setText(totalfuel(averageStr,odolist))


        // Steps the average down by 0.1, e.g. 3.5 becomes 3.4. The field is rewritten with one
        // decimal, which fires the text watcher, so a second recompute follows two seconds later
        // from the rounded text. An empty or non-numeric field only shows the toast.
        calc_decrease.setOnClickListener {
        if (average.text.toString().length > 0) {
            if (isDouble(average.text.toString().trim())) {
               barchart.clear()
                averageStr = (average.text.toString().toDouble() - 0.1).toString()
                average.setText(String.format(Locale.US, "%.1f", averageStr?.toDouble()))
                total.setText(totalfuel(averageStr,odolist))
                fuelCalcChart =
                    FuelCalcChart(barchart, odolist, requireContext(), averageStr, total)
                fuelCalcChart.createchart()

                return@setOnClickListener
            }
        }
        Toast.makeText(
            requireContext(),
            getString(R.string.text_please_enter_average_value_for_calculate),
            Toast.LENGTH_LONG
        ).show()
        }
        // Mirror of the decrease button, adding 0.1, e.g. 3.5 becomes 3.6.
        calc_increase.setOnClickListener {

        if (average.text.toString().trim().length > 0) {
            if (isDouble(average.text.toString().trim())) {
                barchart.clear()
                averageStr = (average.text.toString().toDouble() + 0.1).toString()
                average.setText(String.format(Locale.US, "%.1f", averageStr?.toDouble()))
                total.setText(totalfuel(averageStr,odolist))
                fuelCalcChart =
                    FuelCalcChart(barchart, odolist, requireContext(), averageStr, total)
                fuelCalcChart.createchart()

                return@setOnClickListener
            }

        }
        Toast.makeText(
            requireContext(),
            getString(R.string.text_please_enter_average_value_for_calculate),
            Toast.LENGTH_LONG
        ).show()

        }

        // Recalculates the chart two seconds after the average value was edited.
        average.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Handler() binds to the current thread's looper. Each edit posts its own runnable
                // and none is removed, so typing three characters gives three recomputations, each
                // two seconds after its own edit.
                val handler = Handler()
                handler.postDelayed({
                    // Code to be executed after the delay
                    if (!isAdded || this@FuelConsumptionFragment.view == null) return@postDelayed
                    if (s.toString().trim().length > 0) {
                        if (isDouble(s.toString().trim())) {
                            barchart.clear()
                            // Unlike the buttons, the text is taken as typed, so averageStr equals
                            // the field text, e.g. "4.25".
                            averageStr = (s.toString().trim()).toString()
                            total.setText(totalfuel(averageStr,odolist))
                            barchart.clear()
                            fuelCalcChart =
                                FuelCalcChart(barchart, odolist, requireContext(), averageStr, total)
                            fuelCalcChart.createchart()

                            return@postDelayed
                        }

                    }
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.text_please_enter_average_value_for_calculate),
                        Toast.LENGTH_LONG
                    ).show()


                }, 2000) // Delay time in milliseconds
            }
        })

        ll_vehiceName.setOnClickListener {

            showdialog()
        }

    }


    fun isDouble(str: String?): Boolean { // this will check textvalue to double or int
        return if (str != null) {
            str.toDoubleOrNull() != null
        } else {
            false
        }
    }



   // To identify the color code of the vehicle name and use it.
   fun getdotcolor(v_name:String,list:ArrayList<VehicleInfo>) {


            // Names match ignoring case and surrounding spaces. The icon is set on every pass from
            // the current colorsid, so an empty list leaves the icon unchanged, and while nothing
            // has matched yet the yellow icon shows.
            for(i in list) {
                if (v_name.trim().uppercase(Locale.getDefault()).equals(i.vehicleName.trim().uppercase(Locale.getDefault()))) {
                    // moving is checked before noDate, so an entry with both set to 1 is green.
                    if (i.moving == 1) {
                        colorsid = "green"
                    } else if (i.noDate == 1) {
                        colorsid = "red"
                    } else {
                        colorsid = "yellow"
                    }
                }
                if (colorsid.equals("red", true)) {
                    calc_imageDote.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_truck_icon_red
                        )
                    )
                } else if (colorsid.equals("green", true)) {
                    calc_imageDote.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_truck_icon_green
                        )
                    )
                } else {
                    calc_imageDote.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_truck_icon_yellow
                        )
                    )
                }

            }
    }


    // This method calculates the total fuel quantity.
    fun totalfuel(avg:String,list:ArrayList<OdoReadingsModel>): String {
        var fuel = 0.0
        var tempfuel = 0.0
        for (v in list) {
            // Each reading adds kms / 1000 / avg. With avg "3.5" and kms "5000" and "7000" this
            // gives 1.4286 + 2.0 = 3.4286, rounded below to 3.43. An empty list returns "0.0".
            tempfuel += (v.kms.toDouble() / 1000)  / avg.trim().toDouble()
        }

     try {
         // An average of 0 makes tempfuel Infinity, or NaN when every kms is 0. BigDecimal rejects
         // both, so the catch toasts and the method returns "0.0".
         fuel = BigDecimal(tempfuel.toString()).setScale(2, RoundingMode.HALF_UP)
             .toDouble()  // Set the precision to 2 decimal places
     }catch (e:Exception){
         context?.let {
             Toast.makeText(it, it.getString(R.string.text_please_enter_average_value_for_calculate), Toast.LENGTH_LONG).show()
         }
     }

        return fuel.toString()
    }


    private fun showdialog() {

        // A new Dialog and adapter are built on every open, so the search starts empty and lists
        // all of vehiclelist; setLayout sizes the window in pixels.
        dialog = Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.window!!.setLayout(700, 400);
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            dialog.setContentView(R.layout.row_calc_dark)
        } else {
            dialog.setContentView(R.layout.calc_row);
        }
        recyclerView = dialog.findViewById(R.id.recyclerView)
        val odocardview = dialog.findViewById<CardView>(R.id.odo_dialog_card)
        val dialogLay = dialog.findViewById<LinearLayout>(R.id.dialog_layout)
        val searchEdit = dialog.findViewById<EditText>(R.id.search)
        // The light theme paints the card, the layout and the list white.
        if (GtropyLocationApplication.getThemenew(context) != 0) {
            odocardview.setCardBackgroundColor(Color.WHITE)
            dialogLay.setBackgroundColor(Color.WHITE)
            recyclerView.setBackgroundColor(Color.WHITE)
        }
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // Each change refilters from the full vehicle list.
                filter(editable.toString())
            }
        })
        dialog.findViewById<View>(R.id.cancel_button).setOnClickListener(View.OnClickListener {
            // The loop strips leading and trailing characters at or below ' ', like String.trim.
            // The search is cleared only when something remains: "  ab " keeps "ab" and is
            // cleared, while "   " is left as is. Clearing fires the watcher with "", which
            // restores the full list.
            val str: CharSequence = searchEdit.getText().toString()
            var startIndex = 0
            var endIndex = str.length - 1
            var startedSearching = false
            while (startIndex <= endIndex) {
                var charAtCurrentIndex =
                    if (startedSearching) str[endIndex] <= ' ' else str[startIndex] <= ' '
                if (startedSearching) {
                    if (!charAtCurrentIndex) {
                        break
                    }
                    endIndex--
                } else if (!charAtCurrentIndex) {
                    startedSearching = true
                } else {
                    startIndex++
                }
            }
            if (str.subSequence(startIndex, endIndex + 1).toString().length > 0) {
                searchEdit.setText("")
            }
        })
        setAdapter(vehiclelist, dialog)
        dialog.show()
        dialog.setOnDismissListener {
            dialog.dismiss()
        }
    }

    /**
     * Case-insensitive substring match over the full vehiclelist rather than the previous result,
     * so deleting letters widens the list again; empty text keeps every vehicle.
     */
    private fun filter(text: String) {
        val filteredlist: ArrayList<VehicleInfo> = ArrayList()
        for (item in vehiclelist) {
            if (item.vehicleName.lowercase(Locale.getDefault())
                    .contains(text.lowercase(Locale.getDefault()))
            ) {
                filteredlist.add(item)
            }
        }
        vehicleNameAndStatusAdapter.filterList(filteredlist)
    }

    private fun setAdapter(vehicleInfo: ArrayList<VehicleInfo>, dialog: Dialog) {
        var text_click = 0

        recyclerView.layoutManager = LinearLayoutManager(activity as Context?, RecyclerView.VERTICAL, false)
        // Selecting a vehicle loads its odo readings and closes the dialog.
        vehicleNameAndStatusAdapter = object : VehicleNameAdpt(requireContext(), vehicleInfo) {
            // The name and icon update first, then the readings request starts, then the dialog
            // closes. The icon is looked up in the list passed to setAdapter.
            override fun onClickVehicle(position: Int, vehicleName: String) {
                val vehicle = datasourc[position]
                text_click = position
                seletedVehicle = vehicle.vehicleName
                spinner.text = seletedVehicle
                getdotcolor(vehicle.vehicleName, vehicleInfo)
                getOdoReading(vehicle.imei, position)
                dialog.dismiss()
            }
        }
        recyclerView.adapter = vehicleNameAndStatusAdapter
    }



    override fun onResume() {
        super.onResume()
        // Hides a HUD left showing when the fragment resumes; the !! relies on onViewCreated,
        // which runs before onResume.
        if (dialogodo!!.isShowing){  dialogodo!!.dismiss()}
    }

    ///This method used for create the odo reading api calls.
     internal fun getOdoReading(imei: String,position: Int) {
        // The user cannot cancel this HUD, so every path below dismisses it: no connection, an
        // empty body, a failed call, or jsonparsing.
        dialogodo!!.show()
        if (Utility.isConnectedToInternet(context)) {
            val logging = HttpLoggingInterceptor()
            // BODY level logs full request and response bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            val client = OkHttpClient.Builder().addInterceptor(logging).build()
            val retrofit = Retrofit.Builder().baseUrl("http://203.0.113.10:3435").addConverterFactory(
                ScalarsConverterFactory.create()).client(client).build()
            val apiList = retrofit.create(ApiList::class.java)
            LogUtils.debug("GetOdo Reading","odo Api $apiList")
            if (apiList != null) {
                LogUtils.debug("Odo","imei ? $imei ${GtropyLocationApplication.getWebProviderId(context)}")
                val call = apiList.getOdoReading(imei, GtropyLocationApplication.getWebProviderId(context).toString())
                // Retrofit on Android delivers these callbacks on the main thread, which lets
                // jsonparsing touch views directly.
                call.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // body() is null for non-success HTTP codes; then nothing is parsed and
                        // the previous chart stays.
                        val body = response.body()?.string()
                        if (body != null) {
                            jsonparsing(body)
                        } else {
                            dialogodo!!.dismiss()
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        LogUtils.debug("Odo", "odo reading failed for $imei")
                        dialogodo!!.dismiss()
                    }
                })
            }

        } else {
            dialogodo!!.dismiss()
        }
    }

    internal fun jsonparsing(res: String){
        // Cleared before parsing, so the error branch and the catch total only what this response
        // added. For example, a response without "result" leaves the list empty and the total
        // shows "0.0".
        odolist.clear()
            try {
                val jsonObject = JSONObject(res)
                // A missing "result" throws JSONException, which the outer catch handles.
                val result = jsonObject.getInt("result")
                if (result != -1) {
                    // Every key other than "result" is taken as a date with its kms value.
                    // {"result":1,"d1":5000,"d2":7000} gives two readings, date "d1" with kms
                    // "5000" and date "d2" with kms "7000", in the order keys() yields them.
                    val arrayResults = jsonObject.keys()
                    while (arrayResults.hasNext()) {
                        val key = arrayResults.next()
                        Log.e("PARSING", key.toString())
                        if (key == "result") {
                            continue
                        } else {
                            try {
                                val value = jsonObject[key.toString()]
                                val odoReadingsModel = OdoReadingsModel()
                                odoReadingsModel.kms = value.toString()
                                odoReadingsModel.date = key
                                odolist.add(odoReadingsModel)
                            } catch (je: JSONException) {
                                je.printStackTrace()
                            }
                        }
                    }
                    if (odolist != null) {
                        databaseContentHelper.insertOdoReadings(odolist)
                        barchart.clear()
                    // The average comes from the field, falling back to "3.5" when the text is not
                    // a number, so a half-typed value never reaches totalfuel.
                    averageStr=average.text.toString()
                    if (!isDouble(averageStr.trim())) averageStr="3.5"
                        total.setText(totalfuel(averageStr,odolist))
                        fuelCalcChart = FuelCalcChart(barchart, odolist, requireContext(), averageStr, total)

                        fuelCalcChart.createchart()

                    }
                } else {
                    // A missing errorCode or errorMessage also throws into the catch below.
                    val errorCode = jsonObject.getInt("errorCode")
                    val errorMessage = jsonObject.getString("errorMessage")
                    barchart.clear()
                    // The list was just cleared, so this shows "0.0".
                    total.setText(totalfuel(averageStr,odolist))
                    context?.let { Toast.makeText(it, errorMessage, Toast.LENGTH_LONG).show() }
                }
                dialogodo!!.dismiss()
            } catch (e: JSONException) {
                dialogodo!!.dismiss()
                barchart.clear()
                total.setText(totalfuel(averageStr,odolist))
                e.printStackTrace()
            }
        }


    companion object {

        lateinit var getodolist: ArrayList<OdoReadingsModel>


        /**
         * Readings and vehicles are assigned to fields rather than put in the arguments bundle, so
         * a fragment the system recreates starts with empty lists. The fields hold the caller's
         * list objects, so jsonparsing's clear and refill also change the caller's readings list.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String,odoReadingsModelList: ArrayList<OdoReadingsModel>,vehList:ArrayList<VehicleInfo>) =
            FuelConsumptionFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
                odolist=odoReadingsModelList
                vehiclelist=vehList

            }
    }
}
