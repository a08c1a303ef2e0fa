package com.zenrerio.selfcare.model;

/**
 * A patient the claim intimation can be filed for: name, ID card number and policy number.
 */
public class PatientRecord {
    private String patientName;
    private String idCardNumber;
    private String policyNumber;

    public String getPatientName() {
        return patientName;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }
}
