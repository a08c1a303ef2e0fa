package com.zenrerio.selfcare.model;

import c.b.c.v.a_2;
import c.b.c.v.c_2;

import java.util.List;

/**
 * data stays null when the key is missing, so callers must check it before looping.
 */
public class GroupCodeResponse {
    @a_2
    @c_2("data")
    private List<GroupCode> data = null;

    public List<GroupCode> getData() {
        return data;
    }
}
