/*
 * Gson-mapped document requirement: a document type string, and a primitive mandatory flag that
 * parses as false when "IsMandatory" is missing.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentRequirement {
    @SerializedName("DocumentType")
    @Expose
    private String documentType;
    @SerializedName("IsMandatory")
    @Expose
    private boolean mandatory;

    public String getDocumentType() {
        return documentType;
    }

    public boolean isMandatory() {
        return mandatory;
    }
}
