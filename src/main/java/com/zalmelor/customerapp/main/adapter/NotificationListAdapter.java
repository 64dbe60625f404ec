/*
 * Shows notification records in a RecyclerView list, one row per NotificationItem, styled by read
 * state, with a relative time and up to two action buttons built from the item's JSON action
 * array. onCreateViewHolder inflates a row and NotificationItemHolder caches its views;
 * onBindViewHolder then fills them on each bind. Every branch of the bind resets the views it
 * touches, because rows are reused for different items. Action taps build an Intent through
 * NotificationActions and start an activity, and only the primary one reports back to the host
 * activity's onActivityResult. Remove taps go to the listener given through
 * setRemoveClickListener, which must be set before a row can be removed.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelor.customerapp.common.util.ActivityActionMapper;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.NotificationCenterActivity;
import com.zalmelor.customerapp.main.constants.NotificationActions;
import com.zalmelor.customerapp.main.model.NotificationItem;
import com.zalmelor.customerapp.main.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationItemHolder> {
    private static final String TAG = NotificationListAdapter.class.getSimpleName();
    /**
     * Replaced in the constructor by the caller's list, which is held by reference rather than
     * copied, so the caller must call a notify method after changing it.
     */
    private List<NotificationItem> mNotificationList = Collections.emptyList();
    /**
     * Light sans-serif face used for the titles of read items; unread titles get Typeface.DEFAULT
     * instead.
     */
    private final Typeface mTypeface;
    private LayoutInflater inflater;
    private Activity mActivity;
    /**
     * Receives the adapter position of a row whose remove view was tapped; it stays null until
     * setRemoveClickListener runs.
     */
    private NotificationCenterActivity.OnRemoveClickListener removeClickListener;

    public NotificationListAdapter(List<NotificationItem> notificationItemList, Activity activity) {
        this.mNotificationList = notificationItemList;
        this.mActivity = activity;
        mTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        // The inflater is built once from the activity and reused for every row in
        // onCreateViewHolder.
        inflater = LayoutInflater.from(mActivity);
    }

    public void setRemoveClickListener(NotificationCenterActivity.OnRemoveClickListener removeClickListener) {
        this.removeClickListener = removeClickListener;
    }

    @Override
    public NotificationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself; the parent is still passed so
        // the layout params of the row are resolved against it.
        View itemView = inflater.inflate(R.layout.view_notification_item, parent, false);
        NotificationItemHolder viewHolder = new NotificationItemHolder(itemView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mNotificationList.size();
    }

    @Override
    public void onBindViewHolder(final NotificationItemHolder viewHolder, int position) {

        final NotificationItem notificationItem = mNotificationList.get(position);

        NestLog.i(TAG, "DBID " + notificationItem.getmDBId());
        viewHolder.notificationTitleTv.setText(notificationItem.getGcmTitle());
        viewHolder.notificationMessageTv.setText(notificationItem.getGcmMessage());
        // Both branches set every color, the title typeface and the indicator visibility, so a
        // reused holder never keeps the look of the item it showed before.
        if (notificationItem.isRead()) {
            viewHolder.notificationTitleTv.setTextColor(ContextCompat.getColor(mActivity, R.color.notification_read_text_color));
            viewHolder.notificationMessageTv.setTextColor(ContextCompat.getColor(mActivity, R.color.notification_read_text_color));
            viewHolder.notificationTimeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.notification_read_time_color));
            viewHolder.notificationTitleTv.setTypeface(mTypeface, Typeface.NORMAL);
            viewHolder.notificationUnreadIndicator.setVisibility(View.GONE);
        } else {
            viewHolder.notificationTitleTv.setTextColor(ContextCompat.getColor(mActivity, R.color.notification_unread_text_color));
            viewHolder.notificationMessageTv.setTextColor(ContextCompat.getColor(mActivity, R.color.notification_unread_text_color));
            viewHolder.notificationTimeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.notification_unread_text_color));
            viewHolder.notificationTitleTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            viewHolder.notificationUnreadIndicator.setVisibility(View.VISIBLE);
        }

        // timeText is expected to be epoch milliseconds as a decimal string; for example
        // "1500000000000" is formatted in the default time zone as yyyy-MM-dd'T'HH:mm:ssZ, and
        // that string is handed to Utilities.getDaysHoursMins for the label.
        String timeText = notificationItem.getTimeText();
        try {
            Long timeMilliSec = Long.parseLong(timeText);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
            String requestFormatDate = simpleDateFormat.format(new Date(timeMilliSec));
            viewHolder.notificationTimeTv.setText(Utilities.getDaysHoursMins(requestFormatDate));
            viewHolder.notificationTimeTv.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            // Reached when timeText is null, empty or not a whole number; the label is hidden so
            // it does not keep a value from a recycled row.
            e.printStackTrace();
            viewHolder.notificationTimeTv.setVisibility(View.GONE);
        }

        // A JSON array string of action objects: element 0 drives the primary button and element
        // 1, if present, the secondary one; each object may carry text, screen, disable_text and
        // data_json.
        String actionArray = notificationItem.getActionArray();

        // A null or empty string hides both action buttons in the else branch below.
        if (!TextUtils.isEmpty(actionArray)) {
            try {

                // An empty array, a malformed string or a non-object first element throws
                // JSONException here, and the catch at the end hides both buttons.
                final JSONArray jsonArray = new JSONArray(actionArray);
                final JSONObject primaryActionJson = jsonArray.getJSONObject(0);
                String priText = primaryActionJson.optString("text", "");
                viewHolder.notificationPrimActionTv.setVisibility(View.VISIBLE);
                // screen defaults to 0 when it is missing or not numeric, and the value picks
                // between the feedback branch and the general branch.
                int actionScreen = primaryActionJson.optInt("screen", 0);
                // For the schedule visit feedback screen the button state comes from the stored id
                // set, not from the item's disabled flag.
                if (actionScreen == ActivityActionMapper.Companion.getInstance().getACTION_SCHEDULE_VISIT_FEEDBACK()) {
                    JSONObject dataJson = primaryActionJson.optJSONObject("data_json");
                    if (dataJson != null) {
                        // getJSONObject throws when source_data is absent, so the outer catch
                        // hides both buttons even though data_json exists.
                        JSONObject sourceData = dataJson.getJSONObject("source_data");
                        String feedbackId = sourceData.optString("id", "");
                        // isFeedbackNotSubmitted is true when the id is in the stored set; then
                        // the button is enabled with the action text, otherwise disabled with the
                        // feedback_submitted string in the faded color.
                        if (isFeedbackNotSubmitted(feedbackId)) {
                            viewHolder.notificationPrimActionTv.setEnabled(true);
                            viewHolder.notificationPrimActionTv.setText(priText.toUpperCase());
                            viewHolder.notificationPrimActionTv.setTextColor(ContextCompat.getColor(mActivity, R.color.OrangeRed));
                        } else {
                            viewHolder.notificationPrimActionTv.setEnabled(false);
                            viewHolder.notificationPrimActionTv.setText(mActivity.getString(R.string.feedback_submitted));
                            viewHolder.notificationPrimActionTv.setTextColor(ContextCompat.getColor(mActivity, R.color.OrangeRed_opeque));
                        }
                    } else {
                        // Without data_json there is no id to look up, so the button is shown
                        // enabled with its normal text.
                        viewHolder.notificationPrimActionTv.setEnabled(true);
                        viewHolder.notificationPrimActionTv.setText(priText.toUpperCase());
                        viewHolder.notificationPrimActionTv.setTextColor(ContextCompat.getColor(mActivity, R.color.OrangeRed));
                    }
                } else {
                    // For other screens the item's own flag decides; when disabled, disable_text
                    // is shown if present, otherwise the normal text, upper-cased and in the faded
                    // color.
                    if (notificationItem.getIsPrimaryDisabled()) {
                        viewHolder.notificationPrimActionTv.setEnabled(false);
                        String actText = primaryActionJson.optString("disable_text", "");
                        if (TextUtils.isEmpty(actText)) {
                            viewHolder.notificationPrimActionTv.setText(priText.toUpperCase());
                        } else {
                            viewHolder.notificationPrimActionTv.setText(actText.toUpperCase());
                        }
                        viewHolder.notificationPrimActionTv.setTextColor(ContextCompat.getColor(mActivity, R.color.OrangeRed_opeque));
                    } else {
                        viewHolder.notificationPrimActionTv.setEnabled(true);
                        viewHolder.notificationPrimActionTv.setText(priText.toUpperCase());
                        viewHolder.notificationPrimActionTv.setTextColor(ContextCompat.getColor(mActivity, R.color.OrangeRed));
                    }

                }
                // The listener captures this bind's primaryActionJson and notificationItem; the
                // next bind replaces it, so a reused holder does not fire the previous item's
                // action.
                viewHolder.notificationPrimActionTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // type stays 0 when the stored intent type is null or not an integer.
                        int type = 0;
                        try {
                            type = Integer.parseInt(notificationItem.getGcmIntentType());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // NotificationActions builds the target Intent from the action object and
                        // the house id; the extras below carry the notification's type, text and
                        // database id to the opened screen.
                        Intent actionIntent = NotificationActions.getIntentUsingScreenType(primaryActionJson, mActivity, notificationItem.getHouseId());
                        actionIntent.putExtra("type", type);
                        actionIntent.putExtra("title", notificationItem.getGcmTitle());
                        actionIntent.putExtra("message", notificationItem.getGcmMessage());
                        actionIntent.putExtra("notification_db_id", notificationItem.getmDBId());
                        // Request code REQUEST_OPEN_ACTIVITY_FOR_NOTIFICATION sends the result back to mActivity's onActivityResult.
                        // The database id goes along with the intent.
                        mActivity.startActivityForResult(actionIntent, NotificationCenterActivity.REQUEST_OPEN_ACTIVITY_FOR_NOTIFICATION);
                    }
                });

                // A second array element drives the secondary button; with one element the button
                // is hidden so a recycled row does not keep a stale one.
                if (jsonArray.length() > 1) {
                    // This inner catch hides only the secondary button and leaves the primary one
                    // as already bound.
                    try {
                        final JSONObject secActionJson = jsonArray.getJSONObject(1);
                        String secActionText = secActionJson.optString("text", "");
                        viewHolder.notificationSecActionTv.setVisibility(View.VISIBLE);
                        int actionScreen2 = secActionJson.optInt("screen", 0);
                        if (actionScreen2 == ActivityActionMapper.Companion.getInstance().getACTION_SCHEDULE_VISIT_FEEDBACK()) {
                            // For the secondary feedback action the lookup key is the item's house
                            // id rather than an id from the action's data_json.
                            String feedbackId = notificationItem.getHouseId();
                            if (isFeedbackNotSubmitted(feedbackId)) {
                                viewHolder.notificationSecActionTv.setEnabled(true);
                                viewHolder.notificationSecActionTv.setText(secActionText.toUpperCase());
                                viewHolder.notificationSecActionTv.setTextColor(ContextCompat.getColor(mActivity, R.color.OrangeRed));
                            } else {
                                viewHolder.notificationSecActionTv.setEnabled(false);
                                viewHolder.notificationSecActionTv.setText(mActivity.getString(R.string.feedback_submitted));
                                viewHolder.notificationSecActionTv.setTextColor(ContextCompat.getColor(mActivity, R.color.OrangeRed_opeque));
                            }
                        } else {
                            // Same rule as the primary button: disabled items show disable_text
                            // when present, otherwise the normal text, in the faded color.
                            if (notificationItem.getIsSecondaryDisabled()) {
                                viewHolder.notificationSecActionTv.setEnabled(false);
                                viewHolder.notificationSecActionTv.setText(secActionText.toUpperCase());
                                String actText = secActionJson.optString("disable_text", "");
                                if (TextUtils.isEmpty(actText)) {
                                    viewHolder.notificationSecActionTv.setText(secActionText.toUpperCase());
                                } else {
                                    viewHolder.notificationSecActionTv.setText(actText.toUpperCase());
                                }
                                viewHolder.notificationSecActionTv.setTextColor(ContextCompat.getColor(mActivity, R.color.OrangeRed_opeque));
                            } else {
                                viewHolder.notificationSecActionTv.setEnabled(true);
                                viewHolder.notificationSecActionTv.setText(secActionText.toUpperCase());
                                viewHolder.notificationSecActionTv.setTextColor(ContextCompat.getColor(mActivity, R.color.OrangeRed));
                            }
                        }
                        viewHolder.notificationSecActionTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int type = 0;
                                try {
                                    type = Integer.parseInt(notificationItem.getGcmIntentType());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // Started with plain startActivity from the view's context, so no
                                // result and no database id reach the host activity, unlike the
                                // primary action.
                                Intent actionIntent = NotificationActions.getIntentUsingScreenType(secActionJson, mActivity, notificationItem.getHouseId());
                                actionIntent.putExtra("type", type);
                                actionIntent.putExtra("title", notificationItem.getGcmTitle());
                                actionIntent.putExtra("message", notificationItem.getGcmMessage());
                                viewHolder.notificationSecActionTv.getContext().startActivity(actionIntent);

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        viewHolder.notificationSecActionTv.setVisibility(View.GONE);
                    }

                } else {
                    viewHolder.notificationSecActionTv.setVisibility(View.GONE);
                }
            } catch (
                    JSONException e) {
                // Any JSON failure in the primary path lands here and hides both buttons.
                viewHolder.notificationSecActionTv.setVisibility(View.GONE);
                viewHolder.notificationPrimActionTv.setVisibility(View.GONE);
                e.printStackTrace();
            }

        } else {
            viewHolder.notificationSecActionTv.setVisibility(View.GONE);
            viewHolder.notificationPrimActionTv.setVisibility(View.GONE);

        }

        viewHolder.notificationRemoveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the listener first ignores further taps on this row until it is bound
                // again, so one row cannot request removal twice.
                viewHolder.notificationRemoveTv.setOnClickListener(null);
                // The position is read at tap time, so the index reported matches the row's
                // current place after earlier removals have shifted the list.
                removeClickListener.notificationRemoveClick(viewHolder.getAdapterPosition());
            }
        });
    }


    /**
     * Caches one row's views, looked up once per inflation so each bind avoids repeated
     * findViewById calls.
     */
    class NotificationItemHolder extends RecyclerView.ViewHolder {
        private TextView notificationTitleTv;
        private TextView notificationMessageTv;
        private TextView notificationTimeTv;
        private TextView notificationRemoveTv;
        private TextView notificationPrimActionTv;
        private TextView notificationSecActionTv;
        private ImageView notificationUnreadIndicator;

        NotificationItemHolder(View itemView) {
            super(itemView);
            notificationTitleTv = (TextView) itemView.findViewById(R.id.notification_title_tv);
            notificationMessageTv = (TextView) itemView.findViewById(R.id.notification_message_tv);
            notificationTimeTv = (TextView) itemView.findViewById(R.id.notification_time_tv);
            notificationRemoveTv = (TextView) itemView.findViewById(R.id.notification_remove_tv);
            notificationPrimActionTv = (TextView) itemView.findViewById(R.id.notification_primary_action_tv);
            notificationSecActionTv = (TextView) itemView.findViewById(R.id.notification_sec_action_tv);
            notificationUnreadIndicator = (ImageView) itemView.findViewById(R.id.notification_img_ovel);
        }
    }

    /**
     * Reads the string set stored under sav_id_set in default SharedPreferences, using an empty
     * set when none is stored, and returns true only when feedbackId is a member; the read runs on
     * each bind of a feedback action.
     */
    private boolean isFeedbackNotSubmitted(String feedbackId) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        Set<String> visitIdSet = sharedPrefs.getStringSet("sav_id_set", new HashSet<String>());
        if (visitIdSet.contains(feedbackId)) {
            return true;
        } else {
            return false;
        }
    }
}
