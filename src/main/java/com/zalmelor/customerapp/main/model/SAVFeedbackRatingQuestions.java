/*
 * Maps a JSON document of feedback rating questions onto objects through Gson. The top level holds
 * up to five Ratings groups, each under its own key, and each group carries a question, a list of
 * Value entries and two lists of strings. Each Value holds a key, a value, a placeholder, a rating
 * type and a list of integers. The @Expose annotations only take effect when the Gson instance is
 * built to exclude fields without them; otherwise every field here is mapped by its
 * @SerializedName key.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SAVFeedbackRatingQuestions {

    /**
     * Each of the five groups is read from its own key; a key absent from the JSON leaves its
     * field null, so callers must check before use.
     */
    @SerializedName("sr_ratings")
    @Expose
    private Ratings serviceRatings;
    @SerializedName("house_ratings")
    @Expose
    private Ratings houseRatings;
    @SerializedName("am_ratings")
    @Expose
    private Ratings amRatings;
    @SerializedName("no_visit_ratings")
    @Expose
    private Ratings noVisitRatings;
    @SerializedName("movein_ratings")
    @Expose
    private Ratings moveInRatings;

    public Ratings getServiceRatings() {
        return serviceRatings;
    }

    public void setServiceRatings(Ratings serviceRatings) {
        this.serviceRatings = serviceRatings;
    }

    public Ratings getHouseRatings() {
        return houseRatings;
    }

    public void setHouseRatings(Ratings houseRatings) {
        this.houseRatings = houseRatings;
    }

    public Ratings getAmRatings() {
        return amRatings;
    }

    public void setAmRatings(Ratings amRatings) {
        this.amRatings = amRatings;
    }

    public SAVFeedbackRatingQuestions.Ratings getNoVisitRatings() {
        return noVisitRatings;
    }

    public void setNoVisitRatings(SAVFeedbackRatingQuestions.Ratings noVisitRatings) {
        this.noVisitRatings = noVisitRatings;
    }

    public Ratings getMoveInRatings() {
        return moveInRatings;
    }

    public void setMoveInRatings(Ratings moveInRatings) {
        this.moveInRatings = moveInRatings;
    }

    /**
     * Non-static inner class, so every instance keeps a reference to an enclosing
     * SAVFeedbackRatingQuestions, and code outside the class must create one as outer.new
     * Ratings().
     */
    public class Ratings {
        @SerializedName("question")
        @Expose
        private String question;
        @SerializedName("values")
        @Expose
        private ArrayList<Value> values = new ArrayList<>();
        @SerializedName("rating_descs")
        @Expose
        private ArrayList<String> ratingDescs = new ArrayList<>();
        @SerializedName("rating_questions")
        @Expose
        private ArrayList<String> ratingQuestions = new ArrayList<>();

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in this object.
         */
        public ArrayList<Value> getValues() {
            return values;
        }

        public void setValues(ArrayList<Value> values) {
            this.values = values;
        }

        public ArrayList<String> getRatingDescs() {
            return ratingDescs;
        }

        public void setRatingDescs(ArrayList<String> ratingDescs) {
            this.ratingDescs = ratingDescs;
        }

        public ArrayList<String> getRatingQuestions() {
            return ratingQuestions;
        }

        public void setRatingQuestions(ArrayList<String> ratingQuestions) {
            this.ratingQuestions = ratingQuestions;
        }
    }

    /**
     * Also a non-static inner class, so it carries a reference to an enclosing
     * SAVFeedbackRatingQuestions; "rating_range" is kept as the raw list of integers, with no
     * check of its size or order here.
     */
    public class Value {

        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("key")
        @Expose
        private String key;
        @SerializedName("placeholder")
        @Expose
        private String placeholder;
        @SerializedName("rating_type")
        @Expose
        private String ratingType;
        @SerializedName("rating_range")
        @Expose
        private ArrayList<Integer> ratingRange = new ArrayList<>();

        public ArrayList<Integer> getRatingRange() {
            return ratingRange;
        }

        public void setRatingRange(ArrayList<Integer> ratingRange) {
            this.ratingRange = ratingRange;
        }

        public String getRatingType() {
            return ratingType;
        }

        public void setRatingType(String ratingType) {
            this.ratingType = ratingType;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

    }
}
