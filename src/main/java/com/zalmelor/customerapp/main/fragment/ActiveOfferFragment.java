/*
 * Shows an owner's active offers in a list and lets the owner create, edit or disable them.
 * onCreateView reads the offer data parcel from the fragment arguments and picks one of three
 * screens: the offer list, an empty card with a create button, or a fully-occupied message without
 * that button. Both edit and create open CreateOfferActivity with the same data and a position.
 * Disabling is handed to the host through DisableAnOwnerOffer, which must be set beforehand.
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
import com.zalmelor.customerapp.main.adapter.ActiveOfferAdapter;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.model.OwnerOfferModel;

import java.util.ArrayList;

public class ActiveOfferFragment extends BaseFragment implements View.OnClickListener, ActiveOfferAdapter.EditOfferListener {
    private static final String TAG = ActiveOfferFragment.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult when opening CreateOfferActivity.
     */
    public static final int EDIT_OFFER_REQUEST = 10002;
    private OwnerOfferModel.OwnerOfferData mOwnerOfferData;
    private DisableAnOwnerOffer mDisableOwnerOffer;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * Without this call, disableOfferAtPosition does nothing.
     */
    public void setDisableOwnerOffer(DisableAnOwnerOffer disableOwnerOffer) {
        this.mDisableOwnerOffer = disableOwnerOffer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_offers, container, false);
        RecyclerView detailsRcv = (RecyclerView) view.findViewById(R.id.created_offer_details_rv);
        detailsRcv.setLayoutManager(new LinearLayoutManager(getContext()));

        CardView noOfferView = (CardView) view.findViewById(R.id.owner_offer_no_offer_view);
        TextView noDataTextView = (TextView) view.findViewById(R.id.activity_offers_no_data_tv);
        Button createAnOfferBtn = (Button) view.findViewById(R.id.create_an_offer_btn);
        createAnOfferBtn.setOnClickListener(this);

        // The class loader lets the Bundle rebuild the custom Parcelable type. Arguments must have
        // been set, or getArguments() returns null and this line throws.
        getArguments().setClassLoader(OwnerOfferModel.OwnerOfferData.class.getClassLoader());
        mOwnerOfferData = (OwnerOfferModel.OwnerOfferData) getArguments().getParcelable("owner_offer_data");

        // A missing parcel or a bed count of zero or less both lead to the fully-occupied branch,
        // which also hides the create button.
        if (mOwnerOfferData != null && mOwnerOfferData.getBedCount() > 0) {
            ArrayList<OwnerOfferModel.ActiveEarlyBookingOffers> offerList = mOwnerOfferData.getActiveOffers();
            // For example, a bed count of 3 with an empty offer list shows the no-offer card with
            // the create button still visible.
            if (offerList != null && offerList.size() > 0) {
                detailsRcv.setVisibility(View.VISIBLE);
                noOfferView.setVisibility(View.GONE);
                ActiveOfferAdapter adapter = new ActiveOfferAdapter(offerList);
                adapter.setEditOfferListener(this);
                detailsRcv.setAdapter(adapter);
            } else {
                noOfferView.setVisibility(View.VISIBLE);
                detailsRcv.setVisibility(View.GONE);
            }
        } else {
            noDataTextView.setText(R.string.msg_offer_house_fully_occupied);
            noOfferView.setVisibility(View.VISIBLE);
            createAnOfferBtn.setVisibility(View.GONE);
        }
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, null, "Active Owner Offer");
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.create_an_offer_btn) {
            // Passes position 0 along with the full offer data, the same form an edit of the first
            // offer uses.
            startEditAnOfferActivity(0);
        }
    }

    private void startEditAnOfferActivity(int positionToEdit) {
        Intent intent = new Intent(getContext(), CreateOfferActivity.class);
        intent.putExtra("owner_offer_data", mOwnerOfferData);
        intent.putExtra("owner_offer_edit_position", positionToEdit);
        startActivityForResult(intent, EDIT_OFFER_REQUEST);
    }

    @Override
    public void editOfferAtPosition(int position) {
        startEditAnOfferActivity(position);
    }

    @Override
    public void disableOfferAtPosition(int position) {
        // The size check keeps position inside the active offer list. For example, with 2 offers a
        // position of 2 is ignored.
        if (mDisableOwnerOffer != null && mOwnerOfferData != null && mOwnerOfferData.getActiveOffers().size() > 0 && mOwnerOfferData.getActiveOffers().size() > position) {
            mDisableOwnerOffer.disableAnOfferWithOfferId(mOwnerOfferData.getActiveOffers().get(position).getOfferId());
        }
    }

    public interface DisableAnOwnerOffer {
        void disableAnOfferWithOfferId(int offerId);
    }
}
