/*
 * Policy number, holder name and policy-from value, bound by Jackson from the "Policy Number",
 * "Name" and "Policy From" keys and also settable directly.
 */
package com.zenrerio.selfcare.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PolicyDetails {

    @JsonProperty("Policy Number")
    private String policyNumber = "";
    @JsonProperty("Name")
    private String name = "";
    /**
     * Policy From is kept as the raw string; the "" defaults mean an absent key reads back empty,
     * not null.
     */
    @JsonProperty("Policy From")
    private String policyFrom = "";

    public String getName() {
        return name;
    }

    public String getPolicyFrom() {
        return policyFrom;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPolicyFrom(String policyFrom) {
        this.policyFrom = policyFrom;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }
}
