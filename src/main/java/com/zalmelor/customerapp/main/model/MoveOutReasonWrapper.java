/*
 * Wraps the list of move-out reasons parsed from a JSON reasons key and carries it through a
 * Parcel as a typed list rebuilt with MoveOutReasonType.CREATOR.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoveOutReasonWrapper implements Parcelable {


    /**
     * With no no-argument constructor, Gson by default creates this class without running
     * constructors or initializers, so a missing reasons key leaves the list null despite this
     * default.
     */
    @SerializedName("reasons")
    @Expose
    private List<MoveOutReasonType> mMoveOutReasons = new ArrayList<>();


    protected MoveOutReasonWrapper(Parcel in) {
        mMoveOutReasons = in.createTypedArrayList(MoveOutReasonType.CREATOR);
    }

    public static final Creator<MoveOutReasonWrapper> CREATOR = new Creator<MoveOutReasonWrapper>() {
        @Override
        public MoveOutReasonWrapper createFromParcel(Parcel in) {
            return new MoveOutReasonWrapper(in);
        }

        @Override
        public MoveOutReasonWrapper[] newArray(int size) {
            return new MoveOutReasonWrapper[size];
        }
    };

    /**
     * Stores the given list as is; a null argument makes getMoveOutReasons return null.
     */
    public MoveOutReasonWrapper(List<MoveOutReasonType> mMoveOutReasons) {
        this.mMoveOutReasons = mMoveOutReasons;
    }

    public List<MoveOutReasonType> getMoveOutReasons() {
        return mMoveOutReasons;
    }

    public void setMoveOutReasons(List<MoveOutReasonType> moveOutReasons) {
        this.mMoveOutReasons = moveOutReasons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mMoveOutReasons);
    }
}
