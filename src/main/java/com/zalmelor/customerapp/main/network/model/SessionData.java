/*
 * Gson-mapped session payload holding one flag, with equality, hashing and text form all based on
 * that flag.
 */
package com.zalmelor.customerapp.main.network.model;

import com.google.gson.annotations.SerializedName;

public final class SessionData {
    /**
     * Gson fills this from the JSON key; when the key is absent the field stays false.
     */
    @SerializedName("free_internal_transfer")
    private boolean freeInternalTransfer;

    public final boolean getFreeInternalTransfer() {
        return this.freeInternalTransfer;
    }


    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SessionData) {
                SessionData data = (SessionData) other;
                // Equal exactly when both flags match; a null or non-SessionData argument falls
                // through to false.
                if (this.freeInternalTransfer == data.freeInternalTransfer) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        boolean value = this.freeInternalTransfer;
        // The hash is 1 for true and 0 for false, so objects that are equal hash alike.
        int result = value ? 1 : 0;
        if (value) {
            result = 1;
        }

        return result;
    }

    @Override
    public String toString() {
        return "Data(freeInternalTransfer=" + this.freeInternalTransfer + ")";
    }

}
