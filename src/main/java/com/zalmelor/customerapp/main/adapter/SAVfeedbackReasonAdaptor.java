/*
 * Shows feedback reasons as toggle buttons and tracks which ones are checked by their keys. The
 * checked state is kept in a set of keys rather than on the buttons, so a recycled button is
 * always set from that set when bound. Each toggle updates the set and then reports the position
 * and new state to OnReasonSelected. A data observer prunes keys that no longer appear after a
 * full data change.
 */
package com.zalmelor.customerapp.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.SAVFeedbackRatingQuestions;

import java.util.ArrayList;
import java.util.HashSet;

public class SAVfeedbackReasonAdaptor extends RecyclerView.Adapter {

    ArrayList<SAVFeedbackRatingQuestions.Value> mFeedbackList;
    OnReasonSelected mOnReasonSelected;
    /**
     * Keys of the currently checked reasons. This set, not the buttons, decides what each bound
     * toggle shows.
     */
    private final HashSet<String> mCheckedKeys = new HashSet<>();

    public SAVfeedbackReasonAdaptor(final ArrayList<SAVFeedbackRatingQuestions.Value> mFeedbackList, final OnReasonSelected onReasonSelected) {
        this.mFeedbackList = mFeedbackList;
        mOnReasonSelected = onReasonSelected;
        // A refilled list keeps the checks of the keys it still has, as its callers keep their
        // selected keys.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged, which is fired by notifyDataSetChanged, prunes the set; range
                // notifications leave it untouched.
                final HashSet<String> keys = new HashSet<>();
                for (final SAVFeedbackRatingQuestions.Value value : mFeedbackList) {
                    keys.add(value.getKey());
                }
                mCheckedKeys.retainAll(keys);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sav_feedback_reason, parent, false);
        return new ReasonsViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The root of the row layout is used directly as the toggle, so that layout's root must be
        // a ToggleButton or this cast fails.
        ToggleButton view = (ToggleButton) holder.itemView;
        view.setText(mFeedbackList.get(position).getValue());
        // The same text is set for both states so the label stays the reason's value whether it is
        // checked or not.
        view.setTextOn(mFeedbackList.get(position).getValue());
        view.setTextOff(mFeedbackList.get(position).getValue());
        // The old listener is removed first, so that setChecked on a recycled button does not fire
        // it and alter the previous item's key in the set.
        view.setOnCheckedChangeListener(null);
        view.setChecked(mCheckedKeys.contains(mFeedbackList.get(position).getKey()));
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The key and position are read when the change happens, through
                // getAdapterPosition, so a moved item updates its own entry.
                final String key = mFeedbackList.get(holder.getAdapterPosition()).getKey();
                if (isChecked) {
                    mCheckedKeys.add(key);
                } else {
                    mCheckedKeys.remove(key);
                }
                mOnReasonSelected.onReasonSelected(holder.getAdapterPosition(), isChecked);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mFeedbackList.size();
    }


    /**
     * Carries no fields, because binding works on itemView itself.
     */
    public class ReasonsViewHolder extends RecyclerView.ViewHolder {
        public ReasonsViewHolder(final View itemView) {
            super(itemView);
        }
    }

    public interface OnReasonSelected {
        void onReasonSelected(final int pos, final boolean selected);
    }

}
