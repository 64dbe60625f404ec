/*
 * Maps one JSON record for a file attached to another item, found by attachedItemType and
 * attachedItemId. The file's URLs sit in a nested Image. Only the type, content type and Image are
 * readable from outside.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is a DTO
 */
public class Attachment {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("attached_item_type")
    @Expose
    private String attachedItemType;
    @SerializedName("attached_item_id")
    @Expose
    private int attachedItemId;
    @SerializedName("content_type")
    @Expose
    private String contentType;
    @SerializedName("original_filename")
    @Expose
    private String originalFilename;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives here, such as a string, a
     * Double, a map, a list, or null.
     */
    @SerializedName("attachment_cache")
    @Expose
    private Object attachmentCache;
    /**
     * The nested JSON object becomes an Image. getUrl on it gives the main file URL.
     */
    @SerializedName("attachment")
    @Expose
    private Image attachment;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;

    public String getAttachedItemType() {
        return attachedItemType;
    }

    public Image getAttachment() {
        return attachment;
    }

    public String getContentType() {
        return contentType;
    }

}
