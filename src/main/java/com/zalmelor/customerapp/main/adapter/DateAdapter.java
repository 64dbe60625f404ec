/*
 * Adapts a list of date strings in yyyy-MM-dd form for display, showing each in the short "dd MMM,
 * EEE" form (day, short month, short weekday). getItem returns the raw stored string, so callers
 * receive the unformatted value, while getView parses and reformats it for display only. A string
 * that does not parse is shown unchanged.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DateAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mDateList;
    private final LayoutInflater mInflater;

    public DateAdapter(Context context, List<String> dateList) {
        mContext = context;
        mDateList = dateList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDateList.size();
    }

    @Override
    public String getItem(int position) {
        return mDateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The root of forms_spinner_item must be a TextView, because the view is cast to
            // TextView below.
            convertView = mInflater.inflate(R.layout.forms_spinner_item, parent, false);
        }
        String dateDisplay;
        // Both formatters are created on every call and use the default locale, so month and
        // weekday names follow the device language.
        DateFormat dateFormatDisplay = new SimpleDateFormat("dd MMM, EEE", Locale.getDefault());
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            dateDisplay = dateFormatDisplay.format(dateFormat.parse(getItem(position)));
        } catch (ParseException e) {
            dateDisplay = getItem(position);
            e.printStackTrace();
        }
        ((TextView) convertView).setText(dateDisplay);

        return convertView;
    }
}
