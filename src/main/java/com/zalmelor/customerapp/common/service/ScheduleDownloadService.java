/*
 * A JobIntentService whose onHandleWork throws AbstractMethodError on every call, so queued work
 * never runs here. The one working member writes the schedule_visit_download flag as true into the
 * private clearPrefs preferences file.
 */
package com.zalmelor.customerapp.common.service;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.JobIntentService;

import com.zalmelor.customerapp.common.model.HouseDetail;

import java.util.ArrayList;

public class ScheduleDownloadService extends JobIntentService {

    protected void onHandleWork(Intent i) {
        throw new AbstractMethodError();
    }

    ArrayList<HouseDetail> houseDetails;
    SharedPreferences preferences;
    /**
     * Always leaves schedule_visit_download set to true, whatever schedule_cancel_old_alarm holds,
     * because the unconditional put follows the conditional one. apply() commits the edit
     * asynchronously.
     */
    final void clearScheduleDownloadPref() {
        SharedPreferences sharedPreferences = getSharedPreferences("clearPrefs", MODE_PRIVATE);
        SharedPreferences.Editor scheduleVisitSPEditor = sharedPreferences.edit();
        if (sharedPreferences.getBoolean("schedule_cancel_old_alarm", false)) {
            scheduleVisitSPEditor.putBoolean("schedule_visit_download", true);
        }
        scheduleVisitSPEditor.putBoolean("schedule_visit_download", true);
        scheduleVisitSPEditor.apply();
    }

    static String getTag() {
        return TAG;
    }

    private static String TAG = "e";

}
