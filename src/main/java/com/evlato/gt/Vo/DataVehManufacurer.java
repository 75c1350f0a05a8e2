package com.evlato.gt.Vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The vehicle manufacturers with their models as vehmanu/ sends them (Gson root with its "Table").
 */
public class DataVehManufacurer {
    public List<Vehmanufacturer> Table = new ArrayList<>();

    public static class Vehmanufacturer {
        public String ManuName;
        public List<Models> Models = new ArrayList<>();

        public static class Models {
            public String Name;
        }
    }
}
