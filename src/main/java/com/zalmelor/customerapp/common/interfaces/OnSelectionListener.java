/*
 * Callback that receives the position of the selected item.
 */
package com.zalmelor.customerapp.common.interfaces;

public interface OnSelectionListener {
    void onSelected(int position);
}
