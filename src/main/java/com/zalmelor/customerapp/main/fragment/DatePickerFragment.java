/*
 * Builds a date-picker dialog that opens on today's date. Boolean flags in its arguments can limit
 * the choosable range to a short future window or to a span of years around now. The chosen date
 * goes to a listener given through setOnDateSetListener. Failing that, it goes to the first of the
 * target fragment, parent fragment or activity that implements the listener.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener mOnDateSetListener;

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.mOnDateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the datepicker
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes, so no adjustment
        // is made.
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        Bundle bundle = this.getArguments();

        // The listener is bound when the dialog is built, so it must be set before the dialog is
        // shown; when recreated without one, a host implementing the listener is used.
        DatePickerDialog.OnDateSetListener listener = mOnDateSetListener != null ? mOnDateSetListener : findHostListener();
        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), listener, year, month, dayOfMonth);

        // The minimum is taken from the calendar before it is moved, then the same calendar is
        // pushed three months ahead for the maximum, so these calls must stay in this order. The
        // dialog's start date was read earlier and stays today. Opened on the 15th of a month, the
        // last choosable day is the 15th three months later.
        if (bundle != null && bundle.getBoolean("is_create_offer_calender", false)) {
            datePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
            calendar.add(Calendar.MONTH, 3);
            datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        } else if (bundle != null && bundle.getBoolean("is_year_of_passing_calender", false)) {
            Calendar minCalendar = Calendar.getInstance();
            minCalendar.add(Calendar.YEAR, -10);
            datePicker.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
            Calendar maxCalendar = Calendar.getInstance();
            maxCalendar.add(Calendar.YEAR, 7);
            datePicker.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
        }
        return datePicker;
    }

    /**
     * Checks the target fragment, then the parent fragment, then the activity, and returns null
     * when none implements the listener, so the dialog then has no callback.
     */
    private DatePickerDialog.OnDateSetListener findHostListener() {
        if (getTargetFragment() instanceof DatePickerDialog.OnDateSetListener) {
            return (DatePickerDialog.OnDateSetListener) getTargetFragment();
        }
        if (getParentFragment() instanceof DatePickerDialog.OnDateSetListener) {
            return (DatePickerDialog.OnDateSetListener) getParentFragment();
        }
        if (getActivity() instanceof DatePickerDialog.OnDateSetListener) {
            return (DatePickerDialog.OnDateSetListener) getActivity();
        }
        return null;
    }
}
