/*
 * Jackson-bound cashless claim record keyed by the @JsonProperty names, also holding insurer code,
 * policy start, proposer and approval-date keys that have no getter here.
 */
package com.zenrerio.selfcare.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClaimRecord {

    /**
     * Numeric fields are primitive int defaulting to 0 and text fields default to "", so an absent
     * key reads back as 0 or an empty string, not null.
     */
    @JsonProperty("INSCODE")
    private int insCode = 0;
    @JsonProperty("Discharge Date")
    private String dischargeDate = "";
    @JsonProperty("Approved Amount")
    private int approvedAmount = 0;
    @JsonProperty("Admission Date")
    private String admissionDate = "";
    @JsonProperty("Cashless Amount")
    private int cashlessAmount = 0;
    @JsonProperty("Cashless Approval Date/Time")
    private String cashlessApprovalDateTime = "";
    @JsonProperty("Codeno")
    private String codeNo = "";
    @JsonProperty("Claim No")
    private String claimNo = "";
    /**
     * Jackson matches keys case-sensitively by default, so "Cashless status" must keep its
     * lower-case s to bind.
     */
    @JsonProperty("Cashless status")
    private String cashlessStatus = "";
    @JsonProperty("Cashless Received Date/Time")
    private String cashlessReceivedDateTime = "";
    /**
     * An absent "OrderNo" leaves 0, which cannot be told apart from a real order number of 0.
     */
    @JsonProperty("OrderNo")
    private int orderNo = 0;
    /**
     * "polfrom", "INSCODE" and "APPDATE" use casing unlike the other keys and are matched exactly
     * as written.
     */
    @JsonProperty("polfrom")
    private String polFrom = "";
    @JsonProperty("Hospital Name")
    private String hospitalName = "";
    @JsonProperty("Transaction Type")
    private String transactionType = "";
    @JsonProperty("Proposer Name")
    private String proposerName = "";
    @JsonProperty("Patient Name")
    private String patientName = "";
    @JsonProperty("APPDATE")
    private String appDate = "";
    @JsonProperty("ID Card Number")
    private String idCardNumber = "";


    public String getAdmissionDate() {
        return admissionDate;
    }

    public int getApprovedAmount() {
        return approvedAmount;
    }

    public int getCashlessAmount() {
        return cashlessAmount;
    }

    public String getCashlessApprovalDateTime() {
        return cashlessApprovalDateTime;
    }

    public String getCashlessReceivedDateTime() {
        return cashlessReceivedDateTime;
    }

    public String getCashlessStatus() {
        return cashlessStatus;
    }

    public String getClaimNo() {
        return claimNo;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public String getDischargeDate() {
        return dischargeDate;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getTransactionType() {
        return transactionType;
    }
}
