/*
 * Lets a user pick one of their houses and a month and year range, then hands the chosen filter to
 * the host activity as a JSON object. onCreateView wires five spinners and starts a GET for the
 * house list, whose response fills the house list and a first year list. Picking a house rebuilds
 * the year list from that house's live date and sets the month bounds that both month adapters
 * read on every redraw. The Button runs validate and then getCustomStatement, which calls the
 * activity back. The host activity must implement both OnFilterResultsListener and
 * ProgressDialogListener.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.interfaces.ProgressDialogListener;
import com.zalmelor.customerapp.main.model.OwnerPaymentHouseDetail;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerPaymentFilterFragment extends BaseFragment {

    private static final String TAG = "OwnerPaymentFilterFragment";
    /**
     * Sent as per_page in the filter JSON built by getCustomStatement.
     */
    private static final int PER_PAGE_RESULTS = 5;
    /**
     * Host activity cast in onAttach; receives the built filter and the selected house detail.
     */
    private OnFilterResultsListener mCallback;
    /**
     * Parsed houses in server order. Entry i matches house spinner position i + 1, because
     * mHouseList holds a label at index 0, so every lookup subtracts one.
     */
    private ArrayList<OwnerPaymentHouseDetail> mHouseDetailsList;
    private ArrayList<String> mHouseList;
    /**
     * Year strings shared by both year spinners through one adapter, so clearing or refilling it
     * changes both at once. Index 0 is always the label, which is not a number.
     */
    private ArrayList<String> mYearArrayList;
    private ArrayAdapter<String> mHouseListAdapter;
    private ArrayAdapter<String> mYearListAdapter;
    private Activity mActivity;
    private ProgressDialogListener mPDialogListener;
    private Spinner mHouseSp, mStartYearSp, mEndYearSp, mStartMonthSp, mEndMonthSp;
    private LinearLayout mDateSelectorLayout;
    /**
     * Year and month taken from the selected house's live date. They bound which month positions
     * the month adapters enable.
     */
    private int mMinYear;
    private int mMinMonth;
    /**
     * Taken from Calendar.MONTH, which counts from 0, and compared directly with month spinner
     * positions.
     */
    private int mMaxMonth;
    private int mMaxYear;
    private Calendar mCalendar;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * True once any spinner has left its label entry at position 0, for example after a house is
     * chosen or when a year is preselected.
     */
    public boolean isInputChanged() {
        return (mStartMonthSp.getSelectedItemPosition() > 0 || mStartYearSp.getSelectedItemPosition() > 0
                || mHouseSp.getSelectedItemPosition() > 0 || mEndMonthSp.getSelectedItemPosition() > 0
                || mEndYearSp.getSelectedItemPosition() > 0);
    }

    /**
     * Container Activity must implement this interface. Receives
     * the selected house details filters.
     */
    public interface OnFilterResultsListener {
        void onFilteredResults(JSONObject jsonObject, OwnerPaymentHouseDetail detail);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast doubles as the check. A host without the interface fails here, at attach
            // time, instead of later when the filter button is pressed.
            mCallback = (OnFilterResultsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFilterResultsListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View filterView = inflater.inflate(R.layout.owner_payment_fragment_layout, container,
                false);

        // track page
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Owner Payments Filter Page");

        mActivity = getActivity();
        mHouseDetailsList = new ArrayList<>();
        mHouseList = new ArrayList<>();
        // Label entry at position 0. This keeps the house spinner showing a prompt until the
        // server list arrives, and makes every later index lookup off by one.
        mHouseList.add(getString(R.string.owner_filter_fragment_house_lbl));
        mYearArrayList = new ArrayList<>();
        mYearArrayList.add(getString(R.string.owner_filter_fragment_year_lbl));

        // get current month and year as Maximum month and year
        mCalendar = Calendar.getInstance();
        // Month and year of the current date, read once when the view is created. They stay fixed
        // for this view's lifetime.
        mMaxMonth = mCalendar.get(Calendar.MONTH);
        mMaxYear = mCalendar.get(Calendar.YEAR);

        // initialize UI controls
        mDateSelectorLayout = (LinearLayout) filterView
                .findViewById(R.id.fragment_owner_payments_selector_layout);
        mHouseSp = (Spinner) filterView.findViewById(R.id.fragment_owner_payments_house_sp);
        mStartMonthSp = (Spinner) filterView
                .findViewById(R.id.fragment_owner_payments_start_month_sp);
        mEndMonthSp = (Spinner) filterView
                .findViewById(R.id.fragment_owner_payments_end_month_sp);
        mStartYearSp = (Spinner) filterView
                .findViewById(R.id.fragment_owner_payments_start_year_sp);
        mEndYearSp = (Spinner) filterView.findViewById(R.id.fragment_owner_payments_end_year_sp);
        Button filterBt = (Button) filterView.findViewById(R.id.fragment_owner_payments_view_bt);

        mHouseListAdapter = new ArrayAdapter<>(mActivity,
                R.layout.forms_spinner_item, mHouseList);
        mHouseSp.setAdapter(mHouseListAdapter);

        // Both the start and end month adapters use the same month array. Their overrides grey out
        // and disable months outside the range [mMinMonth + 1, mMaxMonth], but only at the edges
        // of that range: the live year for the lower bound and the current year for the upper one.
        final ArrayAdapter<CharSequence> startMonthAdapter = new ArrayAdapter<CharSequence>(
                mActivity, R.layout.forms_spinner_item, mActivity.getResources().getTextArray(
                R.array.month_array)) {
            @Override
            public boolean isEnabled(int position) {
                // With no start year picked (the label at position 0), every month is disabled.
                // This forces the user to pick a year before a month.
                if (mStartYearSp.getSelectedItemPosition() > 0) {
                    // This compares the house's live year with the current year, not the selected
                    // year. When both are the same year, both bounds apply. Example: mMinMonth 3
                    // and mMaxMonth 5 leave only positions 4 and 5 enabled.
                    if (mMinYear == mMaxYear) {
                        if (position < mMinMonth + 1 || position > mMaxMonth) {
                            return false;
                        }
                    } else if (mStartYearSp.getSelectedItem().toString()
                            .equalsIgnoreCase(String.valueOf(mMinYear))) {
                        if (position < mMinMonth + 1) {
                            return false;
                        }
                    } else if (mStartYearSp.getSelectedItem().toString()
                            .equalsIgnoreCase(String.valueOf(mMaxYear))) {
                        if (position > mMaxMonth) {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Same colour rule as isEnabled above. A year between the first and the current
                // one shows every month as enabled.
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (mStartYearSp.getSelectedItemPosition() > 0) {
                    if (mMinYear == mMaxYear) {
                        if (position < mMinMonth + 1 || position > mMaxMonth) {
                            textView.setTextColor(Color.GRAY);
                        } else {
                            textView.setTextColor(Color.BLACK);
                        }
                    } else if (mStartYearSp.getSelectedItem().toString()
                            .equalsIgnoreCase(String.valueOf(mMinYear))) {
                        if (position < mMinMonth + 1) {
                            textView.setTextColor(Color.GRAY);
                        } else {
                            textView.setTextColor(Color.BLACK);
                        }
                    } else if (mStartYearSp.getSelectedItem().toString()
                            .equalsIgnoreCase(String.valueOf(mMaxYear))) {
                        if (position > mMaxMonth) {
                            textView.setTextColor(Color.GRAY);
                        } else {
                            textView.setTextColor(Color.BLACK);
                        }
                    } else {
                        textView.setTextColor(Color.BLACK);
                    }
                } else {
                    // No year selected yet, so the whole list is drawn grey to match isEnabled
                    // returning false.
                    textView.setTextColor(Color.GRAY);
                }
                return view;
            }
        };
        startMonthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mStartMonthSp.setAdapter(startMonthAdapter);

        // Mirrors startMonthAdapter, except that its bounds follow the selected end year instead
        // of the start year.
        final ArrayAdapter<CharSequence> endMonthAdapter = new ArrayAdapter<CharSequence>(
                mActivity, R.layout.forms_spinner_item, mActivity.getResources().getTextArray(
                R.array.month_array)) {
            @Override
            public boolean isEnabled(int position) {
                if (mEndYearSp.getSelectedItemPosition() > 0) {
                    if (mMinYear == mMaxYear) {
                        if (position < mMinMonth + 1 || position > mMaxMonth) {
                            return false;
                        }
                    } else if (mEndYearSp.getSelectedItem().toString()
                            .equalsIgnoreCase(String.valueOf(mMinYear))) {
                        if (position < mMinMonth + 1) {
                            return false;
                        }
                    } else if (mEndYearSp.getSelectedItem().toString()
                            .equalsIgnoreCase(String.valueOf(mMaxYear))) {
                        if (position > mMaxMonth) {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (mEndYearSp.getSelectedItemPosition() > 0) {
                    if (mMinYear == mMaxYear) {
                        if (position < mMinMonth + 1 || position > mMaxMonth) {
                            textView.setTextColor(Color.GRAY);
                        } else {
                            textView.setTextColor(Color.BLACK);
                        }
                    } else if (mEndYearSp.getSelectedItem().toString()
                            .equalsIgnoreCase(String.valueOf(mMinYear))) {
                        if (position < mMinMonth + 1) {
                            textView.setTextColor(Color.GRAY);
                        } else {
                            textView.setTextColor(Color.BLACK);
                        }
                    } else if (mEndYearSp.getSelectedItem().toString()
                            .equalsIgnoreCase(String.valueOf(mMaxYear))) {
                        if (position > mMaxMonth) {
                            textView.setTextColor(Color.GRAY);
                        } else {
                            textView.setTextColor(Color.BLACK);
                        }
                    } else {
                        textView.setTextColor(Color.BLACK);
                    }
                } else {
                    textView.setTextColor(Color.GRAY);
                }
                return view;
            }
        };
        endMonthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mEndMonthSp.setAdapter(endMonthAdapter);

        // One adapter is set on both year spinners, so their positions refer to the same list.
        mYearListAdapter = new ArrayAdapter<>(mActivity,
                R.layout.forms_spinner_item, mYearArrayList);
        mStartYearSp.setAdapter(mYearListAdapter);
        mEndYearSp.setAdapter(mYearListAdapter);

        // set value changed listeners on spinners
        mHouseSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int pos, long id) {
                // Position 0 is the house label. Any other position maps to mHouseDetailsList at
                // pos - 1.
                if (pos > 0) {
                    // Stores the selected house id in the session. The id string must parse as an
                    // int, or this throws NumberFormatException.
                    SessionManager.INSTANCE.setHouseId(Integer.parseInt(mHouseDetailsList.get
                            (pos - 1).getHouseId()));
                    mYearArrayList.clear();
                    mYearArrayList.add(getString(R.string.owner_filter_fragment_year_lbl));
                    mStartYearSp.setEnabled(true);
                    mEndYearSp.setEnabled(true);
                    mStartMonthSp.setEnabled(true);
                    mEndMonthSp.setEnabled(true);
                    // The month and year bounds change with the house, so both month adapters
                    // below are told to redraw their enabled state.
                    mMinYear = Utilities
                            .getYearForOwnerPayments(mHouseDetailsList.get(pos - 1).getHouseLiveDate());
                    mMinMonth = Utilities
                            .getMonthForOwnerPayments(mHouseDetailsList.get(pos - 1).getHouseLiveDate());
                    // list years from the house live year up to the current year
                    int curYear = mCalendar.get(Calendar.YEAR);
                    // Lists every year from the live year through the current one. For example,
                    // live year 2019 in 2021 gives 2019, 2020, 2021 after the label. A live year
                    // later than the current year adds no years, so only the label remains.
                    if (mMinYear < curYear) {
                        for (int i = mMinYear; i <= curYear; i++) {
                            mYearArrayList.add(String.valueOf(i));
                        }
                    } else if (mMinYear == curYear) {
                        mYearArrayList.add(String.valueOf(mMinYear));
                    }
                    mYearListAdapter.notifyDataSetChanged();
                    // Preselects the first real year on both spinners. This fires the year
                    // listeners, which reset both month spinners to their label.
                    if(mYearArrayList.size()>1){
                        mStartYearSp.setSelection(1);
                        mEndYearSp.setSelection(1);
                    }

                    startMonthAdapter.notifyDataSetChanged();
                    endMonthAdapter.notifyDataSetChanged();
                } else {
                    // Back on the house label: the year list is reset to the label alone, and
                    // every date spinner is reset and disabled, so nothing can be chosen without a
                    // house.
                    mYearArrayList.clear();
                    mYearArrayList.add(getString(R.string.owner_filter_fragment_year_lbl));
                    mYearListAdapter.notifyDataSetChanged();

                    mStartYearSp.setEnabled(false);
                    mStartYearSp.setSelection(0);
                    mEndYearSp.setSelection(0);
                    mEndYearSp.setEnabled(false);
                    mStartMonthSp.setSelection(0);
                    mStartMonthSp.setEnabled(false);
                    mEndMonthSp.setSelection(0);
                    mEndMonthSp.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        mEndMonthSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int pos, long id) {
                // This only warns. The same start-after-end check in validate is what actually
                // blocks the request.
                if (pos > 0) {
                    // The warning shows when the start month is after the end month and the end
                    // year is not later than the start year. For example, start June and end March
                    // with both years equal.
                    if (mStartMonthSp.getSelectedItemPosition() > 0 &&
                            mStartMonthSp.getSelectedItemPosition() > pos &&
                            getSelectedValueFromSpinner(mEndYearSp) <=
                                    getSelectedValueFromSpinner(mStartYearSp)) {
                        Utilities.showToast(mActivity, getString(
                                R.string.owner_payments_month_selection_error_text));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        mStartYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int pos, long id) {
                // A new start year changes which months are enabled. The adapter is refreshed and
                // the start month is reset to its label so that a month now disabled cannot stay
                // selected.
                startMonthAdapter.notifyDataSetChanged();
                mStartMonthSp.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        mEndYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int pos, long id) {
                // Checks are only done when both years are real values, because
                // getSelectedValueFromSpinner cannot parse the label.
                if (pos > 0) {
                    if (mStartYearSp.getSelectedItemPosition() > 0) {
                        int startYearValue = getSelectedValueFromSpinner(mStartYearSp);
                        int endYearValue = getSelectedValueFromSpinner(mEndYearSp);
                        // For example, start 2021 with end 2020 warns about the year order. With
                        // equal years, a start month after an already chosen end month warns about
                        // the month order.
                        if (startYearValue > endYearValue) {
                            Utilities.showToast(mActivity, getString(
                                    R.string.owner_payments_year_selection_error_text));
                        } else {
                            if (mEndMonthSp.getSelectedItemPosition() != 0
                                    && startYearValue == endYearValue
                                    && mStartMonthSp.getSelectedItemPosition() > mEndMonthSp.getSelectedItemPosition()) {
                                // show error message
                                Utilities.showToast(mActivity, getString(
                                        R.string.owner_payments_month_selection_error_text));
                            }
                        }
                    }
                }
                // This runs for every end year change, including back to the label, so the end
                // month always restarts at its label under the new bounds.
                endMonthAdapter.notifyDataSetChanged();
                mEndMonthSp.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        filterBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The house position is at least 1 here, because validate fails while the house
                // label is selected.
                if (validate()) {
                    String selectedHouseId = mHouseDetailsList.get(mHouseSp
                            .getSelectedItemPosition() - 1).getHouseId();
                    getCustomStatement(selectedHouseId);
                }
            }
        });

        // The request starts while the view is being built. Its response later fills mHouseList
        // and mYearArrayList through their adapters.
        getHouseDetailsFromServer();

        return filterView;
    }

    /**
     * Validates data in all fields and displays the error if input is invalid.
     *
     * @return True if validation succeeded, else false
     */
    private boolean validate() {
        // Each failing branch shows its own toast and records the spinner to focus. A non-null
        // focusView is the only signal for failure.
        View focusView = null;
        if (mHouseSp.getSelectedItemPosition() > 0) {
            // All four date spinners must be off their labels. Otherwise a single "no values"
            // message is shown and the start month gets focus.
            if (mStartYearSp.getSelectedItemPosition() > 0 && mEndYearSp.getSelectedItemPosition() > 0
                    && mStartMonthSp.getSelectedItemPosition() > 0 && mEndMonthSp.getSelectedItemPosition() > 0) {
                // Month order only matters when both years are equal. For example, November 2019
                // to February 2020 passes, and March 2020 to January 2020 fails here.
                if (mStartMonthSp.getSelectedItemPosition() > mEndMonthSp
                        .getSelectedItemPosition()
                        && getSelectedValueFromSpinner(mStartYearSp) == getSelectedValueFromSpinner(mEndYearSp)) {
                    // show message
                    Utilities.showToast(mActivity, getString(R.string.owner_payments_month_selection_error_text));
                    focusView = mStartMonthSp;
                } else if (getSelectedValueFromSpinner(mStartYearSp) >
                        getSelectedValueFromSpinner(mEndYearSp)) {
                    // show error message
                    Utilities.showToast(mActivity,
                            getString(R.string.owner_payments_year_selection_error_text));
                    focusView = mStartYearSp;
                }
            } else {
                Utilities.showToast(mActivity, getString(R.string.no_values_selected_error_text));
                focusView = mStartMonthSp;
            }
        } else {
            Utilities.showToast(mActivity, getString(R.string.no_house_selected_error_text));
            focusView = mHouseSp;
        }
        if (focusView != null) {
            focusView.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Retrieves spinner selected item value
     *
     * @param spinner Spinner
     * @return Integer
     */
    private int getSelectedValueFromSpinner(Spinner spinner) {
        // Precondition: a numeric entry is selected. On a year spinner's label entry, or on an
        // empty spinner where getSelectedItem returns null, this throws instead of returning.
        return Integer.parseInt(spinner.getSelectedItem().toString());
    }

    /**
     * Gets house details from the server.
     */
    private void getHouseDetailsFromServer() {
        // Unchecked cast. The host activity must also implement ProgressDialogListener, or this
        // throws ClassCastException.
        mPDialogListener = (ProgressDialogListener) mActivity;
        // The session email is URI-encoded before it is put into the URL template along with the
        // user role.
        String url = String.format(RequestURL.GET_HOUSES_URL,
                Uri.encode(SessionManager.INSTANCE.getEmailFromPref()),
                SessionManager.INSTANCE.getUserRole());

        // Offline, only a toast is shown. The house list keeps only its label, so validate can
        // never pass on this screen.
        if (Utilities.isNetworkAvailable(mActivity)) {
            mPDialogListener.onProgressDialogShow();
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray responseJsonArray) {
                            // The progress dialog is hidden on both the success path and the error
                            // path, so it cannot stay up after a reply.
                            mPDialogListener.onProgressDialogHide();
                            try {
                                if (responseJsonArray != null) {
                                    // The date selector is only made visible once a non-null array
                                    // arrives.
                                    mDateSelectorLayout.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < responseJsonArray.length(); i++) {
                                        OwnerPaymentHouseDetail detail = new OwnerPaymentHouseDetail();
                                        JSONObject jsonObject = responseJsonArray.getJSONObject(i);

                                        // optString returns an empty string for a missing key
                                        // instead of throwing. A malformed entry is still added,
                                        // keeping the two lists aligned.
                                        String houseId = jsonObject.optString("house_id");
                                        String houseTitle = jsonObject.optString("name");
                                        String houseLiveDate = jsonObject.optString("live_date");
                                        String houseStatus = jsonObject.optString("status");

                                        // set values to model
                                        detail.setHouseTitle(houseTitle);
                                        detail.setHouseId(houseId);
                                        detail.setHouseLiveDate(houseLiveDate);
                                        detail.setHouseStatus(houseStatus);
                                        mHouseDetailsList.add(detail);
                                        // The spinner text is the id and the name joined by a
                                        // space. It is added right after the detail so that index
                                        // i + 1 here stays paired with index i in
                                        // mHouseDetailsList.
                                        mHouseList.add(houseId + " " + houseTitle);

                                    }
                                }
                                mHouseListAdapter.notifyDataSetChanged();
                                // Preloads the year list from the first house's live date. This
                                // sets mMinMonth but leaves mMinYear unchanged until a house is
                                // actually selected.
                                if(mHouseDetailsList.size() > 0){
                                    mMinMonth = Utilities.getMonthForOwnerPayments(mHouseDetailsList.get(0).getHouseLiveDate());
                                    int startYear = Utilities.getYearForOwnerPayments(mHouseDetailsList.get(0).getHouseLiveDate());
                                    int curYear = mCalendar.get(Calendar.YEAR);
                                    // Same year-range rule as the house listener. For example, a
                                    // live year two years ago adds three years.
                                    if (startYear < curYear) {
                                        for (; startYear <= curYear; startYear++) {
                                            mYearArrayList.add(String.valueOf(startYear));
                                        }
                                    } else if (startYear == curYear) {
                                        mYearArrayList.add(String.valueOf(startYear));
                                    }
                                    mYearListAdapter.notifyDataSetChanged();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    , new ErrorResponseListener(mActivity) {

                @Override
                public void onErrorResponse(VolleyError error) {
                    mPDialogListener.onProgressDialogHide();
                    // After hiding the dialog, the rest of the error handling is left to
                    // ErrorResponseListener.
                    super.onErrorResponse(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The stored auth code is sent in a request header, not in the URL.
                    params.put("X-AUTH-TOKEN", SessionManager.INSTANCE
                            .getAuthCodeFromPref());
                    return params;
                }
            };
            // The tag lets onDestroy find and cancel this request by name.
            jsonArrayRequest.setTag(TAG);
            jsonArrayRequest.setShouldCache(true);
            // The retry policy and the queue both come from the shared AppController instance.
            AppController.getInstance().setRetryPolicy(jsonArrayRequest);
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonArrayRequest);
        } else {
            Utilities.showToast(mActivity, getString(R.string.no_internet_connection_error));
        }
    }

    /**
     * Builds the filter parameters and passes them to the callback.
     */
    private void getCustomStatement(String houseId) {
        // The empty object is replaced at once by the result of getAuthJson, and the filter fields
        // are added to that.
        JSONObject jsonObject = new JSONObject();
        try {
            // set auth values
            jsonObject=Utilities.getAuthJson();
            jsonObject.put("role", SessionManager.INSTANCE.getUserRole());
            // house_id is sent only for the owner role, compared without regard to case. Other
            // roles get the date range and paging fields only.
            if ("owner".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())) {
                jsonObject.put("house_id", houseId);
            }
            // set selected start and end months and years
            jsonObject.put("start_month", Utilities
                    .getMonthValue(mStartMonthSp.getSelectedItem().toString()));
            jsonObject.put("end_month", Utilities
                    .getMonthValue(mEndMonthSp.getSelectedItem().toString()));
            jsonObject.put("start_year", mStartYearSp.getSelectedItem().toString());
            jsonObject.put("end_year", mEndYearSp.getSelectedItem().toString());
            jsonObject.put("per_page", PER_PAGE_RESULTS);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The detail is looked up with the same position minus one rule as the click handler. This
        // relies on validate having confirmed a house is selected.
        mCallback.onFilteredResults(jsonObject, mHouseDetailsList.get(mHouseSp.getSelectedItemPosition() - 1));
    }

    @Override
    public void onDestroy() {
        // Requests queued with TAG are cancelled before teardown, so a late reply does not update
        // this fragment's spinners or layout after it is destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
