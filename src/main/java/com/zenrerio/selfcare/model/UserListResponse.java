/*
 * Gson wrapper whose "data" array becomes a UserDetails list; without a "data" key, getUsers
 * returns null.
 */
package com.zenrerio.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListResponse {
    @SerializedName("data")
    @Expose
    private List<UserDetails> users = null;

    public List<UserDetails> getUsers() {
        return users;
    }
}
