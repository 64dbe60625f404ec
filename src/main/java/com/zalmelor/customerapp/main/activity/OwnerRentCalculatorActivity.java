/*
 * Shows a rent calculator built from JSON in the "data" intent extra. Gson turns that JSON into an
 * OwnerRentCalculator, whose texts fill the labels and whose minimum, maximum and step size set up
 * a seek bar. Each seek bar position maps to a rent, and that rent is looked up in the
 * rent-increments JSON object to show the matching increment. The last rent and increment chosen
 * are kept in fields and sent as an analytics event when the screen is destroyed. A separate
 * button opens ListYourPlaceActivity.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.model.OwnerRentCalculator;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.HashMap;

public class OwnerRentCalculatorActivity extends BaseActivity {

    private final static String TAG = OwnerRentCalculatorActivity.class.getSimpleName();

    /**
     * Last increment text shown to the user. It stays null if the data extra was missing, because
     * the seek bar listener is then never attached.
     */
    private String mRentIncrement;
    /**
     * Last rent chosen on the seek bar. It stays 0 when no calculator data was provided.
     */
    private int mSelectedRent;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_owner_rent_calculator);

        setActionBar();
        removeSearchMenu();

        String title = getIntent().getStringExtra("title");
        // Falls back to the default title string when the "title" extra is absent or empty.
        setActionBarTitle(TextUtils.isEmpty(title) ? getString(R.string.owner_rent_calculator_action_bar_title) : title);

        Button listMyPlaceButton = (Button) findViewById(R.id.btn_list_place);
        // Wired before the data check, so the button still works when the screen has no calculator
        // data.
        listMyPlaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> dimension = new HashMap<>();
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(
                        10004,
                        dimension,
                        "Rent Calculator List Place Clicked"
                );

                Intent listYourPlaceIntent = new Intent(OwnerRentCalculatorActivity.this, ListYourPlaceActivity.class);
                startActivity(listYourPlaceIntent);
            }
        });

        String jsonData = getIntent().getStringExtra("data");

        // An absent or empty "data" extra leaves nothing to parse, so the user gets a toast
        // instead of a calculator.
        if (TextUtils.isEmpty(jsonData)) {
            Utilities.cancellableToast(getString(R.string.owner_list_place_no_data_found), this);
            // Returns before any seek bar or label setup, since everything below depends on the
            // parsed data.
            return;
        }

        final OwnerRentCalculator ownerRentCalculator = new Gson().fromJson(jsonData, OwnerRentCalculator.class);
        final TextView selectedRent = (TextView) findViewById(R.id.textView_rent);
        final TextView rentIncrement = (TextView) findViewById(R.id.textView_rent_increment);
        TextView rentIncrementSummery = (TextView) findViewById(R.id.textView_rent_increment_summery);
        TextView howThisPossibleTitle = (TextView) findViewById(R.id.textView_how_this_possible_title);
        TextView howThisPossibleSummery = (TextView) findViewById(R.id.textView_how_this_possible_summery);

        rentIncrementSummery.setText(ownerRentCalculator.getRentIncrementText());
        howThisPossibleTitle.setText(ownerRentCalculator.getDescription().getTitle());
        howThisPossibleSummery.setText(ownerRentCalculator.getDescription().getDetail());

        final JsonObject rentIncrements = ownerRentCalculator.getRentIncrements();

        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        final int minRent = ownerRentCalculator.getMinRent();
        final int maxRent = ownerRentCalculator.getMaxRent();
        final int stepSize = ownerRentCalculator.getStepSize();
        // Each seek bar step stands for one rent step between the minimum and maximum rent
        seekBar.setMax((maxRent - minRent) / stepSize);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                NestLog.d(TAG, "progress = " + progress);
                // The integer division in setMax drops any remainder, so the highest rent reached
                // is the minimum plus a whole number of steps. For example, with min 10000, max
                // 20000 and step 500 the bar has 20 positions, and progress 2 gives 10000 + 500 ×
                // 2 = 11000.
                mSelectedRent = minRent + (stepSize * progress);

                // The increments object is keyed by the rent as a string, such as "11000", so it
                // needs an entry for every rent the bar can reach.
                mRentIncrement = rentIncrements.get(String.valueOf(mSelectedRent)).getAsString();
                selectedRent.setText(
                        Utilities.prependIcon(OwnerRentCalculatorActivity.this, getString(R.string.icon_rupee),
                                String.valueOf(mSelectedRent)));
                rentIncrement.setText(mRentIncrement);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Moving off the starting position fires onProgressChanged. Both labels therefore show the
        // rent at min + 2 steps before the user touches the bar.
        seekBar.setProgress(2);
    }

    @Override
    protected void onDestroy() {

        // Reports whatever was last selected. If the data extra was missing, the values are still
        // 0 and null.
        HashMap<String, Object> dimension = new HashMap<>();
        dimension.put("Rent Cal Rent Selected", mSelectedRent);
        dimension.put("a", mRentIncrement);

        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(
                10004,
                dimension,
                "Rent Calculator Last Value"
        );

        super.onDestroy();
    }
}
