/*
 * Gson model that pairs the NpsQuestion list from "questions" with the "ask_feedback" flag.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NpsData {

    @SerializedName("questions")
    @Expose
    private List<NpsQuestion> npsQuestionList = new ArrayList<NpsQuestion>();
    @SerializedName("ask_feedback")
    @Expose
    private boolean askFeedback;

    public List<NpsQuestion> getQuestions() {
        return npsQuestionList;
    }

    public void setQuestions(List<NpsQuestion> questions) {
        this.npsQuestionList = questions;
    }

    public boolean isAskFeedback() {
        return askFeedback;
    }

    public void setAskFeedback(boolean askFeedback) {
        this.askFeedback = askFeedback;
    }
}
