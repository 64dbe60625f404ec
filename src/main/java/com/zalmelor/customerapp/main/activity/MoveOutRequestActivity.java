/*
 * Runs a move-out or booking-cancellation request screen. The request type and a JSON
 * configuration come from the launching intent or the saved state. The user picks a tenancy end
 * date and a move-out date in CalendarFragment dialogs, and a move-out date choice triggers a GET
 * that returns inspection slots, request details, saved bank details and reasons. The user then
 * confirms or edits bank details (bank chosen from a SearchBankAdapter autocomplete), an
 * inspection time and reasons, and the request button validates and POSTs it all as JSON. Fields
 * such as mMoveOutDateString, mTimeManagerMap and the saved bank values link the calendar
 * callback, the response parser and the POST body.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.MoveOutItemAdapter;
import com.zalmelor.customerapp.main.adapter.SearchBankAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CustomTypefaceSpan;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.customclass.NonScrollExpandableListView;
import com.zalmelor.customerapp.main.fragment.CalendarFragment;
import com.zalmelor.customerapp.main.fragment.MoveOutReasonDialogFragment;
import com.zalmelor.customerapp.main.model.BankIFSC;
import com.zalmelor.customerapp.main.model.MoveOutItem;
import com.zalmelor.customerapp.main.model.MoveOutObject;
import com.zalmelor.customerapp.main.model.MoveOutReasonType;
import com.zalmelor.customerapp.main.model.MoveOutReasonWrapper;
import com.zalmelor.customerapp.main.model.RaiseMoveOutResponse;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen activity that acts as its own click listener for the date pickers, request button, reason
 * label and bank header. It also receives calendar selections through onCalenderDateSet and reason
 * selections through the two setMoveOutReasonText callbacks.
 */
public class MoveOutRequestActivity extends BaseAuthCheckerActivity implements View.OnClickListener, CalendarFragment.OnDateSetListener, MoveOutReasonDialogFragment.MoveOutReasonTypeSelectedListener {
    private static final String TAG = MoveOutRequestActivity.class.getSimpleName();
    /**
     * Pattern for every date string this screen builds or compares: two-digit day, two-digit month
     * and four-digit year joined by hyphens. The configured date windows, mMoveOutDateString and
     * mTenancyEndDate all use it, and calendar keys from the server are converted into it.
     */
    private static final String MOVE_OUT_DATE_FORMATE = "dd-MM-yyyy";
    /**
     * Compared with the status string of the POST response; only this value opens the feedback
     * form or dashboard and records the analytics event.
     */
    private static final String STATUS_SUCCESS = "200";
    /**
     * Both query fragments begin with '&', so getUrlForMoveOutRequest appends them to a base URL
     * that already carries a query part after formatting.
     */
    private static final String PARAM_TENANCY_END_DATE = "&tenancy_end_date=";
    private static final String PARAM_MOVE_OUT_DATE = "&move_out_date=";
    /**
     * These tags name the calendar dialog in the fragment manager, and onCalenderDateSet reads the
     * tag of the last shown calendar to decide which date was picked.
     */
    private static final String FRAGMENT_TENANCY_END_DATE_CALENDAR = "tenancyEndDateCalendar";
    private static final String FRAGMENT_MOVE_OUT_CALENDAR = "MoveOutCalenderDialog";

    /**
     * Maps each available inspection time label from the GET response to its manager id; the
     * spinner selection looks the chosen label up here to fill mAreaManagerId.
     */
    private HashMap<String, String> mTimeManagerMap;
    private TextView mBankDetailEdit;
    private RelativeLayout mSpinnerLayout;
    private TextView mAccHolderNameTv, mAccNumberTv, mIfscCodeTv,
            mSelectMoveOutDateInitTv, mUserNoteTv, mTenancyEndDateNumberTv,
            mTenancyEndDateToolTipTv, mMoveOutDateToolTipTv, mMoveOutTimeToolTipTv, mMoveOutDateDayNumber,
            mMoveOutDateDayName, mMoveOutDateMonthName, mTenancyEndDateMonthTv, mTenancyEndDateDayTV, mSelectTenancyStartDateTv;
    private TextView mShortSummaryHeaderTv;
    private AutoCompleteTextView mBankNameAutoCompleteTv;
    private SearchBankAdapter mSearchBankAdapter;
    private NonScrollExpandableListView mMoveOutDetailsLv;
    private RelativeLayout mChooseMoveOutDateRl, mTenancyEndDateLayout;
    private ImageView mBankDetailArrowTv;
    private LinearLayout mBankDetailBodyLl, mMoveOutDetailLayout, mMoveOutBankDetailLayout, mMoveOutReasonDetailLayout, mMoveOutCommentLayout;
    private Button mMoveOutButton;
    private TextView mBtnClearAutocompleteTv, mMoveOutReasonSelectedTv, mMoveOutReasonTv;
    private ProgressBar mAutoCompleteProgressBar;
    /**
     * Time labels shown in the spinner, in the order the server listed the available slots for the
     * chosen date.
     */
    private ArrayList<String> mInspectionTimeList;

    private TextInputLayout mConfirmAccLayout;
    private TextView mConfirmAccNoTv, mBankDetailDiscard;

    private Spinner mTimeSp;
    private NestedScrollView mScrollView;

    /**
     * Most recently shown calendar dialog, whichever of the two it is; the request button is
     * ignored while it is visible.
     */
    private CalendarFragment mMoveInCalenerFragment;

    /**
     * mCode holds the IFSC prefix the chosen bank must match: the bank's initial from the
     * autocomplete list, or the first three characters of the saved IFSC code. mMoveOutData is the
     * raw JSON configuration parsed in prepareView.
     */
    private String mAuthToken, mBankName, mAccountHolderName, mAccountNo, mIfscCode, mEmail, mCode,
            mMoveOutData, mUserNote, mInspectionTime, mAreaManagerId, mSavedAccNumber, mSavedBankName,
            mSavedIfscCode, mSavedAccountHolderName, mConfirmAccountNo, mTenancyTooltip, mMoveOutTooltip, mMoveOutTimeToolTip;
    private int mAccountNoType;
    /**
     * mIsValueSelectedFromList must be true for the bank name to pass validation.
     * mIsSkipTextWatcher marks a saved bank name placed by the GET response, so the next edit
     * clears the selection. mIsChangesDiscarded lets the watcher hide the progress bar once after
     * a discard restores the saved name.
     */
    private boolean mIsValueSelectedFromList, mIsSkipTextWatcher, mIsChangesDiscarded;
    /**
     * Toast and code stored by processFinish; while mHideCode equals HIDE_TOAST the scroll view's
     * next touch cancels this toast.
     */
    private Toast mToast;
    private Handler mDelayHandler;

    /**
     * Date windows from the configuration, all in dd-MM-yyyy. Picking a tenancy end date replaces
     * mMoveOutStartDate and mMoveOutEndDate, so the move-out calendar cannot go past the chosen
     * tenancy end.
     */
    private String mTenancyEndStartDate, mTenancyEndEndDate, mMoveOutStartDate, mMoveOutEndDate, mMoveOutDateString, mMoveOutRequestType;
    /**
     * Chosen tenancy end date in dd-MM-yyyy, appended to the GET URL for the moveout and
     * move_out_reschedule types.
     */
    private String mTenancyEndDate;
    /**
     * -1 in any of the three means no tenancy end date has been chosen; the values are handed to
     * the calendar as its preselection.
     */
    private int mSelectedTenancyEndYear = -1, mSelectedTenancyEndMonth = -1, mSelectedTenancyEndDay = -1;
    /**
     * Array of {"name": ...} objects rebuilt from the selected sub-reasons by the list callback
     * and sent as move_out_feedbacks_attributes.
     */
    private JSONArray mMoveOutReasonsObject;
    /**
     * Reason and sub-reason from the two-string callback, sent as sub_problem_type and
     * sub_sub_problem_type.
     */
    private String mMoveOutReason;
    private String mMoveOutSubReason;
    /**
     * -1 in any of the three means no move-out date is chosen; toggleMoveInInitLayout then shows
     * the placeholder text instead of the date views.
     */
    private int mSelectedMoveOutYear = -1, mSelectedMoveOutMonth = -1, mSelectedMoveOutDay = -1;
    /**
     * Sections parsed from request_details, each holding a title and its items as raw JSON text,
     * shown by MoveOutItemAdapter.
     */
    private ArrayList<MoveOutItem> mMoveOutItemsList;
    /**
     * Gson model of the reasons array from the GET response.
     */
    private MoveOutReasonWrapper mMoveOutReasonWrapper;
    /**
     * Reason dialog instance; both reason callbacks dismiss it once they have stored the
     * selection.
     */
    private MoveOutReasonDialogFragment reasonDialogFragment;

