/*
 * Declares no fields, so Gson ignores any content of a parking object.
 */
package com.zalmelor.customerapp.main.model;

public class Parking {
}
