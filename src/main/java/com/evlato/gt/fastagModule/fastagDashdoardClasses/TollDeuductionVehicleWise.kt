/*
 * Shows a blocking spinner and reads a vehicle number and date range from the launching intent. It
 * then asks VehicalViewModel for that vehicle's toll deductions, using the business entity id from
 * Utility. The dialog is dismissed when the returned LiveData emits its first value, whatever that
 * value is.
 */
package com.evlato.gt.fastagModule.fastagDashdoardClasses

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.evlato.gt.R
import com.evlato.gt.Utilities.Utility
import com.evlato.gt.fastagModule.fastagModelClasses.TollDeductionVehiclWiseModel
import com.evlato.gt.viewmodel.VehicalViewModel

class TollDeuductionVehicleWise : AppCompatActivity(),OnMapReadyCallback {

    /**
     * Created in onCreate before apicall shows it; the non-null assertions depend on that order.
     */
    var progressBar: ProgressDialog? = null

    //for get intent
    var vehicleId:String?=null
    var startDate:String?=null
    var endDate:String?=null
     /**
      * Order matters: the vehicle number and dates must be read from the intent before apicall sends them.
      */
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toll_deuduction_vehicle_wise)

        //for progress dailog
        progressBar = ProgressDialog(this)
        progressBar!!.setMessage(getString(R.string.text_please_wait))
        progressBar!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressBar!!.setProgress(0)
        // The dialog can't be closed by back press or by an outside touch, so it stays until the
        // observer dismisses it.
        progressBar!!.setCancelable(false)
        progressBar!!.setMax(100)
        progressBar!!.setCanceledOnTouchOutside(false)

        getIntentbundle()
        apicall()
    }

    /**
     * ViewModelProvider scoped to this activity returns the same VehicalViewModel instance across
     * configuration changes.
     */
    private fun apicall() {
        progressBar!!.show()
        //for get simillar api calling
        val vehicalViewModel = ViewModelProvider(this).get(VehicalViewModel::class.java)
        // The vehicle number and the date range come from the intent.
        vehicalViewModel.getTollDeductionVehicleWiseViewModel(this, 1, Utility.getBusinessEntityID(this), vehicleId,startDate,endDate)
            .observe(this, object : Observer<TollDeductionVehiclWiseModel?> {
            override fun onChanged(tollDeductionVehiclWiseModel: TollDeductionVehiclWiseModel?) {
                // Runs on every emitted value, including null, so the dialog closes whatever the
                // request outcome.
                progressBar!!.dismiss()

            }
        })
    }

    private fun getIntentbundle() {
        val intent = intent
        if (intent!=null){
            // getStringExtra returns null for a missing key, so any of these fields can reach the
            // request as null.
            vehicleId = intent.getStringExtra("vehicleNo")
            startDate = intent.getStringExtra("startDate")
            endDate = intent.getStringExtra("endDate")
        }
    }

    override fun onMapReady(p0: GoogleMap) {

    }
}
