/*
 * Gson model with the title, message and tooltip text for an owner approval step and a flag for
 * whether approval is required.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OwnerApproval{
    @SerializedName("message")
    @Expose
    private String ownerApprovalMessage;

    /**
     * Set from the JSON "required" key; if the key is absent it stays false.
     */
    @SerializedName("required")
    @Expose
    private boolean isOwnerApprovalRequired;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("tooltip")
    @Expose
    private String toolTipMessage;

    /**
     * The no-argument constructor lets Gson create an instance before filling the annotated
     * fields.
     */
    public  OwnerApproval(){}

    public String getOwnerApprovalMessage(){
        return ownerApprovalMessage;

    }

    public void setOwnerApprovalMessage(String message){};

    public boolean isOwnerApprovalRequired(){
        return isOwnerApprovalRequired;
    }

    public String getTitle(){
        return title;
    }

public String getToolTipMessage(){
        return toolTipMessage;
}

	public void setOwnerApprovalRequired(boolean isOwnerApprovalRequired) {
		this.isOwnerApprovalRequired = isOwnerApprovalRequired;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToolTipMessage(String toolTipMessage) {
		this.toolTipMessage = toolTipMessage;
	}
}
