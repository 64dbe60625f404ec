/*
 * Defines an empty final class with no fields or methods.
 */
package com.zalmelor.customerapp.main.activity;

/**
 * Being final, it cannot be subclassed.
 */
public final class ActivityPlaceholder {
}
