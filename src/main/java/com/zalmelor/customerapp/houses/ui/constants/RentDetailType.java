/*
 * Three constants distinguishing bed, room and whole-house detail types.
 */
package com.zalmelor.customerapp.houses.ui.constants;

public enum  RentDetailType {
    TYPE_BED,
    TYPE_ROOM,
    TYPE_HOUSE,
}
