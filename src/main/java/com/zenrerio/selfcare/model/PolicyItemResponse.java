/*
 * Wraps the "data" array as SubGroupDetails entries; getData returns null when Gson finds no such
 * key.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PolicyItemResponse {
    @Expose
    @SerializedName("data")
    private List<SubGroupDetails> data = null;

    public List<SubGroupDetails> getData() {
        return this.data;
    }
}
