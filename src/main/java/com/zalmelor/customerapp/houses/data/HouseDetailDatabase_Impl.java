/*
 * Concrete house-detail Room database that tells Room's invalidation tracker which tables to watch
 * for changes.
 */
package com.zalmelor.customerapp.houses.data;

import androidx.room.InvalidationTracker;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class HouseDetailDatabase_Impl extends HouseDetailDatabase {

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // With empty shadow and view maps, the tracker watches only house_detail and
        // similar_houses.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "house_detail", "similar_houses");
    }
}
