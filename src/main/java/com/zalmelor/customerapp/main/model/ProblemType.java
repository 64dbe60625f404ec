/*
 * Models a three-level problem catalogue decoded from JSON by Gson. ProblemType holds
 * SubProblemType entries under "subtypes", and each SubProblemType holds SubSubProblemType entries
 * under "subsubtypes"; every level carries an id, a name, two requirement flags, a helpline, a
 * user type and issue levels. All three levels are Parcelable, and the list at each level is
 * parcelled through the next level's CREATOR. findMatches filters the tree by a query: an entry
 * whose lowercased name contains the query is kept whole, while any other entry is searched
 * through its children and kept only as a trimmed copy holding the matching children.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProblemType implements Parcelable {
    /**
     * Rebuilds a ProblemType from a parcel through the protected constructor. ProblemWrapper uses
     * it to restore its whole list.
     */
    public static final Creator<ProblemType> CREATOR = new Creator<ProblemType>() {
        @Override
        public ProblemType createFromParcel(Parcel in) {
            return new ProblemType(in);
        }

        @Override
        public ProblemType[] newArray(int size) {
            return new ProblemType[size];
        }
    };

    /**
     * Reads id, name, the two flags, helpline, user type, issue levels and subtypes, the same
     * sequence writeToParcel writes. A mismatch would misread every later field.
     */
    protected ProblemType(Parcel in) {
        id = in.readString();
        name = in.readString();
        // readBooleanArray needs an array of exactly the written length, here 2, and throws if the
        // lengths differ. Index 0 is the precheck flag and index 1 the schedule-visit flag,
        // matching the array built in writeToParcel.
        boolean[] values = new boolean[2];
        in.readBooleanArray(values);
        requirePrecheck = values[0];
        requireScheduleVisit = values[1];
        helpline = in.readString();
        usertype = in.readString();
        issueLevels = in.createStringArray();
        subTypes = in.createTypedArrayList(SubProblemType.CREATOR);
    }

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("require_precheck")
    @Expose
    private boolean requirePrecheck;
    @SerializedName("require_schedule_visit")
    @Expose
    private boolean requireScheduleVisit;
    @SerializedName("helpline")
    @Expose
    private String helpline;
    @SerializedName("usertype")
    @Expose
    private String usertype;
    @SerializedName("issue_levels")
    @Expose
    private String[] issueLevels;

    /**
     * Gson skips this initialiser because the class has no no-argument constructor, so JSON
     * without "subtypes" leaves the list null, and findMatches then returns null.
     */
    @SerializedName("subtypes")
    @Expose
    private List<SubProblemType> subTypes = new ArrayList<>();

    /**
     * Builds the trimmed copies that findMatches returns. Only id, name and subtypes are set, so
     * both flags stay false and helpline, user type and issue levels stay null.
     */
    public ProblemType(String id, String name, List<SubProblemType> subTypes) {
        this.id = id;
        this.name = name;
        this.subTypes = subTypes;
    }


    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;

    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;

    }

    /**
     * @return The requirePrecheck
     */
    public boolean getRequirePrecheck() {
        return requirePrecheck;
    }

    /**
     * @param requirePrecheck The require_precheck
     */
    public void setRequirePrecheck(boolean requirePrecheck) {
        this.requirePrecheck = requirePrecheck;

    }

    /**
     * @return The requireScheduleVisit
     */
    public boolean getRequireScheduleVisit() {
        return requireScheduleVisit;
    }

    /**
     * @param requireScheduleVisit The require_schedule_visit
     */
    public void setRequireScheduleVisit(boolean requireScheduleVisit) {
        this.requireScheduleVisit = requireScheduleVisit;

    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String[] getIssueLevels() {
        return issueLevels;
    }

    public void setIssueLevels(String[] issueLevels) {
        this.issueLevels = issueLevels;
    }

    public String getHelpline() {
        return helpline;
    }

    public void setHelpline(String helpline) {
        this.helpline = helpline;
    }

    /**
     * @return The subtypes
     */
    public List<SubProblemType> getSubTypes() {
        return subTypes;
    }

    /**
     * @param subTypes The subtypes
     */
    public void setSubtypes(List<SubProblemType> subTypes) {
        this.subTypes = subTypes;
    }


    public Object search(String query) {
        return findMatches(query);
    }

    /**
     * Returns a copy of this type holding only the subtypes that match the query, or null if none match.
     */
    public ProblemType findMatches(String query) {
        // A null subtype list counts as no match.
        if (subTypes == null) {
            return null;
        }
        // Example: subtypes "Plumbing" (children "Leak", "Tap") and "Electric" (child "Leaky
        // switch") with query "leak". Neither subtype name matches, so the result holds a Plumbing
        // copy with only "Leak" and an Electric copy with only "Leaky switch".
        List<SubProblemType> matchingSubtypes = new ArrayList<>();
        // A subtype whose lowercased name contains the query is kept as the original object, with
        // all its sub-subtypes; otherwise its findMatches returns a copy trimmed to the matching
        // sub-subtypes, or null. Only names are lowercased, so a query with any uppercase letter
        // never matches. An empty query matches every name, and a null name or query throws
        // NullPointerException.
        for (SubProblemType subProblemType : subTypes) {
            if (subProblemType.getName().toLowerCase().contains(query)) {
                matchingSubtypes.add(subProblemType);
            } else {
                SubProblemType matchingType = subProblemType.findMatches(query);
                if (matchingType != null) {
                    matchingSubtypes.add(matchingType);
                }
            }
        }
        // When anything matched, a new ProblemType is returned rather than this one being edited,
        // so the full tree stays intact for later searches. The matched children inside it are the
        // same objects, not copies.
        if (matchingSubtypes.size() > 0) {
            return new ProblemType(getId(), getName(), matchingSubtypes);
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        // Both flags travel as one two-element boolean array, which the Parcel constructor reads
        // back into an array of the same length.
        parcel.writeBooleanArray(new boolean[]{requirePrecheck, requireScheduleVisit});
        parcel.writeString(helpline);
        parcel.writeString(usertype);
        parcel.writeStringArray(issueLevels);
        // Each subtype is written by its own writeToParcel, which in turn writes its sub-subtypes,
        // so this one call parcels the whole tree below this node.
        parcel.writeTypedList(subTypes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Middle level of the tree. It has the same fields and parcel layout as ProblemType, with its
     * child list under the JSON key "subsubtypes" and restored through SubSubProblemType.CREATOR.
     */
    public static class SubProblemType implements Parcelable {
        public static final Creator<SubProblemType> CREATOR = new Creator<SubProblemType>() {
            @Override
            public SubProblemType createFromParcel(Parcel in) {
                return new SubProblemType(in);
            }

            @Override
            public SubProblemType[] newArray(int size) {
                return new SubProblemType[size];
            }
        };

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("require_precheck")
        @Expose
        private boolean requirePrecheck;
        @SerializedName("require_schedule_visit")
        @Expose
        private boolean requireScheduleVisit;
        @SerializedName("helpline")
        @Expose
        private String helpline;
        @SerializedName("usertype")
        @Expose
        private String usertype;
        @SerializedName("issue_levels")
        @Expose
        private String[] issueLevels;
        @SerializedName("subsubtypes")
        @Expose
        private List<SubSubProblemType> subSubTypes = new ArrayList<>();

        protected SubProblemType(Parcel in) {
            id = in.readString();
            name = in.readString();
            boolean[] values = new boolean[2];
            in.readBooleanArray(values);
            requirePrecheck = values[0];
            requireScheduleVisit = values[1];
            helpline = in.readString();
            usertype = in.readString();
            issueLevels = in.createStringArray();
            subSubTypes = in.createTypedArrayList(SubSubProblemType.CREATOR);
        }

        /**
         * Used by findMatches for trimmed copies. Like the top-level copy, it leaves both flags
         * false and helpline, user type and issue levels null.
         */
        public SubProblemType(String id, String name, List<SubSubProblemType> subSubTypes) {
            this.id = id;
            this.name = name;
            this.subSubTypes = subSubTypes;
        }


        /**
         * @return The id
         */
        public String getId() {
            return id;
        }

        /**
         * @param id The id
         */
        public void setId(String id) {
            this.id = id;

        }

        /**
         * @return The name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name The name
         */
        public void setName(String name) {
            this.name = name;

        }

        /**
         * @return Sub subtypes
         */
        public List<SubSubProblemType> getSubSubTypes() {
            return subSubTypes;
        }

        /**
         * @param subSubTypes The subsubtypes
         */
        public void setSubSubTypes(List<SubSubProblemType> subSubTypes) {
            this.subSubTypes = subSubTypes;
        }

        /**
         * @return The requirePrecheck
         */
        public boolean getRequirePrecheck() {
            return requirePrecheck;
        }

        /**
         * @param requirePrecheck The require_precheck
         */
        public void setRequirePrecheck(boolean requirePrecheck) {
            this.requirePrecheck = requirePrecheck;

        }

        /**
         * @return The requireScheduleVisit
         */
        public boolean getRequireScheduleVisit() {
            return requireScheduleVisit;
        }

        /**
         * @param requireScheduleVisit The require_schedule_visit
         */
        public void setRequireScheduleVisit(boolean requireScheduleVisit) {
            this.requireScheduleVisit = requireScheduleVisit;

        }

        public String getUsertype() {
            return usertype;
        }

        public void setUsertype(String usertype) {
            this.usertype = usertype;
        }

        public String[] getIssueLevels() {
            return issueLevels;
        }

        public void setIssueLevels(String[] issueLevels) {
            this.issueLevels = issueLevels;
        }

        public String getHelpline() {
            return helpline;
        }

        public void setHelpline(String helpline) {
            this.helpline = helpline;
        }

        public Object search(String query) {
            return findMatches(query);
        }

        /**
         * Returns a copy of this subtype holding only the sub-subtypes that match the query, or null if none match.
         */
        public SubProblemType findMatches(String query) {
            // Follows the same rules as ProblemType.findMatches, one level down. A null
            // sub-subtype list means no match.
            if (subSubTypes == null) {
                return null;
            }
            List<SubSubProblemType> matchingSubSubtypes = new ArrayList<>();
            for (SubSubProblemType subProblemType : subSubTypes) {
                if (subProblemType.getName().toLowerCase().contains(query)) {
                    matchingSubSubtypes.add(subProblemType);
                } else {
                    SubSubProblemType matchingType = subProblemType.findMatches(query);
                    if (matchingType != null) {
                        matchingSubSubtypes.add(matchingType);
                    }
                }
            }
            // Example: sub-subtypes "Leak" and "Tap" with query "tap" give a new SubProblemType
            // holding only "Tap". With query "x" nothing matches and null is returned.
            if (matchingSubSubtypes.size() > 0) {
                return new SubProblemType(getId(), getName(), matchingSubSubtypes);
            }
            return null;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(name);
            parcel.writeBooleanArray(new boolean[]{requirePrecheck, requireScheduleVisit});
            parcel.writeString(helpline);
            parcel.writeString(usertype);
            parcel.writeStringArray(issueLevels);
            // A null sub-subtype list is written as length -1 and restored as null by the Parcel
            // constructor.
            parcel.writeTypedList(subSubTypes);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Leaf level of the tree: it has no child list, so its parcel layout matches the upper
         * levels except that it ends after the issue levels.
         */
        public static class SubSubProblemType implements Parcelable {
            public static final Creator<SubSubProblemType> CREATOR = new Creator<SubSubProblemType>() {
                @Override
                public SubSubProblemType createFromParcel(Parcel in) {
                    return new SubSubProblemType(in);
                }

                @Override
                public SubSubProblemType[] newArray(int size) {
                    return new SubSubProblemType[size];
                }
            };

            @SerializedName("id")
            @Expose
            private String id;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("require_precheck")
            @Expose
            private boolean requirePrecheck;
            @SerializedName("require_schedule_visit")
            @Expose
            private boolean requireScheduleVisit;
            @SerializedName("helpline")
            @Expose
            private String helpline;
            @SerializedName("usertype")
            @Expose
            private String usertype;
            @SerializedName("issue_levels")
            @Expose
            private String[] issueLevels;

            /**
             * Leaves every field at its default. Gson can use this constructor when decoding and
             * then fill the fields from JSON.
             */
            public SubSubProblemType() {
            }

            /**
             * Reads the same sequence as the upper levels but stops after the issue-level array,
             * matching this class's writeToParcel.
             */
            protected SubSubProblemType(Parcel in) {
                id = in.readString();
                name = in.readString();
                boolean[] values = new boolean[2];
                in.readBooleanArray(values);
                requirePrecheck = values[0];
                requireScheduleVisit = values[1];
                helpline = in.readString();
                usertype = in.readString();
                issueLevels = in.createStringArray();
            }

            /**
             * @return The id
             */
            public String getId() {
                return id;
            }

            /**
             * @param id The id
             */
            public void setId(String id) {
                this.id = id;

            }

            /**
             * @return The name
             */
            public String getName() {
                return name;
            }

            /**
             * @param name The name
             */
            public void setName(String name) {
                this.name = name;

            }

            /**
             * @return The requirePrecheck
             */
            public boolean getRequirePrecheck() {
                return requirePrecheck;
            }

            /**
             * @param requirePrecheck The require_precheck
             */
            public void setRequirePrecheck(boolean requirePrecheck) {
                this.requirePrecheck = requirePrecheck;

            }

            /**
             * @return The requireScheduleVisit
             */
            public boolean getRequireScheduleVisit() {
                return requireScheduleVisit;
            }

            /**
             * @param requireScheduleVisit The require_schedule_visit
             */
            public void setRequireScheduleVisit(boolean requireScheduleVisit) {
                this.requireScheduleVisit = requireScheduleVisit;

            }

            public String getHelpline() {
                return helpline;
            }

            public void setHelpline(String helpline) {
                this.helpline = helpline;
            }

            public String getUsertype() {
                return usertype;
            }

            public void setUsertype(String usertype) {
                this.usertype = usertype;
            }

            public String[] getIssueLevels() {
                return issueLevels;
            }

            public void setIssueLevels(String[] issueLevels) {
                this.issueLevels = issueLevels;
            }

            public Object search(String query) {
                return findMatches(query);
            }

            /**
             * Returns this object itself, not a copy, when its lowercased name contains the query,
             * and null otherwise. The parent levels rely on null meaning no match.
             */
            public SubSubProblemType findMatches(String query) {
                if (getName().toLowerCase().contains(query)) {
                    return this;
                }
                return null;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(id);
                parcel.writeString(name);
                parcel.writeBooleanArray(new boolean[]{requirePrecheck, requireScheduleVisit});
                parcel.writeString(helpline);
                parcel.writeString(usertype);
                // Nothing follows the issue levels. A new field must be written here and read in
                // the Parcel constructor at the same position.
                parcel.writeStringArray(issueLevels);
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }

}
