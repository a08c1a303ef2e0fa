/*
 * Wrapper that Gson fills from a JSON object's "data" array of GroupCode entries; getData returns
 * that list itself, or null when the key is absent.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupCodeResponse {
    @Expose
    @SerializedName("data")
    private List<GroupCode> data = null;

    public List<GroupCode> getData() {
        return data;
    }
}
