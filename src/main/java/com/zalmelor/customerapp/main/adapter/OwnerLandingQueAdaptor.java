/*
 * Lists owner questions and, on tap, opens a screen chosen by the item's screen type through
 * ActivityActionMapper. For the web-view type the click reads a url from the item's data JSON,
 * appends RequestURL.APP_SOURCE and passes an FAQ title. Other types get the raw data string and
 * the section name as extras. An activity is started only when resolveActivity finds a handler for
 * the intent.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.common.util.ActivityActionMapper;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.model.OwnerListingInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerLandingQueAdaptor extends RecyclerView.Adapter {

    private ArrayList<OwnerListingInfo.FeatureSection> mFeatureSelection;

    public OwnerLandingQueAdaptor(ArrayList<OwnerListingInfo.FeatureSection> featureSections) {
        this.mFeatureSelection = featureSections;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_owner_questions, parent, false);
        return new ReasonsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final OwnerListingInfo.FeatureSection featureSelection = mFeatureSelection.get(position);
        ReasonsViewHolder mReasonsHolder = (ReasonsViewHolder) holder;
        mReasonsHolder.mQuestionTV.setText(featureSelection.getQuestion());

        // The item is captured as final, so each listener opens the screen for the question it was
        // bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = ActivityActionMapper.Companion.getInstance().
                        getActivityIntent(view.getContext(), featureSelection.getScreenType());

                // The web-view screen type needs a url extra, while every other type takes the
                // whole data payload.
                if (ActivityActionMapper.Companion.getInstance().getACTION_WEB_VIEW_ACTIVITY() == featureSelection.getScreenType()) {
                    try {
                        // The data object is turned into a string and parsed again; a
                        // JSONException is only printed, so malformed data opens nothing.
                        JSONObject dataObj = new JSONObject(featureSelection.getData().toString());
                        String url = dataObj.optString("url");

                        // An empty or missing url key opens nothing, since optString gives an
                        // empty string then.
                        if (!TextUtils.isEmpty(url)) {
                            intent.putExtra("doc_url", (url + RequestURL.APP_SOURCE));
                            intent.putExtra("doc_title", view.getContext().getString(R.string.faq));
                            intent.putExtra("show_link_in_web_view", true);
                            // Starting only when an activity resolves avoids an
                            // ActivityNotFoundException for an intent with no handler.
                            if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                                view.getContext().startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-web screens receive the data as a string extra under "data" and the
                    // section name under "title".
                    intent.putExtra("data", featureSelection.getData().toString());
                    intent.putExtra("title", featureSelection.getSection());
                    if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                        view.getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFeatureSelection.size();
    }

    public static class ReasonsViewHolder extends RecyclerView.ViewHolder {
        TextView mQuestionTV;

        ReasonsViewHolder(View itemView) {
            super(itemView);
            mQuestionTV = (TextView) itemView.findViewById(R.id.tv_question);
        }
    }
}
