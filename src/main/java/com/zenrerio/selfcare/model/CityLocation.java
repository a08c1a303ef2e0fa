/*
 * Maps one city record from JSON through Jackson, pairing a city name with its coordinates and
 * with the value under the key "Column1", which is exposed as areaCode.
 */
package com.zenrerio.selfcare.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CityLocation {
    @JsonProperty("City")
    private String city;
    /**
     * Coordinates are kept as strings, so any numeric use needs parsing, and parsing fails on
     * values that are not decimal numbers.
     */
    @JsonProperty("Latitude")
    private String latitude;
    @JsonProperty("Longitude")
    private String longitude;
    @JsonProperty("Column1")
    private String areaCode;

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getCity() {
        return this.city;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setAreaCode(String str) {
        this.areaCode = str;
    }

    public void setCity(String str) {
        this.city = str;
    }

    public void setLatitude(String str) {
        this.latitude = str;
    }

    public void setLongitude(String str) {
        this.longitude = str;
    }
}
