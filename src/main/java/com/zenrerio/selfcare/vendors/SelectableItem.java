package com.zenrerio.selfcare.vendors;

/**
 * One entry of a ClickToSelectEditText's list; the title is what the list shows and what a pick
 * puts in the field.
 */
public class SelectableItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
