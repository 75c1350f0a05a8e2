/*
 * Fills a map marker's info window with the toll, authcode and amount of the
 * TollDeductionInfoModel kept in the marker's tag. getInfoWindow returns null, so the map keeps
 * its default frame around these contents.
 */
package com.evlato.gt.ExpensiveTollMap

import android.view.View
import android.widget.TextView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.evlato.gt.R
import com.evlato.gt.fastagModule.fastagModelClasses.TollDeductionInfoModel

import java.math.BigDecimal

internal class ExpensiveTollMapViewUpdateTimerThread1Run1(val mapView: ExpensiveTollMapView) :
    GoogleMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker): View? {
        return null
    }

    override fun getInfoContents(marker: Marker): View? {
        // The tag must hold a TollDeductionInfoModel; a missing or different tag fails this cast.
        val tollDeductionInfoModel = marker.tag as TollDeductionInfoModel
        val v =View.inflate(mapView,R.layout.infowindwo_screen,null)
        val title = v.findViewById<TextView>(R.id.title)
        val date = v.findViewById<TextView>(R.id.totaltxnamount)
        val avgamt = v.findViewById<TextView>(R.id.avgtxn)

        title.text = tollDeductionInfoModel.toll
        date.text = mapView.getString(R.string.date) + " :- " + "" + tollDeductionInfoModel.authcode
        // The amount is rounded to two decimals half-down, so 12.345 is shown as 12.34.
        avgamt.text = mapView.getString(R.string.text_transaction_amount) + "" + BigDecimal(
            tollDeductionInfoModel.amount.toString()
        ).setScale(
            2, BigDecimal.ROUND_HALF_DOWN
        )

        return v
    }

}
