/*
 * Holds one branch office's details as nine strings, each with a getter and a setter that store
 * and return the value unchanged, with no parsing or trimming. Coordinates are kept as text, so
 * turning them into numbers is left to whoever reads them. The location field has no setter of its
 * own name: setState writes it and getLocation reads it back.
 */
package com.zenrerio.selfcare.model;

/**
 * One branch office, filled field by field from the branch list. The state is the branch's
 * location line. Every field starts as "", since the list reads them without null checks.
 */
public class BranchInfo {
    private String address = "";
    /**
     * Written only through setState, so a search for setLocation finds nothing; the value set as
     * the state is the value getLocation returns.
     */
    private String location = "";
    private String city = "";
    private String pincode = "";
    private String phone = "";
    private String fax = "";
    private String email = "";
    private String latitude = "";
    private String longitude = "";

    public String getAddress() {
        return address;
    }

    /**
     * Each setter stores its argument as given, so passing null replaces the "" default and the
     * getter then returns null.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    /**
     * The only way to fill location; there is no getState, so the same string is read back through
     * getLocation.
     */
    public void setState(String state) {
        this.location = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
