/*
 * Lists neighbourhood amenities as radio-button rows showing a name and a distance text, marking
 * the row whose index equals the position given at construction. The host Activity must implement
 * IDialogAmenitySelectedListener; the constructor casts it and rethrows a ClassCastException with
 * a clearer message if it does not. The listener also supplies the Activity used to inflate rows.
 * Tapping a row checks its radio button and reports the row's index to the listener.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.NeighbourhoodAmenities;

import java.util.List;

public class DialogAmenitiesListAdapter extends RecyclerView.Adapter {
    private final IDialogAmenitySelectedListener mAmenitySelectedListener;
    /**
     * Written only by the constructor. A tap checks the tapped button directly, but which row
     * shows as checked on any later bind still follows this value.
     */
    private int mSelectedPosition;
    private List<NeighbourhoodAmenities.AmenityItem> mAmenitiesList;

    public DialogAmenitiesListAdapter(Activity activity, List<NeighbourhoodAmenities.AmenityItem>
            amenityItems, int position) {
        mAmenitiesList = amenityItems;
        mSelectedPosition = position;


        // The cast runs at construction, so a host that does not implement the interface fails
        // immediately rather than on the first tap.
        try {
            mAmenitySelectedListener = (IDialogAmenitySelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IDialogAmenitySelectedListener");
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final AmenitiesViewHolder amenitiesViewHolder = (AmenitiesViewHolder) holder;
        // Both states are set explicitly because a recycled holder may still be checked from a
        // previous row.
        if (position == mSelectedPosition) {
            amenitiesViewHolder.mAmenitiesItemCheckbox.setChecked(true);
        } else {
            amenitiesViewHolder.mAmenitiesItemCheckbox.setChecked(false);
        }
        amenitiesViewHolder.mAmenitiesItemNameTv.setText(mAmenitiesList
                .get(position).getName());
        amenitiesViewHolder.mAmenitiesItemDistanceTv.setText(mAmenitiesList
                .get(position).getDistanceInText());
        amenitiesViewHolder.mDialogAmenitiesLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is checked in place before the callback, so the tap shows its result
                // without a rebind.
                amenitiesViewHolder.mAmenitiesItemCheckbox
                        .setChecked(true);
                // Reports the index this row was bound at, which the listener receives as the
                // selected amenity.
                mAmenitySelectedListener.onDialogAmenitySelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows instead of failing in size().
        if (mAmenitiesList == null) {
            return 0;
        }

        return mAmenitiesList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the listener's Activity rather than the parent's context, with
        // attachToRoot false so RecyclerView attaches the view.
        View v = LayoutInflater.from(
                mAmenitySelectedListener.getActivity())
                .inflate(R.layout.dialog_amenities_list_item, parent, false);
        return new AmenitiesViewHolder(v);
    }

    /**
     * This interface is used to communicate with the DialogAmenitiesListAdapter
     */
    public interface IDialogAmenitySelectedListener {

        /**
         * Call when amenity selected.
         *
         * @param position position of amenity selected
         */
        void onDialogAmenitySelected(int position);

        /**
         * Method to return the current activity.
         *
         * @return current activity
         */
        Activity getActivity();
    }

    /**
     * AmenitiesViewHolder class caches the look up of child views of each item view.
     */
    public static class AmenitiesViewHolder extends RecyclerView.ViewHolder {

        /**
         * The child views are looked up once in the constructor and are final, so binding only
         * sets their state.
         */
        public final RelativeLayout mDialogAmenitiesLayout;
        public final RadioButton mAmenitiesItemCheckbox;
        public final TextView mAmenitiesItemNameTv;
        public final TextView mAmenitiesItemDistanceTv;

        /**
         * @param view {@link View} of {@link RecyclerView}
         */
        public AmenitiesViewHolder(View view) {
            super(view);
            mDialogAmenitiesLayout = (RelativeLayout) view.findViewById
                    (R.id.dialog_amenities_list_rv);
            mAmenitiesItemCheckbox = (RadioButton) view
                    .findViewById(R.id.amenities_item_rb);
            mAmenitiesItemNameTv = (TextView) view.
                    findViewById(R.id.amenities_item_name_tv);
            mAmenitiesItemDistanceTv = (TextView) view
                    .findViewById(R.id.amenities_item_distance_tv);
        }
    }
}
