package com.zenrerio.selfcare.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson model of a policy. Only the annotated fields map from the server's short keys such as
 * "Polno" and "BRID". Every other field is bound by its Java property name, so renaming those
 * fields or their accessors changes the JSON they match.
 */
public class PolicyInfo {
    @JsonProperty("Polno")
    private String policyNumber = "";
    /**
     * The server's short keys are mapped here; keep the JSON names unchanged even if the Java
     * names change.
     */
    @JsonProperty("Propcode")
    private String propertyCode = "";
    @JsonProperty("Propname")
    private String propertyName = "";
    /**
     * Has no annotation, so it binds to the JSON key "policyStatus".
     */
    private String policyStatus = "";
    @JsonProperty("Cardno")
    private String cardNumber = "";
    @JsonProperty("Empcode")
    private String employeeCode = "";
    @JsonProperty("Empname")
    private String employeeName = "";
    private String premium = "";
    private String tax = "";
    private String discount = "";
    private String dueAmount = "";
    private String paidAmount = "";
    private String balance = "";
    private String claimCount = "";
    private String paymentMode = "";
    private String bankCode = "";
    @JsonProperty("BRID")
    private String branchId = "";
    private String proposalNumber = "";
    private String startDate = "";
    private String endDate = "";
    @JsonProperty("inscomp")
    private String insuranceCompany = "";
    /**
     * Has no getter or setter, so the annotation on the private field is what lets Jackson fill
     * it. It stays false when the key is absent.
     */
    @JsonProperty("PayToEmp")
    private boolean payToEmployee = false;
    private String renewalDate = "";
    private String remarks = "";
    @JsonProperty("Polmat")
    private String policyMaterial = "";
    @JsonProperty("Polfrom")
    private String policyFromDate = "";

    public void setPaidAmount(String str) {
        this.paidAmount = str;
    }

    public void setDueAmount(String str) {
        this.dueAmount = str;
    }

    public void setRemarks(String str) {
        this.remarks = str;
    }

    public void setBranchId(String str) {
        this.branchId = str;
    }

    public void setCardNumber(String str) {
        this.cardNumber = str;
    }

    public void setStartDate(String str) {
        this.startDate = str;
    }

    public void setPaymentMode(String str) {
        this.paymentMode = str;
    }

    public void setEmployeeCode(String str) {
        this.employeeCode = str;
    }

    public void setEmployeeName(String str) {
        this.employeeName = str;
    }

    public void setEndDate(String str) {
        this.endDate = str;
    }

    public void setBalance(String str) {
        this.balance = str;
    }

    public void setInsuranceCompany(String str) {
        this.insuranceCompany = str;
    }

    public void setBankCode(String str) {
        this.bankCode = str;
    }

    public void setClaimCount(String str) {
        this.claimCount = str;
    }

    public void setProposalNumber(String str) {
        this.proposalNumber = str;
    }

    public void setRenewalDate(String str) {
        this.renewalDate = str;
    }

    public void setPolicyFromDate(String str) {
        this.policyFromDate = str;
    }

    public void setPolicyNumber(String str) {
        this.policyNumber = str;
    }

    public void setPolicyStatus(String str) {
        this.policyStatus = str;
    }

    public void setPolicyMaterial(String str) {
        this.policyMaterial = str;
    }

    public void setPropertyCode(String str) {
        this.propertyCode = str;
    }

    public void setPropertyName(String str) {
        this.propertyName = str;
    }

    public String getPremium() {
        return this.premium;
    }

    public String getTax() {
        return this.tax;
    }

    public String getDiscount() {
        return this.discount;
    }

    public String getPaidAmount() {
        return this.paidAmount;
    }

    public String getDueAmount() {
        return this.dueAmount;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getBranchId() {
        return this.branchId;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getPaymentMode() {
        return this.paymentMode;
    }

    public String getEmployeeCode() {
        return this.employeeCode;
    }

    public String getEmployeeName() {
        return this.employeeName;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getBalance() {
        return this.balance;
    }

    public String getInsuranceCompany() {
        return this.insuranceCompany;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public String getClaimCount() {
        return this.claimCount;
    }

    public String getProposalNumber() {
        return this.proposalNumber;
    }

    public String getRenewalDate() {
        return this.renewalDate;
    }

    public String getPolicyNumber() {
        return this.policyNumber;
    }

    public String getPolicyStatus() {
        return this.policyStatus;
    }

    public String getPropertyCode() {
        return this.propertyCode;
    }

    public String getPropertyName() {
        return this.propertyName;
    }

    public void setPremium(String str) {
        this.premium = str;
    }

    public void setTax(String str) {
        this.tax = str;
    }

    public void setDiscount(String str) {
        this.discount = str;
    }
}
