/*
 * Camera animation callback that ignores both the finish and cancel events.
 */
package com.evlato.gt.ExpensiveTollMap

import com.google.android.gms.maps.GoogleMap

internal class ExpensiveTollMapViewStartMap1 : GoogleMap.CancelableCallback {
    override fun onFinish() {
    }

    override fun onCancel() {
    }
}
