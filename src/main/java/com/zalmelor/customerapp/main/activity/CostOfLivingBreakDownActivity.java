/*
 * Shows a cost-of-living amount, a disclaimer, a message and a breakdown list, all read from
 * string extras of the launching intent. onCreate fills the text views first. It then has
 * getCostOfLivingList parse the "cost_of_living_brk_down" extra, a JSON object, into
 * mCostOfLivingList. That happens before the list is given to a KeyTermsItemAdapter, so the rows
 * are there without a later refresh. An analytics event for the screen is logged last.
 */
package com.zalmelor.customerapp.main.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.KeyTermsItemAdapter;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.model.KeyTermsItems;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CostOfLivingBreakDownActivity extends BaseActivity {

    private static final String TAG = "CostOfLivingBreakDownActivity";
    /**
     * Breakdown rows, one per key of the JSON object, filled once in onCreate.
     */
    private ArrayList<KeyTermsItems> mCostOfLivingList;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_of_living);
        removeSearchMenu();
        setActionBar();
        setActionBarTitle(getString(R.string.cost_of_living_list_heading));

        TextView costOfLivingTv = (TextView) findViewById(R.id.cost_of_living_cost_tv);
        TextView subScriptTv = (TextView) findViewById(R.id.subscript_tv);
        costOfLivingTv.setText(getIntent().getStringExtra("cost_of_living_amount"));
        // Puts a superscript asterisk next to the amount; it matches the asterisk at the start of
        // the disclaimer.
        subScriptTv.setText(Utilities.fromHtml("<sup>*</sup>"));

        // The span offsets below depend on this fixed "(*) " prefix: index 1 is the asterisk.
        // Changing the prefix means moving the span.
        SpannableStringBuilder disclaimer = new SpannableStringBuilder("(*) ");
        disclaimer.append(getIntent().getStringExtra("cost_of_living_disclaimer"));
        // colour the asterisk
        disclaimer.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.OrangeRed)), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView disclaimerText = (TextView) findViewById(R.id.cost_of_living_disclaimer);
        disclaimerText.setText(disclaimer);

        TextView costOfLivingMsgTv = (TextView) findViewById(R.id.cost_of_living_msg_tv);
        costOfLivingMsgTv.setText(getIntent().getStringExtra("cost_of_living_msg"));

        mCostOfLivingList = new ArrayList<>();
        getCostOfLivingList(getIntent().getStringExtra("cost_of_living_brk_down"));

        ListView costOfLivingRv = (ListView) findViewById(R.id.cost_of_living_rv);
        costOfLivingRv.setAdapter(new KeyTermsItemAdapter(this, mCostOfLivingList));
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null, "Cost Of Living Breakdown");
    }

    /**
     * Turns a flat JSON object into title/value rows. For example, {"Rent":"500","Food":"200"}
     * gives two rows, Rent with 500 and Food with 200. getString turns values that are not strings
     * into text.
     */
    private void getCostOfLivingList(String costOfLivingItems) {
        try {
            JSONObject costOfLivingListObject = new JSONObject(costOfLivingItems);
            JSONArray keys = costOfLivingListObject.names();
            // names() returns null for an empty object, so "{}" leaves the list empty and the list
            // view shows no rows.
            if (keys != null) {
                for (int i = 0; i < keys.length(); ++i) {
                    KeyTermsItems mCostOfLivingItems = new KeyTermsItems();
                    mCostOfLivingItems.setTitle(keys.getString(i));
                    mCostOfLivingItems.setValue(costOfLivingListObject.getString(keys.getString(i)));
                    mCostOfLivingList.add(mCostOfLivingItems);
                }
            }
        } catch (JSONException e) {
            // If the text cannot be parsed, the error is only logged. No rows have been added at
            // that point, so the screen shows an empty list.
            e.printStackTrace();
        }
    }
}
