/*
 * Holds an attachment's content type, URL and title, all fixed by the constructor; the URL and
 * title getters carry getAttachment-prefixed names.
 */
package com.zalmelor.customerapp.main.model;

public class TicketAttachment {
    private String mContentType;
    private String mUrl;
    private String mTitle;

    public TicketAttachment(String contentType, String url, String title) {
        mContentType = contentType;
        mUrl = url;
        mTitle = title;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getAttachmentUrl() {
        return mUrl;
    }

    public String getAttachmentTitle() {
        return mTitle;
    }
}
