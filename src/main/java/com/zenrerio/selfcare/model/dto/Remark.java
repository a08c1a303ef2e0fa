/*
 * Gson-mapped remark; getRemark returns the "Remark" string, or null when that key is missing.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Remark {
    @SerializedName("Remark")
    @Expose
    private String remark;

    public String getRemark() {
        return remark;
    }
}
