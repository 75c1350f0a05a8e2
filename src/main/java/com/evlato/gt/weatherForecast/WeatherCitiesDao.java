/*
 * Declares storage for weather cities: inserting a batch, reading them all back, and a delete that
 * returns an int.
 */
package com.evlato.gt.weatherForecast;

import java.util.ArrayList;
import java.util.List;

public interface WeatherCitiesDao {
    void insertAllWeatherCities(ArrayList<WeatherForecastCitiesModel> weatherCities);

    List<WeatherForecastCitiesModel> getAllWeatherCities();

    int deleteTransactingTable();
}
