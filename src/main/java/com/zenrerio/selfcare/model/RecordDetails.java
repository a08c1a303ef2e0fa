/*
 * Mutable status, type, code and description strings for one record, each starting as an empty
 * string and set or read without validation.
 */
package com.zenrerio.selfcare.model;

public class RecordDetails {
    /**
     * No field is limited to a fixed set of values; whatever string a setter receives is returned
     * as is.
     */
    private String status = "";
    private String type = "";
    private String code = "";
    private String description = "";

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
