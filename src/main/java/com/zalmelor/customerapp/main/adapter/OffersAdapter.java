/*
 * Binds a list of Offer items into a RecyclerView with one of two card layouts, chosen for the
 * whole list by the constructor flag rather than per row. Grand-sale cards load a background image
 * through Picasso into a Target kept on the holder, and their terms button opens ReadPdfActivity
 * with the offer's FAQ link or the default policy link. Plain cards show title, coupon and notes,
 * and formatConditionsApply turns the notes into a spannable whose terms caption is a styled,
 * clickable link when a caption is given. Tapping that link opens the same activity, then
 * delayNextClick shows plain text and restores the spans after 300 ms on the main looper.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.model.Offer;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter {

    /**
     * Distinct ints returned by getItemViewType so onCreateViewHolder can pick a layout and holder
     * class.
     */
    private static final int VIEW_TYPE_GRAND_SALE = 1001;
    private static final int VIEW_TYPE_OFFER = 1002;
    private final Activity mActivity;
    /**
     * Set once in the constructor, so every row of one adapter uses the same layout.
     */
    private boolean mIsGrandSaleOffer;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null.
     */
    private List<Offer> mOffersList = new ArrayList<>();

    public OffersAdapter(Activity activity, List<Offer> items, boolean isGrandSaleOffer) {
        mOffersList = items;
        mActivity = activity;
        mIsGrandSaleOffer = isGrandSaleOffer;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is not called to read from it.
        if (mOffersList != null) {
            return mOffersList.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than VIEW_TYPE_GRAND_SALE falls through to the plain offer layout
        // and OfferViewHolder.
        if (viewType == VIEW_TYPE_GRAND_SALE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nest_grand_sale_grad_item, parent, false);
            viewHolder = new GrandSaleOfferViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nest_grand_sale_offer_item, parent, false);
            viewHolder = new OfferViewHolder(view);
        }
        return viewHolder;
    }


    @Override
    public int getItemViewType(int position) {
        // The position is ignored; the choice depends only on the constructor flag.
        if (mIsGrandSaleOffer) {
            return VIEW_TYPE_GRAND_SALE;
        }
        return VIEW_TYPE_OFFER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Offer offer = mOffersList.get(position);
        // A null entry returns early, so a recycled holder keeps whatever an earlier bind put into
        // it.
        if (offer == null) {
            return;
        }
        if (holder instanceof GrandSaleOfferViewHolder) {

            final GrandSaleOfferViewHolder viewHolder = (GrandSaleOfferViewHolder) holder;
            // Cancelling the earlier request stops an image for the row this holder showed before
            // from landing on it after reuse.
            if (viewHolder.mBgTarget != null) {
                Picasso.with(mActivity).cancelRequest(viewHolder.mBgTarget);
            }
            // Picasso holds a Target only weakly, so storing it on the holder keeps the callback
            // alive until the bitmap arrives.
            viewHolder.mBgTarget = new Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    // setBackground exists from API 16 (Jelly Bean); older devices use the
                    // deprecated setBackgroundDrawable with the same drawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.mOfferCardBg.setBackground(new BitmapDrawable(mActivity.getResources(), bitmap));
                    } else {
                        viewHolder.mOfferCardBg.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), bitmap));
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // A failed load falls back to the same placeholder background shown while
                    // loading.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.mOfferCardBg.setBackground(mActivity.getResources().getDrawable(R.drawable.nest_grand_dummy_bg));
                    } else {
                        viewHolder.mOfferCardBg.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.nest_grand_dummy_bg));
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // Shows the placeholder while the image loads, so a reused card does not keep
                    // the previous offer's background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.mOfferCardBg.setBackground(mActivity.getResources().getDrawable(R.drawable.nest_grand_dummy_bg));
                    } else {
                        viewHolder.mOfferCardBg.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.nest_grand_dummy_bg));
                    }
                }
            };
            Picasso.with(mActivity).load(offer.getBackgroundImgUrl()).into(viewHolder.mBgTarget);

            viewHolder.mOfferCoupon.setText(offer.getOfferCoupon());
            viewHolder.mOfferTitle.setText(offer.getOfferTitle());
            viewHolder.mOfferNotes.setText(offer.getOfferNotes());

            // A null or empty FAQ link falls back to RequestURL.OFFER_POLICY; for example an offer
            // with an FAQ link of "" opens the policy link.
            final String termsUrl = TextUtils.isEmpty(offer.getFaqUrl()) ? RequestURL.OFFER_POLICY : offer.getFaqUrl();
            viewHolder.mTermsCondBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent readPdfIntent = new Intent(mActivity, ReadPdfActivity.class);
                    readPdfIntent.putExtra("doc_url", termsUrl);
                    // Here doc_title carries the int resource id R.string.faq, not the resolved
                    // text.
                    readPdfIntent.putExtra("doc_title", R.string.faq);
                    readPdfIntent.putExtra("show_link_in_web_view", true);
                    mActivity.startActivity(readPdfIntent);
                }
            });
        } else {
            OfferViewHolder offerHolder = (OfferViewHolder) holder;

            // When the title is null the view is cleared.
            if (Utilities.isNotNull(offer.getOfferTitle())) {
                offerHolder.mOfferTitle.setText(offer.getOfferTitle());
            } else {
                // Clearing matters because recycled holders still hold the previous row's title.
                offerHolder.mOfferTitle.setText("");
            }

            // The coupon row is shown only when a coupon exists; otherwise the whole code layout
            // is removed with GONE so it takes no space.
            if (Utilities.isNotNull(offer.getOfferCoupon())) {
                offerHolder.mOfferCodeLayout.setVisibility(View.VISIBLE);
                offerHolder.mOfferCoupon.setText(offer.getOfferCoupon());
            } else {
                offerHolder.mOfferCodeLayout.setVisibility(View.GONE);
            }

            // offer notes
            String offerNotes = offer.getOfferNotes();
            if (Utilities.isNotNull(offerNotes)) {
                // A main-looper Handler is passed down so delayNextClick restores the spans on the
                // UI thread.
                Handler mDelayHandler = new Handler(Looper.getMainLooper());
                final String faqUrl = offer.getFaqUrl();
                // Same fallback as the grand-sale card: an empty FAQ link uses
                // RequestURL.OFFER_POLICY.
                String url = TextUtils.isEmpty(faqUrl) ? RequestURL.OFFER_POLICY : faqUrl;
                SpannableString mSpannableString = formatConditionsApply(mActivity, offerHolder.mOfferNotes, offerNotes,
                        offer.getTermsCaption(), url, ContextCompat.getColor(mActivity, R.color.light_grey), mDelayHandler);
                offerHolder.mOfferNotes.setVisibility(View.VISIBLE);
                offerHolder.mOfferNotes.setText(mSpannableString);
                // LinkMovementMethod is needed for the ClickableSpan in the notes to receive taps.
                offerHolder.mOfferNotes.setMovementMethod(LinkMovementMethod.getInstance());

            } else {
                offerHolder.mOfferNotes.setVisibility(View.GONE);
            }
        }
    }

    /**
     * To style the text, to hyperlink terms and conditions text.
     *
     * @param offerNotes   , offer description
     * @param termsCaption , Terms and conditions text
     * @param faqUrl       , hyperlink url
     * @param textColor    , text color
     * @return SpannableString
     */
    private SpannableString formatConditionsApply(final Activity callingActivity, final TextView mOfferNoteTv, final String offerNotes, final String termsCaption,
                                                  final String faqUrl, int textColor, final Handler mDelayHandler) {

        // The caption is appended after one space; for example, notes "Flat 10% off" and caption
        // "T&C apply" give "Flat 10% off T&C apply".
        String offerDesc = Utilities.isNotNull(termsCaption) ? offerNotes + " " + termsCaption : offerNotes;

        final SpannableString SS = new SpannableString(offerDesc);

        // Without both a link and a caption the notes come back as plain text with no spans.
        if (Utilities.isNotNull(faqUrl) && Utilities.isNotNull(termsCaption)) {
            // indexOf takes the first match, so in the example the caption starts at 13 and ends
            // at 22; if the notes already contain the caption text, the spans land there instead.
            int start = offerDesc.indexOf(termsCaption);
            if (start != -1) {
                int end = start + termsCaption.length();

                SS.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent mTermsAndConditionsIntent = new Intent(callingActivity, ReadPdfActivity.class);
                        mTermsAndConditionsIntent.putExtra("doc_url", faqUrl);
                        mTermsAndConditionsIntent.putExtra("doc_title", R.string.faq);
                        mTermsAndConditionsIntent.putExtra("show_link_in_web_view", true);
                        callingActivity.startActivity(mTermsAndConditionsIntent);
                        // After launching the activity, the spans are swapped out for 300 ms, so
                        // the link cannot be tapped again during that time.
                        delayNextClick(mOfferNoteTv, mDelayHandler, 300, SS, offerDesc);
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                // Underline, bold and the colour are applied to the same range as the clickable
                // span, so the caption looks like a link.
                SS.setSpan(new UnderlineSpan(), start, end, 0);
                SS.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                SS.setSpan(new ForegroundColorSpan(textColor), start, end, 0);
            }
        }
        return SS;
    }


    /**
     * @param textView   , Offer description text view
     * @param mSpannable , SpannableString
     * @param text       , String
     */

    private void delayNextClick(final TextView textView, Handler delayHandler, long millis,
                        final SpannableString mSpannable, final String text) {
        // Setting the plain string drops every span, so the caption stops being clickable until
        // the runnable puts mSpannable back after millis.
        textView.setText(text);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setText(mSpannable);
            }
        }, millis);
    }

    /**
     * Looks up the plain card's views once, so each bind only sets text and visibility.
     */
    public class OfferViewHolder extends RecyclerView.ViewHolder {

        public final TextView mOfferTitle;
        public final TextView mOfferCoupon;
        public final TextView mOfferNotes;
        public final LinearLayout mOfferCodeLayout;

        public OfferViewHolder(View view) {

            super(view);
            mOfferTitle = (TextView) view.findViewById(R.id.offer_title_tv);
            mOfferCoupon = (TextView) view.findViewById(R.id.offer_coupon_tv);
            mOfferNotes = (TextView) view.findViewById(R.id.offer_notes_tv);
            mOfferCodeLayout = (LinearLayout) view.findViewById(R.id.offer_code_layout);
        }
    }

    public class GrandSaleOfferViewHolder extends RecyclerView.ViewHolder {

        TextView mOfferTitle, mOfferCoupon, mOfferNotes;
        LinearLayout mOfferCardBg;
        private TextView mTermsCondBtn;
        /**
         * The Picasso target for this holder's current background request, replaced and cancelled
         * on each bind.
         */
        Target mBgTarget;

        GrandSaleOfferViewHolder(View view) {
            super(view);
            mOfferTitle = (TextView) view.findViewById(R.id.offer_title_tv);
            mOfferCoupon = (TextView) view.findViewById(R.id.offer_coupon_tv);
            mOfferNotes = (TextView) view.findViewById(R.id.offer_notes_tv);
            mOfferCardBg = (LinearLayout) view.findViewById(R.id.grand_Sale_offer_ll);
            mTermsCondBtn = (TextView) view.findViewById(R.id.nest_grand_offer_terms_btn);
        }
    }
}
