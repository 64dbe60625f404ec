/*
 * Collects two ratings after a move-in: one for the move-in experience and one for the person in
 * the "am" section, each with an optional comment. The screen binds its views, then sends a GET
 * for the feedback data. The response fills the house photo and the am name and photo, and is
 * parsed with Gson into per-star descriptions, questions and reasons grouped by rating. Rating-bar
 * listeners and the reason adapter callback then share the reason and selected-key lists, which
 * validation and submission later read. Submit validates the form, builds a nested JSON body, adds
 * session credentials and POSTs it, opening the dashboard when the server reports success.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.SAVfeedbackReasonAdaptor;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CircleImageView;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.SAVFeedbackRatingQuestions;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;
import com.zalmelor.customerapp.main.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoveInFeedbackActivity extends BaseAuthCheckerActivity {

    /**
     * Used both as the screen name and as the Volley request tag, so onDestroy can cancel this
     * screen's pending requests.
     */
    private final static String TAG = MoveInFeedbackActivity.class.getName();

    /**
     * Number of columns in the am reason grid.
     */
    private static final int SPAN_COUNT_VISITED = 2;
    /**
     * First format argument for GET_FEEDBACK_DATA_URL; the encoded session email is the second.
     */
    private static final String MOVE_IN_FEEDBACK = "movein";
    /**
     * Reason key that opens the am comment box; when it is selected, validation requires a
     * non-empty comment.
     */
    private static final String TYPE_OTHERS = "OTHERS";

    private RelativeLayout mParentRl;
    private NestedScrollView mScrollView;
    private Button mSubmitButton;

    private NetworkImageView mHouseIv;
    private RatingBar mMoveInRatingBar;
    private TextView mMoveInQuestionTV, mMoveInRatingDescTv;

    private CircleImageView mAmIv;
    private TextView mAmNameTv, mAmQuestionTV, mAmRatingDescTv;
    private RatingBar mAmRatingBar;
    private RecyclerView mAmRatingQuestionRV;
    private TextView mAmRatingQuestionTv;
    private EditText mCommentAmEt, mCommentMoveInExpEt;
    /**
     * Reasons for the current am rating. The adapter holds this same list instance, so the code
     * clears and refills it rather than replacing it, and adapter positions index into it.
     */
    private ArrayList<SAVFeedbackRatingQuestions.Value> mAmRatingReasonsList;
    /**
     * Keys of the reasons the user has selected. The adapter callback adds and removes keys,
     * rating changes trim the list, and submission sends it as rating_options.
     */
    private ArrayList<String> mAmRatingOptionsList;
    /**
     * One description per star, read at index rating - 1; setData replaces this list from the
     * server data.
     */
    private ArrayList<String> mMoveInRatingDescList;
    private ArrayList<String> mAmRatingDescList;
    /**
     * One follow-up question per star, using the same rating - 1 indexing as the description
     * lists.
     */
    private ArrayList<String> mAmRatingQuestionsList;


    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_in_feedback);

        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.move_in_feedback_title));
        // The lists are created before setViews and the request, so listeners and validation never
        // see null, and the reason list exists before the adapter is built around it.
        mAmRatingReasonsList = new ArrayList<>();
        mAmRatingOptionsList = new ArrayList<>();
        mMoveInRatingDescList = new ArrayList<>();
        mAmRatingDescList = new ArrayList<>();
        mAmRatingQuestionsList = new ArrayList<>();


        setViews();

        // Both rating-bar listeners are attached only in setData, so ratings changed before the
        // response arrives do not update descriptions, reasons or comment boxes.
        getDataFromServer();


        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateData shows its own toast or field error and scrolls to the problem, so
                // nothing more is done here on failure.
                if (validateData()) {
                    JSONObject feedbackJson = new JSONObject();
                    JSONObject amFeedbackJson = new JSONObject();
                    JSONObject moveInExpFeedbackJson = new JSONObject();
                    try {
                        // Ratings are cast to int, so a fractional rating is truncated; for
                        // example, 3.5 is sent as 3.
                        amFeedbackJson.put("rating", (int)mAmRatingBar.getRating());
                        amFeedbackJson.put("comment", mCommentAmEt.getText().toString());
                        // This tests the reason list, not the selection. For a rating that has
                        // reasons, an array is sent even if it is empty; validation only forces a
                        // selection below 4.
                        if (!mAmRatingReasonsList.isEmpty())
                            amFeedbackJson.put("rating_options", Utilities.getJsonArrayFromList(mAmRatingOptionsList));
                        moveInExpFeedbackJson.put("rating", (int)mMoveInRatingBar.getRating());
                        moveInExpFeedbackJson.put("comment", mCommentMoveInExpEt.getText().toString());

                        // The resulting body is
                        // {"movein_ratings":{rating,comment},"am_ratings":{rating,comment,rating_options?}},
                        // and feedbackSubmit adds auth_token and email at the top level.
                        feedbackJson.put("movein_ratings", moveInExpFeedbackJson);
                        feedbackJson.put("am_ratings", amFeedbackJson);

                        feedbackSubmit(feedbackJson);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Binds every view and configures the reason grid. It must run before getDataFromServer and
     * setData, which write into these views.
     */
    private void setViews() {
        mParentRl = findViewById(R.id.activity_move_in_feedback_parent_rl);
        mScrollView = findViewById(R.id.activity_move_in_feedback_sv);

        mSubmitButton = findViewById(R.id.activity_move_in_feedback_submit_btn);
        mHouseIv = findViewById(R.id.activity_move_in_feedback_imageView_house);
        mMoveInRatingBar = findViewById(R.id.activity_move_in_feedback_ratingBar_house);
        mMoveInQuestionTV = findViewById(R.id.activity_move_in_feedback_house_question_tv);
        mMoveInRatingDescTv = findViewById(R.id.activity_move_in_feedback_rating_desc_tv);
        mAmIv = findViewById(R.id.activity_move_in_feedback_am_iv);
        mAmNameTv = findViewById(R.id.activity_move_in_feedback_am_name_tv);
        mAmQuestionTV = findViewById(R.id.activity_move_in_feedback_am_rating_tv);
        mAmRatingBar = findViewById(R.id.activity_move_in_feedback_ratingBar_am);
        mAmRatingDescTv = findViewById(R.id.activity_movein_feedback_am_rating_desc_tv);
        mAmRatingQuestionTv = findViewById(R.id.activity_move_in_feedback_am_rating_quest_tv);
        mCommentAmEt = findViewById(R.id.activity_move_in_feedback_am_comment_tv);
        mAmRatingQuestionRV = findViewById(R.id.activity_move_in_feedback_am_reasons_rv);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, SPAN_COUNT_VISITED);
        // Auto-measure lets the grid inside the scroll view size itself to its content.
        mLayoutManager.setAutoMeasureEnabled(true);
        mAmRatingQuestionRV.setLayoutManager(mLayoutManager);
        // The 4 dp spacing is converted to pixels for the current screen density.
        mAmRatingQuestionRV.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT_VISITED, (int) Utilities.pxFromDp(this, 4), true));
        mCommentMoveInExpEt = findViewById(R.id.activity_move_in_feedback_movein_exp_comment_et);
    }


    /**
     * Shows a progress dialog and requests the move-in feedback data for the signed-in email.
     * Success fills the header views and passes the data object to setData; both success and error
     * hide the dialog.
     */
    private void getDataFromServer() {
        showProgressDialog();
        // Uri.encode percent-encodes characters such as @ and + so the email is safe to place in
        // the URL.
        String url = String.format(RequestURL.GET_FEEDBACK_DATA_URL, MOVE_IN_FEEDBACK, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new JsonResponseListener(this, url) {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The shared listener logic runs first, then this screen's dialog is
                        // hidden.
                        super.onResponse(response);
                        hidePDialogs();
                        if (response != null) {
                            try {
                                // getJSONObject throws if "data", "house" or "am" is missing. The
                                // catch below then skips setData, leaving the rating bars without
                                // listeners.
                                JSONObject dataObj = response.getJSONObject("data");
                                JSONObject houseObj = dataObj.getJSONObject("house");
                                String photo = houseObj.optString("photo");
                                mHouseIv.setImageUrl(photo, AppController.getInstance().getImageLoader());

                                JSONObject amObj = dataObj.getJSONObject("am");
                                String name = amObj.optString("name");
                                String image = amObj.optString("photo");
                                // Falls back to the no_data string when the name is absent.
                                mAmNameTv.setText(Utilities.isNotNull(name) ? name : getString(R.string.no_data));
                                mAmIv.setImageUrl(image, AppController.getInstance().getImageLoader());

                                // The data object is turned back into a string so Gson can map it
                                // onto the rating-questions model.
                                setData(dataObj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A null response hides the whole content area.
                            mParentRl.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                hidePDialogs();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("accept", "application/json");
                headers.put("Content-Type", "application/json");
                headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headers;
            }
        };
        // Adding request to request queue
        jsonObjReq.setTag(TAG);
        // Caching is off, so each visit fetches fresh feedback data.
        jsonObjReq.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjReq);
        // Tagged with TAG so onDestroy can cancel the request if the screen closes first.
        AppController.getInstance().addToRequestQueue(jsonObjReq, TAG);
    }


    /**
     * Parses the data into lists and wires the rating bars and reason adapter. Each listener reads
     * these fields when it fires, not when it is created.
     */
    private void setData(String data) {
        if (data != null) {
            Gson gson = new Gson();
            SAVFeedbackRatingQuestions savFeedbackRatingQuestions = gson.fromJson(data, SAVFeedbackRatingQuestions.class);

            // Built once and captured by the am rating listener for lookups by star count.
            final HashMap<Integer, ArrayList<SAVFeedbackRatingQuestions.Value>> amRatingReasonsValuesMap = createRatingHash(savFeedbackRatingQuestions.getAmRatings().getValues());
            mMoveInRatingDescList = savFeedbackRatingQuestions.getMoveInRatings().getRatingDescs();
            mAmRatingDescList = savFeedbackRatingQuestions.getAmRatings().getRatingDescs();
            mAmRatingQuestionsList = savFeedbackRatingQuestions.getAmRatings().getRatingQuestions();
            String moveInExpQuestion = savFeedbackRatingQuestions.getMoveInRatings().getQuestion();
            // An empty question keeps the text already set in the layout.
            if (!TextUtils.isEmpty(moveInExpQuestion)) {
                mMoveInQuestionTV.setText(moveInExpQuestion);
            }

            String amExpQuestion = savFeedbackRatingQuestions.getAmRatings().getQuestion();
            if (!TextUtils.isEmpty(amExpQuestion)) {
                mAmQuestionTV.setText(amExpQuestion);
            }

            // Any change shows the move-in comment box; a positive rating also shows its
            // description when one exists.
            mMoveInRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    mCommentMoveInExpEt.setVisibility(View.VISIBLE);
                    mCommentMoveInExpEt.setHint(R.string.schedule_visit_feedback_comment);
                    // For example, a rating of 3 with five descriptions shows index 2, while a
                    // rating of 3 with only two descriptions hides the text.
                    if (rating > 0) {
                        if (mMoveInRatingDescList == null || mMoveInRatingDescList.isEmpty()
                                || mMoveInRatingDescList.size() < (int)rating) {
                            mMoveInRatingDescTv.setVisibility(View.GONE);
                        } else {
                            mMoveInRatingDescTv.setText(mMoveInRatingDescList.get((int)rating - 1));
                            mMoveInRatingDescTv.setVisibility(View.VISIBLE);
                        }
                    } else if(rating <= 0) {
                        mMoveInRatingDescTv.setVisibility(View.GONE);
                        mCommentMoveInExpEt.setVisibility(View.GONE);
                    }
                }
            });

            // The adapter shares mAmRatingReasonsList, and its callback gives a position in that
            // list plus the new selection state.
            final SAVfeedbackReasonAdaptor savAMFeedback =
                    new SAVfeedbackReasonAdaptor(mAmRatingReasonsList, new SAVfeedbackReasonAdaptor.OnReasonSelected() {
                        @Override
                        public void onReasonSelected(int position, boolean isSelected) {
                            if (isSelected) {
                                // Keys are added or removed by value; remove drops only the first
                                // matching key.
                                mAmRatingOptionsList.add(mAmRatingReasonsList.get(position).getKey());
                            } else {
                                mAmRatingOptionsList.remove(mAmRatingReasonsList.get(position).getKey());
                            }

                            // The hint changes only when OTHERS is selected; deselecting it leaves
                            // the hint but hides the box below.
                            if (TYPE_OTHERS.equals(mAmRatingReasonsList.get(position).getKey()) && isSelected) {
                                mCommentAmEt.setHint(mAmRatingReasonsList.get(position).getPlaceholder());
                            }

                            // Visibility follows the whole selection, so the box stays open while
                            // OTHERS remains selected.
                            if (mAmRatingOptionsList.contains(TYPE_OTHERS)) {
                                mCommentAmEt.setVisibility(View.VISIBLE);
                            } else {
                                mCommentAmEt.setVisibility(View.GONE);
                            }
                        }
                    });
            mAmRatingQuestionRV.setAdapter(savAMFeedback);


            // Rebuilds the reason grid for the new rating, then toggles the grid, comment box,
            // description and question by rating.
            mAmRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // Cleared and refilled in place because the adapter holds this list instance.
                    mAmRatingReasonsList.clear();
                    // The float rating is truncated to pick the map key; for example, 2.5 looks up
                    // 2. A rating with no entry leaves the list empty.
                    if (amRatingReasonsValuesMap.get((int) rating) != null)
                        mAmRatingReasonsList.addAll(amRatingReasonsValuesMap.get((int) rating));
                    // Only selected keys that belong to the reasons of the new rating are kept.
                    ArrayList<String> currentKeys = new ArrayList<>();
                    for (SAVFeedbackRatingQuestions.Value value : mAmRatingReasonsList)
                        currentKeys.add(value.getKey());
                    // Example: selected [A, OTHERS] and new reason keys [B, OTHERS] leave
                    // [OTHERS], so keys from a previous rating are never submitted.
                    mAmRatingOptionsList.retainAll(currentKeys);
                    savAMFeedback.notifyDataSetChanged();

                    // A rating of 0 hides the grid, comment box, question and description.
                    if (rating <= 0){
                        mAmRatingQuestionRV.setVisibility(View.GONE);
                        mCommentAmEt.setVisibility(View.GONE);
                        mAmRatingQuestionTv.setVisibility(View.GONE);
                        mAmRatingDescTv.setVisibility(View.GONE);
                    } else {

                        if (!mAmRatingReasonsList.isEmpty()) {
                            mAmRatingQuestionRV.setVisibility(View.VISIBLE);
                            // A previously chosen OTHERS keeps the comment box open. Its hint
                            // comes from the OTHERS entry in the new reason list.
                            if (mAmRatingOptionsList.contains(TYPE_OTHERS)) {
                                mCommentAmEt.setVisibility(View.VISIBLE);
                                // After retainAll, OTHERS can only be selected if the new list
                                // contains it, so its placeholder is found.
                                mCommentAmEt.setHint(getPlaceHolderString(mAmRatingReasonsList));
                            } else {
                                mCommentAmEt.setVisibility(View.GONE);
                            }
                        } else {
                            // A rating without reasons hides the grid and opens the comment box
                            // with the generic hint.
                            mAmRatingQuestionRV.setVisibility(View.GONE);
                            mCommentAmEt.setVisibility(View.VISIBLE);
                            mCommentAmEt.setHint(R.string.schedule_visit_feedback_comment);
                        }

                        if (rating > 0) {
                            if (mAmRatingDescList == null || mAmRatingDescList.isEmpty()
                                    || mAmRatingDescList.size() < (int)rating) {
                                mAmRatingDescTv.setVisibility(View.GONE);
                            } else {
                                mAmRatingDescTv.setText(mAmRatingDescList.get((int)rating - 1));
                                mAmRatingDescTv.setVisibility(View.VISIBLE);
                            }

                            // Uses the same rule as the description: show the entry at rating - 1,
                            // or hide it when the list is too short.
                            if (mAmRatingQuestionsList == null || mAmRatingQuestionsList.isEmpty()
                                    || mAmRatingQuestionsList.size() < (int)rating) {
                                mAmRatingQuestionTv.setVisibility(View.GONE);
                            } else {
                                mAmRatingQuestionTv.setText(mAmRatingQuestionsList.get((int)rating - 1));
                                mAmRatingQuestionTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Checks run in order and only the first failure is reported. It returns false after focusing
     * and scrolling to that view.
     */
    private boolean validateData() {
        View focusView = null;

        if (mMoveInRatingBar.getRating() == 0) {
            Utilities.showToast(this, getString(R.string.rate_the_move_in_exp));
            focusView = mMoveInRatingBar;
        } else if (mAmRatingBar.getRating() == 0) {
            Utilities.showToast(this, getString(R.string.rate_the_am));
            focusView = mAmRatingBar;
        } else if (mAmRatingBar.getRating() < 4) {
            // A reason is required only when the current rating offers reasons.
            if (mAmRatingOptionsList.size() == 0 && !mAmRatingReasonsList.isEmpty()) {
                Utilities.showToast(this, getString(R.string.select_the_rating_am_reasons));
                focusView = mAmRatingQuestionRV;
            } else if (mAmRatingOptionsList.contains(TYPE_OTHERS) && !Utilities.isNotNull(mCommentAmEt.getText().toString())) {
                mCommentAmEt.setError(getString(R.string.feedback_comment_error));
                focusView = mCommentAmEt;
            }
        }

        if (focusView != null) {
            focusView.requestFocus();
            // getBottom is relative to the view's parent, so the scroll targets that offset.
            mScrollView.scrollTo(0, focusView.getBottom());
            return false;
        }
        return true;
    }


    /**
     * Adds credentials to the body and POSTs it. The response message is shown either way, and
     * success navigates to the dashboard.
     */
    private void feedbackSubmit(JSONObject jsonObject) {
        showProgressDialog();

        try {
            // If adding the credentials fails, the request is still sent without them.
            jsonObject.put("auth_token", SessionManager.INSTANCE.getAuthCodeFromPref());
            jsonObject.put("email", SessionManager.INSTANCE.getEmailFromPref());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                RequestURL.SEND_FEEDBACK_URL, jsonObject, new JsonResponseListener(this, RequestURL.SEND_FEEDBACK_URL) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                // Uses the server message, or the default submitted text when there is none.
                String msg = response.optString("message", getString(R.string.feedback_submitted_msg));
                Utilities.showToast(MoveInFeedbackActivity.this, msg);
                // Only a true success flag opens the dashboard; this activity is not finished
                // here.
                if (response.optBoolean("success")) {
                    MoveInFeedbackActivity.this.startActivity(new Intent(MoveInFeedbackActivity.this, DashboardActivity.class));
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                hidePDialogs();
            }
        });

        // Adding request to request queue
        jsonObjReq.setTag(TAG);
        // Caching is off so repeated submissions are never answered from cache.
        jsonObjReq.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjReq);
        // The tag comes from setTag above; unlike the GET, no tag argument is passed to
        // addToRequestQueue here.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    @Override
    protected void onDestroy() {
        // Cancels requests tagged TAG before the activity is torn down, so callbacks do not touch
        // views after destroy.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    /**
     * Groups the rating reasons by each rating they apply to.
     */
    private HashMap<Integer, ArrayList<SAVFeedbackRatingQuestions.Value>> createRatingHash(ArrayList<SAVFeedbackRatingQuestions.Value> values) {
        // Maps each star count to the reasons offered for it; null or empty input gives an empty
        // map.
        HashMap<Integer, ArrayList<SAVFeedbackRatingQuestions.Value>> ratingHash = new HashMap<>(5);
        if (values == null || values.isEmpty()) {
            return ratingHash;
        }

        for (SAVFeedbackRatingQuestions.Value value : values) {
            // A reason whose range is [1, 2] is added to the lists for both 1 and 2, keeping the
            // input order within each list.
            for (int rating : value.getRatingRange()) {
                if (!ratingHash.containsKey(rating)) {
                    ArrayList<SAVFeedbackRatingQuestions.Value> valuesForRating = new ArrayList<>();
                    valuesForRating.add(value);
                    ratingHash.put(rating, valuesForRating);
                } else {
                    ratingHash.get(rating).add(value);
                }
            }
        }

        return ratingHash;
    }

    /**
     * Returns the placeholder of the first OTHERS reason, or an empty string if the list is null,
     * empty or has no OTHERS entry.
     */
    private String getPlaceHolderString(ArrayList<SAVFeedbackRatingQuestions.Value> savFeedbackQuestionValues) {
        String placeholder = "";
        if (savFeedbackQuestionValues == null || savFeedbackQuestionValues.isEmpty()) {
            return placeholder;
        }

        for (SAVFeedbackRatingQuestions.Value value : savFeedbackQuestionValues) {
            if (TYPE_OTHERS.equals(value.getKey())) {
                placeholder = value.getPlaceholder();
                break;
            }
        }

        return placeholder;
    }

}
