package com.zalmelor.customerapp.main.model;

/**
 * One row of the navigation drawer: its label and, for the favourites row, how many houses are
 * in the wishlist.
 */
public class NavDrawerItem {
    private String title;
    private int numberCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNumberCount() {
        return numberCount;
    }

    public void setNumberCount(int numberCount) {
        this.numberCount = numberCount;
    }
}
