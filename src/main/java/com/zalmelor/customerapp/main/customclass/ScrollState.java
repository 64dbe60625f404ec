/*
 * Three scroll directions: stopped, moving up, or moving down.
 */
package com.zalmelor.customerapp.main.customclass;

/**
 * Scroll states
 */
public enum ScrollState {
    STOP, UP, DOWN
}
