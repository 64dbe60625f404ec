/*
 * Dialog in which the user picks a move-out date and time and then a move-in date and time for an
 * internal transfer. The move-out calendar arrives as JSON in the arguments and is parsed with
 * Gson into a map from date string to time slots; its keys fill the move-out date spinner.
 * Choosing a move-out date fills the move-out times with available slots, resets the move-in
 * spinners to disabled placeholders, and posts a request for the move-in calendar. The response
 * fills and enables the move-in spinners. Submit builds a MEMODateTime, passes it to the host
 * activity along with the licence start date, and dismisses the dialog. Network requests carry
 * TAG, so they can be cancelled together.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.DateAdapter;
import com.zalmelor.customerapp.main.adapter.InternalTransferTimeAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.AMCalendarModel;
import com.zalmelor.customerapp.main.model.ArrayOfObjectToMapDeserializerDate;
import com.zalmelor.customerapp.main.model.MEMODateTime;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MEMODialogFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private static final String TAG = MEMODialogFragment.class.getSimpleName();
	private Spinner moveInDate;
	private Spinner moveInTime;
	private String mHouseId;
	private AMCalendarModel moveInAmCalendarModel;
	private AMCalendarModel moveOutAmCalendarModel;
	private Spinner moveOutDate;
	private Spinner moveOutTime;
	/**
	 * Set from the host context in onAttach, so the host activity must implement
	 * OnMEMODateSelected.
	 */
	private OnMEMODateSelected mListener;
	/**
	 * Set only from the move-in calendar response; it stays null until a response arrives and is
	 * passed on as-is.
	 */
	private String mLicenceStartDate;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Called in onAttach so the theme is in place before onCreateDialog builds the dialog.
		setStyle(STYLE_NORMAL, R.style.MyCustomDialogFragmentTheme);
		try {
			mListener = (OnMEMODateSelected) context;
		} catch (ClassCastException e) {
			// The host doesn't implement the interface, throw exception
			throw new ClassCastException(context.toString()
					+ " must implement NoticeDialogListener");
		}
	}
	
	public MEMODialogFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_select_movein, container, false);
		CustomFontUtility.getInstance(getContext())
				.setTypeface((TextView)rootView.findViewById(R.id.internal_house_icon_tv),
						(TextView)rootView.findViewById(R.id.internal_new_house_icon_tv),
						(TextView)rootView.findViewById(R.id.move_out_date_icon),
						(TextView)rootView.findViewById(R.id.move_out_time_icon),
						(TextView)rootView.findViewById(R.id.move_in_date_icon),
						(TextView)rootView.findViewById(R.id.move_in_time_icon));

		moveOutDate = (Spinner) rootView.findViewById(R.id.spinner_move_out_date);
		moveOutTime = (Spinner) rootView.findViewById(R.id.spinner_move_out_time);
		moveInDate = (Spinner) rootView.findViewById(R.id.spinner_move_in_date);
		moveInTime = (Spinner) rootView.findViewById(R.id.spinner_move_in_time);
		Button btnDateSubmit = (Button) rootView.findViewById(R.id.btn_booking_submit_date);
		// Move-in choices stay locked until a move-in calendar has been fetched.
		moveInDate.setEnabled(false);
		moveInTime.setEnabled(false);
		// true selects the placeholder branch, which needs no move-in model yet.
		setAdapterForMoveInDetails(true);
		btnDateSubmit.setOnClickListener(this);
		Bundle bundle = getArguments();
		String moveOutDeatilList = bundle.getString("move_out_date_list");

		GsonBuilder gsonBuilder = new GsonBuilder();
		// Registers the custom deserializer for the calendar's map type, so Gson uses it when
		// building the date-to-slots map.
		gsonBuilder.registerTypeAdapter(new TypeToken<LinkedHashMap<String, List<AMCalendarModel.Date>>>() {
		}.getType(), new ArrayOfObjectToMapDeserializerDate());
		Gson gson = gsonBuilder.create();
		moveOutAmCalendarModel = gson.fromJson(moveOutDeatilList, AMCalendarModel.class);

		// Each calendar key becomes one move-out date entry.
		ArrayList<String> arrayList = new ArrayList<>(moveOutAmCalendarModel.getCalendar().keySet());
		mHouseId = bundle.getString("house_id");
		DateAdapter dateAdapter = new DateAdapter(getContext(), arrayList);
		moveOutDate.setAdapter(dateAdapter);
		// Spinners usually report their initial selection, so the first move-out date can trigger
		// a move-in fetch without a tap.
		moveOutDate.setOnItemSelectedListener(this);

		((TextView) rootView.findViewById(R.id.moved_out_house_id_tv)).setText(String.format(Locale.ENGLISH, "N%d", SessionManager
				.INSTANCE.getHouseIdFromPref()));
		((TextView) rootView.findViewById(R.id.move_in_house_id_tv)).setText(String.format(Locale.ENGLISH, "N%s", mHouseId));
		return rootView;
	}
	
	private void fetchMoveInDate() {
		// Converts the displayed date text into the format the server request expects.
		String selectedDateOne = Utilities.changeStringToDateInGivenFormat(moveOutDate.getSelectedItem().toString());
		JSONObject moveinRequestJson = Utilities.getAuthJson();
		try {
			moveinRequestJson.put("date", selectedDateOne);
			moveinRequestJson.put("request_type", "move-in");
			moveinRequestJson.put("booking_type", "INTERNAL_TRANSFER");
			moveinRequestJson.put("house_id", mHouseId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest moveDateRequest = new JsonObjectRequest(Request.Method.POST,
				RequestURL.PAYMENT_SCHEDULE_MOVE_IN_CAL, moveinRequestJson,
				new JsonResponseListener(getActivity(), RequestURL.PAYMENT_SCHEDULE_MOVE_IN_CAL){
					@Override
					public void onResponse(JSONObject response) {
						super.onResponse(response);
						GsonBuilder gsonBuilder = new GsonBuilder();
						gsonBuilder.registerTypeAdapter(new TypeToken<LinkedHashMap<String, List<AMCalendarModel.Date>>>() {
						}.getType(), new ArrayOfObjectToMapDeserializerDate());
						Gson gson = gsonBuilder.create();
						// Replaces any earlier move-in model; passing false then fills the move-in
						// date spinner from it and enables both move-in spinners.
						moveInAmCalendarModel = gson.fromJson(response.toString(), AMCalendarModel.class);
						mLicenceStartDate = moveInAmCalendarModel.getLicenceStartDate();
						setAdapterForMoveInDetails(false);
					}

				},
				new ErrorResponseListener(getActivity()){
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						NestLog.d(TAG, "volleyError" + error.getMessage());
					}
				});
		// Drops any earlier move-in request still queued under TAG, so only the latest move-out
		// date's calendar can arrive.
		AppController.getInstance().cancelPendingRequests(TAG);
		moveDateRequest.setTag(TAG);
		AppController.getInstance().setRetryPolicy(moveDateRequest);
		AppController.getInstance().addToRequestQueue(moveDateRequest);
	}

	/**
	 * true resets the move-in spinners to single placeholder items and disables them; false
	 * requires moveInAmCalendarModel to be set already.
	 */
	private void setAdapterForMoveInDetails(boolean isNoValue) {
		if (!isNoValue) {
			ArrayList<String> dateAvailableArrayList = new ArrayList<>(moveInAmCalendarModel.getCalendar().keySet());
			DateAdapter dateAdapter = new DateAdapter(getContext(), dateAvailableArrayList);
			moveInDate.setAdapter(dateAdapter);
			moveInDate.setOnItemSelectedListener(this);
			// onItemSelected has no branch for the move-in time spinner, so a selection there only
			// changes the spinner itself.
			moveInTime.setOnItemSelectedListener(this);
			moveInDate.setEnabled(true);
			moveInTime.setEnabled(true);
		} else {
			List<String> moveInDateList = new ArrayList<>();
			moveInDateList.add(getString(R.string.select_move_in_date));
			ArrayAdapter<String> moveInDateAdapter = new ArrayAdapter<>(getContext(),R.layout.forms_spinner_item, moveInDateList);
			moveInDateAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
			moveInDate.setAdapter(moveInDateAdapter);
			// These placeholder listeners only recolour the shown text; getChildAt(0) is the
			// displayed item view and can be null before layout.
			moveInDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					TextView itemTextView = (TextView) parent.getChildAt(0);
					if (itemTextView != null) {
						itemTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.form_background_dark));
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			List<String> moveInTimeList = new ArrayList<>();
			moveInTimeList.add(getString(R.string.select_move_in_time));
			ArrayAdapter<String> moveInTimeAdapter = new ArrayAdapter<>(getContext(),R.layout.forms_spinner_item,moveInTimeList);
			moveInTimeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
			moveInTime.setAdapter(moveInTimeAdapter);
			moveInTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					TextView itemTextView = (TextView) parent.getChildAt(0);
					if (itemTextView != null) {
						itemTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.form_background_dark));
					}				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			moveInDate.setEnabled(false);
			moveInTime.setEnabled(false);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// FEATURE_NO_TITLE must be requested before the dialog's content is set, which is why it
		// happens here, right after creation.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// Returns without any feedback while the checked date spinners have nothing selected or
		// still show their placeholder text.
		if (v.getId() == R.id.btn_booking_submit_date) {
				if (moveOutDate.getSelectedItem() == null || getString(R.string.lbl_select_move_out_date).equalsIgnoreCase(moveOutDate
						.getSelectedItem().toString()))
					return;
				if (moveInDate.getSelectedItem() == null || getString(R.string.select_move_in_time).equalsIgnoreCase(moveInDate
						.getSelectedItem().toString()))
					return;
				String moveOutDate = this.moveOutDate.getSelectedItem().toString();
				Object moveOutTimeObject = moveOutTime.getSelectedItem();
				// A placeholder string or an empty time spinner (a null selection) fails these
				// instanceof checks, so nothing is sent and the dialog stays open.
				if (moveOutTimeObject instanceof AMCalendarModel.Date) {
					AMCalendarModel.Date movedOutTimeModel = (AMCalendarModel.Date) moveOutTimeObject;
					String moveOutTime = movedOutTimeModel.getTime();
					int moveOutMEMOId = movedOutTimeModel.getManager().getId();
					String moveInDate = this.moveInDate.getSelectedItem().toString();
					Object moveInTimeObject = moveInTime.getSelectedItem();
					if (moveInTimeObject instanceof AMCalendarModel.Date) {
						AMCalendarModel.Date movedInTimeModel = (AMCalendarModel.Date) moveInTimeObject;
						String moveInTime = movedInTimeModel.getTime();
						int moveInMEMOId = movedInTimeModel.getManager().getId();
						// Argument order is out date, in date, out time, in time, out manager id,
						// in manager id.
						MEMODateTime moveDateTime = new MEMODateTime(moveOutDate, moveInDate, moveOutTime, moveInTime, moveOutMEMOId, moveInMEMOId);
						mListener.onMEMODateSelected(moveDateTime, mLicenceStartDate);
						dismiss();
					}
				}
		}
	}

	/**
	 * Keeps only the slots marked available for the given date key; for example, slots [09:00
	 * available, 11:00 not] yield [09:00].
	 */
	private List<AMCalendarModel.Date> getAvailableTimeFromDate(String selectedDate, AMCalendarModel amCalendarModel) {
		List<AMCalendarModel.Date> availableTimeFromDate = amCalendarModel.getCalendar().get(selectedDate);
		List<AMCalendarModel.Date> availableTimeList = new ArrayList<>();


		for (AMCalendarModel.Date date : availableTimeFromDate) {
			if (date.isAvailable()) {
				availableTimeList.add(date);
			}
		}
		return availableTimeList;
	}

	public interface OnMEMODateSelected {
		void onMEMODateSelected(MEMODateTime moveDateTime, String mLicenceStartDate);

	}


	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		int spinnerId = adapterView.getId();
		// Each new move-out date rebuilds the move-out times and starts a move-in fetch. The reset
		// to placeholders runs right away, and the asynchronous response later re-enables the
		// move-in spinners.
		if (spinnerId == R.id.spinner_move_out_date) {
				List<AMCalendarModel.Date> dates = getAvailableTimeFromDate(moveOutDate.getSelectedItem().toString(),
						moveOutAmCalendarModel);
				InternalTransferTimeAdapter TimeAdapter = new InternalTransferTimeAdapter(getContext(), dates);
				moveOutTime.setAdapter(TimeAdapter);
				// No branch below matches the move-out time spinner, so its selections trigger
				// nothing further.
				moveOutTime.setOnItemSelectedListener(this);
				fetchMoveInDate();
				setAdapterForMoveInDetails(true);
		} else if (spinnerId == R.id.spinner_move_in_date) {
				List<AMCalendarModel.Date> moveInDates = getAvailableTimeFromDate(moveInDate.getSelectedItem().toString(),
						moveInAmCalendarModel);
				InternalTransferTimeAdapter moveInTimeAdapter = new InternalTransferTimeAdapter(getContext(), moveInDates);
				moveInTime.setAdapter(moveInTimeAdapter);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	@Override
	public void onDestroy() {
		// Cancels the in-flight move-in request, so its callback does not touch this fragment
		// after destruction.
		AppController.getInstance().cancelPendingRequests(TAG);
		super.onDestroy();
	}
}
