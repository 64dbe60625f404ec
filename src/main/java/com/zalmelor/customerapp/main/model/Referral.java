/*
 * Maps a referral JSON object: the code, display text and link, share subject and body, an active
 * flag and an integer screen type.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Referral {

    @SerializedName("referral_code")
    @Expose
    private String referralCode;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("link_text")
    @Expose
    private String linkText;

    @SerializedName("share_subject")
    @Expose
    private String shareSubject;

    @SerializedName("share_body")
    @Expose
    private String shareBody;

    /**
     * The JSON key is_active maps to the field active. It is false when the key is missing.
     */
    @SerializedName("is_active")
    @Expose
    private boolean active;

    @SerializedName("screen_type")
    @Expose
    private int screenType;


}
