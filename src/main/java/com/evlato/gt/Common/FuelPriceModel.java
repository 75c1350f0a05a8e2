package com.evlato.gt.Common;

import java.io.Serializable;

/**
 * Today's petrol and diesel price of one city, with each price's change (0, 1 or 2 as the fuel
 * price screen sets it). The date is kept when the row is stored but never set here.
 */
public class FuelPriceModel implements Serializable {
    private String date;
    private String city_name;
    private String petrol_prices;
    private String diesel_prices;
    private int petrol_increase;
    private int diesel_increase;

    public String getDate() {
        return date;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getPetrol_prices() {
        return petrol_prices;
    }

    public void setPetrol_prices(String petrol_prices) {
        this.petrol_prices = petrol_prices;
    }

    public String getDiesel_prices() {
        return diesel_prices;
    }

    public void setDiesel_prices(String diesel_prices) {
        this.diesel_prices = diesel_prices;
    }

    public int getPetrol_increase() {
        return petrol_increase;
    }

    public void setPetrol_increase(int petrol_increase) {
        this.petrol_increase = petrol_increase;
    }

    public int getDiesel_increase() {
        return diesel_increase;
    }

    public void setDiesel_increase(int diesel_increase) {
        this.diesel_increase = diesel_increase;
    }
}
