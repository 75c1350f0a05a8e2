/*
 * Holds one weather city: its name, whether a forecast is present for it, and its latitude and
 * longitude.
 */
package com.evlato.gt.weatherForecast;

public class WeatherForecastCitiesModel {

    /**
     * The constructor does not set this field, so it stays 0 until something assigns the public
     * field.
     */
    public int id;

    public String city;
    /**
     * These are boxed types and may hold null, and the getters return them as they are, so
     * unboxing a null value throws.
     */
    public Boolean isForecastPresent;
    public Double lati;
    public Double longi;

    public WeatherForecastCitiesModel(String city,  Boolean isForecastPresent, Double lati, Double longi) {
        this.city = city;
        this.isForecastPresent = isForecastPresent;
        this.lati = lati;
        this.longi = longi;
    }

    public int getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public Boolean getForecastPresent() {
        return isForecastPresent;
    }

    public Double getLati() {
        return lati;
    }

    public Double getLongi() {
        return longi;
    }
}
