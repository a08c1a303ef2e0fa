package com.zenrerio.selfcare.model;

import c.b.c.v.a_2;
import c.b.c.v.c_2;

/**
 * Gson model; subGroup is null if the key is missing.
 */
public class SubGroupDetails {
    @a_2
    @c_2("SubGroup")
    private String subGroup;

    public String getSubGroup() {
        return subGroup;
    }
}
