/*
 * Gson-mapped claim record with patient, admission, discharge and hospital details, all read-only
 * strings taken from annotated JSON keys. Dates are kept as raw strings, with no parsing or format
 * check.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClaimDetails {
    @SerializedName("FileNumber")
    @Expose
    private String fileNumber;
    @SerializedName("PatientName")
    @Expose
    private String patientName;
    @SerializedName("AdmissionDate")
    @Expose
    private String admissionDate;
    @SerializedName("DischargeDate")
    @Expose
    private String dischargeDate;
    @SerializedName("ClaimNo")
    @Expose
    private String claimNo;
    @SerializedName("HospitalName")
    @Expose
    private String hospitalName;
    @SerializedName("HospitalCode")
    @Expose
    private String hospitalCode;
    @SerializedName("HospitalType")
    @Expose
    private String hospitalType;
    @SerializedName("HospitalAddress")
    @Expose
    private String hospitalAddress;

    private boolean selected;

    public String getAdmissionDate() {
        return admissionDate;
    }

    public String getClaimNo() {
        return claimNo;
    }

    public String getDischargeDate() {
        return dischargeDate;
    }

    public String getFileNumber() {
        return fileNumber;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalType() {
        return hospitalType;
    }

    public String getPatientName() {
        return patientName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
