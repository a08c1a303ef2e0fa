/*
 * Gson-bound holder of a single "SubGroup" string, null when that key is missing from the JSON.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubGroupDetails {
    @Expose
    @SerializedName("SubGroup")
    private String subGroup;

    public String getSubGroup() {
        return subGroup;
    }
}
