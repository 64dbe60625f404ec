/*
 * Callback passing submitted feedback JSON, the scheduled house detail it concerns and that item's
 * list position.
 */
package com.zalmelor.customerapp.main.interfaces;

import com.zalmelor.customerapp.main.model.ScheduledHouseDetail;

import org.json.JSONObject;

public interface OnFeedBackSubmitted {
    public void feedbackSubmitted(JSONObject jsonObject, ScheduledHouseDetail scheduledDatesDetail, int position);
}
