/*
 * Lists houses on offer for one deal, fetched page by page from the explore-houses endpoint with
 * Volley. getResponse builds the base search URL once from the arguments, the filter and the saved
 * city. getTodayDeal adds the current page number and appends each page's houses to the list
 * shared with the adapter. DealScrollListener drives paging through the loading, previousTotal and
 * mCurrentPage fields, and the adapter's retry footer calls back into onRetryClick to request the
 * same page again. Requests are tagged with TAG so onDestroy can cancel the ones still pending.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.HouseListRecyclerViewAdaptor;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.OnRetryClickListener;
import com.zalmelor.customerapp.main.model.DealWrapper;
import com.zalmelor.customerapp.main.model.FilterObject;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodaysDealFragment extends BaseFragment implements OnRetryClickListener {

    private static final String TAG = "TodaysDealFragment";

    private CardView mNoResultCv;
    private RecyclerView mHouseListRecyclerView;
    /**
     * Backing list owned by the adapter. Pages are only appended to it, and its size drives the
     * scroll paging.
     */
    private ArrayList<HouseDetail> mHouseDetailList;
    private LinearLayoutManager mLayoutManager;
    private HouseListRecyclerViewAdaptor houseListAdaptor;
    /**
     * loading starts true so no page is requested until the first page's items arrive.
     * isScrollNext swallows the first scroll event.
     */
    private boolean loading = true, isScrollNext = true;
    /**
     * Item count, footer included, seen when the previous page was accepted; a larger count means
     * a new page has landed.
     */
    private int previousTotal;

    private ProgressBar mProgressBar;
    /**
     * The 1-based page the next request asks for. The scroll listener advances it only after new
     * items appear.
     */
    private int mCurrentPage = 1;
    private FilterObject mFilterObject;
    private String mSearchUrl;
    private StringBuffer mCommonURLSegment;
    private String mCurrentCity;
    private DealWrapper.Option mOfferDetails;
    private static final int VISIBLE_THRESHOLD = 20;
    private int mTotalPages;
    private String mDealNqlKey;
    private boolean isNestGrandSale;

    public TodaysDealFragment() {

    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todays_deal, container, false);
        setUpView(view);
        getResponse();

        return view;
    }

    /**
     * Must run after setUpView, because it relies on the progress bar, no-result card and list
     * view being bound.
     */
    private void getResponse() {
        Bundle bundle = getArguments();
        StringBuilder builder = new StringBuilder(RequestURL.EXPLORE_HOUSES_URL);

        if (bundle != null) {
            bundle.setClassLoader(FilterObject.class.getClassLoader());
            mFilterObject = bundle.getParcelable("filter");
            mOfferDetails = bundle.getParcelable("offer_details");
            mDealNqlKey = bundle.getString("deal_nql_key");
            isNestGrandSale=bundle.getBoolean("is_nest_grand_Sale");
        }

        mFilterObject = (mFilterObject == null) ? new FilterObject() : mFilterObject;
        NestLog.d(TAG, "mFilterObject " + mFilterObject.getSearchQueryParam());

        // Without offer details there is no deal code to filter on, so no request is made and the
        // no-result card is shown.
        if (mOfferDetails == null) {
            mProgressBar.setVisibility(View.GONE);
            mNoResultCv.setVisibility(View.VISIBLE);
            mHouseListRecyclerView.setVisibility(View.GONE);
            return;
        }

        String nql = mFilterObject.getNql();
        // Adds the deal filter to any existing nql. With key "k" and code "C", an empty nql
        // becomes "k=C" and "a=b" becomes "a=b&k=C".
        nql = TextUtils.isEmpty(nql) ? mDealNqlKey + "=" + mOfferDetails.getCode() : nql + "&" + mDealNqlKey + "=" + mOfferDetails.getCode();
        mFilterObject.setNql(nql);

        buildCommonUrlSegment();
        // The same base URL is reused for every page, and getTodayDeal only appends the page
        // number to it.
        mSearchUrl = builder.append(mCommonURLSegment).append(mFilterObject.getSearchQueryParam()).append("&td=1").append("&per_page=25").toString();
        // Spaces become '+' so that city or locality names with spaces stay valid in the query
        // string.
        mSearchUrl = mSearchUrl.replace(" ", "+");
        getTodayDeal();
    }

    private void buildCommonUrlSegment() {
        mCommonURLSegment = new StringBuffer(mFilterObject.getLocality());
        mCommonURLSegment.append("&city=").append(mCurrentCity);
        mCommonURLSegment.append("&latitude=").append(mFilterObject.getLat());
        mCommonURLSegment.append("&longitude=").append(mFilterObject.getLng());
        mCommonURLSegment.append("&engine=v3");
    }

    /**
     * Requests page mCurrentPage of the saved search URL. Both listeners hide the progress bar and
     * refresh the adapter.
     */
    private void getTodayDeal() {
        String mSearchUrlPage = mSearchUrl + "&page=" + mCurrentPage;
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
                mSearchUrlPage, null, new JsonResponseListener(getActivity(), mSearchUrlPage) {

            @Override
            public void onResponse(JSONObject jsonObject) {
                super.onResponse(jsonObject);
                boolean noResultsFound = jsonObject.optBoolean("no_results");
                mProgressBar.setVisibility(View.GONE);

                // "no_results" counts as empty only on the first page. On later pages the houses
                // array is still read.
                if (noResultsFound && mCurrentPage <= 1) {
                    mProgressBar.setVisibility(View.GONE);
                    mNoResultCv.setVisibility(View.VISIBLE);
                    mHouseListRecyclerView.setVisibility(View.GONE);
                    return;
                } else {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("houses");
                        mHouseDetailList.addAll(HouseDetail.getHouseListFromJson(jsonArray));
                        mTotalPages = jsonObject.optInt("total_pages");
                        mNoResultCv.setVisibility(View.GONE);
                        mHouseListRecyclerView.setVisibility(View.VISIBLE);
                        // The footer stays visible while pages remain; for example, page 2 of 3
                        // keeps it and page 3 of 3 hides it.
                        if (mCurrentPage >= mTotalPages) {
                            houseListAdaptor.showFooter(false, false);
                        } else
                            houseListAdaptor.showFooter(true, false);

                        houseListAdaptor.setDealMode(true, mOfferDetails,isNestGrandSale);
                        houseListAdaptor.allowGrouping(mSearchUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHouseListRecyclerView.setVisibility(View.VISIBLE);
                        houseListAdaptor.showFooter(true, true);
                    }
                }

                houseListAdaptor.notifyDataSetChanged();
            }
        }, new ErrorResponseListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                houseListAdaptor.showFooter(true, true);
                houseListAdaptor.notifyDataSetChanged();
                mProgressBar.setVisibility(View.GONE);
            }
        });

        objectRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(objectRequest);
        AppController.getInstance().addToRequestQueue(objectRequest);
    }


    /**
     * Triggers the next page request when the user scrolls within VISIBLE_THRESHOLD items of the
     * end.
     */
    private class DealScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = recyclerView.getChildCount();
            //plus 1 for footerview
            int totalItemCount = mHouseDetailList.size() + 1;
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

            // While a request is pending, growth past previousTotal marks the page as arrived. For
            // example, 25 houses give 26 items, which beats 0, so loading clears and mCurrentPage
            // moves to 2.
            if (loading) {
                if (isScrollNext) {
                    isScrollNext = false;
                    return;
                }
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    mCurrentPage++;
                    NestLog.d(TAG, "mCurrentPage " + mCurrentPage);
                }
            }

            // With 26 items, 4 visible and the first visible at 5, 26 - 4 = 22 <= 25, so page 2 is
            // requested if total_pages allows it.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)
                    && mCurrentPage <= mTotalPages) {
                getTodayDeal();
                loading = true;
            }
        }
    }

    /**
     * Binds the views and the adapter and registers the scroll listener before any request is
     * made.
     */
    private void setUpView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.setClassLoader(DealWrapper.Option.class.getClassLoader());
        }
        mNoResultCv = view.findViewById(R.id.no_result_cv);
        mHouseListRecyclerView = view.findViewById(R.id.house_list_rv);
        mProgressBar = view.findViewById(R.id.progress_fetching_deal);
        mHouseDetailList = new ArrayList<>();
        houseListAdaptor = new HouseListRecyclerViewAdaptor(mHouseDetailList, false);
        houseListAdaptor.showFooter(false, false);
        houseListAdaptor.showHeader(false);
        houseListAdaptor.setRetryListener(this);
        mLayoutManager = new LinearLayoutManager(getContext());
        mHouseListRecyclerView.setLayoutManager(mLayoutManager);
        mHouseListRecyclerView.setAdapter(houseListAdaptor);
        // get the last known city from shared preferences
        mCurrentCity = getContext().getSharedPreferences("prefsCity", Context.MODE_PRIVATE)
                .getString("city", "Bangalore");
        // The saved city, which defaults to a fixed name when none is stored, is normalized to
        // capitalized words before it goes into the URL.
        mCurrentCity = Utilities.capitalizeEachWord(mCurrentCity);
        mHouseListRecyclerView.addOnScrollListener(new DealScrollListener());
    }

    /**
     * Retries the current page, which has not advanced because no new items arrived after the
     * failure.
     */
    @Override
    public void onRetryClick() {
        getTodayDeal();
    }

    @Override
    public void onDestroy() {
        // Cancels only the requests tagged with TAG, so responses are not delivered to a destroyed
        // fragment's views.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
