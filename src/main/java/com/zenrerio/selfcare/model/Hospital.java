package com.zenrerio.selfcare.model;

/**
 * One network hospital from the by-city and by-PIN lists. The name is set as the hospital name and
 * read back as the name.
 */
public class Hospital {
    private String name;
    private String address;
    private String phone;
    private String fax;
    private String infavour;

    public String getName() {
        return name;
    }

    public void setHospitalName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    /**
     * The payee name for the hospital ("in favour of").
     */
    public void setInfavour(String infavour) {
        this.infavour = infavour;
    }
}
