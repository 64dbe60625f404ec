/*
 * Contract for a bill-split host. Through it the split steps share the splitter list, the request
 * JSON and the profile split array. The host also moves between fragments, shows or hides progress
 * dialogs, opens a date picker with a picker id and a date format, and ends the activity.
 */
package com.zalmelor.customerapp.main.interfaces;

import android.app.Activity;
import android.content.Context;

import com.zalmelor.customerapp.main.model.BillSplitModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface BillSplitInterface {

    void hidePDialogs();

    void endActivity();

    void loadNextFragment();

    List<BillSplitModel.SplitterModel> getSplitterList();

    void setSplitterList(List<BillSplitModel.SplitterModel> splitterList);

    void setRequestJson(JSONObject jsonObject);

    JSONObject getRequestJson();

    void setProfileSplit(JSONArray profileSplit);

    JSONArray getProfileSplit();

    void showProgressDialog();

    Context getContext();

    Activity getActivity();


    void showCalenderDialog(int pickerId, String selectedDate, String msg, String input_date_format);
}
