/*
 * Turns a push-notification JSON payload into the Intent that opens the matching screen. The
 * numeric screen field picks a base Intent from ActivityActionMapper, and the switch adds extras
 * for some screen types. The deep_link_url is then attached as data, and an Intent that no
 * installed activity can handle is replaced by one for DynamicHomeScreenActivity. The
 * visit-feedback case also records each source id once in the default SharedPreferences under
 * sav_id_set.
 */
package com.zalmelor.customerapp.main.constants;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalmelor.customerapp.common.util.ActivityActionMapper;
import com.zalmelor.customerapp.main.activity.DynamicHomeScreenActivity;
import com.zalmelor.customerapp.main.model.ScheduledHouseDetail;
import com.zalmelor.customerapp.main.util.HousesScheduledUtility;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide screen type actions and corresponding Intent to the screen
 *
 */

public class NotificationActions {

    /**
     * Values of the payload's screen field; 11 is also requested directly as the fallback screen
     * in the scheduled-house case.
     */
    private static final int ACTION_SCHEDULED_HOUSE = 3;
    private static final int ACTION_SIMILAR_HOUSE = 2;
    private static final int ACTION_HOUSE_DETAIL = 4;
    public static final int ACTION_TENANT_INVOICE = 5;
    public static final int ACTION_TENANT_PROFILE = 6;
    private static final int ACTION_MY_TENANT = 7;
    public static final int ACTION_GENERAL_NOTIFICATION = 1;
    private static final int ACTION_SCHEDULE_LIST = 11;
    public static final int ACTION_SCHEDULE_MOVE_IN = 14;
    public static final int ACTION_GENERATE_AGREEMENT = 15;
    private static final int ACTION_SCHEDULE_VISIT_FEEDBACK = 10;
    private static final int ACTION_CANCEL_SAV_FEEDBACK = 18 ;
    public static final int ACTION_UPLOAD_DOCUMENTS = 13;

    public static Intent getIntentUsingScreenType(JSONObject messageObj, Context context, String houseId) {
        // A missing screen field gives 0, which matches no case, so the base Intent only gets the
        // deep link, if there is one.
        int screenType = messageObj.optInt("screen", 0);
        String deepLinkUrl = messageObj.optString("deep_link_url", "");
        JSONObject additionalData = messageObj.optJSONObject("data_json");
        String similarHouseUrl = messageObj.optString("title", "Similar Houses");
        String savId = "";
        Intent intent = ActivityActionMapper.Companion.getInstance().getActivityIntent(context, screenType);
        switch (screenType) {
            case ACTION_SIMILAR_HOUSE:
                intent.putExtra("url", deepLinkUrl);
                intent.putExtra("title", similarHouseUrl);

                break;
            case ACTION_MY_TENANT:
                intent.putExtra("url", RequestURL.FLATMATES_DETAILS_URL);
                break;
            case ACTION_HOUSE_DETAIL:
                if (!TextUtils.isEmpty(houseId)) {
                    intent.putExtra("id", houseId);
                }
                break;
            case ACTION_SCHEDULE_VISIT_FEEDBACK:
                if (additionalData != null) {
                    try {

                        // getJSONObject throws when source_data is absent; the catch then leaves
                        // the Intent without the is_visit_finished extra.
                        JSONObject sourceDataObj = additionalData.getJSONObject("source_data");
                        savId = sourceDataObj.optString("id", "");
                        if (!TextUtils.isEmpty(savId)){
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                            // Copy the stored set: the instance returned by getStringSet must not be modified
                            HashSet<String> savIdSet = new HashSet<>(sharedPreferences.getStringSet("sav_id_set", new HashSet<String>()));
                            // A repeated id leaves the stored set and flag untouched, but the
                            // extra below is still set, so every notification with a non-empty id
                            // marks the visit finished.
                            if (!savIdSet.contains(savId)){
                                savIdSet.add(savId);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("is_visit_finished", true);
                                editor.putStringSet("sav_id_set",savIdSet);
                                editor.apply();
                            }
                            intent.putExtra("is_visit_finished", true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case ACTION_CANCEL_SAV_FEEDBACK:
                    // additionalData is passed on as its JSON text, or as an empty string when
                    // data_json was absent or not a JSON object.
                    intent.putExtra("data_json",additionalData == null ? "" : additionalData.toString());
                    intent.putExtra("house_id",houseId);
                break;
            case ACTION_SCHEDULED_HOUSE:
                if (!TextUtils.isEmpty(houseId)) {
                    // With no stored schedule for this id, or one without house details, the whole
                    // Intent is swapped for the schedule list screen (11); an empty houseId keeps
                    // the base Intent without extras.
                    ScheduledHouseDetail scheduledHouses = HousesScheduledUtility.getScheduledHouseById(context, houseId);
                    if (scheduledHouses != null && scheduledHouses.getHouseDetail() != null) {
                        intent.putExtra("schedule_house_parcelable", scheduledHouses);
                    } else {
                        intent = ActivityActionMapper.Companion.getInstance().getActivityIntent(context, ACTION_SCHEDULE_LIST);
                    }
                }
                break;
        }
        // This runs after the switch, so the deep link also lands on the replacement schedule-list
        // Intent.
        if (!TextUtils.isEmpty(deepLinkUrl)){
            intent.setData(Uri.parse(deepLinkUrl));
        }
        // The home-screen fallback is a fresh Intent, so every extra and the deep link set above
        // are dropped.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return new Intent(context, DynamicHomeScreenActivity.class);
        }
        return intent;
    }
}
