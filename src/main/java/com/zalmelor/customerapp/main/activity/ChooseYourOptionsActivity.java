/*
 * Runs the booking-options screen for one house. The user picks a shared bed, a private room or
 * the whole house, then a licence start date, an optional separate move-in date, a tenant type and
 * an offer or referral code. The choices are then packed into a PaymentRecord and sent to
 * PaymentDetailsActivity. onCreate reads the house fields from the launching Intent and builds the
 * views from a JSON house snapshot, fetching that snapshot first when it is not in the extras. It
 * then runs a tenant check, which decides whether booking may go on, whether it is an internal
 * transfer and which offers apply. Choosing a start date posts to the initiate-payment endpoint,
 * and its reply fills the payment items, notes and offer section. Most state lives in fields
 * shared by the listener callbacks: -1 marks an unset year, month or day, and the booking kind is
 * held both in mBedType and in the mIsPrivateBed and mIsHouseSelected flags.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.ChooseYourOptionsAdapter;
import com.zalmelor.customerapp.main.adapter.PaymentItemAdapter;
import com.zalmelor.customerapp.main.constants.Constants;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.customclass.NonScrollableListView;
import com.zalmelor.customerapp.main.customclass.UpdateProfileDialog;
import com.zalmelor.customerapp.main.fragment.CalendarFragment;
import com.zalmelor.customerapp.main.fragment.MEMODialogFragment;
import com.zalmelor.customerapp.main.fragment.UserInfoDialogFragment;
import com.zalmelor.customerapp.main.interfaces.ProfileUpdateListener;
import com.zalmelor.customerapp.main.model.Bed;
import com.zalmelor.customerapp.main.model.CheckTenant;
import com.zalmelor.customerapp.main.model.Houses;
import com.zalmelor.customerapp.main.model.MEMODateTime;
import com.zalmelor.customerapp.main.model.OwnerApproval;
import com.zalmelor.customerapp.main.model.Room;
import com.zalmelor.customerapp.main.model.TenantPreferences;
import com.zalmelor.customerapp.main.model.PaymentRecord;
import com.zalmelor.customerapp.main.model.PaymentSummaryResponse;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;
import com.zalmelor.customerapp.zalmelor_payment.authorization.PaymentUtils;
import com.zalmelor.customerapp.zalmelor_payment.customer.PaymentSession;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for view clicks, offer radio-button changes, the bed/room/house
 * radio group, bed picks from the list adapter, calendar dates, internal-transfer date picks and
 * the admin customer-info dialog, so most behaviour enters through these callbacks.
 */
public class ChooseYourOptionsActivity extends BaseAuthCheckerActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, ChooseYourOptionsAdapter.IOnBedSelectionListener, CalendarFragment.OnDateSetListener, MEMODialogFragment.OnMEMODateSelected, UserInfoDialogFragment.OnDialogBtnClicked {
    /**
     * Serves as both the log tag and the Volley request tag; requests carrying it are the ones
     * cancelled in onDestroy.
     */
    private static final String TAG = "ChooseYourOptionsActivity";
    /**
     * The referral button's tag records which action it currently performs. validateReferralCode
     * switches it to the discard tag once a code is accepted, and resetReferralLayout switches it
     * back to apply.
     */
    private static final String REFERRAL_APPLY_BTN_TAG = "apply_btn";
    private static final String REFERRAL_DISCARD_BTN_TAG = "discard_btn";
    private ChooseYourOptionsAdapter mChooseYourOptionsAdapter;
    private NonScrollableListView mChooseOptionListView;
    private RelativeLayout mInternalTransferRl;
    private TextView mListEmptyTextView, mLicenceStartDateDayNumberTv, mLicenceStartDateMonthNameTv, mLicenceStartDateDayNameTv;
    private TextView mSelectLicenceStartDateInitTv;
    private LinearLayout mChooseLicenceMoveInDateLl;
    private TextView mChooseAsHouseTv;
    private View mChooseAsHouseView;
    private Bed mSelectedBed;
    private Room mSelectedRoom;
    /**
     * -1 means "not chosen" for every part. The month parts hold Calendar's zero-based month as
     * passed in by the calendar callback. The mMoving* trio is the optional move-in date, which is
     * separate from the licence start date.
     */
    private int mSelectedYear = -1, mSelectedMonth = -1, mSelectedDayOfMonth = -1, mMovingSelectedDateYear = -1, mMovingSelectedDateMonth = -1, mMovingSelectedDateDayOfMonth = -1;
    /**
     * Filled by getAvailableDates from the bookability of whichever bed, room or house is
     * selected, then passed to the licence start date calendar or, for mAvailableDate, to the
     * internal-transfer request.
     */
    private String mStartDate, mEndDate, mAvailableDate;
    private ArrayList<String> mHolidays;
    /**
     * mIsBedSelected becomes true on the first bed or room pick and is never cleared here.
     * mCanApplyReferral and mIsShowReferralCoupons keep their true defaults until the tenant check
     * replies.
     */
    private boolean mIsBedSelected = false, mIsPrivateBed = false, mIsHouseSelected = false, mCanApplyReferral = true, mIsShowReferralCoupons = true;
    private CheckBox mIAmVegOrNonVeg, mIAgreeCb;
    private TextView mTotalPaymentAmountTv, moveInCalenderToolTipIcon;
    /**
     * mLicenceStartDate is set either from the licence calendar or by the internal-transfer
     * dialog. mCouponId is set only when a typed code is accepted as a coupon, and
     * resetReferralLayout clears it to "".
     */
    private String email, mLicenceStartDate, mCouponId;
    /**
     * Comes from the "category" extra. When it equals 1, the city and locality extras are not read
     * and stay null in the payment address.
     */
    private int mCategory;
    private int mBookingType;
    private LinearLayout mFreshBookingLl, mReferralLinearLayout, mPaymentNotesLayout, mPaymentDetailsLayout, mReferralCodeApplyLayout, mReferrarDetailLl;
    private RadioButton mBedTypeBookingRb, mRoomTypeBookingRb, mHouseTypeBookingRb;
    /**
     * mBedType holds "bed", "room" or "house". It selects which bookability supplies calendar
     * bounds and which id goes into referral checks.
     */
    private String mBedType, mHouseId;
    private EditText mReferralCodeEditTv;
    private Button mApplyReferralCodeBtn;
    private TextView mReferralExitOrNotMsgTv, mReferrarNameTv, mReferrarDetailTv;
    /**
     * mCurrentHouseId is the house an existing tenant lives in, as reported by the tenant check.
     * It is used as the source house for internal-transfer dates.
     */
    private String mReferrarProfileId, mCurrentHouseId;
    private TextView validReferralInfoTv;
    private String mValidReferralInfo;
    private CalendarFragment mChooseDateCalenderFragment;
    /**
     * Kept alongside the formatted string so the documents warning can compute "start date minus N
     * days" when the move-in checkbox changes.
     */
    private Date mLicenceStartDateAsDate;
    private HashMap<String, Object> mFireBaseAnalyticsMap;
    /**
     * Stays null until an initiate-payment reply succeeds. startBookingPayment reads its items to
     * set the refundable and recurring flags.
     */
    private PaymentItemAdapter paymentItemAdapter;
    /**
     * Stays null until a gender radio button is chosen. A null value makes the confirm check treat
     * the terms and food boxes as unticked.
     */
    private String mZalmeLorHouseId, mTenantType;
    private Button mConfirmBtn;
    private CheckBox differentMoveInDateCb;
    private TextView mSdPaymentWarningTv, mDocumentsWarningTv;
    /**
     * mDocumentWarningMessage is a server template holding the <MI> and <MI-2> placeholders.
     * mDocumentMsgDayBefore is the day count subtracted from a date to fill <MI-2>.
     */
    private String mDocumentWarningMessage;
    private int mDocumentMsgDayBefore;
    private TextView mMoveInScheduleDateInitTv, mMoveInScheduleDateDayNumberTv, mMoveInScheduleDateMonthNameTv, mMoveInScheduleDateDayNameTv;
    private RelativeLayout mMoveInScheduleDateRl;
    /**
     * These strings are both the fragment-manager tags and the keys onCalenderDateSet compares
     * against to tell which calendar answered.
     */
    private static final String FRAGMENT_LICENCE_START_DATE_CALENDAR = "LicenseStartDateCalenderDialog";
    private static final String FRAGMENT_SCHEDULE_MOVE_IN_CALENDAR = "scheduleMoveInCalendarFragment";
    /**
     * Bounds and holidays for the move-in calendar. They come only from the schedule-move-in
     * response in getScheduleMoveInCalender.
     */
    private String mMoveInCalenderStartDate, mMoveInCalenderEndDate;
    private ArrayList<String> mMoveInCalenderHolidayList;
    private String mHouseName;
    private String mHouseType;
    private String mHouseImageUrl;
    private String mLocality, mCity, mHouseAddress;
    private double mLongitude, mLatitude;
    /**
     * Holds the chosen move-in date as yyyy-MM-dd. toggleMoveInScheduleInitLayout resets it to ""
     * whenever the move-in date parts are unset.
     */
    private String mActualMoveInDate;
    private String mScheduleMoveInToolTip;
    /**
     * The JSON text of the house. Its empty default makes onCreate fetch the house when the extra
     * is absent.
     */
    private String mVegOrNone, mPerticularHouseDetails = "";
    private RadioButton mSignUpOfferRadioBtn, mMarketingOfferRadioBtn, mSignupReferralRadioBtn;
    private LinearLayout mSignUpOfferContainer;
    private Gson mGson = new Gson();
    private Houses houseDetailObject;
    /**
     * The key of the first offer type from the tenant check. It becomes the booking label when the
     * sign-up offer is chosen.
     */
    private String mOfferKey;
    /**
     * The person the booking is for: the logged-in user, built from the session, or the customer
     * an admin typed into UserInfoDialogFragment.
     */
    private PaymentSession mUserInfo;
    private ArrayList<CheckTenant.OfferType> mOfferTypeList;
    private CheckTenant.ReferralDetails referralDetails;
    private String phone;
    /**
     * mIsTenantExists and mIsInternalTransfer both come from the tenant-check reply.
     * mIsInternalTransfer switches the date flow to move-out/move-in selection through
     * MEMODialogFragment.
     */
    private boolean mIsTenantExists;
    private MEMODateTime mMemoDateTime;
    private boolean mIsInternalTransfer;
    /**
     * Set when the session's role list has the admin role. The user-info dialog and the
     * tenant-check URL then use mUserInfo instead of the session user.
     */
    boolean mIsAdminBookingAllowed = false;

