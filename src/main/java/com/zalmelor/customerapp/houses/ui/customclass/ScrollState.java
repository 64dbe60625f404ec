/*
 * Three constants for scroll state: stopped, moving up or moving down.
 */
package com.zalmelor.customerapp.houses.ui.customclass;

public enum ScrollState {
    STOP,
    UP,
    DOWN
}
