/*
 * Lists the locally stored notifications and keeps that list in step with the database. Every
 * database step (read, delete, mark read) runs through NotificationDbOperationTask. Its result
 * comes back to the inner NotificationDBOperationsListener, which edits mNotificationItemList, the
 * list handed to the adapter, and then notifies the adapter. onCreate starts the first read, and
 * onResume marks notifications read until that succeeds once. A RESULT_OK return from a screen
 * opened with REQUEST_OPEN_ACTIVITY_FOR_NOTIFICATION triggers a fresh read.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.NotificationListAdapter;
import com.zalmelor.customerapp.main.constants.Constants;
import com.zalmelor.customerapp.main.databases.NotificationCenterDbHelper;
import com.zalmelor.customerapp.main.model.NotificationItem;
import com.zalmelor.customerapp.main.tasks.NotificationDbOperationTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationCenterActivity extends BaseAuthCheckerActivity {

    private static final String TAG = "NotificationCenterActivity";
    private NotificationListAdapter mNotificationListAdapter;
    /**
     * Created once in onCreate and passed to the adapter; the callbacks clear, refill or remove
     * from this same object rather than assigning a new list.
     */
    private List<NotificationItem> mNotificationItemList;
    private NotificationCenterDbHelper mNotificationCenterDbHelper;
    /**
     * Becomes true only when the mark-read task reports success, so a failed attempt is tried
     * again on the next onResume.
     */
    private boolean isMarkedRead = false;
    /**
     * Request code for screens opened from a notification; onActivityResult rereads the database
     * when such a screen returns RESULT_OK.
     */
    public static final int REQUEST_OPEN_ACTIVITY_FOR_NOTIFICATION = 201;

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifiaction_center);
        setActionBar();
        setActionBarTitle(getString(R.string.notification_center_title));
        removeSearchMenu();
        mNotificationCenterDbHelper = new NotificationCenterDbHelper(this);
        // The list must exist before the read starts, because the read callback fills this object.
        mNotificationItemList = new ArrayList<>();
        getNotificationListFromDb();
        RecyclerView mNotificationListRecyclerView = (RecyclerView) findViewById(R.id.notification_list);
        mNotificationListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNotificationListAdapter = new NotificationListAdapter(mNotificationItemList, this);
        mNotificationListRecyclerView.setAdapter(mNotificationListAdapter);

        // Strictly above N means API 25 (N_MR1) and up, the levels where ShortcutManager exists;
        // the block removes the dynamic shortcut with id "shortcut".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            ShortcutManager shortcutManager = getSystemService(
                    ShortcutManager.class);
            shortcutManager.removeDynamicShortcuts(
                    Arrays.asList("shortcut")
            );
        }
    }

    /*
    * Read the notifications from the database
    * */
    private void getNotificationListFromDb() {
        NotificationDbOperationTask notificationDbRead = new NotificationDbOperationTask(this, mNotificationCenterDbHelper, Constants.DB_OPERATION_READ, new NotificationDBOperationsListener());
        notificationDbRead.execute();
    }

    /*
    * Removed the particular notification
    * */
    private void removeNotificationFromDb(String DBId, int position) {
        NotificationDbOperationTask notificationDBDelete = new NotificationDbOperationTask(this, mNotificationCenterDbHelper, Constants.DB_OPERATION_DELETE, new NotificationDBOperationsListener());
        // The row position travels with the task so deleteOperationFinished can drop the same
        // index from the list.
        notificationDBDelete.execute(DBId, position);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!isMarkedRead)
            markNotificationRead();
        // Redraws the rows on every resume, picking up changes made while the screen was away.
        mNotificationListAdapter.notifyDataSetChanged();
    }

    /*
    * Mark the notification read
    * */
    private void markNotificationRead() {
        NotificationDbOperationTask notificationDBUpdate = new NotificationDbOperationTask(this, mNotificationCenterDbHelper, Constants.DB_OPERATION_MARK_READ, new NotificationDBOperationsListener());
        notificationDBUpdate.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OPEN_ACTIVITY_FOR_NOTIFICATION && resultCode == RESULT_OK) {
            if (mNotificationItemList != null) {
                getNotificationListFromDb();
            }
        }
    }

    /*
     * Interface to communicate with an UI
     * */
    public interface OnRemoveClickListener {
        void notificationRemoveClick(int position);
    }

    private class NotificationDBOperationsListener implements NotificationDbOperationTask.DbOperationResponseInterface {

        @Override
        public void insertOperationFinished(boolean isDeleted, int position) {
            //NOT IN USE
        }

        @Override
        public void readOperationFinished(List<NotificationItem> notificationItemList) {
            // Replaces the contents rather than appending, so repeated reads do not duplicate
            // rows.
            mNotificationItemList.clear();
            mNotificationItemList.addAll(notificationItemList);
            mNotificationListAdapter.notifyDataSetChanged();
            // The remove listener is set after each read; it looks the position up in the current
            // list to get the database id to delete.
            mNotificationListAdapter.setRemoveClickListener(new OnRemoveClickListener() {
                @Override
                public void notificationRemoveClick(int position) {
                    NotificationItem currentNotificationItem = mNotificationItemList.get(position);
                    removeNotificationFromDb(currentNotificationItem.getmDBId(), position);
                }
            });
            // With no rows, the empty-state card is shown.
            if (mNotificationItemList.size() <= 0) {
                findViewById(R.id.no_notification_card_view).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void updateOperationFinished(boolean isUpdated) {
            //NOT IN USE
        }

        @Override
        public void deleteOperationFinished(boolean isDeleted, int position) {
            if (isDeleted) {
                // remove(int) removes by index; e.g. with three rows and position 1, the list
                // shrinks to two and the adapter animates row 1 away.
                mNotificationItemList.remove(position);
                mNotificationListAdapter.notifyItemRemoved(position);
                NestLog.i(TAG, "Removed successfully from position " + position);
            } else
                NestLog.i(TAG, "Coulden't remove the item.");
            // Deleting the last row leaves the list empty and shows the empty-state card.
            if (mNotificationItemList.size() <= 0) {
                findViewById(R.id.no_notification_card_view).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onMarkedReadFinished(boolean isMarked) {
            isMarkedRead = isMarked;
        }

        @Override
        public void onButtonDisable(boolean isEnabled) {
            //NOT IN USE
        }
    }
}
