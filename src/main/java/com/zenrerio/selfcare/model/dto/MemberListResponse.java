/*
 * Gson wrapper whose "data" array becomes a Member list; getMembers returns null when "data" is
 * absent.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberListResponse {
    @SerializedName("data")
    @Expose
    private List<Member> members = null;

    public List<Member> getMembers() {
        return members;
    }
}
