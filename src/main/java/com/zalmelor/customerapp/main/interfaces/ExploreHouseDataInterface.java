/*
 * Contract for a house search host: paging by offset, filter state and search URL building, banner
 * and prime locality clicks, action bar and map/list toggle visibility, the visible item index,
 * and the booking type and move-in date.
 */
package com.zalmelor.customerapp.main.interfaces;

import android.content.Intent;

import com.zalmelor.customerapp.main.model.FilterObject;
import com.zalmelor.customerapp.main.model.PrimeHomeSearchObject;
import com.zalmelor.customerapp.main.model.SearchHouseList;

public interface ExploreHouseDataInterface {
    /**
     * Two distinct int result codes, one named for applying a filter from the list view and one
     * for applying it from the map view.
     */
    public static final int RESULT_LIST_FILTER_APPLY = 3992, RESULT_MAP_FILTER_APPLY = 3993;

    void showNoHouseFound(boolean isVisible);

    FilterObject getFilterObject();

    void loadMoreHouse(int offSet);

    String getBookingType();

    void startFilterActivity();

    String getMoveinDate();

    void hideActionBar();

    void showActionBar();

    void buildSearchURLWithPrimeLocalities(PrimeHomeSearchObject.PrimeLocalities filterObject);

    void onSearchBannerClicked(SearchHouseList.Options item, String position);

    void showMapListToggleMenu(boolean isVisible);

    int getCurrentVisibleItem();

    void setCurrentVisibleItem(int currentVisibleItem);

    void buildSearchURLWithFilter(Intent data);

    void clearAllFilter();

    int checkFilterApplied();

    void setActionbarTitleToCity();

    void showProgressDialog();
}
