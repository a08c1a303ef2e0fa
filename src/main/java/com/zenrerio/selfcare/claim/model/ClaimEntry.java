/*
 * Gson-mapped record of one claim, holding its number and remark read from the JSON keys
 * ClaimNumber and Remark; it has getters but no setters.
 */
package com.zenrerio.selfcare.claim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClaimEntry {

    @SerializedName("ClaimNumber")
    @Expose
    private String claimNumber;
    @SerializedName("Remark")
    @Expose
    private String remark;

    public String getClaimNumber() {
        return claimNumber;
    }


    public String getRemark() {
        return remark;
    }

}
