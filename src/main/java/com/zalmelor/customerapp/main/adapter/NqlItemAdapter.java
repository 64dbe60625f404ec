/*
 * Renders the options of one filter model either as a single radio group for select or as one
 * checkbox per option for multiselect, writing each choice back into the options' selected flags.
 * getItemCount and getItemViewType both read the model's select type, and onBindViewHolder
 * switches on the view type that results.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.NqlObject;

import java.util.List;

class NqlItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private NqlObject.NqlModel mNqlModel;
    /**
     * Matched case-insensitively, so "Select" or "MULTISELECT" pick the same layouts.
     */
    private final String SELECT = "select", MULTI_SELECT = "multiselect";
    private final int SELECT_TYPE = 1, MULTI_SELECT_TYPE = 2;

    NqlItemAdapter(Activity mActivity, NqlObject.NqlModel mNqlModel) {
        this.mActivity = mActivity;
        this.mNqlModel = mNqlModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View viewCheckBox;
        View viewSelect;

        RecyclerView.ViewHolder holderCheckbox;
        RecyclerView.ViewHolder holderRadio;

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // A checkbox holder is created for every view type and returned for any type other than
        // SELECT_TYPE, including -1.
        viewCheckBox = layoutInflater.inflate(R.layout.item_nql_checkbox, parent, false);
        holderCheckbox = new ViewHolderCheckBox(viewCheckBox);

        if (viewType == SELECT_TYPE) {
            viewSelect = layoutInflater.inflate(R.layout.item_nql_radio_group, parent, false);
            holderRadio = new ViewHolderRadio(viewSelect);
            return holderRadio;
        }
        return holderCheckbox;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<NqlObject.NqlModel.Option> itemsList = mNqlModel.getOptions();
        switch (holder.getItemViewType()) {
            case SELECT_TYPE:
                ViewHolderRadio ViewHolderRadio = (NqlItemAdapter.ViewHolderRadio) holder;
                // The radio buttons go into a new RadioGroup that is nested inside the holder's
                // group, one button per option.
                RadioGroup mRadioGroup = new RadioGroup(mActivity);
                mRadioGroup.setOrientation(RadioGroup.VERTICAL);

                for (int i = 0; i < itemsList.size(); i++) {
                    RadioButton radioButton = new RadioButton(mActivity);

                    // Each button's id is its option index, so checkedId in the listener maps
                    // straight into itemsList; tapping the third button gives checkedId 2 and
                    // marks option 2 selected.
                    radioButton.setId(i);
                    radioButton.setText(itemsList.get(i).getDisplayValue());
                    radioButton.setChecked(itemsList.get(i).isSelected());

                    mRadioGroup.addView(radioButton);
                }

                ViewHolderRadio.mRadioGroup.addView(mRadioGroup);
                mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Every option is cleared first so exactly one stays selected after each
                        // change.
                        for (int i = 0; i < itemsList.size(); i++) {
                            itemsList.get(i).setSelected(false);
                        }
                        itemsList.get(checkedId).setSelected(true);
                    }
                });

                break;

            case MULTI_SELECT_TYPE:
                final ViewHolderCheckBox checkBox = (ViewHolderCheckBox) holder;
                // In multiselect mode each row position maps to the option at the same index.
                checkBox.mCheckBox.setText(itemsList.get(position).getDisplayValue());
                checkBox.mCheckBox.setChecked(itemsList.get(position).isSelected());
                checkBox.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The position is read at tap time, and the new checked state b is stored
                        // on that option.
                        itemsList.get(holder.getAdapterPosition()).setSelected(b);

                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A select model has one row holding the whole radio group; multiselect and other types
        // get one row per option.
        if (SELECT.equalsIgnoreCase(mNqlModel.getSelectType())) {
            return 1;
        }
        return mNqlModel.getOptions().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (SELECT.equalsIgnoreCase(mNqlModel.getSelectType())) {
            return SELECT_TYPE;
        }
        if (MULTI_SELECT.equalsIgnoreCase(mNqlModel.getSelectType())) {
            return MULTI_SELECT_TYPE;
        }
        // Any other select type gets -1, which the bind switch ignores, so those checkbox rows are
        // left unfilled.
        return -1;
    }

    private static class ViewHolderRadio extends RecyclerView.ViewHolder {

        private RadioGroup mRadioGroup;

        private ViewHolderRadio(View view) {
            super(view);

            mRadioGroup = (RadioGroup) view.findViewById(R.id.nql_radio_group);
        }
    }

    private static class ViewHolderCheckBox extends RecyclerView.ViewHolder {

        private CheckBox mCheckBox;

        private ViewHolderCheckBox(View view) {
            super(view);

            mCheckBox = (CheckBox) view.findViewById(R.id.nql_checkbox);
        }
    }
}
