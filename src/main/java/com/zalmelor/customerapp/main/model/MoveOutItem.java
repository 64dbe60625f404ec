package com.zalmelor.customerapp.main.model;

/**
 * One expandable group of the move-out or settlement details: its heading and its entries, kept
 * as the JSON array text of title/value objects that the adapters parse when they bind.
 */
public class MoveOutItem {

    private String mTitle;

    private String mList;

    public String getTitle() {
        return mTitle;
    }

    public String getList() {
        return mList;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setList(String list) {
        this.mList = list;
    }
}
