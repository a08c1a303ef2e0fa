/*
 * Gson-bound code and group name pair read from the "Code" and "GroupName" keys; the Integer code
 * stays null when its key is absent.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupCode {
    @Expose
    @SerializedName("Code")
    private Integer code;
    @Expose
    @SerializedName("GroupName")
    private String groupName;

    public Integer getCode() {
        return code;
    }

    public String getGroupName() {
        return groupName;
    }
}
