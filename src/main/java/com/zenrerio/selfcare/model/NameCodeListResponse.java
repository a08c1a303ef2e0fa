/*
 * Wraps the "data" array of NameCode entries; getNameCodes returns null, not an empty list, when
 * that key is absent.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NameCodeListResponse {
    @Expose
    @SerializedName("data")
    private List<NameCode> data = null;

    public List<NameCode> getNameCodes() {
        return this.data;
    }
}
