/*
 * Feeds a list of time slots to an AdapterView such as a spinner, showing each slot's time text as
 * a single TextView row. The list must be non-null because getCount reads its size.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.Ticket;

import java.util.List;

public class TimeAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Ticket.TimeSlot> mTimeList;
    private final LayoutInflater mInflater;

    public TimeAdapter(Context context, List<Ticket.TimeSlot> timeSlots) {
        mContext = context;
        mTimeList = timeSlots;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mTimeList.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the slot's time string rather than the TimeSlot, and getView uses that string as
        // the row text.
        return mTimeList.get(position).getTime();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered. The inflated layout's root must be a TextView
        // for the cast below to work.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.forms_spinner_item, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
