package com.zalmelor.customerapp.main.model;

/**
 * One detail row of a utility section: its title and the value the server sent.
 */
public class TenantUtilityItem {

    private String mTitle;
    private String mValue;

    public TenantUtilityItem(String title, String value) {
        this.mTitle = title;
        this.mValue = value;
    }

    public String getTitle() { return mTitle; }

    public String getValue() { return mValue; }
}
