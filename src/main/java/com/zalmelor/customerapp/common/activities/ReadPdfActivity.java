/*
 * Shows a document or web page inside a WebView, taking the URL in onCreate either from the launch
 * Intent's data Uri or from its extras. ReadPdfWebViewClient keeps a progress dialog in step with
 * page loads. It also decides, link by link, whether to load in place, hand off to another app or
 * block, using the flags onCreate stored in fields. An optional download button starts a
 * storage-permission flow through checkExternalStoragePermission, onRequestPermissionsResult and
 * showRationaleWriteStorageDialog. That flow ends in downloadFileStart, which sends the loaded
 * page to the system print framework as an A4 job.
 */
package com.zalmelor.customerapp.common.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zalmelor.customerapp.common.R;
import com.zalmelor.customerapp.common.constants.IntentParseKeys;
import com.zalmelor.customerapp.common.util.AppAnalyticsTracker;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;

public class ReadPdfActivity extends BaseActivity {

  private static final String TAG = ReadPdfActivity.class.getSimpleName();
  private WebView mWebView;
  private String mWebUrl, mTitle;
  /**
   * When true, the WebView may only load mWebUrl and every other link is dropped. It is set only
   * from the extra, so it stays false when the activity is opened with a data Uri.
   */
  private boolean stopRedirection;
  /**
   * When true, links other than .docx go to an external ACTION_VIEW handler instead of this
   * WebView. Like stopRedirection, it stays false for data-Uri launches.
   */
  private boolean mOpenLinkInBrowser;

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pdf_read_layout);
    setActionBar();

    Uri data = getIntent().getData();

    // A data Uri wins over the extras, which are then not read at all.
    if (data != null) {
      mWebUrl = data.toString();

    } else {

      String documentUrl = getIntent().getStringExtra(IntentParseKeys.INSTANCE.getDOCUMENT_URL());
      boolean isTermRulesUrl = getIntent().getBooleanExtra(IntentParseKeys.INSTANCE
          .getIS_TERM_RULES_URL(), false);
      stopRedirection = getIntent().getBooleanExtra(IntentParseKeys.INSTANCE.getSTOP_REDIRECTION
          (), false);
      boolean isShowLinkInWeb = getIntent().getBooleanExtra(IntentParseKeys.INSTANCE
          .getIS_SHOW_LINK_IN_WEB(), false);
      mOpenLinkInBrowser = getIntent().getBooleanExtra(IntentParseKeys.INSTANCE
          .getSHOW_INTERNAL_LINKS_IN_BROWSER(), false);

      // Term-rules takes precedence over show-in-web. Both load documentUrl as given, and only the
      // term-rules case logs an analytics event.
      if (isTermRulesUrl) {
        mWebUrl = documentUrl;
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this,
            AppAnalyticsTracker.Companion.getTRACKER_TYPE_FIREBASE(), null, "Tenancy Policies");

      } else if (isShowLinkInWeb) {
        mWebUrl = documentUrl;
        // The download button is offered only in the show-in-web case, and it starts the
        // permission check rather than downloading directly.
        if (getIntent().getBooleanExtra(IntentParseKeys.INSTANCE.getSHOW_DOWNLOAD_BUTTON(),
            false)) {
          FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.download_fab);
          fab.setVisibility(View.VISIBLE);
          fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              checkExternalStoragePermission();
            }
          });
        }
      } else {
        // URLs containing google.com load as they are; anything else is wrapped in the Google Docs
        // viewer so the WebView can render the file. Uri.encode escapes the whole URL into one
        // query value, e.g. ':' and '/' become %3A and %2F.
        if (CommonUtil.INSTANCE.isNotNull(documentUrl) && documentUrl.contains("google.com")) {
          mWebUrl = documentUrl;
        } else {
          mWebUrl = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(documentUrl);
        }
      }
    }

    mTitle = getIntent().getStringExtra(IntentParseKeys.INSTANCE.getDOCUMENT_TITLE());
    // The same fallback name is reused as the print document name in createWebPagePrint.
    setActionBarTitle(mTitle != null ? mTitle : getString(R.string.app_name));

    // The dialog opens before loading starts, and onPageFinished closes it.
    showProgressDialog("Loading ...");
    mWebView = (WebView) findViewById(R.id.webView);
    mWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.GhostWhite));
    mWebView.loadUrl(mWebUrl);

    mWebView.getSettings().setLoadsImagesAutomatically(true);
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.setWebViewClient(new ReadPdfWebViewClient());
  }

  /**
   * Three outcomes: if permission is already granted, the download starts at once; if Android says
   * a rationale is due, the explanation dialog comes first; otherwise the system prompt is shown.
   * Both request paths use code 35, which onRequestPermissionsResult matches.
   */
  private void checkExternalStoragePermission() {
    NestLog.d(TAG, "checkexternalStoragePermission");
    if (ContextCompat.checkSelfPermission(ReadPdfActivity.this, Manifest.permission
        .WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      downloadFileStart();
    } else {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
          .WRITE_EXTERNAL_STORAGE)) {
        showRationaleWriteStorageDialog();
      } else {
        ActivityCompat.requestPermissions(ReadPdfActivity.this, new String[]{Manifest
            .permission.WRITE_EXTERNAL_STORAGE}, 35);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == 35) {
      // An empty grantResults, as when the request is interrupted, counts as a denial and only
      // shows the toast.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        downloadFileStart();
      } else {
        String message = getString(R.string.read_external_storage_request_denied);
        CommonUtil.INSTANCE.showToast(ReadPdfActivity.this, message);
      }
    } else {
      // Request codes other than 35 are passed on to the base class.
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * The download is the print job in createWebPagePrint, so it is skipped with a toast when
   * external storage is not writable.
   */
  private void downloadFileStart() {
    //download a file
    if (CommonUtil.INSTANCE.isExternalStorageWritable()) {
      createWebPagePrint();
    } else {
      CommonUtil.INSTANCE.showToast(this, getString(R.string.no_external_storage_media_found_error));
    }
  }

  private void showRationaleWriteStorageDialog() {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReadPdfActivity.this);
    alertDialogBuilder.setTitle(R.string.write_external_storage_request_title);
    alertDialogBuilder.setMessage(R.string.write_external_storage_access_request)
        .setCancelable(false).setPositiveButton(getResources().getString(R.string.dialog_ok), new
        DialogInterface
            .OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int id) {
            dialogInterface.dismiss();
            // OK re-issues the same request code 35. Cancel only closes the dialog, leaving no
            // permission and no download.
            ActivityCompat.requestPermissions(ReadPdfActivity.this, new String[]{Manifest
                .permission.WRITE_EXTERNAL_STORAGE}, 35);
          }
        }).setNegativeButton(getResources().getString(R.string.dialog_cancel), new
        DialogInterface
            .OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    alertDialogBuilder.create().show();
  }

  @Override
  protected String getScreenName() {
    return TAG;
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void createWebPagePrint() {

    // WebView print adapters need KITKAT, so older devices get a toast and nothing is printed.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      CommonUtil.INSTANCE.showToast(this, getString(R.string.not_supported));
      return;
    }

    PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
    PrintDocumentAdapter printAdapter;
    // From LOLLIPOP the adapter takes a document name with spaces turned into underscores, e.g.
    // the title "Rent Agreement" gives "Rent_Agreement". Earlier versions use the unnamed adapter.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      String documentName = mTitle != null ? mTitle : getString(R.string.app_name);
      printAdapter = mWebView.createPrintDocumentAdapter(documentName.replace(" ", "_"));
    } else {
      printAdapter = mWebView.createPrintDocumentAdapter();
    }

    // Create a print job with name and adapter instance
    String jobName = getString(R.string.app_name) + " Document";
    PrintAttributes.Builder builder = new PrintAttributes.Builder();
    builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
    PrintJob printJob = printManager.print(jobName, printAdapter,
        builder.build());

    if (printJob.isCompleted()) {
      Toast.makeText(getApplicationContext(), R.string.complete_profile_update,
          Toast.LENGTH_LONG).show();
    } else if (printJob.isFailed()) {
      Toast.makeText(getApplicationContext(), R.string.complete_profile_cancel,
          Toast.LENGTH_LONG).show();
    }
  }

  private class ReadPdfWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);

      // A new dialog is shown only when a load starts with no dialog up, e.g. a navigation after
      // the first page has finished. That dialog is closed after 1000 ms even if the page is still
      // loading, or earlier by onPageFinished.
      if (!isPDialogShowing()) {
        showProgressDialog("Loading ...");
        closeHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            hidePDialogs();
          }
        }, 1000);
      }
    }

    @Override
    public void onPageFinished(WebView view, String weburl) {
      super.onPageFinished(view, weburl);
      hidePDialogs();
    }

    /**
     * Returning true stops the WebView from loading url itself. Checks run in order, so a .docx
     * link always reloads in this view whatever the flags. With mOpenLinkInBrowser, every other
     * link goes to an external app, falling back to in-view loading if starting it throws. With
     * stopRedirection, any URL other than mWebUrl is dropped. Remaining .pdf links open
     * externally, and the rest load normally.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (!TextUtils.isEmpty(url) && url.endsWith(".docx")) {
        view.loadUrl(url);
        return true;
      } else if (mOpenLinkInBrowser) {
        try {
          startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
          return true;
        } catch (Exception e) {
          return false;
        }
      } else if (stopRedirection && CommonUtil.INSTANCE.isNotNull(url) && !url.equals(mWebUrl)) {
        return true;
      } else if (url.endsWith(".pdf")) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
        return true;
      } else {
        return false;
      }
    }

  }
  /**
   * Runnables posted to this handler run directly and do not pass through handleMessage, which
   * handles only sent Messages.
   */
  private Handler closeHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      hidePDialogs();
      CommonUtil.INSTANCE.showToast(ReadPdfActivity.this, "Please wait data is still loading");

    }
  };

}
