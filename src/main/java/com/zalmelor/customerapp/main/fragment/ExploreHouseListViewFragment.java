/*
 * Shows search results for houses as a paged, scrolling list and loads further pages as the user
 * nears the end. The hosting activity must implement ExploreHouseDataInterface; it supplies the
 * list through setResultArray before the view is built, fetches pages through loadMoreHouse, and
 * reports back through onServerQueryComplete or onNetworkError. The fragment and its inner
 * HouseListScrollListener share the paging state: mCurrentPage, mTotalPages, previousTotal,
 * loading and isScrollNext. A filter result resets that state through clearHouseList, and the next
 * server reply re-attaches the scroll listener. Scrolling down also hides the action bar and
 * slides the filter button away, and scrolling up brings them back.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.HouseListRecyclerViewAdaptor;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.interfaces.ExploreHouseDataInterface;
import com.zalmelor.customerapp.main.interfaces.OnRetryClickListener;
import com.zalmelor.customerapp.main.interfaces.OnSearchBannerClicked;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.model.PrimeHomeSearchObject;
import com.zalmelor.customerapp.main.model.SearchHouseList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment class handles the house listing part for explore utilising recycler view.
 *
 * All the data is passed from the hosting activity through {@link ExploreHouseDataInterface}
 */

public class ExploreHouseListViewFragment extends BaseFragment implements OnRetryClickListener, OnSearchBannerClicked {

    private static final String TAG = ExploreHouseListViewFragment.class.getSimpleName();

    /**
     * How many rows before the end of the list trigger the next page request; see the worked
     * example in onScrolled.
     */
    private static final int visibleThreshold = 5;

    private View noHousesFoundView;

    private RecyclerView mHousesListRecyclerView;

    private HouseListRecyclerViewAdaptor mHousesListRecyclerViewAdaptor;

    private LinearLayoutManager mLayoutManager;

    private ExploreHouseDataInterface mCallingActivity;

    private ArrayList<HouseDetail> mHouseList;

    private int mTotalPages;

    /**
     * Next page to ask the host for; starts at 1, rises in onScrolled once a new page has grown
     * the list, and is reset to 1 by clearHouseList.
     */
    private int mCurrentPage = 1;

    /**
     * Row count (list size plus one) recorded when the last page arrived; growth beyond it means a
     * new page has landed, and onDestroyView reports it to analytics.
     */
    private int previousTotal = 0;

    /**
     * True while a page request is outstanding; starts true so the first scroll can record the
     * initial page before any request is made.
     */
    private boolean loading = true;

    /**
     * When set, the next onScrolled leaves the loading bookkeeping untouched once; it is set after
     * a filter is applied, before the list is reloaded.
     */
    private boolean isScrollNext 		  = true;

    private HouseListScrollListener mHouseListScrollListener;

    private FloatingActionButton mFilterFAB ;

    private PrimeHomeSearchObject primeProperties;

    /**
     * Last seen first visible position; its change tells onScrolled which way the list moved.
     */
    private int previousFirstVisibleItem = 0;

    private boolean mIsViewHidden = false;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host is cast here, so any activity that does not implement the interface fails
            // at attach time.
            mCallingActivity =  (ExploreHouseDataInterface) context ;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ExploreHouseDataInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = 	inflater.inflate(R.layout.fragment_house_list_explore, container, false);

        mHousesListRecyclerView = (RecyclerView) view.findViewById(R.id.list_view_houses);

        // The adapter is built with whatever list mHouseList holds now, so setResultArray has to
        // run before this view is created.
        mHousesListRecyclerViewAdaptor = new HouseListRecyclerViewAdaptor(mCallingActivity.getFilterObject(),mHouseList, false);

        mHousesListRecyclerViewAdaptor.showHeader(true);

        mHousesListRecyclerViewAdaptor.setMoveInDate(mCallingActivity.getMoveinDate());

        mLayoutManager = new LinearLayoutManager(getActivity());

        mHousesListRecyclerView.setLayoutManager(mLayoutManager);

