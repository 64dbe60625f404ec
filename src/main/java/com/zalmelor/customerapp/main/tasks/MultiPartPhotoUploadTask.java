/*
 * Uploads one or more images with form fields as a multipart request in the background while a
 * progress dialog is shown, and passes the response to an OnTaskCompleted listener. Each
 * constructor fills a different group of fields. doInBackground picks the request layout by
 * testing them in a fixed order: non-empty params, an image JSON key, a note, a ticket, then a
 * bill key. setRequestType and setFilePartKey only affect the params layout and must be called
 * before execute. mErrorMessage keeps its generic text unless a response arrives, and
 * onPostExecute uses it to choose between a toast and the callback.
 */
package com.zalmelor.customerapp.main.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CustomProgressDialog;
import com.zalmelor.customerapp.main.interfaces.OnTaskCompleted;
import com.zalmelor.customerapp.main.model.TicketDetail;
import com.zalmelor.customerapp.main.util.MultipartUtility;
import com.zalmelor.customerapp.main.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class used to upload photos and inputs on server
 */
public class MultiPartPhotoUploadTask extends AsyncTask<Void, Void, String> {


    private static final String TAG = MultiPartPhotoUploadTask.class.getSimpleName();
    /**
     * Default file part name for the params layout, used unless setFilePartKey supplied a
     * non-empty key.
     */
    private static final String FILE_KEY_DOC_IMAGE = "doc_image";

    private String[] mImagePath;
    private String mUrl;
    private ProgressDialog mCustomProgressDialog = null;
    private Activity mActivity = null;
    private String mErrorMessage;
    /**
     * Sent as the type field, and its presence selects the document layout.
     */
    private String mImageJsonKey;
    private Context mContext;
    private OnTaskCompleted listener = null;
    private String mFilePartKey;
    /**
     * Optional extra form field for the document layout, with first as its name and second as its
     * value.
     */
    private Pair<String, String> mDocumentsType;
    private String mRequestType;
    private TicketDetail mTicketDetail;
    private String mNote = null;
    private HashMap<String, String> mParams;
    /**
     * Used as the file part name in the fallback layout; without it no file is attached there.
     */
    private String mUploadBillKey;
    /**
     * HTTP method for the base request; only the bill constructor sets it, and every other
     * constructor leaves it null so PUT is used.
     */
    private String mMethodType;

