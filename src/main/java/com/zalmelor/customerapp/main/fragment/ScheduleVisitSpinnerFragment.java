/*
 * Fragment for booking a house visit. It loads a slot calendar for one house over Volley, fills a
 * date spinner and a dependent time spinner, and passes the chosen slot to the host activity
 * through SavSlotInterface, which it also uses to show and hide progress. The host must implement
 * that interface, and the intent that started it supplies the house id, a reschedule flag and an
 * optional preselected slot id. The same calendar response decides whether booking is blocked for
 * the week, whether a referral-code box shows, and whether a collapsible request-a-visit card
 * offers preferred day and time lists posted through postRavRequest. A referral code is checked by
 * a second request, and the code is sent with the booking only once the server has accepted it.
 */
package com.zalmelor.customerapp.main.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.UserProfileActivity;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.SavSlotInterface;
import com.zalmelor.customerapp.main.model.SAVCalendar;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements functions to list calendar event
 */
public class ScheduleVisitSpinnerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the screen name and log tag, and set as the tag on every Volley request this
     * fragment queues, so onDestroy can cancel them all by it.
     */
    private static final String TAG = "ScheduleVisitSpinnerFragment";
    /**
     * Calendar parsed from the slots response. It stays null until that response arrives, and both
     * setupDates and the time listener read it.
     */
    private SAVCalendar mSavCalendar;
    /**
     * Backing list of timeAdaptor, created in setupDates. It is cleared and refilled in place with
     * the selected date's slots each time the date changes.
     */
    private ArrayList<SAVCalendar.TimeSlot> mTimeSlotList;
    private ArrayAdapter<SAVCalendar.TimeSlot> timeAdaptor;
    private Spinner mDateSpinner, mTimeSpinner;
    private SavSlotInterface mSlotListener;
    private Button mScheduleBtn;
    private EditText mNameTv, mEmailTv, mPhoneTv;
    private String mHouseId;
    private TextView mSelectSlotInfo;
    private String mPhone;

    /**
     * Backing lists for the preferred day and time spinners, appended from the rav_details arrays
     * of the calendar response.
     */
    private List<String> mRavDaysList = new ArrayList<>();
    private List<String> mRavTimeList = new ArrayList<>();
    private Spinner mRavDaySpinner;
    private Spinner mRavTimeSpinner;
    private Button mRavButton;
    private CardView mRavLayout;
    private TextView mRavTitle;
    private TextView mRavToolTip;
    /**
     * From the "house_is_reschedule" intent extra. When true, the request-a-visit title stays only
     * if the response allows it for reschedules.
     */
    private boolean mIsReschedule;
    /**
     * Warning text shown in a confirmation dialog before a preferred-slot request during a
     * reschedule. It stays null when the response gives none.
     */
    private String mRescheduledRavText;

    /**
     * Set from no_slots_weekly in the calendar response. When true, booking is disabled and the
     * calendar is hidden.
     */
    private boolean mWeeklySlotUnavailable;

    private ScrollView mSlotContainerView;

    private LinearLayout mCalenderLayout;

    private RelativeLayout mReferralCodeLayout;
    private EditText mReferralCodeEt;
    private TextView mReferralApplyButton;
    private String mReferralCode;
    /**
     * Set only from a validation response, and cleared again on Remove. onClick sends
     * mReferralCode with the booking only while this flag is true.
     */
    private boolean mIsReferralCodeValidated = false;
    private TextView mReferralInvalidTv;
    /**
     * Slot id from the "selected_slot" intent extra. setupDates uses it to preselect the matching
     * date and time.
     */
    private String mPreSelectedSlot;

    private RelativeLayout mConnectWithTenantHolder;
    private TextView mConnectWithTenantInfoTV;
    private TextView mConnectTenantSubmitBtn;

    /**
     * Constructor
     */
    public ScheduleVisitSpinnerFragment() {
        // Does nothing
    }

    /**
     * Returns TAG, the same string that tags this fragment's Volley requests.
     */
    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * The host context must implement SavSlotInterface. A failed cast is rethrown with a message
     * naming the context, so the fragment fails when attached rather than at first use.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mSlotListener = (SavSlotInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SavSlotInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_schedule_a_visit, container, false);

        // Retrieve selected house id from SAV activity intent
        mHouseId = getActivity().getIntent().getStringExtra("house_id");
        // The reschedule flag defaults to false when the extra is absent. The preselected slot may
        // be null, which setupDates treats as no preselection.
        mIsReschedule = getActivity().getIntent().getBooleanExtra("house_is_reschedule", false);
        mPreSelectedSlot = getActivity().getIntent().getStringExtra("selected_slot");
        mPhone = SessionManager.INSTANCE.getPhoneFromPref();

        setupView(rootView);

        return rootView;
    }

    public void setupView(View rootView) {

        mSlotContainerView = (ScrollView) rootView.findViewById(R.id.sav_scrollview);
        mCalenderLayout = (LinearLayout) rootView.findViewById(R.id.schedule_visit_calender_container);

        // Set date and time spinner
        mDateSpinner = (Spinner) rootView.findViewById(R.id.schedule_visit_date_spinner);
        mTimeSpinner = (Spinner) rootView.findViewById(R.id.schedule_visit_time_spinner);

        // set spinner to select prefer day's and time
        mRavDaySpinner = (Spinner) rootView.findViewById(R.id.spinner_schedule_prefer_day);
        mRavTimeSpinner = (Spinner) rootView.findViewById(R.id.spinner_schedule_prefer_time);

        TextView calenderTimeLabel = (TextView) rootView.findViewById(R.id.schedule_visit_time_tv);
        TextView calenderDateLabel = (TextView) rootView.findViewById(R.id.schedule_visit_date_tv);

        TextView calenderDayLabel = (TextView) rootView.findViewById(R.id.icon_schedule_prefer_day);
        TextView calenderTimePrefLabel = (TextView) rootView
                .findViewById(R.id.icon_schedule_prefer_time);

        // set schedule button
        mScheduleBtn = (Button) rootView.findViewById(R.id.schedule_visit_schedule_btn);

        mNameTv = (EditText) rootView.findViewById(R.id.schedule_visit_name_tv);
        mEmailTv = (EditText) rootView.findViewById(R.id.schedule_visit_email_tv);
        mPhoneTv = (EditText) rootView.findViewById(R.id.schedule_visit_phone_tv);
        mRavButton = (Button) rootView.findViewById(R.id.request_preferred_slot_btn);
        mRavTitle = (TextView) rootView.findViewById(R.id.rav_title_tv);
        mRavToolTip = (TextView) rootView.findViewById(R.id.rav_tool_tip);
        mRavLayout = (CardView) rootView.findViewById(R.id.request_a_visit);
        TextView phoneChangeBtn = (TextView) rootView.findViewById(R.id.schecule_visit_phone_help_btn);

        mReferralCodeLayout = (RelativeLayout) rootView.findViewById(R.id.referral_code_layout);
        mReferralCodeEt = (EditText) rootView.findViewById(R.id.referral_code_et);
        mReferralApplyButton = (TextView) rootView.findViewById(R.id.referral_apply_tv);
        mReferralInvalidTv = (TextView) rootView.findViewById(R.id.referral_invalid_tv);
        // The Apply button starts with ApplyListener. After a code is accepted it is swapped for
        // RemoveListener, and Remove puts ApplyListener back.
        mReferralApplyButton.setOnClickListener(new ApplyListener());

        mSelectSlotInfo = (TextView) rootView.findViewById(R.id.slot_info_tv);

        // connect with tenant views
        mConnectWithTenantHolder = (RelativeLayout) rootView.findViewById(R.id.connect_with_tenant_holder);
        mConnectWithTenantInfoTV = (TextView) rootView.findViewById(R.id.connect_with_tenant_info);
        mConnectTenantSubmitBtn = (TextView) rootView.findViewById(R.id.submit_conect_tenant);
        mConnectTenantSubmitBtn.setOnClickListener(this);

        phoneChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayPhoneInfoDialog();
            }
        });

        CustomFontUtility.getInstance(getContext())
                .setTypeface(calenderTimeLabel, calenderDateLabel, phoneChangeBtn,
                        calenderDayLabel, calenderTimePrefLabel);

        // The calendar request is asynchronous, so the click listeners set below are in place
        // before its response fills the views.
        fetchAMCalendar();

        mScheduleBtn.setOnClickListener(this);
        mRavButton.setOnClickListener(this);
        mRavTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card counts as closed when it is INVISIBLE or GONE. Opening it also enables
                // its spinners and button, which the closing path disables again.
                if (mRavLayout.getVisibility() == View.INVISIBLE
                        || mRavLayout.getVisibility() == View.GONE) {
                    mRavLayout.setVisibility(View.VISIBLE);
                    mRavTimeSpinner.setEnabled(true);
                    mRavDaySpinner.setEnabled(true);
                    mRavButton.setEnabled(true);
                    mRavLayout.requestFocus();
                    Utilities.slideDown(getContext(), mRavLayout);
                    AppAnalyticsTracker.ANALYTICS_INSTANCE
                            .trackAnalyticsEvent(10004, new HashMap<String, Object>(1), "RAV Opened");
                } else {
                    Utilities.slideUp(getContext(), mRavLayout);
                    // Hiding and disabling happen 200 ms after slideUp is called, so the card
                    // stays visible for that time and its controls are unusable once it is hidden.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRavLayout.setVisibility(View.INVISIBLE);
                            mRavTimeSpinner.setEnabled(false);
                            mRavDaySpinner.setEnabled(false);
                            mRavButton.setEnabled(false);

                        }
                    }, 200);
                    AppAnalyticsTracker.ANALYTICS_INSTANCE
                            .trackAnalyticsEvent(10004, new HashMap<String, Object>(1), "RAV Closed");
                }
            }
        });
    }

    private void displayPhoneInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The message is a format string filled with mPhone, which fillProfileData refreshes on
        // every resume.
        builder.setMessage(String.format(getString(R.string.schedule_visit_phone_info_msg), mPhone))
                .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.edit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Edit opens the profile screen. When the user comes back, onResume
                        // reloads the name, email and phone from the session.
                        Intent intent = new Intent(getContext(), UserProfileActivity.class);
                        startActivity(intent);

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        fillProfileData();
    }

    /**
     * To fill user details
     */
    public void fillProfileData() {

        // The name is the first name alone, or first and last joined by one space when
        // Utilities.isNotNull accepts the last name. For example, first name A and last name B
        // give "A B".
        mPhone = SessionManager.INSTANCE.getPhoneFromPref();
        String fullName = SessionManager.INSTANCE.getFirstName();
        if (Utilities.isNotNull(SessionManager.INSTANCE.getLastName())) {
            fullName = SessionManager.INSTANCE.getFirstName() + " " + SessionManager.INSTANCE
                    .getLastName();
        }
        mNameTv.setText(fullName);
        mEmailTv.setText(SessionManager.INSTANCE.getEmailFromPref());
        mPhoneTv.setText(mPhone);
    }

    /**
     * Loads the slot calendar for mHouseId and the signed-in email, then fills the date, referral
     * and request-a-visit views from it. Progress is shown here and hidden in both the response
     * and the error callback.
     */
    private void fetchAMCalendar() {
        mSlotListener.onProgressDialogShow();
        NestLog.i(TAG, "getCalender is called");
        // Build the slots url from house id and customer email
        String savCalendarUrl;
        String customerEmailId = SessionManager.INSTANCE.getEmailFromPref();
        // The email is URI-encoded before it is formatted in. The extra parameters are appended
        // after an ampersand, so the formatted URL must already carry a query string.
        savCalendarUrl = String
                .format(RequestURL.SCHEDULE_VISIT_SLOTS, mHouseId, Uri.encode(customerEmailId));

        savCalendarUrl = savCalendarUrl + "&open=1&single_window=1";

        // Construct a json request to fetch the slot calendar
        JsonObjectRequest savRequest = new JsonObjectRequest(Request.Method.GET, savCalendarUrl, null,
                new JsonResponseListener(getActivity(), savCalendarUrl) {
                    @Override
                    public void onResponse(JSONObject savResponse) {
                        super.onResponse(savResponse);
                        mSlotListener.onProgressDialogHide();

                        // A null response only hides the progress dialog and leaves every view as
                        // laid out.
                        if (savResponse != null) {
                            Gson gson = new Gson();
                            // Convert JSON to Java object
                            mSavCalendar = gson
                                    .fromJson(savResponse.toString(), SAVCalendar.class);
                            // setupDates runs before the flag checks below and reads mSavCalendar,
                            // which Gson has just filled.
                            setupDates();

                            mWeeklySlotUnavailable = savResponse.optBoolean("no_slots_weekly");
                            // When no_slots_weekly is true, booking is blocked, the calendar is
                            // hidden and the referral layout is left as it is. Otherwise the
                            // referral box shows only if the user details ask for it.
                            if (mWeeklySlotUnavailable) {
                                mScheduleBtn.setEnabled(false);
                                mScheduleBtn.setBackgroundColor(ContextCompat.getColor(getContext(),
                                        R.color.OrangeRed_opeque));
                                mCalenderLayout.setVisibility(View.GONE);
                            } else if(mSavCalendar!=null && mSavCalendar.getUserDetails()!=null && mSavCalendar
                                    .getUserDetails().isShowReferralLayoutAtSAV()){
                                mReferralCodeLayout.setVisibility(View.VISIBLE);
                            }else{
                                mReferralCodeLayout.setVisibility(View.GONE);
                            }

                            // The request-a-visit title shows only when rav_details exists and
                            // is_rav_required is true. In the other case both the title and the
                            // card are hidden.
                            JSONObject ravData = savResponse.optJSONObject("rav_details");
                            if (ravData != null && ravData.optBoolean("is_rav_required")){
                                mRavTitle.setVisibility(View.VISIBLE);


                                // Each text falls back to a string resource when its key is
                                // absent. The title joins the plain text, a space and the bold
                                // text as HTML, so "Busy?" and "Tell us" render as Busy? followed
                                // by a bold Tell us.
                                String  ravText=ravData.optString("rav_info_text",getString(R.string.rav_info_text))+" "+"<b>"
                                        +ravData.optString("rav_info_text_bold",getString(R.string.give_preference))+"</b>";
                                mRavTitle.setText(Utilities.fromHtml(ravText));

                                String toolTipText = ravData
                                        .optString("tool_tip_text", getString(R.string.tool_tip_text));
                                if(Utilities.isNotNull(toolTipText)){
                                    mRavToolTip.setVisibility(View.VISIBLE);
                                    mRavToolTip.setText(toolTipText);
                                }
                                else{
                                    mRavToolTip.setVisibility(View.GONE);
                                }

                                String ravButtonText=ravData.optString("rav_button_text",getString(R.string.give_preference));
                                mRavButton.setText(ravButtonText);

                                // Day and time values are appended to the field lists in response
                                // order. An absent key leaves its array null, which hides the card
                                // further down.
                                JSONArray ravDays = null;
                                if(ravData.has("allowed_rav_days")) {
                                    ravDays = ravData.optJSONArray("allowed_rav_days");
                                    for (int i = 0; i < ravDays.length(); i++) {
                                        mRavDaysList.add(ravDays.optString(i));
                                    }
                                }

                                JSONArray ravTimes=null;
                                if(ravData.has("allowed_rav_times")) {
                                    ravTimes = ravData.optJSONArray("allowed_rav_times");
                                    for (int i = 0; i < ravTimes.length(); i++) {
                                        mRavTimeList.add(ravTimes.optString(i));
                                    }
                                }

                                // During a reschedule the title stays only if
                                // is_reschedule_rav_allowed is true. In that case the warning text
                                // is kept for the confirmation dialog in onClick.
                                if (mIsReschedule) {
                                    if (ravData.optBoolean("is_reschedule_rav_allowed")) {
                                        mRescheduledRavText = ravData.optString("rav_warning_text");
                                    } else {
                                        mRavTitle.setVisibility(View.GONE);
                                    }
                                }

                                // Both arrays are needed to build the two spinners. With either
                                // one missing, the title and card are hidden, even if the
                                // reschedule check kept the title.
                                if(ravDays!=null && ravTimes!=null) {
                                    ArrayAdapter<String> ravDayAdapter = new ArrayAdapter<String>(getContext()
                                            , R.layout.forms_spinner_item, mRavDaysList);
                                    ravDayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
                                    mRavDaySpinner.setAdapter(ravDayAdapter);

                                    ArrayAdapter<String> ravTimeAdapter = new ArrayAdapter<String>(getContext()
                                            , R.layout.forms_spinner_item, mRavTimeList);
                                    ravTimeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
                                    mRavTimeSpinner.setAdapter(ravTimeAdapter);
                                }
                                else{
                                    mRavTitle.setVisibility(View.GONE);
                                    mRavLayout.setVisibility(View.GONE);
                                }

                            }
                            else {
                                mRavTitle.setVisibility(View.GONE);
                                mRavLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new ErrorResponseListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure progress is hidden and showCalenderNotLoadedDialog is called. No
                // spinner gets an adapter, so both booking buttons later find no selected slot.
                super.onErrorResponse(error);
                mSlotListener.onProgressDialogHide();
                showCalenderNotLoadedDialog();
            }
        }) {
            // Every calendar request carries the session auth code in the X-AUTH-TOKEN header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Authorization code
                Map<String, String> headers = new HashMap<>();
                headers.put("X-AUTH-TOKEN",
                        SessionManager.INSTANCE.getAuthCodeFromPref());
                return headers;
            }
        };

        // Add the json request to volley request queue
        savRequest.setTag(TAG);
        // The shared retry policy is applied before queueing. The tag set just above lets
        // onDestroy cancel the request.
        AppController.getInstance().setRetryPolicy(savRequest);
        AppController.getInstance().addToRequestQueue(savRequest);
    }

    private void showCalenderNotLoadedDialog() {
    }

    /**
     * Fills the date spinner from mSavCalendar and wires the time and date selection listeners.
     * When mPreSelectedSlot matches a slot, it selects that slot's date so the date listener can
     * then select its time.
     */
    private void setupDates() {
        // Setup date and time spinners
        List<String> datesToDisplay = new ArrayList<>();
        boolean shouldDateSelected = false;
        int dateIndex = 0;
        int timeIndex = 0;
        // Set date for spinner
        for (SAVCalendar.AMCalendar calendar : mSavCalendar.getAMCalendar()) {
            // Dates are shown by each day's short text. A spinner position therefore equals the
            // index into getAMCalendar, which the date listener relies on.
            datesToDisplay.add(calendar.getShortText());
        }
        // Locate the date and time position of the preselected slot
        if(!TextUtils.isEmpty(mPreSelectedSlot)) {
            for (SAVCalendar.AMCalendar calendar : mSavCalendar.getAMCalendar()) {
                timeIndex = 0;
                for (SAVCalendar.TimeSlot timeSlot : calendar.getSlots().get(0).getSlots()) {
                    if (mPreSelectedSlot.equals(timeSlot.getSlotId())) {
                        shouldDateSelected = true;
                        break;
                    }
                    timeIndex++;
                }
                if (shouldDateSelected) {
                    break;
                }
                dateIndex++;
            }
        }

        // The selected slot's type picks the texts. "sav" uses the schedule-visit properties and
        // hides the info text, while "rac" uses the RAC properties and shows it. Any other type
        // leaves the button text unchanged and hides the connect-tenant row.
        mTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SAVCalendar.TimeSlot selectedTimeSlot = (SAVCalendar.TimeSlot)adapterView.getSelectedItem();
                SAVCalendar.SlotProp slotProp = null;
                String timeSlot = selectedTimeSlot.getSlotType();
                if("sav".equals(timeSlot)){
                    slotProp = mSavCalendar.getSlotTypes().getScheduleVisit();
                    String scheduleInfoText = slotProp.getMsg() ;
                    mSelectSlotInfo.setText(Utilities.fromHtml(scheduleInfoText));
                    mScheduleBtn.setText(slotProp.getBtnLabel());
                    mSelectSlotInfo.setVisibility(View.GONE);
                } else if("rac".equals(timeSlot)){
                    slotProp = mSavCalendar.getSlotTypes().getRacSlot();
                    mSelectSlotInfo.setText(Utilities.fromHtml(slotProp.getMsg()));
                    mSelectSlotInfo.setVisibility(View.VISIBLE);
                    mScheduleBtn.setText(slotProp.getBtnLabel());
                }

                // show connect with tenant view
                if (slotProp != null && slotProp.getConnectTenant() != null) {
                    mConnectWithTenantHolder.setVisibility(View.VISIBLE);
                    mConnectWithTenantInfoTV.setText(Utilities.fromHtml(slotProp.getConnectTenant().getMsg()));
                    mConnectTenantSubmitBtn.setText(slotProp.getConnectTenant().getBtnLabel());
                    mConnectWithTenantHolder.post(new Runnable() {
                        @Override
                        public void run() {
                            int height = mSlotContainerView.getBottom();
                            ObjectAnimator.ofInt(mSlotContainerView, "scrollY", height).setDuration(600).start();
                        }
                    });
                } else{
                    mConnectWithTenantHolder.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The date listener reapplies this one time index on every date change, not only the
        // first, so picking another date selects the same position in that date's list, or the
        // first slot when that list is shorter. Without a matched preselected slot it is 0.
        final int finalMTimeIndex = shouldDateSelected ? timeIndex : 0;
        // This listener reads mTimeSlotList and timeAdaptor, which are assigned further down, so
        // both must exist before the date spinner first reports a selection. Each date change
        // replaces the time list in place, keeping the list the adapter wraps.
        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mTimeSlotList.clear();
                // The spinner position i indexes straight into getAMCalendar, in the same order
                // datesToDisplay was built.
                List<SAVCalendar.TimeSlot> timeSlots = mSavCalendar.getAMCalendar().get(i)
                        .getSlots().get(0).getSlots();
                mTimeSlotList.addAll(timeSlots);
                timeAdaptor.notifyDataSetChanged();
                mTimeSpinner.setSelection(finalMTimeIndex < mTimeSlotList.size() ? finalMTimeIndex : 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Construct spinner to display dates
        ArrayAdapter<String> dateAdaptor = new ArrayAdapter<>(getContext(),
                R.layout.forms_spinner_item, datesToDisplay);
        mDateSpinner.setAdapter(dateAdaptor);

        mTimeSlotList = new ArrayList<>();
        // The time adapter starts empty and shows each slot by its toString, as ArrayAdapter does.
        // It is filled when a date is selected.
        timeAdaptor = new ArrayAdapter<SAVCalendar.TimeSlot>(getContext(),
                R.layout.forms_spinner_item, mTimeSlotList);
        mTimeSpinner.setAdapter(timeAdaptor);

        // Without a match, the date spinner keeps its default first position, and that selection
        // still fills the time list.
        if(shouldDateSelected){
            mDateSpinner.setSelection(dateIndex);
        }
    }

    /**
     * Handles the connect-tenant, schedule and preferred-slot buttons. Both booking buttons need a
     * selected time slot and differ only in the boolean passed to submitVisitRequest, which is
     * true for connect-tenant. The referral code is added as a third argument only while
     * mIsReferralCodeValidated is true.
     */
    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.submit_conect_tenant) {
            // The time spinner has no item when the calendar failed to load or the chosen date has
            // no slots. A toast is shown instead of a request.
            if (mTimeSpinner.getSelectedItem() == null) {
                Utilities.showToast(getContext(), getString(R.string.error_no_slot_available));
                return;
            } else {
                if (mIsReferralCodeValidated) {
                    mSlotListener
                            .submitVisitRequest((SAVCalendar.TimeSlot) mTimeSpinner.getSelectedItem(), true, mReferralCode);
                } else {
                    mSlotListener
                            .submitVisitRequest((SAVCalendar.TimeSlot) mTimeSpinner.getSelectedItem(), true);
                }
            }
        } else if (viewId == R.id.schedule_visit_schedule_btn) {
            if (mTimeSpinner.getSelectedItem() == null) {
                Utilities.showToast(getContext(), getString(R.string.error_no_slot_available));
                return;
            } else {
                if (mIsReferralCodeValidated) {
                    mSlotListener
                            .submitVisitRequest((SAVCalendar.TimeSlot) mTimeSpinner.getSelectedItem(), false, mReferralCode);
                } else {
                    mSlotListener
                            .submitVisitRequest((SAVCalendar.TimeSlot) mTimeSpinner.getSelectedItem(), false);
                }
            }
        } else if (viewId == R.id.request_preferred_slot_btn) {
            // Day and time are the selected strings of the two spinners. If Utilities.isNotNull
            // rejects either one, a toast is shown and nothing is posted.
            final String preferredDay = mRavDaySpinner.getSelectedItem().toString();
            final String preferredTime = mRavTimeSpinner.getSelectedItem().toString();
            if (Utilities.isNotNull(preferredDay) && Utilities.isNotNull(preferredTime)) {
                // For a reschedule with warning text, the request is posted only from the dialog's
                // OK button. The return stops the direct post, so closing the dialog any other way
                // sends nothing.
                if (mIsReschedule && Utilities.isNotNull(mRescheduledRavText)) {
                    new AlertDialog.Builder(getContext()).setMessage(mRescheduledRavText)
                            .setPositiveButton(R.string.dialog_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mSlotListener.postRavRequest(preferredDay, preferredTime);
                                        }
                                    }).show();
                    return;
                }
                mSlotListener.postRavRequest(preferredDay, preferredTime);
            } else {
                Utilities.showToast(getContext(), getString(R.string.error_rav_date_time_empty));
            }
        }
    }

    /**
     * Checks the typed code locally before any request. An empty code, or one that
     * Utilities.validateOnlyAlphanumeric rejects, gets a toast and the same text below the field.
     * Only a passing code goes on to validateReferralCode.
     */
    private class ApplyListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            Utilities.hideSoftKeyboard(getActivity());
            mReferralCode = mReferralCodeEt.getText().toString();
            if (Utilities.isNull(mReferralCode)) {
                Utilities.showToast(getContext(),getString(R.string.referral_code_blank_error_text));
                mReferralInvalidTv.setVisibility(View.VISIBLE);
                mReferralInvalidTv.setText(getString(R.string.referral_code_blank_error_text));
            }
            else if(!Utilities.validateOnlyAlphanumeric(mReferralCode)){
                Utilities.showToast(getContext(), getString(R.string.referral_alphanumeric_error_text));
                mReferralInvalidTv.setVisibility(View.VISIBLE);
                mReferralInvalidTv.setText(getString(R.string.referral_alphanumeric_error_text));
            } else {
                validateReferralCode();
            }
        }
    }

    /**
     * Undoes an accepted code: it clears the flag and the text, re-enables the field in black,
     * hides the message and puts ApplyListener back on the button. The next booking is then sent
     * without a code.
     */
    private class RemoveListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            mIsReferralCodeValidated = false;
            mReferralInvalidTv.setVisibility(View.GONE);
            mReferralCode = "";
            mReferralCodeEt.setEnabled(true);
            mReferralCodeEt.setText(mReferralCode);
            mReferralCodeEt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            mReferralApplyButton.setText(R.string.referral_apply);
            mReferralApplyButton.setOnClickListener(new ApplyListener());
        }
    }

    /**
     * Asks the server whether mReferralCode is valid, after a network check that otherwise only
     * shows a toast. The code is formatted into the URL with Locale.ENGLISH.
     */
    private void validateReferralCode(){
        if (Utilities.isNetworkAvailable(getContext())) {
            mSlotListener.onProgressDialogShow();
            String validateReferralCodeUrl = String.format(Locale.ENGLISH, RequestURL.VALIDATE_REFERRAL_CODE, mReferralCode);

            JsonObjectRequest referralCodeValidateReq = new JsonObjectRequest(Request.Method.GET, validateReferralCodeUrl,
                    null, new JsonResponseListener(getActivity(), RequestURL.VALIDATE_REFERRAL_CODE) {
                @Override
                public void onResponse(JSONObject success) {
                    super.onResponse(success);
                    mSlotListener.onProgressDialogHide();
                    // The result comes from data.valid_referral_code and defaults to false.
                    // Without a data object nothing changes and the flag keeps its earlier value.
                    // The message is the top-level info string when present, else a local string.
                    if (success != null && success.optJSONObject("data")!=null) {
                        mIsReferralCodeValidated = success.optJSONObject("data").optBoolean("valid_referral_code",false);
                        String successInfo = success.optString("info");
                         // An accepted code locks and greys the field, turns the button into
                         // Remove through RemoveListener and shows the message in green. A
                         // rejected code shows it in red and leaves the field editable.
                         if(mIsReferralCodeValidated){
                            mReferralApplyButton.setText(R.string.referral_remove);
                            mReferralCodeEt.setEnabled(false);
                            mReferralCodeEt.setTextColor(ContextCompat.getColor(getContext(),R.color.grey_light));
                            mReferralApplyButton.setOnClickListener(new RemoveListener());
                            mReferralInvalidTv.setVisibility(View.VISIBLE);
                            mReferralInvalidTv.setTextColor(getResources().getColor(R.color.fav_green));
                            if(Utilities.isNotNull(successInfo)) {
                                Utilities.showToast(getContext(),successInfo);
                                mReferralInvalidTv.setText(successInfo);
                            }else{
                                Utilities.showToast(getContext(),getString(R.string.referral_applied_success));
                                mReferralInvalidTv.setText(getString(R.string.referral_applied_success));
                            }

                        }
                        else{
                            mReferralInvalidTv.setVisibility(View.VISIBLE);
                            mReferralInvalidTv.setTextColor(getResources().getColor(R.color.fav_red));
                            if(Utilities.isNotNull(successInfo)) {
                                Utilities.showToast(getContext(),successInfo);
                                mReferralInvalidTv.setText(successInfo);
                            }else{
                                Utilities.showToast(getContext(),getString(R.string.referral_wrong_msg));
                                mReferralInvalidTv.setText(getString(R.string.referral_wrong_msg));
                            }
                        }
                    }
                }
            },new ErrorResponseListener(getActivity()) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Progress is hidden first. The flag is not touched, so a failed check leaves
                    // the code unapplied.
                    mSlotListener.onProgressDialogHide();
                    super.onErrorResponse(error);
                }
            });
            referralCodeValidateReq.setTag(TAG);
            AppController.getInstance().setRetryPolicy(referralCodeValidateReq);
            AppController.getInstance().addToRequestQueue(referralCodeValidateReq);
        } else {
            Utilities.showToast(getContext(),getString(R.string.no_internet_connection_error));
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every queued request tagged TAG, covering both the calendar and the referral
        // checks, so Volley delivers none of their responses after the fragment is destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