    /**
     * Holiday dates passed to the move-out calendar; the tenancy calendar always gets an empty
     * list instead.
     */
    private ArrayList<String> mHolidayDates;
    /**
     * Code a caller passes to processFinish to ask for its toast to be cancelled on the next
     * scroll-view touch.
     */
    private static final int HIDE_TOAST = 1;
    private int mHideCode = 0;
    /**
     * Filled from reason_details.min_chars, which defaults to 30 when that key is absent.
     */
    private int mMinCharacterLimit;
    private MoveOutItemAdapter adapter;

    @Override
    protected String getScreenName() {
        // The simple class name doubles as the screen name and as the Volley request tag cancelled
        // in onDestroy.
        return TAG;
    }

    /**
     * Views are bound before the configuration is parsed, because prepareView writes titles and
     * tooltips into them and may start a GET at once. The intent or saved state must carry both
     * the request type and the configuration, since prepareView switches on the type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_out_request);
        setActionBar();
        setActionBarTitle(getString(R.string.action_settings));
        removeSearchMenu();

        initView();

        // After recreation the two values come from onSaveInstanceState, so the screen is rebuilt
        // from the same configuration even if the intent changes.
        if (savedInstanceState != null) {
            mMoveOutRequestType = savedInstanceState.getString("moveout_type");
            mMoveOutData = savedInstanceState.getString("moveoout_booking_data");
        } else {
            mMoveOutRequestType = getIntent().getStringExtra("moveout_type");
            mMoveOutData = getIntent().getStringExtra("moveoout_booking_data");
        }

        prepareView();

        // Watches typing in the bank name field to drive the clear button, progress bar and
        // list-selection flag; the suggestion search itself runs in SearchBankAdapter.
        mBankNameAutoCompleteTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change hides the clear button; only picking a suggestion shows it again, so
                // it marks a name taken from the list.
                mBtnClearAutocompleteTv.setVisibility(View.INVISIBLE);
                // Two characters matches the threshold of 2 set in initView, the point from which
                // suggestions can appear, so the progress bar is shown from then on.
                if (s.length() > 1) {
                    mAutoCompleteProgressBar.setVisibility(View.VISIBLE);
                    mIfscCodeTv.setError(null);
                }
                // Discard restores the saved name with the adapter detached, so no search runs;
                // this hides the bar that a name of two or more characters would have shown.
                if (mIsChangesDiscarded) {
                    mAutoCompleteProgressBar.setVisibility(View.GONE);
                    mIsChangesDiscarded = false;
                }
                // The flag is set after the saved name is filled, so the first later edit lands
                // here. That edit clears the selection, and validation then rejects the name until
                // a bank is picked from the list again.
                if (mIsSkipTextWatcher) {

                    mIsSkipTextWatcher = false;
                    mIsValueSelectedFromList = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // A suggestion pick records the bank name, the IFSC prefix it requires and the
        // list-selection flag. The same position indexes both getItem and getBankList, so the
        // adapter must keep those two in the same order.
        mBankNameAutoCompleteTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAutoCompleteProgressBar.setVisibility(View.INVISIBLE);
                mBtnClearAutocompleteTv.setVisibility(View.VISIBLE);
                mBankName = mSearchBankAdapter.getItem(position);
                mIsValueSelectedFromList = true;
                BankIFSC bankObj = mSearchBankAdapter.getBankList().get(position);
                mCode = (bankObj.getIfscInitial());
                mAccountNoType = (bankObj.getAccountType());
                NestLog.i(TAG, "Bank Name = " + mBankName);
            }
        });

        // Clearing the text runs the watcher, which hides the button again; the list-selection
        // flag is not changed here.
        mBtnClearAutocompleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBankNameAutoCompleteTv.setText("");
                mBtnClearAutocompleteTv.setVisibility(View.INVISIBLE);
            }
        });

        // Switches the bank section into edit mode: unlocks the fields, shows the confirmation
        // field, swaps Edit for Discard and empties every field. The adapter is reattached so
        // typed names fetch suggestions again after a discard had detached it.
        mBankDetailEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBankNameAutoCompleteTv.setEnabled(true);
                mAccHolderNameTv.setEnabled(true);
                mAccNumberTv.setEnabled(true);
                mConfirmAccLayout.setVisibility(View.VISIBLE);
                mIfscCodeTv.setEnabled(true);
                mBankDetailDiscard.setVisibility(View.VISIBLE);
                mBankDetailEdit.setVisibility(View.GONE);
                mBankNameAutoCompleteTv.setText("");
                mAccNumberTv.setText("");
                mIfscCodeTv.setText("");
                mAccHolderNameTv.setText("");
                mConfirmAccNoTv.setText("");
                mBankNameAutoCompleteTv.requestFocus();
                mBankNameAutoCompleteTv.setAdapter(mSearchBankAdapter);
            }
        });

        // Leaves edit mode and restores the values read from the profile section of the GET
        // response, clearing any validation errors first.
        mBankDetailDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBankNameAutoCompleteTv.setEnabled(false);
                mBankNameAutoCompleteTv.setError(null);
                mAccHolderNameTv.setEnabled(false);
                mAccHolderNameTv.setError(null);

                mAccNumberTv.setEnabled(false);
                mAccNumberTv.setError(null);
                mConfirmAccLayout.setVisibility(View.GONE);
                mIfscCodeTv.setEnabled(false);
                mIfscCodeTv.setError(null);
                mBankNameAutoCompleteTv.requestFocus();
                mBankDetailDiscard.setVisibility(View.GONE);
                mBankDetailEdit.setVisibility(View.VISIBLE);

                // The restored saved bank counts as a list selection, so validation accepts it
                // without a new pick.
                mIsValueSelectedFromList = true;

                // The adapter is detached before the saved name is written back, so restoring it
                // starts no suggestion search.
                mBankNameAutoCompleteTv.setAdapter(null);
                mIsChangesDiscarded = true;
                mBankNameAutoCompleteTv.setText(mSavedBankName);
                mAccNumberTv.setText(mSavedAccNumber);
                mIfscCodeTv.setText(mSavedIfscCode);
                // mSavedIfscCode must hold at least three characters here, or substring throws
                // StringIndexOutOfBoundsException.
                mCode = (mSavedIfscCode.substring(0, 3));
                mAccHolderNameTv.setText(mSavedAccountHolderName);
                mUserNoteTv.requestFocus();
            }
        });

        // Only while processFinish has stored HIDE_TOAST, the first touch cancels the stored
        // toast, resets the code to 0 and returns true to consume the event. Later touches return
        // false and scroll normally.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mHideCode == HIDE_TOAST) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            mToast.cancel();
                            break;

                        case MotionEvent.ACTION_DOWN: {
                            mToast.cancel();
                            mToast.cancel();
                        }
                        break;
                    }
                    mHideCode = 0;
                    return true;
                }
                return false;
            }
        });

        // A '*' in the account number marks the masked saved value. Focusing the field clears it
        // and the confirmation so the user types the full number twice, which validation then
        // compares.
        mAccNumberTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String num = mAccNumberTv.getText().toString();
                if (hasFocus && num.contains("*")) {
                    mAccNumberTv.setText("");
                    mConfirmAccNoTv.setText("");
                }
            }
        });

        // The clear button starts hidden and appears only after a suggestion is picked.
        mBtnClearAutocompleteTv.setVisibility(View.INVISIBLE);

        // After recreation the fragment manager may still hold the reason dialog under its class
        // simple name; that instance is reused so the callbacks dismiss the dialog actually on
        // screen, and a new one is created only when none is attached.
        if (reasonDialogFragment == null) {
            reasonDialogFragment = (MoveOutReasonDialogFragment) getSupportFragmentManager().findFragmentByTag(MoveOutReasonDialogFragment.class.getSimpleName());
            if (reasonDialogFragment == null) {
                reasonDialogFragment = new MoveOutReasonDialogFragment();
            }
        }
    }

    /**
     * Parses the configuration into MoveOutObject, applies the titles and tooltips and stores the
     * date windows and holidays. It then sets up the date pickers for the request type. A
     * JSONException is only logged, which leaves the layout titles and null date windows;
     * checkCalendar then reports the calendar error.
     */
    private void prepareView() {
        try {
            // The text goes through JSONObject first so malformed configuration throws the checked
            // JSONException caught below, before Gson maps it onto the model.
            JSONObject moveOutJsonObject = new JSONObject(mMoveOutData);
            MoveOutObject moveOutObject = new Gson().fromJson(moveOutJsonObject.toString(), MoveOutObject.class);
            // Each title overrides the layout text only when the configuration gives a non-empty
            // value.
            if (!TextUtils.isEmpty(moveOutObject.getTitle())) {
                setActionBarTitle(moveOutObject.getTitle());
            }
            if (!TextUtils.isEmpty(moveOutObject.getTenancyTitle())) {
                TextView tenancyTitleTv = (TextView) findViewById(R.id.tenancy_end_date_title);
                tenancyTitleTv.setText(moveOutObject.getTenancyTitle());
            }
            if (!TextUtils.isEmpty(moveOutObject.getMoveOutTitle())) {
                TextView moveOutDateTitleTv = (TextView) findViewById(R.id.move_out_date_tv);
                moveOutDateTitleTv.setText(moveOutObject.getMoveOutTitle());
            }
            if (!TextUtils.isEmpty(moveOutObject.getMoveOutTimeTitle())) {
                TextView moveOutTimeTitleTv = (TextView) findViewById(R.id.move_out_inspection_time_tv);
                moveOutTimeTitleTv.setText(moveOutObject.getMoveOutTimeTitle());
            }
            mTenancyEndStartDate = moveOutObject.getTenancyEndStartDate();
            mTenancyEndEndDate = moveOutObject.getTenancyEndEndDate();
            mHolidayDates = moveOutObject.getHolidays();
            mMoveOutStartDate = moveOutObject.getMoveOutStartDate();
            mMoveOutEndDate = moveOutObject.getMoveOutEndDate();
            mTenancyTooltip = moveOutObject.getTenancyTooltip();
            mMoveOutTooltip = moveOutObject.getMoveOutTooltip();
            mMoveOutTimeToolTip = moveOutObject.getMoveOutTimeTooltip();
            // Each tooltip icon is shown and opens Utilities.showToolTip only when its text is
            // present; otherwise it is removed from the layout.
            if (Utilities.isNotNull(mTenancyTooltip)) {
                mTenancyEndDateToolTipTv.setVisibility(View.VISIBLE);
                mTenancyEndDateToolTipTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utilities.showToolTip(MoveOutRequestActivity.this, mTenancyTooltip);
                    }
                });
            } else {
                mTenancyEndDateToolTipTv.setVisibility(View.GONE);
            }
            if (Utilities.isNotNull(mMoveOutTooltip)) {
                mMoveOutDateToolTipTv.setVisibility(View.VISIBLE);
                mMoveOutDateToolTipTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utilities.showToolTip(MoveOutRequestActivity.this, mMoveOutTooltip);
                    }
                });
            } else {
                mMoveOutDateToolTipTv.setVisibility(View.GONE);
            }
            if (Utilities.isNotNull(mMoveOutTimeToolTip)) {
                mMoveOutTimeToolTipTv.setVisibility(View.VISIBLE);
                mMoveOutTimeToolTipTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utilities.showToolTip(MoveOutRequestActivity.this, mMoveOutTimeToolTip);
                    }
                });
            } else {
                mMoveOutTimeToolTipTv.setVisibility(View.GONE);
            }


            // Only cancel_booking needs no date. It hides both pickers and fetches details at
            // once, while the other three types wait until a move-out date is picked. Any other
            // type string leaves the layout as it is.
            switch (mMoveOutRequestType) {
                case "moveout":
                    mChooseMoveOutDateRl.setVisibility(View.VISIBLE);
                    break;
                case "cancel_booking_with_date":
                    mChooseMoveOutDateRl.setVisibility(View.VISIBLE);
                    break;
                case "cancel_booking":
                    mChooseMoveOutDateRl.setVisibility(View.GONE);
                    mTenancyEndDateLayout.setVisibility(View.GONE);
                    getDataFromServer();
                    break;
                case "move_out_reschedule":
                    mChooseMoveOutDateRl.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds views, sets the icon typeface on icon text views, creates the lists the callbacks fill
     * and starts with the details, request button and inspection-time row hidden until a GET
     * response arrives.
     */
    private void initView() {
        TextView moveInDateIconTv = (TextView) findViewById(R.id.move_out_date_calender_icon);
        CustomFontUtility.getInstance(this).setTypeface(moveInDateIconTv);
        mHolidayDates = new ArrayList<>();
        mMoveOutItemsList = new ArrayList<>();
        mTimeManagerMap = new HashMap<>();
        mInspectionTimeList = new ArrayList<>();
        mMoveOutDateDayNumber = (TextView) findViewById(R.id.move_out_day_number_tv);
        mMoveOutDateMonthName = (TextView) findViewById(R.id.move_out_month_name_tv);
        mMoveOutDateDayName = (TextView) findViewById(R.id.move_out_day_name_tv);
        mMoveOutTimeToolTipTv = (TextView) findViewById(R.id.move_out_inspection_time_tooltip_tv);
        mMoveOutButton = (Button) findViewById(R.id.move_out_detail_request_btn);
        // The request button stays hidden until a GET response makes the detail sections visible.
        mMoveOutButton.setVisibility(View.GONE);
        mMoveOutButton.setOnClickListener(this);
        mMoveOutDetailLayout = (LinearLayout) findViewById(R.id.move_out_detail_ll);
        mMoveOutBankDetailLayout = (LinearLayout) findViewById(R.id.move_out_bank_detail_ll);
        mMoveOutReasonDetailLayout = (LinearLayout) findViewById(R.id.move_out_reason_details_ll);
        mMoveOutCommentLayout = (LinearLayout) findViewById(R.id.move_out_comment_details_ll);
        toggleMoveOutDetailsVisibility(View.GONE);
        mMoveOutDateToolTipTv = (TextView) findViewById(R.id.move_out_date_notify_tv);
        mMoveOutDetailsLv = (NonScrollExpandableListView) findViewById(R.id.move_out_details_list_view);
        mUserNoteTv = (TextView) findViewById(R.id.move_out_detail_user_notes_tv);
        mSelectMoveOutDateInitTv = (TextView) findViewById(R.id.select_your_move_out_date_init_tv);
        mScrollView = (NestedScrollView) findViewById(R.id.move_out_detail_request_sv);
        // All move-out selection fields are still -1 here, so this shows the placeholder text and
        // hides the day, month and weekday views.
        toggleMoveInInitLayout();
        mChooseMoveOutDateRl = (RelativeLayout) findViewById(R.id.choose_move_out_date_rl);
        mChooseMoveOutDateRl.setOnClickListener(this);


        // Read once; the token goes into the GET header and the POST body, and the email into both
        // the GET URL and the POST body.
        mAuthToken = SessionManager.INSTANCE.getAuthCodeFromPref();

        mEmail = SessionManager.INSTANCE.getEmailFromPref();

        mBtnClearAutocompleteTv = (TextView) findViewById(R.id.move_out_detail_cleartxt);
        mAutoCompleteProgressBar = (ProgressBar) findViewById(R.id.move_out_detail_progressBar);


        mBankNameAutoCompleteTv = (AutoCompleteTextView) findViewById(R.id.move_out_detail_bank_name);
        // Suggestions begin from the second character, the same length at which the text watcher
        // shows the progress bar.
        mBankNameAutoCompleteTv.setThreshold(2);
        // The adapter is given the progress bar next to the field.
        mSearchBankAdapter = new SearchBankAdapter(this, R.layout.search_request_layout, mAutoCompleteProgressBar);
        mBankNameAutoCompleteTv.setAdapter(mSearchBankAdapter);
        mAccHolderNameTv = (TextView) findViewById(R.id.move_out_detail_acc_holder_name_tv);
        mAccNumberTv = (TextView) findViewById(R.id.move_out_detail_acc_no_et);
        mConfirmAccNoTv = (TextView) findViewById(R.id.move_out_detail_acc_no_confirm_et);
        mIfscCodeTv = (TextView) findViewById(R.id.move_out_detail_ifsc_code_et);
        mConfirmAccLayout = (TextInputLayout) findViewById(R.id.move_out_confirm_acc_layout);

        mTimeSp = (Spinner) findViewById(R.id.move_out_detail_time_sp);

        mBankDetailEdit = (TextView) findViewById(R.id.move_out_detail_bank_edit_bt);
        mBankDetailDiscard = (TextView) findViewById(R.id.move_out_detail_bank_discard);

        mSpinnerLayout = (RelativeLayout) findViewById(R.id.move_out_inspection_time);
        // The inspection-time row appears only when the GET response lists available slots for the
        // chosen date.
        mSpinnerLayout.setVisibility(View.GONE);

        mSearchBankAdapter.notifyDataSetChanged();

        mBankDetailBodyLl = (LinearLayout) findViewById(R.id.move_out_bank_detail_child_ll);
        mBankDetailArrowTv = (ImageView) findViewById(R.id.move_out_bank_detail_arrow);

        TextView tenancyDateIconTv = (TextView) findViewById(R.id.tenancy_end_date_calender_icon);
        CustomFontUtility.getInstance(this).setTypeface(tenancyDateIconTv);
        TextView timeIconTv = (TextView) findViewById(R.id.move_out_time_icon);
        CustomFontUtility.getInstance(this).setTypeface(timeIconTv);
        CustomFontUtility.getInstance(this).setTypeface(mBtnClearAutocompleteTv);

        mTenancyEndDateLayout = (RelativeLayout) findViewById(R.id.tenancy_end_date_layout);
        mTenancyEndDateLayout.setOnClickListener(this);

        mSelectTenancyStartDateTv = (TextView)findViewById(R.id.tenancy_end_date_select);
        mTenancyEndDateNumberTv = (TextView) findViewById(R.id.tenancy_end_date_number_tv);
        mTenancyEndDateMonthTv = (TextView) findViewById(R.id.tenancy_end_month_name_tv);
        mTenancyEndDateDayTV = (TextView) findViewById(R.id.tenancy_end_day_name_tv);
        mTenancyEndDateToolTipTv = (TextView) findViewById(R.id.tenancy_end_date_tooltip_tv);
        CustomFontUtility.getInstance(this).setTypeface(mMoveOutDateToolTipTv,
                mTenancyEndDateToolTipTv, mMoveOutTimeToolTipTv);

        // Handler on the main looper so delayNextClick can restore listeners on the UI thread.
        mDelayHandler = new Handler(getMainLooper());
        mMoveOutReasonTv = (TextView) findViewById(R.id.move_out_reason_sp);
        // The label starts with the reason prompt; the chosen reasons appear in
        // mMoveOutReasonSelectedTv instead.
        mMoveOutReasonTv.setText(getString(R.string.move_out_reason_title));
        mMoveOutReasonTv.setOnClickListener(this);
        mMoveOutReasonSelectedTv = (TextView) findViewById(R.id.move_out_reason_selected_tv);
        mShortSummaryHeaderTv = (TextView) findViewById(R.id.move_out_summary_header_tv);
    }

    /**
     * Shows or hides the detail, bank and reason sections together, so they appear only after a
     * GET response and vanish again when resetMoveOutDate runs.
     */
    private void toggleMoveOutDetailsVisibility(int visibility) {
        mMoveOutDetailLayout.setVisibility(visibility);
        mMoveOutBankDetailLayout.setVisibility(visibility);
        mMoveOutReasonDetailLayout.setVisibility(visibility);
        mMoveOutCommentLayout.setVisibility(View.GONE);
    }

    /**
     * Opens one calendar dialog for the given tag, first removing any dialog already added under
     * that tag in the same transaction, so only one copy exists.
     */
    private void showCalenderDialog(String tag) {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        DialogFragment dateDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (dateDialog != null) {
            mFragmentTransaction.remove(dateDialog);
        }
        Bundle args = new Bundle();
        int SelectedYear;
        int SelectedMonth;
        int SelectedDay;
        // The tenancy calendar gets the tenancy window and an empty holiday list; the move-out
        // calendar gets the move-out window, which a chosen tenancy end date has narrowed, and
        // mHolidayDates.
        if (FRAGMENT_TENANCY_END_DATE_CALENDAR.equals(tag)) {
            SelectedYear = mSelectedTenancyEndYear;
            SelectedMonth = mSelectedTenancyEndMonth;
            SelectedDay = mSelectedTenancyEndDay;
            args.putString("title", getString(R.string.select_date_text));
            args.putString("start_date", mTenancyEndStartDate);
            args.putString("end_date", mTenancyEndEndDate);
            ArrayList<String> emptyHolidays = new ArrayList<>();
            args.putStringArrayList("holidays", emptyHolidays);
        } else {
            SelectedYear = mSelectedMoveOutYear;
            SelectedMonth = mSelectedMoveOutMonth;
            SelectedDay = mSelectedMoveOutDay;
            args.putString("title", getString(R.string.select_date_text));
            args.putString("start_date", mMoveOutStartDate);
            args.putString("end_date", mMoveOutEndDate);
            args.putStringArrayList("holidays", mHolidayDates);
        }
        // The last selection, or -1 when none, is handed over so the dialog can reopen on it.
        args.putInt("SelectedYear", SelectedYear);
        args.putInt("SelectedMonth", SelectedMonth);
        args.putInt("SelectedDayOfMonth", SelectedDay);

        // The dialog is kept so its tag can later tell onCalenderDateSet which date was picked;
        // show commits the transaction, including the removal above.
        mMoveInCalenerFragment = CalendarFragment.newInstance(args);
        mMoveInCalenerFragment.show(mFragmentTransaction, tag);
    }

    /**
     * Dispatches clicks by view id; the bank header id is reached only after a GET response with
     * complete saved bank details registers this listener on it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.choose_move_out_date_rl) {
            checkCalendar(FRAGMENT_MOVE_OUT_CALENDAR);
        } else if (id == R.id.move_out_detail_request_btn) {
            // The request is blocked with a toast when offline and ignored while a calendar dialog
            // is visible; only a form that passes validateFormData is posted.
            if (!Utilities.isNetworkAvailable(MoveOutRequestActivity.this)) {
                Utilities.showToast(MoveOutRequestActivity.this, getString(R.string.no_internet_connection_error));
                return;
            }
            if (mMoveInCalenerFragment != null && mMoveInCalenerFragment.isVisible()) {
                return;
            }
            if (validateFormData()) {
                postDataToServer();
            }
        } else if (id == R.id.tenancy_end_date_layout) {
            checkCalendar(FRAGMENT_TENANCY_END_DATE_CALENDAR);
        } else if (id == R.id.move_out_reason_sp) {
            // The reason label ignores clicks for one second after each tap, so quick repeated
            // taps are dropped.
            mMoveOutReasonTv.setError(null);
            delayNextClick(mMoveOutReasonTv, 1000);
            mMoveOutReasonTv.requestFocus();
        } else if (id == R.id.bank_details_header_rl) {
            // Collapses or expands the bank body and flips the arrow. On expand the Edit button
            // returns only if Discard is not visible, since a visible Discard means edit mode is
            // active.
            if (mBankDetailBodyLl.getVisibility() == View.VISIBLE) {
                mBankDetailBodyLl.setVisibility(View.GONE);
                mBankDetailEdit.setVisibility(View.GONE);
                mBankDetailArrowTv.setImageResource(R.drawable.ic_keyboard_arrow_down_black);
                mBankDetailArrowTv.setVisibility(View.VISIBLE);
            } else {
                mBankDetailBodyLl.setVisibility(View.VISIBLE);
                if (mBankDetailDiscard.getVisibility() != View.VISIBLE) {
                    mBankDetailEdit.setVisibility(View.VISIBLE);
                }
                mBankDetailArrowTv.setImageResource(R.drawable.ic_keyboard_arrow_up_black);
                mBankDetailArrowTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the click listener and restores this activity as listener after the delay, so any
     * tap in that window does nothing.
     */
    private void delayNextClick(final View view, long delay) {
        view.setOnClickListener(null);
        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setOnClickListener(MoveOutRequestActivity.this);
            }
        }, delay);
    }

    /**
     * Opens a calendar only when its date window is known. The tenancy calendar opens only for
     * moveout and move_out_reschedule; for example a tenancy tap with cancel_booking_with_date
     * matches the first branch, fails its condition and does nothing. A move-out request with no
     * window shows an alert whose OK button finishes the activity.
     */
    private void checkCalendar(String calendarName) {
        if (FRAGMENT_TENANCY_END_DATE_CALENDAR.equals(calendarName)) {
            if (mTenancyEndStartDate != null && mTenancyEndEndDate != null
                    && ("moveout".equals(mMoveOutRequestType) || "move_out_reschedule".equals(mMoveOutRequestType))) {
                showCalenderDialog(calendarName);
            }
        } else if (FRAGMENT_MOVE_OUT_CALENDAR.equals(calendarName) && mMoveOutStartDate != null && mMoveOutEndDate != null) {
            showCalenderDialog(calendarName);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.fetch_calender_error_msg))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.dialog_ok),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MoveOutRequestActivity.this.finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Snapshots every form field into the matching member before validation and posting; the IFSC
     * code is uppercased here, so both use the uppercase form.
     */
    private void getData() {
        mAccountHolderName = mAccHolderNameTv.getText().toString();
        mBankName = mBankNameAutoCompleteTv.getText().toString();
        mAccountNo = mAccNumberTv.getText().toString();
        mIfscCode = mIfscCodeTv.getText().toString().toUpperCase();
        mUserNote = mUserNoteTv.getText().toString();
        mConfirmAccountNo = mConfirmAccNoTv.getText().toString();
    }

    /**
     * Checks the fields in order and stops at the first failure, setting one error and focusing
     * that field, so at most one error shows per tap. Returns true only when every check passes;
     * dates, time and reasons are not checked here.
     */
    private boolean validateFormData() {
        getData();
        View focusView = null;
        // The bank name must be non-empty, pass validateOnlyAlphabet and come from the suggestion
        // list or restored saved details; typed text alone fails.
        if (!Utilities.isNotNull(mBankName) || !Utilities.validateOnlyAlphabet(mBankName) || !mIsValueSelectedFromList) {
            mBankNameAutoCompleteTv.setError(getString(R.string.error_invalid_bank_name));
            mBankNameAutoCompleteTv.setEnabled(true);
            focusView = mBankNameAutoCompleteTv;
        } else if (!Utilities.validateOnlyAlphabetWithDot(mAccountHolderName)) {
            mAccHolderNameTv.setError(getString(R.string.error_invalid_name));
            mAccHolderNameTv.setEnabled(true);
            focusView = mAccHolderNameTv;
        } else if (!Utilities.isNotNull(mAccountNo) && !mAccountNo.contains("*")) {
            mAccNumberTv.setError(getString(R.string.error_account_no));
            mBankNameAutoCompleteTv.setEnabled(true);
            focusView = mAccNumberTv;
        } else if ((!Utilities.isNotNull(mConfirmAccountNo) || !mAccountNo.equals(mConfirmAccountNo)) && !mAccountNo.contains("*")) {
            mConfirmAccNoTv.setError(getString(R.string.error_invalid_confirm_acc_no));
            mConfirmAccNoTv.setEnabled(true);
            focusView = mConfirmAccNoTv;
        } else if (!Utilities.isNotNull(mIfscCode)) {
            mIfscCodeTv.setError(getString(R.string.error_ifsc_code));
            mIfscCodeTv.setEnabled(true);
            focusView = mIfscCodeTv;
        } else if (!Utilities.validateIfscCode(mIfscCode)) {
            mIfscCodeTv.setError(getString(R.string.error_invalid_ifsc_code));
            mIfscCodeTv.setEnabled(true);
            focusView = mIfscCodeTv;

        } else if (mIsValueSelectedFromList && !mIfscCode.startsWith(mCode)) {
            mIfscCodeTv.setError(getString(R.string.error_bank_ifsc_mismatch, mCode));
            mIfscCodeTv.setEnabled(true);
            focusView = mIfscCodeTv;
        }
        if (focusView != null) {
            focusView.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Builds the POST body from the members that getData, the calendars, the spinner and the
     * reason callbacks filled. Bank details are nested under profile.bank_detail_attributes with
     * the same keys the GET response's profile section is read with.
     */
    private void postDataToServer() {
        JSONObject jsonBodyRoot = new JSONObject();
        JSONObject jsonProfile = new JSONObject();
        JSONObject bankDetailObj = new JSONObject();
        // org.json's put removes the key when the value is null, so an unset reason, manager id or
        // feedback array is simply left out of the body. A JSONException is only logged, and
        // whatever was built is still sent.
        try {
            jsonBodyRoot.put("auth_token", mAuthToken);
            jsonBodyRoot.put("email", mEmail);
            jsonBodyRoot.put("move_out_reason", mUserNote);
            jsonBodyRoot.put("sub_problem_type", mMoveOutReason);
            jsonBodyRoot.put("sub_sub_problem_type", mMoveOutSubReason);
            jsonBodyRoot.put("move_out_feedbacks_attributes", mMoveOutReasonsObject);
            jsonBodyRoot.put("am_id", mAreaManagerId);
            jsonBodyRoot.put("move_out_date", mMoveOutDateString);
            jsonBodyRoot.put("move_out_time", mInspectionTime);
            bankDetailObj.put("holder_name", mAccountHolderName);
            bankDetailObj.put("bank_name", mBankName);
            bankDetailObj.put("ifsc_code", mIfscCode);
            bankDetailObj.put("acc_num", mAccountNo);
            jsonProfile.put("bank_detail_attributes", bankDetailObj);
            jsonBodyRoot.put("profile", jsonProfile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog shown here is hidden in both the success and the error listener.
        showProgressDialog();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.MOVE_OUT_CREATE_URL,
                jsonBodyRoot,
                new JsonResponseListener(this, RequestURL.MOVE_OUT_CREATE_URL){
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        NestLog.i(TAG, response.toString());
                        hidePDialogs();
                        // The message is toasted whatever the status; only the success status
                        // leads on to the feedback form or the dashboard and the analytics event.
                        RaiseMoveOutResponse moveOutResponse = new Gson().fromJson(response.toString(), RaiseMoveOutResponse.class);
                        String msg = moveOutResponse.getMessage();
                        String status = moveOutResponse.getStatus();

                        Utilities.showToast(MoveOutRequestActivity.this, msg);

                        if (status.equals(STATUS_SUCCESS)) {
                            // When the response asks for feedback, its URL opens in
                            // FormSubmitActivity as a web view; otherwise the dashboard opens.
                            if (moveOutResponse.getData() != null && moveOutResponse.getData().getFeedbackRequired()) {
                                Intent intent = new Intent(MoveOutRequestActivity.this, FormSubmitActivity.class);
                                intent.putExtra("doc_url", moveOutResponse.getData().getFeedbackUrl());
                                intent.putExtra("doc_title", "Moveout feedback");
                                intent.putExtra("show_link_in_web_view", true);
                                startActivity(intent);
                            } else {
                                startDashboardActivity();
                            }
                            // Records the move-out date, the user's note and the inspection time
                            // as analytics event parameters.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("move_out_date", mMoveOutDateString);
                            params.put("move_out_reason", mUserNote);
                            params.put("move_out_date", mMoveOutDateString);
                            params.put("move_out_time", mInspectionTime);
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, params, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_MOVE_OUT_REQUEST());

                        }
                    }
                },
                new ErrorResponseListener(MoveOutRequestActivity.this){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidePDialogs();
                        super.onErrorResponse(error);
                    }
                }
                );
        // The tag lets onDestroy cancel this request; caching is turned off and the retry policy
        // is set through AppController before queueing.
        jsonObjectRequest.setTag(TAG);
        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest, 0, 1);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Tells the two calendars apart by the tag of the last shown dialog. monthOfYear goes straight
     * into Calendar.set, so it is zero-based: day 5 with monthOfYear 2 formats to "05-03-"
     * followed by the year. getWeekdays is indexed 1 to 7, the same range as Calendar.DAY_OF_WEEK.
     */
    @Override
    public void onCalenderDateSet(int year, int monthOfYear, int dayOfMonth) {
        if (mMoveInCalenerFragment != null && FRAGMENT_TENANCY_END_DATE_CALENDAR.equals(mMoveInCalenerFragment.getTag())) {
            mSelectedTenancyEndYear = year;
            mSelectedTenancyEndMonth = monthOfYear;
            mSelectedTenancyEndDay = dayOfMonth;
            Calendar moveInCalendar = Calendar.getInstance();
            moveInCalendar.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat dateFormat = new SimpleDateFormat(MOVE_OUT_DATE_FORMATE, Locale.ENGLISH);
            // The chosen tenancy end date becomes the last selectable move-out date, and the
            // move-out window then starts where the tenancy window does.
            mMoveOutStartDate = mTenancyEndStartDate;
            mMoveOutEndDate = dateFormat.format(moveInCalendar.getTime());
            mTenancyEndDateNumberTv.setText(String.valueOf(moveInCalendar.get(Calendar.DATE)));
            // Month and weekday names use the device locale for display, while the stored strings
            // use the English-locale numeric pattern.
            mTenancyEndDateMonthTv.setText(moveInCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
            DateFormatSymbols formatSymbols = new DateFormatSymbols();
            String[] weekDays = formatSymbols.getWeekdays();
            mTenancyEndDateDayTV.setText(weekDays[moveInCalendar.get(Calendar.DAY_OF_WEEK)]);
            mChooseMoveOutDateRl.setVisibility(View.VISIBLE);
            mTenancyEndDate = dateFormat.format(moveInCalendar.getTime());
            // A new tenancy end date invalidates any move-out date, slots and details shown
            // before, so the user must pick the move-out date again, which fetches fresh data.
            resetMoveOutDate();
            mSelectTenancyStartDateTv.setVisibility(View.GONE);
        } else if (mMoveInCalenerFragment != null && FRAGMENT_MOVE_OUT_CALENDAR.equals(mMoveInCalenerFragment.getTag())) {
            // Offline, the pick is dropped before anything is stored, so the earlier selection and
            // details stay as they were.
            if (!Utilities.isNetworkAvailable(MoveOutRequestActivity.this)) {
                Utilities.showToast(MoveOutRequestActivity.this, getString(R.string.no_internet_connection_error));
                return;
            }
            mSelectedMoveOutYear = year;
            mSelectedMoveOutMonth = monthOfYear;
            mSelectedMoveOutDay = dayOfMonth;
            toggleMoveInInitLayout();
            Calendar moveInCalendar = Calendar.getInstance();
            moveInCalendar.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat dateFormat = new SimpleDateFormat(MOVE_OUT_DATE_FORMATE, Locale.ENGLISH);
            // This string is both appended to the GET URL and compared with the reformatted
            // calendar keys in the response, so it must keep the dd-MM-yyyy pattern.
            mMoveOutDateString = dateFormat.format(moveInCalendar.getTime());
            NestLog.i(TAG, mMoveOutDateString);
            DateFormatSymbols formatSymbols = new DateFormatSymbols();
            String[] weekDays = formatSymbols.getWeekdays();
            mMoveOutDateDayNumber.setText(String.valueOf(moveInCalendar.get(Calendar.DATE)));
            mMoveOutDateMonthName.setText(moveInCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
            mMoveOutDateDayName.setText(weekDays[moveInCalendar.get(Calendar.DAY_OF_WEEK)]);
            getDataFromServer();
        }
    }

    /**
     * Clears the move-out selection, slot data and shown details. The empty date string matches no
     * calendar key in a later response until a new date is picked.
     */
    private void resetMoveOutDate() {
        mSelectedMoveOutYear = -1;
        mSelectedMoveOutMonth = -1;
        mSelectedMoveOutDay = -1;
        mSelectMoveOutDateInitTv.setVisibility(View.VISIBLE);
        mMoveOutDateDayNumber.setVisibility(View.GONE);
        mMoveOutDateMonthName.setVisibility(View.GONE);
        mMoveOutDateDayName.setVisibility(View.GONE);
        mSpinnerLayout.setVisibility(View.GONE);
        mMoveOutDateString = "";
        mTimeManagerMap.clear();
        mInspectionTimeList.clear();
        toggleMoveOutDetailsVisibility(View.GONE);
        mMoveOutButton.setVisibility(View.GONE);
    }

    /**
     * Shows the placeholder when any move-out date field is still -1, otherwise the day number,
     * month and weekday views.
     */
    private void toggleMoveInInitLayout() {
        if (mSelectedMoveOutYear == -1 || mSelectedMoveOutMonth == -1 || mSelectedMoveOutDay == -1) {
            mSelectMoveOutDateInitTv.setVisibility(View.VISIBLE);
            mMoveOutDateDayNumber.setVisibility(View.GONE);
            mMoveOutDateMonthName.setVisibility(View.GONE);
            mMoveOutDateDayName.setVisibility(View.GONE);
        } else {
            mSelectMoveOutDateInitTv.setVisibility(View.GONE);
            mMoveOutDateDayNumber.setVisibility(View.VISIBLE);
            mMoveOutDateMonthName.setVisibility(View.VISIBLE);
            mMoveOutDateDayName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a GET with the auth token in the X-AUTH-TOKEN header and rebuilds the detail sections
     * from the response. The lists and map are cleared first so repeated date picks do not pile up
     * old entries, and each section sits in its own try so a malformed one does not stop the rest.
     */
    private void getDataFromServer() {
        showProgressDialog();
        String url = getUrlForMoveOutRequest();
        JsonObjectRequest requestObject = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new JsonResponseListener(this, url) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        if (response != null) {
                            mTimeManagerMap.clear();
                            mInspectionTimeList.clear();
                            mMoveOutItemsList.clear();
                            NestLog.i(TAG, response.toString());
                            mMoveOutButton.setVisibility(View.VISIBLE);
                            toggleMoveOutDetailsVisibility(View.VISIBLE);
                            if (response.has("reason_details")) {
                                try {
                                    JSONObject moveOutReasonDetailsObj = response.getJSONObject("reason_details");
                                    String placeholderText = moveOutReasonDetailsObj.optString("placeholder");
                                    // min_chars defaults to 30 and head to the built-in reason
                                    // text when the server leaves them out.
                                    mMinCharacterLimit = moveOutReasonDetailsObj.optInt("min_chars", 30);
                                    mUserNoteTv.setHint(placeholderText);
                                    mShortSummaryHeaderTv.setText(moveOutReasonDetailsObj.optString("head", getString(R.string.move_out_detail_reason_text)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Each entry becomes one section whose items stay as raw JSON text for
                            // MoveOutItemAdapter to read.
                            if (response.has("request_details")) {
                                try {
                                    JSONArray subJsonArray = response.getJSONArray("request_details");
                                    for (int i = 0; i < subJsonArray.length(); i++) {
                                        JSONObject subJsonObject = subJsonArray.getJSONObject(i);
                                        String title = subJsonObject.optString("head");
                                        JSONArray listSubJsonArray = subJsonObject.getJSONArray("items");
                                        MoveOutItem moveOutObject = new MoveOutItem();
                                        moveOutObject.setTitle(title);
                                        moveOutObject.setList(listSubJsonArray.toString());
                                        mMoveOutItemsList.add(moveOutObject);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Each calendar entry is an object whose first key is a yyyy-MM-dd
                            // date holding the slots for that day. The key is reformatted to
                            // dd-MM-yyyy, so its day, month and year appear in reverse order, and
                            // compared with the chosen date; a key that fails to parse leaves null
                            // and never matches.
                            if (response.has("calendar")) {
                                try {
                                    JSONArray subJsonArray = response.getJSONArray("calendar");
                                    for (int i = 0; i < subJsonArray.length(); i++) {
                                        JSONObject subJsonObject = subJsonArray.getJSONObject(i);
                                        String date = subJsonObject.names().get(0).toString();
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                        String inspectionDate = null;
                                        try {
                                            Date parseDate = dateFormat.parse(date);
                                            SimpleDateFormat todateFormat = new SimpleDateFormat(MOVE_OUT_DATE_FORMATE, Locale.ENGLISH);
                                            inspectionDate = todateFormat.format(parseDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        if (mMoveOutDateString.equals(inspectionDate)) {
                                            // Only the matching day's available slots are kept,
                                            // each time mapped to its manager id. A time label
                                            // that repeats appears twice in the list and keeps the
                                            // last manager id.
                                            mInspectionTimeList.clear();
                                            JSONArray listSubJsonArray = subJsonObject.getJSONArray(date);
                                            for (int k = 0; k < listSubJsonArray.length(); k++) {
                                                JSONObject listSubJsonObject = listSubJsonArray.getJSONObject(k);
                                                String dateTime = listSubJsonObject.optString("time");
                                                boolean dateAvailable = listSubJsonObject.optBoolean("available");
                                                if (dateAvailable) {
                                                    mInspectionTimeList.add(dateTime);
                                                    JSONObject dateManagerJsonObject = listSubJsonObject.getJSONObject("manager");
                                                    String manager = dateManagerJsonObject.optString("id");
                                                    mTimeManagerMap.put(dateTime, manager);
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mSpinnerLayout.setVisibility(View.GONE);
                            }
                            // Complete saved details are shown, the selection flags set and the
                            // section collapsed behind a header that toggles it. Otherwise
                            // whatever exists is prefilled and the fields, confirmation box and
                            // body are shown for entry.
                            if (response.has("profile")) {
                                try {
                                    JSONObject profileObj = response.getJSONObject("profile");
                                    JSONObject bankDetailObj = profileObj.getJSONObject("bank_detail_attributes");
                                    mSavedAccNumber = bankDetailObj.optString("acc_num");
                                    mSavedBankName = bankDetailObj.optString("bank_name");
                                    mSavedIfscCode = bankDetailObj.optString("ifsc_code");
                                    mSavedAccountHolderName = bankDetailObj.optString("holder_name");
                                    if (Utilities.isNotNull(mSavedBankName) && Utilities.isNotNull(mSavedAccNumber)
                                            && Utilities.isNotNull(mSavedAccNumber) && Utilities.isNotNull(mSavedAccountHolderName)
                                            && Utilities.isNotNull(mSavedIfscCode)) {
                                        mBtnClearAutocompleteTv.setVisibility(View.INVISIBLE);
                                        mBankNameAutoCompleteTv.setText(mSavedBankName);
                                        mAccNumberTv.setText(mSavedAccNumber);
                                        mAccHolderNameTv.setText(mSavedAccountHolderName);
                                        mIfscCodeTv.setText(mSavedIfscCode);
                                        mConfirmAccNoTv.setText(mSavedAccNumber);
                                        // Set after the texts are filled, so the watcher runs
                                        // first with the old flags and the next user edit then
                                        // clears the selection.
                                        mIsValueSelectedFromList = true;
                                        mIsSkipTextWatcher = true;
                                        // The saved IFSC code must have at least three characters
                                        // for this substring.
                                        mCode = (mSavedIfscCode.substring(0, 3));
                                        LinearLayout bankDetailLayout = (LinearLayout) findViewById(R.id.bank_details_header_rl);
                                        bankDetailLayout.setOnClickListener(MoveOutRequestActivity.this);
                                        mBankDetailEdit.setVisibility(View.GONE);
                                        mBankDetailBodyLl.setVisibility(View.GONE);
                                        mBankDetailArrowTv.setVisibility(View.VISIBLE);
                                    } else {
                                        mBankNameAutoCompleteTv.setText(Utilities.isNotNull(mSavedBankName) ? mSavedBankName : "");
                                        mAccNumberTv.setText(Utilities.isNotNull(mSavedAccNumber) ? mSavedAccNumber : "");
                                        mAccHolderNameTv.setText(Utilities.isNotNull(mSavedAccountHolderName) ? mSavedAccountHolderName : "");
                                        mIfscCodeTv.setText(Utilities.isNotNull(mSavedIfscCode) ? mSavedIfscCode : "");
                                        mConfirmAccNoTv.setText(Utilities.isNotNull(mSavedAccNumber) ? mSavedAccNumber : "");
                                        mBankNameAutoCompleteTv.setEnabled(true);
                                        mAccNumberTv.setEnabled(true);
                                        mAccHolderNameTv.setEnabled(true);
                                        mIfscCodeTv.setEnabled(true);
                                        mBankDetailEdit.setVisibility(View.GONE);
                                        mConfirmAccLayout.setVisibility(View.VISIBLE);
                                        mBankDetailBodyLl.setVisibility(View.VISIBLE);
                                        mBankDetailArrowTv.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // cancel_booking never shows the time row. With no available slot the
                            // row is hidden and, except for cancel_booking_with_date, a dialog
                            // offers to pick another date. Otherwise the spinner is filled.
                            if ("cancel_booking".equals(mMoveOutRequestType)) {
                                mSpinnerLayout.setVisibility(View.GONE);
                            } else if (mInspectionTimeList.isEmpty()) {
                                mSpinnerLayout.setVisibility(View.GONE);
                                if (!"cancel_booking_with_date".equals(mMoveOutRequestType)) {
                                    showInspectionTimeSlotNotAvailable();
                                }
                            } else {
                                setDateAndTimeInSpinner();
                            }

                            // A new adapter is built on every response so the list shows the
                            // sections just parsed.
                            adapter = new MoveOutItemAdapter(MoveOutRequestActivity.this, mMoveOutItemsList);
                            mMoveOutDetailsLv.setAdapter(adapter);

                            // Reschedules skip reasons. The array is wrapped under a "reasons" key
                            // so Gson can map it onto MoveOutReasonWrapper, and the return skips
                            // the final hide, which would leave the section in the same state
                            // anyway.
                            if (response.has("reasons") && !"move_out_reschedule".equalsIgnoreCase(mMoveOutRequestType)) {
                                try {
                                    JSONArray reasonsJSONArray = response.getJSONArray("reasons");
                                    JSONObject reasonsJSONObject = new JSONObject();
                                    reasonsJSONObject.put("reasons", reasonsJSONArray);
                                    Gson gson = new Gson();
                                    findViewById(R.id.move_out_reason_details_ll).setVisibility(View.GONE);
                                    mMoveOutReasonWrapper = gson.fromJson(reasonsJSONObject.toString(), MoveOutReasonWrapper.class);
                                    return;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            findViewById(R.id.move_out_reason_details_ll).setVisibility(View.GONE);
                        }
                    }
                },
                new ErrorResponseListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        hidePDialogs();
                    }
                })
        {
            // Adds the auth token as a request header; the token was read from SessionManager in
            // initView.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mParams = new HashMap<>();
                mParams.put("X-AUTH-TOKEN", mAuthToken);
                return mParams;
            }
        };
        requestObject.setTag(TAG);
        // A 10-second timeout with one retry and a backoff multiplier of 1.0, so the retry waits
        // the same time again.
        requestObject.setRetryPolicy(new DefaultRetryPolicy(10000, 1, (float) 1.0));
        AppController.getInstance().addToRequestQueue(requestObject);
    }

    /**
     * Shows the time row and binds the spinner to mInspectionTimeList; a selection stores that
     * time and the manager id mapped to it, both sent in the POST body.
     */
    private void setDateAndTimeInSpinner() {
        mSpinnerLayout.setVisibility(View.VISIBLE);
        NestLog.d(TAG, "setDateAndTimeSpinner");
        ArrayAdapter timeAdapter = new ArrayAdapter(MoveOutRequestActivity.this,
                R.layout.forms_spinner_item, mInspectionTimeList);

        timeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
        mTimeSp.setAdapter(timeAdapter);
        mTimeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                mInspectionTime = mInspectionTimeList.get(i);
                mAreaManagerId = mTimeManagerMap.get(mInspectionTime);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Entry point for a caller that shows a toast: it stores the toast and a code, and HIDE_TOAST
     * makes the scroll view's next touch cancel it.
     */
    public void processFinish(Toast toast, int hideToast) {
        mToast = toast;
        mHideCode = hideToast;
    }

    /**
     * Cancels queued requests tagged with TAG, which both the GET and the POST use, before the
     * activity goes away.
     */
    @Override
    protected void onDestroy() {
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    /**
     * OK only closes the dialog; the other button closes it and reopens the move-out calendar
     * through checkCalendar, so the window checks still apply.
     */
    private void showInspectionTimeSlotNotAvailable() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MoveOutRequestActivity.this);
        builder.setMessage(R.string.move_out_inspection_time_slot_not_available)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.move_out_re_pick_date,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                checkCalendar(FRAGMENT_MOVE_OUT_CALENDAR);
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the GET URL by formatting the encoded email into the base URL. cancel_booking sends
     * no dates, cancel_booking_with_date adds only the move-out date, and moveout and
     * move_out_reschedule add both dates.
     */
    private String getUrlForMoveOutRequest() {
        String url = String.format(RequestURL.MOVE_OUT_CONFIRM_URL, Uri.encode(mEmail));
        if ("cancel_booking".equals(mMoveOutRequestType)) {
            return url;
        }
        url = url + PARAM_MOVE_OUT_DATE + mMoveOutDateString;
        if ("move_out_reschedule".equals(mMoveOutRequestType) ||
                "moveout".equals(mMoveOutRequestType)) {
            url = url + PARAM_TENANCY_END_DATE + mTenancyEndDate;
        }
        return url;
    }

    /**
     * Only the request type and the raw configuration are stored, the two values onCreate reads
     * back to rebuild the screen.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("moveout_type", mMoveOutRequestType);
        outState.putString("moveoout_booking_data", mMoveOutData);
    }

    /**
     * Joins the reason and sub-reason with a spaced arrow string into one display text. The stored
     * reason fields change only when that text differs from the reason label's current text, and
     * the dialog is dismissed in either case.
     */
    @Override
    public void setMoveOutReasonText(String moveOutReason, String subMoveOutReason) {
        SpannableStringBuilder problemTypeStringBuilder = new SpannableStringBuilder();
        Utilities.hideSoftKeyboard(this);
        if (Utilities.isNotNull(moveOutReason)) {
            problemTypeStringBuilder.append(moveOutReason);
        }
        if (Utilities.isNotNull(subMoveOutReason)) {
            problemTypeStringBuilder.append(" ")
                    .append(getResources().getString(R.string.add_ticket_right_arrow))
                    .append(" ").append(subMoveOutReason);
        }
        if (!mMoveOutReasonTv.getText().toString().equals(problemTypeStringBuilder.toString())) {
            setProblemType(problemTypeStringBuilder);
            mMoveOutReason = moveOutReason;
            mMoveOutSubReason = subMoveOutReason;
        }
        reasonDialogFragment.dismissAllowingStateLoss();
    }

    /**
     * Rebuilds the feedback array and display text from the selected sub-reasons. A type with no
     * selected child is left out of both; if nothing is selected the label goes back to its prompt
     * and the selected-reason view is hidden. The dialog is dismissed even after a JSONException,
     * which can leave the array partly filled.
     */
    @Override
    public void setMoveOutReasonText(List<MoveOutReasonType> moveOutReasonTypeList) {
        try {
            mMoveOutReasonsObject = new JSONArray();
            SpannableStringBuilder problemTypeStringBuilder = new SpannableStringBuilder();
            Utilities.hideSoftKeyboard(this);
            for (MoveOutReasonType reasonType : moveOutReasonTypeList) {
                SpannableStringBuilder typeStringBuilder = new SpannableStringBuilder();
                if (Utilities.isNotNull(reasonType.getTitle())) {
                    typeStringBuilder.append(reasonType.getTitle());
                    typeStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0,
                            typeStringBuilder.length(), 0);
                    typeStringBuilder.append("\n\n\t");
                }
                int count = 0;
                for (MoveOutReasonType.MoveOutSubReasonType subReasonType : reasonType.getChildren()) {
                    if (subReasonType.isSelected()) {
                        String subReasonTypeString = subReasonType.getSubTitle();
                        JSONObject modelJsonObject = new JSONObject();
                        // Each name joins the type title, the type's separator and the sub-reason
                        // title, with no spaces added between them.
                        modelJsonObject.put("name", String.format("%s%s%s", reasonType.getTitle() , reasonType.getSeparator(), subReasonTypeString));
                        mMoveOutReasonsObject.put(modelJsonObject);
                        if (Utilities.isNotNull(subReasonTypeString)) {
                            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
                            spannableBuilder.append(getString(R.string.icon_right));
                            final CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(CustomFontUtility.getInstance(this).getTypeface());
                            // Both spans cover only the first character, so the icon_right string
                            // is expected to begin with the single icon glyph drawn in the custom
                            // typeface and colour.
                            spannableBuilder.setSpan(typefaceSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bed_selected)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            typeStringBuilder.append(" ").append(spannableBuilder)
                                    .append(" ").append(subReasonTypeString).append("\n\n")
                                    .append("\t");
                        }
                        count++;
                    }
                }
                // A type's bold title and lines join the overall text only when at least one of
                // its children was selected.
                if (count > 0) {
                    problemTypeStringBuilder.append("\n");
                    problemTypeStringBuilder.append(typeStringBuilder);
                }

            }
            if (!TextUtils.isEmpty(problemTypeStringBuilder)) {
                setProblemType(problemTypeStringBuilder);
            } else {
                mMoveOutReasonTv.setText(getString(R.string.move_out_reason_title));
                mMoveOutReasonSelectedTv.setText("");
                mMoveOutReasonSelectedTv.setVisibility(View.GONE);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        reasonDialogFragment.dismissAllowingStateLoss();
    }

    /**
     * Shows the built reason text under the label and moves focus to the label, which may still
     * show a validation error cleared on its next tap.
     */
    private void setProblemType(SpannableStringBuilder problemTypeStringBuilder) {
        mMoveOutReasonTv.requestFocus();
        mMoveOutReasonSelectedTv.setVisibility(View.VISIBLE);
        mMoveOutReasonSelectedTv.setText(problemTypeStringBuilder);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home action opens the dashboard before the default handling runs.
        if (item.getItemId() == android.R.id.home) {
            startDashboardActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opens the dashboard first; super.onBackPressed then finishes this activity, as it would
        // with no back stack handling of its own.
        startDashboardActivity();
        super.onBackPressed();
    }

    /**
     * Starts DashboardActivity with a plain intent and no flags or extras; this activity's own
     * finishing is left to the callers.
     */
    private void startDashboardActivity() {
        Intent dashboardIntent = new Intent(this, DashboardActivity.class);
        startActivity(dashboardIntent);
    }
}
