/*
 * Keeps one notification's fields behind getters, built through a nine-argument constructor that
 * the three shorter ones all call with defaults: id 0, codeType 0, and orderId or vehName null as
 * each leaves them out. The date is held as a Date and turned into text only when getDate is
 * called.
 */
package com.evlato.gt.Vo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One stored notification: its text, date, place, push code, order id, alert id (sid) and
 * vehicle. A message of null marks a header row of the notification lists. getDate() gives the
 * date in the form the Messages tables keep and read back ("dd-MMM-yy hh:mm:ss").
 */
public class CustomMessage implements Serializable {
    private String message;
    private Date date;
    private int id;
    private String latitude;
    private String longitude;
    private int codeType;
    private String orderId;
    private int sid;
    private String vehName;

    /**
     * Takes vehName before the date, unlike the other constructors, and sets id and codeType to 0
     * and orderId to null.
     */
    public CustomMessage(String message, String vehName, Date date, String latitude, String longitude, int sid) {
        this(message, date, 0, latitude, longitude, 0, null, sid, vehName);
    }

    /**
     * For a stored row with its id; codeType is 0 and orderId and vehName are null.
     */
    public CustomMessage(String message, Date date, int id, String latitude, String longitude, int sid) {
        this(message, date, id, latitude, longitude, 0, null, sid, null);
    }

    public CustomMessage(String message, Date date, String latitude, String longitude, int codeType, String orderId, int sid, String vehName) {
        this(message, date, 0, latitude, longitude, codeType, orderId, sid, vehName);
    }

    public CustomMessage(String message, Date date, int id, String latitude, String longitude, int codeType, String orderId, int sid, String vehName) {
        this.message = message;
        this.date = date;
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.codeType = codeType;
        this.orderId = orderId;
        this.sid = sid;
        this.vehName = vehName;
    }

    /**
     * Copies the given message, not this one, so the receiver's own fields play no part; the Date
     * object is passed on, so both copies share it and a change made through one shows in the
     * other.
     */
    public CustomMessage clone(CustomMessage other) {
        return new CustomMessage(other.message, other.date, other.id, other.latitude, other.longitude, other.codeType, other.orderId, other.sid, other.vehName);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Builds a new formatter on each call with the device's default locale, so month abbreviations
     * follow that locale; a null date gives an empty string.
     */
    public String getDate() {
        return date == null ? "" : new SimpleDateFormat("dd-MMM-yy hh:mm:ss", Locale.getDefault()).format(date);
    }

    public Date getAcctucalDate() {
        return date;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getCodeType() {
        return codeType;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getSid() {
        return sid;
    }

    public String getVehName() {
        return vehName;
    }
}
