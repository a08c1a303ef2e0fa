/*
 * Describes a file chosen for upload. The constructor sets the document type, name, size and URI;
 * fileData starts null and is filled only through setFileData. All five fields carry Gson
 * annotations, so a serialized instance includes the URI and size alongside the data. Implementing
 * Serializable lets instances pass through Java serialization.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadedFile implements Serializable {
    @SerializedName("FileData")
    @Expose
    private String fileData;
    @SerializedName("DocumentType")
    @Expose
    private String documentType;
    @SerializedName("FileName")
    @Expose
    private String fileName;
    /**
     * The size is a boxed Long, and setFileSize can replace the constructor's value, including
     * with null.
     */
    @SerializedName("FileSize")
    @Expose
    private Long fileSize;
    @SerializedName("FileUri")
    @Expose
    private String fileUri;

    public UploadedFile(String documentType, String fileName, Long fileSize, String fileUri) {
        this.documentType = documentType;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileUri = fileUri;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getFileName() {
        return fileName;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
}
