/*
 * Shows the name and terms of an offer, passed in the launching intent as a Parcelable
 * OffersListItem under the "offers_item" extra, on a flat toolbar screen. onCreate must set the
 * layout before initView runs, since initView looks up its text views in that layout.
 */
package com.zalmelor.customerapp.common.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalmelor.customerapp.common.R;
import com.zalmelor.customerapp.common.model.OffersListItem;

public class OfferDetailsActivity extends BaseActivity {

    /**
     * Function to Init views
     */
    private void initView() {
        getToolbar().setElevation(0);
        if (getIntent() != null) {
            // The OffersListItem class loader is set before the extras are read, so the Parcelable
            // can be unmarshalled.
            getIntent().setExtrasClassLoader(OffersListItem.class.getClassLoader());
            if (getIntent().hasExtra("offers_item")) {
                OffersListItem offersListItem = getIntent().getExtras().getParcelable("offers_item");
                TextView offerTermsTv = findViewById(R.id.offerTermsTv);
                TextView offerNameTv = findViewById(R.id.offerNameTv);
                offerTermsTv.setText(offersListItem.getTerms());
                offerNameTv.setText(offersListItem.getName());
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);
        setActionBar();
        setActionBarTitle(getString(R.string.offer_details_title));
        initView();
    }

    @NonNull
    @Override
    protected String getScreenName() {
        // Reports the simple class name, here "OfferDetailsActivity", as the screen name.
        return getClass().getSimpleName();
    }
}
