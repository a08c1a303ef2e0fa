/*
 * A mutable form model whose String fields all start as the empty string. Setters fill it and
 * getters read it back, with no validation, conversion or derived values. Eleven fields carry
 * Jackson names identical to the Gson keys of EmployeePolicyInfo, so the same server names appear
 * on both sides, though inscomp is a String here and PayToEmp a boolean. The remaining fields,
 * such as the bank, contact and file details, carry no annotation and so take their Java property
 * names under Jackson.
 */
package com.zenrerio.selfcare.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The ECS intimation request: the policy's details and the bank details the form collects. The
 * Jackson annotations map the server's short keys such as "Polno" and "BRID"; no mapper reads or
 * writes this class, and ApiClient.submitEcsIntimation sends each field under a key of its own.
 */
public class PolicyInfo {
    @JsonProperty("Polno")
    private String policyNumber = "";
    @JsonProperty("Propcode")
    private String proposerCode = "";
    @JsonProperty("Propname")
    private String proposerName = "";
    /**
     * Has no annotation, so it binds to the JSON key "policyType".
     */
    private String policyType = "";
    @JsonProperty("Cardno")
    private String cardNumber = "";
    @JsonProperty("Empcode")
    private String employeeCode = "";
    @JsonProperty("Empname")
    private String employeeName = "";
    /**
     * The bank-account fields have getters and setters in pairs; the setters store the argument
     * unchanged, so passing null replaces the empty default.
     */
    private String accountHolderName = "";
    private String accountNumber = "";
    private String accountType = "";
    private String bankName = "";
    private String bankAddress = "";
    private String ifscCode = "";
    /**
     * Contact details are plain text; no phone-number or email format is checked here.
     */
    private String mobileNumber = "";
    private String emailId = "";
    private String ipAddress = "";
    /**
     * Server key "BRID", stored as text, the same as EmployeePolicyInfo's branchId.
     */
    @JsonProperty("BRID")
    private String branchId = "";
    /**
     * The original name, changed name and size of the attached file are all held as strings, so
     * the size cannot be compared or summed as a number without parsing.
     */
    private String originalFileName = "";
    private String changedFileName = "";
    private String fileSize = "";
    /**
     * A String under the key "inscomp". EmployeePolicyInfo reads that key as an Integer, so a
     * value copied across must be converted; String.valueOf, for example, turns a null Integer
     * into the text "null".
     */
    @JsonProperty("inscomp")
    private String insuranceCompany = "";
    @JsonProperty("PayToEmp")
    private boolean payToEmployee = false;
    /**
     * Text accessed through setPayToEmp and getPayToEmp, separate from the boolean above. Under
     * Jackson its name is payToEmp, which differs from "PayToEmp" only in case, and Jackson treats
     * the two as distinct properties.
     */
    private String payToEmp = "";
    /**
     * Held as one string; nothing here limits its length or checks its content.
     */
    private String chequeImage = "";
    /**
     * Both policy dates are unparsed text under the keys "Polmat" and "Polfrom".
     */
    @JsonProperty("Polmat")
    private String policyMaturityDate = "";
    @JsonProperty("Polfrom")
    private String policyFromDate = "";

    /**
     * Setters and getters are plain field assignments and reads, so the order of calls does not
     * matter, and each call overwrites the previous value.
     */
    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setChequeImage(String chequeImage) {
        this.chequeImage = chequeImage;
    }

    public void setBranchId(String str) {
        this.branchId = str;
    }

    public void setCardNumber(String str) {
        this.cardNumber = str;
    }

    public void setChangedFileName(String changedFileName) {
        this.changedFileName = changedFileName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setEmployeeCode(String str) {
        this.employeeCode = str;
    }

    public void setEmployeeName(String str) {
        this.employeeName = str;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setInsuranceCompany(String str) {
        this.insuranceCompany = str;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setPayToEmp(String payToEmp) {
        this.payToEmp = payToEmp;
    }

    public void setPolicyFromDate(String str) {
        this.policyFromDate = str;
    }

    public void setPolicyNumber(String str) {
        this.policyNumber = str;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public void setPolicyMaturityDate(String policyMaturityDate) {
        this.policyMaturityDate = policyMaturityDate;
    }

    public void setProposerCode(String proposerCode) {
        this.proposerCode = proposerCode;
    }

    public void setProposerName(String proposerName) {
        this.proposerName = proposerName;
    }

    public String getAccountHolderName() {
        return this.accountHolderName;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getBankAddress() {
        return this.bankAddress;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getChequeImage() {
        return this.chequeImage;
    }

    public String getBranchId() {
        return this.branchId;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getChangedFileName() {
        return this.changedFileName;
    }

    public String getEmailId() {
        return this.emailId;
    }

    public String getEmployeeCode() {
        return this.employeeCode;
    }

    public String getEmployeeName() {
        return this.employeeName;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public String getIfscCode() {
        return this.ifscCode;
    }

    public String getInsuranceCompany() {
        return this.insuranceCompany;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public String getMobileNumber() {
        return this.mobileNumber;
    }

    public String getOriginalFileName() {
        return this.originalFileName;
    }

    public String getPayToEmp() {
        return this.payToEmp;
    }

    public String getPolicyNumber() {
        return this.policyNumber;
    }

    public String getPolicyType() {
        return this.policyType;
    }

    public String getProposerCode() {
        return this.proposerCode;
    }

    public String getProposerName() {
        return this.proposerName;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
