package com.zalmelor.customerapp.main.model;

/**
 * The "bed_furnishing" object of a bed. No caller reads its contents, so Gson skips them.
 */
public class BedFurnishing {
}
