/*
 * Implements the abstract location database for Room. It creates or checks the schema of two
 * tables, suggested_location and recent_locality, builds the invalidation tracker that watches
 * them, empties both tables in bulk, and hands out one shared DAO. Room calls createOpenHelper
 * while the database is built. The delegate creates the tables for a new file. On open it stores
 * the database and starts invalidation tracking before it runs the registered callbacks. The
 * identity hash written into room_master_table must match the first hash passed to RoomOpenHelper,
 * so those two strings and the table definitions change together.
 */
package com.zalmelor.customerapp.search.data.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class LocationDatabase_Impl extends LocationDatabase {
    // Caches the DAO once it is made. It is volatile so the unlocked fast path in getLocationDao
    // sees only a complete reference.
    private volatile LocationDao _locationDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate declares schema version 1. Room compares this version and the identity
        // hashes at the end of this call with what the file holds to decide between creating,
        // migrating or simply opening.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `suggested_location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city` TEXT, `locationList` TEXT)");
                // The unique index allows at most one row per city. SQLite treats NULLs as
                // distinct, so several rows with a null city can still exist.
                _db.execSQL("CREATE UNIQUE INDEX `index_suggested_location_city` ON `suggested_location` (`city`)");
                // Only lat and lang are NOT NULL, so city and name may be stored as null, while
                // both coordinates must always hold a number.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_locality` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city` TEXT, `name` TEXT, `lat` REAL NOT NULL, `lang` REAL NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX `index_recent_locality_name` ON `recent_locality` (`name`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 records the schema identity. Room checks it on later opens, and a
                // mismatch with the hash given to RoomOpenHelper stops the open with an error.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"882ff0e887428f98f031090467a86c07\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // room_master_table is left in place here because createAllTables rewrites its row
                // with INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `suggested_location`");
                _db.execSQL("DROP TABLE IF EXISTS `recent_locality`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered, which is why it is
                // guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before tracker setup and before the callbacks, so both can
                // already run statements on this database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // After a migration, this builds the expected shape of each table and compares it with
            // what TableInfo.read finds on disk. Any difference in columns, type, nullness, key
            // position or indices throws, which aborts the open.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsSuggestedLocation = new HashMap<String, TableInfo.Column>(3);
                // The Column arguments are name, type, notNull and primary key position, where 1
                // is the first key column and 0 means not part of the key.
                _columnsSuggestedLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsSuggestedLocation.put("city", new TableInfo.Column("city", "TEXT", false, 0));
                _columnsSuggestedLocation.put("locationList", new TableInfo.Column("locationList", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSuggestedLocation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSuggestedLocation = new HashSet<TableInfo.Index>(1);
                _indicesSuggestedLocation.add(new TableInfo.Index("index_suggested_location_city", true, Arrays.asList("city")));
                final TableInfo _infoSuggestedLocation = new TableInfo("suggested_location", _columnsSuggestedLocation, _foreignKeysSuggestedLocation, _indicesSuggestedLocation);
                final TableInfo _existingSuggestedLocation = TableInfo.read(_db, "suggested_location");
                // For example, if a migration dropped locationList, the maps differ and the
                // message prints both the expected and the found table.
                if (!_infoSuggestedLocation.equals(_existingSuggestedLocation)) {
                    throw new IllegalStateException("Migration didn't properly handle suggested_location(com.zalmelor.customerapp.search.data.database.SuggestedLocation).\n"
                            + " Expected:\n" + _infoSuggestedLocation + "\n"
                            + " Found:\n" + _existingSuggestedLocation);
                }
                final HashMap<String, TableInfo.Column> _columnsRecentLocality = new HashMap<String, TableInfo.Column>(5);
                _columnsRecentLocality.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsRecentLocality.put("city", new TableInfo.Column("city", "TEXT", false, 0));
                _columnsRecentLocality.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsRecentLocality.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
                _columnsRecentLocality.put("lang", new TableInfo.Column("lang", "REAL", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentLocality = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentLocality = new HashSet<TableInfo.Index>(1);
                _indicesRecentLocality.add(new TableInfo.Index("index_recent_locality_name", true, Arrays.asList("name")));
                final TableInfo _infoRecentLocality = new TableInfo("recent_locality", _columnsRecentLocality, _foreignKeysRecentLocality, _indicesRecentLocality);
                final TableInfo _existingRecentLocality = TableInfo.read(_db, "recent_locality");
                if (!_infoRecentLocality.equals(_existingRecentLocality)) {
                    throw new IllegalStateException("Migration didn't properly handle recent_locality(com.zalmelor.customerapp.search.data.database.RecentLocality).\n"
                            + " Expected:\n" + _infoRecentLocality + "\n"
                            + " Found:\n" + _existingRecentLocality);
                }
            }
        }, "882ff0e887428f98f031090467a86c07", "4e0460e0a9d8756164361787e23ccad2");
        // The RoomOpenHelper is registered as the SQLite helper's callback, so the delegate above
        // runs on create, upgrade and open.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        // The helper is created by the factory held in the configuration, which decides which
        // SQLite helper implementation is used.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only writes to these two tables notify observers through the tracker.
        return new InvalidationTracker(this, "suggested_location", "recent_locality");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread because the deletes, the checkpoint and VACUUM all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `suggested_location`");
            _db.execSQL("DELETE FROM `recent_locality`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run in the finally block, so they happen even when a
            // delete failed. VACUUM cannot run inside a transaction, so it is skipped if an outer
            // transaction is still open after endTransaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LocationDao getLocationDao() {
        // The unlocked read serves the common case. The check repeated under this object's monitor
        // ensures that two racing threads create only one LocationDaoImpl.
        if (_locationDao != null) {
            return _locationDao;
        } else {
            synchronized (this) {
                if (_locationDao == null) {
                    _locationDao = new LocationDaoImpl(this);
                }
                return _locationDao;
            }
        }
    }
}
