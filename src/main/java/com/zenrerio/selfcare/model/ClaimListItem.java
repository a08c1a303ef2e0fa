package com.zenrerio.selfcare.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * cashlessAmount is a String here, while other claim models hold it as a number.
 */
public class ClaimListItem {
    @JsonProperty("Claim No")
    private String claimNo = "";
    @JsonProperty("Cashless Amount")
    private String cashlessAmount = "";
    @JsonProperty("Discharge Date")
    private String dischargeDate = "";
    @JsonProperty("Patient Name")
    private String patientName = "";
    @JsonProperty("ID Card Number")
    private String idCardNumber = "";
    @JsonProperty("Admission Date")
    private String admissionDate = "";
    @JsonProperty("Claim Received Date")
    private String claimReceivedDate = "";
    @JsonProperty("Claim status")
    private String claimStatus = "";

    public String getAdmissionDate() {
        return admissionDate;
    }

    public String getCashlessAmount() {
        return cashlessAmount;
    }

    public String getClaimNo() {
        return claimNo;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public String getDischargeDate() {
        return dischargeDate;
    }

    public String getPatientName() {
        return patientName;
    }
}
