/*
 * Gson wrapper turning the "data" array into Bank objects; getBanks returns null when "data" is
 * missing.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BankListResponse {
    @SerializedName("data")
    @Expose
    private List<Bank> banks = null;

    public List<Bank> getBanks() {
        return banks;
    }
}
