/*
 * Builds one feedback page per ScheduledHouseDetail for a ViewPager: the user marks the visit as
 * visited and then rates the house and the AM, or marks it not visited and picks reasons. Reason
 * options come from the rating questions JSON passed to the constructor. Each page parses that
 * JSON and groups the options by star count, so moving a rating bar swaps the reason grid and
 * drops selections the new rating lacks. On submit, a page checks its inputs in validateData,
 * builds a feedback JSONObject and passes it, with the item and position, to the listener given to
 * setListener. Each page keeps its own choices in locals captured by its listeners, while mStatus
 * and the two 4-star flags are shared fields that whichever page last changes them overwrites.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.customclass.CircleImageView;
import com.zalmelor.customerapp.main.interfaces.OnFeedBackSubmitted;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.model.SAVFeedbackRatingQuestions;
import com.zalmelor.customerapp.main.model.ScheduledHouseDetail;
import com.zalmelor.customerapp.main.util.Utilities;
import com.zalmelor.customerapp.main.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: Will display multiple feedback screen
 * <p>
 */
public class MultipleFeedbackSavAdapter extends PagerAdapter implements View.OnTouchListener {

    /**
     * Status codes sent as feedback_status. Any value other than STATUS_VISITED, including the
     * initial 0, takes the not-visited path in validation and in the submitted JSON.
     */
    private static final int STATUS_VISITED = 1;
    private static final int STATUS_NOT_VISITED = 2;
    /**
     * Column counts for the reason grids: one column for not-visited reasons and two for house and
     * AM reasons.
     */
    private static final int SPAN_COUNT_NOT_VISITED = 1;
    private static final int SPAN_COUNT_VISITED = 2;
    /**
     * Reason key that makes a comment box appear when it is selected. Validation then requires
     * that comment for a visited page rated below 4 stars, and always for a not-visited page.
     */
    private static final String TYPE_OTHERS = "OTHERS";
    /**
     * Both references are stored as given, so the page count and each page's item come from the
     * caller's own list.
     */
    private Activity mActivity;
    private List<ScheduledHouseDetail> list;
    /**
     * One status is shared by all pages and set by whichever page's visited or not-visited button
     * was tapped last; on submit it is set again to the submitting page's own last choice. That
     * choice is 0 for a page with no tap, and 0 is not STATUS_VISITED, so validation and
     * submit then follow the not-visited branch.
     */
    private int mStatus;
    /**
     * Updated by the latest AM or house rating change on any page, and read together by
     * hasMoreThan4StarForHouseAndAM.
     */
    private boolean isMoreThan4StarForAM;
    private boolean isMoreThan4StarForHouse;
    private LayoutInflater inflater;
    /**
     * Parsed with Gson again each time a page is created. When it is empty, pages get no reason
     * grids and no rating listeners.
     */
    private String ratingJsonString;
    private OnFeedBackSubmitted mListener;

    /**
     * Nothing is parsed here; all JSON work happens per page in instantiateItem.
     */
    public MultipleFeedbackSavAdapter(Activity mActivity, List<ScheduledHouseDetail> visits, String jsonString) {
        this.list = visits;
        this.mActivity = mActivity;
        this.inflater = LayoutInflater.from(this.mActivity);
        this.ratingJsonString = jsonString;
    }

    /**
     * The submit handler calls this listener directly after every successful validation, so it
     * must be set before the user can submit.
     */
    public void setListener(OnFeedBackSubmitted scheduledVisitFeedbackActivity) {
        this.mListener = scheduledVisitFeedbackActivity;
    }


