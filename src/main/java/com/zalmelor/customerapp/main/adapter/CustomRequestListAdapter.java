/*
 * Feeds service-request summaries to a ListView, one row per request, showing ticket number,
 * status, subject and days since the last update. getView reuses a recycled row when one is given
 * and looks up its text views again on every call. Every field is rewritten each time so that no
 * values from the previous row remain.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.RequestList;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

public class CustomRequestListAdapter extends BaseAdapter {

    /**
     * Must be non-null, because getCount and getView call it directly.
     */
    private List<RequestList> requestList;
    private Context mContext;
    private LayoutInflater inflater;

    public CustomRequestListAdapter(Context context, List<RequestList> list){
        requestList = list;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return requestList.size();
    }

    @Override
    public Object getItem(int position) {
        return requestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id is not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated without a parent, so the layout params of the layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.request_item_layout, null);
        }

        convertView.findViewById(R.id.request_item_layout);

        TextView subjectText = (TextView) convertView.findViewById(R.id.request_item_subject_text);
        TextView statusText = (TextView) convertView.findViewById(R.id.request_item_status_text) ;
        TextView ticketText = (TextView) convertView.findViewById(R.id.request_item_ticket_text) ;
        TextView updatedDaysText = (TextView) convertView.findViewById(R.id.request_item_updated_days);

        RequestList request = requestList.get(position);

        ticketText.setText(request.getTicketNo());
        // Closed and Resolved, in any case, share the completed colour; any other status,
        // including null, gets the red one.
        if ("Closed".equalsIgnoreCase(request.getReqStatus()) || "Resolved".equalsIgnoreCase(request.getReqStatus())) {
            statusText.setTextColor(ContextCompat.getColor(mContext, R.color.bed_selected));
        }
        else
            statusText.setTextColor(ContextCompat.getColor(mContext, R.color.fav_red));

        if (Utilities.isNotNull(request.getStatusMsg()))
            statusText.setText(request.getStatusMsg().toUpperCase());
        else
            statusText.setText("");

        subjectText.setText(request.getSubject());
        updatedDaysText.setText(request.getUpdatedDays());

        return convertView;
    }
}
