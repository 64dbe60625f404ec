/*
 * Supplies one Room database shared across the process. It is built on the first call and returned
 * unchanged after that, and the application context is used so that no caller's short-lived
 * context is kept.
 */
package com.zalmelor.customerapp.search.data.database;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.zalmelor.customerapp.common.util.NestLog;

public abstract class LocationDatabase extends RoomDatabase {
    private static final String TAG = "LocationDatabase";
    private static final Object lock = new Object();
    private static volatile LocationDatabase instance;

    public static LocationDatabase getInstance(Context context) {
        NestLog.d(TAG, "getting database instance");
        if (instance == null) {
            synchronized (lock) {
                // The second null check under the lock stops two threads that both saw null from
                // each building a database. The field is volatile so a fully built instance is
                // visible to other threads.
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            LocationDatabase.class, "zalmelor_db").build();
                    NestLog.d(TAG, "Made new database");
                }
            }
        }
        return instance;
    }

    public abstract LocationDao getLocationDao();
}
