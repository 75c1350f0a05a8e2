/*
 * Shows a vehicle's remote fuel on/off command state and lets the user send a new command or
 * refresh the state from a server. Starting values arrive as intent extras. checkVisibility
 * renders the shared message and timeInGMT fields into the buttons, status and date views. The two
 * fuel buttons set fire and call pushCallApi. The status button calls apiCallForGetStatus, which
 * overwrites the shared fields and renders again. A single non-cancelable progress dialog is shown
 * for each request, and every callback path dismisses it.
 */
package com.evlato.gt.ActivityLockViaServer

import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import com.evlato.gt.ActivityLockViaServermhOutcome.PushModel
import com.evlato.gt.Common.GtropyLocationApplication
import com.evlato.gt.R
import com.evlato.gt.Utilities.utils
import com.evlato.gt.apis.APIClient4
import com.evlato.gt.apis.APInterface
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LockAndUnlockViaServer : AppCompatActivity() {

    lateinit var back: TextView
    lateinit var checkStatus: TextView
    lateinit var fuelON: TextView
    lateinit var fuelOFF: TextView
    lateinit var status: TextView
    lateinit var takeDate: TextView
    lateinit var takeTime: TextView
    lateinit var vehicle_name: TextView
    private lateinit var progressDialog: ProgressDialog
    /**
     * Device identifier sent alone as the status request body and as the prefix of the push
     * request body.
     */
    var imei: String? = null
    /**
     * Read as epoch seconds: checkVisibility subtracts it from the current second count, and 0
     * means no timestamp is known.
     */
    var timeInGMT: Long? = 0L
    var message: String? = null
    /**
     * checkVisibility declares its own local check, so this field does not affect what is
     * rendered.
     */
    var check: Int? = 0
    /**
     * 0 when fuelON is tapped and 1 for fuelOFF; pushCallApi appends it after a comma.
     */
    private var fire: Int = 0
    /**
     * Passed with apiVersion as the first two arguments of both server calls.
     */
    private val secreteKey = "YOUR_SECRET_KEY"
    private val apiVersion = "1.0"
    var vehicleName: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme value 0 selects the dark layout; toolbarConfiguration uses the same test to colour
        // the system bars.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.activity_loca_and_unlock_via_server_dark)

        } else {
            setContentView(R.layout.activity_loca_and_unlock_via_server)
        }

        // Built before any click listener exists, because both API methods call show on it.
        progressDialog = ProgressDialog(this)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getString(R.string.please_wait))

        // Order matters: views are bound first because getIntentData writes vehicle_name and
        // checkVisibility writes the buttons and labels.
        UIIntitialize()
        toolbarConfiguration()
        getIntentData()
        // First render uses only the intent extras, before any server call.
        checkVisibility()
        back.setOnClickListener {
            onBackPressed()
        }
        // fire must be set before pushCallApi, which reads the field when it builds the body.
        fuelON.setOnClickListener {
            fire = 0
            pushCallApi()
        }

        fuelOFF.setOnClickListener {
            fire = 1
            pushCallApi()
        }
        checkStatus.setOnClickListener {
            apiCallForGetStatus()
        }
    }

    private fun apiCallForGetStatus() {

        val obj = JsonObject()
        obj.addProperty("msg",imei)

        progressDialog.show()
        val api: APInterface = APIClient4.getClient().create(APInterface::class.java)

        api.getStatusCall(secreteKey, apiVersion,obj)
            .enqueue(object : Callback<GetStatusModel> {
                override fun onResponse(call: Call<GetStatusModel>, response: Response<GetStatusModel>) {
                    // Only HTTP 200 is treated as success; any other code is shown as its bare
                    // number in a toast.
                    if (response.code() == 200) {
                        progressDialog.dismiss()
                        progressDialog.dismiss()

                        // The body is assumed present; its t, m and c replace the screen state
                        // that the next render reads.
                        val resource = response.body()!!
                        timeInGMT = resource.t
                        message = resource.m
                        check = resource.c
                        checkVisibility()


                    } else {
                        progressDialog.dismiss()
                        Toast.makeText(
                            this@LockAndUnlockViaServer,
                            response.code().toString(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<GetStatusModel>, t: Throwable) {
                    progressDialog.dismiss()
                    Toast.makeText(this@LockAndUnlockViaServer, t.message, Toast.LENGTH_SHORT)
                        .show()
                }
            })

    }

    private fun checkVisibility() {

        // Minutes since the command, truncated. Example: now 1000900 s and timeInGMT 1000000 s
        // gives 900 / 60 = 15. A gap of 899 s gives 14.
        val times = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        val currentTime: Long = java.lang.Long.valueOf(times.toString())
        val check: Long = (currentTime - timeInGMT!!) / 60

        // Matching is case-sensitive. A null message equals neither string, so it falls to the
        // else branch.
        when {
            message.equals("Fire", ignoreCase = false) -> {
                fuelOFF.isEnabled = false
                fuelON.isEnabled = false
                fuelOFF.setBackgroundResource(R.drawable.bg_round_gray_border_origin)
                fuelON.setBackgroundResource(R.drawable.bg_round_gray_border_origin)
                status.text = "Queued..."
            }
            message.equals("Awaiting", ignoreCase = false) -> {
                fuelOFF.isEnabled = false
                fuelON.isEnabled = false
                fuelOFF.setBackgroundResource(R.drawable.bg_round_gray_border_origin)
                fuelON.setBackgroundResource(R.drawable.bg_round_gray_border_origin)
                status.text = "Queue Process..."
            }
            else -> {
                fuelOFF.isEnabled = true
                fuelON.isEnabled = true
                fuelOFF.setBackgroundResource(R.drawable.bg_round_red_border_origin)
                fuelON.setBackgroundResource(R.drawable.bg_round_green_border_origin)
                // A null or empty message shows a placeholder instead of blank text.
                if (!message.isNullOrEmpty()) {
                    status.text = message
                } else {
                    status.text = "Status :- None"
                }
            }
        }

        // This second pass overrides only the enabled state and colours from the when block and
        // keeps its status text. Example: an "Awaiting" command 20 minutes old re-enables both
        // buttons while the text stays "Queue Process...".
        if (message.equals("Fire", ignoreCase = false) || message.equals("Awaiting", ignoreCase = false)) {
            // A pending command blocks new ones until it is 15 minutes old
            if (check < 15) {
                fuelOFF.isEnabled = false
                fuelON.isEnabled = false
                fuelOFF.setBackgroundResource(R.drawable.bg_round_gray_border_origin)
                fuelON.setBackgroundResource(R.drawable.bg_round_gray_border_origin)
            } else {
                fuelOFF.isEnabled = true
                fuelON.isEnabled = true
                fuelOFF.setBackgroundResource(R.drawable.bg_round_red_border_origin)
                fuelON.setBackgroundResource(R.drawable.bg_round_green_border_origin)
            }
        }

        // A zero timestamp counts as none. In that case the else branch writes a placeholder only
        // to takeTime and leaves takeDate as it was.
        if (timeInGMT != null && timeInGMT!!.toInt() != 0) {
            // The converted string is split on hyphens, with the date taken from part 0 and the
            // time from part 1. It must contain at least one hyphen, or the index 1 lookup throws.
            val dateTime: List<String> =
                utils.convertGMT_TO_IST(timeInGMT.toString()).split("-")
            takeDate.text = dateTime[0]
            takeTime.text = dateTime[1]
        } else {
            takeTime.text = "Date/Time :- None"
        }

    }

    /**
     * Binds every lateinit view; reading any of them before this call throws.
     */
    private fun UIIntitialize() {
        back = findViewById(R.id.back_button)
        fuelON = findViewById(R.id.fuel_on)
        fuelOFF = findViewById(R.id.fuel_off)
        status = findViewById(R.id.take_status)
        takeTime = findViewById(R.id.take_time)
        checkStatus = findViewById(R.id.check_status)
        takeDate = findViewById(R.id.take_date)
        vehicle_name = findViewById(R.id.vehicle_name)
    }

    private fun pushCallApi() {
        progressDialog.show()
        val obj = JsonObject()
        // Body is "imei,fire", for example "123,1" for fuel off. A null imei is concatenated as
        // the text "null".
        obj.addProperty("msg", imei+","+fire)

        val api: APInterface = APIClient4.getClient().create(APInterface::class.java)
        api.getPushCall(secreteKey, apiVersion, obj)
            .enqueue(object : Callback<PushModel> {
                override fun onResponse(call: Call<PushModel>, response: Response<PushModel>) {
                    if (response.code() == 200) {
                        progressDialog.dismiss()

                        val resource = response.body()!!
                        // An accepted command locks both buttons in grey until a later status
                        // check or a fresh launch renders again.
                        if (resource.success) {
                            fuelON.isEnabled = false
                            fuelOFF.isEnabled = false

                            fuelON.setBackgroundResource(R.drawable.bg_round_gray_border_origin)
                            fuelOFF.setBackgroundResource(R.drawable.bg_round_gray_border_origin)

                            // The server's outcome text replaces the status label in both
                            // branches.
                            status.text = resource.mhOutcome

                        } else {
                            fuelON.isEnabled = true

                            fuelON.setBackgroundResource(R.drawable.bg_round_green_border_origin)
                            fuelOFF.setBackgroundResource(R.drawable.bg_round_red_border_origin)
                            status.text = resource.mhOutcome
                        }

                    } else {
                        progressDialog.dismiss()
                        Toast.makeText(
                            this@LockAndUnlockViaServer,
                            response.code().toString(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<PushModel>, t: Throwable) {
                    progressDialog.dismiss()
                    Toast.makeText(this@LockAndUnlockViaServer, t.message, Toast.LENGTH_SHORT)
                        .show()
                }
            })

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun toolbarConfiguration() {
        if (GtropyLocationApplication.getThemenew(applicationContext) == 0) {

            // SDK 23 guard; the light status bar flag used in the light branch first appeared at
            // that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Build.VERSION.SDK_INT >= 23
                var systemUiVisibility = window.decorView.systemUiVisibility
                // clear all system UI flags
                systemUiVisibility = 0
                window.decorView.systemUiVisibility = systemUiVisibility

            }
            window.navigationBarColor = ContextCompat.getColor(this, R.color.black2)
            window.statusBarColor = ContextCompat.getColor(this, R.color.black2)

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Build.VERSION.SDK_INT >= 23
                var systemUiVisibility = window.decorView.systemUiVisibility
                // Light theme keeps existing flags, adds dark status bar icons for the white
                // status bar, and hides the navigation bar.
                systemUiVisibility =
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                window.decorView.systemUiVisibility = systemUiVisibility
            }

            window.navigationBarColor = ContextCompat.getColor(this, R.color.bluelight)
            window.statusBarColor = ContextCompat.getColor(this, R.color.white)

        }
    }

    /**
     * A missing "time" extra yields 0, which renders as "Date/Time :- None". A missing "msg"
     * yields null, which renders as "Status :- None".
     */
    private fun getIntentData() {
        val intent = intent
        if (intent != null) {
            timeInGMT = intent.getLongExtra("time", 0)
            message = intent.getStringExtra("msg")
            check = intent.getIntExtra("check", 0)
            imei = intent.getStringExtra("imei")
            vehicleName = intent.getStringExtra("vehiclename")
            // Needs UIIntitialize to have run first, since vehicle_name is lateinit.
            vehicle_name.text = vehicleName

        }
    }

}
