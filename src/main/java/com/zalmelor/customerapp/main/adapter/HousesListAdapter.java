/*
 * Shows an owner's houses as rows with a switch. Houses that are neither enabled nor fixed-rent
 * can be toggled, and the rest are locked on with a note icon. A row tap flips the switch and the
 * house's checked flag, remembers the choice by house id and reports the id to the listener.
 * getFilter swaps the displayed list for the result of the data object's own search. Remembered
 * choices are reapplied on every bind, so they survive filtering and recycling.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Switch;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.interfaces.OnHousePreferenceClicked;
import com.zalmelor.customerapp.main.model.OwnerHousesData;
import com.zalmelor.customerapp.main.model.OwnerHousesData.OwnerHouses;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HousesListAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Full house data, kept for searching; mHouseSearchList holds the subset currently displayed.
     */
    private final OwnerHousesData mOwnerHousesData;
    private final Context mContext;
    private OnHousePreferenceClicked mListener;
    /**
     * Null when the data has no houses, in which case getItemCount reports 0.
     */
    private ArrayList<OwnerHouses> mHouseSearchList = null;
    /**
     * The user's latest on/off choice for each toggled house, keyed by house id.
     */
    private final Map<Object, Boolean> mHouseChoices = new HashMap<>();

    public HousesListAdapter(Context context, OwnerHousesData ownerHousesData, OnHousePreferenceClicked listener) {
        mContext = context;
        mOwnerHousesData = ownerHousesData;
        mListener = listener;

        if (mOwnerHousesData.getHouses() != null)
            mHouseSearchList = mOwnerHousesData.getHouses();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.house_list_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        OwnerHouses ownerHouses = mHouseSearchList.get(position);

        // The switch itself ignores touches, so every toggle goes through the row click listener
        // below.
        viewHolder.housePreferenceSw.setClickable(false);
        // Builds the title from the id and name and stores it on the model before it is displayed.
        ownerHouses.setHouseSearchTitle(mContext.getString(R.string.house_id_title, String.valueOf(ownerHouses.getHouseId()), ownerHouses.getHouseTitle()));

        viewHolder.houseNameTv.setText(ownerHouses.getHouseSearchTitle());

        // Only houses that are neither enabled nor fixed-rent can be toggled. Their starting state
        // is on unless approval is required. A bind keeps the user's earlier choice and otherwise
        // sets the checked state from these flags.
        if (!ownerHouses.isEnabled() && !ownerHouses.isFixedRent()) {
            viewHolder.itemView.setEnabled(true);
            viewHolder.housePreferenceSw.setEnabled(true);

            viewHolder.notifyTv.setVisibility(View.GONE);
            Boolean choice = mHouseChoices.get(ownerHouses.getHouseId());
            if (choice != null) {
                viewHolder.housePreferenceSw.setChecked(choice);
                ownerHouses.setChecked(choice);
            } else if (!ownerHouses.isApprovalRequired()) {
                viewHolder.housePreferenceSw.setChecked(true);
                ownerHouses.setChecked(true);
            } else {
                viewHolder.housePreferenceSw.setChecked(false);
                ownerHouses.setChecked(false);
            }

        } else {
            // Locked houses are always shown and stored as checked, and their note icon shows the
            // house's note in a toast.
            viewHolder.itemView.setEnabled(false);
            ownerHouses.setChecked(true);

            viewHolder.housePreferenceSw.setChecked(true);
            viewHolder.housePreferenceSw.setEnabled(false);

            viewHolder.notifyTv.setVisibility(View.VISIBLE);

            viewHolder.notifyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Utilities.displayToast(mContext, viewHolder.notifyTv, mHouseSearchList.get(viewHolder.getAdapterPosition()).getNote());
                }
            });
        }

        // Looks the house up by its adapter position at tap time, so a row that moved after
        // filtering still resolves to the house now shown there.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnerHouses ownerList = mHouseSearchList.get(viewHolder.getAdapterPosition());
                if (viewHolder.housePreferenceSw.isChecked()) {
                    viewHolder.housePreferenceSw.setChecked(false);
                    ownerList.setChecked(false);

                } else {
                    viewHolder.housePreferenceSw.setChecked(true);
                    ownerList.setChecked(true);
                }
                // Records the new state by house id so that later binds restore it even after a
                // filter changes positions.
                mHouseChoices.put(ownerList.getHouseId(), viewHolder.housePreferenceSw.isChecked());
                mListener.addRemoveHouse(ownerList.getHouseId());
            }
        });
    }

    @Override
    public int getItemCount() {
        if(mHouseSearchList != null)
            return mHouseSearchList.size();
        else
            return 0;
    }

    @Override
    public Filter getFilter() {
        Filter houseSearchFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Runs off the main thread; the query is lowercased before the data object's
                // search, and the returned list must be non-null because its size is read.
                ArrayList<OwnerHouses> filterList = mOwnerHousesData.searchHouses(constraint.toString().toLowerCase());

                filterResults.values = filterList;
                filterResults.count = filterList.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, swapping the displayed list and redrawing all rows.
                mHouseSearchList = (ArrayList<OwnerHouses>) results.values;
                notifyDataSetChanged();
            }
        };
        return houseSearchFilter;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        private Switch housePreferenceSw;
        private TextView houseNameTv, notifyTv;

        public ViewHolder(View itemView) {
            super(itemView);
            houseNameTv = (TextView) itemView.findViewById(R.id.house_list_item_name_tv);

            housePreferenceSw = (Switch) itemView.findViewById(R.id.house_list_item_name_sw);
            notifyTv = (TextView) itemView.findViewById(R.id.house_list_item_note_icon_tv);

            // Applies the app's custom typeface to the note icon text.
            CustomFontUtility.getInstance(itemView.getContext()).setTypeface(notifyTv);
        }
    }

}
