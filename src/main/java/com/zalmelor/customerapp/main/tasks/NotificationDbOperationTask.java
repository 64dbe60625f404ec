/*
 * Runs one notification-database operation off the main thread and reports the outcome to a
 * listener supplied by the caller. The operation code given to the constructor picks both the
 * helper call made in doInBackground and the listener method called from onPostExecute, so the two
 * branch chains must stay in step. Results travel in a DBOperationResultModel holding a success
 * flag and a position. The read-all code is the exception: its list is kept in a field instead. As
 * with any AsyncTask, each instance can be executed only once.
 */
package com.zalmelor.customerapp.main.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.databases.NotificationCenterDbHelper;
import com.zalmelor.customerapp.main.model.DBOperationResultModel;
import com.zalmelor.customerapp.main.model.NotificationItem;

import java.util.List;
import java.util.Map;

public class NotificationDbOperationTask extends AsyncTask<Object, Void, DBOperationResultModel> {
    private static final String TAG = "NotificationDbOperationTask";
    private final SQLiteOpenHelper mDbHelper;
    private final Context mContext;
    private int mDbOperationType;
    private ProgressDialog mPDialog;
    private DbOperationResponseInterface mDbResponseInterface;
    /**
     * Filled only for code 2005 on the background thread and read back in onPostExecute, relying
     * on AsyncTask running that method after doInBackground on the UI thread.
     */
    private List<NotificationItem> mNotificationItemList;

    public NotificationDbOperationTask(Context context, SQLiteOpenHelper dbHelper,
                                       int dbOperationType, DbOperationResponseInterface dbResponseInterface) {
        this.mDbHelper = dbHelper;
        this.mContext = context;
        mDbOperationType = dbOperationType;
        this.mDbResponseInterface = dbResponseInterface;
    }

    @Override
    protected DBOperationResultModel doInBackground(Object... params) {
        // Stays -1 unless code 2001 sets it, or code 2004 is given a second parameter; every other
        // code reports -1.
        int position = -1;
        boolean isDbExecutedSuccess;

        // Any other helper type makes every code fail with position -1.
        if (mDbHelper instanceof NotificationCenterDbHelper) {
            // delete
            if (2004 == mDbOperationType) {
                // params[0] must be non-null because toString is called on it. An optional Integer
                // in params[1] is only echoed back: execute("42", 3) reports position 3 to
                // deleteOperationFinished.
                isDbExecutedSuccess = ((NotificationCenterDbHelper) mDbHelper).removeNotificationItem(params[0].toString());
                if (params.length > 1) {
                    position = (int) params[1];
                }
            // insert
            } else if (2001 == mDbOperationType) {
                Map<String, String> map = (Map<String, String>) params[0];
                // The value returned by create is cast to int and serves as both the reported
                // position and the success test. A result of 5 gives success with position 5,
                // while 0 or -1 counts as failure.
                position = (int) ((NotificationCenterDbHelper) mDbHelper).create(map);
                if (position > 0) {
                    isDbExecutedSuccess = true;
                } else {
                    isDbExecutedSuccess = false;
                }
            // update
            } else if (2003 == mDbOperationType) {
                isDbExecutedSuccess = false;
                NestLog.i(TAG, "Update valid database operation. will use later");
            // read all
            } else if (2005 == mDbOperationType) {
                mNotificationItemList = ((NotificationCenterDbHelper) mDbHelper).getAllNotificationItem();
                // A null list is the only failure signal; an empty list still counts as success.
                if (mNotificationItemList == null) {
                    isDbExecutedSuccess = false;
                } else {
                    isDbExecutedSuccess = true;
                }
            // mark read
            } else if (2006 == mDbOperationType) {
                isDbExecutedSuccess = ((NotificationCenterDbHelper) mDbHelper).markNotificationRead();
            // delete all
            } else if (2007 == mDbOperationType) {
                ((NotificationCenterDbHelper) mDbHelper).deleteAllRowFromDb();
                isDbExecutedSuccess = false;
            // change button status
            } else if (2008 == mDbOperationType) {
                boolean isPrimaryDisable = false;
                boolean isSecondaryDisable = false;
                // Missing flags default to false, so execute(id) alone passes false, false to
                // changeButtonStatus. Any flags given must be Boolean objects, or the casts throw.
                if (params.length > 1) {
                    isPrimaryDisable = (boolean) params[1];
                }
                if (params.length > 2) {
                    isSecondaryDisable = (boolean) params[2];
                }
                NestLog.d(TAG, "isPrimaryDisable "+isPrimaryDisable + "isSecondaryDisable "+isSecondaryDisable);
                isDbExecutedSuccess = ((NotificationCenterDbHelper) mDbHelper).changeButtonStatus(params[0].toString(), isPrimaryDisable, isSecondaryDisable);
            } else {
                isDbExecutedSuccess = false;
            }
        } else {
            NestLog.d(TAG, "invalid operation");
            isDbExecutedSuccess = false;
        }

        return new DBOperationResultModel(isDbExecutedSuccess, position);
    }

    @Override
    protected void onPostExecute(DBOperationResultModel dbResultModel) {
        // With no listener, the result is dropped.
        if (mDbResponseInterface != null) {
            if (mDbOperationType == 2001) {
                mDbResponseInterface.insertOperationFinished(dbResultModel.isResult(), dbResultModel.getPosition());
            } else if (mDbOperationType == 2004) {
                mDbResponseInterface.deleteOperationFinished(dbResultModel.isResult(), dbResultModel.getPosition());
            } else if (mDbOperationType == 2003) {
                mDbResponseInterface.updateOperationFinished(dbResultModel.isResult());
            } else if (mDbOperationType == 2005) {
                // Passes the stored list, which is null when the read failed, instead of the
                // model's flag.
                mDbResponseInterface.readOperationFinished(mNotificationItemList);
            } else if (mDbOperationType == 2006) {
                mDbResponseInterface.onMarkedReadFinished(dbResultModel.isResult());
                NestLog.d(TAG, "Marked Notification Read");
            } else if (mDbOperationType == 2008) {
                mDbResponseInterface.onButtonDisable(dbResultModel.isResult());
            } else {
                // Any code without a branch above, 2007 included, ends here and no listener method
                // is called.
                NestLog.w(TAG, "Unprocessable Result");
            }
        }
    }

    private String getMessageForOperation() {
        if (mDbOperationType == 2004) {
            return mContext.getString(R.string.db_operation_text_delete);
        }
        if (mDbOperationType == 2001) {
            return mContext.getString(R.string.db_operation_text_insert);
        }
        if (mDbOperationType == 2003) {
            return mContext.getString(R.string.db_operation_text_update);
        }

        return "";
    }

    /**
     * One callback per code handled in onPostExecute, each invoked on the UI thread.
     */
    public interface DbOperationResponseInterface {
        void insertOperationFinished(boolean result, int position);

        void deleteOperationFinished(boolean result, int position);

        void updateOperationFinished(boolean result);

        void readOperationFinished(List<NotificationItem> list);

        void onMarkedReadFinished(boolean result);

        void onButtonDisable(boolean result);
    }
}
