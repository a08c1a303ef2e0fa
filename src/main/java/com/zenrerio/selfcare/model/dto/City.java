/*
 * Gson-mapped city entry; getCityName returns the "CityName" value, or null when that key is
 * missing.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City {
    @SerializedName("CityName")
    @Expose
    private String cityName;

    public String getCityName() {
        return cityName;
    }
}
