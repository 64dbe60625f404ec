/*
 * Shows NPS reasons as a grid of toggle buttons and tracks which ones are selected. Selection
 * lives in mButtonsStatus, a boolean array indexed by list position, so it survives view
 * recycling. getReasonIds turns that array into the ids of the selected reasons, and
 * clearSelectedButtons resets it.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.NpsQuestion;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireAdapter extends BaseAdapter {

    private Context mContext;
    private List<NpsQuestion> mButtonTexts;
    /**
     * One flag per position in mButtonTexts. Its length must be at least the list size, since
     * getView and getReasonIds index it by list position.
     */
    private boolean[] mButtonsStatus;

    public QuestionnaireAdapter(Context context, List<NpsQuestion> likeDislikeReasons) {
        mContext = context;
        mButtonTexts = likeDislikeReasons;
        mButtonsStatus = new boolean[mButtonTexts.size()];
    }

    @Override
    public int getCount() {
        return mButtonTexts.size();
    }

    @Override
    public Object getItem(int i) {
        return mButtonTexts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.toggle_button_grid_item, null);
        }

        final ToggleButton toggleButton = (ToggleButton) view
                .findViewById(R.id.toggle);

        // The same text is used for the on, off and current states, so the label never changes
        // when the button toggles.
        toggleButton.setTextOn(mButtonTexts.get(position).getText());
        toggleButton.setTextOff(mButtonTexts.get(position).getText());
        toggleButton.setText(mButtonTexts.get(position).getText());

        // A recycled button shows its own item's selection; the previous listener is detached first.
        toggleButton.setOnCheckedChangeListener(null);
        toggleButton.setChecked(mButtonsStatus[position]);

        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes back through the captured position, so the flag belongs to the item bound
                // here, not to the recycled view.
                mButtonsStatus[position] = toggleButton.isChecked();
            }
        });

        return view;
    }

    public List<Integer> getReasonIds() {
        List<Integer> reasonIdsList = new ArrayList<>();
        // Ids come back in list order, and the list is empty when nothing is checked.
        for (int i = 0; i < mButtonTexts.size(); i++) {
            if (mButtonsStatus[i])
                reasonIdsList.add(mButtonTexts.get(i).getId());
        }
        return reasonIdsList;
    }

    /**
     * Clears only the flags; views already shown keep their checked look until they are rebound.
     */
    public void clearSelectedButtons() {
        for(int i=0; i< mButtonsStatus.length; i++) {
            mButtonsStatus[i] = false;
        }
    }

    /**
     * Replaces the flags with a new all-false array of the given length, for when the reason list
     * changes size.
     */
    public void setReasonsLength(int length) {
        mButtonsStatus = new boolean[length];
    }
}
