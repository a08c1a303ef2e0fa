/*
 * Gson-bound record of a reimbursement claim: received, approved and paid dates, bill and approved
 * amounts, three deduction figures with a reason, and the patient and hospital. Values arrive only
 * through deserialization by the exact @SerializedName keys and leave through getters.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * With no initializers, a missing key leaves its field null; the Integer amounts and deductions
 * must be null-checked before arithmetic or unboxing.
 */
public class ClaimReceipt {
    @Expose
    @SerializedName("Claim No")
    private String claimNo;
    @Expose
    @SerializedName("Claim Received Date")
    private String claimReceivedDate;
    /**
     * The claim amount is a String while the bill and approved amounts are Integer, so a numeric
     * JSON value for this key is kept as text and must be parsed before it is compared with the
     * other amounts.
     */
    @Expose
    @SerializedName("Claim Amount")
    private String claimAmount;
    @Expose
    @SerializedName("Bill Amount")
    private Integer billAmount;
    @Expose
    @SerializedName("Treatment Type")
    private String treatmentType;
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
    @SerializedName("Claim status")
    private String claimStatus;
    @Expose
    @SerializedName("Claim Approval Date")
    private String claimApprovalDate;
    @Expose
    @SerializedName("Approved Amount")
    private Integer approvedAmount;
    @Expose
    @SerializedName("Payment Date")
    private String paymentDate;
    @Expose
    @SerializedName("Payment Ref No")
    private String paymentRefNo;
    @Expose
    @SerializedName("Patient Name")
    private String patientName;
    @Expose
    @SerializedName("ID Card Number")
    private String idCardNumber;
    /**
     * The three deduction values are stored separately as sent; nothing here sums them or checks
     * them against the bill and approved amounts.
     */
    @Expose
    @SerializedName("Co-Pay Deduction")
    private Integer coPayDeduction;
    @Expose
    @SerializedName("Excess Deduction")
    private Integer excessDeduction;
    @Expose
    @SerializedName("Other Deduction Amount")
    private Integer otherDeductionAmount;
    @Expose
    @SerializedName("Deduction Reason")
    private String deductionReason;
    /**
     * Key case matters here: "CODENO" and "orderNo" are matched exactly as written, not as
     * "Codeno" or "OrderNo".
     */
    @Expose
    @SerializedName("CODENO")
    private String codeNo;
    @Expose
    @SerializedName("orderNo")
    private Integer orderNo;

    public String getAdmissionDate() {
        return admissionDate;
    }

    public Integer getApprovedAmount() {
        return approvedAmount;
    }

    public Integer getBillAmount() {
        return billAmount;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public String getClaimAmount() {
        return claimAmount;
    }

    public String getClaimApprovalDate() {
        return claimApprovalDate;
    }

    public String getClaimNo() {
        return claimNo;
    }

    public String getClaimReceivedDate() {
        return claimReceivedDate;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public Integer getCoPayDeduction() {
        return coPayDeduction;
    }

    public String getDeductionReason() {
        return deductionReason;
    }

    public String getDischargeDate() {
        return dischargeDate;
    }

    public Integer getExcessDeduction() {
        return excessDeduction;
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

    public Integer getOtherDeductionAmount() {
        return otherDeductionAmount;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getPaymentRefNo() {
        return paymentRefNo;
    }

    public String getTreatmentType() {
        return treatmentType;
    }
}
