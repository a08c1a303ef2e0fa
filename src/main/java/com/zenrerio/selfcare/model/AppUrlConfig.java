/*
 * Holds one entry of a URL-and-flag settings list that Gson fills by reflection from the keys
 * named in @SerializedName. With no setters and no constructor logic, an instance built by hand
 * has every field null.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUrlConfig {
    @Expose
    @SerializedName("WELLNESSURL")
    private String wellnessUrl;
    @Expose
    @SerializedName("VALID")
    private String valid;
    @Expose
    @SerializedName("REMARK")
    private String remark;
    @Expose
    @SerializedName("ENROLLMENTURL")
    private String enrollmentUrl;
    @Expose
    @SerializedName("COVID19URL")
    private String covid19Url;
    @Expose
    @SerializedName("DOWNLOADURL")
    private String downloadUrl;
    @Expose
    @SerializedName("ESCALATIONURL")
    private String escalationUrl;
    /**
     * Unlike the upper-case keys above, this key is mixed case, and Gson matches key names
     * case-sensitively.
     */
    @Expose
    @SerializedName("CovidRefGuideUrl")
    private String covidRefGuideUrl;

    public String getCovidSupportCareUrl() {
        return this.covid19Url;
    }

    public String getCovidReferenceGuideUrl() {
        return this.covidRefGuideUrl;
    }

    public String getDownloadsUrl() {
        return this.downloadUrl;
    }

    public String getEnrollmentUrl() {
        return this.enrollmentUrl;
    }

    public String getEscalationUrl() {
        return this.escalationUrl;
    }

    public String getWellnessReason() {
        return this.remark;
    }

    /**
     * Returns the raw VALID text with no conversion to a boolean, so callers compare the string
     * themselves.
     */
    public String getWellnessEnabled() {
        return this.valid;
    }

    public String getWellnessUrl() {
        return this.wellnessUrl;
    }
}
