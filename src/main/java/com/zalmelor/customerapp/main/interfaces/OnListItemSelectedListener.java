/*
 * Callbacks for a list picker: a confirmation click by key, one chosen id and value, or several
 * ids and names, each passed as one string.
 */
package com.zalmelor.customerapp.main.interfaces;

public interface OnListItemSelectedListener {
    void OnConfirmationButtonClicked(String keyValue);

    void OnItemSelected(String id, String selectedValue, String keyValue);

    void OnMultipleItemsSelected(int flatSelectionType, String
            allIds, String allNames);
}
