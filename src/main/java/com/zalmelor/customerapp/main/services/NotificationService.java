/*
 * Receives push messages and turns them into stored, user-visible notifications or background
 * jobs. Payloads recognised as MoEngage ones go straight to its push handler; all others are
 * routed by their numeric "type" field. A type meant for display is first written to the
 * notification-center database through NotificationDbOperationTask, and only the task's insert
 * callback builds and posts the system notification, adds up to two action buttons and replaces
 * the launcher's dynamic shortcut. Types in the 1000 range schedule a job through
 * FirebaseJobDispatcher instead. The type also serves as the notification id and the
 * pending-intent request code, so a newer message of the same type replaces the one on screen.
 */
package com.zalmelor.customerapp.main.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.push.PushManager;
import com.moengage.pushbase.push.MoEngageNotificationUtils;
import com.zalmelor.customerapp.common.util.ActivityActionMapper;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.DynamicHomeScreenActivity;
import com.zalmelor.customerapp.main.activity.NotificationCenterActivity;
import com.zalmelor.customerapp.main.constants.NotificationActions;
import com.zalmelor.customerapp.main.databases.NotificationCenterDbHelper;
import com.zalmelor.customerapp.main.model.NotificationItem;
import com.zalmelor.customerapp.main.tasks.NotificationDbOperationTask;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends FirebaseMessagingService {
    public static final String TAG = NotificationService.class.getSimpleName();
    /**
     * The same id names the builder's channel and the channel registered on Android O and later,
     * so the two must stay equal.
     */
    public static final String PRIMARY_CHANNEL = "default";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message != null) {
            Map<String, String> bundle = message.getData();
            // MoEngage payloads are handed over whole and the method returns before any of the
            // parsing below.
            if(MoEngageNotificationUtils.isFromMoEngagePlatform(message.getData())){
                PushManager.getInstance().getPushHandler().handlePushPayload(getApplicationContext(),bundle);
                return;
            }

            // Common notification meta data
            String message_text = bundle.toString();
            String title = bundle.get("title");
            String deepLink = bundle.get("deep_link_url");
            int type = -1;
            // A missing or non-numeric "type" leaves -1, which the type >= 0 check below drops
            // without logging.
            try {
                type = Integer.parseInt(bundle.get("type"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String houseId = bundle.get("house_id");

            NestLog.d(TAG, "From: " + message);
            NestLog.d(TAG, "Message: " + message_text);
            NestLog.d(TAG, "Title: " + title);
            NestLog.d(TAG, "IntentType: " + type);
            NestLog.d(TAG, "House Id: " + houseId);
            NestLog.d(TAG, "deeplinkurl" + deepLink);
            NestLog.d(TAG, "actionbutton" + bundle.get("action_button"));
            NestLog.d(TAG, "datajson" + bundle.get("data_json"));
            // Types below 6 or from 10000 are shown to the user, types from 1000 start background jobs
            if (type >= 0) {
                // Worked cases: 3 or 10009 are stored and shown, 1002 schedules a job, and 6 or
                // 999 only log a warning. Every value from 1000 to 9999 reaches
                // processNotification.
                if (type >= 10000 || type < 6) {
                    insertNotificationIntoDb(bundle);
                } else if (type >= 1000) {
                    processNotification(type);
                } else
                    NestLog.w(TAG, "Unrecognised intent type  " + type);
            }

        }
    }

    /**
     * Only 1001, 1002 and 1003 schedule anything; any other value from 1000 to 9999 matches no
     * case and returns without a job. Each job is tagged with its service's simple class name.
     */
    private void processNotification(int type) {

        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Bundle myExtrasBundle = new Bundle();

        switch (type) {
            case 1001:
                // The int stored under "shortlist_service" tells ShortlistDownloadService which
                // download to run; 1002 below sends DOWNLOAD_WISHLIST instead.
                myExtrasBundle.putInt("shortlist_service", ShortlistDownloadService.DOWNLOAD_SCHEDULE_VISITS);
                Job.Builder visitsJob = dispatcher.a().setService(ShortlistDownloadService.class);
                visitsJob.c = ShortlistDownloadService.class.getSimpleName();
                visitsJob.b = myExtrasBundle;
                dispatcher.a(visitsJob.j());
                break;
            case 1002:
                myExtrasBundle.putInt("shortlist_service", ShortlistDownloadService.DOWNLOAD_WISHLIST);
                Job.Builder wishlistJob = dispatcher.a().setService(ShortlistDownloadService.class);
                wishlistJob.c = ShortlistDownloadService.class.getSimpleName();
                wishlistJob.b = myExtrasBundle;
                dispatcher.a(wishlistJob.j());
                break;
            case 1003:
                // The logout job gets no extras bundle, unlike the two shortlist jobs.
                Job.Builder logoutJob = dispatcher.a().setService(ForceLogoutService.class);
                logoutJob.c = ForceLogoutService.class.getSimpleName();
                dispatcher.a(logoutJob.j());
                break;
        }


    }

    /**
     * Returns a plain Intent that callers wrap or label themselves. Only type 10009 carries
     * message and title extras; every other type gets a bare NotificationCenterActivity intent.
     */
    private Intent getPendingIntentBasedOnIntentType(int intentType, String message, String title) {
        Intent intent;
        if(intentType==10009){
            intent = ActivityActionMapper.Companion.getInstance().getActivityIntent(this, 1);
            intent.putExtra("message", message);
            intent.putExtra("title", title);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // if type is not form complete or any other type then will redirect to it to notification screen itself
        else {
            intent = new Intent(this, NotificationCenterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }


    /**
     * Builds the click target for one action button: NotificationActions picks the activity from
     * the button JSON, and the extras pass the type, texts and database row id (as a string) to
     * that screen.
     */
    private PendingIntent getPendingIntentBasedOnScreenType(JSONObject button, String houseId, int type, String title, String message, int notificationDbId) {
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        Intent intent = NotificationActions.getIntentUsingScreenType(button, this, houseId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("notification_db_id", String.valueOf(notificationDbId));
        taskStackBuilder.addNextIntentWithParentStack(intent);
        // Index 0 is the outermost parent of the synthetic back stack, so only the root activity
        // receives skip_feedback.
        taskStackBuilder.editIntentAt(0).putExtra("skip_feedback", true);
        // Uses the type as request code with FLAG_UPDATE_CURRENT, so a later pending intent that
        // matches an earlier one for the same type overwrites its extras.
        return taskStackBuilder.getPendingIntent(type, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The insert runs asynchronously; the listener keeps the same map so the notification can be
     * built once the row id is known.
     */
    private void insertNotificationIntoDb(Map<String, String> bundle) {
        NotificationCenterDbHelper notificationCenterDb = new NotificationCenterDbHelper(this);
        NotificationDbOperationTask notificationDbOperationTask = new NotificationDbOperationTask(this, notificationCenterDb, 2001, new NotificationDBOperationsListener(bundle));
        notificationDbOperationTask.execute(bundle);
    }

    /**
     * Only the insert callback has behaviour; the read, delete, update, mark-read and button
     * callbacks are empty because this service only inserts.
     */
    private class NotificationDBOperationsListener implements NotificationDbOperationTask.DbOperationResponseInterface {

        private Map<String, String> mBundle;

        NotificationDBOperationsListener(Map<String, String> bundle) {
            mBundle = bundle;
        }

        @Override
        public void insertOperationFinished(boolean isSuccess, int notificationId) {
            // The notification is posted whatever isSuccess is, with whatever id the task reports.
            sendNotificationOnNewType(mBundle, notificationId);
        }

        @Override
        public void readOperationFinished(List<NotificationItem> notificationItemDbArrayList) {

        }

        @Override
        public void deleteOperationFinished(boolean isSuccess, int rowIdInLocalDb) {

        }

        @Override
        public void updateOperationFinished(boolean isSuccess) {

        }

        @Override
        public void onMarkedReadFinished(boolean isSuccess) {
        }

        @Override
        public void onButtonDisable(boolean isSuccess) {

        }
    }

    /**
     * Builds the notification from the stored payload's keys, sets its tap target and buttons,
     * posts it with the type as id, then replaces the dynamic shortcut.
     */
    private void sendNotificationOnNewType(Map<String, String> bundle, int notificationId) {
        final String message = bundle.get("message");
        final String typeStr = bundle.get("type");
        // A missing or empty type becomes -1; the value is numeric here because only types that
        // parsed to 0 or more reach the insert path.
        final int type = Integer.parseInt(TextUtils.isEmpty(typeStr) ? "-1" : typeStr);
        final String houseId = bundle.get("house_id");
        final String deepLink = bundle.get("deep_link_url");
        final String title = bundle.get("title");
        final String dataJson = bundle.get("data_json");
        final String imageLink = bundle.get("image_link");
        final String shortMsg = bundle.get("short_msg");
        final String actionButton = bundle.get("action_button");

        NestLog.d(TAG, "Bundle data: " + bundle.toString());

        PendingIntent pendingIntent;
        Intent notificationIntent = getPendingIntentBasedOnIntentType(type, message, title);
        // The string row id lets the opened screen match this notification to its database entry.
        notificationIntent.putExtra("notification_db_id",String.valueOf(notificationId));
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntentWithParentStack(notificationIntent);
        // Shares the type-based request code and update flag with the button intents, so the
        // newest message of a type decides where a tap leads.
        pendingIntent = taskStackBuilder.getPendingIntent(type, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.zalmelor_icon);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
         // BigTextStyle shows the full message when the notification is expanded, while the
         // content text stays one line.
         NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, PRIMARY_CHANNEL)
                .setSmallIcon(R.drawable.bird_logo_white)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setDefaults(Notification.DEFAULT_SOUND).setContentIntent(pendingIntent).
                        setStyle(new NotificationCompat.BigTextStyle().bigText(message));


        // "action_button" is a JSON array string: element 0 becomes the left-arrow action, element
        // 1 the right-arrow action, and later elements are ignored. Malformed JSON, an empty array
        // or a missing "text" is printed and the notification is still posted with whatever
        // buttons were added before the failure.
        if (!TextUtils.isEmpty(actionButton)) {
            try {
                JSONArray jArray = new JSONArray(actionButton);
                JSONObject primaryButton = jArray.getJSONObject(0);
                notificationBuilder.addAction(R.drawable.ic_arrow_left, primaryButton.getString("text"), getPendingIntentBasedOnScreenType(primaryButton, houseId, type, title, message, notificationId));
                if (jArray.length() > 1) {
                    JSONObject secondaryButton = jArray.getJSONObject(1);
                    notificationBuilder.addAction(R.drawable.ic_arrow_right, secondaryButton.getString("text"), getPendingIntentBasedOnScreenType(secondaryButton, houseId, type, title, message, notificationId));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // On O and later a notification needs its channel to exist before notify; creating a
        // channel whose id already exists does not create a second one, so repeating this on every
        // message is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL,
                        getString(R.string.noti_channel_default), NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.notify(type, notificationBuilder.build());
            }
        } else
            NotificationManagerCompat.from(this).notify(type, notificationBuilder.build());


        // ShortcutManager exists from API 25, the first level above N.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            Intent homeIntent = new Intent(this, DynamicHomeScreenActivity.class);
            homeIntent.setAction("SHORTCUT HOME SCREEN");

            Intent notifyIntent = getPendingIntentBasedOnIntentType(type, message, title);
            notifyIntent.setAction("SHORTCUT NOTIFICATION");


            // The fixed id "shortcut" and setDynamicShortcuts, which replaces the whole list,
            // leave exactly one dynamic shortcut for the latest message. Launching it starts the
            // last intent in the array with the home screen behind it; the short label falls back
            // to the message when the title is empty.
            ShortcutInfo shortCutinfo = new ShortcutInfo.Builder(this, "shortcut")
                    .setShortLabel(TextUtils.isEmpty(title) ? message : title)
                    .setLongLabel(Utilities.isNotNull(message) ? message : title)
                    .setIcon(Icon.createWithResource(this, R.drawable.shortcut_notification))
                    .setIntents(new Intent[]{homeIntent, notifyIntent})
                    .build();

            shortcutManager.setDynamicShortcuts(Arrays.asList(shortCutinfo));
        }
    }

}
