/*
 * Single no-argument callback fired when a retry is requested.
 */
package com.zalmelor.customerapp.main.interfaces;

public interface OnRetryClickListener {
    void onRetryClick();
}
