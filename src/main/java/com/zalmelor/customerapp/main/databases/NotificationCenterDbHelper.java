/*
 * Stores push notifications in one SQLite table and serves them to a notification list. create
 * inserts a row from the message's key/value map with a creation timestamp, and
 * getAllNotificationItem reads every row not flagged as removed, newest first, into
 * NotificationItem objects. The other methods update flags in place or clear the table. Removal is
 * a soft delete through item_removed, while deleteAllRowFromDb drops the rows for good. Each
 * public method opens the database through the helper and closes it before returning, so no
 * connection is held between calls.
 */
package com.zalmelor.customerapp.main.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.model.NotificationItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class NotificationCenterDbHelper extends SQLiteOpenHelper {
    private static final String TAG = NotificationCenterDbHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "NotificationCenterDb";
    private static final String TABLE_NAME = "NotificationCenterTable";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, while fresh
     * installs go straight to onCreate with the full schema, so any new column must be added in
     * both places.
     */
    private static final int DATABASE_VERSION = 4;

    private static final String FIELD_ID = "id";
    private static final String FIELD_HOUSE_ID = "house_id";
    private static final String FIELD_GCM_MSG = "gcm_message";
    private static final String FIELD_GCM_INTENT_TYPE = "gcm_intent_type";
    private static final String FIELD_GCM_TITLE = "gcm_title";
    private static final String FIELD_DEEP_LINK_URL = "deep_link_url";
    private static final String FIELD_DATA_JSON = "data_json";
    private static final String FIELD_IMAGE_LINK = "image_link";
    private static final String FIELD_SHORT_MSG = "short_msg";
    private static final String FIELD_ACTION_ARRAY = "action_btn_array";
    private static final String FIELD_IS_ITEM_REMOVED = "item_removed";
    private static final String FIELD_IS_ITEM_READ = "item_read";
    private static final String FIELD_CREATED_AT = "created_at";
    private static final String FIELD_IS_DISABLE_PRIMARY = "disable_primary";
    private static final String FIELD_IS_DISABLE_SECONDARY = "disable_secondary";

    public NotificationCenterDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The removed, read and two button flags default to 0, so a row inserted without them is
        // visible, unread and has both buttons enabled.
        String table = "CREATE TABLE " + TABLE_NAME + " (" + FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + FIELD_HOUSE_ID + " text,"
                + FIELD_GCM_MSG + " text, "
                + FIELD_GCM_INTENT_TYPE + " text, "
                + FIELD_GCM_TITLE + " text, "
                + FIELD_DEEP_LINK_URL + " text, "
                + FIELD_DATA_JSON + " text, "
                + FIELD_IMAGE_LINK + " text, "
                + FIELD_SHORT_MSG + " text, "
                + FIELD_ACTION_ARRAY + " text, "
                + FIELD_IS_ITEM_REMOVED + " integer DEFAULT 0, "
                + FIELD_IS_ITEM_READ + " integer DEFAULT 0, "
                + FIELD_CREATED_AT + " text, "
                + FIELD_IS_DISABLE_PRIMARY + " integer DEFAULT 0, "
                + FIELD_IS_DISABLE_SECONDARY + " integer DEFAULT 0 );";
        sqLiteDatabase.execSQL(table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // This runs only when oldVersion is below 4. It adds the two button-state columns with
        // the same default as onCreate, so existing rows read as enabled.
        if (oldVersion < 4) {
            NestLog.d(TAG, "updating the table");
            sqLiteDatabase.execSQL("alter table NotificationCenterTable ADD COLUMN disable_primary INTEGER DEFAULT 0");
            sqLiteDatabase.execSQL("alter table NotificationCenterTable ADD COLUMN disable_secondary INTEGER DEFAULT 0");
        }
    }

    /**
     * The map keys differ from the column names for type, action_button, message and title. A key
     * absent from the map stores NULL in its column. Returns the new row id, or -1 when
     * SQLiteDatabase.insert fails.
     */
    public long create(Map<String, String> msg) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FIELD_HOUSE_ID, msg.get("house_id"));
        values.put(FIELD_DATA_JSON, msg.get("data_json"));
        values.put(FIELD_DEEP_LINK_URL, msg.get("deep_link_url"));
        values.put(FIELD_GCM_INTENT_TYPE, msg.get("type"));
        values.put(FIELD_ACTION_ARRAY, msg.get("action_button"));
        values.put(FIELD_GCM_MSG, msg.get("message"));
        values.put(FIELD_IMAGE_LINK, msg.get("image_link"));
        values.put(FIELD_SHORT_MSG, msg.get("short_msg"));
        values.put(FIELD_GCM_TITLE, msg.get("title"));
        // Stored as a decimal string of epoch milliseconds. getAllNotificationItem sorts on this
        // text column, which follows time order while all values have the same number of digits.
        values.put(FIELD_CREATED_AT, String.valueOf(Calendar.getInstance().getTimeInMillis()));
        values.put(FIELD_IS_DISABLE_PRIMARY, 0);
        values.put(FIELD_IS_DISABLE_SECONDARY, 0);
        long rowId = db.insert(TABLE_NAME, null, values);
        db.close();

        // Only a positive id is logged, so a failed insert reaches the caller as -1 with no log
        // line.
        if (rowId > 0) {
            NestLog.e(TAG, msg.toString() + " created.");
        }
        return rowId;
    }

    /**
     * Returns an empty list when the table has no visible rows. The id is read as a string so
     * callers can pass it straight back to removeNotificationItem or changeButtonStatus.
     */
    public List<NotificationItem> getAllNotificationItem() {
        List<NotificationItem> notificationItems = new ArrayList<>();
        String query = "";
        // Rows flagged by removeNotificationItem are filtered out here, and the ordering is
        // descending on the created_at text.
        query += "SELECT * FROM " + TABLE_NAME + " where " + FIELD_IS_ITEM_REMOVED + " = 0 order by " + FIELD_CREATED_AT + " DESC ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // moveToFirst returns false for an empty result, which skips the loop entirely.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                NotificationItem notificationItem = new NotificationItem();
                notificationItem.setActionArray(cursor.getString(cursor.getColumnIndex(FIELD_ACTION_ARRAY)));
                notificationItem.setDataJson(cursor.getString(cursor.getColumnIndex(FIELD_DATA_JSON)));
                notificationItem.setDeepLinkUrl(cursor.getString(cursor.getColumnIndex(FIELD_DEEP_LINK_URL)));
                notificationItem.setGcmIntentType(cursor.getString(cursor.getColumnIndex(FIELD_GCM_INTENT_TYPE)));
                notificationItem.setGcmMessage(cursor.getString(cursor.getColumnIndex(FIELD_GCM_MSG)));
                notificationItem.setGcmTitle(cursor.getString(cursor.getColumnIndex(FIELD_GCM_TITLE)));
                notificationItem.setHouseId(cursor.getString(cursor.getColumnIndex(FIELD_HOUSE_ID)));
                notificationItem.setImageLink(cursor.getString(cursor.getColumnIndex(FIELD_IMAGE_LINK)));
                notificationItem.setDBId(cursor.getString(cursor.getColumnIndex(FIELD_ID)));
                notificationItem.setShortMsg(cursor.getString(cursor.getColumnIndex(FIELD_SHORT_MSG)));
                notificationItem.setTimeText(cursor.getString(cursor.getColumnIndex(FIELD_CREATED_AT)));
                // Any non-zero integer maps to true, and this class only ever writes 0 or 1 to
                // these flags.
                notificationItem.setIsRead(cursor.getInt(cursor.getColumnIndex(FIELD_IS_ITEM_READ)) == 0 ? false : true);
                notificationItem.setIsPrimaryDisabled(cursor.getInt(cursor.getColumnIndex(FIELD_IS_DISABLE_PRIMARY)) == 0 ? false : true);
                notificationItem.setIsSecondaryDisabled(cursor.getInt(cursor.getColumnIndex(FIELD_IS_DISABLE_SECONDARY)) == 0 ? false : true);
                notificationItems.add(notificationItem);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database, whether or not any rows matched.
        if (cursor != null) {
            cursor.close();
        }
        NestLog.i(TAG, String.valueOf(notificationItems.size()));
        db.close();
        return notificationItems;
    }

    /**
     * Soft delete: sets item_removed to 1 on the row whose id equals dbId and leaves its data in
     * place. Returns false when no row has that id.
     */
    public boolean removeNotificationItem(String dbId) {
        SQLiteDatabase db = this.getWritableDatabase();
        NestLog.i(TAG, "Removing row");

        ContentValues values = new ContentValues();
        values.put(FIELD_IS_ITEM_REMOVED, 1);

        int row = db.update(TABLE_NAME, values, FIELD_ID + "= ?", new String[]{dbId});
        db.close();
        return row > 0;
    }

    /**
     * Sets item_read to 1 on every row where it is 0, including rows already hidden by removal.
     * Returns false when nothing was unread, for example on a second call with no new inserts in
     * between.
     */
    public boolean markNotificationRead() {
        SQLiteDatabase db = this.getWritableDatabase();
        NestLog.i(TAG, "Removing row");

        ContentValues values = new ContentValues();
        values.put(FIELD_IS_ITEM_READ, 1);

        int row = db.update(TABLE_NAME, values, FIELD_IS_ITEM_READ + "= ?", new String[]{"0"});
        db.close();
        return row > 0;
    }

    /**
     * Physically deletes every row, whether removed or not, unlike the soft delete in
     * removeNotificationItem.
     */
    public void deleteAllRowFromDb() {
        SQLiteDatabase db = this.getWritableDatabase();
        NestLog.i(TAG, "Removing all records");

        db.delete(TABLE_NAME, null, null);
        db.close();
    }

    /**
     * Writes both button flags together, so a caller changing one button must pass the current
     * value of the other or that value is overwritten. Returns false when no row has id dBId.
     */
    public boolean changeButtonStatus(String dBId, boolean isPrimaryDisable, boolean isSecondaryDisable) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FIELD_IS_DISABLE_PRIMARY, isPrimaryDisable ? 1 : 0);
        values.put(FIELD_IS_DISABLE_SECONDARY, isSecondaryDisable ? 1 : 0);

        int row = db.update(TABLE_NAME, values, FIELD_ID + "= ?", new String[]{dBId});
        db.close();
        return row > 0;
    }
}
