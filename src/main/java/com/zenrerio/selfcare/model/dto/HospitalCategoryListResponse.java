/*
 * Gson wrapper whose "data" array becomes a list of HospitalCategory objects; getHospitalTypes
 * returns null if "data" is missing.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HospitalCategoryListResponse {
    @SerializedName("data")
    @Expose
    private List<HospitalCategory> hospitalTypes = null;

    public List<HospitalCategory> getHospitalTypes() {
        return hospitalTypes;
    }
}
