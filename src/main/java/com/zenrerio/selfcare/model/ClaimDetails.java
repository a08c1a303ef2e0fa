/*
 * Data object for one cashless claim that Gson fills by reflection from a JSON object whose keys
 * are the @SerializedName strings, spaces and capitals included; there are no setters, so values
 * only arrive through deserialization and leave through the getters.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No field has an initializer, so any key missing from the JSON leaves its field null, the Integer
 * amounts and order number included; unboxing getApprovedAmount or getCashlessAmount into an int
 * then throws NullPointerException.
 */
public class ClaimDetails {
    @Expose
    @SerializedName("Claim No")
    private String claimNo;
    @Expose
    @SerializedName("Cashless Received Date/Time")
    private String cashlessReceivedDateTime;
    @Expose
    @SerializedName("Transaction Type")
    private String transactionType;
    /**
     * Dates and date-times are kept as the raw strings from the response, with no parsing or
     * format check.
     */
    @Expose
    @SerializedName("Admission Date")
    private String admissionDate;
    @Expose
    @SerializedName("Discharge Date")
    private String dischargeDate;
    @Expose
    @SerializedName("Hospital Name")
    private String hospitalName;
    @Expose
    @SerializedName("Cashless Amount")
    private Integer cashlessAmount;
    /**
     * Key matching is exact and case-sensitive: this key has a lower-case "status" while its
     * neighbours are capitalised.
     */
    @Expose
    @SerializedName("Cashless status")
    private String cashlessStatus;
    @Expose
    @SerializedName("Cashless Approval Date/Time")
    private String cashlessApprovalDateTime;
    @Expose
    @SerializedName("Approved Amount")
    private Integer approvedAmount;
    @Expose
    @SerializedName("ID Card Number")
    private String idCardNumber;
    @Expose
    @SerializedName("Patient Name")
    private String patientName;
    /**
     * "OrderNo" and "Codeno" differ in case from the "orderNo" and "CODENO" keys used by
     * ClaimReceipt, so the two classes need their own spellings.
     */
    @Expose
    @SerializedName("OrderNo")
    private Integer orderNo;
    @Expose
    @SerializedName("Codeno")
    private String codeNo;
    @Expose
    @SerializedName("Payment Request Date")
    private String paymentRequestDate;

    @Expose
    @SerializedName("TREATMENTTYPE")
    private String treatmentType;


    public String getAdmissionDate() {
        return admissionDate;
    }

    public Integer getApprovedAmount() {
        return approvedAmount;
    }

    public Integer getCashlessAmount() {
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

    public Integer getOrderNo() {
        return orderNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPaymentRequestDate() {
        return paymentRequestDate;
    }

    public String getTreatmentType() {
        return treatmentType;
    }

    public String getTransactionType() {
        return transactionType;
    }
}
