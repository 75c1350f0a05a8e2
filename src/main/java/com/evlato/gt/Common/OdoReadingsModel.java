package com.evlato.gt.Common;

import java.io.Serializable;

/**
 * One odometer reading of a vehicle: the day (as the server and the OdoReadings table keep it)
 * and the distance run that day, in metres as a string ("-1" when the server had none).
 */
public class OdoReadingsModel implements Serializable {

    private String date;
    private String kms;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getKms() {
        return kms;
    }

    public void setKms(String kms) {
        this.kms = kms;
    }
}
