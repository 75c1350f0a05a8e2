/*
 * Holds one forecast day read-only. The temperatures are boxed Doubles, so a missing value arrives
 * as null, and unboxing it would throw.
 */
package com.evlato.gt.weatherForecast;

/** One day of a city's weather forecast. */
public class ForecastModel {

    private String dateForecast;
    private Double minTemp;
    private Double maxTemp;
    private String main;

    public String getDateForecast() {
        return dateForecast;
    }

    public Double getMinTemp() {
        return minTemp;
    }

    public Double getMaxTemp() {
        return maxTemp;
    }

    public String getMain() {
        return main;
    }
}
