/*
 * Holds a Table list of VehicleType entries; the list starts null.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class DataGetVehicalType implements Serializable {
    public ArrayList<VehicleType> Table;

}
