/*
 * Lists houses similar to a given one, either from a link URL opened directly or from a URL built
 * from a house id and bed type. onCreate picks the URL and title, reads an optional filter
 * parcelable (falling back to a default FilterObject), sets up the list with an empty adapter, and
 * starts the fetch. The JSON reply's "houses" array replaces mSimilarHouseList, and the adapter is
 * rebuilt around the new list with a header showing the count. Pending requests tagged with TAG
 * are cancelled in onDestroy.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.HouseListRecyclerViewAdaptor;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.FilterObject;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimilarHouseActivity extends BaseActivity {

    private static final String TAG = SimilarHouseActivity.class.getSimpleName();

    private RecyclerView mHousesListView;

    private RelativeLayout mMainRelativeLayout;
    private HouseListRecyclerViewAdaptor mHousesListRecyclerViewAdaptor;
    private FilterObject mFilterObject;

    private ArrayList<HouseDetail> mSimilarHouseList;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_house_list_explore);
        setActionBar();

        String url = "";

        Intent intent = getIntent();
        // If a deep link from other sites
        Uri shareUriResult = intent.getData();
        // A link URI opening this screen is used verbatim as the request URL.
        if (shareUriResult != null) {// i.e. Deep linking from other website or email
            url = shareUriResult.toString();
            if (intent.hasExtra("title")) {
                setActionBarTitle(intent.getStringExtra("title"));
            } else {
                setActionBarTitle("Similar Houses");
            }
        } else if (intent.hasExtra("mHouseId")) {
            String houseId = intent.getStringExtra("mHouseId");
            String bedType = intent.getStringExtra("bed_type");
            // A missing bed type becomes an empty string so the format call inserts "" rather than
            // "null".
            if (bedType == null) {
                bedType = "";
            }

            url = String.format(RequestURL.SIMILAR_HOUSE_URL, houseId, bedType);
            setActionBarTitle(getString(R.string.similar_house_title));

        }

        mSimilarHouseList = new ArrayList<>();
        // The class loader must be set before reading extras, so the FilterObject parcelable can
        // be unmarshalled.
        intent.setExtrasClassLoader(FilterObject.class.getClassLoader());
        Bundle bundle = intent.getExtras();
        mFilterObject = bundle != null ? (FilterObject) bundle.getParcelable("filter") : null;

        // if filter object is not set, use default filter
        if ((null == mFilterObject)) {
            mFilterObject = new FilterObject();
        }

        // The shared list layout's empty-state view and filter button are hidden; this screen
        // offers neither.
        findViewById(R.id.noHousesFound).setVisibility(View.GONE);
        findViewById(R.id.filter_fab).setVisibility(View.GONE);
        mMainRelativeLayout = (RelativeLayout) findViewById(R.id.listContainerView);
        mHousesListView = (RecyclerView) findViewById(R.id.list_view_houses);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mHousesListView.setLayoutManager(layoutManager);

        setAdapter();

        getSimilarHouseSuggestion(url);
    }

    private void setAdapter() {
        // The adapter is built with showViewPager set to false.
        final boolean showViewPager = false;
        mHousesListRecyclerViewAdaptor = new HouseListRecyclerViewAdaptor(mSimilarHouseList, showViewPager);

        mHousesListRecyclerViewAdaptor.showFooter(false, false);
        mHousesListRecyclerViewAdaptor.showHeader(true);
        String headerTitle = getString(R.string.explore_list_header);
        mHousesListRecyclerViewAdaptor.setHeaderTitle(headerTitle, "");
        mHousesListRecyclerViewAdaptor.setFilterObj(mFilterObject);
        // mFilterObject is never null here, because onCreate fills in a default before calling
        // this.
        mHousesListRecyclerViewAdaptor.setBookingType(mFilterObject.getBookingType());
        mHousesListView.setAdapter(mHousesListRecyclerViewAdaptor);
    }


    private void getSimilarHouseSuggestion(String url) {
        NestLog.i(TAG, url);

        showProgressDialog();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new JsonResponseListener(this,url) {

            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                // The old list is cleared before parsing, so on a parse failure the header count
                // falls to 0.
                if (mSimilarHouseList != null) {
                    mSimilarHouseList.clear();
                }
                hidePDialogs();

                try {
                    JSONArray housesDetailArray = response.getJSONArray("houses");
                    NestLog.d(TAG, housesDetailArray.toString());
                    // Assigns a new list object; the current adapter still holds the old one,
                    // which is why setAdapter runs again below.
                    mSimilarHouseList = HouseDetail.getHouseListFromJson(housesDetailArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.make(mMainRelativeLayout, SimilarHouseActivity.this.getString(R.string.explore_connection_error), Snackbar.LENGTH_LONG).show();
                }

                setAdapter();
                // Header is set after rebuilding, since setAdapter resets it to the generic
                // explore title; with 7 houses the format argument is 7.
                mHousesListRecyclerViewAdaptor.setHeaderTitle(String.format(
                        getString(R.string.similar_house_header_title),
                        mSimilarHouseList.size()), "");

            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                hidePDialogs();
                // The list is left untouched on error, so the header shows the previous count, 0
                // on a first load.
                setAdapter();
                mHousesListRecyclerViewAdaptor.setHeaderTitle(String.format(
                        getString(R.string.similar_house_header_title),
                        mSimilarHouseList.size()), "");
                Snackbar snackbar = Snackbar.make(mMainRelativeLayout, SimilarHouseActivity.this.getString(R.string.explore_connection_error), Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                // The Snackbar text view is found through the design library's id so its colour
                // can be forced to white.
                TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();
            }
        });


        // Adding request to request queue
        jsObjRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(jsObjRequest);
        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }


    @Override
    protected void onDestroy() {
        // Cancels in-flight requests tagged TAG, so their callbacks do not run after the screen is
        // gone.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHousesListRecyclerViewAdaptor != null) {
            // Refreshed on every resume because favourites may have changed on another screen; the
            // null check covers a resume before the adapter exists.
            mHousesListRecyclerViewAdaptor.refreshFavoritesList();
        }
    }

}
