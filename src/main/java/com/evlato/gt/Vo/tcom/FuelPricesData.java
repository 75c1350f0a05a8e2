/*
 * Table list of FuelPrices per State, each holding CityList entries that pair a City with a Price
 * string.
 */
package com.evlato.gt.Vo.tcom;

import java.util.ArrayList;

public class FuelPricesData {

    public ArrayList<FuelPrices> Table;

    public class FuelPrices {

        public ArrayList<CityList> FuelPrice;

        public String State;
    }

    public class CityList {
        public String Price;
        public String City;
    }

}
