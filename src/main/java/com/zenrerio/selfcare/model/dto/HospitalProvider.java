/*
 * Gson-mapped hospital provider with name, code, address, state, city and type strings from the
 * annotated keys. Only hospitalType has a setter, so it is the one field callers can overwrite
 * after parsing; the rest keep their parsed values, or null.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HospitalProvider {
    @SerializedName("ProviderName")
    @Expose
    private String providerName;
    @SerializedName("ProviderCode")
    @Expose
    private String providerCode;
    @SerializedName("ProviderAddress")
    @Expose
    private String providerAddress;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("City")
    @Expose
    private String city;
    /**
     * Read from the same "HospitalType" key that ClaimDetails and HospitalCategory use.
     */
    @SerializedName("HospitalType")
    @Expose
    private String hospitalType;

    public String getCity() {
        return city;
    }

    public String getHospitalType() {
        return hospitalType;
    }

    public String getProviderAddress() {
        return providerAddress;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getState() {
        return state;
    }

    public void setHospitalType(String hospitalType) {
        this.hospitalType = hospitalType;
    }
}