    public MultiPartPhotoUploadTask(Activity activity, String imagePath, String imageJsonKey, String url) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mCustomProgressDialog = new CustomProgressDialog(activity);
        // A single path is wrapped in a one-element array so every layout can read mImagePath the
        // same way.
        mImagePath = new String[]{imagePath};
        mImageJsonKey = imageJsonKey;
        mErrorMessage = mContext.getString(R.string.something_went_wrong);
        mUrl = url;
    }

    public MultiPartPhotoUploadTask(Activity activity, OnTaskCompleted taskCompleted, String imagePath, String imageJsonKey, String url, Pair<String, String> documentsType) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mCustomProgressDialog = new CustomProgressDialog(activity);
        mImagePath = new String[]{imagePath};
        mImageJsonKey = imageJsonKey;
        mErrorMessage = mContext.getString(R.string.something_went_wrong);
        mUrl = url;
        // The only constructor that takes the listener directly; with the others, setListener is
        // needed, or onPostExecute shows neither the result nor the error toast.
        listener = taskCompleted;
        mDocumentsType = documentsType;
    }

    public MultiPartPhotoUploadTask(Activity activity, String imagePath, String uploadBillKey, String url, String methodType) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mCustomProgressDialog = new CustomProgressDialog(activity);
        mImagePath = new String[]{imagePath};
        mUploadBillKey = uploadBillKey;
        mErrorMessage = mContext.getString(R.string.something_went_wrong);
        mUrl = url;
        mMethodType = methodType;
    }

    public MultiPartPhotoUploadTask(Activity activity, String imagePath, HashMap<String, String> params, String url) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mCustomProgressDialog = new CustomProgressDialog(activity);
        mImagePath = new String[]{imagePath};
        mParams = params;
        mErrorMessage = mContext.getString(R.string.something_went_wrong);
        mUrl = url;
    }

    public MultiPartPhotoUploadTask(Activity activity, String[] imagePath, TicketDetail ticketDetail, String url) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mCustomProgressDialog = new CustomProgressDialog(activity);
        mImagePath = imagePath;
        mTicketDetail = ticketDetail;
        mErrorMessage = mContext.getString(R.string.something_went_wrong);
        mUrl = url;
    }

    public MultiPartPhotoUploadTask(Activity activity, String[] imagePath, String note, String url) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mCustomProgressDialog = new CustomProgressDialog(activity);
        mImagePath = imagePath;
        mNote = note;
        mErrorMessage = mContext.getString(R.string.something_went_wrong);
        mUrl = url;
    }

    public void setListener(OnTaskCompleted listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog opened here is closed in onPostExecute or onCancelled.
        mCustomProgressDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {

        String response = null;

        try {

            if (Utilities.isNetworkAvailable(mActivity)) {

                MultipartUtility multipart;

                // Example: the bill constructor with "POST" builds a POST request, while the other
                // constructors leave mMethodType null and get PUT.
                if (Utilities.isNotNull(mMethodType)) {
                    multipart = new MultipartUtility(mUrl, "UTF-8", mMethodType);
                } else {
                    multipart = new MultipartUtility(mUrl, "UTF-8", "PUT");
                }

                multipart.addFormField("auth_token", SessionManager.INSTANCE.getAuthCodeFromPref());
                multipart.addFormField("email", SessionManager.INSTANCE.getEmailFromPref());

                // Params are tested first; in this layout the base request is dropped and rebuilt
                // with the method from setRequestType, so the auth fields are added again.
                if (mParams != null && !mParams.isEmpty()) {

                    multipart = new MultipartUtility(mUrl, "UTF-8", mRequestType);


                    multipart.addFormField("auth_token", SessionManager.INSTANCE.getAuthCodeFromPref());
                    multipart.addFormField("email", SessionManager.INSTANCE.getEmailFromPref());

                    for (Map.Entry<String, String> entry : mParams.entrySet()) {
                        multipart.addFormField(entry.getKey(), entry.getValue());
                    }

                    // Only the first path is sent in this layout, and a null path sends the fields
                    // alone.
                    if (mImagePath[0] != null) {

                        mFilePartKey = TextUtils.isEmpty(mFilePartKey) ? FILE_KEY_DOC_IMAGE : mFilePartKey;

                        File image = new File(mImagePath[0]);
                        multipart.addFilePart(mFilePartKey, image);
                    }
                } else if (mImageJsonKey != null) {
                    multipart.addFormField("type", mImageJsonKey);

                    File image = new File(mImagePath[0]);
                    multipart.addFilePart("document", image);

                    if (mDocumentsType != null) {
                        multipart.addFormField(mDocumentsType.first, mDocumentsType.second);
                    }

                } else if (mNote != null) {
                    multipart.addFormField("note", mNote);
                    // Every path is attached under the same files[] name, so the server receives
                    // them as a list.
                    for (String path : mImagePath) {
                        File image = new File(path);
                        multipart.addFilePart("files[]", image);
                    }
                } else if (mTicketDetail != null) {

                    // Ticket creation always uses POST, so the base request is discarded and the
                    // auth fields are added again along with the user's role.
                    multipart = new MultipartUtility(mUrl, "UTF-8", "POST");

                    multipart.addFormField("auth_token", SessionManager.INSTANCE.getAuthCodeFromPref());
                    multipart.addFormField("email", SessionManager.INSTANCE.getEmailFromPref());
                    multipart.addFormField("role", SessionManager.INSTANCE.getUserRole());
                    multipart.addFormField("house", mTicketDetail.getHouseId());
                    multipart.addFormField("phone", mTicketDetail.getPhone());
                    multipart.addFormField("alternative_phone", mTicketDetail.getAlternatePhone());
                    multipart.addFormField("subject", mTicketDetail.getSubject());
                    multipart.addFormField("description", mTicketDetail.getDescription());
                    multipart.addFormField("problemtype", mTicketDetail.getRequestType());
                    multipart.addFormField("subproblemtype", mTicketDetail.getRequestSubType());
                    multipart.addFormField("subsubproblemtype", mTicketDetail.getRequestSubSubType());
                    multipart.addFormField("issue_level", mTicketDetail.getIssueLevel());
                    multipart.addFormField("tracker_id", String.valueOf(mTicketDetail.getAffiliateTrackerId()));

                    // One shared_by[] field per selected housemate; an empty list adds none.
                    int sharedByCount = mTicketDetail.getSelectedHouseMates().size();
                    for (int i = 0; i < sharedByCount; i++) {
                        multipart.addFormField("shared_by[]", "" + String.valueOf(mTicketDetail.getSelectedHouseMates().get(i)));
                    }

                    boolean isRequiredScheduleVisit = mTicketDetail.isRequireScheduleVisit();

                    multipart.addFormField("require_visit", String.valueOf(isRequiredScheduleVisit));
                    // The three specific-type fields are sent together, and only when a specific
                    // type is present.
                    if (Utilities.isNotNull(mTicketDetail.getSpecificType())) {
                        multipart.addFormField("specific_type", mTicketDetail.getSpecificType());
                        multipart.addFormField("specific_type_id", String.valueOf(mTicketDetail.getSpecificTypeId()));
                        multipart.addFormField("specific_type_tag", mTicketDetail.getSpecificTypeTag());
                    }

                    // Visit details and prices are sent only when a visit is required, so a ticket
                    // without a visit carries just require_visit=false.
                    if (isRequiredScheduleVisit) {

                        multipart.addFormField("service_type", mTicketDetail.getServiceType());
                        multipart.addFormField("am_id", mTicketDetail.getAreaManagerId());
                        multipart.addFormField("date", mTicketDetail.getDate());
                        multipart.addFormField("time", mTicketDetail.getTime());

                        multipart.addFormField("service_cost_actual", String.valueOf(mTicketDetail.getLabourCost()));
                        multipart.addFormField("service_visit_cost", String.valueOf(mTicketDetail.getServiceVisitCost()));

                        boolean isExpressServiceAvail = mTicketDetail.isExpressServiceAvail();
                        multipart.addFormField("avail_express", String.valueOf(isExpressServiceAvail));
                        // Example: with express service not availed the cost is sent as the
                        // literal "0" instead of the ticket's stored value.
                        if (isExpressServiceAvail) {
                            multipart.addFormField("express_service_cost", String.valueOf(mTicketDetail.getExpressServiceCost()));
                        } else {
                            multipart.addFormField("express_service_cost", "0");
                        }

                        multipart.addFormField("total_actual_price", String.valueOf(mTicketDetail.getTotalExpressCharges()));
                        multipart.addFormField("total_market_price", String.valueOf(mTicketDetail.getMarketTotalCost()));
                    }

                    if (mImagePath != null) {
                        for (String path : mImagePath) {
                            File image = new File(path);
                            multipart.addFilePart("files[]", image);
                        }
                    }

                } else {
                    // Fallback layout, reached by the bill constructor or by an empty params map:
                    // the first image goes under the caller's key, and with no key the request
                    // carries only the auth fields.
                    if (Utilities.isNotNull(mUploadBillKey)) {
                        File image = new File(mImagePath[0]);
                        multipart.addFilePart(mUploadBillKey, image);
                    }
                }

                response = multipart.finish();
            }

            // Any non-null response counts as success, whatever its content; a missing network or
            // an IOException leaves the generic error in place.
            if (response != null) {
                mErrorMessage = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onCancelled() {
        // The dialog must be closed here too, because AsyncTask does not call onPostExecute after
        // cancellation.
        mCustomProgressDialog.dismiss();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        mCustomProgressDialog.dismiss();
        if (listener != null) {
            if (mErrorMessage != null) {
                Utilities.showToast(mContext, mErrorMessage);
            } else {
                listener.processFinish(s);
            }
        }
    }

    public void setRequestType(String requestType) {
        this.mRequestType = requestType;
    }

    public void setFilePartKey(String filePartKey) {
        this.mFilePartKey = filePartKey;
    }
}
