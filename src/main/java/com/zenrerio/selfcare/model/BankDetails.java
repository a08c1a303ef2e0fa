/*
 * Mutable holder for one bank account's name, number, branch, city and state, filled through
 * setters and read back through getters with no checks or conversion.
 */
package com.zenrerio.selfcare.model;

public class BankDetails {
    /**
     * Every field starts as an empty string, so a new instance reads back "" rather than null
     * until a setter runs; a setter given null stores null.
     */
    private String bankName = "";
    private String accountNumber = "";
    private String branch = "";
    private String city = "";
    private String state = "";

    public String getBankName() {
        return bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBranch() {
        return branch;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }
}
