/*
 * Runs one notification-center database operation off the main thread and reports the outcome
 * through DbOperationResponseInterface. The operation type fixed in the constructor chooses, in
 * doInBackground, which NotificationCenterDbHelper method to call and how to read the varargs. A
 * success flag and an id are packed into DBOperationResultModel. onPostExecute then calls the
 * callback for the same type. A read keeps its list in a field shared by both phases, because the
 * result model has no slot for a list.
 */
package com.zalmelor.customerapp.common.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.zalmelor.customerapp.common.databases.NotificationCenterDbHelper;
import com.zalmelor.customerapp.common.model.DBOperationResultModel;
import com.zalmelor.customerapp.common.model.NotificationItem;
import com.zalmelor.customerapp.common.util.NestLog;

import java.util.List;
import java.util.Map;

public class NotificationDbOperationTask extends AsyncTask<Object, Void, DBOperationResultModel> {
    private final SQLiteOpenHelper mDbHelper;
    /**
     * When null, the operation still runs but its outcome is dropped.
     */
    private DbOperationResponseInterface mDbResponseInterface;
    private int mDbOperationType;
    /**
     * Written in doInBackground for reads and read back in onPostExecute, which AsyncTask runs
     * afterwards on the main thread.
     */
    private List<NotificationItem> mNotificationItemList;
    private static final String TAG = NotificationDbOperationTask.class.getSimpleName();

    public NotificationDbOperationTask(Context context, SQLiteOpenHelper databaseHelper,
                                       int dbOperationType,
                                       DbOperationResponseInterface
                                               responseInterface) {
        this.mDbHelper = databaseHelper;
        this.mDbOperationType = dbOperationType;
        this.mDbResponseInterface = responseInterface;
    }

    @Override
    protected DBOperationResultModel doInBackground(Object... objects) {
        // These defaults, false and -1, are reported for any branch that does not set them, and
        // whenever the helper is not a NotificationCenterDbHelper.
        boolean result = false;
        int id = -1;
        if (mDbHelper instanceof NotificationCenterDbHelper) {
            if (2004 == mDbOperationType) { // delete
                // objects[0] is the timestamp key of the row to remove. An optional objects[1]
                // must be an Integer and is echoed back as the position. For example, execute(ts,
                // 3) reports deleteOperationFinished(result, 3).
                String timeStamp = objects[0].toString();
                result = ((NotificationCenterDbHelper) mDbHelper).removeNotificationItem(timeStamp);
                if (objects.length > 1) {
                    id = (int) objects[1];
                }
            } else if (2001 == mDbOperationType) { // insert
                // objects[0] must be a Map of column values. The value create returns, narrowed to
                // int, is sent back as rowId, and the insert counts as a success only when it is
                // above zero.
                Map<String, String> entryList = (Map<String, String>) objects[0];
                if ((id = (int) ((NotificationCenterDbHelper) mDbHelper).create(entryList)) > 0)
                    result = true;
            } else if (2003 == mDbOperationType) { // update
                //To Do: Not Implemented Yet
                NestLog.i(TAG, "Update valid database operation. will use later");
            } else if (2005 == mDbOperationType) { // read
                // Success here means only that a non-null list came back. An empty list still
                // counts as a success.
                if ((mNotificationItemList = ((NotificationCenterDbHelper) mDbHelper)
                        .getAllNotificationItem())
                        != null) {
                    result = true;
                }
            } else if (2006 == mDbOperationType) { // mark read
                // The helper's own return value is passed straight through as the result.
                result = ((NotificationCenterDbHelper) mDbHelper).markNotificationRead();
            } else if (2007 == mDbOperationType) { // delete all rows
                ((NotificationCenterDbHelper) mDbHelper).deleteAllRowFromDb();
            } else if (2008 == mDbOperationType) { // button disable
                // objects[0] identifies the notification, and the optional Boolean objects[1] and
                // objects[2] set the primary and secondary disable flags. For example,
                // execute(key, true) disables the primary button only, because the secondary flag
                // stays false.
                boolean isPrimaryDisable = false, isSecondaryDisable = false;
                if (objects.length > 1) {
                    isPrimaryDisable = (boolean) objects[1];
                }
                if (objects.length > 2) {
                    isSecondaryDisable = (boolean) objects[2];
                }
                NestLog.d(TAG, "isPrimaryDisable " + isPrimaryDisable + "isSecondaryDisable " + isSecondaryDisable);
                boolean isButtonAction = ((NotificationCenterDbHelper) mDbHelper).changeButtonStatus(objects[0].toString(), isPrimaryDisable, isSecondaryDisable);
                result = isButtonAction;
            }
        } else {
            NestLog.d(TAG, "invalid operation");
        }

        // The id travels back as the position, or as the rowId for inserts.
        DBOperationResultModel DBOperationResultModel = new DBOperationResultModel(result, id);
        return DBOperationResultModel;
    }

    @Override
    protected void onPostExecute(DBOperationResultModel result) {
        if (mDbResponseInterface != null) {
            // The delete-all type 2007 and any unknown type fall through to the final warning, and
            // no callback is called.
            if (mDbOperationType == 2001)
                mDbResponseInterface.insertOperationFinished(result.isResult(), result.getPosition());
            else if (mDbOperationType == 2004)
                mDbResponseInterface.deleteOperationFinished(result.isResult(), result.getPosition());
            else if (mDbOperationType == 2003)
                mDbResponseInterface.updateOperationFinished(result.isResult());
            else if (mDbOperationType == 2005)
                mDbResponseInterface.readOperationFinished(mNotificationItemList);
            else if (mDbOperationType == 2006) {
                mDbResponseInterface.onMarkedReadFinished(result.isResult());
                NestLog.d(TAG, "Marked Notification Read");
            } else if (mDbOperationType == 2008) {
                mDbResponseInterface.onButtonDisable(result.isResult());
            } else
                NestLog.w(TAG, "Unprocessable Result");
        }
    }

    /**
     * Provides one callback per operation type, each called on the main thread.
     * updateOperationFinished always receives false, because the update branch only logs.
     */
    public interface DbOperationResponseInterface {
        void insertOperationFinished(boolean result, int rowId);

        void deleteOperationFinished(boolean result, int position);

        void updateOperationFinished(boolean result);

        void readOperationFinished(List<NotificationItem> list);

        void onMarkedReadFinished(boolean result);

        void onButtonDisable(boolean result);
    }
}
