package com.zalmelor.customerapp.main.model;

/**
 * One group of a move-out, transfer or refund breakdown: its heading and its entries, kept as the
 * JSON array text of {"title", "value", "notes"} objects that the adapters parse.
 */
public class MoveOutItem {

    private String title;
    private String list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
