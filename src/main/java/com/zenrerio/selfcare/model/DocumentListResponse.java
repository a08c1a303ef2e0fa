/*
 * Wraps the "data" array of DocumentInfo entries; getData returns null when that key is missing or
 * null.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentListResponse {
    @Expose
    @SerializedName("data")
    private List<DocumentInfo> data = null;

    public List<DocumentInfo> getData() {
        return this.data;
    }
}
