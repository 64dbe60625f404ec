/*
 * Holds a list of houses parsed by Gson from the "data" key and filters that list by a text query.
 * Each OwnerHouses entry carries the parsed house flags plus two fields without serialization
 * annotations: a search title and a checked state. Searching reads only the search title, so every
 * house needs one set through setHouseSearchTitle before a query is run.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OwnerHousesData {

    /**
     * Null until Gson fills it or setHouses is called. searchHouses iterates it without a null
     * check, so it must be set before any search.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<OwnerHouses> houses;

    public ArrayList<OwnerHouses> getHouses() {
        return houses;
    }

    public void setHouses(ArrayList<OwnerHouses> houses) {
        this.houses = houses;
    }

    /**
     * Returns the same new list that searchHouses builds, typed as Object for callers that take an
     * untyped result.
     */
    public Object search(String query) {
        return searchHouses(query);
    }

    /**
     * Builds a new list of the houses whose lowercased search title contains query. The query
     * itself is not lowercased, so a caller wanting case-insensitive matching passes it in
     * lowercase: "villa" matches the title "Sea Villa", but "Villa" does not. An empty query
     * matches every house. A house with no search title stops the search with a
     * NullPointerException.
     */
    public ArrayList<OwnerHouses> searchHouses(String query) {
        final ArrayList<OwnerHouses> filteredModelList = new ArrayList<>();
        for (OwnerHouses model : houses) {
            final String text = model.getHouseSearchTitle().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    public static class OwnerHouses {

        @SerializedName("id")
        @Expose
        private int houseId;
        @SerializedName("title")
        @Expose
        private String houseTitle;
        @SerializedName("min_rent_guaranteed")
        @Expose
        private boolean minRentGuarantee;
        @SerializedName("approval_required")
        @Expose
        private boolean approvalRequired;
        @SerializedName("note")
        @Expose
        private String note;
        /**
         * Despite the field name, this flag is read from the is_minimum_guarantee_house key.
         */
        @SerializedName("is_minimum_guarantee_house")
        @Expose
        private boolean enabled;
        @SerializedName("is_fixed_rent")
        @Expose
        private boolean isFixedRent;

        private String houseSearchTitle;
        private boolean checked;

        public int getHouseId() {
            return houseId;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public void setHouseTitle(String houseTitle) {
            this.houseTitle = houseTitle;
        }

        public boolean isMinRentGuarantee() {
            return minRentGuarantee;
        }

        public void setMinRentGuarantee(boolean minRentGuarantee) {
            this.minRentGuarantee = minRentGuarantee;
        }

        public boolean isApprovalRequired() {
            return approvalRequired;
        }

        public void setApprovalRequired(boolean approvalRequired) {
            this.approvalRequired = approvalRequired;
        }

        public void setHouseSearchTitle(String houseSearchTitle) {
            this.houseSearchTitle = houseSearchTitle;
        }

        public String getHouseSearchTitle() {
            return houseSearchTitle;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isFixedRent() {
            return isFixedRent;
        }

        public void setFixedRent(boolean fixedRent) {
            isFixedRent = fixedRent;
        }
    }
}
