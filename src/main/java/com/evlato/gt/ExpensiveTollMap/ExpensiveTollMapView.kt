/*
 * Shows toll transactions on a Google map in one of two modes, chosen in onCreate from the
 * "isVehicleWise" intent extra. The business mode fetches per-plaza totals for a month and draws a
 * heatmap with one tagged marker per plaza. The vehicle modes fetch one vehicle's toll deductions
 * and replay them one record per tick on customHandler, adding coloured markers and joining
 * consecutive points with black lines. Every fetch fills a list and then calls getMapAsync, so
 * onMapReady always draws from the latest data. The month dialog and the search dialog replace the
 * dates, stop the replay and fetch again.
 */
package com.evlato.gt.ExpensiveTollMap

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.InputType
import android.util.Log
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CustomCap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.maps.android.PolyUtil
import com.google.maps.android.heatmaps.Gradient
import com.google.maps.android.heatmaps.HeatmapTileProvider
import com.google.maps.android.heatmaps.WeightedLatLng
import com.evlato.gt.Common.GtropyLocationApplication
import com.evlato.gt.R
import com.evlato.gt.Utilities.CreateJWT
import com.evlato.gt.Utilities.Utility
import com.evlato.gt.Utilities.utils
import com.evlato.gt.apis.APIClient2
import com.evlato.gt.apis.APIClient3
import com.evlato.gt.apis.APInterfaceNew
import com.evlato.gt.apis.RetroRepository
import com.evlato.gt.fastagModule.fastagModelClasses.TollDeductionInfoModel
import com.evlato.gt.fastagModule.fastagModelClasses.TollDeductionVehiclWiseModel
import com.evlato.gt.viewmodel.ViewModelClass
import com.evlato.gt.viewmodel.ViewModelFactory

import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OnMapReadyCallback so that each getMapAsync call made after a successful fetch comes
 * back into onMapReady, which redraws the map for the current mode.
 */
