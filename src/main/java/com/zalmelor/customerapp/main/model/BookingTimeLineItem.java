/*
 * Holds one entry of a booking timeline: display strings, a layout type, a status code and a list
 * of action buttons parsed from a JSON array. Plain setters fill the scalar fields.
 * setBookingTimeLineActionArray turns each JSON action object into a BookingActionType bound to
 * this item. The static getIntentUsingScreenType maps an integer screen value to an Intent for one
 * of several activities and falls back to the dashboard, so a caller can pass an action's
 * getScreenType result straight to it.
 */
package com.zalmelor.customerapp.main.model;

import android.content.Context;
import android.content.Intent;

import com.zalmelor.customerapp.main.activity.DashboardActivity;
import com.zalmelor.customerapp.main.activity.DocumentsActivity;
import com.zalmelor.customerapp.main.activity.GenerateAgreementActivity;
import com.zalmelor.customerapp.main.activity.ScheduleMoveInActivity;
import com.zalmelor.customerapp.main.activity.UserInvoicesActivity;
import com.zalmelor.customerapp.main.activity.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingTimeLineItem {

    public static final int REFRESH_BOOKING_TIMELINE_REQUEST_CODE = 2001;
    public static final int REFRESH_BOOKING_TIMELINE_RESULT_CODE = 2002;

    private String mBookingTimelineStatus;
    private String mBookingTimeLineTitle;
    private String mBookingTimeLineUpdateTime;
    private String mBookingTimeLineInfoText;
    private String mBookingTimeLineToolTip;
    /**
     * Null until setBookingTimeLineActionArray runs; after that it is a non-null list, possibly
     * empty, and only that setter replaces it.
     */
    private List<BookingActionType> mBookingTimeLineActionArray;
    private int mBookingTimelineLayoutType;
    private int mBookingTimelineStatusCode;

    public String getBookingTimelineStatus() {
        return mBookingTimelineStatus;
    }

    public String getBookingTimeLineTitle() {
        return mBookingTimeLineTitle;
    }

    public String getBookingTimeLineUpdateTime() {
        return mBookingTimeLineUpdateTime;
    }

    public int getBookingTimelineLayoutType() {
        return mBookingTimelineLayoutType;
    }

    public int getBookingTimelineStatusCode() {
        return mBookingTimelineStatusCode;
    }

    /**
     * Returns the stored list itself, so changes made through it change this item's actions.
     */
    public List<BookingActionType> getBookingTimeLineActionArray() { return mBookingTimeLineActionArray; }

    public String getBookingTimeLineInfoText() { return mBookingTimeLineInfoText; }

    public String getBookingTimeLineToolTip() {
        return mBookingTimeLineToolTip;
    }

    public void setBookingTimelineStatus(String mBookingTimelineStatus) {
        this.mBookingTimelineStatus = mBookingTimelineStatus;
    }

    public void setBookingTimeLineTitle(String mBookingTimeLineTitle) {
        this.mBookingTimeLineTitle = mBookingTimeLineTitle;
    }

    public void setBookingTimeLineUpdateTime(String mBookingTimeLineUpdateTime) {
        this.mBookingTimeLineUpdateTime = mBookingTimeLineUpdateTime;
    }
    /**
     * Replaces any earlier list with a fresh one before parsing, so a null or empty array leaves
     * an empty list rather than null or the old actions. Entries keep their array order. An entry
     * that is not a JSON object throws inside the loop, is logged and skipped, and the loop goes
     * on: an array of three where the second element is a plain string yields two actions.
     */
    public void setBookingTimeLineActionArray(JSONArray jActionArray) {
        mBookingTimeLineActionArray = new ArrayList<>();
        if (jActionArray != null && jActionArray.length() > 0) {
            for (int i = 0; i < jActionArray.length(); i++) {
                try {
                    JSONObject jAction = jActionArray.getJSONObject(i);
                    // The opt getters do not throw for missing keys: a missing type, title or
                    // deep_link becomes an empty string, a missing screen becomes 0 and a missing
                    // data object stays null.
                    BookingActionType bookingActionType = new BookingActionType(jAction.optString("type"),jAction.optString("title"),jAction.optInt("screen"),jAction.optString("deep_link"), jAction.optJSONObject("data"));
                    mBookingTimeLineActionArray.add(bookingActionType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setBookingTimeLineInfoText(String mBookingTimeLineInfo) {
        this.mBookingTimeLineInfoText = mBookingTimeLineInfo;
    }

    public void setBookingTimelineLayoutType(int mBookingTimelineLayout) {
        this.mBookingTimelineLayoutType = mBookingTimelineLayout;
    }

    public void setBookingTimelineStatusCode(int mBookingTimelineStatusCode) {
        this.mBookingTimelineStatusCode = mBookingTimelineStatusCode;
    }
    public void setBookingTimeLineToolTip(String mBookingTimeLineToolTip) {
        this.mBookingTimeLineToolTip = mBookingTimeLineToolTip;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing BookingTimeLineItem; here that
     * is the item whose setter built it. Its fields are set once in the constructor and have no
     * setters, so an action cannot be edited after parsing.
     */
    public class BookingActionType {
        private String mButtonType;
        private String mButtonTitle;
        private int mScreenType;
        private String mDeepLinkUrl;
        private JSONObject mDataJson;

        public BookingActionType(String type, String title, int screenType,String deepLinkUrl, JSONObject jData) {
            this.mButtonType = type;
            this.mButtonTitle = title;
            this.mScreenType = screenType;
            this.mDeepLinkUrl=deepLinkUrl;
            this.mDataJson=jData;
        }

        public int getScreenType() {
            return mScreenType;
        }

        /**
         * Returns the same JSONObject that was parsed, not a copy, so edits to it show through
         * every later call.
         */
        public JSONObject getDataJson() {
            return mDataJson;
        }

        public String getButtonTitle() {
            return mButtonTitle;
        }

        public String getButtonType() {
            return mButtonType;
        }

        public String getDeepLinkUrl() {
            return mDeepLinkUrl;
        }
    }

    /**
     * Starts from a DashboardActivity intent and replaces it only for screen values 5, 6, 13, 14
     * and 15. Any other value opens the dashboard, including the 0 that a missing screen key
     * produces; for example, 7 also gives the dashboard. The Intent is only built here, and
     * starting it is up to the caller.
     */
    public static Intent getIntentUsingScreenType(Context context, int screenType){
        Intent actionIntent = new Intent(context, DashboardActivity.class);
        switch (screenType){
            case 5:
                actionIntent = new Intent(context, UserInvoicesActivity.class);
                break;
            case 6:
                actionIntent = new Intent(context, UserProfileActivity.class);
                break;
            case 13:
                actionIntent = new Intent(context, DocumentsActivity.class);
                break;
            case 14:
                actionIntent = new Intent(context, ScheduleMoveInActivity.class);
                break;
            case 15:
                actionIntent = new Intent(context, GenerateAgreementActivity.class);
                // Only this branch adds an extra; every other target gets an intent with no
                // extras.
                actionIntent.putExtra("skip_launch_home_on_finish",true);
                break;
        }
        return actionIntent;
    }


}