    /**
     * Reports the simple class name as the screen name used by the base activity.
     */
    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * All setup except the layout and action bar sits inside the login check, so a logged-out
     * session gets an empty screen with no requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_your_options);
        setActionBar();
        setActionBarTitle(getString(R.string.title_activity_choose_your_options_bed_selected));
        removeSearchMenu();
        if (SessionManager.INSTANCE.isLoggedIn()) {
            email = SessionManager.INSTANCE.getEmailFromPref();
            phone = SessionManager.INSTANCE.getPhoneFromPref();
            mFireBaseAnalyticsMap = new HashMap<>();
            // Copies the house fields from the extras. mBookingType defaults to the bed constant
            // when "bed_booking" is absent.
            final Bundle houseDetailExtras = getIntent().getExtras();
            if (houseDetailExtras != null) {
                mCategory = houseDetailExtras.getInt("category", 0);
                mPerticularHouseDetails = houseDetailExtras.getString("each house details");
                mHouseId = houseDetailExtras.getString("house_id");
                if (mCategory != 1)
                {
                    mCity = houseDetailExtras.getString("city");
                    mLocality = houseDetailExtras.getString("locality");
                }
                mHouseAddress = houseDetailExtras.getString("address");
                mLongitude = houseDetailExtras.getDouble("longitude", 0);
                mLatitude = houseDetailExtras.getDouble("latitude", 0);
                mBookingType = houseDetailExtras.getInt("bed_booking", Constants.BED_TYPE_BOOK_ABILITY);
                mHouseImageUrl = houseDetailExtras.getString("image_url");
                mHouseName = houseDetailExtras.getString("house_name");
                mHouseType = houseDetailExtras.getString("house_type");
            }
            // A non-empty house JSON lets the views be built at once. Otherwise the house is
            // fetched by id and getHouseData calls initView when the reply arrives.
            if (!TextUtils.isEmpty(mPerticularHouseDetails)) {
                initView();
            } else if (houseDetailExtras != null) {
                mHouseId = houseDetailExtras.getString("house_id");
                getHouseData(mHouseId);
            }
            // Runs even while the house is still loading, so the tenant-check reply can arrive
            // before initView. That is why its result is kept in fields and applied again later.
            requestProfileUpdate();
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null, "Book Now");
        }
    }

    /**
     * Chooses who is booking. An admin is asked for the customer's details first. Anyone else must
     * have a phone, first name and last name in the session before the tenant check runs.
     */
    private void requestProfileUpdate() {
        String userRoles = SessionManager.INSTANCE.getUserRoleArray();
        if (!TextUtils.isEmpty(userRoles)) {
            mIsAdminBookingAllowed = PaymentUtils.INSTANCE.hasAdminRole(userRoles);
        }
        if (mIsAdminBookingAllowed) {
            showUserInfoDialog(null);
        } else {
            // Built before the tenant check, while mIsInternalTransfer is still false, so this
            // first build always carries BOOKING_PAYMENT as its payment type.
            mUserInfo = getCustomerDetails();
            if (!Utilities.isNotNull(phone) || !Utilities.isNotNull(SessionManager.INSTANCE.getFirstName()) || !Utilities.isNotNull(SessionManager.INSTANCE.getLastName())) {
                // On a successful profile update, the phone and mUserInfo are reloaded before the
                // tenant check, so the check sends the new phone. On error it only logs, and no
                // check is made.
                new UpdateProfileDialog(ChooseYourOptionsActivity.this, new ProfileUpdateListener() {
                    @Override
                    public void onProfileUpdated() {
                        phone = SessionManager.INSTANCE.getPhoneFromPref();
                        mUserInfo = getCustomerDetails();
                        userCanBookBed();
                    }

                    @Override
                    public void onUpdateError() {
                        NestLog.i(TAG, "Unable to update the Profile details");
                    }
                }).show();
            } else {
                userCanBookBed();
            }
        }
    }

    /**
     * Copies the session's email, first name, last name and phone into PaymentSession.Builder
     * fields, using the field names as declared, together with the house id and a payment-type
     * string stored in returnUrl.
     */
    private PaymentSession getCustomerDetails() {
        PaymentSession.Builder builder = new PaymentSession.Builder();
        builder.zalmelorPay = SessionManager.INSTANCE.getEmailFromPref();
        builder.upiPay = SessionManager.INSTANCE.getFirstName();
        builder.razorPay = SessionManager.INSTANCE.getLastName();
        builder.cashPay = SessionManager.INSTANCE.getPhoneFromPref();
        builder.obronex = mHouseId;
        String paymentType = mIsInternalTransfer ? "INTERNAL_TRANSFER_PAYMENT" : "BOOKING_PAYMENT";
        builder.returnUrl = paymentType;
        return builder.build();
    }

    /**
     * Asks the server whether this user may book this house. An admin booking queries the customer
     * from mUserInfo and appends the admin's own email as am_email; otherwise the session email
     * and phone are sent.
     */
    private void userCanBookBed() {
        String url;
        if (mIsAdminBookingAllowed) {
            url = String.format(RequestURL.CHECK_USER, Uri.encode(mUserInfo.zalmelorPay),
                    Uri.encode(mUserInfo.cashPay), mHouseId) + "&am_email=" + Uri.encode(email);
        } else {
            url = String.format(RequestURL.CHECK_USER, Uri.encode(email), Uri.encode(phone), mHouseId);
        }
        showProgressDialog();
        // Without a network, the same retry/cancel dialog used for server errors is shown, with
        // the no-internet text.
        if (Utilities.isNetworkAvailable(ChooseYourOptionsActivity.this)) {
            JsonObjectRequest checkTenantRequest = new JsonObjectRequest(Request.Method.GET, url, null, new JsonResponseListener(ChooseYourOptionsActivity.this, url) {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    super.onResponse(jsonObject);
                    hidePDialogs();
                    NestLog.i("mIsTenantExists", String.valueOf(jsonObject));
                    // Gson maps the whole reply onto CheckTenant. The fields below are copied out
                    // so later UI steps can read them without the reply.
                    CheckTenant checkTenant = new Gson().fromJson(jsonObject.toString(), CheckTenant.class);
                    if (checkTenant != null) {
                        mIsTenantExists = checkTenant.isExists();
                        // An admin cannot book for a customer who is already a tenant. The
                        // customer-info dialog reopens with the server's refusal text so another
                        // customer can be entered.
                        if (mIsAdminBookingAllowed && mIsTenantExists) {
                            String amUserExistMsg = getString(R.string.am_user_cant_book);
                            showUserInfoDialog(amUserExistMsg);
                        } else {

                            mCanApplyReferral = checkTenant.isCanApplyReferral();
                            NestLog.i("mIsTenantExists", String.valueOf(mIsTenantExists));
                            // An existing tenant is refused unless this is an internal transfer.
                            // For a transfer, OK only dismisses the dialog and the screen stays;
                            // otherwise OK closes the screen.
                            if (mIsTenantExists) {
                                mIsInternalTransfer = checkTenant.isInternalTransfer();
                                mCurrentHouseId = String.valueOf(checkTenant.getHouseId());
                                String msgInfo;
                                // Uses the server's "info" text when given, else a stock "can't
                                // book" string.
                                if (TextUtils.isEmpty(checkTenant.getInfo()))
                                    msgInfo = getString(R.string.user_cant_book_bed);
                                else
                                    msgInfo = checkTenant.getInfo();
                                if (mIsInternalTransfer) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ChooseYourOptionsActivity.this);
                                    builder.setMessage(msgInfo).setCancelable(false).setPositiveButton(R.string.dialog_ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ChooseYourOptionsActivity.this);
                                    builder.setMessage(msgInfo).setCancelable(false).setPositiveButton(R.string.dialog_ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    finish();
                                                }
                                            });
                                    builder.show();
                                }
                            }
                            // Offer and referral data are stored in every non-refused case.
                            // showOffersAndReferralDetails applies them only after a payment
                            // summary arrives.
                            mOfferTypeList = checkTenant.getOfferTypes();
                            mIsShowReferralCoupons = checkTenant.isShowReferralCoupons();
                            referralDetails = checkTenant.getReferralDetails();
                            mValidReferralInfo = checkTenant.getValidReferralsInfo();

                            // The null check covers replies that arrive before initView has bound
                            // the radio buttons. initView makes the same size check itself for
                            // that order.
                            if (mOfferTypeList != null && mOfferTypeList.size() > 0 && mSignUpOfferRadioBtn != null) {
                                mSignUpOfferRadioBtn.setChecked(true);
                            }

                        }
                    }
                }
            }, new ErrorResponseListener(ChooseYourOptionsActivity.this) {
                // customOnErrorResponse reports whether it already showed a network-error message.
                // Only when it did not does this handler try the server's "info" text and then
                // fall back to the generic not-fetched message.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    boolean isNetworkErrorShown = customOnErrorResponse(volleyError, true);
                    hidePDialogs();
                    if (!isNetworkErrorShown) {
                        if (volleyError.networkResponse != null) {
                            // Decodes the raw error body with the platform default charset and
                            // parses it as JSON. A non-JSON body just logs the exception and falls
                            // through to the generic message.
                            String responseBody = new String(volleyError.networkResponse.data);
                            try {
                                JSONObject jsonObject = new JSONObject(responseBody);
                                if (jsonObject.has("info")) {
                                    String infoMsg = jsonObject.optString("info");
                                    if (infoMsg != null) {
                                        showDataNotFetchedDialog(infoMsg);
                                        return;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        showDataNotFetchedDialog(getString(R.string.data_not_fetched_msg));
                    }
                }
            }) {
                // Every tenant check sends the session auth token in X-AUTH-TOKEN, along with JSON
                // accept and content-type headers.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("accept", "application/json");
                    headers.put("Content-Type", "application/json");
                    headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return headers;
                }
            };
            // Tagged so onDestroy can cancel it, and uncached so each retry reaches the server.
            checkTenantRequest.setTag(TAG);
            checkTenantRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(checkTenantRequest);
            AppController.getInstance().addToRequestQueue(checkTenantRequest);
        } else {
            showDataNotFetchedDialog(getString(R.string.msg_no_internet));
        }
    }

    /**
     * Offers Retry, which reruns the tenant check, or Cancel, which closes the screen. The dialog
     * is not cancelable, so one of the two must be chosen. Nothing is shown once the activity is
     * finishing, so no dialog is attached to a window that is going away.
     */
    private void showDataNotFetchedDialog(String errorMsg) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ChooseYourOptionsActivity.this);
            builder.setMessage(errorMsg).setCancelable(false).setPositiveButton(R.string.dialog_retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    userCanBookBed();
                }
            }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Parses the house JSON into houseDetailObject, binds every view and wires its listeners, then
     * applies the booking type, owner-approval notice and offer defaults. Everything else in the
     * class that touches these views assumes initView has already run.
     */
    private void initView() {
        houseDetailObject = mGson.fromJson(mPerticularHouseDetails, Houses.class);
        mChooseOptionListView = (NonScrollableListView) findViewById(R.id.choose_your_options_lv);
        mFreshBookingLl = (LinearLayout) findViewById(R.id.fresh_booking_layout);
        mPaymentNotesLayout = (LinearLayout) findViewById(R.id.bookings_notes_layout);
        mPaymentDetailsLayout = (LinearLayout) findViewById(R.id.bookings_payment_details_layout);
        mInternalTransferRl = (RelativeLayout) findViewById(R.id.choose_internal_transfer_date_time_rl);
        mReferralLinearLayout = (LinearLayout) findViewById(R.id.referral_ll);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.show_private_or_share_rg);
        radioGroup.setOnCheckedChangeListener(this);
        mBedTypeBookingRb = (RadioButton) findViewById(R.id.show_share_room_rb);
        mRoomTypeBookingRb = (RadioButton) findViewById(R.id.show_private_room_rb);
        mHouseTypeBookingRb = (RadioButton) findViewById(R.id.show_house_rb);
        // Enables only the booking kinds the house allows before the list adapter is created.
        enableBookingTypeRadioBtn();

        // The adapter gets the house's rooms and calls back onBedSelection when the user picks a
        // bed or room.
        mChooseYourOptionsAdapter = new ChooseYourOptionsAdapter(ChooseYourOptionsActivity.this, houseDetailObject.getRooms(), ChooseYourOptionsActivity.this);
        mListEmptyTextView = (TextView) findViewById(R.id.list_empty);
        // Set before the adapter so the list shows the empty text when the house has no rooms.
        mChooseOptionListView.setEmptyView(mListEmptyTextView);
        mChooseOptionListView.setAdapter(mChooseYourOptionsAdapter);

        mReferralCodeEditTv = (EditText) findViewById(R.id.choose_opt_enter_referral_tv);
        mApplyReferralCodeBtn = (Button) findViewById(R.id.choose_opt_apply_referal_btn);
        mApplyReferralCodeBtn.setOnClickListener(ChooseYourOptionsActivity.this);
        mReferralExitOrNotMsgTv = (TextView) findViewById(R.id.choose_opt_referral_msg_tv);
        mReferrarDetailLl = (LinearLayout) findViewById(R.id.referral_details_ll);
        mReferrarNameTv = (TextView) findViewById(R.id.choose_opt_referee_name_tv);
        mReferrarDetailTv = (TextView) findViewById(R.id.choose_opt_referrar_detail_tv);
        TextView referralHelpBtn = (TextView) findViewById(R.id.choose_opt_referral_help_btn);
        CustomFontUtility.getInstance(ChooseYourOptionsActivity.this).setTypeface(referralHelpBtn);
        referralHelpBtn.setOnClickListener(ChooseYourOptionsActivity.this);
        validReferralInfoTv = (TextView) findViewById(R.id.referral_summery);
        validReferralInfoTv.setVisibility(View.GONE);
        mReferralCodeApplyLayout = (LinearLayout) findViewById(R.id.apply_referral_layout);

        TextView licenceStartDateCalendarIcon = (TextView) findViewById(R.id.licence_start_date_calender_icon);
        CustomFontUtility.getInstance(ChooseYourOptionsActivity.this).setTypeface(licenceStartDateCalendarIcon);
        TextView houseHeadingTv = (TextView) findViewById(R.id.option_house_name);
        houseHeadingTv.setText(R.string.house_detail_book_type_house);
        mChooseAsHouseTv = (TextView) findViewById(R.id.option_house_tv);
        mChooseAsHouseTv.setText(R.string.icon_home_book);
        mChooseAsHouseTv.setOnClickListener(this);
        TextView housePriceTv = (TextView) findViewById(R.id.option_house_price_tv);
        // Shows the whole-house rent from the house bookability next to the house option.
        housePriceTv.setText(String.valueOf(Utilities.prependRupeeIcon(ChooseYourOptionsActivity.this, houseDetailObject.getBookability().getRent())));
        CustomFontUtility.getInstance(ChooseYourOptionsActivity.this).setTypeface(mChooseAsHouseTv, housePriceTv);
        mLicenceStartDateDayNumberTv = (TextView) findViewById(R.id.licence_start_date_day_number_tv);
        mLicenceStartDateMonthNameTv = (TextView) findViewById(R.id.licence_start_date_month_name_tv);
        mLicenceStartDateDayNameTv = (TextView) findViewById(R.id.licence_start_date_day_name_tv);
        TextView licenceStartDateNotifyTv = (TextView) findViewById(R.id.licence_start_date_notify_tv);
        licenceStartDateNotifyTv.setOnClickListener(this);
        CustomFontUtility.getInstance(ChooseYourOptionsActivity.this).setTypeface(licenceStartDateNotifyTv);

        mChooseAsHouseView = findViewById(R.id.choose_house_layout);
        RadioButton genderGirlRb = (RadioButton) findViewById(R.id.gender_girl_rb);
        RadioButton genderBoysRb = (RadioButton) findViewById(R.id.gender_boys_rb);
        RadioButton genderFamilyRb = (RadioButton) findViewById(R.id.gender_family_rb);
        mZalmeLorHouseId = houseDetailObject.getZalmelor_id();
        TenantPreferences tenantPreferences = houseDetailObject.getTenant_preference();
        String allowedGenders = houseDetailObject.getBookability().getAllowed_genders();
        mVegOrNone = Utilities.capitalizeEachWord(tenantPreferences.getFood());

        // Plain substring tests on the allowed-genders text. A value such as "boys,girls" shows
        // both the boy and girl buttons, and the same raw text fills the "only for" notice.
        if (allowedGenders.contains("family"))
            genderFamilyRb.setVisibility(View.VISIBLE);
        if (allowedGenders.contains("girl"))
            genderGirlRb.setVisibility(View.VISIBLE);
        if (allowedGenders.contains("boy"))
            genderBoysRb.setVisibility(View.VISIBLE);
        TextView houseOnlyFor = (TextView) findViewById(R.id.this_house_is_only_for_tv);
        houseOnlyFor.setText(getString(R.string.format_this_house_is_for_only, allowedGenders));
        final RadioGroup genderRadioGroup = (RadioGroup) findViewById(R.id.gender_selection_rg);
        // Translates the checked gender button into the tenant type sent with the booking. Until
        // one is checked, mTenantType stays null and confirm is refused.
        genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.gender_boys_rb) {
                    mTenantType = "boys";
                } else if (checkedId == R.id.gender_girl_rb) {
                    mTenantType = "girls";
                } else if (checkedId == R.id.gender_family_rb) {
                    mTenantType = "family";
                }
            }
        });
        mIAmVegOrNonVeg = (CheckBox) findViewById(R.id.i_am_food_preference_cb);

        // The vegetarian checkbox appears only when the capitalized food preference starts with
        // "Veg". When it is hidden, confirm treats the food condition as met.
        if (mVegOrNone != null && mVegOrNone.startsWith("Veg")) {
            mIAmVegOrNonVeg.setText(getString(R.string.format_i_am_a, "vegetarian"));
        } else {
            mIAmVegOrNonVeg.setVisibility(View.GONE);
        }
        mIAgreeCb = (CheckBox) findViewById(R.id.i_agree_cb);

        mSelectLicenceStartDateInitTv = (TextView) findViewById(R.id.select_your_licence_start_date_init_tv);
        // No start date is chosen yet, so this shows the "select date" placeholder and hides the
        // day, month and weekday labels.
        toggleLicenceStartDateInitLayout();

        mChooseLicenceMoveInDateLl = (LinearLayout) findViewById(R.id.choose_licence_move_in_date_ll);

        RelativeLayout mLicenceStartDateRl = (RelativeLayout) findViewById(R.id.choose_licence_start_date_rl);
        mLicenceStartDateRl.setOnClickListener(this);

        mConfirmBtn = (Button) findViewById(R.id.options_confirm_btn);
        mConfirmBtn.setOnClickListener(ChooseYourOptionsActivity.this);
        Button cancelBtn = (Button) findViewById(R.id.options_cancel_btn);
        cancelBtn.setOnClickListener(ChooseYourOptionsActivity.this);
        TextView showRentalTerms = (TextView) findViewById(R.id.show_rental_terms_tv);
        showRentalTerms.setOnClickListener(this);
        TextView movInCalendarIcon = (TextView) findViewById(R.id.movein_schedule_date_calender_icon);
        moveInCalenderToolTipIcon = (TextView) findViewById(R.id.movein_schedule_date_tooltip_tv);
        moveInCalenderToolTipIcon.setOnClickListener(this);
        moveInCalenderToolTipIcon.setVisibility(View.GONE);
        CustomFontUtility.getInstance(ChooseYourOptionsActivity.this).setTypeface(movInCalendarIcon, moveInCalenderToolTipIcon);

        mMoveInScheduleDateDayNumberTv = (TextView) findViewById(R.id.movein_schedule_date_number_tv);
        mMoveInScheduleDateDayNameTv = (TextView) findViewById(R.id.movein_schedule_day_name_tv);
        mMoveInScheduleDateMonthNameTv = (TextView) findViewById(R.id.movein_schedule_month_name_tv);

        mMoveInScheduleDateRl = (RelativeLayout) findViewById(R.id.movein_schedule_date_layout);
        mMoveInScheduleDateInitTv = (TextView) findViewById(R.id.movein_schedule_date_select);
        // The move-in date picker stays hidden until the user asks for a different move-in date
        // and the schedule calendar has loaded.
        mMoveInScheduleDateInitTv.setVisibility(View.GONE);
        mMoveInScheduleDateRl.setVisibility(View.GONE);
        mMoveInScheduleDateRl.setOnClickListener(this);

        differentMoveInDateCb = (CheckBox) findViewById(R.id.different_move_in_date);
        differentMoveInDateCb.setText(R.string.different_move_in_date_label);
        differentMoveInDateCb.setVisibility(View.GONE);
        // Ticking the box fetches the move-in calendar. Unticking clears the move-in date parts
        // and hides the picker. In both cases, when a licence start date exists, the documents
        // warning is rebuilt from it. For example, a start on the 10th with mDocumentMsgDayBefore
        // of 2 fills <MI> with the 10th and <MI-2> with the 8th.
        differentMoveInDateCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Enable Selection
                    getScheduleMoveInCalender();
                } else {
                    // Disable selection
                    mMovingSelectedDateYear = -1;
                    mMovingSelectedDateMonth = -1;
                    mMovingSelectedDateDayOfMonth = -1;
                    mMoveInScheduleDateRl.setVisibility(View.GONE);

                }
                if (mLicenceStartDateAsDate != null) {
                    SimpleDateFormat format = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(mLicenceStartDateAsDate);
                    Calendar calendarMinus2 = Calendar.getInstance();
                    calendarMinus2.setTime(mLicenceStartDateAsDate);
                    calendarMinus2.add(Calendar.DAY_OF_MONTH, -mDocumentMsgDayBefore);
                    updateDocumentsWarning(format.format(calendar.getTime()), format.format(calendarMinus2.getTime()));
                    // With the move-in parts still -1, this also resets mActualMoveInDate to "",
                    // so a ticked box with no date blocks confirm.
                    toggleMoveInScheduleInitLayout();
                }
            }
        });
        mSdPaymentWarningTv = (TextView) findViewById(R.id.security_deposit_warning_tv);
        mDocumentsWarningTv = (TextView) findViewById(R.id.documents_id_warning_tv);

        // Placed after all views are bound, because checking a different radio button fires
        // onCheckedChanged, which resets the referral views and the detail panels.
        setBookingType();

        showOwnerApprovalRequiredView(houseDetailObject.getOwnerApproval());
        mHouseName = houseDetailObject.getTitle();
        mHouseType = houseDetailObject.getBhk_details();

        // The three offer buttons share this activity's CompoundButton listener, which keeps them
        // mutually exclusive.
        mSignUpOfferRadioBtn = (RadioButton) findViewById(R.id.rb_sign_up_offer);
        mMarketingOfferRadioBtn = (RadioButton) findViewById(R.id.rb_marketing_offer);
        mSignUpOfferContainer = (LinearLayout) findViewById(R.id.container_sign_up_offer);
        mSignUpOfferRadioBtn.setOnCheckedChangeListener(this);
        mMarketingOfferRadioBtn.setOnCheckedChangeListener(this);

        mSignupReferralRadioBtn = (RadioButton) findViewById(R.id.rb_sign_up_referral);
        mSignupReferralRadioBtn.setOnCheckedChangeListener(this);
        // Covers a tenant-check reply that arrived before these buttons existed. Checking the
        // sign-up offer also locks the code entry through onCheckedChanged.
        if (mOfferTypeList != null && mOfferTypeList.size() > 0) {
            mSignUpOfferRadioBtn.setChecked(true);
        }
        mSignUpOfferRadioBtn.setSelected(true);
        // Hides the booking details and greys the confirm button until a bed, room or house is
        // picked.
        hideOtherDetailsView();

        // Sends a "book now opened" analytics event carrying the house, user and current booking
        // type.
        HashMap<String, Object> fireBaseAnalyticsMap = new HashMap<>();
        fireBaseAnalyticsMap.put("house_id", mHouseId);
        fireBaseAnalyticsMap.put("email", email);
        fireBaseAnalyticsMap.put("house_name", houseDetailObject.getTitle());
        fireBaseAnalyticsMap.put("booking_type", mBedType);

        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002,
                fireBaseAnalyticsMap, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_BOOK_NOW_OPENED());
    }

    /**
     * Starts with all three kinds disabled. Bed and room are enabled when the house lists no
     * booking types or lists "bed", and house is enabled only when "house" is listed.
     */
    private void enableBookingTypeRadioBtn() {
        mBedTypeBookingRb.setEnabled(false);
        mRoomTypeBookingRb.setEnabled(false);
        mHouseTypeBookingRb.setEnabled(false);

        if (houseDetailObject.getBookability() != null) {
            if (houseDetailObject.getBookability().getBooking_types() == null || houseDetailObject.getBookability().getBooking_types().contains("bed")) {
                mBedTypeBookingRb.setEnabled(true);
                mRoomTypeBookingRb.setEnabled(true);
            }
        }

        if (houseDetailObject.getBookability() != null) {
            if (houseDetailObject.getBookability().getBooking_types() != null && houseDetailObject.getBookability().getBooking_types().contains("house")) {
                mHouseTypeBookingRb.setEnabled(true);
                // When the house can be booked whole and mBookingType is 0, booking switches to
                // house and the radio buttons follow.
                if (mBookingType == 0) {
                    mBookingType = Constants.HOUSE_TYPE_BOOK_ABILITY;
                    setBookingType();
                }
            }
        }

    }

    /**
     * With approval data, this shows a tooltip icon when there is tooltip text and, when approval
     * is required, a notice whose title and message the server may override. Without approval
     * data, the notice is hidden.
     */
    private void showOwnerApprovalRequiredView(OwnerApproval ownerApprovalObj) {
        if (ownerApprovalObj != null) {
            TextView ownerApprovalNotifyTv = (TextView) findViewById(R.id.owner_approval_notify_tv);
            if (Utilities.isNotNull(ownerApprovalObj.getToolTipMessage())) {
                ownerApprovalNotifyTv.setVisibility(View.VISIBLE);
                CustomFontUtility.getInstance(ChooseYourOptionsActivity.this).setTypeface(ownerApprovalNotifyTv);
                ownerApprovalNotifyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilities.showToolTip(ChooseYourOptionsActivity.this, ownerApprovalObj.getToolTipMessage());
                    }
                });
            } else {
                ownerApprovalNotifyTv.setVisibility(View.GONE);
            }
            if (ownerApprovalObj.isOwnerApprovalRequired()) {
                findViewById(R.id.owner_approval_check_ll).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.owner_approval_heading_tv)).setText(getString(R.string.owner_approval_required_header));
                ((TextView) findViewById(R.id.owner_approval_confirm_check)).setText(getString(R.string.owner_approval_rquired_details));
                if (Utilities.isNotNull(ownerApprovalObj.getTitle()))
                    ((TextView) findViewById(R.id.owner_approval_heading_tv)).setText(ownerApprovalObj.getTitle());
                if (Utilities.isNotNull(ownerApprovalObj.getOwnerApprovalMessage()))
                    ((TextView) findViewById(R.id.owner_approval_confirm_check)).setText(ownerApprovalObj.getOwnerApprovalMessage());
            }
        } else {
            findViewById(R.id.owner_approval_check_ll).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the placeholder text until all three parts of the licence start date are set, and the
     * day, month and weekday labels after that.
     */
    private void toggleLicenceStartDateInitLayout() {
        if (mSelectedYear != -1 && mSelectedMonth != -1 && mSelectedDayOfMonth != -1) {
            mSelectLicenceStartDateInitTv.setVisibility(View.GONE);
            mLicenceStartDateDayNumberTv.setVisibility(View.VISIBLE);
            mLicenceStartDateMonthNameTv.setVisibility(View.VISIBLE);
            mLicenceStartDateDayNameTv.setVisibility(View.VISIBLE);
        } else {
            mSelectLicenceStartDateInitTv.setVisibility(View.VISIBLE);
            mLicenceStartDateDayNumberTv.setVisibility(View.GONE);
            mLicenceStartDateMonthNameTv.setVisibility(View.GONE);
            mLicenceStartDateDayNameTv.setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle for the move-in date. The unset branch also clears mActualMoveInDate so a stale
     * date is not booked after a reset.
     */
    private void toggleMoveInScheduleInitLayout() {
        if (mMovingSelectedDateYear != -1 && mMovingSelectedDateMonth != -1 && mMovingSelectedDateDayOfMonth != -1) {
            mMoveInScheduleDateInitTv.setVisibility(View.GONE);
            mMoveInScheduleDateDayNumberTv.setVisibility(View.VISIBLE);
            mMoveInScheduleDateMonthNameTv.setVisibility(View.VISIBLE);
            mMoveInScheduleDateDayNameTv.setVisibility(View.VISIBLE);
        } else {
            mActualMoveInDate = "";
            mMoveInScheduleDateInitTv.setVisibility(View.VISIBLE);
            mMoveInScheduleDateDayNumberTv.setVisibility(View.GONE);
            mMoveInScheduleDateMonthNameTv.setVisibility(View.GONE);
            mMoveInScheduleDateDayNameTv.setVisibility(View.GONE);
        }
    }

    /**
     * Maps mBookingType onto the radio buttons and mBedType. Any value other than the house or
     * room constants falls back to bed.
     */
    private void setBookingType() {
        if (mBookingType == Constants.HOUSE_TYPE_BOOK_ABILITY) {
            mHouseTypeBookingRb.setChecked(true);
            mBedTypeBookingRb.setChecked(false);
            mRoomTypeBookingRb.setChecked(false);
            mBedType = "house";
        } else if (mBookingType == Constants.ROOM_TYPE_BOOK_ABILITY) {
            mRoomTypeBookingRb.setChecked(true);
            mBedTypeBookingRb.setChecked(false);
            mHouseTypeBookingRb.setChecked(false);
            mBedType = "room";
        } else {
            mBedTypeBookingRb.setChecked(true);
            mHouseTypeBookingRb.setChecked(false);
            mRoomTypeBookingRb.setChecked(false);
            mBedType = "bed";
        }
    }

    /**
     * Fetches the house by id with the user's email, stores its "house" object as the JSON
     * snapshot, builds the views from it and takes the first photo as the image URL. A reply with
     * no "house" object only logs the exception and leaves the views unbuilt.
     */
    private void getHouseData(String houseId) {
        String url = String.format(RequestURL.HOUSE_DETAILS_URL, houseId, Uri.encode(email));
        showProgressDialog();
        JsonObjectRequest houseDetailRequest = new JsonObjectRequest(Request.Method.GET, url, null, new JsonResponseListener(ChooseYourOptionsActivity.this, url) {
            @Override
            public void onResponse(JSONObject jsonObject) {
                hidePDialogs();
                JSONObject houseObject;
                try {
                    houseObject = jsonObject.getJSONObject("house");
                    mPerticularHouseDetails = houseObject.toString();
                    initView();
                    if (houseObject.getJSONArray("photos").length() > 0) {
                        mHouseImageUrl = houseObject.getJSONArray("photos").getString(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new ErrorResponseListener(ChooseYourOptionsActivity.this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                hidePDialogs();
            }
        });
        houseDetailRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(houseDetailRequest);
        AppController.getInstance().addToRequestQueue(houseDetailRequest);
    }

    @Override
    public void onClick(View view) {
        // Loads the calendar bounds for the current bed, room or house. If the start, end or
        // holiday list is missing, the calendar cannot be shown, and the OK button closes the
        // screen.
        if (view.getId() == R.id.choose_licence_start_date_rl) {
            getAvailableDates();
            if (mStartDate != null && mEndDate != null && mHolidays != null) {
                showCalenderDialog(FRAGMENT_LICENCE_START_DATE_CALENDAR);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ChooseYourOptionsActivity.this);
                builder.setMessage(getString(R.string.fetch_calender_error_msg)).setCancelable(false).setPositiveButton(getString(R.string.dialog_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (view.getId() == R.id.options_confirm_btn) {
            // hasSelectedLicenceDate is true when the date is missing: no transfer choice for an
            // internal transfer, otherwise any part still -1. With no tenant type, the terms and
            // food boxes count as unticked. A ticked different-move-in box without a date is an
            // error. Example: house chosen, terms ticked, tenant type null gives isTermsChecked
            // false, so the user is asked to fill in.
            boolean hasAllDetails;
            boolean isFoodBoxChecked;
            boolean hasSelectedLicenceDate;
            boolean guestStayError = false;
            if (mIsInternalTransfer) {
                hasSelectedLicenceDate = mMemoDateTime == null;
            } else {
                hasSelectedLicenceDate = mSelectedYear == -1 || mSelectedMonth == -1 || mSelectedDayOfMonth == -1;
            }
            hasAllDetails = mTenantType != null;
            if (mIAmVegOrNonVeg.getVisibility() == View.VISIBLE) {
                if (hasAllDetails)
                    isFoodBoxChecked = mIAmVegOrNonVeg.isChecked();
                else
                    isFoodBoxChecked = false;
            } else {
                isFoodBoxChecked = true;
            }

            boolean isTermsChecked;
            if (hasAllDetails)
                isTermsChecked = mIAgreeCb.isChecked();
            else
                isTermsChecked = false;

            if (differentMoveInDateCb.isChecked()) {
                if (!Utilities.isNotNull(mActualMoveInDate))
                    guestStayError = true;
            }

            // Bed or room bookings also require a selected bed. A whole-house booking skips that
            // test, and the remaining checks are the same.
            if (!mIsHouseSelected) {
                if (!mIsBedSelected || !isFoodBoxChecked || !isTermsChecked || hasSelectedLicenceDate || guestStayError) {
                    tellUserToFillIn();
                } else {
                    startBookingPayment();
                    sendAnalyticsToMoEngage();
                }
            } else if (!isFoodBoxChecked || !isTermsChecked || hasSelectedLicenceDate || guestStayError) {
                tellUserToFillIn();
            } else {
                startBookingPayment();
                sendAnalyticsToMoEngage();
            }
        } else if (view.getId() == R.id.options_cancel_btn) {
            // Only mIsBedSelected decides whether to ask before leaving; the back and home
            // handlers also consider mIsHouseSelected.
            if (mIsBedSelected) {
                createConfirmExit();
            } else {
                finish();
            }
        } else if (view.getId() == R.id.show_rental_terms_tv) {
            Intent privacyPolicyIntent = new Intent(ChooseYourOptionsActivity.this, ReadPdfActivity.class);
            privacyPolicyIntent.putExtra("doc_url", RequestURL.URL_BOOKING_POLICY_TERMS);
            privacyPolicyIntent.putExtra("doc_title", getString(R.string.faq));
            privacyPolicyIntent.putExtra("is_term_rules_url", true);
            startActivity(privacyPolicyIntent);
        } else if (view.getId() == R.id.choose_opt_apply_referal_btn) {
            // The tag decides the action. Any tag other than the discard tag, including none,
            // validates the typed code. Discard clears the code and restores the auto-applied
            // referrer id, if any.
            final Object buttonType = view.getTag();
            if (!REFERRAL_DISCARD_BTN_TAG.equals(buttonType)) {
                validateReferralCode();
            } else {
                resetReferralLayout();
                if (referralDetails != null)
                    mReferrarProfileId = referralDetails.getReferrerId();
            }
        } else if (view.getId() == R.id.choose_opt_referral_help_btn) {
            showReferralDetailDialog();
        } else if (view.getId() == R.id.option_house_tv) {
            // The house option toggles. Selecting it opens the date section, and deselecting hides
            // all details and greys both the option and the confirm button.
            mIsHouseSelected = !mIsHouseSelected;
            if (mIsHouseSelected) {
                showLicenceStartDateView();
                mChooseAsHouseTv.setTextColor(ContextCompat.getColor(ChooseYourOptionsActivity.this, R.color.bed_selected));
            } else {
                hideOtherDetailsView();
                mChooseAsHouseTv.setTextColor(ContextCompat.getColor(ChooseYourOptionsActivity.this, R.color.bed_un_selected));
            }
        } else if (view.getId() == R.id.licence_start_date_notify_tv) {
            Utilities.showToolTip(ChooseYourOptionsActivity.this, getString(R.string.movein_date_note_text));
        } else if (view.getId() == R.id.movein_schedule_date_layout) {
            showCalenderDialog(FRAGMENT_SCHEDULE_MOVE_IN_CALENDAR);
        } else if (view.getId() == R.id.movein_schedule_date_tooltip_tv) {
            Utilities.showToolTip(ChooseYourOptionsActivity.this, mScheduleMoveInToolTip);
        } else if (view.getId() == R.id.choose_internal_transfer_date_time_rl) {
            getMoveOutDate();
        }
    }

    /**
     * Hides the keyboard from whichever view has focus. It does nothing when nothing is focused.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Copies the screen's state into PaymentRecord builder fields as they are named: address
     * pieces, the house id, move-in date, coupon, customer, transfer flag, food preference,
     * transfer dates, licence start date, referrer id and tenant type. The built record goes to
     * PaymentDetailsActivity.
     */
    private void startBookingPayment() {
        PaymentRecord.PaymentRecordBuilder builder = new PaymentRecord.PaymentRecordBuilder();
        PaymentRecord.Address2 address2 = new PaymentRecord.Address2();
        address2.line1 = mHouseAddress;
        address2.city = mCity;
        address2.line2 = mLocality;
        address2.latitude = mLatitude;
        address2.longitude = mLongitude;
        address2.imageUrl = mHouseImageUrl;
        address2.name = mHouseName;
        address2.houseId = mZalmeLorHouseId;
        address2.houseType = mHouseType;


        builder.priority = mCategory;
        builder.code = mHouseId;
        builder.note = mActualMoveInDate;
        builder.receiptUrl = mCouponId;
        builder.location = address2;
        builder.paymentMethod = mUserInfo;
        builder.paid = mIsInternalTransfer;
        builder.description = mVegOrNone;
        builder.dueDate = mMemoDateTime;
        builder.statusText = mLicenceStartDate;
        builder.receiptNumber = mReferrarProfileId;
        builder.category = mTenantType;

        // refundable is true only when a checked item is named "security_deposit" and recurring
        // only when a checked item is named "rent", ignoring case. With no payment summary loaded,
        // both are left unset.
        if (paymentItemAdapter != null) {
            boolean isSecurityDepositSelected = false;
            boolean isRentSelected = false;
            for (PaymentSummaryResponse.PaymentItem item : paymentItemAdapter.items) {
                if ("security_deposit".equalsIgnoreCase(item.name) && item.checked) {
                    isSecurityDepositSelected = true;
                    break;
                }
            }
            builder.refundable = isSecurityDepositSelected;
            for (PaymentSummaryResponse.PaymentItem item : paymentItemAdapter.items) {
                if ("rent".equalsIgnoreCase(item.name) && item.checked) {
                    isRentSelected = true;
                    break;
                }
            }
            builder.recurring = isRentSelected;
        }

        // mIsPrivateBed is tested first, then the house flag, and a shared bed is the fallback.
        // getJsonBasedOnBedType and sendAnalyticsToMoEngage use the same order, so the three
        // always agree on the booked kind.
        if (mIsPrivateBed) {
            builder.reference = "room";
            builder.status = mSelectedRoom.getId();
        } else if (mIsHouseSelected) {
            builder.reference = "house";
            builder.status = houseDetailObject.getId();
        } else {
            builder.reference = "bed";
            builder.status = mSelectedBed.getId();
        }

        // The label is the sign-up offer key or "referral". With the marketing-offer option, no
        // label is set and any coupon travels only through mCouponId.
        if (mSignUpOfferRadioBtn.isChecked()) {
            builder.label = mOfferKey;
        } else if (((RadioButton) findViewById(R.id.rb_sign_up_referral)).isChecked()) {
            builder.label = "referral";
        }
        Intent intent = new Intent(ChooseYourOptionsActivity.this, PaymentDetailsActivity.class);
        intent.putExtra("booking_payment_extra", builder.build());
        startActivity(intent);
    }

    /**
     * Records the filled booking. The id key is "room_id" for a private room and "bed_id" for both
     * shared beds and whole houses.
     */
    private void sendAnalyticsToMoEngage() {
        HashMap<String, Object> map = new HashMap<>();
        if (mIsPrivateBed) {
            map.put("bed_type", "room");
            map.put("room_id", mSelectedRoom.getId());
        } else if (mIsHouseSelected) {
            map.put("bed_type", "house");
            map.put("bed_id", houseDetailObject.getId());
        } else {
            map.put("bed_type", "bed");
            map.put("bed_id", mSelectedBed.getId());

        }
        map.put("house_id", mHouseId);
        map.put("address", mHouseAddress);
        map.put("coupon_id", mCouponId);
        map.put("move_in_date", mLicenceStartDate);
        map.put("tenant_type", mTenantType);
        map.put("referrer_id", mReferrarProfileId);
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002,
                map, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_BOOK_NOW_FILLED());
    }

    /**
     * Checks the typed code against the server for the current booking kind. An empty code shows a
     * red prompt and sends nothing. Admin bookings add the customer's email and phone. The reply
     * is a coupon, a tenant referral or a rejection, and it updates the referral views to match.
     */
    private void validateReferralCode() {
        hideSoftKeyboard();
        final String referralCode = mReferralCodeEditTv.getText().toString();
        String url = RequestURL.REFERRAL_CODE_VERIFICATION_URL;
        JSONObject referralVerificationJson = new JSONObject();
        if (TextUtils.isEmpty(referralCode)) {
            mReferrarDetailLl.setVisibility(View.GONE);
            mReferralExitOrNotMsgTv.setVisibility(View.VISIBLE);
            mReferralExitOrNotMsgTv.setText(R.string.choose_option_referral_blank_msg);
            mReferralExitOrNotMsgTv.setTextColor(ContextCompat.getColor(ChooseYourOptionsActivity.this, R.color.OrangeRed));
            return;
        }
        try {
            String userEmail = SessionManager.INSTANCE.getEmailFromPref();
            String authToken = SessionManager.INSTANCE.getAuthCodeFromPref();

            if (mIsAdminBookingAllowed && mUserInfo != null) {
                referralVerificationJson.put("tenant_email", mUserInfo.zalmelorPay);
                referralVerificationJson.put("tenant_phone", mUserInfo.cashPay);
            }
            referralVerificationJson.put("email", userEmail);
            referralVerificationJson.put("house_id", mHouseId);
            referralVerificationJson.put("auth_token", authToken);
            referralVerificationJson.put("referral_code", referralCode);
            referralVerificationJson.put("bed_type", mBedType);
            int bedId = 0;
            // Picks the id that matches mBedType, so the code is validated against the exact bed,
            // room or house. It stays 0 for any other value.
            switch (mBedType) {
                case "bed":
                    bedId = mSelectedBed.getId();
                    break;
                case "room":
                    bedId = mSelectedRoom.getId();
                    break;
                case "house":
                    bedId = houseDetailObject.getId();
                    break;

            }
            referralVerificationJson.put("bed_id", bedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NestLog.i(TAG, url);
        showProgressDialog();
        JsonObjectRequest referralVerificationRequest = new JsonObjectRequest(Request.Method.POST, url, referralVerificationJson, new JsonResponseListener(ChooseYourOptionsActivity.this, url) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                NestLog.i(TAG, response.toString());
                hidePDialogs();
                String referralMessageResponse = response.optString("message");
                boolean isCoupon = response.optBoolean("is_coupon", false);
                boolean isTenant = response.optBoolean("is_tenant", false);
                // A coupon clears any referrer and stores the coupon id, then locks the field and
                // turns the button into Discard so a second tap resets it.
                if (isCoupon) {
                    mReferrarProfileId = "";
                    mCouponId = response.optString("coupon_id");
                    String couponAppliedMsg = TextUtils.isEmpty(referralMessageResponse) ?
                            getResources().getString(R.string.choose_option_coupon_applied_msg) : referralMessageResponse;
                    mReferralExitOrNotMsgTv.setText(couponAppliedMsg);
                    mReferralExitOrNotMsgTv.setTextColor(ContextCompat.getColor(ChooseYourOptionsActivity.this, R.color.bed_selected));
                    mReferralExitOrNotMsgTv.setVisibility(View.VISIBLE);
                    mApplyReferralCodeBtn.setText(R.string.choose_option_referral_discard_btn_txt);
                    mApplyReferralCodeBtn.setTag(REFERRAL_DISCARD_BTN_TAG);
                    mReferralCodeEditTv.setEnabled(false); //Disabling User from editing Referral field.
                    HashMap<String, Object> fireBaseAnalyticsMap = new HashMap<>();
                    fireBaseAnalyticsMap.put("Coupon Code", referralCode);
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, fireBaseAnalyticsMap, "Referral Code Applied");
                } else if (isTenant) {
                    mReferrarProfileId = "";
                    String referralContextMsg = referralMessageResponse;
                    if (TextUtils.isEmpty(referralContextMsg))
                        referralContextMsg = getResources().getString(R.string.choose_option_referral_applied_msg);

                    String tenantName = response.optString("tenant_name", "");
                    mReferrarNameTv.setText(String.format(getString(R.string.choose_option_referral_referrar_name), tenantName));
                    String tenantHouseName = response.optString("house_name", "");

                    if (TextUtils.isEmpty(tenantHouseName))
                        mReferrarDetailTv.setVisibility(View.GONE);
                    else
                        mReferrarDetailTv.setText(String.format(getString(R.string.choose_option_referral_referrar_house), tenantHouseName));

                    mReferrarProfileId = response.optString("referrer_id", "");
                    showReferralAppliedView(referralContextMsg);
                    mReferralExitOrNotMsgTv.setTextColor(ContextCompat.getColor(ChooseYourOptionsActivity.this, R.color.bed_selected));
                    mReferrarDetailLl.setVisibility(View.VISIBLE);
                    mReferralExitOrNotMsgTv.setVisibility(View.VISIBLE);
                    mReferralCodeEditTv.setEnabled(false);
                    mApplyReferralCodeBtn.setText(R.string.choose_option_referral_discard_btn_txt);
                    mApplyReferralCodeBtn.setTag(REFERRAL_DISCARD_BTN_TAG);
                    HashMap<String, Object> fireBaseAnalyticsMap = new HashMap<>();
                    fireBaseAnalyticsMap.put("Referral Code", referralCode);
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004,
                            fireBaseAnalyticsMap, "Referral Code Applied");
                } else {
                    String referralNotExatMsg = (TextUtils.isEmpty(referralMessageResponse)) ?
                            getResources().getString(R.string.choose_option_referral_wrong_msg) : referralMessageResponse;
                    showReferralNotApplied(referralNotExatMsg);
                }
            }
        }, new ErrorResponseListener(ChooseYourOptionsActivity.this) {
            // Any transport or server error shows the generic not-applied message before the
            // shared error handling runs.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hidePDialogs();
                showReferralNotApplied(getString(R.string.choose_option_referral_not_applied_msg));
                super.onErrorResponse(volleyError);
                NestLog.d(TAG, "volleyError" + volleyError.getMessage());
            }
        });
        referralVerificationRequest.setTag(TAG);
        referralVerificationRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(referralVerificationRequest);
        AppController.getInstance().addToRequestQueue(referralVerificationRequest);
    }

    /**
     * Shows an accepted referral in the success colour with the referrer details block visible.
     */
    private void showReferralAppliedView(String referralAppliedMsg) {
        mReferralExitOrNotMsgTv.setText(referralAppliedMsg);
        mReferralExitOrNotMsgTv.setTextColor(ContextCompat.getColor(ChooseYourOptionsActivity.this, R.color.bed_selected));
        mReferrarDetailLl.setVisibility(View.VISIBLE);
        mReferralExitOrNotMsgTv.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a rejection in red and hides the referrer details so details from an earlier success
     * are not left on screen.
     */
    private void showReferralNotApplied(String msg) {
        mReferrarDetailLl.setVisibility(View.GONE);
        mReferralExitOrNotMsgTv.setVisibility(View.VISIBLE);
        mReferralExitOrNotMsgTv.setText(msg);
        mReferralExitOrNotMsgTv.setTextColor(ContextCompat.getColor(ChooseYourOptionsActivity.this, R.color.OrangeRed));
    }

    /**
     * Tells the two calendars apart by the tag of the last shown calendar fragment. Only the date
     * fields are set on a Calendar for the current time, so the time of day is irrelevant to the
     * formatted results.
     */
    @Override
    public void onCalenderDateSet(int selectedYear, int selectedMonth, int selectedDayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectedYear, selectedMonth, selectedDayOfMonth);
        if (FRAGMENT_LICENCE_START_DATE_CALENDAR.equals(mChooseDateCalenderFragment.getTag())) {
            mSelectedYear = selectedYear;
            mSelectedMonth = selectedMonth;
            mSelectedDayOfMonth = selectedDayOfMonth;

            toggleLicenceStartDateInitLayout();

            // Example: year Y, month index 2, day 5 formats as 05/03/Y. This string is what the
            // payment and referral requests send as the move-in date.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyy", Locale.ENGLISH);
            mLicenceStartDate = format.format(calendar.getTime());
            mLicenceStartDateAsDate = calendar.getTime();

            DateFormatSymbols symbols = new DateFormatSymbols();
            // getWeekdays is indexed by Calendar.DAY_OF_WEEK, where Sunday is 1, so the value can
            // be used directly as the array index.
            String dayNames[] = symbols.getWeekdays();

            mLicenceStartDateDayNumberTv.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            mLicenceStartDateMonthNameTv.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
            mLicenceStartDateDayNameTv.setText(dayNames[calendar.get(Calendar.DAY_OF_WEEK)]);

            // A new start date invalidates any move-in date, because the move-in calendar is
            // fetched relative to the start date.
            mMovingSelectedDateYear = -1;
            mMovingSelectedDateYear = -1;
            mMovingSelectedDateMonth = -1;
            mMovingSelectedDateDayOfMonth = -1;
            toggleMoveInScheduleInitLayout();
            // A fresh payment summary is requested for the new date. It fills the payment items,
            // notes and offers, or hides them on failure.
            initiatePayment();

        } else if (FRAGMENT_SCHEDULE_MOVE_IN_CALENDAR.equals(mChooseDateCalenderFragment.getTag())) {
            mMovingSelectedDateYear = selectedYear;
            mMovingSelectedDateMonth = selectedMonth;
            mMovingSelectedDateDayOfMonth = selectedDayOfMonth;
            // The move-in date is kept as yyyy-MM-dd and sent as the booking note. The documents
            // warning is then rebuilt from this date rather than from the start date.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            mActualMoveInDate = simpleDateFormat.format(calendar.getTime());

            DateFormatSymbols symbols = new DateFormatSymbols();
            String dayNames[] = symbols.getWeekdays();

            toggleMoveInScheduleInitLayout();
            mMoveInScheduleDateDayNumberTv.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            mMoveInScheduleDateMonthNameTv.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
            mMoveInScheduleDateDayNameTv.setText(dayNames[calendar.get(Calendar.DAY_OF_WEEK)]);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
            Calendar calendarMinus2 = Calendar.getInstance();
            calendarMinus2.setTime(calendar.getTime());
            calendarMinus2.add(Calendar.DAY_OF_MONTH, -mDocumentMsgDayBefore);
            updateDocumentsWarning(dateFormat.format(calendar.getTime()), dateFormat.format(calendarMinus2.getTime()));
        }
    }

    /**
     * Fills the server template by literal replacement of <MI> with the first date and <MI-2> with
     * the second. The warning is hidden when either date or the template is empty.
     */
    private void updateDocumentsWarning(String startDate, String endDate) {
        if (Utilities.isNotNull(startDate) && Utilities.isNotNull(endDate)) {
            if (Utilities.isNotNull(mDocumentWarningMessage)) {
                String updatedDocumentMessage = mDocumentWarningMessage.
                        replace("<MI>", startDate);
                updatedDocumentMessage = updatedDocumentMessage.replace("<MI-2>", endDate);
                mDocumentsWarningTv.setVisibility(View.VISIBLE);
                mDocumentsWarningTv.setText(updatedDocumentMessage);
            } else {
                mDocumentsWarningTv.setVisibility(View.GONE);
            }
        } else {
            mDocumentsWarningTv.setVisibility(View.GONE);
        }
    }

    /**
     * Picking a different bed or room than before, compared by id, clears the chosen start date
     * and hides the details, because dates and prices depend on the item. Then the date section
     * opens.
     */
    @Override
    public void onBedSelection(Room selectedRoom, Bed bed) {
        if ((mSelectedBed != null && mSelectedBed.getId() != bed.getId()) || (mSelectedRoom != null && mSelectedRoom.getId() != selectedRoom.getId())) {
            resetToInitialView();
        }
        mSelectedRoom = selectedRoom;
        mSelectedBed = bed;
        if (mSelectedBed != null || mSelectedRoom != null) {
            mIsBedSelected = true;
        }
        showLicenceStartDateView();
    }

    /**
     * Returns the licence date to "not chosen", including its string and Date forms, and brings
     * back the placeholder.
     */
    private void resetLicenceStartDateView() {
        mSelectedYear = -1;
        mSelectedMonth = -1;
        mSelectedDayOfMonth = -1;
        mLicenceStartDate = "";
        mLicenceStartDateAsDate = null;
        toggleLicenceStartDateInitLayout();
    }

    /**
     * Clears the start date, hides the different-move-in option and collapses every details panel.
     * The booking kind and the selected bed are kept.
     */
    private void resetToInitialView() {
        resetLicenceStartDateView();
        differentMoveInDateCb.setVisibility(View.GONE);
        hideOtherDetailsView();
    }

    /**
     * Clears the referral entry and highlights the confirm button. An internal transfer shows the
     * transfer-date picker instead of the licence calendar. A fresh booking shows the date
     * chooser, with the payment panels hidden until initiatePayment answers.
     */
    private void showLicenceStartDateView() {
        resetReferralLayout();
        mConfirmBtn.setBackgroundResource(R.drawable.bottom_screen_button);
        if (mIsInternalTransfer) {
            mChooseLicenceMoveInDateLl.setVisibility(View.GONE);
            mFreshBookingLl.setVisibility(View.GONE);
            mInternalTransferRl.setVisibility(View.VISIBLE);
            findViewById(R.id.select_your_internal_transfer_date_init_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.internal_transfer_ll).setVisibility(View.GONE);
            mInternalTransferRl.setOnClickListener(this);
        } else {
            mFreshBookingLl.setVisibility(View.VISIBLE);
            mPaymentDetailsLayout.setVisibility(View.GONE);
            mPaymentNotesLayout.setVisibility(View.GONE);

            mChooseLicenceMoveInDateLl.setVisibility(View.VISIBLE);
            mInternalTransferRl.setVisibility(View.GONE);
            findViewById(R.id.internal_transfer_ll).setVisibility(View.GONE);

        }
    }

    /**
     * Builds the payment item list from the summary. The adapter reports the total of the selected
     * items through the callback, which shows it with a rupee sign.
     */
    private void showPaymentDetailsView(PaymentSummaryResponse.PaymentData paymentData) {
        ((TextView) findViewById(R.id.payment_details_title_tv)).setText(paymentData.paymentItems.title);
        mTotalPaymentAmountTv = (TextView) findViewById(R.id.payment_total_amount_tv);
        RecyclerView paymentItemsRv = (RecyclerView) findViewById(R.id.payment_items_rv);
        paymentItemsRv.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(ChooseYourOptionsActivity.this, LinearLayoutManager.VERTICAL, false);
        llm.isAutoMeasureEnabled();
        paymentItemsRv.setLayoutManager(llm);
        paymentItemAdapter = new PaymentItemAdapter(paymentData.paymentItems.items, new PaymentItemAdapter.PaymentAmountListener() {
            @Override
            public void OnPaymentAmountChange(int totalAmountSelected) {
                mTotalPaymentAmountTv.setText(Utilities.prependRupeeIcon(ChooseYourOptionsActivity.this, totalAmountSelected));
            }
        });
        paymentItemsRv.setAdapter(paymentItemAdapter);
        mPaymentDetailsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the last occurrence of the link text in the cancellation message a bold, coloured link
     * that opens the policy. For message "See terms" and link "terms", the span covers index 4 to
     * 9. If the link text is absent, the text view is left unchanged.
     */
    private void setLinkToCancellationPolicy() {
        TextView cancellationPolicyTv = (TextView) findViewById(R.id.cancellation_policy_tv);
        String link = getString(R.string.terms_conditions_link_text);
        String message = getString(R.string.cancellation_terms_condition_msg);
        final String url = RequestURL.CANCELLATION_POLICY_URL;
        if (message.lastIndexOf(link) >= 0) {
            ClickableSpan termsClickable = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    startReadPdfActivity(url);
                }
            };

            int linkStartIndex = message.lastIndexOf(link);
            int linkEndIndex = message.lastIndexOf(link) + link.length();
            Spannable termsAndConditionSpan = new SpannableString(message);
            termsAndConditionSpan.setSpan(termsClickable, linkStartIndex, linkEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsAndConditionSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ChooseYourOptionsActivity.this, R.color.bed_selected)), linkStartIndex, linkEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsAndConditionSpan.setSpan(new StyleSpan(Typeface.BOLD), linkStartIndex, linkEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cancellationPolicyTv.setText(termsAndConditionSpan);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            cancellationPolicyTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Opens the given document with flags asking ReadPdfActivity to show it in a web view and not
     * redirect.
     */
    private void startReadPdfActivity(String url) {
        Intent intent = new Intent(this, ReadPdfActivity.class);
        intent.putExtra("doc_url", url);
        intent.putExtra("doc_title", getString(R.string.faq));
        intent.putExtra("show_link_in_web_view", true);
        intent.putExtra("stop_redirection", true);
        startActivity(intent);
    }

    /**
     * Shows the server's security-deposit and move-in notes. The move-in template is kept so later
     * date changes can refill its <MI> and <MI-2> placeholders.
     */
    private void showPaymentNotesView(PaymentSummaryResponse.PaymentData paymentData) {
        mSdPaymentWarningTv.setText(paymentData.messages.securityDeposit.message);
        mDocumentWarningMessage = paymentData.messages.moveIn.message;
        updateDocumentsWarning(paymentData.messages.moveIn.moveInDate, paymentData.messages.moveIn.documentsDate);
        setLinkToCancellationPolicy();
        mPaymentNotesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only when the tenant check allowed referrals. A usable auto-applied referral is
     * pre-selected and the marketing option is relabelled as a coupon code. An unusable one shows
     * its error and prefills the code. Only the first offer type is shown. The marketing option is
     * visible when either a referral or an offer exists.
     */
    private void showOffersAndReferralDetails() {
        if (mCanApplyReferral) {
            mReferralLinearLayout.setVisibility(View.VISIBLE);
            boolean showMarketingOffers = false; // whether the marketing offer option is shown

            if (referralDetails != null) {
                if (referralDetails.getCanUseReferralCode() && Utilities.isNotNull(referralDetails.getReferralCode())) {
                    String authPrefix = getString(R.string.choose_option_referral_auto_applied_msg, referralDetails.getReferralCode());

                    mReferrarProfileId = referralDetails.getReferrerId();
                    showMarketingOffers = true;

                    mMarketingOfferRadioBtn.setVisibility(View.VISIBLE);
                    findViewById(R.id.signup_referral_applied_ll).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_rb_sign_up_referral_msg)).setText(authPrefix);
                    // Checking this button runs onCheckedChanged, which clears the referral views
                    // and sets mReferrarProfileId again from referralDetails.
                    mSignupReferralRadioBtn.setChecked(true);

                    mMarketingOfferRadioBtn.setText(R.string.str_coupon_code);
                    mReferralCodeEditTv.setHint(R.string.str_coupon_code);
                } else if (Utilities.isNotNull(referralDetails.getReferralCode())) {
                    showReferralNotApplied(referralDetails.getErrorMessage());
                    mReferralCodeEditTv.setText(referralDetails.getReferralCode());
                }
                if (Utilities.isNotNull(mValidReferralInfo)) {
                    validReferralInfoTv.setText(Utilities.fromHtml(mValidReferralInfo));
                    validReferralInfoTv.setVisibility(View.VISIBLE);
                }
            }
            if (mOfferTypeList != null && mOfferTypeList.size() > 0) {
                // When referral coupons are switched off, the whole marketing-offer container is
                // hidden even though an offer is shown.
                if (!mIsShowReferralCoupons) {
                    View marketingOfferContainer = findViewById(R.id.marketing_offer_container);
                    marketingOfferContainer.setVisibility(View.GONE);
                }
                CheckTenant.OfferType offerTypeRb1 = mOfferTypeList.get(0);
                mSignUpOfferRadioBtn.setText(offerTypeRb1.getDisplay());
                ((TextView) findViewById(R.id.tv_rb_sign_up_offer_info)).setText(offerTypeRb1.getOfferSummary());
                mOfferKey = offerTypeRb1.getKey();
                showMarketingOffers = true;
            } else {
                mSignUpOfferContainer.setVisibility(View.GONE);
            }

            if (showMarketingOffers) {
                mMarketingOfferRadioBtn.setVisibility(View.VISIBLE);
            } else {
                mMarketingOfferRadioBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Collapses every panel that depends on a selection and greys the confirm button. Selection
     * flags and chosen ids are left as they are.
     */
    private void hideOtherDetailsView() {
        mFreshBookingLl.setVisibility(View.GONE);
        mPaymentNotesLayout.setVisibility(View.GONE);
        mPaymentDetailsLayout.setVisibility(View.GONE);
        mInternalTransferRl.setVisibility(View.GONE);
        mReferralLinearLayout.setVisibility(View.GONE);
        mConfirmBtn.setBackgroundResource(R.color.bed_un_selected);
    }

    /**
     * Once a bed or house is chosen, back asks before discarding the selection.
     */
    @Override
    public void onBackPressed() {
        if (mIsBedSelected || mIsHouseSelected) {
            createConfirmExit();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The toolbar Up button follows the same rule as back. It is consumed only when the exit
     * dialog is shown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mIsBedSelected || mIsHouseSelected) {
                    createConfirmExit();
                    return true;
                } else {
                    break;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCalenderDialog(String dialogFragmentTag) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(dialogFragmentTag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        Bundle bundle = new Bundle();

        // Each calendar gets its own current selection, with -1 meaning none, plus its bounds,
        // holidays, note and title. The move-in calendar also gets move_in set to true.
        if (FRAGMENT_LICENCE_START_DATE_CALENDAR.equals(dialogFragmentTag)) {
            bundle.putInt("SelectedYear", mSelectedYear);
            bundle.putInt("SelectedMonth", mSelectedMonth);
            bundle.putInt("SelectedDayOfMonth", mSelectedDayOfMonth);
            bundle.putString("start_date", mStartDate);
            bundle.putString("end_date", mEndDate);
            bundle.putString("note", getString(R.string.movein_note_text));
            bundle.putStringArrayList("holidays", mHolidays);
            bundle.putString("title", getString(R.string.choose_option_calender_title));
        } else if (FRAGMENT_SCHEDULE_MOVE_IN_CALENDAR.equals(dialogFragmentTag)) {
            bundle.putInt("SelectedYear", mMovingSelectedDateYear);
            bundle.putInt("SelectedMonth", mMovingSelectedDateMonth);
            bundle.putInt("SelectedDayOfMonth", mMovingSelectedDateDayOfMonth);
            bundle.putString("start_date", mMoveInCalenderStartDate);
            bundle.putString("end_date", mMoveInCalenderEndDate);
            bundle.putString("note", getString(R.string.schedule_a_move_in));
            bundle.putStringArrayList("holidays", mMoveInCalenderHolidayList);
            bundle.putString("title", getString(R.string.select_move_in_date));
            bundle.putBoolean("move_in", true);
        }

        // The fragment is kept in a field so onCalenderDateSet can read its tag and
        // onSaveInstanceState can dismiss it.
        mChooseDateCalenderFragment = CalendarFragment.newInstance(bundle);
        mChooseDateCalenderFragment.show(getSupportFragmentManager(), dialogFragmentTag);
    }

    /**
     * Copies the start, end, holidays and available-from date from the bookability that matches
     * mBedType. Anything other than "bed" or "room" reads the house's bookability. The bed and
     * room branches need the matching selection to be non-null.
     */
    private void getAvailableDates() {
        if ("bed".equalsIgnoreCase(mBedType)) {
            mStartDate = mSelectedBed.getBookability().getStartDate();
            mEndDate = mSelectedBed.getBookability().getEndDate();
            mHolidays = mSelectedBed.getBookability().getHolidays();
            mAvailableDate = mSelectedBed.getBookability().getAvailable_from();
        } else if ("room".equalsIgnoreCase(mBedType)) {
            mStartDate = mSelectedRoom.getBookability().getStartDate();
            mEndDate = mSelectedRoom.getBookability().getEndDate();
            mHolidays = mSelectedRoom.getBookability().getHolidays();
            mAvailableDate = mSelectedRoom.getBookability().getAvailable_from();
        } else {
            mStartDate = houseDetailObject.getBookability().getStartDate();
            mEndDate = houseDetailObject.getBookability().getEndDate();
            mHolidays = houseDetailObject.getBookability().getHolidays();
            mAvailableDate = houseDetailObject.getBookability().getAvailable_from();
        }

    }

    /**
     * Cancel just closes the dialog. Discard sends a cancelled event and a cancellation event
     * carrying the chosen id, kind, tenant type, start date and coupon, then closes the screen
     * with a slide-out animation.
     */
    private void createConfirmExit() {
        new AlertDialog.Builder(ChooseYourOptionsActivity.this)
                .setMessage(R.string.exit_confirm_message_form)
                .setTitle(R.string.dialog_title_confirm)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("Discard", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, Object> fireBaseAnalyticsMap = new HashMap<>();
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002,
                                fireBaseAnalyticsMap, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_BOOK_NOW_CANCELLED());
                        // An unchosen room or bed is recorded as an empty string so the event
                        // still carries the key.
                        if ("house".equalsIgnoreCase(mBedType))
                            mFireBaseAnalyticsMap.put("Select House", mHouseId);
                        else if ("room".equalsIgnoreCase(mBedType))
                            mFireBaseAnalyticsMap.put("Select bed", mSelectedRoom == null ? "" : mSelectedRoom.getId());
                        else if ("bed".equalsIgnoreCase(mBedType))
                            mFireBaseAnalyticsMap.put("Select bed", mSelectedBed == null ? "" : mSelectedBed.getId());

                        mFireBaseAnalyticsMap.put("Booking Type", mBedType);
                        mFireBaseAnalyticsMap.put("Tenant Type", mTenantType);
                        mFireBaseAnalyticsMap.put("Rent Start Date", mLicenceStartDate);
                        mFireBaseAnalyticsMap.put("Coupon Code", mCouponId);

                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004,
                                mFireBaseAnalyticsMap, "Booking Cancellation");
                        finish();
                        overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
                    }
                })
                .show();
    }

    /**
     * With nothing picked, the message asks for a house or a bed/room, depending on whether the
     * house option is showing. Once a bed or house is picked, the message always asks to confirm
     * the start date, whatever condition actually failed.
     */
    private void tellUserToFillIn() {
        StringBuilder stringBuilder = new StringBuilder();
        if (mSelectedRoom == null && mSelectedBed == null) {
            stringBuilder = new StringBuilder();
            if (mChooseAsHouseView.getVisibility() == View.VISIBLE) {
                stringBuilder.append(getString(R.string.select_a_house_to_continue_msg));
            } else {
                stringBuilder.append(getString(R.string.select_a_bed_room_to_continue_msg));
            }
        }

        if (mIsBedSelected || mIsHouseSelected) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(getString(R.string.confirm_licence_start_date_msg));
        }
        new AlertDialog.Builder(ChooseYourOptionsActivity.this)
                .setMessage(stringBuilder.toString())
                .setTitle(getString(R.string.missing_field_msg))
                .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Keeps the base class menu and returns true so it is displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Shows the referral explanation in a title-less dialog inflated from its own layout, with
     * 5-pixel side margins and a button that closes it. Nothing is shown while the activity is
     * finishing.
     */
    private void showReferralDetailDialog() {
        if (!isFinishing()) {
            LayoutInflater inflater = (LayoutInflater) ChooseYourOptionsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.referral_info_dialog_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            dialogView.findViewById(R.id.referral_details_dialog_msg);
            Button cancelBtn = (Button) dialogView.findViewById(R.id.referral_cancel_btn);
            final Dialog addressDialog = new Dialog(ChooseYourOptionsActivity.this);
            addressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addressDialog.setContentView(dialogView, params);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addressDialog.dismiss();
                }
            });
            addressDialog.show();
        }
    }

    /**
     * Switching among bed, room and house clears the referral entry, the chosen date and the
     * details panels. It then sets the kind flags and mBedType and tells the adapter which kind to
     * list. For a house, the house option appears only when the house is bookable, otherwise an
     * empty-state text.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) { // Radio Btn to select room/bed/house
        resetReferralLayout();
        hideOtherDetailsView();
        if (checkedId == R.id.show_share_room_rb) {
            mIsPrivateBed = false;
            mIsHouseSelected = false;
            mBedTypeBookingRb.setSelected(true);
            mRoomTypeBookingRb.setSelected(false);
            mHouseTypeBookingRb.setSelected(false);
            mChooseAsHouseView.setVisibility(View.GONE);
            mConfirmBtn.setBackgroundResource(R.color.bed_un_selected);
            mChooseAsHouseTv.setTextColor(ContextCompat.getColor(ChooseYourOptionsActivity.this, R.color.bed_un_selected));
            mChooseOptionListView.setVisibility(View.VISIBLE);
            setActionBarTitle(getString(R.string.title_activity_choose_your_options_bed_selected));
            mBedType = "bed";
            mChooseYourOptionsAdapter.setBookingType(mBedType);
            resetToInitialView();
        } else if (checkedId == R.id.show_private_room_rb) {
            mIsPrivateBed = true;
            mIsHouseSelected = false;
            mBedTypeBookingRb.setSelected(false);
            mRoomTypeBookingRb.setSelected(true);
            mHouseTypeBookingRb.setSelected(false);
            mChooseAsHouseView.setVisibility(View.GONE);
            mChooseOptionListView.setVisibility(View.VISIBLE);
            mConfirmBtn.setBackgroundResource(R.color.bed_un_selected);
            mChooseAsHouseTv.setTextColor(ContextCompat.getColor(ChooseYourOptionsActivity.this, R.color.bed_un_selected));
            mListEmptyTextView.setText(getString(R.string.choose_option_list_empty_text));
            setActionBarTitle(getString(R.string.title_activity_choose_your_options_bed_selected));
            mBedType = "room";
            mChooseYourOptionsAdapter.setBookingType(mBedType);
            resetToInitialView();
        } else if (checkedId == R.id.show_house_rb) {
            mIsPrivateBed = false;
            mBedTypeBookingRb.setSelected(false);
            mRoomTypeBookingRb.setSelected(false);
            mHouseTypeBookingRb.setSelected(true);

            hideOtherDetailsView();

            setActionBarTitle(getString(R.string.title_activity_choose_your_options_house_selected));
            mChooseOptionListView.setEmptyView(findViewById(R.id.list_empty));
            if (houseDetailObject.getBookability().isBookable()) {
                mChooseOptionListView.setVisibility(View.GONE);
                mListEmptyTextView.setVisibility(View.GONE);
                mChooseAsHouseView.setVisibility(View.VISIBLE);
            } else {
                mChooseAsHouseView.setVisibility(View.GONE);
                mChooseOptionListView.setEmptyView(findViewById(R.id.list_empty));
                mListEmptyTextView.setVisibility(View.VISIBLE);
                mListEmptyTextView.setText(getString(R.string.choose_option_list_empty_text_house));
            }
            mBedType = "house";
            resetToInitialView();
        }
    }

    /**
     * Returns the referral area to an empty, editable state with an Apply button and clears both
     * the coupon and referrer ids. Callers that need the auto-applied referrer set it again
     * afterwards.
     */
    private void resetReferralLayout() {
        NestLog.d(TAG, "resetReferralLayout()");
        mReferralCodeEditTv.setText("");
        mReferralCodeEditTv.setEnabled(true);
        mReferralExitOrNotMsgTv.setVisibility(View.GONE);
        mReferrarDetailLl.setVisibility(View.GONE);
        mReferralCodeApplyLayout.setVisibility(View.VISIBLE);
        mApplyReferralCodeBtn.setVisibility(View.VISIBLE); //apply btn
        mApplyReferralCodeBtn.setText(R.string.choose_option_referral_apply_btn_txt);
        mApplyReferralCodeBtn.setTag(REFERRAL_APPLY_BTN_TAG);
        mReferrarProfileId = "";
        mCouponId = "";
    }

    /**
     * Requests internal-transfer dates between the selection's available-from date and end date
     * for the tenant's current house. The house id comes from the tenant check, or from the
     * session when that is empty. The reply is handed to MEMODialogFragment.
     */
    private void getMoveOutDate() {
        getAvailableDates();
        JSONObject requestObject = Utilities.getAuthJson();
        try {
            requestObject.put("start_date", mAvailableDate);
            requestObject.put("end_date", mEndDate);
            requestObject.put("request_type", "move_in");
            if (Utilities.isNotNull(mCurrentHouseId))
                requestObject.put("house_id", mCurrentHouseId);
            else
                requestObject.put("house_id", SessionManager.INSTANCE.getHouseIdFromPref());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog();
        JsonObjectRequest moveOutDateRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.GET_MOVE_OUT_CALENDAR, requestObject, new JsonResponseListener(ChooseYourOptionsActivity.this, RequestURL.GET_MOVE_OUT_CALENDAR) {
            @Override
            public void onResponse(JSONObject jsonObject) {
                super.onResponse(jsonObject);
                NestLog.i(TAG, jsonObject.toString());
                hidePDialogs();

                // The reply can arrive after the user has left, so the dialog fragment is shown
                // only while the activity is still alive.
                if (!isFinishing()) {
                    showMEMODialog(jsonObject);
                }
            }
        }, new ErrorResponseListener(ChooseYourOptionsActivity.this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                hidePDialogs();
                NestLog.d(TAG, "volleyError" + volleyError.getMessage());
            }
        });

        moveOutDateRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(moveOutDateRequest);
        AppController.getInstance().addToRequestQueue(moveOutDateRequest);
    }

    /**
     * Asks for the move-in calendar that follows the chosen licence start date. The reply must
     * contain a "calendar" object with start, end and holidays, or the picker stays hidden.
     * Optional schedule messages set the day offset (default 2), the deposit note, the documents
     * template and the tooltip.
     */
    private void getScheduleMoveInCalender() {
        JSONObject postJsonObject = Utilities.getAuthJson();
        try {
            postJsonObject.put("request_type", "move-in");
            postJsonObject.put("house_id", mHouseId);
            postJsonObject.put("date", mLicenceStartDate);
            postJsonObject.put("only_date", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog();
        JsonObjectRequest moveInScheduleRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.PAYMENT_SCHEDULE_MOVE_IN_CAL, postJsonObject, new JsonResponseListener(ChooseYourOptionsActivity.this, RequestURL.PAYMENT_SCHEDULE_MOVE_IN_CAL) {
            @Override
            public void onResponse(JSONObject jsonObject) {
                super.onResponse(jsonObject);
                hidePDialogs();
                NestLog.i(TAG, jsonObject.toString());
                try {
                    JSONObject requestResponse = new JSONObject(jsonObject.toString());
                    JSONObject CalendarResponse = requestResponse.getJSONObject("calendar");
                    findViewById(R.id.different_move_in_date).setVisibility(View.VISIBLE);
                    JSONObject scheduleMessages = requestResponse.optJSONObject("schedule_messages");
                    if (scheduleMessages != null) {

                        mDocumentMsgDayBefore = scheduleMessages.optInt("days_for_move_in", 2);

                        JSONObject security_Deposit_message = scheduleMessages.optJSONObject("security_deposit_message");
                        if (security_Deposit_message != null && Utilities.isNotNull(security_Deposit_message.optString("message"))) {
                            mSdPaymentWarningTv.setVisibility(View.VISIBLE);
                            mSdPaymentWarningTv.setText(security_Deposit_message.optString("message"));
                        }

                        JSONObject move_in_message = scheduleMessages.optJSONObject("move_in_message");
                        if (move_in_message != null) {
                            mDocumentWarningMessage = move_in_message.optString("message");
                            // The reply supplies both placeholder dates directly, so this first
                            // warning needs no date arithmetic.
                            String secondMessageEndDate = move_in_message.optString("<MI-2>");
                            String secondMessageStartDate = move_in_message.optString("<MI>");
                            updateDocumentsWarning(secondMessageStartDate, secondMessageEndDate);
                        }

                        // The tooltip is read only when schedule_messages exists. Its icon appears
                        // only for a non-empty text.
                        if (requestResponse.has("movein_tooltip")) {
                            mScheduleMoveInToolTip = requestResponse.optString("movein_tooltip");
                            if (!TextUtils.isEmpty(mScheduleMoveInToolTip))
                                moveInCalenderToolTipIcon.setVisibility(View.VISIBLE);
                        }
                    }

                    mMoveInCalenderStartDate = CalendarResponse.getString("start_date");
                    mMoveInCalenderEndDate = CalendarResponse.getString("end_date");
                    JSONArray holidaysArray = CalendarResponse.getJSONArray("holidays");
                    mMoveInCalenderHolidayList = new ArrayList<>();
                    for (int i = 0; i < holidaysArray.length(); i++) {
                        mMoveInCalenderHolidayList.add(holidaysArray.getString(i));
                    }
                    // Shown last, so the picker appears only after all three calendar fields have
                    // parsed.
                    mMoveInScheduleDateRl.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorResponseListener(ChooseYourOptionsActivity.this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hidePDialogs();
                super.onErrorResponse(volleyError);
            }
        });
        moveInScheduleRequest.setShouldCache(false);
        moveInScheduleRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(moveInScheduleRequest);
        AppController.getInstance().addToRequestQueue(moveInScheduleRequest);
    }

    /**
     * Passes the raw move-out reply and the target house id to MEMODialogFragment, which calls
     * onMEMODateSelected with the user's choice.
     */
    private void showMEMODialog(JSONObject moveOutDateList) {
        final FragmentManager fm = getSupportFragmentManager();
        MEMODialogFragment memoDialogFragment = new MEMODialogFragment();
        Bundle args = new Bundle();
        args.putString("move_out_date_list", moveOutDateList.toString());
        args.putString("house_id", mHouseId);
        memoDialogFragment.setArguments(args);
        memoDialogFragment.show(fm, MEMODialogFragment.class.getSimpleName());
    }

    /**
     * Shows the chosen move-out and move-in dates and times, the current house as "N" followed by
     * the session house id, and the target house. Storing memoDateTime satisfies the confirm check
     * for transfers, and the dialog's licence start date becomes the booking's start date.
     */
    @Override
    public void onMEMODateSelected(MEMODateTime memoDateTime, String licenceStartDate) {
        mMemoDateTime = memoDateTime;
        ((TextView) findViewById(R.id.tv_move_out_date_val)).
                setText(String.format("%s, %s", Utilities.changeStringToDateInGivenFormat(memoDateTime.getMoveOutDate()), memoDateTime.getMoveOutTime()));
        ((TextView) findViewById(R.id.tv_licence_end_date_val)).setText(Utilities.changeStringToDateInGivenFormat(memoDateTime.getMoveOutDate()));
        ((TextView) findViewById(R.id.tv_move_out_house_id_val)).setText(String.format(Locale.ENGLISH, "N%d", SessionManager.INSTANCE.getHouseIdFromPref()));

        ((TextView) findViewById(R.id.tv_move_in_date_val)).
                setText(String.format("%s, %s", Utilities.changeStringToDateInGivenFormat(memoDateTime.getMoveInDate()), memoDateTime.getMoveInTime()));
        ((TextView) findViewById(R.id.tv_licence_start_date_val)).setText(licenceStartDate);
        ((TextView) findViewById(R.id.tv_move_in_house_id_val)).setText(mZalmeLorHouseId);
        findViewById(R.id.select_your_internal_transfer_date_init_tv).setVisibility(View.GONE);
        findViewById(R.id.internal_transfer_ll).setVisibility(View.VISIBLE);
        mLicenceStartDate = licenceStartDate;
    }

    /**
     * Cancels the outstanding requests tagged with TAG so their callbacks do not touch this
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }


    /**
     * Keeps the three offer buttons mutually exclusive by hand. Unchecked events are ignored, so
     * unchecking the others from here does not recurse. The sign-up offer and referral options
     * lock code entry; the marketing option unlocks it. Choosing the referral option also restores
     * the auto-applied referrer id.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int buttonId = buttonView.getId();
            if (buttonId == R.id.rb_sign_up_offer) {
                resetReferralLayout();
                mMarketingOfferRadioBtn.setChecked(false);
                mReferralCodeEditTv.setEnabled(false);
                mApplyReferralCodeBtn.setEnabled(false);
                mSignupReferralRadioBtn.setChecked(false);
            } else if (buttonId == R.id.rb_marketing_offer) {
                mSignUpOfferRadioBtn.setChecked(false);
                mReferralCodeEditTv.setEnabled(true);
                mApplyReferralCodeBtn.setEnabled(true);
                mSignupReferralRadioBtn.setChecked(false);
            } else if (buttonId == R.id.rb_sign_up_referral) {
                resetReferralLayout();
                if (referralDetails != null)
                    mReferrarProfileId = referralDetails.getReferrerId();
                mMarketingOfferRadioBtn.setChecked(false);
                mSignUpOfferRadioBtn.setChecked(false);
                mReferralCodeEditTv.setEnabled(false);
                mApplyReferralCodeBtn.setEnabled(false);
            }
        }
    }

    /**
     * Dismisses an open calendar before state is saved. A restored calendar would answer into a
     * new instance whose mChooseDateCalenderFragment is null, and onCalenderDateSet reads that
     * field.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mChooseDateCalenderFragment != null)
            mChooseDateCalenderFragment.dismiss();
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles the admin's customer-info dialog. Negative closes the screen. Positive makes the
     * entered customer the booking's subject and reruns the tenant check for them.
     */
    @Override
    public void onButtonClicked(int buttonId, UserInfoDialogFragment.UserInfo userInfo) {
        if (buttonId == Dialog.BUTTON_NEGATIVE) {
            finish();
        } else if (buttonId == Dialog.BUTTON_POSITIVE) {
            PaymentSession.Builder userInfoBuilder = new PaymentSession.Builder();
            userInfoBuilder.zalmelorPay = userInfo.getEmail();
            userInfoBuilder.upiPay = userInfo.getFname();
            userInfoBuilder.razorPay = userInfo.getLname();
            userInfoBuilder.obronex = mHouseId;
            userInfoBuilder.cashPay = userInfo.getPhone();
            mUserInfo = userInfoBuilder.build();
            userCanBookBed();
        }
    }

    /**
     * Reuses a customer-info dialog already in the fragment manager. Otherwise it creates one,
     * prefilled with the last entered customer. The info text is replaced on each call and shows
     * the refusal message when the previous customer already exists, or nothing when null.
     */
    private void showUserInfoDialog(String amUserExistMsg) {
        String tag = UserInfoDialogFragment.class.getSimpleName();
        FragmentManager fm = getSupportFragmentManager();
        UserInfoDialogFragment dialogFragment = (UserInfoDialogFragment) fm.findFragmentByTag(tag);
        if (dialogFragment == null) {
            dialogFragment = new UserInfoDialogFragment();
            if (mUserInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("admin_user_info", mUserInfo);
                dialogFragment.setArguments(bundle);
            }
            dialogFragment.setOnDialogBtnClicked(this);
        }
        dialogFragment.setInfoText(amUserExistMsg);
        dialogFragment.setCancelable(false);
        dialogFragment.show(fm, tag);
    }

    /**
     * Builds the initiate-payment body on top of the auth JSON. Example: private room 42 gives
     * bed_id 42 and bed_type "room", plus booking_type "New" or "INTERNAL_TRANSFER", the house's
     * numeric id and the licence start date string.
     */
    private JSONObject getJsonBasedOnBedType() {
        JSONObject jsonObject = Utilities.getAuthJson();
        try {
            if (mIsPrivateBed) {
                jsonObject.put("bed_id", mSelectedRoom.getId());
                jsonObject.put("bed_type", "room");
            } else if (mIsHouseSelected) {
                jsonObject.put("bed_id", houseDetailObject.getId());
                jsonObject.put("bed_type", "house");
            } else {
                jsonObject.put("bed_id", mSelectedBed.getId());
                jsonObject.put("bed_type", "bed");
            }
            jsonObject.put("booking_type", mIsInternalTransfer ? "INTERNAL_TRANSFER" : "New");
            jsonObject.put("house_id", houseDetailObject.getId());
            jsonObject.put("move_in_date", mLicenceStartDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Posts the current selection and start date. A successful reply with data reveals the
     * different-move-in option, the payment items, the notes and the offers. success false,
     * missing data or any error collapses the details and greys the confirm button instead.
     */
    private void initiatePayment() {
        final String url = RequestURL.INITIATE_BOOKING_PAYMENT;
        showProgressDialog();
        JsonObjectRequest initPaymentRequest = new JsonObjectRequest(Request.Method.POST, url, getJsonBasedOnBedType(), new JsonResponseListener(ChooseYourOptionsActivity.this, url) {
            @Override
            public void onResponse(JSONObject jsonObject) {
                super.onResponse(jsonObject);
                hidePDialogs();
                NestLog.i(TAG, jsonObject.toString());

                PaymentSummaryResponse paymentSummaryResponse = mGson.fromJson(jsonObject.toString(), PaymentSummaryResponse.class);

                if (!paymentSummaryResponse.success || paymentSummaryResponse.data == null) {
                    hideOtherDetailsView();
                } else {
                    differentMoveInDateCb.setVisibility(View.VISIBLE);
                    showPaymentDetailsView(paymentSummaryResponse.data);
                    showPaymentNotesView(paymentSummaryResponse.data);
                    showOffersAndReferralDetails();
                }
            }
        }, new ErrorResponseListener(ChooseYourOptionsActivity.this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                hidePDialogs();
                hideOtherDetailsView();
            }
        });
        initPaymentRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(initPaymentRequest);
        AppController.getInstance().addToRequestQueue(initPaymentRequest);
    }
}
