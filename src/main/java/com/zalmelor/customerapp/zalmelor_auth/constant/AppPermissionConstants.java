package com.zalmelor.customerapp.zalmelor_auth.constant;

/**
 * Request codes of the runtime permission requests made by the login screens.
 */
public final class AppPermissionConstants {

    public static final int PERMISSIONS_REQUEST_GET_ACCOUNTS = 101;

    private AppPermissionConstants() {
    }
}
