/*
 * Builds the feedback labels from string arrays chosen by login state, user roles, stored house id
 * and scheduled visits, and shows each label as a toggle button. The checked state of each button
 * is kept in a boolean array aligned by index with the labels, and getButtonComment returns the
 * checked labels in list order.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.util.HousesScheduledUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Feedback adapter showing the feedback options as toggle buttons
 */
public class ToggleButtonAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mButtonItems;
	/**
	 * Indexed like mButtonItems and sized once in the constructor, so the list must not grow after
	 * that.
	 */
	private boolean[] mButtonsStatus;

	public ToggleButtonAdapter(Context context) {
		mContext = context;
		mButtonItems = new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.feedback_default_contents)));
		// Must run before the status array is sized, since it adds the role-specific items.
		checkUserRoles();
		mButtonsStatus = new boolean[mButtonItems.size()];
	}

	public int getCount() {
		return mButtonItems.size();
	}

	public Object getItem(int position) {
		return mButtonItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// Returns the toggle button view for the feedback option at the given position
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.toggle_button_grid_item, null);
		}

		final ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle);
		toggleButton.setTextOn(mButtonItems.get(position));
		toggleButton.setTextOff(mButtonItems.get(position));
		toggleButton.setText(mButtonItems.get(position));
		// The listener is cleared first so that setChecked on a recycled view doesn't write into
		// the status slot of the position that view showed before.
		toggleButton.setOnCheckedChangeListener(null);
		toggleButton.setChecked(mButtonsStatus[position]);

		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mButtonsStatus[position] = toggleButton.isChecked();
			}
		});
		return convertView;
	}

	/**
	 * Roles are split on commas, lowercased and matched by substring. For "Owner,Tenant" with a
	 * nonzero house id, the lap-owner, owner and tenant arrays are all added, and a role word that
	 * matches several entries adds its arrays again. Logged-out users get only the logged-out
	 * array.
	 */
	public void checkUserRoles() {
		String roles = SessionManager.INSTANCE.getUserRoleArray();
		if (SessionManager.INSTANCE.isLoggedIn()) {
			String[] splitString = roles.split(",");
			for (String each : splitString) {
				each = each.toLowerCase();
				if (each.contains("owner")) {
					mButtonItems.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.feedback_lap_owner)));
				}
				if (each.contains("owner") && SessionManager.INSTANCE.getHouseIdFromPref() != 0) {
					mButtonItems.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.feedback_owner)));
				}
				if (each.contains("tenant") && SessionManager.INSTANCE.getHouseIdFromPref() != 0) {
					mButtonItems.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.feedback_tenant)));
				}
			}
			if (HousesScheduledUtility.isVisitsScheduled(mContext)) {
				// Only the first occurrence of the lap-owner list's first label is removed.
				if (mButtonItems.contains(mContext.getResources().getStringArray(R.array.feedback_lap_owner)[0])) {
					mButtonItems.remove(mContext.getResources().getStringArray(R.array.feedback_lap_owner)[0]);
				}
				mButtonItems.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.feedback_sav_users)));
			}
			mButtonItems.add(mContext.getResources().getString(R.string.feedback_others));
		} else {
			mButtonItems.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.feedback_logged_out_users)));
		}
	}

	public List<String> getButtonComment() {
		List<String> feedBackItems = new ArrayList<>();
		for (int i = 0; i < mButtonItems.size(); i++) {
			if (mButtonsStatus[i]) {
				feedBackItems.add(mButtonItems.get(i));
			}
		}
		return feedBackItems;
	}
}
