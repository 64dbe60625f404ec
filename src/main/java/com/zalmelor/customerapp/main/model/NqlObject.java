/*
 * Models a set of filters, each with a parameter key and selectable options, and turns the current
 * selection into a query string. Gson fills the three-level tree NqlObject, NqlModel, Option from
 * "filters", "options" and each option's "selected" flag. All three levels are Parcelable, so a
 * selection survives being passed between Android components. getNqlString walks that tree and
 * holds the class's only logic; everything else is accessors and parcel code.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NqlObject implements Parcelable {
    @SerializedName("filters")
    @Expose
    private ArrayList<NqlModel> nqlModelList = new ArrayList<>();

    /**
     * Stores the given list itself rather than a copy, so later changes to the caller's list show
     * up in getNqlString.
     */
    public NqlObject(ArrayList<NqlModel> nqlModels) {
        this.nqlModelList = nqlModels;
    }

    private NqlObject(Parcel in) {
        this.nqlModelList = in.createTypedArrayList(NqlModel.CREATOR);
    }

    /**
     * Builds "key=code,code&key=code" from each filter in list order, using an option's code only
     * when it is selected. Example: filter a with options x and y both selected and filter b with
     * none selected. This gives "a=", then "x," and "y,", drops the last comma to "a=x,y", and
     * adds "&". It then adds "b=" and "&" to reach "a=x,y&b=&", and the final trim returns
     * "a=x,y&b=". A filter with nothing selected still appears as "key=", and an empty list
     * returns "".
     */
    public String getNqlString() {
        StringBuilder nqlString = new StringBuilder("");

        for (int i = 0; i < nqlModelList.size(); i++) {
            nqlString.append(nqlModelList.get(i).getParamName());
            nqlString.append("=");
            // Records whether any code was appended, so a comma is removed only when this filter
            // added one. Without the check, the comma search would reach an earlier filter's
            // separator, or return -1 and make deleteCharAt throw.
            boolean isNonEmpty = false;

            for (int j = 0; j < nqlModelList.get(i).getOptions().size(); j++) {
                if (nqlModelList.get(i).getOptions().get(j).isSelected()) {
                    isNonEmpty = true;
                    nqlString.append(nqlModelList.get(i).getOptions().get(j).getCode());
                    nqlString.append(",");
                }
            }
            if (isNonEmpty) {
                // The last comma is the one just appended after the final selected code.
                nqlString = nqlString.deleteCharAt(nqlString.lastIndexOf(","));
            }
            nqlString.append("&");
        }
        // False only for an empty filter list, where no "&" was written and deleteCharAt(-1) would
        // throw.
        if (nqlString.lastIndexOf("&") >= 0) {
            nqlString = nqlString.deleteCharAt(nqlString.lastIndexOf("&"));
        }
        return nqlString.toString();
    }

    public ArrayList<NqlModel> getNqlModelList() {
        return nqlModelList;
    }

    public void setNqlModelList(ArrayList<NqlModel> nqlModelList) {
        this.nqlModelList = nqlModelList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.nqlModelList);
    }

    public static final Creator<NqlObject> CREATOR = new Creator<NqlObject>() {
        @Override
        public NqlObject createFromParcel(Parcel in) {
            return new NqlObject(in);
        }

        @Override
        public NqlObject[] newArray(int size) {
            return new NqlObject[size];
        }
    };

    /**
     * One filter: a display title, the key used as the query parameter name, a select type string
     * that getNqlString does not use, and the filter's options.
     */
    public static class NqlModel implements Parcelable {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("param_key")
        @Expose
        private String paramKey;
        @SerializedName("select_type")
        @Expose
        private String selectType;
        @SerializedName("options")
        @Expose
        private ArrayList<Option> options = new ArrayList<>();

        public NqlModel(String title, String paramKey, String selectType, ArrayList<Option> options) {
            this.title = title;
            this.paramKey = paramKey;
            this.selectType = selectType;
            this.options = options;
        }

        /**
         * Reads in write order: title, paramKey, selectType, then the options list through
         * Option.CREATOR.
         */
        private NqlModel(Parcel in) {
            title = in.readString();
            paramKey = in.readString();
            selectType = in.readString();
            options = in.createTypedArrayList(Option.CREATOR);
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns paramKey; this accessor pair uses "ParamName" for the field read from the JSON
         * key "param_key".
         */
        public String getParamName() {
            return paramKey;
        }

        public void setParamName(String paramName) {
            this.paramKey = paramName;
        }

        public String getSelectType() {
            return selectType;
        }

        public void setSelectType(String selectType) {
            this.selectType = selectType;
        }

        public ArrayList<Option> getOptions() {
            return options;
        }

        public void setOptions(ArrayList<Option> options) {
            this.options = options;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.paramKey);
            dest.writeString(this.selectType);
            dest.writeTypedList(this.options);
        }

        public static final Creator<NqlModel> CREATOR = new Creator<NqlModel>() {
            @Override
            public NqlModel createFromParcel(Parcel source) {
                return new NqlModel(source);
            }

            @Override
            public NqlModel[] newArray(int size) {
                return new NqlModel[size];
            }
        };

        /**
         * One choice within a filter; getNqlString emits its code, and only when selected is true.
         */
        public static class Option implements Parcelable {
            @SerializedName("code")
            @Expose
            private String code;
            @SerializedName("display_value")
            @Expose
            private String displayValue;
            @SerializedName("selected")
            @Expose
            private boolean selected;

            public Option(String code, String displayValue, boolean selected) {
                this.code = code;
                this.displayValue = displayValue;
                this.selected = selected;
            }

            private Option(Parcel in) {
                code = in.readString();
                displayValue = in.readString();
                // The flag travels as a one-element boolean array to match writeToParcel;
                // readBooleanArray fills the array passed in, which must be as long as the one
                // written.
                boolean[] booleans = new boolean[1];
                in.readBooleanArray(booleans);
                selected = booleans[0];
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getDisplayValue() {
                return displayValue;
            }

            public void setDisplayValue(String displayValue) {
                this.displayValue = displayValue;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.code);
                dest.writeString(this.displayValue);
                dest.writeBooleanArray(new boolean[]{this.selected});
            }

            public static final Creator<Option> CREATOR = new Creator<Option>() {
                @Override
                public Option createFromParcel(Parcel source) {
                    return new Option(source);
                }

                @Override
                public Option[] newArray(int size) {
                    return new Option[size];
                }
            };
        }
    }
}
