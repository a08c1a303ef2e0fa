/*
 * Gson-mapped covered member with name, card number, code, gender, age, date of birth and
 * relationship, all read-only after parsing, and each one null when its key is missing.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Member {
    @SerializedName("MemberName")
    @Expose
    private String memberName;
    @SerializedName("MemberCardNumber")
    @Expose
    private String memberCardNumber;
    @SerializedName("MemberCode")
    @Expose
    private String memberCode;
    @SerializedName("Gender")
    @Expose
    private String gender;
    /**
     * Age arrives as a String, not a number. Arithmetic needs a parse first, and Integer.parseInt
     * would throw on a value that is not numeric.
     */
    @SerializedName("Age")
    @Expose
    private String age;
    @SerializedName("DOB")
    @Expose
    private String dob;
    @SerializedName("Relationship")
    @Expose
    private String relationship;

    public String getAge() {
        return age;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getMemberCardNumber() {
        return memberCardNumber;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getRelationship() {
        return relationship;
    }
}
