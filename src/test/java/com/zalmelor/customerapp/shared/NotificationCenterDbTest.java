/*
 * Robolectric test that puts one push through NotificationDbOperationTask against the real
 * NotificationCenterDbHelper database. Each operation runs through the helper run, which starts
 * the task with an operation code and waits for its callback. The test inserts a push, lists it,
 * marks it read, lists again, deletes it and lists once more. It checks each step's callback
 * result, which the callbacks leave in the shared result field.
 */
package com.zalmelor.customerapp.shared;

import android.os.Looper;

import com.zalmelor.customerapp.main.databases.NotificationCenterDbHelper;
import com.zalmelor.customerapp.main.model.NotificationItem;
import com.zalmelor.customerapp.main.tasks.NotificationDbOperationTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification centre's store: a push is inserted, listed (newest first, unread), marked read,
 * and removed from the list, each through NotificationDbOperationTask as the app runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterDbTest {

    /**
     * One helper is shared by every run call, so all the operations in a test see the same rows.
     */
    private final NotificationCenterDbHelper db = new NotificationCenterDbHelper(RuntimeEnvironment.getApplication());
    /**
     * Holds the arguments of the last callback that ran. It is null while an operation is still
     * pending.
     */
    private Object[] result;

    @Test
    public void pushIsStoredListedMarkedReadAndRemoved() throws Exception {
        Map<String, String> push = new HashMap<>();
        push.put("type", "5");
        push.put("title", "Rent due");
        push.put("message", "Pay the rent for May");
        push.put("house_id", "201");
        // The fields of the push map are the values that the following list must hand back.
        run(2001, push);
        assertEquals(true, result[0]);

        run(2005);
        // The cast is unchecked; this read's callback stores a List in result[0].
        List<NotificationItem> items = (List<NotificationItem>) result[0];
        assertEquals(1, items.size());
        assertEquals("Rent due", items.get(0).getGcmTitle());
        assertEquals("201", items.get(0).getHouseId());
        // A freshly stored push is listed as unread.
        assertFalse(items.get(0).isRead());

        run(2006);
        assertEquals(true, result[0]);
        run(2005);
        // The next read must report the same item as read.
        assertTrue(((List<NotificationItem>) result[0]).get(0).isRead());

        // Passes the stored row's database id and 0 to the delete operation.
        run(2004, items.get(0).getmDBId(), 0);
        assertEquals(true, result[0]);
        run(2005);
        // After the delete, the list must be empty.
        assertTrue(((List<NotificationItem>) result[0]).isEmpty());
    }

    /** Runs one operation and waits until its callback has reported on the main thread. */
    private void run(int type, Object... params) throws InterruptedException {
        // Clears the previous result, so the loop below waits for this operation's own callback.
        result = null;
        new NotificationDbOperationTask(RuntimeEnvironment.getApplication(), db, type,
                new NotificationDbOperationTask.DbOperationResponseInterface() {
                    // Each callback packs its arguments into result, with the first argument at
                    // index 0; the test reads only result[0].
                    public void insertOperationFinished(boolean ok, int position) { result = new Object[]{ok, position}; }
                    public void deleteOperationFinished(boolean ok, int position) { result = new Object[]{ok, position}; }
                    public void updateOperationFinished(boolean ok) { result = new Object[]{ok}; }
                    public void readOperationFinished(List<NotificationItem> list) { result = new Object[]{list}; }
                    public void onMarkedReadFinished(boolean ok) { result = new Object[]{ok}; }
                    public void onButtonDisable(boolean ok) { result = new Object[]{ok}; }
                }).execute(params);
        // Polls the main looper in 10 ms steps for up to 200 rounds, which is about 2 seconds of
        // sleep, until a callback has set result.
        for (int i = 0; i < 200 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The message names the operation code, so a timeout shows which step failed.
        assertTrue("no result for operation " + type, result != null);
    }
}
