/*
 * Gson wrapper for the "data" array of DocumentRequirement objects; getDocuments returns null when
 * that key is missing.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentListResponse {
    @SerializedName("data")
    @Expose
    private List<DocumentRequirement> documents = null;

    public List<DocumentRequirement> getDocuments() {
        return documents;
    }
}
