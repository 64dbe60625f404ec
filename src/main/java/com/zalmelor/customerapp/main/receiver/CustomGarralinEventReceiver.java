/*
 * Relays survey events from the Garralin receiver as an app broadcast. onReceive keeps the
 * context, and onSurveyEvent resends each event under action LOCAL_SURVEY_EVENT, with the event
 * code and survey alias as extras.
 */
package com.zalmelor.customerapp.main.receiver;

import android.content.Context;
import android.content.Intent;

import com.zalmelor.customerapp.common.util.NestLog;
import com.garralin.GarralinSurveyEventReceiver;

public class CustomGarralinEventReceiver extends GarralinSurveyEventReceiver {


    private static final String TAG = "CustomGarralinEventReceiver";
    private Context context;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before super.onReceive, because onSurveyEvent sends its broadcast through this
        // context and relies on it already being set.
        this.context = context;
        super.onReceive(context, intent);
    }


    @Override
    public void onSurveyEvent(String surveyAlias, int event) {

        NestLog.i(TAG, "OnSurveyEvent called");

        Intent intent = new Intent();
        intent.setAction("com.zalmelor.event.local.LOCAL_SURVEY_EVENT");
        intent.putExtra("garralin_event_type", event);
        intent.putExtra("garralin_event_alias", surveyAlias);
        context.sendBroadcast(intent);
    }

}
