/*
 * Defines two enums: whether a bed is sold or available, and a bed type whose occupancy is 1, 2 or
 * 3.
 */
package com.zalmelor.customerapp.main.model;

/**
 * class to show bed type item
 */
public final class ManageHomeRoomItem {

    public enum BedStatus {
        SOLD,
        AVAILABLE
    }

    public enum BedType {
        SINGLE_ROOM(1),
        DOUBLE_ROOM(2),
        TRIPLE_ROOM(3);

        BedType(int occupancy) {
            this.occupancy = occupancy;
        }

        int occupancy;
    }

}
