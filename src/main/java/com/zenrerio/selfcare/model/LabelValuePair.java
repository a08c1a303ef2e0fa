/*
 * A label and value pair with no defaults, so both getters return null until the matching setter
 * runs.
 */
package com.zenrerio.selfcare.model;

public class LabelValuePair {
    private String label;
    private String value;

    public String getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public void setValue(String str) {
        this.value = str;
    }

    public void setLabel(String str) {
        this.label = str;
    }
}
