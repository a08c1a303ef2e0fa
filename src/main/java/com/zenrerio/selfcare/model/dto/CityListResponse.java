/*
 * Gson wrapper turning the "data" array into City objects; getCities returns null when "data" is
 * missing.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityListResponse {
    @SerializedName("data")
    @Expose
    private List<City> cities = null;

    public List<City> getCities() {
        return cities;
    }
}
