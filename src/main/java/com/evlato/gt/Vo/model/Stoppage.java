/*
 * Describes one stoppage entry inside a performance report, deserialized by Gson through its
 * @SerializedName keys. The coordinates and two numeric fields use boxed Double and Long, so a key
 * that is missing or null in the JSON leaves the field null instead of zero. The accessors only
 * read and write the fields.
 */
package com.evlato.gt.Vo.model;

import com.google.gson.annotations.SerializedName;

public class Stoppage {
    @SerializedName("dttime")
    private String mDttime;

    /**
     * Gson matches keys case-sensitively, so "Duration" and "Location" must stay capitalized as
     * they appear in the JSON. Unboxing a null getDuration() to long throws NullPointerException.
     */
    @SerializedName("Duration")
    private Long mDuration;

    @SerializedName("fltLatitude")
    private Double mFltLatitude;

    @SerializedName("fltLongitude")
    private Double mFltLongitude;

    @SerializedName("Location")
    private String mLocation;

    @SerializedName("locationFlag")
    private Long mLocationFlag;

    @SerializedName("sitename")
    private String mSitename;

    public String getDttime() {
        return mDttime;
    }

    public void setDttime(String dttime) {
        mDttime = dttime;
    }

    public Long getDuration() {
        return mDuration;
    }

    public void setDuration(Long duration) {
        mDuration = duration;
    }

    public Double getFltLatitude() {
        return mFltLatitude;
    }

    public void setFltLatitude(Double fltLatitude) {
        mFltLatitude = fltLatitude;
    }

    public Double getFltLongitude() {
        return mFltLongitude;
    }

    public void setFltLongitude(Double fltLongitude) {
        mFltLongitude = fltLongitude;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public Long getLocationFlag() {
        return mLocationFlag;
    }

    public void setLocationFlag(Long locationFlag) {
        mLocationFlag = locationFlag;
    }

    public String getSitename() {
        return mSitename;
    }

    public void setSitename(String sitename) {
        mSitename = sitename;
    }
}
