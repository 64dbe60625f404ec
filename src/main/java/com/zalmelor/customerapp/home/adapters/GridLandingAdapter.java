/*
 * Feeds a grid with exactly four items, and each one inflates the same landing_page_grid_item
 * layout. No data is bound, so getItem returns null and each item id is simply its position.
 */
package com.zalmelor.customerapp.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelor.customerapp.home.R;

public class GridLandingAdapter extends BaseAdapter {

	private Context context;

	public GridLandingAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;

		// A recycled convertView is returned unchanged, since nothing differs per position and
		// there is nothing to rebind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater != null) {
				view = inflater.inflate(R.layout.landing_page_grid_item, parent, false);
			} else
				view = convertView;

		}
		else {
			view = convertView;
		}

		return view;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

}
