/*
 * Callback contract for a lite vehicle item: a general callback and a text-to-speech request.
 */
package com.evlato.gt.CustomObserver;

import android.view.View;

import com.evlato.gt.Vo.VehicleLiteInfo;

public interface VehicleLiteInterface {
    void callback(VehicleLiteInfo stops, View view);

    void texttoSpeech(int position, VehicleLiteInfo vehicleInfo, View view);

}
