/*
 * Lists question and answer pairs in one row each. Both texts go through Utilities.fromHtml, so
 * any markup in them shows as styled text. A null list gives zero rows.
 */
package com.zalmelor.customerapp.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.VPAInfoResponse;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

public class VPAQAAdapter extends RecyclerView.Adapter<VPAQAAdapter.VPAQAViewHolder> {

    private List<VPAInfoResponse.Question> vpaQuestionList;

    public VPAQAAdapter(List<VPAInfoResponse.Question> vpaQuestionList) {
        this.vpaQuestionList = vpaQuestionList;
    }

    @Override
    public VPAQAViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vpa_info_questions_item_layout, parent, false);

        return new VPAQAViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VPAQAViewHolder holder, int position) {
        // The question name and the answer go to separate text views in the same row.
        VPAInfoResponse.Question item = vpaQuestionList.get(position);
        holder.vpaAnswerTv.setText(Utilities.fromHtml(item.getAns()));
        holder.vpaQuestionTv.setText(Utilities.fromHtml(item.getName()));
    }

    @Override
    public int getItemCount() {
        return vpaQuestionList != null ? vpaQuestionList.size() : 0;
    }


    /**
     * Finds both text views once per inflated row; they are final because binding only changes
     * their text.
     */
    static class VPAQAViewHolder extends RecyclerView.ViewHolder {
        final TextView vpaQuestionTv;
        final TextView vpaAnswerTv;

        VPAQAViewHolder(View itemView) {
            super(itemView);
            vpaQuestionTv = (TextView) itemView.findViewById(R.id.vpa_question_tv);
            vpaAnswerTv = (TextView) itemView.findViewById(R.id.vpa_answer_tv);
        }
    }
}
