/*
 * Gson-mapped body for a claim, holding member, patient, hospital, bank, bill and document data,
 * each under the JSON key named in its @SerializedName. Callers fill it through setters, and Gson
 * then writes each non-null field under its key. Each setter stores its argument exactly as given,
 * with no validation, trimming, format check or copying. Every field has a setter, but only
 * thirteen have getters. The class enforces no rule between fields, so related values such as the
 * two ages or the admission and discharge dates are never checked against each other here.
 */
package com.zenrerio.selfcare.claim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenrerio.selfcare.model.dto.Bill;
import com.zenrerio.selfcare.model.dto.UploadedFile;

import java.util.List;

public class ClaimForm {

    /**
     * Like every setter in this class, this one accepts null. With Gson's default settings a null
     * field is left out of the JSON entirely rather than written as null.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    @SerializedName("Location")
    @Expose
    private String location;


    public void setClaimId(String claimId) {
        this.claimId = claimId;
    }

    /**
     * The document checklist fields, from CopyOfIdProof down to Others, are boxed Integer rather
     * than int. A flag that was never set therefore stays null and is omitted from default Gson
     * output instead of being sent as 0.
     */
    @SerializedName("CopyOfIdProof")
    @Expose
    private Integer copyOfIdProof;
    @SerializedName("BillPaymentReceipts")
    @Expose
    private Integer billPaymentReceipts;
    @SerializedName("DischargeSummary")
    @Expose
    private Integer dischargeSummary;
    @SerializedName("DoctorPrescription")
    @Expose
    private Integer doctorPrescription;
    @SerializedName("InvestigationReports")
    @Expose
    private Integer investigationReports;
    @SerializedName("DiagnosticReport")
    @Expose
    private Integer diagnosticReport;
    /**
     * The key has a lowercase "c" in "certificate", unlike the Java field name. Only the key
     * string reaches the JSON, so that spelling must be kept as it is.
     */
    @SerializedName("HospitalRegistrationcertificate")
    @Expose
    private Integer hospitalRegistrationCertificate;
    @SerializedName("ImplantStickerInvoice")
    @Expose
    private Integer implantStickerInvoice;
    /**
     * The key "MLCFIRcopy" is written in this exact casing. The Java field name has no effect on
     * the output.
     */
    @SerializedName("MLCFIRcopy")
    @Expose
    private Integer mlcFirCopy;
    @SerializedName("Others")
    @Expose
    private Integer others;
    @SerializedName("MainFileNumber")
    @Expose
    private String mainFileNumber;
    @SerializedName("Diagnosis")
    @Expose
    private String diagnosis;
    @SerializedName("HospitalUhidNo")
    @Expose
    private String hospitalUhidNo;
    @SerializedName("EmployeeName")
    @Expose
    private String employeeName;
    /**
     * The keys "department" and "claimFor" start with a lowercase letter, unlike most of their
     * neighbours. The letter case must be kept exactly, or the value goes out under a different
     * key.
     */
    @SerializedName("department")
    @Expose
    private String department;
    @SerializedName("claimFor")
    @Expose
    private String claimFor;
    @SerializedName("Band")
    @Expose
    private String band;
    /**
     * The claim id is held as a String, so any value set through setClaimId is sent as a JSON
     * string, never as a number.
     */
    @SerializedName("claimId")
    @Expose
    private String claimId;


    public void setUnderMedicalScheme(String underMedicalScheme) {
        this.underMedicalScheme = underMedicalScheme;
    }

    //patient details section
    @SerializedName("patientAge")
    @Expose
    private String patientAge;


    public void setNatureOfDisease(String natureOfDisease) {
        this.natureOfDisease = natureOfDisease;
    }

    /**
     * Nature of disease, medical scheme and date of visit are plain Strings. Whatever text the
     * caller sets is sent unchanged, and the class imposes no allowed values or date format.
     */
    @SerializedName("natureOfDisease")
    @Expose
    private String natureOfDisease;


    @SerializedName("underMedicalScheme")
    @Expose
    private String underMedicalScheme;

    @SerializedName("dateOfVisit")
    @Expose
    private String dateOfVisit;

