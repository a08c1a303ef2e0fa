package com.zenrerio.selfcare.model;

import c.b.c.v.a_2;
import c.b.c.v.c_2;

/**
 * claimAmount is a String while billAmount and the other amounts are Integer, so the server types
 * differ between these keys.
 */
public class ClaimReceipt {
    @a_2
    @c_2("Claim No")
    private String claimNo;
    @a_2
    @c_2("Claim Received Date")
    private String claimReceivedDate;
    @a_2
    @c_2("Claim Amount")
    private String claimAmount;
    @a_2
    @c_2("Bill Amount")
    private Integer billAmount;
    @a_2
    @c_2("Treatment Type")
    private String treatmentType;
    @a_2
    @c_2("Admission Date")
    private String admissionDate;
    @a_2
    @c_2("Discharge Date")
    private String dischargeDate;
    @a_2
    @c_2("Hospital Name")
    private String hospitalName;
    @a_2
    @c_2("Claim status")
    private String claimStatus;
    @a_2
    @c_2("Claim Approval Date")
    private String claimApprovalDate;
    @a_2
    @c_2("Approved Amount")
    private Integer approvedAmount;
    @a_2
    @c_2("Payment Date")
    private String paymentDate;
    @a_2
    @c_2("Payment Ref No")
    private String paymentRefNo;
    @a_2
    @c_2("Patient Name")
    private String patientName;
    @a_2
    @c_2("ID Card Number")
    private String idCardNumber;
    @a_2
    @c_2("Co-Pay Deduction")
    private Integer coPayDeduction;
    @a_2
    @c_2("Excess Deduction")
    private Integer excessDeduction;
    @a_2
    @c_2("Other Deduction Amount")
    private Integer otherDeductionAmount;
    @a_2
    @c_2("Deduction Reason")
    private String deductionReason;
    /**
     * "CODENO" is all capitals here; ClaimDetails uses "Codeno".
     */
    @a_2
    @c_2("CODENO")
    private String codeNo;
    @a_2
    @c_2("orderNo")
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
