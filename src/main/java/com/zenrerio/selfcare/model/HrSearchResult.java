/*
 * Holds the string fields of one HR search row, either an insured member's e-card data or one
 * claim, and passes each value through unchanged: a setter stores its argument and the matching
 * getter returns it. Nothing is parsed, so ages, dates and amounts stay in whatever text form the
 * caller gives. Two pairs of names look alike but are separate fields: claimNumber and claimNo
 * have their own getters and setters and never share a value. The class has no constructor logic,
 * so any field left unset reads as "".
 */
package com.zenrerio.selfcare.model;

/**
 * One row of an HR search, an insured member's e-card details or a claim, with no serialization
 * annotations. All twenty fields start as "" so unset values read as empty strings. settledAmount
 * can be set but has no getter, and rejectedAmount and approvedAmount also lack getters.
 */
public class HrSearchResult {
    /**
     * Separate from claimNo below: setClaimNumber fills this one and getClaimNumber reads it,
     * while getClaimNo reads a different field.
     */
    private String claimNumber = "";
    private String policyNumber = "";
    private String employeeCode = "";
    private String idCardNumber = "";
    /**
     * Kept as text, so a row with "34" and one with "34 yrs" are both stored as given.
     */
    private String age = "";
    private String gender = "";
    private String relationship = "";
    private String validFrom = "";
    private String approvedAmount = "";
    private String settledAmount = "";
    private String rejectedAmount = "";
    private String userName = "";
    /**
     * Filled only by setClaimNo; a value set through setClaimNumber never shows here.
     */
    private String claimNo = "";
    private String insuredName = "";
    private String admissionDate = "";
    private String dischargeDate = "";
    private String claimReceivedDate = "";
    private String claimAmount = "";
    private String claimStatus = "";
    private String claimType = "";

    /**
     * Setters store the argument as given, so a null replaces the "" default and the getter
     * returns null.
     */
    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    /**
     * Stored under rejectedAmount although the parameter is named str; nothing in the class reads
     * the field back.
     */
    public void setRejectedAmount(String str) {
        this.rejectedAmount = str;
    }

    /**
     * Writes claimNumber, the field getClaimNumber returns, not the one getClaimNo returns.
     */
    public void setClaimNumber(String str) {
        this.claimNumber = str;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setApprovedAmount(String str) {
        this.approvedAmount = str;
    }

    /**
     * Getters return the stored string directly; before its setter is called each returns "".
     */
    public String getAdmissionDate() {
        return this.admissionDate;
    }

    public String getAge() {
        return this.age;
    }

    public String getClaimAmount() {
        return this.claimAmount;
    }

    /**
     * Returns claimNo; for a row filled only through setClaimNumber this stays "".
     */
    public String getClaimNo() {
        return this.claimNo;
    }

    public String getClaimReceivedDate() {
        return this.claimReceivedDate;
    }

    public String getClaimStatus() {
        return this.claimStatus;
    }

    public String getClaimType() {
        return this.claimType;
    }

    public String getDischargeDate() {
        return this.dischargeDate;
    }

    public String getEmployeeCode() {
        return this.employeeCode;
    }

    public String getGender() {
        return this.gender;
    }

    public String getIdCardNumber() {
        return this.idCardNumber;
    }

    public String getClaimNumber() {
        return this.claimNumber;
    }

    public String getInsuredName() {
        return this.insuredName;
    }

    public String getPolicyNumber() {
        return this.policyNumber;
    }

    public String getRelationship() {
        return this.relationship;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getValidFrom() {
        return this.validFrom;
    }

    public void setAdmissionDate(String admissionDate) {
        this.admissionDate = admissionDate;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setClaimAmount(String claimAmount) {
        this.claimAmount = claimAmount;
    }

    public void setClaimNo(String claimNo) {
        this.claimNo = claimNo;
    }

    public void setClaimReceivedDate(String claimReceivedDate) {
        this.claimReceivedDate = claimReceivedDate;
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    public void setClaimType(String claimType) {
        this.claimType = claimType;
    }

    public void setDischargeDate(String dischargeDate) {
        this.dischargeDate = dischargeDate;
    }

    /**
     * The amount is kept as text; no getter exposes it.
     */
    public void setSettledAmount(String str) {
        this.settledAmount = str;
    }
    /**
     * The e-card row's logo URLs, kept with the row; no screen shows them yet.
     */
    private String brandLogo = "";
    private String ecardLogo = "";
    private String insurerLogo = "";

    /**
     * The three logo setters store whatever string they get; the class does nothing else with
     * these values.
     */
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
