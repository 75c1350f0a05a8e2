package com.evlato.gt.Common;

import java.util.List;

/**
 * A week of petrol and diesel prices of one city: the dates and the two price lists, index by
 * index.
 */
public class FuelPriceModelWeek {
    private String city;
    private List<String> petrol_prices;
    private List<String> diesel_prices;
    private List<String> dates;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<String> getPetrol_prices() {
        return petrol_prices;
    }

    public void setPetrol_prices(List<String> petrol_prices) {
        this.petrol_prices = petrol_prices;
    }

    public List<String> getDiesel_prices() {
        return diesel_prices;
    }

    public void setDiesel_prices(List<String> diesel_prices) {
        this.diesel_prices = diesel_prices;
    }

    public List<String> getDates() {
        return dates;
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
    }
}
