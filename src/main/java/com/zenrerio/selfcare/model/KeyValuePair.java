/*
 * Mutable string pair whose key and value start as empty strings and are set and read with no
 * checks.
 */
package com.zenrerio.selfcare.model;

public class KeyValuePair {
    private String key = "";
    private String value = "";

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
