/*
 * Abstract Room database for house detail data, extended by HouseDetailDatabase_Impl.
 */
package com.zalmelor.customerapp.houses.data;

import androidx.room.RoomDatabase;

public abstract class HouseDetailDatabase extends RoomDatabase {

    private static final String TAG = "HouseDetailDatabase";
    private static final Object databaseLock = new Object();
}
