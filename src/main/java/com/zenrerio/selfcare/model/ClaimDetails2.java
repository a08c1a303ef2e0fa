package com.zenrerio.selfcare.model;

/**
 * Plain holder for claim details with no serialization annotations. All twenty fields start as ""
 * so unset values read as empty strings. settledAmount can be set but has no getter, and
 * rejectedAmount and approvedAmount also lack getters.
 */
public class ClaimDetails2 {
    private String claimNumber = "";
    private String claimType = "";
    private String patientName = "";
    private String hospitalName = "";
    private String claimStatus = "";
    private String claimDate = "";
    private String claimAmount = "";
    private String doctorName = "";
    private String approvedAmount = "";
    private String settledAmount = "";
    private String rejectedAmount = "";
    private String diagnosis = "";
    private String admissionDate = "";
    private String dischargeDate = "";
    private String billAmount = "";
    private String reason = "";
    private String tpaName = "";
    private String tpaCode = "";
    private String documentRef = "";
    private String notes = "";

    public void setPatientName(String str) {
        this.patientName = str;
    }

    public void setClaimDate(String str) {
        this.claimDate = str;
    }

    public void setHospitalName(String str) {
        this.hospitalName = str;
    }

    public void setRejectedAmount(String str) {
        this.rejectedAmount = str;
    }

    public void setClaimNumber(String str) {
        this.claimNumber = str;
    }

    public void setDischargeDate(String str) {
        this.dischargeDate = str;
    }

    public void setClaimType(String str) {
        this.claimType = str;
    }

    public void setClaimAmount(String str) {
        this.claimAmount = str;
    }

    public void setDiagnosis(String str) {
        this.diagnosis = str;
    }

    public void setDoctorName(String str) {
        this.doctorName = str;
    }

    public void setApprovedAmount(String str) {
        this.approvedAmount = str;
    }

    public String getBillAmount() {
        return this.billAmount;
    }

    public String getClaimStatus() {
        return this.claimStatus;
    }

    public String getTpaCode() {
        return this.tpaCode;
    }

    public String getAdmissionDate() {
        return this.admissionDate;
    }

    public String getTpaName() {
        return this.tpaName;
    }

    public String getDocumentRef() {
        return this.documentRef;
    }

    public String getNotes() {
        return this.notes;
    }

    public String getReason() {
        return this.reason;
    }

    public String getPatientName() {
        return this.patientName;
    }

    public String getClaimDate() {
        return this.claimDate;
    }

    public String getHospitalName() {
        return this.hospitalName;
    }

    public String getClaimNumber() {
        return this.claimNumber;
    }

    public String getDischargeDate() {
        return this.dischargeDate;
    }

    public String getClaimType() {
        return this.claimType;
    }

    public String getClaimAmount() {
        return this.claimAmount;
    }

    public String getDiagnosis() {
        return this.diagnosis;
    }

    public String getDoctorName() {
        return this.doctorName;
    }

    public void setBillAmount(String str) {
        this.billAmount = str;
    }

    public void setClaimStatus(String str) {
        this.claimStatus = str;
    }

    public void setTpaCode(String str) {
        this.tpaCode = str;
    }

    public void setAdmissionDate(String str) {
        this.admissionDate = str;
    }

    public void setTpaName(String str) {
        this.tpaName = str;
    }

    public void setDocumentRef(String str) {
        this.documentRef = str;
    }

    public void setNotes(String str) {
        this.notes = str;
    }

    public void setReason(String str) {
        this.reason = str;
    }

    public void setSettledAmount(String str) {
        this.settledAmount = str;
    }
    /**
     * The e-card row's logo URLs, kept with the row; no screen shows them yet.
     */
    private String brandLogo = "";
    private String ecardLogo = "";
    private String insurerLogo = "";

    public void setBrandLogo(String str) {
        this.brandLogo = str;
    }

    public void setEcardLogo(String str) {
        this.ecardLogo = str;
    }

    public void setInsurerLogo(String str) {
        this.insurerLogo = str;
    }
}
