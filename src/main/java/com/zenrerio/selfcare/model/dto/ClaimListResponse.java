/*
 * Gson wrapper whose "data" array becomes a ClaimDetails list; getClaims returns null when "data"
 * is absent.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClaimListResponse {
    @SerializedName("data")
    @Expose
    private List<ClaimDetails> claims = null;

    public List<ClaimDetails> getClaims() {
        return claims;
    }
}
