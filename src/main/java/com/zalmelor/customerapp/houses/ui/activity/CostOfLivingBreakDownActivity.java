/*
 * Shows a cost-of-living screen built from intent extras: the total amount, a disclaimer prefixed
 * by a coloured asterisk, a message, and a list of breakdown entries. The breakdown arrives as a
 * JSON object string. loadBreakdown turns it into one CostOfLivingItem per key before the list
 * adapter is created over those items. Opening the screen and pressing back each send an analytics
 * event.
 */
package com.zalmelor.customerapp.houses.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmelor.customerapp.common.activities.BaseActivity;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.houses.R;
import com.zalmelor.customerapp.houses.data.model.entity.CostOfLivingItem;
import com.zalmelor.customerapp.houses.ui.adapter.CostOfLivingAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity shows breakdown of cost of living charges
 */
public class CostOfLivingBreakDownActivity extends BaseActivity {

    private static final String SCREEN_NAME = "CostOfLivingBreakDownActivity";

    /**
     * Filled once by loadBreakdown in onCreate and handed to CostOfLivingAdapter afterwards, so
     * parsing must finish before the adapter is set.
     */
    private ArrayList<CostOfLivingItem> costItems;

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_of_living);

        setActionBar();
        setActionBarTitle(getString(R.string.cost_of_living_list_heading));

        ((TextView) findViewById(R.id.cost_of_living_cost_tv)).setText(getIntent().getStringExtra("cost_of_living_amount"));
        SpannableStringBuilder spannableDisclaimer = new SpannableStringBuilder(
                "(*) ");
        spannableDisclaimer.append(getIntent().getStringExtra("cost_of_living_disclaimer"));
        // The span runs from index 1 up to index 2 of "(*) ", which covers just the asterisk, so
        // only the asterisk takes the black theme colour.
        spannableDisclaimer.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.app_theme_black)), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.cost_of_living_disclaimer)).setText(spannableDisclaimer);
        ((TextView) findViewById(R.id.cost_of_living_msg_tv)).setText(getIntent().getStringExtra("cost_of_living_msg"));

        costItems = new ArrayList<>();
        loadBreakdown(getIntent().getStringExtra("cost_of_living_brk_down"));

        ((ListView) findViewById(R.id.cost_of_living_rv)).setAdapter(new CostOfLivingAdapter(this, costItems));
        CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10004, null, "Cost Of Living Breakdown");
    }

    /**
     * parses the breakdown json into cost items, one per key
     *
     * @param jsonObjectStr breakdown json object string
     */
    private void loadBreakdown(String jsonObjectStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            // names() returns null for an object with no keys, so an empty breakdown adds no
            // items.
            JSONArray jsonArray = jsonObject.names();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    CostOfLivingItem item = new CostOfLivingItem();
                    item.setKey(jsonArray.getString(i));
                    // getString turns non-string values into text, so {"Rent": 5000} becomes key
                    // "Rent" with value "5000".
                    item.setValue(jsonObject.getString(jsonArray.getString(i)));
                    costItems.add(item);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON fails in the constructor before any item is added, which leaves the
            // list empty instead of crashing the screen.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("refonte_hdp", "Cost of living", "back");
    }
}
