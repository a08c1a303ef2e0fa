package com.zenrerio.selfcare.model;

import c.b.c.v.a_2;
import c.b.c.v.c_2;

/**
 * Gson model: each key must match the server exactly, spaces and case included. Integer fields
 * stay null when a key is missing.
 */
public class ClaimDetails {
    @a_2
    @c_2("Claim No")
    private String claimNo;
    @a_2
    @c_2("Cashless Received Date/Time")
    private String cashlessReceivedDateTime;
    @a_2
    @c_2("Transaction Type")
    private String transactionType;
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
    @c_2("Cashless Amount")
    private Integer cashlessAmount;
    @a_2
    @c_2("Cashless status")
    private String cashlessStatus;
    @a_2
    @c_2("Cashless Approval Date/Time")
    private String cashlessApprovalDateTime;
    @a_2
    @c_2("Approved Amount")
    private Integer approvedAmount;
    @a_2
    @c_2("ID Card Number")
    private String idCardNumber;
    @a_2
    @c_2("Patient Name")
    private String patientName;
    @a_2
    @c_2("OrderNo")
    private Integer orderNo;
    @a_2
    @c_2("Codeno")
    private String codeNo;
    @a_2
    @c_2("Payment Request Date")
    private String paymentRequestDate;

    /**
     * The key is all capitals, unlike the other keys in this class.
     */
    @a_2
    @c_2("TREATMENTTYPE")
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
