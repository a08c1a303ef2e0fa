/*
 * A mutable holder for an applicant's personal and address details, written through setters and
 * read through getters with no validation or derived values. Every field starts as the empty
 * string, so a getter returns null only after its setter was given null. The class has no
 * annotations, so any JSON binding of it would use the Java field names.
 */
package com.zenrerio.selfcare.model;

public class ApplicantDetails {
    /**
     * With these empty-string defaults, a fresh instance can be concatenated or compared field by
     * field without null checks.
     */
    private String firstName = "";
    private String lastName = "";
    private String gender = "";
    private String mobileNumber = "";
    private String emailId = "";
    private String pincode = "";
    private String state = "";
    private String country = "";
    private String district = "";
    private String title = "";
    private String occupation = "";
    private String remarks = "";
    private String nationality = "";
    private String code = "";
    private String description = "";

    /**
     * Stores the argument as given, null included, and replaces the default; every setter here
     * behaves the same way.
     */
    public void setRemarks(String str) {
        this.remarks = str;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public void setFirstName(String str) {
        this.firstName = str;
    }

    public void setLastName(String str) {
        this.lastName = str;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getNationality() {
        return this.nationality;
    }

    public String getOccupation() {
        return this.occupation;
    }

    public String getCountry() {
        return this.country;
    }

    public String getState() {
        return this.state;
    }

    /**
     * Mobile number, pincode and similar values are held as text, so leading zeros survive and no
     * numeric range is enforced.
     */
    public String getMobileNumber() {
        return this.mobileNumber;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getPincode() {
        return this.pincode;
    }

    public String getEmailId() {
        return this.emailId;
    }

    public String getGender() {
        return this.gender;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getCode() {
        return this.code;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setNationality(String str) {
        this.nationality = str;
    }

    public void setOccupation(String str) {
        this.occupation = str;
    }

    public void setCountry(String str) {
        this.country = str;
    }

    public void setState(String str) {
        this.state = str;
    }

    public void setMobileNumber(String str) {
        this.mobileNumber = str;
    }

    public void setDistrict(String str) {
        this.district = str;
    }

    public void setPincode(String str) {
        this.pincode = str;
    }

    public void setEmailId(String str) {
        this.emailId = str;
    }

    public void setGender(String str) {
        this.gender = str;
    }
}
