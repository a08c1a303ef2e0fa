/*
 * Wraps the "data" array of AppUrlConfig entries; getData returns null when the key is absent, so
 * callers check it before indexing.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UrlConfigResponse {
    @Expose
    @SerializedName("data")
    private List<AppUrlConfig> data = null;

    public List<AppUrlConfig> getData() {
        return this.data;
    }
}
