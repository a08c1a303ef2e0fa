/*
 * Gson-mapped state with a name string and an Integer code. The code is boxed, so it is null when
 * "StateCode" is absent or JSON null.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {
    @SerializedName("StateName")
    @Expose
    private String stateName;
    @SerializedName("StateCode")
    @Expose
    private Integer stateCode;

    public Integer getStateCode() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }
}
