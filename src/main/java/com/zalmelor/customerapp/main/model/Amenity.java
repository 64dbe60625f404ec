package com.zalmelor.customerapp.main.model;

/**
 * The "amenity" object of a house reply. No caller reads its contents, so Gson skips them.
 */
public class Amenity {
}
