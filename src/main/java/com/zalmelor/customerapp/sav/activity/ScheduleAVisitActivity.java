/*
 * Runs booking or rebooking of a house visit on one screen by swapping fragments in a single
 * container: a slot form, an OTP step and a confirmation. The form reports a chosen slot through
 * onSlotSelected, which stores the slot, tenant flag and referral code in fields.
 * submitScheduleRequest then builds the JSON body and sendScheduleRequest queues it with Volley.
 * The reply either asks for an OTP, and entering it resends the same booking with the code
 * attached, or it books the visit, stores it locally and shows the confirmation. Reschedule mode,
 * read from the intent, switches the HTTP method, the body shape and the response key that holds
 * the visit. A separate request-a-visit path posts a prebook with preferred day and time and
 * closes the screen after a success dialog.
 */
package com.zalmelor.customerapp.sav.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.main.activity.BaseAuthCheckerActivity;
import com.zalmelor.customerapp.common.constants.AppsFlyerConstants;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.dialog.UpdateProfileDialog;
import com.zalmelor.customerapp.common.interfaces.ProfileUpdateListener;
import com.zalmelor.customerapp.common.model.HouseDetail;
import com.zalmelor.customerapp.common.model.ScheduledHouseDetail;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.HousesScheduledUtility;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.sav.R;
import com.zalmelor.customerapp.sav.fragment.OtpFragment;
import com.zalmelor.customerapp.sav.fragment.ScheduleConfirmFragment;
import com.zalmelor.customerapp.sav.fragment.ScheduleFormFragment;
import com.zalmelor.customerapp.sav.interfaces.LoadingListener;
import com.zalmelor.customerapp.sav.interfaces.ScheduleHost;
import com.zalmelor.customerapp.sav.model.ScheduleResponse;
import com.zalmelor.customerapp.sav.model.VisitSlot;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAVisitActivity extends BaseAuthCheckerActivity implements LoadingListener, ScheduleHost {

    /**
     * Serves as the log tag, the tracking name and the Volley request tag, so
     * cancelPendingRequests in onDestroy matches every request this screen queued.
     */
    private static final String screenName = "ScheduleAVisitActivity";

    /**
     * Parsed from intent JSON in onCreate; every later read checks it for null before use.
     */
    private HouseDetail houseDetail;
    private boolean connectTenant;
    /**
     * Last slot picked in the form; kept so that onOtpEntered can resend the same booking with
     * only the OTP added.
     */
    private VisitSlot slot;
    /**
     * Stays null until an OTP is entered; once set it is never cleared, so every later submit from
     * this activity carries it.
     */
    private String otp;
    private boolean isReschedule;
    /**
     * Set only by the three-argument onSlotSelected; the two-argument variant leaves any earlier
     * value in place.
     */
    private String referralCode;
    /**
     * Once true, onBackPressed finishes the activity instead of popping the back stack, so the
     * user cannot return to the form or OTP step after a booking.
     */
    private boolean confirmStepShown = false;
    private String houseId;

    @Override
    protected String getScreenName() {
        return screenName;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_schedule_a_visit_new);
        setActionBar();
        setActionBarTitle(getResources().getString(R.string.schedule_visit_action_bar_title));

        // The house arrives as a JSON string under "house_to_schedule" and is rebuilt with Gson;
        // the id is passed separately and is the one used in requests and events.
        String houseDetailsJson = getIntent().getStringExtra("house_to_schedule");
        houseDetail = new Gson().fromJson(houseDetailsJson, HouseDetail.class);
        isReschedule = getIntent().getBooleanExtra("house_is_reschedule", false);
        houseId = getIntent().getStringExtra("house_id");

        // With no logged-in session no fragment is placed in the container here, but the opened
        // event below is still sent.
        if (SessionUtil.INSTANCE.isLoggedIn(this)) {
            showScheduleFormFragment();
        }
        HashMap<String, Object> eventList = new HashMap<>();
        eventList.put("house_id", houseId);
        // The reschedule flag defaults to false, so an intent without it is tracked as a fresh
        // booking.
        if (!isReschedule) {
            CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10002, eventList, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_SCHEDULE_A_VISIT_OPENED());
        } else {
            CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10002, eventList, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_RE_SCHEDULE_A_VISIT_OPENED());
        }
    }

    /**
     * Tagged with the class simple name so showProfileUpdateDialog can find it by tag; it is not
     * put on the back stack, so back from the form falls through to the default handling.
     */
    private void showScheduleFormFragment() {
        ScheduleFormFragment scheduleFormFragment = new ScheduleFormFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.sav_fragment_container, scheduleFormFragment, ScheduleFormFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hidePDialogs();
    }

    /**
     * Called from the success branch of sendScheduleRequest. Reschedule replies already carry the
     * visit in parcelable form under "schedule_visit", while new bookings are parsed as a whole
     * ScheduleResponse and converted with toVisit.
     */
    public void showScheduleConfirm(JSONObject responseJsonObject) {
        confirmStepShown = true;
        ScheduleConfirmFragment confirmFragment = new ScheduleConfirmFragment();
        Bundle data = new Bundle();
        Gson gson = new Gson();
        ScheduleResponse.ParcelableVisit visit;
        if (isReschedule) {
            visit = gson.fromJson(responseJsonObject.opt("schedule_visit").toString(), ScheduleResponse.ParcelableVisit.class);
        } else {
            visit = gson.fromJson(responseJsonObject.toString(), ScheduleResponse.class).toVisit();
        }
        data.putParcelable("schedule_confirm_data", visit);
        data.putParcelable("house_details", houseDetail);
        confirmFragment.setArguments(data);
        // The confirmation is pushed with slide animations and a back stack entry, but since
        // confirmStepShown is already true, the back key finishes the activity rather than popping
        // this entry.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left,
                        R.anim.slide_left_to_mid, R.anim.slide_mid_to_right)
                .replace(R.id.sav_fragment_container, confirmFragment, ScheduleConfirmFragment.class.getSimpleName())
                .addToBackStack(ScheduleConfirmFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onSlotSelected(final VisitSlot slot, boolean connectTenant) {
        this.connectTenant = connectTenant;
        this.slot = slot;
        submitScheduleRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NestLog.d(screenName, "onResume");

        // Checked on every resume, so coming back with the name or phone still missing opens the
        // dialog again.
        if (isProfileIncomplete()) {
            showProfileUpdateDialog();
        }
    }

    /**
     * Incomplete when either the first name or the stored phone fails isNotNull.
     */
    private boolean isProfileIncomplete() {
        String name = SessionUtil.INSTANCE.getFirstName(this);
        String phexst = SessionUtil.INSTANCE.getPhoneFromPref(this);
        return !(CommonUtil.INSTANCE.isNotNull(name) && CommonUtil.INSTANCE.isNotNull(phexst));
    }

    private void showProfileUpdateDialog() {
        // On success the form, if it is currently visible, is told to show loading; an update
        // error is only logged and leaves the screen as it is.
        UpdateProfileDialog updateProfileDialog = new UpdateProfileDialog(this, new ProfileUpdateListener() {
            @Override
            public void onProfileUpdated() {
                NestLog.d(screenName, "onProfileUpdated");
                ScheduleFormFragment scheduleFormFragment =
                        (ScheduleFormFragment) getSupportFragmentManager().findFragmentByTag(ScheduleFormFragment.class.getSimpleName());
                if (scheduleFormFragment != null && scheduleFormFragment.isVisible()) {
                    scheduleFormFragment.showLoading();
                }
            }

            @Override
            public void onUpdateError() {
                NestLog.d(screenName, "onUpdateError");
            }

        });
        updateProfileDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Three cases: after a booking the screen closes, otherwise an OTP step on the back stack
        // is popped, otherwise default handling applies.
        if (confirmStepShown) {
            finish();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onOtpEntered(String otp) {
        this.otp = otp;
        submitScheduleRequest();
    }

    @Override
    public String getTrackingName() {
        return screenName;
    }

    /**
     * Shows the progress dialog up front; both listeners hide it before doing anything else, and
     * the request gets the shared retry policy before being queued.
     */
    private void sendScheduleRequest(JSONObject postBody, int method, String url) {
        showProgressDialog();
        JsonObjectRequest scheduleAVisitRequest = new JsonObjectRequest(method, url, postBody,
                new JsonResponseListener(this, url) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        NestLog.i(screenName, response.toString());
                        // A missing "confirm_otp" key reads as false, so the reply is treated as a
                        // completed booking.
                        boolean confirmOtp = response.optBoolean("confirm_otp", false);
                        if (confirmOtp) {
                            // Server asks for an OTP before the visit is booked
                            OtpFragment otpFragment = new OtpFragment();
                            Bundle data = new Bundle();
                            String msg = response.optString("message", "");
                            data.putString("user_phone", SessionUtil.INSTANCE.getPhoneFromPref(ScheduleAVisitActivity.this));
                            data.putString("message", msg);
                            otpFragment.setArguments(data);
                            // The OTP step goes on the back stack under the form's tag name, so
                            // back pops to the form while confirmStepShown is still false.
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.sav_fragment_container, otpFragment, OtpFragment.class.getSimpleName())
                                    .addToBackStack(ScheduleFormFragment.class.getSimpleName())
                                    .commitAllowingStateLoss();
                        } else {
                            // Clears the stored referral code through CommonUtil; the referralCode
                            // field itself is left unchanged.
                            CommonUtil.INSTANCE.removeReferralCode(ScheduleAVisitActivity.this);
                            // Only replies whose slot_type is "sav" in any letter case, or any
                            // reschedule, are saved locally; other slot types go straight to
                            // tracking and the confirmation.
                            if ("sav".equalsIgnoreCase(response.optString("slot_type")) ||
                                    isReschedule) {
                                recordScheduledVisit(response);
                            }
                            // Both event codes are sent before the confirmation replaces the
                            // fragment, each routed by trackVisitEvent on the slot type.
                            trackVisitEvent(10002, response.optString("slot_type"));
                            trackVisitEvent(10004, response.optString("slot_type"));
                            showScheduleConfirm(response);
                        }
                    }
                },
                new ErrorResponseListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress dialog is hidden before the base listener handles the
                        // error.
                        hidePDialogs();
                        super.onErrorResponse(error);
                    }
                });
        scheduleAVisitRequest.setTag(screenName);
        AppController.getInstance().setRetryPolicy(scheduleAVisitRequest);
        AppController.getInstance().addToRequestQueue(scheduleAVisitRequest);
    }

    /**
     * Saves the booked visit so a later reschedule can find it through getScheduledHouseById with
     * the same houseId. getJSONObject throws when the expected key is missing; the catch then
     * skips both storage and the analytics below.
     */
    private void recordScheduledVisit(JSONObject response) {
        try {
            JSONObject visitObject;
            String eventName;
            // Reschedule replies hold the visit under "schedule_visit" and new bookings under the
            // DATA key, and each gets its own event name.
            if (isReschedule) {
                visitObject = response.getJSONObject("schedule_visit");
                eventName = "af_reschedule_sav";
            } else {
                visitObject = response.getJSONObject(JsonKeys.INSTANCE.getDATA());
                eventName = "af_sav";
            }
            // The intent's houseId is written onto the house so the stored entry carries the same
            // id used later for lookup.
            if(houseDetail!=null){
                houseDetail.setId(houseId);
            }
            ScheduledHouseDetail shd = new ScheduledHouseDetail(this, visitObject, houseDetail);
            // Status 1 is set before the entry is stored.
            shd.setVisitStatus(1);
            HousesScheduledUtility.addScheduledHouse(this, shd);

            HashMap<String, Object> eventsList = new HashMap<>();

            // The value is the id prefixed with "#", e.g. houseId "42" gives "#42".
            eventsList.put("Clicked", "#" + houseId);
            CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10001, eventsList, "SAV");

            HashMap<String, Object> params = new HashMap<>();
            // The tenant id read from the parsed visit is sent as sav_id along with the stored
            // email and user id.
            params.put("sav_id", shd.getTenantId());
            params.put(AppsFlyerConstants.INSTANCE.getUSER_EMAIL(), SessionUtil.INSTANCE.getEmailFromPref(this));
            params.put("user_id", SessionUtil.INSTANCE.getUserId(this));
            CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10003, params, eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * eventName is an int code, not a name. Code 10002 chooses reschedule, then "sav" (exact
     * case), then the remaining label. Code 10004 uses its own labels and sends under 10004 only
     * in the "sav" case, under 10002 otherwise.
     */
    private void trackVisitEvent(int eventName, String slotType) {
        HashMap<String, Object> eventsList = new HashMap<>();
        // Only the values 10002 and 10004 send anything. Both add the title and locality when
        // houseDetail is present.
        if (eventName == 10002) {
            if (houseDetail != null) {
                eventsList.put("house_name", houseDetail.getHouseTitle());
                eventsList.put("locality", houseDetail.getLocality());
            }
            eventsList.put("house_id", houseId);
            if (isReschedule) {
                CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10002, eventsList, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_RESCHEDULE());
            } else if ("sav".equals(slotType)) {
                CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10002, eventsList, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_SCHEDULE_A_VISIT());
            } else {
                CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10002, eventsList, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_RAC_VISIT());
            }
        } else if (eventName == 10004) {
            if (houseDetail != null) {
                eventsList.put("house_name", houseDetail.getHouseTitle());
                eventsList.put("locality", houseDetail.getLocality());
            }
            eventsList.put("house_id", houseId);
            if (isReschedule) {
                CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10002, eventsList, "SAV Reschedule Done");
            } else if ("sav".equals(slotType)) {
                CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10004, eventsList, "SAV Done");
            } else {
                CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10002, eventsList, "RAC Reschedule Done");
            }
        }
    }

    /**
     * Both shapes start with auth token, email, full name, source and, when non-empty, the OTP. A
     * reschedule sends a flat body by PUT, while a new booking nests house, slot and contact
     * details under "schedule" and goes by POST.
     */
    private void submitScheduleRequest() {
        JSONObject rootObject = new JSONObject();
        JSONObject scheduleObject = new JSONObject();
        try {
            rootObject.put(JsonKeys.INSTANCE.getAUTH_TOKEN(), SessionUtil.INSTANCE.getAuthCodeFromPref(this));
            rootObject.put(JsonKeys.INSTANCE.getEMAIL(), SessionUtil.INSTANCE.getEmailFromPref(this));
            rootObject.put(JsonKeys.INSTANCE.getNAME(), SessionUtil.INSTANCE.getFullNameFromPref(this));
            rootObject.put(JsonKeys.INSTANCE.getSOURCE(), Constants.INSTANCE.getSOURCE_ANDROID());
            if (!TextUtils.isEmpty(otp)) {
                rootObject.put("otp", otp);
            }
            if (isReschedule) {
                // The tenant id comes from the locally stored visit that recordScheduledVisit
                // saved; slot fields, id, referral code and status are added only when that entry
                // is found.
                ScheduledHouseDetail shd = HousesScheduledUtility.getScheduledHouseById(this, houseId);
                if (shd != null) {
                    rootObject.put("slot_id", slot.getSlotId());
                    rootObject.put("slot_type", slot.getSlotType());
                    rootObject.put("id", shd.getTenantId());
                    if (CommonUtil.INSTANCE.isNotNull(referralCode))
                        rootObject.put("referral_code", referralCode);
                    // Sent as a fixed status string on every reschedule body that has a stored
                    // entry.
                    rootObject.put("user_status", "Rescheduled");
                }
                sendScheduleRequest(rootObject, Request.Method.PUT, RequestURL.INSTANCE.getRESCHEDULE_VISIT_URL());
            } else {
                scheduleObject.put("house_id", houseId);
                scheduleObject.put("slot_id", slot.getSlotId());
                scheduleObject.put("slot_type", slot.getSlotType());
                if (CommonUtil.INSTANCE.isNotNull(referralCode))
                    scheduleObject.put("referral_code", referralCode);

                scheduleObject.put(JsonKeys.INSTANCE.getEMAIL(), SessionUtil.INSTANCE.getEmailFromPref(this));
                scheduleObject.put("phone", SessionUtil.INSTANCE.getPhoneFromPref(this));
                scheduleObject.put(JsonKeys.INSTANCE.getNAME(), SessionUtil.INSTANCE.getFullNameFromPref(this));
                // connect_tenant is added only when true and sits on the root object, not inside
                // "schedule".
                if (connectTenant) {
                    rootObject.put("connect_tenant", true);
                }
                rootObject.put("schedule", scheduleObject);
                sendScheduleRequest(rootObject, Request.Method.POST, RequestURL.INSTANCE.getSCHEDULE_VISIT_URL());
            }
            // Log a copy without the auth token and OTP
            JSONObject loggedObject = new JSONObject(rootObject.toString());
            loggedObject.remove(JsonKeys.INSTANCE.getAUTH_TOKEN());
            loggedObject.remove("otp");
            NestLog.i(screenName, loggedObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submitRavRequest(final String preferredDay, final String preferredTime) {
        if (!CommonUtil.INSTANCE.isNetworkAvailable(this)) {
            CommonUtil.INSTANCE.showToast(this, getString(R.string.no_internet_connection_error));
            return;
        }
        showProgressDialog();
        JSONObject prebook = new JSONObject();
        JSONObject tenant = new JSONObject();
        try {
            tenant.put(JsonKeys.INSTANCE.getNAME(), SessionUtil.INSTANCE.getFullNameFromPref(this));
            tenant.put(JsonKeys.INSTANCE.getEMAIL(), SessionUtil.INSTANCE.getEmailFromPref(this));
            tenant.put("house_id", houseId);
            tenant.put("phone", SessionUtil.INSTANCE.getPhoneFromPref(this));
            tenant.put("preferred_day", preferredDay);
            tenant.put("preferred_time", preferredTime);
            tenant.put("request_type", "rav_lead");

            String authToken = "";
            String email = "";
            // Auth token and email are sent only when the stored token passes isNotNull; otherwise
            // both go out as empty strings.
            if (CommonUtil.INSTANCE.isNotNull(SessionUtil.INSTANCE.getAuthCodeFromPref(this))) {
                authToken = SessionUtil.INSTANCE.getAuthCodeFromPref(this);
                email = SessionUtil.INSTANCE.getEmailFromPref(this);
            }

            prebook.put(JsonKeys.INSTANCE.getAUTH_TOKEN(), authToken);
            prebook.put("house_id", houseId);
            prebook.put(JsonKeys.INSTANCE.getEMAIL(), email);
            prebook.put("tenant", tenant);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the tenant part is logged, the auth token stays out of the log
        NestLog.i("RAV data to send", tenant.toString());

        // With no method argument and a non-null body, Volley's JsonObjectRequest sends this as
        // POST.
        JsonObjectRequest prebookRequest = new JsonObjectRequest(RequestURL.INSTANCE.getPREBOOK_URL(), prebook,
                new JsonResponseListener(this, RequestURL.INSTANCE.getPREBOOK_URL()) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        HashMap<String, Object> eventsList = new HashMap<>();

                        eventsList.put("Rav request", "#" + houseId);
                        CommonUtil.INSTANCE.getAnalyticsFromApp(ScheduleAVisitActivity.this).trackAnalyticsEvent(10001, eventsList, "RAV");

                        HashMap<String, Object> eventObject = new HashMap<>();

                        eventObject.put("house_id", houseId);
                        if (houseDetail != null) {
                            eventObject.put("house_name", houseDetail.getHouseTitle());
                            eventObject.put("locality", houseDetail.getLocality());
                        }
                        eventObject.put("preferred_day", preferredDay);
                        eventObject.put("preferred_time", preferredTime);
                        CommonUtil.INSTANCE.getAnalyticsFromApp(ScheduleAVisitActivity.this).trackAnalyticsEvent(10002, eventObject, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_RAV());

                        // The dialog cannot be cancelled, so only OK dismisses it, and that also
                        // finishes the activity.
                        new AlertDialog.Builder(ScheduleAVisitActivity.this)
                                .setMessage(R.string.request_visit_success_message)
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                        NestLog.d(screenName, response.toString());
                    }
                },
                new ErrorResponseListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Here the base listener runs before the progress dialog is hidden.
                        super.onErrorResponse(error);
                        hidePDialogs();
                    }
                });
        prebookRequest.setTag(screenName);
        AppController.getInstance().setRetryPolicy(prebookRequest);
        AppController.getInstance().addToRequestQueue(prebookRequest);
    }

    @Override
    public void onSlotSelected(final VisitSlot slot, boolean connectTenant, String referralCode) {
        this.connectTenant = connectTenant;
        this.slot = slot;
        this.referralCode = referralCode;
        submitScheduleRequest();
    }

    @Override
    protected void onDestroy() {
        // Cancels every queued request tagged with screenName before the activity is torn down, so
        // no listener runs against a destroyed screen.
        AppController.getInstance().cancelPendingRequests(screenName);
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
