/*
 * Shows the user's shortlist in a RecyclerView: houses with a scheduled visit come first, followed
 * by favourites that have no visit. onResume rebuilds mShortlistedHouses in place from the stored
 * favourites and scheduled visits. A registered data observer keeps the action bar count and the
 * empty view in step with every adapter change. A row's context menu can open the visit-scheduling
 * screen, open booking, or cancel. Cancelling a plain favourite removes it locally. Cancelling a
 * scheduled row sends a PUT to the server and updates the lists when the response arrives.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.HouseListRecyclerViewAdaptor;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.model.ScheduledHouseDetail;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.FavouriteUtility;
import com.zalmelor.customerapp.main.util.HousesScheduledUtility;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShortListActivity extends BaseActivity {
    private static final String TAG = "MyShortListActivity";


    private HouseListRecyclerViewAdaptor mHousesListRecyclerViewAdaptor;
    /**
     * List handed to the adapter in onCreate and never reassigned; it is cleared and refilled in
     * place, and each change is followed by a notify call so the adapter redraws.
     */
    private ArrayList<HouseDetail> mShortlistedHouses;
    /**
     * Favourites snapshot from the last initializeAdapter; after a cancelled visit it decides
     * whether the house stays on the list as a favourite.
     */
    private ArrayList<HouseDetail> mAllFavoriteList;
    private View noShortlistView;

    private ShortListAdaptorDataObserver mAdaptorDataObserver;

    /**
     * Item ids switched on in onContextItemSelected.
     */
    public static final int MENU_CREATE_SAV = 1;
    public static final int MENU_BOOK_NOW = 2;
    public static final int MENU_CANCEL_SAV = 3;

    /**
     * Scheduled visits in the same order as the first entries of mShortlistedHouses, so a row
     * position below its size indexes both lists.
     */
    private ArrayList<ScheduledHouseDetail> mScheduledHouses;
    public static final int HOUSE_DETAIL_RESULT_IS_CHANGED = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myshortlist);
        setActionBar();
        noShortlistView = findViewById(R.id.noshortlist);
        // Stays hidden until initializeAdapter or the observer finds the list empty.
        noShortlistView.setVisibility(View.GONE);

        mShortlistedHouses = new ArrayList<>();
        RecyclerView lHouseRecyclerView = (RecyclerView) findViewById(R.id.list_view_houses);
        mHousesListRecyclerViewAdaptor = new HouseListRecyclerViewAdaptor(mShortlistedHouses, true);
        mHousesListRecyclerViewAdaptor.showFooter(false,false);

        lHouseRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lHouseRecyclerView.setAdapter(mHousesListRecyclerViewAdaptor);
        mAdaptorDataObserver = new ShortListAdaptorDataObserver();
        // Registered here and unregistered in onDestroy; it reacts to notifyDataSetChanged and
        // notifyItemRemoved by updating the title and the empty view.
        mHousesListRecyclerViewAdaptor.registerAdapterDataObserver(mAdaptorDataObserver);

        ((Button) findViewById(R.id.button_explore_now)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent lExploreHousesIntent = new Intent(MyShortListActivity.this, ExploreHousesActivity.class);
                lExploreHousesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Marks the adapter's favourites for refresh before moving to the explore screen.
                mHousesListRecyclerViewAdaptor.refreshFavoritesNeeded(true);
                startActivity(lExploreHousesIntent);
                overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);
            }
        });

        // The row a menu item acts on is read back later from the adapter's getPosition in
        // onContextItemSelected.
        registerForContextMenu(lHouseRecyclerView);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.base_search) {
            mHousesListRecyclerViewAdaptor.refreshFavoritesNeeded(true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends to mShortlistedHouses, so callers clear it first, as onResume does. Each scheduled
     * house is added and removed from a favourites copy, so a house that is both scheduled and a
     * favourite appears once. For example, favourites A, B, C with B scheduled give B, A, C and
     * the title suffix " - 3 Results". The removal depends on HouseDetail equality.
     */
    private void initializeAdapter() {
        // Fetch the favorite list
        mAllFavoriteList = FavouriteUtility.getFavoriteList(this);
        mScheduledHouses = HousesScheduledUtility.getScheduledHouses(this);
        // Get the local copy of the favorite list
        ArrayList<HouseDetail> localFavoriteHouses = new ArrayList<HouseDetail>(mAllFavoriteList);
        if (mScheduledHouses != null && !mScheduledHouses.isEmpty()) {


            for (ScheduledHouseDetail mScheduledHouseId : mScheduledHouses) {
                mShortlistedHouses.add(mScheduledHouseId.getHouseDetail());
                localFavoriteHouses.remove(mScheduledHouseId.getHouseDetail());
            }

        }
        // Add the favorite houses not scheduled
        mShortlistedHouses.addAll(localFavoriteHouses);


        if (mShortlistedHouses != null && mShortlistedHouses.size() != 0) {

            setActionBarTitle(getString(R.string.wishlist_actionbar_title) + " - "
                    + (mShortlistedHouses.size()) + " Results");
            noShortlistView.setVisibility(View.GONE);
        } else {
            setActionBarTitle(getString(R.string.wishlist_actionbar_title));
            noShortlistView.setVisibility(View.VISIBLE);
        }
        // Full refresh; it also fires the observer's onChanged.
        mHousesListRecyclerViewAdaptor.notifyDataSetChanged();
    }

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();

        NestLog.d(TAG, "onResume()");
        // Cleared before initializeAdapter because that method appends; without it each resume
        // would repeat every row.
        mShortlistedHouses.clear();
        initializeAdapter();
        mHousesListRecyclerViewAdaptor.refreshFavoritesList();
    }

    @Override
    protected void onDestroy() {

        mHousesListRecyclerViewAdaptor.unregisterAdapterDataObserver(mAdaptorDataObserver);
        super.onDestroy();
    }

    /**
     * Resolves the row from the adapter's remembered position and returns true for every item, so
     * the menu event is treated as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = mHousesListRecyclerViewAdaptor.getPosition();
        id = item.getItemId();
        int position = mHousesListRecyclerViewAdaptor.getPosition();
        boolean lIsHouseBookable;
        final HouseDetail lHouseToSchedule = mShortlistedHouses.get(position);

        switch (id) {

            case MENU_CREATE_SAV:

                // Tells the schedule screen whether this is a reschedule.
                boolean lIsHouseAlreadyScheduled = HousesScheduledUtility.isHouseAlreadyScheduled(this, lHouseToSchedule.getId() );

                Gson gson = new Gson();

                // Schedule a visit intent
                Intent lScheduleAVisitIntent = new Intent(MyShortListActivity.this, ScheduleAVisitActivity.class);
                lScheduleAVisitIntent.putExtra("house_id", lHouseToSchedule.getId());
                // The whole house travels as a Gson JSON string extra.
                lScheduleAVisitIntent.putExtra("house_to_schedule", gson.toJson(lHouseToSchedule));
                lScheduleAVisitIntent.putExtra("house_is_reschedule", lIsHouseAlreadyScheduled);

                // Add latlng object in intent
                LatLng latLng = lHouseToSchedule.getLatLng();
                // Coordinates are added only when the house has a location.
                if (latLng != null) {
                    lScheduleAVisitIntent.putExtra("latitude", latLng.latitude);
                    lScheduleAVisitIntent.putExtra("longitude", latLng.longitude);
                }

                // Here position doubles as an index into mScheduledHouses. That holds for
                // scheduled rows because they come first, in the same order. Favourite rows lie
                // past its size and get no extra.
                if (mScheduledHouses != null && position < mScheduledHouses.size()) {
                    lScheduleAVisitIntent.putExtra("house_address", mScheduledHouses.get(position));
                }

                startActivity(lScheduleAVisitIntent);
                break;

            case MENU_BOOK_NOW:
                // For booking type "house", the availability status must equal 4. Any other type
                // needs at least one free bed. If neither check passes, the case does nothing.
                if ("house".equalsIgnoreCase(lHouseToSchedule.getBookingType())) {
                    lIsHouseBookable = lHouseToSchedule.getAvailabilityStatus() == 4;
                } else {
                    lIsHouseBookable = lHouseToSchedule.getBedAvailableCount() > 0;
                }

                if (lIsHouseBookable) {
                    Intent lHouseBookingIntent = new Intent(MyShortListActivity.this, ChooseYourOptionsActivity.class);
                    lHouseBookingIntent.putExtra("house_id", lHouseToSchedule.getId());
                    startActivity(lHouseBookingIntent);
                }
                break;

            case MENU_CANCEL_SAV:

                // Scheduled houses come first in the list; anything after them is a plain favorite and is just removed
                if(position <= (mScheduledHouses==null ? -1 : mScheduledHouses.size() - 1)) {
                    postCancelScheduleRequest(position);
                }
                else {
                    // The row removed from the list is the item passed to removeFavoriteItem.
                    // notifyItemRemoved then lets the observer update the count.
                    FavouriteUtility.removeFavoriteItem(AppController.getInstance(),mShortlistedHouses.remove(position));
                    mHousesListRecyclerViewAdaptor.notifyItemRemoved(position);
                }
                break;
        }
        return true;
    }

    /**
     * Method of sending Reschedule Visit request
     */
    private void postCancelScheduleRequest(final int position) {
        // The position is captured as final and reused in the success callback, so both lists must
        // keep the same order until the response arrives.
        final ScheduledHouseDetail scheduledHouseDetail = mScheduledHouses.get(position);

        JSONObject json = new JSONObject();
        // A visit with STATUS_VISITED is removed on the server, any other status is cancelled
        boolean lIsRemoval = scheduledHouseDetail.getVisitStatus() == ScheduledHouseDetail.STATUS_VISITED;

        try {

            String auth_token = SessionManager.INSTANCE.getAuthCodeFromPref();
            String email_id = SessionManager.INSTANCE.getEmailFromPref();
            json.put("auth_token", auth_token);
            json.put("email", email_id);
            // Reschedule Id
            json.put("id", scheduledHouseDetail.getTenantId());
            // The id field carries getTenantId, and user_status is "Removed" or "Cancelled"
            // depending on the visit status.
            json.put("user_status", (lIsRemoval ? "Removed" : "Cancelled"));

        } catch (JSONException e) {
            // If a put fails, the request is still sent with the fields set so far.
            e.printStackTrace();
        }
        // The dialog stays up until either listener calls hidePDialogs.
        showProgressDialog();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.PUT, RequestURL.RESCHEDULE_VISIT_URL, json, new JsonResponseListener(this,RequestURL.RESCHEDULE_VISIT_URL) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                MyShortListActivity.this.hidePDialogs();

                // The local scheduled-visit store changes only after the server accepts the
                // update.
                HousesScheduledUtility.removeScheduledHouse(MyShortListActivity.this, scheduledHouseDetail.getHouseDetail().getId());
                if (scheduledHouseDetail.getVisitStatus() == ScheduledHouseDetail.STATUS_VISIT_PENDING) {
                    Utilities.showToast(MyShortListActivity.this, getString(R.string.schedule_visit_details_cancel_sav_msg));
                } else {
                    Utilities.showToast(MyShortListActivity.this, getString(R.string.schedule_visit_details_removed_msg));
                }
                // Mark the scheduled house as cancelled
                scheduledHouseDetail.setVisitStatus(ScheduledHouseDetail.STATUS_SCHEDULE_CANCELED);

                // Need to know whether it was a favorite or scheduled item
                if(mAllFavoriteList.contains(scheduledHouseDetail.getHouseDetail())){
                    mHousesListRecyclerViewAdaptor.refreshFavoritesNeeded(true);
                    mHousesListRecyclerViewAdaptor.refreshFavoritesList();
                }
                else {
                    mShortlistedHouses.remove(position);
                    mScheduledHouses.remove(position);
                    mHousesListRecyclerViewAdaptor.notifyItemRemoved(position);
                }
                NestLog.d(TAG, response.toString());
            }
        }, new ErrorResponseListener(MyShortListActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyShortListActivity.this.hidePDialogs();
                super.onErrorResponse(error);
            }
        });


        // Tagged with TAG, given AppController's retry policy and queued.
        req.setTag(TAG);
        AppController.getInstance().setRetryPolicy(req);
        AppController.getInstance().addToRequestQueue(req);
    }


    /**
     * Mirrors the list size into the action bar title and the empty view after each adapter
     * notification.
     */
    class ShortListAdaptorDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            super.onChanged();

            if (mShortlistedHouses != null && mShortlistedHouses.size() != 0) {

                setActionBarTitle(getString(R.string.wishlist_actionbar_title) + " - "
                        + (mShortlistedHouses.size()) + " Results");

            } else {
                setActionBarTitle(getString(R.string.wishlist_actionbar_title));
                // Only shows the empty view; hiding it again when rows return happens in
                // initializeAdapter.
                if (mShortlistedHouses.size() == 0) {
                    noShortlistView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {

            NestLog.d(TAG, "onItemRangeRemoved(" + positionStart + ", " + itemCount + ")");
            super.onItemRangeRemoved(positionStart, itemCount);
            // Example: removing the last row leaves size 0, so the empty view shows and the title
            // loses its count.
            if (mShortlistedHouses.size() == 0) {
                noShortlistView.setVisibility(View.VISIBLE);
                setActionBarTitle(getString(R.string.wishlist_actionbar_title));
            } else {
                setActionBarTitle(getString(R.string.wishlist_actionbar_title) + " - "
                        + (mShortlistedHouses.size()) + " Results");
            }
        }
    }
}
