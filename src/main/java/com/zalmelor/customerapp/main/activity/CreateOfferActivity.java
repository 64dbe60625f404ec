/*
 * Lets the user create an early-booking offer for the house stored in the session, or edit the
 * first active offer, and sends it to the server. onCreate reads the OwnerOfferData parcelable,
 * builds the spinners from it and from resource arrays, and then fills them from the first active
 * offer; doing so also turns on edit mode. Spinner callbacks keep mDiscountTypeSelected in step
 * with the discount-type spinner, and the date picker stores its date in mSelectedValidTillDate.
 * The create button runs validateData. Only if that passes does createNewOffer build the JSON body
 * and send a POST for a new offer or a PUT for an edited one.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.fragment.DatePickerFragment;
import com.zalmelor.customerapp.main.model.OwnerOfferModel;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOfferActivity extends BaseAuthCheckerActivity implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = "CreateOfferActivity";
    private static final String DATE_PICKER_FRAGMENT = "datePicker";
    /**
     * Format of the date sent to the server. onDateSet formats the same date separately as dd MMM
     * yyyy for display.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy";
    private Spinner mNoOfBedsSpinner;
    private Spinner mDiscountTypeSpinner;
    ArrayAdapter<CharSequence> discountTypeAdapter, mNoOfBedAdapter, minStayAdapter, percentageDiscountAdapter;
    private TextView mOfferValidTillDateTv;
    private LinearLayout mDiscountPercentPerBedRl;
    private TextInputEditText mOfferAmountTv;
    private TextInputLayout mAmountTextInputLayout;
    private Spinner mDiscountPercentageSpinner, mMinStayRequireSpinner;
    /**
     * mSelectedValidTillDate holds the server-format date, taken from the picker or from the
     * edited offer. mDiscountTypeSelected is "percentage" or "flat_amount" and is set only in
     * onItemSelected.
     */
    private String mSelectedValidTillDate, mDiscountTypeSelected;
    private OwnerOfferModel.OwnerOfferData mOwnerOfferData;
    /**
     * Set together with mEditedOfferId in setInitialValue when an active offer exists. It decides
     * between PUT and POST and whether offer_id is sent.
     */
    private boolean mIsEditOffer;
    private int mEditedOfferId;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_offer_layout);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.title_create_an_offer));
        Intent mIntent = getIntent();
        // The extras' class loader is set before the parcelable is read, so the bundle can rebuild
        // OwnerOfferData. initializeView and setInitialValue both read mOwnerOfferData, so it is
        // loaded first.
        mIntent.setExtrasClassLoader(OwnerOfferModel.OwnerOfferData.class.getClassLoader());
        mOwnerOfferData = mIntent.getExtras().getParcelable("owner_offer_data");
        // Must run before setInitialValue, which selects items in the adapters created here.
        initializeView();
        setInitialValue();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_offer_btn) {
            createNewOffer();
        } else if (id == R.id.create_offer_cal_icon_tv || id == R.id.create_offer_choose_date_rl) {
            showDatePickerDialog();
        } else if (id == R.id.create_offer_no_of_bed_info_tv) {
            Utilities.showToolTip(this, getString(R.string.offers_no_of_beds_info));
        } else if (id == R.id.create_offer_terms_btn) {
            Intent pdfActivity = new Intent(this, ReadPdfActivity.class);
            pdfActivity.putExtra("doc_url", RequestURL.OWNER_OFFER_TERMS_URL);
            pdfActivity.putExtra("doc_title", getString(R.string.faq));
            pdfActivity.putExtra("show_link_in_web_view", true);
            startActivity(pdfActivity);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The month is zero-based, as Calendar.set expects. The same moment is formatted twice:
        // dd-MM-yyyy for the request and dd MMM yyyy for the label.
        Calendar mCalender = Calendar.getInstance();
        mCalender.set(year, month, dayOfMonth);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        final String selectedDate = simpleDateFormat.format(mCalender.getTime());
        DateFormat mDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        mOfferValidTillDateTv.setText(mDateFormat.format(mCalender.getTime()));
        mSelectedValidTillDate = selectedDate;
    }

    private void initializeView() {
        TextView mOfferInfoTv = (TextView) findViewById(R.id.create_offer_no_of_bed_info_tv);
        CustomFontUtility.getInstance(this).setTypeface(mOfferInfoTv);
        mOfferInfoTv.setOnClickListener(this);
        mOfferInfoTv.setVisibility(View.VISIBLE);
        mNoOfBedsSpinner = (Spinner) findViewById(R.id.create_offer_no_of_bed_spinner);
        // add default to list
        ArrayList<String> mBedList = new ArrayList<>();
        mBedList.add("Select");
        // Position i then holds the text for i beds. For example, a bed count of 3 gives Select,
        // 1, 2, 3. A count of 0 leaves only the placeholder, so the bed check in validateData
        // cannot pass.
        int mMaxBed = mOwnerOfferData.getBedCount();
        for (int i = 1; i <= mMaxBed; ++i) {
            mBedList.add(String.valueOf(i));
        }
        mNoOfBedAdapter = new ArrayAdapter(this, R.layout.forms_spinner_item, mBedList);
        mNoOfBedAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
        mNoOfBedsSpinner.setAdapter(mNoOfBedAdapter);
        mNoOfBedsSpinner.setOnItemSelectedListener(this);
        mDiscountTypeSpinner = (Spinner) findViewById(R.id.create_offer_discount_type_spinner);
        // The order of items in this array matters: onItemSelected and setInitialValue treat
        // position 0 as percentage and position 1 as flat amount.
        discountTypeAdapter = ArrayAdapter.createFromResource(this, R.array.offer_discount_type_array_list, R.layout.forms_spinner_item);
        discountTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
        mDiscountTypeSpinner.setAdapter(discountTypeAdapter);
        mDiscountPercentageSpinner = (Spinner) findViewById(R.id.create_offer_discount_percent_per_bed_spinner);
        percentageDiscountAdapter = ArrayAdapter.createFromResource(this, R.array.offer_discount_percent_array_list, R.layout.forms_spinner_item);
        percentageDiscountAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
        mDiscountPercentageSpinner.setAdapter(percentageDiscountAdapter);
        mDiscountPercentageSpinner.setOnItemSelectedListener(this);
        mMinStayRequireSpinner = (Spinner) findViewById(R.id.create_offer_discount_min_stay_require_spinner);
        minStayAdapter = ArrayAdapter.createFromResource(this, R.array.offer_min_stay_req_array_list, R.layout.forms_spinner_item);
        minStayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
        mMinStayRequireSpinner.setAdapter(minStayAdapter);
        mMinStayRequireSpinner.setOnItemSelectedListener(this);
        TextView mDatePickerTv = (TextView) findViewById(R.id.create_offer_cal_icon_tv);
        mDatePickerTv.setOnClickListener(this);
        CustomFontUtility.getInstance(this).setTypeface(mDatePickerTv);
        RelativeLayout mDateRl = (RelativeLayout) findViewById(R.id.create_offer_choose_date_rl);
        mDateRl.setOnClickListener(this);
        mOfferValidTillDateTv = (TextView) findViewById(R.id.create_offer_valid_till_date_tv);
        mDiscountPercentPerBedRl = (LinearLayout) findViewById(R.id.create_offer_discount_percent_per_bed_ll);
        mOfferAmountTv = (TextInputEditText) findViewById(R.id.create_offer_amount_tv);
        mAmountTextInputLayout = (TextInputLayout) findViewById(R.id.create_offer_amount_layout);
        Button mCreateOfferBtn = (Button) findViewById(R.id.create_offer_btn);
        mCreateOfferBtn.setOnClickListener(this);
        TextView mBtnTerms = (TextView) findViewById(R.id.create_offer_terms_btn);
        mBtnTerms.setOnClickListener(this);
        // With a listener on the discount-type spinner, its initial selection reaches
        // onItemSelected. That is what first sets mDiscountTypeSelected and the amount hint.
        mDiscountTypeSpinner.setOnItemSelectedListener(this);
    }

    private void setInitialValue() {
        // Only the first active offer is used to fill the form.
        ArrayList<OwnerOfferModel.ActiveEarlyBookingOffers> mActiveOfferDetails = mOwnerOfferData.getActiveOffers();
        if (mActiveOfferDetails != null && mActiveOfferDetails.size() > 0) {
            OwnerOfferModel.ActiveEarlyBookingOffers mDataModal = mActiveOfferDetails.get(0);
            // For a flat offer, the amount field shows the offer amount. For a percentage offer,
            // it shows the maximum amount, and the offer amount picks the percentage entry
            // instead.
            if ("flat_amount".equalsIgnoreCase(mDataModal.getOfferAmountType())) {
                mDiscountTypeSpinner.setSelection(1);
                mOfferAmountTv.setText(String.valueOf(mDataModal.getOfferAmount()));
            } else {
                mDiscountTypeSpinner.setSelection(0);
                mOfferAmountTv.setText(String.valueOf(mDataModal.getMaxAmount()));
                if (mDataModal.getOfferAmount() > 0) {
                    // getPosition matches the exact string, so an offer amount of 10 only selects
                    // an entry whose text is "10".
                    int mSelectedPosition = percentageDiscountAdapter.getPosition(String.valueOf(mDataModal.getOfferAmount()));
                    mDiscountPercentageSpinner.setSelection(mSelectedPosition);
                }
            }

            // The label uses Utilities.getDate, while mSelectedValidTillDate keeps the server's
            // string as it is. That string is sent back unchanged unless a new date is picked.
            mOfferValidTillDateTv.setText(Utilities.getDate(mDataModal.getValidTill()));
            mIsEditOffer = true;
            mEditedOfferId = mDataModal.getOfferId();
            mSelectedValidTillDate = mDataModal.getValidTill();
            if (Utilities.isNotNull(mDataModal.getOfferBedType())) {
                // The bed type is matched against the bed list text; for example, "2" selects
                // position 2.
                int mSelectedPosition = mNoOfBedAdapter.getPosition(mDataModal.getOfferBedType());
                mNoOfBedsSpinner.setSelection(mSelectedPosition);
            }
            if (mDataModal.getNoOfDaysValid() > 0) {
                int mSelectedPosition = minStayAdapter.getPosition(String.valueOf(mDataModal.getNoOfDaysValid()));
                mMinStayRequireSpinner.setSelection(mSelectedPosition);
            }
        }
    }

    public void showDatePickerDialog() {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setOnDateSetListener(this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_create_offer_calender", true);
        newFragment.setArguments(bundle);
        newFragment.show(getSupportFragmentManager(), DATE_PICKER_FRAGMENT);
    }

    /**
     * Checks run in stages and stop at the first stage that fails, showing a toast and focusing
     * the failing view. First, beds, a date and, for percentage offers, a percentage must be
     * chosen. Next, the amount must be digits, within min..max and a multiple of the minimum.
     * Last, a minimum stay must be chosen. Position 0 in each checked spinner is the placeholder,
     * so <= 0 also covers no selection (-1).
     */
    private boolean validateData() {
        View mInvalidView = null;
        if (mNoOfBedsSpinner.getSelectedItemPosition() <= 0) {
            Utilities.showToast(CreateOfferActivity.this, getString(R.string.error_select_number_of_beds));
            mInvalidView = mNoOfBedsSpinner;
        } else if (TextUtils.isEmpty(mSelectedValidTillDate)) {
            Utilities.showToast(CreateOfferActivity.this, getString(R.string.error_select_valid_till_date));
            mInvalidView = mOfferValidTillDateTv;
        } else if ("percentage".equalsIgnoreCase(mDiscountTypeSelected) && mDiscountPercentageSpinner.getSelectedItemPosition() <= 0) {
            Utilities.showToast(CreateOfferActivity.this, getString(R.string.error_select_select_discount_percent));
            mInvalidView = mDiscountPercentageSpinner;
        }
        if (mInvalidView != null) {
            mInvalidView.requestFocus();
            return false;
        }
        // isDigitsOnly returns true for empty text, hence the separate empty check. Text with a
        // minus sign or decimal point fails here.
        if (TextUtils.isEmpty(mOfferAmountTv.getText()) || !TextUtils.isDigitsOnly(mOfferAmountTv.getText())) {
            mInvalidView = mOfferAmountTv;
            Utilities.showToast(CreateOfferActivity.this, getString(R.string.error_enter_a_valid_amount));
        } else if (TextUtils.isDigitsOnly(mOfferAmountTv.getText())) {
            int mOfferAmount;
            try {
                mOfferAmount = Integer.valueOf(mOfferAmountTv.getText().toString());
            } catch (NumberFormatException e) {
                // Too large for an int, so treat it as out of range
                mOfferAmount = -1;
            }
            // Both bounds are inclusive. For example, with a minimum of 50 and a maximum of 500,
            // both 50 and 500 pass.
            if ((mOfferAmount > mOwnerOfferData.getMaxAmount()) || mOfferAmount < mOwnerOfferData.getMinAmount()) {
                mInvalidView = mOfferAmountTv;
                Utilities.showToast(CreateOfferActivity.this, getString(R.string.offer_amount_between_text, mOwnerOfferData.getMinAmount(), mOwnerOfferData.getMaxAmount()));

            } else if (mOfferAmount % mOwnerOfferData.getMinAmount() != 0) {
                // amount must be a multiple of the minimum amount; suggest the nearest ones
                int mQuo = mOfferAmount / mOwnerOfferData.getMinAmount();
                // Example: with a minimum of 50 and an amount of 120, 120 % 50 = 20 and the
                // quotient is 2, so the toast suggests 100 and 150.
                Utilities.showToast(CreateOfferActivity.this, getString(R.string.error_nearest_numbers, mQuo * mOwnerOfferData.getMinAmount(), (mQuo + 1) * mOwnerOfferData.getMinAmount()));
                mInvalidView = mOfferAmountTv;
            }
        }
        if (mInvalidView != null) {
            mInvalidView.requestFocus();
            return false;
        }
        // Checked only after the amount passes, so each press shows at most one toast.
        if (mMinStayRequireSpinner.getSelectedItemPosition() <= 0) {
            Utilities.showToast(CreateOfferActivity.this, getString(R.string.error_select_minimum_stay));
            mInvalidView = mMinStayRequireSpinner;
        }
        if (mInvalidView != null) {
            mInvalidView.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Starts from Utilities.getAuthJson(), adds a house_offer object built from the validated
     * form, and adds offer_id when editing. It then sends the request through the app's Volley
     * queue with its retry policy.
     */
    private void createNewOffer() {
        if (!validateData()) {
            return;
        }

        JSONObject mJsonRequest = Utilities.getAuthJson();
        JSONObject houseOffer = new JSONObject();
        try {
            houseOffer.put("name", "early_booking");
            houseOffer.put("valid_till", mSelectedValidTillDate);
            // Spinner items are sent as their text, for example "2" beds, not as positions.
            houseOffer.put("bed_type", mNoOfBedsSpinner.getSelectedItem());
            houseOffer.put("house_id", SessionManager.INSTANCE.getHouseIdFromPref());
            houseOffer.put("no_of_days", mMinStayRequireSpinner.getSelectedItem());
            // For flat offers, the typed number is the amount and max_amount is sent empty. For
            // percentage offers, the chosen percentage is the amount, the typed number becomes
            // max_amount, and no amount_type key is added.
            if ("flat_amount".equalsIgnoreCase(mDiscountTypeSelected)) {
                houseOffer.put("amount_type", mDiscountTypeSelected);
                houseOffer.put("amount", mOfferAmountTv.getText());
                houseOffer.put("max_amount", "");
            } else {
                houseOffer.put("amount", mDiscountPercentageSpinner.getSelectedItem());
                houseOffer.put("max_amount", mOfferAmountTv.getText());
            }
            mJsonRequest.put("house_offer", houseOffer);
            if (mIsEditOffer) {
                mJsonRequest.put("offer_id", mEditedOfferId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both the success and error callbacks hide this dialog.
        showProgressDialog();
        String mRequestUrl;
        int mRequestType;
        // Edit mode puts the offer id into the update URL and uses PUT; otherwise it POSTs to the
        // create URL.
        if (mIsEditOffer) {
            mRequestUrl = String.format(Locale.ENGLISH, RequestURL.UPDATE_OWNER_OFFER, mEditedOfferId);
            mRequestType = Request.Method.PUT;
        } else {
            mRequestUrl = RequestURL.CREATE_OWNER_OFFER;
            mRequestType = Request.Method.POST;
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(mRequestType, mRequestUrl, mJsonRequest, new JsonResponseListener(this, RequestURL.UPDATE_OWNER_OFFER) {
            @Override
            public void onResponse(JSONObject jsonResponse) {
                super.onResponse(jsonResponse);
                CreateOfferActivity.this.hidePDialogs();
                // Any info message is shown as a toast whether or not the request succeeded.
                if (jsonResponse.has("info")) {
                    String info = jsonResponse.optString("info");
                    Utilities.showToast(CreateOfferActivity.this, info);
                }
                // Only a true success flag leads back to the offers list. Otherwise the form stays
                // open so the user can try again.
                if (jsonResponse.optBoolean("success")) {
                    if (SessionManager.INSTANCE.getUserRoleArray().contains("owner")) {
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edited My Account", "Personal Details");
                    }

                    Intent intent = new Intent(CreateOfferActivity.this, OwnerOffersActivity.class);
                    // CLEAR_TOP reuses an OwnerOffersActivity already in the back stack and drops
                    // the screens above it. finish also closes this screen when there is no such
                    // earlier screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    CreateOfferActivity.this.startActivity(intent);
                    CreateOfferActivity.this.finish();
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CreateOfferActivity.this.hidePDialogs();
                super.onErrorResponse(volleyError);
            }
        });
        // The tag lets Volley cancel this screen's requests by TAG.
        jsonObjectRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        int viewId = adapterView.getId();
        // Changing the discount type swaps the amount hint and the range text shown under the
        // field. It also shows the percentage row only for percentage offers.
        if (viewId == R.id.create_offer_discount_type_spinner) {
            if (position == 1) {
                mOfferAmountTv.setHint(R.string.amount);
                mAmountTextInputLayout.setError(getString(R.string.offer_amount_between_text, mOwnerOfferData.getMinAmount(), mOwnerOfferData.getMaxAmount()));
                mDiscountPercentPerBedRl.setVisibility(View.GONE);
                mDiscountTypeSelected = "flat_amount";
            } else if (position == 0) {
                mOfferAmountTv.setHint(R.string.max_amount);
                mAmountTextInputLayout.setError(getString(R.string.offer_max_amount_between_text, mOwnerOfferData.getMinAmount(), mOwnerOfferData.getMaxAmount()));
                mDiscountPercentPerBedRl.setVisibility(View.VISIBLE);
                mDiscountTypeSelected = "percentage";
            }
        } else if (viewId == R.id.create_offer_discount_min_stay_require_spinner
                || viewId == R.id.create_offer_discount_percent_per_bed_spinner
                || viewId == R.id.create_offer_no_of_bed_spinner) {
            // show the "Select" placeholder in hint colour
            if (position == 0) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(ContextCompat.getColor(this, R.color.form_hint_color));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
