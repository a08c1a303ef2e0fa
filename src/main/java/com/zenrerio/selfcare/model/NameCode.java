/*
 * One name and code entry that Gson fills from the keys "Name" and "Code"; with no setters, only
 * deserialization gives it values.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NameCode {
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Code")
    private String code;

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }
}
