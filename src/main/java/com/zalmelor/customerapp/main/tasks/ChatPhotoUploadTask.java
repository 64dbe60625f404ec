/*
 * Uploads a set of image files plus form fields to a URL as a multipart request on a background
 * thread, then reports the server's response to an OnTaskCompleted listener. The caller builds the
 * task, sets the listener and, when form params are given, the request type, and then executes it.
 * doInBackground builds the body and sets mErrorMessage to null only when a response comes back.
 * onPostExecute reads that on the UI thread to choose between an error toast and the listener
 * callback.
 */
package com.zalmelor.customerapp.main.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.interfaces.OnTaskCompleted;
import com.zalmelor.customerapp.main.util.MultipartUtility;
import com.zalmelor.customerapp.main.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class used to upload photos and inputs on server
 */
public class ChatPhotoUploadTask extends AsyncTask<Void, Void, String> {


    private static final String TAG = ChatPhotoUploadTask.class.getSimpleName();
    /**
     * Field name used for every image when mFilePartKey is empty; the trailing brackets let the
     * same name repeat once per file.
     */
    private static final String FILE_KEY_DOC_IMAGE = "doc_image[]";

    private String[] mImagePath;
    private String mUrl;
    private String mFilePartKey;
    private String mRequestType;
    private String mErrorMessage;
    private Context mContext;
    private Activity mActivity = null;
    private HashMap<String, String> mParams;

    private OnTaskCompleted listener = null;

    public ChatPhotoUploadTask(Activity activity, String[] imagePath, HashMap<String, String> params, String url) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mImagePath = imagePath;
        mParams = params;
        // Starts as the generic error text, so any run that gets no response, such as when the
        // network is down or an IOException is thrown, ends in this toast.
        mErrorMessage = mContext.getString(R.string.something_went_wrong);
        mUrl = url;
    }

    public void setListener(OnTaskCompleted listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {

        String response = null;

        try {

            if (Utilities.isNetworkAvailable(mActivity)) {

                MultipartUtility multipart = new MultipartUtility(mUrl, "UTF-8", "PUT");

                multipart.addFormField("auth_token", SessionManager.INSTANCE.getAuthCodeFromPref());
                multipart.addFormField("email", SessionManager.INSTANCE.getEmailFromPref());

                if (mParams != null && !mParams.isEmpty()) {

                    // The PUT request built above is replaced here, so the auth fields are added
                    // again; the method now comes from setRequestType, which must be called before
                    // execute when params are given.
                    multipart = new MultipartUtility(mUrl, "UTF-8", mRequestType);


                    multipart.addFormField("auth_token", SessionManager.INSTANCE.getAuthCodeFromPref());
                    multipart.addFormField("email", SessionManager.INSTANCE.getEmailFromPref());

                    for (Map.Entry<String, String> entry : mParams.entrySet()) {
                        multipart.addFormField(entry.getKey(), entry.getValue());
                    }

                    // Images are attached only in this params branch; with null or empty params
                    // the request carries just the auth fields.
                    if (mImagePath != null && mImagePath.length > 0) {

                        mFilePartKey = TextUtils.isEmpty(mFilePartKey) ? FILE_KEY_DOC_IMAGE : mFilePartKey;

                        for (String filePath : mImagePath) {
                            // Null entries are skipped, so {"a.jpg", null, "b.jpg"} sends two file
                            // parts, both under the same key.
                            if (filePath != null) {
                                File image = new File(filePath);
                                multipart.addFilePart(mFilePartKey, image);
                            }
                        }
                    }

                }

                response = multipart.finish();
            }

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
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // With no listener set nothing is shown, not even the error toast.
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
}
