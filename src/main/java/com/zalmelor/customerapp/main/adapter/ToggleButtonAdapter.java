/*
 * Supplies a grid of toggle buttons whose labels are feedback choices picked from the user's
 * session, and reports which ones are checked. The constructor loads the default labels,
 * checkUserRoles appends labels for login state, roles, house and scheduled visits, and only then
 * is the flag array sized with one flag per label. getView binds each button to the flag at its
 * index, and getButtonComment reads the flags back as the checked labels.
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
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.util.HousesScheduledUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToggleButtonAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mButtonItems;
	private boolean[] mButtonsStatus;

	/**Constructor of adapter*/
	public ToggleButtonAdapter(Context context) {
		mContext = context;
		String[] arrayOfValue = mContext.getResources().getStringArray(R.array.feedback_default_contents);
		mButtonItems = new ArrayList<>(Arrays.asList(arrayOfValue));
		checkUserRoles();
		// Sized after checkUserRoles so that flag indexes line up with label indexes, the role
		// labels included.
		mButtonsStatus = new boolean[mButtonItems.size()];
	}

	public void checkUserRoles(){
		String  userRole = SessionManager.INSTANCE.getUserRoleArray();
		if (SessionManager.INSTANCE.isLoggedIn()) {
			// Roles are a comma-separated string matched by case-insensitive substring, so
			// "Owner,Tenant" with a nonzero house id adds the lap-owner, owner and tenant labels,
			// and two roles that both contain "owner" add the owner labels twice.
			String[] roleList = userRole.split(",");
			for (String role: roleList){
				String roleType = role.toLowerCase();
				if (roleType.contains("owner")) {
					mButtonItems.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.feedback_lap_owner)));
				}
				if (roleType.contains("owner") && SessionManager.INSTANCE.getHouseIdFromPref() != 0){
					mButtonItems.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.feedback_owner)));
				}
				if (roleType.contains("tenant") && SessionManager.INSTANCE.getHouseIdFromPref() != 0){
					mButtonItems.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.feedback_tenant)));
				}
			}
			if (HousesScheduledUtility.isVisitsScheduled(mContext)){
				// remove(Object) drops only the first occurrence of the first lap-owner label,
				// before the scheduled-visit labels are appended.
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

	public List<String> getButtonComment(){
		List<String> tempSelectedItems = new ArrayList<>();
		for (int i = 0; i < mButtonItems.size(); i++) {
			// Labels come back in list order for checked buttons only; with nothing checked the
			// result is empty.
			if (mButtonsStatus[i]) {
				tempSelectedItems.add(mButtonItems.get(i));
			}
		}
		return tempSelectedItems;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ToggleButton toggleButton;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.toggle_button_grid_item, null);
			toggleButton = convertView.findViewById(R.id.toggle);
		} else {
			View gridView = convertView;
			toggleButton = gridView.findViewById(R.id.toggle);
		}
		// The on and off texts are both the label, so checking a button does not change its text.
		toggleButton.setTextOn(mButtonItems.get(position));
		toggleButton.setTextOff(mButtonItems.get(position));
		toggleButton.setText(mButtonItems.get(position));
		// The old listener is cleared before setChecked, so restoring a recycled button's state
		// does not write into the flag of the position it showed before.
		toggleButton.setOnCheckedChangeListener(null);
		toggleButton.setChecked(mButtonsStatus[position]);
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				mButtonsStatus[position] = toggleButton.isChecked();
			}
		});
		return convertView;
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
}