    /**
     * The bank fields, such as account number, IFSC code, bank name and cheque number, are stored
     * as free text. An account number with leading zeros keeps them because it is a String, not a
     * number.
     */
    @SerializedName("AccountNo")
    @Expose
    private String accountNo;
    @SerializedName("TypeOfClaim")
    @Expose
    private String typeOfClaim;
    @SerializedName("IfscCode")
    @Expose
    private String ifscCode;
    @SerializedName("PolicyNumber")
    @Expose
    private String policyNumber;
    @SerializedName("BankName")
    @Expose
    private String bankName;
    @SerializedName("ProposerName")
    @Expose
    private String proposerName;
    @SerializedName("BankAddress")
    @Expose
    private String bankAddress;
    @SerializedName("ProposerCode")
    @Expose
    private String proposerCode;
    /**
     * The PAN number is kept as an unchecked String. Its length and pattern are not verified here.
     */
    @SerializedName("PANNo")
    @Expose
    private String panNo;
    /**
     * The keys "Employeecode" and "EmployeeCardnumber" use a lowercase second word, unlike the
     * Java field names. They must stay spelled this way in the annotations.
     */
    @SerializedName("Employeecode")
    @Expose
    private String employeeCode;
    @SerializedName("ChequeNo")
    @Expose
    private String chequeNo;
    @SerializedName("EmployeeCardnumber")
    @Expose
    private String employeeCardNumber;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("EmailId")
    @Expose
    private String emailId;
    @SerializedName("MemberCode")
    @Expose
    private String memberCode;
    @SerializedName("PatientName")
    @Expose
    private String patientName;
    @SerializedName("PatientCardNumber")
    @Expose
    private String patientCardNumber;
    @SerializedName("Gender")
    @Expose
    private String gender;
    @SerializedName("DOB")
    @Expose
    private String dob;
    /**
     * "Age" is a separate key from "patientAge" above. Setting one through its setter leaves the
     * other null, so each must be set on its own if both are to appear in the JSON.
     */
    @SerializedName("Age")
    @Expose
    private String age;
    @SerializedName("Relationship")
    @Expose
    private String relationship;
    @SerializedName("HospitalType")
    @Expose
    private String hospitalType;
    @SerializedName("HospitalName")
    @Expose
    private String hospitalName;
    @SerializedName("HospitalCode")
    @Expose
    private String hospitalCode;
    @SerializedName("HospitalAddress")
    @Expose
    private String hospitalAddress;
    @SerializedName("HospitalisationReason")
    @Expose
    private String hospitalisationReason;
    /**
     * The admission and discharge dates are Strings whose format is set by the caller. Nothing
     * checks that discharge comes after admission, and the getters return exactly the stored text,
     * or null if it was never set.
     */
    @SerializedName("AdmissionDate")
    @Expose
    private String admissionDate;
    @SerializedName("DischargeDate")
    @Expose
    private String dischargeDate;
    /**
     * The claim amount is a boxed Integer, so it holds whole numbers only, up to 2,147,483,647.
     * For example, setClaimAmount(1500) serialises as "ClaimAmount":1500, and any fractional part
     * has to be dropped by the caller before the call.
     */
    @SerializedName("ClaimAmount")
    @Expose
    private Integer claimAmount;
    @SerializedName("BranchId")
    @Expose
    private String branchId;

    public void setBodo(String bodo) {
        this.bodo = bodo;
    }

    @SerializedName("BODO")
    @Expose
    private String bodo;

    /**
     * The bill list starts as null, so the "BillDetails" key is absent from default Gson output
     * until setBillDetails is called. An empty list, by contrast, is written as [].
     */
    @SerializedName("BillDetails")
    @Expose
    private List<Bill> billDetails = null;

    /**
     * The document list also starts as null, with the same effect on the "DocumentDetails" key.
     * Its setter and getter share one list reference with the caller, so changes made to that list
     * later appear in the serialised form.
     */
    @SerializedName("DocumentDetails")
    @Expose
    private List<UploadedFile> documentDetails = null;
    /**
     * The insurer id is a boxed Integer, so it stays null, and is left out of the JSON, until
     * setInsurerId is called.
     */
    @SerializedName("InsurerId")
    @Expose
    private Integer insurerId;

