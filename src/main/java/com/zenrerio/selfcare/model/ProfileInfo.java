/*
 * Holds a signed-in user's profile and session values as plain strings in memory, read and written
 * through getters and setters that do no checks. Every field starts as an empty string, so a
 * getter called before its setter returns "" rather than null. Setters store the reference they
 * are given as is, so passing null replaces that default and the matching getter then returns
 * null.
 */
package com.zenrerio.selfcare.model;

public class ProfileInfo {

    /**
     * The empty-string defaults here and below let callers display or compare values without a
     * null check, until some setter assigns null.
     */
    private String userName = "";
    private String displayName = "";
    private String sessionId = "";
    private String policyNo = "";
    private String userType = "";
    private String cardNo = "";
    private String covidUrl = "";
    private String covidGuideUrl = "";
    private String escalationUrl = "";
    private String downloadUrl = "";
    private String supportPhone = "";
    private String email = "";
    private String mobile = "";
    private String address = "";
    private String hospitalName = "";

    /**
     * Like every field here it is free text: nothing restricts the status to a fixed set of
     * values.
     */
    private String claimStatus = "";
    private String profileImage = "";
    private String language = "";
    /**
     * Kept exactly as given, with no trimming or validation, so getAuthToken returns whatever
     * string was last set.
     */
    private String authToken = "";
    private String version = "";

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setCovidUrl(String covidUrl) {
        this.covidUrl = covidUrl;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getLanguage() {
        return language;
    }

    public String getEmail() {
        return email;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUserType() {
        return userType;
    }

    public String getCovidUrl() {
        return covidUrl;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getSupportPhone() {
        return supportPhone;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCovidGuideUrl(String covidGuideUrl) {
        this.covidGuideUrl = covidGuideUrl;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setEscalationUrl(String escalationUrl) {
        this.escalationUrl = escalationUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
