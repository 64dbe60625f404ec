/*
 * Shows the owner's inactive offers from an offer-data parcelable passed in the fragment arguments
 * under "owner_offer_data". When that data has a non-empty inactive list, the fragment shows it in
 * a RecyclerView; otherwise it shows an empty-state card. When no data was passed at all, the
 * create button is hidden. Tapping the create button opens CreateOfferActivity with the same data
 * object for a result.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.CreateOfferActivity;
import com.zalmelor.customerapp.main.adapter.InActiveOfferAdapter;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.model.OwnerOfferModel;

import java.util.ArrayList;

public class InActiveOfferFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Also returned as the screen name to the base fragment.
     */
    private static final String TAG = InActiveOfferFragment.class.getSimpleName();

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * Kept as a field so onClick can forward the same object into the create-offer intent; it is
     * null when the arguments did not carry it.
     */
    OwnerOfferModel.OwnerOfferData ownerOfferData;

    public InActiveOfferFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_owner_offers, container, false);
        RecyclerView rvInActiveOffers = (RecyclerView) rootView.findViewById(R.id.created_offer_details_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Auto-measure lets the list size itself to its content rather than to the parent.
        layoutManager.setAutoMeasureEnabled(true);
        rvInActiveOffers.setLayoutManager(layoutManager);
        CardView noOfferview = (CardView)rootView.findViewById(R.id.owner_offer_no_offer_view);
        Button createAnOfferBtn = (Button) rootView.findViewById(R.id.create_an_offer_btn);

        ((TextView) rootView.findViewById(R.id.activity_offers_no_data_tv)).setText(getString(R.string.no_inactive_offer_msg));
        createAnOfferBtn.setOnClickListener(this);

        // The bundle needs the app's class loader to unparcel the app-defined OwnerOfferData type,
        // so it is set before getParcelable.
        getArguments().setClassLoader(OwnerOfferModel.OwnerOfferData.class.getClassLoader());
        ownerOfferData = getArguments()
              .getParcelable("owner_offer_data");
        // With no data, neither the list nor the card visibility is changed here; both keep their
        // layout defaults, and only the create button is hidden.
        if(ownerOfferData!=null) {
            ArrayList<OwnerOfferModel.InActiveEarlyBookingOffers> inActiveEarlyBookingOffersArrayList
                  = ownerOfferData.getInactiveOffers();
            // A null list and an empty list both lead to the empty-state card.
            if (inActiveEarlyBookingOffersArrayList != null && inActiveEarlyBookingOffersArrayList
                  .size() > 0) {
                rvInActiveOffers.setVisibility(View.VISIBLE);
                noOfferview.setVisibility(View.GONE);
                InActiveOfferAdapter adapter = new InActiveOfferAdapter(inActiveEarlyBookingOffersArrayList);
                rvInActiveOffers.setAdapter(adapter);
            } else {
                noOfferview.setVisibility(View.VISIBLE);
                rvInActiveOffers.setVisibility(View.GONE);
            }
        }else{
			createAnOfferBtn.setVisibility(View.GONE);
        }
        // Logged on every view creation, whether or not any offers exist.
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null,null,"In Active Owner Offer");
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.create_an_offer_btn){
            Intent createOfferIntent = new Intent(getContext(), CreateOfferActivity.class);
            createOfferIntent.putExtra("owner_offer_data",ownerOfferData);
            // Reuses ActiveOfferFragment's request code, so a result from this screen arrives
            // under the same code as an edit from the active list.
            startActivityForResult(createOfferIntent, ActiveOfferFragment.EDIT_OFFER_REQUEST);
        }

    }
}
