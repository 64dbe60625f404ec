/*
 * Shows a ticket's attachments as RecyclerView thumbnails loaded with Picasso. Images load from
 * their own URL with a placeholder, PDFs show a pdf icon, and any other type shows a doc icon.
 * Tapping an image opens it in a dialog through Utilities; tapping any other type sends an
 * ACTION_VIEW intent for its URL.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.TicketAttachment;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TicketAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<TicketAttachment> mTicketAttachmentList;
    private Context mContext;

    public TicketAttachmentAdapter(Context context, List<TicketAttachment> ticketAttachmentList) {
        this.mTicketAttachmentList = ticketAttachmentList;
        this.mContext = context;
        // The inflater is created once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ticket_attachment_layout, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TicketAttachment ticketAttachment = mTicketAttachmentList.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        // Rows with a null attachment URL are hidden. The type is chosen by substring of the
        // content type: "image/png" contains "image" and gets the URL load, while
        // "application/pdf" contains "pdf" and gets the pdf icon.
        if (Utilities.isNotNull(ticketAttachment.getAttachmentUrl())) {
            viewHolder.mTicketAttachmentIv.setVisibility(View.VISIBLE);
            if (ticketAttachment.getContentType().contains("image"))
                Picasso.with(mContext).load(ticketAttachment.getAttachmentUrl()).placeholder(R.drawable.image_loader_dummy).into(viewHolder.mTicketAttachmentIv);
            else if (ticketAttachment.getContentType().contains("pdf"))
                Picasso.with(mContext).load(R.drawable.pdf).into(viewHolder.mTicketAttachmentIv);
            else
                Picasso.with(mContext).load(R.drawable.doc).into(viewHolder.mTicketAttachmentIv);
        } else {
            viewHolder.mTicketAttachmentIv.setVisibility(View.GONE);
        }

        // The listener is set even on hidden rows, and it uses the attachment captured for this
        // bind.
        viewHolder.mTicketAttachmentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ticketAttachment.getContentType().contains("image"))
                    Utilities.openImageInDialog(mContext, ticketAttachment.getAttachmentUrl());
                else {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    // The URL is sent with type text/html, so the intent resolves to apps
                    // registered for that type. When there are none, a toast is shown in place of
                    // the activity.
                    viewIntent.setDataAndType(Uri.parse(ticketAttachment.getAttachmentUrl()), "text/html");
                    try {
                        mContext.startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {// no activity can open the attachment
                        Utilities.showToast(mContext, mContext.getString(R.string.ticket_attachment_error));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed in, read live.
        return mTicketAttachmentList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mTicketAttachmentIv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looks up the single image view once per holder.
            mTicketAttachmentIv = (ImageView) itemView.findViewById(R.id.ticket_attachment_imageview);
        }
    }
}
