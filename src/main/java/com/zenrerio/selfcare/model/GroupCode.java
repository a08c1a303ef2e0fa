package com.zenrerio.selfcare.model;

import c.b.c.v.a_2;
import c.b.c.v.c_2;

/**
 * Gson model; code is an Integer, so it is null when the key is missing.
 */
public class GroupCode {
    @a_2
    @c_2("Code")
    private Integer code;
    @a_2
    @c_2("GroupName")
    private String groupName;

    public Integer getCode() {
        return code;
    }

    public String getGroupName() {
        return groupName;
    }
}
