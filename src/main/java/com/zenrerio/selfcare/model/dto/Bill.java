/*
 * Bill line item built in code through its constructor and written by Gson under the annotated
 * JSON keys. It has no setters, so every value is fixed at construction. Because it implements
 * Serializable, it can also pass through Java serialization.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bill implements Serializable {
    @SerializedName("BillNo")
    @Expose
    private String billNo;
    @SerializedName("BillDate")
    @Expose
    private String billDate;
    @SerializedName("SupplierName")
    @Expose
    private String supplierName;
    @SerializedName("NatureOfExpenses")
    @Expose
    private String natureOfExpenses;
    /**
     * Boxed Integer, so the amount may be null, and unboxing the result of getBillAmount into an
     * int would then throw NullPointerException.
     */
    @SerializedName("BillAmount")
    @Expose
    private Integer billAmount;
    @SerializedName("HospitalName")
    @Expose
    private String hospitalName;

    /**
     * Assigns the arguments in the order given, so a caller that swaps two of the five String
     * arguments still compiles but stores wrong values.
     */
    public Bill(String billNo, String billDate, String supplierName, String natureOfExpenses, Integer billAmount, String hospitalName) {
        this.billNo = billNo;
        this.billDate = billDate;
        this.supplierName = supplierName;
        this.natureOfExpenses = natureOfExpenses;
        this.billAmount = billAmount;
        this.hospitalName = hospitalName;
    }

    public Integer getBillAmount() {
        return billAmount;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getNatureOfExpenses() {
        return natureOfExpenses;
    }

    public String getSupplierName() {
        return supplierName;
    }
}
