/*
 * Renders a ticket's notes as a timeline in a RecyclerView. The first note is always shown as the
 * open status with the layout's default circle. Later notes are labelled as the requester's own
 * note or another party's note by comparing their requester id with mRequesterId, which
 * setRequesterId can change. Each row that has attachments gets a nested horizontal RecyclerView
 * backed by a new TicketAttachmentAdapter.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.TicketNote;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

public class TicketNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TicketNote> mTicketNotesList;
    private LayoutInflater inflater;
    private Context mContext;
    private String mRequesterId;
    String mTicketStatus;
    public TicketNoteAdapter(Context context, List<TicketNote> ticketNoteList, String requesterId) {
        this.mTicketNotesList = ticketNoteList;
        this.mContext = context;
        this.mRequesterId = requesterId;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The new id only affects rows bound afterwards; rows already bound keep their header until
     * they are rebound.
     */
    public void setRequesterId(String requesterId){
        mRequesterId=requesterId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ticket_timeline_layout, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        // Each row's attachment list scrolls horizontally, and auto-measure lets the nested list
        // size itself to its content.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        ((ViewHolder) holder).mTicketAttachmentRv.setLayoutManager(linearLayoutManager);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final TicketNote ticketNote = mTicketNotesList.get(position);
        //show only open status for first item in list.
        if (position == 0) {
            // The first note's header and circle are fixed and its comment stays hidden. Its
            // attachment list is hidden first, but showAttachment shows it again if the note has
            // attachments.
            viewHolder.mTicketTimelineHeaderTv.setText(R.string.request_status_oepn);
            // mDefaultCircle restores the layout's original drawable, since a recycled holder may
            // still show a green or red dot.
            viewHolder.mCircleIv.setImageDrawable(viewHolder.mDefaultCircle);
            viewHolder.mTicketTimelineCommentTv.setVisibility(View.GONE);
            viewHolder.mTicketAttachmentRv.setVisibility(View.GONE);
            showAttachment(viewHolder,ticketNote);
        } else {
            showAttachment(viewHolder,ticketNote);
                // Later rows must set the comment visible again, because a recycled holder may
                // come from position 0.
                viewHolder.mTicketTimelineCommentTv.setVisibility(View.VISIBLE);
                // Matching ignores case. A requester id that differs from mRequesterId gets
                // request_zalmelor_note with the green dot, and a match gets request_your_note
                // with the red dot. mRequesterId must be non-null.
                if (!mRequesterId.equalsIgnoreCase(ticketNote.getRequesterId())) {
                    viewHolder.mTicketTimelineHeaderTv.setText(R.string.request_zalmelor_note);
                    viewHolder.mCircleIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.green_round));
                } else {
                    viewHolder.mTicketTimelineHeaderTv.setText(R.string.request_your_note);
                    viewHolder.mCircleIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.red_round));
                }
        }
        // The note body is rendered from HTML and the time goes through
        // Utilities.getDaysHoursMins. Both are set on every row, including the first, where the
        // comment is hidden.
        viewHolder.mTicketTimelineCommentTv.setText(Utilities.fromHtml(ticketNote.getNoteBody()));
        viewHolder.mTicketTimelineDayDateTv.setText(Utilities.getDaysHoursMins(ticketNote.getNoteCreatedAt()));


    }

    /**
     * A null or empty attachment list hides the nested list. Otherwise a fresh
     * TicketAttachmentAdapter is created for this note on every bind.
     */
    private void showAttachment(ViewHolder viewHolder, TicketNote ticketNote) {
        if (ticketNote.getAttachmentInfo() != null && ticketNote.getAttachmentInfo().size() > 0) {
            viewHolder.mTicketAttachmentRv.setVisibility(View.VISIBLE);
            TicketAttachmentAdapter ticketAttachmentAdapter = new TicketAttachmentAdapter(mContext, ticketNote.getAttachmentInfo());
            viewHolder.mTicketAttachmentRv.setAdapter(ticketAttachmentAdapter);
        } else {
            viewHolder.mTicketAttachmentRv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mTicketNotesList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mCircleIv;
        public TextView mTicketTimelineHeaderTv;
        public TextView mTicketTimelineDayDateTv;
        public TextView mTicketTimelineCommentTv;
        public RecyclerView mTicketAttachmentRv;
        private Drawable mDefaultCircle;

        public ViewHolder(View itemView) {
            super(itemView);
            mCircleIv = (ImageView) itemView.findViewById(R.id.circle);
            // Captured when the holder is created, before any bind replaces it, so this is the
            // drawable from the inflated layout.
            mDefaultCircle = mCircleIv.getDrawable();
            mTicketTimelineHeaderTv = (TextView) itemView.findViewById(R.id.ticket_timeline_header);
            mTicketTimelineDayDateTv = (TextView) itemView.findViewById(R.id.ticket_timeline_date_tv);
            mTicketTimelineCommentTv = (TextView) itemView.findViewById(R.id.ticket_timeline_status_tv);
            mTicketAttachmentRv = (RecyclerView) itemView.findViewById(R.id.ticket_timeline_attachment_recycler_view);
        }
    }

}
