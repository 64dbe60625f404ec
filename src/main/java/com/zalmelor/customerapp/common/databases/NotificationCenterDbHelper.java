/*
 * Keeps push notifications in one SQLite table and hands them to the notification list. create
 * inserts a row from a string map of the payload, stamps the current time and enables both action
 * buttons. Removal only sets a flag, while deleteAllRowFromDb really deletes rows.
 * getAllNotificationItem returns rows not flagged removed, newest first by created_at, as
 * NotificationItem objects. Each method opens its own database handle from the helper and closes
 * it before returning, so calls share only the table, never an open connection.
 */
package com.zalmelor.customerapp.common.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalmelor.customerapp.common.model.NotificationItem;
import com.zalmelor.customerapp.common.util.NestLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class NotificationCenterDbHelper extends SQLiteOpenHelper {

    private static final String TAG = NotificationCenterDbHelper.class.getSimpleName();

    // Database Version
    private static final int DATABASE_VERSION = 4;

    // Database Name
    private static final String DATABASE_NAME = "NotificationCenterDb";

    // Table Name
    private static final String TABLE_NAME = "NotificationCenterTable";

    // Table Columns names
    private static final String FIELD_ID = "id";
    private static final String FIELD_GCM_TITLE = "gcm_title";
    private static final String FIELD_GCM_MSG = "gcm_message";
    private static final String FIELD_GCM_INTENT_TYPE = "gcm_intent_type";
    private static final String FIELD_DEEP_LINK_URL = "deep_link_url";
    private static final String FIELD_HOUSE_ID = "house_id";
    private static final String FIELD_DATA_JSON = "data_json";
    private static final String FIELD_IMAGE_LINK = "image_link";
    private static final String FIELD_SHORT_MSG = "short_msg";
    private static final String FIELD_ACTION_ARRAY = "action_btn_array";
    private static final String FIELD_IS_ITEM_READ = "item_read";
    private static final String FIELD_IS_ITEM_REMOVED = "item_removed";
    private static final String FIELD_CREATED_AT = "created_at";
    private static final String FIELD_IS_DISABLE_PRIMARY = "disable_primary";
    private static final String FIELD_IS_DISABLE_SECONDARY = "disable_secondary";

    /**
     * Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade with the installed version on
     * the next open, while a device with no database gets onCreate instead.
     */
    public NotificationCenterDbHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Flag columns hold 0 or 1 as integers and all default to 0, so a new row starts unread,
        // not removed, with both buttons enabled. Because id is AUTOINCREMENT, ids of deleted rows
        // are never handed out again.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                FIELD_HOUSE_ID + " text," +
                FIELD_GCM_MSG + " text, " +
                FIELD_GCM_INTENT_TYPE + " text, " +
                FIELD_GCM_TITLE + " text, " +
                FIELD_DEEP_LINK_URL + " text, " +
                FIELD_DATA_JSON + " text, " +
                FIELD_IMAGE_LINK + " text, " +
                FIELD_SHORT_MSG + " text, " +
                FIELD_ACTION_ARRAY + " text, " +
                FIELD_IS_ITEM_REMOVED + " integer DEFAULT 0, " +
                FIELD_IS_ITEM_READ + " integer DEFAULT 0, " +
                FIELD_CREATED_AT + " text, " +
                FIELD_IS_DISABLE_PRIMARY + " integer DEFAULT 0, " + // Disable 0 means = button is enabled
                FIELD_IS_DISABLE_SECONDARY + " integer DEFAULT 0" + // Disable 0 means = button is enabled
                " );";
        db.execSQL(CREATE_NOTIFICATION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A fresh install gets both button-state columns from onCreate. On upgrade, they are added
        // when oldVersion is below 4.
        if(oldVersion < 4) {
            NestLog.d(TAG,"updating the table");
            // ADD COLUMN with a default fills existing rows with 0, so older notifications come
            // out with both buttons enabled. These columns must stay in step with the ones in
            // onCreate, because each install path builds the table only one way.
            String ADD_DISABLE_COLUMN = "alter table " + TABLE_NAME + " ADD COLUMN " + FIELD_IS_DISABLE_PRIMARY + " INTEGER DEFAULT 0";
            String ADD_DISABLE_COLUMN1 = "alter table " + TABLE_NAME + " ADD COLUMN " + FIELD_IS_DISABLE_SECONDARY + " INTEGER DEFAULT 0";

            db.execSQL(ADD_DISABLE_COLUMN);
            db.execSQL(ADD_DISABLE_COLUMN1);
        }
    }

    public boolean markNotificationRead(){
        //open db
        SQLiteDatabase db = this.getWritableDatabase();

        //Mark all unread rows as read
        NestLog.i(TAG, "Removing row");
        ContentValues values = new ContentValues();
        values.put(FIELD_IS_ITEM_READ, 1);
        // Only rows still at 0 are updated. The result is true only when at least one unread row
        // existed, so a second call with nothing unread returns false.
        boolean final_status = db.update(TABLE_NAME, values, FIELD_IS_ITEM_READ + "= ?", new String[] { "0" })>0;
        db.close();
        return final_status;
    }

    public boolean removeNotificationItem(String id){

        //open db
        SQLiteDatabase db = this.getWritableDatabase();

        //Remove Row
        NestLog.i(TAG, "Removing row");
        ContentValues values = new ContentValues();

        // The row stays in the table and getAllNotificationItem filters it out by this flag. The
        // id is matched as a string argument, and an id with no matching row updates nothing and
        // returns false.
        values.put(FIELD_IS_ITEM_REMOVED, 1);
        boolean final_status = db.update(TABLE_NAME, values, FIELD_ID + "= ?", new String[] { id })>0;

        db.close();
        return final_status;
    }

    public boolean changeButtonStatus(String id, boolean isPrimaryDisabled, boolean isSecondaryDisabled){
        //open db
        SQLiteDatabase db = this.getWritableDatabase();

        //Update button states
        ContentValues values = new ContentValues();
        // Both flags are written together, so a caller changing one button must pass the current
        // state of the other or it will be overwritten.
        values.put(FIELD_IS_DISABLE_PRIMARY, isPrimaryDisabled? 1:0);
        values.put(FIELD_IS_DISABLE_SECONDARY, isSecondaryDisabled? 1:0);

        boolean final_status = db.update(TABLE_NAME, values, FIELD_ID + "= ?", new String[] { id })>0;

        db.close();
        return final_status;
    }

    public long create(Map<String, String> params){

        //open db
        SQLiteDatabase db = this.getWritableDatabase();

        //insert process
        ContentValues values = new ContentValues();

        // Only house_id, data_json and deep_link_url use the column names as map keys. The other
        // columns come from payload keys such as type, message and title. A missing key gives
        // null, which is stored as NULL.
        values.put(FIELD_HOUSE_ID, params.get(FIELD_HOUSE_ID));
        values.put(FIELD_DATA_JSON, params.get(FIELD_DATA_JSON));
        values.put(FIELD_DEEP_LINK_URL, params.get(FIELD_DEEP_LINK_URL));
        values.put(FIELD_GCM_INTENT_TYPE, params.get("type"));
        values.put(FIELD_ACTION_ARRAY, params.get("action_button"));
        values.put(FIELD_GCM_MSG, params.get("message"));
        values.put(FIELD_IMAGE_LINK, params.get("image_link"));
        values.put(FIELD_SHORT_MSG, params.get("short_msg"));
        values.put(FIELD_GCM_TITLE, params.get("title"));
        // The creation time is stored as the current epoch time in milliseconds, written as a
        // decimal string. getAllNotificationItem sorts on it and passes it on as the item's time
        // text.
        values.put(FIELD_CREATED_AT, String.valueOf(Calendar.getInstance().getTimeInMillis()));
        values.put(FIELD_IS_DISABLE_PRIMARY, 0);
        values.put(FIELD_IS_DISABLE_SECONDARY, 0);

        // insert returns the new row id, or -1 on failure, so the log below fires only for a
        // stored row. The caller gets the same value back.
        long id = db.insert(TABLE_NAME, null, values);

        db.close();

        if(id>0)
        NestLog.e(TAG, params.toString() + " created.");

        return id;
    }

    public void deleteAllRowFromDb() {
        SQLiteDatabase db = this.getWritableDatabase();

        //Remove Row
        NestLog.i(TAG, "Removing all records");

        // A null where clause deletes every row, including ones only flagged as removed. This
        // cannot be undone, and AUTOINCREMENT keeps counting past the old ids.
        db.delete(TABLE_NAME, null ,null);

        db.close();
    }

    public List<NotificationItem> getAllNotificationItem(){
        List<NotificationItem> notificationItems = new ArrayList<>();

        String query = "";

        // Soft-removed rows are left out here. Read rows stay in the list and are reported through
        // isRead.
        query += "SELECT * FROM " + TABLE_NAME + " where " + FIELD_IS_ITEM_REMOVED + " = " + 0 + " order by " + FIELD_CREATED_AT + " DESC ";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // moveToFirst is false on an empty result, so an empty table gives an empty list rather
        // than null.
        if(cursor != null && cursor.moveToFirst()) {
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
                // Integer flags become booleans by comparing with 0, so any nonzero value reads as
                // true.
                notificationItem.setIsRead(cursor.getInt(cursor.getColumnIndex(FIELD_IS_ITEM_READ)) != 0);
                notificationItem.setIsPrimaryDisabled(cursor.getInt(cursor.getColumnIndex(FIELD_IS_DISABLE_PRIMARY)) != 0);
                notificationItem.setIsSecondaryDisabled(cursor.getInt(cursor.getColumnIndex(FIELD_IS_DISABLE_SECONDARY)) != 0);

                notificationItems.add(notificationItem);
            } while (cursor.moveToNext());
        }
        if(cursor != null) {
            // The cursor is closed once every row has been copied into items, and before the
            // database handle is closed.
            cursor.close();
        }
        NestLog.i(TAG, String.valueOf((notificationItems.size())));
        db.close();
        return notificationItems;
    }
}
