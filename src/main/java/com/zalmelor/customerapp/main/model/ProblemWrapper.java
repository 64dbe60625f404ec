/*
 * Wraps the top-level list of problem types found under the JSON key "data" and makes it
 * Parcelable, rebuilding each element through ProblemType.CREATOR. findMatches runs a query over
 * that list. A type whose lowercased name contains the query is returned as it is; otherwise
 * ProblemType.findMatches supplies a copy trimmed to the matching subtypes, and types with no
 * match anywhere are dropped.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProblemWrapper implements Parcelable {
    @SerializedName("data")
    @Expose
    private List<ProblemType> data = new ArrayList<>();

    public ProblemWrapper(List<ProblemType> data) {
        this.data = data;
    }

    protected ProblemWrapper(Parcel in) {
        data = in.createTypedArrayList(ProblemType.CREATOR);
    }

    public static final Creator<ProblemWrapper> CREATOR = new Creator<ProblemWrapper>() {
        @Override
        public ProblemWrapper createFromParcel(Parcel in) {
            return new ProblemWrapper(in);
        }

        @Override
        public ProblemWrapper[] newArray(int size) {
            return new ProblemWrapper[size];
        }
    };

    /**
     * @return The data
     */
    public List<ProblemType> getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(List<ProblemType> data) {
        this.data = data;
    }


    public Object search(String query) {
        return findMatches(query);
    }

    /**
     * Never returns null: with no matches the result is an empty list. An empty query returns
     * every type unchanged, since every string contains the empty string. data must not be null,
     * or the loop throws NullPointerException.
     */
    public List<ProblemType> findMatches(String query) {
        List<ProblemType> matchingProblemtypes = new ArrayList<>();
        for (ProblemType problemType : data) {
            if (problemType.getName().toLowerCase().contains(query)) {
                matchingProblemtypes.add(problemType);
            } else {
                ProblemType matchingType = problemType.findMatches(query);
                if (matchingType != null) {
                    matchingProblemtypes.add(matchingType);
                }
            }
        }

        return matchingProblemtypes;
    }

    /**
     * Returns the data list itself; no copy is made.
     */
    public List<ProblemType> copy() {
        return getData();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(data);
    }
}
