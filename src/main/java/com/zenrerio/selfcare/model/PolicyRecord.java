/*
 * Carries a twenty-three-field policy record between Android components as a Parcelable.
 * writeToParcel writes each field as its own string, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same fixed order. Nothing in the parcel names the fields, so
 * position alone decides where each value lands, and the two lists must be kept in step. Between
 * parcels the object is a plain mutable holder with setters and getters and no validation.
 */
package com.zenrerio.selfcare.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PolicyRecord implements Parcelable {
    /**
     * All fields start empty, but a field set to null before parcelling is null again afterwards,
     * because writeString and readString pass null through.
     */
    private String policyNumber = "";
    private String proposerName = "";
    private String planName = "";
    private String startDate = "";
    private String endDate = "";
    /**
     * Premium, sum assured and amount are strings, so this class does no arithmetic or rounding.
     */
    private String premium = "";
    private String sumAssured = "";
    private String nominee = "";
    private String address = "";
    private String mobile = "";
    private String email = "";
    private String city = "";
    private String state = "";
    private String pincode = "";
    private String agentCode = "";
    private String branchCode = "";
    private String status = "";
    private String remarks = "";
    private String category = "";
    private String reference = "";
    private String amount = "";
    private String term = "";
    private String type = "";

    /**
     * The no-argument constructor leaves every field as the empty string, ready for a record built
     * through setters.
     */
    public PolicyRecord() {
    }

    public PolicyRecord(Parcel parcel) {
        // Reads must follow writeToParcel exactly: startDate is the fourth string written, so it
        // is the fourth readString here. Swapping two lines silently moves values into the wrong
        // fields rather than failing.
        this.policyNumber = parcel.readString();
        this.proposerName = parcel.readString();
        this.planName = parcel.readString();
        this.startDate = parcel.readString();
        this.endDate = parcel.readString();
        this.premium = parcel.readString();
        this.sumAssured = parcel.readString();
        this.nominee = parcel.readString();
        this.address = parcel.readString();
        this.mobile = parcel.readString();
        this.email = parcel.readString();
        this.city = parcel.readString();
        this.state = parcel.readString();
        this.pincode = parcel.readString();
        this.agentCode = parcel.readString();
        this.branchCode = parcel.readString();
        this.status = parcel.readString();
        this.remarks = parcel.readString();
        this.category = parcel.readString();
        this.reference = parcel.readString();
        this.amount = parcel.readString();
        this.term = parcel.readString();
        // type is the last of the twenty-three strings; a new field goes at the same position here
        // and in writeToParcel.
        this.type = parcel.readString();
    }

    /**
     * Setters assign the argument unchanged, with no trimming or null check.
     */
    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setMobile(String str) {
        this.mobile = str;
    }

    public void setPolicyNumber(String str) {
        this.policyNumber = str;
    }

    public void setProposerName(String str) {
        this.proposerName = str;
    }

    public void setAddress(String str) {
        this.address = str;
    }

    public void setReference(String str) {
        this.reference = str;
    }

    public void setBranchCode(String str) {
        this.branchCode = str;
    }

    public void setCategory(String str) {
        this.category = str;
    }

    /**
     * sumAssured, term and type have setters but no getters, so their values leave this object
     * only through the parcel.
     */
    public void setSumAssured(String str) {
        this.sumAssured = str;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public void setNominee(String str) {
        this.nominee = str;
    }

    public void setAgentCode(String str) {
        this.agentCode = str;
    }

    public void setAmount(String str) {
        this.amount = str;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setRemarks(String str) {
        this.remarks = str;
    }

    public void setPincode(String str) {
        this.pincode = str;
    }

    public void setCity(String str) {
        this.city = str;
    }

    public void setState(String str) {
        this.state = str;
    }

    public void setEndDate(String str) {
        this.endDate = str;
    }

    public void setTerm(String str) {
        this.term = str;
    }

    public String getPremium() {
        return this.premium;
    }

    public String getEmail() {
        return this.email;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getPlanName() {
        return this.planName;
    }

    /**
     * Zero because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getPolicyNumber() {
        return this.policyNumber;
    }

    public String getProposerName() {
        return this.proposerName;
    }

    public String getAddress() {
        return this.address;
    }

    public String getReference() {
        return this.reference;
    }

    public String getBranchCode() {
        return this.branchCode;
    }

    public String getCategory() {
        return this.category;
    }

    public String getStatus() {
        return this.status;
    }

    public String getNominee() {
        return this.nominee;
    }

    public String getAgentCode() {
        return this.agentCode;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getPincode() {
        return this.pincode;
    }

    public String getCity() {
        return this.city;
    }

    public String getState() {
        return this.state;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setPremium(String str) {
        this.premium = str;
    }

    public void setEmail(String str) {
        this.email = str;
    }

    public void setStartDate(String str) {
        this.startDate = str;
    }

    /**
     * Writes the strings in the array's order; the flags argument is not consulted, so the output
     * is the same on every write.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written one by one so the Parcel constructor can read them back with readString()
        for (String value : new String[]{this.policyNumber, this.proposerName, this.planName, this.startDate, this.endDate, this.premium, this.sumAssured, this.nominee, this.address, this.mobile, this.email, this.city, this.state, this.pincode, this.agentCode, this.branchCode, this.status, this.remarks, this.category, this.reference, this.amount, this.term, this.type}) {
            // writeString accepts null, so a field set to null is written as null instead of
            // causing an exception.
            parcel.writeString(value);
        }
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, so
     * renaming or removing it breaks unparcelling, for example of an Intent extra that carries
     * this record.
     */
    public static final Creator<PolicyRecord> CREATOR = new Creator<PolicyRecord>() {
        @Override
        public PolicyRecord createFromParcel(Parcel parcel) {
            return new PolicyRecord(parcel);
        }

        @Override
        public PolicyRecord[] newArray(int size) {
            // Returns an array of nulls of the requested size for Android to fill.
            return new PolicyRecord[size];
        }
    };
}
