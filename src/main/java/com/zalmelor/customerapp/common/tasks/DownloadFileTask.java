/*
 * Downloads a file from a URL into the Downloads directory on a background thread while a flip
 * progress dialog is shown. onPreExecute shows the dialog and doInBackground does the transfer
 * through FileDownloader. onPostExecute or onCancelled dismisses the dialog, and the optional
 * callback then gets either the file or a generic error message.
 */
package com.zalmelor.customerapp.common.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalmelor.customerapp.common.R;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.customclass.FlipProgressDialog;
import com.zalmelor.customerapp.common.util.FileDownloader;

import java.io.File;
import java.io.IOException;

public class DownloadFileTask extends AsyncTask<Void, Void, File> {
    private String mErrorMessage;
    private FlipProgressDialog mCustomProgressDialog;
    private String mUrl;
    private String mFileName;
    private String mFileExtension;
    private DownloadCallback onDownloadTaskFinished;

    public DownloadFileTask(Activity activity, String url, String fileName, String fileExtension) {
        this.mCustomProgressDialog = new FlipProgressDialog(activity);
        // The generic error text is read here while the activity is at hand, and it is the only
        // message the error callback ever receives.
        this.mErrorMessage = activity.getString(R.string.something_went_wrong);
        this.mUrl = url;
        this.mFileName = fileName;
        this.mFileExtension = fileExtension;
    }

    /**
     * Optional; onPostExecute notifies nobody when this is null, so set it before the task
     * completes.
     */
    public void setOnDownloadTaskFinished(DownloadCallback onDownloadTaskFinished) {
        this.onDownloadTaskFinished = onDownloadTaskFinished;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mCustomProgressDialog.show();
    }

    @Override
    protected File doInBackground(Void... params) {
        FileDownloader multipartUtility;
        String charset = Constants.INSTANCE.getENCODING_UTF_8();
        File downloadedFile = null;
        // An IOException while opening the connection leaves downloadedFile null, the same as a
        // failed save, so both cases reach the error callback.
        try {
            multipartUtility = new FileDownloader(mUrl, charset);
            downloadedFile = multipartUtility.saveToDownloads(mFileName, mFileExtension);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return downloadedFile;
    }

    @Override
    protected void onCancelled() {
        mCustomProgressDialog.dismiss();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(File downloadedFile) {
        super.onPostExecute(downloadedFile);
        mCustomProgressDialog.dismiss();
        // Runs on the UI thread after the dialog is dismissed; without a callback the downloaded
        // file is simply dropped.
        if (onDownloadTaskFinished != null) {
            if (downloadedFile != null)
                onDownloadTaskFinished.onDownloadTaskSuccess(downloadedFile);
            else
                onDownloadTaskFinished.onDownloadTaskError(mErrorMessage);
        }
    }

    public interface DownloadCallback {
        void onDownloadTaskError(String errorMessage);

        void onDownloadTaskSuccess(File downloadedFile);
    }
}
