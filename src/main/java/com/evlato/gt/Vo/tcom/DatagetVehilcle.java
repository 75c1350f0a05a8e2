/*
 * Table list of Vehicle rows, each with IMEI, vehicle id, name and its own nested list of Cards.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class DatagetVehilcle implements Serializable {
    public ArrayList<Vehicle> Table;

    public class Vehicle implements Serializable {
        public long IMEI, VehicleId;
        public String VehicleName;
        public ArrayList<Cards> Cards;

    }


}
