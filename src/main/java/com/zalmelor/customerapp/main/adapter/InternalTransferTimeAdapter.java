/*
 * Supplies selectable time slots for an internal transfer to an adapter view such as a spinner,
 * one AMCalendarModel.Date per row, with the row text taken from getTime(). Views are reused
 * through convertView, and each one is bound by setting its text alone.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.AMCalendarModel;

import java.util.List;

/**
 * <p>
 * This class will use with internal transfer
 * </p>
 */
public class InternalTransferTimeAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<AMCalendarModel.Date> mTimeList;
    private final Context mContext;

    /**
     * The slot list is kept by reference and must not be null, since getCount calls size() on it.
     */
    public InternalTransferTimeAdapter(Context context, List<AMCalendarModel.Date> timeSlots) {
        mContext = context;
        mTimeList = timeSlots;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mTimeList.size();
    }

    @Override
    public AMCalendarModel.Date getItem(int position) {
        return mTimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * BaseAdapter's default drop-down view delegates to this method, so the collapsed and open
     * spinner rows look the same.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.forms_spinner_item,parent,false);
        }
        final AMCalendarModel.Date item = getItem(position);
        // The inflated root is cast straight to TextView, so forms_spinner_item must have a
        // TextView as its root element.
        final TextView title = (TextView) convertView;
        title.setText(item.getTime());
        return convertView;
    }


}
