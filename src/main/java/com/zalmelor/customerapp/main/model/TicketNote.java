/*
 * Holds one ticket note's body, creation time, requester id and attachments, all set once in the
 * constructor.
 */
package com.zalmelor.customerapp.main.model;

import java.util.List;

public class TicketNote {

    private List<TicketAttachment> mAttachments;
    private String mNoteBody;

    private String mNoteCreatedAt;
    private String mRequesterId;

    /**
     * Keeps the caller's list itself, not a copy, so getAttachmentInfo returns that same list and
     * later changes to it show up here.
     */
    public TicketNote(String noteBody, String noteCreatedAt, String requesterId,
                      List<TicketAttachment> attachments) {
        this.mNoteBody = noteBody;
        this.mNoteCreatedAt = noteCreatedAt;
        this.mRequesterId = requesterId;
        this.mAttachments = attachments;
    }

    public String getNoteBody() {
        return mNoteBody;
    }

    public String getNoteCreatedAt() {
        return mNoteCreatedAt;
    }

    public String getRequesterId() {
        return mRequesterId;
    }

    public List<TicketAttachment> getAttachmentInfo() {
        return mAttachments;
    }
}
