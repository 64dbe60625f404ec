/*
 * Binds support requests to rows showing ticket number, status message and subject. A tapped row's
 * RequestList is handed to the RequestClickListener. The status text colour depends on the request
 * status, and a null list counts as empty.
 */
package com.zalmelor.customerapp.main.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.RequestList;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

public final class RequestListAdapter extends RecyclerView.Adapter {

    RequestClickListener itemListener;
    /**
     * May be null; getItemCount then reports zero rows, so nothing is bound.
     */
    private List<RequestList> requests;

    public RequestListAdapter(List<RequestList> requests, RequestClickListener listener) {
        this.requests = requests;
        this.itemListener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final RequestViewHolder requestViewHolder = (RequestViewHolder) holder;
        final RequestList requestList = requests.get(i);
        requestViewHolder.ticketTv.setText(requestList.getTicketNo());
        // Closed and Resolved, in any letter case, use the bed_selected colour. Any other status,
        // including null, uses fav_red. Both branches set a colour so that a recycled row never
        // keeps the previous one.
        if ("Closed".equalsIgnoreCase(requestList.getReqStatus()) ||
                "Resolved".equalsIgnoreCase(requestList.getReqStatus())) {
            requestViewHolder.statusTv.setTextColor(ContextCompat.getColor(requestViewHolder.statusTv.getContext(), R.color.bed_selected));
        } else {
            requestViewHolder.statusTv.setTextColor(ContextCompat.getColor(requestViewHolder.statusTv.getContext(), R.color.fav_red));
        }
        // The message is upper-cased with the default locale. When it is absent, the status text
        // is cleared.
        if (Utilities.isNotNull(requestList.getStatusMsg())) {
            requestViewHolder.statusTv.setText(requestList.getStatusMsg().toUpperCase());
        } else {
            requestViewHolder.statusTv.setText("");
        }
        requestViewHolder.subjectTv.setText(requestList.getSubject());

        // The listener captures this row's RequestList, so a tap reports the item bound at that
        // moment. Rebinding replaces the listener.
        requestViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                itemListener.onRequestClick(requestList);
            }
        });
    }

    public final int getItemCount() {
        if (requests != null) {
            return requests.size();
        } else {
            return 0;
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.resolved_unrated_ticket_item, viewGroup, false);
        return new RequestViewHolder(view);
    }

    public interface RequestClickListener {
        void onRequestClick(RequestList requestList);
    }

    /**
     * Looks up the three text views once per inflated row, so binding only sets their contents.
     */
    final static class RequestViewHolder extends RecyclerView.ViewHolder {

        TextView ticketTv;
        TextView statusTv;
        TextView subjectTv;

        RequestViewHolder(final View itemView) {
            super(itemView);
            subjectTv = (TextView) itemView.findViewById(R.id.request_item_subject_text);
            statusTv = (TextView) itemView.findViewById(R.id.request_item_status_text);
            ticketTv = (TextView) itemView.findViewById(R.id.request_item_ticket_text);
        }

    }
}
