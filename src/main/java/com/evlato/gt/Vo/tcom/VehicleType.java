/*
 * Plain holder pairing a numeric Id with its TypeName text.
 */
package com.evlato.gt.Vo.tcom;

public class VehicleType {
    public int Id;
    public String TypeName;
}
