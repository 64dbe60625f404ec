/*
 * Builds one flippable coupon page per vendor offer for a ViewPager. instantiateItem inflates a
 * page, fills it from the offer and wires its clicks: the title flips the page to its other face,
 * tapping that face flips it back, the terms link opens a browser, and tapping the card logs an
 * analytics event and then opens the dialer or a web URL. The two flip animators are adapter
 * fields reloaded on every instantiateItem, so the flip handlers on every page use whichever pair
 * was loaded last. Each page takes 95% of the pager width.
 */
package com.zalmelor.customerapp.main.adapter;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.model.VendorOffer;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter for the coupon details
 */
public class CouponSlidePagerAdapter extends PagerAdapter {
    /**
     * Offer state value that switches a page to call mode: the call row replaces the try button,
     * and a card tap opens the dialer.
     */
    private static final int SHOW_PHONE = 1;
    private LayoutInflater mLayoutInflater;
    private ArrayList<VendorOffer> mVendorCouponList;
    private Context mContext;
    /**
     * These are shared by all pages and replaced each time a page is instantiated.
     */
    private ObjectAnimator mRightOutAnim, mRightInAnim;
    /**
     * The last "call not supported" toast is kept so it can be cancelled before a new one is
     * shown.
     */
    private Toast callNotSupportedToast;

