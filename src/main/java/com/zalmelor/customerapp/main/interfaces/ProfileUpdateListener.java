/*
 * Callbacks for a profile update that succeeded or failed.
 */
package com.zalmelor.customerapp.main.interfaces;

public interface ProfileUpdateListener {
    void onProfileUpdated();
    void onUpdateError();
}
