/*
 * Gson wrapper that maps a response's "data" array to ClaimEntry items; getClaims returns null
 * when that key is absent.
 */
package com.zenrerio.selfcare.claim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClaimList {

    @SerializedName("data")
    @Expose
    private List<ClaimEntry> claims = null;

    public List<ClaimEntry> getClaims() {
        return claims;
    }
}
