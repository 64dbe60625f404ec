/*
 * Exercises device-token registration and incoming pushes through the app's Firebase services
 * under Robolectric, with the stub server recording registrations and requests. tokenRefreshed
 * stores a token where Firebase Instance ID reads it and then starts the listener service. Its
 * upload is observed through the RegIdPref preference and the server's devices and user sections.
 * push hands a RemoteMessage straight to NotificationService.onMessageReceived. Tests then check
 * the notification manager, the notification-center database and screen, the dynamic shortcuts,
 * and side effects such as a schedule fetch or a sign-out. FirebaseApp is initialised in setup,
 * before any service runs.
 */
package com.zalmelor.customerapp.home;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.GeneralNotificationDialogActivity;
import com.zalmelor.customerapp.main.activity.NotificationCenterActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.databases.NotificationCenterDbHelper;
import com.zalmelor.customerapp.main.services.MyInstanceIDListenerService;
import com.zalmelor.customerapp.main.services.NotificationService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device registration, pushes of each kind, the notification center and the message dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The sender id is used both in the token-preference key and as the origin of every built
     * message.
     */
    private static final String SENDER = "730194025371";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
        // Firebase starts with the app from the build's settings (its init provider, which Robolectric does not run).
        FirebaseApp.initializeApp(app);
    }

    /** FCM gives this device a token (kept where Firebase Instance ID keeps it) and says so. */
    private void tokenRefreshed(String token) throws Exception {
        // The key joins "|T|", the sender and "|*", and the value is JSON holding the token,
        // appVersion and timestamp. commit writes synchronously, so the token is stored before the
        // service starts.
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().putString("|T|" + SENDER + "|*",
                new JSONObject().put("token", token).put("appVersion", "103").put("timestamp", System.currentTimeMillis()).toString()).commit();
        // The service is created and sent a start command carrying the instance-id event action,
        // as the system would deliver it.
        Robolectric.buildService(MyInstanceIDListenerService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
    }

    private String regIdSent() {
        // Returns the reg id the app saved after sending it, or null while none has been saved.
        return app.getSharedPreferences("RegIdPref", Context.MODE_PRIVATE).getString("reg_id", null);
    }

    private void push(Map<String, String> data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder(SENDER + "@gcm.googleapis.com");
        message.setData(data);
        Robolectric.buildService(NotificationService.class).create().get().onMessageReceived(message.build());
    }

    @Test
    public void deviceRegistersAndAnUpdatedTokenMovesToTheSignedInUser() throws Exception {
        // With no one signed in, the first token is registered as a bare device under the server's
        // devices section.
        tokenRefreshed("fcm-token-1");
        until(() -> "fcm-token-1".equals(regIdSent()), 10_000);
        JsonSection devices = new JsonSection("devices");
        assertTrue(devices.has("fcm-token-1"));

        // After sign-in, a new token moves to the user's gcm_reg_ids and the old token leaves
        // devices. A fresh JsonSection is needed because each one holds a snapshot.
        HomeScreenTest.signInAsha();
        tokenRefreshed("fcm-token-2");
        until(() -> "fcm-token-2".equals(regIdSent()), 10_000);
        assertTrue(StubServer.state().user("asha.tenant@example.com").getAsJsonArray("gcm_reg_ids").toString().contains("fcm-token-2"));
        assertFalse(new JsonSection("devices").has("fcm-token-1"));

        // The same token again: nothing to send.
        StubServer.state().clearRequests();
        tokenRefreshed("fcm-token-2");
        until(() -> true, 1500);
        // The recorded requests are the failure message, so an unexpected call shows what was
        // sent.
        assertTrue(StubServer.state().requests().toString(), StubServer.state().requests().stream().noneMatch(r -> r.contains("gcm_user")));
    }

    @Test
    public void shownPushesAreStoredListedAndRemoved() throws Exception {
        HomeScreenTest.signInAsha();
        // A type-2 push with two action buttons is shown as a notification looked up by id 2, with
        // one action per button, in order.
        push(Map.of("type", "2", "title", "Visit confirmed", "message", "Your visit to Koramangala is on Sunday 11 AM",
                "action_button", "[{\"text\":\"Directions\",\"screen\":101,\"deep_link_url\":\"https://maps.example/koramangala\"},{\"text\":\"My visits\",\"screen\":11}]"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> shadowOf(manager).size() == 1, 10_000);
        Notification shown = shadowOf(manager).getNotification(2);
        assertEquals("Visit confirmed", shadowOf(shown).getContentTitle().toString());
        assertEquals(2, shown.actions.length);
        assertEquals("Directions", shown.actions[0].title.toString());

        push(Map.of("type", "4", "title", "Rent due", "message", "Rent for this month is due on the 5th"));
        until(() -> shadowOf(manager).size() == 2, 10_000);
        // Not for the user: MoEngage's own payload is handed on, and an unknown type is dropped.
        push(Map.of("push_from", "moengage", "gcm_title", "Sale"));
        push(Map.of("type", "77", "title", "Old type"));
        // Only the two shown pushes were stored, and the last two pushes added no rows.
        assertEquals(2, new NotificationCenterDbHelper(app).getAllNotificationItem().size());

        Activity center = Robolectric.buildActivity(NotificationCenterActivity.class).setup().visible().get();
        RecyclerView list = center.findViewById(R.id.notification_list);
        until(() -> list.getAdapter().getItemCount() == 2, 10_000);
        // Opening the center lists both stored items and then marks every one as read in the
        // database.
        until(() -> new NotificationCenterDbHelper(app).getAllNotificationItem().stream().allMatch(n -> n.isRead()), 10_000);
        // A zero spec is UNSPECIFIED. The layout call is what creates the view holders used next.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Removing the first row shrinks both the list and the database to one item.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_remove_tv).performClick();
        until(() -> list.getAdapter().getItemCount() == 1, 10_000);
        assertEquals(1, new NotificationCenterDbHelper(app).getAllNotificationItem().size());
    }

    @Test
    public void aShownPushWithoutATitleGetsItsMessageAsTheShortcutLabel() throws Exception {
        // The push has no title, so the shortcut's short label falls back to the message text.
        push(Map.of("type", "4", "message", "Rent for this month is due on the 5th"));
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        until(() -> shortcuts.getDynamicShortcuts().size() == 1, 10_000);
        assertEquals("Rent for this month is due on the 5th", shortcuts.getDynamicShortcuts().get(0).getShortLabel().toString());
    }

    @Test
    public void messagePushOpensItsDialogAndSyncAndLogoutPushesRunTheirJobs() throws Exception {
        push(Map.of("type", "10009", "title", "Water supply", "message", "No water supply on Tuesday 10 AM to 2 PM"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> shadowOf(manager).size() == 1, 10_000);
        PendingIntent tap = shadowOf(manager).getNotification(10009).contentIntent;
        // A PendingIntent can carry several intents, and the last saved one is the activity the
        // tap opens.
        Intent opened = shadowOf(tap).getSavedIntents()[shadowOf(tap).getSavedIntents().length - 1];
        assertEquals(GeneralNotificationDialogActivity.class.getName(), opened.getComponent().getClassName());
        Activity dialogHost = Robolectric.buildActivity(GeneralNotificationDialogActivity.class, opened).setup().get();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No water supply on Tuesday 10 AM to 2 PM", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button closes the dialog, and the host activity finishes with it.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(dialogHost::isFinishing, 3000);

        HomeScreenTest.signInAsha();
        // Requests are cleared after sign-in, so a schedules request seen later comes from the
        // type-1001 push.
        StubServer.state().clearRequests();
        push(Map.of("type", "1001"));
        until(() -> StubServer.state().requests().stream().anyMatch(r -> r.contains("schedule_visits/schedules.json")), 10_000);
        // A type-1003 push signs the session out locally, and the server drops the user's token.
        push(Map.of("type", "1003"));
        until(() -> !SessionManager.INSTANCE.isLoggedIn(), 10_000);
        assertFalse(StubServer.state().user("asha.tenant@example.com").has("token"));
    }

    @Test
    public void aLogoutPushSignsOutAnEmailWithAPlus() throws Exception {
        // The seeded user's stored email is changed to one with a plus, and the session is created
        // with that same address. The server must find the user by this exact email for its token
        // to be dropped.
        StubServer.state().user("asha.tenant@example.com").addProperty("email", "asha+home@example.com");
        SessionManager.INSTANCE.createLoginSession("tok-asha-7f3c21", "101", "asha+home@example.com", "Asha Rao",
                "Asha", "Rao", "9800000001", false, "101", 0, 0, "ASHA101");
        push(Map.of("type", "1003"));
        until(() -> !SessionManager.INSTANCE.isLoggedIn(), 10_000);
        assertFalse(StubServer.state().user("asha+home@example.com").has("token"));
    }

    /** The stand-in server's home section. */
    private static final class JsonSection {
        /**
         * Serialised once in the constructor, so changes made on the server later are not seen by
         * an existing instance.
         */
        private final String text;

        JsonSection(String key) {
            text = StubServer.state().object("home").get(key).toString();
        }

        boolean has(String value) {
            // Matches the value as a quoted substring anywhere in the section. A key spelled the
            // same as the value would match too.
            return text.contains("\"" + value + "\"");
        }
    }
}
