package com.zalmelor.customerapp.common.interfaces;

/**
 * Callback for the outcome of a profile update.
 */
public interface ProfileUpdateListener {
    /**
     * notifies listener of a profile update
     */
    void onProfileUpdated();

    /**
     * Notifies listener of a profile update error
     */
    void onUpdateError();
}