    public void setCopyOfIdProof(Integer copyOfIdProof) {
        this.copyOfIdProof = copyOfIdProof;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setDateOfVisit(String dateOfVisit) {
        this.dateOfVisit = dateOfVisit;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDiagnosticReport(Integer diagnosticReport) {
        this.diagnosticReport = diagnosticReport;
    }

    public void setDischargeDate(String dischargeDate) {
        this.dischargeDate = dischargeDate;
    }

    public void setDischargeSummary(Integer dischargeSummary) {
        this.dischargeSummary = dischargeSummary;
    }

    public void setDoctorPrescription(Integer doctorPrescription) {
        this.doctorPrescription = doctorPrescription;
    }

    /**
     * This setter stores the caller's list itself, not a copy.
     */
    public void setDocumentDetails(List<UploadedFile> documentDetails) {
        this.documentDetails = documentDetails;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setEmployeeCardNumber(String employeeCardNumber) {
        this.employeeCardNumber = employeeCardNumber;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHospitalRegistrationCertificate(Integer hospitalRegistrationCertificate) {
        this.hospitalRegistrationCertificate = hospitalRegistrationCertificate;
    }

    public void setHospitalType(String hospitalType) {
        this.hospitalType = hospitalType;
    }

    public void setHospitalUhidNo(String hospitalUhidNo) {
        this.hospitalUhidNo = hospitalUhidNo;
    }

    public void setHospitalisationReason(String hospitalisationReason) {
        this.hospitalisationReason = hospitalisationReason;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setImplantStickerInvoice(Integer implantStickerInvoice) {
        this.implantStickerInvoice = implantStickerInvoice;
    }

    public void setInsurerId(Integer insurerId) {
        this.insurerId = insurerId;
    }

    /**
     * This getter returns null until setAdmissionDate has been called.
     */
    public String getAdmissionDate() {
        return admissionDate;
    }

    public void setInvestigationReports(Integer investigationReports) {
        this.investigationReports = investigationReports;
    }

    public String getDischargeDate() {
        return dischargeDate;
    }

    /**
     * This getter returns the stored list itself, so adding to or removing from the result changes
     * what this form will serialise.
     */
    public List<UploadedFile> getDocumentDetails() {
        return documentDetails;
    }

    public void setMlcFirCopy(Integer mlcFirCopy) {
        this.mlcFirCopy = mlcFirCopy;
    }

    public String getEmployeeCardNumber() {
        return employeeCardNumber;
    }

    public void setMainFileNumber(String mainFileNumber) {
        this.mainFileNumber = mainFileNumber;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setOthers(Integer others) {
        this.others = others;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPatientCardNumber(String patientCardNumber) {
        this.patientCardNumber = patientCardNumber;
    }

    public String getProposerName() {
        return proposerName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getTypeOfClaim() {
        return typeOfClaim;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setProposerCode(String proposerCode) {
        this.proposerCode = proposerCode;
    }

    public void setAdmissionDate(String admissionDate) {
        this.admissionDate = admissionDate;
    }

    public void setProposerName(String proposerName) {
        this.proposerName = proposerName;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setTypeOfClaim(String typeOfClaim) {
        this.typeOfClaim = typeOfClaim;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * The caller's list is kept by reference, so bills added to it after this call are still
     * included when the form is serialised.
     */
    public void setBillDetails(List<Bill> billDetails) {
        this.billDetails = billDetails;
    }

    public void setBillPaymentReceipts(Integer billPaymentReceipts) {
        this.billPaymentReceipts = billPaymentReceipts;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setChequeNo(String chequeNo) {
        this.chequeNo = chequeNo;
    }

    /**
     * A null amount is accepted and leaves "ClaimAmount" out of default Gson output. It is not
     * treated as zero.
     */
    public void setClaimAmount(Integer claimAmount) {
        this.claimAmount = claimAmount;
    }

    public void setClaimFor(String claimFor) {
        this.claimFor = claimFor;
    }
}
