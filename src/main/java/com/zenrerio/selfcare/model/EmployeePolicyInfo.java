/*
 * Receives one employee's policy, card and bank-account record as Gson reads it, and each field
 * takes the server key named in @SerializedName. Only getters exist, so values arrive solely
 * through reflection, and an instance made by hand returns null everywhere. Its keys Polno,
 * Propcode, Propname, Cardno, Empcode, Empname, BRID, inscomp, PayToEmp, Polmat and Polfrom are
 * the same names PolicyInfo attaches through Jackson, though some of the field types differ.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeePolicyInfo {
    @Expose
    @SerializedName("Cardno")
    private String cardNumber;
    @Expose
    @SerializedName("Empcode")
    private String employeeCode;
    @Expose
    @SerializedName("Empname")
    private String employeeName;
    @Expose
    @SerializedName("Propcode")
    private String proposerCode;
    /**
     * Boxed Integer: a missing or null inscomp stays null, and unboxing it into an int throws
     * NullPointerException. PolicyInfo keeps the same key as a String, so a value copied across
     * needs a conversion.
     */
    @Expose
    @SerializedName("inscomp")
    private Integer insuranceCompany;
    @Expose
    @SerializedName("Polno")
    private String policyNumber;
    @Expose
    @SerializedName("Propname")
    private String proposerName;
    /**
     * Both policy dates stay as the server's text; this class does no date parsing or format
     * check.
     */
    @Expose
    @SerializedName("Polfrom")
    private String policyFromDate;
    @Expose
    @SerializedName("Polmat")
    private String policyMaturityDate;
    @Expose
    @SerializedName("BRID")
    private String branchId;
    /**
     * Kept as a string here, while PolicyInfo declares its PayToEmp-annotated field as a boolean.
     */
    @Expose
    @SerializedName("PayToEmp")
    private String payToEmployee;
    @Expose
    @SerializedName("Bankname")
    private String bankName;
    @Expose
    @SerializedName("BankAddress")
    private String bankAddress;
    @Expose
    @SerializedName("IfscCode")
    private String ifscCode;
    /**
     * The account number is text, so leading zeros survive.
     */
    @Expose
    @SerializedName("AccountNumber")
    private String accountNumber;
    @Expose
    @SerializedName("AccountType")
    private String accountType;
    @Expose
    @SerializedName("AccountHolderName")
    private String accountHolderName;
    @Expose
    @SerializedName("ECSFlag")
    private String ecsFlag;
    @Expose
    @SerializedName("Status")
    private String status;

    public String getAccountHolderName() {
        return this.accountHolderName;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getBranchId() {
        return this.branchId;
    }

    public String getBankAddress() {
        return this.bankAddress;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getEcsFlag() {
        return this.ecsFlag;
    }

    public String getEmployeeCode() {
        return this.employeeCode;
    }

    public String getEmployeeName() {
        return this.employeeName;
    }

    public String getIfscCode() {
        return this.ifscCode;
    }

    public Integer getInsuranceCompany() {
        return this.insuranceCompany;
    }

    public String getPayToEmployee() {
        return this.payToEmployee;
    }

    public String getPolicyFromDate() {
        return this.policyFromDate;
    }

    public String getPolicyMaturityDate() {
        return this.policyMaturityDate;
    }

    public String getPolicyNumber() {
        return this.policyNumber;
    }

    public String getProposerCode() {
        return this.proposerCode;
    }

    public String getProposerName() {
        return this.proposerName;
    }

    public String getStatus() {
        return this.status;
    }
}
