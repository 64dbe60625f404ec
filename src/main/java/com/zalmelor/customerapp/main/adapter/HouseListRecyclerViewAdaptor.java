/*
 * Turns a list of HouseDetail records into a RecyclerView with up to three kinds of row. An
 * optional first row is either the search header (banner, prime-home section and title) or, in
 * deal mode, an offer card or banner. Each house then gets one row, either a plain card or a
 * grouped card. An optional last footer shows loading progress or a retry prompt. getItemViewType,
 * getItemCount and every handler that indexes mHouseDetailList share one rule: when a header or
 * deal header is shown, adapter position p maps to list index p - 1. Favourites and scheduled
 * visits are cached in a set and a map, loaded at construction and reloaded by
 * refreshFavoritesList after a detail screen has been opened. The setters only store fields and
 * never notify the RecyclerView, so a change appears on the next bind or after the caller
 * notifies.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.HouseDetailActivity;
import com.zalmelor.customerapp.main.activity.ScheduledHouseDetailsActivity;
import com.zalmelor.customerapp.main.activity.SimilarHouseActivity;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.interfaces.ExploreHouseDataInterface;
import com.zalmelor.customerapp.main.interfaces.OnRetryClickListener;
import com.zalmelor.customerapp.main.interfaces.OnSearchBannerClicked;
import com.zalmelor.customerapp.main.model.DealWrapper;
import com.zalmelor.customerapp.main.model.FilterObject;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.model.PrimeHomeSearchObject;
import com.zalmelor.customerapp.main.model.ScheduledHouseDetail;
import com.zalmelor.customerapp.main.model.SearchHouseList;
import com.zalmelor.customerapp.main.util.FavouriteUtility;
import com.zalmelor.customerapp.main.util.HousesScheduledUtility;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Bind dispatch tests the holder's class, not the view type, so the holder chosen in
 * onCreateViewHolder decides which branch of onBindViewHolder fills it.
 */
