/*
 * Gson-mapped record for one user entry, where each private field is filled from the JSON key
 * named in its @SerializedName annotation. There are only getters, so values are fixed after
 * parsing, and keys missing from the JSON leave their fields null. @Expose matters only when Gson
 * is built with excludeFieldsWithoutExposeAnnotation.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetails {

    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("CardNo")
    @Expose
    private String cardNo;
    @SerializedName("PolicyNo")
    @Expose
    private String policyNo;
    @SerializedName("UserType")
    @Expose
    private String userType;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    /**
     * The Java name differs from the JSON key "Covid19Url": renaming the field is harmless, but
     * changing the annotation string breaks the mapping.
     */
    @SerializedName("Covid19Url")
    @Expose
    private String covidUrl;
    @SerializedName("CovidRefGuideUrl")
    @Expose
    private String covidGuideUrl;
    @SerializedName("EscalationUrl")
    @Expose
    private String escalationUrl;
    @SerializedName("DownloadUrl")
    @Expose
    private String downloadUrl;

    public String getCardNo() {
        return cardNo;
    }

    public String getCovidUrl() {
        return covidUrl;
    }

    public String getCovidGuideUrl() {
        return covidGuideUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEscalationUrl() {
        return escalationUrl;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }
}
