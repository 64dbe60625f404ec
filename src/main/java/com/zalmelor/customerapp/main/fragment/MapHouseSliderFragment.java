/*
 * Builds one page of a map house slider, driven entirely by its arguments bundle. When the
 * load-more flag is set, it shows only a button that asks the parent ExploreHouseMapFragment for
 * more houses. Otherwise it fills a card from the "house_details" parcelable with title, locality,
 * BHK, rent, availability, gender, thumbnail, prime icon and offer badge. The rent and
 * availability text depend on "booking_type": house, room, or bed as the fallback. Tapping the
 * card opens HouseDetailActivity with the same house, booking type, move-in date and filter. An
 * analytics event with the house id is sent whenever a house card view is created.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.HouseDetailActivity;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.customclass.FadeInNetworkImageView;
import com.zalmelor.customerapp.main.model.FilterObject;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.HashMap;

public class MapHouseSliderFragment extends BaseFragment {

    private static final String TAG = "MapHouseSliderFragment";
    /**
     * House shown by this card, read from the arguments on each onCreateView; when it is null, the
     * card keeps its layout defaults and gets no click handler and no analytics event.
     */
    HouseDetail mHouseDetail;
    /**
     * Kept so that a repeated offline tap cancels the previous toast before showing a new one,
     * instead of queueing them.
     */
    private Toast mCustomToast;
    /**
     * Copied from the arguments only so it can be forwarded to the detail screen; it is an empty
     * string when the argument is absent.
     */
    private String mMoveInDate;
    private FilterObject mFilterObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView;
        // A missing flag defaults to false, so callers that omit it get a house card.
        final boolean isLoadMoreVisible = getArguments().getBoolean("mIsLoadMorePageVisible", false);

        mHouseDetail = getArguments().getParcelable("house_details");

        // The class loader is set before "filter" is read so the bundle can unmarshal the
        // FilterObject parcelable.
        getArguments().setClassLoader(FilterObject.class.getClassLoader());
        final FragmentActivity activity = getActivity();
        mFilterObject = getArguments().getParcelable("filter");

        if (isLoadMoreVisible) {
            NestLog.d(MapHouseSliderFragment.TAG, "Show Load more button");
            View loadMoreView = inflater.inflate(R.layout.map_silder_load_more, container, false);
            TextView loadMoreHouse = (TextView) loadMoreView.findViewById(R.id.button_load_more);
            loadMoreHouse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a parent of type ExploreHouseMapFragment is asked for more houses;
                    // under any other host, or with no parent fragment, the click does nothing.
                    Fragment fragment = getParentFragment();
                    if(fragment != null && fragment instanceof ExploreHouseMapFragment){
                        ((ExploreHouseMapFragment) fragment).loadMoreHouse();
                    }
                }
            });
            // Returning here skips all of the house setup and the analytics event below.
            return loadMoreView;
        } else {
            rootView = (ViewGroup) inflater.inflate(R.layout.map_houselist_item, container, false);
        }

        if (mHouseDetail != null) {

            final ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
            FadeInNetworkImageView houe_image;

            houe_image = (FadeInNetworkImageView) rootView.findViewById(R.id.house_image);
            TextView mapHouseName_tv;
            TextView mapHouseLocality_tv;
            TextView mapHouseRent_tv;
            TextView mapHouseStatus_tv;
            TextView mapHouseGender_tv;
            TextView bhkDetail_tv;
            TextView rupeeLabel;
            View priceLayout;

            mapHouseName_tv = (TextView) rootView.findViewById(R.id.mapHouseTitle);
            mapHouseLocality_tv = (TextView) rootView.findViewById(R.id.houseDetails);
            bhkDetail_tv = (TextView) rootView.findViewById(R.id.txtview_bhk_detail);
            rupeeLabel = (TextView) rootView.findViewById(R.id.icon_rupee);
            mapHouseRent_tv = (TextView) rootView.findViewById(R.id.houseRent);
            mapHouseStatus_tv = (TextView) rootView.findViewById(R.id.houseStatus);
            mapHouseGender_tv = (TextView) rootView.findViewById(R.id.gender);
            priceLayout = rootView.findViewById(R.id.linearlayout_price);
            ImageView ivOffer = (ImageView) rootView.findViewById(R.id.offer_imageview);

            mapHouseName_tv.setText(mHouseDetail.getHouseTitle());
            String mapHouseLocality = mHouseDetail.getLocality();
            // A locality of one character or less is not shown, and the layout's default text
            // stays.
            if (mapHouseLocality != null && mapHouseLocality.length() > 1) {
                mapHouseLocality_tv.setText(Utilities.capitalizeEachWord(mapHouseLocality));
            }
            bhkDetail_tv.setText(mHouseDetail.getBHKDetails());
            priceLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            mMoveInDate = getArguments().getString("max_movein_date", "");

            if (mHouseDetail.isPrime()) {
                rootView.findViewById(R.id.map_prime_house_icon_iv).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.map_prime_house_icon_iv).setVisibility(View.GONE);
            }

            // Defaults to "bed", so any value other than "house" or "room" (compared
            // case-insensitively) takes the bed branch.
            final String bookingType = getArguments().getString("booking_type", "bed");

            if ("house".equalsIgnoreCase(bookingType)) {
                mapHouseRent_tv.setText(Utilities.currencyFormat(mHouseDetail.getHouseMinRent()));
                // The whole house counts as available when its availability status equals 4 or at
                // least one bed is free; otherwise it shows as not available.
                if (mHouseDetail.getAvailabilityStatus() == 4 || mHouseDetail.getBedAvailableCount() > 0) {
                    mapHouseStatus_tv.setText(getString(R.string.lbl_house_available));
                    mapHouseStatus_tv.setTextColor(ContextCompat.getColor(activity, R.color.bedavailable_layout_bg));
                } else {
                    mapHouseStatus_tv.setText(getString(R.string.lbl_slider_house_not_available));
                    mapHouseStatus_tv.setTextColor(ContextCompat.getColor(activity, R.color.soldout_layout_bg));
                }
            } else if ("room".equalsIgnoreCase(bookingType)) {
                mapHouseRent_tv.setText(Utilities.currencyFormat(mHouseDetail.getRoomMinRent()));

                int privateBedsAvailable = mHouseDetail.getPrivateBedCount();

                // A zero or negative private bed count shows the room as not available, in the
                // sold-out colour.
                if (privateBedsAvailable <= 0) {
                    mapHouseStatus_tv.setText(getString(R.string.lbl_slider_room_not_available));
                    mapHouseStatus_tv.setTextColor(ContextCompat.getColor(activity, R.color.soldout_layout_bg));
                } else {
                    // The count is passed twice: once to choose the plural form and once as the
                    // format argument, so 3 picks the "other" form and fills in 3.
                    mapHouseStatus_tv.setText(getResources().getQuantityString(R.plurals.numberOfRoomAvailable, privateBedsAvailable, privateBedsAvailable));
                    mapHouseStatus_tv.setTextColor(ContextCompat.getColor(activity, R.color.bedavailable_layout_bg));
                }
            } else {
                mapHouseRent_tv.setText(Utilities.currencyFormat(mHouseDetail.getBedRent()));
                int bedsAvailable = mHouseDetail.getBedAvailableCount();

                // Bed branch: zero or negative free beds shows the sold-out label; otherwise the
                // plural bed label shows the count.
                if (bedsAvailable <= 0) {
                    mapHouseStatus_tv.setText(getString(R.string.lbl_soldout));
                    mapHouseStatus_tv.setTextColor(ContextCompat.getColor(activity, R.color.soldout_layout_bg));
                } else {
                    mapHouseStatus_tv.setText(getResources().getQuantityString(R.plurals.bed_available_map, bedsAvailable, bedsAvailable));
                    mapHouseStatus_tv.setTextColor(ContextCompat.getColor(activity, R.color.bedavailable_layout_bg));

                }
            }
            // Like locality, a gender value of one character or less leaves the layout text
            // unchanged.
            if (mHouseDetail.getAvailableFor() != null && mHouseDetail.getAvailableFor().length() > 1) {
                mapHouseGender_tv.setText(Utilities.capitalizeEachWord(mHouseDetail.getAvailableFor()));
            }
            //change the font for the rupee icon
            CustomFontUtility.getInstance(activity).setTypeface(rupeeLabel);
            // load image
            houe_image.setImageUrl(mHouseDetail.getThumbnailUrl(), mImageLoader);

            // Tags the card view with the house id.
            rootView.setTag(mHouseDetail.getId());
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Connectivity is checked at tap time, not when the card is built.
                    if (Utilities.isNetworkAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
                        // Both the id and the full parcelable are sent, along with the booking
                        // type, move-in date and filter, so the detail screen starts from the same
                        // context as the slider.
                        intent.putExtra("id", mHouseDetail.getId());
                        intent.putExtra("house_details", mHouseDetail);
                        intent.putExtra("booking_type", bookingType);
                        intent.putExtra("max_movein_date", mMoveInDate);
                        intent.putExtra("filter", mFilterObject);
                        startActivity(intent);
                        // Applies the slide-in and slide-out animations to the transition that
                        // startActivity just began.
                        getActivity().overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);
                    } else {
                        // Cancels any earlier toast first, so rapid offline taps show only the
                        // latest message.
                        if (mCustomToast != null) {
                            mCustomToast.cancel();
                        }
                        mCustomToast = Utilities.cancellableToast(getActivity().getString(R.string.check_internet_connection), getActivity());
                    }
                }
            });

            // The offer badge is visible only when the house reports offers.
            if (mHouseDetail.getOffers()) {
                ivOffer.setVisibility(View.VISIBLE);
            } else
                ivOffer.setVisibility(View.GONE);
        }

        // Sent on every creation of a house card view, so a page that is rebuilt is logged again;
        // load-more pages never reach this point.
        if (mHouseDetail != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("house_id", mHouseDetail.getId());
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, map,MoEngageConstants.INSTANCE.getMO_ENGAGE_MAP_VIEWED_HOUSE());
        }
        return rootView;
    }

    @Override
    protected String getScreenName() {
        // Uses the class's simple name as the screen name passed to BaseFragment.
        return MapHouseSliderFragment.class.getSimpleName();
    }
}
