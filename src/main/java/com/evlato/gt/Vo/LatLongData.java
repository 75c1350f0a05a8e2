/*
 * Serializable map point holding coordinates, a time string, an event name and a selection flag
 * that starts false.
 */
package com.evlato.gt.Vo;

import java.io.Serializable;

public class LatLongData implements Serializable {
    public double lat;
    public double lng;
    public String dttime;
    public String event_name;
    public Boolean selected = false;

}
