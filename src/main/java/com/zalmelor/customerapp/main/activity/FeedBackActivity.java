/*
 * Collects a one-to-five star rating for the app, with reasons and a comment, and posts it as JSON
 * to the feedback endpoint. The rating bar listener stores the rating in mRating and switches
 * which inputs are visible. Ratings 1 to 3 show the reason grid, area label and comment box, while
 * 4 and 5 show only the footer inviting a store rating. The submit button gathers the reasons, the
 * comment and the signed-in email into fields. validateInputs then checks them in order and calls
 * sendFeedback. A successful post for a rating of 4 or 5 opens the app's store page before the
 * screen closes.
 */
package com.zalmelor.customerapp.main.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CustomGridView;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
	private CustomGridView mGridView;
	private ToggleButtonAdapter mToggleButtonAdapter;
	private TextView mExperienceResult;
	private TextView mPlayStoreRatingFooterMsg;
	/**
	 * Whole-star rating last reported by the rating bar. It is 0 until the user rates, and it is
	 * read by validation, the request body and the success handler.
	 */
	private int mRating;
	private EditText mCommentTv;
	/**
	 * Reasons picked in the grid for ratings up to 3, or an empty list for higher ratings; rebuilt
	 * on each submit tap.
	 */
	private List<String> mSelectedItems;
	private static final String TAG = "FeedBackActivity";
	private String mComment;
	private TextView mAreaText;
	/**
	 * Sent as the email field; stays empty unless a session is logged in when submit is tapped.
	 */
	private String mUserId = "";

	@Override
	protected String getScreenName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		setActionBar();
		// Setting Title Of ActionBar
		setActionBarTitle(getString(R.string.schedule_visit_feedback_action_bar_title));
		removeSearchMenu();

		RatingBar rateBar = (RatingBar) findViewById(R.id.rate_bar);
		Button submit = (Button) findViewById(R.id.rate_us_submit);
		mCommentTv = (EditText) findViewById(R.id.rate_us_widget_comment);
		mExperienceResult = (TextView) findViewById(R.id.experience_result);
		mPlayStoreRatingFooterMsg = (TextView) findViewById(R.id.play_store_rating_footer_msg_tv);
		mGridView = (CustomGridView) findViewById(R.id.gridview);
		mAreaText = (TextView) findViewById(R.id.area_text);

		mCommentTv.setVisibility(View.GONE);
		mGridView.setVisibility(View.GONE);
		mAreaText.setVisibility(View.GONE);

		mPlayStoreRatingFooterMsg.setText(getString(R.string.play_store_rating_footer_msg));
		mPlayStoreRatingFooterMsg.setVisibility(View.GONE);

		mToggleButtonAdapter = new ToggleButtonAdapter(FeedBackActivity.this);
		mGridView.setAdapter(mToggleButtonAdapter);

		rateBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The float rating is truncated, so a half-star value such as 3.5 counts as 3 and
				// 0.5 counts as 0.
				mRating = (int) rating;

				// Result text is taken from the string array at index rating minus one. Any other
				// value, including 0, blanks the label with a single space.
				switch (mRating) {
				case 1:
					mExperienceResult.setText(getResources().getStringArray(R.array.feedback_rating_result)[0]);
					break;
				case 2:
					mExperienceResult.setText(getResources().getStringArray(R.array.feedback_rating_result)[1]);
					break;

				case 3:
					mExperienceResult.setText(getResources().getStringArray(R.array.feedback_rating_result)[2]);
					break;

				case 4:
					mExperienceResult.setText(getResources().getStringArray(R.array.feedback_rating_result)[3]);

					break;

				case 5:
					mExperienceResult.setText(getResources().getStringArray(R.array.feedback_rating_result)[4]);
					break;

				default:
					mExperienceResult.setText(" ");
				}

				// Reason inputs appear only for low ratings; ratings of 4 and 5 hide them and show
				// the store-rating footer instead.
				switch (mRating) {

				case 0:
					// hide the comment box
					mCommentTv.setVisibility(View.GONE);
					mGridView.setVisibility(View.GONE);
					mAreaText.setVisibility(View.GONE);
					mPlayStoreRatingFooterMsg.setVisibility(View.GONE);
					break;
				case 1:
				case 2:
				case 3:
					// show the comment box
					mCommentTv.setVisibility(View.VISIBLE);
					mGridView.setVisibility(View.VISIBLE);
					mAreaText.setVisibility(View.VISIBLE);
					mPlayStoreRatingFooterMsg.setVisibility(View.GONE);
					break;
				case 4:
				case 5:
					mCommentTv.setVisibility(View.GONE);
					mGridView.setVisibility(View.GONE);
					mAreaText.setVisibility(View.GONE);
					mPlayStoreRatingFooterMsg.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ratings 0 to 3 take the toggled reasons. Higher ratings send no reasons, even if
				// some were toggled before the rating changed.
				if (mRating <= 3) {

					mSelectedItems = mToggleButtonAdapter.getButtonComment();

				} else {

					mSelectedItems = new ArrayList<String>();
				}

				// The comment is read even when its box is hidden, so text typed under a low
				// rating is still sent after switching to 4 or 5.
				mComment = mCommentTv.getText().toString();

				if (SessionManager.INSTANCE.isLoggedIn()) {

					mUserId = SessionManager.INSTANCE.getEmailFromPref();
				}
				validateInputs();
			}
		});

		ScrollView scrollView = (ScrollView) findViewById(R.id.feedback_scrollview);
		// Any touch on the scroll view clears a comment error set by validation. Returning false
		// lets the scroll view still handle the touch.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mCommentTv.getError() != null) {
					mCommentTv.setError(null);
					NestLog.i(TAG, "Error text null");
				}
				return false;
			}
		});
	}

	/**
	 * Builds the request body from the fields captured at submit time and records an analytics
	 * event with the rating as a string. It then shows the progress dialog and queues an uncached
	 * POST tagged with TAG, so onStop can cancel it.
	 */
	private void sendFeedback() {
		JSONObject params = new JSONObject();
		try {
			params.put("email", mUserId);
			params.put("rating", mRating);
			params.put("reason", new JSONArray(mSelectedItems));
			params.put("comment", mComment);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, Object> properties = new HashMap<>();
		properties.put("Rating", String.valueOf(mRating));
		AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, properties, "Feedback");

		showProgressDialog();

		// Make json object request
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, RequestURL.FEEDBACK_URL, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						hidePDialogs();
						// The isFinishing check skips the store prompt and finish when the
						// activity is already closing.
						if (!isFinishing()) {
							if (mRating == 4 || mRating == 5) {
								CommonUtil.INSTANCE.openRateAppInPlayStore(FeedBackActivity.this);
							}
							FeedBackActivity.this.finish();
						}

					}
				}, new ErrorResponseListener(this) {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The dialog is hidden first, then the shared error listener handles the
						// failure; the screen stays open so the user can submit again.
						hidePDialogs();
						super.onErrorResponse(error);
					}
				}

		);

		// Adding request to volley request queue
		AppController.getInstance().setRetryPolicy(request);
		request.setShouldCache(false);
		request.setTag(TAG);
		AppController.getInstance().addToRequestQueue(request);
	}

	/**
	 * Checks run in order and stop at the first failure: no rating; a rating of 3 or less with no
	 * reason; Others (in any case) as the last selected reason with an empty comment; and finally
	 * network availability. For example, rating 2 with Others selected last and no comment sets an
	 * error on the comment box and sends nothing.
	 */
	private void validateInputs() {

		if (mRating == 0) {
			Utilities.showToast(FeedBackActivity.this, getString(R.string.feedback_ratingbar_error));
			return;
		}
		if (mRating <= 3 && mSelectedItems.size() == 0) {
			Utilities.showToast(FeedBackActivity.this, getString(R.string.feedback_reason_error));
			return;
		}
		if (mSelectedItems.size() != 0 && "Others".equalsIgnoreCase(mSelectedItems.get(mSelectedItems.size() - 1))
				&& mComment.isEmpty()) {
			mCommentTv.setError(getString(R.string.feedback_comment_error));
			mCommentTv.requestFocus();
			return;
		}

		if (Utilities.isNetworkAvailable(FeedBackActivity.this)) {
			sendFeedback();
		} else {
			Utilities.showToast(FeedBackActivity.this, getString(R.string.no_internet_connection_error));
		}
	}

	@Override
	protected void onStop() {
		// Cancels any feedback request still queued under TAG, so its callbacks do not run against
		// a stopped screen.
		AppController.getInstance().cancelPendingRequests(TAG);
		super.onStop();
	}

}
