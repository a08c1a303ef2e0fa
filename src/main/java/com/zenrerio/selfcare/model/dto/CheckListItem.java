/*
 * Gson-mapped checklist entry carrying its text plus checked, editable and mandatory flags. Only
 * checked and editable have setters, so those two can change after parsing, while mandatory and
 * the text stay as received.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckListItem {
    @SerializedName("CheckList")
    @Expose
    private String checkList;
    /**
     * This is a primitive boolean, so a missing "isChecked" key parses as false.
     */
    @SerializedName("isChecked")
    @Expose
    private boolean checked;
    @SerializedName("isEditable")
    @Expose
    private boolean editable;
    @SerializedName("IsMandatory")
    @Expose
    private boolean mandatory;

    public String getCheckList() {
        return checkList;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
