/*
 * Runs the flow for booking, or rescheduling, a visit to one house: onCreate reads the house JSON,
 * house id and reschedule flag from the intent and, for a logged-in user, shows the slot-picking
 * fragment. Fragments call back through SavSlotInterface, and the OTP popup calls back through
 * onOTPEntered; each callback stores its input in fields and calls postSavToServer, which builds a
 * JSON body from session data and those fields and sends a POST for a new visit or a PUT for a
 * reschedule through the shared Volley queue. A response asking for an OTP opens the OTP popup,
 * and that code is sent on the next request. Any other success records the scheduled house, fires
 * analytics and shows the confirmation fragment; after that, back closes the screen.
 * postRavRequest sends a separate preferred-day/time request and closes the screen once the user
 * acknowledges success.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.customclass.UpdateProfileDialog;
import com.zalmelor.customerapp.main.customclass.VerifyPhoneNumber;
import com.zalmelor.customerapp.main.fragment.ScheduleVisitSpinnerFragment;
import com.zalmelor.customerapp.main.fragment.VisitConfirmFragment;
import com.zalmelor.customerapp.main.fragment.SavUserDetailFragment;
import com.zalmelor.customerapp.main.interfaces.ProfileUpdateListener;
import com.zalmelor.customerapp.main.interfaces.SavSlotInterface;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.model.SAVCalendar;
import com.zalmelor.customerapp.main.model.ScheduledHouseDetail;
import com.zalmelor.customerapp.main.model.SavConfirmModel;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.HousesScheduledUtility;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAVisitActivity extends BaseAuthCheckerActivity implements VerifyPhoneNumber.OnOtpEntered,
        SavSlotInterface {
    /**
     * Used as the screen name, the log tag and the Volley request tag, so onDestroy can cancel
     * exactly the requests this activity queued.
     */
    private static final String TAG = "ScheduleAVisitActivity";

    /**
     * Built from the "house_to_schedule" extra and read for analytics, the confirmation arguments
     * and the locally stored scheduled-house record.
     */
    private HouseDetail mHouseDetailObject;
    /**
     * Set only by submitVisitRequest. postSavToServer dereferences it, so a slot must have been
     * submitted before an OTP resubmission reaches the server.
     */
    private SAVCalendar.TimeSlot mTimeSlot;
    private String mHouseId;
    /**
     * Once set it is never cleared, so every later request from this screen carries the same OTP.
     */
    private String mOtp;
    /**
     * Only the three-argument submitVisitRequest sets it. The two-argument one leaves whatever
     * value was stored before.
     */
    private String mReferralCode;
    private boolean mIsConnectWithTenant;
    private boolean mIsReschedule;
    /**
     * Becomes true when the confirmation fragment is shown. From then on onBackPressed finishes
     * the activity instead of popping the back stack.
     */
    private boolean mIsVisitConfirmed = false;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_a_visit_new);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getResources().getString(R.string.schedule_visit_action_bar_title));
        // The house arrives as a JSON string and is turned back into a HouseDetail with Gson, not
        // passed as a Parcelable.
        String detailObject = getIntent().getStringExtra("house_to_schedule");
        mHouseDetailObject = new Gson().fromJson(detailObject, HouseDetail.class);
        mIsReschedule = getIntent().getBooleanExtra("house_is_reschedule", false);
        mHouseId = getIntent().getStringExtra("house_id");
        // The slot picker is only added when a session exists. Otherwise the fragment container is
        // left as the layout provides it.
        if (SessionManager.INSTANCE.isLoggedIn()) {
            showOldScheduleFragment();
        }
        HashMap<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("house_id", mHouseId);
        // The "opened" event name depends on the reschedule flag. Both events carry only the house
        // id.
        if (!mIsReschedule) {
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, eventProperties, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_SCHEDULE_A_VISIT_OPENED());
        } else {
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, eventProperties, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_RE_SCHEDULE_A_VISIT_OPENED());
        }
    }

    private void showOldScheduleFragment() {
        ScheduleVisitSpinnerFragment scheduleVisitSpinnerFragment = new ScheduleVisitSpinnerFragment();
        // Uses replace, so the picker is the container's only fragment and is not on the back
        // stack. commitAllowingStateLoss lets the commit run even after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.sav_fragment_container,
                scheduleVisitSpinnerFragment, ScheduleVisitSpinnerFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    public void onProgressDialogShow() {
        showProgressDialog();
    }

    @Override
    public void onProgressDialogHide() {
        hidePDialogs();
    }

    @Override
    public void showProfileInfoFragment(SAVCalendar.TimeSlot timeSlot, SAVCalendar.SlotTypes slotTypes, boolean isConnectWithTenant) {
        // Called by the slot fragment once a slot is chosen. The detail fragment is added on top
        // of the picker and pushed on the back stack, so back returns to the picker with its state
        // intact.
        SavUserDetailFragment savUserDetailFragment = new SavUserDetailFragment();
        Bundle savEnterDetailFrag = new Bundle();
        savEnterDetailFrag.putParcelable("time_slot", timeSlot);
        savEnterDetailFrag.putParcelable("slot_type", slotTypes);
        savEnterDetailFrag.putBoolean("connect_with_tenant", isConnectWithTenant);
        savUserDetailFragment.setArguments(savEnterDetailFrag);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_to_mid,
                R.anim.slide_mid_to_left, R.anim.slide_left_to_mid, R.anim.slide_mid_to_right)
                .add(R.id.sav_fragment_container, savUserDetailFragment, SavUserDetailFragment.class.getSimpleName())
                .addToBackStack(SavUserDetailFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    public void showVisitConfirmFragment(JSONObject response) {
        // Set before the transaction so that back on the confirmation screen leaves the activity
        // rather than returning to the form.
        mIsVisitConfirmed = true;
        VisitConfirmFragment visitConfirmFragment = new VisitConfirmFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        SavConfirmModel.ScheduleVisit scheduleConfirmData;
        // The two endpoints shape their replies differently. A reschedule reply holds the visit
        // under "schedule_visit", while a new booking is parsed whole as SavConfirmModel and its
        // ScheduleVisit is taken from it.
        if (mIsReschedule) {
            scheduleConfirmData = gson.fromJson(response.opt("schedule_visit").toString(), SavConfirmModel.ScheduleVisit.class);

        } else {
            scheduleConfirmData = gson.fromJson((response.toString()), SavConfirmModel.class).getScheduleVisit();
        }
        args.putParcelable("schedule_confirm_data", scheduleConfirmData);
        args.putParcelable("house_details", mHouseDetailObject);
        visitConfirmFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_to_mid,
                R.anim.slide_mid_to_left, R.anim.slide_left_to_mid, R.anim.slide_mid_to_right).replace(R.id
                .sav_fragment_container, visitConfirmFragment,
                VisitConfirmFragment.class.getSimpleName()).addToBackStack(VisitConfirmFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void submitVisitRequest(SAVCalendar.TimeSlot timeSlot, boolean
            isConnectWithTenant) {
        // Stores the user's choices before posting, because an OTP round trip later calls
        // postSavToServer again and reuses these fields.
        mIsConnectWithTenant = isConnectWithTenant;
        mTimeSlot = timeSlot;
        postSavToServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NestLog.d(TAG, "onResume");
        // Checked on every resume, including the first. If first name or phone is missing from the
        // session, the profile dialog opens before the user can book.
        if (isProfileUpdate()) {
            requestUpdateProfile();
        }
    }

    private boolean isProfileUpdate() {
        String firstName = SessionManager.INSTANCE.getFirstName();
        String phone = SessionManager.INSTANCE.getPhoneFromPref();
        // True when either value fails Utilities.isNotNull. For example, a stored first name with
        // no phone still triggers the dialog.
        return !Utilities.isNotNull(firstName) || !Utilities.isNotNull(phone);
    }

    private void requestUpdateProfile() {
        new UpdateProfileDialog(this, new ProfileUpdateListener() {
            @Override
            public void onProfileUpdated() {
                NestLog.d(TAG, "onProfileUpdated");
                // After a successful update, only a visible picker is refreshed with the new
                // profile data. If the detail or confirmation fragment is on top, nothing is
                // refreshed.
                ScheduleVisitSpinnerFragment scheduleVisitSpinnerFragment = (ScheduleVisitSpinnerFragment) getSupportFragmentManager().findFragmentByTag
                        (ScheduleVisitSpinnerFragment.class.getSimpleName());
                if (scheduleVisitSpinnerFragment != null && scheduleVisitSpinnerFragment.isVisible()) {
                    scheduleVisitSpinnerFragment.fillProfileData();
                }
            }

            @Override
            public void onUpdateError() {
                NestLog.d(TAG, "onUpdateError");
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        if (mIsVisitConfirmed) {
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onOTPEntered(String otp) {
        // The code is kept in mOtp and the whole request is rebuilt and resent with it, using the
        // slot stored earlier.
        mOtp = otp;
        postSavToServer();
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    /**
     * Shared sender for schedule and reschedule calls. It shows the progress dialog, which the
     * success and error listeners each hide, and queues the request under TAG with the app-wide
     * retry policy.
     */
    private void postScheduleRequest(JSONObject jsonObject, int requestType, final String requestURL) {
        showProgressDialog();
        JsonObjectRequest bookRequest = new JsonObjectRequest(requestType, requestURL, jsonObject, new JsonResponseListener(this,
                requestURL) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                NestLog.i(TAG, response.toString());
                // An OTP-required reply stops here. The referral code is kept, and no record,
                // analytics or confirmation is produced until a later request succeeds.
                if (response.optBoolean("confirm_otp", false)) {
                    new VerifyPhoneNumber(ScheduleAVisitActivity.this).verifyOTPPopup(response.optString("message"));
                    return;
                }
                // The referral code is removed only after a reply that did not ask for an OTP.
                Utilities.removeReferralCode(ScheduleAVisitActivity.this);
                // A local record is saved for reschedules and for replies whose slot_type is "sav"
                // in any letter case. sendDataForAnalytics compares with exact case, so a reply of
                // "SAV" is recorded here but reported under the non-sav branch there.
                if ("sav".equalsIgnoreCase(response.optString("slot_type")) || mIsReschedule) {
                    addHouseInSAVPref(response);
                }
                // Two events are sent per success, the visit event (10002) and the done event
                // (10004). Both are routed by sendDataForAnalytics on the reschedule flag and slot
                // type.
                sendDataForAnalytics(10002, response.optString("slot_type"));
                sendDataForAnalytics(10004, response.optString("slot_type"));
                showVisitConfirmFragment(response);
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is hidden before the shared error listener runs.
                hidePDialogs();
                super.onErrorResponse(error);
            }
        });

        bookRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(bookRequest);
        AppController.getInstance().addToRequestQueue(bookRequest);
    }

    private void addHouseInSAVPref(JSONObject response) {
        try {
            String event;
            JSONObject scheduledData;
            if (mIsReschedule) {
                // getJSONObject throws if the key is missing. The catch below then skips saving
                // the house and both analytics events.
                scheduledData = response.getJSONObject("schedule_visit");
                event = "af_reschedule_sav";
            } else {
                scheduledData = response.getJSONObject("data");
                event = "af_sav";
            }
            //Adding data to scheduledHouses
            ScheduledHouseDetail newScheduledHouseDetail = new ScheduledHouseDetail(scheduledData, mHouseDetailObject);
            // Every newly saved record starts as pending, whether it is a new booking or a
            // reschedule.
            newScheduledHouseDetail.setVisitStatus(ScheduledHouseDetail.STATUS_VISIT_PENDING);
            HousesScheduledUtility.addScheduledHouse(this, newScheduledHouseDetail);
            HashMap<String, Object> dataFB = new HashMap<>();
            dataFB.put("Clicked", "#" + mHouseId);
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, dataFB, "SAV");
            HashMap<String, Object> newBranchUtilMap = new HashMap<>();
            // The record's tenant id is reported as the visit id, together with the session's
            // email and user id.
            newBranchUtilMap.put("sav_id", newScheduledHouseDetail.getTenantId());
            newBranchUtilMap.put("userEmail", SessionManager.INSTANCE.getEmailFromPref());
            newBranchUtilMap.put("user_id", SessionManager.INSTANCE.getUserId());
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10003, newBranchUtilMap, event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendDataForAnalytics(int eventType, String slotType) {
        // Only event types 10002 and 10004 add anything; any other value returns without tracking.
        // A reschedule always takes the reschedule event name whatever the slot type.
        HashMap<String, Object> eventMap = new HashMap<>();
        if (eventType == 10002) {
            eventMap.put("house_name", mHouseDetailObject.getHouseTitle());
            eventMap.put("house_id", mHouseId);
            eventMap.put("locality", mHouseDetailObject.getLocality());
            if (mIsReschedule) {
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, eventMap, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_RESCHEDULE());
            } else if ("sav".equals(slotType)) {
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, eventMap, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_SCHEDULE_A_VISIT());
            } else {
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, eventMap, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_RAC_VISIT());
            }
        } else if (eventType == 10004) {
            eventMap.put("house_name", mHouseDetailObject.getHouseTitle());
            eventMap.put("house_id", mHouseId);
            eventMap.put("locality", mHouseDetailObject.getLocality());
            if (mIsReschedule) {
                // The reschedule and non-sav "done" events are sent as type 10002, and only the
                // sav "done" event uses 10004.
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, eventMap, "SAV Reschedule Done");
            } else if ("sav".equals(slotType)) {
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, eventMap, "SAV Done");
            } else {
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, eventMap, "RAC Reschedule Done");
            }
        }
    }

    private void postSavToServer() {
        JSONObject jsonObject = new JSONObject();
        JSONObject scheduleObject = new JSONObject();
        try {
            // Auth token, email, name and source go at the top level of both request shapes.
            jsonObject.put("auth_token", SessionManager.INSTANCE.getAuthCodeFromPref());
            jsonObject.put("email", SessionManager.INSTANCE.getEmailFromPref());
            jsonObject.put("name", SessionManager.INSTANCE.getFullNameFromPref());
            jsonObject.put("source", "android");
            // The OTP is added only when one has been entered, so the first attempt is sent
            // without it.
            if (!TextUtils.isEmpty(mOtp)) {
                jsonObject.put("otp", mOtp);
            }
            if (mIsReschedule) {
                // The stored record supplies the visit's id for the PUT. If no record exists for
                // this house id, the PUT is still sent, with only the top-level fields.
                ScheduledHouseDetail scheduledHouseDetail = HousesScheduledUtility.getScheduledHouseById(this, mHouseId);
                if (null != scheduledHouseDetail) {
                    jsonObject.put("slot_id", mTimeSlot.getSlotId());
                    jsonObject.put("slot_type", mTimeSlot.getSlotType());
                    jsonObject.put("id", scheduledHouseDetail.getTenantId());
                    if (Utilities.isNotNull(mReferralCode)) {
                        jsonObject.put("referral_code", mReferralCode);
                    }
                    jsonObject.put("user_status", "Rescheduled");
                }
                postScheduleRequest(jsonObject, Request.Method.PUT, RequestURL.RESCHEDULE_VISIT_URL);
            } else {
                // A new booking nests house, slot, contact and optional referral code under
                // "schedule". connect_tenant sits at the top level and is sent only when true,
                // never as false.
                scheduleObject.put("house_id", mHouseId);
                scheduleObject.put("slot_id", mTimeSlot.getSlotId());
                scheduleObject.put("slot_type", mTimeSlot.getSlotType());
                if (Utilities.isNotNull(mReferralCode)) {
                    scheduleObject.put("referral_code", mReferralCode);
                }
                scheduleObject.put("email", SessionManager.INSTANCE.getEmailFromPref());
                scheduleObject.put("phone", SessionManager.INSTANCE.getPhoneFromPref());
                scheduleObject.put("name", SessionManager.INSTANCE.getFullNameFromPref());
                if (mIsConnectWithTenant) {
                    jsonObject.put("connect_tenant", true);
                }
                jsonObject.put("schedule", scheduleObject);
                postScheduleRequest(jsonObject, Request.Method.POST, RequestURL.SCHEDULE_VISIT_URL);
            }
            // Logged after the request is queued, so the log shows exactly the body that was sent.
            NestLog.i(TAG, jsonObject.toString());
        } catch (JSONException e) {
            // A JSONException before either postScheduleRequest call means nothing is sent. The
            // user sees only that no progress dialog appears.
            e.printStackTrace();
        }

    }

    @Override
    public void postRavRequest(final String preferredDay, final String preferredTime) {
        // Without a network nothing is built or shown except a toast, so no progress dialog is
        // left open.
        if (!Utilities.isNetworkAvailable(this)) {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
            return;
        }
        showProgressDialog();
        JSONObject tenantObject = new JSONObject();
        final JSONObject requestVisitObject = new JSONObject();
        try {
            tenantObject.put("name", SessionManager.INSTANCE.getFullNameFromPref());
            tenantObject.put("email", SessionManager.INSTANCE.getEmailFromPref());
            tenantObject.put("house_id", mHouseId);
            tenantObject.put("phone", SessionManager.INSTANCE.getPhoneFromPref());
            tenantObject.put("preferred_day", preferredDay);
            tenantObject.put("preferred_time", preferredTime);
            tenantObject.put("request_type", "rav_lead");
            String authCode = "";
            String email = "";
            // With no stored auth code, the outer auth_token and email are sent as empty strings.
            // The tenant object still carries the session email.
            if (Utilities.isNotNull(SessionManager.INSTANCE.getAuthCodeFromPref())) {
                authCode = SessionManager.INSTANCE.getAuthCodeFromPref();
                email = SessionManager.INSTANCE.getEmailFromPref();
            }
            requestVisitObject.put("auth_token", authCode);
            requestVisitObject.put("house_id", mHouseId);
            requestVisitObject.put("email", email);
            requestVisitObject.put("tenant", tenantObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NestLog.i("RAV data to send", requestVisitObject.toString());
        // This Volley constructor takes no method argument; with a non-null body, the request goes
        // out as a POST.
        JsonObjectRequest request = new JsonObjectRequest(RequestURL.PREBOOK_URL, requestVisitObject,
                new JsonResponseListener(this, RequestURL.PREBOOK_URL) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        HashMap<String, Object> ravData = new HashMap<>();
                        ravData.put("Rav request", "#" + mHouseId);
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, ravData, "RAV");
                        HashMap<String, Object> savedEventData = new HashMap<>();
                        savedEventData.put("house_id", mHouseId);
                        savedEventData.put("house_name", mHouseDetailObject.getHouseTitle());
                        savedEventData.put("preferred_day", preferredDay);
                        savedEventData.put("preferred_time", preferredTime);
                        savedEventData.put("locality", mHouseDetailObject.getLocality());
                        savedEventData.put("USER_ATTRIBUTE_USER_NAME", SessionManager.INSTANCE.getFullNameFromPref());
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, savedEventData, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_RAV());
                        // The success dialog cannot be cancelled, so the only way out is OK, which
                        // dismisses it and finishes the activity.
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
                        NestLog.d(TAG, response.toString());
                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike postScheduleRequest, the shared error handling runs here before the
                // progress dialog is hidden.
                super.onErrorResponse(error);
                hidePDialogs();
            }
        });

        request.setTag(TAG);
        AppController.getInstance().setRetryPolicy(request);
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void submitVisitRequest(SAVCalendar.TimeSlot timeSlot, boolean isConnectWithTenant, String referralCode) {
        // Same as the two-argument variant, but it also records the referral code that
        // postSavToServer adds when it is set.
        mIsConnectWithTenant = isConnectWithTenant;
        mTimeSlot = timeSlot;
        mReferralCode = referralCode;
        postSavToServer();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by TAG before destruction stops Volley from delivering replies to listeners
        // that would open dialogs or commit fragments on this activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    @Override
    public Activity getParentActivity() {
        return this;
    }
}
