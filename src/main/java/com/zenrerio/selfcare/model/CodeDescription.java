/*
 * A plain mutable triple of code, name and description; each field starts as the empty string, and
 * the setters store whatever they receive, null included.
 */
package com.zenrerio.selfcare.model;

public class CodeDescription {
    private String code = "";
    private String name = "";
    private String description = "";

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public String getDescription() {
        return this.description;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }
}
