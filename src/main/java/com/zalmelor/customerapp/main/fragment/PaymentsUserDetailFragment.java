/*
 * Shows a customer's payment details inside the payment flow. onCreateView reads the fragment
 * arguments and fills the personal-detail section from a PaymentSession. Only for a booking
 * payment that is not yet verified does it also fill the house-details section and load the terms
 * and rent-cover pages into two WebViews. Each section has a clickable title row, and onClick
 * toggles that section's body between VISIBLE and GONE and swaps the arrow icon text. The view
 * fields are assigned during view creation and read later by onClick, and the personal row is
 * hidden when no session is passed, so its click never runs on unset fields.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.model.PaymentRecord;
import com.zalmelor.customerapp.zalmelor_payment.customer.PaymentSession;

import java.util.HashMap;

/**
 * Handles its own title-row clicks, so every clickable row registers this fragment as the
 * listener.
 */
public class PaymentsUserDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "PaymentsUserDetailFragment";

    /**
     * Arrow icons for the four collapsible sections; their text flips between the down-arrow and
     * next icons as the sections open and close.
     */
    private TextView mTermsLayoutArrowTv, mRentCoverLayoutArrowTv, mHouseDetailArrowTv, mPersonalDetailArrowTv;
    /**
     * Only assigned in initialiseBookingFlowUi, so they stay null on the non-booking path, where
     * their title rows are hidden.
     */
    private WebView mTermsConditionWv, mRentCoverWv;
    private LinearLayout mPersonalDetailLl;
    private LinearLayout mHouseDetailsLl;
    private TextView mHouseNameTv;
    /**
     * Kept from onAttach so the city lookup for the terms URL has an Activity to read from.
     */
    private Activity mActivity;

    public PaymentsUserDetailFragment() {

    }

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    public static PaymentsUserDetailFragment newInstance(Bundle extras) {
        PaymentsUserDetailFragment paymentsUserDetailFragment = new PaymentsUserDetailFragment();
        paymentsUserDetailFragment.setArguments(extras);

        return paymentsUserDetailFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails attachment right away with a descriptive message if the host context cannot be
        // cast to an Activity.
        try {
            mActivity = (Activity) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(context.toString() + " must be an Instance of Activity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_payment_user_details, container, false);
        Bundle bundleExtra = getArguments();

        // Without arguments the layout is returned unfilled, with all its sections at their layout
        // defaults.
        if (bundleExtra != null) {
            bundleExtra.setClassLoader(PaymentRecord.class.getClassLoader());
            bundleExtra.setClassLoader(PaymentSession.class.getClassLoader());
            boolean isBookingPayemnt = bundleExtra.getBoolean("is_booking_payment");
            PaymentSession paymentSession = bundleExtra.getParcelable("customer");
            initialiseCommonView(view, paymentSession);

            PaymentRecord paymentRecord = bundleExtra.getParcelable("booking_payment_extra");
            // The booking sections need a record, so a booking flag with no record, or an already
            // verified record, falls back to the hidden-sections path.
            if (isBookingPayemnt && paymentRecord != null && !paymentRecord.verified) {
                showOtherDetails(view, true);
                initialiseBookingFlowUi(view, paymentRecord);
            } else {
                showOtherDetails(view, false);
            }
        }

        return view;
    }

    //It will show/hide view(section) according to condition
    private void showOtherDetails(View view, boolean status) {
        if (status) {
            view.findViewById(R.id.terms_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rent_cover_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.house_details_ll).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.terms_ll).setVisibility(View.GONE);
            view.findViewById(R.id.rent_cover_ll).setVisibility(View.GONE);
            view.findViewById(R.id.house_details_ll).setVisibility(View.GONE);
        }
    }

    /**
     * Copies four session values into the name, email and phone fields and starts with the
     * personal section collapsed. With no session, the whole title row is hidden instead.
     */
    private void initialiseCommonView(View view, PaymentSession paymentSession) {
        RelativeLayout profileDetailRl = view.findViewById(R.id.fragment_payment_personal_detail_title_layout);
        profileDetailRl.setOnClickListener(this);

        if (paymentSession != null) {
            EditText firstNameEt = view.findViewById(R.id.activity_payment_book_firstname);
            firstNameEt.setText(paymentSession.upiPay);
            EditText lastNameEt = view.findViewById(R.id.activity_payment_book_lastname);
            lastNameEt.setText(paymentSession.razorPay);

            EditText emailEt = view.findViewById(R.id.activity_payment_book_email);
            emailEt.setText(paymentSession.zalmelorPay);

            EditText phoneNoEt = view.findViewById(R.id.activity_payment_book_phone);
            phoneNoEt.setText(paymentSession.cashPay);

            // The personal body starts GONE, which onClick reads as collapsed, so the first tap
            // opens it.
            mPersonalDetailLl = view.findViewById(R.id.fragment_payment_user_info_layout);
            mPersonalDetailLl.setVisibility(View.GONE);

            mPersonalDetailArrowTv = view.findViewById(R.id.fragment_payment_personal_detail_arrow);
            CustomFontUtility.getInstance(getContext()).setTypeface(mPersonalDetailArrowTv);
        } else {
            profileDetailRl.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the house card from the record's location and category fields, loads both WebViews and
     * sends a booking-in-progress analytics event. The caller only reaches this for an unverified
     * record.
     */
    private void initialiseBookingFlowUi(View view, PaymentRecord paymentRecord) {
        mTermsLayoutArrowTv = view.findViewById(R.id.fragment_payment_terms_arrow);
        RelativeLayout rentCoverLayoutRl = view.findViewById(R.id.fragment_payment_rent_cover_title_layout);
        rentCoverLayoutRl.setOnClickListener(this);
        RelativeLayout termsLayoutRl = view.findViewById(R.id.fragment_payment_terms_title_layout);
        termsLayoutRl.setOnClickListener(this);

        mRentCoverLayoutArrowTv = view.findViewById(R.id.fragment_payment_rent_cover_arrow);

        mTermsConditionWv = view.findViewById(R.id.fragment_payment_terms_web_view);
        // The terms page URL is a format string completed with the city that CityBoundsAndLimit
        // resolves for the activity.
        String termsURL = String.format(RequestURL.MIN_LOCK_IN_AND_SERVICE_URL, CityBoundsAndLimit.getCity(mActivity));
        setWebView(mTermsConditionWv, termsURL);
        mRentCoverWv = view.findViewById(R.id.fragment_payment_rent_cover_web_view);
        setWebView(mRentCoverWv, RequestURL.RENT_COVER_URL);

        RelativeLayout houseDetailLayoutRl = view.findViewById(R.id.fragment_payment_house_detail_title_layout);
        houseDetailLayoutRl.setOnClickListener(this);
        mHouseDetailsLl = view.findViewById(R.id.details_layout);
        // Starts collapsed; the house-detail branch of onClick opens it on the first tap because
        // it checks for GONE.
        mHouseDetailsLl.setVisibility(View.GONE);
        NetworkImageView houseImageNiv = view.findViewById(R.id.imageview_houseimage);
        // Volley's NetworkImageView fetches the image itself through the app-wide ImageLoader.
        houseImageNiv.setImageUrl(paymentRecord.location.imageUrl, AppController.getInstance().getImageLoader());
        mHouseNameTv = view.findViewById(R.id.txtview_housename);
        mHouseNameTv.setText(paymentRecord.location.name);
        TextView houseAddressTv = view.findViewById(R.id.txtview_house_address);
        houseAddressTv.setText(paymentRecord.location.line1);
        TextView houseTypeTv = view.findViewById(R.id.house_type1);
        houseTypeTv.setText(paymentRecord.location.houseType);
        TextView houseIdTv = view.findViewById(R.id.house_id_tv);
        houseIdTv.setText(paymentRecord.location.houseId);
        TextView genderTv = view.findViewById(R.id.gender1);
        genderTv.setText(paymentRecord.category);

        // The record's description decides the food label: a value starting with "Veg", such as
        // "Veg only", shows "Vegetarian", while empty text or "Non-Veg" shows "None".
        String foodPreference = paymentRecord.description;
        String foodPreferenceValue = "None";
        if (!TextUtils.isEmpty(foodPreference) && foodPreference.startsWith("Veg")) {
            foodPreferenceValue = "Vegetarian";
        }

        TextView foodTypeTv = view.findViewById(R.id.foodPreference);
        foodTypeTv.setText(foodPreferenceValue);

        TextView sharingTypeTv = view.findViewById(R.id.sharing_type_tv);
        sharingTypeTv.setText(paymentRecord.reference);

        // The move-in row is shown only when the note has text, so an empty note leaves no blank
        // date field.
        String moveInDate = paymentRecord.note;
        if (!TextUtils.isEmpty(moveInDate)) {
            EditText moveInDateEt = view.findViewById(R.id.activity_payment_book_movein_date);
            moveInDateEt.setText(moveInDate);
            view.findViewById(R.id.activity_payment_book_movein_date_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.activity_payment_book_movein_date_layout).setVisibility(View.GONE);
        }

        mHouseDetailArrowTv = view.findViewById(R.id.fragment_payment_house_detail_arrow);

        if (paymentRecord.verified) {
            view.findViewById(R.id.house_details_ll).setVisibility(View.GONE);
        }
        // Applies the icon font to all four arrows at once. The personal arrow was set earlier in
        // initialiseCommonView.
        CustomFontUtility.getInstance(getContext()).setTypeface(mTermsLayoutArrowTv, mRentCoverLayoutArrowTv, mHouseDetailArrowTv, mPersonalDetailArrowTv);

        // The event carries the signed-in user's name, email and phone, read from SessionManager's
        // stored preferences.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Name", SessionManager.INSTANCE.getFullNameFromPref());
        hashMap.put("Email", SessionManager.INSTANCE.getEmailFromPref());
        hashMap.put("Phone", SessionManager.INSTANCE.getPhoneFromPref());
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, hashMap, "Booking In Progress");
    }

    /**
     * Sets up a WebView for showing a remote page and starts loading it right away. The view's
     * visibility stays as the layout defines it, and changeWebViewLayout toggles it later.
     */
    private void setWebView(WebView webView, String url) {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.requestFocusFromTouch();
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode zooms a desktop-width page out so that it fits the
        // view's width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.loadUrl(url);
    }

    /**
     * Dispatches on the id of the clicked title row. Each branch toggles one section and its
     * arrow, and ids that match no row are ignored.
     */
    @Override
    public void onClick(View view) {
        NestLog.d(TAG, "onClick(" + view + ")");
        int id = view.getId();

        if (R.id.fragment_payment_terms_title_layout == id) {
            changeWebViewLayout(mTermsConditionWv, mTermsLayoutArrowTv);
        } else if (R.id.fragment_payment_rent_cover_title_layout == id) {
            changeWebViewLayout(mRentCoverWv, mRentCoverLayoutArrowTv);
        } else if (R.id.fragment_payment_house_detail_title_layout == id) {
            if (mHouseDetailsLl.getVisibility() == View.GONE) {
                mHouseDetailsLl.setVisibility(View.VISIBLE);
                mHouseDetailArrowTv.setText(getString(R.string.icon_down_arrow));
                // Asks the container to bring the house name into view once the section expands.
                mHouseDetailsLl.requestChildFocus(mHouseNameTv, mHouseDetailsLl);
            } else {
                mHouseDetailsLl.setVisibility(View.GONE);
                mHouseDetailArrowTv.setText(getString(R.string.icon_next));
            }
        } else if (R.id.fragment_payment_personal_detail_title_layout == id) {
            // This toggle tests VISIBLE where the house toggle tests GONE, so a body in any other
            // state is treated as collapsed here.
            if (mPersonalDetailLl.getVisibility() == View.VISIBLE) {
                mPersonalDetailLl.setVisibility(View.GONE);
                mPersonalDetailArrowTv.setVisibility(View.VISIBLE);
                mPersonalDetailArrowTv.setText(getString(R.string.icon_next));
            } else {
                mPersonalDetailLl.setVisibility(View.VISIBLE);
                mPersonalDetailArrowTv.setText(getString(R.string.icon_down_arrow));
            }
        }
    }

    /**
     * Opens a GONE WebView with a down arrow and focuses it; any other state collapses it and
     * shows the next icon.
     */
    private void changeWebViewLayout(WebView webView, TextView textView) {
        if (webView.getVisibility() == View.GONE) {
            webView.setVisibility(View.VISIBLE);
            webView.requestFocus();

            textView.setText(getString(R.string.icon_down_arrow));

        } else {
            webView.setVisibility(View.GONE);
            textView.setText(getString(R.string.icon_next));
        }
    }
}
