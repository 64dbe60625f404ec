/*
 * Callback asking the host to add or remove the house at a list position.
 */
package com.zalmelor.customerapp.main.interfaces;

public interface OnHousePreferenceClicked {
    public void addRemoveHouse(int position);
}
