/*
 * Shows vehicle counts per Indian state on an AnyChart choropleth map, after first building a
 * stacked polar column chart from fixed sample entries. onViewCreated runs the steps in a set
 * order. getdataFromDB loads the vehicle list from the local database and also fires a network
 * request whose reply is only logged. computedata turns each vehicle's location text into an
 * uppercased place string and counts repeats into listOrigin. state_color and state_ID fill two
 * lookup maps keyed by state name. getData then matches state names inside the place strings to
 * build the points of the choropleth series.
 */
package com.evlato.gt.Fragments.Origin

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.anychart.AnyChart
import com.anychart.AnyChartView
import com.anychart.chart.common.dataentry.DataEntry
import com.anychart.chart.common.dataentry.ValueDataEntry
import com.anychart.data.Mapping
import com.anychart.data.Set
import com.anychart.enums.LabelsOverlapMode
import com.anychart.enums.PolarSeriesType
import com.anychart.enums.ScaleStackMode
import com.anychart.enums.ScaleTypes
import com.anychart.enums.SelectionMode
import com.anychart.enums.SidePosition
import com.anychart.enums.TooltipDisplayMode
import com.anychart.graphics.vector.text.HAlign
import com.anychart.scales.Linear
import com.google.gson.JsonObject
import com.evlato.gt.Common.DatabaseContentHelper
import com.evlato.gt.R
import com.evlato.gt.Utilities.LogUtils
import com.evlato.gt.Vo.VehicleInfo
import com.evlato.gt.apis.APIClient3
import com.evlato.gt.apis.APInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class DestinationWiseTripChart : Fragment() {
    /**
     * Assigned in onViewCreated, so setpolarchart and drawChart must run after that assignment or
     * the lateinit access throws.
     */
    private lateinit var charts: AnyChartView;
    private var param1: String? = null
    private var param2: String? = null
    private var waitingdialog: ProgressDialog? = null
    /**
     * Holds each place string with its vehicle count; computedata rebuilds it and sorts it with
     * the highest count first.
     */
    private var listOrigin: ArrayList<OriginModal> = ArrayList<OriginModal>()
    /**
     * getData looks colors up with the keys of state_id_map, so both maps need the same state-name
     * keys.
     */
    private var state_color_map = HashMap<String, String>()
    private var state_id_map = HashMap<String, String>()
    /**
     * Null until getdataFromDB assigns it; computedata dereferences it with !!.
     */
    private var vlist: ArrayList<VehicleInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_destination_wise_trip_chart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        charts = view.findViewById<AnyChartView>(R.id.destination_map_chart)
        // Order matters: vlist is set inside getdataFromDB, computedata reads it, and getData
        // inside drawChart reads the maps filled by state_color and state_ID.
        getdataFromDB()
        computedata()
        state_color()
        state_ID()
        setpolarchart()
        drawChart()
    }

    private fun setpolarchart() {
        val polar = AnyChart.polar()

        val data: MutableList<DataEntry> = ArrayList()
        // Each entry gives one x category and three values; the mappings below pick value, value2
        // and value3 as separate column series.
        data.add(CustomDataEntry1("Nail polish", 12814, 4376, 4229))
        data.add(CustomDataEntry1("Eyebrow pencil", 13012, 3987, 3932))
        data.add(CustomDataEntry1("Rouge", 11624, 3574, 5221))
        data.add(CustomDataEntry1("Pomade", 8814, 4376, 9256))
        data.add(CustomDataEntry1("Eyeshadows", 12998, 4572, 3308))
        data.add(CustomDataEntry1("Eyeliner", 12321, 3417, 5432))
        data.add(CustomDataEntry1("Foundation", 10342, 5231, 13701))
        data.add(CustomDataEntry1("Lip gloss", 22998, 4572, 4008))
        data.add(CustomDataEntry1("Mascara", 11261, 6134, 18712))
        data.add(CustomDataEntry1("Powder", 10261, 5134, 25712))
        val set=Set.instantiate()
         set.data(data)
        // All three mappings share the same x field, so each category gets three columns.
        val mapping1: Mapping = set.mapAs("{ x: 'x', value: 'value' }")
        val mapping2: Mapping = set.mapAs("{ x: 'x', value: 'value2' }")
        val mapping3: Mapping = set.mapAs("{ x: 'x', value: 'value3' }")

        polar.column(mapping1)
        polar.column(mapping2)
        polar.column(mapping3)

        // The ordinal x scale gives one slice per category, and yAxis(false) hides the radial
        // axis.
        polar.sortPointsByX(true).defaultSeriesType(PolarSeriesType.COLUMN).yAxis(false).xScale(ScaleTypes.ORDINAL)
        val scale: Linear = polar.yScale(Linear::class.java) as Linear
        // VALUE stack mode piles the three columns of a category on top of each other; for
        // example, "Nail polish" reaches 12814 + 4376 + 4229 = 21419.
        scale.stackMode(ScaleStackMode.VALUE)

        // UNION shows every series of the hovered category in one tooltip, with "$" before each
        // value.
        polar.tooltip().valuePrefix("$").displayMode(TooltipDisplayMode.UNION)

        charts.setChart(polar)
    }

    /**
     * Builds a spinner that cannot be cancelled by the user; onPause dismisses it if it is still
     * showing.
     */
    private fun showDialog() {
        waitingdialog = ProgressDialog(activity)
        waitingdialog!!.setMessage("Please Wait ...")
        waitingdialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        waitingdialog!!.progress = 0
        waitingdialog!!.setCancelable(false)
        waitingdialog!!.max = 100
        waitingdialog!!.setCanceledOnTouchOutside(false)
        waitingdialog!!.show()
    }

    private fun computedata() {
        val destarray: ArrayList<String> = ArrayList<String>()
        val tocompare: ArrayList<String> = ArrayList<String>()
        destarray.clear()
        tocompare.clear()

        // Kotlin's substringAfter and substringBefore return the whole string when the delimiter
        // is missing, so a location without "Left " or ", " passes through unchanged instead of
        // failing.
        for (info in vlist!!) {
            // Example: "Left Yard on NH44, Nagpur Maharashtra is near" gives location "Yard" and
            // toCompare "Nagpur Maharashtra", which is stored as "NAGPUR MAHARASHTRA". Uppercasing
            // lets getData match against uppercased state names.
            val location = info.location.substringAfter("Left ")
                .substringBefore(" on");
            val toCompare = info.location.substringAfter(", ").substringBefore(" is");
            destarray.add(location.uppercase(Locale.getDefault()).trim())
            tocompare.add(toCompare.uppercase(Locale.getDefault()).trim())

        }

        // Counts identical place strings, so three vehicles at "NAGPUR MAHARASHTRA" give one entry
        // with count 3. Only tocompare feeds these counts.
        val map: Map<String, Int> = tocompare.groupingBy { it }.eachCount()
        listOrigin.clear()
        for (key in map) {

            listOrigin.add(OriginModal(key.key, key.value))

        }
        if (listOrigin.size > 1) {
            // Sorts in descending order of count, so the busiest place comes first.
            listOrigin.sortWith(Comparator { o1, o2 ->
                compareValues(
                    o2.originVlaue,
                    o1.originVlaue
                )
            })
        }


    }

    private fun getdataFromDB() {
        val jsonObject = JsonObject()
        // Every request field is sent as an empty string.
        jsonObject.addProperty("cId", "")
        jsonObject.addProperty("userId", "")
        jsonObject.addProperty("user", "")
        jsonObject.addProperty("passwd", "")
        jsonObject.addProperty("nPanelID", "")


        val call = APIClient3.getClient().create(APInterface::class.java).getImedestZone(jsonObject)
        // enqueue runs asynchronously; the reply body is only logged, and listOrigin never depends
        // on it.
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.code() == 200) {
                    val jsonObjectMain = response.body()
                    if (jsonObjectMain != null) {
                        Log.e("TAG", jsonObjectMain.toString())
                    } else {
                        Log.e("TAG", jsonObjectMain.toString())
                    }


                } else {
                    // context?.let skips the toast if the fragment is no longer attached when the
                    // reply arrives.
                    context?.let { Toast.makeText(it, response.message(), Toast.LENGTH_SHORT).show() }
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                // A null message becomes an empty string for logging.
                val error = t.message ?: "";
                Log.i("TAG", error)
                context?.let { Toast.makeText(
                    it,
                    "Something went wrong", Toast.LENGTH_SHORT
                ).show() }
            }

        })
        // Runs right after enqueue without waiting for the reply, so vlist comes only from the
        // local database.
        vlist = DatabaseContentHelper(context).vehicleListFromDB
    }



    override fun onPause() {
        super.onPause()
        // Dismisses only when a dialog has been created and is currently showing.
        if (waitingdialog != null) {
            if (waitingdialog!!.isShowing) {
                waitingdialog!!.dismiss()
            }
        }

    }
    /**
     * A choropleth point: "id" ties it to a region of the map's geodata, "name" names it, "value"
     * carries the count and "fill" gives the region color.
     */
    class CustomDataEntry : DataEntry {
        constructor(id: String?, name: String?, value: Number?, color: String?) : super() {
            setValue("id", id)
            setValue("name", name)
            setValue("value", value)
            setValue("fill", color)
        }

        /**
         * Sets the same fields as the first constructor, but with "labels" in place of "fill".
         */
        constructor(id: String?, name: String?, value: Number?, labels: Boolean?) : super() {
            setValue("id", id)
            setValue("name", name)
            setValue("value", value)
            setValue("labels", labels)
        }
    }

    /**
     * ValueDataEntry stores x and value; the init block adds value2 and value3 for the second and
     * third polar mappings.
     */
    class CustomDataEntry1(x: String?, value: Number?, value2: Number?, value3: Number?) :
        ValueDataEntry(x, value) {
        init {
            setValue("value2", value2)
            setValue("value3", value3)
        }
    }
    /**
     * "Daman and Diu" and "Dadra and nagar Haveli" both map to IN.DN, so a match on either state
     * produces a point with that same id.
     */
    private fun state_ID() {
        state_id_map.put("Jammu and Kashmir","IN.JK")
        state_id_map.put("Punjab","IN.PB")
        state_id_map.put("Himachal Pradesh","IN.HP")
        state_id_map.put("Haryana","IN.HR")
        state_id_map.put("Rajasthan","IN.RJ")
        state_id_map.put("Delhi","IN.DL")
        state_id_map.put("Uttarakhand","IN.UT")
        state_id_map.put("Uttar Pradesh","IN.UP")
        state_id_map.put("Bihar","IN.BR")
        state_id_map.put("Madhya Pradesh","IN.MP")
        state_id_map.put("Daman and Diu","IN.DN")
        state_id_map.put("Maharashtra","IN.MH")
        state_id_map.put("Gujarat","IN.GJ")
        state_id_map.put("Jharkhand","IN.JH")
        state_id_map.put("Chhattisgarh","IN.CT")
        state_id_map.put("Andhra Pradesh","IN.AP")
        state_id_map.put("Telangana","IN.TL")
        state_id_map.put("Odisha","IN.OR")
        state_id_map.put("West Bengal","IN.WB")
        state_id_map.put("Tamil Nadu","IN.TN")
        state_id_map.put("Karnataka","IN.KA")
        state_id_map.put("Kerala","IN.KL")
        state_id_map.put("Assam","IN.AS")
        state_id_map.put("Manipur","IN.MN")
        state_id_map.put("Nagaland","IN.NL")
        state_id_map.put("Meghalaya","IN.ML")
        state_id_map.put("Sikkim","IN.SK")
        state_id_map.put("Tripura","IN.TR")
        state_id_map.put("Arunachal Pradesh","IN.AR")
        state_id_map.put("Mizoram","IN.MZ")
        state_id_map.put("Dadra and nagar Haveli","IN.DN")
        state_id_map.put("Chandigarh","IN.CH")
        state_id_map.put("Puducherry","IN.PY")
        state_id_map.put("Goa","IN.GA")

    }
    /**
     * Uses the same state names as state_ID; several states share one color.
     */
    private fun state_color() {
        state_color_map.put("Jammu and Kashmir","#99e1e5")
        state_color_map.put("Punjab","#f3e8cb")
        state_color_map.put("Himachal Pradesh","#fbafaf")
        state_color_map.put("Haryana","#d7f8f7")
        state_color_map.put("Rajasthan","#ffffc1")
        state_color_map.put("Delhi","#ffe2e2")
        state_color_map.put("Uttarakhand","#a7ff83")
        state_color_map.put("Uttar Pradesh","#ffebbc")
        state_color_map.put("Bihar","#dadbc0")
        state_color_map.put("Madhya Pradesh","#feceab")
        state_color_map.put("Daman and Diu","#f0eeb1")
        state_color_map.put("Maharashtra","#f8e4dd")
        state_color_map.put("Gujarat","#c2faf1")
        state_color_map.put("Jharkhand","#d0f9b1")
        state_color_map.put("Chhattisgarh","#cca8e9")
        state_color_map.put("Andhra Pradesh","#ffedb2")
        state_color_map.put("Telangana","#fff8b5")
        state_color_map.put("Odisha","#fde9c9")
        state_color_map.put("West Bengal","#ffccfc")
        state_color_map.put("Tamil Nadu","#fde9c9")
        state_color_map.put("Karnataka","#c5f5c2")
        state_color_map.put("Kerala","#ede7cf")
        state_color_map.put("Assam","#fffac0")
        state_color_map.put("Manipur","#daf4f5")
        state_color_map.put("Nagaland","#f9f3cf")
        state_color_map.put("Meghalaya","#f1efe9")
        state_color_map.put("Sikkim","#fdf3f3")
        state_color_map.put("Tripura","#cca8e9")
        state_color_map.put("Arunachal Pradesh","#dadbc0")
        state_color_map.put("Mizoram","#fbafaf")
        state_color_map.put("Dadra and nagar Haveli","#f3e8cb")
        state_color_map.put("Chandigarh","#f3e8cb")
        state_color_map.put("Puducherry","#f3e8cb")
        state_color_map.put("Goa","#fde9c9")
    }

    companion object {
        /**
         * A standard factory: it stores both strings in the arguments Bundle, so they are kept
         * when the fragment is recreated and are read back in onCreate.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DestinationWiseTripChart().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    private fun drawChart() {
        val map = AnyChart.map()
        map.title().enabled(true)
        map.background("#f8f8f8f0");
        map.title().useHtml(true);
        map.title().hAlign(HAlign.CENTER);
        map.title().fontFamily("Verdana, Helvetica, Arial, sans-serif");
        map.title().padding(10, 0, 10, 0).text("Destination present in the states");
        // Set GeoData
        map.geoData("anychart.maps.india");
        val colorRange = map.colorRange();
        colorRange.enabled(false);
        colorRange.colorLineSize(10).stroke("#B9B9B9").labels("{ 'padding': 3 }").labels("{ 'size': 7 }");
        colorRange.ticks().enabled(true);
        colorRange.ticks().stroke("#B9B9B9").position(SidePosition.OUTSIDE).length(10);
        colorRange.minorTicks().enabled(true);
        colorRange.minorTicks().stroke("#B9B9B9").position("outside").length(5);
        // NONE stops taps from selecting regions; hovering still applies the hovered() colors.
        map.interactivity().selectionMode(SelectionMode.NONE);
        map.padding(0, 0, 0, 0);
        map.overlapMode(LabelsOverlapMode.ALLOW_OVERLAP);

        // The points come from getData, one per match of a state name with a place string.
        val series = map.choropleth(this.getData());
        series.hovered().fill("#f48fb1").stroke("#f99fb9");
        series.selected().fill("#c2185b").stroke("#c2185b");

        series.labels().enabled(true);
        series.labels().fontSize(10);
        series.labels().fontColor("#212121");
        // Each region label prints its point's value, which is the vehicle count.
        series.labels().format("{%Value}");

        series.tooltip().useHtml(true).format("function() {\n" +
                "            return '<span style=\"font-size: 13px\">' + this.value + ' Vehicles</span>';\n" +
                "          }");
        series.tooltip(false);
        // The asset scripts are registered before setChart so that they load together with the
        // map.
        charts.addScript("file:///android_asset/india.js")
        charts.addScript("file:///android_asset/proj4.js")
        charts.setChart(map)
        Handler().postDelayed({
            if (activity == null) {

            }
        }, 5000)
    }

    private fun getData(): List<DataEntry> {
        val data: MutableList<DataEntry> = ArrayList<DataEntry>()
         // Logs the contents of listOrigin.
         LogUtils.debug("DestinationMap", "veh map size? $listOrigin")

        // HashMap key order is unspecified, so the order of the points follows the map and not the
        // sorting of listOrigin.
        for (stateCode in state_id_map.keys) {

            for (cityName in listOrigin) {
                // A plain substring test: "NAGPUR MAHARASHTRA" contains "MAHARASHTRA" and gives a
                // point with id IN.MH, name "Maharashtra", value 3 and fill "#f8e4dd". Several
                // places in one state give several points with the same id, and a place that names
                // no state is dropped.
                if (cityName.originName.contains(stateCode.uppercase(Locale.getDefault()))) {

                    // get returns null for a missing key; both lookups here use keys from
                    // state_id_map, which state_color_map also holds.
                    data.add(
                        CustomDataEntry(
                    state_id_map.get(stateCode) , stateCode,
                    cityName.originVlaue,
                    state_color_map.get(stateCode))
                )
            }
        }
        }
        return data;
    }

}
