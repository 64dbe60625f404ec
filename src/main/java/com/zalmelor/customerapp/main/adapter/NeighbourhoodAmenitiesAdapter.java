/*
 * Feeds a RecyclerView of neighbourhood amenity categories in which one item at a time is
 * highlighted, tracked by index in mSelectedPosition. Each item shows an icon looked up from its
 * category name. The highlighted item gets the active colour, a 16sp icon and a visible name; the
 * others get the inactive colour, a 24sp icon and a hidden name. The constructing Activity must
 * implement IAmenitySelectedListener. It supplies the Activity used for inflation, colours and
 * icon lookup, and it is told when the user taps a different item.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.NeighbourhoodAmenities;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class NeighbourhoodAmenitiesAdapter extends RecyclerView.Adapter {

    private final IAmenitySelectedListener mAmenitySelectedListener;
    /**
     * The empty initial list is replaced by the caller's list in the constructor. That list may be
     * null, which getItemCount handles.
     */
    private List<NeighbourhoodAmenities> mAmenitiesList = new ArrayList<NeighbourhoodAmenities>();
    /**
     * Defaults to 0, so the first item is highlighted before any tap.
     */
    private int mSelectedPosition;

    public NeighbourhoodAmenitiesAdapter(Activity activity, List<NeighbourhoodAmenities> amenitiesList) {
        mAmenitiesList = amenitiesList;
        try {
            // A failed cast is rethrown with a message naming the activity that lacks the
            // interface.
            mAmenitySelectedListener = (IAmenitySelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IAmenitySelectedListener");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mAmenitySelectedListener.getActivity()).inflate(R.layout.neighbourhood_amenities_item, parent, false);
        return new AmenitiesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AmenitiesViewHolder amenitiesViewHolder = (AmenitiesViewHolder) holder;
        String category = mAmenitiesList.get(position).getCategory();
        amenitiesViewHolder.mAmenitiesNameTv.setText(category);
        // The click handler captures the position at bind time. Tapping the already highlighted
        // item does nothing. Otherwise both rows are redrawn: with 0 highlighted and a tap on 2,
        // row 0 is refreshed as inactive, the index becomes 2, row 2 is refreshed as active, and
        // the listener receives (2, true).
        amenitiesViewHolder.mAmenitiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedPosition != position) {
                    notifyItemChanged(mSelectedPosition);

                    mSelectedPosition = position;

                    notifyItemChanged(mSelectedPosition);

                    mAmenitySelectedListener.onAmenitySelected(position, true);
                }
            }
        });

        // Both branches set the visibility, colour and size, because holders are recycled and
        // would otherwise keep another item's style.
        if (mSelectedPosition == position) {
            amenitiesViewHolder.mAmenitiesNameTv.setVisibility(View.VISIBLE);
            amenitiesViewHolder.mAmenitiesIconTv.setTextColor(ContextCompat.getColor(mAmenitySelectedListener.getActivity(), R.color.bottom_active_text_color));
            amenitiesViewHolder.mAmenitiesIconTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            amenitiesViewHolder.mAmenitiesNameTv.setVisibility(View.GONE);
            amenitiesViewHolder.mAmenitiesIconTv.setTextColor(ContextCompat.getColor(mAmenitySelectedListener.getActivity(), R.color.bottom_inactive_text_color));
            amenitiesViewHolder.mAmenitiesIconTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
        // The icon text comes from the category name, not from the position.
        String amenityIcon = Utilities.getNeighbourhoodCategoryIcon(mAmenitySelectedListener.getActivity(), category);
        amenitiesViewHolder.mAmenitiesIconTv.setText(amenityIcon);
        CustomFontUtility.getInstance(amenitiesViewHolder.mAmenitiesIconTv.getContext()).setTypeface(amenitiesViewHolder.mAmenitiesIconTv);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as no items rather than failing.
        if (mAmenitiesList == null) {
            return 0;
        } else {
            return mAmenitiesList.size();
        }
    }

    /**
     * Looks up the container, icon and name views once per holder, so binding does no view
     * searches.
     */
    public static class AmenitiesViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout mAmenitiesLayout;
        public final TextView mAmenitiesIconTv;
        public final TextView mAmenitiesNameTv;

        public AmenitiesViewHolder(View view) {
            super(view);
            mAmenitiesLayout = (LinearLayout) view.findViewById(R.id.amenities_layout);
            mAmenitiesIconTv = (TextView) view.findViewById(R.id.amenities_icon_tv);
            mAmenitiesNameTv = (TextView) view.findViewById(R.id.amenities_name_tv);
        }
    }

    /**
     * The host reports the selected index and whether the change came from the user; this adapter
     * always passes true. getActivity supplies the context this adapter uses for inflation,
     * colours and icons.
     */
    public interface IAmenitySelectedListener {
        void onAmenitySelected(int pos, boolean isFromUser);

        Activity getActivity();
    }
}
