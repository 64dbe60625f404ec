package com.zalmelor.customerapp.main.model;

/**
 * The "bathroom" object of a room. No caller reads its contents, so Gson skips them.
 */
public class BathroomInfo {
}
