/*
 * Single click callback that passes an untyped item with its view.
 */
package com.evlato.gt.CustomObserver;

import android.view.View;

public interface myInterface {
    void onclick(Object vehicleInfo, View view);
}