    /**
     * The context is used to inflate pages, read strings, load images and start activities.
     */
    public CouponSlidePagerAdapter(Context context, ArrayList<VendorOffer> vendorCouponList) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mVendorCouponList = vendorCouponList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so the view and the key are
        // compared by identity.
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // At 0.95 of the pager width, a sliver of the next page stays visible.
        return .95f;
    }

    @Override
    public int getCount() {
        return mVendorCouponList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final VendorOffer vendorData = mVendorCouponList.get(position);
        // Loaded fresh for each page; the flip listeners below read the fields, not these
        // particular instances.
        mRightInAnim = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.card_flip_right_in);
        mRightOutAnim = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.card_flip_right_out);

        // Inflate the layout containing the text views/image
        final View item = mLayoutInflater.inflate(R.layout.layout_coupon_slide_page, container, false);

        // These are the two faces of the page, and the flip helpers swap their visibility.
        final RelativeLayout parentRl = (RelativeLayout) item.findViewById(R.id.layout_coupon_slide_rl);
        final RelativeLayout parentFlipRl = (RelativeLayout) item.findViewById(R.id.layout_coupon_slide_flip_rl);
        TextView titleTv = (TextView) item.findViewById(R.id.layout_coupon_slide_details_title_tv);
        ImageView bannerIv = (ImageView) item.findViewById(R.id.layout_coupon_slide_banner_iv);
        LinearLayout bannerCallLl = (LinearLayout) item.findViewById(R.id.layout_coupon_slide_banner_call_ll);
        LinearLayout moreInfoLl = (LinearLayout) item.findViewById(R.id.layout_coupon_slide_more_info_ll);
        TextView descriptionTv = (TextView) item.findViewById(R.id.layout_coupon_slide_description_tv);
        item.findViewById(R.id.layout_coupon_slide_close_tv);
        TextView conditionDetailsTv = (TextView) item.findViewById(R.id.layout_coupon_slide_condition_details_tv);
        TextView termsUrlTv = (TextView) item.findViewById(R.id.layout_coupon_slide_terms_url_tv);
        CardView cardView = (CardView) item.findViewById(R.id.layout_coupon_slide_card_view);
        TextView couponCodeTv = (TextView) item.findViewById(R.id.layout_coupon_slide_coupon_code_tv);
        Button bannerTryBt = (Button) item.findViewById(R.id.layout_coupon_slide_banner_try_bt);
        TextView bannerCallTv = (TextView) item.findViewById(R.id.layout_coupon_slide_banner_call_tv);
        CustomFontUtility.getInstance(mContext).setTypeface(bannerCallTv);
        // Picasso loads the banner asynchronously and shows the placeholder until the image
        // arrives.
        Picasso.with(mContext).load(vendorData.getImageUrl()).placeholder(R.drawable.image_loader_dummy).into(bannerIv);

        // Set the text
        descriptionTv.setText(vendorData.getDescription());
        couponCodeTv.setText(vendorData.getCouponCode());

        // When details are null, the condition text is not set and keeps the text from the layout.
        if (Utilities.isNotNull(vendorData.getDetails())) {
            conditionDetailsTv.setText(vendorData.getDetails());
        }

        // The more-info section appears only when a terms URL exists.
        if (Utilities.isNotNull(vendorData.getTermsUrl())) {
            moreInfoLl.setVisibility(View.VISIBLE);
        } else {
            moreInfoLl.setVisibility(View.GONE);
        }

        // Any state other than SHOW_PHONE shows the try button.
        if (vendorData.getState() == SHOW_PHONE) {
            bannerTryBt.setVisibility(View.GONE);
            bannerCallLl.setVisibility(View.VISIBLE);
        } else {
            bannerTryBt.setVisibility(View.VISIBLE);
            bannerCallLl.setVisibility(View.GONE);
        }

        termsUrlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is checked again at click time, and a missing one gives an error toast
                // instead of an intent.
                if (Utilities.isNotNull(vendorData.getTermsUrl())) {
                    startWebIntent(vendorData.getTermsUrl());
                } else {
                    Utilities.showToast(mContext, mContext.getString(R.string.vendor_layout_website_url_error));
                }
            }
        });

        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attributes include the signed-in user's email read from the session; the same
                // event id is sent here with "Offer Details" and on a card tap with "Get Deal".
                HashMap<String, Object> eventAttribs = new HashMap<>();
                eventAttribs.put("Vendor Name", vendorData.getVendorName());
                eventAttribs.put("Coupon Code", vendorData.getCouponCode());
                eventAttribs.put("Category", vendorData.getCategory());
                eventAttribs.put("Email ID of person clicking", SessionManager.INSTANCE.getEmailFromPref());
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, eventAttribs, "Offer Details");
                // Title click: parentRl is hidden and parentFlipRl is shown.
                setRightInAnimation(parentRl);
                setRightOutAnimation(parentFlipRl);
            }
        });

        parentFlipRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse of the title click: parentFlipRl is hidden and parentRl is shown.
                setRightInAnimation(parentFlipRl);
                setRightOutAnimation(parentRl);
            }
        });


        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> eventAttribs = new HashMap<>();
                eventAttribs.put("Vendor Name", vendorData.getVendorName());
                eventAttribs.put("Coupon Code", vendorData.getCouponCode());
                eventAttribs.put("Category", vendorData.getCategory());
                eventAttribs.put("Email ID of person clicking", SessionManager.INSTANCE.getEmailFromPref());
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, eventAttribs, "Get Deal");
                // Priority order: phone state opens the dialer, otherwise the Android URL is used,
                // otherwise the website URL; if none of these apply, the tap only logs the event.
                if (vendorData.getState() == SHOW_PHONE) {
                    launchDialer(vendorData);
                } else if (Utilities.isNotNull(vendorData.getAndroidUrl())) {
                    String url = vendorData.getAndroidUrl();
                    startWebIntent(url);
                } else if (Utilities.isNotNull(vendorData.getWebsiteUrl())) {
                    String url = vendorData.getWebsiteUrl();
                    startWebIntent(url);
                }
            }
        });

        // Add the view to the container
        container.addView(item);
        return item;
    }

    /**
     * Opens the device dialer with the phone number of the offer
     *
     * @param vendorData the current offer details
     */
    private void launchDialer(VendorOffer vendorData) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + vendorData.getPhone()));

        // Resolvable activities are checked before starting the intent, instead of catching
        // ActivityNotFoundException.
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(callIntent, 0);
        boolean isIntentSafe = activities != null && !activities.isEmpty();
        if (isIntentSafe) {
            callIntent.putExtra("finishActivityOnSaveCompleted", true);
            mContext.startActivity(callIntent);
        } else {
            // Cancelling the previous toast stops repeated taps from queuing several toasts.
            if (callNotSupportedToast != null) {
                callNotSupportedToast.cancel();
            }
            callNotSupportedToast = Utilities.cancellableToast(mContext.getString(R.string.call_feature_not_supported), mContext);
        }
    }

    private void startWebIntent(String url) {
        Intent launchWebIntent = new Intent(Intent.ACTION_VIEW);
        try {
            // URLUtil.isValidUrl rejects malformed strings, which then give the URL error toast; a
            // valid URL with no app to open it gives the other error toast from the catch below.
            if (URLUtil.isValidUrl(url)) {
                launchWebIntent.setData(Uri.parse(url));
                mContext.startActivity(launchWebIntent);
            } else {
                Utilities.showToast(mContext, mContext.getString(R.string.vendor_layout_website_url_error));
            }
        } catch (ActivityNotFoundException ex) {
            Utilities.showToast(mContext, mContext.getString(R.string.vendor_layout_website_error));
        }
    }

    /**
     * Starts the shared in-animator on the view, then at once sets its alpha to 0 and hides it
     * with GONE.
     */
    private void setRightInAnimation(View mViewToBeFlippedRight) {
        mRightInAnim.setTarget(mViewToBeFlippedRight);
        mRightInAnim.start();
        mViewToBeFlippedRight.setAlpha(0);
        mViewToBeFlippedRight.setVisibility(View.GONE);
    }

    /**
     * Starts the shared out-animator on the view, then at once sets its alpha to 1 and makes it
     * VISIBLE.
     */
    private void setRightOutAnimation(View mViewToBeFlippedLeft) {
        mRightOutAnim.setTarget(mViewToBeFlippedLeft);
        mRightOutAnim.start();
        mViewToBeFlippedLeft.setAlpha(1);
        mViewToBeFlippedLeft.setVisibility(View.VISIBLE);
    }
}
