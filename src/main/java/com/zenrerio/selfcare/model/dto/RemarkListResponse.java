/*
 * Gson wrapper turning the "data" array into Remark objects; getRemarks returns null when "data"
 * is absent.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemarkListResponse {
    @SerializedName("data")
    @Expose
    private List<Remark> remarks = null;

    public List<Remark> getRemarks() {
        return remarks;
    }
}