    @Override
    public int getCount() {
        // Reads the live list size, so adding items to the caller's list only shows up after
        // notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        // Inflated without attaching so the layout params from the pager apply; the view is added
        // to the pager at the end of this method.
        final View itemView = inflater.inflate(R.layout.item_scheduled_visit_feedback, collection, false);
        final ScheduledHouseDetail item = list.get(position);

        // Reason keys this page's user has selected, one list per section. The reason callbacks
        // add and remove keys, rating changes prune them, and submit sends them.
        final ArrayList<String> amRatingOptionsList = new ArrayList<>();
        final ArrayList<String> houseRatingOptionsList = new ArrayList<>();
        final ArrayList<String> notVisitedRatingOptions = new ArrayList<>();
        // A one-element array lets the anonymous click listeners change this page's own status,
        // which a captured local int would not allow.
        final int[] pageStatus = new int[1];
        HouseDetail houseDetail = item.getHouseDetail();


        RelativeLayout detailsLayout = (RelativeLayout) itemView.findViewById(R.id.feedback_scheduled_visit_details_rl);
        final NestedScrollView scrollView = (NestedScrollView) itemView.findViewById(R.id.feedback_scheduled_visit_sv);
        final RelativeLayout houseVisitContainerRl = (RelativeLayout) itemView.findViewById(R.id.rl_house_container);
        final LinearLayout layoutVisited = (LinearLayout) itemView.findViewById(R.id.ll_sav_feedback_visited);
        final RelativeLayout layoutNotVisited = (RelativeLayout) itemView.findViewById(R.id.rl_not_visited_container);
        final Button cancelTv = (Button) itemView.findViewById(R.id.feedback_schedule_visited_close_bt);
        final Button feedbackSubmitBtn = (Button) itemView.findViewById(R.id.feedback_submit_btn);

        final NetworkImageView houseIv = (NetworkImageView) itemView.findViewById(R.id.imageView_house);
        // Both images load through the shared Volley ImageLoader from AppController.
        houseIv.setImageUrl(houseDetail.getThumbnailUrl(), AppController.getInstance().getImageLoader());
        final CircleImageView amIv = (CircleImageView) itemView.findViewById(R.id.feedback_scheduled_visit_am_iv);
        amIv.setImageUrl(item.getAMImageUrl(), AppController.getInstance().getImageLoader());
        TextView amName = (TextView) itemView.findViewById(R.id.feedback_scheduled_visit_am_name_tv);
        amName.setText(item.getAMName());

        TextView feedBackTitle = (TextView) itemView.findViewById(R.id.textView_sav_feedback_title);
        // An empty Zalmelor id falls back to "N" plus the numeric id, so id 42 gives the title
        // prefix "N42".
        String zalmelorId = TextUtils.isEmpty(houseDetail.getZalmelorId()) ? "N" + houseDetail.getId() : houseDetail.getZalmelorId();
        feedBackTitle.setText(mActivity.getString(R.string.lbl_schedueld_visit_feedback_title, zalmelorId + " - " + houseDetail.getHouseTitle()));

        final Button visitedBtn = (Button) itemView.findViewById(R.id.button_visited);
        final Button notVisitedBtn = (Button) itemView.findViewById(R.id.button_not_visited);
        final RatingBar houseRatingBar = (RatingBar) itemView.findViewById(R.id.ratingBar_house);
        final RatingBar amRatingBar = (RatingBar) itemView.findViewById(R.id.ratingBar_am);
        final EditText houseCommentBox = (EditText) itemView.findViewById(R.id.comment_box_house);
        final EditText amCommentBox = (EditText) itemView.findViewById(R.id.comment_box_am);
        final EditText notVisitedCommentBox = (EditText) itemView.findViewById(R.id.comment_box_not_visited);
        houseCommentBox.setOnTouchListener(this);
        amCommentBox.setOnTouchListener(this);
        notVisitedCommentBox.setOnTouchListener(this);

        final TextView houseRatingHeader = (TextView) itemView.findViewById(R.id.textView_house_rating);
        final TextView notVisitedReasonHeader = (TextView) itemView.findViewById(R.id.textView_not_visited_title);
        final TextView amRatingHeader = (TextView) itemView.findViewById(R.id.textView_am_rating);
        final TextView ratingQuestion = (TextView) itemView.findViewById(R.id.textview_rating_questions);
        final TextView ratingDesc = (TextView) itemView.findViewById(R.id.rating_resc);

        final RecyclerView houseRatingQuestionRV = (RecyclerView) itemView.findViewById(R.id.house_rating_reason_list);
        // Two-column grid with 4dp spacing converted to pixels for the current screen density.
        GridLayoutManager houseRatingLayoutManager = new GridLayoutManager(mActivity, SPAN_COUNT_VISITED);
        houseRatingQuestionRV.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT_VISITED, (int) Utilities.pxFromDp(mActivity, 4), true));

        houseRatingLayoutManager.setAutoMeasureEnabled(true);
        houseRatingQuestionRV.setLayoutManager(houseRatingLayoutManager);

        final RecyclerView amRatingQuestionRV = (RecyclerView) itemView.findViewById(R.id.am_rating_reasons_list);
        GridLayoutManager amRatingLayoutManager = new GridLayoutManager(mActivity, SPAN_COUNT_VISITED);
        houseRatingLayoutManager.setAutoMeasureEnabled(true);
        amRatingQuestionRV.setLayoutManager(amRatingLayoutManager);
        amRatingQuestionRV.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT_VISITED, (int) Utilities.pxFromDp(mActivity, 4), true));

        // Not-visited reasons are laid out in a single column with the same 4dp spacing.
        final RecyclerView notVisistedRatingRv = (RecyclerView) itemView.findViewById(R.id.reason_list_not_visited);
        GridLayoutManager notVisitedRatingLayoutManager = new GridLayoutManager(mActivity, SPAN_COUNT_NOT_VISITED);
        notVisitedRatingLayoutManager.setAutoMeasureEnabled(true);
        notVisistedRatingRv.setLayoutManager(notVisitedRatingLayoutManager);
        notVisistedRatingRv.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT_NOT_VISITED, (int) Utilities.pxFromDp(mActivity, 4), true));

        // Reasons currently on offer in each section. House and AM lists are cleared and refilled
        // on every rating change; the not-visited list is filled once below.
        final ArrayList<SAVFeedbackRatingQuestions.Value> amRatingReasonsList = new ArrayList<>();
        final ArrayList<SAVFeedbackRatingQuestions.Value> houseRatingReasonsList = new ArrayList<>();
        final ArrayList<SAVFeedbackRatingQuestions.Value> notVisitedRatingReasonsList = new ArrayList<>();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) ((ViewPager) collection)
                .getLayoutParams());
        // Only the last page loses its right margin; the other pages keep one so that a gap shows
        // before the next page. With a single page, that page is also the last, so it gets no
        // margin. These params are copied from the ViewPager's, so its parent must be a
        // RelativeLayout.
        if (position == list.size() - 1) {
            params.setMargins(0, 0, 0, 0);
        } else if (list.size() > 1) {
            params.setMargins(0, 0, setMargins(), 0);
        }

        detailsLayout.setLayoutParams(params);
        detailsLayout.requestLayout();



        // Opens the visited form in place of the house container and shows close and submit. The
        // status is recorded both in the shared field and in this page's own slot.
        visitedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutVisited.setVisibility(View.VISIBLE);
                layoutNotVisited.setVisibility(View.GONE);
                houseVisitContainerRl.setVisibility(View.GONE);

                cancelTv.setVisibility(View.VISIBLE);
                feedbackSubmitBtn.setVisibility(View.VISIBLE);

                mStatus = STATUS_VISITED;
                pageStatus[0] = STATUS_VISITED;


            }
        });

        // Mirror of the visited handler: opens the not-visited form and records STATUS_NOT_VISITED
        // in both places.
        notVisitedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutVisited.setVisibility(View.GONE);
                layoutNotVisited.setVisibility(View.VISIBLE);
                houseVisitContainerRl.setVisibility(View.GONE);

                cancelTv.setVisibility(View.VISIBLE);
                feedbackSubmitBtn.setVisibility(View.VISIBLE);
                mStatus = STATUS_NOT_VISITED;
                pageStatus[0] = STATUS_NOT_VISITED;

            }
        });

        // Only brings the house container back. The open form stays visible and pageStatus keeps
        // its last value, so a later submit still uses that choice.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                houseVisitContainerRl.setVisibility(View.VISIBLE);

            }
        });

        // Without JSON, the rating bars get no listeners and the grids get no adapters, so
        // hasReasons reports false and validation skips every reason check.
        if (!TextUtils.isEmpty(ratingJsonString)) {
            final SAVFeedbackRatingQuestions ratingQuestionsObj = new Gson().fromJson(ratingJsonString, SAVFeedbackRatingQuestions.class);
            // Each map sends a whole star count to the reasons offered at that count; see
            // createRatingHash.
            final HashMap<Integer, ArrayList<SAVFeedbackRatingQuestions.Value>> amRatingReasonsValuessMap = createRatingHash(ratingQuestionsObj.getAmRatings().getValues());
            final HashMap<Integer, ArrayList<SAVFeedbackRatingQuestions.Value>> houseRatingReasonsValuesMap = createRatingHash(ratingQuestionsObj.getHouseRatings().getValues());
            final HashMap<Integer, ArrayList<SAVFeedbackRatingQuestions.Value>> notVisitedReasonsVAluesMap = createRatingHash(ratingQuestionsObj.getNoVisitRatings().getValues());

            final String questionHouse = ratingQuestionsObj.getHouseRatings().getQuestion();
            // A blank question leaves the header text that the layout already holds.
            if (!TextUtils.isEmpty(questionHouse)) {
                houseRatingHeader.setText(questionHouse);
            }

            final String questionAM = ratingQuestionsObj.getAmRatings().getQuestion();
            if (!TextUtils.isEmpty(questionAM)) {
                amRatingHeader.setText(questionAM);
            }

            String questionNotVisited = ratingQuestionsObj.getNoVisitRatings().getQuestion();
            if (!TextUtils.isEmpty(questionNotVisited)) {
                notVisitedReasonHeader.setText(questionNotVisited);
            }

            // Both arrays are indexed by star count minus one, so a rating of 3 reads entry 2.
            final ArrayList<String> ratingDescArray = ratingQuestionsObj.getHouseRatings().getRatingDescs();
            final ArrayList<String> ratingQuestionsArray = ratingQuestionsObj.getHouseRatings().getRatingQuestions();

            //House rating start
            final SAVfeedbackReasonAdaptor savfeedbackReasonAdaptorHouseRating = new SAVfeedbackReasonAdaptor(houseRatingReasonsList, new SAVfeedbackReasonAdaptor.OnReasonSelected() {
                // position indexes the current houseRatingReasonsList. Checking adds that key and
                // unchecking removes one occurrence of it. The comment box is shown whenever
                // OTHERS is among the selections, and its hint is taken from the OTHERS entry when
                // that entry is checked.
                @Override
                public void onReasonSelected(int position, boolean isChecked) {
                    if (isChecked) {
                        houseRatingOptionsList.add(houseRatingReasonsList.get(position).getKey());
                    } else {
                        houseRatingOptionsList.remove(houseRatingReasonsList.get(position).getKey());
                    }
                    if (TYPE_OTHERS.equals(houseRatingReasonsList.get(position).getKey()) && isChecked) {
                        houseCommentBox.setHint(houseRatingReasonsList.get(position).getPlaceholder());
                    }
                    if (houseRatingOptionsList.contains(TYPE_OTHERS)) {
                        houseCommentBox.setVisibility(View.VISIBLE);
                    } else {
                        houseCommentBox.setVisibility(View.GONE);
                    }
                }
            });
            houseRatingQuestionRV.setAdapter(savfeedbackReasonAdaptorHouseRating);

            // (int) v drops any fraction, so a rating of 3.5 would look up the reasons for 3.
            houseRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                    houseRatingReasonsList.clear();
                    if (houseRatingReasonsValuesMap.get((int) v) != null)
                        houseRatingReasonsList.addAll(houseRatingReasonsValuesMap.get((int) v));
                    // Selections missing from the new rating's reasons are dropped. For example, a
                    // key chosen at 2 stars that is not offered at 3 stars is lost when the user
                    // moves to 3.
                    retainOptionsOf(houseRatingOptionsList, houseRatingReasonsList);
                    savfeedbackReasonAdaptorHouseRating.notifyDataSetChanged();

                    // A cleared rating hides the grid, the comment box, and the description and
                    // question texts.
                    if (v <= 0) {
                        houseRatingQuestionRV.setVisibility(View.GONE);
                        houseCommentBox.setVisibility(View.GONE);
                        ratingDesc.setVisibility(View.GONE);
                        ratingQuestion.setVisibility(View.GONE);
                    } else {
                        // A positive rating with no configured reasons still gets a comment box,
                        // with the generic hint instead of a grid.
                        if (!houseRatingReasonsList.isEmpty()) {
                            houseRatingQuestionRV.setVisibility(View.VISIBLE);
                            if (houseRatingOptionsList.contains(TYPE_OTHERS)) {
                                houseCommentBox.setVisibility(View.VISIBLE);
                                // After a rating change with OTHERS still selected, the hint comes
                                // from the OTHERS entry of the new reason list, which has one,
                                // since selected keys it lacks were dropped.
                                houseCommentBox.setHint(getPlaceHolderString(houseRatingReasonsList));
                            } else {
                                houseCommentBox.setVisibility(View.GONE);
                            }
                        } else {
                            houseRatingQuestionRV.setVisibility(View.GONE);
                            houseCommentBox.setVisibility(View.VISIBLE);
                            houseCommentBox.setHint(R.string.schedule_visit_feedback_comment);
                        }

                    }
                    if (v > 0) {
                        if (ratingDescArray == null || ratingDescArray.isEmpty()) {
                            ratingDesc.setVisibility(View.GONE);
                        } else {
                            // Text is shown only when the array reaches this star count. With
                            // three descriptions, a rating of 4 hides the description.
                            if (ratingDescArray.size() >= (int) v) {
                                ratingDesc.setText(ratingDescArray.get((int) v - 1));
                                ratingDesc.setVisibility(View.VISIBLE);
                            } else {
                                ratingDesc.setVisibility(View.GONE);
                            }
                        }

                        if (ratingQuestionsArray == null || ratingQuestionsArray.isEmpty()) {
                            ratingQuestion.setVisibility(View.GONE);
                        } else {
                            if (ratingQuestionsArray.size() >= (int) v) {
                                ratingQuestion.setText(ratingQuestionsArray.get((int) v - 1));
                                ratingQuestion.setVisibility(View.VISIBLE);
                            } else {
                                ratingQuestion.setVisibility(View.GONE);
                            }
                        }

                        // Set only for positive ratings: 4 or 5 gives true and 1 to 3 gives false,
                        // while clearing to 0 leaves the previous value.
                        if (v >= 4) {
                            isMoreThan4StarForHouse = true;
                        } else {
                            isMoreThan4StarForHouse = false;
                        }
                    }
                }
            });


            //House rating end

            //AM rating start

            final SAVfeedbackReasonAdaptor savfeedbackReasonAdaptorAMRating = new SAVfeedbackReasonAdaptor(amRatingReasonsList, new SAVfeedbackReasonAdaptor.OnReasonSelected() {
                // Same selection logic as the house callback, applied to the AM lists and comment
                // box.
                @Override
                public void onReasonSelected(int position, boolean isChecked) {
                    if (isChecked) {
                        amRatingOptionsList.add(amRatingReasonsList.get(position).getKey());
                    } else {
                        amRatingOptionsList.remove(amRatingReasonsList.get(position).getKey());
                    }
                    if (TYPE_OTHERS.equals(amRatingReasonsList.get(position).getKey()) && isChecked) {
                        amCommentBox.setHint(amRatingReasonsList.get(position).getPlaceholder());
                    }
                    if (amRatingOptionsList.contains(TYPE_OTHERS)) {
                        amCommentBox.setVisibility(View.VISIBLE);
                    } else {
                        amCommentBox.setVisibility(View.GONE);
                    }
                }
            });
            amRatingQuestionRV.setAdapter(savfeedbackReasonAdaptorAMRating);

            // Same reason swap as the house listener, but the AM section has no description or
            // question text to update.
            amRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    amRatingReasonsList.clear();
                    if (amRatingReasonsValuessMap.get((int) v) != null)
                        amRatingReasonsList.addAll(amRatingReasonsValuessMap.get((int) v));
                    // Drops AM selections that the new rating does not offer, as for the house.
                    retainOptionsOf(amRatingOptionsList, amRatingReasonsList);
                    savfeedbackReasonAdaptorAMRating.notifyDataSetChanged();

                    if (v <= 0) {
                        amRatingQuestionRV.setVisibility(View.GONE);
                        amCommentBox.setVisibility(View.GONE);
                    } else {
                        if (!amRatingReasonsList.isEmpty()) {
                            amRatingQuestionRV.setVisibility(View.VISIBLE);
                            if (amRatingOptionsList.contains(TYPE_OTHERS)) {
                                amCommentBox.setVisibility(View.VISIBLE);
                                amCommentBox.setHint(getPlaceHolderString(amRatingReasonsList));
                            } else {
                                amCommentBox.setVisibility(View.GONE);
                            }
                        } else {
                            amRatingQuestionRV.setVisibility(View.GONE);
                            amCommentBox.setVisibility(View.VISIBLE);
                            amCommentBox.setHint(R.string.schedule_visit_feedback_comment);
                        }

                    }

                    // Unlike the house flag, this runs for a rating of 0 too, so clearing the AM
                    // rating sets the flag false.
                    if (v >= 4) {
                        isMoreThan4StarForAM = true;
                    } else {
                        isMoreThan4StarForAM = false;
                    }
                }
            });

            //AM rating end

            //No Visit rating start
            notVisitedRatingReasonsList.clear();
            // Not-visited reasons are the ones listed under key 1 of their map. They are filled
            // once, since no rating bar drives this section.
            notVisitedRatingReasonsList.addAll(notVisitedReasonsVAluesMap.get(1));
            final SAVfeedbackReasonAdaptor savfeedbackReasonAdaptorNotVisited = new SAVfeedbackReasonAdaptor(notVisitedRatingReasonsList, new SAVfeedbackReasonAdaptor.OnReasonSelected() {
                @Override
                public void onReasonSelected(int position, boolean isChecked) {
                    // Same add, remove and OTHERS handling as the rating sections, on the
                    // not-visited lists.
                    if (isChecked) {
                        notVisitedRatingOptions.add(notVisitedRatingReasonsList.get(position).getKey());
                    } else {
                        notVisitedRatingOptions.remove(notVisitedRatingReasonsList.get(position).getKey());
                    }
                    if (TYPE_OTHERS.equals(notVisitedRatingReasonsList.get(position).getKey()) && isChecked) {
                        notVisitedCommentBox.setHint(notVisitedRatingReasonsList.get(position).getPlaceholder());
                    }

                    if (notVisitedRatingOptions.contains(TYPE_OTHERS)) {
                        notVisitedCommentBox.setVisibility(View.VISIBLE);
                    } else {
                        notVisitedCommentBox.setVisibility(View.GONE);
                    }

                }
            });
            notVisistedRatingRv.setAdapter(savfeedbackReasonAdaptorNotVisited);
            //No visit rating end
        }
        

        // Built per page so that it captures this page's views, lists, item and position.
        final View.OnClickListener submitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateData reads mStatus, so mStatus must hold this page's choice before the
                // call.
                mStatus = pageStatus[0];
                if (validateData(scrollView, amRatingBar, houseRatingBar, amCommentBox, houseCommentBox, notVisitedCommentBox, amRatingQuestionRV,
                        houseRatingQuestionRV, notVisistedRatingRv, amRatingOptionsList, houseRatingOptionsList, notVisitedRatingOptions)) {
                    //all validations are done, now post feedback data

                    final JSONObject feedbackJson = new JSONObject();
                    final JSONObject amRatingFeedbackJson = new JSONObject();
                    final JSONObject houseRatingFeedbackJson = new JSONObject();
                    final JSONObject notVisitedFeedbackJson = new JSONObject();
                    try {
                        feedbackJson.put("feedback_status", mStatus);
                        // Both ratings are sent as whole stars and both comments as typed, which
                        // may be empty when the rating is 4 or more.
                        if (STATUS_VISITED == mStatus) {
                            amRatingFeedbackJson.put("tenant_id", item.getTenantId());
                            amRatingFeedbackJson.put("rating", (int) amRatingBar.getRating());
                            amRatingFeedbackJson.put("comment", amCommentBox.getText().toString());
                            // rating_options is added only when the current rating offers reasons;
                            // for a rating with none, the key is left out.
                            if (!amRatingReasonsList.isEmpty()) {
                                amRatingFeedbackJson.put("rating_options", Utilities.getJsonArrayFromList(amRatingOptionsList));
                            }

                            houseRatingFeedbackJson.put("tenant_id", item.getTenantId());
                            houseRatingFeedbackJson.put("rating", (int) houseRatingBar.getRating());
                            houseRatingFeedbackJson.put("comment", houseCommentBox.getText().toString());
                            if (!houseRatingReasonsList.isEmpty()) {
                                houseRatingFeedbackJson.put("rating_options", Utilities.getJsonArrayFromList(houseRatingOptionsList));
                            }

                            feedbackJson.put("tenant_house_rating", houseRatingFeedbackJson);
                            feedbackJson.put("tenant_area_manager_rating", amRatingFeedbackJson);
                            feedbackJson.put("user_status", "Visited");
                            // The item's visit status is changed before the listener runs, so the
                            // listener receives it as 0 here and as 5 on the not-visited path.
                            item.setVisitStatus(0);
                        } else {
                            notVisitedFeedbackJson.put("tenant_id", item.getTenantId());
                            notVisitedFeedbackJson.put("comment", notVisitedCommentBox.getText().toString());
                            // Always sent on this path; after validation it holds at least one
                            // key.
                            notVisitedFeedbackJson.put("rating_options", Utilities.getJsonArrayFromList(notVisitedRatingOptions));

                            feedbackJson.put("no_visit_rating", notVisitedFeedbackJson);
                            feedbackJson.put("user_status", "Not Visited");
                            item.setVisitStatus(5);

                        }

                        // position lets the listener find this page in the pager.
                        mListener.feedbackSubmitted(feedbackJson, item, position);

                    } catch (JSONException e) {
                        // On a JSON error the trace is printed and the listener is not called, so
                        // nothing is submitted.
                        e.printStackTrace();
                    }


                }
            }
        };
        feedbackSubmitBtn.setOnClickListener(submitListener);
        // The same view is added to the pager and returned as the page key that isViewFromObject
        // compares against.
        collection.addView(itemView);
        return itemView;
    }

    /**
     * Groups reasons by every star count in their rating range, keeping input order within each
     * group. For example, A with range [1,2] and B with range [2] give {1:[A], 2:[A,B]}. Null or
     * empty input gives an empty map, and every later lookup in it then returns null.
     */
    private HashMap<Integer, ArrayList<SAVFeedbackRatingQuestions.Value>> createRatingHash(final ArrayList<SAVFeedbackRatingQuestions.Value> valuesList) {
        final HashMap<Integer, ArrayList<SAVFeedbackRatingQuestions.Value>> ratingsMap = new HashMap<>(5);
        if (valuesList == null || valuesList.isEmpty()) {
            return ratingsMap;
        }
        for (final SAVFeedbackRatingQuestions.Value ratingValueObj : valuesList) {
            // A reason listed in several ranges is shared by reference across those keys' lists.
            for (final int rating : ratingValueObj.getRatingRange()) {
                if (!ratingsMap.containsKey(rating)) {
                    final ArrayList<SAVFeedbackRatingQuestions.Value> reasonsWithRatingCount = new ArrayList<>();
                    reasonsWithRatingCount.add(ratingValueObj);
                    ratingsMap.put(rating, reasonsWithRatingCount);
                } else {
                    final ArrayList<SAVFeedbackRatingQuestions.Value> reasonsWithRatingCount = ratingsMap.get(rating);
                    reasonsWithRatingCount.add(ratingValueObj);
                }
            }
        }
        return ratingsMap;
    }


    /**
     * Returns true only when the current status's rules hold. For visited, the house is checked
     * before the area manager, and checking stops at the first failure. A rating of 0 is refused.
     * Below 4 stars, at least one reason must be chosen when the rating offers any. If OTHERS is chosen, its comment must not
     * be empty. For not visited, at least one reason is needed, and OTHERS needs a comment.
     */
    private boolean validateData(final NestedScrollView scrollView, final RatingBar amRatingBar, final RatingBar houseRatingBar,
                                 final EditText amCommentBox, final EditText houseCommentBox, final EditText notVisitedCommentBox,
                                 final RecyclerView amRatingsLV, final RecyclerView houseRatingsLV, final RecyclerView notVisistedReasonsLV,
                                 final ArrayList<String> amRatingsOptions, final ArrayList<String> houseRatingOptions, final ArrayList<String> notVisitedRatingOptions) {

        // Only the first failing view is kept; on the visited path the AM is checked only when the
        // house passed.
        View viewToFocus = null;
        if (STATUS_VISITED == mStatus) {
            // An unrated house fails at once with a toast.
            if (houseRatingBar.getRating() == 0) {
                Utilities.showToast(mActivity, mActivity.getString(R.string.rate_the_house));
                viewToFocus = houseRatingBar;

            } else if (houseRatingBar.getRating() < 4) {
                // Reasons are required only when the grid has an adapter with items, so without
                // rating JSON a low rating passes with no reasons chosen.
                if (houseRatingOptions.size() == 0 && hasReasons(houseRatingsLV)) {
                    Utilities.showToast(mActivity, mActivity.getString(R.string.select_the_rating_house_reasons));
                    viewToFocus = houseRatingsLV;
                } else if (houseRatingOptions.contains(TYPE_OTHERS)) {
                    String comment = houseCommentBox.getText().toString();
                    // A comment that Utilities.isNotNull rejects puts an error on the box instead
                    // of showing a toast.
                    if (!Utilities.isNotNull(comment)) {
                        houseCommentBox.setError(mActivity.getString(R.string.feedback_comment_error));
                        viewToFocus = houseCommentBox;
                    }
                }
            }
            // The AM checks mirror the house checks and run only when the house checks passed.
            if (viewToFocus == null) {
                if (amRatingBar.getRating() == 0) {
                    Utilities.showToast(mActivity, mActivity.getString(R.string.rate_the_am));
                    viewToFocus = amRatingBar;

                } else if (amRatingBar.getRating() < 4) {
                    if (amRatingsOptions.size() == 0 && hasReasons(amRatingsLV)) {
                        Utilities.showToast(mActivity, mActivity.getString(R.string.select_the_rating_am_reasons));
                        viewToFocus = amRatingsLV;
                    } else if (amRatingsOptions.contains(TYPE_OTHERS)) {
                        String comment = amCommentBox.getText().toString();
                        if (!Utilities.isNotNull(comment)) {
                            amCommentBox.setError(mActivity.getString(R.string.feedback_comment_error));
                            viewToFocus = amCommentBox;
                        }
                    }
                }

            }

        } else {
            // A not-visited submit needs at least one reason whether or not a grid adapter exists.
            if (notVisitedRatingOptions.size() == 0) {
                Utilities.showToast(mActivity, mActivity.getString(R.string.select_the_rating_not_visited_reasons));
                viewToFocus = notVisistedReasonsLV;
            } else if (notVisitedRatingOptions.contains(TYPE_OTHERS)) {
                String comment = notVisitedCommentBox.getText().toString();
                if (!Utilities.isNotNull(comment)) {
                    notVisitedCommentBox.setError(mActivity.getString(R.string.feedback_comment_error));
                    viewToFocus = notVisitedCommentBox;
                }
            }
        }

        // Focus moves to the failing view and the scroll view scrolls to that view's bottom edge
        // before false is returned.
        if (viewToFocus != null) {
            viewToFocus.requestFocus();
            scrollView.scrollTo(0, viewToFocus.getBottom());
            return false;
        }
        return true;
    }

    /**
     * Reads activity_vertical_margin in pixels, truncated to an int, for use as a page's right
     * margin; nothing is set here.
     */
    private int setMargins() {
        return (int) mActivity.getResources().getDimension(R.dimen.activity_vertical_margin);
    }

    /**
     * Keeps only the selected keys that appear in the given reason list.
     */
    private void retainOptionsOf(final ArrayList<String> options, final ArrayList<SAVFeedbackRatingQuestions.Value> reasons) {
        // retainAll removes every selected key absent from the reasons, so an empty reason list
        // clears all selections.
        final ArrayList<String> keys = new ArrayList<>();
        for (final SAVFeedbackRatingQuestions.Value value : reasons) {
            keys.add(value.getKey());
        }
        options.retainAll(keys);
    }

    /**
     * True when the list has an adapter showing at least one reason.
     */
    private boolean hasReasons(final RecyclerView reasonsList) {
        return reasonsList.getAdapter() != null && reasonsList.getAdapter().getItemCount() > 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the page views themselves.
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // With several pages, each takes 93% of the pager width so that the next page's edge
        // shows; a single page fills the width.
        float pw;
        if (list.size() == 1) {
            pw = 1.0f;
        } else {
            pw = 0.93f;
        }
        return (pw);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tells the containing view to not intercept touch events.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // We will have to follow the above call up in case the containing view
        // does need to clear its
        // flag such as when the user scrolls from the scroll view into bounds
        // of the child view.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // The masked value is the bare action code; other actions, such as a second pointer
            // going down, fall through with the flag left set by the first call.
            case MotionEvent.ACTION_DOWN:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger hands touch interception back to the enclosing views.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Do not consume the event.
        return false;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every notifyDataSetChanged rebuilds all pages, so each page's ratings, selections and
        // status start over.
        return POSITION_NONE;
    }


    /**
     * Returns the placeholder of the first OTHERS entry, or an empty string when the list is null,
     * empty or has no OTHERS entry. For [A, OTHERS("Tell us more")] it returns "Tell us more".
     */
    private String getPlaceHolderString(final ArrayList<SAVFeedbackRatingQuestions.Value> ratingReasonsValuesList) {
        String placeHolder = "";
        if (ratingReasonsValuesList == null || ratingReasonsValuesList.isEmpty()) {
            return placeHolder;
        }
        for (final SAVFeedbackRatingQuestions.Value value : ratingReasonsValuesList) {
            if (TYPE_OTHERS.equals(value.getKey())) {
                placeHolder = value.getPlaceholder();
                break;
            }
        }
        return placeHolder;
    }

    /**
     * True only when the most recent AM and house rating updates, on whichever pages they
     * occurred, were both 4 or more.
     */
    public boolean hasMoreThan4StarForHouseAndAM() {
        return isMoreThan4StarForAM && isMoreThan4StarForHouse;
    }

}
