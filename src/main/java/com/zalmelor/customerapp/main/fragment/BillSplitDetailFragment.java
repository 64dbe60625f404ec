/*
 * Collects a bill amount, a utility type, a billing start, end and due date and one bill image,
 * then uploads the image and posts a split preview request. The host must implement
 * BillSplitInterface: it opens the calendar dialogs requested from onClick and reports the picked
 * date back through setDate, and it receives the preview results before loadNextFragment moves on.
 * The date strings and the bill type list are shared fields. onClick, setDate and generatePreview
 * all read them, and onSaveInstanceState and onCreate carry them across recreation. The flow runs
 * onCreateView (fetch the types if none are held), then date picks, then confirm, then
 * uploadImages, then generatePreview. A due date can only be opened once mEndDate is set.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.AddImageAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.widget.CustomGridView;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.BillSplitInterface;
import com.zalmelor.customerapp.main.interfaces.OnTaskCompleted;
import com.zalmelor.customerapp.main.model.BillSplitModel;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.tasks.MultiPartPhotoUploadTask;
import com.zalmelor.customerapp.main.util.Utilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the image list, grid view, adapter, activity and context fields of ImageHandlerFragment,
 * which are filled here in onAttach and onCreateView.
 */
public class BillSplitDetailFragment extends ImageHandlerFragment implements View.OnClickListener {
    private static final String TAG = BillSplitDetailFragment.class.getSimpleName();
    private BillSplitInterface mCallingActivity;
    private EditText mBillAmountEt;
    private Spinner mBillTypeSpinner;
    private ArrayList<String> mBillTypes = new ArrayList<>();
    private ArrayAdapter billTypeArrayAdapter;
    private TextView mStartingDateTv, mEndingDateTv, mDueDateTv;
    private RelativeLayout mParentLayout;
    /**
     * Date strings in the day-month-year form that is sent to the API, with no zero padding. They
     * are null until picked or restored.
     */
    private String mBillAmount, mStartDate, mEndDate, mDueDate;
    /**
     * The chosen end date split into parts, with the month already one-based. A day of 0 means no
     * end date has been chosen, and the start-date check in setDate relies on that.
     */
    private int mEndDayOfMonth, mEndMonth, mEndYear;

