/*
 * Feeds a list of city names, one row per string, and highlights the row whose name equals the
 * current city with a visible icon and its own text color. getView reuses recycled rows through
 * ViewHolderItem. The holder also remembers each row's layout-default text colors and icon
 * visibility, so a reused row can be set back to normal.
 */
package com.zalmelor.customerapp.common.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelor.customerapp.common.R;

import java.util.ArrayList;

/**
 * This class is used to display the locations in the form of a list
 */
public class LocationListAdapter extends BaseAdapter {

  private static final String TAG = LocationListAdapter.class.getSimpleName();

  private ArrayList<String> mLocationList;
  private Context mContext;
  private LayoutInflater inflater;
  /**
   * Every item is compared to this value with equals, so it must not be null. Matching is
   * case-sensitive, e.g. "bangalore" does not highlight "Bangalore".
   */
  private final String mCurrentCity;

  public LocationListAdapter(Context context, ArrayList<String> selectedLocations, String city) {
    this.mLocationList = selectedLocations;
    this.mCurrentCity = city;
    this.mContext = context;
    inflater = LayoutInflater.from(mContext);
  }

  @Override
  public int getCount() {
    return mLocationList.size();
  }

  @Override
  public Object getItem(int location) {
    return mLocationList.get(location);
  }

  @Override
  public long getItemId(int position) {
    // Positions double as ids, so an id follows the row's place, not the city name.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolderItem viewHolderItem;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.change_location_list_layout, null);
      viewHolderItem = new ViewHolderItem();
      viewHolderItem.selectLocationRb = (TextView) convertView.findViewById(R.id.tv_loc_item);
      viewHolderItem.selectLocationTv = (ImageView) convertView.findViewById(R.id.tv_loc_item_icon);
      // The defaults are captured from the freshly inflated row, before any highlighting, so they
      // are the layout's own values.
      viewHolderItem.defaultTextColors = viewHolderItem.selectLocationRb.getTextColors();
      viewHolderItem.defaultIconVisibility = viewHolderItem.selectLocationTv.getVisibility();
      convertView.setTag(viewHolderItem);
    } else {
      viewHolderItem = (ViewHolderItem) convertView.getTag();
    }

    viewHolderItem.selectLocationRb.setText(mLocationList.get(position));
    if (mCurrentCity.equals(mLocationList.get(position))) {
      viewHolderItem.selectLocationTv.setVisibility(View.VISIBLE);
      viewHolderItem.selectLocationRb.setTextColor(ContextCompat.getColor(mContext, R.color
          .selected_location_txt_color));
    } else {
      // Non-matching rows are reset to the saved defaults; without this, a recycled row that once
      // showed the current city would stay highlighted.
      viewHolderItem.selectLocationTv.setVisibility(viewHolderItem.defaultIconVisibility);
      viewHolderItem.selectLocationRb.setTextColor(viewHolderItem.defaultTextColors);
    }
    return convertView;
  }

  public static class ViewHolderItem {
    TextView selectLocationRb;
    ImageView selectLocationTv;
    ColorStateList defaultTextColors;
    int defaultIconVisibility;
  }
}
