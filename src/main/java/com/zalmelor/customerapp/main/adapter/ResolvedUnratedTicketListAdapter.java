/*
 * Shows support tickets as RecyclerView rows of ticket number, status and subject, and passes a
 * tapped row's ticket to a callback given by the caller. The adapter reads the constructor's list
 * by position on each bind, and a null list shows no rows.
 */
package com.zalmelor.customerapp.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.RequestList;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

public class ResolvedUnratedTicketListAdapter extends RecyclerView.Adapter<ResolvedUnratedTicketListAdapter.TicketViewHolder> {
    /**
     * The caller's list is kept by reference, so later changes to it appear only after the adapter
     * is notified.
     */
    private List<RequestList> mUnratedUnresolvedTickets;
    private OnDialogItemClicked dialogItemClicked;

    public ResolvedUnratedTicketListAdapter(List<RequestList> mUnratedUnresolvedTickets, OnDialogItemClicked dialogItemClicked){
        this.mUnratedUnresolvedTickets=mUnratedUnresolvedTickets;
        this.dialogItemClicked=dialogItemClicked;
    }
    @Override
    public void onBindViewHolder(@NonNull TicketViewHolder holder, int position) {
        // Final so that the click listener below can capture this row's ticket.
        final RequestList currentRequestList=mUnratedUnresolvedTickets.get(position);
        holder.ticketIdTv.setText(currentRequestList.getTicketNo());
        // Both branches set a colour because a recycled row would otherwise keep the previous
        // ticket's colour; "closed" or "RESOLVED" also match here.
        if ("Closed".equalsIgnoreCase(currentRequestList.getReqStatus()) || "Resolved".equalsIgnoreCase(currentRequestList.getReqStatus()))
            holder.statusTv.setTextColor(ContextCompat.getColor(holder.statusTv.getContext(), R.color.app_theme_strong_cyan));
        else
            holder.statusTv.setTextColor(ContextCompat.getColor(holder.statusTv.getContext(), R.color.app_theme_black));
        // Without a status message the status text is cleared.
        if (Utilities.isNotNull(currentRequestList.getStatusMsg())) {
            // Uppercasing uses the device's default locale.
            holder.statusTv.setText(currentRequestList.getStatusMsg().toUpperCase());
        } else {
            holder.statusTv.setText("");
        }
        holder.subjectTv.setText(currentRequestList.getSubject());
        // Each bind replaces the row's listener, so a recycled row reports the ticket now shown in
        // it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogItemClicked.onTicketItemSelected(currentRequestList);
            }
        });
    }

    @NonNull
    @Override
    public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The parent supplies layout parameters, while attachment is left to RecyclerView.
        View view = layoutInflater.inflate(R.layout.resolved_unrated_ticket_item, parent, false);
        return new TicketViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never reads from it.
        return mUnratedUnresolvedTickets!=null?mUnratedUnresolvedTickets.size():0;
    }

    /**
     * Looks up the three text views once per inflated row so binding does not search the view tree
     * again.
     */
    static class TicketViewHolder extends RecyclerView.ViewHolder {
        TextView subjectTv;
        TextView statusTv;
        TextView ticketIdTv;

        TicketViewHolder(View view) {
            super(view);
            subjectTv = view.findViewById(R.id.request_item_subject_text);
            statusTv = view.findViewById(R.id.request_item_status_text);
            ticketIdTv = view.findViewById(R.id.request_item_ticket_text);
        }
    }
    /**
     * The host implements this to receive the tapped ticket, on the thread that delivers click
     * events.
     */
    public interface OnDialogItemClicked{
        public void onTicketItemSelected(RequestList requestList);
    }
}
