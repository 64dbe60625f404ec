/*
 * Groups a title with a list of TenantUtilityItem entries, kept by reference as passed; the public
 * isOpened flag starts false and callers set it directly.
 */
package com.zalmelor.customerapp.main.model;

import java.util.List;

public class TenantUtilitySectionItem {

    private String mTitle;
    private List<TenantUtilityItem> mList;
    public Boolean isOpened = false;

    public TenantUtilitySectionItem(String title, List<TenantUtilityItem> list) {
        this.mTitle = title;
        this.mList = list;
    }

    public String getTitle() { return mTitle; }

    public List<TenantUtilityItem> getList() { return mList; }
}
