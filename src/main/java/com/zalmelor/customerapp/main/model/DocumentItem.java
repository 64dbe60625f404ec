package com.zalmelor.customerapp.main.model;

/**
 * One document of the house (DOCUMENTS_URL): its title, the link to open it (empty until
 * uploaded) and whether the user may upload it.
 */
public class DocumentItem {
    private String mTitle;
    private String mUrl;
    private boolean mIsEditable;

    public DocumentItem(String title, String url, boolean isEditable) {
        mTitle = title;
        mUrl = url;
        mIsEditable = isEditable;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean getIsEditable() {
        return mIsEditable;
    }
}
