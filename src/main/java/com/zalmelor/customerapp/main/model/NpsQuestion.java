package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reason offered with a low NPS score. The id goes back in the feedback's "feedbacks" list; 0
 * stands for the "others" reason the result screen appends, which needs a comment.
 */
public class NpsQuestion {

    @SerializedName("active")
    @Expose
    private boolean active;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("icon")
    @Expose
    private String icon;

    public NpsQuestion(boolean active, String category, int id, String text, String icon) {
        this.active = active;
        this.category = category;
        this.id = id;
        this.text = text;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
