/*
 * A mutable option entry that carries name, code, type, value and label as strings, all starting
 * empty, so a fresh instance never returns null. Setters store their argument unchanged, null
 * included, and nothing ties the fields to one another.
 */
package com.zenrerio.selfcare.model;

public class OptionItem {
    private String name = "";
    private String code = "";
    private String type = "";
    private String value = "";
    private String label = "";

    public String getLabel() {
        return this.label;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public String getCode() {
        return this.code;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setValue(String str) {
        this.value = str;
    }

    public void setCode(String str) {
        this.code = str;
    }
}
