package com.zalmelor.customerapp.main.model;

/**
 * One row of a title and its value: a key term of the house, or a cost-of-living entry.
 */
public class KeyTermsItems {

    private String mTitle;

    private String mValue;

    public String getTitle() {
        return mTitle;
    }

    public String getValue() {
        return mValue;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setValue(String value) {
        this.mValue = value;
    }
}
