/*
 * Gson fills one document's type and file path from the keys DOCTYPE and FilePath; it has only
 * getters, so reflection alone sets its values.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentInfo {
    @Expose
    @SerializedName("DOCTYPE")
    private String docType;
    @Expose
    @SerializedName("FilePath")
    private String filePath;

    public String getDocType() {
        return this.docType;
    }

    public String getFilePath() {
        return this.filePath;
    }
}
