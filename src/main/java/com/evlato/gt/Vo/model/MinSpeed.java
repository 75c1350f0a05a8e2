package com.evlato.gt.Vo.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the performance report's "minSpeed" list; only the first entry is shown.
 */
public class MinSpeed {
    @SerializedName("speedValue")
    private String mSpeedValue;

    public String getSpeedValue() {
        return mSpeedValue;
    }
}
