/*
 * Callback contract a vehicle card uses for plain callbacks, clicks carrying an id, and
 * text-to-speech requests.
 */
package com.evlato.gt.CustomObserver;

import android.view.View;

import com.evlato.gt.Vo.VehicleInfo;

public interface VehicleCardInterface {
    void callback(VehicleInfo stops, View view);

    void cardClick(int id, VehicleInfo stops, View view);

    void texttoSpeech(int position, VehicleInfo vehicleInfo, View view);
}
