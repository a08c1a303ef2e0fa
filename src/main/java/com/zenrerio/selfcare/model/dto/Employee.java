/*
 * Gson-mapped employee and policy record whose fields are filled from the JSON keys named in the
 * annotations. It has getters only, so values stay as parsed, and any key absent from the JSON
 * leaves its field null.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Employee {

    @SerializedName("EmployeeCode")
    @Expose
    private String employeeCode;
    @SerializedName("EmployeeName")
    @Expose
    private String employeeName;
    @SerializedName("PolicyNumber")
    @Expose
    private String policyNumber;
    @SerializedName("CardNumber")
    @Expose
    private String cardNumber;
    /**
     * The JSON key is upper-case "LOCATION", and Gson matches keys case-sensitively, so the
     * annotation must keep that exact spelling.
     */
    @SerializedName("LOCATION")
    @Expose
    private String location;
    @SerializedName("EmailId")
    @Expose
    private String emailId;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;

    /**
     * insurerId is a boxed Integer while branchId is a String. A missing or JSON-null insurer id
     * leaves this field null, and unboxing it into an int would then throw.
     */
    @SerializedName("InsurerId")
    @Expose
    private Integer insurerId;
    @SerializedName("BranchId")
    @Expose
    private String branchId;
    @SerializedName("ProposerName")
    @Expose
    private String proposerName;

    @SerializedName("ProposerCode")
    @Expose
    private String proposerCode;
    /**
     * The policy dates stay raw strings, so any date comparison has to parse them first.
     */
    @SerializedName("PolicyFromDate")
    @Expose
    private String policyFromDate;
    @SerializedName("PolicyToDate")
    @Expose
    private String policyToDate;
    @SerializedName("MemberCode")
    @Expose
    private String memberCode;
    /**
     * Filled from the "BODO" key and returned unchanged by getBodo.
     */
    @SerializedName("BODO")
    @Expose
    private String bodo;

    public String getBodo() {
        return bodo;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public Integer getInsurerId() {
        return insurerId;
    }

    public String getLocation() {
        return location;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPolicyFromDate() {
        return policyFromDate;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getPolicyToDate() {
        return policyToDate;
    }

    public String getProposerCode() {
        return proposerCode;
    }

    public String getProposerName() {
        return proposerName;
    }
}
