/*
 * Gson wrapper whose "data" array becomes a State list; getStates returns null when that key is
 * missing.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateListResponse {
    @SerializedName("data")
    @Expose
    private List<State> states = null;

    public List<State> getStates() {
        return states;
    }
}