public class HouseListRecyclerViewAdaptor extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = HouseListRecyclerViewAdaptor.class
            .getSimpleName();

    /**
     * Given to each BannerOptionsAdaptor built for a multi-option banner as its option click
     * listener; while null, those options get no listener.
     */
    private ExploreHouseDataInterface houseDataInterface;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder;
     * TYPE_DEAL_HEADER (4) further down belongs to the same set, so all five values must stay
     * distinct.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_GROUPED_ITEM = 3;

    /**
     * The caller's list itself, not a copy: removals made here in shortlist mode change the
     * caller's list too, and the caller's additions show up on the next notify.
     */
    private ArrayList<HouseDetail> mHouseDetailList;
    /**
     * Cached favourites; HashSet.contains matches a house through HouseDetail's equals and
     * hashCode, so a favourite only turns the heart red if those treat the stored and listed
     * objects as equal.
     */
    private HashSet<HouseDetail> mFavorites;
    /**
     * Fetched lazily from AppController on the first bind of a plain or grouped row, then reused
     * for every NetworkImageView.
     */
    private ImageLoader mImageLoader;
    /**
     * Passed as the "filter" extra to the house-detail and similar-house screens, and only when
     * not null.
     */
    private FilterObject mFilterObj;

    /**
     * Header text, read as HTML; setting it to an empty value hides the header view, but the
     * header still takes position 0 in the count.
     */
    private String mHeaderTitle = "Searching...";

    /**
     * Parsed with Color.parseColor, so it must be in a form that method accepts, such as
     * "#RRGGBB"; when set, the title is white on that colour, and when empty it is black on the
     * cards background colour.
     */
    private String mHeaderColor;

    /**
     * The footer is counted by default, so a new adapter shows one extra last row with a progress
     * bar until showFooter(false, ...) is called.
     */
    private boolean mIsShowFooter = true;
    private boolean mIsShowHeader = false;
    /**
     * Chooses the footer's retry layout over the progress bar; cleared once the retry is tapped,
     * so later binds show progress.
     */
    private boolean mIsShowRetry;
    /**
     * Set when a detail screen is opened; refreshFavoritesList reloads the caches only while it is
     * true and then resets it.
     */
    private boolean mIsRefreshNeeded = false;

    /**
     * Sent to the house-detail screen as "max_movein_date"; empty until setMoveInDate is called.
     */
    private String mMoveInDate = "";

    /**
     * The last no-network toast, kept so that a repeated tap cancels it before showing a new one
     * instead of stacking toasts.
     */
    private Toast mCustomToast;

    /**
     * Day of month plus short month name, used for the scheduled-visit label in the default
     * locale.
     */
    private static final String DATE_FORMAT = "dd MMM";


    /**
     * List index (already shifted past any header) of the shortlist row whose context menu was
     * built last; written by setPosition in the context-menu listener.
     */
    private int position;

    /**
     * Called when the retry footer is tapped; the click handler calls it without a null check, so
     * it must be set before a retry footer can be tapped.
     */
    private OnRetryClickListener mOnRetryClickListener;

    /**
     * Scheduled visits keyed by house id; a house found here shows its visit status instead of the
     * heart, and a tap opens the scheduled-visit screen.
     */
    private HashMap<String, ScheduledHouseDetail> mScheduledHousesMap;

    /**
     * Base URL for grouped rows: a tap appends "&group=" and the group id to it and opens the
     * result in SimilarHouseActivity.
     */
    private String mCurrentUrl = RequestURL.EXPLORE_HOUSES_URL;
    /**
     * Shortlist mode: the heart always removes the house and its row, the booking type is read
     * from each house, and rows get a context menu.
     */
    private boolean mIsShortlist;
    /**
     * Only while true can a non-dummy house with a group be shown as a grouped card; once
     * allowGrouping has run, nothing here turns it off.
     */
    private boolean mIsGroupingAllowed;

    /**
     * Deal mode puts a deal header at position 0 and shifts list indices by one, like the search
     * header; mOfferDetails must be non-null whenever this is true, because the deal and banner
     * binds read it directly.
     */
    private boolean mIsDealMode = false;
    /**
     * Picks the banner layout (BannerHolder) over the offer-card layout (DealHeaderHolder) for the
     * deal header row.
     */
    private boolean mIsNestGrandSale;
    private DealWrapper.Option mOfferDetails;
    /**
     * Compared case-insensitively with "house" and "room"; any other value, null included, takes
     * the per-bed branch. In shortlist or deal mode each bind overwrites it with the bound house's
     * type.
     */
    private String mBookingType;
    /**
     * Drawn in the header only when no banner is set; replaced by setSearchCard when a card is
     * given.
     */
    private PrimeHomeSearchObject mPrimeHomeSearchObject;
    private OnSearchBannerClicked mOnPrimeHomeSearchClick;
    /**
     * Non-null only when the search card's banner exists and isShow() is true; when set, it takes
     * precedence over the prime-home section.
     */
    private SearchHouseList.Banner mBanner;
    private SearchHouseList.SearchCards searchCard;
    private final int TYPE_DEAL_HEADER = 4;

    /**
     * Reads favourites and scheduled visits from app-level storage on the calling thread, so both
     * caches are filled before the first bind.
     */
    public HouseListRecyclerViewAdaptor(ArrayList<HouseDetail> list, boolean isShortlist) {
        this.mHouseDetailList = list;
        this.mScheduledHousesMap = new HashMap<>();
        this.mIsShortlist = isShortlist;
        this.mFavorites = new HashSet<>(FavouriteUtility
                .getFavoriteList(AppController.getInstance()));
        initScheduleVisitMap();
    }

    /**
     * Same as the other constructor, plus a filter that is forwarded to the detail screens; the
     * filter is stored after initScheduleVisitMap, which does not read it.
     */
    public HouseListRecyclerViewAdaptor(FilterObject mFilterObj, ArrayList<HouseDetail> list, boolean isShortlist) {
        this.mHouseDetailList = list;
        this.mScheduledHousesMap = new HashMap<>();
        this.mIsShortlist = isShortlist;
        this.mFavorites = new HashSet<>(FavouriteUtility
                .getFavoriteList(AppController.getInstance()));
        initScheduleVisitMap();
        this.mFilterObj = mFilterObj;
    }

    public void setHouseDataInterface(ExploreHouseDataInterface houseDataInterface) {
        this.houseDataInterface = houseDataInterface;
    }

    /**
     * Turns on grouped rows and sets the base URL that group taps extend; the caller still has to
     * notify for existing rows to change type.
     */
    public void allowGrouping(String mCurrentUrl) {
        this.mCurrentUrl = mCurrentUrl;
        mIsGroupingAllowed = true;

    }

    /**
     * Enabling deal mode adds one row at position 0 and shifts every list index, so offerDetails
     * must be non-null whenever mIsEnabled is true.
     */
    public void setDealMode(boolean mIsEnabled, DealWrapper.Option offerDetails, boolean isNestGrandSale) {
        this.mIsDealMode = mIsEnabled;
        this.mOfferDetails = offerDetails;
        this.mIsNestGrandSale = isNestGrandSale;

    }

    /**
     * Both values are read on the next header bind; an empty title hides the header view, and an
     * empty colour falls back to the default colours.
     */
    public void setHeaderTitle(String mHeaderTitle, String headerColor) {
        this.mHeaderTitle = mHeaderTitle;
        this.mHeaderColor = headerColor;
    }

    /**
     * Ignored for rows bound in shortlist or deal mode, where each house's own booking type
     * replaces it.
     */
    public void setBookingType(String mBookingType) {
        this.mBookingType = mBookingType;
    }

    public void setMoveInDate(String mMoveInDate) {
        this.mMoveInDate = mMoveInDate;
    }

    /**
     * Shown in the header only while mBanner is null.
     */
    public void setPrimeHomeSearchObject(PrimeHomeSearchObject mPrimeHomeSearchObject) {
        this.mPrimeHomeSearchObject = mPrimeHomeSearchObject;
    }

    /**
     * Receives the prime-home "view all" tap; a null listener makes that button do nothing.
     */
    public void setOnPrimeHomeSearchClick(OnSearchBannerClicked mOnPrimeHomeSearchClick) {
        this.mOnPrimeHomeSearchClick = mOnPrimeHomeSearchClick;
    }

    /**
     * Rebuilds the id-to-visit map from scratch: it is cleared first so visits removed from
     * storage disappear, a null or empty list leaves it empty, and a later entry with an id
     * already seen replaces the earlier one.
     */
    private void initScheduleVisitMap() {
        NestLog.d(TAG, "initScheduleVisitMap()");
        mScheduledHousesMap.clear();

        List<ScheduledHouseDetail> detailList = HousesScheduledUtility
                .getScheduledHouses(AppController.getInstance());
        if (detailList != null && !detailList.isEmpty()) {
            for (ScheduledHouseDetail scheduledHouseDetail : detailList) {
                mScheduledHousesMap.put(scheduledHouseDetail.getHouseDetail().getId(),
                        scheduledHouseDetail);
            }
        }
    }

    /**
     * Inflates one layout per view type; any unrecognised code falls through to the plain house
     * card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int viewType) {
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.explore_listview_header_with_msg, viewGroup, false);
            return new ViewHeaderHolder(v);
        } else if (viewType == TYPE_DEAL_HEADER) {
            // In grand-sale mode the deal header uses the search-banner layout, bound through the
            // BannerHolder branch, instead of the offer card.
            if (mIsNestGrandSale) {
                View bannerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_banner, viewGroup, false);
                return new BannerHolder(bannerView);
            }
            View header = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nest_grand_sale_offer_card, viewGroup, false);
            return new DealHeaderHolder(header);


        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.explore_list_footer, viewGroup, false);
            return new ViewHolderFooter(v);
        } else if (viewType == TYPE_GROUPED_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grouped_houses, viewGroup, false);
            return new GroupViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.houselist_item, viewGroup, false);
            return new ViewItemHolder(v);
        }
    }

    /**
     * Holds both banner layouts and the prime-home section; the constructor hides all three, so
     * only onBindViewHolder reveals the one that applies.
     */
    private static class ViewHeaderHolder extends RecyclerView.ViewHolder {
        TextView mHeaderTitleTV;
        TextView mPrimeHomeDetailTv;
        TextView mPrimeHouseHeaderTv;
        RecyclerView mPrimeLocalityInCityRv;
        Button mPrimeHouseViewAllBtn;
        View mPrimeHouseView;
        private final View searchBanner;
        private final TextView bannerTitleTv;
        private final LinearLayout bannerHolderLL;
        private final TextView bannerSubtitleTv;
        private final TextView couponCodeTv;
        private final LinearLayout couponLayout;
        private final TextView tncTV;
        private final NetworkImageView imageView;
        private final View searchBannerAll;
        private final LinearLayout searchBannerAllHolder;
        private final TextView searchAllBannerTV;
        private final TextView searchAllBannerSubtitleTV;
        private final RecyclerView searchBannerList;
        // Picasso holds its target weakly: the holder keeps it until the image loads.
        private Target bgTarget;

        ViewHeaderHolder(View itemView) {
            super(itemView);
            mPrimeLocalityInCityRv = itemView.findViewById(R.id.prime_localities_in_city_rv);
            mHeaderTitleTV = itemView.findViewById(R.id.explore_header_tv);
            mPrimeHomeDetailTv = itemView.findViewById(R.id.prime_home_detail_tv);
            mPrimeHouseHeaderTv = itemView.findViewById(R.id.prime_home_title_tv);
            mPrimeHouseViewAllBtn = itemView.findViewById(R.id.prime_home_view_all_btn);
            mPrimeHouseView = itemView.findViewById(R.id.prime_home_icon_layout);
            mPrimeHouseView.setVisibility(View.GONE);
            searchBanner = itemView.findViewById(R.id.search_banner);
            searchBanner.setVisibility(View.GONE);
            bannerTitleTv = itemView.findViewById(R.id.banner_title_tv);
            bannerHolderLL = itemView.findViewById(R.id.banner_holder_layout);
            bannerSubtitleTv = itemView.findViewById(R.id.banner_subtitle_tv);
            couponCodeTv = itemView.findViewById(R.id.coupon_code_tv);
            couponLayout = itemView.findViewById(R.id.coupon_code_holder);
            tncTV = itemView.findViewById(R.id.banner_tnc);
            imageView = itemView.findViewById(R.id.banner_image);

            searchBannerAll = itemView.findViewById(R.id.search_banner_options);
            searchBannerAll.setVisibility(View.GONE);
            searchBannerAllHolder = itemView.findViewById(R.id.search_banner_all_holder);
            searchAllBannerTV = itemView.findViewById(R.id.all_banner_title_tv);
            searchAllBannerSubtitleTV = itemView.findViewById(R.id.all_banner_subtitle_tv);
            searchBannerList = itemView.findViewById(R.id.all_banner_options);

        }

        /**
         * For a city search, shows a horizontal list of localities and hides the count text;
         * otherwise shows the count text and hides the list. Each call sets a new layout manager
         * and adapter.
         */
        private void setPrimeHouseView(final PrimeHomeSearchObject mPrimeHomeSearchObject, final OnSearchBannerClicked onPrimeHomeSearch) {
            mPrimeHouseHeaderTv.setText(mPrimeHomeSearchObject.getPrimeTitle());
            if (mPrimeHomeSearchObject.isCitySearch()) {
                mPrimeHomeDetailTv.setVisibility(View.GONE);
                mPrimeLocalityInCityRv.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mPrimeLocalityInCityRv.getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mPrimeLocalityInCityRv.setHasFixedSize(true);
                mPrimeLocalityInCityRv.setLayoutManager(layoutManager);
                mPrimeLocalityInCityRv.setAdapter(new PrimeLocalitiesAdapter(mPrimeHomeSearchObject.getPrimeLocalities(), onPrimeHomeSearch));

            } else {
                mPrimeHomeDetailTv.setVisibility(View.VISIBLE);
                mPrimeLocalityInCityRv.setVisibility(View.GONE);
                mPrimeHomeDetailTv.setText(mPrimeHomeSearchObject.getCountText());
            }

            mPrimeHouseViewAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null when setOnPrimeHomeSearchClick was never called;
                    // the button then does nothing.
                    if (onPrimeHomeSearch != null) {
                        onPrimeHomeSearch.onViewAllPrimeHomeClicked();
                    }
                }
            });
        }
    }

    /**
     * Footer row: onBindViewHolder shows exactly one of the progress bar and the retry layout,
     * depending on mIsShowRetry.
     */
    private static class ViewHolderFooter extends RecyclerView.ViewHolder {
        ProgressBar mLoadingProgressbar;
        LinearLayout mRetryLayout;

        ViewHolderFooter(View itemView) {
            super(itemView);

            mLoadingProgressbar = itemView
                    .findViewById(R.id.loading_progressbar);
            mRetryLayout = itemView.findViewById(R.id.retry_layout);
        }
    }

    /**
     * Plain house card; its favourite ImageView carries a "red" or "white" tag that
     * toggleFavourites reads to decide between adding and removing.
     */
    private static class ViewItemHolder extends RecyclerView.ViewHolder {
        NetworkImageView houseImage;
        TextView houseRent;
        LinearLayout priceLayout;
        TextView houseStatus;
        TextView houseName;
        TextView houseDetailsView;
        TextView bkhDetailTv;
        ImageView favourite;
        TextView rupeeIcon;
        RelativeLayout favouriteLayout;
        TextView scheduledVisitStatus;
        ImageView offerIcon;
        ImageView primeIcon;
        TextView houseType;
        TextView mPerBedType;
        TextView mRentStartFrom;

        ViewItemHolder(View itemView) {
            super(itemView);

            houseImage = itemView
                    .findViewById(R.id.imageview_houseimage);
            houseRent = itemView.findViewById(R.id.txtview_price);
            priceLayout = itemView
                    .findViewById(R.id.linearlayout_price);
            houseStatus = itemView.findViewById(R.id.txtview_status);
            houseName = itemView.findViewById(R.id.txtview_housename);
            houseDetailsView = itemView
                    .findViewById(R.id.txtview_housedetails);
            bkhDetailTv = itemView.findViewById(R.id.txtview_bhk_detail);
            favourite = itemView.findViewById(R.id.favourite);
            rupeeIcon = itemView.findViewById(R.id.rupee_symbol);
            favouriteLayout = itemView
                    .findViewById(R.id.houselist_favourite_layout);
            scheduledVisitStatus = itemView
                    .findViewById(R.id.houselist_scheduled_visit_tv);
            offerIcon = itemView.findViewById(R.id.offer_imageview);
            primeIcon = itemView.findViewById(R.id.prime_house_icon_iv);
            houseType = itemView.findViewById(R.id.tv_house_type);
            mPerBedType = itemView.findViewById(R.id.txtview_per_bed);
            mRentStartFrom = itemView.findViewById(R.id.start_from);
        }
    }

    /**
     * Grouped card that stands for several houses; it shows the group's name, house count and
     * minimum rent for the current booking type.
     */
    private static class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView mHouseGroupName;
        TextView mHouseGroupLocality;
        TextView mHouseGroupGender;
        NetworkImageView mHouseGroupImage;
        TextView mHouseCount;
        TextView mHouseRent;
        TextView mGroupedHouseTitle;
        TextView mRentPrefix;
        TextView mGroupedBedType;
        ImageView primeIcon;


        GroupViewHolder(View itemView) {
            super(itemView);
            mHouseGroupName = itemView.findViewById(R.id.house_group_name);
            mHouseGroupLocality = itemView.findViewById(R.id.house_group_locality);
            mHouseGroupGender = itemView.findViewById(R.id.tv_available_for);
            mHouseGroupImage = itemView.findViewById(R.id.house_group_image);
            mHouseCount = itemView.findViewById(R.id.tv_house_count);
            mHouseRent = itemView.findViewById(R.id.tv_rent_value);
            mGroupedHouseTitle = itemView.findViewById(R.id.tv_grouped_house_title);
            mRentPrefix = itemView.findViewById(R.id.tv_rent_start);
            mGroupedBedType = itemView.findViewById(R.id.tv_bed_type);
            primeIcon = itemView.findViewById(R.id.prime_house_icon_iv);
        }
    }

    /**
     * Offer card shown at position 0 in deal mode when grand-sale mode is off.
     */
    private static class DealHeaderHolder extends RecyclerView.ViewHolder {

        private final NetworkImageView dealImageView;
        private TextView primaryDescTV;
        private TextView secDescTV;
        private TextView tcTextView;
        private TextView offerCoderTV;
        private LinearLayout couponCodeLayout;
        private TextView subtitleTv;

        private DealHeaderHolder(View itemView) {
            super(itemView);
            primaryDescTV = itemView.findViewById(R.id.deal_primary_description);
            secDescTV = itemView.findViewById(R.id.deal_secondary_text);
            tcTextView = itemView.findViewById(R.id.deal_tc_tv);
            dealImageView = itemView.findViewById(R.id.deal_image);
            offerCoderTV = itemView.findViewById(R.id.offer_code_tv);
            couponCodeLayout = itemView.findViewById(R.id.offer_code_ll);
            subtitleTv = itemView.findViewById(R.id.offer_subtitle_tv);
        }
    }

    /**
     * Worked example: header on, footer on, 3 houses gives getItemCount 5; position 0 is the
     * header, position 4 the footer, and positions 1 to 3 read list indices 0 to 2. The header
     * check runs before the deal check, so the header wins when both are on.
     */
    @Override
    public int getItemViewType(int position) {
        if (mIsShowHeader && position == 0) {
            return TYPE_HEADER;
        } else if (mIsDealMode && position == 0) {
            return TYPE_DEAL_HEADER;
        } else if (position == getItemCount() - 1
                & mIsShowFooter) {
            return TYPE_FOOTER;
        } else if (mIsGroupingAllowed && !mHouseDetailList.get((mIsShowHeader || mIsDealMode) ? position - 1 : position).isDummy()) {
            return mHouseDetailList.get((mIsShowHeader || mIsDealMode) ? position - 1 : position).getGroup() != null ? TYPE_GROUPED_ITEM : TYPE_ITEM;
        } else return TYPE_ITEM;
    }

    /**
     * Fills a holder according to its class; isHeaderAdded records whether position 0 is a header,
     * so the plain and grouped branches can convert the adapter position into a list index.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NestLog.d(TAG, "onBindViewHolder" + position);
        boolean isHeaderAdded = false;
        if (mIsShowHeader || mIsDealMode)
            isHeaderAdded = true;
        // The offer card reads only mOfferDetails; optional parts (secondary text, code, validity)
        // are hidden when empty, and the T&C link is wired only when a FAQ URL exists.
        if (viewHolder instanceof DealHeaderHolder) {
            final DealHeaderHolder holder = (DealHeaderHolder) viewHolder;
            holder.primaryDescTV.setText(Utilities.fromHtml(mOfferDetails.getPrimaryDesc()));
            if (Utilities.isNotNull(mOfferDetails.getSecondaryDesc())) {
                holder.secDescTV.setVisibility(View.VISIBLE);
                holder.secDescTV.setText(Utilities.fromHtml(mOfferDetails.getSecondaryDesc()));
            } else {
                holder.secDescTV.setVisibility(View.GONE);
            }
            if (mOfferDetails.isShowCode()) {
                holder.offerCoderTV.setText(Utilities.fromHtml(mOfferDetails.getCode()));
                holder.couponCodeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.couponCodeLayout.setVisibility(View.GONE);
            }
            if (Utilities.isNotNull(mOfferDetails.getValidityText())) {
                holder.subtitleTv.setVisibility(View.VISIBLE);
                holder.subtitleTv.setText(Utilities.fromHtml(mOfferDetails.getValidityText()));
            } else {
                holder.subtitleTv.setVisibility(View.GONE);
            }
            // A non-empty string is always passed on, because both loader calls below need a URL.
            String imageUrl = TextUtils.isEmpty(mOfferDetails.getDisplayImgUrl()) ? "xyz" : mOfferDetails.getDisplayImgUrl();
            // Requests the image twice: ImageLoader.get with a listener that sets the dummy
            // drawable while loading and on error, and then setImageUrl, which binds the
            // NetworkImageView to the same URL.
            AppController.getInstance().getImageLoader().get(imageUrl, ImageLoader.getImageListener(holder.dealImageView, R.drawable.image_loader_dummy, R.drawable.image_loader_dummy));
            holder.dealImageView.setImageUrl(imageUrl, AppController.getInstance().getImageLoader());
            if (!TextUtils.isEmpty(mOfferDetails.getFaqUrl())) {
                holder.tcTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), ReadPdfActivity.class);
                        // The document URL is the FAQ URL with RequestURL.APP_SOURCE appended;
                        // ReadPdfActivity gets the FAQ string as its title and a flag to show
                        // links in a web view.
                        intent.putExtra("doc_url", mOfferDetails.getFaqUrl() + RequestURL.APP_SOURCE);
                        intent.putExtra("doc_title", v.getContext().getString(R.string.faq));
                        intent.putExtra("show_link_in_web_view", true);
                        v.getContext().startActivity(intent);
                    }
                });
            }

        } else if (viewHolder instanceof BannerHolder) {
            // Grand-sale deal header: the same offer fields as the offer card, laid out as a
            // banner with a Picasso-loaded background.
            final BannerHolder bannerHolder = (BannerHolder) viewHolder;
            bannerHolder.bannerTitleTv.setText(Utilities.fromHtml(mOfferDetails.getPrimaryDesc()));
            if (Utilities.isNotNull(mOfferDetails.getSecondaryDesc())) {
                bannerHolder.bannerSubtitleTv.setVisibility(View.VISIBLE);
                bannerHolder.bannerSubtitleTv.setText(Utilities.fromHtml(mOfferDetails.getSecondaryDesc()));
            } else {
                bannerHolder.bannerSubtitleTv.setVisibility(View.GONE);
            }
            if (mOfferDetails.isShowCode()) {
                bannerHolder.couponCodeTv.setText(Utilities.fromHtml(mOfferDetails.getCode()));
                bannerHolder.couponCodeLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the coupon area keeps its space in the banner
                // layout; the offer card above removes it instead.
                bannerHolder.couponCodeLayout.setVisibility(View.INVISIBLE);
            }
            String imageUrl = TextUtils.isEmpty(mOfferDetails.getDisplayImgUrl()) ? "xyz" : mOfferDetails.getDisplayImgUrl();
            AppController.getInstance().getImageLoader().get(imageUrl, ImageLoader.getImageListener(bannerHolder.imageView, R.drawable.image_loader_dummy, R.drawable.image_loader_dummy));
            bannerHolder.imageView.setImageUrl(imageUrl, AppController.getInstance().getImageLoader());
            if (!TextUtils.isEmpty(mOfferDetails.getFaqUrl())) {
                bannerHolder.tncTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), ReadPdfActivity.class);
                        intent.putExtra("doc_url", mOfferDetails.getFaqUrl() + RequestURL.APP_SOURCE);
                        intent.putExtra("doc_title", v.getContext().getString(R.string.faq));
                        intent.putExtra("show_link_in_web_view", true);
                        v.getContext().startActivity(intent);
                    }
                });
            }
            // The new Target is stored in bgTarget within the same expression, which replaces any
            // earlier target on this holder. The default banner background shows while loading and
            // after a failure.
            Picasso.with(bannerHolder.bannerHolderLayout.getContext()).load(mOfferDetails.getBackgroundImgUrl()).into(bannerHolder.bgTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    // setBackground exists from API 16 (JELLY_BEAN); older devices use the
                    // deprecated setBackgroundDrawable, which does the same job.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        bannerHolder.bannerHolderLayout.setBackground(new BitmapDrawable(bannerHolder.bannerHolderLayout.getResources(), bitmap));
                    } else {
                        bannerHolder.bannerHolderLayout.setBackgroundDrawable(new BitmapDrawable(bannerHolder.bannerHolderLayout.getResources(), bitmap));
                    }
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        bannerHolder.bannerHolderLayout.setBackground(bannerHolder.bannerHolderLayout.getResources().getDrawable(R.drawable.search_result_banner_bg));
                    } else {
                        bannerHolder.bannerHolderLayout.setBackgroundDrawable(bannerHolder.bannerHolderLayout.getResources().getDrawable(R.drawable.search_result_banner_bg));
                    }
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        bannerHolder.bannerHolderLayout.setBackground(bannerHolder.bannerHolderLayout.getResources().getDrawable(R.drawable.search_result_banner_bg));
                    } else {
                        bannerHolder.bannerHolderLayout.setBackgroundDrawable(bannerHolder.bannerHolderLayout.getResources().getDrawable(R.drawable.search_result_banner_bg));
                    }
                }
            });
        } else if (viewHolder instanceof ViewHeaderHolder) {
            // Header precedence: a banner with options shows the option list, a banner without
            // options shows the single banner, otherwise the prime-home section appears if set.
            // The title block below is applied in every case.
            NestLog.d(TAG, "header + " + mPrimeHomeSearchObject);
            ViewHeaderHolder holder = (ViewHeaderHolder) viewHolder;
            if (mBanner != null) {
                if (mBanner.getOptions() != null && !mBanner.getOptions().isEmpty()) {
                    holder.searchBanner.setVisibility(View.GONE);
                    holder.searchBannerAll.setVisibility(View.VISIBLE);
                    holder.searchAllBannerTV.setText(mBanner.getTitle());
                    holder.searchAllBannerSubtitleTV.setText(mBanner.getSubtitle());
                    if (!TextUtils.isEmpty(mBanner.getBackgroundImage())) {
                        final ViewHeaderHolder viewHeaderHolder = holder;
                        // Loads the banner background into the options container; the holder keeps
                        // the target in bgTarget while Picasso loads it.
                        Picasso.with(viewHeaderHolder.imageView.getContext()).load(mBanner.getBackgroundImage()).into(viewHeaderHolder.bgTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                                Context context = viewHeaderHolder.imageView.getContext();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    viewHeaderHolder.searchBannerAllHolder.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                                } else {
                                    viewHeaderHolder.searchBannerAllHolder.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    viewHeaderHolder.searchBannerAllHolder.setBackground(viewHeaderHolder.searchBannerAllHolder.getResources().getDrawable(R.drawable.search_result_banner_bg));
                                } else {
                                    viewHeaderHolder.searchBannerAllHolder.setBackgroundDrawable(viewHeaderHolder.searchBannerAllHolder.getResources().getDrawable(R.drawable.search_result_banner_bg));
                                }
                            }

                            // Left empty, so the container keeps its current background until the
                            // bitmap arrives or fails.
                            @Override
                            public void onPrepareLoad(Drawable drawable) {

                            }
                        });
                    }
                    // A new options adapter and horizontal layout manager are attached on every
                    // header bind; the option click listener is attached only when
                    // houseDataInterface is set.
                    BannerOptionsAdaptor bannerOptionsAdaptor = new BannerOptionsAdaptor(mBanner);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                    holder.searchBannerList.setLayoutManager(layoutManager);
                    holder.searchBannerList.setAdapter(bannerOptionsAdaptor);
                    if (houseDataInterface != null)
                        bannerOptionsAdaptor.setOptionClickListener(houseDataInterface);

                } else {
                    holder.searchBanner.setVisibility(View.VISIBLE);
                    holder.searchBannerAll.setVisibility(View.GONE);
                    holder.bannerTitleTv.setText(mBanner.getTitle());
                    holder.bannerSubtitleTv.setText(mBanner.getSubtitle());
                    // The banner's foreground image goes through the app's Volley ImageLoader,
                    // separately from the Picasso-loaded background.
                    holder.imageView.setImageUrl(mBanner.getImageUrl(), AppController.getInstance().getImageLoader());
                    if (!TextUtils.isEmpty(mBanner.getTncUrl())) {
                        final ViewHeaderHolder viewHeaderHolder = holder;
                        viewHeaderHolder.tncTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(), ReadPdfActivity.class);
                                intent.putExtra("doc_url", mBanner.getTncUrl() + RequestURL.APP_SOURCE);
                                intent.putExtra("doc_title", v.getContext().getString(R.string.faq));
                                intent.putExtra("show_link_in_web_view", true);
                                v.getContext().startActivity(intent);
                            }
                        });
                    } else {
                        // Without a T&C URL the link is hidden; this branch does not set it back
                        // to visible.
                        holder.tncTV.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(mBanner.getCode())) {
                        holder.couponLayout.setVisibility(View.VISIBLE);
                        holder.couponCodeTv.setText(mBanner.getCode());
                    } else {
                        holder.couponLayout.setVisibility(View.GONE);
                    }
                    // In this branch only a successful load changes the background; a failure
                    // leaves the layout's own background in place.
                    if (!TextUtils.isEmpty(mBanner.getBackgroundImage())) {

                        final ViewHeaderHolder viewHeaderHolder = holder;
                        Picasso.with(viewHeaderHolder.imageView.getContext()).load(mBanner.getBackgroundImage()).into(viewHeaderHolder.bgTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                                Context context = viewHeaderHolder.imageView.getContext();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    viewHeaderHolder.bannerHolderLL.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                                } else {
                                    viewHeaderHolder.bannerHolderLL.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {

                            }
                        });
                    }
                }
            } else if (mPrimeHomeSearchObject != null) {
                // Reached only when mBanner is null, so the prime-home section and a banner never
                // show together.
                holder.mPrimeHouseView.setVisibility(View.VISIBLE);
                holder.setPrimeHouseView(mPrimeHomeSearchObject, mOnPrimeHomeSearchClick);
            } else {
                holder.mPrimeHouseView.setVisibility(View.GONE);
            }


            // Hides the header view only: the row still sits at position 0 and still shifts list
            // indices by one.
            if (TextUtils.isEmpty(mHeaderTitle)) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.mHeaderTitleTV.setText(Utilities.fromHtml(mHeaderTitle));
                if (!TextUtils.isEmpty(mHeaderColor)) {
                    // The header colour is applied as the background with white text; a string
                    // Color.parseColor cannot parse makes that method throw.
                    holder.mHeaderTitleTV.setBackgroundColor(Color.parseColor(mHeaderColor));
                    holder.mHeaderTitleTV.setTextColor(ContextCompat.getColor(
                            viewHolder.itemView.getContext(),
                            R.color.white));
                } else {
                    holder.mHeaderTitleTV.setBackgroundColor(ContextCompat.getColor(
                            viewHolder.itemView.getContext(),
                            R.color.cards_background_color));
                    holder.mHeaderTitleTV.setTextColor(ContextCompat.getColor(
                            viewHolder.itemView.getContext(),
                            R.color.Black));
                }
            }
        } else if (viewHolder instanceof ViewHolderFooter) {
            // The whole footer view is made visible each time; only its two children are switched
            // between retry and loading.
            viewHolder.itemView.setVisibility(View.VISIBLE);
            if (mIsShowRetry) {
                ((ViewHolderFooter) viewHolder).mRetryLayout
                        .setVisibility(View.VISIBLE);
                ((ViewHolderFooter) viewHolder).mLoadingProgressbar
                        .setVisibility(View.GONE);

                final RecyclerView.ViewHolder holder = viewHolder;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears its own listener on the first tap, so repeated taps before the
                        // next bind start only one retry.
                        v.setOnClickListener(null);
                        ((ViewHolderFooter) holder).mRetryLayout
                                .setVisibility(View.GONE);
                        ((ViewHolderFooter) holder).mLoadingProgressbar
                                .setVisibility(View.VISIBLE);
                        mOnRetryClickListener.onRetryClick();
                        // Cleared after the retry callback, so the next footer bind shows the
                        // progress bar until showFooter asks for retry again.
                        mIsShowRetry = false;
                    }
                });
            } else {
                ((ViewHolderFooter) viewHolder).mRetryLayout
                        .setVisibility(View.GONE);
                ((ViewHolderFooter) viewHolder).mLoadingProgressbar
                        .setVisibility(View.VISIBLE);
            }
        } else if (viewHolder instanceof GroupViewHolder) {
            final GroupViewHolder holder = (GroupViewHolder) viewHolder;

            // Converts the adapter position into a list index; with a header on, position 3
            // becomes index 2.
            if (isHeaderAdded)
                position--;

            if (mImageLoader == null) {
                mImageLoader = AppController.getInstance().getImageLoader();
            }

            HouseDetail houseDetail = mHouseDetailList.get(position);
            holder.mHouseGroupImage.setImageUrl(houseDetail.getThumbnailUrl(), mImageLoader);

            // Non-null here, because getItemViewType returns TYPE_GROUPED_ITEM only for houses
            // whose getGroup() is not null.
            HouseDetail.Group group = mHouseDetailList.get(position).getGroup();
            holder.mHouseGroupName.setText(group.getName());
            holder.mRentPrefix.setText(group.getRentPrefix());
            holder.mHouseGroupGender.setText(group.getGender());
            holder.mHouseCount.setText(String.valueOf(group.getHouseCount()));
            String localityName = Utilities.capitalizeEachWord(houseDetail.getLocality());
            holder.mHouseGroupLocality.setText(localityName == null ? "" : localityName);
            holder.mGroupedHouseTitle.setText(group.getGroupType());
            if (houseDetail.isPrime())
                holder.primeIcon.setVisibility(View.VISIBLE);
            else
                holder.primeIcon.setVisibility(View.GONE);
            // In shortlist or deal mode the booking type comes from the house itself and is kept
            // in the shared field, where later binds and the context menu read it.
            if (mIsShortlist || mIsDealMode)
                mBookingType = houseDetail.getBookingType();
            // "house" shows the group's minimum house rent, "room" its minimum room rent, and any
            // other booking type its minimum bed rent, each with the matching per-type label.
            if ("house".equalsIgnoreCase(mBookingType)) {
                holder.mGroupedBedType.setText(holder.itemView.getResources().getString(R.string.per_bed_type,
                        holder.itemView.getResources().getString(R.string.house_detail_book_type_house)));
                holder.mHouseRent.setText(group.getMinHouseRent());
            } else if ("room".equalsIgnoreCase(mBookingType)) {
                holder.mGroupedBedType.setText(holder.itemView.getResources().getString(R.string.per_bed_type,
                        holder.itemView.getResources().getString(R.string.house_detail_book_type_room)));
                holder.mHouseRent.setText(group.getMinRoomRent());
            } else {
                holder.mGroupedBedType.setText(holder.itemView.getResources().getString(R.string.per_bed_type,
                        holder.itemView.getResources().getString(R.string.house_detail_book_type_bed)));
                holder.mHouseRent.setText(group.getMinBedRent());
            }

            // Captured because the anonymous listener needs a final copy to turn the click-time
            // adapter position into a list index.
            final boolean finalIsHeaderAdded = isHeaderAdded;
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the adapter position when clicked, not the bind-time position, so
                    // inserts or removals since the bind do not open the wrong group; NO_POSITION
                    // (-1) and a shifted -2 both fail the check below.
                    int position = finalIsHeaderAdded ? holder.getAdapterPosition() - 1 : holder.getAdapterPosition();
                    if (position < 0) {
                        NestLog.i(TAG, "item has been removed from the adapter");
                        return;
                    }
                    // Appends the group id as a query parameter to mCurrentUrl;
                    // SimilarHouseActivity receives it as the intent data, with the group name as
                    // its title.
                    Uri uri = Uri.parse(mCurrentUrl + "&" + "group" + "=" + mHouseDetailList.get(position).getGroup().getId());
                    Intent intent = new Intent(v.getContext(), SimilarHouseActivity.class);
                    intent.setData(uri);
                    intent.putExtra("title", mHouseDetailList.get(position).getGroup().getName());
                    if (mFilterObj != null) {
                        intent.putExtra("filter", mFilterObj);
                    }
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            if (isHeaderAdded) {
                position--;
            }
            // Plain rows include dummy houses, since getItemViewType never groups them.
            final HouseDetail item = mHouseDetailList.get(position);

            // Returns before any view or listener is set, so nothing on this row is bound for a
            // dummy house.
            if (item.isDummy()) {
                NestLog.d(TAG, "dummy House. skip filling data");
                return;
            }

            if (mImageLoader == null) {
                mImageLoader = AppController.getInstance().getImageLoader();
            }


            final ViewItemHolder finalViewHolderItem = (ViewItemHolder) viewHolder;
            // Assign values to each UI elements and set
            // on click listeners for the complete card
            finalViewHolderItem.houseImage.setImageUrl(item.getThumbnailUrl(), mImageLoader);
            // The offer and prime badges are set explicitly both ways, so a recycled card does not
            // keep a badge from its previous house.
            if (item.getOffers()) {
                finalViewHolderItem.offerIcon.setVisibility(View.VISIBLE);
            } else {
                finalViewHolderItem.offerIcon.setVisibility(View.GONE);
            }
            if (item.isPrime()) {
                finalViewHolderItem.primeIcon.setVisibility(View.VISIBLE);
            } else {
                finalViewHolderItem.primeIcon.setVisibility(View.GONE);
            }
            finalViewHolderItem.rupeeIcon.setText(R.string.rupee);
            finalViewHolderItem.houseName.setText(item.getHouseTitle());
            String localityName = Utilities.capitalizeEachWord(item
                    .getLocality());
            finalViewHolderItem.houseDetailsView
                    .setText(localityName == null ? "" : localityName);
            finalViewHolderItem.bkhDetailTv.setText(item.getBHKDetails());
            finalViewHolderItem.houseType.setText(item.getHouseType());
            finalViewHolderItem.mRentStartFrom.setText(R.string.starts_from);
            // Same overwrite as for grouped rows, done before the rent label is chosen.
            if (mIsShortlist || mIsDealMode)mBookingType = item.getBookingType();
            // The "house" type shows the house-rent label; every other type shows the "starts
            // from" label.
            if ("house".equalsIgnoreCase(mBookingType)) {
                finalViewHolderItem.mRentStartFrom.setText(R.string.house_rent);
            } else {
                finalViewHolderItem.mRentStartFrom.setText(R.string.starts_from);
            }
            // Every row gets the same availability dot, whatever status text is chosen below.
            finalViewHolderItem.houseStatus.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(finalViewHolderItem.itemView.getResources(), R.drawable.oval_available_left, null), null, null, null);
            NestLog.d(TAG, "booking type" + mBookingType);
            // For "house": whole-house minimum rent; the status reads available-for when
            // getAvailabilityStatus() is 4 or any bed is free, and sold out otherwise.
            if ("house".equalsIgnoreCase(mBookingType)) {
                finalViewHolderItem.houseRent.setText(
                        String.format("%s", Utilities.currencyFormat(item.getHouseMinRent()))
                );
                finalViewHolderItem.mPerBedType.setText(finalViewHolderItem.itemView.getResources().getString(R.string.per_bed_type,
                        finalViewHolderItem.itemView.getResources().getString(R.string.explore_detail_book_type_house)));
                if (item.getAvailabilityStatus() == 4 || item.getBedAvailableCount() > 0) {
                    String houseAvailabilityAndGender = finalViewHolderItem.itemView.getResources()
                            .getString(R.string.lbl_house_available_for, item.getAvailableFor());
                    finalViewHolderItem.houseStatus.setText(houseAvailabilityAndGender);
                } else {
                    finalViewHolderItem.houseStatus.setText(finalViewHolderItem.itemView.getResources().getString(R.string.lbl_soldout));
                }
            } else if ("room".equalsIgnoreCase(mBookingType)) {
                finalViewHolderItem.houseRent.setText(
                        String.format("%s", Utilities.currencyFormat(item.getRoomMinRent()))
                );
                finalViewHolderItem.mPerBedType.setText(finalViewHolderItem.itemView.getResources().getString(R.string.per_bed_type,
                        finalViewHolderItem.itemView.getResources().getString(R.string.explore_detail_book_type_room)));
                // For "room": sold out when there are no private beds; otherwise the plural string
                // is picked by count, and count is also its first format argument, so a count of 1
                // takes the singular form and a count of 3 the plural.
                if (item.getPrivateBedCount() <= 0) {
                    finalViewHolderItem.houseStatus.setText(finalViewHolderItem.itemView.getResources().getString(R.string.lbl_soldout));
                } else {
                    int count = item.getPrivateBedCount();
                    String availableMessageString = finalViewHolderItem.itemView.getResources().getQuantityString(R.plurals.numberOfRoomAvailableFor,
                            count, count, item.getAvailableFor());
                    finalViewHolderItem.houseStatus.setText(availableMessageString);
                }
            } else {
                finalViewHolderItem.houseRent.setText(
                        String.format("%s", Utilities.currencyFormat(item.getBedRent()))
                );
                finalViewHolderItem.mPerBedType.setText(finalViewHolderItem.itemView.getResources().getString(R.string.per_bed_type,
                        finalViewHolderItem.itemView.getResources().getString(R.string.explore_detail_book_type_bed)));

                // For beds (the default): sold out at a count of zero or below; otherwise the
                // quantity string is chosen by count and then formatted with count and the
                // available-for text.
                int count = item.getBedAvailableCount();
                if (count <= 0) {
                    finalViewHolderItem.houseStatus.setText(finalViewHolderItem
                            .itemView.getResources().getString(R.string.lbl_soldout));
                } else {
                    String availableMessageString = String.format(
                            finalViewHolderItem.itemView.getResources().getQuantityString(R.plurals.bed_available,
                                    count), count, item.getAvailableFor());
                    finalViewHolderItem.houseStatus.setText(availableMessageString);
                }
            }

            // A house with a scheduled visit hides the heart and shows visit text instead; without
            // one, the heart shows and the visit text is hidden.
            if (mScheduledHousesMap.containsKey(item.getId())) {
                finalViewHolderItem.favouriteLayout.setVisibility(View.GONE);
                finalViewHolderItem.scheduledVisitStatus.setVisibility(View.VISIBLE);

                DateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
                ScheduledHouseDetail detail = mScheduledHousesMap.get(item.getId());
                long timeMillis = detail.getTimeMillis();

                // Visit statuses 2, 3 and 5 each get a fixed label; any other status builds its
                // text from the day difference that getDaysWRTToday returns for the visit time.
                if (detail.getVisitStatus() == 2) {
                    finalViewHolderItem.scheduledVisitStatus.setText(finalViewHolderItem
                            .itemView.getResources().getString(R.string.house_list_item_schedule_visit_reschedulelabel));
                } else if (detail.getVisitStatus() == 3) {
                    finalViewHolderItem.scheduledVisitStatus.setText(finalViewHolderItem.itemView
                            .getResources().getString(R.string.house_list_item_schedule_visit_cancel_lable));
                } else if (detail.getVisitStatus() == 5) {
                    finalViewHolderItem.scheduledVisitStatus.setText(finalViewHolderItem.itemView.getResources()
                            .getString(R.string.house_list_item_schedule_visit_not_visited));
                } else {
                    String infoText;
                    int daysWRTToday = Utilities
                            .getDaysWRTToday(timeMillis);

                    if (detail.getVisitStatus() == 0) {
                        // Status 0: a day value of 0 or 1 indexes visit_status_visited directly;
                        // any other value uses the finished label with the date, for example "05
                        // Mar".
                        if (daysWRTToday == 0 || daysWRTToday == 1) {
                            infoText = finalViewHolderItem.itemView.getResources().getStringArray(R.array.visit_status_visited)[daysWRTToday];
                        } else {
                            infoText = finalViewHolderItem.itemView.getResources().getString(R.string.house_list_item_schedule_visit_finishedlabel, df.format(timeMillis));
                        }
                    } else {
                        // Other statuses: a day value of 1 or 2 indexes visit_status_pending at
                        // value minus one (1 → index 0, 2 → index 1); any other value uses the
                        // pending label with the formatted date.
                        if (daysWRTToday == 1 || daysWRTToday == 2) {
                            infoText = finalViewHolderItem.itemView.getResources().getStringArray(R.array.visit_status_pending)[Utilities.getDaysWRTToday(timeMillis) - 1];
                        } else {
                            infoText = finalViewHolderItem.itemView.getResources()
                                    .getString(R.string.house_list_item_schedule_visit_pendinglabel,
                                            df.format(timeMillis));
                        }
                    }

                    finalViewHolderItem.scheduledVisitStatus.setText(infoText);
                }
            } else {
                // The tag mirrors the heart image, so toggleFavourites can tell from the view
                // alone which way to toggle.
                if (mFavorites.contains(item)) {
                    finalViewHolderItem.favourite.setTag("red");
                    finalViewHolderItem.favourite
                            .setImageResource(R.drawable.ic_heart_filled);

                    finalViewHolderItem.scheduledVisitStatus.setVisibility(View.GONE);
                    finalViewHolderItem.favouriteLayout.setVisibility(View.VISIBLE);
                } else {
                    finalViewHolderItem.favourite.setTag("white");
                    finalViewHolderItem.favourite
                            .setImageResource(R.drawable.ic_heart_white);

                    finalViewHolderItem.scheduledVisitStatus.setVisibility(View.GONE);
                    finalViewHolderItem.favouriteLayout.setVisibility(View.VISIBLE);
                }
            }

            // A logged-out user is sent to the login screen, and the favourite is left unchanged.
            finalViewHolderItem.favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SessionManager.INSTANCE.isLoggedIn()) {
                        toggleFavourites(finalViewHolderItem);
                    } else
                        Utilities.launchLogIn(v.getContext());
                }

            });

            final boolean finalIsHeaderAdded1 = isHeaderAdded;
            finalViewHolderItem.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resolved when clicked, like the grouped rows, so a row that has moved or
                    // been removed is handled correctly.
                    int position = finalIsHeaderAdded1 ? finalViewHolderItem.getAdapterPosition() - 1 : finalViewHolderItem.getAdapterPosition();

                    if (position < 0) {
                        NestLog.i(TAG, "item has been removed from the adapter");
                        return;
                    }

                    // Houses with a pending visit open the scheduled-visit details; all others
                    // open the house details.
                    if (isVisitPendingHouse(position)) {
                        launchScheduleDetailActivity(v, position);
                    } else {
                        launchHouseDetailActivity(v, position);
                    }
                }

            });

            // Context menus exist only in shortlist mode; onViewRecycled clears this listener so
            // it does not stay on a holder that is reused.
            if (mIsShortlist) {
                final boolean finalIsHeaderAdded2 = isHeaderAdded;
                finalViewHolderItem.itemView
                        .setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                            @Override
                            public void onCreateContextMenu(ContextMenu menu, View v,
                                                            ContextMenu.ContextMenuInfo menuInfo) {
                                int position = finalIsHeaderAdded2 ? finalViewHolderItem.getAdapterPosition() - 1 : finalViewHolderItem.getAdapterPosition();

                                if (position < 0) {
                                    NestLog.i(TAG, "item has been removed from the adapter");
                                    return;
                                }

                                // -1 when the house has no scheduled visit, so the visitStatus > 0
                                // tests below mean that a visit exists with a positive status.
                                int visitStatus = isVisitScheduled(position);
                                boolean bookNow = false;
                                // mBookingType holds whatever the most recent bind left in it;
                                // "house" rows can be booked when their availability status is 4,
                                // and other rows when at least one bed is free.
                                if ("house".equalsIgnoreCase(mBookingType)) {
                                    bookNow = mHouseDetailList.get(position).getAvailabilityStatus() == 4;
                                } else {
                                    bookNow = mHouseDetailList.get(position).getBedAvailableCount() > 0;
                                }

                                // Item ids 1 to 3 are what the menu handler receives: 1 reschedule
                                // (status 1 or 2 and bookable), 2 book now (bookable), and 3
                                // either cancel visit (status 1) or remove.
                                if (visitStatus > 0 && (visitStatus == 1 || visitStatus == 2)) {
                                    if (bookNow) {
                                        menu.add(Menu.NONE, 1, 0, R.string.schedule_visit_details_reschedule);
                                    }
                                }
                                if (bookNow) {
                                    menu.add(Menu.NONE, 2, 0, R.string.book_now);
                                }

                                if (visitStatus > 0 && visitStatus == 1) {
                                    menu.add(Menu.NONE, 3, 0,
                                            R.string.schedule_visit_details_cancel_sav);
                                } else {
                                    menu.add(Menu.NONE, 3, 0, R.string.scheduled_visit_remove_sav);
                                }
                                // Stores the list index so that getPosition reports which house
                                // the menu was built for.
                                setPosition(position);
                            }

                        });
            }


        }
    }

    /**
     * Opens house details only with a network connection; otherwise it shows a cancellable toast
     * that replaces any earlier one.
     */
    private void launchHouseDetailActivity(View v, int position) {
        if (Utilities.isNetworkAvailable(v.getContext())) {

            Intent intent = new Intent(v.getContext(),
                    HouseDetailActivity.class);

            HouseDetail details = mHouseDetailList.get(position);

            intent.putExtra("id",
                    details.getId());
            intent.putExtra("category", 0);
            // Sends the whole HouseDetail as well as its id; the booking type sent is the house's
            // own, not mBookingType.
            intent.putExtra("house_details", details);
            intent.putExtra("booking_type", details.getBookingType());
            intent.putExtra("max_movein_date", mMoveInDate);
            if (mFilterObj != null) {
                intent.putExtra("filter", mFilterObj);
            }
            // Set before starting the activity, so the next refreshFavoritesList call reloads
            // favourites and visits that the detail screen may have changed.
            mIsRefreshNeeded = true;
            v.getContext().startActivity(intent);
        } else {
            if (mCustomToast != null)
                mCustomToast.cancel();
            mCustomToast = Utilities.cancellableToast(
                    v.getContext().getString(R.string.check_internet_connection), v.getContext());
        }
    }

    /**
     * Called only after isVisitPendingHouse returned true for this index, so the map lookup finds
     * an entry to pass along.
     */
    private void launchScheduleDetailActivity(View v, int position) {
        Intent intent = new Intent(v.getContext(), ScheduledHouseDetailsActivity.class);
        intent.putExtra("schedule_house_parcelable",
                getScheduledHouseDetail(position));
        mIsRefreshNeeded = true;
        v.getContext().startActivity(intent);
    }

    /**
     * The tag set during bind decides the direction ("white" adds, anything else removes);
     * shortlist mode always removes and also deletes the row. Both directions update the in-memory
     * set and persistent storage, then log an analytics event with the house id and title.
     */
    private void toggleFavourites(ViewItemHolder viewHolder) {
        NestLog.i(TAG, "toggleFavourites(" + viewHolder + ")");
        String tag = viewHolder.favourite.getTag().toString();
        NestLog.d(TAG, tag);
        // Uses the holder's current adapter position and shifts it past any header; with the
        // header on, adapter position 3 is index 2.
        int position = viewHolder.getAdapterPosition();
        if (mIsShowHeader || mIsDealMode)
            position--;

        HouseDetail currentHouse = mHouseDetailList.get(position);

        if (mIsShortlist || !tag.equals("white")) { // remove from wishlist
            viewHolder.favourite.setTag("white");
            viewHolder.favourite
                    .setImageResource(R.drawable.ic_heart_white);

            // Guards against an index past the end of the list before removing; the add branch
            // below has no such check.
            if (position < mHouseDetailList.size()) {
                mFavorites.remove(mHouseDetailList.get(position));
                FavouriteUtility.removeFavoriteItem(
                        AppController.getInstance(), currentHouse);

                if (mIsShortlist) {
                    // Clears the heart's listener first, so a second tap on the row being removed
                    // does nothing.
                    viewHolder.favourite.setOnClickListener(null);
                    mHouseDetailList.remove(position);
                    // Notifies at the adapter position, the list index plus one when a header is
                    // shown: removing index 2 with a header notifies position 3.
                    notifyItemRemoved((mIsShowHeader || mIsDealMode) ? position + 1 : position);
                }

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("mHouseId", currentHouse.getId());
                hashMap.put("house_name", currentHouse.getHouseTitle());
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002,
                        hashMap,
                        MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_REMOVED_FROM_WISHLIST());
            }
        } else {
            viewHolder.favourite.setTag("red");
            viewHolder.favourite
                    .setImageResource(R.drawable.ic_heart_filled);

            mFavorites.add(mHouseDetailList.get(position));
            FavouriteUtility.addFavoriteItem(AppController.getInstance(), currentHouse);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("house_id", currentHouse.getId());
            hashMap.put("house_name", currentHouse.getHouseTitle());
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002,
                    hashMap,
                    MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_ADD_TO_WISHLIST());
        }
    }

    /**
     * True when the house has a visit with status 0, 1 or 3; a house without a scheduled visit is
     * never pending.
     */
    private boolean isVisitPendingHouse(int position) {
        NestLog.d(TAG, "isVisitPendingHouse(" + position + ")");
        boolean isVisitPending = false;
        ScheduledHouseDetail detail = mScheduledHousesMap.get(mHouseDetailList.get(position).getId());
        if (detail != null) {
            int visitStatus = detail.getVisitStatus();
            if (visitStatus == 1 || visitStatus == 0 || visitStatus == 3) {
                isVisitPending = true;
            }
        }

        NestLog.d(TAG, "isVisitPending = " + isVisitPending);
        return isVisitPending;
    }

    /**
     * Returns the visit status for the house at this list index, or -1 when it has no scheduled
     * visit.
     */
    private int isVisitScheduled(int position) {
        NestLog.d(TAG, "isVisitScheduled(" + position + ")");
        int visitStatus = -1;
        ScheduledHouseDetail detail = mScheduledHousesMap.get(mHouseDetailList.get(position).getId());
        if (detail != null) {
            visitStatus = detail.getVisitStatus();
        }

        NestLog.d(TAG, "visitStatus = " + visitStatus);
        return visitStatus;
    }

    /**
     * Example: header on, deal off, footer on, 4 houses gives 1 + 4 + 1 = 6. A null list gives 0
     * whatever the flags are.
     */
    @Override
    public int getItemCount() {
        if (mHouseDetailList == null)
            return 0;
        int occurances = mIsShowHeader ? 1 : 0;
        // Header and deal mode together still add only one row, matching the single position-0
        // slot in getItemViewType.
        occurances = mIsDealMode ? 1 : occurances;
        occurances += mIsShowFooter ? mHouseDetailList.size() + 1 : mHouseDetailList.size();
        return occurances;
    }

    /**
     * Returns the scheduled visit for the house at this list index, or null when it has none.
     */
    private ScheduledHouseDetail getScheduledHouseDetail(int position) {
        new StringBuilder("getScheduledHouseDetail(").append(position).append(")");
        return mScheduledHousesMap.get(mHouseDetailList.get(position).getId());
    }

    /**
     * A null card leaves the current prime-home object and banner as they are; a card whose banner
     * is missing or not set to show clears mBanner.
     */
    public void setSearchCard(SearchHouseList.SearchCards searchCard) {
        this.searchCard = searchCard;
        if (searchCard != null) {
            this.mPrimeHomeSearchObject = searchCard.getPrimeHouseCards();
            this.mBanner = searchCard.getBanner() != null && searchCard.getBanner().isShow() ? searchCard.getBanner() : null;
        }
    }

    /**
     * Changes the row count and the footer's state; the caller must notify for the RecyclerView to
     * see the extra or missing row.
     */
    public void showFooter(boolean isShowFooter, boolean isShowRetry) {
        this.mIsShowFooter = isShowFooter;
        this.mIsShowRetry = isShowRetry;
    }

    /**
     * Adds or removes the position-0 row and shifts every list index by one, so the caller must
     * notify the whole list after changing it.
     */
    public void showHeader(boolean isShowHeader) {
        this.mIsShowHeader = isShowHeader;
    }

    public void setRetryListener(OnRetryClickListener onRetryClickListener) {
        this.mOnRetryClickListener = onRetryClickListener;
    }

    /**
     * Does nothing unless a detail screen was opened since the last refresh; otherwise it reloads
     * both caches, rebinds all rows and clears the flag.
     */
    public void refreshFavoritesList() {
        if (mIsRefreshNeeded) {
            this.mFavorites = new HashSet<>(FavouriteUtility
                    .getFavoriteList(AppController.getInstance()));

            initScheduleVisitMap();
            notifyDataSetChanged();
            mIsRefreshNeeded = false;
        }
    }

    /**
     * Lets the host force, or cancel, a reload on the next refreshFavoritesList call.
     */
    public void refreshFavoritesNeeded(boolean isRefreshNeeded) {
        this.mIsRefreshNeeded = isRefreshNeeded;
    }

    /**
     * Clears the item view's click and context-menu listeners when a holder is recycled; listeners
     * on child views such as the heart or T&C link are left as they are.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnCreateContextMenuListener(null);
        super.onViewRecycled(holder);
    }

    /**
     * List index of the house whose context menu was built last, as stored by setPosition.
     */
    public int getPosition() {
        return position;
    }


    /**
     * Affects only intents created after this call; rows already bound read the field when
     * clicked, so they pick up the new filter as well.
     */
    public void setFilterObj(FilterObject filterObj) {
        this.mFilterObj = filterObj;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Banner layout used for the deal header in grand-sale mode; its view ids match the banner
     * views inside the search header.
     */
    private static class BannerHolder extends RecyclerView.ViewHolder {
        private final TextView bannerTitleTv;
        private final TextView bannerSubtitleTv;
        private final TextView couponCodeTv;
        private final TextView tncTV;
        private final NetworkImageView imageView;
        private final LinearLayout bannerHolderLayout;
        private final LinearLayout couponCodeLayout;
        // Picasso holds its target weakly: the holder keeps it until the image loads.
        private Target bgTarget;

        public BannerHolder(View view) {
            super(view);
            bannerTitleTv = view.findViewById(R.id.banner_title_tv);
            bannerSubtitleTv = view.findViewById(R.id.banner_subtitle_tv);
            couponCodeTv = view.findViewById(R.id.coupon_code_tv);
            tncTV = view.findViewById(R.id.banner_tnc);
            imageView = view.findViewById(R.id.banner_image);
            bannerHolderLayout = view.findViewById(R.id.banner_holder_layout);
            couponCodeLayout = view.findViewById(R.id.coupon_code_holder);

        }

    }


}
