/*
 * Gson-mapped bank entry; getBankName returns the "BankName" value, or null when that key is
 * absent.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bank {
    @SerializedName("BankName")
    @Expose
    private String bankName;

    public String getBankName() {
        return bankName;
    }
}
