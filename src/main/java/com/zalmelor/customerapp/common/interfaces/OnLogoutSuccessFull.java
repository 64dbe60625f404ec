/*
 * Reports a logout outcome as an int, LOGOUT_SUCCESSFULL (1) or LOGOUT_UNSUCCESSFULL (0).
 * Companion repeats both codes as static constants.
 */
package com.zalmelor.customerapp.common.interfaces;

public interface OnLogoutSuccessFull {
    int LOGOUT_SUCCESSFULL = 1;
    int LOGOUT_UNSUCCESSFULL = 0;

    void onLogoutSuccessFull(int isSuccessfull);

    final class Companion {
        public static final int LOGOUT_SUCCESSFULL = 1;
        public static final int LOGOUT_UNSUCCESSFULL = 0;

        private Companion() {
        }
    }
}
