/*
 * Query the host answers with whether a resolved ticket status is present.
 */
package com.zalmelor.customerapp.main.interfaces;

public interface OnResolveTicketButtonListener {
    boolean checkResolvedTicketStatusPresent();
}
