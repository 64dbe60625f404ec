/*
 * Displays a document or web page in a WebView, taking the address from the launching intent's
 * data URI or, failing that, its doc_url extra. The address is wrapped in the Google Docs embedded
 * viewer unless the extras mark it as terms content or ask for plain WebView display, or it
 * already mentions google.com. ReadPdfWebViewClient shows the progress dialog while pages load and
 * decides whether links stay in the WebView or go to another app. MyWebChromeClient answers
 * JavaScript dialogs itself and logs page activity.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;

/**
 * @{@link FormSubmitActivity} to read the PDF
 */

public class FormSubmitActivity extends BaseActivity {

	/**
	 * Set only from the show_internal_link_in_browser extra, so it stays false when the activity
	 * is opened with a data URI.
	 */
	private boolean mOpenLinkInBrowser;

	@Override
	protected String getScreenName() {
		return getClass().getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdf_read_layout);

		setActionBarWithoutHome();
		removeSearchMenu();

		String url = null;
		Uri data = getIntent().getData();
		// A data URI is loaded as given and skips all handling of extras.
		if (data != null) {
			url = data.toString();
		} else {
			url = getIntent().getStringExtra("doc_url");

			// Terms content keeps its own address and only records two analytics events.
			boolean isTermRulesUrl = getIntent().getBooleanExtra("is_term_rules_url", false);
			boolean showOnlyInWebView = getIntent().getBooleanExtra("show_link_in_web_view", false);
			mOpenLinkInBrowser = getIntent().getBooleanExtra("show_internal_link_in_browser", false);
			if (isTermRulesUrl) {
				AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(
						10004, null, null, "Tenancy Policy");
				AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null,
						"Tenancy Policies");

			} else if (!showOnlyInWebView && (url == null || !url.contains("google.com"))) {
				url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
			}
		}

		// The title falls back to the FAQ string when no doc_title extra is passed.
		String docTitle = getIntent().getStringExtra("doc_title");
		setActionBarTitle(docTitle == null ? getString(R.string.faq) : docTitle);

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setBackgroundColor(ContextCompat.getColor(this, R.color.form_background));
		setWebViewSettings(webView);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// chromium, enable hardware acceleration
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			// older android version, disable hardware acceleration
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		webView.setWebViewClient(new ReadPdfWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.loadUrl(url);

	}

	private void setWebViewSettings(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowContentAccess(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);

	}

	private class ReadPdfWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The check keeps a second progress dialog from being shown while one is already up.
			if (!isPDialogShowing()) {
				showProgressDialog();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hidePDialogs();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// .docx links are loaded in this same WebView. Other links go to an external app only
			// when mOpenLinkInBrowser is set. If no app can handle them, the method falls through
			// and returns false, so the WebView loads the link itself.
			if (!TextUtils.isEmpty(url) && url.endsWith(".docx")) {
				view.loadUrl(url);
				return true;
			} else if (mOpenLinkInBrowser) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
					startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}

			return false;
		}
	}

	final class MyWebChromeClient extends WebChromeClient {

		/**
		 * Alerts are confirmed right away, and confirms and prompts are cancelled, so no dialog
		 * appears and scripts see confirm as declined and prompt as dismissed.
		 */
		@Override
		public final boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
			NestLog.i("FormSubmitActivity", url + " " + message + " " + result);
			result.confirm();
			return true;
		}

		@Override
		public final boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {
			NestLog.i("FormSubmitActivity", url + " " + message + " " + result);
			result.cancel();
			return true;
		}

		@Override
		public final void onProgressChanged(final WebView view, final int newProgress) {
			NestLog.i("FormSubmitActivity1", "" + newProgress);

			// Full progress also hides the dialog, alongside onPageFinished.
			if (newProgress == 100) {
				hidePDialogs();
			}
		}

		@Override
		public final boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue,
				final JsPromptResult result) {
			NestLog.i("FormSubmitActivity", url + " " + message + " " + result);
			result.cancel();
			return true;
		}

		@Override
		public final boolean onConsoleMessage(final ConsoleMessage cm) {
			NestLog.i("FormSubmitActivity", cm.toString());
			// Forwards to the three-argument overload; returning false leaves the default console
			// handling in place.
			this.onConsoleMessage(cm.message(), cm.lineNumber(), cm.sourceId());
			return false;
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