        mHousesListRecyclerViewAdaptor.setBookingType(mCallingActivity.getBookingType());

        mHousesListRecyclerViewAdaptor.setOnPrimeHomeSearchClick(this);

        mHousesListRecyclerViewAdaptor.setPrimeHomeSearchObject(primeProperties);
        // Grouping starts with an empty search URL and is replaced below when the arguments carry
        // one.
        mHousesListRecyclerViewAdaptor.allowGrouping("");
        mHousesListRecyclerViewAdaptor.setHouseDataInterface(mCallingActivity);
        boolean showNoHouse = false;

        Bundle bundle = getArguments();

        if(null != bundle) {
            String title = bundle.getString("explore_title", getResources().getString(R.string.explore_list_header));
            String searchHeaderColor = bundle.getString("explore_header_color", "");

            mHousesListRecyclerViewAdaptor.setHeaderTitle(title, searchHeaderColor);

            // The "total_entries" argument is used as the page count, defaulting to 1, which hides
            // the footer.
            mTotalPages = bundle.getInt("total_entries", 1);
            mCurrentPage = bundle.getInt("current_page", 1);

            String searchURL = bundle.getString("search_url");

            if(!TextUtils.isEmpty(searchURL)) {
                mHousesListRecyclerViewAdaptor.allowGrouping(searchURL);
            }

            // Paging restarts from the arguments; with an existing list of 20 houses previousTotal
            // becomes 20, and the first scroll sees 21 rows, marks the page as loaded and moves
            // mCurrentPage from 1 to 2.
            loading = true;
            previousTotal = 0;
            showNoHouse = bundle.getBoolean("show_no_house", false);

            NestLog.d(TAG, "title " + title +  "totalPage " + mTotalPages +  "current page " + mCurrentPage );

            if (mHouseList != null) {
                previousTotal = mHouseList.size();
            }

            // The null check keeps one listener per view; onDestroyView nulls it so a recreated
            // view gets a fresh one.
            if(mHouseListScrollListener == null) {
                mHouseListScrollListener = new HouseListScrollListener(mLayoutManager);
                mHousesListRecyclerView.addOnScrollListener(mHouseListScrollListener);
            }
            // The footer is shown only while pages remain, e.g. page 1 of 3 shows it, page 3 of 3
            // hides it.
            if(mCurrentPage >= mTotalPages) {
                mHousesListRecyclerViewAdaptor.showFooter(false,false);
            } else {
                mHousesListRecyclerViewAdaptor.showFooter(true,false);
            }
            SearchHouseList searchHouseList = bundle.getParcelable("search_data");
            if(searchHouseList != null && searchHouseList.getCard() != null)
                mHousesListRecyclerViewAdaptor.setSearchCard(searchHouseList.getCard());
        }
        mHousesListRecyclerView.setAdapter(mHousesListRecyclerViewAdaptor);

        // Restores the scroll position the host remembered from onScrolled, so a rebuilt view
        // reopens where the user left it.
        mHousesListRecyclerView.getLayoutManager().scrollToPosition(mCallingActivity.getCurrentVisibleItem());

        noHousesFoundView = view.findViewById(R.id.noHousesFound);

        // The arguments can ask to open straight on the "no houses" view instead of the list.
        if (showNoHouse) {
            mHousesListRecyclerView.setVisibility(View.GONE);
            noHousesFoundView.setVisibility(View.VISIBLE);
        } else {
            mHousesListRecyclerView.setVisibility(View.VISIBLE);
            noHousesFoundView.setVisibility(View.GONE);
        }

        Button btnExploreNow = (Button) view.findViewById(R.id.button_explore_now);

        btnExploreNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the empty view clears every filter on the host and resets the filter
                // icon to match, so the list shows the unfiltered city again.
                noHousesFoundView.setVisibility(View.GONE);
                mHousesListRecyclerView.setVisibility(View.VISIBLE);
                if(null !=mCallingActivity){
                    mCallingActivity.showMapListToggleMenu(true);
                    mCallingActivity.clearAllFilter();
                    changeFilterButtonIcon(mCallingActivity.checkFilterApplied());
                    mCallingActivity.setActionbarTitleToCity();
                }else{
                    NestLog.d(TAG,"mCallingActivity is null");
                }
            }
        });

        // Show floating button to select filter

        mFilterFAB = (FloatingActionButton) view.findViewById(R.id.filter_fab);
        mFilterFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null !=mCallingActivity){
                    mCallingActivity.startFilterActivity();
                }else{
                    NestLog.d(TAG,"mCallingActivity is null");
                }
            }
        });
        // Sets the filter icon from the host's current filter count before the view is shown.
        changeFilterButtonIcon(mCallingActivity.checkFilterApplied());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        NestLog.d(TAG, "onResume()");
        // Favourites are refreshed on each resume, provided the view has already been built.
        if(null != mHousesListRecyclerViewAdaptor)
            mHousesListRecyclerViewAdaptor.refreshFavoritesList();
    }

    public void setResultArray(ArrayList<HouseDetail> houses) {
        // Stores the list reference only; the adapter picks it up in onCreateView.
        this.mHouseList     = houses;
    }

    public void onNetworkError(VolleyError error) {
        NestLog.d(TAG, "onNetworkError(" + error.getMessage() + ")");
        // Errors are shown only while pages remain; the footer gets its retry flag set and this
        // fragment as its retry listener, and the header title becomes the connection-error
        // message.
        if(mCurrentPage <= mTotalPages) {
            mHousesListRecyclerViewAdaptor.setRetryListener(this);
            mHousesListRecyclerViewAdaptor.showFooter(true,true);
            mHousesListRecyclerViewAdaptor.setHeaderTitle(getResources().getString(R.string.explore_connection_error), "");
            // On the first page, the view jumps to position size()+1, the row just past the houses
            // once the header row is counted, so the error footer is in view.
            if(mCurrentPage <= 1 && mHouseList != null)
                mHousesListRecyclerView.getLayoutManager().scrollToPosition(mHouseList.size()+1);
            mHousesListRecyclerViewAdaptor.notifyDataSetChanged();
        }
    }

    public void onServerQueryComplete(SearchHouseList houseList, String title, String searchURL, String searchHeaderColor) {
        NestLog.d(TAG, "onServerQueryComplete(" + houseList.isNoResult() + ", " + houseList.getTotalPages() + ", " + title + ")");

        changeFilterButtonIcon(mCallingActivity.checkFilterApplied());

        // The empty view appears only for a first page with no results; an empty later page leaves
        // the list on screen.
        if(houseList.isNoResult() && mCurrentPage <= 1) { // If no result found.
            noHousesFoundView.setVisibility(View.VISIBLE);
            mCallingActivity.showMapListToggleMenu(false);
            mHousesListRecyclerView.setVisibility(View.GONE);
        } else {
            noHousesFoundView.setVisibility(View.GONE);
            mHousesListRecyclerView.setVisibility(View.VISIBLE);
            mCallingActivity.showMapListToggleMenu(true);
        }

        mHousesListRecyclerViewAdaptor.setHeaderTitle(title, searchHeaderColor);
        mHousesListRecyclerViewAdaptor.allowGrouping(searchURL);
        mHousesListRecyclerViewAdaptor.setBookingType(mCallingActivity.getBookingType());
        NestLog.d(TAG, "mCurrentPage = "+mCurrentPage);

        // The page count is taken from each reply, so the footer and the limit in onScrolled
        // follow the latest search.
        mTotalPages = houseList.getTotalPages();
        if(mCurrentPage >= mTotalPages) {
            mHousesListRecyclerViewAdaptor.showFooter(false,false);
        } else {
            mHousesListRecyclerViewAdaptor.showFooter(true,false);
        }

        // Re-attaches the listener that clearHouseList removed, so paging resumes for the new
        // search.
        if(mHouseListScrollListener == null) {
            mHouseListScrollListener = new HouseListScrollListener(mLayoutManager);
            mHousesListRecyclerView.addOnScrollListener(mHouseListScrollListener);
        }

        // A first-page reply scrolls back to the top so a new search starts at its first row.
        if(mCurrentPage <= 1 && mHouseList != null)
            mHousesListRecyclerView.getLayoutManager().scrollToPosition(0);
        mHousesListRecyclerViewAdaptor.setSearchCard(houseList.getCard());
        mHousesListRecyclerViewAdaptor.setOnPrimeHomeSearchClick(this);
        mHousesListRecyclerViewAdaptor.setMoveInDate(mCallingActivity.getMoveinDate());
        mHousesListRecyclerViewAdaptor.notifyDataSetChanged();
    }

    /**
     * Stores the arguments that onCreateView reads for the title, paging state, search URL and
     * empty-view flag.
     */
    public static ExploreHouseListViewFragment newInstance(Bundle bundle) {
        NestLog.i(TAG, "newInstance(" + bundle + ")");
        ExploreHouseListViewFragment fragment = new ExploreHouseListViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRetryClick() {
        // Retry asks for the same page that failed, since mCurrentPage only advances after a page
        // has arrived.
        mCallingActivity.loadMoreHouse(mCurrentPage);
    }

    @Override
    public void onPrimeLocalitySelected(PrimeHomeSearchObject.PrimeLocalities primeProperty) {
        mCallingActivity.buildSearchURLWithPrimeLocalities(primeProperty);
    }

    @Override
    public void onViewAllPrimeHomeClicked() {
        // Passing null, not a single locality, asks the host to search all prime homes.
        mCallingActivity.buildSearchURLWithPrimeLocalities(null);
    }

    public void setPrimeProperties(PrimeHomeSearchObject primeProperties) {
        this.primeProperties = primeProperties;
    }

    /**
     * handling scroll operations between mHousesListRecyclerView items and fragment is done by extending RecyclerView.OnScrollListener.
     */

    public class HouseListScrollListener extends RecyclerView.OnScrollListener {
        private final LinearLayoutManager mLayoutManager;

        HouseListScrollListener(LinearLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);

            // The list size plus one is used as the row count, matching previousTotal and the one
            // header row the adapter shows.
            int visibleItemCount  = recyclerView.getChildCount();
            int totalItemCount    = mHouseList.size()+1;
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

            // Direction checks run only when the first visible row changes; a higher index means
            // the user scrolled down, a lower one means up.
            if (previousFirstVisibleItem != firstVisibleItem) {

                // mIsViewHidden keeps a long scroll from starting the hide or show animation again
                // on every step.
                if(!mIsViewHidden && previousFirstVisibleItem < firstVisibleItem){
                    hideViews();
                    mIsViewHidden = true;
                }
                if(mIsViewHidden && previousFirstVisibleItem > firstVisibleItem){
                    showViews();
                    mIsViewHidden = false;
                }

                // Remember the scroll position in the hosting activity
                mCallingActivity.setCurrentVisibleItem(firstVisibleItem);

                previousFirstVisibleItem = firstVisibleItem;
            }

            // While a request is pending, growth in the row count means the page arrived: loading
            // clears, the new count is recorded and the page number advances.
            if (loading) {

                // After a filter reload, the first scroll event only clears the flag, so the old
                // row count cannot count as a new page.
                if(isScrollNext) {
                    isScrollNext = false;
                    return;
                }

                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    mCurrentPage++;
                    NestLog.d(TAG, "mCurrentPage "+mCurrentPage);
                }
            }

            // Asks for more once the rows still below the screen are within the threshold; e.g. 21
            // rows, 6 visible and the first visible at 10 gives 15 <= 15, so page mCurrentPage is
            // requested and loading is set until it lands.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // Stops requesting once mCurrentPage passes the page count from the last reply.
                if(mCurrentPage <= mTotalPages) {
                    mCallingActivity.loadMoreHouse(mCurrentPage);
                    loading = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    }

    private void showViews() {
        mCallingActivity.showActionBar();
        // Slides the filter button back to its resting place; it pairs with hideViews.
        mFilterFAB.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    private void hideViews() {
        mCallingActivity.hideActionBar();
        // Moves the button down by its own height plus the fab_margin dimension so it leaves the
        // screen entirely.
        mFilterFAB.animate().translationY(mFilterFAB.getHeight() +
                getActivity().getResources().getDimension(R.dimen.fab_margin)).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    /**
     * Resets paging for a new search: back to page 1, loading set and the row count zeroed, so the
     * next reply's rows count as fresh growth.
     */
    public void clearHouseList(){
        mHousesListRecyclerViewAdaptor.setHeaderTitle(getResources().getString(R.string.explore_list_header), "");
        // The listener is removed and nulled so onServerQueryComplete adds a new one once results
        // for the new search arrive.
        mHousesListRecyclerView.removeOnScrollListener(mHouseListScrollListener);
        mHousesListRecyclerViewAdaptor.notifyDataSetChanged();
        mCurrentPage = 1;
        mHouseListScrollListener = null;
        // The bars are shown again so the reset list does not start with them hidden.
        showViews();
        mIsViewHidden = false;
        loading = true;
        previousTotal = 0;
    }

    /**
     * Draws the filter badge off screen: the count goes into an inflated layout, the layout is
     * measured unconstrained and laid out at that size, and its drawing cache is turned into a
     * Bitmap.
     */
    private Bitmap createFilterView(int mFilterCount){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View filterView = inflater.inflate(R.layout.filter_icon_layout, null);

        TextView filterCountTV = (TextView) filterView.findViewById(R.id.filter_count_tv);
        filterView.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
        filterCountTV.setText(String.valueOf(mFilterCount));

        filterView.setDrawingCacheEnabled(true);

        filterView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        filterView.layout(0, 0, filterView.getMeasuredWidth(), filterView
                .getMeasuredHeight());

        filterView.buildDrawingCache(true);
        // The Bitmap is made from the drawing cache before caching is switched off below.
        Bitmap bitmap = Bitmap.createBitmap(filterView.getDrawingCache());
        filterView.setDrawingCacheEnabled(false);

        return bitmap;
    }
    private void changeFilterButtonIcon(int mFilterCount){
        NestLog.i(TAG,String.valueOf(mFilterCount));
        // A positive count shows the numbered badge; zero or less shows the plain filter drawable.
        if(mFilterCount>0){
            BitmapDrawable mBitmapDrawable = new BitmapDrawable(getResources(), createFilterView(mFilterCount));
            mFilterFAB.setImageDrawable(mBitmapDrawable);
            return;
        }else{
            // The themed getDrawable overload exists only from Lollipop on, so older versions use
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mFilterFAB.setImageDrawable(getResources().getDrawable(R.drawable.fab_filter, getActivity().getTheme()));
            } else {
                mFilterFAB.setImageDrawable(getResources().getDrawable(R.drawable.fab_filter));
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's result is handled; on OK the host builds the new search URL and
        // the list is reset.
        if((ExploreHouseDataInterface.RESULT_LIST_FILTER_APPLY == requestCode)){
            if (resultCode == Activity.RESULT_OK) {
                // Set before the reset so the first scroll after the reload skips the row-count
                // check in onScrolled.
                isScrollNext = true;
                mCallingActivity.buildSearchURLWithFilter(data);
                clearHouseList();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                NestLog.d(TAG, "No need to reload the result.");
            }
        }
    }

    @Override
    public void onDestroyView() {
        HashMap<String, Object> properties = new HashMap<>();
        // The last recorded row count is sent as the scroll depth reached in this list.
        properties.put(MoEngageConstants.INSTANCE.getMO_ENGAGE_LIST_SCROLLED_UP_TO(), previousTotal);
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, properties, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_LIST_SCROLLED());
        // Nulling the listener lets onCreateView attach a new one when the view is recreated.
        mHouseListScrollListener = null;
        super.onDestroyView();
    }
}
