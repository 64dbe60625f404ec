/*
 * Supplies house rows to an AdapterView through BaseAdapter, each row showing a thumbnail, a title
 * and a locality from a Houses entry. getView reuses the recycled convertView when one is offered
 * and looks up the three child views on each call. Thumbnails are loaded with Picasso, and a
 * missing URL falls back to a placeholder drawable stretched with FIT_XY. The scale type declared
 * in the row layout is captured from the first inflated row and restored whenever a real thumbnail
 * loads, because a recycled row may still carry FIT_XY from an earlier placeholder.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.DashboardActivity;
import com.zalmelor.customerapp.main.model.Houses;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DashboardHouseListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<Houses> mHouseDetails;
    private ImageLoader mImageLoader;
    /**
     * Holds the scale type from the layout. It is null until the first row is inflated and is read
     * only once.
     */
    private ImageView.ScaleType mThumbnailScaleType;

    public DashboardHouseListAdapter(DashboardActivity activity, ArrayList<Houses> houses) {
        mHouseDetails = houses;
        this.mContext = activity;
        inflater = LayoutInflater.from(mContext);
        if (mImageLoader == null)
            mImageLoader = AppController.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return mHouseDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return mHouseDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not follow a house when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Houses houses = mHouseDetails.get(position);

        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered, and it is inflated
            // without a parent.
            convertView = inflater.inflate(R.layout.house_item_layout, null);
            // Captured before any code changes the ImageView, so it holds the layout's own value.
            if (mThumbnailScaleType == null) {
                mThumbnailScaleType = ((ImageView) convertView
                        .findViewById(R.id.house_item_url_imageView)).getScaleType();
            }
        }

        // No holder is kept, so these lookups run on every call, including for recycled rows.
        ImageView houseUrlImageView = (ImageView) convertView
                .findViewById(R.id.house_item_url_imageView);
        TextView houseTitleTextView = (TextView) convertView
                .findViewById(R.id.house_item_title_tv);
        TextView houseLocalityTextView = (TextView) convertView
                .findViewById(R.id.house_item_locality_tv);

        // Examples: with a thumbnail URL, the layout scale type is restored and the placeholder
        // shows until Picasso fills the view. With a null URL, the dummy drawable is set and
        // stretched with FIT_XY.
        if (Utilities.isNotNull(houses.getThumbnailUrl())) {
            houseUrlImageView.setScaleType(mThumbnailScaleType);
            Picasso.with(mContext).load(houses.getThumbnailUrl())
                    .placeholder(ContextCompat.getDrawable(mContext, R.drawable.image_loader_dummy))
                    .into(houseUrlImageView);
        } else {
            houseUrlImageView.setImageDrawable(ContextCompat.getDrawable(mContext,
                    R.drawable.image_loader_dummy));
            houseUrlImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        houseTitleTextView.setText(houses.getTitle());
        // Locality is written when it is non-empty and cleared otherwise, while the title is always set.
        if (!TextUtils.isEmpty(houses.getLocality())) {
            houseLocalityTextView.setText(houses.getLocality());
        } else {
            houseLocalityTextView.setText("");
        }
        return convertView;
    }

}
