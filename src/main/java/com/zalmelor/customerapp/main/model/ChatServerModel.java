/*
 * Maps one chat server reply into an object through Gson field annotations. It holds a chat type,
 * session, user, template and ticket values, flags for chat, image upload and session end, and an
 * optional data block. That block, ChatListModel, carries a text, a list of selectable grid items
 * and a list of action buttons, each its own nested class. A few fields have no annotations and
 * hold client-side state set only through their setters: the image path, the type and enable
 * values on the reply, and the checked flag on each grid item.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatServerModel {

    private String imagePath;

    @Expose
    @SerializedName("chat_type")
    private String chatType;

    /**
     * The initializer gives true when the reply has no chat_enable key, because Gson builds this
     * top-level class through its no-argument constructor and only overwrites keys that are
     * present.
     */
    @Expose
    @SerializedName("chat_enable")
    private boolean chatEnable = true;

    @Expose
    @SerializedName("form_status")
    private String formStatus;

    @Expose
    @SerializedName("reply")
    private String reply;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("ticket_generated")
    private String ticketGenerated;

    @Expose
    @SerializedName("template_id")
    private String templateId;

    @Expose
    @SerializedName("session_id")
    private String sessionId;

    /**
     * Read from img_flag, though the accessors call it imageUpload; false when the key is absent.
     */
    @Expose
    @SerializedName("img_flag")
    private boolean imageUpload;

    /**
     * Null when the reply carries no data key, so getData needs a null check before its lists or
     * text are read.
     */
    @SerializedName("data")
    @Expose
    private ChatListModel data;

    @SerializedName("session_ended")
    @Expose
    private boolean sessionEnded;

    /**
     * Like enable below, it has no annotations, so it starts at its default of 0 or false and
     * changes only through its setter.
     */
    private int type;

    private boolean enable;

    public class ChatListModel {

        /**
         * List here is the nested ChatListModel.List class, not java.util.List, which this file
         * does not import; renaming the nested class changes this field's element type.
         */
        @Expose
        @SerializedName("list")
        private ArrayList<List> gridViewList;

        @Expose
        @SerializedName("text")
        private String text;

        @Expose
        @SerializedName("action_buttons")
        private ArrayList<ActionButton> actionButtonList;

        public ArrayList<List> getGridViewList() {
            return gridViewList;
        }

        public void setGridViewList(ArrayList<List> gridViewList) {
            this.gridViewList = gridViewList;
        }

        public ArrayList<ActionButton> getActionButtonList() {
            return actionButtonList;
        }

        public void setActionButtonList(ArrayList<ActionButton> actionButtonList) {
            this.actionButtonList = actionButtonList;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Non-static, so each grid item belongs to an enclosing ChatListModel.
         */
        public class List {
            @Expose
            @SerializedName("text")
            private String text;

            @Expose
            @SerializedName("image")
            private String imageUrl;

            @Expose
            @SerializedName("label")
            private String label;

            /**
             * Not tied to any JSON key, so every parsed item starts unchecked and the value
             * changes only through setChecked.
             */
            private boolean checked;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;

            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public boolean isChecked() {
                return checked;
            }
        }

        /**
         * Holds only a text and a label; nothing here decides what a tap on the button does.
         */
        public class ActionButton {
            @Expose
            @SerializedName("text")
            private String text;

            @Expose
            @SerializedName("label")
            private String label;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }


    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getFormStatus() {
        return formStatus;
    }

    public void setFormStatus(String formStatus) {
        this.formStatus = formStatus;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTicketGenerated() {
        return ticketGenerated;
    }

    public void setTicketGenerated(String ticketGenerated) {
        this.ticketGenerated = ticketGenerated;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ChatListModel getData() {
        return data;
    }

    public void setData(ChatListModel data) {
        this.data = data;
    }

    public boolean isChatEnable() {
        return chatEnable;
    }

    public void setChatEnable(boolean chatEnable) {
        this.chatEnable = chatEnable;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Reports the session_ended flag, false when the key is absent.
     */
    public boolean hasSessionEnded() {
        return sessionEnded;
    }

    public void setSessionEnded(boolean sessionEnded) {
        this.sessionEnded = sessionEnded;
    }

    public boolean isImageUpload() {
        return imageUpload;
    }

    public void setImageUpload(boolean imageUpload) {
        this.imageUpload = imageUpload;
    }

    public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

}
