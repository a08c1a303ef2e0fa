/*
 * Gson wrapper turning the "data" array into HospitalProvider objects; getHospitals returns null
 * when that key is absent.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HospitalListResponse {
    @SerializedName("data")
    @Expose
    private List<HospitalProvider> hospitals = null;

    public List<HospitalProvider> getHospitals() {
        return hospitals;
    }
}
