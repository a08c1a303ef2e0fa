/*
 * Gson wrapper for the "data" array of CheckListItem objects; getCheckListItems returns that list,
 * or null if "data" is absent.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckListResponse {
    @SerializedName("data")
    @Expose
    private List<CheckListItem> checkLists = null;

    public List<CheckListItem> getCheckListItems() {
        return checkLists;
    }
}
