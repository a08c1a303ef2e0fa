/*
 * Gson-mapped hospital category; getHospitalType returns the "HospitalType" string, or null when
 * that key is absent.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HospitalCategory {
    @SerializedName("HospitalType")
    @Expose
    private String hospitalType;

    public String getHospitalType() {
        return hospitalType;
    }
}