class ExpensiveTollMapView : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var locRouteData: FloatingActionButton
    private var progressBar: ProgressDialog? = null
    private lateinit var mapFragment: SupportMapFragment
    var selectYear: Int?=null
    var selectMonth:Int?=null
    private lateinit var month_year:FloatingActionButton
    private lateinit var titleMonth:TextView
    private lateinit var backBtn: FloatingActionButton
    private lateinit var noDataFound:TextView
    private lateinit var total_balacne_amount:TextView
    private lateinit var pauseBtn: FloatingActionButton
    private lateinit var seekbarController: SeekBar
    /**
     * Heatmap input for the business mode, rebuilt by ploatDataOnMap; each point is weighted by
     * its plaza's total transaction amount, so plazas with higher totals show hotter.
     */
    var latLngs: ArrayList<WeightedLatLng> = ArrayList()
    /**
     * Vehicle-mode points rebuilt by filterData and cordinatePlotOnMap; every weight is 0.0, so
     * these points hold positions only and carry no amount.
     */
    var latLngs1: ArrayList<WeightedLatLng> = ArrayList()
    /**
     * Business-mode records; onMapReady adds one marker per entry and stores the entry in the
     * marker tag for the info window adapter.
     */
    var data: ArrayList<BussinessTxnModel> = ArrayList()
    /**
     * Vehicle-mode records in the order the API returns them; the replay reads entries by index
     * curidx, and onMapReady derives avgAmount and totLats from this list.
     */
    var dataForVehicleWise: ArrayList<TollDeductionInfoModel> = ArrayList()
    /**
     * Mode flag copied from the intent extra: 0 means business heatmap, 1 means vehicle over a
     * period, 2 means vehicle on one date; it decides both what onMapReady draws and which dialog
     * the month button opens.
     */
    var isVehicelWise=0
    /**
     * The map received in onMapReady; it stays null until the first fetch has succeeded and
     * getMapAsync has called back, so every p1!! before that point throws.
     */
    var p1: GoogleMap? = null
    /**
     * Query dates for the vehicle-wise API and the route request; searchOption writes them as
     * yyyy-MM-dd, and the other paths fill them through the utils helpers.
     */
    var startDate:String?=null
    var endDate:String?=null
    var monthString:String?=null
    var yearString:String?=null
    var vehicleNameSelect:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expensive_toll_map_view)
        locRouteData = findViewById(R.id.loc_route_data)
        month_year=findViewById(R.id.month_year)
        titleMonth=findViewById(R.id.title_month)
        backBtn=findViewById(R.id.fl_back)
        noDataFound=findViewById(R.id.no_data_found)
        total_balacne_amount=findViewById(R.id.total_balance_amount)

        pauseBtn=findViewById(R.id.pause_btn)
        seekbarController=findViewById(R.id.seekbar_controller)
        // One non-cancellable spinner is shared by every network call; each call shows it and both
        // the success and the failure callbacks dismiss it.
        progressBar = ProgressDialog(this)
        progressBar!!.setMessage(getString(R.string.please_wait))
        progressBar!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressBar!!.progress = 0
        progressBar!!.setCancelable(false)
        progressBar!!.max = 100
        progressBar!!.setCanceledOnTouchOutside(false)
        // isVehicleWise: 1 = one vehicle over a period, 2 = one vehicle on a single date, otherwise the business heatmap
        if(intent!=null && intent.extras!=null&&intent.extras!!.getInt("isVehicleWise")==1){
            // A startDate extra selects an explicit period; without it the current month is used
            // and the route button stays hidden.
            if (intent != null&&intent.extras?.getString("startDate") != null) {
                pauseBtn.visibility=View.VISIBLE
                seekbarController.visibility=View.VISIBLE
                total_balacne_amount.visibility=View.VISIBLE
                vehicleNameSelect = intent.extras!!.getString("vehicleNo")
                isVehicelWise = intent.extras!!.getInt("isVehicleWise")
                locRouteData.visibility=View.VISIBLE
                // When endDate is also present the two extras form a range; otherwise startDate is
                // expanded to the first and last day of its month by the utils helpers.
                if (intent != null&&intent.extras?.getString("endDate") != null) {
                    startDate = intent.extras!!.getString("startDate")
                    endDate = intent.extras!!.getString("endDate")
                    titleMonth.text=getString(R.string.text_total_transactions_for)+" "+ utils.convertDateMonthYearFormate(startDate)+" - "+ utils.convertDateMonthYearFormate(endDate)
                }else{
                    startDate= utils.getStartDateofMonth(intent.extras!!.getString("startDate"))
                    endDate= utils.getEndDateofMonth(intent.extras!!.getString("startDate"))
                    titleMonth.text=getString(R.string.text_total_transactions_for_month_of)+" "+ utils.convertMonthYearFormate("$startDate")
                }
                Log.e("date in Expenseive map ", "$startDate/$endDate")
                apicallVehicleWise()
            }else{
                locRouteData.visibility=View.GONE
                pauseBtn.visibility=View.VISIBLE
                seekbarController.visibility=View.VISIBLE
                total_balacne_amount.visibility=View.VISIBLE
                vehicleNameSelect = intent.extras!!.getString("vehicleNo")
                isVehicelWise = intent.extras!!.getInt("isVehicleWise")
                currentMonthAndYear()
                apicallVehicleWise()
            }

        }else if (intent != null&&intent.extras!=null&&intent.extras!!.getInt("isVehicleWise")==2){
            pauseBtn.visibility=View.VISIBLE
            seekbarController.visibility=View.VISIBLE
            total_balacne_amount.visibility=View.VISIBLE
            vehicleNameSelect = intent.extras!!.getString("vehicle_name")
            isVehicelWise = intent.extras!!.getInt("isVehicleWise")
            val selectedDateFromBackScreen = intent.extras!!.getString("selected_date")

            startDate= utils.convertDateFormate_DD_M_YYYY_TO_YYYY_MM_DD(selectedDateFromBackScreen)
            endDate= utils.convertDateFormate_DD_M_YYYY_TO_YYYY_MM_DD(selectedDateFromBackScreen)

            titleMonth.text=getString(R.string.text_toll_transaction_date)+" "+utils.convertDateFormate_DD_M_YYYY_TO_YYYY_MMM_DD(selectedDateFromBackScreen)
            apicallVehicleWise()
        }else{
            pauseBtn.visibility=View.GONE
            seekbarController.visibility=View.GONE
            total_balacne_amount.visibility=View.GONE
            currentMonthAndYear()
            apicall()
        }

        // The map is only looked up here; getMapAsync is called later, after data arrives. The !!
        // throws if the R.id.map fragment is missing or is not a SupportMapFragment.
        var mapFragment2 =
            supportFragmentManager
                .findFragmentById(R.id.map)
        mapFragment=(mapFragment2 as? SupportMapFragment)!!





        // Mode 1 opens the month-or-range search dialog; modes 0 and 2 both use the month-only
        // date picker in opendialog.
        month_year.setOnClickListener {
            if (isVehicelWise==1){
                searchOption()
            }else{
                opendialog()
            }

        }

        backBtn.setOnClickListener {
            onBackPressed()
        }

        // isStopMap records the state the button represents: 1 means paused, so a tap resumes
        // through StartMap and switches the icon to pause; 0 means playing, so a tap removes the
        // pending tick.
        pauseBtn.setOnClickListener {
            if (isStopMap == 1) {
                pauseBtn.setImageDrawable(resources.getDrawable(R.drawable.ic_pause_black))
                StartMap()
                isStopMap = 0
            } else {
                pauseBtn.setImageDrawable(resources.getDrawable(R.drawable.ic_play_arrow))
                StopMap()
                isStopMap = 1
            }
        }
        // The progress is set before the listener is attached, so no callback fires and
        // routeMapperSpeed keeps its initial 1000 ms until the user drags the bar.
        seekbarController.progress = 16
        seekbarController.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var progres = 0
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                progres = progress
                // The tick delay falls linearly with progress: progress 16 gives 1020 - 320 = 700
                // ms, and progress 40 gives 220 ms between records.
                routeMapperSpeed = 1020 - progres * 20
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                routeMapperSpeed = 1020 - progres * 20
            }
        })

        // Clearing viewModelStore makes ViewModelProvider create a new ViewModelClass inside
        // getLocRouteData instead of returning the cached instance.
        locRouteData.setOnClickListener{
            viewModelStore.clear()
            getLocRouteData()
        }
    }


    /**
     * Polyline grown by animatePolyLine and emptied again by polyLineAnimationListener at the end
     * of each cycle.
     */
    var blackPolyLine: Polyline? = null
    var greyPolyLine: Polyline? = null
    /**
     * Index of the next record in dataForVehicleWise that the replay will plot; it is reset to 0
     * when a replay finishes, when the dates change and when the map is cleared.
     */
    private var curidx = 0
    /**
     * Drives the animatePolyLine cycle: each start adds a marker at the last route point, and each
     * end empties the black line and restarts the same animator, so the line grows from empty
     * again on every pass.
     */
    val polyLineAnimationListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            addMarker(mPolylineList[mPolylineList.size - 1])

        }

        // The points list is cleared and assigned back, because a Polyline only redraws when its
        // points are set.
        override fun onAnimationEnd(animator: Animator) {
            val polylines = blackPolyLine!!.points
            polylines.clear()
            blackPolyLine!!.points = polylines
            blackPolyLine!!.zIndex = 8f
            animator.start()
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
    }
    /**
     * Resumes the replay from curidx; when a full replay has already finished (isMapHaveMarker),
     * the index is reset and the map cleared so playback starts over from the first record.
     */
    fun StartMap() {
        if (isMapHaveMarker) {
            curidx = 0
            p1!!.clear()
        }
        customHandler.postDelayed(updateTimerThread, routeMapperSpeed.toLong())
    }
    private var marker: Marker? = null
    var markerWithTag: Marker? = null
    /**
     * Runs on the main looper, so updateTimerThread and handleMessage can touch the map and views
     * directly.
     */
    private val customHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // A message with arg1 == 0 carries an error text in obj that is shown in a message
            // box; any other arg1 centres the camera on the first vehicle record at zoom 11 when
            // records exist.
            if (msg.arg1 == 0) {
                setProgressBarIndeterminateVisibility(false)
                val reason = msg.obj as String
                Utility.MessageBox(reason,baseContext)
            } else {
                if (totLats > 0) {
                    try {

                        var lat1 : Double = dataForVehicleWise.get(0).lat.toDouble()
                        var lng1: Double = dataForVehicleWise.get(0).lng.toDouble()

                        val point = LatLng(lat1,lng1)
                        val cp = CameraUpdateFactory.newLatLngZoom(point, 11F)
                        p1!!.animateCamera(cp)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
    /**
     * Removes any pending tick, so the replay halts at curidx and can be resumed later.
     */
    fun StopMap() {
        customHandler.removeCallbacks(updateTimerThread)
    }
    /**
     * Delay in milliseconds between replay ticks; it is read at every repost, so seekbar changes
     * apply from the next record.
     */
    private var routeMapperSpeed = 1000
    /**
     * One replay step: it plots record curidx, draws the line from the previous record, moves the
     * camera, then reposts itself after routeMapperSpeed ms, until curidx reaches totLats.
     */
    private val updateTimerThread: Runnable = object : Runnable {
        override fun run() {
            // End of the replay: the icon returns to play, isStopMap and isMapHaveMarker are set
            // so the next tap on the button restarts from scratch, and the camera zooms out to 5;
            // no repost is made, which ends the loop.
            if (curidx >= totLats) {
                curidx = 0
                pauseBtn.setImageDrawable(resources.getDrawable(R.drawable.ic_play_arrow))
                StopMap()
                isStopMap = 1
                isMapHaveMarker = true
                p1!!.animateCamera(CameraUpdateFactory.zoomTo(5f), 1000, null)
                return
            } else {
                try {


                    var lat1 : Double = dataForVehicleWise.get(curidx).lat.toDouble()
                    var lng1: Double = dataForVehicleWise.get(curidx).lng.toDouble()
                    var AmountTotal = dataForVehicleWise.get(curidx).toll.toString()
                    var AmountSpent = dataForVehicleWise.get(curidx).amount.toString()
                    var authcode = dataForVehicleWise.get(curidx).authcode.toString()


                val point = LatLng(lat1,lng1)
                // The marker colour depends on the amount compared with avgAmount
                if(dataForVehicleWise[curidx].amount < avgAmount){
                    val markers = MarkerOptions().position(point)

                    markerWithTag = p1!!.addMarker(
                        markers.icon(
                            bitmapDescriptorFromVector(
                                applicationContext, R.drawable.ic_baseline_circle1
                            )
                        ).title(AmountTotal)
                            .snippet("Time :- "+authcode+System.lineSeparator()+"Transaction:- " + AmountSpent )
                    )
                    markerWithTag!!.tag = dataForVehicleWise.get(curidx)
                    markerWithTag!!.showInfoWindow()
                }
                else if(dataForVehicleWise[curidx].amount < avgAmount*2 && dataForVehicleWise[curidx].amount > avgAmount){
                    val markers = MarkerOptions().position(point)

                    markerWithTag = p1!!.addMarker(
                        markers.icon(
                            bitmapDescriptorFromVector(
                                applicationContext, R.drawable.ic_baseline_circle1
                            )
                        ).title(AmountTotal)
                            .snippet("Time :- "+authcode+System.lineSeparator()+"Transaction:- " + AmountSpent )
                    )
                    markerWithTag!!.tag = dataForVehicleWise.get(curidx)
                    markerWithTag!!.showInfoWindow()
                }
                else if(dataForVehicleWise[curidx].amount < avgAmount*3 && dataForVehicleWise[curidx].amount > avgAmount*2){
                    val markers = MarkerOptions().position(point)

                    markerWithTag = p1!!.addMarker(
                        markers.icon(
                            bitmapDescriptorFromVector(
                                applicationContext, R.drawable.ic_baseline_circle2
                            )
                        ).title(AmountTotal)
                            .snippet("Time :- "+authcode+System.lineSeparator()+"Transaction:- " + AmountSpent )
                    )
                    markerWithTag!!.tag = dataForVehicleWise.get(curidx)
                    markerWithTag!!.showInfoWindow()
                }else if(dataForVehicleWise[curidx].amount < avgAmount*4 && dataForVehicleWise[curidx].amount > avgAmount*3){
                    val markers = MarkerOptions().position(point)

                    markerWithTag = p1!!.addMarker(
                        markers.icon(
                            bitmapDescriptorFromVector(
                                applicationContext, R.drawable.ic_baseline_circle3
                            )
                        ).title(AmountTotal)
                            .snippet("Time :- "+authcode+System.lineSeparator()+"Transaction:- " + AmountSpent )
                    )
                    markerWithTag!!.tag = dataForVehicleWise.get(curidx)
                    markerWithTag!!.showInfoWindow()
                }else{
                    val markers = MarkerOptions().position(point)
                    markerWithTag = p1!!.addMarker(
                        markers.icon(
                            bitmapDescriptorFromVector(
                                applicationContext, R.drawable.ic_baseline_circle4
                            )
                        ).title(AmountTotal)
                            .snippet("Time :- "+authcode+System.lineSeparator()+"Transaction:- " + AmountSpent )
                    )

                    markerWithTag!!.tag = dataForVehicleWise.get(curidx)
                    markerWithTag!!.showInfoWindow()
                }



                // The adapter is set again on every tick; it shows the marker's title (toll) and
                // its snippet (time and transaction amount) in the infowindwo_screen layout.
                p1!!.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                    override fun getInfoWindow(p0: Marker): View? {
                        return null
                    }

                    override fun getInfoContents(p0: Marker): View {
                        val view = View.inflate(
                            this@ExpensiveTollMapView,
                            R.layout.infowindwo_screen,
                            null
                        )
                        view.findViewById<TextView>(R.id.title).text = p0.title
                        view.findViewById<TextView>(R.id.totaltxnamount).text = p0.snippet
                        return view
                    }
                })
                // The first record has no predecessor, so line segments start from the second
                // record and join record curidx-1 to curidx.
                if (curidx > 0) {
                    var oldLoc = LatLng(dataForVehicleWise.get(curidx-1).lat.toDouble() ,dataForVehicleWise.get(curidx-1).lng.toDouble())

                    p1!!.addPolyline(
                        PolylineOptions()
                            .add(oldLoc, point)
                            .width(4f)
                            .color(Color.BLACK)
                            .geodesic(true)
                    )

                    // Only one hidden marker is kept: the previous one is removed before a new one
                    // is added at the current point.
                    if(marker != null){
                        marker!!.remove()
                    }

                    marker =
                        p1!!.addMarker(
                            MarkerOptions().position(point)
                                .icon(null)
                        )
                    marker!!.isVisible = false
                }
                // The camera follows each new point at zoom 7 over 1.3 s.
                val cp = CameraUpdateFactory.newLatLngZoom(point,7f )
                p1!!.animateCamera(cp, 1300, null)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The index is advanced and the tick reposted even when plotting threw, so one bad
            // record does not stall the replay.
            curidx++
            customHandler.postDelayed(this, routeMapperSpeed.toLong())
        }
    }

    /**
     * Returns the initial bearing from start to end in degrees, using Location.bearingTo on two
     * Location objects built from the points.
     */
    private fun setTheBearingForLatLng(start: LatLng, end: LatLng): Float {
        return convertLatLngToLocation(start).bearingTo(convertLatLngToLocation(end))
    }
    /**
     * Number of records the replay walks through; onMapReady sets it to the size of
     * dataForVehicleWise, or to 0 when the list is empty.
     */
    private var totLats = 0;
    /**
     * Wraps a LatLng in a Location with the provider name "routeLoc", so that Location distance
     * and bearing methods can be used on it.
     */
    private fun convertLatLngToLocation(latLng: LatLng): Location {
        val location = Location("routeLoc")
        location.latitude = latLng.latitude
        location.longitude = latLng.longitude
        return location
    }

    /**
     * True once a replay has run to the end; StartMap then clears the map and restarts at index 0
     * instead of resuming.
     */
    var isMapHaveMarker = false
    /**
     * Fetches the vehicle's toll deductions for startDate to endDate and hands the list to
     * filterData or cordinatePlotOnMap, both of which end in getMapAsync.
     */
    private fun apicallVehicleWise() {
        progressBar!!.show()

        val calendar = Calendar.getInstance()
        val dateNow : Int = calendar.get(Calendar.DAY_OF_MONTH)
        val year2: Int = calendar.get(Calendar.YEAR)
        val month2: Int = calendar.get(Calendar.MONTH)
            // CDATE is built as year-MM-d: the month is zero-padded and shifted from the
            // zero-based Calendar value, the day is not padded; startDate and endDate must match
            // this exact text for the same-day rule to apply.
            val result2 = String.format("%02d", month2+1)
        val CDATE : String = ("$year2-$result2-$dateNow" )
        Log.e("CDATEE",CDATE)
        // The flag and the index are reset on every call, so a previous request's mode and replay
        // position never carry over.
        isStartDateAndEndDateSame =false
        curidx = 0


        // A range of only today is requested from yesterday; filterData drops yesterday's entries again
        if (startDate.equals(CDATE)&&endDate.equals(CDATE)){
            isStartDateAndEndDateSame =true
            val processedDay = dateNow-1
            startDate="$year2-$result2-$processedDay"
        }

        // The request is asynchronous; the callbacks run later on the main thread, and startDate
        // may already hold yesterday's date by the time they run.
        APIClient2.getClient().create(APInterfaceNew::class.java).getTollDeductionVehicleWise(1,Utility.getBusinessEntityID(this@ExpensiveTollMapView),vehicleNameSelect,startDate,endDate)
            .enqueue(object : Callback<TollDeductionVehiclWiseModel> {
                override fun onResponse(
                    call: Call<TollDeductionVehiclWiseModel>,
                    response: Response<TollDeductionVehiclWiseModel>
                ) {
                    progressBar!!.dismiss()
                    if (response.code() == 200) {
                        response.body()?.let { result->
                            if (result.success!=null){
                                mapFragment.requireView().visibility = View.VISIBLE
                                noDataFound.visibility=View.GONE
                                // For a today-only request, filterData removes the entries of the
                                // extra day that was requested; any other range is plotted as it
                                // is returned.
                                if (isStartDateAndEndDateSame){
                                    filterData(result, startDate)
                                }else{
                                    cordinatePlotOnMap(result)
                                }
                            }else{
                                mapFragment.requireView().visibility = View.GONE
                                noDataFound.visibility=View.VISIBLE
                                if (GtropyLocationApplication.getThemenew(this@ExpensiveTollMapView) == 0) {
                                    noDataFound.setBackgroundResource(R.color.km_dark_bg)
                                    noDataFound.setTextColor(Color.WHITE)
                                } else {
                                    noDataFound.setBackgroundResource(R.color.white)
                                    noDataFound.setTextColor(Color.BLACK)
                                }
                            }
                        }
                    } else {
                        // Any status other than 200 only shows the HTTP message in a toast; the
                        // map is not changed.
                        Toast.makeText(
                            this@ExpensiveTollMapView,
                            response.message(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // On a network or parsing failure the spinner is dismissed, the error is logged
                // and a generic toast is shown.
                override fun onFailure(call: Call<TollDeductionVehiclWiseModel>, t: Throwable) {
                    progressBar!!.dismiss()
                    Log.i("TAG", t.message.toString())
                    Toast.makeText(
                        this@ExpensiveTollMapView,
                        "Something went wrong",
                        Toast.LENGTH_SHORT
                    )
                        .show()

                }

            })
    }
    /**
     * Keeps only the records whose authcode text does not contain startDate, sums their amounts
     * for the total label, and then asks for the map.
     */
    private fun filterData(dateWiseKMModel: TollDeductionVehiclWiseModel, startDate: String?) {
        val newList: List<TollDeductionInfoModel> = dateWiseKMModel.success
        dataForVehicleWise.clear()
           for (model: TollDeductionInfoModel in newList){
               val dateTime = model.authcode
               val date = dateTime
               // authcode is used as a timestamp string: with startDate set to yesterday, any
               // record whose authcode contains that date text is dropped, so only today's records
               // remain.
               if (!date.contains(startDate!!)){
                    dataForVehicleWise.add(model)
               }

           }


        latLngs1.clear()
        // The total is the plain sum of amount over the kept records, appended unformatted to the
        // label text.
        var total=0.0
        dataForVehicleWise.forEach {
            total += it.amount
            latLngs1.add(
                WeightedLatLng(
                    LatLng(it.lat.toDouble(), it.lng.toDouble()),
                    0.0
                )
            )
        }
        total_balacne_amount.text=getString(R.string.text_total_toll_transactions_amount)+total
        // getMapAsync calls back into onMapReady, which reads dataForVehicleWise and starts the
        // replay.
        mapFragment.getMapAsync(this@ExpensiveTollMapView)
    }

    /**
     * Replaces the vehicle records with the response list, then builds the points and the total
     * exactly as filterData does, without any date filtering.
     */
    private fun cordinatePlotOnMap(t: TollDeductionVehiclWiseModel?) {
        dataForVehicleWise.clear()
        // The field now refers to the response's own list object; the clear above only empties the
        // previous list.
        dataForVehicleWise = t!!.success
        latLngs1.clear()
        var total=0.0
        dataForVehicleWise.forEach {
            total += it.amount
            latLngs1.add(
                WeightedLatLng(
                    LatLng(it.lat.toDouble(), it.lng.toDouble()),
                    0.0
                )
            )
        }
        total_balacne_amount.text=getString(R.string.text_total_toll_transactions_amount)+total
        mapFragment.getMapAsync(this@ExpensiveTollMapView)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }



    /**
     * Sets selectMonth and selectYear to today's month and year for apicall; in the vehicle modes
     * it also sets startDate and endDate to the bounds of the current month.
     */
    fun currentMonthAndYear() {
        val calendar = Calendar.getInstance()
        selectYear = calendar[Calendar.YEAR]
        selectMonth = calendar[Calendar.MONTH]
        val dateNow: Int = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based, so January becomes 1 here, matching what apicall sends.
        selectMonth = selectMonth!!+1;
        // The vehicle modes use a different title string and also need the date bounds; the
        // business mode only needs selectMonth and selectYear.
        if (isVehicelWise==1||isVehicelWise==2){
            titleMonth.text=getString(R.string.text_total_vehicle_wise_toll_transactions_for_month_of)+" "+utils.convertMonthYearFormate(selectYear.toString()+"-"+selectMonth.toString()+"-"+dateNow.toString())
            startDate= utils.getCurrentMonthAndYear().let { utils.getStartDateofMonth(it) }
            endDate= utils.getCurrentMonthAndYear().let { utils.getEndDateofMonth(it) }
        }else{
            titleMonth.text=getString(R.string.text_total_transactions_for_month_of)+" "+utils.convertMonthYearFormate(selectYear.toString()+"-"+selectMonth.toString()+"-"+dateNow.toString())
        }
    }

    /**
     * Month picker limited to the last three months up to today; the chosen month triggers either
     * a vehicle refetch or a business refetch, depending on isVehicelWise.
     */
    private fun opendialog() {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(this, 3,
            DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                if (isVehicelWise==1||isVehicelWise==2){
                    // The listener's month is zero-based, hence +1; the playback state is reset
                    // and the pending tick removed before refetching, so the old replay does not
                    // tick against the new data.
                    selectMonth=month+1;
                    selectYear=year
                    startDate= utils.getStartDateofMonth(""+selectMonth+"-"+selectYear)
                    endDate= utils.getEndDateofMonth(""+selectMonth+"-"+selectYear)
                    titleMonth.text=getString(R.string.text_total_transactions_for_month_of)+" "+utils.convertMonthYearFormate(year.toString()+"-"+(month+1)+"-"+dayOfMonth.toString())
                    pauseBtn.setImageDrawable(resources.getDrawable(R.drawable.ic_pause_black))
                    StopMap()
                    isStopMap = 0
                    isMapHaveMarker = false
                    apicallVehicleWise()

                }else{
                    // The business mode only needs the month and year; apicall reads them from
                    // selectMonth and selectYear.
                    selectMonth=month+1;
                    selectYear=year
                    titleMonth.text=getString(R.string.text_total_transactions_for_month_of)+" "+utils.convertMonthYearFormate(year.toString()+"-"+(month+1)+"-"+dayOfMonth.toString())
                    apicall()
                }

            }, year, month, day)

        // Show only month and year
        val allButtons: View = datePickerDialog.datePicker.findViewById(
            resources.getIdentifier("day", "id", "android")
        )
        // The day spinner is looked up by the framework id name "day" and hidden, leaving only
        // month and year selectable.
        allButtons.visibility = View.GONE

        datePickerDialog.setTitle(getString(R.string.text_select_month))
        val additionalDateButton = datePickerDialog.datePicker
        // The picker cannot go past the current moment.
        additionalDateButton.maxDate = System.currentTimeMillis()
       try{
           // On API 26 and above, the earliest selectable date is three months before now,
           // computed in UTC; below that no lower bound is set.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               val threeMonthsAgo =
               LocalDateTime.now().minusMonths(3).atOffset(ZoneOffset.UTC)
               .toInstant()
               val threeMonthsAgoMillis: Long = threeMonthsAgo.toEpochMilli()
               additionalDateButton.minDate = threeMonthsAgoMillis

           }
       }catch (e:Exception){
           e.printStackTrace()
       }
        datePickerDialog.show()
    }

    /**
     * Stores the business records for the markers and rebuilds the weighted heatmap points, then
     * asks for the map so onMapReady draws both.
     */
    private fun ploatDataOnMap(it: ArrayList<BussinessTxnModel>) {
        data=it
        latLngs.clear()
        for (model: BussinessTxnModel in it) {
            latLngs.add(
                WeightedLatLng(
                    LatLng(model.latitude, model.longitude),
                    model.totalTxnAmt
                )
            )
        }
        mapFragment.getMapAsync(this@ExpensiveTollMapView)
    }

    /**
     * Requests the business totals for selectMonth and selectYear with a freshly created JWT; the
     * response goes to ploatDataOnMap, or the no-data view is shown.
     */
    fun apicall() {
        progressBar!!.show()

        APIClient3.getClient().create(APInterfaceNew::class.java).getBusinessTxn(
            CreateJWT.createJWT(), Utility.getBusinessEntityID(applicationContext), selectMonth.toString(),
            selectYear.toString()
        )
            .enqueue(object : Callback<ArrayList<BussinessTxnModel>> {
                override fun onResponse(
                    call: Call<ArrayList<BussinessTxnModel>>,
                    response: Response<ArrayList<BussinessTxnModel>>
                ) {
                    progressBar!!.dismiss()
                    if (response.code() == 200) {
                        // A 200 response with an empty list hides the map view and shows the
                        // no-data text styled for the dark (0) or light theme.
                        if (response.body()!!.size>0){
                            mapFragment.requireView().visibility  = View.VISIBLE
                            noDataFound.visibility=View.GONE
                            ploatDataOnMap(response.body()!!)
                        }else{
                            mapFragment.requireView().visibility  = View.GONE
                            noDataFound.visibility=View.VISIBLE
                            if (GtropyLocationApplication.getThemenew(this@ExpensiveTollMapView) == 0) {
                                noDataFound.setBackgroundResource(R.color.km_dark_bg)
                                noDataFound.setTextColor(Color.WHITE)
                            } else {
                                noDataFound.setBackgroundResource(R.color.white)
                                noDataFound.setTextColor(Color.BLACK)
                            }
                        }
                    }
                }

                // On failure only the spinner is dismissed; the map keeps whatever it showed
                // before.
                override fun onFailure(call: Call<ArrayList<BussinessTxnModel>>, t: Throwable) {
                    progressBar!!.dismiss()

                }
            })
    }

    /**
     * Renders a drawable resource at its intrinsic size into an ARGB_8888 bitmap so that vector
     * drawables can be used as marker icons; returns null when the resource cannot be loaded.
     */
    private fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor? {
        val drawable: Drawable = ContextCompat.getDrawable(context, vectorResId) ?: return null
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        drawable.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * The map is cleared on every callback, so each fetch redraws from scratch; the vehicle branch
     * prepares the replay state, and the other branch draws the heatmap and plaza markers.
     */
    override fun onMapReady(p0: GoogleMap) {
        p0.clear()
        p1=p0
        // The dark map style is applied only when the app theme value is 0.
        if (isVehicelWise==1||isVehicelWise==2){
            if (GtropyLocationApplication.getThemenew(this) == 0) {
                p1?.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        this,
                        R.raw.darkmodemap
                    )
                )
            }

            if (dataForVehicleWise.size >0){
                val cp = CameraUpdateFactory.newLatLngZoom(LatLng(dataForVehicleWise[0].lat.toDouble(),dataForVehicleWise[0].lng.toDouble()), 7f)
                p1!!.animateCamera(cp, 1300, null)


                // The record with the highest amount sets the colour scale for the replay markers.
                val maxAmountInZones = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Collections.max(
                        dataForVehicleWise,
                        Comparator.comparingDouble(TollDeductionInfoModel::amount)
                    )
                } else {
                    TODO("VERSION.SDK_INT < N")
                }

                var maxAmountToBeDivided = maxAmountInZones.amount
                // avgAmount is one fifth of the highest amount, truncated to Int: a maximum of
                // 527.0 gives 105, so the marker bands are below 105, 105 to 210, 210 to 315, 315
                // to 420, and above.
                avgAmount =( maxAmountToBeDivided/5).toInt()

                // When the previous replay had reached its end, the map is cleared and the index
                // reset; a replay stopped partway keeps its index.
                if (curidx >= totLats) {
                    curidx = 0
                    p1!!.clear()



                }
                // totLats is set only after the check above, so that check compares the index with
                // the previous data's count.
                totLats = dataForVehicleWise.size


            }else{
                // With no records the replay has nothing to walk: a first tick finds curidx >= 0
                // and ends the replay right away.
                totLats = 0
                Toast.makeText(getApplicationContext(),"No Data Found",Toast.LENGTH_LONG).show()
            }





            // The first tick is scheduled only after the map has finished loading, so markers and
            // camera moves start on a rendered map.
            p1!!.setOnMapLoadedCallback {
                customHandler.postDelayed(updateTimerThread, routeMapperSpeed.toLong())
            }
        }else{

        // Business branch: optional dark style, then heatmap, markers, camera and info window.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            p0.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    this,
                    R.raw.darkmodemap
                )
            )
        }

        // The gradient runs from blue at 15% intensity to red at full intensity.
        val colors = intArrayOf(
            Color.parseColor("#367FA8"),
            Color.parseColor("#E41B1B")
        )
        val gradient = Gradient(colors, floatArrayOf(0.15f, 1f))
        if (latLngs != null) {
            // Heatmap built from the latLngs weights with a 20 px radius and full opacity; the
            // tile cache is cleared so the tiles are drawn from this provider.
            val provider = HeatmapTileProvider.Builder().weightedData(latLngs)
                .gradient(gradient)
                .radius(20)
                .opacity(1.0)
                .build()
            val overlay = p0.addTileOverlay(TileOverlayOptions().tileProvider(provider))
            overlay?.clearTileCache()
        }

        // One marker per plaza; the icon differs by theme, and the title and snippet carry the
        // plaza name and total amount.
        for (model: BussinessTxnModel in data) {
            if (GtropyLocationApplication.getThemenew(this@ExpensiveTollMapView) == 0) {
                val marker = p0.addMarker(
                    MarkerOptions().position(LatLng(model.latitude, model.longitude))
                        .title(model.TollPlaza).snippet(
                            getString(R.string.text_total_toll_transactions_amount) +
                                    model.totalTxnAmt.toString()
                        )
                        .icon(
                            bitmapDescriptorFromVector(
                                applicationContext,
                                R.drawable.ic_max_white
                            )
                        )
                )

                // The tag carries the record so the info window adapter below can cast it back to
                // BussinessTxnModel.
                marker!!.tag = model
            } else {
                val marker = p0.addMarker(
                    MarkerOptions().position(LatLng(model.latitude, model.longitude))
                        .title(model.TollPlaza).snippet(
                            getString(R.string.text_total_toll_transactions_amount) +
                                    model.totalTxnAmt.toString()
                        )
                        .icon(bitmapDescriptorFromVector(applicationContext, R.drawable.ic_max))
                )

                marker!!.tag = model
            }
        }

        // The camera jumps to the sydney point, then the last animateCamera call targets the india
        // point at zoom 5, so the view ends centred there.
        val sydney = LatLng(33.8688, 151.2093)
        val india = LatLng(20.5937, 78.9629);
        p0.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 5f))
        p0.animateCamera(CameraUpdateFactory.zoomTo(5f))
        p0.animateCamera(CameraUpdateFactory.zoomIn())
        p0.animateCamera(CameraUpdateFactory.zoomTo(5f), 2000, null)
        val cameraPosition =
            CameraPosition.Builder().target(india).zoom(5f).build()
        p0.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        p0.mapType = GoogleMap.MAP_TYPE_NORMAL
        p0.uiSettings.isZoomControlsEnabled = true
        p0.uiSettings.isZoomGesturesEnabled = true
        p0.uiSettings.isCompassEnabled = true

        // Returning null from getInfoWindow keeps the default window frame and puts
        // getInfoContents inside it; the contents read the tagged BussinessTxnModel.
        p0.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(p0: Marker): View?
            {
                return null;
            }

            override fun getInfoContents(p0: Marker): View {
                val model = p0.tag as BussinessTxnModel


                val view = View.inflate(
                    this@ExpensiveTollMapView,
                    R.layout.infowindwo_screen,
                    null
                )
                val title = view.findViewById<TextView>(R.id.title)
                val totaltxnamount = view.findViewById<TextView>(R.id.totaltxnamount)
                val avgtxn =view.findViewById<TextView>(R.id.avgtxn)
                val totaltxn =view.findViewById<TextView>(R.id.totaltxn)


                title.text = model.TollPlaza
                // Amounts are shown with two decimals using ROUND_HALF_DOWN: 12.345 becomes 12.34,
                // and 12.346 becomes 12.35.
                totaltxnamount.text= getString(R.string.text_total_toll_transactions_amount)+(BigDecimal(model.totalTxnAmt.toString()).setScale(2, BigDecimal.ROUND_HALF_DOWN)).toString();
                avgtxn.text= getString(R.string.text_average_transaction_amount)+(BigDecimal(model.avgTxnAmt.toString()).setScale(2, BigDecimal.ROUND_HALF_DOWN)).toString();
                totaltxn.text= getString(R.string.text_total_transaction)+model.totalTxns.toString();


                return view
            }
        })}


    }

    var handler: Handler? = null
    /**
     * Route points used by the polyline animation; mapsetup, startMap and startMapBegin each
     * append to it and never clear it, so repeated calls accumulate duplicate points.
     */
    var mPolylineList: MutableList<LatLng> = ArrayList()
    /**
     * Adds one circle1 marker per vehicle record and passes each marker to animateMarker with its
     * own position as the target, which requires p1 to be set.
     */
    private fun mapsetup() {
        val optionsList: MutableList<MarkerOptions> = java.util.ArrayList()
        for(model in dataForVehicleWise){
            mPolylineList.add(LatLng(model.lat.toDouble(),model.lng.toDouble()))
            optionsList.add(MarkerOptions().position(LatLng(model.lat.toDouble(),model.lng.toDouble())).icon(bitmapDescriptorFromVector(applicationContext,R.drawable.ic_baseline_circle1)))
        }
        for (data in dataForVehicleWise) {
            val marker: Marker =  p1!!.addMarker(MarkerOptions().position(LatLng(data.lat.toDouble(),data.lng.toDouble())).icon(
                bitmapDescriptorFromVector(applicationContext,R.drawable.ic_baseline_circle1)
            ))
            animateMarker(marker, LatLng(data.lat.toDouble(),data.lng.toDouble()))

        }
    }

    /**
     * Appends the vehicle points to mPolylineList and animates the camera to the first point with
     * tilt 90 over 200 ms, keeping the current zoom.
     */
    private fun startMap() {
        for (data in dataForVehicleWise){
            mPolylineList.add(LatLng(data.lat.toDouble() ,data.lng.toDouble()))
        }
        // mPolylineList[0] throws if the list is still empty, so this needs at least one vehicle
        // record.
        val cameraPosition =
            CameraPosition.Builder().target(LatLng(mPolylineList[0].latitude, mPolylineList[0].longitude)).tilt(90f).zoom(p1!!.cameraPosition.zoom).build()

        p1!!.animateCamera(
            CameraUpdateFactory.newCameraPosition(cameraPosition),
            200,
            object : GoogleMap.CancelableCallback {
                override fun onCancel() {}

                override fun onFinish() {}
            }
        )


        val cancelableCallback: GoogleMap.CancelableCallback = object : GoogleMap.CancelableCallback {
            override fun onFinish() {
                for (latLng in mPolylineList) {
                    val nextPosition =
                        CameraPosition.Builder().target(latLng).zoom(p1!!.cameraPosition.zoom).build()
                    p1!!.animateCamera(
                        CameraUpdateFactory.newCameraPosition(nextPosition),
                        3000,
                        this

                    )
                }
            }

            override fun onCancel() {}
        }
    }

    /**
     * Adds a width-10 polyline through all collected points and starts its grow animation.
     */
    private fun startMapBegin() {
        for (data in dataForVehicleWise){
            mPolylineList.add(LatLng(data.lat.toDouble() ,data.lng.toDouble()))
        }
        val polylineOptions = PolylineOptions()
        polylineOptions.width(10f)
        polylineOptions.color(Color.parseColor("#191a23"))
        polylineOptions.addAll(mPolylineList)
        blackPolyLine =  p1!!.addPolyline(polylineOptions)
        animatePolyLine()
    }

    /**
     * Replay button state shared by the button, the dialogs and updateTimerThread: 0 means
     * playing, 1 means paused.
     */
    var isStopMap = 0
    /**
     * One fifth of the largest vehicle amount, as an Int; set in onMapReady and used by
     * updateTimerThread to pick marker icons.
     */
    var avgAmount = 0
    /**
     * Animates a percentage from 0 to 100 over one second, with linear timing, and shades that
     * share of mPolylineList onto blackPolyLine.
     */
    private fun animatePolyLine() {
        val animator = ValueAnimator.ofInt(0, 100)
        animator.duration = 1000
        animator.interpolator = LinearInterpolator()
        // Grow the black polyline along with the animated percentage
        animator.addUpdateListener { valueAnimator ->
            val percentValue = valueAnimator.animatedValue as Int
            val pointCount: Int = mPolylineList.size
            // With 40 route points, 50% gives 20 points to shade; the integer division rounds
            // down, so with 3 points, 50% gives 1.
            val countToBeShaded = percentValue * pointCount / 100
            val polylinesBlack: MutableList<LatLng> = blackPolyLine!!.getPoints()
            val blackPolylineSize = polylinesBlack.size
            // Points are only ever added here; the line becomes shorter only when
            // polyLineAnimationListener empties it at the end of a cycle.
            if (blackPolylineSize < countToBeShaded) {
                polylinesBlack.addAll(mPolylineList.subList(blackPolylineSize, countToBeShaded))
                blackPolyLine!!.setPoints(polylinesBlack)
            }
        }
        animator.addListener(polyLineAnimationListener)
        animator.start()
    }
    override fun onResume() {
        super.onResume()
    }

    /**
     * Adds a non-draggable circle1 marker at the destination and moves the camera there at zoom 5.
     */
    private fun addMarker(destination: LatLng) {
        val markerOptions = MarkerOptions().position(destination).draggable(false).flat(false)
            .icon(
                bitmapDescriptorFromVector(
                    applicationContext,
                    R.drawable.ic_baseline_circle1
                )
            )
        p1!!.addMarker(markerOptions)
        p1?.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 5f))
        p1?.animateCamera(CameraUpdateFactory.zoomTo(5f))

    }

    /**
     * Draws every vehicle record at once, with five colour bands based on one fifth of the highest
     * amount, and sets an info window showing amount and balance.
     */
    private fun setupCordinatesOnMap(googleMap: GoogleMap?){
            if (GtropyLocationApplication.getThemenew(this) == 0 && googleMap!= null) {
                googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        this,
                        R.raw.darkmodemap
                    )
                )
            }

        val maxAmountInZones = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Collections.max(
                dataForVehicleWise,
                Comparator.comparingDouble(TollDeductionInfoModel::amount)
            )
        } else {
            TODO("VERSION.SDK_INT < N")
        }

        var maxAmountToBeDivided = maxAmountInZones.amount

        // quaterAmount stays a Double, unlike avgAmount: a maximum of 527.0 gives 105.4, so an
        // amount of 300 falls in the circle3 band (210.8 to 316.2).
        val quaterAmount = maxAmountToBeDivided/5;

        Log.e("MORGAN1",quaterAmount.toString())
        for (model: TollDeductionInfoModel in dataForVehicleWise) {
            var marker : Marker? = null
            if (GtropyLocationApplication.getThemenew(this@ExpensiveTollMapView) == 0)
            {
                if(model.amount < quaterAmount){
                    if (googleMap != null) {
                        marker = googleMap.addMarker(
                            MarkerOptions().position(LatLng(model.lat.toDouble(),model.lng.toDouble())).title(model.toll)
                                .snippet(
                                    getString(R.string.text_total_toll_transactions_amount) +
                                            model.amount.toString()
                                )
                                .icon(bitmapDescriptorFromVector(applicationContext,R.drawable.ic_baseline_circle1))
                        )
                    }
                }else if (model.amount < quaterAmount*2 && model.amount > quaterAmount){
                    if (googleMap != null) {
                        marker = googleMap.addMarker(
                            MarkerOptions().position(LatLng(model.lat.toDouble(),model.lng.toDouble())).title(model.toll)
                                .snippet(
                                    getString(R.string.text_total_toll_transactions_amount) +
                                            model.amount.toString()
                                )
                                .icon(bitmapDescriptorFromVector(applicationContext,R.drawable.ic_baseline_circle2))
                        )
                    }
                }else if (model.amount < quaterAmount*3 && model.amount > quaterAmount*2){
                    if (googleMap != null) {
                        marker = googleMap.addMarker(
                            MarkerOptions().position(LatLng(model.lat.toDouble(),model.lng.toDouble())).title(model.toll)
                                .snippet(
                                    getString(R.string.text_total_toll_transactions_amount) +
                                            model.amount.toString()
                                )
                                .icon(bitmapDescriptorFromVector(applicationContext,R.drawable.ic_baseline_circle3))
                        )
                    }
                }else if (model.amount < quaterAmount*4 && model.amount > quaterAmount*3) {
                    if (googleMap != null) {
                        marker = googleMap.addMarker(
                            MarkerOptions().position(LatLng(model.lat.toDouble(),model.lng.toDouble())).title(model.toll)
                                .snippet(
                                    getString(R.string.text_total_toll_transactions_amount) +
                                            model.amount.toString()
                                )
                                .icon(bitmapDescriptorFromVector(applicationContext,R.drawable.ic_baseline_circle4))
                        )
                    }
                }else{
                    if (googleMap != null) {
                        marker = googleMap.addMarker(
                            MarkerOptions().position(LatLng(model.lat.toDouble(),model.lng.toDouble())).title(model.toll)
                                .snippet(
                                    getString(R.string.text_total_toll_transactions_amount) +
                                            model.amount.toString()
                                )
                                .icon(bitmapDescriptorFromVector(applicationContext,R.drawable.ic_baseline_circle5))
                        )
                    }
                }
            }else{
                // The light-theme branch uses the same bands and icons as the dark-theme branch.
                if(model.amount < quaterAmount){
                    if (googleMap != null) {
                        marker = googleMap.addMarker(
                            MarkerOptions().position(LatLng(model.lat.toDouble(),model.lng.toDouble())).title(model.toll)
                                .snippet(
                                    getString(R.string.text_total_toll_transactions_amount) +
                                            model.amount.toString()
                                )
                                .icon(bitmapDescriptorFromVector(applicationContext,R.drawable.ic_baseline_circle1))
                        )
                    }
                }else if (model.amount < quaterAmount*2 && model.amount > quaterAmount){
                    if (googleMap != null) {
                        marker = googleMap.addMarker(
                            MarkerOptions().position(LatLng(model.lat.toDouble(),model.lng.toDouble())).title(model.toll)
                                .snippet(
                                    getString(R.string.text_total_toll_transactions_amount) +
                                            model.amount.toString()
                                )
                                .icon(bitmapDescriptorFromVector(applicationContext,R.drawable.ic_baseline_circle2))
                        )
                    }
                }else if (model.amount < quaterAmount*3 && model.amount > quaterAmount*2){
                    if (googleMap != null) {
                        marker = googleMap.addMarker(
                            MarkerOptions().position(LatLng(model.lat.toDouble(),model.lng.toDouble())).title(model.toll)
                                .snippet(
                                    getString(R.string.text_total_toll_transactions_amount) +
                                            model.amount.toString()
                                )
                                .icon(bitmapDescriptorFromVector(applicationContext,R.drawable.ic_baseline_circle3))
                        )
                    }
                }else if (model.amount < quaterAmount*4 && model.amount > quaterAmount*3) {
                    if (googleMap != null) {
                        marker = googleMap.addMarker(
                            MarkerOptions().position(LatLng(model.lat.toDouble(),model.lng.toDouble())).title(model.toll)
                                .snippet(
                                    getString(R.string.text_total_toll_transactions_amount) +
                                            model.amount.toString()
                                )
                                .icon(bitmapDescriptorFromVector(applicationContext,R.drawable.ic_baseline_circle4))
                        )
                    }
                }else{
                    if (googleMap != null) {
                        marker = googleMap.addMarker(
                            MarkerOptions().position(LatLng(model.lat.toDouble(),model.lng.toDouble())).title(model.toll)
                                .snippet(
                                    getString(R.string.text_total_toll_transactions_amount) +
                                            model.amount.toString()
                                )
                                .icon(bitmapDescriptorFromVector(applicationContext,R.drawable.ic_baseline_circle5))
                        )
                    }
                }
            }

            // The tag holds the TollDeductionInfoModel that the info window adapter casts back.
            marker!!.tag = model
        }

        val sydney = LatLng(33.8688, 151.2093)
        val india = LatLng(20.5937, 78.9629)

        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 5f))
        googleMap?.animateCamera(CameraUpdateFactory.zoomTo(5f))
        googleMap?.animateCamera(CameraUpdateFactory.zoomIn())
        googleMap?.animateCamera(CameraUpdateFactory.zoomTo(5f), 2000, null)
        val cameraPosition =
            CameraPosition.Builder().target(india).zoom(5f).build()
        googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
        googleMap?.uiSettings?.isZoomControlsEnabled = true
        googleMap?.uiSettings?.isZoomGesturesEnabled = true
        googleMap?.uiSettings?.isCompassEnabled = true

        // The title shows the toll name, and the two amount rows show the transaction amount and
        // the balance, both rounded to two decimals with ROUND_HALF_DOWN.
        googleMap!!.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(p0: Marker): View?
            {
                return null;
            }

            override fun getInfoContents(p0: Marker): View {
                val model = p0.tag as TollDeductionInfoModel



                val view = View.inflate(
                    this@ExpensiveTollMapView,
                    R.layout.infowindwo_screen,
                    null
                )
                val title = view.findViewById<TextView>(R.id.title)
                val totaltxnamount = view.findViewById<TextView>(R.id.totaltxnamount)
                val avgtxn =view.findViewById<TextView>(R.id.avgtxn)
                val totaltxn =view.findViewById<TextView>(R.id.totaltxn)


                title.text = model.toll
                totaltxnamount.text= getString(R.string.text_transaction_amount)+(BigDecimal(model.amount.toString()).setScale(2, BigDecimal.ROUND_HALF_DOWN)).toString();
                avgtxn.text= getString(R.string.text_balance_amount)+(BigDecimal(model.balance.toString()).setScale(2, BigDecimal.ROUND_HALF_DOWN)).toString();


                return view
            }
        })
    }


    /**
     * Moves the marker in a straight line in latitude and longitude from its current position to
     * toPosition over 500 ms, reposting every 16 ms on a new Handler.
     */
    fun animateMarker(marker: Marker, toPosition: LatLng) {
        val handler = Handler()
        val start = SystemClock.uptimeMillis()
        val proj: Projection = p1!!.getProjection()
        val startPoint: Point = proj.toScreenLocation(marker.getPosition())
        // The start position goes through the projection to screen pixels and back, so it is the
        // position as the current projection maps it.
        val startLatLng: LatLng = proj.fromScreenLocation(startPoint)
        val duration: Long = 500
        val interpolator: Interpolator = LinearInterpolator()
        handler.post(object : Runnable {
            override fun run() {
                val elapsed = SystemClock.uptimeMillis() - start
                // t is elapsed time over duration: 250 ms into the 500 ms animation gives t = 0.5,
                // which places the marker halfway between start and target.
                val t = interpolator.getInterpolation(elapsed.toFloat() / duration)
                val lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude
                val lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude
                marker.position = LatLng(lat, lng)
                if (t < 1.0) {
                    // Post again until the animation is finished
                    handler.postDelayed(this, 16)
                }
            }
        })
    }

    /**
     * Styles a polyline from its tag: "A" gets an arrow bitmap start cap with reference width 10,
     * "B" gets a round start cap, and any other tag keeps the existing start cap; every line gets
     * the same end cap, width, colour and joints.
     */
    private fun setpolyline(polyline2: Polyline) {
        val obj: Any? = polyline2.tag
        var type = ""
        // check if tag is not null
        if (obj != null) {
            type = obj.toString()
        }
        if (type == "A") {
            // Use a custom bitmap as the cap at the start of the line.
            polyline2.startCap = CustomCap(
                BitmapDescriptorFactory.fromResource(R.drawable.ic_arrow), 10f
            )
        } else if (type == "B") {
            // Use a round cap at the start of the line.
            polyline2.startCap = RoundCap()
        }
        polyline2.endCap = RoundCap()
        polyline2.width = 12F
        polyline2.color = Color.BLACK
        polyline2.jointType = JointType.ROUND
    }

    /**
     * Requests the vehicle's encoded route for the current dates through the view model, using the
     * stored user credentials, and draws the decoded path on the map in red.
     */
    private fun getLocRouteData() {
        progressBar!!.show()
        // The !! on startDate, endDate and vehicleNameSelect throws if any of them is still null.
        val adminViewModel = ViewModelProvider(this, ViewModelFactory(RetroRepository()))[ViewModelClass::class.java]
        adminViewModel.getLocRouteData(
            this@ExpensiveTollMapView, GtropyLocationApplication.getUserName(this@ExpensiveTollMapView),
            GtropyLocationApplication.getPassword(this@ExpensiveTollMapView),
            Utility.getBusinessEntityID(this@ExpensiveTollMapView),  startDate!!, endDate!!, vehicleNameSelect!!
        ).observe(this) {
            progressBar!!.dismiss()

            // A null emission means no route; otherwise the encoded polyline string in
            // success.data is decoded into points.
            if (it == null){
                Toast.makeText(this, "No Records Found", Toast.LENGTH_LONG).show()
            }else{
                val decodePath: MutableList<LatLng> = PolyUtil.decode(it.success.data)
                // The colour is applied to the Polyline returned by addPolyline, after it has been
                // added to the map.
                p1!!.addPolyline(PolylineOptions().addAll(decodePath)).color = resources.getColor(R.color.red)
                //Selected Vehicle Location Route
            }
        }
    }

    /**
     * Dialog for mode 1 that chooses either a whole month or a start and end date, stores the
     * result in the activity's startDate and endDate, resets playback and refetches.
     */
    fun searchOption(){
        var dialog = Dialog(this@ExpensiveTollMapView)
        dialog.requestWindowFeature(1)
        dialog.setCancelable(true)
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialog.setContentView(R.layout.search_option_dialog)
        } else {
            dialog.setContentView(R.layout.search_option_dialog_light)
        }
        var month=dialog.findViewById<RadioButton>(R.id.month)
        var date=dialog.findViewById<RadioButton>(R.id.date)
        // This local startDate is the EditText and hides the activity field, which is why the
        // activity's date is written through this@ExpensiveTollMapView.
        var startDate=dialog.findViewById<EditText>(R.id.startdate)
        var endate=dialog.findViewById<EditText>(R.id.endate)
        var endtDateLL=dialog.findViewById<LinearLayout>(R.id.end_date_ll)
        var txtStartDate=dialog.findViewById<TextView>(R.id.txt_start_date)
        var submitdates=dialog.findViewById<Button>(R.id.submitdates)
        startDate.setText("")
        startDate.hint="mm-yyyy"
        endtDateLL.visibility=View.GONE
        txtStartDate.setText(getString(R.string.text_select_month))

        // TYPE_NULL keeps the soft keyboard from opening, so the fields are filled only through
        // the pickers opened by their click listeners.
        endate.inputType = InputType.TYPE_NULL;
        startDate.inputType = InputType.TYPE_NULL;
        // Which picker opens depends on the radio selection at the moment of the tap: the month
        // picker, or the date-range picker with no lower bound.
        startDate.setOnClickListener {
            if (month.isChecked){
                utils.monthPickerRange(startDate,this)
            }else{
                utils.showDatePickerFromRange(startDate,"",0,this)
            }
        }
        endate.setOnClickListener {
           utils.showDatePickerFromRange(endate,startDate.text.toString(),30,this)
        }
        // Switching modes empties the start field and shows or hides the end-date row, so text
        // from one format never carries into the other.
        month.setOnCheckedChangeListener { compoundButton, b ->
            if (b){
                startDate.setText("")
                startDate.hint="mm/yyyy"
                endtDateLL.visibility=View.GONE
                txtStartDate.setText(getString(R.string.text_select_month) +" ")
            }
        }
        date.setOnCheckedChangeListener { compoundButton, b ->
            if (b){
                startDate.setText("")
                startDate.hint="dd/mm/yyyy"
                endtDateLL.visibility=View.VISIBLE
                txtStartDate.setText(getString(R.string.text_start_date) +" ")
            }
        }
        submitdates.setOnClickListener {
            // In month mode the picked text is expanded to the first and last day of that month.
            if (month.isChecked){
                if (startDate.text.toString().trim().equals("",true)){
                    Toast.makeText(this, getString(R.string.text_please_select_a_month), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }else{
                    this@ExpensiveTollMapView.startDate= utils.getStartDateofMonth(startDate.text.toString())
                    this@ExpensiveTollMapView.endDate= utils.getEndDateofMonth(startDate.text.toString())
                    // Here $endDate refers to the activity field, because the local EditText is
                    // named endate.
                    Log.e("date", "${this@ExpensiveTollMapView.startDate}/$endDate")
                    titleMonth.text=getString(R.string.text_total_transactions_for_month_of)+" "+ utils.convertMonthYearFormate("${this@ExpensiveTollMapView.startDate}")
                }
            }else{
                if (startDate.text.toString().trim().equals("",true)){
                    Toast.makeText(this, getString(R.string.text_please_select_start_date), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }else if (endate.text.toString().trim().equals("",true)){
                    Toast.makeText(this, getString(R.string.text_please_select_end_date), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }else{
                    // Both fields are parsed as dd-MM-yyyy and stored as yyyy-MM-dd, the format
                    // the API calls receive; a text that fails to parse leaves that Date null.
                    val inputFormat = SimpleDateFormat("dd-MM-yyyy")
                    var date1 :Date ?= null
                    var date2 :Date ?= null
                    try {
                         date1 = inputFormat.parse(startDate.text.toString());
                         date2 = inputFormat.parse(endate.text.toString());
                    } catch (e: ParseException) {
                        e.printStackTrace();
                    }

                    val outputFormat = SimpleDateFormat("yyyy-MM-dd");
                    this@ExpensiveTollMapView.startDate= outputFormat.format(date1);
                    this@ExpensiveTollMapView.endDate= outputFormat.format(date2);
                    titleMonth.text=getString(R.string.text_total_transactions_for)+" "+ utils.convertDateMonthYearFormate("${this@ExpensiveTollMapView.startDate}")+" - "+ utils.convertDateMonthYearFormate("$endDate")

                }
            }
            // Before refetching, any pending tick is removed, and isMapHaveMarker is cleared so
            // the new data's replay starts without clearing through StartMap.
            pauseBtn.setImageDrawable(resources.getDrawable(R.drawable.ic_pause_black))
            StopMap()
            isStopMap = 0
            isMapHaveMarker = false
            dialog.dismiss()
            apicallVehicleWise()
        }
        dialog.show()
    }
    /**
     * Set by apicallVehicleWise when a today-only range was widened to start yesterday; it tells
     * the response callback to drop yesterday's records through filterData.
     */
    var isStartDateAndEndDateSame=false
}
