/*
 * Holds one performance summary that Gson fills from JSON. Distance totals, average speed and idle
 * time arrive as strings, and max-speed, min-speed and stoppage entries arrive as lists of element
 * objects. Each private field is bound to its JSON key by @SerializedName, so Gson writes the
 * fields directly and the getters and setters only pass values through unchanged. Because the
 * numbers stay strings, any caller that does arithmetic must parse them itself.
 */
package com.evlato.gt.Vo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PerformanceReportModel {
    /**
     * The annotation string, not the field name, must match the JSON key exactly, so a field can
     * be renamed freely but editing the quoted key breaks the mapping.
     */
    @SerializedName("currentMonthKms")
    private String mCurrentMonthKms;

    @SerializedName("fltAvgSpeed")
    private String mFltAvgSpeed;

    @SerializedName("last24HourKMS")
    private String mLast24HourKMS;

    @SerializedName("last7DaysKms")
    private String mLast7DaysKms;

    /**
     * Gson leaves a list field null when its key is absent from the JSON, so callers must
     * null-check these lists before iterating.
     */
    @SerializedName("maxSpeed")
    private List<MaxSpeed> mMaxSpeed;

    @SerializedName("minSpeed")
    private List<MinSpeed> mMinSpeed;

    @SerializedName("stoppages")
    private List<Stoppage> mStoppages;

    @SerializedName("totIdleTime")
    private String mTotIdleTime;

    public String getCurrentMonthKms() {
        return mCurrentMonthKms;
    }

    public void setCurrentMonthKms(String currentMonthKms) {
        mCurrentMonthKms = currentMonthKms;
    }

    public String getFltAvgSpeed() {
        return mFltAvgSpeed;
    }

    public void setFltAvgSpeed(String fltAvgSpeed) {
        mFltAvgSpeed = fltAvgSpeed;
    }

    public String getLast24HourKMS() {
        return mLast24HourKMS;
    }

    public void setLast24HourKMS(String last24HourKMS) {
        mLast24HourKMS = last24HourKMS;
    }

    public String getLast7DaysKms() {
        return mLast7DaysKms;
    }

    public void setLast7DaysKms(String last7DaysKms) {
        mLast7DaysKms = last7DaysKms;
    }

    public List<MaxSpeed> getMaxSpeed() {
        return mMaxSpeed;
    }

    public void setMaxSpeed(List<MaxSpeed> maxSpeed) {
        mMaxSpeed = maxSpeed;
    }

    public List<MinSpeed> getMinSpeed() {
        return mMinSpeed;
    }

    public void setMinSpeed(List<MinSpeed> minSpeed) {
        mMinSpeed = minSpeed;
    }

    public List<Stoppage> getStoppages() {
        return mStoppages;
    }

    public void setStoppages(List<Stoppage> stoppages) {
        mStoppages = stoppages;
    }

    public String getTotIdleTime() {
        return mTotIdleTime;
    }

    public void setTotIdleTime(String totIdleTime) {
        mTotIdleTime = totIdleTime;
    }

}