    /**
     * Request codes passed to showCalenderDialog; the host hands the same code back as the type
     * argument of setDate.
     */
    public static final int START_DATE = 10;
    public static final int END_DATE = 11;
    public static final int DUE_DATE = 12;
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; each pair must match.
     */
    private static final String SAVE_START_DATE = "start_date";
    private static final String SAVE_END_DATE = "end_date";
    private static final String SAVE_DUE_DATE = "due_date";
    private static final String SAVE_BILL_TYPES = "bill_types";

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast with a descriptive ClassCastException when the host does not implement
            // the interface, because every later step calls back into it.
            mCallingActivity = (BillSplitInterface) context;
            // The activity and context come from the host interface rather than from the
            // fragment's own getters.
            mActivity = mCallingActivity.getActivity();
            mContext = mCallingActivity.getContext();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BillSplitInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bill_split_detail, container, false);

        mBillTypeSpinner = (Spinner) rootView.findViewById(R.id.bill_type_spinner);
        // The adapter is backed by the mBillTypes list object itself. Entries appended in
        // getBillTypes appear after notifyDataSetChanged, and a list restored in onCreate is
        // already in place because onCreate runs before this method.
        billTypeArrayAdapter = new ArrayAdapter(mContext, R.layout.forms_spinner_item, mBillTypes);
        mBillTypeSpinner.setAdapter(billTypeArrayAdapter);

        mBillAmountEt = (EditText) rootView.findViewById(R.id.bill_amount_et);

        TextView addImagesHintTv = (TextView) rootView.findViewById(R.id.add_images_hint_tv);
        addImagesHintTv.setText(R.string.upload_bill);

        // Seeds an empty image list with one entry built from a drawable resource id. The confirm
        // check in onClick treats fewer than two entries as no bill image.
        if (mImageList.size() == 0) {
            mImageList.add(new File("drawable://" + R.drawable.ic_close_white));
        }

        mImageGridview = (CustomGridView) rootView.findViewById(R.id.image_gridview);
        addImageAdapter = new AddImageAdapter(mContext, mImageList, this);
        // One attachment at most, which matches uploadImages sending only the entry at index 0.
        addImageAdapter.setImageAttachmentLimit(1);
        mImageGridview.setAdapter(addImageAdapter);

        final LinearLayout addImageHintStr = (LinearLayout) rootView.findViewById(R.id.add_images_layout);
        addImageHintStr.setVisibility(View.VISIBLE);

        // Recolours the hint text as the image area gains or loses focus.
        addImageHintStr.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setTvColor((TextView) rootView.findViewById(R.id.add_images_hint_tv), hasFocus);
            }
        });

        mStartingDateTv = (TextView) rootView.findViewById(R.id.starting_date_tv);
        // Restored date strings are shown as they are. After recreation they appear in the dash
        // form, not the slash form that setDate writes.
        if (Utilities.isNotNull(mStartDate)) {
            mStartingDateTv.setText(mStartDate);
        }
        mEndingDateTv = (TextView) rootView.findViewById(R.id.ending_date_tv);
        if (Utilities.isNotNull(mEndDate)) {
            mEndingDateTv.setText(mEndDate);
        }
        mDueDateTv = (TextView) rootView.findViewById(R.id.due_date_tv);
        if (Utilities.isNotNull(mDueDate)) {
            mDueDateTv.setText(mDueDate);
        }
        // The date text and its calendar icon share one case in onClick, so either opens the same
        // dialog.
        mStartingDateTv.setOnClickListener(BillSplitDetailFragment.this);
        mEndingDateTv.setOnClickListener(BillSplitDetailFragment.this);
        mDueDateTv.setOnClickListener(BillSplitDetailFragment.this);

        TextView startingDateCalenderIcon = (TextView) rootView.findViewById(R.id.starting_date_calendar_icon_tv);
        TextView endingDateCalenderIcon = (TextView) rootView.findViewById(R.id.ending_date_calendar_icon_tv);
        TextView dueDateCalenderIcon = (TextView) rootView.findViewById(R.id.due_date_calendar_icon_tv);
        startingDateCalenderIcon.setOnClickListener(BillSplitDetailFragment.this);
        endingDateCalenderIcon.setOnClickListener(BillSplitDetailFragment.this);
        dueDateCalenderIcon.setOnClickListener(BillSplitDetailFragment.this);
        CustomFontUtility.getInstance(mContext).setTypeface(startingDateCalenderIcon, endingDateCalenderIcon, dueDateCalenderIcon);
        Button confirmBtn = (Button) rootView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(BillSplitDetailFragment.this);

        // Fetches only when no types are held, so a list restored from saved state avoids a second
        // request.
        if (mBillTypes == null || mBillTypes.size() == 0) {
            getBillTypes();
        }

        // The layout is made visible once a non-empty bill type list is available, here or in
        // getBillTypes.
        mParentLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_bill_split_detail_parent_layout);
        // If the types are still loading, the layout stays in its layout-defined visibility until
        // the response in getBillTypes shows it.
        if (mBillTypes != null && mBillTypes.size() > 0) {
            mParentLayout.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.starting_date_calendar_icon_tv:
            case R.id.starting_date_tv:
                // Start Date must be within the past 3 months, so the minDate is 92 days back and the maxDate is today
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                // The range bounds are formatted with zero padding, for example a day of 5 becomes
                // "05".
                String maxDate = sdf.format(c.getTime());
                // Steps back 92 days from today, so the lower bound is roughly three months ago
                // while maxDate stays today.
                c.add(Calendar.DAY_OF_MONTH, -92);
                sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                String minDate = sdf.format(c.getTime());
                mCallingActivity.showCalenderDialog(START_DATE, getString(R.string.bill_split_choose_start_date), minDate, maxDate);
                break;
            case R.id.ending_date_calendar_icon_tv:
            case R.id.ending_date_tv:
                // Opening the end-date picker blanks the due date text. Because confirm checks
                // that text, a due date picked against an earlier end date must be chosen again.
                mDueDateTv.setText("");
                // End Date must be after start date, so changing the minDate to start date and without upper limit for maxDate
                if (Utilities.isNotNull(mStartDate)) {
                    mCallingActivity.showCalenderDialog(END_DATE, getString(R.string.bill_split_choose_end_date), mStartDate, null);
                } else {
                    Utilities.showToast(mContext, getString(R.string.bill_split_start_date_error_text));
                }
                break;
            case R.id.due_date_calendar_icon_tv:
            case R.id.due_date_tv:
                // The due dialog needs an end date because mEndDate is passed as its lower bound.
                if (mEndDate != null) {
                    // Due Date must be after end date and within the future 2 months, so changing the minDate to end date and maxDate by 2 months
                    c = Calendar.getInstance();
                    // The 62-day upper bound is counted from today, not from the end date.
                    c.add(Calendar.DAY_OF_MONTH, 62);
                    sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    maxDate = sdf.format(c.getTime());
                    mCallingActivity.showCalenderDialog(DUE_DATE, getString(R.string.bill_split_choose_due_date), mEndDate, maxDate);
                } else {
                    Utilities.showToast(mContext, getString(R.string.bill_split_end_date_error_text));
                }
                break;
            case R.id.confirm_btn:
                // Perform validation and send data
                if (!Utilities.isNotNull(mBillAmountEt.getText().toString())) {
                    Utilities.showToast(mContext, getString(R.string.enter_bill_amount));
                } else if (!Utilities.isNotNull(mStartingDateTv.getText().toString())) {
                    Utilities.showToast(mContext, getString(R.string.enter_bill_start_date));
                } else if (!Utilities.isNotNull(mEndingDateTv.getText().toString())) {
                    Utilities.showToast(mContext, getString(R.string.enter_bill_end_date));
                } else if (!Utilities.isNotNull(mDueDateTv.getText().toString())) {
                    Utilities.showToast(mContext, getString(R.string.enter_bill_due_date));
                } else if (mImageList == null || mImageList.size() < 2) {
                    Utilities.showToast(mContext, getString(R.string.enter_bill_image));
                } else {
                    // The amount is read only after every check passes, and generatePreview sends
                    // this stored value.
                    mBillAmount = mBillAmountEt.getText().toString();
                    uploadImages();
                }
                break;
            default:
                // Do Nothing
        }
    }

    /**
     * Called by the host with a picked date. The month is treated as zero-based: each branch adds
     * one before storing or showing it. Only the three request codes are handled; any other type
     * is ignored.
     */
    public void setDate(int type, int year, int month, int dayOfMonth) {
        if (type == START_DATE) {
            month += 1;
            // With an end date of day 10, month 3 in the same year, a start of day 10, month 3 or
            // any later day clears the end text, while day 9, month 3 keeps it. Only the visible
            // text is cleared, so confirm then asks for a new end date.
            if (mEndDayOfMonth != 0) {
                //  If Start year is greater than End year or
                // If both are in same year and if its month is greater than End month or
                // If both are in same month and if its day is greater than or equal to End day
                // then throw error and set the end date as blank
                if (year > mEndYear) {
                    Utilities.showToast(mContext, getString(R.string.billing_period_end_date_error));
                    mEndingDateTv.setText("");
                } else if (year == mEndYear && month >= mEndMonth) {
                    if (month > mEndMonth || dayOfMonth >= mEndDayOfMonth) {
                        Utilities.showToast(mContext, getString(R.string.billing_period_end_date_error));
                        mEndingDateTv.setText("");
                    }
                }
            }
            // For API request date format must be dd-mm-yyyy but UI will always show dd/mm/yyyy
            mStartDate = dayOfMonth + "-" + month + "-" + year;
            mStartingDateTv.setText(String.format(Locale.ENGLISH, "%d/%d/%d", dayOfMonth, month, year));
        } else if (type == END_DATE) {
            // The parts are kept so that later START_DATE and DUE_DATE calls can compare against
            // them.
            mEndDayOfMonth = dayOfMonth;
            mEndMonth = month + 1;
            mEndYear = year;
            // For API request date format must be dd-mm-yyyy but UI will always show dd/mm/yyyy
            mEndDate = mEndDayOfMonth + "-" + mEndMonth + "-" + mEndYear;
            mEndingDateTv.setText(String.format(Locale.ENGLISH, "%d/%d/%d", dayOfMonth, month + 1, year));
        } else if (type == DUE_DATE) {
            month += 1;
            // For API request date format must be dd-mm-yyyy but UI will always show dd/mm/yyyy
            // A due date on the end date itself is rejected by leaving the visible text unchanged.
            // Confirm checks that text.
            if (dayOfMonth == mEndDayOfMonth && month == mEndMonth && year == mEndYear) { // If due date is same as end date then throw error
                Utilities.showToast(mContext, getString(R.string.due_date_error));
            } else {
                mDueDate = dayOfMonth + "-" + month + "-" + year;
                mDueDateTv.setText(String.format(Locale.ENGLISH, "%d/%d/%d", dayOfMonth, month, year));
            }
        }
    }

    /**
     * GETs the utility bill types for the signed-in email and appends each string of the "data"
     * array to mBillTypes. If there is no network, it only shows a toast.
     */
    private void getBillTypes() {
        if (Utilities.isNetworkAvailable(mContext)) {
            mCallingActivity.showProgressDialog();
            // Uri.encode escapes characters such as "@" or "+" in the email before it is put into
            // the URL.
            final String url = String.format(RequestURL.BILL_SPLIT_UTILITY_BILL_TYPES, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));

            JsonObjectRequest utilityBillTypeRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new JsonResponseListener(getActivity(), url) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            mCallingActivity.hidePDialogs();
                            // Anything but a true "success" flag adds nothing and shows no
                            // message, but the adapter is still refreshed below.
                            if (response != null && response.has("success") && response.optBoolean("success")) {
                                JSONArray jsonArray = response.optJSONArray("data");
                                // Entries are appended rather than replacing the list.
                                // onCreateView calls this only when the list is empty, which keeps
                                // duplicates out.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    mBillTypes.add(jsonArray.optString(i));
                                }
                                if (mBillTypes == null || mBillTypes.size() <= 0) {
                                    Utilities.showToast(mContext, getString(R.string.bill_details_error));
                                } else {
                                    mParentLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            billTypeArrayAdapter.notifyDataSetChanged();
                        }
                    }, new ErrorResponseListener(mActivity) {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The progress dialog opened before queueing is closed on both the response
                    // path and this error path.
                    mCallingActivity.hidePDialogs();
                    super.onErrorResponse(volleyError);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = new HashMap<>();
                    header.put("accept", "application/json");
                    header.put("Content-Type", "application/json");
                    // Each call to getHeaders reads the session auth token.
                    header.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return header;
                }
            };

            // The tag lets onDestroy cancel this request if the fragment goes away before the
            // response arrives.
            utilityBillTypeRequest.setTag(TAG);
            utilityBillTypeRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(utilityBillTypeRequest);
            AppController.getInstance().addToRequestQueue(utilityBillTypeRequest);
        } else {
            Utilities.showToast(mContext, getString(R.string.no_internet_connection_error));
        }
    }

    /**
     * Uploads the bill image as an attachment and then generates the split preview
     */
    private void uploadImages() {
        // Uploads the first image list entry as the multipart field "attachment" by POST. Its
        // listener reads data.attachment.id from the reply and passes it to generatePreview.
        final MultiPartPhotoUploadTask mUploadPhotosTask = new MultiPartPhotoUploadTask(mCallingActivity.getActivity(), mImageList.get(0).getAbsolutePath(),
                "attachment", RequestURL.BILL_SPLIT_UPLOAD_ATTACHMENT, "POST");

        mUploadPhotosTask.setListener(new OnTaskCompleted() {
            @Override
            public void processFinish(String output) {
                // Handle Response
                try {
                    // A missing "data", "attachment" or "id" level, or a reply that is not JSON,
                    // ends in the same failure toast, and no preview is requested.
                    JSONObject dataObject = new JSONObject(output).optJSONObject("data");
                    if (dataObject != null && dataObject.has("attachment")) {
                        JSONObject attachmentObject = dataObject.optJSONObject("attachment");
                        if (attachmentObject != null) {
                            String attachmentId = attachmentObject.optString("id");
                            if (Utilities.isNotNull(attachmentId)) {
                                generatePreview(attachmentId);
                            } else {
                                Utilities.showToast(mContext, getString(R.string.bill_split_request_failed_text));
                            }
                        } else {
                            Utilities.showToast(mContext, getString(R.string.bill_split_request_failed_text));
                        }
                    } else {
                        Utilities.showToast(mContext, getString(R.string.bill_split_request_failed_text));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utilities.showToast(mContext, getString(R.string.bill_split_request_failed_text));
                }
            }
        });
        mUploadPhotosTask.execute();
    }

    /**
     * Builds the preview body on top of the auth JSON: one attachment id, the three date strings,
     * the session house id, the amount, a fixed "tenant" charge target and the lower-cased spinner
     * type. It then POSTs it and hands the results to the host.
     */
    public void generatePreview(String attachmentId) {
        JSONObject request = Utilities.getAuthJson();
        String url = RequestURL.BILL_SPLIT_GENERATE_PREVIEW;
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0, attachmentId);
            request.put("attachment_ids", jsonArray);
            request.put("bill_period_from", mStartDate);
            request.put("bill_period_to", mEndDate);
            request.put("due_date", mDueDate);
            jsonArray = new JSONArray();
            jsonArray.put(0, SessionManager.INSTANCE.getHouseIdFromPref());
            request.put("house_ids", jsonArray);
            request.put("bill_amount", mBillAmount);
            request.put("whom_to_charge", "tenant");
            // The utility type is the selected spinner text in lower case, so it depends on the
            // server's bill type strings.
            request.put("utility_type", mBillTypeSpinner.getSelectedItem().toString().toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utilities.isNetworkAvailable(mContext)) {
            mCallingActivity.showProgressDialog();
            // The exact body that was sent is kept so the host can reuse it in the next step
            // through setRequestJson.
            final JSONObject finalRequest = request;
            final JsonObjectRequest previewRequest = new JsonObjectRequest(Request.Method.POST, url, request,
                    new JsonResponseListener(getActivity(), url) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            mCallingActivity.hidePDialogs();
                            if (response != null) {
                                if (response.has("success") && response.optBoolean("success")) {
                                    Gson gson = new Gson();
                                    // The whole response is mapped onto BillSplitModel for the
                                    // splitter list, and the raw "data" array is passed on
                                    // separately as the profile split.
                                    BillSplitModel previewModel = gson.fromJson(response.toString(), BillSplitModel.class);
                                    JSONArray profileSplitArray = response.optJSONArray("data");
                                    mCallingActivity.setSplitterList(previewModel.getSplitterList());
                                    mCallingActivity.setRequestJson(finalRequest);
                                    mCallingActivity.setProfileSplit(profileSplitArray);
                                    // The host is given all three results before loadNextFragment,
                                    // so the next screen finds them already set.
                                    mCallingActivity.loadNextFragment();
                                } else {
                                    // On a failed preview, the server's "info" text is shown only
                                    // when it is present.
                                    if (Utilities.isNotNull(response.optString("info"))) {
                                        Utilities.showToast(mContext, response.optString("info"));
                                    }
                                }
                            }
                        }
                    }, new ErrorResponseListener(mActivity) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    mCallingActivity.hidePDialogs();
                }
            });
            previewRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(previewRequest);
            AppController.getInstance().addToRequestQueue(previewRequest, TAG);
        } else {
            Utilities.showToast(mContext, getString(R.string.no_internet_connection_error));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the three date strings and the bill type list are written, under the keys that
        // onCreate reads back.
        savedInstanceState.putString(SAVE_START_DATE, mStartDate);
        savedInstanceState.putString(SAVE_END_DATE, mEndDate);
        savedInstanceState.putString(SAVE_DUE_DATE, mDueDate);
        savedInstanceState.putStringArrayList(SAVE_BILL_TYPES, mBillTypes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check if there is a savedInstanceState
        if (savedInstanceState != null) {
            mStartDate = savedInstanceState.getString(SAVE_START_DATE);
            mEndDate = savedInstanceState.getString(SAVE_END_DATE);
            mDueDate = savedInstanceState.getString(SAVE_DUE_DATE);
            mBillTypes = savedInstanceState.getStringArrayList(SAVE_BILL_TYPES);
        }
    }

    @Override
    public void onDestroy() {
        // Delete data from cache when fragment is destroyed
        removeAllImagesFromCache();
        // Cancel request when fragment is destroyed
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
