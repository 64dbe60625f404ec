/*
 * Empty final class declaring no fields, methods or constructors.
 */
package com.zalmelor.customerapp.main.services;

public final class PlaceholderService {
}
