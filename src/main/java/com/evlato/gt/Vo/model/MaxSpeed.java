package com.evlato.gt.Vo.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the performance report's "maxSpeed" list; only the first entry is shown.
 */
public class MaxSpeed {
    @SerializedName("speedValue")
    private String mSpeedValue;

    public String getSpeedValue() {
        return mSpeedValue;
    }
}
