/*
 * Maps one hospital-network entry through Jackson, with each field bound to the capitalised key in
 * its @JsonProperty, such as "INSURANCE_COMP" for insuranceComp. It is mutable through setters and
 * holds every value as a string, coordinates included.
 */
package com.zenrerio.selfcare.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NetworkHospital {
    @JsonProperty("NetworkName")
    private String networkName;
    @JsonProperty("Latitude")
    private String latitude;
    @JsonProperty("Longitude")
    private String longitude;
    @JsonProperty("Address")
    private String address;
    @JsonProperty("PPN")
    private String ppn;
    @JsonProperty("Flag")
    private String flag;
    @JsonProperty("INSURANCE_COMP")
    private String insuranceComp;

    public String getAddress() {
        return this.address;
    }

    public String getInsuranceComp() {
        return this.insuranceComp;
    }

    /**
     * Returns the latitude text unparsed, so numeric use needs parsing by the caller.
     */
    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getNetworkName() {
        return this.networkName;
    }

    public String getPpn() {
        return this.ppn;
    }

    public void setAddress(String str) {
        this.address = str;
    }

    public void setFlag(String str) {
        this.flag = str;
    }

    public void setInsuranceComp(String str) {
        this.insuranceComp = str;
    }

    public void setLatitude(String str) {
        this.latitude = str;
    }

    public void setLongitude(String str) {
        this.longitude = str;
    }

    public void setNetworkName(String str) {
        this.networkName = str;
    }

    public void setPpn(String str) {
        this.ppn = str;
    }
}
