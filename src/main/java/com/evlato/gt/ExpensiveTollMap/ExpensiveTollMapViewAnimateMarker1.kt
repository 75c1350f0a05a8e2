/*
 * Moves a map marker from a start point to a target point over a set duration. It reposts itself
 * on a Handler every 16 ms until the eased progress reaches one.
 */
package com.evlato.gt.ExpensiveTollMap

import android.os.Handler
import android.os.SystemClock
import android.view.animation.Interpolator

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

internal class ExpensiveTollMapViewAnimateMarker1(private val start: Long, private val interpolator: Interpolator, private val duration: Long
,private val toPosition: LatLng, private val startLatLng: LatLng, private val marker: Marker, private val handler: Handler) : Runnable {
    override fun run() {
        val elapsed = SystemClock.uptimeMillis() - start
        // Progress is the elapsed share of the duration; for example, 500 ms of 1000 ms gives 0.5.
        var t = elapsed / duration.toFloat()
        val interpolator: Interpolator = interpolator!!
        t = interpolator.getInterpolation(t)
        // Linear blend: at t = 0.5 the marker sits midway between the start and the target.
        val lng = t * toPosition!!.longitude + (1 - t) * startLatLng!!.longitude
        val lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude
        marker!!.setPosition(LatLng(lat, lng))
        if (t < 1.0) {
            // Post again 16ms later.
            handler!!.postDelayed(this, 16)
        } else {
            marker.setVisible(true)
        }
    }

}
