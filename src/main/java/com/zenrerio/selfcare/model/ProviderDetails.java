/*
 * Mutable contact record for a provider: name, address, city, state, phone, e-mail, fax and
 * pincode, each stored as a plain string exactly as the setter receives it, with no trimming,
 * format check or validation of phone, e-mail or pincode.
 */
package com.zenrerio.selfcare.model;

public class ProviderDetails {
    /**
     * All eight fields start as empty strings, so a fresh instance returns "" from each getter; a
     * setter given null stores null, and that is then what the getter returns.
     */
    private String providerName = "";
    private String address = "";
    private String city = "";
    private String state = "";
    private String contactNo = "";
    private String email = "";
    private String fax = "";
    private String pincode = "";

    public String getContactNo() {
        return contactNo;
    }

    public String getState() {
        return state;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
